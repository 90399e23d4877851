/*
 * Keeps a table of child collector jobs running and in step with the collector configuration. Each
 * instance is a thread whose run loop takes the shared jobs table's lock and does three things: it
 * starts jobs that have never started, stops jobs idle past their limit, and later restarts them.
 * refresh re-reads CollectorConf and starts, reconfigures, stops or drops jobs whose entries were
 * added, changed, deactivated or removed. The collector type given at construction decides which
 * part of the configuration refresh walks and how reInitializeProcess rebuilds a job. Jobs are
 * built by reflection in initChildProcess, and each start or stop call is first reported to
 * ProbeKeepAliveAspect through a join point.
 */
package com.renvizo.dc.framework.collector.startup;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.EventCollectorsType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.framework.collector.aspects.ProbeKeepAliveAspect;
import com.renvizo.dc.framework.common.PortMonitorThread;
import com.renvizo.dc.util.ConfigFileChangeListener;
import com.renvizo.dc.util.FrameworkConstraints;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.MemUsage;
import com.renvizo.dc.util.ProcessMonitorListener;
import com.renvizo.dc.util.ThreadWait;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Each constructor registers the instance with CollectorConf as a config listener. The jobs table
 * is kept by reference, not copied, so the code that passes it in shares it with this thread.
 */
public class ProcessesKeepAliveThread extends Thread implements ConfigFileChangeListener
{

	/**
	 * Loop flag for run, set through setStopThread. It is checked only at the top of each pass, so
	 * a pass already under way finishes first.
	 */
	private boolean				stop				= false;
	/**
	 * Maps a job id to its ProcessMonitorListener. Keys depend on collectorType: a child's
	 * subsystem or domain id, taskId|task for metadata child threads, or an event child's
	 * subsystem id. run and one branch of refresh lock on this object.
	 */
	private Hashtable			jobs				= null;
	/**
	 * Passed as the first constructor argument to every job built by initChildProcess, and as the
	 * second argument to a watchdog task.
	 */
	private String				appHome	= null;
	private String				localhost			= null;
	/**
	 * One of the int codes below. It selects the refresh branch and the rebuild path in
	 * reInitializeProcess; the -1 is replaced by every constructor.
	 */
	private int					collectorType		= -1;
	/**
	 * Set only by the first constructor. When it is non-null, run asks it to log quiet collectors
	 * after each pass.
	 */
	private PortMonitorThread	portMonitor			= null;
	/**
	 * Passed as the parent object to child threads that refresh creates in its
	 * METADATA_CHILD_COLLECTOR branch. It is null unless the seven-argument constructor set it.
	 */
	private Object				backupSystemHandle	= null;

	public static final int		WATCHDOG					= 1;
	public static final int		EVENT_COLLECTOR				= 2;
	public static final int		EVENT_CHILD_COLLECTOR		= 3;
	public static final int		METADATA_COLLECTOR			= 4;
	public static final int		METADATA_CHILD_COLLECTOR	= 5;
	public static final int		METADATA_CHILD_COLLECTOR_THREAD	= 6;
	/**
	 * Compared in refresh with the collector header ID for METADATA_COLLECTOR and
	 * EVENT_CHILD_COLLECTOR, and with the child's subsystem or domain id for
	 * METADATA_CHILD_COLLECTOR.
	 */
	private String				callerId					= null;
	/**
	 * Must equal the enclosing collector's header ID for the METADATA_CHILD_COLLECTOR branch of
	 * refresh to act on a child. Only the two longer constructors set it.
	 */
	private String				parentOfCallerId			= null;
	/**
	 * Prefix of the child-thread job ids that refresh builds as taskId|task.
	 */
	private String				taskId						= null;
	private String				collectorTypeStr			= null;

	public static final String	WATCHDOG_STR					= "WATCHDOG";
	public static final String	EVENT_COLLECTOR_STR				= "EVENT_COLLECTOR";
	public static final String	EVENT_CHILD_COLLECTOR_STR		= "EVENT_CHILD_COLLECTOR";
	public static final String	METADATA_COLLECTOR_STR			= "METADATA_COLLECTOR";
	public static final String	METADATA_CHILD_COLLECTOR_STR	= "METADATA_CHILD_COLLECTOR";
	public static final String	METADATA_CHILD_COLLECTOR_THREAD_STR	= "METADATA_CHILD_COLLECTOR_THREAD";

	/**
	 * Returned by childClassName and loaded with Class.forName, so these classes need to be
	 * present only at run time.
	 */
	private static final String	MBS_CHILD_CLASS_NAME		= "com.zalneren.mbs.common.MetaDataCollectorChildThread";
	private static final String	TSM_CHILD_CLASS_NAME		= "com.zalneren.mbs.tsmcore.MetaDataCollectorChildThread";
	private static final String	TSM_DRIVER_FACTORY			= "com.zalneren.backupProd.TSMDriverFactory";

	/**
	 * Restart delay in minutes for jobs stopped for inactivity. Every constructor calls
	 * initParams, which replaces this 1.
	 */
	private long				procStartSleepTimeMin		= 1;
	
	/**
	 * Paces the main loop between passes; setStopThread calls threadDone on it.
	 */
	private ThreadWait			threadWait					= null;
	/**
	 * Paces the delay before each idle job is restarted; setStopThread also calls threadDone on
	 * it.
	 */
	private ThreadWait 			processRestartThreadWait	= null;

	// Join point descriptors passed to the keep-alive aspect before start/stop calls
	private static JoinPoint.StaticPart	stopMetaCollectorFromConfigJp;
	private static JoinPoint.StaticPart	startMetaCollectorJp;
	private static JoinPoint.StaticPart	stopMetaCollectorRemovedJp;
	private static JoinPoint.StaticPart	stopMetaChildThreadJp;
	private static JoinPoint.StaticPart	startMetaChildThreadJp;
	private static JoinPoint.StaticPart	stopMetaChildThreadRemovedJp;
	private static JoinPoint.StaticPart	stopEventChildThreadJp;
	private static JoinPoint.StaticPart	startEventChildThreadJp;
	private static JoinPoint.StaticPart	stopEventChildThreadRemovedJp;
	private static JoinPoint.StaticPart	startFirstTimeJp;
	private static JoinPoint.StaticPart	stopInactiveJp;
	private static JoinPoint.StaticPart	startReinitializedJp;
	private static JoinPoint.StaticPart	startWatchDogJp;

