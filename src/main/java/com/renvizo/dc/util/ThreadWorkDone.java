package com.renvizo.dc.util;

/**
 * Counts the tasks a thread pool runs, so that callers can wait for the first to begin and for
 * all to be done.
 */
public class ThreadWorkDone {

	private int activeThreads = 0;
	private boolean started = false;

	public synchronized void workerBegin() {
		activeThreads++;
		started = true;
		notifyAll();
	}

	public synchronized void workerEnd() {
		activeThreads--;
		notifyAll();
	}

	public synchronized int getActiveThreadCount() {
		return activeThreads;
	}

	/** Waits until a task has begun. */
	public synchronized void waitBegin() {
		try {
			while (!started)
				wait();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Waits until no task is running. */
	public synchronized void waitDone() {
		try {
			while (activeThreads > 0)
				wait();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public synchronized void reset() {
		activeThreads = 0;
		started = false;
		notifyAll();
	}
}
