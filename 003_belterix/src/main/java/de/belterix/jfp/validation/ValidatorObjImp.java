/*
 * Supplies a field's content from the validator's own parameters: contentFeeder ignores the
 * incoming text and returns whatever JfpValidatorParamsParser builds from m_params and the source
 * object's form.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceContentFeeder;

class ValidatorObjImp extends ValidatorBaseclass
	implements ValidatorInterfaceContentFeeder
{
	
	static Logger logger = Logger.getLogger( "ValidatorObjImp" );
	
	
	@Override
	public String contentFeeder( String in, ObjectGenobj sourceObj )
	{
		// Inhalt ergibt sich aus den ausgewerteten Parametern des Validators
		JfpValidatorParamsParser helper = new JfpValidatorParamsParser();
		
		// The global-variable reader argument is passed as null, so only the parameter string and
		// the form are supplied.
		String strRetVal = helper.parse( m_params, (JfpGlobVarReadInterface)null, sourceObj.getForm() );
		
		return strRetVal;
	}
}
