/*
 * On each index change of the source object, replaces an object of the form with a resource. The
 * first comma-separated parameter names the position object and the second names the resource.
 * Both are passed to objectReplace with RESOURCES as the source area and OBJECTS as the target
 * area. The new index value is ignored.
 */
package de.belterix.jfp.validation;

import de.belterix.util.DebugLog;
import de.belterix.util.StringUtils;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.plugin.JfpDynamicForms;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.IndexListener;

/**
 * Ersetzt das im ersten Parameter benannte Positionsobjekt durch die im
 * zweiten Parameter benannte Ressource.
 **/

class ObjectReplaceHandler extends BaseValidator implements IndexListener {
    static DebugLog LOG = DebugLog.create(ObjectReplaceHandler.class.getName());

    @Override
    public void onIndexChanged(int newindex, ObjectGenobj source_obj) {
        replaceObject(source_obj.getForm());
    }

    public void replaceObject(JfpForm form) {
        String strPOS_FRAME = StringUtils.getSegment(this.params, 0, ",");
        String strRESOURCE_FRAME = StringUtils.getSegment(this.params, 1, ",");

        // objectReplace takes the source area and name first, then the target area and name, which
        // is the reverse of the parameter order.
        form.objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, strRESOURCE_FRAME, JfpDynamicForms.objectReplaceTargetArea.OBJECTS, strPOS_FRAME);
    }
}
