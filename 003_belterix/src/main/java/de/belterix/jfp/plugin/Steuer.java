/*
 * Computes German wage tax (Lohnsteuer), solidarity surcharge, a church tax base and church tax at
 * 8 and 9 percent for one pay period. Every step reads and writes the shared instance fields. calc
 * resets them and stores the inputs as cents, then runs MRE4LZZ, MRE4, MZTABFB and MLSTJAHR to get
 * the annual tax in euros. UPANTEIL then splits that tax into the pay period, and MSOLZ and MSONST
 * finish the run. Callers read the results from public fields such as lstlzz, solzlzz, bk, kst1
 * and kst2, all in cents; ekstCalc applies the annual tariff directly to an amount with no
 * deductions.
 */
package de.belterix.jfp.plugin;

class Steuer {
	int alter1, krv, lzz, r, stkl, zmvb;
	double hinzur, jrfreib, jhinzu, jre4, jvbez, re4;
	double sonstb, vbez, vbezm, vbezs, vbs, vmt, wfundf, zkf;
	double alte, anp, anteil1, anteil2, bmg, diff, efa, fvb, fvbz, jbmg, jw,
			kfb, lstjahr, lst1, lst2, lst3, mist, re4lzz, re4lzzv, rw, sap,
			st, st1, st2, vbezb, vhb, vsp, vspn, vsp1, vsp2, vspkurz, vspmax1,
			vspmax2, vspo, vsprest, vspvor, x, y, zre4, zre4vp, zre4vp1,
			ztabfb, zve, zx, zzx, hoch, vergl;
	double solzfrei, solzj, solzmin;

	/**
	 * bk, lstlzz and solzlzz are cents for the pay period; sts, solzs and bks are annual cents.
	 */
	public double bk, bks, bkv, lstlzz, solzlzz, solzs, solzv, sts, stv;
	int kennz, kztab;

	int jahr;

	public double kst1, kst2;

	double rund;

	/**
	 * Rounds down to whole units; the tiny addend lets a value such as 2.9999999999 from
	 * floating-point error count as 3.
	 */
	public double URUND(double x) {
		return Math.floor(x + 0.0000000001);
	}

	/**
	 * Rounds a positive value up to a whole unit by adding just under one and truncating, e.g.
	 * 83.33 → 84, while an exact integer stays unchanged.
	 */
	public double ORUND(double x) {
		return (long) (x + 0.99999999);
	}

	/**
	 * Cuts to whole cents, e.g. 36000.089 → 36000.08.
	 */
	public double CTCUT(double x) {
		return Math.floor(x * 100 + 0.0000000001) / 100.0;
	}

	/**
	 * Rounds up to whole cents, e.g. 2333.001 → 2333.01.
	 */
	public double CENTUP(double x) {
		return Math.floor(x * 100 + 0.9999999999) / 100.0;
	}

	public Steuer() {
		reset();
		
	}

	/**
	 * Needed before each calc because MZTABFB sets efa and anp only on some branches and adds to
	 * anp, so leftovers would carry into the next run.
	 */
	void reset() {
		alter1 = 0;
		hinzur = 0;
		jrfreib = 0;
		jhinzu = 0;
		jre4 = 0;
		jvbez = 0;
		krv = 0;
		lzz = 1;
		r = 0;
		re4 = 0;
		sonstb = 0;
		stkl = 1;
		vbez = 0;
		vbezm = 0;
		vbezs = 0;
		vbs = 0;
		vmt = 0;
		wfundf = 0;
		zkf = 0;
		zmvb = 0;

		alte = 0;
		anp = 0;
		anteil1 = 0;
		anteil2 = 0;
		bmg = 0;
		diff = 0;
		efa = 0;
		fvb = 0;
		fvbz = 0;
		jbmg = 0;
		jw = 0;
		kennz = 0;
		kfb = 0;
		kztab = 0;
		lstjahr = 0;
		lst1 = 0;
		lst2 = 0;
		lst3 = 0;
		mist = 0;
		re4lzz = 0;
		re4lzzv = 0;
		rw = 0;
		sap = 0;
		solzfrei = 0;
		solzj = 0;
		solzmin = 0;
		st = 0;
		st1 = 0;
		st2 = 0;
		vbezb = 0;
		vhb = 0;
		vsp = 0;
		vspn = 0;
		vsp1 = 0;
		vsp2 = 0;
		vspkurz = 0;
		vspmax1 = 0;
		vspmax2 = 0;
		vspo = 0;
		vsprest = 0;
		vspvor = 0;
		x = 0;
		y = 0;
		zre4 = 0;
		zre4vp = 0;
		zre4vp1 = 0;
		ztabfb = 0;
		zve = 0;
		zx = 0;
		zzx = 0;
		hoch = 0;
		vergl = 0;
	}

