/*
 * Loads JFP client settings from an XML property file into fields, serves them through typed
 * getClientParam lookups keyed by case-insensitive names, and can write single settings back into
 * that file. The constructor stores the file path and the program-level DEBUG/INFO flags, then
 * reads the file and logs the non-default values, so once construction finishes each field holds
 * either its file value or its initializer value. The setClientParam overloads change only the
 * in-memory field unless asked to persist, in which case they go through memorizeSetting2Harddisc,
 * which calls memorizeSetting with the fixed root tag CIRALI_JFP_PROPERTIES and version "1.0".
 * updateLoggingModes merges the program flags with the client DEBUG/INFO fields into the global
 * Logger switches, so changes made through setProgramDebugFlag, setProgramInfoFlag or
 * setClientParam reach the Logger only when it is called again.
 */
package de.belterix.jfp;

import de.belterix.cirali.core.JfpCt;
import de.belterix.commons.core.FjdBoolean;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.exception.JfpExceptionAccessDenied;

import java.io.File;

/**
<b>JfpParamsClientInterface</b>.
* JfpParamsClientInterface defines setters and getters for JFP client parameters
* such as PDF_PRINT, PDF_PATH, PDF_OPTIONS, VIEW_TOOLBAR, DEBUG, INFO, ZOOMFACTOR, LOCALDIR, ... 
 */
public class JfpParamsClient implements de.belterix.jfp.interfaces.JfpParamsClientInterface {

    /** logging. */
    static Logger        logger                   = Logger.getLogger(JfpParamsClient.class.getName());

    /** <code>Tag</code> tagCIRALI_JFP_PROPERTIES which holds all parameter. */
    public static final String     tagCIRALI_JFP_PROPERTIES = "CIRALI_JFP_PROPERTIES";


    // attributes from property file:

    /** PDF_PRINT */
    protected boolean    pdf_print                = false;


    /** PDF_PATH */
    protected String     pdf_path                 = "";

    /** PDF_OPTIONS */
    protected String     pdf_options              = " /p ";

    /** PDF_ARG1 */
    protected String     pdf_arg1                 = "";

    /** PDF_ARG2 */
    protected String     pdf_arg2                 = "";

    /** PDF_ARG3 */
    protected String     pdf_arg3                 = "";


    /** VIEW_TOOLBAR */
    protected boolean    bshowToolbar             = true;


    /** ZOOMFACTOR */
    protected double     fInitialZoomFactor_Logical = 1.0;

    /** LOCALDIR */
    protected String     localDirWithWritePermission = "";

    /** HTMLBROWSER */
    protected String     localHTMLBrowser           = "";


    /** the directory, filename and extension */
    protected String     strPathUponPropertyFile = "";




    /** DEBUG */
    protected boolean    bDEBUG                   = false;


    /** INFO */
    protected boolean    bINFO                    = false;


    /** DEBUG (from program options) */
    protected boolean    bJfpParamsServerDEBUG                   = false;


    /** INFO (from program options) */
    protected boolean    bJfpParamsServerINFO                    = false;



