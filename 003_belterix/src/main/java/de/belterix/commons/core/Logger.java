package de.belterix.commons.core;

import java.util.HashMap;

/** 
 * Quick and Dirty Logger, with logging channels, HEAVY LOGGING, SNOOPER.
 * HEAVY LOGGING works like this:
 * 
 * The global values for the logging:
 * error 		logs errors and exceptions
 * note  		logs important like progressive user information
 *     
 * logtime 		logs with time since first logging, logs with time since last log	
 * logdelta     logs with time since last logging
 * 
 * sqldebug		logs sql stuff
 * 
 * plugin_debug     logs debugging for plugin modules
 * plugin_info      logs info for plugin modules
 * 
 * debug        logs with class an method of the logging caller class
 * 
 * info         logs non-developing information
 * develop		logs developing information
 * 
 * snoop		snoops over connections
 * 
 */

public class Logger
	{
        /**
         * Greatest number of stack frames printed by error and stack.
         */
        final static int MAXDEPTH = 5;
    
        /**
         * The flags are static and shared by every Logger instance, so setting one switches that
         * channel for all of them.
         */
        public static boolean error = true;               // flag to enable logging of errors
        public static boolean note = true;                // flag to enable logging of notes

        public static boolean logtime = true;             // flag to enable logging time since first logging action
        public static boolean logdelta = true;            // flag to enable logging time since last logging action

        public static boolean plugin_debug = false;      // flag to enable logging debugging for plugin modules
        public static boolean plugin_info = false;       // flag to enable logging info for plugin modules
        public static boolean debug = false;              // flag to enable logging of DEBUGGING
        public static boolean develop = false;            // flag to enable logging of some additional information that is just needed in developing
        public static boolean info = false;               // flag to enable logging of additional information that may be interesting for non-developers 
        public static boolean snoop = false;              // flag to enable logging of raw data streams (telnet, http ...)
        public static boolean sqldebug = false; 		  // logs sql stuff

        public static String sysname = "";                // prefix for logs in snoop mode
        /**
         * Zero means not yet started; now() and the constructor seed it on first use.
         */
        public static long basetime = 0 ;                 // static value of start time for time-based logging
        
        public String name = null;
        public long stamptime = 0L;
        
        /**
         * Shared by all loggers and never emptied, so it grows by one entry per distinct
         * once-logged line.
         */
        public static HashMap loggedLineMap = null;				// holds the log lines that were logged once (for debug_once)
                

        /**
         *  Mute all of logging
         *  
         * @param bMute
         */
         public static void mute (boolean bMute)
         	{                               
         	// Only the time, note and error flags follow bMute. Every other channel is switched
         	// off either way, so mute(false) does not restore debug or info.
         	boolean bUnmuted=(true!=bMute);
         	
            Logger.logdelta  = bUnmuted;             
            Logger.logtime   = bUnmuted;          
         	
            Logger.note      = bUnmuted;             
            Logger.error     = bUnmuted;          
            	
            Logger.sqldebug  = false;		  // logs sql stuff
                     
            Logger.snoop     = false;          
            Logger.info      = false;           
            Logger.debug     = false;              
        
            Logger.plugin_info   = false;           
            Logger.plugin_debug  = false;           

         	}
        
        /**
         * @return the time diff since the base time (which is reset if logdelta is enabled)
         */
		public long now()
            {
            long newtime = 0;

            // Gives milliseconds since basetime. With logdelta on, basetime moves to the current
            // time on each call, so the value is the time since the previous call. With it off, it
            // is the time since the first log.
            if (  0 == Logger.basetime ) { Logger.basetime = System.currentTimeMillis (); }

            newtime = System.currentTimeMillis() - Logger.basetime; 
            
            if (true == Logger.logdelta ) 
                {
                Logger.basetime = System.currentTimeMillis (); 
                }
            
            return newtime;
            }

        /**
         * Static shortcut for creating a new logger. 
         */
        public static Logger getLogger (String name )
            {
            return new Logger (name);
            }
 
        /**
         * @param name is the name of the logger, used in log output
         * 
         */
        public Logger (String name)
            {
            // basetime is seeded here only when logtime is on; otherwise now() seeds it on its
            // first call.
            if (  Logger.logtime && ( 0 == Logger.basetime )) { Logger.basetime = System.currentTimeMillis (); }
            
            if (  0 == this.stamptime ) {
                this.stamptime = System.currentTimeMillis ();
            }

            this.name = name;        
            }

        /** Resets time stamp of object to get a time diff since this reset */
        public void timereset () 
            {
            this.stamptime = System.currentTimeMillis();  
            }
    
        public void time () 
            {
            long time = System.currentTimeMillis() - this.stamptime;  
            // Splits elapsed milliseconds into fields: 3723456 ms gives 1h 2m 3.456s.
            int ms = (int) (time - ((time/1000) * 1000));
    
            time = time / 1000;
            int s = (int) (time - ((time/60) * 60));
    
            time = time / 60;
            int m = (int) (time - ((time/60) * 60));
    
            time = time / 60;
            int h = (int) time;
            
            log("T  ",h+"h "+m+"m "+s+"."+(ms<10?"00":(ms<100?"0":""))+ms+"s ");
            }

        String getLocation ()
            {
            // Location is appended only while debug is on, whatever channel is logging.
            if (!debug) 
                {
                return "";
                }
            // Frame 0 is getLocation, 1 is log, 2 is the level method such as debug or time, and 3
            // is its caller. Reaching getLocation by any other path reports a different frame.
            StackTraceElement stack[] = (new Throwable()).getStackTrace();  

            return " "+shrinkStringLength(stack[3].getClassName())  +
                   "." + shrinkStringLength(stack[3].getMethodName()) +
                   "(" + shrinkStringLength(stack[3].getFileName())   +
                   ":" + stack[3].getLineNumber() + ")";  
            }

        String getLocation (int pos)
            {
            if (!debug) 
                {
                return "";
                }
            // pos counts frames from this method, which is frame 0.
            StackTraceElement stack[] = (new Throwable()).getStackTrace();  

            return " "+shrinkStringLength(stack[pos].getClassName())  +
                   "." + shrinkStringLength(stack[pos].getMethodName()) +
                   "(" + shrinkStringLength(stack[pos].getFileName())   +
                   ":" + stack[pos].getLineNumber() + ")";  
            }

        /** Single ouput point of logging, in DEBUGGING mode a stop is able here */
        void log(String head, String str)
        	{
            if (Logger.logtime) 
                {        
                String time = now()+"";
    
                // Pads the time on the left to at least five characters: 42 prints as "   42".
                while (time.length()<5)
                    {
                    time=" "+time;
                    }
                System.out.println(head+time+" "+name+": "+str+getLocation());
                }
            else
                { 
                System.out.println(head+name+": "+str+getLocation());
                }
        	}

        /** Dump a string if info is enabled */
        public void info(String str)
            {
            if ( !Logger.info ) 
                {  
                return; 
                }
            log("I  ",str);
            }
        
        /** Dump a string if note is enabled, notes are most basic information and are important, never switch off */
        public void note(String str)
            {
            if ( !Logger.note ) 
                {  
                return; 
                }
            log("N  ",str);
            }
  
        /** Dump a string if debug is enabled */
        public void debug(String str)
            {
            if ( !Logger.debug ) 
                {  
                return; 
                }
            log("D  ",str);
            }

        /** Dump information on plugin-modules needed during development */
        public void plugin_info (String str)
            {
            if ( !Logger.plugin_info ) 
                {  
                return; 
                }
            log("PI ",str);
            }
        
        /** Dump debug information on plugin-modules needed during development */
        public void plugin_debug (String str)
            {
            if ( !Logger.plugin_debug ) 
                {  
                return; 
                }
            log("PD ",str);
            }

        /** Dump a string only once if debug is enabled */
        public void debug_once (String str)
            {
            if ( !Logger.debug ) 
                {  
                return; 
                }

            // initialize the map if it is not yet done:
            if ( null == Logger.loggedLineMap )
            	{
                Logger.loggedLineMap = new HashMap ();
            	}
            
            // only log if the line id not yet existing:
            String str2BeLogged = "do "+str;  // "do" = debug once
            // debug_once and info_once share one map; the "do " and "io " prefixes let the same
            // text be logged once under each.
            if ( null == Logger.loggedLineMap.get (str2BeLogged) )
            	{
                Logger.loggedLineMap.put (str2BeLogged, "-");
                log("DO  ",str);
            	}
            }

        /** Dump a string only once if info is enabled */
        public void info_once (String str)
            {
            if ( !Logger.info ) 
                {  
                return; 
                }
            // initialize the map if it is not yet done:
            if ( null == Logger.loggedLineMap )
            	{
                Logger.loggedLineMap = new HashMap ();
            	}
            
            // only log if the line id not yet existing:
            String str2BeLogged = "io "+str;  // "io" = info once
            if ( null == Logger.loggedLineMap.get (str2BeLogged) )
            	{
                Logger.loggedLineMap.put (str2BeLogged, "-");
                log("IO  ",str);
            	}
            }

        /** Dump a string if both debug and sqldebug are enabled */
        public void sqldebug (String str)
            {
        	// Needs both debug and sqldebug to be on.
        	if ( ! Logger.debug ) 
            	{ 
        		return; 
            	}

        	if ( ! Logger.sqldebug ) 
                {  
                return; 
                }
        	
            log("DB ",str);
            }

        /** Dump a string to the snooper if snoop is enabled */
        public void snoop (String str)
            {
            if ( !Logger.snoop ) 
                {  
                return; 
                }
            // Goes straight to standard output, bypassing log, so no logger name, time or location
            // is added.
            System.out.println("S "+ Logger.sysname + " "+Ct.hrTimestamp()+" "+str);
            }

        /** Dump a string with leading ===== (for developing) if develop is enabled */
        public void dev (String str)
            {
            if ( !Logger.develop ) 
                {  
                return; 
                }
            log("DV ","===== "+str);           
            }

        /** Dump an error string if error messages are enabled */
        public void error (String str)
            {
            if ( !error ) 
                {  
                return; 
                }
            log("E  ",str);
            }

	public void error (Throwable e)
	{
	    if (!Logger.error) { return; }
	    
	    if ( Logger.logtime )
	    	{
                // With logdelta on, the second now() reads the time since the first call, which is
                // close to zero.
                System.out.println("E "+now()+" Exception "+e.getMessage());
                System.err.println(now()+" "+e.toString());
	    	}
	    else
	    	{
                System.err.println("E  Exception "+e.getMessage());
                System.err.println(e.toString());
	    	}

	    StackTraceElement stack[] = e.getStackTrace();  
	    
	    // Prints at most MAXDEPTH frames, starting from the top of the stack.
	    for (int ctr = 0;(ctr < stack.length) && (ctr < MAXDEPTH);ctr++)
		{
		System.err.println("  -> "+stack[ctr].getClassName()
			    + "." + stack[ctr].getMethodName()
			    + "(" + stack[ctr].getFileName()
			    +":" + stack[ctr].getLineNumber()+")");  
		}
	}

	public void stack()
	    {
        log("DS ","===== "+"STACK TRACE");           

	    // Frame 0 is stack() itself, so it takes up one of the MAXDEPTH lines.
	    StackTraceElement stack[] = (new Throwable()).getStackTrace();  
	    
	    for (int ctr = 0;(ctr < stack.length) && (ctr < MAXDEPTH);ctr++)
		{
		System.err.println("  -> "+stack[ctr].getClassName()
			    + "." + stack[ctr].getMethodName()
			    + "(" + stack[ctr].getFileName()
			    +":" + stack[ctr].getLineNumber()+")");  
		}
	    
	    }

	public void error (String str, Throwable e)
	{
	    if (!Logger.error) { return; }
	    
	    if ( Logger.logtime )
	    	{
                System.err.println("E "+now()+"  Exception"+str+" "+e.getMessage());
                System.err.println(now()+" "+e.toString());
	    	}
	    else
	    	{
                System.err.println("E  Exception"+str+" "+e.getMessage());
                System.err.println(e.toString());
	    	}

	    StackTraceElement stack[] = e.getStackTrace();  
	    
	    for (int ctr = 0;(ctr < stack.length) && (ctr < MAXDEPTH);ctr++)
		{
		System.err.println("  -> "+stack[ctr].getClassName()
			    + "." + stack[ctr].getMethodName()
			    + "(" + stack[ctr].getFileName()
			    +":" + stack[ctr].getLineNumber()+")");  
		}
	    }

    public String shrinkStringLength(String value)
        {
        // null passes through unchanged.
        if(value==null)
            {
            return value;
            }
        
        // Strings over 60 characters shrink to the first 30, "..." and the last 20, which is 53
        // characters in all.
        if(value.length()>60)
            {
            return value.substring(0,30)+"..."+value.substring(value.length()-20,value.length());
            }
        else
            {
            return value;
            }
        }
	}
