/*
 * Empty package-private type; OctreeNode's package constructor takes one as its only parameter.
 */
package com.incors.toolbox.image;

class ConstructorTag
{
}
