/*
 * Accepts every directory and any file whose name ends with one of a list of extensions, comparing
 * both sides in lower case so that ".PDF" matches "a.pdf".
 */
package de.belterix.cirali.core;

import de.belterix.commons.core.Logger;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class JfpFileFilterMultiExtensions extends FileFilter
{
    static Logger logger = Logger.getLogger("JfpFileFilterMultiExtensions");

    String strFileDescription;
    String[] aFileExtensions;

    public JfpFileFilterMultiExtensions(String strFileDescription, String[] aFileExtensions)
    {
        this.aFileExtensions = aFileExtensions;
        this.strFileDescription = strFileDescription;
    }


    public boolean accept(File file)
    {
        if (file.isDirectory()) {return true;}

        String strFILENAME = new String(file.getName());
        String strFileExtension = null;

        // A null array, or entries that are null or empty, match nothing, which leaves only
        // directories accepted.
        if (null != aFileExtensions)
        {
            for (int i=0; i < aFileExtensions.length; i++)
            {
                strFileExtension = aFileExtensions[i];
                if (null != strFileExtension)
                {
                    if (strFileExtension.length() > 0 )
                    {
                        // The first matching entry ends the search, so the order of the array does
                        // not change the outcome.
                        if (strFILENAME.toLowerCase().endsWith( strFileExtension.toLowerCase() ) )
                        {
                                return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    public String getDescription()
    {
        // Shows "unbekannt" when no description was given.
        return null != strFileDescription ? strFileDescription : "unbekannt";
    }
}
