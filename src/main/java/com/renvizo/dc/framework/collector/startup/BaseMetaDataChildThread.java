/*
 * Runs one probe on its own thread, either once or repeatedly on the configured schedule, and
 * reports its state to whatever supervises it. The constructor loads the probe configuration and
 * builds the probe. startProcess starts the thread, and run() then loops: it waits on the
 * ScheduleEvaluator, applies any pending config, jar or subsystem-conf change, and calls
 * probe.process(). Change callbacks from other threads only set AtomicBoolean flags, which the
 * loop consumes with compareAndSet before each pass. stopProcess sets the stop flag, stops the
 * probe, notifies the static observers, tears down the scheduler and interrupts the thread.
 */
package com.renvizo.dc.framework.collector.startup;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.framework.collector.classloader.SubSystemContextManager;
import com.renvizo.dc.framework.collector.probe.IProbe;
import com.renvizo.dc.framework.collector.probe.IProbeEvent;
import com.renvizo.dc.spi.driver.Driver;
import com.renvizo.dc.spi.msgLogTrace.MsgLogListener;
import com.renvizo.dc.spi.protocolHandler.SequenceNumber;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ProcessMonitorThread;
import com.renvizo.dc.util.ScheduleEvaluator;
import com.renvizo.dc.util.common.utils.ProcessId;
import com.renvizo.dc.util.common.utils.ProcessIdFinder;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.MDC;

// Most updates in this class are not synchronized and no lock is held across
// groups of operations, so concurrent callers may race.

public class BaseMetaDataChildThread extends ProcessMonitorThread implements MetaController {
	
	private boolean runOnceAndStop = false;
	private final String subsystemId;
	private final String metaDataCollectorId;
	private final String task;
	private final String probeId;
	private final AtomicBoolean stop;
	private final AtomicLong processLastActivityTime;
	private final ProbeConfigGenerator probeConfigGenerator;
	private final AtomicBoolean configRefreshed;
	private final AtomicBoolean subSystemJarChanged;
	private final AtomicBoolean subSystemConfChanged;
	private final String subSystem;

	/**
	 * Heartbeat written before and after each step of a pass and read through
	 * getThreadLastActivityTime.
	 */
	private volatile long threadLastActivityTime;
	private volatile Driver driver;
	private volatile ProbeConfig probeConfig;
	private volatile IProbe probe;
	private volatile String status;
	private volatile ScheduleEvaluator scheduler;
	private volatile String currentSchedule;
	
	/**
	 * Stays -1 until run() parses the validationLevel parameter.
	 */
	public int validationLevel = -1;

	
	/**
	 * Static, so one observer list serves every instance, and all access synchronizes on it. That
	 * keeps setChanged and notifyObservers paired per notification.
	 */
	private static final ObservableBaseMetaChild observable = new ObservableBaseMetaChild();

	public BaseMetaDataChildThread(String metaCollectorID, String subSystemId, String task) {
		this.subsystemId = subSystemId;
		this.metaDataCollectorId = metaCollectorID;
		this.task = task;

		final ProbeBuilder probeBuilder = new ProbeBuilder(task);
		probeId = probeBuilder.getProbeId();
		// The driver field is still null here, so castToDriver installs NullDriver until setDriver
		// or setGenericObject replaces it.
		setDriver(castToDriver(driver));
		stop = new AtomicBoolean(false);
		status = null;
		processLastActivityTime = new AtomicLong(System.currentTimeMillis());
		probeConfigGenerator = new ProbeConfigGenerator();
		probeConfig = probeConfigGenerator.getConfig(metaCollectorID, subSystemId, probeId);
		// The parse calls throw NumberFormatException if domainId or vendorId is missing or not
		// numeric, which aborts construction.
		MsgLogListener.getInstance().init(Long.parseLong(probeConfig.getParameter("domainId")), Integer.parseInt(probeConfig.getParameter("vendorId")), 
				probeConfig.getParameter("taskId"), probeConfig.getParameter("collectorId"));
		// Starts true, so the first pass of run() reloads the configuration and pushes it to the
		// probe.
		configRefreshed = new AtomicBoolean(true);
		subSystemJarChanged = new AtomicBoolean(false);
		subSystemConfChanged = new AtomicBoolean(false);
		subSystem = probeConfig.getParameter("subsystemName");
		
		// Throws IllegalArgumentException for a null or blank subsystem or probe id before any
		// probe is built.
		check();
		probe = probeBuilder.makeProbe();
		probe.setProbeConfig(probeConfig);
		
		currentSchedule = probeConfig.getParameter("Schedule");
		scheduler = new ScheduleEvaluator(currentSchedule);
	}
	