    /**
     * log_properties.
     */
    public void log_properties()
    {
        // Each check compares a field against its own initializer value, so only settings that
        // differ from the defaults are noted; a missing or empty property file therefore produces
        // no note lines here.
        if(true == pdf_print)
           logger.note("PDF_PRINT is: " + pdf_print );
        if(pdf_path.length() > 0)
           logger.note("PDF_PATH is: " + pdf_path );
        // The comparison includes the surrounding spaces of the default " /p ", so a file value of
        // "/p" without spaces counts as changed and is logged.
        if(false == pdf_options.equalsIgnoreCase(" /p "))
           logger.note("PDF_OPTIONS is: " + pdf_options );
        if(pdf_arg1.length() > 0)
           logger.note("PDF_ARG1 is: " + pdf_arg1 );
        if(pdf_arg2.length() > 0)
           logger.note("PDF_ARG2 is: " + pdf_arg2 );
        if(pdf_arg3.length() > 0)
           logger.note("PDF_ARG3 is: " + pdf_arg3 );

        if(false == bshowToolbar)
           logger.note("VIEW_TOOLBAR is: " + bshowToolbar );

        if(true == bDEBUG)
           logger.note("DEBUG is: " + bDEBUG );
        if(true == bINFO)
           logger.note("INFO is: " + bINFO );


        // The zoom factor is compared after JfpCt.round, so a value that rounds to 1.0 is treated
        // as the default and stays silent.
        if(1.0 != (JfpCt.round(fInitialZoomFactor_Logical)) )
           logger.note("ZOOMFACTOR is: " + JfpCt.round(fInitialZoomFactor_Logical) );

        if(localDirWithWritePermission.length() > 0)
           logger.note("LOCALDIR is: " + localDirWithWritePermission );

        if(localHTMLBrowser.length() > 0)
           logger.note("HTMLBROWSER is: " + localHTMLBrowser );
    }


	/**
	 * @return String full path to property file
	 * */
	@Override
	public final String getFullPath2PropertyFile()
	{
		// Returns the path exactly as it was passed to the constructor; it is also the file that
		// read_jfpProperties reads and memorizeSetting2Harddisc writes.
		return strPathUponPropertyFile;
	}



	/**
	 * Konstruktor.
	 * @param strPath2PropertyFile the full path to property file
	 * @param bNewJfpParamsServerDEBUGValue
	 * @param bNewJfpParamsServerINFOValue
	 * */
	public JfpParamsClient( String strPath2PropertyFile, boolean bNewJfpParamsServerDEBUGValue, boolean bNewJfpParamsServerINFOValue)
	{

		// The path must be assigned before read_jfpProperties runs, because that method reads
		// strPathUponPropertyFile; reading before log_properties makes the log show the file
		// values instead of the initializers.
		strPathUponPropertyFile     = strPath2PropertyFile;
		bJfpParamsServerDEBUG       = bNewJfpParamsServerDEBUGValue;
		bJfpParamsServerINFO        = bNewJfpParamsServerINFOValue;
		read_jfpProperties();
		log_properties();
	}







