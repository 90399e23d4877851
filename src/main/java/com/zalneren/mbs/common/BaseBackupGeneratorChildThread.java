/*
 * Runs one configured collection subsystem as a monitored child thread that repeatedly gathers
 * backup items, hands each to a worker in a thread pool, and reports progress to a remote data
 * receiver. Construction resolves the subsystem's configuration, builds the backup-product driver
 * by reflection and creates the pool and schedule. Each pass of run asks processTxInitParams for
 * start parameters, fetches items through the subclass, dispatches the workers, posts finish
 * parameters, then sleeps on the schedule. In date-range mode a single pass runs and the loop
 * ends. stopProcess and setConfig, called from other threads, steer the loop through the
 * stopThread and resetSchedule flags.
 */
package com.zalneren.mbs.common;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.EventCollectorsType;
import com.renvizo.dc.framework.collector.msgLogTrace.MsgLogPoster;
import com.renvizo.dc.framework.common.AgentVersion;
import com.renvizo.dc.spi.protocolHandler.Mailer;
import com.renvizo.dc.util.DataPosterPlugin;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.MemUsage;
import com.renvizo.dc.util.ProcessMonitorThread;
import com.renvizo.dc.util.ScheduleEvaluator;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.ThreadPool;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.driver.Driver;
import com.zalneren.backupProd.nw.NWDriverFactory;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.slf4j.MDC;

/**
 * Subclasses supply the item query, the worker for each item, the start and finish transaction
 * codes and default finish parameters; this class owns the loop, the driver lifecycle and error
 * reporting.
 */
public abstract class BaseBackupGeneratorChildThread extends ProcessMonitorThread {
    public static final String STAND_ALONE = "standalone";

    /**
     * Static, so one value is shared by every instance; setAppHome and the second constructor both
     * overwrite it, and the config and logger file paths are built from it.
     */
    public static String appHome = null;

    private String ID = null;
    private String returnString = null;
    private String status = null;
    /**
     * Static and rebuilt by each constructor from that instance's ID, so all instances log the
     * text of whichever was constructed last.
     */
    private static String procAlive = null;
    private Long masterServerId = null;
    /**
     * Set by stopProcess from another thread and checked only at the top of each loop pass, so a
     * pass already in progress finishes first.
     */
    private volatile boolean stopThread = false;
    private long processLastActivityTime = 0;
    private long threadLastActivityTime = 0;
    private ThreadPool threadPool = null;

    public static final String separator = File.separator;

    /**
     * When both dates are null the thread runs on its schedule; when both are set, run makes one
     * pass over that range and exits.
     */
    private String startDate = null;
    private String endDate = null;

    /**
     * Default used only until a constructor replaces it with the collector header's inactivity
     * time.
     */
    private int maxInActivityTime = 5;
    private ScheduleEvaluator schedule = null;
    private String currentSchedule = null;
    /**
     * Raised by setConfig when the schedule text changes and cleared by run once the new schedule
     * is applied before the next sleep.
     */
    private volatile boolean resetSchedule = false;

    protected Properties backupSystemProps = null;
    protected Driver backupSystemHandle = null;

    /**
     * Holds this subsystem's child-thread configuration; it can be replaced at runtime through
     * setConfig.
     */
    public EventCollectorsType.EventCollectorType.ChildThreadType props = null;
    
    /**
     * Start parameters from the most recent start transaction; run matches them by index against
     * the last worker's job start parameters.
     */
    protected String initParams[] = null;
    protected static boolean verbose = false;
    /**
     * Collects MsgLog entries built when a pass fails; postprocess posts them whenever the list is
     * non-empty.
     */
    protected ArrayList threadMessages = new ArrayList();


    private boolean processAlive = false;

    protected Long getMasterServerId() {
        return masterServerId;
    }