	private Driver castToDriver(Object object) {
		if (object == null) {
			LogWriter.log.warn("No driver passed.  Returning null driver.");
			return NullDriver.getInstance();
		}
		return (Driver) object;
	}
	
	private void check() {
		checkNullOrEmpty("subsystemId", subsystemId);
		checkNullOrEmpty("probeId", probeId);
	}
	
	private int millisToMinutes(long millis) {
		// Integer division truncates; for example 150000 ms gives 2 minutes.
		return (int) (millis / 1000 / 60);
	}
	
	public static void addObserver(Observer observer) {
		synchronized (observable) {
			observable.addObserver(observer);
		}
	}
	
	public static void removeObserver(Observer observer) {
		synchronized (observable) {
			observable.deleteObserver(observer);
		}
	}
	
	private void updateObservers(String probe) {
		LogWriter.log.info("Updating observers for probe : " + probe);
		synchronized (observable) {
			observable.setChanged();
			observable.notifyObservers(probe);
		}
		LogWriter.log.info("Observers updated with command: " + probe);

	}
	
	public ProbeConfig getProbeConfig() {
		return probeConfig;
	}
	
	@Override
	public void run() {
		LogWriter.setMdcValue(metaDataCollectorId);
		MDC.put("MDC_PROBE", probeId);

		// The constructor ran on the creating thread, while everything from here on runs on the
		// worker thread.
		LogWriter.log.info("Process ID of this JVM: " + new ProcessIdFinder().getProcessId());
		new ProcessId(metaDataCollectorId, System.getProperty("RENVIZO_HOME"));

		long start = System.currentTimeMillis();

		SequenceNumber.initializeThreadSequenceNumber(getSequenceNumberKey(), true);

		MsgLogListener.remove();
		MsgLogListener.getInstance().init(Long.parseLong(probeConfig.getParameter("domainId")), Integer.parseInt(probeConfig.getParameter("vendorId")), 
				probeConfig.getParameter("taskId"), probeConfig.getParameter("collectorId"));
		
		String schedule = probeConfig.getParameter("Schedule");

		// A null, blank, "0" or "-1" schedule means a single pass with no waiting.
		if ((schedule ==null) || (schedule.trim().length() <= 0) || schedule.equals("0") || schedule.equals("-1")) {
			LogWriter.log.info("Executing probe " + probeId + " in run Once and stop mode.");
			runOnceAndStop = true;
		}
		
		checkValidationId();
		
		LogWriter.log.info("Entering");
		while (!stop.get()) {
			threadLastActivityTime = System.currentTimeMillis();
			
			if (!runOnceAndStop) {
				if (probeConfig != null) {
					LogWriter.log.info("Executing waitTillReadyToExecuteTask() : " + probeConfig.getParameter("Schedule"));
				} else {
					LogWriter.log.info("Executing waitTillReadyToExecuteTask() ");
				}
				// A local copy is taken because stopProcess may set the scheduler field to null at
				// any moment.
				ScheduleEvaluator loScheduler = scheduler;
				if (loScheduler != null) {
					loScheduler.waitTillReadyToExecuteTask();
				}
				LogWriter.log.info("Waking up to perform periodic task");
			}

			threadLastActivityTime = System.currentTimeMillis();

			// Rechecked after waking, since a stop usually arrives while the thread is blocked in
			// the wait.
			if (stop.get()) {
				LogWriter.log.info("Stop process invoked during the waitTillReadyToExecuteTask!!!!!!!");
				break;
			}
			long passStart = System.currentTimeMillis();
			try {
				// Every path out of this try, including the break below, reaches the finally
				// block, so registerStopThread always follows this call.
				SubSystemContextManager.registerStartThread(subSystem, metaDataCollectorId, probeId, this);
				// compareAndSet clears the flag as it reads it, so each request is handled once. A
				// refresh requested during a pass waits for the next pass.
				if (configRefreshed.compareAndSet(true, false)) {
					LogWriter.log.info("Refreshing probe configuration");
					ProbeConfig newProbeConfig = probeConfigGenerator.getConfig(metaDataCollectorId, subsystemId, probeId);
					if (newProbeConfig != null) {
						probeConfig = newProbeConfig;
					} else {
						LogWriter.log.warn("Generated probe configuration is null; keeping the current one for probe: " + probeId);
					}
					// The probe receives the config even when the reload failed, so it keeps the
					// previous one.
					probe.setProbeConfig(probeConfig);
					MsgLogListener.remove();
					if(probeConfig!=null)
					{
						MsgLogListener.getInstance().init(Long.parseLong(probeConfig.getParameter("domainId")), Integer.parseInt(probeConfig.getParameter("vendorId")), 
								probeConfig.getParameter("taskId"), probeConfig.getParameter("collectorId"));
						refreshSchedule();

					}
				}
				if (subSystemJarChanged.compareAndSet(true, false)) {
					probe.changeEvent(IProbeEvent.JAR_CHANGE);
				}
				if (subSystemConfChanged.compareAndSet(true, false)) {
					probe.changeEvent(IProbeEvent.SUBSYSTEM_CONF_CHANGE);
				}

				threadLastActivityTime = System.currentTimeMillis();

				if (stop.get()){
					LogWriter.log.info("Stop process invoked!!!!!!!");
					break;
				}
				LogWriter.log.info("Calling process for " + probeId);
				LogWriter.log.debug("Before probe call, threadLastActivityTime for process " + probeId + " is " + threadLastActivityTime);
				probe.process();
				LogWriter.log.debug("threadLastActivityTime for process " + probeId + " is " + threadLastActivityTime);
			} catch (Exception e) {
				LogWriter.log.error("Exception encountered while executing probe.process(): " + e.getMessage(), e);
			} finally {
				// Runs even when process() throws, so the sequence number advances once per
				// attempted pass.
				incrementThreadSequenceNumber();
				SubSystemContextManager.registerStopThread(subSystem, metaDataCollectorId, probeId, this);
				threadLastActivityTime = System.currentTimeMillis();
				LogWriter.log.info(probeId + " probe.process() completed. Time taken " + (System.currentTimeMillis() - passStart) 
						+ " milliseconds");
			}
			if (runOnceAndStop) {
				LogWriter.log.info("Completed executing probe " + probeId + " in run Once and stop mode, run complete.");
				break;
			}
		}

		// The sequence number, message log listener and MDC were set up on this thread, so they
		// are released here before it ends.
		SequenceNumber.cleanUp(getSequenceNumberKey());

		MsgLogListener.remove();

		threadLastActivityTime = System.currentTimeMillis();
		LogWriter.log.info("Time taken " + (System.currentTimeMillis() - start) + " milliseconds");
	}

