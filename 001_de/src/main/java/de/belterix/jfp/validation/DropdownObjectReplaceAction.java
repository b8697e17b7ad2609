package de.belterix.jfp.validation;

import de.belterix.util2.Reporter;
import de.belterix.util2.StringUtil;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.JfpObject;
import de.belterix.jfp.plugin.JfpDynamicForms;
import de.belterix.jfp.validation.api.ComponentValidatorHook;
import de.belterix.jfp.validation.api.ValidatorBase;

/**
 * Ein Validator dem man sagt, dass er ein Objekt einsetzen soll. Das geschieht erst dann wenn ein  Wert
 * aus der Dropdown-Liste ausgewaehlt wurde.
 *
 */

class DropdownObjectReplaceAction extends ValidatorBase implements ComponentValidatorHook {
    static Reporter log = Reporter.create(DropdownObjectReplaceAction.class.getName());

    public void onSelect(int selectedIndex, JfpObject va) {
        replaceObject(va.getForm());
    } // onSelect

    /**
     * Params field 0 is the destination object and field 1 is the resource source. This order is
     * the reverse of the objectReplace arguments. The selected index is ignored, so every
     * selection does the same replacement.
     */
    public void replaceObject (JfpForm form) {

            String objDestination = StringUtil.fieldAt(params, 0, ",");
            String txtSource = StringUtil.fieldAt(params, 1, ",");


        form.objectReplace
            (
                JfpDynamicForms.objectReplaceSourceArea.RESOURCES,
                txtSource,


                JfpDynamicForms.objectReplaceTargetArea.OBJECTS,
                objDestination
             );


    } // replaceObject

} // class DropdownObjectReplaceAction
