package de.synevan.lal.ifk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.belterix.jfp.FormTestSupport;
import de.belterix.jfp.JfpBean;

import java.awt.Component;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.Timer;

import org.junit.Test;

/**
 * The form GA_2009.cirali in the component, with its case data in the PostgreSQL database of the
 * Informix stand-in (stubs/informix/standin) on localhost. Needs a display (xvfb-run).
 */
public class InVeKoSFormularKomponenteTest {

    private static final Integer JAHR = 2009;
    private final String asid = "K" + System.nanoTime();

    private InVeKoSFormularKomponente starte() throws Exception {
        return new InVeKoSFormularKomponente(new JFrame(), asid, JAHR, "GA", InVeKoSDBTest.konfigurationsOrdner());
    }

    private static void klicke(InVeKoSFormularKomponente ifk, String text) {
        JMenu datei = FormTestSupport.find(ifk, JMenuBar.class).getMenu(0);
        for (Component k : datei.getMenuComponents()) {
            if (k instanceof JMenuItem && text.equals(((JMenuItem) k).getText())) {
                ((JMenuItem) k).doClick();
                return;
            }
        }
        throw new AssertionError("kein Menuepunkt " + text);
    }

    @Test(timeout = 120000)
    public void fallAusDerDatenbankBearbeitenUndAbschliessen() throws Exception {
        TupelListe tl = TupelListe.getInstance();
        tl.reset();
        tl.addValue("NAME", "Huber");
        InVeKoSDB db = InVeKoSDB.getInstance();
        db.setProperties(new ConfigProperties(InVeKoSDBTest.konfigurationsOrdner()));
        assertTrue(db.connect());
        assertTrue(db.schreibeTupel(asid, JAHR, "GA", "test"));

        InVeKoSFormularKomponente ifk = starte();
        JfpBean bean = FormTestSupport.find(ifk, JfpBean.class);
        assertEquals("Huber", bean.formGetObjectValue("NAME", ""));

        klicke(ifk, "Bearbeitung starten");
        assertTrue(db.istGesperrt(asid, JAHR, "GA"));
        // another caseworker gets the case read-only and is told who holds it
        List<String> meldungen = new CopyOnWriteArrayList<>();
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
        String ich = System.getProperty("user.name");
        System.setProperty("user.name", "kollege");
        try {
            assertTrue(FormTestSupport.find(starte(), JfpBean.class).isReadOnly());
        } finally {
            System.setProperty("user.name", ich);
            leser.stop();
        }
        assertTrue(meldungen.toString(), meldungen.get(0).contains("(" + ich + ")"));

        // with only the soft rule (Flaeche) failing, the case is written and unlocked
        bean.formSetObjectValue("NAME", "Maier");
        klicke(ifk, "Fall abschlie\u00dfen");
        assertFalse(db.istGesperrt(asid, JAHR, "GA"));

        assertEquals("Maier", FormTestSupport.find(starte(), JfpBean.class).formGetObjectValue("NAME", ""));
    }

    @Test(timeout = 120000)
    public void plausipruefungZeigtDieFehlgeschlagenenRegeln() throws Exception {
        klicke(starte(), "Plausipr\u00fcfung");
        PlausiFehlerDialog dialog = null;
        while (dialog == null) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof PlausiFehlerDialog && w.isVisible()) {
                    dialog = (PlausiFehlerDialog) w;
                }
            }
        }
        ListModel<?> fehler = dialog.listbox.getModel();
        assertEquals(2, fehler.getSize());
        assertEquals("Der Name des Antragstellers fehlt.", ((PlausiFehler) fehler.getElementAt(0)).getFehlermeldung());
        assertTrue(((PlausiFehler) fehler.getElementAt(0)).isHart());
        assertFalse(((PlausiFehler) fehler.getElementAt(1)).isHart());
    }
}
