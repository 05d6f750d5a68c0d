/*
 * Image types are distinct codes, while colour depths are single bits that can be OR-ed together
 * and tested as masks.
 */
package com.incors.toolbox.io;

public class IOConstants {

	static final public int IMAGE_TYPE_NONE = 0;
	static final public int IMAGE_TYPE_PNG = 1;
	static final public int IMAGE_TYPE_GIF = 2;
	static final public int IMAGE_TYPE_BMP = 3;
	static final public int IMAGE_TYPE_ICO = 4;

	static final public int COLOR_DEPTH_4_BIT = 1 << 0;
	static final public int COLOR_DEPTH_8_BIT = 1 << 1;
	static final public int COLOR_DEPTH_24_BIT = 1 << 2;
	static final public int COLOR_DEPTH_32_BIT = 1 << 3;
}
