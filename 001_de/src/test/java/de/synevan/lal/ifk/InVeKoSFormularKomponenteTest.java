package de.synevan.lal.ifk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.belterix.jfp.FormTestSupport;
import de.belterix.jfp.JfpBean;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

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
        bean.formSetObjectValue("FLAECHE", "12,5");
        klicke(ifk, "Fall abschlie\u00dfen");
        assertFalse(db.istGesperrt(asid, JAHR, "GA"));

        assertEquals("12,5", FormTestSupport.find(starte(), JfpBean.class).formGetObjectValue("FLAECHE", ""));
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
        assertEquals("Der Name des Antragstellers fehlt.",
                ((PlausiFehler) dialog.listbox.getModel().getElementAt(0)).getFehlermeldung());
    }
}
