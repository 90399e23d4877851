/*
 * Holds a connection's settings for a driver as plain fields with getters and setters, none of
 * which validate their input. Fields stay null or zero until set. Only three getters compute
 * anything. getSubSystem chooses vendor.product from a driver class name or from the vendor id.
 * getSubSystemAddress returns the server address. getOriginalUserId and getOriginalPassword
 * convert the stored credentials on every call.
 */
package com.renvizo.dc.spi.driver;

import java.util.Map;

import com.renvizo.dc.framework.collector.UserConfigurableParam;
import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.subsystem.SubSystemNameResolver;

/**
 * What a driver is told about its connection: the collector configuration's SubSystemConnection
 * plus the probe's own settings. User id and password are held as configured (converted or plain);
 * getOriginalUserId/Password give their plain text.
 */
public class DriverConfig {

	private String subSystemDriver;
	/**
	 * When set, this takes precedence over subSystemDriver in getSubSystem.
	 */
	private String resolvedSubSystemDriver;
	private Long subSystemId;
	private String subsystemSoftwareHome;
	/**
	 * Returned by both getServerAddress and getSubSystemAddress.
	 */
	private String serverAddress;
	/**
	 * ConnectorBuilder builds an SNMP connector when this is 161 and a REST connector for any
	 * other port, including an unset 0.
	 */
	private int serverPort;
	/**
	 * getUserId returns this value exactly as stored; getOriginalUserId converts it.
	 */
	private String userId;
	/**
	 * getPassword returns this value exactly as stored; ConnectorBuilder passes
	 * getOriginalPassword to the SNMP connector as its community.
	 */
	private String password;
	private String url;
	private boolean secureConnection;
	private int maxConnections;
	private int minConnections;
	private int expirationTime;
	private int connectionRetry;
	private int connectionTimeout;
	private int maxThreadPoolSize;
	private int minThreadPoolSize;
	private int poolExpirationTime;
	/**
	 * Null until setAdditionalElements is called; the map is stored by reference.
	 */
	private Map<String, String> additionalElements;
	private UserConfigurableParam userConfigurableParam;
	/**
	 * Set only through setWmiProxyServer; there is no setter with its own name.
	 */
	private String remoteHostServerAddress;
	private String domain;
	private String remoteHostUserId;
	private String remoteHostPassword;
	private String applicationProbeId;
	private long domainId;
	/**
	 * Read by getSubSystem only when no driver name in the subsystem package is available.
	 */
	private int vendorId;
	private int runMode;
	private int validationLevel;

	/** vendor.product of the subsystem, from the driver's package or else from the vendor id. */
	public String getSubSystem() {
		// Only the chosen name is checked. If the resolved name is set but lies outside
		// com.renvizo.dc.subsystem., vendorId decides, even when subSystemDriver is inside that
		// package.
		String name = resolvedSubSystemDriver != null ? resolvedSubSystemDriver : subSystemDriver;
		// For example, a resolved name such as
		// com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65Driver goes to
		// getSubSystemFromClassName. A factory class from another package, or null names, fall
		// through to the vendor id.
		if (name != null && name.startsWith("com.renvizo.dc.subsystem."))
			return SubSystemNameResolver.getSubSystemFromClassName(name);
		return SubSystemNameResolver.getSubSystem(vendorId);
	}

	/** The address of the subsystem itself. */
	public String getSubSystemAddress() {
		// Gives the same value as getServerAddress.
		return serverAddress;
	}

	public String getOriginalUserId() {
		// The conversion is not cached; each call converts the stored value again.
		return StringConv.plainText(userId);
	}

	public String getOriginalPassword() {
		return StringConv.plainText(password);
	}

