/*
 * Replaces the field content with the result of evaluating params through VarImpFunctions against
 * the source form; the incoming value is ignored. No global variable pool is passed, so parsing
 * runs with a null read interface.
 */
package de.belterix.jfp.validation;

import de.belterix.util.DebugLog;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.ParameterizedValidator;

class ObjValueValidator extends BaseValidator implements ParameterizedValidator {
    static DebugLog logger=DebugLog.create("ValidatorObjImp");

    @Override
    public String process(String in,ObjectGenobj  source_obj) {
    	VarImpFunctions helper=new VarImpFunctions();
    	String strRetVal=helper.parse(params,(JfpGlobVarReadInterface) null,source_obj.getForm());
    	return strRetVal;                
    }



}
