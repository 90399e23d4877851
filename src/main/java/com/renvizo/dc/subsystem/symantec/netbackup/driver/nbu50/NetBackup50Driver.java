package com.renvizo.dc.subsystem.symantec.netbackup.driver.nbu50;

import com.renvizo.dc.spi.driver.Driver;
import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.spi.driver.DriverException;
import com.renvizo.dc.spi.driver.ValidationStatus;
import com.renvizo.dc.util.LogWriter;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * NetBackup driver of the newer framework: runs the NetBackup CLIs of the master server (under
 * the subsystem software home) and hands each named operation to the 5.0 operation set. Newer
 * drivers extend it and try their own operation sets first.
 */
public class NetBackup50Driver implements Driver {

	/** Retention in days given to images that never expire. */
	public static final int INFINITY_DAYS = 99999;

	/** Operating system codes of the remote master server. */
	public static final int OS_WINDOWS = 1;

	public String VMOPRCMD = null;
	public String NBSTL = null;
	public String NBSTLUTIL = null;
	public String BPPLLIST = null;

	/** Media servers left out of the collection, from the EXCLUDE_SERVERS parameter ("a,b"). */
	public Map<String, String> excludeServers = new HashMap<String, String>();

	private DriverConfig driverConfig = null;

	public void init(DriverConfig objDriverConfig) throws DriverException {
		LogWriter.log.debug("Initializing Driver");
		driverConfig = objDriverConfig;
		String home = objDriverConfig.getSubsystemSoftwareHome();
		home = (home == null) ? "" : (home.endsWith(File.separator) ? home : home + File.separator);
		VMOPRCMD = home + "volmgr" + File.separator + "bin" + File.separator + "vmoprcmd";
		String admincmd = home + "netbackup" + File.separator + "bin" + File.separator + "admincmd" + File.separator;
		NBSTL = admincmd + "nbstl";
		NBSTLUTIL = admincmd + "nbstlutil";
		BPPLLIST = admincmd + "bppllist";
		String excluded = getParameter("EXCLUDE_SERVERS");
		if (excluded != null) {
			for (String server : excluded.split(",")) {
				if (server.trim().length() > 0)
					excludeServers.put(server.trim(), server.trim());
			}
		}
	}

	public void unload() throws DriverException {
		LogWriter.log.debug("Unloading Driver");
	}

	public ValidationStatus validateConnection(DriverConfig objDriverConfig) throws DriverException {
		return null;
	}

	public DriverConfig getConfig() {
		return driverConfig;
	}

	public Object getData(String operationType, Object... args) throws DriverException {
		LogWriter.log.info("Getting Data for: " + operationType);
		try {
			if (NetBackup50Operation.isOperationSupported(operationType))
				return NetBackup50Operation.getEnumFromString(operationType).execute(this, args);
		} catch (Exception aoExec) {
			LogWriter.log.error("Caught an Exception while calling Driver method", aoExec);
			throw new DriverException(aoExec.getMessage());
		}
		return null;
	}

	public Iterator getSupportedOperations(DriverConfig objDriverConfig) {
		return NetBackup50Operation.getSupportedOperations();
	}

	/** The master server: the subsystem address of the connection. */
	public String getMasterServer() {
		return driverConfig.getSubSystemAddress();
	}

	/** User of the remote master server; null when the CLIs run on this host. */
	public String getRemoteUserName() {
		return driverConfig.getRemoteHostUserId();
	}

	public String getRemotePassword() {
		return driverConfig.getRemoteHostPassword();
	}

	public String getRemoteDomain() {
		return getParameter("REMOTE_DOMAIN");
	}

	/** NetBackup install path on the remote master server. */
	public String getRemoteInstallPath() {
		return driverConfig.getSubsystemSoftwareHome();
	}

	public int getRemoteOperatingSystem() {
		String os = getParameter("REMOTE_OS");
		return (os == null) ? 0 : Integer.parseInt(os.trim());
	}

	public String getWmiProxyServer() {
		return driverConfig.getRemoteHostServerAddress();
	}

	protected String getParameter(String name) {
		Map<String, String> params = driverConfig.getAdditionalElements();
		return (params == null) ? null : params.get(name);
	}
}
