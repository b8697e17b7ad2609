/*
 * Manages field behaviour for a multi-page form, reached through enter, exit and change handlers
 * that are named after dotted field paths and that read and write fields with inherited getters,
 * set, activate and deactivate. Entries in the PFLICHTVERSICHERT, FREIWILLIGVERSICHERT and
 * FAMILIENVERSICHERT fields feed GibDieBetraegeFrei, which stores a count in BUPPI;
 * DisablenUndAblen then enables the 22 LEISTUNG.BETR fields only when that count is non-zero. The
 * VERSORGUNGSEMPFAENGER boxes and the second KINDERNAME decide the value written to
 * SPALTE8.PROZENT. Every RECHBETR exit recomputes one total, and every BELEGNUMMER enter prefills
 * an empty field with its row index. connect switches off the helper button only if setRezeptor
 * has already stored a JfpForm.
 */
package de.belterix.jfp.plugin;

import de.belterix.jfp.message.MessageRezeptor;
import de.belterix.jfp.objects.JfpForm;

import java.math.BigDecimal;

/**
 * Each field is addressed by a dotted path string passed to the PhaselisPlugin accessors, and
 * handler names repeat that path with each dot replaced by a double underscore.
 */
public class Beihilfe extends PhaselisPlugin
{
	/**
	 * Holds the same text that changeHOEXTER__SEITE1__VERSORGUNGSEMPFAENGER__JA writes into PRUEF
	 * when the yes box is checked.
	 */
	final private String textJa = "ja";
	/**
	 * Holds the same text that the NEIN handler writes into PRUEF when the no box is checked.
	 */
	final private String textNein = "nein";
	/**
	 * Assigned only in setRezeptor, and only when the receptor is a JfpForm, so it can still be
	 * null when connect runs.
	 */
	private JfpForm form;

	/*	Diese Funktion fragt den Inhalt des Objektes 'BUPPI' ab
		und (de)aktiviert die 22 Beträge.	*/
	public void DisablenUndAblen()
	{
		
		// The fallback 0 means the amounts are deactivated until GibDieBetraegeFrei has stored a
		// non-zero count in BUPPI.
		int MiaschtMaAusgrauen = getInt("BUPPI",0);
		long ctr = 1;
	
		// Zero and non-zero are the only cases, so any positive count enables all 22 amounts at
		// once rather than a matching number of rows.
		if(MiaschtMaAusgrauen == 0)
		{
			// The exclusive bound 23 makes ctr take the values 1 through 22, which are the BETR
			// suffixes this class uses elsewhere; changing the row count means changing this bound
			// and the one in the else branch.
			while(ctr < 23)
			{
				deactivate("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR."+ctr);
				ctr++;
			}
		}
		else 
		{
			while(ctr < 23)
			{
				activate("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR."+ctr);
				ctr++;
			}
		}
	}
	
	/**
	 * The superclass call is made first so the inherited receptor is always stored, even when the
	 * receptor is not a JfpForm and the cast below is skipped.
	 */
	public void setRezeptor( MessageRezeptor r )
	{
		super.setRezeptor( r );
		if( r instanceof JfpForm )
			this.form = (JfpForm) r;
	}
	/**
	 * The amounts get their enabled state from the stored BUPPI value at connect time, before any
	 * handler has fired, so a form reopened with a non-zero count starts with its amounts enabled.
	 */
	public void connect()
	{
		if( null != this.form )
			this.form.getBean().setNoHelperButton( true );

		this.DisablenUndAblen();
		return;
	}

	public void CheckForInsuranceAndEvaluatePercent( String strSpaltenIdx )
	{
	}

	/**
	 * Adds the trimmed text length of one field to the running total and returns it, for example a
	 * total of 5 plus a field holding "  xy " gives 7. A blank field contributes 0 because of the
	 * empty-string fallback and the trim.
	 */
	long AddiereDieLaenge( String ObjektName, long GesamtLaenge )
	{
		long LaengeDerLetztenInhalte = GesamtLaenge;
		LaengeDerLetztenInhalte	+= this.getString( ObjektName, "").trim().length();
		return LaengeDerLetztenInhalte;
	}
	/**
	 * Adds exactly 1 for a checked box and 0 otherwise, including when the box has no value, since
	 * false is the fallback.
	 */
	long AddiereDenWertDesAnkreuzfeldes( String ObjektName, long GesamtLaenge )
	{
		long LaengeDerLetztenInhalte = GesamtLaenge;
		
		if( true == this.getBoolean(ObjektName, false ) )
			LaengeDerLetztenInhalte += 1;
		
		return LaengeDerLetztenInhalte;
	}
	
