package de.belterix.jfp.kundenplugin.lramuc;

import de.belterix.jfp.plugin.JfpDynamicForms;
import de.belterix.jfp.plugin.PhaselisPlugin;
import java.util.LinkedList;
import java.util.Stack;
import javax.swing.JOptionPane;

/**
 * Plugin for a step-by-step form: each WEITER handler turns a question frame into its answer frame
 * and places the next question frame below it, starting a new page when the space runs out.
 */
public class Paeh extends PhaselisPlugin
{
    /**
     * One snapshot per completed question: field values, focus field and page. It is pushed only
     * after validation passes.
     */
    Stack<PaehObjectData>           returnStack = new Stack<PaehObjectData>();
    String                          firstStep = "";
    /**
     * Index of the current page. It only grows, by one per appendPage call in the handlers.
     */
    int                             page = 0;
    PaehResultData                  formData = new PaehResultData();
    /**
     * Result codes in the order the steps were completed. "NEU" is added at most once, while the
     * numbered codes are added on every successful step.
     */
    LinkedList<String>              resultStack = new LinkedList<String>();
    /**
     * Requires both room and phone. The fax is optional. The form data is cleared first, so a
     * rejected entry leaves the neu* fields empty.
     */
    public void                     enterQ90__WEITER()
    {
 info("Enter Hotspot Q90 - WEITER");
 formData.neuZimmer = "";
 formData.neuTelefon = "";
 formData.neuTelefax = "";
 
        PaehObjectData                          aData = new PaehObjectData();
        aData.frameName = "Q90";

        String                                  antwort = "";
        String                                  step1 = "";
        String
        
        errorMessage = "Sie haben kein";
        String                                  whatError = "";
        // The next question is Q245 only for this exact firstStep text (any letter case).
        // Otherwise it is Q30.
        if (firstStep.equalsIgnoreCase("MA kommt neu zur OE"))
            step1 = "Q245";
        if (step1.length() == 0)
            step1 = "Q30";
        antwort = getString("Q90.ZIMMER", "");

  
  // Builds the message from whichever fields are missing: "Sie haben keine Zimmernummer und kein
  // Telefon angegeben." if both are empty, "Sie haben kein Telefon angegeben." if only the phone
  // is empty.
  if ((getString("Q90.ZIMMER", "")).length() == 0)
   whatError += "e Zimmernummer";
  if ((getString("Q90.TELEFON", "")).length() == 0)
  {
      if (whatError.length() > 0)
        whatError += " und kein";
      whatError += " Telefon";
  }
  errorMessage += (whatError + " angegeben.");
  
        // The summary joins the values with ", ". For example, room 101, phone 1234 and fax 5678
        // give "101, 1234, 5678". An empty fax adds nothing.
        if ((antwort.length() != 0) && (getString("Q90.TELEFON", "")).length() > 0)
            antwort += ", ";
        antwort += getString("Q90.TELEFON", "");

        if (((getString("Q90.ZIMMER", "")).length() == 0) || ((getString("Q90.TELEFON", "")).length() == 0))
        {
         JOptionPane.showMessageDialog(null, errorMessage, "Personelle \u00ef\u00bf\u00bdnderungen",JOptionPane.INFORMATION_MESSAGE);
            setFocus("Q90.ZIMMER");
        }
        else
        {
            if ((antwort.length() != 0) && (getString("Q90.FAX", "")).length() > 0)
                antwort += ", ";
            antwort += getString("Q90.FAX", "");

            // Q90's position is read before Q90 is replaced. The next frame goes directly under
            // where A90 will end: y = Q90's top + A90's height.
            JfpDynamicForms.Tupel                 dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A90");
            JfpDynamicForms.Tupel                 position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q90");
            double                  x = position.x_mm;
            double                  y = position.y_mm + dimension.y_mm;
            aData.pushEditfield("Q90.ZIMMER", getString("Q90.ZIMMER", ""));
            aData.pushEditfield("Q90.TELEFON", getString("Q90.TELEFON", ""));
            aData.pushEditfield("Q90.FAX", getString("Q90.FAX", ""));
            aData.focusObject = "Q90.ZIMMER";
            // Records the page the question sat on, before any page break below.
            aData.nPage = page;
            
            if (!resultStack.contains("NEU")) 
      resultStack.add("NEU");
            resultStack.add("NEU7");
            formData.neuZimmer = getString("Q90.ZIMMER", "");
            formData.neuTelefon = getString("Q90.TELEFON", "");
            formData.neuTelefax = getString("Q90.FAX", "");
            
            // Wenn der reservierte Platz nicht mehr ausreicht, neue Seite anlegen.
            dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);
            // If the next frame would end below 276 mm, it goes onto a new page with both headers
            // copied, starting at 30 mm. The x position is kept.
            if ((y + dimension.y_mm) > 276.0)
            {
                appendPage();
                page++;
                copy("HEADER", page);
                copy("HEADER2", page);

                y = 30;
            }

            returnStack.push(aData);

            // A90 takes Q90's place, and its text then gets the summary.
            getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A90", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q90");
            set("A90.TEXT", antwort);

            getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);
            if (step1.equalsIgnoreCase("Q30"))
                setFocus("Q30.RECHNERNAME");
            if (step1.equalsIgnoreCase("Q245"))
                setFocus("Q245.MAILPOSTFACH");
        }
    }
    /**
     * Builds the organisation path from up to four levels, plus an optional Planstelle and a
     * Zeitarbeit note.
     */
    public void                     enterQ100__WEITER()
    {
 info("Enter Hotspot Q100 - WEITER");
 formData.neuSachgebiet = "";
 formData.neuPlanstelle = "";
 formData.neuZeitarbeit = "";
 
        PaehObjectData                          aData = new PaehObjectData();
        aData.frameName = "Q100";

        String                                  antwort = "";
        String                                  antwort1 = "";
        String                                  antwort2 = "";
        String                                  antwort3 = "";
        String                                  antwort35 = "";
        String                                  antwort4 = "";
        String                                  antwort5 = "";
        String                                  antwort6 = "";
        String                                  antwort7 = "";
        String                                  planstelle = "";
        String                                  step1 = "Q250";
        String                                  sachgebiet = "";
  
        boolean                 zeitarbeit = false;

        // For this firstStep text the next question is Q210 instead of Q250.
        if (firstStep.equalsIgnoreCase("Azubi/Praktikant/Anw\u00ef\u00bf\u00bdrter kommt neu zur OE"))
            step1 = "Q210";

  

            // "??" marks an unselected Geschaeftsbereich and " " marks an empty lower level. The
            // branches below compare against these defaults.
            antwort1 = getString("Q100.GESCHAEFTSBEREICH", "??");
            antwort2 = getString("Q100.REFERAT", " ");
            antwort3 = getString("Q100.FACHBEREICH", " ");
            antwort35 = getString("Q100.SACHGEBIET", " ");
            antwort4 = getString("Q100.PLANSTELLE.NUMMER1", "");
            antwort5 = getString("Q100.PLANSTELLE.NUMMER2", "");
            antwort6 = getString("Q100.PLANSTELLE.NUMMER3", "");
            antwort7 = getString("Q100.PLANSTELLE.NUMMER4", "");
            zeitarbeit = getBoolean("Q100.ZEITARBEIT", false);

            if (antwort1.equalsIgnoreCase("??"))
            {
    JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle \u00ef\u00bf\u00bdnderungen",JOptionPane.INFORMATION_MESSAGE);
                setFocus("Q100.GESCHAEFTSBEREICH");
            }
            else
            {

                // A Planstelle is taken only when all four parts are filled, formatted like "12
                // 345-6-7". If the first part is filled but any other is empty, the method returns
                // without a message and without changing the page.
                if (antwort4.length() > 0)
                {
                    if ((antwort5.length() == 0) || (antwort6.length() == 0) || (antwort7.length() == 0))
                    {
                        return;
                    }
                    else planstelle = antwort4 + " " + antwort5 + "-" + antwort6 + "-" + antwort7;
                }


                // At most one branch matches, and it picks the deepest filled level. For example,
                // 1 and 2 with nothing below give "Referat 1.2" and sachgebiet "1.2". A Sachgebiet
                // without a Fachbereich is ignored. A Fachbereich without a Referat matches no
                // branch, which leaves the summary and sachgebiet empty.
                if (antwort2.equalsIgnoreCase(" ") && antwort3.equalsIgnoreCase(" "))
                {
                    antwort = "Gesch\u00ef\u00bf\u00bdftsbbereich " + antwort1;
                    sachgebiet = antwort1;
                }

                if (!antwort2.equalsIgnoreCase(" ") && antwort3.equalsIgnoreCase(" "))
                {
                    antwort = "Referat " + antwort1 + "." + antwort2;
                    sachgebiet = antwort1 + "." + antwort2;
                }

                if (!antwort2.equalsIgnoreCase(" ") && !antwort3.equalsIgnoreCase(" ") && antwort35.equalsIgnoreCase(" "))
                {
                    antwort = "Fachbereich " + antwort1 + "." + antwort2 + "." + antwort3;
                    sachgebiet = antwort1 + "." + antwort2 + "." + antwort3;
                }

                if (!antwort2.equalsIgnoreCase(" ") && !antwort3.equalsIgnoreCase(" ") && !antwort35.equalsIgnoreCase(" "))
                {
                    antwort = "Sachgebiet " + antwort1 + "." + antwort2 + "." + antwort3 + "." + antwort35;
                    sachgebiet = antwort1 + "." + antwort2 + "." + antwort3 + "." + antwort35;
                }

                if (planstelle.length() > 0)
                    antwort += (", Planstelle " + planstelle);
                if (zeitarbeit)
                    antwort += ", Zeitarbeit";

                // Position for the next frame: under where A100 will end, computed before Q100 is
                // replaced.
                JfpDynamicForms.Tupel                 dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A100");
                JfpDynamicForms.Tupel                 position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q100");
                double                  x = position.x_mm;
                double                  y = position.y_mm + dimension.y_mm;
                aData.pushEditfield("Q100.GESCHAEFTSBEREICH", antwort1);
                aData.pushEditfield("Q100.REFERAT", antwort2);
                aData.pushEditfield("Q100.FACHBEREICH", antwort3);
                aData.pushEditfield("Q100.SACHGEBIET", antwort35);
                aData.pushEditfield("Q100.PLANSTELLE.NUMMER1", antwort4);
                aData.pushEditfield("Q100.PLANSTELLE.NUMMER2", antwort5);
                aData.pushEditfield("Q100.PLANSTELLE.NUMMER3", antwort6);
                aData.pushEditfield("Q100.PLANSTELLE.NUMMER4", antwort7);
                aData.pushCheckbox("Q100.ZEITARBEIT", false);
                aData.focusObject = "Q100.ABTEILUNG";
                aData.nPage = page;
                
                if (!resultStack.contains("NEU")) 
      resultStack.add("NEU");
                resultStack.add("NEU3");
                if (sachgebiet.length() > 0)
                    formData.neuSachgebiet = sachgebiet;
                if (planstelle.length() > 0)
                    formData.neuPlanstelle = planstelle;
                if (zeitarbeit)
                    formData.neuZeitarbeit = "Zeitarbeit";

    // Wenn der reservierte Platz nicht mehr ausreicht, neue Seite anlegen.
                dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);
                if ((y + dimension.y_mm) > 276.0)
                {
                    appendPage();
                    page++;
                    copy("HEADER", page);
                    copy("HEADER2", page);

                    y = 30;
                }

                returnStack.push(aData);

                getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A100", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q100");
                set("A100.TEXT", antwort);

                getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);
                if (step1.equalsIgnoreCase("Q250"))
                    setFocus("Q250.DIENSTLEISTUNGEN");
                if (step1.equalsIgnoreCase("Q210"))
                    setFocus("Q210.DATUMVON");
            }
    }

    /**
     * Moves focus to the next Planstelle part when this one reaches exactly 2 characters. The
     * following handlers do the same at 3 and 1 characters.
     */
    public void changeQ100__PLANSTELLE__NUMMER1()
    {
        String                  value = getString("Q100.PLANSTELLE.NUMMER1", "");
        if (value.length() == 2)
            setFocus("Q100.PLANSTELLE.NUMMER2");
    }

    public void changeQ100__PLANSTELLE__NUMMER2()
    {
        String                  value = getString("Q100.PLANSTELLE.NUMMER2", "");
        if (value.length() == 3)
            setFocus("Q100.PLANSTELLE.NUMMER3");
    }

    public void changeQ100__PLANSTELLE__NUMMER3()
    {
        String                  value = getString("Q100.PLANSTELLE.NUMMER3", "");
        if (value.length() == 1)
            setFocus("Q100.PLANSTELLE.NUMMER4");
    }

    public void enterQ110__WEITER()
    {
 info("Enter Hotspot Q110 - WEITER");
 formData.aendAbmeldung = "";
 
        PaehObjectData                          aData = new PaehObjectData();
        aData.frameName = "Q110";
        String                                  antwort = "";
        String                                  step1 = "Q120";

        // If several boxes are ticked, the highest-numbered one decides the text.
        if (getBoolean("Q110.CHECKBOX1", false))
            antwort = "Komplettes Ausscheiden";
        if (getBoolean("Q110.CHECKBOX2", false))
            antwort = "Wechsel in eine andere OE";
        if (getBoolean("Q110.CHECKBOX3", false))
            antwort = "Mutterschutz";
        if (getBoolean("Q110.CHECKBOX4", false))
            antwort = "Elternzeit / Erziehungsurlaub";
        if (getBoolean("Q110.CHECKBOX5", false))
            antwort = "Sonderurlaub";

        if (antwort.length() == 0)
        {
            JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle \u00ef\u00bf\u00bdnderungen",JOptionPane.INFORMATION_MESSAGE);
            setFocus("Q110.CHECKBOX1");
        }
        else
        {

            JfpDynamicForms.Tupel                 dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A110");
            JfpDynamicForms.Tupel                 position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q110");
            double                  x = position.x_mm;
            double                  y = position.y_mm + dimension.y_mm;
            aData.pushCheckbox("Q110.CHECKBOX1", getBoolean("Q110.CHECKBOX1", false));
            aData.pushCheckbox("Q110.CHECKBOX2", getBoolean("Q110.CHECKBOX2", false));
            aData.pushCheckbox("Q110.CHECKBOX3", getBoolean("Q110.CHECKBOX3", false));
            aData.pushCheckbox("Q110.CHECKBOX4", getBoolean("Q110.CHECKBOX4", false));
            aData.pushCheckbox("Q110.CHECKBOX5", getBoolean("Q110.CHECKBOX5", false));
            aData.focusObject = "Q110.CHECKBOX1";
            aData.nPage = page;
            
            // Added on every successful pass, with no duplicate check.
            resultStack.add("AENDERUNG2");
            if (antwort.length() > 0)
                formData.aendAbmeldung = antwort;

            // Wenn der reservierte Platz nicht mehr ausreicht, neue Seite anlegen.
            dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);
            if ((y + dimension.y_mm) > 276.0)
            {
                appendPage();
                page++;
                copy("HEADER", page);
                copy("HEADER2", page);

                y = 30;
            }

            returnStack.push(aData);

            getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A110", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q110");
            set("A110.TEXT", antwort);
            getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);
            if (step1.equalsIgnoreCase("Q120"))
                setFocus("Q120.FUNKTION1.AUSWAHL");
        }
    }
}
