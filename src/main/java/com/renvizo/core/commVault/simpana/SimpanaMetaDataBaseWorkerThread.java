package com.renvizo.core.commVault.simpana;

import com.renvizo.backupProd.commVault.simpana.driver.SimpanaDriver;
import com.renvizo.dc.confGen.config.CollectorHeaderType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaBackupCopyTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaBackupPolicyTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaBackupsetTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaClientTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaDbinstanceTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaDedupStoreTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaDiskDriveTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaDiskLibraryTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaDiskMediaTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaFilterExistingJobsCursor;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaIdataagentTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaInitServerInstanceIdProc;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaJobDiskMediaTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaJobOpticalMediaTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaJobTapeMediaTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaJobTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaOpticalDriveTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaOpticalLibraryTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaOpticalMediaTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaRetentionPeriodTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaSkippedFilesRemainingJobsCursor;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaSkippedFilesTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaStorcopyDedupstoreTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaStorcopyDrivepoolsTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaSubclientTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaTapeDriveStatusTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaTapeDriveTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaTapeLibraryTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaTapeMediaTransferObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaTransactionObject;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaTransactionType;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.dataProtocol.ReceiverCollectorObject;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.zalneren.mbs.common.CollectorMetaDataWorkerThread;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Base of the Simpana worker threads. A worker reads one CommServe database through the driver,
 * section by section (clients, policies, libraries, jobs, ...), and hands each section to its
 * report, if it has one, and, unless it is independent, to the data receiver as the transfer
 * object of the section. The driver gives the rows of a section in batches of at most MAX_ROWS,
 * each one after the ids of the last row of the batch before. Every transaction carries the
 * CommCell record (the CommServe version record) as its context, and the host, domain and server
 * instance ids.
 */
public abstract class SimpanaMetaDataBaseWorkerThread extends CollectorMetaDataWorkerThread {

	/** Rows a batch of the driver holds at most; a full batch is followed by the next one. */
	protected static final int MAX_ROWS = 1000;

	/** The device categories of libraries, drive pools, drives and media. */
	protected static final String TAPE = "tape";
	protected static final String DISK = "disk";
	protected static final String OPTICAL = "optical";
	protected static final String[] CATEGORIES = { TAPE, DISK, OPTICAL };

	/**
	 * A record needs, of each group, at least one id to be stored under its parent: e.g. a subclient
	 * lives in a backup set or, for a database, in an instance.
	 */
	protected static final String[][] SUBCLIENT_ID_FIELDS = { { "cmvClientIdExt" }, { "cmvBackupsetIdExt", "cmvDbinstanceIdExt" } };
	protected static final String[][] DEVICE_ID_FIELDS = { { "cmvLibraryIdExt" } };
	protected static final String[][] JOB_ID_FIELDS = { { "cmvClientIdExt" } };
	protected static final String[][] JOB_MEDIA_ID_FIELDS = { { "cmvJobIdExt" }, { "cmvMediaIdExt" } };

	/**
	 * When the jobs pass of each CommServe last started: the next pass of the collector takes the
	 * jobs modified since then; the first pass (and every independent run) takes all jobs.
	 */
	private static final Map<String, Date> LAST_JOBS_COLLECTION = Collections.synchronizedMap(new HashMap<String, Date>());

	protected final SimpanaDriver driver;

	/** The CommCell record, the context of every transaction. */
	protected DriverTransferObject commcell = null;

	protected TransactionContext<SimpanaTransactionType> context = null;

	/** Start of the jobs window (UTC), null for all jobs. */
	protected Date utcJobsSince = null;

	/** The ids of the jobs collected by this worker. */
	protected final List<Integer> jobIds = new ArrayList<Integer>();

	public SimpanaMetaDataBaseWorkerThread(final InetAddress localhost, final SimpanaDriver driverHandle, final long masterServerId,
			final String receiverURL, final String ID, final Vector<MsgLog> threadMessages) {
		super(localhost, driverHandle, driverHandle.getCommServerHostname(), masterServerId, receiverURL, ID, threadMessages);
		this.driver = driverHandle;
	}

	protected SimpanaMetaDataBaseWorkerThread(final InetAddress localhost, final SimpanaDriver driverHandle, final long masterServerId,
			final String receiverURL, final String ID, final String domainName, final Vector<MsgLog> threadMessages) {
		super(localhost, driverHandle, driverHandle.getCommServerHostname(), masterServerId, receiverURL, ID, domainName, threadMessages);
		this.driver = driverHandle;
	}

