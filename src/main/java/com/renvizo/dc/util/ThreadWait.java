package com.renvizo.dc.util;

/**
 * Lets a thread sleep for a time that another thread can cut short (threadDone).
 */
public class ThreadWait {

	private boolean done = false;

	/** Waits up to millis (none for 0 or less), or until threadDone is called. */
	public synchronized void threadWait(long millis) {
		if (done || millis <= 0)
			return;
		try {
			wait(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public synchronized void threadDone() {
		done = true;
		notifyAll();
	}
}
