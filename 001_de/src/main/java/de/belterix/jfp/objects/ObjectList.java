package de.belterix.jfp.objects;

import java.util.ArrayList;

class ObjectList {

  /**
   * first and last are working fields that hold the objects most recently touched by remove and
   * clear.
   */
  ObjectGenobj first;
  ObjectGenobj last;
  
  private ArrayList items = new ArrayList();

  public void add(ObjectGenobj c) {
    items.add(c);
  }

  public ObjectGenobj get(int index) {
    return (ObjectGenobj) items.get(index);
  }

  /**
   * disposes the component at the given index
   * removes it correctly from the array
   * 
   */
  public void remove(int j) {
    // Disposes item j, shifts each later item down one slot and renumbers it with setIndex, then
    // drops the last slot. Example: with 4 items, remove(1) moves items 2 and 3 to 1 and 2 and
    // removes slot 3. An index out of range throws from ArrayList.get.
    last = get(j);
    last.destruct();
    int last = size();
    for (int i = j; i + 1 < last; i++) {
      first = get(i + 1);
      first.setUID(i);
      items.set(i, first);
    }
    items.remove(last - 1);
  }

  public int size() {
    return (items.size());
  }

  public void clear() {
    // Runs from the end so removals don't shift unvisited entries. Null entries are skipped and
    // stay in the list.
    for (int i = size() - 1; i >= 0; i--) {
      last = get(i);
      if (null != last) {
        last.destruct();
        items.remove(i);
      }
    }
  }

  public int indexOf(ObjectGenobj obj) {
    int retVal = -1;
    int s = size();
    for (int i = 0; i < s; i++) {
      // Matches by equals and returns the first match, or -1.
      if (((ObjectGenobj) items.get(i)).equals(obj))
        return (i);

    }

    return retVal;
  }
  /**
   * This method returns the first item with active state.
   * If no item is active, null will be returned.
   */
  public ObjectGenobj findActive() {
    int s = size();
    for(int i=0;i < s;i++) {
      if(true == ((ObjectGenobj) items.get(i)).isGrabFocusable()) {
        return (ObjectGenobj) items.get(i);
      }
    }
    return null;
  }
}
