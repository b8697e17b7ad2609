/*
 * Keeps the amounts on pages 3 and 5 of a form in step and derives totals from them, reading and
 * writing fields by name through the inherited get and set methods. On connect, rows 1 to 22 are
 * copied from page 3 to page 5 until the form has been saved once. Each row's amount is then
 * routed to column 8, 9 or 10 by its recipient code, and each row is recomputed. Field-exit
 * handlers call OnChangedBetragSpalte7 for one row, or changeSEITE5_BERECHNE for the whole chain
 * of column sums and F fields. Save and print both total column 6 and copy page 5 back to page 3.
 */
package de.belterix.jfp.plugin;

import de.belterix.jfp.message.MessageRezeptor;
import de.belterix.jfp.objects.JfpForm;

import java.math.BigDecimal;

public class Beihilfe2 extends PhaselisPlugin 
{
    /**
     * Set only by setRezeptor, and only when the receptor is a JfpForm; otherwise it stays null,
     * which connect checks before it touches the form bean.
     */
    private JfpForm form;
    /**
     * True only while changeSEITE5_BERECHNE runs its chain; a call that arrives meanwhile returns
     * at once, and the finally block clears the flag again.
     */
    private boolean changeSEITE5_BERECHNE_RecursionBlocker = false;

    /**
     * Scans left to right with indexOf and copies the text between matches, so matches never
     * overlap: replacing "aa" in "aaa" with "b" gives "ba". The rest after the last match is
     * appended, so a string with no match comes back unchanged.
     */
    public static String replace(String str, String pattern, String replace) 
    {
	int s = 0;
	int e = 0;
	StringBuffer result = new StringBuffer();

	while ( (e = str.indexOf(pattern, s)) >= 0) 
	{
	    result.append(str.substring(s, e));
	    result.append(replace);
	    s = e+pattern.length();
	}
	result.append(str.substring(s));
	return result.toString();
    }

    /**
     * Swaps every whatToFrickleOut character for whatToFrickleIn, with the parameters in the
     * reverse order of String.replace; FrickleIn("1,5", '.', ',') gives "1.5".
     */
    String FrickleIn(String buffer, char whatToFrickleIn, char whatToFrickleOut)
    {
	return ( buffer.replace(whatToFrickleOut, whatToFrickleIn) );
    }

    /**
     * Same scan as replace. connect uses it with a single space as the pattern to strip all
     * blanks, so " 1 2 " becomes "12".
     */
    public static String replaceAll(String str, String pattern, String replace) 
    {
	int s = 0;
	int e = 0;
	StringBuffer result = new StringBuffer();

	while ( (e = str.indexOf(pattern, s)) >= 0) 
	{
	    result.append(str.substring(s, e));
	    result.append(replace);
	    s = e+pattern.length();
	}
	result.append(str.substring(s));
	return result.toString();
    }
    
    /**
     * Totals column 6 of page 5 over rows 1 to 22 (ctr < 23) into its SUMME field. 0 is passed as
     * the fallback for each row, so blank rows add nothing.
     */
    void Berechnung()
    {
	BigDecimal summe = BigDecimal.valueOf(0);
	summe.setScale(2, BigDecimal.ROUND_HALF_UP);
	for (long ctr = 1; ctr < 23; ctr = ctr + 1)
	{
	    summe = summe.add( getBigDecimal("HOEXTER.SEITE5.SPALTE6.LEISTUNG.BETR." + ctr, BigDecimal.valueOf(0)));
	}
	set("HOEXTER.SEITE5.SPALTE6.LEISTUNG.BETR.SUMME", summe, "");
    }

