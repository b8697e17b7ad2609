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

    static Logger logger = Logger.getLogger(JfpBean.class.getName());
    static final long serialVersionUID = 1L;
    private transient Object _objectInstance = null;

    // application specific attributes
      int unitIncr = 0;
      /**
       * Starts as a dummy container so it is not null before setContainerEx is called.
       */
      JfpBeanContainerInterface container = new JfpContainerDummy();
    private Object new_container;
      JViewport m_Viewport;
      JfpForm form;
      Frame m_ExplicitFrame;
      JfpEieruhr theJfpEieruhr;
      boolean bIsSprinting = false;

      Frame m_theOwnerFrame;
      Container m_TheRootPaneContainer;
      boolean m_bIsEieruhr = false;
      String m_strSender = "";
    private boolean applet_mode = false;
    private static boolean m_bShowUserFeedbackMessageBoxes;
      private static boolean m_welcomeDone;
    private boolean bSetZoomFactorRecursionBlocker = false;
      private String m_strInitialForm = "";
    /**
     * Base physical zoom. setContainer multiplies it by the client parameter ZOOMFACTOR, e.g.
     * ZOOMFACTOR 2.0 gives 3.515. A form takes the value only when formDestructAndRecreate creates
     * it, so later changes do not reach the current form.
     */
    private double m_dZoomFactorsPhysicalValue = 1.7575;
    private double m_fTextareaPdfAndPrintFontdownsizing = 0;
      private int m_Jump2Pagenum;
    PrintService m_memorized_service = null;

    //memorize the last key event
    private KeyEventComplete m_memorizedLastKeyEvent = new KeyEventComplete();

    JfpParamsClientInterface m_JfpParamsClientInterface;

    boolean m_isValid = false;

    private JfpEjectDialog aJfpDlgProgressMonitor;
    private FjdCreatesFonts m_CreatesFont = Jfp_Fontcreator_Standard_Singleton.getSingleton();
    private JPopupMenu m_ContextMenu;
    /**
     * 2^30 bytes, passed with every connection attempt.
     */
    private final int cNUM_OF_BYTES_IN_1_GIGABYTE = 1073741824;

    /**
     * Each bean starts its own daemon timer, so the timer never keeps the JVM alive. With the
     * delay and period below, the first check is after 1000 ms and then every 1000 ms, so a
     * requested eject can wait up to about one second.
     */
    private Timer m_DecoupledFormEject_Timer;
    private boolean m_bExecDecoupledFormEject = false;
    private long m_dDecoupledFormEject_Delay = 1000;
    private long m_dDecoupledFormEject_Period = 1000;
    private LinkedList contextMenuListeners = new LinkedList();
    private static JfpPdfOption[] XML2PDFOptions = null;
    private JfpAttributeMap m_JfpAttributeMap = new JfpAttributeMap();

    public static void welcome()
    {
        // The flag is static, so the banner and the platform check run once per class load,
        // however many beans are created.
        if ( false == m_welcomeDone )
        {
            m_welcomeDone = true;

            String s1=System.getProperty("java.version","unknown");
            String s2=System.getProperty("java.vendor","unknown");

            logger.note("Welcome to the JfpBean - " + Definer.getVersion());
            logger.note("JfpBean is running upon jvm " + s1 + " from: " + s2);
            logger.note("The jvm is running upon operating system: " +  Ct.getOsName() + " " + Ct.getOsVersion());

            JfpCt.checkPlatform();

            logger.note("usexerces = " + FjdBoolean.getValueAsString(XmlDocument.usexerces ));
        } //end of... if not yet welcomed
    } //end of... welcome



    public static void generateConsoleOutput(boolean bGenerateConsoleOutputValue) //e.g. false
    {
        // Output is muted exactly when the argument is false.
        Logger.mute(true != bGenerateConsoleOutputValue);
    } //end of ... generateConsoleOutput


    public static boolean getShowUserFeedbackMessageBoxes() {
        return m_bShowUserFeedbackMessageBoxes;
    } //end of ... getShowUserFeedbackMessageBoxes();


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
        boolean retVal = true;

        // On a VM older than 1.4 this shows a modal error dialog with no parent before returning
        // false.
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
        public void run() {
            if(true == aBean.m_bExecDecoupledFormEject)
            {
                // The flag is cleared before formEject runs, so a new request made while the eject
                // is running is picked up on the next tick instead of being lost.
                aBean.m_bExecDecoupledFormEject = false;
                aBean.formEject();
            }
        }
    }

 //end of ... decoupledFormEjectTask


    public static JfpBean getInstance()
    {
        welcome();

        return new JfpBean();
    } //end of ... getInstance



    /**
     * welcome() is called again inside getInstance(), which is harmless because of the once-only
     * flag.
     */
    public static JfpBean getInstance(Object aJfpCCP)
    {
        welcome();


        JfpBean retVal = JfpBean.getInstance();
        retVal.setContainer(aJfpCCP);
        return retVal;
    } //end of ...getInstance

    public void setContainerEx(JfpBeanContainerInterface newValue)
    {
        this.container = newValue;
    } //end of ... setContainerEx

    /**
     * Stores the container object. Form callbacks are forwarded to it only for the callback
     * interfaces it implements.
     */
    public void setContainer(Object aJfpCCP)
    {
        new_container =  aJfpCCP;
        //derive the physical zoom factor from the client parameter ZOOMFACTOR
        try {
            // If reading ZOOMFACTOR is refused, the base value 1.7575 (ZOOMFACTOR 1.0) is kept.
            this.m_dZoomFactorsPhysicalValue = 1.7575 * getJfpParamsClientInterface().getClientParam("ZOOMFACTOR", 1.0);
        } catch (JfpExceptionAccessDenied ex) {
            this.logger.error("setBeanContainerProxy: - caught an exception");
            this.logger.error(ex.getMessage());
            this.m_dZoomFactorsPhysicalValue = 1.7575;
        }

        this.logger.debug("ctor of JfpBean reached ... (Version: " + Definer.getVersion()
                          + " )");

        this.addKeyListener(this);
    } //end of ... setContainer


    public JfpBean() {
        welcome();

        this.m_bExecDecoupledFormEject = false;

        if(null == this.m_DecoupledFormEject_Timer)
        {
            this.m_DecoupledFormEject_Timer = new Timer(true);
            this.m_DecoupledFormEject_Timer.schedule(new DecoupledFormEjectTask(this), this.m_dDecoupledFormEject_Delay, this.m_dDecoupledFormEject_Period);
        }
        this.logger.debug("ctor of JfpBean reached ... (Version: " + Definer.getVersion()
                          + " )");
        // Register a key event handler

        this.addKeyListener(this);
    } //end of ...ctor



    /**
     * The minimum is passed as the starting value to getPageSigma. Without a form the minimum
     * itself is returned.
     */
    public int getNumberOfPages(final int dMinimalSeitenwert) {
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
     * Returns null when there is no frame or the frame is not a JFrame.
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
     * An explicit frame is used only while no progress dialog exists. Otherwise the search climbs
     * the parent chain from the progress dialog, or from this bean, and gives up with null after
     * 100 ancestors.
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
     * The first Frame found is cached for good, so later reparenting does not change the result.
     * Unlike getFrame, this walk starts at the bean even when a progress dialog exists and has no
     * ancestor limit. getFrame is only the fallback.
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
        // A null base directory is rejected up front; only a non-null strTitle and ff are
        // optional.
        if(null == strOpenDlgBase_DIR)
            throw new NullPointerException("formLoadFromOpenDlg - strOpenDlgBase_DIR darf nicht null sein");

        String RetVal = "";

        // The current form's veto is checked first. Because of short-circuiting, onFormClose
        // (which may prompt to save) runs only if that form allows the load.
        if ((null == form || true == form.formLoadFromFileRequest()) &&
            true == onFormClose()) {

            startEierUhr();

            JFileChooser dlg = new JFileChooser();

            //input of default path
            dlg.setCurrentDirectory(new File(strOpenDlgBase_DIR));

            //filtering
            dlg.setFileFilter(null!=ff?ff:JfpFileFilter.theCiraliFormFileFilter);

            center(dlg, getOwnerFrame());

            // The busy indicator is stopped before the modal dialog is shown, so it is not
            // displayed while the user is choosing.
            stopEierUhr();

            // 0 is JFileChooser.APPROVE_OPTION. Any other result returns the empty string.
            if(0 == dlg.showDialog(JfpBean.this.getFrame(),
                                   null != strTitle ? strTitle : "Formular \u00f6ffnen"))
            {
                String     filename = dlg.getSelectedFile().getAbsoluteFile().getPath();
                String     strPath = dlg.getSelectedFile().getPath();
                RetVal = filename;
                // Stores the path of the selected file itself, not of its parent folder.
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
        String strOpenDlgBase_DIR = getAttribute(AttrString.JFP_CURRENT_DIR);

        String strDIR = getAttribute(AttrString.OPEN_DLG_DIR);
        // OPEN_DLG_DIR wins only if it is non-empty and names an existing folder; otherwise
        // JFP_CURRENT_DIR is used.
        if (strDIR.length() > 0 && JfpFileSystem.bFolderExists(strDIR))
            strOpenDlgBase_DIR = strDIR;

        return formLoadFromOpenDlg(strOpenDlgBase_DIR, "Formular \u00f6ffnen",
                                   JfpFileFilter.theCiraliFormFileFilter);
    } //end of ... formLoadFromOpenDlg()




    /**
     * Does nothing without a loaded form. The start folder is JFP_BASE_DIR, replaced by
     * PROFILE_DIR if set, and then by PROFILE if set.
     */
    public void parseProfileFromOpenDlg()
    {
        if (null != form ) {
            startEierUhr();

            String profileDir = this.getAttribute(AttrString.PROFILE_DIR);
            String profile = this.getAttribute(AttrString.PROFILE);
            String profileext = this.getAttribute(AttrString.PROFILE_EXT);


            JFileChooser dlg = new JFileChooser();
            String                     strProfileDir = this.getAttribute(AttrString.JFP_BASE_DIR);
            if (null != profileDir && profileDir.length() > 0)
                strProfileDir = profileDir;

            if (null != profile && profile.length() > 0)
                strProfileDir = profile;

            File                       ProfileDir = new File(strProfileDir);

            dlg.setCurrentDirectory(ProfileDir);

            //use the extension of the user profile filter, plus PROFILE_EXT if given
            JfpFileFilter filter = JfpFileFilter.theJfpFileFilterBenutzerProfilAbspeichern;

            // The user-profile filter extension is always offered. PROFILE_EXT is added as a
            // second extension when it is non-empty.
            String[] aExtensionList = new String[]{filter.getExtension()};

            if (null != profileext && profileext.length() > 0)
                aExtensionList = new String[]{filter.getExtension(), profileext};

            JfpFileFilterMultiExtensions theFileFilterBenutzerProfilEinlesen = new JfpFileFilterMultiExtensions(
                    "Profildaten-Dateien",
                    aExtensionList);

            dlg.setFileFilter(theFileFilterBenutzerProfilEinlesen);

            center(dlg, getOwnerFrame());
            stopEierUhr();


            if (0 == dlg.showDialog(this.getFrame(), "Profildaten importieren")) {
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




    /**
     * form is set to null after destruct so no later call reaches the destroyed form.
     */
    void formDestructInOrder2ReleaseResources()
    {
        //The actual form will get destucted

        if(null != form)
        {
            form.destruct();
            form = null;

            logger.debug("the form has been destructed");
        } // end of ... if(null != form)
    } // end of ... formDestructInOrder2ReleaseResources


    /**
     * The form is cleared before the state change is published, so listeners and setUIState see no
     * form.
     */
    private void onFormLoadFailed() {
        this.form = null;
        formStateChanged(null);
        setUIState("Versenden", isFormEjectPossible());
    }

	/**
	 * Resizes and scrolls to the top-left corner, moves the keyboard focus into the bean, and only
	 * then publishes the new form state and notifies the container.
	 */
	private void onFormLoadSucceeded() {
		setSize(getPreferredSize());

        scrollRectToVisible(new Rectangle(0, 0, 10, 10));


            logger.debug("assignInitalFocus()");

            //assign the keyboard focus to the JfpBean instance
            requestFocus();
            requestFocusInWindow();

            requestFocus();

            initalFocusAssignmentPreparation();

            assignInitalFocus();


        formStateChanged(form);
        setUIState("Versenden", isFormEjectPossible());

        String                     strStatusLine  = "";
        FjdStringMapReadInterface      strMap = this.form.getStringMapReadInterface();

        strStatusLine += strMap.find("FORMNAME", "");
        strStatusLine += "," + strMap.find("COPYRIGHT", "");

        strStatusLine += (" (" + form.getFormname() + ")");

        showStatus(strStatusLine);
        if(null != this.new_container && this.new_container instanceof JfpBeanContainerCallbackOnFormLoadSucceeded)
            ((JfpBeanContainerCallbackOnFormLoadSucceeded) this.new_container).onFormLoadSucceeded();
        else
            this.logger.debug("onFormLoadSucceeded - the bean container is not set or does NOT implement " + JfpBeanContainerCallbackOnFormLoadSucceeded.class.getName() );
    }

    /**
     * A container that implements the close callback decides alone; otherwise the default save
     * prompt is used.
     */
    public boolean onFormClose() {
        if(null != this.new_container && this.new_container instanceof JfpBeanContainerCallbackOnFormClose)
            return ((JfpBeanContainerCallbackOnFormClose) this.new_container).onFormClose();
        else
        {
            this.logger.debug("onFormClose - the bean container is not set or does NOT implement " + JfpBeanContainerCallbackOnFormClose.class.getName() );

            return defaultOnFormClose();
        }
    }

    /**
     * Returns true, allowing the close, when there is no form, the form is unchanged, the user
     * answers No, or the dialog is closed without a choice (the default branch). Only Cancel, or a
     * failed formSave, returns false.
     */
    boolean defaultOnFormClose() {
        boolean bRetVal = true;
        if(null != this.form && this.form.isFormChanged())
        {
            Frame frame = this.getFrame();
            int select = JOptionPane.showConfirmDialog(frame, "Das aktuelle Formular wurde ver\u00E4ndert.\nM\u00F6chten Sie Ihre \u00C4nderungen abspeichern?",
                                                       "Cirali Formularprozessor", JOptionPane.YES_NO_CANCEL_OPTION,
                                                       JOptionPane.WARNING_MESSAGE);
            switch (select) {
            case JOptionPane.YES_OPTION:
                // A non-empty formSaveRequest() name is saved straight into the current directory
                // without a dialog, and the close then proceeds. Otherwise formSave() must return
                // 0 for the close to go ahead.
                if(0 != this.form.formSaveRequest().length())
                {
                    this.formSaveAsFile(this.getJfpCurrentDir() + File.separator + this.form.formSaveRequest(), false);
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

            default:
                bRetVal = true;
            } //end of ... switch select
        } // end of ...(this.form.isFormChanged())
        return bRetVal;
    }


    /**
     * Destroys the current form and returns a new one, but does not assign it. The caller must
     * store the result in form.
     */
    JfpForm formDestructAndRecreate()
    {
        if(null != form)
            formDestructInOrder2ReleaseResources();

        // create a new and empty (Cirali-)form
        JfpForm newform = new JfpForm(this);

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

        if (null != form && false == form.formLoadFromFileRequest())
        {
            this.logger.debug("requested to load form aborted because formLoadFromFileRequest() returned false");
            return false;
        }

        startEierUhr();
        form = formDestructAndRecreate();

        boolean bRetVal;

        // The old form is already destroyed at this point, so a failed load leaves the bean with
        // no form (see onFormLoadFailed).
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

        showStatus("Loading new form from InputStream.");

        //Assigne a new JfpForm instance to the JfpBean-Instance
        //this call destructs as well the current form
        startEierUhr();

        form = formDestructAndRecreate();

        // The URL-load veto is asked of the newly created form, after the previous form has
        // already been destroyed.
        if(false == form.formLoadFromURLRequest())
        {
            //loading of the new form forbidden
            return false;
        }


        // A null stream is not read; bRetVal stays false and the load is handled as failed.
        if(null != is) {
            bRetVal = form.formLoadFromStream(strFormname, is, 3);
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
			return false;
		}

		// The leading slash makes path absolute, resolved from the classpath root rather than from
		// this class's package.
		URL		res = getClass().getResource("/" + path);

		if(res != null) {
			bRetVal = form.formLoadFromURL(res.toString(), 2);
		}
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
		}

		return bRetVal;
	}


    private void logChangeOfResultingUrl(String fromUrlStr, String toUrlStr)
    {
        // The comparison ignores case, so URLs differing only in case are not logged.
        if(false == fromUrlStr.equalsIgnoreCase(toUrlStr))
        {
            this.logger.debug("\nthe resulting URL changed from:\n" + fromUrlStr
                              + "\nto:\n" + toUrlStr + "\n");
        }
    } //end of method logChangeOfResultingUrl

	/**
	 * Opens a connection for urlstr by trying, in this order, the string as given, the string
	 * under JFP_BASE_DIR, and the string under the application path. Throws IOException if none
	 * yields a valid connection. Example for the third candidate: application path "/app" and
	 * urlstr "forms/a.xml" give "/app/forms/a.xml".
	 */
	private JfpUrlConnection getUrlConnectionInstance(String urlstr) throws IOException {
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

        // Candidates are tried in order and the loop stops at the first non-null connection, so
        // currentUrl ends up holding the URL that produced it. An IOException only moves on to the
        // next candidate. A connection that is returned but later found invalid ends the search
        // all the same and leads to the IOException below.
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



}
