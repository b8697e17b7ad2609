/*
 * Answers GLOBVAR_IN messages. When the message carries a JfpGlobVarReadInterface in obj1, the
 * validator's params are run through a JfpValidatorParamsParser against those global variables,
 * and the result is written into the message's spar1. matches returns true only in that case.
 * Other commands, a missing or unsuitable obj1, and a RuntimeException from parsing all give
 * false; the last two also write a log entry.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.Matcher;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.jfp.message.Message;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.util2.Reporter;

/**
 * Validator zum Einlesen globaler Variablen (GLOBVAR_IN).
 */
class VariableImportValidator extends ValidatorBase implements Matcher {

    static Reporter log = Reporter.create("ValidatorVarimp");

    public boolean matches(Message command, JfpForm theObject) {
        boolean vg = false;
        // 34: GLOBVAR_IN
        if (Message.GLOBVAR_IN == command.cmd) {
            try {
                JfpValidatorParamsParser vi = new JfpValidatorParamsParser();
                JfpGlobVarReadInterface gvi = null;
                if (null != command.obj1) {
                    if (command.obj1 instanceof JfpGlobVarReadInterface) {
                        gvi = (JfpGlobVarReadInterface) command.obj1;
                    }
                }
                if (null != gvi) {
                    String vi_Ergebnis = vi.parse
                            (this.params, gvi, theObject);
                    // The parsed text goes back through the message object itself; the return
                    // value only says whether the message was handled.
                    command.spar1 = vi_Ergebnis;
                    vg = true;
                } else {
                    vg = false;
                    log.error("GLOBVAR_IN can not be handled.");
                }
            } catch (RuntimeException re_Ex) {
                log.logException(re_Ex);
                vg = false;
            }
        }
        return vg;
    }
}