    /**
     * Mirrors page 5 onto page 3: the per-row amounts of columns 6 to 10, their sums, and the F
     * fields into their .SEITE3 copies. Values travel as strings, so page 3 shows exactly what
     * page 5 holds.
     */
    void AbgleichVonSeite5mit3()
    {
	for (int i =1; i< 23;i++)
	{
	    set("HOEXTER.SEITE3.SPALTE10.BETRAG." + i, getString("HOEXTER.SEITE5.SPALTE10.BETRAG." + i, ""));
	    set("HOEXTER.SEITE3.SPALTE9.BETRAG." + i, getString("HOEXTER.SEITE5.SPALTE9.BETRAG." + i, ""));
	    set("HOEXTER.SEITE3.SPALTE8.BETRAG." + i, getString("HOEXTER.SEITE5.SPALTE8.BETRAG." + i, ""));
	    set("HOEXTER.SEITE3.SPALTE7.BETRAG." + i, getString("HOEXTER.SEITE5.SPALTE7.BETRAG." + i, ""));
	    set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR." + i, getString("HOEXTER.SEITE5.SPALTE6.LEISTUNG.BETR." + i, ""));
	}
	set("HOEXTER.SEITE3.SPALTE10.BETRAG.SUMME", getString("HOEXTER.SEITE5.SPALTE10.BETRAG.SUMME", ""));
	set("HOEXTER.SEITE3.SPALTE9.BETRAG.SUMME", getString("HOEXTER.SEITE5.SPALTE9.BETRAG.SUMME", ""));
	set("HOEXTER.SEITE3.SPALTE8.BETRAG.SUMME", getString("HOEXTER.SEITE5.SPALTE8.BETRAG.SUMME", ""));
	set("HOEXTER.SEITE3.SPALTE7.BETRAG.SUMME", getString("HOEXTER.SEITE5.SPALTE7.BETRAG.SUMME", ""));
	set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.SUMME", getString("HOEXTER.SEITE5.SPALTE6.LEISTUNG.BETR.SUMME", ""));

	set("F9.SEITE3", getString("F9", ""));
	set("F8.SEITE3", getString("F8", ""));
	set("F7.SEITE3", getString("F7", ""));
	set("F13.SEITE3", getString("F13", ""));

	set("F6.SEITE3", getString("F6", ""));
	// F14 is seeded only once. While F14.STATUS is 0, F14 takes the column 6 sum and the status
	// becomes 1, so later runs leave a changed F14 alone. This step comes before F14.SEITE3 is
	// copied, so the copy sees the seeded value.
	if (0 == getInt("F14.STATUS", 0))
	{
	    set("F14.STATUS", "1");
	    set("F14", getString("HOEXTER.SEITE5.SPALTE6.LEISTUNG.BETR.SUMME", ""));
	}
	set("F14.SEITE3", getString("F14", ""));
	
	set("F15.SEITE3", getString("F15", ""));
	set("F16.SEITE3", getString("F16", ""));
	set("F17.SEITE3", getString("F17", ""));
	set("HOEXTER.SEITE3.ZUSCHUSS", getString("HOEXTER.SEITE5.ZUSCHUSS", ""));
	set("F18.SEITE3", getString("F18", ""));
	set("F19.SEITE3", getString("F19", ""));
	set("F20.SEITE3", getString("F20", ""));

	set("F21.SEITE3", getString("F21", ""));
    } 

    
    /**
     * Passes the receptor to the base class first, then keeps it as form only if it is a JfpForm.
     */
    @Override
	public void setRezeptor(MessageRezeptor r) 
    {
	super.setRezeptor(r);


	if (r instanceof JfpForm) 
	{
	    form = (JfpForm)r;
	}
    }


