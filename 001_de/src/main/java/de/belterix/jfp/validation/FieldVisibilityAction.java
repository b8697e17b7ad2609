/*
 * Turns a field into a switch for other screen components. Validation, field changes, events and
 * focus loss each call applyVisibility with the current text. Non-empty text hides every component
 * named in the comma-separated params, and empty text shows them. validate returns the field's
 * text unchanged.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.FieldValidatorHook;
import de.belterix.jfp.callback.Listener;
import de.belterix.jfp.callback.StringValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;
import de.belterix.util2.AppUtils;

import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.util2.Reporter;
import de.belterix.util.Util;

/**
 * Der Field Visibility Validator verwandelt das Feld
 * in ein Steuerelement für andere Screen-Komponenten
 *
 * Die Sichtbarkeit wird an das momentante Vorhandensein
 * von Daten im Feld gebunden
 */
class FieldVisibilityAction extends ValidatorBase
implements StringValidatorHook, FieldValidatorHook, Listener {

   private static Reporter visibilityLog
            = Reporter.create("HideOnFilled");

    public String validate(String text, ObjectGenobj me) {
       applyVisibility(text,me);
       return text;
    }

    public void onFieldChanged(String text, ObjectGenobj me) {
        applyVisibility(text,me);
    }

    public void onEvent(String text, ObjectGenobj me) {
        applyVisibility(text,me);
    }

    public void onFocusLost(String text, ObjectGenobj me) {
        applyVisibility(text,me);
    }

    public void applyVisibility(String status, ObjectGenobj me)    {

        String component = null;
        // 13: verbergen, 12: anzeigen
        int action = Message.SHOW;

        if ( status.length() > 0 ) {
            visibilityLog.debug("content found, ACTION is HIDE");
            action = Message.HIDE;
        } else {
            visibilityLog.debug("content found, ACTION is SHOW");
            action = Message.SHOW; }

        // Walks the params field by field until fieldAt returns null; for params "a,,b",
        // components a and b receive the action and the empty middle entry is skipped.
        for ( int i = 0; ; i++ )  {
          if ( null == (component = AppUtils.fieldAt(params,i,",")) ) {
            break; }

          if ( component.length() > 0 ) {
             // Each component is sent the action twice, once as a form-local name message and once
             // as a global one.
             new MessageName( component, action,0, me.getForm() );
             new MessageNameGlobal(component, action,0, me.getForm() ); }
        }
    }
    
}
