/*
 * Plain holder of form results, with public string fields grouped as employee status, changes, new
 * staffing, other and door sign. Every field starts as an empty string rather than null.
 */
package de.belterix.jfp.kundenplugin.lramuc;

public class PaehResultData {
	
// Status Mitarbeiter	
	public String vorgesetzter="";
	public String maAnrede="";
	public String maNachname="";
	public String maVorname="";
	public String maSachgebiet="";
	public String maZimmer="";
	public String maTelefon="";
	public String maTelefax="";
	public String maRechner="";
	public String maObjGUID="";
	
// Aenderungen
	public String aendMeldung="";
	public String aendGueltig="";
	public String aendAbmeldung="";
	/**
	 * The six numbered Abgabefunktion and Abgabename fields form pairs kept as separate fields, so
	 * a seventh pair needs two new fields.
	 */
	public String aendAbgabefunktion1="";
	public String aendAbgabename1="";
	public String aendAbgabefunktion2="";
	public String aendAbgabename2="";
	public String aendAbgabefunktion3="";
	public String aendAbgabename3="";
	public String aendAbgabefunktion4="";
	public String aendAbgabename4="";
	public String aendAbgabefunktion5="";
	public String aendAbgabename5="";
	public String aendAbgabefunktion6="";
	public String aendAbgabename6="";	
	public String aendTelefonJa="";
	public String aendMitarbeiterfunktion="";
	/**
	 * aendAzubDatumVon and aendAzubDatumBis are plain strings, so this class checks no date
	 * format.
	 */
	public String aendAzubDatumVon="";
	public String aendAzubDatumBis="";
	public String aendZugriff="";
	public String aendZugriffName="";
	public String aendZugriffAb="";
	public String aendGrund="";
	public String aendMailpostfach="";
	public String aendSoftware="";

// Neubesetzung
	public String neuNachname="";
	public String neuSachgebiet="";
	public String neuPlanstelle="";
	public String neuZeitarbeit="";
	public String neuBFunktion="";
	/**
	 * Likewise, neuFunktion1 to neuFunktion6 each have a matching OE field with the same number.
	 */
	public String neuFunktion1="";
	public String neuFunktion1OE="";
	public String neuFunktion2="";
	public String neuFunktion2OE="";
	public String neuFunktion3="";
	public String neuFunktion3OE="";
	public String neuFunktion4="";
	public String neuFunktion4OE="";
	public String neuFunktion5="";
	public String neuFunktion5OE="";
	public String neuFunktion6="";
	public String neuFunktion6OE="";	
	public String neuFunktion="";
	public String neuArbeitszeit="";
	public String neuZimmer="";
	public String neuTelefon="";
	public String neuTelefax="";
	public String neuDienstleistungen="";

// Sonstiges
	public String sonAnmerkung="";
	
// Tuerschild
	public String tuerschild1="";
	/**
	 * Together with tuerschild1 these make six separate fields, one per number.
	 */
	public String tuerschild2="";
	public String tuerschild3="";
	public String tuerschild4="";
	public String tuerschild5="";
	public String tuerschild6="";
	
}
