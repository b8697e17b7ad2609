package de.belterix.jfp.kundenplugin.lramuc;

import de.belterix.jfp.plugin.JfpDynamicForms;
import de.belterix.jfp.plugin.PhaselisPlugin;
import java.util.LinkedList;
import java.util.Stack;
import javax.swing.JOptionPane;

/**
 * Hotspot handlers for the personnel-change frames. Each WEITER handler validates its frame,
 * stores the entered values in returnStack, replaces the Q frame with its A label and copies the
 * next Q frame below it, starting a new page when the next frame does not fit.
 */
public class Paeh extends PhaselisPlugin {
    /**
     * page is the index of the current last page and is raised by one on every page break.
     */
    Stack<PaehObjectData> returnStack = new Stack<>();
    int page = 0;

    PaehResultData formData = new PaehResultData();

    LinkedList<String> resultStack = new LinkedList<>();


    ////////////////////////////////////////////////////////////
    // Personelle Änderungen
    ////////////////////////////////////////////////////////////


    /**
     * Quelle: "Q80/WEITER"
     * Alle Inhalte in "Q83" anzeigen
     */
    public void enterQ80__WEITER() {
        info("Enter Hotspot Q80 - WEITER");

        // Cleared first so that any early return leaves no answer from an earlier pass in the
        // output.
        formData.neuFunktion = "";

        PaehObjectData aData = new PaehObjectData();

        aData.frameName = "Q80";

        String antwort = "";
        String step1 = "Q83";

        // Later checks overwrite earlier ones. If several boxes are ticked, LEITUNGSFUNKTION beats
        // MITARBEITER, which beats SACHBEARBEITER, and KEINES with a chosen special function beats
        // all three.
        if (getBoolean("Q80.SACHBEARBEITER", false)) {
            antwort = "SachbearbeiterIn";
        }
        if (getBoolean("Q80.MITARBEITER", false)) {
            antwort = "MitarbeiterIn";
        }
        if (getBoolean("Q80.LEITUNGSFUNKTION", false)) {
            antwort = "MitarbeiterIn mit Leitungsfunktion";
        }
        // With KEINES ticked but SPEZIALFUNKTION still at its default text, the handler returns
        // silently, with no message and no focus change, unlike the empty-answer case below.
        if (getBoolean("Q80.KEINES", false)
                && getString("Q80.SPEZIALFUNKTION", "- Bitte ausw\u00ef\u00bf\u00bdhlen -")
                .equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -"))
            return;

        if (getBoolean("Q80.KEINES", false)) {
            antwort = getString("Q80.SPEZIALFUNKTION", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        }

        if (antwort.length() == 0) {
            JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle \u00ef\u00bf\u00bdnderungen", JOptionPane.INFORMATION_MESSAGE);
            setFocus("Q80.SACHBEARBEITER");
            return;
        }

        // Neue Seite?
        JfpDynamicForms.Tupel dimension = getJfpDynamicForms()
                .objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A80");
        JfpDynamicForms.Tupel position = getJfpDynamicForms()
                .objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q80");
        double x = position.x_mm;
        // The next frame is placed directly below the answer label: the Q80 position plus the
        // height of the A80 resource. This is read before objectReplace swaps Q80 for A80.
        double y = position.y_mm + dimension.y_mm;

        aData.pushCheckbox("Q80.SACHBEARBEITER", getBoolean("Q80.SACHBEARBEITER", false));
        aData.pushCheckbox("Q80.MITARBEITER", getBoolean("Q80.MITARBEITER", false));
        aData.pushCheckbox("Q80.LEITUNGSFUNKTION", getBoolean("Q80.LEITUNGSFUNKTION", false));
        aData.pushCheckbox("Q80.KEINES", getBoolean("Q80.KEINES", false));
        aData.pushEditfield("Q80.SPEZIALFUNKTION", getString("Q80.SPEZIALFUNKTION", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));

        aData.focusObject = "Q80.SACHBEARBEITER";
        // nPage is taken before any page break below, so it records the page the answered frame
        // sits on, not the page the next frame goes to.
        aData.nPage = page;

        // NEU and NEU6 are added only once, however often this hotspot is left.
        if (!resultStack.contains("NEU")) {
            resultStack.add("NEU");
        }
        if (!resultStack.contains("NEU6")) {
            resultStack.add("NEU6");
        }
        // Ergebnisausgabe - übernehmen der Eingaben in die Ausgabevariable
        formData.neuFunktion = antwort;

        // Calculate step1 frame dimension
        JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms()
                .objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);

        // Erzwinge neue Seite bei Platzmangel
        if (y + stepdimension.y_mm > 276.0) {
            appendPage();
            page++;
            copy("HEADER", page);
            copy("HEADER2", page);
            y = 30.0;
        }

        // Hot-Spot verlassen: Alle bisher erfassten Daten speichern
        returnStack.push(aData);

        // A80-Frame wieder verwendbar machen (Etiketttext)
        getJfpDynamicForms()
                .objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A80",
                               JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q80");
        set("A80.TEXT", antwort);

        // Definiere nächsten Dokument/Absatz das eingetragen werden soll
        getJfpDynamicForms()
                .objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES,
                            JfpDynamicForms.objectCopyTargetArea.OBJECTS,
                            "", step1, "", page, x, y);

        // step1 is always Q83 here, so this branch always runs.
        if (step1.equalsIgnoreCase("Q83")) {
            setFocus("Q83.NEIN");
        }
    }


