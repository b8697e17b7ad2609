/*
 * Counts a trip's absence into three length categories and hands the three counts, as strings, to
 * setResult of a Lampe9105.
 */
package de.belterix.jfp.kundenplugin;

class Zielfelder
{
  private int val_Kategorie_8_Stunden  =0;
  private int val_Kategorie_14_Stunden =0;
  private int val_Kategorie_24_Stunden =0;
  
  /**
   * Spans over one day must go through verrechneGanzeTage. Under 480 minutes nothing is counted
   * and a hint is returned; 480 to 839 raises the 8-hour count, 840 to 1439 the 14-hour count, and
   * exactly 1440 the 24-hour count. For example, 900 minutes adds one 14-hour day.
   */
  public String verrechneMinuten( long abwesenheitInMinuten )
  {
    if( abwesenheitInMinuten > 1440 )
      throw new IllegalArgumentException("Programmer Error: Zur Verrechnung von Zeiträumen, die über 1 Tag ( 1440 {=24*60} Minuten ) hinausgehen, ist die Methode verrechneGanzeTage() zu verwenden, die allerdings nicht in der Einheit [Minuten], sondern in der Einheit [Tagen] rechnet.");
    if( abwesenheitInMinuten < 480 )
      return "Sie waren nicht länger als 8 Stunden abwesend, daher wird auch kein Tagegeld ausgezahlt!";
    if( abwesenheitInMinuten < 840 )
      val_Kategorie_8_Stunden++;
    else if( abwesenheitInMinuten < 1440 )
      val_Kategorie_14_Stunden++;
    else
      val_Kategorie_24_Stunden++;  
    return "";
  }
  
  public void verrechneGanzeTage( long abwesenheitInTagen )
  {
    val_Kategorie_24_Stunden += abwesenheitInTagen;
  }
  
  public void showResult( Lampe9105 l )
  {
    l.setResult( "" + val_Kategorie_8_Stunden, "" + val_Kategorie_14_Stunden, "" + val_Kategorie_24_Stunden );
  }
}
