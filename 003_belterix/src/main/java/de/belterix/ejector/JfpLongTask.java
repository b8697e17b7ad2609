package de.belterix.ejector;

import de.belterix.commons.core.Logger;

/**
 * Base class for long running tasks. It keeps the length and the current
 * progress of the task as well as its done, canceled and failed state.
 */

public abstract class JfpLongTask {

	private static Logger logger = Logger.getLogger("JfpLongTask");
	
	/**
	 * Steps report progress as a fraction of this length. init() leaves it unchanged.
	 */
	int longtask_lengthOfTask = 1000;
	int longtask_current = 0;
	boolean longtask_done = false;
	boolean longtask_canceled = false;
	/**
	 * Public so that callers can read and set the failure flag directly.
	 */
	public boolean longtask_failed = false;

	/**
	 * Setzt alle Werte auf Default.
	 */
	public void init() {
		logger.debug("init()");
		longtask_current = 0;
		longtask_done = false;
		longtask_canceled = false;
		longtask_failed = false;
	}

	/**
	 * Default constructor.
	 */
	public JfpLongTask() { // ===================================================================================
		logger.debug("ctor reached ...");
		longtask_lengthOfTask = 1000;
		init();
	}

	/**
	 * Gets the Length of Task value.
	 * 
	 * @return The Length of Task value.
	 */
	public int getLengthOfTask() {
		return longtask_lengthOfTask;
	}

	/**
	 * Sets the Length of Task value.
	 * 
	 * @param NewValue
	 *            The new Length of Task value.
	 */
	public void setLengthOfTask(int NewValue) {
		longtask_lengthOfTask = NewValue;
	}

	/**
	 * Gets the Current value.
	 * 
	 * @return The Current value.
	 */
	public int getCurrentLengthOfTask() {
		return longtask_current;
	}

	/**
	 * Sets the Current value.
	 * 
	 * @param NewValue
	 *            The new Current value.
	 */
	public void setCurrentLengthOfTask(int NewValue) {
		longtask_current = NewValue;
	}

	/**
	 * Gets the Current value.
	 * 
	 * @return The Current value.
	 */
	public int getCurrent() {
		return longtask_current;
	}

	/**
	 * Only sets the flag. A running task sees it on its next loop check.
	 */
	public void taskCanceled() {
		longtask_canceled = true;
	}

	public void taskFailed() {
		longtask_failed = true;
	}

	public void taskDone() {
		longtask_done = true;
	}

	public boolean isDone() {
		return longtask_done;
	}

	public boolean isCanceled() {
		return longtask_canceled;
	}

	public boolean isFailed() {
		return longtask_failed;
	}

	/**
	 * Starts the task. JfpEjectorSoap runs its work on a worker thread.
	 */
	public abstract void go();

}
