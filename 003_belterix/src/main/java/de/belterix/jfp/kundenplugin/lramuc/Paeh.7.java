package de.belterix.jfp.kundenplugin.lramuc;

import de.belterix.jfp.plugin.JfpDynamicForms.Tupel;
import de.belterix.jfp.plugin.JfpDynamicForms.objectCopySourceArea;
import de.belterix.jfp.plugin.JfpDynamicForms.objectCopyTargetArea;
import de.belterix.jfp.plugin.JfpDynamicForms.objectGetDimensionArea;
import de.belterix.jfp.plugin.JfpDynamicForms.objectGetPositionArea;
import de.belterix.jfp.plugin.JfpDynamicForms.objectReplaceSourceArea;
import de.belterix.jfp.plugin.JfpDynamicForms.objectReplaceTargetArea;
import de.belterix.jfp.plugin.PhaselisPlugin;
import java.util.LinkedList;
import java.util.Stack;
import javax.swing.JOptionPane;

// "WEITER" (next step) handlers for the personnel-change dialog steps Q150 to Q270.
public class Paeh extends PhaselisPlugin
{
    /**
     * One saved input state per accepted step, most recent on top: frame name, field values, focus
     * field and page.
     */
    Stack<PaehObjectData> returnStack = new Stack<PaehObjectData>();
  /**
   * Compared in Q270 to choose the next step; the empty default leads to Q20.
   */
  String firstStep = "";
  /**
   * Zero-based index of the last page in use; here it only grows, together with appendPage.
   */
  int    page      = 0;

  /**
   * Collected answers; each handler clears its own fields before validating.
   */
  PaehResultData  formData    = new PaehResultData();
  /**
   * Ordered change codes; "NEU" is kept unique, the AENDERUNG codes are not.
   */
  LinkedList<String> resultStack = new LinkedList<String>();


// ----------------------------------------------------------------------------
// Q150 - In der Rubrik Arbeitsmittel
// Frage Hardware ersetzen !?
// ----------------------------------------------------------------------------

  public void enterQ150__WEITER()
    {
    // Q150 handler: requires NEIN or JA, shows the answer in place of the question, then adds Q30
    // (no new hardware) or Q260 (new hardware) below it.
    info ("Enter Hotspot Q150 - WEITER");

    // Cleared first, so a rejected answer (early return) leaves the field empty rather than
    // holding a value from an earlier pass.
    formData.maRechner = "";

    String            step1  = "Q30";
    PaehObjectData    aData  = new PaehObjectData();
    aData.frameName = "Q150";

    String            antwort = "";

    if (getBoolean("Q150.NEIN", false)) antwort = "Nein";
    // JA is tested after NEIN, so with both ticked the answer is "Ja" and the flow goes to Q260.
    if (getBoolean("Q150.JA", false))
      {
      antwort = "Ja";
      step1 = "Q260";
      }

    if (antwort.length() == 0)
      {
      JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
      setFocus("Q150.NEIN");
      return;
      }

    // The height comes from the answer resource A150, not from Q150, because A150 takes the
    // question frame's place further down; y is therefore the bottom edge of the answer block,
    // measured before the replace.
    Tupel             dimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, "A150");
    Tupel             position  = getJfpDynamicForms().objectGetPosition(objectGetPositionArea.OBJECTS, "Q150");

    double            x         = position.x_mm;
    double            y         = position.y_mm + dimension.y_mm;


    aData.pushCheckbox("Q150.NEIN", getBoolean("Q150.NEIN", false));
    aData.pushCheckbox("Q150.JA", getBoolean("Q150.JA", false));

    aData.focusObject = "Q150.NEIN";
    // nPage is taken before the page break below can increment page, so the saved state points to
    // the page that holds this question.
    aData.nPage = page;

    if (getBoolean("Q150.JA", false))
      {
      formData.maRechner = "Neue HWare!";
      }

