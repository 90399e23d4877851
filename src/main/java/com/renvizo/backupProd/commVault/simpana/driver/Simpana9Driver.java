/*
 * Implements the SimpanaLiveDriver population hooks for v9. Each hook prepares a statement through
 * prepareStatement(getConnection(), data, ...), binds parameters, and loads the rows into the
 * given transfer list. The five device hooks share populateDevices and the four job hooks share
 * populateJobs, so they differ only in their arguments and in the data list passed in. Job media
 * history and job failure info build one "?" placeholder per job id, write each job's rows to a
 * per-job transfer list through dumpData, and then load the final rows into data with logging
 * turned off.
 */
package com.renvizo.backupProd.commVault.simpana.driver;

import com.renvizo.backupProd.commVault.simpana.driver.replay.Simpana9ReplayDriver;
import com.renvizo.backupProd.commVault.simpana.driver.replay.SimpanaReplayDriver;
import com.renvizo.backupProd.commVault.simpana.driver.v9.Simpana9DriverResources;
import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.utils.sql.NamedParameterStatement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Simpana9Driver extends SimpanaLiveDriver {

    private static final long serialVersionUID = 1L;

    /**
     * Used by populateTimestamp with a new SimpleDateFormat on each call, so the text uses a
     * 24-hour clock in the JVM's default time zone.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Override
    protected SimpanaDriverResources createResources() {
        return new Simpana9DriverResources(this);
    }

    @Override
    protected Simpana9DriverResources getResources() {
        return (Simpana9DriverResources) super.getResources();
    }

    @Override
    protected SimpanaReplayDriver createReplayDriver() {
        return new Simpana9ReplayDriver();
    }

    @Override
    protected void populateCommServeVersionFallbackInfo(SimpanaDriverTransferList data) throws Exception {
        loadData(data, 0);
    }

    @Override
    protected void populateLocaleInfo(SimpanaDriverTransferList data, String locale) throws Exception {
        // The locale is bound by position, and load gets 1 where the paged hooks pass maxRows.
        NamedParameterStatement s = prepareStatement(getConnection(), data);
        s.setString(1, locale);
        load(data, s, 1);
    }

    @Override
    protected void populateUtcTime(SimpanaDriverTransferList data, int timestamp) throws Exception {
        NamedParameterStatement s = prepareStatement(getConnection(), data);
        s.setInt("cmvTimestamp", timestamp);
        load(data, s, 1);
    }

    @Override
    protected void populateTimestamp(SimpanaDriverTransferList data, Date utcTime)
            throws Exception {
        NamedParameterStatement s = prepareStatement(getConnection(), data);
        // A null utcTime binds a null string rather than a formatted time.
        String ts = null;
        if (utcTime != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
            ts = sdf.format(utcTime);
        }
        s.setString("utcTime", ts);
        load(data, s, 1);
    }

    @Override
    protected void populateLibraries(SimpanaDriverTransferList data, int maxRows, int previousId, String category)
            throws Exception {
        populateDevices(data, maxRows, previousId, category);
    }

    @Override
    protected void populateDrivePools(SimpanaDriverTransferList data, int maxRows, int previousId, String category)
            throws Exception {
        populateDevices(data, maxRows, previousId, category);
    }

    @Override
    protected void populateDrives(SimpanaDriverTransferList data, int maxRows, int previousId, String category)
            throws Exception {
        populateDevices(data, maxRows, previousId, category);
    }

    @Override
    protected void populateDrivesStatus(SimpanaDriverTransferList data, int maxRows, int previousId, String category)
            throws Exception {
        populateDevices(data, maxRows, previousId, category);
    }

    @Override
    protected void populateMedia(SimpanaDriverTransferList data, int maxRows, int previousId, String category)
            throws Exception {
        populateDevices(data, maxRows, previousId, category);
    }

    /**
     * Binding order matters: previousId fills the first positional parameter and category the
     * second, and top(maxRows) is passed to prepareStatement alongside data.
     */
    protected void populateDevices(SimpanaDriverTransferList data, int maxRows, int previousId, String category)
            throws Exception {
        NamedParameterStatement s = prepareStatement(getConnection(), data, top(maxRows));
        int arg = 1;
        s.setInt(arg++, previousId);
        s.setString(arg++, category);
        load(data, s, maxRows);
    }

    @Override
    protected void populateStorageCopyDrivePools(SimpanaDriverTransferList data, int maxRows, int previousCopyId,
                                                 int previousDrivePoolId) throws Exception {
        // The previous copy id and drive pool id are bound together, so this page continues from a
        // two-part key.
        NamedParameterStatement s = prepareStatement(getConnection(), data, top(maxRows));
        s.setInt("cmvBackupCopyIdExt", previousCopyId);
        s.setInt("cmvDrivepoolIdExt", previousDrivePoolId);
        load(data, s, maxRows);
    }

    @Override
    protected void populateStorageCopyDedupStores(SimpanaDriverTransferList data, int maxRows, int previousCopyId,
                                                  int previousDedupStoreId) throws Exception {
        NamedParameterStatement s = prepareStatement(getConnection(), data, top(maxRows));
        s.setInt("cmvBackupCopyIdExt", previousCopyId);
        s.setInt("cmvDedupStoreIdExt", previousDedupStoreId);
        load(data, s, maxRows);
    }

    @Override
    protected void populateRetentionPeriod(SimpanaDriverTransferList data, int maxRows, int previousSubclientId,
                                           int previousCopyId) throws Exception {
        NamedParameterStatement s = prepareStatement(getConnection(), data, top(maxRows));
        s.setInt("cmvSubclientIdExt", previousSubclientId);
        s.setInt("cmvBackupCopyIdExt", previousCopyId);
        load(data, s, maxRows);
    }

    @Override
    protected void populateCompletedBackupJobs(SimpanaDriverTransferList data, int maxRows, int previousId,
                                               int modifiedSince) throws Exception {
        populateJobs(data, maxRows, previousId, modifiedSince);
    }

    @Override
    protected void populateActiveBackupJobs(SimpanaDriverTransferList data, int maxRows, int previousId,
                                            int modifiedSince) throws Exception {
        populateJobs(data, maxRows, previousId, modifiedSince);
    }

    @Override
    protected void populateCompletedRestoreJobs(SimpanaDriverTransferList data, int maxRows, int previousId,
                                                int modifiedSince) throws Exception {
        populateJobs(data, maxRows, previousId, modifiedSince);
    }

    @Override
    protected void populateActiveRestoreJobs(SimpanaDriverTransferList data, int maxRows, int previousId,
                                             int modifiedSince) throws Exception {
        populateJobs(data, maxRows, previousId, modifiedSince);
    }

    /**
     * Rows go into a temporary list first, so that fixJobData can change them before they are
     * added to data; the default locale's id is bound as cmvLocaleIdExt.
     */
    protected void populateJobs(SimpanaDriverTransferList data, int maxRows, int previousId, int modifiedSince)
            throws Exception {
        List<DriverTransferObject> temp = new ArrayList<DriverTransferObject>(maxRows);
        NamedParameterStatement s = prepareStatement(getConnection(), data, top(maxRows));
        s.setInt("cmvLocaleIdExt", getLocaleId(getDefaultLocale()));
        s.setInt("cmvJobIdExt", previousId);
        s.setInt("modifiedSince", modifiedSince);
        load(temp, s, maxRows);
        fixJobData(temp);
        load(temp, data);
    }

    @Override
    protected void populateJobMediaHistory(SimpanaDriverTransferList data, int maxRows, List<Integer> jobIds,
                                           String category) throws Exception {

        // Builds one placeholder per job id: three ids give "?,?,?", and an empty list gives "".
        StringBuilder params = new StringBuilder();
        int size = jobIds.size();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                params.append(',');
            }
            params.append('?');
        }
        NamedParameterStatement s = prepareStatement(getConnection(), data, top(maxRows), params.toString());
        int arg = 1;
        // Job ids fill parameters 1 to n in list order, and category takes parameter n + 1.
        for (Integer jobId : jobIds) {
            s.setInt(arg++, jobId);
        }
        s.setString(arg++, category);
        List<DriverTransferObject> temp = new ArrayList<DriverTransferObject>();
        load(temp, s, maxRows);
        Integer curJobId = null;
        List<DriverTransferObject> jobData = new ArrayList<DriverTransferObject>();
        List<DriverTransferObject> jobsToReturn = new ArrayList<DriverTransferObject>();
        // Consecutive rows with the same cmvJobIdExt form one job. When the id changes, the
        // previous job's rows are dumped to their own transfer list and queued for return. For
        // rows of jobs 7, 7, 8, reaching 8 dumps job 7's two rows, and job 8's row stays in
        // jobData. Rows of one job that are not next to each other end up in separate dumps.
        for (DriverTransferObject dto : temp) {
            Integer jobId = dto.getInteger("cmvJobIdExt");
            if (!jobId.equals(curJobId)) {
                // Save data for previous job...
                if (!jobData.isEmpty()) {
                    SimpanaDriverTransferList dumper = createTransferList(data.getId(), curJobId, category);
                    dumper.addAll(jobData);
                    dumper.dumpData(null);
                    jobsToReturn.addAll(jobData);
                }
                // Set up for next job...
                curJobId = jobId;
                jobData.clear();
            }
            jobData.add(dto);
        }
        // The last group is complete only if the row limit was not hit: maxRows 0 or fewer rows
        // than maxRows. With maxRows 3 and rows 7, 7, 8, temp.size() is 3, which is not below 3,
        // so job 8 goes to the else branch.
        if ((maxRows == 0) || (temp.size() < maxRows)) {
            // No residue rows, so we must have reached end of data...
            if (!jobData.isEmpty()) {
                SimpanaDriverTransferList dumper = createTransferList(data.getId(), curJobId, category);
                dumper.addAll(jobData);
                dumper.dumpData(null);
            }
        } else {
            // There may be more data available.  Must do apparent job-by-job retrieval, but return
            // first job's data so that loop can continue...
            if (!jobData.isEmpty()) {
                // A job that may have been cut off by the limit is not dumped; only its first row
                // is returned, flagged with jobMediaRetry so the caller can request that job
                // again.
                DriverTransferObject dto = jobData.get(0);
                dto.put("jobMediaRetry", Boolean.TRUE);
                jobData = jobData.subList(0, 1);
            }
        }
        // Complete last jobs are returned in full, and a possibly cut-off job is returned as its
        // one flagged row.
        jobsToReturn.addAll(jobData);

        // Now load the data that can be finalized...
        data.setLogging(false);
        try {
            load(jobsToReturn, data);
        } finally {
            data.resetMode();
        }
    }

    @Override
    protected void populateJobsFailureInfo(SimpanaDriverTransferList data, List<Integer> jobIds) throws Exception {
        // Same placeholder list as in populateJobMediaHistory, with one "?" per job id.
        StringBuilder params = new StringBuilder();
        int size = jobIds.size();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                params.append(',');
            }
            params.append('?');
        }
        // No top(maxRows) is passed here, and load gets 0 where the paged hooks pass maxRows.
        NamedParameterStatement s = prepareStatement(getConnection(), data, params.toString());
        int arg = 1;
        for (Integer jobId : jobIds) {
            s.setInt(arg++, jobId);
        }
        List<DriverTransferObject> temp = new ArrayList<DriverTransferObject>();
        load(temp, s, 0);
        // Each row is dumped in a transfer list of its own, keyed by that row's job id, so two
        // rows of one job are dumped separately.
        for (DriverTransferObject dto : temp) {
            SimpanaDriverTransferList jobData = createTransferList(data.getId(), dto.getInteger("cmvJobIdExt"));
            jobData.add(dto);
            jobData.dumpData(null);
        }

        // Now load the data that can be finalized...
        data.setLogging(false);
        try {
            // Every row fetched is loaded into data, unlike job media history, which holds back a
            // possibly cut-off job.
            load(temp, data);
        } finally {
            data.resetMode();
        }
    }
}
