package de.synevan.lal.ifk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** Plausibility rules of the shipped GA_2009.pruef, run by reflection on de.synevan.lal.ga.GA_2009. */
public class PlausiPrueferTest {

    private final Vector<PlausiFehler> fehler = new Vector<>();

    private boolean pruefe(TupelListe tl) throws Exception {
        PlausiPruefer pp = new PlausiPruefer(null, new ConfigProperties(InVeKoSDBTest.konfigurationsOrdner()), fehler,
                new DefaultPruefObjectFactory());
        pp.setZweck("GA");
        pp.setJahr(2009);
        return pp.pruefe(tl);
    }

    @Test
    public void listetDieVerletztenRegeln() throws Exception {
        TupelListe tl = TupelListe.createInstance();
        tl.addValue("ERKLAERUNG", "1");
        assertFalse(pruefe(tl));
        assertEquals(3, fehler.size());
        assertEquals("NAME", fehler.get(0).getCiraliFeld());
        assertTrue(fehler.get(0).isHart());
        assertFalse(fehler.get(1).isHart());
        assertEquals("ERKLAERUNG", fehler.get(2).getCiraliFeld());
    }

    @Test
    public void nurWeicheFehlerBestehen() throws Exception {
        TupelListe tl = TupelListe.createInstance();
        tl.addValue("NAME", "Huber");
        tl.addValue("ERKLAERUNG", "1");
        tl.addValue("UNTERSCHRIFT", "1");
        assertTrue(pruefe(tl));
        assertEquals(1, fehler.size());
        assertEquals("Die Flaeche fehlt.", fehler.get(0).getFehlermeldung());
    }
}
