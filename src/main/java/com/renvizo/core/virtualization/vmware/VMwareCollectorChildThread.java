/*
 * Runs one VMware collection cycle for a configured collector. process() tags the logging context
 * and reads the domain and collector ids. generateVMwareDetails() then registers the cycle by
 * posting the server address list as type "89" to get a child-thread id. It builds one worker per
 * host, each with its own driver instance, and either runs it inline or hands it to the thread
 * pool and waits for the pool to drain. Finally it posts type "90" with that id, then sends any
 * queued database-error messages. The shared success flag decides whether status becomes "3000",
 * and main() drives standalone runs over configured collectors.
 */
package com.renvizo.core.virtualization.vmware;

import com.renvizo.core.hostResource.ServerAddress;
import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.BackupProdConnectionType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.confGen.config.ThreadPoolType;
import com.renvizo.dc.framework.collector.msgLogTrace.MsgLogPoster;
import com.renvizo.dc.legacy.PostInstallCheckerReports;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionInitException;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionWriteException;
import com.renvizo.dc.util.CollectorReport;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.StandAloneAppStartUtil;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.driver.BaseDriver;
import com.renvizo.driver.Driver;
import com.renvizo.driver.virtualization.vmware.VMwareDriver;
import com.zalneren.mbs.common.BaseMetaDataChildThread;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.MDC;

/**
 * Contains thread dispatching and Db Posting routines for collecting and loading VM Infrastructure info.
 *
 */
public class VMwareCollectorChildThread extends BaseMetaDataChildThread 
						
{
	public static final String mailSource = "VMware";

	/**
	 * Reset to true at the start of each process() call. A failed post, a failed inline worker or
	 * an exception while dispatching a host clears it; only if it is still true at the end is
	 * status set to "3000".
	 */
	private boolean success = true;

	/**
	 * Id returned by the type "89" post. It is passed to every worker and to the closing type "90"
	 * post, and a null value ends the cycle before any host is dispatched.
	 */
	protected Long childThreadId;

	protected String collectorId;

	/**
	 * Read from the child header in process() before any post, so postDataAndGetId and
	 * createWorkerThread must not run before process() has set it.
	 */
	protected Long domainId = null;

	/**
	 * Template driver taken from driverHandle in process(); each host gets its own copy through
	 * newInstance().
	 */
	private VMwareDriver vmwareDriverHandle = null;
	
	
	/**
	 * Created lazily by logDbError, posted to the receiver near the end of generateVMwareDetails
	 * and cleared there so the same messages are not sent twice.
	 */
	protected ArrayList <MsgLog> messages = null;
	
	
	VMwareCollectorChildThread(){}

