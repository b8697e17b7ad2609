/*
 * Builds the Swing surroundings of a form-viewing bean and routes user commands back to it.
 * Configuration flags are copied into the bean, the bean is placed in a scroll pane, and a
 * German-labelled menu bar, context menu and toolbar are built whose action commands
 * executeMenuCommand later matches as exact strings, so labels and the strings compared there must
 * change together. A single lazily created JNIManager is shared by every static native call:
 * finding an executable, reading string and int values, printing and launching applications. When
 * that manager is missing these calls fall back to defaults, -1 or false. Toolbar buttons are kept
 * in instance fields so updateButtonStates can enable them according to whether a form is loaded,
 * which only affects buttons after getDefaultToolbar has created them.
 */
package de.belterix.jfp;

import de.belterix.jfp.exceptions.ValidationException;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.jfp.interfaces.AttrString;
import de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromEnvironment;
import de.belterix.jfp.interfaces.JfpContainerHelperExecFunc;
import de.belterix.jfp.interfaces.JfpContainerHelperInt;
import de.belterix.jfp.interfaces.JfpContainerHelperString;
import de.belterix.jfp.interfaces.JfpLoggerInterface;
import de.belterix.jfp.interfaces.JfpParamsClientInterface;
import de.belterix.util.FileUtil;
import de.belterix.util.LoggerAdapter;
import de.belterix.util.StringList;
import de.belterix.util.Util;
import de.belterix.util2.AppUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.Border;


public class JfpContainerHelper {

  /**
   * Shared by all instances and static methods; every native and configuration lookup reports
   * through it.
   */
  private static JfpLoggerInterface logger = LoggerAdapter.create(JfpContainerHelper.class.getName());

  /**
   * Toolbar buttons created by getDefaultToolbar. Each stays null until then, and some stay null
   * when a bean flag suppresses them, which is why every use in this class checks for null first.
   */
  private JButton         loadButton,profileLoadButton,saveButton,sendButton,printButton;
  private JButton         zoomOutButton,zoomResetButton,zoomInButton;
  private JButton         lastPageButton,nextPageButton;
  private JButton         pdfButton;

  /**
   * One native manager for the whole process, created on first use. If creation fails it stays
   * null, so the next native call tries again.
   */
  private static JNIManager jniManager = null;
  /**
   * Returns the shared manager, creating it on the first call. Only the arguments of the call that
   * succeeds in creating it matter; later calls with another directory or mode still get that same
   * instance. An IOException is printed and logged, and null is returned, so every caller must
   * handle a null manager.
   */
  private static JNIManager getJniManager(String szDLLDirectory,boolean isJfpVWDirectForms){
    if(null == jniManager){
      try{

        jniManager = JNIManager.createJNIManager(
          szDLLDirectory,
          isJfpVWDirectForms,
          "jfp.dll",
          "jfp_cirali_ext.dll",
          "/de/belterix/jfp/");

      }catch(IOException exc){exc.printStackTrace();logger.error("JNIManager getJNIManager() failed.");}
    }
    return jniManager;
  }

  /**
   * Returns the client parameter LOCALDIR when it names an existing directory, otherwise
   * szCurrentDir unchanged. A ValidationException while reading the parameter is logged, and the
   * suggestion keeps its initial value and goes through the same directory check, so the method
   * returns a path instead of throwing.
   */
  public static String defaultGetLocalDirWithWritePermission(String szCurrentDir,JfpParamsClientInterface jfpParamsClientInterface){
    String szReturn = szCurrentDir;
    String szAlternativelySuggestedLocalDirWithReadWritePermission = "";
    String szSuggestedLocalDirWithReadWritePermission = "";
    try{
      szSuggestedLocalDirWithReadWritePermission = jfpParamsClientInterface.getClientParam("LOCALDIR","");
    }catch (ValidationException e){
      logger.error("getZoomScroller: - caught an exception");
      logger.error(e.getMessage());
    }
    if(FileUtil.isExistingDirectory(szSuggestedLocalDirWithReadWritePermission)){
      szReturn = szSuggestedLocalDirWithReadWritePermission;
    }else{
      // Logged as an error on every fallback, including when LOCALDIR is not configured at all.
      logger.error(new StringBuffer().append("The LocalDirWithWritePermission specified in lokal settings: '").append(szSuggestedLocalDirWithReadWritePermission).append("' does not exist-.").toString());
    }
    logger.debug(new StringBuffer().append("defaultGetLocalDirWithWritePermission returns: ").append(szReturn).toString());
    return szReturn;
  }

  /**
   * Reads the client parameter PDF_PATH and keeps it only when it names an existing file;
   * otherwise, and after a ValidationException, the result is the empty string.
   */
  public static String getUserPreferredAcrobatReaderPath(JfpParamsClientInterface jfpParamsClientInterface){
    String szReturn = "";
    try{
      szReturn = jfpParamsClientInterface.getClientParam("PDF_PATH","");
      if(false == FileUtil.fileExists(szReturn)){
        szReturn = "";
      }
    }catch (ValidationException e){
      logger.error("locateAcrobatReaderPath: - caught an exception");
      logger.error(e.getMessage());
    }
    logger.debug(new StringBuffer().append("getUserPreferredAcrobatReaderPath returns: '").append(szReturn).append("'").toString());
    return szReturn;
  }

  // No lookup of its own; findExecutable then falls back to the native lookup.
  private static String findRegisteredExecutable(String szExt,String szFile){
    return "";
  }

  /**
   * Tries the registered lookup first and asks the native manager only when that result is not an
   * existing file. If the manager is missing or not valid, the registered result is kept as is. A
   * null from the native call is turned into an empty string, so callers can pass the result
   * straight to fileExists or string methods.
   */
  public static String findExecutable(String szDLLDirectory,boolean isJfpVWDirectForms,String szExt,String szFile){
    String out = findRegisteredExecutable(szExt,szFile);
    if(false == FileUtil.fileExists(out)){
      JNIManager jniM = getJniManager(szDLLDirectory,isJfpVWDirectForms);
      if(null != jniM){
        if(jniM.isValid()){
          out = jniM.do_WIN32_JNI_FindExecutable(szExt,szFile);
        }
      }
    }
    if(null == out){
      out = "";
    }
    logger.debug(new StringBuffer().append("findExecutable returns: '").append(out).append("'").toString());
    return out;
  }

