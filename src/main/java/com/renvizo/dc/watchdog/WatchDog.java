/*
 * Runs the watchdog. It loads logging and the collector configuration from RENVIZO_HOME/mbs/conf,
 * starts the port monitor, starts each active child task through ProcessesKeepAliveThread and
 * records it in the shared jobs table, then starts the keep-alive thread. stopJobs and
 * areAllJobsStopped act on the same table and lock it while they walk it.
 */
package com.renvizo.dc.watchdog;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.WatchDogType;
import com.renvizo.dc.framework.collector.startup.ProcessesKeepAliveThread;
import com.renvizo.dc.framework.common.PortMonitorThread;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ProcessMonitorListener;

import java.io.File;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * The watchdog process: starts each active WatchDog/ChildThread task of the collector
 * configuration (ConfigFileMonitorThread, SupportReportThread, SmartUpdaterThread) and keeps them
 * alive; its PortMonitorThread answers the collectors' stay-alive packets on the monitor port.
 * Usage: java -DRENVIZO_HOME=<home> com.renvizo.dc.watchdog.WatchDog
 */
public class WatchDog {

	/**
	 * Jobs by their ID, shared with the keep-alive thread. A job whose ID is already present
	 * replaces the earlier one.
	 */
	private static Hashtable jobs = new Hashtable();

	public static void main(String[] args) throws Exception {
		String appHome = System.getProperty("RENVIZO_HOME");
		String conf = appHome + File.separator + "mbs" + File.separator + "conf" + File.separator;
		LogWriter.init(conf + (new File(conf + "watchdoglogger.xml").exists() ? "watchdoglogger.xml" : "metadatalogger.xml"));
		CollectorConf.loadProperties(conf + "collectorconfig.xml");

		String localhost = InetAddress.getLocalHost().getHostName();
		PortMonitorThread portMonitor = new PortMonitorThread(CollectorConf.props.getWatchDog().getMonitorPort());
		portMonitor.start();
		ProcessesKeepAliveThread keepAlive = new ProcessesKeepAliveThread(localhost, appHome, jobs, portMonitor,
				ProcessesKeepAliveThread.WATCHDOG, "WatchDog");
		List childThreads = CollectorConf.props.getWatchDog().getChildThread();
		for (int aiNo = 0; aiNo < childThreads.size(); aiNo++) {
			WatchDogType.ChildThreadType child = (WatchDogType.ChildThreadType) childThreads.get(aiNo);
			// Only tasks whose active flag is exactly 1 start. A null job from
			// startWatchDogProcess is not recorded.
			if (child.getActive() != 1) {
				continue;
			}
			ProcessMonitorListener job = keepAlive.startWatchDogProcess(child.getTask(), child);
			if (job != null) {
				jobs.put(job.getID(), job);
			}
		}
		// The keep-alive thread starts only after every active task is in the table.
		keepAlive.start();
	}

	public static void stopJobs() {
		synchronized (jobs) {
			Enumeration aoEnum = jobs.elements();
			while (aoEnum.hasMoreElements()) {
				ProcessMonitorListener job = (ProcessMonitorListener) aoEnum.nextElement();
				try {
					// A failure stopping one job is logged, and the loop goes on to the rest.
					job.stopProcess();
				} catch (Exception e) {
					LogWriter.log.error("Caught an exception stopping " + job.getID(), e);
				}
			}
		}
	}

	public static boolean areAllJobsStopped() {
		synchronized (jobs) {
			Enumeration aoEnum = jobs.elements();
			while (aoEnum.hasMoreElements()) {
				if (((ProcessMonitorListener) aoEnum.nextElement()).isProcessAlive()) {
					return false;
				}
			}
		}
		// Also true when the table is empty.
		return true;
	}
}
