/*
 * Base of a versioned family of storage-array collector drivers that turns connection settings
 * into properties and serves each resource as a CompellentDriverTransferList. Construction may
 * register the driver with DriverManager. init() then loads resources and properties, binds a
 * replay driver and clears an old workspace. Each public final getX builds a Loader whose load()
 * calls the overridable populateX; by default that reaches loadData, which checks the call stack
 * and throws, so a class in COMPELLENT_DRIVERS must supply the data. The version query caches its
 * result in tempCachedVersionData until driverSelected moves it to the chosen driver, and in
 * READ_FILE_DATA_VERBOSE mode file stores and transfer lists are built for the replay driver.
 */
package com.renvizo.storageProd.dell.compellent.driver;

import com.renvizo.dc.confGen.config.AdditionalElementsType;
import com.renvizo.dc.confGen.config.MetaDataCollectorHeaderType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.dc.util.FileUtils;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.constants.dell.compellent.CompellentConstants;
import com.renvizo.dc.util.common.driver.DriverException;
import com.renvizo.dc.util.common.driver.DriverFile;
import com.renvizo.dc.util.common.driver.DriverFileStore;
import com.renvizo.dc.util.common.driver.ReplayableDriver;
import com.renvizo.dc.util.common.utils.ExceptionUtils;
import com.renvizo.dc.util.common.utils.Progress;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.driver.BaseDriver;
import com.renvizo.driver.DriverManager;
import com.renvizo.driver.VersionedDriver;
import com.renvizo.storageProd.dell.compellent.driver.replay.CompellentReplayDriver;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * isSuitable is false and getDefaultDriver is null here, so this class offers no data itself and
 * selection rests on the classes in COMPELLENT_DRIVERS.
 */
public class CompellentDriver extends VersionedDriver<CompellentDriver> implements ReplayableDriver<CompellentDriver, CompellentReplayDriver> {

	private static final long serialVersionUID = 1L;

	/**
	 * Returned unchanged by getVendorId.
	 */
	public static final int VENDOR_ID = 29;

	// These properties come from the DC cell->subsystem connection settings
	public static final String ENTERPRISE_MANAGER_HOSTNAME_PROP = "serverAddress";
	public static final String ENTERPRISE_MANAGER_PORT_PROP = "serverPort";
	public static final String ENTERPRISE_MANAGER_PASSWORD_PROP = "password";
	public static final String ENTERPRISE_MANAGER_USERNAME_PROP = "userId";
	public static final String ENTERPRISE_MANAGER_USE_HTTPS_PROP = "useHttps";
	/**
	 * The DATABASE_* keys are written by initConfig from the first subsystem connection;
	 * getDatabaseServerHostname falls back to the manager host when the database host is blank.
	 */
	public static final String DATABASE_HOSTNAME_PROP = "dbServerAddress";
	public static final String DATABASE_NAME_PROP = "dbName";
	public static final String DATABASE_SCHEMA_PROP = "dbSchema";
	public static final String DATABASE_PORT_PROP = "dbServerPort";
	public static final String DATABASE_USERNAME_PROP = "dbUserId";
	public static final String DATABASE_PASSWORD_PROP = "dbPassword";

	
	/**
	 * Each getX passes one of these ids with its params to the Loader, and loadData puts the id in
	 * its UnsupportedOperationException message.
	 */
	public static final String ENTERPRISE_MANAGER_VERSION_RESOURCE_ID = "enterprise_manager_version";
	public static final String STORAGE_ARRAY_RESOURCE_ID = "storage_array";
	public static final String CONTROLLERS_RESOURCE_ID = "controllers";
	public static final String DISKFOLDERS_RESOURCE_ID = "diskfolders";
	public static final String DISKS_RESOURCE_ID = "disks";
	public static final String VOLUME_FOLDERS_RESOURCE_ID = "volume_folders";
	public static final String VOLUMES_RESOURCE_ID = "volumes";
	public static final String FC_PORT_RESOURCE_ID = "fc_ports";
	public static final String ISCSI_ENDPOINT_RESOURCE_ID = "iscsi_endpoints";
	public static final String SERVER_FOLDERS_RESOURCE_ID = "server_folders";
	public static final String SERVERS_RESOURCE_ID = "servers";
	public static final String STORAGE_PATHS_RESOURCE_ID = "storage_paths";
	public static final String REPLICATIONS_RESOURCE_ID = "replications";
	public static final String TIER_TYPES_RESOURCE_ID = "tier_types";
	public static final String TIER_CLASSES_RESOURCE_ID = "tier_classes";
	public static final String STATISTICS_LUN_RESOURCE_ID = "statistics_lun";
	public static final String STATISTICS_PORT_RESOURCE_ID = "statistics_port";
	
	
	// FILE Store IDs
	protected static final String COMPUTER_SYSTEMS_FILESTORE_ID = "computer_systems";
	protected static final String PHYSICAL_PACKAGES_FILESTORE_ID = "physical_packages";

