/*
 * Holds one console message as an immutable value: its full text, the key it matched and its
 * Timestamp. TSMMessageNotifier routes it by key and filters it on the text.
 */
package com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc;

import java.sql.Timestamp;

/**
 * One console-mode line that holds an interesting message key.
 */
public class TSMMessage {

	private String message;
	private String key;
	private Timestamp time;

	/**
	 * All three values are fixed here, since the class has no setters.
	 */
	public TSMMessage(String message, String key, Timestamp time) {
		this.message = message;
		this.key = key;
		this.time = time;
	}

	public String getMessage() {
		return message;
	}

	public String getKey() {
		return key;
	}

	public Timestamp getTime() {
		return time;
	}

	/**
	 * Prints the time, a space, then the text; with a null time the output starts with "null ".
	 */
	public String toString() {
		return time + " " + message;
	}
}
