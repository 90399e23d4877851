/*
 * Keeps one commons-io FileAlterationMonitor that polls one directory per subsystem bundle under
 * RENVIZO_HOME/mbs/conf/subsystem. Each directory is watched by a FileAlterationObserver carrying
 * a SubSystemBundleChangeListener. Observers are tracked by subsystem name so they can be removed
 * later, and start and stop control polling for all of them together.
 */
package com.renvizo.dc.framework.collector.classloader;

import com.renvizo.dc.util.LogWriter;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.io.monitor.FileAlterationMonitor;
import org.apache.commons.io.monitor.FileAlterationObserver;

public class SubSystemBundleMonitor {

	private FileAlterationMonitor monitor = null;
	Map<String, FileAlterationObserver> observers = null;
	/**
	 * pollFrequency is the interval between checks in milliseconds, as FileAlterationMonitor
	 * expects.
	 */
	public SubSystemBundleMonitor(final long pollFrequency) {
		monitor = new FileAlterationMonitor(pollFrequency);
	}
	
	public void addSubSystemBundle(final String subSystem, final String dir, final SubSystemBundleChangeListener listener) {
		String absoluteDir = System.getProperty("RENVIZO_HOME") + File.separator + "mbs" + File.separator + "conf" + File.separator + "subsystem" + File.separator + dir;
		LogWriter.log.info("Add Monitoring the SubSystem Bundle " + subSystem + " directory " + absoluteDir);
		FileAlterationObserver observer =  new FileAlterationObserver(absoluteDir);
		observer.addListener(listener);
		// The map is created on the first add; a second add for the same subsystem replaces the
		// map entry, so only the newest observer can be removed by name.
		if(observers == null)
			observers  = new HashMap<String, FileAlterationObserver>();
		observers.put(subSystem, observer);
		monitor.addObserver(observer);
	}
	
	public void removeSubSystemBundle(final String subSystem) {
		LogWriter.log.info("Remove Monitoring the SubSystem Bundle " + subSystem);
		// Removing before any add, or removing an unknown name, does nothing.
		if(observers == null)
			return;
		FileAlterationObserver observer = observers.get(subSystem);
		if (observer != null) {
			monitor.removeObserver(observer);
			observers.remove(subSystem);
		}
	}

	public void start() {
		// Exceptions from starting are logged and not rethrown, so callers get no failure signal.
		try {
			LogWriter.log.info("Start Monitoring the SubSystem Bundles");
			monitor.start();
		} catch(Exception e) {
				LogWriter.log.error(e.getMessage(), e);
		}

	}
	
	public void stop() {
		try {
			LogWriter.log.info("Stop Monitoring the SubSystem Bundles");
			monitor.stop();
		} catch(Exception e) {
				LogWriter.log.error(e.getMessage(), e);
		}

	}
	
	public void list() {
		if(monitor == null) {
			LogWriter.log.warn("SubSystems Monitor is not running!");
			return;
		}
		LogWriter.log.info("SubSystems Monitor running");
		
		Iterator<FileAlterationObserver> it = monitor.getObservers().iterator();
		while(it.hasNext()) {
			FileAlterationObserver observer = it.next();
			LogWriter.log.info("Observer " + observer +" Directory " + observer.getDirectory().getName());
		}		
	}
}
