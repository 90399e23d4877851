/*
 * Runs one metadata collection pass over a configured list of Data Domain servers, leaving the
 * per-server work to subclasses through execute. process reads the credentials and SNMP settings
 * from the collector header and additional fields, and parses the server address line. For each
 * address it rebuilds and initializes a driver, calls execute, then waits on the thread pool
 * before the clear and afterProcessing hooks. initialize is a command-line entry point that loads
 * the collector configuration and reflectively builds the running subclass through its
 * five-argument constructor. Other helpers build stored-procedure context maps, queue warning
 * messages and force garbage collection, while the cache and receiver overrides do nothing.
 */
package com.renvizo.core.ddm;

import com.renvizo.backupProd.ddm.commands.DataCollectionCommand;
import com.renvizo.backupProd.ddm.common.CollectorConfigWrapper;
import com.renvizo.backupProd.ddm.common.DefaultResultHandler;
import com.renvizo.backupProd.ddm.driver.DataDomainDriver;
import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorHeaderType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ServerAddressParser;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.driver.Driver;
import com.renvizo.driver.DriverManager;
import com.zalneren.mbs.common.BaseMetaDataChildThread;
import com.zalneren.mbs.common.MetaDataCollector;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public abstract class DataDomainMetaDataChildThread extends BaseMetaDataChildThread {

	/**
	 * Data Domain driver handle
	 */
	protected DataDomainDriver dataDomainDriverHandle = null;
	
	/**
	 * set when the status of the overall validation run is failed
	 */
	protected boolean overallStatusFailed = false;
	
    public DataDomainMetaDataChildThread(String appHome, String asID, String parentId,
                                         ChildThreadType childConfig,
                                         MetaDataCollectorHeaderType headerConfig,
                                         DataDomainDriver driver) throws Exception {
        super(appHome, asID, parentId, childConfig, headerConfig, driver);
    }
    
    public DataDomainMetaDataChildThread(String parentId, String id,
            ChildThreadType childConfig,
            MetaDataCollectorHeaderType headerConfig,
            DataDomainDriver driver) throws Exception 
    {
    	super(parentId, id, childConfig, headerConfig, driver);
    }

	public DataDomainMetaDataChildThread(String asID, String asParentID, Object aoConfig, Object aoHeaderConfig, Object aoBackupSystemHandle) throws Exception {
		super(asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}

	public DataDomainMetaDataChildThread(String asAppHome, String asID, String asParentId, String classType, boolean ignoreIsActive) 
		throws Exception {
		super(asAppHome, asID, asParentId, ignoreIsActive, classType);
	}

	public DataDomainMetaDataChildThread(String asAppHome, String asID, String asDataCollectorId, 
			boolean ignoreIsActive, String childType, String payloadId, String task) 
		throws Exception {

		super(asAppHome, asID, asDataCollectorId, ignoreIsActive, childType, payloadId, task);
	}

    protected DataDomainMetaDataChildThread() {
    }

	/**
	 * Uses the runtime class name, so each subclass is matched to its own child-thread config
	 * entry in initialize and is the class that initialize instantiates by reflection.
	 */
	protected String getTaskName() {
		return this.getClass().getName();
	}

	/**
	 * Always reports 0 and ignores the string, because collection results here go through execute
	 * rather than through a returned string.
	 */
	@Override
	protected long processReturnString(String sReturnString) throws DbError,
			Exception {
		return 0;
	}

	@Override
	protected String getReceiverURL() {
		return null;
	}

	@Override
	protected void cleanup() {
	}

	@Override
	protected Object getCache() {
		return null;
	}

	@Override
	protected void setCache(Object serializedCache) {
	}

	@Override
	protected void setCacheTimeout(long timeoutInSecs) {
	}

	@Override
	protected void clearCache(String key) {
	}

	@Override
	protected void clearCache() {
	}

	@Override
	protected String getCacheFilename() {
		return null;
	}
	
	@Override
	public String getStatus() {
		return status;
	}

	protected static void setHostname() {
		try {
			localhost = java.net.InetAddress.getLocalHost();
		} catch (Exception ioe) {
		}
		LogWriter.log.info("The localhost is --> " + localhost);
	}

	/**
	 * Sets the "validate" system property to "2" unless the last argument is "noverbose" in any
	 * letter case. For example, no arguments sets it, ["c1"] sets it, and ["c1","NoVerbose"]
	 * leaves it unset.
	 */
	protected static void setVerbosity(String[] args) {
		if (args.length == 0) {
			System.setProperty("validate", "2");
		} else if (args.length > 0
				&& !args[args.length - 1].equalsIgnoreCase("noverbose")) {
			System.setProperty("validate", "2");
		}
	}

	protected static void handleThrowable(Throwable aoExec) {
		aoExec.printStackTrace();
	}

	/**
	 * Both the collectors container and its list must be non-null before getCollectors or
	 * getCollector are called, since those dereference them directly.
	 */
	protected static boolean isCollectorsPresent() {
		if (CollectorConf.props.getMetaDataCollectors() == null
				|| CollectorConf.props.getMetaDataCollectors()
						.getMetaDataCollector() == null) {
			return false;
		}
		return true;
	}

	protected static List getCollectors() {
		return CollectorConf.props.getMetaDataCollectors()
				.getMetaDataCollector();
	}

	/**
	 * The index must be within the list size, or List.get throws IndexOutOfBoundsException.
	 */
	protected static MetaDataCollectorType getCollector(List collectors,
			int aiNo) {
		return (MetaDataCollectorType) collectors.get(aiNo);
	}

	@Override
	protected void process() throws Exception {
		Stopwatch timer = new Stopwatch();
		
		// This one Properties object is shared by every server in the loop. Only SERVER_PROPERTY
		// changes per address, while the credentials and SNMP settings set below carry over
		// unchanged.
		Properties properties = new Properties();
		
		beforeProcessing();
		
		// When stopThread is already set, only the beforeProcessing and afterProcessing hooks run,
		// and neither collection nor clear happens.
		if( !stopThread ) {
			try {
				try {
					List dataDomainServerList = null;
					
					String serverAddressLine = props.getMetaDataCollectorHeader()
							.getBackupProdConnection().getServerAddress();
			    	String userName = props.getMetaDataCollectorHeader().getBackupProdConnection().getUserId();
		    		String password = props.getMetaDataCollectorHeader().getBackupProdConnection().getPassword();
			        String snmpCommunityString = props.getAdditionalFields().getField6();
			        String snmpPort = props.getAdditionalFields().getField7();
			        
			    	properties.put(DataDomainDriver.USER_ID_PROPERTY, userName);
			    	properties.put(DataDomainDriver.PASSWORD_PROPERTY, password);
			    	// A null or empty community string falls back to "public". A null or empty
			    	// port falls back to DataDomainDriver.DEFAULT_SNMP_PORT.
			    	properties.put(DataDomainDriver.COMMUNITY_PROPERTY, (( snmpCommunityString != null ) && !snmpCommunityString.equals("")) ? snmpCommunityString : "public");
			    	properties.put(DataDomainDriver.PORT_PROPERTY, (( snmpPort != null ) && !snmpPort.equals("")) ? snmpPort : DataDomainDriver.DEFAULT_SNMP_PORT);

					dataDomainServerList = ServerAddressParser.getServerAddresses( serverAddressLine );
					// An empty list only queues a warning. The loop below then runs zero times,
					// and the pass still goes on to the timing log and status update.
					if( dataDomainServerList.size() == 0 ) {
						logGenericMessage("The Data Collector did not discover any Data Domain servers to probe for data. "
								+ "The configured Data Domain Server list is: " + serverAddressLine, null, null);
					}
					
					if( ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE ) {
						DataCollectionCommand.writeResponseToFile(dataDomainServerList, 
								DataDomainDriver.SERVER_DETAILS, dataDomainServerList.toString());
					}
					
			        if ( ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE ) {
			            System.out.print("\tThis process may take a few minutes...");
			            System.out.println();
			        }

					initThreadPool();
					
					// For each address, initDriver replaces driverHandle and driver before execute
					// runs, so execute sees the driver for the current address only.
					for ( String serverAddress : (List<String>)dataDomainServerList ) {
						properties.put(DataDomainDriver.SERVER_PROPERTY, serverAddress);
						initDriver(properties);
						execute(serverAddress);
					}
					
					// wait for the worker threads when not standalone and a thread pool exists
					if( !standalone && threadPool != null ) {
						LogWriter.log.info("The worker threads have been started for collecting device information. " +
										   "Waiting for completion of all threads before next cycle.");
						threadPool.waitDone();
						LogWriter.log.info("All threads in pool have completed collecting.");
					}
				
		            LogWriter.log.info("Time taken to capture all Data Domain Systems: " + timer.stop());
		    
		            // status is updated only in the verbose validation modes: "SUCCESS" unless a
		            // subclass set overallStatusFailed, otherwise null.
		            if ( ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE ) {
		                System.out.print("\nValidation completed for job --> " + this.getClass().getName());
		                if ( overallStatusFailed ) {
		                    status = null;
		                } else {
		                    status = "SUCCESS";
		                }
		            }
		        } catch (Exception e) {
		        	LogWriter.log.error(" ", e);
		            if (cannotRetry()) {
		            }
		        }
			} catch (Throwable e) {
				LogWriter.log.error(" ", e);
			}
	        clear();
		}
		afterProcessing();
	}

	protected void beforeProcessing() {
	}

	/**
	 * Package-private abstract, so only subclasses in this package can implement it. It is called
	 * once per parsed server address after that address's driver is initialized.
	 */
	abstract void execute(String dataDomainIpAddress);
	

	/**
	 * Default is true. process calls it after a collection failure but takes no action on the
	 * result.
	 */
	protected boolean cannotRetry() {
		return true;
	}

	protected void clear() {
	}

	protected void afterProcessing() {
	}

	/**
	 * Default returns null. Subclasses that need a child config by id must override it.
	 */
	protected ChildThreadType getConfig(String id) {
		return null;
	}

	/**
	 * Needs the RENVIZO_HOME system property and the collector id in args[0]. Driver, header and
	 * child config must all exist, and the child config must be active (not 0). uninit runs
	 * whether or not construction succeeds.
	 */
	protected void initialize(String[] args) {
		if( isMissingRequiredArgs(args) ) {
			printUsage();
			return;
		}
		
		try {
			init(null);
			
			CollectorConfigWrapper wrapper = new CollectorConfigWrapper(CollectorConf.props);
			
			MetaDataCollector.ID = args[0];
			
			Driver driver = wrapper.getConfiguredMetaDataCollectorDriver(MetaDataCollector.ID);
			if( driver == null )
				throw new NullPointerException("driver cannot be null!");

			MetaDataCollectorHeaderType headerConfig = wrapper.getMetaDataCollectorHeaderConfig(MetaDataCollector.ID);
			if( headerConfig == null )
				throw new NullPointerException("headerConfig cannot be null!");
			
			ChildThreadType childConfig = wrapper.getMetaDataCollectorChildThreadConfigByTaskName(
					getTaskName(), MetaDataCollector.ID);
			if( childConfig == null )
				throw new NullPointerException("childConfig cannot be null in " + getTaskName() + "!");
			
			if( childConfig.getActive() == 0 ) {
				throw new IllegalStateException("childConfig is not active.  " + getTaskName() 
						+ " will not start");
			}
			
			// getTaskName gives the concrete subclass, so the constructor found is the subclass's
			// own. The call passes null as the first String and the collector id as the second.
			Class cl = Class.forName(getTaskName());
			Constructor constructor = getCompatibleConstructor(cl, requiredCommandLineArgs);
			constructor.newInstance(null, MetaDataCollector.ID, childConfig, headerConfig, driver);
		} catch(Throwable t) {
			handleThrowable(t);
		} finally {
			uninit();
		}
	}
	
	/**
	 * The first public constructor whose parameter types are exactly requiredArgs is returned. If
	 * none matches, IllegalArgumentException is thrown.
	 */
	private Constructor getCompatibleConstructor(Class cl, Class requiredArgs[]) {
		Constructor[] constructors = cl.getConstructors();
		
		for( Constructor con : constructors ) {
			Class[] paramTypes = con.getParameterTypes();
			if( paramTypes.length == requiredArgs.length ) {
				boolean matches = true;
				for( int i = 0; i < paramTypes.length; i++ ) {
					if( paramTypes[i] != requiredArgs[i] )
						matches = false;
				}
				if( matches )
					return con;
			}
		}
		
		throw new IllegalArgumentException("No compatible constructor found for " + cl.getName());
	}
	
	/**
	 * True when RENVIZO_HOME is unset or there are no arguments. Extra arguments beyond the first
	 * are allowed.
	 */
	private static boolean isMissingRequiredArgs(String[] args) {
		if( System.getProperty("RENVIZO_HOME") == null || args.length < 1 )
			return true;
		else
			return false;
	}
	
	private static void printUsage() {
		System.out.println("Usage: java com.renvizo.core.ddm.DataDomainMetaDataChildThread <collector-id>");
		System.out.println("Before running, ensure that RENVIZO_HOME is pointing to the root of the renvizo home directory");
	}

	private DataDomainDriver driver = null;

	/**
	 * Filled by the static block at the end of the class with String, String, ChildThreadType,
	 * MetaDataCollectorHeaderType and DataDomainDriver. This is the exact signature initialize
	 * looks for.
	 */
	private static Class requiredCommandLineArgs[];

	// Initialize and connect to driver.
	
	private void initDriver(Properties properties) throws Exception {
		// The factory builds a handle from the shared properties, including the current
		// SERVER_PROPERTY. A null result aborts the whole pass through the exception handling in
		// process.
		driverHandle = DriverManager.getDriverHandle("com.renvizo.backupProd.ddm.driver.DdmDriverFactory", properties, null);
		if (driverHandle == null) {
			throw new NullPointerException("driver cannot be null!");
		}

		// Both driver and the protected dataDomainDriverHandle are set here, so subclasses and
		// getDriver see the same handle. Config, domain id and init follow, in that order, on that
		// handle.
		if (driverHandle instanceof DataDomainDriver) {
			driver = (DataDomainDriver) driverHandle;
			dataDomainDriverHandle = (DataDomainDriver) driverHandle;
		}
		driver.setConfig(initBackupSystemConfig());
		driver.setDomainId(props.getMetaDataCollectorHeader().getDomainId());
		driver.init();
	}

	public DataDomainDriver getDriver() {
		return driver;
	}
	
    /**
     * Entries from additional are added last, so they override the base keys on a clash. For
     * example, passing domain_id=7 replaces the header's domain id.
     */
    protected Map<String, Object> getContext(Map<String, Object> additional) {
    	@SuppressWarnings("rawtypes")
    	Map<String, Object> context = new HashMap<String, Object>();
    	context.put("master_server_id", masterServerId);
    	context.put("domain_id", headerConfig.getDomainId());
    	addStoredProcParameterNames(context);
    	
    	if ( additional != null ) {
    		context.putAll(additional);
    	}
    	
    	return context;
    }
    
    protected Map<String, Object> getContext() {
    	return getContext(null);
    }
    
    /**
     * Maps the stored-procedure parameter name key to the literal "master_server_id", which
     * matches the value key set in getContext.
     */
    private void addStoredProcParameterNames(@SuppressWarnings("rawtypes") Map<String, Object> context) {
    	context.put("master_server_id_sp_param_name", "master_server_id");
    }
    
    protected void handleExceptions(@SuppressWarnings("rawtypes") Map<String, Object> results) {
    	DefaultResultHandler.handleExceptions(results);
    }

    protected void handleOutputs(@SuppressWarnings("rawtypes") Map<String, Object> results) {
    	DefaultResultHandler.handleOutputs(results);
    }
    
    protected void info(String message) {
    	LogWriter.log.info(message);
    }
    
    /**
     * Writes the message and every stack frame as separate info lines instead of rethrowing.
     */
    protected void launderThrowable(String message, Throwable t) {
    	info(message + ".  Message was " + t.getMessage());
    	for (StackTraceElement element : t.getStackTrace()) {
    		info(element.toString());
    	}
    }
    
    /**
     * Repeats finalization and gc while free memory keeps rising, and stops on the first round
     * with no gain. For example, free memory of 100 then 150 then 150 MB gives three rounds; if
     * the first round frees nothing, it still ran once.
     */
    protected void fullGC() {
    	long start = System.currentTimeMillis();
    	
    	// make sure we run it at least once
    	Runtime rt = Runtime.getRuntime();
    	long wasFree;

    	long isFree = rt.freeMemory();
    	do {
    		wasFree = isFree;
            rt.runFinalization();
    		rt.gc();
    		isFree = rt.freeMemory();
    	} while (isFree > wasFree);

    	info("gc ran for " + (System.currentTimeMillis() - start) + " ms");    	
    }
    
    /**
     * Logs a generic data capture failure warning for this thread.
     * 
     * @param summary
     * @param resolution
     * @param detail
     */
    private void logGenericMessage(String summary, String resolution, String detail) {
		// The message carries the collector id, master server id, class name and the vendor id
		// from the current driverHandle. The host name comes from the static localhost, which
		// setHostname sets.
		MsgLog msgLog = new MsgLog( CollectorConf.props.getID(), masterServerId,
						this.getClass().getName(), driverHandle.getVendorId() );
		msgLog.setProbeType( MsgConstants.getProbeTypeName(this.getClass()) );
		msgLog.setLevel( MsgConstants.Level.WARN );
		msgLog.setType( MsgConstants.MsgType.DATA_CAPTURE_FAILURE );
		msgLog.setHostName(localhost.getHostName());
		// Null arguments leave the matching field unset rather than writing null into it.
		if( summary != null ) {
			msgLog.setSummary(summary);
		}
		if( resolution != null ) {
			msgLog.setResolution(resolution);
		}
		if( detail != null ) {
			msgLog.setDetail(detail);
		}
		LogWriter.log.info("{}", msgLog);
		if( ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE ) {
			System.out.print("FAILED\n");
			msgLog.printToConsole();
		}
		// The warning is kept in threadMessages as well as logged, and it is also printed to the
		// console in the verbose validation modes.
		threadMessages.add( msgLog );
    }

    static {
    	requiredCommandLineArgs = new Class[] { 
    			String.class,
    			String.class,
    			ChildThreadType.class,
    			MetaDataCollectorHeaderType.class, 
    			DataDomainDriver.class
    	};
    }
}
