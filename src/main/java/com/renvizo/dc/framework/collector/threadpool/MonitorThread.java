package com.renvizo.dc.framework.collector.threadpool;

import com.renvizo.dc.framework.collector.startup.SubSystemProcessingStatus;
import com.renvizo.dc.framework.collector.threadpool.threadpoolconfig.MinThreadpoolSizeStrategy;
import com.renvizo.dc.framework.collector.threadpool.threadpoolconfig.ThreadpoolConfig;
import com.renvizo.dc.framework.collector.threadpool.threadpoolconfig.ThreadpoolSizingContext;
import com.renvizo.dc.framework.collector.util.CollectorConfigUtils;
import com.renvizo.dc.util.LogWriter;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class, monitor the threadpool for, such as rejected threads, long running threads and over flowing queue.
 *
 *
 */
public class MonitorThread extends RunnableJob {

	/**
	 * The check is a strict greater-than, so submission stops only at the sixth rejection.
	 */
	private static int MAX_REJECT_JOB_COUNT = 5;		// number of rejections after which job submission is stopped
	
	ThreadPoolExecutor executor;
	private boolean stopProcess = false;
	
	private final AtomicBoolean configRefreshed;
	
	private static int originalCorePoolSize;

	private static final int SLEEP_TIME = 60000;		// sleep time between execution
	/**
	 * 1*60*60*10*1000 = 36,000,000 ms, ten hours. The product fits in an int before widening to
	 * long.
	 */
	private static final long LONG_RUNNING_JOB = 1*60*60*10*1000;		// job executing time more than 10 hrs = 36000000ms)
	/**
	 * 3,600,000 ms, one hour, measured from the job's creationTime, which is set at construction
	 * and not when the job is queued.
	 */
	private static final long MAX_QUEUED_TIME = 1*60*60*1000;		// job waits in priority queue more than 1 hr = 3600000mms
	
	
	// constructor
	public MonitorThread(ThreadPoolExecutor executor) {
		// This is static and set from the pool given at construction. Every MonitorThread shares
		// the baseline.
		originalCorePoolSize = executor.getCorePoolSize();
		this.executor = executor;
		configRefreshed = new AtomicBoolean();
	}
	
	@Override
	public void process() {
		
		try {
			
			do {
				
				/**
				 * if refresh of the threadpool config happens, then just update the singleton object
				 */
				if (configRefreshed.getAndSet(false)) {
					
					// getAndSet consumes the flag. Several refresh calls within one sleep interval
					// are applied once, on the next cycle.
					JobExecutor.initialThreadpoolConfig = JobExecutor.initialThreadpoolConfig.getInitialThreadpoolSetting();
					/**
					 * update the threadpool with new settings
					 */
					executor.setMaximumPoolSize(Math.max(JobExecutor.initialThreadpoolConfig.getMaxPoolSize(), executor.getCorePoolSize()));
					executor.setCorePoolSize(JobExecutor.initialThreadpoolConfig.getCorePoolSize());
					executor.setMaximumPoolSize(JobExecutor.initialThreadpoolConfig.getMaxPoolSize());
					executor.setKeepAliveTime(JobExecutor.initialThreadpoolConfig.getKeepInAliveTime(), TimeUnit.SECONDS);
					LogWriter.log.debug("Reinit thread pool with core pool size : " + executor.getCorePoolSize() + ", max pool size : "
							+ executor.getMaximumPoolSize() + ", KeepAliveTime : " + executor.getKeepAliveTime(TimeUnit.SECONDS));
					
					JobDispatcher.probeThreadpoolConfigMap = CollectorConfigUtils.populateThreadpoolConfigPerProbe();
					
					// The refreshed core size becomes the baseline that monitorTPExecutorQueue
					// restores when the queue is empty.
					originalCorePoolSize = executor.getCorePoolSize();
				}
				
				/**
				 * If there are more than 5 rejected jobs, stop further job submission
				 */
				if (RejectionHandler.rejectJobCount > MAX_REJECT_JOB_COUNT)		{	

					LogWriter.log.info("ThreadPool is full, setting flag to stop accepting jobs." + " Queue remaining capacity: "
							+ executor.getQueue().remainingCapacity() + ", " + (executor.getActiveCount() == executor.getMaximumPoolSize()));
					
					/**
					 * If queue has capacity or number of active jobs running is less than maximum pool size,
					 * reset rejectJobCount to 0.
					 * 
					 * This is safe to do because there will be a delay of 1 min before this method executed again.
					 * So, all active job statuses will be updated if queue has spare capacity or 
					 * if a thread is available before that method.
					 * 
					 * TODO: more sophisticated way of tackling the same is to count number of jobs submitted to
					 * threadpool and number of jobs executed (those that were not rejected)
					 */
					if(executor.getQueue().remainingCapacity() > 0 || 
							(executor.getActiveCount() != executor.getMaximumPoolSize())) {
						LogWriter.log.info("Resetting the rejectJobCount to 0 as threads are available for processing.");
						// The count is cleared, but stopAcceptJob is still set just below.
						// Submission stays refused for at least one more 60-second cycle, until
						// the next pass sees the count at or below the limit.
						RejectionHandler.rejectJobCount = 0;
					}
					JobExecutor.stopAcceptJob = true;
				} else {
					JobExecutor.stopAcceptJob = false;
				}

				/**
				 * reduce the max pool size towards the current max thread pool size when the pool is not fully busy
				 */
				if (!JobExecutor.stopAcceptJob && (executor.getMaximumPoolSize() > getCurrentMaxThreadPoolSize())
						&& ((executor.getActiveCount() < executor.getCorePoolSize())
						|| (executor.getPoolSize() < executor.getMaximumPoolSize() ) || 
						(executor.getQueue().remainingCapacity() > 2)
						)) {

					// The maximum shrinks by POOL_INCREMENT_SIZE once per cycle while it is above
					// the target. For example, max 10 with a target of 4 takes three cycles: 10,
					// 8, 6, 4.
					LogWriter.log.debug("Reducing the max pool size by " + JobExecutor.POOL_INCREMENT_SIZE
							+ ", new size is:" + (executor.getMaximumPoolSize() - 2));

					executor.setMaximumPoolSize(Math.max(executor.getMaximumPoolSize() - JobExecutor.POOL_INCREMENT_SIZE,
							Math.max(getCurrentMaxThreadPoolSize(), executor.getCorePoolSize())));

				}

				/**
				 * monitor the long running threads in executor pools
				 */
				monitorLongRunningJobs();
				
				/**
				 * monitor the threadExecutor queue, if any job in the queue was created more than 1 hour ago,
				 * increase the core pool size to speed the processing.
				 */
				monitorTPExecutorQueue();

				// There are 60 seconds between cycles, so every adjustment above takes effect at
				// most once a minute.
				Thread.sleep(SLEEP_TIME);
			} while (!stopProcess);

		} catch (Exception e) {

			// Any exception, including an interrupt during the sleep, ends the loop; nothing here
			// restarts it.
			LogWriter.log.error("Exception in monitor thread : " + e);

		}

	}
	
