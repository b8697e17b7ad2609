package de.belterix.jfp;

import de.belterix.cirali.core.JfpUrlHelper;
import de.belterix.support.UrlReference;
import de.belterix.util.DebugLog;
import de.belterix.jfp.dlg.DlgHtmlBrowser;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

class BrowserLauncher extends JfpUrlHelper
{

    static DebugLog log = DebugLog.create(BrowserLauncher.class.getName());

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
        String url = normalizeUrl(params.getExpandedUrl(bean.form));
        if (false == hasFilePrefix(url) && false == hasHttpPrefix(url) && false == hasHttpsPrefix(url))
        {
            url = "http://" + url;
        }

        log.debug(" No browser launched yet.(DSU-2a)\n" + "Trying to find a browser automatically ...");

        try
        {
            // http URLs and file URLs are both opened from the normalized address.
            if (hasHttpOrHttpsPrefix(url))
            {
            	log.error("Drin in der Desktop - Funktion!!");
            	URL aUrl = new URL(url);
            	Desktop.getDesktop().browse(aUrl.toURI());
            	
            } else
            {
                URL aFileUrl = new URL(url);
                Desktop.getDesktop().browse(aFileUrl.toURI());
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
        if (hasFilePrefix(strRetVal))
        {
            // Problem: Desktop.getDesktop().browse braucht zwingend zwei Schraegstriche
            // file: und zwei slashes
            strRetVal = normalizeURLPrefix(strRetVal, "file:", "file://");
        }
        if (hasHttpOrHttpsPrefix(strRetVal))
        {
            strRetVal = normalizeURLPrefix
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
        String strNormalizedURL = JfpUrlHelper.normalizeURLPrefix(
                _url,
                "file:", fileUrlPrefix);
        DlgHtmlBrowser aDlg = new DlgHtmlBrowser (bean.getOwnerFrame(), "", strNormalizedURL);
        bean.center( aDlg, bean.getOwnerFrame());
        // Modal, so setVisible blocks until the dialog is closed.
        aDlg.setModal( true);
        aDlg.setVisible( true);
    }//showUrlDialog

}//BrowserLauncher