	static
	{
		// Builds one static part for each start or stop call site, each with the startProcess or
		// stopProcess signature of ProcessMonitorListener. Each call site pairs its part with
		// Factory.makeJP and the aspect's matching before-method.
		Factory factory = new Factory("ProcessesKeepAliveThread.java", ProcessesKeepAliveThread.class);
		stopMetaCollectorFromConfigJp = factory.makeSJP("method-call",
				factory.makeMethodSig("601", "stopProcess", "com.renvizo.dc.util.ProcessMonitorListener", "", "", "java.lang.Exception", "void"), 211);
		startMetaCollectorJp = factory.makeSJP("method-call",
				factory.makeMethodSig("601", "startProcess", "com.renvizo.dc.util.ProcessMonitorListener", "", "", "java.lang.Exception", "void"), 236);
		stopInactiveJp = factory.makeSJP("method-call",
				factory.makeMethodSig("601", "stopProcess", "com.renvizo.dc.util.ProcessMonitorListener", "", "", "java.lang.Exception", "void"), 503);
		startReinitializedJp = factory.makeSJP("method-call",
				factory.makeMethodSig("601", "startProcess", "com.renvizo.dc.util.ProcessMonitorListener", "", "", "java.lang.Exception", "void"), 547);
		startWatchDogJp = factory.makeSJP("method-call",
				factory.makeMethodSig("601", "startProcess", "com.renvizo.dc.util.ProcessMonitorListener", "", "", "java.lang.Exception", "void"), 571);
		stopMetaCollectorRemovedJp = factory.makeSJP("method-call",
				factory.makeMethodSig("601", "stopProcess", "com.renvizo.dc.util.ProcessMonitorListener", "", "", "java.lang.Exception", "void"), 251);
		stopMetaChildThreadJp = factory.makeSJP("method-call",
				factory.makeMethodSig("601", "stopProcess", "com.renvizo.dc.util.ProcessMonitorListener", "", "", "java.lang.Exception", "void"), 302);
		startMetaChildThreadJp = factory.makeSJP("method-call",
				factory.makeMethodSig("601", "startProcess", "com.renvizo.dc.util.ProcessMonitorListener", "", "", "java.lang.Exception", "void"), 325);
		stopMetaChildThreadRemovedJp = factory.makeSJP("method-call",
				factory.makeMethodSig("601", "stopProcess", "com.renvizo.dc.util.ProcessMonitorListener", "", "", "java.lang.Exception", "void"), 342);
		stopEventChildThreadJp = factory.makeSJP("method-call",
				factory.makeMethodSig("601", "stopProcess", "com.renvizo.dc.util.ProcessMonitorListener", "", "", "java.lang.Exception", "void"), 395);
		startEventChildThreadJp = factory.makeSJP("method-call",
				factory.makeMethodSig("601", "startProcess", "com.renvizo.dc.util.ProcessMonitorListener", "", "", "java.lang.Exception", "void"), 417);
		stopEventChildThreadRemovedJp = factory.makeSJP("method-call",
				factory.makeMethodSig("601", "stopProcess", "com.renvizo.dc.util.ProcessMonitorListener", "", "", "java.lang.Exception", "void"), 433);
		startFirstTimeJp = factory.makeSJP("method-call",
				factory.makeMethodSig("601", "startProcess", "com.renvizo.dc.util.ProcessMonitorListener", "", "", "java.lang.Exception", "void"), 487);
	}

	/**
	 * Watchdog form: aoWatchDog is stored as appHome, and the port monitor is kept for run.
	 * parentOfCallerId and backupSystemHandle stay null.
	 */
	public ProcessesKeepAliveThread(String aoLocalhost, String aoWatchDog, Hashtable aoJobs, PortMonitorThread aoPortMonitor, int aiProbeType, String aoCallerId)
	{
		super();
		this.appHome = aoWatchDog;
		this.localhost = aoLocalhost;
		this.jobs = aoJobs;
		this.portMonitor = aoPortMonitor;
		this.collectorType = aiProbeType;
		this.callerId = aoCallerId;
		this.threadWait = new ThreadWait();
		this.processRestartThreadWait = new ThreadWait();
		// initParams runs here so procStartSleepTimeMin is set before run reads it. The listener
		// is registered after the other fields are assigned.
		initParams();
		setCollectorTypeStr(aiProbeType);
		CollectorConf.addConfigFileChangeListener(this);		
	}

	/**
	 * Child form without a backup-system handle. backupSystemHandle stays null, so child threads
	 * created in refresh get null as their parent object.
	 */
	public ProcessesKeepAliveThread(String aoParentOfCallerId, String aoCallerId, String aoLocalhost, String aoCollectorHome, Hashtable aoJobs, int aiProbeType)
	{
		super();
		this.parentOfCallerId = aoParentOfCallerId;
		this.callerId = aoCallerId;
		this.appHome = aoCollectorHome;
		this.localhost = aoLocalhost;
		this.jobs = aoJobs;
		this.collectorType = aiProbeType;
		this.threadWait = new ThreadWait();
		this.processRestartThreadWait = new ThreadWait();
		initParams();
		setCollectorTypeStr(aiProbeType);
		CollectorConf.addConfigFileChangeListener(this);
	}

	/**
	 * Same as the six-argument form, but keeps backupSystemHandle for the child threads that
	 * refresh creates.
	 */
	public ProcessesKeepAliveThread(String aoParentOfCallerId, String aoCallerId, String aoLocalhost, String aoCollectorHome, Hashtable aoJobs, int aiProbeType, Object backupSystemHandle)
	{
		super();
		this.parentOfCallerId = aoParentOfCallerId;
		this.callerId = aoCallerId;
		this.appHome = aoCollectorHome;
		this.localhost = aoLocalhost;
		this.jobs = aoJobs;
		this.collectorType = aiProbeType;
		this.backupSystemHandle = backupSystemHandle;
		this.threadWait = new ThreadWait();
		this.processRestartThreadWait = new ThreadWait();
		initParams();
		setCollectorTypeStr(aiProbeType);
		CollectorConf.addConfigFileChangeListener(this);
	}