	/**
	 * The standalone mains name the CommServe as "commServer[,dbServer]": the CommServe host and,
	 * when it differs, the host of its database.
	 */
	protected static void populateServers(final Properties props, final String servers) {
		String[] hosts = servers.split(",", 2);
		props.put("serverAddress", hosts[0].trim());
		if (hosts.length > 1) {
			props.put("dbServerAddress", hosts[1].trim());
		}
	}

	/** The report the sections also go to; none by default. */
	protected SimpanaReport getReport() {
		return null;
	}

	/** An independent worker sends nothing to the data receiver (and asks it nothing). */
	protected boolean isIndependent() {
		return false;
	}

	protected abstract void performDeviceCollection() throws Exception;

	/**
	 * Asks the data receiver for the ids of the CommServe (INIT_SERVER_INSTANCE_ID) and keeps them:
	 * the host id as this worker's server id, the server instance id on the header and the driver.
	 * Returns the server instance id (-1 when the receiver gives none).
	 */
	public Long initServerInstanceId(final CollectorHeaderType aoCollectorHeaderConfig) throws Exception {
		initContext();
		SimpanaInitServerInstanceIdProc proc = new SimpanaInitServerInstanceIdProc(new SimpanaInitServerInstanceIdProc.InitServerInstanceIdProc(), context);
		Map<String, Object> outputs = proc.getOutputParameters(send(proc, null));
		Long instanceId = (Long) outputs.get("serverInstanceID");
		Long hostId = (Long) outputs.get("hostID");
		if (instanceId == null) {
			instanceId = Long.valueOf(-1L);
		}
		if (hostId != null) {
			collectorServerId = hostId.longValue();
		}
		LogWriter.log.info("CommServe " + driver.getCommServerHostname() + ": hostID=" + hostId + " serverInstanceID=" + instanceId);
		aoCollectorHeaderConfig.setSubSystemId(instanceId);
		driver.setInstanceId(instanceId.longValue());
		return instanceId;
	}

	/** Reads what the collection needs from the child configuration: the driver's settings. */
	public void initWorkerThread(final MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType aoChildConfig) throws Exception {
		driver.initConfig(aoChildConfig);
	}

	protected void initContext() throws Exception {
		if (commcell == null) {
			List<DriverTransferObject> rows = driver.getCommServeVersionInfo();
			commcell = rows.isEmpty() ? new DriverTransferObject() : rows.get(0);
			context = new TransactionContext<SimpanaTransactionType>(commcell);
		}
	}

	@Override
	protected void collectDeviceData() throws Exception {
		initContext();
		String commServer = driver.getCommServerHostname();
		utcJobsSince = isIndependent() ? null : LAST_JOBS_COLLECTION.get(commServer);

		DriverTransferObject info = new DriverTransferObject();
		info.put("commServer", commServer);
		info.put("cmvRelease", commcell.get("cmvRelease"));
		info.put("collectionTime", new Date());
		info.put("utcJobsSince", utcJobsSince);
		List<DriverTransferObject> collectionInfo = new ArrayList<DriverTransferObject>();
		collectionInfo.add(info);
		save("collectionInfo", collectionInfo, null);

		performDeviceCollection();
	}