	// DECLARE UPANTEIL;
	void UPANTEIL() {
		// Splits the annual amount jw into the share for pay period lzz, with anteil1 rounded down
		// and anteil2 rounded up; weeks and days use a 360-day year. E.g. monthly jw=1000 gives
		// 83.33, so anteil1=83 and anteil2=84. Any other lzz leaves both unchanged.
		switch (lzz) {
		case 1: // Jahreslohnsteuer;
			anteil1 = jw;
			anteil2 = jw;
			break;
		case 2: // Monatslohnsteuer;
			anteil1 = jw / 12;
			anteil2 = jw / 12.0;
			anteil1 = URUND(anteil1);
			anteil2 = ORUND(anteil2);
			break;
		case 3: // Wochenlohnsteuer;
			anteil1 = jw * 7.0 / 360.0;
			anteil2 = jw * 7.0 / 360.0;
			anteil1 = URUND(anteil1);
			anteil2 = ORUND(anteil2);
			break;
		case 4: // Tageslohnsteuer;
			anteil1 = jw / 360.0;
			anteil2 = jw / 360.0;
			anteil1 = URUND(anteil1);
			anteil2 = ORUND(anteil2);
			break;

		}
	}

	// DECLARE MRE4LZZ;
	void MRE4LZZ() {
		// The pension allowance is 40% of the annual pension, rounded up and capped at 300000
		// cents, then taken for the period as anteil2; fvbz is the flat addition that MZTABFB
		// later adds to the table allowances.
		if (vbez == 0) {
			fvbz = 0;
			fvb = 0;
		} else {
			if (lzz == 1) {
				// In an annual run the year has zmvb pension months, so both the pension and the
				// 75 per month follow that count.
				vbezb = vbezm * zmvb + vbezs;
				fvbz = 75 * zmvb;
			} else {
				vbezb = vbezm * 12 + vbezs;
				fvbz = 900;
			}
			fvb = vbezb * 0.4 /* %FVBPROZ% */;
			fvb = ORUND(fvb);
			if (fvb > 300000) {
				fvb = 300000;
			}
			jw = fvb;
			UPANTEIL();
			fvb = anteil2;
		}
		// Altersentlastungsbetrag (§ 24a EStG)
		if (alter1 == 0) {
			alte = 0;
		} else {
			// 40% of the pay that is not pension, capped at the period share of 190000 cents.
			bmg = re4 - vbez;
			alte = bmg * 0.4 /* %ALTERPROZ1% */;
			alte = ORUND(alte);
			jw = 190000 /* %ALTER2% */;
			UPANTEIL();
			if (alte > anteil2) {
				alte = anteil2;
			}
		}
	}

	// DECLARE MRE4LZZ2;
	void MRE4LZZ2() {
		// calc does the same inline with wfundf and hinzur; MSONST uses this version with jrfreib
		// and jhinzu.
		re4lzz = re4 - fvb - alte - jrfreib + jhinzu;
		re4lzzv = re4 - fvb - alte;
	}

