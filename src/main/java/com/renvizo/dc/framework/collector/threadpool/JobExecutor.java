package com.renvizo.dc.framework.collector.threadpool;

import com.renvizo.dc.framework.collector.threadpool.threadpoolconfig.ThreadpoolConfig;
import com.renvizo.dc.util.LogWriter;

import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * This class is responsible for creating threadpool and processing job via threadpool.
 * 
 */
public class JobExecutor implements Runnable {

	static volatile boolean finished = false;

	private ThreadPoolExecutor poolExecutor;
	private PriorityBlockingQueue<RunnableJob> jobQueue;

	private Thread pollingThread;

	private static volatile JobExecutor jobExecutorInstance = null;

	static volatile boolean stopAcceptJob = false;

	static int numOfJobSubmitted = 0;

	/**
	 * initial threadpool settings, reloaded by the monitor thread when the configuration is refreshed
	 */

	protected static ThreadpoolConfig initialThreadpoolConfig = new ThreadpoolConfig().getInitialThreadpoolSetting();

	public static MonitorThread monitorThread = null;

	public static int POOL_INCREMENT_SIZE = 2;		// to increase or decrease the maxpoolSize


	/**
	 * getInstance return the singleton JobExecutor object, if there is no such created instance, 
	 * a thread pool will be initialized and start a thread to continuously polling the job queue to see
	 * if there is any job can be executed. Jobs taken from the job queue are submitted to the threadpool,
	 * which has its own internal queue(work queue)
	 */
	protected static JobExecutor getInstance() {
		if (jobExecutorInstance == null) {
			synchronized (JobExecutor.class) {
				if (jobExecutorInstance == null) {

					JobExecutor instance = new JobExecutor();

					// init must run before the polling thread starts and before the monitor is
					// built, because both use poolExecutor.
					instance.init(initialThreadpoolConfig.getCorePoolSize(), initialThreadpoolConfig.getMaxPoolSize(), initialThreadpoolConfig.getKeepInAliveTime(), initialThreadpoolConfig.getQueueSize());
					instance.pollingThread = new Thread(instance);
					instance.pollingThread.start();

					monitorThread = new MonitorThread(instance.poolExecutor);
					monitorThread.setActiveTime(-1);			// execute the monitor thread forever
					// The monitor runs inside the same pool and holds one worker thread for as
					// long as it loops, so it is included in getActiveCount().
					instance.poolExecutor.submit(monitorThread);
					jobExecutorInstance = instance;

				}
			}
		}
		return jobExecutorInstance;
	}

	// object must be private to avoid the new instantiation by external.
	private JobExecutor() {
	}


	/**
	 * initialize the thread pool parameters
	 * @param corePoolSize
	 * @param maxPoolSize
	 * @param keepInAliveTime
	 * @param queueSize
	 */
	private void init(int corePoolSize, int maxPoolSize, int keepInAliveTime, int queueSize) {

		LogWriter.log.info("Initializing with corePoolSize " + corePoolSize + ", maxPoolSize "
				+ maxPoolSize + ", keepInAliveTime " + keepInAliveTime + ", queueSize:" + queueSize);

		/** 
		 * this queue serves as the external job polling queue, ordered by job priority;
		 * run() takes jobs from it and submits them to the pool
		 */
		jobQueue = new PriorityBlockingQueue<>(1000, JobPriorityComparator);

		// create the pool queue
		BlockingQueue<Runnable> workQueue;
		// The work queue is bounded by queueSize, which must be at least 1. The pool adds threads
		// beyond the core size only when this queue is full. Once the queue is full and the
		// maximum is reached, RejectionHandler receives the job.
		workQueue = new ArrayBlockingQueue<>(queueSize);

		RejectedExecutionHandler rejectedExecutionHandler = new RejectionHandler(this);

		poolExecutor = new CustomThreadPoolExecutor(corePoolSize, maxPoolSize, keepInAliveTime,
				TimeUnit.SECONDS, workQueue, rejectedExecutionHandler);

		// keepInAliveTime must be greater than zero here, or ThreadPoolExecutor throws
		// IllegalArgumentException. With this set, an idle pool can shrink to zero threads.
		poolExecutor.allowCoreThreadTimeOut(true);		// enable all running threads to be timed out.

	}

