/*
 * Turns a version string into an object whose integer id suits switch statements. The id is one of
 * six constants. UNPARSED stands for the state before any parse. parse reads the string as a
 * double and picks the legacy, 3, 4 or 5 band by threshold. A string that is not a number yields
 * the error id and a log entry.
 */
package de.belterix.xml;

import de.belterix.util.DebugLog;

/**
 * Kapselt die CiraliXML-Formatcodeinformation fuer den Einsatz in Switch-Statements.
 */
public class FormatVersion {  
  /**
   * Written to only when parse catches a NumberFormatException.
   */
  private static DebugLog logger =DebugLog.create(FormatVersion.class.getName()); 
  
  private final String formatString;  //! Die eigentliche Zeichenfolge
  private final String versionDescription; //! fuer Debugzwecke, Ausgabe der Versioninformation fuer Log-Zwecke
  /**
   * Holds one of the *_ID constants below, and getId returns it for use in switch statements.
   */
  private final int enumId;

  //! Gueltige Cirali_FormatStringEnums. 
	public final static int UNPARSED_ID   = 0;  
  public final static int ERROR_ID      = 1; 
  public final static int LEGACY_ID     = 2;
  public final static int VERSION_3_ID  = 3;
  public final static int VERSION_4_ID  = 4;
  public final static int VERSION_5_ID  = 5;
  
  /**
   * The constructor is private, so instances come only from UNPARSED and parse.
   */
  private FormatVersion(final String newFormatString, final String newVersion_desc, int newEnumID)
  { formatString=newFormatString; versionDescription=newVersion_desc; enumId=newEnumID;   }

  public int getId() {return enumId;}
  
  public String getVersionDescription(){return versionDescription;}

  public String getFormatString(){return formatString;}

  @Override
  public String toString(){return "formatversion: '"+formatString+"' version description: '"+versionDescription+"'";}

//! Defaultwert, solange noch kein Cirali_Formatstring geparst wurde
  public final static FormatVersion UNPARSED = new FormatVersion("","Defaultwert, die Formatzeichenkette des CiraliXML-Formulares wurde bis jetzt noch nicht 'geparsed'.", UNPARSED_ID);

  public static FormatVersion parse(final String strCirali_Formatstring) 
  { FormatVersion retVal=UNPARSED; // Startfall
   //! Entsprechende CiraliXML Versionen schalten nun
	
	try
	{   
   // For example, "2.9" gives LEGACY_ID, "3.5" gives VERSION_3_ID, "4.0" gives VERSION_4_ID and
   // "7" gives VERSION_5_ID.
   double Formatversion = Double.parseDouble(strCirali_Formatstring);
	
   if    (Formatversion < 3.0) retVal = new FormatVersion(strCirali_Formatstring, "URALT VERSION, arbeitet noch mit 1/10 mm Aufl\u00f6sung", LEGACY_ID); 	
   else if (Formatversion < 4.0) retVal = new FormatVersion(strCirali_Formatstring, "F\u00fcr Formatstring Werte von 3.0 - 3.99", VERSION_3_ID);
   else  if (Formatversion < 5.0) retVal = new FormatVersion(strCirali_Formatstring, "F\u00fcr Formatstring Werte von 4.0 - 4.99", VERSION_4_ID);
   else retVal = new FormatVersion(strCirali_Formatstring, "F\u00fcr Formatstring Werte >=5.0", VERSION_5_ID);	
	}
	 catch(NumberFormatException ex)
	{ retVal = new FormatVersion(strCirali_Formatstring, "Eine \u00fcng\u00fcltige Double Angabe im Cirali Formatstring f\u00fchrte zu einer NumberFormatException", ERROR_ID);
		
		// In this case the returned object keeps the raw string and carries ERROR_ID.
		logger.error("Caught an NumberFormatException while Double-parsing the Cirali_Formatstring-. " + ex);
		
	}
   
   return retVal;
  }
  
}
