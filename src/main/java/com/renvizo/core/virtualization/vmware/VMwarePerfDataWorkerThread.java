/*
 * Collects VMware performance samples for one server and posts them to the data receiver inside a
 * start/end transaction. run connects the driver and calls startTransaction, which loads
 * inventory, posts host (92A) and VM (92B) name lists and returns a status, the oldest
 * last-collected time and "partition,name" ids. run then picks a time window and submits batches
 * of entities to an executor; each task fetches samples and posts them in chunks as 91. run waits
 * for the tasks, then posts end records (93B for VMs, 93A for hosts) carrying the new
 * last-collected time. The status field, the messages list and the dedup sets are shared by the
 * run thread and the tasks; postData marks status FAILED on any failed post, and postMessages
 * sends the queued messages.
 */
package com.renvizo.core.virtualization.vmware;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.framework.collector.msgLogTrace.MsgLogPoster;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionInitException;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionWriteException;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ObjectReportUtils;
import com.renvizo.dc.util.ThreadPoolRunnable;
import com.renvizo.dc.util.ThreadPoolThreadMonitor;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.utils.ExceptionUtils;
import com.renvizo.dc.util.common.utils.ImposterException;
import com.renvizo.dc.util.common.utils.Pair;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.iterators.ChainedSequence;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.driver.virtualization.Partition;
import com.renvizo.driver.virtualization.VirtualizationSystem;
import com.renvizo.driver.virtualization.vmware.VMwareDriver;
import com.renvizo.driver.virtualization.vmware.VmwareContainer;
import com.renvizo.driver.virtualization.vmware.VmwareUtils;
import com.renvizo.driver.virtualization.vmware.VmwareVirtualMachine;
import com.renvizo.virtualization.vmware.VMwarePerfBase;
import com.renvizo.virtualization.vmware.VMwarePerfData;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.slf4j.MDC;

/**
 * Runs as a pool task; after run, getStatus reports SUCCESS or FAILED, and getName reads the
 * driver's instance name until run clears the driver.
 */
