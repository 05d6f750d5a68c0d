package com.incors.toolbox.convert;

/**
 * Just some help classes to generate an inner class which is allowed to
 * access the private variables of its parent class.
 */
class AccessTagDir
{
}
