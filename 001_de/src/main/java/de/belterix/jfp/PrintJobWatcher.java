/*
 * Blocks a thread until a print job ends. The constructor registers a listener whose four terminal
 * events set finished and notify under the watcher's monitor. awaitDone waits on that same monitor
 * in a loop, so an event arriving before awaitDone still releases it.
 */
package de.belterix.jfp;

import de.belterix.util2.Reporter;

import javax.print.DocPrintJob;
import javax.print.event.PrintJobAdapter;
import javax.print.event.PrintJobEvent;

class PrintJobWatcher
{

	/**
	 * Guarded by the watcher's monitor and never reset, so one watcher serves one job.
	 */
	boolean finished = false;
	static Reporter log = Reporter.create(PrintJobWatcher.class.getName());

	PrintJobWatcher(DocPrintJob job)
	{
		log.debug("PrintJobWatcher(): Tracepoint A");
		// Add a listener to the print job
		job.addPrintJobListener(new PrintJobAdapter()
		{
			public void printJobCanceled(PrintJobEvent pje)
			{
				signalDone();
			}

			public void printJobCompleted(PrintJobEvent pje)
			{
				signalDone();
			}

			public void printJobFailed(PrintJobEvent pje)
			{
				signalDone();
			}

			public void printJobNoMoreEvents(PrintJobEvent pje)
			{
				signalDone();
			}

			void signalDone()
			{
				log.debug("PrintJobWatcher(): Tracepoint B");
				synchronized (PrintJobWatcher.this)
				{
					finished = true;
					PrintJobWatcher.this.notify();
				}
			}
		});
	}

	public synchronized void awaitDone()
	{
		// An interrupt ends the wait early; the interrupt status is kept set for the caller.
		try
		{
			// The loop re-checks the flag after each wakeup, including spurious ones.
			while (!finished)
			{
				log.debug("PrintJobWatcher(): Tracepoint C");
				wait();
			}
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}					// awaitDone
}
