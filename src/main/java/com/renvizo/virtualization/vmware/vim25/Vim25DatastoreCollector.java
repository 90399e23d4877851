/*
 * Builds the datastore list for one host from collected vSphere property data and, when
 * configured, fills each datastore with a listing of its files. getDataStores reads the host's
 * datastore references, getDataStoreBrowseTaskSpecs turns each into a DataStore paired with its
 * browser and host references, and processDataStoreBrowseTaskSpecs runs one DatastoreListing per
 * datastore on a bounded executor. Each DatastoreListing claims its datastore in listedDataStores,
 * then walks directories by submitting DatastorePathListing batches that start datastore search
 * tasks, wait for them and append the results to the datastore's file list under the datastore's
 * own lock. After listing, postProcessDatastoreFiles folds disk extents into their VMDK entries,
 * and populateDatastoreFilesFromVmFiles adds or corrects entries from virtual machine file
 * layouts. getDatastoreListingConfig must run once before any of this, because the configuration
 * getters assert that it has.
 */
package com.renvizo.virtualization.vmware.vim25;

import com.renvizo.dc.framework.collector.UserConfigurableParam;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.utils.ExceptionUtils;
import com.renvizo.dc.util.common.utils.Pair;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.iterators.ChainedSequence;
import com.renvizo.dc.util.iterators.EnumerateSequence;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.dc.util.iterators.closeable.CloseableSequence;
import com.renvizo.driver.virtualization.AptVirtualDisk;
import com.renvizo.driver.virtualization.VirtualizationSystem;
import com.renvizo.driver.virtualization.vmware.DataStore;
import com.renvizo.driver.virtualization.vmware.DataStoreFile;
import com.renvizo.driver.virtualization.vmware.Extent;
import com.renvizo.driver.virtualization.vmware.VmwareUtils;
import com.renvizo.virtualization.vmware.VMFile;
import com.renvizo.virtualization.vmware.VmwareVDisk;
import com.renvizo.virtualization.vmware.vim25.Vim25DataCollector.RawdataMissing;
import com.vmware.vim25.ArrayOfHostDatastoreBrowserSearchResults;
import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.DatastoreCapability;
import com.vmware.vim25.DatastoreInfo;
import com.vmware.vim25.DatastoreSummary;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.FileFaultFaultMsg;
import com.vmware.vim25.FileInfo;
import com.vmware.vim25.FileQuery;
import com.vmware.vim25.FileQueryFlags;
import com.vmware.vim25.FloppyImageFileInfo;
import com.vmware.vim25.FloppyImageFileQuery;
import com.vmware.vim25.FolderFileInfo;
import com.vmware.vim25.FolderFileQuery;
import com.vmware.vim25.HostDatastoreBrowserSearchResults;
import com.vmware.vim25.HostDatastoreBrowserSearchSpec;
import com.vmware.vim25.HostNasVolume;
import com.vmware.vim25.HostScsiDiskPartition;
import com.vmware.vim25.HostVmfsVolume;
import com.vmware.vim25.InvalidDatastoreFaultMsg;
import com.vmware.vim25.IsoImageFileInfo;
import com.vmware.vim25.IsoImageFileQuery;
import com.vmware.vim25.LocalDatastoreInfo;
import com.vmware.vim25.LocalizedMethodFault;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.NasDatastoreInfo;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.TaskInfo;
import com.vmware.vim25.TaskInfoState;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualHardware;
import com.vmware.vim25.VirtualMachineFileLayoutEx;
import com.vmware.vim25.VirtualMachineFileLayoutExDiskLayout;
import com.vmware.vim25.VirtualMachineFileLayoutExDiskUnit;
import com.vmware.vim25.VirtualMachineFileLayoutExFileInfo;
import com.vmware.vim25.VirtualMachineFileLayoutExSnapshotLayout;
import com.vmware.vim25.VmConfigFileInfo;
import com.vmware.vim25.VmConfigFileQuery;
import com.vmware.vim25.VmConfigFileQueryFlags;
import com.vmware.vim25.VmDiskFileInfo;
import com.vmware.vim25.VmDiskFileQuery;
import com.vmware.vim25.VmDiskFileQueryFlags;
import com.vmware.vim25.VmLogFileInfo;
import com.vmware.vim25.VmLogFileQuery;
import com.vmware.vim25.VmNvramFileInfo;
import com.vmware.vim25.VmNvramFileQuery;
import com.vmware.vim25.VmSnapshotFileInfo;
import com.vmware.vim25.VmSnapshotFileQuery;
import com.vmware.vim25.VmfsDatastoreInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.WebServiceException;

public class Vim25DatastoreCollector {
    
    // Datastore file types as returned by getVmFileType for VM layout file types
    public static final int FILE_TYPE_OTHER        = 0;
    /**
     * getVmFileType maps layout file types onto these codes; it returns null rather than a code
     * for disk extents, so callers must handle a null result as well as these values.
     */
    public static final int FILE_TYPE_LOG          = 1;
    public static final int FILE_TYPE_CONFIG       = 2;
    public static final int FILE_TYPE_SNAPSHOT     = 3;
    public static final int FILE_TYPE_DISK         = 4;
    public static final int FILE_TYPE_SWAP         = 5;
    public static final int FILE_TYPE_FOLDER = 6;
    
    
    /**
     * Defers starting the search task for one directory until a DatastorePathListing worker runs
     * it. A null dsf means the datastore root; otherwise dsf is a directory entry or an extent
     * folder placeholder found in the growing file list.
     */
    class BrowseDataStoreTasksCallable implements Callable<BrowseDataStoreTasks> {
        
        private final com.renvizo.virtualization.vmware.DataStore datastore;
        private final ManagedObjectReference browser;
        private final ManagedObjectReference hmor;
        /**
         * Kept visible to DatastorePathListing, which passes it to the logging overload of
         * retrieveDatastoreFiles to tell directory listings from extent lookups.
         */
        final DataStoreFile dsf;

        BrowseDataStoreTasksCallable(com.renvizo.virtualization.vmware.DataStore datastore, ManagedObjectReference browser, ManagedObjectReference hmor, DataStoreFile dsf) {
            this.datastore = datastore;
            this.browser = browser;
            this.hmor = hmor;
            this.dsf = dsf;
        }
        
        @Override
        public BrowseDataStoreTasks call() throws Exception {
            // Starts the search tasks synchronously in the calling thread; a null result means no
            // ALL_FILES task was started, which DatastorePathListing treats as nothing to wait
            // for.
            return getDataStoreFilesTask(datastore, dsf, browser, hmor);
        }

    }
    
    /**
     * ALL_FILES is the full directory search with every typed query; DISK_FILES is a second pass
     * that only adds VMDK details to entries already found. Outside replay mode
     * getBrowseDataStoreFileTasks never starts a DISK_FILES task, so that pass only happens when
     * recorded data is read back.
     */
    public enum BrowseOption { ALL_FILES, DISK_FILES }
    
    /**
     * Lists one whole datastore; processDataStoreBrowseTaskSpecs submits one per datastore. It
     * submits its own DatastorePathListing subtasks to the same executor it runs on, which is why
     * createDatastoreListingExecutor sizes that executor for the listings plus their batches.
     */
    private class DatastoreListing implements Callable<Void> {
        
        private final ExecutorService executor;
        private final com.renvizo.virtualization.vmware.DataStore datastore;
        private final ManagedObjectReference browser;
        private final ManagedObjectReference hmor;
        private final Object threadErrorObject;
        private final long start;
        private final Set<com.renvizo.virtualization.vmware.DataStore> populatedVmFiles;

        private DatastoreListing(ExecutorService executor, com.renvizo.virtualization.vmware.DataStore ds, ManagedObjectReference browser, ManagedObjectReference hmor, long start, Set<com.renvizo.virtualization.vmware.DataStore> populatedVmFiles) {
            // Captured in the submitting thread so the worker thread can register the same error
            // object while it runs; the previous one is restored in the finally block.
            this.threadErrorObject = driver.getErrorObject();
            this.executor = executor;
            this.datastore = ds;
            this.browser = browser;
            this.hmor = hmor;
            this.start = start;
            this.populatedVmFiles = populatedVmFiles;
        }
        
        @Override
        public Void call() throws Exception {
            retrieveDatastoreListing();
            return null;
        }
        
        private void retrieveDatastoreListing() throws Exception {
            // When full listing is off, the datastore is still claimed and marked SUCCESS so that
            // only the files known from virtual machines are merged in.
            boolean retrieve = isListDatastores();
            DatastoreStatus status = null;
            long taskStart = -1;
            Throwable exc = null;
            CancellationException cancelExc = null;
            // registerErrorObject returns the thread's current object, which is put back in the
            // inner finally whatever happens below.
            Object existingErrorObject = driver.registerErrorObject(threadErrorObject);
            try {
                // Only the thread that receives IN_PROGRESS owns the listing; a datastore already
                // listed, or one without a name, returns SUCCESS or ERROR here and this call does
                // no browsing.
                status = queueDataStoreBrowseTask(datastore);
                if (status != DatastoreStatus.IN_PROGRESS || !retrieve) {
                    return;
                }
                // All three limits come from getDatastoreListingConfig, so that method must have
                // run before any listing is submitted.
                int batchSize = getDatastoreDirectoryBatchSize();
                int pathsPerTask = getPathsPerDirectoryListingThread();
                long waitTimeout = getDatastoreWaitTimeout();
                List<Future<Void>> futures = new LinkedList<Future<Void>>();
                taskStart = System.currentTimeMillis();
                // pos is a cursor into the datastore's file list: -1 means the root has not been
                // scheduled yet, and afterwards it marks how far the growing list has been scanned
                // for directories.
                int pos = -1;
                for ( ; ; ) {
                    // New batches are only scheduled while no batch has failed and fewer than
                    // batchSize batches are outstanding. With batchSize 5 and one path per task,
                    // up to five directories are searched at once; after an error the loop keeps
                    // waiting for outstanding batches but schedules nothing new.
                    if (exc == null && futures.size() < batchSize) {
                        List<BrowseDataStoreTasksCallable> batchTasks = new ArrayList<BrowseDataStoreTasksCallable>();
                        for (int i = 0; i < pathsPerTask; i++) {
                            // Returns the next directory to list together with the advanced
                            // cursor; a null task means the scan has reached the current end of
                            // the list, although later results may append more directories.
                            Pair<BrowseDataStoreTasksCallable, Integer> p = getDataStoreFilesTask(datastore, pos, browser, hmor);
                            BrowseDataStoreTasksCallable task = p.first;
                            pos = p.second;
                            if (task == null) {
                                break;
                            }
                            batchTasks.add(task);
                        }
                        if (!batchTasks.isEmpty()) {
                            // Outside replay mode the loop continues straight back to scheduling
                            // so several batches are in flight; in replay mode it falls through to
                            // wait after each batch, which keeps replay serial.
                            futures.add(executor.submit(new DatastorePathListing(datastore, batchTasks)));
                            if (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
                                continue;
                            }
                        }
                    }
                    Iterable<Future<Void>> ready = null;
                    // DatastorePathListing calls notifyAll on this same datastore when it
                    // finishes, so waiting under the datastore's monitor pairs with that
                    // notification.
                    synchronized (datastore) {
                        ready = VmwareUtils.waitForReady(datastore, futures, waitTimeout);
                        // A null ready set ends the listing loop; whatever files were appended so
                        // far are kept.
                        if (ready == null) {
                            break;
                        }
                        // Only the first failure and the first cancellation are remembered; later
                        // ones from other batches are dropped, and both are rethrown only after
                        // the status has been published.
                        for (Future<Void> readyFuture : ready) {
                            try {
                                VmwareUtils.waitFor(readyFuture);
                            } catch (CancellationException x) {
                                if (cancelExc == null) {
                                    cancelExc = x;
                                }
                            } catch (Throwable x) {
                                if (exc == null) {
                                    exc = x;
                                }
                            }
                        }
                        // An absent or empty file list after the ready batches means the root
                        // search produced nothing, so there are no directories to walk. In replay
                        // mode the loop always stops after the first batch, because replay reads
                        // every recorded session for the datastore at once rather than per
                        // directory.
                        List<DataStoreFile> files = datastore.getDataStoreFile();
                        if (files == null || files.isEmpty() || ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
                            break;
                        }
                    }
                }
            } finally {
                try {
                    // Only the owning thread settles the final status; threads that found the
                    // datastore already claimed leave the status they were given untouched.
                    if (status == DatastoreStatus.IN_PROGRESS) {
                        // Locks the collector itself, the same monitor held by the synchronized
                        // logging and populateDatastoreFilesFromVmFiles methods, so
                        // post-processing and merging of different datastores never interleave.
                        synchronized (Vim25DatastoreCollector.this) {
                            if (retrieve) {
                                long now = System.currentTimeMillis();
                                List<DataStoreFile> files = datastore.getDataStoreFile();
                                // A file list that is still null after the loop means no search
                                // result was ever stored, which is recorded as ERROR; an empty
                                // list still counts as SUCCESS.
                                if (files == null) {
                                    status = DatastoreStatus.ERROR;
                                } else {
                                    status = DatastoreStatus.SUCCESS;
                                    postProcessDatastoreFiles(datastore);
                                }
                                // Logs both the time since the path listings began and the time
                                // since processDataStoreBrowseTaskSpecs started, e.g. 800 ms for
                                // this datastore within 5000 ms overall.
                                logDataStoreFiles(datastore, now - taskStart, now - start);
                            } else {
                                status = DatastoreStatus.SUCCESS;
                            }
                            // loggedDataStoreVmFiles.add returns true only the first time a MOR is
                            // added, so the files merged from virtual machines are logged once per
                            // datastore even when several hosts share it.
                            populateDatastoreFilesFromVmFiles(datastore, loggedDataStoreVmFiles.add(datastore.getMor()));
                            // Tells processDataStoreBrowseTaskSpecs that the merge from virtual
                            // machine files has already run for this datastore, so its finally
                            // block does not repeat it.
                            populatedVmFiles.add(datastore);
                        }
                    }
                } finally {
                    // Runs even when the claim or the loop threw, so the status is always
                    // published and threads blocked in queueDataStoreBrowseTask or in
                    // processDataStoreBrowseTaskSpecs are woken.
                    driver.registerErrorObject(existingErrorObject);
                    synchronized (listedDataStores) {
                        // Replaces IN_PROGRESS with the final status; if status is still null
                        // because queueDataStoreBrowseTask threw, a null status is stored for the
                        // MOR.
                        listedDataStores.put(datastore.getMor(), status);
                        listedDataStores.notifyAll();
                    }
                    if (exc != null) {
                        // The first batch failure is rethrown only after publishing, so
                        // processDataStoreBrowseTaskSpecs sees it through the future without
                        // leaving waiters blocked.
                        ExceptionUtils.rethrowThrowable(exc);
                    }
                    if (cancelExc != null) {
                        throw cancelExc;
                    }
                }
            }
        }
        
    }
    
