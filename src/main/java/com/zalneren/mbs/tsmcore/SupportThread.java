/*
 * Asks a support servlet whether it wants files from this host and, if it does, zips the directory
 * named in the reply and uploads the archive. It then waits on a schedule and repeats until
 * stopped. init must run before the constructors: it sets the shared application home, the logger,
 * CollectorConf and mainProps, which the constructors and run read. The constructor that takes
 * only IDs runs the loop on the calling thread. The other constructors only prepare state, and the
 * loop then runs through startProcess. Fields such as appHome, localhost, URL, mainProps and props
 * are static, so every instance in the process shares them.
 */
package com.zalneren.mbs.tsmcore;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorHeaderType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.framework.common.AgentVersion;
import com.renvizo.dc.spi.protocolHandler.Mailer;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ProcessMonitorThread;
import com.renvizo.dc.util.ScheduleEvaluator;
import com.renvizo.dc.util.StandAloneAppStartUtil;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.URLHandle;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.ZipFile;
import com.zalneren.burAdaptor.BackupDriver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Properties;

/**
 * Extends ProcessMonitorThread so a monitor can start and stop it and query its activity times.
 */
public class SupportThread extends ProcessMonitorThread{

	public static final String separator = File.separator;
	private static String            asRestartFile                = null;
	private static  String           appHome                      = null;
	private static String            timestamp                    = null;
	
	public static final String       mailSource                   = "SupportThread";
	public static   String           asLocationFile               = null;
	public static   String           asDestFile                   = null;
	/**
	 * Support servlet endpoint, made from the configured base URL plus "/servlet/support"; the
	 * permission request and the upload both use it.
	 */
	private   static String            URL                          = null;
	public            String        returnString = null;
	
	/*
	 * This will be true once stopProcess() has been called.
	 */
	private volatile boolean         stopThread                   = false;
	public static String localhost = null; //name of host running this modules

	public static String minVersion = null;
	
	public static String currentVersion = null;
	
	public static String version = null;
	
		private String                ID                           = null;
	/**
	 * Stamped with the current time at the start of every pass of the run loop.
	 */
	private long                    threadLastActivityTime       = 0L;  //when was the last update
		/**
		 * The ID-only constructor sets this to -1, meaning no process activity yet; otherwise it
		 * changes only through the setter.
		 */
		private long                    processLastActivityTime      = 0L;  //when was the last update
	private String                  parentID                     = null;
	/**
	 * Child thread entry whose task and schedule drive this instance; run, the lifecycle methods
	 * and getID all read it.
	 */
	private MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType config        = null;
	/**
	 * The ID-only constructor overwrites this with each child entry it inspects, so afterwards it
	 * holds the match, or the last entry when none matched.
	 */
	public     static         MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType     props  = null;
	private Long                    masterServerId               = null;
	private MetaDataCollectorHeaderType  headerConfig                 = null;
	private BackupDriver             backupSystemHandle           = null;
	/**
	 * Collector entry the ID-only constructor searches; init or main must set it before that
	 * constructor runs.
	 */
	public     static         MetaDataCollectorsType.MetaDataCollectorType               mainProps    = null;  
	/**
	 * Temp directory under the application home where the archive is written and read back for
	 * upload.
	 */
	private static String           dirPath                       = null;
	/**
	 * Becomes null after stopProcess; getInActivityTime builds a temporary one in that case.
	 */
	private ScheduleEvaluator schedule = null;
	
	private boolean processAlive = false;
	
	int dbErrorCnt = 0;
	int errorCnt = 0;

