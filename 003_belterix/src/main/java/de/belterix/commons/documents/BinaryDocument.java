/*
 * Loads a whole file into the data byte array and writes that array to another file. copyFile
 * chains the two, so data is the state handed from parseFile to exportFile, and parseFile has to
 * succeed first. Failures are logged and reported as false.
 */
package de.belterix.commons.documents;

import de.belterix.commons.core.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BinaryDocument 
{
    static Logger logger = Logger.getLogger("BinaryDocument");
    
    public BinaryDocument()
    {
        
    }
    
    byte[] data = null;
    
    public boolean parseFile(String path)
    {
        long filesize = 0;
        try
        {
            File file = new File(path);
            filesize = file.length();
            
            // The buffer is sized from File.length and replaces data before reading, so a failed
            // or empty parse still leaves data set for a later exportFile; a missing file has
            // length 0 and then fails to open.
            data = new byte[(int) filesize];
            DataInputStream in = new DataInputStream(new FileInputStream(file)) ;
            try
            {
                in.readFully(data);
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            logger.error("unable to open file " + path);
            return false;
        }
        
        // An empty file reads without error but is still reported as a failure.
        if (filesize == 0)
        {
            logger.error("filesize is 0: " + path);
            return false;
        }
        
        return true;
    }
    
    public boolean exportFile(String path)
    {
        if (data == null)
        {
            logger.error("attempt to write NULL data to file");
            return false;
        }
        
        try
        {
            File file = new File(path);
            OutputStream os = new FileOutputStream(file);
            try
            {
                os.write(data);
            }
            finally
            {
                os.close();
            }
        }
        catch (IOException e)
        {
            logger.error(e);
            return false;
        }
        
        return true;
    }
    
    public boolean copyFile(String src, String dst)
    {
        if (!parseFile(src)) return false;
        
        if (!exportFile(dst)) return false;
        
        return true;
    }
}