	public VMwareCollectorChildThread(
            String asID,
            String asParentID,
            Object aoConfig,
            Object aoHeaderConfig,
            Object aoBackupSystemHandle)
      throws Exception {
    
        super(asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}

/**
	 * When spawning this child thread from other shell classes, use this constructor.
	 * @param asAppHome the data collector installation folder
	 * @param asID the collector id
	 * @param asParentId the top parent id
	 * @param ignoreIsActive 
	 */
	public VMwareCollectorChildThread(
			final String asAppHome,
			final String asID,
			final String asParentId, 
			final boolean ignoreIsActive) throws Exception
	{
		// Passes its own class so the base constructor registers this class name; subclasses use
		// the protected constructor below with their own class.
		this(asAppHome, asID, asParentId, ignoreIsActive, VMwareCollectorChildThread.class);
	}

	protected VMwareCollectorChildThread(
			final String asAppHome, 
			final String asID,
			final String asParentId, 
			final boolean ignoreIsActive, 
			final Class <? extends VMwareCollectorChildThread> cls) throws Exception
	{
		super(asAppHome, asID, asParentId, ignoreIsActive, cls.getName());
	}

	public VMwareCollectorChildThread(
		          String asAppHome,
		          String asID,
		          String asParentID,
		          Object aoConfig,
		          Object aoHeaderConfig,
		          Object aoBackupSystemHandle)
		      throws Exception {
		super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}

	@Override
	protected String getReceiverURL(){
		// Receiver path for this collector; logError also appends it to the Portal URL in its
		// connection-error texts.
		return "/servlet/vmwarereceiver";
	}
	
	/**
	 * Suffix appended to the hostname logging key in process(); subclasses can return another
	 * value to tag their own logs.
	 */
	protected String mdcType() { return "inventory"; }

	/* (non-Javadoc)
	 * @see com.zalneren.mbs.common.BaseChildThread#process()
	 */
	/**
	 * Main function of the BaseChildThread that is called from BaseChildThread.run().
	 * @throws Exception
	 */
	@Override
	protected void process() throws Exception {
	    
	    try {
	        String mdc = MDC.get ("mdc_hostnamekey");
	        if (mdc == null) mdc = "";
	        while (mdc.endsWith(":")) mdc = mdc.substring (0, mdc.length() - 1);
	        MDC.put("mdc_hostnamekey", mdc += "::" + mdcType());
	        domainId = props.getMetaDataCollectorHeader().getDomainId();
            collectorId = mainProps.getCollectorHeader().getID();
            // Each run starts optimistic, since the same instance keeps this field between cycles.
            success = true;

            LogWriter.log.debug("VMWare Inventory collection starting for Domain ID: " + domainId + ", Subsystem ID: " + ID);
            long startTime = System.currentTimeMillis();
            boolean caughtException = false;
            status = ""; //TODO:need to have a set of statuses here
            
            // driverHandle must be a VMwareDriver here, otherwise the cast throws before any data
            // is posted.
            vmwareDriverHandle = (VMwareDriver) driverHandle;
            // Must run before generateVMwareDetails, which assigns workers to threadPool in pooled
            // mode.
            initThreadPool();
                            
            caughtException = false;
            
            // Only these three error kinds are caught. ConnectException has to be caught before
            // IOException because it is a subclass of it. Any other exception leaves process()
            // after the finally block has removed the logging key.
            try {
                generateVMwareDetails();
                
            } catch (DbError aoDbExec) {
                LogWriter.log.error("Caught a Db Error while saving VMware data.",aoDbExec);
                caughtException = true;
            }catch (ConnectException aoConExec) {
                LogWriter.log.error("Caught a ConnectException while saving VMware data.",aoConExec);
                caughtException = true;
            }catch (IOException aoIOExec) {
                LogWriter.log.error("Caught a IOException while saving VMware data.",aoIOExec);
                caughtException = true;
            }
                   

            long elapsed = System.currentTimeMillis() - startTime;
            // caughtException only chooses the log level and wording; it does not change status.
            if (!caughtException) {
                LogWriter.log.info("VMware inventory data collection for Domain ID: " + domainId + ", Subsystem ID: " + ID + " completed with status: " + status + " in " + elapsed + "ms");
            }
            else {
                String msg = "VMware inventory data collection for Domain ID: " + domainId + ", Subsystem ID: " + ID + " completed with error status: " + status + " in " + elapsed + "ms";
                if(returnString != null && !returnString.isEmpty()) {
                    msg += " - return string: " + returnString;
                }
                LogWriter.log.error(msg);
            }

            if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE)
                System.out.print("\nValidation completed for job --> " + this.getClass().getName());
		} finally {
			// Removing the key keeps this run's tag from leaking into later work on the same
			// thread.
			MDC.remove ("mdc_hostnamekey");
		}
	}

	@Override
	protected void cleanup(){
	    //nothing to cleanup now
	}	

	/**
	 * First element of both posted data lists; subclasses override it to name their own thread
	 * object.
	 */
	protected String getThreadVmObject()
	{
		return "MainChildThread"; 
	}