	private void checkValidationId() {
		String validationId = probeConfig.getParameter("validationId");

		// Integer.parseInt fails if validationLevel is absent, ending run() before the loop
		// starts.
		validationLevel = Integer.parseInt(probeConfig.getParameter("validationLevel"));
		LogWriter.log.debug("Validation Id is " + validationId + ", validation Level : " + validationLevel);

		if (validationId != null && validationId.trim().length() != 0) {
			String mdcValue = LogWriter.getMdcValue();
			// The indexOf check stops the suffix from being appended twice. For example, MDC "mc1"
			// with validationId "v7" becomes "mc1.v7_validate" once.
			if (mdcValue != null && mdcValue.indexOf(validationId) == -1) {
				LogWriter.log.info("Refer the log with name :  " + mdcValue + "." + validationId + "_validate" + " for probe: " + probeId);
				LogWriter.setMdcValue(mdcValue + "." + validationId + "_validate");
			}
		}
	}
		
	/**
	 * Reads from probeConfig, so callers must store the new config before calling this.
	 */
	private void refreshSchedule() {
		String newSchedule = probeConfig.getParameter("Schedule");
		LogWriter.log.info("Current Schedule: " + currentSchedule);
		LogWriter.log.info("New Schedule: " + newSchedule);

		// Null-safe comparison: two null schedules count as unchanged.
		if (currentSchedule == null ? newSchedule == null : currentSchedule.equals(newSchedule)) {
			LogWriter.log.info("No schedule change.  Doing nothing");
			return;
		}
		
		currentSchedule = newSchedule;
		// The running scheduler is stopped and reconfigured in place. After stopProcess has
		// cleared it, only currentSchedule is updated.
		if (scheduler != null) {
			LogWriter.log.info("Will stop the current scheduler.");
			scheduler.stopSchedule();
			LogWriter.log.info("Setting the New Schedule: " + currentSchedule);
			scheduler.setSchedule(currentSchedule);
		}
	}
	
