/*
 * Abstract base for work run by the thread pool: each constructor names the job and stamps its
 * creation time through createUniqueID, which also registers the job as an observer with
 * BaseMetaDataChildThread. run() sets up logging context and a per-thread sequence number, skips
 * process() if a stop was requested, and records any failure in subSystemProcessingStatus. stop()
 * and the finally block of run() both deregister the observer, and update() turns a matching
 * notification into stop(). Jobs order by ascending priority value.
 */
package com.renvizo.dc.framework.collector.threadpool;

import com.renvizo.dc.framework.collector.startup.BaseMetaDataChildThread;
import com.renvizo.dc.framework.collector.startup.ProbeConfig;
import com.renvizo.dc.framework.collector.startup.SubSystemProcessingStatus;
import com.renvizo.dc.framework.common.constant.Status;
import com.renvizo.dc.spi.driver.DriverException;
import com.renvizo.dc.spi.msgLogTrace.MsgLogListener;
import com.renvizo.dc.spi.protocolHandler.SequenceNumber;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;

import java.util.Comparator;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;
import java.util.concurrent.Future;

import org.slf4j.MDC;

/**
 * job which can be executed/processed by the thread pool
 */
public abstract class RunnableJob implements Comparable, Runnable, Observer {

	private String jobId;
	/**
	 * With the default of -1, a job built by the no-argument constructor sorts ahead of any job
	 * given a priority of 0 or more.
	 */
	private int priority = -1;						// job priority
	private String creatorID;						// the bean id of the job to be submitted
	/**
	 * JobExecutor sets this after handing the job to the pool; stop() cancels it only when it is
	 * non-null.
	 */
	Future future; 									// future instance
	protected boolean stopProcess = false;			// set to true when the job is asked to stop
	private int resubmitCount;						// how often job to be resubmitted
	/**
	 * Evaluates to 28800.
	 */
	private long activeTime = 60 * 60 * 8;			// default active time for job to run
	private long startTime = -1;					// start time when this thread is started . -1 means not started
	/**
	 * Filled in by createUniqueID from System.currentTimeMillis(); MonitorThread compares it
	 * against the current time to find jobs that have waited too long in the pool queue.
	 */
	private long creationTime; 						// time at which the job was created
	public SubSystemProcessingStatus subSystemProcessingStatus = null;
	protected String serverAddress;

	public RunnableJob() {
		// Building any job registers it as an observer, even if the job is never run.
		jobId = createUniqueID();
	}

	/**
	 * creates a RunnableJob instance with the given priority and the default active time
	 * @param priority
	 */
	public RunnableJob(int priority) {
		jobId = createUniqueID();
		this.priority = priority;
	}

	public RunnableJob(int priority, long activeTime) {
		jobId = createUniqueID();
		this.priority = priority;
		this.activeTime = activeTime;
	}


	public int getResubmitCount() {
		return resubmitCount;
	}

	public void setResubmitCount(int resubmitCount) {
		this.resubmitCount = resubmitCount;
	}

	public String getJobId() {
		return jobId;
	}

	void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public Future getFuture() {
		return future;
	}