    /**
     * read out JFP properties from property file.
     */
     public void read_jfpProperties()
     {
        try
        {
           // If the file is missing, every field keeps its initializer value and the only trace is
           // a debug log line, so construction does not fail on a missing file.
           File file = new File(strPathUponPropertyFile);

           if(true == file.exists()) // did we really find a file
           {
              // found a file
              logger.debug("property file found at: " + strPathUponPropertyFile);

              //new property file exists
              de.belterix.commons.xml.XmlDocument doc = new de.belterix.commons.xml.XmlDocument();
              // A file that exists but cannot be parsed is handled like a missing one: the fields
              // keep their defaults.
              if(true == doc.parseFile(strPathUponPropertyFile) )
              {
                 // file properly parsed

                 de.belterix.commons.xml.XmlCursor c = doc.getCursor();
                 // The cursor moves into the root element's children, and each direct child's
                 // element name is taken as a setting key; the root's own name and version are not
                 // checked here. Since the loop advances with nextSibling only, nested elements
                 // are never visited. Names match case-insensitively, and a key that appears twice
                 // is applied twice, so the later element wins.
                 c.firstChild();
                 while(c.isValid())
                 {
                    // parsing in properties file
                    if(c.getName().equalsIgnoreCase("PDF_PRINT"))
                    	pdf_print = FjdBoolean.string2Boolean(c.getValue("0"));

                    // PDF_PATH is accepted only if the path exists on this machine; otherwise
                    // pdf_path keeps its previous value, which is empty by default.
                    if(c.getName().equalsIgnoreCase("PDF_PATH"))
                    {
                        File adobepath = new File(c.getValue(""));
                        if (adobepath.exists())
                           pdf_path = c.getValue(""); // in this case take it
                        // else: PDF_PATH imports nonexisting path to acrobat-reader
                     }

                    // For the string keys, the current field value is passed as getValue's default
                    // argument.
                    if(c.getName().equalsIgnoreCase("PDF_OPTIONS"))
                        pdf_options = c.getValue(pdf_options);

	                if(c.getName().equalsIgnoreCase("PDF_ARG1"))
	                    pdf_arg1 = c.getValue(pdf_arg1);

		            if(c.getName().equalsIgnoreCase("PDF_ARG2"))
		                pdf_arg2 = c.getValue(pdf_arg2);

			        if(c.getName().equalsIgnoreCase("PDF_ARG3"))
			            pdf_arg3 = c.getValue(pdf_arg3);



                    if(c.getName().equalsIgnoreCase("VIEW_TOOLBAR"))
                        bshowToolbar = FjdBoolean.string2Boolean(c.getValue("true"));


                    if(c.getName().equalsIgnoreCase("DEBUG"))
                    	bDEBUG = FjdBoolean.string2Boolean(c.getValue("false"));

                    if(c.getName().equalsIgnoreCase("INFO"))
                    	bINFO = FjdBoolean.string2Boolean(c.getValue("false"));



                    // The zoom factor is clamped into the range 0.1 to 3.0: a file value of 5
                    // becomes 3.0, 0.05 becomes 0.1, and 1.5 is kept.
                    if(c.getName().equalsIgnoreCase("ZOOMFACTOR"))
                    {
                        fInitialZoomFactor_Logical = c.getValue(1.0);
                        if(fInitialZoomFactor_Logical < 0.1)
                           fInitialZoomFactor_Logical = 0.1;
                        if(fInitialZoomFactor_Logical > 3.0)
                           fInitialZoomFactor_Logical = 3.0;
                     }


                    if(c.getName().equalsIgnoreCase("LOCALDIR"))
                         localDirWithWritePermission = c.getValue(localDirWithWritePermission);


                     	if(c.getName().equalsIgnoreCase("HTMLBROWSER"))
                      localHTMLBrowser = c.getValue(localHTMLBrowser);


                    // FONT_MAPPING only produces a note when both the ciralifont and systemfont
                    // attributes are non-empty; nothing is stored in a field.
                    if(c.getName().equalsIgnoreCase("FONT_MAPPING"))
                    {
                       String strCIRALIFONT = c.getStringAttribute("ciralifont", "");

                       String strSYSTEMFONT = c.getStringAttribute("systemfont", "");

                       if((strCIRALIFONT.length() > 0) && (strSYSTEMFONT.length() > 0))
                       {
                           logger.note("User maps ciralifont: '" + strCIRALIFONT + "' to systemfont: '" + strSYSTEMFONT + "'.");

                       }
                    }



                    // Moving to the next sibling is what ends the loop: once no sibling remains,
                    // the cursor is no longer valid.
                    c.nextSibling();
                 }// while(c.isValid())
              }// open file
              else
              {
                 logger.debug("property file at: " + strPathUponPropertyFile + " could not be parsed-.");
              }
          } // exists
          else
          {
             // doesn't exist
              logger.debug("no property file found at: " + strPathUponPropertyFile);
          }
        } // try
        catch(RuntimeException ex)
        {
           // A RuntimeException thrown while reading is caught and logged. Fields assigned before
           // the failing element keep their new values, and the rest keep their defaults.
           logger.error("badly formed property file detected at: " + strPathUponPropertyFile + "err: " + ex.getMessage());
        }

    }









