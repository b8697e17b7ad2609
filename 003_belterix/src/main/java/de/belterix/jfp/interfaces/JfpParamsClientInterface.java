/*
 * Reads and writes client-side settings by key, in String, boolean, int and double overloads. Each
 * getter takes a fallback default. Each getter and setter declares JfpExceptionAccessDenied for
 * refused access. Setters return a boolean result and take a flag for persistent storage. The
 * interface also gives the property file's full path and updates the logging modes and the
 * program's debug and info flags.
 */
package de.belterix.jfp.interfaces;

import de.belterix.jfp.exception.JfpExceptionAccessDenied;

/**
 * Die clientseitigen (lokal gespeicherten) Einstellungen.
 */
public interface JfpParamsClientInterface
{
	public String getFullPath2PropertyFile();

	public String getClientParam(String key, String def) throws JfpExceptionAccessDenied;

	public boolean getClientParam(String key, boolean def) throws JfpExceptionAccessDenied;

	public int getClientParam(String key, int def) throws JfpExceptionAccessDenied;

	public double getClientParam(String key, double def) throws JfpExceptionAccessDenied;

	public boolean setClientParam(String key, String value, boolean bStorePersistantly) throws JfpExceptionAccessDenied;

	public boolean setClientParam(String key, boolean value, boolean bStorePersistantly) throws JfpExceptionAccessDenied;

	public boolean setClientParam(String key, int value, boolean bStorePersistantly) throws JfpExceptionAccessDenied;

	public boolean setClientParam(String key, double value, boolean bStorePersistantly) throws JfpExceptionAccessDenied;

	public void updateLoggingModes();

	public void setProgramDebugFlag(boolean bNewValue);

	public void setProgramInfoFlag(boolean bNewValue);
}
