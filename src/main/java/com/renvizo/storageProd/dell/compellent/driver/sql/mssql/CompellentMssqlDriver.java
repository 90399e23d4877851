/*
 * Fits the shared SQL storage driver to one database dialect: it resolves connection settings,
 * rewrites the schema prefix in loaded SQL and fills version and volume rows.
 * configureCompellentProps takes the host from getDatabaseServerHostname and the name, schema and
 * port from user properties, with a default for each, then hands them to the base class. getSql
 * loads a named statement through getResources() and swaps the fixed schema prefix for the
 * "server.schema" setting. populateVolumes loads storage profile rows into dbRowCache before it
 * looks up each volume.
 */
package com.renvizo.storageProd.dell.compellent.driver.sql.mssql;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.utils.sql.NamedParameterStatement;
import com.renvizo.storageProd.dell.compellent.driver.CompellentDriver;
import com.renvizo.storageProd.dell.compellent.driver.CompellentDriverTransferList;
import com.renvizo.storageProd.dell.compellent.driver.sql.CompellentSqlDriver;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;

public class CompellentMssqlDriver extends CompellentSqlDriver {

	private static final long serialVersionUID = 1L;

	public static final String DB_BAD_SPACE_MB = "BadSpaceMB";
	public static final String DB_FREE_SIZE_MB = "FreeSizeMB";
	public static final String DB_USED_SIZE_MB = "UsedSizeMB";
	public static final String DB_TOTAL_SIZE_MB = "TotalSizeMB";
	public static final String DB_DISK_VENDOR = "VendorID";

	/**
	 * Equals 0.10: the literal 0.1 set to two decimal places with half-up rounding, which does not
	 * change its value.
	 */
	public static final BigDecimal MAX_VALID_DB_CAPACITY_DIFFERENCE = new BigDecimal("0.1").setScale(2, BigDecimal.ROUND_HALF_UP);

	public CompellentMssqlDriver() {
		super();
	}

	public CompellentMssqlDriver(CompellentDriver baseDriver) {
		super(baseDriver);
	}

	@Override
	protected CompellentMssqlDriverResources createResources() {
		return new CompellentMssqlDriverResources(this);
	}

	@Override
	protected void configureCompellentProps() throws Exception {
		String host = null;
		String dbname = null;
		String dbschema = null;
		String portStr = null;

		host = this.getDatabaseServerHostname();

		dbname = props.getProperty("dbName");
		// A null or whitespace-only value counts as unset and falls back to the default; a
		// non-blank value is kept untrimmed. The schema and port steps below follow the same rule.
		dbname = dbname == null ? null :  (dbname.trim().length() == 0 ? null : dbname);
		dbname = dbname == null ? defaultsProps.getProperty("compellent.db.name") : dbname;

		dbschema = props.getProperty("dbSchema");
		dbschema = dbschema == null ? null : dbschema.trim().length() == 0 ? null : dbschema;
		dbschema = dbschema == null ? defaultsProps.getProperty("compellent.db.schema") : dbschema;

		portStr = props.getProperty("dbServerPort");
		portStr = portStr == null ? null : portStr.trim().length() == 0 ? null : portStr;
		portStr = portStr == null ? defaultsProps.getProperty("compellent.db.port") : portStr;
		// Throws NumberFormatException if the resolved text is null or not a plain decimal
		// integer, so " 5000" with a leading space fails.
		int port = Integer.parseInt(portStr, 10);

		this.configureCompellentProps(host, Integer.valueOf(port), dbname, dbschema);
	}

	@Override
	protected String getSql(String sqlName, Object... parameters) throws IOException {
		String schema = compellentProps.getProperty("server.schema");
		String sql = getResources().loadSql(sqlName, parameters);

		// Replace the default schema with the configured one
		sql = sql.replace("compmsauser.", "\"" + schema + "\".");
		// The first replace cannot match the quoted form, because there a quote follows the name,
		// so this second pass is needed: "compmsauser".t becomes "s".t for schema s.
		sql = sql.replace("\"compmsauser\".", "\"" + schema + "\".");

		return sql;
	}

	/**
	 * Converts megabytes to kilobytes.
	 * <p>
	 * Note that the intermediate arithmetic result may overflow a long and
	 * the result is undefined in this case.
	 * 
	 * @param mb megabytes
	 * @return kilobytes
	 */
	public static Long mbToKb(Long mb) {
		if (mb == null)
			return null;
		// Null yields null; 2 MB gives 2 * 1024 = 2048 KB.
		return Long.valueOf(mb.longValue() * 1024L);
	}


	@Override
	public void populateEnterpriseManagerVersionInfo(CompellentDriverTransferList data) throws Exception {
		// The query runs only when the list is empty, so a call on an already filled list changes
		// nothing.
		if (data.isEmpty()) {
			Connection conn = this.establishConnection();
			NamedParameterStatement statement = prepareStatement(conn, data);
			this.load(data, statement, 1);
		}


	}

	@Override
	public void populateVolumes(CompellentDriverTransferList data, long systemSN, long diskfolderId) throws Exception {
		// Must run before the loop: it fills dbRowCache with this system's volume_storage_profiles
		// rows, with "VolIndex" as the key argument, for the lookups below.
		this.cacheBySystemSN("VolIndex", "volume_storage_profiles", systemSN);

		for (DriverTransferObject dto : data) {
			DriverTransferObject dbRow = dbRowCache.loadCachedObject(dto.getString("volumeIndex"), "volume_storage_profiles", Long.valueOf(systemSN));

			// A volume with no cached row keeps whatever profile fields it already had.
			if (dbRow != null) {
				dto.put("storageProfileIndex", dbRow.getString("StorageProfileIndex"));
				dto.put("storageProfileName", dbRow.getString("StorageProfileName"));
			}
		}
	}

}
