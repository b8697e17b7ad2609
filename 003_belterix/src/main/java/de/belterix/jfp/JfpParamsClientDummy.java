package de.belterix.jfp;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.exception.JfpExceptionAccessDenied;

/**
<b>JfpParamsClientInterface</b>.
* JfpParamsClientInterface defines setters and getters for JFP client parameters
* such as PDF_PRINT, PDF_PATH, PDF_OPTIONS, VIEW_TOOLBAR, DEBUG, INFO, ZOOMFACTOR, LOCALDIR, ...
 */
class JfpParamsClientDummy implements de.belterix.jfp.interfaces.JfpParamsClientInterface {

    /** logging. */
    static Logger        logger                   = Logger.getLogger(JfpParamsClientDummy.class.getName());

    /**
     * Created on the first call to getJfpParamsClientDummy and reused after that.
     */
    protected static JfpParamsClientDummy m_JfpParamsClientDummy = null;

	/**
	 * @return an instance of class JfpParamsClientDummy
	 * */
	public static final JfpParamsClientDummy getJfpParamsClientDummy()
	{
		// Only the first call creates the instance, so "dummy instance in use" is logged once per
		// class load.
		if(null == m_JfpParamsClientDummy)
		{
            m_JfpParamsClientDummy = new JfpParamsClientDummy("JfpParamsClientDummy");
            logger.note("dummy instance in use");

		}
	   return m_JfpParamsClientDummy;
	}

    /**
	 * Konstruktor.
	 * @param strPathUponPropertyFile
	 * */
	private JfpParamsClientDummy(String strPathUponPropertyFile)
	{
	}


	/**
	 * @return String full path to property file
	 * */
	@Override
	public final String getFullPath2PropertyFile()
	{
		// A fixed name, not a file path; no file is read or written by this class.
		return "JfpParamsClientDummy";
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
		// Writes nothing and reports failure for every input.
		return false;
	 }








    /**
    * memorizeSetting2Harddisc.
    * @param key String
    * @param value String
   	* @throws JfpExceptionAccessDenied
    * @return boolean
    */
	public boolean memorizeSetting2Harddisc(String key, String value) throws JfpExceptionAccessDenied
    {
        return false;
    }








    /**
     * getClientParam
     * @param key String
     * @param def String
     * @return String
     * @exception JfpExceptionAccessDenied
     */
    @Override
    public String getClientParam(String key, String def) throws JfpExceptionAccessDenied
    {
        // Every key is handled as unknown, so the caller's default always comes back unchanged.
        String strRetVal = def;
        logger.info("getClientParam String - unknown key: " + key);
        return strRetVal;
    }






    /**
     * getClientParam
     * @param key String
     * @param def boolean
     * @return boolean
     * @exception JfpExceptionAccessDenied
     */
    @Override
    public boolean getClientParam(String key, boolean def) throws JfpExceptionAccessDenied
    {
        boolean bRetVal = def;
        logger.info("getClientParam boolean - unknown key: " + key);
        return bRetVal;
    }




    /**
     * getClientParam
     * @param key String
     * @param def int
     * @return int
     * @exception JfpExceptionAccessDenied
     */
    @Override
    public int getClientParam(String key, int def) throws JfpExceptionAccessDenied
    {
        int dRetVal = def;
        logger.info("getClientParam int - unknown key: " + key);
        return dRetVal;
    }




    /**
     * getClientParam
     * @param key String
     * @param def double
     * @return double
     * @exception JfpExceptionAccessDenied
     */
    @Override
    public double getClientParam(String key, double def) throws JfpExceptionAccessDenied
    {
        double dRetVal = def;
        logger.info("getClientParam double - unknown key: " + key);
        return dRetVal;
    }




    /**
     * setClientParam
     * @param key String
     * @param value String
     * @param bStorePersistantly boolean
     * @return boolean
     * @exception JfpExceptionAccessDenied
     */
    @Override
	public boolean setClientParam( String key,
                                  String value,
                                  boolean bStorePersistantly) throws JfpExceptionAccessDenied
    {
        // Nothing is stored and false is returned, so callers treat every key as unknown.
        boolean bFound = false;


          logger.info("setClientParam String - unknown key: " + key);


        return bFound;
    }





    /*
     * (non-Javadoc)
     * @see de.belterix.jfp.interfaces.JfpParamsClientInterface#setClientParam(java.lang.String, boolean, boolean)
     */
    @Override
    public boolean setClientParam( String key,
                                   boolean value,
                                   boolean bStorePersistantly) throws JfpExceptionAccessDenied
    {
        // Same as the String variant: the value is discarded and the key is reported as not found.
        boolean bFound = false;

          logger.info("setClientParam boolean - unknown key: " + key);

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
        boolean bFound = false;
          logger.info("setClientParam int - unknown key: " + key);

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
        // Same as the other setters: the value is discarded and false is returned.
        boolean bFound = false;

          logger.info("setClientParam double - unknown key: " + key);

        return bFound;
    }




    /**
     * updateLoggingModes.
     */
	@Override
	public void updateLoggingModes()
	{
	}



    /**
     * setProgramDebugFlag
     * @param bNewValue
     */
	@Override
	public void setProgramDebugFlag(boolean bNewValue)
    {
    }

    /**
     * setProgramInfoFlag
     * @param bNewValue
     */
    @Override
    public void setProgramInfoFlag(boolean bNewValue)
    {
    }




} // JfpParamsClientDummy
