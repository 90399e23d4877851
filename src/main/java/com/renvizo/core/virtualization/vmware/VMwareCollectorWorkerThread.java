/*
 * Runs one inventory collection against a VMware server through a driver and posts what it finds
 * to a data receiver as typed records, keeping one overall status string. run() connects, loads
 * the inventory, and posts the virtual center and the container tree one after the other. It then
 * sends per-host, per-cluster and per-VM work to an executor, and a fair semaphore limits how many
 * driver fetches run at once; the posts themselves are serialized because the posting methods
 * synchronize on this object. Hosts must go first, because their tasks fill the host-MOR-to-ID and
 * datastore maps that the cluster and VM phases read. Errors are queued as MsgLog entries, with
 * each throwable logged once, and are sent through postMessages.
 */
package com.renvizo.core.virtualization.vmware;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.framework.collector.msgLogTrace.MsgLogPoster;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionInitException;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionWriteException;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ThreadPoolRunnable;
import com.renvizo.dc.util.ThreadPoolThreadMonitor;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.utils.CharSequenceView;
import com.renvizo.dc.util.common.utils.ImposterException;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.driver.virtualization.AptVirtualDisk;
import com.renvizo.driver.virtualization.Host;
import com.renvizo.driver.virtualization.HostBusAdapter;
import com.renvizo.driver.virtualization.IscsiAdapter;
import com.renvizo.driver.virtualization.Partition;
import com.renvizo.driver.virtualization.PhysicalAdapter;
import com.renvizo.driver.virtualization.PhysicalStorage;
import com.renvizo.driver.virtualization.ResourceAttributes;
import com.renvizo.driver.virtualization.VirtualAdapter;
import com.renvizo.driver.virtualization.VirtualizationSystem;
import com.renvizo.driver.virtualization.vmware.DataStore;
import com.renvizo.driver.virtualization.vmware.VMGuestInfo;
import com.renvizo.driver.virtualization.vmware.VMwareCluster;
import com.renvizo.driver.virtualization.vmware.VMwareDriver;
import com.renvizo.driver.virtualization.vmware.VirtualMachineDataStoreUsage;
import com.renvizo.driver.virtualization.vmware.VmwareContainer;
import com.renvizo.driver.virtualization.vmware.VmwareResourceAttributes;
import com.renvizo.driver.virtualization.vmware.VmwareUtils;
import com.renvizo.driver.virtualization.vmware.VmwareVirtualMachine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;

import org.slf4j.MDC;

/**
 * Pool task that collects one VMware server; the parent child thread supplies the MDC type and the
 * thread-pool size, and receives activity heartbeats throughout the run.
 */
public class VMwareCollectorWorkerThread implements ThreadPoolRunnable{
	
	/**
	 * getMaxConcurrentCollections caps any configured or pool-derived limit at
	 * MAX_CONCURRENT_COLLECTIONS and uses DEFAULT_MAX_CONCURRENT_COLLECTIONS when no usable value
	 * is found.
	 */
	protected static final int DEFAULT_MAX_CONCURRENT_COLLECTIONS = 1;
	protected static final int MAX_CONCURRENT_COLLECTIONS = 3;
	
    /**
     * Values of the overall status; a run ends with SUCCESS only if no phase ever replaced it.
     */
    public static final String SUCCESS = "SUCCESS_PERSIST_VMWARE_DATA"; 
    public static final String FAILED = "FAILED_PERSIST_VMWARE_DATA";
    /**
     * Per-host, per-cluster and per-VM statuses; they reach the overall status only while it still
     * reads SUCCESS.
     */
    protected static final String AUTH_FAILURE = "AUTH_FAILURE";
    protected static final String DATASTORE_FAILURE = "DATASTORE_FAILURE";

    /**
     * DB error code that, on the virtual center or a host post, marks that object FAILED and
     * reports a license-limit problem instead of a plain save failure.
     */
    public static final String LICENSE_LIMIT_ERROR_CODE = "20854";
    /**
     * Batch size for resource posts; for example, 2500 resources go out as three "83" posts of
     * 1000, 1000 and 500.
     */
    public static final int MAX_OBJECT_SIZE = 1000;
	
	/**
	 * Set to null once run has unloaded it, so getName returns null after a run.
	 */
	protected VMwareDriver driver = null;
	private boolean isDebugEnabled = true;
    private ThreadPoolThreadMonitor threadMonitor = null;
    private boolean stop = false;
    private Properties props = null;
    /**
     * Overall result; posting helpers and phase code set it to FAILED directly, while the other
     * results overwrite it only while it reads SUCCESS.
     */
    private String status = SUCCESS;
    /**
     * Reset to zero at the start of run; while it is still zero at the end, run prints a blank
     * line before the summary.
     */
    private int statusCount = 0;
    private boolean lastStatusFailed = false;
    protected Long domainId = null;
    protected Long childThreadId = null;
    protected String host = null;
	private Long masterServerId = null;
	private int vendorId;
    /**
     * Queue of messages built by the logging helpers and drained by postMessages; it is a
     * synchronized list because executor tasks append to it concurrently.
     */
    protected List<MsgLog> messages = Collections.synchronizedList(new ArrayList<MsgLog>());
    /**
     * Names added by setExcludedHosts; isFiltered matches each host's name and its driver-reported
     * aliases against them.
     */
    private Set<String> excludedHosts = new HashSet<String>();
    private VMwareCollectorChildThread parent = null;
    /**
     * Records each throwable already turned into a message, so a second attempt to log it is
     * skipped; weak keys let logged throwables be collected, and run clears it at the start and
     * the end.
     */
    private Map<Throwable, Boolean> loggedExceptions = Collections.synchronizedMap(new WeakHashMap<Throwable, Boolean>());
	/**
	 * Created in run only after the virtual center and containers are saved; the host, cluster and
	 * VM tasks all share it.
	 */
	private ExecutorService executor = null;
	/**
	 * Fair semaphore created in run with at least one permit; it is held only around driver
	 * fetches, never around posts.
	 */
	protected Semaphore collectionSemaphore = null;
	/**
	 * Cached full-datastore mode; null means it has not yet been read from the driver's
	 * minConnections property.
	 */
	private Boolean fullDatastoresCollection = null;
	/**
	 * Cached concurrency limit; -1 means getMaxConcurrentCollections has not yet computed it.
	 */
	private int maxConcurrentConnections = -1;

	private final static boolean ALLOW_OUTPUT_STATUS = false;
	
    /**
     * Stores the identifiers used in every post and message, and starts the thread monitor with
     * the creation time.
     */
    public VMwareCollectorWorkerThread(VMwareCollectorChildThread parent, Long masterServerId, int vendorId, 
    		Long domainId, Long childThreadId, String host, VMwareDriver driver) {
    	this.parent = parent;
		this.masterServerId = masterServerId;
    	this.vendorId = vendorId;        
        this.driver = driver;
        this.domainId = domainId;
        this.childThreadId = childThreadId;
        this.host = host;
        status = SUCCESS;
        threadMonitor = new ThreadPoolThreadMonitor(System.currentTimeMillis());
    }
    
    
    /**
     * Used as the suffix of the MDC value host::type that run sets for its logs.
     */
    protected String mdcType() {
    	return parent.mdcType();
    }
    public void setDebug(boolean isDebugEnabled) {
        this.isDebugEnabled = isDebugEnabled;
    }
    
	/**
	 * Computes the limit once and caches it. A non-negative parent pool size wins, for example a
	 * pool of 8 gives min(3, 8) = 3 and a pool of 0 gives 0. Otherwise the driver property
	 * maxConnections is parsed, with a default of "1". A value that cannot be parsed, or a
	 * negative one, falls back to 1, and any value is capped at 3. run turns the result into
	 * max(1, n) semaphore permits and n + 1 executor threads.
	 */
	protected synchronized int getMaxConcurrentCollections() {
		if(maxConcurrentConnections >= 0) {
			return maxConcurrentConnections;
		}
		
		if(parent != null) {
			int threadPoolSize = parent.getThreadPoolSize();
			if(threadPoolSize >= 0) {
				maxConcurrentConnections = Math.min(MAX_CONCURRENT_COLLECTIONS, threadPoolSize);
			}
		}
		
		// Reached only when the parent is null or reports a negative pool size.
		if(maxConcurrentConnections == -1) {
			String maxConnections = driver.getConfig().getProperty("maxConnections",
					String.valueOf(DEFAULT_MAX_CONCURRENT_COLLECTIONS));
			if(maxConnections != null) {
				try {
					maxConcurrentConnections = Integer.parseInt(maxConnections, 10);
				}
				catch(NumberFormatException x) {
					LogWriter.log.warn(x.toString());
				}
			}
		}
		
		// For example, a configured "7" becomes 3 here and "-2" becomes 1.
		if(maxConcurrentConnections >= 0) {
			maxConcurrentConnections = Math.min(MAX_CONCURRENT_COLLECTIONS, maxConcurrentConnections);
		}
		else {
			maxConcurrentConnections = DEFAULT_MAX_CONCURRENT_COLLECTIONS;
		}
		
		// The log wording depends on the limit: 0 is described as serial and 1 or more as
		// concurrent.
		if(maxConcurrentConnections == 0) {
			LogWriter.log.info("Host/VM collection will be run serially with sending data to the receiver");
		}
		else if(maxConcurrentConnections == 1) {
			LogWriter.log.info("Host/VM collection will be run concurrently with sending data to the receiver");
		}
		else {
			LogWriter.log.info("Up to "+maxConcurrentConnections+
					" Host/VM collections will be run concurrently with sending data to the receiver");
		}
		
		return maxConcurrentConnections;
	}
	
	/**
	 * Writes the mode back to the driver config as "1" or "0" as well as to the cache, so the
	 * property and isFullDatastoresCollection agree.
	 */
	protected synchronized void setFullDatastoresCollection(boolean full) {
		driver.getConfig().setProperty("minConnections", full ? "1" : "0");
		fullDatastoresCollection = full;
	}
	
	/**
	 * Only the exact property value "1" counts as full mode, and a missing property counts as "0";
	 * the answer is cached after the first read.
	 */
	protected synchronized boolean isFullDatastoresCollection() {
		if(fullDatastoresCollection == null) {
			fullDatastoresCollection = "1".equals(driver.getConfig().getProperty("minConnections", "0"));
		}
		
		return fullDatastoresCollection;
	}
	