  /**
   * Asks for the program registered for ".pdf" and, when that is not an existing file, falls back
   * to guessAcrobatReaderPath. The result is either a path that fileExists accepted in one of the
   * two steps or the empty string.
   */
  public static String findAcrobatReaderPath(String szDLLDirectory,boolean isJfpVWDirectForms,boolean isInteractivePDF){
    String out = findExecutable(szDLLDirectory,isJfpVWDirectForms,".pdf",".pdf");
    if(false == FileUtil.fileExists(out)){
      out = guessAcrobatReaderPath();
    }
    logger.debug(new StringBuffer().append("findAcrobatReaderPath returns: '").append(out).append("'").toString());
    return out;
  }

  /**
   * Builds a fixed list of candidate executable paths in priority order and returns the first one
   * that exists, or the empty string when none does. The loops cast the ints 67 to 69 to the drive
   * letters C, D and E, so the first candidate is "C:\Programme\Adobe\Reader
   * 10.0\Reader\AcroRd32.exe". In all there are 54 candidates: 6 for Reader 10 and 9, 3 for Reader
   * 8, and 15 each for the three Acrobat layouts.
   */
  public static String guessAcrobatReaderPath(){
    String szReturn = "";
    StringList suggestedPais = new StringList();
    int start = 67;
    int end  = 69;

    String szProgramPart = "\\Programme";
    String szAdobePart = "\\Adobe\\";
    String szReaderPart = "\\Reader\\AcroRd32.exe";


    // Versions count down from newest, and the drive varies fastest, so all three drives are tried
    // for one version before the next older version.
    for(int i = 10; i>=9; i--){
      for(char ch = (char) start; ch <= end; ch++){
        suggestedPais.add(new StringBuffer().append("").append(ch).append(":").append(szProgramPart).append(szAdobePart).append("Reader ").append(i).append(".0").append(szReaderPart).toString());
      }
    }
    // Runs exactly once, with i = 8.
    for(int i = 8; i>=8; i--){
      for(char ch = (char) start; ch <= end; ch++){
        suggestedPais.add(new StringBuffer().append("").append(ch).append(":").append(szProgramPart).append(szAdobePart).append("Reader ").append(i).append(".0").append(szReaderPart).toString());
      }
    }
    // Acrobat 8.0 down to 4.0 folders that contain the Reader executable.
    for(int i = 8; i>=4; i--){
      for(char ch = (char) start; ch <= end; ch++){
        suggestedPais.add(new StringBuffer().append("").append(ch).append(":").append(szProgramPart).append(szAdobePart).append("Acrobat ").append(i).append(".0").append(szReaderPart).toString());
      }
    }
    // Same Acrobat folders, but pointing at Acrobat.exe instead of the Reader executable.
    for(int i = 8; i>=4; i--){
      for(char ch = (char) start; ch <= end; ch++){
        suggestedPais.add(new StringBuffer().append("").append(ch).append(":").append(szProgramPart).append(szAdobePart).append("Acrobat ").append(i).append(".0\\Acrobat\\Acrobat.exe").toString());
      }
    }
    // The Professional folder names have no ".0" suffix, for example "C:\Programme\Adobe\Acrobat
    // Professional 8\Acrobat\Acrobat.exe".
    for(int i = 8; i>=4; i--){
      for(char ch = (char) start; ch <= end; ch++){
        suggestedPais.add(new StringBuffer().append("").append(ch).append(":").append(szProgramPart).append(szAdobePart).append("Acrobat Professional ").append(i).append("\\Acrobat\\Acrobat.exe").toString());
      }
    }
    for(int i = 0; i < suggestedPais.size(); i++){
      String testPath = suggestedPais.get(i);
      if(FileUtil.fileExists(testPath)){
        szReturn = suggestedPais.get(i);
        // Pushing i to the list size ends the loop at the first hit, so the earliest candidate in
        // priority order wins.
        i = suggestedPais.size();
      }
    }
    logger.debug(new StringBuffer().append("guessAcrobatReaderPath returns: '").append(szReturn).append("'").toString());
    return szReturn;
  }

