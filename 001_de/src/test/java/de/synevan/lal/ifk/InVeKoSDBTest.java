package de.synevan.lal.ifk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Obvious errors through OFSpeicherManager and InVeKoSDB, and a case without the database. Needs the PostgreSQL
 * database of the Informix stand-in (stubs/informix/standin) on localhost.
 */
public class InVeKoSDBTest {

    private static final Integer JAHR = 2009;
    private static final String ZWECK = "GA";
    private final String asid = "T" + System.nanoTime();
    private final String ich = System.getProperty("user.name");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The shipped settings, whose paths count from 001_de (the program's start folder), copied with
     * those paths set to fit the tests' start from the project root.
     */
    static File konfigurationsOrdner() throws IOException {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream("001_de/konfiguration/ifk.properties")) {
            p.load(in);
        }
        for (String k : new String[] {"CiraliPfad", "TupelPfad", "PruefDateiPfad", "OFBegruendungen"}) {
            p.setProperty(k, "001_de/" + p.getProperty(k));
        }
        File dir = new File("target/ifk-konfiguration");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "ifk.properties"))) {
            p.store(out, null);
        }
        return dir;
    }

    private static ConfigProperties konfiguration() throws Exception {
        return new ConfigProperties(konfigurationsOrdner());
    }

    @Test
    public void offensichtlicherFehlerWirdGespeichertUndGelesen() throws Exception {
        OFListe ofl = OFListe.getInstance();
        OFSpeicherManager ofsm = new OFSpeicherManager(ofl, konfiguration(), asid, JAHR, ZWECK);
        assertTrue(ofsm.speichereOFinDB(
                new OffensichtlicherFehler(asid, JAHR, ZWECK, ich, "FLAECHE", "21,5", 3, "vertauscht")));
        ofl.reset();
        assertTrue(ofsm.ladeOFListe());
        OffensichtlicherFehler of = ofl.vorhanden("FLAECHE");
        assertEquals("21,5", of.getOriginalWert());
        assertEquals(3, of.getBegruendung());
        assertEquals("vertauscht", of.getHinweis());
        assertEquals(3, new OFBegruendung(konfiguration().getOFBegruendungen()).getIndex(3));
    }

    @Test
    public void ohneDatenbankOffline() throws Exception {
        File dir = tmp.getRoot();
        try (FileWriter w = new FileWriter(new File(dir, "ifk.properties"))) {
            w.write("Jahre=2009\nVerwendungszweck=GA\nLogLevel=0\nProd=FALSE\nTupelPfad=" + dir + "/\n"
                    + "psConnectTest=jdbc:informix-standin:postgresql://localhost:1/invekos\n");
        }
        TupelSpeicherManager tsm = new TupelSpeicherManager(TupelListe.createInstance(),
                new ConfigProperties(dir), asid, JAHR, ZWECK);
        assertFalse(tsm.istOnline());
        assertFalse(tsm.sperreFall());
    }
}
