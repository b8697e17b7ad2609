package de.belterix.jfp;

import de.belterix.cirali.core.JfpFileFilter;
import de.belterix.cirali.core.JfpUrlRef;
import de.belterix.cirali.core.KeyEventComplete;
import de.belterix.commons.core.Ct;
import de.belterix.commons.core.Logger;
import de.belterix.commons.genrenderer.Location;
import de.belterix.jfp.dlg.Dlg2Options;
import de.belterix.jfp.exception.JfpExceptionAccessDenied;
import de.belterix.jfp.interfaces.AttrString;
import de.belterix.jfp.interfaces.JfpActionPerformedExInterface;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackContextMenuListener;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackExecuteUICommand;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackFormSave;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackGrabFocus;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackOnFormClose;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackSetUIState;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackShowURL;
import de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromEnvironment;
import de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromURL;
import de.belterix.jfp.interfaces.JfpBeanContainerGetParamsClientInterface;
import de.belterix.jfp.interfaces.JfpDialogServicesInterface;
import de.belterix.jfp.interfaces.JfpEditManagerInterface;
import de.belterix.jfp.interfaces.JfpObjectsReaderWriterInterface;
import de.belterix.jfp.interfaces.JfpReadAttributeString;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.message.MessageRezeptor;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.JfpForm;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URISyntaxException;
import java.net.URL;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

/**
 * Swing panel that displays a JfpForm. It routes focus, save and url display to its container
 * where the container implements the callback, and otherwise uses its own defaults.
 */