	protected static final String DISKFOLDER_EXTENTS_FILESTORE_ID = "diskfolders/storage_extents";
	protected static final String DISK_EXTENTS_FILESTORE_ID = "disks/storage_extents";
	protected static final String PRIMORDIAL_DISKS_FILESTORE_ID = "disks/primordial";
	protected static final String CONCRETE_DISKS_FILESTORE_ID = "disks/concrete";
	protected static final String SOFTWARE_IDENTITIES_FILESTORE_ID = "software_identities";

	protected static final String VOLUMES_TO_DISK_FOLDERS_FILESTORE_ID = "volumes/disk_folders";
	protected static final String VOLUME_STORAGE_SETTINGS_FILESTORE_ID = "volumes/storagesettings";

	protected static final String FC_PORT_ENDPOINTS_FILESTORE_ID = "fc_ports/scsi";
	protected static final String ISCSI_ENDPOINT_ETHERNET_PORT_FILESTORE_ID = "iscsi_endpoints/ethernet";
	protected static final String ISCSI_ENDPOINT_TCP_ENDPOINTS_FILESTORE_ID = "iscsi_endpoints/tcp";
	protected static final String ISCSI_ENDPOINT_IP_ENDPOINTS_FILESTORE_ID = "iscsi_endpoints/ip";

	protected static final String SCSI_CONTROLLERS_FILESTORE_ID = "scsi_protocol_controllers";
	protected static final String SCSI_CONTROLLER_VOLUMES_FILESTORE_ID = "scsi_protocol_controllers/volumes";

	protected static final String SCSI_CONTROLLER_MTP_PORTS_FILESTORE_ID = "scsi_protocol_controllers/mtp_ports";

	protected static final String REPLICATION_SOURCES_FILESTORE_ID ="replications/sources";
	protected static final String REPLICATION_DESTINATIONS_FILESTORE_ID ="replications/destinations";

	
	protected static final String BLOCK_STORAGE_STATISTICS_FILESTORE_ID = "statistics";
	protected static final String BLOCK_STATISTICS_CAPABILITIES_FILESTORE_ID = "statistics/capabilities";
	protected static final String BLOCK_STATISTICS_PORTS_FILESTORE_ID = "statistics/ports";
	protected static final String BLOCK_STATISTICS_VOLUMES_FILESTORE_ID = "statistics/volumes";
	protected static final String BLOCK_STATISTICS_DISKS_FILESTORE_ID = "statistics/disks";

	
	protected static final String SERVERS_MAP_WWN_FILESTORE_ID = "servers_map_wwn";
	protected static final String VOLUME_STORAGE_PROFILES_FILESTORE_ID = "volume_storage_profiles";

	/**
	 * Optional; progress() does nothing while this is null.
	 */
	private Progress progress = null;
	/**
	 * Set by init(); until then getResources returns null and configureCompellentProps cannot load
	 * properties.
	 */
	protected CompellentDriverResources resources = null;
	/**
	 * Created at most once, in init(), and may be this same object.
	 */
	private CompellentReplayDriver replayDriver = null;
	private String enterpriseManagerHostname = null;
	protected Properties defaultsProps = null;
	protected Properties compellentProps = null;
	/**
	 * Transfer list from the version query, held until driverSelected hands it over or
	 * release/unload drops it.
	 */
	private CompellentDriverTransferList tempCachedVersionData = null;
	/**
	 * null means not yet queried; "" means queried with no version found, which getActualVersion
	 * reports as null.
	 */
	private String enterpriseManagerVersion = null;
	/**
	 * Insertion order is kept and duplicate warnings are stored once.
	 */
	protected Set<String> warnings = new LinkedHashSet<String>();
	/**
	 * Lets unload(boolean) clean the workspace only once, even after releaseUnsuitableDriver.
	 */
	protected boolean unloaded = false;

