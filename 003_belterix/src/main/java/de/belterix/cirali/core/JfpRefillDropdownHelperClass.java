/*
 * Bundles the data needed to refill a dropdown: edit field values and popup values wrapped as
 * JfpStringList, the current value and a tooltip, with null strings stored as empty strings.
 */
package de.belterix.cirali.core;

import java.util.ArrayList;

public class JfpRefillDropdownHelperClass {

	public JfpStringList m_editfield_values;
	public JfpStringList m_popupmenu_values;
	public String m_curvalue;
	public String m_strToolTipText;

	public JfpRefillDropdownHelperClass (ArrayList editfield_values
		, ArrayList popupmenu_values
		, String curvalue
		, String strToolTipText
	)
	{
		m_editfield_values = new JfpStringList( editfield_values );
		m_popupmenu_values = new JfpStringList( popupmenu_values );
		m_curvalue = null != curvalue ? curvalue : "";
		m_strToolTipText = null != strToolTipText ? strToolTipText : "";		
	}
}