	/** Clients, their agents, instances, backup sets and subclients, policies, copies and devices. */
	protected void processInventory() throws Exception {
		save("clients", new Batches("cmvClientIdExt") {
			protected List<DriverTransferObject> next(final int[] p) throws Exception {
				return driver.getClients(MAX_ROWS, p[0]);
			}
		}.all(), new SimpanaClientTransferObject(new SimpanaClientTransferObject.SaveClientTransaction(), context));
		save("idataagents", new Batches("cmvIdataagentIdExt") {
			protected List<DriverTransferObject> next(final int[] p) throws Exception {
				return driver.getIdataagents(MAX_ROWS, p[0]);
			}
		}.all(), new SimpanaIdataagentTransferObject(new SimpanaIdataagentTransferObject.SaveIdataagentTransaction(), context));
		save("dbinstances", new Batches("cmvDbinstanceIdExt") {
			protected List<DriverTransferObject> next(final int[] p) throws Exception {
				return driver.getDbinstances(MAX_ROWS, p[0]);
			}
		}.all(), new SimpanaDbinstanceTransferObject(new SimpanaDbinstanceTransferObject.SaveDbinstanceTransaction(), context));
		save("backupsets", new Batches("cmvBackupsetIdExt") {
			protected List<DriverTransferObject> next(final int[] p) throws Exception {
				return driver.getBackupsets(MAX_ROWS, p[0]);
			}
		}.all(), new SimpanaBackupsetTransferObject(new SimpanaBackupsetTransferObject.SaveBackupsetTransaction(), context));
		List<DriverTransferObject> subclients = new Batches("cmvSubclientIdExt") {
			protected List<DriverTransferObject> next(final int[] p) throws Exception {
				return driver.getSubclients(MAX_ROWS, p[0]);
			}
		}.all();
		excludeMissingIds(subclients, SUBCLIENT_ID_FIELDS);
		save("subclients", subclients, new SimpanaSubclientTransferObject(new SimpanaSubclientTransferObject.SaveSubclientTransaction(), context));
		save("backup-policies", new Batches("cmvBackupPolicyIdExt") {
			protected List<DriverTransferObject> next(final int[] p) throws Exception {
				return driver.getBackupPolicies(MAX_ROWS, p[0]);
			}
		}.all(), new SimpanaBackupPolicyTransferObject(new SimpanaBackupPolicyTransferObject.SaveBackupPolicyTransaction(), context));
		save("storage-copies", new Batches("cmvBackupCopyIdExt") {
			protected List<DriverTransferObject> next(final int[] p) throws Exception {
				return driver.getStorageCopies(MAX_ROWS, p[0]);
			}
		}.all(), new SimpanaBackupCopyTransferObject(new SimpanaBackupCopyTransferObject.SaveBackupCopyTransaction(), context));
		List<DriverTransferObject> retention = new Batches("cmvSubclientIdExt", "cmvBackupCopyIdExt") {
			protected List<DriverTransferObject> next(final int[] p) throws Exception {
				return driver.getRetentionPeriod(MAX_ROWS, p[0], p[1]);
			}
		}.all();
		send(new SimpanaRetentionPeriodTransferObject(new SimpanaRetentionPeriodTransferObject.StartRetentionPeriodTransaction(), context), null);
		save("retention-periods", retention, new SimpanaRetentionPeriodTransferObject(new SimpanaRetentionPeriodTransferObject.SaveRetentionPeriodTransaction(), context));
		send(new SimpanaRetentionPeriodTransferObject(new SimpanaRetentionPeriodTransferObject.EndRetentionPeriodTransaction(), context), null);
		save("dedup-stores", new Batches("cmvDedupStoreIdExt") {
			protected List<DriverTransferObject> next(final int[] p) throws Exception {
				return driver.getDedupStores(MAX_ROWS, p[0]);
			}
		}.all(), new SimpanaDedupStoreTransferObject(new SimpanaDedupStoreTransferObject.SaveDedupStoreTransaction(), context));
		save("storage-copy-dedup-stores", new Batches("cmvBackupCopyIdExt", "cmvDedupStoreIdExt") {
			protected List<DriverTransferObject> next(final int[] p) throws Exception {
				return driver.getStorageCopyDedupStores(MAX_ROWS, p[0], p[1]);
			}
		}.all(), new SimpanaStorcopyDedupstoreTransferObject(new SimpanaStorcopyDedupstoreTransferObject.SaveStorcopyDedupstoreTransaction(), context));

		for (final String category : CATEGORIES) {
			List<DriverTransferObject> libraries = new Batches("cmvLibraryIdExt") {
				protected List<DriverTransferObject> next(final int[] p) throws Exception {
					return driver.getLibraries(MAX_ROWS, p[0], category);
				}
			}.all();
			save("libraries", libraries, TAPE.equals(category)
					? new SimpanaTapeLibraryTransferObject(new SimpanaTapeLibraryTransferObject.SaveTapeLibraryTransaction(), context)
					: DISK.equals(category)
							? new SimpanaDiskLibraryTransferObject(new SimpanaDiskLibraryTransferObject.SaveDiskLibraryTransaction(), context)
							: new SimpanaOpticalLibraryTransferObject(new SimpanaOpticalLibraryTransferObject.SaveOpticalLibraryTransaction(), context));
			// The protocol holds no drive pool transaction of its own: drive pools go to the report.
			List<DriverTransferObject> drivepools = new Batches("cmvDrivepoolIdExt") {
				protected List<DriverTransferObject> next(final int[] p) throws Exception {
					return driver.getDrivePools(MAX_ROWS, p[0], category);
				}
			}.all();
			excludeMissingIds(drivepools, DEVICE_ID_FIELDS);
			save("drivepools", drivepools, null);
			List<DriverTransferObject> drives = new Batches("cmvDriveIdExt") {
				protected List<DriverTransferObject> next(final int[] p) throws Exception {
					return driver.getDrives(MAX_ROWS, p[0], category);
				}
			}.all();
			excludeMissingIds(drives, DEVICE_ID_FIELDS);
			save("drives", drives, TAPE.equals(category)
					? new SimpanaTapeDriveTransferObject(new SimpanaTapeDriveTransferObject.SaveTapeDriveTransaction(), context)
					: DISK.equals(category)
							? new SimpanaDiskDriveTransferObject(new SimpanaDiskDriveTransferObject.SaveDiskDriveTransaction(), context)
							: new SimpanaOpticalDriveTransferObject(new SimpanaOpticalDriveTransferObject.SaveOpticalDriveTransaction(), context));
			List<DriverTransferObject> media = new Batches("cmvMediaIdExt") {
				protected List<DriverTransferObject> next(final int[] p) throws Exception {
					return driver.getMedia(MAX_ROWS, p[0], category);
				}
			}.all();
			excludeMissingIds(media, DEVICE_ID_FIELDS);
			if (TAPE.equals(category)) {
				send(new SimpanaTapeMediaTransferObject(new SimpanaTapeMediaTransferObject.StartTapeMediaTransaction(), context), null);
				save("media", media, new SimpanaTapeMediaTransferObject(new SimpanaTapeMediaTransferObject.SaveTapeMediaTransaction(), context));
				send(new SimpanaTapeMediaTransferObject(new SimpanaTapeMediaTransferObject.EndTapeMediaTransaction(), context), null);
			} else if (DISK.equals(category)) {
				send(new SimpanaDiskMediaTransferObject(new SimpanaDiskMediaTransferObject.StartDiskMediaTransaction(), context), null);
				save("media", media, new SimpanaDiskMediaTransferObject(new SimpanaDiskMediaTransferObject.SaveDiskMediaTransaction(), context));
				send(new SimpanaDiskMediaTransferObject(new SimpanaDiskMediaTransferObject.EndDiskMediaTransaction(), context), null);
			} else {
				send(new SimpanaOpticalMediaTransferObject(new SimpanaOpticalMediaTransferObject.StartOpticalMediaTransaction(), context), null);
				save("media", media, new SimpanaOpticalMediaTransferObject(new SimpanaOpticalMediaTransferObject.SaveOpticalMediaTransaction(), context));
				send(new SimpanaOpticalMediaTransferObject(new SimpanaOpticalMediaTransferObject.EndOpticalMediaTransaction(), context), null);
			}
		}
		// Copies are tied to drive pools once both are known.
		save("storage-copy-drivepools", new Batches("cmvBackupCopyIdExt", "cmvDrivepoolIdExt") {
			protected List<DriverTransferObject> next(final int[] p) throws Exception {
				return driver.getStorageCopyDrivePools(MAX_ROWS, p[0], p[1]);
			}
		}.all(), new SimpanaStorcopyDrivepoolsTransferObject(new SimpanaStorcopyDrivepoolsTransferObject.SaveStorcopyDrivepoolsTransaction(), context));
	}

