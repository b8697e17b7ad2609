/*
 * Static helpers for local files and paths, plus content-type guessing for URLs and two styles of
 * file copy. guessContentType first matches the URL's ending against the extension table
 * MIME_TYPES and opens a network connection only when no extension matches. isWritableDirectory
 * builds on isExistingDirectory and Util.withTrailingSeparator, then tests writability by creating
 * and deleting a probe file. Most failures become false or a default value and are reported
 * through the shared LOG rather than thrown; copyFile is the exception and passes IOException on
 * to the caller.
 */
package de.belterix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessControlException;

import de.belterix.util2.Reporter;

public class FileUtil {
	static Reporter	LOG	= Reporter.create(FileUtil.class.getName());
	/**
	 * file extensions, each group followed by its content type
	 */
	final static String [] MIME_TYPES = {
		".avi",		"video/x-msvideo",	".bmp",		"image/bmp",	".crt",		"application/x-x509-ca-cert",	
		".csh",		"application/x-csh",	
		".cirali",		"application/cirali",			
		".dat",		"application/xy",	
		".doc", ".dot",	"application/msword", 
		".dvi",		"application/x-dvi",	
		".dwg",		"application/acad",	
		".dxf",		"application/dxf",	
		".gif",		"image/gif",			".gtar",	"application/x-gtar",
		".gzip",	"multipart/x-gzip",		".hlp",		"application/winhlp",
		".ico",		"image/x-icon",			".ief",		"image/ief",	".htm", ".html", 	"text/html",
		".jpe", ".jpg",	".jpeg",	"image/jpeg",	".js",		"application/x-javascript",
		".latex",	"application/x-latex",	".mov", ".qt",	"video/quicktime",
		".mp2", ".mpeg","mpg",	"mpe",		"video/mpeg",		".mp3",		"audio/mpeg",
		".pdf", 	"application/pdf",		".ps",".ai",".eps",		"application/postscript",	".rgb",		"application/x-rgb",			
		".rtf", 	"application/rtf",		".sh",		"application/x-sh",
		".tar",		"application/x-tar",	".tcl",		"application/x-tcl",
		".tex",		"application/x-tex",	".tif",	".tiff",			"image/tiff",		".tsv",		"text/tab-separated-values",	
		".txt", ".g", ".h", ".C", ".cc", ".hh", ".m", ".f90",			"text/plain",		".wav","audio/x-wav",
		".wmf",		"application/x-msmetafile", ".xml",						"application/xml",
		".xbm",		"image/x-xbitmap",   ".xpm", "image/x-xpixmap",
		".xla", ".xlc", ".xlm", ".xls", ".xlt", ".xlw",	"application/vnd.ms-excel", 
		".z",		"application/x-compress",		".zip",		"application/zip"			,		
		
	};
	
