/*
 * Form logic for a multi-page form whose fields are addressed by dotted string keys and read and
 * written through the inherited get/set/activate/deactivate calls. Handlers named after field keys
 * (with "__" in place of ".") react to enter, exit and change of single fields and feed into a few
 * shared routines. Insurance entries on page 1 are totalled into the hidden counter BUPPI by
 * updateBuppiTotal, and DisablenUndAblen then enables or disables the 22 amount fields on page 3.
 * The beneficiary checkboxes and the second child name drive the percentage in updatePercent. Row
 * totals, a child-name cascade and receipt-number prefill run independently of that chain.
 */
package de.belterix.jfp.plugin;

import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.receptor.PluginReceptor;

import java.math.BigDecimal;

/**
 * Stateless apart from receptor2; every other value lives in the form fields and is re-read on
 * each event, so handlers can fire in any order and still recompute from current field contents.
 */
public class Beihilfe extends PhaselisPlugin {

  /**
   * Written into VERSORGUNGSEMPFAENGER.PRUEF when the JA checkbox is ticked.
   */
  private final String YES_VALUE = "ja";
  /**
   * Written into VERSORGUNGSEMPFAENGER.PRUEF when the NEIN checkbox is ticked.
   */
  private final String NO_VALUE = "nein";
  /**
   * Same object as the receptor passed to setRezeptor, kept only when it is a JfpForm so connect
   * can reach its bean; it stays null for any other receptor type.
   */
  private JfpForm receptor2;

  /**
   * Ein/Ausgrauen der Leistungsfelder
   */
  public void DisablenUndAblen() {
    // The counter runs from 1 while below 23, covering rows 1 to 22, the same row range used by
    // GraueDieBetraegeAus, RecalcSumme and the per-row handlers.
    long i = 1;
    // BUPPI holds the total written by updateBuppiTotal. A missing value also falls back to 0, so
    // a fresh form starts with all amount fields disabled.
    if( getInt("BUPPI",0)==0) {
      // Disablen da BUPPI = 0
      while(i<23) {
        deactivate(
          "HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR."+i);
        i++;
      }
    } else {
      // Ablen
      while(i<23) {
        activate(
          "HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR."+i);
        i++;
      }
    }
  }

  /**
   * Must run before connect, because connect only touches the bean when receptor2 was captured
   * here.
   */
  public void setRezeptor(PluginReceptor rezeptor) {
    super.setRezeptor(rezeptor);
    // A receptor that is not a JfpForm is still handed to the superclass, but receptor2 keeps its
    // previous value.
    if (rezeptor instanceof JfpForm) {
      this.receptor2 = (JfpForm)rezeptor;
    }
  }

  /**
   * Sets the initial enabled state of the amount fields from the stored BUPPI value, so a reopened
   * form matches its saved insurance entries without waiting for a field event.
   */
  @Override
  public void connect() {
    if (null != receptor2) {
      receptor2.getBean().setNoHelperButton(true);
    }
    DisablenUndAblen();
  }

  /**
   * Called by the EMPFAENGER handlers with the page-3 row number as a string, from "1" to "22".
   */
  public void CheckForInsuranceAndEvaluatePercent(String nummer) {
  }

  /**
   * Adds the trimmed length of the field's text to count, so the result grows with the number of
   * characters, not the number of filled fields. Example: count 4 and field value "  ab " gives 4
   * + 2 = 6. A missing or blank field adds 0.
   */
  long countFilledText(String key, long count) {
    String s = getString(key,"");
    int len = s.trim().length();
    return count+len;
  }

  /**
   * Adds exactly 1 when the checkbox key reads true; a missing key counts as unchecked.
   */
  long countChecked(String key, long count) {
    return (true==getBoolean(key,false))
        ? count+1
        : count;
  }

