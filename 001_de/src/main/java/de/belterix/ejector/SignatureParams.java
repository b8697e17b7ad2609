package de.belterix.ejector;

import de.belterix.commons.core.FjdStringMapReadInterface;
import de.belterix.util2.Reporter;

/**
 * The OSCI settings of a form, read from its string map (JfpEjectorOSCI). Every field keeps its initial value until load() runs.
 */
public class SignatureParams {

  Reporter log =  Reporter.create("CiraliOSCIParams");

  /**
   * Each ONLINE constant is its base level plus 3; writeArgs relies on the values 4, 5 and 6.
   */
  public static final int LEVEL_NONE =                    0;
  public static final int LEVEL_ADVANCED =                1;
  public static final int LEVEL_QUALIFIED =               2;
  public static final int LEVEL_ACCREDITED =              3;
  public static final int LEVEL_ADVANCED_ONLINE =         4;
  public static final int LEVEL_QUALIFIED_ONLINE =        5;
  public static final int LEVEL_ACCREDITED_ONLINE =       6;

  /** enables the attachments. */
  public boolean attachmentsEnabled =  false;

  /** a comma-seperated list of the extensions for the
  FileChooser. */
  public String attachmentExts =  ".*";

  /** maximum allowed total size of all attachments in MB. */
  public int attachmentMaxMb =  -1;

  /** the URL of the default intermediary to be used with OSCI. */
  public String intermedUrl =  "";

  /** the target of the Intermediary certificate. */
  public String intermedCert =  "";

  /** the target of the Backend certificate. */
  public String backendCert =  "";

  public int signatureNumber =  0;

  /** the signature level, one of the LEVEL_ constants. */
  public int signatureLevel =  LEVEL_QUALIFIED;

  /** the host used for the online verification. */
  public String verificationHost =  "";

  /** the path used for the online verification. */
  public String verificationPath =  "";

  /** the port used for the online verification. */
  public String verificationPort =  "";

  /** the textual subject of the transponder. */
  public String transponderSubject;

  /** the debug-level of the osci-building process. */
  public String debugLevel =  "error";

  /**
  * Init this object with the values of the specified config.
  * @param conf - the string map of the form that holds the settings.
  */
  public void load(FjdStringMapReadInterface conf) {

    // A null config leaves all fields at their current values.
    if(null ==  conf) return;

    signatureNumber = conf.getInt      ( "SIGNATURE_NUMBER", 0);
    // With SIGNATURE_NUMBER 0, the level, accreditation and online keys are not read, and the
    // verification host, path and port stay empty.
    if ( 0 == signatureNumber )   signatureLevel = LEVEL_NONE;
    else {

      // An unrecognised SIGNATURE_LEVEL leaves signatureLevel unchanged, which is LEVEL_QUALIFIED
      // by default.
      String level =  conf.find( "SIGNATURE_LEVEL", "");

      if(level.equalsIgnoreCase("ADVANCED_SIGNATURE"))    signatureLevel =  LEVEL_ADVANCED;
      if(level.equalsIgnoreCase("QUALIFIED_SIGNATURE")) {

        signatureLevel =  LEVEL_QUALIFIED;

        // Accreditation only counts for a qualified signature; for an advanced one it is ignored.
        if(true == conf.getBoolean("PROVIDER_ACCREDITATION", false)) {
          signatureLevel =  LEVEL_ACCREDITED;
        }
      }//SIGNATURE_LEVEL

      // extra: is the ONLINE signature enabled ?
      if(true == conf.getBoolean("ONLINE_VERIFICATION", false)) {

        verificationHost =  conf.find( "ONLINE_VERIFICATION_HOST", "");
        verificationPath =  conf.find( "ONLINE_VERIFICATION_PATH", "");
        verificationPort =  conf.find( "ONLINE_VERIFICATION_PORT", "");

        // Maps a base level to its ONLINE counterpart. Any other value is left as it is.
        switch ( signatureLevel ) {
          case LEVEL_ADVANCED:  signatureLevel =  LEVEL_ADVANCED_ONLINE; break;
          case LEVEL_QUALIFIED: signatureLevel =  LEVEL_QUALIFIED_ONLINE; break;
          case LEVEL_ACCREDITED:signatureLevel =  LEVEL_ACCREDITED_ONLINE; break;
        }
      }
    }//SIGNATURE_NUMBER

    attachmentsEnabled =  conf.getBoolean("ATTACHMENTS", false);
    attachmentExts =  conf.find("ATTACHMENTS_EXTS", ".*");
    // -1 is used when the key is absent.
    attachmentMaxMb =  conf.getInt("ATTACHMENTS_MAX_MB", -1);
    intermedUrl =  conf.find("INTERMED_URL", "");
    intermedCert =  conf.find("INTERMED_CER", "");
    backendCert =  conf.find("BACKEND_CER", "");
    transponderSubject =  conf.find("WORKFLOW.TRANSPONDER.SUBJECT", "");
    // An empty DEBUG_LEVEL, including a missing key, falls back to "error" below.
    debugLevel =  conf.find("DEBUG_LEVEL", "");

    if(0 ==   debugLevel.length()) {
      debugLevel =  "error";
      log.notice("form.map holds no value for OSCI.DEBUG_LEVEL. Using default: '" + debugLevel + "'");
    }
    log.notice("using value: '" + debugLevel + "' as osci debug level.");
  }// load


  /**
  * Dump all members to the given log to debug them.
  */
  public void writeArgs(Reporter l)  {
    l.debug("-attachments " + attachmentsEnabled);
    l.debug("-attachments_exts " + attachmentExts);
    l.debug("-attachments_max_MB"  + attachmentMaxMb);
    l.debug("-attachments " + attachmentsEnabled);
    l.debug("-intermed_url " + intermedUrl);
    l.debug("-intermed_cer " + intermedCert);
    l.debug("-backend_cer " + backendCert);
    l.debug("-signature_num " + signatureNumber);

    if(signatureNumber > 0) {
      switch(signatureLevel)  {
        case LEVEL_ADVANCED:            l.debug("-signature_level: ADVANCED_SIGNATURE_LEVEL");break;
        case LEVEL_QUALIFIED:           l.debug("-signature_level: QUALIFIED_SIGNATURE_LEVEL");break;
        case LEVEL_ACCREDITED:          l.debug("-signature_level: ACCREDITED_SIGNATURE_LEVEL");break;
        case LEVEL_ADVANCED_ONLINE:     l.debug("-signature_level: ADVANCED_SIGNATURE_ONLINE_VERIFIED");break;
        case LEVEL_QUALIFIED_ONLINE:    l.debug("-signature_level: QUALIFIED_SIGNATURE_ONLINE_VERIFIED");break;
        case LEVEL_ACCREDITED_ONLINE:   l.debug("-signature_level: ACCREDITED_SIGNATURE_ONLINE_VERIFIED");break;
        default:                        l.debug("-no signature_level specified");break;
      }

      // 4, 5 and 6 are the three ONLINE levels.
      if(signatureLevel ==  4 || signatureLevel ==  5 || signatureLevel ==  6){
        l.debug("-OnlineVerification: true");
        l.debug("-OnlineVerificationHost " + verificationHost);
        l.debug("-OnlineVerificationPath " + verificationPath);
        l.debug("-OnlineVerificationPort " + verificationPort);
      }
    } else {
      l.debug("ignoring the signature_level setting");
      l.debug("ignoring the '-provider_accreditation' setting");
      l.debug("ignoring the '-online_verification' setting");
    }

    l.debug("-subject '" + transponderSubject + "'");
    l.debug("-debugLevel " + debugLevel);
  }
}