	/**
	 * Replaces only a leading dot with replacement and keeps the rest: "./a.txt" with "/tmp" gives
	 * "/tmp/a.txt", "." gives "/tmp", and text without a leading dot comes back unchanged.
	 */
	public static String expandPrefix(String text, String replacement) {
		String expanded = text;
		if (text.startsWith(".")) {
			expanded = replacement;
			if (text.length() > 1) {
				expanded = expanded + text.substring(1);
			}
		}
		return expanded;
	}
	
	
	/**
	 * Deletes children depth-first before the directory itself, because File.delete fails on a
	 * non-empty directory; it stops at the first failure, so part of the tree may already be gone
	 * when false is returned.
	 */
	public static boolean deleteRecursively(File srcPath) {
        if (srcPath.isDirectory()) {
            String[] children = srcPath.list();
            // list() returns null when the directory cannot be read.
            if (null == children) {
                return false;
            }
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(srcPath, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return srcPath.delete();
	}


	/**
	 * wenn dir null ist, "" ist (Leerstring) oder kein existierendes Verzeichnis ist, wird false zurueckgegeben.
	 * @param dir
	 * @return
	 */
	public static boolean isWritableDirectory(String dir) {
		boolean rc	= true;
		try {
			if (false == FileUtil.isExistingDirectory(dir)) {
				return false;
			}
			// The trailing separator lets dir + name form a path inside dir.
			dir = Util.withTrailingSeparator(dir);
			String nuempf					= "";
			File tmpTestFile	= null;
			
			// im angegebenen Verzeichnis (dir) tmpTestFile erzeugen und wieder wegmachen,
			// um rauszufinden, ob das VZ schreibbar ist.
			// grundsaetzlich sollte das auch durch eine Nachfrage on canWrite() gehen.
			for (int i = 0; i < 1000; i++) {
				String prefix = "Test";
				String suffix = ".tst";
				nuempf = prefix + i + suffix;
				tmpTestFile = new File(dir + nuempf);
				// existiert die Datei noch nicht? dann machen wir sie ... anderfalls
				// wird immer die hoeher nummerierte probiert.
				if (false == tmpTestFile.exists()) {
					// Setting i to 1000 ends the loop, leaving tmpTestFile at the first unused
					// name Test<i>.tst; if Test0.tst to Test999.tst all exist, it stays at
					// Test999.tst.
					i = 1000;
				}
			}
			// createNewFile returns false if the file appeared after the exists check; an
			// IOException from it, such as missing permission, is caught below and yields false.
			if ( (null != tmpTestFile)  && (false == tmpTestFile.exists()) && (true == tmpTestFile.createNewFile()) ) {
				rc = true;
				// war erfolgreich
				boolean successfullyDeleted = tmpTestFile.delete();
				if (false == successfullyDeleted) {
					// das Loeschen ist fehlgeschlagen.
					// Daher nur eine Warnung und weiter im Text.
					LOG.debug("isDIR_WithWritePermission - the tempfile: " + 
							tmpTestFile.getAbsolutePath() + 
							" could not be cleaned away. Maybe an antivirus software like bitdefender could be responsible?");
				}
			}		
		} catch( IOException e ) {
			rc = false;
		}
		return rc;
	}
	
	public static boolean fileExists(String path) {
		return fileExists(new File(path));
	}
	
	public static boolean fileExists(File f) {
		if (null == f) {
			throw new IllegalArgumentException("File is null");
		}
		boolean ret = false;
		// A security manager that denies access makes exists() throw AccessControlException, which
		// is logged and reported as false.
		try {
			ret = f.exists();
		} catch (AccessControlException e) {
			LOG.logException(e);
		}
		return ret;
	}
	
	public static boolean isExistingDirectory(String dir) {
		if ( (null == dir) || (0 == dir.length()) ) {
			return false;
		}
		dir		= Util.withTrailingSeparator(dir);
		File fd	= new File(dir);
		return (fd.isDirectory() && fd.exists());
	}
		
	public static boolean isAbsolutePath(String pathStr) {
		File f	= new File(Util.normalizePath(pathStr));
		return 	f.isAbsolute();
	}
	
	/**
	 * Scans MIME_TYPES, where entries containing '/' are content types and every other entry is an
	 * extension of the type that follows it. For "doc/Index.HTM" the lower-cased URL ends with
	 * ".htm", so the inner loop skips ".html" and picks "text/html"; setting j and i to the array
	 * length ends both loops, so the first match in array order wins.
	 */
	public static String guessContentType(String url, String defaultCT) {
		String ct = "";
		for (int i = 0; i < MIME_TYPES.length; i++) {
			String type = MIME_TYPES[i];
			if (url.toLowerCase().endsWith(type.toLowerCase())) {
				// der Suffix wird passen ... 
				// dann muss auch der Content-Type da sein:
				for (int j = Math.min(i + 1, MIME_TYPES.length); j < MIME_TYPES.length; j++) { 
					if (-1 != MIME_TYPES[j].indexOf((int) '/')) {
						ct = MIME_TYPES[j];
						j = MIME_TYPES.length;
						i = MIME_TYPES.length;
					}
				}
			}
		}
		// With no table match, the type is taken from a connection to the URL, falling back to
		// defaultCT when the URL is malformed or unreachable.
		if (0 == ct.length()) {
			ct = defaultCT;
			// sonst den Content-Type ueber eine Verbindung zur URL ermitteln
			URL location = null;
			try {
				location = new URL(url);
				URLConnection cx = location.openConnection();
				try {
					ct = cx.getContentType();
				} finally {
					// HTTP connections are released with disconnect; other connection types are
					// released by closing their input stream.
					if (cx instanceof HttpURLConnection) {
						((HttpURLConnection) cx).disconnect();
					} else {
						try {
							cx.getInputStream().close();
						} catch (IOException ignored) {
							// nothing was opened
						}
					}
				}
			} catch (MalformedURLException e) {
				LOG.logException(e);
				ct = defaultCT;
			} catch (IOException e) {
				LOG.logException(e);
				ct = defaultCT;
			}
		}
		// getContentType can return null; that, or an empty defaultCT, yields "content/unknown".
		if (null == ct || 0 == ct.length()) {
			ct = "content/unknown";
		}
		return ct;
	}
	
	
	public void copyFile(String srFile, String dtFile) throws IOException{
		  copyFile(new File(srFile), new File(dtFile) );
	}

	/**
	 * Overwrites destinationFile and copies in 1 KB chunks; the nested finally blocks close the
	 * output before the input even when reading or writing fails, and IOException goes to the
	 * caller.
	 */
	public void copyFile(File sourceFile, File destinationFile) throws IOException {
		InputStream in = new FileInputStream(sourceFile);
		try {
	
	    //For Overwrite the file.
	    OutputStream out = new FileOutputStream(destinationFile);
	    try {
	
	    byte[] buf = new byte[1024];
	    int len;
	    while ((len = in.read(buf)) > 0){
	      out.write(buf, 0, len);
	    }
	    } finally {
	    out.close();
	    }
		} finally {
	    in.close();
		}
	}
	

	/**
	 * copies the given file to the new file
	 * @param source the filename of the existing source file
	 * @param target the filename of the target file
	 * @return true, if the operation completed successfully, false otherwise
	 */
	public static boolean copyFileSafely(String source, String target) {
		// Unlike copyFile, any failure (missing source, unwritable target, read error) is logged
		// and returned as false; the target may then be left partly written.
		boolean ok = true;
		try {
			File s = new File(source);
			File t = new File(target);
	
			FileInputStream in = new FileInputStream(s);
			FileOutputStream out = null;
		
			try {
				out = new FileOutputStream(t);
				byte[] buf = new byte[1024];
				int i = 0;
				while ((i = in.read(buf)) != -1) {
					out.write(buf, 0, i);
				}
			} catch (Exception e) {
				ok = false;
				LOG.logException(e);
			} finally {
				if (null != in) {
					in.close();
				}
				// out stays null when the target could not be opened.
				if (null != out) {
					out.close();
				}
			}
		} catch (Exception e) {
			ok = false;
			LOG.logException(e);
		}
		return ok;
	}
}
