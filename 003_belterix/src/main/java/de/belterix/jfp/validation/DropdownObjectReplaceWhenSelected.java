/*
 * On a dropdown index change, replaces an object on the form with a copy from the form's
 * resources. The first comma-separated parameter names the target position among the form's
 * objects, and the second names the source among the resources. The selected index is ignored.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.plugin.JfpDynamicForms;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceDropdownIndexChanged;

/**
 * Eine Wismar-Komponente wird ersetzt, wenn ein Dropdown-Wert ausgew&auml;hlt
 * wird.
 */
class DropdownObjectReplaceWhenSelected extends ValidatorBaseclass
  implements ValidatorInterfaceDropdownIndexChanged
{
  static Logger logger = Logger.getLogger(DropdownObjectReplaceWhenSelected.class.getName());

  public void dropdownIndexChanged(int newindex, ObjectGenobj source_obj)
  {
    doIt(source_obj.getForm());
  }

  public void doIt(JfpForm form)
  {
    // Both entries are read by position: extra parameters are ignored, and a missing entry is
    // passed on as parseEntry returns it.
    String strPOS_FRAME = Jre131.parseEntry(m_params, 0, ",");
    String strRESOURCE_FRAME = Jre131.parseEntry(m_params, 1, ",");
    form.objectReplace(
      JfpDynamicForms.objectReplaceSourceArea.RESOURCES, strRESOURCE_FRAME,
      JfpDynamicForms.objectReplaceTargetArea.OBJECTS, strPOS_FRAME
      );
  }
}
