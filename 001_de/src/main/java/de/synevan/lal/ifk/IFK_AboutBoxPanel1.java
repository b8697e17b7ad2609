/*
 * Builds the content of the about box: a two-row panel with a 10-pixel empty margin, showing the
 * application title and the running Java version.
 */
package de.synevan.lal.ifk;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Inhalt der "Über"-Box (Hilfe | Über ...) der InVeKoS Formularanwendung.
 */
public class IFK_AboutBoxPanel1 extends JPanel {

    public IFK_AboutBoxPanel1() {
        super(new GridLayout(2, 1));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(new JLabel("InVeKoS Formularanwendung"));
        add(new JLabel("Java " + System.getProperty("java.version")));
    }
}
