package com.renvizo.virtualization.vmware.vim25;

import com.renvizo.dc.util.FileUtils;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ObjectReportDumper;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.utils.Pair;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.iterators.closeable.CloseableSequence;
import com.renvizo.driver.virtualization.vmware.VMwareCluster;
import com.renvizo.driver.virtualization.vmware.VMwareDataCollector;
import com.renvizo.driver.virtualization.vmware.VmwareUtils;
import com.renvizo.virtualization.VirtualizationSystem;
import com.renvizo.virtualization.vmware.VMwareClusterDRSImpl;
import com.renvizo.virtualization.vmware.VMwareClusterHAImpl;
import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.ClusterConfigInfoEx;
import com.vmware.vim25.ClusterDasAdmissionControlPolicy;
import com.vmware.vim25.ClusterDasAdvancedRuntimeInfo;
import com.vmware.vim25.ClusterDasConfigInfo;
import com.vmware.vim25.ClusterDasFailoverLevelAdvancedRuntimeInfo;
import com.vmware.vim25.ClusterDasFailoverLevelAdvancedRuntimeInfoSlotInfo;
import com.vmware.vim25.ClusterDasVmSettings;
import com.vmware.vim25.ClusterDrsConfigInfo;
import com.vmware.vim25.ClusterFailoverLevelAdmissionControlPolicy;
import com.vmware.vim25.ComputeResourceSummary;
import com.vmware.vim25.DrsBehavior;
import com.vmware.vim25.ManagedEntityStatus;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Vim25DataCollector implements VMwareDataCollector, ObjectReportDumper {

    protected static enum RawdataMissing {
        ERROR, DEBUG, SILENT,
    }

    protected final Vim25Driver driver;
    
    protected final Map<VirtualizationSystem, ManagedObjectReference> hostMorMap;    

    protected void populateClusterInformation(VMwareCluster domainCluster, ManagedObjectReference mor) throws Exception {
        if (null == mor) {
            return;
        }
        String clusterDesc = VmwareUtils.toNameMor(domainCluster.getName(), mor.getValue());
        
        // HA and DRS holders are attached before any lookup, so the cluster carries them even if a
        // later step throws or leaves them partly filled.
        VMwareClusterHAImpl clusterHA = new VMwareClusterHAImpl();
        VMwareClusterDRSImpl clusterDRS = new VMwareClusterDRSImpl();
        domainCluster.setHaInfo(clusterHA);
        domainCluster.setDrsInfo(clusterDRS);

        LogWriter.log.debug("Getting details for cluster: " + clusterDesc);

        // update the cluster details
        String[] params = {mor.getValue()};
        // The cluster properties come from the stored "clusterinfo" response keyed by the
        // cluster's MOR value. An empty or missing response leaves contentObj null.
        ObjectContent[] objContent = (ObjectContent[]) readResponseFromFile("clusterinfo", params);

        final ObjectContent contentObj;
        if (objContent != null && objContent.length != 0) {
            contentObj = objContent[0];
        } else {
            contentObj = null;
        }
        
        Map<String, Object> propMap = Vim25Utils.propertiesToMap(contentObj);
        // An authorization failure is recorded as a warning but does not stop processing. The
        // wording depends on whether no properties or only some came back.
        if (Vim25Utils.isAuthFailure(contentObj)) {
            setAuthFailure(mor.getValue());
            String msg = null;
            if (propMap.isEmpty()) {
                msg = "Security error retrieving details for cluster " + clusterDesc + "."
                    + " Permissions to ESX Server with propagate option are not present for the connected user."
                    + " Please check the privileges.";
            } else {
                msg = "Security error retrieving some details for cluster " + clusterDesc + "."
                    + " Permissions to ESX Server with propagate option are not present for the connected user."
                    + " Please check the privileges.";
            }
            driver.recordWarning(msg, null);
            LogWriter.log.warn(msg);
        }

        ClusterConfigInfoEx clusterConfigInfo = (ClusterConfigInfoEx) propMap.get("configurationEx");

        // Cluster hosts -
        ArrayOfManagedObjectReference hostsArr = (ArrayOfManagedObjectReference) propMap.get("host");
        if (hostsArr != null) {
            List<ManagedObjectReference> hosts = hostsArr.getManagedObjectReference();
            List<String> clusterHostMors = new ArrayList<String>();
            List<String> clusterHostNames = new ArrayList<String>();
            
            StringBuilder sb = new StringBuilder();
            sb.append("Members of cluster: " + clusterDesc);
            for (ManagedObjectReference host : hosts) {
                // Retrieve cluster ESX host info
                String hostName = getHostNameFromMor(host.getValue());
                clusterHostMors.add(host.getValue());
                clusterHostNames.add(hostName);

                sb.append(StringUtils.EOL).append("\t").append(VmwareUtils.toNameMor(hostName, host.getValue()));
            }
            LogWriter.log.info("{}", sb);
            domainCluster.setHosts(clusterHostMors);
        }// end Cluster hosts -

        ClusterDasConfigInfo clusterDasConfigInfo =
            (null == clusterConfigInfo) ? null : clusterConfigInfo.getDasConfig();
        ClusterDasAdmissionControlPolicy controlPolicy =
            (null == clusterDasConfigInfo) ? null : clusterDasConfigInfo.getAdmissionControlPolicy();
        ClusterDrsConfigInfo drsConfigInfo =
            (null == clusterConfigInfo) ? null : clusterConfigInfo.getDrsConfig();

        if (null != clusterConfigInfo) {
            domainCluster.setSwapPolicy(clusterConfigInfo.getVmSwapPlacement());
        }

        if (null != clusterDasConfigInfo) {
            clusterHA.setEnabled(Vim25Utils.valueOrDefault(clusterDasConfigInfo.isEnabled(), false));
            clusterHA.setAdmissionControlEnabled(Vim25Utils.valueOrDefault(
                clusterDasConfigInfo.isAdmissionControlEnabled(), false));
            // Unset flags default to false and an unset failover level to 0.
            clusterHA.setFailoverLevel(Vim25Utils.valueOrDefault(clusterDasConfigInfo.getFailoverLevel(), 0));

            ClusterDasVmSettings vmSettings = clusterDasConfigInfo.getDefaultVmSettings();
            if (null != vmSettings) {
                clusterHA.setRestartPriority(vmSettings.getRestartPriority());
                clusterHA.setIsolationResponse(vmSettings.getIsolationResponse());
            }
        }

        if (null != controlPolicy && controlPolicy instanceof ClusterFailoverLevelAdmissionControlPolicy) {
            ClusterFailoverLevelAdmissionControlPolicy faPolicy =
                (ClusterFailoverLevelAdmissionControlPolicy) controlPolicy;
            // Must stay after the DAS config block: a failover-level admission policy overrides
            // the failover level read from the DAS config.
            clusterHA.setFailoverLevel(faPolicy.getFailoverLevel());
        }

        if (null != drsConfigInfo) {
            DrsBehavior vmBehaviour = drsConfigInfo.getDefaultVmBehavior();
            // Mode stays null when the cluster has no default VM behaviour.
            clusterDRS.setMode(vmBehaviour == null ? null : vmBehaviour.value());

            clusterDRS.setEnabled(Vim25Utils.valueOrDefault(drsConfigInfo.isEnabled(), false));
            clusterDRS.setAutoLevel(Vim25Utils.valueOrDefault(drsConfigInfo.isEnableVmBehaviorOverrides(), false));
        }

        LogWriter.log.debug("Getting cluster runtime information: " + clusterDesc);

        ClusterDasAdvancedRuntimeInfo clusterDasAdvancedRuntimeInfo = null;
        // Runtime info is replayed from rawdata when ValidateUtil.validate is 3. Otherwise it is
        // fetched live and serialized with its start time under the same "clusterruntimeinfo" key
        // and params, so a later replay finds it.
        if (ValidateUtil.validate == 3) {
            clusterDasAdvancedRuntimeInfo =
                (ClusterDasAdvancedRuntimeInfo) readResponseFromFile("clusterruntimeinfo", params);
        } else {
            long start = System.currentTimeMillis();
            clusterDasAdvancedRuntimeInfo =
                driver.getConnection().getService().retrieveDasAdvancedRuntimeInfo(mor);
            serializeData(clusterDasAdvancedRuntimeInfo, "clusterruntimeinfo", params, start);
        }

        if (clusterDasAdvancedRuntimeInfo instanceof ClusterDasFailoverLevelAdvancedRuntimeInfo) {
            ClusterDasFailoverLevelAdvancedRuntimeInfo failoverLevelAdvancedRuntimeInfo =
                (ClusterDasFailoverLevelAdvancedRuntimeInfo) clusterDasAdvancedRuntimeInfo;
            clusterHA.setNumTotalSlots(failoverLevelAdvancedRuntimeInfo.getTotalSlots());
            clusterHA.setNumUsedSlots(failoverLevelAdvancedRuntimeInfo.getUsedSlots());

            ClusterDasFailoverLevelAdvancedRuntimeInfoSlotInfo slotInfo =
                failoverLevelAdvancedRuntimeInfo.getSlotInfo();
            if (null != slotInfo) {
                clusterHA.setCpuSlotMHz(slotInfo.getCpuMHz());
                // Slot memory is reported in MB and stored in KB. The long multiplication avoids
                // int overflow; 4096 MB gives 4,194,304 KB.
                clusterHA.setMemSlotSizeKb(slotInfo.getMemoryMB() * 1024L);
                clusterHA.setNumVcpuSlot(slotInfo.getNumVcpus());
            }
        }// end runtime details - cluster HA

        ComputeResourceSummary summary = (ComputeResourceSummary) propMap.get("summary");
        // GRAY is the default so the cluster always has a status, even when the summary or its
        // overall status is absent.
        domainCluster.setOverallStatus(ManagedEntityStatus.GRAY.value());
        if (null != summary) {
            domainCluster.setEffectiveCpuMHz(summary.getEffectiveCpu());
            // Effective memory arrives in MB and total memory in bytes, hence multiply here and
            // divide below to reach KB. 8192 MB and 8,589,934,592 bytes both become 8,388,608 KB.
            domainCluster.setEffectiveMemoryKb(summary.getEffectiveMemory() * 1024L);
            domainCluster.setNumCpuCores(summary.getNumCpuCores());
            domainCluster.setNumCpuThreads(summary.getNumCpuThreads());
            domainCluster.setNumHosts(summary.getNumHosts());
            domainCluster.setNumEffectiveHosts(summary.getNumEffectiveHosts());
            domainCluster.setTotalCpuMHz(summary.getTotalCpu());
            domainCluster.setTotalMemoryKb(summary.getTotalMemory() / 1024L);
            if (null != summary.getOverallStatus()) {
                domainCluster.setOverallStatus(summary.getOverallStatus().value());
            }
        }// end summary

        domainCluster.setHaInfo(clusterHA);
        domainCluster.setDrsInfo(clusterDRS);
    }

    /**
     * Linear scan of hostMorMap under its own lock. Returns null for a null MOR, a missing map or
     * an unknown host.
     */
    private String getHostNameFromMor(String mor) {
        if (hostMorMap != null && mor != null) {
            synchronized (hostMorMap) {
                for (Map.Entry<VirtualizationSystem, ManagedObjectReference> hostMorEntry : hostMorMap.entrySet()) {
                    if (mor.equals(hostMorEntry.getValue().getValue())) {
                        // Found the host name matching this MOR.
                        return hostMorEntry.getKey().getName();
                    }
                }
            }
        }
        return null;
    }
    
    
    /*
     * This allows deserialization of data records and subsequent modification
     * before processing.
     */
    public static interface DataTransformer {
        Object transformData(Vim25Driver driver, Object obj, String dataType, String[] params);
    }

    private DataTransformer dataTransformer = null;

    /**
     * Starts true unless ValidateUtil.validate is 3, so a transformer is only ever created in that
     * mode. Otherwise getTransformer returns null and transformData passes every data type through
     * unchanged.
     */
    private boolean dataTransformerInited = (ValidateUtil.validate != 3);

    // Deletes a path and fails if a file is left behind
    private static final FileUtils.Operation DELETE_TRANSFORMED_DATA = new FileUtils.DeleteOperation() {
        // The result of delete is ignored. Only a non-directory path that survives the delete
        // counts as a failure, so directories left behind do not stop the sweep.
        public void execute(File path) throws IOException {
            path.delete();
            if (path.exists() && !path.isDirectory()) {
                throw new IOException("Failed to delete: " + path);
            }
        }
    };

    /**
     * Runs once per collector under the instance lock. The first time a non-null transformer
     * appears, it wipes earlier transformed output and its readable-rawdata counterpart. This
     * matters because transformData reuses any transformed file that already exists. A delete
     * failure surfaces as AssertionError.
     */
    private synchronized DataTransformer getTransformer() throws AssertionError {
        if (dataTransformerInited) {
            return dataTransformer;
        }

        dataTransformer = createTransformer();
        dataTransformerInited = true;

        if (dataTransformer != null) {
            LogWriter.log.info("Deleting old transformed data");
            try {
                File transformedDir =
                    FileUtils.makePath(driver.getUtils().getRawdataDirectory(),
                        "transformed");
                FileUtils.recursiveOperation(transformedDir, DELETE_TRANSFORMED_DATA);
                FileUtils.recursiveOperation(getReadableRawdataFile(transformedDir),
                    DELETE_TRANSFORMED_DATA);
            } catch (IOException x) {
                throw new AssertionError(x);
            }
        }

        return dataTransformer;
    }

    /**
     * The class named by the vmware.data.transformer system property needs a public no-argument
     * constructor. A blank or absent property means no transformer. A class that cannot be loaded
     * or instantiated fails hard with AssertionError.
     */
    protected DataTransformer createTransformer() {

        String transformerClass =
            System.getProperty("vmware.data.transformer", null);
        DataTransformer transformer = null;
        if (transformerClass != null && !transformerClass.trim().isEmpty()) {
            try {
                Class<?> cls = Class.forName(transformerClass);
                transformer = (DataTransformer) cls.newInstance();
            } catch (ClassNotFoundException | InstantiationException
                    | IllegalAccessException x) {
                throw new AssertionError(x);
            }
        }
        return transformer;
    }

    @Override
    public void serializeData(Object obj, String dataType, String[] params, Long startTime) {
        if (ValidateUtil.validate == 3) {
            // when running validation, the serialization of data shouldn't be
            // done
            return;
        }
        writeRawdata(obj, dataType, params, startTime);
    }

    public final Object readResponseFromFile(String dataType) {
        return readResponseFromFile(dataType, (String[]) null);
    }

    /**
     * Read object data from a file.
     *
     * @param dataType is the type of data.
     * @param params is the list of parameters.
     * @return The object read back from the file.
     */
    @Override
    public final Object readResponseFromFile(String dataType, String[] params) {
        // Reads from position 0 and discards the returned position.
        return readResponseFromFile(0L, dataType, params).first;
    }

    protected final Pair<?, Long> readResponseFromFile(long pos, String dataType, String[] params) {
        return readResponseFromFile(pos, dataType, params, RawdataMissing.ERROR);
    }

    protected final Object readResponseFromFile(String dataType, String[] params, RawdataMissing missing) {
        // A single parameter set is wrapped as the only alternative.
        return readResponseFromFile(0L, dataType, new String[][] {params}, missing).first;
    }

    protected final Pair<?, Long> readResponseFromFile(long pos, String dataType, String[] params, RawdataMissing missing) {
        return readRawdata(pos, dataType, new String[][] {params}, missing);
    }

    protected final Object readResponseFromFile(String dataType, String[][] params) {
        return readResponseFromFile(0L, dataType, params);
    }

    protected final Pair<?, Long> readResponseFromFile(long pos, String dataType, String[][] params) {
        return readResponseFromFile(pos, dataType, params, RawdataMissing.ERROR);
    }

    protected final Object readResponseFromFile(String dataType, String[][] params, RawdataMissing missing) {
        return readResponseFromFile(0L, dataType, params, missing).first;
    }

    protected final Pair<?, Long> readResponseFromFile(long pos, String dataType, String[][] params, RawdataMissing missing) {
        return readRawdata(pos, dataType, params, missing);
    }

    protected final CloseableSequence<Pair<?, Long>> readAllResponsesFromFile(String dataType, String[] params, RawdataMissing missing) throws IOException {
        return readAllResponsesFromFile(0L, dataType, params, missing);
    }

    /**
     * The caller owns the returned sequence and must close it.
     */
    protected final synchronized CloseableSequence<Pair<?, Long>> readAllResponsesFromFile(long pos, String dataType, String[] params, RawdataMissing missing) throws IOException {
        return readRawdataSequence(pos, dataType, params, missing);
    }

    private synchronized String transformData(String dataType, String[] params, RawdataMissing missing) throws IOException {
        return transformData(dataType, params, new File(driver.getUtils().getRawdataFileName(dataType, true, params)), missing);
    }

    /**
     * A type already under "transformed/" is returned as is, so data is never transformed twice.
     * The transformed file keeps the source file's name inside the transformed directory and, once
     * present, is reused rather than rebuilt.
     */
    private synchronized String transformData(String dataType, String[] params, File filePath, RawdataMissing missing) throws IOException {
        if (dataType.startsWith("transformed/")) {
            return dataType;
        }
        DataTransformer transformer = getTransformer();
        if (transformer == null) {
            return dataType;
        }
        String transformedDatatype = "transformed/" + dataType;
        File transformedFilepath =
            new File(driver.getUtils().getRawdataFileName(
                transformedDatatype, false, params));
        transformedFilepath =
            new File(transformedFilepath.getParentFile(), filePath.getName());
        if (transformedFilepath.exists()) {
            return transformedDatatype;
        }

        CloseableSequence<Pair<?, Long>> data = readRawdata(0L, filePath, true,
            missing);
        try {
            // Every record of the source file is read to EOF, passed through the transformer and
            // written in source order. The sequence is closed even if the transformer throws.
            for (Pair<?, Long> d : data) {

                Object obj = d.first;
                obj = transformer.transformData(driver, obj, dataType, params);
                writeRawdata(obj, transformedFilepath, null);
            }
        } finally {
            data.close();
        }
        ensureReadableRawdata(filePath, false);

        return transformedDatatype;
    }

    /**
     * Each parameter set in altParams is tried in order, and the first one whose file exists wins.
     * Only the first FileNotFoundException is kept for logging. Any other IOException is logged as
     * an error and clears it, so the missing-file message is not logged as well. A negative pos
     * and every failure yield (null, -1), so reading again from a failed read's position stays
     * empty.
     */
    protected synchronized Pair<?, Long> readRawdata(long pos, String dataType,
            String[][] altParams,
            RawdataMissing missing) {
        if (pos < 0L) {
            return Pair.create(null, -1L);
        }
        FileNotFoundException fnf = null;
        try {
            for (String[] params : altParams) {
                try {
                    // missing is null here; whether a missing file is logged is decided once in
                    // the finally block, after all alternatives are tried.
                    return readRawdata(pos, dataType, params, null);
                } catch (FileNotFoundException x) {
                    if (fnf == null) {
                        fnf = x;
                    }
                }
            }
        } catch (IOException x) {
            fnf = null;
            String msg = "Unable to read rawdata";
            LogWriter.log.error(msg, x);
        } finally {
            if (fnf != null) {
                if (missing == RawdataMissing.DEBUG) {
                    String msg = fnf.getMessage();
                    // Drops the repeated prefix so the debug line names only the file. SILENT logs
                    // nothing at all.
                    if (msg != null && msg.startsWith("Unable to read rawdata: ")) {
                        msg = msg.substring("Unable to read rawdata: ".length()).trim();
                    }
                    LogWriter.log.debug("Unable to read rawdata - file not found: " + msg);
                } else if (missing == RawdataMissing.ERROR) {
                    String msg = "Unable to read rawdata";
                    LogWriter.log.error(msg, fnf);
                }
            }
        }
        return Pair.create(null, -1L);
    }

    /**
     * A single-record file is expected; the assert flags extra records when assertions are
     * enabled. The sequence is closed even on exceptions, and an empty file gives (null, -1).
     */
    protected synchronized Pair<?, Long> readRawdata(long pos, String dataType, String[] params, RawdataMissing missing)
        throws IOException {
        dataType = transformData(dataType, params, missing);
        File filePath = new File(driver.getUtils().getRawdataFileName(dataType, true, params));

        /*
         * WARNING If you only want the first rawdata, make sure to close the
         * sequence.
         */
        Pair<?, Long> result = null;
        CloseableSequence<Pair<?, Long>> data = readRawdata(pos, filePath, false, missing);
        try {
            if (data.hasNext()) {
                result = data.next();
                assert (!data.hasNext());
            }
        } finally {
            data.close();
        }
        ensureReadableRawdata(filePath, false);
        if (result == null) {
            result = Pair.create(null, -1L);
        }
        return result;
    }

    protected synchronized CloseableSequence<Pair<?, Long>> readRawdataSequence(long pos, String dataType, String[] params, RawdataMissing missing) throws IOException {
        File filePath = new File(driver.getUtils().getRawdataFileName(dataType, true, params));
        return readRawdata(pos, dataType, params, filePath, true, missing);
    }

    final synchronized CloseableSequence<Pair<?, Long>> readRawdata(long pos, String dataType, String[] params, File filePath, boolean readToEOF, RawdataMissing missing) throws IOException {
        // The source file is made readable before it is transformed or read.
        ensureReadableRawdata(filePath, false);
        dataType = transformData(dataType, params, filePath, missing);
        return readRawdata(pos, filePath, readToEOF, true, missing);
    }

    final synchronized CloseableSequence<Pair<?, Long>> readRawdata(long pos, File filePath, boolean readToEOF, RawdataMissing missing) throws FileNotFoundException {
        return readRawdata(pos, filePath, readToEOF, true, missing);
    }

}