        // -------------------------------------------------------- ///
       // memorizeSetting                                               ///
      // -------------------------------------------------------- ///
     /**
      * memorizeSetting.
      * (Abspeichern irgendeines (Teile-) Setups in ein Datei)
      * @param strAbsFile String
      * @param strUFTTag String
      * @param strSOLLVersion String
      * @param strTAG String
      * @param strValue String
      * @return boolean
      */
    public boolean memorizeSetting(     String  strAbsFile,
                                        String  strUFTTag,
                                        String  strSOLLVersion,
                                        String  strTAG,
                                        String  strValue)
     {
		// Returns true only when the tag was added or updated and the document was exported. It
		// returns false when the root name or version does not match, when parsing fails, or when
		// the root cursor is invalid.
		boolean                                 bItemWasAdded      = false;
        de.belterix.commons.xml.XmlDocument          aXmlDocument       = null;
        de.belterix.commons.xml.XmlCursor            aCursorUponRoot    = null;
        de.belterix.commons.xml.XmlCursor            aCursorUponTag     = null;

        File aFile = new File(strAbsFile);

        // A missing file is first created as a document holding only the root element strUFTTag
        // with a version attribute. The block below then runs in both cases and parses whatever is
        // on disk.
        if( false == aFile.exists() ) // if PropertyFile does not yet exist create it
        {
         logger.debug("about to create property file at: " + aFile.getAbsolutePath());

         // --- if not create it --- //
         aXmlDocument = new de.belterix.commons.xml.XmlDocument();

         aXmlDocument.create(strUFTTag);

         aCursorUponRoot = aXmlDocument.getCursor();

         aCursorUponRoot.setAttribute(   "version",
                                         strSOLLVersion);

         // Windows uses exportFileWithNotepadEncoding and other platforms use exportFile; the same
         // choice is made again when the changed document is saved.
         if (de.belterix.commons.core.Ct.isRunningOnWin32Platform())
         {
            aXmlDocument.exportFileWithNotepadEncoding(aFile.getAbsolutePath());
         }
         else
         {
            aXmlDocument.exportFile(aFile.getAbsolutePath());
         }

        }

		{
			 logger.info("parsing file at: " + aFile.getAbsolutePath());

			 // The file is parsed again from disk even when it was just created, so a new file and
			 // an existing file take the same path through the checks below.
			 aXmlDocument = new de.belterix.commons.xml.XmlDocument();

			 if (true == aXmlDocument.parseFile(aFile.getAbsolutePath()))
			 {
			        aCursorUponRoot = aXmlDocument.getCursor();

			        if(aCursorUponRoot.isValid())
			        {
						String UFT = strUFTTag;

					    // assure version of outer Tag
					    // ---------------------------------------------------------------
					    if(false == aCursorUponRoot.getName().equals(UFT) )
					    {
						   logger.error(   "'" + UFT + "'-TAG konnte nicht gefunden werden.\n"+
						                    "XML-Parserfehler oder Dateilesefehler in: " +
						                    aFile.getAbsolutePath());
						   return false;
					    }


					    // The root's version attribute must equal strSOLLVersion, and
					    // strSOLLVersion itself is passed as the default argument to
					    // getStringAttribute.
					    if(false == aCursorUponRoot.getStringAttribute( "version",
							    								 		strSOLLVersion).equals(strSOLLVersion))
					    {
						   logger.error(   "Der '" + UFT + "'-TAG hat nicht die Version '" +
						                    strSOLLVersion + "'.\n"+
						                    "XML-Parserfehler oder Dateilesefehler in: " +
						                    aFile.getAbsolutePath());
						   return false;
					    }



						// If the tag is not found, a new child element is added; if it is found,
						// its value is overwritten. Both branches set bItemWasAdded, which
						// triggers the write below.
						aCursorUponTag = aCursorUponRoot.locate(strTAG);
						if(false == aCursorUponTag.isValid()) // then the 'strTAG' TAG does not yet exist --> add it
						{
						   aCursorUponRoot.addChild(   strTAG,
								   						strValue);
						   bItemWasAdded = true;
						}
						else
						{
						   aCursorUponTag.setValue(strValue);
						   bItemWasAdded = true;
						}
			        }

					// The file is written back only after a successful add or update, so a root
					// whose cursor is invalid leaves the file untouched.
					if(true == bItemWasAdded)
					{

						if (de.belterix.commons.core.Ct.isRunningOnWin32Platform())
						{
						   aXmlDocument.exportFileWithNotepadEncoding(aFile.getAbsolutePath());
						}
				        else
				        {
				           aXmlDocument.exportFile(aFile.getAbsolutePath());
				        }
						logger.info("propertyfile has been written sucessfully: " +  aFile.getAbsolutePath());
					}

			 }
			 else
			 {
			     // This branch is reached when parseFile returns false, and the method then
			     // returns false.
			     logger.error("the file: " + aFile.getAbsolutePath() + " could not be found-.");
			 }
		}



		return bItemWasAdded;
     }








