/*
 * Scroll pane whose view is the bean, with scrollbar policies passed unchanged to JScrollPane.
 */
package de.belterix.jfp;

import de.belterix.util2.Reporter;

import javax.swing.JScrollPane;

public class JfpScrollPane extends JScrollPane
{

	/**
	 * Per-instance logger.
	 */
	Reporter log = Reporter.create(JfpScrollPane.class.getName());

// --------------------------------------------------------------------------

	JfpScrollPane(JfpBean jFlotteBiene,
	              int vsbPolicy,
	              int hsbPolicy)
	{
		// Policies must be JScrollPane scrollbar constants, or the superclass rejects them.
		super
		(
			jFlotteBiene,
			vsbPolicy,
			hsbPolicy
		);
	}
}