    @Override
    public void connect() 
    {
	// The helper button is hidden only when setRezeptor received a JfpForm.
	if (null != form)
	{
	    form.getBean().setNoHelperButton(true);
	}

	int i=1;
	debug("Hello World from connect: " + this.getClass().getName());

	
	
	// formSaveRequest sets SAVED to 1, so page 3 data is copied onto page 5 only until the first
	// save. After that, page 5 keeps its own edits and only the debug message is written.
	if ( 0 == getInt("SAVED", 0) )
	{
	    // Each row's invoice amount from column 5 of page 3 is also copied into column 7 of page
	    // 5. That is the amount the routing and percentage steps below work on.
	    for ( ; i<23;i++)
	    {
		set("HOEXTER.SEITE5.SPALTE2.RECHNUNGSDATUM." + i, getString("HOEXTER.SEITE3.SPALTE2.RECHNUNGSDATUM." + i, ""));
		set("HOEXTER.SEITE5.SPALTE1.BELEGNUMMER." + i, getString("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER." + i, ""));
		set("HOEXTER.SEITE5.SPALTE3.EMPFAENGER." + i, getString("HOEXTER.SEITE3.SPALTE3.EMPFAENGER." + i, ""));
		set("HOEXTER.SEITE5.SPALTE4.ART." + i, getString("HOEXTER.SEITE3.SPALTE4.ART." + i, ""));
		set("HOEXTER.SEITE5.SPALTE5.RECHBETR." + i, getString("HOEXTER.SEITE3.SPALTE5.RECHBETR." + i, ""));
		set("HOEXTER.SEITE5.SPALTE6.LEISTUNG.PRO." + i, getString("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO." + i, ""));
		set("HOEXTER.SEITE5.SPALTE6.LEISTUNG.BETR." + i, getString("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR." + i, ""));

		set("HOEXTER.SEITE5.SPALTE7.BETRAG." + i, getString("HOEXTER.SEITE3.SPALTE5.RECHBETR." + i, ""));
	    }
	    set("HOEXTER.SEITE5.SPALTE5.RECHBETR.SUMME", getString("HOEXTER.SEITE3.SPALTE5.RECHBETR.SUMME", "")); 
	    set("HOEXTER.SEITE5.SPALTE6.LEISTUNG.PRO.23", getString("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.23", ""));
	    set("HOEXTER.SEITE5.SPALTE6.LEISTUNG.BETR.SUMME", getString("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.SUMME", ""));
 
	    set("HOEXTER.SEITE5.SPALTE8.PROZENT", getString("HOEXTER.SEITE3.SPALTE8.PROZENT", ""));

	    set("HOEXTER.SEITE3.ZEILE1.NAME", getString("HOEXTER.SEITE1.ABSATZ1.PERSONENANGABEN.2", ""));
	    set("HOEXTER.SEITE3.ZEILE1.DATUM", getString("HOEXTER.SEITE2.UNTERSCHRIFT.DATUM", ""));
	    //ditto Seite5
	    set("HOEXTER.SEITE5.ZEILE1.NAME", getString("HOEXTER.SEITE1.ABSATZ1.PERSONENANGABEN.2", ""));
	    set("HOEXTER.SEITE5.ZEILE1.DATUM", getString("HOEXTER.SEITE2.UNTERSCHRIFT.DATUM", ""));
	    
	    
	    set("HOEXTER.SEITE4.ANTRAG.DATUM", getString("HOEXTER.SEITE2.UNTERSCHRIFT.DATUM", ""));
	 
	    // Betrag aus Spalte 7 je nach Empfaengerkennung in Spalte 8, 9 oder 10 uebernehmen
	    for ( i =1; i<23;i++)
	    {
		// Codes are compared after trimming and removing all spaces. A, E and L ignore case, while
		// K must be upper case and may be followed by more characters, so "K2" goes to column 10
		// and "k2" goes nowhere. An empty or unknown code leaves columns 8 to 10 untouched.
		String content = getString("HOEXTER.SEITE5.SPALTE3.EMPFAENGER." +i, "").trim() ;
		content = replaceAll(content, " ", "");
		
		if (content.length() > 0)
		{
		    if (content.equalsIgnoreCase("A"))
		    {
			set("HOEXTER.SEITE5.SPALTE8.BETRAG." + i, getString("HOEXTER.SEITE5.SPALTE7.BETRAG." + i, ""));
		    }
		    if (content.equalsIgnoreCase("E"))
		    {
			set("HOEXTER.SEITE5.SPALTE9.BETRAG." + i, getString("HOEXTER.SEITE5.SPALTE7.BETRAG." + i, ""));
		    }
		    if (content.equalsIgnoreCase("L"))
		    {
			set("HOEXTER.SEITE5.SPALTE9.BETRAG." + i, getString("HOEXTER.SEITE5.SPALTE7.BETRAG." + i, ""));
		    } 
		    
		    if (content.startsWith("K"))
		    {
			set("HOEXTER.SEITE5.SPALTE10.BETRAG." + i, getString("HOEXTER.SEITE5.SPALTE7.BETRAG." + i, ""));
		    }	
		}
	    }
	    // Runs the per-row recalculation for every row, so column 6, the column sums and the F
	    // fields match the copied data. Each call also reruns Berechnung, the page 3 mirror and
	    // the whole chain.
	    for ( int idx = 1; idx <= 22; idx++)
	    {
		OnChangedBetragSpalte7(idx);
	    }
	}
	else
	{
	    debug("Da das versteckte Feld 'SAVED' den Wert 1 hat werden die Daten von Seite 3 nicht auf Seite 5 übernommen");
	}


	/* ANSCHRIFT */
	String strAdresse = "";
	// Builds a multi-line address from name, street, a blank line, then postcode and town, with
	// "\n\r" as the line separator.
	strAdresse += getString("HOEXTER.SEITE1.ABSATZ1.PERSONENANGABEN.2", "") +"\n\r";
	strAdresse += getString("HOEXTER.SEITE1.ABSATZ1.STRASSE.4", "") +"\n\r\n\r";
	strAdresse += getString("HOEXTER.SEITE1.ABSATZ1.PLZ.4", "") +" ";
	strAdresse += getString("HOEXTER.SEITE1.ABSATZ1.WOHNORT.4", "");

	set("HOEXTER.SEITE4.ANSCHRIFT", strAdresse);

	/* Re-Nummer hochzählen */
	i=1;
	// Counts the page 3 rows 1 to 22 whose document number is not blank after spaces are removed,
	// so a row holding only spaces is not counted. This runs on every connect, whatever SAVED
	// holds, and the count goes into two page 4 fields.
	int Rechnungsbelege=0;
	for ( ; i<23;i++)
	{
	    String strFieldname = "HOEXTER.SEITE3.SPALTE1.BELEGNUMMER." + i;
	    String strContent =  getString("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER." + i,   "");
	    String strResult = replaceAll(strContent, " ", "").trim();
	    if (strResult.length() > 0)
	    {
		Rechnungsbelege++;
	    }
	    debug("f: " + strFieldname + " c: " + strContent + " r: " + strResult + " AnzahlBelege: " + Rechnungsbelege );

	}
	set("HOEXTER.SEITE4.RECHNUNGSBELEGE", "" + Rechnungsbelege);
	set("HOEXTER.SEITE4.RECHNUNGSBELEGE2", "" + Rechnungsbelege);
    }

