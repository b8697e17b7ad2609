package de.belterix.jfp;

import de.belterix.cirali.core.CursorManager;
import de.belterix.cirali.core.JfpCt;
import de.belterix.cirali.core.JfpFileSystem;
import de.belterix.cirali.core.JfpUrlHelper;
import de.belterix.commons.core.Ct;
import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.XmlDocument;
import de.belterix.jfp.exception.JfpExceptionAccessDenied;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.jfp.interfaces.AttrString;
import de.belterix.jfp.interfaces.JfpActionPerformedExInterface;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackContextMenuListener;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackExecuteUICommand;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackFormSave;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackOnBeanInit;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackOnFormClose;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackSetUIState;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackShowStatus;
import de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromEnvironment;
import de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromURL;
import de.belterix.jfp.interfaces.JfpBeanContainerGetParamsClientInterface;
import de.belterix.jfp.interfaces.JfpBeanPropertyVetoable;
import de.belterix.jfp.interfaces.JfpDialogServicesInterface;
import de.belterix.jfp.interfaces.JfpEditManagerInterface;
import de.belterix.jfp.message.MessageRezeptor;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.JfpForm;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.util.LinkedList;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

/**
 *  JfpBean
 *  Derives from JPanel and is the implementation of the JFP Form Processor Core.
 */
