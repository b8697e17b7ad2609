package de.belterix.jfp;

import de.belterix.util2.Reporter;

import javax.swing.JScrollPane;

public class JfpScrollPane extends JScrollPane
{

	/**
	 * Per-instance logger. The looked-up class is cached in the static field, so only the first
	 * instance loads it.
	 */
	Reporter log = 
		Reporter.create
			( ((null == scrollPaneClass)
				? (scrollPaneClass = loadClass("de.belterix.jfp.JfpScrollPane"))
				: scrollPaneClass
			).getName());

// --------------------------------------------------------------------------

	JfpScrollPane(JfpBean jFlotteBiene,
	              int vsbPolicy,
	              int hsbPolicy)
	{
		// The bean becomes the scrolled view. The policies are JScrollPane's
		// VERTICAL_/HORIZONTAL_SCROLLBAR constants.
		super
		(
			jFlotteBiene,
			vsbPolicy,
			hsbPolicy
		);
	}

// --------------------------------------------------------------------------

	static Class scrollPaneClass;
    private static Class loadClass(String className)
    {
    	try
    	{
				return Class.forName(className);
			}
			catch (ClassNotFoundException cnfe)
			{
				throw new NoClassDefFoundError(cnfe.getMessage());
			}
    }

}
