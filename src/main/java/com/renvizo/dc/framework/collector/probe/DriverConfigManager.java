/*
 * Builds and caches one DriverConfig per server address from a ProbeConfig, and picks the concrete
 * driver through a DriverFactory that is loaded by class name. resolveDriverNames must be called
 * first: it clears the cache, stores the ProbeConfig and rewrites its subsystem connection list by
 * asking each factory which server addresses a connection expands into. getDriverConfig then
 * serves from the cache, or scans the stored connections for the address, fills in probe-level
 * parameters and remote-host credentials, and asks the factory for a resolved driver name.
 * Failures are logged and also pushed to MsgLogListener as DRIVER_CONFIG_FAILURE messages.
 */
package com.renvizo.dc.framework.collector.probe;

import com.renvizo.dc.confGen.config.RemoteHost;
import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.dc.confGen.config.impl.SubSystemConnectionImpl;
import com.renvizo.dc.framework.collector.UserConfigurableParam;
import com.renvizo.dc.framework.collector.classloader.SubSystemClient;
import com.renvizo.dc.framework.collector.startup.ProbeConfig;
import com.renvizo.dc.framework.collector.util.CollectorConfigUtils;
import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.spi.driver.DriverException;
import com.renvizo.dc.spi.driver.DriverFactory;
import com.renvizo.dc.spi.msgLogTrace.MsgLogListener;
import com.renvizo.dc.util.RenvizoMessageResources;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.MDC;

public class DriverConfigManager {

	/**
	 * Keyed by server address and emptied on every resolveDriverNames call; only non-null configs
	 * are stored, so an address with no match is scanned again on each request.
	 */
	private Map<String, DriverConfig> serverDriverConfigMap = new HashMap<String, DriverConfig>();
	/**
	 * Assigned only by resolveDriverNames; while it is null, any cache miss in getDriverConfig
	 * ends in a DriverException.
	 */
	private ProbeConfig probeConfig = null;

	/*
	 * Returns the cached driver config for the server, or builds it from the
	 * cached ProbeConfig and caches it.
	 */
	public DriverConfig getDriverConfig(String serverAddress) throws DriverException {
		DriverConfig driverConfig = serverDriverConfigMap.get(serverAddress);
		// On a miss the config is built from the connection list; a null result means no
		// connection had this address, and the caller receives null rather than an exception.
		if (driverConfig == null) {
			driverConfig = getDriverConfigWithDriverNameInIt(serverAddress); // takes care of resolving driver name
			
			if (driverConfig != null)	{			
				serverDriverConfigMap.put(serverAddress, driverConfig);
			} else {
				LogWriter.log
						.error("Unable to find a driver config for server : " + serverAddress
								+ ". Currently loaded serverDriverConfigMap are : "
								+ serverDriverConfigMap);
				String detail = "Unable to find the driver configuration details for server : "
					+ serverAddress
					+ ". Currently loaded server-driverConfigs are : "
					+ serverDriverConfigMap;
				logMessageDriverFailure(serverAddress, detail);
			}
		}

		return driverConfig;
	}
	
	/**
	 * The cache is cleared before the new config is stored so configs built from an earlier
	 * ProbeConfig are not served; filterSubsystemConnections reads this.probeConfig, so the
	 * assignment must come before that call.
	 */
	public void resolveDriverNames(ProbeConfig probeConfig) throws Exception {
		serverDriverConfigMap.clear();
		this.probeConfig = probeConfig;
		// filters Subsystem connection list if the driver is instance of driver factory. 
		filterSubsystemConnections();
	}

