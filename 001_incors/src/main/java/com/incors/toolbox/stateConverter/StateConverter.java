package com.incors.toolbox.stateConverter;

import com.incors.toolbox.io.ExtendedOutputStream;
import com.incors.png.PngEncoder;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Builds disabled and hot variants of an image and writes them as PNG.
 */
public class StateConverter {

	public static final int CONVERSION_TYPE_DISABLED_1 = 1;
	public static final int CONVERSION_TYPE_DISABLED_2 = 2;
	public static final int CONVERSION_TYPE_HOT = 3;

	public static void convert(File sourceFile, File destinationFile, int conversionType) throws IOException {
		BufferedImage sourceImage = ImageIO.read(sourceFile);

		BufferedImage destinationImage = convert(sourceImage, conversionType);

		// The output stream is closed only when encoding succeeds; an exception during encoding
		// leaves it open.
		if(!destinationFile.exists()) destinationFile.createNewFile();
		ExtendedOutputStream eos = new ExtendedOutputStream(new FileOutputStream(destinationFile));
		try {
			eos.write(new PngEncoder(destinationImage, true).encode());
			eos.flush();
			eos.close();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public static BufferedImage convert(BufferedImage source, int conversionType) {
		BufferedImage convertedImage;
		// CONVERSION_TYPE_DISABLED_2 uses the shadow style of convertToDisabled3; unknown types
		// fall back to DISABLED_1.
		switch(conversionType) {
			case CONVERSION_TYPE_DISABLED_2:
				convertedImage = convertToDisabled3(source);
				break;
			case CONVERSION_TYPE_HOT:
				convertedImage = convertToHot(source);
				break;
			case CONVERSION_TYPE_DISABLED_1:
			default:
				convertedImage = convertToDisabled1(source);
				break;
		}
		return convertedImage;
	}

	private static BufferedImage convertToDisabled1(BufferedImage img) {
		BufferedImage disabledImage = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);

		int pixel;
		int pixelEdited;
		int grey;

		// Weighted grey value, green contributes most to the perceived
		// brightness
		for(int x=0; x<img.getWidth(); x++) {
			for(int y=0; y<img.getHeight(); y++) {

				pixel = img.getRGB(x, y);
				int r = (pixel>>16)&0xFF;
				int g = (pixel>>8)&0xFF;
				int b = pixel&0xFF;

				// Calculate grey value and merge channels -------

				grey = (int)(0.2F * r + 0.7F * g + 0.1F * b);

				// Original alpha value is too high, reduce it to 60%
				int a = ((pixel>>24)&0xFF) * 6 / 10;

				pixelEdited = (a<<24) | (grey<<16) | (grey<<8) | grey;

				disabledImage.setRGB(x, y, pixelEdited);
			}
		}

		return disabledImage;

	}

	private static BufferedImage convertToDisabled2(BufferedImage img) {
		BufferedImage disabledImage = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);

		int pixel;
		int pixelEdited;
		int grey;

		for(int x=0; x<img.getWidth(); x++) {
			for(int y=0; y<img.getHeight(); y++) {

				pixel = img.getRGB(x, y);
				int r = (pixel>>16)&0xFF;
				int g = (pixel>>8)&0xFF;
				int b = pixel&0xFF;

				// Calculate grey value and merge channels -------

				grey = (int)(0.42F * r + 0.51F * g + 0.07F * b);

				// Use original alpha value
				int alpha = pixel>>24&0xFF;

				// Brighten the grey value towards a light grey
				grey = (195 + grey) / 2;

				pixelEdited = (alpha<<24) | (grey<<16) | (grey<<8) | grey;

				disabledImage.setRGB(x, y, pixelEdited);
			}
		}

		return disabledImage;
	}

	/**
	 * Draws an embossed look: opaque pixels become dark grey, and a pixel whose upper-left
	 * neighbour is opaque gets a white highlight; everything else is fully transparent.
	 */
	private static BufferedImage convertToDisabled3(BufferedImage img) {
		BufferedImage disabledImage = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);

		Color colorBrighter = new Color(0xFFFFFFFF, true);
		Color colorDarker = new Color(0xFF7F7F7F, true);
		Color color = new Color(0, true);
		int pixelDark = colorDarker.getRGB();
		int pixelBright = colorBrighter.getRGB();
		int pixelNone = color.getRGB();
		Color neighbourPixelColor;
		int alpha;
		int i;

