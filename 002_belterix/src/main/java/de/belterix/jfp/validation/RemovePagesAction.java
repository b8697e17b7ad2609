package de.belterix.jfp.validation;

import de.belterix.common.util.Logger;
import de.belterix.jfp.html.Form;
import de.belterix.jfp.html.FormObject;
import de.belterix.jfp.message.DocumentMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.FunctionTrigger;
import de.belterix.jfp.validation.api.SourceObjectAware;

import javax.swing.JOptionPane;

/**
 * bindSource must run before trigger, which reads the page from sourceObject.
 */
class RemovePagesAction extends BaseValidator implements FunctionTrigger,SourceObjectAware {
	static Logger logger=Logger.create("Validator: PagesRemove");	
	FormObject sourceObject;
	
	@Override
	public String bindSource(String cont, FormObject sourceObject) {
		this.sourceObject=sourceObject;
		return cont;
	}

    @Override
    public void trigger(Form form) {
    	logger.notice("received a function_trigger");
        // params is the number of pages to remove, counting the current one. Blank or non-numeric
        // means 1; "3" removes the current page and 2 following.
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
        // 0 is JOptionPane.YES_OPTION. Only then is the removal sent; No or closing the dialog
        // does nothing.
        if(0==JOptionPane.showConfirmDialog(form.getHost().getFrame(), strMsg, "Formularseite(n) entfernen", JOptionPane.YES_NO_OPTION)) {
        	new DocumentMessage(61,sourceObject.getPage(),pagesigma,form);
        }
    }
}
