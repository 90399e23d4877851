/*
 * Runs one subsystem under a metadata collector as a monitored thread. At construction it builds
 * one BaseMetaDataChildThread per active configured task, stores them in the jobs map keyed by
 * child ID, hands that map to a DCProcessesKeepAliveThread and starts it, and registers a JVM
 * shutdown hook. After startProcess() the thread only idles in timed waits until stopThread is
 * set, and then stops every child and the keep-alive thread. reloadCleanup() and stopProbes() tear
 * the children down and null the map, so the change callbacks do nothing until startProbes()
 * rebuilds it; every child stopProcess() call is preceded by a join point handed to
 * ProbeKeepAliveAspect.
 */
package com.renvizo.dc.framework.collector.startup;

import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.framework.collector.aspects.ProbeKeepAliveAspect;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ProcessMonitorThread;
import com.renvizo.dc.util.ProcessMonitorListener;
import com.renvizo.dc.util.Stopwatch;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Thread to handle all configured metadata collection
 * event for a subsystem under a configured metadata 
 * collector.
 *
 */
public class MetaDataCollectorChildThread extends ProcessMonitorThread implements MetaController {
	public MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType props = null;
	/**
	 * Maps child ID to child process. It is filled by initializeChildren(), shared with the
	 * keep-alive thread, and emptied and set to null by reloadCleanup() and stopProbes().
	 */
	private ConcurrentHashMap jobs = null;
	private String subSystemID = null;
	private String metaDataCollectorID = null;
	/**
	 * Set by stopProcess() and reloadCleanup() and polled by run(); nothing here resets it to
	 * false, so once set the main loop of this instance stays finished.
	 */
	private volatile boolean stopThread = false;
	private long processLastActivityTime = 0;
	private long threadLastActivityTime = 0;
	/**
	 * True from startProcess() until run() has finished stopping its children.
	 */
	private volatile boolean processAlive = false;
	public DCProcessesKeepAliveThread processKeepAlive = null;

	// Join point descriptors handed to ProbeKeepAliveAspect before each child stopProcess() call
	private static JoinPoint.StaticPart runStopPart;
	private static JoinPoint.StaticPart reloadStopPart;
	private static JoinPoint.StaticPart stopProbesStopPart;

	static {
		// The three descriptors differ only in the last makeSJP argument, so each stop loop passes
		// its own descriptor to the aspect.
		Factory factory = new Factory("MetaDataCollectorChildThread.java", MetaDataCollectorChildThread.class);
		runStopPart = factory.makeSJP("method-call",
				factory.makeMethodSig("601", "stopProcess", "com.renvizo.dc.util.ProcessMonitorListener", "", "",
						"java.lang.Exception", "void"), 152);
		reloadStopPart = factory.makeSJP("method-call",
				factory.makeMethodSig("601", "stopProcess", "com.renvizo.dc.util.ProcessMonitorListener", "", "",
						"java.lang.Exception", "void"), 379);
		stopProbesStopPart = factory.makeSJP("method-call",
				factory.makeMethodSig("601", "stopProcess", "com.renvizo.dc.util.ProcessMonitorListener", "", "",
						"java.lang.Exception", "void"), 486);
	}

	public MetaDataCollectorChildThread(String moMetaDataCollectorID, String moSubSystemID, Object initProperties)
			throws Exception {
		super();
		metaDataCollectorID = moMetaDataCollectorID;
		props = (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) initProperties;
		// Field10 holds the new log level after the first '=', for example "level=debug" gives
		// "DEBUG"; with no '=' indexOf returns -1, so the whole value is uppercased.
		if (props.getAdditionalFields() != null && props.getAdditionalFields().getField10() != null) {
			LogWriter.resetLogLevel(props.getAdditionalFields().getField10()
					.substring(props.getAdditionalFields().getField10().indexOf("=") + 1).toUpperCase());
		}
		subSystemID = moSubSystemID;
		// Both IDs must be assigned before init(), because the children and the keep-alive thread
		// are built from them.
		init();
	}

	private void init() throws Exception {
		initializeChildren();
		shutdownHook();
	}