    Tupel  stepdimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, step1);
    // Page break rule, the same in every handler: y is in millimetres, and the next step must end
    // by 276 mm. Example: question at 200 mm plus a 30 mm answer block gives y = 230; a 50 mm step
    // would end at 280, so a page is appended and the step goes at y = 30 below the copied
    // headers, with x unchanged.
    if (y + stepdimension.y_mm > 276)
      {
      appendPage();
      page++;
      copy("HEADER", page);
      copy("HEADER2", page);
      y = 30;
      }
    // Pushed only after validation has passed, so a rejected input leaves returnStack unchanged;
    // each accepted pass adds exactly one entry.
    returnStack.push(aData);

    // The answer block replaces the question frame, then the next step is copied below it at (x,
    // y) on the current page.
    getJfpDynamicForms().objectReplace(objectReplaceSourceArea.RESOURCES, "A150",
                                       objectReplaceTargetArea.OBJECTS, "Q150");

    set("A150.TEXT", antwort);
    getJfpDynamicForms().objectCopy(objectCopySourceArea.RESOURCES, objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

    if (step1.equalsIgnoreCase("Q30")) setFocus("Q30.RECHNERNAME");
    if (step1.equalsIgnoreCase("Q260")) setFocus("Q260.ZEILE1");
    }


// ----------------------------------------------------------------------------
// Q151 - In der Rubrik Arbeitsmittel
// Frage Telefon aendern !?
// ----------------------------------------------------------------------------

  public void enterQ151__WEITER()
    {
    // Q151 handler: NEIN, or JA with a reason, is required; the next step is always Q260.
    info ("Enter Hotspot Q151 - WEITER");

    formData.aendTelefonJa = "";

    PaehObjectData    aData  = new PaehObjectData();
    aData.frameName = "Q151";

    String            step1  = "Q260";
    String            antwort = "";

    if (getBoolean("Q151.NEIN", false)) antwort = "Nein";
    // JA counts only with a non-empty reason; JA with an empty GRUND and no NEIN leaves antwort
    // empty and is rejected.
    if (getBoolean("Q151.JA", false) && getString("Q151.GRUND", "").length() > 0)
      antwort = "Ja, weil" + "\r\n" + getString("Q151.GRUND", "");

    if (antwort.length() == 0)
      {
      JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
      setFocus("Q151.NEIN");
      return;
      }

    Tupel             dimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, "A151");
    Tupel             position  = getJfpDynamicForms().objectGetPosition(objectGetPositionArea.OBJECTS, "Q151");

    double            x         = position.x_mm;
    double            y         = position.y_mm + dimension.y_mm;

    aData.pushCheckbox("Q151.JA", getBoolean("Q151.JA", false));
    aData.pushCheckbox("Q151.NEIN", getBoolean("Q151.NEIN", false));
    aData.pushEditfield("Q151.GRUND", getString("Q151.GRUND", ""));

    aData.focusObject = "Q151.NEIN";
    aData.nPage = page;

    // NEU is added at most once however many steps run, while the AENDERUNG entry after it is
    // appended on every pass, so repeating a step adds a duplicate code.
    if (!resultStack.contains("NEU"))
      {
      resultStack.add("NEU");
      }
    // Every accepted state without NEIN ticked records AENDERUNG4B.
    if (getBoolean("Q151.NEIN", false)) resultStack.add("AENDERUNG4A");
    else
      resultStack.add("AENDERUNG4B");

    formData.aendTelefonJa = getString("Q151.GRUND", "");

    Tupel  stepdimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, step1);
    if (y + stepdimension.y_mm > 276)
      {
      appendPage();
      page++;
      copy("HEADER", page);
      copy("HEADER2", page);
      y = 30;
      }
    returnStack.push(aData);

    getJfpDynamicForms().objectReplace(objectReplaceSourceArea.RESOURCES, "A151",
                                       objectReplaceTargetArea.OBJECTS, "Q151");

    set("A151.TEXT", antwort);
    getJfpDynamicForms().objectCopy(objectCopySourceArea.RESOURCES, objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

    if (step1.equalsIgnoreCase("Q260")) setFocus("Q260.ZEILE1");
    }


