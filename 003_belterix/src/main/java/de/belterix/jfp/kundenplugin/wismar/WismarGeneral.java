package de.belterix.jfp.kundenplugin.wismar;

import de.belterix.jfp.plugin.PhaselisPlugin;

import javax.swing.JOptionPane;

/**
 * Host plugin that refuses every save: it shows a refusal dialog and answers "0", the
 * answer with which the form declines to write.
 */
public class WismarGeneral extends PhaselisPlugin {
   
    @Override
    public String formSaveRequest() {
        JOptionPane.showMessageDialog(null,
              "Speichern ist leider nicht gestattet..", "Dokument", JOptionPane.INFORMATION_MESSAGE);
    
        return "0";
    }
}
