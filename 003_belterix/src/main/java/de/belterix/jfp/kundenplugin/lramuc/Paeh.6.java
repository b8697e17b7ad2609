package de.belterix.jfp.kundenplugin.lramuc;

import de.belterix.jfp.plugin.JfpDynamicForms;
import de.belterix.jfp.plugin.PhaselisPlugin;
import java.util.LinkedList;
import java.util.Stack;
import javax.swing.JOptionPane;

/**
 * Each enterXxx__WEITER handler follows the same order: validate the frame, record its field
 * values on returnStack, swap the question frame for its answer frame, then draw the next step
 * directly below it, adding a page when it would run past the bottom.
 */
public class Paeh extends PhaselisPlugin {

	/**
	 * One entry per completed frame. An entry is pushed only after validation passes, so a
	 * rejected submission leaves the stack unchanged.
	 */
	Stack<PaehObjectData> returnStack = new Stack<PaehObjectData>();
	String firstStep = "";
	/**
	 * Page index used for every objectCopy. It changes only when a step does not fit on the
	 * current page.
	 */
	int page = 0;
	PaehResultData formData = new PaehResultData();
	/**
	 * Section tags collected for the result. "NEU" is added at most once; the other tags are
	 * appended on every call that passes validation.
	 */
	LinkedList<String> resultStack = new LinkedList<String>();
	
	// Enter Hotspot - WEITER