	private void initializeChildren() throws Exception {
		LogWriter.log.info("Going to initialize Children for Domain Id: " + props.getMetaDataCollectorHeader().getDomainId());
		LogWriter.log.info("props.getMetaDataCollectorHeader().getSubSystemId() --> " + props.getMetaDataCollectorHeader().getSubSystemId());
		BaseMetaDataChildThread process = null;
		int liCollectorType = DCProcessesKeepAliveThread.METADATA_COLLECTOR_CHILD;
		// A new keep-alive thread is created on every call, so startProbes() after stopProbes()
		// gets a fresh one, as a stopped Java thread cannot be started again.
		processKeepAlive = new DCProcessesKeepAliveThread(metaDataCollectorID, subSystemID, liCollectorType);
		// Reuses the existing map when present; after reloadCleanup() or stopProbes() it is null
		// and a new one is made.
		if (jobs != null) {
			jobs.clear();
		} else {
			jobs = new ConcurrentHashMap();
		}
		MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType metaDataCollector = null;
		if (props.getChildThread() != null) {
			int aiChildSize = 0;
			List childEvents = props.getChildThread();
			aiChildSize = childEvents.size();
			for (int aiJ = 0; aiJ < aiChildSize; aiJ++) {
				metaDataCollector = (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType) childEvents.get(aiJ);
				// Only tasks whose active flag equals 1 get a child. A task whose construction
				// fails comes back null and is skipped, and children with equal IDs overwrite each
				// other, the last one winning.
				if (metaDataCollector.getActive() == 1) {
					process = initCollectionThread(metaDataCollector.getTask());
					if (process != null) {
						jobs.put(process.getID(), process);
					}
				}
			}
		}
		// The keep-alive thread gets the finished map and is started only after all children are
		// in place.
		processKeepAlive.setManagedChildCollectors(jobs);
		processKeepAlive.setTaskId(props.getMetaDataCollectorHeader().getSubSystemId().toString() );
		processKeepAlive.start();
	}

	/**
	 * Any Throwable thrown while building the child is logged and turned into a null result, so
	 * one bad task never aborts initializeChildren().
	 */
	public BaseMetaDataChildThread initCollectionThread(String moTask) {
		String asClass = null;
		BaseMetaDataChildThread baseMetaThread = null;
		try {
			LogWriter.log.info("initAndStartThread Task --> " + moTask + " metaDataCollectorId --> "
					+ metaDataCollectorID + " SubSystemId --> " + subSystemID);
			baseMetaThread = new BaseMetaDataChildThread(metaDataCollectorID, subSystemID, moTask);
		} catch (Throwable aoExec) {
			LogWriter.log.error("Caught an Exception while executing task --> " + moTask);
			LogWriter.log.error("Caught an Exception init task --> " + asClass);
			LogWriter.log.error("The Exception is --> ", aoExec);
			LogWriter.log.error("The child agent will be restarted!!! " + moTask);
		}
		return baseMetaThread;
	}

	/**
	 *
	 * @return boolean - Returns true if the main process thread is stopped
	 */
	public boolean isProcessStopped() {
		return stopThread;
	}

	/**
	 * Status reporting is not supported; always returns null.
	 */
	public String getStatus() {
		return null;
	}

	/**
	 * Does no collection itself: it waits in rounds of InActivityTime minutes, refreshing
	 * threadLastActivityTime at the start of each round, until stopThread is set, and then shuts
	 * the children down.
	 */
	public void run() {
		LogWriter.log.info(subSystemID + " Entering. " + this.getName());
		Stopwatch stopWatch = new Stopwatch();
		while (!stopThread) {
			threadLastActivityTime = System.currentTimeMillis();
			LogWriter.log.info(subSystemID + " " + this.getName() + " Going to Sleep now!!! "
					+ props.getMetaDataCollectorHeader().getInActivityTime());
			stopWatch.reset();
			// InActivityTime is in minutes, so a value of 5 gives 5 * 60 * 1000 = 300000 ms; the
			// long factors keep the product in long arithmetic. Sleeping 2 ms per pass lets a stop
			// request end the wait almost at once.
			while (!stopWatch.hasTimedout(props.getMetaDataCollectorHeader().getInActivityTime() * 60L * 1000L)
					&& !stopThread) {
				try {
					sleep(2);
				} catch (Exception loExp) {
				}
			}
		}
		// Reached only after stopThread is set. Each child is stopped with the aspect notified
		// first, and a failure on one child is logged without skipping the rest.
		ProcessMonitorListener process = null;
		Enumeration aoEnum = null;
		ConcurrentHashMap aoJobs = jobs;
		if (aoJobs != null) {
			aoEnum = aoJobs.keys();
		}
		while (aoEnum != null && aoEnum.hasMoreElements()) {
			process = (ProcessMonitorListener) aoJobs.get(aoEnum.nextElement());
			try {
				LogWriter.log.info(subSystemID + " Going to stop the child :   " + process);
				JoinPoint point = Factory.makeJP(runStopPart, this, process);
				ProbeKeepAliveAspect.aspectOf().beforeBaseMetaStopMethodsCalled(point);
				process.stopProcess();
			} catch (Exception aoExec) {
				LogWriter.log.error("Caught an Exception while Stopping Process --> " + process.getID(), aoExec);
			}
		}
		if (processKeepAlive != null) {
			processKeepAlive.setStopThread(true);
		}
		LogWriter.log.info(subSystemID + " Old Thread Stopped!!! " + this.getName());
		// Cleared last, so isProcessAlive() stays true until every child has been asked to stop.
		processAlive = false;
	}

