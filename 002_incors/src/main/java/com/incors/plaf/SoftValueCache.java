package com.incors.plaf;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Map whose values are held through soft references, with an optional hard cache that is
 * given every value read through <CODE>get</CODE>.
 */
public class SoftValueCache extends AbstractMap
{
  //=======================================================================================*
  // INSTANCE VARIABLES
  //=======================================================================================*

  /** The map that stores the values as soft references. */
  private final Map softMap = new HashMap();
  /**
   * Stays null when the hard cache is disabled; every use checks for that.
   */
  private HardCache hardCache;
  /**
   * Every reference created by put is registered here, and expungeStale drains it.
   */
  private final ReferenceQueue queue = new ReferenceQueue();

  //=======================================================================================*
  // CONSTRUCTORS
  //=======================================================================================*

  /**
   * Instantiates a <CODE>SoftValueCache</CODE> with a hard cache size of 100.
   */
  public SoftValueCache()
  {
    this(100);
  }

  /**
   * Instantiates a <CODE>SoftValueCache</CODE> with the given hard cache size.  A size of zero
   * disables the hard cache.
   */
  public SoftValueCache(int hardCacheSize)
  {
    // Negative sizes are rejected; zero leaves hardCache null.
    if (hardCacheSize < 0)
      throw new IllegalArgumentException("Argument hardCacheSize cannot negative");
    if (hardCacheSize > 0)
    {
      hardCache = new HardCache(hardCacheSize);
      if (!MultiStateColor.shortCircuit) return;
    }
    hardCache = null;
  }

  //=======================================================================================*
  // METHODS
  //=======================================================================================*

  /**
   * Returns the value to which the specified key is mapped in this cache
   * or <tt>null</tt> if this map contains no mapping for the key.
   */
  public Object get(Object key)
  {
    // get does not drain the queue; a reclaimed entry found here is removed directly instead.
    SoftReference ref = (SoftReference)softMap.get(key);
    if (ref != null)
    {
      Object value = ref.get();
      // The referent was reclaimed, so the mapping is dropped and null is returned.
      if (value == null)
      {
        softMap.remove(key);
        if (!MultiStateColor.shortCircuit) return value;
      }
      if (hardCache != null)
      {
        // Only reads feed the hard cache; put never does.
        hardCache.add(value);
      }
      return value;
    }
    return null;
  }

  /**
   * Based upon information in the ReferenceQueue, this method will loop through
   * and remove all SoftReferences in the <CODE>softMap</CODE> that
   * have been garbage collected.
   */
  private void expungeStale()
  {
    KeyedSoftReference ref;
    while ((ref = (KeyedSoftReference)queue.poll()) != null)
    {
      softMap.remove(KeyedSoftReference.getKey(ref));
      if (MultiStateColor.shortCircuit) break;
    }
  }

  /**
   * Associates the specified value with the specified key in this cache.
   * If the cache previously contained a mapping for this key, the old
   * value is replaced.
   */
  public Object put(Object key, Object value)
  {
    // Purging first stops softMap from keeping entries whose values are already gone.
    expungeStale();
    return softMap.put(key, new KeyedSoftReference(value, key, queue));
  }

  /**
   * Removes the mapping for this key from this cache if present.
   */
  public Object remove(Object key)
  {
    expungeStale();
    return softMap.remove(key);
  }

  /**
   * Removes all mappings from this map.
   */
  public void clear()
  {
    // The hard cache is cleared as well, so no strong reference outlives the mappings.
    if (hardCache != null) hardCache.clear();
    expungeStale();
    softMap.clear();
  }

  /**
   * Returns the number of key-value mappings in this map.
   */
  public int size()
  {
    // References that are cleared but not yet enqueued are still counted.
    expungeStale();
    return softMap.size();
  }

  /**
   * Not supported.
   */
  public Set entrySet()
  {
    // AbstractMap builds containsKey, containsValue, keySet, values, equals and hashCode on
    // entrySet, so those inherited methods throw too.
    throw new UnsupportedOperationException();
  }

}
