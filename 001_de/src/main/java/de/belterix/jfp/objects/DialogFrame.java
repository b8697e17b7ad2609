/*
 * A fixed-size dialog whose content pane is a DialogPane with no layout manager, so children are
 * placed by absolute bounds; closeDialog hides and disposes it.
 */
package de.belterix.jfp.objects;

import de.belterix.util2.Reporter;

import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.Frame;

import javax.swing.JDialog;

public class DialogFrame extends JDialog
{
    static Reporter logger = Reporter.create(DialogFrame.class.getName());

    private DialogPane panel = null;

    /**
     * Creates the pane once; later calls return it and ignore the container argument.
     */
    public DialogPane getPanel(EditorObject container)
    {
        if(null == panel) {
            panel = new DialogPane(this, container);
            panel.setLayout(null);
        }
        return panel;
    }

    public DialogFrame(Frame parent, EditorObject container, String oberschrift, int breite, int hoehe)
    {
        super(parent);
        setResizable(false);
        setContentPane(getPanel(container));
        // Placed at the screen's top-left corner; the window is 32 pixels taller than the
        // requested height.
        setBounds(0,0,breite,hoehe+32);
        setTitle(oberschrift);
        setFocusTraversalPolicy(new ContainerOrderFocusTraversalPolicy());
    }

    public void closeDialog()
    {
        setVisible(false);
        dispose();
    }

}