    /**
     * Marks the form as saved before recomputing, so the next connect skips the page 3 to page 5
     * copy. Berechnung must run before the mirror so that page 3 receives the new column 6 sum.
     */
    @Override
	public String formSaveRequest()
    {
	set("SAVED", "1");
	Berechnung();
	AbgleichVonSeite5mit3();
	return ("0");

    }
    /**
     * Runs the same recompute and mirror as a save, but leaves SAVED unchanged.
     */
    @Override
	public boolean formPrintRequest()
    {
	Berechnung();
	AbgleichVonSeite5mit3();

	return (true);
    }


    /**
     * Copies F21 into the page 6 payout amount when the inherited bvalue is true, and clears it
     * otherwise.
     */
    public void changeHOEXTER__SEITE6__PUNKT2__AUSZAHLUNGSANORDNUNG()
    {
	if (true == bvalue)
	{
	    set("HOEXTER.SEITE6.PUNKT2.AUSZAHANORD.BETRAG", getString("F21", ""));
	}
	else
	{
	    set("HOEXTER.SEITE6.PUNKT2.AUSZAHANORD.BETRAG", "");
	}
    }

    /**
     * Writes the same page 6 amount field as the handler above, so whichever of the two runs last
     * decides its content.
     */
    public void changeHOEXTER__SEITE6__PUNKT2__GEHALTSZAHLUNG()
    {
	if (true == bvalue)
	{
	    set("HOEXTER.SEITE6.PUNKT2.AUSZAHANORD.BETRAG", getString("F21", ""));
	}
	else
	{
	    set("HOEXTER.SEITE6.PUNKT2.AUSZAHANORD.BETRAG", "");
	}
    }

