package de.belterix.ejector;

import de.belterix.commons.core.Logger;

import javax.swing.SwingUtilities;

/**
* A Wrapper Object for a java.lang.Thread that runs construct() in the
* background.<br>
* The Thread is created in the constructor and started by start().
* When construct() has returned, 'onFinished' is invoked on the
* EventDispatchThread.
*/
abstract class JfpSwingWorker {

  /**
   * Runs construct() on its own thread and then onFinished() on the Swing event thread.
   */
  Logger log =  Logger.getLogger("SwingWorker");
  private JfpLongTask task =  null;

  /**
   * Synchronized so that a result written by the worker thread is visible to the threads that read
   * it.
   */
  protected synchronized Object getResult() {
    return result;
  }
  private synchronized void setResult(Object value) {
    result =  value;
  }
  private Object result;
  private ThreadHolder threadHolder = new ThreadHolder(null);

  /**
  * The work done in the background thread.<br>
  * Its return value becomes the result of this task.
  */
  abstract public Object construct();

  /**
  * Called on the EventDispatchThread after construct() has returned.
  */
  public void onFinished() {
    log.debug("finished");
  }

  /**
  * Interrupts the running thread and forgets it.
  */
  public void cancel() {
    log.debug("interrupt");
    Thread thr = threadHolder.getThread();

    if (thr != null) {
      thr.interrupt();
    }
    threadHolder.clear();
  }


  /**
  * This aMethod waits until the thread / job is finished.<br>
  * To achive this, the thread is joined until it ist finished or
  * cancelled.
  * @return null if the waiting thread was interrupted.
  */
  public Object awaitResult() {

    while (true) {

      Thread thr = threadHolder.getThread();

      if (thr == null) {
        return getResult();
      }
      else try {
        thr.join();
      }
      catch (InterruptedException e) {
        // Restores the interrupt flag that join() cleared, so callers can still see it.
        Thread.currentThread().interrupt(); // Propagate.

        return null;
      }
    }
  }

  /**
  * Clear the underlying JfpLongTask.
  */
  public void resetTask(){
    if(null != task){
      task.init();
    }
  }

  /**
  * Creates a new object and the (not yet started) Thread that
  * performs construct() and afterwards schedules 'onFinished' on the
  * EventDispatchThread.
  */
  public JfpSwingWorker(final JfpLongTask theLongTask) {

    log.debug("ctor");

    // With a null JfpLongTask, threadHolder keeps no thread, so start(), cancel() and awaitResult()
    // do nothing.
    if(null == theLongTask) return;
    task =  theLongTask;

    log.debug("theLongTask was assigned to local var");

    Runnable doFinished =
    new Runnable() {
      public void run() {
        onFinished();
      }
    };

    Runnable doCompute =
    new Runnable() {
      public void run() {
        try {
          setResult(construct());
        } finally {
          // Cleared in finally so that awaitResult() stops waiting even when construct() throws.
          // onFinished() is only scheduled when construct() returns normally.
          threadHolder.clear();
        }
        SwingUtilities.invokeLater(doFinished);
      }
    };

    Thread t = new Thread(doCompute);

    threadHolder = new ThreadHolder(t);
  }

  /**
  * Start the Thread that is held by the threadHolder-Object.
  */
  public void start() {
    log.debug("started");

    Thread thr = threadHolder.getThread();

    if (thr != null) {
      thr.start();
    }
  }

  /**
  * Class to keep track of the current thread.<br>
  */
  private static class ThreadHolder {
    private Thread thread;

    ThreadHolder(Thread t) {
      thread = t;
    }

    synchronized Thread getThread() {
      return thread;
    }

    synchronized void clear() {
      thread = null;
    }

  }
}
