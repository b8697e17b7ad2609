/*
 * Turns a monthly gross salary from a form into taxes, social contributions and net pay. Each
 * change handler stores its field's value and calls calc. calc runs Steuer for a monthly period,
 * picks church tax by state, and computes employer and employee contributions from the form's rate
 * and ceiling fields. It publishes every figure as a German currency string with setGlobal,
 * dividing Steuer's cent results by 100, while all other amounts here are euros.
 */
package de.belterix.jfp.plugin;

import de.belterix.commons.core.Logger;

public class TestPlugin extends PhaselisPlugin {

	static Logger logger = new Logger("TestPlugin");
	/**
	 * One Steuer instance serves every recalculation; its calc resets it each time.
	 */
	Steuer steuer = new Steuer();
	
	/**
	 * State code: 1 (below 2) selects the 8% church tax, any other value 9%.
	 */
	int iBundesland = 1;
	int iTabellenart = 0;
	int iLohnsteuerklasse = 1;
	double dKinderfreibetrag = 0;
	double dKst = 0;
	
	double dLohnGehalt = 0;
	double dVWL = 0;
	double dZuschlag = 0;
	
	double dGesamtBrutto = 0;
	double dGesamtSteuern = 0;
	
	double dAV_AN = 0;
	double dRV_AN = 0;
	double dKV_AN = 0;
	double dKVZ_AN = 0;
	double dPV_AN = 0;
	double dPV_AN2 = 0;
	
	double dGesamtSV_AN = 0;
	
	double dAV_AG = 0;
	double dRV_AG = 0;
	double dKV_AG = 0;
	double dPV_AG = 0;
	double dPV_AG2 = 0;
	
	double dGesamtSV_AG = 0;
	
	double dGesamtBelastung_AG = 0;
	double dNetto_AN = 0;
	
	double dKV_Beitrag=0;
	double dKV_Max=0;
	
	@Override
	public void connect() {
		logger.note("connect()");
	}

	@Override
	public void disconnect() {
		logger.info("disconnect()");
	}
	
	/**
	 * Rounds half up to cents for non-negative amounts, e.g. 12.345 → 1235 → 12.35; the int cast
	 * truncates toward zero.
	 */
	public double cr(double in) {
		return (int) (+in*100 + 0.5)/100.0;
	}

	/**
	 * The method gets called whenever all form events have been parsed. You can use it
	 * to set some form values or perform some similar actions.
	 */
	@Override
	public void formParseFinished() {
		// Clears the salary in both the field and the form before the first calculation.
		dLohnGehalt = 0;
		set("LohnGehalt", "0,00");
		calc();
	}

	/**
	 * Applies half the percent rate in <name>_SATZ to gross pay capped at <name>_Grenze. E.g. rate
	 * 19.5, ceiling 5200 and gross 6000 give 9.75% of 5200 = 507.00.
	 */
	public double calcSV(String name) {
		double satz = getDouble(name+"_SATZ", 0);
		double grenze = getDouble(name+"_Grenze", 0);
		double anrbrutto = dGesamtBrutto>grenze?grenze:dGesamtBrutto;
		double ergebnis = (satz/2.0*(anrbrutto/100.0));
		return cr(ergebnis);
	}
	/**
	 * The add-on rate is applied in full, not halved, and calc uses it only on the employee side.
	 */
	public double calcKVZ() {
		double satz = getDouble("KV_ZUSATZ", 0);
		double grenze = getDouble("KV_Grenze", 0);
		double anrbrutto = dGesamtBrutto>grenze?grenze:dGesamtBrutto;
		double ergebnis = (satz*anrbrutto/100.0);
		return cr(ergebnis);
	}
	/**
	 * Caps the base with the KV ceiling and halves the rate as calcSV does.
	 */
	public double calcPVZ() {
		double satz = getDouble("PV_ZUSATZ", 0);
		double grenze = getDouble("KV_Grenze", 0);
		double anrbrutto = dGesamtBrutto>grenze?grenze:dGesamtBrutto;
		double ergebnis = (satz/2.0*(anrbrutto/100.0));
		return cr(ergebnis);
	}
	
