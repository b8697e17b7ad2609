package de.belterix.jfp.kundenplugin.lramuc;

import de.belterix.jfp.plugin.JfpDynamicForms;
import de.belterix.jfp.plugin.PhaselisPlugin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Stack;
import javax.swing.JOptionPane;

/**
 * Workflow fuer personelle Aenderungen an Mitarbeitern
 */


public class Paeh extends PhaselisPlugin {

	Stack<PaehObjectData> returnStack  = new Stack<PaehObjectData>(); 

	String firstStep = "";

	int   page = 0;

	PaehResultData formData = new PaehResultData();
	
	LinkedList<String> resultStack = new LinkedList<String>();
	
	String adUrl = "";
	String adName = "";
	String adPWD = "";
	
	boolean saveAllow = false;

	/**
	 * Q240
	 */
	
	public void enterQ240__WEITER() {
		info("Enter Hotspot Q240 - WEITER");
		
		// The value is cleared before validation, so a rejected empty entry also discards an
		// earlier reason.
		formData.aendGrund = "";
	
		PaehObjectData aData = new PaehObjectData();
	
		String antwort;
	
		aData.frameName = "Q240";
		
		antwort = this.getString("Q240.TEXT", "");
		// sind die Eingaben ausreichend?
		if(antwort.length() == 0) {
			JOptionPane.showMessageDialog(null,
					"Sie haben unzureichende Angaben gemacht.",
					"Personelle \u00ef\u00bf\u00bdnderungen",
					JOptionPane.INFORMATION_MESSAGE
			);
			this.setFocus("Q240.TEXT");
			return;
		}

		// Die im Anschluss von diesem Fragment aus anzuspringende Seite definieren
		String step1 = "Q70"; 

		// Die Höhe des Hotspots bestimmen
		JfpDynamicForms.Tupel dimension = this.getJfpDynamicForms().objectGetDimension (JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A240");
		// Die Position des Hotspots bestimmen
		JfpDynamicForms.Tupel position  = this.getJfpDynamicForms().objectGetPosition (JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q240");  // Position
		// Die Kopierposition bestimmen
		double x = position.x_mm;          // linker rand
		// The height of the answer resource A240 is used, not the height of Q240. Q240 is replaced
		// by A240 further down, so the next fragment must start below the answer.
		double y = position.y_mm + dimension.y_mm;  // unter position

		// Die Eingabefelder in Push schreiben
		aData.pushEditfield("Q240.TEXT", antwort);

		// Feld nach Aufruf des push-Fragments fokussieren (nur wichtig bei Feldern, die später nochmals kommen)
		aData.focusObject = "Q240.TEXT";
		
		// The page is recorded before a possible page break below. It is therefore the page the
		// hotspot sits on, not the page where the next fragment lands.
		aData.nPage = this.page;

		// Es war ein neuer Mitarbeiter?
		if (! resultStack.contains("NEU"))
			resultStack.add("NEU");

		// Es war eine Änderung?
		resultStack.add("AENDERUNG9");
		
		// Antwort in Formulardaten umsetzen
		if(antwort.length() > 0)
			formData.aendGrund = antwort;
		
		// sofern erforderlich, die Seite umbrechen
		JfpDynamicForms.Tupel stepdimension = this.getJfpDynamicForms().objectGetDimension (JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1); // Objekt auf neuer Seite
		if(y + stepdimension.y_mm > 276.0) {
			this.appendPage();
			this.page++;
			this.copy("HEADER", this.page);
			this.copy("HEADER2", this.page);
			y = 30;
		}

		// Ursprungsobjekt Push-en
		returnStack.push(aData);

		// Hotspot-Seite ersetzen
		this.getJfpDynamicForms().objectReplace (JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A240", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q240");

		// Eingabefelder füllen
		this.set("A240.TEXT", antwort);
		
		// Daten an die nächste Seite anhängen
		this.getJfpDynamicForms().objectCopy (JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", this.page, x, y);

		// Fokus bei Bedarf setzen (Pflicht bei möglichen Änderungen in Push-Fragmenten)
		if(step1.equalsIgnoreCase("Q70"))
			this.setFocus("Q70.JA");
	}

	
	/**
	 * Q245
	 */
	
	public void enterQ245__WEITER() {
		info("Enter Hotspot Q245 - WEITER");
		
		formData.aendMailpostfach = "";
		formData.aendSoftware = "";
	
		PaehObjectData aData = new PaehObjectData();
	
		String antwort1;
		String antwort2;
	
		aData.frameName = "Q245";
		
		antwort1 = this.getString("Q245.MAILPOSTFACH", "");
		antwort2 = this.getString("Q245.SOFTWARE", "");
		// sind die Eingaben ausreichend?
		if(antwort1.length() == 0 && antwort2.length() == 0) {
			JOptionPane.showMessageDialog(null,
					"Sie haben unzureichende Angaben gemacht.",
					"Personelle \u00ef\u00bf\u00bdnderungen",
					JOptionPane.INFORMATION_MESSAGE
			);
			this.setFocus("Q245.MAILPOSTFACH");
			return;
		}

		// Die im Anschluss von diesem Fragment aus anzuspringende Seite definieren
		String step1 = "Q150"; 
		// Only for this stored first-step text does the flow continue at Q70 instead of Q150. The
		// match ignores case but otherwise needs the text exactly.
		if(this.firstStep.equalsIgnoreCase("Azubi/Praktikant/Anw\u00ef\u00bf\u00bdrter kommt neu zur OE"))
			step1 = "Q70";
		// Die Höhe des Hotspots bestimmen
		JfpDynamicForms.Tupel dimension = this.getJfpDynamicForms().objectGetDimension (JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A245");
		// Die Position des Hotspots bestimmen
		JfpDynamicForms.Tupel position  = this.getJfpDynamicForms().objectGetPosition (JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q245");  // Position
		// Die Kopierposition bestimmen
		double x = position.x_mm;          // linker rand
		double y = position.y_mm + dimension.y_mm;  // unter position
	
		// Die Eingabefelder in Push schreiben
		aData.pushEditfield("Q245.MAILPOSTFACH", antwort1);
		aData.pushEditfield("Q245.SOFTWARE", antwort2);

		// Feld nach Aufruf des push-Fragments fokussieren (nur wichtig bei Feldern, die später nochmals kommen)
		aData.focusObject = "Q245.MAILPOSTFACH";
		
		aData.nPage = this.page;

		// Es war ein neuer Mitarbeiter?
		if (! resultStack.contains("NEU"))
			resultStack.add("NEU");

		// Es war eine Änderung?
		resultStack.add("AENDERUNG11");
		
		// Antwort in Formulardaten umsetzen
		if(antwort1.length() > 0)
			formData.aendMailpostfach = antwort1;
		if(antwort2.length() > 0)
			formData.aendSoftware = antwort2;
		
		// sofern erforderlich, die Seite umbrechen
		JfpDynamicForms.Tupel stepdimension = this.getJfpDynamicForms().objectGetDimension (JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1); // Objekt auf neuer Seite
		if(y + stepdimension.y_mm > 276.0) {
			this.appendPage();
			this.page++;
			this.copy("HEADER", this.page);
			this.copy("HEADER2", this.page);
			y = 30;
		}

		// Ursprungsobjekt Push-en
		returnStack.push(aData);

		// Hotspot-Seite ersetzen
		this.getJfpDynamicForms().objectReplace (JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A245", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q245");

		// Eingabefelder füllen
		this.set("A245.MAILPOSTFACH", antwort1);
		this.set("A245.SOFTWARE", antwort2);
		
		// Daten an die nächste Seite anhängen
		this.getJfpDynamicForms().objectCopy (JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", this.page, x, y);

		// Fokus bei Bedarf setzen (Pflicht bei möglichen Änderungen in Push-Fragmenten)
		if(step1.equalsIgnoreCase("Q150"))
			this.setFocus("Q150.NEIN");
		if(step1.equalsIgnoreCase("Q70"))
			this.setFocus("Q70.JA");
	}

	
	
	/**
	 * Q250
	 */
	
	public void enterQ250__WEITER() {
		info("Enter Hotspot Q250 - WEITER");
		
		// The value is cleared first, so a repeated entry with an empty field drops the earlier
		// value.
		formData.neuDienstleistungen = "";
	
		PaehObjectData aData = new PaehObjectData();
	
		String antwort;
	
		aData.frameName = "Q250";
		
		antwort = this.getString("Q250.DIENSTLEISTUNGEN", "");

		// Die im Anschluss von diesem Fragment aus anzuspringende Seite definieren
		String step1 = "Q80"; 

		// Die Höhe des Hotspots bestimmen
		JfpDynamicForms.Tupel dimension = this.getJfpDynamicForms().objectGetDimension (JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A250");
		// Die Position des Hotspots bestimmen
		JfpDynamicForms.Tupel position  = this.getJfpDynamicForms().objectGetPosition (JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q250");  // Position
		// Die Kopierposition bestimmen
		double x = position.x_mm;          // linker rand
		double y = position.y_mm + dimension.y_mm;  // unter position
	
		// Die Eingabefelder in Push schreiben
		aData.pushEditfield("Q250.DIENSTLEISTUNGEN", antwort);

		// Feld nach Aufruf des push-Fragments fokussieren (nur wichtig bei Feldern, die später nochmals kommen)
		aData.focusObject = "Q250.DIENSTLEISTUNGEN";
    	
		aData.nPage = this.page;

		// Es war ein neuer Mitarbeiter?
		if(antwort.length() > 0) {
			if (! resultStack.contains("NEU"))
				resultStack.add("NEU");
			resultStack.add("NEU8");
			formData.neuDienstleistungen = antwort;
		}
		
		// sofern erforderlich, die Seite umbrechen
		JfpDynamicForms.Tupel stepdimension = this.getJfpDynamicForms().objectGetDimension (JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1); // Objekt auf neuer Seite
		if(y + stepdimension.y_mm > 276.0) {
			this.appendPage();
			this.page++;
			this.copy("HEADER", this.page);
			this.copy("HEADER2", this.page);
			y = 30;
		}

		// Ursprungsobjekt Push-en
		returnStack.push(aData);

		// Hotspot-Seite ersetzen
		this.getJfpDynamicForms().objectReplace (JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A250", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q250");

		// Eingabefelder füllen
		this.set("A250.TEXT", antwort);
		
		// Daten an die nächste Seite anhängen
		this.getJfpDynamicForms().objectCopy (JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", this.page, x, y);

		// Fokus bei Bedarf setzen (Pflicht bei möglichen Änderungen in Push-Fragmenten)
		if(step1.equalsIgnoreCase("Q80"))
			this.setFocus("Q80.SACHBEARBEITER");
    }

	
	
	/**
	 * Zusammenstellen der Seiten aus den Einzelteilen
	 */
	
	public void enterBUTTON__WEITER() {
		// alle bisherigen Seiten löschen
		int maxpage = this.getPagenum();
		// The template is placed at index maxpage, and exactly maxpage deletions at index 0 then
		// remove every page in front of it, so it ends up as page 0. For example, with maxpage 3
		// the template goes to page 3, and three deletions at 0 shift it down to page 0.
		maxpage++;
		// Vorlagenseite hinter die bisherigen Seiten kopieren
		this.getJfpDynamicForms().areaPagesCopy(JfpDynamicForms.areaPagesCopySourceArea.RESOURCES, JfpDynamicForms.areaPagesCopyTargetArea.OBJECTS, "", 10, "", maxpage, 1, 0, 0);
		// Seiten löschen
		for(int i=0; i<maxpage; i++)
			this.deletePage(0);

		// alle Kopierfragmente zum Stapel addieren
		resultStack.add("SONSTIGES");
		// Appending SONSTIGES before this point keeps the list non-empty, so removeFirst cannot
		// fail. The loop stops only when step1 becomes the empty string.
		int localPage = 0;
		String step1 = resultStack.removeFirst();
		String step0 = "";
		while(step1.length() > 0) {
			// Beim ersten Fragment dient das Fragment selbst als Bezugsobjekt
			if(step0.length() == 0)
				step0 = step1;
			// Die Höhe des letzten Objekts bestimmen
			JfpDynamicForms.Tupel dimension = this.getJfpDynamicForms().objectGetDimension (JfpDynamicForms.objectGetDimensionArea.OBJECTS, step0);
			// Die Position des letzten Objekts bestimmen
			JfpDynamicForms.Tupel position  = this.getJfpDynamicForms().objectGetPosition (JfpDynamicForms.objectGetPositionArea.OBJECTS, step0);  // Position
			// Die Kopierposition bestimmen
			double x = position.x_mm;          // linker rand
			// The next fragment is placed directly below the last placed object. After a page
			// break that object sits on the new page, so the chain continues from there.
			double y = position.y_mm + dimension.y_mm;  // unter position

			// Später entscheiden wir, ob wir umbrechen
			JfpDynamicForms.Tupel stepdimension = this.getJfpDynamicForms().objectGetDimension (JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1); // Objekt auf neuer Seite

			// sofern erforderlich, die Seite umbrechen
			if(y + stepdimension.y_mm > 276.0) {
				this.appendPage();
				localPage++;
				this.getJfpDynamicForms().areaPagesCopy(JfpDynamicForms.areaPagesCopySourceArea.RESOURCES, JfpDynamicForms.areaPagesCopyTargetArea.OBJECTS, "", 10, "", localPage, 1, 0, 0);
				// On pages built from template page 10 the content starts at 62 mm. In the hotspot
				// methods it starts at 30 mm.
				y = 62;
			}

			// Die Position des neuen Objekts vorbereiten
			if(! step0.equalsIgnoreCase(step1))
				this.getJfpDynamicForms().objectCopy (JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", localPage, x, y);

			// Überspringen der bereits angehängten Fragmente
			step0 = step1;
			if(! resultStack.isEmpty())
				step1 = resultStack.removeFirst();
			else
				step1 = "";
		}

		// Inhalte im Kopf setzen
		this.setContent();

		// Saving becomes possible only after the pages have been rebuilt and filled.
		this.saveAllow = true;
	}


	void setContent() {
		// Zugriff auf das AD holen
		String userName = System.getProperty("user.name");
	    // The operating system login name is used as the directory search value. The boolean
	    // result is not checked here, so the header is filled even when the lookup fails.
	    this.getLoggedADUser(userName);

		// Datum setzen
	    SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
	    Date currentTime = new Date();
	    this.setGlobal("DATUM", formatter.format(currentTime));
		
		// Only non-empty values are written, so empty fields keep whatever the template holds.
		if (formData.maAnrede.length() > 0)
			this.set("F.MA.ANREDE",  formData.maAnrede);
		if (formData.maNachname.length() > 0)
			this.set("F.MA.NACHNAME",  formData.maNachname);
		if (formData.maVorname.length() > 0)
			this.set("F.MA.VORNAME",  formData.maVorname);
		if (formData.maSachgebiet.length() > 0)
			this.set("F.MA.OE",  formData.maSachgebiet);
		if (formData.maZimmer.length() > 0)
			this.set("F.MA.ZIMMER",  formData.maZimmer);
		if (formData.maTelefon.length() > 0)
			this.set("F.MA.TEL",  formData.maTelefon);
		if (formData.maTelefax.length() > 0)
			this.set("F.MA.FAX",  formData.maTelefax);
		if (formData.maRechner.length() > 0)
			this.set("F.MA.RECHNER",  formData.maRechner);
		if (formData.maObjGUID.length() > 0)
			this.set("F.MA.OBJGUID",  formData.maObjGUID);
		if (formData.vorgesetzter.length() > 0)
			this.set("F.VORGESETZTER",  formData.vorgesetzter);

		if (formData.aendMeldung.length() > 0)
			this.set("F.MELDUNG",  formData.aendMeldung);
		if (formData.aendGueltig.length() > 0)
			this.set("F.DATUM",  formData.aendGueltig);
		if (formData.aendAbmeldung.length() > 0)
			this.set("F.ABMELDUNG",  formData.aendAbmeldung);
		if (formData.aendAbgabefunktion1.length() > 0)
			this.set("F.ABGABEFUNKTION1",  formData.aendAbgabefunktion1);
		if (formData.aendAbgabefunktion2.length() > 0)
			this.set("F.ABGABEFUNKTION2",  formData.aendAbgabefunktion2);
		if (formData.aendAbgabefunktion3.length() > 0)
			this.set("F.ABGABEFUNKTION3",  formData.aendAbgabefunktion3);
		if (formData.aendAbgabefunktion4.length() > 0)
			this.set("F.ABGABEFUNKTION4",  formData.aendAbgabefunktion4);
		if (formData.aendAbgabefunktion5.length() > 0)
			this.set("F.ABGABEFUNKTION5",  formData.aendAbgabefunktion5);
		if (formData.aendAbgabefunktion6.length() > 0)
			this.set("F.ABGABEFUNKTION6",  formData.aendAbgabefunktion6);
		if (formData.aendAbgabename1.length() > 0)
			this.set("F.ABGABEFUNKTION1.NAME",  formData.aendAbgabename1);
		if (formData.aendAbgabename2.length() > 0)
			this.set("F.ABGABEFUNKTION2.NAME",  formData.aendAbgabename2);
		if (formData.aendAbgabename3.length() > 0)
			this.set("F.ABGABEFUNKTION3.NAME",  formData.aendAbgabename3);
		if (formData.aendAbgabename4.length() > 0)
			this.set("F.ABGABEFUNKTION4.NAME",  formData.aendAbgabename4);
		if (formData.aendAbgabename5.length() > 0)
			this.set("F.ABGABEFUNKTION5.NAME",  formData.aendAbgabename5);
		if (formData.aendAbgabename6.length() > 0)
			this.set("F.ABGABEFUNKTION6.NAME",  formData.aendAbgabename6);
		if (formData.aendTelefonJa.length() > 0)
			this.set("F.TELEFONANSCHLUSSJA",  formData.aendTelefonJa);

		if (formData.aendMitarbeiterfunktion.length() > 0)
			this.set("F.MITARBEITER.FUNKTION",  formData.aendMitarbeiterfunktion);
		if (formData.aendAzubDatumVon.length() > 0)
			this.set("F.EINSATZ.DATUM.VON",  formData.aendAzubDatumVon);
		if (formData.aendAzubDatumBis.length() > 0)
			this.set("F.EINSATZ.DATUM.BIS",  formData.aendAzubDatumBis);
		
		if (formData.aendZugriff.length() > 0)
			this.set("F.ZUGRIFF.AUF",  formData.aendZugriff);
		if (formData.aendZugriffName.length() > 0)
			this.set("F.ZUGRIFF.AUF.NAME",  formData.aendZugriffName);
		if (formData.aendZugriffAb.length() > 0)
			this.set("F.ZUGRIFF.AB",  formData.aendZugriffAb);
		if (formData.aendGrund.length() > 0)
			this.set("F.GRUND",  formData.aendGrund);
		
		if (formData.aendMailpostfach.length() > 0)
			this.set("F.MAILPOSTFACH",  formData.aendMailpostfach);
		if (formData.aendSoftware.length() > 0)
			this.set("F.SOFTWARE",  formData.aendSoftware);
		
		if (formData.neuNachname.length() > 0)
			this.set("F.NEU.NACHNAME",  formData.neuNachname);

		if (formData.neuSachgebiet.length() > 0)
			this.set("F.NEU.OE",  formData.neuSachgebiet);
		
		// Unlike the other fields, these two are written even when empty.
		this.set("F.NEU.PSN",  formData.neuPlanstelle);
		this.set("F.NEU.ZEITARBEIT",  formData.neuZeitarbeit);
		
		if (formData.neuBFunktion.length() > 0)
			this.set("F.NEU.BFUNKTION",  formData.neuBFunktion);

		if (formData.neuFunktion1.length() > 0)
			this.set("F.NEU.FUNKTION1",  formData.neuFunktion1);
		if (formData.neuFunktion2.length() > 0)
			this.set("F.NEU.FUNKTION2",  formData.neuFunktion2);
		if (formData.neuFunktion3.length() > 0)
			this.set("F.NEU.FUNKTION3",  formData.neuFunktion3);
		if (formData.neuFunktion4.length() > 0)
			this.set("F.NEU.FUNKTION4",  formData.neuFunktion4);
		if (formData.neuFunktion5.length() > 0)
			this.set("F.NEU.FUNKTION5",  formData.neuFunktion5);

		if (formData.neuFunktion1OE.length() > 0)
			this.set("F.NEU.FUNKTION1.OE",  formData.neuFunktion1OE);
		if (formData.neuFunktion2OE.length() > 0)
			this.set("F.NEU.FUNKTION2.OE",  formData.neuFunktion2OE);
		if (formData.neuFunktion3OE.length() > 0)
			this.set("F.NEU.FUNKTION3.OE",  formData.neuFunktion3OE);
		if (formData.neuFunktion4OE.length() > 0)
			this.set("F.NEU.FUNKTION4.OE",  formData.neuFunktion4OE);
		if (formData.neuFunktion5OE.length() > 0)
			this.set("F.NEU.FUNKTION5.OE",  formData.neuFunktion5OE);

		if (formData.neuFunktion.length() > 0)
			this.set("F.NEU.FUNKTION",  formData.neuFunktion);
		if (formData.neuArbeitszeit.length() > 0)
			this.set("F.NEU.ARBEITSZEIT",  formData.neuArbeitszeit);

		if (formData.neuZimmer.length() > 0)
			this.set("F.NEU.ZIMMER",  formData.neuZimmer);
		if (formData.neuTelefon.length() > 0)
			this.set("F.NEU.TEL",  formData.neuTelefon);
		if (formData.neuTelefax.length() > 0)
			this.set("F.NEU.FAX",  formData.neuTelefax);

		if (formData.neuDienstleistungen.length() > 0)
			this.set("F.DIENSTLEISTUNGEN",  formData.neuDienstleistungen);
			

		if (formData.tuerschild1.length() > 0)
			this.set("F.TUERSCHILD.ZEILE1",  formData.tuerschild1);
		if (formData.tuerschild2.length() > 0)
			this.set("F.TUERSCHILD.ZEILE2",  formData.tuerschild2);
		if (formData.tuerschild3.length() > 0)
			this.set("F.TUERSCHILD.ZEILE3",  formData.tuerschild3);
		if (formData.tuerschild4.length() > 0)
			this.set("F.TUERSCHILD.ZEILE4",  formData.tuerschild4);
		if (formData.tuerschild5.length() > 0)
			this.set("F.TUERSCHILD.ZEILE5",  formData.tuerschild5);
		if (formData.tuerschild6.length() > 0)
			this.set("F.TUERSCHILD.ZEILE6",  formData.tuerschild6);
	}
	
	/**
	 * Gets active directory entries for logged user
	 * @return true if surname, first name and department were found
	 */
	
	public boolean getLoggedADUser(String loginname) {
		info("Loginname: " + loginname);

		String vorname    = "";
		String nachname   = "";
		String abteilung  = "";
		String email      = "";
	
		// An empty login name returns before any directory access.
		if(loginname.length() == 0)
			return false;
		
	    // Instantiate a new Java LdapWrap class
		LdapActiveDirectoryWrap lw = new LdapActiveDirectoryWrap();

	    // Query the LDAP directory and check the result
	    info("Abfrage des Active Directory (AD) zu " + loginname);

	    // Activate Active Directory for the search
	    lw.setLDAPServerUrl(this.adUrl);

	    lw.setLDAPLoginName(this.adName);
	    lw.setLDAPLoginPassword(this.adPWD);
	    // Die für die Abfrage zu verwendenden Attribute als Array anlegen
		String[] returnedAtts = {"sn", "givenName", "department", "userPrincipalName"};
		// Order of values in result object
		// 0 = "sn"   Nachname
		// 1 = "givenName" Vorname
		// 2 = "department" Abteilung
		// 3 = "userPrincipalName" E-Mail Adresse
	    // Define the scope of the search
	    String searchBase = "OU=_ORG,DC=CORP,DC=EXAMPLE";
	    String searchQuery = "cn";
	    // Return the result
	    if(lw.searchAD(searchBase, searchQuery, loginname, returnedAtts)) {
	    	info("Nach der Abfrage");
	    	// If several results come back, the values of the last one popped win.
	    	while(lw.ldapResult.size() > 0) {
	    		info("Aufbau der Antwort");
	    		LDAPResultObject result = lw.ldapResult.pop();
	    		// Antwort verarbeiten (Werte liegen in umgekehrter Reihenfolge auf dem Stapel)
   				email = result.attValues.pop();
   				abteilung = result.attValues.pop();
   				vorname = result.attValues.pop();
   				nachname = result.attValues.pop();
	    	}
	    }
		// A missing email address does not count as a failure. Only surname, first name and
		// department are required.
		if(vorname.length() == 0 || nachname.length() == 0 || abteilung.length() == 0)
			return false;
		
		this.setGlobal("F.ABS.NACHNAME",  nachname);
		this.setGlobal("F.ABS.VORNAME",  vorname);
		this.setGlobal("F.ABS.OE",  abteilung);
		this.setGlobal("F.ABS.EMAIL",  email);
		
		// The supervisor defaults to the logged-in user only when none was entered. setContent
		// later writes an entered supervisor over this.
		if(formData.vorgesetzter.length() == 0)
			this.set("F.VORGESETZTER",  vorname + " " + nachname);
		
		return true;
	}

}
