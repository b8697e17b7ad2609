/*
 * When a dropdown entry is selected, writes a value into one or more fields as given by the
 * parameter string. ParamParser splits it into typed items: the first gives the start value,
 * either a literal or the current content of a named field; each later literal replaces the value
 * being carried, and each later field name receives the carried value. For example, literal A,
 * field f1, literal B, field f2 sets f1 to A and f2 to B. Fewer than two items, an empty string or
 * an item of unknown kind is logged and ends the run; runtime exceptions are logged too.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.ComponentValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.util2.Reporter;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;

class DropdownSetContentAction extends ValidatorBase implements ComponentValidatorHook {
    static Reporter log = Reporter.create(DropdownSetContentAction.class.getName());


    public void validate(int selectedIndex, ObjectGenobj va) {
        // The field's XML name serves only as prefix for the log messages.
        applyContent(va.getForm(), va.getXmlName());
    } // onSelect


    public void applyContent (JfpForm form, String logPrefix) {
        try {
            String tmp;

            if (  (params.length() > 0) ) {


                ParamParser parser = new ParamParser();
                parser.parse (params, form.getGlobVarReadInterface(), form);

                // A null parameter array is reported, and nothing is written.
                if (null == parser.params){ // -- no parameters
                    log.error(logPrefix + "Die Parametrierungszeichenkette ist leer.");
                } // there are no params
                else {
                  // At least two items are required, a source plus one target; zero or one item
                  // logs and returns before any field is touched.
                  switch (parser.params.length) {

	                  case 0: log.error(logPrefix + "Die Parametrierungszeichenkette enthält 0 Parameter und  ist unvollständig: '" + params + "'.");
	                        return;

	                  case 1: log.error(logPrefix + "Die Parametrierungszeichenkette enthält 1 Parameter. Somit wurde kein Zielfeldinhalt angegeben -. Parameterfehler in: '" + params + "'");
	                        return;

					   default:

					   break;
					} // switch  Anz Params


					// ---- get first item: 1 = literal, 2 = field reference
					String pFirst = parser.params[0].value;
					switch (parser.params[0].kind) {

						case TypedName.KIND_LITERAL:

						  	pFirst = parser.params[0].value;

						break;


						case TypedName.KIND_IDENTIFIER:

							// Reads the named field's content with mode 0 on this form; the read
							// value comes back in spar1.
							MessageName cnRet
                            = new MessageName (parser.params[0].value,
							Message.GETVALUE,
							0, // cnVarMode
							form // for this form_object
							);

							pFirst = cnRet.msg.spar1;

						break;

						default:
							log.error(logPrefix + "Die Parametrierungszeichenkette enthält auf Position 1 einen nicht klassifizierbaren" +
							          " Parameter: '" +  parser.params[0].value + "'" +
							          "." +
							          "Derzeit kann mit diesem Vali ausschliesslich mit LITERALTEN und FELDREFERENZEN legal gearbeitet werden.");
							return;
						// -- error

                    } // switch param type

                    tmp = pFirst;

                    // Items from index 1 on are applied left to right, so the order decides which
                    // carried value each target gets.
                    for(int i = 1; i < parser.params.length; i++) {

                        switch (parser.params[i].kind) {


                            case TypedName.KIND_LITERAL:
                            // A literal only changes the carried value; it writes nothing itself.
                            tmp = parser.params[i].value;
                            break;


                            case TypedName.KIND_IDENTIFIER:
                            new MessageNameGlobal
                                        (
                                          parser.params[i].value,
                                          Message.SETVALUE,
                                          tmp,
                                          form
                                        );
                            break;

                            default:
                            // The position is reported counting from 1; targets before the unknown
                            // item have already been written when this returns.
                            log.error(logPrefix + "Die Parametrierungszeichenkette enthält auf Position " + (i + 1) + " einen nicht klassifizierbaren Parameter: '" + parser.params[i].value + "'." +
                            "Derzeit kann mit diesm Vali ausschliesslich mit LITERALTEN und FELDREFERENZEN legal gearbeitet werden.");
                            return;
                            // -- error

                        } // EO parse   {1..n} for


                    }



                } // the are sensible params .. length more than 0


            } // length > 0 - configured to be used
            else {
                log.error(logPrefix + "Die Parameterzeichenkette ist leer-. Bitte geben Sie ein Literal, gefolgt von einem oder mehreren Zielfeldnamen an.");


            } // length is 0 - not configured !!

        }
        catch (RuntimeException ex) {

            // Catching here keeps a bad configuration from propagating into the dropdown selection
            // handling.
            log.logException(ex);

            log.error(logPrefix + "Unerwarteter Ausnahmefehler.");

        } // EO catch unexpected
    } // applyContent








} // class DropdownSetContentAction
