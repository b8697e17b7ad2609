package de.synevan.lal.ifk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class InVeKoSFormularAnwendungTest {

    @Test
    public void hilfeZeigtAufrufUndEndetMitCode8() throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), InVeKoSFormularAnwendung.class.getName(), "-h")
                .redirectErrorStream(true).start();
        String ausgabe = new String(p.getInputStream().readAllBytes());
        assertEquals(8, p.waitFor());
        assertTrue(ausgabe, ausgabe.contains("-a AS_ID -j JAHR -z ZWECK"));
    }
}
