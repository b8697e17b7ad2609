package de.belterix.jfp;

import de.belterix.cirali.core.JfpCt;
import de.belterix.cirali.core.JfpFileSystem;
import de.belterix.cirali.core.JfpLogger;
import de.belterix.cirali.core.JfpStringList;
import de.belterix.commons.core.Ct;
import de.belterix.jfp.exception.JfpExceptionAccessDenied;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.jfp.interfaces.AttrString;
import de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromEnvironment;
import de.belterix.jfp.interfaces.JfpContainerHelperExecFunc;
import de.belterix.jfp.interfaces.JfpContainerHelperInt;
import de.belterix.jfp.interfaces.JfpContainerHelperString;
import de.belterix.jfp.interfaces.JfpLoggerInterface;
import de.belterix.jfp.interfaces.JfpParamsClientInterface;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jni.JNIManager;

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

/**
 * This class is meant to be used in conjunction with the JfpApplet or JfpStandalone classes.
 * It contains methods which are of similar use in the JfpApplet and the JfpStandalone class and therefore
 * are collected in this class.
 */
public class JfpContainerHelper 
{	
	static private JfpLoggerInterface logger = JfpLogger.getInstance (JfpContainerHelper.class.getName());
	
	/**
	 * These fields are set only by getDefaultToolbar, and only for buttons it actually adds. The
	 * others stay null or keep a button from an earlier call. That is why
	 * defaultBehaviourgrabFocus and defaultBehaviourformStateChanged check each one for null, and
	 * why they do nothing before a toolbar has been built.
	 */
	private JButton m_btnLoadForm;
	/** This button lets the user save the current form on the hard disk */
	private JButton m_btnSaveForm; 	
	private JButton m_btnSendForm;
	private JButton m_btnPrintForm;
	private JButton m_btnZoomOut;
	private JButton m_btnZoom100;
	private JButton m_btnZoomIn;
	private JButton m_btnLastPage;	
	private JButton m_btnNextPage;
	private JButton m_btnPdfForm;
	private JButton m_btnProfileLoad;
	
  private static JNIManager m_theJNIManager = null;
  private static JNIManager getJNIManager(String szDLLDirectory
                                         ,boolean bRefreshDll
                                         )
  {
    // The manager is created on the first call only. Once it exists, szDLLDirectory and
    // bRefreshDll of later calls are ignored. If creation throws, the field stays null, null is
    // returned and the next call tries again.
    if (null == m_theJNIManager)
    {    
      try
      {
        m_theJNIManager = JNIManager.createJNIManager(szDLLDirectory,bRefreshDll);
      }
      catch (IOException e)
      {
        e.printStackTrace();
        logger.error("JNIManager getJNIManager() failed.");
      }
    }
    return m_theJNIManager;
  }

	/** A helper function to get the local directory with write permission.
	 * It returns the client parameter LOCALDIR if that folder exists, otherwise strJFP_USER_HOME_DIR.
	 * */
	public static String defaultGetLocalDirWithWritePermission (String strJFP_USER_HOME_DIR, JfpParamsClientInterface aJfpParamsClientInterface )
		{
		// The home directory is the fallback; LOCALDIR replaces it only when that folder exists.
		// An access-denied error is treated like an unset LOCALDIR.
		String strLocalDir = strJFP_USER_HOME_DIR;

		String strLocalDirWithWritePermission = "";
		try
			{
			strLocalDirWithWritePermission = aJfpParamsClientInterface.getClientParam("LOCALDIR","");
			}
		catch (de.belterix.jfp.exception.JfpExceptionAccessDenied ex)
			{
			JfpContainerHelper.logger.error("getZoomScroller: - caught an exception");		
			JfpContainerHelper.logger.error(ex.getMessage());							
			strLocalDirWithWritePermission = "";
			}
		if (false == JfpFileSystem.bFolderExists(strLocalDirWithWritePermission))
			{
			JfpContainerHelper.logger.error("The LocalDirWithWritePermission specified in lokal settings: '"
			                              +strLocalDirWithWritePermission
			                              +"' does not exist-."
																	 );
			}
		else
			{
			strLocalDir = strLocalDirWithWritePermission;
			}
		JfpContainerHelper.logger.debug("defaultGetLocalDirWithWritePermission returns: "+strLocalDir);
		return strLocalDir;
		} //defaultGetLocalDirWithWritePermission()
	
	/** This method tries to determine a path on the users computer with which a PDF-document can be
	 * opened.
	 * @return a valid path for the user's preferred acrobat reader or an empty string.
	 */
	public static String getUserPreferredAcrobatReaderPath (de.belterix.jfp.interfaces.JfpParamsClientInterface paramsClientInterface)
		{
		String strPDF_PATH = "";
		
		try
			{
			// An access-denied error leaves the initial empty value. The caller therefore gets
			// either a path that passed bFileExists or an empty string.
			strPDF_PATH = paramsClientInterface.getClientParam("PDF_PATH","");
			if (false == JfpFileSystem.bFileExists (strPDF_PATH))
				{ // convert non-existing path to empty string - the expected result on invalid path.
				strPDF_PATH = "";
				} // if (false == JfpFileSystem.bFileExists (strPDF_PATH))
			}
		catch (de.belterix.jfp.exception.JfpExceptionAccessDenied ex)
			{
			logger.error("locateAcrobatReaderPath: - caught an exception");		
			logger.error(ex.getMessage());							
			}
		logger.debug("getUserPreferredAcrobatReaderPath returns: '"+strPDF_PATH+"'");
		return strPDF_PATH;
		} // 	public String getUserPreferredAcrobatReaderPath (de.belterix.jfp.interfaces.JfpParamsClientInterface paramsClientInterface)
	
	/** Placeholder for a lookup of the executable via java.awt.Desktop; currently always returns an empty string.
	 * @param strExt1 . . . first extension, frequently '%1'
	 * @param strExt2 . . . second extension, frequently the '.pdf', if the PDF reader shall be launched to open a file.
	 * @return an empty string.
	 */
	private static String findExecutableUsingAWTDesktop(String strExt1, String strExt2)
		{
		String strRetVal = "";
		return strRetVal;
		} // findExecutableUsingAWTDesktop()

	/** This method returns the path to executable for the extension <strExt1>.<strExt2>
	 * on the current win32 platform. It is used to determine which executable starts with the
	 * extension "pdf".
	 * <p>
	 * Note that this method returns the application associated by the operating system with the given document.
	 * <p>
	 * @param strExt1 first extension, frequently '%1'
	 * @param strExt2 second extension, frequently the '.pdf', if the PDF reader shall be launched to open a file.
	 * @return the path to the executable being found or an empty string.
	 */
	public static String findExecutable(String szDLLDirectory, boolean bRefreshDll,
	                                    String strExt1, String strExt2)
		{
		// The JNI lookup runs only when the first lookup yields no existing file and a valid
		// manager exists. Its result may be null, which is turned into an empty string below.
		String strRetVal = JfpContainerHelper.findExecutableUsingAWTDesktop(strExt1,strExt2);
		if (false == JfpFileSystem.bFileExists(strRetVal))
		{
		  JNIManager aJNIManager = JfpContainerHelper.getJNIManager(szDLLDirectory,bRefreshDll);
      if ((null != aJNIManager)
          && aJNIManager.isValid())
      {
        strRetVal = aJNIManager.do_WIN32_JNI_FindExecutable(strExt1,strExt2);
      }
		}
		if (null == strRetVal)
			{
			strRetVal = "";
			} // if (null == strRetVal)
		logger.debug("findExecutable returns: '"+strRetVal+"'");
		return strRetVal;
		} // findExecutable

	
	/** This method tries to find the path of the Acrobat Reader on the windows computer.
	 * This implementation uses JNI and a C++ DLL in order to achieve this task,
	 * and falls back to guessing the path.
	 * @param szDLLDirectory . . . the directory to be used to find the .DLL, if it is not found at the system path.
	 * @param bRefreshDll . . . if the .DLL should be refreshed.
	 * @return A valid path for a PDF reader or an empty string.
	 */
	public static String findAcrobatReaderPath(String szDLLDirectory, boolean bRefreshDll, boolean bIsApplet)
		{
  	// ".pdf" is passed for both extensions. When that yields no existing file, the candidate list
  	// of guessAcrobatReaderPath is tried.
  	String strPDF_PATH	= JfpContainerHelper.findExecutable(szDLLDirectory, bRefreshDll, ".pdf",".pdf");
		if (false == JfpFileSystem.bFileExists (strPDF_PATH))
			{
			strPDF_PATH = JfpContainerHelper.guessAcrobatReaderPath();
			} // if (false == JfpFileSystem.bFileExists (strPDF_PATH))
		logger.debug("findAcrobatReaderPath returns: '"+strPDF_PATH+"'");
		return strPDF_PATH;
		} // findAcrobatReaderPath
	