    /**
     * Runs the whole collection: connect, load the inventory, save the virtual center and
     * containers, then hosts, clusters, VMs and resources, then expire datastore files. The
     * finally blocks always wait for the executor, persist remaining driver errors, unload the
     * driver, log the summary and send queued messages.
     */
    public void run() {
    	try {
    	MDC.put("mdc_hostnamekey",host + "::" + mdcType());

        // Clears the record left by an earlier run, so throwables logged then do not suppress
        // messages now.
        loggedExceptions.clear();
        
    	int maxConcurrentCollections = getMaxConcurrentCollections();
    	// At least one permit, so a limit of 0 still lets the fetches run one at a time.
    	collectionSemaphore = new Semaphore(Math.max(1, maxConcurrentCollections), true);
		// One thread more than the limit; for example, a limit of 3 gives 4 threads and a limit of
		// 0 gives 1.
		int collectionThreads = Math.max(1, maxConcurrentCollections + 1);
		
		try {
			statusCount = 0;
			lastStatusFailed = false;
        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE ||
        	ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
            System.out.println();
            System.out.print("\tProcessing data for " + host + ":");
        }
        if(ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
            System.out.println();
        }
        status = SUCCESS;
		Long virtualCenterId = null;
		VmwareContainer rootContainer = null;
		Exception exc = null;
		// Driver errors recorded for this server; each step re-reads them and stops the run as
		// soon as any exist.
		Collection<VMwareDriver.MsgLog> errors = null;
        try {
        	try {
        		try {
        			// Failures here, such as a failed connection, are kept in exc so the finally
        			// below can report them as a connection error.
        			driver.setInstanceName(host);
        		}
        		catch(Exception e) {
        			exc = e;
        			throw e;
        		}
            
        		errors = driver.getErrors(host);
        		// An early return still passes through the finally blocks, which report the errors
        		// and then stop the run before any host work.
        		if(!errors.isEmpty() || !SUCCESS.equals(status)) {
        			return;
        		}
    		
        		try {
        			// Loads the inventory using the same concurrency limit;
        			// containerCollectionFinished runs afterwards whether or not this or the posts
        			// below fail.
        			driver.getInventory(maxConcurrentCollections);
        			parent.updateThreadLastActivityTime();
            	
        			// Null when there is no virtual center, when the license limit is hit or when
        			// the save fails; the later posts still receive it.
        			virtualCenterId = processVirtualCenter();
        			errors = driver.getErrors(host);
        			if(!errors.isEmpty() || !SUCCESS.equals(status)) {
        				return;
        			}
        		
        			rootContainer = processContainers(virtualCenterId);
        			errors = driver.getErrors(host);
        			if(!errors.isEmpty() || !SUCCESS.equals(status)) {
        				return;
        			}
        		}
        		catch(Exception e) {
        			exc = e;
        			throw e;
        		}
        		finally {
        			driver.containerCollectionFinished();
        		}
        	}
        	finally {
        		// A connection failure or recorded driver errors end the collection here
        		try {
        			// Errors is still null only when setInstanceName threw.
        			if(errors == null) {
        				errors = driver.getErrors(host);
        			}
        			// The return inside this finally also discards any exception rethrown above,
        			// so a connection failure ends the run with status FAILED instead of reaching
        			// the outer catch.
        			if(exc != null || !errors.isEmpty()) {
        				status = FAILED;
        				logConnectionError(domainId, host, exc);
        				persistRecordedErrors(domainId, host, "VMWare Server", errors);
        				return;
        			}
        		}
        		catch(Exception x) {
        			// If reporting the error fails, that failure propagates when there was no
        			// original exception; otherwise it is logged and the original exception is
        			// rethrown.
        			if(exc == null) {
        				throw x;
        			}
        			LogWriter.log.warn(null, x);
        			throw exc;
        		}
        	}
    
            // The executor is created only after the serial phases succeed, so an early return
            // leaves it null for the wait in the finally.
            executor = driver.createExecutor(collectionThreads, true, "inventory");
            
        	// Shared by the parallel tasks: host MOR to virtual system ID, datastore MOR to
        	// datastore name, and MORs of filtered hosts.
        	Map<String, Long> virtualSystemIdMap = Collections.synchronizedMap(new HashMap<String, Long>());
        	Map<String, String> dataStoreMorMap = Collections.synchronizedMap(new HashMap<String, String>());
        	Set<String> excludedMors = Collections.synchronizedSet(new HashSet<String>());
        	processHosts(virtualCenterId, rootContainer, virtualSystemIdMap, dataStoreMorMap, excludedMors);
        	// Clusters need the IDs that processHosts put in virtualSystemIdMap, so hosts must
        	// finish first.
        	processClusters(virtualSystemIdMap);
            
    		// VM name to saved VM ID, filled by the VM tasks; processResources later looks
    		// datacenter names up in it.
    		Map<String, Long> vmNameMap = Collections.synchronizedMap(new HashMap<String, Long>());
			processVirtualMachines(virtualCenterId, rootContainer, virtualSystemIdMap,
					dataStoreMorMap, vmNameMap, excludedMors);
			
			processResources(virtualCenterId, vmNameMap);

			// Runs after all host datastore posts, so the receiver can report which datastores'
			// files to expire.
			expireDatastoreFiles();
			
			finishedProcessing();
        }
        catch(Exception aoExec) {
        	logUnhandledError(domainId, host, "VMWare Server", null, aoExec);
            status = FAILED;
        }
		}
        catch(Throwable cause) {
        	logUnhandledError(domainId, host, "VMWare Server", null, cause);
        	throw cause;
        }
        finally {
            VmwareUtils.awaitTermination(executor, "inventory", host);
    		if(driver != null) {
				try {
					// Persisting the last driver errors is only warned on failure, so unload
					// always runs afterwards.
					persistRecordedErrors(domainId, host, "VMWare Server", driver.getErrors(host));
				}
				catch(Exception x) {
					LogWriter.log.warn(null, x);
				}
    			
    			try {
    				driver.unload();
    			}
    			catch(Exception cause) {
    				LogWriter.log.warn(null, cause);
    			}
    			driver = null;
    		}
			// A count that stayed zero prints a blank line to end the console line started for
			// verbose output.
			if (statusCount == 0) {
				System.out.println();
			}
            // Any status other than SUCCESS, including AUTH_FAILURE or DATASTORE_FAILURE, is
            // logged as a failure with that status text.
            if ( status != null && status.equals(SUCCESS) ) {
                LogWriter.log.info("Collector Config VMware Server " + host + ": " + status.trim());
            
				if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE ||
					ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
					System.out.println("\tOverall Status: SUCCESS");
				}
            }
            else {
                LogWriter.log.info("Collector Config VMware Server " + host + ": FAILED - " + status.trim());
                if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE ||
					ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
					System.out.println("\tOverall Status: FAILED");
				}
            }
            
            try {
            	// Sends messages still queued; a failure here is only logged, so the heartbeat and
            	// the clear below still run.
            	postprocess();
            }
            catch(Exception e) {
            	LogWriter.log.warn(null, e);
            }
        	