	/*
	 * Resolve the local host name: a configured CLUSTER_NAME takes precedence
	 * over the machine's own host name.
	 */
	static {
		// Any failure here, such as a missing properties file or an unresolvable host, is
		// swallowed and leaves localhost null.
		try {
			Properties aoProp = new Properties();
			FileInputStream propIn = new FileInputStream(
					System.getProperty("RENVIZO_HOME") + File.separator + "mbs" + File.separator +
					"conf" + File.separator + "collectorsystem.properties");
			try {
				aoProp.load(new BufferedInputStream(propIn));
			} finally {
				propIn.close();
			}
			String asServerName = aoProp.getProperty("CLUSTER_NAME");
			// A blank CLUSTER_NAME counts as unset, so a value of "  " falls back to the machine's
			// host name.
			if (asServerName != null && asServerName.trim().length() > 0) {
				localhost = asServerName;
			} else {
				localhost = InetAddress.getLocalHost().getHostName();
			}
		} catch (Exception e) {
		}
	}

	public boolean isProcessStopped(){
		return stopThread;
	}	
	
	/* 
	 * (non-Javadoc)
	 * @see com.renvizo.dc.util.ProcessMonitorThread#getStatus()
	 */
	@Override
	public String getStatus() {
		return null;
	}
	
	
		/**
		 * Looks up the configuration for subsystem asID in mainProps, then calls run directly, so
		 * this constructor returns only after the upload loop ends.
		 */
		public SupportThread(final String asID, final String  asParentId) throws Exception {
			MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType metaDataCollector = null;
			MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType metaDataCollectorType = null;
			List<MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType> childCollectors =  
				mainProps.getMetaDataCollectorChild();
			int aiChildSize = childCollectors.size();
			boolean found = false;
			for (int aiJ = 0; aiJ < aiChildSize; aiJ++) {
				metaDataCollectorType = 
					childCollectors.get(aiJ);
				props= metaDataCollectorType;
				// IDs are compared as strings: the numeric subsystem ID is appended to "" so it
				// can match the argument, e.g. ID 42 matches asID "42".
				if (!("" + metaDataCollectorType.getMetaDataCollectorHeader().
						getSubSystemId()).equals(asID)) {
					continue;
				}
				// A collector whose ID matches is still skipped when it is not active.
				if (metaDataCollectorType.getMetaDataCollectorHeader().
						getActive() != 1) {
					continue;
				}
				//This is the collector child entry we want to process
				List<MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType> childEvents =  
					metaDataCollectorType.getChildThread();
				int childSize = childEvents.size();
				for (int aiK = 0; aiK < childSize; aiK++) {
					metaDataCollector = 
						childEvents.get(aiK);
					// A child qualifies when its task name contains "SupportThread" anywhere and
					// it is active; the first such child wins.
					if (metaDataCollector.getTask().
							indexOf(mailSource) == -1) {
						continue;
					}
					if (metaDataCollector.getActive() != 1) {
						continue;
					}
					//this is the child thread/event we want to process
					found = true;
					headerConfig = metaDataCollectorType.getMetaDataCollectorHeader();
					config = metaDataCollector;
					break;
				}
				// Stops scanning collectors after the first match, so props keeps that entry.
				if (found)
					break;
			}
			// With no match, no field beyond props is set and run is never called.
			if (!found) {
				LogWriter.log.warn("Did not find configration settings for ID: "+ asID+
						", or the child Agent Active status is 0.");
				LogWriter.log.warn("Will Exit!!!");
				return;
			}
			
			
			LogWriter.log.warn("Found configration settings for ID: "+ asID);
			// Keeps the home directory that init may already have set, and reads the system
			// property only when it is absent.
			if (appHome == null) {
				appHome                    =  System.getProperty( "RENVIZO_HOME" ); //application home path
			}
			dirPath                    = appHome + separator + "mbs" + separator + "temp";
			ID                         = asID;
			parentID                   = asParentId;
			masterServerId             = headerConfig.getSubSystemId();
			processLastActivityTime    = -1;
			URL                        = CollectorConf.props.getURL() + "/servlet/support";
			
			/*
			 * Initialize the scheduler.
			 */
			schedule = new ScheduleEvaluator(config.getSchedule());
			
			// Blocks here until stopThread is set or the servlet refuses the request.
			run();
		}
	
