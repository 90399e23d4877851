package com.renvizo.dc.util;

/**
 * A collector thread that the keep-alive threads monitor (see ProcessMonitorListener).
 */
public abstract class ProcessMonitorThread extends Thread implements ProcessMonitorListener {

	/** Nothing to clean up before a reload unless a thread says otherwise. */
	public void reloadCleanup() throws Exception {
	}
}