  /**
   * Recomputes BUPPI from scratch on every call: 24 insurance text fields add their trimmed text
   * length and 10 family checkboxes add one each. Example: one text field holding "abc" plus two
   * ticked checkboxes gives 3 + 1 + 1 = 5. Only zero versus non-zero matters downstream, because
   * DisablenUndAblen tests for 0.
   */
  void updateBuppiTotal() {
    // Reassigned after each step because the helpers return a new total instead of changing their
    // argument.
    long buppi = 0;
    buppi = countFilledText("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.1",buppi);
    buppi = countFilledText("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.11",buppi);
    buppi = countFilledText("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.2",buppi);
    buppi = countFilledText("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.22",buppi);
    buppi = countFilledText("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.3",buppi);
    buppi = countFilledText("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.33",buppi);
    buppi = countFilledText("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.4",buppi);
    buppi = countFilledText("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.44",buppi);
    buppi = countFilledText("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.5",buppi);
    buppi = countFilledText("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.55",buppi);
    buppi = countFilledText("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.6",buppi);
    buppi = countFilledText("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.66",buppi);
    buppi = countFilledText("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.1",buppi);
    buppi = countFilledText("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.11",buppi);
    buppi = countFilledText("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.2",buppi);
    buppi = countFilledText("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.22",buppi);
    buppi = countFilledText("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.3",buppi);
    buppi = countFilledText("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.33",buppi);
    buppi = countFilledText("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.4",buppi);
    buppi = countFilledText("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.44",buppi);
    buppi = countFilledText("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.5",buppi);
    buppi = countFilledText("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.55",buppi);
    buppi = countFilledText("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.6",buppi);
    buppi = countFilledText("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.66",buppi);
    // The checkbox list has ten keys, with E and A suffixes mixed per row: row 1 has only E and
    // row 2 has only A.
    buppi = countChecked("HOEXTER.SEITE1.ABSATZ5.FAMILIENVERSICHERT.E.1",buppi);
    buppi = countChecked("HOEXTER.SEITE1.ABSATZ5.FAMILIENVERSICHERT.A.2",buppi);
    buppi = countChecked("HOEXTER.SEITE1.ABSATZ5.FAMILIENVERSICHERT.A.3",buppi);
    buppi = countChecked("HOEXTER.SEITE1.ABSATZ5.FAMILIENVERSICHERT.E.3",buppi);
    buppi = countChecked("HOEXTER.SEITE1.ABSATZ5.FAMILIENVERSICHERT.A.4",buppi);
    buppi = countChecked("HOEXTER.SEITE1.ABSATZ5.FAMILIENVERSICHERT.E.4",buppi);
    buppi = countChecked("HOEXTER.SEITE1.ABSATZ5.FAMILIENVERSICHERT.A.5",buppi);
    buppi = countChecked("HOEXTER.SEITE1.ABSATZ5.FAMILIENVERSICHERT.E.5",buppi);
    buppi = countChecked("HOEXTER.SEITE1.ABSATZ5.FAMILIENVERSICHERT.A.6",buppi);
    buppi = countChecked("HOEXTER.SEITE1.ABSATZ5.FAMILIENVERSICHERT.E.6",buppi);
    set("BUPPI",buppi+"");
    // Und DisablenUndAblen
    DisablenUndAblen();
  }

  /**
   * Despite the name, this empties the 22 amount (BETR) and 22 percent (PRO) fields on page 3. It
   * then calls updateBuppiTotal, which usually re-enables the amount fields right away, because
   * the entry that triggered this call is itself non-empty or ticked.
   */
  public void GraueDieBetraegeAus() {
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.1","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.2","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.3","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.4","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.5","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.6","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.7","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.8","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.9","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.10","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.11","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.12","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.13","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.14","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.15","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.16","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.17","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.18","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.19","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.20","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.21","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.22","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.1","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.2","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.3","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.4","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.5","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.6","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.7","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.8","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.9","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.10","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.11","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.12","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.13","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.14","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.15","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.16","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.17","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.18","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.19","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.20","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.21","");
    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.22","");
    // Must come after the clearing so that the recount and the enable/disable pass see the current
    // insurance entries.
    updateBuppiTotal();
  }

