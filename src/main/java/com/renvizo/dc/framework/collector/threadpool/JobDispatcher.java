/*
 * Feeds queued RunnableJobs to the shared JobExecutor while capping how many jobs per creator id
 * are in flight. Callers queue a list under a creator id with submit, then usually block in
 * waitTillTasksDone, which polls each job's Future. One background thread started by getInstance
 * wakes every SLEEP_TIME ms. It hands pending jobs to the executor while that creator's count in
 * submittedJobsCntMap is below its maximum, and markJobComplete lowers the count. Limits,
 * priorities and wait times come from probeThreadpoolConfigMap, keyed by the part of the creator
 * id before the first "-". Submission failures are stored in exceptionMap and rethrown to the
 * waiting caller.
 */
package com.renvizo.dc.framework.collector.threadpool;

import com.renvizo.dc.framework.collector.threadpool.threadpoolconfig.ProbeThreadpoolConfig;
import com.renvizo.dc.framework.collector.util.CollectorConfigUtils;
import com.renvizo.dc.spi.msgLogTrace.MsgLogListener;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

public class JobDispatcher implements Runnable {

	/**
	 * User can set the priority value while submitting the job.
	 * 
	 */
	public enum Priority {
		/**
		 * HIGH carries the smallest number, and a configured priority of 0 is replaced by MEDIUM
		 * in run().
		 */
		LOW(3), MEDIUM(2), HIGH(1);

		private int priority;

		private Priority(int value) {
			priority = value;
		}

		public int getPriority() {
			return priority;
		}
	}

	/*
	 * A map between creator id (probe id, subsystem id or other types of
	 * requests) -> incoming pending job queue. Unbounded
	 * (ConcurrentLinkedQueue)
	 */
	ConcurrentHashMap<String, Queue> jobsMap = new ConcurrentHashMap<String, Queue>();

	/*
	 * A map which keeps track of the identifier -> submitted job count. This
	 * map is updated when a given task/job is submitted to the JobExecutor and
	 * is decremented when a complete signal is received by markJobComplete()
	 * method call.
	 */
	Map<String, Integer> submittedJobsCntMap = new ConcurrentHashMap<String, Integer>();

	/**
	 * A map between the creator id -> exception raised while submitting its
	 * jobs to the JobExecutor. See usage in waitTillTasksDone()
	 */
	Map<String, ThreadpoolException> exceptionMap = new ConcurrentHashMap<String, ThreadpoolException>();

	/*
	 * Holds the value of each probe's configuration in the Threadpool
	 */
	public static Map<String, ProbeThreadpoolConfig> probeThreadpoolConfigMap;

	private static volatile JobDispatcher jobDispatcherInstance = null;

	private JobExecutor jobExecutor = JobExecutor.getInstance();

	public static int DEFAULT_THREAD_LIMIT = 20;

	private static Priority DEFAULT_PRIORITY = Priority.MEDIUM;

	/**
	 * Pause in milliseconds between dispatch passes; each pass hands a creator as many pending jobs
	 * as its limit allows.
	 */
	private static int SLEEP_TIME = 10000;

	/**
	 * Splits a creator id into its config key, so "abc-7" looks up "abc", and joins creator id and
	 * job id in run().
	 */
	private static String KEY_SEPARATOR = "-";
	private JobDispatcher() {
		probeThreadpoolConfigMap = CollectorConfigUtils
				.populateThreadpoolConfigPerProbe();
	}

	/**
	 * The second null check inside the lock means concurrent first calls build one dispatcher and
	 * start one dispatch thread. The constructor loads the per-probe config into the static map.
	 */
	public static JobDispatcher getInstance() {
		if (jobDispatcherInstance == null) {
			synchronized (JobExecutor.class) {
				if (jobDispatcherInstance == null) {
					jobDispatcherInstance = new JobDispatcher();
					// invoke only once - when the collector started up.
					new Thread(jobDispatcherInstance).start();
				}
			}
		}
		return jobDispatcherInstance;
	}

	/**
	 * Submits the jobs and waits for the jobs to be complete.
	 * 
	 * @param jobs
	 * @param creatorID
	 * @param waitTime
	 * @throws ThreadpoolException
	 */
	public void submitAndWait(List<RunnableJob> jobs, String creatorID,
			long waitTime) throws ThreadpoolException {
		submit(jobs, creatorID);
		waitTillTasksDone(jobs, new String[] { creatorID }, waitTime);
	}

	/**
	 * Submits the jobs and waits for the jobs to be complete. This method gets
	 * the configuration settings for the max wait time per probe.
	 * 
	 * @param jobs
	 * @param creatorID
	 * @throws ThreadpoolException
	 */
	public void submitAndWait(List<RunnableJob> jobs, String creatorID)
			throws ThreadpoolException {

		// -1 means wait with no time limit; it stays -1 when the config has no entry for the
		// creator id's prefix.
		long waitTime = -1;
		String key = StringUtils.substringBefore(creatorID,KEY_SEPARATOR);

		if (probeThreadpoolConfigMap.containsKey(key)) {
			waitTime = probeThreadpoolConfigMap.get(key).getExpiryTime();
		}
		submit(jobs, creatorID);
		waitTillTasksDone(jobs, new String[] { creatorID }, waitTime);
	}

