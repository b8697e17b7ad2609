package de.synevan.lal.ifk;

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
 * A case without the database.
 */
public class InVeKoSDBTest {

    private static final Integer JAHR = 2009;
    private static final String ZWECK = "GA";
    private final String asid = "T" + System.nanoTime();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The shipped settings, whose paths count from 001_de (the program's start folder), copied with
     * those paths set to fit the tests' start from the project root; in a folder "konfiguration", as the
     * program looks for it in its start folder.
     */
    static File konfigurationsOrdner() throws IOException {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream("001_de/konfiguration/ifk.properties")) {
            p.load(in);
        }
        for (String k : new String[] {"CiraliPfad", "TupelPfad", "PruefDateiPfad", "OFBegruendungen"}) {
            p.setProperty(k, "001_de/" + p.getProperty(k));
        }
        File dir = new File("target/konfiguration");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "ifk.properties"))) {
            p.store(out, null);
        }
        return dir;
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