// ----------------------------------------------------------------------------
// Q200
// ----------------------------------------------------------------------------

  public void enterQ200__WEITER()
    {
    // Q200 handler: one of four roles is required; the next step is always Q100.
    info ("Enter Hotspot Q200 - WEITER");

    formData.aendMitarbeiterfunktion = "";

    PaehObjectData    aData  = new PaehObjectData();
    aData.frameName = "Q200";

    String            antwort = "";
    String            step1   = "Q100";

    // Later checks overwrite earlier ones, so with several boxes ticked the last in this order
    // wins, ANWAERTER over all others.
    if (getBoolean("Q200.AUSZUBILDENDER", false)) antwort = "Auszubildender";
    if (getBoolean("Q200.PRAKTIKANT1", false))    antwort = "Praktikant mit einmaligem Einsatz im LRA";
    if (getBoolean("Q200.PRAKTIKANT2", false))    antwort = "Praktikant mit mehrmaligem Einsatz im LRA";
    if (getBoolean("Q200.ANWAERTER", false))      antwort = "Anwï¿½rter";

    if (antwort.length() == 0)
      {
      JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
      setFocus("Q200.AUSZUBILDENDER");
      return;
      }

    Tupel             dimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, "A200");
    Tupel             position  = getJfpDynamicForms().objectGetPosition(objectGetPositionArea.OBJECTS, "Q200");

    double            x         = position.x_mm;
    double            y         = position.y_mm + dimension.y_mm;

    aData.pushCheckbox("Q200.AUSZUBILDENDER", getBoolean("Q200.AUSZUBILDENDER", false));
    aData.pushCheckbox("Q200.PRAKTIKANT1", getBoolean("Q200.PRAKTIKANT1", false));
    aData.pushCheckbox("Q200.PRAKTIKANT2", getBoolean("Q200.PRAKTIKANT2", false));
    aData.pushCheckbox("Q200.ANWAERTER", getBoolean("Q200.ANWAERTER", false));

    aData.focusObject = "Q200.AUSZUBILDENDER";
    aData.nPage = page;

    if (!resultStack.contains("NEU"))
      {
      resultStack.add("NEU");
      }
    resultStack.add("AENDERUNG5");
    formData.aendMitarbeiterfunktion = antwort;

    Tupel stepdimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, step1);
    if (y + stepdimension.y_mm > 276)
      {
      appendPage();
      page++;
      copy("HEADER", page);
      copy("HEADER2", page);
      y = 30;
      }
    returnStack.push(aData);

    getJfpDynamicForms().objectReplace(objectReplaceSourceArea.RESOURCES, "A200",
                                       objectReplaceTargetArea.OBJECTS, "Q200");

    set("A200.TEXT", antwort);
    getJfpDynamicForms().objectCopy(objectCopySourceArea.RESOURCES, objectCopyTargetArea.OBJECTS, "",step1, "", page, x, y);

    if (step1.equalsIgnoreCase("Q100")) setFocus("Q100.ABTEILUNG");
    }


