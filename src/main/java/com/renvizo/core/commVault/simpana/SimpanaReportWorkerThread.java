/*
 * Runs the inherited inventory pass and then the jobs pass, while getReport hands out a
 * SimpanaReport whose addData appends each record to reportData under its section. Once both
 * passes finish, performDeviceCollection makes the report folder and calls write on each SubReport
 * from createSubReports. Each write first indexes the shared reportData by id and by parent id,
 * then opens its file as UTF-8 and lets the subclass's dumpReport print through out. main reads
 * the command line into driver properties, prepares the driver and runs the worker's
 * collectDeviceData.
 */
package com.renvizo.core.commVault.simpana;

import com.renvizo.backupProd.commVault.simpana.driver.SimpanaDriver;
import com.renvizo.core.commVault.simpana.reports.SimpanaComprehensiveReport;
import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaBaseMediaTransferObject;
import com.renvizo.dc.util.common.utils.Progress;
import com.renvizo.dc.util.msgLogTrace.MsgLog;

import java.io.File;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import org.slf4j.MDC;

/**
 * Collects all a CommServe holds (inventory, jobs with their media history and failed files)
 * without the data receiver, keeps the records by section and writes them as text reports, one
 * file (<name>.txt) a SubReport, to the report folder.
 */
public class SimpanaReportWorkerThread extends SimpanaMetaDataBaseWorkerThread {

	/** A map that gives an empty list for a key it does not hold. */
	public static class SectionMap<K> extends LinkedHashMap<K, List<DriverTransferObject>> {
		private static final long serialVersionUID = 1L;

		@Override
		public List<DriverTransferObject> get(final Object key) {
			// A missing key yields Collections.emptyList, which cannot be added to, so callers can
			// loop over any section without a null check but must fill lists through add.
			List<DriverTransferObject> list = super.get(key);
			return list == null ? Collections.<DriverTransferObject> emptyList() : list;
		}

		protected void add(final K key, final DriverTransferObject dto) {
			// Calls super.get because the overridden get would return the unmodifiable empty list
			// for a new key. The list is made on a key's first record, and keys keep first-added
			// order, so adding under 7, 3, 7 gives keys 7 then 3, with two records under 7.
			List<DriverTransferObject> list = super.get(key);
			if (list == null) {
				put(key, list = new ArrayList<DriverTransferObject>());
			}
			list.add(dto);
		}
	}

	/** The records collected, by section, in the order they came. */
	protected final SectionMap<String> reportData = new SectionMap<String>();

	/**
	 * Made by performDeviceCollection just before the reports are written; each SubReport writes
	 * its <name>.txt here.
	 */
	protected final File reportDirectory;

	/**
	 * One counter for the whole run: every SubReport's progress call reaches it through owner.
	 */
	private final Progress progress = new Progress();

	private final SimpanaReport report = new SimpanaReport() {
		// Adds the records one by one to the section's list, so repeated calls for the same
		// section append after what is already there.
		public void addData(final String section, final List<DriverTransferObject> data) {
			for (DriverTransferObject dto : data) {
				reportData.add(section, dto);
			}
		}
	};

	public SimpanaReportWorkerThread(final InetAddress localhost, final SimpanaDriver driverHandle, final File reportDirectory,
			final Vector<MsgLog> threadMessages) {
		super(localhost, driverHandle, 1L, null, "STANDALONE", null, threadMessages);
		this.reportDirectory = reportDirectory;
	}

	@Override
	protected SimpanaReport getReport() {
		return report;
	}

	@Override
	protected boolean isIndependent() {
		return true;
	}

	@Override
	protected void performDeviceCollection() throws Exception {
		// Both passes must finish before any SubReport is written, because write indexes
		// reportData only once, when it starts.
		processInventory();
		processJobs();
		// The result of mkdirs is not checked; if the folder still does not exist, opening a
		// report's PrintWriter throws FileNotFoundException.
		reportDirectory.mkdirs();
		for (SubReport subReport : createSubReports()) {
			subReport.write();
		}
	}

	/**
	 * Gives one SimpanaComprehensiveReport written to reportDirectory; an override can return
	 * more, and they are written in list order.
	 */
	protected List<SubReport> createSubReports() {
		List<SubReport> subReports = new ArrayList<SubReport>();
		subReports.add(new SimpanaComprehensiveReport(this, reportDirectory));
		return subReports;
	}

