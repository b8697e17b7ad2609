/*
 * Renders one row with every cell quoted, inner quotes doubled and cells joined by semicolons, so
 * cells a and b"c give "a";"b""c".
 */
package de.belterix.commons.documents;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

public class CsvRow
{
    public ArrayList<String> cells = new ArrayList<String>();
    
    public CsvRow()
    {
    }
    
    public void add(String cont)
    {
        cells.add(cont);
    }

    public void render(Writer w) throws IOException
    {
        if (cells.size() == 0) return;
        
        int ctr;
        
        // The loop stops before the last cell, which is written after it without a trailing
        // semicolon.
        for (ctr = 0; ctr < cells.size() - 1; ctr++)
        {
            w.write ('"' + escape(cells.get(ctr)) + '"' + ';'); 
        }
        
        w.write('"' + escape(cells.get(ctr)) + '"');
    }

    private static String escape(String cell)
    {
        // String.valueOf turns a null cell into the text null.
        return String.valueOf(cell).replace("\"", "\"\"");
    }

}