// ----------------------------------------------------------------------------
// Q210
// ----------------------------------------------------------------------------

  public void enterQ210__WEITER()
    {
    // Q210 handler: both dates are required; the next step is always Q245.
    info ("Enter Hotspot Q210 - WEITER");

    formData.aendGueltig = "";
    formData.aendAzubDatumVon = "";
        formData.aendAzubDatumBis = "";

    PaehObjectData    aData  = new PaehObjectData();
    aData.frameName = "Q210";

    String            antwort = "";
    String            antwort1 = getString    ("Q210.DATUMVON", "");
    String            antwort2 = getString    ("Q210.DATUMBIS", "");

    // The dates are taken as typed, with no parsing, ordering or range check.
    if (antwort1.length() == 0 || antwort2.length() == 0)
      {
      JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
      setFocus("Q210.DATUMVON");
      return;
      }
    String            step1   = "Q245";

    antwort          = "Von " + antwort1 + " bis " + antwort2;

    Tupel             dimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, "A210");
    Tupel             position  = getJfpDynamicForms().objectGetPosition(objectGetPositionArea.OBJECTS, "Q210");

    double            x         = position.x_mm;
    double            y         = position.y_mm + dimension.y_mm;

    aData.pushEditfield("Q210.DATUMVON", antwort1);
    aData.pushEditfield("Q210.DATUMBIS", antwort2);

    aData.focusObject = "Q210.DATUMVON";
    aData.nPage = page;

    if (!resultStack.contains("NEU"))
      {
      resultStack.add("NEU");
      }
    resultStack.add("AENDERUNG6");

    if (antwort1.length() > 0)
      {
      formData.aendGueltig = antwort1;
      formData.aendAzubDatumVon = antwort1;
      }

    if (antwort2.length() > 0)
          {
          formData.aendAzubDatumBis = antwort2;
          }

    Tupel stepdimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, step1);
    if (y + stepdimension.y_mm > 276)
      {
      appendPage();
      page++;
      copy("HEADER", page);
      copy("HEADER2", page);
      y = 30;
      }
    returnStack.push(aData);

    getJfpDynamicForms().objectReplace(objectReplaceSourceArea.RESOURCES, "A210",
                                       objectReplaceTargetArea.OBJECTS, "Q210");

    set("A210.TEXT", antwort);
    getJfpDynamicForms().objectCopy(objectCopySourceArea.RESOURCES, objectCopyTargetArea.OBJECTS, "",step1, "", page, x, y);

    if (step1.equalsIgnoreCase("Q245")) setFocus("Q245.MAILPOSTFACH");
    }


