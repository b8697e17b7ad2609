package de.belterix.jfp.kundenplugin.lramuc;

import de.belterix.jfp.plugin.JfpDynamicForms;
import de.belterix.jfp.plugin.PhaselisPlugin;
import java.util.LinkedList;
import java.util.Stack;
import javax.swing.JOptionPane;

/**
 * Hotspot handlers for frames Q83 and Q84. Each WEITER step validates, saves its fields on
 * returnStack, replaces the question frame with its answer block and places the next frame below
 * it. page counts appended pages from 0. The handlers share firstStep, resultStack and formData.
 */
public class Paeh extends PhaselisPlugin
{
    /* Seitenzeiger */
    int page = 0;

    /* Dieser Stack wird benützt um den Vorgängerzustand wiederherstellen zu können */
    Stack<PaehObjectData> returnStack = new Stack<PaehObjectData>();

    /* Hier landet das, was als erster Schritt ausgewählt wurde */
    String firstStep = "";

    /* Hiermit merken wir uns, welche weiteren Masken aufgerufen werden sollen. */
    LinkedList<String> resultStack = new LinkedList<String>();

    /* Hiermit merken wir uns den Inhalt der Felder, die auf den nachfolgenden Formularen ausgefüllt werden */
    PaehResultData formData = new PaehResultData();

    /* Hotspot WEITER auf Q83 */
    public void enterQ83__WEITER()
    {
        // Does nothing to state when validation fails. The return happens before anything is
        // pushed, replaced or copied.
        info("Enter Hotspot Q83 - WEITER");

        PaehObjectData aData = new PaehObjectData();
        aData.frameName = "Q83";

        String antwort = "";
        String step1 = "";

        // JA is checked first. In the NEIN block, step1 falls back to Q90 only if neither
        // firstStep match nor JA has set it. If both boxes are ticked and firstStep matches
        // neither literal, the answer stays "Ja" with step1 Q84.
        if (getBoolean("Q83.JA", false))
        {
            antwort = "Ja";
            step1 = "Q84";
        }
        if (getBoolean("Q83.NEIN", false))
        {
            if (firstStep.equalsIgnoreCase("\u00ef\u00bf\u00bdnderung von leitenden Funktion/en"))
            {
                antwort = "Nein";
                step1 = "Q260";
            }
            if (firstStep.equalsIgnoreCase("MA kommt neu zur OE"))
            {
                antwort = "Nein";
                step1 = "Q50";
            }
            if (step1.length() == 0)
            {
                antwort = "Nein";
                step1 = "Q90";
            }
        }

        // Neither box ticked leaves antwort empty, so the user is told and focus goes back to
        // Q83.JA.
        if (antwort.length() == 0)
        {
            JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle \u00ef\u00bf\u00bdnderungen", JOptionPane.INFORMATION_MESSAGE);
            setFocus("Q83.JA");
            return;
        }

        /* Neue Orte berechnen */
        JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A83");
        // Position and size are read before Q83 is replaced, so x and y come from the Q83 frame.
        // The next frame goes at Q83's top plus the height of A83, e.g. 120 + 15 = 135 mm.
        JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q83");
        double x = position.x_mm;
        double y = position.y_mm + dimension.y_mm;

        /* push fields */
        aData.pushCheckbox("Q83.JA", getBoolean("Q83.JA", false));
        aData.pushCheckbox("Q83.NEIN", getBoolean("Q83.NEIN", false));

        /* Merke Fokus und Seite */
        aData.focusObject = "Q83.NEIN";
        // nPage is taken before any page break below, so it holds the page the answered frame is
        // on, not the page of the next frame.
        aData.nPage = page;

        /* Gibt es Seitenumbruch? */
        JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);
        // The next frame must end by 276 mm. For example, 250 + 40 = 290 is over that limit, so a
        // page is appended and the frame starts at 30 mm under the copied headers.
        if (y + stepdimension.y_mm > 276)
        {
            appendPage();
            page++;
            // Headers are copied after page++ so they land on the new page.
            copy("HEADER", page);
            copy("HEADER2", page);
            /* Standard-y-Wert nach Header */
            y = 30;
        }

        /* Stack merken */
        returnStack.push(aData);