    /**
     * Quelle: "Q81/WEITER"
     * Alle Inhalte in "Q82/Q83" anzeigen
     */
    public void enterQ81__WEITER() {
        info("Enter Hotspot Q81 - WEITER");

        PaehObjectData aData = new PaehObjectData();

        aData.frameName = "Q81";

        String antwort = "";
        // Stays empty only if neither box is ticked, and that case returns before step1 is used.
        String step1 = "";

        if (getBoolean("Q81.JA", false)) {
            antwort = "Ja";
            step1 = "Q82";
        }
        // Checked after JA, so NEIN wins when both are ticked and the flow goes on to Q83.
        if (getBoolean("Q81.NEIN", false)) {
            antwort = "Nein";
            step1 = "Q83";
        }
        if (antwort.length() == 0) {
            JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle \u00ef\u00bf\u00bdnderungen", JOptionPane.INFORMATION_MESSAGE);
            setFocus("Q81.JA");
            return;
        }

        // Neue Seite?
        JfpDynamicForms.Tupel dimension = getJfpDynamicForms()
                .objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A81");
        JfpDynamicForms.Tupel position = getJfpDynamicForms()
                .objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q81");
        double x = position.x_mm;
        double y = position.y_mm + dimension.y_mm;

        aData.pushCheckbox("Q81.JA", getBoolean("Q81.JA", false));
        aData.pushCheckbox("Q81.NEIN", getBoolean("Q81.NEIN", false));
        aData.focusObject = "Q81.NEIN";
        aData.nPage = page;

        // Calculate step1 frame dimension
        JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms()
                .objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);

        // Erzwinge neue Seite bei Platzmangel
        if (y + stepdimension.y_mm > 276.0) {
            appendPage();
            page++;
            copy("HEADER", page);
            copy("HEADER2", page);
            y = 30.0;
        }

        // Hot-Spot verlassen: Alle bisher erfassten Daten speichern
        returnStack.push(aData);

        // A81-Frame wieder verwendbar machen (Etiketttext)
        getJfpDynamicForms()
                .objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A81",
                               JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q81");

        set("A81.TEXT", antwort);