// ----------------------------------------------------------------------------
// Q220
// ----------------------------------------------------------------------------

  public void enterQ220__WEITER()
    {
    // Q220 handler: at least one access type with a filled name is required; the next step is
    // always Q230.
    info ("Enter Hotspot Q220 - WEITER");

    formData.aendZugriff = "";
    formData.aendZugriffName = "";

    PaehObjectData    aData  = new PaehObjectData();
    aData.frameName = "Q220";

    String            antwort = "";
    String            step1   = "Q230";

    // With several options ticked and filled, the last one wins in antwort: PROGRAMM over OUTLOOK
    // over LAUFWERK. The formData block below picks by checkbox alone, with the same precedence.
    if (getBoolean("Q220.LAUFWERK", false) && getString("Q220.LAUFWERK.ANTWORT",  "").length() > 0)
      antwort = "Laufwerk: "   + getString("Q220.LAUFWERK.ANTWORT", "");

    if (getBoolean("Q220.OUTLOOK", false) && getString("Q220.OUTLOOK.ANTWORT", "").length() > 0)
      antwort = "ï¿½ffentlicher Ordner in Outlook: " + getString("Q220.OUTLOOK.ANTWORT", "");

    if (getBoolean("Q220.PROGRAMM", false) && getString("Q220.PROGRAMM.ANTWORT", "").length() > 0)
      antwort = "Programm: "   + getString("Q220.PROGRAMM.ANTWORT", "");

    if (antwort.length() == 0)
      {
      JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
      setFocus("Q220.LAUFWERK");
      return;
      }

    Tupel             dimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, "A220");
    Tupel             position  = getJfpDynamicForms().objectGetPosition(objectGetPositionArea.OBJECTS, "Q220");

    double            x         = position.x_mm;
    double            y         = position.y_mm + dimension.y_mm;

    aData.pushCheckbox("Q220.LAUFWERK", getBoolean("Q220.LAUFWERK", false));
    aData.pushEditfield("Q220.LAUFWERK.ANTWORT", getString("Q220.LAUFWERK.ANTWORT", ""));

    aData.pushCheckbox("Q220.OUTLOOK", getBoolean("Q220.OUTLOOK", false));
    aData.pushEditfield("Q220.OUTLOOK.ANTWORT", getString("Q220.OUTLOOK.ANTWORT", ""));

    aData.pushCheckbox("Q220.PROGRAMM", getBoolean("Q220.PROGRAMM", false));
    aData.pushEditfield("Q220.PROGRAMM.ANTWORT", getString("Q220.PROGRAMM.ANTWORT", ""));

    aData.focusObject = "Q220.LAUFWERK";
    aData.nPage = page;

    if (!resultStack.contains("NEU"))
      {
      resultStack.add("NEU");
      }
    resultStack.add("AENDERUNG7");

    if (getBoolean("Q220.LAUFWERK", false))
      {
      formData.aendZugriff = "Laufwerk";
      formData.aendZugriffName = getString("Q220.LAUFWERK.ANTWORT", "");
      }

    if (getBoolean("Q220.OUTLOOK", false))
      {
      formData.aendZugriff = "Outlook";
      formData.aendZugriffName = getString("Q220.OUTLOOK.ANTWORT", "");
      }

    if (getBoolean("Q220.PROGRAMM", false))
      {
      formData.aendZugriff = "Programm";
      formData.aendZugriffName = getString("Q220.PROGRAMM.ANTWORT", "");
      }

    Tupel stepdimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, step1);
    if (y + stepdimension.y_mm > 276)
      {
      appendPage();
      page++;
      copy("HEADER", page);
      copy("HEADER2", page);
      y = 30;
      }
    returnStack.push(aData);

    getJfpDynamicForms().objectReplace(objectReplaceSourceArea.RESOURCES, "A220",
                                       objectReplaceTargetArea.OBJECTS, "Q220");
    set("A220.TEXT", antwort);
    getJfpDynamicForms().objectCopy(objectCopySourceArea.RESOURCES, objectCopyTargetArea.OBJECTS, "",step1, "", page, x, y);

    if (step1.equalsIgnoreCase("Q230")) setFocus("Q230.AB");
    }


// ----------------------------------------------------------------------------
// Q230
// ----------------------------------------------------------------------------

  public void enterQ230__WEITER()
    {
    // Q230 handler: a start date or "sofort" is required; the next step is always Q240.
    info ("Enter Hotspot Q230 - WEITER");

    formData.aendZugriffAb = "";
    formData.aendGueltig = "";

    PaehObjectData    aData  = new PaehObjectData();
    aData.frameName = "Q230";

    String            antwort = "";
    String            step1   = "Q240";

    if (getBoolean("Q230.AB", false) && getString("Q230.AB.DATUM",  "").length() > 0)
      antwort = "Ab " + getString("Q230.AB.DATUM", "");

    // SOFORT is tested last, so with both ticked the displayed answer is "Sofort"; AB counts only
    // together with a date.
    if (getBoolean("Q230.SOFORT", false)) antwort = "Sofort";

    if (antwort.length() == 0)
       {
      JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
      setFocus("Q230.AB");
      return;
      }

    Tupel             dimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, "A230");
    Tupel             position  = getJfpDynamicForms().objectGetPosition(objectGetPositionArea.OBJECTS, "Q230");

    double            x         = position.x_mm;
    double            y         = position.y_mm + dimension.y_mm;

    aData.pushCheckbox("Q230.AB", getBoolean("Q230.AB", false));
    aData.pushEditfield("Q230.AB.DATUM", getString("Q230.AB.DATUM", ""));

    aData.pushCheckbox("Q230.SOFORT", getBoolean("Q230.SOFORT", false));

    aData.focusObject = "Q230.AB";
    aData.nPage = page;

    if (!resultStack.contains("NEU"))
      {
      resultStack.add("NEU");
      }
    resultStack.add("AENDERUNG8");

    if (getBoolean("Q230.SOFORT", false))
      {
      formData.aendZugriffAb = "Ab sofort";
      formData.aendGueltig = "Sofort";
      }

    if (getBoolean("Q230.AB", false))
      {
      formData.aendZugriffAb = "Ab " + getString("Q230.AB.DATUM",  "");
      formData.aendGueltig = getString("Q230.AB.DATUM",  "");
      }

    Tupel stepdimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, step1);
    if (y + stepdimension.y_mm > 276)
      {
      appendPage();
      page++;
      copy("HEADER", page);
      copy("HEADER2", page);
      y = 30;
      }
    returnStack.push(aData);

    getJfpDynamicForms().objectReplace(objectReplaceSourceArea.RESOURCES, "A230",
                                       objectReplaceTargetArea.OBJECTS, "Q230");

    set("A230.TEXT", antwort);
    getJfpDynamicForms().objectCopy(objectCopySourceArea.RESOURCES, objectCopyTargetArea.OBJECTS, "",step1, "", page, x, y);

    if (step1.equalsIgnoreCase("Q240")) setFocus("Q240.TEXT");
    }