        /* text in Zielobjekt fuellen */
        getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A83", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q83");

        /* Objektname vorbelegen */
        set("A83.TEXT", antwort);

        /* Objekt kopieren */
        getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

        /* Fokus setzen */
        if (step1.equalsIgnoreCase("Q84"))
        {
            // Q84 can only follow from Q83, so only this handler focuses it.
            setFocus("Q84.FUNKTION1");
        }
        if (step1.equalsIgnoreCase("Q90"))
        {
            setFocus("Q90.ZIMMER");
        }
        if (step1.equalsIgnoreCase("Q260"))
        {
            setFocus("Q260.ZEILE1");
        }
        if (step1.equalsIgnoreCase("Q50"))
        {
            setFocus("Q50.FUNKTION1");
        }
    }

    /* Hotspot WEITER auf Q84 */
    public void enterQ84__WEITER()
    {
        info("Enter Hotspot Q84 - WEITER");

        // All ten slots are cleared first, so a slot left empty on this pass keeps no value from
        // an earlier pass. This also happens when validation fails below.
        formData.neuFunktion1 = "";
        formData.neuFunktion1OE = "";
        formData.neuFunktion2 = "";
        formData.neuFunktion2OE = "";
        formData.neuFunktion3 = "";
        formData.neuFunktion3OE = "";
        formData.neuFunktion4 = "";
        formData.neuFunktion4OE = "";
        formData.neuFunktion5 = "";
        formData.neuFunktion5OE = "";


        PaehObjectData aData = new PaehObjectData();
        boolean allright = true;
        aData.frameName = "Q84";

        String antwort = "";
        String antwort1 = "";
        String antwort2 = "";
        String antwort3 = "";
        String antwort4 = "";
        String antwort5 = "";

        String step1 = "";
        String sg1 = "";
        String sg2 = "";
        String sg3 = "";
        String sg4 = "";
        String sg5 = "";

        // The next frame depends only on firstStep, with Q90 as the fallback. This is the same
        // choice as the NEIN branch of Q83.
        if (firstStep.equalsIgnoreCase("\u00ef\u00bf\u00bdnderung von leitenden Funktion/en"))
        {
            step1 = "Q260";
        }
        if (firstStep.equalsIgnoreCase("MA kommt neu zur OE"))
        {
            step1 = "Q50";
        }
        if (step1.length() == 0)
        {
            step1 = "Q90";
        }

        // The placeholder text counts as "nothing selected" for every dropdown.
        antwort1 = getString("Q84.FUNKTION1", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort2 = getString("Q84.FUNKTION2", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort3 = getString("Q84.FUNKTION3", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort4 = getString("Q84.FUNKTION4", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort5 = getString("Q84.FUNKTION5", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");

        if (!antwort1.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -"))
        {
            // A selected function needs a GESCHAEFTSBEREICH, and "??" means none was given. The
            // slot is blanked and checking goes on, so all five are checked before the single
            // message.
            if (getString("Q84.FUNKTION1.GESCHAEFTSBEREICH", "??").equalsIgnoreCase("??"))
            {
                antwort1 = "";
                allright = false;
            }
            else
            {
                // Non-blank parts are joined with dots and blank parts are skipped. For example,
                // 3, " ", 4, 1 gives "3.4.1".
                sg1 = getString("Q84.FUNKTION1.GESCHAEFTSBEREICH", "??");
                if (!getString("Q84.FUNKTION1.REFERAT", " ").equalsIgnoreCase(" "))
                {
                    sg1 += "." + getString("Q84.FUNKTION1.REFERAT", " ");
                }
                if (!getString("Q84.FUNKTION1.FACHBEREICH", " ").equalsIgnoreCase(" "))
                {
                    sg1 += "." + getString("Q84.FUNKTION1.FACHBEREICH", " ");
                }
                if (!getString("Q84.FUNKTION1.SACHGEBIET", " ").equalsIgnoreCase(" "))
                {
                    sg1 += "." + getString("Q84.FUNKTION1.SACHGEBIET", " ");
                }

                // Each slot adds "function, OE". Only later slots prefix CRLF, and only when text
                // already exists, so skipped slots leave no empty lines. For example, slots 1 and
                // 3 give "F1, 3.4\r\nF3, 5".
                antwort += antwort1 + ", " + sg1;
            }
        }
        else
        {
            antwort1 = "";
        }
        if (!antwort2.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -"))
        {
            if (getString("Q84.FUNKTION2.GESCHAEFTSBEREICH", "??").equalsIgnoreCase("??"))
            {
                antwort2 = "";
                allright = false;
            }
            else
            {
                sg2 = getString("Q84.FUNKTION2.GESCHAEFTSBEREICH", "??");
                if (!getString("Q84.FUNKTION2.REFERAT", " ").equalsIgnoreCase(" "))
                {
                    sg2 += "." + getString("Q84.FUNKTION2.REFERAT", " ");
                }
                if (!getString("Q84.FUNKTION2.FACHBEREICH", " ").equalsIgnoreCase(" "))
                {
                    sg2 += "." + getString("Q84.FUNKTION2.FACHBEREICH", " ");
                }
                if (!getString("Q84.FUNKTION2.SACHGEBIET", " ").equalsIgnoreCase(" "))
                {
                    sg2 += "." + getString("Q84.FUNKTION2.SACHGEBIET", " ");
                }
                
                if (antwort.length() > 0)
                {
                    antwort += "\r\n";
                }
                antwort += antwort2 + ", " + sg2;
            }
        }
        else
        {
            antwort2 = "";
        }

        if (!antwort3.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -"))
        {
            if (getString("Q84.FUNKTION3.GESCHAEFTSBEREICH", "??").equalsIgnoreCase("??"))
            {
                antwort3 = "";
                allright = false;
            }
            else
            {
                sg3 = getString("Q84.FUNKTION3.GESCHAEFTSBEREICH", "??");
                if (!getString("Q84.FUNKTION3.REFERAT", " ").equalsIgnoreCase(" "))
                {
                    sg3 += "." + getString("Q84.FUNKTION3.REFERAT", " ");
                }
                if (!getString("Q84.FUNKTION3.FACHBEREICH", " ").equalsIgnoreCase(" "))
                {
                    sg3 += "." + getString("Q84.FUNKTION3.FACHBEREICH", " ");
                }
                if (!getString("Q84.FUNKTION3.SACHGEBIET", " ").equalsIgnoreCase(" "))
                {
                    sg3 += "." + getString("Q84.FUNKTION3.SACHGEBIET", " ");
                }
                
                if (antwort.length() > 0)
                {
                    antwort += "\r\n";
                }
                antwort += antwort3 + ", " + sg3;
            }
        }
        else
        {
            antwort3 = "";
        }

        if (!antwort4.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -"))
        {
            if (getString("Q84.FUNKTION4.GESCHAEFTSBEREICH", "??").equalsIgnoreCase("??"))
            {
                antwort4 = "";
                allright = false;
            }
            else
            {
                sg4 = getString("Q84.FUNKTION4.GESCHAEFTSBEREICH", "??");
                if (!getString("Q84.FUNKTION4.REFERAT", " ").equalsIgnoreCase(" "))
                {
                    sg4 += "." + getString("Q84.FUNKTION4.REFERAT", " ");
                }
                if (!getString("Q84.FUNKTION4.FACHBEREICH", " ").equalsIgnoreCase(" "))
                {
                    sg4 += "." + getString("Q84.FUNKTION4.FACHBEREICH", " ");
                }
                if (!getString("Q84.FUNKTION4.SACHGEBIET", " ").equalsIgnoreCase(" "))
                {
                    sg4 += "." + getString("Q84.FUNKTION4.SACHGEBIET", " ");
                }
                
                if (antwort.length() > 0)
                {
                    antwort += "\r\n";
                }
                antwort += antwort4 + ", " + sg4;
            }
        }
        else
        {
            antwort4 = "";
        }
        
        if (!antwort5.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -"))
        {
            if (getString("Q84.FUNKTION5.GESCHAEFTSBEREICH", "??").equalsIgnoreCase("??"))
            {
                antwort5 = "";
                allright = false;
            }
            else
            {
                sg5 = getString("Q84.FUNKTION5.GESCHAEFTSBEREICH", "??");
                if (!getString("Q84.FUNKTION5.REFERAT", " ").equalsIgnoreCase(" "))
                {
                    sg5 += "." + getString("Q84.FUNKTION5.REFERAT", " ");
                }
                if (!getString("Q84.FUNKTION5.FACHBEREICH", " ").equalsIgnoreCase(" "))
                {
                    sg5 += "." + getString("Q84.FUNKTION5.FACHBEREICH", " ");
                }
                if (!getString("Q84.FUNKTION5.SACHGEBIET", " ").equalsIgnoreCase(" "))
                {
                    sg5 += "." + getString("Q84.FUNKTION5.SACHGEBIET", " ");
                }
                
                if (antwort.length() > 0)
                {
                    antwort += "\r\n";
                }
                antwort += antwort5 + ", " + sg5;
            }
        }
        else
        {
            antwort5 = "";
        }

        // Returns before anything is pushed or any resultStack entry is added. If all five are
        // left unselected, the check passes and A84 gets empty text.
        if (!allright)
        {
            JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle \u00ef\u00bf\u00bdnderungen", JOptionPane.INFORMATION_MESSAGE);
            setFocus("Q84.FUNKTION1");
            return;
        }

        /* Neue Orte berechnen */
        JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A84");
        JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q84");
        double x = position.x_mm;
        double y = position.y_mm + dimension.y_mm;

        /* push fields */
        aData.pushEditfield("Q84.FUNKTION1", getString("Q84.FUNKTION1", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q84.FUNKTION2", getString("Q84.FUNKTION2", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q84.FUNKTION3", getString("Q84.FUNKTION3", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q84.FUNKTION4", getString("Q84.FUNKTION4", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q84.FUNKTION5", getString("Q84.FUNKTION5", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));

        aData.pushEditfield("Q84.FUNKTION1.GESCHAEFTSBEREICH", getString("Q84.FUNKTION1.GESCHAEFTSBEREICH", " "));
        aData.pushEditfield("Q84.FUNKTION2.GESCHAEFTSBEREICH", getString("Q84.FUNKTION2.GESCHAEFTSBEREICH", " "));
        aData.pushEditfield("Q84.FUNKTION3.GESCHAEFTSBEREICH", getString("Q84.FUNKTION3.GESCHAEFTSBEREICH", " "));
        aData.pushEditfield("Q84.FUNKTION4.GESCHAEFTSBEREICH", getString("Q84.FUNKTION4.GESCHAEFTSBEREICH", " "));
        aData.pushEditfield("Q84.FUNKTION5.GESCHAEFTSBEREICH", getString("Q84.FUNKTION5.GESCHAEFTSBEREICH", " "));

        aData.pushEditfield("Q84.FUNKTION1.REFERAT", getString("Q84.FUNKTION1.REFERAT", " "));
        aData.pushEditfield("Q84.FUNKTION2.REFERAT", getString("Q84.FUNKTION2.REFERAT", " "));
        aData.pushEditfield("Q84.FUNKTION3.REFERAT", getString("Q84.FUNKTION3.REFERAT", " "));
        aData.pushEditfield("Q84.FUNKTION4.REFERAT", getString("Q84.FUNKTION4.REFERAT", " "));
        aData.pushEditfield("Q84.FUNKTION5.REFERAT", getString("Q84.FUNKTION5.REFERAT", " "));

        aData.pushEditfield("Q84.FUNKTION1.FACHBEREICH", getString("Q84.FUNKTION1.FACHBEREICH", " "));
        aData.pushEditfield("Q84.FUNKTION2.FACHBEREICH", getString("Q84.FUNKTION2.FACHBEREICH", " "));
        aData.pushEditfield("Q84.FUNKTION3.FACHBEREICH", getString("Q84.FUNKTION3.FACHBEREICH", " "));
        aData.pushEditfield("Q84.FUNKTION4.FACHBEREICH", getString("Q84.FUNKTION4.FACHBEREICH", " "));
        aData.pushEditfield("Q84.FUNKTION5.FACHBEREICH", getString("Q84.FUNKTION5.FACHBEREICH", " "));

        aData.pushEditfield("Q84.FUNKTION1.SACHGEBIET", getString("Q84.FUNKTION1.SACHGEBIET", " "));
        aData.pushEditfield("Q84.FUNKTION2.SACHGEBIET", getString("Q84.FUNKTION2.SACHGEBIET", " "));
        aData.pushEditfield("Q84.FUNKTION3.SACHGEBIET", getString("Q84.FUNKTION3.SACHGEBIET", " "));
        aData.pushEditfield("Q84.FUNKTION4.SACHGEBIET", getString("Q84.FUNKTION4.SACHGEBIET", " "));
        aData.pushEditfield("Q84.FUNKTION5.SACHGEBIET", getString("Q84.FUNKTION5.SACHGEBIET", " "));

        // Saved before the page break for the same reason as in Q83.
        aData.nPage = page;

        /* NEU nur einmal vormerken */
        if (!resultStack.contains("NEU"))
        {
            resultStack.add("NEU");
        }

        /* Schritt markieren */
        resultStack.add("NEU5");

        /* Gewählte Funktionen mit OE merken */
        if (antwort1.length() > 0)
        {
            formData.neuFunktion1 = antwort1;
            formData.neuFunktion1OE = sg1;
        }
        if (antwort2.length() > 0)
        {
            formData.neuFunktion2 = antwort2;
            formData.neuFunktion2OE = sg2;
        }
        if (antwort3.length() > 0)
        {
            formData.neuFunktion3 = antwort3;
            formData.neuFunktion3OE = sg3;
        }
        if (antwort4.length() > 0)
        {
            formData.neuFunktion4 = antwort4;
            formData.neuFunktion4OE = sg4;
        }
        if (antwort5.length() > 0)
        {
            formData.neuFunktion5 = antwort5;
            formData.neuFunktion5OE = sg5;
        }


        /* Gibt es Seitenumbruch? */
        JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);
        if (y + stepdimension.y_mm > 276)
        {
            appendPage();
            page++;
            copy("HEADER", page);
            copy("HEADER2", page);
            /* Standard-y-Wert nach Header */
            y = 30;
        }

        /* Stack merken */
        returnStack.push(aData);

        /* text in Zielobjekt fuellen */
        getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A84", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q84");

        /* Objektname vorbelegen */
        set("A84.TEXT", antwort);

        /* Objekt kopieren */
        getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

        /* Fokus setzen */
        if (step1.equalsIgnoreCase("Q90"))
        {
            setFocus("Q90.ZIMMER");
        }
        if (step1.equalsIgnoreCase("Q260"))
        {
            setFocus("Q260.ZEILE1");
        }
        if (step1.equalsIgnoreCase("Q50"))
        {
            setFocus("Q50.FUNKTION1");
        }
    }

    /* OE-Felder einer Funktion je nach Auswahl im Dropdown aktivieren oder deaktivieren */
    public void Q84DropdownChanges(int i)
    {
        // i goes into the field name unchanged. The handlers below pass 1 to 5, matching FUNKTION1
        // to FUNKTION5.
        String objectName = "Q84.FUNKTION" + i;
        String auswahl = getString(objectName, "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        // The OE fields are only editable while a function is chosen, the same condition the
        // WEITER check uses.
        if (auswahl.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -"))
        {
            deactivate(objectName + ".GESCHAEFTSBEREICH");
            deactivate(objectName + ".REFERAT");
            deactivate(objectName + ".FACHBEREICH");
            deactivate(objectName + ".SACHGEBIET");
        }
        else
        {
            activate(objectName + ".GESCHAEFTSBEREICH");
            activate(objectName + ".REFERAT");
            activate(objectName + ".FACHBEREICH");
            activate(objectName + ".SACHGEBIET");
        }
    }

    /* changes */
    public void changeQ84__FUNKTION1()
    {
        // Each change handler forwards its slot number.
        Q84DropdownChanges(1);
    }

    public void changeQ84__FUNKTION2()
    {
        Q84DropdownChanges(2);
    }

    public void changeQ84__FUNKTION3()
    {
        Q84DropdownChanges(3);
    }

    public void changeQ84__FUNKTION4()
    {
        Q84DropdownChanges(4);
    }

    public void changeQ84__FUNKTION5()
    {
        Q84DropdownChanges(5);
    }
}
