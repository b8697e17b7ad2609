/*
 * Hosts one form document at a time in a Swing panel and runs its whole life cycle: loading from a
 * file, stream, class-path resource or URL, saving locally, to a server, as PDF or as a profile,
 * printing, sending through a protocol-specific ejector, zooming and page navigation. Every load
 * path asks onFormClose and the form's own request hook, then lets formDestructAndRecreate replace
 * the old form before onFormLoadSucceeded or onFormLoadFailed updates focus, UI state and the
 * FORMNAME property. Settings live in an attribute map whose setters fire property changes, and
 * host callbacks are looked up on new_container by instanceof. A daemon timer polls a flag set by
 * formSend and hands formEject to the event thread, so setContainer should precede
 * initBeanContainerProxy for client parameters to apply.
 */
package de.belterix.jfp;
import de.belterix.cirali.core.JfpCt;
import de.belterix.cirali.core.JfpEieruhr;
import de.belterix.cirali.core.JfpFileFilter;
import de.belterix.cirali.core.JfpFileFilterMultiExtensions;
import de.belterix.cirali.core.JfpFileSystem;
import de.belterix.cirali.core.JfpUrlConnection;
import de.belterix.cirali.core.KeyEventComplete;
import de.belterix.commons.core.Ct;
import de.belterix.commons.core.FjdBoolean;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.core.FjdStringMapReadInterface;
import de.belterix.commons.core.Logger;
import de.belterix.commons.core.VMVersion;
import de.belterix.commons.fontcreation.Jfp_Fontcreator_Standard_Singleton;
import de.belterix.commons.xml.XmlDocument;
import de.belterix.jfp.dlg.JfpEjectDialog;
import de.belterix.jfp.exception.JfpExceptionAccessDenied;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.jfp.interfaces.AttrString;
import de.belterix.jfp.interfaces.JfpActionPerformedExInterface;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackContextMenuListener;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackExecuteUICommand;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackFormSave;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackOnFormClose;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackOnFormLoadSucceeded;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackSetUIState;
import de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromEnvironment;
import de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromURL;
import de.belterix.jfp.interfaces.JfpBeanContainerGetParamsClientInterface;
import de.belterix.jfp.interfaces.JfpBeanContainerInterface;
import de.belterix.jfp.interfaces.JfpDialogServicesInterface;
import de.belterix.jfp.interfaces.JfpParamsClientInterface;
import de.belterix.jfp.message.MessageRezeptor;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.JfpForm;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import javax.print.PrintService;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.filechooser.FileFilter;
import de.belterix.util.GlassPaneBlocker;
import de.belterix.cirali.core.JfpUrlConnectionGetHttpResponse;
import de.belterix.cirali.core.JfpUrlHelper;
import de.belterix.cirali.core.JfpUrlRef;
import de.belterix.commons.genrenderer.Location;
import de.belterix.commons.security.EncryptorFactory;
import de.belterix.commons.xml.AsEncryptorUsable;
import de.belterix.commons.xml.CiraliXmlDocument;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.ejector.JfpEjectorAbstract;
import de.belterix.ejector.JfpEjectorDirectSendInterface;
import de.belterix.ejector.JfpEjectorHttp;
import de.belterix.ejector.JfpEjectorHttps;
import de.belterix.ejector.JfpEjectorInterface;
import de.belterix.ejector.JfpEjectorSoap;
import de.belterix.ejector.JfpGetOSCIEjectorInterface;
import de.belterix.jfp.config.Config;
import de.belterix.jfp.config.ProxyConfig;
import de.belterix.jfp.dlg.Dlg2Options;
import de.belterix.jfp.dlg.DlgDateienAuswahl;
import de.belterix.jfp.dlg.DlgJfpSettings;
import de.belterix.jfp.dlg.DlgProxyConfig;
import de.belterix.jfp.interfaces.AttrDouble;
import de.belterix.jfp.interfaces.AttrInt;
import de.belterix.jfp.interfaces.JfpAppletContext;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackGrabFocus;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackOnBeanInit;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackShowStatus;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackShowURL;
import de.belterix.jfp.interfaces.JfpBeanProperty;
import de.belterix.jfp.interfaces.JfpBeanPropertyVetoable;
import de.belterix.jfp.interfaces.JfpContextMenuable;
import de.belterix.jfp.interfaces.JfpEditManagerInterface;
import de.belterix.jfp.interfaces.JfpFindExecutableInterface;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.interfaces.JfpGlobVarWriteInterface;
import de.belterix.jfp.interfaces.JfpObjectsReaderWriterInterface;
import de.belterix.jfp.interfaces.JfpReadAttributeString;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageBean;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.message.MessageFrame;
import de.belterix.jfp.message.MessageGlobal;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.references.JfpFormRef;
import de.belterix.jfp.references.JfpRef;
import java.awt.AWTException;
import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.print.PageFormat;
import java.beans.PropertyVetoException;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilder;

/**
 *  JfpBean
 *  Derives from JPanel and is the implementation of the JFP Form Processor Core.
 *
 * Swing panel that holds at most one form at a time in form and loads and saves it. The save
 * methods return int codes where 0 always means success, while the meaning of each non-zero code
 * differs per method, so check the header comment of the method being called.
 *
 * Settings live in an attribute map with per-attribute defaults, and each change is fired as a
 * property change. Host callbacks are looked up on new_container by instanceof, with a logged
 * fallback when it is absent.
 */
public class JfpBean extends JPanel
        implements  Printable,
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
        JfpAWTContainer, Serializable, JfpBeanContainerCallbackSetUIState, JfpBeanContainerCallbackExecuteUICommand, JfpBeanContainerCallbackContextMenuListener {

    /**
     * the logger instance
     */
    static Logger logger = Logger.getLogger(JfpBean.class.getName());
    static final long serialVersionUID = 1L;
    /**
     * Filled by readObject with the object ObjectSerializer.readObject2 rebuilt from the stream,
     * and returned by readResolve, so deserialization hands callers that object instead of the
     * instance Java created for the stream.
     */
    private transient Object _objectInstance = null;

    // application specific attributes
      int unitIncr = 0;
      /**
       * Starts as a dummy container so it is not null before setContainerEx is called.
       *
       * Referenz auf das JfpBeanContainerInterface Objekt, das entweder
       * einen realen Container spiegelt oder, falls das
       * nicht gesetzt wird, ein Dummy-Objekt, das nur Vorgabewerte
       * liefern kann.
       */
      JfpBeanContainerInterface container = new JfpContainerDummy();
    /**
     * The bean container. Each callback checks its own interface with instanceof, so a container
     * may implement any subset of them.
     * Callback target for params, app data dir and environment images. getImage consults container
     * instead, so the two can differ.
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
       * getFrame returns this frame only while no eject dialog is open; during a send the search
       * starts at the dialog instead.
       */
      Frame m_ExplicitFrame;
      JfpEieruhr theJfpEieruhr;
      boolean bIsSprinting = false;

      /**
       * Cached by the first getOwnerFrame call and never cleared afterwards; showProxyConfig reads
       * the field directly, so it passes whatever has been cached, or null before that first call.
       */
      Frame m_theOwnerFrame;
      Container m_TheRootPaneContainer;
      /**
       * Set to true by startEierUhr and false by stopEierUhr, and only when a JFrame ancestor was
       * found, so without one it keeps its last value.
       */
      boolean m_bIsEieruhr = false;
      /**
       * Holds the sender part of the last DateianhangC_ command handled by showDateiAnhangDlgC,
       * for example "btn1" from "DateianhangC_btn1".
       */
      String m_strSender = "";
    /**
     * Wird von Applikationen verwendet, die gezielte Betriebsmodus-Zustaende
     * abfragen wollen.
     */
    private boolean applet_mode = false;
    /**
     * Static, so one setter call changes the behaviour of every bean in the JVM; several save and
     * PDF paths check it before showing their failure dialogs.
     */
    private static boolean m_bShowUserFeedbackMessageBoxes = true;
      /**
       * Static guard that lets welcome log the environment once per loaded class, however many
       * beans are created.
       */
      private static boolean m_welcomeDone = false;
    /**
     * Set while setZoomFactor runs, so a property change listener that calls setZoomFactor again
     * is only logged instead of recursing.
     */
    private boolean bSetZoomFactorRecursionBlocker = false;
      /**
       * Read by initialFormOrModeChanged; an empty or blank value means the bean starts without a
       * form.
       */
      private String m_strInitialForm = "";
    /**
     * Base physical zoom. setContainer multiplies it by the client parameter ZOOMFACTOR, e.g.
     * ZOOMFACTOR 2.0 gives 3.515. A form takes the value only when formDestructAndRecreate creates
     * it, so later changes do not reach the current form.
     * The starting value equals logical zoom 1.0.
     * physikalischer Wert = 1.7575 * logischer Wert.
     */
    private double m_dZoomFactorsPhysicalValue = DefinerLocal.fInitialZoomFactor_Physical;
    /**
     * Only read by getTextareaPdfAndPrintFontdownsizing; its setter does not assign it, so it
     * keeps the value 0.
     */
    private double m_fTextareaPdfAndPrintFontdownsizing = 0;
    /**
     * target page handed over to the deferred page navigation
     */
      private int m_Jump2Pagenum;
    PrintService m_memorized_service = null;

    //memorize the last key event
    private KeyEventComplete m_memorizedLastKeyEvent = new KeyEventComplete();

    /**
     * Filled lazily by getJfpParamsClientInterface with the first non-null interface the container
     * delivers; while it is null a dummy is returned and the lookup is repeated on every call.
     */
    JfpParamsClientInterface m_JfpParamsClientInterface;

    /**
     * Returned by the overridden isValid, so Component validity reflects this bean's life cycle:
     * true after initBeanContainerProxy, false after destruct.
     */
    boolean m_isValid = false;

    /**
     * Non-null only while formEjectWorker shows the eject dialog; the finally block there clears
     * it, and getFrame consults it to find a parent for dialogs opened during the send.
     */
    private JfpEjectDialog aJfpDlgProgressMonitor;
    /** Use an EXTERNAL fontcreator rather than an individual bean font management. **/
    private FjdCreatesFonts m_CreatesFont = Jfp_Fontcreator_Standard_Singleton.getSingleton();
    /**
     * our own private context menu
     */
    private JPopupMenu m_ContextMenu;
    /**
     * 2^30 bytes, handed to JfpUrlConnection.getInstance together with each candidate URL in
     * getUrlConnectionInstance.
     */
    private final int cNUM_OF_BYTES_IN_1_GIGABYTE = 1073741824;

    /**
     * Created as a daemon timer in the constructor, so it does not keep the JVM alive, and
     * cancelled and cleared in destruct.
     */
    private Timer m_DecoupledFormEject_Timer;
    /** Set by formSend() to request a decoupled form eject. **/
    private volatile boolean m_bExecDecoupledFormEject = false;
    /**
     * First poll of the eject flag happens 1000 ms after construction; together with the period
     * below a formSend request waits at most about one second before formEject is posted.
     */
    private long m_dDecoupledFormEject_Delay = 1000;
    private long m_dDecoupledFormEject_Period = 1000;
    /**
     * holds a list of JfpBeanContainerCallbackContextMenuListener objects
     */
    private LinkedList contextMenuListeners = new LinkedList();
    /**
     * Static, so every bean in the JVM shares these PDF options; setInteractivePDF swaps them
     * between the read-only and the interactive set.
     */
    private static JfpPdfOption[] XML2PDFOptions = JfpPdfOption.getPDF_ReadOnlyOptions();
    /**
     * the map holding the bean's attributes
     */
    private JfpAttributeMap m_JfpAttributeMap = new JfpAttributeMap();

    /**
     * Logs the version, the JVM, the operating system and the XML parser setting on the first call
     * only, because the flag is set before anything else runs.
     */
    public static void welcome()
    {
        if ( false == m_welcomeDone )
        {
            m_welcomeDone = true;

            String strJavaVersion=System.getProperty("java.version","unknown");
            String strJavaVendor=System.getProperty("java.vendor","unknown");

            logger.note("Welcome to the JfpBean - " + Definer.getVersion());
            logger.note("JfpBean is running upon jvm " + strJavaVersion + " from: " + strJavaVendor);
            logger.note("The jvm is running upon operating system: " +  Ct.getOsName() + " " + Ct.getOsVersion());

            JfpCt.checkPlatform();

            logger.note("usexerces = " + FjdBoolean.getValueAsString(XmlDocument.usexerces ));
        } //end of... if not yet welcomed
    } //end of... welcome



    public static void generateConsoleOutput(boolean bGenerateConsoleOutputValue) //e.g. false
    {
        // Inverts the argument: passing false mutes the logger, passing true unmutes it, for all
        // loggers since Logger.mute is static.
        Logger.mute(true != bGenerateConsoleOutputValue);
    } //end of ... generateConsoleOutput


    public static boolean getShowUserFeedbackMessageBoxes() {
        return m_bShowUserFeedbackMessageBoxes;
    } //end of ... getShowUserFeedbackMessageBoxes();


    /**
     * Static setter: the choice affects every bean, not only the one it is called on.
     */
    public static void setShowUserFeedbackMessageBoxes(boolean bShowUSERFeedbackMessageBoxesValue)
    {
        m_bShowUserFeedbackMessageBoxes = bShowUSERFeedbackMessageBoxesValue;
    } //end of ... setShowUserFeedbackMessageBoxes


    /**
     * Returns false if the java vm is too old to run the Cirali Formprocessor.
     *
     * @return true if the java vm is at least version 1.4
     */
    public static boolean isJVM_Sufficient()
    {
        // Shows a modal error dialog with no parent when the JVM is older than 1.4; callers get
        // false and should not create a bean then.
        boolean retVal = true;

        if(VMVersion.isVM_Version_Lower_1_4_0_00())
        {
            logger.error("a higher JVM version is required.");

            String strVersion = System.getProperty("java.version","Unbekannt");
            logger.error("Der Cirali Java Formularprozessor l\u00E4uft erst ab einer Java VM 1.4 oder h\u00F6her.\nSie verwenden im Moment eine Java VM der Version: '" + strVersion + "'");

            JOptionPane.showMessageDialog(null, "Dieser Cirali Java Formularprozessor l\u00E4uft erst ab einer Java VM 1.4 oder h\u00F6her.\nSie verwenden im Moment eine Java VM in der Version: '" + strVersion + "'", "CIRALI JavaFormularprozessor", JOptionPane.ERROR_MESSAGE);
            retVal = false;
        } // end of ... if the java version is lower than 1.4

        return retVal;
    } //end of ... isJVM_Sufficient

    /**
     * Fixed at 200 by 200 pixels whatever form or zoom is active, while getPreferredSize follows
     * the form.
     */
    public Dimension getMinimumSize() {
        return new Dimension(200, 200);
    } // end of getMinimumSize


    //periodically ejects the form once a decoupled form eject has been requested
    class DecoupledFormEjectTask extends TimerTask
    {
        JfpBean aBean;
        public DecoupledFormEjectTask(JfpBean aBean)
        {
            this.aBean = aBean;
        }
        /**
         * Runs on the timer thread every period; clearing the flag before posting makes each
         * formSend request lead to one eject, and invokeLater moves formEject onto the event
         * thread because it opens dialogs and touches the form.
         */
        public void run() {
            if(true == aBean.m_bExecDecoupledFormEject)
            {
                aBean.m_bExecDecoupledFormEject = false;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        aBean.formEject();
                    }
                });
            }
        }
    }

 //end of ... decoupledFormEjectTask


    public static JfpBean getInstance()
    {
        // welcome runs here and again in the constructor, where the static flag turns the second
        // call into a no-op.
        welcome();

        return new JfpBean();
    } //end of ... getInstance



    public static JfpBean getInstance(Object aJfpCCP)
    {
        welcome();


        // The container is set after construction, so the ZOOMFACTOR client parameter is read from
        // it only at this point and the key listener registration is renewed.
        JfpBean retVal = JfpBean.getInstance();
        retVal.setContainer(aJfpCCP);
        return retVal;
    } //end of ...getInstance

    public void setContainerEx(JfpBeanContainerInterface newValue)
    {
        // Sets the object returned by getContainerEx, used for OSCI ejectors, bean-container
        // messages, getImage and the applet context; it is independent of new_container, which
        // setContainer sets.
        this.container = newValue;
    } //end of ... setContainerEx

    public void setContainer(Object aJfpCCP)
    {
        // Stored before the zoom lookup, because getJfpParamsClientInterface reads new_container
        // to find the parameter source.
        new_container =  aJfpCCP;
        //derive the physical zoom factor from the client parameter ZOOMFACTOR
        try {
            // The logical ZOOMFACTOR parameter, default 1.0, is turned into a physical value; a
            // refused access falls back to the initial physical zoom, and only forms created
            // afterwards by formDestructAndRecreate take the new value.
            this.m_dZoomFactorsPhysicalValue = DefinerLocal.PICA2WIN * getJfpParamsClientInterface().getClientParam("ZOOMFACTOR", 1.0);
        } catch (JfpExceptionAccessDenied ex) {
            this.logger.error("setBeanContainerProxy: - caught an exception");
            this.logger.error(ex.getMessage());
            this.m_dZoomFactorsPhysicalValue = DefinerLocal.fInitialZoomFactor_Physical;
        }

        this.logger.debug("ctor of JfpBean reached ... (Version: " + Definer.getVersion()
                          + " )");

        // Removing before adding keeps exactly one registration of this bean as key listener, even
        // though the constructor already added one and setContainer may be called repeatedly.
        this.removeKeyListener(this);
        this.addKeyListener(this);
    } //end of ... setContainer


    /**
     * Every bean gets its own eject timer and thread; destruct must be called to cancel it.
     */
    public JfpBean() {
        welcome();

        this.m_bExecDecoupledFormEject = false;

        if(null == this.m_DecoupledFormEject_Timer)
        {
            // schedule with delay and period uses fixed-delay execution, so a slow run pushes
            // later polls back instead of bunching them.
            this.m_DecoupledFormEject_Timer = new Timer(true);
            this.m_DecoupledFormEject_Timer.schedule(new DecoupledFormEjectTask(this), this.m_dDecoupledFormEject_Delay, this.m_dDecoupledFormEject_Period);
        }
        this.logger.debug("ctor of JfpBean reached ... (Version: " + Definer.getVersion()
                          + " )");
        // Register a key event handler

        this.addKeyListener(this);
    } //end of ...ctor



    public int getNumberOfPages(final int dMinimalSeitenwert) {
        // Without a form the given minimum is the result; with a form the minimum is handed to
        // getPageSigma as its starting value, as getNumberOfPages() does with 1.
        int    RetVal = dMinimalSeitenwert;

        //iterate over all areas to find out the highest page

        if(null != form)
            RetVal     = form.getPageSigma(RetVal);

        return RetVal;
    } //getNumberOfPages(int)


    public int getNumberOfPages()
    {
        return getNumberOfPages(1);
    } //end of ... getNumberOfPages


    /**
     * Returns null when the found frame is not a JFrame; startEierUhr and stopEierUhr then do
     * nothing.
     */
    public JFrame getJFrame()
    {
        JFrame RetVal = null;

        Frame aFrame = getFrame();
        if(null != aFrame && aFrame instanceof JFrame)
            RetVal = (JFrame) aFrame;

        return RetVal;
    } //end of ... getJFrame()


    public void setFrame(Frame newValue)
    {
        m_ExplicitFrame = newValue;
    } //end of ... setFrame

    /**
     * While the eject dialog is open, the explicit frame is ignored and the climb starts at that
     * dialog, so dialogs raised during a send get a frame found from it.
     */
    public Frame getFrame()
    {
        if(null != m_ExplicitFrame
           && null == aJfpDlgProgressMonitor)
        {
            return m_ExplicitFrame;
        } //end of ... if
        else
        {
            //search the Frame by climbing up the widget-containment
            //hierarchy
            Component c = JfpBean.this;

            if(null != aJfpDlgProgressMonitor)
            {
                //start the search at the JfpDlgProgressMonitor instance
                c = aJfpDlgProgressMonitor;
            } //end of ... if this JfpDlgProgressMonitor needs to get accounted for

            if (c instanceof Frame)
                return (Frame)c;
            else
            {
                // Caps the climb at 100 ancestors; a deeper hierarchy without a Frame, or a bean
                // not yet added to any window, yields null.
                int dRecursionBlocker = 100;

                // while there are more parents to try
                while ((c = c.getParent()) != null)
                {
                    //try to view the parent as a Frame instance
                    if (c instanceof Frame)
                        return (Frame)c;

                    // give up after a limited number of parents
                    else if(0 == --dRecursionBlocker)
                        return null;
                } //end of ... while there are more parents to try

                return null;
            } //end of ... else branch
        } //end of ... else branch
    } //end of ... getFrame()

    /**
     * The do-while also tests the bean itself; if no Frame ancestor exists, getFrame supplies one,
     * which may be the explicit frame. Once found, the frame is cached, so reparenting the bean
     * later does not change it.
     */
    public Frame getOwnerFrame() {
        if (null == m_theOwnerFrame){
            Component c = this;

            do {
                if (c instanceof Frame)
                    m_theOwnerFrame = (Frame)c;
                c = c.getParent();
            } while (c != null && null == m_theOwnerFrame);

            if (null == m_theOwnerFrame)
                m_theOwnerFrame = getFrame();
        } // end of ... (null == m_theOwnerFrame)

        return m_theOwnerFrame;
    } // end of ...getOwnerFrame


    /**
     * Presents a 'Open formfile'-FileDialog to the user and returns the filename of the selected
     * formfile.
     * <p>The user interaction interrupts at once with an empty string, if the current form
     * forbids the load by formLoadFromFileRequest() or onFormClose() returns false.
     *
     * @param strOpenDlgBase_DIR
     * @param strTitle
     * @param ff
     * @return Returns an empty String, if the loading got aborted, note that this might be either
     * due to user choice (at the questiondialog, if the current form has been modified) or the fact
     * that reference to the current form revealed, that the current form decided to forbid the load.
     */
    public String formLoadFromOpenDlg(String strOpenDlgBase_DIR, String strTitle, FileFilter ff)
    {
        // Throws at once for a null start folder, before any form hook or dialog runs.
        if(null == strOpenDlgBase_DIR)
            throw new NullPointerException("formLoadFromOpenDlg - strOpenDlgBase_DIR darf nicht null sein");

        String RetVal = "";

        // The form's own load-request hook is asked first; only when it agrees does onFormClose
        // run, which may ask the user to save a changed form.
        if ((null == form || true == form.formLoadFromFileRequest()) &&
            true == onFormClose()) {

            // The wait cursor covers only building and centring the chooser and is removed before
            // the modal dialog opens, so the user never picks a file under a busy cursor.
            startEierUhr();

            JFileChooser dlg = new JFileChooser();

            //input of default path
            dlg.setCurrentDirectory(new File(strOpenDlgBase_DIR));

            //filtering
            dlg.setFileFilter(null!=ff?ff:JfpFileFilter.theCiraliFormFileFilter);

            center(dlg, getOwnerFrame());

            stopEierUhr();

            // Any other result returns the empty string.
            if(JFileChooser.APPROVE_OPTION == dlg.showDialog(JfpBean.this.getFrame(),
                                   null != strTitle ? strTitle : "Formular \u00f6ffnen"))
            {
                // Only the chosen path is returned, the caller loads it; the parent folder becomes
                // JFP_CURRENT_DIR, which fires a property change and seeds the next dialogs.
                String     filename = dlg.getSelectedFile().getAbsoluteFile().getPath();
                String     strPath = dlg.getSelectedFile().getAbsoluteFile().getParent();
                RetVal = filename;
                // Stores the path of the folder that holds the selected file.
                this.setJfpCurrentDir(strPath);

                
                logger.info("About to open: " + dlg.getSelectedFile().getAbsolutePath());
            } // end of ... if the user approved the dialog
            else {
                logger.info("The USER didn't approve the Fileopen dialog-.");
            }
        } // end of ... if not aborted due the current form

        return RetVal;
    }

    /**
     * Presents a 'Open formfile'-FileDialog to the user, starting in the OPEN_DLG_DIR folder if it
     * exists, otherwise in JFP_CURRENT_DIR.
     *
     * @return the filename of the selected formfile or an empty String
     */
    String formLoadFromOpenDlg() {
        // OPEN_DLG_DIR wins only when it is non-empty and names an existing folder; for example an
        // OPEN_DLG_DIR pointing to a removed folder leaves the dialog starting in JFP_CURRENT_DIR.
        String strOpenDlgBase_DIR = getAttribute(AttrString.JFP_CURRENT_DIR);

        String strDIR = getAttribute(AttrString.OPEN_DLG_DIR);
        if (strDIR.length() > 0 && JfpFileSystem.bFolderExists(strDIR))
            strOpenDlgBase_DIR = strDIR;

        return formLoadFromOpenDlg(strOpenDlgBase_DIR, "Formular \u00f6ffnen",
                                   JfpFileFilter.theCiraliFormFileFilter);
    } //end of ... formLoadFromOpenDlg()




    public void parseProfileFromOpenDlg()
    {
        // Without a loaded form nothing happens at all, not even the wait cursor.
        if (null != form ) {
            startEierUhr();

            String profileDir = this.getAttribute(AttrString.PROFILE_DIR);
            String profile = this.getAttribute(AttrString.PROFILE);
            String profileext = this.getAttribute(AttrString.PROFILE_EXT);


            JFileChooser dlg = new JFileChooser();
            // Start folder precedence: JFP_BASE_DIR, replaced by PROFILE_DIR when that is set,
            // replaced in turn by PROFILE when that is set, so PROFILE is used as a folder here.
            String                     strProfileDir = this.getAttribute(AttrString.JFP_BASE_DIR);
            if (null != profileDir && profileDir.length() > 0)
                strProfileDir = profileDir;

            if (null != profile && profile.length() > 0)
                strProfileDir = profile;

            File                       ProfileDir = new File(strProfileDir);

            dlg.setCurrentDirectory(ProfileDir);

            //use the extension of the user profile filter, plus PROFILE_EXT if given
            JfpFileFilter filter = JfpFileFilter.theJfpFileFilterBenutzerProfilAbspeichern;

            // The profile filter's own extension is always offered; a non-empty PROFILE_EXT adds a
            // second one, for example the two extensions filter extension and ".prf".
            String[] aExtensionList = new String[]{filter.getExtension()};

            if (null != profileext && profileext.length() > 0)
                aExtensionList = new String[]{filter.getExtension(), profileext};

            JfpFileFilterMultiExtensions theFileFilterBenutzerProfilEinlesen = new JfpFileFilterMultiExtensions(
                    "Profildaten-Dateien",
                    aExtensionList);

            dlg.setFileFilter(theFileFilterBenutzerProfilEinlesen);

            center(dlg, getOwnerFrame());
            stopEierUhr();


            // On approval the chosen file is parsed into the current form and the panel repaints
            // and takes the focus back; any other dialog result leaves the form unchanged.
            if (JFileChooser.APPROVE_OPTION == dlg.showDialog(this.getFrame(), "Profildaten importieren")) {
                String  profileFile = dlg.getSelectedFile().getAbsoluteFile().getPath();


                logger.debug("About to parse profile file: " + dlg.getSelectedFile().getAbsolutePath());
                form.parseProfile(profileFile);
                dlg.setVisible(false);
                this.repaint();
                this.requestFocus();
            } else {
                logger.debug("Parse profile-file from OpenDlg(...): The USER didn't approve the Fileopen dialog-.");
            }

        } //end of ... if(null != form)
    } //end of ... parseProfileFromOpenDlg




    void formDestructInOrder2ReleaseResources()
    {
        //The actual form will get destucted

        if(null != form)
        {
            // destruct runs before the reference is cleared, so the form can still reach the bean
            // while releasing its resources.
            form.destruct();
            form = null;

            logger.debug("the form has been destructed");
        } // end of ... if(null != form)
    } // end of ... formDestructInOrder2ReleaseResources


    private void onFormLoadFailed() {
        // Clearing the form first makes formStateChanged publish the FORMNAME_UNKNOWN value and
        // makes isFormEjectPossible false, which disables the host's send control.
        this.form = null;
        formStateChanged(null);
        setUIState("Versenden", isFormEjectPossible());
    }

	private void onFormLoadSucceeded() {
		// Resizing comes first so the scroll to the top-left 10 by 10 area acts on the new size.
		setSize(getPreferredSize());

        scrollRectToVisible(new Rectangle(0, 0, 10, 10));


            // The repeated focus requests give the bean the keyboard focus before the form picks
            // its first field in assignInitalFocus.
            logger.debug("assignInitalFocus()");

            //assign the keyboard focus to the JfpBean instance
            requestFocus();
            requestFocusInWindow();

            requestFocus();

            initalFocusAssignmentPreparation();

            assignInitalFocus();


        // formStateChanged may start a form version check for file-loaded forms and fires
        // FORMNAME; setUIState then enables or disables the host's send control.
        formStateChanged(form);
        setUIState("Versenden", isFormEjectPossible());

        String                     strStatusLine  = "";
        FjdStringMapReadInterface      strMap = this.form.getStringMapReadInterface();

        strStatusLine += strMap.find("FORMNAME", "");
        strStatusLine += "," + strMap.find("COPYRIGHT", "");

        strStatusLine += (" (" + form.getFormname() + ")");

        showStatus(strStatusLine);
        // The host hears of the success last, after sizing, focus, state events and the status
        // line.
        if(null != this.new_container && this.new_container instanceof JfpBeanContainerCallbackOnFormLoadSucceeded)
            ((JfpBeanContainerCallbackOnFormLoadSucceeded) this.new_container).onFormLoadSucceeded();
        else
            this.logger.debug("onFormLoadSucceeded - the bean container is not set or does NOT implement " + JfpBeanContainerCallbackOnFormLoadSucceeded.class.getName() );
    }

    public boolean onFormClose() {
        // A host that implements the callback decides alone; otherwise defaultOnFormClose asks the
        // user when the form is changed.
        if(null != this.new_container && this.new_container instanceof JfpBeanContainerCallbackOnFormClose)
            return ((JfpBeanContainerCallbackOnFormClose) this.new_container).onFormClose();
        else
        {
            this.logger.debug("onFormClose - the bean container is not set or does NOT implement " + JfpBeanContainerCallbackOnFormClose.class.getName() );

            return defaultOnFormClose();
        }
    }

    boolean defaultOnFormClose() {
        // An unchanged form, or no form, is closed without a question and returns true.
        boolean bRetVal = true;
        if(null != this.form && this.form.isFormChanged())
        {
            Frame frame = this.getFrame();
            int select = JOptionPane.showConfirmDialog(frame, "Das aktuelle Formular wurde ver\u00E4ndert.\nM\u00F6chten Sie Ihre \u00C4nderungen abspeichern?",
                                                       "Cirali Formularprozessor", JOptionPane.YES_NO_CANCEL_OPTION,
                                                       JOptionPane.WARNING_MESSAGE);
            switch (select) {
            case JOptionPane.YES_OPTION:
                // A non-empty save-request name is saved into the current folder and closes the
                // form whatever the save result; formSaveAsFile runs formSaveRequest once more
                // itself. An empty name uses formSave, and only its 0 lets the close proceed.
                String strSaveRequest = this.form.formSaveRequest();
                if(0 != strSaveRequest.length())
                {
                    this.formSaveAsFile(this.getJfpCurrentDir() + File.separator + strSaveRequest, false);
                    bRetVal = true;
                }
                else
                {
                    int ret = formSave();
                    if(0 == ret)
                        bRetVal = true;
                    else
                        bRetVal = false;
                }
                break;

            case JOptionPane.NO_OPTION:
                bRetVal = true;
                break;

            case JOptionPane.CANCEL_OPTION:
                bRetVal = false;
                break;

            // Closing the question dialog without a button gives CLOSED_OPTION, which lands here
            // and lets the close proceed.
            default:
                bRetVal = true;
            } //end of ... switch select
        } // end of ...(this.form.isFormChanged())
        return bRetVal;
    }


    JfpForm formDestructAndRecreate()
    {
        // The field is cleared by the destruction but not assigned here; callers store the
        // returned form, so between these steps form is null.
        if(null != form)
            formDestructInOrder2ReleaseResources();

        // create a new and empty (Cirali-)form
        JfpForm newform = new JfpForm(this);

        // A new form inherits the AUTOMATED flag, the ANTIALIASING setting and the bean's current
        // physical zoom, not the zoom of the form it replaces.
        newform.setAutomated(this.getAutomated());
        newform.setAntialiasing(this.getAttribute(AttrBoolean.ANTIALIASING) );
        newform.setZoomFactorsPhysicalValue(m_dZoomFactorsPhysicalValue);
        return newform;
    } // end of ... formDestructAndRecreate


    /**
     * This method loads a formfile from the given file.
     *
     * @param filename
     * @return true if the form has been loaded
     */
    public boolean formLoadFromFile(String filename)
    {
        //at first give the current form the opportunity to obstruct any form change
        if(false == onFormClose())
        {
            this.logger.debug("requested to load form aborted because onFormClose() returned false");
            return false;
        }

        // Here onFormClose runs before the form's load-request hook, the reverse of
        // formLoadFromOpenDlg.
        if (null != form && false == form.formLoadFromFileRequest())
        {
            this.logger.debug("requested to load form aborted because formLoadFromFileRequest() returned false");
            return false;
        }

        startEierUhr();
        // From here on the old form is gone; on failure onFormLoadFailed leaves the field null
        // instead of restoring it.
        form = formDestructAndRecreate();

        boolean bRetVal;

        // On success the bean-side bookkeeping in onFormLoadSucceeded runs before the form's own
        // formLoadFromFileFinished hook.
        if(true == (bRetVal = form.formLoadFromFile(filename))) {
            onFormLoadSucceeded();
            form.formLoadFromFileFinished();
        } else {
            onFormLoadFailed();
        }
        stopEierUhr();
        return bRetVal;
    } //end of ... formLoadFromFile



    public boolean formLoadFromStream(String strFormname, InputStream is)
    {
        boolean bRetVal = false;

        if(false == onFormClose())
            return false;

        // The status text goes to the host only if it implements the status callback; otherwise it
        // is just logged.
        showStatus("Loading new form from InputStream.");

        //Assigne a new JfpForm instance to the JfpBean-Instance
        //this call destructs as well the current form
        startEierUhr();

        form = formDestructAndRecreate();

        // The request hook is asked on the freshly created form, after the old one was destroyed,
        // so a refusal leaves the bean without a form.
        if(false == form.formLoadFromURLRequest())
        {
            //loading of the new form forbidden
            onFormLoadFailed();
            stopEierUhr();
            return false;
        }


        // A null stream skips the load and leads straight to onFormLoadFailed.
        if(null != is) {
            bRetVal = form.formLoadFromStream(strFormname, is, JfpForm.FORMLOADTYPE_FROMINPUTSTREAM);
        } // end of ... if(null != is)
        if(bRetVal) {
            onFormLoadSucceeded();
            form.formLoadFromURLFinished();
        } else {
            onFormLoadFailed();
        }
        stopEierUhr();

        return bRetVal;
    } // end of ... formLoadFromStream


    public boolean formLoadFromJar(String path)
	{
		boolean bRetVal = false;

        if(false == onFormClose())
            return false;

		showStatus("Loading new form from URL.");

		startEierUhr();

		//Assigne a new JfpForm instance to the JfpBean-Instance
		//this call destructs as well the current form
		form = formDestructAndRecreate();

		if(false == form.formLoadFromURLRequest())
		{
			//loading of the new form forbidden
			stopEierUhr();
			return false;
		}

		// The path is resolved from the class path root; for example "forms/a.xml" becomes
		// "/forms/a.xml", and a missing resource counts as a failed load.
		URL		res = getClass().getResource("/" + path);

		if(res != null) {
			bRetVal = form.formLoadFromURL(res.toString(), JfpForm.FORMLOADTYPE_FROMJAR);
		}
		// On success only sizing, scrolling, focus preparation, the finished hook and
		// formStateChanged run, so unlike the other loaders no status line, UI state or host load
		// callback follows.
		if(bRetVal) {
			setSize(getPreferredSize());

			scrollRectToVisible(new Rectangle(0, 0, 10, 10));

			initalFocusAssignmentPreparation();

			stopEierUhr();

			form.formLoadFromURLFinished();

			formStateChanged(form);
		} else {
			form = null;
			formStateChanged(null);
			stopEierUhr();
		}

		return bRetVal;
	}


    private void logChangeOfResultingUrl(String fromUrlStr, String toUrlStr)
    {
        // Logs only when the URLs differ ignoring case, so a pure case change is treated as no
        // change.
        if(false == fromUrlStr.equalsIgnoreCase(toUrlStr))
        {
            this.logger.debug("\nthe resulting URL changed from:\n" + fromUrlStr
                              + "\nto:\n" + toUrlStr + "\n");
        }
    } //end of method logChangeOfResultingUrl

	private JfpUrlConnection getUrlConnectionInstance(String urlstr) throws IOException {
		// Candidates in order: the URL as given, JFP_BASE_DIR joined with it, and the application
		// path joined with it; for example application path "/srv/app" and "a.xml" give
		// "/srv/app/a.xml".
		final String[] urls2bChecked = new String[3];

        //original urlstr
        urls2bChecked[0] = urlstr;

        //JFP_BASE_DIR + '/' + urlstr
        urls2bChecked[1] = JfpCt.addSlashAtEndIfNeeded((getAttribute(AttrString.JFP_BASE_DIR))) + File.separatorChar + urlstr;

        urls2bChecked[2] = this.getApplicationPath();
        //Append a SLASH to urls2bChecked[2] if it is needed
		if (false == urls2bChecked[2].endsWith("/"))
			urls2bChecked[2] += "/";
        urls2bChecked[2] += urlstr;


		JfpUrlConnection con = null;
		String currentUrl = "";

        int i = 0;

        // The loop stops at the first candidate for which getInstance does not throw; an
        // IOException just moves on to the next one.
        for(i = 0; i < urls2bChecked.length && null == con; i++)
		{
			try {
				currentUrl = urls2bChecked[i];
				con = JfpUrlConnection.getInstance(currentUrl, cNUM_OF_BYTES_IN_1_GIGABYTE);
			} catch (IOException ex) {
				//do nothing to check the next url in the array
			}
		}

		//the connection instance has NOT been found
		boolean incorrectURL = null == con;
		// eonected is true only for a non-null, valid connection; a candidate that returned an
		// invalid connection ends the search, so later candidates are not tried and the method
		// throws.
		boolean eonected = false == incorrectURL && false != con.isValid();
		if (incorrectURL || false == eonected) {
			logger.error("Es konnte keine Verbindung mit dem HTTPServer hergestellt werden.");
			logger.error("Die Verbindungsversuche mit folgenden Urls sind fehlgeschlagen: "
						 + JfpCt.arraysToString(urls2bChecked));
			throw new IOException("Es konnte keine Verbindung mit dem HTTPServer hergestellt werden.");
        } // end of ... if (incorrectURL || false == eonected)
        else
        {
            //the connection instance has been returned

            if (false == currentUrl.equals(urlstr))
                this.logChangeOfResultingUrl(urlstr, currentUrl);
        } //end of ... else branch of if the connection couldn't been established

        return con;
	}

	//------------------------------------------------------------------------------------------------------
	// boolean retval:  true means: all is ok, we can continue with our action
	//                  false means: - must NOT continue with ones action
	//------------------------------------------------------------------------------------------------------

	public boolean formLoadFromURL( String urlstr) {

		// true means the caller may continue; false means the load was refused or failed.
		boolean		bRetVal	= true;
		Exception	eGen		= null;

		// Both vetoes are checked before the wait cursor and before the old form is destroyed, so
		// a refusal leaves the current form in place.
		if( false == onFormClose())
		{
			logger.debug( "requested to load form aborted because onFormClose() returned false");

			return false;
		}

		if( null != form)
		{
			if( false == form.formLoadFromURLRequest())
			{
				logger.debug( "requested to load form aborted because formLoadFromURLRequest() returned false");
				return false;
			}
		}

		try
		{
			startEierUhr();
			showStatus( "Loading new form from URL.");
			// The old form is destroyed before the connection is opened, so a connection failure
			// also leaves the bean without a form.
			form = formDestructAndRecreate();
			JfpUrlConnection	urlConnect;
			urlConnect	= this.getUrlConnectionInstance( JfpUrlRef.getPreparedRawURL( urlstr));

			// Three outcomes: a Cirali form is loaded; a form body that fails to parse is logged
			// with its first 2000 bytes; a non-form body is shown in an internal dialog, while an
			// empty response only reports the connection state.
			if( true == ( bRetVal = urlConnect.hasCiraliFormAsResponse()))
			{
				if( true == ( bRetVal = form.formLoadFromURL( urlConnect.getUrlStr(), JfpForm.FORMLOADTYPE_FROMURL)))
				{
					onFormLoadSucceeded();
					form.formLoadFromURLFinished();
				}
				else
				{
					onFormLoadFailed();
					logger.error( "the given url DOES NOT RETURN a valid CIRALI-XML-form!");
					urlConnect.log_FirstBytes_of_HttpBody( 2000);
					// The decoupled message appears on the next paint, outside the current call
					// stack.
					showDecoupledMessage( "Cirali Formular von URL laden",
							"Das Formular: "
							+ urlConnect.getUrlStr()
							+ " konnte nicht geladen werden.\n"
							+ "Der empfangene Datenstrom wurde auf der ->"
							+ " Javaconsole ausgegeben.");
				}
			}
			else
			{
				if( urlConnect.hasServer_Returned_a_HttpBody())
				{
					logger.error( "the given url DOES NOT RETURN a valid CIRALI-XML-form!");
					urlConnect.log_FirstBytes_of_HttpBody( 2000);
					showMessage( "Cirali Formular von URL laden",
							"Die Url:\n'"
							+ urlConnect.getUrlStr()
							+ "'\nliefert ein HTML-Dokument zur\u00fcck (siehe auch Javakonsole).\n\n"
							+ "Im Folgenden wird das HTML-Dokument in einem Dialog angezeigt.");
					logger.note( "for convenience, the received HTML-document is about to become visible.");
					BrowserControl.displayURLInDialog( this, urlConnect.getUrlStr(), "this");
				}
				else
				{
					showMessage( "Cirali Formular von URL laden",
							"Das Formular:\n"
							+ "'" + urlConnect.getUrlStr()
							+ "'\n"
							+ "konnte nicht geladen werden.\n"
							+ urlConnect.toString());
				}
				onFormLoadFailed();
			}
		}
		catch( IOException e)
		{
			// IOException and RuntimeException are only recorded here, and the finally block
			// handles them in one place.
			eGen	= e;
		}
		catch( RuntimeException e)
		{
			eGen	= e;
		}
		finally
		{
			// eGen stays null on the normal path; set, it means the load broke off, so the form is
			// cleared, the message appears on the next paint and the result is false.
			if( null != eGen)
			{
				onFormLoadFailed();
				showDecoupledMessage( getContainerName() + " Cirali Formular von URL laden",
						"Das Formular: "
						+ "\n'" + urlstr
						+ "'\nkonnte nicht geladen werden.\n\n"
						+ eGen.getMessage());
				logger.error( eGen.getMessage());
	      bRetVal	= false;
			}
			// Runs on every path, so the wait cursor never outlives the load.
			stopEierUhr();
		}
		return bRetVal;
	}
