/*
 * Encodes a BufferedImage as an indexed GIF stream. Pixels with alpha 0 become transparent, and
 * partly transparent pixels are blended onto the background colour (when one is given) and made
 * opaque. OctreeQuantizer then builds a palette of at most 256 colours (255 when transparency is
 * used), and NearestColorPalettizer snaps each pixel to it. writeGif emits the blocks in the order
 * GIF requires: header, screen descriptor, colour table, control extension, image descriptor, LZW
 * data, trailer. With transparency, index 0 is reserved and every palette index shifts by one,
 * which writeGlobalColorTable and determineColorIndexes must agree on.
 */
package com.incors.toolbox.io;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

public class GifWriter {

	/**
	 * Only alpha 0 falls below this and counts as fully transparent.
	 */
	private static final int TRANSPARENCY_THRESHOLD = 1;

	public static void writeGif(BufferedImage img, Color backgroundColor, OutputStream os) throws IOException {
		int width = img.getWidth();
		int height = img.getHeight();
		// The matrix is column-major, indexed [x][y].
		int[][] rowsRGB = ImageUtils.getRGBMatrix(img);

		int backgroundRGB;
		if (backgroundColor == null) {
			// 0 marks "no background"; a given black still differs from it, because the OR below
			// yields 0xFF000000.
			backgroundRGB = 0;
		} else {
			backgroundRGB = backgroundColor.getRGB() | 0xFF000000;
		}

		boolean transparentPixelsFound = false;
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				int rgb = rowsRGB[x][y];
				int alpha = rgb >>> 24;
				if (alpha < TRANSPARENCY_THRESHOLD) {
					// Storing 0 leaves alpha 0, which is how determineColorIndexes later
					// recognises the pixel as transparent.
					rgb = 0;
					transparentPixelsFound = true;
				} else if (alpha < 255) {
					if (backgroundRGB == 0) {
						// No background color defined
					} else {
						// Example: with alpha 128, red 255 over a red-0 background gives red 127.
						rgb = ImageUtils.alphaBlend(rgb, backgroundRGB, alpha);
					}
					// Forcing full opacity lets the palettizer treat the pixel as opaque.
					rgb = rgb | 0xFF000000;
				}
				rowsRGB[x][y] = rgb;
			}
		}

		int maxColors = 256;
		if (transparentPixelsFound) {
			// One slot is kept back for the transparent entry at index 0.
			maxColors--;
		}
		// The quantizer skips alpha-0 pixels, so they claim no palette colour.
		int[] rgbArray = new OctreeQuantizer().quantize(rowsRGB, maxColors);
		Palettizer paletizer = new NearestColorPalettizer();
		Palette palette = new Palette(rgbArray);
		// Each opaque pixel is replaced in place by an exact palette colour, so getIndexForColor
		// later finds it.
		paletizer.palettize(rowsRGB, palette);

		int colorCount = rgbArray.length;
		if (transparentPixelsFound) {
			colorCount++;
		}

		ExtendedOutputStream eos = new ExtendedOutputStream(os);

		writeSignature(eos);
		writeScreenDescriptor(eos, width, height, colorCount);
		writeGlobalColorTable(eos, palette, transparentPixelsFound);
		int transparentIndex;
		if (transparentPixelsFound) {
			// The transparent color is inserted at index 0
			transparentIndex = 0;
		} else {
			transparentIndex = -1;
		}
		writeGraphicControlExtension(eos, transparentIndex);
		writeImageDescriptor(eos, width, height);

		byte[] colorIndexes = determineColorIndexes(rowsRGB, palette, transparentPixelsFound);
		writeTableBasedImageData(eos, colorCount, colorIndexes);

		writeTrailer(eos);

		eos.flush();
	}

	private static void writeSignature(ExtendedOutputStream os) throws IOException {
		byte[] signature = new byte[] { 0x47, 0x49, 0x46, 0x38, 0x39, 0x61 };
		os.write(signature);
	}

	private static void writeScreenDescriptor(ExtendedOutputStream os, int width, int height, int colorCount) throws IOException {
		// bitsNeeded(n) minus 1 is the GIF size field, meaning 2^(field+1) entries. Example: 5
		// colours gives 3 bits, so field 2 and 8 entries, matching the padding in
		// writeGlobalColorTable.
		int colorResolution = bitsNeeded(colorCount) - 1;
		os.writeWord(width);
		os.writeWord(height);
		// 0xF0 sets the global-table flag and the maximum colour resolution; the low three bits
		// give the table size.
		int bits = 0xF0 | colorResolution & 0x07;
		os.write(bits); // Packed value
		os.write(0); // Background color index
		os.write(0); // Aspect ratio
	}

	private static void writeGlobalColorTable(ExtendedOutputStream os, Palette palette, boolean transparentPixelsFound) throws IOException {
		// Rounds up to the power of two the screen descriptor announced.
		int colorTableColorCount = 1 << bitsNeeded(palette.getColorCount() + (transparentPixelsFound ? 1 : 0));

		if (transparentPixelsFound) {
			// The transparent color is inserted at index 0
			os.write(0xff);
			os.write(0xff);
			os.write(0xff);
		}

		int colorCount = palette.getColorCount();
		for (int i = 0; i < colorCount; i++) {
			int rgb = palette.getRGB(i);
			os.write((byte)((rgb >> 16) & 0xff));
			os.write((byte)((rgb >> 8) & 0xff));
			os.write((byte)(rgb & 0xff));
		}

		// Unused entries are padded with black so the table has exactly the announced size.
		for (int i = palette.getColorCount() + (transparentPixelsFound ? 1 : 0); i < colorTableColorCount; i++) {
			os.write(0);
			os.write(0);
			os.write(0);
		}
	}

	private static void writeImageDescriptor(ExtendedOutputStream os, int width, int height) throws IOException {
		os.write(0x2c);
		os.writeWord(0); // Left corner
		os.writeWord(0); // Top corner
		os.writeWord(width);
		os.writeWord(height);
		// 0 means no local colour table and no interlacing.
		os.write(0); // Packed value
	}

	/**
	 * @param transparentIndex Index of the transparent color, or -1 if transparency is not used
	 */
	private static void writeGraphicControlExtension(ExtendedOutputStream os, int transparentIndex) throws IOException {
		os.write(0x21);
		os.write(0xf9);
		os.write(4);
		if (transparentIndex >= 0) {
			// Sets the transparent-colour flag, so the index written below is honoured.
			os.write(1);
		} else {
			os.write(0); // Packed value
		}
		os.writeWord(0); // Delay time
		if (transparentIndex >= 0) {
			os.write(transparentIndex);
		} else {
			os.write(0);
		}
		os.write(0); // Block terminator
	}

	private static void writeTrailer(ExtendedOutputStream os) throws IOException {
		os.write(0x3b);
	}

	private static void writeTableBasedImageData(ExtendedOutputStream os, int colorCount, byte[] indexedValues) throws IOException {
		int initialCodeSize = bitsNeeded(colorCount);
		// GIF needs a minimum code size of at least 2, so one- and two-colour images are raised
		// from 1 to 2.
		if (initialCodeSize == 1) {
			initialCodeSize++;
		}

		os.write(initialCodeSize);
		lzwCompress(os, initialCodeSize, indexedValues);
		os.write(0); // Block terminator
	}

	private static byte[] determineColorIndexes(int[][] rowsRGB, Palette palette, boolean transparentPixelsFound) {
		int width = rowsRGB.length;
		int height = rowsRGB[0].length;

		// The output is row-major (x + y * width), although the matrix is column-major.
		byte[] colorIndexes = new byte[width * height];

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int rgb = rowsRGB[x][y];
				int alpha = rgb >>> 24;

				int colorIndex;
				// After writeGif, only the zeroed transparent pixels have alpha other than 255.
				if (transparentPixelsFound && alpha != 255) {
					// The pixel is transparent
					colorIndex = 0;
				} else {
					colorIndex = palette.getIndexForColor(rgb);
					if (colorIndex < 0) {
						// Can only happen if a pixel escaped palettization.
						throw new IllegalArgumentException("Unknown color " + Integer.toHexString(rgb));
					}
					if (transparentPixelsFound) {
						// Shift all non-transparent pixel values one to the right
						colorIndex++;
					}
				}
				colorIndexes[x + y * width] = (byte)colorIndex;
			}
		}
		return colorIndexes;
	}

	// Returns the number of bits needed to represent n distinct values
	// NB!  Zero is returned as zero bits
	public static byte bitsNeeded(int n) {
		// Example: n = 256 becomes 255, which halves seven times before reaching 0, so it returns
		// 8.
		byte ret = 1;
		if (n-- == 0) {
			return 0;
		}
		while ((n >>= 1) != 0) {
			ret++;
		}
		return ret;
	}

	private static void lzwCompress(OutputStream os, int codeSize, byte[] indexedValues) throws IOException {
		short prefix = -1;
		BitFile bitFile = new BitFile(os);
		LZWStringTable strTab = new LZWStringTable();
		int nextCode;
		byte next;

		// The clear code is 1 << codeSize, and end-of-information follows it; codes start one bit
		// wider than the pixel indexes.
		nextCode = (1 << codeSize);
		int endOfInfoCode = nextCode + 1;
		int numBits = codeSize + 1;
		int searchCode;
		int maxCode = (1 << (numBits)) - 1;

		{
			strTab.clearTable(codeSize);  // Clear out the string table
			// The stream starts with a clear code so the decoder resets its table.
			bitFile.WriteBits(nextCode, numBits);  // Signal to start over
		}

		for (int i = 0; i < indexedValues.length; i++) {
			next = indexedValues[i];
			// While prefix+byte is a known string, the match keeps growing; the first byte always
			// matches because findCharString returns its own value.
			if ((searchCode = strTab.findCharString(prefix, next)) != -1)
				prefix = (short)searchCode;
			else {
				// Emits the longest match, then records it extended by the new byte.
				bitFile.WriteBits(prefix, numBits);

				if (strTab.addCharString(prefix, next) > maxCode) {
					numBits++;
					// Codes cannot exceed 12 bits. The clear code is written at the old width, and
					// the table and width go back to their initial state.
					if (numBits > 12) {
						bitFile.WriteBits(nextCode, numBits - 1);  // Signal a restart
						strTab.clearTable(codeSize);

						numBits = codeSize + 1;
					}
					maxCode = (1 << (numBits)) - 1;
				}
				// The unmatched byte starts the next string, and its code is its unsigned value.
				prefix = (short)(next & 0xff);
			}
		}

		// Output the last code
		if (prefix != -1) bitFile.WriteBits(prefix, numBits);
		// End-of-information is written at the current width, and Flush emits the final, possibly
		// partial, sub-block.
		bitFile.WriteBits(endOfInfoCode, numBits);
		bitFile.Flush();
	}

	/**
	 * Packs variable-width codes least-significant-bit first into a 256-byte buffer, emitted as
	 * length-prefixed GIF sub-blocks of up to 255 bytes.
	 */
	private static class BitFile {

		OutputStream output_;
		byte[] buffer_;
		int index_;
		int bitsLeft_;

		public BitFile(OutputStream output) {
			output_ = output;
			buffer_ = new byte[256];
			index_ = 0;
			bitsLeft_ = 8;
		}

		public void Flush() throws IOException {
			// A started byte (bitsLeft_ below 8) is counted as well.
			int numBytes = index_ + (bitsLeft_ == 8 ? 0 : 1);
			if (numBytes > 0) {
				output_.write(numBytes);
				output_.write(buffer_, 0, numBytes);
				buffer_[0] = 0;
				index_ = 0;
				bitsLeft_ = 8;
			}
		}

		public void WriteBits(int bits, int numBits) throws IOException {
			int numBytes = 255;
			do {
				// A full 255-byte block goes out before more bits are added.
				if (((index_ == 254) && (bitsLeft_ == 0)) ||
						(index_ > 254)) {
					output_.write(numBytes);
					output_.write(buffer_, 0, numBytes);
					buffer_[0] = 0;
					index_ = 0;
					bitsLeft_ = 8;
				}
				if (numBits <= bitsLeft_) {
					buffer_[index_] |= (bits & ((1 << numBits) - 1)) << (8 - bitsLeft_);
					bitsLeft_ -= numBits;
					numBits = 0;
				} else {
					// A code that spans bytes puts its low bits here and the rest in the next
					// byte. Example: 9 bits with 8 free put 8 bits here and 1 bit in the next
					// byte.
					buffer_[index_] |= (bits & ((1 << bitsLeft_) - 1)) << (8 - bitsLeft_);
					bits >>= bitsLeft_;
					numBits -= bitsLeft_;
					buffer_[++index_] = 0;
					bitsLeft_ = 8;
				}

			} while (numBits != 0);

		}
	}

	/**
	 * Maps (prefix code, next byte) pairs to string codes through an open-addressed hash. strChr_
	 * holds each string's last byte and strNxt_ its prefix code.
	 */
	private static class LZWStringTable {

		private static final int RES_CODES = 2;
		private static final short HASH_FREE = -1;
		private static final short NEXT_FIRST = -1;
		private static final int MAXBITS = 12;
		private static final int MAXSTR = (1 << MAXBITS);
		private static final short HASHSIZE = 9973;
		private static final short HASHSTEP = 2039;

		byte strChr_[];
		short strNxt_[];
		short strHsh_[];
		short numStrings_;

		public LZWStringTable() {
			strChr_ = new byte[MAXSTR];
			strNxt_ = new short[MAXSTR];
			strHsh_ = new short[HASHSIZE];
		}

		public int addCharString(short index, byte b) {
			int hshidx;
			if (numStrings_ >= MAXSTR)
				return 0xFFFF;
			hshidx = hash(index, b);
			while (strHsh_[hshidx] != HASH_FREE) hshidx = (hshidx + HASHSTEP) % HASHSIZE;
			strHsh_[hshidx] = numStrings_;
			strChr_[numStrings_] = b;
			strNxt_[numStrings_] = (index != HASH_FREE) ? index : NEXT_FIRST;

			return numStrings_++;
		}

		public short findCharString(short index, byte b) {
			int hshidx, nxtidx;
			// A string with no prefix is a single byte, and its code is the byte's unsigned value.
			if (index == HASH_FREE)
				return (short)(b & 0xff);
			hshidx = hash(index, b);
			while ((nxtidx = strHsh_[hshidx]) != HASH_FREE) {
				if (strNxt_[nxtidx] == index && strChr_[nxtidx] == b)
					return (short)nxtidx;
				hshidx = (hshidx + HASHSTEP) % HASHSIZE;
			}
			return -1;
		}

		public void clearTable(int codesize) {
			numStrings_ = 0;
			for (int q = 0; q < HASHSIZE; q++) strHsh_[q] = HASH_FREE;
			int w = (1 << codesize) + RES_CODES;
			// Seeds every single-byte string plus the two reserved codes (clear and end), so the
			// first new string gets code clear+2.
			for (int q = 0; q < w; q++) addCharString(HASH_FREE, (byte)q);
		}

		public int hash(short index, byte lastbyte) {
			return (((short)(lastbyte << 8) ^ index) & 0xFFFF) % HASHSIZE;
		}
	}
}
