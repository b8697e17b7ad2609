/*
 * A Swing scroll pane that shows a JfpBean, passing the scrollbar policies straight to
 * JScrollPane.
 */
package de.belterix.jfp;

import de.belterix.commons.core.Logger;

import javax.swing.JScrollPane;

public class JfpScrollPane extends JScrollPane
{
	Logger	logger  = Logger.getLogger(JfpScrollPane.class.getName());

	JfpScrollPane(JfpBean bean, int vsbPolicy, int hsbPolicy)
	{
		super(bean, vsbPolicy, hsbPolicy);
	}




}