	/**
	 * Drops the entry without stopping its process. Hashtable.remove throws NullPointerException
	 * for a null id.
	 */
	public void removeJob(String aoID)
	{
		LogWriter.log.info("Job id to be removed : " + aoID + " from :  " + jobs);
		jobs.remove(aoID);
	}

	private void setCollectorTypeStr(int aiProbeType)
	{
		// Maps the int type to its name for log prefixes. An unknown code gives the empty string,
		// so those log lines start with '. '.
		collectorTypeStr = (aiProbeType == WATCHDOG) ? WATCHDOG_STR: ((aiProbeType == EVENT_COLLECTOR) ? EVENT_COLLECTOR_STR : ((aiProbeType == EVENT_CHILD_COLLECTOR) ? EVENT_CHILD_COLLECTOR_STR: ((aiProbeType == METADATA_COLLECTOR) ? METADATA_COLLECTOR_STR : ((aiProbeType == METADATA_CHILD_COLLECTOR) ? METADATA_CHILD_COLLECTOR_STR : ((aiProbeType == METADATA_CHILD_COLLECTOR_THREAD) ? METADATA_CHILD_COLLECTOR_THREAD_STR : "")))));
	}
	
	/**
	 * A missing property passes null to parseInt, which throws NumberFormatException; a
	 * non-numeric value throws the same. Either way the catch sets 10. Example:
	 * CHILD_THREAD_RESTART_TIME=3 gives a 180,000 ms restart wait in run.
	 */
	private void initParams()
	{
		try
		{
			//Restart delay in minutes from the CHILD_THREAD_RESTART_TIME system property.
			procStartSleepTimeMin = Integer.parseInt(System.getProperty("CHILD_THREAD_RESTART_TIME"));
		}
		catch (Exception e)
		{
			//Default to 10 minutes.
			procStartSleepTimeMin = 10;
		}
	}

	/**
	 * @return Returns the taskId.
	 */
	public String getTaskId()
	{
		return taskId;
	}

	/**
	 * @param taskId
	 *            The taskId to set.
	 */
	public void setTaskId(String taskId)
	{
		this.taskId = taskId;
	}

	/**
	 * Whatever the argument, both waits get threadDone and this object is removed as a config
	 * listener. The loop in run sees the flag at the top of its next pass.
	 */
	public void setStopThread(boolean abStopThread)
	{
		LogWriter.log.info( "Stopping processKeepAlive : "+Thread.currentThread());
		stop = abStopThread;
		threadWait.threadDone();
		CollectorConf.removeListener(this);
		processRestartThreadWait.threadDone();
	}

