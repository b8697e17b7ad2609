/*
 * Prints tagged console log lines for one labelled component, with each category switched on or
 * off through shared static flags. Each category method checks its flag, then passes a head tag
 * and the text to log. log adds an optional elapsed-time column, the label and, when debugEnabled
 * is set, the caller's source location. The flags, the timer origin startTime and the once-only
 * message map are static and shared by all instances; lastMark and label belong to each instance.
 */
package de.belterix.util;

import de.belterix.commons.core.Ct;
import java.util.HashMap;

public class DebugLog {

	/**
	 * Maximum number of frames printed for a trace; callerLocation reads frame traceDepth-2, which
	 * is 3.
	 */
	final static int traceDepth = 5;
	
	public static boolean errorsEnabled = true;
	public static boolean noticesEnabled = true;
	public static boolean timestampsEnabled = true;
	public static boolean timerAutoReset = true;
	public static boolean profileDebugEnabled = false;
	public static boolean profileInfoEnabled = false;
	public static boolean debugEnabled = false;
	public static boolean verboseEnabled = false;
	public static boolean ioEnabled = false;
	public static boolean statusEnabled = false;
	public static boolean dbEnabled = false;
	public static String statusPrefix = "";
	
	/**
	 * Muting clears the four normally-on flags and unmuting sets them again; either way the db,
	 * status, io, debug and both profile flags are switched off, while verboseEnabled is left as
	 * it is.
	 */
	public static void setMuted(boolean muted) {
		boolean enabled = true != muted;
		timerAutoReset = enabled;
		timestampsEnabled = enabled;
		noticesEnabled = enabled;
		errorsEnabled = enabled;
		dbEnabled = false;
		statusEnabled = false;
		ioEnabled = false;
		debugEnabled = false;
		profileInfoEnabled = false;
		profileDebugEnabled = false;
	}
	
	public long lastMark = 0;
	public static long startTime = 0;
	public String label = null;
	public static HashMap seenMessages = null;
	
	
	/**
	 * Returns milliseconds since the shared startTime and starts the clock on first use; with
	 * timerAutoReset the clock restarts, so each call, from any instance, gives the gap since the
	 * previous call.
	 */
	public long getElapsed() {
		if (startTime == 0) startTime = System.currentTimeMillis();
		long newtime = System.currentTimeMillis()-startTime;
		if (timerAutoReset) startTime = System.currentTimeMillis();		
		return newtime;
	}
	
	public static DebugLog create(String label) {
		return new DebugLog(label);
	}

	/**
	 * The shared clock starts here only when timestamps are on and it has not started yet;
	 * lastMark is always zero for a new instance, so it takes the construction time.
	 */
	public DebugLog(String label) {
		if (timestampsEnabled) {
			if (startTime == 0) {
				startTime = System.currentTimeMillis();
			}
		}
		if (lastMark == 0) lastMark = System.currentTimeMillis();
		this.label = label;
	}
	
	public void markTime() {
		lastMark = System.currentTimeMillis();
	}

	/**
	 * Splits the time since lastMark into hours, minutes, seconds and milliseconds, e.g. 3723004
	 * ms gives "1h 2m 3.004s ".
	 */
	public void printElapsed() {
		long time = System.currentTimeMillis() - lastMark;
		int ms = (int) (time - 1000*(time/1000) );
		time /=1000;
		int s = (int) (time - 60*(time/60) );
		time /=60;
		int m = (int) (time - 60*(time/60) );
		time /=60;
		int h = (int) time;
		log("T  ", h+"h "+m+"m "+s+"."+String.format("%03d", ms)+"s ");
	}
	
	// location of the code that called the public logging method
	String callerLocation() {
		if (!debugEnabled) return "";
		// Frame 0 is this method, 1 is log and 2 is the public category method, so frame 3 is
		// whoever called it; this only holds while category methods call log directly.
		StackTraceElement[] stack = (new Throwable()).getStackTrace();
		return " " + 
				abbreviate(stack[traceDepth-2].getClassName()) + "." + 
				abbreviate(stack[traceDepth-2].getMethodName()) + "(" + 
				abbreviate(stack[traceDepth-2].getFileName()) + ":" + 
				stack[traceDepth-2].getLineNumber() + ")";		
	}
	
	String stackLocation(int pos) {
		if (!debugEnabled) return "";
		StackTraceElement[] stack = (new Throwable()).getStackTrace();
		return " " + 
				abbreviate(stack[pos].getClassName()) + "." + 
				abbreviate(stack[pos].getMethodName()) + "(" + 
				abbreviate(stack[pos].getFileName()) + ":" + 
				stack[pos].getLineNumber() + ")";		
	}
	
	void log(String head, String str) {
		if (timestampsEnabled) {
			// Left-pads the time to five characters so the columns line up, e.g. 42 becomes "
			// 42".
			String time = getElapsed()+"";
			while (time.length() < 5) time = " "+time;
			System.out.println(head+time+" "+label+": "+str+callerLocation());
		}
		else {
			System.out.println(head+label+": "+str+callerLocation());
		}
	}
	