  /**
   * Copies every flag and path from the configuration into the bean's attributes. Both arguments
   * are required; null throws IllegalArgumentException before anything is changed. The last two
   * steps ignore the configuration: they always reset the zoom to 100 % and turn anti-aliasing on,
   * so calling this again on a bean that is already showing also undoes the user's zoom.
   */
  public static void initBeanAttributes(JfpBean input,JfpConfig aJfpReadParams){
    if(null == input){throw new IllegalArgumentException("JfpContainerHelper::initBeanAttributes - bean must not be null");}
    if(null == aJfpReadParams){throw new IllegalArgumentException("JfpContainerHelper::initBeanAttributes - aJfpReadParams must not be null");}
    input.setMaxScrollUnitIncrement(aJfpReadParams.getZoomMode());
    input.setJetform(aJfpReadParams.isJetForm());
    input.setServerSideStorage(aJfpReadParams.isServerSideStorage());
    input.setDoServerSideHandshake(aJfpReadParams.isServerSideHandshake());
    input.setNoURLConnUserInteractionAllowed(aJfpReadParams.isNoUrlConnUserInteractionAllowed());
    input.setWithoutInfoMenu(aJfpReadParams.isWithoutInfoMenu());
    input.setNoFileOpen(aJfpReadParams.isNoFileOpen());
    input.setNoFileSave(aJfpReadParams.isNoFileSave());
    input.setNoFileSend(aJfpReadParams.isNoFileSend());
    input.setNoSaveAsPDF(aJfpReadParams.isNoSaveAsPdf());
    input.setReadOnly(aJfpReadParams.isReadOnly());
    input.setFormVersionCheck(aJfpReadParams.isFormVersionCheck());
    input.setFormVersionCheckAutoUpdate(aJfpReadParams.isVcAutoUpdate());
    input.setFormVersionCheck_DataMixIn(aJfpReadParams.isVcDataMixIn());
    input.setFormVersionCheck_UserChecksContent(aJfpReadParams.isVcUserCheckedContent());
    input.setFormVersionCheck_AutoMixInData(aJfpReadParams.isVcAutoMixInData());
    input.setInteractivePDF(aJfpReadParams.isInteractivePdf());
    input.setEjectAutoStart(aJfpReadParams.isEjectAutoStart());
    input.setTanPopup(aJfpReadParams.isAnPopupAllowed());
    input.setDebug(aJfpReadParams.isDebug());
    input.setInfo(aJfpReadParams.isInfo());
    input.setClientMode(aJfpReadParams.isClient());
    input.setInfoTabbing(aJfpReadParams.isInfoTabbing());
    input.setNoMustfill(aJfpReadParams.isNoMustFill());
    input.setNoHelperButton(aJfpReadParams.isNoHelperButton());
    input.setDirectlyOverwritesLocalForms(aJfpReadParams.isOverwriteLocals());
    input.setVeilLocalForms(aJfpReadParams.isVeilLocals());
    input.setDebugSoap(aJfpReadParams.isDebugSoap());
    input.setValiInit(aJfpReadParams.isValiInit());
    input.isCustomIcons(aJfpReadParams.isCustomIcons());
    input.isReadAfterWrite(aJfpReadParams.isReadAfterWrite());
    input.setJfpUserHomeDir(aJfpReadParams.getUserHome());
    input.setJfpTempDir(aJfpReadParams.getTempDir());
    input.setJfpBaseDir(aJfpReadParams.getJfpBaseDir());
    input.setJfpCurrentDir(aJfpReadParams.getWorkDir());
    input.setJfpDefaultCurrentDir(aJfpReadParams.getDefaultDir());
    input.setProfile(aJfpReadParams.getProfile());
    input.setProfileDir(aJfpReadParams.getProfileDir());
    input.setProfileExt(aJfpReadParams.getProfileExt());
    input.setInitialForm(aJfpReadParams.getFormToLoad());
    input.setFormnameFilter(aJfpReadParams.getFormNameFilter());
    input.setServerSideStorageURL(aJfpReadParams.getServerSideStorageUrl());
    input.setDebugDIR(aJfpReadParams.getDebugDir());
    input.setOpenDlgDIR(aJfpReadParams.getOpenDir());
    input.setZoomFactor(1.0);
    input.setAntiAliasing(true);
  }

  /**
   * Makes the bean the scroll pane's viewport view and sets how it scrolls. The zero-width line
   * border draws nothing but replaces the scroll pane's default border. A null colour leaves the
   * existing backgrounds untouched. Both scroll bars move 40 pixels per unit and per block. The
   * bean is added as a mouse wheel listener, so calling this twice on the same pane registers it
   * twice and each wheel event reaches it twice.
   */
  public static void adaptBeanContext(JfpBean input, JScrollPane scrollPane,Color backgroundColor){
    scrollPane.setViewportView(input);
    scrollPane.setBorder(BorderFactory.createLineBorder(Color.blue,0));
    if(null != backgroundColor){
      scrollPane.setBackground(backgroundColor);
      scrollPane.getViewport().setBackground(backgroundColor);
    }
    // Sets the viewport client property "EnableWindowBlit" to TRUE; it is a plain client property,
    // so nothing else in this method depends on it.
    scrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
    scrollPane.getHorizontalScrollBar().setUnitIncrement(40);
    scrollPane.getHorizontalScrollBar().setBlockIncrement(40);
    scrollPane.getVerticalScrollBar().setUnitIncrement(40);
    scrollPane.getVerticalScrollBar().setBlockIncrement(40);
    scrollPane.addMouseWheelListener(input);
  }

  /**
   * Same as the three-argument form with a white background.
   */
  public static void adaptBeanContext(JfpBean input, JScrollPane scrollPane){
    adaptBeanContext(input,scrollPane,Color.white);
  }

  /**
   * Lets the native manager release its resources. The field is not reset, so a later
   * getJniManager call returns this same instance and does not create a new one.
   */
  public static void destruct(){
    if(null != jniManager){jniManager.destruct();}
  }