	/**
	 * Only whether the sum is zero matters to DisablenUndAblen, so counting characters gives a
	 * non-zero result as soon as any of the 24 text fields holds a non-blank character or any of
	 * the 10 boxes is checked. For example, one PFLICHTVERSICHERT field with "abc" and one checked
	 * box give BUPPI "4", which enables the amounts.
	 */
	void GibDieBetraegeFrei()
	{
		long GesamtLaengeAllerStrings = 0;

		GesamtLaengeAllerStrings = AddiereDieLaenge("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.1", GesamtLaengeAllerStrings);
		GesamtLaengeAllerStrings = AddiereDieLaenge("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.11", GesamtLaengeAllerStrings);
		GesamtLaengeAllerStrings = AddiereDieLaenge("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.2", GesamtLaengeAllerStrings);
		GesamtLaengeAllerStrings = AddiereDieLaenge("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.22", GesamtLaengeAllerStrings);
		GesamtLaengeAllerStrings = AddiereDieLaenge("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.3", GesamtLaengeAllerStrings);
		GesamtLaengeAllerStrings = AddiereDieLaenge("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.33", GesamtLaengeAllerStrings);
		GesamtLaengeAllerStrings = AddiereDieLaenge("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.4", GesamtLaengeAllerStrings);
		GesamtLaengeAllerStrings = AddiereDieLaenge("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.44", GesamtLaengeAllerStrings);
		GesamtLaengeAllerStrings = AddiereDieLaenge("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.5", GesamtLaengeAllerStrings);
		GesamtLaengeAllerStrings = AddiereDieLaenge("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.55", GesamtLaengeAllerStrings);
		GesamtLaengeAllerStrings = AddiereDieLaenge("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.6", GesamtLaengeAllerStrings);
		GesamtLaengeAllerStrings = AddiereDieLaenge("HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.66", GesamtLaengeAllerStrings);
		GesamtLaengeAllerStrings = AddiereDieLaenge("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.1", GesamtLaengeAllerStrings);
		GesamtLaengeAllerStrings = AddiereDieLaenge("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.11", GesamtLaengeAllerStrings);
		GesamtLaengeAllerStrings = AddiereDieLaenge("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.2", GesamtLaengeAllerStrings);
		GesamtLaengeAllerStrings = AddiereDieLaenge("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.22", GesamtLaengeAllerStrings);
		GesamtLaengeAllerStrings = AddiereDieLaenge("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.3", GesamtLaengeAllerStrings);
		GesamtLaengeAllerStrings = AddiereDieLaenge("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.33", GesamtLaengeAllerStrings);
		GesamtLaengeAllerStrings = AddiereDieLaenge("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.4", GesamtLaengeAllerStrings);
		GesamtLaengeAllerStrings = AddiereDieLaenge("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.44", GesamtLaengeAllerStrings);
		GesamtLaengeAllerStrings = AddiereDieLaenge("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.5", GesamtLaengeAllerStrings);
		GesamtLaengeAllerStrings = AddiereDieLaenge("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.55", GesamtLaengeAllerStrings);
		GesamtLaengeAllerStrings = AddiereDieLaenge("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.6", GesamtLaengeAllerStrings);
		GesamtLaengeAllerStrings = AddiereDieLaenge("HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.66", GesamtLaengeAllerStrings);

		GesamtLaengeAllerStrings = AddiereDenWertDesAnkreuzfeldes("HOEXTER.SEITE1.ABSATZ5.FAMILIENVERSICHERT.E.1", GesamtLaengeAllerStrings);		
		GesamtLaengeAllerStrings = AddiereDenWertDesAnkreuzfeldes("HOEXTER.SEITE1.ABSATZ5.FAMILIENVERSICHERT.A.2", GesamtLaengeAllerStrings);		
		GesamtLaengeAllerStrings = AddiereDenWertDesAnkreuzfeldes("HOEXTER.SEITE1.ABSATZ5.FAMILIENVERSICHERT.A.3", GesamtLaengeAllerStrings);		
		GesamtLaengeAllerStrings = AddiereDenWertDesAnkreuzfeldes("HOEXTER.SEITE1.ABSATZ5.FAMILIENVERSICHERT.E.3", GesamtLaengeAllerStrings);
		GesamtLaengeAllerStrings = AddiereDenWertDesAnkreuzfeldes("HOEXTER.SEITE1.ABSATZ5.FAMILIENVERSICHERT.A.4", GesamtLaengeAllerStrings);		
		GesamtLaengeAllerStrings = AddiereDenWertDesAnkreuzfeldes("HOEXTER.SEITE1.ABSATZ5.FAMILIENVERSICHERT.E.4", GesamtLaengeAllerStrings);
		GesamtLaengeAllerStrings = AddiereDenWertDesAnkreuzfeldes("HOEXTER.SEITE1.ABSATZ5.FAMILIENVERSICHERT.A.5", GesamtLaengeAllerStrings);		
		GesamtLaengeAllerStrings = AddiereDenWertDesAnkreuzfeldes("HOEXTER.SEITE1.ABSATZ5.FAMILIENVERSICHERT.E.5", GesamtLaengeAllerStrings);	
		GesamtLaengeAllerStrings = AddiereDenWertDesAnkreuzfeldes("HOEXTER.SEITE1.ABSATZ5.FAMILIENVERSICHERT.A.6", GesamtLaengeAllerStrings);		
		GesamtLaengeAllerStrings = AddiereDenWertDesAnkreuzfeldes("HOEXTER.SEITE1.ABSATZ5.FAMILIENVERSICHERT.E.6", GesamtLaengeAllerStrings);	

		// BUPPI must be written before the next call, because DisablenUndAblen reads its decision
		// back from this field rather than taking the total as a parameter.
		this.set("BUPPI", ""+GesamtLaengeAllerStrings);
		DisablenUndAblen();
	}
	
