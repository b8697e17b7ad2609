/*
 * Computes per-diem category counts for a trip from the departure and return date and time fields,
 * and writes seven count fields back to the form. changetime_calc checks the inputs and, on any
 * problem, aborts through errAbort. It then treats the trip either as one same-day span or as a
 * first day, a last day and whole days between. A fresh Zielfelder2014 counts these and pushes the
 * counts back through setResult. Hints need the form bean captured in setRezeptor, so that call
 * must come first.
 */
package de.belterix.jfp.kundenplugin;

import de.belterix.jfp.JfpBean;
import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.jfp.interfaces.JfpPointInTime;
import de.belterix.jfp.interfaces.JfpTime;
import de.belterix.jfp.message.MessageRezeptor;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.plugin.PhaselisPlugin;

/**
* Plugin zur Berechnung der Tagegeld-Kategorien aus Hinfahrt und Rückkehr.
* 
*/
public class Lampe910514 extends PhaselisPlugin
{
  final String msgBoxTitle  = "Hinweis:";
  /**
   * Null until setRezeptor receives a JfpForm; errAbort and the same-day hint both dereference it.
   */
  private JfpBean bean      = null;
  
  // Merkt sich die Bean des Formulars, um Hinweise anzeigen zu können
  public void setRezeptor( MessageRezeptor r )
  {
      super.setRezeptor(r);
      if( r instanceof JfpForm )
      {
          bean = ((JfpForm)r).getBean();
      }
  }
  
  /**
   * Writes the seven counts to their form fields, in the same parameter order
   * Zielfelder2014.showResult passes them.
   */
  public void setResult(String val_1, String val_2, String val_3, String val_4,
                        String val_5, String val_6, String val_7)
  {
    set( "EinTag8",      val_1 );
    set( "EinTag24",     val_2 );
    set( "ErsterTag8",   val_3 );
    set( "ErsterTag24",  val_4 );
    set( "GanzeTage24",  val_5 );
    set( "LetzterTag8",  val_6 );
    set( "LetzterTag24", val_7 );
  }  
  
  public void errAbort( String errMsg )
  {
    bean.showDecoupledMessage( msgBoxTitle, errMsg );
    // Blanks all seven result fields so no counts from an earlier calculation stay next to the
    // hint.
    setResult("", "", "", "", "", "", "" );
    return;
  }
  
  private int compareZeitpunkte( JfpDate hinfahrtDatum, JfpTime hinfahrtUhrzeit, JfpDate rueckkehrDatum, JfpTime rueckkehrUhrzeit )
  {
    JfpPointInTime zeitpunktHinfahrt = new JfpPointInTime( hinfahrtDatum, hinfahrtUhrzeit );
    JfpPointInTime zeitpunktRueckfahrt = new JfpPointInTime( rueckkehrDatum, rueckkehrUhrzeit );
    // A positive result means departure lies after return, and zero means both are the same
    // instant; changetime_calc rejects both.
    int determinante = zeitpunktHinfahrt.compare( zeitpunktHinfahrt, zeitpunktRueckfahrt );
    return determinante;
  }
    