	public void enterQ120__WEITER() {
		info("Enter Hotspot Q120 - WEITER");

        // All six function/name pairs are cleared before validation. A rejected submission
        // therefore leaves them empty, and a row dropped on a later pass does not keep an older
        // value.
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

		aData.frameName = "Q120";

		String antwort = "";
 		String antwort1 = "";
 		String antwort2 = "";
 		String antwort3 = "";
 		String antwort4 = "";
 		String antwort5 = "";
 		String antwort6 = "";

		String step1 = "Q30";

        antwort1 = getString("Q120.FUNKTION1.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort2 = getString("Q120.FUNKTION2.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort3 = getString("Q120.FUNKTION3.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort4 = getString("Q120.FUNKTION4.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort5 = getString("Q120.FUNKTION5.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort6 = getString("Q120.FUNKTION6.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        
        // A row counts only if a function is chosen and the name contains ", ". A chosen function
        // with a missing or malformed name empties antwortN. A row left on the placeholder keeps
        // the placeholder text, so its length is not zero.
        if (!antwort1.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
			if ((getString("Q120.FUNKTION1.NACHNAME", "").length() != 0) && getString("Q120.FUNKTION1.NACHNAME", "").contains(", ")) {
				// The row's answer becomes function + " -> " + name.
				antwort1 = antwort1 + " -> " + getString("Q120.FUNKTION1.NACHNAME", "");
				antwort = antwort1;
			} else {
				antwort1 = "";
			}
		}
        
        if (!antwort2.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
			if ((getString("Q120.FUNKTION2.NACHNAME", "").length() != 0) && getString("Q120.FUNKTION2.NACHNAME", "").contains(", ")) {
				antwort2 = antwort2 + " -> " + getString("Q120.FUNKTION2.NACHNAME", "");
				// Rows are joined with CRLF, with no separator before the first row. Two valid
				// rows give "F1 -> N1\r\nF2 -> N2".
				if (antwort.length() > 0) {
					antwort = antwort + "\r\n";
				}
				antwort = antwort + antwort2;				
			} else {
				antwort2 = "";
			}
		}

        if (!antwort3.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
			if ((getString("Q120.FUNKTION3.NACHNAME", "").length() != 0) && getString("Q120.FUNKTION3.NACHNAME", "").contains(", ")) {
				antwort3 = antwort3 + " -> " + getString("Q120.FUNKTION3.NACHNAME", "");
				if (antwort.length() > 0) {
					antwort = antwort + "\r\n";
				}
				antwort = antwort + antwort3;				
			} else {
				antwort3 = "";
			}
		}
        
        if (!antwort4.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
			if ((getString("Q120.FUNKTION4.NACHNAME", "").length() != 0) && getString("Q120.FUNKTION4.NACHNAME", "").contains(", ")) {
				antwort4 = antwort4 + " -> " + getString("Q120.FUNKTION4.NACHNAME", "");
				if (antwort.length() > 0) {
					antwort = antwort + "\r\n";
				}
				antwort = antwort + antwort4;				
			} else {
				antwort4 = "";
			}
		}
        
        if (!antwort5.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
			if ((getString("Q120.FUNKTION5.NACHNAME", "").length() != 0) && getString("Q120.FUNKTION5.NACHNAME", "").contains(", ")) {
				antwort5 = antwort5 + " -> " + getString("Q120.FUNKTION5.NACHNAME", "");
				if (antwort.length() > 0) {
					antwort = antwort + "\r\n";
				}
				antwort = antwort + antwort5;				
			} else {
				antwort5 = "";
			}
		}
        
        if (!antwort6.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
			if ((getString("Q120.FUNKTION6.NACHNAME", "").length() != 0) && getString("Q120.FUNKTION6.NACHNAME", "").contains(", ")) {
				antwort6 = antwort6 + " -> " + getString("Q120.FUNKTION6.NACHNAME", "");
				if (antwort.length() > 0) {
					antwort = antwort + "\r\n";
				}
				antwort = antwort + antwort6;				
			} else {
				antwort6 = "";
			}
		}
	        
		// Returns before anything is pushed or drawn, so the question frame stays in place for
		// correction.
		if ((antwort1.length() == 0) && (antwort2.length() == 0) && (antwort3.length() == 0)
				&& (antwort4.length() == 0) && (antwort5.length() == 0) && (antwort6.length() == 0)) {
			JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.",
					"Personelle \u00ef\u00bf\u00bdnderungen", JOptionPane.INFORMATION_MESSAGE);
			setFocus("Q120.FUNKTION1.AUSWAHL");
			return;
		}

		JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(
				JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A120");
		JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(
				JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q120");

		// The next step goes at the question frame's x, just below where the answer frame ends. If
		// Q120 sits at y 180 mm and A120 is 40 mm high, the step starts at 220 mm.
		double x = position.x_mm;
		double y = position.y_mm + dimension.y_mm;

		// These are the raw field values, not the combined answer, so the frame can be rebuilt as
		// entered.
		aData.pushEditfield("Q120.FUNKTION1.AUSWAHL",
				getString("Q120.FUNKTION1.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
		aData.pushEditfield("Q120.FUNKTION2.AUSWAHL", 
				getString("Q120.FUNKTION2.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
		aData.pushEditfield("Q120.FUNKTION3.AUSWAHL", 
				getString("Q120.FUNKTION3.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
		aData.pushEditfield("Q120.FUNKTION4.AUSWAHL", 
				getString("Q120.FUNKTION4.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
		aData.pushEditfield("Q120.FUNKTION5.AUSWAHL", 
				getString("Q120.FUNKTION5.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
		aData.pushEditfield("Q120.FUNKTION6.AUSWAHL", 
				getString("Q120.FUNKTION6.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
		aData.pushEditfield("Q120.FUNKTION1.NACHNAME", 
				getString("Q120.FUNKTION1.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
		aData.pushEditfield("Q120.FUNKTION2.NACHNAME", 
				getString("Q120.FUNKTION2.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
		aData.pushEditfield("Q120.FUNKTION3.NACHNAME", 
				getString("Q120.FUNKTION3.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
		aData.pushEditfield("Q120.FUNKTION4.NACHNAME", 
				getString("Q120.FUNKTION4.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
		aData.pushEditfield("Q120.FUNKTION5.NACHNAME", 
				getString("Q120.FUNKTION5.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
		aData.pushEditfield("Q120.FUNKTION6.NACHNAME", 
				getString("Q120.FUNKTION6.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));

		// This records the page the question frame is on, before any page break below changes the
		// page.
		aData.nPage = page;

		if (!resultStack.contains("NEU")) {
			resultStack.add("NEU");
		}
		resultStack.add("AENDERUNG3");

		// Both checks are needed. An empty antwortN marks a rejected row, and a placeholder
		// antwortN has length but no choice. In both cases the row keeps the empty values set at
		// the top.
		if ((antwort1.length() > 0)) {
			if (!antwort1.equalsIgnoreCase(("- Bitte ausw\u00ef\u00bf\u00bdhlen -")))  {
				formData.aendAbgabefunktion1 = getString("Q120.FUNKTION1.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
				formData.aendAbgabename1 = getString("Q120.FUNKTION1.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
			}
		}
        if ((antwort2.length() > 0)) {
        	if (!antwort2.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
				formData.aendAbgabefunktion2 = getString("Q120.FUNKTION2.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
				formData.aendAbgabename2 = getString("Q120.FUNKTION2.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        	}
		}
        if ((antwort3.length() > 0)) {
        	if (!antwort3.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
				formData.aendAbgabefunktion3 = getString("Q120.FUNKTION3.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
				formData.aendAbgabename3 = getString("Q120.FUNKTION3.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        	}
		}
        if ((antwort4.length() > 0)) {
        	if (!antwort4.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
				formData.aendAbgabefunktion4 = getString("Q120.FUNKTION4.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
				formData.aendAbgabename4 = getString("Q120.FUNKTION4.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        	}
		}
        if ((antwort5.length() > 0)) {
        	if (!antwort5.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
				formData.aendAbgabefunktion5 = getString("Q120.FUNKTION5.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
				formData.aendAbgabename5 = getString("Q120.FUNKTION5.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        	}
		}
        if ((antwort6.length() > 0)) {
        	if (!antwort6.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
				formData.aendAbgabefunktion6 = getString("Q120.FUNKTION6.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
				formData.aendAbgabename6 = getString("Q120.FUNKTION6.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        	}
		}


		// The height is checked for the step being added, not for the answer frame.
		JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);

		// Start a new page when the next step no longer fits
		if (y + stepdimension.y_mm > 276) {
			// A new page gets both headers, and the step restarts at 30 mm. For example, y 220
			// plus a 70 mm step gives 290, which is over 276, so the step moves to the next page.
			appendPage();
			page++;
			copy("HEADER", page);
			copy("HEADER2", page);
			y = 30;
		}

		// The push happens only after validation and layout are settled.
		this.returnStack.push(aData);

		// The answer frame replaces the question frame in place, and its text is set afterwards,
		// so the replace must come first.
		getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A120",
				JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q120");
		set("A120.TEXT", antwort);

		getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES,
				JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

		// step1 is fixed at "Q30", so this branch always runs.
		if (step1.equalsIgnoreCase("Q30")) {
			setFocus("Q30.RECHNERNAME");
		}
	}
	
	// Enter Hotspot - FUNKTION1__SEARCHBUTTON
    
    public void enterQ120__FUNKTION1__SEARCHBUTTON() {
        ADSearch("Q120.FUNKTION1.NACHNAME");
    }


	// Enter Hotspot - FUNKTION2__SEARCHBUTTON
    
    public void enterQ120__FUNKTION2__SEARCHBUTTON() {
        ADSearch("Q120.FUNKTION2.NACHNAME");
    }


	// Enter Hotspot - FUNKTION3__SEARCHBUTTON
    
    public void enterQ120__FUNKTION3__SEARCHBUTTON() {
        ADSearch("Q120.FUNKTION3.NACHNAME");
    }


	// Enter Hotspot - FUNKTION4__SEARCHBUTTON
    
    public void enterQ120__FUNKTION4__SEARCHBUTTON() {
        ADSearch("Q120.FUNKTION4.NACHNAME");
    }


	// Enter Hotspot - FUNKTION5__SEARCHBUTTON
    
    public void enterQ120__FUNKTION5__SEARCHBUTTON() {
        ADSearch("Q120.FUNKTION5.NACHNAME");
    }


	// Enter Hotspot - FUNKTION6__SEARCHBUTTON
    
    public void enterQ120__FUNKTION6__SEARCHBUTTON() {
        ADSearch("Q120.FUNKTION6.NACHNAME");
    }

    // Enables name field and search button only when a function is selected
    public void Q120DropdownChanges (int i) {
    	String objectName = "Q120.FUNKTION" + i;
        String auswahl = getString(objectName + ".AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        if (auswahl.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            deactivate(objectName + ".NACHNAME");
	        deactivate(objectName + ".SEARCHBUTTON");
        } else {
            activate(objectName + ".NACHNAME");
	        activate(objectName + ".SEARCHBUTTON");
        }
    }


    // Change FUNKTION1 - Auswahl

	public void changeQ120__FUNKTION1__AUSWAHL() {
		Q120DropdownChanges(1);
    }

    // Change FUNKTION2 - Auswahl

	public void changeQ120__FUNKTION2__AUSWAHL() {
		Q120DropdownChanges(2);
    }

    // Change FUNKTION3 - Auswahl

	public void changeQ120__FUNKTION3__AUSWAHL() {
		Q120DropdownChanges(3);
    }

    // Change FUNKTION4 - Auswahl

	public void changeQ120__FUNKTION4__AUSWAHL() {
		Q120DropdownChanges(4);
    }

    // Change FUNKTION5 - Auswahl

	public void changeQ120__FUNKTION5__AUSWAHL() {
		Q120DropdownChanges(5);
    }

    // Change FUNKTION6 - Auswahl

	public void changeQ120__FUNKTION6__AUSWAHL() {
		Q120DropdownChanges(6);
    }
    
    // Enter Hotspot - WEITER

	public void enterQ130__WEITER() {
		info("Enter Hotspot Q130 - WEITER");

		PaehObjectData aData = new PaehObjectData();

		aData.frameName = "Q130";

		String antwort = "";

		String step1 = "";

		// The JA check runs after the NEIN check. If both are ticked, JA wins and the next step is
		// Q20. If neither is ticked, step1 stays empty and the submission is rejected.
		if (getBoolean("Q130.NEIN", false)) {
			antwort = "Nein.";
			step1 = "Q140";
		}

		if (getBoolean("Q130.JA", false)) {
			antwort = "Ja.";
			step1 = "Q20";
		}

		if (step1.length() == 0) {
			JOptionPane.showMessageDialog(null,
					"Sie haben unzureichende Angaben gemacht.",
					"Personelle \u00ef\u00bf\u00bdnderungen", JOptionPane.INFORMATION_MESSAGE);
			setFocus("Q130.NEIN");
			return;
		}

		JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(
				JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A130");
		JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(
				JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q130");

		double x = position.x_mm;
		double y = position.y_mm + dimension.y_mm;

		aData.pushCheckbox("Q130.NEIN", getBoolean("Q130.NEIN", false));
		aData.pushCheckbox("Q130.JA", getBoolean("Q130.JA", false));

		// The restored frame puts focus on the first checkbox.
		aData.focusObject = "Q130.NEIN";

		aData.nPage = page;

		JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(
				JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);

		if (y + stepdimension.y_mm > 276) {
			appendPage();

			page++;

			copy("HEADER", page);
			copy("HEADER2", page);

			y = 30;
		}

		this.returnStack.push(aData);

		getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES,
				"A130", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q130");
		set("A130.TEXT", antwort);

		getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES,
				JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

		if (step1.equalsIgnoreCase("Q20")) {
			setFocus("Q20.NACHNAME");
		}

		if (step1.equalsIgnoreCase("Q140")) {
			setFocus("Q140.ANREDE");
		}
	}

	// Enter Hotspot - WEITER

	public void enterQ140__WEITER() {
		info("Enter Hotspot Q140 - WEITER");

        // The employee fields are cleared before validation, so a rejected submission leaves them
        // empty.
        formData.maAnrede = "";
        formData.maNachname = "";
        formData.maVorname = "";
        formData.maSachgebiet = "";
        formData.maZimmer = "";
        formData.maTelefon = "";
        formData.maTelefax = "";
        formData.maRechner = "";

        PaehObjectData aData = new PaehObjectData();

		aData.frameName = "Q140";

		String antwort = "";

		String antwort1 = getString("Q140.ANREDE", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
		String antwort2 = getString("Q140.NACHNAME", "");
        String antwort3 = getString("Q140.VORNAME", "");

		// Last name, first name and a non-placeholder salutation are all required.
		if ((antwort2.length() == 0) || (antwort3.length() == 0)
				|| antwort1.equalsIgnoreCase(("- Bitte ausw\u00ef\u00bf\u00bdhlen -"))) {
			JOptionPane.showMessageDialog(null,
					"Sie haben unzureichende Angaben gemacht.",
					"Personelle \u00ef\u00bf\u00bdnderungen", JOptionPane.INFORMATION_MESSAGE);
			setFocus("Q140.ANREDE");
			return;
		}

		String step1 = "Q200";

		// The initial "Q200" is always overwritten. Only the exact text (ignoring case) in
		// firstStep leads to Q200; any other value, including the empty default, leads to Q100.
		if (firstStep.equalsIgnoreCase("Azubi/Praktikant/Anw\u00ef\u00bf\u00bdrter kommt neu zur OE")) {
			step1 = "Q200";
		} else {
			step1 = "Q100";
		}

		// The answer reads "Anrede Nachname, Vorname".
		antwort = antwort1 + " " + antwort2 + ", " + antwort3;

		JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(
				JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A140");
		JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(
				JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q140");

		double x = position.x_mm;
		double y = position.y_mm + dimension.y_mm;

		aData.pushEditfield("Q140.ANREDE", antwort1);
		aData.pushEditfield("Q140.NACHNAME", antwort2);
        aData.pushEditfield("Q140.VORNAME", antwort3);

		aData.focusObject = "Q140.ANREDE";

		aData.nPage = page;

        formData.maAnrede = antwort1;
        formData.maNachname = antwort2;
        formData.maVorname = antwort3;

		// Unlike "NEU", these tags are appended on every successful call, so repeated passes add
		// them again.
		resultStack.add("MITARBEITER");
		resultStack.add("AENDERUNG");

		JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(
				JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);

		if (y + stepdimension.y_mm > 276) {
			appendPage();
			page++;

			copy("HEADER", page);
			copy("HEADER2", page);

			y = 30;
		}

		this.returnStack.push(aData);

		getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES,
				"A140", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q140");
		set("A140.TEXT", antwort);

		getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES,
				JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

		// Focus follows the step just drawn; only Q200 and Q100 are possible here.
		if (step1.equalsIgnoreCase("Q200")) {
			setFocus("Q200.AUSZUBILDENDER");
		}

		if (step1.equalsIgnoreCase("Q100")) {
			setFocus("Q100.ABTEILUNG");
		}
	}

}
