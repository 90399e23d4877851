package com.renvizo.dc.framework.collector.probe;

/**
 * A workflow step could not be processed.
 */
public class ProbeProcessException extends Exception {

	public ProbeProcessException(String message) {
		super(message);
	}
}
