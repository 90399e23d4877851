/*
 * Watchdog thread that keeps a map of child jobs running and brings that map into line with the
 * collector configuration held in CollectorConf. The owner builds it for one level (data
 * collector, metadata collector or metadata collector child), passes in the shared
 * ConcurrentHashMap of ProcessMonitorListener jobs through setManagedChildCollectors, and starts
 * it. run() repeatedly starts jobs that have never run, and stops and rebuilds jobs whose last
 * activity is too old, sleeping the watchdog interval between scans. refresh() walks the
 * configured metadata collectors and, for this object's level, starts new active entries, updates
 * or stops existing ones, and stops entries that left the configuration. setStopThread ends the
 * loop and stops listening for configuration changes.
 */
package com.renvizo.dc.framework.collector.startup;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.framework.collector.UserConfigurableParam;
import com.renvizo.dc.framework.collector.classloader.SubSystemClient;
import com.renvizo.dc.framework.collector.threadpool.JobExecutor;
import com.renvizo.dc.spi.ipf.InstructionContainerManager;
import com.renvizo.dc.util.ConfigFileChangeListener;
import com.renvizo.dc.util.FrameworkConstraints;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.MemUsage;
import com.renvizo.dc.util.ProcessMonitorListener;
import com.renvizo.dc.util.ThreadWait;
import com.renvizo.dc.util.subsystem.SubSystemNameResolver;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This is one of the key classes in DC. This is responsible for keeping the DC Collector Process and its Threads
 * alive. This reads the collectorconfig.xml and make sure that all the collectors defined are kept alive. 
 * 
 *
 */
public class DCProcessesKeepAliveThread extends Thread implements ConfigFileChangeListener {
	/**
	 * Loop flag for run(), set by setStopThread and tested once per scan.
	 */
	private boolean stop = false;
	/**
	 * Shared job map of ProcessMonitorListener values. Keys depend on the level: metadata
	 * collector IDs for DATA_COLLECTOR, subsystem IDs for METADATA_COLLECTOR, and the text after
	 * '|' in a child thread's task for METADATA_COLLECTOR_CHILD. It is null until
	 * setManagedChildCollectors runs; until then run and refresh only log the NullPointerException
	 * they hit.
	 */
	private ConcurrentHashMap jobs = null;
	/**
	 * Holds one of the three level constants below and selects the branch used in refresh and
	 * reInitializeProcess; it is -1 only until the constructor assigns it.
	 */
	private int collectorType = -1;
	public static final int DATA_COLLECTOR = 1;
	public static final int METADATA_COLLECTOR = 2;
	public static final int METADATA_COLLECTOR_CHILD = 3;
    /**
     * ID of the configuration entry this thread manages: the metadata collector ID at
     * METADATA_COLLECTOR level, or the subsystem ID at METADATA_COLLECTOR_CHILD level.
     */
    private String callerId = null;
    /**
     * At METADATA_COLLECTOR_CHILD level, the metadata collector ID an entry must carry before
     * refresh will touch it.
     */
    private String parentOfCallerId = null;
    private String taskId = null;
    private String collectorTypeStr = null;
    public static final String METADATA_COLLECTOR_STR="METADATA_COLLECTOR";
    public static final String DATA_COLLECTOR_STR="DATA_COLLECTOR";
    public static final String METADATA_COLLECTOR_CHILD_STR="METADATA_COLLECTOR_CHILD";
    
    /**
     * Minutes to wait between stopping an inactive job and rebuilding it; initParams overwrites
     * this value.
     */
    private long procStartSleepTimeMin = 1;
	/**
	 * Wait used for the sleep between scans; setStopThread releases it, so the thread can exit
	 * without sitting out the full interval.
	 */
	private ThreadWait threadWait = null;
	/**
	 * Separate wait for the restart delay, also released by setStopThread, so a stop request cuts
	 * short a pending restart as well.
	 */
	private ThreadWait processRestartThreadWait=null;
	/**
	 * initParams and the type string are set before the first log line uses them. Registration
	 * with CollectorConf comes last, so configuration changes can reach this object from then on,
	 * even before setManagedChildCollectors is called.
	 */
	public DCProcessesKeepAliveThread(String aoParentId,String aoCallerId,
					int aiCollectorType){
	    this.parentOfCallerId = aoParentId;
	    this.callerId = aoCallerId;
	    this.collectorType = aiCollectorType;
		threadWait = new ThreadWait();
		processRestartThreadWait = new ThreadWait();
		initParams();
		setCollectorTypeStr(collectorType);
		LogWriter.log.info("DCProcessesKeepAliveThread: Created Thread "
		        +this.getName()+" CollectorType=> "+this.collectorTypeStr+" ID=> "+this.callerId+" Parent=> "+this.parentOfCallerId);
		//register for config change
        CollectorConf.addConfigFileChangeListener(this);
	}
	
