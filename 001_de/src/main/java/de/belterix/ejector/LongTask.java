/*
 * Tracks the progress and the done, cancelled and failed flags of a background job whose work a
 * subclass puts in execute(); reset() clears progress and every flag but keeps sleepMillis.
 */
package de.belterix.ejector;

import de.belterix.util2.Reporter;

/**
* Base class for a long running task with progress and state flags.
*/

public abstract class LongTask {

  private static Reporter log =  Reporter.create("JfpLongTask");

  int sleepMillis;
  int progress;
  boolean done;
  boolean cancelled;
  /**
   * Public, so callers can set it without fail(); reset() still clears it.
   */
  public boolean failed;

  public void reset()  {
    log.debug("init()");
    progress = 0;
    done = false;
    cancelled = false;
    failed = false;
  }

  public LongTask() {
    log.debug("ctor reached ...");
    sleepMillis = 1000;
    // Runs after sleepMillis is set, so a new task starts at progress 0 with all flags false.
    this.reset();
  }

  public int getSleepMillis() {
    return sleepMillis;
  }

  public void setSleepMillis(int millis) {
    this.sleepMillis = millis;
  }

  public int getProgress() {
    return progress;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }

  /**
   * Returns the same field as getProgress().
   */
  public int getCurrentProgress() {
    return progress;
  }

  public void cancel() {
    cancelled = true;
  }

  public void fail() {
    this.failed = true;
  }

  public void complete() {
    done = true;
  }

  public boolean isDone() {
    return done;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public boolean isFailed() {
    return failed;
  }
  public abstract void execute();
}
