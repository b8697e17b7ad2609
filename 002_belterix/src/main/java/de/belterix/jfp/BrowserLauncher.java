package de.belterix.jfp;

import de.belterix.common.support.UrlStrings;
import de.belterix.support.UrlReference;
import de.belterix.util.log.JfpLogger;
import de.belterix.jfp.dialogs.Actions;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

class BrowserLauncher extends UrlStrings
{

    static JfpLogger log = JfpLogger.create(BrowserLauncher.class.getName());

    private static final String WINDOWS_OS = "Windows";
    private static final String RUNDLL = "rundll32";
    private static final String FILE_HANDLER = "url.dll,FileProtocolHandler";
    private static final String NETSCAPE = "netscape";
    private static final String REMOTE_OPEN_URL = "-remote openURL";

    /**
     * Opens the browser
     * 
     * 
     */
    public static void openInBrowser(JfpBean bean, UrlReference params)
    {
        String url = normalizeUrl(params.toUrlPath(bean.urlBase));
        if (false == isFileUrl(url) && false == isHttpUrl(url) && false == hasOtherScheme(url))
        {
            url = "http://" + params.toUrlPath(bean.urlBase);
        }

        log.debug(" No browser launched yet.(DSU-2a)\n" + "Trying to find a browser automatically ...");

        try
        {
            // Only http URLs are opened as URLs. Everything else is treated as a local file path.
            if (isHttpUrl(params.getUrl()))
            {
            	log.error("Drin in der Desktop - Funktion!!");
            	URL aUrl = new URL(params.getUrl());
            	Desktop.getDesktop().browse(aUrl.toURI());
            	
            } else
            {
                File aFile = new File(params.getUrl());
                Desktop.getDesktop().browse(aFile.toURI());
            }
        } catch(IOException e)
        {
            e.printStackTrace();
        } catch(URISyntaxException e)
        {
            e.printStackTrace();
        }
    }//openInBrowser

    /**
     * @return true if the operating system is Windows
     */
    public static boolean isWindows()
    {
        //if user does not match one of the supported OS
        // then return false
        String os = System.getProperty("os.name");
        // os.name may be missing. The prefix test accepts any name starting with "Windows".
        return ((os != null && os.startsWith(WINDOWS_OS))) ? true : false;
    }

    /**
     * Quick helper for changing semantics of an URL-String
     * 
     * @param strIN
     *          given input string
     */
    public static String normalizeUrl(String strIN)
    {
        String strRetVal = strIN;
        // Desktop.browse needs two slashes after "file:" and "http:", so both schemes are
        // rewritten here.
        if (isFileUrl(strRetVal))
        {
            // Problem: Desktop.getDesktop().browse braucht zwingend zwei Schraegstriche
            // file: und zwei slashes
            strRetVal = replaceText(strRetVal, "file:", "file://");
        }
        if (isHttpUrl(strRetVal))
        {
            strRetVal = replaceText
                    (
                    strRetVal,
                    "http:",
                    "http://"
                    );
        }
        return strRetVal;
    }//normalizeUrl

    /**
     * Opens the browser after asking the user and providing suitable actions.
     * 
     */
    public static void showUrlDialog(JfpBean bean, String _url, String target)
    {
        // The dialog gets "file:/" with one slash, unlike the two that normalizeUrl adds.
        String fileUrlPrefix = "file:/";
        String strNormalizedURL = UrlStrings.replaceText(
                _url,
                "file:", fileUrlPrefix);
        Actions aDlg = new Actions (bean.getOwnerFrame(), "", strNormalizedURL);
        bean.center( aDlg, bean.getOwnerFrame());
        // Modal, so setVisible blocks until the dialog is closed.
        aDlg.setModal( true);
        aDlg.setVisible( true);
    }//showUrlDialog

}//BrowserLauncher