  /**
   * The child-name fields form a chain: a non-blank name in slot n enables slot n+1. Clearing a
   * slot disables only the next one, leaving that slot's value and the later slots as they are.
   */
  public void exitHOEXTER__SEITE1__ABSATZ4__KINDERNAME__1() {
    if (getString("HOEXTER.SEITE1.ABSATZ4.KINDERNAME.1","").trim().length()>0) {
      activate("HOEXTER.SEITE1.ABSATZ4.KINDERNAME.2");
    } else {
      deactivate("HOEXTER.SEITE1.ABSATZ4.KINDERNAME.2");
    }

    // Runs because a change in name 2 can switch the percentage between 50 and 70; the other name
    // handlers call it for consistency.
    updatePercent();
  }

  public void exitHOEXTER__SEITE1__ABSATZ4__KINDERNAME__2() {
    if (getString("HOEXTER.SEITE1.ABSATZ4.KINDERNAME.2","").trim().length()>0) {
      activate("HOEXTER.SEITE1.ABSATZ4.KINDERNAME.3");
    } else {
      deactivate("HOEXTER.SEITE1.ABSATZ4.KINDERNAME.3");
    }
    updatePercent();
  }

  public void exitHOEXTER__SEITE1__ABSATZ4__KINDERNAME__3() {
    if (getString("HOEXTER.SEITE1.ABSATZ4.KINDERNAME.3","").trim().length()>0) {
      activate("HOEXTER.SEITE1.ABSATZ4.KINDERNAME.4");
    } else {
      deactivate("HOEXTER.SEITE1.ABSATZ4.KINDERNAME.4");
    }
    updatePercent();
  }

  /**
   * Slot 4 is the last in the chain, so it has nothing to enable and only refreshes the
   * percentage.
   */
  public void exitHOEXTER__SEITE1__ABSATZ4__KINDERNAME__4() {
    updatePercent();
  }

  //=================================================================================

  /**
   * Wird aufgerufen, wenn sich eine Wer-Versichert eine Aussage ändert.
   * @param p_bVersichert
   */
  public void OnPflichtOderFreiwilligVersichert(boolean p_bVersichert) {
    // A non-blank entry first clears all amounts and percents; a blanked entry only recounts,
    // leaving existing amounts in place but possibly disabling them when BUPPI drops to 0.
    if (true==p_bVersichert) {
      GraueDieBetraegeAus();
    } else {
      updateBuppiTotal();
    }
  }

  /**
   * Each of the 24 exit handlers below tests only its own field for non-blank text after trimming,
   * so whitespace-only input counts as empty.
   */
  public void exitHOEXTER__SEITE1__ABSATZ5__PFLICHTVERSICHERT__1() {
    boolean b = getString("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.1","").trim().length()>0;
    OnPflichtOderFreiwilligVersichert(b);
  }

  public void exitHOEXTER__SEITE1__ABSATZ5__PFLICHTVERSICHERT__11() {
    boolean b = getString("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.11","").trim().length()>0;
    OnPflichtOderFreiwilligVersichert(b);
  }

  public void exitHOEXTER__SEITE1__ABSATZ5__PFLICHTVERSICHERT__2() {
    boolean b = getString("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.2","").trim().length()>0;
    OnPflichtOderFreiwilligVersichert(b);
  }

  public void exitHOEXTER__SEITE1__ABSATZ5__PFLICHTVERSICHERT__22() {
    boolean b = getString("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.22","").trim().length()>0;
    OnPflichtOderFreiwilligVersichert(b);
  }

  public void exitHOEXTER__SEITE1__ABSATZ5__PFLICHTVERSICHERT__3() {
    boolean b = getString("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.3","").trim().length()>0;
    OnPflichtOderFreiwilligVersichert(b);
  }

  public void exitHOEXTER__SEITE1__ABSATZ5__PFLICHTVERSICHERT__33() {
    boolean b = getString("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.33","").trim().length()>0;
    OnPflichtOderFreiwilligVersichert(b);
  }

  public void exitHOEXTER__SEITE1__ABSATZ5__PFLICHTVERSICHERT__4() {
    boolean b = getString("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.4","").trim().length()>0;
    OnPflichtOderFreiwilligVersichert(b);
  }

  public void exitHOEXTER__SEITE1__ABSATZ5__PFLICHTVERSICHERT__44() {
    boolean b = getString("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.44","").trim().length()>0;
    OnPflichtOderFreiwilligVersichert(b);
  }

