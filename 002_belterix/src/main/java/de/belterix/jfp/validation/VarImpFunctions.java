package de.belterix.jfp.validation;

import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.objects.JfpForm;

/**
 * Provides addIfNotEmpty (alias a1) and addIfNotEmpty2 (alias a2) for parameter expansion.
 */
class VarImpFunctions extends ParamParser implements GlobalVarResolver {
    String evaluateAddIfNotEmpty(TypedName[] args,JfpGlobVarReadInterface theGlobVarPool,JfpForm form) {
        // This error text is returned when args is null or has fewer than two entries. Extra
        // entries are ignored.
        String strRetval = "Fehler in Funktionsaufruf 'addIfNotEmpty/a1'!";
        /*  Die Funktion 'addIfNotEmpty(feldname,postTrenner)' entscheidet, ob das 
            Feld 'feldname' mit Inhalt gefüllt ist. Wenn ja,
            so wird der Feldinhalt zurückgegeben und der String 'postTrenner'
            angehängt. Ansonsten wird die leere Zeichenkette zurückgegeben.
        */
        if(null!=args && args.length>=2) {
            log.info("executing func 'addIfNotEmpty/a1'(" + args[0].value + "," + args[1].value + ")");
            strRetval=resolveValue(args[0].value,theGlobVarPool,form);
            // Whitespace-only content counts as empty, and the trimmed value is what gets
            // returned. For example, " 12 " with separator ", " gives "12, ".
            strRetval=strRetval.trim();
            if(strRetval.length()>0) {
                strRetval= strRetval + unmaskValue(args[1].value);
            }
        }
        log.info("addIfNotEmpty/a1 results in: '" + strRetval + "'");
        return strRetval;
    }

    /**
     * Unlike a1, this needs exactly three arguments. Any other count returns the error text.
     */
    String evaluateAddIfNotEmpty2(TypedName[] args,JfpGlobVarReadInterface theGlobVarPool,JfpForm form) {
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
            log.info("executing func addIfNotEmpty2/a2(" + args[0].value + "," + args[1].value + "," + args[2].value + ")");
            strRetval=resolveValue(args[1].value,theGlobVarPool,form);
            strRetval=strRetval.trim();
            if(strRetval.length()>0) {
                // Only the separators pass through unmask; the field value is used as resolved and
                // trimmed.
                strRetval = unmaskValue(args[0].value) + strRetval + unmaskValue(args[2].value); 
            }
        }
        log.info("addIfNotEmpty/a2 results in: '" + strRetval + "'");
        return strRetval;
    }

    @Override
    public String evaluate(String funcName,TypedName[] args,JfpGlobVarReadInterface theGlobVarPool,JfpForm form) {
        // First builds a display form such as "a1(x,y)" for logging. An unknown function name
        // returns this text.
        String strRetVal=funcName;
        if(null!=args) {
            strRetVal+="(";
            for(int i=0;i<args.length;i++) {
                if(i>0) {
                    strRetVal+=",";
                }
                strRetVal+=args[i].value;
            }
            strRetVal+=")";
        }
        log.info("parsing function: '" + strRetVal + "'");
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
            log.error("Die VarImp Funktion: '" + funcName + "' konnte nicht gefunden werden.");
        }
        return strRetVal;
    }
}