	/**
	 * Main function of the process()that loads the virtual machine data
	 * 
	 * @throws DbError If an error occurs while accessing the database.
	 */
	public void generateVMwareDetails() 
	   throws DbError, Exception 
	{
	    String ipAddress = props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress();
		
		// The server address may hold several comma-separated hosts. An empty or null set returns
		// before anything is posted, leaving status as the empty string set in process().
		Set<String> hostSet = ServerAddress.getServerNamesSet(ipAddress, ',');
		if(hostSet==null || hostSet.size()==0){
		    LogWriter.log.info("IpAdress is empty" + ipAddress);
		    return;
		}
		if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
		    System.out.println();
		}
       
		List<Object> dataList = new ArrayList<Object>();
		dataList.add(this.getThreadVmObject());
		dataList.add(collectorId);
        childThreadId = null;
        try{
            // All hosts are joined into one context string. A DbError is queued for the receiver
            // instead of propagating, while the other declared exceptions propagate to process().
            childThreadId = postDataAndGetId(StringUtils.join(", ", hostSet),"89", dataList);
        } catch(DbError dbe){
            logDbError(dbe);
        }
        // Without an id the cycle stops here: no hosts run, no type "90" post is made and queued
        // messages are not sent.
        if (childThreadId == null) {
            LogWriter.log.error("No childThreadId for the collectorId: " + collectorId);
            success = false;
            return;
        }
        LogWriter.log.info("Got childThreadId " + childThreadId + " for collectorId " + collectorId);
        Iterator<String> itr = hostSet.iterator();
        // A failure for one host is caught inside generateHostDetail, so the loop always reaches
        // the remaining hosts.
        while(itr.hasNext()) {
            generateHostDetail(itr.next());
        }
			
        // Only pooled workers need waiting; inline workers have already finished. The type "90"
        // post below therefore follows every host's work.
        if (!standalone && threadPool != null) {
            LogWriter.log.info("The threadPool queue has been filled with VM Hosts. Will now wait for queue to deplete before the next cycle can start.");
            //wait for all of the hosts to finish their processing before handling next step
            threadPool.waitDone();
        }
        
        // The list is reused for the closing post, which carries the thread object name and the
        // child-thread id instead of the collector id.
        dataList.clear();
        dataList.add(this.getThreadVmObject());
        dataList.add(childThreadId);
		
        try {
            postData("90", dataList);
        } catch(DbError dbe){
            logDbError(dbe);
        }
        
        // post to receiver portion.
                
        try {
            // A failed message post is only logged, and the finally block clears the list either
            // way.
            if(messages!=null && messages.size() >0) {
                MsgLogPoster.post(headerConfig.getDomainId(), messages);
            }
	   }catch (Exception e) {
	       LogWriter.log.error("Posting messages to receiver failed", e);
	   } finally {
	       if(messages!=null) messages.clear();
	   }
        