    /**
     * Puts the smaller of F13 and F15 into F16, with blanks counting as 0. With F13 = 160 and F15
     * = 200, F16 becomes 160; when both are equal, F15 is taken, which is the same value.
     */
    private void setF16()
    {
	BigDecimal inhaltF13 = getBigDecimal("F13", BigDecimal.valueOf(0));
	BigDecimal inhaltF15 = getBigDecimal("F15", BigDecimal.valueOf(0));

	inhaltF13.setScale(2, BigDecimal.ROUND_HALF_UP);
	inhaltF15.setScale(2, BigDecimal.ROUND_HALF_UP);

	// compareTo returns -1 only when F13 is below F15.
	if (-1 == inhaltF13.compareTo(inhaltF15))
	{
	    set("F16", inhaltF13, "");
	}
	else
	{
	    set("F16", inhaltF15, "");
	}
    }

    /**
     * F16 is refreshed before the chain runs, and the chain sets it again itself between R9 and
     * R10.
     */
    public void exitF13()
    {
	setF16();
	changeSEITE5_BERECHNE();
    }

    public void exitF15()
    {
	setF16();
	changeSEITE5_BERECHNE();
    }


    /**
     * Recomputes one row after its column 7 amount has changed. The order is: column 6 from the
     * percentage, the column 6 sum, the page 3 mirror, routing to column 8, 9 or 10, and finally
     * the whole chain.
     */
    private void OnChangedBetragSpalte7(int zeilenIdx)
    {
	{
	    String strPROZENT = "HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO." + zeilenIdx;
	    {
		// The percentage is read from page 3, while the amount comes from column 7 of page 5. With
		// no percentage, column 6 of the row keeps its old value.
		if ( getString(strPROZENT, "").trim().length() > 0) //nur wenn prozent angegeben
		{
		    BigDecimal Spalte7_Zahl = getBigDecimal("HOEXTER.SEITE5.SPALTE7.BETRAG." + zeilenIdx, BigDecimal.valueOf(0));
		    BigDecimal Spalte6_Prozent = getBigDecimal(strPROZENT, BigDecimal.valueOf(0));
		    BigDecimal dResult = Spalte7_Zahl;
		    dResult = dResult.multiply(Spalte6_Prozent);
		    // The quotient is rounded half up to two decimal places. For example, 123.45 ×
		    // 50 = 6172.50, and 6172.50 / 100 = 61.725, which rounds half up to 61.73.
		    // With a percent of 50.5, or whole numbers as 13 × 50, the scale is still 2.
		    dResult = dResult.divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP);
		    dResult = dResult.setScale(2, BigDecimal.ROUND_HALF_UP);
		    set("HOEXTER.SEITE5.SPALTE6.LEISTUNG.BETR." + zeilenIdx, dResult, "");
		}
	    }
	}

	// These run before the routing below, so the page 3 copies of columns 8 to 10 hold the values
	// from before this row was routed until the next mirror on save or print.
	Berechnung();
	AbgleichVonSeite5mit3();


