package com.briletec.osppre.util;

/**
 * A Runnable whose progress, completion and latest failure can be polled while it runs.
 */
public interface MonitorableThread extends Runnable {
	
	/**
	 * @return the latest exception, or null if there was none
	 */
	public Exception getLatestException();

	/**
	 * 
	 * @return if the thread is finished
	 */
	public boolean isFinished();
	
	/**
	 * @return if the thread has encountered any problems
	 */
	public boolean hadProblems();

	/**
	 * @return 	number of tasks completed
	 */
	public int getNumCompleted();
	
}