        // On failure status keeps the empty string set in process(), which the caller sees through
        // getStatus().
        if (success) {
            status = "3000";
        }
		return;
	}
	
	/**
	 * Synchronized on this thread object, so concurrent callers update the activity time one at a
	 * time.
	 */
	public synchronized void updateThreadLastActivityTime() {
		setThreadLastActivityTime(System.currentTimeMillis());
	}

	/**
	 * Returns the pool's maximum connections from the child-thread configuration. It returns -1
	 * when the configuration is not a ChildThreadType (null included) or has no thread-pool
	 * element.
	 */
	int getThreadPoolSize(){
		Object config = getConfig();
		if(config!=null && config instanceof MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType){
			MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType c = (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType) config;
			ThreadPoolType  threadPoolType = c.getThreadPool();
			if(threadPoolType!=null){
				return threadPoolType.getMaxConnections();
			}
		}
		return -1;
	}
	
	/**
	 * Factory hook so subclasses can supply their own worker type; it relies on domainId and
	 * childThreadId having already been set by this cycle.
	 */
	protected VMwareCollectorWorkerThread createWorkerThread (
		final VMwareDriver vmwareDriver, final String host) {
		return new VMwareCollectorWorkerThread(this, masterServerId, driverHandle.getVendorId(), domainId,
				childThreadId, host, vmwareDriver);
	}

	private void generateHostDetail(final String host) {
		try {
			// A fresh driver per host means pooled workers never share one driver instance.
			final VMwareDriver vmwareDriver = vmwareDriverHandle.newInstance();
			vmwareDriver.setChildThread (this.getClass());

			final VMwareCollectorWorkerThread worker = createWorkerThread(vmwareDriver, host);
			worker.setExcludedHosts(getExcludedHosts());

			// Inline mode is used for standalone runs or when the checkinstall system property is
			// set. Only then is the worker's status checked here: any non-null value other than
			// "SUCCESS_PERSIST_VMWARE_DATA" clears success, while a null status leaves it
			// unchanged.
			if (standalone || System.getProperty("checkinstall") != null) {
				worker.run();
				final String status = worker.getStatus();
				if(status != null && !status.equals("SUCCESS_PERSIST_VMWARE_DATA")){
					success = false;
				}
			}else{
				threadPool.assign(worker);
			}
			// for pooled workers, success is determined within the worker.
		} catch(Exception e) {
			LogWriter.log.error("Caught Exception when collecting VM data: " + host ,e);
			success = false;
			logError(host, e);
		}
	}

	private void logError(String hostName, Exception aoExec){
		// Builds an ERROR, DATA_CAPTURE_FAILURE message for one host and adds it to
		// threadMessages, not to the messages list posted by generateVMwareDetails.
		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId, 
				VMwareCollectorChildThread.class.getName(), driverHandle.getVendorId());
		msgLog.setProbeType(MsgConstants.getProbeTypeName(this.getClass()));
		msgLog.setHostName(hostName);
	
		//here we set log level = ERROR and type = DATA_CAPTURE_FAILURE ; for now.
		msgLog.setLevel(MsgConstants.Level.ERROR);
		msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
	
		//customize messages where possible
		if(aoExec instanceof ConnectException || aoExec instanceof IOException){
			msgLog.setSummary("Connection error while trying to connect to " + hostName + " at " + "https://" + hostName
					+ "/sdk , or the Portal at " + CollectorConf.props.getURL() + getReceiverURL());
			msgLog.setResolution("Please ensure that the data collector server " +  localhost.getHostName() + " can communicate with " + hostName
					+ " at " + "https://" + hostName + "/sdk . Please verify if the VM Server Address is correct. " + 
					"If problem persists even after verifying network connectivity between the data collector " +
					"and NetApp Storage System, then verify if the data collector can communicate with the " +
					"Portal at " + CollectorConf.props.getURL() + getReceiverURL());
			msgLog.setDetail("Seems like there is a network issue preventing the data collector server " + 
					localhost.getHostName() + " from communicating with " + hostName + ". Please verify if " +
					"the VM Server address is correct. If problem persists even after verifying network " +
					"connectivity between the data collector and NetApp Storage System, then verify if the " +
					"data collector can communicate with the Portal at " + CollectorConf.props.getURL() + getReceiverURL());
		}
		// A LogException is stored as is, so it is not wrapped a second time.
		if (aoExec instanceof LogException) {
			msgLog.setLogException((LogException)aoExec);
		} else{
			msgLog.setLogException(new LogException(aoExec));
		}
		LogWriter.log.info("{}", msgLog);
		
		// In validation mode 2 the failure is also printed to the console.
		if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
			System.out.println ("\tFAILED\n");
			msgLog.printToConsole();
		}
		
		threadMessages.add(msgLog);
	}
	
	/* (non-Javadoc)
	 * @see com.zalneren.mbs.common.BaseChildThread#getStatus()
	 */
	@Override
	public String getStatus() {
		return status;
	}

	/**
	 * Returns -1 without reading the string.
	 */
	@Override
	protected long processReturnString(String sReturnString) throws DbError {
		// not implemented, not used
		return -1;
	}

    /**
     * All cache hooks are no-ops, and the getters return null.
     */
    @Override
    public synchronized Object getCache() {
        // VM collector has no enumeration of backup objects to cache
        return null;
    }

    @Override
    public synchronized void setCache(Object serializedCache) {
        // VM collector has no enumeration of backup objects to cache
        
    }

    @Override
    public void setCacheTimeout(long timeoutInSecs) {
        // VM collector has no enumeration of backup objects to cache
        
    }

    @Override
    public synchronized void clearCache(String name) {
        // VM collector has no enumeration of backup objects to cache
        
    }

    @Override
    public synchronized void clearCache() {
        // VM collector has no enumeration of backup objects to cache
        
    }

    @Override
    protected String getCacheFilename() {
        // VM collector has no enumeration of backup objects to cache
        return null;
    }

    /**
     * Posts through VMwareThreadUtils using the domainId field and the "SUCCESS_PERSISTING_VMWARE"
     * prefix, returning the id the receiver assigns.
     */
    private Long postDataAndGetId (
			final Object context,
			final String dataType,
			final List <?> dataList
	) throws DbError, RENVIZODatarcvrConnectionWriteException, RENVIZODatarcvrConnectionInitException {

		return VMwareThreadUtils.postDataAndGetId(context, dataType, domainId,
						"SUCCESS_PERSISTING_VMWARE", dataList);
	}

	private String postData (
		final String dataType,
		final List <?> dataList
	) throws DbError, RENVIZODatarcvrConnectionWriteException, RENVIZODatarcvrConnectionInitException {

		try {
			// The domain comes from headerConfig here, not from the domainId field.
			final String statusStr = VMwareThreadUtils.postData(null, dataType, headerConfig.getDomainId(),
							"SUCCESS_PERSISTING_VMWARE", dataList);
			// Any status not starting with the prefix clears success:
			// "SUCCESS_PERSISTING_VMWARE..." keeps it, while null or any other text clears it. The
			// status is still returned to the caller.
			if (statusStr == null || !statusStr.startsWith("SUCCESS_PERSISTING_VMWARE")) {
				success = false;
			}
			return statusStr;
		} catch(Throwable x) {
			success = false;
			throw x;
		}
	}

	private void logDbError(DbError dbe){
		// The list is created on first use, so messages can stay null for a run with no database
		// errors.
		if(messages==null){
			messages = new ArrayList<MsgLog>();
		}
		VMwareThreadUtils.logDbError(messages, dbe, masterServerId, this.getClass(), VMwareCollectorWorkerThread.class,
			driverHandle.getVendorId(), null);
	}

	/**
	 * Used for running a single host collection within a standalone process.
	 * @param args
	 */
	public static void main (final String[] args) {
	    // The validation flag is set from the arguments before anything else runs.
	    ValidateUtil.initValidateFlag (args);
		try {
			final String[] aoCmdLineArgs = args;

			localhost = StandAloneAppStartUtil.getLocalHost();

			// The optional first argument selects one collector id; no argument, or a first argument
			// that is a flag (loadrawdata, noverbose), selects every collector.
			final String sMetaInstance = aoCmdLineArgs.length == 0 || aoCmdLineArgs[0].equals("loadrawdata") || aoCmdLineArgs[0].equals("noverbose") ? null : aoCmdLineArgs[0];

			init(sMetaInstance);

            LogWriter.log.info("The localhost is: " + localhost);
            
            List <MetaDataCollectorsType.MetaDataCollectorType> collectors = null;

			if (CollectorConf.props.getMetaDataCollectors() != null && CollectorConf.props.getMetaDataCollectors().getMetaDataCollector() != null)
			{
	            collectors = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();
	            
	            for(int aiNo = 0, aiSize = collectors.size(); aiNo < aiSize; aiNo++) {
	                // mainProps is the shared static field. The anonymous driver below reads it
	                // when getVendorId() is called, so it reflects whichever collector is current
	                // at that moment.
	                mainProps = collectors.get(aiNo);
	                
					int profileActive = mainProps.getCollectorHeader().getActive();
					// Only the first child of each collector is considered, and an empty child
					// list throws into the outer catch, which ends the whole loop.
					int active = ((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0)).getMetaDataCollectorHeader().getActive();
					
					final BackupProdConnectionType backupConnection = ((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0)).getMetaDataCollectorHeader().getBackupProdConnection();
					// Only collectors with a backup connection and vendor id 51 are run.
					if(backupConnection != null && mainProps.getCollectorHeader().getVendorId() == 51){
						// The instance initializer sets the device name to that child's server
						// address.
						final Driver driver = new BaseDriver() {{
							setDeviceName (((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0)).getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress());
						}
						@Override
						public int getVendorId() {
							return mainProps.getCollectorHeader().getVendorId();
						}
						};
	                	if(sMetaInstance == null || sMetaInstance.equals(mainProps.getCollectorHeader().getID())) { // a null metainstance matches everything
		           			// Both the collector profile and its first child must be active (value
		           			// 1).
		           			if(profileActive == 1 && active == 1){
	           					// A report is opened for each child thread class and closed in the
	           					// finally block, even if constructing the thread throws. The
	           					// inventory thread is constructed before the datastores thread.
	           					CollectorReport report = PostInstallCheckerReports.installReport(new File(appHome + separator + "mbs" + separator + "rawdata"),
	    	           					mainProps.getCollectorHeader().getVendorId(), driver, VMwareInventoryChildThread.class);
		        				try{
		           					LogWriter.log.info("About to execute VMwareInventoryChildThread for {}: {} {}", new Object[] { driver.getInstanceName(), mainProps.getCollectorHeader().getID(), mainProps.getCollectorHeader().getSubSystemId() });
		           					new VMwareInventoryChildThread(appHome, mainProps.getCollectorHeader().getSubSystemId() + "", mainProps.getCollectorHeader().getID(), false);
		           				} finally {
		           					if(report != null) report.close();
		           				}
	           					
	           					report = PostInstallCheckerReports.installReport(new File(appHome + separator + "mbs" + separator + "rawdata"),
		    	           					mainProps.getCollectorHeader().getVendorId(), driver, VMwareDatastoresChildThread.class);
		        				try{
		           					LogWriter.log.info("About to execute VMwareDatastoresChildThread for {}: {} {}", new Object[] { driver.getInstanceName(), mainProps.getCollectorHeader().getID(), mainProps.getCollectorHeader().getSubSystemId() });
		           					new VMwareDatastoresChildThread(appHome, mainProps.getCollectorHeader().getSubSystemId() + "", mainProps.getCollectorHeader().getID(), false);
		           				} finally {
		           					if(report != null) report.close();
		           				}
			           		} else {
			           			LogWriter.log.info("Inactive profile for {}: {} {}", new Object[] { driver.getInstanceName(), mainProps.getCollectorHeader().getID(), mainProps.getCollectorHeader().getSubSystemId() });               			
			           		}
	                	}
	                }
	            }
			}

		} catch (Throwable aoExec) {
		    // Any throwable is only printed, so uninit() and the exit below still run.
		    aoExec.printStackTrace();
		}

		uninit();

	    // The process exits with status 0 whether or not a collection failed.
	    System.exit(0);
	}

	/**
	 * Additional feature where if indicated in the meta-data.xml, exclude VM servers from being collected.
	 */
	private Set <String> getExcludedHosts() {
		// Hosts come from additional field 7 as a comma-separated list. The method never returns
		// null, returning an empty set when the field is absent or blank.
		Set<String> excluded = null;
		if (props.getAdditionalFields() != null) {
			final String commaDelimitedHosts =  props.getAdditionalFields().getField7();
			if (commaDelimitedHosts != null && commaDelimitedHosts.trim().length() > 0) {
				excluded = ServerAddress.getServerNamesSet(commaDelimitedHosts, ',');
			}
		}
		if (excluded == null) {
			excluded = new HashSet<String>();
		}
		return excluded;
	}
}