    // -------------------------------------------------------------------------------- ///
    // save client side Params into CIRALI_JFP_PROPERTIES-file                                              ///
    // -------------------------------------------------------------------------------- ///
    /**
    * memorizeSetting2Harddisc stores a key/value pair into the property file
    * and logs whether this succeeded.
    * @param key String
    * @param value String
   	* @throws JfpExceptionAccessDenied
    * @return boolean true if the value was stored
    */
	public boolean memorizeSetting2Harddisc(String key, String value) throws JfpExceptionAccessDenied
    {

    	// The root tag and the version "1.0" must match an existing file's root name and version
    	// attribute, or memorizeSetting refuses to write. read_jfpProperties does not check either
    	// of them.
    	final boolean bStored = memorizeSetting(    strPathUponPropertyFile,
 								       	   		                    tagCIRALI_JFP_PROPERTIES,
 								       	   		                    "1.0",
 								       	   		                    key,
 								       	   		                    value);
    	if(true == bStored)
    	{
    		logger.debug("key : " + key + " - value: " + value + " has been stored into: " + strPathUponPropertyFile);
    	}
    	else
    	{
    		logger.error("key : " + key + " - value: " + value + " could not been stored into: " + strPathUponPropertyFile);
    	}


        return bStored;
    }







    // -------------------------------------------------------------------------------- ///
	// get setting from local client                                                          ///
   //---------------------------------------------------------------------------------- ///
	/**
	 * @param key - key to setting
	 * @param def - the default value returned in case the parameter
	 * 				to be returned denotes to no real parameter or
	 * 				is not available on the client.
	 * @return strRetVal
     * @exception JfpExceptionAccessDenied
    */
    @Override
    public String getClientParam(String key, String def) throws JfpExceptionAccessDenied
    {
        // Each known key overwrites strRetVal, and an unknown key returns def unchanged. A known
        // key returns its field even when the field is empty. For example,
        // getClientParam("pdf_path", "x") returns "" while no PDF_PATH was loaded, not "x". The
        // keys are distinct, so at most one of the independent ifs matches.
        String strRetVal = def;
        boolean bFound = false;



        if(key.equalsIgnoreCase("HTMLBROWSER"))
        {
             strRetVal = localHTMLBrowser;
             bFound = true;
        }



    	if(key.equalsIgnoreCase("PDF_PATH"))
        {
             strRetVal = pdf_path;
             bFound = true;
        }


    	if(key.equalsIgnoreCase("PDF_OPTIONS"))
        {
             strRetVal = pdf_options;
             bFound = true;
        }

        if(key.equalsIgnoreCase("PDF_ARG1"))
        {
             strRetVal = pdf_arg1;
             bFound = true;
        }


        if(key.equalsIgnoreCase("PDF_ARG2"))
        {
             strRetVal = pdf_arg2;
             bFound = true;
        }

        if(key.equalsIgnoreCase("PDF_ARG3"))
        {
             strRetVal = pdf_arg3;
             bFound = true;
        }



        if(key.equalsIgnoreCase("LOCALDIR"))
        {
             strRetVal = localDirWithWritePermission;
             bFound = true;
        }


        // Known keys are logged at info level and unknown keys at debug level, the same pattern
        // used by all the typed getters and setters.
        if(bFound)
        {
          logger.info("getClientParam String - key: " + key + " value: " + strRetVal);
        }
        else
        {
          logger.debug("getClientParam String - unknown key: " + key);
        }
        return strRetVal;
    }






