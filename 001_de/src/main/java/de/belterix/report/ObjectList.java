package de.belterix.report;

import java.util.ArrayList;

/**
 * Ein Obejct fuer die Zusammenstellung von Objects
 */
public class ObjectList
{

  /**
   * Holds only Frame2 objects, added through add; getTotalHeight casts every item back to Frame2.
   */
  ArrayList items = new ArrayList();

  /**
   * add.
   * 
   * @return a boolean.
   * @param obj a {@link de.belterix.report.Frame2} object.
   */
  public boolean add(Frame2 obj)
  {
    return items.add(obj);
  }

  /**
   * clear.
   */
  public void clear()
  {
    // Replaces the list rather than emptying it, so a reference to the old items list keeps its
    // entries.
    items = new ArrayList();
  }

  /**
   * getTotalHeight.
   * 
   * @return a double.
   */
  public double getTotalHeight()
  {
    // An empty list sums to 0.
    double sum = 0;

    for (int i = 0; i < items.size(); i++)
    {
      sum += ((Frame2) items.get(i)).height;
    }
    return sum;
  }

}
