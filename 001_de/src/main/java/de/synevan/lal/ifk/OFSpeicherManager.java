/*
 * Ties the shared OFListe to a local file and to the InVeKoSDB singleton for one combination of
 * asid, year and purpose. The constructor derives the file name and connects to the database, so
 * every instance needs a reachable configuration first. Loading prefers the database when online
 * and falls back to the local file; a successful database save deletes the local file.
 */
package de.synevan.lal.ifk;

import java.io.File;

class OFSpeicherManager {
    private OFListe ofListe;
    private ConfigProperties confProps;
    /**
     * Both fields are static, so constructing a second manager replaces the file and connection
     * settings seen by all instances.
     */
    private static File ofDatei = null;
    private static InVeKoSDB dbh;
    private String asid = null;
    private Integer jahr;
    private String zweck;
    private String user = System.getProperty("user.name");
    
    public OFSpeicherManager (OFListe ofl, ConfigProperties cp,
                              String asid, Integer jahr, String zweck) {
        this.ofListe = ofl;
        this.confProps = cp;
        this.asid = asid;
        this.jahr = jahr;
        this.zweck = zweck;
        // With tupel path "/p/", purpose "X", year 7 and asid "42" the file becomes "/p/X7_42.of".
        ofDatei = new File(confProps.getTupelSpeicherPfad()+zweck+jahr+
                           "_"+asid+".of");
        dbh = InVeKoSDB.getInstance();
        dbh.setProperties(cp);
        dbh.connect();
    }
    
    public boolean istOnline () {
        return dbh.istOnline();
    }
    
    public void speichereOFListeLokal () {
        ofListe.writeToDisk(ofDatei.toString());
    }
    
    /**
     * Deletes the local file only after the database write reports success, so the local copy
     * remains as fallback when it fails.
     */
    public boolean speichereOFListeInDB () {
        if (dbh.schreibeAlleOF(asid, jahr, zweck, user)) {
            loescheOFDatei();
            return true;
        } else {
            return false;
        }
    }

    public boolean speichereOFinDB (OffensichtlicherFehler of) {
        if (dbh.schreibeOF(of)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Returns true when a source was used: the database if online, else an existing local file;
     * false when neither is available.
     */
    public boolean ladeOFListe () {
        if (istOnline()) {
            dbh.leseOF(asid, jahr, zweck);
            return true;
        } else if (ofDatei.isFile()) {
            ofListe.readFromDisk(ofDatei.toString());
            return true;
        }
        return false;
    }
    
    public void loescheOFDatei () {
        ofDatei.delete();
    }
    

}
