/*
 * Accumulates seven per-diem counts for one calculation: a trip within one day, or its first day,
 * last day and whole days between. Each verrechne method raises one counter, or returns a hint and
 * counts nothing. showResult then copies all counts, as strings, to Lampe910514.setResult. A new
 * instance starts every counter at zero.
 */
package de.belterix.jfp.kundenplugin;

class Zielfelder2014
{
  private int val_EinTag_8_Stunden    =0;
  private int val_EinTag_24_Stunden   =0;
  private int val_ErsterTag_8_Stunden =0;
  private int val_ErsterTag_24_Stunden=0;
  private int val_GanzeTage_24_Stunden=0;
  private int val_LetzterTag_8_Stunden=0;
  private int val_LetzterTag_24_Stunden=0;
  
  /**
   * Unlike the first- and last-day methods, a one-day trip needs more than 480 minutes: 480 itself
   * returns the hint, 481 to 1439 count as 8 hours, and exactly 1440 counts as 24 hours.
   */
  public String verrechneMinutenEinTag( long abwesenheitInMinuten )
  {
    if( abwesenheitInMinuten > 1440 )
      throw new IllegalArgumentException("Programmer Error: Zur Verrechnung von Zeiträumen, die über 1 Tag ( 1440 {=24*60} Minuten ) hinausgehen, ist die Methode verrechneGanzeTage() zu verwenden, die allerdings nicht in der Einheit [Minuten], sondern in der Einheit [Tagen] rechnet.");
    if( abwesenheitInMinuten <= 480 )
      return "Sie waren nicht länger als 8 Stunden abwesend, daher wird auch kein Tagegeld ausgezahlt!";
    if( abwesenheitInMinuten < 1440 )
      val_EinTag_8_Stunden++;
    else
      val_EinTag_24_Stunden++;  
    return "";
  }
  
  public String verrechneMinutenErsterTag( long abwesenheitInMinuten )
  {
    if( abwesenheitInMinuten > 1440 )
      throw new IllegalArgumentException("Programmer Error: Zur Verrechnung von Zeiträumen, die über 1 Tag ( 1440 {=24*60} Minuten ) hinausgehen, ist die Methode verrechneGanzeTage() zu verwenden, die allerdings nicht in der Einheit [Minuten], sondern in der Einheit [Tagen] rechnet.");
    // Zero or negative minutes return the hint, and any span from 1 to 1439 minutes counts as 8
    // hours, so departing at 23:59 still adds one ErsterTag8.
    if( abwesenheitInMinuten < 1 )
      return "Sie waren am Anreisetag keine Minute abwesend, daher wird auch kein Tagegeld ausgezahlt!";
    if( abwesenheitInMinuten < 1440 )
      val_ErsterTag_8_Stunden++;
    else
      val_ErsterTag_24_Stunden++;  
    return "";
  }
  
  public String verrechneMinutenLetzterTag( long abwesenheitInMinuten )
  {
    if( abwesenheitInMinuten > 1440 )
      throw new IllegalArgumentException("Programmer Error: Zur Verrechnung von Zeiträumen, die über 1 Tag ( 1440 {=24*60} Minuten ) hinausgehen, ist die Methode verrechneGanzeTage() zu verwenden, die allerdings nicht in der Einheit [Minuten], sondern in der Einheit [Tagen] rechnet.");
    // A return at 00:00 gives 0 minutes and lands here, so nothing is counted for the last day.
    if( abwesenheitInMinuten < 1 )
      return "Sie waren am Abreisetag keine Minute abwesend, daher wird auch kein Tagegeld ausgezahlt!";
    if( abwesenheitInMinuten < 1440 )
      val_LetzterTag_8_Stunden++;
    else
      val_LetzterTag_24_Stunden++;  
    return "";
  }
  
  /**
   * Takes days, not minutes, and adds them to the whole-day count without any check.
   */
  public void verrechneGanzeTage( long abwesenheitInTagen )
  {
    val_GanzeTage_24_Stunden += abwesenheitInTagen;
  }
  
  public void showResult( Lampe910514 l )
  {
    // Argument order must match the seven parameters of Lampe910514.setResult.
    l.setResult( "" + val_EinTag_8_Stunden,
                 "" + val_EinTag_24_Stunden,
                 "" + val_ErsterTag_8_Stunden,
                 "" + val_ErsterTag_24_Stunden,
                 "" + val_GanzeTage_24_Stunden,
                 "" + val_LetzterTag_8_Stunden,
                 "" + val_LetzterTag_24_Stunden );
  }
}