    /**
     * Constructor - loads its own configuration and runs the collection directly.
     * @param asParentID
     * @param asID
     * @param asStartDate
     * @param asEndDate
     * @throws Exception
     */
    public BaseBackupGeneratorChildThread(String asParentID, String asID, String asStartDate, String asEndDate) throws Exception{

        // Must come first: it sets appHome, loads the collector config and initializes logging
        // before anything below reads them.
        initSettings();
        AgentVersion.displayVersionInfo(true, false, true);
        // Loads the parent collector's config into the shared static BackupGenerator.props, which
        // the rest of the constructor and initBackupSystemConfig read.
        BackupGenerator.props = (EventCollectorsType.EventCollectorType)CollectorConf.getConfig(asParentID);

        boolean found = false;
        EventCollectorsType.EventCollectorType.ChildThreadType eventCollector = null;
        int aiChildSize;
        if (BackupGenerator.props.getChildThread() != null){
            List childEvents = BackupGenerator.props.getChildThread();
            aiChildSize = childEvents.size();
            // The loop does not break, so if several child entries share the subsystem ID, the
            // last one wins.
            for(int aiJ = 0; aiJ < aiChildSize; aiJ++){
                eventCollector = (EventCollectorsType.EventCollectorType.ChildThreadType)childEvents.get(aiJ);
                // Long.parseLong throws NumberFormatException if asID is not numeric, which
                // escapes the constructor.
                if (eventCollector.getSubSystemId() != null && (eventCollector.getSubSystemId().longValue() == Long.parseLong(asID))) {
                    props = eventCollector;
                    found = true;
                }
            }
        }
        // Without a match the constructor returns early, leaving the driver, pool and schedule
        // unset, and run is never called.
        if (!found){
            LogWriter.log.warn("Did not find configuration settings for ID: " + asID + ", or the child Agent Active status is 0.");
            LogWriter.log.warn("Will Exit!!!");
            return;
        }

        LogWriter.log.warn("Found configration settings for ID: " + asID);
        if (BackupGenerator.props.getAdditionalFields() != null &&
        		BackupGenerator.props.getAdditionalFields().getField10() != null){
        	// Takes the text after the first "=" and uppercases it as the log level; for example
        	// "x=debug" gives "DEBUG". With no "=", indexOf yields -1, so the whole string is
        	// used.
        	LogWriter.resetLogLevel(BackupGenerator.props.getAdditionalFields().getField10().substring(BackupGenerator.props.getAdditionalFields().getField10().indexOf("=")+1).toUpperCase());
        }

        this.startDate = asStartDate;
        this.endDate = asEndDate;
        this.ID = asID;
        
        masterServerId = props.getSubSystemId();
        procAlive = ID + " Proc Alive!!!";
        maxInActivityTime = BackupGenerator.props.getCollectorHeader().getInActivityTime();

        // Pool size comes from the child's event-processing thread count, and its second argument
        // is the header's inactivity time.
        threadPool = new ThreadPool(props.getEventProcessingThreads(),
            BackupGenerator.props.getCollectorHeader().getInActivityTime());

        currentSchedule = props.getSchedule();
        schedule = new ScheduleEvaluator(props.getSchedule());

        LogWriter.log.info("Setting domain Id as : " + props.getDomainId()); 
        // Published as a system property, so it is visible process-wide and the last thread to set
        // it wins.
        System.setProperty("SC_DOMAIN_ID", props.getDomainId().toString());
        // Needs props and SC_DOMAIN_ID set first, because initDriver hands the domain ID to the
        // driver.
        initDriver();
        if (backupSystemHandle != null && props.getSubSystemId() != null){
            backupSystemHandle.setInstanceId(props.getSubSystemId());
            masterServerId = props.getSubSystemId();
        }

        // Calls run directly instead of start, so collection happens on the caller's thread, the
        // constructor returns only when the loop ends, and processAlive is never set.
        this.run();
    }