	/**
	 * Re-reads CollectorConf.props and brings jobs in line with it for this collector type. For
	 * each matched entry: active 0 with an existing job stops and removes the job; any other
	 * active value with an existing job passes the new config to setConfig; active 1 with no job
	 * builds and starts one. Afterwards, every job whose id is missing from the configured list is
	 * stopped and removed.
	 */
	public void refresh(boolean bIsFullPatch)
	{
		LogWriter.log.info(collectorTypeStr + ". Going to refresh Config!!!");

		List moListTemp = null;
		int aiSize = 0;

		try
		{
			// When the metadata section is absent it is skipped; the event section below is still
			// checked.
			if(CollectorConf.props.getMetaDataCollectors()!=null && CollectorConf.props.getMetaDataCollectors().getMetaDataCollector()!=null)
			{

				moListTemp = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();
				aiSize = moListTemp.size();
				MetaDataCollectorsType.MetaDataCollectorType aoMetaDataCollectorType = null;
				
				MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType aoMetaCollector = null;
				List metaDataCollectorChildType = null;
				String aoCollectorId = null;
	
				LogWriter.log.info(collectorTypeStr + ". MetaDataCollector Count --> " + aiSize);
	
				ArrayList idList = new ArrayList();
				for (int aiNo = 0; aiNo < aiSize; aiNo++)
				{
					aoMetaDataCollectorType = (MetaDataCollectorsType.MetaDataCollectorType) moListTemp.get(aiNo);
					aoCollectorId = aoMetaDataCollectorType.getCollectorHeader().getID();
	
					// Collectors whose vendor id is in SC9SupportedVendors are passed over by both
					// metadata branches.
					if(FrameworkConstraints.SC9SupportedVendors.contains(aoMetaDataCollectorType.getCollectorHeader().getVendorId()))
					{
						continue;
					}
					
					// Acts only for a top-level metadata collector whose header ID is callerId,
					// and only on a full patch. Its jobs are keyed by child subsystem or domain
					// id.
					if (collectorType == METADATA_COLLECTOR && callerId.equals(aoCollectorId) && bIsFullPatch)
					{
						metaDataCollectorChildType = aoMetaDataCollectorType.getMetaDataCollectorChild();
						int aiListSize = metaDataCollectorChildType.size();
	
						LogWriter.log.info(collectorTypeStr + ". (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) Count --> " + aiListSize);
	
						String id = null;
						ArrayList childIdList = new ArrayList();
						for (int aiJo = 0; aiJo < aiListSize; aiJo++)
						{
							aoMetaCollector = (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) metaDataCollectorChildType.get(aiJo);
							
							//set log level for new config type.
							if (aoMetaCollector.getAdditionalFields() != null && aoMetaCollector.getAdditionalFields().getField10()!=null)
							{
								// Takes the text after the first '=' and upper-cases it, so
								// 'level=debug' gives 'DEBUG'. Without '=', indexOf returns -1,
								// the start is 0, and the whole value is used. Each child with a
								// field10 resets the level, so the last one in the list wins.
								LogWriter.resetLogLevel(aoMetaCollector.getAdditionalFields().getField10().substring(aoMetaCollector.getAdditionalFields().getField10().indexOf("=") + 1).toUpperCase());
							}
							
							// Subsystem id wins over domain id. String.valueOf turns, for example,
							// 42 into the key '42'.
							if(aoMetaCollector.getMetaDataCollectorHeader().getSubSystemId()!=null)
								id = String.valueOf(aoMetaCollector.getMetaDataCollectorHeader().getSubSystemId());
							else
								id = String.valueOf(aoMetaCollector.getMetaDataCollectorHeader().getDomainId());
							// Recorded whether or not the child is active, so inactive children
							// are not swept again by the removal pass below.
							childIdList.add(id);
	
							LogWriter.log.info(collectorTypeStr + ". MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType Id --> " + id + " " + jobs.containsKey(id));
							if(jobs.containsKey(id)) //Job exists
							{
								// The stop and the removal are kept apart: a failing stopProcess
								// is logged, and the finally block still removes the job.
								if (aoMetaCollector.getMetaDataCollectorHeader().getActive() == 0)
								{
									try
									{
										LogWriter.log.info(collectorTypeStr + ". Going to stop Meta Collector with Id --> " + id);
										ProcessMonitorListener listener = (ProcessMonitorListener) jobs.get(id);
										JoinPoint jPoint = Factory.makeJP(stopMetaCollectorFromConfigJp, this, listener);
										ProbeKeepAliveAspect.aspectOf().beforeBaseMetaStopMethodsCalled(jPoint);
										listener.stopProcess();
									}
									catch (Exception aoExec)
									{
										LogWriter.log.error(collectorTypeStr + ". Caught an Exception while Stopping Meta Collector with Id --> " + id, aoExec);
									}
									finally
									{
										LogWriter.log.info(collectorTypeStr + ". Going to remove Meta Collector with Id --> " + id);
										ProcessMonitorListener listener = (ProcessMonitorListener) jobs.remove(id);
										LogWriter.log.info(collectorTypeStr + ". Jobs after removal --> " + jobs);
									}
								}
								else
								{
									// An active entry that is already running gets the new config
									// in place, without a restart.
									ProcessMonitorListener listener = (ProcessMonitorListener) jobs.get(id);
									listener.setConfig(aoMetaCollector);
								}
							}
							else if (aoMetaCollector.getMetaDataCollectorHeader().getActive() == 1) // new job.
							{
								LogWriter.log.info(collectorTypeStr + ". Going to start Meta Collector with Id --> " + id);
								// A null listener means reflection failed and initChildProcess has
								// logged it. The child is skipped, so a later refresh that still
								// lists it as active tries again.
								ProcessMonitorListener listener = initChildProcess(childClassName(aoMetaCollector), String.valueOf(id), aoMetaCollector);
								if (listener == null)
									continue;
								// Adding and starting under the jobs lock keeps run's check pass
								// from seeing the job between the put and startProcess.
								synchronized (jobs)
								{
									jobs.put(id, listener);
									LogWriter.log.info("Going to start the job:  " + jobs.get(id));
									JoinPoint jPoint = Factory.makeJP(startMetaCollectorJp, this, listener);
									ProbeKeepAliveAspect.aspectOf().beforeBaseMetaStartMethodsCalled(jPoint);
									listener.startProcess();
								}
							}
						}
	
						// Removal sweep: every job id not in this collector's child list is
						// stopped and removed. Each failure is logged, so the sweep continues.
						Enumeration e = jobs.keys();
						while(e.hasMoreElements())
						{
							Object eleId = e.nextElement();
							if(!childIdList.contains(eleId))
							{
								try
								{
									LogWriter.log.info(collectorTypeStr + ". Going to stop Meta Collector with Id --> " + eleId);
									ProcessMonitorListener listener = (ProcessMonitorListener) jobs.get(eleId);
									JoinPoint jPoint = Factory.makeJP(stopMetaCollectorRemovedJp, this, listener);
									ProbeKeepAliveAspect.aspectOf().beforeBaseMetaStopMethodsCalled(jPoint);
									listener.stopProcess();
								}
								catch (Exception aoExec)
								{
									LogWriter.log.error(collectorTypeStr + ". Caught an Exception while Stopping Meta Collector with Id --> " + eleId, aoExec);
								}
								finally
								{
									LogWriter.log.info(collectorTypeStr + ". Going to remove Meta Collector with Id --> " + eleId);
									ProcessMonitorListener listener = (ProcessMonitorListener) jobs.remove(eleId);
								}

								LogWriter.log.info(collectorTypeStr + ". Going to remove Meta Collector with Id: " + eleId + " from Process Keep Alive Jobs list because the XML configuration has been removed from the collectorconfig.xml.");
							}
						}
					}
					else if(collectorType == METADATA_CHILD_COLLECTOR)
					{
						metaDataCollectorChildType = aoMetaDataCollectorType.getMetaDataCollectorChild();
						MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType aoChildThreadTypeTemp = null;
						
						int aiListSize = metaDataCollectorChildType.size();
	
						LogWriter.log.info(collectorTypeStr + ". MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType Count --> " + aiListSize);
	
						String id = null;
	
						for (int aiJo = 0; aiJo < aiListSize; aiJo++)
						{
							aoMetaCollector = (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) metaDataCollectorChildType.get(aiJo);
	
							List mlstemp = aoMetaCollector.getChildThread();
							int aiSizeTemp = mlstemp.size();
	
							if(aoMetaCollector.getMetaDataCollectorHeader().getSubSystemId()!=null)
								id = String.valueOf(aoMetaCollector.getMetaDataCollectorHeader().getSubSystemId());
							else
								id = String.valueOf(aoMetaCollector.getMetaDataCollectorHeader().getDomainId());
	
							// Here id still holds the child's subsystem or domain id; the inner
							// loop then reuses id for thread job ids.
							if(parentOfCallerId.equals(aoCollectorId) && callerId.equals(id))
							{
								ArrayList childThreadsList = new ArrayList();
								
								for (int ko = 0; ko < aiSizeTemp; ko++)
								{
									aoChildThreadTypeTemp = (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType) mlstemp.get(ko);
									
									// Thread job id is taskId, '|', then the task text: taskId '7'
									// and task 'a.b.Worker' give '7|a.b.Worker'.
									// reInitializeProcess recovers the task from after the first
									// '|'. If taskId was never set, string concatenation makes the
									// prefix the text 'null'.
									id = getTaskId() + "|" +aoChildThreadTypeTemp.getTask();
									childThreadsList.add(id);
	
									LogWriter.log.info(collectorTypeStr + ". Checking MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType Id: " + id + ", jobs contains ID: " + jobs.containsKey(id));
	
									if(jobs.containsKey(id))
									{
										if (aoChildThreadTypeTemp.getActive() == 0)
										{
											try
											{
												LogWriter.log.info(collectorTypeStr + ". Going to stop Meta Collector Child Thread with Id --> " + id);
												ProcessMonitorListener listener = (ProcessMonitorListener) jobs.get(id);								
												JoinPoint jPoint = Factory.makeJP(stopMetaChildThreadJp, this, listener);
												ProbeKeepAliveAspect.aspectOf().beforeBaseMetaStopMethodsCalled(jPoint);
												listener.stopProcess();
											}
											catch (Exception aoExec)
											{
												LogWriter.log.error(collectorTypeStr + ". Caught an Exception while Stopping Meta Collector Child Thread with Id--> " + id, aoExec);
											}
											finally
											{
												LogWriter.log.info(collectorTypeStr + ". Going to remove Meta Collector Child Thread with Id --> " + id);
												ProcessMonitorListener listener = (ProcessMonitorListener) jobs.remove(id);
											}
										}
										else
										{
											ProcessMonitorListener listener = (ProcessMonitorListener) jobs.get(id);
											listener.setConfig(aoChildThreadTypeTemp);
										}
									}
									else if(aoChildThreadTypeTemp.getActive() == 1)
									{
										LogWriter.log.info(collectorTypeStr + ". Going to add Meta Collector Child Thread with Id --> " + id);
										// The task text names the class to load, cut at its first
										// '|' if it has one. aoCollectorId goes in as the aoMBSId
										// argument, and the header and backupSystemHandle as the
										// two remaining objects.
										jobs.put(id, initChildProcess(aoChildThreadTypeTemp.getTask(), id, aoCollectorId, aoChildThreadTypeTemp, aoMetaCollector.getMetaDataCollectorHeader(), backupSystemHandle));
										ProcessMonitorListener listener = (ProcessMonitorListener) jobs.get(id);
										JoinPoint jPoint = Factory.makeJP(startMetaChildThreadJp, this, listener);
										ProbeKeepAliveAspect.aspectOf().beforeBaseMetaStartMethodsCalled(jPoint);
										listener.startProcess();
									}
								}
	
								// This sweep covers only the thread ids listed for this one child;
								// any job not among them is stopped and removed.
								Enumeration e = jobs.keys();
								while(e.hasMoreElements())
								{
									Object eleId = e.nextElement();
									if(!childThreadsList.contains(eleId))
									{
										LogWriter.log.info(collectorTypeStr + ". Going to remove Meta Collector Child Thread with Id: " + eleId + " from Process Keep Alive Jobs list because the XML configuration has been removed from the collectorconfig.xml.");
										try
										{
											LogWriter.log.info(collectorTypeStr + ". Going to stop Meta Collector Child Thread with Id --> " + eleId);
											ProcessMonitorListener listener = (ProcessMonitorListener) jobs.get(eleId);
											JoinPoint jPoint = Factory.makeJP(stopMetaChildThreadRemovedJp, this, listener);
											ProbeKeepAliveAspect.aspectOf().beforeBaseMetaStopMethodsCalled(jPoint);
											listener.stopProcess();
										}
										catch (Exception aoExec)
										{
											LogWriter.log.error(collectorTypeStr + ". Caught an Exception while Stopping Meta Collector Child Thread with Id--> " + eleId, aoExec);
										}
										finally
										{
											LogWriter.log.info(collectorTypeStr + ". Going to remove Meta Collector Child Thread with Id --> " + eleId);
											ProcessMonitorListener listener = (ProcessMonitorListener) jobs.remove(eleId);
										}
									}
								}
							}
						}
					}
				}
			}

			// Event section: acts only for an EVENT_CHILD_COLLECTOR whose callerId equals the
			// event collector's header ID. Its jobs are keyed by child-thread subsystem id.
			if(CollectorConf.props.getEventCollectors()!=null &&
					CollectorConf.props.getEventCollectors().getEventCollector()!=null)
			{
				moListTemp = CollectorConf.props.getEventCollectors().getEventCollector();
				aiSize = moListTemp.size();
				LogWriter.log.info(collectorTypeStr + ". EventCollectorsType.EventCollectorType Child Count --> " + aiSize);
				EventCollectorsType.EventCollectorType aoEventCollectorType = null;
				
				ArrayList childThreadIds = new ArrayList(); //list of child thread ids;
				String id = null;
				for (int aiNo = 0; aiNo < aiSize; aiNo++)
				{
					aoEventCollectorType = (EventCollectorsType.EventCollectorType) moListTemp.get(aiNo);
					if (collectorType == EVENT_CHILD_COLLECTOR && callerId.equals(aoEventCollectorType.getCollectorHeader().getID()))
					{
						//set log level for new config type.
						if (aoEventCollectorType.getAdditionalFields() != null && aoEventCollectorType.getAdditionalFields().getField10()!=null)
						{
							LogWriter.resetLogLevel(aoEventCollectorType.getAdditionalFields().getField10().substring(aoEventCollectorType.getAdditionalFields().getField10().indexOf("=") + 1).toUpperCase());
						}
						
						// With no child-thread list, the sweep below is skipped and existing jobs
						// are left alone. An empty list instead sweeps out every job.
						if(aoEventCollectorType.getChildThread() != null)
						{
							List childEvents = aoEventCollectorType.getChildThread();
							int aiChildSize = childEvents.size();
							EventCollectorsType.EventCollectorType.ChildThreadType childThreadType = null;
							
							ArrayList newChildThreadTypeIds = new ArrayList();
							for(int i=0; i<aiChildSize; i++)
							{
								childThreadType = (EventCollectorsType.EventCollectorType.ChildThreadType) childEvents.get(i);
								// Keyed by subsystem id alone, so 12 gives '12'.
								id = String.valueOf(childThreadType.getSubSystemId());
								newChildThreadTypeIds.add(id);
								
								LogWriter.log.info(collectorTypeStr + ". Checking EventCollectorsType.EventCollectorType.ChildThreadType: " + id + ", jobs contains ID: " + jobs.containsKey(id) + ", state: " + childThreadType.getActive());
								if(jobs.containsKey(id)) //Job exists
								{
									if(childThreadType.getActive() == 0)
									{
										try
										{
											LogWriter.log.info(collectorTypeStr + ". Going to stop Event Collector Child Thread with Id --> " + id);
											ProcessMonitorListener listener = (ProcessMonitorListener) jobs.get(id);
											JoinPoint jPoint = Factory.makeJP(stopEventChildThreadJp, this, listener);
											ProbeKeepAliveAspect.aspectOf().beforeBaseMetaStopMethodsCalled(jPoint);
											listener.stopProcess();
										}
										catch (Exception aoExec)
										{
											LogWriter.log.error(collectorTypeStr + ". Caught an Exception while Stopping Event Collector Child Thread --> " + id, aoExec);
										}
										finally
										{
											LogWriter.log.info(collectorTypeStr + ". Going to remove Event Collector Child Thread with Id --> " + id);
											ProcessMonitorListener listener = (ProcessMonitorListener) jobs.remove(id);
										}
									}
									else
									{
										ProcessMonitorListener listener = (ProcessMonitorListener)jobs.get(id);
										listener.setConfig(childThreadType);
									}
								}
								else if (childThreadType.getActive() == 1) // new job.
								{
									LogWriter.log.info(collectorTypeStr + ". Going to add Event Collector Child Thread with Id --> " + id);
									// The job class is the child thread's task. It is built
									// through the three-argument initChildProcess and started at
									// once.
									jobs.put(id, initChildProcess(childThreadType.getTask(), id, childThreadType));
									ProcessMonitorListener listener = (ProcessMonitorListener) jobs.get(id);
									JoinPoint jPoint = Factory.makeJP(startEventChildThreadJp, this, listener);
									ProbeKeepAliveAspect.aspectOf().beforeBaseMetaStartMethodsCalled(jPoint);
									listener.startProcess();
								}
							}
							
							// Jobs not named in the new child-thread list are stopped and removed,
							// each stop failure logged before removal.
							Enumeration e = jobs.keys();
							while(e.hasMoreElements())
							{
								Object eleId = e.nextElement();
								if(!newChildThreadTypeIds.contains(eleId))
								{
									LogWriter.log.info(collectorTypeStr + ". Going to remove Event Collector Child Thread with Id: " + eleId + " from Process Keep Alive Jobs list because the XML configuration has been removed from the collectorconfig.xml.");
									try
									{
										LogWriter.log.info(collectorTypeStr + ". Going to stop Event Collector Child Thread with Id --> " + eleId);
										ProcessMonitorListener listener = (ProcessMonitorListener) jobs.get(eleId);
										JoinPoint jPoint = Factory.makeJP(stopEventChildThreadRemovedJp, this, listener);
										ProbeKeepAliveAspect.aspectOf().beforeBaseMetaStopMethodsCalled(jPoint);
										listener.stopProcess();
									}
									catch (Exception aoExec)
									{
										LogWriter.log.error(collectorTypeStr + ". Caught an Exception while Stopping Event Collector Child Thread --> " + eleId, aoExec);
									}
									finally
									{
										LogWriter.log.info(collectorTypeStr + ". Going to remove Event Collector Child Thread with Id --> " + eleId);
										ProcessMonitorListener listener = (ProcessMonitorListener) jobs.remove(eleId);
									}
								}
							}
						}
					}
				}
			}
			
		}
		catch (Exception aoExec)
		{
			// Only Exception is caught, so an Error leaves refresh. Changes applied before the
			// failure stay in jobs.
			LogWriter.log.warn("Caught an exception while Refershing status.", aoExec);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		// Each pass works in three steps. Under the jobs lock it skips paused jobs (-1), starts
		// never-started ones (0) and stops those idle too long. After the lock is released it
		// waits and restarts each stopped job in turn. It then sleeps for the watchdog interval.
		LogWriter.log.warn("Started. " + this.getName());

		ProcessMonitorListener process = null;
		LogWriter.log.warn("ProcessesKeepAliveThread run(). " + this.getName());

		while (!stop)
		{
			try
			{
				LogWriter.log.info(collectorTypeStr + ". Checking to see if all Jobs Alive.");
				// The lock is held for the pass; idle jobs are stopped inside it and restarted after
				// it, so the restart delay does not hold the job table.
				List idleJobs = new ArrayList();
				synchronized (jobs)
				{
					MemUsage.show("ProcessesKeepAliveThread");
					Enumeration aoEnum = jobs.keys();
					Object obj = null;

					while (aoEnum.hasMoreElements())
					{
						obj = aoEnum.nextElement();
						process = (ProcessMonitorListener) jobs.get(obj);

						LogWriter.log.info(collectorTypeStr + ". Checking status of Child Agent --> " + process.getID() + " , process is " + process);

						if (process.getThreadLastActivityTime() == -1) // Pause the   process
						{
							continue;
						}
						else if (process.getThreadLastActivityTime() == 0) // if the process had never being started
						{
							LogWriter.log.info(collectorTypeStr + ". Child Agent starting for the first Time. " + process.getID());
							try
							{
								ProcessMonitorListener listener = process;
								JoinPoint jPoint = Factory.makeJP(startFirstTimeJp, this, listener);
								ProbeKeepAliveAspect.aspectOf().beforeBaseMetaStartMethodsCalled(jPoint);
								listener.startProcess();
							}
							catch (IllegalThreadStateException iExec)
							{
								// An IllegalThreadStateException from start means this instance
								// cannot be started again. A new one is built from its config and
								// takes its place in jobs.
								process = reInitializeProcess(process);
							}
						}
						else // check for inactivity
						{
							// Whole minutes since the last activity, by integer division: 650,000
							// ms gives 650000/60 = 10833, then /1000 = 10.
							long currTime = (System.currentTimeMillis() - process.getThreadLastActivityTime()) / 60 / 1000;
							LogWriter.log.info(collectorTypeStr + ". " + process.getID() + " The Current time --> " + currTime + " MaxTime --> " + process.getInActivityTime());
							// The test is strictly greater-than: with a limit of 10, a job idle 10
							// minutes stays and one idle 11 minutes is stopped.
							if (currTime > process.getInActivityTime())
							{
								ProcessMonitorListener listener = process;
								JoinPoint jPoint = Factory.makeJP(stopInactiveJp, this, listener);
								ProbeKeepAliveAspect.aspectOf().beforeBaseMetaStopMethodsCalled(jPoint);
								listener.stopProcess();
								LogWriter.log.info(collectorTypeStr + ". Child Agent inactive for too long, will re-start in " + procStartSleepTimeMin + " minutes!!! " + process.getID());
								// Stopped now, but queued for restart once the lock is released.
								idleJobs.add(process);
							}
						}
					}
				}
				// Each queued job gets its own full delay in turn. Two idle jobs with the default
				// 10 minutes take 20 minutes before both are back.
				for (int i = 0; i < idleJobs.size(); i++)
				{
					process = (ProcessMonitorListener) idleJobs.get(i);
					//Wait procStartSleepTimeMin minutes, then start the child process again.
					processRestartThreadWait.threadWait(procStartSleepTimeMin * 60L * 1000L);
					synchronized (jobs)
					{
						// Restarts only if the table still maps the id to this same instance. If
						// refresh removed or replaced the job during the wait, refresh's result
						// stands.
						if (jobs.get(process.getID()) == process)
							process = reInitializeProcess(process);
					}
				}
				// The watchdog's port monitor knows when each collector last said it was alive.
				if (portMonitor != null)
					portMonitor.logQuietCollectors();
				
				// The 60L and 1000L keep the product in long arithmetic: an interval of 5 gives
				// 300,000 ms.
				LogWriter.log.info(collectorTypeStr + ". ProcessKeepAliveThread will sleep for: "+CollectorConf.props.getWatchDog().getInActivityTime());
				//Sleep for the configured watchdog inactivity time
				threadWait.threadWait(CollectorConf.props.getWatchDog().getInActivityTime() * 60L * 1000L);
			}
			catch (Throwable aoExec)
			{
				// Every Throwable is caught, logged with the last job looked at, followed by the
				// same sleep, and the loop goes on, so one bad job does not end the thread.
				if(process != null)
					LogWriter.log.error(collectorTypeStr + " - " +process.getID() + ". Caught an exception. Will ignore." , aoExec);
				else
					LogWriter.log.error(collectorTypeStr + ". Caught an exception. Will ignore." , aoExec);
					
				LogWriter.log.info(collectorTypeStr + ". ProcessKeepAliveThread will sleep for: "+CollectorConf.props.getWatchDog().getInActivityTime());
				//Sleep for the configured watchdog inactivity time
				threadWait.threadWait(CollectorConf.props.getWatchDog().getInActivityTime() * 60L * 1000L);
			}		
		}
		LogWriter.log.info(collectorTypeStr + ". Thread stopped!!!");
	}

	/**
	 * Replaces a job with a new instance built from the old one's config, header config, generic
	 * object and super-parent id, then starts the new one. Both callers in run hold the jobs lock.
	 * If no branch matches collectorType or building fails, the old instance is put back and
	 * returned without a start.
	 */
	private ProcessMonitorListener reInitializeProcess(ProcessMonitorListener process) throws Throwable
	{
		LogWriter.log.info("ProcessesKeepAliveThread - reInitializeProcess() Started");
		LogWriter.log.info(collectorTypeStr + ". Start: " + process.getID());
		jobs.remove(process.getID());

		String id = process.getID();

		Object moEventCollector = process.getConfig();
		Object moMetaDataCollector = process.getHeaderConfig();
		Object moParentType = process.getGenericObject();
		String parentId = process.getSuperParentID();

		ProcessMonitorListener oldProcess = process;
		process = null;
		if (collectorType == METADATA_COLLECTOR)
		{
			process = initChildProcess(childClassName((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) moEventCollector), id, moEventCollector);
		}
		else if (collectorType == METADATA_CHILD_COLLECTOR)
		{
			// Example: id '7|a.b.Worker|x' gives 'a.b.Worker|x', which the six-argument
			// initChildProcess then cuts to 'a.b.Worker'.
			String task = id.substring(id.indexOf("|") + 1); //get the task from process map id
			process = initChildProcess(task , id, parentId, moEventCollector, moMetaDataCollector, moParentType);
		}
		else if (collectorType == EVENT_CHILD_COLLECTOR)
		{
			EventCollectorsType.EventCollectorType.ChildThreadType object = (EventCollectorsType.EventCollectorType.ChildThreadType)moEventCollector;
			process = initChildProcess(object.getTask(), id, moEventCollector);
		}
		if (process == null)
		{
			jobs.put(id, oldProcess);
			return oldProcess;
		}
		// Stored under the new instance's own getID().
		jobs.put(process.getID(), process);
		ProcessMonitorListener listener = process;
		JoinPoint jPoint = Factory.makeJP(startReinitializedJp, this, listener);
		ProbeKeepAliveAspect.aspectOf().beforeBaseMetaStartMethodsCalled(jPoint);
		listener.startProcess();
		LogWriter.log.info(collectorTypeStr + ". Finish.");
		LogWriter.log.info("ProcessesKeepAliveThread - reInitializeProcess() Done");
		return process;
	}

	/**
	 * The child manager MetaDataCollector builds for a child: the TSM one for a child on the TSM
	 * driver factory, else the common one.
	 */
	private static String childClassName(MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType aoChild)
	{
		// A missing backup-product connection leads to MBS_CHILD_CLASS_NAME, and the driver name
		// must match TSM_DRIVER_FACTORY exactly.
		if (aoChild.getMetaDataCollectorHeader().getBackupProdConnection() != null
				&& TSM_DRIVER_FACTORY.equals(aoChild.getMetaDataCollectorHeader().getBackupProdConnection().getBackupProdDriver()))
			return TSM_CHILD_CLASS_NAME;
		return MBS_CHILD_CLASS_NAME;
	}

	/**
	 * Builds the task class through its (String, String, Object) constructor with localhost,
	 * appHome and config, in that order, starts it, and does not add it to jobs. Every Throwable
	 * is logged and swallowed. null comes back if construction failed, but an instance that was
	 * built and then failed to start is still returned.
	 */
	public ProcessMonitorListener startWatchDogProcess(String aoTask, Object config)
	{
		ProcessMonitorListener object = null;
		try
		{
			LogWriter.log.info(collectorTypeStr + ". Going to Init Task --> " + aoTask);
			Class loBaseClass = Class.forName(aoTask);
			String[] paraList = new String[3];
			paraList[0] = "java.lang.String";
			paraList[1] = "java.lang.String";
			paraList[2] = "java.lang.Object";

			// The class objects from Class.forName form the constructor signature; getConstructor
			// finds only public constructors.
			Class[] aoClassArr = new Class[paraList.length];
			for (int loIndex = 0; loIndex < aoClassArr.length; loIndex++)
			{
				aoClassArr[loIndex] = Class.forName(paraList[loIndex]);
			}

			Constructor aoCons = loBaseClass.getConstructor(aoClassArr);

			Object[] aoObjArr = new Object[3];

			aoObjArr[0] = localhost;
			aoObjArr[1] = appHome;
			aoObjArr[2] = config;

			object = (ProcessMonitorListener) aoCons.newInstance(aoObjArr);
			LogWriter.log.info(collectorTypeStr + ". Going to start Task --> " + aoTask);
			ProcessMonitorListener listener = object;
			JoinPoint jPoint = Factory.makeJP(startWatchDogJp, this, listener);
			ProbeKeepAliveAspect.aspectOf().beforeBaseMetaStartMethodsCalled(jPoint);
			listener.startProcess();
		}
		catch (Throwable aoExec)
		{
			LogWriter.log.error(collectorTypeStr + ". Caught an Exception while executing task --> " + aoTask);
			LogWriter.log.error(collectorTypeStr + ". The Exception is --> ", aoExec);
			LogWriter.log.error(collectorTypeStr + ". The child agent will be restarted!!! " + aoTask);
		}

		return object;

	}
	
	/**
	 * Creates a child process for the given task class through its (String, String, Object) constructor.
	 * @param aoTask
	 * @param id
	 * @param config
	 * @return ProcessMonitorListener
	 */
	public ProcessMonitorListener initChildProcess(String aoTask, String id, Object config)
	{
		// Builds the job without starting it and without touching jobs, so callers store and start
		// it. Returns null when loading, constructor lookup, construction or the cast fails.
		ProcessMonitorListener object = null;
		try
		{
			LogWriter.log.info(collectorTypeStr + ". Going to Init Task --> " + aoTask + " for id --> " + id);
			Class loBaseClass = Class.forName(aoTask);

			String[] paraList = new String[3];
			paraList[0] = "java.lang.String";
			paraList[1] = "java.lang.String";
			paraList[2] = "java.lang.Object";

			Class[] aoClassArr = new Class[paraList.length];
			for (int loIndex = 0; loIndex < aoClassArr.length; loIndex++)
			{
				aoClassArr[loIndex] = Class.forName(paraList[loIndex]);
			}

			Constructor aoCons = loBaseClass.getConstructor(aoClassArr);

			Object[] aoObjArr = new Object[3];

			// Argument order here is appHome, id, config, unlike startWatchDogProcess.
			aoObjArr[0] = appHome;
			aoObjArr[1] = id;
			aoObjArr[2] = config;

			object = (ProcessMonitorListener) aoCons.newInstance(aoObjArr);
		}
		catch (Throwable aoExec)
		{
			LogWriter.log.error(collectorTypeStr + ". Caught an Exception while executing task --> " + aoTask);
			LogWriter.log.error(collectorTypeStr + ". The Exception is --> ", aoExec);
			LogWriter.log.error(collectorTypeStr + ". The child agent will be restarted!!! " + aoTask);
		}
		return object;
	}

	/**
	 * Six-argument form used for metadata child threads: the task text up to its first '|' names
	 * the class, so 'a.b.Worker|opts' loads a.b.Worker. aoClass is declared outside the try so the
	 * catch can log which class failed. Returns null on failure and never starts the job.
	 */
	public ProcessMonitorListener initChildProcess(String aoTask, String aoId, String aoMBSId, Object moEventCollector, Object aoMetaDataCollector, Object aoParentObject)
	{
		ProcessMonitorListener object = null;
		String aoClass = null;
		try
		{
			LogWriter.log.info(collectorTypeStr + ". Task --> " + aoTask);
			//aoTask may contain task details separated by | character
			if(aoTask.indexOf("|")==-1)
			{
				aoClass = aoTask;
			}
			else
			{
				aoClass = aoTask.substring(0, aoTask.indexOf("|"));
			}
			
			LogWriter.log.info(collectorTypeStr + ". Going to Init Task --> " + aoClass);
			Class loBaseClass = Class.forName(aoClass);

			String[] paraList = new String[6];
			paraList[0] = "java.lang.String";
			paraList[1] = "java.lang.String";
			paraList[2] = "java.lang.String";
			paraList[3] = "java.lang.Object";
			paraList[4] = "java.lang.Object";
			paraList[5] = "java.lang.Object";

			Class[] aoClassArr = new Class[paraList.length];
			for (int loIndex = 0; loIndex < aoClassArr.length; loIndex++)
			{
				aoClassArr[loIndex] = Class.forName(paraList[loIndex]);
			}

			Constructor aoCons = loBaseClass.getConstructor(aoClassArr);

			Object[] aoObjArr = new Object[6];

			aoObjArr[0] = appHome;
			aoObjArr[1] = aoId;
			aoObjArr[2] = aoMBSId;
			aoObjArr[3] = moEventCollector;
			aoObjArr[4] = aoMetaDataCollector;
			aoObjArr[5] = aoParentObject;

			object = (ProcessMonitorListener) aoCons.newInstance(aoObjArr);
		}
		catch (Throwable aoExec)
		{
			LogWriter.log.error(collectorTypeStr + ". Caught an Exception while executing task --> " + aoTask);
			LogWriter.log.error(collectorTypeStr + ". Caught an Exception init task --> " + aoClass);
			LogWriter.log.error(collectorTypeStr + ". The Exception is --> ", aoExec);
			LogWriter.log.error(collectorTypeStr + ". The child agent will be restarted!!! " + aoTask);
		}
		return object;

	}
}