public class JfpBean extends JPanel 
      implements          Printable, MouseListener, MouseMotionListener, MouseWheelListener
      , KeyListener, MessageRezeptor, Scrollable, ComponentListener
      , JfpBeanContainerGetParamsClientInterface
      , JfpActionPerformedExInterface, JfpDialogServicesInterface
      , JfpBeanContainerDeliverImageFromEnvironment, JfpBeanContainerDeliverImageFromURL
      , JfpBeanContainerCallbackOnFormClose, JfpBeanContainerCallbackFormSave
      , JfpAWTContainer, Serializable
      , JfpBeanContainerCallbackSetUIState, JfpBeanContainerCallbackExecuteUICommand
      , JfpBeanContainerCallbackContextMenuListener
{
  static Logger logger = Logger.getLogger(JfpBean.class.getName());

  static
  {
    // This static initializer runs once when the class is loaded and sets the static flag for
    // every XmlDocument user in the process.
    XmlDocument.usexerces = false;
  }

  private Object new_container;

  JfpForm form;

  boolean m_bIsEieruhr=false;
  private static boolean m_bShowUserFeedbackMessageBoxes
    = true;
  private static boolean m_welcomeDone = false;
  boolean m_isValid = false;

  private static JfpPdfOption[] XML2PDFOptions
    = JfpPdfOption.getPDF_ReadOnlyOptions();

/**
 * Loads the initial form, either from a file (absolute or relative to the
 * current directory) or, for http(s) locations, from a URL.
 * @return true if no initial form is given or the form could be loaded
 */
  boolean initialFormOrModeChanged()
  {
    String strFUNCNAME = "initialFormOrModeChanged";
    boolean bSuccess = false;
    String form2BeLoaded = getInitialForm();
    // A blank or whitespace-only name counts as no initial form and is reported as success.
    if (0 == form2BeLoaded.trim().length())
    {
      logger.info("start without initial form");
      return true;
    }
    String strAbsFromRelFilename =
      JfpCt.addSlashAtEndIfNeeded(getAttribute(AttrString.JFP_CURRENT_DIR)) + form2BeLoaded;
    // A file at the given path wins over the path relative to JFP_CURRENT_DIR. A URL load is tried
    // only when neither file exists and the form name, the application path or JFP_BASE_DIR starts
    // with http or https.
    if (!JfpFileSystem.bFileExists(form2BeLoaded) && !JfpFileSystem.bFileExists(strAbsFromRelFilename))
    {
      if (!JfpUrlHelper.hasHttpOrHttpsPrefix(form2BeLoaded)
          && !JfpUrlHelper.hasHttpOrHttpsPrefix(getApplicationPath())
          && !JfpUrlHelper.hasHttpOrHttpsPrefix(getAttribute(AttrString.JFP_BASE_DIR)))
      {
        // This message is queued and only shown on the next paint, so initialization is not
        // blocked by a modal dialog. bSuccess stays false.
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
    startEierUhr();
    addMouseListener(this);
    addMouseMotionListener(this);
    addComponentListener(this);
    showStatus("Creating Form");
    // With a null layout, children keep the bounds they are given.
    setLayout(null);
    m_isValid = true;
    // The form is loaded after the listeners are registered and m_isValid is set, and before the
    // container callback, so the container sees the loaded form.
    initialFormOrModeChanged();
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
    // Without a matching container, the status text is only logged at debug level.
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
    if (null != new_container && new_container instanceof JfpBeanContainerCallbackSetUIState)
    {
      ((JfpBeanContainerCallbackSetUIState) new_container).setUIState(UIComponent2BeControlled, bNewState);
      // True means only that the call was forwarded, not what the container did with it.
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
    logger.debug("executeUICommand - the bean container is not set or does NOT implement "
      + JfpBeanContainerCallbackExecuteUICommand.class.getName());
    //without a container, attachment commands are handled by the bean itself
    if (UICommand2BeCalled.startsWith("DateianhangC_"))
    {
      showDateiAnhangDlgC(UICommand2BeCalled);
      return true;
    }
    // Without a container, every other command is ignored.
    return false;
  }

/**
 * Creates an information JOptionPane that wraps message lines at 128 characters.
 * @param strMsg String
 * @return JOptionPane
 */
  private static JOptionPane getNarrowOptionPane(String strMsg)
  {

    // JOptionPane by default returns Integer.MAX_VALUE here, which means no wrapping; this
    // override makes long message lines wrap at 128 characters.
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

    String strTitle = _strTitle;
    if (null == strTitle)
    {
      strTitle = "";
    }
    String strMsg = _strMsg;
    if (null == strMsg)
      strMsg = "";

    // The frame is chosen in this order: the one passed in, then getFrame(), then getOwnerFrame().
    Frame frame = newFrame;
    if (null == frame) frame = getFrame();
    if (null == frame) frame = getOwnerFrame();

    Toolkit.getDefaultToolkit().beep();
    JOptionPane optionPane = getNarrowOptionPane(strMsg);
    center(optionPane, frame);
    // createDialog returns a modal dialog, so setVisible(true) blocks until the user closes it.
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
    // Line breaks in the text are not honoured once it is rendered as HTML, so each newline
    // becomes a <br>.
    _strMsg =
      Ct.replace(_strMsg,
                         "\n", "<br>");

    JOptionPane aJOptionPane = new JOptionPane(_strMsg, (Option),
      JOptionPane.DEFAULT_OPTION);
    Frame frame = newFrame;
    if (null == frame) frame = getFrame();
    // Unlike showSwingMessage(), there is no null replacement and no owner-frame fallback here,
    // and the dialog itself is centered after it is created.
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
    // The check is case-sensitive, so a message with "<HTML>" takes the plain path.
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
    // This is true only if the whole rectangle is visible; a partly hidden one counts as not
    // visible and gets scrolled.
    boolean bIsVisible = c.getVisibleRect().contains(r);

    return bIsVisible;
  }

  public void centerifgone(Rectangle aRect)
  {
    if (false==isVisible(this,aRect))
      scrollRectToVisible(aRect);
    repaint();
  }
  public void center(Component componentToBeCentered, Component referencedComponent)
  {
    if( null == componentToBeCentered)
    return;
    Rectangle oldScreenPos = new Rectangle(componentToBeCentered.getBounds());
    Rectangle newScreenPos = JfpCt.getCenteredRectangle(componentToBeCentered.getBounds(),
      (null != referencedComponent) ? referencedComponent.getBounds() : null);
    componentToBeCentered.setBounds(newScreenPos);
    // The flag check avoids building the log strings when info logging is off.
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
    if (null != form)
    {
      form.setPrinting(true);
      // Returning NO_SUCH_PAGE ends the print job. With 3 pages, indices 0 to 2 print and index 3
      // stops. Printing is switched off again on each return path.
      if (pageIndex >= getNumberOfPages(1))
      {
        form.setPrinting(false);
        return Printable.NO_SUCH_PAGE;
      }
      // PageFormat gives sizes in 1/72 inch, and the cast truncates them to whole units.
      int xdim = (int) pf.getWidth();
      int ydim = (int) pf.getHeight();

      logger.
        debug(
        "printerpage: " + pageIndex +
        " got: " + xdim +
        " (xdim) " + ydim +
        " (ydim) picas");
      // A page with no objects ends the whole job, so no later page is printed.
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
      // RuntimeException ends the print without any message.
      form.setBlankoPrint(true);
      if (bPDF_PRINT)
      {
        String strAcroPath = getPDFReaderPath2BeUsed();
        if (JfpFileSystem.bFileExists(strAcroPath))
        {
          formConvert2PdfAndPrintWithPdfReader(XML2PDFOptions,
            strAcroPath);
        }
        else
        {
          // Without an existing PDF reader, the system print dialog is used instead.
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
      // The veto comes first, so a listener can cancel before the mandatory-field check or the
      // server-side save. A veto with an empty or null message cancels without a dialog.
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
    if(true==getAttribute(AttrBoolean.MUSTFILL_BEFORE_PRINT))
    {
      if(form.payAttention2MufiViolations("Formular ausdrucken",20))
        return;
    }
    
    if (true == getAttribute(AttrBoolean.IS_SERVER_SIDE_STORAGE))
    {
      logger.info("\nbegin serverside storage\n");
      int result;
      // A failed server-side save does not stop printing. Zero means success, a positive result is
      // shown as the server code and a negative one gets a generic message.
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

          // The hash is renewed before the PDF conversion, just as formPrint2Printer() does before
          // classic printing.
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
      
      logger.debug("formPrint caught PropertyVetoException: " + ex.getMessage());
      return;
    }
    finally
    {
      // The wait cursor is started by formPrint2Printer(), but it is stopped here so that it is
      // also reset after a veto or an exception.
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
    // This veto event is also fired by formPrint() before this method runs, so on that path
    // listeners see PROP_FORM_PRINT_2_PRINTER twice and must accept a repeat. A veto here
    // propagates to formPrintHelper(), which ends the print quietly.
    fireVetoableChange(
      JfpBeanPropertyVetoable.PROP_FORM_PRINT_2_PRINTER.
      toString(), "", "1");

    // The form may refuse the print request, which ends it without starting the wait cursor.
    if (!form.formPrintRequest())
    {
      logger.debug(
        "formPrint(): about to return cause form.controller.plugin.formPrintRequest returned false");
      return;
    }

    startEierUhr();

    //renew hash code
    logger.debug("formPrint(): about to generate the Hashcode");
    form.refreshHash_FormPrint();

    // The blank flag is cleared so that the entered values are printed.
    form.setBlankoPrint(false);
    
    logger.debug("formPrint(): about to call printFormWithDialog");
    Jre131Focus.printFormWithSystemDialog(this, form, "Formular ausdrucken");
    // This runs only after the print dialog call returns.
    form.formPrintFinished();

    stopEierUhr();
    logger.debug("formPrint():  leaving");
  }
  public boolean formReload()
  {
    boolean bRetVal=false;
    if(null != form){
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
    // This is paired with payAttention2AntialiasingOFF() around paintChildren. Both leave the hint
    // untouched when ANTIALIASING is not set.
    if (true  ==getAttribute(AttrBoolean.ANTIALIASING))
    {
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_ON);
    }
  }

  void payAttention2AntialiasingOFF(Graphics2D g)
  {
    if (true==getAttribute(AttrBoolean.ANTIALIASING))
    {
      // The hint is set explicitly to OFF; any earlier value is not restored.
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_OFF);
    }
  }



  //working with error messages that take place asynchronousyl and have to be decoupled with this mechanism from the call stack that was involved with that.
  private LinkedList decoupledErrMessages = new LinkedList();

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
    decoupledErrMessages.add(new decoupledErrMsg(title, errMsg));
    repaint();
  }

  private void dispatchErrorMessage()
  {
//asyncronous error, store error delivered by callback in queue and show the last error delivered by callback first. paint is wrapped into the swing thread. Thus the messages will be shown within the swing thread.
    if (false == decoupledErrMessages.isEmpty())
    {
      // The list is untyped, so each entry is checked before the cast.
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
    // The background is painted first, then the form, and queued messages are dispatched after
    // drawing.
    super.paintComponent(g);
    if (null !=  form)
      form.paint(g);
    dispatchErrorMessage();
  }

  protected void paintChildren(Graphics g)
  {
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
    // Without a JFrame, neither the cursor nor m_bIsEieruhr changes.
    JFrame aJFrame = getJFrame();
    if (null != aJFrame)
    {
      m_bIsEieruhr = true;
      CursorManager.startWaitCursor( aJFrame.getRootPane() );
    }
  }

  public void stopEierUhr()
  {
    JFrame aJFrame = getJFrame();
    if (null != aJFrame)
    {
      m_bIsEieruhr = false;
      CursorManager.stopWaitCursor( aJFrame.getRootPane() );
    }
  }

  public void mouseWheelMoved(MouseWheelEvent e)
  {
    // A wheel scroll moves the content under the pointer, so the edit shadow is removed.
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
    // With an edit manager, the left button starts a drag; otherwise the press goes to the form.
    if (0 != (e.getModifiers() & MouseEvent.BUTTON1_MASK))
    {
      JfpEditManagerInterface aIF = formGetEditManagerInterface();
      if (null != aIF)
        aIF.startDragOperation(e.getX(), e.getY());
      else if (null != form)
        form.mousePressed(e.getX(), e.getY());
    }
    // Some platforms report the popup trigger on press and others on release, so both handlers
    // check it.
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
      // This reads zoom and page size from form, so form must be set whenever an edit manager is
      // returned.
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
}
