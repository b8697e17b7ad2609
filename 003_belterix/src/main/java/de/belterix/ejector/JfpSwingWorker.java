package de.belterix.ejector;

/**
 * Runs construct() of a JfpLongTask's transfer on its own thread (001 names it BackgroundTask).
 */
public abstract class JfpSwingWorker
{
	private final Thread thread;

	public JfpSwingWorker(final JfpLongTask theLongTask)
	{
		thread = new Thread(new Runnable()
		{
			public void run()
			{
				construct();
			}
		}, "JfpSwingWorker");
	}

	/**
	 * The work done on the worker thread.
	 */
	public abstract Object construct();

	public void start()
	{
		thread.start();
	}
}
