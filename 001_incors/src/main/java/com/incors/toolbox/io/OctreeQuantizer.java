package com.incors.toolbox.io;

/**
 * Image quantizer which reduces the number of colors used in an image
 * by heuristic color matching.
 */
public class OctreeQuantizer implements Quantizer {

	private static final int TRANSPARENCY_THRESHOLD = 1;

	/**
	 * Leaves start at level 8, one level for each bit of an 8-bit channel.
	 */
	private static final int MAXDEPTH = 7;

	private int leafCount;
	private int level = MAXDEPTH;
	private int leafLevel = level + 1;
	private Node rootNode = null;
	private Node[] reducibleNodes = new Node[MAXDEPTH + 1];

	public int[] quantize(int[] rgbArray, int maxColors) {
		for (int i = 0; i < rgbArray.length; i++) {
			int rgb = rgbArray[i];
			rootNode = insertNode(rootNode, rgb, 0);
			// The tree is reduced right after each insert that goes over maxColors, so the leaf
			// count never stays above it.
			if (leafCount > maxColors) {
				reduceTree();
			}
		}
		int[] rgbOut = new int[leafCount];
		fillPalette(rgbOut, 0, rootNode);
		return rgbOut;
	}

	public int[] quantize(int[][] rowsRGB, int maxColors) {
		int width = rowsRGB.length;
		for (int x = 0; x < width; x++) {
			int height = rowsRGB[x].length;
			for (int y = 0; y < height; y++) {
				int rgb = rowsRGB[x][y];
				rootNode = insertNode(rootNode, rgb, 0);
				if (leafCount > maxColors) {
					reduceTree();
				}
			}
		}
		int[] rgbOut = new int[leafCount];
		fillPalette(rgbOut, 0, rootNode);
		return rgbOut;
	}

	private int fillPalette(int[] rgbArray, int index, Node node) {
		if (node == null) {
			return index;
		}
		if (node.isLeaf) {
			// Add the leaf color to the palette
			int rgb = 0xff000000 | ((int)(node.sumR / node.pixelCount) << 16 |
				(int)(node.sumG / node.pixelCount) << 8 |
				(int)(node.sumB / node.pixelCount));
			rgbArray[index] = rgb;

			index++;
		} else {
			int childCount = node.children.length;
			for (int i = 0; i < childCount; i++) {
				if (node.children[i] != null) {
					index = fillPalette(rgbArray, index, node.children[i]);
				}
			}
		}
		return index;
	}

	private Node insertNode(Node node, int rgb, int level) {
		int alpha = rgb >>> 24;

		// Transparent pixels are never counted, so they take no palette slot.
		if (alpha < TRANSPARENCY_THRESHOLD) {
			return node;
		} else if (alpha < 255) {
			// Force alpha value to 255
			rgb = rgb | 0xFF000000;
		}

		if (node == null) {
			node = new Node();

			node.level = level;
			if (level >= leafLevel) {
				node.isLeaf = true;
				leafCount++;
			} else {
				node.isLeaf = false;
			}
		}

		node.pixelCount++;
		node.sumR += (rgb >> 16) & 0xFF;
		node.sumG += (rgb >> 8) & 0xFF;
		node.sumB += rgb & 0xFF;

		if (!node.isLeaf) {
			if (level < leafLevel) {
				// The child index takes bit (7 - level) of red, green and blue as bits 2, 1 and 0.
				// At level 0 these are the top bits.
				int childIndex = ((rgb >> (7 - level + 14)) & 4) | ((rgb >> (7 - level + 7)) & 2) | ((rgb >> (7 - level)) & 1);
				if (node.children[childIndex] == null) {
					node.childCount++;
					// A node is listed as reducible only once it has two children, since merging a
					// single child saves no leaf.
					if (node.childCount == 2) {
						node.nextReduceable = reducibleNodes[level];
						reducibleNodes[level] = node;
					}
				}
				node.children[childIndex] = insertNode(node.children[childIndex], rgb, level + 1);
			}
		}

		return node;
	}

	private void reduceTree() {
		// Find the deepest level containing at least one reducible node
		int i;
		for (i = level; reducibleNodes[i] == null; i--) ;

		// Reduce the node most recently added to the list at level i
		Node node = reducibleNodes[i];
		reducibleNodes[i] = reducibleNodes[i].nextReduceable;

		// Convert the reduced node to a leaf node
		node.isLeaf = true;
		// Merging removes childCount leaves and adds one leaf.
		leafCount -= node.childCount;
		leafCount++;

		for (i = 0; i < 8; i++) {
			node.children[i] = null;
		}

		// Update the level at which leaf nodes will be added, if needed
		int nodeLevel = node.level;
		// After a reduction at a shallower level, new leaves are created no deeper than that
		// level.
		if (nodeLevel < level) {
			level = nodeLevel;
			leafLevel = level + 1;
		}
	}

	private static class Node {
		boolean isLeaf = false;

		// Level of this node in the tree
		int level = 0;

		// Number of the node's children
		int childCount = 0;

		// Number of pixels represented by this leaf
		long pixelCount = 0;

		// Red component of all pixels in the node
		long sumR = 0;

		// Green component of all pixels in the node
		long sumG = 0;

		// Blue component of all pixels in the node
		long sumB = 0;

		// Next reducible node
		Node nextReduceable = null;

		// Child of this node
		Node[] children = new Node[8];
	}
}
