/*
 * Reads an image file, optionally surrounds it with transparent padding, recolors it and writes
 * the result as a PNG to the target file. A PaletteImage is passed to PaletteConverter with only
 * the foreground color. Any other image is copied pixel by pixel into a new ARGB image, with the
 * branch chosen by which of the two colors are non-null. Read failures, write failures and
 * unexpected exceptions from writing all reach the caller as IOException.
 */
package com.incors.toolbox.pngconverter;

import com.incors.toolbox.ColorUtils;
import com.incors.toolbox.io.PaletteConverter;
import com.incors.toolbox.ico.PaletteImage;

import java.awt.Color;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class PngConverter
{
    public static void convert(File source, File target, Color foregroundColor, Color backgroundColor) throws IOException
    {
        // All-zero insets skip the padding step below, so this behaves as a conversion without
        // padding.
        convert(source, target, foregroundColor, backgroundColor, new Insets(0,0,0,0));
    }

    public static void convert(File source, File target, Color foregroundColor, Color backgroundColor, Insets paddingInsets) throws IOException
    {
        BufferedImage image = ImageIO.read(source);
        // ImageIO.read returns null when no installed reader recognizes the file, rather than
        // throwing.
        if (image == null) throw new IOException(source.getName() + " is not a readable image");

        // apply padding from Wizard
        if (paddingInsets != null && 
            (paddingInsets.top != 0 || paddingInsets.left != 0 || paddingInsets.bottom != 0 || paddingInsets.right != 0)) 
        {
            // Create padding-surrounded copy of BufferedImage, we can then apply conversion
            int newWidth = image.getWidth() + paddingInsets.left + paddingInsets.right;
            // Example: a 16x16 image with Insets(2, 3, 2, 3) gives 16+3+3 = 22 wide and 16+2+2 =
            // 20 high, with the source drawn at x=3, y=2.
            int newHeight = image.getHeight() + paddingInsets.top + paddingInsets.bottom;
            // The padded copy is ARGB, so its new border pixels are transparent for every source.
            BufferedImage paddedImage = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_ARGB);
            paddedImage.getGraphics().drawImage(image, paddingInsets.left, paddingInsets.top, null);
            image = paddedImage;
        }
        
        BufferedImage convertedImage;
        // A padded image is a plain new BufferedImage at this point, so padding always sends the
        // conversion down the ARGB branch.
        if (image instanceof PaletteImage) {
            // palette images are converted with the PaletteConverter
    		PaletteConverter palette = new PaletteConverter(image, null, foregroundColor, null);
            convertedImage = palette.getPaletteImage();
        } else {
            // convert into an ARGB image
            final int width = image.getWidth();
            final int height = image.getHeight();
            convertedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    
            if (foregroundColor != null) {
                int foregroundRGB = foregroundColor.getRGB();
                if (backgroundColor == null) {
					for(int x = 0; x < width; x++) {
						for(int y = 0; y < height; y++) {
                            int sourceRGB = image.getRGB(x, y);
                            int targetRGB = ColorUtils.alphaBlend(sourceRGB, foregroundRGB);
                            convertedImage.setRGB(x, y, targetRGB);
                        }
                    }
                } else {
                    int backgroundRGB = backgroundColor.getRGB();
					for(int x = 0; x < width; x++) {
						for(int y = 0; y < height; y++) {
                            int sourceRGB = image.getRGB(x, y);
                            // Only a pixel with alpha exactly 0 takes the foreground color as is,
                            // including the alpha carried in Color.getRGB.
                            if ((sourceRGB & 0xFF000000) == 0) {
                                // totally transparent, use foregroundColor
                                convertedImage.setRGB(x, y, foregroundRGB);
                            } else {
    							// Keeps the source alpha and takes red, green and blue from the
    							// background. Example: source 0x80FF0000 and background 0xFF00FF00
    							// give 0x8000FF00 before blending with the foreground.
    							int maxOpacityColor = (sourceRGB & 0xFF000000) | (backgroundRGB & 0x00FFFFFF); 
                                int targetRGB = ColorUtils.alphaBlend(maxOpacityColor, foregroundRGB);
								convertedImage.setRGB(x, y, targetRGB);
                            }
                        }
                    }
                }
            } else if (backgroundColor != null) {
                assert (foregroundColor == null);
                int backgroundRGB = backgroundColor.getRGB();
				for(int x = 0; x < width; x++) {
					for(int y = 0; y < height; y++) {
                        int sourceRGB = image.getRGB(x, y);
						// Same combination as above but written directly, so pixels keep their
						// original transparency.
						int maxOpacityColor = (sourceRGB & 0xFF000000) | (backgroundRGB & 0x00FFFFFF); 
						convertedImage.setRGB(x, y, maxOpacityColor);
                    }
                }                        
            } else {
                // nothing to do on colors
                convertedImage.getGraphics().drawImage(image, 0, 0, null);
            }
        }
        
        // write result to target file
        if (!target.exists()) {
            target.createNewFile();
        }
        // Write failures are passed on to the caller as an IOException, and an empty file
        // created just before may remain.
        try {
            ImageIO.write(convertedImage, "PNG", target);
        } catch(IOException e) {
            throw e;
        } catch(Exception e) {
            // Runtime exceptions from ImageIO.write are wrapped so callers only handle
            // IOException.
            throw new IOException(e);
        }
    }
}