	/**
	 * Constructor of Module.
	 * Stores the configuration and parameters required to upload files to the support servlet.
	 * @param asAppHome the application home directory.
	 * @param asID the ID of this thread.
	 * @param asParentID the ID of the parent.
	 * @param aoConfig the child thread configuration.
	 * @param aoHeaderConfig the header configuration entry.
	 * @param aoBackupSystemHandle the backup driver handle.
	 */
	public SupportThread(final String   asAppHome, 
				         final String   asID, 
				         final String   asParentID,
				         final Object    aoConfig, 
				         final Object    aoHeaderConfig, 
				         final Object    aoBackupSystemHandle) throws Exception  {
		// Only stores its arguments and does not start the loop; the caller uses startProcess for
		// that.
		appHome             = asAppHome;
		ID                         = asID;
		parentID                   = asParentID;
		config                     = (MetaDataCollectorsType.MetaDataCollectorType.
			                                  MetaDataCollectorChildType.ChildThreadType) aoConfig;
		headerConfig               = (MetaDataCollectorHeaderType)  aoHeaderConfig;
		backupSystemHandle     = (BackupDriver) aoBackupSystemHandle;
		// The header is optional; without it masterServerId stays null.
		if(headerConfig != null){
			masterServerId             = headerConfig.getSubSystemId();
		}
		URL                        = CollectorConf.props.getURL() + "/servlet/support";
		
		dirPath                    = appHome + separator + "mbs" + separator + "temp";

		/*
		 * Initialize the scheduler.
		 */
		schedule = new ScheduleEvaluator(config.getSchedule());
	}

	public SupportThread(final String  localhost, final String  appHome, final Object config){
		// localhost and appHome are static, so assigning them through this changes them for every
		// instance.
		this.localhost = localhost;
		this.appHome   = appHome;
		// Falls back to the application home system property when the caller passes null.
		if (this.appHome == null){
			this.appHome = System.getProperty( "RENVIZO_HOME" );
		}
		this.config = (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType) config;
		URL = CollectorConf.props.getURL()+"/servlet/support";
		dirPath = this.appHome + separator + "mbs" + separator + "temp";
		
		/*
		 * Initialize the scheduler.
		 */
		schedule = new ScheduleEvaluator(this.config.getSchedule());
		
		
		LogWriter.log.info(this.config.getTask()+" Thread Initialized "+this.config.getSchedule());
	}

	/**
	 * The main entry point of the thread.
	 *    
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		
		// Each pass asks the servlet, zips the named directory, uploads the zip, then sleeps until
		// the schedule fires. An exception is logged and the loop goes on to the next scheduled
		// pass.
		LogWriter.log.info(config.getTask()+" Started Task. "+config.getSchedule());

		
		Stopwatch   stopWatch = new Stopwatch();
		
			
		// stopThread is checked only at the top of each pass.
		while(!stopThread){
			processAlive = true;
			threadLastActivityTime = System.currentTimeMillis();
			
			try{
				
				String returnString = null;
				
				LogWriter.log.info("Going to request permission to upload files.");
				
				// The host name is posted to the servlet. Its reply is either a refusal or a
				// directory path relative to the application home.
				returnString = (String)URLHandle.post(
						URL, localhost);
				
				returnString = returnString.trim();
				LogWriter.log.info("Got data --> "+returnString);
				
				/*
				 * If it is a valid request, then zip the directory
				 * named in the reply and upload it.
				 */
				if(returnString.equals("Illegal Request!!!")){
					LogWriter.log.info("Will not upload any files at this time.");
					processAlive = false;
					// A refusal returns from run and ends the loop for good, instead of waiting
					// for the next scheduled pass.
					return;
				}
				
				// The reply is joined onto the home, e.g. reply "mbs/logs" gives <home>/mbs/logs.
				String filePath = appHome+File.separator+returnString;
				// Rejects replies such as "../x" that lead out of the home. The IOException is
				// caught below, so only this pass is skipped.
				if(!isInsideAppHome(filePath)){
					throw new IOException("Requested directory is outside of the application home: "+filePath);
				}
				LogWriter.log.info("Will upload files in directory: "+filePath);
				
