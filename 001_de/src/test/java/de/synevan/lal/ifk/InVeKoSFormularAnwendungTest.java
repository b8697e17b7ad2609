/*
 * Starts the application in two ways. A child JVM with -h must print the usage line and exit with
 * code 8. An in-process start without a case goes through the start dialog: an empty AS-ID is
 * refused, then 4711 is entered and the form component opens with that case.
 */
package de.synevan.lal.ifk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.belterix.jfp.FormTestSupport;
import de.belterix.jfp.JfpBean;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class InVeKoSFormularAnwendungTest {

    @Test
    public void hilfeZeigtAufrufUndEndetMitCode8() throws Exception {
        // The child uses the test JVM's java binary and class path, so its exit code belongs to
        // the child process and does not end the test run. stderr is merged so the usage text is
        // caught on either stream.
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), InVeKoSFormularAnwendung.class.getName(), "-h")
                .redirectErrorStream(true).start();
        // All output is read before waitFor, so the child cannot stall on a full output pipe.
        String ausgabe = new String(p.getInputStream().readAllBytes());
        assertEquals(8, p.waitFor());
        assertTrue(ausgabe, ausgabe.contains("-a AS_ID -j JAHR -z ZWECK"));
    }

    /** The start without a case, as main does it, with the shipped settings in the start folder. */
    @Test(timeout = 120000)
    public void startDialogVerlangtDieAsIdUndOeffnetDenFall() throws Exception {
        String start = System.getProperty("user.dir");
        // user.dir points at the absolute target folder, the parent of target/konfiguration, only
        // until the dialog shows. It is then restored in finally.
        System.setProperty("user.dir", InVeKoSDBTest.konfigurationsOrdner().getAbsoluteFile().getParent());
        // The constructor runs on its own thread so the test thread stays free to drive the
        // dialog; the thread is joined once a valid AS-ID is entered.
        Thread main = new Thread(() -> {
            try {
                new InVeKoSFormularAnwendung(new String[0]);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        main.start();
        StartDialog dialog;
        try {
            dialog = FormTestSupport.shown(StartDialog.class);
        } finally {
            System.setProperty("user.dir", start);
        }
        assertEquals("Antragstellerauswahl", dialog.getTitle());
        // invokeLater is used because the click opens a modal message, which would block
        // invokeAndWait. An empty AS-ID fails both the number check and the length check.
        SwingUtilities.invokeLater(dialog.btnStart::doClick);
        JOptionPane meldung = FormTestSupport.shown(JOptionPane.class);
        assertEquals("AS-ID muss eine Zahl sein!\nAS-ID 1- bis 16-stellig!", meldung.getMessage());
        SwingUtilities.invokeAndWait(() -> meldung.setValue(JOptionPane.OK_OPTION));

        SwingUtilities.invokeAndWait(() -> {
            FormTestSupport.find(dialog, JTextField.class).setText("4711");
            dialog.btnStart.doClick();
        });
        main.join();
        InVeKoSFormularKomponente ifk = FormTestSupport.shown(InVeKoSFormularKomponente.class);
        assertEquals("4711", ifk.getAsid());
        assertEquals("Maier", FormTestSupport.find(ifk, JfpBean.class).formGetObjectValue("NAME", ""));
        // The frame is disposed so later tests do not find this window.
        SwingUtilities.invokeAndWait(ifk.getLivingFrame()::dispose);
    }
}
