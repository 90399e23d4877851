/*
 * Collects IBM VIO virtualization data from one management host and posts it, piece by piece, to
 * the portal's data receiver, as a task run by a thread pool. run connects the driver and checks
 * that the host manages frames. For each frame, the driver collects a virtualization system, which
 * is posted to get an id. Within a start/finish transaction, every partition is then posted,
 * followed by each VIO server's virtual SCSI adapters and their target devices, with ids returned
 * by earlier posts passed as parent keys. Every post goes through postData; any failure sets the
 * shared status field to FAILED and adds MsgLog entries that postprocess sends when run ends.
 */
package com.renvizo.core.virtualization.ibmvio;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.hostResourceConfig.Host;
import com.renvizo.dc.framework.collector.msgLogTrace.MsgLogPoster;
import com.renvizo.dc.spi.msgLogTrace.DataCollectionFindPathsFailureException;
import com.renvizo.dc.spi.msgLogTrace.DataCollectionNoPathsFoundException;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionInitException;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionWriteException;
import com.renvizo.dc.util.DataPosterPlugin;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ThreadPoolRunnable;
import com.renvizo.dc.util.ThreadPoolThreadMonitor;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.driver.virtualization.Partition;
import com.renvizo.driver.virtualization.PartitionProfile;
import com.renvizo.driver.virtualization.VirtualizationSystem;
import com.renvizo.driver.virtualization.ibmvio.IBMVIODriver;
import com.renvizo.driver.virtualization.ibmvio.VIOPartitionProfile;
import com.renvizo.driver.virtualization.ibmvio.VIOServer;
import com.renvizo.driver.virtualization.ibmvio.VIOVirtualizationSystem;
import com.renvizo.driver.virtualization.ibmvio.VirtualScsiAdapter;
import com.renvizo.driver.virtualization.ibmvio.VirtualTargetDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.slf4j.MDC;

/**
 * A pool task for one host; the pool reads its progress through getName and getStatus.
 */
public class IBMVIOCollectorWorkerThread implements ThreadPoolRunnable {

	/**
	 * Initial and success value of status; run resets status to it on entry, and only failures
	 * change it afterwards.
	 */
	public static final String SUCCESS = "SUCCESS_PERSIST_IBMVIO_DATA";
	/**
	 * Set by run, postData and the per-frame error handlers; once set during a run, it stays until
	 * the next run starts.
	 */
	public static final String FAILED = "FAILED_PERSIST_IBMVIO_DATA";
	/**
	 * Compared with DbError.getDbErrorCode() to pick the licensing-limit message and console
	 * output instead of the generic database-error text.
	 */
	public static final String LICENSE_LIMIT_ERROR_CODE = "20854";

	/**
	 * Used for connecting, frame discovery and collection; run's finally block unloads it and sets
	 * it to null, so getName returns null after a run.
	 */
	private IBMVIODriver driver = null;
	private boolean isDebugEnabled = true;
	private ThreadPoolThreadMonitor threadMonitor = null;
	private boolean stop = false;
	private Properties props = null;
	/**
	 * Written by run and postData and read by getStatus; the posting helpers change it only
	 * indirectly, through postData.
	 */
	private String status = SUCCESS;
	private Long domainId = null;
	private Long childThreadId = null;
	private String host = null;
	private Long masterServerId = null;
	private int vendorId;
	private Host hostConfig = null;

	/**
	 * MsgLog entries added by the log* helpers during run; postprocess sends them all at the end
	 * of run.
	 */
	protected ArrayList messages = new ArrayList();

	/**
	 * Only stores the arguments; no connection is made until run calls driver.initConnections.
	 */
	public IBMVIOCollectorWorkerThread(Long masterServerId, int vendorId, Long domainId, Long childThreadId, String host, Host hostConfig, IBMVIODriver driver) {
		this.masterServerId = masterServerId;
		this.vendorId = vendorId;
		this.driver = driver;
		this.domainId = domainId;
		this.childThreadId = childThreadId;
		this.host = host;
		this.status = SUCCESS;
		this.hostConfig = hostConfig;
		threadMonitor = new ThreadPoolThreadMonitor(System.currentTimeMillis());

	}

	public void setDebug(boolean isDebugEnabled) {
		this.isDebugEnabled = isDebugEnabled;
	}

