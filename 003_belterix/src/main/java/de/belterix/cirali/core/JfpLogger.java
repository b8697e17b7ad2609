/*
 * Adapter that exposes the shared Logger through JfpLoggerInterface, forwarding each call
 * unchanged to a Logger created for the given name.
 */
package de.belterix.cirali.core;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.interfaces.JfpLoggerInterface;

public class JfpLogger implements JfpLoggerInterface
{
    Logger hiddenlogger;

    private JfpLogger(String strLoggerName)
    {
      hiddenlogger = new Logger(strLoggerName);
    }


    /**
     * Nothing is cached, so two calls with the same name give two separate wrappers, each with its
     * own Logger.
     */
    public static JfpLogger getInstance(String strLoggerName)
    {
        return new JfpLogger( strLoggerName );
    }


    public void error(String strMessage)
    {
        hiddenlogger.error(strMessage);
    }

    public void info(String strMessage)
    {
        hiddenlogger.info(strMessage);
    }


    public void debug(String strMessage)
    {
        hiddenlogger.debug(strMessage);
    }


    public void note(String strMessage)
    {
        hiddenlogger.note(strMessage);
    }

    public void debug_once(String strMessage)
    {
        hiddenlogger.debug_once(strMessage);
    }

    public void error(Exception e)
    {
        hiddenlogger.error(e);
    }
}
