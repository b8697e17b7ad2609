/*
 * Blocks the calling thread until the Swing event queue has run everything posted before the call,
 * then logs the wait time. It posts a marker Runnable with invokeLater and yields until the event
 * thread sets the marker's flag.
 */
package de.belterix.support;

import javax.swing.SwingUtilities;

import de.belterix.util.DebugLog;

public class EventQueueWaiter implements Runnable
{
  private static DebugLog LOG = DebugLog.create(EventQueueWaiter.class.getName());
  /**
   * Volatile so the yielding thread sees the write made on the event thread.
   */
  private volatile boolean done = false;
  public static void waitForEventQueue()
  {
    long start = System.currentTimeMillis();
    EventQueueWaiter waitForEmptyEventQueue = new EventQueueWaiter();
    SwingUtilities.invokeLater(waitForEmptyEventQueue);
    // Never returns if called on the event thread itself, because the marker can run only after
    // the current event ends.
    while(false == waitForEmptyEventQueue.done)
    {
      Thread.yield();
    }
    long waitingtime = System.currentTimeMillis() - start;
    LOG.notice("waited " + waitingtime + " milliseconds for the eventqueue becoming empty.");
  }
  public void run()
  {
    done = true;
  }
  private EventQueueWaiter()
  {
  }
}