	/**
	 * polling the priority queue, and submit each job taken from it to the thread pool
	 */
	public void run() {

		while (!finished) {

			/**
			 * in case of shutdown, shutdown() interrupts a blocked take so the finished flag is seen.
			 */

			RunnableJob job = null;
			try {

				job = jobQueue.take();		// take the job from priority queue, blocked if there is no more item

				// submit wraps the job. The returned future is stored so that stop() and
				// cancelRemoveJobs() can cancel it later. If submit throws, setFuture is not
				// reached.
				Future f = poolExecutor.submit(job);
				job.setFuture(f);

			} catch (InterruptedException e) {

				// The interrupt is logged and the loop goes on; only the finished flag ends it.
				LogWriter.log.error("Encountered an exception while submitting job : " + e);

			} catch (RejectedExecutionException ex) {

				/**
				 * if a job is rejected, cancel its future
				 */
				LogWriter.log.error("Rejected job : " + job + " with exception: " + ex);

				if (job.getFuture() != null) {
					job.getFuture().cancel(true);
				}

			} catch (Exception e) {
				LogWriter.log.error("Encountered an exception while submitting job : " + e);		// need to catch the exception.
			}

		}
	}

	/**
	 * submit the job to thread pool
	 * @param job
	 * @throws ThreadpoolException
	 */
	protected void submit(RunnableJob job) throws ThreadpoolException {		// submit the job to pool queue directly

		if (job == null) {
			LogWriter.log.warn("Unable to submit job, value is null");
			return;
		}

		LogWriter.log.info(
				"Submitting job : " + job.getJobId() + ". Active count of running jobs: " + poolExecutor.getActiveCount()
				+ ", queue size for pool's internal queue : " + poolExecutor.getQueue().size());

		// This counts every non-null call, including calls refused below while stopAcceptJob is
		// set.
		synchronized (JobExecutor.class) {
			numOfJobSubmitted++;
		}

		/**
		 * if stopAcceptJob is true, the job submission will be blocked, need to wait for next cycle
		 * until the monitor thread resets stopAcceptJob
		 */
		if (stopAcceptJob) {
			LogWriter.log.error("Unable to submit job" + job.getJobId() + ", threadpool is full");
			throw new ThreadpoolException("The threadpool is full, please wait for next cycle to resubmit job: " + job.getJobId());
		} else {
			LogWriter.log.debug("Number of jobs submitted till date to priority queue:" + numOfJobSubmitted);
			submitToQueue(job);			// submit to job queue
		}

	}

	/**
	 * submits the task to the priority thread pool queue and check if threadpool status is shutdown or terminating
	 * 
	 * @param job
	 * @throws ThreadpoolException
	 */
	protected void submitToQueue(RunnableJob job) throws ThreadpoolException {

		if (job == null) {
			LogWriter.log.warn("Unable to re-submit job, value is null");
			return;
		}

		// This checks only the pool state. A refusal here is thrown, unlike a null job, which is
		// only logged.
		if (!poolExecutor.isTerminating() && !poolExecutor.isShutdown()) {

			// The priority queue is unbounded, so put never blocks. Jobs reach the pool only when
			// run() takes them.
			jobQueue.put(job);
		} else {
			throw new ThreadpoolException("Thread pool is no longer accepting the new jobs");
		}

	}

	protected void shutdown() {

		LogWriter.log.info("Stop job thread...");
		finished = true;
		if (pollingThread != null) {
			pollingThread.interrupt();
		}
		monitorThread.stop(true);

		// Disable new tasks from being submitted
		poolExecutor.shutdown();

		try {
			// Wait 60 seconds for existing tasks to complete
			if (!poolExecutor.awaitTermination(60, TimeUnit.SECONDS)) {

				// Cancel currently executing tasks
				poolExecutor.shutdownNow();

			}
		} catch (InterruptedException ie) {

			// Preserve the interrupt status
			Thread.currentThread().interrupt();
		}

	}

	/**
	 * set the core pool size with specified value, the effect is described as in ThreadPoolExecutor doc.
	 * When this value is less than the current pool size,excess existing threads will be terminated when they next become idle.
	 * @param value
	 */
	public void setCorePoolSize(int value) {
		poolExecutor.setCorePoolSize(value);
	}