	/** This method tries to find the possible path of the Acrobat Reader on the windows computer
	 * based on educated guessing.
	 * @return The first existing candidate path or an empty string.
	 */
	 public static String guessAcrobatReaderPath()
		{
		/* The guessed possibilities are handles by the following algorithm: */
		String strPDF_PATH = "";
		de.belterix.cirali.core.JfpStringList strAcroPathList 	= new JfpStringList();
		// MAXVERSION caps the three Acrobat groups and the Reader 8 group at version 8. The Reader
		// 10 and 9 paths are added first, so they are checked before all older ones.
		int	MAXVERSION	= 8; /* Acrobat 8 */
		final char VON_LAUFWERK = 'C';
		final char BIS_LAUFWERK	= 'E';

		/* German Acrobat Reader file locations, beginning from the highest possible VERSION: */
		for (int Version = 10; Version >= 9; Version-- )
			{
			for (char Laufwerksbuchstabe = VON_LAUFWERK; Laufwerksbuchstabe <= BIS_LAUFWERK; Laufwerksbuchstabe++ )
				{
				strAcroPathList.add	(""+Laufwerksbuchstabe+":\\Programme\\Adobe\\Reader "+Version+".0\\Reader\\AcroRd32.exe");
				} // 	for (char Laufwerksbuchstabe = VON_LAUFWERK; Laufwerksbuchstabe <= BIS_LAUFWERK; Laufwerksbuchstabe++ )
			} // 	for (int Version = 10; Version >= 9; Version -- )
		
		/* German Acrobat Reader file locations of version 8: */
		for (int Version = MAXVERSION; Version >= 8; Version-- )
			{
			for (char Laufwerksbuchstabe = VON_LAUFWERK; Laufwerksbuchstabe <= BIS_LAUFWERK; Laufwerksbuchstabe++ )
				{
				strAcroPathList.add	(""+Laufwerksbuchstabe+":\\Programme\\Adobe\\Reader "+Version+".0\\Reader\\AcroRd32.exe");
				} // 	for (char Laufwerksbuchstabe = VON_LAUFWERK; Laufwerksbuchstabe <= BIS_LAUFWERK; Laufwerksbuchstabe++ )
			} // 	for (int Version = 8; Version >= 8; Version -- )
		
		/* beginning from the highest possible VERSION to the oldest we will support: */
		for (int Version = MAXVERSION; Version >= 4; Version-- )
			{
			for (char Laufwerksbuchstabe = VON_LAUFWERK; Laufwerksbuchstabe <= BIS_LAUFWERK; Laufwerksbuchstabe++ )
				{
				strAcroPathList.add(""+Laufwerksbuchstabe+":\\Programme\\Adobe\\Acrobat "+Version+".0\\Reader\\AcroRd32.exe");
				} // 	for (char Laufwerksbuchstabe = VON_LAUFWERK; Laufwerksbuchstabe <= BIS_LAUFWERK; Laufwerksbuchstabe++ )
			} // 	for (int Version = 8; Version >= 4; Version -- )
		
		/* beginning from the highest possible VERSION to the oldest we will support: */
		for (int Version = MAXVERSION; Version >= 4; Version-- )
			{
			for (char Laufwerksbuchstabe = VON_LAUFWERK; Laufwerksbuchstabe <= BIS_LAUFWERK; Laufwerksbuchstabe++ )
				{
				strAcroPathList.add	(""+Laufwerksbuchstabe+":\\Programme\\Adobe\\Acrobat "+Version+".0\\Acrobat\\Acrobat.exe");
				} // 	for (char Laufwerksbuchstabe = VON_LAUFWERK; Laufwerksbuchstabe <= BIS_LAUFWERK; Laufwerksbuchstabe++ )
			} // 	for (int Version = 8; Version >= 4; Version -- )
		
		/* beginning from the highest possible VERSION to the oldest we will support: */
		for (int Version = MAXVERSION; Version >= 4; Version-- )
			{
			for (char Laufwerksbuchstabe = VON_LAUFWERK; Laufwerksbuchstabe <= BIS_LAUFWERK; Laufwerksbuchstabe++ )
				{
				strAcroPathList.add	(""+Laufwerksbuchstabe+":\\Programme\\Adobe\\Acrobat Professional "+Version+"\\Acrobat\\Acrobat.exe");
				} // 	for (char Laufwerksbuchstabe = VON_LAUFWERK; Laufwerksbuchstabe <= BIS_LAUFWERK; Laufwerksbuchstabe++ )
			} // 	for (int Version = 8; Version >= 4; Version -- )
		
	  // Candidates are tried in the order they were added, and the first existing file wins.
	  // Setting i to the length ends the loop after that hit. With drives C to E (3 letters) the
	  // list holds 6 "Reader 10.0"/"Reader 9.0" paths, 3 "Reader 8.0" paths and 15 paths in each
	  // of the three Acrobat 8-to-4 groups, 54 in all.
	  for (int i = 0; i < strAcroPathList.length (); i++)
  		{
  		if (JfpFileSystem.bFileExists (strAcroPathList.get(i)))
  			{
  			strPDF_PATH = strAcroPathList.get(i);
  			i = strAcroPathList.length();
  			} // if (JfpFileSystem.bFileExists (strAcroPathList.get(i)))
  		} // for (int i = 0; i < strAcroPathList.length (); i++)
		logger.debug("guessAcrobatReaderPath returns: '"+strPDF_PATH+"'");
		return strPDF_PATH;
		} // guessAcrobatReaderPath()					
		 
