package com.zalneren.backupProd;

import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.subsystem.ibm.tsm.driver.tsm5.TSM5Driver;
import com.renvizo.driver.Driver;
import com.renvizo.driver.DriverFactory;
import com.zalneren.burAdaptor.BackupDriver;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Named by the TSM child manager and install checker in place of a driver. The TSM driver factory
 * of the subsystem layer names the driver for the server; it is handed out as a BackupDriver that
 * passes the legacy calls on to it.
 */
public class TSMDriverFactory implements DriverFactory {

	private Properties props = null;
	private String driverName = null;

	public void initFactory(Properties aoProps) {
		props = aoProps;
	}

	/**
	 * Writes why no driver fits into messages and returns false.
	 */
	public boolean validate(StringBuffer messages) throws Exception {
		try {
			driverName = new com.renvizo.dc.subsystem.ibm.tsm.driver.TSMDriverFactory().getDriverName(toDriverConfig(props));
		} catch (Exception aoExec) {
			messages.append(aoExec.getMessage());
			return false;
		}
		return true;
	}

	public Driver getDriverHandle() throws Exception {
		return new TSMBackupDriver((TSM5Driver) Class.forName(driverName).newInstance());
	}

	/**
	 * The connection settings of the legacy properties (BACKUP_SW_HOME, serverAddress, ...) as the
	 * subsystem driver takes them.
	 */
	static DriverConfig toDriverConfig(Properties aoProps) {
		DriverConfig config = new DriverConfig();
		// dsmadmc runs in its own folder, so it is named by its full path.
		String home = aoProps.getProperty("BACKUP_SW_HOME");
		config.setSubsystemSoftwareHome(home == null ? null : new File(home).getAbsolutePath());
		config.setServerAddress(aoProps.getProperty("serverAddress"));
		config.setServerPort(Integer.parseInt(aoProps.getProperty("serverPort", "0")));
		config.setUserId(aoProps.getProperty("userId"));
		config.setPassword(aoProps.getProperty("password"));
		config.setMaxConnections(Integer.parseInt(aoProps.getProperty("maxConnections", "0")));
		config.setMinConnections(Integer.parseInt(aoProps.getProperty("minConnections", "0")));
		config.setExpirationTime(Integer.parseInt(aoProps.getProperty("expirationTime", "0")));
		config.setConnectionTimeout(Integer.parseInt(aoProps.getProperty("connectionTimeout", "240")));
		config.setAdditionalElements(new HashMap<String, String>());
		return config;
	}

	/**
	 * The TSM driver as a BackupDriver.
	 */
	static class TSMBackupDriver implements BackupDriver {

		private TSM5Driver driver;
		private Properties props = null;
		private SubSystemConnection subSystemConfig = null;
		private long instanceId;

		TSMBackupDriver(TSM5Driver aoDriver) {
			driver = aoDriver;
		}

		/**
		 * Opens the driver's session pool with the properties set before.
		 */
		public void init() throws Exception {
			driver.init(toDriverConfig(props));
		}

		public void setConfig(Properties aoProps) {
			props = aoProps;
			driver.setConfig(aoProps);
		}

		public Properties getConfig() {
			return props;
		}

		/**
		 * The connection is checked when init opens the session pool.
		 */
		public boolean validate(StringBuffer messages) throws Exception {
			return true;
		}

		public void setSubSystemConfig(SubSystemConnection aoConnection) {
			subSystemConfig = aoConnection;
		}

		public SubSystemConnection getSubSystemConfig() {
			return subSystemConfig;
		}

		public long getDomainId() {
			return driver.getDomainId();
		}

		public void setDomainId(long alDomainId) {
			driver.setDomainId(alDomainId);
		}

		public String getInstanceName() {
			return driver.getInstanceName();
		}

		public void setInstanceName(String asInstanceName) {
			driver.setInstanceName(asInstanceName);
		}

		public long getInstanceId() {
			return instanceId;
		}

		public void setInstanceId(long alInstanceId) {
			instanceId = alInstanceId;
		}

		public int getVendorId() {
			return TSM5Driver.VENDOR_ID;
		}

		public String getVendorVersion() {
			return driver.getVendorVersion();
		}

		public String getVendorSoftwareHome() {
			return driver.getVendorSoftwareHome();
		}

		public void unload() throws Exception {
			driver.unload();
		}

		public String initiateChildThreadShutdown(String childThreadClassName) {
			return driver.initiateChildThreadShutdown(childThreadClassName);
		}

		public Hashtable getChildThreadWatchList() {
			return driver.getChildThreadWatchList();
		}

		public void setChildThreadWatchList(Hashtable childThreadWatchList) {
			driver.setChildThreadWatchList(childThreadWatchList);
		}

		/**
		 * Follows the server's console (tape mounts and dismounts, storage pool processes).
		 */
		public void startConsoleMode() throws Exception {
			driver.startConsoleMode();
		}

		public ArrayList getBackupEvents(Timestamp startTime, Timestamp endTime) throws Exception {
			return (ArrayList) driver.getData("GETBACKUPEVENTS", startTime, endTime);
		}
	}
}
