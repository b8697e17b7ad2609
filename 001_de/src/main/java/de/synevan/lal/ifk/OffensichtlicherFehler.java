/*
 * Holds one recorded value correction: the identifying asid, year and purpose, the user, the field
 * name, the original value, the entry number, a note and a date. Objects are serializable, which
 * OFListe uses to save its list to disk. The getters for field name, original value and note
 * shorten long strings, so OFListe writes the shortened forms to the database and compares them
 * when searching.
 */
package de.synevan.lal.ifk;

import java.io.Serializable;
import java.util.Date;

public class OffensichtlicherFehler implements Serializable {

    private String asid, user;
    private Integer jahr;
    private String zweck;
    private String feldname;
    private String origVal;
    private int begruendung;
    private String hinweis;
    private Date datum;

    /**
     * The first parameter pi is stored as asid.
     */
    public OffensichtlicherFehler(String pi, Integer jahr, String zweck, String user, String feld,
               String oldVal, int begruendung, String hinweis, Date datum ) {
        this.asid = pi;
        this.jahr = jahr;
        this.zweck = zweck;
        this.user = user;
        this.feldname = feld;
        this.origVal = oldVal;
        this.begruendung = begruendung;
        this.hinweis = hinweis;
        this.datum = datum;
    }

    public OffensichtlicherFehler(String pi, Integer jahr, String zweck, String user, String feld,
               String oldVal, int begruendung, String hinweis ) {
        // Uses the current time as the record date.
        this (pi, jahr, zweck, user, feld, oldVal, begruendung, hinweis, new Date());
    }

    public String getAsid() {
        return asid;
    }
    
    public Integer getJahr() {
        return jahr;
    }

    public String getZweck() {
        return zweck;
    }

    public String getUser() {
        return user;
    }

    /**
     * A name longer than 30 characters is cut to its first 29, not 30; a null name throws.
     */
    public String getFeldname() {
        if (this.feldname.length() <= 30)
            return this.feldname;
        else
            return this.feldname.substring(0,29);
    }
    /**
     * Values over 255 characters come back as their first 254; a null value throws.
     */
    public String getOriginalWert() {
        if (this.origVal.length() <= 255)
            return this.origVal;
        else
            return this.origVal.substring(0,254);
    }
    public int getBegruendung() {
        return begruendung;
    }
    /**
     * Same limit as the original value: over 255 characters gives the first 254, and a null note
     * throws.
     */
    public String getHinweis() {
        if (this.hinweis.length() <= 255)
            return this.hinweis;
        else
            return this.hinweis.substring(0,254);
    }
    public Date getDatum() {
        return datum;
    }

    public void setUser (String user) {
        this.user = user;
    }

    public void setOriginalWert (String oWert) {
        this.origVal = oWert;
    }

    public void setBegruendung (int begr) {
        this.begruendung = begr;
    }

    public void setHinweis (String hint) {
        this.hinweis = hint;
    }

    public void setDatum (Date datum) {
        this.datum = datum;
    }
}
