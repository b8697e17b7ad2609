/*
 * Static helpers for file handling: resolving paths against a base folder, checking existence and
 * write access, recursive deletion, copying, and mapping file names to MIME types. getMimeType
 * first looks the name up in the static mimemap table and only falls back to a URLConnection when
 * no suffix matches. The two copy methods are instance methods that throw on failure, while
 * copyFile is static and reports failure through its return value and the log.
 */
package de.belterix.cirali.core;

import de.belterix.commons.core.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessControlException;

public class JfpFileSystem
{
	static Logger logger = Logger.getLogger(JfpFileSystem.class.getName());

	/**
	 * Each run of one or more suffixes is followed by its MIME type; the entry holding a '/'
	 * closes the run, so ".htm" and ".html" both map to "text/html".
	 */
	final static String[] mimemap = {
        ".avi", "video/x-msvideo",
        ".bmp", "image/bmp",
        ".crt", "application/x-x509-ca-cert",
        ".csh", "application/x-csh",
        ".cirali", "application/cirali",
        ".dat", "application/xy",
        ".doc", ".dot", "application/msword",
        ".dvi", "application/x-dvi",
        ".dwg", "application/acad",
        ".dxf", "application/dxf",
        ".gif", "image/gif",
        ".gtar", "application/x-gtar",
        ".gzip", "multipart/x-gzip",
        ".hlp", "application/winhlp",
        ".ico", "image/x-icon",
        ".ief", "image/ief",
        ".htm",".html", "text/html",
        ".jpe",".jpg",".jpeg", "image/jpeg",
        ".js", "application/x-javascript",
        ".latex", "application/x-latex",
        ".mov",".qt", "video/quicktime",
        ".mp2",".mpeg", "mpg", "mpe", "video/mpeg",
        ".mp3", "audio/mpeg",
        ".pdf", "application/pdf",
        ".ps",".ai",".eps", "application/postscript",
        ".rgb", "application/x-rgb",
        ".rtf", "application/rtf",
        ".sh", "application/x-sh",
        ".tar", "application/x-tar",
        ".tcl", "application/x-tcl",
        ".tex", "application/x-tex",
        ".tif",".tiff", "image/tiff",
        ".tsv", "text/tab-separated-values",
        ".txt",".g",".h",".C",".cc",".hh",".m",".f90", "text/plain",
        ".wav", "audio/x-wav",
        ".wmf", "application/x-msmetafile",
        ".xml", "application/xml",
        ".xbm", "image/x-xbitmap",
        ".xpm", "image/x-xpixmap",
        ".xla",".xlc",".xlm",".xls",".xlt",".xlw", "application/vnd.ms-excel",
        ".z", "application/x-compress",
        ".zip", "application/zip"};



    //if filename begins with . we replace this leading . with the base path
    //all other filenames are left unchanged.
    public static String payAttentionToAbsolutePathSpec(String strIN, String strBaseDir)
    {
      // With strIN "./forms" and strBaseDir "/home/app" the result is "/home/app/forms"; a bare
      // "." yields the base path alone, and no separator is inserted, so ".forms" would give
      // "/home/appforms".
      String strOut = strIN;

      if (strIN.startsWith("."))
      {
        strOut = strBaseDir;
        if (strIN.length()>1)
        {
          strOut += strIN.substring(1);
        }
      }
      return strOut;
    }

	/**
	 * Deletes depth-first, children before their folder; the first failure stops the walk with
	 * false, possibly leaving part of the tree already deleted. A plain file is deleted directly.
	 */
	public static boolean deleteDir(File dir)
	{
		if (dir.isDirectory())
		{
			String[] children = dir.list();
			// File.list returns null when the folder cannot be read, which counts as failure.
			if (null == children)
			{
				return false;
			}
			for (int i=0; i<children.length; i++)
			{
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success)
				{
					return false;
				}
			}
		}

