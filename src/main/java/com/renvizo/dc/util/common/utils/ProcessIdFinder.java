package com.renvizo.dc.util.common.utils;

/** The process id of this JVM. */
public class ProcessIdFinder {

	public long getProcessId() {
		return ProcessHandle.current().pid();
	}
}
