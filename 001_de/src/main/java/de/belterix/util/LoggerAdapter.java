package de.belterix.util;

import de.belterix.jfp.interfaces.JfpLoggerInterface;
import de.belterix.util2.Reporter;

/**
 * <pre>
 * LoggerAdapter
 * 
 * This class adapts the logger to the JfpLoggerInterface.
 * </pre>
 */

public class LoggerAdapter implements JfpLoggerInterface {
	/**
	 * Each adapter owns its own Reporter, created from desc.
	 */
	Reporter delegate;
	private LoggerAdapter(String desc) {
		delegate = new Reporter(desc);
	}
	
	/**
	 * The only way to get an instance; the constructor is private.
	 */
	public static LoggerAdapter create(String desc) {
		return new LoggerAdapter(desc);
	}
	/* (non-Javadoc)
	 * @see de.belterix.jfp.interfaces.JfpLoggerInterface#error(java.lang.String)
	 */
	public void error(String msg) {
		delegate.error(msg);
	}

	/* (non-Javadoc)
	 * @see de.belterix.jfp.interfaces.JfpLoggerInterface#info(java.lang.String)
	 */
	public void info(String msg) {
		delegate.info(msg);
	}

	/* (non-Javadoc)
	 * @see de.belterix.jfp.interfaces.JfpLoggerInterface#debug(java.lang.String)
	 */
	public void debug(String msg) {
		delegate.debug(msg);
	}
	
	/* (non-Javadoc)
	 * @see de.belterix.jfp.interfaces.JfpLoggerInterface#note(java.lang.String)
	 */
	public void note(String msg) {
		// The interface's note level maps to the logger's notice level.
		delegate.notice(msg);
	}

	/* (non-Javadoc)
	 * @see de.belterix.jfp.interfaces.JfpLoggerInterface#debug_once(java.lang.String)
	 */
	public void debug_once(String msg) {
		// debug_once maps to the logger's debugOnce.
		delegate.debugOnce(msg);
	}
	/* (non-Javadoc)
	 * @see de.belterix.jfp.interfaces.JfpLoggerInterface#error(java.lang.Exception)
	 */
	public void error(Exception exception) {
		// Exceptions go through logException, not error(String).
		delegate.logException(exception);
	}
}