	/**
	 * Scans the connections in list order and uses the first whose address equals serverAddress;
	 * later duplicates are ignored, and the method returns null when nothing matches.
	 */
	private DriverConfig getDriverConfigWithDriverNameInIt(String serverAddress) throws DriverException {
		if (probeConfig == null) {
			// No choice in such a case but fail at runtime
			LogWriter.log
					.error("Failed to initialize serverDriverConfigMap, reason: probeConfig is null");
			logMessageDriverFailure(serverAddress, "Failed to initialize the driver configuration. "
							+ "The probe configuration is null.");
			throw new DriverException(
					"Failed to re-initialize serverDriverConfigMap, reason: probeConfig is null");
		}

		List<SubSystemConnection> subSysConnections = probeConfig.getSubSystemConnectionList();

		if (subSysConnections == null || subSysConnections.isEmpty()) {
			LogWriter.log
					.error("Failed to re-initialize serverDriverConfigMap, reason: subSysConnections is null or empty");
			logMessageDriverFailure(serverAddress, "Failed to initialize the driver configuration. "
					+ "The subSysConnections is empty/null.");
			throw new DriverException(
					"Failed to re-initialize serverDriverConfigMap, reason: subSysConnections is null or empty");
		}

		DriverConfig	driverConfig = null;
		SubSystemConnection oneSubSystemConnection;
		Iterator iterator = subSysConnections.iterator();

		while (iterator.hasNext()) {
			oneSubSystemConnection = (SubSystemConnection) iterator.next();
			if (oneSubSystemConnection.getServerAddress().equals(serverAddress)) {
				driverConfig = CollectorConfigUtils.fromSubsystemConnection(oneSubSystemConnection);
				driverConfig.setApplicationProbeId(probeConfig.getApplicationProbeID());
				// domainId and vendorId are parsed with Integer.parseInt outside the try block, so
				// a missing or non-numeric parameter surfaces as a NumberFormatException rather
				// than a DriverException.
				driverConfig.setDomainId(Integer.parseInt(probeConfig.getParameter("domainId")));
				driverConfig.setVendorId(Integer.parseInt(probeConfig.getParameter("vendorId")));
				// -1 is treated as "no subsystem id on the connection", in which case the
				// probe-level subSystemId parameter is used instead.
				if(driverConfig.getSubSystemId()==-1) {
					driverConfig.setSubSystemId(Long.parseLong(probeConfig.getParameter("subSystemId")));
				}
				
				// A non-blank validationId sets run mode 2 and then requires validationLevel to be
				// numeric; for example "  " counts as blank and leaves the run mode unchanged.
				if(probeConfig.getParameter("validationId")!=null && probeConfig.getParameter("validationId").trim().length()!=0){
					LogWriter.log.debug("Setting run mode to validate in driverConfig for :"+ probeConfig.getParameter("probeId")+", with server address:"+driverConfig.getServerAddress());
					driverConfig.setRunMode(2);
					driverConfig.setValidationLevel(Integer.parseInt(probeConfig.getParameter("validationLevel")));
				}
				// This check does not depend on validationId, so run mode 2 is also set when
				// global validation is OBJECT_RAW_DATA_VERBOSE.
				if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
					driverConfig.setRunMode(2);
				}
				RemoteHost remoteHost = (RemoteHost) oneSubSystemConnection.getRemoteHost();
				
				// A remote host on the connection takes precedence over the probe-level one; if
				// both are null, the domain, credential and proxy fields keep whatever
				// fromSubsystemConnection set.
				if (remoteHost == null) {
					remoteHost = probeConfig.getRemoteHost();
					if (remoteHost != null) {
						driverConfig.setDomain(remoteHost.getDomain());
						driverConfig.setRemoteHostUserId(remoteHost.getUserId());
						driverConfig.setRemoteHostPassword(remoteHost.getPassword());
						driverConfig.setWmiProxyServer(remoteHost.getServerAddress());
					}
				} else {
					driverConfig.setDomain(remoteHost.getDomain());
					driverConfig.setRemoteHostUserId(remoteHost.getUserId());
					driverConfig.setRemoteHostPassword(remoteHost.getPassword());
					driverConfig.setWmiProxyServer(remoteHost.getServerAddress());
				}

				// Tags log lines written during driver resolution with the host; the finally block
				// removes the key so later logging on this thread is not mislabelled.
				MDC.put("mdc_hostnamekey", serverAddress);
				try {
					//resolve Driver Name and return the updated Driver Config.
					return getResolvedDriverConfig(driverConfig);
				} catch (DriverException driverExec) {
					// A DriverException is rethrown unchanged after its error code has been used
					// to enrich the pushed message.
					LogWriter.log.error("Caught a DriverException while getting the appropriate driver.", driverExec);
					String detail = "Unable to load the appropriate driver for server :"
							+ driverConfig.getServerAddress() + ". Exception is : " + driverExec;
					logMessageDriverFailure(serverAddress, detail, driverExec);
					throw driverExec;
				} catch (Exception e) {
					// Any other failure, such as the factory class not loading or not
					// instantiating, is wrapped in a new DriverException whose message names the
					// factory class; the original exception is only logged.
					String msg = "Failed to resolve the Driver Name for "
							+ driverConfig.getServerAddress()
							+ " because DC Framework could not find Driver Factory class "
							+ driverConfig.getSubSystemDriver()
							+ " in application library bundle.";
					LogWriter.log.error(msg, e);
					logMessageDriverFailure(serverAddress, msg + ". Exception caught is : " + e);
					throw new DriverException(msg);
				} finally {
					MDC.remove("mdc_hostnamekey");
				}
			}
		}
		return null;
	}

	/**
	 * A non-blank LOAD_TEST_PROBE_THREAD_NUMBER skips the factory entirely and leaves the resolved
	 * driver unset; otherwise the factory class is instantiated through its no-argument
	 * constructor, and a class that is not a DriverFactory also leaves the resolved driver unset.
	 */
	private DriverConfig getResolvedDriverConfig(DriverConfig driverConfig) throws Exception {
		String params = UserConfigurableParam.getInstance().getValue("LOAD_TEST_PROBE_THREAD_NUMBER");
		if (params !=null && params.trim().length() > 0) {
			LogWriter.log.info("LOAD TEST in progress. Will initiate GenericDriver for the load test.");
			return driverConfig;
		}
		String driverName = null;
		String subSystemDriver = driverConfig.getSubSystemDriver();
		Class driverFactoryClass = SubSystemClient.getClassInstance(subSystemDriver);
		Object factoryObject = driverFactoryClass.newInstance();
		if (factoryObject instanceof DriverFactory) {
			DriverFactory factory = (DriverFactory) factoryObject;
			driverName = factory.getDriverName(driverConfig);
			driverConfig.setResolvedSubSystemDriver(driverName);
		}
		return driverConfig;
	}
	
	/**
	 * The message carries the server address as host name so the failure can be attributed per
	 * server.
	 */
	void logMessageDriverFailure(String serverAddress, String details) {
		MsgLog msgLog = new MsgLog(MsgConstants.Level.ERROR, "DRIVER_CONFIG_FAILURE", details);
		msgLog.setHostName(serverAddress);
		msgLog.setType(MsgConstants.MsgType.DRIVER_INITIALIZATION_FAILURE);
		MsgLogListener.getInstance().pushMsg(msgLog);
	}
	
	void logMessageDriverFailure(String serverAddress, String details, Exception exp) {
		MsgLog msgLog = new MsgLog(MsgConstants.Level.ERROR, "DRIVER_CONFIG_FAILURE", details);
		msgLog.setHostName(serverAddress);
		msgLog.setType(MsgConstants.MsgType.DRIVER_INITIALIZATION_FAILURE);

		// For a DriverException the message texts are looked up as errCode plus "_SUMMARY" and
		// "_RESOLUTION", e.g. code "E1" gives "E1_SUMMARY"; in both branches the detail is
		// replaced, so the details argument no longer appears in the message.
		if (exp instanceof DriverException) {
			String errCode = ((DriverException) exp).getErrCode();
			String summary = RenvizoMessageResources.get(errCode + "_SUMMARY", serverAddress);
			String resolution = RenvizoMessageResources.get(errCode + "_RESOLUTION", serverAddress);
			
			if (summary != null) {
				msgLog.setSummary(summary);
				msgLog.setDetail(summary + " error is : " + exp);
			} else {
				msgLog.setDetail("Exception details : " + exp);
			}
			
			if (resolution != null) {
				msgLog.setResolution(resolution);
			}
		}
		
		MsgLogListener.getInstance().pushMsg(msgLog);
	}

	/**
	 * Expands each connection into one copy per address returned by its factory: a factory
	 * returning ["a","b"] yields two connections that differ only in address, and a null return
	 * drops the connection. If any connection's driver is not a DriverFactory, the whole original
	 * list is used instead, discarding copies already built. The result is written back into
	 * probeConfig.
	 */
	public List<SubSystemConnection> filterSubsystemConnections() {
		List<SubSystemConnection> subSystemConnectionsList = probeConfig.getSubSystemConnectionList();
				
		List<SubSystemConnection> newSubSystemConnectionList = new ArrayList<SubSystemConnection>();
		DriverConfig tempDriverConfig = null;
		SubSystemConnection newSubSystemConn = null;
		try {
			for (SubSystemConnection oneSubSystemConnection : subSystemConnectionsList) {
				tempDriverConfig = CollectorConfigUtils.fromSubsystemConnection(oneSubSystemConnection);
				String subSystemDriver = oneSubSystemConnection.getSubSystemDriver();
				LogWriter.log.info("Processing server address " + tempDriverConfig.getServerAddress());
				Class driverFactoryClass = SubSystemClient.getClassInstance(subSystemDriver);
				Object factoryObject = driverFactoryClass.newInstance();
				if (factoryObject instanceof DriverFactory) {
					DriverFactory factory = (DriverFactory) factoryObject;
					List<String> servers = factory.filterServerAddress(tempDriverConfig);
					LogWriter.log.info("List of filtered server address: " + servers);
					if(servers != null) {
						for (String newServerAddress : servers) {
							newSubSystemConn = genNewSubSystemConnection(oneSubSystemConnection, newServerAddress);
							newSubSystemConnectionList.add(newSubSystemConn);
						}
					}
				} else {
					LogWriter.log.info("Driver is not instance of DriverFactory, returning back with original subsystem connections. : ");
					newSubSystemConnectionList =  subSystemConnectionsList;
					break;
				}
			}
		} catch (Exception e) {
			// After an exception, the original connections are kept, as when the driver is not
			// a DriverFactory.
			LogWriter.log.error("Caught an exception while filtering subsystemconnections : ", e);
			// If the original list was null, the loop fails, the new list stays empty, and
			// probeConfig receives an empty list.
			if (subSystemConnectionsList != null) {
				newSubSystemConnectionList = subSystemConnectionsList;
			}
		}

		LogWriter.log.info("Number of subsystem connections : " + newSubSystemConnectionList.size());
		probeConfig.setSubSystemConnectionList(newSubSystemConnectionList);
		return newSubSystemConnectionList;
	}

	/**
	 * Copies each setting of the source connection onto a new SubSystemConnectionImpl, replacing
	 * only the server address.
	 */
	private SubSystemConnection genNewSubSystemConnection(SubSystemConnection subSystemConnection, String newServerAddress) {
		SubSystemConnection newSubSystemConnection = new SubSystemConnectionImpl();
		newSubSystemConnection.setSubSystemId(subSystemConnection.getSubSystemId());
		newSubSystemConnection.setServerAddress(newServerAddress);
		newSubSystemConnection.setSubSystemDriver(subSystemConnection.getSubSystemDriver());
		newSubSystemConnection.setServerPort(subSystemConnection.getServerPort());
		newSubSystemConnection.setUserId(subSystemConnection.getUserId());
		newSubSystemConnection.setPassword(subSystemConnection.getPassword());
		newSubSystemConnection.setMinConnections(subSystemConnection.getMinConnections());
		newSubSystemConnection.setMaxConnections(subSystemConnection.getMaxConnections());
		newSubSystemConnection.setIsSecureConnection(subSystemConnection.getIsSecureConnection());
		newSubSystemConnection.setURL(subSystemConnection.getURL());
		newSubSystemConnection.setThreadPool(subSystemConnection.getThreadPool());
		newSubSystemConnection.setSubsystemSoftwareHome(subSystemConnection.getSubsystemSoftwareHome());
		newSubSystemConnection.setAdditionalElements(subSystemConnection.getAdditionalElements());
		newSubSystemConnection.setConnectionRetry(subSystemConnection.getConnectionRetry());
		newSubSystemConnection.setConnectionTimeout(subSystemConnection.getConnectionTimeout());
		newSubSystemConnection.setExpirationTime(subSystemConnection.getExpirationTime());
		newSubSystemConnection.setRemoteHost(subSystemConnection.getRemoteHost());
		
		return newSubSystemConnection;
	}
}