	/** The status of the tape drives (the only drives whose status the receiver keeps). */
	protected void processDrives() throws Exception {
		List<DriverTransferObject> status = new Batches("cmvDriveIdExt") {
			protected List<DriverTransferObject> next(final int[] p) throws Exception {
				return driver.getDrivesStatus(MAX_ROWS, p[0], TAPE);
			}
		}.all();
		save("drive-status", status, new SimpanaTapeDriveStatusTransferObject(new SimpanaTapeDriveStatusTransferObject.SaveTapeDriveStatusTransaction(), context));
	}

	/**
	 * The backup and restore jobs (completed and active) modified in the jobs window, the media
	 * history of those the receiver holds, then their failures (processJobFailures).
	 */
	protected void processJobs() throws Exception {
		final Date passStart = new Date();
		// A time the CommServe cannot convert (no row) takes all jobs.
		List<DriverTransferObject> since = utcJobsSince == null ? Collections.<DriverTransferObject> emptyList() : driver.getTimestamp(utcJobsSince);
		final int modifiedSince = since.isEmpty() ? 0 : since.get(0).getInteger("cmvTimestamp").intValue();
		LogWriter.log.info("Collecting " + (utcJobsSince == null ? "all jobs" : "jobs modified since " + utcJobsSince + " UTC"));

		List<DriverTransferObject> backupJobs = new Batches("cmvJobIdExt") {
			protected List<DriverTransferObject> next(final int[] p) throws Exception {
				return driver.getCompletedBackupJobs(MAX_ROWS, p[0], modifiedSince);
			}
		}.all();
		backupJobs.addAll(new Batches("cmvJobIdExt") {
			protected List<DriverTransferObject> next(final int[] p) throws Exception {
				return driver.getActiveBackupJobs(MAX_ROWS, p[0], modifiedSince);
			}
		}.all());
		List<DriverTransferObject> restoreJobs = new Batches("cmvJobIdExt") {
			protected List<DriverTransferObject> next(final int[] p) throws Exception {
				return driver.getCompletedRestoreJobs(MAX_ROWS, p[0], modifiedSince);
			}
		}.all();
		restoreJobs.addAll(new Batches("cmvJobIdExt") {
			protected List<DriverTransferObject> next(final int[] p) throws Exception {
				return driver.getActiveRestoreJobs(MAX_ROWS, p[0], modifiedSince);
			}
		}.all());
		excludeMissingIds(backupJobs, JOB_ID_FIELDS);
		excludeMissingIds(restoreJobs, JOB_ID_FIELDS);
		save("backup-jobs", backupJobs, new SimpanaJobTransferObject(new SimpanaJobTransferObject.SaveJobTransaction(), context));
		save("restore-jobs", restoreJobs, new SimpanaJobTransferObject(new SimpanaJobTransferObject.SaveJobTransaction(), context));

		List<DriverTransferObject> jobs = new ArrayList<DriverTransferObject>(backupJobs);
		jobs.addAll(restoreJobs);
		jobIds.addAll(idsOf(jobs));
		List<Integer> storedJobIds = filterExistingJobs(jobs);
		for (int from = 0; from < storedJobIds.size(); from += MAX_ROWS) {
			List<Integer> ids = new ArrayList<Integer>(storedJobIds.subList(from, Math.min(from + MAX_ROWS, storedJobIds.size())));
			for (String category : CATEGORIES) {
				List<DriverTransferObject> history = new ArrayList<DriverTransferObject>(driver.getJobMediaHistory(0, ids, category));
				excludeMissingIds(history, JOB_MEDIA_ID_FIELDS);
				save("job-media-history", history, TAPE.equals(category)
						? new SimpanaJobTapeMediaTransferObject(new SimpanaJobTapeMediaTransferObject.SaveJobTapeMediaTransaction(), context)
						: DISK.equals(category)
								? new SimpanaJobDiskMediaTransferObject(new SimpanaJobDiskMediaTransferObject.SaveJobDiskMediaTransaction(), context)
								: new SimpanaJobOpticalMediaTransferObject(new SimpanaJobOpticalMediaTransferObject.SaveJobOpticalMediaTransaction(), context));
			}
		}

		processJobFailures();
		if (!isIndependent()) {
			LAST_JOBS_COLLECTION.put(driver.getCommServerHostname(), passStart);
		}
	}