	/**
	 * Queues the jobs for the given creator id.
	 */
	public void submit(List<RunnableJob> jobs, String creatorID) {
		if (jobs == null) {
			LogWriter.log.error("Job list is null, not processing further to submit.");
			return;
		}
		LogWriter.log.info("Submitted " + jobs.size() + " jobs with id : " + creatorID);

		for (RunnableJob job : jobs) {
			job.setCreatorID(creatorID);
		}
		// put replaces any queue already pending under the same creator id, so a later submit with
		// that id takes the place of jobs not yet dispatched.
		jobsMap.put(creatorID, new ConcurrentLinkedQueue(jobs));
		// clean up to boot out no-longer used lists
		for (Iterator<String> itr = jobsMap.keySet().iterator(); itr.hasNext();) {
			String key = itr.next();
			Queue pending = jobsMap.get(key);
			if (pending != null && pending.size() == 0) {
				jobsMap.remove(key);
			}
		}

		// Clears a failure from an earlier round so waitTillTasksDone does not rethrow it for the
		// new jobs.
		exceptionMap.remove(creatorID);
	}

	/**
	 * This method waits till the job/s submitted are complete. If jobs are not
	 * complete during 'waitTime' provided in secs, then throws exception.
	 * 
	 * @param jobs
	 * @param waitTime
	 * @param creatorIdArr 
	 * @throws ThreadpoolException
	 */
	public void waitTillTasksDone(List<RunnableJob> jobs, String[] creatorIdArr, long waitTime)
			throws ThreadpoolException {
		LogWriter.log.info("Waiting till tasks are complete, number of jobs to wait on:"
				+ jobs);
		if (waitTime != -1)
			LogWriter.log.info(" Max wait time msec: "
					+ TimeUnit.MILLISECONDS.convert(waitTime,
							TimeUnit.SECONDS));
		// A null Future counts as incomplete, so jobs still queued keep the loop waiting.
		Boolean[] alljobsComplete = new Boolean[jobs.size()];
		long startTime = System.currentTimeMillis();
		while (true) {
			for (int i = 0; i < jobs.size(); i++) {
				Future future = jobs.get(i).getFuture();
				if (future != null && (future.isDone() || future.isCancelled())) {
					alljobsComplete[i] = true;
				} else {
					alljobsComplete[i] = false;
				}
			}
			try {				
				// The loop polls once per second, so completion and the timeout are both noticed
				// up to a second late.
				TimeUnit.MILLISECONDS.sleep(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new ThreadpoolException("Interrupted while waiting for tasks to complete.");
			}
			if (!Arrays.asList(alljobsComplete).contains(false)) {
				LogWriter.log.info("Completed waiting for jobs:" + jobs);
				break;
			} else if (waitTime !=-1 && System.currentTimeMillis() - startTime > TimeUnit.MILLISECONDS.convert(waitTime, TimeUnit.SECONDS)) {
				LogWriter.log.error("Task/s are not complete before the wait time of : "
								+ waitTime + " secs.");
				LogWriter.log.error("Attempting to cancel the tasks which started at "
						+ startTime + " , current time is "
						+ System.currentTimeMillis());
				jobExecutor.cancelRemoveJobs(jobs);
				MsgLogListener
				.getInstance()
				.pushMsg(
						new MsgLog(
								MsgConstants.Level.ERROR,
								"THREADPOOL_FAILURE",
								"The jobs did not complete within the specific time interval of "
										+ waitTime
										+ " secs . Please check the logs for details on why the jobs timed out."));
				
				throw new ThreadpoolException(
						"Tasks not complete before the max wait time.");
			}
			// This check runs after the completion and timeout tests. A failure that run() stored
			// for any given creator id ends the wait on the next pass; otherwise the loop ends
			// only by break or throw.
			for(String creatorId :  creatorIdArr){
			if(exceptionMap.containsKey(creatorId)){
				// throwing exception to caller
				throw exceptionMap.get(creatorId);
			}
			}
		}
	}

	/*
	 * Methods below are related to managing and monitoring the jobs.
	 */
	protected synchronized void markJobComplete(String id) {
		LogWriter.log.debug("Marking job complete for id " + id
				+ ",   current submittedJobsCntMap: " + submittedJobsCntMap);
		// Ids with no recorded count are ignored, and a count already at 0 returns early, so the
		// count never goes negative.
		if (id == null) {
			LogWriter.log.warn("Id sent to markJobComplete is null, returning back.");
			return;
		}

		if (submittedJobsCntMap.containsKey(id)) {
			int submittedJobCount = submittedJobsCntMap.get(id);
			// if there are no jobs to process
			if (submittedJobCount == 0) {
				LogWriter.log.debug("SubmittedJobCount is already 0, returning without changing count. SubmittedJobsCntMap:"
						+ submittedJobsCntMap);
				return;
			}

			submittedJobCount--;
			submittedJobsCntMap.put(id, submittedJobCount);
			// At zero, the count entry is dropped when no queue exists, and both entries are
			// dropped when the queue is empty. With jobs still queued, the zero count is kept.
			Queue pending = jobsMap.get(id);
			if ((submittedJobCount) == 0 && pending == null) {
				submittedJobsCntMap.remove(id);
			} else if ((submittedJobCount) == 0 && pending.size() == 0) {
				jobsMap.remove(id);
				submittedJobsCntMap.remove(id);
			}
		}
		LogWriter.log.debug("SubmittedJobsCntMap:" + submittedJobsCntMap);
	}

	/**
	 * Reloads probeThreadpoolConfigMap on every call and looks up the full id rather than its
	 * prefix; ids with no entry get DEFAULT_THREAD_LIMIT.
	 */
	int getProbeThreadLimit(String id) {
		int maxNumOfThreads = DEFAULT_THREAD_LIMIT;
		probeThreadpoolConfigMap = CollectorConfigUtils
				.populateThreadpoolConfigPerProbe();

		if (probeThreadpoolConfigMap.containsKey(id)) {
			return probeThreadpoolConfigMap.get(id).getMaxSize();
		}

		return maxNumOfThreads;
	}

	/**
	 * Before submission to the job executor, checks for each 'id' queue check
	 * whether the maximum jobs are already running. If not running then
	 * continues to submit the jobs to the job executor. This is meant for fair
	 * scheduling of the jobs.
	 */
	@Override
	public void run() {
		// infinite loop, starts at start of collector
		while (true) {
			try {
				Thread.sleep(SLEEP_TIME);
			} catch (InterruptedException e) {
				LogWriter.log.error("Caught an exception ", e);
			}

			// For each creator id
			for (Iterator<String> it = jobsMap.keySet().iterator(); it.hasNext();) {

				int submittedJobCount;
				int maxAllowedJobs = DEFAULT_THREAD_LIMIT;
				int priority = DEFAULT_PRIORITY.getPriority();
				String keyId = it.next();
				// get the pending jobs for this id
				Queue<RunnableJob> jobs = jobsMap.get(keyId);
				if (jobs == null || jobs.size() == 0) {
					continue; // nothing to process
				}

				if (submittedJobsCntMap.containsKey(keyId)) {
					submittedJobCount = submittedJobsCntMap.get(keyId);
				} else {
					submittedJobCount = 0;
				}
				// Missing config entries keep DEFAULT_THREAD_LIMIT and MEDIUM priority.
				String key = StringUtils.substringBefore(keyId,KEY_SEPARATOR);
				if (probeThreadpoolConfigMap.containsKey(key)) {
					maxAllowedJobs = probeThreadpoolConfigMap.get(key)
							.getMaxSize();
					priority = probeThreadpoolConfigMap.get(key).getPriority();
				}
				if (priority == 0) {
					priority = Priority.MEDIUM.getPriority();
				}
				LogWriter.log.debug("Submitted vs maximum job counts: Submitted :"
						+ submittedJobCount + ", Max allowed: " + maxAllowedJobs
						+ " for id: " + keyId);
				/*
				 * Number of jobs are checked before submitting them to the job
				 * Executor
				 */
				if (submittedJobCount < maxAllowedJobs) {
					try {
						RunnableJob job;
						while (submittedJobCount < maxAllowedJobs && (job = jobs.poll()) != null) {

							// set priority if user has not set

							if (job.getPriority() == -1) {
								job.setPriority(priority);
							}
							// The executor sees job ids of the form creatorId-jobId.
							job.setJobId(job.getCreatorID() + KEY_SEPARATOR
									+ job.getJobId());
							// increase the submittedJobCount before the
							// actual
							// submission,in case if there is any execution
							// happens on the other thread
							synchronized (this) {
								Integer current = submittedJobsCntMap.get(keyId);
								submittedJobCount = (current == null ? 0 : current) + 1;
								submittedJobsCntMap.put(keyId, submittedJobCount);
							}
							LogWriter.log.debug("Submitting to jobexecutor with key : "
									+ keyId + " , job is:" + job);
							jobExecutor.submit(job);
						}
					} catch (ThreadpoolException tE) {
						//decrementing the submittedjobcount if there is any exception scenario
						synchronized (this) {
							Integer current = submittedJobsCntMap.get(keyId);
							submittedJobCount = (current == null || current == 0) ? 0 : current - 1;
							submittedJobsCntMap.put(keyId,submittedJobCount);
						}
						LogWriter.log.error("Exception while submitting job from " + jobs
								+ " to JobExecutor ", tE);
						exceptionMap.put(keyId, tE);
					} catch (Exception e) {
						LogWriter.log.error("Exception while submitting job from " + jobs
								+ " to JobExecutor ", e);
					}
				} else {
					LogWriter.log.info("SubmittedJob count reached the maxAllowedJobs, not submitting further jobs for id :  "
							+ keyId + ", number of pending jobs : " + jobs.size());
				}
			}
		}
	}
}