            parent.updateThreadLastActivityTime();
            // Clears the record of logged throwables so it holds no references after the run.
            loggedExceptions.clear();
        }
        }
        finally {
        	MDC.remove("mdc_hostnamekey");
        }
    }
    
	/**
	 * Hook called after datastore expiry and only when every earlier phase returned normally;
	 * empty here.
	 */
	protected void finishedProcessing() throws Exception {
	}
    
    
    /**
     * Saves the virtual center as record "95" with [center, domainId, childThreadId] and returns
     * the receiver's ID. A null or 0 ID, a DB error or a connection error marks the run FAILED.
     * The license-limit code returns null at once after its own status report. Returns null
     * without posting when the driver has no virtual center.
     */
    protected Long processVirtualCenter() throws Exception {
		try {
    	    VirtualizationSystem virtualCenter = driver.getVirtualCenter();
    	    Long virtualCenterId = null;
    	    if (virtualCenter != null) {
    	        List<Object> dataList = new ArrayList<Object>();
    	        dataList.add(virtualCenter);
    	        dataList.add(domainId);
    	        dataList.add(childThreadId);
    	        
    	        try {
    	        	virtualCenterId = postDataAndGetId(host, "95", dataList);
    	        }
    	        catch (DbError dbe) {
    	            logDbError(dbe);
    	            
    	            // if portal is out of virtual host licenses
    	            // then log a message and return
    	            if (LICENSE_LIMIT_ERROR_CODE.equals(dbe.getDbErrorCode())) {
    	                LogWriter.log.error("Licensing limit for VM hosts exceeded - failed to save Virtual Center " 
                            + virtualCenter.getName());
    	                status = FAILED;
                        outputStatus(status, "Virtual Center", virtualCenter.getName(), 
                        		"Licensing limit for VM servers exceeded",
                                "Please check the license limit for the VM Servers");
                        return null;
    	            }
    	        }
    	        catch (RENVIZODatarcvrConnectionInitException | RENVIZODatarcvrConnectionWriteException connectionError) {
    	        	// After a connection error the ID stays null, so the code below still logs a
    	        	// save failure.
    	        	logPortalConnection(connectionError);
    	        }
    	        
    	        // The receiver signals failure with a null or 0 ID.
    	        if (virtualCenterId != null && virtualCenterId.longValue() != 0L) {
    	        	LogWriter.log.info("Saved Virtual Center " + virtualCenter.getName());
    	        }
    	        else {
    	        	LogWriter.log.error("Failed to save Virtual Center " + virtualCenter.getName());
    	            status = FAILED;
    	        }
    	
                outputStatus(status, "Virtual Center", driver.getInstanceName(), 
                		"Save to database failed", 
                        "Please check the logs to determine the specific problem.");
    	    }

    	    return virtualCenterId;
		}
		finally {
			parent.updateThreadLastActivityTime();
		}
	}
    
    /**
     * Posts the root container tree as record "78" with [root, domainId, childThreadId,
     * virtualCenterId] and returns the root for later phases, even when the post failed. A failed
     * or throwing post marks the run FAILED.
     */
    protected VmwareContainer processContainers(Long virtualCenterId) throws Exception {
		try {
    	    VmwareContainer rootContainer = (VmwareContainer) driver.getRootContainer();
    	    List<Object> dataList = new ArrayList<Object>();
    	    dataList.add(rootContainer);
    	    dataList.add(domainId);
    	    dataList.add(childThreadId);
    	    dataList.add(virtualCenterId);

    	    if (LogWriter.log.isDebugEnabled()) {
    	    	LogWriter.log.debug("Posting VMware container information");
    	    }

    	    String containersStatus = SUCCESS;
    	    try {
    	    	// getPostStatus turns any reply starting with SUCCESS_PERSISTING_VMWARE into
    	    	// SUCCESS; postData has already set the run FAILED for any other reply.
    	    	containersStatus = getPostStatus(postData(host, "78", dataList));
    	    }
    	    catch (DbError dbe) {
    	    	containersStatus = FAILED;
    	        logDbError(dbe);
    	    }
    	    catch (RENVIZODatarcvrConnectionInitException | RENVIZODatarcvrConnectionWriteException connectionError) {
    	    	containersStatus = FAILED;
    	    	logPortalConnection(connectionError);
    	    }

    	    if (SUCCESS.equals(containersStatus)) {
    	    	LogWriter.log.info("Saved container tree rooted at " + rootContainer.getName());
    	    }
    	    else if (rootContainer != null) {
    	    	LogWriter.log.error("Failed to save container tree rooted at " + rootContainer.getName());
    	        status = FAILED;
    	    }
    	    else {
    	    	LogWriter.log.error("Failed to save container tree");
    	        status = FAILED;
    	    }

    	    outputStatus(containersStatus, "Inventory for", driver.getInstanceName(), 
    	    		"Save to database failed", 
    	            "Please check the logs to determine the specific problem.");
    	    
    	    return rootContainer;
		}
		finally {
			parent.updateThreadLastActivityTime();
		}
	}
    
    /**
     * Per-host state handed from the detail phase to the datastore phase; the maps, set and error
     * list are shared, while the ID, status and report flag are updated by the host's tasks. A
     * null hostStatus marks a filtered host and leaves the overall status unchanged.
     * hostStatusDumped means the status has already been reported, so the closing report is
     * skipped.
     */
    protected static class HostCollectionState {
    	final VirtualizationSystem hostSystem;
    	final Long virtualCenterId;
    	final VmwareContainer rootContainer;
    	final Map<String, Long> virtualSystemIdMap;
    	final Map<String, String> dataStoreMorMap;
    	final Set<String> excludedMors;
    	final List<VMwareDriver.MsgLog> errors;
    	
    	Long virtualSystemId = null;
    	String hostStatus = SUCCESS;
    	boolean hostStatusDumped = false;
    	
    	HostCollectionState(VirtualizationSystem hostSystem, Long virtualCenterId,
    			VmwareContainer rootContainer, Map<String, Long> virtualSystemIdMap,
    			Map<String, String> dataStoreMorMap, Set<String> excludedMors,
    			List<VMwareDriver.MsgLog> errors) {
    		super();
    		this.hostSystem = hostSystem;
    		this.virtualCenterId = virtualCenterId;
    		this.rootContainer = rootContainer;
    		this.virtualSystemIdMap = virtualSystemIdMap;
    		this.dataStoreMorMap = dataStoreMorMap;
    		this.excludedMors = excludedMors;
    		this.errors = errors;
    	}
    }
    
    /**
     * Collects hosts in two waves on the executor. Wave one runs processHost for each non-null
     * host and waits for all of them. Wave two then runs the datastore phase and closes each
     * host's transaction. After each task the driver errors for that host and the state's own
     * errors are merged and persisted under the host name. The finally copies the first non-null
     * host status into the overall status while it still reads SUCCESS, and always signals
     * hostCollectionFinished.
     */
    protected void processHosts(Long virtualCenterId, VmwareContainer rootContainer, 
    		Map<String, Long> virtualSystemIdMap, Map<String, String> dataStoreMorMap,
    		Set<String> excludedMors) throws Exception {
    	Map<VirtualizationSystem, HostCollectionState> hostStates = new LinkedHashMap<VirtualizationSystem, HostCollectionState>();
    	try {
	       	List<VirtualizationSystem> hostSystemList = driver.getHosts();
	       	parent.updateThreadLastActivityTime();
	
	    	Map<VirtualizationSystem, Future<Void>> hostFutures = new LinkedHashMap<VirtualizationSystem, Future<Void>>();
	    	for(final VirtualizationSystem hostSystem : hostSystemList) {
	    		if(hostSystem == null) {
	    			continue;
	    		}
	    		
	    		List<VMwareDriver.MsgLog> errors = new ArrayList<VMwareDriver.MsgLog>();
	    		final HostCollectionState hostState = new HostCollectionState(hostSystem, virtualCenterId,
		    			rootContainer, virtualSystemIdMap, dataStoreMorMap,
		    			excludedMors, errors);
	    		// Each state is kept so wave two reuses the same object, including the ID set
	    		// during the host transaction.
	    		hostStates.put(hostSystem, hostState);
	    		Future<Void> hostFuture = executor.submit(new Callable<Void>() {
	    			@Override
					public Void call() throws Exception {
	    				Collection<VMwareDriver.MsgLog> allErrors = null;
	    				try {
	    					processHost(hostState);
	    				}
	    				finally {
		    				// Runs even if processHost throws; the state's list is cleared after
		    				// copying, so wave two does not persist the same errors again.
		    				allErrors = new ArrayList<VMwareDriver.MsgLog>(driver.getErrors(hostSystem));
		    				allErrors.addAll(hostState.errors);
		    				hostState.errors.clear();
		    				persistRecordedErrors(domainId, hostSystem.getName(), "VMWare Server", allErrors);
	    				}
	    				return null;
	    			}
	    		});
	    		
	    		hostFutures.put(hostSystem, hostFuture);
	    	}
	    	
	    	// Waits in submission order; a task failure is recorded against its host and does not
	    	// stop the wait for the others.
	    	for(Map.Entry<VirtualizationSystem, Future<Void>> kv : hostFutures.entrySet()) {
	    		VirtualizationSystem hostSystem = kv.getKey();
	    		try {
	    			VmwareUtils.waitFor(kv.getValue());
	    		}
	    		catch(CancellationException e) {
	    			LogWriter.log.debug("Inventory collection cancelled for host "+hostSystem.getName());
	    		}
	    		catch(Exception x) {
	    			logUnhandledError(domainId, hostSystem.getName(), "VMWare Server", null, x);
	    		}
	    	}
	    	
	    	hostFutures.clear();
	    	// Wave two starts only after every host has finished wave one, so all host IDs and
	    	// datastore-free work are in place first.
	    	for(final VirtualizationSystem hostSystem : hostSystemList) {
	    		if(hostSystem == null) {
	    			continue;
	    		}
	    		
	    		final HostCollectionState hostState = hostStates.get(hostSystem);
				hostFutures.put(hostSystem, executor.submit(new Callable<Void>() {
		    		    @Override
					    public Void call() throws Exception {
		    		    	Collection<VMwareDriver.MsgLog> allErrors = null;
		    		    	try {
		    		    		processHostDatastores(hostState);
		    		    	}
		    		    	finally {
		    		    		try {
		    		    			// The transaction is closed even if the datastore phase
		    		    			// throws; finishHostTransaction posts nothing when the host
		    		    			// has no ID.
		    		    			finishHostTransaction(hostState);
		    		    		}
		    		    		finally {
				    		    	allErrors = new ArrayList<VMwareDriver.MsgLog>(driver.getErrors(hostSystem));
				    		    	allErrors.addAll(hostState.errors);
				    		    	hostState.errors.clear();
				    		    	persistRecordedErrors(domainId, hostSystem.getName(), "VMWare Server", allErrors);
		    		    		}
		    		    	}
		    		    	
		    		        return null;
		    		    }
				}));
	    	}
	    	
	    	for(Map.Entry<VirtualizationSystem, Future<Void>> kv : hostFutures.entrySet()) {
	    		VirtualizationSystem hostSystem = kv.getKey();
	    		try {
	    			VmwareUtils.waitFor(kv.getValue());
	    		}
	    		catch(CancellationException e) {
	    			LogWriter.log.debug("Inventory collection cancelled for host "+hostSystem.getName());
	    		}
	    		catch(Exception x) {
	    			logUnhandledError(domainId, hostSystem.getName(), "VMWare Server", null, x);
	    		}
	    	}
    	}
    	finally {
    	    for(HostCollectionState hostState : hostStates.values()) {
		        // A null status from a filtered host is skipped; otherwise the first host in list
		        // order whose status is non-null decides, but only while the overall status is
		        // still SUCCESS.
		        if (SUCCESS.equals(status) && hostState.hostStatus != null) {
		            status = hostState.hostStatus;
		        }
    	    }
    	    
    	    driver.hostCollectionFinished();
    	    parent.updateThreadLastActivityTime();
    	}
	}
    
    /**
     * Phase one for one host: skip it if filtered, otherwise start its transaction, record its ID
     * by MOR and post its detail. The finally turns an undetected auth failure into AUTH_FAILURE,
     * copies the host status into the overall status, posts a connection error for earlier
     * failures and reports the status once.
     */
    protected void processHost(HostCollectionState state) throws Exception {
    	try {
	    	// Filtered hosts add their MOR to excludedMors, so getVirtualMachine later skips their
	    	// VMs.
	    	if(isFiltered(state.hostSystem)) {
	    		String mor = getMor(state.hostSystem);
	    		if(mor != null && mor.trim().length() > 0) {
	    			state.excludedMors.add(mor);
	    		}
	    		
	    		LogWriter.log.debug("Skipping filtered host system "+state.hostSystem.getName());
	    		state.hostStatus = null;
	    		state.errors.addAll(driver.getErrors(state.hostSystem));
	        	return;
	    	}
	    	        	
      	    // Updates the state kept by processHosts with the ID and status, and returns the host
      	    // object from the driver that the steps below use.
      	    VirtualizationSystem tmpHostSystem = startHostTransaction(state);
    	    Long virtualSystemId = state.virtualSystemId;
    	    String hostStatus = state.hostStatus;
    	    boolean hostStatusDumped = state.hostStatusDumped;
    	    // Later steps update this new state, not the one processHosts keeps for the datastore
    	    // phase. The new one carries the host returned by startHostTransaction and the ID,
    	    // with its status and dump flag copied over.
    	    state = new HostCollectionState(tmpHostSystem, state.virtualCenterId,
        			state.rootContainer, state.virtualSystemIdMap, state.dataStoreMorMap,
        			state.excludedMors, state.errors);
    	    state.virtualSystemId = virtualSystemId;
    	    state.hostStatus = hostStatus;
    	    state.hostStatusDumped = hostStatusDumped;
      	    // Without a successful transaction there is no ID to record, so detail is skipped; the
      	    // finally still runs.
      	    if(!SUCCESS.equals(state.hostStatus)) {
      	    	state.errors.addAll(driver.getErrors(state.hostSystem));
      	    	return;
      	    }
      	    
      	    // Keyed by the MOR of the host's first Host entry; clusters and VMs find this host's
      	    // ID through it, so the list must not be empty.
      	    state.virtualSystemIdMap.put(state.hostSystem.getHost().get(0).getMor(), state.virtualSystemId);   	    
      	    processHostDetail(state);    
    	}
    	finally {
	    	// Computed before the auth check below, so an auth failure found only there changes
	    	// the status but posts no connection error.
	    	boolean nonDatastoreFailure = (state.hostStatus != null && !SUCCESS.equals(state.hostStatus));
	    	// An auth check is made only when the status is not already FAILED; a hit fails the
	    	// whole run.
	    	if(!FAILED.equals(state.hostStatus)) {
	        	boolean authFailure = driver.isAuthFailure(state.hostSystem);
	        	if(authFailure) {
	        	    state.hostStatus = AUTH_FAILURE;
	        	    status = FAILED;
	        	}
	    	}
        	
    		if(SUCCESS.equals(this.status) && state.hostStatus != null) {
        		this.status = state.hostStatus;
        	}
	    	
        	if(nonDatastoreFailure) {
        		if(AUTH_FAILURE.equals(state.hostStatus)) {
        			logConnectionError(domainId, state.hostSystem.getName(),
        					"an authentication or authorization error", null);
        		}
        		else {
        			logConnectionError(domainId, state.hostSystem.getName());
        		}
        	}
	    	
			// Skipped when a step already reported this host, such as a fetch error or the license
			// limit.
			if(!state.hostStatusDumped) {
				outputStatus(state.hostStatus, "VM Server", state.hostSystem.getName(),
					"Save to database failed", "Please check the logs to determine the specific problem.");
			}
    	}
    	
    	// Reached only when the try completes without returning.
    	state.errors.addAll(driver.getErrors(state.hostSystem));
	}
    
    /**
     * Posts the host as record "79", which also opens its "80A" transaction. In full-datastore
     * mode, once an ID exists it posts the same host again as "84A" using a temporary state that
     * already has the ID. Because of that ID the 80A start is not repeated, and the temporary
     * status is discarded, though its errors still go to the shared list.
     */
    protected VirtualizationSystem startHostTransaction(HostCollectionState state) throws Exception {
		VirtualizationSystem hostSystem = startHostTransaction("79", state);
		if(state.virtualSystemId != null && isFullDatastoresCollection()) {
			HostCollectionState tmpState = new HostCollectionState(hostSystem, state.virtualCenterId,
	    			state.rootContainer, state.virtualSystemIdMap,
	    			state.dataStoreMorMap, state.excludedMors,
	    			state.errors);
			tmpState.virtualSystemId = state.virtualSystemId;
			startHostTransaction("84A", tmpState);
		}
		
		return hostSystem;
	}
    
    /**
     * Loads the host's details and adapters when either adapter list is missing, and posts the
     * host under dataType. On a first valid ID it opens the host transaction and stores the ID
     * only if that succeeds. A failed fetch sets hostStatus but posting still follows. A DB error
     * with the license code, or a connection error, returns early after reporting the host.
     */
    protected VirtualizationSystem startHostTransaction(String dataType, HostCollectionState state) throws Exception {
		VirtualizationSystem hostSystem = state.hostSystem;
        if(hostSystem.getHostBusAdapter() == null || hostSystem.getIscsiBusAdapter() == null) {
	        // Only the driver fetch holds a permit; the permit is released and a heartbeat sent
	        // even when the fetch throws.
	        collectionSemaphore.acquire();
	        try {
	            hostSystem = driver.getHostInformation(hostSystem);
	            driver.getHostBusAdapters(hostSystem);
	            driver.getIscsiAdapters(hostSystem);
	        }
	        catch(Exception e) {
	            if (driver.isAuthFailure(hostSystem)) {
	                state.hostStatus = AUTH_FAILURE;
	            } else {
	            	state.hostStatus = FAILED;
	        		outputStatus(state.hostStatus, "VM Server", hostSystem.getName(),
	        			"Error retrieving data for virtual system", "Please check the logs to determine the specific problem.");
	        		state.hostStatusDumped = true;
	        	}
	            logUnhandledError(domainId, hostSystem.getName(), "VMWare Server", null, e);
	        }
	        finally {
	        	collectionSemaphore.release();
	        	parent.updateThreadLastActivityTime();
	        }
        }
        
        // The record holds root name, host, domainId, childThreadId, virtual center name, virtual
        // center ID, HBA list and iSCSI list.
        List<Object> dataList = new ArrayList<Object>();
        assert(hostSystem != null);
        dataList.add(state.rootContainer.getName());
        dataList.add(hostSystem);
        dataList.add(domainId);
        dataList.add(childThreadId);
        dataList.add(host); // VirtualCenter Name
        dataList.add(state.virtualCenterId);
        dataList.add(hostSystem.getHostBusAdapter());
        dataList.add(hostSystem.getIscsiBusAdapter());
        
        Long virtualSystemId = null;
        try {
        	List<HostBusAdapter> tempHostBusAdapterList = hostSystem.getHostBusAdapter();
        	List<IscsiAdapter> tempIscsiAdapterList = hostSystem.getIscsiBusAdapter();
        	List<PhysicalAdapter> tempPhysicalAdaptorList = hostSystem.getPhysicalAdapter();
        	List<PhysicalStorage> tempPhysicalStorageList = hostSystem.getPhysicalStorage();
        	// The four lists are removed from the host object during the post, so it goes without
        	// them. The HBA and iSCSI lists still travel as separate entries, and storage and
        	// physical adapters are posted later by postHostDetailData. The finally puts them back
        	// even if the post throws.
        	try {
        		hostSystem.setHostBusAdapter(null);
        		hostSystem.setIscsiBusAdapter(null);
        		hostSystem.setPhysicalAdapter(null);
        		hostSystem.setPhysicalStorage(null);

				virtualSystemId = postDataAndGetId(hostSystem.getName(), dataType, dataList);
        	}
        	finally {
        		hostSystem.setHostBusAdapter(tempHostBusAdapterList);
        		hostSystem.setIscsiBusAdapter(tempIscsiAdapterList);
        		hostSystem.setPhysicalAdapter(tempPhysicalAdaptorList);
        		hostSystem.setPhysicalStorage(tempPhysicalStorageList);
        	}
        }
        catch (DbError dbe) {
            logDbError(dbe);
            
            // if portal is out of virtual host licenses
            // then log a message and return
            if (LICENSE_LIMIT_ERROR_CODE.equals(dbe.getDbErrorCode())) {
                LogWriter.log.error("Licensing limit for VM hosts exceeded - skipping virtual system " 
                	+ hostSystem.getName());
                state.hostStatus = FAILED;
                outputStatus(state.hostStatus, "VM Server", hostSystem.getName(), 
                		"Licensing limit for VM servers exceeded",
                        "Please check the license limit for the VM Servers");
        		state.hostStatusDumped = true;
        		state.errors.addAll(driver.getErrors(hostSystem));
                return hostSystem;
            }
        }
        catch (RENVIZODatarcvrConnectionInitException | RENVIZODatarcvrConnectionWriteException connectionError) {
        	logPortalConnection(connectionError);
        	state.hostStatus = FAILED;
            outputStatus(state.hostStatus, "VM Server", hostSystem.getName(), 
            		new StringBuilder("Connection error while trying to connect to the Portal at ")
              	  .append(CollectorConf.props.getURL())
              	  .append(getReceiverURL()).toString(), 
        		  	new StringBuilder("Please ensure that the data collector server can communicate with the Portal at ")
            	  .append(CollectorConf.props.getURL())
            	  .append(getReceiverURL()).toString());
    		state.hostStatusDumped = true;
    		state.errors.addAll(driver.getErrors(hostSystem));
            return hostSystem;
        }
        
        // A null or 0 ID fails the host; a state that already has an ID does not start another
        // transaction.
        if (virtualSystemId != null && virtualSystemId.longValue() != 0L) {
        	if (state.virtualSystemId == null) {
        		startHostTransaction(state, virtualSystemId);
        		if(SUCCESS.equals(state.hostStatus)) {
        			state.virtualSystemId = virtualSystemId;
        		}
        	}
        }
        else {
        	state.hostStatus = FAILED;
        	state.errors.addAll(driver.getErrors(hostSystem));
        }
        
        return hostSystem;
    }
    
    /**
     * Logs the saved ID, then posts "80A" to open the host transaction; a failed start leaves
     * hostStatus non-success, so processHost skips the detail.
     */
    protected void startHostTransaction(HostCollectionState state, Long virtualSystemId) throws Exception {
        if (virtualSystemId != null) {
        	LogWriter.log.info("Saved virtual system " + state.hostSystem.getName() + " with ID: " + virtualSystemId);
        }
        else if(!state.hostStatusDumped) {
        	LogWriter.log.error("Failed to save virtual system " + state.hostSystem.getName() 
        			+ " - will skip saving detail for this host");
        }
        
        startHostTransaction("80A", state, virtualSystemId);
        if(!SUCCESS.equals(state.hostStatus)) {
        	LogWriter.log.error("Failed to start transaction for virtual system " + state.hostSystem.getName()
        			+ " - will skip saving detail for this host");
        }
	}
    
    /**
     * Posts the five-entry header [domainId, childThreadId, root name, ID, first Host's name]
     * under dataType. Unlike the detail posts, this overwrites hostStatus with the result, so an
     * earlier failure can be replaced.
     */
    protected void startHostTransaction(String dataType,
    		HostCollectionState state, Long virtualSystemId) throws Exception {
        List<Object> dataList = new ArrayList<Object>();
        dataList.add(domainId);
    	dataList.add(childThreadId);
    	dataList.add(state.rootContainer.getName());
    	dataList.add(virtualSystemId);  
    	dataList.add(state.hostSystem.getHost().get(0).getName());
        try {
            state.hostStatus = getPostStatus(postData(state.hostSystem.getName(), dataType, dataList));
        }
        catch (DbError dbe) {
        	state.hostStatus = FAILED;
        	logDbError(dbe);
        }
        catch (RENVIZODatarcvrConnectionInitException | RENVIZODatarcvrConnectionWriteException connectionError) {
        	state.hostStatus = FAILED;
        	logPortalConnection(connectionError);
        }
	}
    
    /**
     * In full-datastore mode "84B" goes before "80I"; each result overwrites hostStatus, and
     * processHosts reads it at the end.
     */
    protected void finishHostTransaction(HostCollectionState state) throws Exception {
    	if(isFullDatastoresCollection()) {
    		finishHostTransaction("84B", state);
    	}
    	
    	finishHostTransaction("80I", state);
    }
    
    protected void finishHostTransaction(String dataType,
    		HostCollectionState state) throws Exception {
    	// A host without an ID never opened a transaction, so nothing is posted.
    	if(state.virtualSystemId == null) {
    		return;
    	}
    	
        List<Object> dataList = new ArrayList<Object>();
        dataList.add(domainId);
    	dataList.add(childThreadId);
    	dataList.add(state.rootContainer.getName());
    	dataList.add(state.virtualSystemId);  
    	dataList.add(state.hostSystem.getHost().get(0).getName());
        try {
            state.hostStatus = getPostStatus(postData(state.hostSystem.getName(), dataType, dataList));
        }
        catch (DbError dbe) {
        	state.hostStatus = FAILED;
        	logDbError(dbe);
        }
        catch (RENVIZODatarcvrConnectionInitException | RENVIZODatarcvrConnectionWriteException connectionError) {
        	state.hostStatus = FAILED;
        	logPortalConnection(connectionError);
        }
    }
    
	/**
	 * Fetches the host's storage and physical adapters under a permit and posts the detail. DB and
	 * connection errors mark the host FAILED; fetch exceptions propagate to processHost's task.
	 */
	protected void processHostDetail(HostCollectionState state) throws Exception {
    	collectionSemaphore.acquire();
    	try {
			driver.getStorage(state.hostSystem);
			driver.getPhysicalAdapters(state.hostSystem);
    	}
    	finally {
    		collectionSemaphore.release();
    	}
    	
        try {
        	postHostDetailData(state);
        }
        catch (DbError dbe) {
        	state.hostStatus = FAILED;
            logDbError(dbe);
        }
        catch (RENVIZODatarcvrConnectionInitException | RENVIZODatarcvrConnectionWriteException connectionError) {
        	state.hostStatus = FAILED;
        	logPortalConnection(connectionError);
        }
    }
    
    /**
     * Posts four records, each with the five-entry header plus one list: "80B" storage, "80C"
     * HBAs, "80D" iSCSI adapters and "80H" physical adapters. hostStatus keeps the first failure,
     * because later results replace it only while it is SUCCESS.
     */
    protected synchronized void postHostDetailData(HostCollectionState state) throws DbError, RENVIZODatarcvrConnectionWriteException, RENVIZODatarcvrConnectionInitException {
    	List<Object> dataList = new ArrayList<Object>();
    	dataList.add(domainId);
    	dataList.add(childThreadId);
    	dataList.add(state.rootContainer.getName());
    	dataList.add(state.virtualSystemId);  
    	dataList.add(state.hostSystem.getHost().get(0).getName());
    	// The header holds 5 entries; each subList(5, size).clear() drops the previous payload, so
    	// every post carries the header plus one list.
    	int headersLen = dataList.size();
  	
    	dataList.subList(headersLen, dataList.size()).clear();
    	dataList.add(state.hostSystem.getPhysicalStorage());  	
    	String hostStatus = getPostStatus(postData(state.hostSystem.getName(), "80B", dataList));
    	if (SUCCESS.equals(state.hostStatus)) {
            state.hostStatus = hostStatus;
        }
    	
    	dataList.subList(headersLen, dataList.size()).clear();
        dataList.add(state.hostSystem.getHostBusAdapter());
        hostStatus = getPostStatus(postData(state.hostSystem.getName(), "80C", dataList));
    	if (SUCCESS.equals(state.hostStatus)) {
            state.hostStatus = hostStatus;
        }
        
    	dataList.subList(headersLen, dataList.size()).clear();
        dataList.add(state.hostSystem.getIscsiBusAdapter());
        hostStatus = getPostStatus(postData(state.hostSystem.getName(), "80D", dataList));
    	if (SUCCESS.equals(state.hostStatus)) {
            state.hostStatus = hostStatus;
        }
    	
    	dataList.subList(headersLen, dataList.size()).clear();
    	dataList.add(state.hostSystem.getPhysicalAdapter());
   		hostStatus = getPostStatus(postData(state.hostSystem.getName(), "80H", dataList));
    	if (SUCCESS.equals(state.hostStatus)) {
    		state.hostStatus = hostStatus;
    	}
    }

    /**
     * Phase two for one host: fetch its datastores under a permit and post them. The finally then
     * classifies the result: an auth failure on the host or any datastore gives AUTH_FAILURE, and
     * a datastore listing failure gives DATASTORE_FAILURE, each failing the run. Hosts without an
     * ID are skipped entirely.
     */
    protected void processHostDatastores(HostCollectionState state) throws Exception {
    	if(state.virtualSystemId == null) {
    		return;
    	}
    	
    	// A local flag, so this phase reports the host's status once more even when phase one
    	// already did.
    	boolean hostStatusDumped = false;
    	List<DataStore> dataStoreList = null;
    	try {
	        collectionSemaphore.acquire();
	        try {
	            dataStoreList = getDataStores(state.virtualSystemId, state.hostSystem,
	            		state.dataStoreMorMap);
	        }
	        finally {
	        	collectionSemaphore.release();
	        }
	        
	        try {
	        	postHostDatastores(state, dataStoreList);
	        }
	        catch (DbError dbe) {
	        	state.hostStatus = FAILED;
	        	logDbError(dbe);
	        }
	        catch (RENVIZODatarcvrConnectionInitException | RENVIZODatarcvrConnectionWriteException connectionError) {
	        	state.hostStatus = FAILED;
	        	logPortalConnection(connectionError);
	        }
    	}
    	finally {
	    	// Covers earlier non-success statuses and, below, a host auth failure; a datastore
	    	// listing failure alone does not post a connection error.
	    	boolean nonDatastoreFailure = (state.hostStatus != null && !SUCCESS.equals(state.hostStatus));
	    	if(!FAILED.equals(state.hostStatus)) {
		    	boolean authFailure = driver.isAuthFailure(state.hostSystem);
		    	nonDatastoreFailure |= authFailure;
				boolean dataStoreListingFailure = false;
				for(DataStore ds : Sequences.create(dataStoreList, true)) {
			    	authFailure |= driver.isAuthFailure(ds);
			    	dataStoreListingFailure |= driver.isDatastoreListingFailure(ds);
				}
				
	        	// An auth failure takes precedence over a listing failure; only the listing
	        	// failure is reported at once.
	        	if(authFailure) {
	        	    state.hostStatus = AUTH_FAILURE;
	        	    status = FAILED;
	        	}
	        	else if(dataStoreListingFailure) {
	        	    state.hostStatus = DATASTORE_FAILURE;
	        	    status = FAILED;
	        		outputStatus(state.hostStatus, "VM Server", state.hostSystem.getName(),
	        			"Error retrieving data for virtual system", "Please check the logs to determine the specific problem.");
					hostStatusDumped = true;
	        	}
	    	}
	    	
    		if(SUCCESS.equals(this.status) && state.hostStatus != null) {
        		this.status = state.hostStatus;
        	}
	    	
        	if(nonDatastoreFailure) {
        		if(AUTH_FAILURE.equals(state.hostStatus)) {
        			logConnectionError(domainId, state.hostSystem.getName(),
        					"an authentication or authorization error", null);
        		}
        		else {
        			logConnectionError(domainId, state.hostSystem.getName());
        		}
        	}

	        if(!hostStatusDumped) {
				outputStatus(state.hostStatus, "VM Server", state.hostSystem.getName(),
					"Save to database failed", "Please check the logs to determine the specific problem.");
	        }
    	}
    	
    	// Reached only when the try completes without an exception.
    	state.errors.addAll(driver.getErrors(state.hostSystem));
    }
	/**
	 * Returns the host's datastores, using an empty list for null, and records each MOR to name
	 * under the map's own lock; processVirtualMachine later turns datastore MORs into names with
	 * this map.
	 */
	protected List<DataStore> getDataStores(Long virtualSystemId, VirtualizationSystem hostSystem,
			Map<String, String> dataStoreMorMap) throws Exception {
		List<DataStore> dataStoreList = driver.getDataStores(hostSystem);
		dataStoreList = dataStoreList == null ? new ArrayList<DataStore>() : dataStoreList;
		synchronized(dataStoreMorMap) {
			for(DataStore ds : dataStoreList) {
				dataStoreMorMap.put(ds.getMor(), ds.getName());
			}
		}
		
	    return dataStoreList;
	}

    /**
     * Opens the datastore batch with "80E", posts each datastore alone as "80F" and closes with
     * "80G", all under this object's lock. A null list posts nothing; an empty list still opens
     * and closes. hostStatus keeps the first failure.
     */
    protected synchronized void postHostDatastores(HostCollectionState state, List<DataStore> dataStoreList) throws DbError, RENVIZODatarcvrConnectionWriteException, RENVIZODatarcvrConnectionInitException {
    	if (dataStoreList != null) {
    		startHostDatastoresTransaction(state);
           	List<Object> dataList = new ArrayList<Object>();
        	dataList.add(domainId);
        	dataList.add(childThreadId);
        	dataList.add(state.rootContainer.getName());
        	dataList.add(state.virtualSystemId);  
        	dataList.add(state.hostSystem.getHost().get(0).getName());

        	// One reused one-element list in the last slot (index 5) of the record, so each post
        	// carries exactly one datastore.
        	List<DataStore> dsList = new ArrayList<DataStore>(1);
        	dsList.add(null);
        	dataList.add(null);
        	for(DataStore ds : dataStoreList) {
        		VirtualizationSystem tempHostSystem = ds.getVirtualizationSystem();
        		try {
        			// The back-reference to the host is removed during the post and restored in
        			// the finally, even if the post throws; files are sorted with
        			// DataStoreFilesComparator before each post.
        			ds.setVirtualizationSystem(null);
        			Collections.sort(ds.getDataStoreFile(), new VmwareUtils.DataStoreFilesComparator());
        			dsList.set(0, ds);
        			dataList.set(dataList.size()-1, dsList);
        			String hostStatus = getPostStatus(postData(state.hostSystem.getName(), "80F", dataList));
        	    	if (SUCCESS.equals(state.hostStatus)) {
        	            state.hostStatus = hostStatus;
        	        }
        		}
        		finally {
        			ds.setVirtualizationSystem(tempHostSystem);
        		}
        	}
            
            finishHostDatastoresTransaction(state);
		}
    }
    
    /**
     * Skipped in full-datastore mode, where the host-level "84A" and "84B" posts are made instead.
     */
    protected synchronized void startHostDatastoresTransaction(HostCollectionState state) throws DbError, RENVIZODatarcvrConnectionWriteException, RENVIZODatarcvrConnectionInitException {
    	if(isFullDatastoresCollection()) {
    		return;
    	}
    	
        List<Object> dataList = new ArrayList<Object>();
        dataList.add(domainId);
    	dataList.add(childThreadId);
    	dataList.add(state.rootContainer.getName());
    	dataList.add(state.virtualSystemId);
    	dataList.add(state.hostSystem.getHost().get(0).getName());

    	String hostStatus = getPostStatus(postData(state.hostSystem.getName(), "80E", dataList));
    	if (SUCCESS.equals(state.hostStatus)) {
            state.hostStatus = hostStatus;
        }
	}

	/**
	 * Skipped in full-datastore mode, matching startHostDatastoresTransaction.
	 */
	protected synchronized void finishHostDatastoresTransaction(HostCollectionState state) throws DbError, RENVIZODatarcvrConnectionWriteException, RENVIZODatarcvrConnectionInitException {
    	if(isFullDatastoresCollection()) {
    		return;
    	}
    	
        List<Object> dataList = new ArrayList<Object>();
        dataList.add(domainId);
    	dataList.add(childThreadId);
    	dataList.add(state.rootContainer.getName());
    	dataList.add(state.virtualSystemId);
    	dataList.add(state.hostSystem.getHost().get(0).getName());

    	String hostStatus = getPostStatus(postData(state.hostSystem.getName(), "80G", dataList));
    	if (SUCCESS.equals(state.hostStatus)) {
            state.hostStatus = hostStatus;
        }
	}
    
    /**
     * Per-cluster inputs: the cluster, the shared host MOR to ID map and a private error list.
     */
    protected static class ClusterCollectionState {
    	final VMwareCluster clusterInstance;
    	final Map<String, Long> virtualSystemIdMap;
    	final Collection<VMwareDriver.MsgLog> errors;
    	
    	ClusterCollectionState(VMwareCluster clusterInstance,
    			Map<String, Long> virtualSystemIdMap, Collection<VMwareDriver.MsgLog> errors) {
    		super();
    		this.clusterInstance = clusterInstance;
    		this.virtualSystemIdMap = virtualSystemIdMap;
    		this.errors = errors;
    	}
    }
    
    /**
     * Runs processCluster for each non-null cluster on the executor and waits in order; failures
     * are only warned. Each task persists the cluster's driver errors and its own under the
     * virtual center host name. clusterCollectionFinished is always signalled.
     */
    protected void processClusters(Map<String, Long> virtualSystemIdMap) throws Exception {
       	try {
        	List<VMwareCluster> clusters = driver.getClusters();
        	parent.updateThreadLastActivityTime();
	
	    	Map<VMwareCluster, Future<Void>> clusterFutures = new LinkedHashMap<VMwareCluster, Future<Void>>();
	    	for(final VMwareCluster clusterInstance : Sequences.create(clusters, true)) {	    		
	    		if(clusterInstance == null) {
    		    	continue;
    		    }
    		    
	    		clusterFutures.put(clusterInstance, executor.submit(new Callable<Void>() {
		    		    @Override
					    public Void call() throws Exception {
		    		    	Collection<VMwareDriver.MsgLog> allErrors = null;
		    		    	try {
		    		    		Collection<VMwareDriver.MsgLog> errors = new ArrayList<VMwareDriver.MsgLog>();
		    			    	processCluster(new ClusterCollectionState(clusterInstance,
		    			    			virtualSystemIdMap, errors));
		    			    	allErrors = new ArrayList<VMwareDriver.MsgLog>(driver.getErrors(clusterInstance));
		    			    	allErrors.addAll(errors);
		    		    	}
		    		    	finally {
		    		    		persistRecordedErrors(domainId, host, "VMWare Cluster", allErrors);
		    		    	}
		    		    	
		    		        return null;
		    		    }
				}));
	    	}
	    	
	    	for(Map.Entry<VMwareCluster, Future<Void>> kv : clusterFutures.entrySet()) {
	    		VMwareCluster clusterInstance = kv.getKey();
	    		try {
	    			VmwareUtils.waitFor(kv.getValue());
	    		}
	    		catch(CancellationException e) {
	    			LogWriter.log.debug("Inventory collection cancelled for cluster "+clusterInstance.getName());
	    		}
	    		catch(Exception x) {
	    			LogWriter.log.warn("Exception while collecting cluster "+clusterInstance.getName(), x);
	    		}
	    	}
       	}
       	finally {
			driver.clusterCollectionFinished();
            parent.updateThreadLastActivityTime();
		}
    }
    
	/**
	 * Fetches the cluster under a permit, replaces its host MOR list with saved host IDs and posts
	 * it as "88" with [domainId, childThreadId, cluster]. A null or 0 ID marks the cluster FAILED.
	 * On DB or connection errors it returns with clusterStatus still SUCCESS, so the finally
	 * reports success unless the driver flags an auth failure.
	 */
	protected void processCluster(ClusterCollectionState state) throws Exception {
		String clusterStatus = SUCCESS;
		boolean clusterStatusDumped = false;
		VMwareCluster clusterInstance = state.clusterInstance;
		
		try {
			collectionSemaphore.acquire();
			try {
				// A failed fetch sets AUTH_FAILURE or FAILED, records the error and returns; the
				// finally below still applies the status.
				clusterInstance = driver.getClusterInformation(clusterInstance);
			}
			catch(Exception e) {
				if (driver.isAuthFailure(clusterInstance)) {
					clusterStatus = AUTH_FAILURE;
				}
				else {
					clusterStatus = FAILED;
					outputStatus(clusterStatus, "Cluster", clusterInstance.getName(), "Error retrieving data for cluster",
							"Please check the logs to determine the specific problem.");
					clusterStatusDumped = true;
				}
				logUnhandledError(domainId, clusterInstance.getName(), "Cluster", null, e);
				state.errors.addAll(driver.getErrors(clusterInstance));
				return;
			}
			finally {
				collectionSemaphore.release();
				parent.updateThreadLastActivityTime();
			}
	    	List<Object> dataList = new ArrayList<Object>();
	    	List<String> hostMors = clusterInstance.getHosts();
	    	List<String> hostVirtualSystemIds = getVirtualSystemIds(state.virtualSystemIdMap, hostMors);
	    	// Replaces the cluster's own host list, so the posted record carries IDs, not MORs.
	    	clusterInstance.setHosts(hostVirtualSystemIds);
	    	dataList.add(domainId);
	    	dataList.add(childThreadId);
			dataList.add(clusterInstance);
			Long clusterId = null;
			try {
				clusterId = postDataAndGetId(clusterInstance.getName(), "88", dataList);
			}
			catch(DbError dbe) {
				logDbError(dbe);
				state.errors.addAll(driver.getErrors(clusterInstance));
				return;
			}
			catch(RENVIZODatarcvrConnectionInitException | RENVIZODatarcvrConnectionWriteException connectionError) {
				logPortalConnection(connectionError);
				state.errors.addAll(driver.getErrors(clusterInstance));
				return;
			}
			
			if(clusterId != null && clusterId.longValue() != 0L) {
				LogWriter.log.info("Saved cluster "+clusterInstance.getName()+" with ID: "+clusterId);
			}
			else {
				LogWriter.log.error("Failed to save cluster "+clusterInstance.getName());
				clusterStatus = FAILED;
			}
		}
		finally {
			if (!FAILED.equals(clusterStatus) && driver.isAuthFailure(clusterInstance)) {
				clusterStatus = AUTH_FAILURE;
			}

			// AUTH_FAILURE or FAILED replaces the overall status only while it is SUCCESS.
			if (SUCCESS.equals(status) && (clusterStatus != null)) {
				this.status = clusterStatus;
			}

			if (!clusterStatusDumped) {
				outputStatus(clusterStatus, "Cluster", clusterInstance.getName(), "Save to database failed",
						"Please check the logs to determine the specific problem.");
			}
		}
		
		state.errors.addAll(driver.getErrors(clusterInstance));
	}
	
	/**
	 * Maps host MORs to saved IDs as strings, skipping unknown MORs with a warning; for example,
	 * MORs [a, b] with only a mapped to 42 give ["42"]. Returns null when either input is null. It
	 * locks the map itself, which is the lock Collections.synchronizedMap uses.
	 */
	protected List<String> getVirtualSystemIds(Map<String, Long> virtualSystemIdMap,
	    		List<String> hostMors) {
	    	List<String> virtualSystemIds = null;
	    	if (virtualSystemIdMap != null && hostMors != null) {
	    		synchronized(virtualSystemIdMap) {
	    			Iterator<String> it = hostMors.iterator();
	    			virtualSystemIds = new ArrayList<String>();
	    			while (it.hasNext()) {
	    				String hostMor = it.next();
	    				Long vmSystemIdObj = virtualSystemIdMap.get(hostMor);
	    				if (vmSystemIdObj == null) {
		    	            LogWriter.log.warn("No virtual system ID for cluster MOR: "+hostMor);
		    	            continue;
		    	        }
	    				
	    				virtualSystemIds.add(String.valueOf(vmSystemIdObj));
	    			}
	    		}
	    	}
	    	
	    	return virtualSystemIds;
	    }
    
    /**
     * Per-VM inputs; vmHostTransactions is shared by every VM task and holds the host IDs whose
     * "85" VM transaction has been opened.
     */
    protected static class VirtualMachineCollectionState {
    	final VmwareVirtualMachine vm;
    	final Set<Long> vmHostTransactions;
    	final Long virtualCenterId;
    	final VmwareContainer rootContainer;
    	final Map<String, Long> virtualSystemIdMap;
    	final Map<String, String> dataStoreMorMap;
    	final Set<String> excludedMors;
    	final Map<String, Long> vmNameMap;
    	final List<VMwareDriver.MsgLog> errors;
    	
    	VirtualMachineCollectionState(VmwareVirtualMachine vm,
    			Set<Long> vmHostTransactions, Long virtualCenterId, VmwareContainer rootContainer,
    			Map<String, Long> virtualSystemIdMap, Map<String, String> dataStoreMorMap,
    			Map<String, Long> vmNameMap, Set<String> excludedMors,
    			List<VMwareDriver.MsgLog> errors) {
    		super();
    		this.vm = vm;
    		this.vmHostTransactions = vmHostTransactions;
    		this.virtualCenterId = virtualCenterId;
    		this.rootContainer = rootContainer;
    		this.virtualSystemIdMap = virtualSystemIdMap;
    		this.dataStoreMorMap = dataStoreMorMap;
    		this.vmNameMap = vmNameMap;
    		this.excludedMors = excludedMors;
    		this.errors = errors;
    	}
    }
    
    /**
     * Runs processVirtualMachine for each non-null VM on the executor and waits in order. Each
     * task persists errors under the guest host name, or the VM name when none is known. Once
     * every task has finished it posts "87" for each host ID in vmHostTransactions, in insertion
     * order, to close the VM transactions opened by "85". virtualMachineCollectionFinished is
     * always signalled.
     */
    protected void processVirtualMachines(Long virtualCenterId, VmwareContainer rootContainer, 
    		Map<String, Long> virtualSystemIdMap, Map<String, String> dataStoreMorMap,
    		Map<String, Long> vmNameMap, Set<String> excludedMors) throws Exception {
		try {
        	List<Partition> vmList = driver.getVirtualMachines();
        	parent.updateThreadLastActivityTime();

	    	Set<Long> vmHostTransactions = Collections.synchronizedSet(new LinkedHashSet<Long>());
	    	Map<Partition, Future<Void>> partitionFutures = new LinkedHashMap<Partition, Future<Void>>();
	    	for(final Partition partition : Sequences.create(vmList, true)) {
	    		if(partition == null) {
		    		continue;
		    	}
		    	
	    		partitionFutures.put(partition, executor.submit(new Callable<Void>() {
		    		    @Override
					    public Void call() throws Exception {
		    		    	Collection<VMwareDriver.MsgLog> allErrors = null;
		    		    	try {
		    		    		List<VMwareDriver.MsgLog> errors = new ArrayList<VMwareDriver.MsgLog>();
			    			    processVirtualMachine(new VirtualMachineCollectionState((VmwareVirtualMachine) partition,
			    			    		vmHostTransactions, virtualCenterId, rootContainer,
			    			    		virtualSystemIdMap, dataStoreMorMap, vmNameMap, excludedMors,
			    			    		errors));
			    			    allErrors = new ArrayList<VMwareDriver.MsgLog>(driver.getErrors(partition));
			    			    allErrors.addAll(errors);
		    		    	}
		    		    	finally {
		    		    		VmwareVirtualMachine vmwVm = (VmwareVirtualMachine)partition;
		    		    		String hostName = vmwVm.getVMGuestInfo() == null ? null
		    		    				: vmwVm.getVMGuestInfo().getHostName();
		    		    		hostName = hostName == null ? partition.getName() : hostName;
		    		    		
		    		    		persistRecordedErrors(domainId, hostName, "VMWare VM", allErrors);
		    		    	}
		    		    	
		    		        return null;
		    		    }
				}));
	    	}
	    	
	    	for(Map.Entry<Partition, Future<Void>> kv : partitionFutures.entrySet()) {
	    		Partition partition = kv.getKey();
	    		try {
	    			VmwareUtils.waitFor(kv.getValue());
	    		}
	    		catch(CancellationException e) {
	    			LogWriter.log.debug("Inventory collection cancelled for virtual machine "+partition.getName());
	    		}
	    		catch(Exception x) {
	    			LogWriter.log.warn("Exception while collecting virtual machine "+partition.getName(), x);
	    		}
	    	}
	    	
			// One reused list, so each "87" post carries a single entry: a one-element list
			// holding the host ID.
			List<Object> dataList = new ArrayList<Object>(1);
			List<Long> vmHostTrans = new ArrayList<Long>(1);
			vmHostTrans.add(null);
	    	for(Long hostId : vmHostTransactions) {
	    		dataList.clear();
	    		vmHostTrans.set(0, hostId);	    		
	    		dataList.add(vmHostTrans);
	    		String transStatus = SUCCESS;
				try {
					transStatus = getPostStatus(postData(null, "87", dataList));
				}
				catch(DbError dbe) {
					logDbError(dbe); 
		            status = FAILED;
	            }
	            catch(RENVIZODatarcvrConnectionInitException | RENVIZODatarcvrConnectionWriteException connectionError) {
	            	logPortalConnection(connectionError);
	            	status = FAILED;
	            }
	            finally {
	            	// A closing result replaces the overall status only while it is SUCCESS;
	            	// thrown errors set FAILED directly.
	            	if(SUCCESS.equals(status) && transStatus != null) {
	            		status = transStatus;
	            	}
	            }
	    	}
    	}
    	finally {
			driver.virtualMachineCollectionFinished();
			parent.updateThreadLastActivityTime();
    	}
    }
    
    /**
     * Saves one VM. It fetches its details under a permit, skips it when its host was filtered or
     * not saved, opens the host's VM transaction once, and posts the VM as "81". It then fetches
     * disks, adapters and guest info and posts them as "82". The finally turns an undetected auth
     * failure into AUTH_FAILURE, passes the status on while the overall one is SUCCESS, and
     * reports it.
     */
    protected void processVirtualMachine(VirtualMachineCollectionState state) throws Exception {
    	String vmStatus = SUCCESS;
    	boolean vmStatusDumped = false;
    	Partition partition = state.vm;
    	
    	try {
	    	long vmSystemId = -1L;
	        try {
	            collectionSemaphore.acquire();
	            try {
	                partition = driver.getVirtualMachineInformation(partition);
	            }
	            catch(Exception e) {
	                if (driver.isAuthFailure(partition)) {
	                    vmStatus = AUTH_FAILURE;
	                }
	                else {
	                	vmStatus = FAILED;
	            		outputStatus(vmStatus, "VM", partition.getName(), "Error retrieving data for VM",
	            			"Please check the logs to determine the specific problem.");
	            		vmStatusDumped = true;
	                }
	            	logUnhandledError(domainId, partition.getName(), "VM", null, e);
	            	state.errors.addAll(driver.getErrors(partition));	
	                return;
	            }
	            finally {
	            	collectionSemaphore.release();
	            	parent.updateThreadLastActivityTime();
	            }
            	VmwareVirtualMachine virtualMachine = getVirtualMachine(partition,
            			state.virtualSystemIdMap, state.excludedMors);
            	
            	// A skipped VM gets a null status, which leaves the overall status and the report
            	// untouched in meaning.
            	if (virtualMachine == null) {
            		vmStatus = null;
            		state.errors.addAll(driver.getErrors(partition));	
            		return;
            	}
            	
                // Unboxing is safe here because getVirtualMachine returned the VM only when its
                // host MOR had an ID.
                vmSystemId = state.virtualSystemIdMap.get(virtualMachine.getHostMor());
                // Datastore MORs become names from the host phase; a MOR no host reported becomes
                // null.
                for(VirtualMachineDataStoreUsage usage : Sequences.create(virtualMachine.getVirtualMachineDataStoreUsageList(), true)) {
    				usage.setDatastore(state.dataStoreMorMap.get(usage.getDatastore()));
                }           	
            	
            	List<Object> dataList;
        	    dataList = new ArrayList<Object>();
				try {
					// The check, the "85" post and the add all run under this object's lock, so
					// concurrent VMs on one host open its transaction once. The ID is added only
					// after the post returns, so a throwing post lets a later VM try again.
					synchronized(this) {
						if(!state.vmHostTransactions.contains(vmSystemId)) {
						    dataList.add("VirtualMachine");
						    dataList.add(Long.valueOf(vmSystemId));
							// Later posts overwrite vmStatus, so a failure here shows in the VM's
							// status only if nothing after it runs.
							vmStatus = getPostStatus(postData(null, "85", dataList));
							state.vmHostTransactions.add(vmSystemId);
						}
					}
				}
				catch(DbError dbe) {
					logDbError(dbe);
		            vmStatus = FAILED;
	            }
	            catch(RENVIZODatarcvrConnectionInitException | RENVIZODatarcvrConnectionWriteException connectionError) {
	            	logPortalConnection(connectionError);
	            	vmStatus = FAILED;
	            }

        	    // Record "81" holds host ID, VM, root name, null, domainId, childThreadId and
        	    // virtual center ID. Disks and adapters are removed from the VM during the post
        	    // and restored afterwards; they go separately in "82".
        	    dataList.clear();
	            dataList.add(Long.valueOf(vmSystemId));
	            dataList.add(partition);
	            dataList.add(state.rootContainer.getName());
	            dataList.add(null);
	            dataList.add(domainId);
	            dataList.add(childThreadId);
	            dataList.add(state.virtualCenterId);
	            
	            Long virtualMachineId = null;
	            try {
	            	List<AptVirtualDisk> tempDisksList = partition.getAptVirtualDisk();
	            	List<VirtualAdapter> tempAdapterList = partition.getVirtualAdapter();
	            	try {
	            		partition.setAptVirtualDisk(null);
	            		partition.setVirtualAdapter(null);	            		

						virtualMachineId = postDataAndGetId(partition.getName(), "81", dataList);
	            	}
	            	finally {
	            		partition.setAptVirtualDisk(tempDisksList);
	            		partition.setVirtualAdapter(tempAdapterList);
	            	}
	            }
	            catch (DbError dbe) {
	                logDbError(dbe);
	                vmStatus = FAILED;

	            	state.errors.addAll(driver.getErrors(partition));	
					return;
				}
	            catch (RENVIZODatarcvrConnectionInitException | RENVIZODatarcvrConnectionWriteException connectionError) {
	            	logPortalConnection(connectionError);
	            	vmStatus = FAILED;

	            	state.errors.addAll(driver.getErrors(partition));	
	            	return;
	            }

	            // A null or 0 ID fails the VM and skips its detail.
	            if (virtualMachineId != null && virtualMachineId.longValue() != 0L) {
	                LogWriter.log.info("Saved virtual machine " + partition.getName() 
	                        + " with ID: " + virtualMachineId + 
	                        " (attached to virtual system with ID: " + vmSystemId + ")");
	                // Saved VM IDs by name; processResources looks names up here.
	                state.vmNameMap.put(virtualMachine.getName(), virtualMachineId);

	                List<AptVirtualDisk> disksList = null;
	                List<VirtualAdapter> adapterList = null;
		            VMGuestInfo guestInfo = null;
		            String hostName = null;
	                
	                // Only the driver fetches and guest-info reads hold a permit; the "82" post
	                // runs after release.
	                collectionSemaphore.acquire();
	                try {
	    			    disksList = driver.getVirtualDisks(partition);
	    			    adapterList = driver.getVirtualAdapters(partition);
			            guestInfo = ((VmwareVirtualMachine)partition).getVMGuestInfo();
			            hostName = virtualMachine.getName();
			            if (guestInfo != null && guestInfo.getHostName() != null) {
			                hostName = guestInfo.getHostName();
			            }
	                }
	                finally {
	                	collectionSemaphore.release();
	                }
	
	                // Record "82" holds domainId, childThreadId, host ID, VM ID, null, guest host
	                // name or VM name, disks and adapters.
	                dataList.clear();
		            dataList.add(domainId);
		            dataList.add(childThreadId);
		            dataList.add(Long.valueOf(vmSystemId));
		            dataList.add(virtualMachineId);
		            dataList.add(null);
		            dataList.add(hostName);
	                dataList.add(disksList);
	                dataList.add(adapterList);
	                try {
	                    vmStatus = getPostStatus(postData(partition.getName(), "82", dataList));
	                }
	                catch (DbError dbe) {
	                    logDbError(dbe);
		                vmStatus = FAILED;
	                }
		            catch (RENVIZODatarcvrConnectionInitException | RENVIZODatarcvrConnectionWriteException connectionError) {
		            	logPortalConnection(connectionError);
		            	vmStatus = FAILED;
		            }
	            }
	            else {
	                LogWriter.log.error("Failed to save virtual machine " + partition.getName() 
	                        + " - will skip saving detail for this VM");
	                vmStatus = FAILED;
	
	            	state.errors.addAll(driver.getErrors(partition));
	            	return;
	            }
	        }
	        catch (Exception vmExec) {
	        	LogWriter.log.debug("Caught Exception when collecting VM data.", vmExec);
	            vmStatus = FAILED;
	        }
    	}
    	finally {
	        if (!FAILED.equals(vmStatus) && driver.isAuthFailure(partition)) {
	            vmStatus = AUTH_FAILURE;
	        }
	    	
	        if (SUCCESS.equals(status) && (vmStatus != null)) {
	            status = vmStatus;
	        }
	
			if(!vmStatusDumped) {
		        outputStatus(vmStatus, "VM", partition.getName(), "Save to database failed", 
		                "Please check the logs to determine the specific problem.");
			}
	
			parent.updateThreadLastActivityTime();
    	}
		
		state.errors.addAll(driver.getErrors(partition));
    }

    /**
     * Returns the VM only when its host MOR is set, not excluded and mapped to a saved host ID;
     * otherwise it logs why and returns null. A partition that is not a VmwareVirtualMachine is
     * logged as an error and yields null.
     */
    protected VmwareVirtualMachine getVirtualMachine(Partition partition,
    		Map<String, Long> virtualSystemIdMap, Set<String> excludedMors) {
        VmwareVirtualMachine vm;
        try {
            vm = (VmwareVirtualMachine)partition;
	        String hostMor = vm.getHostMor();
	        if (hostMor != null) {
	        	if(excludedMors.contains(hostMor)) {
	    		    LogWriter.log.debug("VM " + vm.getName() 
	    		        + " save skipped because the host to which it is attached was filtered");
	        		return null;
	        	}
	        	
	            Long vmSystemIdObj = virtualSystemIdMap.get(hostMor);
	            if (vmSystemIdObj == null) {
	                LogWriter.log.debug("VM " + vm.getName() + " save skipped as attached VM Host save failed"); 
	                return null;
	            }
	            else {
	                return vm;
	            }
	        }
	        else {
	            LogWriter.log.debug("VM " + vm.getName() + " save skipped as attached VM Host save failed");
	            return null;
	        }
        }
        catch (ClassCastException x) {
            LogWriter.log.error("Invalid partition type for VM " + partition.getName() + ": " + x.getMessage());
        }

        return null;
    }


    /**
     * Posts resources as "83" in batches of MAX_OBJECT_SIZE with [domainId, childThreadId,
     * datacenter map, batch, virtualCenterId]. The same list and map objects are cleared and
     * refilled for every batch. No resources means no post. resourceCollectionFinished is always
     * signalled.
     */
    protected void processResources(Long virtualCenterId, Map<String, Long> vmNameMap) throws Exception {
	    List<ResourceAttributes> resourcesList = driver.getResources();
	    List<Object> dataList = new ArrayList<Object>();
	    Map<String, Long> datacenterMap = new HashMap<String, Long>();
	    List<ResourceAttributes> resources = new ArrayList<ResourceAttributes>(MAX_OBJECT_SIZE);
	    dataList.add(domainId);
		dataList.add(childThreadId);
	    dataList.add(datacenterMap);
	    dataList.add(resources);
	    dataList.add(virtualCenterId);
		try {
		    for(Iterator<ResourceAttributes> resourcesIter = resourcesList.iterator(); resourcesIter.hasNext();) {
		    	resources.clear();
		    	datacenterMap.clear();
		    	Sequences.addAll(resources, Sequences.take(resourcesIter, MAX_OBJECT_SIZE));
     
			    // Each batch's map holds only names from that batch that are found in vmNameMap.
			    for (ResourceAttributes r : resources) {
		            if (r instanceof VmwareResourceAttributes) {
		                String dcName = ((VmwareResourceAttributes)r).getDatacenterName();
		                Long dcId = vmNameMap.get(dcName);
		                if (dcId != null) {
		                    datacenterMap.put(dcName, dcId);
		                }
		            }
		        }
		
		        try {
		        	String resourceStatus = getPostStatus(postData(null, "83", dataList));
		        	// Thrown errors set FAILED directly; a returned result replaces the status
		        	// only while it is SUCCESS.
		        	if (SUCCESS.equals(status) && (resourceStatus != null)) {
		        		status = resourceStatus;
		        	}
		        }
		        catch (DbError dbe) {
		            logDbError(dbe);
		            status = FAILED;
	            }
	            catch (RENVIZODatarcvrConnectionInitException | RENVIZODatarcvrConnectionWriteException connectionError) {
	            	logPortalConnection(connectionError);
	            	status = FAILED;
	            }
		    }
		}
		finally {
			driver.resourceCollectionFinished();
			parent.updateThreadLastActivityTime();
		}
	}
    
    /**
     * Uses thread type 'I' for the expiry posts.
     */
    protected void expireDatastoreFiles() throws Exception {
        expireDatastoreFiles('I');
	}
    
    /**
     * Posts "84C" with [domainId, childThreadId] and reads datastore IDs from the reply: the text
     * after the first "|", split on ";". For example, a reply "SUCCESS_PERSISTING_VMWARE|12;34"
     * gives IDs 12 and 34. Each ID is then posted as "84D" with [domainId, childThreadId, id,
     * threadType]. A failed "84C" leaves the list empty, so no "84D" is sent.
     */
    protected void expireDatastoreFiles(char threadType) throws Exception {
    	LogWriter.log.info("Expiring outdated datastore files");
    	
        List<Object> dataList = new ArrayList<Object>();
        dataList.add(domainId);
    	dataList.add(childThreadId);    
    	List<Long> datastoreIds = new ArrayList<>();	
    	try {
	    	String result = postData(null, "84C", dataList);

	    	String dsStatus = getPostStatus(result);
			if(SUCCESS.equals(status) && (dsStatus != null)) {
				status = dsStatus;
			}
	    	
	    	result = result.trim();
	    	// Without a "|" parsing starts at the end of the reply, so the ID text is empty.
	    	int i = result.indexOf("|");
	    	if(i == -1) {
	    		i = result.length();
	    	}
	    	else {
	    		++i;
	    	}
	    	if(!result.isEmpty()) {
		    	for(CharSequence s : StringUtils.splitLazy(new CharSequenceView(result, i, result.length()), ";")) {
		    		try {
		    			datastoreIds.add(Long.valueOf(s.toString().trim()));
		    		}
		    		catch(NumberFormatException e) {
		    			LogWriter.log.warn("Unexpected datastore ID from receiver: {}", s);
		    		}
		    	}
	    	}
    	}
    	catch (DbError dbe) {
        	logDbError(dbe);
        	status = FAILED;
        }
        catch (RENVIZODatarcvrConnectionInitException | RENVIZODatarcvrConnectionWriteException connectionError) {
        	logPortalConnection(connectionError);
        	status = FAILED;
        }
    	
    	// Index 2 is reused for each ID, and the thread type stays at index 3.
    	int dsIndex = dataList.size();
    	dataList.add(null);
    	dataList.add(Character.valueOf(threadType));
    	// Each failing ID only logs and fails the run; the loop carries on with the next ID.
    	for(Long dsId : datastoreIds) { 		
    		try {
		    	dataList.set(dsIndex, dsId);
		    	String dsStatus = getPostStatus(postData(null, "84D", dataList));
				if(SUCCESS.equals(status) && (dsStatus != null)) {
					status = dsStatus;
				}
    		}
    		catch (DbError dbe) {
            	logDbError(dbe);
            	status = FAILED;
            }
            catch (RENVIZODatarcvrConnectionInitException | RENVIZODatarcvrConnectionWriteException connectionError) {
            	logPortalConnection(connectionError);
            	status = FAILED;
            }
    	}
	}
    
    /**
     * Treats a blank name as filtered, then checks the exact name and every non-null alias set
     * from the driver against excludedHosts.
     */
    private boolean isFiltered(VirtualizationSystem hostSystem) {
		String name = hostSystem.getName();
		if(name == null || name.trim().length() == 0) {
			return true;
		}
		
		if(excludedHosts.contains(name)) {
			return true;
		}
		
		Set<String>[] aliases = driver.getHostNamesAddresses(name);
		if(aliases == null || aliases.length == 0) {
			return false;
		}
		
		for(Set<String> alias : aliases) {
			if(alias == null) {
				continue;
			}
			
			for(String s : alias) {
				if(excludedHosts.contains(s)) {
					return true;
				}
			}
		}
		
		return false;
	}
    
    /**
     * Returns the first non-null MOR among the system's Host entries, or null when none has one.
     */
    private String getMor(VirtualizationSystem system) {
		for(Host host : system.getHost()) {
			String mor = host.getMor();
			if(mor == null) {
				continue;
			}
			
			return mor;
		}
		
		return null;
	}
    
    /**
     * Serialized with every other post through this object's lock; unlike postData it does not
     * change the overall status itself, and it always sends a heartbeat.
     */
    protected synchronized Long postDataAndGetId(Object context, String dataType, List<?> dataList) throws DbError, RENVIZODatarcvrConnectionWriteException, RENVIZODatarcvrConnectionInitException {
    	try {
			return VMwareThreadUtils.postDataAndGetId(context, dataType, domainId, "SUCCESS_PERSISTING_VMWARE", dataList);
    	}
    	finally {
    		parent.updateThreadLastActivityTime();
    	}
    }
    
    /**
     * Sets the overall status to FAILED for a null reply, a reply not starting with
     * SUCCESS_PERSISTING_VMWARE or any throwable, which is rethrown; callers that catch the error
     * still leave the run FAILED.
     */
    protected synchronized String postData(Object context, String dataType, List<?> dataList) throws DbError, RENVIZODatarcvrConnectionWriteException, RENVIZODatarcvrConnectionInitException {
    	try {
			try {
		        String statusStr = VMwareThreadUtils.postData(context, dataType,
		        		domainId, "SUCCESS_PERSISTING_VMWARE", dataList);
		        if(statusStr == null || !statusStr.startsWith("SUCCESS_PERSISTING_VMWARE")) {
		        	status = FAILED;
		        }
		        
		        return statusStr;
			}
			catch(Throwable x) {
				status = FAILED;
				throw x;
			}
    	}
    	finally {
    		parent.updateThreadLastActivityTime();
    	}
    }
    
    /**
     * Maps a reply to SUCCESS only when it starts with SUCCESS_PERSISTING_VMWARE; null gives
     * FAILED.
     */
    protected String getPostStatus(String statusStr) {
    	return  statusStr != null && statusStr.startsWith("SUCCESS_PERSISTING_VMWARE")
                ? SUCCESS : FAILED;
    }
     
    /**
     * Empty here; every status report in this class goes through it, so an override receives all
     * of them.
     */
    protected synchronized void outputStatus(String status, String title, String name, String summary, String resolution) {
    }
    
    /**
     * Queues the DB error message only the first time this throwable is seen.
     */
    protected synchronized void logDbError(DbError dbe) {
		if (loggedExceptions.put(dbe, Boolean.TRUE) != null) {
			return;
		}
		
		VMwareThreadUtils.logDbError(messages, dbe, masterServerId, 
				VMwareCollectorChildThread.class, getClass(), vendorId, host);
	}
      
    private void logConnectionError(Long domainId, String server) {
        logConnectionError(domainId, server, null);
    }
    
    private synchronized void logConnectionError(Long domainId, String server, Throwable t) {
    	logConnectionError(domainId, server, null, t);
    }
    
	/**
	 * Queues a DATA_CAPTURE_FAILURE message for a receiver connection error, once per throwable,
	 * with the portal address built from the configured URL plus getReceiverURL.
	 */
	protected synchronized void logPortalConnection(Throwable t) {
		if(loggedExceptions.put(t, Boolean.TRUE) != null) {
			return;
		}
		
		LogWriter.log.error("Portal connection error", t);
		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(),
				masterServerId.longValue(), "com.renvizo.core.vmware.virtualization.VMwareCollectorWorkerThread",
				vendorId);
		msgLog.setProbeType(MsgConstants.getProbeTypeName("com.renvizo.core.virtualization.vmware.VMwareCollectorChildThread"));
		msgLog.setLevel(MsgConstants.Level.ERROR);
		msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
		msgLog.setHostName(host);
		msgLog.setSummary(new StringBuilder("Connection error while trying to connect to the Portal at ")
		    .append(CollectorConf.props.getURL())
		    .append(getReceiverURL())
		    .append(" while trying to capture information for VMware Server ")
		    .append(host).toString());
		
		msgLog.setResolution(new StringBuilder("Please ensure that the data collector server can communicate with the Portal at ")
			.append(CollectorConf.props.getURL())
			.append(getReceiverURL()).toString());
		
		msgLog.setDetail(new StringBuilder("Seems like there is a network issue preventing the "
				+ "data collector server from communicating with the Portal at ")
			.append(CollectorConf.props.getURL())
			.append(getReceiverURL())
			.append(" while trying to capture information for VMware Server ")
		    .append(host).toString());
		
		msgLog.setLogException(t == null ? null : new LogException(ImposterException.getImposter(t)));
		messages.add(msgLog);
	}
    
    /**
     * Path appended to the configured portal URL in connection messages.
     */
    protected String getReceiverURL() {
        return "/servlet/vmwarereceiver";
    }

    /**
     * Logs the connection failure, posts "96" with [domainId, server] and queues a
     * CONNECTION_FAILURE message. It is not deduplicated, so each call queues a message. The "96"
     * post can itself fail the run through postData, and its own errors are only logged.
     */
    protected synchronized void logConnectionError(Long domainId, String server, String reason, Throwable t) {
    	if(reason == null) {
    		LogWriter.log.error("Connection error for "+server, t);
    	}
    	else {
    		LogWriter.log.error("Connection error for "+server+" due to "+reason, t);
    	}
    	
        List<Object> dataList = new ArrayList<Object>();
        dataList.add(domainId);
    	dataList.add(server);

        try {
            postData(server, "96", dataList);
        }
        catch (DbError dbe) {
            logDbError(dbe);
        }
        catch (RENVIZODatarcvrConnectionInitException | RENVIZODatarcvrConnectionWriteException connectionError) {
        	logPortalConnection(connectionError);
        }

        MsgLog msgLog = new MsgLog(CollectorConf.props.getID(),
        		masterServerId.longValue(), "com.renvizo.core.virtualization.vmware.VMwareCollectorWorkerThread",
        		vendorId);
        msgLog.setProbeType(MsgConstants.getProbeTypeName("com.renvizo.core.virtualization.vmware.VMwareCollectorChildThread"));
        msgLog.setLevel(MsgConstants.Level.ERROR);
        msgLog.setType(MsgConstants.MsgType.CONNECTION_FAILURE);
        msgLog.setHostName(host);
        msgLog.setSummary("Connection to the VMware server Failed");
        msgLog.setResolution("Check that the VMware server's web service is running, accessible and authorized to the user");
        StringBuffer buf = new StringBuffer();
        if(reason != null) {
        	buf.append("Connection to the VMware server Failed due to ").append(reason);
        }
        else {
        	buf.append("Connection to the VMware server Failed");
        }
        
        buf.append("To verify the connection, connect from a browser to https://<server>/mob and provide the login credentials and see that data page appears. " )
        .append("Also verify the permissions for the user.");
        
        msgLog.setDetail(buf.toString());
        msgLog.setLogException(t == null ? null : new LogException(ImposterException.getImposter(t)));
        
        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
            System.out.println(StringUtils.EOL + "\t\tConnection to VMware Server " + server + " FAILED");
            System.out.println("\t\tVerify that the VMware server's web service is running, accessible and authorized to the user");
            System.out.println("\t\tTo verify the connection, connect from a browser to https://<server>/mob and provide the login credentials and see that data page appears");
            System.out.println("\t\t                          verify the permissions for the user are set for root level Folder in the VMware VI Client");
        }

        messages.add(msgLog);
    }  

    /**
     * Turns each driver error into a queued DATA_CAPTURE_FAILURE message with its level, reason
     * and exception, then sends the whole queue at once.
     */
    private synchronized void persistRecordedErrors(Long domainId, String name, String type,
    		Iterable<? extends VMwareDriver.MsgLog> errors) throws Exception {
    	for(VMwareDriver.MsgLog e : Sequences.create(errors, true)) {
    		persistDataCaptureError(e.level, MsgConstants.MsgType.DATA_CAPTURE_FAILURE,
    				domainId, name, type, e.reason, e.exception);
    	}
    	
    	postMessages();
    }
    
    /**
     * Writes to the log only when the message was newly queued, so an already-logged throwable is
     * not logged twice.
     */
    protected synchronized void logUnhandledError(Long domainId, String name, String type, String reason, Throwable t) {
    	if(!persistDataCaptureError(MsgConstants.Level.ERROR, MsgConstants.MsgType.DATA_CAPTURE_FAILURE,
    			domainId, name, type, reason, t)) {
    		return;
    	}
    	
        LogWriter.log.error("Caught Exception when collecting and posting VM data.", t);
    }
    
    /**
     * Queues one message and returns true, or returns false when this throwable was already
     * logged; a null throwable is never deduplicated. A null reason gives a summary naming the
     * type and name.
     */
    protected synchronized boolean persistDataCaptureError(MsgConstants.Level level, MsgConstants.MsgType msgType,
    		Long domainId, String name, String type, String reason, Throwable t) {
    	if(t != null && loggedExceptions.put(t, Boolean.TRUE) != null) {
    		return false;
    	}
    	
        MsgLog msgLog = new MsgLog(CollectorConf.props.getID(),
        		masterServerId.longValue(), "com.renvizo.core.vmware.virtualization.VMwareCollectorWorkerThread",
        		vendorId);
        msgLog.setProbeType(MsgConstants.getProbeTypeName("com.renvizo.core.virtualization.vmware.VMwareCollectorChildThread"));
        msgLog.setLevel(level);
        msgLog.setType(msgType);
        msgLog.setHostName(name);
        if(reason == null) {
        	msgLog.setSummary("Unknown error while trying to capture information for "+type+" "+name);
        }
        else {
        	msgLog.setSummary(reason);
        }
        
        msgLog.setLogException(t == null ? null : new LogException(ImposterException.getImposter(t)));
        messages.add(msgLog);
        return true;
    }

    /**
     * Called at the end of run; sends whatever is still queued.
     */
    protected void postprocess() throws Exception {
        postMessages();
	}
    
    /**
     * Copies and clears the queue under the list's lock, so tasks appending at the same moment are
     * not lost, then posts the copy. An empty queue posts nothing.
     */
    protected synchronized void postMessages() throws Exception {
        List<MsgLog> toPost = null;
        synchronized(messages) {
	        if (messages.size() > 0) {
	            toPost = new ArrayList<MsgLog>(messages);
	            messages.clear();
	        }
    	}
        
        if(toPost != null) {
    		MsgLogPoster.post(domainId.longValue(), toPost);
    	}
    }
    
	public ThreadPoolThreadMonitor getMonitor() {
		return threadMonitor;
	}
	
	public void stop() {
        stop = true;
    }
	
	/**
	 * Returns null once run has unloaded the driver, or when the driver cannot report its instance
	 * name.
	 */
	public String getName() {
		if(driver != null) {
			try {
				return driver.getInstanceName();
			}
			catch(Exception e) {
				LogWriter.log.error("Driver instance name is invalid", e);
			}
		}
		
		return null;
	}
    
    public String getStatus() {
    	return status;
    }
    
    /**
     * Adds to the set rather than replacing it; names given earlier stay excluded.
     */
    public void setExcludedHosts(Set<String> excluded) {
    	excludedHosts.addAll(excluded);
	}
}