	/**
	 * @param key - key to setting
	 * @param def - the default value returned in case the parameter
	 * 				to be returned denotes to no real parameter or
	 * 				is not available on the client.
	 * @return bRetVal
     * @exception JfpExceptionAccessDenied
    */
    @Override
    public boolean getClientParam(String key, boolean def) throws JfpExceptionAccessDenied
    {
        // Serves VIEW_TOOLBAR, PDF_PRINT, DEBUG and INFO. updateLoggingModes reads the client
        // DEBUG and INFO values through this method.
        boolean bRetVal = def;
        boolean bFound = false;

        if(key.equalsIgnoreCase("VIEW_TOOLBAR"))
        {
             bRetVal = bshowToolbar;
             bFound = true;
        }

        if(key.equalsIgnoreCase("PDF_PRINT"))
        {
             bRetVal = pdf_print;
             bFound = true;
        }





        if(key.equalsIgnoreCase("DEBUG"))
        {
             bRetVal = bDEBUG;
             bFound = true;
        }

        if(key.equalsIgnoreCase("INFO"))
        {
             bRetVal = bINFO;
             bFound = true;
        }




        if(bFound)
        {
          logger.info("getClientParam boolean - key: " + key + " value: " + FjdBoolean.getValueAsString(bRetVal));
        }
        else
        {
          logger.debug("getClientParam boolean - unknown key: " + key);
        }
        return bRetVal;
    }




	/**
	 * @param key - key to setting
	 * @param def - the default value returned in case the parameter
	 * 				to be returned denotes to no real parameter or
	 * 				is not available on the client.
	 * @return    dRetVal
     * @exception JfpExceptionAccessDenied
    */
    @Override
    public int getClientParam(String key, int def) throws JfpExceptionAccessDenied
    {
        // No key is matched here, so bFound stays false and def is returned together with the
        // debug log line.
        int dRetVal = def;
        boolean bFound = false;



        if(bFound)
        {
          logger.info("getClientParam int - key: " + key + " value: " + dRetVal);
        }
        else
        {
          logger.debug("getClientParam int - unknown key: " + key);
        }
        return dRetVal;
    }




	/**
	 * @param key - key to setting
	 * @param def - the default value returned in case the parameter
	 * 				to be returned denotes to no real parameter or
	 * 				is not available on the client.
	 * @return dRetVal
     * @exception JfpExceptionAccessDenied
    */
    @Override
    public double getClientParam(String key, double def) throws JfpExceptionAccessDenied
    {
        double dRetVal = def;
        boolean bFound = false;

        // Returns the zoom field, which was clamped when read from the file but is stored
        // unclamped by setClientParam(String, double, boolean).
        if(key.equalsIgnoreCase("ZOOMFACTOR"))
        {
             dRetVal = fInitialZoomFactor_Logical;
             bFound = true;
        }



        if(bFound)
        {
          logger.info("getClientParam double - key: " + key + " value: " + dRetVal);
        }
        else
        {
          logger.debug("getClientParam double - unknown key: " + key);
        }
        return dRetVal;
    }


