	/**
	 * One text report over the collected records: dumpReport writes it to out, with the records
	 * indexed by id (e.g. clients) and grouped under their parents (e.g. client_subclients).
	 */
	public static abstract class SubReport {
		/**
		 * Orders by the filePath text, with a record lacking it before any record that has it;
		 * e.g. null, "/a/x", "/b" stay in that order.
		 */
		protected static final Comparator<DriverTransferObject> FILENAME_COMPARATOR = new Comparator<DriverTransferObject>() {
			public int compare(final DriverTransferObject a, final DriverTransferObject b) {
				String x = a.getString("filePath");
				String y = b.getString("filePath");
				if (x == null || y == null) {
					return x == null ? (y == null ? 0 : -1) : 1;
				}
				return x.compareTo(y);
			}
		};

		protected final SimpanaReportWorkerThread owner;
		protected final String name;
		protected final File file;
		protected final SectionMap<String> reportData;
		protected PrintWriter out = null;

		/**
		 * Filled by write just before dumpReport runs and read from there; they are null until
		 * then.
		 */
		protected Map<Integer, DriverTransferObject> clients, idataagents, dbinstances, backupsets, subclients, backup_policies,
				storage_copies, dedup_stores, drivepools, drives, media;
		protected SectionMap<Integer> client_subclients, library_drivepools, drivepool_drives, library_media, storage_policy_copies,
				storage_copy_drivepools, storage_copy_dedup_store, job_media_history, job_failures;

		protected SubReport(final SimpanaReportWorkerThread owner, final String name, final File parent) {
			this.owner = owner;
			this.name = name;
			this.file = new File(parent, name + ".txt");
			// The same map object as the owner's, so a report sees every record collected before
			// write is called.
			this.reportData = owner.reportData;
		}

		protected abstract void dumpReport();

		public void write() throws Exception {
			// The indexes are rebuilt on each write call from the current reportData.
			clients = byId("clients", "cmvClientIdExt");
			idataagents = byId("idataagents", "cmvIdataagentIdExt");
			dbinstances = byId("dbinstances", "cmvDbinstanceIdExt");
			backupsets = byId("backupsets", "cmvBackupsetIdExt");
			subclients = byId("subclients", "cmvSubclientIdExt");
			backup_policies = byId("backup-policies", "cmvBackupPolicyIdExt");
			storage_copies = byId("storage-copies", "cmvBackupCopyIdExt");
			dedup_stores = byId("dedup-stores", "cmvDedupStoreIdExt");
			drivepools = byId("drivepools", "cmvDrivepoolIdExt");
			drives = byId("drives", "cmvDriveIdExt");
			media = byId("media", "cmvMediaIdExt");
			client_subclients = byParent("subclients", "cmvClientIdExt");
			library_drivepools = byParent("drivepools", "cmvLibraryIdExt");
			drivepool_drives = byParent("drives", "cmvDrivepoolIdExt");
			library_media = byParent("media", "cmvLibraryIdExt");
			storage_policy_copies = byParent("storage-copies", "cmvBackupPolicyIdExt");
			storage_copy_drivepools = byParent("storage-copy-drivepools", "cmvBackupCopyIdExt");
			storage_copy_dedup_store = byParent("storage-copy-dedup-stores", "cmvBackupCopyIdExt");
			job_media_history = byParent("job-media-history", "cmvJobIdExt");
			job_failures = byParent("job-failures", "cmvJobIdExt");

			LogWriter.log.info("Writing the " + name + " report to " + file.getAbsolutePath());
			// Closing in finally flushes and releases the file even when dumpReport throws;
			// PrintWriter's print methods report errors only through checkError.
			out = new PrintWriter(file, "UTF-8");
			try {
				dumpReport();
			} finally {
				out.close();
			}
			System.out.println();
		}

		private Map<Integer, DriverTransferObject> byId(final String section, final String idField) {
			Map<Integer, DriverTransferObject> map = new HashMap<Integer, DriverTransferObject>();
			// A later record with the same id replaces the earlier one, and records without the
			// field go under the null key, which HashMap allows. A missing section gives an empty
			// map.
			for (DriverTransferObject dto : reportData.get(section)) {
				map.put(dto.getInteger(idField), dto);
			}
			return map;
		}

		private SectionMap<Integer> byParent(final String section, final String parentIdField) {
			SectionMap<Integer> map = new SectionMap<Integer>();
			for (DriverTransferObject dto : reportData.get(section)) {
				// Records keep their collection order under each parent id; e.g. subclients with
				// client ids 4, 9, 4 give 4 with two records, then 9 with one.
				map.add(dto.getInteger(parentIdField), dto);
			}
			return map;
		}

