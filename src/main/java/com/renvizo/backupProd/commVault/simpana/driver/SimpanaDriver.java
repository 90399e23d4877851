package com.renvizo.backupProd.commVault.simpana.driver;

import com.renvizo.backupProd.commVault.simpana.driver.replay.SimpanaReplayDriver;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.driver.DriverException;
import com.renvizo.dc.util.common.driver.DriverFileStore;
import com.renvizo.dc.util.common.driver.ReplayableDriver;
import com.renvizo.dc.util.common.utils.ExceptionUtils;
import com.renvizo.driver.BaseDriver;
import com.renvizo.driver.DriverManager;
import com.renvizo.driver.VersionedDriver;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * The CommVault Simpana driver family. It is configured with the CommServe and its database, picks
 * the driver of the CommServe's release (getCorrectDriverVersion) and hands out the CommServe data
 * as transfer lists: each getX creates the list named by its resource id and fills it through
 * populateX, which the release drivers and the replay drivers implement.
 */
public class SimpanaDriver extends VersionedDriver<SimpanaDriver> implements ReplayableDriver<SimpanaDriver, SimpanaReplayDriver> {

	private static final long serialVersionUID = 1L;

	public static final int VENDOR_ID = 5;

	/** The port of the CommServe database when none is configured. */
	public static final String DEFAULT_DB_PORT = "1433";

	// The resource ids name the transfer lists, their dump folders and the SQL of the live drivers.
	public static final String COMMSERVE_VERSION_RESOURCE_ID = "commserve_version";
	public static final String COMMSERVE_VERSION_FALLBACK_RESOURCE_ID = "commserve_version_fallback";
	public static final String LOCALE_RESOURCE_ID = "locale";
	public static final String UTC_TIME_RESOURCE_ID = "utc_time";
	public static final String TIMESTAMP_RESOURCE_ID = "timestamp";
	public static final String CLIENTS_RESOURCE_ID = "clients";
	public static final String IDATAAGENTS_RESOURCE_ID = "idataagents";
	public static final String DBINSTANCES_RESOURCE_ID = "dbinstances";
	public static final String BACKUPSETS_RESOURCE_ID = "backupsets";
	public static final String SUBCLIENTS_RESOURCE_ID = "subclients";
	public static final String BACKUP_POLICIES_RESOURCE_ID = "backup_policies";
	public static final String STORAGE_COPIES_RESOURCE_ID = "storage_copies";
	public static final String RETENTION_PERIOD_RESOURCE_ID = "retention_period";
	public static final String DEDUP_STORES_RESOURCE_ID = "dedup_stores";
	public static final String STORAGE_COPY_DEDUP_STORES_RESOURCE_ID = "storage_copy_dedup_stores";
	public static final String STORAGE_COPY_DRIVEPOOLS_RESOURCE_ID = "storage_copy_drivepools";
	public static final String LIBRARIES_RESOURCE_ID = "libraries";
	public static final String DRIVEPOOLS_RESOURCE_ID = "drivepools";
	public static final String DRIVES_RESOURCE_ID = "drives";
	public static final String DRIVES_STATUS_RESOURCE_ID = "drives_status";
	public static final String MEDIA_RESOURCE_ID = "media";
	public static final String COMPLETED_BACKUP_JOBS_RESOURCE_ID = "completed_backup_jobs";
	public static final String ACTIVE_BACKUP_JOBS_RESOURCE_ID = "active_backup_jobs";
	public static final String COMPLETED_RESTORE_JOBS_RESOURCE_ID = "completed_restore_jobs";
	public static final String ACTIVE_RESTORE_JOBS_RESOURCE_ID = "active_restore_jobs";
	public static final String JOB_MEDIA_HISTORY_RESOURCE_ID = "job_media_history";
	public static final String JOBS_FAILURE_INFO_RESOURCE_ID = "jobs_failure_info";
	public static final String CLIENT_LOGS_ARCHIVE_PATH_RESOURCE_ID = "client_logs_archive_path";
	public static final String CLIENT_LOGS_PATHS_RESOURCE_ID = "client_logs_paths";
	public static final String CLIENT_FAILED_JOB_COUNT_RESOURCE_ID = "client_failed_job_count";
	public static final String JOB_FAILURES_RESOURCE_ID = "job_failures";