  public void exitHOEXTER__SEITE1__ABSATZ5__PFLICHTVERSICHERT__5() {
    boolean b = getString("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.5","").trim().length()>0;
    OnPflichtOderFreiwilligVersichert(b);
  }

  public void exitHOEXTER__SEITE1__ABSATZ5__PFLICHTVERSICHERT__55() {
    boolean b = getString("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.55","").trim().length()>0;
    OnPflichtOderFreiwilligVersichert(b);
  }

  public void exitHOEXTER__SEITE1__ABSATZ5__PFLICHTVERSICHERT__6() {
    boolean b = getString("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.6","").trim().length()>0;
    OnPflichtOderFreiwilligVersichert(b);
  }

  public void exitHOEXTER__SEITE1__ABSATZ5__PFLICHTVERSICHERT__66() {
    boolean b = getString("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.66","").trim().length()>0;
    OnPflichtOderFreiwilligVersichert(b);
  }

  public void exitHOEXTER__SEITE1__ABSATZ5__FREIWILLIGVERSICHERT__1() {
    boolean b = getString("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.1","").trim().length()>0;
    OnPflichtOderFreiwilligVersichert(b);
  }

  public void exitHOEXTER__SEITE1__ABSATZ5__FREIWILLIGVERSICHERT__11() {
    boolean b = getString("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.11","").trim().length()>0;
    OnPflichtOderFreiwilligVersichert(b);
  }

  public void exitHOEXTER__SEITE1__ABSATZ5__FREIWILLIGVERSICHERT__2() {
    boolean b = getString("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.2","").trim().length()>0;
    OnPflichtOderFreiwilligVersichert(b);
  }

  public void exitHOEXTER__SEITE1__ABSATZ5__FREIWILLIGVERSICHERT__22() {
    boolean b = getString("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.22","").trim().length()>0;
    OnPflichtOderFreiwilligVersichert(b);
  }

  public void exitHOEXTER__SEITE1__ABSATZ5__FREIWILLIGVERSICHERT__3() {
    boolean b = getString("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.3","").trim().length()>0;
    OnPflichtOderFreiwilligVersichert(b);
  }

  public void exitHOEXTER__SEITE1__ABSATZ5__FREIWILLIGVERSICHERT__33() {
    boolean b = getString("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.33","").trim().length()>0;
    OnPflichtOderFreiwilligVersichert(b);
  }

  public void exitHOEXTER__SEITE1__ABSATZ5__FREIWILLIGVERSICHERT__4() {
    boolean b = getString("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.4","").trim().length()>0;
    OnPflichtOderFreiwilligVersichert(b);
  }

  public void exitHOEXTER__SEITE1__ABSATZ5__FREIWILLIGVERSICHERT__44() {
    boolean b = getString("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.44","").trim().length()>0;
    OnPflichtOderFreiwilligVersichert(b);
  }

  public void exitHOEXTER__SEITE1__ABSATZ5__FREIWILLIGVERSICHERT__5() {
    boolean b = getString("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.5","").trim().length()>0;
    OnPflichtOderFreiwilligVersichert(b);
  }

  public void exitHOEXTER__SEITE1__ABSATZ5__FREIWILLIGVERSICHERT__55() {
    boolean b = getString("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.55","").trim().length()>0;
    OnPflichtOderFreiwilligVersichert(b);
  }

  public void exitHOEXTER__SEITE1__ABSATZ5__FREIWILLIGVERSICHERT__6() {
    boolean b = getString("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.6","").trim().length()>0;
    OnPflichtOderFreiwilligVersichert(b);
  }

  public void exitHOEXTER__SEITE1__ABSATZ5__FREIWILLIGVERSICHERT__66() {
    boolean b = getString("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.66","").trim().length()>0;
    OnPflichtOderFreiwilligVersichert(b);
  }


  //=================================================================================

  /**
   * Wird aufgerufen, wenn sich eine Familienversichert-Aussage ändert.
   */
  public void OnFamilienversichert() {
    // Decides from the inherited field bvalue, not from reading the checkbox key, so this relies
    // on bvalue reflecting the checkbox being changed when the change handler runs.
    if (true==bvalue) {
      GraueDieBetraegeAus();
    } else {
      updateBuppiTotal();
    }
  }

