package de.synevan.lal.ifk;

import java.io.File;

/**
 * Speicherung von Zugriffs-Tupeln (serialisiert), 
 * 
 * Nutzt InVeKoSDB und serialisiert die {@link TupelListe}.
 * Hat keine expliziten Verbindungs-Parameter fuer die Services (Initialisierung
 * erfolgt mit Parameter vom Typ ConfigProperties).
 * Kennt aber: TupelListe, Pfad zur *.save/pi.properties Datei, die Schluessel
 * AS-ID, Zweck und Jahr und den Benutzer.
 * 
 */
class TupelSpeicherManager {
	/** Referenz auf die globale Variable TupelListe */
	private final TupelListe tupelListe;
	/** Referenz auf ConfigProperties */
	private ConfigProperties confProps;
	/** Referenz auf die serialisierte Datei */
	private File tupelDatei;
	/** Pfad der pi.properties-Datei */
	private static File piDatei;
	/** Referenz auf die Datenbank */
	private static InVeKoSDB dbh;
	/** Benutzer, der den Fall aktuell sperrt */
	private String aktuellerSperrer;

	// Schluesselwerte
	/** AS-ID */
	private final String asid;
	/** Verfahrensjahr */
	private final Integer jahr;
	/** Zweckkennzeichen */
	private final String zweck;
	/** Sachbearbeiterkuerzel oder Angemeldeter Benutzer */
	private String user;
	
    /** 
     * Konstruktor fuer eine serialisierte Tupel-Datei.
     */
	public TupelSpeicherManager(TupelListe tpl,
								ConfigProperties cp,
								String asid,
								Integer jahr,
								String zweck) {
		
		// user holen
		user = System.getProperty("user.name");
		
		// Referenz auf die globale TupelListe.
		tupelListe = tpl;
		
		// Referenz auf ConfigProperties.
		confProps = cp;
		
		// Referenz auf die serialisierte Datei
		this.asid = asid;
		this.jahr = jahr;
		this.zweck = zweck;
		tupelDatei = new File(confProps.getTupelSpeicherPfad()
									+ tupelDateiName(zweck, jahr, asid));
		
		// DB Referenz
		dbh = InVeKoSDB.getInstance();
		dbh.setProperties(cp);
		dbh.connect();

    }
    /** 
     * Konstruktor fuer embedded Betriebsweise.
     * @param tpl TupelListe
     * @param pfadZurPiDatei Verzeichnis oder Pfad der pi.properties
     * @param asid AS-ID
     * @param jahr Verfahrensjahr
     * @param zweck Zweckkennzeichen
     */
	
    public TupelSpeicherManager(TupelListe tpl, String pfadZurPiDatei, String asid,
								Integer jahr, String zweck) {
		
		// Referenz auf die globale TupelListe.
		tupelListe = tpl;
		
		// Referenz auf die serialisierte Datei
		this.asid = asid;
		this.jahr = jahr;
		this.zweck = zweck;
		
		// user ist embedded
		user = "embedded";
		
		File toPiFile = new File(pfadZurPiDatei);
    	if (!toPiFile.isFile()) {
    		piDatei = new File(toPiFile, File.separator + "pi.properties");
    		tupelDatei = new File(toPiFile, File.separator + tupelDateiName(zweck, jahr, asid));
    	} else if (toPiFile.isFile()) {
    		piDatei = toPiFile;
    		tupelDatei = new File(toPiFile.getParentFile() +
    				File.separator +
    				tupelDateiName(zweck, jahr, asid));
    	}
		
		// DB Referenz
		dbh = InVeKoSDB.getInstance();
		
		// Verbunden?
		dbh.connect();
	}
	
	/**
	 * Bildet den Dateinamen der serialisierten Tupel-Datei.
	 * Der Name darf keine Verzeichnisanteile enthalten.
	 */
	private static String tupelDateiName(String zweck, Integer jahr, String asid) {
		String name = zweck + jahr + "_" + asid + ".save";
		if (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0
				|| name.indexOf(File.separatorChar) >= 0
				|| !name.equals(new File(name).getName())) {
			throw new IllegalArgumentException("Ungueltiger Dateiname: " + name);
		}
		return name;
	}
	
	/**
	 * Serialisierung lokal
	 */
	
	public void speichereTupelListeLokal() {
        tupelListe.writeToDisk(tupelDatei.toString());
	}
	
	/**
	 * Schreibe die TupelListe in die Datenbank und entsperre den Fall.
	 * @return true, wenn Operation erfolgreich abgeschlossen wurde,
	 * false sonst.
	 */
	public boolean speichereTupelListeInDB() {
		// schreibe die Tupel in die Datenbank
		if (dbh.schreibeTupel(asid, jahr, zweck, user)) {
		    // Entsperre den Fall.
    		if (entsperreFall()) {
    			loescheTupelDatei();
    			return true;
    		} else {
    			return false;
    		}
		} else {
			return false;
		}
	}
	
