/*
 * Stands in for a settings client when no settings are kept. One shared instance is created
 * lazily. Every lookup logs its key as unknown at info level, and every write is dropped. The
 * logging-mode methods do nothing, so the global logger modes stay as other code set them.
 */
package de.belterix.jfp;

import de.belterix.jfp.exceptions.ValidationException;
import de.belterix.jfp.interfaces.JfpParamsClientInterface;
import de.belterix.util2.Reporter;

/**
 * Client without any property file. Every getter returns the default it is given, every setter
 * returns false, and nothing is stored.
 */
class DummyParamsClient implements JfpParamsClientInterface {
    static Reporter log = Reporter.create(DummyParamsClient.class.getName());

    /**
     * Null until the first getInstance call; after that, the one object handed out.
     */
    protected static DummyParamsClient instance = null;

    /**
     * The first call creates the instance and logs a notice; later calls return that same object.
     */
    public static final DummyParamsClient getInstance() {
        if (null == instance) {
            instance = new DummyParamsClient("JfpParamsClientDummy");
            log.notice("dummy instance in use");
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private DummyParamsClient(final String propertyFilePath) {
        // The path argument is not stored; getFullPath2PropertyFile reports a fixed name instead.
        super();
    }

    public final String getFullPath2PropertyFile(){
        return "JfpParamsClientDummy";
    }

    /**
     * No file is created or written, whatever the arguments.
     */
    public boolean storeProperties(final String propertyFilePath,
                                   final String ROOT_TAG,
                                   final String VERSION,
                                   final String key,
                                   final String value
    ) {
        return false;

    }

    public boolean setProperty(final String key, final String value) throws
            ValidationException {

        // Returns false without storing anything, so callers see every write as failed.
        return false;
    }

    public String getClientParam(final String key, final String defaultValue) throws
            ValidationException {
        // The key is not checked against anything; getClientParam("ZOOMFACTOR", "x") returns "x".
        String result = defaultValue;

        // Every lookup lands here, so with info logging on, each call adds one log line.
        log.info("getClientParam String - unknown key: " + key);
        return result;
    }

    public boolean getClientParam(final String key,
                                  final boolean defaultValue) throws
            ValidationException {
        boolean result = defaultValue;

        log.info("getClientParam boolean - unknown key: " + key);
        return result;
    }


    public int getClientParam(final String key, final int defaultValue) throws
            ValidationException {
        int result = defaultValue;

        log.info("getClientParam int - unknown key: " + key);
        return result;
    }


    /**
     * The numeric overloads behave the same way: getClientParam("ZOOMFACTOR", 1.5) returns 1.5
     * unchanged.
     */
    public double getClientParam(final String key, final
                                 double defaultValue) throws ValidationException {
        double result = defaultValue;

        log.info("getClientParam double - unknown key: " + key);
        return result;
    }


    public boolean setClientParam(final String key, final String value,
                                  boolean bAlsoSaveIntoPropertyFile) throws
            ValidationException {
        boolean i = false;

        // Nothing changes in memory or on disk, even when bAlsoSaveIntoPropertyFile is true.
        log.info("setClientParam String - unknown key: " + key);

        return i;
    }

    public boolean setClientParam(final String key, final boolean value,
                                  boolean bAlsoSaveIntoPropertyFile) throws
            ValidationException {
        boolean i = false;

        log.info("setClientParam boolean - unknown key: " + key);

        return i;
    }


    public boolean setClientParam(final String key, final int value,
                                  boolean bAlsoSaveIntoPropertyFile) throws
            ValidationException {
        int i = 0;

        log.info("setClientParam int - unknown key: " + key);

        // Returns false directly, like the other setters.
        return false;
    }


    public boolean setClientParam(final String key, final double value,
                                  boolean bAlsoSaveIntoPropertyFile) throws
            ValidationException {

        boolean i = false;

        log.info("setClientParam double - unknown key: " + key);

        return i;
    }


    /** a dummy without settings has no logging defaults to keep */
    public void setProgramDebugFlag(boolean bNewValue) {
    }

    /**
     * Does nothing, like setProgramDebugFlag.
     */
    public void setProgramInfoFlag(boolean bNewValue) {
    }

    /**
     * Leaves the global logger modes untouched.
     */
    public void updateLoggingModes() {
    }
}
