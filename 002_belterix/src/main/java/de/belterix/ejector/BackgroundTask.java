/*
 * Runs compute() once on a separate thread, then calls finished() on the Swing event thread
 * through invokeLater. A thread exists only when the constructor gets a ProgressTask; start()
 * launches it, get() joins it, and interrupt2() interrupts and detaches it. The ThreadHolder is
 * shared by these calls: the worker clears it when compute() ends, and a null thread makes get()
 * return the stored result.
 */
package de.belterix.ejector;

import de.belterix.util.log.JfpLogger;

import javax.swing.SwingUtilities;

abstract class BackgroundTask
{
    JfpLogger log = JfpLogger.create("SwingWorker");

    private Object result;
    /**
     * Starts with no thread, so start(), get() and interrupt2() treat a task-less instance as
     * already finished, and get() returns a null result.
     */
    private ThreadHolder holder = new ThreadHolder(null);
    private ProgressTask task = null;

    private static class ThreadHolder
    {
        private Thread thread;

        ThreadHolder (Thread t)
        {
            thread = t;
        }

        synchronized Thread getThread ()
        {
            return thread;
        }

        synchronized void clearThread ()
        {
            thread = null;
        }
    }
    
    protected synchronized Object getResult ()
    {
      return result;
    }

    private synchronized void setResult (Object x)
    {
      result = x;
    }

    public abstract Object compute ();

    public void finished ()
    {
      log.debug("finished");
    }

    public void interrupt2 ()
    {
      log.debug("interrupt");
        // Clearing the holder after the interrupt lets get() return the current result at once
        // instead of joining the worker.
        Thread t = holder.getThread();
        if (t != null)
        {
            t.interrupt();
        }
        holder.clearThread();
    }

    
    /** 
     * wait for the worker thread to complete and return its
     * result.
     */
    public Object get()
    {
      while(true)
      {
          Thread t = holder.getThread();
          if (t == null)
          {
              return getResult();
          }
          try
          {
              // After the join the loop reads the holder again; the worker cleared it in its
              // finally block, so the next pass returns the result.
              t.join();
          }
          catch (InterruptedException e)
          {
              // Restores the caller's interrupt flag and gives up with null instead of the result.
              Thread.currentThread().interrupt();
              return null;
          }
      }
    }

    /** 
     * reset the assigned long task, if there is one.
     */
    public void resetTask ()
    {
      if (null != task)
          task.reset();
    }

    /** 
     * prepare background task
     *
     * @param longTask 
     * 				task to be run; without a task no worker thread is prepared
     */
    public BackgroundTask (ProgressTask longTask)
    {
        log.debug("ctor");
        if (null == longTask)
            return;
        task = longTask;
        log.debug("theLongTask was assigned to local var");
      
        final Runnable doFinished = new Runnable()
        {
            @Override
            public void run() 
            {
                finished();
            }
        };
        
        Runnable doConstruct = new Runnable()
        {
              @Override
              public void run() 
              {
                  try
                  {
                      // clearThread sits in finally so that waiters in get() are released even
                      // when compute() throws; in that case invokeLater is not reached and
                      // finished() does not run.
                      setResult(compute());             
                  }
                  finally
                  {
                      holder.clearThread();
                  }
                  SwingUtilities.invokeLater(doFinished);
              }
          };
      
        Thread t = new Thread(doConstruct);
        holder = new ThreadHolder(t);
    }

    /** 
     * start worker thread
     */
    public void start()
    {
        log.debug("started");
        Thread t = holder.getThread();
        if (t != null)
        {
            t.start();
        }
    }
}