	/** Job columns the CommServe keeps as seconds since 1970 (UTC); fixJobData turns them into dates. */
	private static final String[] JOB_TIME_FIELDS = { "startDate", "finishDate", "scheduledStartTime" };

	private static final String GET_PREFIX = "get";
	private static final String POPULATE_PREFIX = "populate";

	private static final List<Class<? extends SimpanaDriver>> SIMPANA_DRIVERS = new ArrayList<Class<? extends SimpanaDriver>>();

	static {
		// The newest release first: the first driver that supports the CommServe release is used.
		SIMPANA_DRIVERS.add(Simpana10Driver.class);
		SIMPANA_DRIVERS.add(Simpana9Driver.class);
	}

	/** The CommServe database connection settings (commserve.prop of the driver's release). */
	protected Properties commserveProps = null;
	private SimpanaDriverResources resources = null;
	private SimpanaReplayDriver replayDriver = null;
	private SimpanaDriverTransferList versionInfo = null;
	private String commServeVersion = null;

	public SimpanaDriver() {
		this(null, true);
	}

	public SimpanaDriver(SimpanaDriver baseDriver) {
		this(baseDriver, false);
	}

	/**
	 * Only the no-argument constructor registers with the DriverManager; a driver made from a base
	 * driver takes its domain and configuration.
	 */
	protected SimpanaDriver(SimpanaDriver baseDriver, boolean register) {
		if (baseDriver != null) {
			setDomainId(baseDriver.getDomainId());
			setConfig(baseDriver.getConfig());
		}
		if (register) {
			LogWriter.log.debug(MessageFormat.format("Going to Register {0} with the DriverManager.", getClass().getName()));
			DriverManager.registerDriver(this);
		}
	}

	/**
	 * Loads the resources of the release, the CommServe database settings, and makes the replay
	 * driver once (a replay driver is its own).
	 */
	@Override
	public void init() throws Exception {
		resources = createResources();
		setDeviceName(getCommServerHostname());
		String port = nullIfBlank(props.getProperty("dbServerPort"));
		commserveProps = getResources().loadProperties("commserve.prop", getDatabaseServerHostname(),
				port == null ? DEFAULT_DB_PORT : port);
		if (replayDriver == null) {
			replayDriver = createReplayDriver();
			if (replayDriver != this) {
				replayDriver.init(this);
			}
		}
	}

	@Override
	public void init(BaseDriver driver) throws Exception {
		super.init(driver);
		setDomainId(driver.getDomainId());
		setConfig(driver.getConfig());
		init();
	}

	/**
	 * The CommServe database comes from the first subsystem connection of the child, when there is
	 * one; otherwise the database is on the CommServe.
	 */
	@Override
	public void initConfig(MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType config) throws Exception {
		List<SubSystemConnection> subsystems = config.getMetaDataCollectorHeader().getSubSystemConnection();
		if (subsystems != null && !subsystems.isEmpty()) {
			SubSystemConnection subsystem = subsystems.get(0);
			props.setProperty("dbServerAddress", subsystem.getServerAddress());
			props.setProperty("dbServerPort", subsystem.getServerPort() == 0 ? "" : Integer.toString(subsystem.getServerPort()));
			props.setProperty("dbUserId", subsystem.getUserId());
			props.setProperty("dbPassword", subsystem.getPassword());
		}
	}

	@Override
	public int getVendorId() {
		return VENDOR_ID;
	}

	public String getCommServerHostname() {
		return nullIfBlank(props.getProperty("serverAddress"));
	}

	/**
	 * A blank database host falls back to the CommServe.
	 */
	public String getDatabaseServerHostname() {
		String host = nullIfBlank(props.getProperty("dbServerAddress"));
		return host == null ? getCommServerHostname() : host;
	}

	/** The database server as host:port, for messages. */
	public String getDbServer() {
		return commserveProps.getProperty("server.hostname") + ":" + commserveProps.getProperty("server.port");
	}

	public String getCommVaultInstallDirectory() {
		return commserveProps.getProperty("install.directory");
	}

