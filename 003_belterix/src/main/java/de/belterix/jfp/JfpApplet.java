/*
 * Hosts one JfpBean in a Swing applet and links it to the browser. init reads the HTML parameters
 * and the client parameter file, and may send the user to an install page for the crypto
 * extension. start builds, on the event thread, a split pane with the toolbar on top and a scroll
 * pane holding the bean below. stop and destroy cancel the status timer and tear the bean down.
 * getJfpBean and getJScrollPane create each other lazily, so init must have set jfpReadParams
 * first. The applet answers the bean's container callbacks for status, titles, URLs, images, menus
 * and zoom, and queues UI requests from other threads onto the event thread.
 */
package de.belterix.jfp;

import de.belterix.cirali.core.JfpCt;
import de.belterix.cirali.core.JfpFileSystem;
import de.belterix.cirali.core.JfpLogger;
import de.belterix.cirali.core.JfpUrlHelper;
import de.belterix.cirali.core.JfpUrlRef;
import de.belterix.commons.core.Ct;
import de.belterix.commons.core.VMVersion;
import de.belterix.ejector.JfpEjectorInterface;
import de.belterix.ejector.JfpEjectorOSCIProxy;
import de.belterix.ejector.JfpGetOSCIEjectorInterface;
import de.belterix.jfp.interfaces.AttrDouble;
import de.belterix.jfp.interfaces.JfpActionPerformedExInterface;
import de.belterix.jfp.interfaces.JfpAppletContext;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackExecuteUICommand;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackGrabFocus;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackOnBeanInit;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackSetUIState;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackShowStatus;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackShowURL;
import de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromEnvironment;
import de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromURL;
import de.belterix.jfp.interfaces.JfpBeanContainerGetParamsClientInterface;
import de.belterix.jfp.interfaces.JfpBeanContainerInterface;
import de.belterix.jfp.interfaces.JfpBeanProperty;
import de.belterix.jfp.interfaces.JfpBeanPropertyVetoable;
import de.belterix.jfp.interfaces.JfpFindExecutableInterface;
import de.belterix.jfp.interfaces.JfpLoggerInterface;
import de.belterix.jfp.interfaces.JfpParamsClientInterface;
import de.belterix.jfp.interfaces.JfpReadAttributeString;
import de.belterix.jfp.interfaces.JfpZoomSliderInterface;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.Cipher;
import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

/** The JfpBean hosted in an applet.
 *
 *
 */

