/*
 * Checked exception that carries only a message.
 */
package com.renvizo.dc.framework.collector.threadpool;

public class ThreadpoolException extends Exception {

	public ThreadpoolException(String message) {
		super(message);
	}
}