    /**
     * Runs one batch of directory listings in sequence: it starts each search task, then hands the
     * whole batch to retrieveDatastoreFiles, which waits for the results and appends them to the
     * datastore.
     */
    private class DatastorePathListing implements Callable<Void> {

        private final List<BrowseDataStoreTasksCallable> batchTasks;
        private final com.renvizo.virtualization.vmware.DataStore datastore;
        private final Object threadErrorObject;

        private DatastorePathListing(com.renvizo.virtualization.vmware.DataStore datastore, List<BrowseDataStoreTasksCallable> batchTasks) {
            this.threadErrorObject = driver.getErrorObject();
            this.datastore = datastore;
            this.batchTasks = batchTasks;
        }

        @Override
        public Void call() throws Exception {
            retrieveDatastorePathListing();
            return null;
        }

        private void retrieveDatastorePathListing() throws Exception {
            Object existingErrorObject = driver.registerErrorObject(threadErrorObject);
            try {
                List<BrowseDataStoreTasks> tasks = new ArrayList<BrowseDataStoreTasks>();
                for (BrowseDataStoreTasksCallable task : batchTasks) {
                    // Executed directly in this worker rather than submitted, so the search tasks
                    // of a batch are started one after another before any waiting begins.
                    BrowseDataStoreTasks taskSpec = task.call();
                    // A null spec means the ALL_FILES task could not be started for that path, so
                    // there is nothing to wait for.
                    if (taskSpec == null || taskSpec.tasks == null) {
                        continue;
                    }
                    retrieveDatastoreFiles(task.dsf, taskSpec.path);
                    tasks.add(taskSpec);
                }
                // Waits for and merges every task in the batch; an exception here ends the batch
                // and reaches DatastoreListing through this task's future.
                retrieveDatastoreFiles(tasks);
            } finally {
                driver.registerErrorObject(existingErrorObject);
                // Always notifies the datastore's monitor, even on failure, so the
                // DatastoreListing loop waiting on it re-checks its futures.
                synchronized (datastore) {
                    datastore.notifyAll();
                }
            }
        }
        
    }
    
    /**
     * Per-MOR listing state kept in listedDataStores: IN_PROGRESS while one thread owns the
     * listing, then ERROR or SUCCESS. A datastore without a name is marked ERROR without being
     * browsed.
     */
    private enum DatastoreStatus {
        IN_PROGRESS(), ERROR(), SUCCESS();
    }
    
    /**
     * Zero milliseconds; getDatastoreListingConfig reports a timeout of zero as waiting
     * indefinitely for a listing.
     */
    private static final long DEFAULT_WAIT_FOR_DATASTORE_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(0);
    
    /**
     * Full listing stays off unless the driver configuration sets minConnections to a positive
     * number.
     */
    private static final boolean DEFAULT_LIST_DATASTORES = false;
    protected static final int DEFAULT_MAX_CONCURRENT_DATASTORE_LISTINGS = 1;
    /**
     * Upper bound for concurrent datastore listings per host; getDatastoreListingConfig clamps the
     * configured value into the range from DEFAULT_MAX_CONCURRENT_DATASTORE_LISTINGS to this.
     */
    protected static final int MAX_CONCURRENT_DATASTORE_LISTINGS = 3;
    /**
     * Maximum outstanding DatastorePathListing batches per datastore when collection threads are
     * available; with zero collection threads it becomes 1.
     */
    private static final int DEFAULT_DATASTORE_DIRECTORY_BATCH_SIZE = 5;
    
    protected final Vim25Driver driver;
    protected final Vim25DataCollector dataCollector;
    /**
     * Maps a datastore name to its MOR value. The VM layout code uses it to attribute each file to
     * a datastore and skips any file whose datastore name has no entry.
     */
    protected final Map<String, String> datastoreNameMorMap;
    /**
     * MOR value to DatastoreStatus. Besides holding the status, its monitor is used for wait and
     * notifyAll between the threads that claim, finish and wait for datastore listings.
     */
    protected final Map<String, DatastoreStatus> listedDataStores;
    /**
     * MOR values whose merge from virtual machine files has already been logged; the Set.add
     * result is used as the log flag.
     */
    protected final Set<String> loggedDataStoreVmFiles;
    
    /**
     * Set once by getDatastoreListingConfig; the configuration getters assert it, so their -1
     * initial values are never handed out when assertions are enabled.
     */
    private boolean gotDatastoreListingConfig = false;
    private boolean listDatastores = DEFAULT_LIST_DATASTORES;
    private int maxConcurrentDatastores = -1;
    private long maxDatastoreTimeout = -1;
    private int datastoreDirectoryBatchSize = -1;

    public Vim25DatastoreCollector(Vim25DataCollector dataCollector) {
        this.dataCollector = dataCollector;
        this.driver = dataCollector.driver;
        // Synchronized wrappers lock on the wrapper object itself, so synchronized
        // (listedDataStores) blocks elsewhere exclude the map's own operations as well.
        listedDataStores = Collections.synchronizedMap(new HashMap<String, DatastoreStatus>());
        loggedDataStoreVmFiles = Collections.synchronizedSet(new HashSet<String>());
        datastoreNameMorMap = Collections.synchronizedMap(new HashMap<String, String>());
    }
    
    /**
     * Resets the per-collection listing state; the listing configuration read by
     * getDatastoreListingConfig is kept.
     */
    protected void clear() {
        datastoreNameMorMap.clear();
        listedDataStores.clear();
        loggedDataStoreVmFiles.clear();
    }
    
    protected ExecutorService createDatastoreListingExecutor() {
        int maxConcurrentListings = getMaxConcurrentDatastoreListings();
        int batchSize = getDatastoreDirectoryBatchSize();
        // One thread per concurrent DatastoreListing plus one per outstanding batch each listing
        // may submit; for example 3 listings with a batch size of 5 give 3 * (5 + 1) = 18 threads.
        return driver.createExecutor(maxConcurrentListings * (batchSize + 1), true, "datastore");
    }
    
