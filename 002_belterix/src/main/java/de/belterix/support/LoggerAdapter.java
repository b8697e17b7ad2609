/*
 * Adapts DebugLog to JfpLoggerInterface by forwarding every call to one named DebugLog: note goes
 * to notice, debug_once to debugOnce and error with an exception to logException. The private
 * constructor leaves create as the only way to obtain an instance.
 */
package de.belterix.support;

import de.belterix.jfp.interfaces.JfpLoggerInterface;
import de.belterix.util.DebugLog;

public class LoggerAdapter implements JfpLoggerInterface
{
  DebugLog logger = null;
  private LoggerAdapter(String strLoggerName){logger = new DebugLog(strLoggerName);}
  public static LoggerAdapter create(String strLoggerName){return new LoggerAdapter(strLoggerName);}
  public void error(String str){logger.error(str);}
  public void info(String str){logger.info(str);}
  public void debug(String str){logger.debug(str);}
  public void note(String str){logger.notice(str);}
  public void debug_once(String str){logger.debugOnce(str);}
  public void error(Exception e){logger.logException(e);}
}