	private String getSequenceNumberKey() {
		
		if (metaDataCollectorId.trim().isEmpty() && probeId.trim().isEmpty()) {
			LogWriter.log.info("No metadata collector id or probe id.  No sequence number key returned");
			return "";
		}
		// For example, collector "mc1" and probe "p1" give the key "mc1_p1", used both to
		// initialize and to clean up the counter.
		return metaDataCollectorId + "_" + probeId;
	}

	private void incrementThreadSequenceNumber() {
		// Skipped when run() has not set a counter for this thread.
		if (SequenceNumber.threadSequenceNumber.get() == null) {
			LogWriter.log.debug("No sequence number in thread.");
			return;
		}
		
		int newSeq = SequenceNumber.threadSequenceNumber.get().incrementAndGet();
		LogWriter.log.debug("Sequence number incremented to " + newSeq);
	}
	
	private void checkNullOrEmpty(String name, String target) {
		checkNull(name, target);
		if (target.trim().isEmpty()) {
			throw new IllegalArgumentException(name + " is empty");
		}
	}
	
	private void checkNull(String name, Object target) {
		if (target == null) {
			throw new IllegalArgumentException(name + " is null");
		}
	}

	@Override
	public String getID() {
		return this.probeId;
	}

	public void setID(String ID) {
		throw new UnsupportedOperationException("ID can no longer be changed");
	}

	@Override
	public String getSuperParentID() {
		// For example, "mc1", "sub1" and "taskA" give "mc1:sub1:taskA".
		return metaDataCollectorId + ":" + subsystemId + ":" + task;
	}

	public void setSuperParentID(String ID) {
		throw new UnsupportedOperationException("super parent ID can no longer be changed");
	}

	@Override
	public void startProcess() throws Exception {
		LogWriter.log.info(this.probeId + " Starting Process!!!");
			start();
	}

	@Override
	public void stopProcess() throws Exception {
		LogWriter.log.info(this.probeId + " Stopping Process!!!" + getSuperParentID());
		// The flag is set first so the loop breaks at its next check. If probe.stop throws, the
		// later steps do not run.
		stop.set(true);
		probe.stop();
		// Observers receive the string "collectorId#taskId", for example "mc1#t5".
		updateObservers(metaDataCollectorId + "#" + probeConfig.getParameter("taskId"));
		resetScheduler();
		// Wakes the thread if it is blocked in the scheduler wait or inside the probe.
		interrupt();
	}
	
	private void resetScheduler() {
		ScheduleEvaluator loScheduler = scheduler;
		if (loScheduler != null) {
			loScheduler.stopSchedule();
			// The field is then set to null, and the run loop treats a null scheduler as "don't
			// wait".
			loScheduler.clear();
			scheduler = null;
		}
		
	}
	
	public void monitorProcess() throws Exception {
	}

	public boolean isProcessAlive() {
		LogWriter.log.info("isProcessAlive() called");
		// Reflects only the stop flag, so a thread that has finished in run-once mode still
		// reports true.
		return !stop.get();
	}

	public long getProcessLastActivityTime() {
		return processLastActivityTime.get();
	}

	public void setProcessLastActivityTime(long lastActivityTime) {
		this.processLastActivityTime.set(lastActivityTime);
	}

	@Override
	public long getThreadLastActivityTime() {
		return threadLastActivityTime;
	}

	public void setThreadLastActivityTime(long threadLastActivityTime) {
		this.threadLastActivityTime = threadLastActivityTime;
	}