	/**
	 * Set the ConcurrenHashMap Managed by this Object
	 * @param aoJobs
	 */
	public void setManagedChildCollectors(ConcurrentHashMap aoJobs){
		// The map is shared, not copied: the caller and this thread see the same entries.
		jobs = aoJobs;
		LogWriter.log.info(getName()+" DCProcessesKeepAliveThread: Managed Children for the Thread "
		        +this.getName()+" CollectorType=> "+this.collectorTypeStr+" ID=> "+this.callerId+" Parent=> "+this.parentOfCallerId+" Jobs=> "+this.jobs);
	}
	
	/**
	 * Remove Job
	 * @param asID
	 */
	public void removeJob(String asID){
		// Removes only the map entry; the job itself is not stopped here.
		jobs.remove(asID);		
	}
	
	private void setCollectorTypeStr(int aiCollectorType){
	    // Maps 1, 2 or 3 to its name; any other value gives an empty string, which only affects
	    // log text.
	    collectorTypeStr=(aiCollectorType==DATA_COLLECTOR)? DATA_COLLECTOR_STR :
            (aiCollectorType==METADATA_COLLECTOR)?METADATA_COLLECTOR_STR :
                (aiCollectorType==METADATA_COLLECTOR_CHILD)? METADATA_COLLECTOR_CHILD_STR :"";
	}
	
