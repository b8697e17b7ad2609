/*
 * Scroll pane showing the given JfpBean as its view, with both scrollbar policies passed straight
 * to JScrollPane.
 */
package de.belterix.jfp;

import de.belterix.util.log.JfpLogger;

import javax.swing.JScrollPane;

public class JfpScrollPane
    extends JScrollPane
{
    JfpLogger log = JfpLogger.create(JfpScrollPane.class.getName());
    JfpScrollPane(JfpBean bean, int verticalPolicy, int horizontalPolicy)
    {
        super(bean, verticalPolicy, horizontalPolicy);
    }
}
