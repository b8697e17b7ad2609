package de.belterix.jfp.validation;
import de.belterix.jfp.callback.ComponentValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;
import de.belterix.util2.AppUtils;

import de.belterix.util2.Reporter;
import de.belterix.util.Util;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.plugin.JfpDynamicForms;

/**
 * Ein Validator dem man sagt, dass er ein Objekt einsetzen soll. Das geschieht erst dann wenn ein  Wert
 * aus der Dropdown-Liste ausgewaehlt wurde.
 *
 */

class DropdownObjectReplaceAction extends ValidatorBase implements ComponentValidatorHook {
    static Reporter log = Reporter.create(DropdownObjectReplaceAction.class.getName());

    public void validate(int selectedIndex, ObjectGenobj va) {
        replaceObject(va.getForm());
    } // onSelect

    /**
     * Params field 0 is the destination object and field 1 is the resource source. This order is
     * the reverse of the objectReplace arguments. The selected index is ignored, so every
     * selection does the same replacement.
     */
    public void replaceObject (JfpForm form) {

            String objDestination = AppUtils.fieldAt(params, 0, ",");
            String txtSource = AppUtils.fieldAt(params, 1, ",");


        form.objectReplace
            (
                JfpDynamicForms.objectReplaceSourceArea.RESOURCES,
                txtSource,


                JfpDynamicForms.objectReplaceTargetArea.OBJECTS,
                objDestination
             );


    } // replaceObject

} // class DropdownObjectReplaceAction
