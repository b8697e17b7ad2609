/*
 * Bundles an editable field's value lists, current value and tooltip, wrapping both lists in
 * StringList and turning a null value or tooltip into an empty string.
 */
package de.belterix.support;

import java.util.ArrayList;

public class FieldDefinition
{
  public StringList    editValues;
  public StringList    popupValues;
  public String      curValue;
  public String      toolTip;
  public FieldDefinition(ArrayList editfield_values, ArrayList popupmenu_values, String curvalue, String strToolTipText)
  {
    editValues = new StringList(editfield_values);
    popupValues = new StringList(popupmenu_values);
    curValue = null != curvalue ? curvalue : "";
    toolTip = null != strToolTipText ? strToolTipText : "";
  }
}
