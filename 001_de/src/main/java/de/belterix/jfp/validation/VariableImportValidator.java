package de.belterix.jfp.validation;

import de.belterix.jfp.events.MenuCommand;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.base.MenuCommandHandler;
import de.belterix.jfp.validation.base.ValidatorBase;
import de.belterix.util2.Reporter;

/**
 * Validator zum Einlesen globaler Variablen (GLOBVAR_IN).
 */
class VariableImportValidator extends ValidatorBase implements MenuCommandHandler {

    static Reporter log = Reporter.create("ValidatorVarimp");

    /**
     * Handles only command 34. Any other command returns false and leaves command.value untouched.
     * The parse result of config is written to command.value only when the source is a
     * JfpGlobVarReadInterface. A RuntimeException from the parser is logged and also returns
     * false.
     */
    public boolean evaluate(MenuCommand command, JfpForm theObject) {
        boolean vg = false;
        // 34: GLOBVAR_IN
        if (34 == command.commandId) {
            try {
                VariableImportParser vi = new VariableImportParser();
                JfpGlobVarReadInterface gvi = null;
                if (null != command.source) {
                    if (command.source instanceof JfpGlobVarReadInterface) {
                        gvi = (JfpGlobVarReadInterface) command.source;
                    }
                }
                if (null != gvi) {
                    String vi_Ergebnis = vi.parse
                            (this.config, gvi, theObject);
                    command.value = vi_Ergebnis;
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
