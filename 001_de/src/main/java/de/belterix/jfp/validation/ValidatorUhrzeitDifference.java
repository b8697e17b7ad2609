/*
 * Computes the difference of two time fields named in params as "format,upper field,lower field".
 * calculate and formatDifference both run computeDifference. It checks the format keyword, reads
 * each field through a callback connection and parses "h:m" into a TimeSpan. It then formats upper
 * minus lower as decimal hours or as hours:minutes. On any configuration or parse problem the
 * current content is returned unchanged, and when the lower time exceeds the upper time the result
 * is empty.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.messaging.CallbackConnection;
import de.belterix.jfp.objects.JfpObject;
import de.belterix.util.TimeSpan;
import de.belterix.util.Util;
import de.belterix.util2.Reporter;
import de.belterix.util2.StringUtil;

import java.text.NumberFormat;

/**
 * Computes the difference of two time fields <br />
 *
 * Params: output format, upper time field, lower time field
 */
class ValidatorUhrzeitDifference extends ValidatorBase 
implements AttributeValidatorHook, CalcValidatorHook {

	
	/**
	 * The keywords include their double quotes, so the first param must contain the quotes too;
	 * matching ignores case.
	 */
	private      String positiveFormat	  = "\"positive_or_empty(h)\"";
	private      String positiveFormatHm  = "\"positive_or_empty(h:m)\"";
	
	private static Reporter timeDiffLog
	= Reporter.create(ValidatorUhrzeitDifference.class.getName());
	
	public String calculate( String content, JfpObject me ) {

		return computeDifference( content, me );
	}
	
	
    public String formatDifference( String content, JfpObject me ) {

    	return computeDifference( content, me );
    }
   
    
    
    private TimeSpan parseTime( String field, JfpObject me ) {
    	
        TimeSpan value = null;

    	if ( field.length() > 0 ) {        
    		
            // Only a valid, non-blank reply containing a colon is parsed; in every other case
            // value stays null.
            CallbackConnection c1 = new CallbackConnection(field,6,0,me.getContext());
                                           
            if ( c1.data.valid ) { 
            
            	String content = c1.data.text;
            	
	        	if ( content.trim().length() != 0 )  {
        
	            	content = content.trim();
    				
	        		// Ziffern und Doppelpunkt müssen gefunden werden.
	        		
			        if ( -1 != content.indexOf(':') ) {
			        	
			        	try {

				            // For "8:30", h is "8" and m is "30"; a non-numeric part lands in the
				            // catch and returns null.
				            String h = StringUtil.getField(content,0,":");
				            String m = StringUtil.getField(content,1,":");

				            value = new TimeSpan( Integer.parseInt( h ), Integer.parseInt( m ), 0L);
			        		
			            }
			            catch ( NumberFormatException e ) {
			            	timeDiffLog.error("Nummerformatierungsfehler im Feld: '"+field+" im Inhalt: '"+content+"'." );
			            	timeDiffLog.logException( e );
			            	return null;
			            }
		        	}
			        else {
			        	// A value without a colon is only logged, and null is returned.
			        	timeDiffLog.error("Die Zeitangabe des Feldes: '"+field+"' enthält keinen Doppelpunkt: '"+content+"'." );
			        }
	        	}
            }
    	}

    	return value;
    	
    }
    
    public String computeDifference( String content, JfpObject me ) {
    	
    	String value	 	= content;
    	// Starts as positiveFormat and is overwritten by whichever keyword matches below.
    	String useFormat	= positiveFormat;
    	
        if ( 0 == params.length() ) {
        	 timeDiffLog.error("Konfigurationsfehler, es wurde vergessen den Validator zu parametrisieren. Params: '"
        			 +params+"'" );
        	return content; 
        };
        
        // Es kommen die 3 Schlüsselwörter in den Parameter
        // Diese Schlüsselwörter sind verbindlich.
        
        
        /* 1. */ 	
        
        String inArg = StringUtil.getField(params,0,",");
        
        // Only these two keywords are accepted; any other first param is logged as a configuration
        // error, and the content is returned unchanged.
        if ( inArg.equalsIgnoreCase(positiveFormat) ) {

        	useFormat = positiveFormat;
        	timeDiffLog.debug("Ausgabeformat ist: "+useFormat );
        }
        else if ( inArg.equalsIgnoreCase(positiveFormatHm) ) {

        	useFormat = positiveFormatHm;
        	timeDiffLog.debug("Ausgabeformat ist: "+useFormat );
        }
        else {
        	
            timeDiffLog.error("Konfigurationsfehler, es wurde kein gültiges Ausgabeformat angegeben.\n" +
                    "Wählen Sie als Ausgabeformat bitte entweder:'"+positiveFormat +"'\n" +
                    ",oder '"+positiveFormatHm+"'\n" +	
	    			"Params: '"+params+"'" );

    		return content;
        	
        }

        
        /* 2. */   
        
        String firstTime = StringUtil.getField(params,1,",");
        String lastTime  = StringUtil.getField(params,2,",");
        
        TimeSpan ft = parseTime( firstTime, me );
        TimeSpan lt = parseTime( lastTime, me  );

    	if ( null == ft ) { 
    		timeDiffLog.error( "Der obere Zeitwert ist unbekannt" ); }
    	
    	if ( null == lt ) { 
    		timeDiffLog.error( "Der untere Zeitwert ist unbekannt" ); }    	
    	
    	// Both fields are parsed and each unknown one is logged before returning, so the log names
    	// every missing side.
    	if ( null == ft || null == lt ) { 
    		return content; }
    	
   		timeDiffLog.debug( "Der oberer Zeitwert lautet: "+ft );         			
   		timeDiffLog.debug( "Der untere Zeitwert lautet: "+lt );         			
    		 		
        TimeSpan mins = ft.minus(lt);
        
        // Formatting happens before the sign check, so the negative branch below can prefix the
        // already formatted value.
        value = formatResult( mins, useFormat, content );

    	// useFormat can only be one of the two positive formats at this point, so a lower time
    	// above the upper time always yields "".
    	if ( lt.getTotalMillis() > ft.getTotalMillis() ) {

			// Unterer Zeitwert ist groesser als der Obere
			// Bei den positiven Formaten wird die leere Zeichenkette geliefert
			
    		if ( useFormat.equalsIgnoreCase(positiveFormat) ||
        		 useFormat.equalsIgnoreCase(positiveFormatHm)	 	) {
    	        
				timeDiffLog.debug( "Der untere Zeitwert liegt über dem oberen Zeitwert !\nWegen dem Ausgabeformat: '"+useFormat +"' " +
		    		   			   "wird die leere Zeichenkette als Ergebnis zurückgeliefert.");			

	    		value = "";	    		
	    	}
	    	else {
	    		
	    		// negatives Resultat
	    		
	    		value = "-"+value;
	    	}
		}
	    	
    	return value;
    }
    
    private String formatResult(TimeSpan result, String format, String current) {

    	String res = current;
    	
    	if ( format.equalsIgnoreCase(positiveFormat) ) {

    		// Stunden, abgeschnitten auf 2 Nachkommastellen
    		
    		long iValue = (long) ( result.getTotalMillis() / 36000.0 );
    		// Dividing millis by 36000 gives hundredths of an hour, truncated by the long cast.
    		// For example, 1 h 45 min is 6300000 ms, which gives 175, then 1.75 and finally
    		// "1,75".
    		double d = (double)iValue / (double)100;  // Umwandlung nach double, vorher wurden Ziffern abgeschnitten
    		String plain = "" + d;
    		res = Util.replace( plain, ".", ",");
    	}
     
    	if ( format.equalsIgnoreCase(positiveFormatHm) ) {

    		// The default-locale NumberFormat with at least two integer digits turns 5 minutes
    		// into "05". Hours are not padded, so 1 h 5 min becomes "1:05".
    		NumberFormat formatter = NumberFormat.getInstance();
	        formatter.setMinimumIntegerDigits(2);

    		String hours = ""+result.getHoursPart();
    		String minutes =  formatter.format( result.getMinutesPart());
    		res =  "" + hours + ":" + minutes;
    	}
    	return res;
    }
}