    // -------------------------------------------------------------------------------- ///
	// set String setting from local client                                                       ///
   //---------------------------------------------------------------------------------- ///
	/**
	 * @param key - key to setting
	 * @param value - the value to described key
	 *
     * @exception JfpExceptionAccessDenied
    */
   @Override
	public boolean setClientParam( String key,
                                  String value,
                                  boolean bStorePersistantly) throws JfpExceptionAccessDenied
    {
        // Only PDF_PATH, PDF_OPTIONS, PDF_ARG1 to PDF_ARG3 and HTMLBROWSER are settable here; for
        // example, LOCALDIR returns false, although getClientParam can read it. Unlike
        // read_jfpProperties, PDF_PATH is not checked for existence.
        boolean bFound = false;

    	if(key.equalsIgnoreCase("PDF_PATH"))
        {
             pdf_path = value;
             bFound = true;
        }


    	if(key.equalsIgnoreCase("PDF_OPTIONS"))
        {
             pdf_options = value;
             bFound = true;
        }

        if(key.equalsIgnoreCase("PDF_ARG1"))
        {
             pdf_arg1 = value;
             bFound = true;
        }


        if(key.equalsIgnoreCase("PDF_ARG2"))
        {
             pdf_arg2 = value;
             bFound = true;
        }

        if(key.equalsIgnoreCase("PDF_ARG3"))
        {
             pdf_arg3 = value;
             bFound = true;
        }




        if(key.equalsIgnoreCase("HTMLBROWSER"))
        {
             localHTMLBrowser = value;
             bFound = true;
        }






        if(bFound)
        {
           // Persisting happens only for a known key. The result of memorizeSetting2Harddisc is
           // not used, so the return value reports only whether the key was known, not whether the
           // write succeeded.
           if(bStorePersistantly)
              memorizeSetting2Harddisc(key, value);
          logger.info("setClientParam String - key: " + key + " - value: " + value);
        }
        else
        {
          logger.debug("setClientParam String - unknown key: " + key);
        }

        return bFound;
    }






	/**
	 * @param key - key to setting
	 * @param value - the value to described key
	 *
     * @exception JfpExceptionAccessDenied
    */
    @Override
    public boolean setClientParam( String key,
                                   boolean value,
                                   boolean bStorePersistantly) throws JfpExceptionAccessDenied
    {
        // Changing DEBUG or INFO here updates only the client field; the global Logger switches
        // follow only on the next updateLoggingModes call.
        boolean bFound = false;

        if(key.equalsIgnoreCase("PDF_PRINT"))
        {
             pdf_print = value;
             bFound = true;
        }

        if(key.equalsIgnoreCase("VIEW_TOOLBAR"))
        {
             bshowToolbar = value;
             bFound = true;
        }



        if(key.equalsIgnoreCase("DEBUG"))
        {
             bDEBUG = value;
             bFound = true;
        }

        if(key.equalsIgnoreCase("INFO"))
        {
             bINFO = value;
             bFound = true;
        }


        if(bFound)
        {
           // The boolean is written as text by FjdBoolean.getValueAsString, the same helper used
           // for the log output.
           if(bStorePersistantly)
              memorizeSetting2Harddisc(key, FjdBoolean.getValueAsString(value));
          logger.info("setClientParam boolean - key: " + key + " - value: " + value);
        }
        else
        {
          logger.debug("setClientParam boolean - unknown key: " + key);
        }

        return bFound;
    }







	/**
	 * @param key - key to setting
	 * @param value - the value to described key
	 *
     * @exception JfpExceptionAccessDenied
    */
    @Override
    public boolean setClientParam( String key,
                                   int value,
                                   boolean bStorePersistantly) throws JfpExceptionAccessDenied
    {
        // bFound is never set to true here, so nothing is stored, only the debug line is logged,
        // and false is returned.
        boolean bFound = false;

        if(bFound)
        {
           if(bStorePersistantly)
              memorizeSetting2Harddisc(key, ""+value);
          logger.info("setClientParam int - key: " + key + " - value: " + value);
        }
        else
        {
          logger.debug("setClientParam int - unknown key: " + key);
        }

        return false;
    }






	/**
	 * @param key - key to setting
	 * @param value - the value to described key
	 * @param bStorePersistantly if this value should be stored persisted
	 * @return bFound
     * @exception JfpExceptionAccessDenied
    */
    @Override
	public boolean setClientParam( String key, double value, boolean bStorePersistantly) throws JfpExceptionAccessDenied
    {
        boolean bFound = false;

        if(key.equalsIgnoreCase("ZOOMFACTOR"))
        {
             // Unlike read_jfpProperties, the value is not clamped. When persisted as ""+value,
             // 1.5 is written as "1.5", and a stored 5.0 is clamped to 3.0 on the next load.
             fInitialZoomFactor_Logical = value;
             bFound = true;
        }


        if(bFound)
        {
           if(bStorePersistantly)
        	  memorizeSetting2Harddisc(key, ""+value);
          logger.info("setClientParam double - key: " + key + " - value: " + value);
        }
        else
        {
          logger.debug("setClientParam double - unknown key: " + key);
        }

        return bFound;
    }




