package de.belterix.jfp.plugin;

import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.receptor.PluginReceptor;

import java.math.BigDecimal;

/**
 * Form plugin that keeps pages 3 and 5 in step and derives the totals F7 to F21. It works on rows
 * 1 to 22; every loop below uses that range, written as either i<23 or i<=22.
 */
public class Beihilfe2 extends PhaselisPlugin
{
	private JfpForm receptor3;
	/**
	 * Reentrancy guard for changeSEITE5_BERECHNE. While a recalculation runs, any nested call
	 * returns at once instead of starting the chain again.
	 */
	private boolean recalculating = false;

	// Ersetzt alle Vorkommen von s2 durch s3, ohne RegEx
	public static String replace(String s1, String s2, String s3) {
		// Scans from left to right without regular expressions. Matches do not overlap, and the
		// scan resumes right after each one. For example, replace("aaa", "aa", "b") gives "ba".
		// replaceAll below behaves identically.
		int pos1 = 0;
		int pos2 = 0;
		StringBuffer sb = new StringBuffer();

		while ( ( pos2 = s1.indexOf(s2, pos1) ) >= 0 ) {
			sb.append(s1.substring(pos1, pos2));
			sb.append(s3);
			pos1 = pos2 + s2.length();
		}

		sb.append(s1.substring(pos1));
		return sb.toString();
	}
    
	// ersetzt jedes Vorkommen von oldChar durch newChar
	String replaceChar(String originalString, char newChar, char oldChar) {
		return originalString.replace(oldChar, newChar);
	}
	
	// Ersetzt alle Vorkommen von s2 durch s3, ohne RegEx
	public static String replaceAll(String s1, String s2, String s3) {
		int pos1 = 0;
		int pos2 = 0;
		StringBuffer sb = new StringBuffer();

		while ( ( pos2 = s1.indexOf(s2, pos1) ) >= 0 ) {
			sb.append(s1.substring(pos1, pos2));
			sb.append(s3);
			pos1 = pos2 + s2.length();
		}

		sb.append(s1.substring(pos1));
		return sb.toString();
	}
	
	void sumLeistungBetrSumme() {
		BigDecimal bd2 = BigDecimal.valueOf(0);
		bd2.setScale(2,BigDecimal.ROUND_HALF_UP);
		for(long i=1;i<23;i++) {
			BigDecimal bd1 = getBigDecimal("HOEXTER.SEITE5.SPALTE6.LEISTUNG.BETR."+i,
			BigDecimal.valueOf(0));
			bd2 = bd2.add(bd1);
		}
		set("HOEXTER.SEITE5.SPALTE6.LEISTUNG.BETR.SUMME",bd2,"");
		return;
	}
	