	/**
	 * Each instance registers its own hook. At JVM exit it logs the current stack, flags this
	 * thread's loop, stops the keep-alive thread and then stops every child directly, without
	 * waiting for run() to do it.
	 */
	public void shutdownHook() throws Exception {
		Runtime.getRuntime().addShutdownHook(new Thread() {
			private JoinPoint.StaticPart stopSelfPart;
			private JoinPoint.StaticPart stopChildPart;

			{
				Factory factory = new Factory("MetaDataCollectorChildThread.java", getClass());
				stopSelfPart = factory.makeSJP("method-call",
						factory.makeMethodSig("1", "stopProcess",
								"com.renvizo.dc.framework.collector.startup.MetaDataCollectorChildThread", "", "",
								"java.lang.Exception", "void"), 183);
				stopChildPart = factory.makeSJP("method-call",
						factory.makeMethodSig("601", "stopProcess", "com.renvizo.dc.util.ProcessMonitorListener", "", "",
								"java.lang.Exception", "void"), 195);
			}

			public void run() {
				StackTraceElement[] threadStrack;
				threadStrack = Thread.currentThread().getStackTrace();
				for (int aiNo = 0; aiNo < threadStrack.length; aiNo++) {
					LogWriter.log.info("Name of Class calling this: " + threadStrack[aiNo]);
				}
				LogWriter.log.info("Shutting down...");
				try {
					JoinPoint selfPoint = Factory.makeJP(stopSelfPart, this, MetaDataCollectorChildThread.this);
					ProbeKeepAliveAspect.aspectOf().beforeBaseMetaStopMethodsCalled(selfPoint);
					// Calls the outer stopProcess(), which only sets stopThread; its exceptions
					// are ignored so that the child shutdown below still runs.
					stopProcess();
				} catch (Exception aoExp) {
				}
				if (processKeepAlive != null) {
					processKeepAlive.setStopThread(true);
				}
				ProcessMonitorListener process = null;
				Enumeration aoEnum = null;
				ConcurrentHashMap aoJobs = jobs;
				if (aoJobs != null) {
					aoEnum = aoJobs.keys();
				}
				while (aoEnum != null && aoEnum.hasMoreElements()) {
					process = (ProcessMonitorListener) aoJobs.get(aoEnum.nextElement());
					try {
						JoinPoint point = Factory.makeJP(stopChildPart, this, process);
						ProbeKeepAliveAspect.aspectOf().beforeBaseMetaStopMethodsCalled(point);
						process.stopProcess();
					} catch (Exception aoExec) {
						LogWriter.log.error("Caught an Exception while Stopping Process --> " + process.getID(), aoExec);
					}
				}
				LogWriter.log.info("Stopped");
			}
		});
	}

	/**
	 * Returns the unique ID for this process.s
	 */
	public String getID() {
		return subSystemID;
	}

	/**
	 * Sets the unique ID for this process.
	 */
	public void setID(String moID) {
		subSystemID = moID;
	}

	/**
	 * Returns the ID of the parent metadata collector.
	 */
	public String getSuperParentID() {
		return metaDataCollectorID;
	}

	public void setSuperParentID(String moID) {
	}

	/**
	 * Put the process in the running state, typically after we
	 * initialize its properties. This is called to have this process
	 * start doing its job.
	 */
	public void startProcess() throws Exception {
		LogWriter.log.info(subSystemID + " Starting Process!!!");
		processAlive = true;
		// A Java thread can be started only once, so a second startProcess() on the same instance
		// throws IllegalThreadStateException.
		start();
	}

	/**
	 * Stops the running of this process. JVM will not be stopped,
	 * instead just this thread will be stopped.
	 */
	public void stopProcess() throws Exception {
		LogWriter.log.info(subSystemID + " Stopping Process!!!");
		// Only flags the loop; the children are stopped afterwards by run() on this thread's own
		// execution.
		stopThread = true;
	}