	/**
	 * The accessors below only store and return values; setters accept null.
	 */
	public String getSubSystemDriver() { return subSystemDriver; }
	public void setSubSystemDriver(String subSystemDriver) { this.subSystemDriver = subSystemDriver; }
	public String getResolvedSubSystemDriver() { return resolvedSubSystemDriver; }
	public void setResolvedSubSystemDriver(String resolvedSubSystemDriver) { this.resolvedSubSystemDriver = resolvedSubSystemDriver; }
	public Long getSubSystemId() { return subSystemId; }
	public void setSubSystemId(Long subSystemId) { this.subSystemId = subSystemId; }
	public String getSubsystemSoftwareHome() { return subsystemSoftwareHome; }
	public void setSubsystemSoftwareHome(String subsystemSoftwareHome) { this.subsystemSoftwareHome = subsystemSoftwareHome; }
	public String getServerAddress() { return serverAddress; }
	public void setServerAddress(String serverAddress) { this.serverAddress = serverAddress; }
	public int getServerPort() { return serverPort; }
	public void setServerPort(int serverPort) { this.serverPort = serverPort; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public boolean isSecureConnection() { return secureConnection; }
	public void setSecureConnection(boolean secureConnection) { this.secureConnection = secureConnection; }
	public int getMaxConnections() { return maxConnections; }
	public void setMaxConnections(int maxConnections) { this.maxConnections = maxConnections; }
	public int getMinConnections() { return minConnections; }
	public void setMinConnections(int minConnections) { this.minConnections = minConnections; }
	public int getExpirationTime() { return expirationTime; }
	public void setExpirationTime(int expirationTime) { this.expirationTime = expirationTime; }
	public int getConnectionRetry() { return connectionRetry; }
	public void setConnectionRetry(int connectionRetry) { this.connectionRetry = connectionRetry; }
	public int getConnectionTimeout() { return connectionTimeout; }
	public void setConnectionTimeout(int connectionTimeout) { this.connectionTimeout = connectionTimeout; }
	public int getMaxThreadPoolSize() { return maxThreadPoolSize; }
	public void setMaxThreadPoolSize(int maxThreadPoolSize) { this.maxThreadPoolSize = maxThreadPoolSize; }
	public int getMinThreadPoolSize() { return minThreadPoolSize; }
	public void setMinThreadPoolSize(int minThreadPoolSize) { this.minThreadPoolSize = minThreadPoolSize; }
	public int getPoolExpirationTime() { return poolExpirationTime; }
	public void setPoolExpirationTime(int poolExpirationTime) { this.poolExpirationTime = poolExpirationTime; }
	public Map<String, String> getAdditionalElements() { return additionalElements; }
	public void setAdditionalElements(Map<String, String> additionalElements) { this.additionalElements = additionalElements; }
	public void setUserConfigurableParam(UserConfigurableParam userConfigurableParam) { this.userConfigurableParam = userConfigurableParam; }
	/**
	 * Holds the value given to setWmiProxyServer.
	 */
	public String getRemoteHostServerAddress() { return remoteHostServerAddress; }
	/** The remote host (the WMI proxy of Windows subsystems) is set as the WMI proxy server. */
	public void setWmiProxyServer(String wmiProxyServer) { this.remoteHostServerAddress = wmiProxyServer; }
	public void setDomain(String domain) { this.domain = domain; }
	public String getRemoteHostUserId() { return remoteHostUserId; }
	public void setRemoteHostUserId(String remoteHostUserId) { this.remoteHostUserId = remoteHostUserId; }
	public String getRemoteHostPassword() { return remoteHostPassword; }
	public void setRemoteHostPassword(String remoteHostPassword) { this.remoteHostPassword = remoteHostPassword; }
	public String getApplicationProbeId() { return applicationProbeId; }
	public void setApplicationProbeId(String applicationProbeId) { this.applicationProbeId = applicationProbeId; }
	public long getDomainId() { return domainId; }
	public void setDomainId(long domainId) { this.domainId = domainId; }
	/**
	 * Read here only by getSubSystem, as its fallback.
	 */
	public void setVendorId(int vendorId) { this.vendorId = vendorId; }
	public void setRunMode(int runMode) { this.runMode = runMode; }
	public void setValidationLevel(int validationLevel) { this.validationLevel = validationLevel; }
}
