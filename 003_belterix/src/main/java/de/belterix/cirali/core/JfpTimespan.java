/*
 * Stores a span of time as one millisecond count and reads it back either as clock-style parts
 * (days, hours of the day, minutes, seconds, milliseconds) or as fractional totals. The part
 * constructors add their fields up, while add, sub and the fromX factories go through the
 * single-millisecond constructor, which keeps only the magnitude, so a.sub(b) gives the same span
 * as b.sub(a).
 */
package de.belterix.cirali.core;

import java.text.NumberFormat;

public class JfpTimespan {
  
  private long duration;
  
  public JfpTimespan(long ms) {
    // Keeps the magnitude: new JfpTimespan(-1500) holds 1500 ms.
    this.duration = ms < 0 ? ms * -1 : ms;
  }
  
  public JfpTimespan(long hours, long min, long sec) {
    this(0, hours, min, sec, 0);
  }
  
  public JfpTimespan(long days, long hours, long min, long sec) {
    this(days, hours, min, sec, 0);
  }
  
  /**
   * Fields are summed without range or sign checks, so an oversized part carries over: (0, 0, 90,
   * 0, 0) holds 5,400,000 ms, read back as 1 hour 30 minutes.
   */
  public JfpTimespan(long days, long hours, long min, long sec, long ms) {
    duration = days * 1000L * 60L * 60L * 24L;
    duration += hours * 1000L * 60L * 60L;
    duration += min * 1000L * 60L;
    duration += sec * 1000L;
    duration += ms;
  }
  
  public long getDays() {
    return duration / (1000L * 60L * 60L * 24L); 
  }
  
  public long getHours() {
    // Hours within the current day: 90,000,000 ms is 25 whole hours, returned here as 1, while
    // getTotalHours returns 25.0.
    return (duration / (1000L * 60L * 60L)) % 24L; 
  }
  
  public long getMinutes() {
    return (duration / (1000L * 60L)) % 60L;
  }
  
  public long getSeconds() {
    return (duration / 1000L) % 60L; 
  }
  
  public long getMilliseconds() {
    return duration % 1000L; 
  }
  
  public double getTotalDays() {
    return ((double)duration / (double)(1000L * 60L * 60L * 24L));
  }
  
  public double getTotalHours() {
    return (double)duration / (double)(1000L * 60L * 60L); 
  }
  
  public double getTotalMinutes() {
    return (double)duration / (double)(1000L * 60L);
  }
  
  public double getTotalSeconds() {
    return (double)duration / (double)(1000L); 
  }
  
  public long getTotalMilliseconds() {
    return duration; 
  }
  
  public JfpTimespan add(JfpTimespan s) {
    return new JfpTimespan(duration + s.duration);
  }
  
  public JfpTimespan sub(JfpTimespan s) {
    return new JfpTimespan(duration - s.duration);
  }
  
  public static JfpTimespan fromDays(double days) {
    return new JfpTimespan((long)(days * 1000L * 60L * 60L * 24L));
  }
  
  public static JfpTimespan fromHours(double hours) {
    return new JfpTimespan((long)(hours * 1000L * 60L * 60L));
  }
  
  public static JfpTimespan fromMinutes(double min) {
    return new JfpTimespan((long)(min * 1000L * 60L));
  }
  
  public static JfpTimespan fromSeconds(double sec) {
    // The cast truncates toward zero, so fromSeconds(1.9999) yields 1999 ms.
    return new JfpTimespan((long)(sec * 1000L));
  }
    
  public int compareTo(JfpTimespan s) {
    return duration < s.duration ? -1 : (duration == s.duration ? 0 : 1);
  }
  
  public boolean equals(Object s) {
    if (!(s instanceof JfpTimespan)) return false;
    return ((JfpTimespan)s).duration == duration;
  } 
  
  public int hashCode() {
    // Folds the upper and lower 32 bits together, consistent with equals comparing only the
    // millisecond count.
    return (int)(duration ^ (duration >>> 32));
  }
    
  public String toString() {
    String strRetVal = "???";
    try{
      NumberFormat nfH = NumberFormat.getInstance();
      StringBuffer sb = new StringBuffer();
      nfH.setMinimumIntegerDigits(2);
      // Days appear only when nonzero and milliseconds likewise: 90,061,005 ms formats as
      // 1.01:01:01.005, and 3,600,000 ms as 01:00:00.
      if(this.getDays()>0)
        sb.append(this.getDays()).append(".");
      sb.append(""+nfH.format(this.getHours())   + ":" +
              nfH.format(this.getMinutes()) + ":" +
              nfH.format(this.getSeconds()));     
      if(this.getMilliseconds()>0){
        nfH.setMinimumIntegerDigits(3);
        sb.append("."+nfH.format(this.getMilliseconds())); 
      }            
      strRetVal = sb.toString();     
      }
    catch(Exception ex){strRetVal = "???";}
    return strRetVal;
  }
}