		// The directory is now empty so delete it
		return dir.delete();
	}


    //returns if directory can be written (is not protected)
    public static boolean isDIR_WithWritePermission(String strDir)
    {
        String strFUNCNAME = "isDIR_WithWritePermission";
        boolean bRetVal = true;

        try
        {
          // A missing folder counts as not writable.
          if (false == JfpFileSystem.bFolderExists( strDir ))
          {
            return false;
          }

          String strFullDir = JfpCt.addSlashAtEndIfNeeded(strDir);

          String strTestFilename = "";
          // The loop looks for the first of Test0.tst through Test999.tst that does not exist yet;
          // setting i to 1000 ends it with f still pointing at that free name.
          File f=null;

          //after this loop f does not equal null
          for (int i=0; i<1000; i++)
          {
            strTestFilename =   "Test"+i+".tst";
            f = new File( strFullDir+strTestFilename );
            if (false == f.exists())
            {
              //we have found a File that does not exist!!
              i=1000;
            }
          }

          // Writability is shown by actually creating the probe file; it is deleted right away,
          // and a failed delete is only logged without changing the result.
          if (null != f && false ==f.exists() && true == f.createNewFile())
          {
            bRetVal = true;
            if (false==f.delete())
            {
                logger.debug(strFUNCNAME+" - the tempfile: "+f.getAbsolutePath()+" could not be cleaned away. Maybe an antivirus software like bitdefender could be responsible?");
            }
          }
        }
        catch (IOException e)
        {
          // An IOException while creating the probe file means the folder cannot be written.
          bRetVal = false;
        }

        return bRetVal;
    }





    public static boolean bFileExists(String strAbsFilePath)
    {
        return bFileExists(new File(strAbsFilePath));
    }

    public static boolean bFileExists(File aFile)
    {
        // A null file is rejected with IllegalArgumentException rather than answered with false.
        if (null==aFile) throw new IllegalArgumentException( "File is null" );

        boolean bRetVal = false;

        try
        {
            // A security manager may forbid the check; its AccessControlException is logged and
            // the file is then reported as absent.
            bRetVal = aFile.exists();
        }
        catch (AccessControlException ex)
        {
            logger.error(ex);
        }

        return bRetVal;
    }

    public static boolean bFolderExists(String strRetVal)
    {
        if (null==strRetVal || 0==strRetVal.length() ) return false;

        String strFolderName = JfpCt.addSlashAtEndIfNeeded(strRetVal);

        File testFile = new File ( strFolderName );

        return testFile.isDirectory()&&testFile.exists();
    }


    public static boolean bIsAbsoluteFilename(String strAbsFilePath)
    {
        // The name is first passed through JfpCt.makePlattformConform, then judged by
        // File.isAbsolute for the running operating system.
        return new File( JfpCt.makePlattformConform(strAbsFilePath) ).isAbsolute();
    }




    public static String getMimeType(String absoluteFileURL, String defaultValue)
    {
        String retVal = "";
        //#/With the local file protocol, the method returns null for any file which doesn't have a well-known
        //#/file type. Also, if the MIME type is set to null, getContentType will return null. --> complete list

        //#if extension is in table -> give this mime-table entry as result
        //#else fall back to the platform detection or content/unknown

        for (int i=0;i<mimemap.length;i++)
        {
          // Suffixes are compared in lower case and the first matching table entry wins, so
          // "Report.HTML" matches ".html".
          if (absoluteFileURL.toLowerCase().endsWith(mimemap[i].toLowerCase())){
            //#/mime type found
            for (int findmime = Math.min(i+1, mimemap.length); findmime < mimemap.length; findmime++){
                // From the matched suffix the scan moves ahead to the next entry containing '/',
                // e.g. ".doc" skips ".dot" to reach "application/msword"; setting both counters to
                // mimemap.length ends both loops.
                if (-1!=mimemap[findmime].indexOf('/')){
                    //#/adjacent string contains a slash its a real mime type
                    retVal = mimemap[findmime];

                    //stop inner for-loop
                    findmime = mimemap.length;
                    // also stop outer for loop
                    i = mimemap.length;

                }
            }
          }
        }
        // Without a table hit, defaultValue is kept when the URL is malformed or cannot be opened;
        // otherwise the content type reported by the URLConnection is used.
        if (0 == retVal.length()) { // still no mime-type detected (in table)
            //#use detection magic from java platform
            retVal = defaultValue;
            try {
                URL u = new URL(absoluteFileURL);
                URLConnection uc = null;
                uc = u.openConnection();
                retVal = uc.getContentType();
            } catch (MalformedURLException ex) {
                logger.error(ex);
                retVal = defaultValue;
            } catch (IOException ex) {
                logger.error(ex);
                retVal = defaultValue;
            }
        }
        // A null or empty result, including an empty defaultValue, becomes "content/unknown", so
        // callers never receive null here.
        if (null == retVal || 0 == retVal.length())  retVal = "content/unknown";
        return retVal;
    }






    public void copy(String FileIn, String FileOut) throws IOException
    {
        copy(new File(FileIn), new File(FileOut));
    }

    /**
     * Copies in 1024-byte blocks; the nested try blocks close the output and then the input even
     * when reading or writing throws, and the exception still reaches the caller. An existing dst
     * is overwritten.
     */
    public void copy(File src, File dst) throws IOException
    {
        InputStream in = new FileInputStream(src);
        try
        {
            OutputStream out = new FileOutputStream(dst);
            try
            {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0)
                {
                    out.write(buf, 0, len);
                }
            }
            finally
            {
                out.close();
            }
        }
        finally
        {
            in.close();
        }
    }


    /**
     * Same transfer as copy, but every failure, including a missing source, is logged and turned
     * into false instead of being thrown.
     */
    public static boolean copyFile(String strifi, String strofi)
    {
        boolean bRetVal = true;
        try
        {
            File in = new File(strifi);
            File out = new File(strofi);

            FileInputStream fis  = new FileInputStream(in);
            FileOutputStream fos = null;
            try
            {
                fos = new FileOutputStream(out);
                byte[] buf = new byte[1024];
                int i = 0;
                while((i=fis.read(buf))!=-1)
                {
                    fos.write(buf, 0, i);
                }
            }
            catch (Exception e)
            {
                bRetVal = false;
                logger.error(e);
            }
            finally
            {
                // fis is always set at this point, while fos stays null if the target could not be
                // opened; an exception from closing is caught by the outer handler and also yields
                // false.
                if (null!=fis)
                {
                    fis.close();
                }
                if (null!=fos)
                {
                    fos.close();
                }
            }
        }
        catch (Exception e)
        {
            bRetVal = false;
            logger.error(e);
        }

        return bRetVal;
    }





}