	/** The locale whose texts the job queries return. */
	public String getDefaultLocale() {
		return commserveProps.getProperty("locale");
	}

	private static String nullIfBlank(String s) {
		return s == null || s.trim().length() == 0 ? null : s;
	}

	protected SimpanaDriverResources createResources() {
		return new SimpanaDriverResources(this);
	}

	protected SimpanaDriverResources getResources() {
		return resources;
	}

	protected SimpanaReplayDriver createReplayDriver() {
		return new SimpanaReplayDriver();
	}

	@Override
	public SimpanaReplayDriver getReplayDriver() {
		return replayDriver;
	}

	/** A driver without a client-log reader of its own has no WMI client. */
	protected SimpanaWmiClientWrapper createWmiClient() {
		return null;
	}

	/**
	 * With validate 3 the lists belong to the replay driver, which replays them.
	 */
	@Override
	public SimpanaDriverTransferList createTransferList(String id, Object... params) {
		SimpanaDriver driver = this;
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			driver = getReplayDriver();
		}
		return createTransferList(driver, id, params);
	}

	protected SimpanaDriverTransferList createTransferList(SimpanaDriver driver, String id, Object... params) {
		return getReplayDriver().createTransferList(driver, id, params);
	}

	protected DriverFileStore createFileStore(SimpanaDriver driver, String filename, String id, Object... params) {
		return getReplayDriver().createFileStore(driver, filename, id, params);
	}

	@Override
	public final void unload() throws Exception {
		unload(true);
	}

	/**
	 * This driver holds no workspace; subclasses with a connection release it here.
	 */
	public void unload(boolean clearWorkspace) throws Exception {
		super.unload();
		versionInfo = null;
	}

	@Override
	protected void releaseUnsuitableDriver(SimpanaDriver driver) throws Exception {
		versionInfo = null;
		super.releaseUnsuitableDriver(driver);
	}

	/**
	 * Replayed data is read by the replay driver family, which picks the driver of the recorded
	 * release.
	 */
	@Override
	public SimpanaDriver getCorrectDriverVersion(String childThread) throws DriverException {
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			return getReplayDriver().getCorrectDriverVersion(childThread);
		}
		return super.getCorrectDriverVersion(childThread);
	}

	/**
	 * A driver is suitable when its resources support the release the CommServe reports.
	 */
	@Override
	protected boolean isSuitable() throws Exception {
		String release = getCommServeVersion();
		return release != null && getResources().isSupportedRelease(release);
	}

	/** An empty version means it was looked up and none was found. */
	@Override
	public String getActualVersion() {
		return "".equals(commServeVersion) ? null : commServeVersion;
	}

	/** No driver of the family takes a release that none supports. */
	@Override
	protected SimpanaDriver getDefaultDriver(Set<String> actualVersions) {
		return null;
	}

	@Override
	protected List<Class<? extends SimpanaDriver>> getDriverClasses() {
		return SIMPANA_DRIVERS;
	}

	@Override
	protected final void driverSelected(SimpanaDriver driver, Throwable exc) throws Exception {
		SimpanaDriverTransferList data = driver.versionInfo;
		if (exc == null && data != null && !data.isEmpty()) {
			driver.driverVersionSelected(data);
		}
	}

	/** Called on the chosen driver with the version rows it was chosen by. */
	protected void driverVersionSelected(SimpanaDriverTransferList version) {
	}

	/**
	 * The release (cmvRelease) of the CommServe, read once.
	 */
	public String getCommServeVersion() throws DriverException {
		if (commServeVersion == null) {
			SimpanaDriverTransferList data = getCommServeVersionInfo();
			String version = data.isEmpty() ? null : data.get(0).getString("cmvRelease");
			versionInfo = data;
			commServeVersion = version == null ? "" : version;
		}
		return getActualVersion();
	}

	/**
	 * Logging is switched off on the finished list, and any failure is rethrown as a
	 * DriverException.
	 */
	protected SimpanaDriverTransferList populate(Loader loader) throws DriverException {
		try {
			SimpanaDriverTransferList data = (SimpanaDriverTransferList) loader.populate();
			data.setLogging(false);
			return data;
		} catch (Exception x) {
			throw DriverException.rethrow(x);
		}
	}

	/**
	 * For lists read more than once with the same parameters: the batch numbering of the list's
	 * folder starts again, so the next call reads (or writes) the same file.
	 */
	private static SimpanaDriverTransferList rewind(SimpanaDriverTransferList data) throws DriverException {
		try {
			data.resetAllDataFiles();
		} catch (Exception x) {
			throw DriverException.rethrow(x);
		}
		return data;
	}

	/**
	 * This base version only checks the call chain and then always throws: the release drivers
	 * and the replay drivers load the data.
	 */
	protected void loadData(SimpanaDriverTransferList data, int maxRows, Object... params) throws Exception {
		verifyCallStack();
		throw new UnsupportedOperationException(getClass().getSimpleName() + " load: " + data.getId() + " " + Arrays.asList(params));
	}

	/**
	 * Runs only when assertions are enabled: data is loaded by a populateX method under the getX
	 * method of this class that has the same suffix (populateClients under getClients).
	 */
	public final void verifyCallStack() {
		if (!SimpanaDriver.class.desiredAssertionStatus()) {
			return;
		}
		String populateMethod = null;
		String getMethod = null;
		for (StackTraceElement e : new Exception().getStackTrace()) {
			try {
				Class<?> cls = Class.forName(e.getClassName());
				if (SimpanaDriver.class.isAssignableFrom(cls)) {
					String methodName = e.getMethodName();
					if (methodName.startsWith(POPULATE_PREFIX) && !methodName.equals(POPULATE_PREFIX)) {
						populateMethod = methodName;
					} else if (cls == SimpanaDriver.class && methodName.startsWith(GET_PREFIX)) {
						getMethod = methodName;
						break;
					}
				}
			} catch (ClassNotFoundException ignored) {
			} catch (Exception x) {
				ExceptionUtils.rethrowAsUnchecked(x);
			}
		}
		if (populateMethod == null) {
			throw new AssertionError("Unexpected call stack: missing populateX(...) method.");
		}
		String expectedGetMethod = GET_PREFIX + populateMethod.substring(POPULATE_PREFIX.length());
		if (!expectedGetMethod.equals(getMethod)) {
			throw new AssertionError(MessageFormat.format("Unexpected call stack: {0}(...) called from {1}(...)", populateMethod, getMethod));
		}
	}

	/**
	 * Job times the CommServe keeps as seconds since 1970 become dates; rows already holding dates
	 * (replayed ones) stay as they are.
	 */
	protected void fixJobData(List<DriverTransferObject> jobs) {
		for (DriverTransferObject job : jobs) {
			for (String field : JOB_TIME_FIELDS) {
				Object value = job.get(field);
				if (value instanceof Number) {
					job.put(field, new Date(((Number) value).longValue() * 1000L));
				}
			}
		}
	}

	/**
	 * The id of a locale's texts; 0 when the CommServe does not know the locale.
	 */
	public int getLocaleId(String locale) throws DriverException {
		SimpanaDriverTransferList data = getLocaleInfo(locale);
		return data.isEmpty() ? 0 : data.get(0).getInteger("cmvLocaleIdExt");
	}

	// Version, locale and time conversion

	protected void populateCommServeVersionInfo(SimpanaDriverTransferList data) throws Exception {
		loadData(data, 0);
	}

	/**
	 * The version rows; releases that keep their version elsewhere are read by the fallback.
	 */
	public final SimpanaDriverTransferList getCommServeVersionInfo() throws DriverException {
		SimpanaDriverTransferList data = rewind(populate(new Loader(COMMSERVE_VERSION_RESOURCE_ID) {
			@Override
			protected void load() throws Exception {
				populateCommServeVersionInfo(getList());
			}
		}));
		if (data.isEmpty()) {
			data = getCommServeVersionFallbackInfo();
		}
		return data;
	}

	/** A release without a fallback query has no fallback rows. */
	protected void populateCommServeVersionFallbackInfo(SimpanaDriverTransferList data) throws Exception {
	}

	public final SimpanaDriverTransferList getCommServeVersionFallbackInfo() throws DriverException {
		return rewind(populate(new Loader(COMMSERVE_VERSION_FALLBACK_RESOURCE_ID) {
			@Override
			protected void load() throws Exception {
				populateCommServeVersionFallbackInfo(getList());
			}
		}));
	}

	protected void populateLocaleInfo(SimpanaDriverTransferList data, String locale) throws Exception {
		loadData(data, 0, locale);
	}

	public final SimpanaDriverTransferList getLocaleInfo(final String locale) throws DriverException {
		return rewind(populate(new Loader(LOCALE_RESOURCE_ID, locale) {
			@Override
			protected void load() throws Exception {
				populateLocaleInfo(getList(), locale);
			}
		}));
	}

	protected void populateUtcTime(SimpanaDriverTransferList data, int timestamp) throws Exception {
		loadData(data, 0, timestamp);
	}

	/** The UTC time (utcTime) of a CommServe timestamp. */
	public final SimpanaDriverTransferList getUtcTime(final int timestamp) throws DriverException {
		return rewind(populate(new Loader(UTC_TIME_RESOURCE_ID, timestamp) {
			@Override
			protected void load() throws Exception {
				populateUtcTime(getList(), timestamp);
			}
		}));
	}

	protected void populateTimestamp(SimpanaDriverTransferList data, Date utcTime) throws Exception {
		loadData(data, 0, utcTime);
	}

	/**
	 * The CommServe timestamp (cmvTimestamp) of a UTC time. The time is no parameter of the list's
	 * folder: a replay gives the recorded timestamp.
	 */
	public final SimpanaDriverTransferList getTimestamp(final Date utcTime) throws DriverException {
		return rewind(populate(new Loader(TIMESTAMP_RESOURCE_ID) {
			@Override
			protected void load() throws Exception {
				populateTimestamp(getList(), utcTime);
			}
		}));
	}

	// Inventory: batches of maxRows rows after previousId (0 = no limit); each call is one batch.

	protected void populateClients(SimpanaDriverTransferList data, int maxRows, int previousId) throws Exception {
		loadData(data, maxRows, previousId);
	}

	public final SimpanaDriverTransferList getClients(final int maxRows, final int previousId) throws DriverException {
		return populate(new Loader(CLIENTS_RESOURCE_ID) {
			@Override
			protected void load() throws Exception {
				populateClients(getList(), maxRows, previousId);
			}
		});
	}

	protected void populateIdataagents(SimpanaDriverTransferList data, int maxRows, int previousId) throws Exception {
		loadData(data, maxRows, previousId);
	}

	public final SimpanaDriverTransferList getIdataagents(final int maxRows, final int previousId) throws DriverException {
		return populate(new Loader(IDATAAGENTS_RESOURCE_ID) {
			@Override
			protected void load() throws Exception {
				populateIdataagents(getList(), maxRows, previousId);
			}
		});
	}

	protected void populateDbinstances(SimpanaDriverTransferList data, int maxRows, int previousId) throws Exception {
		loadData(data, maxRows, previousId);
	}

	public final SimpanaDriverTransferList getDbinstances(final int maxRows, final int previousId) throws DriverException {
		return populate(new Loader(DBINSTANCES_RESOURCE_ID) {
			@Override
			protected void load() throws Exception {
				populateDbinstances(getList(), maxRows, previousId);
			}
		});
	}

	protected void populateBackupsets(SimpanaDriverTransferList data, int maxRows, int previousId) throws Exception {
		loadData(data, maxRows, previousId);
	}

	public final SimpanaDriverTransferList getBackupsets(final int maxRows, final int previousId) throws DriverException {
		return populate(new Loader(BACKUPSETS_RESOURCE_ID) {
			@Override
			protected void load() throws Exception {
				populateBackupsets(getList(), maxRows, previousId);
			}
		});
	}

	protected void populateSubclients(SimpanaDriverTransferList data, int maxRows, int previousId) throws Exception {
		loadData(data, maxRows, previousId);
	}

	public final SimpanaDriverTransferList getSubclients(final int maxRows, final int previousId) throws DriverException {
		return populate(new Loader(SUBCLIENTS_RESOURCE_ID) {
			@Override
			protected void load() throws Exception {
				populateSubclients(getList(), maxRows, previousId);
			}
		});
	}

	protected void populateBackupPolicies(SimpanaDriverTransferList data, int maxRows, int previousId) throws Exception {
		loadData(data, maxRows, previousId);
	}

	public final SimpanaDriverTransferList getBackupPolicies(final int maxRows, final int previousId) throws DriverException {
		return populate(new Loader(BACKUP_POLICIES_RESOURCE_ID) {
			@Override
			protected void load() throws Exception {
				populateBackupPolicies(getList(), maxRows, previousId);
			}
		});
	}

	protected void populateStorageCopies(SimpanaDriverTransferList data, int maxRows, int previousId) throws Exception {
		loadData(data, maxRows, previousId);
	}

	public final SimpanaDriverTransferList getStorageCopies(final int maxRows, final int previousId) throws DriverException {
		return populate(new Loader(STORAGE_COPIES_RESOURCE_ID) {
			@Override
			protected void load() throws Exception {
				populateStorageCopies(getList(), maxRows, previousId);
			}
		});
	}

	protected void populateDedupStores(SimpanaDriverTransferList data, int maxRows, int previousId) throws Exception {
		loadData(data, maxRows, previousId);
	}

	public final SimpanaDriverTransferList getDedupStores(final int maxRows, final int previousId) throws DriverException {
		return populate(new Loader(DEDUP_STORES_RESOURCE_ID) {
			@Override
			protected void load() throws Exception {
				populateDedupStores(getList(), maxRows, previousId);
			}
		});
	}

	protected void populateRetentionPeriod(SimpanaDriverTransferList data, int maxRows, int previousSubclientId,
			int previousCopyId) throws Exception {
		loadData(data, maxRows, previousSubclientId, previousCopyId);
	}

	public final SimpanaDriverTransferList getRetentionPeriod(final int maxRows, final int previousSubclientId,
			final int previousCopyId) throws DriverException {
		return populate(new Loader(RETENTION_PERIOD_RESOURCE_ID) {
			@Override
			protected void load() throws Exception {
				populateRetentionPeriod(getList(), maxRows, previousSubclientId, previousCopyId);
			}
		});
	}

	protected void populateStorageCopyDedupStores(SimpanaDriverTransferList data, int maxRows, int previousCopyId,
			int previousDedupStoreId) throws Exception {
		loadData(data, maxRows, previousCopyId, previousDedupStoreId);
	}

	public final SimpanaDriverTransferList getStorageCopyDedupStores(final int maxRows, final int previousCopyId,
			final int previousDedupStoreId) throws DriverException {
		return populate(new Loader(STORAGE_COPY_DEDUP_STORES_RESOURCE_ID) {
			@Override
			protected void load() throws Exception {
				populateStorageCopyDedupStores(getList(), maxRows, previousCopyId, previousDedupStoreId);
			}
		});
	}

	protected void populateStorageCopyDrivePools(SimpanaDriverTransferList data, int maxRows, int previousCopyId,
			int previousDrivePoolId) throws Exception {
		loadData(data, maxRows, previousCopyId, previousDrivePoolId);
	}

	public final SimpanaDriverTransferList getStorageCopyDrivePools(final int maxRows, final int previousCopyId,
			final int previousDrivePoolId) throws DriverException {
		return populate(new Loader(STORAGE_COPY_DRIVEPOOLS_RESOURCE_ID) {
			@Override
			protected void load() throws Exception {
				populateStorageCopyDrivePools(getList(), maxRows, previousCopyId, previousDrivePoolId);
			}
		});
	}

	// Devices: category is "tape", "disk" or "optical".

	protected void populateLibraries(SimpanaDriverTransferList data, int maxRows, int previousId, String category)
			throws Exception {
		loadData(data, maxRows, previousId, category);
	}

	public final SimpanaDriverTransferList getLibraries(final int maxRows, final int previousId, final String category)
			throws DriverException {
		return populate(new Loader(LIBRARIES_RESOURCE_ID, category) {
			@Override
			protected void load() throws Exception {
				populateLibraries(getList(), maxRows, previousId, category);
			}
		});
	}

	protected void populateDrivePools(SimpanaDriverTransferList data, int maxRows, int previousId, String category)
			throws Exception {
		loadData(data, maxRows, previousId, category);
	}

	public final SimpanaDriverTransferList getDrivePools(final int maxRows, final int previousId, final String category)
			throws DriverException {
		return populate(new Loader(DRIVEPOOLS_RESOURCE_ID, category) {
			@Override
			protected void load() throws Exception {
				populateDrivePools(getList(), maxRows, previousId, category);
			}
		});
	}

	protected void populateDrives(SimpanaDriverTransferList data, int maxRows, int previousId, String category)
			throws Exception {
		loadData(data, maxRows, previousId, category);
	}

	public final SimpanaDriverTransferList getDrives(final int maxRows, final int previousId, final String category)
			throws DriverException {
		return populate(new Loader(DRIVES_RESOURCE_ID, category) {
			@Override
			protected void load() throws Exception {
				populateDrives(getList(), maxRows, previousId, category);
			}
		});
	}

	protected void populateDrivesStatus(SimpanaDriverTransferList data, int maxRows, int previousId, String category)
			throws Exception {
		loadData(data, maxRows, previousId, category);
	}

	public final SimpanaDriverTransferList getDrivesStatus(final int maxRows, final int previousId, final String category)
			throws DriverException {
		return populate(new Loader(DRIVES_STATUS_RESOURCE_ID, category) {
			@Override
			protected void load() throws Exception {
				populateDrivesStatus(getList(), maxRows, previousId, category);
			}
		});
	}

	protected void populateMedia(SimpanaDriverTransferList data, int maxRows, int previousId, String category)
			throws Exception {
		loadData(data, maxRows, previousId, category);
	}

	public final SimpanaDriverTransferList getMedia(final int maxRows, final int previousId, final String category)
			throws DriverException {
		return populate(new Loader(MEDIA_RESOURCE_ID, category) {
			@Override
			protected void load() throws Exception {
				populateMedia(getList(), maxRows, previousId, category);
			}
		});
	}

	// Jobs: batches after previousId of the jobs modified since a CommServe timestamp.

	protected void populateCompletedBackupJobs(SimpanaDriverTransferList data, int maxRows, int previousId,
			int modifiedSince) throws Exception {
		loadData(data, maxRows, previousId, modifiedSince);
	}

	public final SimpanaDriverTransferList getCompletedBackupJobs(final int maxRows, final int previousId,
			final int modifiedSince) throws DriverException {
		return populate(new Loader(COMPLETED_BACKUP_JOBS_RESOURCE_ID) {
			@Override
			protected void load() throws Exception {
				populateCompletedBackupJobs(getList(), maxRows, previousId, modifiedSince);
			}
		});
	}

	protected void populateActiveBackupJobs(SimpanaDriverTransferList data, int maxRows, int previousId,
			int modifiedSince) throws Exception {
		loadData(data, maxRows, previousId, modifiedSince);
	}

	public final SimpanaDriverTransferList getActiveBackupJobs(final int maxRows, final int previousId,
			final int modifiedSince) throws DriverException {
		return populate(new Loader(ACTIVE_BACKUP_JOBS_RESOURCE_ID) {
			@Override
			protected void load() throws Exception {
				populateActiveBackupJobs(getList(), maxRows, previousId, modifiedSince);
			}
		});
	}

	protected void populateCompletedRestoreJobs(SimpanaDriverTransferList data, int maxRows, int previousId,
			int modifiedSince) throws Exception {
		loadData(data, maxRows, previousId, modifiedSince);
	}

	public final SimpanaDriverTransferList getCompletedRestoreJobs(final int maxRows, final int previousId,
			final int modifiedSince) throws DriverException {
		return populate(new Loader(COMPLETED_RESTORE_JOBS_RESOURCE_ID) {
			@Override
			protected void load() throws Exception {
				populateCompletedRestoreJobs(getList(), maxRows, previousId, modifiedSince);
			}
		});
	}

	protected void populateActiveRestoreJobs(SimpanaDriverTransferList data, int maxRows, int previousId,
			int modifiedSince) throws Exception {
		loadData(data, maxRows, previousId, modifiedSince);
	}

	public final SimpanaDriverTransferList getActiveRestoreJobs(final int maxRows, final int previousId,
			final int modifiedSince) throws DriverException {
		return populate(new Loader(ACTIVE_RESTORE_JOBS_RESOURCE_ID) {
			@Override
			protected void load() throws Exception {
				populateActiveRestoreJobs(getList(), maxRows, previousId, modifiedSince);
			}
		});
	}

	/**
	 * The release drivers read the history and dump it job by job, and the replay drivers replay
	 * it job by job; the list of the whole call holds no rows of its own.
	 */
	protected void populateJobMediaHistory(SimpanaDriverTransferList data, int maxRows, List<Integer> jobIds,
			String category) throws Exception {
	}

	/**
	 * A row flagged jobMediaRetry means the row cap cut that job's history: ask again for that job
	 * alone.
	 */
	public final SimpanaDriverTransferList getJobMediaHistory(final int maxRows, final List<Integer> jobIds,
			final String category) throws DriverException {
		return populate(new Loader(JOB_MEDIA_HISTORY_RESOURCE_ID, category) {
			@Override
			protected void load() throws Exception {
				populateJobMediaHistory(getList(), maxRows, jobIds, category);
			}
		});
	}

	/** Read and dumped job by job, as the media history. */
	protected void populateJobsFailureInfo(SimpanaDriverTransferList data, List<Integer> jobIds) throws Exception {
	}

	public final SimpanaDriverTransferList getJobsFailureInfo(final List<Integer> jobIds) throws DriverException {
		return populate(new Loader(JOBS_FAILURE_INFO_RESOURCE_ID) {
			@Override
			protected void load() throws Exception {
				populateJobsFailureInfo(getList(), jobIds);
			}
		});
	}

	// Client logs: read from the files stored for the client.

	protected void populateClientLogsExistingArchivePath(SimpanaDriverTransferList data, String clientName)
			throws Exception {
		loadData(data, 0, clientName);
	}

	public final SimpanaDriverTransferList getClientLogsExistingArchivePath(final String clientName) throws DriverException {
		return populate(new Loader(CLIENT_LOGS_ARCHIVE_PATH_RESOURCE_ID, clientName) {
			@Override
			protected void load() throws Exception {
				populateClientLogsExistingArchivePath(getList(), clientName);
			}
		});
	}

	protected void populateClientLogsExistingPaths(SimpanaDriverTransferList data, String clientName) throws Exception {
		loadData(data, 0, clientName);
	}

	public final SimpanaDriverTransferList getClientLogsExistingPaths(final String clientName) throws DriverException {
		return populate(new Loader(CLIENT_LOGS_PATHS_RESOURCE_ID, clientName) {
			@Override
			protected void load() throws Exception {
				populateClientLogsExistingPaths(getList(), clientName);
			}
		});
	}

	protected void populateClientFailedJobCount(SimpanaDriverTransferList data, String clientName) throws Exception {
		loadData(data, 0, clientName);
	}

	public final SimpanaDriverTransferList getClientFailedJobCount(final String clientName) throws DriverException {
		return populate(new Loader(CLIENT_FAILED_JOB_COUNT_RESOURCE_ID, clientName) {
			@Override
			protected void load() throws Exception {
				populateClientFailedJobCount(getList(), clientName);
			}
		});
	}

	protected void populateJobFailures(SimpanaDriverTransferList data, String clientName, int jobId) throws Exception {
		loadData(data, 0, clientName, jobId);
	}

	public final SimpanaDriverTransferList getJobFailures(final String clientName, final int jobId) throws DriverException {
		return populate(new Loader(JOB_FAILURES_RESOURCE_ID, clientName, jobId) {
			@Override
			protected void load() throws Exception {
				populateJobFailures(getList(), clientName, jobId);
			}
		});
	}

	/**
	 * Each Loader is bound to the enclosing driver, and getList narrows the list to the Simpana
	 * type.
	 */
	protected abstract class Loader extends SimpanaDriverTransferList.Loader {

		public Loader(String id, Object... params) {
			super(SimpanaDriver.this, id, params);
		}

		@Override
		protected SimpanaDriverTransferList getList() {
			return (SimpanaDriverTransferList) super.getList();
		}
	}
}