		for(int y=0; y<img.getHeight(); y++) {
			for(int x=0; x<img.getWidth(); x++) {

				i=0;
				//get the value of the current pixel, white pixels count as transparent
				neighbourPixelColor = new Color(img.getRGB(x, y), true);
				// Pure white of any alpha is treated as transparent, so white backgrounds produce
				// neither shape nor highlight.
				if((neighbourPixelColor.getRGB()&0xFFFFFF)==(Color.WHITE.getRGB()&0xFFFFFF)) alpha = 0;
				else alpha = neighbourPixelColor.getAlpha();

				// 76 is the alpha threshold for counting as opaque; the last column and row are
				// excluded so their highlight can fall on them instead.
				if(alpha>76 && (neighbourPixelColor.getRGB()&0xFFFFFF)!=(Color.WHITE.getRGB()&0xFFFFFF)
						&& x<img.getWidth()-1 && y<img.getHeight()-1) {
					i=2;

				} else if(x>0 && y>0) {
					//get the value of the left upper neighbour pixel, its shadow
					//is drawn onto the current pixel
					neighbourPixelColor = new Color(img.getRGB(x-1, y-1), true);
					if((neighbourPixelColor.getRGB()&0xFFFFFF)==(Color.WHITE.getRGB()&0xFFFFFF)) alpha = 0;
					else alpha = neighbourPixelColor.getAlpha();
					i = alpha>76 ? 1 : 0;
				} else {
					//no upper left neighbour exists, leave pixel transparent
					i = 0;
				}

				//now we got the index into our color array,
				//get the new RGB value
				int pixel;
				switch(i) {
					case 2:
						pixel=pixelDark;
						break;
					case 1:
						pixel=pixelBright;
						break;
					default:
						pixel=pixelNone;
						break;
				}
				// set current pixel
				disabledImage.setRGB(x, y, pixel);
			}
		}

		return disabledImage;
	}

	// Raises saturation and brightness of each pixel in HSB space
	private static BufferedImage convertToHot_old(BufferedImage img) {
		BufferedImage hotImage = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);

		int pixel;
		int pixelEdited;

		float[] hsv = new float[3];

		float correctionSaturation = 0.1F;
		float correctionBrightness = 0.05F;

		for(int x=0; x<img.getWidth(); x++) {
			for(int y=0; y<img.getHeight(); y++) {

				pixel = img.getRGB(x, y);
				int a = (pixel>>24)&0xFF;
				// The array is passed in so RGBtoHSB fills it instead of allocating per pixel.
				hsv = Color.RGBtoHSB((pixel>>16)&0xFF, (pixel>>8)&0xFF, (pixel)&0xFF, hsv);

				hsv[1] = Math.min(1.0F, hsv[1] + correctionSaturation);
				hsv[2] = Math.min(1.0F, hsv[2] + correctionBrightness);

				// make sure that converted value are in the right range
				if(hsv[0]>1.0F) hsv[0] = 1.0F;
				else if(hsv[0]<0.0F) hsv[0] = 0.0F;
				if(hsv[1]>1.0F) hsv[1] = 1.0F;
				else if(hsv[1]<0.0F) hsv[1] = 0.0F;
				if(hsv[2]>1.0F) hsv[2] = 1.0F;
				else if(hsv[2]<0.0F) hsv[2] = 0.0F;

				pixelEdited = Color.HSBtoRGB(hsv[0], hsv[1], hsv[2]);

				// HSBtoRGB returns an opaque color, so the original alpha is put back.
				hotImage.setRGB(x, y, (a<<24)|(pixelEdited&0xFFFFFF));
			}
		}

		return hotImage;
	}

	// Applies a gamma curve to each colour channel
	private static BufferedImage convertToHot(BufferedImage img) {
		BufferedImage hotImage = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);

		int pixel;
		int pixelEdited;

		float[] hsv = new float[3];

		for(int x=0; x<img.getWidth(); x++) {
			for(int y=0; y<img.getHeight(); y++) {

				pixel = img.getRGB(x, y);
				int a = (pixel>>24)&0xFF;
				int r = (pixel>>16)&0xFF;
				int g = (pixel>>8)&0xFF;
				int b = (pixel)&0xFF;
				// Gamma curve with gamma 1.333 (exponent 1/1.333), which brightens the colours
				r = (int)Math.round(256*Math.pow((double)(r)/256, 1/1.333));
				g = (int)Math.round(256*Math.pow((double)(g)/256, 1/1.333));
				b = (int)Math.round(256*Math.pow((double)(b)/256, 1/1.333));

				pixelEdited = a<<24 | r<<16 | g<<8 | b;
				hotImage.setRGB(x, y, pixelEdited);

			}
		}

		return hotImage;
	}

}
