/*
 * Drives InVeKoSFormularKomponente over one case per test, keyed by a fresh AS-ID. fall optionally
 * writes the case to the database first, and starte opens the component with the shared settings
 * folder. Tests click items of the first menu by their text and check the lock, field values,
 * local files, the check dialog, printing, PDF export and the capture of obvious errors. A click
 * that opens a modal dialog is queued on the event thread, and the test thread then takes the
 * dialog with FormTestSupport.shown.
 */
package de.synevan.lal.ifk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.belterix.jfp.FormTestSupport;
import de.belterix.jfp.JfpBean;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.print.Pageable;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The form GA_2009.cirali in the component, with its case data in the PostgreSQL database of the
 * Informix stand-in (stubs/informix/standin) on localhost. Needs a display (xvfb-run).
 */
public class InVeKoSFormularKomponenteTest {

    private static final Integer JAHR = 2009;
    /**
     * JUnit makes a new instance per test, so each test gets its own AS-ID through nanoTime. Its
     * cases, locks and files do not clash with earlier runs.
     */
    private final String asid = "K" + System.nanoTime();
    /** the case's local file under TupelPfad */
    private final File tupelDatei = new File("target/GA2009_" + asid + ".save");

    /**
     * Holds the profile and PDF files that tests choose in a file dialog; it is deleted after each
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each call builds a new component on a new frame for year 2009 and purpose GA, using the
     * settings copied by konfigurationsOrdner.
     */
    private InVeKoSFormularKomponente starte() throws Exception {
        return new InVeKoSFormularKomponente(new JFrame(), asid, JAHR, "GA", InVeKoSDBTest.konfigurationsOrdner());
    }

    /** the start as the operating system's user benutzer */
    private InVeKoSFormularKomponente starteAls(String benutzer) throws Exception {
        // user.name is swapped only around the start and restored in finally, even if the start
        // throws. Only the start sees benutzer.
        String ich = System.getProperty("user.name");
        System.setProperty("user.name", benutzer);
        try {
            return starte();
        } finally {
            System.setProperty("user.name", ich);
        }
    }

    /** the case in the database with the name, written there by the caseworker "test" */
    private InVeKoSDB fall(String name) throws Exception {
        // TupelListe is a shared singleton, so it is reset first; the written case then holds just
        // NAME.
        TupelListe tl = TupelListe.getInstance();
        tl.reset();
        tl.addValue("NAME", name);
        InVeKoSDB db = InVeKoSDB.getInstance();
        db.setProperties(new ConfigProperties(InVeKoSDBTest.konfigurationsOrdner()));
        // Asserting connect makes a missing database fail here, not at a later step.
        assertTrue(db.connect());
        assertTrue(db.schreibeTupel(asid, JAHR, "GA", "test"));
        return db;
    }

    /**
     * Only the first menu is searched, with an exact text match. The result is null when no item
     * has that text, which the PDF test relies on.
     */
    private static JMenuItem menuepunkt(InVeKoSFormularKomponente ifk, String text) {
        JMenu datei = FormTestSupport.find(ifk, JMenuBar.class).getMenu(0);
        for (Component k : datei.getMenuComponents()) {
            if (k instanceof JMenuItem && text.equals(((JMenuItem) k).getText())) {
                return (JMenuItem) k;
            }
        }
        return null;
    }

    private static void klicke(InVeKoSFormularKomponente ifk, String text) {
        // doClick on the calling thread returns after the action ends. It is used only for items
        // that open no modal dialog.
        menuepunkt(ifk, text).doClick();
    }

    /** clicks on the event thread, as a user does, so that the modal dialog it opens does not block the test */
    private static void klickeSpaeter(InVeKoSFormularKomponente ifk, String text) {
        SwingUtilities.invokeLater(menuepunkt(ifk, text)::doClick);
    }

