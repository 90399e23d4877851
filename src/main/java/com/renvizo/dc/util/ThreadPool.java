package com.renvizo.dc.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Pool of WorkerThreads keyed in threads, each mapped to the time it was added. Both constructors
 * start their workers and then a ThreadMonitor for this pool.
 */
public class ThreadPool {

	protected Hashtable threads;
	protected Hashtable monitor;
	Collection assignments;
	protected ThreadWorkDone done;
	protected long timeout;
	protected long numberOfTimedoutThreads;
	protected long lastTimeoutTime;
	protected long lastToLastTimeoutTime;
	ThreadMonitor poolMonitor;
	private final int maxThreads;
	private final int minThreads;
	
	public ThreadPool(int size, int alTimeout) {
		threads = new Hashtable();
		monitor = new Hashtable();
		assignments = new ArrayList(3);
		done = new ThreadWorkDone();
		timeout = 300000;
		numberOfTimedoutThreads = 0;
		lastTimeoutTime = 0;
		lastToLastTimeoutTime = 0;
		poolMonitor = null;

		// The argument replaces the default. isThreadTimedOut compares it with whole elapsed
		// minutes, so 5 means a task is expired once it has run six full minutes.
		timeout = alTimeout;
		maxThreads = size;
		// Min and max are equal here, so assign never adds workers and reapExcessThreads never
		// removes any.
		minThreads = size;

		WorkerThread workerThread = null;
		for (int i = 0; i < size; i++) {
			workerThread = new WorkerThread(this);
			threads.put(workerThread, new Long(System.currentTimeMillis()));
			workerThread.start();
		}
		
		poolMonitor = new ThreadMonitor(this);
		poolMonitor.start();
	}

	public ThreadPool(int minThreads, int alTimeout, int maxThreads) {
		threads = new Hashtable();
		monitor = new Hashtable();
		assignments = new ArrayList(3);
		done = new ThreadWorkDone();
		timeout = 300000;
		numberOfTimedoutThreads = 0;
		lastTimeoutTime = 0;
		lastToLastTimeoutTime = 0;
		poolMonitor = null;

		timeout = alTimeout;
		this.maxThreads = maxThreads;
		this.minThreads = minThreads;

		WorkerThread workerThread = null;
		// Only minThreads workers start now; assign adds more, up to maxThreads.
		for (int i = 0; i < minThreads; i++) {
			workerThread = new WorkerThread(this);
			threads.put(workerThread, System.currentTimeMillis());
			workerThread.start();
		}
		
		poolMonitor = new ThreadMonitor(this);
		poolMonitor.start();
	}

	/**
	 * Blocks the calling thread until all threads in
	 * the thread pool have completed
	 * processing.
	 */

	public void waitDone() {
		done.waitDone();
	}

	/**
	 * Assign a thread for the handling
	 * of this task. This will create new threads as needed,
	 * up to maxThreads, specified in the constructor.
	 * If the maxThreads thread limit is hit no error is thrown.
	 * All assignments will be executed as soon as threads become
	 * available.
	 */

	public synchronized void assign(ThreadPoolRunnable runnable) {
		// The task is registered with done before the check. A worker is added only when the
		// active count exceeds the workers present and maxThreads is not yet reached.
		done.workerBegin();
		if(done.getActiveThreadCount() > threads.size() && threads.size() < maxThreads) {
			WorkerThread workerThread = new WorkerThread(this);
			threads.put(workerThread, System.currentTimeMillis());
			workerThread.start();
		}
		
		assignments.add(runnable);
		// Wakes one worker blocked in getAssignment; the lock is held because this method is
		// synchronized.
		notify();
	}

	/**
	 * Called internally by the WorkerThread to wait for or get an assignment to
	 * process.
	 */

	public synchronized ThreadPoolRunnable getAssignment() {
		try {
			// Rechecked after every wake, because another worker may already have taken the item.
			while (!assignments.iterator().hasNext())
				wait();

			// Takes the first element, so tasks are handed out in the order assign added them.
			ThreadPoolRunnable assignment = (ThreadPoolRunnable) assignments.iterator().next();
			assignments.remove(assignment);
			return assignment;
		} catch (InterruptedException e) {
			// On interrupt the worker gets null, and WorkerThread.run just loops back to check its
			// stop flag.
			return null;
		}
	}

	/**
	 * Add a thread to the monitor, so it can be monitored for timeouts.
	 */

	public synchronized void addMonitor(Thread thread) {
		long now = System.currentTimeMillis();
		if (monitor != null) {
			monitor.put(thread, new Long(now));
		}
	}

	/**
	 * Remove a thread from the monitor.
	 */

	public synchronized void removeMonitor(Thread thread) {
		if (monitor != null) {
			monitor.remove(thread);
		}
	}

	/**
	 * The cleanup function checks all the threads and kills off any threads
	 * that have timed out.
	 */

