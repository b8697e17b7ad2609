/*
 * Copies the field's value into each target field named in the comma-separated parameter string,
 * whatever hook fires. All three entry points (value processing, field change and component
 * validation) hand the value and field to copyContentToFields, which walks the parameter list and
 * sends a set-value message per target on the field's form. setValue stores the parameter string
 * and reports whether any targets were configured.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.AttributeValidatorHook;
import de.belterix.jfp.callback.FieldValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;
import de.belterix.jfp.callback.ValueValidatorHook;
import de.belterix.util2.AppUtils;

import de.belterix.util2.Reporter;
import de.belterix.util.Util;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.ObjectGenobj;
import javax.swing.JComponent;

class CopyContentValidator extends ValidatorBase implements AttributeValidatorHook, FieldValidatorHook, ValueValidatorHook {
    static Reporter log = Reporter.create("UebertrageInhalt");






    public boolean setValue(String props) {
        super.setValue(props);


        log.debug("setParams: " + props);
        this.params = props;

        // The parameter string is stored even when empty; false is returned only for an empty
        // string, true for any content.
        if (props.length() > 0) {

        } // configured to be used
        else {
            return false;
        } // not configured

        return true;
    } // setParams

    public String validate(String originatorValue, ObjectGenobj va) {

        copyContentToFields(originatorValue, va);

        // The value is returned unchanged, so the originating field keeps its own content while
        // the targets receive a copy.
        return originatorValue;
    } // processValue

    public void onFieldChanged(String originatorValue, ObjectGenobj va) {

        copyContentToFields(originatorValue, va);

    } // copyContent

    public void validate(String originatorValue, ObjectGenobj va, JComponent comp, JfpAWTContainer host) {

        copyContentToFields(originatorValue, va);

    } // copyContentWithComponent






    /** Copy the given content to all fields.
     */
    protected void copyContentToFields(String originatorValue, ObjectGenobj va) {
        String tmparam;
        int paramNn;
        // for_all_given_inputFields ->

        for (paramNn = 0;
             null != (tmparam = AppUtils.fieldAt(this.params, paramNn, ","));
             paramNn += 1) {

            // Empty tokens, as from "a,,b" or a trailing comma, are skipped rather than sent as a
            // field name.
            if (     (tmparam.length() > 0)) {


                // The target name is resolved against the originating field's form; a failed write
                // is logged and the loop goes on with the next name.
                MessageNameGlobal r = new MessageNameGlobal(tmparam, Message.SETVALUE, originatorValue, va.getForm());


                if (! r.msg.retval) {
                    log.error("Das Zielobjekt: '"
                              + tmparam
                              + "' konnte nicht mit dem neuen Inhalt: '"
                              + originatorValue
                              + "' beschickt werden."
                             );
                } // problem

            } // a non empty field access token

        } // for
    } // copyContentToFields

} // Class
