package com.renvizo.dc.util;

/*
 *
 * This interface provides different methods to be extended 
 * by any class handling agent threads.
 * It also extends the Runnable interface.
*/

public interface ThreadPoolRunnable extends Runnable {

	/**
	 * ThreadPool reads this monitor's timestamp to time out running tasks.
	 */
	public ThreadPoolThreadMonitor getMonitor();

	public void stop();

	public String getName();

}