    /**
     * Used when a parent passes an already-resolved config object; unlike the other constructor it
     * does not load settings or start running, and it reads BackupGenerator.props, which must
     * already be set.
     */
    public BaseBackupGeneratorChildThread(String asAppHome, String asID, Object config) throws Exception{
        appHome = asAppHome;
        ID = asID;
        // The cast throws ClassCastException if config is not a ChildThreadType.
        props = (EventCollectorsType.EventCollectorType.ChildThreadType)config;
        masterServerId = props.getSubSystemId();
        procAlive = ID + " Proc Alive!!!";

        LogWriter.log.info("Going to set domain Id: " + props.getDomainId());
        System.setProperty("SC_DOMAIN_ID", props.getDomainId().toString());
        initDriver();
        if (backupSystemHandle != null && props.getSubSystemId() != null){
            backupSystemHandle.setInstanceId(props.getSubSystemId());
        }

        maxInActivityTime = BackupGenerator.props.getCollectorHeader().getInActivityTime();

        threadPool = new ThreadPool(props.getEventProcessingThreads(),
            BackupGenerator.props.getCollectorHeader().getInActivityTime());

        currentSchedule = props.getSchedule();
        schedule = new ScheduleEvaluator(props.getSchedule());
    }

    /**
     * The thread function
     */
    public void run(){
        
    	// Tags every log line from this thread with the parent and child IDs, or the child ID
    	// alone when the parent ID is null.
    	if ( BackupGenerator.ID != null  ) {
        	MDC.put("mdc_hostnamekey", BackupGenerator.ID + ":" + ID);
        } else { 
        	MDC.put("mdc_hostnamekey", ID);
        }
    	
        Timestamp startTime = null;
        Timestamp endTime = null;

        try {
            LogWriter.log.info(ID + " getInActivityTime() --> " + getInActivityTime());
            LogWriter.log.info(ID + " props.getSchedule() --> " + props.getSchedule());
            LogWriter.log.info(ID + " CollectorConf.inActivityThreshold --> " + CollectorConf.inActivityThreshold);
            ArrayList itemsToProcess = new ArrayList();
            long currentTime = System.currentTimeMillis();
            long lastLoggedTime = currentTime;

            Stopwatch timeTaken = new Stopwatch();
            Stopwatch stopWatch = new Stopwatch();
            BaseBackupGeneratorWorkerThread workerThread = null;
            while(true){
                if (stopThread) break;
                timeTaken.reset();
                workerThread = null;
                
                MemUsage.show(ID + " BaseBackupGeneratorChildThread. Before Tx");
                threadLastActivityTime = System.currentTimeMillis();
                // Called once per pass before any data is fetched; the base version does nothing,
                // so subclasses can override it.
                preprocess();

                currentTime = System.currentTimeMillis();
                // Integer division drops partial minutes, so at least two whole minutes must pass:
                // after 119 seconds the value is 1 and nothing is logged; after 120 seconds it is
                // 2 and the alive message is written.
                if (((currentTime - lastLoggedTime)/1000)/60 > 1){
                    LogWriter.log.info(procAlive);
                    lastLoggedTime = currentTime;
                }
                try{
                    if (startDate == null && endDate == null){
                        // Scheduled mode: posts the start code and turns the receiver's reply into
                        // the start parameters for the item query.
                        itemsToProcess = null;
                        initParams = processTxInitParams(getStartTxCode(), null);
                        if (initParams != null){
                            itemsToProcess = null;
                            itemsToProcess = getItemsToProcess(initParams);
                        }
                    }
                    else{
                        // Timestamp.valueOf requires the JDBC form yyyy-mm-dd hh:mm:ss, with
                        // optional fractional seconds; a malformed or null date throws
                        // IllegalArgumentException, which the catch below records.
                        startTime = Timestamp.valueOf(startDate);
                        endTime = Timestamp.valueOf(endDate);
                        itemsToProcess = getItemsToProcess(startTime, endTime);
                    }
                }
                catch(Exception aoExec){
                    // A failed fetch does not end the thread; it is logged and queued as a
                    // message, and the loop goes on to sleep and retry on the next pass.
                    LogWriter.log.error(ID + " Caught an Exception while capturing Backup Events. Will sleep and re-try!!!", aoExec);

                    String childThread = this.getClass().getName();
                    if (childThread != null && childThread.lastIndexOf(".") != -1){
                        // Keeps only the simple class name; for example a.b.MyChild becomes
                        // MyChild, which the MsgLog records as the reporting component.
                        childThread = childThread.substring(childThread.lastIndexOf(".") + 1);
                    }
                    MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(), childThread, backupSystemHandle.getVendorId());
                    msgLog.setProbeType(MsgConstants.getProbeTypeName(this.getClass()));
                    msgLog.setHostName(backupSystemHandle.getInstanceName());
                    // Wraps any other exception in a LogException so MsgLog always has a summary
                    // and detail to report.
                    if(aoExec instanceof LogException)
                        msgLog.setLogException((LogException)aoExec);
                    else
                        msgLog.setLogException(new LogException(aoExec));
                    LogWriter.log.debug("Log Summary--" + msgLog.getSummary());
                    LogWriter.log.debug("Log Detail-->" + msgLog.getDetail());
                    if (System.getProperty(STAND_ALONE) != null
                            && System.getProperty(STAND_ALONE).equals("true")) {
	            		System.out.println("Caught an Exception while capturing Backup Events." );
	            		System.out.println("Exception Summary--" + msgLog.getSummary());
	            		System.out.println("Exception Detail-->" + msgLog.getDetail());
	            	}

                    // Queued here and sent by postprocess at the end of this same pass.
                    threadMessages.add(msgLog);
                }
                LogWriter.log.info(ID + " Time taken to retrieve items --> " + timeTaken.time());
                int aiSize = 0;
                if (itemsToProcess != null){
                    aiSize = itemsToProcess.size();
                }
                int aiNo = 0;
                LogWriter.log.info("Total Items to process --> " + aiSize);
                
                for(aiNo = 0; aiNo < aiSize; aiNo++){
                    // Only the final index gets isLastRecord true; with three items, indexes 0 and
                    // 1 get false and index 2 gets true.
                    workerThread = getBackupGeneratorWorkerThread(itemsToProcess.get(aiNo), (aiNo == aiSize - 1));
                    try{
                        // Pauses 10 ms between assignments; an interruption is swallowed and
                        // dispatch continues.
                        Thread.sleep(10);
                    }
                    catch(Exception ie){
                    }
                    threadPool.assign(workerThread);
                }
                // Finish transactions are posted only in scheduled mode; date-range runs never
                // report start or finish.
                if (startDate == null && endDate == null ){
                	if(workerThread != null && workerThread.getJobStartParams() != null) {
                		// Wait for all tasks before posting the finish parameters.
            			LogWriter.log.info("Will wait till all the tasks have been sent to the datarcvr.");
                		// Waits for every worker to finish so the finish parameters are posted
                		// only after all items have been sent.
                		threadPool.waitDone();
        				Object[] objStartParam = workerThread.getJobStartParams();
        				// Fill in missing entries with defaults derived from the start parameters.
        				if(initParams != null && objStartParam != null && initParams.length == objStartParam.length){
        					for(int i=0; i<objStartParam.length; i++){
        						if(objStartParam[i]==null){
        							objStartParam[i] = workerThread.initAndGetDetaultJobStartParams(initParams[i]);
        						}
        					}
        				}
                		processTxInitParams(getFinishTxCode(), objStartParam);
                	}
                	else{
                		// With no items, or a last worker without start parameters, the subclass
                		// defaults are posted instead.
                		processTxInitParams(getFinishTxCode(), getDefaultStartParams());
                	}
                }
                postprocess();
                MemUsage.show(ID + " BaseBackupGeneratorChildThread. After Tx");
                LogWriter.log.info(ID + " Going to Sleep now. Time Taken --> " + timeTaken.stop());
                stopWatch.reset();
                if (startDate == null && endDate == null ){
                    // A schedule changed through setConfig is applied only here, between passes,
                    // not during a wait already underway.
                    if (resetSchedule){
                        schedule.setSchedule(props.getSchedule());
                        resetSchedule = false;
                    }
                    LogWriter.log.info(ID + " Going to Sleep now!!! " + props.getSchedule());
                    // Blocks until the schedule allows the next pass.
                    schedule.waitTillReadyToExecuteTask();
                }
                else{
                    // Date-range mode waits for all queued workers and then leaves the loop after
                    // exactly one pass.
                    threadPool.waitDone();
                    break;
                }
            }
        }
        catch(Exception ie){
        	LogWriter.log.error(ID + " The Child Thread encountered an Exception. Please verify!!!", ie);
        }
        finally{
            try{
            	// Runs however the loop ends, so the driver is always unloaded; any failure here
            	// is logged as a warning and does not stop the cleanup after it.
            	backupSystemHandle.unload();
            }
            catch(Exception ie){
            	LogWriter.log.warn(ID + " The Child Thread encountered an Exception while unloading the driver.", ie);
            }
        }
        ScheduleEvaluator loSchedule = schedule;
        if (loSchedule != null){
            loSchedule.clear();
        }
        schedule = null;
        LogWriter.log.info(ID + " Child Thread Stopped!!!");
        // After this, isProcessAlive reports false to whatever is monitoring the thread.
        processAlive = false;

