/*
 * Prints tagged console messages for debugging and logging, each kind gated by a static flag that
 * every instance shares. Each logging method checks its flag and passes the text to print. print
 * adds a type tag, an optional millisecond field and the reporter's name, and appends the caller's
 * location when debugOn is set. Timing reads the shared static startTime, so elapsed figures span
 * all reporters, while lastTime belongs to each instance and drives printElapsed. setQuiet
 * switches the flags as a group, and the exception methods list at most five stack frames, mostly
 * on standard error.
 */
package de.belterix.util2;

import java.util.HashMap;

	/**
	 * Report to the console.
	 * This is a tool for debugging and logging.
	 */
	public class Reporter {
		// flags controlling wht is printed
		// default is errors and notices
		public static boolean errorsOn = true;
		public static boolean noticesOn = true;
		/**
		 * Minimum width of the time field: print pads shorter values with leading spaces, so 42
		 * becomes "   42", and longer values are not cut.
		 */
		static final int TIME_FIELD_WIDTH = 5;
		public static boolean timestamped = true;
		public static boolean resetOnElapsed = true;
		public static boolean progressDebugOn = false;
		public static boolean progressInfoOn = false;
		public static boolean debugOn = false;
		public static boolean dividersOn = false;
		public static boolean infoOn = false;
		public static boolean stateOn = false;
		public static boolean dumpBlocksOn = false;
		public static String stateLabel = "";
		/**
		 * Static and shared by every instance; zero means it has not been set yet.
		 */
		public static long startTime = 0;
		public String name;
		public long lastTime = 0;
		/**
		 * Shared by all reporters and created on first use. Keys carry a "do " or "io " prefix, so
		 * debugOnce and infoOnce with the same text are tracked separately.
		 */
		public static HashMap onceKeys = null;
		public static void setQuiet(boolean b) {
			// true && !b is just !b: quiet turns off errors, notices, timestamps and
			// reset-on-elapsed, and non-quiet turns them back on.
			resetOnElapsed =  timestamped = noticesOn = errorsOn = true && !b;
			// The verbose flags are cleared in both cases, so setQuiet(false) restores only the
			// default output, not debug or info.
			dumpBlocksOn = false; stateOn = infoOn = debugOn = progressInfoOn = progressDebugOn = false;
		}
		/**
		 * Returns milliseconds since the shared startTime and sets startTime on first use, so that
		 * call returns 0. With resetOnElapsed, startTime then moves to now, so each call gives the
		 * gap since the previous call by any reporter.
		 */
		public long elapsedMillis() {
			if(startTime == 0) startTime = System.currentTimeMillis();
			long elapsed = System.currentTimeMillis() - startTime;
			if(resetOnElapsed) startTime = System.currentTimeMillis();
			return elapsed;
		}
		/**
		 * @usage 'Reporter.create("MyTask").debug("starting up myTask");'
		 */
		public static Reporter create(String name) { return new Reporter(name); }
		public Reporter(String name) {
			// The shared start is set here only when timestamps are on; otherwise elapsedMillis
			// sets it on its first call.
			if(timestamped && startTime == 0) startTime = System.currentTimeMillis();
			// lastTime is always zero in a new object, so the per-instance timer starts at
			// construction.
			if(lastTime == 0) lastTime = System.currentTimeMillis();
			this.name = name;
		}
		/** Reset the last time */
		public void restartTimer() { lastTime = System.currentTimeMillis(); }
		/**
			* Report the time elapsed since the last timer restart
			* as hours, minutes, seconds and milliseconds. */
		public void printElapsed() {
			// Worked example: 3723045 ms gives ms 45, then 3723 s (seconds 3), then 62 min
			// (minutes 2), then hours 1, printed as "1h 2m 3.045s".
			long elapsed = System.currentTimeMillis() - lastTime;
			int ms =  (int)(elapsed - elapsed / 1000 * 1000);
			elapsed = elapsed / 1000;
			int seconds = (int)(elapsed - (elapsed / 60 * 60));
			elapsed = elapsed / 60;
			int minutes = (int)(elapsed - (elapsed / 60 * 60));
			elapsed = elapsed / 60;
			int hours = (int)elapsed;
			// Milliseconds are zero-padded to three digits, so 5 prints as ".005" and 45 as
			// ".045".
			print("T  ", hours + "h " + minutes + "m " + seconds + "." + (ms < 100 ? (ms < 10 ? "00" : "0") : "") + ms + "s ");
		}
		String callerInfo() {
			if(!debugOn) return "";
			Throwable e = new Throwable();
			// Index 3 reaches past callerInfo [0], print [1] and the public logging method [2] to
			// that method's caller, so this holds only when callerInfo is reached through exactly
			// that chain.
			StackTraceElement ste =  e.getStackTrace()[3];
			return " " + abbreviate(ste.getClassName()) + "." +
					abbreviate(ste.getMethodName()) + "(" + abbreviate(ste.getFileName())
					+ ":" + ste.getLineNumber() + ")";
		}
		/**
		 * Same format as callerInfo, but the caller picks the frame index; an index past the end
		 * of the trace throws ArrayIndexOutOfBoundsException.
		 */
		String callerInfoAt(int position) {
			if(!debugOn) return "";
			Throwable e = new Throwable();
			StackTraceElement ste =  e.getStackTrace()[position];
			return " " + abbreviate(ste.getClassName()) + "." +
					abbreviate(ste.getMethodName()) + "(" + abbreviate(ste.getFileName())
					+ ":" + ste.getLineNumber() + ")";
		}
		/**
		 * Every gated message goes through here; each timestamped call advances the shared start
		 * through elapsedMillis.
		 */
		void print(String type, String message) {
			if(timestamped) {
				String prefix = "" + elapsedMillis();
				while(prefix.length() < TIME_FIELD_WIDTH) prefix = " " + prefix;
				System.out.println(type + prefix + " " + name + ": " + message + callerInfo());
			} else System.out.println(type + name + ": " + message + callerInfo());
		}
		public void info(String s) { if(!infoOn) return; print("I  ", s); }
		public void notice(String s) { if(!noticesOn) return; print("N  ", s); }
		public void debug(String s) { if(!debugOn) return; print("D  ", s); }
		public void progressInfo(String s) { if(!progressInfoOn) return; print("PI ", s); }
		public void progressDebug(String s) { if(!progressDebugOn) return; print("PD ", s); }
		/**
		 * Prints a given text at most once across all reporters, and only while debugOn is set. A
		 * text dropped while debug was off is not recorded, so it can still print later.
		 */
		public void debugOnce(String s) {
			if(!debugOn) return;
			if(onceKeys == null) onceKeys = new HashMap();
			String k = "do " + s;
			if( null == onceKeys.get( k))  {
				onceKeys.put(k, "-");
				print("DO  ", s);
			}
		}
		public void infoOnce(String s) {
			if(!infoOn) return;
			if(onceKeys == null) onceKeys = new HashMap();
			String k = "io " + s;
			if( null == onceKeys.get( k))  {
				onceKeys.put(k, "-");
				print("IO  ", s);
			}
		}
		/**
		 * Needs both debugOn and dumpBlocksOn.
		 */
		public void dumpBlock(String s) {
			if(!debugOn) return;
			if(!dumpBlocksOn) return;
			print("DB ", s);
		}
		public void logState(String s) {
			if(!stateOn) return;
			// Bypasses print, so this line has no reporter name or caller info and does not move
			// the shared startTime.
			System.out.println("S " + stateLabel + " " + AppUtils.currentDateTime() + " " + s);
		}
		/** Divider and label */
		public void divider(String s) {
			if(!dividersOn) return;
			print("DV ", "===== " + s);
		}
		public void error(String s) { if(!errorsOn) return; print("E  ", s); }
		public void logException(Throwable e) {
			if(!errorsOn) return;
			if(timestamped) {
				// Each of the two lines calls elapsedMillis, which moves startTime under
				// resetOnElapsed, so the second figure is measured from the first call.
				System.out.println("E " + elapsedMillis() + " Exception" + " " + e.getMessage());
				System.err.println(elapsedMillis() + " " + e.toString());
			} else {
				System.err.println("E  Exception " + e.getMessage());
				System.err.println(e.toString());
			}
			StackTraceElement[] trace =  e.getStackTrace();
			// Lists only the top five frames of the exception's own trace.
			for(int i = 0; i < trace.length && i < 5; i++) {
				System.err.println("  -> " + trace[i].getClassName() + "." + trace[i].getMethodName() + "(" + trace[i].getFileName() + ":" + trace[i].getLineNumber() + ")");
			}
		}
		/**
		 * Checks no flag, unlike the other output methods; trace frame [0] here is dumpStack
		 * itself.
		 */
		public void dumpStack() {
			print("DS ", "===== STACK TRACE");
			Throwable e = new Throwable();
			StackTraceElement[] trace =  e.getStackTrace();
			for(int i = 0; i < trace.length && i < 5; i++) {
				System.err.println("  -> " + trace[i].getClassName() + "." + trace[i].getMethodName() + "(" + trace[i].getFileName() + ":" + trace[i].getLineNumber() + ")");
			}
		}
		public void logExceptionWithMessage(String message, Throwable e) {
			if(!errorsOn) return;
			if(timestamped) {
				System.err.println("E " + elapsedMillis() + " " + " Exception" + message + " " + e.getMessage());
				System.err.println(elapsedMillis() + " " + e.toString());
			} else {
				System.err.println("E  Exception" + message + " " + e.getMessage());
				System.err.println(e.toString());
			}

			StackTraceElement[] trace =  e.getStackTrace();
			for(int i = 0; i < trace.length && i < 5; i++) {
				System.err.println("  -> " + trace[i].getClassName() + "." + trace[i].getMethodName() + "(" + trace[i].getFileName() + ":" + trace[i].getLineNumber() + ")");
			}
		}
		/**
		 * Strings over 60 characters keep the first 30 and the last 20 around "...", so a
		 * 100-character name becomes 53 characters; null is returned unchanged.
		 */
		public String abbreviate(String s) {
			if(s == null) return s;
			if(s.length() > 60) return s.substring(0, 30) + "..." + s.substring(s.length() - 20, s.length());
			else return s;
		}
	}