  /**
   * Builds the menu bar with three to five menus. The Info menu is left out when WITHOUT_INFO_MENU
   * is set. An attachment menu is inserted at index 1 when the loaded form has the value
   * "WORKFLOW.ATTACHMENTS". With both present the order is Dokument, Dateianhang, Ansicht, Seite,
   * Info. The item labels and action names become the action commands that executeMenuCommand
   * dispatches through the given listener. A null bean throws IllegalArgumentException; a bean
   * with no form simply gets no attachment menu.
   */
  public JMenuBar getDefaultMenuBar(JfpBean jfpBean,ActionListener actionListener){
    if(null == jfpBean){throw new IllegalArgumentException("JfpContainerHelper::ui_getDefaultMenuBar - bean must not be null");}
    JfpForm ifield = jfpBean.getForm();

    // Indexes into the menu array: x is the document menu, y the view menu, z the page menu and
    // extra the Info menu. w is the attachment menu, or -1 when there is none. In the three-menu
    // case extra is 3, past the end of the array, but it is only used when the Info menu exists.
    int x = 0,y = 1,z = 2,extra = 3,i;
    int w = -1;
    JMenu menu[];

    if(false == jfpBean.getAttribute(AttrBoolean.WITHOUT_INFO_MENU)){
      if(null != ifield && ifield.getFormValues().containsKey("WORKFLOW.ATTACHMENTS")){

        menu = new JMenu[5];
        menu[0] = new JMenu("Dokument");
        menu[1] = new JMenu("Dateianhang");
        menu[2] = new JMenu("Ansicht");
        menu[3] = new JMenu("Seite");
        menu[4] = new JMenu("Info");

        // The attachment menu takes index 1 and pushes view, page and Info one slot right. In the
        // five-menu case y = 2, z = 3 and extra = 4.
        w = 1;
        y++;
        z++;
        extra++;
      }else{
        menu = new JMenu[4];
        menu[0] = new JMenu("Dokument");
        menu[1] = new JMenu("Ansicht");
        menu[2] = new JMenu("Seite");
        menu[3] = new JMenu("Info");
      }
    }else{
      if(null != ifield && ifield.getFormValues().containsKey("WORKFLOW.ATTACHMENTS")){
        menu = new JMenu[4];
        menu[0] = new JMenu("Dokument");
        menu[1] = new JMenu("Dateianhang");
        menu[2] = new JMenu("Ansicht");
        menu[3] = new JMenu("Seite");

        w = 1;
        y++;
        z++;
        extra++;

      }else{
        menu = new JMenu[3];
        menu[0] = new JMenu("Dokument");
        menu[1] = new JMenu("Ansicht");
        menu[2] = new JMenu("Seite");
      }
    }

    // The document menu's actions are collected by concatenating arrays, so each flag below can
    // add items independently. The null entries are passed to addToMenu together with the actions.
    final ToolbarItem[] NO_ITEMS = new ToolbarItem[]{};
    ToolbarItem[] fileActions = NO_ITEMS;

    // Open is offered only without server-side storage and only when opening files is allowed.
    if(false == jfpBean.getAttribute(AttrBoolean.IS_SERVER_SIDE_STORAGE)){
      if(false == jfpBean.getAttribute(AttrBoolean.NO_FILE_OPEN)){
        fileActions = ToolbarItem.concat(fileActions,new ToolbarItem[]{JfpActions.actionOpen});
      }
    }
    // Both storage modes add the same Save and Save As entries.
    if(false == jfpBean.getAttribute(AttrBoolean.NO_FILE_SAVE)){
      if(jfpBean.getAttribute(AttrBoolean.IS_SERVER_SIDE_STORAGE)){
        fileActions = ToolbarItem.concat(fileActions,new ToolbarItem[]{JfpActions.actionSave,JfpActions.actionSaveAs,null});
      }else{
        fileActions = ToolbarItem.concat(fileActions,new ToolbarItem[]{JfpActions.actionSave,JfpActions.actionSaveAs,null});
      }
    }
    if(false == jfpBean.getAttribute(AttrBoolean.NO_FILE_PRINT)){
      fileActions = ToolbarItem.concat(fileActions,new ToolbarItem[]{JfpActions.actionPrint});
    }
    if(false == jfpBean.getAttribute(AttrBoolean.NO_FILE_SEND)){
      fileActions = ToolbarItem.concat(fileActions,new ToolbarItem[]{JfpActions.actionSend});
    }
    if(false == jfpBean.getAttribute(AttrBoolean.NO_SAVE_AS_PDF)){
      fileActions = ToolbarItem.concat(fileActions,new ToolbarItem[]{JfpActions.actionPdf});
    }

    // Blank printing and Reload are appended whatever the flags say.
    fileActions = ToolbarItem.concat(fileActions,new ToolbarItem[]{null,JfpActions.actionBlankPrint,JfpActions.actionReload});

    ToolbarItem.addToMenu(menu[x],fileActions,actionListener);


    // Fixed zoom presets followed by zoom in and shrink; the bean's flags do not change this list.
    final ToolbarItem[] viewActions = {
      JfpActions.actionZoom50,JfpActions.actionZoom75,JfpActions.actionZoom100,JfpActions.actionZoom125,JfpActions.actionZoom150,
      null,JfpActions.actionZoomIn,JfpActions.actionShrink
    };

    ToolbarItem.addToMenu(menu[y],viewActions,actionListener);

    // Page items whose labels are also their action commands: "Erste" jumps to page 0, "Seite 1"
    // to "Seite 4" to pages 1 to 4, and "Letzte" uses index 1000. The null slot becomes a
    // separator in the loop below.
    JMenuItem mi[] = new JMenuItem[9];
    mi[0] = new JMenuItem("Erste");
    mi[1] = new JMenuItem("Seite 1");
    mi[2] = new JMenuItem("Seite 2");
    mi[3] = new JMenuItem("Seite 3");
    mi[4] = new JMenuItem("Seite 4");
    mi[5] = new JMenuItem("Letzte");
    mi[6] = null;
    mi[7] = new JMenuItem("Naechste Seite");
    mi[8] = new JMenuItem("Vorhergehende Seite");

    for(i = 0; i < mi.length; i++){
      if(null == mi[i]){
        menu[z].addSeparator();
      }else{
        menu[z].add(mi[i]);
        mi[i].addActionListener(actionListener);
      }
    }

    // This test matches the one that decided whether the Info menu was created, so extra always
    // points at an existing menu here.
    if(false == jfpBean.getAttribute(AttrBoolean.WITHOUT_INFO_MENU)){
      JMenuItem hilfe[] = new JMenuItem[1];
      hilfe[0] = new JMenuItem("Info");
      for(i = 0; i < hilfe.length; i++){
        menu[extra].add(hilfe[i]);
        hilfe[i].addActionListener(actionListener);
      }
    }

    // Runs only when the attachment menu was created; its single item triggers the attachment
    // dialog.
    if(-1 != w){
      JMenuItem attachment[] = new JMenuItem[1];
      attachment[0] = new JMenuItem("Dateianhang");
      for(i = 0; i < attachment.length; i++){
        menu[w].add(attachment[i]);
        attachment[i].addActionListener(actionListener);
      }
    }

    // Menus are added in array order, which is also the order shown on the bar.
    JMenuBar mb = new JMenuBar();
    for(i = 0; i < menu.length; i++){
      mb.add(menu[i]);
    }
    return mb;
  }


