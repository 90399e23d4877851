package com.renvizo.dc.util;

/**
 * What a driver keeps for a calling child thread: whether that thread asked to stop, and the
 * monitor of the command it runs now (so a stop can end the command).
 */
public class ChildThreadMonitor {

	private final String childThreadName;
	private boolean stopChildThread;
	private ProcessMonitor processMonitor;

	public ChildThreadMonitor(String childThreadName, boolean stopChildThread, ProcessMonitor processMonitor) {
		this.childThreadName = childThreadName;
		this.stopChildThread = stopChildThread;
		this.processMonitor = processMonitor;
	}

	public boolean isStopChildThread() {
		return stopChildThread;
	}

	public void setStopChildThread(boolean stopChildThread) {
		this.stopChildThread = stopChildThread;
	}

	public ProcessMonitor getProcessMonitor() {
		return processMonitor;
	}

	public void setProcessMonitor(ProcessMonitor processMonitor) {
		this.processMonitor = processMonitor;
	}

	public String toString() {
		return "ChildThreadMonitor[" + childThreadName + ", stop=" + stopChildThread + "]";
	}
}