public class VMwarePerfDataWorkerThread 
	implements ThreadPoolRunnable
{
	/**
	 * Ceiling on concurrent collections; getMaxConcurrentCollections clamps every source to it, so
	 * its result is 0 or 1.
	 */
	private static final int DEFAULT_MAX_CONCURRENT_COLLECTIONS = 1;
	protected static final int MAX_CONCURRENT_COLLECTIONS = DEFAULT_MAX_CONCURRENT_COLLECTIONS;
	/**
	 * Values of status; postData sets FAILED on any post whose reply lacks the success prefix, and
	 * run logs the final value in its finally block.
	 */
	public static final String SUCCESS = "SUCCESS_PERSIST_VMWARE_PERFORMANCE_DATA";
	public static final String FAILED = "FAILED_PERSIST_VMWARE_PERFORMANCE_DATA";
	public static final String LICENSE_LIMIT_ERROR_CODE = "20854";

	/**
	 * Shared with the collection tasks; run unloads it and sets it to null only after the executor
	 * has been awaited.
	 */
	protected VMwareDriver driver = null;
	private boolean isDebugEnabled = true;
	private ThreadPoolThreadMonitor threadMonitor = null;
	private boolean stop = false;
	private String status = SUCCESS;
	/**
	 * Supplies the thread pool size that caps concurrency, and the MDC type.
	 */
	private final VMwarePerfDataChildThread parent;
	private Long domainId = null;
	private String host = null;
	private Long masterServerId = null;
	private int vendorId;
	/**
	 * Message records queued by logDbError and persistDataCaptureError; postMessages copies and
	 * clears them under the list's lock before posting.
	 */
	protected List<MsgLog> messages = new ArrayList<>();
	/**
	 * When both are set, run copies them into its own window instead of using the last collected
	 * time; being static, they apply to every worker.
	 */
	public static Calendar startTime = null;
	public static Calendar endTime = null;
	
	/**
	 * Most samples (CPU, memory and disk together) sent in one 91 post for an entity.
	 */
	public static final int MAX_OBJECT_SIZE = 1000;
	/**
	 * Most ids sent in one start or end transaction post.
	 */
	public static final int MAX_TRANS_SIZE = 100;
	/**
	 * Most entities handed to one getPerformanceData task.
	 */
	public static final int MAX_BATCH_SIZE = 10;
	
	/**
	 * Status starts as SUCCESS; the monitor records the creation time.
	 */
	public VMwarePerfDataWorkerThread(VMwarePerfDataChildThread parent, Long masterServerId, int vendorId, Long domainId, String host, VMwareDriver driver) {
	
		this.parent = parent;
		this.masterServerId = masterServerId;
		this.vendorId = vendorId;
		this.driver = driver;
		this.domainId = domainId;
		this.host = host;
		this.status = SUCCESS;
		threadMonitor = new ThreadPoolThreadMonitor(System.currentTimeMillis());
	}	
	
	protected String mdcType() {
	    return parent.mdcType();
	}
	
	public void setDebug( boolean isDebugEnabled ){
		this.isDebugEnabled = isDebugEnabled;
	}
	
	/**
	 * DbErrors already turned into messages, so a repeated error is recorded once per run; cleared
	 * at the start and end of run.
	 */
	private Set<Throwable> loggedErrors = new HashSet<>();

	/**
	 * Created for each run by the driver and awaited in run's finally block.
	 */
	private ExecutorService executor = null;
	
	/**
	 * Throwables already recorded by persistDataCaptureError. Weak keys let them be collected once
	 * nothing else holds them, and the synchronized wrapper allows access from the tasks.
	 */
	private Map<Throwable, Boolean> loggedExceptions =
	    Collections.synchronizedMap(new WeakHashMap<Throwable, Boolean>());
	
	/**
	 * Cached result of getMaxConcurrentCollections; -1 means not computed yet.
	 */
	private int maxConcurrentConnections = -1;
	
	/**
	 * Computes the concurrency limit once and caches it. It uses the parent's thread pool size if
	 * known, otherwise the maxConnections config value (default 1), and clamps the result to
	 * MAX_CONCURRENT_COLLECTIONS; an unparsable or negative value ends as 1. For example, a pool
	 * size of 4 gives min(1, 4) = 1, and a pool size of 0 gives 0, which the log line describes as
	 * serial.
	 */
	protected int getMaxConcurrentCollections() {
		if (maxConcurrentConnections >= 0) {
			return maxConcurrentConnections;
		}
		
		if (parent != null) {
			int threadPoolSize = parent.getThreadPoolSize();
			if (threadPoolSize >= 0) {
				maxConcurrentConnections =
				    Math.min(MAX_CONCURRENT_COLLECTIONS, threadPoolSize);
			}
		}
		
		// Still -1 only when there is no parent or the pool size was negative.
		if (maxConcurrentConnections == -1) {
			String maxConnections = driver.getConfig().getProperty("maxConnections",
			    Integer.toString(DEFAULT_MAX_CONCURRENT_COLLECTIONS));
			if (maxConnections != null) {
				try {
					maxConcurrentConnections =
					    Integer.parseInt(maxConnections, 10);
				} catch (NumberFormatException x) {
					LogWriter.log.warn(x.toString());
				}
			}
		}
		
		if (maxConcurrentConnections >= 0) {
			maxConcurrentConnections =
			    Math.min(MAX_CONCURRENT_COLLECTIONS, maxConcurrentConnections);
		} else {
			maxConcurrentConnections = MAX_CONCURRENT_COLLECTIONS;
		}
		
		// After the clamp the value is 0 or 1.
		if (maxConcurrentConnections == 0) {
			LogWriter.log.info("Performance collection will be run serially with sending data to the receiver");
		} else if (maxConcurrentConnections == 1) {
			LogWriter.log.info("Performance collection will be run concurrently with sending data to the receiver");
		} else {
			LogWriter.log.info(new StringBuilder("Up to ")
			    .append(maxConcurrentConnections)
			    .append(" performance collections will be run concurrently with sending data to the receiver")
			    .toString());
		}
		return maxConcurrentConnections;
	}
	
	/**
	 * Runs one full collection cycle. Early returns (no transaction, no ids, empty window) still
	 * pass through the finally block, which awaits the executor, unloads the driver, logs the
	 * status and posts messages.
	 */
	public void run() {
	    try {
    	    // Tags this thread's log lines with host::type; the outermost finally removes the tag,
    	    // so a pooled thread does not carry it into its next task.
    	    MDC.put("mdc_hostnamekey", new StringBuilder()
    	        .append(host)
    	        .append("::")
    	        .append(mdcType())
    	        .toString());
    		// Clears the DbError dedup set, so errors seen in an earlier run are recorded again.
    		loggedErrors.clear();
			try{
		    	if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
					System.out.println ();
					System.out.print("\tProcessing data for " + host + ": ");
				}
		    	if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
		    		System.out.println();
		    	}
				status = VMwarePerfDataWorkerThread.SUCCESS;
				
				int maxConcurrentCollections = Math.min(MAX_CONCURRENT_COLLECTIONS,
				    getMaxConcurrentCollections());
				// One more thread than the concurrency limit, so 1 or 2 threads; with a limit of
				// 0, the single thread runs the batches one after another.
				int collectionThreads = Math.max(1, maxConcurrentCollections + 1);

				try {
		        try {
	                // A connection failure is logged and rethrown to the catch below, which
	                // records it and sets FAILED.
	                driver.setInstanceName(host);
		        } catch (Exception e) {
		            LogWriter.log.error("Server connection to " + host + " failed", e);
		            throw e;
		        }
		        
		        Pair<StartTransactionResult, SortedMap<String, SortedMap<String, String>>>
		            startTransInfo = startTransaction(maxConcurrentCollections);
		        // null means a DbError came back while starting the transaction.
		        if (startTransInfo == null) {
		            status = FAILED;
		            return;
		        }
                String transStatus = startTransInfo.first.status;
                Long lastTimestamp = startTransInfo.first.timestamp;
                Collection<String> ids = startTransInfo.first.ids;
                SortedMap<String, SortedMap<String, String>> serverNameToVmName =
                    startTransInfo.second;
                startTransInfo = null;
    			
                // A non-success status, including FAILED from postData, ends the run without end
                // records; status keeps whatever postData set.
                if (transStatus == null || !transStatus.startsWith("SUCCESS_PERSISTING_VMWARE_PERFORMANCE_DATA_START_TRANSACTION")) {
                    return;
                }
                
                long lastTime = -1;
                // -1 stands for no earlier collection; a null receiver timestamp becomes an empty
                // string and leaves lastTime at -1.
                String timestamp = lastTimestamp == null ? "" : lastTimestamp.toString(); 
                
                // In file-replay mode the stored value replaces the receiver's; otherwise the
                // value is saved so a later replay sees the same input.
                if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE){
        			timestamp = (String)driver.getVmwareCollector().readResponseFromFile("lastcollectedtime", null);
        		}else{
        			driver.getVmwareCollector().serializeData(timestamp, "lastcollectedtime", null, null);
        		}
                
                if (timestamp != null && timestamp.trim().length() > 0) {
                    lastTime = Long.parseLong(timestamp);
                    if (lastTime != -1) {
                        LogWriter.log.debug(new StringBuilder("Got last timestamp: ")
                            .append(new Timestamp(lastTime))
                            .append(" (")
                            .append(lastTime)
                            .append(")")
                            .toString());
                    }
                }
                
                // No entity ids came back, so nothing is collected and no end records are posted.
                if (ids == null || ids.isEmpty()) {
                    return;
                }
				
                Calendar startT = null, endT = null;
                if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE){
                	startT = (Calendar)driver.getVmwareCollector().readResponseFromFile("startT", null);
                	endT = (Calendar)driver.getVmwareCollector().readResponseFromFile("endT", null);
                }else{
                	// Copies are made so this run never changes the shared static calendars.
                	if (startTime != null && endTime != null) {
                		startT = Calendar.getInstance();
                		startT.setTime(startTime.getTime());
                		
                		endT = Calendar.getInstance();
                		endT.setTime(endTime.getTime());
                	} else {
	                    // endT is now, and startT is either one hour earlier or the last collected
	                    // time; for example, a last time 3,600,000 ms before now also gives a
	                    // one-hour window.
	                    startT = Calendar.getInstance();
	                    endT = Calendar.getInstance();
	                    endT.setTimeInMillis(startT.getTimeInMillis());
	                    if (lastTime == -1) {
	                        // No previous collection time: collect the last hour.
	                        startT.add(Calendar.HOUR, -1);
	                    } else {
	                        startT.setTimeInMillis(lastTime);
	                    }
                	}
                    
                    // An empty or reversed window, such as a last collected time in the future,
                    // stops the run before any sample is posted.
                    if (!startT.before(endT)) {
                        LogWriter.log.warn(new StringBuilder("Start time (")
                            .append(ObjectReportUtils.toCalendarString(startT))
                            .append(")")
                            .append(" is not before end time (")
                            .append(ObjectReportUtils.toCalendarString(endT))
                            .append(")")
                            .append(" - no performance data will be collected.")
                            .toString());
                        return;
                    }
                    
                    // Saved so file-replay mode can read back the same window; in that mode the
                    // order check above is skipped.
                    driver.getVmwareCollector().serializeData(startT, "startT", null, null);
                    driver.getVmwareCollector().serializeData(endT, "endT", null, null);
                }
				
					LogWriter.log.info(new StringBuilder("Number of entities: ")
					    .append(ids.size())
					    .append(", start time: ")
					    .append(ObjectReportUtils.toCalendarString(startT))
					    .append(", end time: ")
					    .append(ObjectReportUtils.toCalendarString(endT))
					    .toString());
					
					// Keeps only ids whose entity is a known server or VM, with servers first.
					Map<String, Long> idOrder =
					    parseEntityOrder(serverNameToVmName, ids);
					
					// serverNames holds every server name plus this worker's host; the null key,
					// which groups VMs with no known host, is removed.
					Set<String> serverNames = new LinkedHashSet<>(serverNameToVmName.keySet());
					Set<String> serverIds = new HashSet<>();
					serverNames.add(host);
					serverNames.remove(null);
					// Rebuilds "partition,name" strings for servers, so the receiver's ids can be
					// split into hosts and VMs later. Example: id "7,esx01" with esx01 a server
					// puts "7,esx01" into serverIds.
					for (Map.Entry<String, Long> id : idOrder.entrySet()) {
					    if (serverNames.contains(id.getKey())) {
	                        serverIds.add(new StringBuilder()
	                            .append(id.getValue())
	                            .append(",")
	                            .append(id.getKey())
	                            .toString());
					    }
					}
					
					// Maps each VM name to its guest host name, skipping VMs without one; error
					// messages use this as the host name.
					Map<String, String> vmNameToHostName = new LinkedHashMap<>();
					for (Map<String, String> hostVms : serverNameToVmName.values()) {
                        for (Map.Entry<String, String> vm : hostVms.entrySet()) {
                            if (vm.getValue() != null) {
                                vmNameToHostName.put(vm.getKey(), vm.getValue());
                            }
                        }
					}
					
					serverNameToVmName = null;
					
				    Iterator<Map.Entry<String, Long>> idEntries = 
				        idOrder.entrySet().iterator();
				    boolean isAnyError = false;
				    // Keyed by each batch's entity names for log messages; the LinkedHashMap keeps
				    // the waiting order equal to the submit order.
				    Map<Set<String>, Future<Boolean>> perfFutures =
				        new LinkedHashMap<>();
				    // Final copies captured by the tasks; they shadow the static fields of the
				    // same names.
				    final Calendar startTime = startT;
				    final Calendar endTime = endT;
				    executor = driver.createExecutor(collectionThreads, true,
				        "performance");
				    // Submits every batch first; once the ids run out, waits on the futures in
				    // submit order.
				    for (;;) {
				        if (!idEntries.hasNext()) {
		                    for (Map.Entry<Set<String>, Future<Boolean>> kv : perfFutures.entrySet()) {
		                        final Set<String> entityNames = kv.getKey();
		                        Future<Boolean> f = kv.getValue();
		                        Boolean hadError = null;
		                        // An interrupt is ignored and get is retried, so the wait ends
		                        // only with a result, a cancellation or a task exception.
		                        for (;;)
		                        try {
		                            hadError = f.get();
		                            break;
		                        } catch (CancellationException e) {
		                            LogWriter.log.debug(new StringBuilder()
	                                    .append("Performance data collection cancelled for: ")
	                                    .append(StringUtils.join(", ", entityNames))
	                                    .toString());
		                            break;
		                        } catch (ExecutionException x) {
		                            LogWriter.log.warn(new StringBuilder()
	                                    .append("Exception while collecting performance data for: ")
	                                    .append(StringUtils.join(", ", entityNames))
	                                    .toString());
		                            // The task's own exception goes to the outer catch, which
		                            // records it and sets FAILED.
		                            ExceptionUtils.rethrowThrowable(x.getCause());
		                        } catch (InterruptedException e) {
		                        }
		                        // Only an explicit false keeps waiting; a cancellation or a true
		                        // result marks an error and stops waiting on the remaining
		                        // futures.
		                        if (hadError != null && !hadError) {
		                            continue;
		                        }
		                        isAnyError = true;
		                        break;
		                    }
				            break;
				        }

				        // Takes up to MAX_BATCH_SIZE entries; for example, 25 ids give batches of
				        // 10, 10 and 5.
				        Map<String, Long> batch = new LinkedHashMap<>();
				        for (Map.Entry<String, Long> ep :
				            Sequences.take(idEntries, MAX_BATCH_SIZE)) {
				            batch.put(ep.getKey(), ep.getValue());
				        }
					    perfFutures.put(batch.keySet(), executor.submit(new Callable<Boolean>() {
	                        // Fetches one batch's samples and posts them; returns true when any
	                        // post failed.
	                        public Boolean call() throws Exception {
	                            Boolean hadError = false;
	                            try {
	            				    Map<String, VMwarePerfData> perfData =
	            				        driver.getPerformanceData(batch, startTime, endTime);
	            				    for (Map.Entry<String, VMwarePerfData> kv : perfData.entrySet()) {
	            					    String entityName = kv.getKey();
	            					    VMwarePerfData vMwarePerfData = kv.getValue();
	            					    if (vMwarePerfData == null) {
	            					        continue;
	            					    }
	            					    VMwarePerfData collatedPerfData = null;
	            						// Holds the worker's lock for an entity's whole sequence
	            						// of chunks, so posts from two tasks never interleave
	            						// between chunks.
	            						synchronized (VMwarePerfDataWorkerThread.this) {
	            							List<Object> dataList = new ArrayList<>();
	                                        dataList.add(domainId);
	                                        dataList.add(null);
	                                        // Each pass moves up to MAX_OBJECT_SIZE samples out of
	                                        // vMwarePerfData into a new chunk; for example, 2,500
	                                        // samples go out as 1,000, 1,000 and 500.
	                                        while (size(vMwarePerfData) > 0) {
	                                            collatedPerfData =
	                                                collateData(collatedPerfData,
	                                                    vMwarePerfData, MAX_OBJECT_SIZE);
	                                            int collatedSize = size(collatedPerfData);
	                                            if (collatedSize == 0) {
	                                                continue;
	                                            }
	                                            dataList.set(1, collatedPerfData);
	                                            collatedPerfData = null;
	                                            try {
	                                                // Index 0 of dataList stays the domain id and index
	                                                // 1 is replaced by each chunk. A failed post or a
	                                                // DbError sets hadError, which stops this entity and every
	                                                // later entity in the batch.
	                                                String status  = postData(entityName, "91", dataList);
	                                                // A success reply continues with the next chunk;
	                                                // anything else ends this entity with an error.
	                                                if (status != null && !status.equals(FAILED)){
	                                                	continue;
	                                                }
	                                                hadError = true;
	                                            } catch (DbError dbe) {
		                                            logDbError(dbe);
		                                            hadError = true;
	                                            }
	                                            break;
	                                        }
	            						}
	                                    // One failed entity stops the rest of the batch, so the
	                                    // remaining entities are not posted.
	                                    if (hadError) {
	                                        break;
	                                    }
	            				    }
	                            } finally {
	                                // Runs even when fetching or posting fails. It records the
	                                // driver's errors for the worker's host and for each entity in
	                                // the batch, then posts the messages.
	                                for (String entityName : Sequences.chain(
	                                    Collections.singleton(host), batch.keySet())) {
	                                    // Server names are typed as servers, and any other name as
	                                    // a VM.
	                                    String type = serverNames.contains(entityName)
	                                        ? "VMWare Server" : "VMWare VM";
	                                    String hostName =
	                                        vmNameToHostName.get(entityName);
	                                    hostName =
	                                        hostName == null ? entityName : hostName;
	                                    persistRecordedErrors(domainId, hostName, type,
	                                        driver.getErrors(entityName));
	                                }
	                            }
	                            return hadError;
	                        }
					    }));
				    }

					// The new last collected time is sent only when every waited task succeeded;
					// otherwise the earlier value (or -1) is sent, so the next run starts from the
					// same point.
					if (!isAnyError) {
	                    lastTime = endT.getTimeInMillis();
					}
					
					// Splits the receiver's ids using serverIds; every id that matches no server
					// string, including ids that could not be parsed, goes with the VMs.
					Set<String> hosts = new LinkedHashSet<>();
					Set<String> vms = new LinkedHashSet<>();
					for (String id : ids) {
					    if (serverIds.contains(id)) {
					        hosts.add(id);
					    } else {
					        vms.add(id);
					    }
					}
					
                    // VMs are closed before hosts, each in batches of MAX_TRANS_SIZE ids.
                    for (final Pair<String, Set<String>> kv : Arrays.asList(
                        Pair.create("93B", vms),
                        Pair.create("93A", hosts))) {
                        String dataType = kv.first;
                        Set<String> entities = kv.second;
                        Iterator<String> entityIter =
                            Sequences.create(entities);
                        while (entityIter.hasNext()) {
                            List<String> batch =
                                Sequences.asList(Sequences.take(entityIter, MAX_TRANS_SIZE));
                            endTransaction(dataType, lastTime, batch);
                        }
                    }
					finishedProcessing();
					return;
				}
				catch (Exception aoExec) {
			    	logUnhandledError(domainId, host, "VMWare Server", null, aoExec);
					status = FAILED;
				}
				finally {
				    // Waits for the tasks before the driver they use is unloaded and set to null.
				    VmwareUtils.awaitTermination(executor, "performance", host);
					if (driver != null) {
                        try {
                            // disconnect from vmware server
                            driver.unload();
                        } catch (Exception ex) {
                            LogWriter.log.warn(null, ex);
                        }
						driver = null;
					}
					// Reports the final status, including FAILED set by any task's postData.
					if(status != null && status.equals(VMwarePerfDataWorkerThread.SUCCESS))
					{
						LogWriter.log.info("Collector Config VMware Server: " + host + ": " + status.trim());
						if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
							System.out.println("\tOverall Status: SUCCESS");
						}
					}
					else
					{
						LogWriter.log.info("Collector Config VMware Server: " + host + ": FAILED - " + status.trim());
						if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
							System.out.println("\tOverall Status: FAILED");
						}
					}
					try{
						// Sends queued messages; a failure here is only logged, so it cannot
						// replace the run's outcome.
						postprocess();
					}catch(Exception e){
						LogWriter.log.warn(null, e);
					}
					loggedErrors.clear();
				}
		    } catch (Throwable t) {
                logUnhandledError(domainId, host, "VMWare Server", null, t);
                throw t;
		    }
	    } finally {
	        MDC.remove("mdc_hostnamekey");
	    }
	}
	
	/**
	 * Hook called after the end records of a complete run are posted; it is not called on early
	 * returns.
	 */
	protected void finishedProcessing() throws Exception {
	}
	
	/**
	 * Parses "partition,name" ids into a map from name to partition and orders the names: servers
	 * first, then VMs, each group shuffled or sorted case-insensitively as shuffleHostsVms
	 * decides. Names not among the ids are dropped. Example: servers b and A, with ids "2,A" and
	 * "5,vm1" and no shuffle, give A=2 then vm1=5.
	 */
	private Map<String, Long> parseEntityOrder(
	    SortedMap<String, SortedMap<String, String>> serverNameToVmName,
	    Collection<String> ids) {		
		Map<String, Long> idMap = new LinkedHashMap<>();
		Map<String, Long> idOrder = new LinkedHashMap<>();
		boolean shuffle = shuffleHostsVms();
		for (String id : ids) {
		    idMap.putAll(parseEntityPartition(id));
		}
		ChainedSequence<String> entities = new ChainedSequence<>();
		List<String> vmNames = new ArrayList<>();
		List<String> serverNames = new ArrayList<>(serverNameToVmName.keySet());
		if (shuffle) {
		    Collections.shuffle(serverNames);
		} else {
		    Collections.sort(serverNames, StringUtils.CASE_INSENSITIVE_COMPARATOR);
		}
		entities.chain(serverNames);
		
		for (Map<String, String> vmMap : serverNameToVmName.values()) {
		    vmNames.addAll(vmMap.keySet());
		}
		if (shuffle) {
		    Collections.shuffle(vmNames);
		} else {
		    Collections.sort(vmNames, StringUtils.CASE_INSENSITIVE_COMPARATOR);
		}
		entities.chain(vmNames);
		
		for (String entityName : (Iterable<String>)entities) {
		    Long partition = idMap.get(entityName);
		    if (partition != null) {
		        idOrder.put(entityName, partition);
		    }
		}
		return idOrder;
	}
	
	/**
	 * Reads the vmware.shuffle system property; only "n" or "no", in any case, turn shuffling off.
	 * With the property unset, file-replay mode does not shuffle and live mode does.
	 */
	protected boolean shuffleHostsVms() {
	    String shuffle = System.getProperty("vmware.shuffle");
	    if (shuffle == null) {
	        if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
	            shuffle = "n";
	        } else {
	            shuffle = "y";
	        }
	    }
	    return !"n".equalsIgnoreCase(shuffle) && !"no".equalsIgnoreCase(shuffle);
	}
	
	/**
	 * Splits "partition,name" at the first comma into a one-entry map; for example, "12,vm,a"
	 * gives {"vm,a": 12}. A non-numeric partition gives an empty map, and blank input, no comma or
	 * a trailing comma give null.
	 */
	private Map<String, Long> parseEntityPartition(String entityPartition) {
	    if (entityPartition.trim().isEmpty()) {
	        return null;
	    }
	    int index = entityPartition.indexOf(",");
	    if (index == -1 || entityPartition.trim().endsWith(",")) {
	        return null;
	    }
	    
	    try {
	        Long id = Long.parseLong(entityPartition.substring(0, index));
	        String name = entityPartition.substring(index + 1);
	        return Collections.singletonMap(name, id);
	    } catch (Exception e) {}
	    
	    return Collections.emptyMap();
	}
	
	/**
	 * Total sample count across the CPU, memory and disk lists.
	 */
	private int size(VMwarePerfData data) {
	    return data.getCpuData().size() + data.getMemData().size() +
	        data.getDiskData().size();
	}

	/**
	 * Fills collatedData up to maxSize samples, taking CPU, then memory, then disk from newData,
	 * and leaves only the untaken tail in newData. Example with maxSize 1000: 700 CPU and 500
	 * memory samples give a chunk of 700 CPU plus 300 memory, and newData keeps 200 memory samples
	 * for the next chunk.
	 */
	private VMwarePerfData collateData(VMwarePerfData collatedData,
	    VMwarePerfData newData, int maxSize) {
	    if (collatedData == null) {
	        collatedData = new VMwarePerfData();
	    }
	    newData.setCpuData(collateData(collatedData.getCpuData(),
	        newData.getCpuData(), maxSize - size(collatedData)));
        newData.setMemData(collateData(collatedData.getMemData(),
            newData.getMemData(), maxSize - size(collatedData)));
        newData.setDiskData(collateData(collatedData.getDiskData(),
            newData.getDiskData(), maxSize - size(collatedData)));
        return collatedData;
	}
	
	/**
	 * Appends up to maxElements items from newData to collatedData and returns the rest as a
	 * subList view; with no room left, newData comes back whole.
	 */
	private <T extends VMwarePerfBase> List<T> collateData(
	    List<T> collatedData, List<T> newData, int maxElements) {
	    if (maxElements <= 0) {
	        return newData;
	    }
	    int startSize = collatedData.size();
	    Sequences.addAll(collatedData, Sequences.take(newData, maxElements));
	    return newData.subList(collatedData.size() - startSize, newData.size());
	}
	
	/**
	 * Loads inventory and builds a map from server name to {VM name to guest host name}, where the
	 * null key holds VMs whose host is not listed. Posts server names as 92A and VM names as 92B
	 * in batches, then merges the replies. Returns null if a DbError comes back.
	 */
	protected Pair<StartTransactionResult, SortedMap<String, SortedMap<String, String>>>
	    startTransaction(int maxConcurrentConnections) throws Exception {
	    
	    getInventory(maxConcurrentConnections);
		
		SortedMap<String, SortedMap<String, String>> serverNameToVmName =
		    new TreeMap<>(StringUtils.CASE_INSENSITIVE_COMPARATOR);
	    String root = ((VmwareContainer)driver.getRootContainer()).getName();
        Set<String> hosts = null, vms = null;
        vms = new TreeSet<>(StringUtils.CASE_INSENSITIVE_COMPARATOR);
        Map<String, SortedMap<String, String>> hostToEntity =
            new LinkedHashMap<>();
        Map<String, String> hostToMor = new TreeMap<>();
        for (VirtualizationSystem server : getHosts()) {
            // With SERVER_FILTER set, only the listed servers are kept.
            if (SERVER_FILTER_LIST != null && !SERVER_FILTER_LIST.contains(server.getName())) {
                continue;
            }
            // The MOR of the server's first host entry is the key that VMs are matched against.
            String mor = server.getHost().get(0).getMor();
            hostToMor.put(server.getName(), mor);
            hostToEntity.put(mor,
                new TreeMap<String, String>(
                    StringUtils.CASE_INSENSITIVE_COMPARATOR));
        }
        // Bucket for VMs whose host MOR matches no kept server.
        hostToEntity.put("",
            new TreeMap<String, String>(
                StringUtils.CASE_INSENSITIVE_COMPARATOR));
        // VMs are gathered only when no server filter is set.
        if (SERVER_FILTER_LIST == null) {
            for (Partition vm : getVirtualMachines()) {
                vms.add(vm.getName());
                VmwareVirtualMachine vmwVm = (VmwareVirtualMachine)vm;
                String hostMor = vmwVm.getHostMor();
                SortedMap<String, String> entityInfo = hostToEntity.get(hostMor);
                if (entityInfo == null) {
                    entityInfo = hostToEntity.get("");
                }
                entityInfo.put(vm.getName(),
                    vmwVm.getVMGuestInfo() == null ? null : vmwVm.getVMGuestInfo().getHostName());
            }
        }
        for (Map.Entry<String, String> kv : hostToMor.entrySet()) {
            String entityName = kv.getKey();
            String mor = kv.getValue();
            serverNameToVmName.put(entityName, hostToEntity.get(mor));
        }
        serverNameToVmName.put(null, hostToEntity.get(""));
        hosts = hostToMor.keySet();
		
		// Layout is [domainId, root name, batch]; the last slot is replaced for each batch of up
		// to MAX_TRANS_SIZE names.
		List<Object> dataList = new Vector<>();
        dataList.add(domainId);
        dataList.add(root);
        dataList.add(null);
        List<Pair<String, Set<String>>> entityInfo = Arrays.asList(
            Pair.create("92A", hosts), Pair.create("92B", vms));
        List<StartTransactionResult> results = new ArrayList<>();
        for (Pair<String, Set<String>> kv : entityInfo) {
            String dataType = kv.first;
            Collection<String> entities = kv.second;
            if (entities == null || entities.isEmpty()) {
                continue;
            }
            Iterator<String> entityIter = entities.iterator();
            while (entityIter.hasNext()) {
                List<String> batch =
                    Sequences.asList(Sequences.take(entityIter, MAX_TRANS_SIZE));
                dataList.set(dataList.size() - 1, batch);
                try {
                    results.add(
                        parseStartTransactionResult(postData(null, dataType, dataList)));
                } catch (DbError dbe) {
                    logDbError(dbe);
                    return null;
                }
            }
        }
        // Merges the replies. status follows each reply until a non-success status appears, which
        // then stays; the timestamp is the smallest non-null one; ids are the union in reply
        // order. Example: SUCCESS, FAILED, SUCCESS gives FAILED.
        String status = null;
        Long timestamp = null;
        Set<String> ids = new LinkedHashSet<>();
        for (StartTransactionResult r : results) {
            if (status == null || status.startsWith("SUCCESS_PERSISTING_VMWARE_PERFORMANCE_DATA_START_TRANSACTION")) {
                status = r.status;
            }
            if (timestamp == null) {
                timestamp = r.timestamp;
            } else if (r.timestamp != null && r.timestamp < timestamp) {
                timestamp = r.timestamp;
            }
            ids.addAll(r.ids);
        }
        
		return Pair.create(new StartTransactionResult(status, timestamp, ids),
		    serverNameToVmName);
	}
	
	protected void getInventory(int maxConcurrentConnections) throws Exception {
	    driver.getInventoryForPerformance(maxConcurrentConnections, true);
	}
	
	protected Iterable<VirtualizationSystem> getHosts() {
	    return driver.getHosts();
	}
	
	protected Iterable<Partition> getVirtualMachines() {
	    return driver.getVirtualMachines();
	}
	
	/**
	 * Parsed reply of a start transaction post; ids is never null.
	 */
	protected static class StartTransactionResult {
	    final String status;
	    final Long timestamp;
	    final Collection<String> ids;
	    
	    StartTransactionResult(String result, Long timestamp, String[] ids) {
	        this(result, timestamp, ids == null ? null : Arrays.asList(ids));
	    }
	    
	    StartTransactionResult(String result, Long timestamp, Collection<String> ids) {
	        this.status = result;
	        this.timestamp = timestamp;
	        this.ids = ids == null ? Collections.<String>emptyList() : ids;
	    }
	    
	    @Override
	    public String toString() {
	        return Arrays.asList(status, timestamp, ids).toString();
	    }
	}
	
	/**
	 * Parses "STATUS|timestamp|id;id;...". The status is the text before the first '|', the
	 * timestamp lies between the first and last '|' with -1 meaning none, and ids follow the last
	 * '|'. Example: prefix+"|5000|1,a;2,b" gives 5000 and ids "1,a" and "2,b". A reply without the
	 * success prefix or without a '|' is kept whole as the status, with no ids.
	 */
	private StartTransactionResult parseStartTransactionResult(
	    String response) {
	    Long lastTime = null;
	    String[] ids = (String[])null;
	    if (response == null) {
	        return new StartTransactionResult(null, lastTime, ids);
	    }
	    if (response.endsWith("\n")) {
	        response = response.substring(0, response.length() - 1);
	    }
	    // With a single '|' both indexes are equal, so the timestamp is empty (null) and
	    // everything after the '|' is read as ids.
	    int index = response.indexOf("|");
        int index2 = response.lastIndexOf("|");
        if (!response.startsWith("SUCCESS_PERSISTING_VMWARE_PERFORMANCE_DATA_START_TRANSACTION") || index == -1 || index2 == -1) {
            return new StartTransactionResult(response, lastTime, ids);
        }
        String timestamp = response.substring(index + 1, index2);
        if (timestamp != null && timestamp.trim().length() > 0) {
            lastTime = Long.parseLong(timestamp);
            if (lastTime == -1) {
                lastTime = null;
            }
        }
        if (!response.trim().endsWith("|")) {
            String idStr = response.substring(index2 + 1);
            ids = idStr.split(";");
        }
        return new StartTransactionResult(response.substring(0, index),
            lastTime, ids);
	}
	
	/**
	 * Posts [domainId, root name, lastTime, "id;id;..."] for one batch; a DbError is recorded and
	 * the caller's loop goes on, while other exceptions end the run.
	 */
	protected void endTransaction(String dataType, long lastTime,
	    List<String> ids) throws Exception {
        String root = ((VmwareContainer)driver.getRootContainer()).getName();
        List<Object> dataList = new Vector<>();
        dataList.add(domainId);
        dataList.add(root);
        dataList.add(new Long(lastTime));
        dataList.add(StringUtils.join(";", ids));
        try {
            postData(null, dataType, dataList);
        } catch (DbError dbe) {
            logDbError(dbe);
        } catch (Exception x) {
            throw x;
        }
	}
	
	/**
	 * Synchronized so posts from the run thread and the tasks never overlap. Returns the reply
	 * when it has the success prefix; otherwise it sets status to FAILED and returns that value,
	 * and any thrown failure also sets FAILED before propagating.
	 */
	private synchronized String postData(Object context, String dataType,
	    List<Object> dataList) throws DbError,
	    RENVIZODatarcvrConnectionWriteException,
	    RENVIZODatarcvrConnectionInitException {
		try {
    	    String statusStr = VMwareThreadUtils.postData(context, dataType, domainId,
                "SUCCESS_PERSISTING_VMWARE_PERFORMANCE_DATA", dataList);
    		if (statusStr != null && statusStr.startsWith("SUCCESS_PERSISTING_VMWARE_PERFORMANCE_DATA")) {
    			return statusStr;
    		} else {
    			status = FAILED;
    		}
    		return status;
		} catch (Throwable x) {
			status = FAILED;
			throw x;
		}
	}
	
	
    /**
     * Records each DbError at most once per run.
     */
    protected void logDbError(DbError dbe)
    {
        if (!loggedErrors.add(dbe)) {
            return;
        }
	    VMwareThreadUtils.logDbError(messages, dbe, masterServerId,
            VMwarePerfDataChildThread.class, getClass(), vendorId, host);
	}

	protected void postprocess() throws Exception
	{
	    postMessages();
	}
	
    /**
     * Copies and clears the list under its lock, then posts the copy, so messages added during
     * posting wait for the next call.
     */
    protected synchronized void postMessages() throws Exception {
        List<MsgLog> toPost = null;
        synchronized (messages) {
            if (messages.size() > 0) {
                toPost = new ArrayList<>(messages);
                messages.clear();
            }
        }
        if (toPost != null) {
            MsgLogPoster.post(domainId.longValue(), toPost);
        }
    }

	public ThreadPoolThreadMonitor getMonitor()
	{
		return threadMonitor;
	}


	public void stop()
	{
		stop = true;
	}

	/**
	 * Returns null once run has unloaded and cleared the driver, or if the name lookup fails.
	 */
	public String getName() {
		if(driver != null)
		{
			try {
				return driver.getInstanceName();
			} catch (Exception e) {
				LogWriter.log.error("Driver instance name is invalid",e);
			}
		}
		return null;
	}
	
	public String getStatus()
	{
		return status;
	}
	
    /**
     * Turns the driver's errors for one entity into messages and posts them right away.
     */
    private synchronized void persistRecordedErrors(Long domainId, String name, 
        String type, Iterable<? extends VMwareDriver.MsgLog> errors) throws Exception {
        for (VMwareDriver.MsgLog e : Sequences.create(errors, true)) {
            persistDataCaptureError(e.level, MsgConstants.MsgType.DATA_CAPTURE_FAILURE,
               domainId, name, type, e.reason, e.exception);
        }
        postMessages();
    }

	/**
	 * Writes to the log only when the throwable was not recorded before.
	 */
	protected synchronized void logUnhandledError(Long domainId,
	    String name, String type, String reason, Throwable t) {

        if (!persistDataCaptureError(MsgConstants.Level.ERROR, MsgConstants.MsgType.DATA_CAPTURE_FAILURE,
            domainId, name, type, reason, t)) {
            return;
        }
		LogWriter.log.error("Caught Exception when collecting and posting VM data.", t);
	}
	
	/**
	 * Returns false without adding anything when t was already recorded; otherwise queues a
	 * message with the given level and type, using a generic summary when reason is null.
	 */
	protected synchronized boolean persistDataCaptureError(MsgConstants.Level level,
	    MsgConstants.MsgType msgType, Long domainId, String name, String type, String reason,
	    Throwable t) {
        if (t != null) {
            if (loggedExceptions.put(t, Boolean.TRUE) != null) {
                return false;
            }
        }
	    
        MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(), 
                "com.renvizo.core.vmware.virtualization.VMwareCollectorWorkerThread", vendorId);
        msgLog.setProbeType(MsgConstants.getProbeTypeName("com.renvizo.core.virtualization.vmware.VMwareCollectorChildThread"));
        msgLog.setLevel(level);
        msgLog.setType(msgType);
        msgLog.setHostName(name);
        if (reason == null) {
            msgLog.setSummary(new StringBuilder()
                .append("Unknown error while trying to capture information for ")
                .append(type)
                .append(" ")
                .append(name)
                .toString());
        } else {
            msgLog.setSummary(reason);
        }
        msgLog.setLogException(t == null ? null :
            new LogException(ImposterException.getImposter(t)));
        messages.add(msgLog);
        return true;
	}

    /**
     * Server names from the SERVER_FILTER system property; null means no filter.
     */
    public static Set<String> SERVER_FILTER_LIST = null;

	static{
		try{
			if(System.getProperty("SERVER_FILTER") != null && System.getProperty("SERVER_FILTER").trim().length() > 0){
				String filterValue = System.getProperty("SERVER_FILTER").trim();
				// Splits on '|', keeping trailing empty parts, and trims each part; for example,
				// "esx01| esx02" gives esx01 and esx02.
				String[] values = filterValue.split("\\|", -1);
				if(values != null){
					SERVER_FILTER_LIST = new LinkedHashSet<String>();
					for (int i = 0; i < values.length; i++) {
						SERVER_FILTER_LIST.add(values[i].trim());
					}
				}
			}
		}catch(Exception e){}
	}
}
