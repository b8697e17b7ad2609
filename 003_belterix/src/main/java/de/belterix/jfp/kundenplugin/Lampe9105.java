package de.belterix.jfp.kundenplugin;

import de.belterix.jfp.plugin.PhaselisPlugin;

/**
 * Plugin of the allowance categories before 2014 (8, 14 and 24 hours), as Zielfelder counts
 * them; Lampe910514 is its successor.
 */
public class Lampe9105 extends PhaselisPlugin
{
  /**
   * Parameter order matches Zielfelder.showResult; each value lands in the form field named
   * beside it.
   */
  public void setResult(String val_8, String val_14, String val_24)
  {
    set( "Kategorie8",  val_8 );
    set( "Kategorie14", val_14 );
    set( "Kategorie24", val_24 );
  }
}