	// DECLARE MRE4;
	void MRE4() {
		// Converts period pay in cents to annual euros: months ×12/100, weeks ×360/7/100, days
		// ×360/100, with small addends before the cut. E.g. monthly 300000 cents gives
		// 300000.67×0.12 = 36000.08.
		switch (lzz) {
		case 1: // Jahreslohnsteuer ;
			zre4 = re4lzz / 100;
			zre4vp = re4lzzv / 100;
			break;
		case 2: // Monatslohnsteuer ;
			zre4 = (re4lzz + 0.67) * 0.12;
			zre4vp = (re4lzzv + 0.67) * 0.12;
			break;
		case 3: // Wochenlohnsteuer ;
			zre4 = (re4lzz + 0.89) * 3.6 / 7.0;
			zre4vp = (re4lzzv + 0.89) * 3.6 / 7.0;
			break;
		case 4: // Tageslohnsteuer  ;
			zre4 = (re4lzz + 0.56) * 3.6;
			zre4vp = (re4lzzv + 0.56) * 3.6;
			break;
		}
		zre4 = CTCUT(zre4);
		zre4vp = CTCUT(zre4vp);
		// Only zre4 is floored at zero; zre4vp may stay negative.
		if (zre4 < 0) {
			zre4 = 0;
		}
	}

	// DECLARE MZTABFB;
	void MZTABFB() {
		// kztab 2 (class 3) selects the splitting tariff and doubles every amount later scaled by
		// kztab.
		kztab = 1;
		// Work allowance of 920, plus 102 when there is a pension; class 6 gets none.
		if (stkl < 6) {
			if (vbez > 0) {
				anp = 102;
			}
			if (re4 > vbez) {
				anp = anp + 920 /* %W920% */;
			}
		} else {
			anp = 0;
		}
		switch (stkl) {
		case 1:
			sap = 36 /* %W36% */;
			kfb = zkf * 5808 /* %W5808A% */;
			break;
		case 2:
			efa = 1308 /* %W1308% */;
			sap = 36 /* %W36% */;
			kfb = zkf * 5808 /* %W5808A% */;
			break;
		case 3:
			kztab = 2;;
			sap = 72 /* %W72% */;
			kfb = zkf * 5808 /* %W5808B% */;
			break;
		case 4:
			sap = 36 /* %W36% */;
			kfb = zkf * 2904 /* %W2904% */;
			break;
		default:
			kfb = 0;
			break;
		}
		// Annual table allowances in euros; calc adds the child allowance kfb later, and only for
		// the surcharge base.
		ztabfb = efa + anp + sap + fvbz;
		kennz = 0;
	}

	// DECLARE UMVSP;
	void UMVSP() {
		// Reduces the advance allowance by 16% of zre4vp, then adds the rest of vspo in two tiers:
		// up to vspmax1 in full, then half of the remainder up to vspmax2. E.g. zre4vp=30000 with
		// kztab 1: vspo=6000 and vspvor falls to 0, so vsp=1334; the remainder (6000−1334)/2=2333
		// is capped at 667, giving vsp=2001.
		if (kennz == 1) {
			vspvor = vspvor - (zre4vp1 * 0.16 /* %VSPABZUG% */);
		} else {
			vspvor = vspvor - (zre4vp * 0.16 /* %VSPABZUG% */);
		}
		vspvor = CTCUT(vspvor);
		if (vspvor < 0) {
			vspvor = 0;
		}
		if (vspo > vspvor) {
			vsp = vspvor;
			vsprest = vspo - vspvor;
			vsprest = CTCUT(vsprest);
			if (vsprest > vspmax1) {
				/* %W1334% */
				vsp = vsp + vspmax1;
				vsprest = (vsprest - vspmax1) / 2.0;
				vsprest = CENTUP(vsprest);
				if (vsprest > vspmax2) {
					/* %W667% */
					vsp = vsp + vspmax2;
				} else {
					vsp = vsp + vsprest;
				}
			} else {
				vsp = vsp + vsprest;
			}
		} else {
			vsp = vspo;
		}
		vsp = ORUND(vsp);
	}