		/** The collection: CommServe, release, when, and the jobs window. */
		protected void dumpCollectionHeader() {
			// Takes the first collectionInfo record; with none collected, get(0) throws
			// IndexOutOfBoundsException.
			DriverTransferObject info = reportData.get("collectionInfo").get(0);
			out.printf("CommVault Simpana %s Report\n\nCommServe:\t%s\tRelease:\t%s\tCollected:\t%s UTC\n", name,
					info.getString("commServer"), info.getString("cmvRelease"), formatDate(info.getDate("collectionTime")));
			progress();
		}

		/** The field of the record that the id field of row names in table (null when there is none). */
		protected <T> T lookup(final DriverTransferObject row, final String idField, final Map<Integer, DriverTransferObject> table,
				final String field, final Class<T> type) {
			// E.g. a subclient row with cmvClientIdExt 12 and table clients returns
			// clients.get(12).get(field) cast to type. A missing id, or no record for it, gives
			// null, and a value of another type throws ClassCastException.
			Integer id = row.getInteger(idField);
			DriverTransferObject dto = id == null ? null : table.get(id);
			return dto == null ? null : type.cast(dto.get(field));
		}

		protected static List<DriverTransferObject> sorted(final List<DriverTransferObject> data,
				final Comparator<? super DriverTransferObject> comparator) {
			// Sorts a copy, so the section lists in reportData keep their collection order.
			List<DriverTransferObject> list = new ArrayList<DriverTransferObject>(data);
			Collections.sort(list, comparator);
			return list;
		}

		/** Dates in UTC, as the CommServe keeps them. */
		protected static String formatDate(final Date date) {
			if (date == null) {
				return null;
			}
			// A new formatter on each call, since SimpleDateFormat holds state and is not safe to
			// share between threads.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			return sdf.format(date);
		}

		protected static Long calcUsedSpace(final DriverTransferObject medium) {
			return SimpanaBaseMediaTransferObject.calcUsedSpace(medium);
		}

		/** The text on one line of the report: tabs and line breaks become spaces. */
		protected static String sanitise(final String s) {
			// Runs of tabs and line breaks become one space; e.g. "a", a tab, a carriage return, a
			// line feed, then "b" gives "a b".
			return s == null ? null : s.replaceAll("[\\t\\r\\n]+", " ");
		}

		/** One record written. */
		protected void progress() {
			owner.progress.progress();
		}
	}

	/**
	 * Usage: SimpanaReportWorkerThread reportDirectory dbUser dbPassword commServer[,dbServer]
	 * [userId password], with -DRENVIZO_HOME; -Dvalidate=3 (or loadrawdata) replays recorded data.
	 */
	public static void main(final String args[]) throws Throwable {
		ValidateUtil.initValidateFlag(args);

		String appHome = System.getProperty("RENVIZO_HOME");
		LogWriter.init(appHome + "/mbs/conf/systemlogger.xml");
		LogWriter.init(appHome + "/mbs/conf/metadatalogger.xml");

		Properties props = new Properties();
		int arg = 0;
		// Arguments are read in order through arg: the report folder, the database user, the
		// database password, then the server list handed to populateServers.
		File reportDirectory = new File(args[arg++]);
		props.put("dbUserId", args[arg++]);
		props.put("dbPassword", args[arg++]);
		populateServers(props, args[arg++]);
		// The user and password pair is taken only when at least two arguments remain and the next
		// is not loadrawdata; e.g. with five arguments 5 > 5 fails, so the fifth is left, whatever
		// it is.
		if (args.length > arg + 1 && !"loadrawdata".equalsIgnoreCase(args[arg])) {
			props.put("userId", args[arg++]);
			props.put("password", args[arg++]);
		}

		SimpanaDriver driver = new SimpanaDriver();
		driver.setConfig(props);
		driver.init();
		// The log context takes the hostname from the first driver, before getCorrectDriverVersion
		// hands back the driver that the worker then uses.
		MDC.put("mdc_hostnamekey", driver.getCommServerHostname());
		driver = driver.getCorrectDriverVersion(SimpanaReportWorkerThread.class.getSimpleName());

		SimpanaReportWorkerThread worker = new SimpanaReportWorkerThread(InetAddress.getByName("localhost"), driver, reportDirectory,
				new Vector<MsgLog>());
		try {
			worker.collectDeviceData();
		} catch (Throwable x) {
			// Logged here and rethrown, so main still ends with the error.
			LogWriter.log.error(null, x);
			throw x;
		}
	}
}
