package de.belterix.util;

import javax.swing.SwingUtilities;

import de.belterix.util2.Reporter;

/**
 * <pre>
 * EventQueueWaiter
 * 
 * This class contains a static method that forces the
 * thread to wait, until the eventqueue has been emptied
 * </pre>
 */
public class EventQueueWaiter implements Runnable {
    static private Reporter LOG   = Reporter.create(EventQueueWaiter.class.getName());
	/**
	 * volatile so that the waiting thread sees the write made on the event dispatch thread.
	 */
	private volatile boolean finished = false;
	
    /**
     * Blocks until every event posted before this call has been processed. Must not be called on
     * the event dispatch thread: run() would never execute there, and the loop would never end.
     */
    public static void waitForEventQueue() {
        long start = System.currentTimeMillis();
		EventQueueWaiter eventQueueWaiter = new EventQueueWaiter();
		SwingUtilities.invokeLater(eventQueueWaiter);
		while (false == eventQueueWaiter.finished) {
			// Spins with yield rather than sleeping, so the wait ends as soon as run() has
			// executed.
			Thread.yield();
		}
		long end = System.currentTimeMillis();
        long diff = end - start;
        LOG.notice("waited " + diff + " milliseconds for the eventqueue becoming empty.");
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		finished = true;
	}
	
	private EventQueueWaiter() {
		super();
	}
}
