package com.renvizo.dc.util;

/**
 * A monitored collector thread: the keep-alive threads start and stop it, and restart it when it
 * was idle longer than its inactivity time.
 */
public interface ProcessMonitorListener {

	String getID();

	String getSuperParentID();

	void startProcess() throws Exception;

	void stopProcess() throws Exception;

	Object getConfig();

	void setConfig(Object config);

	Object getHeaderConfig();

	long getThreadLastActivityTime();

	int getInActivityTime();

	Object getGenericObject();

	void reloadCleanup() throws Exception;

	String getStatus();

	boolean isProcessAlive();
}
