/*
 * On form initialisation, passes the form a global-variable reader that holds no variables, sent
 * as a GLOBVAR_IN value message. Any runtime exception is logged and not rethrown.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.util.DebugLog;
import de.belterix.jfp.message.Message;

class SimulatedVariablePoolValidator extends de.belterix.jfp.validation.api.BaseValidator implements
        de.belterix.jfp.validation.api.FormActionHandler {

  static DebugLog log = DebugLog.create("ValidatorVarimpSimulator");

  @Override
  public void initForm(de.belterix.jfp.objects.JfpForm form) {
    try {
      class LocalDummyReader implements JfpGlobVarReadInterface {
        /**
         * The constructor argument is accepted but not stored.
         */
        public LocalDummyReader(String strNewReason) {
        }

        @Override
        public boolean contains(String tagname) {
          // contains is always false and getValue returns the caller's default, so every lookup
          // falls back to its default value.
          return false;
        }

        @Override
        public String getValue(String tagname, String defaultvalue) {
          return defaultvalue;
        }
      }

      LocalDummyReader aGVP = new LocalDummyReader("Simulierter VariablenPool des ValidatorVarimpSimulators.");
      new de.belterix.jfp.message.ValueMessage(Message.GLOBVAR_IN, aGVP, form);
    } catch (RuntimeException ex) {
      log.logException(ex);
    }
  }
}
