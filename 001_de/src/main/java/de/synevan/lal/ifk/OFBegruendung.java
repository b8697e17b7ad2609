/*
 * Reads a text file of entries, each starting with a number followed by " - ", into a list for a
 * combo box and into a map from that leading number to the entry's list position. The constructor
 * puts an empty entry at index 0 before reading, so the first accepted line gets index 1. Empty
 * lines, whitespace-only lines and lines starting with "#" are skipped and do not advance the
 * counter.
 */
package de.synevan.lal.ifk;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Vector;

public class OFBegruendung {
    private HashMap<Integer, Integer> cbNumMap = new HashMap<>();    
    private Vector cbTextVector = new Vector();
    private String begrFile = null;
    
    public OFBegruendung (String begrDatei) throws Exception {
        begrFile = begrDatei;
        // The empty entry at position 0 keeps vector positions equal to zNum, so a third accepted
        // line "12 - text" is stored at index 3 and mapped 12 to 3.
        cbTextVector.add("");
        readFile();
    }
    
    public Object[] getBegrListe () {
        return cbTextVector.toArray();
    }
    
    public int getIndex (int begrNum) {
        // For a number not read from the file, the map yields null and unboxing it throws a
        // NullPointerException.
        return cbNumMap.get(begrNum);
    }
    
    private void readFile () throws Exception {
        String zeile;
        int zNum = 0;
        try (BufferedReader input = new BufferedReader (new FileReader (begrFile))) {
            while ((zeile = input.readLine()) != null) {
                // A line without a numeric prefix before " - " makes parseInt throw, which the
                // catch below logs and rethrows, so the constructor fails.
                if (!zeile.equals("") && ! zeile.trim().equals("") && ! zeile.startsWith("#")) {
                    zNum++;
                    Logger.msg(Logger.DEB, "Gelesene Zeile - Index("+zNum+"): "+zeile);
                    cbTextVector.add(zeile);
                    // Begruendungsnummer vor " - " auf den Listenindex abbilden
                    cbNumMap.put(Integer.parseInt(zeile.split(" - ", 2)[0]), zNum);
                }
            }
            input.close ();
        } catch (Exception e) {
            Logger.msg(Logger.ERR, "OFBegr - Problem in Zeile: "+begrFile.toString());
            Logger.msg(Logger.ERR, "OFBegruendung: |readFile| "+e.getMessage());
            throw e;
        }
    }
    
}