	/**
	 * All work happens on the pool thread in this method. Every exit path, including early returns
	 * and exceptions, passes through the finally block that unloads the driver, logs the overall
	 * status and posts messages.
	 */
	public void run() {
		try {
			// Tags log lines written by this thread with the host; the key is removed at the end
			// of the finally block so a reused pool thread does not keep it.
			MDC.put("mdc_hostnamekey", host);
		} catch (Exception e) {
			LogWriter.log.error("Driver host specified in collector config is invalid!", e);
		}

		// ValidateUtil.validate chooses console output: at 2, per-host progress and the overall
		// status are printed; at 1 or 2, failure hints are printed.
		if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
			System.out.println();
			System.out.print("\tProcessing data for "+host+": ");
		}

		if(ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE){
			System.out.println();
		}

		status = SUCCESS;

		// Reused for the virtual system post of each frame and cleared first, so a frame never
		// sends the previous frame's system.
		List dataList = new ArrayList();

		try {
			// A connection failure posts a connection error record, records a MsgLog and clears
			// the child thread's shared transactionSuccess flag. It then rethrows, so the outer
			// catch sets FAILED and no frame is processed.
			try {
				driver.setInstanceName(host);
				driver.initConnections(hostConfig);
			} catch (Exception e) {
				logConnectionError(domainId, host);
				IBMVIOCollectorChildThread.transactionSuccess = false;
				throw e;
            }					

			// Both "no paths" exceptions and a false result end the run with FAILED after printing
			// the same console hints; only the exceptions also record a paths-not-found MsgLog.
			boolean isManaged = false;
			try {
				isManaged = driver.findVIOManagedFrames();
			} catch (DataCollectionNoPathsFoundException e) {
				logPathsNotFound();
				if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
					System.out.println();
					System.out.println("Management Server Address " + host
							+ " provided is not an HMC or IVM. It should LPAR Management Server");
					System.out
							.println("If the Server Address is correct, make sure that Agent connection to it is working.");
					System.out
							.println("If it is HMC, run 'ssh <user>@<serverAddress> lshmc -V' and see that its working ok.");
					System.out
							.println("If it is IVM, run 'ssh <user>@<serverAddress> lsdev -virtual' and see that IVM is Available.");
				}
				status = FAILED;
				return;
			} catch (DataCollectionFindPathsFailureException e) {
				logPathsNotFound();
				if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
					System.out.println();
					System.out.println("Management Server Address " + host
							+ " provided is not an HMC or IVM. It should LPAR Management Server");
					System.out
							.println("If the Server Address is correct, make sure that Agent connection to it is working.");
					System.out
							.println("If it is HMC, run 'ssh <user>@<serverAddress> lshmc -V' and see that its working ok.");
					System.out
							.println("If it is IVM, run 'ssh <user>@<serverAddress> lsdev -virtual' and see that IVM is Available.");
				}
				status = FAILED;
				return;
			} 
			if (!isManaged) {
				if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
					System.out.println();
					System.out.println("Management Server Address " + host
							+ " provided is not an HMC or IVM. It should LPAR Management Server");
					System.out
							.println("If the Server Address is correct, make sure that Agent connection to it is working.");
					System.out
							.println("If it is HMC, run 'ssh <user>@<serverAddress> lshmc -V' and see that its working ok.");
					System.out
							.println("If it is IVM, run 'ssh <user>@<serverAddress> lsdev -virtual' and see that IVM is Available.");
				}
				status = FAILED;
				return;
			} else {
                // An empty or null frame list is treated as a failure, not as an empty success.
                List<Map<String,String>> vioManagedFrameList =driver.getVioManagedFrameList();
	            if (vioManagedFrameList == null || vioManagedFrameList.size() == 0) {
	    			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
	    				System.out.println();
	    				System.out.println("There are no Managed Frames available on the LPAR Management Server "+host);
	    				System.out
	    						.println("If the Server Address is correct, make sure that Agent connection to it is working.");
	    				System.out
	    						.println("Run 'ssh <user>@<serverAddress> lssyscfg -r sys' and see that its working ok.");
	    			}
	    			LogWriter.log.error("There are no Managed Frames available on the LPAR Management Server");
	    			status = FAILED;
	    			return;
                }
                else
                {
                	// One iteration per managed frame. A frame whose collection throws is skipped
                	// with status FAILED, while the remaining frames are still processed.
                	Iterator<Map<String, String>> vioManagedFrameIt = vioManagedFrameList.iterator();
                    while (vioManagedFrameIt.hasNext())
                    {
                        Map<String, String> frameInfo = vioManagedFrameIt.next();                        
                        
                        try {
                            // Frames are identified by their "name" and "serial_num" map entries;
                            // processCollection receives both.
                            driver.processCollection(frameInfo.get("name"),frameInfo.get("serial_num"));
                      	} catch (Exception e) {
                      		LogWriter.log.error(new StringBuilder().append("Could not collect data from the frame ").append(frameInfo.get("name")).toString());
                			status = FAILED;
                			continue;
                		}
                        
                        // Reads the system built by the processCollection call just before; when
                        // it is null, nothing is posted for this frame.
                        VirtualizationSystem virtualSystem = driver.getVirtualizationSystem();
                        if (virtualSystem != null) {
                            // save virtual system
                            Long virtualSystemId = null;
                            // postData writes the list in this order: domain id, child thread id,
                            // then the system object.
                            dataList.clear();
                            dataList.add(domainId);
                            dataList.add(childThreadId);
                            dataList.add(virtualSystem);
                            if(LogWriter.log.isDebugEnabled()) {
                        		LogWriter.log.debug("Posting VIO VirtualSystem Information");
                            }
                            try {
                                // The id is parsed from the receiver reply by postDataAndGetId. If
                                // any catch below runs, virtualSystemId stays null, and the
                                // partition steps that follow are skipped for this frame.
                                virtualSystemId = postDataAndGetId("112", dataList);
                                LogWriter.log.info("Virtual System " + virtualSystem.getName() + " save success - " + virtualSystemId);
                            } catch (DbError dbe) {
                            	logDbError(dbe);
                            	// Only the non-licensing database error also clears the shared
                            	// transactionSuccess flag; both paths mark this run FAILED.
                            	if (LICENSE_LIMIT_ERROR_CODE.equals(dbe.getDbErrorCode())) {
                            		if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE){
                            			System.out.println();
                            			System.out.println("\t\t"+"VM Server "+virtualSystem.getName()+": FAILED");
                            			System.out.println("\t\t"+"Summary: Licensing Limit for IBM Frame Exceeded");
                            			System.out.println("\t\t"+"Resolution: Please check the license limit for the IBM Frame");
                            		}
                            		LogWriter.log.error("Licensing Limit for VM Hosts Exceeded! VM Host " + virtualSystem.getName() + " save skipped");
                            		status = FAILED;
                                } else {
                                	if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE){
                                		System.out.println();
                            			System.out.println("\t\t"+"VM Server "+virtualSystem.getName()+": FAILED");
                            			System.out.println("\t\t"+"Summary: Save to database failed");
                            			System.out.println("\t\t"+"Resolution: Please check the logs to determine the specific problem.");
                                	}
                                	LogWriter.log.error("We cannot obtain the VM Host id.  Skip saving detail for this host -->" + virtualSystem.getName());
                                	status = FAILED;
                                	IBMVIOCollectorChildThread.transactionSuccess = false;
                                }
                            } catch (RENVIZODatarcvrConnectionWriteException ex) {
                            	logPortalConnection();
                            	if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE){
                            		System.out.println();
                            		System.out.println("\t\t"+"VM Server "+virtualSystem.getName()+": FAILED");
                            		System.out.println("\t\t"+"Summary: Connection error while trying to connect to the Portal at "+CollectorConf.props.getURL()+getReceiverURL());
                            		System.out.println("\t\t"+"Resolution: Please ensure that the data collector server can communicate with the Portal at "+CollectorConf.props.getURL()+getReceiverURL());
                            	}
                				status = FAILED;
                            } catch (RENVIZODatarcvrConnectionInitException ex) {
                            	logPortalConnection();
                            	if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE){
                            		System.out.println();
                            		System.out.println("\t\t"+"VM Server "+virtualSystem.getName()+": FAILED");
                            		System.out.println("\t\t"+"Summary: Connection error while trying to connect to the Portal at "+CollectorConf.props.getURL()+getReceiverURL());
                            		System.out.println("\t\t"+"Resolution: Please ensure that the data collector server can communicate with the Portal at "+CollectorConf.props.getURL()+getReceiverURL());
                            	}
                            	status = FAILED;
                            }
                            // Partitions, adapters and target devices are posted only for
                            // VIOVirtualizationSystem results; other system types stop after the
                            // system post.
                            if (virtualSystemId != null && virtualSystem instanceof VIOVirtualizationSystem) {
                            	VIOVirtualizationSystem vioSystem = (VIOVirtualizationSystem) virtualSystem;
                                // save transaction start
                                startVirtualSystemTransaction(virtualSystemId);
                                List<Partition> partitions = vioSystem.getLpars();
                                if (partitions != null) {
                                    // Maps a VIO server's profile name to the id returned when its
                                    // partition was posted. It starts empty, so a name that was
                                    // never mapped gives a null id.
                                    HashMap<String,Long> partitionIdMap = new HashMap<String, Long>();
                                	// First save all lpar objects
                                	for (int i = 0; i < partitions.size(); i++) {
                                		Partition partition = partitions.get(i);
                                		Long vioPartitionId = null;
                                		vioPartitionId = saveVIOPartition(domainId, childThreadId, virtualSystemId, partition);
                                		if (partition instanceof VIOServer) {
                                    		PartitionProfile profile = partition.getPartitionProfile();
                                    		if (profile instanceof VIOPartitionProfile) {
                                    			VIOPartitionProfile vioProfile = (VIOPartitionProfile) profile;
                                    			if (partitionIdMap == null) {
                                    				partitionIdMap = new HashMap<String, Long>();
                                    			}
                                    			// When two VIO servers share a profile name, the
                                    			// later server's id overwrites the earlier one.
                                    			partitionIdMap.put(vioProfile.getName(), vioPartitionId);
                                    		}
                                    	}
                                	}
                                	// Now save vscsiAdapter and targetDevice objects
                                	for (int i = 0; i < partitions.size(); i++) {
                                		Partition partition = partitions.get(i);
                                    	if (partition instanceof VIOServer) {
                                    		// Stays null when the server's profile is not a
                                    		// VIOPartitionProfile, so the map lookup below then
                                    		// uses a null key.
                                    		String lparName = null;
                                    		PartitionProfile profile = partition.getPartitionProfile();
                                    		if (profile instanceof VIOPartitionProfile) {
                                    			VIOPartitionProfile vioProfile = (VIOPartitionProfile) profile;
                                    			lparName = vioProfile.getName();
                                    		}
                                    		VIOServer vioserver = (VIOServer)partition;
                                    		List<VirtualScsiAdapter> virtualAdapters = vioserver.getVirtualScsiAdapters();
                                    		if (virtualAdapters != null) {
                                    			for (int jj = 0; jj < virtualAdapters.size(); jj++) {
                                    				VirtualScsiAdapter vscsiAdapter = virtualAdapters.get(jj);
                                    				Long vscsiAdapterId = null;
                                    				vscsiAdapterId = saveVscsiAdapter(domainId, childThreadId, virtualSystemId, partitionIdMap.get(lparName), vscsiAdapter);
                                        			// Target devices are posted only when the adapter
                                        			// post returned an id, because each device needs
                                        			// that id as its parent.
                                        			if (vscsiAdapterId != null) {
                                        				List<VirtualTargetDevice> virtualTargetDeviceList = vscsiAdapter.getTargets();
                                        				if (virtualTargetDeviceList != null) {
                                        					for (int kk = 0; kk < virtualTargetDeviceList.size();kk++) {
                                        						VirtualTargetDevice virtualTargetDevice = virtualTargetDeviceList.get(kk);
                                        						saveVirtualTargetDevice(domainId, childThreadId, virtualSystemId, partitionIdMap.get(lparName), vscsiAdapterId, virtualTargetDevice);
                                        					}
                                        				}
                                        			}
                                    			}
                                    		}
                                    	}
                                	}
                                }
                                // save transaction finish
                                finishVirtualSystemTransaction(virtualSystemId);
                            }
                        }

                    } // end of while loop per frame 
                    // Reached after all frames; status is SUCCESS only if no step marked FAILED.
                    return;	                    
                }
			}
		} catch (Exception aoExec) {
			// Exceptions that escape the steps above are logged only at debug level and turn the
			// run into FAILED.
			LogWriter.log.debug("Caught Exception when collecting and posting IBM VIO data.",aoExec);
			status = FAILED;
			return;
		} finally {

			// Errors from unload are ignored, so cleanup always continues to the status log and
			// postprocess.
			if (driver != null) {
				try {
					driver.unload();
				} catch (Exception e) {}
				driver = null;
			}

			// A null status falls into the FAILED branch.
			if(status!=null && status.equals(SUCCESS)){
				LogWriter.log.info("Collector Config IBM VIO Server: "+host+": "+status.trim());
				if(ValidateUtil.validate==ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
					System.out.println("\tOverall Status: SUCCESS");
				}
			}
			else{
				LogWriter.log.info("Collector Config IBM VIO Server: "+host+": FAILED - "+status.trim());
				if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
					System.out.println("\tOverall Status: FAILED");
				}
			}

			// A failure while sending messages is logged and not rethrown, so the MDC key is still
			// removed.
			try {
				postprocess();
			} catch (Exception e) {
				LogWriter.log.error("Caught an Exception during postprocess() within IBMVIOCollectorWorkerThread", e);
			}
			MDC.remove("mdc_hostnamekey");
		}
	}

	/**
	 * Posts only the system id under its own data type code. Errors are recorded as MsgLog entries
	 * rather than thrown, and postData itself sets status to FAILED on an error reply.
	 */
	public void startVirtualSystemTransaction(Long virtualSystemId) {
       	List dataList = new ArrayList();
    	dataList.add(virtualSystemId);
        if(LogWriter.log.isDebugEnabled()) {
    		LogWriter.log.debug("Posting IBM Virtual System Start Transaction information ");
        }
        try {
        	postData("105", dataList); 
        } catch (DbError dbe) {
        	logDbError(dbe);
        } catch (RENVIZODatarcvrConnectionWriteException e) {
        	logPortalConnection();
        } catch (RENVIZODatarcvrConnectionInitException e) {
        	logPortalConnection();
        }
	}

	/**
	 * Counterpart of startVirtualSystemTransaction, sent after the last partition, adapter and
	 * target device post for the same id.
	 */
	public void finishVirtualSystemTransaction(Long virtualSystemId) {
       	List dataList = new ArrayList();
    	dataList.add(virtualSystemId);
        if(LogWriter.log.isDebugEnabled()) {
    		LogWriter.log.debug("Posting IBM Virtual System Finish Transaction information ");
        }
        try {
        	postData("106", dataList);
        } catch (DbError dbe) {
        	logDbError(dbe);
        } catch (RENVIZODatarcvrConnectionWriteException e) {
        	logPortalConnection();
        } catch (RENVIZODatarcvrConnectionInitException e) {
        	logPortalConnection();
        }
    }

	/**
	 * Posts one partition under its domain, child thread and system ids. It returns the id parsed
	 * from the reply, or null on any error, which is logged as a MsgLog.
	 */
	public Long saveVIOPartition(Long domainId, Long childThreadId, Long virtualSystemId, Partition partition) {
       	List dataList = new ArrayList();
    	dataList.add(domainId);
    	dataList.add(childThreadId);
    	dataList.add(virtualSystemId);
    	dataList.add(partition);
        if(LogWriter.log.isDebugEnabled()) {
    		LogWriter.log.debug("Posting IBM VIO LPAR information ");
        }
        Long vioPartitionId = null;
        try {
        	vioPartitionId = postDataAndGetId("102", dataList); 
        } catch (DbError dbe) {
        	logDbError(dbe);
        } catch (RENVIZODatarcvrConnectionWriteException e) {
        	logPortalConnection();
        } catch (RENVIZODatarcvrConnectionInitException e) {
        	logPortalConnection();
        }
        return vioPartitionId;
	}

	/**
	 * Posts one adapter with its parent partition id, which may be null when the partition post
	 * failed or no id was mapped. It returns the adapter id, or null on error.
	 */
	public Long saveVscsiAdapter(Long domainId, Long childThreadId, Long virtualSystemId, Long partitionId, VirtualScsiAdapter vscsiAdapter) {
       	List dataList = new ArrayList();
    	dataList.add(domainId);
    	dataList.add(childThreadId);
    	dataList.add(virtualSystemId);
    	dataList.add(partitionId);
    	dataList.add(vscsiAdapter);
        if(LogWriter.log.isDebugEnabled()) {
    		LogWriter.log.debug("Posting IBM VIO LPAR VSCSI information ");
        }
        Long vscsiAdapterId = null;
        try {
        	vscsiAdapterId = postDataAndGetId("103", dataList); 
        } catch (DbError dbe) {
        	logDbError(dbe);
        } catch (RENVIZODatarcvrConnectionWriteException e) {
        	logPortalConnection();
        } catch (RENVIZODatarcvrConnectionInitException e) {
        	logPortalConnection();
        }
        return vscsiAdapterId;
	}


	/**
	 * Posts one target device with its system, partition and adapter ids. The returned id is not
	 * used by run.
	 */
	public Long saveVirtualTargetDevice(Long domainId, Long childThreadId, Long virtualSystemId, Long partitionId, Long vscsiAdapterId, VirtualTargetDevice vtd) {
       	List dataList = new ArrayList();
    	dataList.add(domainId);
    	dataList.add(childThreadId);
    	dataList.add(virtualSystemId);
    	dataList.add(partitionId);
    	dataList.add(vscsiAdapterId);
    	dataList.add(vtd);
        if(LogWriter.log.isDebugEnabled()) {
    		LogWriter.log.debug("Posting IBM VIO LPAR VTD information ");
        }
        Long vtdId = null;
        try {
        	vtdId = postDataAndGetId("104", dataList); 
        } catch (DbError dbe) {
        	logDbError(dbe);
        } catch (RENVIZODatarcvrConnectionWriteException e) {
        	logPortalConnection();
        } catch (RENVIZODatarcvrConnectionInitException e) {
        	logPortalConnection();
        }
        return vtdId;
	}

	/**
	 * Takes the id after the first "|" in the reply. For example, "SUCCESS_PERSISTING_IBMVIO| 42"
	 * gives the substring " 42", which is trimmed and parsed as 42. It returns null for a null
	 * reply, a reply without "|", or non-numeric text.
	 */
	private Long postDataAndGetId(String dataType, List dataList) throws DbError, RENVIZODatarcvrConnectionWriteException, RENVIZODatarcvrConnectionInitException {
		// This local status hides the field; the field is changed only inside postData.
		String status = postData(dataType, dataList);
		LogWriter.log.debug("Returned by datareceiver when saving IBMVIO data-->" + status);
		if (status == null)
			return null;
		int index = status.indexOf("|");
		if (index == -1)
			return null;
		Long id = null;
		try {
			String idStr = status.substring(index + 1).trim();
			LogWriter.log.debug("idStr-->" + idStr);
			// A value that cannot be parsed as a Long is caught below and gives null, not an
			// exception.
			id = Long.valueOf(idStr);
			return id;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * post data
	 */
	private String postData(String dataType, List dataList) throws DbError, RENVIZODatarcvrConnectionWriteException, RENVIZODatarcvrConnectionInitException {
	    LogWriter.log.debug("About to post IBMVIO data: dataType-->" + dataType + "; data size-->" + (dataList == null ? "null" : String.valueOf(dataList.size())));
		// A null or empty list returns null without opening a connection; callers then get a null
		// id.
		if (dataList == null || dataList.size() == 0) {
			return null;
		}

		DataPosterPlugin post = null;

		try {
			// The receiver address is the configured portal URL plus the receiver path. The domain
			// id is passed as a string, and dataType selects the record kind.
			post = new DataPosterPlugin(CollectorConf.props.getURL() + "/servlet/ibmvioreceiver",
					"IBMVIO", true, dataType, true, String.valueOf(domainId), "THISISTHEMAGICNUMBERTODO");
			long startTime = System.currentTimeMillis();
			// Each list element is written as a separate object, in list order.
			for (int i = 0; i < dataList.size(); i++) {
				post.write(dataList.get(i));
			}
			// Writing is flushed and finished before post.read() waits for the receiver's reply.
			post.flush();
			post.finishWrite();
			LogWriter.log.info("IBMVIO Data posted.  Time taken --> " + (System.currentTimeMillis() - startTime));

			//Read status
			String mystatus = post.read();
			LogWriter.log.info("Got output from IBMVIO Servlet --> " + mystatus);
			// Any reply that does not start with the success prefix marks the run FAILED. Only
			// replies containing "SQLException" throw; other error replies are returned to the
			// caller unchanged.
			if (mystatus == null || !mystatus.startsWith("SUCCESS_PERSISTING_IBMVIO")) {
				LogWriter.log.error("Got error status from VMWare data receiver -->" + mystatus + "for dataType -->" + dataType);
				status = FAILED;
				if (mystatus != null && mystatus.indexOf("SQLException") != -1) {
					// rebuild remote exception from data receiver.
					String errorCode = null;
					String message = null;
					String sqlState = null;
					// Each field lies between its marker and the next one: the start skips the
					// marker plus one separator character, and the end stops one character before
					// the next marker. For a reply such as "SQLException ErrorCode:20854
					// SQLException Message:x SQLException SQL State:y", the error code is "20854".
					// A missing marker leaves that field null.
					int idx = mystatus.indexOf("SQLException ErrorCode");
					int idx1 = mystatus.indexOf("SQLException Message");
					int idx2 = mystatus.indexOf("SQLException SQL State");
					if (idx != -1 && idx1 != -1){
						errorCode = mystatus.substring(idx + "SQLException ErrorCode".length() + 1, idx1 - 1);
					}
					if (idx1 != -1 && idx2 != -1){
						message = mystatus.substring(idx1 + "SQLException Message".length() + 1, idx2 - 1);
					}
					if (idx2 != -1){
						sqlState = mystatus.substring(idx2 + "SQLException SQL State".length() + 1);
					}
					// The rebuilt DbError carries the remote error code, so callers can compare it
					// with LICENSE_LIMIT_ERROR_CODE.
					throw new DbError (message, errorCode, sqlState);
				}
			}
			return mystatus;
		} catch (RENVIZODatarcvrConnectionWriteException ex) {
			LogWriter.log.error("Got exception from IBMVIO data receiver for dataType -->" + dataType);
			LogWriter.log.error("Caught exception posting IBMVIO data.", ex);
			status = FAILED;
			throw ex;
		} catch (RENVIZODatarcvrConnectionInitException ex) {
			LogWriter.log.error("Got exception from IBMVIO data receiver for dataType -->" + dataType);
			LogWriter.log.error("Caught exception posting IBMVIO data.", ex);
			status = FAILED;
			throw ex;
		} catch (Exception ex) {
			LogWriter.log.error("Got exception from IBMVIO data receiver for dataType -->" + dataType);
			LogWriter.log.error("Caught exception posting IBMVIO data.", ex);
			status = FAILED;
			return null;
		} finally {
			// The poster is closed on every path, including the rethrows above.
			if (post != null) {
				post.close();
				post = null;
			}
		}
	}

    /**
     * Builds an error MsgLog from the DbError's code, SQL state and message. The summary changes
     * only for the license-limit code; the resolution text is the same in both cases.
     */
    private void logDbError(DbError dbe) {
    	MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(), IBMVIOCollectorWorkerThread.class.getName(), vendorId);
    	msgLog.setProbeType(MsgConstants.getProbeTypeName(IBMVIOCollectorChildThread.class.getName()));
    	msgLog.setLevel(MsgConstants.Level.ERROR);
    	msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
    	msgLog.setHostName(host);
    	if (LICENSE_LIMIT_ERROR_CODE.equals(dbe.getDbErrorCode())) {
    		msgLog.setSummary("Licensing Limit for IBM VIO Hosts Exceeded");
    	} else {
    		msgLog.setSummary("Caught a database error while saving data");
    	}
    	msgLog.setResolution("There was a database error while saving data. Resolution UNKNOWN");
    	msgLog.setDetail("The Data Collector encountered the following database error code: " + dbe.getDbErrorCode() + " SQL State: " + dbe.getDbSQLState() + "\"" + dbe.getMessage() + "\" while saving data");
    	LogWriter.log.info("{}",msgLog);
    	messages.add(msgLog);
    }

	/**
	 * Uses the three-argument overload with no reason, so the detail starts with the plain failure
	 * text.
	 */
	private void logConnectionError(Long domainId, String server) {
		logConnectionError(domainId, server, null);
	}

    /**
     * Records a portal connection failure as a MsgLog; the URL in its text combines the configured
     * portal URL with getReceiverURL().
     */
    private void logPortalConnection() {
    	MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(), IBMVIOCollectorWorkerThread.class.getName(), vendorId);
    	msgLog.setProbeType(MsgConstants.getProbeTypeName(IBMVIOCollectorChildThread.class.getName()));
    	msgLog.setLevel(MsgConstants.Level.ERROR);
    	msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
    	msgLog.setHostName(host);
    	msgLog.setSummary("Connection error while trying to connect to the Portal at "+CollectorConf.props.getURL()+this.getReceiverURL()+" while trying to capture information for VMware Server "+host);
    	msgLog.setResolution("Please ensure that the data collector server can communicate with the Portal at "+CollectorConf.props.getURL()+this.getReceiverURL());
    	msgLog.setDetail("Seems like there is a network issue preventing the data collector server from communicating with the Portal at "+CollectorConf.props.getURL()+this.getReceiverURL()+" while trying to capture information for VMware Server "+host);
    	LogWriter.log.info("{}",msgLog);
    	messages.add(msgLog);
    }

    
    /**
     * Used only to build message text; postData builds its own receiver path and does not call
     * this. Subclasses may override it.
     */
    protected String getReceiverURL() {
    	return "/servlet/vmwarereceiver";
    }
    
    /**
     * First posts a record holding the domain id and server name to the receiver, then records a
     * CONNECTION_FAILURE MsgLog. Posting errors are turned into their own MsgLog entries and do
     * not stop this method.
     */
    private void logConnectionError(Long domainId, String server, String reason) {
       	List dataList = new ArrayList();
    	dataList.add(domainId);
    	dataList.add(server);
        if(LogWriter.log.isDebugEnabled()) {
    		LogWriter.log.debug("Posting IBM VIO information");
        }
        try {
        	postData("101", dataList); 
        } catch (DbError dbe) {
        	logDbError(dbe);
        } catch (RENVIZODatarcvrConnectionWriteException e) {
        	logPortalConnection();
        } catch (RENVIZODatarcvrConnectionInitException e) {
        	logPortalConnection();
        }

    	MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(), IBMVIOCollectorWorkerThread.class.getName(), vendorId);
    	msgLog.setProbeType(MsgConstants.getProbeTypeName(IBMVIOCollectorChildThread.class.getName()));
    	msgLog.setLevel(MsgConstants.Level.ERROR);
    	msgLog.setType(MsgConstants.MsgType.CONNECTION_FAILURE);
    	msgLog.setHostName(host);
    	msgLog.setSummary("Connection to the IBM VIO server Failed");
    	msgLog.setResolution("Check that the IBM VIO Server connection is working with the SSH.");
    	StringBuffer buf = new StringBuffer();
    	// A non-null reason is added to the detail; the current caller always passes null.
    	if (reason != null) {
    		buf.append("Connection to the IBM VIO server Failed due to ").append(reason);
    	} else {
    		buf.append("Connection to the IBM VIO server Failed");
    	}
    	buf.append("To verify the connection, perform non interactive command execution against the IBM VIO Server");
    	msgLog.setDetail(buf.toString());
    	LogWriter.log.info("{}", msgLog);
    	
        if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE){
        	System.out.println("\t\tConnection IBM VIO Server "+server+"FAILED");
			System.out.println("\t\tCheck that the IBM VIO Server connection is working");
			System.out.println("\t\tTo verify the connection, perform non interactive command execution against the IBM VIO Server");
        }

    	messages.add(msgLog);
    }
	
    /**
     * Records that the driver's command paths were not found, pointing the user to the collector
     * configuration for this host.
     */
    private void logPathsNotFound() {
    	MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(), IBMVIOCollectorWorkerThread.class.getName(), vendorId);
    	msgLog.setProbeType(MsgConstants.getProbeTypeName(IBMVIOCollectorChildThread.class.getName()));
    	msgLog.setLevel(MsgConstants.Level.ERROR);
    	msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
    	msgLog.setHostName(host);
    	msgLog.setSummary("Paths are not found for the IBM VIO Server "+host);
    	msgLog.setResolution("Path to the commands have not been configured correctly. Please verify that the correct Paths have been specified in IBM VIO Collector Configuration "+host);
    	msgLog.setDetail("Paths are not found for the IBM VIO Server "+host);
    	LogWriter.log.info("{}", msgLog);
    	messages.add(msgLog);
    }
    
	/**
	 * Sends the log messages to the datareceiver.
	 * 
	 * @throws Exception
	 */
	protected void postprocess() throws Exception {
    	// Sends nothing when no message was recorded during the run.
    	if (messages.size()>0){
    		MsgLogPoster.post(domainId.longValue(), messages);
    	}
	}

	/**
	 * The monitor set in the constructor, which the thread pool reads to time this task out.
	 */
	public ThreadPoolThreadMonitor getMonitor() {
		return this.threadMonitor;
	}

	public void stop() {
		this.stop = true;
	}

	/**
	 * Returns the host set as the driver's instance name during run. It returns null before a
	 * driver exists, after run has cleared it, or when the driver throws.
	 */
	public String getName() {
		if(this.driver!=null) {
			try {
				return this.driver.getInstanceName();
			} catch (Exception e) {
				LogWriter.log.error("Driver InstanceName is invalid!",e);
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Read by the pool after run; holds SUCCESS or FAILED.
	 */
	public String getStatus() {
		return this.status;
	}

 
}