	/**
	 * get all running threads in CustomThreadPoolExecutor, if certain job takes longer time , flag it.
	 */
	private void monitorLongRunningJobs() {
		
		ConcurrentHashMap<String, RunnableJob> runningThreadMap = CustomThreadPoolExecutor.getRunningThreadList();
		LogWriter.log.debug("Printing the runningThreadMap : " + runningThreadMap);
		
		for (RunnableJob job : runningThreadMap.values()) {
			long jobStartTime = job.getStartTime();
			// Job IDs start with the class name, so the monitor's own entry is skipped here, since
			// it always runs long.
			if (!job.getJobId().contains("MonitorThread") && (System.currentTimeMillis() - jobStartTime > LONG_RUNNING_JOB)) {
				LogWriter.log.warn("Job " + job +  " has been running for more than " + LONG_RUNNING_JOB + " msec.");
			}
		}
		
	}
	
	/**
	 * get all tasks inside the threadpoolexecutor's queue, check if they were created more than MAX_QUEUED_TIME ago,
	 * then increase the core pool size by one (up to the max pool size). Once the queue is empty, the original
	 * core pool size is restored.
	 */
	private void monitorTPExecutorQueue() {
		
		// This is a snapshot; tasks added or removed during the scan are not seen.
		Object[] queue = executor.getQueue().toArray();
		
		for (int i =0; i < queue.length; i++) {

			Object obj = queue[i];
			if (obj instanceof CustomFutureTask){
				CustomFutureTask futureTask = (CustomFutureTask) obj;
				if (futureTask.getJob() instanceof RunnableJob) {
					RunnableJob job = (RunnableJob)futureTask.getJob();
					
					if (System.currentTimeMillis() - job.getCreationTime() > MAX_QUEUED_TIME) {
						
						int corePoolSize = executor.getCorePoolSize();
						int maxPoolSize = executor.getMaximumPoolSize();
						
						LogWriter.log.info("Job " + job +  " has been created for more than " + MAX_QUEUED_TIME + " msec.");
						
						// Each stale job adds one to the core size, capped at the maximum. For
						// example, core 3 and max 5 with four stale jobs gives 4, then 5, then
						// stays at 5.
						if (corePoolSize < maxPoolSize) {
							
							if ((corePoolSize + 1) < maxPoolSize) {
								
								executor.setCorePoolSize(corePoolSize + 1);
								
							} else {
								
								executor.setCorePoolSize(maxPoolSize);
							}
							
							LogWriter.log.debug("New core pool size : " + executor.getCorePoolSize());
							
						}
					}
				}
			}
		}
		
		// The raised core size is kept until a pass finds the pool queue empty.
		if ((queue == null || queue.length == 0) && (executor.getCorePoolSize() != originalCorePoolSize)) {
			LogWriter.log.debug("Setting core pool size to original value " + originalCorePoolSize);
			executor.setCorePoolSize(originalCorePoolSize);	// reset the initial core pool size
		}
		
		
	}
	
	private int getCurrentMaxThreadPoolSize(){
				
		// This value is the target that the shrink step in process() reduces the maximum toward.
		if(ThreadpoolConfig.isUserPreConfigured){		//if user pre configured config is enabled, return value of this config
			
			return JobExecutor.initialThreadpoolConfig.getMaxPoolSize();
			
		} else {																			//else return the autosized pool size
			
			final ThreadpoolSizingContext myContext = new ThreadpoolSizingContext();
			myContext.setSizingStrategy(new MinThreadpoolSizeStrategy());		//sizing with the minimum threadpool size strategy
			
			return myContext.getThreadpoolConfig().getMaxPoolSize();
		}
		
		
	}

	private void printStatistics() {
		LogWriter.log.info("ThreadPool statistics:");
		LogWriter.log.info("Number of actively running threads :" + executor.getActiveCount()); 	// active thread count.
		LogWriter.log.info("Number of completed tasks:" + executor.getCompletedTaskCount());
		LogWriter.log.info("Pool Queue size:" + executor.getQueue().size());
		LogWriter.log.info("Max Pool size:" + executor.getMaximumPoolSize());
	}

	@Override
	public SubSystemProcessingStatus getSubSystemProcessingStatus() {
		// The monitor reports no processing status, so callers get null.
		return null;
	}
	
	
	public void refreshConfig() {
		this.configRefreshed.set(true);
	}

}