	/**
	 * Init the parameters from the system properties
	 */
	private  void initParams(){
	    try{
			// Reads CHILD_THREAD_RESTART_TIME in minutes. A missing property makes parseInt(null)
			// throw NumberFormatException, so a missing or non-numeric value both fall back to 10.
			// For example, "5" gives 5, which later becomes a 300000 ms wait.
			procStartSleepTimeMin = Integer.parseInt(System.getProperty("CHILD_THREAD_RESTART_TIME"));
	    }catch (Exception e){
	        //Gives default value when exception comes
	        procStartSleepTimeMin = 10L;
	    }
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	/**
	 * Signal the Thread to stop 
	 * @param abStopThread	boolean
	 */	
	public void setStopThread(boolean abStopThread){

	    LogWriter.log.info("DCProcessesKeepAliveThread: Start stopThread "
	            +this.getName()+" CollectorType=> "+this.collectorTypeStr+" ID=> "+this.callerId+" Parent=> "+this.parentOfCallerId+" Jobs=> "+this.jobs);
		// The flag alone would let run() finish its current wait; releasing both waits makes the
		// loop check stop again promptly.
		stop = abStopThread;
		threadWait.threadDone();
	
		//don't listen to config changes.
		CollectorConf.removeListener(this);	
		processRestartThreadWait.threadDone();
	}

	/* Refresh the status of the Process and start/stop accordingly */
	public  void refresh(boolean refreshEverything){
		// refreshEverything gates the DATA_COLLECTOR and METADATA_COLLECTOR branches; the
		// METADATA_COLLECTOR_CHILD branch runs either way.
		MetaDataCollectorsType.MetaDataCollectorType metaCollector = null;
		MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType metaDataCollectorChildType=null;
		List aoMetaCollectorsList = null;
		List aoMetaDataCollectorChildTypeList = null;
		int aiSize = 0;
		LogWriter.log.info(getName()+" refresh() Start. CollectorType=> "+this.collectorTypeStr+" ID=> "+this.callerId+" Parent=> "+this.parentOfCallerId+" Jobs=> "+this.jobs);
		try{
	
			// When no metadata collectors are configured, nothing is reconciled and existing jobs
			// are left as they are.
			if ((CollectorConf.props.getMetaDataCollectors() != null) && (CollectorConf.props.getMetaDataCollectors().getMetaDataCollector() != null))
			{
				aoMetaCollectorsList = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();
				aiSize = aoMetaCollectorsList.size();
				//Incase we want to start only enabled SubSystem Processes.
				ArrayList metaDataCollectorChildTypeIdList = null;
				String metaDataCollectorId=null;
				// IDs seen during this pass at DATA_COLLECTOR level; the cleanup loop after the
				// main loop stops any job whose key is not in this list.
				ArrayList metaCollectorIdsList = new ArrayList();
				String aoSubSystemId=null;
				
				// Only the top-level data collector, and only on a full refresh, pushes additional
				// elements and context updates before it touches its jobs.
				if (this.collectorType==DATA_COLLECTOR && refreshEverything){
					UserConfigurableParam.getInstance().setAdditionalElements(CollectorConf.props.getAdditionalElements());
					SubSystemClient.getInstance().updateContexts();
				}

				for (int aiNo = 0;aiNo<aiSize;aiNo++){
					// Start a separate process for each of them
					metaCollector =  (MetaDataCollectorsType.MetaDataCollectorType)aoMetaCollectorsList.get(aiNo);
					metaDataCollectorId=metaCollector.getCollectorHeader().getID();
					
					// Entries whose vendor is not in SC9SupportedVendors are skipped at every
					// level. At DATA_COLLECTOR level their IDs therefore never reach
					// metaCollectorIdsList, and the final cleanup stops any job kept under such an
					// ID.
					if (FrameworkConstraints.SC9SupportedVendors.contains(metaCollector.getCollectorHeader().getVendorId())){
						if (this.collectorType==DATA_COLLECTOR && refreshEverything) {
							// Refresh Start-->
							if(JobExecutor.monitorThread!=null){ //Data_Collector Parent Thread
						    	(JobExecutor.monitorThread).refreshConfig();
							}
							metaCollectorIdsList.add(metaCollector.getCollectorHeader().getID());
							// For an existing job, an inactive header (0) means stop it, and the
							// finally block always drops it from the map, even when stopping
							// throws. An active header means the job gets the new configuration.
							if(jobs.containsKey(metaCollector.getCollectorHeader().getID())){
								LogWriter.log.info(getName()+" refresh():  Existing MetaDataCollectorThread => "+metaCollector.getCollectorHeader().getID());
								if (metaCollector.getCollectorHeader().getActive() == 0){
									try{
										LogWriter.log.info(getName()+" refresh(): Collector "+this.collectorTypeStr+". Going to stop Meta Collector Process with ID --> "+ metaCollector.getCollectorHeader().getID());
										((ProcessMonitorListener)jobs.get(metaCollector.getCollectorHeader().getID())).stopProcess(); // Stop the Process
									}catch(Exception aoExec){
										LogWriter.log.error(getName()+" refresh(): Collector "+this.collectorTypeStr+". Caught an Exception while Stopping Meta Collector Process --> "+
												metaCollector.getCollectorHeader().getID(),aoExec);;
									}finally{
										jobs.remove(metaCollector.getCollectorHeader().getID());
									}
								}else{
									LogWriter.log.info(getName()+" refresh():  Active and Setting the Config for MetaDataCollectorThread => "+metaCollector.getCollectorHeader().getID());
									((ProcessMonitorListener)jobs.get(metaCollector.getCollectorHeader().getID())).setConfig(metaCollector); //Change the configuration
								}							
							} else{
								LogWriter.log.info(getName()+" refresh():  New MetaDataCollectorThread => "+metaCollector.getCollectorHeader().getID());
								// A job is created only for an ID not yet in the map whose header
								// is active; a new entry that is inactive creates nothing.
								if (metaCollector.getCollectorHeader().getActive() == 1){ //If Enabled for the First Time then initialize
									LogWriter.log.info(getName()+" refresh():  Active MetaDataCollectorThread => "+metaCollector.getCollectorHeader().getID());
									LogWriter.log.info(getName()+" refresh(): Collector "+this.collectorTypeStr+". Going to add MetaDataCollectorThread with ID --> "+ metaCollector.getCollectorHeader().getID());
									MetaDataCollectorThread metaDataCollectorThread = new MetaDataCollectorThread(metaCollector.getCollectorHeader().getID(),metaCollector);
									metaDataCollectorThread.init();
									// The start call below reads the job back from the map by the
									// header ID, so this entry must be in place first.
									jobs.put(metaDataCollectorThread.getID(),metaDataCollectorThread);
									
									//Getting the Metacollector into the SubSystemClient
									SubSystemClient.getInstance().registerSubSystemChangeCallbackHandler(metaDataCollectorThread, metaCollector);
									// Registers the new thread with SubSystemClient for both
									// subsystem and collector-config callbacks; the removal loop
									// at the end of refresh deregisters only the subsystem
									// callback.
									SubSystemClient.getInstance().registerCollectorConfigChangeCallbackHandler(metaDataCollectorThread, metaCollector);
									
										//Set InstructionContainerManager
										InstructionContainerManager.getInstance().update(
									    SubSystemNameResolver.getSubSystem(metaCollector.getCollectorHeader().getVendorId()) ,false);
																				
									//Start
									((ProcessMonitorListener)jobs.get(metaCollector.getCollectorHeader().getID())).startProcess(); // Start the Meta Data Collector Thread.
								}					
							}
							// Refresh End.
						}
						else if (this.collectorType==METADATA_COLLECTOR && callerId.equals(metaDataCollectorId) && refreshEverything) {//callerId, the current thread's CallerId in below case
	
							// Refresh Start-->
							LogWriter.log.info(getName()+" refresh():  Existing METADATA_COLLECTOR => "+callerId);
							// Collects the subsystem IDs still configured for this collector. The
							// list is rebuilt on every refresh and stays empty when the collector
							// is inactive, so the removal loop below then stops every job.
							metaDataCollectorChildTypeIdList = new ArrayList();
							if (metaCollector.getCollectorHeader().getActive() == 1){ //If Enabled for the First Time then initialize
								aoMetaDataCollectorChildTypeList = metaCollector.getMetaDataCollectorChild();
								int aiListSize = aoMetaDataCollectorChildTypeList.size();
								for (int aiJo=0;aiJo<aiListSize;aiJo++){
									metaDataCollectorChildType =  (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType)aoMetaDataCollectorChildTypeList.get(aiJo);
									
									//Changes for LOG LEVEL Reset for each Collector.
									if (metaDataCollectorChildType.getAdditionalFields()!=null && metaDataCollectorChildType.getAdditionalFields().getField10()!=null){
	    								// Uses the text after the first '=' in field 10,
	    								// upper-cased, as the new log level. For example,
	    								// "level=debug" gives "DEBUG"; a value with no '=' is used
	    								// whole, since indexOf returns -1 and the substring starts
	    								// at 0.
	    								LogWriter.resetLogLevel(metaDataCollectorChildType.getAdditionalFields().getField10().substring(metaDataCollectorChildType.getAdditionalFields().getField10().indexOf("=")+1).toUpperCase());
								    }
									aoSubSystemId=metaDataCollectorChildType.getMetaDataCollectorHeader().getSubSystemId().toString();
					            	metaDataCollectorChildTypeIdList.add(aoSubSystemId);
									LogWriter.log.info(getName()+" refresh(): Collector "+this.collectorTypeStr+". METADATA_COLLECTOR SubSystemId --> "+aoSubSystemId+" "+jobs.containsKey(aoSubSystemId));
									// Same stop-or-update rule as at data collector level, but
									// keyed by subsystem ID.
									if(jobs.containsKey(aoSubSystemId)){
										LogWriter.log.info(getName()+" refresh():  Existing METADATA_COLLECTOR subSystemId => "+aoSubSystemId);//Existing SubSystem already started
										if (metaDataCollectorChildType.getMetaDataCollectorHeader().getActive() == 0){
											LogWriter.log.info(getName()+" refresh():  Existing METADATA_COLLECTOR SubSystemId  inActive. Start Stopping Thread => "+aoSubSystemId);
											try{
												LogWriter.log.info(getName()+" refresh(): Collector "+this.collectorTypeStr+". Going to stop METADATA_COLLECTOR SubSystemId  --> "+aoSubSystemId);
												((ProcessMonitorListener)jobs.get(aoSubSystemId)).stopProcess(); // Stop the Process
											}catch(Exception aoExec){
												LogWriter.log.error(getName()+" refresh(): Collector "+this.collectorTypeStr+". Caught an Exception while Stopping METADATA_COLLECTOR SubSystemId  --> "+
														aoSubSystemId,aoExec);
											}finally{
												LogWriter.log.info(getName()+" refresh(): Collector "+this.collectorTypeStr+". Going to remove METADATA_COLLECTOR SubSystemId --> "+aoSubSystemId);
												jobs.remove(aoSubSystemId); // Remove from the list
											}
										}else{
											LogWriter.log.info(getName()+" refresh():  Existing METADATA_COLLECTOR SubSystemId Active. Update the Config => "+aoSubSystemId);
											((ProcessMonitorListener)jobs.get(aoSubSystemId)).setConfig(metaDataCollectorChildType);
										}	
									}else if (metaDataCollectorChildType.getMetaDataCollectorHeader().getActive() == 1){
										LogWriter.log.info(getName()+" refresh():  New Active METADATA_COLLECTOR SubSystemId => "+aoSubSystemId);
										LogWriter.log.info(getName()+" refresh(): Collector "+this.collectorTypeStr+". Going to start METADATA_COLLECTOR SubSystemId --> "+aoSubSystemId);
										// Built by reflection from the metadata collector ID, the
										// subsystem ID and the child configuration.
										jobs.put(aoSubSystemId,initMetaDataCollectorChildThread("com.renvizo.dc.framework.collector.startup.MetaDataCollectorChildThread",metaDataCollectorId,aoSubSystemId,metaDataCollectorChildType));
	    								LogWriter.log.info(getName()+" refresh():  Starting the job => "+jobs.get(aoSubSystemId));
										((ProcessMonitorListener)jobs.get(aoSubSystemId)).startProcess(); // start the process							
									}							
								}								
							}else{//Stop All Jobs If Disabled
								LogWriter.log.info(getName()+" refresh():  Disabled METADATA_COLLECTOR Stop all Jobs => "+callerId);
							}
							
							//Remove Existing SubSystemIds which no longer are in the configuration
							Enumeration aoEnum = jobs.keys();
							while(aoEnum.hasMoreElements()){
					            Object aoObj = aoEnum.nextElement();
								if (!metaDataCollectorChildTypeIdList.contains(aoObj)){
									LogWriter.log.info(getName()+" refresh():  Removed METADATA_COLLECTOR subSystemId => "+aoObj);
									try{
										LogWriter.log.info(getName()+" refresh(): Collector "+this.collectorTypeStr+". Going to stop Meta Collector with ID --> "+ aoObj);
										((ProcessMonitorListener)jobs.get(aoObj)).stopProcess(); // Stop the Process
									}catch(Exception aoExec){
										LogWriter.log.error(getName()+" refresh(): Collector "+this.collectorTypeStr+". Caught an Exception while Stopping Meta Collector with ID --> "+
												aoObj,aoExec);
									}finally{
										LogWriter.log.info(getName()+" refresh(): Collector "+this.collectorTypeStr+". Going to remove Meta Collector with ID --> "+aoObj);
										jobs.remove(aoObj); // Remove from the list
									}	
									
									LogWriter.log.info(getName()+" refresh(): Collector "+this.collectorTypeStr+
											". Going to remove Meta Collector with ID: "+aoObj+
											" from Process Keep Alive Jobs list because the XML configuration has been removed from the collectorconfig.xml.");
								}
							}
							
							// Refresh End.
						}else if (this.collectorType == METADATA_COLLECTOR_CHILD) {	
							// Runs on every refresh whatever the value of refreshEverything, but
							// acts only on the child entry that matches both parentOfCallerId and
							// callerId.
							aoMetaDataCollectorChildTypeList = metaCollector.getMetaDataCollectorChild();
							
							MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType aoChildThreadType = null;
							List aoChildThreadList = null;
							int aiSizeChild = 0;
							
							int aiListSize = aoMetaDataCollectorChildTypeList.size();
							for (int aiJo=0;aiJo<aiListSize;aiJo++){
								metaDataCollectorChildType =  (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType)aoMetaDataCollectorChildTypeList.get(aiJo);
								aoChildThreadList = metaDataCollectorChildType.getChildThread();
								aiSizeChild = aoChildThreadList.size();
								aoSubSystemId=metaDataCollectorChildType.getMetaDataCollectorHeader().getSubSystemId().toString();
if (parentOfCallerId.equals(metaDataCollectorId) && callerId.equals(aoSubSystemId)){//Check for correct subSystems.
	LogWriter.log.info(getName()+" refresh(): Collector "+this.collectorTypeStr+". Found matching MetaCollectorId "+metaDataCollectorId+" SubSystemId "+aoSubSystemId);
								
	// Task suffixes configured for the matching subsystem; the list stays empty when the subsystem
	// is inactive, so every job is stopped below.
	ArrayList childThreadTypeIdList = new ArrayList();
	if (metaDataCollectorChildType.getMetaDataCollectorHeader().getActive() == 1){
		for (int aiKo=0;aiKo<aiSizeChild;aiKo++){
			//Existing ChildThreadType
			aoChildThreadType = (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType)aoChildThreadList.get(aiKo);
			String aoTask=aoChildThreadType.getTask();
			// The job key is the task text after the first '|'. For example, "x|y" gives "y"; a
			// task with no '|' is used whole.
			String aoObj=aoTask.substring(aoTask.indexOf('|')+1);
			childThreadTypeIdList.add(aoObj);
		    LogWriter.log.info(getName()+" refresh(): Collector "+this.collectorTypeStr+". Checking MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType Id: "+aoObj+", jobs contains ID: "+jobs.containsKey(aoObj));
			if(jobs.containsKey(aoObj)){
					// A job whose child thread is now inactive is stopped and, through finally,
					// always removed; an active one gets the new child thread configuration.
					if((aoChildThreadType.getActive()==0) || (metaDataCollectorChildType.getMetaDataCollectorHeader().getActive()==0)){
					try{
						LogWriter.log.info(getName()+" refresh(): Collector "+this.collectorTypeStr+". Going to stop Meta Collector Child Thread with ID --> "+ aoObj);
						((ProcessMonitorListener)jobs.get(aoObj)).stopProcess(); // Stop the Process
					}catch(Exception aoExec){
						LogWriter.log.error(getName()+" refresh(): Collector "+this.collectorTypeStr+". Caught an Exception while Stopping Meta Collector Child Thread with Id--> "+
								aoObj,aoExec);
					}finally{
						LogWriter.log.info(getName()+" refresh(): Collector "+this.collectorTypeStr+". Going to remove Meta Collector Child Thread with ID --> "+aoObj);
						jobs.remove(aoObj); // Remove from the list
					}
				}else{
					((ProcessMonitorListener)jobs.get(aoObj)).setConfig(aoChildThreadType); //Change the configuration
				}							
			} else{
				if((aoChildThreadType.getActive() ==1 ) && (metaDataCollectorChildType.getMetaDataCollectorHeader().getActive()==1)){
					LogWriter.log.info(getName()+" refresh(): Collector "+this.collectorTypeStr+". Going to add Meta Collector Child Thread with ID --> "+ aoObj);
					// The full task string, not the suffix, goes to the new
					// BaseMetaDataChildThread along with the two IDs.
					jobs.put(aoObj,initCollectionThread(metaDataCollectorId,callerId,aoChildThreadType.getTask()));
					((ProcessMonitorListener)jobs.get(aoObj)).startProcess(); // Start the Meta Data Collector Thread.							
				}					
			}
		}
	}else{//Stop All Jobs If Disabled
		LogWriter.log.info(getName()+" refresh(): Collector "+this.collectorTypeStr+". Found Disabled MetaCollectorId "+metaDataCollectorId+" SubSystemId "+aoSubSystemId);
	}	
	
	//Remove Existing ChildThreadType which no longer are in the configuration
	Enumeration aoEnum = jobs.keys();
	while(aoEnum.hasMoreElements()){
	    Object aoObj = aoEnum.nextElement();
		if (!childThreadTypeIdList.contains(aoObj)){
			LogWriter.log.info(getName()+" refresh(): Collector "+this.collectorTypeStr+
								". Going to remove Meta Collector Child Thread with ID: "+aoObj+" from Process Keep Alive Jobs list because the XML configuration has been removed from the collectorconfig.xml.");
			try{
				LogWriter.log.info(getName()+" refresh(): Collector "+this.collectorTypeStr+". Going to stop Meta Collector Child Thread with ID --> "+ aoObj);
				((ProcessMonitorListener)jobs.get(aoObj)).stopProcess(); // Stop the Process
			}catch(Exception aoExec){
				LogWriter.log.error(getName()+" refresh(): Collector "+this.collectorTypeStr+". Caught an Exception while Stopping Meta Collector Child Thread with ID--> "+
						aoObj,aoExec);
			}finally{
				LogWriter.log.info(getName()+" refresh(): Collector "+this.collectorTypeStr+". Going to remove Meta Collector Child Thread with ID --> "+aoObj);
				jobs.remove(aoObj); // Remove from the list
			}		
		}	
	}
}		
							}
						}
					} //SC9 Supported Vendor check ends here
				} //For Loop Ends Here. We are looping through rows in metacollectors
				
				//Remove Existing MetaDataCollectorIds which no longer are in the configuration
				if (this.collectorType==DATA_COLLECTOR && refreshEverything) {
					// Final DATA_COLLECTOR cleanup: any job whose ID was not seen among
					// supported-vendor entries in this pass is stopped, has its subsystem callback
					// deregistered if it is a MetaDataCollectorThread, and is removed.
					Enumeration aoEnum = jobs.keys();
					while(aoEnum.hasMoreElements()){
					    Object aoObj = aoEnum.nextElement();
						if (!metaCollectorIdsList.contains(aoObj)){
							LogWriter.log.info(getName()+" Refresh of ProcessKeepAliveThread:  Removed metaDataCollectorId  => "+aoObj);
							try{
								LogWriter.log.info(getName()+" refresh(): Collector "+this.collectorTypeStr+". Going to stop Removed metaDataCollectorId  --> "+ aoObj);
								((ProcessMonitorListener)jobs.get(aoObj)).stopProcess(); // Stop the Process
							}catch(Exception aoExec){
								LogWriter.log.error(getName()+" refresh(): Collector "+this.collectorTypeStr+". Caught an Exception while Stopping Removed metaDataCollectorId  --> "+
										aoObj,aoExec);
							}finally{
								LogWriter.log.info(getName()+" refresh(): Collector "+this.collectorTypeStr+". Going to remove MRemoved metaDataCollectorId  --> "+aoObj);
								// Looked up before the remove below, so the deregistration still
								// has the instance.
								ProcessMonitorListener obj =((ProcessMonitorListener)jobs.get(aoObj));
								if (obj!=null && obj instanceof MetaDataCollectorThread ){
									MetaDataCollectorThread metaDataCollectorThreadObj = (MetaDataCollectorThread)obj;
									//Remove the SubSystemChangeCallbackHandler
									SubSystemClient.getInstance().deRegisterSubSystemChangeCallbackHandler(metaDataCollectorThreadObj, metaDataCollectorThreadObj.props);
								}
								jobs.remove(aoObj); // Remove from the list
							}		
							
							LogWriter.log.info(getName()+" refresh(): Collector "+this.collectorTypeStr+
									". Going to remove Removed metaDataCollectorId : "+aoObj+
									" from Process Keep Alive Jobs list because the XML configuration has been removed from the collectorconfig.xml.");
						}
					}
				}
			}
		}catch(Exception aoExec){
			// Any failure skips the rest of this refresh and is only logged; jobs already changed
			// stay changed.
			LogWriter.log.warn(getName()+" Caught an exception while Refershing status.",aoExec);
		}
		LogWriter.log.info(getName()+" refresh(): Finish  CollectorType=> "+this.collectorTypeStr+" ID=> "+this.callerId+" Parent=> "+this.parentOfCallerId+" Jobs=> "+this.jobs);
	}
	
	public void run(){
		// Holds the last job examined, so the catch block can name it in the log.
		ProcessMonitorListener process = null;
		LogWriter.log.info("run() Start.  Collector: "+collectorTypeStr +" Thread Name: "+ this.getName());
		// stop is tested once per scan, after the wait; setStopThread releases the waits so the
		// test comes soon after a stop request.
		while(!stop){
			try{
			    LogWriter.log.info("run() Start. Checking to see if all Jobs Alive. Collector: "+collectorTypeStr+
			            " ID=> "+this.callerId+" Parent=> "+this.parentOfCallerId+" Jobs=> "+this.jobs);
				// Holds the map's monitor for the whole scan, including any restart delay, so
				// other code that synchronizes on the same map waits until the scan ends.
				synchronized(jobs){
					MemUsage.show("DCProcessesKeepAliveThread");
					Enumeration aoEnum = jobs.keys();
					long currentTimeDiff;
					while(aoEnum.hasMoreElements()){
					    Object obj = aoEnum.nextElement();
						process = (ProcessMonitorListener)jobs.get(obj);
						LogWriter.log.info(collectorTypeStr+". Checking status of Child Agent --> "+process.getID());
						// A last activity time of -1 means the job is skipped
						if(process.getThreadLastActivityTime() != -1 ){
							if(process.getThreadLastActivityTime() == 0){//Thread start for the first time
								LogWriter.log.info(collectorTypeStr+". Child Agent starting for the first Time. "+process.getID());
								try{
									// If starting throws IllegalThreadStateException,
									// reInitializeProcess builds a new instance and starts it in
									// place of this one.
									process.startProcess();
								}catch(IllegalThreadStateException aoExec){
									process = reInitializeProcess(process);
								}
							} else {
								// Whole minutes since the last activity, truncated: 179999 ms
								// gives 2. The job is restarted only when this exceeds the limit,
								// so a limit of 2 needs at least 3 full minutes.
								currentTimeDiff = (System.currentTimeMillis() - process.getThreadLastActivityTime())/60/1000;
								LogWriter.log.info(collectorTypeStr+". "+process.getID()+" The Current time --> "+currentTimeDiff+" MaxTime --> "+process.getInActivityTime());
								if (currentTimeDiff > process.getInActivityTime()) {
									process.stopProcess(); // Stop the Process.
									LogWriter.log.info(collectorTypeStr+". Child Agent inactive for too long, will re-start in "+ procStartSleepTimeMin+
		                                    " minutes!!! "+process.getID());
									// Converts the restart delay from minutes to milliseconds; the
									// default of 10 gives 600000.
									processRestartThreadWait.threadWait(procStartSleepTimeMin*60*1000);
									//re-Initiate the Process
		                            process = reInitializeProcess(process);
								}
							}
						}
					} //while(aoEnum.hasMoreElements())
				} //synchronized(jobs)
				LogWriter.log.info(collectorTypeStr+". ProcessKeepAliveThread will sleep for: "
				        +CollectorConf.props.getWatchDog().getInActivityTime());
				// Watchdog interval in minutes from the configuration, converted with long
				// arithmetic; 15 gives 900000 ms.
				threadWait.threadWait(CollectorConf.props.getWatchDog().getInActivityTime()*60L*1000L);
			}catch(Throwable aoExec){
				if (process!=null){
					LogWriter.log.error(collectorTypeStr+" - "+process.getID()+". Caught an exception. Will ignore.",aoExec);
				}else {
					LogWriter.log.error(collectorTypeStr+". Caught an exception. Will ignore.",aoExec);
				}
				LogWriter.log.info(collectorTypeStr+". ProcessKeepAliveThread will sleep for: "
				        +CollectorConf.props.getWatchDog().getInActivityTime());
				// Sleeping after a failure as well keeps a lasting error from spinning the loop.
				threadWait.threadWait(CollectorConf.props.getWatchDog().getInActivityTime()*60L*1000L);
	    	}
		}
		LogWriter.log.info(collectorTypeStr+". Thread stopped!!! "+getName());
	}
	
	private ProcessMonitorListener reInitializeProcess(ProcessMonitorListener process) throws Throwable{
	    // Drops the old job from the map, builds a replacement that suits this level and, if one
	    // was built, stores it under the new job's own ID and starts it. A null return means no
	    // replacement was built, and the job is no longer tracked. At METADATA_COLLECTOR_CHILD
	    // level the old super-parent ID must split on ':' into exactly three parts: "m:s:t" gives
	    // parent m, thread s and task t. The -1 limit keeps empty trailing parts, so "m:s:" still
	    // counts as three.
	    LogWriter.log.info(getName()+" reInitializeProcess() Start.  Collector: "+collectorTypeStr +" ThreadID: "+process.getID());
		jobs.remove(process.getID());
		String taskId= process.getID();
		// Shadows the field: this is the old job's super-parent ID, used as the metadata collector
		// ID or split below.
		String callerId = process.getSuperParentID();
		ProcessMonitorListener oldProcess = process;
		process=null;
		if (this.collectorType==DATA_COLLECTOR){
	        Object config = oldProcess.getConfig();
			process=initMetaDataCollectorThread(MetaDataCollectorThread.class.getName(),taskId,config);
			// Like a collector added by refresh(), the new one builds its children before it starts.
			if (process!=null){
				((MetaDataCollectorThread)process).init();
			}
		}else if (this.collectorType==METADATA_COLLECTOR){
	        Object config = oldProcess.getConfig();
			process=initMetaDataCollectorChildThread("com.renvizo.dc.framework.collector.startup.MetaDataCollectorChildThread",callerId,taskId,config);
		}else if (this.collectorType==METADATA_COLLECTOR_CHILD && callerId !=null){
			String []aoArr = callerId.split(":",-1); //split on colon
			if(aoArr != null && aoArr.length == 3){
				process=initCollectionThread(aoArr[0],aoArr[1],aoArr[2]);
			}else{
			    LogWriter.log.info(getName()+" reInitializeProcess() Could not start the Process.  Collector: "+collectorTypeStr +" ThreadID: "+taskId+" ParentID: "+callerId);
			}
		}
		
		// Put it in the ConcurentHashMap or JobList to be startd for the second time & Below.
		if (process!=null){
			jobs.put(process.getID(),process);
			process.startProcess();
		}		
	    LogWriter.log.info(getName()+" reInitializeProcess() Finish.  Collector: "+collectorTypeStr );
		return process;
	}
	/**
	 * Initialize The thread and its Object
	 * @param asClass
	 * @param aoID
	 * @param aoObj
	 * @return the created listener, or null if it could not be created
	 */
	public ProcessMonitorListener initMetaDataCollectorThread(String asClass,String aoID,Object aoObj){
		// Stays null if class lookup, constructor resolution, instantiation or the cast to
		// ProcessMonitorListener fails, since every Throwable is caught below.
		ProcessMonitorListener aoObject = null;
		try{
		    LogWriter.log.info(getName()+" initChildProcess() Start.  Collector: "+collectorTypeStr +". Going to Init Task --> "+ asClass +" for id --> "+ aoID);
			Class job = Class.forName(asClass);
			Class[] aoClassArr =new Class[2];
			aoClassArr[0] = Class.forName("java.lang.String");
			aoClassArr[1] = Class.forName("java.lang.Object");
			// Needs a public constructor taking exactly (String, Object); it receives the job ID
			// and its configuration.
			Constructor aoCons = job.getConstructor(aoClassArr);
			Object[] aoObjArr = new Object[2];
			aoObjArr[0]=aoID;
			aoObjArr[1]=aoObj;
			aoObject =(ProcessMonitorListener) aoCons.newInstance(aoObjArr);
		}catch(Throwable aoExec){
			LogWriter.log.error(getName()+" "+collectorTypeStr+". Caught an Exception while initMetaDataCollectorThread --> "+asClass+" ID: "+aoID);
			LogWriter.log.error(getName()+" "+collectorTypeStr+". The Exception is --> ",aoExec);
			LogWriter.log.error(getName()+" "+collectorTypeStr+". The child agent will be restarted!!! "+asClass+" ID: "+aoID);
		}
		return aoObject;
	}
	
	public ProcessMonitorListener initMetaDataCollectorChildThread(String asClass,String aoMetaCollectorId,String aoID,Object aoObj){
		// Same reflective construction with a public (String, String, Object) constructor taking
		// the metadata collector ID, job ID and configuration; returns null on any failure.
		ProcessMonitorListener aoObject = null;
		try{
		    LogWriter.log.info(getName()+" initChildProcess() Start.  Collector: "+collectorTypeStr +". Going to Init Task --> "+ asClass +" for id --> "+ aoMetaCollectorId+":"+aoID);
			Class job = Class.forName(asClass);
			Class[] aoClassArr =new Class[3];
			aoClassArr[0] = Class.forName("java.lang.String");
			aoClassArr[1] = Class.forName("java.lang.String");
			aoClassArr[2] = Class.forName("java.lang.Object");
			Constructor aoCons = job.getConstructor(aoClassArr);
			Object[] aoObjArr = new Object[3];
			aoObjArr[0]=aoMetaCollectorId;
			aoObjArr[1]=aoID;
			aoObjArr[2]=aoObj;
			aoObject =(ProcessMonitorListener) aoCons.newInstance(aoObjArr);
		}catch(Throwable aoExec){
			LogWriter.log.error(getName()+" "+collectorTypeStr+". Caught an Exception while executing task --> "+asClass+" ID: "+aoMetaCollectorId+":"+aoID);
			LogWriter.log.error(getName()+" "+collectorTypeStr+". The Exception is --> ",aoExec);
			LogWriter.log.error(getName()+" "+collectorTypeStr+". The child agent will be restarted!!! "+asClass+" ID: "+aoMetaCollectorId);
		}
		return aoObject;
	}	

	public ProcessMonitorListener initCollectionThread(String asParentId,String asThreadId,String asTask){		
		LogWriter.log.info(getName()+" initCollectionThread() Start. metaDataCollectorId --> "+ asParentId +" SubSystemId --> "+asThreadId+" Task --> "+asTask);
		BaseMetaDataChildThread baseMetaThread=null;
		// Builds the child job directly rather than by reflection; the task string is passed
		// through unchanged.
		baseMetaThread = new BaseMetaDataChildThread(asParentId,asThreadId,asTask);
		return baseMetaThread;
	}
	
	public String toString(){
		// Identifies this watchdog by thread name, level and IDs.
		StringBuffer buf = new StringBuffer();
		buf.append("DCProcessesKeepAliveThread-");
		buf.append(this.getName()).append(" CollectorType=> "+this.collectorTypeStr+" ID=> "+this.callerId+" Parent=> "+this.parentOfCallerId);
		return buf.toString();
	}
}
