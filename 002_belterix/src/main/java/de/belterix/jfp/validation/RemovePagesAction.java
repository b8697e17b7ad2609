/*
 * Asks the user to confirm removing the current form page together with some following pages, and
 * on confirmation sends a REMOVE_PAGES document message. The removal starts at the XML page of the
 * object recorded by transform.
 */
package de.belterix.jfp.validation;

import de.belterix.util.DebugLog;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.DocumentMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.FormActionHandler;
import de.belterix.jfp.validation.api.ContentModifier;

import javax.swing.JOptionPane;

/**
 * transform must run before initForm, which reads the page from sourceObject.
 */
class RemovePagesAction extends BaseValidator implements FormActionHandler, ContentModifier {
	static DebugLog logger=DebugLog.create("Validator: PagesRemove");	
	ObjectGenobj sourceObject;
	
	@Override
	public String transform(String cont, ObjectGenobj sourceObject) {
		this.sourceObject=sourceObject;
		return cont;
	}

    @Override
    public void initForm(JfpForm form) {
    	logger.notice("received a function_trigger");
        // params gives the total number of pages, with 1 for blank or unparsable values. Example:
        // '3' removes the current page and 2 following pages.
        int pagesigma=1;
        try {
        	if(params.trim().length()>0) {
        		pagesigma=Integer.parseInt(params.trim());
        	}
        }
        catch(Exception ex) {
        	pagesigma=1;
        }
        String strMsg="";
        if(1==pagesigma) {
        	strMsg="Möchten Sie wirklich die aktuelle Seite entfernen?";
        }
        else {
        	int d=pagesigma-1;
        	strMsg="Möchten Sie wirklich die aktuelle Seite zusammen mit " + d + " Folgeseiten entfernen?";
        }
        // A return value of 0 means YES_OPTION. Answering no or closing the dialog removes
        // nothing.
        if(0==JOptionPane.showConfirmDialog(form.getBean().getFrame(), strMsg, "Formularseite(n) entfernen", JOptionPane.YES_NO_OPTION)) {
        	new DocumentMessage(Message.REMOVE_PAGES,sourceObject.getXmlPage(),pagesigma,form);
        }
    }
}
