package de.belterix.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import de.belterix.util2.Reporter;

public class MultiExtensionFileFilter extends FileFilter {

	static Reporter log = Reporter.create( "JfpFileFilterMultiExtensions"	);
	
	String   description;
	String[] extensions;
  
	public MultiExtensionFileFilter(
		String description, 
		String[] FileExtensions
	) {
		// The array is kept as passed, not copied.
		extensions = FileExtensions;
		this.description = description; 
	}

	/**
	 * Directories are always accepted; files are accepted when their
	 * name ends with one of the extensions, ignoring case.
	 */
	public boolean accept( File f ) {
		if (f.isDirectory()) {
			return true; 
		}
  
		String Extension = new String( f.getName());
		if( null != extensions ) {
			for (int i = 0; i < extensions.length; i++) {
				String strFileExtension = extensions[i];
				if (( null != strFileExtension )
						&& 
						(strFileExtension.length() > 0 ))
				{
					// Compares the end of the whole name, ignoring case, so "xml" also accepts
					// "fooxml"; null or empty entries are skipped.
					if( 
						Extension.toLowerCase().endsWith(	
							strFileExtension.toLowerCase() )) 
					{
						return true;
					}
				}
			}
		}
		return false;
	}
  
  
  
  //The description of this filter
	public String getDescription() {
		// A null description is shown as "unbekannt".
		return( null != description ? description : "unbekannt" );
	}
}
