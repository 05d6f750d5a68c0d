/*
 * Node of the color octree, holding a pixel count with RGB sums, up to eight children, and a link
 * to the next reducible node at the same depth.
 */
package com.incors.toolbox.image;

class OctreeNode
{
	boolean isLeaf = false;

	int depth = 0;

	int childCount = 0;

	long pixelCount = 0;

	long redSum = 0;

	long greenSum = 0;

	long blueSum = 0;

	OctreeNode nextReducible = null;

	OctreeNode[] children = new OctreeNode[8];

	/**
	 * Creates a new OctreeNode object.
	 */
	private OctreeNode()
	{
	}

	OctreeNode(ConstructorTag tag)
	{
		this();
	}
}