	/** Init the attributes of the bean with values supplied by the arguments 'aJfpReadParams'.
	 * This object is mostly instantiated through parameter parsing by the JfpParamsServer.
	 * @param jfpBean the bean to be initialized
	 * @param aJfpReadParams the parameters
	 */
	public static void initBeanAttributes (JfpBean jfpBean, JfpParamsServer aJfpReadParams)
		{
		// Both arguments are checked before any attribute is copied, so a null argument leaves the
		// bean unchanged.
		if (null == jfpBean)
			{
			throw new IllegalArgumentException("JfpContainerHelper::initBeanAttributes - bean must not be null");
			} // 	if (null == bean)
		if (null == aJfpReadParams)
			{
			throw new IllegalArgumentException("JfpContainerHelper::initBeanAttributes - aJfpReadParams must not be null");
			} // if (null == aJfpReadParams)
		
	 	jfpBean.setMaxScrollUnitIncrement(aJfpReadParams.getMaxScrollUnitIncrement());
	 	jfpBean.setJetform(aJfpReadParams.isJetForm());
	 	jfpBean.setServerSideStorage(aJfpReadParams.isServerSideStorage());
	 	jfpBean.setDoServerSideHandshake(aJfpReadParams.isDoServerSideHandshake());
	 	jfpBean.setNoURLConnUserInteractionAllowed(aJfpReadParams.isNoURLConnUserInteractionAllowed());
	 	jfpBean.setWithoutInfoMenu(aJfpReadParams.isWithoutInfoMenu()); 
	 	jfpBean.setNoFileOpen(aJfpReadParams.isNoFileOpen());
	 	jfpBean.setNoFileSave(aJfpReadParams.isNoFileSave());
	 	jfpBean.setAttribute(AttrBoolean.NO_FILE_PRINT, aJfpReadParams.isNoFilePrint());
	 	jfpBean.setNoFileSend(aJfpReadParams.isNoFileSend());
	 	
	 	jfpBean.setNoSaveAsPDF(aJfpReadParams.isNoSaveAsPDF());
	 	jfpBean.setReadOnly(aJfpReadParams.isReadOnly());
	 	jfpBean.setFormVersionCheck(aJfpReadParams.isFormVersionCheck());
	 	jfpBean.setFormVersionCheckAutoUpdate(aJfpReadParams.isFormVersionCheck_AutoUpdate());
	 	jfpBean.setFormVersionCheck_DataMixIn(aJfpReadParams.isFormVersionCheck_DataMixIn());
	 	jfpBean.setFormVersionCheck_UserChecksContent(aJfpReadParams.isFormVersionCheck_UserChecksContent());
	 	jfpBean.setFormVersionCheck_AutoMixInData(aJfpReadParams.isFormVersionCheck_AutoMixInData());
	 	jfpBean.setInteractivePDF(aJfpReadParams.isInteractivePDF());
	 	jfpBean.setEjectAutoStart(aJfpReadParams.isEjectAutoStart());
	 	jfpBean.setTanPopup(aJfpReadParams.isTanPopup());
	 	jfpBean.setDebug(aJfpReadParams.isDebug());
	 	 jfpBean.setInfo(aJfpReadParams.isInfo());
	 	jfpBean.setClientMode(aJfpReadParams.isClientMode());
	 	jfpBean.setInfoTabbing(aJfpReadParams.isInfoTabbing());
	 	jfpBean.setNoMustfill(aJfpReadParams.isNoMustfill());
	 	jfpBean.setNoHelperButton(aJfpReadParams.isNoHelperButton());
	 	jfpBean.setDirectlyOverwritesLocalForms(aJfpReadParams.isDirectlyOverwritesLocalForms());
	 	jfpBean.setVeilLocalForms(aJfpReadParams.isVeilLocalForms());
		jfpBean.setDebugSoap(aJfpReadParams.isDebugSoap());
	 	jfpBean.setValiInit(aJfpReadParams.isValiInit());
	 	jfpBean.isCustomIcons(aJfpReadParams.isCustomIcons());	
	 	jfpBean.isReadAfterWrite(aJfpReadParams.isReadAfterWrite());
	 	jfpBean.setMustfillBeforePrint(aJfpReadParams.isMustfillBeforePrint());
	 	
	 	jfpBean.setJfpUserHomeDir(aJfpReadParams.getJFP_USER_HOME_DIR());
	 	jfpBean.setJfpTempDir(aJfpReadParams.getJAVA_IO_TEMPDIR());
	 	jfpBean.setJfpBaseDir(aJfpReadParams.get_JFP_BASE_DIR());
	 	jfpBean.setJfpCurrentDir(aJfpReadParams.get_CURRENT_DIR());
	 	jfpBean.setJfpDefaultCurrentDir(aJfpReadParams.get_JFP_DEFAULT_CURRENT_DIR());	 	
	 	
	 	 jfpBean.setProfile(aJfpReadParams.getProfile());
	 	jfpBean.setProfileDir(aJfpReadParams.getProfileDir());
	 	jfpBean.setProfileExt(aJfpReadParams.getProfileExt());
	 	  
	 	 jfpBean.setInitialForm(aJfpReadParams.getInitialForm());
	 	jfpBean.setFormnameFilter(aJfpReadParams.getFormnameFilter());
	 	jfpBean.setServerSideStorageURL(aJfpReadParams.getServerSideStorageURL());

	 	jfpBean.setDebugDIR(aJfpReadParams.getDebugDir());
	 	jfpBean.setOpenDlgDIR( aJfpReadParams.getOpenDlgDIR());
	 	
	 	/* NAVO uses a zoom factor of 90% */
	 	if (aJfpReadParams.isNavo())
	 		{
	 		jfpBean.setZoomFactor(0.9);
	 		} // 	if (aJfpReadParams.isNavo())
	 	else
	 		{
	 		jfpBean.setZoomFactor(1.0);
	 		} // else of 	if (aJfpReadParams.isNavo())
	  // Anti-aliasing is switched on for every bean, independent of the parameters.
	  jfpBean.setAntiAliasing(true);
		} // initBeanAttributes
	
	/** Puts the bean into the scroll pane and configures border, background and scrolling.
	 * @param jfpBean the bean to be shown
	 * @param scrollPane the scroll pane to host the bean
	 * @param backgroundColor2BeUsed the background color, or null to keep the current one
	 */
	public static void adaptBeanContext (JfpBean jfpBean, JScrollPane scrollPane, Color backgroundColor2BeUsed)
		{
		scrollPane.setViewportView(jfpBean);
		// A zero-width line border leaves no visible frame around the view.
		scrollPane.setBorder (BorderFactory.createLineBorder (Color.blue, 0));
		if (null != backgroundColor2BeUsed)
			{
			scrollPane.setBackground (backgroundColor2BeUsed);		
			scrollPane.getViewport().setBackground(backgroundColor2BeUsed);
			} // if (null != backgroundColor2BeUsed)
		// "EnableWindowBlit" is a Swing client property that asks the viewport for blit scrolling.
		scrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
		// The same 40-pixel step is used for unit and block increments, so paging moves no further
		// than an arrow click.
		final int delta = 40;
		scrollPane.getHorizontalScrollBar().setUnitIncrement(delta);
		scrollPane.getHorizontalScrollBar().setBlockIncrement(delta);
		scrollPane.getVerticalScrollBar().setUnitIncrement(delta);
		scrollPane.getVerticalScrollBar().setBlockIncrement(delta);
		// Mouse wheel events on the pane are also delivered to the bean.
		scrollPane.addMouseWheelListener(jfpBean);
		}

	/** Same as adaptBeanContext(jfpBean, scrollPane, Color.white).
	 * @param jfpBean the bean to be shown
	 * @param scrollPane the scroll pane to host the bean
	 */
	public static void adaptBeanContext (JfpBean jfpBean, JScrollPane scrollPane)
		{
		adaptBeanContext(jfpBean, scrollPane, Color.white);
		}

