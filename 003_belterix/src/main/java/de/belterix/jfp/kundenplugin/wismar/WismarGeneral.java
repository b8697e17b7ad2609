package de.belterix.jfp.kundenplugin.wismar;

import de.belterix.jfp.plugin.PhaselisPlugin;

import javax.swing.JOptionPane;

/**
 * Host plugin that shows a refusal dialog whenever the host asks whether a form may be saved.
 */
public class WismarGeneral extends PhaselisPlugin {
   
    @Override
    public String formSaveRequest() {
        JOptionPane.showMessageDialog(null,
              "Speichern ist leider nicht gestattet..", "Dokument", JOptionPane.INFORMATION_MESSAGE);
    
        return "";
    }
}