	@Override
	public Object getConfig() {
		throw new UnsupportedOperationException("Method is no longer supported in SC9");

	}

	@Override
	public void setConfig(Object config) {
		// The argument is ignored; the configuration is always regenerated from the generator.
		ProbeConfig tempProbeConfig = probeConfigGenerator.getConfig(metaDataCollectorId, subsystemId, probeId);
		if (tempProbeConfig != null) {
			probeConfig = tempProbeConfig;
		} else {
			LogWriter.log.warn("Unable to update with new probeConfig as the generated config object is null for : " + 
					 metaDataCollectorId + ", subsystem ID " + subsystemId + ", probe: " + probeId);
		}
		// Flags a reload so the run thread pushes the new config to the probe and resets the
		// message log listener on its next pass.
		refreshConfig();
		refreshSchedule();

	}

	@Override
	public Object getHeaderConfig() {
		throw new UnsupportedOperationException("Method is no longer supported in SC9");
	}

	public void setHeaderConfig(Object config) {
		throw new UnsupportedOperationException("Method is no longer supported in SC9");
	}

	/**
	 * @return the scheduler's wait interval in minutes plus CollectorConf.inActivityThreshold.
	 * A temporary scheduler is built from the current schedule when none is active.
	 */
	@Override
	public int getInActivityTime() {
		boolean wasScheduleNull = false;

		if (scheduler == null) {
			wasScheduleNull = true;
			// The temporary scheduler is stored in the shared field and removed again below, so an
			// active scheduler is never disturbed.
			scheduler = new ScheduleEvaluator(currentSchedule);

		}
		// For example, a 15-minute wait interval and a threshold of 5 give 20.
		int time = scheduler.getWaitIntervalMins() + CollectorConf.inActivityThreshold;
		LogWriter.log.info(probeId + " getInActivityTime() Schedule:" + time + ". " + currentSchedule);
		LogWriter.log.info(probeId + " getInActivityTime() = schedule.getWaitIntervalMins() + CollectorConf.inActivityThreshold " + time + "=" + scheduler.getWaitIntervalMins() + "+" + CollectorConf.inActivityThreshold);

		if (wasScheduleNull) {
			scheduler.stopSchedule();
			scheduler.clear();
			scheduler = null;
		}
		return time;
	}

	@Override
	public Object getGenericObject() {
		return driver;
	}

	public void setGenericObject(Object genericObject) {
		this.driver = castToDriver(genericObject);
	}
	
	public String getStatus() {
		return status;
	}
	
	public boolean isProcessStopped() {
		return stop.get();
	}

	public void setDriver(Driver driver) {
		this.driver = driver;
	}
	
	public void setProbe(IProbe probe) {
		this.probe = probe;
	}
	
	public IProbe getProbe() {
		return probe;
	}
	
	@Override
	public void onCollectorConfigChange(String subSystem) {
		// Only sets the flag; the reload itself happens on the worker thread before its next
		// process() call.
		refreshConfig();
	}
	
	@Override
	public void onSubSystemConfChange(String subSystem) {
		// Consumed by run(), which forwards SUBSYSTEM_CONF_CHANGE to the probe before the next
		// pass.
		this.subSystemConfChanged.set(true);
	}
	
	@Override
	public void onSubSystemJarChange(String subSystem) throws Exception {
		// Consumed by run(), which forwards JAR_CHANGE to the probe before the next pass.
		this.subSystemJarChanged.set(true);
	}
	
	public void refreshConfig() {
		configRefreshed.set(true);
	}
	
	private boolean configRefreshed() {
		return configRefreshed.get();
	}

	// The calls in stopProbes() and startProbes() are advised by ProbeKeepAliveAspect when woven.
	@Override
	public void stopProbes() throws Exception {
		stopProcess();
	}

	@Override
	public void startProbes() throws Exception {
		startProcess();
	}

	/**
	 * Observable.setChanged is protected, and notifyObservers does nothing unless it has been
	 * called, so this subclass exposes it.
	 */
	private static class ObservableBaseMetaChild extends Observable {
		
		// Workaround to get access to the protected method.
		@Override
		public void setChanged() {
			super.setChanged();
		}
	}

}