    /**
     * Waits for the chooser, then selects and approves the file on the event thread.
     */
    private static void speichereIn(File datei) throws Exception {
        JFileChooser auswahl = FormTestSupport.shown(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            auswahl.setSelectedFile(datei);
            auswahl.approveSelection();
        });
        SwingUtilities.invokeAndWait(() -> { }); // the program writes once the dialog has closed
    }

    /** the check's result dialog stays open; closed, so that the next test finds its own */
    @After
    public void schliessePlausiFehlerDialoge() throws Exception {
        for (Window w : Window.getWindows()) {
            if (w instanceof PlausiFehlerDialog) {
                SwingUtilities.invokeAndWait(w::dispose);
            }
        }
    }

    @Test(timeout = 120000)
    public void fallAusDerDatenbankBearbeitenUndAbschliessen() throws Exception {
        InVeKoSDB db = fall("Huber");
        InVeKoSFormularKomponente ifk = starte();
        JfpBean bean = FormTestSupport.find(ifk, JfpBean.class);
        // A fresh start loads the case from the database, so NAME shows the value written by fall.
        assertEquals("Huber", bean.formGetObjectValue("NAME", ""));

        klicke(ifk, "Bearbeitung starten");
        // Starting work on the case sets its lock in the database.
        assertTrue(db.istGesperrt(asid, JAHR, "GA"));
        // another caseworker gets the case read-only and is told who holds it
        List<String> meldungen = new CopyOnWriteArrayList<>();
        // Starting as "kollege" shows a modal message that would block the start. Every 100 ms
        // this timer, running on the event thread, records and closes each showing option pane.
        Timer leser = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                JOptionPane p = w.isShowing() ? FormTestSupport.find(w, JOptionPane.class) : null;
                if (p != null) {
                    meldungen.add(String.valueOf(p.getMessage()));
                    w.dispose();
                }
            }
        });
        leser.start();
        try {
            assertTrue(FormTestSupport.find(starteAls("kollege"), JfpBean.class).isReadOnly());
        } finally {
            leser.stop();
        }
        // The first message names the lock holder, the test's own user, in parentheses.
        assertTrue(meldungen.toString(), meldungen.get(0).contains("(" + System.getProperty("user.name") + ")"));

        // with only the soft rule (Flaeche) failing, the case is written and unlocked
        bean.formSetObjectValue("NAME", "Maier");
        klicke(ifk, "Fall abschlie\u00dfen");
        assertFalse(db.istGesperrt(asid, JAHR, "GA"));

        // A new start reads Maier, so closing the case wrote the change to the database.
        assertEquals("Maier", FormTestSupport.find(starte(), JfpBean.class).formGetObjectValue("NAME", ""));
    }

    @Test(timeout = 120000)
    public void plausipruefungZeigtDieFehlgeschlagenenRegeln() throws Exception {
        klicke(starte(), "Plausipr\u00fcfung");
        ListModel<?> fehler = FormTestSupport.shown(PlausiFehlerDialog.class).listbox.getModel();
        // A fresh case has no NAME, so two rules fail: first the hard rule for the missing name,
        // then a soft one.
        assertEquals(2, fehler.getSize());
        assertEquals("Der Name des Antragstellers fehlt.", ((PlausiFehler) fehler.getElementAt(0)).getFehlermeldung());
        assertTrue(((PlausiFehler) fehler.getElementAt(0)).isHart());
        assertFalse(((PlausiFehler) fehler.getElementAt(1)).isHart());
    }

    @Test(timeout = 120000)
    public void plausipruefungOhnePruefordnerHatKeineRegeln() throws Exception {
        // A check folder that does not exist yields no rules, so the check passes.
        PlausiPruefer pruefer = new PlausiPruefer(null, "target/kein-pruefordner", new Vector<>(),
                new DefaultPruefObjectFactory());
        assertTrue(pruefer.pruefe(TupelListe.getInstance()));
    }

    @Test(timeout = 120000)
    public void lokalZwischenspeichernUndAenderungenVerwerfen() throws Exception {
        InVeKoSDB db = fall("Huber");
        InVeKoSFormularKomponente ifk = starte();
        klicke(ifk, "Bearbeitung starten");
        FormTestSupport.find(ifk, JfpBean.class).formSetObjectValue("NAME", "Maier");
        // The case stays locked while the local file under TupelPfad holds Maier.
        klicke(ifk, "Lokal zwischenspeichern");

        // the next start takes the case from the local file, not from the database
        TupelListe.getInstance().reset();
        ifk = starte();
        JfpBean bean = FormTestSupport.find(ifk, JfpBean.class);
        assertEquals("Maier", bean.formGetObjectValue("NAME", ""));

        // Discarding unlocks the case and deletes the local file. It reloads Huber from the
        // database and leaves the form read-only.
        klicke(ifk, "\u00c4nderungen verwerfen");
        assertFalse(db.istGesperrt(asid, JAHR, "GA"));
        assertFalse(tupelDatei.exists());
        assertEquals("Huber", bean.formGetObjectValue("NAME", ""));
        assertTrue(bean.isReadOnly());
    }

    @Test(timeout = 120000)
    public void profilSpeichernUnterSchreibtDieWerteDesFalls() throws Exception {
        fall("Huber");
        File profil = new File(tmp.getRoot(), "profil.xml");
        // Queued on the event thread because the save dialog is modal.
        klickeSpaeter(starte(), "Profil speichern unter ...");
        speichereIn(profil);
        String inhalt = new String(Files.readAllBytes(profil.toPath()), StandardCharsets.UTF_8);
        // Each case value is written as an element named after its field.
        assertTrue(inhalt, inhalt.contains("<NAME>Huber</NAME>"));
    }

    @Test(timeout = 120000)
    public void formularSchreibenLegtDasProfilUnterTupelPfadAb() throws Exception {
        InVeKoSFormularKomponente ifk = starte();
        FormTestSupport.find(ifk, JfpBean.class).formSetObjectValue("NAME", "Huber");
        assertTrue(ifk.schreibeFormular());
        // This file name joins the purpose GA and the AS-ID without the year, unlike the .save
        // file.
        File profil = new File("target/GA" + asid + ".profil.xml");
        String inhalt = new String(Files.readAllBytes(profil.toPath()), StandardCharsets.UTF_8);
        assertTrue(inhalt, inhalt.contains("<NAME>Huber</NAME>"));
    }

    /**
     * volatile because the printer callbacks read and write these from threads other than the test
     * thread.
     */
    private static volatile boolean druckerDa;
    private static volatile Pageable gedruckt;

    @Test(timeout = 120000)
    public void druckenGibtDieSeiteDesFormularsAmDruckerAus() throws Exception {
        // The registered printer counts as available while druckerDa is true. The job it receives
        // is stored in gedruckt.
        FormTestSupport.registerPrinter(() -> druckerDa, book -> gedruckt = book);
        druckerDa = true;
        gedruckt = null;
        try {
            klickeSpaeter(starte(), "Drucken ...");
            JButton drucken = null;
            // Polls up to 200 × 50 ms = 10 s for the JDK print dialog and takes its default
            // button. The dialog is matched by class name because that class is internal.
            for (int i = 0; i < 200 && drucken == null; i++) {
                Thread.sleep(50);
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && w.getClass().getName().equals("sun.print.ServiceDialog")) {
                        drucken = ((JDialog) w).getRootPane().getDefaultButton();
                    }
                }
            }
            SwingUtilities.invokeAndWait(drucken::doClick);
            // Waits up to another 10 s for the job to reach the test printer.
            for (int i = 0; i < 200 && gedruckt == null; i++) {
                Thread.sleep(50);
            }
        } finally {
            // druckerDa is reset in finally so the printer is gone for other tests.
            druckerDa = false;
        }
        assertEquals(1, gedruckt.getNumberOfPages());
    }

    @Test(timeout = 120000)
    public void zwischenstandUndPdfNurFuerDenBenutzerInvekos() throws Exception {
        fall("Huber");
        // As the test's own user the PDF item does not exist at all, so menuepunkt returns null.
        assertNull(menuepunkt(starte(), "Exportieren als PDF ..."));
        InVeKoSFormularKomponente ifk = starteAls("invekos");
        JfpBean bean = FormTestSupport.find(ifk, JfpBean.class);
        bean.formSetObjectValue("NAME", "Maier");
        klicke(ifk, "Zwischenstand sichern");
        assertTrue(tupelDatei.isFile());
        bean.formSetObjectValue("NAME", "Xaver");
        // Loading the saved state brings back Maier over the later Xaver.
        klicke(ifk, "Letzten Zwischenstand laden");
        assertEquals("Maier", bean.formGetObjectValue("NAME", ""));

        File pdf = new File(tmp.getRoot(), "fall.pdf");
        klickeSpaeter(ifk, "Exportieren als PDF ...");
        speichereIn(pdf);
        JOptionPane oeffnen = FormTestSupport.shown(JOptionPane.class); // open it in the PDF reader?
        SwingUtilities.invokeAndWait(() -> oeffnen.setValue(JOptionPane.NO_OPTION));
        // ISO-8859-1 maps each byte to one char, so the binary PDF can be searched as text.
        String inhalt = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        // Maier must appear as drawn text, and no text form field may be present.
        assertTrue(inhalt.startsWith("%PDF") && inhalt.contains("(Maier) Tj"));
        assertFalse("not interactive", inhalt.contains("/FT /Tx"));
    }

    @Test(timeout = 120000)
    public void rechtsklickErfasstEinenOffensichtlichenFehlerZumFall() throws Exception {
        // The deliberately wrong "Hubr" becomes the original value of the recorded error.
        fall("Hubr");
        InVeKoSFormularKomponente ifk = starte();
        klicke(ifk, "Bearbeitung starten");
        JComponent feld = FormTestSupport.form(FormTestSupport.find(ifk, JfpBean.class)).findObjectByName("NAME").getComponent();
        // A right click is built by hand: button 3 at (5,5), click count 1, popup trigger true. It
        // is queued because it opens the modal OFDialog.
        SwingUtilities.invokeLater(() -> feld.dispatchEvent(new MouseEvent(feld, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), InputEvent.BUTTON3_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
        OFDialog dialog = FormTestSupport.shown(OFDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("Hubr", FormTestSupport.find(dialog, JTextField.class).getText());
            // Reason 3 is picked here; it is checked again after the restart.
            FormTestSupport.find(dialog, JComboBox.class).setSelectedItem("3 - Zahlendreher");
            FormTestSupport.find(dialog, JTextArea.class).setText("vertauscht");
            for (AbstractButton b : FormTestSupport.all(dialog, AbstractButton.class)) {
                if ("\u00dcbernehmen".equals(b.getText())) {
                    b.doClick();
                }
            }
        });
        SwingUtilities.invokeAndWait(() -> { }); // stored once the dialog has closed

        // the next start reads the case's obvious errors from the database
        OFListe.getInstance().reset();
        starte();
        // Looks up the error recorded for field NAME in the list filled by the restart.
        OffensichtlicherFehler of = OFListe.getInstance().vorhanden("NAME");
        assertEquals("Hubr", of.getOriginalWert());
        assertEquals(3, of.getBegruendung());
        assertEquals("vertauscht", of.getHinweis());
    }
}
