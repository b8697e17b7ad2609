/*
 * Command-line entry point. It reads options with GNU getopt and builds the form component in one
 * of three ways: with applicant, year and purpose, with those plus a config directory, or with no
 * data. It then puts the component in a centered JFrame, made full-screen unless the OS user is
 * "invekos". Any exception during startup prints a stack trace and ends the process with code 9;
 * -h ends it with code 8.
 */
package de.synevan.lal.ifk;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import gnu.getopt.Getopt;

public class InVeKoSFormularAnwendung {
    /**
     * Set once in the constructor and used as the frame's content pane.
     */
    private InVeKoSFormularKomponente ifk = null;

    /**
     * Erzeuge die Anwendung als eigenstaendiges JFrame.
     * @param args CommandLine-Parameter
     * @throws Exception
     */
    public InVeKoSFormularAnwendung(String[] args) throws Exception {
        // Daten aus der Befehlszeile lesen
        String asid = null;
        Integer jahr = null;
        String zweck = null;
        String confdir = null;
        int ch;
        JFrame frame = new JFrame();

        // In "a:c:hj:z:", options a, c, j and z take an argument and h does not. The switch has no
        // case for any other option character, so any other value it returns is ignored.
        Getopt g = new Getopt("InVeKoSFormularAnwendung", args, "a:c:hj:z:");

        while ((ch = g.getopt()) != -1) {
            switch (ch) {
                case 'a':
                    asid = g.getOptarg();
                    break;
                case 'c':
                    confdir = g.getOptarg();
                break;
            case 'j':
            // A non-numeric -j value throws NumberFormatException, which reaches main and ends the
            // process with code 9.
            jahr = new Integer(g.getOptarg());
                break;
            case 'z':
            zweck = g.getOptarg();
            break;
            case 'h':
                System.out.println("usage: java -jar IFK.jar");
                    System.out.println("   or: java -jar IFK.jar [-c /path/to/conf] -a AS_ID -j JAHR -z ZWECK");
                    // After printing the usage text the process exits with code 8, so the break is
                    // never reached.
                    System.exit(8);
                    break;
            }
        }

        // Applicant, year and purpose are all needed for a form with data. Otherwise the no-data
        // component is built, and -c is only used when all three are given.
        if (asid != null && !asid.isEmpty() && jahr != null && zweck != null && !zweck.isEmpty()) {
            if (confdir != null && !confdir.isEmpty()) {
                this.ifk = new InVeKoSFormularKomponente(frame, asid, jahr, zweck, new File(confdir));
            } else {
                this.ifk = new InVeKoSFormularKomponente(frame, asid, jahr, zweck);
            }
        } else {
            this.ifk = new InVeKoSFormularKomponente(frame);
        }
        
        /// Center the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = frame.getSize();
        // The size is clamped so the computed origin cannot be negative. For example, an 800x600
        // frame on a 1920x1080 screen is placed at (560, 240).
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        // Every OS user except "invekos" gets the full-screen frame.
        if (!System.getProperty("user.name").equals("invekos")) {
            this.setFullScreen(frame);
        }
        frame.setContentPane(this.ifk);
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }

    /**
     * Einstiegsmethode.
     * @param args CommandLine-Parameter
     */
    public static void main(String[] args) {
        try {
            // Systemweites Look and Feel setzen
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            new InVeKoSFormularAnwendung(args);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(9);
        }
    }
    
    /**
     * The frame is first sized to the whole screen and then asked to be maximized in both
     * directions.
     */
    private void setFullScreen(JFrame frame) {
        // Stellt das neue Fenster so ein, dass es die gesamte Bildschirmoberflaeche ausfuellt.
        frame.setSize(Toolkit.getDefaultToolkit().getScreenSize()); // Zeigen in voller Groesse
        frame.setExtendedState(Frame.MAXIMIZED_BOTH); // Maximieren
    }
    
}