	public void calc() {
		// VWL and the bonus count as gross for both tax and contributions.
		dGesamtBrutto = dLohnGehalt+dVWL+dZuschlag;
		setGlobal("GesamtBrutto", format.germanCurrency(dGesamtBrutto));
		//lohnsteuer
		steuer.calc(
				2, //	monatlich
				iLohnsteuerklasse,	//	lohnsteuerklasse
				dGesamtBrutto,
				0,	//	versorgungsbezug
				0,			//	freibetraege		(für den Jahreslohnzalhzungszeitraum)
				dKinderfreibetrag,			//	kinderfreibetrag
				iTabellenart,	//	tabellenart (krv)
				1,			//	christ
				2005,			//	jahr
				0,			//	alter 0=unter, 1=über 65
				0,			//	hinzur
				0,			//	vbezm
				0,			//	vbezs
				0			//  zmvb
		);
		dKst = iBundesland<2?steuer.kst1:steuer.kst2;
		// Checked after the rate is chosen, so KstNein overrides it.
		if (getBoolean("KstNein", true))
			dKst = 0;
		dGesamtSteuern = (steuer.lstlzz+steuer.solzlzz+dKst)/100.0;
		
		setGlobal("LST", format.germanCurrency(steuer.lstlzz/100.0));
		setGlobal("SOZ", format.germanCurrency(steuer.solzlzz/100.0));
		setGlobal("KST", format.germanCurrency(dKst/100.0));
		setGlobal("GesamtSteuern", format.germanCurrency(dGesamtSteuern));
		
		
		// gesamt arbeitgeber anteil
		dAV_AG = calcSV("AV");
		dRV_AG = calcSV("RV");
		// Private insurance: the employer pays half the premium, at most KV_MAX, and no care
		// contributions are computed on either side.
		if (getBoolean("privat", true)) {
			dKV_Beitrag = getDouble("KV_Beitrag", 0);
			dKV_Max = getDouble("KV_MAX", 0);
			if (dKV_Beitrag/2.0 > dKV_Max) 
				dKV_AG = dKV_Max; 
			else
				dKV_AG = cr(dKV_Beitrag/2.0);
			
			dPV_AG = 0;
			dPV_AG2 = 0;
		} else {
			dKV_AG = calcSV("KV");
			dPV_AG = calcSV("PV");
			dPV_AG2 = 0;
			if (getBoolean("PV_ZUSCHLAG", true)) {
				dPV_AG2 = calcPVZ();
			}
		}
		dGesamtSV_AG = dAV_AG+dRV_AG+dKV_AG+dPV_AG+dPV_AG2;
		setGlobal("AV_AG", format.germanCurrency(dAV_AG));
		setGlobal("RV_AG", format.germanCurrency(dRV_AG));
		setGlobal("KV_AG", format.germanCurrency(dKV_AG));
		setGlobal("PV_AG", format.germanCurrency(dPV_AG + dPV_AG2));
		setGlobal("GesamtSV_AG", format.germanCurrency(dGesamtSV_AG));
		
		
		// gesamt arbeitnehmer anteil
		dAV_AN = calcSV("AV");
		dRV_AN = calcSV("RV");
		// dKV_Beitrag and dKV_AG come from the employer block above, so that block must run first.
		if (getBoolean("privat", true)) {
			dKV_AN = dKV_Beitrag - dKV_AG;
			dKVZ_AN = 0;
			dPV_AN = 0;
			dPV_AN2 = 0;
		} else {
			dKV_AN = calcSV("KV");
			dKVZ_AN = calcKVZ();
			dPV_AN = calcSV("PV");
			dPV_AN2 = 0;
			if (getBoolean("PV_ZUSCHLAG", true)) {
				dPV_AN2 = calcPVZ();
			}
		}
		dGesamtSV_AN = dAV_AN+dRV_AN+dKV_AN+dKVZ_AN+dPV_AN+dPV_AN2;
		setGlobal("AV_AN", format.germanCurrency(dAV_AN));
		setGlobal("RV_AN", format.germanCurrency(dRV_AN));
		setGlobal("KV_AN", format.germanCurrency(dKV_AN+dKVZ_AN));
		setGlobal("PV_AN", format.germanCurrency(dPV_AN+dPV_AN2));
		setGlobal("GesamtSV_AN", format.germanCurrency(dGesamtSV_AN));


		// netto an arbeitnehmer
		dNetto_AN = dGesamtBrutto-dGesamtSteuern-dGesamtSV_AN-dVWL;
		setGlobal("Netto_AN", format.germanCurrency(dNetto_AN));
		
		// Employer cost is gross pay plus the employer's contributions.
		dGesamtBelastung_AG = dGesamtBrutto+dGesamtSV_AG; 
		setGlobal("GesamtBelastung_AG", format.germanCurrency(dGesamtBelastung_AG));
	}

	/**
	 * Sets the church tax rate text, PV_MAX and the AV/RV ceilings by state code: 4400 for codes
	 * 3, 7, 12, 13 and 15, otherwise 5200.
	 */
	public void changeBundesland()	{ iBundesland		= Integer.parseInt(value); set("KST_SATZ", iBundesland<2?"8,00":"9,00"); set("PV_MAX", iBundesland==12?"12,34":"29,36");
		if (iBundesland==3 || iBundesland==7 || iBundesland==12 || iBundesland==13 || iBundesland==15) {
			set("AV_Grenze", "4400,00");
			set("RV_Grenze", "4400,00");
		} else {
			set("AV_Grenze", "5200,00");
			set("RV_Grenze", "5200,00");
		}
		calc();
	}
	public void changeKV_Beitrag()	{ calc(); }
	public void changePV_Beitrag()	{ calc(); }
	public void changegesetzlich()	{ calc(); }
	public void changefreiwillig()	{ calc(); }
	public void changeprivat()	{ calc(); }
	/**
	 * The entered number is halved, e.g. 1 → 0.5.
	 */
	public void changeKinderfreibetrag(){ dKinderfreibetrag= Integer.parseInt(value)/2.0; calc(); }
	public void changeKstJa()		{ calc(); }
	public void changeKstnein()	{ calc(); }
	public void changeKV_SATZ()	{ calc(); }
	/**
	 * The selector is zero-based, so 0 maps to class 1.
	 */
	public void changeLohnsteuerklasse(){ iLohnsteuerklasse	= Integer.parseInt(value)+1; calc(); }
	public void changeLohnGehalt()	{ dLohnGehalt	= format.germanCurrency(value); calc(); }
	public void changePV_ZUSCHLAG()	{ calc(); }
	public void changeTabellenart()	{ iTabellenart		= Integer.parseInt(value); calc(); }
	public void changeVWL()		{ dVWL			= format.germanCurrency(value); calc(); }
	public void changeZuschlag()	{ dZuschlag		= format.germanCurrency(value); calc(); }
}