	// Betrag aus Spalte 7 je nach Empfaengerkennung in Spalte 8, 9 oder 10 uebernehmen
	String strContent =  getEditfieldString("HOEXTER.SEITE5.SPALTE3.EMPFAENGER." + zeilenIdx, "").trim();
	if (strContent.equalsIgnoreCase("A"))
	{
	    set("HOEXTER.SEITE5.SPALTE8.BETRAG." + zeilenIdx, getString("HOEXTER.SEITE5.SPALTE7.BETRAG." + zeilenIdx, ""));
	    set("HOEXTER.SEITE5.SPALTE9.BETRAG." + zeilenIdx, "");
	    set("HOEXTER.SEITE5.SPALTE10.BETRAG." + zeilenIdx, "");
	}
	if (strContent.equalsIgnoreCase("E"))
	{
	    set("HOEXTER.SEITE5.SPALTE9.BETRAG." + zeilenIdx, getString("HOEXTER.SEITE5.SPALTE7.BETRAG." + zeilenIdx, ""));
	    set("HOEXTER.SEITE5.SPALTE8.BETRAG." + zeilenIdx, "");
	    set("HOEXTER.SEITE5.SPALTE10.BETRAG." + zeilenIdx, "");
	}
	if (strContent.equalsIgnoreCase("L"))
	{
	    set("HOEXTER.SEITE5.SPALTE9.BETRAG." + zeilenIdx, getString("HOEXTER.SEITE5.SPALTE7.BETRAG." + zeilenIdx, ""));
	    set("HOEXTER.SEITE5.SPALTE8.BETRAG." + zeilenIdx, "");
	    set("HOEXTER.SEITE5.SPALTE10.BETRAG." + zeilenIdx, "");
	} 
	if (strContent.startsWith("K"))
	{
	    set("HOEXTER.SEITE5.SPALTE10.BETRAG." + zeilenIdx, getString("HOEXTER.SEITE5.SPALTE7.BETRAG." + zeilenIdx, ""));
	    set("HOEXTER.SEITE5.SPALTE8.BETRAG." + zeilenIdx, "");
	    set("HOEXTER.SEITE5.SPALTE9.BETRAG." + zeilenIdx, "");
	}	
	// Recomputes the sums and F fields from the amounts just routed.
	changeSEITE5_BERECHNE();
    }

    /**
     * Field-exit handlers for the column 7 rows, each passing its own row number.
     */
    public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__1() { OnChangedBetragSpalte7(1); }
    public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__2() { OnChangedBetragSpalte7(2); }
    public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__3() { OnChangedBetragSpalte7(3); }
    public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__4() { OnChangedBetragSpalte7(4); }
    public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__5() { OnChangedBetragSpalte7(5); }
    public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__6() { OnChangedBetragSpalte7(6); }
    public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__7() { OnChangedBetragSpalte7(7); }
    public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__8() { OnChangedBetragSpalte7(8); }
    public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__9() { OnChangedBetragSpalte7(9); }
    public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__10() { OnChangedBetragSpalte7(10); }
    public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__11() { OnChangedBetragSpalte7(11); }
    public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__12() { OnChangedBetragSpalte7(12); }
    public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__13() { OnChangedBetragSpalte7(13); }
    public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__14() { OnChangedBetragSpalte7(14); }
    public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__15() { OnChangedBetragSpalte7(15); }
    public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__16() { OnChangedBetragSpalte7(16); }
    public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__17() { OnChangedBetragSpalte7(17); }
    public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__18() { OnChangedBetragSpalte7(18); }
    public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__19() { OnChangedBetragSpalte7(19); }
    public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__20() { OnChangedBetragSpalte7(20); }
    public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__21() { OnChangedBetragSpalte7(21); }
    public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__22() { OnChangedBetragSpalte7(22); }

    /**
     * Adds the fields strPrefix + 1 through strPrefix + 22, with blanks counting as 0, and writes
     * the total to Zielfeld.
     */
    private void Spalten1Bis22Aufaddieren(String strPrefix, String Zielfeld)
    {
	BigDecimal dSum = BigDecimal.valueOf(0);

	for (int i=1; i<= 22; i++)
	{
	    dSum = dSum.add(getBigDecimal(  strPrefix + i, BigDecimal.valueOf(0)));
	}
	dSum.setScale(2, BigDecimal.ROUND_HALF_UP);
	set(Zielfeld, dSum, "");
    }

    /**
     * R1, R12 and R2 to R4 each total one column of page 5: columns 6, 7, 8, 9 and 10 in that
     * order.
     */
    public void R1() { Spalten1Bis22Aufaddieren("HOEXTER.SEITE5.SPALTE6.LEISTUNG.BETR.", "HOEXTER.SEITE5.SPALTE6.LEISTUNG.BETR.SUMME"); }
    public void R12(){ Spalten1Bis22Aufaddieren("HOEXTER.SEITE5.SPALTE7.BETRAG.", "HOEXTER.SEITE5.SPALTE7.BETRAG.SUMME"); }
    public void R2() { Spalten1Bis22Aufaddieren("HOEXTER.SEITE5.SPALTE8.BETRAG.", "HOEXTER.SEITE5.SPALTE8.BETRAG.SUMME"); }
    public void R3() { Spalten1Bis22Aufaddieren("HOEXTER.SEITE5.SPALTE9.BETRAG.", "HOEXTER.SEITE5.SPALTE9.BETRAG.SUMME"); }
    public void R4() { Spalten1Bis22Aufaddieren("HOEXTER.SEITE5.SPALTE10.BETRAG.", "HOEXTER.SEITE5.SPALTE10.BETRAG.SUMME");}

    /**
     * Sets F7 to the column 8 sum × the column 8 percentage / 100, rounded half up to two places:
     * 200.00 × 80 / 100 = 160.00. R2 must refresh that sum first.
     */
    public void R5() 
    {
	BigDecimal prozent = getBigDecimal("HOEXTER.SEITE5.SPALTE8.PROZENT", BigDecimal.valueOf(0));
	BigDecimal dResult = getBigDecimal("HOEXTER.SEITE5.SPALTE8.BETRAG.SUMME", BigDecimal.valueOf(0));
        dResult = dResult.multiply(prozent);
	dResult = dResult.divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP);
	dResult.setScale(2, BigDecimal.ROUND_HALF_UP);
	set("F7", dResult, "");
    }


