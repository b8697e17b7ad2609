/*
 * Collects rows of cells and writes them as CSV text, one rendered CsvRow followed by CRLF per
 * row; the base class encodes that text as ISO-8859-1 through exportStream.
 */
package de.belterix.commons.documents;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

public class CsvDocument extends FjdDocument
{
    public static final String CRLF = "\r\n";
    
    public ArrayList<CsvRow> rows = new ArrayList<CsvRow>(); 
    
    public CsvDocument()
    {
        extension = ".csv";
        mime = "application/csv";
        encoding = "iso8859-1";
    }
    
    public CsvRow addRow()
    {
        CsvRow row = new CsvRow();
        rows.add(row);
        return row;
    }

    @Override
    public boolean exportWriter(Writer w) throws IOException
    {
        // With no rows nothing is written, giving an empty file or byte array.
        if (rows.size() == 0) return true;
        
        for (int ctr = 0; ctr < rows.size(); ctr++)
        {
            CsvRow row = rows.get(ctr);
            row.render(w);
            w.write(CRLF);
        }
        
        return true;
    }

    
}
