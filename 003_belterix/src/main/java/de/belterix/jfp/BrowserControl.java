package de.belterix.jfp;

import de.belterix.cirali.core.JfpUrlHelper;
import de.belterix.cirali.core.JfpUrlRef;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.dlg.DlgHtmlBrowser;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

/**
 *  A simple utility class that lets you very simply launch
 *  URLs.  This is a completely static class.<br>
 * Extends JfpUrlHelper which is a helper class for URLs.
 */
class BrowserControl extends JfpUrlHelper{

    static Logger logger = Logger.getLogger(BrowserControl.class.getName());

    // Used to identify the windows platform.
    private static final String WIN_ID = "Windows";
    // The default system browser under windows.
    private static final String WIN_PATH = "rundll32";
    // The flag to display a url.
    private static final String WIN_FLAG = "url.dll,FileProtocolHandler";                        // The default browser under unix.
    private static final String UNIX_PATH = "netscape";                    // The flag to display a url.
    private static final String UNIX_FLAG = "-remote openURL";


    /**
     *
     * In contrast to the original example this routine has only modest knowledge of differences
     *  between various operating systems. The access to the web browser - or to something which reasonably can take over
     * its role - is delegated to the capabilities provisioned by the virtual machine
     *
     *
     */
  public static void displayURL(JfpBean bean,JfpUrlRef p) {
      // url is normalized here and by the prefix check below, which may replace it. The browse
      // calls rely on it as well.
      String url = payAttention2normalizedPrefix (p.getExpandedUrl(bean.form));

      if(false == hasFilePrefix(url) &&
         false == hasHttpPrefix(url) &&
         false == hasHttpsPrefix(url)) {
        // lastChance! lets encounter the missing prefix!

          url = "http://"+ p.getExpandedUrl(bean.form);
      }
      logger.debug(" No browser launched yet.(DSU-2a)\nTrying to find a browser automatically ...");
      try {
          // no http(s) prefix: treat it as a local file
          if(!hasHttpOrHttpsPrefix(url)   )
                {
File aFile = new File (p.getUrl());
                // Desktop.getDesktop throws UnsupportedOperationException where desktop browsing
                // is not supported, and that is not caught here.
                Desktop.getDesktop().browse(aFile.toURI());
                    
                    }
         else
            {
                        // show in a browser window
logger.error("Drin in der Desktop - Funktion!!");

// A malformed address makes new URL throw MalformedURLException, an IOException. Both failures end
// in a printed stack trace only, and the caller is not told.
URL aUrl = new URL(url);
Desktop.getDesktop().browse(aUrl.toURI());

        }

      }
      catch (IOException e) {
          e.printStackTrace();
          
      }   catch (URISyntaxException use) {
                   use.printStackTrace();
               }
  }


    /**
     *  Try to determine whether this application is running under Windows
     *  or some other platform by examining the "os.name" property.
     *
     * @return true if this is windows.
     */
    public static boolean isWindowsPlatform(){
        String os = System.getProperty("os.name");
        // If os.name is not set, the result is false.
        if ( os != null && os.startsWith(WIN_ID))    return true; else    return false;
    }

    /**
 * Check whether the URL  is dedicated to access a local file. Watch out
 * for certain characteristics of the input string.
 * @param strIN string to consider
 * @return nuanced version of the string
 */
public static String payAttention2normalizedPrefix(String strIN) {
    String strRetVal = strIN;
    // The file step and then the http step both run on the same string, in this order.
    if (hasFilePrefix(strRetVal)) {
        strRetVal = normalizeURLPrefix(strRetVal, "file:", "file://");
    }
    if (hasHttpOrHttpsPrefix(strRetVal)) {
        strRetVal = normalizeURLPrefix(strRetVal, "http:", "http://");
    }

    return strRetVal;
}

  public static void displayURLInDialog(JfpBean bean, String _url, String token) {
      String strFILE_FULL = "file:/";
  String strNormalizedURL = JfpUrlHelper.normalizeURLPrefix(_url, "file:",strFILE_FULL );
      DlgHtmlBrowser aDlg = new DlgHtmlBrowser( bean.getOwnerFrame(),"",strNormalizedURL);
               bean.center(aDlg,bean.getOwnerFrame() );
               // Modality must be set before setVisible, so that setVisible blocks until the
               // dialog is closed.
               aDlg.setModal( true );
               aDlg.setVisible( true );
  }

} //BrowserControl
