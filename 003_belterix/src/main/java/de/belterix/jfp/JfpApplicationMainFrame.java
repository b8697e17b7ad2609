package de.belterix.jfp;

import de.belterix.cirali.core.JfpCt;
import de.belterix.cirali.core.JfpLogger;
import de.belterix.cirali.core.JfpUrlRef;
import de.belterix.ejector.JfpEjectorInterface;
import de.belterix.ejector.JfpEjectorOSCIProxy;
import de.belterix.ejector.JfpGetOSCIEjectorInterface;
import de.belterix.jfp.interfaces.AttrDouble;
import de.belterix.jfp.interfaces.JfpActionPerformedExInterface;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackExecuteUICommand;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackGrabFocus;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackOnBeanInit;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackSetUIState;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackShowStatus;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackShowURL;
import de.belterix.jfp.interfaces.JfpBeanContainerGetParamsClientInterface;
import de.belterix.jfp.interfaces.JfpBeanContainerInterface;
import de.belterix.jfp.interfaces.JfpBeanProperty;
import de.belterix.jfp.interfaces.JfpBeanPropertyVetoable;
import de.belterix.jfp.interfaces.JfpFindExecutableInterface;
import de.belterix.jfp.interfaces.JfpLoggerInterface;
import de.belterix.jfp.interfaces.JfpParamsClientInterface;
import de.belterix.jfp.interfaces.JfpReadAttributeString;
import de.belterix.jfp.interfaces.JfpZoomSliderInterface;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

/**
 * JfpApplication implementiert eine Klasse, die als eigenstaendige Applikation laufen kann.
 */