	// DECLARE MVSP;
	void MVSP() {
		// When krv is 1 the result is the lesser of vspo and vspkurz; otherwise it is the tiered
		// UMVSP result.
		vspo = zre4vp * 0.2 /* %VSPSATZ% */;
		vspvor = 3068 /* %W3068% */ * kztab;
		vspmax1 = 1334 /* %W1334% */ * kztab;
		vspmax2 = 667 /* %W667% */ * kztab;
		vspkurz = 1134 /* %W1134% */ * kztab;
		if (krv == 1) {
			if (vspo > vspkurz) {
				vsp = vspkurz;
			} else {
				vsp = vspo;
				vsp = ORUND(vsp);
			}
		} else {
			UMVSP();
		}
	}

	// DECLARE UPTAB;
	void UPTAB()
	{
		// Annual tax in whole euros for x: income below 7665 is free, two progressive zones
		// follow, then 42% linear. E.g. x=20000 gives y=0.7261, rw=2563.09, ×y=1861.06, +989 →
		// st=2850. The result is multiplied by kztab because MLSTJAHR halves zve first for the
		// splitting tariff.
		if (x < 7665 /* %W7665% */) {
			st = 0;
		} else if (x < 12740 /* %W12740% */) {
			y = (x - 7664) / 10000.0;
			rw = y * 883.74;
			rw = rw + 1500;
			st = rw * y;
			st = URUND(st);
		} else if (x < 52152 /* %W52152% */) {
			y = (x - 12739) / 10000.0;
			rw = y * 228.74;
			rw = rw + 2397;
			rw = rw * y;
			st = rw + 989;
			st = URUND(st);
		} else {
			st = x * 0.42 /* %W42% */ - 7914 /* %W7914% */;
			st = URUND(st);
		}
		st = st * kztab;
	}

	// DECLARE UP56;
	void UP56() {
		// Tax for classes 5 and 6: twice the gap between the table tax at 125% and at 75% of zx,
		// but at least 15% of zx.
		x = zx * 1.25 /* %W125% */;
		UPTAB();
		st1 = st;
		x = zx * 0.75 /* %W75% */;
		UPTAB();
		st2 = st;
		diff = (st1 - st2) * 2;
		mist = zx * 0.15 /* %FPRENT% */;
		mist = URUND(mist);
		if (mist > diff) {
			st = mist;
		} else {
			st = diff;
		}
	}

	// DECLARE MST56;
	void MST56() {
		// Above 25812 the UP56 result at 25812 is extended linearly at 42%. Between 9144 and
		// 25812, the lower of the direct UP56 result and the 9144 result plus 42% of the excess is
		// taken.
		zzx = x;
		if (zzx > 25812 /* %W25812% */) {
			zx = 25812 /* %W25812% */;
			UP56();
			st = st + ((zzx - 25812) * 0.42 /* %W42% */);
			st = URUND(st);
		} else {
			zx = zzx;
			UP56();
			if (zzx > 9144 /* %W9144% */) {
				vergl = st;
				zx = 9144 /* %W9144% */;
				UP56();
				hoch = st + ((zzx - 9144) * 0.42 /* %W42% */);
				hoch = URUND(hoch);
				if (hoch < vergl) {
					st = hoch;
				} else {
					st = vergl;
				}
			}
		}
	}

	// DECLARE UPEVP;
	void UPEVP() {
		// Pension part vsp1 (0 when krv is 1) plus 11% of zre4vp capped at vhb, rounded up; MVSP
		// then runs and the larger allowance wins.
		if (krv == 1) { // Rentenversicherung ;
			vsp1 = 0;
		} else {
			// The cap overwrites zre4vp itself, so MVSP afterwards also works on the capped value.
			if (zre4vp > 62400 /* %W62400% */) {
				zre4vp = 62400 /* %W62400% */;
			}
			vsp1 = zre4vp * 0.2 /* %VSPSATZ% */;
			vsp1 = vsp1 * 0.0975 /* %VSPALTV% */;
		}
		vsp2 = zre4vp * 0.11 /* %W11% */;
		vhb = 1500 /* %W1500% */ * kztab;
		vsp1 = CTCUT(vsp1);
		vsp2 = CTCUT(vsp2);
		if (vsp2 > vhb) {
			vsp2 = vhb;
		}
		vspn = vsp1 + vsp2;
		vspn = ORUND(vspn);
		MVSP();
		if (vspn > vsp) {
			vsp = vspn;
		}
	}

