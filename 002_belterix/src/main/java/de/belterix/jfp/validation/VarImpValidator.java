/*
 * Handles GLOBVAR_IN messages by evaluating params with VarImpFunctions against the pool carried
 * in obj1, and stores the result in the message's spar1. Any other command, a missing or wrongly
 * typed obj1, or a runtime failure during parsing returns false without writing spar1.
 */
package de.belterix.jfp.validation;

import de.belterix.util.DebugLog;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.MessageChecker;

class VarImpValidator extends BaseValidator implements MessageChecker {

	static DebugLog logger=DebugLog.create("ValidatorVarimp");

	@Override
	public boolean checkMessage(Message msg,JfpForm form) {
		boolean bRetVal=false;
		// 34: GLOBVAR_IN
		if(Message.GLOBVAR_IN==msg.cmd) {
            try {
                VarImpFunctions helper=new VarImpFunctions();
                JfpGlobVarReadInterface globVarPool=null;
                // The pool must arrive in obj1; an object of any other type there counts as
                // missing.
                if(null!=msg.obj1 && msg.obj1 instanceof JfpGlobVarReadInterface) {
                    globVarPool=(JfpGlobVarReadInterface) msg.obj1;
                }
                if(null!=globVarPool) {
                    // true is returned only after spar1 has been written.
                    msg.spar1=helper.parse(params,globVarPool,form);
                    bRetVal=true;
                }
                else {
                    logger.error("GLOBVAR_IN can not be handled.");
                }
            }
            catch(RuntimeException ex) {
                logger.logException(ex);
                bRetVal=false;
            }
		}
		return bRetVal;
	} 
}