        // Definiere nächsten Dokument/Absatz das eingetragen werden soll
        getJfpDynamicForms()
                .objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES,
                            JfpDynamicForms.objectCopyTargetArea.OBJECTS,
                            "", step1, "", page, x, y);

        // The focus goes to the first field of whichever frame was copied in, as chosen by JA or
        // NEIN.
        if (step1.equalsIgnoreCase("Q82")) {
            setFocus("Q82.FUNKTION1.AUSWAHL");
        }

        if (step1.equalsIgnoreCase("Q83")) {
            setFocus("Q83.NEIN");
        }
    }


    /**
     * Quelle: "Q82/WEITER"
     * Alle Inhalte in "Q83" anzeigen
     */
    public void enterQ82__WEITER() {
        info("Enter Hotspot Q82 - WEITER");

        // All twelve output fields are cleared up front, so after a failed validation they stay
        // empty, and after success only the valid slots are set.
        formData.aendAbgabefunktion1 = "";
        formData.aendAbgabename1 = "";
        formData.aendAbgabefunktion2 = "";
        formData.aendAbgabename2 = "";
        formData.aendAbgabefunktion3 = "";
        formData.aendAbgabename3 = "";
        formData.aendAbgabefunktion4 = "";
        formData.aendAbgabename4 = "";
        formData.aendAbgabefunktion5 = "";
        formData.aendAbgabename5 = "";
        formData.aendAbgabefunktion6 = "";
        formData.aendAbgabename6 = "";

        PaehObjectData aData = new PaehObjectData();

        aData.frameName = "Q82";

        String antwort = "";
        String antwort1 = "";
        String antwort2 = "";
        String antwort3 = "";
        String antwort4 = "";
        String antwort5 = "";
        String antwort6 = "";
        String step1 = "Q83";

        antwort1 = getString("Q82.FUNKTION1.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort2 = getString("Q82.FUNKTION2.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort3 = getString("Q82.FUNKTION3.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort4 = getString("Q82.FUNKTION4.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort5 = getString("Q82.FUNKTION5.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort6 = getString("Q82.FUNKTION6.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");

        // A slot counts only if a function is chosen and the name is non-empty and contains ", ".
        // Otherwise antwortN is set to "", even when a function was chosen. Example: "A -> B, C".
        if (!antwort1.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            if (getString("Q82.FUNKTION1.NACHNAME", "").length() != 0 && getString("Q82.FUNKTION1.NACHNAME", "").contains(", ")) {
                antwort1 += " -> " + getString("Q82.FUNKTION1.NACHNAME", "");
                antwort += antwort1;
            } else {
                antwort1 = "";
            }
        }
        if (!antwort2.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            if (getString("Q82.FUNKTION2.NACHNAME", "").length() != 0 && getString("Q82.FUNKTION2.NACHNAME", "").contains(", ")) {
                antwort2 += " -> " + getString("Q82.FUNKTION2.NACHNAME", "");
                // The separator goes only between entries, so the label text has no leading line
                // break when earlier slots are empty.
                if (antwort.length() > 0) antwort += "\r\n";
                antwort += antwort2;
            } else {
                antwort2 = "";
            }
        }
        if (!antwort3.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            if (getString("Q82.FUNKTION3.NACHNAME", "").length() != 0 && getString("Q82.FUNKTION3.NACHNAME", "").contains(", ")) {
                antwort3 += " -> " + getString("Q82.FUNKTION3.NACHNAME", "");
                if (antwort.length() > 0) antwort += "\r\n";
                antwort += antwort3;
            } else {
                antwort3 = "";
            }
        }
        if (!antwort4.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            if (getString("Q82.FUNKTION4.NACHNAME", "").length() != 0 && getString("Q82.FUNKTION4.NACHNAME", "").contains(", ")) {
                antwort4 += " -> " + getString("Q82.FUNKTION4.NACHNAME", "");
                if (antwort.length() > 0) antwort += "\r\n";
                antwort += antwort4;
            } else {
                antwort4 = "";
            }
        }
        if (!antwort5.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            if (getString("Q82.FUNKTION5.NACHNAME", "").length() != 0 && getString("Q82.FUNKTION5.NACHNAME", "").contains(", ")) {
                antwort5 += " -> " + getString("Q82.FUNKTION5.NACHNAME", "");
                if (antwort.length() > 0) antwort += "\r\n";
                antwort += antwort5;
            } else {
                antwort5 = "";
            }
        }
        if (!antwort6.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            if (getString("Q82.FUNKTION6.NACHNAME", "").length() != 0 && getString("Q82.FUNKTION6.NACHNAME", "").contains(", ")) {
                antwort6 += " -> " + getString("Q82.FUNKTION6.NACHNAME", "");
                if (antwort.length() > 0) antwort += "\r\n";
                antwort += antwort6;
            } else {
                antwort6 = "";
            }
        }

        // All six antwortN being empty means no slot had both a selection and a valid name. This
        // path returns without moving the focus.
        if (antwort1.length() == 0 && antwort2.length() == 0 && antwort3.length() == 0 && antwort4.length() == 0 && antwort5.length() == 0 && antwort6.length() == 0) {
            JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle \u00ef\u00bf\u00bdnderungen", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        if (antwort.length() == 0) {
            JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle \u00ef\u00bf\u00bdnderungen", JOptionPane.INFORMATION_MESSAGE);
            setFocus("Q82.FUNKTION1.AUSWAHL");
            return;
        }

        // Neue Seite?
        JfpDynamicForms.Tupel dimension = getJfpDynamicForms()
                .objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A82");
        JfpDynamicForms.Tupel position = getJfpDynamicForms()
                .objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q82");
        double x = position.x_mm;
        double y = position.y_mm + dimension.y_mm;

        aData.pushEditfield("Q82.FUNKTION1.AUSWAHL", getString("Q82.FUNKTION1.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q82.FUNKTION2.AUSWAHL", getString("Q82.FUNKTION2.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q82.FUNKTION3.AUSWAHL", getString("Q82.FUNKTION3.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q82.FUNKTION4.AUSWAHL", getString("Q82.FUNKTION4.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q82.FUNKTION5.AUSWAHL", getString("Q82.FUNKTION5.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q82.FUNKTION6.AUSWAHL", getString("Q82.FUNKTION6.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));

        // The name fields are stored with the AUSWAHL default text as their fallback, unlike the
        // "" fallback used during validation.
        aData.pushEditfield("Q82.FUNKTION1.NACHNAME", getString("Q82.FUNKTION1.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q82.FUNKTION2.NACHNAME", getString("Q82.FUNKTION2.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q82.FUNKTION3.NACHNAME", getString("Q82.FUNKTION3.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q82.FUNKTION4.NACHNAME", getString("Q82.FUNKTION4.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q82.FUNKTION5.NACHNAME", getString("Q82.FUNKTION5.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q82.FUNKTION6.NACHNAME", getString("Q82.FUNKTION6.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));

        aData.nPage = page;

        if (!resultStack.contains("NEU")) {
            resultStack.add("NEU");
        }
        // Unlike NEU, this entry is appended on every successful pass, so repeated passes add it
        // more than once.
        resultStack.add("AENDERUNG3");

        // Ergebnisausgabe - übernehmen der Eingaben in die Ausgabevariable

        if (antwort1.length() > 0 && !antwort1.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            // Personelle Änderung 3
            formData.aendAbgabefunktion1 = getString("Q82.FUNKTION1.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
            formData.aendAbgabename1 = getString("Q82.FUNKTION1.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        }

        if (antwort2.length() > 0 && !antwort2.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            // Personelle Änderung 3
            formData.aendAbgabefunktion2 = getString("Q82.FUNKTION2.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
            formData.aendAbgabename2 = getString("Q82.FUNKTION2.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        }

        if (antwort3.length() > 0 && !antwort3.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            // Personelle Änderung 3
            formData.aendAbgabefunktion3 = getString("Q82.FUNKTION3.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
            formData.aendAbgabename3 = getString("Q82.FUNKTION3.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        }

        if (antwort4.length() > 0 && !antwort4.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            // Personelle Änderung 3
            formData.aendAbgabefunktion4 = getString("Q82.FUNKTION4.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
            formData.aendAbgabename4 = getString("Q82.FUNKTION4.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        }

        if (antwort5.length() > 0 && !antwort5.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            // Personelle Änderung 3
            formData.aendAbgabefunktion5 = getString("Q82.FUNKTION5.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
            formData.aendAbgabename5 = getString("Q82.FUNKTION5.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        }

        if (antwort6.length() > 0 && !antwort6.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            // Personelle Änderung 3
            formData.aendAbgabefunktion6 = getString("Q82.FUNKTION6.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
            formData.aendAbgabename6 = getString("Q82.FUNKTION6.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        }

        // Calculate step1 frame dimension
        JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms()
                .objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);

        // Erzwinge neue Seite bei Platzmangel
        if (y + stepdimension.y_mm > 276.0) {
            appendPage();
            page++;
            copy("HEADER", page);
            copy("HEADER2", page);
            y = 30.0;
        }

        // Hot-Spot verlassen: Alle bisher erfassten Daten speichern
        returnStack.push(aData);

        // A82-Frame wieder verwendbar machen (Etiketttext)
        getJfpDynamicForms()
                .objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A82",
                               JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q82");

        set("A82.TEXT", antwort);
        // Definiere nächsten Dokument/Absatz das eingetragen werden soll
        getJfpDynamicForms()
                .objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES,
                            JfpDynamicForms.objectCopyTargetArea.OBJECTS,
                            "", step1, "", page, x, y);

        // step1 is fixed to Q83 in this handler, so the focus always moves to Q83.NEIN.
        if (step1.equalsIgnoreCase("Q83")) {
            setFocus("Q83.NEIN");
        }
    }

    /**
     * Quelle: "Q82/FUNKTION1/SEARCHBUTTON"
     */
    public void enterQ82__FUNKTION1__SEARCHBUTTON() {
        // Each search button fills only the name field of its own slot.
        ADSearch("Q82.FUNKTION1.NACHNAME");
    }

    /**
     * Quelle: "Q82/FUNKTION2/SEARCHBUTTON"
     */
    public void enterQ82__FUNKTION2__SEARCHBUTTON() {
        ADSearch("Q82.FUNKTION2.NACHNAME");
    }

    /**
     * Quelle: "Q82/FUNKTION3/SEARCHBUTTON"
     */
    public void enterQ82__FUNKTION3__SEARCHBUTTON() {
        ADSearch("Q82.FUNKTION3.NACHNAME");
    }


    /**
     * Quelle: "Q82/FUNKTION4/SEARCHBUTTON"
     */
    public void enterQ82__FUNKTION4__SEARCHBUTTON() {
        ADSearch("Q82.FUNKTION4.NACHNAME");
    }


    /**
     * Quelle: "Q82/FUNKTION5/SEARCHBUTTON"
     */
    public void enterQ82__FUNKTION5__SEARCHBUTTON() {
        ADSearch("Q82.FUNKTION5.NACHNAME");
    }


    /**
     * Quelle: "Q82/FUNKTION6/SEARCHBUTTON"
     */
    public void enterQ82__FUNKTION6__SEARCHBUTTON() {
        ADSearch("Q82.FUNKTION6.NACHNAME");
    }

    /**
     * i selects slot 1 to 6. The name field and the search button for a slot are active only while
     * its selection differs from the default text, which matches the rule WEITER uses to count a
     * slot.
     */
    public void Q82DropdownChanges(int i) {
        String objectName = "Q82.FUNKTION" + i;
        String auswahl = getString(objectName + ".AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        if (auswahl.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            deactivate(objectName + ".NACHNAME");
            deactivate(objectName + ".SEARCHBUTTON");
        } else {
            activate(objectName + ".NACHNAME");
            activate(objectName + ".SEARCHBUTTON");
        }
    }

    /**
     * Quelle: "Q82.FUNKTION1.AUSWAHL"
     */
    public void changeQ82__FUNKTION1__AUSWAHL() {
        Q82DropdownChanges(1);
    }

    public void changeQ82__FUNKTION2__AUSWAHL() {
        Q82DropdownChanges(2);
    }

    public void changeQ82__FUNKTION3__AUSWAHL() {
        Q82DropdownChanges(3);
    }

    public void changeQ82__FUNKTION4__AUSWAHL() {
        Q82DropdownChanges(4);
    }

    public void changeQ82__FUNKTION5__AUSWAHL() {
        Q82DropdownChanges(5);
    }

    public void changeQ82__FUNKTION6__AUSWAHL() {
        Q82DropdownChanges(6);
    }
}
