package de.belterix.jfp;

import de.belterix.util.FileUtil;
import de.belterix.util.LinkUrl;
import de.belterix.util.LoggerAdapter;
import de.belterix.util.UrlHelper;
import de.belterix.util.Util;
import de.belterix.ejector.JfpEjectorInterface;
import de.belterix.ejector.EjectorFactory;
import de.belterix.ejector.EjectorListener;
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
import de.belterix.jfp.interfaces.JfpZoomSliderInterface;
import de.belterix.util2.AppUtils;
import de.belterix.util2.VMVersion;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuBar;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

/**
 * The applet is the container for the JFP bean: it builds the split pane, toolbar, scroll pane and
 * zoom slider on demand and answers the bean's callbacks.
 */
public class JfpApplet extends JApplet implements JfpBeanContainerInterface,
		// callback-interfaces of the JFP bean, e.g. to display a
		// linked URL
		JfpBeanContainerCallbackShowURL, JfpBeanContainerCallbackGrabFocus,
		JfpBeanContainerCallbackShowStatus, JfpBeanContainerCallbackOnBeanInit,
		// button-event-listener for the toolbar-buttons
		ActionListener, JfpActionPerformedExInterface, EjectorListener,
		JfpBeanContainerGetParamsClientInterface, JfpZoomSliderInterface,
		JfpFindExecutableInterface, JfpAppletContext,
		JfpBeanContainerDeliverImageFromURL,
		JfpBeanContainerDeliverImageFromEnvironment,
		PropertyChangeListener, VetoableChangeListener,
		JfpBeanContainerCallbackSetUIState, JfpBeanContainerCallbackExecuteUICommand {
	
	
	
	/**
	 * Returns null until getZoomScrollPane has created the scroll pane.
	 */
	public JViewport getViewPort() {
		final JViewport viewport[] = { null };
		if( null != this.zoomScrollPane) viewport[0] = this.zoomScrollPane.getViewport();
		return viewport[0];
	}

	/** the logging service used in this class */
	static JfpLoggerInterface LOG = LoggerAdapter
			.create(JfpApplet.class.getName());

	/** fixed name under which the container is known at the JFP-bean */
	static final String CONTAINER_NAME = "JFP-Applet";
	
	
	
	protected Label versionWarningLabel;

	/** standard configuration */
	protected de.belterix.jfp.JfpConfig config;


	/** reference for JFP-Bean itself */
	protected de.belterix.jfp.JfpBean jfpBean;

	/** helper for this and each JFP-Container. */
	private JfpContainerHelper containerHelper;

	/** reference to JToolBar */
	private volatile JToolBar toolBar;

	/**
	 * main split-pane: the tool-bar on top and the scroll pane with the
	 * JFP-bean below
	 */
	protected JSplitPane splitPane;

	/** secondary split pane */
	protected JSplitPane secondarySplitPane;

	/** main scrolling component */
	protected de.belterix.jfp.JfpScrollPane zoomScrollPane;

	/** Slider for Zooming-Functionality */
	JSlider zoomSlider;

	/** object for reading parameters */
	private PropertyParamsClient paramsClient;

	private String cachedValue;

	protected JScrollBar scrollBar;

	private java.util.Timer statusTimer;
	
	private String statusMessage;
	
	private long initialDelay = 1000;
	
	private long period = 1000;

	// =============================================================================
	// construction of the container itself
	// =============================================================================

	/** The standard constructor */
	public JfpApplet() {
		super();
	}

	/** write a welcome message to the log */
	protected void logWelcome() {
		// log something here so that it gets into the log
		LOG.note("Welcome to the JfpApplet ");
	}

	/**
	 * reads the HTML parameters and the user properties and sets up logging
	 * and the look and feel.
	 * @see #getDefParameter
	 */
	public void init() {

		// log something here so that it gets into the log
		logWelcome();
		
		// Nothing below runs on an insufficient JVM, so config and paramsClient stay as they were.
		if ( JfpBean.isJVM_Sufficient() == false) { return; }
		
		// show some information
		showStatus("Reading HTML parameters");

		// read configuration
		if (null == this.config)
			this.config = new JfpConfig(this);

		// The properties file lies directly in the user home: "/home/u" becomes
		// "/home/u/jfp.properties".
		this.paramsClient = new PropertyParamsClient(
				Util.ensureTrailingSeparator(this.config.getUserHome()) + "jfp.properties", this.config.isDebug(), this.config.isInfo());
		
		// A failure to update logging or to set the look and feel is only logged; init still
		// completes.
		try {
			this.paramsClient.updateLoggingModes();
			
			if ( AppUtils.useSystemLookAndFeel() ) {
		        // set SystemLook & Feel
		        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		     }
		} catch(Exception e) {
			LOG.error(e.getMessage());
		}
		
	}
	
	/**
	 * Remembers the message so that ShowStatusTask can repeat it.
	 */
	public void showStatus(String status) {
		super.showStatus(status);
		statusMessage = status;		
	}
	

	/** Container-Interface: Callback from container: start */
	public void start() {
		LOG.debug("start()");
				
		if ( null == this.config ) { return; }

		// just create the default splitpane with toolbar and
		// JFPPanel below
		this.setContentPane(createSplitPane(config.getToolbarHeight()));
					
		
		// set bounds of the container
		this.setSize(this.config.getWidth(), this.config.getHeight());
		// set color
		this.setBackground(java.awt.Color.white);
		

		
		// The warning is added after the content pane is replaced, so it lands in the split pane
		// built above.
		if ( VMVersion.isTooOld() ) {
				versionWarningLabel = new Label("Es wird eine Java VM der Version 1.4 oder h\u00f6her ben\u00f6tigt. Sie verwenden im Moment eine Java VM der Version: '" + System.getProperty("java.version", "Unbekannt") + "'");
				getContentPane().add( versionWarningLabel );
				
			}
		
		
		// show the container!		
		if ( !this.isVisible()) this.setVisible(true);
		
		requestFocus();
		
		requestFocusInWindow();
		
		requestFocus();
		
		
		// ensure that the JFP bean itself gets initial focus
		LOG.info("about to call assignInitalFocus()");
		
		getJfpBean().assignInitalFocus();
		
		// Only one timer exists at a time. stop cancels it and sets it to null so the next start
		// creates a new one, because a cancelled java.util.Timer cannot schedule again.
		if ( statusTimer == null ) {
			// A daemon thread does not keep the JVM alive.
			statusTimer = new java.util.Timer(true /* isDaemon */);
			// Re-shows the last status message every period, first after initialDelay (both 1000
			// ms).
			statusTimer.schedule( new ShowStatusTask(this, this), initialDelay, period );
		}
		

	}

	/** java.applet.Applet callback-interface: stop this container */
	public void stop() {

		LOG.debug("stop()");
		
		if ( VMVersion.isTooOld() ) {
			remove(versionWarningLabel);	
		}
		
		// The timer is set to null so a later start creates a fresh one.
		if ( statusTimer != null ) statusTimer.cancel();
		statusTimer = null;
		
	}

	/** java.applet.Applet callback-interface: destroy this container. */
	public void destroy() {
		LOG.debug("destroy()");
		
		// On a VM that is too old, the bean and helper are not destructed.
		if ( VMVersion.isTooOld() ) {
			return;
		}
		
		// let the JfpBean release its resources
		if(null != this.jfpBean)
			this.jfpBean.destruct();

		// destroy the container-helper
		JfpContainerHelper.destruct();

	}
	
	/**
	 * returns PARAM name of the APPLET html-tag, if possible and if it is not
	 * null. if no parameter was set, it returns defValue
	 */
	public String getDefParameter(String pname, String defValue) {
		// Any exception while reading yields defValue, the same as a missing parameter.
		String perg = defValue;
		try {
			perg = getParameter(pname);
			if (null == perg)
				perg = defValue;
		} // return defValue
		catch(Exception e) { 
			LOG.error("Caught the following exception while reading the int parameter '" + pname + "' : " + e);
			perg = defValue;
		} // catch any exception

		return perg;
	}

	/**
	 * returns PARAM name of the APPLET html-tag, if possible and if it is not
	 * null. if no parameter was set, it returns defValue
	 */
	public int getDefParameter(String pname, int defValue) {
		int perg = defValue;

		// A non-numeric value such as "abc" throws NumberFormatException and falls back to
		// defValue.
		try {
			String perg2 = getParameter(pname);
			if (null == perg2)
				perg = defValue;
			else
				perg = Integer.parseInt(perg2);
		} // return defValue
		catch(Exception e) { 
			LOG.error("Caught the following exception while reading the int parameter '" + pname + "' : " + e);
			perg = defValue;
		} // catch any exception

		return perg;
	}

	/**
	 * returns PARAM name of the APPLET html-tag, if possible and if it is not
	 * null. if no parameter was set, it returns defValue
	 */
	public boolean getDefParameter(String pname, boolean defValue) {
		boolean perg = defValue;

		try {
			String perg2 = getParameter(pname);
			if (null == perg2)
				perg = defValue;
			else
				perg = Util.parseBoolean(perg2, defValue);
		} // return defValue
		catch(Exception e) {
			LOG.error("Caught the following exception while reading the int parameter '" + pname + "' : " + e);
			perg = defValue;
		} // catch any exception

		return perg;
	}

	// =============================================================================
	// GUI-Construktion
	// =============================================================================

	/**
	 * creates the main split pane with the toolbar on top and the scroll pane
	 * below
	 */
	protected JSplitPane createSplitPane(int toolbarHeight) {
		// The pane is created once; toolbarHeight only matters on the first call, and later calls
		// return the existing pane unchanged.
		if (this.splitPane == null) {

			// create the main split pane container
			this.splitPane = new JSplitPane();
			// the toolbar is more or less static thus set the divider location
			// to the toolbar height.
			this.splitPane.setDividerLocation(toolbarHeight);

			// splitPane is assigned before this line. getToolBar builds the bean, and the bean's
			// size calculation calls createSplitPane again, which must return this pane.
			this.splitPane.setTopComponent(getToolBar());
			this.splitPane.setBottomComponent(getZoomScrollPane());

			this.splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			// set color
			this.splitPane.setBackground(java.awt.Color.white);
			// set the divider borders to be invisible.
			this.splitPane
					.setDividerSize(0);
			this.splitPane.setOneTouchExpandable(false);
		}
		return splitPane;
	}

	/**
	 * Builds the bean on first call. start reaches this method through createSplitPane, getToolBar
	 * or getZoomScrollPane, before the bean exists.
	 */
	public de.belterix.jfp.JfpBean getJfpBean() {
		if (this.jfpBean == null) {

			// use factory to retrieve the bean itself.
			this.jfpBean = JfpBean.getInstance(this);

			// The field is already set, so the getZoomScrollPane call below, which calls
			// getJfpBean again, gets this partly set-up bean back. Moving the assignment after
			// that call would make the two methods recurse without end.
			this.jfpBean.setContainerEx(this);

			this.jfpBean.setViewport(getZoomScrollPane().getViewport());
			
			// apply the default configuration to the bean.
			JfpContainerHelper.initBeanAttributes(this.jfpBean, this.config);

			// let the bean know the name of its container
			this.jfpBean.setContainerName(JfpApplet.CONTAINER_NAME);
			// let the bean know that it is running in an applet-context
			this.jfpBean.setAppletMode(true);

			// set-up the acrobat reader paths
			this.jfpBean.setPath2UserPrefPDFReaderExe(JfpContainerHelper
					.getUserPreferredAcrobatReaderPath(this.paramsClient));

			// Preferred height is the configured height minus the divider location and divider
			// size. For example, height 600, divider at 40 and divider size 5 give 555. The nested
			// createSplitPane calls return the pane already under construction.
			this.jfpBean
					.setPath2PDFReaderExe(getAcrobatReaderPath());

			// make the bean as large as the container minus the toolbar
			// and set a border
			this.jfpBean
					.setPreferredSize(
							new Dimension(this.config.getWidth(),
									this.config.getHeight()
											- (this.createSplitPane(
													this.config.getToolbarHeight())
													.getDividerLocation() + this
													.createSplitPane(this.config
															.getToolbarHeight())
													.getDividerSize())));
			this.jfpBean.setBorder(BorderFactory.createLineBorder(
					java.awt.Color.gray, 0));
			// set the standard background for bean
			this.jfpBean.setBackground(java.awt.Color.white);

			// call bean.addPropertyChangeListener() in order to receive
			// property-changes from within the bean and update the container.
			this.jfpBean.addPropertyChangeListener(this);
			// call bean.addVetoableChangeListener() in order to receive
			// vetoable-property-changes from within the bean.
			this.jfpBean.addVetoableChangeListener(this);

			
			// let the bean and associated objects know
			// with which container they talk.
			this.jfpBean.initBeanContainerProxy();

			// execute some dumps of the container for debugging purposes
			this.jfpBean.dumpProperties();

			// for the initial run: generate menu
			this.regenMenuBar();

		}
		return this.jfpBean;
	}

	/** returns reference to the containerHelper instance of this container */
	public JfpContainerHelper getContainerHelper() {
		if (null == this.containerHelper) {
			this.containerHelper = new JfpContainerHelper();
		}
		return containerHelper;
	}


	/**
	 * try to guess the path to acrobat-reader; search for it if the guessed
	 * file does not exist.
	 */
	public String getAcrobatReaderPath() {

		String acrobat = JfpContainerHelper.guessAcrobatReaderPath();

		if( false == FileUtil.exists( acrobat )) {
			acrobat = JfpContainerHelper.findAcrobatReaderPath(this.config.getTempDir(), true, true);
		}

		return acrobat;
	}

	/** returns reference to the ScrollPane */
	protected JfpScrollPane getZoomScrollPane() {
		// The field is set before showZoomslider runs, so its own getZoomScrollPane call returns
		// this pane.
		if (this.zoomScrollPane == null) {
			// create the zoom-sroll-pane
			this.zoomScrollPane = new JfpScrollPane(this.getJfpBean(),
					ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
			// attach the scroll pane to this container and the bean
			de.belterix.jfp.JfpMainFrame.attachScrollPane(this, this.zoomScrollPane,
					this.getJfpBean());
			if( this.config.isZoomSlider() ) this.showZoomslider();
		}
		return this.zoomScrollPane;
	}

	// =============================================================================
	// event-handler-methods
	// =============================================================================

	/** handle callbacks from menues and toolbars */
	public void actionPerformed(ActionEvent ae) {

		// menu- and toolbar-visibility is handled in the container itself,
		// every other action is passed to the container helper.
			if (ae.getActionCommand().equals("Menubalken sichtbar")
					&& ae.getSource() instanceof JCheckBoxMenuItem) {
					JMenuBar menubar = getJMenuBar();
					if (null != menubar) {
						menubar.setVisible(((JCheckBoxMenuItem) ae.getSource())
								.isSelected());
					}
			}

			else if (ae.getActionCommand().equals("Werkzeugleiste sichtbar")
					&& ae.getSource() instanceof JCheckBoxMenuItem) {
					// if checked:
					if ( true == ((JCheckBoxMenuItem) ae.getSource()).isSelected())
						showToolbar(this.config.getToolbarHeight());
					else
						getToolBar().setVisible(false);
			}

			else if (ae.getActionCommand().equals("Menubalken einblenden")) {
			JMenuBar menubar = getJMenuBar();
			if (null != menubar) {
				menubar.setVisible(true);
			}
		}

		else if (ae.getActionCommand().equals("Menubalken ausblenden")) {
			JMenuBar menubar = getJMenuBar();
			if (null != menubar) {
				menubar.setVisible(false);
			}
		}

		else if (ae.getActionCommand().equals("Werkzeugleiste einblenden")) {
			showToolbar(this.config.getToolbarHeight());
		}

		else if (ae.getActionCommand().equals("Werkzeugleiste ausblenden")) {
			getToolBar().setVisible(false);
		}

		else {
			// Every command not handled above goes to the helper.
			JfpContainerHelper.actionPerformed(ae, this.getJfpBean());
		}
	}

	/** passes the extended action event to the JfpBean */
	public void actionPerformedEx(java.awt.event.ActionEvent ae,
			de.belterix.jfp.interfaces.JfpReadAttributeString xmlModel) {
		this.getJfpBean().actionPerformedEx(ae, xmlModel);
	}

	/** the bean has been inited callback. */
	public boolean sysCallbackOnBeanInit(de.belterix.jfp.JfpBean bean) {
		// set a foucus policy for tabstops and mouse-traversal
		this.setFocusTraversalPolicy(new de.belterix.jfp.JfpFocusTraversalPolicy());
		// Installs the default context menu once the bean reports it is initialised.
		bean.setContextMenu(getContainerHelper().getDefaultContextMenu(bean,
				this, new Boolean(true), new Boolean(true)));

		return true;
	}

	/** the callback method to change the title; the applet shows it as status. */
	public void setTitle(String title) {
		showStatus(title);
	}

	/** shows a logical link to the user */
	public void execValiWebSeiteAbsolut(LinkUrl urlObject) {
		// let helper do the dirty work
		getJfpBean().defaultLoadURL(urlObject, true);
	}

	/** opens mail-client for the user */
	public void execMailto(String mailto) {
		LOG.debug("Mail\u00D6ffnen('" + mailto + "') ist noch nicht implementiert-.");
		getJfpBean()
				.showMessage(
						"\u00D6ffnen des Mailclients",
						"<html><P><font color=blue>Die Funktion 'Mail\u00D6ffnen("
								+ mailto
								+ ")' ist <b>noch nicht implementiert</b>.</P></html>");
	}

	/**
	 * perform implementation-specific actions necessary to activate the
	 * container and ensure the JfpBean itself gets the focus
	 */
	public void grabFocus() {
		getContainerHelper().defaultBehaviourgrabFocus();
	}


	/** returns reference to the applet-instance's toolbar */
	private JToolBar getToolBar() {
		if (null == this.toolBar)
			this.toolBar = getContainerHelper().getDefaultToolbar(
					this.getJfpBean(), this, this.getJfpBean(), java.awt.Color.white,
					BorderFactory.createRaisedBevelBorder());
		return this.toolBar;
	}

	/** shows the toolbar of the applet */
	public void showToolbar(int containerHeight) {
		// The argument becomes the divider location; callers pass the toolbar height. This
		// requires splitPane to exist already.
		getToolBar().setVisible(true);
		this.splitPane.setDividerLocation(containerHeight);
	}

	/**
	 * opens a new HTML-document via the bean
	 * @param urlObject the link to show
	 * @param showInBrowser whether to show it in the browser
	 */
	public void showURL(LinkUrl urlObject, boolean showInBrowser) {
		// let helper do the dirty work
		getJfpBean().defaultShowURL(urlObject, showInBrowser);
	}

	// =============================================================================
	// JFP-Implementation-Interface
	// =============================================================================

	/**
	 * the applet holds no container options.
	 * 
	 * @return the given default value
	 */
	public String getContainerOption(String key, String defaultValue) {
		// The applet keeps no options, so the default is always returned and only the "unknown
		// key" message is logged.
		String val = defaultValue;
		final boolean localHasKey = false;
		if (localHasKey)
			LOG.debug_once("getContainerOption String - key: " + key
					+ " value: " + val);
		else
			LOG.debug_once("getContainerOption String - unknown key: " + key);

		return val;

	}

	/**
	 * the applet holds no container options.
	 * 
	 * @return the given default value
	 */
	public int getContainerOption(String key, int defaultValue) {
		final int val = defaultValue;
		final boolean localHasKey = false;
		if (localHasKey)
			LOG.debug_once("getContainerOption int - key: " + key + " value: "
					+ val);
		else
			LOG.debug_once("getContainerOption int - unknown key: " + key);

		return val;
	}

	/**
	 * the applet holds no container options.
	 * 
	 * @return the given default value
	 */
	public double getContainerOption(String key, double defaultValue) {
		final double val = defaultValue;
		final boolean localHasKey = false;
		if (localHasKey)
			LOG.debug_once("getContainerOption double - key: " + key
					+ " value: " + val);
		else
			LOG.debug_once("getContainerOption double - unknown key: " + key);

		return val;
	}

	public JfpParamsClientInterface getJfpParamsClientInterface() {
		return this.paramsClient;
	}

	/** returns assigned Ejector instance */
	public JfpEjectorInterface getOSCI_Ejector() {
		// The Ejector comes from the factory on every call; the applet keeps no reference to it.
		return EjectorFactory.getEjector();
	}

	public void hideZoomslider() {
		getZoomScrollPane().setColumnHeaderView(null);
		
	}

	public boolean isSliderVisible() {
		boolean isSliderVisible = false;
		
		// The slider counts as visible only while it is the scroll pane's column header view.
		// hideZoomslider clears that view.
		if ( null != getSlider() && null != getZoomScrollPane() && null != getZoomScrollPane().getColumnHeader() && null != getZoomScrollPane().getColumnHeader().getView() ) {
			
			if ( getSlider() == getZoomScrollPane().getColumnHeader().getView() ) {						
				isSliderVisible = true;
			}
			
		}
	
		
		return isSliderVisible;
	}
	
	public void showZoomslider() {
		getZoomScrollPane().setColumnHeaderView( getSlider() );
		
	}

	/** returns instance of zoomSlider */
	public JSlider getSlider() {
		if ( null == this.zoomSlider ) {
			// The range is 25 to 500 percent, starting at 100.
			this.zoomSlider = 
			
			new JSlider( JSlider.HORIZONTAL, 25, 500, 100 ) {
			  /* shows the current zoom value as tooltip */
			  public String getToolTipText( MouseEvent e ) {
			    // Shows the live value, for example "150 %".
			    return "" +JfpApplet.this.zoomSlider.getValue() + " %";
			  }
			};
			
			this.zoomSlider.setPaintLabels( true );
			// A non-null tooltip text registers the slider with Swing's ToolTipManager. That
			// registration is what makes the overridden getToolTipText(MouseEvent) get called.
			this.zoomSlider.setToolTipText( "" );
			
			
		}
		return this.zoomSlider;
	}
	
	public void setValue( int value ) {
		// Does nothing before the slider has been created.
		if ( null != this.zoomSlider ) this.zoomSlider.setValue( value );
	}

	/** impl for ui-menu-builder. return null if there is currently no bean */
	public javax.swing.JMenuBar ui_getMenuBar() {
		// Unlike regenMenuBar, this does not create the bean.
		if(null != this.jfpBean) {
			return getContainerHelper().getDefaultMenuBar(this.jfpBean, this);
		} else
			return null;
	}



	/** redraw menu-bar. */
	public void regenMenuBar() {
		// Creates the bean if it does not exist yet.
		javax.swing.JMenuBar mb = getContainerHelper().getDefaultMenuBar(
				this.getJfpBean(), this);
		this.setJMenuBar(mb);
		mb.revalidate();
		mb.repaint();
	}

	/**
	 * do something with changes of some property of the JfpBean
	 */
	public void propertyChange(java.beans.PropertyChangeEvent pce) {
		String propertyName = pce.getPropertyName();

		if (JfpBeanProperty.FORMNAME.toString() == propertyName) {
			String formName = pce.getNewValue() + "";
			// A changed form is marked with a trailing "*", for example "JFP-Applet form1*".
			if (this.getJfpBean().isFormChanged())
				formName += "*";

			this.setTitle(JfpApplet.CONTAINER_NAME + " " + formName);
		}

		// The bean reports the zoom as a factor and the slider works in percent, so 1.25 becomes
		// 125. Any fraction of a percent is rounded.
		if (AttrDouble.ZOOM_FACTOR.toString() == propertyName) {
			if (this instanceof JfpZoomSliderInterface)
			  setValue( (int) Math.round( 100* Double.parseDouble( "" + pce.getNewValue() )) );
		}


	}

	/**
	 * handle vetoable change events here if some property is probably set to
	 * invalid values. throw an PropertyVetoException if you don't want that
	 * property to be set.
	 */
	public void vetoableChange(java.beans.PropertyChangeEvent pce)
			throws java.beans.PropertyVetoException {
		String propertyName = pce.getPropertyName();
		if (JfpBeanPropertyVetoable.PROP_FORM_PRINT_2_PRINTER.toString() == propertyName) {

		}
	}

	/** search for given executable on this system */
	public String findExecutable(String name, String defValue) {
		// Searches using the configured temp directory; defValue is passed through to the helper.
		return JfpContainerHelper.findExecutable(this.config.getTempDir(),
				true, name, defValue);
	}

	/** call AppContext.showDocument. see this for more information. */
	public void appletShowDocument(URL url, String target) {
		getAppletContext().showDocument(url, target);
	}

	/** the zoom slider was moved: apply its value as zoom factor */
	public void stateChanged(ChangeEvent e) {
		
		// Maps the slider percent back to a factor: 150 becomes 1.5. The slider range of 25 to 500
		// gives factors of 0.25 to 5.0.
		if ( null != getSlider() && e.getSource().equals( getSlider() ) ) {
			
			// call setZoomFactor; no response necessary
			this.getJfpBean().setZoomFactor( getSlider().getValue()/ 100d );		
		}
	}

	/**
	 * loads an image relative to the application path, either via HTTP or
	 * from an existing file
	 */
	public Image getImageFromEnvironment(String src) {

		Image relFilename = null;

		LinkUrl lu = new LinkUrl(src);
		String filePrefix = getJfpBean().getApplicationPath();

		LOG.note("getImageFromEnvironment" + "\nLoad-Dir is: " + filePrefix
				+ " URL: " + lu.getUrl() + " Target: " + lu.getTarget());
		
		// A relative src is resolved against the bean's application path.
		lu = lu.withUrl(UrlHelper.resolve(filePrefix, lu.getUrl()));
		
		try {
			
			if ( lu.getUrl().toLowerCase().startsWith("https") ) {
			}
				
			
			// An "http:" or "https:" prefix takes the network path; anything else is
			// treated as a local file path.
			if (lu.getUrl().toLowerCase().startsWith("http:") || lu.getUrl().toLowerCase().startsWith("https:")) {
				
				HttpURLConnection connection = (HttpURLConnection) new URL(lu.getUrl()).openConnection();
				
				// The image is read from the same request only if it returns HTTP 200. The
				// connection is closed either way.
				try {
					if (HttpURLConnection.HTTP_OK  == connection.getResponseCode()) {
						relFilename = getToolkit().createImage(readFully(connection.getInputStream()));
					}
				} finally {
					connection.disconnect();
					connection = null;
				}

			} else {
				// A file that does not exist leaves the result null.
				if (FileUtil.exists( lu.getUrl() )) 
					relFilename = getToolkit().getImage(lu.getUrl());
			}

			if (null != relFilename)
				LOG.note("relFilename size is: ");

		} catch (MalformedURLException ex) {
			LOG.error(ex);
		} catch (IOException e) {
			LOG.error(e);
		}

		// The result is null on any failure, including malformed URLs and I/O errors.
		if (null == relFilename) {
			LOG.note("getImageFromEnvironment retval is null");
		}
		return relFilename;

		
	}

	/** reads the stream to its end and closes it */
	private static byte[] readFully(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * The state is applied later on the event dispatch thread. The true result is returned before
	 * that happens.
	 */
	public boolean setUIState(final String state, final boolean on) {

		class SetUIStateTask implements Runnable {
			
			String state;
			boolean on;
			
			public SetUIStateTask( String state, boolean on ) {
				this.state = state;
				this.on = on;
			}
			
			public void run() {
				
				// wait until the toolbar has been created
				while( true ) {
					
					// Proceeds only once getToolBar has created the toolbar.
					if ( null != JfpApplet.this.toolBar ) {
						JfpContainerHelper.setUIState(state, on);
						break;
					} else { javax.swing.SwingUtilities.invokeLater(this); break; }
				}
			}
		}
		
		javax.swing.SwingUtilities.invokeLater(new SetUIStateTask( state, on ));
		return true;

	}


	/**
	 * The command runs later on the event dispatch thread. The false result never reports whether
	 * it ran.
	 */
	public boolean executeUICommand(final String command) {

		class ExecuteUICommandTask implements Runnable {
			
			String command;
			
			public ExecuteUICommandTask( String command ) {
				this.command = command;
			}
			
			public void run() {
				// wait until the bean exists and is valid
				while( true ) {
					// Proceeds only once the bean exists and is valid.
					if ( null != JfpApplet.this.jfpBean && JfpApplet.this.jfpBean.isValid() ) {
						JfpContainerHelper.executeUICommand(command, JfpApplet.this.jfpBean );
						break;
					} else { javax.swing.SwingUtilities.invokeLater(this); break; }
				}
			}
		}
		
		javax.swing.SwingUtilities.invokeLater(new ExecuteUICommandTask( command ));
		return false;
	}


	/** periodically shows the last status message of the owner on the applet */
	static class ShowStatusTask extends java.util.TimerTask {

		JfpApplet applet;
		
		public ShowStatusTask(JfpApplet owner, JfpApplet applet) {
			this.owner = owner;
			this.applet = applet;
		}
		
		private final JfpApplet owner;

		public void run() {
						
			applet.showStatus(owner.statusMessage);
			

		}

	}
	
}