  /** This method performs all necessary cleanup regarding the JNI content
   * of the class. destructing the manager means, that the library may not
   * be referenced afterwards.
   */
  public static void destruct()
    {
    // The field is not reset here, so getJNIManager keeps returning this destructed instance. None
    // of the JNI helpers may be called afterwards.
    if (null != m_theJNIManager)
      {
      m_theJNIManager.destruct();
      }
    }
	/**  
	 * Builds the default menu bar.
	 * The functionality requirements requested by the Attributes of the
	 * JfpBean are taken into account. The code in this method defines, 
	 * which menuitems are shown. 
	 * 
	 * @param bean the form to act on
	 * @param listener Applet or Standalone 
	 */
	public JMenuBar getDefaultMenuBar (JfpBean bean, ActionListener listener)
		{
		if (null == bean)
			{
			throw new IllegalArgumentException("JfpContainerHelper::ui_getDefaultMenuBar - bean must not be null");
			} // 	if (null == bean)

		JfpForm form = bean.getForm();
		
		// Menu positions depend on which menus exist. With WORKFLOW.ATTACHMENTS the "Dateianhang"
		// menu takes index 1, and Ansicht, Seite and Info each move up by one; for example Info
		// goes from 3 to 4. Without the info menu MENUposInfo is still shifted but never used,
		// because info items are only added when that menu exists.
		final int MENUposDokument = 0;
		int MENUposAnsicht  = 1;
		int MENUposSeite    = 2;
		int MENUposInfo     = 3;
		int MENUposDateianhang  = -1;
		
		JMenu menus[];
		if (false == bean.getAttribute(AttrBoolean.WITHOUT_INFO_MENU) )
			{
			if ((null != form)
					  && form.getStringMapReadInterface().contains("WORKFLOW.ATTACHMENTS"))
					{
					menus = new JMenu[] {
									  new JMenu ("Dokument"), 
									  new JMenu ("Dateianhang"),
									  new JMenu ("Ansicht"), 
									  new JMenu ("Seite"), 
									  new JMenu ("Info")
									  };
					MENUposDateianhang = 1;
					MENUposAnsicht++;
					MENUposSeite++;
					MENUposInfo++;
					}
				else
					{
					menus = new JMenu [] {  
									  new JMenu ("Dokument"), 
									  new JMenu ("Ansicht"), 
									  new JMenu ("Seite"), 
									  new JMenu ("Info & Konfiguration")
									};
					}
			} // if (false == bean.getAttribute(AttrBoolean.WITHOUT_INFO_MENU) )
		else
			{
			if ((null != form)
					&& form.getStringMapReadInterface().contains("WORKFLOW.ATTACHMENTS"))
					{
					menus = new JMenu[] {
									new JMenu ("Dokument"), 
									new JMenu ("Dateianhang"), 
									new JMenu ("Ansicht"), 
									new JMenu ("Seite")
									};
					MENUposDateianhang = 1;
					MENUposAnsicht++;
					MENUposSeite++;
					MENUposInfo++;
					}
				else
					{
					menus = new JMenu [] {  
									new JMenu ("Dokument"), 
									new JMenu ("Ansicht"), 
									new JMenu ("Seite")
									};
					}
			} // if (false == bean.getAttribute(AttrBoolean.WITHOUT_INFO_MENU) ) ... else of

		/* ! In den folgenden ActionItem Arrays wird darueber befunden, welche Menuepunkte ueberhaupt
		 * angezeigt werden! */
		
		ActionItem items[] = new ActionItem [0];
		
		// Opening a local file is offered only when storage is not server-side and NO_FILE_OPEN is
		// off. The same rule decides the load button in getDefaultToolbar.
		if (false ==  bean.getAttribute(AttrBoolean.IS_SERVER_SIDE_STORAGE)
		    && false == bean.getAttribute(AttrBoolean.NO_FILE_OPEN))
			{
			ActionItem [] newItem = {DefinerLocal.FileOpenAct};
			items = ActionItem.addItemArrays(items, newItem);
			} // if (false == bean.getAttribute (AttrBoolean.IS_SERVER_SIDE_STORAGE) ...)
		
		if (false == bean.getAttribute(AttrBoolean.NO_FILE_SAVE))
			{
			ActionItem [] newItem = {DefinerLocal.FileSaveNewAct, DefinerLocal.FileSaveAsAct,
			                         null,
			                         };
			items = ActionItem.addItemArrays(items, newItem);
			} // if (false == bean.getAttribute(AttrBoolean.NO_FILE_SAVE))
		
		if (false == bean.getAttribute(AttrBoolean.NO_FILE_PRINT))
			{
			ActionItem [] newItem = {DefinerLocal.FilePrintAct};
			items = ActionItem.addItemArrays(items, newItem);
			} // if (false == bean.getAttribute (AttrBoolean.NO_FILE_PRINT))
		
		if (false == bean.getAttribute(AttrBoolean.NO_FILE_SEND))
			{
			ActionItem [] newItem = {DefinerLocal.FileSendAct};
			items = ActionItem.addItemArrays(items, newItem);
			} // if (false == bean.getAttribute(AttrBoolean.NO_FILE_SEND))
		
		if (false == bean.getAttribute(AttrBoolean.NO_SAVE_AS_PDF))
			{
			ActionItem [] newItem = {DefinerLocal.FilePrintPdfAct};
			items = ActionItem.addItemArrays(items, newItem);
			} // if (false == bean.getAttribute(AttrBoolean.NO_SAVE_AS_PDF))
		
		// Blank printing and reload are always added, whatever the attributes say.
		ActionItem [] OtherItems = {null,
		                            DefinerLocal.FilePrintBlankoAct,
		                            DefinerLocal.FileReloadAct};
		
		items = ActionItem.addItemArrays(items, OtherItems);
		
		ActionItem.addList2Menu(menus[MENUposDokument], items, listener);		
		
		ActionItem items1[] = {	      
												DefinerLocal.Zoom50Act,
												DefinerLocal.Zoom75Act,
												DefinerLocal.Zoom100Act,
												DefinerLocal.Zoom125Act,
												DefinerLocal.Zoom150Act,
												null,
												DefinerLocal.ZoomInAct,
												DefinerLocal.ZoomOutAct
												};
		
		ActionItem.addList2Menu(menus[MENUposAnsicht], items1, listener);
		
		/* a null entry becomes a separator */
		JMenuItem pageItems[] = {  
								new JMenuItem ("Erste")
								, new JMenuItem ("Seite 1")
								, new JMenuItem ("Seite 2")
								, new JMenuItem ("Seite 3")
								, new JMenuItem ("Seite 4")
								, new JMenuItem ("Letzte")								
								, null
								, new JMenuItem ("Naechste Seite")
								, new JMenuItem ("Vorhergehende Seite")
								};
		
		for (int i = 0; i < pageItems.length; i++)
			{
			if (null == pageItems[i])
				{
				menus[MENUposSeite].addSeparator();
				} // 	if (null == pageItems[i])
			else
				{
				menus[MENUposSeite].add(pageItems[i]);
				(pageItems[i]).addActionListener (listener);
				} // else of 	if (null == pageItems[i])
			} // for (int i = 0; i < pageItems.length; i++)
		
		if (false == bean.getAttribute(AttrBoolean.WITHOUT_INFO_MENU) )
			{
			JMenuItem infoItems[] = {
													new JMenuItem ("Info")
													, new JMenuItem ("Proxy-Konfiguration")
													};
			for (int i = 0; i < infoItems.length; i++)
				{
				menus[MENUposInfo].add(infoItems[i]);
				(infoItems[i]).addActionListener (listener);
				} // for (int i = 0; i < infoItems.length; i++)
			} // if (false == bean.getAttribute(AttrBoolean.WITHOUT_INFO_MENU) )
		
		// MENUposDateianhang stays -1 unless the attachments menu was created, so this block runs
		// only when that menu exists.
		if (-1 != MENUposDateianhang)
			{
			JMenuItem infoItems[] = {new JMenuItem ("Dateianhang")};
			for (int i = 0; i < infoItems.length; i++)
				{
				menus[MENUposDateianhang].add(infoItems[i]);
				(infoItems[i]).addActionListener (listener);
				} // for (int i = 0; i < infoItems.length; i++)
			} // if (-1 != MENUposDateianhang)
		
		JMenuBar mb = new JMenuBar();
		for (int i = 0; i < menus.length; i++)
			{
			mb.add(menus[i]);
			} // for (int i = 0; i < menus.length; i++)
		return mb;
		} // getDefaultMenuBar
	
