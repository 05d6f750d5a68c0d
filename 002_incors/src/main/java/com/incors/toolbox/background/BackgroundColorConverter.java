/*
 * Reads one image, flattens it against a background colour through PaletteConverter, encodes the
 * result as PNG and writes the bytes to the target file.
 */
package com.incors.toolbox.background;

import com.incors.png.PngEncoder;
import com.incors.toolbox.PaletteConverter;
import com.incors.toolbox.image.GifOutputStream;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class BackgroundColorConverter
{
	public static void addBackgroundColor(File srcFile, File trgFile, Color backColor) throws IOException
	{		
		
		BufferedImage sourceImage = ImageIO.read(srcFile);
		// ImageIO.read returns null when no reader recognises the file, so that case becomes an
		// IOException naming the file.
		if (sourceImage == null) throw new IOException(srcFile.getName() + " is not a readable image");
        BufferedImage resultImage = (new PaletteConverter(sourceImage, null, backColor, null)).getResult();

        		               	
        // Create the target file if it does not exist yet
        if (!trgFile.exists()) {
        	trgFile.createNewFile();
        }
        
        // Read and open failures reach the caller as IOException. Exceptions from encoding or
        // writing are only printed, and the method then returns normally.
        GifOutputStream gos = new GifOutputStream(new FileOutputStream(trgFile));
    	PngEncoder pngEncoder = new PngEncoder(resultImage);
    	try {
    		gos.write(pngEncoder.encode());
    		gos.flush();
    		gos.close();
    	} catch (Exception exception) {
    		exception.printStackTrace();
    	}
		
	}

}
