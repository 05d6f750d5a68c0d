package com.incors.plaf;

import java.util.LinkedList;

/**
 * Package-level helper.  Keeps strong references to the values read last, so that the soft
 * references of a SoftValueCache are not cleared while those values are in use.
 */
class HardCache
{
  //=======================================================================================*
  // INSTANCE VARIABLES
  //=======================================================================================*

  private final int size;
  /** Most recently read first. */
  private final LinkedList values = new LinkedList();

  //=======================================================================================*
  // CONSTRUCTORS
  //=======================================================================================*

  HardCache(int size)
  {
    // size is the most values held. 0 or less leaves nothing held once add returns.
    this.size = size;
  }

  //=======================================================================================*
  // METHODS
  //=======================================================================================*

  /**
   * Moves the value to the front; once more than size values are held, the oldest is dropped.
   */
  synchronized void add(Object value)
  {
    // remove uses equals, so an equal value moves to the front instead of being held twice.
    values.remove(value);
    values.addFirst(value);
    // Each add grows the list by at most one, so one removal keeps it within size.
    if (values.size() > size) values.removeLast();
  }

  synchronized void clear()
  {
    values.clear();
  }
}