	protected synchronized void cleanUp() {
		reapExcessThreads();
		
		Enumeration e = monitor.keys();
		while (e.hasMoreElements()) {
			WorkerThread workerThread = (WorkerThread) e.nextElement();
			// The idle check must come first: isThreadTimedOut dereferences target, which is null
			// on an idle worker.
			if ((isThreadIdle(workerThread) == false) && isThreadTimedOut(workerThread)) {
				
				numberOfTimedoutThreads++;
				lastToLastTimeoutTime = lastTimeoutTime;
				lastTimeoutTime = System.currentTimeMillis();

				// The timed-out worker is swapped for a fresh one with the same name, so the pool
				// size stays unchanged.
				threads.remove(workerThread);
				LogWriter.log.info("Going to expire timedout Thread with name: " + workerThread.getName()
						+ " and targetName (Task): " + workerThread.getTargetName());
				WorkerThread worker = expire(workerThread);
				threads.put(worker, System.currentTimeMillis());
				worker.start();
				notifyAll();
			}
		}
	}
	
	/**
	 * Stops up to threads.size() - minThreads idle workers and rebuilds the table from the rest.
	 * stopThread only sets a flag, so a stopped worker still blocked in getAssignment may run one
	 * more task before it exits.
	 */
	private synchronized void reapExcessThreads() {
		int delta = threads.size() - minThreads;
		if(delta < 1) {
			return;
		}
		
		Hashtable keptThreads = new Hashtable();
		Iterator it = threads.keySet().iterator();
		WorkerThread worker;
		while(it.hasNext()) {
			worker = (WorkerThread) it.next();
			if(delta > 0 && isThreadIdle(worker)) {
				//thread is to be removed
				worker.stopThread();
				delta--;
			} else {
				keptThreads.put(worker, System.currentTimeMillis());
			}
		}
		
		// The table is replaced rather than edited, so the iteration above is never disturbed.
		threads = keptThreads;
		
	}//end reapExcessThreads

	private synchronized boolean isThreadTimedOut(WorkerThread worker) {
		// Integer division drops partial minutes. For example, 359000 ms gives 5, which is not
		// above a timeout of 5.
		return (((System.currentTimeMillis() - worker.target.getMonitor().getTimestamp()) / 60 / 1000) > timeout);
	}

	private synchronized boolean isThreadIdle(WorkerThread worker) {
		return worker.target == null ? true : false;
	}

	/**
	 * Stops the task and flags the old thread. The caller must register and start the returned
	 * replacement.
	 */
	private synchronized WorkerThread expire(WorkerThread expired) {
		//Stopping the handler now--
		expired.target.stop();
		expired.stopThread();
		WorkerThread worker = new WorkerThread(this);
		worker.setName(expired.getName());
		expired = null;
		return worker;
	}

	/**
	 * Three passes: flag every worker, queue one NullTaskThread per worker so blocked
	 * getAssignment calls return, then interrupt. Afterwards threads is null, so this pool cannot
	 * take assign, cleanUp or getThreadCount again.
	 */
	public void stopThreadPool() {
		
		LogWriter.log.info("ThreadPool reloadCleanup Started!!!");
		
		WorkerThread workerThread = null;
		Enumeration keys = threads.keys();
		while (keys.hasMoreElements()) {
			
			workerThread = (WorkerThread) keys.nextElement();
			LogWriter.log.info("Invoking stopThread on " + workerThread);
			//This method will set the threadDone to TRUE
			workerThread.stopThread();
		}
		
		LogWriter.log.info("Going to get Keys");
		keys = threads.keys();
		LogWriter.log.info("Got the Keys");
		while (keys.hasMoreElements()) {
			
			keys.nextElement();
			NullTaskThread nullTaskThread = new NullTaskThread();
			this.assign(nullTaskThread);
		}
		
		LogWriter.log.info("Going to get Keys II");
		keys = threads.keys();
		LogWriter.log.info("Got the Keys II");
		
		while (keys.hasMoreElements()) {
			workerThread = (WorkerThread) keys.nextElement();
			workerThread.stopThread();
			workerThread.interrupt();
			done.reset();
		}
		
		LogWriter.log.info("assign done");
		
		poolMonitor.stopThread();
		if (threads != null)
			threads.clear();
		threads = null;
		poolMonitor = null;
		LogWriter.log.info("stopThreadPool() end");
	}

	public long getNumberOfTimedoutThreads() {
		return numberOfTimedoutThreads;
	}

	public void setNumberOfTimedoutThreads(int numberOfTimedoutThreads) {
		this.numberOfTimedoutThreads = numberOfTimedoutThreads;
	}

	public long getLastTimeoutTime() {
		return lastTimeoutTime;
	}

	public long getLastToLastTimeoutTime() {
		return lastToLastTimeoutTime;
	}

	/**
	 * Called by a user program, wait until all activity is complete.
	 * 
	 */
	public void complete() {
		done.waitBegin();
		done.waitDone();
	}

	/**
	 * The finalize method is called once by the garbage collector. This method
	 * informs all of the worker threads to terminate, and wait for all of them
	 * to do so.
	 */
	@Override
	protected void finalize() {
		done.reset();
		WorkerThread workerThread = null;
		Enumeration keys = threads.keys();
		while (keys.hasMoreElements()) {
			workerThread = (WorkerThread) keys.nextElement();
			workerThread.interrupt();
			done.workerBegin();
			workerThread.stopThread();
		}
		done.waitDone();
	}
	
	public synchronized int getThreadCount() {
		return threads.size();
	}

}