	// DECLARE MLSTJAHR;
	void MLSTJAHR() {
		// Classes 5 and 6 get no contribution allowance and use MST56 instead of the table.
		if (stkl < 5) {
			UPEVP();
		} else {
			vsp = 0;
		}
		// Taxable income in euros; for kztab 2 it is halved before UPTAB, which doubles the tax
		// back.
		zve = zre4 - ztabfb - vsp;
		zve = URUND(zve);
		if (zve < 1) {
			zve = 0;
			x = 0;
		} else {
			x = zve / kztab;
			x = URUND(x);
		}
		if (stkl < 5) {
			UPTAB();
		} else {
			MST56();
		}
	}

	// DECLARE MSOLZ;
	void MSOLZ() {
		// 5.5% of jbmg above the 972 threshold (doubled for kztab 2), but no more than 20% of the
		// excess. E.g. jbmg=1000: 55.00 against 5.60 gives 5.60, which is 560 cents, or 46
		// monthly.
		solzfrei = 972 /* %W972% */ * kztab;
		if (jbmg > solzfrei) {
			solzj = jbmg * 5.5 /* %SOLZSATZ% */ / 100;
			solzj = CTCUT(solzj);
			// BEI ANWENDUNG DER ÜBERGANGSREGELUNG IST DER SOLZ AUF 20% DER
			// DIFFERENZ ZWISCHEN DER BEMESSUNGSGRUNDLAGE UND DEM
			// NULLZONENWERT BEGRENZT (FREIGRENZE BEI SOLZ FÜR KINDERLOSE 972 EUR)
			solzmin = (jbmg - solzfrei) * 20 /* %MINSOLZ1% */ / 100;
			if (solzmin < solzj) {
				solzj = solzmin;
			}
			jw = solzj * 100;
			UPANTEIL();
			solzlzz = anteil1;
		} else {
			solzlzz = 0;
		}
		// Bemessungsgrundlage für die Kirchensteuer
		if (r > 0) {
			// Church tax base is jbmg per period in cents, only when r is positive.
			jw = jbmg * 100;
			UPANTEIL();
			bk = anteil1;
		} else {
			bk = 0;
		}

	}

	// DECLARE MSONST;
	void MSONST() {
		// Finds the tax on sonstb as the annual tax with sonstb and vbs minus the tax without
		// them; lzz is forced to 1 and stays so. MZTABFB runs only in the first pass, so the
		// second pass reuses its allowances.
		if (sonstb > 0) {
			lzz = 1;
			vbez = jvbez;
			re4 = jre4;
			MRE4LZZ();
			MRE4LZZ2();
			MRE4();
			MZTABFB();
			MLSTJAHR();
			lst1 = st * 100;
			vbez = jvbez + vbs;
			re4 = jre4 + sonstb;
			MRE4LZZ();
			MRE4LZZ2();
			MRE4();
			MLSTJAHR();
			lst2 = st * 100;
			sts = (lst2 - lst1);
			solzs = sts * 5.5 /* %SOLZSATZ% */ / 100;
			solzs = CTCUT(solzs);
			if (r > 0) {
				bks = sts;
			} else {
				bks = 0;
			}
		} else {
			sts = 0;
			solzs = 0;
			bks = 0;
		}
	}

