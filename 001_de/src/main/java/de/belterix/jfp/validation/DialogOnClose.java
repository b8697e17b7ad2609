/*
 * When executed with a form, logs the form's class and closes the form's window if the form is an
 * editor object; for other form types it only logs.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.objects.EditorObject;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.util2.Reporter;

/**
 * Closes the window of an editor form <br />
 *
 */
class DialogOnClose extends ValidatorBase implements ReferenceValidatorHook {

	static Reporter dialogLog
	= Reporter.create("Validator: "+
			DialogOnClose.class.getName()
			);
	
	public void execute (JfpForm form ) {
		closeForm(form);
	}


	private void closeForm(JfpForm me) {
	
		dialogLog.notice("Hi from "+getClass().getName()+
                "onClose formtype is: "+me.getClass().getName() );
	
		// Only an EditorObject provides getWindow, hence the check and the cast.
		if ( me instanceof EditorObject ) {
			
			// Editor Widnow close
		
			((EditorObject)me).getWindow().close();
		}			
			
	}

}