//------------------------------------------------------------------------------------------------------
// return values:
// 0 = Everything successful.
// -1 there is no formular loaded.
// -3 = saving failed or was not started.
// otherwise the returncode of the underlying save routine.
//------------------------------------------------------------------------------------------------------

@Override
public int formSave()	{
	// -3 is replaced by the result of formSaveAs, so any code that method returns can come back
	// from here.
	int dRetVal = -3;
	if( null != form)
	{
		// The overwrite flag is forced on for this call and restored in the finally block even if
		// formSaveAs throws; each of the two setAttribute calls fires a property change, so
		// listeners see it switch on and back.
		boolean bMemorized =
			getAttribute( AttrBoolean.DIRECTLY_OVERWRITES_LOCAL_FORMS);
		try
		{
			setAttribute( AttrBoolean.DIRECTLY_OVERWRITES_LOCAL_FORMS, true);
			dRetVal	= this.formSaveAs();
		}
		finally
		{
			setAttribute( AttrBoolean.DIRECTLY_OVERWRITES_LOCAL_FORMS, bMemorized);
		}
	}
	else
	{
		logger.note( "The form is empty. You do not need to save a void form.");
		dRetVal = -1;
	}
	return dRetVal;
}
//------------------------------------------------------------------------------------------------------
// return values:
// 0 = Everything successful.
// -1 there is no formular loaded.
// -3 = saving failed or was not started.
// otherwise the returncode of the underlying save routine.
//------------------------------------------------------------------------------------------------------

public int formSaveAs()
{
	// Stays -3 unless one of the save branches below assigns a result.
	int result	= -3;

	if( null != form)
	{
		//============================================================================================
      // for debugging purposes, the module needs to be able to store the
      // form to the local hard disc.
      //============================================================================================

      String strMemorizedFormname	= form.getFormname();

      //============================================================================================
      // if there is a local debug dir given, we try to save the sent form that way
      //============================================================================================

      if( getAttribute( AttrString.DEBUG_DIR).length() > 0)
      {
      	try
        {
        	// A debug copy is written first under the form's file name part, for example formname
        	// "c:/forms/a.xml" and DEBUG_DIR "d:/dbg" give "d:/dbg/a.xml"; its result is
        	// overwritten by the main save below, and its failure is only logged.
        	File file	= new File( strMemorizedFormname);

        	String strResultingLocalPath	= 
          	JfpCt.addSlashAtEndIfNeeded( getAttribute( AttrString.DEBUG_DIR))
            + file.getName();
					logger.note( "about to save the form to the local debug dir: "
						+ strResultingLocalPath);

        	result	= formSaveAsFile( strResultingLocalPath, false);

          if( 0 == result)
          	// 0 = Everything successful.
          {
          	form.formSaveFinished();
          }
        }
        catch( Exception ex)
        {
          logger.error( "error occured during save to the local debug dir: "
						+ ex.getMessage());
        }
      }

		// The save hash is recomputed before the real save, so the stored form carries the current
		// hash.
		form.refreshHash_FormSave();

		if( false == this.getAttribute( AttrBoolean.IS_SERVER_SIDE_STORAGE))
		{
			//--------------------------------------------------------------------------------------
			// the XML encryptor is swapped for the time of the save when local forms are to be veiled
			//--------------------------------------------------------------------------------------

			AsEncryptorUsable oldEncryptor	= XmlDocument.getEncryptor();
			try
			{
				if( this.getAttribute( AttrBoolean.VEIL_LOCALS))
				{
					// With VEIL_LOCALS set, the save uses the encryptor the factory returns for
					// this name instead of the current one.
					XmlDocument.setEncryptor( EncryptorFactory.getEncryptor( "DeepThought"));
				}

				//========================================================================================
				// we can decide if we are allowed to overwrite existing forms without asking the USER
				//========================================================================================
				if( getAttribute( AttrBoolean.DIRECTLY_OVERWRITES_LOCAL_FORMS))
				{
					//====================================================================================
					// the existing local file of the form is overwritten directly.
					//====================================================================================
					if( JfpFileSystem.bFileExists( form.getFormname())
						&&	JfpForm.FORMLOADTYPE_FROMFILE == form.getFormLoadType()
					)
					{
						// A direct overwrite happens only when the file exists and
						// getFormLoadType() is FORMLOADTYPE_FROMFILE. Otherwise the user picks the target in a dialog.
						if( true == JfpFileSystem.bIsAbsoluteFilename( strMemorizedFormname))
						{
							// Absolute form names are saved in place; relative ones are joined
							// with JFP_CURRENT_DIR, for example "a.xml" and "c:/forms" give
							// "c:/forms/a.xml".
							result	= formSaveAsFile( strMemorizedFormname, false);
							if( result == 0)
							{
								form.formSaveFinished();
							}
						}
						else
						{
							result	=
								formSaveAsFile(
									JfpCt.addSlashAtEndIfNeeded(
										getAttribute( AttrString.JFP_CURRENT_DIR))
									+ strMemorizedFormname
									, false);
							if( result == 0)
							{
								form.formSaveFinished();
							}
						}
					}
					//====================================================================================
					// otherwise the USER chooses the target file.
					//====================================================================================
					else
					{
						// Forms loaded from a URL, stream or jar, or whose file is gone, always go
						// through the save-as dialog even when direct overwriting is on.
						result	= formSaveToHarddiscWithSaveAsDialog();
					}
				}
				else
				{
					result	= formSaveToHarddiscWithSaveAsDialog();
				}
			}
			finally
			{
				XmlDocument.setEncryptor( oldEncryptor);
			}
		}
		else
		{
			logger.info( "\nbegin serverside storage\n");

			// 0 means stored; a positive result is an HTTP status the server returned; a negative
			// one is a local failure. All non-zero cases are reported and then collapsed to -3.
			if( ( result	= this.formSaveToServer()) == 0)
			{
				this.showMessage( "Formular serverseitig abspeichern"
					, "<html>" +
						"<P><font color=blue>"
						+	"Das Formular wurde gespeichert.</html>");
			}
			else
			{
				if( result > 0)
				{
					this.showMessage( "Formular serverseitig abspeichern"
						, "<html>" +
							"<P><font color=blue>"
							+	"Das Formular wurde nicht gespeichert. "
							+	"Server Returncode: "
							+ result+ "</html>"
							);
				}
				else
				{
					this.showMessage( "Formular serverseitig abspeichern"
						, "<html>" +
							"<P><font color=blue>"
							+	"Das Formular wurde nicht gespeichert.</html>"
						);
				}
				result	= -3;
			}
			logger.info( "\n\nend serverside storage\n");

		}
	}
	else
	{
		logger.note( "The form is empty. You do not need to save a void form.");
		result	= -1;
	}
	return result;
}
//------------------------------------------------------------------------------------------------------