  /**
   * Builds one popup menu. A visibility check box is added for the menu bar and one for the
   * toolbar only when the matching Boolean is non-null, and each starts in the state given.
   * Settings, a separator and "Notiz einfügen" always follow. "Feld einfügen" is added last, only
   * when a form is loaded and offers the add-fields option. Both the bean and the listener are
   * required; null throws IllegalArgumentException.
   */
  public JPopupMenu getDefaultContextMenu(final JfpBean jfpBean,final ActionListener actionL,final Boolean isMenuBarVisible,final Boolean isToolbarVisible){
    if(null == jfpBean){throw new IllegalArgumentException("JfpContainerHelper::getDefaultContextMenu - JfpBean must not be null");}
    if(null == actionL){throw new IllegalArgumentException("JfpContainerHelper::getDefaultContextMenu - ActionListener must not be null");}

    final JfpForm ifield = jfpBean.getForm();

    JPopupMenu popup0 = null;
    JPopupMenu popup1 = null;
    JPopupMenu popup2 = null;

    if(null == popup0){
      popup0 = new JPopupMenu("Ansicht");
    }
    JMenuItem checkbox;

    // Passing null for either Boolean leaves that toggle out entirely instead of showing it
    // unchecked.
    if(null != isMenuBarVisible){
      checkbox = new JCheckBoxMenuItem("Menubalken sichtbar");
      checkbox.setSelected(isMenuBarVisible.booleanValue());
      popup0.add(checkbox);
      checkbox.addActionListener(actionL);
    }

    if(null != isToolbarVisible){
      checkbox = new JCheckBoxMenuItem("Werkzeugleiste sichtbar");
      checkbox.setSelected(isToolbarVisible.booleanValue());
      popup0.add(checkbox);
      checkbox.addActionListener(actionL);
    }

    JMenuItem einstellungen = new JMenuItem("Einstellungen");
    popup0.add(einstellungen);
    einstellungen.addActionListener(actionL);

    popup0.addSeparator();

    final JMenuItem memo = new JMenuItem("Notiz einf\u00fcgen");
    memo.addActionListener(actionL);
    popup0.add(memo);

    // This command, like "Notiz einfügen", is handled by actionPerformed after executeMenuCommand
    // returns false.
    if(null != ifield){if(ifield.hasAddFieldsOption()){

      if(null == popup0){
        popup0 = new JPopupMenu("Ansicht");
      }
      final JMenuItem addField2Form = new JMenuItem("Feld einf\u00fcgen");
      addField2Form.addActionListener(actionL);
      popup0.add(addField2Form);

    }}

    return popup0;
  }

  /**
   * Compares the command against fixed German labels with exact, case-sensitive equals and calls
   * the matching bean method. It returns true when a label matched, even if that branch did
   * nothing, and false for any other string so callers can try further commands. A null command
   * throws NullPointerException. Zoom presets map percentages to factors, for example "Zoom 75 %"
   * to 0.75.
   */
  static boolean executeMenuCommand(String actionCmd,JfpBean bean){

    // With a form already loaded, the open dialog is shown only if the form requests loading from
    // a file; otherwise nothing happens, but the command still counts as handled.
    if(actionCmd.equals("\u00d6ffnen")){
      JfpForm form = bean.getForm();
      if(null == form){
        bean.openFormFromDialog();
      }else{
        if(true == form.isLoadFromFileRequested()){
          bean.openFormFromDialog();
        }
      }
    }else
      if(actionCmd.equals("Speichern")){
        bean.formSave();
      }else
        if(actionCmd.equals("Speichern unter")){
          bean.formSaveAs();
        }else
          if(actionCmd.equals("Ausdrucken")){
            bean.formPrint();
          }else
            if(actionCmd.equals("Versenden")){
              bean.formSend();
            }else
              if(actionCmd.equals("In PDF umwandeln")){
                bean.formConvert2PdfAndShowInPdfReader();
              }else
                if(actionCmd.equals("Blankodrucken")){
                  bean.formPrintBlanko();
                }else
                  if(actionCmd.equals("Erneut laden")){
                    bean.formReload();
                  }else
                    if(actionCmd.equals("Profil laden")){
                      bean.parseProfileFromOpenDlg();
                    }else
                      if(actionCmd.equals("Erste")){
                        bean.formJump2Page(0);
                      }else
                        if(actionCmd.equals("Seite 1")){
                          bean.formJump2Page(1);
                        }else
                          if(actionCmd.equals("Seite 2")){
                            bean.formJump2Page(2);
                          }else
                            if(actionCmd.equals("Seite 3")){
                              bean.formJump2Page(3);
                            }else
                              if(actionCmd.equals("Seite 4")){
                                bean.formJump2Page(4);
                              }else
                                if(actionCmd.equals("Letzte")){
                                  // The fixed index 1000 is passed for the last page.
                                  bean.formJump2Page(1000);
                                }else
                                  if(actionCmd.equals("Zoom 50 %")){
                                    bean.setZoomFactor(0.5);
                                  }else
                                    if(actionCmd.equals("Zoom 75 %")){
                                      bean.setZoomFactor(0.75);
                                    }else
                                      if(actionCmd.equals("Zoom 100 %")){
                                        bean.setZoomFactor(1.0);
                                      }else
                                        if(actionCmd.equals("Zoom 125 %")){
                                          bean.setZoomFactor(1.25);
                                        }else
                                          if(actionCmd.equals("Zoom 150 %")){
                                            bean.setZoomFactor(1.5);
                                          }else
                                            if(actionCmd.equals("Zoomfaktor an Seitenbreite anpassen")){
                                              // Fit modes passed to formFitToPage: 1 fits the page
                                              // width, 2 the page height, and 0 both dimensions.
                                              bean.formFitToPage(1);
                                            }else
                                              if(actionCmd.equals("Zoomfaktor an Seitenh\u00f6he anpassen")){
                                                bean.formFitToPage(2);
                                              }else
                                                if(actionCmd.equals("Zoomfaktor an beide Seitendimensionen anpassen")){
                                                  bean.formFitToPage(0);
                                                }else
                                                  if(actionCmd.equals("Info")){
                                                    bean.showCopyrightInfo();
                                                  }else
                                                    if(actionCmd.equals("Dateianhang")){
                                                      bean.showAttachmentDialog();
                                                    }else
                                                      if(actionCmd.equals("Einstellungen")){
                                                        bean.showSettingsDialog();
                                                      }else
                                                        if(actionCmd.equals("Vergroessern")){
                                                          bean.formZoomIn();
                                                        }else
                                                          if(actionCmd.equals("Verkleinern")){
                                                            bean.formZoomOut();
                                                          }else
                                                            if(actionCmd.equals("Vorhergehende Seite")){
                                                              bean.formJump2PreviousPage();
                                                            }else
                                                              if(actionCmd.equals("Naechste Seite")){
                                                                bean.formJump2NextPage();
                                                              }else{
                                                                // Only reached when no label matched.
                                                                return false;
                                                              }
    return true;
  }

