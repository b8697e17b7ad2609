/*
 * Swing file-chooser filter that shows every directory and any file whose name ends with one of
 * the given extensions, compared case-insensitively.
 */
package de.belterix.support;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import de.belterix.util.DebugLog;

public class MultiExtensionFileFilter extends FileFilter
{
  static DebugLog LOG = DebugLog.create("JfpFileFilterMultiExtensions");
  String description;
  String[] extensions;

  public MultiExtensionFileFilter(String strDescription, String[] pExtensions)
  {
    // Keeps the caller's array itself rather than a copy, so later changes to that array alter the
    // filter.
    extensions = pExtensions;
    description = strDescription;
  }

  public boolean accept(File file)
  {
    if(file.isDirectory()) {return true;}
    String strFILENAME = new String(file.getName());

    // A null array, null entries and empty strings match nothing; for example {".xml", ""} accepts
    // "Form.XML" but not "readme".
    if(null != extensions)
    {
      for(int ctr = 0; ctr < extensions.length; ctr++)
      {
        String strFileExtension = extensions[ctr];

        if(null != strFileExtension)
        {
          if(strFileExtension.length() > 0)
          {
            if(strFILENAME.toLowerCase().endsWith(strFileExtension.toLowerCase()))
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
    // Falls back to a fixed text when no description was given.
    return (null != description) ? description : "unbekannt";
  }
}