public int formSaveToServer()
{
	// Returns 0 on success, -1 when the must-fill check aborts or the connection fails, or the
	// HTTP status code of an unsuccessful response.
	int rciRetVal = 0;
	String strRetVal="";
	URL url;
	URLConnection uc;
	OutputStream out;
	String commit = "";
	String tan = "";
	try
	{
		logger.debug( "entering JfpBean::formSaveToServer()");

		logger.debug( "before form.countMustfillViolations()");
		// payAttention2MufiViolations returns true when the send preparation must stop because
		// must-fill fields are empty; this return happens before the wait cursor starts.
		if( form.payAttention2MufiViolations( "Absendevorbereitung", 20))
		{
			return -1;
		}

		String strServerSideStorageURL	=
			getAttribute( AttrString.SERVER_SIDE_STORAGE_URL);

		logger.info( "about to send the form via httppost to server: "
			+ strServerSideStorageURL);

		startEierUhr();
				logger.debug( "before new URL()");
				// An empty or malformed SERVER_SIDE_STORAGE_URL throws MalformedURLException here
				// and ends with -1 and a message.
				url = new URL( strServerSideStorageURL);
				logger.debug( "before openConnection");
				uc = url.openConnection();

        // User interaction on the connection is enabled unless NO_URL_CONN_USER_ACTION_ALLOWED is
        // set.
        if( false ==
         this.getAttribute( AttrBoolean.NO_URL_CONN_USER_ACTION_ALLOWED))
        {
					logger.debug( "before setAllowUserInteraction(true);");
					uc.setAllowUserInteraction(true);
        }

				logger.debug( "before setDoOutput");
				// Output must be enabled before getOutputStream, which turns the request into an
				// upload of the form document.
				uc.setDoOutput(true);
				logger.debug( "before setDoInput(true)");
				uc.setDoInput(true);
				logger.debug( "before prepareSerialize");
				// prepareSerialize runs before the export so the written document reflects the
				// current field values.
				form.prepareSerialize();
				logger.debug( "before getOutputStream");
				out = uc.getOutputStream();
				logger.debug( "before exportStream");
				form.exportDocument( out);
				logger.debug( "before out.flush()");
				out.flush();
				logger.debug( "before out.close()");
				out.close();

				logger.debug( "before getResponseCode");

				// Reading the response code completes the request, so it comes after the stream is
				// flushed and closed.
				rciRetVal = JfpUrlConnectionGetHttpResponse.getResponseCode( uc);
				{
					String strHeaderField;
					int count;

					// list the header fields of the response
					logger.debug( "about to list the Header Fields");
					// Header fields are listed by index until getHeaderField returns null, which
					// marks the end.
					for(	count = 0;
								null	!= (strHeaderField = uc.getHeaderField( count));
								count++
					)
					{
						logger.debug( "HeaderField("+count+"): " + strHeaderField);
					}
				}

				logger.debug( "The Servers ResponseCode is: " + rciRetVal
					+ " remember: only IE delivers a useful responsecode.");

	      boolean bDO_SERVER_SIDE_HANDSHAKE =
        	this.getAttribute( AttrBoolean.DO_SERVER_SIDE_HANDSHAKE);

	      if( false == bDO_SERVER_SIDE_HANDSHAKE)
        {
					// Without the handshake any response counts as success, because the status is
					// replaced by HTTP_OK before the test below.
					rciRetVal =  HttpURLConnection.HTTP_OK;		// without handshake the response code is not checked
        }

				if( HttpURLConnection.HTTP_OK == rciRetVal)
				{
					if( true == bDO_SERVER_SIDE_HANDSHAKE)
						logger.info( "serversidestorage: the form has successfully been sent to the server.");
					else
					{
						logger.debug( "ignoring the servers returncode - remember: only IE delivers a useful responsecode.");
						logger.debug( "(use: '-serversidehandshake' in order to activate the handshake)");
					}
					// HTTP_OK becomes 0; any other status, for example 500, stays as the return
					// value for the caller to show.
					rciRetVal = 0;
				}
				else
				{
					logger.info( "Die \u00dcbertragung ist leider fehlgeschlagen");
					logger.info( "Der Antwortcode des Servers lautete: "
						+ rciRetVal + ".\nNur der Internet Explorer liefert einen brauchbaren Antwortcode-.");
				}
	}
	catch( MalformedURLException e1)
	{
		// MalformedURLException and ProtocolException are subclasses of IOException, so they must
		// be caught before it to get their own log text; all three return -1.
		logger.info( "MalformedURLException -Der \u00dcbertragungsversuch ist fehlgeschlagen. ("
			+ e1.getMessage() +")"
			);
		this.showMessage( "Serverseitige Formularspeicherung "
			, "Der \u00dcbertragungsversuch ist fehlgeschlagen. ("
				+ e1.getMessage() +")"
			);
		return -1;

	}
	catch( ProtocolException e2)
	{
		logger.info( "ProtocolException - Der \u00dcbertragungsversuch ist fehlgeschlagen. ("
			+ e2.getMessage() +")");
		this.showMessage( "Serverseitige Formularspeicherung "
			, "Der \u00dcbertragungsversuch ist fehlgeschlagen. ("
        + e2.getMessage() +")"
			);
		return -1;
	}
	catch( IOException e3)
	{
		logger.info( "IOException - Der \u00dcbertragungsversuch ist fehlgeschlagen. ("
			+ e3.getMessage() +")");
		this.showMessage( "Serverseitige Formularspeicherung "
			, "Der \u00dcbertragungsversuch ist fehlgeschlagen. ("
				+ e3.getMessage() +")"
			);
		return -1;
	}
	finally
	{
		url = null;
		uc = null;
		out = null;
		// The wait cursor is removed on every path, including the early must-fill return before it
		// was shown.
		stopEierUhr();

		logger.debug( "about to leave JfpBean::formSaveToServer(), "
		  + "retval is: "
		  + rciRetVal);
	}

		return rciRetVal;
}
//------------------------------------------------------------------------------------------------------
// return values:
// 0 = Everything successful.
// -1 = the profile could not be saved.
// -2 = The USER has denied to overwrite the existing file.
//------------------------------------------------------------------------------------------------------

public int formSaveAsProfile( String strFilename, boolean askBeforeOverwrite)
{
	File aFileView = new File( strFilename);
	// Codes: 0 saved, -2 the user answered No to overwriting, -1 the form could not write the
	// profile.
	if( true == aFileView.exists())
	{
		if( askBeforeOverwrite)
		{
			Frame frame	= getFrame();
			// Only an explicit No stops here; closing the question dialog returns CLOSED_OPTION
			// and the file is overwritten.
			if( JOptionPane.NO_OPTION == JOptionPane.showConfirmDialog( frame,
							"'"
							+ strFilename
							+ "' besteht bereits.\nM\u00f6chten Sie sie \u00fcberschreiben?",
							"Profildatei speichern",
							JOptionPane.YES_NO_OPTION)
			)
			{
				return -2;
			}
		}
	}
	if( true == form.formSaveAsProfile( strFilename))
	{
		return 0;
	}
	return -1;
}
//------------------------------------------------------------------------------------------------------
// return values:
// 0 = Everything successful.
// -1 there is no formular loaded.
// -2 = The USER has denied to overwrite the existing file, or saving failed.
//------------------------------------------------------------------------------------------------------

public int formSaveAsPDF( String strFilename, boolean askBeforeOverwrite)
{
	// Codes: 0 saved, -1 no form, -2 the user declined to overwrite or the save failed; the shared
	// static PDF options decide read-only or interactive output.
	logger.debug( " entering formSaveAsPDF - strFilename: "
		+ strFilename);

	if( null != form)
	{
		File aFileView = new File( strFilename);
		if( true == aFileView.exists())
		{
			if( askBeforeOverwrite)
			{
				if( JOptionPane.NO_OPTION == JOptionPane.showConfirmDialog( getFrame(),
								"'"
								+ strFilename
								+ "' besteht bereits.\nM\u00f6chten Sie sie \u00fcberschreiben?",
								"Dokument als PDF Speichern",
								JOptionPane.YES_NO_OPTION)
				)
				{
					return -2;
				}
			}
		}
		if( true == form.formSavePdf( strFilename, XML2PDFOptions))
		{
			return 0;
		}
    else
    {
      if( JfpBean.getShowUserFeedbackMessageBoxes())
      {
        showMessage( "Formular speichern unter",
                    "<html>" +
                      "<P><font color=blue>"
                      +	"Das Formular konnte nicht gespeichert werden. "
                      +	"Eventuell ist die Datei schreibgesch\u00fctzt.</html>");
      }
    }
    return -2;
	}
	return -1;
}
//------------------------------------------------------------------------------------------------------
// return values:
// 0 = Everything successful.
// -1 there is no formular loaded.
// -2 = The USER had rejected the SaveRequestCallback or has denied to overwrite the existing file.
// -3 = the form could not be saved.
//------------------------------------------------------------------------------------------------------

public int formSaveAsFile( String strFilename, boolean askBeforeOverwrite)
{
	// The form's save-request hook can redirect or veto the save before the given file name is
	// used.
	logger.debug( " entering formSaveAsFile - strFilename: "
		+ strFilename);

	if( null != form)
	{
		String retStringSR	= form.formSaveRequest();

		// A non-empty request name overrides strFilename: "0" means the form refuses (-2), a name
		// leaving the current folder gives -3, and a successful save under the current folder
		// returns 0. If that save fails, the code falls through and saves under strFilename.
		if( retStringSR.length() != 0)
		{
			if( retStringSR.equalsIgnoreCase( "0"))
			{
				return -2;
			}
			// For example "sub/a.xml" is accepted while "../a.xml" is rejected, since isWithinDir
			// resolves the joined path.
			if( false == isWithinDir( form.getBean().getJfpCurrentDir(), retStringSR))
			{
				logger.error( "the requested filename leaves the current directory: " + retStringSR);
				return -3;
			}
			if( true == form.formSave( form.getBean().getJfpCurrentDir() + File.separator + retStringSR))
			{
				return 0;
			}
		}

		// Existing files are overwritten silently when askBeforeOverwrite is false, as
		// defaultOnFormClose and formSaveAs do.
		if( true == JfpFileSystem.bFileExists( strFilename))
		{
			if( askBeforeOverwrite)
			{
				if( JOptionPane.NO_OPTION == JOptionPane.showConfirmDialog( getFrame(),
								"'"
								+ strFilename
								+ "' besteht bereits.\nM\u00f6chten Sie sie \u00fcberschreiben?",
								"Dokument Speichern",
								JOptionPane.YES_NO_OPTION)
				)
				{
					return -2;
				}
			}
		}
		if( true == form.formSave( strFilename))
		{
			return 0;
		}
		if( getShowUserFeedbackMessageBoxes())
		{
			showMessage( "Formular speichern unter",
				"<html>" +
					"<P><font color=blue>"
					+ "'"
					+ strFilename
					+	"' konnte nicht gespeichert werden.\n"
					+	"Eventuell ist die Datei schreibgesch\u00fctzt.</html>");
		}
		return -3;
	}
	return -1;
}
//------------------------------------------------------------------------------------------------------
// return values:
// 0 = Everything successful.
// -1 there is no formular loaded.
// -2 = The USER has denied to overwrite the existing file, or saving failed.
//------------------------------------------------------------------------------------------------------

public int formSaveData( String strFilename, boolean askBeforeOverwrite)
{
	// Codes: 0 saved, -1 no form, -2 the user declined to overwrite or formSaveData failed.
	logger.debug( " entering formSaveData - strFilename: "
		+ strFilename);

	if( null != form)
	{
		File aFileView = new File( strFilename);
		if( true == aFileView.exists())
		{
			if( askBeforeOverwrite)
			{
				if( JOptionPane.NO_OPTION == JOptionPane.showConfirmDialog( getFrame(),
								"'"
								+ strFilename
								+ "' besteht bereits.\nM\u00f6chten Sie sie \u00fcberschreiben?",
								"Dokument Speichern",
								JOptionPane.YES_NO_OPTION)
				)
				{
					return -2;
				}
			}
		}
		if( true == form.formSaveData( strFilename))
		{
			return 0;
		}
		if( getShowUserFeedbackMessageBoxes()) showMessage( "Formular speichern",
		  "<html>" +
		    "<P><font color=blue>"
		    +	"Das Formular konnte nicht gespeichert werden. "
		    +	"Eventuell ist die Datei schreibgesch\u00fctzt.</html>");
		return -2;
	}
	return -1;
}
//------------------------------------------------------------------------------------------------------
// return values:
// -1 = The USER didn't approve the Save-Dialog.
// 0 = Everything successful.
// 1 = there is no formular loaded.
// n = returncode from formSaveAsProfile
//------------------------------------------------------------------------------------------------------

public int formSaveAsProfileToHarddiscWithSaveAsDialog()
{
	// Codes: -1 dialog not approved, 0 saved, 1 no form, or the non-zero code of
	// formSaveAsProfile.
	int dRetVal	= -1;

	if( null != form)
	{
		startEierUhr();

		String profileDir	= this.getAttribute( AttrString.PROFILE_DIR);
		String profile		= this.getAttribute( AttrString.PROFILE);

		JFileChooser dlg = new JFileChooser();

	    // Profil speichern nach
    	String strProfileDir = getAttribute( AttrString.JFP_CURRENT_DIR);
	    // Start folder precedence: JFP_CURRENT_DIR, then PROFILE_DIR if set, then PROFILE if set.
	    if( null != profileDir && profileDir.length() > 0)
	    {
	    	strProfileDir = profileDir;
	    }
	    if( null != profile && profile.length() > 0)
	    {
	    	strProfileDir = profile;
	    }
		dlg.setCurrentDirectory( new File( strProfileDir));

		JfpFileFilter filter = JfpFileFilter.theJfpFileFilterBenutzerProfilAbspeichern;
		dlg.setFileFilter( filter);
		// The suggested name is "Benutzerprofil" followed by the filter's extension in lower case.
		dlg.setSelectedFile( new File( "Benutzerprofil"+filter.getExtension().toLowerCase()));

		center( dlg, this.getOwnerFrame());

		stopEierUhr();

		if( JFileChooser.APPROVE_OPTION == dlg.showDialog( this.getFrame(),
			"Profildaten speichern"))
		{
			String strAbsPath   = dlg.getSelectedFile().getPath();
			// The extension is added only if there is no dot anywhere in the path, so a dot in a
			// folder name, as in "c:/my.dir/profil", also suppresses it.
			if( -1	== strAbsPath.indexOf( '.'))
			{
				strAbsPath	+= filter.getExtension();
			}

			dRetVal	= 0;
			// formSaveAsProfile asks before overwriting here; -2 is only logged, any other failure
			// is reported to the user.
			if( 0 != (dRetVal = formSaveAsProfile( strAbsPath, true)))
			{
				switch( dRetVal)
				{
					case -2:
						logger.info( "The USER didn't like to overwrite an existing file.");
						break;
					default:
						showMessage( "Profildatei speichern", "Die Profildatei konnte nicht gespeichert werden.");
				}
			}
		}
		else
		{
			logger.info( "The USER didn't approve the FileSave-Dialog-.");
		}
	}
	else
	{
		this.showStatus( "Es ist dezeit kein Formular geladen.");
		dRetVal	= 1;
	}
	return dRetVal;
}
//------------------------------------------------------------------------------------------------------
// return values:
// -1 = The USER didn't approve the Save-Dialog.
// 1 = there is no formular loaded.
// 2 = The USER had rejected the SaveRequestCallback.
// n = returncode from formSaveAsFile
//------------------------------------------------------------------------------------------------------

public int formSaveToHarddiscWithSaveAsDialog()
{
	// Codes: -1 dialog not approved, 1 no form, 2 save request answered "0", -3 request name
	// outside the current folder, otherwise the code of formSaveAsFile.
	int dRetVal	= -1;
  String strFilename	= "";

	logger.debug( "entering formSaveToHarddiscWithSaveAsDialog");

	if( null == form)
	{
		this.showStatus( "Es ist dezeit kein Formular geladen.");
		return 1;
	}
	//	FormsaveRequest
	strFilename = form.formSaveRequest();
	// A non-empty request name bypasses the dialog entirely; formSaveAsFile asks formSaveRequest
	// again and will save to that name.
	if( strFilename.length() != 0)
	{
		if( !strFilename.equalsIgnoreCase( "0"))
		{
			if( false == isWithinDir( getJfpCurrentDir(), strFilename))
			{
				logger.error( "the requested filename leaves the current directory: " + strFilename);
				return -3;
			}
			dRetVal	= this.formSaveAsFile( getJfpCurrentDir()+File.separator+strFilename, false);
		}
		else
		{
			return 2;
		}
	}
	else
	{
		// FormsaveDefinite
		startEierUhr();

		JFileChooser dlg = new JFileChooser();
  	dlg.setCurrentDirectory( new File( this.getAttribute( AttrString.JFP_CURRENT_DIR)));
    dlg.setFileFilter( JfpFileFilter.theCiraliFormFileFilter);
	  // The suggested name is taken from the form name through JfpForm.extractFormNameFromURL with
	  // FORM_NAME_FILTER, so URL-loaded forms also get a plain file name.
	  dlg.setSelectedFile( new File( JfpForm.extractFormNameFromURL( form.getFormname(),
    	this.getAttribute( AttrString.FORM_NAME_FILTER))));

	  center( dlg, this.getOwnerFrame());

		stopEierUhr();

		if( JFileChooser.APPROVE_OPTION == dlg.showDialog( this.getFrame(),"Formular speichern unter"))
		{
      logger.debug( "formSaveToHarddiscWithSaveAsDialog choosen filename choosen by the USER: "
          + dlg.getSelectedFile().getPath());

      // Overwriting is confirmed here, and formSaveFinished is called only for a 0 result of this
      // dialog path.
      dRetVal	= this.formSaveAsFile( dlg.getSelectedFile().getPath(), true);
			if( 0 == dRetVal)
				form.formSaveFinished();
    }
		else
		{
			logger.debug( "The USER didn't approve the FileSave-Dialog-.");
		}
	}
	return dRetVal;
}
//------------------------------------------------------------------------------------------------------
// return value == true: the Acrobat Reader process could be started.
//------------------------------------------------------------------------------------------------------

public boolean launchFileInAcrobatReader( String strAcroPath, String strPDFFile)
{
	boolean bAcroAutoStarted = false;

	// both paths may contain blanks, so they are passed to exec as separate arguments

		try
	{
		logger.info( "Trying to launch the Acrobat Reader-.");

  	// Passing an argument array keeps blanks inside either path from splitting arguments; the
  	// process is started and not waited for.
  	Process aRT =	Runtime.getRuntime().exec( new String[]{ strAcroPath, JfpCt.makePlattformConform( strPDFFile)});
		// exec either returns a process or throws, so true means the process was started, not that
		// the PDF opened.
		if( null != aRT)
		{
			bAcroAutoStarted = true;
		}
	}
	catch( IOException e)
	{
		e.printStackTrace();
	}

	return bAcroAutoStarted;
}
//------------------------------------------------------------------------------------------------------
// return value == true: the file name joined to the directory stays inside that directory.
//------------------------------------------------------------------------------------------------------