	public void monitorProcess() throws Exception {
	}

	public boolean isProcessAlive() {
		return processAlive;
	}

	public long getProcessLastActivityTime() {
		return processLastActivityTime;
	}

	public void setProcessLastActivityTime(long alLastActivityTime) {
		processLastActivityTime = alLastActivityTime;
	}

	public Object getConfig() {
		return props;
	}

	public void setConfig(Object initProperties) {
		props = (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) initProperties;
	}

	public Object getHeaderConfig() {
		return null;
	}

	public void setHeaderConfig(Object initProperties) {
	}

	public long getThreadLastActivityTime() {
		return threadLastActivityTime;
	}

	public void setThreadLastActivityTime(long alLastActivityTime) {
		threadLastActivityTime = alLastActivityTime;
	}

	/**
	 * Minutes, the same value run() uses for each wait round.
	 */
	public int getInActivityTime() {
		return props.getMetaDataCollectorHeader().getInActivityTime();
	}

	/**
	 * Get the Generic Object, if any present. Always null here.
	 */
	public Object getGenericObject() {
		return null;
	}

	/**
	 * Set the Generic Object as required. Ignored here.
	 */
	public void setGenericObject(Object initProperties) {
	}

	/**
	 * Stops this thread, the keep-alive thread and all child
	 * processes, lets each child clean up for a reload and
	 * then drops the child process table.
	 */
	public void reloadCleanup() throws Exception {
		// Unlike run(), each child gets stopProcess() followed by its own reloadCleanup(). The
		// finally block empties and drops the map even if a step throws, after which the change
		// callbacks return at once.
		LogWriter.log.info(subSystemID + " reloadCleanup() Started!!!");
		try {
			LogWriter.log.info(subSystemID + " Stopping Process!!!");
			// stop the main loop of this thread
			stopThread = true;
			LogWriter.log.info(subSystemID + " Stopping ProcessKeepAliveThread!!!");
			// processKeepAlive is assigned in every initializeChildren() call, so it is set once
			// the constructor has returned.
			processKeepAlive.setStopThread(true);
			ProcessMonitorListener process = null;
			LogWriter.log.info(subSystemID + " Stop Processes...");
			Enumeration aoEnum = null;
			aoEnum = jobs.keys();
			while (aoEnum.hasMoreElements()) {
				process = (ProcessMonitorListener) jobs.get(aoEnum.nextElement());
				try {
					LogWriter.log.info(subSystemID + " Invoke stopProcess() for " + process.getID());
					JoinPoint point = Factory.makeJP(reloadStopPart, this, process);
					ProbeKeepAliveAspect.aspectOf().beforeBaseMetaStopMethodsCalled(point);
					process.stopProcess();
					LogWriter.log.info(subSystemID + " Invoke reloadCleanup() for " + process.getID());
					process.reloadCleanup();
				} catch (Exception aoExec) {
					LogWriter.log.error(subSystemID + " Caught an Exception while Stopping Process --> " + process.getID(), aoExec);
				}
			}
			LogWriter.log.info(subSystemID + " Unload backupSystemHandle");
		} finally {
			if (jobs != null) {
				jobs.clear();
			}
			jobs = null;
		}
		LogWriter.log.info(subSystemID + " reloadCleanup() Done!!!");
	}

	private String getProbeId(String strTask) {
		// Returns the text before the first '|', for example "p1|disk" gives "p1"; a task without
		// '|' makes indexOf return -1 and substring throws StringIndexOutOfBoundsException.
		return strTask.substring(0, strTask.indexOf('|'));
	}

	/**
	 * Called when SubSystem Configuration changes
	 */
	public void onSubSystemConfChange(String subSystem) {
		LogWriter.log.info("onSubSystemConfChange() Start " + subSystem);
		// jobs is null after reloadCleanup() or stopProbes(), so the change is ignored until
		// startProbes() builds new children.
		if (jobs == null) {
			return;
		}
		Enumeration aoEnum = jobs.keys();
		BaseMetaDataChildThread baseMetaDataChildThread = null;
		while (aoEnum.hasMoreElements()) {
			// The cast holds because initializeChildren() stores only BaseMetaDataChildThread
			// instances; a failure in one child is logged and the others are still updated.
			baseMetaDataChildThread = (BaseMetaDataChildThread) jobs.get(aoEnum.nextElement());
			try {
				LogWriter.log.info(subSystemID + " Call setConfig on SubSystem Probe for " + baseMetaDataChildThread.getID());
				baseMetaDataChildThread.onSubSystemConfChange(subSystem);
			} catch (Exception aoExec) {
				LogWriter.log.error(subSystemID + " Caught an Exception while updating the Probe for --> " + baseMetaDataChildThread.getID(), aoExec);
			}
		}
	}