	public void info(String str) {
		if (!ioEnabled) return;
		log("I  ", str);
	}
	
	public void notice(String str) {
		if (!noticesEnabled) return;
		log("N  ", str);
	}

	public void debug(String str) {
		if (!debugEnabled) return;
		log("D  ", str);
	}
	
	public void profileInfo(String str) {
		if (!profileInfoEnabled) return;
		log("PI ", str);
	}
	
	public void profileDebug(String str) {
		if (!profileDebugEnabled) return;
		log("PD ", str);
	}

	/**
	 * Logs each distinct text once per run; the "do " key prefix keeps these entries apart from
	 * ioOnce entries with the same text.
	 */
	public void debugOnce(String str) {
		if (!debugEnabled) return;
		if (seenMessages==null) seenMessages = new HashMap();
		String str2BeLogged = "do "+str;
		if (null == seenMessages.get(str2BeLogged)) {
			seenMessages.put(str2BeLogged, "-");
			log("DO  ", str);
		}
	}
	
	public void ioOnce(String str) {
		if (!ioEnabled) return;
		if (seenMessages==null) seenMessages = new HashMap();
		String str2BeLogged = "io "+str;
		if (null == seenMessages.get(str2BeLogged)) {
			seenMessages.put(str2BeLogged, "-");
			log("IO  ", str);
		}
	}
	
	/**
	 * Prints only when both debugEnabled and dbEnabled are set.
	 */
	public void dbDebug(String str) {
		if (!debugEnabled) return;
		if (!dbEnabled) return;
		log("DB ", str);
	}
	
	/**
	 * Skips log, so the line has no label, elapsed time or caller location; it uses the static
	 * statusPrefix instead.
	 */
	public void status(String str) {
		if (!statusEnabled) {
			return;
		}
		System.out.println("S "+statusPrefix+" "+Ct.hrTimestamp()+" "+str);	
	}
	
	public void verbose(String str) {
		if (!verboseEnabled) return;
			log("DV ", "===== "+str);
	}
	
	public void error(String str) {
		if (!errorsEnabled) return;
		log("E  ", str);
	}
		
	/**
	 * Prints the message, then up to traceDepth frames of the exception's own trace; with
	 * timestamps on, getElapsed runs twice, so under timerAutoReset the second figure is only the
	 * gap since the first.
	 */
	public void logException(Throwable e) {
		if (!errorsEnabled) return;
		if (timestampsEnabled) {
			System.out.println("E "+getElapsed() + " Exception" + " " + e.getMessage());
			System.err.println(getElapsed() + " " + e.toString());
		}
		else {
			System.err.println("E  Exception " + e.getMessage());
			System.err.println(e.toString());
		}
		
		StackTraceElement[] stack = e.getStackTrace();
		for (int ctr=0; ctr < stack.length && ctr < traceDepth; ctr++) {
			System.err.println("  -> " + stack[ctr].getClassName() + "." +
					stack[ctr].getMethodName() + "(" +
					stack[ctr].getFileName() + ":" + stack[ctr].getLineNumber() + ")");
		}
	}
	
	/**
	 * No flag gates this method; the first frame printed is logStackTrace itself.
	 */
	public void logStackTrace() {
		log("DS ", "===== STACK TRACE");
		StackTraceElement[] stack = (new Throwable()).getStackTrace();
		for (int ctr=0; ctr < stack.length && ctr < traceDepth; ctr++) {
			System.err.println("  -> " + stack[ctr].getClassName() + "." +
				stack[ctr].getMethodName() + "(" +
				stack[ctr].getFileName() + ":" + stack[ctr].getLineNumber() + ")");
		}
	}
	
	public void logException(String str, Throwable e) {
		if (!errorsEnabled) return;
		if (timestampsEnabled) {
			System.err.println("E "+getElapsed() + " " + " Exception" + str + " " + e.getMessage());
			System.err.println(getElapsed() + " " + e.toString());
		}
		else {
			System.err.println("E  Exception" + str + " " + e.getMessage());
			System.err.println(e.toString());
		}
		
		StackTraceElement[] stack = e.getStackTrace();
		for (int ctr=0; ctr < stack.length && ctr < traceDepth; ctr++) {
			System.err.println("  -> " + stack[ctr].getClassName() + "." +
					stack[ctr].getMethodName() + "(" +
					stack[ctr].getFileName() + ":" + stack[ctr].getLineNumber() + ")");
		}
	}
	
	
	/**
	 * Names of up to 60 characters are kept as they are; a longer name becomes its first 30
	 * characters, "..." and its last 20, e.g. an 80-character name shrinks to 53.
	 */
	public String abbreviate(String value) {
		if (value == null) return value;
		if (value.length() > 60) {
			return value.substring(0, 30)+"..."+value.substring(value.length()-20, value.length());
		}
		return value;
	}
	
}