  /**
   * Each of the ten handlers matches one checkbox counted in updateBuppiTotal, and all share
   * OnFamilienversichert.
   */
  public void changeHOEXTER__SEITE1__ABSATZ5__FAMILIENVERSICHERT__E__1() {
    OnFamilienversichert();
  }

  public void changeHOEXTER__SEITE1__ABSATZ5__FAMILIENVERSICHERT__A__2() {
    OnFamilienversichert();
  }

  public void changeHOEXTER__SEITE1__ABSATZ5__FAMILIENVERSICHERT__A__3() {
    OnFamilienversichert();
  }

  public void changeHOEXTER__SEITE1__ABSATZ5__FAMILIENVERSICHERT__E__3() {
    OnFamilienversichert();
  }

  public void changeHOEXTER__SEITE1__ABSATZ5__FAMILIENVERSICHERT__A__4() {
    OnFamilienversichert();
  }

  public void changeHOEXTER__SEITE1__ABSATZ5__FAMILIENVERSICHERT__E__4() {
    OnFamilienversichert();
  }

  public void changeHOEXTER__SEITE1__ABSATZ5__FAMILIENVERSICHERT__A__5() {
    OnFamilienversichert();
  }

  public void changeHOEXTER__SEITE1__ABSATZ5__FAMILIENVERSICHERT__E__5() {
    OnFamilienversichert();
  }

  public void changeHOEXTER__SEITE1__ABSATZ5__FAMILIENVERSICHERT__A__6() {
    OnFamilienversichert();
  }

  public void changeHOEXTER__SEITE1__ABSATZ5__FAMILIENVERSICHERT__E__6() {
    OnFamilienversichert();
  }

  //=================================================================================

  /**
   * Prozent-Anpassungen
   *
   */
  private void updatePercent() {
    set("HOEXTER.SEITE3.SPALTE8.PROZENT", "");

    // The field is cleared first, so with neither checkbox ticked the percentage stays empty. JA
    // gives 70. NEIN gives 50, raised to 70 when a second child name is present. If both are
    // ticked, the NEIN branch runs last and its value wins.
    if (getBoolean("HOEXTER.SEITE1.VERSORGUNGSEMPFAENGER.JA",false)==true) {
      set("HOEXTER.SEITE3.SPALTE8.PROZENT","70");
    }
    if (getBoolean("HOEXTER.SEITE1.VERSORGUNGSEMPFAENGER.NEIN",false)==true) {
      set("HOEXTER.SEITE3.SPALTE8.PROZENT","50");
      // Example: NEIN ticked with KINDERNAME.2 = "Anna" gives 70, and with KINDERNAME.2 blank
      // gives 50. Only slot 2 is checked, so names in slots 3 and 4 do not change the result.
      if (getString("HOEXTER.SEITE1.ABSATZ4.KINDERNAME.2","").trim().length()>0) {
        set("HOEXTER.SEITE3.SPALTE8.PROZENT","70");
      }
    }
  }

  /**
   * Expert fuer <code>HOEXTER.SEITE1.VERSORGUNGSEMPFAENGER.JA</code>
   *
   */
  public void changeHOEXTER__SEITE1__VERSORGUNGSEMPFAENGER__JA() {
    // Ticking JA shows background 1 and hides background 2. Unticking clears PRUEF and hides both,
    // even if NEIN is still ticked, until the NEIN handler runs again.
    if (getBoolean("HOEXTER.SEITE1.VERSORGUNGSEMPFAENGER.JA",false)==true) {
      set("HOEXTER.SEITE1.VERSORGUNGSEMPFAENGER.PRUEF",YES_VALUE);

      activate("HOEXTER.SEITE1.VERSOREMPF.HINTERGRUND1");

      deactivate("HOEXTER.SEITE1.VERSOREMPF.HINTERGRUND2");
    } else {
      set("HOEXTER.SEITE1.VERSORGUNGSEMPFAENGER.PRUEF","");
      deactivate("HOEXTER.SEITE1.VERSOREMPF.HINTERGRUND1");
      deactivate("HOEXTER.SEITE1.VERSOREMPF.HINTERGRUND2");
    }

    // Runs after the checkbox bookkeeping so the percentage reflects the new state in both
    // branches.
    updatePercent();

  }

