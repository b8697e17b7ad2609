/*
 * Builds a brace-wrapped text dump of the map, with one " key=value" line per key in the order
 * keys() yields them.
 */
package de.belterix.util;

import java.util.Iterator;

import de.belterix.util2.FjdStringMap;

public class SettingsDump extends FjdStringMap {
    public String toString() {
        String result = "{\n",
                prefix = "",
                postfix = "";
        int nr = 0;

        for (Iterator I = keys().iterator(); I.hasNext(); ) {
            // A newline goes only before the second and later entries, so the closing "\n}" never
            // follows a blank line.
            if (0 != nr) {
                result += "\n";
            }
            String key = (String) I.next();
            String value = get(key, "");
            // certificate entries are shortened to their first 20 characters
            if ((-1 != key.toUpperCase().indexOf("INTERMED_CER")) || (-1 != key.toUpperCase().indexOf("BACKEND_CER"))) {
                // Math.min keeps substring in range: an 8-character value stays whole but still
                // gets " ...".
                result += " " + key + "=" + value.substring(0, Math.min(20, value.length())) + " ...";
            } else {
                result += " " + key + "=" + value;
            }
            nr++;
        }
        result += "\n}";
        return result;
    }
}
