/*
 * Represents a duration as a count of milliseconds and splits it into day, hour, minute, second
 * and millisecond parts or converts it to fractional totals. Instances are immutable: plus, minus
 * and the of factories return new spans, and equality, hashing and ordering all compare the
 * millisecond count.
 */
package de.belterix.util;

import java.text.NumberFormat;

public class TimeSpan {
	private long millis;
	
	public TimeSpan(long totalMillis) {
		// A negative count is stored as its absolute value, so minus yields the distance between
		// two spans, e.g. 2 s minus 5 s gives 3 s.
		millis = totalMillis < 0 ? totalMillis * -1 : totalMillis;
	}
	
	public TimeSpan(long hours, long minutes, long seconds) {
		this(0, hours, minutes, seconds, 0);
	}
	
	public TimeSpan(long days, long hours, long minutes, long seconds) {
		this(days, hours, minutes, seconds, 0);
	}
	
	/**
	 * Unlike the single-value constructor, a negative result is kept as it is. Example: 1 day and
	 * 2 hours give 86400000 + 7200000 = 93600000 ms.
	 */
	public TimeSpan(long days, long hours, long minutes, long seconds, long milliseconds) {
		millis = days    * 1000 * 60 * 60 * 24;
		millis += hours   * 1000 * 60 * 60;
		millis += minutes * 1000 * 60;
		millis += seconds * 1000;
		millis += milliseconds;
	}
	
	public long getDaysPart() {
		return millis / (1000 * 60 * 60 * 24);
	}
	
	public long getHoursPart() {
		// Each part is the count of whole units modulo the next larger unit, e.g. 93600000 ms is
		// 26 whole hours, so the hours part is 2 and the days part is 1.
		return (millis / (1000 * 60 * 60)) % 24;
	}
	
	public long getMinutesPart() {
		return (millis / (1000 * 60)) % 60;
	}
	
	public long getSecondsPart() {
		return (millis / 1000) % 60;
	}
	
	public long getMillisPart() {
		return millis % 1000;
	}
	
	public double getTotalDays() {
		return millis / (double)(1000 * 60 * 60 * 24);
	}
	
	public double getTotalHours() {
		return millis / (double)(1000 * 60 * 60);
	}
	
	public double getTotalMinutes() {
		return millis / (double)(1000 * 60);
	}
	
	public double getTotalSeconds() {
		return millis / (double)(1000);
	}

	public long getTotalMillis() {
		return millis;
	}
	
	public TimeSpan plus(TimeSpan timeSpan) {
		return new TimeSpan(millis + timeSpan.millis);
	}
	
	public TimeSpan minus(TimeSpan timeSpan) {
		return new TimeSpan(millis - timeSpan.millis);
	}
	
	public static TimeSpan ofDays(double days) {
		return new TimeSpan((long)(days * (1000 * 60 * 60 * 24)));
	}

	public static TimeSpan ofHours(double hours) {
		return new TimeSpan((long)(hours * (1000 * 60 * 60)));
	}

	public static TimeSpan ofMinutes(double minutes) {
		return new TimeSpan((long)(minutes * (1000 * 60)));
	}
	
	public static TimeSpan ofSeconds(double seconds) {
		return new TimeSpan((long)(seconds * 1000));
	}	

	public int compareTo(TimeSpan other) {
		return Long.compare(millis, other.millis);
	}
	
	public boolean equals(Object o) {
		if (!(o instanceof TimeSpan)) return false;
		
		return ((TimeSpan)o).millis == this.millis;
	}
	
	public int hashCode() {
		return (int)(this.millis ^ (this.millis >>> 32));
	}
	
	public String toString() {
		String	s;
		
		try {	
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMinimumIntegerDigits(2);
			StringBuffer result = new StringBuffer();

			if (getDaysPart() > 0) {
				result.append(getDaysPart());
				result.append(".");
			}
			
			// The format is [d.]hh:mm:ss[.mmm]; days and milliseconds appear only when non-zero,
			// e.g. 93600000 ms prints as 1.02:00:00.
			result.append( "" + nf.format(getHoursPart()) + ":" + nf.format(getMinutesPart()) + ":" + nf.format(getSecondsPart()) );
			
			// If millis exist, output in millis as well
			if (getMillisPart() > 0) {
				nf.setMinimumIntegerDigits(3);				
				result.append("." + nf.format(getMillisPart())); 
			}
			s = result.toString();
		}
		catch (Exception e) {
			s = "???";
		}
		
		return s;
	}
}
