package de.belterix.jfp.validation;

import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.html.Form;

/**
 * Provides addIfNotEmpty (alias a1) and addIfNotEmpty2 (alias a2) for parameter expansion.
 */
class VarImpFunctions extends ParamParser implements GlobalVarResolver {
    String evaluateAddIfNotEmpty(FormActionDescriptor[] args,JfpGlobVarReadInterface theGlobVarPool,Form form) {
        // This error text is returned when args is null or has fewer than two entries. Extra
        // entries are ignored.
        String strRetval = "Fehler in Funktionsaufruf 'addIfNotEmpty/a1'!";
        /*  Die Funktion 'addIfNotEmpty(feldname,postTrenner)' entscheidet, ob das 
            Feld 'feldname' mit Inhalt gefüllt ist. Wenn ja,
            so wird der Feldinhalt zurückgegeben und der String 'postTrenner'
            angehängt. Ansonsten wird die leere Zeichenkette zurückgegeben.
        */
        if(null!=args && args.length>=2) {
            LOG.info("executing func 'addIfNotEmpty/a1'(" + args[0].text + "," + args[1].text + ")");
            strRetval=resolveValue(args[0].text,theGlobVarPool,form);
            // Whitespace-only content counts as empty, and the trimmed value is what gets
            // returned. For example, " 12 " with separator ", " gives "12, ".
            strRetval=strRetval.trim();
            if(strRetval.length()>0) {
                strRetval= strRetval + unmask(args[1].text);
            }
        }
        LOG.info("addIfNotEmpty/a1 results in: '" + strRetval + "'");
        return strRetval;
    }

    /**
     * Unlike a1, this needs exactly three arguments. Any other count returns the error text.
     */
    String evaluateAddIfNotEmpty2(FormActionDescriptor[] args,JfpGlobVarReadInterface theGlobVarPool,Form form) {
        String strRetval="Fehler in Funktionsaufruf 'addIfNotEmpty2/a2'!";
        /*
            Die Funktion 'addIfNotEmpty2(preTrenner,feldname,postTrenner)' 
            entscheidet, ob das 
            Feld 'feldname' mit Inhalt gefüllt ist. Wenn ja,
            so wird der Feldinhalt zurückgegeben 
            und der String 'preTrenner' vorangestellt
            und der String 'postTrenner' angehängt. 
            Ansonsten wird die leere Zeichenkette zurückgegeben.
        */

        if(null!=args && 3==args.length) {
            LOG.info("executing func addIfNotEmpty2/a2(" + args[0].text + "," + args[1].text + "," + args[2].text + ")");
            strRetval=resolveValue(args[1].text,theGlobVarPool,form);
            strRetval=strRetval.trim();
            if(strRetval.length()>0) {
                // Only the separators pass through unmask; the field value is used as resolved and
                // trimmed.
                strRetval = unmask(args[0].text) + strRetval + unmask(args[2].text); 
            }
        }
        LOG.info("addIfNotEmpty/a2 results in: '" + strRetval + "'");
        return strRetval;
    }

    @Override
    public String resolve(String funcName,FormActionDescriptor[] args,JfpGlobVarReadInterface theGlobVarPool,Form form) {
        // First builds a display form such as "a1(x,y)" for logging. An unknown function name
        // returns this text.
        String strRetVal=funcName;
        if(null!=args) {
            strRetVal+="(";
        }
        for(int i=0;i<args.length;i++) {
            if(i>0) {
                strRetVal+=",";
            }
            strRetVal+=args[i].text;
        }
        strRetVal+=")";
        LOG.info("parsing function: '" + strRetVal + "'");
        boolean bFunctionWasFound=false;
        // Names match case-insensitively. Both checks run, but the names differ, so at most one
        // applies.
        if(funcName.equalsIgnoreCase("addIfNotEmpty") || funcName.equalsIgnoreCase("a1")) {
            bFunctionWasFound=true;
            strRetVal=evaluateAddIfNotEmpty(args,theGlobVarPool,form);
        }
        if(funcName.equalsIgnoreCase("addIfNotEmpty2") || funcName.equalsIgnoreCase("a2")) {
            bFunctionWasFound=true;
            strRetVal=evaluateAddIfNotEmpty2(args,theGlobVarPool,form);
        }
        if(false==bFunctionWasFound) {
            LOG.error("Die VarImp Funktion: '" + funcName + "' konnte nicht gefunden werden.");
        }
        return strRetVal;
    }
}