  /**
   * Expert fuer <code>HOEXTER.SEITE1.VERSORGUNGSEMPFAENGER.NEIN</code>
   *
   */
  public void changeHOEXTER__SEITE1__VERSORGUNGSEMPFAENGER__NEIN() {
    // Mirror of the JA handler: NEIN shows background 2 and hides background 1, and unticking
    // clears PRUEF regardless of JA.
    if (getBoolean("HOEXTER.SEITE1.VERSORGUNGSEMPFAENGER.NEIN",false)==true) {
      set("HOEXTER.SEITE1.VERSORGUNGSEMPFAENGER.PRUEF",NO_VALUE);

      activate("HOEXTER.SEITE1.VERSOREMPF.HINTERGRUND2");

      deactivate("HOEXTER.SEITE1.VERSOREMPF.HINTERGRUND1");
    } else {
      set("HOEXTER.SEITE1.VERSORGUNGSEMPFAENGER.PRUEF","");
      deactivate("HOEXTER.SEITE1.VERSOREMPF.HINTERGRUND2");
      deactivate("HOEXTER.SEITE1.VERSOREMPF.HINTERGRUND1");
    }

    updatePercent();
  }

  /*************** CheckForInsuranceAndEvaluatePercent *****/


    public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__1() {
      // Each EMPFAENGER handler forwards only its own row number; the field value itself is not
      // read here.
      CheckForInsuranceAndEvaluatePercent("1");
    }

    public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__2() {
      CheckForInsuranceAndEvaluatePercent("2");
    }

    public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__3() {
      CheckForInsuranceAndEvaluatePercent("3");
    }

    public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__4() {
      CheckForInsuranceAndEvaluatePercent("4");
    }

    public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__5() {
      CheckForInsuranceAndEvaluatePercent("5");
    }

    public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__6() {
      CheckForInsuranceAndEvaluatePercent("6");
    }

    public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__7() {
      CheckForInsuranceAndEvaluatePercent("7");
    }

    public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__8() {
      CheckForInsuranceAndEvaluatePercent("8");
    }

    public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__9() {
      CheckForInsuranceAndEvaluatePercent("9");
    }

    public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__10() {
      CheckForInsuranceAndEvaluatePercent("10");
    }

    public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__11() {
      CheckForInsuranceAndEvaluatePercent("11");
    }

    public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__12() {
      CheckForInsuranceAndEvaluatePercent("12");
    }

    public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__13() {
      CheckForInsuranceAndEvaluatePercent("13");
    }

    public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__14() {
      CheckForInsuranceAndEvaluatePercent("14");
    }

    public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__15() {
      CheckForInsuranceAndEvaluatePercent("15");
    }

    public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__16() {
      CheckForInsuranceAndEvaluatePercent("16");
    }

    public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__17() {
      CheckForInsuranceAndEvaluatePercent("17");
    }

    public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__18() {
      CheckForInsuranceAndEvaluatePercent("18");
    }

    public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__19() {
      CheckForInsuranceAndEvaluatePercent("19");
    }

    public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__20() {
      CheckForInsuranceAndEvaluatePercent("20");
    }

    public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__21() {
      CheckForInsuranceAndEvaluatePercent("21");
    }

    public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__22() {
      CheckForInsuranceAndEvaluatePercent("22");
    }

    //-----------------------
    /**
  * Hilfsfunktion
  *
  * @param a
  * @param from
  * @param to
  */
 public static String replaceAll(String a, String from, String to) {
   // start marks the first character not yet copied and idx is the next match position; both only
   // move forward, so matches never overlap.
   int start = 0;
   int idx = 0;

   StringBuffer buffer = new StringBuffer();
   // Example: replaceAll("a.b.c", ".", "__") finds "." at 1 and appends "a__", moves start to 2,
   // finds 3 and appends "b__", moves start to 4, then finds none and appends "c", giving
   // "a__b__c".
   while ((idx = a.indexOf(from, start)) >= 0) {
     buffer.append(a.substring(start, idx)).append(to);
     start = idx + from.length();
   }
   // Copies the tail after the last match, or the whole string when from never occurs.
   buffer.append(a.substring(start));
   return buffer.toString();
 }

