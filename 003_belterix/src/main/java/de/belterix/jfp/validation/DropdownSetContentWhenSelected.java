/*
 * On a dropdown index change, copies a value into target fields on the source object's form.
 * JfpParamParser parses the parameter string against the form's global variables. The first
 * parameter supplies the value, either as a literal or by reading a named field with GETVALUE, and
 * each later identifier receives it through a global SETVALUE message. A literal among the later
 * parameters replaces the value for the targets after it. Configuration errors are logged with the
 * dropdown's XML name as prefix and end processing, and runtime exceptions are caught and logged.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceDropdownIndexChanged;

/**
 * Setzt bei einer Dropdown-Auswahl den Inhalt von Zielfeldern. <BR>
 * Der erste Parameter ist ein Literal oder eine Feldreferenz, deren Inhalt
 * gesendet wird. Die folgenden Parameter sind Zielfelder, die den Inhalt
 * erhalten; ein weiteres Literal ersetzt den zu sendenden Inhalt f&uuml;r die
 * nachfolgenden Zielfelder.
 */
class DropdownSetContentWhenSelected
        extends ValidatorBaseclass
        implements ValidatorInterfaceDropdownIndexChanged {
    static Logger logger = Logger.getLogger(DropdownSetContentWhenSelected.class.getName());

    /**
     * The new index is not used. Only the form and the dropdown's XML name are passed on, and the
     * name serves only as a prefix for log messages.
     */
    public void dropdownIndexChanged(int newindex, ObjectGenobj source_obj) {
        doIt(source_obj.getForm(), source_obj.getXmlName());
    }

    public void doIt(JfpForm form, String strXmlName) {
        try {
            // An empty parameter string is never parsed; the else branch at the end logs it
            // instead.
            if (m_params.length() > 0) {
                JfpParamParser helper = new JfpParamParser();
                helper.parse(m_params, form.getGlobVarReadInterface(), form);

                // A null params array from the parser is reported as an empty configuration.
                if (null == helper.params) {
                    logger.error(strXmlName + "Die Parametrierungszeichenkette ist leer.");
                    return;
                }

                // At least two parameters are needed: one value source and one target.
                switch (helper.params.length) {
                    case 0:
                        logger.error(strXmlName + "Die Parametrierungszeichenkette enth\u00e4lt 0 Parameter und  ist unvollst\u00e4ndig: '" + m_params + "'.");
                        return;

                    case 1:
                        logger.error(strXmlName + "Die Parametrierungszeichenkette enth\u00e4lt 1 Parameter. " +
                                "Somit wurde kein Zielfeldinhalt angegeben -. " +
                                "Parameterfehler in: '" + m_params + "'");
                        return;

                    default:
                        String strContentToBeSent = "";

                        //
                        //--- Zu sendenden Inhalt ermitteln (1 = Literal, 2 = Feldreferenz)
                        //
                        switch (helper.params[0].type) {
                            case PARAM_TYPE.LITERAL:
                                strContentToBeSent = helper.params[0].strName;
                                break;

                            case PARAM_TYPE.IDENTIFIER:
                                // The field's value is taken from msg.spar1 once the message has
                                // been constructed. The retval flag is not checked, so whatever
                                // spar1 holds is sent.
                                MessageName m = new MessageName(helper.params[0].strName, Message.GETVALUE, 0, form);
                                strContentToBeSent = m.msg.spar1;
                                break;

                            default:
                                logger.error(strXmlName + "Die Parametrierungszeichenkette enth\u00e4lt auf Position 1 einen nicht " +
                                        "klassifizierbaren Parameter: '" + helper.params[0].strName + "'." +
                                        "Derzeit kann mit diesem Vali ausschliesslich mit LITERALTEN und " +
                                        "FELDREFERENZEN legal gearbeitet werden."
                                );
                                return;
                        }

                        //
                        //--- Inhalt nun an alle Zielfelder senden
                        //
                        for (int idx = 1; idx < helper.params.length; idx++) {
                            switch (helper.params[idx].type) {
                                case PARAM_TYPE.LITERAL:
                                    strContentToBeSent = helper.params[idx].strName;
                                    break;

                                case PARAM_TYPE.IDENTIFIER:
                                    // Each identifier receives the value current at its position,
                                    // so an identifier placed before a later literal still gets
                                    // the older value.
                                    new MessageNameGlobal(helper.params[idx].strName, Message.SETVALUE, strContentToBeSent, form);
                                    break;

                                default:
                                    // Log positions are 1-based, so the parameter at idx 2 is
                                    // reported as position 3.
                                    int idx_plus_1 = idx + 1;
                                    logger.error(strXmlName + "Die Parametrierungszeichenkette enth\u00e4lt auf Position " + idx_plus_1 + " einen nicht " +
                                            "klassifizierbaren Parameter: '" + helper.params[idx].strName + "'." +
                                            "Derzeit kann mit diesm Vali ausschliesslich mit LITERALTEN und " +
                                            "FELDREFERENZEN legal gearbeitet werden."
                                    );
                                    // An unclassifiable parameter stops the loop. Targets before
                                    // it have already been set, and later ones are not.
                                    return;
                            }
                        }
                }
            } else {
                logger.error(strXmlName + "Die Parameterzeichenkette ist leer-. Bitte geben Sie ein Literal, " +
                        "gefolgt von einem oder mehreren Zielfeldnamen an.");
            }
        } catch (RuntimeException ex) {
            logger.error(ex);
            logger.error(strXmlName + "Unerwarteter Ausnahmefehler.");
        }
    }
}