	/**
	 * Copies the page 5 amounts, sums and result fields F6 to F21 to their page 3 counterparts as
	 * text. Formatting is therefore preserved, and absent values become empty strings.
	 */
	void copySeite5ToSeite3() {
			
		for(int i=1;i<23;i++) {
			set("HOEXTER.SEITE3.SPALTE10.BETRAG."+i,
			getString("HOEXTER.SEITE5.SPALTE10.BETRAG."+i,""));
			set("HOEXTER.SEITE3.SPALTE9.BETRAG."+i,
			getString("HOEXTER.SEITE5.SPALTE9.BETRAG."+i,""));
			set("HOEXTER.SEITE3.SPALTE8.BETRAG."+i,
			getString("HOEXTER.SEITE5.SPALTE8.BETRAG."+i,""));
			set("HOEXTER.SEITE3.SPALTE7.BETRAG."+i,
			getString("HOEXTER.SEITE5.SPALTE7.BETRAG."+i,""));
			set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR."+i,
			getString("HOEXTER.SEITE5.SPALTE6.LEISTUNG.BETR."+i,""));
		}
		set("HOEXTER.SEITE3.SPALTE10.BETRAG.SUMME",
		getString("HOEXTER.SEITE5.SPALTE10.BETRAG.SUMME",""));
		set("HOEXTER.SEITE3.SPALTE9.BETRAG.SUMME",
		getString("HOEXTER.SEITE5.SPALTE9.BETRAG.SUMME",""));
		set("HOEXTER.SEITE3.SPALTE8.BETRAG.SUMME",
		getString("HOEXTER.SEITE5.SPALTE8.BETRAG.SUMME",""));
		set("HOEXTER.SEITE3.SPALTE7.BETRAG.SUMME",
		getString("HOEXTER.SEITE5.SPALTE7.BETRAG.SUMME",""));
		set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.SUMME",
		getString("HOEXTER.SEITE5.SPALTE6.LEISTUNG.BETR.SUMME",""));
		set("F9.SEITE3",
		getString("F9",""));
		set("F8.SEITE3",
		getString("F8",""));
		set("F7.SEITE3",
		getString("F7",""));
		set("F13.SEITE3",
		getString("F13",""));
		set("F6.SEITE3",
		getString("F6",""));
		
		// F14 is filled from the page 5 benefit sum only once, while F14.STATUS is 0. After status
		// "1" is stored, later copies leave a user-edited F14 unchanged.
		if ( 0 == getInt("F14.STATUS",0) ) {
			set("F14.STATUS","1");
			set("F14",
			getString("HOEXTER.SEITE5.SPALTE6.LEISTUNG.BETR.SUMME",""));
		}
		
		set("F14.SEITE3",
		getString("F14",""));
		
		set("F15.SEITE3",
		getString("F15",""));
		set("F16.SEITE3",
		getString("F16",""));
		set("F17.SEITE3",
		getString("F17",""));
		set("HOEXTER.SEITE3.ZUSCHUSS",
		getString("HOEXTER.SEITE5.ZUSCHUSS",""));
		set("F18.SEITE3",
		getString("F18",""));
		set("F19.SEITE3",
		getString("F19",""));
		set("F20.SEITE3",
		getString("F20",""));
		set("F21.SEITE3",
		getString("F21",""));
	}

  @Override
  public void setRezeptor(PluginReceptor rezeptor) {
  	// The superclass receives the receptor first. receptor3 is kept only for a JfpForm and
  	// otherwise stays as it was.
  	super.setRezeptor(rezeptor);
    
    if ( rezeptor instanceof JfpForm ) {
			receptor3 = (JfpForm) rezeptor;
    }
  }
	
	@Override
	public void connect() {
		
		// Hiding the helper button needs the JfpForm. For any other receptor, this step is
		// skipped.
		if ( null != receptor3 ) {
    	receptor3.getBean().setNoHelperButton(true);
	    }

		debug("Hello World from connect: " + this.getClass().getName());

		
		// SAVED is 0 only until formSaveRequest stores "1". The page 3 to page 5 transfer
		// therefore happens on the first open only, and later opens keep the edited page 5 values.
		if ( 0 == getInt("SAVED",0) ) {
		
			for(int i=1;i<23;i++) {
				set("HOEXTER.SEITE5.SPALTE2.RECHNUNGSDATUM."+i,
				getString("HOEXTER.SEITE3.SPALTE2.RECHNUNGSDATUM."+i,""));
				set("HOEXTER.SEITE5.SPALTE1.BELEGNUMMER."+i,
				getString("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER."+i,""));
				set("HOEXTER.SEITE5.SPALTE3.EMPFAENGER."+i,
				getString("HOEXTER.SEITE3.SPALTE3.EMPFAENGER."+i,""));
				set("HOEXTER.SEITE5.SPALTE4.ART."+i,
				getString("HOEXTER.SEITE3.SPALTE4.ART."+i,""));
				set("HOEXTER.SEITE5.SPALTE5.RECHBETR."+i,
				getString("HOEXTER.SEITE3.SPALTE5.RECHBETR."+i,""));
				set("HOEXTER.SEITE5.SPALTE6.LEISTUNG.PRO."+i,
				getString("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO."+i,""));
				set("HOEXTER.SEITE5.SPALTE6.LEISTUNG.BETR."+i,
				getString("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR."+i,""));
				set("HOEXTER.SEITE5.SPALTE7.BETRAG."+i,
				getString("HOEXTER.SEITE3.SPALTE5.RECHBETR."+i,""));		
			}

			set("HOEXTER.SEITE5.SPALTE5.RECHBETR.SUMME",
			getString("HOEXTER.SEITE3.SPALTE5.RECHBETR.SUMME",""));			
			set("HOEXTER.SEITE5.SPALTE6.LEISTUNG.PRO.23",
			getString("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.23",""));			
			set("HOEXTER.SEITE5.SPALTE6.LEISTUNG.BETR.SUMME",
			getString("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.SUMME",""));			
			set("HOEXTER.SEITE5.SPALTE8.PROZENT",
			getString("HOEXTER.SEITE3.SPALTE8.PROZENT",""));			

			// Namenskopie auf die anderen Seiten
			set("HOEXTER.SEITE3.ZEILE1.NAME",
			getString("HOEXTER.SEITE1.ABSATZ1.PERSONENANGABEN.2",""));
		
		    set("HOEXTER.SEITE3.ZEILE1.DATUM",
		    getString("HOEXTER.SEITE2.UNTERSCHRIFT.DATUM",""));
		
			set("HOEXTER.SEITE5.ZEILE1.NAME",
			getString("HOEXTER.SEITE1.ABSATZ1.PERSONENANGABEN.2",""));
		
		    set("HOEXTER.SEITE5.ZEILE1.DATUM",
		    getString("HOEXTER.SEITE2.UNTERSCHRIFT.DATUM",""));
		
			set("HOEXTER.SEITE4.ANTRAG.DATUM",
			getString("HOEXTER.SEITE2.UNTERSCHRIFT.DATUM",""));
		
			String clipStr = "";

			
		    // Initial routing of the freshly copied column 7 amounts, using the same codes as
		    // recalcRow. Here all spaces are removed first, so " e " and "E" both route to column
		    // 9.
		    for(int i=1;i<23;i++) {
		    	String zeile1 = "HOEXTER.SEITE5.SPALTE3.EMPFAENGER." + i;
		    	clipStr = getString(zeile1,"").trim();
		    	// Removing every space as well as trimming means a value made only of spaces
		    	// counts as empty.
		    	String zeile = replaceAll(clipStr," ","");
	    	
		    	if ( zeile.length() > 0) {
		        
			    	if ( zeile.equalsIgnoreCase("A") ) {
			    		set("HOEXTER.SEITE5.SPALTE8.BETRAG." + i,
			    		getString("HOEXTER.SEITE5.SPALTE7.BETRAG." + i,""));
			    	}
			    	
			    	if ( zeile.equalsIgnoreCase("E") ) {
			    		set("HOEXTER.SEITE5.SPALTE9.BETRAG." + i,
			    		getString("HOEXTER.SEITE5.SPALTE7.BETRAG." + i,""));
			    	}
			    	
			    	if ( zeile.equalsIgnoreCase("L") ) {
			    		set("HOEXTER.SEITE5.SPALTE9.BETRAG." + i,
			    		getString("HOEXTER.SEITE5.SPALTE7.BETRAG." + i,""));
			    	}
			    	
			    	if ( zeile.startsWith("K") ) {
			    		set("HOEXTER.SEITE5.SPALTE10.BETRAG." + i,
			    		getString("HOEXTER.SEITE5.SPALTE7.BETRAG." + i,""));
			    	}
			    		
		    	}
		    	
		    }
		} else {
			debug("Da das versteckte Feld 'SAVED' den Wert 1 hat werden die Daten von Seite 3 nicht auf Seite 5 übernommen");
		}
		
	
		String clipStr = "" ;
	
		// The address block is name, CR/LF-style break, street, a blank line, then postcode and
		// town separated by a space. Missing fields still leave their line breaks, so the block
		// never collapses.
		clipStr = clipStr + getString("HOEXTER.SEITE1.ABSATZ1.PERSONENANGABEN.2","") + "\n\r";
		clipStr = clipStr + getString("HOEXTER.SEITE1.ABSATZ1.STRASSE.4","") + "\n\r\n\r";
	
		clipStr = clipStr + getString("HOEXTER.SEITE1.ABSATZ1.PLZ.4","");
		clipStr = clipStr + " ";
		clipStr = clipStr + getString("HOEXTER.SEITE1.ABSATZ1.WOHNORT.4","");
	
		
		set("HOEXTER.SEITE4.ANSCHRIFT",
		clipStr);
	
		
		// Counts receipts as page 3 rows whose receipt number contains any non-space character.
		// Both receipt fields on page 4 get the same count.
		int anlB = 0;
	
		for(int i=1;i<23;i++) {
			
			String zeile1 = "HOEXTER.SEITE3.SPALTE1.BELEGNUMMER."+i;
			clipStr = getString("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER."+i,"");
			// Spaces are stripped before the length check, so a receipt number made only of blanks
			// is not counted.
			String zeile = replaceAll(clipStr," ","");
			zeile = zeile.trim();
			if ( zeile.length() > 0) {
			  ++anlB;
			}
			// Logs each row's field name, raw value, stripped value and running count.
			debug("f: " + zeile1 + " c: " + clipStr + " r: " + zeile + " AnzahlBelege: " + anlB);
		}
		
	
		set("HOEXTER.SEITE4.RECHNUNGSBELEGE",
		anlB+"");
	
		set("HOEXTER.SEITE4.RECHNUNGSBELEGE2",
		anlB+"");
	
	}
