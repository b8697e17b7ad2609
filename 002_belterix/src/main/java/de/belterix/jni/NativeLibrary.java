package de.belterix.jni;

import de.belterix.util.DebugLog;

/**
 * Constants for the JNI function library.
 */
class NativeLibrary {
	private static DebugLog logger = DebugLog.create(NativeLibrary.class.getName());

	private static String libraryName="fjd_jni.dll";

	/**
	 * Get the local name of the library.
	 * @return The file name of the native dll.
	 */
	public static String getLibraryName() {
		return libraryName;
	}

	/**
	 * Get the internal path of the library, if the library is included in the classpath.
	 * @return The internal path of the native dll.
	 */
	public static String getLibraryResourcePath() {
		// The leading slash makes the path absolute from the classpath root, not relative to the
		// caller's package.
		return "/de/belterix/jni/" + libraryName;
	}

    /**
     * Get the name of the dll file to load.
     * @return The name of the native library.
     */
    public static String getDllName() {
        // Returns the same value as getLibraryName.
        return libraryName;
    }
}
