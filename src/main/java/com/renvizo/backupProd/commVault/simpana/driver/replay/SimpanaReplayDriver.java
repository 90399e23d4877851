/*
 * Replays previously captured CommVault Simpana data instead of querying a live system, choosing
 * among registered replay driver classes and feeding the saved rows back through the same populate
 * methods the base driver uses. Transfer lists are made by createReplayTransferList, whose mode
 * depends on whether the owning driver is a replay driver and on ValidateUtil.validate. All job
 * queries go through populateJobs, which loads the stored rows, passes them through fixJobData,
 * resets the list's mode and re-adds them via load. Per-directory batch counters, kept apart for
 * dump and replay, are handed out and rolled back under the lock of their own map.
 */
package com.renvizo.backupProd.commVault.simpana.driver.replay;

import com.renvizo.backupProd.commVault.simpana.driver.SimpanaDriver;
import com.renvizo.backupProd.commVault.simpana.driver.SimpanaDriverResources;
import com.renvizo.backupProd.commVault.simpana.driver.SimpanaDriverTransferList;
import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.driver.DriverException;
import com.renvizo.dc.util.common.driver.DriverFileStore;
import com.renvizo.dc.util.common.driver.DriverTransferList;
import com.renvizo.dc.util.common.driver.ReplayDriver;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimpanaReplayDriver extends SimpanaDriver implements ReplayDriver<SimpanaDriver , SimpanaReplayDriver> {
    private static final long serialVersionUID = 1L;
    /**
     * Captured once at construction, so every getCreationTime call on this instance returns the
     * same instant.
     */
    private final long collectionStartTime = System.currentTimeMillis();
    public SimpanaReplayDriver() {
        // Passes no base driver to the superclass.
        super( null);
    }
    public SimpanaReplayDriver(SimpanaDriver baseDriver) {
        super(baseDriver);
    }
    @Override
    public long getCreationTime() {
        return collectionStartTime;
    }
    @Override
    protected SimpanaDriverResources createResources () {
        return new SimpanaReplayDriverResources();
    }
    @Override
    protected final SimpanaReplayDriver createReplayDriver() {
        // The driver is its own replay driver, so base-class code asking for one gets this
        // instance; final stops subclasses from changing that.
        return this;
    }
    @Override
    public boolean isSuitable() throws Exception {
        // Only a validate value of 3, the same value that selects REPLAY mode in
        // createReplayTransferList, lets the superclass checks run; any other value rejects the
        // driver at once.
        if (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
            return false;
        }
        return super.isSuitable();
    }
    @Override
    protected SimpanaReplayDriver getDefaultDriver(Set<String> actualVersions) {
        // Falls back to the version 10 replay driver whatever versions were reported.
        return new Simpana10ReplayDriver();
    }
    /**
     * Filled by the static block with the version 10 class ahead of version 9; shared by all
     * instances and returned as is.
     */
    private static final List<Class<? extends SimpanaDriver>> SIMPANA_REPLAY_DRIVERS = new ArrayList<Class<? extends SimpanaDriver>>();
    @Override
    protected List<Class<? extends SimpanaDriver>> getDriverClasses() {
        return SIMPANA_REPLAY_DRIVERS;
    }
    public SimpanaDriver getCorrectDriverVersion(String childThread) throws DriverException {
        return getCorrectDriverVersion( childThread, false);
    }
    @Override
    protected void driverVersionSelected(SimpanaDriverTransferList version) {
        try {
            // Reads cmvRelease from the first stored row; a FileNotFoundException from reading it
            // is rethrown as an AssertionError, so this method throws no checked exception.
            LogWriter.log.info("Replaying CommVault Simpana " + version.get(0).getString("cmvRelease") + " data from: " + version.getBaseDirectory());
        } catch (FileNotFoundException x) {
            throw new AssertionError( x );
        }
        super.driverVersionSelected(version);
    }
    @Override
    public DriverFileStore createFileStore(SimpanaDriver driver , String filename , String id , Object... params) {
        return createReplayTransferList(driver , filename , id , params);
    }
    @Override
    public SimpanaDriverTransferList createTransferList(SimpanaDriver driver , String id , Object... params) {
        // No file name is given, so the transfer list is built with a null filename.
        return createReplayTransferList( driver, null, id, params);
    }
    public SimpanaDriverTransferList createReplayTransferList(SimpanaDriver driver , String filename, String id , Object... params) {
        // Mode is picked in order: a replay driver with validate 3 gets REPLAY, else validate 2
        // gets DUMP and 1 gets LOG. Any other case, including validate 3 with a plain
        // SimpanaDriver, keeps NONE and sets logging to false; in the other cases logging is
        // passed as null.
        DriverTransferList.Mode mode = DriverTransferList.Mode.NONE;
        Boolean logging = null;
        if (driver instanceof SimpanaReplayDriver && ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
            mode = DriverTransferList.Mode.REPLAY;
        } else if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
            mode = DriverTransferList.Mode.DUMP;
        } else if (ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
            mode = DriverTransferList.Mode.LOG;
        } else {
            logging = false;
        }
        return new SimpanaDriverTransferList( driver, filename, mode, logging, id, params);
    }
    @Override
    protected void loadData(SimpanaDriverTransferList data , int maxRows , Object... params) throws Exception {
        // maxRows is ignored; every stored row matching params is loaded.
        data.load(params);
    }
    /**
     * Counters belong to this instance and are keyed by data directory; each map also serves as
     * its own lock.
     */
    private final Map<File , Integer> DUMP_BATCH_NUMBER = new HashMap<File , Integer>();
    private final Map<File , Integer> REPLAY_BATCH_NUMBER = new HashMap<File , Integer>();
    static {
        SIMPANA_REPLAY_DRIVERS.add(Simpana10ReplayDriver.class);
        SIMPANA_REPLAY_DRIVERS.add(Simpana9ReplayDriver.class);
    }
    private Map<File, Integer> getBatchNumberMap(boolean forReplay) {
    	if (forReplay) {
    		return REPLAY_BATCH_NUMBER;
    	}
    	return DUMP_BATCH_NUMBER;
    }    
    /**
     * Starts at 1 for a directory with no entry and rises by one per call: first call 1, second 2.
     * Read, increment and put all happen under the map's lock, so concurrent callers in the same
     * mode never get the same number.
     */
    public Integer getNextBatchNumber(File dataDir, boolean forReplay) {
    	Map<File, Integer> batchNumbers = getBatchNumberMap(forReplay);
    	synchronized( batchNumbers ) {
    		Integer currIdObj = batchNumbers.get( dataDir );
    		int currId = currIdObj == null ? 0 : currIdObj.intValue();
    		currIdObj = Integer.valueOf(++currId);
    		batchNumbers.put(dataDir, currIdObj);
    		return currIdObj; 
    	}
    }
    /**
     * Precondition: a number must already be stored for dataDir in this mode, since the stored
     * value is unboxed without a null check. Lowers it by one, e.g. 3 back to 2, and returns the
     * new value.
     */
    public Integer rollbackBatchNumber(File dataDir, boolean forReplay) {
    	Map<File, Integer> batchNumbers = getBatchNumberMap(forReplay);
    	synchronized( batchNumbers ) {
    		Integer currIdObj = batchNumbers.get( dataDir );
    		int currId = currIdObj.intValue();
    		currIdObj = Integer.valueOf(--currId);
    		batchNumbers.put(dataDir, currIdObj);
    		return currIdObj; 
    	}
    }
    /**
     * After removal the next getNextBatchNumber for this directory starts again at 1.
     */
    public void clearBatchNumber(File dataDir, boolean forReplay) {
        Map<File, Integer> batchNumbers = getBatchNumberMap(forReplay);
        synchronized( batchNumbers ) {
            batchNumbers.remove(dataDir);
        }
    }    
    @Override
    protected void populateCommServeVersionFallbackInfo(SimpanaDriverTransferList data) throws Exception {
        // Loads with maxRows 0 and no further parameters.
        loadData( data, 0 );
    }
    @Override
    protected void populateJobMediaHistory(SimpanaDriverTransferList data , int maxRows , List<Integer> jobIds, String category) throws Exception {
        // After the base rows, each job's stored rows load into their own list with logging off.
        // While the combined size stays under maxRows, or maxRows is 0, the rows are copied out,
        // the list cleared and its mode reset, then re-added before joining data. Once a job would
        // reach the limit, e.g. 90 rows plus 15 with maxRows 100, only that job's first row is
        // added, flagged jobMediaRetry, and the loop stops.
        super.populateJobMediaHistory(data , maxRows , jobIds, category);
        for (Integer jobId : jobIds) {
            SimpanaDriverTransferList jobData = createTransferList( data.getId(), jobId, category );
            jobData.setLogging(false);
            jobData.load(jobId);
            if (maxRows == 0 || data.size() + jobData.size() < maxRows) {
                List<DriverTransferObject> temp = new ArrayList<DriverTransferObject>(jobData);
                jobData.clear();
                jobData.resetMode();
                jobData.addAll(temp);
                jobData.logLoadedRowCount();                
                data.addAll(jobData);
            } else {
                jobData.resetDataFile();
                DriverTransferObject dto = jobData.get(0);
                dto.put("jobMediaRetry", Boolean.TRUE);
                data.addAll(jobData.subList(0 , 1));
                break;
            }
        }
    }
    @Override
    protected void populateJobsFailureInfo(SimpanaDriverTransferList data , List<Integer> jobIds) throws Exception {
        super.populateJobsFailureInfo(data , jobIds);
        for (Integer jobId : jobIds) {
            // Each job's failure rows are loaded by job id and appended with no row limit.
            SimpanaDriverTransferList jobData = createTransferList( data.getId(), jobId );
            jobData.load(jobId);
            data.addAll(jobData);
        }
    }
    @Override
    protected void populateCompletedBackupJobs(SimpanaDriverTransferList data , int maxRows , int previousId , int modifiedSince) throws Exception {
        // All four job populators share populateJobs, so completed and active backup and restore
        // jobs replay the same way.
        populateJobs(data , maxRows , previousId , modifiedSince);
    }
    @Override
    protected void populateActiveBackupJobs(SimpanaDriverTransferList data , int maxRows , int previousId , int modifiedSince) throws Exception {
        populateJobs(data , maxRows , previousId , modifiedSince);
    }
    @Override
    protected void populateCompletedRestoreJobs(SimpanaDriverTransferList data , int maxRows , int previousId , int modifiedSince) throws Exception {
        populateJobs(data , maxRows , previousId , modifiedSince);
    }
    @Override
    protected void populateActiveRestoreJobs(SimpanaDriverTransferList data , int maxRows , int previousId , int modifiedSince) throws Exception {
        populateJobs(data , maxRows , previousId , modifiedSince);
    }
    /**
     * Logging is off for the load; the loaded rows are copied out and the list emptied so
     * fixJobData works on the copy, then the mode is reset before load re-adds them. The finally
     * resets the mode again so this also happens when loading or fixing throws.
     */
    protected void populateJobs(SimpanaDriverTransferList data, int maxRows , int previousId , int modifiedSince) throws Exception {
        data.setLogging(false);
        try {
            loadData(data , maxRows, previousId , modifiedSince);
            List<DriverTransferObject> temp = new ArrayList<DriverTransferObject>(data);
            data.clear();
            fixJobData(temp);
            data.resetMode();
            load(temp , data);
        } finally {
            data.resetMode();
        }
    }
    protected void load(List<DriverTransferObject> initialData, SimpanaDriverTransferList data) throws FileNotFoundException {
        // When the list passed is data itself nothing is re-added, since adding a list to itself
        // would double every row; the row count is logged either way.
        if( initialData != data ) {
            if (data.isLogging()) {
                LogWriter.log.debug(MessageFormat.format("Replaying {0} from: {1}", data.getId(), data.getDataFile()));
            }
            data.addAll(initialData);
        }
        data.logLoadedRowCount(data.size());
    }
}