	/** Initialize the popup menu with the view toggles, the settings and the insert items.
	 * @param jfpBean the bean to act on
	 */	
	public JPopupMenu getDefaultContextMenu(JfpBean jfpBean, ActionListener listener, Boolean bisMenubarVisible, Boolean bisToolbarVisible)
		{ 
		if (null == jfpBean)
			{
			throw new IllegalArgumentException("JfpContainerHelper::getDefaultContextMenu - JfpBean must not be null");
			} // if (null == bean)

		if (null == listener)
			{
			throw new IllegalArgumentException("JfpContainerHelper::getDefaultContextMenu - ActionListener must not be null");
			} // if (null == listener)
		
		JfpForm form = jfpBean.getForm();
		
		JMenuItem menuitem_Settings = null;
		JMenuItem menuitem_ToggleEditMode = null;
		JMenuItem menuitem_AddMemo = null;
		JPopupMenu popupRetVal 	= null;

	    // create popup menu
		if (null == popupRetVal)
			{
			popupRetVal 	= new JPopupMenu ("Ansicht");
			} // if (null == popupRetVal)

		// A null Boolean omits the checkbox; a non-null value sets its initial state.
		if (null != bisMenubarVisible)
			{
			JMenuItem menuitem_MenuBarVisible = new JCheckBoxMenuItem ("Menubalken sichtbar");
			menuitem_MenuBarVisible.setSelected(bisMenubarVisible);
			popupRetVal.add (menuitem_MenuBarVisible);
			menuitem_MenuBarVisible.addActionListener(listener);
			} // if (null != bisMenubarVisible)
		
		if (null != bisToolbarVisible)
			{
			JMenuItem menuitem_ToolBarVisible = new JCheckBoxMenuItem ("Werkzeugleiste sichtbar");
			menuitem_ToolBarVisible.setSelected(bisToolbarVisible);
			popupRetVal.add (menuitem_ToolBarVisible);
			menuitem_ToolBarVisible.addActionListener(listener);
			} // if (null != bisToolbarVisible)
		
		menuitem_Settings = new JMenuItem ("Einstellungen");
		popupRetVal.add (menuitem_Settings);		
		menuitem_Settings.addActionListener(listener);
		
		popupRetVal.addSeparator ();
		
		// This item and "Feld einfügen" are handled by actionPerformed, not by
		// executeUICommandInternal.
		menuitem_AddMemo = new JMenuItem ("Notiz einfügen");
		menuitem_AddMemo.addActionListener(listener);
		popupRetVal.add (menuitem_AddMemo);
		
		// A missing form counts as not customizable, so "Feld einfügen" is offered only for a
		// loaded, customizable form.
		boolean bEditingAllowed     = (null == form) ? false : form.bIsFormCustomizable();

		if (bEditingAllowed)
			{
			menuitem_ToggleEditMode = new JMenuItem ("Feld einfügen");	
			menuitem_ToggleEditMode.addActionListener(listener);
			popupRetVal.add (menuitem_ToggleEditMode);
			} // if (bEditingAllowed)
		return popupRetVal;
		} // getDefaultContextMenu()

	/** This method checks, if the given command is an UI command. If it is an UI command, the command is
	 * executed to the bean, and it is returned true. Otherwise, it is returned false without any
	 * further action being taken by this method.
	 * @param command the command to be checked.
	 * @param jfpBean the bean to act on
	 * @return true if the command was an UI command.
	 */
	static boolean executeUICommandInternal(String command, JfpBean jfpBean)
		{
		// Commands are compared by exact, case-sensitive text. A JMenuItem without an explicit
		// action command reports its label, so the labels built in getDefaultMenuBar and
		// getDefaultContextMenu must match these strings letter for letter. Toolbar buttons send
		// action.strWindowText instead.
		if (command.equals("Öffnen"))
			{
			JfpForm form = jfpBean.getForm();
			// Without a form the open dialog is shown directly; with a form, the form's
			// formLoadFromFileRequest must agree first. An empty filename from the dialog loads
			// nothing, yet the command still counts as handled.
			if (null == form)
			  { // cannot ask the form if it wants to be reloaded
			    String filename = jfpBean.formLoadFromOpenDlg();
			    if (filename.length() > 0 )
			      {
			      jfpBean.formLoadFromFile(filename);
			      }
			}
			else
			if (true == form.formLoadFromFileRequest())
				{
				String filename = jfpBean.formLoadFromOpenDlg();
				if (filename.length() > 0 )
					{
					jfpBean.formLoadFromFile(filename);
					}
				}
			return true;
			}
		else if (command.equals("Speichern"))
			{
			jfpBean.formSave();
			return true;
			}
		else if (command.equals("Speichern unter"))
			{
			jfpBean.formSaveAs();
			return true;
			}
		else if (command.equals("Ausdrucken"))
			{
			jfpBean.formPrint();
			return true;
			}
		else if (command.equals("Versenden"))
			{				
			jfpBean.formSend();
			return true;
			}
		else if (command.equals("In PDF umwandeln"))
			{
			jfpBean.formConvert2PdfAndShowInPdfReader();
			return true;
			}
		else if (command.equals("Blankodrucken"))
			{
			jfpBean.formPrintBlanko();
			return true;
			}	
		else if (command.equals("Erneut laden"))
			{
			jfpBean.formReload();
			return true;
			}
		else if (command.equals("Profil laden"))
			{
			jfpBean.parseProfileFromOpenDlg();
			return true;
			}
		else if (command.equals("Erste"))
			{
			jfpBean.formJump2Page(0);
			return true;
			}
		else if (command.equals("Seite 1"))
			{
			jfpBean.formJump2Page(1);
			return true;
			}
		else if (command.equals("Seite 2"))
			{
			jfpBean.formJump2Page(2);
			return true;
			}
		else if (command.equals("Seite 3"))
			{
			jfpBean.formJump2Page(3);
			return true;
			}
		else if (command.equals("Seite 4"))
			{
			jfpBean.formJump2Page(4);
			return true;
			}
		else if (command.equals("Letzte"))
			{
			jfpBean.formJump2Page(1000);
			return true;
			}	
		else if (command.equals("Zoom 50 %"))
			{
			jfpBean.setZoomFactor(0.5);
			return true;
			}
		else if (command.equals("Zoom 75 %"))
			{
			jfpBean.setZoomFactor(0.75);
			return true;
			}
		else if (command.equals("Zoom 100 %"))
			{
			jfpBean.setZoomFactor(1.0);
			return true;
			}
		else if (command.equals("Zoom 125 %"))
			{
			jfpBean.setZoomFactor(1.25);
			return true;
			}
		else if (command.equals("Zoom 150 %"))
			{
			jfpBean.setZoomFactor(1.5);
			return true;
			}
		else if (command.equals("Zoomfaktor an Seitenbreite anpassen"))
			{
			// The argument selects the fit mode, matching the command texts: 1 for page width, 2
			// for page height, 0 for both.
			jfpBean.formFitToPage(1);
			return true;
			}
		else if (command.equals("Zoomfaktor an Seitenhöhe anpassen"))
			{
			jfpBean.formFitToPage(2);
			return true;
			}
		else if (command.equals("Zoomfaktor an beide Seitendimensionen anpassen"))
			{
			jfpBean.formFitToPage(0);
			return true;
			}
		else if (command.equals("Info"))
			{
			jfpBean.showCopyrightInfo();
			return true;
			}
		else if (command.equals("Proxy-Konfiguration"))
			{
			jfpBean.showProxyConfig();
			return true;
			}
		else if (command.equals("Dateianhang"))
			{
			jfpBean.showDateiAnhangDlg();
			return true;
			}
		else if(command.startsWith("DateianhangC_"))
			{
			/* DateianhangC is a subset of menu items, which will be found only on the attachment menu branch.
			 * The text following the "DateianhangC_" String identifies the menu selected.
			 */
			jfpBean.showDateiAnhangDlgC(command);
			return true;
			}
		else if (command.equals("Einstellungen"))
			{
			jfpBean.changeSettings();
			return true;
			}
		else if (command.equals("Vergroessern"))
			{
			jfpBean.formZoomIn();
			return true;
			}
		else if (command.equals("Verkleinern"))
			{
			jfpBean.formZoomOut();
			return true;
			}
		else if (command.equals("Vorhergehende Seite"))
			{
			jfpBean.formJump2PreviousPage();
			return true;
			}
		else if (command.equals("Naechste Seite"))
			{
			jfpBean.formJump2NextPage();
			return true;
			}
		return false;
		}
	
