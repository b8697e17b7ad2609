/*
 * Copies a value into one or more target fields whenever the source object's index changes.
 * validate parses the parameter string with ParamParser, takes the first entry as the content to
 * send (a literal as written, or an identifier's current value read through a GETVALUE message),
 * then walks the remaining entries in order. Each later literal replaces the content, and each
 * identifier receives the current content through a SETVALUE message. Every error is logged with
 * the field name as prefix and stops processing, so targets already set before the error keep
 * their new value.
 */
package de.belterix.jfp.validation;

import de.belterix.util.DebugLog;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.NamedObjectMessage;
import de.belterix.jfp.message.ObjectPropertyMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.IndexListener;

/**
 * Uebertraegt ein Literal oder den Inhalt eines Referenzfeldes (erster Parameter)
 * in die nachfolgend genannten Zielfelder. Ein weiteres Literal ersetzt den
 * zu uebertragenden Inhalt fuer die darauf folgenden Zielfelder.
 **/
class ConcatValidator extends BaseValidator implements IndexListener {

    static DebugLog LOG = DebugLog.create(ConcatValidator.class.getName());

    @Override
    public void onIndexChanged(int newindex, ObjectGenobj source_obj) {
        // Every index change reruns the whole transfer for this object's form and name; newindex
        // itself is not used.
        validate(source_obj.getForm(), source_obj.getXmlName());
    }

    public void validate(JfpForm form, String strXmlName) {
        try {
            // An empty parameter string is rejected before any parsing takes place.
            if (!(this.params.length() > 0)) {
                LOG.error(strXmlName
                        + "Die Parameterzeichenkette ist leer-." +
                        " Bitte geben Sie ein Literal, gefolgt von einem oder mehreren Zielfeldnamen an.");
                return;
            }
            ParamParser helper = new ParamParser();
            helper.parse(this.params, form.getGlobVarReadInterface(), form);

            // A null result from the parser is treated like an empty parameter list.
            if (null == helper.params) {
                LOG.error(strXmlName
                        + "Die Parametrierungszeichenkette ist leer.");
                return;
            }
            // At least two entries are needed: one source and one target.
            switch (helper.params.length) {
                case 0:
                    LOG.error(strXmlName
                            + "Die Parametrierungszeichenkette enthält 0 Parameter und "
                            + " ist unvollständig: '" + this.params + "'.");
                    return;
                case 1:
                    LOG.error(strXmlName
                            + "Die Parametrierungszeichenkette enthält 1 Parameter. "
                            + "Somit wurde kein Zielfeldinhalt angegeben -. "
                            + "Parameterfehler in: '" + this.params + "'");
                    return;
                default:
                    String strContentToBeSent = "";

                    switch (helper.params[0].kind) {
                        case TypedName.KIND_LITERAL:
                            strContentToBeSent = helper.params[0].value;
                            break;
                        case TypedName.KIND_IDENTIFIER:
                            NamedObjectMessage m = new NamedObjectMessage(
                                    helper.params[0].value,
                                    Message.GETVALUE,
                                    0, form);
                            // The referenced field's value arrives in spar1 of the reply message.
                            strContentToBeSent = m.message.spar1;
                            break;
                        default:
                            LOG.error(strXmlName
                                    + "Die Parametrierungszeichenkette enthält auf "
                                    + "Position 1 einen nicht klassifizierbaren Parameter: '" + helper.params[0].value
                                    + "'.Derzeit kann mit diesem Vali ausschliesslich "
                                    + "mit LITERALTEN und FELDREFERENZEN legal gearbeitet werden.");
                            return;
                    }

                    // Example: with the entries literal A, field f1, literal B, field f2, f1
                    // receives A and f2 receives B; with literal A, field f1, field f2, both
                    // fields receive A.
                    for (int idx = 1; idx < helper.params.length; idx++) {
                        switch (helper.params[idx].kind) {
                            case TypedName.KIND_LITERAL:
                                // A literal after the first position writes nothing by itself; it
                                // only changes the content for the fields that follow it.
                                strContentToBeSent = helper.params[idx].value;
                                break;
                            case TypedName.KIND_IDENTIFIER:
                                new ObjectPropertyMessage(helper.params[idx].value,
                                        Message.SETVALUE,
                                        strContentToBeSent, form);
                                break;
                            default:
                                // The reported position is one-based, so the second entry is
                                // reported as position 2.
                                int idx_plus_1 = idx + 1;
                                LOG.error(strXmlName
                                        + "Die Parametrierungszeichenkette enthält auf "
                                        + "Position " + idx_plus_1 + " einen nicht klassifizierbaren Parameter: '" + helper.params[idx].value
                                        + "'.Derzeit kann mit diesm Vali ausschliesslich "
                                        + "mit LITERALTEN und FELDREFERENZEN legal gearbeitet werden.");
                                return;
                        }
                    }
            }
        } catch (RuntimeException ex) {
            // Runtime errors are logged here instead of propagating to the caller of onIndexChanged or
            // validate.
            LOG.logException(ex);
            LOG.error(strXmlName + "Unerwarteter Ausnahmefehler.");
        }
    }
}