	public void resetThreadPoolSize (ThreadpoolConfig threadpoolConfig) {
		// setMaximumPoolSize throws IllegalArgumentException for a value below the core size in
		// effect, and setCorePoolSize throws for a value above the maximum in effect, so the
		// order of the two calls depends on the new sizes.
		if (threadpoolConfig.getCorePoolSize() > poolExecutor.getMaximumPoolSize()) {
			poolExecutor.setMaximumPoolSize(threadpoolConfig.getMaxPoolSize());
			poolExecutor.setCorePoolSize(threadpoolConfig.getCorePoolSize());
		} else {
			poolExecutor.setCorePoolSize(threadpoolConfig.getCorePoolSize());
			poolExecutor.setMaximumPoolSize(threadpoolConfig.getMaxPoolSize());
		}
		poolExecutor.setKeepAliveTime(threadpoolConfig.getKeepInAliveTime(), TimeUnit.SECONDS);
	}

	/**
	 * set the keep alive time , idle time before terminating
	 * @param value
	 * @param unit
	 */
	public void setThreadTimeOut(long value, TimeUnit unit) {
		poolExecutor.setKeepAliveTime(value, unit);
	}

	/**
	 * if true, then this will let all the idle core threads to timeout
	 * @param value
	 */
	public void allowCoreThreadTimeOut(boolean value) {
		poolExecutor.allowCoreThreadTimeOut(value);
	}

	/**
	 * remove a given runnable task which is enqueued and waitting to be executed
	 * @param runnable
	 */
	protected void removeQueuedJob(Runnable runnable) {

		poolExecutor.remove(runnable);

	}

	public long getCompletedTaskCount() {
		return poolExecutor.getCompletedTaskCount();
	}

	/**
	 * stops the given jobs: running ones are cancelled and marked complete, queued ones are removed from the queues
	 * @param jobs
	 */
	void cancelRemoveJobs(List<RunnableJob> jobs)  {

		for (int i = 0; i < jobs.size(); i++) {

			RunnableJob job = jobs.get(i);
			Future future = job.getFuture();

			// stop() sets the job's flag first, so a job that is still queued returns without
			// processing when it reaches a thread.
			job.stop(true);


			if (future != null && !future.isDone()) {

				LogWriter.log.error("Cancelling using future : " + job.getJobId());
				future.cancel(true);

				LogWriter.log.error("Trying to mark them complete : " + job.getJobId());

				// A running job that is cancelled is reported complete to the dispatcher under its
				// creator ID.
				JobDispatcher.getInstance().markJobComplete(job.getCreatorID());

			} else {

				boolean isRemoved = poolExecutor.remove(job);
				LogWriter.log.error("Removing from queue : " + job.getJobId() + ", success : " + isRemoved);

				// A job is looked for in the priority queue only when the pool's own queue had no
				// match.
				if (!isRemoved) {
					jobQueue.remove(job);
					LogWriter.log.error("Removed from priority queue: " + jobQueue);
				}

			}

		}

	}

	public static void main(String[] args) throws ExecutionException, InterruptedException {

		Random rand = new Random();
		long start = System.currentTimeMillis();

		JobExecutor jobExecutorInstance = JobExecutor.getInstance();

		jobExecutorInstance.init(3, 5, 2, 10);
		new Thread(jobExecutorInstance).start();


		try {

			TimeUnit.MINUTES.sleep(1);
			System.out.println("Shutdown job thread now...");
			jobExecutorInstance.shutdown();


		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		System.out.println("Final results: " + "completed job numbers: " + jobExecutorInstance.getCompletedTaskCount());
		System.out.println("Time taken: " + (System.currentTimeMillis() - start));
		System.exit(0);

	}

	/**
	 * this will compare the priority of two runnable jobs, used by the priority queue
	 */
	public static Comparator<RunnableJob> JobPriorityComparator = new Comparator<RunnableJob>() {

		@Override
		public int compare(RunnableJob o1, RunnableJob o2) {
			// PriorityBlockingQueue hands out the smallest element first, so lower priority values
			// run earlier. Jobs with equal priority come out in no defined order.
			return o1.getPriority() - o2.getPriority();
		}

	};

}
