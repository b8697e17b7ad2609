package de.belterix.jfp.validation;

import de.belterix.common.util.Logger;
import de.belterix.jfp.html.FormObject;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.ValueImporter;

class ObjValueValidator extends BaseValidator implements ValueImporter {
    static Logger logger=Logger.create("ValidatorObjImp");

    @Override
    public String importValue(String in,FormObject  source_obj) {
    	VarImpFunctions helper=new VarImpFunctions();
    	// Expands params against the form only, with no global variable pool. The incoming value
    	// is ignored and replaced.
    	String strRetVal=helper.expandParams(params,(JfpGlobVarReadInterface) null,source_obj.getForm());
    	return strRetVal;                
    }



}