	/**
	 * Ordered oldest first, newest last, as the static block requires.
	 */
	private static final List<Class<? extends CompellentDriver>> COMPELLENT_DRIVERS = new ArrayList<Class<? extends CompellentDriver>>();
	/**
	 * verifyCallStack pairs a populateX frame with a getX frame by these prefixes.
	 */
	private static final String GET_PREFIX = "get";
	private static final String POPULATE_PREFIX = "populate";

	static {
		// Place Java driver classes here when more are created.
		// Place the oldest Java driver class first, the newest last.
		COMPELLENT_DRIVERS.add(CompellentCimDbDriver.class);
	}

	/**
	 * Only this constructor registers the new driver with DriverManager.
	 */
	public CompellentDriver() {
		this(null, true);
	}

	/**
	 * Copies identity and config from baseDriver without registering.
	 */
	public CompellentDriver(CompellentDriver baseDriver) {
		this(baseDriver, false);
	}

	/**
	 * With no base driver the device name is the local host name, or "localhost" if the lookup
	 * throws; init() later replaces it with the manager host name.
	 */
	protected CompellentDriver(CompellentDriver baseDriver, boolean register) {
		if (baseDriver == null) {
			try {
				setDeviceName(InetAddress.getLocalHost().getHostName());
			} catch (Exception ignored) {
				setDeviceName("localhost");
			}
		} else {
			setDeviceName(baseDriver.getDeviceName());
			setDomainId(baseDriver.getDomainId());
			setConfig(baseDriver.getConfig());
		}
		if (register) {
			LogWriter.log.debug(MessageFormat.format("Going to Register {0} with the DriverManager.", getClass().getName()));
			DriverManager.registerDriver(this);
		}
	}

	/**
	 * Order matters: resources must exist before any properties load, and the hostname comes from
	 * props, so props must be set before init(). The replay driver is created once; init(this) is
	 * skipped when it is this object, which would otherwise rerun this init on itself.
	 * deleteWorkspace(false) then clears a workspace left by an earlier run.
	 */
	@Override
	public void init() throws Exception {
		resources = createResources();
		defaultsProps = getResources().loadProperties("defaults.prop");
		enterpriseManagerHostname = props.getProperty(ENTERPRISE_MANAGER_HOSTNAME_PROP);
		setDeviceName(getEnterpriseManagerHostname());
		if (replayDriver == null) {
			setReplayDriver(createReplayDriver());
			if (replayDriver != this) {
				replayDriver.init(this);
			}
		}
		configureCompellentProps();
		deleteWorkspace(false);
	}

	/**
	 * Only the first subsystem connection is read; a null or empty list leaves props unchanged.
	 * Properties rejects null values, so the address, user and password getters must return
	 * non-null here.
	 */
	@Override
	public void initConfig(MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType config) throws Exception {
		assert (props != null);
		MetaDataCollectorHeaderType header = config.getMetaDataCollectorHeader();
		List<SubSystemConnection> subsystems = header.getSubSystemConnection();
		subsystems = subsystems == null ? Collections.<SubSystemConnection> emptyList() : subsystems;
		SubSystemConnection subsystem = subsystems.isEmpty() ? null : subsystems.get(0);
		if (subsystem != null) {
			int port = subsystem.getServerPort();
			// A port of 0 is stored as the empty string, so 0 becomes "" and 5432 becomes "5432".
			String portStr = port == 0 ? "" : Integer.toString(port);
			props.setProperty(DATABASE_HOSTNAME_PROP, subsystem.getServerAddress());
			props.setProperty(DATABASE_PORT_PROP, portStr);
			props.setProperty(DATABASE_USERNAME_PROP, subsystem.getUserId());
			props.setProperty(DATABASE_PASSWORD_PROP, subsystem.getPassword());

			int secure = subsystem.getIsSecureConnection();
			// Only a flag of exactly 1 gives "true"; 0, 2 or any other value gives "false".
			props.setProperty(ENTERPRISE_MANAGER_USE_HTTPS_PROP, Boolean.valueOf(secure == 1).toString());

			AdditionalElementsType additionalElements = subsystem.getAdditionalElements();
			if (additionalElements != null) {
				// Only the dbName and dbSchema keys are copied; others are ignored, and a repeated
				// key keeps its last value.
				for (AdditionalElementsType.ElementType e : (List<AdditionalElementsType.ElementType>) additionalElements.getElement()) {
					if (DATABASE_NAME_PROP.equals(e.getKey())) {
						props.setProperty(DATABASE_NAME_PROP, e.getValue());
					} else if (DATABASE_SCHEMA_PROP.equals(e.getKey())) {
						props.setProperty(DATABASE_SCHEMA_PROP, e.getValue());
					}
				}
			}
		}
	}

