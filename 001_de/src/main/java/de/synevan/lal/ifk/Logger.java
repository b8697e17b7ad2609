/*
 * Writes timestamped messages to the console under a single static level shared by the whole
 * program. Error messages go to stderr whenever the level is not OFF. LOG and DEBUG messages go to
 * stdout when their level is at most the set level.
 */
package de.synevan.lal.ifk;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
    public final static int OFF = 0;
    public final static int ERR = 1;
    public final static int LOG = 2;
    public final static int DEB = 3;
    /**
     * This level is static, and both constructors overwrite it, so creating any Logger changes the
     * level for every caller. OFF, the default, suppresses all output.
     */
    private static int level = 0;
    
    public Logger() {
        this(OFF);
    }
    
    public Logger(int level) {
        Logger.level = level;
    }
    
    public static void setLevel(int nlevel) {
        level = nlevel;
    }
    
    public static void msg(int msglevel, String msg) {
        // Nachricht nur dann ausgeben, wenn level > 0
        String ausgabe = "";
            
        Date myDate = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd_HH:mm:ss");
        String zeit = df.format(myDate);
        
        // Debugging in Abhaengigkeit von level
        switch (msglevel) {
            case DEB:
                ausgabe = "DEBUG: [" + zeit + "] -- " + msg;
                break;
            case LOG:
                ausgabe = "LOG:   [" + zeit + "] -- " + msg;
                break;
            case ERR:
                ausgabe = "ERROR: [" + zeit + "] -- " + msg;
                break;
            default:
                break;
        }
        // Fehlermeldungen immer ausgeben, wenn Debugging aktiv
        if (msglevel == ERR && level != OFF) {
            System.err.println(ausgabe);
        }
        // Andere Meldungen nur bis zum eingestellten Level
        if (msglevel <= level && level != OFF && msglevel != ERR) {
            System.out.println(ausgabe);
        }
    }

}
