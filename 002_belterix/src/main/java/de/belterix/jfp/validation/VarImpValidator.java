package de.belterix.jfp.validation;

import de.belterix.common.util.Logger;
import de.belterix.jfp.html.Form;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.MessageHandler;

/**
 * Handles only command 34. Any other message is left alone and false is returned.
 */
class VarImpValidator extends BaseValidator implements MessageHandler {

	static Logger logger=Logger.create("ValidatorVarimp");

	@Override
	public boolean handleMessage(Message msg,Form form) {
		boolean bRetVal=false;
		// 34: GLOBVAR_IN
		if(34==msg.command) {
            try {
                VarImpFunctions helper=new VarImpFunctions();
                JfpGlobVarReadInterface globVarPool=null;
                // An objectParam of any other type leaves globVarPool null, so the message is
                // logged and reported as not handled.
                if(null!=msg.objectParam && msg.objectParam instanceof JfpGlobVarReadInterface) {
                    globVarPool=(JfpGlobVarReadInterface) msg.objectParam;
                }
                if(null!=globVarPool) {
                    // The expanded parameter text goes back to the sender in stringParam1.
                    msg.stringParam1=helper.expandParams(params,globVarPool,form);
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