	/**
	 * Subclasses may override this to pass params to the final varargs form, which reloads
	 * compellent.prop with them.
	 */
	protected void configureCompellentProps() throws Exception {
		configureCompellentProps(new Object[0]);
	}

	protected final void configureCompellentProps(Object... params) throws Exception {
		compellentProps = getResources().loadProperties("compellent.prop", params);
	}

	/**
	 * Copies domain and config from the given driver before init(), so init() runs with that
	 * configuration.
	 */
	@Override
	public void init(BaseDriver driver) throws Exception {
		super.init(driver);
		setDomainId(driver.getDomainId());
		setConfig(driver.getConfig());
		init();
	}

	protected final void setReplayDriver(CompellentReplayDriver replayDriver) {
		this.replayDriver = replayDriver;
	}

	/**
	 * Drops the cached version data and deletes the workspace; the finally block marks this driver
	 * unloaded and calls super even if the deletion throws, so a later unload skips the cleanup.
	 */
	@Override
	protected void releaseUnsuitableDriver(CompellentDriver driver) throws Exception {
		try {
			tempCachedVersionData = null;
			deleteWorkspace(true);
		} finally {
			unloaded = true;
			super.releaseUnsuitableDriver(driver);
		}
	}

	/**
	 * Delegates to the replay driver, so init() must have run first.
	 */
	protected boolean isCacheFile(File f) {
		return getReplayDriver().isCacheFile(f);
	}

	@Override
	public final void unload() throws Exception {
		unload(true);
	}

	/**
	 * super.unload() runs on every call, but cleanup runs only on the first. unloaded is set in
	 * finally, so a failed deletion is not retried.
	 */
	public void unload(boolean clearWorkspace) throws Exception {
		super.unload();
		if (!unloaded) {
			try {
				tempCachedVersionData = null;
				if (clearWorkspace) {
					deleteWorkspace(true);
				}
			} finally {
				unloaded = true;
			}
		}
	}

	/**
	 * Nothing is deleted without a child thread, or in READ_FILE_DATA_VERBOSE mode, where file
	 * stores are built for the replay driver.
	 */
	protected void deleteWorkspace(boolean finished) throws Exception {
		if (getChildThread() == null || ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			return;
		}
		// This applies only at finish: with finished false the old workspace is cleared even when
		// validate is above OBJECT_DATA_VERBOSE, so the last run's files are kept for inspection
		// only.
		if (finished && ValidateUtil.validate > ValidateUtil.OBJECT_DATA_VERBOSE) {
			return;
		}
		DriverFileStore dumpRoot = createRootFileStore();
		DriverFile dataFile = null;
		try {
			// A root store with no data file means there is nothing to delete.
			dataFile = dumpRoot.getDataFile();
		} catch (FileNotFoundException x) {
			return;
		}
		// Only a directory is removed, recursively; a plain file is left in place.
		if (dataFile.isDirectory()) {
			FileUtils.recursiveDelete(dataFile);
			if (finished) {
				LogWriter.log.debug("Deleted temporary workspace: " + dataFile.getCanonicalPath());
			} else {
				LogWriter.log.debug("Deleted old workspace: " + dataFile.getCanonicalPath());
			}
		}
	}

	public void setProgress(Progress progress) {
		this.progress = progress;
	}

	public void progress() {
		if (progress != null) {
			progress.progress();
		}
	}

	@Override
	public int getVendorId() {
		return VENDOR_ID;
	}

	/**
	 * Taken from the replay driver, which init() must have created.
	 */
	public long getCreationTime() {
		return getReplayDriver().getCreationTime();
	}

	/**
	 * Override point called once by init().
	 */
	protected CompellentDriverResources createResources() {
		return new CompellentDriverResources();
	}

	protected CompellentDriverResources getResources() {
		return resources;
	}

	/**
	 * Override point; init() calls it only while no replay driver is set.
	 */
	protected CompellentReplayDriver createReplayDriver() {
		return new CompellentReplayDriver();
	}

	@Override
	public CompellentReplayDriver getReplayDriver() {
		return replayDriver;
	}

	/**
	 * Empty filename and id address the workspace root that deleteWorkspace removes.
	 */
	public final DriverFileStore createRootFileStore() {
		return createFileStore("", "");
	}

