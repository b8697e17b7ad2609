/*
 * Map with a fixed maximum number of keys, held in a HashMap plus a LinkedList that records put
 * order with the newest key at the front. When a new key arrives and the map is full, keys are
 * evicted from the back of the list until there is room. Putting an existing key again moves it to
 * the front. Reads and the collection views go straight to the HashMap.
 */
package de.belterix.commons.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/*
 * minimal implementation of a there-can-only-be-max implementation of a map: when the capacity is reached, the
 * least recently put key is evicted.
 */

public class FjdRingMap implements Map {

  private static Logger LOG = Logger.getLogger(FjdRingMap.class.getName());

  private int capacity;
  private Map entries;
  private LinkedList insertionOrder;

  public FjdRingMap(final int capacity) {
    this.capacity = capacity;
    entries = new HashMap();
    insertionOrder = new LinkedList();
  }

  public void clear() {
    entries.clear();
    insertionOrder.clear();
  }

  public boolean containsKey(final Object key) {
    return entries.containsKey(key);
  }

  public boolean containsValue(final Object value) {
    return entries.containsValue(value);
  }

  public Set entrySet() {
    return entries.entrySet();
  }

  public Object get(final Object key) {
    return entries.get(key);
  }

  public boolean isEmpty() {
    return entries.isEmpty();
  }

  /**
   * Removing through this view, entrySet or values changes entries but not insertionOrder, so the
   * two no longer match.
   */
  public Set keySet() {
    return entries.keySet();
  }

  private Object evictOldest() {
    final Object key = insertionOrder.removeLast();
    final Object value = entries.get(key);
    final String valueCaption = (value != null) ? "" + value : "null";
    LOG.debug("ring rotation required - my max capacity is: " + capacity);
    LOG.info("remove the last object: key:'" + key + "' value:'" + valueCaption + "'.");
    entries.remove(key);
    return key;
  }

  public Object put(final Object key, final Object value) {
    // An existing key is removed first, so the final entries.put returns null instead of the
    // previous value, and the key moves to the front as the newest.
    if (containsKey(key)) {
      remove(key);
    } else {
      // Capacity must be at least 1: with zero or less, the loop runs on an empty map, and
      // removeLast on the empty list throws NoSuchElementException. For example, with capacity 2,
      // putting a, b and c evicts a.
      while (size() >= capacity) {
        evictOldest();
      }
    }
    insertionOrder.addFirst(key);
    return entries.put(key, value);
  }

  public void putAll(final Map otherMap) {
    if (null == otherMap) {
      throw new NullPointerException("otherMap must not be null");
    }
    if (0 == otherMap.size()) {
      return;
    }
    // Each put may evict, so copying in more keys than the capacity keeps only the last ones
    // iterated.
    for (final Object key : otherMap.keySet()) {
      put(key, otherMap.get(key));
    }
  }

  public Object remove(final Object key) {
    // Scans the list linearly; a key that is not present leaves both structures unchanged and
    // returns null.
    insertionOrder.remove(key);
    return entries.remove(key);
  }

  public int size() {
    return entries.size();
  }

  public Collection values() {
    return entries.values();
  }

} // class FjdRingMap
