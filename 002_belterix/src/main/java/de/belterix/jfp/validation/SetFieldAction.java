/*
 * Writes a value into a target field when a checkbox changes. ParamParser splits params into typed
 * entries: the target field, the value for the checked state, and the value for the unchecked
 * state. An entry of kind KIND_IDENTIFIER is replaced by the named field's current content,
 * fetched with a GETVALUE message; other entries are used literally. Missing entries either log an
 * error or clear the target, and runtime exceptions are logged instead of thrown.
 */
package de.belterix.jfp.validation;

import de.belterix.util.DebugLog;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.NamedObjectMessage;
import de.belterix.jfp.message.ObjectPropertyMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.BooleanEventHandler;

class SetFieldAction extends BaseValidator implements BooleanEventHandler {
    static DebugLog logger=DebugLog.create(SetFieldAction.class.getName());

    @Override
    public void checkboxChanged(boolean on, ObjectGenobj _obj) {
        try {
            // An empty params string is logged in the else branch at the end, and no field is
            // touched.
            if(params.length()>0) {
            	ParamParser helper=new ParamParser();
            	// The result is read from helper.params, an array of TypedName entries whose value
            	// and kind are used below.
            	helper.parse(params,_obj.getForm().getGlobVarReadInterface(),_obj.getForm());
                if(null==helper.params) {
                     logger.error("Die Parametrierungszeichenkette ist leer."); 
                     return;
                }
                if(true==on) {
                    // Es muss rechte Seite vorliegen.
                    switch(helper.params.length) {
                        case 0: {
                            logger.error("Der Zielfeldname ist leer-. Parameterfehler in: '" + params + "'");
                            return;
                        }
                        case 1: {
                            logger.error("Kein Zielfeldinhalt angegeben -. Parameterfehler in: '" + params + "'");
                            // Seltsam. Erst eine Fehlerm.. dann ein Feld leeren?
                            new ObjectPropertyMessage(helper.params[0].value,Message.SETVALUE,"",_obj.getForm());
                            return;
                        }
                        case 2:
                        case 3: {
                            // The second entry is the checked value. Example: target 'A' with
                            // value 'x' sets A to 'x'; if the second entry is an identifier, A
                            // gets that field's content instead.
                            String strValue = helper.params[1].value;
                            // Code 2: der Wert ist ein Feldname, dessen Inhalt übernommen wird.
                            if(TypedName.KIND_IDENTIFIER == helper.params[1].kind) {
                                // The constructor performs the query, so spar1 holds the other
                                // field's content right after construction.
                                NamedObjectMessage m=new NamedObjectMessage(strValue,Message.GETVALUE,0,_obj.getForm());
                                strValue=m.message.spar1;
                                logger.debug("Der Inhalt von Feldname " + helper.params[1].value + " lautet: " + strValue);
                            }
                            new ObjectPropertyMessage(helper.params[0].value,Message.SETVALUE,strValue,_obj.getForm());
                            return;
                        }
                    }
                }
                else { // Es muss linke als auch rechte Seite vorliegen.
                    switch(helper.params.length) {
                        case 0: {
                            logger.error("Der Zielfeldname ist leer-. Parameterfehler in: '" + params + "'");
                            return;
                        }
                        case 1: {
                            logger.error("Kein Zielfeldinhalt angegeben -. Parameterfehler in: '" + params + "'");
                            // Seltsam. Erst eine Fehlerm.. dann ein Feld leeren?
                            // Passt so. Nicht entfernen!
                        }
                        // Also reached by fall-through from case 1, so a missing unchecked value
                        // clears the target. With exactly two entries, unchecking likewise clears
                        // it.
                        case 2: {
                            new ObjectPropertyMessage(helper.params[0].value,Message.SETVALUE,"",_obj.getForm());
                            return;
                        }
                        case 3: {
                            // The third entry is the unchecked value, resolved the same way as the
                            // second entry is for the checked state.
                            String strValue = helper.params[2].value;
                            // Code 2: der Wert ist ein Feldname, dessen Inhalt übernommen wird.
                            if(TypedName.KIND_IDENTIFIER == helper.params[2].kind) {
                                NamedObjectMessage m=new NamedObjectMessage(strValue,Message.GETVALUE,0,_obj.getForm());
                                strValue=m.message.spar1;
                                logger.debug("Der Inhalt von Feldname " + helper.params[2].value + " lautet: " + strValue);
                            }
                            // Feld         Property        Inhalt
                            new ObjectPropertyMessage(helper.params[0].value,Message.SETVALUE,strValue,_obj.getForm());
                            return;
                        }
                    }
                }
            }
            else {
                logger.error("Die Parameterzeichenkette ist leer-. - Es wurde kein Zielfeldname angegeben-.");
            }
        }
        catch(RuntimeException ex) {
            logger.logException(ex);
            logger.error("Unerwarteter Ausnahmefehler.");            
        }
    }
}