private static boolean isWithinDir( String strDir, String strName)
{
	try
	{
		// Canonical paths resolve ".." and links; Path.startsWith compares whole name elements, so
		// "/data/forms2/x" does not count as inside "/data/forms".
		File base	= new File( strDir + File.separator).getCanonicalFile();
		File target	= new File( strDir + File.separator + strName).getCanonicalFile();
		// A target equal to the folder itself, as with an empty name or ".", is rejected; an
		// IOException while resolving also gives false.
		return target.toPath().startsWith( base.toPath()) && !target.equals( base);
	}
	catch( IOException e)
	{
		logger.error( e.getMessage());
		return false;
	}
}

    public boolean printFileInAcrobatReader(String strAcroPath, String strPDFFile) {
        boolean bAcroAutoStarted = false;
        Process aRT = null;
        try {
            // Command layout: the reader path, the whitespace-split PDF_OPTIONS, the PDF file,
            // then PDF_ARG1 to PDF_ARG3 when set; for example PDF_OPTIONS "/p /h" gives [reader,
            // "/p", "/h", file].
            List<String> aCommand = new ArrayList<String>();
            aCommand.add(strAcroPath);

            String strPDF_OPTIONS = getJfpParamsClientInterface().getClientParam("PDF_OPTIONS", "");
            if (null != strPDF_OPTIONS && strPDF_OPTIONS.trim().length() > 0) {
                aCommand.addAll(Arrays.asList(strPDF_OPTIONS.trim().split("\\s+")));
            }
            aCommand.add(JfpCt.makePlattformConform(strPDFFile));

            String strPDF_ARG1 = getJfpParamsClientInterface().getClientParam("PDF_ARG1", "");
            if (null != strPDF_ARG1 && strPDF_ARG1.length() > 0) {
                aCommand.add(strPDF_ARG1);
            }
            String strPDF_ARG2 = getJfpParamsClientInterface().getClientParam("PDF_ARG2", "");
            if (null != strPDF_ARG2 && strPDF_ARG2.length() > 0) {
                aCommand.add(strPDF_ARG2);
            }
            String strPDF_ARG3 = getJfpParamsClientInterface().getClientParam("PDF_ARG3", "");

            if (null != strPDF_ARG3 && strPDF_ARG3.length() > 0) {
                aCommand.add(strPDF_ARG3);
            }

            logger.info("printFileInAcrobatReader(...) commandline is: '" + aCommand + "'");
            logger.info("Trying to launch the Acrobat Reader-.");
            aRT = Runtime.getRuntime().exec(aCommand.toArray(new String[aCommand.size()]));
            if (null != aRT) {
                bAcroAutoStarted = true;
            }
        } catch (JfpExceptionAccessDenied ex) {
            logger.error("printFileInAcrobatReader: - caught an exception");
            logger.error(ex.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bAcroAutoStarted;
    }

    public void formConvert2PdfAndShowInPdfReader() {
        // The wait cursor stays on while the modal dialogs of the conversion are open.
        startEierUhr();
        formConvert2PdfAndShowInPdfReader(XML2PDFOptions);
        stopEierUhr();
    }

    void formConvert2PdfAndShowInPdfReader(JfpPdfOption[] xmlOptions) {
        if (null == form) {
            logger.info("Es ist dezeit kein Formular geladen.");
            showStatus("Es ist dezeit kein Formular geladen.");
            logger.info("leaving formConvert2PdfAndShowInPdfReader()");
            return;
        }

        // try to generate a reasonable default name
        String newName = form.getFormname();
        // Both suffix checks test the lower-cased original name, so "Antrag.XML" becomes
        // "Antrag.pdf" and "Antrag.cirali" too; a name ending in neither just gets ".pdf"
        // appended.
        String strLowerCase = newName.toLowerCase();

        if (strLowerCase.endsWith(".xml".toLowerCase())) {
            newName = newName.substring(0, newName.length() - 4);
        }
        if (strLowerCase.endsWith(".CIRALI".toLowerCase())) {
            newName = newName.substring(0, newName.length() - 7);
        }
        newName = newName + ".pdf";
        logger.info("newName is: " + newName);

        JFileChooser dlg = new JFileChooser();
        dlg.setCurrentDirectory(new File(getAttribute(AttrString.JFP_CURRENT_DIR)));
        dlg.setSelectedFile(new File(newName));
        dlg.setFileFilter(JfpFileFilter.theJfpPdfFileFilter);
        center(dlg, getOwnerFrame());

        boolean bABORT = false;
        String strPDFFilePath = null;
        // The chooser is shown again until a PDF was written, the user cancels in the overwrite
        // question, or the chooser itself is not approved.
        while (false == bABORT && null == strPDFFilePath
                && JFileChooser.APPROVE_OPTION == dlg.showDialog(getFrame(), "PDF Dokument speichern")) {
            strPDFFilePath = dlg.getSelectedFile().getPath();
            // A chosen name without ".pdf" gets it appended, so "bescheid" is written as
            // "bescheid.pdf".
            if (false == strPDFFilePath.toLowerCase().endsWith(".pdf".toLowerCase())) {
                strPDFFilePath += ".pdf";
            }
            File aFileView = new File(strPDFFilePath);

            if (true == aFileView.exists()) {
                Frame frame = getFrame();
                int RetValOptionPane = JOptionPane.showConfirmDialog(frame, "'" + strPDFFilePath
                        + "' besteht bereits.\nM\u00f6chten Sie sie \u00fcberschreiben?",
                        "Dokument Speichern", JOptionPane.YES_NO_CANCEL_OPTION);

                // Yes writes, Cancel ends the whole loop, and No or closing the question clears
                // the path so the chooser opens again.
                switch (RetValOptionPane) {
                    case JOptionPane.YES_OPTION:
                        if (false == form.formSavePdf(strPDFFilePath, XML2PDFOptions)) {
                            if (JfpBean.getShowUserFeedbackMessageBoxes()) {
                                showMessage(
                                        "In PDF umwandeln",
                                        "<html><P><font color=blue>Das Formular konnte nicht nach: '"
                                                + strPDFFilePath + "' exportiert werden.\n'"
                                                + strPDFFilePath
                                                + "' k\u00f6nnte schreibgesch\u00fctzt oder bereits ge\u00f6ffnet sein.</html>");
                            }
                            strPDFFilePath = null;
                        }
                        break;
                    case JOptionPane.CANCEL_OPTION:
                        logger.info("user used cancel button-.");
                        strPDFFilePath = null;
                        bABORT = true;
                        break;
                    default:
                        strPDFFilePath = null;
                        logger.info("User doesn't want to overwrite the existing pdf file: "
                                + dlg.getSelectedFile().getPath()
                                + " ==> repeating: show FileDialog to USER");
                } // endOf switch
            }// endof if
            else {
                if (false == form.formSavePdf(strPDFFilePath, XML2PDFOptions)) {
                    if (JfpBean.getShowUserFeedbackMessageBoxes()) {
                        showMessage(
                                "In PDF umwandeln",
                                "<html><P><font color=blue>Das Formular konnte nicht nach: '"
                                        + strPDFFilePath + "' exportiert werden.\n'"
                                        + strPDFFilePath
                                        + "' k\u00f6nnte schreibgesch\u00fctzt oder bereits ge\u00f6ffnet sein.</html>");
                    }
                    strPDFFilePath = null;
                }
            }

            // Only after the file exists is the user asked to open it; a written file also ends
            // the loop, because the path is no longer null.
            if (null != strPDFFilePath && JfpFileSystem.bFileExists(strPDFFilePath)) {
                switch (JOptionPane.showConfirmDialog(getFrame(),
                        "Soll das Formular mit dem Acrobat Reader ge\u00f6ffnet werden?",
                        "In PDF umwandeln", JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE)) {
                    case JOptionPane.YES_OPTION:
                        File file = new File(JfpCt.makePlattformConform(strPDFFilePath));
                        try {
                            // Desktop.open uses the application the system registers for PDF
                            // files, not a configured reader path.
                            Desktop.getDesktop().open(file);
                        } catch (IOException e) {
                            showMessage("In PDF umwandeln",
                                    "Auf Ihrem System konnte keine Acrobatreader-Installation gefunden werden.");
                            e.printStackTrace();
                        }
                        break; // YES_OPTION

                }// endof switch
            }// endof if

        } // endof while
    } // endof Methode

    public int payAttention2PdfReaderLaunch(String strPDFFilePath) {
        // Throws for a null path or a missing file; otherwise returns 0 launched, -1 no reader
        // found, -3 launch failed, or 1 when the user declined.
        if (null == strPDFFilePath) {
            logger.debug("payAttention2PdfReaderLaunch - Der Parameter 'strPDFFilePath' ist null.");
            throw new NullPointerException(
                    "payAttention2PdfReaderLaunch - Der Parameter 'strPDFFilePath' ist null.");
        }

        if (false == JfpFileSystem.bFileExists(strPDFFilePath)) {
            logger.debug("payAttention2PdfReaderLaunch - Die Datei '" + strPDFFilePath
                    + "' konnte im Dateisystem nicht gefunden werden.");
            throw new IllegalArgumentException(
                    "payAttention2PdfReaderLaunch - Die Datei '"
                            + strPDFFilePath
                            + "' konnte im Dateisystem nicht gefunden werden.");
        }

        int dRetVal = -1;
        switch (JOptionPane.showConfirmDialog(getFrame(),
                "Soll das Formular mit dem Acrobat Reader ge\u00f6ffnet werden?",
                "In PDF umwandeln", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)) {
            case JOptionPane.YES_OPTION:
                // The user-preference reader path is used if it exists, otherwise the default
                // path, as getPDFReaderPath2BeUsed decides.
                String strAcroReader = getPDFReaderPath2BeUsed();
                if (JfpFileSystem.bFileExists(strAcroReader)) {
                    if (false == launchFileInAcrobatReader(strAcroReader, strPDFFilePath)) {
                        logger.error("Der Acrobat Reader im Verzeichnis: " + strAcroReader
                                + " konnte das Formular: " + strPDFFilePath + " nicht \u00f6ffnen.");
                        // der Reader wurde gefunden, konnte die Datei aber nicht oeffnen
                        dRetVal = -3;
                    } else {
                        dRetVal = 0;
                    }
                } else {
                    showMessage("In PDF umwandeln",
                            "Auf Ihrem System konnte keine Acrobatreader-Installation gefunden werden.");
                    logger.note("use JfpBean::setPath2PDFReaderExe(...)");
                    dRetVal = -1;
                }
                break; // YES_OPTION
            default:
                dRetVal = 1; // der USER wollte das nicht
        }
        return dRetVal;
    }

    public void formConvert2PdfAndPrintWithPdfReader(JfpPdfOption[] xmlOptions, String strAcroPath) {
        logger.info("entering formSavePdf()");
        if (null == form) {
            logger.info("Es ist dezeit kein Formular geladen.");
            showStatus("Es ist dezeit kein Formular geladen.");
            logger.info("leaving formSavePdf()");
            return;
        }

        // A null reader path skips the temporary file and the print attempt and goes straight to
        // the save dialog below.
        boolean bAcroFound = null != strAcroPath;
        File temp = null;

        if (bAcroFound) {
            try {
                // der Acrobat Reader wird mit einer temporaeren Datei gefuettert,
                // die beim Beenden geloescht wird
                if (form.getFormname().length() > 0) {
                    File f = new File(form.getFormname());
                    if (f.exists()) {
                        temp = File.createTempFile(f.getName(), ".pdf");
                    }
                }
                if (null == temp) {
                    temp = File.createTempFile("de_belterix_jfpbean", ".pdf");
                }

                logger.info("The temporary Pdf-File is named: " + temp.getAbsolutePath());

                if (null != temp) {
                    // deleteOnExit removes the file only when the JVM ends, so the started reader
                    // can still read it.
                    temp.deleteOnExit();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                /* try without acroreader */
                bAcroFound = false;
            }
        } else {
            logger.info("Acrobat Reader could not be found.");
        }

        boolean bAcroAutoStarted = false;

        if (bAcroFound) {
            // The PDF is written first, then the reader is started with the print arguments from
            // printFileInAcrobatReader.
            form.formSavePdf(temp.getPath(), xmlOptions);
            bAcroAutoStarted = printFileInAcrobatReader(strAcroPath, temp.getPath());
        }

        // If no reader process was started, the PDF is offered for saving instead, so the user
        // still gets a document.
        if (false == bAcroAutoStarted) {
            startEierUhr();
            JFileChooser dlg = new JFileChooser();
            dlg.setCurrentDirectory(new File(getAttribute(AttrString.JFP_CURRENT_DIR)));
            dlg.setFileFilter(JfpFileFilter.theJfpPdfFileFilter);
            center(dlg, getOwnerFrame());
            stopEierUhr();

            // Repeats until a file was written or Cancel was chosen in the overwrite question; a
            // declined overwrite shows the chooser again, and a dismissed chooser ends the loop.
            boolean bFileWasSaved_Or_OP_ABORTED = false;
            while (false == bFileWasSaved_Or_OP_ABORTED
                    && JFileChooser.APPROVE_OPTION == dlg.showDialog(getFrame(), "PDF Dokument speichern")) {
                File aFileView = new File(dlg.getSelectedFile().getPath());
                if (true == aFileView.exists()) {
                    Frame frame = getFrame();
                    int RetValOptionPane = JOptionPane.showConfirmDialog(frame, "'"
                            + dlg.getSelectedFile().getPath()
                            + "' besteht bereits.\nM\u00f6chten Sie sie \u00fcberschreiben?",
                            "Dokument Speichern", JOptionPane.YES_NO_CANCEL_OPTION);

                    switch (RetValOptionPane) {
                        case JOptionPane.YES_OPTION:
                            form.formSavePdf(dlg.getSelectedFile().getPath(), xmlOptions);
                            bFileWasSaved_Or_OP_ABORTED = true;
                            break;
                        case JOptionPane.CANCEL_OPTION:
                            logger.info("user used cancel button-.");
                            bFileWasSaved_Or_OP_ABORTED = true;
                            break;
                        default:
                            logger.info("User doesn't want to overwrite the existing pdf file: "
                                    + dlg.getSelectedFile().getPath()
                                    + " ==> repeating: show FileDialog to USER");
                    } // endOf switch
                }// endof if
                else {
                    form.formSavePdf(dlg.getSelectedFile().getPath(), xmlOptions);
                    bFileWasSaved_Or_OP_ABORTED = true;
                }

            } // endof while
        }

        logger.info("leaving formSavePdf() (last line of funccode)");
    } // end of formConvert2PdfAndPrintWithPdfReader()

    private boolean formEjectWorker() {
        // Config Lesen
        final Config conf = new Config();
        // The proxy configuration is loaded on every send, so changes from the proxy dialog apply
        // to the next eject.
        conf.load();

        // auslesen
        ProxyConfig pc = conf.getProxyConfig();
        boolean activateproxy = pc.isUseManualProxSettings();
        if (activateproxy == true) {
            // Systemweite Proxy-Properties setzen

            String proxyip = pc.getHttpHost();
            String sslproxyip = pc.getHttpsHost();
            // A non-numeric port makes parseInt throw before the try block below, so the exception
            // leaves this method and formEject.
            int sslproxyport = Integer.parseInt(pc.getHttpsPort());
            int proxyport = Integer.parseInt(pc.getHttpPort());
            boolean proxyauth = pc.isUseAuthentification();
            logger.debug("Versand \u00c3\u00bcber manuellen eingestellten Proxy: ProxyIP=" + proxyip
                    + " ProxyPort=" + proxyport);

            // Proxy Authentication setzen (falls notwendig)
            if (proxyauth) {
                String proxyuser = pc.getAuthUserName();
                String proxypassword = pc.getAuthPassword();
                logger.debug("Proxy-Authentifizierung: Username=" + proxyuser);
                // Authenticator.setDefault and the system properties below are JVM-wide, so they
                // affect every later connection in the process, not only this send.
                Authenticator.setDefault(new ProxyAuthenticator(proxyuser, proxypassword));
            }
            Properties system_properties = System.getProperties();
            system_properties.setProperty("http.proxyHost", proxyip);
            system_properties.setProperty("http.proxyPort", "" + proxyport);

            system_properties.setProperty("https.proxyHost", sslproxyip);
            system_properties.setProperty("https.proxyPort", "" + sslproxyport);
        }

        if (null == form) {
            showStatus("Es ist dezeit kein Formular geladen.");
            return false;
        }

        FjdStringMapReadInterface theStringMap = form.getStringMapReadInterface();
        boolean bSendSuccess = false; // das Ding geht mit der Annahme
        // auf UN
        // erfolgreich-Versand

        JfpEjectorInterface ej = null; // relevante Objectreferenz
        try {
            String protocol = form.getProtocol();
            // formEject started the wait cursor; it is removed before any modal eject dialog
            // appears.
            stopEierUhr();

            // The mode label shown to the user gets the encryption appended, for example "HTTP
            // (SSL)"; empty or "UNKNOWN" encryption leaves the plain protocol.
            String strSendModus = protocol; // das wird ggf. noch um den
            // Encryptiontype ergaenzt
            String strSendEncryption = theStringMap.find("ENCRYPTION", "");
            if (strSendEncryption.trim().length() > 0
                    && false == strSendEncryption.equalsIgnoreCase("UNKNOWN")) {
                strSendModus += " (" + theStringMap.find("ENCRYPTION", "") + ")";
                logger.debug("ENCRYPTION equals: " + theStringMap.find("ENCRYPTION", ""));
            }
            logger.info("About to return the form using \"" + protocol + "\" in \""
                    + strSendEncryption + "\" mode");

            // Protocol names are compared ignoring case: HTTP with SSL and HTTPS both use the
            // HTTPS ejector, SOAP its own, and any name starting with "OSCI" needs an ejector from
            // the container set by setContainerEx.
            if (protocol.equalsIgnoreCase("HTTP")) {
                // HTTP mit ENCRYPTION=SSL wird per HTTPS versendet
                if (strSendEncryption.equalsIgnoreCase("SSL")) {
                    ej = new JfpEjectorHttps();
                } else {
                    ej = new JfpEjectorHttp();
                }
            }
            if (protocol.equalsIgnoreCase("HTTPS")) {
                ej = new JfpEjectorHttps();
            }
            if (protocol.equalsIgnoreCase("SOAP")) {
                ej = new JfpEjectorSoap();
            }
            if (protocol.toUpperCase().startsWith("OSCI", 0)) {
                if (getContainerEx() instanceof JfpGetOSCIEjectorInterface) {
                    ej = ((JfpGetOSCIEjectorInterface) getContainerEx()).getOSCI_Ejector();
                }
                if (null == ej) {
                    logger.debug("sorry, your system does not support the OSCI protocol.");
                    showMessage("Formular versenden", "Diese JFP Anwendung: \""
                            + getAttribute(AttrString.CONTAINER_NAME)
                            + "\" unterst\u00fctzt die Versendung von Formularen mit dem OSCI Protokoll nicht.");
                }
            }

            // Without an ejector only a message is shown and the result stays false.
            if (null != ej) {
                ej.init(form, protocol, strSendEncryption);
                logger.info("After init() the protocol is:" + ej.getSendModus());

                // The send hash is recomputed after init and before the data leaves, so it covers
                // the state being sent.
                form.refreshHash_FormSend(); // den Hash neu errechnen lassen

                if (ej instanceof JfpEjectorDirectSendInterface) {
                    logger.debug("ej instanceof JfpEjectorDirectSendInterface");
                    ((JfpEjectorDirectSendInterface) ej).send();
                } else {
                    logger.debug("ej NOT instanceof JfpEjectorDirectSendInterface");
                    // Ejectors without direct send are run by a modal dialog; while it is set in
                    // aJfpDlgProgressMonitor, getFrame starts its search there.
                    aJfpDlgProgressMonitor = new JfpEjectDialog((JfpEjectorAbstract) ej,
                            getOwnerFrame(), strSendModus, form.isEjectAutoStart(),
                            form.isTanPopup());
                    center(aJfpDlgProgressMonitor, getOwnerFrame());
                    aJfpDlgProgressMonitor.setVisible(true); // startet
                    // zugleich
                    // auch den
                    // Versandvorgang

                    String redirect = ej.getRedirect();

                    // A non-empty redirect from the ejector is opened in the desktop browser on
                    // the event thread.
                    if (redirect.length() != 0) {
                        httpRedirect(redirect);
                    }

                }

                // A finished send stores the ejector's TAN in the form; otherwise the TAN is set
                // to a single blank.
                if (true == ej.isDone()) {
                    form.setTAN(ej.getTAN());
                    bSendSuccess = true;
                } else {
                    form.setTAN(" ");
                }
            } else {
                logger.debug("Warning: The ejector for protocol: " + protocol
                        + " could not be found.");
                showMessage("Dokument versenden",
                        "Das Formular konnte nicht \u00fcbertragen werden. (Protokolltyp: "
                                + protocol + " - fehlender Ejector)");
            }
        } catch (Exception e) {
            bSendSuccess = false;
            JfpCt.beep();
            e.printStackTrace();
            logger.debug(e.getMessage());
            return bSendSuccess;
        } finally {
            // Cleared on every path, so getFrame returns to the explicit frame or the normal
            // ancestor search after the send.
            aJfpDlgProgressMonitor = null;
        }

        return bSendSuccess;
    }

    public boolean isFormEjectPossible() {
        // Without a form no eject is possible.
        return (null != form) ? form.isFormEjectPossible() : false; // delegierte
        // Methode
    }

    public void formEject() {
        if (null == form) {
            showStatus("Es ist dezeit kein Formular geladen.");
            return;
        }

        // A form may not allow sending at all; the user then gets a notice instead.
        if (isFormEjectPossible()) {
            // The form's request hook and the must-fill check run before the try, so refusing here
            // skips formEjectFinished.
            if (false == form.formEjectRequest()) { // go ?
                return;
            }

            if (form.payAttention2MufiViolations("Formular versenden", 20)) {
                return;
            }

            try {
                startEierUhr();

                logger.debug("before CHECK_VALI_VALIDITY.");

                // Validation failure returns inside the try, so the finally block still removes
                // the cursor and calls formEjectFinished.
                if (false == form.validate("")) {
                    logger.note("Der Sendevorgang wird abgebrochen, weil die Formularvalidierung fehlgeschlagen ist.");
                    return;
                }

                // The result of the worker is not used further; failures were already reported
                // inside it.
                if (false == formEjectWorker()) {}
            } finally {
                stopEierUhr();
                form.formEjectFinished();
            }
        } else {
            showMessage(
                    "Formular versenden",
                    "<html><P><font color=blue>Eine Versendung dieses Dokumentes ist <b>nicht</b> vorgesehen.</P></html>");
        }
    } // endof formEject

    public void initalFocusAssignmentPreparation() {
        requestFocusInWindow();
    }

    public Component initalFocusAssignment() {
        // Picks the first child in component order that is focusable, enabled and visible and
        // gives it the focus; returns null if none qualifies.
        Component[] allComps = getComponents();
        Component firstFocusable = null;

        // grab the first focusable
        for (int i = 0; i < allComps.length && null == firstFocusable; i++) {
            if (Jre131Focus.isFocusable(allComps[i]) == true
                    && allComps[i].isEnabled() == true && allComps[i].isVisible()) {
                firstFocusable = allComps[i];
            }
        }
        if (null != firstFocusable) {
            firstFocusable.requestFocus();
        }
        return firstFocusable;
    }

    public void assignInitalFocus() {
        if (null != getForm()) {
            getForm().assignInitialFocus();
        }
    }

  static
  {
    // Runs at class load, before any bean exists, so welcome always logs the value set here unless
    // other code changes it later.
    XmlDocument.usexerces = false;
  }

/**
 * Loads the initial form, either from a file (absolute or relative to the
 * current directory) or, for http(s) locations, from a URL.
 * @return true if no initial form is given or the form could be loaded
 */
  boolean initialFormOrModeChanged()
  {
    String strFUNCNAME = "initialFormOrModeChanged";
    boolean bSuccess = false;
    // The initial form comes from setInitialForm; a blank value means start without a form and
    // counts as success.
    String form2BeLoaded = getInitialForm();
    if (0 == form2BeLoaded.trim().length())
    {
      logger.info("start without initial form");
      return true;
    }
    // The relative candidate joins JFP_CURRENT_DIR with the name, for example "c:/forms" and
    // "a.xml" give "c:/forms/a.xml".
    String strAbsFromRelFilename =
      JfpCt.addSlashAtEndIfNeeded(getAttribute(AttrString.JFP_CURRENT_DIR)) + form2BeLoaded;
    if (!JfpFileSystem.bFileExists(form2BeLoaded) && !JfpFileSystem.bFileExists(strAbsFromRelFilename))
    {
      // If no file exists, a URL load is tried when the name, the application path or JFP_BASE_DIR
      // has an http or https prefix; otherwise a not-found message appears on the next paint and
      // the result is false.
      if (!JfpUrlHelper.hasHttpOrHttpsPrefix(form2BeLoaded)
          && !JfpUrlHelper.hasHttpOrHttpsPrefix(getApplicationPath())
          && !JfpUrlHelper.hasHttpOrHttpsPrefix(getAttribute(AttrString.JFP_BASE_DIR)))
      {
        showDecoupledMessage(getContainerName(),
          "Das zu ladende Formular: \n'" + form2BeLoaded + "'\nkonnte nicht gefunden werden.");
      }
      else
      {
        logger.info("initialFormOrModeChanged -about to call formLoadFromURL(" + strAbsFromRelFilename + ");");
        bSuccess = formLoadFromURL(form2BeLoaded);
      }
    }
    else if (JfpFileSystem.bFileExists(form2BeLoaded))
    {
      logger.info("initialFormOrModeChanged -about to call formLoadFromFile(" + form2BeLoaded + ");");
      bSuccess = formLoadFromFile(form2BeLoaded);
    }
    else if (JfpFileSystem.bFileExists(strAbsFromRelFilename))
    {
      logger.info("initialFormOrModeChanged -about to call formLoadFromFile(" + strAbsFromRelFilename + ");");
      bSuccess = formLoadFromFile(strAbsFromRelFilename);
    }
    return bSuccess;
  }

  public void initBeanContainerProxy()
  {
    String strFUNCNAME = "initBeanContainerProxy";
    // Listeners and an absolute (null) layout are set before the initial form loads, so the form's
    // components can be placed by their coordinates.
    startEierUhr();
    addMouseListener(this);
    addMouseMotionListener(this);
    addComponentListener(this);
    showStatus("Creating Form");
    setLayout(null);
    // The bean is marked valid before the initial form load, so isValid is already true while that
    // form is built.
    m_isValid = true;
    initialFormOrModeChanged();
    // The host's init callback runs after the initial form load, so it sees the loaded form.
    if (null != new_container && new_container instanceof JfpBeanContainerCallbackOnBeanInit)
    {
      ((JfpBeanContainerCallbackOnBeanInit) new_container).sysCallbackOnBeanInit(this);
    }
    else
    {
      logger.debug("initBeanContainerProxy - the bean container is not set or does NOT implement "
        + JfpBeanContainerCallbackOnBeanInit.class.getName());
    }
    Jre131Focus.installFocusManager(this);
    stopEierUhr();
    repaint();
  }

  public void showStatus(String theStatusMsg)
  {
    // Without a host implementing the status callback, status text is only logged, so nothing
    // becomes visible to the user.
    if (null != new_container && new_container instanceof JfpBeanContainerCallbackShowStatus)
    {
      ((JfpBeanContainerCallbackShowStatus) new_container).showStatus(theStatusMsg);
    }
    else
    {
      logger.debug("showStatus - the bean container is not set or does NOT implement "
        + JfpBeanContainerCallbackShowStatus.class.getName());
    }
  }

  public boolean setUIState(String UIComponent2BeControlled, boolean bNewState)
  {
    // The return value tells whether the host received the state change.
    if (null != new_container && new_container instanceof JfpBeanContainerCallbackSetUIState)
    {
      ((JfpBeanContainerCallbackSetUIState) new_container).setUIState(UIComponent2BeControlled, bNewState);
      return true;
    }
    logger.debug("setUIState - the bean container is not set or does NOT implement "
      + JfpBeanContainerCallbackSetUIState.class.getName());
    return false;
  }

  public boolean executeUICommand(String UICommand2BeCalled)
  {
    if (null != new_container && new_container instanceof JfpBeanContainerCallbackExecuteUICommand)
    {
      ((JfpBeanContainerCallbackExecuteUICommand) new_container).executeUICommand(UICommand2BeCalled);
      return true;
    }
    // Without a host command callback, only commands starting with "DateianhangC_" are handled by
    // the bean; everything else returns false.
    logger.debug("executeUICommand - the bean container is not set or does NOT implement "
      + JfpBeanContainerCallbackExecuteUICommand.class.getName());
    //without a container, attachment commands are handled by the bean itself
    if (UICommand2BeCalled.startsWith("DateianhangC_"))
    {
      showDateiAnhangDlgC(UICommand2BeCalled);
      return true;
    }
    return false;
  }

/**
 * Creates an information JOptionPane that wraps message lines at 128 characters.
 * @param strMsg String
 * @return JOptionPane
 */
  private static JOptionPane getNarrowOptionPane(String strMsg)
  {

    // Overriding getMaxCharactersPerLineCount makes JOptionPane break plain-text messages after
    // 128 characters per line.
    class NarrowOptionPane extends JOptionPane
    {
      NarrowOptionPane(String strMsg)
      {
        super(strMsg, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
      }
      public int getMaxCharactersPerLineCount()
      {
        return 128;
      }
    }
    ;

    return new NarrowOptionPane(strMsg);
  }

  void showSwingMessage(
    Frame newFrame,
    String _strTitle,
    String _strMsg
    )
  {

    // Null title and message are replaced by empty strings, and a missing frame falls back to
    // getFrame and then getOwnerFrame.
    String strTitle = _strTitle;
    if (null == strTitle)
    {
      strTitle = "";
    }
    String strMsg = _strMsg;
    if (null == strMsg)
      strMsg = "";

    Frame frame = newFrame;
    if (null == frame) frame = getFrame();
    if (null == frame) frame = getOwnerFrame();

    // Plain messages beep before the dialog appears; HTML messages from showHTMLMessage do not.
    Toolkit.getDefaultToolkit().beep();
    JOptionPane optionPane = getNarrowOptionPane(strMsg);
    center(optionPane, frame);
    optionPane.createDialog(frame, strTitle).setVisible(true);
  }

/**
 * <p>Show a HTML message provided in _strMsg with the optionpane.messagetyp
 * provided with Option in a modal dialog anchored at newFrame.</p>
 * @param newFrame Frame
 * @param _strTitle String
 * @param _strMsg String
 * @param Option int
 */
  public void showHTMLMessage(
    Frame newFrame,
    String _strTitle,
    String _strMsg,
    int Option
    )
  {
    // Newlines become "<br>" so multi-line texts keep their breaks in HTML; Option is the
    // JOptionPane message type, and -1 (PLAIN_MESSAGE) shows no icon.
    _strMsg =
      Ct.replace(_strMsg,
                         "\n", "<br>");

    JOptionPane aJOptionPane = new JOptionPane(_strMsg, (Option),
      JOptionPane.DEFAULT_OPTION);
    Frame frame = newFrame;
    if (null == frame) frame = getFrame();
    // Without a frame argument the frame from getFrame is used, which may be null; the dialog is
    // then centred on that frame.
    JDialog dlg = aJOptionPane.createDialog(frame, _strTitle);
    center(dlg, frame);
    dlg.setVisible(true);
  }
/**
 * Governed by whether the message contains "&lt;html&gt;"
 * the HTML message will be shown or the classic SWING JOptionPane not HTML message utilized.
 * The HTML message dialog contains a ok button that when pushed closes the modal
 * dialog immediately.
 * @param frame Frame
 * @param _strTitle String
 * @param _strMsg String
 */
  public void showMessage(
    Frame frame,
    String _strTitle,
    String _strMsg
    )
  {
    // The test is case-sensitive, so a text containing only "<HTML>" is shown as plain text.
    if (-1 == _strMsg.indexOf("<html>"))
    {
      showSwingMessage(frame,_strTitle,_strMsg);
    }
    else
    {
      showHTMLMessage(frame,_strTitle,_strMsg, JOptionPane.INFORMATION_MESSAGE );
    }
  }

  public void showMessage(
    String _strTitle,
    String _strMsg
    )
  {
    showMessage(getFrame(), _strTitle, _strMsg);
  }

  private static boolean isVisible(JComponent c, Rectangle r)
  {
    // True only when the whole rectangle lies inside the visible area; a partly visible rectangle
    // counts as invisible.
    boolean bIsVisible = c.getVisibleRect().contains(r);

    return bIsVisible;
  }

  public void centerifgone(Rectangle aRect)
  {
    // Scrolls only when the rectangle is not fully visible, but repaints in either case.
    if (false==isVisible(this,aRect))
      scrollRectToVisible(aRect);
    repaint();
  }
  public void center(Component componentToBeCentered, Component referencedComponent)
  {
    if( null == componentToBeCentered)
    return;
    // The old bounds are copied only for the log line; a null reference component is passed to
    // getCenteredRectangle as null.
    Rectangle oldScreenPos = new Rectangle(componentToBeCentered.getBounds());
    Rectangle newScreenPos = JfpCt.getCenteredRectangle(componentToBeCentered.getBounds(),
      (null != referencedComponent) ? referencedComponent.getBounds() : null);
    componentToBeCentered.setBounds(newScreenPos);
    if (Logger.info)
    {
      logger.info((null == referencedComponent) ?
          "invoking center() with empty referencedComponent " :
          ("invoking center() referenceComponent having a rect pos of: " +
           referencedComponent.getBounds()));
      logger.info("invoking center() - old screen pos: " + oldScreenPos + " new screen pos: " + newScreenPos);
    }
  }

  public int print(Graphics g, PageFormat pf, int pageIndex)
  {
    // A form marks itself as printing during rendering, and every return path below resets the
    // flag.
    if (null != form)
    {
      form.setPrinting(true);
      // Printable requires NO_SUCH_PAGE for indexes past the end; page indexes are 0-based, so
      // with 3 pages index 3 ends the job.
      if (pageIndex >= getNumberOfPages(1))
      {
        form.setPrinting(false);
        return Printable.NO_SUCH_PAGE;
      }
      // PageFormat sizes are in 1/72 inch, truncated here to whole units.
      int xdim = (int) pf.getWidth();
      int ydim = (int) pf.getHeight();

      logger.
        debug(
        "printerpage: " + pageIndex +
        " got: " + xdim +
        " (xdim) " + ydim +
        " (ydim) picas");
      // A page without objects also returns NO_SUCH_PAGE, which ends the print job at that page.
      if (false == form.update_to_printer(g, this, xdim, ydim, pageIndex))
      {
        form.setPrinting(false);
        logger.
          note("Druckvorgang: Seite " + pageIndex +
               " beinhaltet keine Objekte. Der Druckvorgang wird abgebrochen.");
        return Printable.NO_SUCH_PAGE;
      }

      form.setPrinting(false);
      return Printable.PAGE_EXISTS;
    }
    return Printable.PAGE_EXISTS;
  }
  public void formPrintBlanko()
  {
    if (null == form)
    {
      showStatus("Es ist dezeit kein Formular geladen.");
      return;
    }

    // Parameters not set, or a refused read, mean classic printing through the system dialog.
    boolean bPDF_PRINT=false;
    try
    {
      //Parameters not defined in PRM file will be switched off by default.
      bPDF_PRINT = getJfpParamsClientInterface().getClientParam("PDF_PRINT", false);
    } catch(JfpExceptionAccessDenied ex)
    {
      logger.error("formPrintBlanko: - caught an exception");
     logger.error(ex.getMessage());
     bPDF_PRINT=false;
    }
    try
    {
      startEierUhr();
      // The blank flag and the wait cursor are reset in the finally block on every path. A
      // RuntimeException ends the print with a logged error and a message.
      form.setBlankoPrint(true);
      if (bPDF_PRINT)
      {
        // Without an existing PDF reader the blank form is printed through the system dialog
        // instead.
        String strAcroPath = getPDFReaderPath2BeUsed();
        if (JfpFileSystem.bFileExists(strAcroPath))
        {
          formConvert2PdfAndPrintWithPdfReader(XML2PDFOptions,
            strAcroPath);
        }
        else
        {
          Jre131Focus.printFormWithSystemDialog(this, form, "Blankoformular ausdrucken");
          logger.note("use JfpBean::setPath2PDFReaderExe(...)");
        }
      }
      else //classic printing
      {
        Jre131Focus.printFormWithSystemDialog(this, form, "Blankoformular ausdrucken");
      }
    }
    catch (RuntimeException e)
    {
      logger.error("formPrintBlanko: - caught an exception");
      logger.error(e.getMessage());
      showMessage(getAttribute(AttrString.CONTAINER_NAME),
        "formPrintBlanko: - Ausnahmenfehler beim Druckvorgang: " + e.getMessage());
      return;
    }
    finally
    {
      form.setBlankoPrint(false);
      stopEierUhr();
    }

  }


  /**
   * Prints the current form, flagged with  it's states. Typically
   * called by the bean container. A  MUFI check will be done if the
   * attribute MUSTFILL_BEFORE_PRINT is set. When printing the form,
   * a call to formConvert2PdfAndPrintWithPdfReader takes place, in case
   * the client parameter PDF_PRINT is true and the PDF reader exists.
   */
  public void formPrint()
  {
    if (null == form)
    {
      logger.note("You do not need to print a void form.");
      return;
    }
    try
    {
      // Listeners can veto printing; the veto message is shown when non-empty and printing stops.
      fireVetoableChange(
        JfpBeanPropertyVetoable.PROP_FORM_PRINT_2_PRINTER.
        toString(), "", "1");
    }
    catch (PropertyVetoException ex)
    {
      String strUserMessage = ex.getMessage();
      if ((null != strUserMessage) &&
          (strUserMessage.length() > 0)
          )
        showMessage("Ausdrucken", strUserMessage);
      return;
    }
    // The must-fill check runs only when MUSTFILL_BEFORE_PRINT is set; violations stop the print.
    if(true==getAttribute(AttrBoolean.MUSTFILL_BEFORE_PRINT))
    {
      if(form.payAttention2MufiViolations("Formular ausdrucken",20))
        return;
    }
    
    if (true == getAttribute(AttrBoolean.IS_SERVER_SIDE_STORAGE))
    {
      logger.info("\nbegin serverside storage\n");
      int result;
      // A failed server-side storage is reported but does not stop printing.
      if ( (result=formSaveToServer()) != 0)
      {
        if ( result > 0 )
        {
          showMessage("Ausdrucken", "<html><P><font color=blue>Das Druckformular konnte nicht serverseitig abgelegt werden. Server Returncode: " + result + "</html>");
        }
        else
        {
          showMessage("Ausdrucken", "<html><P><font color=blue>Das Druckformular konnte nicht serverseitig abgelegt werden.</html>");
        }
      }
      logger.info("\n\nend serverside storage\n");
    }
    formPrintHelper();
  }

  /**
   * <p>Helper method for formPrint(). See formPrint() for additional information</p>
   *
   */
  void formPrintHelper()
  {

    if (null == form)
    {
      showStatus("Es ist dezeit kein Formular geladen.");
      return;
    }
    // PDF_PRINT decides between printing through the PDF reader and classic printing; a refused
    // read means classic.
    boolean bPDF_PRINT=false;
    try
    {
      //Parameters not defined in PRM file will be switched off by default.
      bPDF_PRINT = getJfpParamsClientInterface().getClientParam("PDF_PRINT", false);
    } catch(JfpExceptionAccessDenied ex)
    {
      logger.error("formPrint: - caught an exception");
      logger.error(ex.getMessage());
      bPDF_PRINT=false;
    }
    
    try
    {
      if (bPDF_PRINT)
      {
        String strAcroPath = getPDFReaderPath2BeUsed();
        if (JfpFileSystem.bFileExists(strAcroPath))  //PDF Reader exe
        {

          // The print hash is recomputed before the PDF is produced, so the printed document
          // carries it.
          form.refreshHash_FormPrint();

          //Call PDF writer to complete the conversion and the printing.
          formConvert2PdfAndPrintWithPdfReader(XML2PDFOptions,
            strAcroPath);

        }
        else
        {
         formPrint2Printer();
        }
      }
      else //classic printing
      {
        formPrint2Printer();
      }
    }
    catch (java.lang.RuntimeException ex)
    {
      logger.error("formPrint: - caught an exception");
      logger.error(ex.getMessage());
      showMessage(
        getAttribute(AttrString.CONTAINER_NAME),
        "formPrint: - Ausnahmenfehler beim Druckvorgang: " + ex.getMessage());
      return;
    }
    catch (java.beans.PropertyVetoException ex)
    {
      
      // A veto raised by formPrint2Printer ends here silently; formPrint already showed the veto
      // text once from its own check.
      logger.debug("formPrint caught PropertyVetoException: " + ex.getMessage());
      return;
    }
    finally
    {
      // The wait cursor started inside formPrint2Printer is removed here on every path, including
      // exceptions.
      stopEierUhr();
    }

  }

//Called by formPrintHelper() for classic printing with the system print dialog.
  public void formPrint2Printer() throws java.beans.PropertyVetoException
  {
    logger.debug("formPrint():  entering ");

    if (null == form)
    {
      showStatus("Es ist dezeit kein Formular geladen.");
      logger.debug("formPrint(): about to return cause form is null");
      return;
    }
    // The veto event is fired again, so this method also respects vetoes when called directly; a
    // veto propagates to the caller as the declared exception.
    fireVetoableChange(
      JfpBeanPropertyVetoable.PROP_FORM_PRINT_2_PRINTER.
      toString(), "", "1");

    // The form's print-request hook can still refuse after the veto check.
    if (!form.formPrintRequest())
    {
      logger.debug(
        "formPrint(): about to return cause form.controller.plugin.formPrintRequest returned false");
      return;
    }

    startEierUhr();

    //renew hash code
    logger.debug("formPrint(): about to generate the Hashcode");
    // The print hash is renewed and the blank flag cleared, so the printout shows the filled-in
    // form.
    form.refreshHash_FormPrint();

    form.setBlankoPrint(false);
    
    logger.debug("formPrint(): about to call printFormWithDialog");
    // The system print dialog drives printing, and formPrintFinished runs only after it returns.
    Jre131Focus.printFormWithSystemDialog(this, form, "Formular ausdrucken");
    form.formPrintFinished();

    stopEierUhr();
    logger.debug("formPrint():  leaving");
  }
  public boolean formReload()
  {
    boolean bRetVal=false;
    if(null != form){
      // Without a form nothing is reloaded and false is returned.
      bRetVal = form.formReload();
    }
    return bRetVal;
  }

/**
 * <p>Switches antialiasing on for g if the attribute ANTIALIASING is set.</p>
 * @param g Graphics2D
 */
  void payAttention2AntialiasingON(Graphics2D g)
  {
    // Does nothing unless ANTIALIASING is set, so a graphics object keeps its own hint then.
    if (true  ==getAttribute(AttrBoolean.ANTIALIASING))
    {
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_ON);
    }
  }

  void payAttention2AntialiasingOFF(Graphics2D g)
  {
    // Switched off only when ANTIALIASING switched it on, so paintChildren leaves the graphics
    // object as it found it for later painting.
    if (true==getAttribute(AttrBoolean.ANTIALIASING))
    {
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_OFF);
    }
  }



  //working with error messages that take place asynchronousyl and have to be decoupled with this mechanism from the call stack that was involved with that.
  private LinkedList decoupledErrMessages = new LinkedList();

  /**
   * Pairs a title with a message until dispatchErrorMessage shows it on the event thread.
   */
  class decoupledErrMsg
  {
    public String title;
    public String errMsg;

    public decoupledErrMsg(String title, String errMsg)
    {
      this.title = title;
      this.errMsg = errMsg;
    }
  }

/**
 * Method for <i>asyncronous</i> callback methods, e.g. of Actions or JManagers,
 * to deliver an error message to the  application that uses the plugin.
 * Following the suggestion to put the messaging into the swing thread,
 * the use of this method will result in that the error message will be delivered
 * with the next swing paint event.
 * Not thread safe, it is assumed that the swing thread is used anyway.
 * @param title String
 * @param errMsg String
 */
  public void showDecoupledMessage(String title, String errMsg)
  {
    // The message is only queued; the repaint makes paintComponent call dispatchErrorMessage,
    // which shows it outside the caller's stack.
    decoupledErrMessages.add(new decoupledErrMsg(title, errMsg));
    repaint();
  }

  private void dispatchErrorMessage()
  {
//asyncronous error, store error delivered by callback in queue and show the last error delivered by callback first. paint is wrapped into the swing thread. Thus the messages will be shown within the swing thread.
    if (false == decoupledErrMessages.isEmpty())
    {
      if (decoupledErrMessages.getLast() instanceof decoupledErrMsg)
      {
        decoupledErrMsg errMsg = (decoupledErrMsg) decoupledErrMessages.getLast();
        decoupledErrMessages.removeLast();
        class errMsgThread
          implements Runnable
        {
          String title;
          String msg;
          public errMsgThread(String title, String msg)
          {
            this.title = title;
            this.msg = msg;
          }
          public void run()
          {
            showMessage(title, msg);
          }
        }
        // invokeLater moves the modal dialog out of the paint call, so painting finishes before
        // the message blocks.
        SwingUtilities.invokeLater(new errMsgThread(
          errMsg.title, errMsg.errMsg));
      }
      else
        logger.error(
          "decoupledErrMessages contains unknown object type: " +
          decoupledErrMessages.getLast().getClass().getName());
    }
  }

  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    // The form paints before queued messages are dispatched, so a message dialog appears over a
    // painted form.
    if (null !=  form)
      form.paint(g);
    dispatchErrorMessage();
  }

  protected void paintChildren(Graphics g)
  {
    // Children are painted with antialiasing when the attribute is set; the hint is switched off
    // again afterwards.
    Graphics2D g2D = (Graphics2D) g;
    payAttention2AntialiasingON(g2D);
    super.paintChildren(g2D);
    payAttention2AntialiasingOFF(g2D);
  }

  public String getAppletInfo()
  {
    return Definer.getVersion();
  }

  public void startEierUhr()
  {
    // Calls are not counted: a stopEierUhr after nested startEierUhr calls removes the cursor at
    // once, and without a JFrame ancestor neither call has any effect.
    JFrame aJFrame = getJFrame();
    if (null != aJFrame)
    {
      m_bIsEieruhr = true;
      GlassPaneBlocker.showWaitCursor( aJFrame.getRootPane() );
    }
  }

  public void stopEierUhr()
  {
    JFrame aJFrame = getJFrame();
    if (null != aJFrame)
    {
      m_bIsEieruhr = false;
      GlassPaneBlocker.hideWaitCursor( aJFrame.getRootPane() );
    }
  }

  public void mouseWheelMoved(MouseWheelEvent e)
  {
    // Any wheel movement removes the edit shadow, since its position no longer matches the
    // scrolled view.
    JfpEditManagerInterface aIF = formGetEditManagerInterface();
    if (null != aIF)
      aIF.removeObjectShadow();
  }

  public void moveEditShadow(int x, int y)
  {
    JfpEditManagerInterface aIF = formGetEditManagerInterface();
    if (null != aIF)
      aIF.moveObjectShadow(x, y);
  }
  public void mouseMoved(MouseEvent e)
  {
    // Mouse moves and drags both let the edit manager follow the pointer; outside edit mode
    // nothing happens.
    moveEditShadow(e.getX(), e.getY());
  }
  public void mouseDragged(MouseEvent e)
  {
    moveEditShadow(e.getX(), e.getY());
  }
  public void mouseClicked(MouseEvent e)
  {}
  public void mouseEntered(MouseEvent e)
  {}
  public void mouseExited(MouseEvent e)
  {}
  public void mousePressed(MouseEvent e)
  {
    // Left-button presses start a drag in edit mode; otherwise the form receives the press in bean
    // coordinates.
    if (0 != (e.getModifiers() & MouseEvent.BUTTON1_MASK))
    {
      JfpEditManagerInterface aIF = formGetEditManagerInterface();
      if (null != aIF)
        aIF.startDragOperation(e.getX(), e.getY());
      else if (null != form)
        form.mousePressed(e.getX(), e.getY());
    }
    // Popup triggers differ between platforms, on press or on release, so both handlers check
    // isPopupTrigger; in edit mode getContextMenu returns null and no menu appears.
    if (0 != (e.getModifiers() & MouseEvent.BUTTON3_MASK) && e.isPopupTrigger())
    {
      JPopupMenu menu = getContextMenu();
      if ( null != menu )
      {
        menu.show( e.getComponent(), e.getX(), e.getY() );
      }
    }
  }

  public void mouseReleased(MouseEvent e)
  {
    if (0 != (e.getModifiers() & MouseEvent.BUTTON1_MASK))
    {
      JfpEditManagerInterface aIF = formGetEditManagerInterface();
      // The drag ends with the form's zoom and page size so the edit manager can map pixels back
      // to page millimetres.
      if (null != aIF)
        aIF.endDragOperation(e.getX(), e.getY(), form.getZoomFactorsPhysicalValue(),
                             form.getWorldSpace_PageHeight_mm(),
                             form.getWorldSpace_PageWidth_mm());
      else if (null != form)
        form.mouseReleased(e.getX(), e.getY());
    }
    if (0 != (e.getModifiers() & MouseEvent.BUTTON3_MASK) && e.isPopupTrigger())
    {
      JPopupMenu menu = getContextMenu();
      if ( null != menu )
      {
        menu.show( e.getComponent(), e.getX(), e.getY() );
      }
    }
  }
	
	
	//-----------------------------------------------------------------------------------------------------------------
	@Override
	public boolean messageRezeptor (Message msg) {
		// Nachrichten an den BeanContainer
		if (Message.MT_BEANCONTAINER==msg.type) {
			// Bean-container messages go to the container set by setContainerEx when it accepts
			// messages; otherwise only a GLOBVAR_IN request whose obj1 is a receiver is answered,
			// from the form's global variables.
			logger.debug ("received BEANCONTAINER message");
			if (getContainerEx () instanceof MessageRezeptor)
				return ((MessageRezeptor)getContainerEx ()).messageRezeptor (msg);
			logger.debug ("Hinweis - Der aktuelle BeanContainer: '"+getContainerEx ().getClass ().getName ()+"' unterstützt das Interface MessageRezeptor nicht.");
			if (msg.obj1 instanceof MessageRezeptor && Message.GLOBVAR_IN==msg.cmd) {
	    		MessageGlobal m = new MessageGlobal (Message.GLOBVAR_IN, form.getGlobVarReadInterface (), (MessageRezeptor)msg.obj1);
	    		return (m.msg.retval);
			}

			return false;
		}

		// ASK_IF_NEWFORMVERSION_IS_PREFERRED always returns true, even with no form or an empty URL,
		// so the message counts as handled. Any other cmd returns false.
		switch (msg.cmd) {
		// Any message with this command returns true, even without a form or with an empty URL, so
		// it always counts as handled.
		case Message.ASK_IF_NEWFORMVERSION_IS_PREFERRED:
			/*
			 * Rückfrage, ob eine neuere Formularversion vom Formularserver geladen werden soll.
			 */
			if (null != form) {
				String strFeatureTitle = "Formular Versionsüberprüfung";
				logger.debug ("received ask user request");
				if (msg.spar1.length ()>0) {
					boolean bUpdateFormVersion = false;
					// FORM_VERSION_AUTO_UPDATE loads the new version without asking; otherwise
					// only a Yes loads it.
					if (getAttribute (AttrBoolean.FORM_VERSION_AUTO_UPDATE)) {
						bUpdateFormVersion = true;
					} else if (JOptionPane.YES_OPTION==JOptionPane.showConfirmDialog (getFrame (), "Zu diesem Formular existiert eine neuere Version auf dem Formularserver.\nMöchten Sie die neue Formularversion vom Server laden?", strFeatureTitle, JOptionPane.YES_NO_OPTION)) {
						bUpdateFormVersion = true;
					}

					if (bUpdateFormVersion) {

						// The old form's reference and load type are taken before formLoadFromURL
						// replaces the form, because the data mix-in reads from the old file.
						String LastLoadedFormReferenceString = form.getFormLoadReferenceString ();
						int lastFormLoadType = form.getFormLoadType ();

						logger.debug ("FormVersioncheck - the download-of-the-updated-form-url is: '"+msg.spar1+"'");
						logger.debug ("FormVersioncheck - the download-of-the-updated-form-step is beginning.");
						// Clearing the changed flag keeps onFormClose from asking to save the old
						// version during the reload.
						form.setIsFormChanged (false);
						if (false == formLoadFromURL (msg.spar1)) {
							logger.debug ("FormVersioncheck - the download-of-the-updated-form-step failed.");
							return true;
						}
						
						logger.debug ("FormVersioncheck - the download-of-the-updated-form-step completed successfully.");
						if (true == getAttribute (AttrBoolean.FORM_VERSION_DATA_MIX_IN)) {
							// Data is only mixed in when the previous form had load type FORMLOADTYPE_FROMFILE. It is
							// read back from the previous reference with parseProfile.
							if (JfpForm.FORMLOADTYPE_FROMFILE == lastFormLoadType) {
								boolean bMixDataIn = false;
								if (getAttribute (AttrBoolean.FORM_VERSION_AUTO_MIX_IN_DATA)) {
									bMixDataIn = true;
								} else if (JOptionPane.YES_OPTION==JOptionPane.showConfirmDialog (getFrame (), "Die neue Formularversion wurde geladen.\nMöchten Sie die Inhaltsdaten des lokal abgespeicherten Formulares automatisch übernehmen?", strFeatureTitle, JOptionPane.YES_NO_OPTION)) {
									bMixDataIn = true;
								}
	
								if (bMixDataIn) {
									logger.debug ("FormVersioncheck - the data-mix-in-step is about to start.");
									// The old file is parsed as a profile into the new form, which
									// copies its field contents.
									form.parseProfile (LastLoadedFormReferenceString);

									// FORM_VERSION_USER_CHECKS_CONTENT adds a notice asking the
									// user to check the copied data.
									if (getAttribute (AttrBoolean.FORM_VERSION_USER_CHECKS_CONTENT)) {
										showMessage ("Formular Versionsüberprüfung", "Die Inhaltsdaten des lokal abgespeicherten Formulares wurden übernommen.\nBitte überprüfen Sie die übernommenen Inhaltsdaten auf Ihre Richtigkeit.");
									}
									logger.debug ("FormVersioncheck - the data-mix-in-step completed successfully.");
								}
							}
						}
					}
				}
			}

			return true;
    	default:
    		return false;
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	@Override
	public boolean getScrollableTracksViewportHeight () {
		// Both methods return false, so the viewport keeps the bean at its preferred size and
		// shows scroll bars when needed.
		return false;
	}

	//-----------------------------------------------------------------------------------------------------------------
	@Override
	public boolean getScrollableTracksViewportWidth () {
		return false;
	}

	//-----------------------------------------------------------------------------------------------------------------
	@Override
	public Dimension getPreferredSize () {
		Dimension aDim = null;
		// Width is one page, height is one page times the page count, both scaled with the form's
		// physical zoom; without a form an A4 page at factor 1 is used.
		if (null != form)
			aDim = new Dimension (Location.scaleToUserInt (form.getZoomFactorsPhysicalValue (), form.getWorldSpace_PageWidth_mm ()), Location.scaleToUserInt (form.getZoomFactorsPhysicalValue (), form.getWorldSpace_PageHeight_mm ()*getNumberOfPages (1)));
		else
			aDim = new Dimension (Location.scaleToUserInt (1,  DefinerLocal.DINA4_PAGEWIDTH_MM), Location.scaleToUserInt (1, DefinerLocal.DINA4_PAGEHEIGHT_MM*getNumberOfPages (1)));	//A4-Format
		return aDim;
	}

	//-----------------------------------------------------------------------------------------------------------------
	@Override
	public Dimension getPreferredScrollableViewportSize () {
		Dimension aDim = null;
		if (null != form) {
			// Unlike getPreferredSize, this uses factor 1 regardless of zoom, so the suggested
			// viewport size does not follow zooming.
			aDim = new Dimension (Location.scaleToUserInt (1, form.getWorldSpace_PageWidth_mm ()), Location.scaleToUserInt (1, form.getWorldSpace_PageHeight_mm ()*getNumberOfPages (1)));
			logger.info (" JfpBean::getPreferredSize() aDim.width: "+aDim.width+" aDim.height: "+aDim.height);
		} else
			aDim = new Dimension (Location.scaleToUserInt (1,  DefinerLocal.DINA4_PAGEWIDTH_MM), Location.scaleToUserInt (1, DefinerLocal.DINA4_PAGEHEIGHT_MM*getNumberOfPages (1)));	//A4-Format
		return aDim;
	}

	//-----------------------------------------------------------------------------------------------------------------
	// Interface: Scrollable 
	@Override
	public int getScrollableUnitIncrement (final Rectangle visibleRect, final int orientation, final int direction) {
		// Counts calls only; the result snaps to multiples of the maximum increment.
		unitIncr++;
		int currentposition = 0;
		if (orientation == SwingConstants.HORIZONTAL)
			currentposition = visibleRect.x;
		else
			currentposition = visibleRect.y;
		// Upward or leftward steps go back to the previous multiple: with increment 20, position
		// 45 returns 5 to reach 40, and position 40 returns a full 20.
		if (direction < 0) {
			int newPosition = currentposition -  (currentposition/getMaxScrollUnitIncrement ())* getMaxScrollUnitIncrement ();
			return (0==newPosition ? getMaxScrollUnitIncrement () : newPosition);
		}
		// Downward or rightward steps go to the next multiple: with increment 20, position 45
		// returns 15 to reach 60.
		return ((currentposition/getMaxScrollUnitIncrement ())+1) * getMaxScrollUnitIncrement () - currentposition;
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	// Interface: Scrollable 
	@Override
	public int getScrollableBlockIncrement (final Rectangle visibleRect, final int orientation, final int direction) {
		// One unit of overlap is kept between blocks: a visible height of 500 with increment 20
		// scrolls by 480.
		if (orientation == SwingConstants.HORIZONTAL)
			return visibleRect.width - getMaxScrollUnitIncrement ();
		else
			return visibleRect.height - getMaxScrollUnitIncrement ();
	}

	//-----------------------------------------------------------------------------------------------------------------
	
	public void destruct () {
		logger.note ("destruct()");
		// The bean is marked invalid first, then listeners go, the eject timer stops, edit mode
		// ends, the form is destroyed and all child components are removed.
		m_isValid = false;
		
		removeKeyListener (this);
		removeMouseListener (this);
		removeMouseMotionListener (this);

		removeComponentListener (this);
		
		// The timer field is cleared after cancelling, so destruct is meant to run once per bean.
		m_DecoupledFormEject_Timer.cancel ();
		m_DecoupledFormEject_Timer = null;

		JfpEditManagerInterface aIF = formGetEditManagerInterface ();
		if (null != aIF)
			aIF.endEditMode ();

		formDestructInOrder2ReleaseResources ();
		
		removeAll ();
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	public void formZoom100 () {
		// These zoom methods change only the form's zoom; the bean's own physical zoom field and
		// the ZOOM_FACTOR event are left unchanged.
		if (null != form)
			form.formZoom100 ();
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	public void formZoomIn () {
		if (null != form)
			form.formZoomIn ();
	}
	
    /// <summary>
    /// Anpassen des momentan eingestellten Formulares auf die Viewport-Fenstergröße
    /// </summary>
    /// <param name="dOption">
    /// 1: Anpassen des Formular an den vorhandenen Platz in x-Richtung
    /// 2: Anpassen des Formular an den vorhandenen Platz in y-Richtung
    /// </param>
	public void formFitToPage (int dOption) {
		// Without a form or a viewport only a note is logged and the zoom stays as it is.
		double dNewZoomFactorsPhysicalValue=1.0;
		
		if (null != form) {
			if (null==m_Viewport) {
				logger.note ("the viewport member is null. Can not calculate the appropriate zoomfactor.");
				return;
			}
			Location loc = new Location ();
			// One page is transformed at the bean's physical zoom, which may differ from the
			// form's own zoom after formZoomIn or formZoomOut.
			loc.set (0, 0, form.getWorldSpace_PageWidth_mm (), form.getWorldSpace_PageHeight_mm ());	//1 Seite
			loc.transformToUser (m_dZoomFactorsPhysicalValue, 0, form.getWorldSpace_PageHeight_mm ());
			Rectangle rect = loc.getUserRect ();
	        Rectangle beanBounds = m_Viewport.getVisibleRect ();
			double fNachkommaFak=1000.0d;
			// Ratios are truncated to three decimals: zoom 1.7575 with a viewport 800 wide and a
			// page 1000 wide gives 1.406, which setZoomFactor receives as logical 0.8.
			double dZoomObereKantezu100Prozent =   (int)(fNachkommaFak*(m_dZoomFactorsPhysicalValue*beanBounds.getWidth ()/rect.getWidth ()))/fNachkommaFak;
			double dZoomRechteKantezu100Prozent =   (int)(fNachkommaFak*(m_dZoomFactorsPhysicalValue*beanBounds.getHeight ()/rect.getHeight ()))/fNachkommaFak;
	        switch (dOption)
	        {
	            case 1: // Breite
	                dNewZoomFactorsPhysicalValue = dZoomObereKantezu100Prozent; 
	                break;
	            case 2: // Höhe
	            	dNewZoomFactorsPhysicalValue = dZoomRechteKantezu100Prozent;
	                break;
	            default:
	                // Any other option takes the smaller factor, so the whole page fits both ways.
	                dNewZoomFactorsPhysicalValue = Math.min (dZoomObereKantezu100Prozent,dZoomRechteKantezu100Prozent);
	                break;
	        }

	        setZoomFactor (dNewZoomFactorsPhysicalValue / DefinerLocal.PICA2WIN);
		} else {
			logger.note ("the form member is null. Can not calculate the appropriate zoomfactor.");
		}
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	public void formZoomOut () {
		if (null != form)
			form.formZoomOut ();
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	void changeSettings () {
		// The dialog is modal, so the result is read after the user closes it.
		DlgJfpSettings aDlg = new DlgJfpSettings (getFrame (), getJfpParamsClientInterface (), getAttribute (AttrString.JFP_USER_HOME_DIR));
		center (aDlg, getOwnerFrame ());
		aDlg.setModal (true);
		aDlg.setVisible (true);

		// Only RESULT_OK applies the new settings. Any other value discards them.
		if (DlgJfpSettings.RESULT_OK==aDlg.m_RetVal) {
			//Änderung übernehmen
			setZoomFactor (aDlg.getNewZoomFactorValue ());
			setPath2UserPrefPDFReaderExe (aDlg.getPDF_PATH ());
			// After zoom and reader path are applied, logging modes are refreshed from the
			// parameter source.
			getJfpParamsClientInterface ().updateLoggingModes ();
		}
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	void showDateiAnhangDlg () {
		// -1 is passed when WORKFLOW.ATTACHMENTS.maxsize or .sigma is missing; a blank filter
		// means all file extensions are accepted.
		int dMaxSizeInMB = form.getStringMapReadInterface ().getInt ("WORKFLOW.ATTACHMENTS.maxsize", -1);
		int dMaxSigma = form.getStringMapReadInterface ().getInt ("WORKFLOW.ATTACHMENTS.sigma", -1);
		JfpFileFilter attachmentFileFilter = JfpFileFilter.allFileExtensions;
		String strAttachmentfilter = form.getStringMapReadInterface ().find ("WORKFLOW.ATTACHMENTS.filter", "").trim ();
		if (strAttachmentfilter.length ()>0)
			attachmentFileFilter = new JfpFileFilter (strAttachmentfilter, "Dateianhang", true);

		JfpRef[] atts = form.getAttachments ();

		// The dialog starts in getAttachmentDir, which falls back to the current folder.
		DlgDateienAuswahl aDlg = new DlgDateienAuswahl (getFrame (), this, "Dateianhang", "Dateianhang auswählen", attachmentFileFilter, atts, dMaxSizeInMB, dMaxSigma, getAttachmentDir ());
		center (aDlg, getOwnerFrame ());
		aDlg.setModal (true);
		aDlg.setVisible (true);

		// Only RESULT_OK applies the chosen attachments and remembers the start folder. Any
		// other value leaves the form unchanged.
		switch (aDlg.m_RetVal) {
		case DlgDateienAuswahl.RESULT_OK:
			form.setAttRefs (aDlg.getAttachments ());
			setAttachmentDIR (aDlg.getOpenDlgStartDIR ());
			break;
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	void showDateiAnhangDlgC (final String strParam) {
		// For example "DateianhangC_btn1" gives sender "btn1"; "DateianhangC_" splits into one
		// part because split drops trailing empty strings, so the method returns without a dialog.
		String[] strParamParts = strParam.split ("_");
		String strSender = strParamParts.length > 1 ? strParamParts[1] : "";
		if (0==strSender.length ())
			return;
		m_strSender = strSender;
		int dMaxSizeInMB = form.getStringMapReadInterface ().getInt ("WORKFLOW.ATTACHMENTS.maxsize", -1);
		int dMaxSigma = form.getStringMapReadInterface ().getInt ("WORKFLOW.ATTACHMENTS.sigma", -1);
		JfpFileFilter attachmentFileFilter = JfpFileFilter.allFileExtensions;
		String strAttachmentfilter = form.getStringMapReadInterface ().find ("WORKFLOW.ATTACHMENTS.filter", "").trim ();
		if (strAttachmentfilter.length ()>0)
			attachmentFileFilter = new JfpFileFilter (strAttachmentfilter, "Dateianhang", true);

		DlgDateienAuswahl aDlg = null;
		JfpRef[] atts = form.getAttachments ();

		// The dialog is parented to the form's AWT container frame, or to its dialog when no frame
		// exists.
		if (null != form.getAWTContainer ().getFrame ())
			aDlg = new DlgDateienAuswahl (form.getAWTContainer ().getFrame (), this, "Dateianhang", "Dateianhang auswählen", attachmentFileFilter, atts, dMaxSizeInMB, dMaxSigma, getAttachmentDir (), strSender);
		else
			aDlg = new DlgDateienAuswahl (form.getAWTContainer ().getDialog (), this, "Dateianhang", "Dateianhang auswählen", attachmentFileFilter, atts, dMaxSizeInMB, dMaxSigma, getAttachmentDir (), strSender);

		aDlg.setSize (aDlg.getWidth (), aDlg.getHeight ());
		// Placed relative to its parent rather than with center, which the other dialogs use.
		aDlg.setLocationRelativeTo (aDlg.getParent ());

		aDlg.setModal (true);
		
		aDlg.setVisible (true);

		switch (aDlg.m_RetVal) {
		case DlgDateienAuswahl.RESULT_OK:
			form.setAttRefs (aDlg.getAttachments ());
			setAttachmentDIR (aDlg.getOpenDlgStartDIR ());
			break;
		}
	}
	
	//-----------------------------------------------------------------------------------------------------------------

	public void showCopyrightInfo () {
		
		startEierUhr ();

		String strFilename = "";
		String strFormname = "";
		String strCiraliFormatVersion = "";
		String strCopyright = "";
		String strFormversion = "";
		String strFormencryption = "";
		
		
		// Form rows are only built with a loaded form, and each optional row only when its value
		// is non-blank.
		if (null != form) {
			strFilename="<tr><td>Formular-Datei/-URL: </td><td>"+form.getFormname ()+"</td></tr>";
			FjdStringMapReadInterface strMap = form.getStringMapReadInterface ();
			if (strMap.find ("FORMNAME", "").trim ().length ()>0)
				strFormname="<tr><td>Formularname: </td><td>"+strMap.find ("FORMNAME", "")+"</td></tr>";
			strCiraliFormatVersion="<tr><td>Ciraliversion: </td><td>"+form.getCirali_Formatstring ()+"</td></tr>";
			
			if (strMap.find ("COPYRIGHT", "").trim ().length ()>0)
				strCopyright="<tr><td>Formularcopyright:    </td><td>"+strMap.find ("COPYRIGHT", "")+"</td></tr>";
			if (strMap.find ("FORMVERSION", "").trim ().length ()>0)
				strFormversion="<tr><td>Formularversion:    </td><td>"+strMap.find ("FORMVERSION", "")+"</td></tr>";

			//Formularverschlüsselung
			 if (0<XmlDocument.getEncryptor ().getDescriptionShownToUser ().trim ().length ())
				 strFormencryption="<tr><td>Verschlüsselung:    </td><td>"+XmlDocument.getEncryptor ().getDescriptionShownToUser ()+"</td></tr>";
			 
		}
		//-----
		long InsgesamtVerfuegbar = Runtime.getRuntime ().totalMemory () / 1024;
		long NochVerfuegbar = Runtime.getRuntime ().freeMemory () / 1024;
		long verbrauchteSpeichermenge = InsgesamtVerfuegbar - NochVerfuegbar;  

		DocumentBuilder db = XmlDocument.getDocumentBuilder ();

		String strDocumentBuilderName = "null";
		if (null != db)
			strDocumentBuilderName = db.getClass ().getName ();
		
		//---
		
		String str2BeShown =  "<html>"
				+ "<table border=1>"
				+ "<tr><th colspan=\"2\"><h2>Java Formularprozessor</h2></th></tr>" 
				+ "<tr><th colspan=\"2\">2004-2020 Musterfirma GmbH</th></tr>" 
				+ "<tr><th colspan=\"2\">"+Definer.getVersion ()+"</th></tr>"
				+ "<tr><td>Java VM-Version:  </td><td>"+VMVersion.getShortVersionString ()+"</td></tr>"
				+ "<tr><td>Java VM-Hersteller:  </td><td>"+System.getProperty ("java.vendor", "unbekannt")+"</td></tr>"
				+ "<tr><td>Java Verzeichnis:  </td><td>"+System.getProperty ("java.home", "unbekannt")+"</td></tr>"
				+ "<tr><td>XML Parser:  </td><td>"+strDocumentBuilderName+"</td></tr>"
				;

		
		if (Logger.debug) {
			str2BeShown = str2BeShown 
					+"<tr><td>Insgesamt verfügbare Speichermenge:  </td><td>"+InsgesamtVerfuegbar+" KB</td></tr>"
					+"<tr><td>Verbrauchte Speichermenge:  </td><td>"+verbrauchteSpeichermenge +" KB</td></tr>"
					+"<tr><td>Noch verfügbare Speichermenge:  </td><td>"+NochVerfuegbar +" KB</td></tr>"
					+ "<tr><td>Startordner:  </td><td>"+JfpCt.makePlattformConform (getApplicationPath ()) +"</td></tr>"
					;
		}
		
					str2BeShown = str2BeShown 
					+ "<tr><td>Basisverzeichnis:  </td><td>"+getAttribute (AttrString.JFP_BASE_DIR) +"</td></tr>"  
					+"<tr><td>Aktuelles-Formularverzeichnis:  </td><td>"+getAttribute (AttrString.JFP_CURRENT_DIR) +"</td></tr>"
					;
		if (strFilename.trim ().length ()>0) {
					str2BeShown = str2BeShown 
					+ strFilename;
		}

		if (strFormname.trim ().length ()>0) {
			str2BeShown = str2BeShown 
					+ strFormname;	//Formularname
		}

		if (strCiraliFormatVersion.trim ().length ()>0) {
			str2BeShown = str2BeShown 
					+ strCiraliFormatVersion ;	//ciraliversion
		}

		if (strCopyright.trim ().length ()>0) {
			str2BeShown = str2BeShown 
				+ strCopyright;	//copyright
		}
		
		if (strFormversion.trim ().length ()>0) {
				str2BeShown = str2BeShown 
					+ strFormversion;	//Formversion
		}

		 if (strFormencryption.trim ().length ()>0)
			 str2BeShown = str2BeShown 
					 + strFormencryption ;	 //Formularverschlüsselung
		 
			str2BeShown = str2BeShown + "<tr><td>Internet:     </td><td>https:\\www.musterfirma.example</td></tr>" +""
				+ "<tr><td>              </td><td>https:\\www.musterpartner.example</td></tr>"
				+ "<tr><td>Kontakt:      </td><td>Tel.: +49 30 1234567-0</td></tr>" +""
				+ "<tr><td>              </td><td>Fax.: +49 30 1234567-44</td></tr>" +""
				+ "<tr><td>              </td><td>E-Mail: kontakt@musterfirma.example</td></tr>" +""
				+ "<tr><td>Postadresse:  </td><td>Musterstraße 1, 12345 Musterstadt</td></tr>" +""
				+ "</table><b><p> </p></b>"+"</html>";
			
		// -1 is JOptionPane.PLAIN_MESSAGE, so the table appears without an icon; the dialog gets
		// no explicit frame.
		showHTMLMessage (null, "Impressum", str2BeShown, -1);
		
		stopEierUhr ();
	}

	//-----------------------------------------------------------------------------------------------------------------
	/**
	 * Proxy-Konfigurationsdialog anzeigen.
	 */
	public void showProxyConfig () {
		// The cached owner frame field is passed as it stands, null when getOwnerFrame has not run
		// yet.
		new DlgProxyConfig (m_theOwnerFrame);
	}

	//-----------------------------------------------------------------------------------
    
	public double getZoomFactor () {
		// Logical zoom is physical divided by PICA2WIN, so the initial physical value reads as
		// 1.0.
		return (m_dZoomFactorsPhysicalValue/DefinerLocal.PICA2WIN);
	}
	
	//-----------------------------------------------------------------------------------
	public void setZoomFactor (final double dNewZoomFactorsLogicalValue) {
		if (false==bSetZoomFactorRecursionBlocker) {
			try {
				bSetZoomFactorRecursionBlocker = true;
				// The physical value is rounded by JfpCt.round and pushed into the current form;
				// forms created later take it in formDestructAndRecreate.
				m_dZoomFactorsPhysicalValue = JfpCt.round (dNewZoomFactorsLogicalValue*DefinerLocal.PICA2WIN);
				if (null != form)
					form.setZoomFactorsPhysicalValue (m_dZoomFactorsPhysicalValue);
				// The old value is fired as "", which never equals the new text, so every call
				// notifies listeners.
				firePropertyChange (AttrDouble.ZOOM_FACTOR.toString (), "", Double.toString (dNewZoomFactorsLogicalValue));
			} finally {
				bSetZoomFactorRecursionBlocker = false;
			}
		} else {
			logger.info ("bSetZoomFactorRecursionBlocker blocked recursive setZoomFactor execution");
		}
	}

	//-----------------------------------------------------------------------------------
	public void setTextareaPdfAndPrintFontdownsizing (final double fNewSetTextareaPdfAndPrintFontdownsizing) {
		// derzeit ohne Wirkung
	}

	//-----------------------------------------------------------------------------------
	public double getTextareaPdfAndPrintFontdownsizing () {
		return m_fTextareaPdfAndPrintFontdownsizing;
	}


    public void containerGrabFocus ()
    {
        // Only hosts implementing the grab-focus callback get the focus back; otherwise it is just
        // logged.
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
        // Missing or unsuitable containers are logged as errors, then the bean's own formSave
        // handles the request.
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
            if (null == m_Viewport)
            {
                logger.note ("jump2Page - the viewport member is null. Can not scroll.");
                return;
            }
            // The target is stored in a field and read later by the runnable, so a second call
            // before it runs changes the page both runs use.
            m_Jump2Pagenum = _page;
            // in jedem Fall stellen wir hier den Focus wieder her:
            containerGrabFocus ();
            // Values of 0 or below scroll to the top; larger values are capped at getPageSigma(1),
            // and page - 1 goes to transformToUser with the form's zoom.
            Runnable DoPageNavi = new Runnable () {

                public void run ()
                {
                    JViewport vp = m_Viewport;
                    if (m_Jump2Pagenum > 0)
                    {
                        int page = Math.max (0, m_Jump2Pagenum);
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
            // Posted to the event queue so the scroll happens after pending layout work.
            SwingUtilities.invokeLater (DoPageNavi);
        }
    }

    public int formGetCurrentPage ()
    {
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

        // Without any page top below the view position, the page count itself is the answer.
        int dRetVal = form.getPageSigma (1);
        if (null != form)
        {
            JViewport vp = m_Viewport;
            Point aPoint = vp.getViewPosition ();
            // Returns one less than the first loop index whose transformed page top lies below the
            // view's y position.
            for (int page = 0; page <= form.getPageSigma (1); page++)
            {
                Location loc = new Location ();
                loc.set (0.0, 0.0, form.getWorldSpace_PageWidth_mm (), form.getWorldSpace_PageHeight_mm ());
                loc.transformToUser (form.getZoomFactor (), page - 1, form.getWorldSpace_PageHeight_mm ());
                Rectangle rect = loc.getUserRect ();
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
        // Both step methods rely on formJump2Page to cap values past the last page.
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
            strLocalHTMLBrowser = getJfpParamsClientInterface ().getClientParam ("HTMLBROWSER", "");
        } catch (JfpExceptionAccessDenied ex) {
            logger.error ("launchSpecifiedBrowser: - caught an exception");
            logger.error (ex.getMessage ());
            strLocalHTMLBrowser = "";
        }
        // "ohne", in any case, means use the internal dialog; it always reports success then.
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
            // Any other value is started as a program with the expanded URL; its launch result is
            // returned.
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

        // Each later stage runs only while no earlier one has shown the page.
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
            // Stage 1 tries the configured HTMLBROWSER parameter.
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

                    // Stage 2 uses the desktop browser: names without an http prefix are opened as
                    // local files, others as the expanded URL.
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
                // Stage 3 copies PATH_2_HTML_BROWSER_EXE into HTMLBROWSER on Windows only, then
                // retries with that value.
                if (Ct.isRunningOnWin32Platform ())
                {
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
                // Stage 4 asks the user at most four times; choosing a path without approving the
                // chooser shows the question again, and Cancel ends the method without showing
                // anything.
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
                        case Dlg2Options.RESULT_CANCEL:
                            return;
                        case Dlg2Options.RESULT_OPT1:
                        {
                            JFileChooser dlg = new JFileChooser ();
                            dlg.setCurrentDirectory (new File (getAttribute (AttrString.JFP_USER_HOME_DIR)));
                            dlg.setFileFilter (JfpFileFilter.allFileExtensions);
                            // Only a confirmed choice is stored and ends the loop.
                            if (JFileChooser.APPROVE_OPTION == dlg.showDialog (null, "Angabe des WebBrowserpfades"))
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
                        break; // case Dlg2Options.RESULT_OPT1
                        case Dlg2Options.RESULT_OPT2:
                            try {
                                getJfpParamsClientInterface ().setClientParam ("HTMLBROWSER", "ohne", false);
                                dRemainingLoopTurns = 0;
                            } catch (JfpExceptionAccessDenied ex) {
                                logger.error ("defaultShowURL: - caught an exception");
                                logger.error (ex.getMessage ());
                            }
                            break; // case Dlg2Options.RESULT_OPT2
                    }
                }
            }
            // Stage 5 retries with whatever the user chose, including "ohne" for the internal
            // dialog.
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
        // The last resort also runs directly when bDoItTheNewWay is false.
        if (true == bUrlStillHas2BeLoaded)
        {
            logger.debug ("about to call BrowserControl.displayURL: -- the 'old fashioned way' to launch a browser-. (DSU-7)");
            BrowserControl.displayURL (JfpBean.this, params);
        }
    }

    void containerShowURL (JfpUrlRef params, boolean bDoItTheNewWay)
    {
        // Hosts implementing the show-URL callback take over completely; otherwise defaultShowURL
        // runs.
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
        // The anchor is split at the first '#': "docs/help.html#s2" gives path "docs/help.html"
        // and anchor "#s2".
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
        // file, http and https URLs are handed on unchanged, anchor included.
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
        // In edit mode no context menu is offered, even if one was set.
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
        // A null attribute reader is a programming error and throws at once.
        if (null == params)
        {
            String strErrorTxt = "JfpBean::actionPerformedEx - Programmiererfehler der JfpReadAttribute-Parameter ist nicht gesetzt!";
            logger.error ("JfpBean::actionPerformedEx - Programmiererfehler der JfpReadAttribute-Parameter ist nicht gesetzt!");
            throw new NullPointerException ("JfpBean::actionPerformedEx - Programmiererfehler der JfpReadAttribute-Parameter ist nicht gesetzt!");
        }
        // ACTION is compared ignoring case; each match handles PARAM1 as a document, web page or
        // form, absolute or relative.
        if (params.getAttribute (AttrString.ACTION).equalsIgnoreCase ("ZeigeDokumentAbsolut"))
        {
            new MessageForm (Message.FORM_LOAD_DOC_ABSOLUTELY, params.getAttribute (AttrString.PARAM1), form);
        }
        if (params.getAttribute (AttrString.ACTION).equalsIgnoreCase ("ZeigeDokumentRelativ"))
        {
            new MessageForm (Message.FORM_LOAD_DOC_RELATIVELY, params.getAttribute (AttrString.PARAM1), form);
        }
        if (params.getAttribute (AttrString.ACTION).equalsIgnoreCase ("WebSeiteAbsolut"))
        {
            new MessageForm (Message.FORM_LOAD_URL_ABSOLUTELY, params.getAttribute (AttrString.PARAM1), form);
        }
        if (params.getAttribute (AttrString.ACTION).equalsIgnoreCase ("WebSeiteRelativ"))
        {
            new MessageForm (Message.FORM_LOAD_URL_RELATIVELY, params.getAttribute (AttrString.PARAM1), form);
        }
        if (params.getAttribute (AttrString.ACTION).equalsIgnoreCase ("FormularLadenAbsolut"))
        {
            formLoadFromFile (params.getAttribute (AttrString.PARAM1));
        }
        if (params.getAttribute (AttrString.ACTION).equalsIgnoreCase ("FormularLadenRelativ"))
        {
            // Relative form loads join JFP_BASE_DIR and PARAM1 with "/", not the current folder.
            formLoadFromFile (getAttribute (AttrString.JFP_BASE_DIR) + "/" + params.getAttribute (AttrString.PARAM1));
        }
    }

    public void formInsertMemo ()
    {
        if (null != form)
        {
            form.startUserEditsMemo (JfpObjectsReaderWriterInterface.strINFO, 2);
        }
    }

    public void formInsertTextarea ()
    {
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
        m_memorizedLastKeyEvent.keyPressed = e;
        logger.info ("e: " + e);
        // ESC ends edit mode; every key event is also stored and logged at info level.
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



    @Override
    public JfpParamsClientInterface getJfpParamsClientInterface()
    {
        // Only a non-null interface from the container is cached; the dummy returned meanwhile is
        // not, so a container set later can still supply the real one.
        JfpParamsClientInterface retVal = null;
        if (null == m_JfpParamsClientInterface)
        {
            if (null != new_container)
            {
                if (new_container instanceof de.belterix.jfp.interfaces.JfpBeanContainerGetParamsClientInterface)
                {
                    m_JfpParamsClientInterface = ((de.belterix.jfp.interfaces.JfpBeanContainerGetParamsClientInterface)new_container).getJfpParamsClientInterface();
                    if (null!= m_JfpParamsClientInterface)
                    {
                        logger.debug("got a valid JfpParamsClientInterface from the BeanContainer");
                    }
                    else
                    {
                        logger.debug("getJfpParamsClientInterface - container implements JfpBeanContainerGetParamsClientInterface but returned null");
                    }
                }
                else
                {
                    logger.debug("getJfpParamsClientInterface - container doesn't implement JfpBeanContainerGetParamsClientInterface");
                }
            }
            else
            {
                logger.error("getJfpParamsClientInterface - container is null");
            }
        } // -- if

        retVal = m_JfpParamsClientInterface;
        if (null == retVal)
        {
            retVal = JfpParamsClientDummy.getJfpParamsClientDummy();
        }
        return retVal;
    }





	@Override
	public boolean isInEditMode()
	{
		// Edit mode means the form currently has an edit manager; without a form it is false.
		boolean bRetVal = false;
		if(null != formGetEditManagerInterface()) { bRetVal=true; }
		return bRetVal;
	} // --  isInEditMode() -----------------------------------------------------




	de.belterix.jfp.interfaces.JfpEditManagerInterface formGetEditManagerInterface()
	{
		if(form != null)
		{
			return form.getEditManagerInterface();
		}
		return null;
	} // --  formGetEditManagerInterface() ---------------------------------


	@Override
	public void componentHidden(ComponentEvent e) {  }

	@Override
	public void componentMoved(ComponentEvent e)
	{
		// Moving and resizing both tell the edit manager to recompute and then repaint; outside
		// edit mode nothing happens.
		de.belterix.jfp.interfaces.JfpEditManagerInterface aIF = formGetEditManagerInterface();
		if(null != aIF)
		{
			aIF.onComponentResized();
			repaint();
		}
	} // -- componentMoved() ---------------------------------------------------

	@Override
	public void componentResized(ComponentEvent e)
	{
		de.belterix.jfp.interfaces.JfpEditManagerInterface aIF = formGetEditManagerInterface();
		if(null != aIF)
		{
			aIF.onComponentResized();
			repaint();
		}
	} // -- componentResized() -------------------------------------------------

	@Override
	public void componentShown(ComponentEvent e) { /* do nothing - so far */ }

	// --

	public String getAPPDATA_DIR()
	{
		// Missing or unsuitable containers are logged, then JFP_BASE_DIR is returned instead.
		if(null == new_container) {
			logger.error("- getAPPDATA_DIR - as the bean container is not (yet?) set, the container callback upon '"
				+ de.belterix.jfp.interfaces.JfpBeanContainerGetAppDataDir.class.getName() +"' is not (yet?) possible."
				);
		}
		else if(false == new_container instanceof de.belterix.jfp.interfaces.JfpBeanContainerGetAppDataDir)
		{
			logger.error("- getAPPDATA_DIR - the bean container :'"
				+  new_container.getClass().getName()
				+ "' does NOT implement the interface '" + de.belterix.jfp.interfaces.JfpBeanContainerGetAppDataDir.class.getName() +"'."
				+ "This container callback gets lost."
				);
		}

		if( null != new_container && new_container instanceof de.belterix.jfp.interfaces.JfpBeanContainerGetAppDataDir)
		{
			return ((de.belterix.jfp.interfaces.JfpBeanContainerGetAppDataDir)new_container).getAPPDATA_DIR();
		}

		logger.error("getAPPDATA_DIR - container not yet set!");
		return getJfpBaseDir();
	} // --  getAPPDATA_DIR() -------------------------------------------------


	/**
	 * Logs the dimensions of the bean, the viewport and the view position.
	 */
	public void dumpViewPortData(String strWhen) {

		// Without a viewport only a note is logged.
		if (null == m_Viewport) {
			logger.note("dumpViewPortData - The viewport member is null.");
			return;
		}

		java.awt.Point pt = m_Viewport.getViewPosition();
		String strBeanDim = "BeanDim w:" + getWidth() + " h: " + getHeight();
		String strViewPortDim = "ViewPortDim w:" + m_Viewport.getWidth() + " h: " + m_Viewport.getHeight();
		String strViewPositionDim = "ViewPos x:" + pt.x + " y: " + pt.y;

		logger.debug(strWhen + " model: " + strBeanDim + " - " + strViewPortDim + " - " + strViewPositionDim);
	}



/**
 * Liefert das aktuell gesetzte Container-Interface-Objekt.
 *
 * @return Referenz auf das Container-Interface-Objekt
 */
public JfpBeanContainerInterface getContainerEx() {
	// Starts as a dummy container, so it is non-null unless setContainerEx was given null.
	return container;	
}



JfpForm getForm()
{
	return form;
} // --  getForm() ----------------------------------------------------------


@Override
public boolean isValid()
{
	// Overrides Component.isValid with the bean's life-cycle flag rather than its layout state.
	return m_isValid;
} // --  isValid() ---------------------------------------------------------


private Object readResolve() throws java.io.ObjectStreamException
{
   // Returns the object readObject rebuilt, so deserialization yields that object.
   return _objectInstance;
}


/**
* Serialisiert diese Bean als XML.
*/
private void writeObject(java.io.ObjectOutputStream out)
throws java.io.IOException
{
	// The default Java field serialization is replaced by ObjectSerializer; readObject must read
	// the same format.
	ObjectSerializer.writeObject(out, this);
}

/**
* Deserialisiert diese Bean aus XML.
*/
private void readObject(java.io.ObjectInputStream in)
throws java.io.IOException, ClassNotFoundException
{
	_objectInstance = ObjectSerializer.readObject2(in);
}



/**
 * Values are fired as strings; equal old and new values produce no event, as firePropertyChange
 * skips equal non-null values.
 */
public void propagateFormChangedFlag(
	  boolean oldValue
	, boolean newValue)
{

	// fire that
	firePropertyChange(
	JfpBeanProperty.FORM_CHANGED_FLAG.toString()
	, Boolean.toString(oldValue)
	, Boolean.toString(newValue));
}

public void propagateFormnameChangedFlag(
	  String strOldValue
	, String strNewValue)
{

	// fire that
	firePropertyChange(
	JfpBeanProperty.FORMNAME.toString()
	, strOldValue
	, strNewValue);
}






// formStateChanged ---------------------------------------------------------------------
/**  
 * Methode, die dann laufen soll, wenn neue Formulardaten in das 
 * existierende JfpBean-Objekt transferiert wurden.
 */
public void formStateChanged(JfpForm form) {

    // Without a form the FORMNAME_UNKNOWN value is published; if that value is empty the event is
    // skipped, because old and new are both "".
    String strNewFormname = getFormnameUnknown();
    if (null != form) {
        strNewFormname = form.getFormname();
        // Only load type FORMLOADTYPE_FROMFILE runs the version check. Other load types only log.
        if (JfpForm.FORMLOADTYPE_FROMFILE == form.getFormLoadType()) {
            payAttention2formVersionCheck();
        } else {
            logger.debug("formStateChanged - payAttention2formVersionCheck wird nurmehr durchgef\u00fchrt falls eine Datei vom Dateisystem geladen wird.");
        }
    }

    // The old value is always "", so each change of form with a non-empty name notifies listeners.
    firePropertyChange(JfpBeanProperty.FORMNAME.toString(), "", strNewFormname);
}


/**
 * Fragt beim Formularserver die aktuelle Formularversion ab und bietet,
 * falls dort eine neuere Version vorliegt, das Laden dieser Version an.
 */
void payAttention2formVersionCheck()
{

    // Runs only with FORM_VERSION_CHECK set and only once per form, since a form that knows about
    // a new version is skipped.
    if (   true == getAttribute(AttrBoolean.FORM_VERSION_CHECK) ) // ++ Es finden Prüfungen statt.
    {

    logger.debug("formversioncheck: starting ");

    if (   null != getForm()
      && false == getForm().hasUser2BeInformedAboutNewVersion()
      ) {

		logger.debug("formversioncheck: assembling the URL");

         boolean bSuccess = false;
         XmlDocument xml = null;
         String urlstr = "";
         try {
             FjdStringMapReadInterface map = getForm().getStringMapReadInterface();
            String strHREF        = map.find("HREF"        , "");
            
            String strNameMANDANT= "";
            String strValueMANDANT= "";            
            // UIDs are preferred; numeric IDs are used only when positive, and without either the
            // check does not run.
            if (map.find("MANDANTUID", "").length() > 0) {
                strNameMANDANT = "MANDANTUID";
                strValueMANDANT= map.find(strNameMANDANT, "");
            } else {
                int dMandantID = map.getInt("MANDANTID", -1);
                if (dMandantID > 0) {
                    strNameMANDANT = "MANDANTID";
                    strValueMANDANT= map.find(strNameMANDANT, "");
                } // -- if
            } // --  if.else
            
            String strNameFORM= "";
            String strValueFORM= "";
            if (map.find("FORMUID", "").length() > 0) {
                strNameFORM = "FORMUID";
                strValueFORM= map.find(strNameFORM, "");
            } else {
                int dFORMID = map.getInt("FORMID", -1);
                if (dFORMID > 0) {
                    strNameFORM = "FORMID";
                    strValueFORM= map.find(strNameFORM, "");
                } // -- if
            } // --  if.else
            
            String strFORMVERSION = map.find("FORMVERSION" , "");

            if(   strHREF.length()        > 0
            && strNameMANDANT.length() > 0
            && strNameFORM.length() > 0
            && strFORMVERSION.length() > 0)
            {
              // The query part of HREF is replaced: HREF "<base>?x=1" with MANDANTID 7 and FORMID
              // 12 gives "<base>?MANDANTID=7&FORMID=12", and an HREF without '?' requests nothing.
              int pos =  strHREF.indexOf('?');
              if (-1 != pos)
              {

                    urlstr = strHREF.substring(0, pos); // -- ohne den Query-Teil

                    urlstr+="?" + JfpUrlRef.encode4URL(strNameMANDANT) + "=" + JfpUrlRef.encode4URL(strValueMANDANT);
                    urlstr+="&" + JfpUrlRef.encode4URL(strNameFORM) + "=" + JfpUrlRef.encode4URL(strValueFORM);

                    String getInfoUrlstr = urlstr + "&getforminfo=yes";

					xml                        = new XmlDocument();
	                logger.debug("formversioncheck: the resulting URL is: " + getInfoUrlstr + "");
                    // The info request adds getforminfo=yes and is parsed synchronously on the
                    // calling thread.
                    xml.parseUrl                (getInfoUrlstr);
                    logger.debug("formversioncheck: after xml.parseUrl("+getInfoUrlstr+");");
                    bSuccess = true;

                 } // -- if
              }
              else
              {
                  logger.debug("formversioncheck:ois hi 1");
              }
         } catch (RuntimeException e) {
             logger.debug("formversioncheck: caught an parseUrl exception: " + e.getMessage());
             bSuccess = false;

         }

         if (   true == bSuccess
            && null != xml
            )
         {
             // wir interpretieren 'xml'
             try
             {

                 XmlCursor c = xml.getCursor();
                 // The expected answer nests FORMVERSION inside FORMSERVER inside FORMINFO; other
                 // shapes are only logged.
                 if(c.getName().equalsIgnoreCase("FORMINFO"))
                 {
                     c.firstChild();

                     if(c.getName().equalsIgnoreCase("FORMSERVER"))
                     {
                         c.firstChild();
                         for( ; c.isValid() ; c.nextSibling())
                         {
                             logger.debug("formversioncheck: Name: " + c.getName() + " value: " + c.getValue(""));
                             if(c.getName().equalsIgnoreCase("FORMVERSION"))
                             {
                                 // A missing value gives -1000; a non-numeric value throws
                                 // NumberFormatException, which the catch below handles.
                                 String strVersionNum = c.getValue("-1000");
                                 int vnew = Integer.parseInt(strVersionNum);
                                 int vold = Integer.parseInt(getForm().getStringMapReadInterface().find("FORMVERSION", ""));
                                 if (   vnew > vold
                                      && false == getForm().hasUser2BeInformedAboutNewVersion()
                                     )
                                 {
                                     // Marking the form first prevents a second question for the
                                     // same form, whatever the user answers later.
                                     getForm().memorizeUserKnowsAboutNewVersion();

                                     // Die Rückfrage an den Benutzer läuft im Event-Dispatch-Thread.
                                     class setLoadNewFormVersionFromServer implements Runnable
                                     {
                                         String urlstr;
                                         JfpBean aJfpBean;

                                         public setLoadNewFormVersionFromServer(String urlstr, JfpBean newJfpBean)
                                         {
                                             this.urlstr = urlstr;
                                             aJfpBean = newJfpBean;
                                         } // -- setLoadNewFormVersionFromServer() ---------------------------

                                         @Override
                                         public void run()
                                         {
                                             logger.debug("posting ask user request");
                                             new MessageBean(Message.ASK_IF_NEWFORMVERSION_IS_PREFERRED, this.urlstr, aJfpBean);
                                         } // -- run() -------------------------------------------------
                                     } // -- setLoadNewFormVersionFromServer
                                     // The question is posted to the event thread with the URL
                                     // without getforminfo, which messageRezeptor then loads.
                                     SwingUtilities.invokeLater(
                                             new setLoadNewFormVersionFromServer(
                                                     urlstr
                                                   , this));
                                     break;

                                 } // -- if
                                 else
                                 {
                                     logger.debug("formversioncheck info: "
                                      + "\n" + "the current formversion is: " + vold
                                      + " \n" + "the new server formversion is:" + vnew);
                                 } // -- if.else
                             } // --  if
                         } // -- for
                     } // -- if
                     else
                     {
                         logger.debug("formversioncheck: ois hi 2");
                     } // --  if.else
                 } // --  if
              } // -- try
              catch (RuntimeException e)
              {
               logger.debug("formversioncheck failed: " + e.getMessage());
// A failed check is also marked as known, so the check is not repeated for this form.
getForm().memorizeUserKnowsAboutNewVersion();
              } // -- catch
          } // -- if
          else
          {
              logger.debug("formversioncheck: aborted due to some unknown parseURL() problem(s)");
          } // -- if.else

        } // -- if
  	  else
      {
        logger.debug("one or more preconditions for formversioncheck are not true");
      } // -- if.else
    } // --  if
} // -- payAttention2formVersionCheck() ------------------------------------------

/**
 * {@inheritDoc}
 */
@Override
 public Image getImageFromEnvironment( String relFilename)
 {
 	Image retVal = null;
	// The host is asked for images only when CUSTOM_ICONS is set; otherwise the class path is used
	// directly.
	if (true == getAttribute(AttrBoolean.CUSTOM_ICONS))
	{
		
		if (    null != new_container
			&& new_container instanceof de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromEnvironment) 
		{
			retVal = ((de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromEnvironment) new_container)
				.getImageFromEnvironment(relFilename);
		} // -- if
		else if(null == new_container) 
		{
			logger.error("- getImageFromEnvironment - as the bean container is not (yet?) set, the container callback upon '"
				+ de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromEnvironment.class.getName() +"' is not (yet?) possible."
				);
		} // --  if
		else if(false == new_container instanceof de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromEnvironment)
		{
			logger.error("- getImageFromEnvironment - the bean container :'"
				+  new_container.getClass().getName()
				+ "' does NOT implement the interface '" + de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromEnvironment.class.getName() +"'."
				+ "This container callback gets lost."
				);
		} // --  if.else
	} // -- if

	
	// -- otherwise fall back to the image bundled with the library
    if (null == retVal)
    {
        // relFilename is resolved under /de/belterix/jfp/ on the class path. For example "icons/a.gif"
        // becomes "/de/belterix/jfp/icons/a.gif". An unknown name yields null, which is logged.
        URL url2BeLoaded = this.getClass().getResource("/de/belterix/jfp/" + relFilename);
        // A missing resource leaves null, which is logged below and returned.
        retVal = (null == url2BeLoaded
        		? null
        		: Toolkit.getDefaultToolkit().getImage(url2BeLoaded)
	    );
    } // --  if
    
    if(null == retVal)
    {
        logger.error("getImageFromEnvironment - no image information could be found for: " + relFilename);
    }

    return retVal;
 } // --  getImageFromEnvironment() ---------------------------------------

/**
 * uses an already installed container which implements the <code>JfpBeanContainerDeliverImageFromURL</code>
 * one or falls back to loading via the default toolkit.
 *
 * @return the image demanded
 * @param url2BeLoaded contains the image data the JfpBean needs
 */
@Override
public Image getImage(URL url2BeLoaded)
{
	// Unlike getImageFromEnvironment, this uses the container from setContainerEx; a null URL
	// yields null.
	if ( null != getContainerEx()
		&& getContainerEx() instanceof JfpBeanContainerDeliverImageFromURL) 
	{
		return ((JfpBeanContainerDeliverImageFromURL)getContainerEx()).getImage(url2BeLoaded);
	}
	return (null == url2BeLoaded				
		? null
		: Toolkit.getDefaultToolkit().getImage(url2BeLoaded)
		);
		
} // --  getImage() ----------------------------------------------------

public String getAttribute(AttrString attr2BeFound)
{
	// Unset attributes fall back to the default of the enum constant; an attribute explicitly set
	// to its default still counts as set.
	if(m_JfpAttributeMap.contains(attr2BeFound))
	{
		return m_JfpAttributeMap.getValue(attr2BeFound);
	} // --  if
	return attr2BeFound.getDefaultValue();
} // --  getAttribute() ----------------------------------------------------

public int getAttribute(AttrInt attr2BeFound)
{
	if(m_JfpAttributeMap.contains(attr2BeFound))
	{
		return m_JfpAttributeMap.getValue(attr2BeFound);
	} // --  if
	return attr2BeFound.getDefaultValue();
} // --  getAttribute() ----------------------------------------------------

public boolean getAttribute(AttrBoolean attr2BeFound)
{
	if(m_JfpAttributeMap.contains(attr2BeFound))
	{
		return m_JfpAttributeMap.getValue(attr2BeFound);
	} // --  if
	return attr2BeFound.getDefaultValue();
} // --  getAttribute() ----------------------------------------------------


public String setAttribute(AttrString attr2BeFound, String newValue)
{
	logger.debug("set " + attr2BeFound + " to '" + newValue + "'");
	// addreplace returns the previous value, which is returned to the caller and fired with the
	// new one; equal values produce no event.
	String strOldVal = m_JfpAttributeMap.addreplace(attr2BeFound, newValue);
	firePropertyChange(attr2BeFound.toString(), strOldVal, newValue);
	return strOldVal;
} // --  setAttribute() ----------------------------------------------------


public int setAttribute(AttrInt attr2BeFound, int dNewValue)
{
	// Values are fired as decimal strings, so listeners see "20", not an Integer.
	int dOldVal = m_JfpAttributeMap.addreplace(attr2BeFound, Integer.valueOf(dNewValue));
	firePropertyChange(attr2BeFound.toString(), Integer.toString(dOldVal), Integer.toString(dNewValue));
	return dOldVal;

} // --  setAttribute() ----------------------------------------------------

public boolean setAttribute(AttrBoolean attr2BeFound, boolean bNewValue)
{
	// Values are fired as "true" or "false" strings.
	boolean bOldVal = m_JfpAttributeMap.addreplace(attr2BeFound, Boolean.valueOf(bNewValue));
	firePropertyChange(attr2BeFound.toString(), Boolean.toString(bOldVal), Boolean.toString(bNewValue));
	return bOldVal;
} // --  setAttribute() ----------------------------------------------------


/**
 * Setzt die PDF-Optionen für interaktive bzw. schreibgeschützte Ausgabe.
 * @param bNewValue true, falls PDF-Ziel von <code>xml2pdf</code>-Lauf interaktiv sein soll.
 *
 */
public boolean setInteractivePDF(boolean bNewValue)
{


	// The static options change for every bean, then the attribute is set and fired on this bean
	// only.
	if (true == bNewValue)
	{
		XML2PDFOptions = JfpPdfOption.getPDF_InteractiveOptions();
	} // --  if
	else
	{
		XML2PDFOptions = JfpPdfOption.getPDF_ReadOnlyOptions();
	} // --  if.else

	return setAttribute(AttrBoolean.INTERACTIVE_PDF, bNewValue);
} // --  setInteractivePDF() ---------------------------------------------

public boolean isInteractivePDF() 
{
	return getAttribute(AttrBoolean.INTERACTIVE_PDF);	
}

public int setMaxScrollUnitIncrement(int dNewValue)
{
	return setAttribute( AttrInt.MAX_SCROLL_UNIT_INCREMENT, dNewValue);
} // --  setMaxScrollUnitIncrement() --------------------------------------

public int getMaxScrollUnitIncrement()
{
	// Zero or negative values fall back to the built-in default, so the scroll arithmetic never
	// divides by zero.
	int retval = getAttribute(AttrInt.MAX_SCROLL_UNIT_INCREMENT);
	return ((retval <= 0) ? DefinerLocal.dmaxScrollUnitIncrement : retval);
} // --  getMaxScrollUnitIncrement() --------------------------------------

public int setMaxWaitMillisAWTQueueSync(int dNewValue)
{
	return setAttribute( AttrInt.MAX_WAIT_MILLIS_AWT_QUEUE_SYNC, dNewValue);
} // --  setMaxWaitMillisAWTQueueSync() ----------------------------------


public boolean isFormChanged()
{
    if (null == getForm()) {
        return false;
    }
    return getForm().isFormChanged();
} // --  isFormChanged()-------------------------------------------------------------

/** 
 * checks whether a form is loaded
 */
public boolean isFormLoaded()
{
	if(null == form) {
		return false;
	}
	return true;
} // --  isFormLoaded() ---------------------------------------------------------


public boolean setIsFormChanged(boolean bNewValue)
{
    if (null == getForm()) {
        return false;
    }

    // Returns the previous flag; without a form it returns false and changes nothing.
    boolean bRetVal = getForm().isFormChanged();
    getForm().setIsFormChanged(bNewValue);
    return bRetVal;
} // --  setIsFormChanged() ---------------------------------------------------

public void setFormRef(JfpFormRef newFormRefValue) {
    if (null != getForm())
    {
        getForm().setFormRef(newFormRefValue);
    }
}

public final JfpFormRef getFormRef() {
	if (null != form) {
		return form.getFormRef();
	}
	return null;
} /* getFormRef() */

public boolean setJetform(boolean bNewValue)
{
	return setAttribute(AttrBoolean.JETFORM, bNewValue);
}

public boolean setServerSideStorage(boolean bNewValue)
{
	return setAttribute(AttrBoolean.IS_SERVER_SIDE_STORAGE, bNewValue);
} /* setServerSideStorage() */

public boolean isServerSideStorage()
{
	return getAttribute(AttrBoolean.IS_SERVER_SIDE_STORAGE );
} /* isServerSideStorage() */

public boolean setDoServerSideHandshake(boolean bNewValue)
{
	return setAttribute(AttrBoolean.DO_SERVER_SIDE_HANDSHAKE, bNewValue);
}

public boolean setNoURLConnUserInteractionAllowed(boolean bNewValue)
{
	return setAttribute(AttrBoolean.NO_URL_CONN_USER_ACTION_ALLOWED, bNewValue);
}

public boolean setWithoutInfoMenu(boolean bNewValue)
{
	return setAttribute(AttrBoolean.WITHOUT_INFO_MENU, bNewValue);
}


public boolean setNoFileOpen(boolean bNewValue)
{
	return setAttribute(AttrBoolean.NO_FILE_OPEN, bNewValue);
} /* setNoFileOpen() */

public boolean setNoFileSave(boolean bNewValue)
{
	return setAttribute(AttrBoolean.NO_FILE_SAVE, bNewValue);
} /* setNoFileSave()  */

public boolean setNoFileSend(boolean bNewValue)
{
	return setAttribute(AttrBoolean.NO_FILE_SEND, bNewValue);
} /* setNoFileSend()  */


public boolean setReadOnly(boolean bNewValue)
{
	return setAttribute(AttrBoolean.READ_ONLY, bNewValue);
} /* setReadOnly()  */

public boolean isReadOnly() {
    return getAttribute(AttrBoolean.READ_ONLY);
}


/**
 * FORM_VERSION_CHECK gates the server query in payAttention2formVersionCheck; the related setters
 * below control auto-update, data mix-in and the notice shown in messageRezeptor.
 */
public boolean setFormVersionCheck(boolean bNewValue)
{
	return setAttribute(AttrBoolean.FORM_VERSION_CHECK, bNewValue);
} /* setFormVersionCheck()  */


public boolean setFormVersionCheckAutoUpdate(boolean bNewValue)
{
	return setAttribute(AttrBoolean.FORM_VERSION_AUTO_UPDATE, bNewValue);
} /* setFormVersionCheckAutoUpdate()  */


public boolean setFormVersionCheck_DataMixIn(boolean bNewValue)
{
	return setAttribute(AttrBoolean.FORM_VERSION_DATA_MIX_IN, bNewValue);
} /* setFormVersionCheck_DataMixIn() */


public boolean setFormVersionCheck_UserChecksContent(boolean bNewValue)
{
	return setAttribute(AttrBoolean.FORM_VERSION_USER_CHECKS_CONTENT, bNewValue);
} /* setFormVersionCheck_UserChecksContent() */


public boolean setFormVersionCheck_AutoMixInData(boolean bNewValue)
{
	return setAttribute(AttrBoolean.FORM_VERSION_AUTO_MIX_IN_DATA, bNewValue);
} /* setFormVersionCheck_AutoMixInData() */

public boolean setEjectAutoStart(boolean bNewValue)
{
	return setAttribute(AttrBoolean.EJECT_AUTO_START, bNewValue);
} /* setEjectAutoStart()  */

public boolean setTanPopup(boolean bNewValue)
{
	return setAttribute(AttrBoolean.TAN_POPUP, bNewValue);
} /* setTanPopup()  */

public boolean setNoSaveAsPDF(boolean bNewValue)
{
	return setAttribute(AttrBoolean.NO_SAVE_AS_PDF, bNewValue);
} /* setNoSaveAsPDF()  */

public boolean setTextareaIgnoreXmlLinesize(boolean bNewValue)
{
	return setAttribute(AttrBoolean.TEXTAREA_IGNORE_XMLLINESIZE, bNewValue);
}
    
    /**
     * sets the attribute enumerated as "CONTAINER_USED_TO_SUPPORT_FONTSHRINKING".
     * @param bNewValue new value to set
     * @return previous attributes value.
     */
    public boolean setContainerSupportsFontShrinking(boolean bNewValue){
        
        return setAttribute(AttrBoolean.CONTAINER_USED_TO_SUPPORT_FONTSHRINKING,bNewValue);
    }
	/**
	 * sets the attribute DIRECTLY_OVERWRITES_LOCAL_FORMS.
	 * @param bNewValue the belonging new boolean value
	 * @return boolean: old mode.
	 */
	public boolean setDirectlyOverwritesLocalForms(boolean bNewValue){
		// formSave overrides this attribute temporarily and restores it afterwards.
		return setAttribute(AttrBoolean.DIRECTLY_OVERWRITES_LOCAL_FORMS, bNewValue);
	}
	public boolean setVeilLocalForms(boolean bNewValue){
            // Read by formSaveAs to decide whether the save uses a different encryptor.
            return setAttribute(AttrBoolean.VEIL_LOCALS, bNewValue);
        }
	/**
	 * This method allows to set the debugSoap flag
	 * @return the old value
	 */
	public boolean setDebugSoap(boolean bNewValue){
		return setAttribute(AttrBoolean.DEBUG_SOAP, bNewValue);
	}
	
	/**
	 * This method allows to set the ValiInit flag
	 * @return the old value
	 */
	public boolean setValiInit(boolean bNewValue){
		return setAttribute(AttrBoolean.VALI_INIT, bNewValue);
	}
	
	/**
	 * This method allows to set or reset the custom icons flag
	 * @return the old value
	 */
	public boolean isCustomIcons(boolean bNewValue){
		// Despite its name this sets CUSTOM_ICONS, which getImageFromEnvironment checks before
		// asking the host.
		return setAttribute(AttrBoolean.CUSTOM_ICONS, bNewValue);
	}
	
	/**
	 * This method allows to set or reset the read-after-write flag
	 * @return the old value
	 */
	public boolean isReadAfterWrite(boolean bNewValue){
		return 	setAttribute(AttrBoolean.READ_AFTER_WRITE, bNewValue);
	}

	/**
	 * This method allows to set or reset the mustfill-before-print flag
	 * @return the old value
	 */
	public boolean setMustfillBeforePrint(boolean bNewValue){
		return setAttribute(AttrBoolean.MUSTFILL_BEFORE_PRINT, bNewValue);
	}

	/**
	 * This method allows to set or reset the debug flag and updates the logging modes
	 * @return the old value
	 */
	public boolean setDebug(boolean bNewValue){
	    
		// The parameter source gets the flag before logging modes are refreshed, then the
		// attribute is stored and fired.
		getJfpParamsClientInterface().setProgramDebugFlag(bNewValue);
		getJfpParamsClientInterface().updateLoggingModes();
		return setAttribute(AttrBoolean.DEBUG, bNewValue);
	}/**
	 * This method allows to query the debug flag
	 * @return the value
	 */
	public boolean getDebug(){
		return getAttribute(AttrBoolean.DEBUG);
	}

	public boolean setInfo(boolean bNewValue){
            // Logger.info is static, so this switches info logging for the whole JVM.
            Logger.info = bNewValue;
            
		getJfpParamsClientInterface().setProgramInfoFlag(bNewValue); 
		getJfpParamsClientInterface().updateLoggingModes();
		return setAttribute(AttrBoolean.INFO, bNewValue);
	}
	/**
	 * Ermoeglicht Abfrage des Zustands des Informationslevels.
	 * @return ein boolean-Wert, ob das Info-Attribut gesetzt ist. (true)
	 */
	public boolean isInfo(){

		return getAttribute(AttrBoolean.INFO);
	}

	/**
	 * This method allows to set or reset the client mode flag
	 * @return the old value
	 * @param bNewValue new value for client mode
	 */
	public boolean setClientMode(boolean bNewValue){
		return setAttribute(AttrBoolean.CLIENT_MODE, bNewValue);
	}

	/** 
	 * Handles feature [INFO_TABBING]
	 * @param bNewValue => do process INFO-Tabbing
	 */
	public boolean setInfoTabbing(boolean bNewValue){
		return setAttribute(AttrBoolean.INFO_TABBING, bNewValue);  
	}

	
	/**
	 * setNoMustfill
	 * @param bNewValue the new value
	 * @return the old value
	 *
	 */
	public boolean setNoMustfill(boolean bNewValue){
		return setAttribute(AttrBoolean.NO_MUSTFILL,bNewValue);
	}

	public boolean isNoMustfill(){
		return getAttribute(AttrBoolean.NO_MUSTFILL);
	}
	/**
	 * setNoHelperButton
	 * @param bNewValue the new value
	 * @return the old value
	 */
	public boolean setNoHelperButton(boolean bNewValue){
		
		return setAttribute(AttrBoolean.NO_HELPER_BUTTON,bNewValue);
	}

	public boolean isNoHelperButton(){
		return getAttribute(AttrBoolean.NO_HELPER_BUTTON);
	}

	/**
	 * setAntiAliasing
	 * @param bNewValue 
	 * @return the oldValue
	 */
	public boolean setAntiAliasing(boolean bNewValue){
		return setAttribute(AttrBoolean.ANTIALIASING,bNewValue);
	}

	public boolean isAntiAliasing(){

		return getAttribute(AttrBoolean.ANTIALIASING);
	}

	/**
	 * setStripStatic
	 * @param bNewValue
	 * @return the old boolean value
	 */
	public boolean setStripStatic(boolean bNewValue){
		return setAttribute(AttrBoolean.STRIP_STATIC, bNewValue);
	}

	public boolean isStripStatic(){

		return getAttribute(AttrBoolean.STRIP_STATIC);
	}

	/**
	 * This method allows to set the RefreshJNIDllEachSession flag.
	 * @return the old value
	 */
	public boolean setRefreshJNIDllEachSession(boolean bNewValue){
		return setAttribute(AttrBoolean.REFRESH_JNI_DLL_EACH_SESSION, bNewValue);
	}
	public boolean getRefreshJNIDllEachSession(){
		return getAttribute(AttrBoolean.REFRESH_JNI_DLL_EACH_SESSION);
	}
	
	/**
	 * setAutomated - sets the Automated attribute and passes it on to the current form, if any.
	 * @param bNewValue - the boolean of the Automated parameter
	 * @return old value
	 */
	public boolean setAutomated(boolean bNewValue){
		// The current form gets the flag at once; later forms take it in formDestructAndRecreate.
		if (null!= form){
			form.setAutomated(bNewValue);
		}
		return setAttribute(AttrBoolean.AUTOMATED,bNewValue);
	}

	public boolean getAutomated(){
		return getAttribute(AttrBoolean.AUTOMATED);
	}	

	/**
	 * Tells the object, whether it acts as an applet.
	 * @param bNewValue - boolean belonging to appletMode
	 * @return the old value
	 */
	public boolean setAppletMode(boolean bNewValue){
            
		// Kept outside the attribute map, so no property change is fired.
		boolean bRetVal=applet_mode;
		applet_mode=bNewValue;
		return bRetVal;
	}
	
	/**
	 * @return true if applet mode is on
	 */
	public boolean isAppletMode(){

		return applet_mode;
	}

	/** if there is a file location entered in the user preferences, return it (if the file exists),
	 * else return the default value
	 * @return the file path to the PDF reader executable
	 */
	private String getPDFReaderPath2BeUsed(){
		// Only the user-preference path is checked for existence; the default path is returned
		// unchecked.
		String strRetVal=getAttribute(AttrString.PATH_2_ADOBE_READER_EXE_USER_PREF);
		if (false==JfpFileSystem.bFileExists(strRetVal)){
			strRetVal=getAttribute(AttrString.PATH_2_ADOBE_READER_EXE);
		}
		logger.debug("getPDFReaderPath2BeUsed returns: "+strRetVal);
		return strRetVal;
	}
	/** writes the path to the PDF reader to the user preference attribute
	 * @param newValue
	 * @return oldvalue
	 */
	public String setPath2UserPrefPDFReaderExe(String newValue){
		// Paths are made platform-conform before storing, as in the other path setters.
		return setAttribute(AttrString.PATH_2_ADOBE_READER_EXE_USER_PREF,
				JfpCt.makePlattformConform(newValue));
	}
	/**
	 * set new value for the default location of the PDF reader.
	 * @param newValue
	 * @return oldvalue
	 */
	public String setPath2PDFReaderExe(String newValue){
		return setAttribute(AttrString.PATH_2_ADOBE_READER_EXE, JfpCt.makePlattformConform(newValue));
	}
	/** setzt den Pfad, wo der HTML-Browser sich befindet
	 * @param newValue    Pfad zur Browser-Programmdatei
	 */
	public String setPath2HTMLBrowserExe(String newValue){
		return setAttribute(AttrString.PATH_2_HTML_BROWSER_EXE, JfpCt.makePlattformConform(newValue));
	}
	public String setJfpTempDir(String newValue){
		return setAttribute(AttrString.JFP_TEMP_DIR, JfpCt.makePlattformConform(newValue));
	}
	public String getJfpTempDir(){
		return getAttribute(AttrString.JFP_TEMP_DIR);
	}


	public String setJfpUserHomeDir(String newValue){
		return setAttribute(AttrString.JFP_USER_HOME_DIR, JfpCt.makePlattformConform(newValue));
	}

        public String getJfpUserHomeDir(){
            return getAttribute(AttrString.JFP_USER_HOME_DIR);
        }

	public String setJfpBaseDir(String newValue){
		return setAttribute(AttrString.JFP_BASE_DIR, JfpCt.makePlattformConform(newValue));
	}

	public String getJfpBaseDir(){
		return getAttribute(AttrString.JFP_BASE_DIR);
	}

	/**
	 * setApplicationPath - the installation path of the application that starts the JFP.
	 * @param newValue
	 * @return the old value
	 */
	public String setApplicationPath(String newValue){
		return setAttribute(AttrString.JFP_APP_PATH, JfpCt.makePlattformConform(newValue));
	}
	/**
	 * returns Applications Path; if it is not set yet, it is taken from JfpApplicationPath.
	 * @return String applications path
	 */
	public String getApplicationPath(){
            // The first read stores the detected application path, which fires a property change
            // for the attribute.
            if (false==m_JfpAttributeMap.contains(AttrString.JFP_APP_PATH)){
               setAttribute(AttrString.JFP_APP_PATH,JfpApplicationPath.getApplicationPath());
        }
        return getAttribute(AttrString.JFP_APP_PATH);
        }

	/** @param newValue */
	public String setJfpCurrentDir(String newValue) {
		return setAttribute(AttrString.JFP_CURRENT_DIR, JfpCt.makePlattformConform(newValue));
	}

        /** @return JFP current dir **/
	public String getJfpCurrentDir() {
		return getAttribute(AttrString.JFP_CURRENT_DIR);
	}

        /** sets the default current directory
         * @param newValue a new directory location
         */
	public String setJfpDefaultCurrentDir(String newValue) {
		return setAttribute(AttrString.JFP_DEFAULT_CURRENT_DIR, 
				JfpCt.makePlattformConform(newValue));
	}

	public String getJfpDefaultCurrentDir() {
		return getAttribute(AttrString.JFP_DEFAULT_CURRENT_DIR);
	}

	public String  setProfile(String newValue)
	{
		return setAttribute(AttrString.PROFILE,newValue);
	}
	public String  getProfile()
	{
		return getAttribute(AttrString.PROFILE);
	}
	public String  setProfileDir(String newValue)
	{
	    return setAttribute(AttrString.PROFILE_DIR,newValue);
	}
	public String getProfileDir(){ 
		return getAttribute(AttrString.PROFILE_DIR);
	}
	public String setProfileExt(String newValue){
		return setAttribute(AttrString.PROFILE_EXT,newValue);
	}
	public String getProfileExt(){
	    return getAttribute(AttrString.PROFILE_EXT);
	}
	public String setContainerName(String newValue){
		return setAttribute(AttrString.CONTAINER_NAME,newValue);
	}
	public String getContainerName(){
		return getAttribute(AttrString.CONTAINER_NAME);
	}

	public boolean setFormname(String newValue){
            // Without a form nothing is set and false is returned.
            if (null != form){
		form.setFormname(newValue);
		return true;
            }
            return false;
	}
	public String getFormname(){
            if (null != form){
	        return form.getFormname();
            }
            return "";
	}

	public String setFormnameFilter(String newValue){
		return setAttribute(AttrString.FORM_NAME_FILTER,newValue);
	}
	public String getFormnameFilter(){
		return  getAttribute(AttrString.FORM_NAME_FILTER);
	}
	public String setFormnameUnknown(String newValue){
		// null is stored as "", so formStateChanged never publishes null.
		return  setAttribute(AttrString.FORMNAME_UNKNOWN,null != newValue?newValue:"");
	}
	public String getFormnameUnknown(){
		return getAttribute(AttrString.FORMNAME_UNKNOWN);
	}


	public String setServerSideStorageURL(String newValue){
		
		return setAttribute(AttrString.SERVER_SIDE_STORAGE_URL, newValue);
	}
	/**
	 * set path to a debug dir.
	 * @param newValue - a path to a dir. 
	 * @return the oldValue
	 */
	public String setDebugDIR(String newValue){
		return setAttribute(AttrString.DEBUG_DIR, newValue);
	}
	/** returns DebugDir...
	 * @return the path to debugdir. 
	 */
	public String getDebugDIR(){
			return getAttribute(AttrString.DEBUG_DIR);
	}
	/**
	 * set specific path for the open/save dialog
	 * @param newValue
	 * @return the old value
	 */
	public String setOpenDlgDIR(String newValue){
		return setAttribute(AttrString.OPEN_DLG_DIR, newValue);
	}
	/**
	 * this way you get the preferred directory of the file dialog. 
	 * @return the string belonging to the dir
	 */
	public String getOpenDlgDIR(){
			return getAttribute(AttrString.OPEN_DLG_DIR);
	}

	public void setViewport(JViewport newValue){
		m_Viewport=newValue;
	}
	public JViewport getViewport(){
		return m_Viewport;
	}

	public String setInitialForm(String newValue){

		// No event is fired; the value is read when initBeanContainerProxy loads the initial form.
		String oldValue=m_strInitialForm;
		m_strInitialForm=newValue;
		return oldValue;
	}
	public String getInitialForm(){
		return m_strInitialForm;
	}

	/**
	 * logs the attribute map
	 */
	public void dumpProperties(){
		logger.note(m_JfpAttributeMap.toString());
	}
	/** returns the value of the named object in the form.
	 * @param	objname	the objectname in the form
	 * @param	def	returned if no form is loaded or the object does not respond
	 */
	public String formGetObjectValue(java.lang.String objname,java.lang.String def){
		if (null != form){
			// A false retval means no object answered, and the default is returned; otherwise the
			// value comes back in spar1.
			MessageName msg=new MessageName(objname,Message.GETVALUE,null,form);
			if (!msg.msg.retval){
				logger.error("Das Formularobjekt mit dem Namen: '"+objname+"' reagiert nicht.");
				return(def);
			}else{
				return msg.msg.spar1;
			}
		} else {
			logger.error("Es ist derzeit kein Formular geladen.");
			return def;
		}
	}

	/** Setzt den Wert eines Formularobjekts ueber eine globale Nachricht.
	 * @param      objname   the objectname in the form
	 * @param   value   value to be set
	 */
	public boolean formSetObjectValueGlobal(java.lang.String objname, java.lang.String value){
		if (null != form){
			// The return value is the success flag of the message after it was sent to the form.
			return  new MessageNameGlobal(objname,Message.SETVALUE,value,form).msg.retval;
		} else {
			logger.error("Es ist derzeit kein Formular geladen.");
			return false;
		}

	}

	/** writes a value from an external environment to the named form object.
	 *
	 * @param   objname   	the objectname in the form
	 * @param   value   	value to be set from externally
	 * @return the success flag of the message.
	 */
	public boolean formSetObjectValue(java.lang.String objname, java.lang.String value){
		if (null != form){
			return  new MessageName(objname,Message.SETVALUE,value,form).msg.retval;
		} else {
			logger.error("Es ist derzeit kein Formular geladen.");
			return false;
		}

	}
	/** copy the form data to the given external storage
	 * @param globVarPool the storage to be used
	 * @return a boolean retval indicating successful method processing
	 */
	public boolean formDataWrite(JfpGlobVarWriteInterface globVarPool){
		 if (null != form){
			 // Write and read use different message codes, GLOBVAR_OUT here and GLOBVAR_IN in
			 // formDataRead. Keep each one paired with its own direction.
			 MessageGlobal m=new MessageGlobal(Message.GLOBVAR_OUT,globVarPool,form);
			 return m.msg.retval;
		 }else{
			 logger.error("Es ist derzeit kein Formular geladen.");
			 return false;
		 }

	}
	/** get the form data from the given external storage
	 * @param globVarPool the storage to be used
	 * @return a boolean retval indicating successful method processing
	 */
	public boolean formDataRead(JfpGlobVarReadInterface globVarPool){
		if (null != form){
			MessageGlobal m=new MessageGlobal(Message.GLOBVAR_IN,globVarPool,form);
			return m.msg.retval;
		}else{
			logger.error("Es ist derzeit kein Formular geladen.");
			return false;
		}

	}

	/**
	 * make the frame component visible
	 * @param strFrame  the name of the frame
	 * @return  a retval/success flag
	 */
	public boolean formFrameActivate(java.lang.String strFrame){
		if (null != form){
			// The last constructor argument is 0 in both frame methods.
			MessageFrame msg=new MessageFrame(strFrame,Message.ACTIVATE,0,form);
			return msg.msg.retval;
		}else{
			logger.error("Es ist derzeit kein Formular geladen.");
			return false;
		}
	}

	/**
	 * make the frame component INVISIBLE
	 * @param strFrame  the name of the frame
	 * @return  a retval/success flag
	 */
	public boolean formFrameDeactivate(java.lang.String strFrame){
		if (null != form){
			MessageFrame msg=new MessageFrame(strFrame,Message.DEACTIVATE,0,form);
			return msg.msg.retval;
		}else{
			logger.error("Es ist derzeit kein Formular geladen.");
			return false;
		}
	}


	public void formObjectSetFocus(java.lang.String objname){
		if (null != form){
			form.setFocus(objname);
		}else{
			logger.error("formSetFocus - Es ist derzeit kein Formular geladen.");
		}
	}
	/**
	 * @param objname
	 */
	public boolean formValidate(java.lang.String objname){
		if (null != form){
			// Without a form the result is true, so no form counts as valid.
			return this.form.validate(objname);
		}else{
			logger.error("formObjectValidate - Es ist derzeit kein Formular geladen.");
			return true;
		}
	}

	/** caring about the plugable fontcreation.
	 * @param newValue the new fontmanager
	 */
	public void setCreateFontMgr(FjdCreatesFonts newValue){
		m_CreatesFont=newValue;
	}
	/** returns the current used font creator
	 * @return    	CreatesFonts instance.
	 */
	public  FjdCreatesFonts getFontcreator(){
		return m_CreatesFont;

	}
	/** requests a decoupled form eject, if a form is loaded. */
	public void formSend(){

		if (null != form){
			// Only sets the flag; the timer task posts formEject within about a second, and
			// several calls before it runs lead to one eject. Without a form nothing is requested.
			m_bExecDecoupledFormEject=true;
		}

	}

	@Override
	public JDialog getDialog(){return null;}

	/** adds app specific data to the current form.
	 * @param strKey				the key of the data
	 * @param objNewValue			the data itself
	 * @return						boolean successful usage.
	 */
	public boolean addAppSpecificData(java.lang.String strKey,java.lang.Object objNewValue){
	    if (null != form){	    
		form.addAppSpecificData(strKey, objNewValue);
		return true;
	    }
	    return false;
	}

	/** get app specific data out of the form.
	 *
	 * @param strKey				the key of the data
	 * @param objDefaultValue		returned if no form is loaded
	 * @return						the Object from the form or the default value.
	 */
	public Object getAppSpecificData(java.lang.String strKey,java.lang.Object objDefaultValue){
	    if ( null != form ){
		return form.getAppSpecificData(strKey, objDefaultValue);
	    }
	    return objDefaultValue;
	}

	/** set an app specific type attribute to the form.
	 * @param        dNewValue        The int type of the Form
	 */
	public boolean setAppSpecificFormType(int dNewValue){
            if ( null!=form ){
		form.setAppSpecificFormType(dNewValue);
		return true;
            }
            return false;
	}
	/** delivers the currently set int type
	 * See the notes on the setAppSpecificFormType.
	 * @return    	int type of the current set Form, 0 if no form is loaded
	 */
	public int getAppSpecificFormType(){
	    if (null!=form){
		return form.getAppSpecificFormType();
	    }
	    return 0;
	}

	/**
	 * @return the string map read interface of the current form, or null if no form is loaded
	 */
	public final FjdStringMapReadInterface getStringMapReadInterface(){
		if (null != form){
			return form.getStringMapReadInterface();
		}else{
			return null;
		}
	}
	/** returns whether the form is customizable.
	 * @return    	boolean value, false if no form is loaded
	 */
	public boolean isFormCustomizable(){
		if (null != form){
			return form.bIsFormCustomizable();
		}else{
			return false;
		}
	}

	/**
	 * @return delivers a clone of the form document, if available.
	 */
	public CiraliXmlDocument getDocumentClone(){
		if (null !=form){
			return	form.getDocumentClone();
		}else{
			return null;
		}
	}

	/** sets the attachment dir.
	 * @param newValue
	 * @return oldvalue
	 */
	public String setAttachmentDIR(java.lang.String newValue){
		return setAttribute(AttrString.JFP_ATTACHMENT_DIR,newValue);
	}

	/** returns the attachment dir, or the current dir if it is empty or does not exist. */
	String getAttachmentDir(){
		// An empty or missing attachment folder falls back to JFP_CURRENT_DIR.
		String retval= this.getAttribute(AttrString.JFP_ATTACHMENT_DIR);

		if ((0 ==retval.length()) || (false==JfpFileSystem.bFolderExists(retval))) {
			retval=this.getAttribute(AttrString.JFP_CURRENT_DIR);
		}
		return retval;
	}


	/** command of the <url> tag.
	 *  In an applet context, server urls are shown by the applet; file urls and
	 *  any other context use defaultLoadURL.
	 * @param params JfpUrlRef the jfp internal mapping of the xml url tag.
	 */
	public void execValiWebSeiteAnzeigen(JfpUrlRef params){
		JfpBeanContainerInterface container=getContainerEx();

		// In an applet context, file URLs go to defaultLoadURL and all others to
		// appletShowDocument; outside it defaultLoadURL handles everything.
		if ((null != container)&&
			( container instanceof JfpAppletContext)){
			if (JfpUrlHelper.hasFilePrefix(params.getUrl())){
				logger.note("about to load the lokal file: "+params.getUrl());
				this.defaultLoadURL(params,false);

			}else{ //consider params.getUrl() as a server url
				logger.note("execValiWebSeiteAnzeigen - about to load the lokal file: "+params.getUrl());
				URL url=null;
				try
				{
				    // Without a form, or for a malformed expanded URL, url stays null and nothing
				    // is shown.
				    if (null != form){
					url= new URL(params.getExpandedUrl(form));
				    }
				}catch(MalformedURLException e){
					logger.error("Problem in execValiWebSeiteAnzeigen - Malformed URL contains: '"+ params.getUrl()+ "'\n"+ e );
				}
				if (url!=null){
					((JfpAppletContext)container).appletShowDocument(url, params.getTarget());
					logger.debug("execValiWebSeiteAnzeigen('"+params.getUrl()+"','"+params.getTarget()+"') wurde ausgef\u00fchrt-.");
				}
			}
		}else{
			this.defaultLoadURL(params,false);
		}

	}

	/**
	 * opens the given uri in the desktop browser
	 * @param redirect
	 */
	public void httpRedirect(String redirect){
        class httpRedirect implements Runnable{
            String redirect;
            public httpRedirect(String redirect){
                this.redirect=redirect;
            }
            @Override
            public void run(){
        		try {
					Desktop.getDesktop().browse(new URI(this.redirect));
				} catch (IOException e) {
					e.printStackTrace();
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
            }
        }
        // The browser is opened later on the event thread; an invalid URI is only printed.
        SwingUtilities.invokeLater(new httpRedirect(redirect));
    }

	/**
	 * Starts the application registered for the extension of the given existing file.
	 * The executable is looked up via the bean container, if it implements JfpFindExecutableInterface.
	 * @param str2Doc the file specification of the file whose extension will be evaluated.
	 * @return bRetVal a boolean, if an application has been launched.
	 */
	public boolean loadDocInRegisteredApplication(java.lang.String str2Doc){
		boolean bRetVal=false;

		if (null == str2Doc){
			return false;
		}
		File aFile=new File(str2Doc);
		// A missing file returns false without a log entry.
		if (aFile.exists()){
			if (-1!=str2Doc.lastIndexOf('.')){
				if (0!= str2Doc.lastIndexOf('.')){
					// The extension includes the dot, for example "c:/Temp.pdf" gives ".pdf", and
					// it is passed twice to the container's findExecutable.
					String strExt=str2Doc.substring(str2Doc.lastIndexOf('.'));
					String strExecutable=null;
					if (null==new_container){
						logger.error("- loadDocInRegisteredApplication - as the bean container is not (yet?) set, the container callback upon '"+JfpFindExecutableInterface.class.getName()+"' is not (yet?) possible.");
                                        }else{
					        if (false==new_container instanceof JfpFindExecutableInterface){
                                                    logger.error("- loadDocInRegisteredApplication - the bean container :'"+new_container.getClass().getName()+"' does NOT implement the interface '"+JfpFindExecutableInterface.class.getName()+"'.This container callback gets lost.");
                                                }
					}
					if (null!=new_container){
						if (new_container instanceof JfpFindExecutableInterface){
							strExecutable=((JfpFindExecutableInterface)new_container).findExecutable(strExt,strExt);
						}
					}
					// Without a container finding an executable, nothing is started and false is
					// returned.
					if (null != strExecutable ){
						bRetVal=JfpContainerHelper.launchApp(this.getJfpTempDir(),true,strExecutable,JfpCt.makePlattformConform(str2Doc));
					}
				}else{
					logger.error("LoadDocInRegisteredApplication - der Parameter:"+str2Doc+" mu\u00df eine Dateierweiterung enthalten. (wie z.Bsp. in:'c:/Temp.pdf')");
				}
			}else{
				logger.error("LoadDocInRegisteredApplication - der Parameter:"+str2Doc+" mu\u00df eine Dateierweiterung enthalten. (wie z.Bsp. in:'c:/Temp.pdf')");
			}

		}
		return bRetVal;
	}

	/** registers a context menu listener; null is ignored */
	public void addContextMenuListener(JfpBeanContainerCallbackContextMenuListener aListener){
		if (null != aListener){
			// Duplicates are allowed, so a listener added twice is notified twice.
			contextMenuListeners.add(aListener);
		}
	}
	/** removes a context menu listener; null is ignored */
	public void removeContextMenuListener(JfpBeanContainerCallbackContextMenuListener aListener){
		if (null == aListener){
			return;
		}
		
		contextMenuListeners.remove(aListener);
	}
	/** @return true if at least one context menu listener is registered */
	public boolean hasContextMenuListeners(){
			return contextMenuListeners.size() > 0 ? true : false;
	}
	
	/** forwards the context menu event to all registered listeners */
	@Override
	public void onContextMenu(JfpContextMenuable contextMenuData) {
		// Listeners run in registration order; one that changes the list during the callback makes
		// the fail-fast iterator throw ConcurrentModificationException.
		Iterator it=contextMenuListeners.iterator();
		while (it.hasNext()){
			((JfpBeanContainerCallbackContextMenuListener)it.next()).onContextMenu(contextMenuData);
		}
	}



}