public class JfpApplicationMainFrame extends JFrame implements JfpBeanContainerInterface, JfpBeanContainerCallbackShowURL,
    JfpBeanContainerCallbackGrabFocus, JfpBeanContainerCallbackShowStatus, JfpBeanContainerCallbackOnBeanInit,
    ActionListener, JfpActionPerformedExInterface, JfpGetOSCIEjectorInterface, JfpZoomSliderInterface,
    JfpBeanContainerGetParamsClientInterface, JfpFindExecutableInterface, PropertyChangeListener,
    VetoableChangeListener, JfpBeanContainerCallbackSetUIState, JfpBeanContainerCallbackExecuteUICommand {
  static JfpLoggerInterface logger = JfpLogger.getInstance(JfpApplicationMainFrame.class.getName());

  final static String strContainerName = "JFP-Applikation";

  /**
   * Server side parameters.
   */
  private JfpParamsServer jfpReadParams;

  private JfpBean m_aJfpBean;

  private JfpContainerHelper m_aContainerHelper;

  private volatile JToolBar m_jToolbar;

  /**
   * Memory of the form name for ensuring proper building of the title string.
   */
  private String m_strMemorizedFormname = "";

  private JSplitPane mainSplitPane;

  /** in this layer is the bean contained. */
  private JScrollPane scrollPane;

  /**
   * Optionally an horizontal zoom slider can be contained within a Jscrollpane.
   */
  private JSlider m_ZoomSlider;

  /**
   * Form name to be loaded initially.
   */
  private String strInitialForm = "";

  protected String strCachedApplicationPath;

  protected String strCachedModulename;

  // Client params
  private JfpParamsClient m_ClientParams;

  EventQueue queue = null;

  private boolean jtalos = false;

  private String m_strLocalDirWithWritePermission;

  public JViewport getViewPort() {
    // Returns null when the bean sits directly in the split pane; callers must check for null
    // before registering listeners.
    if (false == jfpReadParams.isNoScrollPane()) {
      return getJScrollPane().getViewport();
    } else {
      return null;
    }
  }

  @Override
  public void setTitle(String theNewTitleText) {
    super.setTitle(theNewTitleText);
  }

  /**
   * JfpApplicationFrame constructor.
   * 
   * @param aJfpParams
   *          the server side parameters.
   * @param jtalos
   *          true if the application runs automated.
   */
  public JfpApplicationMainFrame(JfpParamsServer aJfpParams, boolean jtalos) {
    super();
    jfpReadParams = aJfpParams;
    this.jtalos = jtalos;
    init();
  }

  /**
   * Initializes the frame and checks for the crypto extension.
   */
  private void init() {
    // Propagate initial form.
    strInitialForm = jfpReadParams.getInitialForm();

    m_ClientParams =
        new JfpParamsClient(JfpCt.addSlashAtEndIfNeeded(jfpReadParams.getJFP_USER_HOME_DIR()) + BCDefiner.strFileNameClientParams,
            jfpReadParams.isDebug(), jfpReadParams.isInfo());

    // logger may have been muted by container.
    if (false == jfpReadParams.isMute())
      m_ClientParams.updateLoggingModes();

    // Add events we want to process in processWindowEvent()!
    long lNewWindowEventMask = 0;
    lNewWindowEventMask |= AWTEvent.WINDOW_EVENT_MASK;

    enableEvents(lNewWindowEventMask);
    // processWindowEvent decides on closing; a cancelled close keeps the window shown.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    // Add the main splitpane to the frame.
    setContentPane(createSplitPane(jfpReadParams.getToolbarheight()));

    JfpApplicationMainFrame.this.setBackground(Color.white);
    // The Dimension overload ends up in the overridden setSize(int, int), which also resizes the
    // bean. Example: with divider location 50 and divider size 0, the bean's preferred size
    // becomes 1100 x 750.
    JfpApplicationMainFrame.this.setSize(new Dimension(1100, 800));

    if (jtalos) {
      // This queue only delegates to the default dispatch. It replaces the system queue for later
      // events and is returned by getEventQueue in automated mode.
      queue = new EventQueue() {
        @Override
        protected void dispatchEvent(final AWTEvent event) {
          super.dispatchEvent(event);
        }
      };
      Toolkit.getDefaultToolkit().getSystemEventQueue().push(queue);

    }

    // Evaluate the crypto ext check.
    if (jfpReadParams.checkCryptoExt()) {
      String mboxText = "";
      // Startup only stops when the browser could be opened. If the URI cannot be parsed or
      // browsing fails, the error is logged and the frame continues to initialise.
      if (!checkforcrypto()) {
        mboxText = jfpReadParams.getCryptoExtText();
        // An empty configured text falls back to the built-in German message.
        if (mboxText.length() == 0)
          mboxText =
              "Leider ist die kryptographische Erweiterung f\u00fcr Java nicht installiert.\r\n"
                  + "Sie werden nun auf eine Webseite mit einer Installationsanleitung umgeleitet.";
        JOptionPane aJOptionPane = new JOptionPane(mboxText, JOptionPane.PLAIN_MESSAGE);
        aJOptionPane.createDialog(null, "Kryptographische Erweiterung in Java").setVisible(true);

        try {
          URI uri = new URI(jfpReadParams.getCryptoExtWeb());
          Desktop.getDesktop().browse(uri);
          System.exit(0);
        } catch (URISyntaxException e) {
          logger.error(e);
        } catch (IOException e) {
          logger.error(e);
        } // end of try-catch
      } // if

    } // if
  }

  /**
   * checks if the cryptography extensions for java are installed by querying the maximum allowed key lengths for AES
   * and RSA.
   * @return true if the ext is installed, false if is not
   */
  public boolean checkforcrypto() {
    try {
      int AESkey, RSAkey;
      // With the unlimited policy, getMaxAllowedKeyLength returns Integer.MAX_VALUE. A limited
      // policy returns smaller values, which fail the 2048 check.
      AESkey = Cipher.getMaxAllowedKeyLength("AES");
      RSAkey = Cipher.getMaxAllowedKeyLength("RSA");
      if (AESkey < 2048 || RSAkey < 2048) {
        return false; }
      else {
        return true; 
      }
    } catch (NoSuchAlgorithmException e) {
        logger.error(e);
        return false;
    } 
  } //end of checkforcrypto

  /**
   * Standard Constructor.
   */
  public JfpApplicationMainFrame() {
    super();
    // Parses an empty list of command line args.
    String[] args = new String[0];
    // Only this constructor shows the frame itself; the parameterised constructor leaves
    // setVisible to the caller.
    jfpReadParams = new JfpParamsServer(args, JfpApplicationMainFrame.getDefaultModulename());

    init();
    setVisible(true);
  }

  /**
   * Creates the main splitpane with the toolbar on top and the document below.
   * 
   * @param toolbarheight
   *          the divider location.
   */
  private JSplitPane createSplitPane(int toolbarheight) {
    mainSplitPane = new JSplitPane();

    // inialize both components.
    mainSplitPane.setTopComponent(getJToolbar());
    mainSplitPane.setDividerLocation(toolbarheight);

    if (false == jfpReadParams.isNoScrollPane()) {
      mainSplitPane.setBottomComponent(getJScrollPane());
    } else {
      mainSplitPane.setBottomComponent(getJfpBean());
    }

    mainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

    mainSplitPane.setBackground(Color.white);

    mainSplitPane.setDividerSize(0);

    mainSplitPane.setOneTouchExpandable(false);

    return mainSplitPane;
  }

  /**
   * Return the JfpBean Property value.
   * 
   * @return JfpBean
   */
  public JfpBean getJfpBean() {
    if (null == m_aJfpBean) {
      // The field is assigned before any other setup, because getJScrollPane below calls back into
      // getJfpBean. The field check then returns this same, partly initialised instance instead of
      // creating a second one.
      m_aJfpBean = JfpBean.getInstance(this);
      m_aJfpBean.setAutomated(jtalos);
      m_aJfpBean.setContainerEx(this);
      m_aJfpBean.setFrame(this);
      // The scroll pane and its viewport are created even when isNoScrollPane is set; in that case
      // the bean is simply not placed inside it.
      m_aJfpBean.setViewport(getJScrollPane().getViewport());

      JfpContainerHelper.initBeanAttributes(m_aJfpBean, jfpReadParams);

      m_aJfpBean.setContainerName(strContainerName);

      m_aJfpBean.setPath2UserPrefPDFReaderExe(JfpContainerHelper.getUserPreferredAcrobatReaderPath(m_ClientParams));
      m_aJfpBean.setPath2PDFReaderExe(JfpContainerHelper.findAcrobatReaderPath(jfpReadParams.getJAVA_IO_TEMPDIR(),
          true, false)); // use default paths.
      m_aJfpBean.setPath2HTMLBrowserExe(JfpContainerHelper.findExecutable(jfpReadParams.getJAVA_IO_TEMPDIR(), true,
          ".htm", ".html")); // use default paths.

      // This can run while createSplitPane is still building, before the divider location is set
      // at 257. The setSize call in init recomputes the size afterwards with the final divider
      // values.
      m_aJfpBean.setPreferredSize(new Dimension(1100, 800 - (mainSplitPane.getDividerLocation() + mainSplitPane
          .getDividerSize())));

      // line border of width 0.
      m_aJfpBean.setBorder(BorderFactory.createLineBorder(Color.gray, 0));

      m_aJfpBean.setBackground(Color.white);

      // register for changes of the formname.
      m_aJfpBean.addPropertyChangeListener(this);

      // register for vetoable changes of properties.
      m_aJfpBean.addVetoableChangeListener(this);

      m_aJfpBean.initBeanContainerProxy();
      m_aJfpBean.dumpProperties();

      // generate the menu.
      regenMenuBar();
    }

    return m_aJfpBean;
  }

  /**
   * @return The ContainerHelper
   */
  public JfpContainerHelper getContainerHelper() {
    if (null == m_aContainerHelper) {
      m_aContainerHelper = new JfpContainerHelper();
    }
    return m_aContainerHelper;
  }

  /**
   * Diese Methode wird verwendet, um das Dokument in einer Scrollablen Komponente innerhalb des Splitpanes zu halten.
   * 
   * @return JScrollPane
   */
  private JScrollPane getJScrollPane() {
    if (null == scrollPane) {
      // vertical and horizontal scrollbars are always shown.
      scrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
          ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

      // The frame itself implements JfpZoomSliderInterface, so in this class the slider is always
      // bound as a change listener.
      adaptBeanContext((this instanceof JfpZoomSliderInterface) ? (JfpZoomSliderInterface) this : null, scrollPane,
          getJfpBean());

      // getJScrollPane is re-entered from showZoomslider, but scrollPane is already assigned, so
      // the same pane is returned.
      if (jfpReadParams.isZoomSlider())
        showZoomslider();
    }
    return scrollPane;
  }

  /**
   * Sets the size of the frame.
   * 
   * @param newWidth
   *          is the frame width
   * @param newHeight
   *          is the frame heigth
   */
  @Override
  public void setSize(int newWidth, int newHeight) {
    super.setSize(newWidth, newHeight);

    getJfpBean().setPreferredSize(
        new Dimension(newWidth, newHeight - (mainSplitPane.getDividerLocation() + mainSplitPane.getDividerSize())));

    invalidate();
  }

  /**
   * processWindowEvent - overridden to intercept the window opened and closing events.
   * 
   * @param e
   *          the window event
   */
  @Override
  protected void processWindowEvent(WindowEvent e) {
    JfpBean aJfpBean = getJfpBean();

    if ((e.getID() == WindowEvent.WINDOW_OPENED) && (null != aJfpBean)) {
      // Force initial focus may ONLY be called if the component is
      // VISIBLE!!! Hence, do it here.
      aJfpBean.assignInitalFocus();

      aJfpBean.initalFocusAssignmentPreparation();

      // Register for changes of the Viewport.
      if ((null != getViewPort()) && (this instanceof JfpZoomSliderInterface)) {
        // The listener is registered only after the window has opened and is removed again on
        // closing.
        getViewPort().addChangeListener(this);
      }
    }
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {

      // Let the superclass handle the closing event first.
      super.processWindowEvent(e);

      if ((null != getViewPort()) && (this instanceof JfpZoomSliderInterface)) {

        // Deregister for changes of the Viewport.
        getViewPort().removeChangeListener(this);
      }

      // suspend if the user decides not to close the changed document.
      if ((true == aJfpBean.isFormChanged()) && (false == aJfpBean.onFormClose())) {
        return; // suspend
      }

      // cleanup all external file sources.
      if (null != aJfpBean)
        aJfpBean.destruct();

      // cleanup all external and static variables
      JfpContainerHelper.destruct();

      // Das Fenster wurde geschlossen
      if (false == jtalos) {
        dispose();
        setVisible(false);
        JfpApplication.m_NumInstances--;
      }
      System.exit(0);
    }
    else {
      super.processWindowEvent(e);
    }

  }

  /**
   * Called from all menus and the toolbar. Implements interface ActionListener.
   * 
   * @param e
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    // The checkbox commands are only handled when the source is a JCheckBoxMenuItem. Otherwise
    // they fall through to JfpContainerHelper.
    if (e.getActionCommand().equals("Menubalken sichtbar")
        && e.getSource() instanceof JCheckBoxMenuItem) {

      JMenuBar mb = getJMenuBar();
      if (null != mb) {
        // Hide or show the menubar
        mb.setVisible(((JCheckBoxMenuItem) e.getSource()).isSelected());
      }
      return;
    }

    if (e.getActionCommand().equals("Werkzeugleiste sichtbar")
        && e.getSource() instanceof JCheckBoxMenuItem) {

      if (true == ((JCheckBoxMenuItem) e.getSource()).isSelected()) {
        // The divider is reset to the configured toolbar height, because hiding the toolbar does
        // not move it.
        showToolbar(jfpReadParams.getToolbarheight());
      }
      else {
        getJToolbar().setVisible(false);
      }
      return;
    }

    if (e.getActionCommand().equals("Menubalken einblenden")) {
      JMenuBar mb = getJMenuBar();
      if (null != mb) {
        mb.setVisible(true);
      }
      return;
    }
    if (e.getActionCommand().equals("Menubalken ausblenden")) {
      JMenuBar mb = getJMenuBar();
      if (null != mb) {
        mb.setVisible(false);
      }
      return;
    }

    if (e.getActionCommand().equals("Werkzeugleiste einblenden")) {
      showToolbar(jfpReadParams.getToolbarheight());
      return;
    }
    if (e.getActionCommand().equals("Werkzeugleiste ausblenden")) {
      getJToolbar().setVisible(false);
      return;
    }

    // Every command not handled above is forwarded to the container helper together with the bean.
    JfpContainerHelper.actionPerformed(e, getJfpBean());

  }

  /**
   * Called from all menus and the toolbar. Implements interface JfpActionPerformedExInterface.
   * @param e
   */
  public void actionPerformedEx(ActionEvent e, JfpReadAttributeString params) {
    getJfpBean().actionPerformedEx(e, params);
  }

  /**
   * Callback Method
   * 
   * @param theStatusMsg
   *          The status message to be displayed.
   */
  public void showStatus(String theStatusMsg) {
    // do nothing here for now
  }

  /**
   * return the base frame to be used as a parentFrame for dialogs etc.
   */
  public JFrame getOwnerFrame() {
    return this;
  }

  /**
   * Query of a default command line argument (with default value) from the container. No mechanism is implemented
   * here, null is returned.
   * 
   * @param name
   *          is the String Parameter the defalt shall be returned for.
   * @param def
   *          is the default value, if no command line argument was found for name.
   */
  @Override
  public String getDefParameter(String name, String def) {
    logger.info("Searching for DefParameter: " + name);

    // The def argument is ignored and null is always returned.
    String strResult = null;

    return strResult;

  }

  /**
   * Local static method to easily determine whether a rectangle is within the currently visible bounds.
   * 
   * @return true if the rctangle lies within the currently visible bounds.
   * @param c
   *          the JComponent to be checked.
   * @param r
   *          the Rectanlge with x,y,h,w coordinated.
   */
  public static boolean isVisible(JComponent c, Rectangle r) {
    return c.getVisibleRect().contains(r);
  }

  /**
   * Query of a default command line argument (with default value) from the container. No mechanism is implemented
   * here, 0 is returned.
   * 
   * @param name
   *          is the String Parameter the defalt shall be returned for.
   * @param def
   *          is the default value, if no command line argument was found for name.
   */
  @Override
  public int getDefParameter(String name, int def) {
    // The def argument is ignored and 0 is always returned.
    return 0;
  }

  /**
   * Extra initialization for when JfpBean has finished initialization.
   * 
   * @param bean
   *          is the bean instance to be operated on.
   */
  public boolean sysCallbackOnBeanInit(JfpBean bean) {
    final String strFUNCNAME = "sysCallbackOnBeanInit";

    // The initial form is loaded before this callback, so a form name already received is kept.
    JfpApplicationMainFrame.this.setTitle((strContainerName + " " + m_strMemorizedFormname).trim());

    logger.debug("sysCallbackOnBeanInit - containername is: " + strContainerName);

    this.setFocusTraversalPolicy(new JfpContainerOrderFocusTraversalPolicy());
    // Ensure that the container is focus cycle root.
    this.setFocusCycleRoot(true);

    bean.setContextMenu(getContainerHelper().getDefaultContextMenu(bean, this, Boolean.TRUE, Boolean.TRUE));

    return true;
  }

  /**
   * Opening a mail client is not implemented yet; a message is shown instead.
   */
  public void execMailto(String strExecString) {
    logger.debug("Mail\u00d6ffnen('" + strExecString + "') ist noch nicht implementiert-.");
    getJfpBean().showMessage(
        "\u00d6ffnen des Mailclients",
        "<html><P><font color=blue>Die Funktion 'Mail\u00d6ffnen(" + strExecString + ")' ist <b>noch nicht implementiert"
            + "</b>.</P></html>");
  }

  public void execValiWebSeiteAbsolut(JfpUrlRef params) {
    getJfpBean().defaultLoadURL(params, true);
  }

  /**
   * requeststhe focus to be set once the container becomes or is visible.
   */
  public void grabFocus() {
    getContainerHelper().defaultBehaviourgrabFocus();
  }

  /*
   * Accessor to toolbar.
   */
  private JToolBar getJToolbar() {
    if (null == m_jToolbar) {
      m_jToolbar =
          getContainerHelper().getDefaultToolbar(getJfpBean(), this, getJfpBean(), Color.white,
              BorderFactory.createRaisedBevelBorder());
    }
    return m_jToolbar;
  }

  private void showToolbar(int toolbarheight) {
    getJToolbar().setVisible(true);
    mainSplitPane.setDividerLocation(toolbarheight);
  }

  /**
   * callback Method used in a generic way.
   * 
   * @param params
   *          URL to be loaded by the bean.
   * @param bDoItTheNewWay
   *          decides if you take the way the low level url connection is done or if you try force the system to handle
   *          it.
   */
  public void showURL(JfpUrlRef params, boolean bDoItTheNewWay) {
    getJfpBean().defaultShowURL(params, bDoItTheNewWay);
  }

  /**
   * Get a option value
   * 
   * @param key
   *          is the option key to be queried for.
   * @param def
   *          is the default value to be returned.
   */
  public String getContainerOption(String key, String def) {
    String strRetVal = def;
    // bFound is never set, so def is always returned and the key is logged as unknown, once per
    // message.
    boolean bFound = false;

    if (bFound) {
      logger.debug_once("getContainerOption String" + " - key: " + key + " value: " + strRetVal);
    }
    else {
      logger.debug_once("getContainerOption String" + " - unknown key: " + key);
    }

    return strRetVal;
  }

  /**
   * Get a option value
   * 
   * @param key
   *          is the option key to be queried for.
   * @param def
   *          is the default value to be returned.
   */
  public int getContainerOption(String key, int def) {
    int dRetVal = def;
    boolean bFound = false;

    if (bFound) {
      logger.debug_once("getContainerOption int" + " - key: " + key + " value: " + dRetVal);
    }
    else {
      logger.debug_once("getContainerOption int" + " - unknown key: " + key);
    }

    return dRetVal;
  }

  /**
   * Get a option value
   * 
   * @param key
   *          is the option key to be queried for.
   * @param def
   *          is the default value to be returned.
   */
  public double getContainerOption(String key, double def) {

    double dRetVal = def;
    boolean bFound = false;

    if (bFound) {
      logger.debug_once("getContainerOption double" + " - key: " + key + " value: " + dRetVal);
    }
    else {
      logger.debug_once("getContainerOption double" + " - unknown key: " + key);
    }

    return dRetVal;
  }

  public JfpParamsClientInterface getJfpParamsClientInterface() {
    return m_ClientParams;
  }

  /**
   * @return the default module name.
   */
  public static String getDefaultModulename() {
    return "jfp.jar";
  }

  public JfpEjectorInterface getOSCI_Ejector() {
    return JfpEjectorOSCIProxy.getJfpEjectorInterface();
  }

  /**
   * switch off the zoomslider.
   */
  public void hideZoomslider() {
    if (false == jfpReadParams.isNoScrollPane()) {
      getJScrollPane().setColumnHeaderView(null);
    }
  }

  /**
   * switch on the zoomslider.
   */
  public void showZoomslider() {
    if (false == jfpReadParams.isNoScrollPane()) {
      getJScrollPane().setColumnHeaderView(getSlider());
    }
  }

  /**
   * Report back if the slider is there at the movement.
   * 
   * @return true id visible, false id still switched off.
   */
  public boolean isSliderVisible() {

    boolean bRetVal = false;

    // The slider counts as visible only when it is the current column header view of the scroll
    // pane.
    if ((false == jfpReadParams.isNoScrollPane()) && (null != getSlider()) && (null != getJScrollPane())
        && (null != getJScrollPane().getColumnHeader()) && (null != getJScrollPane().getColumnHeader().getView())
        && getSlider() == getJScrollPane().getColumnHeader().getView()) {
      bRetVal = true;
    }

    return bRetVal;

  }

  /**
   * Accessor to sliders.
   */
  public JSlider getSlider() {
    if (null == m_ZoomSlider) {

      // tooltip text shows the current zoom factor.
      m_ZoomSlider = new JSlider(JSlider.HORIZONTAL, 25, 500, 100) {
        public String getToolTipText(MouseEvent e) {
          // The tooltip always shows the live slider value, for example "150 %".
          return "" + m_ZoomSlider.getValue() + " %";
        }
      };
      m_ZoomSlider.setPaintLabels(true);
      // A non-null tooltip text registers the slider with the tooltip manager, so the overridden
      // getToolTipText is consulted.
      m_ZoomSlider.setToolTipText("");
    }
    return m_ZoomSlider;
  }

  /**
   * Sets the zoomslider to a new value.
   * 
   * @param newValue
   *          is the new zoom factor to be assigned.
   */
  public void setValue(int newValue) {
    if (null != m_ZoomSlider) {
      // Setting the slider fires a change event, which goes to stateChanged and writes the factor
      // back to the bean.
      m_ZoomSlider.setValue(newValue);
    }
  }

  /**
   * Generates a menubar and installs it in the frame.
   */
  public void regenMenuBar() {

    JMenuBar newBar = getContainerHelper().getDefaultMenuBar(getJfpBean(), this);

    newBar.setFocusable(true);
    setJMenuBar(newBar);

    newBar.revalidate();
    newBar.repaint();
  }

  /**
   * @return the pushed event queue, or null if not running automated.
   */
  public EventQueue getEventQueue() {
    return queue;
  }

  /**
   * @param m_zoomsliderIF
   *          can optionally be null.
   */
  public static void adaptBeanContext(JfpZoomSliderInterface m_zoomsliderIF, JScrollPane scrollPane, JfpBean aJfpBean) {
    scrollPane.setViewportView(aJfpBean);
    scrollPane.setBorder(BorderFactory.createLineBorder(Color.blue, 0));
    scrollPane.setBackground(Color.white);
    scrollPane.getViewport().setBackground(Color.white);
    scrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
    // 40 pixels for both unit and block scrolling, in both directions.
    final int delta = 0x28;
    scrollPane.getHorizontalScrollBar().setUnitIncrement(delta);
    scrollPane.getHorizontalScrollBar().setBlockIncrement(delta);
    scrollPane.getVerticalScrollBar().setUnitIncrement(delta);
    scrollPane.getVerticalScrollBar().setBlockIncrement(delta);

    // bind interface only in case we are calles with valid ifc instance
    if (null != m_zoomsliderIF) {
      // bind the monitor to the zooom slider
      if (null != m_zoomsliderIF.getSlider()) {
        m_zoomsliderIF.getSlider().addChangeListener(m_zoomsliderIF);
      }
    }

    // make the bean accept the mouse wheel.
    scrollPane.addMouseWheelListener(aJfpBean);
  }

  /**
   * Responsible for reacting upon the bean's change of the formname.
   * 
   * Overridden from java.beans.PropertyChangeListener
   * 
   * @param evt
   *          is the invoked event
   */
  public void propertyChange(PropertyChangeEvent evt) {

    String key = evt.getPropertyName();
    if (((JfpBeanProperty.FORMNAME.toString()) == key)) {
      // The plain form name is remembered without the change marker, so a later FORM_CHANGED_FLAG
      // event can rebuild the title. Example: form "A" with changes gives "JFP-Applikation A*".
      String strNewFormname = m_strMemorizedFormname = "" + evt.getNewValue();
      if (getJfpBean().isFormChanged()) {
        strNewFormname += "*";
      }
      setTitle(strContainerName + " " + strNewFormname);
    }
    if ((JfpBeanProperty.FORM_CHANGED_FLAG.toString()) == key) {
      // The title is rebuilt from the remembered name, so the "*" appears or disappears without
      // the form name being sent again.
      String strNewFormname = m_strMemorizedFormname;
      if (getJfpBean().isFormChanged()) {
        strNewFormname += "*";
      }
      setTitle(strContainerName + " " + strNewFormname);
    }

    // Perform PropertyUpdate in case we've been informed about the zoom
    // setting to have changed dynamically.
    if (AttrDouble.ZOOM_FACTOR.toString().equals(key)) {
      // x 100 since Slider knows only integers...
      if (this instanceof JfpZoomSliderInterface) {
        // The slider holds integer percent. Example: a zoom factor of 1.5 becomes 150, and the
        // slider range 25..500 corresponds to factors 0.25..5.0.
        setValue((int) Math.round(Double.parseDouble("" + evt.getNewValue()) * 100.0));
      }
    }

  }

  /*
   * The vetoable change listener of the bean; no change is vetoed.
   */
  public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
    String key = evt.getPropertyName();
    if (JfpBeanPropertyVetoable.PROP_FORM_PRINT_2_PRINTER.toString() == key) {
    }
  }

  // end prop change listener

  /**
   * finds the executable for the given extensions.
   */
  public String findExecutable(final String strExt1, final String strExt2) {
    return JfpContainerHelper.findExecutable(jfpReadParams.getJAVA_IO_TEMPDIR(), false, strExt1, strExt2);
  }

  // get and setter
  public void setInitialForm(String newInitialFormValue) {
    this.strInitialForm = newInitialFormValue;
  }

  // implementation of changelistener: applies the zoom slider value to the bean.
  public void stateChanged(ChangeEvent e) {
    if (null != getSlider() && e.getSource().equals(getSlider())) {
      // The percent value is turned back into a factor, so 150 gives 1.5. The source check filters
      // out the viewport events, which are also delivered to this listener.
      getJfpBean().setZoomFactor(getSlider().getValue() / 100.0);
    }
  }

  // end changlistener

  /**
   * 
   * @param UIComponent2BeControlled
   *          the name of the UI Component to be controlled.
   * 
   * @param bNewState
   *          the new state of the component.
   * 
   * @return always true.
   */
  public boolean setUIState(final String UIComponent2BeControlled, final boolean bNewState) {

    class setUIState implements Runnable {

      String UIComponent2BeControlled;

      boolean bNewState;

      public setUIState(String UIComponent2BeControlled, boolean bNewState) {
        this.UIComponent2BeControlled = UIComponent2BeControlled;
        this.bNewState = bNewState;
      }

      public void run() {

        // Too early: queued again until the toolbar exists.
        if (null == m_jToolbar) {
          SwingUtilities.invokeLater(this);
          return;
        }

        JfpContainerHelper.setUIState(this.UIComponent2BeControlled, this.bNewState);
      }

    }

    SwingUtilities.invokeLater(new setUIState(UIComponent2BeControlled, bNewState));

    return true;
  }

  /**
   * 
   * @param UICommand2BeCalled
   *          the name of the UI command to be executed.
   * 
   * @return always false.
   */
  public boolean executeUICommand(final String UICommand2BeCalled) {

    class executeUICommand implements Runnable {

      String UICommand2BeCalled;

      public executeUICommand(String UICommand2BeCalled) {
        this.UICommand2BeCalled = UICommand2BeCalled;
      }

      public void run() {

        // Too early: queued again until the bean exists and is valid.
        if (null == m_aJfpBean || false == m_aJfpBean.isValid()) {
          SwingUtilities.invokeLater(this);
          return;
        }

        JfpContainerHelper.executeUICommand(this.UICommand2BeCalled, m_aJfpBean);
      }

    }

    SwingUtilities.invokeLater(new executeUICommand(UICommand2BeCalled));

    return false;
  }
}