	/** Here we must know about, which command gets sent by the UI to the
	 * JfpBean in order to perform certain tasks.
	 * @param e The ActionEvent being triggered by a JButton or JMenuItem or OnTheFlyButton....
	 * @param jfpBean The bean to act upon
	 */
	public static void actionPerformed (ActionEvent e, JfpBean jfpBean)
		{
		if (null == jfpBean)
			{
			throw new IllegalArgumentException("JfpContainerHelper::actionPerformed - JfpBean must not be null");
			} 
		
		if (null == e)
			{
			throw new IllegalArgumentException("JfpContainerHelper::actionPerformed - ActionEvent must not be null");
			} 
		   
		if (true == JfpContainerHelper.executeUICommandInternal(e.getActionCommand(), jfpBean))
		   {
		    return;
		   }

		// These two commands are handled only here, after executeUICommandInternal reports false.
		// executeUICommand alone therefore never inserts a field or a memo.
		if (e.getActionCommand().equals("Feld einfügen"))
			{
			jfpBean.formInsertTextarea();
			}
    
		if (e.getActionCommand().equals("Notiz einfügen"))
			{
			jfpBean.formInsertMemo();
			}
		} // actionPerformed() 
	
	/** construct a button of the tool bar
	 * @param action the action item whose window text becomes the action command
	 * @param strImage the base name of the images; "2" is appended for the 
	 * disabled button
	 * @param strHelp a text describing the purpose of the button
	 * @param listener the object responsible for performing the action 
	 * - for example the Applet class or the ApplicationFrame class 
	 * - in either case, the method for intercepting ActionEvents
	 * has been actionPerformed(aActionEventEvent)
	 * @return the new JButton constructed with the options given
	 */
	private JButton createButton(ActionItem action, String strImage, String strHelp, ActionListener listener, Color tbBgC, de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromEnvironment imager)
		{
		JButton aButton = new JButton ();
		if (null != tbBgC)
			{
			aButton.setBackground(tbBgC);
			}
		// The button sends the action's window text as its command, so toolbar clicks reach the
		// same executeUICommandInternal branches as the matching menu items.
		aButton.setActionCommand (action.strWindowText);
		aButton.setToolTipText (strHelp);
		aButton.addActionListener (listener);
		Image enabledImage = null;
		if (null != imager)
			{
			// Images are looked up as strImage+".gif" for the enabled icon and strImage+"2.gif"
			// for the disabled one, e.g. "zoomin.gif" and "zoomin2.gif". A missing image leaves
			// that icon unset, and a null imager gives a button without icons.
			enabledImage = imager.getImageFromEnvironment(strImage+".gif");
			
			if (null != enabledImage)
				{
				ImageIcon enabledIcon = new ImageIcon (enabledImage);
				aButton.setIcon (enabledIcon);
				}
		
			Image disabledImage = null;
			if (null != (disabledImage = imager.getImageFromEnvironment(strImage+"2.gif")))
				{
				aButton.setDisabledIcon (new ImageIcon (disabledImage));
				} 
			}
		action.addEnableStateListener(aButton);
		return aButton;
		} // createButton
	
	/** Call this method after the initiation to set the behaviour to a default behaviour regarding the focus
	 * This will give the focus to the 'load' button. This method shall not be used by applets, which are used as an
	 * internal control by the browser.   
	 */
	public void defaultBehaviourgrabFocus()
		{
		// Does nothing until getDefaultToolbar has created the load button, which it skips for
		// server-side storage or NO_FILE_OPEN.
		if (null != m_btnLoadForm)
		  {
      m_btnLoadForm.grabFocus();
		  }
		} // defaultBehaviourgrabFocus()
	
	/** Enables or disables the toolbar buttons depending on whether a form is loaded.
	 * @param form The current form, or null if none is loaded.
	 */
	void defaultBehaviourformStateChanged(JfpForm form)
		{			
		// Without a form only the load button stays enabled. With a form every existing button is
		// enabled, including the profile button.
		if (null == form)
			{
			if (null != m_btnLoadForm )
			  {
        m_btnLoadForm.setEnabled(true);
        }
			if (null != m_btnSaveForm  )
			{
        m_btnSaveForm.setEnabled(false);
			}
			if (null != m_btnSendForm  )
			  {
        m_btnSendForm.setEnabled(false);  
			  }
			if (null != m_btnPrintForm )
			  {
        m_btnPrintForm.setEnabled(false);
			  }
			if (null != m_btnPdfForm  )
			  {
        m_btnPdfForm.setEnabled(false);
			  }
			if (null != m_btnProfileLoad  )
			  {
        m_btnProfileLoad.setEnabled(false);
			  }
			if (null != m_btnZoomOut  )
			  {
        m_btnZoomOut.setEnabled(false);
			  }
			if (null != m_btnZoom100  )
			  {
        m_btnZoom100.setEnabled(false);
			  }
			if (null != m_btnZoomIn  )
			  {
        m_btnZoomIn.setEnabled(false);
			  }
			if (null != m_btnLastPage  )
			  {
        m_btnLastPage.setEnabled(false);
			  }
			if (null != m_btnNextPage  )
			  {
        m_btnNextPage.setEnabled(false);
			  }
			} // if (null == form)
		else
			{
			if (null != m_btnLoadForm  )
			  {
        m_btnLoadForm.setEnabled(true);
			  }
			if (null != m_btnSaveForm  )
			  {
        m_btnSaveForm.setEnabled(true);
			  }
			if (null != m_btnSendForm  )
			  {
        m_btnSendForm.setEnabled(true);
			  }
			if (null != m_btnPrintForm  )
			  {
        m_btnPrintForm.setEnabled(true);
			  }
			if (null != m_btnPdfForm  )
			  {
        m_btnPdfForm.setEnabled(true);
			  }
			if (null != m_btnProfileLoad  )
			  {
        m_btnProfileLoad.setEnabled(true);
			  }
			if (null != m_btnZoomOut  )
			  {
        m_btnZoomOut.setEnabled(true);
			  }
			if (null != m_btnZoom100  )
			  {
        m_btnZoom100.setEnabled(true);
			  }
			if (null != m_btnZoomIn  )
			{
        m_btnZoomIn.setEnabled(true);
			} 
			if (null != m_btnLastPage  )
			  {
        m_btnLastPage.setEnabled(true);
			  }
			if (null != m_btnNextPage  )
			  {
        m_btnNextPage.setEnabled(true);
			  }
			} // else of if (null == form)
		} // defaultBehaviourformStateChanged()
	
