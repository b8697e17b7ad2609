/*
 * Holds a span of time as one count of milliseconds. The getters split that count into day, hour,
 * minute, second and millisecond parts, or convert it to fractional totals. Constructors and the
 * of-factories build the count, plus and minus return new instances, and toString renders the span
 * as [d.]hh:mm:ss[.mmm].
 */
package de.belterix.support;

public class Duration
{
  private long millis;

  public Duration(long ms)
  {
    // Stores the absolute value, so new Duration(-1500) equals new Duration(1500), and minus gives
    // the distance whatever the order: 1000 minus 3000 yields 2000.
    millis = ms < 0 ? ms * -1 : ms;
  }

  public Duration(long hours, long min, long sec)
  {
    this(0, hours, min, sec, 0);
  }

  public Duration(long days, long hours, long min, long sec)
  {
    this(days, hours, min, sec, 0);
  }

  public Duration(long days, long hours, long min, long sec, long ms)
  {
    // Unlike the single-value constructor, this one takes no absolute value, so negative parts can
    // leave a negative total; for example (1, 2, 0, 0, 0) gives 86400000 + 7200000 = 93600000.
    millis =  days * 1000 * 60 * 60 * 24;
    millis += hours * 1000 * 60 * 60;
    millis += min   * 1000 * 60;
    millis += sec   * 1000;
    millis += ms;
  }

  public long getDays()
  {
    return millis / 86400000;
  }

  public long getHours()
  {
    // Hours within the current day: 93600000 / 3600000 = 26, and 26 % 24 = 2.
    return (millis / 3600000) % 24;
  }

  public long getMinutes()
  {
    return (millis / 60000) % 60;
  }

  public long getSeconds()
  {
    return (millis / 1000) % 60;
  }

  public long getMillis()
  {
    return millis % 1000;
  }

  public double getTotalDays()
  {
    return millis / ((double)86400000);
  }

  public double getTotalHours()
  {
    return millis / ((double)3600000);
  }

  public double getTotalMinutes()
  {
    return millis / ((double)60000);
  }

  public double getTotalSeconds()
  {
    return millis / ((double)1000);
  }

  public long getTotalMillis()
  {
    return millis;
  }

  public Duration plus(Duration s)
  {
    return new Duration(millis + s.millis);
  }

  public Duration minus(Duration s)
  {
    return new Duration(millis - s.millis);
  }

  public static Duration ofDays(double days)
  {
    // The cast truncates toward zero, so fractions below one millisecond are dropped and negative
    // inputs become positive through the constructor.
    return new Duration((long)(days * 86400000));
  }

  public static Duration ofHours(double hours)
  {
    return new Duration((long)(hours * 3600000));
  }

  public static Duration ofMinutes(double min)
  {
    return new Duration((long)(min * 60000));
  }

  public static Duration ofSeconds(double sec)
  {
    return new Duration((long)(sec * 1000));
  }

  public int differenceMillis(Duration s)
  {
    // Narrowed to int, so only differences within int range, about plus or minus 24.8 days, come
    // out intact.
    return (int)(millis - s.millis);
  }

  @Override
  public boolean equals(Object s)
  {
    if (!(s instanceof Duration))
    {
      return false;
    }
    return (((Duration)s).millis == this.millis);
  }

  public int hashCode()
  {
    // Folds the high and low 32 bits together, which stays consistent with equals because both
    // look only at millis.
    return (int)(millis ^ (millis >>> 32));
  }

  public String toString()
  {
    String strRetVal = "???";
    try
    {
      java.text.NumberFormat nfH = java.text.NumberFormat.getInstance();
      nfH.setMinimumIntegerDigits(2);
      StringBuffer sb = new StringBuffer();
      // The day prefix appears only for spans of a day or more; 93600000 ms renders as 1.02:00:00
      // and 3723004 ms as 01:02:03.004.
      if (this.getDays() > 0)
      {
        sb.append(this.getDays());
        sb.append(".");
      }
      sb.append("" + nfH.format(this.getHours()) + ":" + nfH.format(this.getMinutes()) + ":" + nfH.format(this.getSeconds()));
      if (this.getMillis() > 0)
      {
        // Padding to three digits makes 4 ms print as .004 rather than .4.
        nfH.setMinimumIntegerDigits(3);
        sb.append("." + nfH.format(this.getMillis()));
      }
      strRetVal = sb.toString();
    }
    catch (Exception ex)
    {
      // Any formatting failure falls back to the placeholder text.
      strRetVal = "???";
    }
    return strRetVal;
  }
}