				// Ensures a trailing separator, accepting either slash, e.g. "<home>/mbs/logs"
				// becomes "<home>/mbs/logs/".
				if((filePath.charAt(filePath.length()-1) != '/') && (filePath.charAt(filePath.length()-1) != '\\')){
					filePath +=  File.separator;
				}
				
				// The next step reads logs.zip from dirPath, so run relies on this call leaving
				// the archive there under that name.
				ZipFile.compressDirectory(dirPath, filePath);
				
				String uploadFile = dirPath+File.separator+"logs.zip";
				
				returnString = URLHandle.upload(
						URL, uploadFile);
				
				returnString = returnString.trim();
				LogWriter.log.info("Upload Status: "+returnString);
				
				// Only the exact reply SUCCESS_RETRIEVING_FILE counts as success; any other reply
				// is just logged as a failure.
				if(returnString.equals("SUCCESS_RETRIEVING_FILE")){
					
					LogWriter.log.info("Uploaded the file: "+uploadFile);
				}
				else{
					LogWriter.log.info("Could not upload file: "+uploadFile);
				}
				
				
		    }catch(final IOException aoExec){
				LogWriter.log.error("Caught an Exception while uploading files.", aoExec);
				
			}catch(final Exception aoExec){
				LogWriter.log.error("Caught an Exception while uploading files.", aoExec);
			}
			
			stopWatch.reset();
			
			// Blocks until the schedule says the next pass is due. A stop during the pass has
			// cleared the schedule, so the loop ends without waiting.
			ScheduleEvaluator aoSchedule = schedule;
			if(aoSchedule != null && !stopThread){
				aoSchedule.waitTillReadyToExecuteTask();
			}
			
		}

		// Reached only when stopThread ends the loop; a refusal clears processAlive before returning.
		processAlive = false;
		
        LogWriter.log.info("Exit.");
	
		
	}
	
	

	
	

	/**
	 * Checks that the given path resolves to a location within the application home.
	 */
	private static boolean isInsideAppHome(final String path) throws IOException {
		// Both paths are made canonical, resolving ".." and symbolic links, and Path.startsWith
		// compares whole name elements. So "<home>2/x" is not inside "<home>", while the home
		// itself counts as inside.
		File base = new File(appHome + File.separator).getCanonicalFile();
		File target = new File(path).getCanonicalFile();
		return target.toPath().startsWith(base.toPath());
	}

	/**
	 *    
	 * @see com.renvizo.dc.util.ProcessMonitorThread#startProcess()
	 */
	public void startProcess() throws Exception {
		// Clears the stop flag and marks the process alive before start(), so a monitor polling
		// isProcessAlive sees true at once.
		LogWriter.log.info(config.getTask()+" Starting Process!!!");	
		stopThread = false;
		processAlive = true;
		start();
	}

	/**
	 *    
	 * @see com.renvizo.dc.util.ProcessMonitorThread#stopProcess()
	 */
	public void stopProcess() throws Exception {
		LogWriter.log.info(config.getTask()+" Stopping Process!!!");
		// Sets the flag and tears the schedule down; after this, schedule is null.
		stopThread = true;
		
		if(schedule != null){
			schedule.stopSchedule();
			schedule.clear();
			schedule = null;
		}
	}
	
    /**
	 *    
	 * @see com.renvizo.dc.util.ProcessMonitorThread#restartProcess()
	 */
	public void restartProcess() throws Exception {
		// Only logs; it neither stops nor starts anything.
		LogWriter.log.info(config.getTask()+" Re-Starting Process!!!");	
	}

	/**
	 *    
	 * @see com.renvizo.dc.util.ProcessMonitorThread#monitorProcess()
	 */
	public void monitorProcess() throws Exception {
	}

	/**
	 *    
	 * @see com.renvizo.dc.util.ProcessMonitorThread#isProcessAlive()
	 */
	public boolean isProcessAlive() {
		return processAlive;
	}

	
	/**
	 *    
	 * @see com.renvizo.dc.util.ProcessMonitorThread#getProcessLastActivityTime()
	 */
	public long getProcessLastActivityTime() {
		// Returns -1 when the ID-only constructor set it and nothing has called the setter since.
		return processLastActivityTime;
	}

	/**
	 *    
	 * @see com.renvizo.dc.util.ProcessMonitorThread#setProcessLastActivityTime(long)
	 */
	public void setProcessLastActivityTime(final long alLastActivityTime) {
		processLastActivityTime = alLastActivityTime;
	}

	/**
	 *    
	 * @see com.renvizo.dc.util.ProcessMonitorThread#getConfig()
	 */
	public Object getConfig() {
		return config;
	}

	/**
	 *    
	 * @see com.renvizo.dc.util.ProcessMonitorThread#setConfig(java.lang.Object)
	 */
	public void setConfig(final Object config) {
		this.config = (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType)config;
	}

	/**
	 *    
	 * @see com.renvizo.dc.util.ProcessMonitorThread#getHeaderConfig()
	 */
	public Object getHeaderConfig() {
		return null;
	}

	/**
	 *    
	 * @see com.renvizo.dc.util.ProcessMonitorThread#setHeaderConfig(java.lang.Object)
	 */
	public void setHeaderConfig(final Object headerConfig_) {
		
	}
	
	
	/**
	 *    
	 * @see com.renvizo.dc.util.ProcessMonitorThread#getThreadLastActivityTime()
	 */
	public long getThreadLastActivityTime() {
		return threadLastActivityTime;
	}

	
	public void setThreadLastActivityTime(final long alLastActivityTime) {
		threadLastActivityTime = alLastActivityTime;
	}

	public int getInActivityTime() {
		// The result is the schedule's wait interval plus the global inactivity threshold, in
		// minutes, e.g. a 60-minute interval with a threshold of 30 gives 90.
		boolean wasScheduleNull = false;
		
		// If stopProcess already cleared the schedule, a temporary evaluator is built from config
		// for this one calculation. It is disposed below, so schedule ends up null again.
		if(schedule == null){
			wasScheduleNull = true;
			
			schedule = new ScheduleEvaluator(config.getSchedule());
		}
		
		int time = schedule.getWaitIntervalMins()+CollectorConf.inActivityThreshold;
		LogWriter.log.info("getInActivityTime(). Schedule:"+time+". "+config.getSchedule());
		LogWriter.log.info("getInActivityTime() = schedule.getWaitIntervalMins() + CollectorConf.inActivityThreshold "+
				time+"="+schedule.getWaitIntervalMins()+"+"+CollectorConf.inActivityThreshold);
		
		if(wasScheduleNull){
			schedule.stopSchedule();
			schedule.clear();
			schedule = null;
		}
		
		return time;
	}
	
	
	/**
	 *    
	 * @see com.renvizo.dc.util.ProcessMonitorThread#getSuperParentID()
	 */
	public String getSuperParentID() {
		return null;
	}
	/**
	 *    
	 * @see com.renvizo.dc.util.ProcessMonitorThread#setSuperParentID(java.lang.String)
	 */
	public void setSuperParentID(final String ID) {
	}

	/**
	 *    
	 * @see com.renvizo.dc.util.ProcessMonitorThread#getID()
	 */
	public String getID() {
		// Identifies the thread by its configured task name, not by the ID field.
		return config.getTask();
	}

	/**
	 *    
	 * @see com.renvizo.dc.util.ProcessMonitorThread#setID(java.lang.String)
	 */
	public void setID(final String asID) {
	
	}
	

	/**
	 * 
	 * @see com.renvizo.dc.util.ProcessMonitorThread#getGenericObject()
	 */
	public Object getGenericObject(){
		return null;
	}

	/**
	 * 
	 * @see com.renvizo.dc.util.ProcessMonitorThread#setGenericObject(java.lang.Object)
	 */
	public void setGenericObject(Object genericObject){
	    return;
	}
	
	/** 
	* initialize application system configuration
	*/
	private static void initSystemConfig(String id) throws Exception{
	   // Needs appHome to be set already. It loads collectorconfig.xml into CollectorConf,
	   // refreshes mainProps and points Mailer at the configured mail host.
	   CollectorConf.loadProperties(
			   appHome + separator +"mbs" + separator + 
				"conf" + separator + "collectorconfig.xml");
	   
	   //update main props
	   getMainProps(id);
	   Mailer.
	     setSMTPHost(CollectorConf.props.getMail().getHost());
	}
	private static void getMainProps(final String id){
		// A null id leaves mainProps unchanged; main relies on this and fills mainProps itself for
		// each collector.
		if(id != null)
		mainProps   = (MetaDataCollectorsType.MetaDataCollectorType)
        CollectorConf.getConfig(id);
	}
	
	private static void initLogWriter() throws Exception {
		LogWriter.init(appHome + File.separator + "mbs" + 
				File.separator + 
				"conf" + 
				File.separator + 
				"metadatalogger.xml");
		// A non-zero validate flag forces the log level to DEBUG.
		if ( ValidateUtil.validate != ValidateUtil.NO_VERBOSE ) {
			LogWriter.resetLogLevel("DEBUG");
		}
	} 
	private static void setAppHome(){
		Properties aoProp =  null;
		aoProp = System.getProperties( );
		appHome                    =  aoProp.getProperty("RENVIZO_HOME"); //application home path
	}
	/**
	 * The order matters: appHome must be set before the logger and configuration file paths are
	 * built from it, and the logger must exist before the configuration step logs.
	 */
	public static void init(String id) throws Exception {
		//set the AppHome property
		setAppHome();

		//initialize logger object
		initLogWriter();

		//initialize the system configuration
		initSystemConfig(id);
	}
	
	/**
	 * @param args
	 */
	public static void main(final String[] args) {

		// There are two modes. When processIndividualChildCollector accepts the arguments, args[0]
		// is the collector ID and args[1] the subsystem ID of one instance; otherwise one instance
		// is built per configured collector.
		try {
			//initialize the valid flag
			ValidateUtil.initValidateFlag(args);
			
			//check its args , if these kind of params coming then
			if ( StandAloneAppStartUtil.processIndividualChildCollector(args) ) {

				init(args[0]);

				//should print the AIO-Agent version number here !!!!
				AgentVersion.displayVersionInfo(true, false, true);
				LogWriter.log.info("The localhost is --> "+ localhost);
				
				// The constructor runs the loop in this thread, so main blocks here until that
				// loop ends.
				SupportThread supportThread = new SupportThread(args[1], args[0]);


			} else {
				init(null);
								
				AgentVersion.displayVersionInfo(true, false, true);
				LogWriter.log.info("The localhost is --> "+ localhost);
				
				List<MetaDataCollectorsType.MetaDataCollectorType> collectors = null;
				if (CollectorConf.props.getMetaDataCollectors() != null && 
						CollectorConf.props.getMetaDataCollectors().
						getMetaDataCollector() != null) {
					collectors = CollectorConf.props.getMetaDataCollectors().
					getMetaDataCollector();
					int aiSize = collectors.size();
					// Instances run one after another, not in parallel, because each constructor
					// blocks in run. mainProps is reassigned first, so each constructor searches
					// its own collector.
					for (int aiNo = 0; aiNo < aiSize; aiNo++) {
						mainProps 
						   = collectors.get(aiNo);
						/*
						 * This object was created per child Agent process
						 */
						SupportThread supportThread = new SupportThread(mainProps.getCollectorHeader().getSubSystemId() + "", mainProps.getCollectorHeader().getID());

					}
					
				}
			}

		}
		catch (Throwable aoExec) {
			aoExec.printStackTrace();
		}
		// The process always exits here, including after a Throwable has been printed.
		System.exit(0);
		
	}
}