  /**
   * Entry point for the container's listener. Menu commands are tried first; then the two
   * insertion commands from the context menu are checked. Any other command is ignored without
   * error. Both arguments are required; null throws IllegalArgumentException.
   */
  public static void actionPerformed(final java.awt.event.ActionEvent e,final JfpBean bean){
    if(null == bean){throw new IllegalArgumentException("JfpContainerHelper::actionPerformed - JfpBean must not be null");}
    if(null == e){throw new IllegalArgumentException("JfpContainerHelper::actionPerformed - ActionEvent must not be null");}

    if(true == executeMenuCommand(e.getActionCommand(),bean)){
      return;
    }

    if(e.getActionCommand().equals("Feld einf\u00fcgen")){
      bean.formInsertTextarea();
    }
    if(e.getActionCommand().equals("Notiz einf\u00fcgen")){
      bean.formInsertMemo();
    }
  }

  /**
   * Creates a button whose action command is the action's name, so a click reaches
   * executeMenuCommand through the listener like the menu item for the same action. With an image
   * provider, "<name>.gif" becomes the normal icon and "<name>2.gif" the disabled icon; for "save"
   * these are save.gif and save2.gif. A missing provider or image leaves that icon unset. The
   * button is then handed to the action through setButton.
   */
  private JButton createToolbarButton(ToolbarItem action,String szFileName,String szTip,ActionListener actionListener,Color buttonColor,JfpBeanContainerDeliverImageFromEnvironment jfpBeanContainerDeliverImageFromEnvironmentImpl){
    final JButton b = new JButton();
    if(null != buttonColor){
      b.setBackground(buttonColor);
    }
    b.setActionCommand(action.name);
    b.setToolTipText(szTip);
    b.addActionListener(actionListener);
    Image image = null;
    if(null != jfpBeanContainerDeliverImageFromEnvironmentImpl){
      image = jfpBeanContainerDeliverImageFromEnvironmentImpl.getImageFromEnvironment(new StringBuffer().append(szFileName).append(".gif").toString());
      if(null != image){
        final ImageIcon icon = new ImageIcon(image);
        b.setIcon(icon);
      }
    }

    if(null != jfpBeanContainerDeliverImageFromEnvironmentImpl){
      image = jfpBeanContainerDeliverImageFromEnvironmentImpl.getImageFromEnvironment(new StringBuffer().append(szFileName).append("2.gif").toString());
      if(null != image){
        final ImageIcon iconDisabled = new ImageIcon(image);
        b.setDisabledIcon(iconDisabled);
      }
    }
    action.setButton(b);
    return b;
  }

  /**
   * Does nothing when the open button was never created.
   */
  public void defaultBehaviourgrabFocus(){
    if(null != loadButton){loadButton.grabFocus();}
  }

  /**
   * Without a form only the open button is enabled; with a form every created button is enabled.
   * Buttons that were never created are skipped.
   */
  void updateButtonStates(final JfpForm form){
    if(null == form){
      if(null != loadButton){loadButton.setEnabled(true);}
      if(null != saveButton){saveButton.setEnabled(false);}
      if(null != sendButton){sendButton.setEnabled(false);}
      if(null != printButton){printButton.setEnabled(false);}
      if(null != pdfButton){pdfButton.setEnabled(false);}
      if(null != profileLoadButton){profileLoadButton.setEnabled(false);}
      if(null != zoomOutButton){zoomOutButton.setEnabled(false);}
      if(null != zoomResetButton){zoomResetButton.setEnabled(false);}
      if(null != zoomInButton){zoomInButton.setEnabled(false);}
      if(null != lastPageButton){lastPageButton.setEnabled(false);}
      if(null != nextPageButton){nextPageButton.setEnabled(false);}
    } else{
      if(null != loadButton){loadButton.setEnabled(true);}
      if(null != saveButton){saveButton.setEnabled(true);}
      if(null != sendButton){sendButton.setEnabled(true);}
      if(null != printButton){printButton.setEnabled(true);}
      if(null != pdfButton){pdfButton.setEnabled(true);}
      if(null != profileLoadButton){profileLoadButton.setEnabled(true);}
      if(null != zoomOutButton){zoomOutButton.setEnabled(true);}
      if(null != zoomResetButton){zoomResetButton.setEnabled(true);}
      if(null != zoomInButton){zoomInButton.setEnabled(true);}
      if(null != lastPageButton){lastPageButton.setEnabled(true);}
      if(null != nextPageButton){nextPageButton.setEnabled(true);}
    }
  }

