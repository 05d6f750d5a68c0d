package com.incors.toolbox.image;

/**
 * Quantize an image to the given number of colors. Current implementation uses an octree.
 */
public class OctreeQuantizer implements PixelTransform
{
	private static final int MIN_DEPTH = 1;

	private static final int MAX_DEPTH = 7;

	/**
	 * New nodes become leaves at depth levelThreshold. Reductions only lower it.
	 */
	private int currentMaxDepth = MAX_DEPTH;

	private int levelThreshold = currentMaxDepth + 1;

	private OctreeNode root = null;

	private OctreeNode[] reducibleNodes = new OctreeNode[MAX_DEPTH + 1];

	private int leafCount;

	/**
	 * Create a new quantizer.
	 */
	public OctreeQuantizer()
	{
	}

	/**
	 * Returns the average color of each leaf, at most maxColors of them. Tree and leaf count live
	 * in fields and are never reset, so a second call builds on the first.
	 */
	public int[] transform(int[] data, int maxColors)
	{
		for(int i = 0; i < data.length; i++)
		{
			root = insertColor(root, data[i], 0);

			// One reduction per pixel suffices, since a reducible node has two or more children
			// and merging removes at least one leaf.
			if(leafCount > maxColors)
				reduceTree();
		}

		int[] result = new int[leafCount]; // collect leaves
		if(root != null)
			collectLeaves(result, 0, root);

		return result;
	}

	public int[] transform(int[][] data, int maxColors)
	{
		for(int x = 0; x < data.length; x++)
		{
			for(int y = 0; y < data[x].length; y++)
			{
				root = insertColor(root, data[x][y], 0);

				if(leafCount > maxColors)
					reduceTree();
			}
		}

		int[] result = new int[leafCount]; // collect leaves
		if(root != null)
			collectLeaves(result, 0, root);

		return result;
	}

	private int collectLeaves(int[] c, int i, OctreeNode node)
	{
		if(node.isLeaf)
		{
			// done, assume it won't overflow into the alpha byte
			c[i++] = 0xff000000
				| ((int) (node.redSum / node.pixelCount)) << 16 // red in bits 23-16
				| ((int) (node.greenSum / node.pixelCount)) << 8 // green in bits 15-8
				| ((int) (node.blueSum / node.pixelCount)); // blue in bits 7-0

			return i;
		}

		for(int j = 0, n = node.children.length; j < n; j++)
		{
			if(node.children[j] != null)
				i = collectLeaves(c, i, node.children[j]);
		}

		return i;
	}

	private OctreeNode insertColor(OctreeNode node, int c, int depth)
	{
		// 1) make node a leaf when it reaches levelThreshold,
		// 2) accumulate color info in every node, so we have info available
		// for general averages when something is reduced to a leaf.
		int alpha = c >>> 24;

		// Fully transparent pixels are skipped and count toward no leaf.
		if(alpha < 1)
			return node; // ignore

		if(alpha < 255)
			c |= 0xff000000;

		if(node == null)
		{
			node = new OctreeNode(null);
			node.depth = depth;

			if(depth >= levelThreshold) // killed by the spot reductions
			{
				node.isLeaf = true;
				leafCount++;
			}
			else
				node.isLeaf = false;
		}

		// counts that we always need
		node.pixelCount++;
		node.redSum += (c >> 16) & 0xff;
		node.greenSum += (c >> 8) & 0xff;
		node.blueSum += c & 0xff;

		// a leaf we dealt with already, other than counts
		if(node.isLeaf || (depth >= levelThreshold)) // kill fast
			return node;

		// Takes bit 7 - depth of red, green and blue as a 3-bit index. At depth 0, red 0x80 with
		// green and blue below 0x80 gives child 4.
		int child = (((c >> (7 - depth + 14)) & 4) | ((c >> (7 - depth + 7)) & 2)
				| ((c >> (7 - depth)) & 1)); // choose child

		if(node.children[child] == null) // if the child doesn't exist
		{
			node.childCount++;

			if(node.childCount == 2) // node becomes reducible once it has two children
			{
				node.nextReducible = reducibleNodes[depth];
				reducibleNodes[depth] = node;
			}
		}

		node.children[child] = insertColor(node.children[child], c, depth + 1);

		return node;
	}

	private void reduceTree()
	{
		// Turn the deepest reducible node into a leaf. Its sums already include the
		// colors of its children, so the children can simply be dropped.
		int d = currentMaxDepth;

		while(reducibleNodes[d] == null)
			d--;

		OctreeNode reduceNode = reducibleNodes[d];
		reducibleNodes[d] = reducibleNodes[d].nextReducible;
		reduceNode.isLeaf = true; // convert it to a leaf

		// Three children merged into one leaf lower leafCount by 2.
		leafCount -= (reduceNode.childCount - 1);

		for(int i = 0; i < 8; i++)
			reduceNode.children[i] = null;

		d = reduceNode.depth;

		if(d < currentMaxDepth) // no new nodes below the reduced node's depth
		{
			currentMaxDepth = d;
			levelThreshold = currentMaxDepth + 1; // don't reduce above the max depth
		}
	}
}
