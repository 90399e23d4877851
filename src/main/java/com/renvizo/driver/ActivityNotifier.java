package com.renvizo.driver;

/**
 * Implemented by whatever can be told that work is still going on (a driver, a worker thread), so
 * a long collection is not taken for a hung one.
 */
public interface ActivityNotifier {

	public void markActive();
}