        MDC.remove("mdc_hostnamekey");
    }
    
    protected abstract BaseBackupGeneratorWorkerThread getBackupGeneratorWorkerThread(Object item, boolean isLastRecord) throws Exception;

    protected abstract ArrayList getItemsToProcess(String asStartDateTime[]) throws Exception;

    protected abstract ArrayList getItemsToProcess(Timestamp startDate, Timestamp endDate) throws Exception;

    protected abstract void setStartTxCode(String startTxCode);

    protected abstract String getStartTxCode();

    protected abstract void setFinishTxCode(String finishTxCode);
    
    protected abstract String getFinishTxCode();
    
    protected abstract boolean isFinishTxCode(String asTxCode);
    
    protected abstract Object[] getDefaultStartParams();
    
    protected void preprocess() throws Exception {
    }

    /**
     * Subclasses that override this must post threadMessages themselves, or queued failure
     * messages are never sent.
     */
    protected void postprocess() throws Exception {
        if (threadMessages.size() > 0){
            MsgLogPoster.post(props.getDomainId().longValue(), threadMessages);
        }
    }

    /**
     * Talks to the data receiver in a fixed order: transaction code, the parameter array only for
     * a finish code, then the subsystem ID. It then reads one reply and splits it on "|" into the
     * returned array.
     */
    private String[] processTxInitParams(String asTxCode, Object[] paramsList)  throws Exception{
        
        String initParams[] = (String[])null;
        long startTime = System.currentTimeMillis();
        DataPosterPlugin post = null;
        post = BackupGenerator.getDataPoster(masterServerId + "|" + "starttime", 
                                    true, "26", true, props.getDomainId() + "");
        try{

        LogWriter.log.debug("Going to get/set paramsList. TxCode: " + asTxCode);
        post.write((Object) asTxCode);
        if(isFinishTxCode(asTxCode)){
	        // Adding the information which is required for the end of a processing.
	    	post.write(paramsList);
        }
        post.write(masterServerId);
        post.finishWrite();

        LogWriter.log.debug("Time taken to post data --> " + (System.currentTimeMillis() - startTime) + "ms");
        
        // The reply is trimmed before it is scanned for errors and split.
        returnString = post.read().trim();
        // Must run before the status check below, because it sets status from this reply.
        processReturnString();
        }
        finally{
            post.close();
        }
        post = null;
        LogWriter.log.debug("Got the data --> " + returnString);
        if (status == null){
            int aiCnt = 0;

            // StringTokenizer skips empty tokens, so "a||b" gives two entries, not three, and an
            // empty reply gives an empty array.
            StringTokenizer aoStrTok = new StringTokenizer(returnString, "|");
            initParams = new String[aoStrTok.countTokens()];
            while(aoStrTok.hasMoreTokens()){
                initParams[aiCnt++] = aoStrTok.nextToken();
            }
            return initParams;
        }
        initParams = new String[1];
        // On error the caller gets a single start value one day back: 24*60*60*1000 = 86,400,000
        // ms, which fits in int arithmetic before it is subtracted from the long current time.
        initParams[0] = (new Timestamp(System.currentTimeMillis() - 24 * 60 * 60 * 1000)).toString();
        return initParams;
    }

    private void processReturnString(){
        LogWriter.log.info(masterServerId + " Got output from Servlet --> " + returnString);
        // Any reply containing "SQLException" sets status to "999"; every other reply clears it,
        // so status reflects only the most recent reply.
        if (returnString.indexOf("SQLException") != -1) status = "999";
        else status = null;
    }

    /**
     * Returns whether the current thread has been asked to stop
     * @return
     */

    public boolean isProcessStopped() {
        return stopThread;
    }

    public String getStatus() {
        return status;
    }

    public String getID() {
        return ID;
    }
    public void setID(String asID) {
        ID = asID;
    }
    
    public String getSuperParentID() {
        return null;
    }
    public void setSuperParentID(String ID) {
    	 
     }

    /**
     * Starts the current thread
     * @throws Exception
     */
    public void startProcess() throws Exception {
        LogWriter.log.debug(ID + " Starting Process!!!");
        // Set before start so a monitor polling isProcessAlive sees the thread as alive right
        // away; run sets it back to false when it ends.
        processAlive = true;
        start();
    }

    /**
     * Stops the current thread
     * @throws Exception
     */
    public void stopProcess() throws Exception {
        LogWriter.log.debug(ID + " Stopping Process!!!");
        // The loop notices this flag only at the top of its next pass.
        this.stopThread = true;
        // Read once: run's cleanup may null the field meanwhile.
        ScheduleEvaluator loSchedule = schedule;
        if (loSchedule != null){
            // Stopping and clearing the schedule here also nulls the field, so run's cleanup skips
            // it when it sees null.
            loSchedule.stopSchedule();
            loSchedule.clear();
            schedule = null;
        }
    }

    /**
     * Monitors the current thread configuration parameters
     * @throws Exception
     */
    public void monitorProcess() throws Exception {

    }
    public boolean isProcessAlive(){
        return processAlive;
    }
    public long getProcessLastActivityTime() {
        return processLastActivityTime;
    }
    public void setProcessLastActivityTime(long alLastActivityTime) {
        this.processLastActivityTime = alLastActivityTime;
    }
    public Object getConfig(){
        return props;
    }
    /**
     * Called with a fresh config while the thread runs; the new props take effect on the next
     * pass, and a changed schedule takes effect at the next sleep.
     */
    public void setConfig(Object config){
        props = (EventCollectorsType.EventCollectorType.ChildThreadType)config;
        // Sets SC_DOMAIN, a different property from the SC_DOMAIN_ID set by the constructors.
        System.setProperty("SC_DOMAIN", props.getDomainId() +"");

        LogWriter.log.info("currentSchedule: " + currentSchedule);
        LogWriter.log.info("New Schedule: " + props.getSchedule());
        // Compares the schedule text exactly, so any textual change, even one with the same
        // meaning, triggers a reset.
        if(!currentSchedule.equals(props.getSchedule())){
            currentSchedule = props.getSchedule();
            resetSchedule = true;
        }
    }
    public Object getHeaderConfig(){
        return null;
    }
    public void setHeaderConfig(Object config){

    }
    public long getThreadLastActivityTime(){
        return threadLastActivityTime;
    }
    public void setThreadLastActivityTime(long alLastActivityTime){
        this.threadLastActivityTime= alLastActivityTime;
    }
    public int getInActivityTime(){
        return maxInActivityTime;
    }

	public Object getGenericObject() {
		return null;
	}

	public void setGenericObject(Object genericObject) {
		
	}

    /**
     * Initializes the log writer
     * @throws Exception
     */
    private static void initLogWriter() throws Exception{

        // Static and reads the static appHome, so setAppHome must run first; the logger config is
        // read from appHome/mbs/conf/eventcollectorlogger.xml.
        LogWriter.init(appHome + separator +
                       "mbs" + separator +
                       "conf" + separator +
                       "eventcollectorlogger.xml" );
        // verbose forces DEBUG logging; the field10 log level in the first constructor is applied
        // later and overrides it.
        if (verbose) LogWriter.resetLogLevel("DEBUG");

    }

    /**
     * Initializes the collector system config from collectorconfig.xml
     * @throws Exception
     */
    private void initSystemConfig() throws Exception{
        // Must run before anything reads CollectorConf.props, including the SMTP host set on the
        // next line.
        CollectorConf.loadProperties(appHome + separator +
                                           "mbs" + separator +
                                           "conf" + separator +
                                           "collectorconfig.xml");
        Mailer.setSMTPHost(CollectorConf.props.getMail().getHost());
    }
    /**
     * Initializes the collector settings from config xml
     * @throws Exception
     */
    private void initSettings() throws Exception{
        // The order matters: appHome first because both file paths depend on it, then system
        // config, then logging.
        setAppHome();
        initSystemConfig();
        initLogWriter();
    }

    /**
     * Sets the application HOME
     */
    private void setAppHome(){
        Properties aoProp = null;
        aoProp = System.getProperties();
        // Reads the RENVIZO_HOME system property; if it is not set, appHome is null and the config
        // paths begin with "null".
        appHome = aoProp.getProperty("RENVIZO_HOME");
    }


    private void initDriver() throws Exception{
        // Without a connection config no driver is built, and backupSystemHandle stays null.
        if (this.props.getBackupProdConnection() == null) return;
        // Instantiates the class named in the config through its no-argument constructor, which it
        // must have.
        backupSystemHandle = (Driver)Class.forName(this.props.getBackupProdConnection().getBackupProdDriver()).newInstance();
        
        if(backupSystemHandle instanceof NWDriverFactory){
        	// For this driver type the reflective instance serves only as a marker, and the
        	// factory's driver, built from the server address and software home, replaces it.
        	backupSystemHandle = NWDriverFactory.getDriver( this.props.getBackupProdConnection().getServerAddress() ,
					  this.props.getBackupSoftwareHome()
				);
        }
        
        // The config and domain ID are set before init so the driver sees them during
        // initialization.
        backupSystemHandle.setConfig(initBackupSystemConfig());
        backupSystemHandle.setDomainId(props.getDomainId());
        backupSystemHandle.init();
    }

    /**
     * Fetches the backup system prod settings from the configuration and returns them as properties
     * @return
    */
    public Properties initBackupSystemConfig() throws Exception{

    	LogWriter.log.debug("The SystemConf--> " + props.getSubSystemId());
        LogWriter.log.debug("The SystemConf--> " + props.getBackupProdConnection().getBackupProdDriver());

        Properties aoProp = new Properties();
        if(props.getBackupSoftwareHome() != null){
            aoProp.setProperty("BACKUP_SW_HOME", props.getBackupSoftwareHome());
        }

        aoProp.setProperty("VENDOR_ID", props.getVendorId() + "");
        if(props.getExcludeServers() != null){
            aoProp.setProperty("EXCLUDE_SERVERS", props.getExcludeServers());
        }

        aoProp.setProperty("serverAddress", props.getBackupProdConnection().getServerAddress() + "");
        // Port 0 means none was configured, so the property is omitted.
        if(props.getBackupProdConnection().getServerPort() != 0){
            aoProp.setProperty("serverPort", props.getBackupProdConnection().getServerPort() + "");
        }

        if(props.getBackupProdConnection().getUserId() != null){
            aoProp.setProperty("userId", props.getBackupProdConnection().getUserId());
        }
        if(props.getBackupProdConnection().getPassword() != null){
            aoProp.setProperty("password", props.getBackupProdConnection().getPassword());
        }

        aoProp.setProperty("maxConnections", props.getBackupProdConnection().getMaxConnections()+ "");
        aoProp.setProperty("minConnections", props.getBackupProdConnection().getMinConnections()+ "");
        aoProp.setProperty("expirationTime", props.getBackupProdConnection().getExpirationTime()+ "");
    	aoProp.setProperty("connectionRetry", props.getBackupProdConnection().getConnectionRetry()+"");

    	//Adding Backup Server IP
    	aoProp.setProperty("MANAGEMENT_SERVER", props.getBackupProdConnection().getServerAddress() + "");

        aoProp.setProperty("COLLECTOR_NAME", CollectorConf.props.getID());
        
        //Add the remote host settings
        CollectorConfigUtil.initializeRemoteHost(aoProp, BackupGenerator.props);
        if(BackupGenerator.props.getAdditionalFields() != null){
        	if(BackupGenerator.props.getAdditionalFields().getField1() != null &&
        			BackupGenerator.props.getAdditionalFields().getField1().equalsIgnoreCase("USE_SSCREATE")){
        		aoProp.setProperty("USE_SSCREATE", "Y");
        	}
        	if(BackupGenerator.props.getAdditionalFields() != null
        			&& BackupGenerator.props.getAdditionalFields().getField2() != null
        			&& BackupGenerator.props.getAdditionalFields().getField2().indexOf("CLUSTER_NAME=") != -1){
        		// Takes the text after the first "="; for example "CLUSTER_NAME=c1" gives "c1".
        		aoProp.setProperty("CLUSTER_NAME", BackupGenerator.props.getAdditionalFields().getField2().substring(
        			BackupGenerator.props.getAdditionalFields().getField2().indexOf("=") + 1));
        	}
        	if (BackupGenerator.props.getAdditionalFields().getField3() != null
                    && BackupGenerator.props.getAdditionalFields().getField3().indexOf("RUNNING_JOB_MAX_MIN=") != -1){
                // Same extraction as CLUSTER_NAME: "RUNNING_JOB_MAX_MIN=30" gives "30".
                aoProp.setProperty("RUNNING_JOB_MAX_MIN", BackupGenerator.props.getAdditionalFields().getField3().substring(
                BackupGenerator.props.getAdditionalFields().getField3().indexOf("=") + 1));
            }

        }
        // Every non-null additional field is also passed unchanged as field1 through field10, so
        // the driver receives the raw text even for the fields parsed above.
        if(BackupGenerator.props.getAdditionalFields() != null){
        	if(BackupGenerator.props.getAdditionalFields().getField1() != null){
        		aoProp.setProperty("field1", BackupGenerator.props.getAdditionalFields().getField1());
        	}
        	if(BackupGenerator.props.getAdditionalFields().getField2() != null){
        		aoProp.setProperty("field2", BackupGenerator.props.getAdditionalFields().getField2());
        	}
        	if(BackupGenerator.props.getAdditionalFields().getField3() != null){
        		aoProp.setProperty("field3", BackupGenerator.props.getAdditionalFields().getField3());
        	}
        	if(BackupGenerator.props.getAdditionalFields().getField4() != null){
        		aoProp.setProperty("field4", BackupGenerator.props.getAdditionalFields().getField4());
        	}
        	if(BackupGenerator.props.getAdditionalFields().getField5() != null){
        		aoProp.setProperty("field5", BackupGenerator.props.getAdditionalFields().getField5());
        	}
        	if(BackupGenerator.props.getAdditionalFields().getField6() != null){
        		aoProp.setProperty("field6", BackupGenerator.props.getAdditionalFields().getField6());
        	}
        	if(BackupGenerator.props.getAdditionalFields().getField7() != null){
        		aoProp.setProperty("field7", BackupGenerator.props.getAdditionalFields().getField7());
        	}
        	if(BackupGenerator.props.getAdditionalFields().getField8() != null){
        		aoProp.setProperty("field8", BackupGenerator.props.getAdditionalFields().getField8());
        	}
        	if(BackupGenerator.props.getAdditionalFields().getField9() != null){
        		aoProp.setProperty("field9", BackupGenerator.props.getAdditionalFields().getField9());
        	}
        	if(BackupGenerator.props.getAdditionalFields().getField10() != null){
        		aoProp.setProperty("field10", BackupGenerator.props.getAdditionalFields().getField10());
        	}
        }

        backupSystemProps = aoProp;
        return aoProp;
    }
}
