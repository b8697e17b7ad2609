package de.belterix.jfp;

import de.belterix.util.LinkUrl;
import de.belterix.cirali.core.JfpUrlRef;
import de.belterix.util.LoggerAdapter;
import de.belterix.util.Util;
import de.belterix.ejector.EjectorFactory;
import de.belterix.ejector.JfpEjectorInterface;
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

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

/**
 * Main application window: a toolbar on top and the form bean below it in a vertical split pane.
 * The bean sits inside a scroll pane unless the config sets no-scroll-pane. The frame is also the
 * bean's container callback target and the zoom-slider listener.
 */
public class JfpMainFrame extends JFrame implements JfpBeanContainerInterface,
        JfpBeanContainerCallbackShowURL, JfpBeanContainerCallbackGrabFocus,
        JfpBeanContainerCallbackShowStatus, JfpBeanContainerCallbackOnBeanInit, ActionListener,
        JfpActionPerformedExInterface, JfpGetOSCIEjectorInterface, JfpZoomSliderInterface,
        JfpBeanContainerGetParamsClientInterface, JfpFindExecutableInterface,
        PropertyChangeListener, VetoableChangeListener, JfpBeanContainerCallbackSetUIState, JfpBeanContainerCallbackExecuteUICommand {

    static JfpLoggerInterface LOG = LoggerAdapter.create(JfpMainFrame.class.getName());
    static final String APP_NAME = "JFP-Applikation";

    private JfpConfig config;
    private JfpBean bean;
    private JfpContainerHelper containerHelper;
    private volatile JToolBar toolBar;
    private String formName = "";
    private JSplitPane splitPane;
    private JScrollPane scrollPane;
    JSlider zoomSlider;
    private String language = "";
    protected String baseDirectory;
    protected String workingDirectory;
    private PropertyParamsClient properties;
    EventQueue eventQueue = null;
    private boolean automated = false;
    private String formTitle;


    /**
     * Returns null when the config sets no-scroll-pane, because then the bean sits directly in the
     * split pane.
     */
    public JViewport getScrollViewport() {
        if (false == config.isNoScrollPane()) {
            return getScrollPane().getViewport();
        }
        return null;
    }

    /** if you override this method, call super.setTitle(title) at the first statement! */
    public void setTitle(final String title) {
        super.setTitle(title);
    }

    /** Constructor for JfpMainFrame. */
    public JfpMainFrame(final de.belterix.jfp.JfpConfig config_, boolean automated) {
        super();
        config = config_;
        this.automated = automated;
        initialize();
    }

    /**
     * Order matters: properties must exist before the split pane is built, because building it
     * creates the bean, which reads the user's preferred PDF reader from them.
     */
    private void initialize() {
        language = config.getFormToLoad();
        properties = new PropertyParamsClient(Util.withTrailingSeparator(config.getUserHome()) + "jfp.properties", config.isDebug(), config.isInfo());
        if (false == config.isMute()) {
            properties.updateLoggingModes();
        }
        // Needed so processWindowEvent receives WINDOW_OPENED and WINDOW_CLOSING even without a
        // registered window listener.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setContentPane(createSplitPane(config.getToolbarHeight()));
        this.setBackground(Color.white);
        // 1100 x 800 matches the bean's initial preferred size in getBean, minus the toolbar area.
        this.setSize(new Dimension(1100, 800));
        if (automated) {
            // In automated mode a separate queue is pushed onto the system queue; getEventQueue
            // hands it out, and it stays null otherwise.
            eventQueue = new EventQueue() {
                protected void dispatchEvent(AWTEvent evt) {
                    super.dispatchEvent(evt);
                }
            };
            Toolkit.getDefaultToolkit().getSystemEventQueue().push(eventQueue);
        }
    }

    /** Para-less constructor. */
    public JfpMainFrame() {
        super();
        // With no command-line arguments, the config falls back to its defaults for the jar name.
        String[] params = new String[0];
        config = new de.belterix.jfp.JfpConfig(params, getJarName());
        initialize();
        setVisible(true);
    }

    private JSplitPane createSplitPane(int spliterPositionTop) {
        // splitPane is assigned before getToolBar runs, because the toolbar creates the bean and
        // getBean reads the divider location from splitPane.
        splitPane = new JSplitPane();
        JToolBar tb= getToolBar();
        splitPane.setTopComponent(tb);
        // The divider position is the toolbar height, so the top component shows exactly the
        // toolbar.
        splitPane.setDividerLocation(spliterPositionTop);
        if (false == config.isNoScrollPane()) {
            splitPane.setBottomComponent(getScrollPane());
        } else {
            splitPane.setBottomComponent(getBean());
        }
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane.setBackground(Color.white);
        // A zero-width divider that cannot be expanded keeps the toolbar height fixed for the
        // user.
        splitPane.setDividerSize(0);
        splitPane.setOneTouchExpandable(false);
        return splitPane;
    }

    /** Returns the content pane for this frame.
     * @return JfpBean - the content pane */
    public JfpBean getBean() {
        // Created lazily on first use. bean is assigned before getScrollPane runs; getScrollPane
        // calls getBean back, which would otherwise recurse endlessly.
        if (null == bean) {
            bean = JfpBean.getInstance(this);
            bean.setAutomated(automated);
            bean.setContainerEx(this);
            bean.setFrame(this);
            scrollPane = getScrollPane();
            bean.setViewport(scrollPane.getViewport());
            JfpContainerHelper.initBeanAttributes(bean, new JfpParamsServer(config.args, getJarName()));
            bean.setContainerName(APP_NAME);
            bean.setPath2UserPrefPDFReaderExe(JfpContainerHelper.getUserPreferredAcrobatReaderPath(properties));
            bean.setPath2PDFReaderExe(JfpContainerHelper.findAcrobatReaderPath(config.getTempDir(), true, false));
            bean.setPath2HTMLBrowserExe(JfpContainerHelper.findExecutable(config.getTempDir(), true,  ".htm", ".html"));
            // The preferred height is the frame height minus the toolbar area, e.g. 800 - (40 + 0)
            // = 760 for a 40-pixel toolbar.
            bean.setPreferredSize(new Dimension(1100, 800 - (splitPane.getDividerLocation() + splitPane.getDividerSize())));
            bean.setBorder(BorderFactory.createLineBorder(Color.gray, 0));
            bean.setBackground(Color.white);
            bean.addPropertyChangeListener(this);
            bean.addVetoableChangeListener(this);
            bean.initBeanContainerProxy();
            bean.dumpProperties();
            // Safe to call here because bean is already set, so the getBean call inside returns at
            // once.
            regenMenuBar();
        }
        return bean;
    }

    /** Returns the container helper, creating it on first use.
     * @return the container helper */
    public JfpContainerHelper getContainerHelper() {
        if (null == containerHelper) {
            containerHelper = new JfpContainerHelper();
        }
        return containerHelper;
    }

    /** This method initializes scrollPane.
     * @return javax.swing.JScrollPane */
    private JScrollPane getScrollPane() {
        if (null == scrollPane) {
            scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                    JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            // The condition is always true for this class, so the frame itself is registered as
            // the slider listener.
            attachScrollPane(this instanceof JfpZoomSliderInterface ? this : null, scrollPane, getBean());
            if (config.isZoomSlider()) {
                showZoomslider();
            }
        }
        
        return scrollPane;
    }

    /** Also resizes the bean below the toolbar.<br> */
    public void setSize(int width, int height) {
        // splitPane must already exist here, which initialize ensures by setting the content pane
        // before sizing.
        super.setSize(width, height);
        getBean().setPreferredSize(new Dimension(width, height - (splitPane.getDividerLocation() + splitPane.getDividerSize())));
        this.invalidate();
    }

    /** Assigns the initial focus when the window opens and cleans up when it closes.<br>
     * Closing is cancelled if the form was changed and the bean refuses to close it.<br> */
    protected void processWindowEvent(WindowEvent event) {
        final JfpBean innerBean= getBean();
        // Listening to the viewport only while the window is open; the listener is removed again
        // on closing.
        if (event.getID() == WindowEvent.WINDOW_OPENED && null != innerBean) {
            innerBean.assignInitalFocus();
            innerBean.initalFocusAssignmentPreparation();
            if (null != getScrollViewport() && this instanceof JfpZoomSliderInterface) {
                getScrollViewport().addChangeListener(this);
            }
        }
        if (event.getID() == WindowEvent.WINDOW_CLOSING) {
            if (null != getScrollViewport() && this instanceof JfpZoomSliderInterface) {
                getScrollViewport().removeChangeListener(this);
            }
            // Returning before super.processWindowEvent cancels the close, so registered window
            // listeners never see this WINDOW_CLOSING.
            if (true == innerBean.isFormChanged() && false == innerBean.onFormClose()) {
                return;
            }
            if (null != innerBean) {
                innerBean.destruct();
            }
            JfpContainerHelper.destruct();
            // In automated mode the frame stays alive and the instance count is left unchanged.
            if (false == automated) {
                dispose();
                setVisible(false);
                JfpApplication.m_NumInstances--;
            }
        }
        super.processWindowEvent(event);
    }

    /** Handle events ! */
    public void actionPerformed(ActionEvent event) {
        // The action commands are literal menu texts and must match the menu item commands
        // exactly. The checkbox variants follow the item's selection state.
        if (event.getActionCommand().equals("Menubalken sichtbar")
                && event.getSource() instanceof JCheckBoxMenuItem) {
            JMenuBar mb = getJMenuBar();
            if (null != mb) {
                mb.setVisible(((JCheckBoxMenuItem) event.getSource()).isSelected());
            }
            return;
        }
        if (event.getActionCommand().equals("Werkzeugleiste sichtbar")
                && event.getSource() instanceof JCheckBoxMenuItem) {
            if (true == ((JCheckBoxMenuItem) event.getSource()).isSelected()) {
                // Showing the toolbar also resets the divider to the configured toolbar height;
                // hiding only makes it invisible.
                showToolBar(config.getToolbarHeight());
            } else {
                getToolBar().setVisible(false);
            }
            return;
        }
        if (event.getActionCommand().equals("Menubalken einblenden")) {
            JMenuBar mb = getJMenuBar();
            if (null != mb) {
                mb.setVisible(true);
            }
            return;
        }
        if (event.getActionCommand().equals("Menubalken ausblenden")) {
            JMenuBar mb = getJMenuBar();
            if (null != mb) {
                mb.setVisible(false);
            }
            return;
        }
        if (event.getActionCommand().equals("Werkzeugleiste einblenden")) {
            showToolBar(config.getToolbarHeight());
            return;
        }
        if (event.getActionCommand().equals("Werkzeugleiste ausblenden")) {
            getToolBar().setVisible(false);
            return;
        }
        // Every command not handled above goes to the shared helper.
        JfpContainerHelper.actionPerformed(event, getBean());
    }

    /** Forwards an extended action to the bean.<br>
     * @param event is the ActionEvent
     * @param jfpAttrStringValue */
    public void actionPerformedEx(ActionEvent event, JfpReadAttributeString jfpAttrStringValue) {
        getBean().actionPerformedEx(event, jfpAttrStringValue);
    }

    /** Ignores status messages.
     * @param what - the message */
    public void showStatus(final String what) {
    }

    /** Returns this frame.
     * @return this frame */
    public JFrame getFrame() {
        return this;
    }

    /** Logs the requested default parameter.<br>
     * @param name represents the parameter.
     * @param defaultValue a default value in case of missing definition.
     * @return always null */
    public String getDefParameter(String name, String defaultValue) {
        // Always returns null, whatever defaultValue is.
        LOG.info("Searching for DefParameter: " + name);
        return null;
    }

    /** Checks, if the rectangle is visible in the parent/container application.
     * @param component component to check for visibility
     * @param re a rectangle relative to this component
     * @return true if the rectangle is visible. */
    public static boolean isRectVisible(JComponent component, Rectangle re) {
        return (component.getVisibleRect().contains(re));
    }

    /**
     * @param name
     * @param defaultValue
     * @return 0. */
    public int getDefParameter(String name, int defaultValue) {
        // Always returns 0, not defaultValue.
        return 0;
    }

    /** Callback on bean initialization: sets the title, focus policy and context menu.
     * @return true */
    public boolean sysCallbackOnBeanInit(JfpBean jfpbean) {
        // Only a first title; propertyChange later replaces it with the form name.
        setTitle(APP_NAME);
        LOG.debug("sysCallbackOnBeanInit - containername is: " + APP_NAME);
        // Tab order skips Highlightable components that are not highlighted.
        this.setFocusTraversalPolicy(new JfpFocusTraversalPolicy());
        jfpbean.setContextMenu(
                getContainerHelper()
                        .getDefaultContextMenu(jfpbean, this, new Boolean(true), new Boolean(true)));
        
        return true;
    }

    /** Shows a message that mailto is not implemented. */
    public void execMailto(String email) {
        JfpMainFrame.LOG.debug("Mail\u00d6ffnen('" + email + "') ist noch nicht implementiert-.");
        getBean().showMessage(
                "\u00d6ffnen des Mailclients",
                "<html><P><font color=blue>Die Funktion 'Mail\u00d6ffnen(" + email
                        + ")' ist <b>noch nicht implementiert</b>.</P></html>");
    }

    /** Loads the given link in the bean. */
    public void execValiWebSeiteAbsolut(JfpUrlRef externalLink) {
    	getBean().defaultLoadURL(externalLink, true);        
    }

    /** Grabs the focus. */
    public void grabFocus() {
        getContainerHelper().defaultBehaviourgrabFocus();
    }

    /** This method initializes jToolBar .
     * @return javax.swing.JToolBar */
    private JToolBar getToolBar() {
        if (null == toolBar) {
            toolBar = getContainerHelper().getDefaultToolbar(getBean(), this, getBean(),
                    Color.white, BorderFactory.createRaisedBevelBorder());
        }
        return toolBar;
    }

    private void showToolBar(int spliterPositionTop) {
        getToolBar().setVisible(true);
        splitPane.setDividerLocation(spliterPositionTop);
    }

    /** Delegates to the bean's default URL display.
     * 
     * @param myUrl
     * @param useFormContext */
    public void showURL(final JfpUrlRef myUrl, final boolean useFormContext) {
        getBean().defaultShowURL(myUrl, useFormContext);
    }

    /** Currently does nothing but returning the default.
     * @return */
    public String getContainerStringOption(String key, String defaultValue) {
        final String value = defaultValue;
        final boolean optionKnown = false;
        if (optionKnown) {
            LOG.debug_once("getContainerOption String - key: " + key + " value: " + value);
        } else {
            LOG.debug_once("getContainerOption String - unknown key: " + key);
        }
        return value;
    }

    /** Currently does nothing but returning the default.
     * @return */
    public int getContainerIntOption(String key, int defaultValue) {
        final int value = defaultValue;
        final boolean optionKnown = false;
        if (optionKnown) {
            LOG.debug_once("getContainerOption int - key: " + key + " value: " + value);
        } else {
            LOG.debug_once("getContainerOption int - unknown key: " + key);
        }
        return value;
    }

    /** Currently does nothing but returning the default.
     * @return */
    public double getContainerDoubleOption(String key, double defaultValue) {
        final double value = defaultValue;
        final boolean optionKnown = false;
        if (optionKnown) {
            LOG.debug_once("getContainerOption double - key: " + key + " value: " + value);
        } else {
            LOG.debug_once("getContainerOption double - unknown key: " + key);
        }
        return value;
    }

    /** Returns the properties client.
     * @return */
    public JfpParamsClientInterface getJfpParamsClientInterface() {
        return properties;
    }

    /** Returns the name of the jar.
     * @return */
    public static String getJarName() {
        return "jfp.jar";
    }

    /** Returns the OSCI ejector.
     * @return */
    public JfpEjectorInterface getOSCI_Ejector() {
        return EjectorFactory.getEjector();
    }

    /** Hide the slider. */
    public void hideZoomslider() {
        if (false == config.isNoScrollPane()) {
            getScrollPane().setColumnHeaderView(null);
        }
    }

    /** Displays the slider. */
    public void showZoomslider() {
        if (false == config.isNoScrollPane()) {
            getScrollPane().setColumnHeaderView(getSlider());
        }
    }

    /** Returns true, if the slider is currently displayed.
     * @return */
    public boolean isSliderVisible() {
        boolean visible = false;

        if (false == config.isNoScrollPane() && null != getSlider() && null != getScrollPane()
                && null != getScrollPane().getColumnHeader()
                && null != getScrollPane().getColumnHeader().getView()
                && getSlider() == getScrollPane().getColumnHeader().getView()) {
            visible = true;
        }
        return visible;
    }

    /** Standard Slider.
     * @return */
    public JSlider getSlider() {
        if (null == zoomSlider) {
            // Zoom range is 25 to 500 percent, starting at 100. stateChanged divides the value by
            // 100, e.g. 150 gives a zoom factor of 1.5.
            zoomSlider = new JSlider(JSlider.HORIZONTAL, 25, 500, 100) {
                public String getToolTipText(MouseEvent e) {
                    return "" + zoomSlider.getValue() + " %";
                }
            };
            zoomSlider.setPaintLabels(true);
            // A non-null tooltip text registers the slider with Swing's tooltip manager, so the
            // overridden getToolTipText(MouseEvent) is consulted and shows the current value, e.g.
            // "125 %".
            zoomSlider.setToolTipText("");
        }
        return zoomSlider;
    }

    /** Sets the slider value if the slider exists.
     * @param value */
    public void setValue(int value) {
        // Ignored until getSlider has created the slider.
        if (null != zoomSlider) {
            zoomSlider.setValue(value);
        }
    }

    /** Regenerates the menubar. */
    public void regenMenuBar() {
        final JMenuBar mb = getContainerHelper().getDefaultMenuBar(getBean(), this);
        // A new menu bar replaces the old one on every call; revalidate and repaint make the
        // change visible while the frame is showing.
        this.setJMenuBar(mb);
        mb.revalidate();
        mb.repaint();
    }

    /** Returns the event queue pushed in automated mode.<br>
     * @return */
    public EventQueue getEventQueue() {
        return eventQueue;
    }

    /** Puts the bean into the scroll pane and sets up scrolling and the zoom slider listener.
     * @param sliderSource */
    public static void attachScrollPane(JfpZoomSliderInterface sliderSource, JScrollPane scrollPane, JfpBean bean) {
        scrollPane.setViewportView(bean);
        scrollPane.setBorder(BorderFactory.createLineBorder(Color.blue, 0));
        scrollPane.setBackground(Color.white);
        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.getViewport().putClientProperty("EnableWindowBlit", java.lang.Boolean.TRUE);
        // The same 40-pixel step for unit and block increments, so a track click scrolls as far as
        // an arrow click.
        final int SCROLLBAR_STEP = 40;
        scrollPane.getHorizontalScrollBar().setUnitIncrement(SCROLLBAR_STEP);
        scrollPane.getHorizontalScrollBar().setBlockIncrement(SCROLLBAR_STEP);
        scrollPane.getVerticalScrollBar().setUnitIncrement(SCROLLBAR_STEP);
        scrollPane.getVerticalScrollBar().setBlockIncrement(SCROLLBAR_STEP);
        if (null != sliderSource && null != sliderSource.getSlider()) {
            sliderSource.getSlider().addChangeListener(sliderSource);
        }
        // Wheel events over the scroll pane go to the bean.
        scrollPane.addMouseWheelListener(bean);
    }

    /** Updates the title and the zoom slider from bean property changes.
     * @param event */
    public void propertyChange(PropertyChangeEvent event) {
        final String propName = event.getPropertyName();
        // Property names are compared by reference, so a match needs the same String instance that
        // toString() returns.
        if (JfpBeanProperty.FORMNAME.toString() == propName) {
            // formName is kept so a later FORM_CHANGED_FLAG event can rebuild the title. A
            // trailing "*" marks unsaved changes, e.g. "JFP-Applikation form1*".
            String title = formName = "" + event.getNewValue();
            if (getBean().isFormChanged()) {
                title += "*";
            }
            setTitle(APP_NAME + " " + title);
        }
        if (JfpBeanProperty.FORM_CHANGED_FLAG.toString() == propName) {
            String title = formName;
            if (getBean().isFormChanged()) {
                title += "*";
            }
            setTitle(APP_NAME + " " + title);
        }
        if (AttrDouble.ZOOM_FACTOR.toString() == propName && this instanceof JfpZoomSliderInterface) {
            // Turns the zoom factor into slider percent, e.g. 1.25 becomes 125. A value that does
            // not parse as a double throws NumberFormatException.
            setValue((int) Math.round(Double.parseDouble("" + event.getNewValue()) * 100d));
        }
    }

    /** Vetoable property changes; currently nothing is vetoed.
     * @param pce the change event */
    public void vetoableChange(final PropertyChangeEvent pce) throws PropertyVetoException {
        final String propName = pce.getPropertyName();
        if (JfpBeanPropertyVetoable.PROP_FORM_PRINT_2_PRINTER.toString() == propName) {
        }
    }

    /** Returns the executable path for the given file extensions. 
     * @param extension
     * @param extensions
     * @return*/
    public String findExecutable(String extension, String extensions) {
        return JfpContainerHelper.findExecutable(config.getTempDir(), false, extension, extensions);
    }

    /** Sets the current container language.<br>
     * @param what */
    public void setLanguage(final String what) {
        language = what;
    }

    /** Set document zoom factor. 
     * @param event */
    public void stateChanged(ChangeEvent event) {
        // The frame also listens to the viewport, so only events from the slider change the zoom.
        if (null != getSlider() && event.getSource().equals(getSlider())) {
            getBean().setZoomFactor(getSlider().getValue() / 100d);
        }
    }

    /** Sets the given UI state in the UI once the toolbar exists.<br>
     * @param stateKey one of the following {@linkplain JfpBeanContainerCallbackSetUIState}
     * @param enable <code>true</code> if the state shall get <i>activated</i>, else
     *            <code>false</code>
     * @return <code>true</code> */
    public boolean setUIState(String stateKey, boolean enable) {
        // Deferred to the event dispatch thread. It is queued again until the toolbar exists, since
        // the helper updates the toolbar's controls. The method always returns true.
        class SetUIStateTask implements Runnable {
            String key = null;
            boolean value = true;

            /** Runnable for the EventQueue.<br>
             * @param stateKey */
            public SetUIStateTask(final String stateKey,
                    final boolean booleanValue) {
                key = stateKey;
                value = booleanValue;
            }

            public void run() {
                if (null == toolBar) {
                    SwingUtilities.invokeLater(this);
                    return;
                }
                JfpContainerHelper.setUIState(key, value);
            }
        }
        SwingUtilities.invokeLater(new SetUIStateTask(stateKey, enable));
        
        return true;
    }

    /** Executes the given UI command for the current form once the bean is valid.<br>
     * @param cmdKey one of the following {@linkplain JfpBeanContainerCallbackExecuteUICommand}
     * @return <code>false</code> */
    public boolean executeUICommand(String cmdKey) {
        // Deferred to the event dispatch thread. It waits until the bean exists and is valid
        // before running the command. The method always returns false.
        class ExecuteUICommandTask implements Runnable {
            String command = null;

            public ExecuteUICommandTask(final String uiCommand) {
                command = uiCommand;
            }

            public void run() {
                if (null == bean || false == bean.isValid()) {
                    SwingUtilities.invokeLater(this);
                    return;
                }
                JfpContainerHelper.executeUICommand(command, bean);
            }
        }
        SwingUtilities.invokeLater(new ExecuteUICommandTask(cmdKey));
        
        return false;
    }
}
