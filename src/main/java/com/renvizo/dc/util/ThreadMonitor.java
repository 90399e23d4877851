package com.renvizo.dc.util;

/**
 * Runs a thread pool's cleanUp once a minute: replaces timed-out workers and stops idle extra ones.
 */
public class ThreadMonitor extends Thread {

	private static final long INTERVAL = 60 * 1000L;

	private final ThreadPool pool;
	private volatile boolean stop = false;

	public ThreadMonitor(ThreadPool pool) {
		this.pool = pool;
		setDaemon(true);
	}

	public void run() {
		while (!stop) {
			try {
				Thread.sleep(INTERVAL);
			} catch (InterruptedException e) {
				// stopThread wakes it
			}
			if (!stop)
				pool.cleanUp();
		}
	}

	public void stopThread() {
		stop = true;
		interrupt();
	}
}