	/**  
	 * Builds the default toolbar.
	 * The functionality requirements requested by the Attributes of the
	 * JfpBean are taken into account. The code in this method defines, 
	 * which buttons are shown. 
	 * 
	 * @param jfpBean the bean, where we hang the toolbar onto
	 * @param listener Applet or Standalone, who reacts on the toolbar button actions.
	 * @param imager . . . delivers the images for the toolbar buttons
	 * @param tbBgC the toolbar background color to be used
   @param bToolbarBorder the border to be used for the toobar
	 */
	public JToolBar getDefaultToolbar(JfpBean jfpBean, ActionListener listener, JfpBeanContainerDeliverImageFromEnvironment imager, Color tbBgC, Border bToolbarBorder)
		{		
		if (null == jfpBean)
			{
			throw new IllegalArgumentException("JfpContainerHelper::actionPerformed - JfpBean must not be null");
			} // 	if (null == jfpBean)
	
		/* addSeparator() does not work properly. It just does an add(..).
  	 * A custom Component can be added simply. in our case it is an JToolBar.Separator */ 		
		JToolBar.Separator separatorAfterOpen = new JToolBar.Separator(new Dimension(20, 32));
		// Each separator is a fixed 20x32 component turned vertical so it divides the horizontal
		// buttons. A Swing component can have only one parent, so every gap needs its own
		// instance.
		separatorAfterOpen.setOrientation(JToolBar.VERTICAL);
		
		JToolBar.Separator separatorBeforeZoom = new JToolBar.Separator(new Dimension(20, 32));
		separatorBeforeZoom.setOrientation(JToolBar.VERTICAL);
		
		JToolBar.Separator separatorBeforePage = new JToolBar.Separator(new Dimension(20, 32));
		separatorBeforePage.setOrientation(JToolBar.VERTICAL);
		
		JToolBar.Separator separatorBeforeProfile = new JToolBar.Separator(new Dimension(20, 32));
		separatorBeforeProfile.setOrientation(JToolBar.VERTICAL);
		
		JToolBar jToolBar = new JToolBar ();
		
		if (false == jfpBean.getAttribute(AttrBoolean.IS_SERVER_SIDE_STORAGE)
		    && false == jfpBean.getAttribute(AttrBoolean.NO_FILE_OPEN))
			{
			jToolBar.add(m_btnLoadForm = createButton(DefinerLocal.FileOpenAct, "load"
			    ,DefinerLocal.FileOpenAct.strHelp
			    ,listener,tbBgC,imager));
			jToolBar.add(separatorAfterOpen);
			} // if (false == jfpBean.getAttribute (AttrBoolean.IS_SERVER_SIDE_STORAGE) ...)
		
		if (false == jfpBean.getAttribute(AttrBoolean.NO_FILE_SAVE))
			{
			// Only the tooltip reflects server-side storage; the command stays FileSaveNewAct's
			// window text in both cases.
			jToolBar.add(m_btnSaveForm = createButton  (DefinerLocal.FileSaveNewAct
													  ,"save"
													  ,
													  jfpBean.getAttribute(AttrBoolean.IS_SERVER_SIDE_STORAGE)?
													  "Formular serverseitig abspeichern":"Formular speichern"
													  ,listener,tbBgC,imager));
			} // if (false == jfpBean.getAttribute(AttrBoolean.NO_FILE_SAVE))
			
		// Unlike the menu, the print button is added regardless of NO_FILE_PRINT.
		jToolBar.add(m_btnPrintForm = createButton(DefinerLocal.FilePrintAct, "print",
		    DefinerLocal.FilePrintAct.strHelp,
			        listener,tbBgC,imager));
		
		if (false == jfpBean.getAttribute(AttrBoolean.NO_FILE_SEND))
			{
			jToolBar.add(m_btnSendForm = createButton(DefinerLocal.FileSendAct,
			    "send",DefinerLocal.FileSendAct.strHelp,
			    listener,tbBgC,imager));
			} // if (false == jfpBean.getAttribute(AttrBoolean.NO_FILE_SEND))
		
		if (false == jfpBean.getAttribute(AttrBoolean.NO_SAVE_AS_PDF))
			{		
			// The imager is dereferenced here, so it must not be null while NO_SAVE_AS_PDF is off.
			// The PDF button is added only if "pdf.gif" is available; otherwise m_btnPdfForm is
			// not set.
			Image enabledImage = imager.getImageFromEnvironment("pdf.gif");
			if (null != enabledImage)
				{
				jToolBar.add(m_btnPdfForm = createButton( DefinerLocal.FilePrintPdfAct,
				    "pdf",DefinerLocal.FilePrintPdfAct.strHelp, 
						listener,tbBgC,
						imager));
				} // if (null != enabledImage)
			} // if (false == jfpBean.getAttribute(AttrBoolean.NO_SAVE_AS_PDF))
		
		jToolBar.add(separatorBeforeZoom);
		
		jToolBar.add(m_btnZoomOut = createButton (DefinerLocal.ZoomOutAct, "zoomout", "Ansicht verkleinern"
		                 ,
		                 listener,tbBgC,imager));
		jToolBar.add(m_btnZoom100 = createButton (DefinerLocal.Zoom100Act, "zoom100", "Normalansicht"
		                 ,
		                 listener,tbBgC,imager));
		jToolBar.add(m_btnZoomIn = createButton (DefinerLocal.ZoomInAct, "zoomin", "Ansicht vergroessern"
		                 ,
		                 listener,tbBgC,imager));
		
		jToolBar.add(separatorBeforePage);
		jToolBar.add(m_btnLastPage = createButton (DefinerLocal.PreviousPageAct, "lastpage", "Zur vorhergehenden Seite"
		                  ,
		                  listener,tbBgC,imager));
		jToolBar.add(m_btnNextPage = createButton (DefinerLocal.NextPageAct, "nextpage", "Zur nächsten Seite."
		                          ,listener,tbBgC,
		                          imager));
		jToolBar.add(separatorBeforeProfile);
		/* the profile button is only shown for a profile other than the default one in the user's home */
		if (jfpBean.getAttribute (AttrString.PROFILE).length () != 0
		    && (!jfpBean.getAttribute (AttrString.PROFILE)
								.equalsIgnoreCase(JfpCt.makePlattformConform(JfpCt.addSlashAtEndIfNeeded(System.getProperty ("user.home")))+"CIRALI.PROFIL.XML"))
				)
				{
				jToolBar.add	(m_btnProfileLoad = createButton (DefinerLocal.ProfileLoadAct
				       ,"profileload"
							 ,"Profildaten importieren"
							 ,
							 listener,tbBgC,imager));
				} /* profile != null */
		
		if (null != tbBgC)
			{
			jToolBar.setBackground(tbBgC);
			} // 	if (null != tbBgC)
		
		jToolBar.setFloatable(false);
		jToolBar.setBorder(bToolbarBorder);
		
		jToolBar.setOrientation(JToolBar.HORIZONTAL);
	
		boolean bShowToolbar = true;
		try
			{	
			// VIEW_TOOLBAR defaults to true, and an access-denied error also leaves the toolbar
			// visible. The toolbar is fully built and returned even when hidden, so the button
			// fields are set either way.
			bShowToolbar = jfpBean.getJfpParamsClientInterface().getClientParam("VIEW_TOOLBAR", true);		
			}
		catch (de.belterix.jfp.exception.JfpExceptionAccessDenied ex)
			{
			logger.error("ui_addToolbar: - caught an exception");		
			logger.error(ex.getMessage());							
			bShowToolbar = true;
			}
		
		if (false == bShowToolbar)
			{
			jToolBar.setVisible(false);
			} // if (false == bShowToolbar)
    return jToolBar;
		}// getDefaultToolbar

