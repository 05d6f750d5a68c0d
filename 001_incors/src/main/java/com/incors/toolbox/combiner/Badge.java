/*
 * Models a badge that is drawn onto a base icon, with two private implementations built by the
 * static factories. An image badge holds one fixed image, converted to TYPE_INT_ARGB at creation,
 * and returns it for every size. A collection badge reads a PNG resource on each getImage call.
 * The resource path comes from the collection type, the optional style name, the best matching
 * size and the badge name. getImage(size, bitsPerPixel) adds an optional palette reduction on top
 * of either kind.
 */
package com.incors.toolbox.combiner;

import com.incors.toolbox.ico.PaletteConverter16Color;
import com.incors.toolbox.ico.PaletteConverter256Color;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

public abstract class Badge
{
	/**
	 * Collection codes choose both the size table and the resource directory in
	 * CollectionBadge.getImage. An unlisted code, including UNKNOWN_COLLECTION, uses the X size
	 * table but the badges_v directory.
	 */
	public static final int	UNKNOWN_COLLECTION	= 0;
	public static final int	V_COLLECTION		= 1;
	public static final int	X_COLLECTION		= 2;
	public static final int	M_COLLECTION		= 3;
	public static final int	O_COLLECTION		= 4;
	public static final int	I_COLLECTION		= 5;
	public static final int G_COLLECTION         = 6;

	// the following sizes must be sorted ascending!
	private static final int BASE_SIZES_V[] = { 16, 24, 32, 48, 64, 128, 256, 512 };
	/**
	 * The size search takes the first entry not below the requested size, so each table must
	 * ascend. Otherwise a larger size could be picked too early.
	 */
	private static final int BASE_SIZES_M[] = { 16, 24, 32, 48, 64, 128, 256, 512 };
	private static final int BASE_SIZES_O[] = { 16, 24, 32, 48, 64, 128, 256, 512 };
	private static final int BASE_SIZES_I[] = { 16, 22, 24, 28, 32, 44, 48, 58, 64, 128, 256, 512 };
	private static final int BASE_SIZES_X[] = { 16, 24, 32, 48, 64, 128 };
	private static final int BASE_SIZES_G[]  = { 16, 24, 32, 48, 64, 128, 256, 512 };
	/**
	 * Position of the badge relative to the base image
	 */
	public final static int	NORTH_EAST		= 2;
	/**
	 * Location codes are only stored in this class and returned by getDefaultLocation.
	 */
	public final static int NORTH			= 1;
	public final static int EAST			= 3;
	public final static int SOUTH_EAST		= 4;
	public final static int SOUTH			= 5;
	public final static int SOUTH_WEST		= 6;
	public final static int WEST			= 7;
	public final static int NORTH_WEST		= 8;
	public final static int CENTER			= 0;

	private final int defaultLocation;
	private final int collectionType;
	/**
	 * Read by CollectionBadge while building the resource path; null means no style subdirectory.
	 */
	protected String styleName;

	/**
	 * Used by image badges, which belong to no collection.
	 */
	protected Badge(final int defaultLocation)
	{
		super();
		this.defaultLocation = defaultLocation;
		this.collectionType = UNKNOWN_COLLECTION;
	}

	protected Badge(final int defaultLocation, final int collectionType)
	{
		super();
		this.defaultLocation = defaultLocation;
		this.collectionType = collectionType;
	}

	/**
	 * Nothing is loaded here; the collection badge reads its image anew on every getImage call.
	 */
	public static Badge createBadge(final String badgeName, final int collectionType, final int defaultLocationOnBaseIcon)
	{
		return new CollectionBadge(badgeName, collectionType, defaultLocationOnBaseIcon);
	}

	public static Badge createBadge(final String name, BufferedImage badgeImage, final int defaultLocationOnBaseIcon)
	{
		// The conversion is done once here, so ImageBadge.getImage hands back the same ARGB
		// instance on every call.
		badgeImage = ensureTypeIntARGB(badgeImage);
		return new ImageBadge(name, badgeImage, defaultLocationOnBaseIcon);
	}

	/**
	 * Each badge needs a name for saving them or displaying the name in the gui
	 */
	public abstract String getName();

	/**
	 * Returns the badge image for the given size. Collection badges use the smallest available size
	 * that is not below the passed size, or the largest available size.
	 *
	 * @param size
	 */
	public abstract BufferedImage getImage(int size);

	/**
	 * Returns the badge image for the given size, reduced to a 16 or 256 color palette if
	 * bitsPerPixel is 4 or 8
	 *
	 * @param size
	 * @param bitsPerPixel
	 */
	public BufferedImage getImage(int size, final int bitsPerPixel)
	{
		// Any bitsPerPixel other than 4 or 8 returns the image unchanged. The two reductions build
		// a new ARGB image on each call.
		BufferedImage image = getImage(size);
		if (bitsPerPixel == 4)
		{
			image = new PaletteConverter16Color(image).getPaletteImage().createARGBImage();
		}
		else if (bitsPerPixel == 8)
		{
			image = new PaletteConverter256Color(image).getPaletteImage().createARGBImage();
		}
		return image;
	}