    /**
     * updateLoggingModes.
     */
	@Override
	public void updateLoggingModes()
	{
		try {
			// Logger.debug is updated before Logger.info, each from its current global value, its
			// program flag and its client field. If the DEBUG lookup throws, Logger.info is not
			// updated.
			Logger.debug = getNewLogValue( Logger.debug, bJfpParamsServerDEBUG, getClientParam("DEBUG", false), "debug");
            Logger.info = getNewLogValue( Logger.info, bJfpParamsServerINFO, getClientParam("INFO", false), "info");
	    } catch (JfpExceptionAccessDenied e) {
	    	// The exception is printed and logged but not rethrown, so callers cannot tell that an
	    	// update was skipped.
	    	e.printStackTrace();
			logger.error(e.getMessage());
		}
	}



    /**
     * getNewLogValue.
     * @param bOldLogValue boolean
     * @param bProgramLogValue boolean
     * @param bClientLogValue boolean
     * @param strMode String
     * @throws JfpExceptionAccessDenied
     * @return boolean
     */
	private boolean getNewLogValue(boolean bOldLogValue, boolean bProgramLogValue, boolean bClientLogValue, String strMode) throws JfpExceptionAccessDenied
	{
		// The message is built up front but logged only if the resulting value differs from the
		// old one.
		String str2BeNoticed = "Die neu vorliegenden Einstellungen f\u00fcr das "+strMode+"-logging lauten: " + "Servereinstellung: '" + FjdBoolean.getValueAsString(bProgramLogValue) + "' " +
				"Clienteinstellung:'" + FjdBoolean.getValueAsString(bClientLogValue) + "'.";

		boolean bNewLogValue = bOldLogValue;

		// A true program flag always wins, so the client setting can switch logging on but not
		// off. A false program flag hands the decision to the client value. The old value is used
		// only for change detection. For example, program false, client true and old false give
		// true and a change note; program true, client false give true and a precedence note.
		if(bProgramLogValue)
		{
			bNewLogValue = bProgramLogValue;
			if(false == bClientLogValue) // programmeinstellung grob "fahrlässig" nicht durch Clienteinstellung übersteuert.
			{
				logger.note("Die Server-/Programmeinstellung: '" + FjdBoolean.getValueAsString(bProgramLogValue) + "' hat " +
					"Vorrang vor Clienteinstellung: '" + FjdBoolean.getValueAsString(bClientLogValue) + "' " +
					"(d.h. Durch die Clienteinstellungen kann der " + strMode + "-Modus lediglich EIN-, aber nicht AUS-" +
					"geschaltet werden.");
			}
		}
		else
		{
			bNewLogValue = bClientLogValue;
		}

		if(bNewLogValue != bOldLogValue)
		{
			str2BeNoticed = str2BeNoticed + " - " + "Logger."+strMode+" = '" + FjdBoolean.getValueAsString(bNewLogValue) + "'.";
			logger.note(str2BeNoticed);
		}

		return bNewLogValue;
	}



	/**
     * setProgramDebugFlag
     * @param bNewValue
     */
	@Override
	public void setProgramDebugFlag(boolean bNewValue)
    {
	   // Only the flag is stored here; Logger.debug is recomputed from it in updateLoggingModes.
	   bJfpParamsServerDEBUG = bNewValue;
    }

    /**
     * setProgramInfoFlag
     * @param bNewValue
     */
	@Override
    public void setProgramInfoFlag(boolean bNewValue)
    {
    	// Like the debug flag, this reaches Logger.info only through updateLoggingModes.
    	bJfpParamsServerINFO = bNewValue;
    }




} // JfpParamsClient