  /**
   * Reads the value through the JNI manager, or returns the key's default when no manager could be
   * created. szDLLDirectory is required even when the manager already exists.
   */
  public static String getStringValue(String szDLLDirectory, boolean bRefreshDll, JfpContainerHelperString key) 
  {
    if (null == szDLLDirectory)
    {
      throw new NullPointerException("szDLLDirectory must not be null;");    
    }
    if (null == key)
    {
      throw new NullPointerException("key must not be null;");    
    }
    JNIManager jni = getJNIManager(szDLLDirectory,bRefreshDll);
    if (null != jni)
		  return jni.do_WIN32_JNI_GetStringValue(key);
		else
		  return key.getDefaultValue();
  }

  /**
   * Same contract as getStringValue, but asks the manager for its cached value.
   */
  public static String getStringValueCached(String szDLLDirectory, boolean bRefreshDll, JfpContainerHelperString key) 
  {
    if (null == szDLLDirectory)
    {
      throw new NullPointerException("szDLLDirectory must not be null;");    
    }
    if (null == key)
    {
      throw new NullPointerException("key must not be null;");    
    }
    JNIManager jni = getJNIManager(szDLLDirectory,bRefreshDll);
    if (null != jni )
		  return jni.do_WIN32_JNI_GetStringValueCached(key);
    else
      return key.getDefaultValue();
  } // getStringValueCached

  /**
   * Same contract as getStringValue for integer keys; the key's default applies when no manager
   * exists.
   */
  public static int getIntValue(String szDLLDirectory, boolean bRefreshDll, JfpContainerHelperInt key)
  {
    if (null == szDLLDirectory)
    {
      throw new NullPointerException("szDLLDirectory must not be null;");    
    }
    if (null == key)
    {
      throw new NullPointerException("key must not be null;");    
    }
    JNIManager jni = getJNIManager(szDLLDirectory,bRefreshDll);
    if (null != jni )
		  return jni.do_WIN32_JNI_GetIntValue(key);
    else
      return key.getDefaultValue();
  } // getIntValue

  public static int ShellExecPrint(String szDLLDirectory, boolean bRefreshDll, String strDocument)
  {
    int retVal = -1;
    String cmd = "";
    if (Ct.isRunningOnWin32Platform())
    {
      // On Win32 the whole path is wrapped in double quotes so a path with spaces stays one
      // argument. Elsewhere it goes through JfpCt.withEncodedSpaces instead.
      cmd = "\""+strDocument+"\"";    
    }
    else
    {
      cmd = JfpCt.withEncodedSpaces(strDocument);    
    }
    try
    {
      // The command is passed as ISO-8859-1 bytes; String.getBytes replaces characters outside
      // that charset with '?'. The result is read back from the same param object after the native
      // call. An encoding failure or a missing native manager gives -1.
      JfpContainerHelperExecFunc param = new JfpContainerHelperExecFunc(cmd.getBytes("ISO-8859-1"),2);
      JNIManager jni = getJNIManager(szDLLDirectory,bRefreshDll);
      if (null == jni) return -1;
      jni.do_WIN32_JNI_ExecFunc(param);
      retVal = param.getFuncIdAndRetVal();
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
      retVal = -1;
    }
    return retVal;
  }
/**
   * This method invokes an external program to open a PDF or DOC or any other file.
   * @param strApplicationPath . . . the absolte path to the application to be launched
   * @param strDocument . . . the document to be opened by this application
   * @return true if the application exists and its launch was requested
   */
static boolean launchApp(String szDLLDirectory, boolean bRefreshDll, String strApplicationPath, String strDocument)
	{
	// An empty path, or one not found on the file system, returns false without calling native
	// code.
	if (strApplicationPath.length () > 0)
		{
		File aFile = new File(strApplicationPath);
		if (aFile.exists ())
			{				
			String cmd = "";
			if (Ct.isRunningOnWin32Platform())
				{
				// On Win32 application and document are quoted separately, e.g. "C:\A B\x.exe"
				// "C:\d e.pdf", so each path stays one argument.
				cmd = "\""+strApplicationPath+"\" \""+strDocument+"\"";				
				}
			else
				{
				cmd = JfpCt.withEncodedSpaces(strApplicationPath)+" "+JfpCt.withEncodedSpaces(strDocument);				
				}
			try
			  {
        JfpContainerHelperExecFunc param = new JfpContainerHelperExecFunc(cmd.getBytes("ISO-8859-1"),1);
        JNIManager jni = getJNIManager(szDLLDirectory,bRefreshDll);
        if (null == jni) return false;
        jni.do_WIN32_JNI_ExecFunc(param);
        // A nonzero native return value is only logged, and true is still returned. True therefore
        // means the launch was requested, not that the program started.
        if (0 != param.getFuncIdAndRetVal())
	         {		 
	         logger.error("Ein SubProzess ließ sich nicht starten: "+cmd+" retVal is: "+param.getFuncIdAndRetVal());		 
	         }
        else
       	  {
          logger.debug(" Launching the application succeeded-. cmd was: "+cmd);
       	  } // 	if (0 != param.getFuncIdAndRetVal())
         return true;				     
			  }
		    catch (UnsupportedEncodingException e)
		    {
		      e.printStackTrace();
	        return false;				      
		    }
			} // 	if (aFile.exists ())
		else
			{
			logger.debug(" The application specified: "+strApplicationPath+" could not be found on the filesystem-.");				
			} // else
	  } // if (strApplicationPath.length ())
	return false;				
	}
	  
	/**
	 * Sets the enabled state of the known action whose window text matches UIComponent2BeControlled.
	 * @return true if a matching action was found
	 */	
	public static boolean setUIState (String UIComponent2BeControlled, boolean bNewState)
		{
		for (int i=0; i<DefinerLocal.knownActions.length; i++)
		  {
      // Matching ignores case and stops at the first known action with that window text. False
      // means no action was changed.
      if (DefinerLocal.knownActions[i].strWindowText.equalsIgnoreCase(UIComponent2BeControlled))
        {
		    DefinerLocal.knownActions[i].setEnabled(bNewState);
	      return true;
        }
		  }
		return false;
		} // setUIState()

	/** This method shall help the applet interface to keep the GUI as used by the JfpApplet and the JfpStandalone
	 *  at the same functionality levels.
	 * @param command2BeCalled the command to be executed on the bean
	 * @param jfpBean the bean to act 
	 * @return true if the command was an UI command.
	 */
	public static boolean executeUICommand (String command2BeCalled, JfpBean jfpBean)
		{
    // Only the shared command set is executed here; "Feld einfügen" and "Notiz einfügen" return
    // false.
    return executeUICommandInternal(command2BeCalled,jfpBean);
		} // executeUICommand
	
} // public class JfpContainerHelper
