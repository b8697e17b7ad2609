package de.belterix.jfp.plugin;

import de.belterix.util2.AppUtils;
import de.belterix.util2.StringUtil;

public class Format
{


/**
      Fuegt die Tausenderpunkte in einen deutschen Zahlenstring ein: "3456,00" -> "3.456,00".
      ACHTUNG: Die Routine kuerzt einen angegebenen Nachkommateil auf 2 Stellen und haengt ihn an
      den Ganzzahlstring an,  z.B. Eingabe: 0,225 -> Ausgabe 0,22 !!!
      
*/

public static String addThousandsSeparators (String input)
{

	// Empty input gives "" rather than "0,00".
	if (input.length() == 0) return "";
	
	String leftPart = AppUtils.fieldAt(input, 0, ",");
	
	boolean minus = false;
	// The sign is stripped so it is not counted as a digit when grouping.
	if (leftPart.startsWith("-"))
	{
		minus = true;
		leftPart = leftPart.substring(1, leftPart.length());
	}

	
	// ",5" becomes "0,50".
	if (leftPart.length() == 0) leftPart = "0";
	
	else if (leftPart.length() > 3)
	{
		// Groups from the right by reversing: "1234567" becomes "1.234.567".
		String r = AppUtils.reverse(leftPart);
		String r2= "";
		for (int i = 0; i < r.length(); i++)
		{
			if (i != 0 && i % 3 == 0)	
				r2 = new StringBuffer().append(r2).append('.').toString();
				
			String c = new StringBuffer().append(r2).append(r.charAt(i)).toString();
			r2 = c;
		}
		leftPart = AppUtils.reverse(r2);
	}
	

	
	//
	//    RECHTE SEITE HINTER KOMMA bringen und Auf 2 Stellen begrenzen
	//
	
	final int NACHKOMMASTELLEN = 2;
	
	String rightPart = AppUtils.fieldAt(input, 1, ",");

	if (rightPart == null) rightPart = "";
	
	if (rightPart.length() > NACHKOMMASTELLEN) rightPart = rightPart.substring(0, NACHKOMMASTELLEN);
	
	while (rightPart.length() < NACHKOMMASTELLEN) rightPart = new StringBuffer().append(rightPart).append("0").toString();
	
	
	if (minus) leftPart = new StringBuffer().append('-').append(leftPart).toString();

	
	
	return new StringBuffer().append(leftPart).append(',').append(rightPart).toString();

}


/**
	Formatiert eine Zahl wie 5.21 als String "5,21"
*/
public String germanCurrency (double zahl)
{
	
	boolean negativ = false;
	if (zahl < 0) negativ = true;
	
	// Whole euros and rounded cents are built separately; the sign is taken from the input.
	long l = (long) Math.abs(zahl);

	if (l > Long.MAX_VALUE) return "0,00";
	
	// Mal 100.0 um Nachkommerstellen nach links zu bringen
	// Bei 4,225-4 wird mit Rundungs-Fehler 0,2249999 verrechnet -> Um 0,5 plus korrigieren
	long l2 = (long) ((Math.abs(zahl)-l)*100.0 + 0.5000000001);


	// Carry when cents round up to 100: 7.99999999991 gives 7 and 100, printed as 8,00.
	if (l2 >= 100)	{l2 -= 100; l++;}

	String back ="";
	
	if (negativ) back = "-";
	
	back = new StringBuffer().append(back).append(Long.toString(l)).toString();
	

	back = new StringBuffer().append(back).append(",").toString();

	// Pads single-digit cents: 5.05 gives "5,05", not "5,5".
	if (l2 < 10) back = new StringBuffer().append(back).append("0").toString();

	back = new StringBuffer().append(back).append(Long.toString(l2)).toString();

	return back;
}


/**
	Wie germanCurrency, aber Punkte zur Tausenderseperation
*/
public String germanCurrencyTS (double zahl)
{

	boolean negativ = false;
	if (zahl < 0) negativ = true;
	
	// Same digits as germanCurrency; separators are added last and leave the two cent digits
	// unchanged.
	long l = (long) Math.abs(zahl);

	if (l > Long.MAX_VALUE) return "0,00";
	
	// Mal 100.0 um Nachkommerstellen nach links zu bringen
	// Bei 4,225-4 wird mit Rundungs-Fehler 0,2249999 verrechnet -> Um 0,5 plus korrigieren
	long l2 = (long) ((Math.abs(zahl)-l)*100.0 + 0.5000000001);


	if (l2 >= 100)	{l2 -= 100; l++;}

	String back ="";
	
	if (negativ) back = "-";
	
	back = new StringBuffer().append(back).append(Long.toString(l)).toString();
	

	back = new StringBuffer().append(back).append(",").toString();

	if (l2 < 10) back = new StringBuffer().append(back).append("0").toString();

	back = new StringBuffer().append(back).append(Long.toString(l2)).toString();

	return addThousandsSeparators(back);
}






/**
	Wandelt einen deutsch formatierten String wie "1.005,21" in eine reelle Zahl um
	(0.0 bei ungueltiger Eingabe)
*/

public double germanCurrency (String intern)
{
	// Dots are removed as thousands separators before the comma becomes a decimal point:
	// "1.005,21" becomes 1005.21. Unparsable text gives 0.0.
	String X = StringUtil.replaceAll(intern, ".", "");
	X        = StringUtil.replaceAll(X     , ",", ".");
	
	double ret = 0.0;
	try
	{
		ret = Double.parseDouble(X);
	}
	catch (NumberFormatException nfe)
	{

	}
	return ret;
}



/**
		Nimmt zum Beispiel "1.000,4" und formt ihn zu "1000.4" um
*/
public String g2e (String zahlNichtParse)
{
	String X = StringUtil.replaceAll(zahlNichtParse, ".", "");
	X        = StringUtil.replaceAll(X     , ",", ".");
	return X;
}






/** Eine robuste parseDouble-Funktion fuer deutsch formatierte Zahlen
*/
public double parseGermanDouble(String zahl, double default_or_fehler)
{
	// Like germanCurrency(String), but unparsable text returns the caller's default.
	double temp = 0.0;
	
	String X = StringUtil.replaceAll(zahl, ".", "");
	X        = StringUtil.replaceAll(X     , ",", ".");
	
	try
	{
		temp = Double.parseDouble(X);
	}
	catch (NumberFormatException nfe)
	{
		temp = default_or_fehler;

	}
	return temp;
}


/**
		Robust parseInt
*/
public double parseInt(String zahl, int default_or_fehler)
{
	int temp;
	
	try
	{
		temp = Integer.parseInt(zahl);
	}
	catch (NumberFormatException nfe)
	{
		temp = default_or_fehler;
	}
	return temp;
}


public static void main (String args [])
{

// Each line prints the expected text before the actual result for a visual rounding check.
Format f = new Format();

	
	System.out.println("7,96 == "+ f.germanCurrency(7.95599));
	System.out.println("8,00 == "+ f.germanCurrency(7.99999999991));
	
	System.out.println("7,16 == "+ f.germanCurrency(7.1555));
	System.out.println("7,14 == "+ f.germanCurrency(7.1432));
	System.out.println("7,14 == "+ f.germanCurrency(7.14449));
	System.out.println("7,15 == "+ f.germanCurrency(7.145));

}



}