// ----------------------------------------------------------------------------
// Q270
// ----------------------------------------------------------------------------

  public void enterQ270__WEITER()
    {
    // Q270 handler: the confirmation box must be ticked before the flow continues with Q130 or
    // Q20.
    info ("Enter Hotspot Q270 - WEITER");

    PaehObjectData    aData  = new PaehObjectData();
    aData.frameName = "Q270";

    boolean           genehmigung = false;
    String            step1       = "";

    genehmigung = getBoolean("Q270.GENEHMIGUNG", false);
    String            antwort = "";

    if (genehmigung) antwort = "Die personelle ï¿½nderung wurde mit den zustï¿½ndigen Stellen und dem Vorgesetzten abgesprochen.";

    // Without confirmation nothing is pushed or drawn, and focus returns to the checkbox.
    if (!genehmigung)
      {
      JOptionPane.showMessageDialog(null, "Ohne Absprachen ist es leider nicht mï¿½glich eine personelle ï¿½nderung auf den Weg zu bringen.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
      setFocus("Q270.GENEHMIGUNG");
      return;
      }

    // Case-insensitive exact match on the first-step text; any other value, including the empty
    // initial one, continues with Q20.
    if (firstStep.equalsIgnoreCase("MA kommt neu zur OE"))
      step1 = "Q130";
    else
      step1 = "Q20";

    Tupel             dimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, "A270");
    Tupel             position  = getJfpDynamicForms().objectGetPosition(objectGetPositionArea.OBJECTS, "Q270");

    double            x         = position.x_mm;
    double            y         = position.y_mm + dimension.y_mm;

    // The saved state records GENEHMIGUNG as false regardless of what was ticked.
    aData.pushCheckbox("Q270.GENEHMIGUNG", false);
    aData.focusObject = "Q270.GENEHMIGUNG";
    aData.nPage = page;

    Tupel stepdimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, step1);
    if (y + stepdimension.y_mm > 276)
      {
      appendPage();
      page++;
      copy("HEADER", page);
      copy("HEADER2", page);
      y = 30;
      }
    returnStack.push(aData);

    getJfpDynamicForms().objectReplace(objectReplaceSourceArea.RESOURCES, "A270",
                                       objectReplaceTargetArea.OBJECTS, "Q270");

    set("A270.TEXT", antwort);
    getJfpDynamicForms().objectCopy(objectCopySourceArea.RESOURCES, objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

    // Focus moves to the first input of the step just copied.
    if (step1.equalsIgnoreCase("Q20")) setFocus("Q20.NACHNAME");
      if (step1.equalsIgnoreCase("Q130")) setFocus("Q130.NEIN");
    }

  }