	/**
	 * Clears all 22 amounts and their 22 PRO companions, then recomputes the BUPPI count. The
	 * recomputed count decides the final enabled state, so the cleared fields can end up active
	 * again.
	 */
	public void GraueDieBetraegeAus()
	{
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.1", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.2", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.3", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.4", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.5", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.6", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.7", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.8", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.9", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.10", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.11", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.12", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.13", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.14", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.15", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.16", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.17", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.18", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.19", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.20", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.21", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.BETR.22", "" );
			
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.1", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.2", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.3", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.4", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.5", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.6", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.7", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.8", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.9", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.10", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.11", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.12", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.13", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.14", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.15", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.16", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.17", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.18", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.19", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.20", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.21", "" );
			this.set("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.22", "" );
			
			// Ends through the same recount used for unchecked states, so after both paths BUPPI
			// and the enabled state agree with the current field contents.
			GibDieBetraegeFrei();
	}
	
	/**
	 * Each of the first three KINDERNAME exits enables the next name field when the current one
	 * holds non-blank text and disables it when the current one is blank. This chain is why
	 * children are entered in order.
	 */
	public void exitHOEXTER__SEITE1__ABSATZ4__KINDERNAME__1()
	{
		if(getString( "HOEXTER.SEITE1.ABSATZ4.KINDERNAME.1", "" ).trim().length()>0)
		{
			this.activate( "HOEXTER.SEITE1.ABSATZ4.KINDERNAME.2" );
		}
		else
		{
			this.deactivate( "HOEXTER.SEITE1.ABSATZ4.KINDERNAME.2" );
		}
		// Recalculated on each name exit because the percentage depends on whether KINDERNAME.2
		// holds text.
		recalc_Beihilfe_Faehiger_Betrag_Prozente();
	}

	public void exitHOEXTER__SEITE1__ABSATZ4__KINDERNAME__2()
	{
		if(getString( "HOEXTER.SEITE1.ABSATZ4.KINDERNAME.2", "" ).trim().length()>0)
		{
			this.activate( "HOEXTER.SEITE1.ABSATZ4.KINDERNAME.3" );
		}
		else
		{
			this.deactivate( "HOEXTER.SEITE1.ABSATZ4.KINDERNAME.3" );
		}
		recalc_Beihilfe_Faehiger_Betrag_Prozente();
	}

	public void exitHOEXTER__SEITE1__ABSATZ4__KINDERNAME__3()
	{
		if(getString( "HOEXTER.SEITE1.ABSATZ4.KINDERNAME.3", "" ).trim().length()>0)
		{
			this.activate( "HOEXTER.SEITE1.ABSATZ4.KINDERNAME.4" );
		}
		else
		{
			this.deactivate( "HOEXTER.SEITE1.ABSATZ4.KINDERNAME.4" );
		}
		recalc_Beihilfe_Faehiger_Betrag_Prozente();
	}
	
	/**
	 * The fourth name has no follow-up field, so this exit only refreshes the percentage.
	 */
	public void exitHOEXTER__SEITE1__ABSATZ4__KINDERNAME__4()
	{
		recalc_Beihilfe_Faehiger_Betrag_Prozente();
	}
	/**
	 * A true state clears the amounts before recounting, while false only recounts. Either way
	 * GibDieBetraegeFrei runs last and sets the final enabled state.
	 */
	public void OnPflichtOderFreiwilligVersichert( boolean bNewState )
	{
		if( true == bNewState )
			GraueDieBetraegeAus();
		else  GibDieBetraegeFrei();
	}
	
	public void exitHOEXTER__SEITE1__ABSATZ5__PFLICHTVERSICHERT__1()
	{
		// The field counts as set when its trimmed text is non-empty, so a value of only spaces is
		// treated like an empty field. Each of the 24 exit handlers below applies the same test to
		// its own field.
		OnPflichtOderFreiwilligVersichert( getString( "HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.1" , "" ).trim().length() > 0 );
	}
	
	public void exitHOEXTER__SEITE1__ABSATZ5__PFLICHTVERSICHERT__11()
	{
		OnPflichtOderFreiwilligVersichert( getString( "HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.11" , "" ).trim().length() > 0 );
	} 

	public void exitHOEXTER__SEITE1__ABSATZ5__PFLICHTVERSICHERT__2()
	{
		OnPflichtOderFreiwilligVersichert( getString( "HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.2" , "" ).trim().length() > 0 );
	}
	
	public void exitHOEXTER__SEITE1__ABSATZ5__PFLICHTVERSICHERT__22()
	{
		OnPflichtOderFreiwilligVersichert( getString( "HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.22" , "" ).trim().length() > 0 );
	}
	
	public void exitHOEXTER__SEITE1__ABSATZ5__PFLICHTVERSICHERT__3()
	{
		OnPflichtOderFreiwilligVersichert( getString( "HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.3" , "" ).trim().length() > 0 );
	}
	
	public void exitHOEXTER__SEITE1__ABSATZ5__PFLICHTVERSICHERT__33()
	{
		OnPflichtOderFreiwilligVersichert( getString( "HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.33" , "" ).trim().length() > 0 );
	}
	
	public void exitHOEXTER__SEITE1__ABSATZ5__PFLICHTVERSICHERT__4()
	{
		OnPflichtOderFreiwilligVersichert( getString( "HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.4" , "" ).trim().length() > 0 );
	}
	
	public void exitHOEXTER__SEITE1__ABSATZ5__PFLICHTVERSICHERT__44()
	{
		OnPflichtOderFreiwilligVersichert( getString( "HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.44" , "" ).trim().length() > 0 );
	}
	
	public void exitHOEXTER__SEITE1__ABSATZ5__PFLICHTVERSICHERT__5()
	{
		OnPflichtOderFreiwilligVersichert( getString( "HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.5" , "" ).trim().length() > 0 );
	}
	
	public void exitHOEXTER__SEITE1__ABSATZ5__PFLICHTVERSICHERT__55()
	{
		OnPflichtOderFreiwilligVersichert( getString( "HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.55" , "" ).trim().length() > 0 );
	}
	
	public void exitHOEXTER__SEITE1__ABSATZ5__PFLICHTVERSICHERT__6()
	{
		OnPflichtOderFreiwilligVersichert( getString( "HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.6" , "" ).trim().length() > 0 );
	}
	
	public void exitHOEXTER__SEITE1__ABSATZ5__PFLICHTVERSICHERT__66()
	{
		OnPflichtOderFreiwilligVersichert( getString( "HOEXTER.SEITE1.ABSATZ5.PFLICHTVERSICHERT.66" , "" ).trim().length() > 0 );
	}
	
	public void exitHOEXTER__SEITE1__ABSATZ5__FREIWILLIGVERSICHERT__1()
	{
		OnPflichtOderFreiwilligVersichert( getString( "HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.1" , "" ).trim().length() > 0 );
	}
	
	public void exitHOEXTER__SEITE1__ABSATZ5__FREIWILLIGVERSICHERT__11()
	{
		OnPflichtOderFreiwilligVersichert( getString( "HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.11" , "" ).trim().length() > 0 );
	} 

	public void exitHOEXTER__SEITE1__ABSATZ5__FREIWILLIGVERSICHERT__2()
	{
		OnPflichtOderFreiwilligVersichert( getString( "HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.2" , "" ).trim().length() > 0 );
	}
	
	public void exitHOEXTER__SEITE1__ABSATZ5__FREIWILLIGVERSICHERT__22()
	{
		OnPflichtOderFreiwilligVersichert( getString( "HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.22" , "" ).trim().length() > 0 );
	}
	
	public void exitHOEXTER__SEITE1__ABSATZ5__FREIWILLIGVERSICHERT__3()
	{
		OnPflichtOderFreiwilligVersichert( getString( "HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.3" , "" ).trim().length() > 0 );
	}
	
	public void exitHOEXTER__SEITE1__ABSATZ5__FREIWILLIGVERSICHERT__33()
	{
		OnPflichtOderFreiwilligVersichert( getString( "HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.33" , "" ).trim().length() > 0 );
	}
	
	public void exitHOEXTER__SEITE1__ABSATZ5__FREIWILLIGVERSICHERT__4()
	{
		OnPflichtOderFreiwilligVersichert( getString( "HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.4" , "" ).trim().length() > 0 );
	}
	
	public void exitHOEXTER__SEITE1__ABSATZ5__FREIWILLIGVERSICHERT__44()
	{
		OnPflichtOderFreiwilligVersichert( getString( "HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.44" , "" ).trim().length() > 0 );
	}
	
	public void exitHOEXTER__SEITE1__ABSATZ5__FREIWILLIGVERSICHERT__5()
	{
		OnPflichtOderFreiwilligVersichert( getString( "HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.5" , "" ).trim().length() > 0 );
	}
	
	public void exitHOEXTER__SEITE1__ABSATZ5__FREIWILLIGVERSICHERT__55()
	{
		OnPflichtOderFreiwilligVersichert( getString( "HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.55" , "" ).trim().length() > 0 );
	}
	
	public void exitHOEXTER__SEITE1__ABSATZ5__FREIWILLIGVERSICHERT__6()
	{
		OnPflichtOderFreiwilligVersichert( getString( "HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.6" , "" ).trim().length() > 0 );
	}
	
	public void exitHOEXTER__SEITE1__ABSATZ5__FREIWILLIGVERSICHERT__66()
	{
		OnPflichtOderFreiwilligVersichert( getString( "HOEXTER.SEITE1.ABSATZ5.FREIWILLIGVERSICHERT.66" , "" ).trim().length() > 0 );
	}

	/**
	 * Takes the new state from the inherited bvalue field instead of reading a checkbox by path,
	 * so it relies on the host setting bvalue before a FAMILIENVERSICHERT change handler fires.
	 */
	public void OnFamilienversichert( )
	{
		if( true == this.bvalue	)
			GraueDieBetraegeAus();
		else  GibDieBetraegeFrei();
	}
	
	/**
	 * All ten FAMILIENVERSICHERT change handlers share one body, because the recount inspects
	 * every box and the handlers need not know which one changed.
	 */
	public void changeHOEXTER__SEITE1__ABSATZ5__FAMILIENVERSICHERT__E__1()
	{
		OnFamilienversichert();
	}
	public void changeHOEXTER__SEITE1__ABSATZ5__FAMILIENVERSICHERT__A__2()
	{
		OnFamilienversichert();
	}
	public void changeHOEXTER__SEITE1__ABSATZ5__FAMILIENVERSICHERT__A__3()
	{
		OnFamilienversichert();
	}
	public void changeHOEXTER__SEITE1__ABSATZ5__FAMILIENVERSICHERT__E__3()
	{
		OnFamilienversichert();
	}
	public void changeHOEXTER__SEITE1__ABSATZ5__FAMILIENVERSICHERT__A__4()
	{
		OnFamilienversichert();
	}
	public void changeHOEXTER__SEITE1__ABSATZ5__FAMILIENVERSICHERT__E__4()
	{
		OnFamilienversichert();
	}
	public void changeHOEXTER__SEITE1__ABSATZ5__FAMILIENVERSICHERT__A__5()
	{
		OnFamilienversichert();
	}
	public void changeHOEXTER__SEITE1__ABSATZ5__FAMILIENVERSICHERT__E__5()
	{
		OnFamilienversichert();
	}
	public void changeHOEXTER__SEITE1__ABSATZ5__FAMILIENVERSICHERT__A__6()
	{
		OnFamilienversichert();
	}
	public void changeHOEXTER__SEITE1__ABSATZ5__FAMILIENVERSICHERT__E__6()
	{
		OnFamilienversichert();
	}

	/**
	 * Starts by clearing PROZENT, so it stays empty when neither VERSORGUNGSEMPFAENGER box is
	 * checked. JA gives 70. NEIN gives 50, raised to 70 when KINDERNAME.2 holds non-blank text. If
	 * both boxes are checked, the NEIN block runs second and its value wins.
	 */
	private void recalc_Beihilfe_Faehiger_Betrag_Prozente()
	{
		this.set( "HOEXTER.SEITE3.SPALTE8.PROZENT", "");
		
		if( true == this.getBoolean( "HOEXTER.SEITE1.VERSORGUNGSEMPFAENGER.JA", false ) )
		{
			this.set( "HOEXTER.SEITE3.SPALTE8.PROZENT", "70");
		}

		if( true == this.getBoolean( "HOEXTER.SEITE1.VERSORGUNGSEMPFAENGER.NEIN", false ) )
		{
			this.set( "HOEXTER.SEITE3.SPALTE8.PROZENT", "50");
			// Example: NEIN checked and KINDERNAME.2 containing "x" gives 70, while with
			// KINDERNAME.2 blank the value stays 50.
			if(getString( "HOEXTER.SEITE1.ABSATZ4.KINDERNAME.2", "" ).trim().length() > 0 )
			{
				this.set( "HOEXTER.SEITE3.SPALTE8.PROZENT", "70");
			}
		}
	}

	/**
	 * Mirrors the NEIN handler: a checked box writes "ja" into PRUEF and shows only HINTERGRUND1,
	 * while unchecking empties PRUEF and hides both backgrounds. This handler does not uncheck the
	 * NEIN box.
	 */
	public void changeHOEXTER__SEITE1__VERSORGUNGSEMPFAENGER__JA()
	{
		if( true == this.getBoolean( "HOEXTER.SEITE1.VERSORGUNGSEMPFAENGER.JA", false ) )
		{
			this.set( "HOEXTER.SEITE1.VERSORGUNGSEMPFAENGER.PRUEF", "ja");
			this.activate( "HOEXTER.SEITE1.VERSOREMPF.HINTERGRUND1" );
			this.deactivate( "HOEXTER.SEITE1.VERSOREMPF.HINTERGRUND2" );
		}
		else
		{
			this.set( "HOEXTER.SEITE1.VERSORGUNGSEMPFAENGER.PRUEF", "");
			this.deactivate( "HOEXTER.SEITE1.VERSOREMPF.HINTERGRUND1" );
			this.deactivate( "HOEXTER.SEITE1.VERSOREMPF.HINTERGRUND2" );
		}
		// Runs after PRUEF and the backgrounds are updated, and reads the checkbox states directly
		// rather than PRUEF.
		recalc_Beihilfe_Faehiger_Betrag_Prozente();
	}

	/**
	 * A checked box writes "nein" into PRUEF and shows only HINTERGRUND2, while unchecking empties
	 * PRUEF and hides both backgrounds. The percentage is then recomputed.
	 */
	public void changeHOEXTER__SEITE1__VERSORGUNGSEMPFAENGER__NEIN()
	{
		if( true == this.getBoolean( "HOEXTER.SEITE1.VERSORGUNGSEMPFAENGER.NEIN", false ) )
		{
			this.set( "HOEXTER.SEITE1.VERSORGUNGSEMPFAENGER.PRUEF", "nein");
			this.activate( "HOEXTER.SEITE1.VERSOREMPF.HINTERGRUND2" );
			this.deactivate( "HOEXTER.SEITE1.VERSOREMPF.HINTERGRUND1" );
		}
		else
		{
			this.set( "HOEXTER.SEITE1.VERSORGUNGSEMPFAENGER.PRUEF", "");
			this.deactivate( "HOEXTER.SEITE1.VERSOREMPF.HINTERGRUND2" );
			this.deactivate( "HOEXTER.SEITE1.VERSOREMPF.HINTERGRUND1" );
		}
		recalc_Beihilfe_Faehiger_Betrag_Prozente();
	}

	/**
	 * Each of the 22 EMPFAENGER change handlers passes its row number as a string to the shared
	 * per-row method.
	 */
	public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__1()
	{
		CheckForInsuranceAndEvaluatePercent("1");
	}
	public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__2()
	{
		CheckForInsuranceAndEvaluatePercent("2");
	}
	public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__3()
	{
		CheckForInsuranceAndEvaluatePercent("3");
	}
	public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__4()
	{
		CheckForInsuranceAndEvaluatePercent("4");
	}
	public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__5()
	{
		CheckForInsuranceAndEvaluatePercent("5");
	}
	public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__6()
	{
		CheckForInsuranceAndEvaluatePercent("6");
	}
	public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__7()
	{
		CheckForInsuranceAndEvaluatePercent("7");
	}
	public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__8()
	{
		CheckForInsuranceAndEvaluatePercent("8");
	}
	public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__9()
	{
		CheckForInsuranceAndEvaluatePercent("9");
	}
	public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__10()
	{
		CheckForInsuranceAndEvaluatePercent("10");
	}
	public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__11()
	{
		CheckForInsuranceAndEvaluatePercent("11");
	}
	public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__12()
	{
		CheckForInsuranceAndEvaluatePercent("12");
	}
	public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__13()
	{
		CheckForInsuranceAndEvaluatePercent("13");
	}
	public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__14()
	{
		CheckForInsuranceAndEvaluatePercent("14");
	}
	public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__15()
	{
		CheckForInsuranceAndEvaluatePercent("15");
	}
	public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__16()
	{
		CheckForInsuranceAndEvaluatePercent("16");
	}
	public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__17()
	{
		CheckForInsuranceAndEvaluatePercent("17");
	}
	public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__18()
	{
		CheckForInsuranceAndEvaluatePercent("18");
	}
	public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__19()
	{
		CheckForInsuranceAndEvaluatePercent("19");
	}
	public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__20()
	{
		CheckForInsuranceAndEvaluatePercent("20");
	}
	public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__21()
	{
		CheckForInsuranceAndEvaluatePercent("21");
	}
	public void changeHOEXTER__SEITE3__SPALTE3__EMPFAENGER__22()
	{
		CheckForInsuranceAndEvaluatePercent("22");
	}

	/**
	 * Replaces every literal, non-regex occurrence of pattern, scanning left to right without
	 * overlap. Example: "x--y--" with "--" and "+" finds e=1, appends "x+" and sets s=3; it then
	 * finds e=4, appends "y+" and sets s=6; finally it appends the empty tail, giving "x+y+".
	 */
	public static String replaceAll (String str, String pattern, String replace)
	{ 
		int s = 0; 
		int e = 0; 
		StringBuffer result = new StringBuffer(); 
		// The pattern must be non-empty, because an empty pattern is found again at s on every
		// pass and s never advances.
		while ((e = str.indexOf(pattern, s)) >= 0) 
		{
			result.append(str.substring(s, e)); 
			result.append(replace); 
			// Skipping past the whole match is what keeps replacements from overlapping, and it
			// stops text that replace itself inserts from being rescanned.
			s = e+pattern.length(); 
		} 
		result.append(str.substring(s)); 
		return result.toString(); 
	} 
	
	/**
	 * Rebuilds the total from all 22 RECHBETR fields on every call rather than adjusting it
	 * incrementally, so edits and cleared rows are always reflected. Example: 12.50 in row 1, 7.25
	 * in row 3 and the rest empty give 19.75.
	 */
	public void RecalcSumme()
	{
		BigDecimal summe = BigDecimal.valueOf(0);
		summe.setScale( 2 , BigDecimal.ROUND_HALF_UP);

		for(int i = 1; i <= 22; i++ )
		{
			// BigDecimal is immutable, so the result of add must be reassigned. Zero is passed as
			// the fallback, so a row without a value adds nothing.
			summe = summe.add( this.getBigDecimal( "HOEXTER.SEITE3.SPALTE5.RECHBETR."+i, BigDecimal.valueOf(0)) );
		}
		this.set( "HOEXTER.SEITE3.SPALTE5.RECHBETR.SUMME", summe, "");	
	}
	
	/**
	 * Every RECHBETR exit triggers the same full recount, whichever row changed.
	 */
	public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__1()
	{
		RecalcSumme();
	}
	public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__2()
	{
		RecalcSumme();
	}
	public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__3()
	{
		RecalcSumme();
	} 
	public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__4()
	{
		RecalcSumme();
	}
	public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__5()
	{
		RecalcSumme();
	} 
	public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__6()
	{
		RecalcSumme();
	}
	public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__7()
	{
		RecalcSumme();
	} 
	public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__8()
	{
		RecalcSumme();
	}
	public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__9()
	{
		RecalcSumme();
	} 
	public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__10()
	{
		RecalcSumme();
	}
	public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__11()
	{
		RecalcSumme();
	} 
	public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__12()
	{
		RecalcSumme();
	}
	public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__13()
	{
		RecalcSumme();
	}
	public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__14()
	{
		RecalcSumme();
	}
	public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__15()
	{
		RecalcSumme();
	}
	public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__16()
	{
		RecalcSumme();
	}
	public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__17()
	{
		RecalcSumme();
	}
	public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__18()
	{
		RecalcSumme();
	}
	public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__19()
	{
		RecalcSumme();
	}
	public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__20()
	{
		RecalcSumme();
	}
	public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__21()
	{
		RecalcSumme();
	}
	public void exitHOEXTER__SEITE3__SPALTE5__RECHBETR__22()
	{
		RecalcSumme();
	}

    /**
     * Writes the default only when the field is blank after trimming, so a number the user typed
     * is never overwritten. Example: an empty row 5 becomes "5", "   " is replaced by "5", and
     * "A7" is kept.
     */
    public void autoFillBelegnummer( String strFormObj, String strNewValue )
    {
    	if( 0 == this.getString(strFormObj, "").trim().length() )
		  this.set( strFormObj, strNewValue );
    }
    
	/**
	 * Each enter handler uses its own row index as the default BELEGNUMMER, so the field path
	 * suffix and the value passed must stay in step when rows are added.
	 */
	public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__1(){ autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.1", "1" ); }
	public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__2(){ autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.2", "2" ); }
	public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__3(){ autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.3", "3" ); }
	public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__4(){ autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.4", "4" ); }
	public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__5(){ autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.5", "5" ); }
	public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__6(){ autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.6", "6" ); }
	public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__7(){ autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.7", "7" ); }
	public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__8(){ autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.8", "8" ); }
	public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__9(){ autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.9", "9" ); }
	public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__10(){ autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.10", "10" ); }
	public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__11(){ autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.11", "11" ); }
	public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__12(){ autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.12", "12" ); }
	public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__13(){ autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.13", "13" ); }
	public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__14(){ autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.14", "14" ); }
	public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__15(){ autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.15", "15" ); }
	public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__16(){ autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.16", "16" ); }
	public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__17(){ autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.17", "17" ); }
	public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__18(){ autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.18", "18" ); }
	public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__19(){ autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.19", "19" ); }
	public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__20(){ autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.20", "20" ); }
	public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__21(){ autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.21", "21" ); }
	public void enterHOEXTER__SEITE3__SPALTE1__BELEGNUMMER__22(){ autoFillBelegnummer("HOEXTER.SEITE3.SPALTE1.BELEGNUMMER.22", "22" ); }
}