  public void changetime_calc()
  {
    // Each field is read with a null default, so an empty field arrives as null and is reported by
    // the checks below, one hint at a time in field order.
    JfpDate hinfahrtDatum = getDateFields( "HinfahrtDatum", null );
    JfpTime hinfahrtUhrzeit = getTimeFields( "HinfahrtUhrzeit", null );
    JfpDate rueckkehrDatum = getDateFields( "RueckkehrDatum", null );
    JfpTime rueckkehrUhrzeit = getTimeFields( "RueckkehrUhrzeit", null );
    
    if( null == hinfahrtDatum ) 
    {
      errAbort( "Sie haben kein Datum zur Hinfahrt angegeben!" );
      return;
    }
    if( null == hinfahrtUhrzeit ) 
    {
      errAbort( "Sie haben keine Uhrzeit zur Hinfahrt angegeben!" );
      return;
    }
    if( null == rueckkehrDatum ) 
    {
      errAbort( "Sie haben kein Datum zur Rückkehr angegeben!" );
      return;
    }
    if( null == rueckkehrUhrzeit ) 
    {
      errAbort( "Sie haben keine Uhrzeit zur Rückkehr angegeben!" );
      return;
    }

    int determinante = compareZeitpunkte( hinfahrtDatum, hinfahrtUhrzeit, rueckkehrDatum, rueckkehrUhrzeit );
    if( determinante > 0 )
    {
      errAbort( "Die Rückfahrt liegt vor der Hinfahrt!\nGratulation , Sie sind in die Vergangenheit gereist!\nLeider hat der Gesetzgeber für diesen Fall keine Rückerstattung vorgesehen." );
      return;
    }
    if( determinante == 0 )
    {
      errAbort( "Die Zeitpunkte Hinfahrt und Rückfahrt sind identisch!" );
      return;
    }

    // Alle Eingabeprüfungen erfolgreich absolviert!
    
    //Differenz in Tagen
    long tage = hinfahrtDatum.differenceInDays( rueckkehrDatum );
    
    // Same calendar day: the absence is return minus departure in minutes of the day, e.g. 07:30
    // to 17:45 gives 1065 - 450 = 615 minutes, which counts as EinTag8.
    if( 0 == tage )  // Hinfahrt und Rückkehr am selben Tag
    {
      int abwesenheitInMinuten = ( rueckkehrUhrzeit.getHour_0_to_23() * 60 + rueckkehrUhrzeit.getMin_0_to_59() ) - ( hinfahrtUhrzeit.getHour_0_to_23() * 60 + hinfahrtUhrzeit.getMin_0_to_59() );
      
      Zielfelder2014 z = new Zielfelder2014();
      String errMsg = z.verrechneMinutenEinTag( abwesenheitInMinuten );
            
      // Counts are written before the hint is shown, so an absence of at most 480 minutes leaves
      // every field at 0.
      z.showResult( this );
      
      if( errMsg.length() > 0 ) bean.showDecoupledMessage( msgBoxTitle, errMsg );
    }
    else   // Reise über mehrere Kalendertage
    {
      // Abwesenheit am Anreisetag: von der Abfahrt bis 24:00 (1440 Minuten)
      long abwesenheitInMinutenAnTag1 = 1440 - ( hinfahrtUhrzeit.getHour_0_to_23() * 60 + hinfahrtUhrzeit.getMin_0_to_59() );
      // Abwesenheit am Rückkehrtag: von 00:00 bis zur Rückkehr
      long abwesenheitInMinutenAmLetztenTag = rueckkehrUhrzeit.getHour_0_to_23() * 60 + rueckkehrUhrzeit.getMin_0_to_59();
      // Summe des ersten und letzten Tages: 
      long abwesenheitInMinuten = abwesenheitInMinutenAnTag1 + abwesenheitInMinutenAmLetztenTag;
      
      Zielfelder2014 z = new Zielfelder2014();
      
      int uebernachtung = 0;
      uebernachtung = getInt("UEBERNACHTUNG", uebernachtung);
      // With UEBERNACHTUNG set to 1 and a combined first-and-last-day absence of at most 1440
      // minutes, the trip counts as one day; e.g. 20:00 to 06:00 gives 240 + 360 = 600 minutes and
      // one EinTag8.
      if( uebernachtung == 1 && abwesenheitInMinuten <= 1440 )
        z.verrechneMinutenEinTag( abwesenheitInMinuten );
      else
      {
        // Otherwise each edge day is counted on its own, and the days between them are whole days,
        // so tage 2 gives one whole day.
        z.verrechneMinutenErsterTag( abwesenheitInMinutenAnTag1 );
        z.verrechneMinutenLetzterTag( abwesenheitInMinutenAmLetztenTag );
        if( tage > 1 ) z.verrechneGanzeTage( tage-1 );
      }
        
      z.showResult( this );      
    }
  }  
    
}
