package de.belterix.jfp;

import de.belterix.util2.AppUtils;
import de.belterix.util2.Reporter;
import de.belterix.util2.VMVersion;
import de.belterix.commons.xml.XmlDocument;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.message.MessagePlugin;
import de.belterix.jfp.message.MessageGroup;
import de.belterix.jfp.plugin.JfpDynamicForms;
import de.belterix.jfp.plugin.PluginInterface;

import java.awt.AWTEvent;
import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

//+--------------------------------------------------------------------+
//|  JTalosConnector.java - jfp
//+--------------------------------------------------------------------+
//|  Description: This class is the interface to interact with jfp
//|               from another java program.
//|               e.g. another interactive java program can enter data or execute
//|               callbacks into jfp via this interface
//+--------------------------------------------------------------------+

public class JTalosConnector {

    /**
     * mainForm and robot are static, so every connector shares the frame and robot of the latest
     * connect call. connect must run before any other method.
     */
    static JfpApplicationMainFrame mainForm;

    // logging
    static private Reporter log = Reporter.create( JTalosConnector.class.getName() );

    static private Robot robot;

    private int iMouseClickDelay = 0;

    public JTalosConnector()
    {
        super();
    }

    //+-------------------------------------------------------------------+
    //|  Description creates the window
    //+-------------------------------------------------------------------+
    public void connect(String[] args) {

        // disable the xerces document implementation
        XmlDocument.usexerces = false;

        // The Xerces switch above is set before the config and the frame are built so that both
        // see it. The logging flags are forced on regardless of the arguments.
        JfpParamsServer cfg = new JfpParamsServer( args, JfpApplicationMainFrame.getDefaultModulename() );
        Reporter.debugOn = true;
        Reporter.infoOn = true;

        // attempt to set the LAF to the system LAF if we're on Windows
        try {

            if( AppUtils.isWindows() ) {

                // Set before JfpMainFrame is created, because Swing components take the look and
                // feel that is current when they are built. Any failure is ignored and the default
                // look and feel stays.
                UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );

            }

        } catch( ClassNotFoundException e1 ) {

        } catch( InstantiationException e2 ) {

        } catch( IllegalAccessException e3 ) {

        } catch( UnsupportedLookAndFeelException e4 ) {

        }