//*End of method: connect
    
  public boolean formSaveRequest() {
		set("SAVED","1");
    // SAVED is set before the copy, so any later connect skips the page 3 to page 5 transfer. The
    // benefit sum is refreshed before it is copied to page 3.
    sumLeistungBetrSumme();
    copySeite5ToSeite3();
    return true;
  }

  public boolean formPrintRequest() {
    // Printing refreshes the benefit sum and page 3 the same way, but leaves SAVED untouched.
    sumLeistungBetrSumme();
    copySeite5ToSeite3();
    return true;
  }
  
	// -- CHANGE Event for the checkbox
	public void changeHOEXTER__SEITE6__PUNKT2__AUSZAHLUNGSANORDNUNG() {
		// A checked box copies the current F21 text into the payment amount, and an unchecked one
		// clears it. The copy is a snapshot and does not follow later changes to F21.
		if (true == bvalue) {
			set("HOEXTER.SEITE6.PUNKT2.AUSZAHANORD.BETRAG",
			getString("F21",""));
		} else {
			set("HOEXTER.SEITE6.PUNKT2.AUSZAHANORD.BETRAG","");
		}
	}
	// -- CHANGE Event for the checkbox
	public void changeHOEXTER__SEITE6__PUNKT2__GEHALTSZAHLUNG() {
		// This writes the same target field as the other checkbox, so unchecking either one clears
		// the amount.
		if (true == bvalue) {
			set("HOEXTER.SEITE6.PUNKT2.AUSZAHANORD.BETRAG",
			getString("F21",""));
		} else {
			set("HOEXTER.SEITE6.PUNKT2.AUSZAHANORD.BETRAG","");
		}
	}
  
	/**
	 * F16 is the smaller of F13 and F15, and missing values count as 0. For example, F13 = 250.00
	 * and F15 = 180.50 give F16 = 180.50. When the two are equal, the F15 value is used, which is
	 * the same amount.
	 */
	private void updateF16() {
		BigDecimal bdF7 = getBigDecimal("F13",BigDecimal.valueOf(0));
		BigDecimal bdF8 = getBigDecimal("F15",BigDecimal.valueOf(0));
		bdF7.setScale(2,BigDecimal.ROUND_HALF_UP);
		bdF8.setScale(2,BigDecimal.ROUND_HALF_UP);
		// BigDecimal.compareTo returns only -1, 0 or 1, so checking for -1 means "less than".
		if ( ( -1 == bdF7.compareTo(bdF8) ) ) {
			// bdF7 < bdF8
			set("F16",bdF7,"");
		} else {
			//  bdF7 >= bdF8
			set("F16",bdF8,"");
		}
	}

	// -- EXIT Event for the field identified by 'F13'
	public void exitF13() {
		// F16 is first derived from the values just entered. The recalculation then rederives F13
		// and F15 and, from them, F16 again.
		updateF16();
		changeSEITE5_BERECHNE();
	}
	
	// -- EXIT Event for the field identified by 'F15'
	public void exitF15() {
		updateF16();
		changeSEITE5_BERECHNE();
	}
	
	/**
	 * Recalculates one row after its page 5 amount changes, then refreshes totals, page 3 and the
	 * recipient columns. The percentage comes from the page 3 field, not from page 5.
	 */
	private void recalcRow(int row) {
		String sValueSeite3 = "HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO." + row;
		String sName = getString(sValueSeite3, "").trim();
		// A row whose page 3 percentage is blank keeps its stored benefit amount. The sums, copy
		// and routing below still run.
		if ((sName.length() > 0)) {
			BigDecimal bd1 = getBigDecimal("HOEXTER.SEITE5.SPALTE7.BETRAG." + row, BigDecimal.valueOf(0));
			BigDecimal bdLeistungProZeile = getBigDecimal(sValueSeite3, BigDecimal.valueOf(0));
			// The quotient is rounded half up to two decimal places. For example, 33.33 × 7
			// = 233.31, and dividing by 100 gives 2.3331, rounded half up to 2.33.
			// Likewise 120.00 × 15 / 100 gives 18.00, and 13 × 50 / 100 gives 6.50.
			BigDecimal bdRes = bd1.multiply(bdLeistungProZeile).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP);
			bdRes = bdRes.setScale(2, BigDecimal.ROUND_HALF_UP);
			set("HOEXTER.SEITE5.SPALTE6.LEISTUNG.BETR." + row, bdRes, "");
		}
			
		// The sum is refreshed before the copy so that page 3 receives the new total rather than
		// the old one.
		sumLeistungBetrSumme();
	  copySeite5ToSeite3();
		
		// Recipient code routing. "A" goes to column 8, "E" or "L" to column 9, and any code
		// starting with an uppercase "K" to column 10. The first three compare case-insensitively,
		// but startsWith is case-sensitive. The two columns not chosen are cleared. Unlike
		// connect, this path only trims and does not strip inner spaces.
		String empfStr = getEditfieldString("HOEXTER.SEITE5.SPALTE3.EMPFAENGER." + row,"").trim();
	
		
	  if ( empfStr.equalsIgnoreCase("A") ) {
		  set("HOEXTER.SEITE5.SPALTE8.BETRAG." + row,
		  getString("HOEXTER.SEITE5.SPALTE7.BETRAG." + row,""));
		  set("HOEXTER.SEITE5.SPALTE9.BETRAG." + row, "");
		  set("HOEXTER.SEITE5.SPALTE10.BETRAG." + row, "");
		}
		  	
		if ( empfStr.equalsIgnoreCase("E") ) {
		  set("HOEXTER.SEITE5.SPALTE9.BETRAG." + row,
		  getString("HOEXTER.SEITE5.SPALTE7.BETRAG." + row,""));
		  set("HOEXTER.SEITE5.SPALTE8.BETRAG." + row, "");
		  set("HOEXTER.SEITE5.SPALTE10.BETRAG." + row, "");
		}
				  	
		if ( empfStr.equalsIgnoreCase("L") ) {
		  set("HOEXTER.SEITE5.SPALTE9.BETRAG." + row,
			getString("HOEXTER.SEITE5.SPALTE7.BETRAG." + row,""));
		  set("HOEXTER.SEITE5.SPALTE8.BETRAG." + row, "");
		  set("HOEXTER.SEITE5.SPALTE10.BETRAG." + row, "");
		}
					  	
		if ( empfStr.startsWith("K") ) {
		  set("HOEXTER.SEITE5.SPALTE10.BETRAG." + row,
			getString("HOEXTER.SEITE5.SPALTE7.BETRAG." + row,""));
		  set("HOEXTER.SEITE5.SPALTE8.BETRAG." + row, "");
		  set("HOEXTER.SEITE5.SPALTE9.BETRAG." + row, "");
		}

		// The full recalculation runs last, so the column 8 to 10 sums see the amounts just
		// routed.
		changeSEITE5_BERECHNE();
	}
	

	public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__1() {
		recalcRow(1);
	}

	public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__2() {
		recalcRow(2);
	}

	public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__3() {
		recalcRow(3);
	}

	public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__4() {
		recalcRow(4);
	}

	public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__5() {
		recalcRow(5);
	}

	public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__6() {
		recalcRow(6);
	}

	public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__7() {
		recalcRow(7);
	}

	public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__8() {
		recalcRow(8);
	}

	public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__9() {
		recalcRow(9);
	}

	public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__10() {
		recalcRow(10);
	}

	public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__11() {
		recalcRow(11);
	}

	public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__12() {
		recalcRow(12);
	}

	public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__13() {
		recalcRow(13);
	}

	public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__14() {
		recalcRow(14);
	}

	public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__15() {
		recalcRow(15);
	}

	public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__16() {
		recalcRow(16);
	}

	public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__17() {
		recalcRow(17);
	}

	public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__18() {
		recalcRow(18);
	}

	public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__19() {
		recalcRow(19);
	}

	public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__20() {
		recalcRow(20);
	}

	public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__21() {
		recalcRow(21);
	}

	public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__22() {
		recalcRow(22);
	}

	/**
	 * Sums rows 1 to 22 of a column, counting empty or missing rows as 0. For example, rows of
	 * 10.00, 5.50 and blanks give 15.50.
	 */
	private void sumColumn(String prefixField, String sumField) {
		BigDecimal bdTotal = BigDecimal.valueOf(0);
		for (int i = 1; i <= 22; i++) {
			BigDecimal bd1 = getBigDecimal(prefixField + i, BigDecimal.valueOf(0));
			bdTotal = bdTotal.add(bd1);
		}
		bdTotal.setScale(2, BigDecimal.ROUND_HALF_UP);
		set(sumField, bdTotal, "");
	}

	public void R1() {
		sumColumn("HOEXTER.SEITE5.SPALTE6.LEISTUNG.BETR.", "HOEXTER.SEITE5.SPALTE6.LEISTUNG.BETR.SUMME");
	}

	public void R12() {
		sumColumn("HOEXTER.SEITE5.SPALTE7.BETRAG.", "HOEXTER.SEITE5.SPALTE7.BETRAG.SUMME");
	}

	public void R2() {
		sumColumn("HOEXTER.SEITE5.SPALTE8.BETRAG.", "HOEXTER.SEITE5.SPALTE8.BETRAG.SUMME");
	}

	public void R3() {
		sumColumn("HOEXTER.SEITE5.SPALTE9.BETRAG.", "HOEXTER.SEITE5.SPALTE9.BETRAG.SUMME");
	}

	public void R4() {
		sumColumn("HOEXTER.SEITE5.SPALTE10.BETRAG.", "HOEXTER.SEITE5.SPALTE10.BETRAG.SUMME");
	}

	/**
	 * F7 is the column 8 sum times the column 8 percentage divided by 100. For example, 200.00 at
	 * 50 percent gives 100.00. R6 and R7 apply the same rule to columns 9 and 10, giving F8 and
	 * F9.
	 */
	public void R5() {
		BigDecimal prozBD = getBigDecimal("HOEXTER.SEITE5.SPALTE8.PROZENT",
		BigDecimal.valueOf(0));
		BigDecimal betrafBD = getBigDecimal("HOEXTER.SEITE5.SPALTE8.BETRAG.SUMME",
		BigDecimal.valueOf(0));
		BigDecimal resBD = betrafBD.multiply(prozBD).divide(BigDecimal.valueOf(100), 2,
		BigDecimal.ROUND_HALF_UP);
		resBD.setScale(2, BigDecimal.ROUND_HALF_UP);
		set("F7",resBD,"");
	}

	public void R6() {
		BigDecimal prozBD = getBigDecimal("HOEXTER.SEITE5.SPALTE9.PROZENT",
		BigDecimal.valueOf(0));
		BigDecimal betrafBD = getBigDecimal("HOEXTER.SEITE5.SPALTE9.BETRAG.SUMME",
		BigDecimal.valueOf(0));
		
		betrafBD.setScale(5,BigDecimal.ROUND_HALF_UP);
		
		BigDecimal resBD = betrafBD.multiply(prozBD).divide(BigDecimal.valueOf(100), 2,
		BigDecimal.ROUND_HALF_UP);

		resBD.setScale(2, BigDecimal.ROUND_HALF_UP);
		
		set("F8",resBD,"");
	}

	public void R7() {
		BigDecimal prozBD = getBigDecimal("HOEXTER.SEITE5.SPALTE10.PROZENT",
		BigDecimal.valueOf(0));
		
		BigDecimal betrafBD = getBigDecimal("HOEXTER.SEITE5.SPALTE10.BETRAG.SUMME",
		BigDecimal.valueOf(0));
		
		BigDecimal resBD = betrafBD.multiply(prozBD).divide(BigDecimal.valueOf(100), 2,
		BigDecimal.ROUND_HALF_UP);
		resBD.setScale(2, BigDecimal.ROUND_HALF_UP);
		set("F9",resBD,"");
	}

	/**
	 * F13 = F7 + F8 + F9, with missing values as 0.
	 */
	public void R8() {
		BigDecimal betrag7BD = getBigDecimal("F7",
		BigDecimal.valueOf(0));
		BigDecimal betrag8BD = getBigDecimal("F8",
		BigDecimal.valueOf(0));
		BigDecimal betrag9BD = getBigDecimal("F9",
		BigDecimal.valueOf(0));

		BigDecimal resBD = betrag7BD.add(betrag8BD).add(betrag9BD);
		
		resBD.setScale(2, BigDecimal.ROUND_HALF_UP);
		
	  set("F13",resBD,"");
	}

	/**
	 * F15 = F6 − F14, which can be negative. For example, 300.00 − 350.00 gives −50.00.
	 */
	public void R9() {
		BigDecimal betrag6BD = getBigDecimal("F6",
		BigDecimal.valueOf(0));
		BigDecimal betrag14BD = getBigDecimal("F14",
		BigDecimal.valueOf(0));
		BigDecimal resBD = betrag6BD.subtract(betrag14BD);
		
		resBD.setScale(2, BigDecimal.ROUND_HALF_UP);
		
	  set("F15",resBD,"");
	}

	/**
	 * F18 = F16 + F17.
	 */
	public void R10() {
		BigDecimal betrag16BD = getBigDecimal("F16",
		BigDecimal.valueOf(0));
		BigDecimal betrag17BD = getBigDecimal("F17",
		BigDecimal.valueOf(0));
		BigDecimal resBD = betrag16BD.add(betrag17BD);
		
		resBD.setScale(2, BigDecimal.ROUND_HALF_UP);

	  set("F18",resBD,"");
	}

	/**
	 * F21 = F18 − F19 − F20. For example, 500.00 − 120.00 − 30.00 gives 350.00.
	 */
	public void R11() {
		BigDecimal betrag18BD = getBigDecimal("F18",
		BigDecimal.valueOf(0));
		BigDecimal betrag19BD = getBigDecimal("F19",
		BigDecimal.valueOf(0));
		BigDecimal betrag20BD = getBigDecimal("F20",
		BigDecimal.valueOf(0));
		BigDecimal resBD = betrag18BD.subtract(betrag19BD).subtract(betrag20BD);

		resBD.setScale(2, BigDecimal.ROUND_HALF_UP);
		set("F21",resBD,"");
	} 


	// Berechnet alle Summen und Ergebnisfelder von Seite 5 neu; verschachtelte Aufrufe werden ignoriert
	public void changeSEITE5_BERECHNE() {
		// A nested call returns here without computing anything, so the running pass is the only
		// one that writes the result fields.
		if (true == recalculating) {
			return;
		}
		// The finally block clears the flag even when a step throws. Without it, later
		// recalculations would stay blocked.
		try {
			recalculating = true;
			// The order is a dependency chain. Each column sum (R12, R2, R3, R4) runs before the
			// percentage step that reads it. F7 to F9 exist before R8 forms F13. F13 and F15 exist
			// before updateF16. F16 exists before R10 writes F18, and F18 exists before R11 writes
			// F21. Reordering would read values from the previous pass.
			R12();
			R2();
			R5();
			R3();
			R6();
			R4();
			R7();
			R8();
			R9();
			updateF16();
			R10();
			R11();
		} finally {
			recalculating = false;
		}
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE7__BETRAG__SUMME'
	public void exitHOEXTER__SEITE5__SPALTE7__BETRAG__SUMME() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE8__BETRAG__1'
	public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__1() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE8__BETRAG__2'
	public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__2() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE8__BETRAG__3'
	public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__3() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE8__BETRAG__4'
	public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__4() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE8__BETRAG__5'
	public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__5() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE8__BETRAG__6'
	public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__6() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE8__BETRAG__7'
	public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__7() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE8__BETRAG__8'
	public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__8() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE8__BETRAG__9'
	public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__9() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE8__BETRAG__10'
	public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__10() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE8__BETRAG__11'
	public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__11() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE8__BETRAG__12'
	public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__12() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE8__BETRAG__13'
	public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__13() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE8__BETRAG__14'
	public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__14() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE8__BETRAG__15'
	public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__15() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE8__BETRAG__16'
	public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__16() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE8__BETRAG__17'
	public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__17() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE8__BETRAG__18'
	public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__18() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE8__BETRAG__19'
	public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__19() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE8__BETRAG__20'
	public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__20() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE8__BETRAG__21'
	public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__21() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE8__BETRAG__22'
	public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__22() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE8__BETRAG__SUMME'
	public void exitHOEXTER__SEITE5__SPALTE8__BETRAG__SUMME() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'F7'
	public void exitF7() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE9__BETRAG__1'
	public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__1() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE9__BETRAG__2'
	public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__2() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE9__BETRAG__3'
	public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__3() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE9__BETRAG__4'
	public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__4() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE9__BETRAG__5'
	public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__5() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE9__BETRAG__6'
	public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__6() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE9__BETRAG__7'
	public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__7() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE9__BETRAG__8'
	public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__8() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE9__BETRAG__9'
	public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__9() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE9__BETRAG__10'
	public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__10() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE9__BETRAG__11'
	public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__11() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE9__BETRAG__12'
	public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__12() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE9__BETRAG__13'
	public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__13() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE9__BETRAG__14'
	public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__14() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE9__BETRAG__15'
	public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__15() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE9__BETRAG__16'
	public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__16() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE9__BETRAG__17'
	public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__17() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE9__BETRAG__18'
	public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__18() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE9__BETRAG__19'
	public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__19() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE9__BETRAG__20'
	public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__20() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE9__BETRAG__21'
	public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__21() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE9__BETRAG__22'
	public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__22() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE9__BETRAG__SUMME'
	public void exitHOEXTER__SEITE5__SPALTE9__BETRAG__SUMME() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'F8'
	public void exitF8() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE10__BETRAG__1'
	public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__1() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE10__BETRAG__2'
	public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__2() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE10__BETRAG__3'
	public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__3() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE10__BETRAG__4'
	public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__4() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE10__BETRAG__5'
	public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__5() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE10__BETRAG__6'
	public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__6() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE10__BETRAG__7'
	public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__7() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE10__BETRAG__8'
	public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__8() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE10__BETRAG__9'
	public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__9() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE10__BETRAG__10'
	public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__10() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE10__BETRAG__11'
	public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__11() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE10__BETRAG__12'
	public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__12() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE10__BETRAG__13'
	public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__13() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE10__BETRAG__14'
	public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__14() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE10__BETRAG__15'
	public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__15() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE10__BETRAG__16'
	public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__16() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE10__BETRAG__17'
	public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__17() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE10__BETRAG__18'
	public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__18() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE10__BETRAG__19'
	public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__19() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE10__BETRAG__20'
	public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__20() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE10__BETRAG__21'
	public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__21() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE10__BETRAG__22'
	public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__22() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__SPALTE10__BETRAG__SUMME'
	public void exitHOEXTER__SEITE5__SPALTE10__BETRAG__SUMME() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'F9'
	public void exitF9() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'F6'
	public void exitF6() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'F14'
	public void exitF14() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'F16'
	public void exitF16() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'HOEXTER__SEITE5__ZUSCHUSS'
	public void exitHOEXTER__SEITE5__ZUSCHUSS() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'F17'
	public void exitF17() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'F18'
	public void exitF18() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'F19'
	public void exitF19() {
		changeSEITE5_BERECHNE();
	}
	// -- EXIT Event for the field identified by 'F20'
	public void exitF20() {
		changeSEITE5_BERECHNE();
	}
	
}