	public void setFuture(Future future) {
		this.future = future;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public boolean isStopProcess() {
		return stopProcess;
	}

	public long getActiveTime() {
		return activeTime;
	}

	public void setActiveTime(long activeTime) {
		this.activeTime = activeTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public String getCreatorID() {
		return creatorID;
	}

	public void setCreatorID(String creatorID){
		this.creatorID = creatorID ;
	}
	
	public long getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(long creationTime) {
		this.creationTime = creationTime;
	}

	/**
	 * performs the actual work of the job.
	 */
	public abstract void process () throws Exception;

	/**
	 * Metadata child thread should override to build the status of thread
	 */
	public SubSystemProcessingStatus getSubSystemProcessingStatus(){
		return this.subSystemProcessingStatus;
	}

	public void stop(boolean stopProcess) {
		
		// The flag is set to true whatever argument is passed.
		this.stopProcess = true;
		LogWriter.log.debug("Issuing a stop for : " + Thread.currentThread().getName());
		if (future != null) {
			LogWriter.log.debug("Issuing a cancel.");

			// Cancelling with true interrupts a job that is already running; a job still queued
			// reaches the stopProcess check in run() and returns before process().
			future.cancel(true);
		}
		deRegisterObserver(this);
	}

	/**
	 * override runnables run()
	 */
	public void run() {
		// Declared outside the try so both catch blocks can log it; it stays empty if the failure
		// happens before extraction.
		String probeId = "";
		try {
			String [] applicationProbeIDComponents = ProbeConfig.getApplicationProbeIDComponents(creatorID);
			subSystemProcessingStatus = new SubSystemProcessingStatus();
			probeId = ProbeConfig.extractProbeIdFromTaskId(ProbeConfig.getTaskName(creatorID));

			initLoggingMDC(probeId, applicationProbeIDComponents);
			setMsgLoggingInfo(applicationProbeIDComponents);
			SequenceNumber.initializeThreadSequenceNumber(getSequenceNumberKey());

			// if stopped, we return back without processing
			if (stopProcess) {
				// The stop check comes after the MDC setup, so this log line carries the probe and
				// host context.
				LogWriter.log.info("Stop flag is true, returning back without processing for " + creatorID + " with serverAddress : " + serverAddress);
				return;
			}
			
			process();
		} catch (DriverException ex) {
			LogWriter.log.error("Done probe :"+probeId+" with error status. Exception is : ", ex);
			subSystemProcessingStatus.setStatus(Status.ERROR, serverAddress, ex.getMessage());
		}catch (Throwable ex) {	// to catch all unexpected exceptions
			// Catching Throwable also covers Errors; unlike the DriverException branch, this one
			// additionally pushes a PROBE_FAILURE message.
			LogWriter.log.error("Done probe :"+probeId+" with error status. Exception is : ", ex);
			subSystemProcessingStatus.setStatus(Status.ERROR, serverAddress, ex.getMessage());

			MsgLog msgLog  = new MsgLog(MsgConstants.Level.ERROR,"PROBE_FAILURE","Caught an Exception while executing probe"+ probeId + ". Exception is : " + ex);
			msgLog.setHostName(serverAddress);
			MsgLogListener.getInstance().pushMsg(msgLog);
		} finally {
			// Runs on success, failure and the early stop return alike, so the host MDC key and
			// the observer registration never outlive this run.
			MsgLogListener.getInstance().removeTask();
			MDC.remove("mdc_hostnamekey");
			deRegisterObserver(this);
		}
	}

	private void initLoggingMDC(String probeId, String [] applicationProbeIDComponents) {
		// Elements 0 and 1 are used, and the length check requires at least three components.
		if (applicationProbeIDComponents != null && applicationProbeIDComponents.length > 2) {
			LogWriter.setMdcValue (applicationProbeIDComponents[0]);
		}

		if (probeId != null) {
			MDC.put("MDC_PROBE", probeId);
		}

		if (serverAddress != null && serverAddress.length() > 0) {
			MDC.put("mdc_hostnamekey", serverAddress);
		}
	}

	private void setMsgLoggingInfo(String [] applicationProbeIDComponents) {
		if (applicationProbeIDComponents != null && applicationProbeIDComponents.length > 2) {
			MsgLogListener.getInstance().setTask(applicationProbeIDComponents[1]);
		}
	}

	private String getSequenceNumberKey() {
		String metaDataCollectorId = ProbeConfig.getMetadataCollectorId(creatorID);
		String taskName = ProbeConfig.getTaskName(creatorID);
		String sequenceKey = "";
		// The key is empty only when both parts are blank; for example, a collector id "c1" and
		// task "t" give "c1_t", while a blank id with task "t" gives "_t".
		if (metaDataCollectorId.trim().isEmpty() && taskName.trim().isEmpty()) {
			LogWriter.log.info("No metadata collector id or task name extracted from " + creatorID + ".  No sequence number key returned");
		} else {
			sequenceKey = metaDataCollectorId + "_" +  taskName;
		}
		return sequenceKey;
	}

	@Override
	public String toString() {
		return "WorkerTask{" +
				"jobId='" + jobId + '\'' +
				", priority=" + priority +
				'}';
	}

	@Override
	public int compareTo(Object o) {

		// Any argument that is not a RunnableJob throws ClassCastException. For priorities 1 and 5
		// the result is -4, so priority 1 comes first.
		RunnableJob another = (RunnableJob) o;
		return this.priority - another.priority;

	}

	/**
	 * Gives the same ascending order as compareTo, for queues built with an explicit comparator.
	 */
	public static Comparator<RunnableJob> JobPriorityComparator = new Comparator<RunnableJob>() {

		public int compare(RunnableJob o1, RunnableJob o2) {
			return o1.getPriority() - o2.getPriority();
		}

	};

	private String createUniqueID() {
		
		this.creationTime = System.currentTimeMillis();
		Random random = new Random();
		// Every job registers with BaseMetaDataChildThread when it is constructed. Deregistration
		// happens in the finally block of run(), or when stop() is called.
		registerObserver();
		
		// The id is the class name, a hyphen and a random number below 100000000; because it
		// carries the class name, MonitorThread can spot its own entry by looking for
		// "MonitorThread".
		return this.getClass().getName() + "-" + random.nextInt(100000000);

	}
	
	private void registerObserver(){
		LogWriter.log.info("registerObserver " + this);
		BaseMetaDataChildThread.addObserver(this);
	}
	
	private void deRegisterObserver(RunnableJob job){
		LogWriter.log.info("deRegisterObserver " + job);
		BaseMetaDataChildThread.removeObserver(job);
	}
	
	@Override
	public void update(Observable o, Object arg) {
		// The argument is cast to String, and a substring match triggers the stop: creatorID
		// "app_probe1" with argument "probe1" stops the job. A job whose creatorID is null is
		// never stopped this way.
		if(this.creatorID!=null && this.creatorID.contains((String)arg)){
			LogWriter.log.debug("Proceeding with stop for : " + this.creatorID);
			this.stop(true);
		}
		
	}

}