	/**
	 * Only the driver that owns the store changes with the mode, to the replay driver when reading
	 * file data; building the store is always left to the replay driver through the protected
	 * overload.
	 */
	public DriverFileStore createFileStore(String filename, String id, Object... params) {
		CompellentDriver driver = this;
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			driver = getReplayDriver();
		}
		return createFileStore(driver, filename, id, params);
	}

	protected DriverFileStore createFileStore(CompellentDriver driver, String filename, String id, Object... params) {
		return getReplayDriver().createFileStore(driver, filename, id, params);
	}

	/**
	 * Same mode switch as createFileStore: every getX list is built by the replay driver, owned by
	 * it when reading file data and by this driver otherwise.
	 */
	@Override
	public CompellentDriverTransferList createTransferList(String id, Object... params) {
		CompellentDriver driver = this;
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			driver = getReplayDriver();
		}
		return createTransferList(driver, id, params);
	}

	protected CompellentDriverTransferList createTransferList(CompellentDriver driver, String id, Object... params) {
		return getReplayDriver().createTransferList(driver, id, params);
	}
	
	public String getEnterpriseManagerHostname() {
		return enterpriseManagerHostname;
	}

	/**
	 * A null or whitespace-only host, such as "  " (trimmed length 0), falls back to the manager
	 * host name.
	 */
	public String getDatabaseServerHostname() {
		String host = props.getProperty(DATABASE_HOSTNAME_PROP);
		if (host != null && host.trim().length() != 0) {
		    return host;
		}
		return getEnterpriseManagerHostname();
	}

	@Override
	protected boolean isSuitable() throws Exception {
		return false;
	}

	/**
	 * Turns the "" marker for a version already queried but not found into null.
	 */
	@Override
	public String getActualVersion() {
		return "".equals(enterpriseManagerVersion) ? null : enterpriseManagerVersion;
	}

	@Override
	protected CompellentDriver getDefaultDriver(Set<String> actualVersions) {
		return null;
	}

	@Override
	protected List<Class<? extends CompellentDriver>> getDriverClasses() {
		return COMPELLENT_DRIVERS;
	}

	@Override
	protected void prepareDefaultDriver(CompellentDriver driver) throws Exception {
	}

	/**
	 * Works on the selected driver's fields, not this one's. The cached version data is cleared
	 * before use, so a second call finds null and dumps nothing. Warnings from
	 * driverVersionSelected are added next, and the data is dumped with exc last.
	 */
	@Override
	protected final void driverSelected(CompellentDriver driver, Throwable exc) throws Exception {
		CompellentDriverTransferList data = driver.tempCachedVersionData;
		driver.tempCachedVersionData = null;
		Sequences.addAll(driver.warnings, driver.driverVersionSelected(data));
		if (data != null) {
			data.dumpData(exc);
		}
	}

	/**
	 * Hook for the selected driver to report warnings about its version; none by default.
	 */
	protected Iterable<String> driverVersionSelected(CompellentDriverTransferList data) {
		return null;
	}

	/**
	 * A copy, so callers cannot change the stored set.
	 */
	public List<String> getWarnings() {
		return new ArrayList<String>(warnings);
	}

	@Override
	public CompellentDriver getCorrectDriverVersion(String childThread) throws DriverException {
		return super.getCorrectDriverVersion(childThread);
	}

	/**
	 * Runs the loader, turns logging off on the result and rethrows any failure as a
	 * DriverException.
	 */
	protected CompellentDriverTransferList populate(Loader loader) throws DriverException {
		try {
			CompellentDriverTransferList data = loader.populate();
			data.setLogging(false);
			return data;
		} catch (Exception x) {
			throw DriverException.rethrow(x);
		}
	}

	/**
	 * Default body of every populateX. It checks that it was reached through the matching getX,
	 * then throws UnsupportedOperationException naming the class, resource id and params, so a
	 * subclass must override each populateX it serves.
	 */
	protected void loadData(CompellentDriverTransferList data, int maxRows, Object... params) throws Exception {
		verifyCallStack();
		throw new UnsupportedOperationException(getClass().getSimpleName() + " load: " + data.getId() + " " + Arrays.asList(params));
	}

	public boolean isDebugging() {
		return CompellentConstants.ASSERTIONS_ENABLED;
	}

	/**
	 * Runs only when CompellentConstants.ASSERTIONS_ENABLED is set. It walks the stack from the
	 * innermost frame outward. Among frames whose class is CompellentDriver or a subclass, the
	 * outermost populateX before the stop wins. The walk stops at the first get* frame declared on
	 * CompellentDriver itself, which is where the final getX methods live. Frames of the anonymous
	 * Loader classes do not extend CompellentDriver and are skipped.
	 */
	public final void verifyCallStack() {
		if (isDebugging()) {
			Exception exc = new Exception();
			StackTraceElement[] stack = exc.getStackTrace();
			String populateMethod = null;
			String getMethod = null;
			for (StackTraceElement e : stack) {
				try {
					Class<?> cls = Class.forName(e.getClassName());
					if (CompellentDriver.class.isAssignableFrom(cls)) {
						String methodName = e.getMethodName();
						// Excluding the bare name keeps populate(Loader) from being taken as a
						// populateX frame.
						if (methodName.startsWith(POPULATE_PREFIX) && !methodName.equals(POPULATE_PREFIX)) {
							populateMethod = methodName;
						} else if (cls == CompellentDriver.class && methodName.startsWith(GET_PREFIX)) {
							getMethod = methodName;
							break;
						}
					}
				} catch (ClassNotFoundException ignored) {
				} catch (Exception x) {
					// Class.forName may fail for other reasons than a missing class; those become
					// unchecked exceptions.
					ExceptionUtils.rethrowAsUnchecked(x);
				}
			}
			if (populateMethod == null) {
				throw new AssertionError("Unexpected call stack: missing populateX(...) method.");
			}
			// For example populateDisks gives suffix "Disks", so the expected getter is getDisks;
			// reaching populateDisks from getServers would fail here.
			String expectedGetMethod = GET_PREFIX + populateMethod.substring(POPULATE_PREFIX.length());
			if (getMethod == null) {
				throw new AssertionError("Unexpected call stack: missing " + expectedGetMethod + "(...) method.");
			}
			if (!expectedGetMethod.equals(getMethod)) {
				throw new AssertionError(MessageFormat.format("Unexpected call stack: {0}(...) called from {1}(...)", populateMethod,
						getMethod));
			}
		}
	}

	/**
	 * Like the other populateX defaults, this ends in loadData and throws unless a subclass
	 * overrides it.
	 */
	protected void populateEnterpriseManagerVersionInfo(CompellentDriverTransferList data) throws Exception {
		loadData(data, 0);
	}

	/**
	 * Builds its list directly instead of through a Loader. The finally block resets the mode and
	 * data files and turns logging off even when populating fails.
	 */
	public final CompellentDriverTransferList getEnterpriseManagerVersionInfo() throws DriverException {
		try {
			CompellentDriverTransferList data = createTransferList(ENTERPRISE_MANAGER_VERSION_RESOURCE_ID);
			try {
				populateEnterpriseManagerVersionInfo(data);
			} finally {
				data.resetMode();
				data.resetAllDataFiles();
				data.setLogging(false);
			}
			return data;
		} catch (Exception x) {
			throw DriverException.rethrow(x);
		}
	}

	/**
	 * The field is read and written under the lock, but the query runs outside it, so two threads
	 * may both query and the last one to write wins. A missing version is stored as "" so later
	 * calls skip the query, yet callers still get null. Example: an empty list gives "", and the
	 * return is null.
	 */
	public String getEnterpriseManagerVersion() throws DriverException {
		String version = null;
		synchronized (this) {
			version = enterpriseManagerVersion;
		}
		if (version == null) {
			CompellentDriverTransferList data = getEnterpriseManagerVersionInfo();
			if (!data.isEmpty()) {
				// The version is the emVersion value of the first row only.
				version = data.get(0).getString("emVersion");
			}
			if (version == null) {
				version = "";
			}
			synchronized (this) {
				// Held so driverSelected can give the query's data to the selected driver.
				tempCachedVersionData = data;
				enterpriseManagerVersion = version;
			}
		}
		return getActualVersion();
	}

	protected void populateStorageArrays(CompellentDriverTransferList data) throws Exception {
		loadData(data, 0);
	}

	/**
	 * The template for every getX: an anonymous Loader carries the resource id and key params, and
	 * its load() fills getList() through the overridable populateX. This getter takes no key
	 * params.
	 */
	public final CompellentDriverTransferList getStorageArrays() throws DriverException {
		CompellentDriverTransferList data = populate(new Loader(STORAGE_ARRAY_RESOURCE_ID) {
			@Override
			protected void load() throws Exception {
				populateStorageArrays(getList());
			}
		});
		return data;
	}

	protected void populateControllers(CompellentDriverTransferList data, final long systemSN) throws Exception {
		loadData(data, 0, systemSN);
	}

	/**
	 * systemSN goes both to the Loader, as a list parameter, and to populateControllers.
	 */
	public final CompellentDriverTransferList getControllers(final long systemSN) throws DriverException {
		CompellentDriverTransferList data = populate(new Loader(CONTROLLERS_RESOURCE_ID, systemSN) {
			@Override
			protected void load() throws Exception {
				populateControllers(getList(), systemSN);
			}
		});
		return data;
	}

	protected void populateDiskFolders(CompellentDriverTransferList data, final long systemSN) throws Exception {
		loadData(data, 0, systemSN);
	}

	public final CompellentDriverTransferList getDiskFolders(final long systemSN) throws DriverException {
		CompellentDriverTransferList data = populate(new Loader(DISKFOLDERS_RESOURCE_ID, systemSN) {
			@Override
			protected void load() throws Exception {
				populateDiskFolders(getList(), systemSN);
			}
		});
		return data;
	}

	protected void populateDisks(CompellentDriverTransferList data, final long systemSN) throws Exception {
		loadData(data, 0, systemSN);
	}

	public final CompellentDriverTransferList getDisks(final long systemSN) throws DriverException {
		CompellentDriverTransferList data = populate(new Loader(DISKS_RESOURCE_ID, systemSN) {
			@Override
			protected void load() throws Exception {
				populateDisks(getList(), systemSN);
			}
		});
		return data;
	}

	protected void populateVolumeFolders(CompellentDriverTransferList data, final long systemSN) throws Exception {
		loadData(data, 0, systemSN);
	}

	public final CompellentDriverTransferList getVolumeFolders(final long systemSN) throws DriverException {
		CompellentDriverTransferList data = populate(new Loader(VOLUME_FOLDERS_RESOURCE_ID, systemSN) {
			@Override
			protected void load() throws Exception {
				populateVolumeFolders(getList(), systemSN);
			}
		});
		return data;
	}

	protected void populateVolumes(CompellentDriverTransferList data, final long systemSN, final long diskfolderId) throws Exception {
		loadData(data, 0, systemSN, diskfolderId);
	}

	/**
	 * Two keys, systemSN and diskfolderId, go to the Loader and to populateVolumes in the same
	 * order.
	 */
	public final CompellentDriverTransferList getVolumes(final long systemSN, final long diskfolderId) throws DriverException {
		CompellentDriverTransferList data = populate(new Loader(VOLUMES_RESOURCE_ID, systemSN, diskfolderId) {
			@Override
			protected void load() throws Exception {
				populateVolumes(getList(), systemSN, diskfolderId);
			}
		});
		return data;
	}

	protected void populateFibreChannelPorts(CompellentDriverTransferList data, final long systemSN) throws Exception {
		loadData(data, 0, systemSN);
	}

	public final CompellentDriverTransferList getFibreChannelPorts(final long systemSN) throws DriverException {
		CompellentDriverTransferList data = populate(new Loader(FC_PORT_RESOURCE_ID, systemSN) {
			@Override
			protected void load() throws Exception {
				populateFibreChannelPorts(getList(), systemSN);
			}
		});
		return data;
	}

	protected void populateiScsiEndpoints(CompellentDriverTransferList data, final long systemSN) throws Exception {
		loadData(data, 0, systemSN);
	}

	public final CompellentDriverTransferList getiScsiEndpoints(final long systemSN) throws DriverException {
		CompellentDriverTransferList data = populate(new Loader(ISCSI_ENDPOINT_RESOURCE_ID, systemSN) {
			@Override
			protected void load() throws Exception {
				populateiScsiEndpoints(getList(), systemSN);
			}
		});
		return data;
	}

	protected void populateServerFolders(CompellentDriverTransferList data, final long systemSN) throws Exception {
		loadData(data, 0, systemSN);
	}

	public final CompellentDriverTransferList getServerFolders(final long systemSN) throws DriverException {
		CompellentDriverTransferList data = populate(new Loader(SERVER_FOLDERS_RESOURCE_ID, systemSN) {
			@Override
			protected void load() throws Exception {
				populateServerFolders(getList(), systemSN);
			}
		});
		return data;
	}

	protected void populateServers(CompellentDriverTransferList data, final long systemSN) throws Exception {
		loadData(data, 0, systemSN);
	}

	public final CompellentDriverTransferList getServers(final long systemSN) throws DriverException {
		CompellentDriverTransferList data = populate(new Loader(SERVERS_RESOURCE_ID, systemSN) {
			@Override
			protected void load() throws Exception {
				populateServers(getList(), systemSN);
			}
		});
		return data;
	}

	protected void populateStoragePaths(CompellentDriverTransferList data, final long systemSN, final long volumeIndex) throws Exception {
		loadData(data, 0, systemSN, volumeIndex);
	}

	/**
	 * Paths are requested for one volume on one system, identified by systemSN and volumeIndex.
	 */
	public final CompellentDriverTransferList getStoragePaths(final long systemSN, final long volumeIndex) throws DriverException {
		CompellentDriverTransferList data = populate(new Loader(STORAGE_PATHS_RESOURCE_ID, systemSN, volumeIndex) {
			@Override
			protected void load() throws Exception {
				populateStoragePaths(getList(), systemSN, volumeIndex);
			}
		});
		return data;
	}

	protected void populateReplications(CompellentDriverTransferList data, final long systemSN, final long volumeIndex) throws Exception {
		loadData(data, 0, systemSN, volumeIndex);
	}

	/**
	 * Like getStoragePaths, keyed by system serial and volume index.
	 */
	public final CompellentDriverTransferList getReplications(final long systemSN, final long volumeIndex) throws DriverException {
		CompellentDriverTransferList data = populate(new Loader(REPLICATIONS_RESOURCE_ID, systemSN, volumeIndex) {
			@Override
			protected void load() throws Exception {
				populateReplications(getList(), systemSN, volumeIndex);
			}
		});
		return data;
	}

	protected void populateTierTypes(CompellentDriverTransferList data, final long systemSN) throws Exception {
		loadData(data, 0, systemSN);
	}

	public final CompellentDriverTransferList getTierTypes(final long systemSN) throws DriverException {
		CompellentDriverTransferList data = populate(new Loader(TIER_TYPES_RESOURCE_ID, systemSN) {
			@Override
			protected void load() throws Exception {
				populateTierTypes(getList(), systemSN);
			}
		});
		return data;
	}
	
	protected void populateTierClasses(CompellentDriverTransferList data, final long systemSN) throws Exception {
		loadData(data, 0, systemSN);
	}

	public final CompellentDriverTransferList getTierClasses(final long systemSN) throws DriverException {
		CompellentDriverTransferList data = populate(new Loader(TIER_CLASSES_RESOURCE_ID, systemSN) {
			@Override
			protected void load() throws Exception {
				populateTierClasses(getList(), systemSN);
			}
		});
		return data;
	}

	protected void populateVolumeStatistics(CompellentDriverTransferList data,final long systemSN) throws Exception {
		loadData(data, 0, systemSN);
	}

	/**
	 * Statistics lists are keyed by systemSN only.
	 */
	public final CompellentDriverTransferList getVolumeStatistics(final long systemSN) throws DriverException {
		CompellentDriverTransferList data = populate(new Loader(STATISTICS_LUN_RESOURCE_ID, systemSN) {
			@Override
			protected void load() throws Exception {
				populateVolumeStatistics(getList(), systemSN);
			}
		});
		return data;
	}

	protected void populatePortStatistics(CompellentDriverTransferList data,final long systemSN) throws Exception {
		loadData(data, 0, systemSN);
	}

	/**
	 * Same pattern as getVolumeStatistics, under STATISTICS_PORT_RESOURCE_ID.
	 */
	public final CompellentDriverTransferList getPortStatistics(final long systemSN) throws DriverException {
		CompellentDriverTransferList data = populate(new Loader(STATISTICS_PORT_RESOURCE_ID, systemSN) {
			@Override
			protected void load() throws Exception {
				populatePortStatistics(getList(), systemSN);
			}
		});
		return data;
	}

	/**
	 * Binds each loader to the enclosing driver, so populateX runs on the driver whose getX was
	 * called.
	 */
	protected abstract class Loader extends CompellentDriverTransferList.Loader {

		public Loader(String id, Object... params) {
			super(CompellentDriver.this, id, params);
		}

		/**
		 * Narrows the list type for populateX; the cast holds only if the base Loader's list is a
		 * CompellentDriverTransferList.
		 */
		@Override
		protected CompellentDriverTransferList getList() {
			return (CompellentDriverTransferList) super.getList();
		}
	}
}
