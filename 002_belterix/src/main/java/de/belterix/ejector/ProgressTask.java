/*
 * Holds the progress state of a long task: an interval, a progress value and done, aborted and
 * cancelled flags that callers set and poll. reset() clears all but the interval, and
 * BackgroundTask.resetTask() calls it.
 */
package de.belterix.ejector;

import de.belterix.util.DebugLog;

public abstract class ProgressTask
{
  private static DebugLog log = DebugLog.create("JfpLongTask");
  int     interval     = 1000;
  int     progress     = 0;
  boolean done         = false;
  boolean aborted      = false;
  public boolean cancelled           = false;

  public void reset ()
  {
    log.debug("init()");

    progress = 0;
    done = false;
    aborted = false;
    cancelled = false;
  }


  public ProgressTask() 
  {
    log.debug("ctor reached ...");
    interval = 1000;
    // reset() runs after the interval is set and leaves it at 1000.
    reset();
  }

  public int getInterval ()
  {
    return interval;
  }

  public void setInterval (int NewValue)
  {
    interval = NewValue;
  }


  public int getProgress ()
  {
    return progress;
  }


  public void setProgress (int NewValue)
  {
    progress = NewValue;
  }

  /**
   * Returns the same field as getProgress().
   */
  public int getCurrentProgress ()
  {
    return progress;
  }

  public void abort ()
  {
    aborted = true;
  }

  public void cancel ()
  {
    cancelled = true;
  }

  public void markDone ()
  {
    done = true;
  }

  public boolean isDone ()
  {
    return done;
  }

  public boolean isAborted()
  {
    return aborted;
  }
  public boolean isCancelled()
  {
    return cancelled;
  }

  public abstract void run();
}