	public int getDefaultLocation()
	{
		return defaultLocation;
	}

	public int getCollectionType()
	{
		return collectionType;
	}

	/**
	 * Sets the style name, which collection badges use as a subdirectory when loading their images
	 *
	 * @param styleName
	 */
	public void setStyleName(final String styleName)
	{
		this.styleName = styleName;
	}

	/**
	 * An image that is already TYPE_INT_ARGB is returned as is. Any other type is copied by
	 * drawing it into a new ARGB image of the same size.
	 */
	private static BufferedImage ensureTypeIntARGB(final BufferedImage img)
	{
		// allow only image type with alpha channel
		if (img.getType() != BufferedImage.TYPE_INT_ARGB)
		{
			final BufferedImage alphaSupportedImage = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
			alphaSupportedImage.getGraphics().drawImage(img, 0, 0, null);
			return alphaSupportedImage;
		}
		return img;
	}

	private static class ImageBadge extends Badge
	{
		private final BufferedImage	image;
		private final String		name;

		public ImageBadge(final String name, final BufferedImage image, final int defaultLocationOnBaseIcon)
		{
			super(defaultLocationOnBaseIcon);
			this.name = name;
			this.image = image;
		}

		@Override
		public String getName()
		{
			return name;
		}

		@Override
		public BufferedImage getImage(final int size)
		{
			// The size argument is ignored.
			return image;
		}
	}

	private static class CollectionBadge extends Badge
	{
		private final String	name;
		private final int		collectionType;

		public CollectionBadge(final String name, final int collectionType, final int defaultLocationOnBaseIcon)
		{
			super(defaultLocationOnBaseIcon, collectionType);
			this.name = name;
			this.collectionType = collectionType;
            // G badges start with the "Standard" style, so their path gets a "standard/"
            // subdirectory unless setStyleName changes it later.
            if (collectionType == G_COLLECTION)
            {
               setStyleName("Standard");
            }
		}

		@Override
		public String getName()
		{
			return name;
		}

		@Override
		public BufferedImage getImage(int size)
		{
			int[] possibleSizes;
			switch (collectionType)
			{
			case Badge.V_COLLECTION:
				possibleSizes = BASE_SIZES_V;
				break;
			case Badge.M_COLLECTION:
				possibleSizes = BASE_SIZES_M;
				break;
			case Badge.O_COLLECTION:
				possibleSizes = BASE_SIZES_O;
				break;
			case Badge.I_COLLECTION:
				possibleSizes = BASE_SIZES_I;
				break;
			case Badge.G_COLLECTION:
			        possibleSizes = BASE_SIZES_G;
			        break;
			default:
				possibleSizes = BASE_SIZES_X;
				break;
			}

			// get the best scaled icon
			for (int bis = 0; bis < possibleSizes.length; bis++)
			{
				// The last entry is the fallback for oversized requests. With the V table, 40
				// becomes 48, 10 becomes 16 and 600 becomes 512.
				if ((size <= possibleSizes[bis]) || (bis == possibleSizes.length - 1))
				{
					size = possibleSizes[bis];
					break;
				}
			}

			String collectionName;
			if (collectionType == Badge.X_COLLECTION)
			{
				collectionName = "badges_x/";
			}
			else if (collectionType == Badge.M_COLLECTION)
			{
				collectionName = "badges_m/";
			}
			else if (collectionType == Badge.O_COLLECTION)
			{
				collectionName = "badges_o/";
			}
			else if (collectionType == Badge.I_COLLECTION)
			{
				collectionName = "badges_i/";
			}
			else if (collectionType == Badge.G_COLLECTION)
			{
				collectionName = "badges_g/";
			}
			else
			{
				collectionName = "badges_v/";
			}

			if (styleName != null)
			{
				// The style is lowercased, so "Standard" becomes "standard/".
				collectionName += styleName.toLowerCase() + "/";
			}
			// For example, an X badge named "add" requested at 20, with no style, gives
			// "badges_x/24x24/add.png".
			final String url = collectionName + size + "x" + size + "/" + name + ".png";
			try
			{
				// Without a leading slash, Class.getResource resolves the path relative to this
				// class's package. A missing resource yields a null URL, which makes ImageIO.read
				// throw; that is caught below.
				return Badge.ensureTypeIntARGB(ImageIO.read(getClass().getResource(url)));
			}
			catch (final Exception e)
			{
				System.err.println(url);
				e.printStackTrace();
			}

			// Callers get null when the resource is missing or unreadable; only the path and stack
			// trace are printed.
			return null;
		}
	}
}
