/*
 * Chooses one database driver in isSuitable and keeps it in dbDriver. Every populate call, the
 * version and the warnings are then passed straight to that driver. isSuitable must run before any
 * populate call. Unloading releases the chosen driver unless it is the shared replay driver, then
 * this driver's own state.
 */
package com.renvizo.storageProd.dell.compellent.driver;

import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.storageProd.dell.compellent.driver.sql.CompellentSqlDriver;

/**
 * The Enterprise Manager driver: it reads the Enterprise Manager database through the database
 * driver that suits its version (the SQL driver family chooses it), or at -Dvalidate=3 through
 * the replay driver. Every resource is loaded by that driver into this driver's lists.
 */
public class CompellentCimDbDriver extends CompellentLiveDriver {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until isSuitable has chosen a driver; a choice that throws leaves it unset.
	 */
	private CompellentDriver dbDriver = null;

	public CompellentCimDbDriver(CompellentDriver baseDriver) {
		super(baseDriver);
	}

	/**
	 * Suitable once a database driver was chosen; a failure of that choice (no connection, an
	 * unsupported version) is thrown on.
	 */
	@Override
	protected boolean isSuitable() throws Exception {
		// At -Dvalidate=3 the shared replay driver makes the choice, so recorded data is read
		// instead of a database; at any other level a new SQL driver, initialised against this
		// driver, makes it.
		CompellentDriver driver = getReplayDriver();
		if (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
			driver = new CompellentSqlDriver(this);
			driver.init(this);
		}
		// The driver returned for the version found is kept; the method answers true whenever this
		// choice returns without throwing.
		dbDriver = driver.getCorrectDriverVersion(getChildThread());
		return true;
	}

	@Override
	public String getActualVersion() {
		// Gives null while no database driver is chosen, so it can be asked before isSuitable.
		return dbDriver == null ? null : dbDriver.getActualVersion();
	}

	/**
	 * The warnings of the database driver become this driver's (none when no database driver
	 * was chosen).
	 */
	@Override
	protected Iterable<String> driverVersionSelected(CompellentDriverTransferList data) {
		return dbDriver == null ? Sequences.<String> empty() : dbDriver.getWarnings();
	}

	@Override
	public void unload(boolean clearWorkspace) throws Exception {
		try {
			// The replay driver is shared with the configured driver (see CompellentLiveDriver),
			// so it is left to its owner; only a separately chosen database driver is unloaded
			// here.
			if (dbDriver != null && dbDriver != getReplayDriver()) {
				dbDriver.unload(clearWorkspace);
			}
		} finally {
			// In finally so this driver's own state is released even when the database driver's
			// unload throws.
			super.unload(clearWorkspace);
		}
	}

	@Override
	protected void populateEnterpriseManagerVersionInfo(CompellentDriverTransferList data) throws Exception {
		// Like every populate method below, this forwards unchanged; dbDriver must already be set,
		// or the call fails with a NullPointerException.
		dbDriver.populateEnterpriseManagerVersionInfo(data);
	}

	@Override
	protected void populateStorageArrays(CompellentDriverTransferList data) throws Exception {
		dbDriver.populateStorageArrays(data);
	}

	@Override
	protected void populateControllers(CompellentDriverTransferList data, long systemSN) throws Exception {
		dbDriver.populateControllers(data, systemSN);
	}

	@Override
	protected void populateDiskFolders(CompellentDriverTransferList data, long systemSN) throws Exception {
		dbDriver.populateDiskFolders(data, systemSN);
	}

	@Override
	protected void populateDisks(CompellentDriverTransferList data, long systemSN) throws Exception {
		dbDriver.populateDisks(data, systemSN);
	}

	@Override
	protected void populateVolumeFolders(CompellentDriverTransferList data, long systemSN) throws Exception {
		dbDriver.populateVolumeFolders(data, systemSN);
	}

	@Override
	protected void populateVolumes(CompellentDriverTransferList data, long systemSN, long diskfolderId) throws Exception {
		// diskfolderId narrows the read to the volumes of one disk folder.
		dbDriver.populateVolumes(data, systemSN, diskfolderId);
	}

	@Override
	protected void populateFibreChannelPorts(CompellentDriverTransferList data, long systemSN) throws Exception {
		dbDriver.populateFibreChannelPorts(data, systemSN);
	}

	@Override
	protected void populateiScsiEndpoints(CompellentDriverTransferList data, long systemSN) throws Exception {
		dbDriver.populateiScsiEndpoints(data, systemSN);
	}

	@Override
	protected void populateServerFolders(CompellentDriverTransferList data, long systemSN) throws Exception {
		dbDriver.populateServerFolders(data, systemSN);
	}

	@Override
	protected void populateServers(CompellentDriverTransferList data, long systemSN) throws Exception {
		dbDriver.populateServers(data, systemSN);
	}

	@Override
	protected void populateStoragePaths(CompellentDriverTransferList data, long systemSN, long volumeIndex) throws Exception {
		// volumeIndex selects the rows of one volume; populateReplications takes it the same way.
		dbDriver.populateStoragePaths(data, systemSN, volumeIndex);
	}

	@Override
	protected void populateReplications(CompellentDriverTransferList data, long systemSN, long volumeIndex) throws Exception {
		dbDriver.populateReplications(data, systemSN, volumeIndex);
	}

	@Override
	protected void populateTierTypes(CompellentDriverTransferList data, long systemSN) throws Exception {
		dbDriver.populateTierTypes(data, systemSN);
	}

	@Override
	protected void populateTierClasses(CompellentDriverTransferList data, long systemSN) throws Exception {
		dbDriver.populateTierClasses(data, systemSN);
	}

	@Override
	protected void populateVolumeStatistics(CompellentDriverTransferList data, long systemSN) throws Exception {
		dbDriver.populateVolumeStatistics(data, systemSN);
	}

	@Override
	protected void populatePortStatistics(CompellentDriverTransferList data, long systemSN) throws Exception {
		dbDriver.populatePortStatistics(data, systemSN);
	}
}