    protected boolean isDatastoreListingFailure(String mor) {
        // Only a recorded ERROR counts as failure; a datastore never listed (null) or still
        // IN_PROGRESS returns false.
        if (DatastoreStatus.ERROR == listedDataStores.get(mor)) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns null when the host's MOR or its datastore property is unavailable. WebService and IO
     * failures are recorded as warnings and the datastores built so far are returned; any other
     * exception is recorded and rethrown.
     */
    public List<DataStore> getDataStores(VirtualizationSystem system) throws Exception {
        ManagedObjectReference hmor = dataCollector.getMor(system);
        String hostDesc = VmwareUtils.toNameMor(system.getName(), hmor == null ? null : hmor.getValue());
        if (hmor == null) {
            LogWriter.log.error(new StringBuilder("Host managed property not available for: ")
                    .append(hostDesc).toString());
            return null;
        }
        List<DataStore> dataStoreList = new ArrayList<DataStore>();
        String errorMsg = null;
        Throwable errorExc = null;
        try {
            String[] params = new String[] { hmor.getValue() };
            // Reads the already collected response for the host's datastore property rather than
            // querying the server here.
            ObjectContent[] objContent = (ObjectContent[]) dataCollector.readResponseFromFile("datastore",
                    params);
            if (objContent == null) {
                LogWriter.log.error(new StringBuilder("Datastore property not available for host")
                        .append(hostDesc)
                        .append(" - no datastore listings will be collected").toString());
                return null;
            }
            // Only the first ObjectContent is used, and its first property is taken to be the
            // host's datastore reference array.
            ObjectContent contentObj = objContent[0];
            List<DynamicProperty> propArr = contentObj.getPropSet();
            if (propArr == null || propArr.size() == 0) {
                LogWriter.log.error(new StringBuilder("Datastore property not available for host")
                        .append(hostDesc)
                        .append(" - no datastore listings will be collected").toString());
                return null;
            }
            ArrayOfManagedObjectReference dataStoreMorArr = (ArrayOfManagedObjectReference) propArr
                    .get(0).getVal();
            // Datastores are listed in the order given by SORT_DATASTORE_BY_USED; as with any
            // TreeMap, the comparator also decides which keys count as the same entry.
            Map<com.renvizo.virtualization.vmware.DataStore, Pair<ManagedObjectReference,ManagedObjectReference>> taskSpecs = new TreeMap<com.renvizo.virtualization.vmware.DataStore, Pair<ManagedObjectReference,ManagedObjectReference>>(Vim25Utils.SORT_DATASTORE_BY_USED);
            // Builds the DataStore objects and fills taskSpecs with each datastore's browser and
            // host references; the returned list holds the same objects that the listing then
            // fills with files.
            dataStoreList = getDataStoreBrowseTaskSpecs(system, dataStoreMorArr, taskSpecs);
            processDataStoreBrowseTaskSpecs(taskSpecs);
        } catch (WebServiceException | IOException x) {
            errorMsg = new StringBuilder("Error collecting datastores for ").append(hostDesc).toString();
            errorExc = x;
            LogWriter.log.warn(errorMsg, x);
        } catch (Exception x) {
            errorMsg = new StringBuilder("Error collecting datastores for ").append(hostDesc).toString();
            errorExc = x;
            LogWriter.log.warn(errorMsg);
            throw x;
        } finally {
            // Called in every outcome; errorMsg and errorExc stay null when collection succeeded.
            driver.recordWarning(errorMsg, errorExc);
            if (dataStoreList != null) {
                for (DataStore ds : dataStoreList) {
                    if (ds.getName() != null) {
                        continue;
                    }
                    // Datastores that had no name were never browsed (queueDataStoreBrowseTask
                    // marks them ERROR); only now, for output, do they take their MOR value as
                    // name.
                    ds.setName(ds.getMor());
                }
            }
        }

        return dataStoreList;
    }

    /**
     * Builds one DataStore per datastore reference and records its browser and host references in
     * taskSpecs. A WebServiceException affects only its own datastore and is logged; other
     * exceptions propagate to getDataStores.
     */
    private List<DataStore> getDataStoreBrowseTaskSpecs(VirtualizationSystem system, ArrayOfManagedObjectReference dataStoreMorArr, Map<com.renvizo.virtualization.vmware.DataStore, Pair<ManagedObjectReference, ManagedObjectReference>> taskSpecs) throws Exception {
        ManagedObjectReference hmor = dataCollector.getMor(system);
        assert hmor != null;
        // hmor is asserted non-null because getDataStores returns early without it; the null check
        // only keeps the description safe when assertions are off.
        String hostDesc = VmwareUtils.toNameMor(system.getName(), hmor == null ? null : hmor.getValue());
        List<DataStore> dataStoreList = new ArrayList<DataStore>();
        List<ManagedObjectReference> dataStoreMor = dataStoreMorArr.getManagedObjectReference();
        for (ManagedObjectReference dsMor : Sequences.create(dataStoreMor, true)) {
            String dsDesc = VmwareUtils.toNameMor(null, dsMor.getValue());
            com.renvizo.virtualization.vmware.DataStore dataStore = null;
            DatastoreInfo dsInfo = null;
            String errorMsg = null;
            Throwable errorExc = null;
            List<String> errorMsgs = new ArrayList<String>();
            try {

                String[] params = new String[] { dsMor.getValue() };
                // In replay mode a missing datastoreInformation record is silent because the
                // datastore record read next is tried as a fallback; otherwise its absence is
                // reported as an error.
                ObjectContent[] objContent = (ObjectContent[]) dataCollector.readResponseFromFile(
                        "datastoreInformation",
                        params,
                        ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE ? RawdataMissing.SILENT : RawdataMissing.ERROR);
                if (objContent == null && ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
                    // The fallback record is keyed by host and datastore MOR values together,
                    // unlike datastoreInformation, which is keyed by the datastore MOR alone.
                    params = new String[] { hmor.getValue(), dsMor.getValue() };
                    objContent = (ObjectContent[]) dataCollector.readResponseFromFile(
                            "datastore",
                            params);
                }
                // A missing or empty response becomes a null ObjectContent, which propertiesToMap
                // is given as is, so all the property lookups below may return null.
                ObjectContent contentObj = objContent == null || objContent.length == 0 ? null : objContent[0];
                Map<String, Object> propMap = Vim25Utils.propertiesToMap(contentObj);
                String dsName = (String) propMap.get("name");
                ManagedObjectReference browser = (ManagedObjectReference) propMap.get("browser");
                dsInfo = (DatastoreInfo) propMap.get("info");
                DatastoreSummary dsSummary = (DatastoreSummary) propMap.get("summary");
                DatastoreCapability dsCapability = (DatastoreCapability) propMap.get("capability");
                // The name inside DatastoreInfo takes precedence over the top-level name property.
                if (dsInfo != null && dsInfo.getName() != null) {
                    dsName = dsInfo.getName();
                }
                dsDesc = VmwareUtils.toNameMor(dsName, dsMor.getValue());
                // A missing browser reference is treated the same as an authorization failure:
                // both the host and the datastore are flagged, and the datastore is still created
                // but with a null browser.
                if (browser == null || Vim25Utils.isAuthFailure(contentObj)) {
                    dataCollector.setAuthFailure(hmor.getValue());
                    dataCollector.setAuthFailure(dsMor.getValue());
                    String msg = null;
                    // An empty property map means nothing about the datastore could be read, which
                    // selects the stronger of the two messages.
                    if (propMap.isEmpty()) {
                        msg = new StringBuilder("Security error retrieving details for datastore ")
                                .append(dsDesc).append(" for host ").append(hostDesc).append(".")
                                .append(" Permissions to ESX Server with propagate option are not present for the connected user.")
                                .append(" Please check the privileges.").toString();
                    } else {
                        msg = new StringBuilder("Security error retrieving some details for datastore ")
                                .append(dsDesc).append(" for host ").append(hostDesc).append(".")
                                .append(" Permissions to ESX Server with propagate option are not present for the connected user.")
                                .append(" Please check the privileges.").toString();
                    }
                    driver.recordWarning(msg, null);
                    LogWriter.log.warn(msg);
                }

                dataStore = new com.renvizo.virtualization.vmware.DataStore();
                dataStore.setName(dsName);
                dataStore.setMor(dsMor.getValue());
                populateDataStore(dsInfo, dsSummary, dsCapability, dataStore);
                if (LogWriter.log.isDebugEnabled()) {
                    LogWriter.log.debug(new StringBuilder("Found datastore ").append(dsDesc)
                            .append(" for host ").append(hostDesc).toString());
                }
                // Every successfully read datastore gets a listing entry, including one with a
                // null browser or a null name; those cases are handled by the listing code rather
                // than skipped here.
                taskSpecs.put(dataStore, Pair.create(browser, hmor));
                
                dataStoreList.add(dataStore);
            } catch (WebServiceException x) {
                errorExc = x;
                errorMsg = new StringBuilder("Error collecting datastore ").append(dsDesc).append(" for host ").append(hostDesc).toString();
            } finally {
                if (dataStore != null) {
                    // Missing details are collected as separate lines so that one warning per
                    // datastore lists all of them.
                    if (dataStore.getName() == null) {
                        errorMsgs.add("Unknown name");
                    }
                    if (dataStore.getUrl() == null) {
                        dataStore.setUrl("Unknown");
                        errorMsgs.add("Unknown url");
                    }
                    if (dataStore.getDatastoreType() == null) {
                        dataStore.setDatastoreType("Unknown");
                        // Names the DatastoreInfo subclass when there is one, e.g. "Unknown
                        // filesystem: VmfsDatastoreInfo" would appear for a subclass not matched
                        // by populateDataStore's type checks.
                        if (dsInfo != null) {
                            errorMsgs.add(new StringBuilder("Unknown filesystem: ")
                                    .append(dsInfo.getClass().getSimpleName()).toString());
                        } else {
                            errorMsgs.add("Unknown filesystem");
                        }
                    }
                    if (!errorMsgs.isEmpty()) {
                        if (errorMsg == null) {
                            errorMsg = new StringBuilder("Error collecting datastore ").append(dsDesc)
                                    .append(" for host ").append(hostDesc).toString();
                        }
                        // Each detail goes on its own tab-indented line after the header, e.g.
                        // "Error collecting datastore ds1 for host h1" followed by "\tUnknown url"
                        // and "\tUnknown filesystem".
                        errorMsg = new StringBuilder(errorMsg).append(new StringUtils.ToStringJoiner(new StringBuilder(StringUtils.EOL).append("\t").toString(), errorMsgs).prefix()).toString();
                    }
                }
                // Covers both the caught WebServiceException and the missing-detail messages; an
                // exception caught before the DataStore was created logs without details.
                if (errorMsg != null) {
                    driver.recordWarning(errorMsg, errorExc);
                    LogWriter.log.warn(errorMsg, errorExc);
                }
            }
        }
        return dataStoreList;
    }
    
    /**
     * Copies capacity, access and type-specific details into the DataStore; any of the three
     * inputs may be null, in which case that part is left unset.
     */
    private void populateDataStore(DatastoreInfo dsInfo, DatastoreSummary dsSummary,
            DatastoreCapability dsCapability, com.renvizo.virtualization.vmware.DataStore dataStore) {
        if (dsInfo != null) {
            if (dsInfo.getName() != null) {
                dataStore.setName(dsInfo.getName());
            }
            // Byte values are converted to KB by integer division, which truncates: 1536 bytes of
            // free space become 1 KB.
            dataStore.setFreeCapacityInKb(dsInfo.getFreeSpace() / 1024);
            dataStore.setUrl(dsInfo.getUrl());
        }
        if (dsSummary != null) {
            dataStore.setTotalCapacityInKb(dsSummary.getCapacity() / 1024);
            // The multiple-host flag is copied only when the server supplied it, otherwise the
            // DataStore keeps its own default.
            if (dsSummary.isMultipleHostAccess() != null) {
                dataStore.setMultipleHostAccess(dsSummary.isMultipleHostAccess());
            }
        }
        if (dsCapability != null) {
            dataStore.setPerFileThinProvisioningSupported(dsCapability.isPerFileThinProvisioningSupported());
        }

        if (dsInfo instanceof VmfsDatastoreInfo) {
            VmfsDatastoreInfo vmfsDsInfo = (VmfsDatastoreInfo) dsInfo;
            HostVmfsVolume vmfsVolume = vmfsDsInfo.getVmfs();
            dataStore.setUuid(vmfsVolume.getUuid());
            dataStore.setVersion(vmfsVolume.getVersion());
            // Widened to long before multiplying, so the MB to KB conversion is done in 64-bit
            // arithmetic: a block size of 1 MB becomes 1024 KB.
            dataStore.setBlockSizeInKb((long) vmfsVolume.getBlockSizeMb() * 1024);
            dataStore.setDatastoreType("vmfs");
            List<HostScsiDiskPartition> extents = vmfsVolume.getExtent();
            if (extents != null && extents.size() > 0) {
                List<Extent> extentsList = new ArrayList<Extent>();
                for (HostScsiDiskPartition partExtent : extents) {
                    com.renvizo.virtualization.vmware.Extent extent = new com.renvizo.virtualization.vmware.Extent();
                    extent.setDiskName(partExtent.getDiskName());
                    extent.setPartitionNumber(partExtent.getPartition());
                    extentsList.add(extent);
                }
                dataStore.setExtent(extentsList);
            }
        } else if (dsInfo instanceof NasDatastoreInfo) {
            NasDatastoreInfo nasDsInfo = (NasDatastoreInfo) dsInfo;
            HostNasVolume nasVolume = nasDsInfo.getNas();
            String nasType = nasVolume.getType();
            // An empty or missing NAS type falls back to "nas"; a given type such as "NFS" is
            // stored lowercased as "nfs".
            if (nasType == null || nasType.isEmpty()) {
                nasType = "nas";
            } else {
                nasType = nasType.toLowerCase();
            }
            dataStore.setDatastoreType(nasType);
            dataStore.setRemoteHostName(nasVolume.getRemoteHost());
            dataStore.setRemotePathName(nasVolume.getRemotePath());
            // Returns host names at index 0 and IP addresses at index 1, either of which may be
            // null.
            Set[] namesAddrs = dataCollector.getNamesFromAgent(nasVolume.getRemoteHost());
            if (namesAddrs != null) {
                Set<String> hostNames = namesAddrs[0];
                Set<String> ipAddrs = namesAddrs[1];
                if (ipAddrs != null) {
                    // When the configured remote host is itself one of the resolved addresses, the
                    // first resolved host name replaces it as the remote host name and that
                    // address becomes the sole IP; when it is a name, every resolved address is
                    // recorded instead.
                    if (ipAddrs.contains(nasVolume.getRemoteHost())) {
                        if (hostNames != null && !hostNames.isEmpty()) {
                            dataStore.setRemoteHostName(hostNames.iterator().next());
                        }
                        dataStore.setRemoteIPAddresses(Collections.singletonList(nasVolume.getRemoteHost()));
                    } else if (!ipAddrs.isEmpty()) {
                        dataStore.setRemoteIPAddresses(new ArrayList<String>(ipAddrs));
                    }
                }
            }
        } else if (dsInfo instanceof LocalDatastoreInfo) {
            LocalDatastoreInfo localDsInfo = (LocalDatastoreInfo) dsInfo;
            dataStore.setDatastoreType("local");
            dataStore.setLocalPathName(localDsInfo.getPath());
        }
    }
    
    /**
     * Claims a datastore for listing or waits for another thread's claim to finish. The first
     * caller for a MOR gets IN_PROGRESS and must publish a final status later; later callers block
     * until the status leaves IN_PROGRESS and then get that final status.
     */
    private DatastoreStatus queueDataStoreBrowseTask(com.renvizo.virtualization.vmware.DataStore ds) {
        boolean loggedWait = false;
        synchronized (listedDataStores) {
            for ( ; ; ) {
                DatastoreStatus status = listedDataStores.get(ds.getMor());
                if (status == null) {
                    // A datastore without a name cannot be browsed, so it is recorded as ERROR at
                    // once and the caller returns without listing.
                    if (ds.getName() == null) {
                        status = DatastoreStatus.ERROR;
                    } else {
                        status = DatastoreStatus.IN_PROGRESS;
                    }
                    listedDataStores.put(ds.getMor(), status);
                    
                    if (ds.isMultipleHostAccess()) {
                        if (LogWriter.log.isDebugEnabled()) {
                            LogWriter.log.debug(new StringBuilder("Datastore ")
                                .append(VmwareUtils.toNameMor(ds))
                                .append(" has multi-host access set").toString());
                        }
                    }
                    return status;
                }
                // SUCCESS or ERROR means another thread already listed this datastore, possibly
                // for another host sharing it, so this caller does not list it again.
                if (status != DatastoreStatus.IN_PROGRESS) {
                    return status;
                }
                try {
                    // The debug message is written on the first wait only, however many times this
                    // thread is woken before the listing finishes.
                    if (!loggedWait) {
                        if (LogWriter.log.isDebugEnabled()) {
                            LogWriter.log.debug(new StringBuilder("Datastore ")
                                .append(VmwareUtils.toNameMor(ds))
                                .append(" listing already in progress - waiting until completed").toString());
                        }
                    }
                    loggedWait = true;
                    // Woken by the notifyAll in DatastoreListing's finally block; the loop then
                    // re-reads the status, since a wake-up may concern another datastore.
                    listedDataStores.wait();
                } catch (InterruptedException x) {
                    // Ignore
                } 
            }
        }
    }
    
    /**
     * Runs the DatastoreListing tasks with a sliding window of at most the configured concurrency,
     * records their failures as warnings without rethrowing, and in its finally block makes sure
     * every datastore ends with a non-null file list.
     */
    private void processDataStoreBrowseTaskSpecs(Map<com.renvizo.virtualization.vmware.DataStore, Pair<ManagedObjectReference, ManagedObjectReference>> taskSpecs) {
        ExecutorService executor = createDatastoreListingExecutor();
        boolean retrieve = isListDatastores();
        // Shared with the DatastoreListing tasks, which add each datastore once its merge from
        // virtual machine files is done.
        Set<com.renvizo.virtualization.vmware.DataStore> populatedVmFiles = Collections.synchronizedSet(new HashSet<com.renvizo.virtualization.vmware.DataStore>());
        long dsWaitTimeout = getDatastoreWaitTimeout();
        try {
            long start = System.currentTimeMillis();
            Iterator<Map.Entry<com.renvizo.virtualization.vmware.DataStore, Pair<ManagedObjectReference, ManagedObjectReference>>> tasksIter = taskSpecs.entrySet().iterator();
            int maxConcurrentDatastoreListings = getMaxConcurrentDatastoreListings();
            Map<com.renvizo.virtualization.vmware.DataStore, Future<Void>> futures = new LinkedHashMap<com.renvizo.virtualization.vmware.DataStore, Future<Void>>(maxConcurrentDatastoreListings);
            int count = maxConcurrentDatastoreListings;
            while (tasksIter.hasNext() || !futures.isEmpty()) {
                // Fills the window up to the limit: with a limit of 3 and one listing still
                // running, up to two more datastores are submitted.
                count = maxConcurrentDatastoreListings - futures.size();
                for (Map.Entry<com.renvizo.virtualization.vmware.DataStore, Pair<ManagedObjectReference, ManagedObjectReference>> kv : Sequences.take(tasksIter, count)) {
                    futures.put(kv.getKey(), executor.submit(new DatastoreListing(executor, kv.getKey(), kv.getValue().first, kv.getValue().second, start, populatedVmFiles)));
                }
                // Waits on listedDataStores, which each DatastoreListing notifies when it
                // publishes its status; a null result ends the loop and leaves the rest to the
                // finally block.
                Map<com.renvizo.virtualization.vmware.DataStore, Future<Void>> ready = VmwareUtils.waitForReady(listedDataStores, futures, dsWaitTimeout);
                if (ready == null) {
                    break;
                }
                for (Map.Entry<com.renvizo.virtualization.vmware.DataStore, Future<Void>> kv : ready.entrySet()) {
                    com.renvizo.virtualization.vmware.DataStore readyDs = kv.getKey();
                    Future<Void> readyFuture = kv.getValue();
                    String errorMsg = null;
                    Throwable errorExc = null;
                    try {
                        // Surfaces the listing's exception so it can be classified; a cancellation
                        // is only logged and is not recorded as a warning.
                        VmwareUtils.waitFor(readyFuture);
                    } catch (CancellationException x) {
                        LogWriter.log.warn(new StringBuilder("Task cancelled while collecting files for datastore ")
                                .append(VmwareUtils.toNameMor(readyDs)).toString(), x);
                    } catch (WebServiceException | IOException x) {
                        errorMsg = new StringBuilder("Error collecting files for datastore ")
                                .append(VmwareUtils.toNameMor(readyDs)).toString();
                        errorExc = x;
                    } catch (Exception x) {
                        errorMsg = new StringBuilder("Exception while collecting files for datastore ")
                                .append(VmwareUtils.toNameMor(readyDs)).toString();
                        errorExc = x;
                    }
                    if (errorMsg != null || errorExc != null) {
                        driver.recordWarning(errorMsg, errorExc);
                        LogWriter.log.warn(errorMsg, errorExc);
                    }
                }
            }
        } finally {
            // The host MOR values and datastore names are collected sorted and without duplicates
            // for the termination message.
            Set<String> hostDesc = new TreeSet<String>();
            Set<String> dsDesc = new TreeSet<String>();
            for (Map.Entry<com.renvizo.virtualization.vmware.DataStore, Pair<ManagedObjectReference,ManagedObjectReference>> kv : taskSpecs.entrySet()) {
                com.renvizo.virtualization.vmware.DataStore ds = kv.getKey();
                ManagedObjectReference hmor = kv.getValue().second;
                hostDesc.add(hmor.getValue());
                dsDesc.add(VmwareUtils.toNameMor(ds));
            }
            String details = new StringBuilder(StringUtils.join(", ", hostDesc)).append(StringUtils.EOL).append("\t").append(StringUtils.join(new StringBuilder(StringUtils.EOL).append("\t").toString(), dsDesc)).toString();
            // Waits for all listing threads to stop before reading statuses and file lists, so no
            // worker is still appending to them.
            VmwareUtils.awaitTermination(executor, "datastore", details);
            for (Map.Entry<com.renvizo.virtualization.vmware.DataStore, Pair<ManagedObjectReference,ManagedObjectReference>> kv : taskSpecs.entrySet()) {
                com.renvizo.virtualization.vmware.DataStore ds = kv.getKey();
                ManagedObjectReference hmor = kv.getValue().second;
                DatastoreStatus status = listedDataStores.get(ds.getMor());
                
                // Second attempt for a datastore that was listed successfully but holds no files:
                // the recorded session data for both options is loaded and parsed here, ALL_FILES
                // before DISK_FILES so the disk pass finds the entries it updates.
                if (retrieve && ds.getDataStoreFile() == null && status == DatastoreStatus.SUCCESS) {
                    for (BrowseOption option : Arrays.asList(new BrowseOption[]{BrowseOption.ALL_FILES, BrowseOption.DISK_FILES})) {
                        ObjectContent[] objContent = loadDatastoreFiles(ds, option, RawdataMissing.SILENT);
                        Iterable<HostDatastoreBrowserSearchResults> results = null;
                        if (objContent != null) {
                            results = extractDatastoreSearchResults(ds, option, hmor, objContent);
                        }
                        if (results != null) {
                            if (option == BrowseOption.ALL_FILES) {
                                getDataStoreFileFromBrowseResults(ds, hmor, results);
                            } else {
                                getDataStoreVMDKFileInfoFromBrowseResults(ds, hmor, results);
                            }
                        }
                    }
                    postProcessDatastoreFiles(ds);
                }
                
                // Datastores whose DatastoreListing never reached its merge, for example because
                // it was not submitted before the loop ended, get files from virtual machines
                // here.
                if (!populatedVmFiles.contains(ds)) {
                    populateDatastoreFilesFromVmFiles(ds, loggedDataStoreVmFiles.add(ds.getMor()));
                }
                // Guarantees callers a non-null, possibly empty, file list for every datastore.
                if (ds.getDataStoreFile() == null) {
                    ds.setDataStoreFile(Collections.<DataStoreFile>emptyList());
                }
            }
        }
    }
    
    /**
     * Unwraps the internal wrapper types, adds the size of every extent file to its VMDK entry and
     * drops folder placeholders. An extent is folded only if its VMDK entry comes earlier in the
     * list; otherwise it stays an ordinary file.
     */
    private void postProcessDatastoreFiles(com.renvizo.virtualization.vmware.DataStore datastore) {
        List<DataStoreFile> files = datastore.getDataStoreFile();
        if (files == null) {
            return;
        }
        List<DataStoreFile> processedFiles = new ArrayList<DataStoreFile>(files.size());
        // Keyed by datastore path; one VMDK appears under each of its extents and under its own
        // descriptor path, since populateVmDiskDetails adds that path to the extent list.
        Map<String,DatastoreFileVmdk> extents = new HashMap<String,DatastoreFileVmdk>();
        for (DataStoreFile dsf : files) {
            if (dsf instanceof DatastoreFileVmdk) {
                DatastoreFileVmdk vmdk = (DatastoreFileVmdk) dsf;
                processedFiles.add(vmdk.dsf);
                for (String e : vmdk.extents) {
                    extents.put(e, vmdk);
                }
                continue;
            }
            // Built in the same datastore path form as the extent names recorded in
            // DatastoreFileVmdk, so the lookup can match them.
            String path = VmwareUtils.toDatastorePath(datastore, dsf);
            DatastoreFileVmdk vmdk = extents.get(path);
            if (vmdk != null) {
                // Add size of extent to VMDK
                long sizeBytes = -1;
                // Exact byte sizes are preferred; a plain entry only has KB, so 5 KB adds 5120
                // bytes to the VMDK.
                if (dsf instanceof DatastoreFileAux) {
                    sizeBytes = Math.max(0, ((DatastoreFileAux) dsf).sizeBytes);
                } else {
                    sizeBytes = dsf.getSizeInKb() * 1024;
                }
                // The VMDK's size starts at -1 (unknown), so the first extent sets it: -1 becomes
                // 0 plus, say, 10485760 bytes.
                vmdk.sizeBytes = Math.max(0, vmdk.sizeBytes) + sizeBytes;
                continue;
            }
            if (dsf instanceof DatastoreFileAux) {
                DatastoreFileAux df = (DatastoreFileAux) dsf;
                processedFiles.add(df.dsf);
            } else if (!(dsf instanceof DatastoreFileFolder)) {
                processedFiles.add(dsf);
            }
        }
        // A HashSet removes the repeated values, so each VMDK is converted once; VMDKs with no
        // matched extent keep -1 and their listed size.
        for (DatastoreFileVmdk vmdk : new HashSet<DatastoreFileVmdk>(extents.values())) {
            if (vmdk.sizeBytes >= 0) {
                // The summed bytes replace the descriptor's own KB size, e.g. 10485760 bytes
                // become 10240 KB.
                vmdk.setSizeInKb(Vim25Utils.bytesToKBytesRoundUp(vmdk.sizeBytes));
            }
        }
        datastore.setDataStoreFile(processedFiles);
    }
    
    /**
     * The wait passed to VmwareUtils.waitForReady by both listing loops; a subclass may override
     * it.
     */
    protected long getDatastoreWaitTimeout() {
        return 1000;
    }
    
    /**
     * Asks the server for size, type, owner and modification time for every file a search returns.
     */
    private static final FileQueryFlags FILE_QUERY_FLAGS;
    static {
        FILE_QUERY_FLAGS = new FileQueryFlags();
        FILE_QUERY_FLAGS.setFileSize(true);
        FILE_QUERY_FLAGS.setFileType(true);
        FILE_QUERY_FLAGS.setFileOwner(true);
        FILE_QUERY_FLAGS.setModification(true);
    }
    /**
     * Requests the disk details populateVmDiskDetails reads: capacity, extents, thin flag, disk
     * type and hardware version.
     */
    private static final VmDiskFileQueryFlags VM_DISK_FILE_QUERY_FLAGS;
    static {
        VM_DISK_FILE_QUERY_FLAGS = new VmDiskFileQueryFlags();
        VM_DISK_FILE_QUERY_FLAGS.setCapacityKb(true);
        VM_DISK_FILE_QUERY_FLAGS.setDiskExtents(true);
        VM_DISK_FILE_QUERY_FLAGS.setDiskType(true);
        VM_DISK_FILE_QUERY_FLAGS.setHardwareVersion(true);
        VM_DISK_FILE_QUERY_FLAGS.setThin(true);
    }
    private static final VmConfigFileQueryFlags CONFIG_FILE_QUERY_FLAGS;
    static {
        CONFIG_FILE_QUERY_FLAGS = new VmConfigFileQueryFlags();
        CONFIG_FILE_QUERY_FLAGS.setConfigVersion(true);
    }
    private static final VmDiskFileQuery VM_DISK_FILE_QUERY;
    static {
        VM_DISK_FILE_QUERY = new VmDiskFileQuery();
        VM_DISK_FILE_QUERY.setDetails(VM_DISK_FILE_QUERY_FLAGS);
    }
    private static final VmConfigFileQuery CONFIG_FILE_QUERY;
    static {
        CONFIG_FILE_QUERY = new VmConfigFileQuery();
        CONFIG_FILE_QUERY.setDetails(CONFIG_FILE_QUERY_FLAGS);
    }
    /**
     * The typed queries make the server return FileInfo subclasses that
     * getDataStoreFileFromBrowseResults maps to type names; the plain FileQuery at the end is the
     * catch-all for files matching none of them.
     */
    private static final FileQuery[] ALL_FILES_QUERY;
    static {
        ALL_FILES_QUERY = new FileQuery[] { VM_DISK_FILE_QUERY, CONFIG_FILE_QUERY, new VmNvramFileQuery(), new FolderFileQuery(), new VmLogFileQuery(), new IsoImageFileQuery(), new VmSnapshotFileQuery(), new FloppyImageFileQuery(), new FileQuery() };
    }
    /**
     * Used only for folder placeholders, where the match patterns already name the extent files to
     * find, so no typed details are needed.
     */
    private static final FileQuery[] VM_DISK_EXTENTS_QUERY;
    static {
        VM_DISK_EXTENTS_QUERY = new FileQuery[] { new FileQuery() };
    }
    /**
     * The task property watched while waiting, and the property whose value is compared with
     * SUCCESS and ERROR to end the wait.
     */
    private static final String[] DATASTORE_WAIT_FILTER_PROPS = new String[] { "info.state" };
    private static final String[] DATASTORE_WAIT_END_PROPS = new String[] { "state" };
    
    /**
     * Starts, or in replay mode reads back, one search task for a directory, a folder placeholder
     * or the root (dsf null). Returns null for a nameless datastore, for a plain file, for
     * DISK_FILES outside replay, when the server raises a fault (recorded as an error) and for a
     * missing DISK_FILES record.
     */
    private ManagedObjectReference getBrowseDataStoreFileTasks(final com.renvizo.virtualization.vmware.DataStore datastore, DataStoreFile dsf, BrowseOption option, ManagedObjectReference browser, ManagedObjectReference hmor) {
        if (datastore.getName() == null) {
            return null;
        }
        if (dsf != null) {
            if (!(dsf instanceof DatastoreFileFolder) && !VmwareUtils.isDirectory(dsf)) {
                return null;
            }
        }
        ManagedObjectReference task = null;
        String dsDesc = VmwareUtils.toPathDescription(datastore, dsf);
        // Outside replay mode the task is started live and its reference is recorded; in replay
        // mode the recorded reference is read back instead.
        if (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
            if (option == BrowseOption.DISK_FILES) {
                return null;
            }
            Long start = System.currentTimeMillis();
            LogWriter.log.debug(new StringBuilder("Querying datastore file browsing task for ")
                .append(option.name()).append(": ").append(dsDesc).toString());
            
            String errorMsg = null;
            Throwable errorExc = null;
            try {
                HostDatastoreBrowserSearchSpec hbss = new HostDatastoreBrowserSearchSpec();
                String path = null;
                if (dsf instanceof DatastoreFileFolder) {
                    // A placeholder searches its folder only for the listed extent names, matched
                    // case-sensitively.
                    hbss.getQuery().addAll(Arrays.asList(VM_DISK_EXTENTS_QUERY));
                    hbss.setSearchCaseInsensitive(false);
                    DatastoreFileFolder dff = (DatastoreFileFolder) dsf;
                    hbss.getMatchPattern().addAll(dff.files);
                    path = VmwareUtils.toDatastorePath(datastore, dsf.getPath());
                } else {
                    hbss.getQuery().addAll(Arrays.asList(ALL_FILES_QUERY));
                    path = VmwareUtils.toDatastorePath(datastore, dsf);
                }
                hbss.setDetails(FILE_QUERY_FLAGS);
                // The task is searched from the directory path only; subdirectories come back as
                // folder entries, which getDataStoreFilesTask schedules as further directory
                // listings.
                task = driver.getConnection().getService().searchDatastoreTask(
                        browser,
                        path,
                        hbss);
            } catch (FileFaultFaultMsg | InvalidDatastoreFaultMsg | RuntimeFaultFaultMsg x) {
                errorMsg = new StringBuilder("Error querying datastore file browsing task for ").append(dsDesc).toString();
                errorExc = x;
            } finally {
                if (errorMsg != null || errorExc != null) {
                    driver.recordError(errorMsg, errorExc);
                    LogWriter.log.error(errorMsg, errorExc);
                }
            }
            if (task != null) {
                // The task reference is recorded under the datastore MOR and option, the same key
                // replay mode reads.
                dataCollector.serializeData(
                        task,
                        "datastorefiles",
                        new String[] { datastore.getMor(), option.name() },
                        start);
            }
        } else {
            // Replay looks the record up by both the MOR/option and the option/name key pairs.
            String[][] params = new String[][] {
                    new String[] { datastore.getMor(), option.name() },
                    new String[] { option.name(), datastore.getName() },
            };
            LogWriter.log.debug(new StringBuilder("Loading datastore file browsing task for ")
                .append(option.name()).append(" from already collected data: ").append(dsDesc).toString());
            task = (ManagedObjectReference) dataCollector.readResponseFromFile(
                    "datastorefiles",
                    params,
                    option == BrowseOption.DISK_FILES ? RawdataMissing.DEBUG : RawdataMissing.ERROR);
            if (task == null && option == BrowseOption.DISK_FILES) {
                return null;
            }
        }
        return task;
    }
    
    /**
     * Waits for a started search task to reach SUCCESS or ERROR, then fetches its results. Every
     * failure path is recorded as an error and yields null, including the early returns inside the
     * try, since the finally block still runs for them.
     */
    private Iterable<HostDatastoreBrowserSearchResults> waitForDataStoreFiles(com.renvizo.virtualization.vmware.DataStore datastore, BrowseOption option, ManagedObjectReference hmor, ManagedObjectReference task, BrowseDataStoreTasks taskSpec) {
        String dsDesc = taskSpec.path;
        if (task == null) {
            LogWriter.log.error(new StringBuilder("Error getting datastore file browsing task for ")
                    .append(dsDesc).toString());
            return null;
        }
        String errorMsg = null;
        Throwable errorExc = null;
        try {
            Object[] result = null;
            String[] params = new String[] { datastore.getMor(), option.name() };
            if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
                // In replay mode the recorded wait result is tried first; when none exists the
                // live wait below runs.
                result = (Object[]) dataCollector.readResponseFromFile(
                        "datastorefiles_wait",
                        params,
                        RawdataMissing.SILENT);
            }
            if (result == null) {
                LogWriter.log.debug(new StringBuilder("Waiting for datastore file browsing task results for ")
                    .append(option.name()).append(" to be ready: ").append(dsDesc).toString());
                long start = System.currentTimeMillis();
                // The wait is measured from taskSpec.taskStart, the moment the tasks were started,
                // and limited by the configured timeout in milliseconds.
                result = driver.getUtils().waitForValues(
                        dsDesc,
                        task,
                        DATASTORE_WAIT_FILTER_PROPS,
                        DATASTORE_WAIT_END_PROPS,
                        new Object[][]{new Object[]{TaskInfoState.SUCCESS, TaskInfoState.ERROR}},
                        taskSpec.taskStart,
                        getMaxWaitForDatastoreTimeoutMillis());
                // Recorded under the datastore MOR and option so replay can skip the live wait.
                dataCollector.serializeData(result, "datastorefiles_wait", params, start);
            }
            if (result != null && result.length > 0) {
                // An ERROR state still fetches the task info, so extractDatastoreSearchResults can
                // log the server's reason.
                if (result[0].equals(TaskInfoState.SUCCESS)
                        || result[0].equals(TaskInfoState.ERROR)) {
                    ObjectContent[] objContent = null;
                    if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
                        LogWriter.log.debug(new StringBuilder("Loading datastore file browsing task results for ")
                            .append(option.name()).append(" from already collected data: ").append(dsDesc).toString());
                        // Replay loads every recorded session for this datastore and option, not
                        // only this path.
                        objContent = loadDatastoreFiles(datastore, option, RawdataMissing.ERROR);
                    } else {
                        LogWriter.log.debug(new StringBuilder("Retrieving datastore file browsing task results for ")
                            .append(option.name()).append(": ").append(dsDesc).toString());
                        long start = System.currentTimeMillis();
                        objContent = driver.getUtils().getObjectProperties(
                                null,
                                task,
                                "info");
                        // Each path's results are recorded under the same MOR and option key,
                        // which is why loadDatastoreFiles reads all of them back and concatenates
                        // them.
                        dataCollector.serializeData(objContent, "datastorefiles_session", params, start);
                    }
                    if (objContent == null) {
                        errorMsg = new StringBuilder("Error getting datastore file browsing task results for ")
                                .append(option.name()).append(": ").append(dsDesc).toString();
                        return null;
                    }
                    return extractDatastoreSearchResults(datastore, option, hmor, objContent);
                } else {
                    errorMsg = new StringBuilder("Datastore file browsing task for ")
                        .append(option.name()).append(" failed to return success or error result: ").append(dsDesc).toString();
                }
            } else {
                errorMsg = new StringBuilder("Datastore file browsing task for ")
                    .append(option.name()).append(" failed to return any result: ").append(dsDesc).toString();
            }
        } catch (Exception x) {
            errorExc = x;
            if (errorMsg == null) {
                errorMsg = new StringBuilder("Error getting datastore file browsing task results for ")
                    .append(option.name()).append(": ").append(dsDesc).toString();
            }
        } finally {
            if (errorMsg != null || errorExc != null) {
                driver.recordError(errorMsg, errorExc);
                LogWriter.log.error(errorMsg, errorExc);
            }
        }
        return null;
    }
    
    /**
     * First tries one response keyed by option and datastore name; otherwise concatenates every
     * recorded datastorefiles_session response for the MOR and option in recorded order. Returns
     * null when nothing is found; read errors are logged as warnings, not thrown.
     */
    protected ObjectContent[] loadDatastoreFiles(com.renvizo.virtualization.vmware.DataStore datastore, BrowseOption option, RawdataMissing missing) {
        ObjectContent[] objContent = (ObjectContent[]) dataCollector.readResponseFromFile(
                "datastorefiles_session",
                new String[] { option.name(), datastore.getName() },
                RawdataMissing.SILENT);
        if (objContent != null) {
            return objContent;
        }
        String[] params = new String[] { datastore.getMor(), option.name() };
        List<ObjectContent> objectContent = null;
        try {
            // The sequence is closed in the finally block even when a cast or read fails partway.
            CloseableSequence<Pair<?, Long>> data = dataCollector.readAllResponsesFromFile("datastorefiles_session", params, missing);
            try {
                for (Pair<?, Long> p : data) {
                    objContent = (ObjectContent[]) p.first;
                    // Null entries are skipped, so the result is null only if every record was
                    // null or none existed.
                    if (objContent == null) {
                        continue;
                    }
                    if (objectContent == null) {
                        objectContent = new ArrayList<ObjectContent>();
                    }
                    objectContent.addAll(Arrays.asList(objContent));
                }
            } finally {
                data.close();
            }
        } catch (IOException x) {
            LogWriter.log.warn(new StringBuilder("Error reading datastore files for datastore: ").append(VmwareUtils.toNameMor(datastore)).toString(), x);
        }
        return objectContent == null ? null : objectContent.toArray(new ObjectContent[objectContent.size()]);
    }
    
    /**
     * Parses each ObjectContent separately and chains the non-null results into one sequence;
     * returns null when none yielded results or objContent is null.
     */
    private Iterable<HostDatastoreBrowserSearchResults> extractDatastoreSearchResults(com.renvizo.virtualization.vmware.DataStore datastore, BrowseOption option, ManagedObjectReference hmor, ObjectContent[] objContent) {
        ChainedSequence<HostDatastoreBrowserSearchResults> results = null;
        if (objContent != null) {
            for (ObjectContent oc : objContent) {
                Iterable<HostDatastoreBrowserSearchResults> r = extractDatastoreSearchResults(datastore, option, hmor, oc);
                if (r == null) {
                    continue;
                }
                if (results == null) {
                    results = new ChainedSequence<HostDatastoreBrowserSearchResults>();
                }
                results.chain(r);
            }
            return results;
        }
        return results;
    }

    /**
     * Reads the task's info property: on SUCCESS it returns the search results, whether the server
     * sent one result object or an array of them; on ERROR, a missing state or missing info it
     * logs and returns null.
     */
    private Iterable<HostDatastoreBrowserSearchResults> extractDatastoreSearchResults(com.renvizo.virtualization.vmware.DataStore datastore, BrowseOption option, ManagedObjectReference hmor, ObjectContent contentObj) {
        String dsDesc = VmwareUtils.toNameMor(datastore);
        Map<String, Object> propMap = Vim25Utils.propertiesToMap(contentObj);
        TaskInfo taskInfo = (TaskInfo) propMap.get("info");
        if (taskInfo != null) {
            TaskInfoState state = taskInfo.getState();
            if (state != null) {
                if (state == TaskInfoState.SUCCESS) {
                    if (taskInfo.getResult() instanceof HostDatastoreBrowserSearchResults) {
                        return Collections.singletonList((HostDatastoreBrowserSearchResults) taskInfo.getResult());
                    }
                    ArrayOfHostDatastoreBrowserSearchResults resultsArr = (ArrayOfHostDatastoreBrowserSearchResults) taskInfo.getResult();
                    return resultsArr.getHostDatastoreBrowserSearchResults();
                } else if (state == TaskInfoState.ERROR) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Datastore file browsing task for ")
                    .append(option.name()).append(" returned error result: ").append(dsDesc);
                    LocalizedMethodFault fault = taskInfo.getError();
                    if (fault != null) {
                        // The server's localized fault message is appended on its own indented
                        // line after the error summary.
                        sb.append("\n\tReason: ").append(fault.getLocalizedMessage());
                    }
                    LogWriter.log.error(StringUtils.toPlatformString(sb));
                }
            } else {
                LogWriter.log.error(new StringBuilder("Datastore file browsing task for ")
                    .append(option.name()).append(" returned null result: ").append(dsDesc).toString());
            }
        } else {
            LogWriter.log.error(new StringBuilder("Datastore file browsing task for ")
                .append(option.name()).append(" is null: ").append(dsDesc).toString());
        }
        return null;
    }

    /**
     * Turns search results into DataStoreFile entries appended to the datastore's list, creating
     * the list if needed. A folder path such as "[ds1] vm1/sub/" gives path "vm1/sub" and top
     * folder "vm1"; a path with nothing after the bracket gives null for both.
     */
    protected void getDataStoreFileFromBrowseResults(com.renvizo.virtualization.vmware.DataStore datastore, ManagedObjectReference hmor, Iterable<HostDatastoreBrowserSearchResults> browseResults) {
        String dsDesc = VmwareUtils.toNameMor(datastore);
        Map<String, DatastoreFileFolder> folders = new LinkedHashMap<String, DatastoreFileFolder>();
        for (HostDatastoreBrowserSearchResults results : Sequences.create(browseResults, true)) {
            List<FileInfo> files = results.getFile();
            if (files == null) {
                continue;
            }
            String folderPath = results.getFolderPath(); // Datastore path from server
            String remainPath = null;
            String topFolder = null;
            // Results whose folder path lacks the closing bracket of a datastore path are skipped
            // with an error.
            int index = folderPath.indexOf(']');
            if (index == -1) {
                LogWriter.log.error(new StringBuilder("Invalid folder path for datastore ")
                        .append(dsDesc)
                        .append(": ")
                        .append(folderPath).toString());
                continue;
            }
            if (folderPath.length() > index + 1) {
                // A root path written with a trailing space, "[ds1] ", trims to the empty string,
                // so path and top folder become "" rather than null.
                remainPath = folderPath.substring(index + 1).trim();
                if (remainPath.endsWith("/")) {
                    remainPath = remainPath.substring(0, remainPath.length() - 1);
                }
            }
            if (remainPath != null) {
                int idx = remainPath.indexOf("/");
                topFolder = idx == -1 ? remainPath : remainPath.substring(0, idx);
            }

            for (FileInfo file : files) {
                long fileSizeInKb = -1;
                if (file.getFileSize() != null) {
                    // Sizes are rounded to KB by Vim25Utils; an unknown size stays -1.
                    fileSizeInKb = Vim25Utils.bytesToKBytesRoundUp(file.getFileSize());
                }
                XMLGregorianCalendar c = file.getModification();
                String path = file.getPath();
                DataStoreFile item = new com.renvizo.virtualization.vmware.DataStoreFile();
                item.setModification(c == null ? null : c.toGregorianCalendar());
                item.setFile(path);
                item.setPath(remainPath);
                item.setSizeInKb(fileSizeInKb);
                item.setTopFolder(topFolder);
                if (file instanceof FloppyImageFileInfo) {
                    item.setType("FloppyImage");
                } else if (file instanceof FolderFileInfo) {
                    item.setType("FolderFile");
                } else if (file instanceof IsoImageFileInfo) {
                    item.setType("IsoImage");
                } else if (file instanceof VmConfigFileInfo) {
                    item.setType("VmConfigFile");
                } else if (file instanceof VmDiskFileInfo) {
                    item.setType("VmDisk");
                } else if (file instanceof VmLogFileInfo) {
                    item.setType("VmLog");
                } else if (file instanceof VmNvramFileInfo) {
                    item.setType("VmNvram");
                } else if (file instanceof VmSnapshotFileInfo) {
                    item.setType("VmSnapshot");
                } else {
                    // Files returned only by the catch-all query get their type from the file name
                    // suffix.
                    item.setType(getDatastoreFileTypeFromPath(path));
                }
                if (file instanceof VmDiskFileInfo) {
                    // May replace item with a DatastoreFileVmdk holding the disk's extents, and
                    // registers each extent's folder in folders for a later extent search.
                    item = populateVmDiskDetails(datastore, (VmDiskFileInfo)file, item, folders);
                }
                if (!(item instanceof DatastoreFileAux)) {
                    Long fileSize = file.getFileSize();
                    // Every entry carries its exact byte size, -1 when unknown, so
                    // postProcessDatastoreFiles can add extent sizes without KB rounding errors.
                    item = new DatastoreFileAux(item, fileSize == null ? -1 : fileSize);
                }
                List<DataStoreFile> dsFiles = datastore.getDataStoreFile();
                if (dsFiles == null) {
                    dsFiles = new ArrayList<DataStoreFile>();
                    datastore.setDataStoreFile(dsFiles);
                }
                dsFiles.add(item);
            }
        }
        // Folder placeholders are appended after the files, so getDataStoreFilesTask's cursor
        // reaches them after the entries of this listing.
        if (folders.size() > 0) {
            List<DataStoreFile> dsFiles = datastore.getDataStoreFile();
            if (dsFiles == null) {
                dsFiles = new ArrayList<DataStoreFile>();
                datastore.setDataStoreFile(dsFiles);
            }
            dsFiles.addAll(folders.values());
        }
    }

    /**
     * Second pass for DISK_FILES results: each disk found is matched to an entry already added by
     * the ALL_FILES pass, by file name, path and top folder, and that entry's thin flag and
     * capacity are updated in place. Expects the datastore's file list to exist.
     */
    protected void getDataStoreVMDKFileInfoFromBrowseResults(com.renvizo.virtualization.vmware.DataStore datastore, ManagedObjectReference hmor, Iterable<HostDatastoreBrowserSearchResults> browseResults) {
        String dsDesc = VmwareUtils.toNameMor(datastore);
        for (HostDatastoreBrowserSearchResults results : Sequences.create(browseResults, true)) {
            List<FileInfo> files = results.getFile();
            if (files == null) {
                continue;
            }
            String folderPath = results.getFolderPath(); // Datastore path from server
            String remainPath = null;
            String topFolder = null;
            int index = folderPath.indexOf(']');
            if (index == -1) {
                LogWriter.log.error(new StringBuilder("Invalid folder path for datastore ")
                        .append(dsDesc)
                        .append(": ")
                        .append(folderPath).toString());
                continue;
            }
            if (folderPath.length() > index + 1) {
                remainPath = folderPath.substring(index + 1).trim();
                if (remainPath.endsWith("/")) {
                    remainPath = remainPath.substring(0, remainPath.length() - 1);
                }
            }
            if (remainPath != null) {
                int idx = remainPath.indexOf("/");
                topFolder = idx == -1 ? remainPath : remainPath.substring(0, idx);
            }

            for (FileInfo file : files) {
                // find VM Disk path, topFolder, remainPath in list of
                // DatastoreFile
                String path = file.getPath();
                DataStoreFile dsf = findDataStoreFile(datastore, topFolder, remainPath, path);
                // No matching entry means the disk was not listed by the first pass; it is logged
                // and not added.
                if (dsf == null) {
                    LogWriter.log.warn(new StringBuilder("Existing VMDK not found in datastore ")
                            .append(dsDesc).append(": ")
                            .append(remainPath).append("/").append(path).toString());
                    continue;
                }
                if (!(file instanceof VmDiskFileInfo)) {
                    LogWriter.log.warn(new StringBuilder("Existing file not found in datastore ")
                            .append(dsDesc).append(": ")
                            .append(remainPath).append("/").append(path).toString());
                    continue;
                }
                // Only the in-place updates of the matched entry take effect; no folder map is
                // passed, so no extent searches are scheduled from this pass.
                populateVmDiskDetails(datastore, (VmDiskFileInfo)file, dsf, null);
            }
        }
    }

    /**
     * Fills thin flag and capacity from the disk details and, when the disk has extents, wraps the
     * entry in a DatastoreFileVmdk whose sorted extent list includes the descriptor's own path.
     * With a folder map, each extent's folder gets a placeholder listing its file names.
     */
    private DataStoreFile populateVmDiskDetails(
            com.renvizo.virtualization.vmware.DataStore datastore,
            VmDiskFileInfo file,
            DataStoreFile dsf,
            Map<String, DatastoreFileFolder> folders) {
        boolean snapshotDisk = false;
        List<String> extents = file.getDiskExtents();
        extents = extents == null ? Collections.<String>emptyList() : extents;
        for (String e : extents) {
            // Any extent ending in -delta.vmdk marks a snapshot disk, whose capacity is not copied
            // to the entry.
            if (e.endsWith("-delta.vmdk")) {
                snapshotDisk = true;
            }
            if (snapshotDisk) {
                break;
            }
        }
        if (file.isThin() != null) {
            dsf.setIsThin(file.isThin());
        }
        if (!snapshotDisk && file.getCapacityKb() != null) {
            long capacityKb = file.getCapacityKb();
            dsf.setCapacityInKb(capacityKb);
        }
        if (!extents.isEmpty()) {
            // Adding the descriptor path lets postProcessDatastoreFiles match the descriptor's
            // folder-search entry too. After sorting, "[ds1] vm1/vm1-flat.vmdk" precedes "[ds1]
            // vm1/vm1.vmdk" because '-' sorts before '.'.
            extents.add(VmwareUtils.toDatastorePath(datastore, dsf));
            Collections.sort(extents);
            dsf = new DatastoreFileVmdk(dsf, extents);
            if (folders != null) {
                for (String e : extents) {
                    // Index 1 is used as the folder path and index 2 as the file name; extents
                    // that cannot be split are skipped.
                    String[] pathInfo = Vim25Utils.getDataStorePathFile(e);
                    if (pathInfo == null) {
                        continue;
                    }
                    String path = pathInfo[1];
                    String f = pathInfo[2];
                    DatastoreFileFolder dff = folders.get(path);
                    if (dff == null) {
                        dff = new DatastoreFileFolder(path);
                        folders.put(path, dff);
                    }
                    dff.files.add(f);
                }
            }
        }
        return dsf;
    }

    /**
     * Returns the first non-placeholder entry whose file, path and top folder all match, where
     * null matches only null; null if none does.
     */
    private DataStoreFile findDataStoreFile(com.renvizo.virtualization.vmware.DataStore datastore, String topFolder, String remainPath, String path) {
        for (DataStoreFile dsFile : datastore.getDataStoreFile()) {
            if (dsFile instanceof DatastoreFileFolder) {
                continue;
            }
            if (path == null ? dsFile.getFile() != null : !path.equals(dsFile.getFile())) {
                continue;
            }
            if (remainPath == null ? dsFile.getPath() != null : !remainPath.equals(dsFile.getPath())) {
                continue;
            }
            if (topFolder == null ? dsFile.getTopFolder() != null : !topFolder.equals(dsFile.getTopFolder())) {
                continue;
            }
            return dsFile;
        }
        return null;
    }
    
    /**
     * The search tasks started for one path, with taskStart taken at construction, right after the
     * tasks were started, so the wait timeout covers the time since then. Insertion order keeps
     * ALL_FILES before DISK_FILES, so the disk pass runs after the entries it updates exist.
     */
    protected static class BrowseDataStoreTasks {
        
        final long taskStart = System.currentTimeMillis();
        final com.renvizo.virtualization.vmware.DataStore datastore;
        final String path;
        final ManagedObjectReference hmor;
        final LinkedHashMap<BrowseOption, ManagedObjectReference> tasks = new LinkedHashMap<BrowseOption, ManagedObjectReference>();

        BrowseDataStoreTasks(com.renvizo.virtualization.vmware.DataStore datastore, String path, ManagedObjectReference hmor) {
            this.datastore = datastore;
            this.path = path;
            this.hmor = hmor;
        }
        
    }
    
    /**
     * Advances the directory cursor under the datastore's lock, since other threads append to the
     * list. With pos 0 and files [a.vmx, dir1, b.log], a.vmx is passed over and dir1 returned with
     * pos 2; the next call resumes at b.log and, at the end of the list, returns a null task with
     * pos equal to the list size.
     */
    private Pair<BrowseDataStoreTasksCallable, Integer> getDataStoreFilesTask(final com.renvizo.virtualization.vmware.DataStore datastore, int pos, ManagedObjectReference browser, ManagedObjectReference hmor) {
        synchronized (datastore) {
            List<DataStoreFile> files = datastore.getDataStoreFile();
            BrowseDataStoreTasksCallable callable = null;
            if (pos == -1) {
                callable = new BrowseDataStoreTasksCallable(datastore, browser, hmor, null);
                pos = 0;
            } else {
                if (files != null) {
                    for (DataStoreFile dsf : files.subList(pos, files.size())) {
                        ++pos;
                        boolean listDsf = VmwareUtils.isDirectory(dsf);
                        // In this validation mode folder placeholders are scheduled too, which
                        // runs the extent searches; otherwise only real directories are listed.
                        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
                            // Also list the extent folders
                            listDsf |= dsf instanceof DatastoreFileFolder;
                        }
                        if (!listDsf) {
                            continue;
                        }
                        callable = new BrowseDataStoreTasksCallable(datastore, browser, hmor, dsf);
                        break;
                    }
                }
            }
            return Pair.create(callable, pos);
        }
    }

    /**
     * Starts the ALL_FILES task and, when available, the DISK_FILES task for one path. Returns
     * null when ALL_FILES could not be started; a missing DISK_FILES task just leaves it out.
     */
    private BrowseDataStoreTasks getDataStoreFilesTask(final com.renvizo.virtualization.vmware.DataStore datastore, DataStoreFile dsf, ManagedObjectReference browser, ManagedObjectReference hmor) {
        BrowseOption option = BrowseOption.ALL_FILES;
        ManagedObjectReference task = getBrowseDataStoreFileTasks(datastore, dsf, option, browser, hmor);
        if (task == null) {
            return null;
        }
        String context = VmwareUtils.toPathDescription(datastore, dsf);
        BrowseDataStoreTasks tasks = new BrowseDataStoreTasks(datastore, context, hmor);
        tasks.tasks.put(option, task);
        option = BrowseOption.DISK_FILES;
        task = getBrowseDataStoreFileTasks(datastore, dsf, option, browser, hmor);
        if (task == null) {
            return tasks;
        }
        tasks.tasks.put(option, task);
        return tasks;
    }
    
    /**
     * Only logs what is about to be waited for; with debug enabled the extent names searched for a
     * placeholder are listed on tab-indented lines.
     */
    void retrieveDatastoreFiles(DataStoreFile dsf, String path) {
        if (dsf instanceof DatastoreFileFolder) {
            Object suffix = "";
            if (LogWriter.log.isDebugEnabled()) {
                suffix = new StringUtils.ToStringJoiner(new StringBuilder(StringUtils.EOL).append("\t").toString(), ((DatastoreFileFolder) dsf).files).prefix();
            }
            LogWriter.log.info("Retrieving extents for datastore files: {}{}", path, suffix);
        } else {
            LogWriter.log.info("Retrieving datastore directory listing: {}", path);
        }
    }
    
    /**
     * Registers a property filter for every task of the batch before waiting on any of them, then
     * waits for each task in turn and merges its results under the datastore's lock. A task whose
     * results cannot be read is skipped.
     */
    protected void retrieveDatastoreFiles(Iterable<BrowseDataStoreTasks> tasks) throws Exception {
        for (BrowseDataStoreTasks taskSpec : tasks) {
            if (taskSpec == null || taskSpec.tasks == null) {
                continue;
            }
            for (Map.Entry<BrowseOption, ManagedObjectReference> kv : taskSpec.tasks.entrySet()) {
                ManagedObjectReference task = kv.getValue();
                driver.getUtils().registerFilter(
                        taskSpec.path,
                        task,
                        DATASTORE_WAIT_FILTER_PROPS);
            }
        }
        for (BrowseDataStoreTasks taskSpec : tasks) {
            if (taskSpec == null || taskSpec.tasks == null) {
                continue;
            }
            for (Map.Entry<BrowseOption, ManagedObjectReference> kv : taskSpec.tasks.entrySet()) {
                ManagedObjectReference task = kv.getValue();
                BrowseOption option = kv.getKey();
                
                Iterable<HostDatastoreBrowserSearchResults> results = waitForDataStoreFiles(taskSpec.datastore, option, taskSpec.hmor, task, taskSpec);
                if (results == null) {
                    continue;
                }
                synchronized (taskSpec.datastore) {
                    List<DataStoreFile> dsFiles = taskSpec.datastore.getDataStoreFile();
                    // The list is created before parsing because
                    // getDataStoreVMDKFileInfoFromBrowseResults iterates it without a null check.
                    if (dsFiles == null) {
                        dsFiles = new ArrayList<DataStoreFile>();
                        taskSpec.datastore.setDataStoreFile(dsFiles);
                    }
                    if (option != BrowseOption.DISK_FILES) {
                        getDataStoreFileFromBrowseResults(taskSpec.datastore, taskSpec.hmor, results);
                    } else {
                        getDataStoreVMDKFileInfoFromBrowseResults(taskSpec.datastore, taskSpec.hmor, results);
                    }
                }
            }
        }
    }
    
    /**
     * Adds or corrects file entries from the layouts of the datastore's virtual machines. VMs
     * whose share for this datastore was already recorded are merged from that record; for the
     * rest, the VM's full information is split per datastore, recorded, and this datastore's share
     * merged. New entries go at the end of the list.
     */
    protected synchronized void populateDatastoreFilesFromVmFiles(com.renvizo.virtualization.vmware.DataStore datastore, boolean log) {
        String dsDesc = VmwareUtils.toNameMor(datastore);
        Map<String, Object> propMap = null;
        ObjectContent[] objContent = (ObjectContent[])
                dataCollector.readResponseFromFile(
                        "datastoreInformation",
                        new String[]{datastore.getMor()},
                        ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE ? RawdataMissing.SILENT : RawdataMissing.ERROR);
        ObjectContent contentObj = objContent == null || objContent.length == 0 ? null : objContent[0];
        propMap = Vim25Utils.propertiesToMap(contentObj);
        ArrayOfManagedObjectReference vmsMorArr = (ArrayOfManagedObjectReference) propMap.get("vm");
        List<ManagedObjectReference> vmsMor = vmsMorArr == null ? null : vmsMorArr.getManagedObjectReference();
        // A datastore without a recorded vm property is left unchanged.
        if (vmsMor == null) {
            return;
        }
        Set<String> vms = new TreeSet<String>();
        for (ManagedObjectReference mor : vmsMor) {
            vms.add(mor.getValue());
        }
        List<DataStoreFile> dsFiles = datastore.getDataStoreFile();
        if (dsFiles == null) {
            dsFiles = new ArrayList<DataStoreFile>();
            datastore.setDataStoreFile(dsFiles);
        }
        Map<Pair<String, String>, DataStoreFile> dsFilesMap = new LinkedHashMap<Pair<String,String>, DataStoreFile>();
        Set<DataStoreFile> updatedDsFiles = new LinkedHashSet<DataStoreFile>();
        Set<DataStoreFile> newDsFiles = new LinkedHashSet<DataStoreFile>();
        
        for (DataStoreFile dsf : dsFiles) {
            // Entries are keyed by path and file name, with a null path stored as "", the same
            // form addOrUpdateDatastoreFileFromVmFile builds its keys in.
            dsFilesMap.put(Pair.create(dsf.getPath() == null ? "" : dsf.getPath(), dsf.getFile()), dsf);
        }
        try {
            CloseableSequence<Pair<?, Long>> data = dataCollector.readAllResponsesFromFile(
                    "datastorefiles_vm",
                    new String[]{datastore.getMor()},
                    RawdataMissing.SILENT);
            try {
                for (Pair<?, Long> p : data) {
                    Map<?, ?> d = (Map<?, ?>) p.first;
                    String vmMor = (String) d.get("vm");
                    populateDatastoreFilesFromDatastoreVmFiles(datastore, d, dsFilesMap, updatedDsFiles, newDsFiles);
                    // A VM whose share was read from a record is removed from the pending set so
                    // its full information is not parsed again.
                    vms.remove(vmMor);
                }
            } finally {
                data.close();
            }
        } catch (IOException x) {
            LogWriter.log.warn(new StringBuilder("Error reading already-parsed VM files for datastore: ").append(dsDesc).toString(), x);
        }
        for (String vmMor : vms) {
            objContent = (ObjectContent[])
                    dataCollector.readResponseFromFile(
                            "vminfo",
                            new String[]{vmMor},
                            RawdataMissing.DEBUG);
            contentObj = objContent == null || objContent.length == 0 ? null : objContent[0];
            propMap = Vim25Utils.propertiesToMap(contentObj);
            populateDatastoreFilesFromVmFiles(datastore, vmMor, propMap, dsFilesMap, updatedDsFiles, newDsFiles);
        }
        // New entries are appended only after all VMs are processed, so changes to existing
        // entries never reorder the list.
        datastore.getDataStoreFile().addAll(newDsFiles);
        if (log) {
            logDataStoreFiles(datastore, updatedDsFiles, newDsFiles);
        }
    }
    
    /**
     * Splits one VM's layout across the datastores its files live on and records each share under
     * that datastore's MOR, the record the first loop of the caller reads. This datastore's share
     * is then merged into its file list.
     */
    private void populateDatastoreFilesFromVmFiles(
            com.renvizo.virtualization.vmware.DataStore datastore,
            String vmMor,
            Map<String, Object> vmProperties,
            Map<Pair<String, String>, DataStoreFile> dsFilesMap,
            Set<DataStoreFile> updatedDsFiles,
            Set<DataStoreFile> newDsFiles) {
        Map<String, Object> dsData = null;
        try {
            Map<String, Set<VirtualMachineFileLayoutExFileInfo>> dsMorToFileLayoutMap = new LinkedHashMap<String, Set<VirtualMachineFileLayoutExFileInfo>>();
            Map<String, Set<VirtualMachineFileLayoutExDiskLayout>> dsMorToDiskLayoutMap = new LinkedHashMap<String, Set<VirtualMachineFileLayoutExDiskLayout>>();
            Map<String, Set<VirtualDisk>> dsMorToVDiskMap = new LinkedHashMap<String, Set<VirtualDisk>>();

            ArrayOfManagedObjectReference vmDatastoresArr = (ArrayOfManagedObjectReference) vmProperties.get("datastore");
            List<ManagedObjectReference> vmDatastores = vmDatastoresArr == null ? null : vmDatastoresArr.getManagedObjectReference();
            // Seeds an entry for each datastore the VM reports, so every such datastore gets a
            // record, even one with no resolved files.
            for (ManagedObjectReference mor : Sequences.create(vmDatastores, true)) {
                dsMorToFileLayoutMap.put(mor.getValue(), new LinkedHashSet<VirtualMachineFileLayoutExFileInfo>());
            }

            VirtualHardware hardware = (VirtualHardware) vmProperties.get("config.hardware");
            VirtualMachineFileLayoutEx layoutEx = (VirtualMachineFileLayoutEx) vmProperties.get("layoutEx");

            List<VirtualMachineFileLayoutExFileInfo> files = layoutEx == null ? null : layoutEx.getFile();
            List<VirtualMachineFileLayoutExDiskLayout> disks = layoutEx == null ? null : layoutEx.getDisk();
            List<VirtualMachineFileLayoutExSnapshotLayout> snapshots = layoutEx == null ? null : layoutEx.getSnapshot();

            if (files == null) {
                // No layout files means nothing to attribute; the finally block finds no share and
                // merges nothing.
                return;
            }

            // Map the VM's files, disks and virtual disks to their datastores
            Map<Integer, String> fileKeyToDsMor = new LinkedHashMap<Integer, String>();
            Map<Integer, String> diskKeyToDsMor = new LinkedHashMap<Integer, String>();
            Map<Integer, VirtualDisk> diskKeyToVDisk = new LinkedHashMap<Integer, VirtualDisk>();

            Map<Integer, VirtualMachineFileLayoutExFileInfo> fileKeyToFile = new LinkedHashMap<Integer, VirtualMachineFileLayoutExFileInfo>();
            Map<Integer, VirtualMachineFileLayoutExDiskLayout> fileKeyToDisk = new LinkedHashMap<Integer, VirtualMachineFileLayoutExDiskLayout>();

            for (VirtualMachineFileLayoutExFileInfo f : files) {
                // Files on a datastore whose name has no MOR mapping are dropped from every share.
                String dsName = Vim25Utils.getDataStore(f.getName());
                String dsMor = datastoreNameMorMap.get(dsName);
                if (dsMor == null) {
                    LogWriter.log.warn(new StringBuilder("Failed to find MOR for datastore: ").append(dsName).toString());
                    continue;
                }
                fileKeyToFile.put(f.getKey(), f);
                fileKeyToDsMor.put(f.getKey(), dsMor);
                Set<VirtualMachineFileLayoutExFileInfo> fLayout = dsMorToFileLayoutMap.get(dsMor);
                if (fLayout == null) {
                    fLayout = new LinkedHashSet<VirtualMachineFileLayoutExFileInfo>();
                    dsMorToFileLayoutMap.put(dsMor, fLayout);
                }
                fLayout.add(f);
            }

            ChainedSequence<VirtualMachineFileLayoutExDiskLayout> disksSnapshots = new ChainedSequence<VirtualMachineFileLayoutExDiskLayout>();
            // Snapshot disk layouts are walked with the current ones, so snapshot chains are
            // attributed the same way.
            disksSnapshots.chain(Sequences.create(disks, true));
            for (VirtualMachineFileLayoutExSnapshotLayout s : Sequences.create(snapshots, true)) {
                disksSnapshots.chain(s.getDisk());
            }

            for (VirtualMachineFileLayoutExDiskLayout d : disksSnapshots) {
                for (VirtualMachineFileLayoutExDiskUnit u : Sequences.create(d.getChain(), true)) {
                    for (Integer key : u.getFileKey()) {
                        fileKeyToDisk.put(key, d);
                        // A disk belongs to the datastore of the first file in its chain that
                        // resolves; later chain files on other datastores do not move it.
                        if (diskKeyToDsMor.containsKey(d.getKey())) {
                            continue;
                        }
                        VirtualMachineFileLayoutExFileInfo f = fileKeyToFile.get(key);
                        if (f == null) {
                            continue;
                        }
                        String dsMor = this.datastoreNameMorMap.get(Vim25Utils.getDataStore(f.getName()));
                        if (dsMor == null) {
                            continue;
                        }
                        diskKeyToDsMor.put(d.getKey(), dsMor);
                        Set<VirtualMachineFileLayoutExDiskLayout> dLayout = dsMorToDiskLayoutMap.get(dsMor);
                        if (dLayout == null) {
                            dLayout = new LinkedHashSet<VirtualMachineFileLayoutExDiskLayout>();
                            dsMorToDiskLayoutMap.put(dsMor, dLayout);
                        }
                        dLayout.add(d);
                    }
                }
            }

            if (hardware != null) {
                // A virtual disk device follows its disk layout's datastore; disks with no
                // resolved layout are left out of every share.
                for (VirtualDevice d : Sequences.create(hardware.getDevice(), true)) {
                    if (d instanceof VirtualDisk) {
                        diskKeyToVDisk.put(d.getKey(), (VirtualDisk) d);
                        String dsMor = diskKeyToDsMor.get(d.getKey());
                        if (dsMor != null) {
                            Set<VirtualDisk> vdisks = dsMorToVDiskMap.get(dsMor);
                            if (vdisks == null) {
                                vdisks = new LinkedHashSet<VirtualDisk>();
                                dsMorToVDiskMap.put(dsMor, vdisks);
                            }
                            vdisks.add((VirtualDisk) d);
                        }
                    }
                }
            }
            for (Map.Entry<String, Set<VirtualMachineFileLayoutExFileInfo>> kv : dsMorToFileLayoutMap.entrySet()) {
                String dsMor = kv.getKey();
                Set<VirtualDisk> vdisks = dsMorToVDiskMap.get(dsMor);
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("vm", vmMor);
                if (dsMor.equals(datastore.getMor())) {
                    dsData = data;
                }
                // Each share holds a hardware list with only that datastore's disks and a layout
                // with only its files and disk layouts, in the same property form as the full VM
                // information.
                VirtualHardware vhardware = new VirtualHardware();
                Sequences.addAll(vhardware.getDevice(), Sequences.create(vdisks, true));
                data.put(
                        "config.hardware",
                        vhardware);
                layoutEx = new VirtualMachineFileLayoutEx();
                Sequences.addAll(layoutEx.getFile(), Sequences.create(kv.getValue(), true));
                Sequences.addAll(layoutEx.getDisk(), Sequences.create(dsMorToDiskLayoutMap.get(dsMor), true));
                data.put(
                        "layoutEx",
                        layoutEx);
                dataCollector.serializeData(
                        data,
                        "datastorefiles_vm",
                        new String[]{dsMor},
                        null);
            }
        } finally {
            // Runs in finally, so once this datastore's share exists it is merged even if
            // recording a share for another datastore throws.
            if (dsData != null) {
                populateDatastoreFilesFromDatastoreVmFiles(datastore, dsData, dsFilesMap, updatedDsFiles, newDsFiles);
            }
        }
    }

    /**
     * Merges one VM's share of layout data into the datastore's entries. Files are linked to their
     * disk and to the position of their unit in the disk chain; position 0 is the base disk and
     * later positions are snapshot deltas, whose capacity is not recorded.
     */
    private void populateDatastoreFilesFromDatastoreVmFiles(
            com.renvizo.virtualization.vmware.DataStore datastore,
            Map<?,?> vmProperties,
            Map<Pair<String, String>, DataStoreFile> dsFilesMap,
            Set<DataStoreFile> updatedDsFiles,
            Set<DataStoreFile> newDsFiles) {
        VirtualHardware hardware = (VirtualHardware) vmProperties.get("config.hardware");
        VirtualMachineFileLayoutEx layoutEx = (VirtualMachineFileLayoutEx) vmProperties.get("layoutEx");

        List<VirtualMachineFileLayoutExFileInfo> files = layoutEx == null ? null : layoutEx.getFile();
        List<VirtualMachineFileLayoutExDiskLayout> disks = layoutEx == null ? null : layoutEx.getDisk();
        List<VirtualMachineFileLayoutExSnapshotLayout> snapshots = layoutEx == null ? null : layoutEx.getSnapshot();

        if (files == null) {
            return;
        }

        // Map the VM's files to their disks and disk chain positions
        Map<Integer, VirtualMachineFileLayoutExFileInfo> fileKeyToFile = new LinkedHashMap<Integer, VirtualMachineFileLayoutExFileInfo>();
        Map<Integer, VirtualMachineFileLayoutExDiskLayout> fileKeyToDisk = new LinkedHashMap<Integer, VirtualMachineFileLayoutExDiskLayout>();
        Map<Integer, Integer> fileKeyToDiskUnitIndex = new LinkedHashMap<Integer, Integer>();
        Map<Integer, VmwareVDisk> diskKeyToVmDisk = new LinkedHashMap<Integer, VmwareVDisk>();

        for (VirtualMachineFileLayoutExFileInfo f : files) {
            fileKeyToFile.put(f.getKey(), f);
        }

        ChainedSequence<VirtualMachineFileLayoutExDiskLayout> disksSnapshots = new ChainedSequence<VirtualMachineFileLayoutExDiskLayout>();
        disksSnapshots.chain(Sequences.create(disks, true));
        for (VirtualMachineFileLayoutExSnapshotLayout s : Sequences.create(snapshots, true)) {
            disksSnapshots.chain(s.getDisk());
        }

        for (VirtualMachineFileLayoutExDiskLayout d : disksSnapshots) {
            for (EnumerateSequence.Indexed<VirtualMachineFileLayoutExDiskUnit> i : Sequences.enumerate(Sequences.create(d.getChain(), true))) {
                VirtualMachineFileLayoutExDiskUnit u = i.value();
                for (Integer key : u.getFileKey()) {
                    fileKeyToDisk.put(key, d);
                    fileKeyToDiskUnitIndex.put(key, i.index());
                }
            }
        }

        List<AptVirtualDisk> virtualDiskList = new ArrayList<AptVirtualDisk>();
        if (hardware != null) {
            // Converts the hardware's disks into VmwareVDisk objects, which are then indexed by
            // device key to match the disk layouts' keys.
            dataCollector.populateVirtualDisks(null, virtualDiskList, layoutEx, hardware);
        }

        for (AptVirtualDisk d : virtualDiskList) {
            if (d instanceof VmwareVDisk) {
                VmwareVDisk vmdisk = (VmwareVDisk) d;
                diskKeyToVmDisk.put(vmdisk.getDeviceKey(), vmdisk);
            }
        }

        for (VirtualMachineFileLayoutExFileInfo f : files) {
            // Every file in the share is expected to be on this datastore; the check runs only
            // with assertions enabled.
            assert datastore.getName().equals(Vim25Utils.getDataStore(f.getName()));
            String type = getDatastoreFileType(f.getType(), f.getName());
            // A null type means a disk extent, which is never listed on its own; its size is added
            // to its descriptor below.
            if (type == null) {
                continue;
            }
            VirtualMachineFileLayoutExDiskLayout d = null;
            Integer ui = null;
            VmwareVDisk vmdisk = null;
            List<VirtualMachineFileLayoutExFileInfo> extents = null;
            // For a descriptor, the extents of the same chain unit are gathered so their sizes are
            // summed: a 512-byte descriptor with a 1048576-byte extent gives 1049088 bytes.
            if ("diskDescriptor".equals(f.getType())) {
                d = fileKeyToDisk.get(f.getKey());
                ui = fileKeyToDiskUnitIndex.get(f.getKey());
                if (ui != null) {
                    assert d != null;
                    vmdisk = diskKeyToVmDisk.get(d.getKey());
                    VirtualMachineFileLayoutExDiskUnit u = d.getChain().get(ui.intValue());
                    extents = new ArrayList<VirtualMachineFileLayoutExFileInfo>();
                    extents.add(f);
                    for (Integer key : u.getFileKey()) {
                        VirtualMachineFileLayoutExFileInfo extent = fileKeyToFile.get(key);
                        if (extent != null && "diskExtent".equals(extent.getType())) {
                            extents.add(extent);
                        }
                    }
                }
            }
            // A chain position above 0 marks the file as a snapshot delta.
            addOrUpdateDatastoreFileFromVmFile(f, vmdisk, ui != null && ui.intValue() > 0, extents, dsFilesMap, updatedDsFiles, newDsFiles);
        }
    }

    /**
     * Finds or creates the entry for one layout file and updates size, capacity and thin flag.
     * Changed existing entries go to updatedDsFiles, new ones to newDsFiles; an entry new in this
     * pass is never also reported as updated.
     */
    private void addOrUpdateDatastoreFileFromVmFile(
            VirtualMachineFileLayoutExFileInfo fileLayout,
            VmwareVDisk vmdisk,
            boolean snapshot,
            List<VirtualMachineFileLayoutExFileInfo> extents,
            Map<Pair<String, String>, DataStoreFile> dsFilesMap,
            Collection<DataStoreFile> updatedDsFiles,
            Collection<DataStoreFile> newDsFiles) {
        VMFile vmfile = Vim25Utils.createVMFile(Vim25Utils.getDataStorePathFile(fileLayout.getName()));
        String path = vmfile.getPath();
        String filename = vmfile.getFile();
        Pair<String, String> key = Pair.create(path == null ? "" : path, filename);
        DataStoreFile o = dsFilesMap.get(key);
        if (o == null) {
            o = new com.renvizo.virtualization.vmware.DataStoreFile();
            dsFilesMap.put(key, o);
            newDsFiles.add(o);
            String topFolder = null;
            if (path != null) {
                int idx = path.indexOf("/");
                // The top folder is the first path segment: "vm1/sub" gives "vm1", and "vm1" gives
                // itself.
                topFolder = idx == -1 ? path : path.substring(0, idx);
            }
            o.setFile(filename);
            o.setPath(path);
            o.setTopFolder(topFolder);
            o.setType(getDatastoreFileType(fileLayout.getType(), filename));
        }
        long sizeBytes = fileLayout.getSize();
        if (extents != null) {
            // Aggregate the sizes of all the extents
            sizeBytes = 0;
            for (VirtualMachineFileLayoutExFileInfo extent : extents) {
                sizeBytes += extent.getSize();
            }
        }
        long sizeKb = Vim25Utils.bytesToKBytesRoundUp(sizeBytes);
        // Sizes are compared in KB after rounding, so a change of only a few bytes may not count
        // as an update.
        if (sizeKb != o.getSizeInKb()) {
            o.setSizeInKb(sizeKb);
            updatedDsFiles.add(o);
        }
        if (vmdisk != null) {
            // Snapshot deltas store -1 as capacity.
            long capacityKb = snapshot ? -1 : vmdisk.getTotalCapacityDiskInKb();
            if (capacityKb != o.getCapacityInKb()) {
                o.setCapacityInKb(capacityKb);
                updatedDsFiles.add(o);
            }
            boolean thin = vmdisk.isThinProvisioned();
            // A missing thin flag on the entry always counts as a change.
            if (o.getIsThin() == null || thin != o.getIsThin()) {
                o.setIsThin(thin);
                updatedDsFiles.add(o);
            }
        }
        if (newDsFiles.contains(o)) {
            updatedDsFiles.remove(o);
        }
    }
    
    /**
     * Logs the count of files and the timing of one listing; with debug enabled every file follows
     * on its own line in sorted order. The leading "" in info makes the joiner start the entries
     * on a new line; with no entries info is cleared, so only the summary line appears.
     */
    private synchronized void logDataStoreFiles(com.renvizo.virtualization.vmware.DataStore datastore, long timeTaken, long cumulativeTimeTaken) {
        List<DataStoreFile> list = datastore.getDataStoreFile();
        if (list != null) {
            list = new ArrayList<DataStoreFile>(list);
            Collections.sort(list, new VmwareUtils.DataStoreFilesComparator());
            List<CharSequence> info = new ArrayList<CharSequence>();
            info.add("");
            for (DataStoreFile dsFile : list) {
                logDataStoreFile(dsFile, info);
            }
            if (info.size() == 1) {
                info.clear();
            }
            LogWriter.log.info(new StringBuilder("Retrieved ").append(list.size())
                    .append(" datastore files for ").append(VmwareUtils.toNameMor(datastore))
                    .append(" in ").append(timeTaken)
                    .append(" ms (cumulative: ").append(cumulativeTimeTaken).append(" ms){}").toString(),
                    new StringUtils.ToStringJoiner(new StringBuilder(StringUtils.EOL).append("\t").toString(), info));
        } else {
            LogWriter.log.info(new StringBuilder("Failed to retrieve datastore files for ")
                    .append(VmwareUtils.toNameMor(datastore))
                    .append(" in ").append(timeTaken)
                    .append(" ms (cumulative: ").append(cumulativeTimeTaken).append(" ms)").toString());
        }
    }
    
    /**
     * Logs separate summaries for entries changed and entries added from virtual machine files;
     * info is cleared before it is reused for the second summary.
     */
    private synchronized void logDataStoreFiles(com.renvizo.virtualization.vmware.DataStore datastore, Collection<DataStoreFile> updatedDsFiles, Collection<DataStoreFile> newDsFiles) {
        List<CharSequence> info = new ArrayList<CharSequence>();
        VmwareUtils.DataStoreFilesComparator comparator = new VmwareUtils.DataStoreFilesComparator();
        List<DataStoreFile> updatedSorted = new ArrayList<DataStoreFile>(updatedDsFiles);
        List<DataStoreFile> newSorted = new ArrayList<DataStoreFile>(newDsFiles);
        Collections.sort(updatedSorted, comparator);
        Collections.sort(newSorted, comparator);
        if (!updatedDsFiles.isEmpty()) {
            info.add("");
            for (DataStoreFile dsFile : updatedSorted) {
                logDataStoreFile(dsFile, info);
            }
            if (info.size() == 1) {
                info.clear();
            }
            LogWriter.log.info(new StringBuilder("Updated ").append(updatedDsFiles.size())
                    .append(" datastore files for ").append(VmwareUtils.toNameMor(datastore))
                    .append(" from VM files{}").toString(),
                    new StringUtils.ToStringJoiner(new StringBuilder(StringUtils.EOL).append("\t").toString(), info));
        }
        if (!newDsFiles.isEmpty()) {
            info.clear();
            info.add("");
            for (DataStoreFile dsFile : newSorted) {
                logDataStoreFile(dsFile, info);
            }
            if (info.size() == 1) {
                info.clear();
            }
            LogWriter.log.info(new StringBuilder("Added ").append(newDsFiles.size())
                    .append(" datastore files for ").append(VmwareUtils.toNameMor(datastore))
                    .append(" from VM files{}").toString(),
                    new StringUtils.ToStringJoiner(new StringBuilder(StringUtils.EOL).append("\t").toString(), info));
        }
    }
    
    /**
     * With debug enabled, adds an entry that builds its text only when the log message is
     * formatted; capacity is included only when it is 0 or more.
     */
    private synchronized void logDataStoreFile(final DataStoreFile dsFile, List<CharSequence> info) {
        if (dsFile == null) {
            return;
        }
        if (LogWriter.log.isDebugEnabled()) {
            info.add(new StringUtils.ToString() {
                @Override
                protected String realize() {
                    StringBuilder sb = new StringBuilder();
                    sb.append(VmwareUtils.toFilePath(dsFile));
                    sb.append(", Type: ").append(dsFile.getType());
                    if (dsFile.getIsThin() != null) {
                        sb.append(", Thin: ").append(dsFile.getIsThin());
                    }
                    sb.append(", Size: ").append(dsFile.getSizeInKb()).append(" KB");
                    if (dsFile.getCapacityInKb() >= 0) {
                        sb.append(", Capacity: ").append(dsFile.getCapacityInKb()).append(" KB");
                    }
                    return sb.toString();
                }
            });
        }
    }
    
    /**
     * fileType must not be null, since a switch on a null String throws NullPointerException. Disk
     * extents give null rather than a code, and unknown types give FILE_TYPE_OTHER.
     */
    Integer getVmFileType(String fileType) {
        switch (fileType) {
            case "snapshotData": {
                return FILE_TYPE_SNAPSHOT;
            }
            case "swap": {
                return FILE_TYPE_SWAP;
            }
            case "diskDescriptor":
                return FILE_TYPE_DISK;
            case "diskExtent":
                return null;
            case "snapshotList":
            case "nvram":
            case "config":
            case "extendedConfig": {
                return FILE_TYPE_CONFIG;
            }
            case "log": {
                return FILE_TYPE_LOG;
            }
        }
        return FILE_TYPE_OTHER;
    }
    /**
     * The name suffix wins; the layout type is used only when the name gives "Other". For example
     * "snapshotData" with a name ending .vmsn gives "VmSnapshot", while "swap" with a .vswp name
     * is typed from the suffix. Disk extents give null; fileType must not be null once the suffix
     * gives "Other".
     */
    private String getDatastoreFileType(String fileType, String path) {
        if ("diskExtent".equals(fileType)) {
            return null;
        }
        String type = getDatastoreFileTypeFromPath(path);
        if (!"Other".equals(type)) {
            return type;
        }
        switch (fileType) {
            case "diskDescriptor":
                return "VmDisk";
            case "snapshotData":
                return "VmSnapshot";
            case "swap":
                return "VmSwapFile";
            case "snapshotList":
                return "VmSnapshotMetaData";
            case "nvram":
                return "VmNvram";
            case "log":
                return "VmLog";
            case "config":
            case "extendedConfig":
                return "VmConfigFile";
        }
        return type;
    }
    /**
     * Checks suffixes in this order, except the memory dump test, which checks the start of the
     * given string; anything unmatched is "Other".
     */
    private String getDatastoreFileTypeFromPath(String path) {
        if (path.endsWith(".vswp")) {
            return "VmSwapFile"; 
        } else if (path.endsWith(".vmx")) {
            return "VmConfigFile";
        } else if (path.endsWith(".vmxf")) {
            return "VmConfigTeam";
        } else if (path.endsWith(".vmsd")) {
            return "VmSnapshotMetaData";
        } else if (path.endsWith(".vmem")) {
            return "VmMemory";
        } else if (path.endsWith(".vmtm")) {
            return "VmConfigTeamData";
        } else if (path.endsWith(".vmtd")) {
            return "VmConfigTemplate";
        } else if (path.endsWith(".vmtx")) {
            return "VmConfigTemplateHeader";
        } else if (path.endsWith(".vmss")) {
            return "VmSuspendState";
        } else if (path.endsWith(".hlog")) {
            return "VmLogVmotion";
        } else if (path.startsWith("vmware-vmx-zdump")) {
            return "VmMemoryDump";
        } else if (path.endsWith(".vmdk")) {
            return "VmDisk";
        } else if (path.endsWith(".nvram")) {
            return "VmNvram";
        } else {
            return "Other";
        }
    }
    
    /**
     * Delegating wrapper that carries the exact byte size, -1 when unknown, beside the KB value of
     * the wrapped entry. Setters change the wrapped entry, and equality is object identity, which
     * postProcessDatastoreFiles relies on to deduplicate VMDKs.
     */
    private static class DatastoreFileAux implements DataStoreFile {
        
        final DataStoreFile dsf;
        long sizeBytes = -1;

        DatastoreFileAux(DataStoreFile dsf, long sizeBytes) {
            this.dsf = dsf;
            this.sizeBytes = sizeBytes;
        }

        @Override
        public String getTopFolder() {
            return dsf.getTopFolder();
        }

        @Override
        public void setTopFolder(String topFolder) {
            dsf.setTopFolder(topFolder);
        }

        @Override
        public String getPath() {
            return dsf.getPath();
        }

        @Override
        public void setPath(String path) {
            dsf.setPath(path);
        }

        @Override
        public String getFile() {
            return dsf.getFile();

        }

        @Override
        public void setFile(String file) {
            dsf.setFile(file);
        }

        @Override
        public String getType() {
            return dsf.getType();
        }

        @Override
        public void setType(String type) {
            dsf.setType(type);
        }

        @Override
        public Calendar getModification() {
            return dsf.getModification();
        }

        @Override
        public void setModification(Calendar modification) {
            dsf.setModification(modification);
        }

        @Override
        public long getSizeInKb() {
            return dsf.getSizeInKb();
        }

        @Override
        public void setSizeInKb(long sizeInKb) {
            dsf.setSizeInKb(sizeInKb);
        }

        @Override
        public long getCapacityInKb() {
            return dsf.getCapacityInKb();
        }

        @Override
        public void setCapacityInKb(long capacityInKb) {
            dsf.setCapacityInKb(capacityInKb);
        }

        @Override
        public Boolean getIsThin() {
            return dsf.getIsThin();
        }

        @Override
        public void setIsThin(Boolean isThin) {
            dsf.setIsThin(isThin);
        }
        
    }
    
    /**
     * VMDK entry holding the sorted datastore paths of its extents and of its own descriptor;
     * sizeBytes stays -1 until postProcessDatastoreFiles adds an extent size.
     */
    private static class DatastoreFileVmdk extends DatastoreFileAux {
        
        final List<String> extents;

        DatastoreFileVmdk(DataStoreFile dsf, List<String> extents) {
            super(dsf, -1);
            this.extents = extents;
        }
        
    }
    
    /**
     * Placeholder for a folder whose extent files still need to be searched; files collects the
     * names to match. It is skipped by findDataStoreFile and removed by postProcessDatastoreFiles.
     */
    private static class DatastoreFileFolder extends com.renvizo.virtualization.vmware.DataStoreFile {
        
        final List<String> files = new ArrayList<String>();

        DatastoreFileFolder(String path) {
            setType("FolderFile");
            setPath(path);
        }
        
        @Override
        public String toString() {
            return new StringBuilder().append(super.toString()).append(": ").append(files.toString()).toString();
        }
        
    }
    
    protected synchronized boolean isListDatastores() {
        assert gotDatastoreListingConfig;
        return this.listDatastores;
    }
    
    /**
     * Listing disabled always means one listing at a time; otherwise the configured value, never
     * below the default of 1.
     */
    protected synchronized int getMaxConcurrentDatastoreListings() {
        if (!isListDatastores()) {
            return DEFAULT_MAX_CONCURRENT_DATASTORE_LISTINGS;
        }
        assert gotDatastoreListingConfig;
        return Math.max(DEFAULT_MAX_CONCURRENT_DATASTORE_LISTINGS, this.maxConcurrentDatastores);
    }
    
    protected synchronized long getMaxWaitForDatastoreTimeoutMillis() {
        assert gotDatastoreListingConfig;
        return this.maxDatastoreTimeout;
    }
    
    protected synchronized int getDatastoreDirectoryBatchSize() {
        assert gotDatastoreListingConfig;
        return this.datastoreDirectoryBatchSize;
    }
    
    protected synchronized int getPathsPerDirectoryListingThread() {
        assert gotDatastoreListingConfig;
        // Each DatastorePathListing batch holds one path.
        return 1;
    }
    
    /**
     * Reads the listing settings once, before any listing. A positive minConnections turns full
     * listing on; maxConnections sets the concurrency, clamped to 1..3; expirationTime, or else
     * VMWARE_DATASTORE_TIMEOUT_SECONDS, sets the timeout in seconds. With minConnections 2,
     * maxConnections 8, a timeout of 120 and four threads, listing is on with 3 listings, batches
     * of 5 and 120000 ms.
     */
    protected synchronized void getDatastoreListingConfig(int collectionThreads) {
        assert !gotDatastoreListingConfig;
        Properties config = driver.getConfig();
        String minConnectionsStr = config == null ? null : config.getProperty("minConnections");
        Boolean listDatastores = null;
        if (minConnectionsStr != null) {
            try {
                int minConnections = Integer.parseInt(minConnectionsStr, 10);
                // Zero or a negative value turns full listing off; a value that does not parse
                // leaves the default in place after a warning.
                listDatastores = minConnections > 0;
            } catch (NumberFormatException x) {
                LogWriter.log.warn(x.toString());
            }
        }
        if (listDatastores == null) {
            this.listDatastores = DEFAULT_LIST_DATASTORES;
        } else {
            this.listDatastores = listDatastores.booleanValue();
        }
        String maxConcurrentListingsStr = config == null ? null : config.getProperty("maxConnections");
        if (maxConcurrentListingsStr != null) {
            try {
                this.maxConcurrentDatastores = Integer.parseInt(maxConcurrentListingsStr, 10);
            } catch (NumberFormatException x) {
                LogWriter.log.warn(x.toString());
            }
        }
        // A missing, unparseable, zero or negative maxConnections falls back to the default of 1.
        if (this.maxConcurrentDatastores <= 0) {
            this.maxConcurrentDatastores = DEFAULT_MAX_CONCURRENT_DATASTORE_LISTINGS;
        }
        
        // With no collection threads both the datastore concurrency and the directory batch size
        // drop to 1, so everything runs serially.
        if (collectionThreads == 0) {
            this.maxConcurrentDatastores = 1;
            this.datastoreDirectoryBatchSize = 1;
        } else {
            this.datastoreDirectoryBatchSize = DEFAULT_DATASTORE_DIRECTORY_BATCH_SIZE;
        }
        this.maxConcurrentDatastores = Math.min(MAX_CONCURRENT_DATASTORE_LISTINGS, Math.max(DEFAULT_MAX_CONCURRENT_DATASTORE_LISTINGS, this.maxConcurrentDatastores));
        
        long maxTimeoutSeconds = -1;
        String maxTimeoutSecondsStr = config == null ? null : config.getProperty("expirationTime");
        if (maxTimeoutSecondsStr != null) {
            try {
                maxTimeoutSeconds = Long.parseLong(maxTimeoutSecondsStr, 10);
            } catch (NumberFormatException x) {
                LogWriter.log.warn(x.toString());
            }
        }
        // The user parameter is consulted only when expirationTime is absent, negative or
        // unparseable.
        if (maxTimeoutSeconds < 0) {
            maxTimeoutSecondsStr = UserConfigurableParam.getInstance().getValue("VMWARE_DATASTORE_TIMEOUT_SECONDS");
            if (maxTimeoutSecondsStr != null) {
                try {
                    maxTimeoutSeconds = Long.parseLong(maxTimeoutSecondsStr, 10);
                } catch (NumberFormatException x) {
                    LogWriter.log.warn(x.toString());
                }
            }
        }
        // Zero is kept as zero, reported below as waiting indefinitely; with no usable value the
        // default of 0 is used.
        if (maxTimeoutSeconds >= 0) {
            this.maxDatastoreTimeout = TimeUnit.SECONDS.toMillis(maxTimeoutSeconds);
        } else {
            this.maxDatastoreTimeout = DEFAULT_WAIT_FOR_DATASTORE_TIMEOUT_MILLIS;
        }
        
        if (this.listDatastores) {
            LogWriter.log.info("Will perform full datastore listings");
            if (this.maxConcurrentDatastores == 1) {
                LogWriter.log.info("Datastore listings will be executed serially for each host");
            } else {
                LogWriter.log.info(new StringBuilder("Up to ").append(this.maxConcurrentDatastores)
                        .append(" datastore listings per host will be executed concurrently").toString());
            }
            if (this.datastoreDirectoryBatchSize == 1) {
                LogWriter.log.info("Datastore directory listings will be executed serially for each datastore");
            } else {
                LogWriter.log.info(new StringBuilder("Up to ").append(this.datastoreDirectoryBatchSize)
                        .append(" directory listings per datastore will be executed concurrently").toString());
            }
            if (this.maxDatastoreTimeout == 0) {
                LogWriter.log.info("Datastore listings will wait indefinitely for the listing to be ready");
            } else {
                LogWriter.log.info(new StringBuilder("Datastore listings will time out after ")
                        .append(maxTimeoutSeconds).append(" seconds of inactivity").toString());
            }
        } else {
            // Without full listing only one datastore is processed at a time, whatever
            // maxConnections says.
            this.maxConcurrentDatastores = 1;
            LogWriter.log.info("Will only list datastore files associated with discovered virtual machines");
        }
        // Set last, so the getters' assertions pass only after every field has its final value.
        gotDatastoreListingConfig = true;
    }
    
}
