package de.belterix.report;

/**
 * counter class for repeated elements
 */
public class Counter {
  /**
   * The value is public and mutable, so one instance passed to several calls lets each see the
   * others' updates.
   */
  public int value=0;

  public Counter(int val){
    value=val;
  }

}
