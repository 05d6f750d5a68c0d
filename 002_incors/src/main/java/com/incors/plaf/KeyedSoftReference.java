package com.incors.plaf;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

/**
 * Package-level helper.  A SoftReference that also remembers the key it is mapped under, so that
 * a cleared reference can be removed from its map.
 */
class KeyedSoftReference extends SoftReference
{
  //=======================================================================================*
  // INSTANCE VARIABLES
  //=======================================================================================*

  private final Object key;

  //=======================================================================================*
  // CONSTRUCTORS
  //=======================================================================================*

  KeyedSoftReference(Object referent, Object key, ReferenceQueue queue)
  {
    // Registering with the queue gets this reference enqueued once its referent is cleared, so the
    // owner can tell which key to drop.
    super(referent, queue);
    this.key = key;
  }

  //=======================================================================================*
  // STATIC METHODS
  //=======================================================================================*

  static Object getKey(KeyedSoftReference ref)
  {
    // The key is held strongly and stays readable after the referent has been reclaimed.
    return ref.key;
  }
}