	public int calc(int ilzz, /* IN STAMM <grp name="Jahresbezuege!">; */
	int istkl, /* IN STAMM <grp name="Steuermerkmale!">; */
	double dre4, /* IN STAMM <grp name="Jahresbezuege!">; */
	double dvbez, /* IN STAMM <grp name="Jahresbezuege!">; */
	double dwfundf, /* IN STAMM <grp name="Freibetraege!">; */
	double dzkf, /* IN STAMM <grp name="Steuermerkmale!">; */
	int ikrv, /* IN STAMM <grp name="Steuermerkmale!">; */
	int ir, /* IN STAMM <grp name="Steuermerkmale!">; */
	int ij, /* IN STAMM <grp name="Steuermerkmale!">; */
	int alter, /* IN STAMM <grp name="Steuermerkmale!">; */
	double dhinzur, /* IN STAMM <grp name="Freibetraege!">; */
	double dvbezm, /* IN STAMM <grp name="OeffentlichVberechnung!">; */
	double dvbezs, /* IN STAMM <grp name="OeffentlichVberechnung!">; */
	int izmvb /* IN STAMM <grp name="OeffentlichVberechnung!">; */) {
		// Euro inputs are stored as cents; zkf and the flags are kept as given. Always returns 1.
		reset();
		alter1 = alter;
		lzz = ilzz;
		re4 = dre4 * 100;
		vbez = dvbez * 100;
		wfundf = dwfundf * 100;
		hinzur = dhinzur * 100;
		vbezm = dvbezm * 100;
		vbezs = dvbezs * 100;
		stkl = istkl;
		zkf = dzkf;
		zmvb = izmvb;
		krv = ikrv;
		r = ir;
		jahr = ij;
		MRE4LZZ();
		re4lzz = re4 - fvb - alte - wfundf + hinzur;
		re4lzzv = re4 - fvb - alte;
		MRE4();
		MZTABFB();
		MLSTJAHR();
		// st is annual euros, and lstlzz becomes period cents rounded down, e.g. monthly 2850 →
		// 285000/12 = 23750.
		lstjahr = st;
		jw = lstjahr * 100;
		UPANTEIL();
		lstlzz = anteil1;
		// With children the tax is recomputed with kfb added to ztabfb; that figure feeds only the
		// surcharge and church tax base, while lstlzz keeps the value computed above.
		if (zkf > 0) {
			ztabfb = ztabfb + kfb;
			MLSTJAHR();
			jbmg = st;
		} else {
			jbmg = lstjahr;
		}
		MSOLZ();
		// Church tax at 8% and 9% of bk, in cents rounded down.
		kst1 = bk / 100.0 * 8.0;
		kst1 = URUND(kst1);
		kst2 = bk / 100.0 * 9.0;
		kst2 = URUND(kst2);
		MSONST();
		return 1;

	}

	/**
	 * Treats dre4 itself as annual taxable income in class 1 with no allowances, then derives the
	 * surcharge and church tax as calc does; with stkl 1 and zkf 0, only the UPTAB and jbmg =
	 * lstjahr branches run.
	 */
	public int ekstCalc(double dre4, int ir) {
		lzz = 1;
		stkl = 1;
		alter1 = 0;
		re4 = dre4 * 100;
		vbez = 0;
		wfundf = 0;
		hinzur = 0;
		zkf = 0;
		krv = 0;
		CTCUT(dre4);
		zve = dre4;
		zre4vp = dre4;
		zre4 = dre4;
		ztabfb = 0;
		vsp = 0;
		r = ir;
		kztab = 1;

		if (zve < 1) {
			zve = 0;
			x = 0;
		} else {
			x = zve / kztab;
			x = URUND(x);
		}
		if (stkl < 5) {
			UPTAB();
		} else {
			MST56();
		}
		lstjahr = st;
		jw = lstjahr * 100;
		UPANTEIL();
		lstlzz = anteil1;
		if (zkf > 0) {
			ztabfb = ztabfb + kfb;
			MLSTJAHR();
			jbmg = st;
		} else {
			jbmg = lstjahr;
		}
		MSOLZ();
		kst1 = bk / 100.0 * 8.0;
		kst1 = URUND(kst1);
		kst2 = bk / 100.0 * 9.0;
		kst2 = URUND(kst2);
		return 1;

	}

}
