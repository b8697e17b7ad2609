/*
 * After the host reports a finished form save, logs a note, then shows a modal confirmation
 * dialog.
 */
package de.belterix.jfp.kundenplugin.sol;

import de.belterix.jfp.plugin.PhaselisPlugin;

import javax.swing.JOptionPane;

public class SOLGeneral extends PhaselisPlugin {
   
    @Override
    public void formSaveFinished() {
        info("Bin drinne");
        JOptionPane.showMessageDialog(null,
              "Dokument erfolgreich gespeichert.", "Dokument", JOptionPane.INFORMATION_MESSAGE);
    }


}
