/*
 * Lets a calling thread wait until the Swing event dispatch thread has processed every event
 * queued before the call. waitALittle posts a fresh instance with invokeLater, whose run sets its
 * flag, then spins until it sees that flag and logs the time it waited.
 */
package de.belterix.cirali.core;

import de.belterix.commons.core.Logger;

import javax.swing.SwingUtilities;

/**
 * Warte darauf, dass die Event-Queue leer ist.
 */
public class JfpWaitForEmptyEventQueue implements Runnable {

    private static Logger  logger = Logger.getLogger(JfpWaitForEmptyEventQueue.class.getName());
    /**
     * Volatile so the spinning caller sees the write made on the dispatch thread.
     */
    private volatile boolean eventQueueIsEmpty = false;

     /**
      * Rufe waitALittle auf, wenn die EventQueue (eventDispatch-Thread) leergesaugt werden soll.
      */
    public static void waitALittle() {

        long start = System.currentTimeMillis();
        final JfpWaitForEmptyEventQueue obj =new JfpWaitForEmptyEventQueue();
        SwingUtilities.invokeLater(obj);
        // Must not be called on the dispatch thread itself, because run could then never execute
        // and this loop would not end.
        while (false == obj.eventQueueIsEmpty)
        {
            Thread.yield();
        }

        long waitingtime = System.currentTimeMillis()-start;
        logger.note("waited "+ waitingtime+" milliseconds for the eventqueue becoming empty.");
    }

    public void run() {
        eventQueueIsEmpty = true;
    }

    private JfpWaitForEmptyEventQueue() { }
}