 /**
  * Recomputes the total of the 22 invoice amounts on page 3 from the fields each time, so editing
  * or clearing any row keeps the sum current. Each row uses zero as the getBigDecimal default.
  * Example: rows 1 and 2 holding 10.50 and 4.25 with the rest empty give 14.75.
  */
 public void RecalcSumme() {
    BigDecimal dlSumme = BigDecimal.valueOf(0);
    dlSumme.setScale(2, BigDecimal.ROUND_HALF_UP);
    for(int i=1; i<23; i++) {
      String sKey ="HOEXTER.SEITE3.SPALTE5.RECHBETR."+i;
      // BigDecimal is immutable, so the result of add has to be reassigned.
      dlSumme=dlSumme.add(getBigDecimal(sKey,BigDecimal.valueOf(0)));
    }
    set("HOEXTER.SEITE3.SPALTE5.RECHBETR.SUMME",dlSumme,"");
  }

    /**
     * Every exit handler for a RECHBETR row, 1 to 22, triggers the same full recount instead of
     * adjusting the total by the one changed value.
     */
    public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__1() {
      RecalcSumme();
    }

    public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__2() {
      RecalcSumme();
    }

    public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__3() {
      RecalcSumme();
    }

    public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__4() {
      RecalcSumme();
    }

    public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__5() {
      RecalcSumme();
    }

    public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__6() {
      RecalcSumme();
    }

    public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__7() {
      RecalcSumme();
    }

    public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__8() {
      RecalcSumme();
    }

    public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__9() {
      RecalcSumme();
    }

    public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__10() {
      RecalcSumme();
    }

    public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__11() {
      RecalcSumme();
    }

    public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__12() {
      RecalcSumme();
    }

    public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__13() {
      RecalcSumme();
    }

    public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__14() {
      RecalcSumme();
    }

    public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__15() {
      RecalcSumme();
    }

    public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__16() {
      RecalcSumme();
    }

    public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__17() {
      RecalcSumme();
    }

    public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__18() {
      RecalcSumme();
    }

    public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__19() {
      RecalcSumme();
    }

    public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__20() {
      RecalcSumme();
    }

    public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__21() {
      RecalcSumme();
    }

    public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__22() {
      RecalcSumme();
    }
    //---------------------------

    public void autoFillBelegnummer(String field, String value) {
      // Only a blank field is prefilled, so a number the user typed earlier is kept;
      // whitespace-only content counts as blank and gets replaced.
      if (0==getString(field,"").trim().length()) {
        set(field,value);
      }
    }


    /**
     * On entering a receipt-number field, the handler proposes that field's own row number, which
     * matches the key's suffix.
     */
    public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__1() {
      autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.1","1");
    }

    public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__2() {
      autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.2","2");
    }

    public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__3() {
      autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.3","3");
    }

    public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__4() {
      autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.4","4");
    }

    public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__5() {
      autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.5","5");
    }

    public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__6() {
      autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.6","6");
    }

    public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__7() {
      autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.7","7");
    }

    public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__8() {
      autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.8","8");
    }

    public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__9() {
      autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.9","9");
    }

    public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__10() {
      autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.10","10");
    }

    public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__11() {
      autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.11","11");
    }

    public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__12() {
      autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.12","12");
    }

    public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__13() {
      autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.13","13");
    }

    public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__14() {
      autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.14","14");
    }

    public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__15() {
      autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.15","15");
    }

    public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__16() {
      autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.16","16");
    }

    public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__17() {
      autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.17","17");
    }

    public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__18() {
      autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.18","18");
    }

    public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__19() {
      autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.19","19");
    }

    public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__20() {
      autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.20","20");
    }

    public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__21() {
      autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.21","21");
    }

    public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__22() {
      autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.22","22");
    }

}
