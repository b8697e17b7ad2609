/*
 * Holds one check result made of a field name, a message text and a flag, all fixed at
 * construction and read through getters.
 */
package de.synevan.lal.ifk;

public class PlausiFehler {

    private String fehlermeldung;
    private String ciraliFeld;
    private boolean istHart;

    public PlausiFehler(String ciraliFeld, String fehlermeldung, boolean hart) {
        this.ciraliFeld = ciraliFeld;
        this.fehlermeldung = fehlermeldung;
        this.istHart = hart;
    }

    public String getCiraliFeld() {
        return ciraliFeld;
    }

    public String getFehlermeldung() {
        return fehlermeldung;
    }

    public boolean isHart() {
        return istHart;
    }
}