    /**
     * Laden einer TupelListe aus DB oder falls nicht online lokal.
     * Aktualisiert die Daten in der {@link TupelListe}.
     *
     * @return true oder false
     */
    public boolean ladeTupelListe() {
    	
    	// Pruefung, ob Verbindung klappt
    	if (istOnline()) {
    		
    		// Datei lokal vorhanden?
	    	if (tupelDatei.isFile()) {
	    		
	    		aktuellerSperrer = dbh.ermittleWerSperrt(asid, jahr, zweck);
	    		// Sperrt der Benutzer selbst den Fall?
	    		if (user.equals(aktuellerSperrer)) {
		    		
		    		// lade TupelListe vom Plattenspeicher
		    		tupelListe.readFromDisk(tupelDatei.toString());

			    	return true;
			    	
	    		} else {
	    			
	    			// Tupel aus der DB laden
	    			dbh.leseTupel(asid, jahr, zweck);
	    			
	    			return false;
	    		}
	    		
	    	} else {

	    		// Lade TupelListe aus DB
	    		dbh.leseTupel(asid, jahr, zweck);
	    		if (this.fallGesperrt(asid, jahr, zweck)) {
		    		aktuellerSperrer = dbh.ermittleWerSperrt(asid, jahr, zweck);
	    			if (user.equals(aktuellerSperrer)) {	    				
	    				return true;
	    			} else {
	    				
	    				return false;
	    			}
	    		} else {
	    			return true;
	    		}

	    	}
	    	
    	} else {
    		
    		// falls die Datenbank nicht online ist.
	    	if (tupelDatei.isFile()) {
	    		
	    		// lade TupelListe vom Plattenspeicher
	    		tupelListe.readFromDisk(tupelDatei.toString());
		    	aktuellerSperrer = tupelListe.getValue("SachbearbeiterIVK", aktuellerSperrer);
		    	if (aktuellerSperrer != null && aktuellerSperrer.equals(user)) {
			    	return true;
		    	} else {
		    		return false;
		    	}
	    	} else if (piDatei != null && piDatei.isFile()) {
	    		tupelListe.readPiProperties(piDatei.toString());
	    		
	    		return true;
	    	} else {
	    		return false;
	    	}
    	}
    	// Diese Stelle kann nicht erreicht werden..
    }
	
    /**
     * Laden einer TupelListe aus lokaler Datei.
     * Aktualisiert die Daten in der {@link TupelListe}.
     */
    public void ladeTupelListeLokal() {
    	if (tupelDatei.isFile()) {
    		
    		// lade TupelListe vom Plattenspeicher
    		tupelListe.readFromDisk(tupelDatei.toString());
	    	aktuellerSperrer = tupelListe.getValue("SachbearbeiterIVK", aktuellerSperrer);
    	} else if (piDatei != null && piDatei.isFile()) {
    		tupelListe.readPiProperties(piDatei.toString());
     	}
    }
    
    /**
     * Loesche eine TupelListe Datei.
     */
    public void loescheTupelDatei() {
    	tupelDatei.delete();
    }
    
    /**
     * Ist eine lokale Tupel Datei vorhanden?
     *
     * @return true oder false
     */
    public boolean tupelDateiVorhanden() {
    	if (tupelDatei.isFile()) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    /**
     * Pruefen, ob die Datenbank online ist.
     * Delegiert an InVeKoSDB.
     */
    public boolean istOnline() {
    	return dbh.istOnline();
    }
    
    /**
     * Pruefen, ob der Fall gesperrt ist.
     * Delegiert an InVeKoSDB.
     * die Methode ermittelt auch den Namen des IVKs, der den Fall
     * bearbeitet und in die lokale Referenz einstellt.
     */
    public boolean fallGesperrt(String asid, Integer jahr, String zweck) {
        // prueft, ob der Fall schon gesperrt ist.
    	if (istOnline()) {
	    	boolean rc = dbh.istGesperrt(asid, jahr, zweck);
	    	if (rc) {
	    		aktuellerSperrer = dbh.ermittleWerSperrt(asid, jahr, zweck);
	    	}
	    	return rc;
    	} else {
    		aktuellerSperrer = "";
    		aktuellerSperrer = tupelListe.getValue("SachbearbeiterIVK", aktuellerSperrer);
    		if (aktuellerSperrer != null && !aktuellerSperrer.equals(""))
    			return true;
    		else 
    			return false;
    	}
    }
    
    /**
     * Sperren einer Instanz des Formulars.
     * Delegiert an InVeKoSDB.
     */
    public boolean sperreFall() {
    	boolean rc = dbh.sperreFormular(asid, jahr, zweck, user);
    	if (rc) {
    		tupelListe.addValue("SachbearbeiterIVK", user);
    		aktuellerSperrer = user;
    	}
    	return rc;
    }
    
    /**
     * Entsperren einer Instanz des Formulars.
     * Delegiert an InVeKoSDB.
     */
    public boolean entsperreFall() {
    	boolean rc = dbh.entsperreFormular(asid, jahr, zweck, user);
    	if (rc) {
    		tupelListe.addValue("SachbearbeiterIVK", "");
    		aktuellerSperrer = "";
    	}
    	return rc;
    }
    
    /**
     * Gibt aus, wer das Formular sperrt, oder einen Leerstring zurueck.
     *
     * @return Sachbearbeiterkuerzel von dem der Fall gesperrt wurde
     * bzw. ""
     */
    
    public String werSperrtFall() {
    	if (aktuellerSperrer != null && !aktuellerSperrer.equals(""))
    		return aktuellerSperrer;
    	else 
    		return "";
    }
}