	/**
	 * The ids of the jobs the receiver holds (FILTER_EXISTING_JOBS); an independent worker, or an
	 * answer without a result cursor, keeps them all.
	 */
	protected List<Integer> filterExistingJobs(final List<DriverTransferObject> jobs) throws Exception {
		if (isIndependent() || jobs.isEmpty()) {
			return idsOf(jobs);
		}
		SimpanaFilterExistingJobsCursor cursor = new SimpanaFilterExistingJobsCursor(new SimpanaFilterExistingJobsCursor.FilterExistingJobsCursor(), context);
		ReceiverCollectorObject results = send(cursor, jobs);
		if (results.getOutputs().isEmpty()) {
			return idsOf(jobs);
		}
		return idsOf(cursor.getResultRows(results));
	}

	protected static List<Integer> idsOf(final List<DriverTransferObject> jobs) {
		List<Integer> ids = new ArrayList<Integer>();
		for (DriverTransferObject job : jobs) {
			ids.add(job.getInteger("cmvJobIdExt"));
		}
		return ids;
	}

	/**
	 * The files the jobs failed to back up: for the jobs whose file lists the receiver still waits
	 * for (RETRIEVE_SKIPPED_FILES_REMAINING_JOBS), or, for an independent worker, for the jobs it
	 * collected.
	 */
	protected void processJobFailures() throws Exception {
		initContext();
		List<Integer> ids = new ArrayList<Integer>();
		if (isIndependent()) {
			ids.addAll(jobIds);
		} else {
			SimpanaSkippedFilesRemainingJobsCursor cursor = new SimpanaSkippedFilesRemainingJobsCursor(
					new SimpanaSkippedFilesRemainingJobsCursor.RetrieveSkippedFilesRemainingJobsCursor(), context);
			ids.addAll(idsOf(cursor.getResultRows(send(cursor, null))));
		}
		LogWriter.log.info("Collecting the failed files of " + ids.size() + " jobs");
		List<DriverTransferObject> failures = new ArrayList<DriverTransferObject>();
		for (int from = 0; from < ids.size(); from += MAX_ROWS) {
			for (DriverTransferObject job : driver.getJobsFailureInfo(new ArrayList<Integer>(ids.subList(from, Math.min(from + MAX_ROWS, ids.size()))))) {
				failures.addAll(driver.getJobFailures(job.getString("clientName"), job.getInteger("cmvJobIdExt").intValue()));
			}
		}
		save("job-failures", failures, new SimpanaSkippedFilesTransferObject(new SimpanaSkippedFilesTransferObject.SaveSkippedFilesTransaction(), context));
	}

