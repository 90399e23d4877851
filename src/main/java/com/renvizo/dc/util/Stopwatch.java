package com.renvizo.dc.util;

/**
 * Measures the time since it was made or last reset.
 */
public class Stopwatch {

	private long start = System.currentTimeMillis();

	public void reset() {
		start = System.currentTimeMillis();
	}

	/** Milliseconds since the start. */
	public long time() {
		return System.currentTimeMillis() - start;
	}

	/** The time since the start, as text for the log. */
	public String stop() {
		return time() + " ms";
	}

	public boolean hasTimedout(long millis) {
		return time() >= millis;
	}
}