  /**
   * Builds the toolbar and stores each created button in its field, so a second call replaces the
   * buttons that updateButtonStates works on. Open, Save, Send, PDF and profile loading depend on
   * bean flags, while Print, the three zoom buttons and the two page buttons are always added. The
   * toolbar's initial visibility comes from the client parameter VIEW_TOOLBAR, which defaults to
   * true.
   */
  public JToolBar getDefaultToolbar(final JfpBean bean,final ActionListener actionListener,final JfpBeanContainerDeliverImageFromEnvironment jfpBeanContainerDeliverImageFromEnvironment,final Color buttonColor,final Border buttonBorder){
    if(null == bean){throw new IllegalArgumentException("JfpContainerHelper::actionPerformed - JfpBean must not be null");}

    // Four separate separators are created because a Swing component can belong to only one
    // container position at a time, so each gap in the toolbar needs its own instance.
    final JToolBar.Separator separator1 = new JToolBar.Separator(new Dimension(20,32));
    separator1.setOrientation(javax.swing.SwingConstants.VERTICAL);

    final JToolBar.Separator separator = new JToolBar.Separator(new Dimension(20,32));
    separator.setOrientation(javax.swing.SwingConstants.VERTICAL);
    final JToolBar.Separator separator3 = new JToolBar.Separator(new Dimension(20,32));
    separator3.setOrientation(javax.swing.SwingConstants.VERTICAL);
    final JToolBar.Separator separator4 = new JToolBar.Separator(new Dimension(20,32));
    separator4.setOrientation(javax.swing.SwingConstants.VERTICAL);
    final JToolBar toolBar = new JToolBar();

    if(false == bean.getAttribute(AttrBoolean.IS_SERVER_SIDE_STORAGE)){
      if(false == bean.getAttribute(AttrBoolean.NO_FILE_OPEN)){
        loadButton = createToolbarButton(JfpActions.actionOpen,"load",JfpActions.actionOpen.tooltip,actionListener,buttonColor,jfpBeanContainerDeliverImageFromEnvironment);
        toolBar.add(loadButton);
        toolBar.add(separator);
      }
    }
    if(false == bean.getAttribute(AttrBoolean.NO_FILE_SAVE)){
      // Only the tooltip depends on the storage mode; the action and images are the same in both
      // cases.
      final String szTip = bean.getAttribute(AttrBoolean.IS_SERVER_SIDE_STORAGE) ? "Formular serverseitig abspeichern":"Formular speichern";
      saveButton = createToolbarButton(JfpActions.actionSave,"save",szTip,actionListener,buttonColor,jfpBeanContainerDeliverImageFromEnvironment);
      toolBar.add(saveButton);
    }

    // Added without checking NO_FILE_PRINT, unlike the Print entry in the document menu.
    printButton = createToolbarButton(JfpActions.actionPrint,"print",JfpActions.actionPrint.tooltip,actionListener,buttonColor,jfpBeanContainerDeliverImageFromEnvironment);
    toolBar.add(printButton);

    if(false == bean.getAttribute(AttrBoolean.NO_FILE_SEND)){
      sendButton = createToolbarButton(JfpActions.actionSend,"send",JfpActions.actionSend.tooltip,actionListener,buttonColor,jfpBeanContainerDeliverImageFromEnvironment);
      toolBar.add(sendButton);
    }

    // The PDF button appears only when PDF saving is allowed, an image provider exists,
    // CUSTOM_ICONS is set and the provider returns a pdf.gif image. Without any of these the field
    // stays null.
    if(false == bean.getAttribute(AttrBoolean.NO_SAVE_AS_PDF)){
      if(null != jfpBeanContainerDeliverImageFromEnvironment){
        if(true == bean.getAttribute(AttrBoolean.CUSTOM_ICONS)){
          if(null != jfpBeanContainerDeliverImageFromEnvironment.getImageFromEnvironment("pdf.gif")){
            pdfButton = createToolbarButton(JfpActions.actionPdf,"pdf",JfpActions.actionPdf.tooltip,actionListener,buttonColor,jfpBeanContainerDeliverImageFromEnvironment);
            toolBar.add(pdfButton);
          }
        }
      }
    }

    toolBar.add(separator1);

    zoomOutButton = createToolbarButton(JfpActions.actionShrink,"zoomout","Ansicht verkleinern",actionListener,buttonColor,jfpBeanContainerDeliverImageFromEnvironment);
    toolBar.add(zoomOutButton);

    zoomResetButton = createToolbarButton(JfpActions.actionZoom100,"zoom100","Normalansicht",actionListener,buttonColor,jfpBeanContainerDeliverImageFromEnvironment);
    toolBar.add(zoomResetButton);

    zoomInButton = createToolbarButton(JfpActions.actionZoomIn,"zoomin","Ansicht vergroessern",actionListener,buttonColor,jfpBeanContainerDeliverImageFromEnvironment);
    toolBar.add(zoomInButton);

    toolBar.add(separator4);

    // Despite its field name, this button is bound to the previous-page action.
    lastPageButton = createToolbarButton(JfpActions.actionPrevPage,"lastpage","Zur vorhergehenden Seite",actionListener,buttonColor,jfpBeanContainerDeliverImageFromEnvironment);
    toolBar.add(lastPageButton);

    nextPageButton = createToolbarButton(JfpActions.actionNextPage,"nextpage","Zur n\u00e4chsten Seite.",actionListener,buttonColor,jfpBeanContainerDeliverImageFromEnvironment);
    toolBar.add(nextPageButton);

    toolBar.add(separator3);

    // Added only for a non-empty PROFILE attribute; a null attribute would throw
    // NullPointerException here.
    if(bean.getAttribute(AttrString.PROFILE).length() != 0){
      profileLoadButton = createToolbarButton(JfpActions.actionLoadProfile,"profileload","Profildaten importieren",actionListener,buttonColor,jfpBeanContainerDeliverImageFromEnvironment);
      toolBar.add(profileLoadButton);
    }
    if(null != buttonColor){
      toolBar.setBackground(buttonColor);
    }
    toolBar.setFloatable(false);
    toolBar.setBorder(buttonBorder);
    toolBar.setOrientation(JToolBar.HORIZONTAL);

    // Starts visible, and stays visible when reading VIEW_TOOLBAR throws a ValidationException,
    // which is only logged.
    boolean isToolbarVisible = true;
    try{
      isToolbarVisible = bean.getJfpParamsClientInterface().getClientParam("VIEW_TOOLBAR",true);
    }catch (ValidationException e){
      logger.error("ui_addToolbar: - caught an exception");
      logger.error(e.getMessage());
    }
    if(false == isToolbarVisible){
      toolBar.setVisible(false);
    }

    return toolBar;
  }

  /**
   * Both arguments are required and null throws NullPointerException. The value comes from the
   * native manager when one exists, otherwise from the key's own default. Unlike findExecutable,
   * the manager's isValid state is not checked before the call.
   */
  public static String getStringValue(String szDLLDirectory,boolean isJfpVWDirectForms,JfpContainerHelperString aKey){
    if(null == szDLLDirectory){throw new NullPointerException("szDLLDirectory must not be null;");}
    if(null == aKey){throw new NullPointerException("key must not be null;");}
    final JNIManager jniM = getJniManager(szDLLDirectory,isJfpVWDirectForms);
    if(null != jniM){
      return jniM.do_WIN32_JNI_GetStringValue(aKey);
    } else{
      return aKey.getDefaultValue();
    }
  }

