package de.belterix.jfp.kundenplugin.lramuc;

import de.belterix.jfp.plugin.JfpDynamicForms;
import de.belterix.jfp.plugin.PhaselisPlugin;
import java.util.LinkedList;
import java.util.Stack;
import javax.swing.JOptionPane;

/**
 * Form-step handlers that read the user's input, validate it, record it in the form data
 * and copy the next step's objects onto the page.
 */
public class Paeh extends PhaselisPlugin
{

   /**
    * Stack mit allen aufgelaufenen Informationen für Daten fester Frames
    */
   Stack<PaehObjectData> returnStack = new Stack<>();

   /**
    * Erster Schritt des Workflows gewählt
    */
   String firstStep = "";

   /**
    * Aktuelle Seite
    */
   int page = 0;

   /**
    * Daten, die zu ergebnis in Daten überführt werden
    */
   PaehResultData formData = new PaehResultData();

   /**
    * Liste aller gesammelten Vorgänge
    */
   LinkedList<String> resultStack = new LinkedList<>();

   /**
    * Hotspot-Aktion für Q30.WEITER
*/
   public void enterQ30__WEITER()
   {
      // This step validates the computer name, records it, turns the Q30 frame into the A30 answer
      // and places the next frame below it. Q151 follows when firstStep matches the compared
      // choice, case-insensitive; otherwise Q260 follows.
      String antwort = "";
      String step1 = "Q260";
      // This is cleared before validation, so a rejected attempt leaves maRechner empty rather
      // than holding an earlier answer.
      formData.maRechner = "";

      info("Enter Hotspot Q30 - WEITER");
      PaehObjectData aData = new PaehObjectData();
      aData.frameName = "Q30";

      antwort = getString("Q30.RECHNERNAME", "");
      // On empty input nothing is pushed, replaced or copied, and focus returns to the field.
      if (antwort.length() == 0)
      {
         JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
         setFocus("Q30.RECHNERNAME");
         return;
      }
      if (firstStep.equalsIgnoreCase("MA verlï¿½sst die OE"))
      {
         step1 = "Q151";
      }

      JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A30");
      // Q30's position is read before objectReplace below puts A30 in its place.
      JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q30");
      double x = position.x_mm;
      // The next frame starts where the answer frame ends: y is Q30's top plus A30's height, in
      // millimetres.
      double y = position.y_mm + dimension.y_mm;

      aData.pushEditfield("Q30.RECHNERNAME", antwort);
      aData.focusObject = "Q30.RECHNERNAME";
      // nPage is taken before any page break, so it names the page holding the answered frame, not
      // the page the next frame goes to.
      aData.nPage = page;
      formData.maRechner = antwort;

      JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);
      // If the next frame's bottom would pass 276 mm, a page is appended with both headers and the
      // next frame starts at y = 30. Example: Q30 at 200 mm with a 20 mm A30 gives y = 220; a 60
      // mm Q260 would end at 280 and so moves to the new page.
      if (y + stepdimension.y_mm > 276)
      {
         appendPage();
         page++;
         copy("HEADER", page);
         copy("HEADER2", page);
         y = 30;
      }
      // The entry is pushed only after validation passed, one entry per answered frame.
      returnStack.push(aData);

      getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A30", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q30");
      set("A30.TEXT", antwort);

      getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

      // Fokussteuerung
      if (step1.equalsIgnoreCase("Q260"))
      {
         // Focus is set after objectCopy, since the target field arrives with the copied frame.
         setFocus("Q260.ZEILE1");
      }
      if (step1.equalsIgnoreCase("Q151"))
      {
         setFocus("Q151.NEIN");
      }
   }

   /**
    * Hotspot-Aktion für Q40.WEITER
*/
   public void enterQ40__WEITER()
   {
      // This follows the same sequence as Q30 for the surname and always continues with Q30.
      String antwort = "";
      String step1 = "Q30";
      formData.neuNachname = "";

      info("Enter Hotspot Q40 - WEITER");
      PaehObjectData aData = new PaehObjectData();
      aData.frameName = "Q40";

      antwort = getString("Q40.NACHNAME", "");
      if (antwort.length() == 0)
      {
         JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
         setFocus("Q40.NACHNAME");
         return;
      }

      JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A40");
      JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q40");
      double x = position.x_mm;
      double y = position.y_mm + dimension.y_mm;

      aData.pushEditfield("Q40.NACHNAME", antwort);
      aData.focusObject = "Q40.NACHNAME";
      aData.nPage = page;

      // These codes are added without a contains check, unlike in Q50 and Q71.
      resultStack.add("NEU");
      resultStack.add("NEU2");
      formData.neuNachname = antwort;

      JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);
      if (y + stepdimension.y_mm > 276)
      {
         appendPage();
         page++;
         copy("HEADER", page);
         copy("HEADER2", page);
         y = 30;
      }
      returnStack.push(aData);

      getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A40", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q40");
      set("A40.TEXT", antwort);

      getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

      // Fokussteuerung
      setFocus("Q30.RECHNERNAME");
   }

   /**
    * Hotspot-Aktion für Q50.WEITER
*/
   public void enterQ50__WEITER()
   {
      String antwort = "";
      String antwort1 = "";
      String antwort2 = "";
      String step1 = "";
      formData.neuBFunktion = "";

      info("Enter Hotspot Q50 - WEITER");
      // Q71 follows only when firstStep matches the compared choice, case-insensitive. Any other
      // firstStep, including the empty default, leads to Q260.
      if (firstStep.equalsIgnoreCase("MA kommt neu zur OE"))
      {
         step1 = "Q71";
      }
      if (step1.length() == 0)
      {
         step1 = "Q260";
      }
      PaehObjectData aData = new PaehObjectData();
      aData.frameName = "Q50";

      antwort1 = getString("Q50.FUNKTION1", "- Bitte auswï¿½hlen -");
      antwort2 = getString("Q50.FUNKTION2", "- Bitte auswï¿½hlen -");
      // The placeholder counts as no selection. Two selections are joined by CRLF, and a single
      // one stands alone: "A" and "B" give "A\r\nB", while only "B" gives "B".
      if (!antwort1.equalsIgnoreCase("- Bitte auswï¿½hlen -"))
      {
         antwort = antwort1;
      }
      if (!antwort2.equalsIgnoreCase("- Bitte auswï¿½hlen -"))
      {
         if (antwort.length() > 0)
         {
            antwort += "\r\n";
         }
         antwort += antwort2;
      }

      // There is no emptiness check here. An answer with no selection still replaces the frame and
      // moves on, with an empty A50 text.
      JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A50");
      JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q50");
      double x = position.x_mm;
      double y = position.y_mm + dimension.y_mm;

      aData.pushEditfield("Q50.FUNKTION1", antwort1);
      aData.pushEditfield("Q50.FUNKTION2", antwort2);
      aData.focusObject = "Q50.FUNKTION1";
      aData.nPage = page;

      // Result codes and neuBFunktion are set only when at least one function was chosen. The
      // contains check keeps NEU from appearing twice when Q40 or Q71 already added it.
      if (antwort.length() > 0)
      {
         if (!resultStack.contains("NEU"))
         {
            resultStack.add("NEU");
         }
         resultStack.add("NEU4");
         formData.neuBFunktion = antwort;
      }

      JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);
      if (y + stepdimension.y_mm > 276)
      {
         appendPage();
         page++;
         copy("HEADER", page);
         copy("HEADER2", page);
         y = 30;
      }
      returnStack.push(aData);

      getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A50", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q50");
      set("A50.TEXT", antwort);

      getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

      // Fokussteuerung
      if (step1.equalsIgnoreCase("Q260"))
      {
         setFocus("Q260.ZEILE1");
      }
      if (step1.equalsIgnoreCase("Q71"))
      {
         setFocus("Q71.VOLLZEIT");
      }
   }

   /**
    * Hotspot-Aktion für Q50.FUNKTION1
*/
   public void changeQ50__FUNKTION1()
   {
      // FUNKTION2 is active only while FUNKTION1 holds a real selection; going back to the
      // placeholder deactivates it.
      String objectName = "Q50.FUNKTION1";

      String auswahl = getString(objectName, "- Bitte auswï¿½hlen" + " -");
      if (auswahl.equalsIgnoreCase("- Bitte auswï¿½hlen" + " -"))
      {
         deactivate("Q50.FUNKTION2");
      }
      else
      {
         activate("Q50.FUNKTION2");
      }
   }

   /**
    * Hotspot-Aktion für Q60.WEITER
*/
   public void enterQ60__WEITER()
   {
      formData.aendGueltig = "";
      info("Enter Hotspot Q60 - WEITER");
      PaehObjectData aData = new PaehObjectData();
      aData.frameName = "Q60";

      String antwort = "";
      String step1 = "Q70";

      antwort = getString("Q60.DATUM", "");
      if (antwort.length() == 0)
      {
         JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
         setFocus("Q60.DATUM");
         return;
      }

      JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A60");
      JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q60");
      double x = position.x_mm;
      double y = position.y_mm + dimension.y_mm;

      aData.pushEditfield("Q60.DATUM", antwort);
      aData.focusObject = "Q60.DATUM";
      aData.nPage = page;

      formData.aendGueltig = antwort;

      JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);
      if (y + stepdimension.y_mm > 276)
      {
         appendPage();
         page++;
         copy("HEADER", page);
         copy("HEADER2", page);
         y = 30;
      }
      returnStack.push(aData);

      getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A60", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q60");
      set("A60.TEXT", antwort);

      getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

      // Fokussteuerung
      setFocus("Q70.JA");
   }

   /**
    * Hotspot-Aktion für Q260.WEITER
*/
   public void enterQ260__WEITER()
   {
      formData.tuerschild1 = "";
      formData.tuerschild2 = "";
      formData.tuerschild3 = "";
      formData.tuerschild4 = "";
      formData.tuerschild5 = "";
      formData.tuerschild6 = "";

      info("Enter Hotspot Q260 - WEITER");
      PaehObjectData aData = new PaehObjectData();
      aData.frameName = "Q260";

      String antwort = "";
      String step1 = "Q60";
      boolean filled = false;
      // The check passes when at least one of the six lines has text.
      if ((getString("Q260.ZEILE1", "").length() == 0) && (getString("Q260.ZEILE2", "").length() == 0) && (getString("Q260.ZEILE3", "").length() == 0)
         && (getString("Q260.ZEILE4", "").length() == 0) && (getString("Q260.ZEILE5", "").length() == 0) && (getString("Q260.ZEILE6", "").length() == 0))
      {
      }
      else
      {
         filled = true;
      }
      if (!filled)
      {
         JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
         setFocus("Q260.ZEILE1");
         return;
      }

      // All six lines are joined by CRLF, empty ones included, so each line keeps its position. If
      // only line 1 holds "X", the text is "X" followed by five CRLFs.
      antwort = getString("Q260.ZEILE1", "");
      antwort += "\r\n" + getString("Q260.ZEILE2", "");
      antwort += "\r\n" + getString("Q260.ZEILE3", "");
      antwort += "\r\n" + getString("Q260.ZEILE4", "");
      antwort += "\r\n" + getString("Q260.ZEILE5", "");
      antwort += "\r\n" + getString("Q260.ZEILE6", "");

      JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A260");
      JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q260");
      double x = position.x_mm;
      double y = position.y_mm + dimension.y_mm;

      // Only non-empty lines go into the stack entry.
      if (getString("Q260.ZEILE1", "").length() != 0)
      {
         aData.pushEditfield("Q260.ZEILE1", getString("Q260.ZEILE1", ""));
      }
      if (getString("Q260.ZEILE2", "").length() != 0)
      {
         aData.pushEditfield("Q260.ZEILE2", getString("Q260.ZEILE2", ""));
      }
      if (getString("Q260.ZEILE3", "").length() != 0)
      {
         aData.pushEditfield("Q260.ZEILE3", getString("Q260.ZEILE3", ""));
      }
      if (getString("Q260.ZEILE4", "").length() != 0)
      {
         aData.pushEditfield("Q260.ZEILE4", getString("Q260.ZEILE4", ""));
      }
      if (getString("Q260.ZEILE5", "").length() != 0)
      {
         aData.pushEditfield("Q260.ZEILE5", getString("Q260.ZEILE5", ""));
      }
      if (getString("Q260.ZEILE6", "").length() != 0)
      {
         aData.pushEditfield("Q260.ZEILE6", getString("Q260.ZEILE6", ""));
      }
      aData.focusObject = "Q260.ZEILE1";
      aData.nPage = page;

      // The formData fields take all six lines, with empty ones as empty strings.
      resultStack.add("TUERSCHILD");
      formData.tuerschild1 = getString("Q260.ZEILE1", "");
      formData.tuerschild2 = getString("Q260.ZEILE2", "");
      formData.tuerschild3 = getString("Q260.ZEILE3", "");
      formData.tuerschild4 = getString("Q260.ZEILE4", "");
      formData.tuerschild5 = getString("Q260.ZEILE5", "");
      formData.tuerschild6 = getString("Q260.ZEILE6", "");

      JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);
      if (y + stepdimension.y_mm > 276)
      {
         appendPage();
         page++;
         copy("HEADER", page);
         copy("HEADER2", page);
         y = 30;
      }
      returnStack.push(aData);

      getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A260", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q260");
      set("A260.TEXT", antwort);

      getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

      // Fokussteuerung
      setFocus("Q60.DATUM");
   }

   /**
    * Hotspot-Aktion für Q70.WEITER
*/
   public void enterQ70__WEITER()
   {
      info("Enter Hotspot Q70 - WEITER");
      formData.vorgesetzter = "";
      PaehObjectData aData = new PaehObjectData();
      aData.frameName = "Q70";

      String antwort = "";
      // NEIN with a surname overrides Ja. NEIN without a surname and JA unchecked leaves the
      // answer empty, and the step is rejected.
      if (getBoolean("Q70.JA", false))
      {
         antwort = "Ja";
      }
      if (getBoolean("Q70.NEIN", false) && (getString("Q70.NACHNAME", "").length() > 0))
      {
         antwort = "Nein, sondern " + getString("Q70.NACHNAME", "");
      }

      if (antwort.length() == 0)
      {
         JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
         setFocus("Q70.JA");
         return;
      }

      JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A70");
      JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q70");
      double x = position.x_mm;
      double y = position.y_mm + dimension.y_mm;

      aData.pushCheckbox("Q70.JA", getBoolean("Q70.JA", false));
      aData.pushCheckbox("Q70.NEIN", getBoolean("Q70.NEIN", false));
      aData.pushEditfield("Q70.NACHNAME", getString("Q70.NACHNAME", ""));
      aData.focusObject = "Q70.JA";
      aData.nPage = page;

      resultStack.add("VORGESETZTER");
      // vorgesetzter is filled only when NEIN is checked; with Ja it stays empty.
      if (getBoolean("Q70.NEIN", false))
      {
         formData.vorgesetzter = getString("Q70.NACHNAME", "");
      }

      // The BUTTON resource is placed instead of another question frame, and its height is what
      // the page-break check uses.
      JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "BUTTON");
      if (y + stepdimension.y_mm > 276)
      {
         appendPage();
         page++;
         copy("HEADER", page);
         copy("HEADER2", page);
         y = 30;
      }
      returnStack.push(aData);

      getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A70", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q70");
      set("A70.TEXT", antwort);

      getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", "BUTTON", "", page, x, y);

      // Fokussteuerung
      setFocus("BUTTON.EXCLAMATIONMARK");
   }

   /**
    * Hotspot-Aktion für Q71.WEITER
*/
   public void enterQ71__WEITER()
   {
      info("Enter Hotspot Q71 - WEITER");
      formData.neuArbeitszeit = "";
      PaehObjectData aData = new PaehObjectData();
      aData.frameName = "Q71";

      String antwort = "";
      String step1 = "Q90";
      // Teilzeit with hours overrides Vollzeit: 20 hours gives "Teilzeit, 20 Stunde / Woche".
      // Teilzeit without hours and Vollzeit unchecked is rejected.
      if (getBoolean("Q71.VOLLZEIT", false))
      {
         antwort = "Vollzeit";
      }
      if (getBoolean("Q71.TEILZEIT", false) && (getString("Q71.STUNDEN", "").length() > 0))
      {
         antwort = "Teilzeit, " + getString("Q71.STUNDEN", "") + " Stunde / Woche";
      }

      if (antwort.length() == 0)
      {
         JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
         setFocus("Q71.VOLLZEIT");
         return;
      }

      JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A71");
      JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q71");
      double x = position.x_mm;
      double y = position.y_mm + dimension.y_mm;

      aData.pushCheckbox("Q71.VOLLZEIT", getBoolean("Q71.VOLLZEIT", false));
      aData.pushCheckbox("Q71.TEILZEIT", getBoolean("Q71.TEILZEIT", false));
      aData.pushEditfield("Q71.STUNDEN", getString("Q71.STUNDEN", ""));
      aData.focusObject = "Q71.VOLLZEIT";
      aData.nPage = page;

      // Each of these codes is added at most once.
      if (!resultStack.contains("NEU"))
      {
         resultStack.add("NEU");
      }
      if (!resultStack.contains("NEU6"))
      {
         resultStack.add("NEU6");
      }
      // formData takes only the hours with the suffix, e.g. "20 Stunde / Woche", without the
      // "Teilzeit, " prefix. When VOLLZEIT is checked, "Vollzeit" is stored.
      if (getBoolean("Q71.VOLLZEIT", false))
      {
         formData.neuArbeitszeit = "Vollzeit";
      }
      else
      {
         formData.neuArbeitszeit = getString("Q71.STUNDEN", "") + " Stunde / Woche";
      }

      JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);
      if (y + stepdimension.y_mm > 276)
      {
         appendPage();
         page++;
         copy("HEADER", page);
         copy("HEADER2", page);
         y = 30;
      }
      returnStack.push(aData);

      getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A71", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q71");
      set("A71.TEXT", antwort);

      getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

      // Fokussteuerung
      if (step1.equalsIgnoreCase("Q90"))
      {
         setFocus("Q90.ZIMMER");
      }
   }

}