/**
 * The same computation for column 9 into F8, so R3 must run before it.
 */
public void R6() 
{
	BigDecimal prozent =getBigDecimal("HOEXTER.SEITE5.SPALTE9.PROZENT", BigDecimal.valueOf(0));
	BigDecimal dResult = getBigDecimal("HOEXTER.SEITE5.SPALTE9.BETRAG.SUMME", BigDecimal.valueOf(0));
	dResult.setScale(5, BigDecimal.ROUND_HALF_UP);
	dResult = dResult.multiply(prozent);
	dResult = dResult.divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP);
	dResult.setScale(2, BigDecimal.ROUND_HALF_UP);
	set("F8", dResult, "");
    }

/**
 * The same computation for column 10 into F9, so R4 must run before it.
 */
public void R7() 
{
	BigDecimal prozent = getBigDecimal("HOEXTER.SEITE5.SPALTE10.PROZENT", BigDecimal.valueOf(0));
     	BigDecimal dResult = getBigDecimal("HOEXTER.SEITE5.SPALTE10.BETRAG.SUMME", BigDecimal.valueOf(0));
	dResult = dResult.multiply(prozent);
	dResult = dResult.divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP);
	dResult.setScale(2, BigDecimal.ROUND_HALF_UP);
	set("F9", dResult, "");     
    }
 /**
  * F13 is the sum of the three percentage results F7, F8 and F9, so R5 to R7 must run first: 160 +
  * 0 + 40 = 200.
  */
 public void R8() 
    {
	BigDecimal F7 = getBigDecimal("F7",BigDecimal.valueOf(0));
     	BigDecimal F8 = getBigDecimal("F8",BigDecimal.valueOf(0));  	
	BigDecimal F9 = getBigDecimal("F9",BigDecimal.valueOf(0));

	BigDecimal dResult = F7;
	dResult = dResult.add(F8);
	dResult = dResult.add(F9);
	dResult.setScale(2, BigDecimal.ROUND_HALF_UP);
	set("F13", dResult, "");
     }
    /**
     * F15 = F6 − F14, which can go negative: 300 − 100 = 200.
     */
    public void R9() 
    {
	BigDecimal F6 = getBigDecimal("F6",BigDecimal.valueOf(0));
	BigDecimal F14 = getBigDecimal("F14",BigDecimal.valueOf(0));

	BigDecimal dResult = F6;

	dResult = dResult.subtract(F14);
	dResult.setScale(2, BigDecimal.ROUND_HALF_UP);
	set("F15", dResult, "");
    }
    /**
     * F18 = F16 + F17, so setF16 must have run first.
     */
    public void R10() 
    {
	BigDecimal F16 = getBigDecimal("F16",BigDecimal.valueOf(0));

	BigDecimal F17 = getBigDecimal("F17",BigDecimal.valueOf(0));
	BigDecimal dResult = F16;
	dResult = dResult.add(F17);
	dResult.setScale(2, BigDecimal.ROUND_HALF_UP);
	set("F18", dResult, "");
    }
    /**
     * F21 = F18 − F19 − F20, for example 160 − 10 − 0 = 150. This is the value the page 6 handlers
     * copy.
     */
    public void R11() 
    {

	BigDecimal F18 = getBigDecimal("F18",BigDecimal.valueOf(0));
	BigDecimal F19 = getBigDecimal("F19",BigDecimal.valueOf(0));
     	BigDecimal F20 = getBigDecimal("F20",BigDecimal.valueOf(0));

 	BigDecimal dResult = F18;
	dResult = dResult.subtract(F19);
	dResult = dResult.subtract(F20);
	dResult.setScale(2, BigDecimal.ROUND_HALF_UP);
	set("F21", dResult, "");
     }

    /**
     * Runs the whole calculation in dependency order: each column sum before the percentage that
     * reads it, F7 to F9 before F13, F13 and F15 before F16, F16 before F18, and F18 before F21.
     * Example: a column 8 sum of 200 at 80 percent gives F7 = 160; with F8 = F9 = 0, F13 = 160. F6
     * = 300 and F14 = 100 give F15 = 200, and F16 = min(160, 200) = 160. F17 = 0 gives F18 = 160,
     * and F19 = 10 gives F21 = 150.
     */
    public void changeSEITE5_BERECHNE()
    {
	// A call made while the chain is already running returns at once, so the chain runs only one
	// level deep.
	if (true == changeSEITE5_BERECHNE_RecursionBlocker) return;
	try
	{
	    changeSEITE5_BERECHNE_RecursionBlocker = true;

	    R12();
	    R2();
	    R5();
	    R3();
	    R6();
	    R4();
	    R7();
	    R8();
	    R9();
	    setF16();//muss vor R10
	    R10();
	    R11();
	}
	finally
	{
	    // Cleared in finally, so a failure in any step does not block later calls.
	    changeSEITE5_BERECHNE_RecursionBlocker = false;	
	}
    }

    /**
     * These exit handlers, for the sums, the column 8 to 10 rows and F7, all rerun the whole
     * chain. The chain also overwrites any sum or F7 value typed in by hand.
     */
    public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__SUMME(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__1(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__2(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__3(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__4(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__5(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__6(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__7(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__8(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__9(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__10(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__11(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__12(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__13(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__14(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__15(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__16(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__17(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__18(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__19(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__20(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__21(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__22(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__SUMME(){changeSEITE5_BERECHNE();}
    public void exitF7(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__1(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__2(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__3(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__4(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__5(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__6(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__7(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__8(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__9(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__10(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__11(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__12(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__13(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__14(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__15(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__16(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__17(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__18(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__19(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__20(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__21(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__22(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__SUMME(){changeSEITE5_BERECHNE();}
    public void exitF8(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__1(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__2(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__3(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__4(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__5(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__6(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__7(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__8(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__9(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__10(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__11(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__12(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__13(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__14(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__15(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__16(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__17(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__18(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__19(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__20(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__21(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__22(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__SUMME(){changeSEITE5_BERECHNE();}
    
   
    /**
     * These handlers also rerun the chain. F9, F16 and F18 are written again by it, whereas F6,
     * F14, F17, F19 and F20 are only read.
     */
    public void exitF9(){changeSEITE5_BERECHNE();}
    public void exitF6(){changeSEITE5_BERECHNE();}
    public void exitF14(){changeSEITE5_BERECHNE();}
    public void exitF16(){changeSEITE5_BERECHNE();}
    public void exitHOEXTER__SEITE5__ZUSCHUSS() { changeSEITE5_BERECHNE(); }
    public void exitF17() { changeSEITE5_BERECHNE(); }
    public void exitF18() { changeSEITE5_BERECHNE(); }
    public void exitF19() { changeSEITE5_BERECHNE(); }
    public void exitF20() { changeSEITE5_BERECHNE(); }


}