	/**
	 * Called when the SubSystem jar changes
	 */
	public void onSubSystemJarChange(String subSystem) throws Exception {
		LogWriter.log.info("onSubSystemJarChange() Start " + subSystem);
		// Same null guard and per-child error handling as onSubSystemConfChange().
		if (jobs == null) {
			return;
		}
		Enumeration aoEnum = jobs.keys();
		BaseMetaDataChildThread baseMetaDataChildThread = null;
		while (aoEnum.hasMoreElements()) {
			baseMetaDataChildThread = (BaseMetaDataChildThread) jobs.get(aoEnum.nextElement());
			try {
				LogWriter.log.info(subSystemID + " Reset the SubSystem Probe and Driver for " + baseMetaDataChildThread.getID());
				baseMetaDataChildThread.onSubSystemJarChange(subSystem);
			} catch (Exception aoExec) {
				LogWriter.log.error(subSystemID + " Caught an Exception while updating the Probe for --> " + baseMetaDataChildThread.getID(), aoExec);
			}
		}
	}

	/**
	 * Called when Collector Configuration changes.
	 * Specifically collectorconfig.xml appears to have been changed
	 */
	public void onCollectorConfigChange(String subSystem) {
		LogWriter.log.info("onCollectorConfigChange() Start " + subSystem);
		// Same null guard and per-child error handling as onSubSystemConfChange().
		if (jobs == null) {
			return;
		}
		Enumeration aoEnum = jobs.keys();
		BaseMetaDataChildThread baseMetaDataChildThread = null;
		while (aoEnum.hasMoreElements()) {
			baseMetaDataChildThread = (BaseMetaDataChildThread) jobs.get(aoEnum.nextElement());
			try {
				LogWriter.log.info(subSystemID + " Collectorcofig.xml changed. Reset the ProbeConfig for " + baseMetaDataChildThread.getID());
				baseMetaDataChildThread.onCollectorConfigChange(subSystem);
			} catch (Exception aoExec) {
				LogWriter.log.error(subSystemID + " Caught an Exception while updating the Probe for --> " + baseMetaDataChildThread.getID(), aoExec);
			}
		}
	}

	/**
	 * Like reloadCleanup() but leaves stopThread unset, so this thread keeps idling, and it calls
	 * no child reloadCleanup(). Pair it with startProbes() to rebuild the children.
	 */
	public void stopProbes() throws Exception {
		LogWriter.log.info("stopProbes() Start " + metaDataCollectorID + " SubSystemID " + subSystemID);
		try {
			ProcessMonitorListener process = null;
			LogWriter.log.info(subSystemID + " Stopping ProcessKeepAliveThread!!!");
			processKeepAlive.setStopThread(true);
			LogWriter.log.info(subSystemID + " Stop Processes...");
			// The key set of a ConcurrentHashMap is weakly consistent, so iterating it does not
			// throw ConcurrentModificationException.
			Iterator it = jobs.keySet().iterator();
			while (it.hasNext()) {
				process = (ProcessMonitorListener) jobs.get(it.next());
				try {
					LogWriter.log.info(subSystemID + " Invoke stopProcess() for " + process.getID());
					JoinPoint point = Factory.makeJP(stopProbesStopPart, this, process);
					ProbeKeepAliveAspect.aspectOf().beforeBaseMetaStopMethodsCalled(point);
					process.stopProcess();
				} catch (Exception aoExec) {
					LogWriter.log.error(subSystemID + " Caught an Exception while Stopping Process --> " + process.getID(), aoExec);
				}
			}
		} finally {
			if (jobs != null) {
				jobs.clear();
			}
			jobs = null;
		}
		LogWriter.log.info("stopProbes() Done " + metaDataCollectorID + " SubSystemID " + subSystemID);
	}

	/**
	 * Builds a new map, new children and a new keep-alive thread; nothing here stops the previous
	 * keep-alive thread, so call stopProbes() first.
	 */
	public void startProbes() throws Exception {
		LogWriter.log.info("startProbes() Start " + metaDataCollectorID + " SubSystemID " + subSystemID);
		initializeChildren();
		LogWriter.log.info("startProbes() Done " + metaDataCollectorID + " SubSystemID " + subSystemID);
	}

}
