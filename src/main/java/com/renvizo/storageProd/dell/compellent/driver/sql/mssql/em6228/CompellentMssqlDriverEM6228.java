package com.renvizo.storageProd.dell.compellent.driver.sql.mssql.em6228;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.utils.sql.NamedParameterStatement;
import com.renvizo.storageProd.dell.compellent.driver.CompellentDriver;
import com.renvizo.storageProd.dell.compellent.driver.CompellentDriverTransferList;
import com.renvizo.storageProd.dell.compellent.driver.sql.mssql.CompellentMssqlDriver;

/**
 * Reads the Enterprise Manager database of versions 6.2.2.8 up to (not including) 14.2.2.6.
 */
public class CompellentMssqlDriverEM6228 extends CompellentMssqlDriver {

	private static final long serialVersionUID = 1L;

	public CompellentMssqlDriverEM6228() {
		super();
	}

	public CompellentMssqlDriverEM6228(CompellentDriver baseDriver) {
		super(baseDriver);
	}

	protected String getMinimumVersion() {
		return "6.2.2.8";
	}

	/** The first version this driver no longer reads, or null. */
	protected String getNextVersion() {
		return "14.2.2.6";
	}

	/**
	 * Whether the Enterprise Manager version lies in this driver's range; an unknown version
	 * suits none.
	 */
	public boolean suitsVersion(String version) {
		if (version == null) {
			return false;
		}
		return compareVersions(version, getMinimumVersion()) >= 0
				&& (getNextVersion() == null || compareVersions(version, getNextVersion()) < 0);
	}

	/**
	 * Compares dotted versions part by part as numbers ("6.10" is above "6.9"); a missing part
	 * counts as 0 and the digits of a part are read up to the first other character.
	 */
	protected static int compareVersions(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			long na = i < pa.length ? leadingNumber(pa[i]) : 0;
			long nb = i < pb.length ? leadingNumber(pb[i]) : 0;
			if (na != nb) {
				return na < nb ? -1 : 1;
			}
		}
		return 0;
	}

	private static long leadingNumber(String s) {
		int i = 0;
		while (i < s.length() && Character.isDigit(s.charAt(i))) {
			i++;
		}
		return i == 0 ? 0 : Long.parseLong(s.substring(0, i));
	}

	/**
	 * A version outside the range is not suitable; in range, the database schema is probed.
	 */
	@Override
	protected boolean isSuitable() throws Exception {
		if (!suitsVersion(getEnterpriseManagerVersion())) {
			return false;
		}
		return super.isSuitable();
	}

	/**
	 * The database gives sizes in MB; the rows carry them in KB.
	 */
	protected void convertCapacities(CompellentDriverTransferList data) {
		for (DriverTransferObject dto : data) {
			dto.put("totalSpaceKB", mbToKb(dto.getLong(DB_TOTAL_SIZE_MB)));
			dto.put("usedSpaceKB", mbToKb(dto.getLong(DB_USED_SIZE_MB)));
			dto.put("freeSpaceKB", mbToKb(dto.getLong(DB_FREE_SIZE_MB)));
			dto.put("badSpaceKB", mbToKb(dto.getLong(DB_BAD_SPACE_MB)));
			dto.remove(DB_TOTAL_SIZE_MB);
			dto.remove(DB_USED_SIZE_MB);
			dto.remove(DB_FREE_SIZE_MB);
			dto.remove(DB_BAD_SPACE_MB);
		}
	}

	/**
	 * Runs the query of the list with the storage array serial number and, when given, one more
	 * named parameter.
	 */
	protected void loadBySystemSN(CompellentDriverTransferList data, long systemSN, String name, long value) throws Exception {
		NamedParameterStatement s = prepareStatement(getConnection(), data);
		s.setLong("systemSN", systemSN);
		if (name != null) {
			s.setLong(name, value);
		}
		load(data, s);
	}

	@Override
	protected void populateStorageArrays(CompellentDriverTransferList data) throws Exception {
		load(data, prepareStatement(getConnection(), data));
		convertCapacities(data);
	}

	@Override
	protected void populateControllers(CompellentDriverTransferList data, long systemSN) throws Exception {
		loadBySystemSN(data, systemSN, null, 0);
	}

	@Override
	protected void populateDiskFolders(CompellentDriverTransferList data, long systemSN) throws Exception {
		loadBySystemSN(data, systemSN, null, 0);
		convertCapacities(data);
	}

	@Override
	protected void populateDisks(CompellentDriverTransferList data, long systemSN) throws Exception {
		loadBySystemSN(data, systemSN, null, 0);
	}

	@Override
	protected void populateVolumeFolders(CompellentDriverTransferList data, long systemSN) throws Exception {
		loadBySystemSN(data, systemSN, null, 0);
	}

	/**
	 * The volumes of one disk folder, with their storage profiles.
	 */
	@Override
	public void populateVolumes(CompellentDriverTransferList data, long systemSN, long diskfolderId) throws Exception {
		loadBySystemSN(data, systemSN, "diskFolderIndex", diskfolderId);
		super.populateVolumes(data, systemSN, diskfolderId);
	}

	@Override
	protected void populateFibreChannelPorts(CompellentDriverTransferList data, long systemSN) throws Exception {
		loadBySystemSN(data, systemSN, null, 0);
	}

	@Override
	protected void populateiScsiEndpoints(CompellentDriverTransferList data, long systemSN) throws Exception {
		loadBySystemSN(data, systemSN, null, 0);
	}

	@Override
	protected void populateServerFolders(CompellentDriverTransferList data, long systemSN) throws Exception {
		loadBySystemSN(data, systemSN, null, 0);
	}

	@Override
	protected void populateServers(CompellentDriverTransferList data, long systemSN) throws Exception {
		loadBySystemSN(data, systemSN, null, 0);
	}

	@Override
	protected void populateStoragePaths(CompellentDriverTransferList data, long systemSN, long volumeIndex) throws Exception {
		loadBySystemSN(data, systemSN, "volumeIndex", volumeIndex);
	}

	@Override
	protected void populateReplications(CompellentDriverTransferList data, long systemSN, long volumeIndex) throws Exception {
		loadBySystemSN(data, systemSN, "volumeIndex", volumeIndex);
	}

	@Override
	protected void populateTierTypes(CompellentDriverTransferList data, long systemSN) throws Exception {
		loadBySystemSN(data, systemSN, null, 0);
	}

	@Override
	protected void populateTierClasses(CompellentDriverTransferList data, long systemSN) throws Exception {
		loadBySystemSN(data, systemSN, null, 0);
	}

	@Override
	protected void populateVolumeStatistics(CompellentDriverTransferList data, long systemSN) throws Exception {
		loadBySystemSN(data, systemSN, null, 0);
	}

	@Override
	protected void populatePortStatistics(CompellentDriverTransferList data, long systemSN) throws Exception {
		loadBySystemSN(data, systemSN, null, 0);
	}
}