  /**
   * Same contract as getStringValue, but it asks the native manager for the cached form of the
   * value.
   */
  public static String getStringValueCached(String szDLLDirectory,boolean isJfpVWDirectForms,JfpContainerHelperString aKey){
    if(null == szDLLDirectory){throw new NullPointerException("szDLLDirectory must not be null;");}
    if(null == aKey){throw new NullPointerException("key must not be null;");}
    final JNIManager jniM = getJniManager(szDLLDirectory,isJfpVWDirectForms);
    if(null != jniM){
      return jniM.do_WIN32_JNI_GetStringValueCached(aKey);
    } else{
      return aKey.getDefaultValue();
    }
  }

  /**
   * Integer counterpart of getStringValue: the native value when a manager exists, otherwise the
   * key's default.
   */
  public static int getIntValue(String szDLLDirectory,boolean isJfpVWDirectForms,JfpContainerHelperInt aKey){
    if(null == szDLLDirectory){throw new NullPointerException("szDLLDirectory must not be null;");}
    if(null == aKey){throw new NullPointerException("key must not be null;");}
    final JNIManager jniM = getJniManager(szDLLDirectory,isJfpVWDirectForms);
    if(null != jniM){
      return jniM.do_WIN32_JNI_GetIntValue(aKey);
    } else{
      return aKey.getDefaultValue();
    }
  }

  /**
   * Returns -1 when encoding fails or no native manager exists, otherwise the value the native call leaves in the function
   * object. The path is quoted on Windows and has its spaces encoded elsewhere.
   */
  public static int ShellExecPrint(String szDLLDirectory,boolean isJfpVWDirectForms,String szFilePath){
    int out = -1;
    String szShellExecParams = "";
    String szFN = "";
    // szShellExecParams stays empty, so the command is just the path. On Windows C:\a b.pdf
    // becomes "C:\a b.pdf" in quotes; elsewhere encodeSpaces handles the spaces instead.
    if(AppUtils.isWindows()){
      szFN = "\""+szFilePath+"\"";
    }else{
      szFN = Util.encodeSpaces(szFilePath);
    }
    try{
      // Encoding as ISO-8859-1 means any character outside Latin-1 is replaced by '?' in the bytes
      // sent to the native call, so such paths cannot reach the file.
      final String funcStr = szShellExecParams+szFN;
      // function id 2: print via shell execute
      final JfpContainerHelperExecFunc stringFunc = new JfpContainerHelperExecFunc(funcStr.getBytes("ISO-8859-1"),2);
      final JNIManager jniM = getJniManager(szDLLDirectory,isJfpVWDirectForms);
      if(null == jniM){return out;}
      jniM.do_WIN32_JNI_ExecFunc(stringFunc);
      out = stringFunc.getFuncIdAndRetVal();
    }catch(UnsupportedEncodingException exc){exc.printStackTrace();}
    return out;
  }

  /**
   * Returns false for an empty or missing application path or when no native manager exists. Otherwise it returns true once the
   * native call has run, even when it reports a non-zero result, which is only logged. Windows
   * example: "app.exe" "doc.pdf", with both parts quoted.
   */
  static boolean launchApplication(String szDLLDirectory,boolean isJfpVWDirectForms,String szPathOfApplication2Launch,String szPathOfDocument){
    // The application path must be non-null, or length() throws NullPointerException. It must also
    // exist on disk before anything is run. The document path is not checked and is only quoted or
    // space-encoded.
    if(szPathOfApplication2Launch.length() > 0){
      if(new File(szPathOfApplication2Launch).exists()){
        String szCmdString = "";
        if(AppUtils.isWindows()){
            szCmdString = "\""+szPathOfApplication2Launch+"\" \""+szPathOfDocument+"\"";
        }else{
            szCmdString = Util.encodeSpaces(szPathOfApplication2Launch)+" "+Util.encodeSpaces(szPathOfDocument);
        }
        try{
          // function id 1: launch an application
          final JfpContainerHelperExecFunc stringFunc = new JfpContainerHelperExecFunc(szCmdString.getBytes("ISO-8859-1"),1);
          final JNIManager jniM = getJniManager(szDLLDirectory,isJfpVWDirectForms);
          // A missing native manager is reported as failure, while a failed native call further
          // down is only logged.
          if(null == jniM){return false;}
          jniM.do_WIN32_JNI_ExecFunc(stringFunc);
          if(0 != stringFunc.getFuncIdAndRetVal()){
            logger.error(new StringBuffer().append("Ein SubProzess lie\u00df sich nicht starten: ").append(szCmdString).append(" retVal is: ").append(stringFunc.getFuncIdAndRetVal()).toString());
          } else{
            logger.debug(new StringBuffer().append(" Launching the application succeeded-. cmd was: ").append(szCmdString).toString());
          }
        }catch(UnsupportedEncodingException exc){exc.printStackTrace();return false;}
        // Reached after the native call whatever it returned.
        return true;
      } else{
        logger.debug(new StringBuffer().append(" The application specified: ").append(szPathOfApplication2Launch).append(" could not be found on the filesystem-.").toString());
      }
    }
    return false;
  }

  /**
   * Enables or disables the first action whose name matches constnameSt, ignoring case. It returns
   * true when one was found and false otherwise, leaving every action unchanged in that case.
   */
  public static boolean setUIState(final String constnameSt,final boolean set){
    for(int i = 0; i < JfpActions.actionList.length; i++){
      if(JfpActions.actionList[i].name.equalsIgnoreCase(constnameSt)){
        JfpActions.actionList[i].setEnabled(set);
        return true;
      }
    }
    return false;
  }

  /**
   * Runs a command through the same dispatch as the menus. Unlike actionPerformed it does not
   * handle "Feld einfügen" and "Notiz einfügen", which return false here.
   */
  public static boolean executeUICommand(final String command,final JfpBean jfpbean){
    return executeMenuCommand(command,jfpbean);
  }

}