@SuppressWarnings("serial")
public class JfpApplet extends JApplet
                       implements JfpBeanContainerInterface, JfpBeanContainerCallbackShowURL
                        , JfpBeanContainerCallbackGrabFocus
                        , JfpBeanContainerCallbackShowStatus, JfpBeanContainerCallbackOnBeanInit, ActionListener, JfpActionPerformedExInterface
                        , JfpGetOSCIEjectorInterface, JfpBeanContainerGetParamsClientInterface, JfpZoomSliderInterface, JfpFindExecutableInterface
                        , JfpAppletContext, JfpBeanContainerDeliverImageFromURL, JfpBeanContainerDeliverImageFromEnvironment
                        , PropertyChangeListener, VetoableChangeListener
                        , JfpBeanContainerCallbackSetUIState, JfpBeanContainerCallbackExecuteUICommand
{

    /** Logger - Object for JfpApplet - general logging issues */
    static JfpLoggerInterface logger = JfpLogger.getInstance(JfpApplet.class.getName());
    /**
     * Passed to the bean as its container name and used as the prefix of the title shown in the
     * status bar.
     */
    static final String strContainerName  = "JFP-Applet";

    /** Label showing the VM version warning */
    protected Label label;
    /** HTML - Parameter for the applet model */
    protected JfpParamsServer jfpReadParams;

    /**
     * Created lazily by getJfpBean and torn down in destroy.
     */
    protected JfpBean m_aJfpBean;
    private JfpContainerHelper m_aContainerHelper;

    /**
     * Volatile because the setUIState runnable polls it to learn whether the toolbar has been
     * built yet.
     */
    private volatile JToolBar m_jToolbar;
    protected JSplitPane jSplitPane;
    protected JSplitPane jBeanSplitPane;
    /**
     * Holds the bean as its view and shows the zoom slider as its column header.
     */
    protected JfpScrollPane jScrollPane;
    private JSlider m_ZoomSlider;
    /**
     * Built in init from a file in the user's home dir. It stays null if init returned early.
     */
    private JfpParamsClient m_ClientParams;
    private String m_strLocalDirWithWritePermission;
    protected JScrollBar jZoomScroller;

    /**
     * Daemon timer that re-shows the last status message. It is cancelled and nulled in stop, so
     * the next start schedules a fresh one.
     */
    private Timer m_showStatus_Timer;
    /**
     * Written by every showStatus call, including setTitle, and read by the timer task.
     */
    private String _lastStatusMsg;
    /**
     * Delay before the first repeat and period between repeats, both in milliseconds, as
     * java.util.Timer expects.
     */
    private long   m_showStatus_Timer_Delay  = 1000;
    private long   m_showStatus_Timer_Period = 1000;

    /** The Task to update the status.
     */
    class DecoupledFormEjectTask extends TimerTask {
        /**
         * Receives the showStatus calls. The message itself is read from the enclosing applet's
         * field.
         */
        JfpApplet aJfpApplet;

        public DecoupledFormEjectTask(JfpApplet aJfpApplet) {
            super();
            this.aJfpApplet = aJfpApplet;
        }

        /**
         * Runs on the timer's background thread, not the event thread. It re-shows whatever
         * message was set last, so a status shown once is repeated every second.
         */
        public void run() {
            aJfpApplet.showStatus(JfpApplet.this._lastStatusMsg);
        }
    }
	
	/**
	 * Returns null until the scroll pane exists. Unlike getJScrollPane, it never creates the pane.
	 */
	public JViewport getViewPort() {
		JViewport vp = null;
		if (null != jScrollPane) {
			vp  = jScrollPane.getViewport();
		}
		return vp;
	}

	protected void welcome()
    {
        logger.note("Welcome to the JfpApplet ");
    }

    /** init the object of class JfpApplet
    */
    public void init()
    {
        // If the JVM check fails, init returns before jfpReadParams is set. start and getJfpBean
        // then have no parameters, and start returns at once.
        this.welcome();
        if( false==JfpBean.isJVM_Sufficient() ) return;
        this.showStatus("Reading HTML parameters");
        if( null == this.jfpReadParams ) {
            this.jfpReadParams = new JfpParamsServer(this);
        }

        // The client parameter path is the user home dir with a trailing slash ensured plus a
        // fixed file name. For example, a home dir "/home/u" becomes "/home/u/" followed by that
        // name.
        m_ClientParams = new JfpParamsClient(JfpCt.addSlashAtEndIfNeeded(this.jfpReadParams.getJFP_USER_HOME_DIR()) + BCDefiner.strFileNameClientParams, this.jfpReadParams.isDebug(), this.jfpReadParams.isInfo());
        // A failure while updating logging modes or setting the system look and feel is only
        // logged, and init goes on. The look and feel is changed only on Win32.
        try {
            m_ClientParams.updateLoggingModes();
            if (Ct.isRunningOnWin32Platform()) {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        // The prompt appears only when the parameters ask for the crypto check and the check
        // fails. An empty configured text falls back to the built-in message. After the modal
        // dialog closes, the configured install page opens in the desktop browser.
        if (true == this.jfpReadParams.checkCryptoExt())
        {
        	String mboxText = "";
        	if (false == checkforcrypto())
        	{
        		mboxText = this.jfpReadParams.getCryptoExtText();
        		if (mboxText.length() == 0)
        			mboxText = "Leider ist die kryptographische Erweiterung für Java nicht installiert.\r\n" +
        			           "Sie werden nun auf eine Webseite mit einer Installationsanleitung umgeleitet.";

        		JOptionPane aJOptionPane = new JOptionPane(mboxText, JOptionPane.PLAIN_MESSAGE);
        		aJOptionPane.createDialog(null, "Kryptographische Erweiterung in Java").setVisible(true);

        		// A bad URI or a failed browse call is only logged. The applet keeps running
        		// without the extension.
        		try {
        			URI uri = new URI(this.jfpReadParams.getCryptoExtWeb());
        			Desktop.getDesktop().browse(uri);
        		} catch (URISyntaxException e) {
        			logger.error(e);
        		} catch (IOException e) {
        			logger.error(e);
        		}
        	}
        }
    } // init

    public boolean checkforcrypto()
    {
    	try {
			// The result is true only if both AES and RSA allow keys of at least 2048 bits. Under
			// the unlimited policy Java reports Integer.MAX_VALUE for both. Under the limited
			// policy AES reports 128, so the result is false. An unknown algorithm is logged and
			// also gives false.
			int AESkey = Cipher.getMaxAllowedKeyLength("AES");
			int RSAkey = Cipher.getMaxAllowedKeyLength("RSA");

			if ((AESkey < 2048) || (RSAkey < 2048))
			{
				return false;
			}
			else
			{
				return true;
			}
		} catch (NoSuchAlgorithmException e) {
			logger.error(e);
		}
		return false;

    }

    public void showStatus(String msg)
    {
    	// The message is stored after it is shown, so the status timer can repeat it.
    	super.showStatus(msg);
    	_lastStatusMsg = msg;
    }

    public void start()
    {
        // The browser calls start on its applet thread. The bean is built and the form loaded on
        // the event thread, as Swing asks: a newer form version that loading the form posts with
        // invokeLater is then loaded after that load has finished.
        if( !SwingUtilities.isEventDispatchThread() ) {
            try {
                SwingUtilities.invokeAndWait(this::start);
            } catch (Exception e) {
                logger.error(e);
            }
            return;
        }
        logger.debug("start()");

        // Without parameters from init nothing is built, so the bean and the timer stay absent.
        if( null == this.jfpReadParams ) return;
        // Layout aufbauen ...
        this.setContentPane(this.getJSplitPane(this.jfpReadParams.getToolbarheight()));


        // The size comes from the HTML width and height parameters.
        this.setSize(this.jfpReadParams.getWidth(), this.jfpReadParams.getHeight());
        this.setBackground(Color.white);

        // The warning label is added only on very old VMs. stop removes it under the same test.
        if( VMVersion.isVM_Version_Lower_1_4_0_00() ) {
            this.label = new Label("Es wird eine Java VM der Version 1.4 oder höher benötigt. Sie verwenden im Moment eine Java VM der Version: '"+System.getProperty("java.version", "Unbekannt")+"'");
            this.getContentPane().add(this.label);
        }

        if( !this.isVisible() ) this.setVisible(true);
        this.requestFocus();
        this.requestFocusInWindow();
        this.requestFocus();
        logger.info("about to call assignInitalFocus()");
        // getJSplitPane in start has already created the bean, so this call returns the existing
        // one.
        this.getJfpBean().assignInitalFocus();

        // The timer is created only once per start/stop cycle, so repeated start calls do not
        // stack tasks.
        if( null == this.m_showStatus_Timer ) {
            this.m_showStatus_Timer = new java.util.Timer(true);
            this.m_showStatus_Timer.schedule( new DecoupledFormEjectTask(this), this.m_showStatus_Timer_Delay, this.m_showStatus_Timer_Period); // fDelay, fPeriod
        }
    } // start

    public void stop()
    {
        logger.debug("stop()");
        // This mirrors start, which added the label only under this same VM test.
        if( VMVersion.isVM_Version_Lower_1_4_0_00() ) {
            this.remove(this.label);
        }

        // A cancelled java.util.Timer cannot be rescheduled, so the field is cleared to let start
        // build a new one.
        if( null != this.m_showStatus_Timer ) this.m_showStatus_Timer.cancel();
        this.m_showStatus_Timer = null;
    }

    public void destroy()
    {
        logger.debug("destroy()");
        // On old VMs destroy returns here, before the bean and the helper are torn down.
        if( VMVersion.isVM_Version_Lower_1_4_0_00() ) return;
        // The bean is null if init or start returned early, so destruct is skipped.
        if( null != this.m_aJfpBean ) {
            this.m_aJfpBean.destruct();
        }
        JfpContainerHelper.destruct();
    }

    /** getDefParameter - get the HTML-Parameter or the default value
    *
    * @param strParam parameter name in html - file
    * @param defaultValue default value
    */
    public String getDefParameter(String strParam, String defaultValue)
    {
        // A missing parameter, or any exception from getParameter, yields defaultValue. The
        // exception case is logged.
        String retVal = defaultValue;
        try
        {
            String rc = this.getParameter(strParam);
            retVal = (null == rc) ? defaultValue : rc;
        }
        catch (Exception ex)
        {
            logger.error("Caught the following exception while reading the int parameter '" + strParam +"' : " + ex);
            retVal = defaultValue;
        }
        return retVal;
    }

    /** getDefParameter - get the HTML-Parameter or the default value
    *
    * @param strParam parameter name in html - file
    * @param defaultValue default value
    */
    public int getDefParameter(String strParam, int defaultValue)
    {
        // Text that does not parse, such as "abc", throws NumberFormatException. It is logged and
        // defaultValue is returned. A missing parameter returns defaultValue silently.
        int retVal = defaultValue;
        try
        {
            String rc = this.getParameter(strParam);
            retVal = (null == rc) ? defaultValue : Integer.parseInt(rc);
        }
        catch (Exception ex)
        {
            logger.error("Caught the following exception while reading the int parameter '" + strParam +"' : " + ex);
            retVal = defaultValue;
        }
        return retVal;
    }

    /** getDefParameter - get the HTML-Parameter or the default value
    *
    * @param strParam parameter name in html - file
    * @param defaultValue default value
    */

    public boolean getDefParameter(String strParam, boolean defaultValue)
    {
        // Present text goes to Ct.resolveBool together with the default. A missing parameter or
        // any exception returns defaultValue.
        boolean retVal = defaultValue;
        try
        {
            String rc = this.getParameter(strParam);
            retVal = (null == rc) ? defaultValue : Ct.resolveBool(rc, defaultValue);
        }
        catch (Exception ex)
        {
            logger.error("Caught the following exception while reading the int parameter '" + strParam +"' : " + ex);
            retVal = defaultValue;
        }
        return retVal;
    } // getDefParameter

    /** This method initializes jSplitPane	
     * 	
     * @return javax.swing.JSplitPane	
     */    
    protected JSplitPane getJSplitPane(int toolbarheight) {
        // The pane is assigned and its divider set before the toolbar is requested. Requesting the
        // toolbar creates the bean, and getJfpBean calls back into this method and reads the
        // divider location to size the bean.
        if (jSplitPane == null) {
            jSplitPane = new JSplitPane();
            jSplitPane.setDividerLocation( toolbarheight );
            jSplitPane.setTopComponent(this.getJToolbar());
            jSplitPane.setBottomComponent( this.getJScrollPane() );
            jSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT); 
            jSplitPane.setBackground(Color.white);
            jSplitPane.setDividerSize(0);
            jSplitPane.setOneTouchExpandable(false);
        }
        return jSplitPane;
    }

    /**
    * Get the JfpBean, creating and configuring it on first use.
    *
    */
    public JfpBean getJfpBean()
    {
        // The bean is stored in the field before any call below. getJScrollPane, getJSplitPane and
        // regenMenuBar all call getJfpBean again, and those nested calls must return this instance
        // instead of building another.
        if( null == this.m_aJfpBean ) {
            JfpBean aJfpBean = JfpBean.getInstance(this);
            m_aJfpBean    = aJfpBean;
            aJfpBean.setContainerEx(this);
            // This may be the call that creates the scroll pane, with this bean as its view.
            aJfpBean.setViewport(this.getJScrollPane().getViewport());
            JfpContainerHelper.initBeanAttributes(this.m_aJfpBean, this.jfpReadParams);
            aJfpBean.setContainerName(JfpApplet.strContainerName);
            aJfpBean.setAppletMode(true);
            aJfpBean.setPath2UserPrefPDFReaderExe(JfpContainerHelper.getUserPreferredAcrobatReaderPath(m_ClientParams));
            aJfpBean.setPath2PDFReaderExe(this.getAcrobatReaderPath());
            // The height is what remains below the toolbar. For example, a height of 600, a
            // divider at 40 and a divider size of 0 give 560.
            aJfpBean.setPreferredSize(new Dimension(this.jfpReadParams.getWidth(), this.jfpReadParams.getHeight()
                                                                                  - (this.getJSplitPane(this.jfpReadParams.getToolbarheight()).getDividerLocation() 
                                                                                  + this.getJSplitPane(this.jfpReadParams.getToolbarheight()).getDividerSize()
                                                                                    ) ));
            aJfpBean.setBorder(BorderFactory.createLineBorder(Color.gray, 0));
            aJfpBean.setBackground(Color.white);
            aJfpBean.addPropertyChangeListener(this);
            aJfpBean.addVetoableChangeListener(this);
            // The field is already set, so this returns the same bean.
            this.getJfpBean().initBeanContainerProxy();
            aJfpBean.dumpProperties();
            // This runs last, so the menu bar is built from a fully configured bean.
            this.regenMenuBar();
        }
        return this.m_aJfpBean;
    }

    /** Get a ContainerHelper Object
    *
    */
    public JfpContainerHelper getContainerHelper()
    {
        // Created once and reused for menus, toolbars, context menus and focus handling.
        if (null == this.m_aContainerHelper) {
            this.m_aContainerHelper = new JfpContainerHelper();
        }
        return this.m_aContainerHelper;
    }

    /** Get the path to the acrobat reader executable.
    *
    */
    public String getAcrobatReaderPath() 
    {
        String strRetVal = "";
        // The guessed path is used if that file exists. Otherwise the reader is searched for,
        // starting from the Java temp dir.
        strRetVal = JfpContainerHelper.guessAcrobatReaderPath();

        if( false == JfpFileSystem.bFileExists(strRetVal) ) {
            strRetVal = JfpContainerHelper.findAcrobatReaderPath(this.jfpReadParams.getJAVA_IO_TEMPDIR(), true, true);
        }
        return strRetVal;
    }

    /** Get the scroll pane holding the JfpBean, creating it on first use.
    *
    */
    protected JfpScrollPane getJScrollPane() {
        if (this.jScrollPane == null)
        {
            // The scroll bars are always shown. getJfpBean returns the bean already stored when
            // called from inside getJfpBean.
            this.jScrollPane = new JfpScrollPane(this.getJfpBean(), ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
            JfpApplicationMainFrame.adaptBeanContext(this, this.jScrollPane, this.getJfpBean());
            // The zoom slider is shown only when the parameters ask for it.
            if( this.jfpReadParams.isZoomSlider() )                
                showZoomslider();
        }
        return this.jScrollPane;
    }

    /** java.awt.event.ActionListener
    *
    */
    public void actionPerformed(ActionEvent e)
    {
        // The check-box items set visibility from their own selected state. Each matched command
        // returns, so only unmatched commands reach the helper.
        if (e.getActionCommand().equals("Menubalken sichtbar") && e.getSource() instanceof javax.swing.JCheckBoxMenuItem)
        {
            JMenuBar mb = this.getJMenuBar();
            if (null != mb) mb.setVisible(((JCheckBoxMenuItem)e.getSource()).isSelected());
            return;
        }

        if (e.getActionCommand().equals("Werkzeugleiste sichtbar") && e.getSource() instanceof javax.swing.JCheckBoxMenuItem)
        {
            // Showing the toolbar also resets the divider to the configured height. Hiding it only
            // makes it invisible and leaves the divider where it is.
            if ( true == ((JCheckBoxMenuItem)e.getSource()).isSelected())
                this.showToolbar(this.jfpReadParams.getToolbarheight());
            else
                this.getJToolbar().setVisible(false);
            return;
        }


        if (e.getActionCommand().equals("Menubalken einblenden"))
        {
            JMenuBar mb = this.getJMenuBar();
            // A null menu bar makes these commands do nothing.
            if (null != mb) mb.setVisible(true);
            return;
        }

        if (e.getActionCommand().equals("Menubalken ausblenden"))
        {
            JMenuBar mb = this.getJMenuBar();
            if (null != mb) mb.setVisible(false);
            return;
        }

        if (e.getActionCommand().equals("Werkzeugleiste einblenden"))
        {
            this.showToolbar(this.jfpReadParams.getToolbarheight());
            return;
        }

        if (e.getActionCommand().equals("Werkzeugleiste ausblenden"))
        {
            this.getJToolbar().setVisible(false);
            return;
        }

        // Every other command goes to the shared helper together with the bean.
        JfpContainerHelper.actionPerformed(e, this.getJfpBean());
        return;
    } // actionPerformed

    /** Forward an extended action event to the JfpBean.
    *
    * @param e The ActionEvent
    * @param params Additional attributes for handling the event.
    */
    public void actionPerformedEx(ActionEvent e, JfpReadAttributeString params) 
    {
        // getJfpBean creates the bean if it does not exist yet.
        this.getJfpBean().actionPerformedEx(e, params);
    }

    public boolean sysCallbackOnBeanInit(JfpBean bean)
    {
    	// Set focus order to container order
    	this.setFocusTraversalPolicy(new JfpContainerOrderFocusTraversalPolicy());
    	// The container-order focus policy and the focus cycle root make Tab move through the
    	// components in the order they were added.
    	this.setFocusCycleRoot(true);
    	
        // The context menu comes from the helper's defaults. The result is always true.
        bean.setContextMenu(this.getContainerHelper().getDefaultContextMenu(bean, this, Boolean.TRUE, Boolean.TRUE));
        return true;
    }

    /** This method is used to change the Title. In the applet the text is shown
    * in the status bar.
    *
    * @param theNewTitleText The new Title.
    */
    public void setTitle(String theNewTitleText)
    {
        // The title goes to the status bar, so the status timer keeps repeating it.
        this.showStatus(theNewTitleText);
    }

    /** This method loads a URL. If called this method for the Applet-Browser-Version always
    * loads a Web URL.
    *
    * @param params url, target
    */
    public void execValiWebSeiteAbsolut(JfpUrlRef params)
    {
        // The second argument is always true here.
        this.getJfpBean().defaultLoadURL(params, true);
    }

    /** Execute a string as 'Mailto'.
    *
    *
    * @param strExecString Execute this string.
    */
    public void execMailto(String strExecString) 
    {
        // Only logs the request and shows the user a message. No mail client is started.
        logger.debug("Mail\u00d6ffnen('"+strExecString+"') ist noch nicht implementiert-.");
        this.getJfpBean().showMessage("\u00d6ffnen des Mailclients", "<html><P><font color=blue>Die Funktion 'Mail\u00d6ffnen("+strExecString+")' ist <b>noch nicht implementiert</b>.</P></html>");
    }

    public void grabFocus()
    {
        // Focus handling is left to the helper's default behaviour.
        this.getContainerHelper().defaultBehaviourgrabFocus();
    }
    
    /** Get the Default - Toolbar - Object.
    * @return Default Toolbar - Object - javax.swing.JToolBar
    */
    private JToolBar getJToolbar()
    {
        // The first call also creates the bean, since the bean is passed to the helper twice.
        if (null == this.m_jToolbar)
            this.m_jToolbar = this.getContainerHelper().getDefaultToolbar(this.getJfpBean(), this, this.getJfpBean(), Color.white, BorderFactory.createRaisedBevelBorder());
        return this.m_jToolbar;
    }

    /**  Show the toolbar (if present)
    *
    * @param toolbarheight Sets the Toolbar - Height
    */
    public void showToolbar(int toolbarheight)
    {
        // jSplitPane must already exist, which start ensures. Before that, this throws a
        // NullPointerException.
        this.getJToolbar().setVisible(true);
        this.jSplitPane.setDividerLocation(toolbarheight);
    }


    /**  Make redirects
    *
    * @param params Url and Target for this call
    * @param bDoItTheNewWay Use the New Way for browsing
    */

    public void showURL(JfpUrlRef params, boolean bDoItTheNewWay)
    {
        // Both arguments go to the bean unchanged.
        this.getJfpBean().defaultShowURL(params, bDoItTheNewWay);
    }

    /** The Container is responsible for Container - Options.
    *  Inside this method all Container - Attributes are read out.
    *
    *
    * @param key The identifier for the Attribute
    * @param def A consistent return value.
    *
    * @return The answer
    */
    public String getContainerOption(String key, String def)
    {
        // bFound is never set, so every key is reported as unknown and def is returned unchanged.
        String strRetVal = def;
        boolean bFound   = false;

        if (bFound)
            logger.debug_once("getContainerOption String - key: " + key + " value: " + strRetVal);
        else
            logger.debug_once("getContainerOption String - unknown key: " + key);

        return strRetVal;
    }

    /** Get an Interger - Param.
    * @see getContainerOption( key, Param)
    */
    public int getContainerOption(String key, int def)
    {
        // As with the String variant, this always returns def.
        int dRetVal    = def;
        boolean bFound   = false;

        if( bFound )
            logger.debug_once("getContainerOption int - key: " + key + " value: " + dRetVal);
        else
            logger.debug_once("getContainerOption int - unknown key: " + key);
        return dRetVal;
     }

    /** Get an double - Param.
    * @see getContainerOption( key, Param);
    */
    public double getContainerOption(String key, double def)
    {
        // As with the String variant, this always returns def.
        double dRetVal    = def;
        boolean bFound   = false;

        if( bFound )
            logger.debug_once("getContainerOption double - key: " + key + " value: " + dRetVal);
        else
            logger.debug_once("getContainerOption double - unknown key: " + key);
        return dRetVal;
    }

    /* Get the client parameters.
    * @see de.belterix.jfp.interfaces.JfpBeanContainerInterface
    */
    public JfpParamsClientInterface getJfpParamsClientInterface()
    {
        // Null if init returned before building the client parameters.
        return m_ClientParams;
    }

    public JfpEjectorInterface getOSCI_Ejector()
    {
        // The ejector comes from a static accessor on the proxy and does not depend on this
        // applet's state.
        return JfpEjectorOSCIProxy.getJfpEjectorInterface();
    }

    public void hideZoomslider()
    {
        // Removing the column header view hides the slider without destroying it.
        this.getJScrollPane().setColumnHeaderView(null);
    }

    public boolean isSliderVisible()
    {
        // True only when the slider instance itself is the scroll pane's column header view. Note
        // that calling this creates the slider and the scroll pane if they are missing.
        boolean bRetVal = false;
        if (    null != this.getSlider()
             && null != this.getJScrollPane()
             && null !=  this.getJScrollPane().getColumnHeader()
             && null !=  this.getJScrollPane().getColumnHeader().getView()
             &&  this.getSlider() == this.getJScrollPane().getColumnHeader().getView()
           )
            bRetVal = true;
        return bRetVal;
    }

    public void showZoomslider()
    {
        // The slider is created on first use.
        this.getJScrollPane().setColumnHeaderView(this.getSlider());
    }

    public JSlider getSlider()
    {
        if (null == this.m_ZoomSlider)
        {
            // The range runs from 25 to 500 percent and starts at 100, which is a zoom factor of
            // 1.0.
            this.m_ZoomSlider = new JSlider(JSlider.HORIZONTAL, 25, 500, 100)
            {
                public String getToolTipText(MouseEvent e)
                {
                    // The tooltip shows the current value, for example "150 %".
                    return "" + JfpApplet.this.m_ZoomSlider.getValue() + " %";
                }
            };

            this.m_ZoomSlider.setPaintLabels(true);
            // Setting a non-null tooltip registers the slider with the tooltip manager, so the
            // overridden getToolTipText is used.
            this.m_ZoomSlider.setToolTipText("");
        }
        return this.m_ZoomSlider;
    }

    public void setValue(int newValue)
    {
        // This does nothing until getSlider has created the slider.
        if (null != this.m_ZoomSlider)
        {
            this.m_ZoomSlider.setValue(newValue);
        }
    }

    /** Get the default menu bar
    *
    */
    public JMenuBar ui_getMenuBar()
    {
        // Returns null until the bean exists. Unlike regenMenuBar, this never creates the bean.
        if (null != this.m_aJfpBean)
        {
            return this.getContainerHelper().getDefaultMenuBar(this.m_aJfpBean, this);
        } else
            return null;
    }

    /**  Build a new (adjusted) Menu bar and install it.
    */
    public void regenMenuBar()
    {
        // Building the bar creates the bean if needed. revalidate and repaint make the new bar
        // show at once.
        JMenuBar newBar = this.getContainerHelper().getDefaultMenuBar(this.getJfpBean(), this);
        this.setJMenuBar(newBar);
        newBar.revalidate();
        newBar.repaint();
    }

    /** PropertyChangeEvent
    *
    */
    public void propertyChange(PropertyChangeEvent evt) {

        String key = evt.getPropertyName();

        // The form name is shown as the title with "*" appended while the form has unsaved
        // changes. For example, form "f1" gives "JFP-Applet f1*" in the status bar.
        if ( JfpBeanProperty.FORMNAME.toString() == key) {
            String strNewFormname = "" + evt.getNewValue();
            if ( this.getJfpBean().isFormChanged()) 
                strNewFormname += "*";
            this.setTitle(strContainerName + " " + strNewFormname);
        }

        if (    AttrDouble.ZOOM_FACTOR.toString().equals(key) 
             && this instanceof JfpZoomSliderInterface) {
            // The zoom factor is converted to slider percent, rounded to a whole percent. For
            // example, 1.5 gives 150, 1.15 gives 115 and 0.333 gives 33.
            this.setValue((int)Math.round(Double.parseDouble("" + evt.getNewValue()) * 100));
        }
    }

    /** Vetoable Change Listener
    *
    *
    */
    public void vetoableChange(PropertyChangeEvent evt)
    throws PropertyVetoException {

        // The key is read here, but no listed property leads to a veto.
        String key = evt.getPropertyName();

        if (JfpBeanPropertyVetoable.PROP_FORM_PRINT_2_PRINTER.toString() == key) {
        }
    }

    public String findExecutable(String strExt1, String strExt2)
    {
        // The search starts from the Java temp dir, with the two extensions passed through.
        return JfpContainerHelper.findExecutable(this.jfpReadParams.getJAVA_IO_TEMPDIR(), true, strExt1, strExt2);
    }

    public void appletShowDocument(URL url, String target)
    {
        // Asks the browser to show the URL in the named target frame or window.
        this.getAppletContext().showDocument(url, target);
    }

    public void stateChanged(ChangeEvent e)
    {
        // Only events from the zoom slider change the zoom. The percent becomes a factor by
        // dividing by 100, so 150 gives 1.5 and 33 gives 0.33.
        if (null != this.getSlider())
            if (e.getSource().equals(this.getSlider()))
            {
                this.getJfpBean().setZoomFactor(this.getSlider().getValue() / 100D);
            }
    }

    public Image getImageFromEnvironment(String relFilename)
    {
        Image retVal = null;
        // The name is resolved against the bean's application path before loading.
        JfpUrlRef params = new JfpUrlRef(relFilename);
        String strAppPath = this.getJfpBean().getApplicationPath();
        logger.note("getImageFromEnvironment\nLoad-Dir is: " + strAppPath + " URL: " + params.getUrl() + " Target: " + params.getTarget());
        params = params.valueWithNewUrl(JfpUrlHelper.convert2AbsolutePath(strAppPath, params.getUrl()));
        try {
            if ( params.getUrl().toLowerCase().startsWith("https"))
            {
            	
            }
            // The scheme test ignores case, so "HTTP:" and "https:" both load over the network.
            // Any other result is treated as a local file path.
            if ( params.getUrl().toLowerCase().startsWith("http:") || params.getUrl().toLowerCase().startsWith("https:"))
            {
                URL theUrl = new URL(params.getUrl());
                java.net.HttpURLConnection con = (HttpURLConnection) theUrl.openConnection();
                // The image is read from the same request only when it answers HTTP 200. The
                // connection is closed either way.
                try
                {
                    if (HttpURLConnection.HTTP_OK == con.getResponseCode())
                    {
                        java.io.InputStream in = con.getInputStream();
                        try
                        {
                            // The whole stream is read into bytes and decoded by the toolkit. The
                            // stream is closed even if reading fails.
                            retVal = this.getToolkit().createImage(JfpCt.getBytesFromStream(in));
                        }
                        finally
                        {
                            in.close();
                        }
                    }
                }
                finally
                {
                    con.disconnect();
                    con = null;
                }
            }
            else {
                // A missing local file leaves the result null. The toolkit may load the image
                // lazily.
                if (JfpFileSystem.bFileExists(params.getUrl())) {
                    retVal = this.getToolkit().getImage(params.getUrl());
                }
            }
            if (null != retVal)
                logger.note("relFilename size is: ");
        } catch (MalformedURLException e){
            logger.error(e);
        } catch (IOException e) {
            logger.error(e);
        }
        // Callers get null whenever the image could not be found or read.
        if (null == retVal)
            logger.note("getImageFromEnvironment retval is null");
        return retVal;
    }

    public boolean setUIState(final String UIComponent2BeControlled, final boolean bNewState)
    {
        // Apply the state on the event thread once the toolbar exists
        class setUIState implements Runnable {
            String UIComponent2BeControlled;
            boolean bNewState;
            public setUIState(String UIComponent2BeControlled, boolean bNewState) {
                super();
                this.UIComponent2BeControlled = UIComponent2BeControlled;
                this.bNewState = bNewState;
            }
            public void run()
            {
                // The work is queued on the event thread and then queued again until the toolbar has
                // been created, so calls made before start() are applied later. The caller always
                // gets true back, whatever the outcome.
                if (null == JfpApplet.this.m_jToolbar) {
                    SwingUtilities.invokeLater(this);
                    return;
                }
                JfpContainerHelper.setUIState(UIComponent2BeControlled, bNewState);
            }
        }
        // The request is queued even when called on the event thread, so it always runs later.
        SwingUtilities.invokeLater(new setUIState(UIComponent2BeControlled, bNewState));
        return true;
    }

    public boolean executeUICommand(final String UICommand2BeCalled)
    {
        // Run the command on the event thread once the bean is valid
        class executeUICommand implements Runnable {
            String UICommand2BeCalled;
            public executeUICommand(String UICommand2BeCalled) {
                super();
                this.UICommand2BeCalled = UICommand2BeCalled;
            }
            public void run()
            {
                // The command waits until the bean exists and reports isValid. Until then the
                // runnable re-queues itself on every pass of the event queue.
                if (null == JfpApplet.this.m_aJfpBean || false == JfpApplet.this.m_aJfpBean.isValid()) {
                    SwingUtilities.invokeLater(this);
                    return;
                }
                JfpContainerHelper.executeUICommand(UICommand2BeCalled, JfpApplet.this.m_aJfpBean);
            }
        }
        SwingUtilities.invokeLater(new executeUICommand(UICommand2BeCalled));
        // The caller always gets false at once, before the command has run.
        return false;
    }    
} // Applet JfpApplet