	/**
	 * Leaves out the records that miss, in one of the groups of idFields, every id: e.g. with
	 * {{"cmvClientIdExt"}} the records without a client.
	 */
	protected void excludeMissingIds(final List<DriverTransferObject> data, final String[][] idFields) {
		int excluded = 0;
		for (Iterator<DriverTransferObject> it = data.iterator(); it.hasNext();) {
			DriverTransferObject dto = it.next();
			for (String[] group : idFields) {
				boolean missing = true;
				for (String field : group) {
					missing &= dto.get(field) == null;
				}
				if (missing) {
					it.remove();
					excluded++;
					break;
				}
			}
		}
		if (excluded > 0) {
			LogWriter.log.debug("Left out " + excluded + " records without their parent ids");
		}
	}

	/** Gives the section to the report, and to the receiver as the transfer object (if any). */
	protected void save(final String section, final List<DriverTransferObject> data, final SimpanaTransactionObject obj) throws Exception {
		LogWriter.log.info("Collected " + data.size() + " " + section);
		SimpanaReport report = getReport();
		if (report != null) {
			report.addData(section, data);
		}
		if (obj != null && !data.isEmpty()) {
			send(obj, data);
		}
	}

	/** Sends the transaction with the rows of the records (none when data is null), if not independent. */
	protected ReceiverCollectorObject send(final SimpanaTransactionObject obj, final List<DriverTransferObject> data) throws Exception {
		if (isIndependent()) {
			return new ReceiverCollectorObject();
		}
		obj.populate(data == null ? Collections.<DriverTransferObject> emptyList() : data);
		obj.addContext("hostID", Long.valueOf(collectorServerId));
		obj.addContext("domainID", Long.valueOf(domainId));
		obj.addContext("serverInstanceID", Long.valueOf(driver.getInstanceId()));
		return sendRows(obj);
	}

	/**
	 * Rows the driver gives in batches of at most MAX_ROWS, each after the ids (idFields) of the
	 * last row of the batch before; the first batch starts after 0.
	 */
	protected abstract class Batches {
		private final String[] idFields;

		protected Batches(final String... idFields) {
			this.idFields = idFields;
		}

		protected abstract List<DriverTransferObject> next(int[] previousIds) throws Exception;

		public List<DriverTransferObject> all() throws Exception {
			List<DriverTransferObject> rows = new ArrayList<DriverTransferObject>();
			int[] previousIds = new int[idFields.length];
			List<DriverTransferObject> batch;
			do {
				batch = next(previousIds);
				rows.addAll(batch);
				if (!batch.isEmpty()) {
					DriverTransferObject last = batch.get(batch.size() - 1);
					for (int i = 0; i < idFields.length; i++) {
						Integer id = last.getInteger(idFields[i]);
						previousIds[i] = id == null ? 0 : id.intValue();
					}
				}
				markActive();
			} while (batch.size() >= MAX_ROWS);
			return rows;
		}
	}
}