public class JfpBean extends JPanel
  implements
    Printable,
    MouseListener,
    MouseMotionListener,
    MouseWheelListener,
    KeyListener,
    MessageRezeptor,
    Scrollable,
    ComponentListener,
    JfpBeanContainerGetParamsClientInterface,
    JfpActionPerformedExInterface,
    JfpDialogServicesInterface,
    JfpBeanContainerDeliverImageFromEnvironment,
    JfpBeanContainerDeliverImageFromURL,
    JfpBeanContainerCallbackOnFormClose,
    JfpBeanContainerCallbackFormSave,
    JfpAWTContainer,
    Serializable,
    JfpBeanContainerCallbackSetUIState,
    JfpBeanContainerCallbackExecuteUICommand,
    JfpBeanContainerCallbackContextMenuListener
{

    /**
     * the logger instance
     */
    static Logger logger = Logger.getLogger (JfpBean.class.getName ());
    /**
     * The bean container. Each callback checks its own interface with instanceof, so a container
     * may implement any subset of them.
     */
    private Object new_container;
    /**
     * our own view port in an enclosing scrollpane for our bean
     */
    JViewport m_Viewport;
    /**
     * the object that contains user defined form objects *all* pages
     */
    JfpForm form;
    /**
     * target page handed over to the deferred page navigation
     */
    private int m_Jump2Pagenum;
    /**
     * remembers the traid of key events to propagta them all together
     */
    private KeyEventComplete m_memorizedLastKeyEvent = new KeyEventComplete ();
    /**
     * our own private context menu
     */
    private JPopupMenu m_ContextMenu;


    public void containerGrabFocus ()
    {
        // Without a container implementing the callback the focus request is only logged and
        // nothing gets focus.
        if (null != new_container && new_container instanceof JfpBeanContainerCallbackGrabFocus)
        {
            ((JfpBeanContainerCallbackGrabFocus) new_container).grabFocus ();
        }
        else {
            logger.debug ("containerGrabFocus - the bean container is not set or does NOT implement "
                    +JfpBeanContainerCallbackGrabFocus.class.getName());
        }
    }

    /**
     * Lets the bean container save the form; falls back to the bean's own
     * formSave () if the container does not implement the callback.
     */
    public int containerFormSave ()
    {
        if (null==new_container)
        {
            logger.error("- containerFormSave - as the bean container is not (yet?) set, the container callback upon '"
                    +JfpBeanContainerCallbackFormSave.class.getName ()
                    +"' is not (yet?) possible.");
        }
        else if (false==(new_container instanceof JfpBeanContainerCallbackFormSave))
        {
            logger.error("- containerFormSave - the bean container :'"
                    +new_container.getClass().getName ()
                    +"' does NOT implement the interface '"
                    +JfpBeanContainerCallbackFormSave.class.getName ()
                    +"'.This container callback gets lost.");
        }
        // The result is the container's formSave () when the callback is implemented. Otherwise
        // the errors above are logged and the bean saves the form itself.
        if (null != new_container && new_container instanceof JfpBeanContainerCallbackFormSave)
        {
            return ((JfpBeanContainerCallbackFormSave) new_container).formSave ();
        }
        return formSave ();
    }

    public void formJump2Page (int _page)
    {
        logger.debug ("executing jump2Page with 0-Based target Page is: " + _page);
        if (null != form)
        {
            // Without a viewport the call returns before the target and focus are touched.
            if (null == m_Viewport)
            {
                logger.note ("jump2Page - the viewport member is null. Can not scroll.");
                return;
            }
            m_Jump2Pagenum = _page;
            // in jedem Fall stellen wir hier den Focus wieder her:
            containerGrabFocus ();
            // The scroll is deferred to the event thread so that it runs after pending layout; the
            // focus request above happens at once.
            Runnable DoPageNavi = new Runnable () {

                public void run ()
                {
                    JViewport vp = m_Viewport;
                    // Reads the field, not the argument, when the queued task finally runs, so if
                    // several jumps are queued before it runs, each task scrolls to the last
                    // requested page. Any target of 0 or below scrolls to the very top.
                    if (m_Jump2Pagenum > 0)
                    {
                        int page = Math.max (0, m_Jump2Pagenum);
                        // Clamps a target beyond the last page to getPageSigma (1), so
                        // formJump2NextPage on the last page stays there.
                        page = Math.min (page, form.getPageSigma (1));
                        Location loc = new Location ();
                        loc.set (0.0, 0.0,
                                form.getWorldSpace_PageWidth_mm (),
                                form.getWorldSpace_PageHeight_mm ()
                                );
                        loc.transformToUser (form.getZoomFactor (), page - 1, form.getWorldSpace_PageHeight_mm ());
                        Rectangle rect = loc.getUserRect ();
                        vp.setViewPosition (new Point (rect.x, rect.y));
                    }
                    else {
                        vp.setViewPosition (new Point (0, 0));
                    }
                    invalidate ();
                    repaint ();
                }
            };
            SwingUtilities.invokeLater (DoPageNavi);
        }
    }

    public int formGetCurrentPage ()
    {
        // Without a form or a viewport the current page is reported as 0.
        if (null == form)
        {
            logger.note ("The form is empty. There are no pages.");
            return 0;
        }
        if (null == m_Viewport)
        {
            logger.note ("The viewport member is null. Thus the current page is unknown.");
            return 0;
        }

        // Default when no page top lies below the view position, meaning the view is within the
        // last page.
        int dRetVal = form.getPageSigma (1);
        if (null != form)
        {
            JViewport vp = m_Viewport;
            Point aPoint = vp.getViewPosition ();
            for (int page = 0; page <= form.getPageSigma (1); page++)
            {
                Location loc = new Location ();
                loc.set (0.0, 0.0, form.getWorldSpace_PageWidth_mm (), form.getWorldSpace_PageHeight_mm ());
                loc.transformToUser (form.getZoomFactor (), page - 1, form.getWorldSpace_PageHeight_mm ());
                Rectangle rect = loc.getUserRect ();
                // The first page whose top lies below the view position means the view is in the
                // preceding page, hence page - 1. A hit at page 0 yields -1.
                if (aPoint.y < rect.y)
                {
                    dRetVal = page - 1;
                    logger.info ("getCurrentPage returning: " + dRetVal);
                    return dRetVal;
                }
            }
        }
        return dRetVal;
    }

    public void formJump2PreviousPage ()
    {
        // From page 0 this asks for page -1, which formJump2Page treats like 0 and scrolls to the
        // top.
        formJump2Page (formGetCurrentPage () - 1);
    }

    public void formJump2NextPage ()
    {
        formJump2Page (formGetCurrentPage () + 1);
    }

    /**
     * launchSpecifiedBrowser
     *
     * @param params - the url reference
     * @param dNumTry - number of the attempt, shown in the log messages
     * @return true if the page was shown
     */
    boolean launchSpecifiedBrowser (JfpUrlRef params, int dNumTry)
    {
        boolean bRetVal = false;
        String strLocalHTMLBrowser = "";
        try {
            // An access error counts as an empty setting and does not abort the attempt.
            strLocalHTMLBrowser = getJfpParamsClientInterface ().getClientParam ("HTMLBROWSER", "");
        } catch (JfpExceptionAccessDenied ex) {
            logger.error ("launchSpecifiedBrowser: - caught an exception");
            logger.error (ex.getMessage ());
            strLocalHTMLBrowser = "";
        }
        // The value "ohne" (any case) selects the internal dialog. This path always reports
        // success without checking the dialog.
        if (strLocalHTMLBrowser.equalsIgnoreCase ("ohne"))
        {
            logger.debug ("as " + getJfpParamsClientInterface ().getFullPath2PropertyFile () + " -> HTMLBROWSER contains:"
                    + strLocalHTMLBrowser + "\nthe webpage will be shown using the internal dialog. (" + dNumTry + "-A)");
            BrowserControl.displayURLInDialog (this, params.getExpandedUrl (form), params.getTarget ());
            return true;
        }
        {
            logger.debug (getJfpParamsClientInterface ().getFullPath2PropertyFile () + " -> HTMLBROWSER contains:"
                    + strLocalHTMLBrowser + "\nthe webpage will be shown using this browser. (" + dNumTry + "-B)");
            // Any other value, including an empty one, is handed to launchApp as the browser to
            // start. The return value is launchApp's result.
            bRetVal = JfpContainerHelper.launchApp (getJfpTempDir (), true, strLocalHTMLBrowser, params.getExpandedUrl (form));
            if (true == bRetVal)
            {
                logger.debug (" Launching Browser succeeded-. (" + dNumTry + "-E)");
            }
            else {
                logger.debug (" Launching Browser failed-. (" + dNumTry + "-E)");
            }
            return bRetVal;
        }
    }

    /**
     * Shows the url, trying the configured browser, the desktop, an automatically
     * found browser and a manually chosen one in turn.
     *
     * @param params - the url reference
     * @param bDoItTheNewWay - false goes straight to BrowserControl.displayURL
     */
    public void defaultShowURL (JfpUrlRef params, boolean bDoItTheNewWay)
    {
        final String strFUNCNAME = "defaultShowURL";

        // Each stage below runs only while this flag is still true. The first stage that succeeds
        // suppresses all later ones, including the final fallback to BrowserControl.displayURL.
        boolean bUrlStillHas2BeLoaded = true;
        if (bDoItTheNewWay)
        {
            String strLocalHTMLBrowser;
            try {
                strLocalHTMLBrowser = getJfpParamsClientInterface ().getClientParam ("HTMLBROWSER", "");
            } catch (JfpExceptionAccessDenied ex) {
                logger.error ("defaultShowURL: - caught an exception");
                logger.error (ex.getMessage ());
                strLocalHTMLBrowser = "";
            }
            if (strLocalHTMLBrowser.length () > 0)
            {
                if (true == launchSpecifiedBrowser (params, 1))
                {
                    logger.debug ("Calling the browser: " + strLocalHTMLBrowser + " suceeded. (DSU-1a)");
                    bUrlStillHas2BeLoaded = false;
                }
                else {
                    logger.debug ("Calling the browser: " + strLocalHTMLBrowser + " failed. (DSU-1b)");
                }
            }
            if (true == bUrlStillHas2BeLoaded)
            {
                logger.debug (" No browser launched yet.(DSU-2a)\nTrying to find a browser automatically ...");
                try {

                    // A url without an http prefix is opened as a local file path. Only an http
                    // url is expanded against the form first.
                    if (!BrowserControl.hasHttpPrefix (params.getUrl ()))
                    {
                        // not an http url: treat it as a local file
                        File aFile = new File (params.getUrl ());
                        Desktop.getDesktop ().browse (aFile.toURI ());
                        bUrlStillHas2BeLoaded = false;
                    }
                    else {
                        URL aUrl = new URL (params.getExpandedUrl (form));
                        Desktop.getDesktop ().browse (aUrl.toURI ());
                        bUrlStillHas2BeLoaded = false;
                    }
                } catch (IOException e) {
                    e.printStackTrace ();
                } catch (URISyntaxException e) {
                    e.printStackTrace ();
                }
            }
            if (true == bUrlStillHas2BeLoaded)
            {
                logger.debug (" No browser launched yet.(DSU-2a)\nTrying to find a browser automatically ...");
                if (Ct.isRunningOnWin32Platform ())
                {
                    // On Win32 the browser path found through the attribute is stored as
                    // HTMLBROWSER, so the next stage can use it. Elsewhere nothing is stored and
                    // that stage finds the old, possibly empty, setting.
                    String strRetVal = getAttribute (AttrString.PATH_2_HTML_BROWSER_EXE);
                    try {
                        getJfpParamsClientInterface ().setClientParam ("HTMLBROWSER", strRetVal, false);
                    } catch (JfpExceptionAccessDenied ex) {
                        logger.error ("defaultShowURL: - caught an exception");
                        logger.error (ex.getMessage ());
                    }
                }
                else {
                    logger.debug ("do_WIN32_JNI_FindExecutable_HTMLBrowser is NOT implemented for Linux/Unix type of operation system.");

                }
            }
            if (true == bUrlStillHas2BeLoaded)
            {
                try {
                    strLocalHTMLBrowser = getJfpParamsClientInterface ().getClientParam ("HTMLBROWSER", "");
                } catch (JfpExceptionAccessDenied ex) {
                    logger.error ("defaultShowURL: - caught an exception");
                    logger.error (ex.getMessage ());
                    strLocalHTMLBrowser = "";
                }
                if (strLocalHTMLBrowser.length () > 0)
                {
                    if (true == launchSpecifiedBrowser (params, 3))
                    {
                        logger.debug ("Calling the browser: " + strLocalHTMLBrowser + " suceeded. (DSU-3a)");
                        bUrlStillHas2BeLoaded = false;
                    }
                    else {
                        logger.debug ("Calling the browser: " + strLocalHTMLBrowser + " failed. (DSU-3b)");
                    }
                }
                else {
                    logger.debug (" Browser could not be found automatically.(DSU-3c)");
                }
            }
            if (true == bUrlStillHas2BeLoaded)
            {
                // The user is asked at most four times. A cancelled file chooser, an unknown
                // dialog result or a failed "ohne" store leads to another round.
                int dRemainingLoopTurns = 4;
                while (dRemainingLoopTurns > 0)
                {
                    dRemainingLoopTurns--;
                    logger.debug (" No browser launched yet. Trying to find a browser manually ... (DSU-4a)");
                    Dlg2Options aDlg = new Dlg2Options (getOwnerFrame (), "Webseite anzeigen",
                            "Die automatische Browsersuche ist fehlgeschlagen-.",
                            "Ich m\u00f6chte den Pfad auf meinen Webbrowser manuell eingeben.",
                            "Auf meinem System ist kein Webbrowser installiert.");
                    center (aDlg, getFrame ());
                    aDlg.setModal (true);
                    aDlg.setVisible (true);
                    switch (aDlg.m_RetVal)
                    {
                        // Returns at once: the url is not shown at all, not even through the
                        // fallback at the end.
                        case 0:
                            return;
                        case 1:
                        {
                            JFileChooser dlg = new JFileChooser ();
                            dlg.setCurrentDirectory (new File (getAttribute (AttrString.JFP_USER_HOME_DIR)));
                            dlg.setFileFilter (JfpFileFilter.allFileExtensions);
                            // 0 is JFileChooser.APPROVE_OPTION. Only a confirmed choice is stored
                            // and ends the loop.
                            if (0 == dlg.showDialog (null, "Angabe des WebBrowserpfades"))
                            {
                                String strResult = dlg.getSelectedFile ().getAbsolutePath ();
                                logger.debug ("manually entered webbrowser path is: " + strResult);
                                try {
                                    getJfpParamsClientInterface ().setClientParam ("HTMLBROWSER", strResult, true);
                                } catch (JfpExceptionAccessDenied ex) {
                                    logger.error ("defaultShowURL: - caught an exception");
                                    logger.error (ex.getMessage ());
                                }
                                dRemainingLoopTurns = 0;

                            }
                            dlg.setVisible (false);
                        }
                        break; // case 1
                        case 2:
                            try {
                                // Storing "ohne" makes the next stage show the page in the
                                // internal dialog.
                                getJfpParamsClientInterface ().setClientParam ("HTMLBROWSER", "ohne", false);
                                dRemainingLoopTurns = 0;
                            } catch (JfpExceptionAccessDenied ex) {
                                logger.error ("defaultShowURL: - caught an exception");
                                logger.error (ex.getMessage ());
                            }
                            break; // case 2
                    }
                }
            }
            if (true == bUrlStillHas2BeLoaded)
            {
                try {
                    // Reread because the dialog loop may have stored a new path or "ohne".
                    strLocalHTMLBrowser = getJfpParamsClientInterface ().getClientParam ("HTMLBROWSER", "");
                } catch (JfpExceptionAccessDenied ex) {
                    logger.error ("defaultShowURL: - caught an exception");
                    logger.error (ex.getMessage ());
                    strLocalHTMLBrowser = "";
                }
                if (strLocalHTMLBrowser.length () > 0)
                {
                    if (true == launchSpecifiedBrowser (params, 5))
                    {
                        logger.debug ("Calling the browser: " + strLocalHTMLBrowser + " suceeded. (DSU-5a)");
                        bUrlStillHas2BeLoaded = false;
                    }
                    else {
                        logger.debug ("Calling the browser: " + strLocalHTMLBrowser + " failed. (DSU-5b)");
                    }
                }
                else {
                    logger.debug ("Our user refused to specify a browser to be used manually. Our user even denied to use the internal Dialog !!!(DSU-5c)");
                }
            }
            if (true == bUrlStillHas2BeLoaded)
            {
                logger.debug ("As our 'new way' to launch the browser failed out last ressort now is to utilize the old way to launch a browser-. (DSU-6)");
            }


        }
        // Reached when bDoItTheNewWay is false or every stage above failed.
        if (true == bUrlStillHas2BeLoaded)
        {
            logger.debug ("about to call BrowserControl.displayURL: -- the 'old fashioned way' to launch a browser-. (DSU-7)");
            BrowserControl.displayURL (JfpBean.this, params);
        }
    }

    void containerShowURL (JfpUrlRef params, boolean bDoItTheNewWay)
    {
        // A container that implements the callback replaces the default handling completely;
        // defaultShowURL is then not called.
        if (null != new_container && new_container instanceof JfpBeanContainerCallbackShowURL)
        {
            ((JfpBeanContainerCallbackShowURL) new_container).showURL (params, bDoItTheNewWay);
        }
        else {
            logger.debug ("containerShowURL - the bean container is not set or does NOT implement "
                    +JfpBeanContainerCallbackShowURL.class.getName());
            defaultShowURL (params, bDoItTheNewWay);
        }
    }

    public void defaultLoadURL (JfpUrlRef params, boolean bDoItTheNewWay)
    {
        logger.debug ("defaultLoadURL(" + params.getUrl () + "," + params.getTarget () + ")");
        String strResultingAbsPath = params.getUrl ();
        String anchor = "";
        // Splits at the first '#'. The anchor keeps the '#', e.g. "docs/a.html#top" gives the path
        // "docs/a.html" and the anchor "#top".
        if (-1 != params.getUrl ().indexOf ('#'))
        {
            strResultingAbsPath = params.getUrl ().substring (0, params.getUrl ().indexOf ('#'));
            anchor = params.getUrl ().substring (params.getUrl ().indexOf ('#'), params.getUrl ().length ());
        }
        logger.debug ("Html-pages path is: " + strResultingAbsPath);
        if (anchor.trim ().length () > 0)
        {
            logger.debug ("anchors's name is: " + anchor);
        }
        if (null != params.getTarget () && params.getTarget ().trim ().length () > 0)
        {
            logger.debug ("loadURL's target name is: " + params.getTarget ());
        }
        // The prefix tests look at the path without the anchor. A url with a file, http or https
        // prefix is passed on unchanged.
        if (BrowserControl.hasFilePrefix (strResultingAbsPath))
        {
            logger.debug ("defaultLoadURL out 1: " + strResultingAbsPath + anchor + "," + params.getTarget ());
            containerShowURL (params, bDoItTheNewWay);
        }
        else if (BrowserControl.hasHttpPrefix (strResultingAbsPath))
        {
            logger.debug ("defaultLoadURL out 2: " + strResultingAbsPath + anchor + "," + params.getTarget ());
            containerShowURL (params, bDoItTheNewWay);
        }
        else if (BrowserControl.hasHttpsPrefix (strResultingAbsPath))
        {
            logger.debug ("defaultLoadURL out 2b: " + strResultingAbsPath + anchor + "," + params.getTarget ());
            containerShowURL (params, bDoItTheNewWay);
        }
        else {
            // A relative path is resolved against the process working directory.
            File aFile = new File (strResultingAbsPath);
            if (aFile.exists ())
            {
                params = params.valueWithNewUrl ("file://" + strResultingAbsPath + anchor);
                logger.debug ("defaultLoadURL out 3: " + params.getUrl () + "," + params.getTarget ());
                containerShowURL (params, bDoItTheNewWay);
            }
            else {
                logger.debug ("as the file: " + strResultingAbsPath + " does not exist we assume a web located url-.");
                params = params.valueWithNewUrl ("http://" + strResultingAbsPath + anchor);
                logger.debug ("defaultLoadURL out 4: " + params.getUrl () + "," + params.getTarget ());
                containerShowURL (params, bDoItTheNewWay);
            }
        }

    }

    public void setContextMenu (JPopupMenu newValue)
    {
        m_ContextMenu = newValue;
    }

    /**
     * @return the context menu, or null while the bean is in edit mode
     */
    public JPopupMenu getContextMenu ()
    {
        // Suppresses the context menu while editing; the stored menu is kept for later.
        if (isInEditMode ())
        {
            return null;
        }
        return m_ContextMenu;
    }


    /**
     * Dispatches the action named in the ACTION attribute of the originating
     * element: showing a document or web page, or loading a form.
     */
    public void actionPerformedEx (ActionEvent e, JfpReadAttributeString params)
    {
        // A missing params argument is a programming error: it is logged and rethrown as
        // NullPointerException.
        if (null == params)
        {
            String strErrorTxt = "JfpBean::actionPerformedEx - Programmiererfehler der JfpReadAttribute-Parameter ist nicht gesetzt!";
            logger.error ("JfpBean::actionPerformedEx - Programmiererfehler der JfpReadAttribute-Parameter ist nicht gesetzt!");
            throw new NullPointerException ("JfpBean::actionPerformedEx - Programmiererfehler der JfpReadAttribute-Parameter ist nicht gesetzt!");
        }
        // Every action name is compared separately and without regard to case. An action that
        // matches none of them does nothing.
        if (params.getAttribute (AttrString.ACTION).equalsIgnoreCase ("ZeigeDokumentAbsolut"))
        {
            new MessageForm (65, params.getAttribute (AttrString.PARAM1), form);
        }
        if (params.getAttribute (AttrString.ACTION).equalsIgnoreCase ("ZeigeDokumentRelativ"))
        {
            new MessageForm (64, params.getAttribute (AttrString.PARAM1), form);
        }
        if (params.getAttribute (AttrString.ACTION).equalsIgnoreCase ("WebSeiteAbsolut"))
        {
            new MessageForm (56, params.getAttribute (AttrString.PARAM1), form);
        }
        if (params.getAttribute (AttrString.ACTION).equalsIgnoreCase ("WebSeiteRelativ"))
        {
            new MessageForm (55, params.getAttribute (AttrString.PARAM1), form);
        }
        if (params.getAttribute (AttrString.ACTION).equalsIgnoreCase ("FormularLadenAbsolut"))
        {
            formLoadFromFile (params.getAttribute (AttrString.PARAM1));
        }
        if (params.getAttribute (AttrString.ACTION).equalsIgnoreCase ("FormularLadenRelativ"))
        {
            // A relative form path is joined to the base directory with "/".
            formLoadFromFile (getAttribute (AttrString.JFP_BASE_DIR) + "/" + params.getAttribute (AttrString.PARAM1));
        }
    }

    public void formInsertMemo ()
    {
        // Does nothing while no form is loaded.
        if (null != form)
        {
            form.startUserEditsMemo (JfpObjectsReaderWriterInterface.strINFO, 2);
        }
    }

    public void formInsertTextarea ()
    {
        // Does nothing while no form is loaded.
        if (null != form)
        {
            form.startUserPositionedFormObject (JfpObjectsReaderWriterInterface.strTEXTAREA, 1);
        }
    }

    /**
     * Allows dispatching 'escape-key'
     */
    public void keyPressed (KeyEvent e)
    {
        // Kept so that the press can be replayed together with the release.
        m_memorizedLastKeyEvent.keyPressed = e;
        logger.info ("e: " + e);
        // ESC ends the edit mode, if an edit manager is available.
        if (KeyEvent.VK_ESCAPE == e.getKeyCode ())
        {
            logger.debug ("ESC Key pressed");
            JfpEditManagerInterface aIF = formGetEditManagerInterface ();
            if (null != aIF)
            {
                aIF.endEditMode ();
            }
        }
    }

    /**
     * Memorizes the typed key event.
     */
    public void keyTyped (KeyEvent e)
    {
        m_memorizedLastKeyEvent.keyTyped = e;
    }

    /**
     * Would propagate the memorized key events to the first focusable form object.
     */
    public void keyReleased (KeyEvent e)
    {
        Component firstFocusableFormObject = null;
        if (null != firstFocusableFormObject)
        {
            m_memorizedLastKeyEvent.keyReleased = e;
            // Replays the memorized key codes through a Robot on the event thread: the press and
            // the release only. The typed event is held but not replayed.
            class propagateKeyEventThread implements Runnable
            {

                KeyEventComplete allThreeKeyEvents;

                public propagateKeyEventThread (KeyEventComplete allThreeKeyEvents)
                {
                    this.allThreeKeyEvents = allThreeKeyEvents;
                }

                public void run ()
                {
                    Robot robot;
                    try {
                        logger.note ("propagation of keyEvent");
                        robot = new Robot ();
                        robot.keyPress (allThreeKeyEvents.keyPressed.getKeyCode ());
                        robot.keyRelease (allThreeKeyEvents.keyReleased.getKeyCode ());
                    } catch (AWTException e) {
                        e.printStackTrace ();
                    }
                }
            }
            SwingUtilities.invokeLater (new propagateKeyEventThread (m_memorizedLastKeyEvent));
        }
        else {
            logger.debug ("could not enter focus propagation of keyEvent BLOCK");
            if (null == firstFocusableFormObject)
            {
                logger.note ("firstFocusableFormObject is null");
            }
        }

    }


}