        try {

            // Built on the event thread, as Swing asks: a newer form version that loading the
            // initial form posts with invokeLater is then loaded after that load has finished.
            SwingUtilities.invokeAndWait( () -> {
                this.mainForm = new JfpApplicationMainFrame( cfg ,true );
                this.mainForm.setInitialForm( cfg.getInitialForm() );
                this.mainForm.setExtendedState( JFrame.MAXIMIZED_BOTH );
                this.mainForm.setVisible( true );
            } );

        } catch( Exception e ) {

            log.logException( e );
            throw new IllegalStateException( "main frame could not be built", e );

        }
        try {

            // The robot is created after the frame is shown. On AWTException, for example in a
            // headless environment, robot stays null, and every method that uses it then throws
            // NullPointerException.
            this.robot = new Robot();

        } catch( AWTException e5 ) {

            log.logException( e5 );

        }

    }

    public void connect(final String form) {

        // Example: connect("order") passes {"-form","order","-info","-debug"}.
        String[] args1 = {"-form",form,"-info","-debug"};

        connect( args1 );

    }

    public void disconnect() {

        // Waiting for idle first lets queued input be handled before the bean is torn down, and
        // the second wait does the same before the frame is disposed.
        this.robot.waitForIdle();
        this.mainForm.getJfpBean().destruct();
        this.robot.waitForIdle();
        this.mainForm.dispose();

    }

    //+-------------------------------------------------------------------+
    //|  Description queues an event from outside into the jfp event queue
    // allowing for custom events
    //+-------------------------------------------------------------------+
    public void queueEvent(AWTEvent event) {

        System.out.println( event );
        // postEvent only queues the event. It is dispatched later on the event thread, so it may
        // not have been handled when this returns.
        this.mainForm.getEventQueue().postEvent( event );

    }

    // PRIVATE
    private void pressKey(int kc) {

        // The release follows the press at once. The 50 ms delay and waitForIdle let the form
        // handle the key before the next one is sent. Robot.waitForIdle throws
        // IllegalThreadStateException on the event dispatch thread, so these methods must be
        // called from another thread.
        this.robot.keyPress( kc );
        this.robot.keyRelease( kc );
        this.robot.delay( 50 );
        this.robot.waitForIdle();

    }

    public void keyTab() {

        // Tab moves the focus, which can post further events while the first batch is handled. The
        // 100 ms delay and the second wait give those events time to be processed.
        pressKey( KeyEvent.VK_TAB );
        // assure that idle mode is reached
        this.robot.waitForIdle();

        //  assure that idle mode is reached again
        this.robot.delay( 100 );
        this.robot.waitForIdle();

    }

    public void keyBackTab() {

        // Shift is held for the whole Tab press and released afterwards. The 10 ms gaps keep the
        // modifier and key events apart.
        this.robot.keyPress( KeyEvent.VK_SHIFT );
        this.robot.delay( 10 );
        pressKey( KeyEvent.VK_TAB );
        this.robot.delay( 10 );
        this.robot.keyRelease( KeyEvent.VK_SHIFT );

        this.robot.waitForIdle();

        //  assure that idle mode is reached again

        this.robot.delay( 100 );
        this.robot.waitForIdle();

    }

    public void keyColon() {

        this.robot.keyPress( KeyEvent.VK_SHIFT );
        this.robot.delay( 10 );
        // Shift with period gives ':' only on keyboard layouts such as the German one; on other
        // layouts this types a different character.
        pressKey( KeyEvent.VK_PERIOD );
        this.robot.delay( 10 );
        this.robot.keyRelease( KeyEvent.VK_SHIFT );

        this.robot.waitForIdle();

        //  assure that idle mode is reached again

        this.robot.delay( 100 );
        this.robot.waitForIdle();

    }

    public void keyDown() {

        pressKey( KeyEvent.VK_DOWN );

    }

    public void keyUp() {

        pressKey( KeyEvent.VK_UP );

    }

    public void keyBackspace() {

        pressKey( KeyEvent.VK_BACK_SPACE );

    }

    public void keyEnter() {

        pressKey( KeyEvent.VK_ENTER );

    }

    public void keyRight() {

        pressKey( KeyEvent.VK_RIGHT );

    }

    public void keyLeft() {

        pressKey( KeyEvent.VK_LEFT );

    }

    public void keyHome() {

        pressKey( KeyEvent.VK_HOME );

    }

    public void keyEnd() {

        pressKey( KeyEvent.VK_END );

    }

    public void vkey(int kc) {

    pressKey( kc );

    }

    /**
     * The order must follow the alphabet because ckey indexes by offset, e.g. 'C' - 'A' = 2
     * selects VK_C.
     */
    static int[] letterKeyCodes = { KeyEvent.VK_A,
        KeyEvent.VK_B,
        KeyEvent.VK_C,
        KeyEvent.VK_D,
        KeyEvent.VK_E,
        KeyEvent.VK_F,
        KeyEvent.VK_G,
        KeyEvent.VK_H,
        KeyEvent.VK_I,
        KeyEvent.VK_J,
        KeyEvent.VK_K,
        KeyEvent.VK_L,
        KeyEvent.VK_M,
        KeyEvent.VK_N,
        KeyEvent.VK_O,
        KeyEvent.VK_P,
        KeyEvent.VK_Q,
        KeyEvent.VK_R,
        KeyEvent.VK_S,
        KeyEvent.VK_T,
        KeyEvent.VK_U,
        KeyEvent.VK_V,
        KeyEvent.VK_W,
        KeyEvent.VK_X,
        KeyEvent.VK_Y,
        KeyEvent.VK_Z };

    /**
     * Indexed by kc - '0', e.g. '7' selects index 7, which holds VK_7.
     */
    static int[] digitKeyCodes = { KeyEvent.VK_0,
        KeyEvent.VK_1,
        KeyEvent.VK_2,
        KeyEvent.VK_3,
        KeyEvent.VK_4,
        KeyEvent.VK_5,
        KeyEvent.VK_6,
        KeyEvent.VK_7,
        KeyEvent.VK_8,
        KeyEvent.VK_9 };

    /**
     * Maps one character to robot key events. Only letters, digits, ',', '-', '+', '.', ' ' and
     * ':' are handled.
     */
    public void ckey(char kc) {

        // shift on
        if( ( kc >= 'A' ) && ( kc <= 'Z' ) ) {

            // Shift is held around the letter so that the uppercase character is produced.
            this.robot.keyPress( KeyEvent.VK_SHIFT );
            pressKey( letterKeyCodes[kc - 'A'] );
            this.robot.keyRelease( KeyEvent.VK_SHIFT );

        }

        if( ( kc >= 'a' ) && ( kc <= 'z' ) ) {

            pressKey( letterKeyCodes[kc - 'a'] );

        }

        if( ( kc >= '0' ) && ( kc <= '9' ) ) {

            pressKey( digitKeyCodes[kc - '0'] );

        }

        // special keys: simple:
        if( kc == ',' ) {

            pressKey( KeyEvent.VK_COMMA );

        }

        if( kc == '-' ) {

            pressKey( KeyEvent.VK_MINUS );

        }

        if( kc == '+' ) {

            pressKey( KeyEvent.VK_PLUS );

        }

        if( kc == '.' ) {

            pressKey( KeyEvent.VK_PERIOD );

        }

        if( kc == ' ' ) {

            pressKey( KeyEvent.VK_SPACE );

        }

        if( kc == ':' ) { // shiftdown

            // keyColon presses and releases its own keys and waits for idle itself.
            keyColon();

        }

        // assure that every event is delivered properly
        this.robot.delay( 10 );
        // Characters without a branch above, such as '@' or a tab, send no key at all but still
        // cost this delay.
        this.robot.waitForIdle();

    }

    //+-------------------------------------------------------------------+
    //|  Description just a typewriter
    // no escape characters till now implemented
    //+-------------------------------------------------------------------+
    public void type(String str) {

        // A null string throws NullPointerException. Each character goes through ckey, so escapes
        // such as '\n' are not typed.
        for( int i = 0; i < str.length(); i++ ) {

            ckey( str.charAt( i ) );
        }

        // assure that the last key press is delivered properly before we
        // move on
        this.robot.waitForIdle();
        this.robot.delay( 50 );
        this.robot.waitForIdle();

    }

    //+------------------------------------------------------------------+
    //|  Description just calls the focus
    //+-------------------------------------------------------------------+
    public boolean setFocus(final String strIdent) {

        // The MessageName constructor performs the call, so its result can be read right
        // afterwards; GRABFOCUS is the code this method sends.
        MessageName cc = new MessageName( strIdent
                                                      , Message.GRABFOCUS
                                                      , 0
                                                      , this.mainForm.getJfpBean().getForm());
        // assure that idle mode is reached
        this.robot.waitForIdle();
        // The focus change is delivered asynchronously, hence the wait, the delay and the second
        // wait before returning.
        this.robot.delay( 100 );
        // after delay wait for the idle again...
        this.robot.waitForIdle();
        return cc.msg.retval;

    }

    //+-------------------------------------------------------------------+
    //|  Description sends a getvalue method to a form object
    //+-------------------------------------------------------------------+
    public String getValue(final String strIdent
                          ,final String strFallBack)
    {
        MessageName cc = new MessageName( strIdent
                                                      , Message.GETVALUE
                                                      , 0
                                                      , this.mainForm.getJfpBean().getForm());

        // On a failed callback the caller's fallback is returned instead of spar1.
        if( false == cc.msg.retval ) {

            return strFallBack;

        }

        return cc.msg.spar1;

    }

    //+-------------------------------------------------------------------+
    //|  Description sends a gettext method to a form object
    //+-------------------------------------------------------------------+
    public boolean getValue(final String strIdent
                          ,final boolean boolFallBack)
    {
        // Sends the same code GETVALUE as the String overload and differs only in reading bpar1.
        MessageName cc = new MessageName( strIdent
                                                      , Message.GETVALUE
                                                      , 0
                                                      , this.mainForm.getJfpBean().getForm());

        if( false == cc.msg.retval ) {

            return boolFallBack;

        } else {

            return cc.msg.bpar1;
        }

    }

    //+-------------------------------------------------------------------+
    //|  Description sends a settext method to a form object
    //+-------------------------------------------------------------------+
    public boolean setValue(final String strIdent
                          ,final String strValue)
    {
        // SETVALUE with the value as argument. Waiting for idle lets events caused by the change be
        // processed before returning. Only the setters and setFocus wait; the getters return right
        // after the callback.
        MessageName cc = new MessageName( strIdent
                                                      , Message.SETVALUE
                                                      , strValue
                                                      , this.mainForm.getJfpBean().getForm());
        // assure that the value is delivered properly before we
        // move on
        this.robot.waitForIdle();

        return cc.msg.retval;

    }

    //+-------------------------------------------------------------------+
    //|  Description sends a settext method to a form object
    //+-------------------------------------------------------------------+
    public boolean setValue(final String strIdent
                          ,final boolean boolValue)
    {
        MessageName cc = new MessageName( strIdent
                                                      , Message.SETVALUE
                                                      , boolValue
                                                      , this.mainForm.getJfpBean().getForm());

        // assure that the value is delivered properly before we
        // move on
        this.robot.waitForIdle();

        return cc.msg.retval;

    }

    //+-------------------------------------------------------------------+
    //|  Description queries the print flag of a form object
    //+-------------------------------------------------------------------+
    public boolean getFlagPrint(final String strIdent
                              ,final boolean boolFallBack)
    {

        // GETFLAGPRINT to GETFLAGHIDDEN are used by the print, view, active and hidden queries.
        // Each one returns the fallback when the callback reports no success.
        MessageName cc = new MessageName( strIdent
                                                      , Message.GETFLAGPRINT
                                                      , false
                                                      , this.mainForm.getJfpBean().getForm());

        if( false == cc.msg.retval ) {

            return boolFallBack;

        } else {

            return cc.msg.bpar1;
        }

    }

    //+-------------------------------------------------------------------+
    //|  Description queries the view flag of a form object
    //+-------------------------------------------------------------------+
    public boolean getFlagView(final String strIdent
                             ,final boolean boolFallBack)
    {

        MessageName cc = new MessageName( strIdent
                                                      , Message.GETFLAGVIEW
                                                      , false
                                                      , this.mainForm.getJfpBean().getForm());

        if( false == cc.msg.retval ) {

            return boolFallBack;

        } else {

            return cc.msg.bpar1;
        }

    }

    //+-------------------------------------------------------------------+
    //|  Description queries the active flag of a form object
    //+-------------------------------------------------------------------+
    public boolean getFlagActive(final String strIdent
                               ,final boolean boolFallBack)
    {

        MessageName cc = new MessageName( strIdent
                                                      , Message.GETFLAGACTIVE
                                                      , false
                                                      , this.mainForm.getJfpBean().getForm());

        if( false == cc.msg.retval ) {

            return boolFallBack;

        } else {

            return cc.msg.bpar1;
        }

    }

    //+-------------------------------------------------------------------+
    //|  Description queries the hidden flag of a form object
    //+-------------------------------------------------------------------+
    public boolean getFlagHidden(final String strIdent
                               ,final boolean boolFallBack)
    {

        MessageName cc = new MessageName( strIdent
                                                      , Message.GETFLAGHIDDEN
                                                      , false
                                                      , this.mainForm.getJfpBean().getForm());

        if( false == cc.msg.retval ) {

            return boolFallBack;

        } else {

            return cc.msg.bpar1;
        }

    }

    //+-------------------------------------------------------------------+
    //|  Description gets the page of a form object
    //+-------------------------------------------------------------------+
    public int getPage(final String strIdent
                     ,final int iFallBack)
    {
        // The page query uses GETPAGE and the group query uses GETGROUP; both read ipar1.
        MessageName cc = new MessageName( strIdent
                                                      , Message.GETPAGE
                                                      , false
                                                      , this.mainForm.getJfpBean().getForm());

        if( false == cc.msg.retval ) {

            return iFallBack;

        } else {

            return cc.msg.ipar1;
        }

    }

    //+-------------------------------------------------------------------+
    //|  Description gets the group of a form object
    //+-------------------------------------------------------------------+
    public int getGroup(final String strIdent
                      ,final int iFallBack)
    {
        MessageName cc = new MessageName( strIdent
                                                      , Message.GETGROUP
                                                      , false
                                                      , this.mainForm.getJfpBean().getForm());
        if( false == cc.msg.retval ) {

            return iFallBack;

        } else {

            return cc.msg.ipar1;
        }

    }

    //+-------------------------------------------------------------------+
    //|  Description gets a type of a dynamics object
    //+-------------------------------------------------------------------+
    public int getType(final String strIdent
                     ,final int iFallBack)
    {
        MessageName cc = new MessageName( strIdent
                                                      , Message.GETTYPE
                                                      , false
                                                      , this.mainForm.getJfpBean().getForm());

        if( false == cc.msg.retval ) {

            return iFallBack;

        } else {

            return cc.msg.ipar1;
        }

    }

    //+-------------------------------------------------------------------+
    //|  Description gets the subtype of a dynamics object
    //+-------------------------------------------------------------------+
    public int getSubtype(final String strIdent
                        ,final int iFallBack)
    {
        MessageName cc = new MessageName( strIdent
                                                      , Message.GETSUBTYPE
                                                      , false
                                                      , this.mainForm.getJfpBean().getForm());

        if( false == cc.msg.retval ) {

            return iFallBack;

        } else {

            return cc.msg.ipar1;
        }

    }

    public boolean getDirty(final String strIdent
                           ,final boolean boolFallBack)
    {

        // getDirty and getDirtyText send the same code GETDIRTY and differ only in whether bpar1 or
        // spar1 is read.
        MessageName cc = new MessageName( strIdent
                                                      , Message.GETDIRTY
                                                      , false
                                                      , this.mainForm.getJfpBean().getForm());

        if( false == cc.msg.retval ) {

            return boolFallBack;

        } else {

            return cc.msg.bpar1;

        }

    }

    public String getDirtyText(final String strIdent
                              ,final String strFallBack)
    {

        MessageName cc = new MessageName( strIdent
                                                      , Message.GETDIRTY
                                                      , false
                                                      , this.mainForm.getJfpBean().getForm());

        if( false == cc.msg.retval ) {

            return strFallBack;

        } else {

            return cc.msg.spar1;
        }

    }

    public boolean getFocusState(final String strIdent
                                ,final boolean boolFallBack)
    {
        MessageName cc = new MessageName( strIdent
                                                      , Message.GETFOCUSSTATE
                                                      , false
                                                      , this.mainForm.getJfpBean().getForm());

        if( false == cc.msg.retval ) {

            return boolFallBack;

        } else {

            return cc.msg.bpar1;

        }

    }

    public boolean getFocusableState(final String strIdent
                                    ,final boolean boolFallBack)
    {
        MessageName cc = new MessageName( strIdent
                                                      , Message.GETSTATE_FOCUSABLE
                                                      , false
                                                      , this.mainForm.getJfpBean().getForm());

        if( false == cc.msg.retval ) {

            return boolFallBack;

        } else {

            return cc.msg.bpar1;

        }

    }

    public boolean getEnabledState(final String strIdent
                                  ,final boolean boolFallBack)
    {
        MessageName cc = new MessageName( strIdent
                                                      , Message.GETSTATE_ENABLED
                                                      , false
                                                      , this.mainForm.getJfpBean().getForm());

        if( false == cc.msg.retval ) {

            return boolFallBack;

        } else {

            return cc.msg.bpar1;

        }

    }

    public boolean getVisibleState(final String strIdent
                                  ,final boolean boolFallBack)
    {
        MessageName cc = new MessageName( strIdent
                                                      , Message.GETSTATE_VISIBLE
                                                      , false
                                                      , this.mainForm.getJfpBean().getForm());

        if( false == cc.msg.retval ) {

            return boolFallBack;

        } else {

            return cc.msg.bpar1;

        }

    }

    //+-------------------------------------------------------------------+
    //|  Description checks whether a form object is filled
    //+-------------------------------------------------------------------+
    public boolean isFilled(final String strIdent
                          ,final boolean boolFallBack)
    {
        MessageName cc = new MessageName( strIdent
                                                      , Message.IS_FILLED
                                                      , false
                                                      , this.mainForm.getJfpBean().getForm());

        // IS_FILLED; on a failed callback the fallback is returned.
        return ( ( false == cc.msg.retval ) ? boolFallBack : cc.msg.bpar1 );

    }

    //+-------------------------------------------------------------------+
    //|  Description checks for the mustfill flag of a form object
    //+-------------------------------------------------------------------+
    public boolean getMustFillState(final String strIdent
                                   ,final boolean boolFallBack)
    {
        // Unlike the other flag queries, this one passes 0 rather than false as the argument.
        MessageName cc = new MessageName( strIdent
                                                      , Message.GETSTATE_MUSTFILL
                                                      , 0
                                                      , this.mainForm.getJfpBean().getForm());

        return ( ( false == cc.msg.retval ) ? boolFallBack : cc.msg.bpar1 );
    }

    public void addGlobVarData(final String key
                             ,final String val)
    {
        this.mainForm.getJfpBean().getForm().addGlobVarData( key, val );
    }

    public void execVarimp(final String strFunc)
    {
        mainForm.getJfpBean().getForm().execVarimp( strFunc );
    }

    public static String getVersion() {

        // Example: Definer.getVersion() "2.1" and VM version "1.6.0_20" give
        // "JFP_2.1_JVM_1.6.0_20".
        return "JFP_" + Definer.getVersion() + "_" + "JVM_" + VMVersion.getVersionString();

    }

    //+-------------------------------------------------------------------+
    //|  Description forces the program to wait for millisecs before doing
    //| something else
    //+-------------------------------------------------------------------+
    public void delay(final int iWaitTime) {

        // Robot.delay accepts only 0 to 60000 ms and throws IllegalArgumentException outside that
        // range.
        this.robot.delay( iWaitTime );

    }

    //+-------------------------------------------------------------------+
    //|  Description an interface into the dynamics part of the application
    //+-------------------------------------------------------------------+
    public JfpDynamicForms getDynamicsInterface() {

        return this.mainForm.getJfpBean().getForm();

    }

    //+-------------------------------------------------------------------+
    //|  Description returns the number of matching objects in the
    // current form
    //+-------------------------------------------------------------------+
    public int countNumObjects(String indexString) {

        return this.mainForm.getJfpBean()
                            .getForm()
                            .countNumObjects( indexString );

    }

    //+-------------------------------------------------------------------+
    //|  Description gets the current hashvalue of the form
    //+-------------------------------------------------------------------+
    public String getFormHashValue() {

        // The hash is computed from the current form data.
        return this.mainForm.getJfpBean().getForm().getFormDataHashcode();

    }

    //+-------------------------------------------------------------------+
    //|  Description gives access to the plugin...
    //+-------------------------------------------------------------------+
    public PluginInterface getPluginInterface() {

        PluginInterface plugin = null;

        // Returns null when the bean has no dynamic forms.
        if( null != this.mainForm.getJfpBean().getForm() ) {

            plugin = this.mainForm.getJfpBean().getForm().getPluginInterface();

        }

        return plugin;

    }

    //+-------------------------------------------------------------------+
    //|  Description logs a note
    //+-------------------------------------------------------------------+
    public void note(String strString) {

        log.notice( strString );

    }

    //+-------------------------------------------------------------------+
    //|  Description gets an extended value by its identifier
    //+-------------------------------------------------------------------+
    public int getValueEx(String strIdentifier,
                               int iFallback)
    {

        int iResultValue = iFallback;

        // Identifiers match case-insensitively, and an unknown identifier leaves the fallback. A
        // null identifier throws NullPointerException. The checks are independent ifs, so each
        // identifier must be distinct.
        if( strIdentifier.equalsIgnoreCase( "MessagePlugin.getNumInstances()" ) ) {

            iResultValue = MessagePlugin.getNumInstances();

        }
        if( strIdentifier.equalsIgnoreCase( "MessageGroup.getNumInstances()" ) ) {

            iResultValue = MessageGroup.getNumInstances();

        }
        if( strIdentifier.equalsIgnoreCase( "form.getNumObjectValueChangedCalls()" ) ) {

            iResultValue = this.mainForm.getJfpBean().getForm().getNumObjectValueChangedCalls();


        }
        if( strIdentifier.equalsIgnoreCase( "form.getNumFormChangedCalls()" ) ) {

            iResultValue = this.mainForm.getJfpBean().getForm().getNumFormChangedCalls();

        }

        return iResultValue;

    }

    //+-------------------------------------------------------------------+
    //|  Description returns the fallback
    //+-------------------------------------------------------------------+
    public boolean getValueEx(String strIdentifier,
                              boolean boolFallback)
    {

        // Always returns the fallback; no identifier is evaluated for this type.
        return boolFallback;

    }

    //+-------------------------------------------------------------------+
    //|  Description returns the fallback
    //+-------------------------------------------------------------------+
    public String getValueEx(String strIdentifier,
                             String strFallback)
    {

        // Always returns the fallback; no identifier is evaluated for this type.
        return strFallback;

    }

    //+-------------------------------------------------------------------+
    //|  Description gets an attribute. we will return a string anyway since
    //| would have
    //| to accept default fallback anyway in case of errors / not found
    //+-------------------------------------------------------------------+
    public String getAttribute(String strIdentifier,
                               String strAttribute,
                               String strFallback) {

        // Lookup and fallback handling are left to the dynamic forms.
        return this.mainForm.getJfpBean().getForm().getObjectAttribute(
            strIdentifier,
            strAttribute,
            strFallback );

    }

    //+-------------------------------------------------------------------+
    //|  Description sets a time in milliseconds to wait after a
    // mouse click
    //+-------------------------------------------------------------------+
    public void setWaitAftermouseClickDelay(int iMouseClickDelay) {

        // The value is passed to Robot.delay after each click, so it must lie between 0 and 60000
        // ms. It starts at 0.
        this.iMouseClickDelay = iMouseClickDelay;

    }

    //+-------------------------------------------------------------------+
    //|  Description simulates a mouseevent
    // this event does not care yet for any other mouse event than
    // single leftclick
    //+-------------------------------------------------------------------+
    public void mouseClick(final int iX,
                           final int iY) {

        // The coordinates are screen coordinates, not relative to the frame. No waitForIdle
        // follows, only the configured delay.
        this.robot.mouseMove( iX, iY );
        // just like pressKey this is very much simplified
        this.robot.mousePress( InputEvent.BUTTON1_MASK );
        this.robot.mouseRelease( InputEvent.BUTTON1_MASK );
        this.robot.delay( this.iMouseClickDelay );

    }

    //+-------------------------------------------------------------------+
    //|  Description sends a callback for centering an object.
    //+-------------------------------------------------------------------+
    public boolean centerIfGone(final String strIdent)
    {

        // CENTER_IF_GONE; only the success flag is returned.
        MessageName cc = new MessageName( strIdent
                                                      , Message.CENTER_IF_GONE
                                                      , 0
                                                      , this.mainForm.getJfpBean().getForm());


        return cc.msg.retval;

    }

}
