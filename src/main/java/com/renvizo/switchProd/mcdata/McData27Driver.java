/*
 * Collects storage-network inventory from a CIM server over CIM-XML and can record the results to
 * files or replay them from files. Credentials come from setConfig or, in main, are set directly.
 * setInstanceName then splits an optional port off the host, opens the shared objClient and probes
 * it, retrying over HTTPS when the plain attempt fails for any reason other than denied access.
 * Most getAll… methods only name an association class and a result class and hand their input to
 * one of a few query helpers. Those helpers either run live enumerate or associator calls on
 * objClient or, in the replay validation mode, read serialized instances back through
 * readResponseFromFile. In the recording mode each live result is also written under a key built
 * from the class names plus positional counters, so the replay branches must rebuild exactly the
 * same key. main walks SAN, fabric and switch in that order, feeding each step's list into the
 * next.
 */
package com.renvizo.switchProd.mcdata;

import com.renvizo.dc.util.ChildThreadMonitor;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.McDataSMIAgentAuthenticationException;
import com.renvizo.dc.util.McDataSMIAgentConnectionException;
import com.renvizo.dc.util.McDataSMIAgentTimeoutException;
import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.driver.switchAdaptor.SwitchDriver;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;

import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;
import java.util.ArrayList;
import javax.wbem.cim.CIMInstance;
import com.renvizo.dc.util.Stopwatch;
import java.util.Enumeration;
import com.renvizo.switchProd.AssociatorBatchHandler;
import com.renvizo.switchProd.ReferenceBatchHandler;
import java.util.HashMap;
import java.util.List;
import javax.wbem.client.BatchHandle;
import javax.wbem.client.BatchResult;
import java.io.File;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class McData27Driver implements SwitchDriver {
	/**
	 * Holds only the host part once setInstanceName has split off any port. Besides going into the
	 * URL, it prefixes every record/replay file name, so replaying with a different host string
	 * reads a different set of files.
	 */
	private String instanceName;
	/**
	 * The one client shared by every live query, the batch handlers and closeCIMOMConnection. It
	 * is created only in setInstanceName outside replay mode, so setInstanceName has to run before
	 * any live getAll… call.
	 */
	private CIMClient objClient = null;
	/**
	 * Rebuilt on every getCIMClient call, so after a fallback to HTTPS it holds the https URL from
	 * the last attempt.
	 */
	CIMNameSpace objCIMNameSpace = null;
	/**
	 * Maps a child thread's class name to its ChildThreadMonitor. It is supplied from outside
	 * through setChildThreadWatchList and only read here by initiateChildThreadShutdown.
	 */
	private java.util.Hashtable childThreadWatchList = null;
	private long instanceId;
	private String userName;
	private String password;
	/**
	 * Starts false. setInstanceName switches it to true when the plain HTTP probe fails, and from
	 * then on every getCIMClient call builds an https URL for this instance.
	 */
	private boolean useHttps = false;
	/**
	 * Used whenever overrideHttpPort is -1. The override always wins once a port has been parsed
	 * from the instance name.
	 */
	private int defaultHttpPort = 5988;
	private int defaultHttpsPort = 5989;
	/**
	 * The value -1 means no port was given with the instance name. For example, "host:6000" makes
	 * this 6000, so getCIMClient connects to port 6000 instead of defaultHttpPort.
	 */
	private int overrideHttpPort = -1;
	/**
	 * Parsed only on the HTTPS fallback path, from the same text after the colon. A single port
	 * given with the host therefore serves both schemes.
	 */
	private int overrideHttpsPort = -1;

	private String nameSpace = "/root/mcdata"; //Default Name Space .

	private int index = -1;
	private long domainId;
	/**
	 * Static, so every driver instance shares it: a setConfig call on one instance replaces the
	 * properties seen through props by all of them, while config stays per instance.
	 */
	public static Properties props = null;
	private Properties config = null;
	/**
	 * Fixed identifier returned by getVendorId. It is static, so every instance reports the same
	 * value.
	 */
	private static int VENDOR_ID = 702;
	private SwitchDriver.AgentType agentType = null;

	/**
	 * Runs once when the class is loaded. It fills every join point field before any method can
	 * run and assigns separator, which is declared final without a value and so must be set
	 * exactly once here.
	 */
	static
	{
		ajc$preClinit();
		separator = File.separator;
	}

	@Override
	public boolean validate(StringBuffer messages) throws Exception {
		return true;
	}

	@Override
	public void init() throws Exception {
	}

	@Override
	public void setConfig(Properties aoProps) {
		// props and config end up referring to the same Properties object, so later changes made
		// through either field are visible through the other.
		props = aoProps;
		config = aoProps;
		// appHome is static, so this call also changes the value main and any other instance would
		// see.
		appHome = System.getProperty("RENVIZO_HOME");
		// Both credentials pass through StringConv.clearText before being stored, whereas
		// setUserName and setPassword store their argument unchanged.
		userName = StringConv.clearText(props.getProperty("userId"));
		password = StringConv.clearText(props.getProperty("password"));
		// Stored as given, port and all. Only setInstanceName splits a trailing ":port" off the
		// host.
		instanceName = props.getProperty("serverAddress");
	}

	@Override
	public Properties getConfig() {
		return config;
	}

	@Override
	public void setSubSystemConfig(SubSystemConnection subSystemConnection) {
	}

	@Override
	public SubSystemConnection getSubSystemConfig() {
		return null;
	}

	@Override
	public long getDomainId() {
		return domainId;
	}

	@Override
	public void setDomainId(long domainId) {
		this.domainId = domainId;
	}

	@Override
	public int getVendorId() {
		return VENDOR_ID;
	}

	@Override
	public String getVendorSoftwareHome() {
		return null;
	}

	@Override
	public String getInstanceName() {
		return instanceName;
	}

	public void setDataElementIndex(int index) {
		this.index = index;
	}

	@Override
	public String getUserName() {
		return userName;
	}

	@Override
	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public boolean isUseHttps() {
		return useHttps;
	}

	@Override
	public void setUseHttps(boolean useHttps) {
		this.useHttps = useHttps;
	}

	@Override
	public int getDefaultHttpPort() {
		return defaultHttpPort;
	}

	/**
	 * @param defaultHttpPort
	 *            the defaultHttpPort to set
	 */
	@Override
	public void setDefaultHttpPort(int defaultHttpPort) {
		this.defaultHttpPort = defaultHttpPort;
	}

	/**
	 * @return the defaultHttpsPort
	 */
	@Override
	public int getDefaultHttpsPort() {
		return defaultHttpsPort;
	}

	/**
	 * @param defaultHttpsPort
	 *            the defaultHttpsPort to set
	 */
	@Override
	public void setDefaultHttpsPort(int defaultHttpsPort) {
		this.defaultHttpsPort = defaultHttpsPort;
	}

	/**
	 * @return the nameSpace
	 */
	@Override
	public String getNameSpace() {
		return nameSpace;
	}

	/**
	 * @param nameSpace
	 *            the nameSpace to set
	 */
	@Override
	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}
	
	
	@Override
	public String initiateChildThreadShutdown(String childThreadClassName) {
		// Looks up the monitor registered under the child thread's class name. A null monitor only
		// logs and falls through to return null, so callers must treat null as "nothing was
		// running".
		ChildThreadMonitor stChildThreadMonitor = (ChildThreadMonitor) childThreadWatchList
				.get(childThreadClassName);
		if (stChildThreadMonitor != null) {
			((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName)).setStopChildThread(true);
			((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName)).getProcessMonitor().stop();

			// The stop flag is set and the process monitor stopped before the result is read. The
			// result joins the command id and the runtime up to the stop with a "|", for example
			// id 42 and 1500 give "42|1500".
			return ((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName)).getProcessMonitor().getProcess().getCommandId()
					+ "|"
					+ ((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName)).getProcessMonitor().getCommandRuntimeTillStop();
		} else {
			LogWriter.log.info("No running processes found for ChildThread: "+ childThreadClassName);
		}
		
		return null;
	}

	@Override
	public java.util.Hashtable getChildThreadWatchList() {
		return childThreadWatchList;
	}

	@Override
	public void setChildThreadWatchList(java.util.Hashtable childThreadWatchList) {
		this.childThreadWatchList = childThreadWatchList;
	}

	@Override
	public void unload() throws Exception {
		
	}

	@Override
	public long getInstanceId() {
	    return instanceId;
	}
	
	@Override
	public void setInstanceId(long alInstanceId) {
	    instanceId = alInstanceId;
	}
	@Override
	public String getVendorVersion() {
	    return null;
	}

	@Override
	public void restartConnection(int retries, long interval) throws Exception {
		
	}	

	/**
	 * Creates the CIM client for the configured host, port and namespace.
	 * 
	 * @return CIMClient instance; the CIMException is rethrown if it could not be created
	 * @throws Exception
	 */
	private CIMClient getCIMClient() throws Exception {
		// A value of -1 falls back to the default. For example, with no override the plain port is
		// 5988, and after "host:6000" it is 6000.
		int httpPort = (this.overrideHttpPort == -1) ? this.defaultHttpPort : this.overrideHttpPort;
		int httpsPort = (this.overrideHttpsPort == -1) ? this.defaultHttpsPort : this.overrideHttpsPort;
		
		if (useHttps) {
			objCIMNameSpace = new CIMNameSpace("https://"+instanceName+":"+httpsPort, nameSpace);
		} else {
			objCIMNameSpace = new CIMNameSpace("http://"+instanceName+":"+httpPort, nameSpace);
		}
		
		// Prepare UserPrincipal
		UserPrincipal objUserPrincipal = new UserPrincipal(this.userName);
		// Prepare Authentication with userPrincipal and Password
		PasswordCredential objPasswordCredential = new PasswordCredential( this.password);
		
		CIMClient objCIMClient = null;
		try {
			// "cim-xml" selects the XML-over-HTTP protocol of the client library. Creating the
			// client is where an unreachable host or bad URL first surfaces as a CIMException.
			objCIMClient = new CIMClient(objCIMNameSpace, objUserPrincipal,
					objPasswordCredential, "cim-xml");
		} catch (CIMException e) {
			// The log names the scheme and the port that was tried. The exception is then rethrown
			// unchanged so setInstanceName can decide whether to retry over HTTPS.
			if(!this.useHttps){
				LogWriter.log.info("Unable to communicate with the McData SMI Agent "+instanceName+":"+httpPort+" over HTTP");
			}else{
				LogWriter.log.info("Unable to communicate with the McData SMI Agent "+instanceName+":"+httpsPort+" over HTTPs");	
			}
			throw e;
		}
		return objCIMClient;
	}

	

	/**
	 * This method reads the serialized response object from file and returns it.
	 * 
	 * @return the object read, or null if it could not be read
	 */
	public Object readResponseFromFile(String dataType, int params) {
		// Returns null for a missing file or any read error. Every replay loop treats null as "no
		// more entries", so an unreadable file ends a sequence just like a missing one.
		FileInputStream fis = null;
		ObjectInputStream in = null;
		Object obj = null;
		try {
			// The file name comes from getFileName, so the dataType and counter must match what
			// writeResponseToFile used when recording.
			fis = new FileInputStream(getFileName(dataType, params));
			in = new ObjectInputStream(fis);
			obj = in.readObject();
			in.close();
		} catch (IOException ex) {
			LogWriter.log.error("Unable to read response file."
					+ ex);
		} catch (ClassNotFoundException ex) {
			LogWriter.log.error("Unable to read response file."
					+ ex);
		} finally {
			try {
				// Closing the ObjectInputStream also closes the stream underneath. fis is
				// therefore closed directly only when the object stream was never created, for
				// example when the file header could not be read.
				if (in != null) {
					in.close();
				} else if (fis != null) {
					fis.close();
				}
			} catch (IOException ex) {
				LogWriter.log.error("Unable to close response file."
						+ ex);
			}
		}
		return obj;
	}

	/***
	 * This method writes the enumeration data to file.
	 * 
	 * @param obj
	 * @param dataType
	 * @param params
	 */
	private void writeResponseToFile(Object obj, String dataType, int params) {
		// Each call writes one object to its own file and replaces any file already there with the
		// same name. Recording twice under one key keeps only the last object.
		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		try {
			// The target directory is not created here. If it does not exist, opening the stream
			// fails, and the error is printed and logged without being passed to the caller.
			fos = new FileOutputStream(getFileName(dataType, params));
			out = new ObjectOutputStream(fos);
			out.writeObject(obj);
			out.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			LogWriter.log.error("Unable to write response file."
					+ ex);
		} finally {
			try {
				if (fos != null) {
					// Always closes the file stream, including when ObjectOutputStream
					// construction failed after the file was opened.
					fos.close();
				}
			} catch (IOException ex) {
				LogWriter.log.error("Unable to close response file."
						+ ex);
			}
		}
	}

	/**
	 * This method returns the file name from which the data has to be read.
	 * 
	 * @param dataType
	 * @param params
	 * @return
	 */
	private String getFileName(String dataType, int params) {
		StringBuffer fileName = new StringBuffer();
		// Reads the system property on every call rather than the appHome field, so changing
		// appHome has no effect on file locations.
		fileName.append(System.getProperty("RENVIZO_HOME"));
		fileName.append("/mbs/rawdata/");
		fileName.append(instanceName + "_");
		// Only dataType has its colons replaced. A colon left in instanceName stays in the file
		// name.
		dataType = dataType.replaceAll(":", "_");
		fileName.append(dataType + "_" + params + ".ser");
		return fileName.toString();
	}

	@Override
	public void setInstanceName(String instanceName) throws Exception {
		// Both overrides are reset first, so a port given to an earlier call does not carry over
		// when the new name has none.
		this.overrideHttpPort = -1;
		this.overrideHttpsPort = -1;
		try {
			// Splits at the first colon only. "host:6000" yields "host" and port 6000, while
			// "host:abc" fails to parse and falls back to 5988.
			if(instanceName.indexOf(":") != -1){
				this.instanceName = instanceName.substring(0, instanceName.indexOf(":"));
				try{
					this.overrideHttpPort = Integer.parseInt(instanceName.substring((instanceName.indexOf(":")+1)));
				}catch(Exception e){
					LogWriter.log.warn("Unable to determine communication port for instanceName, will default to port 5988.");
					overrideHttpPort = 5988;
				}
			}else{
				this.instanceName = instanceName;
			}
			// In replay mode no connection is attempted at all. The host split still happens,
			// because replay file names depend on instanceName.
			if (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
				objClient = getCIMClient();
				// The enumeration result is discarded. The call only proves that the server
				// answers and accepts the credentials, and any CIMException it raises drives the
				// fallback below.
				objClient.enumerateInstanceNames(new CIMObjectPath("CIM_ComputerSystem"));
			}
		} catch (CIMException objCIMExp1) {
			// Only CIMException is caught here. Other exceptions from getCIMClient or the probe go
			// straight to the caller with useHttps unchanged.
			if(overrideHttpPort == -1){
				LogWriter.log.info("Unable to communicate with the array " +this.instanceName+":"+defaultHttpPort+" over HTTP, will try to use HTTPS.");
			}else{
				LogWriter.log.info("Unable to communicate with the array " +this.instanceName+":"+overrideHttpPort+" over HTTP, will try to use HTTPS.");
			}
			// Denied access is reported at once without trying HTTPS, because the same credentials
			// would be sent again.
			if (objCIMExp1.getID().equals("CIM_ERR_ACCESS_DENIED")) {
				throw new McDataSMIAgentAuthenticationException(objCIMExp1);
			} else {
				try {
					// The flag stays true after this point even if the HTTPS attempt below fails,
					// so later getCIMClient calls on this instance also use https.
					this.useHttps = true;
					if (useHttps) {
						// The port text is parsed again into the HTTPS override. overrideHttpPort
						// keeps its value from the first parse, so for "host:6000" both overrides
						// end up at 6000.
						if(instanceName.indexOf(":") != -1){
							this.instanceName = instanceName.substring(0, instanceName.indexOf(":"));
							try{
								this.overrideHttpsPort = Integer.parseInt(instanceName.substring((instanceName.indexOf(":")+1)));
							}catch(Exception e){
								LogWriter.log.warn("Unable to determine communication port for instanceName, will default to port 5989.");
								overrideHttpsPort = 5989;
							}
						}else{
							this.instanceName = instanceName;
						}
						if (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
							try {
								// The plain-HTTP client is closed before being replaced. A
								// CIMException from the close is ignored because that client is
								// discarded either way.
								if (objClient != null) objClient.close();
							} catch (CIMException closeEx) {
							}
							objClient = getCIMClient();
							objClient.enumerateInstanceNames(new CIMObjectPath("CIM_ComputerSystem"));
						}
					}
				} catch (CIMException objCIMExp2) {
					// The check uses overrideHttpPort, which is set whenever a port followed the
					// colon, so a given port is logged from overrideHttpsPort and a bare host from
					// defaultHttpsPort.
					if(overrideHttpPort == -1){
						LogWriter.log.info("Unable to communicate with the array " +this.instanceName+":"+defaultHttpsPort+" over HTTPs, Pls check McData SMI Agent is running or not.");
					}else{
						LogWriter.log.info("Unable to communicate with the array " +this.instanceName+":"+overrideHttpsPort+" over HTTPs, Pls check McData SMI Agent is running or not.");
					}
					// The second failure is sorted by error id into three caller-visible types:
					// denied access, the "TIMED_OUT" id, and any other id as a general connection
					// failure.
					if (objCIMExp2.getID().equals("CIM_ERR_ACCESS_DENIED")) {
						throw new McDataSMIAgentAuthenticationException(objCIMExp2);
					} else if (objCIMExp2.getID().equals("TIMED_OUT")) {
						throw new McDataSMIAgentTimeoutException(objCIMExp2);
					} else {
						throw new McDataSMIAgentConnectionException(objCIMExp2);
					}
				}
			}
		}
	}
	
	/***
	 * Writes the enumeration data to file when the validation mode is 2.
	 * 
	 * @param enumData
	 * @param dataType
	 * @param params
	 */
	private void logData(Object enumData, String dataType, int params) {
		// Writing happens only in the recording mode. In live-only and replay modes the call does
		// nothing, so every caller can call it unconditionally.
		if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
			writeResponseToFile(enumData, dataType, params);
		}
	}


	public BatchResult getBatchResult(BatchHandle batchHandle) throws Exception {
		// Sends a batch built elsewhere through the shared client and returns its results. It
		// needs setInstanceName to have created objClient first.
		BatchResult objBatchResults = objClient.performBatchOperations(batchHandle);
		return objBatchResults;
	}

	@Override
	public void closeCIMOMConnection() throws Exception {
		// Closes only if a client was created. The field is not cleared, so the object is still
		// referenced after closing.
		if (objClient != null) {
			objClient.close();
		}
	}

	@Override
	public void setAgentType(SwitchDriver.AgentType agentType) {
		this.agentType = agentType;
	}

	@Override
	public ArrayList getAgentInfo(String instanceName) throws Exception {
		ArrayList objAgentList = getCIMInstanceList("McDATA_Agent", instanceName);
		return objAgentList;
	}

	@Override
	public ArrayList getAllSAN(String instanceName) throws Exception {
		// Keyed like getAgentInfo by class name plus the instanceName argument. main passes its
		// raw host argument here, so recording and replay need the same argument text.
		ArrayList objSanList = getCIMInstanceList("McDATA_SAN", instanceName);
		return objSanList;
	}

	@Override
	public ArrayList getAllTopologyView(String instanceName) throws Exception {
		// Enumerates every topology view on the server. Nothing is scoped to a SAN or fabric, so
		// main calls it once per run.
		ArrayList objTopologyViewList = getCIMInstanceList("McDATA_TopologyView", instanceName);
		return objTopologyViewList;
	}

	@Override
	public ArrayList getAllCiscoLogicalModules(String instanceName) throws Exception {
		// Unsupported lookups return null instead of an empty list. Any caller that iterates or
		// calls size() on the result has to check for null first.
		return null;
	}

	@Override
	public ArrayList getAllSwitchFcPortStats(String instanceName) throws Exception {
		// Enumerates all port statistics instances at once, unlike getAllSwitchFcPortStatistics,
		// which follows an association from a given port list.
		ArrayList objSwitchFcPortStatsList = getCIMInstanceList("McDATA_FCPortStatistics", instanceName);
		return objSwitchFcPortStatsList;
	}

	@Override
	public ArrayList getAllPhysicalSwitchFcPort(String dataType) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllPhysicalComputerSystem(String dataType) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllSwitchFcPortRateStats(String instanceName) throws Exception {
		ArrayList objSwitchFcPortRateStatsList = getCIMInstanceList("McDATA_FCPortRateStatistics", instanceName);
		return objSwitchFcPortRateStatsList;
	}

	@Override
	public ArrayList getAllFabricUsingSanInFabric(CIMInstance objSANInstance, String index) throws Exception {
		// Follows the SAN-to-fabric association from one SAN. main passes the SAN position as
		// index, so SAN 0's fabrics are recorded under the key suffix "_0" with counters 0, 1 and
		// so on.
		ArrayList objFabricList = getCIMInstanceListAssociator("McDATA_FabricInSAN", "McDATA_Fabric", objSANInstance, index);
		return objFabricList;
	}

	@Override
	public ArrayList getAllSwitchUsingFabric(CIMInstance objFabricInstance, String index) throws Exception {
		// Single-instance lookup of switches in one fabric. In main the index is the fabric key
		// such as "0_1", so the recorded entries are named after the association and result
		// classes followed by "_0_1".
		ArrayList objSwitchList = getCIMInstanceListAssociator("McDATA_SwitchInFabric", "McDATA_Switch", objFabricInstance, index);
		return objSwitchList;
	}

	@Override
	public ArrayList getAllSwitchUsingFabricList(ArrayList fabricList, String index) throws Exception {
		// Batch form of the switch lookup for many fabrics in one round trip. Its recorded keys
		// add the fabric's position in fabricList as a further suffix.
		ArrayList objSwitchList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_SwitchInFabric", "McDATA_Switch", fabricList, index);
		return objSwitchList;
	}

	@Override
	public ArrayList getAllPhysicalPortsUsingSwitch(CIMInstance objSwitchInstance, String index) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllIpAddress(ArrayList switchList, String index) throws Exception {
		// Follows the hosted-access-point association to remote service access points, one batched
		// request per switch. In main this receives only the switches that had no core switch
		// above them.
		ArrayList objIpAddressList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_HostedAccessPoint", "McDATA_RemoteServiceAccessPoint", switchList, index);
		return objIpAddressList;
	}

	@Override
	public ArrayList getAllIpAddress(CIMInstance objSwitchInstance, String index) throws Exception {
		// Single-switch form of the same association. Results carry the switch's path, minus
		// everything up to the first colon, as their alias.
		ArrayList objIpAddressList = getCIMInstanceListAssociator("McDATA_HostedAccessPoint", "McDATA_RemoteServiceAccessPoint", objSwitchInstance, index);
		return objIpAddressList;
	}

	/**
	 * Core switches host their management access points the same way as logical switches.
	 */
	@Override
	public ArrayList getAllIpAddressForCoreSwitch(ArrayList switchList, String index) throws Exception {
		ArrayList objIpAddressList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_HostedAccessPoint", "McDATA_RemoteServiceAccessPoint", switchList, index);
		return objIpAddressList;
	}

	@Override
	public ArrayList getAllPhysicalPortsUsingSwitch(ArrayList switchList, String index) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllLogicalPortsUsingSwitch(CIMInstance objSwitchInstance, String index) throws Exception {
		// Reads the FC ports of one switch. In main the index is the switch-level key such as
		// "0_1_2", so every switch records into its own set of files.
		ArrayList objPortList = getCIMInstanceListAssociator("McDATA_SystemDevice", "McDATA_FCPort", objSwitchInstance, index);
		return objPortList;
	}

	@Override
	public ArrayList getAllSANProtocolEndPointsForSwitchFcport(ArrayList switchFcPortList, String index) throws Exception {
		// One batched associator request per port. Results keep the originating port's path as
		// their alias, which lets a caller match endpoints back to ports.
		ArrayList objEndPointList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_FCPortEndpointImplementation", "McDATA_ProtocolEndpoint", switchFcPortList, index);
		return objEndPointList;
	}

	@Override
	public ArrayList getAllSANProtocolEndPointsUsingSwitchActiveConnection(ArrayList sanProtocolEndPointList, String index) throws Exception {
		// Follows switch active connections from the given endpoints to the endpoints on the other
		// side of each connection. In main the input is this switch's own endpoint list.
		ArrayList objEndPointList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_SwitchActiveConnection", "McDATA_ProtocolEndpoint", sanProtocolEndPointList, index);
		return objEndPointList;
	}

    /*
     * (non-Javadoc)
     * @see com.renvizo.driver.switchAdaptor.SwitchDriver#getAllNodeActiveConnectionUsingSANProtocolEndPoints(java.util.ArrayList, java.lang.String)
     */
    @Override
    public ArrayList getAllNodeActiveConnectionUsingSANProtocolEndPoints(ArrayList sanProtocolEndPointList , final String index)
    throws Exception
    {
        // The pair of class names decides which association is followed and which class comes
        // back. The index is passed through unchanged.
        ArrayList objNodeActiveConnList = getCIMInstanceAssociaterListUsingBatchClient( "McDATA_NodeActiveConnection" , "McDATA_NodeProtocolEndpoint" , sanProtocolEndPointList , index );
        // Whatever the helper returns is handed back as is, including null.
        return(objNodeActiveConnList);
    }
    
    

    /*
     * (non-Javadoc)
     * @see com.renvizo.driver.switchAdaptor.SwitchDriver#getAllNodeFcPortUsingNodeActiveConnection(java.util.ArrayList, java.lang.String)
     */
    @Override
    public ArrayList getAllNodeFcPortUsingNodeActiveConnection( ArrayList nodeActiveConnectionList , final String index )
    	throws Exception
    {
        // The input is a list of active connections, but the lookup follows the node port endpoint
        // implementation association.
        ArrayList objNodeFcPort = getCIMInstanceAssociaterListUsingBatchClient("McDATA_NodePortEndpointImplementation" , "McDATA_NodePort" , nodeActiveConnectionList ,  index );
        return(objNodeFcPort);
    }
    
    
    
    
    /*
     * (non-Javadoc)
     * @see com.renvizo.driver.switchAdaptor.SwitchDriver#getAllSwitchFcportUsingSANProtocolEndPoints( ArrayList , String )
     */
    @Override
    public ArrayList getAllSwitchFcportUsingSANProtocolEndPoints( ArrayList switchActiveConnectionList , final String index )
    	throws Exception
    {
        // The result class string is spelled with different letter case from the port class used
        // elsewhere. The string is also part of the record/replay key, so changing its case would
        // stop existing recordings from being found.
        ArrayList objNodeFcPort = getCIMInstanceAssociaterListUsingBatchClient("McDATA_FCPortEndpointImplementation" , "McData_FCPort" , switchActiveConnectionList ,  index );
        return(objNodeFcPort);
    }
    
    
    
    
    /*
     * (non-Javadoc)
     * @see com.renvizo.driver.switchAdaptor.SwitchDriver#getAllNodeUsingNodePort(java.util.ArrayList, java.lang.String)
     */
    @Override
    public ArrayList getAllNodeUsingNodePort ( ArrayList nodePortList , final String index )
    	throws Exception
    {
        // Nodes are reached from node ports through the node-to-node-port association. The whole
        // list goes to the batch helper in one call.
        ArrayList objNodeList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_NodeToNodePort" , "McDATA_Node" , nodePortList ,  index );
        return(objNodeList);
    }

    
    
    
    /*
     * (non-Javadoc)
     * @see com.renvizo.driver.switchAdaptor.SwitchDriver#getAllSANProtocolEndPointsUsingSANActiveConnection(java.util.ArrayList, java.lang.String)
     */
    @Override
    public ArrayList getAllSANProtocolEndPointsUsingSANActiveConnection(ArrayList sanProtocolEndPointList , final String index)
    throws Exception
    {
        // Not implemented for this switch; always returns null.
        return(null);
    }
    
    
    /*
     * (non-Javadoc)
     * @see com.renvizo.driver.switchAdaptor.SwitchDriver#getAllNodeFcPortUsingSANProtocolEndPoints(java.util.ArrayList, java.lang.String)
     */
    @Override
    public ArrayList getAllNodeFcPortUsingSANProtocolEndPoints(ArrayList sanProtocolEndPointList , final String index)
    	throws Exception
    {
        // Not implemented for this switch; always returns null.
        return(null);
    }





    /*
     * Returns the zone sets hosted by the given fabrics.
     */
    public ArrayList getAllZoneSetInFabric(ArrayList fabricList , final String index )
    	throws Exception
    {
        // Uses the same association and result class names as the single-instance overload further
        // down, so both forms return the same kind of zone sets. Change the two together.
        ArrayList objZoneSetList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_HostedZoneSet" , "McData_ZoneSet" , fabricList ,  index );
        return(objZoneSetList);
    }





    /*
     * Returns the zone capabilities of the given fabrics.
     */
    public ArrayList getAllZoneCapablitiesInFabric(ArrayList fabricList , final String  index )
    	throws Exception
    {
        // The class names match the single-instance getAllZoneCapablitiesInFabric below. Edit both
        // together.
        ArrayList objZoneCapablitiesList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_FabricZoneCapabilities" , "McDATA_ZoneCapabilities" , fabricList ,  index );
        return(objZoneCapablitiesList);
    }
    
    
    
    
    /*
     * (non-Javadoc)
     * @see com.renvizo.driver.switchAdaptor.SwitchDriver#getAllZoneSetInFabric(CIMInstance, java.lang.String)
     */
    @Override
    public ArrayList getAllZoneSetInFabric(CIMInstance objFabricInstance, final String  index )
    	throws Exception
    {
        // This is the single-fabric counterpart of the list overload above. Keep its class names
        // identical to that one.
        ArrayList objZoneSetList = getCIMInstanceListAssociator("McDATA_HostedZoneSet" , "McData_ZoneSet" , objFabricInstance , index );
        return(objZoneSetList);
    }
   
    
    
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renvizo.driver.switchAdaptor.SwitchDriver#getAllZoneAliasesInFabric(CIMInstance, java.lang.String)
	 */
    @Override
    public ArrayList getAllZoneAliasesInFabric(CIMInstance objFabricInstance, final String  index )
    	throws Exception
    {
        // Zone aliases are not supported by McData switches.
        return(null);
    }





    /*
     * (non-Javadoc)
     * @see com.renvizo.driver.switchAdaptor.SwitchDriver#getAllZoneCapablitiesInFabric(CIMInstance, java.lang.String)
     */
    @Override
    public ArrayList getAllZoneCapablitiesInFabric(CIMInstance objFabricInstance, final String  index )
    	throws Exception
    {
        // This is the single-fabric counterpart of the list overload above. Keep its class names
        // matched.
        ArrayList objZoneCapablitiesList = getCIMInstanceListAssociator("McDATA_FabricZoneCapabilities" , "McDATA_ZoneCapabilities" , objFabricInstance ,  index );
        return(objZoneCapablitiesList);
    }





    /*
     * (non-Javadoc)
     * @see com.renvizo.driver.switchAdaptor.SwitchDriver#getAllZonesInZoneSet(java.util.ArrayList, java.lang.String)
     */
    @Override
    public ArrayList getAllZonesInZoneSet(ArrayList zoneSetList , final String  index )
    	throws Exception
    {
        // Zones are reached from zone sets through the zone-in-zone-set association. The whole
        // list goes to the batch helper in one call.
        ArrayList objZoneList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_ZoneInZoneSet" , "McDATA_Zone" , zoneSetList ,  index );
        return(objZoneList);
    }
	
	@Override
	public ArrayList getAllZonesMemberShipSettingData(ArrayList zoneList, String index) throws Exception {
		// Follows the zone-to-membership association. main passes the zone list of one fabric,
		// keyed by the fabric key such as "0_1".
		ArrayList objZoneMemberList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_ZoneMembershipSettingDataInZone", "McDATA_ZoneMembershipSettingData", zoneList, index);
		return objZoneMemberList;
	}

	@Override
	public ArrayList getAllZonesMembersUsingZoneAlias(ArrayList zoneAliasList, String index) throws Exception {
		// Shares its association class with getAllZonesAlias but asks for membership setting data
		// instead of aliases. The two calls therefore walk the same association in opposite
		// directions.
		ArrayList objZoneMemberList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_ZoneMembershipSettingDataInZoneAlias", "McDATA_ZoneMembershipSettingData", zoneAliasList, index);
		return objZoneMemberList;
	}

	@Override
	public ArrayList getAllZonesAliasUsingZone(ArrayList zoneList, String index) throws Exception {
		// Reads aliases straight from zones. main feeds its result to
		// getAllZonesMembersUsingZoneAlias.
		ArrayList objZoneAliasList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_ZoneAliasInZone", "McDATA_ZoneAlias", zoneList, index);
		return objZoneAliasList;
	}

	@Override
	public ArrayList getAllZonesAlias(ArrayList objZoneMemberShipSettingDataList, String index) throws Exception {
		// Starts from membership setting data and asks for the alias class through the same
		// association used by getAllZonesMembersUsingZoneAlias.
		ArrayList objZoneAliasList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_ZoneMembershipSettingDataInZoneAlias", "McDATA_ZoneAlias", objZoneMemberShipSettingDataList, index);
		return objZoneAliasList;
	}

	/*
	 * Not collected by this driver; each of the following returns null.
	 */
	@Override
	public ArrayList getAllNodeUsingNodeConcreteIdentity(ArrayList zoneMemberShipSettingDataList, String index) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllSwitchFcportUsingFCPortConcreteIdentity(ArrayList zoneMemberShipSettingDataList, String index) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllUndefinedZoningObject(ArrayList zoneSetList, String index) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllFcPortUsingSANActiveConn(ArrayList sanProtocolEndPointList, String index) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllPhysicalPackagesForPhysicalComputerSystem(CIMInstance objPhyCompInstance, String index) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllLogicalSwitchForPhysicalSwitch(CIMInstance physcialComputerSystemInst, String index) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllVsanForLogicalSwitch(CIMInstance logicalSwitchInst, String index) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllPhysicalElementForProduct(ArrayList sanProtocolEndPointList, String index) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllLogicalModuleInSwitch(ArrayList sanProtocolEndPointList, String index) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllFcportForLogicalModule(ArrayList sanProtocolEndPointList, String index) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllLogicalGroupForFCPort(ArrayList sanProtocolEndPointList, String index) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllSwitchSettings(CIMInstance objSwitchInstance, String index) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllSwitchCapablities(CIMInstance objSwitchInstance, String index) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllLogicalFcPortForPhysicalPort(ArrayList switchFcPortList, String index) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllSoftwareIdentityForSwitch(CIMInstance objSwitchInstance, String index) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllPhysicalSwitchForSwitches(ArrayList switchList, String index) throws Exception {
		// Batched over a whole switch list. Each found core switch is aliased with the path of the
		// switch it was found from.
		ArrayList objCoreSwitchList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_SwitchInCoreSwitch", "McDATA_CoreSwitch", switchList, index);
		return objCoreSwitchList;
	}

	/**
	 * The core (physical) switch that holds a logical switch; empty for a switch that is its own
	 * physical switch.
	 */
	@Override
	public ArrayList getPhysicalSwitchForSwitch(CIMInstance objSwitchInstance, String index) throws Exception {
		// Per-switch form used inside main's switch loop. An empty result is what main takes to
		// mean the switch is logical, not part of a core switch.
		ArrayList objCoreSwitchList = getCIMInstanceListAssociator("McDATA_SwitchInCoreSwitch", "McDATA_CoreSwitch", objSwitchInstance, index);
		return objCoreSwitchList;
	}

	@Override
	public ArrayList getPhysicalSwitchForAdminDomain(CIMInstance objAdminDomainInstance, String index) throws Exception {
		return null;
	}

	/**
	 * The switch packages (chassis) of logical or core switches.
	 */
	@Override
	public ArrayList getAllSwitchInChassis(ArrayList switchList, String index) throws Exception {
		// Follows the switch-package association. It works for both logical and core switch lists
		// because the same association covers both.
		ArrayList objSwitchPkgList = getCIMInstanceAssociaterListUsingBatchClient("McData_SwitchPackageCS", "McData_SwitchPackage", switchList, index);
		return objSwitchPkgList;
	}

	/**
	 * Core switches sit in their switch packages through the same association.
	 */
	public ArrayList getAllCoreSwitchInChassis(ArrayList coreSwitchList, String index) throws Exception {
		// Delegates without changing any argument, so core-switch chassis use the same
		// association, result class and key prefix as the plain switch lookup.
		return getAllSwitchInChassis(coreSwitchList, index);
	}

	@Override
	public ArrayList getAllProductForSwitchPackages(ArrayList switchpkgList, String index) throws Exception {
		return null;
	}

	/**
	 * Each getter only passes an association class name, a result class name and its input list to
	 * the batch lookup; the index argument is passed through unchanged.
	 */
	public ArrayList getAllSwitchPackagesForSwitch(ArrayList switchList,String index) throws Exception {
		
		// Uses the same association and result class strings as getAllSwitchInChassis, so both
		// methods issue identical queries and read or write the same replay keys for the same
		// index.
		ArrayList objSwitchPkgList = getCIMInstanceAssociaterListUsingBatchClient("McData_SwitchPackageCS","McData_SwitchPackage",switchList, index);
		return objSwitchPkgList;
	}

	
	
	@Override
	public ArrayList getAllSoftwareIdentityForSwitch(
			ArrayList switchList,String index) throws Exception {

		// Follows the software-installed association for switches. main calls it only with the
		// logical switch list built in the switch loop.
		ArrayList objSoftwareIdentityList = getCIMInstanceAssociaterListUsingBatchClient("McData_SoftwareInstalledOnSwitch","McData_SoftwareIdentity",switchList, index);
		return objSoftwareIdentityList;
	}
	public ArrayList getAllSoftwareIdentityForCoreSwitch(
			ArrayList switchList,String index) throws Exception {

		// Uses a core-switch association but the same result class as
		// getAllSoftwareIdentityForSwitch, so both lists hold the same kind of instance.
		ArrayList objSoftwareIdentityList = getCIMInstanceAssociaterListUsingBatchClient("McData_SoftwareInstalledOnCoreSwitch","McData_SoftwareIdentity",switchList, index);
		return objSoftwareIdentityList;
	}

	public ArrayList getAllBladeInSwitch(
			ArrayList switchList,String index) throws Exception {
		// The result class here is a Brocade_ name, not a McData_ one, so the returned blades are
		// of that class.
		ArrayList objBladeSlotList = getCIMInstanceAssociaterListUsingBatchClient("McData_BladeInSwitch","Brocade_Blade",switchList, index);
		return objBladeSlotList;
	}


	// Blades in a chassis are not collected for this switch family.
	@Override
	public ArrayList getAllBladesInChassis(
			ArrayList chassisList,String index) throws Exception {
		// Returns null rather than an empty list, so callers must check for null before iterating.
		return null;
	}


	public ArrayList getAllPaddlesForBlade(ArrayList bladeList,String index)
	throws Exception {
		// Input is a blade list, not a switch list; the port lookup below also takes blades.
		ArrayList objBladeList = getCIMInstanceAssociaterListUsingBatchClient("McData_PaddleRealizesBlade","McData_Paddles",bladeList, index);
		return objBladeList;
	}	
	
	
	public ArrayList getAllSwitchFcportForBlade(ArrayList bladelist,String index)
	throws Exception {
		// These class strings are identical to those in getAllSwitchFcportForPortModule, so both
		// methods make the same query and share replay files for the same index.
		ArrayList objSwitchFcportList = getCIMInstanceAssociaterListUsingBatchClient("McData_PortInBlade","McData_FcPort",bladelist, index);
		return objSwitchFcportList;
			}
	

	@Override
	public ArrayList getAllSwitchSettings(ArrayList switchList,String index)
	throws Exception {
		// Batched per switch. The settings found for each switch are aliased with that switch's
		// path.
		ArrayList objSwitchSettingsList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_Switch_Settings","McDATA_FCSwitchSettings",switchList, index);
		return objSwitchSettingsList;
	}
	
	@Override
	public ArrayList getAllSwitchCapablities(ArrayList switchList,String index)
	throws Exception {
		// Counterpart of getAllSwitchSettings for capability instances, with the same batching and
		// alias rules.
		ArrayList objSwitchCapablitiesList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_Switch_Capabilities","McDATA_FCSwitchCapabilities",switchList, index);
		return objSwitchCapablitiesList;
	}
	


	@Override
	public ArrayList getAllSwitchFcPortSettings(ArrayList switchFcPortList,String index)
	throws Exception {
		// In main the input is the port list of one switch, and the sizes of the results are added
		// up into a per-fabric total.
		ArrayList objSwitchSettingsList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_FCPort_Settings","McDATA_FCPortSettings",switchFcPortList, index);
		return objSwitchSettingsList;
	}
	
	@Override
	public ArrayList getAllSwitchFcPortCapablities(ArrayList switchFcPortList,String index)
	throws Exception {
		ArrayList objSwitchCapablitiesList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_FCPort_Capabilities","McDATA_FCPortCapabilities",switchFcPortList, index);
		return objSwitchCapablitiesList;
	}
	@Override
	public ArrayList getAllSwitchFcPortStatistics(ArrayList switchFcPortList,String index)
	throws Exception {
		// Follows the per-port statistical-data association, so only statistics of the given ports
		// come back. getAllSwitchFcPortStats instead enumerates every statistics instance.
		ArrayList objSwitchFcPortStatsList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_FCPortStatisticalData","McDATA_FCPortStatistics",switchFcPortList, index);
		return objSwitchFcPortStatsList;
	}

	@Override
	public ArrayList getAllSwitchFcPortRateStatistics(ArrayList switchFcPortList, String index) throws Exception {
		ArrayList objSwitchFcPortRateStatsList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_FCPortRateStatisticalData", "McDATA_FCPortRateStatistics", switchFcPortList, index);
		// Rate statistics counterpart of getAllSwitchFcPortStatistics, batched one request per
		// port.
		return objSwitchFcPortRateStatsList;
	}

	/**
	 * The field replaceable units (fans, power supplies, control processors) of switch packages.
	 */
	@Override
	public ArrayList getAllPhysicalChassisComponentForChassis(ArrayList objSwitchPkgList, String index) throws Exception {
		// main passes the merged list of switch and core-switch packages, so one call covers both
		// kinds of chassis.
		ArrayList objFruList = getCIMInstanceAssociaterListUsingBatchClient("McData_FruInSwitchPackage", "McData_Fru", objSwitchPkgList, index);
		return objFruList;
	}

	@Override
	public ArrayList getAllPowerSupplyForPhysicalChassis(ArrayList PhysicalchassisList, String index) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllTempSensorForPhysicalChassis(ArrayList PhysicalchassisList, String index) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllTempSensorForFan(ArrayList fanList, String index) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllTempSensorForPowerSupply(ArrayList powerSupplyList, String index) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllFanForPhysicalChassis(ArrayList PhysicalchassisList, String index) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllTrunkForSwitch(CIMInstance objSwitchInstance, String index) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllPortsListForTrunk(ArrayList trunkList, String index) throws Exception {
		return null;
	}

	/**
	 * The port card packages (blade slots) of switch packages; getAllBladesInBladeSlot reads the
	 * blades they realize.
	 */
	@Override
	public ArrayList getAllBladeSlotInChassis(ArrayList objSwitchPkgList, String index) throws Exception {
		ArrayList objPortCardFruPkgList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_PortCardFruPackageInSwitchPackage", "McDATA_PortCardFruPackage", objSwitchPkgList, index);
		return objPortCardFruPkgList;
	}
    /**
     * These paths are static, so all driver instances share them. closeIndicationListener clears
     * each one after deleting the matching server object.
     */
    private static CIMObjectPath filterOp;
    private static CIMObjectPath handlerOp;
    private static CIMObjectPath subscriptionOp;

	@Override
	public ArrayList getAllBladesInBladeSlot(ArrayList objPortCardFruPkgList,
	String index) throws Exception {
         ArrayList objSwicthBladeList = null;
         // Follows the realizes association from port card packages to blades. Its output feeds
         // getAllSwitchFcportForPortModule in main.
         objSwicthBladeList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_PortCardFruPackageRealizesBlade", "McDATA_Blade",objPortCardFruPkgList,index);
		return objSwicthBladeList;
	}
	
	@Override
	public ArrayList getAllPortModuleForBlade(ArrayList bladeList,String index) throws Exception
    {
       return null;
	}
	
	@Override
	public ArrayList getAllSwitchFcportForPortModule(ArrayList bladeList,String index) throws Exception
    {
        ArrayList objSwitchFcportList=null;
        // Reaches FC ports from blades through the port-in-blade association. main calls this
        // method, not getAllSwitchFcportForBlade, for blade ports.
        objSwitchFcportList = getCIMInstanceAssociaterListUsingBatchClient("McData_PortInBlade", "McData_FcPort",bladeList,index);
        return objSwitchFcportList;
    }
	
	@Override
	public ArrayList getAllNodeFcPortStatistics(ArrayList nodeFcPortList,String index)
    throws Exception
    {
       return null;
    }
	
	@Override
	public ArrayList getAllProductForChassis(ArrayList switchPkgList,
			String index) throws Exception
	{
		ArrayList objProductList = null;
		// One batched request per switch package. In main the input has the core-switch packages
		// already appended.
		objProductList = getCIMInstanceAssociaterListUsingBatchClient("McData_SwitchProductComponent","McData_SwitchProduct",switchPkgList,index);
		return objProductList;
	}
	
	/**
	 * Deletes the subscription before the handler and the filter, since a CIM indication
	 * subscription refers to both. Each static path is cleared only after its delete succeeds. A
	 * CIMException skips the remaining deletes and leaves those paths set, so a later call tries
	 * them again.
	 */
	private static void closeIndicationListener(final CIMClient objClient)
	{
		try
		{
			if (subscriptionOp != null)
			{
				subscriptionOp.setNameSpace("");
				objClient.deleteInstance(subscriptionOp);
				subscriptionOp = null;
			}
			if (handlerOp != null)
			{
				handlerOp.setNameSpace("");
				objClient.deleteInstance(handlerOp);
				handlerOp = null;
			}
			if (filterOp != null)
			{
				filterOp.setNameSpace("");
				objClient.deleteInstance(filterOp);
				filterOp = null;
			}
		}
		catch (CIMException e)
		{
			// The exception is printed and swallowed, so the caller cannot tell whether any delete
			// failed.
			e.printStackTrace();
		}
	}

   public ArrayList getCIMInstanceList(String objectName)
			throws Exception {
		// Live results are recorded under the class name alone with a counter of 0, 1 and so on.
		// For example, the third instance of class X goes to <host>_X_2.ser.
		ArrayList objList = new ArrayList();
		if (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
			Stopwatch timer2 = new Stopwatch();
			// The timer covers only the enumerate call, not the loop over its results.
			Enumeration objEnumList = enumerateInstances(objClient, objectName);
			LogWriter.log.info("Time Taken to capture data for: " + objectName
					+ " is " + timer2.stop());
			int i = 0;
			// The enumeration is read lazily, so server errors can still surface here while
			// iterating, after the timing has already been logged.
			while (objEnumList.hasMoreElements()) {
				CIMInstance objInstance = (CIMInstance) objEnumList.nextElement();
				objList.add(objInstance);
				logData(objInstance, objectName, i);
				i++;
			}
		} else {
			// In validate mode 3 the data is read back from stored responses
			CIMInstance objInstance = null;
			int i = 0;
			// Indexes are read from 0 upward and the loop stops at the first missing one, so a gap
			// hides every later entry. If entry 0 is missing, the list is empty.
			do {
				objInstance = (CIMInstance) readResponseFromFile(objectName, i);
				if (objInstance != null) {
					objList.add(objInstance);
				}
				i++;
			} while (objInstance != null);
		}

		return objList;
	}
   
    public ArrayList getCIMInstanceList(String objectName,String strDataType)
			throws Exception {
		// Same as the one-argument form except that the key gets "_" plus strDataType, which lets
		// the same class be recorded separately for different callers.
		ArrayList objList = new ArrayList();
		if (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
			Stopwatch timer2 = new Stopwatch();
			Enumeration objEnumList = enumerateInstances(objClient, objectName);
			LogWriter.log.info("Time Taken to capture data for: " + objectName
					+ " is " + timer2.stop());
			int i = 0;
			while (objEnumList.hasMoreElements()) {
				CIMInstance objInstance = (CIMInstance) objEnumList.nextElement();
				objList.add(objInstance);
				// The log key must match the replay key below, for example "Port" and "Stats" give
				// "Port_Stats".
				logData(objInstance, objectName + "_" + strDataType, i);
				i++;
			}
		} else {
			CIMInstance objInstance = null;
			int i = 0;
			do {
				objInstance = (CIMInstance) readResponseFromFile(objectName + "_"
						+ strDataType, i);
				if (objInstance != null) {
					objList.add(objInstance);
				}
				i++;
			} while (objInstance != null);
		}

		return objList;
	}

    /**
     * Entries are logged and replayed under className alone, not the association or result class.
     */
    public ArrayList getAssociaterNamesList(String className,String strAssoc,String resultClass)
			throws Exception {
		// In live mode it lists object paths only, not full instances, through the associatorNames
		// overload that builds its starting path from className.
		ArrayList objList = new ArrayList();
		if (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
			Enumeration objEnumList = associatorNames(objClient, strAssoc, resultClass,
					className);
			int i = 0;
			while (objEnumList.hasMoreElements()) {
				CIMObjectPath objPath = (CIMObjectPath) objEnumList.nextElement();
				objList.add(objPath);
				// Each path is recorded under className with counter i. In replay each entry is
				// read back and cast as a CIMObjectPath rather than an instance.
				logData(objPath, className, i);
				i++;
			}
		} else {
			CIMObjectPath objPath = null;
			int i = 0;
			do {
				objPath = (CIMObjectPath) readResponseFromFile(className, i);
				if (objPath != null) {
					objList.add(objPath);
				}
				i++;
			} while (objPath != null);
		}

		return objList;
	}

	/**
	 * Every result gets the source instance's path as its alias, so results can be traced back to
	 * their input. A null or empty input list gives an empty list.
	 */
	public ArrayList getCIMInstanceAssociaterListUsingNormalMode(
			String assocClass, String resultClass, ArrayList objInstanceList)
			throws Exception {
		// Takes no index, so its record/replay key is just association and result class. Different
		// callers using the same class pair share the same files.
		ArrayList objList = new ArrayList();
		Stopwatch timer2 = null;
		Enumeration objEnumList = null;
		CIMInstance objInstance = null;
		CIMObjectPath objpath = null;
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			CIMInstance objRealInstance = null;
			if (objInstanceList != null && !objInstanceList.isEmpty()) {
				// Replay reads exactly one stored response per input, at that input's index. A
				// missing response is skipped without ending the loop.
				for (int i = 0; i < objInstanceList.size(); i++) {
					objRealInstance = (CIMInstance) readResponseFromFile(
							assocClass + "_" + resultClass, i);
					CIMInstance objPassedInstance = (CIMInstance) objInstanceList
							.get(i);
					if (objRealInstance != null) {
						// The alias is the input's path with everything up to the first colon
						// removed. For a path with no colon it would be null.
						objRealInstance.setAlias(getObjectPath(objPassedInstance.getObjectPath().toString()));
						objList.add(objRealInstance);
					}
				}
			}
		} else {
			if (objInstanceList != null && !objInstanceList.isEmpty()) {
				for (int i = 0; i < objInstanceList.size(); i++) {

					objInstance = (CIMInstance) objInstanceList.get(i);
					// The path is saved here because objInstance is reused for each result below,
					// and the alias must come from the input.
					objpath = objInstance.getObjectPath();
					timer2 = new Stopwatch();
					objEnumList = associators(objClient, assocClass, resultClass,
							objpath);
					LogWriter.log.info("Time Taken to capture data for: " + assocClass
							+ "_" + resultClass + " is " + timer2.stop());
					// One input can yield zero or many results, and all of them are logged under
					// that input's index i.
					while (objEnumList.hasMoreElements()) {
						objInstance = (CIMInstance) objEnumList.nextElement();
						objInstance.setAlias(getObjectPath(objpath.toString()));
						objList.add(objInstance);
						logData(objInstance, (assocClass + "_" + resultClass), i);
					}
				}
			}
		}

		return objList;
	}

	/**
	 * Returns the associators of one instance, each aliased with that instance's path minus
	 * everything up to the first colon. A null objInstance gives an empty list in both modes.
	 */
	public ArrayList getCIMInstanceListAssociator(String assocClass, String resultClass, CIMInstance objInstance, String index) throws Exception
	{
		// Returns the related instances of one source instance, keyed by association, result and
		// index so that calls for different SANs or fabrics do not collide.
		ArrayList objList = new ArrayList();
		if(ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE)
		{
			CIMInstance objRealInstance=null;
			if(objInstance != null)
			{
				int i=0;
				// Reads counters 0, 1, 2 and so on until the first missing entry, so a gap in the
				// recorded sequence ends the list.
				do
				{
					String objPath=getObjectPath(objInstance.getObjectPath().toString());
					// The key is assocClass_resultClass_index with a counter. For example, "A",
					// "B" and "0_1" read <host>_A_B_0_1_0.ser, then _1, until a file is missing.
					objRealInstance = (CIMInstance)readResponseFromFile(assocClass+"_"+resultClass+"_"+index,i);
					if(objRealInstance != null)
					{
						objRealInstance.setAlias(objPath);
						objList.add(objRealInstance);
					}
					i++;
				}while(objRealInstance != null);

			}
			return objList;
		}
		if(objInstance != null)
		{
			// The source path is taken once and reused for every result's alias and for the query
			// itself.
			CIMObjectPath objpath = objInstance.getObjectPath();
                        Stopwatch timer = new Stopwatch();
                        // The timer covers only the associators call.
                        Enumeration objEnumList = McData27Driver.associators(objClient, assocClass, resultClass, objpath);
                        LogWriter.log.info("Time Taken to capture data for: " + assocClass + "_" + resultClass + " is " + timer.stop());
			int i = 0;
			while(objEnumList.hasMoreElements())
			{
				CIMInstance objRealInstance = (CIMInstance)objEnumList.nextElement();
				String objPath = getObjectPath(objpath.toString());
				objRealInstance.setAlias(objPath);
				objList.add(objRealInstance);
                // The counter starts at 0 and rises per result, matching the replay loop so
                // recorded entries are read back in the same order.
                logData(objRealInstance, assocClass+"_"+resultClass+"_"+index, i);
                i++;
			}
    	}
		return objList;
    }

	/**
	 * Batch form of the associator query. It queues one associators request per input instance and
	 * sends them all in a single performBatchOperations call. A null or empty list gives an empty
	 * result in both modes.
	 */
	public ArrayList  getCIMInstanceAssociaterListUsingBatchClient(String assocClass, String resultClass, ArrayList objInstanceList, String index) throws Exception
	{
		// In replay mode each input position i keeps its own counter j, so the number of results
		// per input can vary freely.
		ArrayList objList = new ArrayList();
	    if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE)
	    {
	      CIMInstance objRealInstance = null;

	      if ((objInstanceList != null) && (!objInstanceList.isEmpty()))
	      {
	        for (int i = 0; i < objInstanceList.size(); i++)
	        {
	          CIMInstance objPassedInstance = (CIMInstance)objInstanceList.get(i);
	          // The alias is computed from the input before its results are read, and every result
	          // for that input gets the same alias.
	          String objPath = getObjectPath(objPassedInstance.getObjectPath().toString());
	          if (objPassedInstance != null)
	          {
	            int j=0;
	            do
	            {
	        		// The key carries the input position as a suffix, and j counts results for
	        		// that input from 0. For example, index "2" and i=1 give
	        		// assocClass_resultClass_2_1.
	        		objRealInstance = (CIMInstance)readResponseFromFile(new StringBuilder(String.valueOf(assocClass)).append("_").append(resultClass).append("_").append(index).append("_").append(i).toString(), j);
	              if (objRealInstance != null)
	              {
	                objRealInstance.setAlias(objPath);
	                objList.add(objRealInstance);
	              }
	              j++;
	            }while(objRealInstance != null);
	          }
	        }
	      }
	      return objList;
	    }
	    if ((objInstanceList != null) && (!objInstanceList.isEmpty()))
	    {
	    	// The handler is built around the shared client. Each associators call below only
	    	// queues a request and returns its id, and nothing is sent until
	    	// performBatchOperations.
	    	AssociatorBatchHandler batchHandler = new AssociatorBatchHandler(objClient);
	    	HashMap IdToObjectpathMap = new HashMap();
	    	List ids = new ArrayList();
	    	for (int i = 0; i < objInstanceList.size(); i++)
	    	{
	        CIMInstance objInstance = (CIMInstance)objInstanceList.get(i);
	        CIMObjectPath objpath = objInstance.getObjectPath();
	        // The nulls and false flags match the single-call associators helper, so the batch and
	        // per-instance forms ask the server for the same data.
	        int id = batchHandler.associators(objpath, assocClass, resultClass, null, null,
	                    false, false, null);
	        // The handler's id maps back to the originating path, so each result is aliased with
	        // the instance it was requested for.
	        IdToObjectpathMap.put(Integer.valueOf(id), objpath);
	        ids.add(Integer.valueOf(id));
	    	}

	    	Stopwatch timer = new Stopwatch();
	    	// All queued requests go in one round trip. The logged time covers the whole batch,
	    	// not the individual requests.
	    	BatchResult objBatchResult = batchHandler.performBatchOperations();
	        LogWriter.log.info("Time Taken to capture data for: " + assocClass + "_" + resultClass + " is " + timer.stop());
	    	// Ids are walked in submission order, so i equals the input position and matches the
	    	// _i suffix the replay branch reads.
	    	for (int i = 0; i < ids.size(); i++)
	    	{
	    		int iEnumID = ((Integer)ids.get(i)).intValue();
	    		// The result for each id is read back as an Enumeration of instances, in the same
	    		// order the requests were queued.
	    		Enumeration objEnum = (Enumeration)objBatchResult.getResult(iEnumID);
	    		int j = 0;
	    		while (objEnum.hasMoreElements())
	    		{
	    			CIMInstance objInstance = (CIMInstance)objEnum.nextElement();
	    			CIMObjectPath objPath = (CIMObjectPath)IdToObjectpathMap.get(Integer.valueOf(iEnumID));
	    			String strObjPath = getObjectPath(objPath.toString());
	    			objInstance.setAlias(strObjPath);
                    // For example, association "A", result "B", index "0_1_2", input position 3
                    // and first result give the key A_B_0_1_2_3 with counter 0, which the replay
                    // branch rebuilds the same way.
                    logData(objInstance, assocClass+"_"+resultClass+"_"+index+"_"+i, j);
	    			objList.add(objInstance);
                    j++;
	    		}
	    	}
	    }
	    return objList;
	}

	/**
	 * Batch reference query. In replay mode it reads one entry per input position under the key
	 * refClass_resultClass with counter i. A missing entry is skipped rather than ending the loop.
	 */
	public ArrayList  getCIMInstanceReferencesListUsingBatchClient(String refClass, String resultClass, ArrayList objInstanceList) throws Exception
	{
		// Has no index, so its replay key carries no SAN, fabric or switch position, and calls
		// with the same class pair share files.
		ArrayList objList = new ArrayList();
	    if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE)
	    {
	    	CIMInstance objRealInstance = null;

	    	if ((objInstanceList != null) && (!objInstanceList.isEmpty()))
	    	{
	    		for (int i = 0; i < objInstanceList.size(); i++)
	    		{
	    			objRealInstance = (CIMInstance)readResponseFromFile(refClass+"_"+resultClass, i);
	    			CIMInstance objPassedInstance = (CIMInstance)objInstanceList.get(i);
	    			if (objRealInstance != null)
	    			{
	    				String objPath = getObjectPath(objPassedInstance.getObjectPath().toString());
	    				objRealInstance.setAlias(objPath);
	    				objList.add(objRealInstance);
	    			}
	    		}
	    	}
	    	return objList;
	    }
	    if ((objInstanceList != null) && (!objInstanceList.isEmpty()))
	    {
	    	// Same queue-then-send pattern as the associator batch. Each queued request gets an
	    	// id, which maps back to the originating path for aliasing.
	    	ReferenceBatchHandler batchHandler = new ReferenceBatchHandler(objClient);
	    	HashMap IdToObjectpathMap = new HashMap();
	    	List ids = new ArrayList();
	    	for (int i = 0; i < objInstanceList.size(); i++)
	    	{
	    		CIMInstance objInstance = (CIMInstance)objInstanceList.get(i);
	    		CIMObjectPath objpath = objInstance.getObjectPath();
	    		int id = batchHandler.references(objpath, refClass, resultClass, false, false, null);
	    		IdToObjectpathMap.put(Integer.valueOf(id), objpath);
	    		ids.add(Integer.valueOf(id));
	    	}
	    	BatchResult objBatchResult = batchHandler.performBatchOperations();
	    	for (int i = 0; i < ids.size(); i++)
	    	{
	    		int iEnumID = ((Integer)ids.get(i)).intValue();
	    		Enumeration objEnum = (Enumeration)objBatchResult.getResult(iEnumID);
	    		while (objEnum.hasMoreElements())
	    		{
	    			CIMInstance objInstance = (CIMInstance)objEnum.nextElement();
	    			CIMObjectPath objPath = (CIMObjectPath)IdToObjectpathMap.get(Integer.valueOf(iEnumID));
	    			String strObjPath = getObjectPath(objPath.toString());
	    			objInstance.setAlias(strObjPath);
	                // The counter is the input position i, not a per-result count, so it lines up
	                // with the replay read of entry i.
	                logData(objInstance, refClass+"_"+resultClass, i);
	    			objList.add(objInstance);
	    		}
	    	}
	    }
	    return objList;
	}

   /**
    * Builds a map between the relship1 and relship2 key values of each instance's path after getObjectPath. A value
    * with no colon yields null and that instance adds no entry.
    */
   public HashMap getObjectPathMaps(String objectName, String relship1, String relship2) throws Exception
   {
		// Both branches read one key property named relship1 and one named relship2 from each
		// instance's object path and strip each down to the text after its first colon.
		HashMap objObjectPathMaps = new HashMap();
		if(ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE)
		{
	 		CIMInstance objInstance = null;
			int i=0;
			do
			{
				// Replay reads entries of objectName from counter 0 until the first missing one.
				objInstance = (CIMInstance)readResponseFromFile(objectName,i);
				if(objInstance != null)
				{
					CIMObjectPath objPath = objInstance.getObjectPath();
					// getKey returns the key property. Its value is unwrapped twice, first to the
					// CIM value and then to the Java object, whose text is what gets stripped.
					String groupProp = getObjectPath(objPath.getKey(relship1).getValue().getValue().toString());
					String groupPropName = getObjectPath(objInstance.getProperty(relship2).getValue().getValue().toString());
					System.out.println(groupProp);
					System.out.println(groupPropName);
					String partProp = getObjectPath(objPath.getKey(relship2).getValue().getValue().toString());
					String partPropName = getObjectPath(objInstance.getProperty(relship2).getValue().getValue().toString());
					System.out.println(partProp);
					System.out.println(partPropName);
					// An entry is added only when both stripped values exist, so an instance whose
					// key text has no colon is left out of the map.
					if(groupProp != null && partProp != null)
					{
						objObjectPathMaps.put(groupProp,partProp);
					}
				}
				i++;
			}while(objInstance != null);
			return objObjectPathMaps;
		}
    	Stopwatch timer = new Stopwatch();
		// Live results are recorded under objectName with a counter, matching the replay loop
		// above.
		Enumeration objEnumList = McData27Driver.enumerateInstances(objClient,objectName);
        LogWriter.log.info("Time Taken to capture data for: " + objectName + " is " + timer.stop());
		int i = 0;
    	while(objEnumList.hasMoreElements())
    	{
			CIMInstance objInstance = (CIMInstance)objEnumList.nextElement();
			CIMObjectPath objPath = objInstance.getObjectPath();
			String groupProp = getObjectPath(objPath.getKey(relship1).getValue().getValue().toString());
			getObjectPath(objInstance.getProperty(relship2).getValue().getValue().toString());
			String partProp = getObjectPath(objPath.getKey(relship2).getValue().getValue().toString());
			getObjectPath(objInstance.getProperty(relship2).getValue().getValue().toString());
			if(groupProp != null && partProp != null)
			{
				// A duplicate key replaces the earlier value, so when several instances share a
				// key the last one enumerated wins.
				objObjectPathMaps.put(partProp,groupProp);
			}
            logData(objInstance, objectName, i);
            i++;
    	}
		return objObjectPathMaps;
	}

    /**
     * Returns the text after the first colon, or null when there is none. For example, "a:b:c"
     * gives "b:c" and "abc" gives null. A null argument throws NullPointerException.
     */
    public static String getObjectPath(String strObjectPath)
    {
    	String objectPath = null;
    	// Only the first colon matters. Everything after it is kept, including any further colons.
    	if(strObjectPath.contains(":"))
    		objectPath = strObjectPath.substring(strObjectPath.indexOf(":") + 1);
		return objectPath;
    }


    public static Enumeration enumerateInstances(CIMClient objClient,String className) throws Exception
    {
    	Enumeration objEnum = null;
    	try
    	{
    		// A null property list requests all properties.
    		objEnum = objClient.enumerateInstances(new CIMObjectPath(className),false,false,false,true,null);
    	}catch (CIMException objCIMExp) {
    		// The CIMException is rethrown unchanged, and any other exception passes straight to
    		// the caller.
    		throw objCIMExp;
    	}
    	return objEnum;
    }

    public static Enumeration associatorNames(CIMClient m_objClient,String assocClass,String resultclass,CIMObjectPath cimObjectpath) throws Exception
    {
    	Enumeration objEnum = null;
    	try
    	{
    		// Role and result role are passed as null, so only the association and result class
    		// narrow the result.
    		objEnum = m_objClient.associatorNames(cimObjectpath,assocClass,resultclass,null,null);
    	}catch (CIMException objCIMExp) {
    		throw objCIMExp;
    	}
    	return objEnum;
    }

    public static Enumeration associatorNames(CIMClient m_objClient,String assocClass,String resultclass,String className) throws Exception
    {
    	Enumeration objEnum = null;
    	try
    	{
    		// The starting path is built from a bare class name, so the association is followed
    		// from the class rather than from a particular instance.
    		objEnum = m_objClient.associatorNames(new CIMObjectPath(className),assocClass,resultclass,null,null);
    	}catch (CIMException objCIMExp) {
    		throw objCIMExp;
    	}
    	return objEnum;
    }

    public static Enumeration associators(CIMClient m_objClient,String assocClass,String resultclass,CIMObjectPath cimObjectpath) throws Exception
    {
    	Enumeration objEnum = null;
    	try
    	{
    		// Every filter besides the association and result class is left null or false. The
    		// batch helper queues its requests with the same settings.
    		objEnum = m_objClient.associators(cimObjectpath,assocClass,resultclass,null,null,false,false,null);
    	}catch (CIMException objCIMExp) {
    		throw objCIMExp;
    	}
    	return objEnum;
    }

    public static Enumeration references(CIMClient m_objClient,String assocClass,String resultclass,CIMObjectPath cimObjectpath) throws Exception
    {
    	Enumeration objEnum = null;
    	try
    	{
    		objEnum = m_objClient.references(cimObjectpath,resultclass,null,false,false,null);
    	}catch (CIMException objCIMExp) {
    		throw objCIMExp;
    	}
    	return objEnum;
    }

    public static Enumeration referenceNames(CIMClient m_objClient,String assocClass,String resultclass,CIMObjectPath cimObjectpath) throws Exception
    {
    	Enumeration objEnum = null;
    	try
    	{
    		objEnum = m_objClient.referenceNames(cimObjectpath,resultclass,null);
    	}catch (CIMException objCIMExp) {
    		throw objCIMExp;
    	}
    	return objEnum;
    }
	/**
	 * Declared final without an initializer and assigned once in the static block at the top of
	 * the class.
	 */
	public static final String separator;
	/**
	 * Static and shared. setConfig and main both overwrite it from the same system property.
	 */
	public static String appHome;

	/**
	 * Expects exactly three arguments: user name, password and host. Any other count prints usage
	 * and exits with status 0 before anything is collected.
	 */
	public static void main(String[] args)
	{
		try {
			// If RENVIZO_HOME is unset, this is null and string concatenation turns the logger path
			// into "null/mbs/conf/...".
			appHome = System.getProperty("RENVIZO_HOME");
		// Exactly three arguments are accepted. A port can be given as part of the host argument
		// in the "host:port" form that setInstanceName understands.
		if (args.length != 3) {
			System.out.println("Usage: renvizo.[bat|sh] userName password fileHostName_IP");
			System.out.println("Ex: renvizo.[bat|sh] root <password> 172.16.1.73");
			System.exit(0);
		}

		System.out.println();
		System.out.println();
		System.out.println("Please wait till the data collection completes. This process may take 5 to 10 minutes.");
		System.out.println();
		System.out.println();

		// main sets the credentials directly and never calls setConfig, so config and props stay
		// null in this run.
		McData27Driver driver = new McData27Driver();
		// Stored as typed, without the StringConv.clearText step that setConfig applies.
		driver.userName =  args[0];
		driver.password =  args[1];
		// Set before the first collection call and left unchanged for the whole run.
		ValidateUtil.validate = 2;
		// The logger is initialized twice, first with the system logger file and then with the
		// metadata logger file. Logging between the two uses the first configuration.
		LogWriter.init(appHome+"/mbs/conf/systemlogger.xml");
		// The clock starts after the first logger init, so the reported time leaves that setup
		// out.
		long start = System.currentTimeMillis();
		System.out.println("start: " +start);
		// Logger init
		LogWriter.init(System.getProperty("RENVIZO_HOME") + File.separator + "mbs" + File.separator + "conf" + File.separator + "metadatalogger.xml");
		ArrayList objNodeFcPortList = new ArrayList();
		ArrayList objSanList = new ArrayList();
		try {
			// Runs before any collection call. It uses the same host argument that getAllSAN and
			// the run-wide topology and stats queries receive.
			driver.setInstanceName( args[2]);
			try {
				// The host argument is passed as given, port included. It becomes the key suffix
				// for the SAN entries recorded in this run.
				objSanList =  driver.getAllSAN( args[2]);
				LogWriter.log.info("objSanList Size --> : "+objSanList.size());
				for (int isan = 0; isan < objSanList.size(); ++isan) 
				{
					// The SAN index begins the key passed to every getter below. It is extended
					// per fabric and per switch.
					String sanIndexString = Integer.toString(isan);
					// The SAN index string starts the key used for every fabric and switch beneath
					// this SAN.
					CIMInstance objSanInstance = (CIMInstance)objSanList.get(isan);
					LogWriter.log.info("objSanInstance --> : "+objSanInstance.toString());
					/*Fabric Collection*/
					ArrayList objFabricList = new ArrayList();
					// Each collection step has its own try, so a failure is logged and the walk
					// goes on. A failed step leaves its list empty, and the later steps that read
					// that list then get empty input.
					try {
						objFabricList =  driver.getAllFabricUsingSanInFabric(objSanInstance, sanIndexString);
					} catch (Exception aoExec) {
						LogWriter.log.error("Not able to get the Fabric Instance List for SAN : "+objSanInstance.getObjectPath(), aoExec);
					}
					LogWriter.log.info("objFabricList Size --> : "+objFabricList.size());
					for (int ifab = 0; ifab < objFabricList.size(); ++ifab) {
						/*Switches in SAN*/
						ArrayList objCoreSwitchList = new ArrayList();
						ArrayList objLogicalSwitchList = new ArrayList();
						String fabIndexString = Integer.toString(ifab);
						CIMInstance objFabricInstance = (CIMInstance)objFabricList.get(ifab);
						LogWriter.log.info("objFabricInstance --> : "+ objFabricInstance.toString());

						// Fabric-level key. For example, SAN 0 and fabric 1 give "0_1".
						String sanFabString = sanIndexString + "_" + fabIndexString;

						//FC_ZoneSet given fabricInstance
						ArrayList zoneSetList = new ArrayList();
						ArrayList objZoneList = new ArrayList();
						ArrayList objZoneMemberShipList = new ArrayList();
						try {
							// Zone sets are collected per fabric under the fabric key. Their list
							// feeds the zone, membership and alias steps that follow.
							zoneSetList =  driver.getAllZoneSetInFabric(objFabricInstance, sanFabString);
							LogWriter.log.info("zoneSetList Size --> : "+zoneSetList.size());
							LogWriter.log.info("objZoneSetList --> : "+zoneSetList.toString());

						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get ZoneSet List from the fabric"+objFabricInstance.getObjectPath(), aoExec);
						}

						try {
							// The zone capabilities are logged but not passed on to any later
							// step.
							ArrayList objZoneCapablitiesList =  driver.getAllZoneCapablitiesInFabric(objFabricInstance, sanFabString);
							LogWriter.log.info("objZoneCapablitiesList Size --> : "+objZoneCapablitiesList.size());
							LogWriter.log.info("objZoneCapablitiesList --> : "+objZoneCapablitiesList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get ZoneCapablities from the Fabric "+objFabricInstance.getObjectPath(), aoExec);
						}

						try {
							// If the zone-set call failed, zoneSetList is still the empty list
							// made above, so this step gets empty input.
							objZoneList =  driver.getAllZonesInZoneSet(zoneSetList, sanFabString);
							LogWriter.log.info(" objZoneList Size --> : "+objZoneList.size());
							LogWriter.log.info("objZoneList --> : "+objZoneList.toString());

						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get zoneList List uisng zoneSet from the Fabric"+objFabricInstance.getObjectPath(), aoExec);
						}

						try {
							// Reads membership settings of the zones just collected. If the zone
							// call failed, this step gets an empty list.
							objZoneMemberShipList =  driver.getAllZonesMemberShipSettingData(objZoneList,sanFabString);
							LogWriter.log.info(" objZoneMemberShipList Size --> : "+objZoneMemberShipList.size());
							LogWriter.log.info("objZoneMemberShipList --> : "+objZoneMemberShipList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get ZoneMemberShip using zone List from the fabric: "+objFabricInstance.getObjectPath(), aoExec);
						}

						try {
							// Uses the membership list from the step above, so a failure there
							// leaves this call with empty input.
							ArrayList objZoneAliasList =  driver.getAllZonesAlias(objZoneMemberShipList, sanFabString);
							LogWriter.log.info(" objZoneAliasList Size --> : "+objZoneAliasList.size());
							LogWriter.log.info("objZoneAliasList --> : "+objZoneAliasList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get ZoneAlias using zoneMemberShip List from the fabric: "+objFabricInstance.getObjectPath(), aoExec);
						}

						// Built from zones directly, separate from the membership-based alias call
						// above. Its result feeds the zone-member lookup below.
						ArrayList objZoneAliasUsingZoneList = new ArrayList();
						try {
							objZoneAliasUsingZoneList =  driver.getAllZonesAliasUsingZone(objZoneList, sanFabString);
							LogWriter.log.info("objZoneAliasUsingZoneList Size --> : "+objZoneAliasUsingZoneList.size());
							LogWriter.log.info("objZoneAliasUsingZoneList --> : "+objZoneAliasUsingZoneList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get ZoneAlias using zone list from the fabric: "+objFabricInstance.getObjectPath(), aoExec);
						}

						try {
							ArrayList objZoneMemberUsingZoneAliasList =  driver.getAllZonesMembersUsingZoneAlias(objZoneAliasUsingZoneList, sanFabString);
							LogWriter.log.info("objZoneMemberUsingZoneAliasList Size --> : "+objZoneMemberUsingZoneAliasList.size());
							LogWriter.log.info("objZoneMemberUsingZoneAliasList --> : "+objZoneMemberUsingZoneAliasList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get ZoneMember using zone Alias from the fabric: "+objFabricInstance.getObjectPath(), aoExec);
						}

						/*Switch Collection*/
						ArrayList objSwitchList = new ArrayList();
						try {
							// The switch list drives both the per-switch loop and the fabric-wide
							// calls that run after it.
							objSwitchList =  driver.getAllSwitchUsingFabric(objFabricInstance, sanFabString);
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the Switch Instance List for Fabric : "+objFabricInstance.getObjectPath(), aoExec);
						}
						LogWriter.log.info(" objSwitchList Size --> : "+objSwitchList.size());
						// Running totals over all switches of this fabric. They are reset for each
						// fabric and logged once after the switch loop. A total grows only when
						// its call returns without throwing.
						int iTotalFcPorts = 0;
						int iSanprotocolendPoints = 0;
						int iSanProtoSwitchActiveConnection = 0;
						int iSanProtoNodeActiveConnection = 0;
						int iNodeFcport = 0;
						int iNodeList = 0;
						// Despite its name, this total adds up the sizes of the port-settings
						// lists.
						int switchFcportusingSanProto = 0;
						for (int iswitch = 0; iswitch < objSwitchList.size(); ++iswitch) 
						{
							String switchIndexString = Integer.toString(iswitch);
							CIMInstance objSwitchInstance = (CIMInstance)objSwitchList.get(iswitch);
							LogWriter.log.info("objSwitchInstance --> : "+objSwitchInstance.toString());
							LogWriter.log.info("objSwitchInstance --> : "+objSwitchInstance.toString());
							ArrayList objSwitchFcPortList  = new ArrayList();

							ArrayList objSanProtocolEndPointList  = new ArrayList();
							ArrayList objSanProtocolEndPointUsingSwitchActiveConnList = new ArrayList();
							ArrayList objSanProtocolEndPointUsingNodeActiveConnList = new ArrayList();
																	ArrayList objSwitchFcSanProtoPortList  = new ArrayList();

							// Switch-level key. For example, SAN 0, fabric 1 and switch 2 give
							// "0_1_2".
							String sanFabSwitchString = sanFabString + "_" + switchIndexString;
							try {
								// Ports of this switch, keyed by the switch-level string. The
								// settings and capabilities calls later in this iteration reuse
								// the same list.
								objSwitchFcPortList =  driver.getAllLogicalPortsUsingSwitch(objSwitchInstance, sanFabSwitchString);
								LogWriter.log.info(" objSwitchFcPortList Size --> : "+objSwitchFcPortList.size());
								LogWriter.log.info("objSwitchFcPortList --> : "+objSwitchFcPortList.toString());
						iTotalFcPorts+=objSwitchFcPortList.size();
							} catch (Exception aoExec) {
								LogWriter.log.error("Not able to get the Port Instance List for Switch : "+objSwitchInstance.getObjectPath(), aoExec);
							}

							try {
								// The endpoint list feeds both active-connection lookups below. If
								// this call fails, both of them get an empty list.
								objSanProtocolEndPointList =  driver.getAllSANProtocolEndPointsForSwitchFcport(objSwitchFcPortList, sanFabSwitchString);
								LogWriter.log.info("objSanProtocolEndPointList Size --> : "+objSanProtocolEndPointList.size());
								LogWriter.log.info("objSanProtocolEndPointList --> : "+objSanProtocolEndPointList.toString());
                        iSanprotocolendPoints+=objSanProtocolEndPointList.size();
							} catch (Exception aoExec) {
								LogWriter.log.error("Not able to get SanProtocolEndPoint List for the Switch"+objSwitchInstance.getObjectPath(), aoExec);
							}

							try {
								objSanProtocolEndPointUsingSwitchActiveConnList =  driver.getAllSANProtocolEndPointsUsingSwitchActiveConnection(objSanProtocolEndPointList, sanFabSwitchString);
								LogWriter.log.info(" objSanProtocolEndPointUsingSwitchActiveConnList Size --> : "+objSanProtocolEndPointUsingSwitchActiveConnList.size());
								LogWriter.log.info("objSanProtocolEndPointUsingSwitchActiveConnList --> : "+objSanProtocolEndPointUsingSwitchActiveConnList.toString());
							iSanProtoSwitchActiveConnection+=objSanProtocolEndPointUsingSwitchActiveConnList.size();
							} catch (Exception aoExec) {
								LogWriter.log.error("Not able to get SanProtocolEndPoint Using SwitchActiveConnList List for the Switch "+objSwitchInstance.getObjectPath(), aoExec);
							}

							try {
								objSanProtocolEndPointUsingNodeActiveConnList =  driver.getAllNodeActiveConnectionUsingSANProtocolEndPoints(objSanProtocolEndPointList, sanFabSwitchString);
								LogWriter.log.info(" objSanProtocolEndPointUsingNodeActiveConnList Size --> : "+objSanProtocolEndPointUsingNodeActiveConnList.size());
								LogWriter.log.info("objSanProtocolEndPointUsingNodeActiveConnList --> : "+objSanProtocolEndPointUsingNodeActiveConnList.toString());
								iSanProtoNodeActiveConnection+=objSanProtocolEndPointUsingNodeActiveConnList.size();
							} catch (Exception aoExec) {
								LogWriter.log.error("Not able to get SanProtocolEndPoint Using NodeActiveConnList List for the Switch "+objSwitchInstance.getObjectPath(), aoExec);
							}

							try {
								// Consumes the node-side active connections gathered just above.
								objNodeFcPortList =  driver.getAllNodeFcPortUsingNodeActiveConnection(objSanProtocolEndPointUsingNodeActiveConnList, sanFabSwitchString);
								LogWriter.log.info(" objNodeFcPortList Size --> : "+objNodeFcPortList.size());
								LogWriter.log.info("objNodeFcPortList --> : "+objNodeFcPortList.toString());
							iNodeFcport+=objNodeFcPortList.size();
							} catch (Exception aoExec) {
								LogWriter.log.error("Not able to get NodeFcPort List Using SanProtocolEndpoint List for the switch"+objSwitchInstance.getObjectPath(), aoExec);
							}

							try {
								// Uses objNodeFcPortList, the list the previous step assigned, to
								// look up the nodes behind the node ports.
								ArrayList objNodeList =  driver.getAllNodeUsingNodePort(objNodeFcPortList, sanFabSwitchString);
								LogWriter.log.info(" objNodeListSize --> : "+objNodeList.size());
								LogWriter.log.info("objNodeList --> : "+objNodeList.toString());
							iNodeList+=objNodeList.size();
							} catch (Exception aoExec) {
								LogWriter.log.error("Not able to get NodeFcPort List Using SanProtocolEndpoint List for the switch"+objSwitchInstance.getObjectPath(), aoExec);
							}

							try {
								// Consumes the switch-side active connections, not the raw
								// endpoint list.
								objSwitchFcSanProtoPortList =  driver.getAllSwitchFcportUsingSANProtocolEndPoints(objSanProtocolEndPointUsingSwitchActiveConnList, sanFabSwitchString);
								LogWriter.log.info("objSwitchFcSanProtoPortList Size --> : "+objSwitchFcSanProtoPortList.size());
								LogWriter.log.info("objSwitchFcSanProtoPortList --> : "+objSwitchFcSanProtoPortList.toString());
							} catch (Exception aoExec) {
								LogWriter.log.error("Not able to get NodeFcPort List Using SanProtocolEndpoint List for the switch"+objSwitchInstance.getObjectPath(), aoExec);
							}


							try {
								// Settings and capabilities both start from this switch's own port
								// list. That list is empty if the port call failed.
								ArrayList objSwitchFcPortSettingsList =  driver.getAllSwitchFcPortSettings(objSwitchFcPortList, sanFabSwitchString);
								LogWriter.log.info("objSwitchFcPortSettingsList Size --> : "+objSwitchFcPortSettingsList.size());
								LogWriter.log.info("objSwitchFcPortSettingsList --> : "+objSwitchFcPortSettingsList.toString());
						switchFcportusingSanProto+=objSwitchFcPortSettingsList.size();
							} catch (Exception aoExec) {
								LogWriter.log.error("Not able to get the Port Settings List for Switch : "+objSwitchInstance.getObjectPath(), aoExec);
							}

							try {
								// Only the content of the capabilities list is logged. Its size is
								// not added to any total.
								ArrayList objSwitchFcPortCapabilitiesList =  driver.getAllSwitchFcPortCapablities(objSwitchFcPortList, sanFabSwitchString);
                                LogWriter.log.info("objSwitchFcPortCapabilitiesList --> : "+objSwitchFcPortCapabilitiesList.toString());
							} catch (Exception aoExec) {
								LogWriter.log.error("Not able to get the Port capabilities List for Switch : "+objSwitchInstance.getObjectPath(), aoExec);
							}

							try {
								ArrayList objPhysicalSwitch =  driver.getPhysicalSwitchForSwitch(objSwitchInstance, sanFabSwitchString);
								// The core list takes the physical switches before the empty
								// check. So a switch with no physical switch is added to the
								// logical list only, never to the core list. Every switch lands in
								// exactly one of the two.
								objCoreSwitchList.addAll(objPhysicalSwitch);

								// No physical switch found: treat the switch itself as a logical switch
								if (objPhysicalSwitch.size()==0) {
									// Always logs 0, because it runs before the switch itself is
									// added.
									LogWriter.log.info(" Added logical switch to PhysicalSwitch --> : "+objPhysicalSwitch.size());
									objPhysicalSwitch.add(objSwitchInstance);
									objLogicalSwitchList.add(objSwitchInstance);
								}
								LogWriter.log.info(" objPhysicalSwitch Size --> : "+objPhysicalSwitch.size());
								LogWriter.log.info("objPhysicalSwitch --> : "+objPhysicalSwitch.toString());
							} catch (Exception aoExec) {
								LogWriter.log.error("Not able to get the Physical Switch Instance List for Switches : ", aoExec);
							}
						}
						// Switch loop is done. objCoreSwitchList and objLogicalSwitchList are now
						// complete for this fabric, and the steps below rely on that.
						LogWriter.log.info(" iTotalFcPorts  --> : "+iTotalFcPorts);
						LogWriter.log.info(" iSanprotocolendPoints  --> : "+iSanprotocolendPoints);
						LogWriter.log.info(" iSanProtoSwitchActiveConnection  --> : "+iSanProtoSwitchActiveConnection);
						LogWriter.log.info(" iSanProtoNodeActiveConnection  --> : "+iSanProtoNodeActiveConnection);
						LogWriter.log.info(" iNodeFcport  --> : "+iNodeFcport);
						LogWriter.log.info(" iNodeList  --> : "+iNodeList);
						LogWriter.log.info(" switchFcportusingSanProto  --> : "+switchFcportusingSanProto);
						
						
						
						/*Physical Switch*/
						ArrayList objPhysicalSwitch = new ArrayList();
						try {
							// One call over every switch of the fabric, separate from the
							// per-switch lookup in the loop. Its result feeds the
							// software-identity call right after.
							objPhysicalSwitch =  driver.getAllPhysicalSwitchForSwitches(objSwitchList, sanFabString);
							LogWriter.log.info(" objPhysicalSwitch Size --> : "+objPhysicalSwitch.size());
							LogWriter.log.info("objPhysicalSwitch --> : "+objPhysicalSwitch.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the Physical Switch Instance List for Switches : ", aoExec);
						}

						/*Software Identity*/
						try {
							// Takes the fabric-wide physical-switch result from the call just
							// above.
							ArrayList objSoftwareIdentityForCoreList =  driver.getAllSoftwareIdentityForCoreSwitch(objPhysicalSwitch, sanFabString);
							LogWriter.log.info("objSoftwareIdentityForCoreList Size --> : "+objSoftwareIdentityForCoreList.size());
							LogWriter.log.info("objSoftwareIdentityForCoreList --> : "+objSoftwareIdentityForCoreList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the software Identity List for Switches : "+objFabricInstance.getObjectPath(), aoExec);
						}

						/*Switch Chassis Collection*/
						ArrayList objSwitchPkgList = new ArrayList();
						try {
							// Chassis for the switches found in this fabric. Core-switch chassis
							// are collected next and then merged in.
							objSwitchPkgList =  driver.getAllSwitchInChassis(objSwitchList, sanFabString);
							LogWriter.log.info(" objSwitchPkgList Size --> : "+objSwitchPkgList.size());
							LogWriter.log.info("objSwitchPkgList --> : "+objSwitchPkgList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the  Switch package for Switches : ", aoExec);
						}

						/*Core Switch Chassis Collection*/
						ArrayList objCoreSwitchPkgList = new ArrayList();
						try {
							// Uses the core switch list built in the switch loop, so it depends on
							// that loop having finished.
							objCoreSwitchPkgList =  driver.getAllCoreSwitchInChassis(objCoreSwitchList, sanFabString);
							LogWriter.log.info(" objCoreSwitchPkgList Size --> : "+objCoreSwitchPkgList.size());
							LogWriter.log.info("objCoreSwitchPkgList --> : "+objCoreSwitchPkgList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the  Switch package for Switches : ", aoExec);
						}
						LogWriter.log.info("Size Before Adding objSwitchPkgList --> : "+objSwitchPkgList.size());
						// Appends the core-switch chassis so that the product, FRU and blade-slot
						// queries below cover both kinds of chassis. The size logs before and
						// after show how many were added.
						objSwitchPkgList.addAll(objCoreSwitchPkgList);
						
						LogWriter.log.info("Size After Adding objSwitchPkgList --> : "+objSwitchPkgList.size());
						/*Product*/
						try {
							// Runs over the merged list, so products of both logical-switch and
							// core-switch chassis are collected.
							ArrayList objProductList =  driver.getAllProductForChassis(objSwitchPkgList, sanFabString);
							LogWriter.log.info("objProductList Size --> : "+objProductList.size());
							LogWriter.log.info("objProductList --> : "+objProductList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the product for switches : ", aoExec);
						}

						try{
							// The FRU lookup also receives the merged chassis list.
							ArrayList objOtherFruList = driver.getAllPhysicalChassisComponentForChassis(objSwitchPkgList, sanFabString);
							LogWriter.log.info(" objOtherFruList Size --> : "+objOtherFruList.size());
							LogWriter.log.info("objOtherFruList --> : "+objOtherFruList.toString());
						}catch(Exception aoExec){
							LogWriter.log.error("Not able to get the other Fru package for chassis : ", aoExec);
						}


						/*Blade*/
						/*Blade Slot*/
						ArrayList objBladeSlotList = new ArrayList();
						// Blade data is a chain: slots in the merged chassis list, then blades in
						// those slots, then FC ports on those blades. A failure leaves the next
						// step with empty input.
						try {
							objBladeSlotList =  driver.getAllBladeSlotInChassis(objSwitchPkgList, sanFabString);
							LogWriter.log.info(" objBladeSlotList Size --> : "+objBladeSlotList.size());
							LogWriter.log.info("objBladeSlotList --> : "+objBladeSlotList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the Blade slot in chassis : ", aoExec);
						}

						/*Blade in slot*/
						ArrayList objBladeList = new ArrayList();
						try {
							objBladeList =  driver.getAllBladesInBladeSlot(objBladeSlotList, sanFabString);
							LogWriter.log.info(" objBladeList Size --> : "+objBladeList.size());
							LogWriter.log.info("objBladeList --> : "+objBladeList.toString());
						} catch (Exception aoExec) {
                            LogWriter.log.error("Not able to get the Blade object for the Blade slot : ", aoExec);
						}

						/*Blade Physical Fc Ports -- Local Port*/
						try {
                            // Reads the ports on the blades found in the step above.
                            ArrayList objSwitchFcPortForBladeList = driver.getAllSwitchFcportForPortModule(objBladeList, sanFabString);
							LogWriter.log.info(" objSwitchFcPortForBladeList Size --> : "+objSwitchFcPortForBladeList.size());
							LogWriter.log.info("objSwitchFcPortForBladeList --> : "+objSwitchFcPortForBladeList.toString());
                        } catch (Exception aoExec) {
                            LogWriter.log.error("Not able to get the Blade object for the Blade slot : ", aoExec);
						}
						try {
							// Switch settings use the full switch list of the fabric, whether or
							// not a switch belongs to a core switch.
							ArrayList objSwitchSettingsList = driver.getAllSwitchSettings(objSwitchList, sanFabString);
							LogWriter.log.info("objSwitchSettingsList  Size --> : "+objSwitchSettingsList.size());
							LogWriter.log.info("objSwitchSettingsList --> : "+objSwitchSettingsList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the software settings List for Switches : "+objFabricInstance.getObjectPath(), aoExec);
						}

						/*Switch capabilities*/
						try {
							// Capabilities use the same full switch list as the settings call.
							ArrayList objSwitchCapablitiesList = driver.getAllSwitchCapablities(objSwitchList, sanFabString);
							LogWriter.log.info(" objSwitchCapablitiesList Size --> : "+objSwitchCapablitiesList.size());
							LogWriter.log.info("objSwitchCapablitiesList --> : "+objSwitchCapablitiesList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the software capabilities List for Switches : "+objFabricInstance.getObjectPath(), aoExec);
						}
						/*Software Identity for Switches*/
						try {
							// Only switches that had no physical switch reach this call and the
							// logical IP call. Physical (core) switches go through the two core
							// calls below instead.
							ArrayList objLogicalSoftwareIdentityList = driver.getAllSoftwareIdentityForSwitch(
									objLogicalSwitchList, sanFabString);
							LogWriter.log.info("objLogicalSoftwareIdentityList Size --> : "+objLogicalSoftwareIdentityList.size());
							LogWriter.log.info("objLogicalSoftwareIdentityList --> : "+objLogicalSoftwareIdentityList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the logical software Identity List for Switches : "+objFabricInstance.getObjectPath(), aoExec);
						}

						/*IP Address on the logical Switches*/
						try {
							// Only switches without a core switch are in this list, so their
							// addresses come from the logical path.
							ArrayList objLogicalIpAddressList = driver.getAllIpAddress(objLogicalSwitchList, sanFabString);
							LogWriter.log.info("objLogicalIpAddressList Size --> : "+objLogicalIpAddressList.size());
							LogWriter.log.info("objLogicalIpAddressList --> : "+objLogicalIpAddressList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the logical Ip Address for Switches : "+objFabricInstance.getObjectPath(), aoExec);
						}

						/*Software Identity For core*/
						try {
							// Called a second time with the core list built in the switch loop.
							// The earlier call used the fabric-wide physical-switch result
							// instead.
							ArrayList objCoreSoftwareIdentityList = driver.getAllSoftwareIdentityForCoreSwitch(
									objCoreSwitchList, sanFabString);
							LogWriter.log.info("objCoreSoftwareIdentityList Size --> : "+objCoreSoftwareIdentityList.size());
							LogWriter.log.info("objCoreSoftwareIdentityList --> : "+objCoreSoftwareIdentityList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the core software Identity List for Switches : "+objFabricInstance.getObjectPath(), aoExec);
						}

						/*IP Address on the core Switches*/
						try {
							// Addresses of the core switches collected in the switch loop. The
							// method follows the same association as the logical call.
							ArrayList objCoreIpAddressList = driver.getAllIpAddressForCoreSwitch(objCoreSwitchList, sanFabString);
							LogWriter.log.info("objCoreIpAddressList Size --> : "+objCoreIpAddressList.size());
							LogWriter.log.info("objCoreIpAddressList --> : "+objCoreIpAddressList.toString());
						} catch (Exception aoExec) {
							LogWriter.log.error("Not able to get the Ip Address for core Switches : "+objFabricInstance.getObjectPath(), aoExec);
						}
					}
				}
				/*Topology View*/
				try {
					// Topology and stats run once per run, after all SANs are walked. They are
					// keyed by the host argument, not by SAN or fabric.
					ArrayList objTopologyViewList = driver.getAllTopologyView(args[2]);
					LogWriter.log.info(" objTopologyViewList Size --> : "+objTopologyViewList.size());
					LogWriter.log.info("objTopologyViewList --> : "+objTopologyViewList.toString());
				} catch (Exception aoExec) {
					LogWriter.log.error("Not able to get the Chassis List for Switches : ", aoExec);
				}

				/*Stats:*/
				try {
					// Errors here and in the rate-stats call are logged as text only, with no
					// stack trace attached.
					ArrayList objSwitchFcPortStatsList =  driver.getAllSwitchFcPortStats(args[2]);
					LogWriter.log.info(" objSwitchFcPortStatsList Size --> : "+objSwitchFcPortStatsList.size());
					LogWriter.log.info("objSwitchFcPortStatsList --> : "+objSwitchFcPortStatsList.toString());
				} catch (Exception aoExec) {
					LogWriter.log.error("Not able to get the SwitchFcPort Stats Instances List for McData SMI Agent "+aoExec);
				}

				/*RateStats:*/
				try {
					ArrayList objSwitchFcPortRateStatsList = driver.getAllSwitchFcPortRateStats(args[2]);
					LogWriter.log.info("objSwitchFcPortRateStatsList Size --> : "+objSwitchFcPortRateStatsList.size());
					LogWriter.log.info("objSwitchFcPortRateStatsList --> : "+objSwitchFcPortRateStatsList.toString());
				} catch (Exception aoExec) {
					LogWriter.log.error("Not able to get the SwitchFcPort Rate Stats Instances List for McData SMI Agent : "+aoExec);
				}

			}catch (Exception aoExec) {
				// An exception escaping the SAN walk, including one from getAllSAN itself, is
				// logged and ends the process with status 0, before the timing lines are printed.
				LogWriter.log.error("Not able to get the San List", aoExec);
				System.exit(0);
			}

			// Elapsed time covers everything from just after the first logger init to the end of
			// the collection walk.
			long end = System.currentTimeMillis();
			// The difference is in milliseconds, so dividing by 1000f gives seconds with a
			// fraction. For example, start 1000 and end 4500 give 3.5.
			float timeTaken = ((end - start) / 1000f);
			System.out.println("end: "+end);
			System.out.println("Time Taken: "+timeTaken);
		} catch (Exception aoExec) {
			// Failures from setInstanceName land here, because that call sits outside the inner
			// catch, and they end the process with status 1.
			aoExec.printStackTrace();
			System.exit(1);
		}
		} catch (Exception aoExec) {
			// Catches anything thrown before the connection step, such as a failure in either
			// logger init, and exits with status 1.
			aoExec.printStackTrace();
			System.exit(1);
		}
	}
    /**
     * There is one static part per advised method execution. The numeric suffix is only an index
     * and says nothing about where the method sits in the class. Every field is null until
     * ajc$preClinit assigns it, so nothing may read these fields before that method has run.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * This and each following static part, through ajc$tjp_113, is assigned once in ajc$preClinit.
     * Its suffix matches the assignment there that builds it.
     */
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;
    private static JoinPoint.StaticPart ajc$tjp_8;
    private static JoinPoint.StaticPart ajc$tjp_9;
    private static JoinPoint.StaticPart ajc$tjp_10;
    private static JoinPoint.StaticPart ajc$tjp_11;
    private static JoinPoint.StaticPart ajc$tjp_12;
    private static JoinPoint.StaticPart ajc$tjp_13;
    private static JoinPoint.StaticPart ajc$tjp_14;
    private static JoinPoint.StaticPart ajc$tjp_15;
    private static JoinPoint.StaticPart ajc$tjp_16;
    private static JoinPoint.StaticPart ajc$tjp_17;
    private static JoinPoint.StaticPart ajc$tjp_18;
    private static JoinPoint.StaticPart ajc$tjp_19;
    private static JoinPoint.StaticPart ajc$tjp_20;
    private static JoinPoint.StaticPart ajc$tjp_21;
    private static JoinPoint.StaticPart ajc$tjp_22;
    private static JoinPoint.StaticPart ajc$tjp_23;
    private static JoinPoint.StaticPart ajc$tjp_24;
    private static JoinPoint.StaticPart ajc$tjp_25;
    private static JoinPoint.StaticPart ajc$tjp_26;
    private static JoinPoint.StaticPart ajc$tjp_27;
    private static JoinPoint.StaticPart ajc$tjp_28;
    private static JoinPoint.StaticPart ajc$tjp_29;
    private static JoinPoint.StaticPart ajc$tjp_30;
    private static JoinPoint.StaticPart ajc$tjp_31;
    private static JoinPoint.StaticPart ajc$tjp_32;
    private static JoinPoint.StaticPart ajc$tjp_33;
    private static JoinPoint.StaticPart ajc$tjp_34;
    private static JoinPoint.StaticPart ajc$tjp_35;
    private static JoinPoint.StaticPart ajc$tjp_36;
    private static JoinPoint.StaticPart ajc$tjp_37;
    private static JoinPoint.StaticPart ajc$tjp_38;
    private static JoinPoint.StaticPart ajc$tjp_39;
    private static JoinPoint.StaticPart ajc$tjp_40;
    private static JoinPoint.StaticPart ajc$tjp_41;
    private static JoinPoint.StaticPart ajc$tjp_42;
    private static JoinPoint.StaticPart ajc$tjp_43;
    private static JoinPoint.StaticPart ajc$tjp_44;
    private static JoinPoint.StaticPart ajc$tjp_45;
    private static JoinPoint.StaticPart ajc$tjp_46;
    private static JoinPoint.StaticPart ajc$tjp_47;
    private static JoinPoint.StaticPart ajc$tjp_48;
    private static JoinPoint.StaticPart ajc$tjp_49;
    private static JoinPoint.StaticPart ajc$tjp_50;
    private static JoinPoint.StaticPart ajc$tjp_51;
    private static JoinPoint.StaticPart ajc$tjp_52;
    private static JoinPoint.StaticPart ajc$tjp_53;
    private static JoinPoint.StaticPart ajc$tjp_54;
    private static JoinPoint.StaticPart ajc$tjp_55;
    private static JoinPoint.StaticPart ajc$tjp_56;
    /**
     * Like its neighbours, this field holds one static part naming a method of this class by its
     * name, parameter types and source line.
     */
    private static JoinPoint.StaticPart ajc$tjp_57;
    private static JoinPoint.StaticPart ajc$tjp_58;
    private static JoinPoint.StaticPart ajc$tjp_59;
    private static JoinPoint.StaticPart ajc$tjp_60;
    private static JoinPoint.StaticPart ajc$tjp_61;
    private static JoinPoint.StaticPart ajc$tjp_62;
    private static JoinPoint.StaticPart ajc$tjp_63;
    private static JoinPoint.StaticPart ajc$tjp_64;
    private static JoinPoint.StaticPart ajc$tjp_65;
    private static JoinPoint.StaticPart ajc$tjp_66;
    private static JoinPoint.StaticPart ajc$tjp_67;
    private static JoinPoint.StaticPart ajc$tjp_68;
    private static JoinPoint.StaticPart ajc$tjp_69;
    private static JoinPoint.StaticPart ajc$tjp_70;
    private static JoinPoint.StaticPart ajc$tjp_71;
    private static JoinPoint.StaticPart ajc$tjp_72;
    private static JoinPoint.StaticPart ajc$tjp_73;
    private static JoinPoint.StaticPart ajc$tjp_74;
    private static JoinPoint.StaticPart ajc$tjp_75;
    private static JoinPoint.StaticPart ajc$tjp_76;
    private static JoinPoint.StaticPart ajc$tjp_77;
    private static JoinPoint.StaticPart ajc$tjp_78;
    private static JoinPoint.StaticPart ajc$tjp_79;
    private static JoinPoint.StaticPart ajc$tjp_80;
    private static JoinPoint.StaticPart ajc$tjp_81;
    private static JoinPoint.StaticPart ajc$tjp_82;
    private static JoinPoint.StaticPart ajc$tjp_83;
    private static JoinPoint.StaticPart ajc$tjp_84;
    private static JoinPoint.StaticPart ajc$tjp_85;
    private static JoinPoint.StaticPart ajc$tjp_86;
    private static JoinPoint.StaticPart ajc$tjp_87;
    private static JoinPoint.StaticPart ajc$tjp_88;
    private static JoinPoint.StaticPart ajc$tjp_89;
    private static JoinPoint.StaticPart ajc$tjp_90;
    private static JoinPoint.StaticPart ajc$tjp_91;
    private static JoinPoint.StaticPart ajc$tjp_92;
    private static JoinPoint.StaticPart ajc$tjp_93;
    private static JoinPoint.StaticPart ajc$tjp_94;
    private static JoinPoint.StaticPart ajc$tjp_95;
    private static JoinPoint.StaticPart ajc$tjp_96;
    private static JoinPoint.StaticPart ajc$tjp_97;
    private static JoinPoint.StaticPart ajc$tjp_98;
    private static JoinPoint.StaticPart ajc$tjp_99;
    private static JoinPoint.StaticPart ajc$tjp_100;
    private static JoinPoint.StaticPart ajc$tjp_101;
    private static JoinPoint.StaticPart ajc$tjp_102;
    private static JoinPoint.StaticPart ajc$tjp_103;
    private static JoinPoint.StaticPart ajc$tjp_104;
    private static JoinPoint.StaticPart ajc$tjp_105;
    private static JoinPoint.StaticPart ajc$tjp_106;
    private static JoinPoint.StaticPart ajc$tjp_107;
    private static JoinPoint.StaticPart ajc$tjp_108;
    private static JoinPoint.StaticPart ajc$tjp_109;
    private static JoinPoint.StaticPart ajc$tjp_110;
    private static JoinPoint.StaticPart ajc$tjp_111;
    private static JoinPoint.StaticPart ajc$tjp_112;
    private static JoinPoint.StaticPart ajc$tjp_113;

    // Builds the static join point descriptors (method signature and source line) for the woven aspects.
    private static void ajc$preClinit() {
        // The factory is tied to the source file name and to this class. Every static part made
        // from it reports that file name as its source location, together with the line number
        // passed to makeSJP.
        Factory factory = new Factory("McData27Driver.java", McData27Driver.class);
        // makeMethodSig takes its arguments in this order: modifiers, declaring type, parameter
        // types, parameter names, declared exceptions, return type. Here "1" is the
        // java.lang.reflect.Modifier.PUBLIC bit. So setDataElementIndex(int index) becomes "int",
        // "index", "" for no declared exceptions, and "void". The trailing 87 is the source line
        // reported for this execution join point. Nothing checks it against the file, so it keeps
        // whatever value is written here.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setDataElementIndex", "com.renvizo.switchProd.mcdata.McData27Driver", "int",
                "index", "", "void"), 87);
        // A method with no parameters passes empty strings for both the parameter types and the
        // parameter names. getUserName also declares no exceptions, so the third string is empty
        // as well, and the return type is the fully qualified java.lang.String.
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getUserName", "com.renvizo.switchProd.mcdata.McData27Driver", "", "", "",
                "java.lang.String"), 151);
        // The assignments are sorted by the suffix as text, not as a number: 0, 1, 10, 100 and so
        // on, which is why tjp_10 comes before tjp_2. Each assignment stands alone, so reordering
        // them changes nothing at runtime. Keeping the text order just makes an entry easier to
        // find.
        ajc$tjp_10 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setDefaultHttpsPort", "com.renvizo.switchProd.mcdata.McData27Driver", "int",
                "defaultHttpsPort", "", "void"), 196);
        // Multiple parameters are joined with ':' in both lists, and the two lists must line up
        // position by position. Here java.util.ArrayList pairs with objSwitchPkgList and
        // java.lang.String pairs with index. ArrayList is written without type arguments, both as
        // a parameter and as the return type. java.lang.Exception is the declared throws clause.
        ajc$tjp_100 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFruCardForSwitchPkg", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "objSwitchPkgList:index", "java.lang.Exception",
                "java.util.ArrayList"), 974);
        // Describes getAllBladesInBladeSlot with the parameter names objPortCardFruPkgList and
        // index. The names are plain text and must be kept in step by hand if the method's
        // parameters are renamed.
        ajc$tjp_101 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllBladesInBladeSlot", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "objPortCardFruPkgList:index", "java.lang.Exception",
                "java.util.ArrayList"), 981);
        // A descriptor for getAllPortModuleForBlade, which returns null. A static part describes
        // the signature only, whatever the body does.
        ajc$tjp_102 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPortModuleForBlade", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "bladeList:index", "java.lang.Exception", "java.util.ArrayList"),
                987);
        // Describes getAllSwitchFcportForPortModule, the blade-port lookup main uses. The types
        // and names follow the pairing rule for two parameters.
        ajc$tjp_103 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcportForPortModule",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "bladeList:index", "java.lang.Exception", "java.util.ArrayList"), 992);
        // Describes getAllNodeFcPortStatistics. Its parameter is recorded under the name
        // nodeFcPortList.
        ajc$tjp_104 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeFcPortStatistics", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "nodeFcPortList:index", "java.lang.Exception",
                "java.util.ArrayList"), 998);
        // Describes getAllProductForChassis, taking a switch package list and an index and
        // returning java.util.ArrayList.
        ajc$tjp_105 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllProductForChassis", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "switchPkgList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1003);
        // The one-parameter getCIMInstanceList. It differs from tjp_107 only in the parameter type
        // and name lists, since both have the same method name.
        ajc$tjp_106 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceList", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String", "objectName", "java.lang.Exception", "java.util.ArrayList"), 1046);
        // This is the two-String overload: objectName and strDataType in that order. Swapping the
        // names would not change the type string, but it would mislabel the parameters.
        ajc$tjp_107 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceList", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String:java.lang.String", "objectName:strDataType", "java.lang.Exception",
                "java.util.ArrayList"), 1084);
        // This shows three parameters of the same type: three java.lang.String entries matched
        // with className, strAssoc and resultClass.
        ajc$tjp_108 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAssociaterNamesList", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String:java.lang.String:java.lang.String", "className:strAssoc:resultClass",
                "java.lang.Exception", "java.util.ArrayList"), 1122);
        // getCIMInstanceAssociaterListUsingNormalMode has no index parameter, so its lists end
        // with java.util.ArrayList and objInstanceList.
        ajc$tjp_109 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceAssociaterListUsingNormalMode",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.lang.String:java.lang.String:java.util.ArrayList",
                "assocClass:resultClass:objInstanceList", "java.lang.Exception", "java.util.ArrayList"), 1157);
        ajc$tjp_11 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getNameSpace", "com.renvizo.switchProd.mcdata.McData27Driver", "", "", "",
                "java.lang.String"), 201);
        // Library parameter types such as javax.wbem.cim.CIMInstance are written fully qualified,
        // exactly like java.lang types. This descriptor lists four parameters: assocClass,
        // resultClass, objInstance and index.
        ajc$tjp_110 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceListAssociator",
                "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String:java.lang.String:javax.wbem.cim.CIMInstance:java.lang.String",
                "assocClass:resultClass:objInstance:index", "java.lang.Exception", "java.util.ArrayList"), 1201);
        // This sits next to getCIMInstanceAssociaterListUsingNormalMode (tjp_109), which takes
        // three parameters. The batch-client form adds a fourth, the index String, so the two type
        // lists differ in length.
        ajc$tjp_111 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceAssociaterListUsingBatchClient",
                "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String:java.lang.String:java.util.ArrayList:java.lang.String",
                "assocClass:resultClass:objInstanceList:index", "java.lang.Exception", "java.util.ArrayList"), 1247);
        // The reference batch helper. Its parameters are recorded as refClass, resultClass and
        // objInstanceList, with no index.
        ajc$tjp_112 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceReferencesListUsingBatchClient",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.lang.String:java.lang.String:java.util.ArrayList",
                "refClass:resultClass:objInstanceList", "java.lang.Exception", "java.util.ArrayList"), 1320);
        // This descriptor's return type is java.util.HashMap rather than java.util.ArrayList,
        // matching getObjectPathMaps' declared return type.
        ajc$tjp_113 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getObjectPathMaps", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String:java.lang.String:java.lang.String", "objectName:relship1:relship2",
                "java.lang.Exception", "java.util.HashMap"), 1380);
        // setNameSpace takes a String and returns void, with no declared exceptions, so the
        // exceptions string is empty.
        ajc$tjp_12 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setNameSpace", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String", "nameSpace", "", "void"), 206);
        // Primitive parameter types appear by their keyword, so restartConnection(int retries,
        // long interval) is recorded as "int:long".
        ajc$tjp_13 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "restartConnection", "com.renvizo.switchProd.mcdata.McData27Driver",
                "int:long", "retries:interval", "java.lang.Exception", "void"), 260);
        // readResponseFromFile declares no exceptions, so the exceptions string is empty even
        // though the method takes parameters. Its return type is recorded as java.lang.Object.
        ajc$tjp_14 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "readResponseFromFile", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String:int", "dataType:params", "", "java.lang.Object"), 303);
        // Both the parameter type and the return type come from the javax.wbem.client package and
        // are written fully qualified.
        ajc$tjp_15 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getBatchResult", "com.renvizo.switchProd.mcdata.McData27Driver",
                "javax.wbem.client.BatchHandle", "batchHandle", "java.lang.Exception", "javax.wbem.client.BatchResult"),
                458);
        // A method with no parameters that still declares Exception. Both parameter lists are
        // empty while the exceptions string names java.lang.Exception.
        ajc$tjp_16 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "closeCIMOMConnection", "com.renvizo.switchProd.mcdata.McData27Driver", "",
                "", "java.lang.Exception", "void"), 464);
        // A nested type is written in binary-name form with '$', as in SwitchDriver$AgentType, not
        // with a dot. This is the same form Class.getName returns.
        ajc$tjp_17 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setAgentType", "com.renvizo.switchProd.mcdata.McData27Driver",
                "com.renvizo.driver.switchAdaptor.SwitchDriver$AgentType", "agentType", "", "void"), 472);
        // getAgentInfo, recorded with the single parameter instanceName of type java.lang.String.
        ajc$tjp_18 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAgentInfo", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 476);
        // getAllSAN, with the same one-String shape as getAgentInfo and getAllTopologyView.
        ajc$tjp_19 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSAN", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 483);
        // tjp_2 comes after tjp_19 because of the text ordering of the suffixes.
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setUserName", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String", "userName", "", "void"), 156);
        // getAllTopologyView, again one String parameter named instanceName returning
        // java.util.ArrayList.
        ajc$tjp_20 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTopologyView", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 489);
        // Describes getAllCiscoLogicalModules, which returns null. The descriptor still records
        // its full signature.
        ajc$tjp_21 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllCiscoLogicalModules", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 495);
        // getAllSwitchFcPortStats, recorded with the same one-String shape as the other
        // whole-server enumerations.
        ajc$tjp_22 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortStats", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 500);
        // getAllPhysicalSwitchFcPort names its single parameter dataType rather than instanceName,
        // and the descriptor follows the declared name.
        ajc$tjp_23 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalSwitchFcPort", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String", "dataType", "java.lang.Exception", "java.util.ArrayList"), 506);
        ajc$tjp_24 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalComputerSystem",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.lang.String", "dataType", "java.lang.Exception",
                "java.util.ArrayList"), 512);
        // getAllSwitchFcPortRateStats, the rate counterpart of tjp_22 with the same parameter
        // shape.
        ajc$tjp_25 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortRateStats", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 517);
        ajc$tjp_26 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFabricUsingSanInFabric",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String", "SanList:index",
                "java.lang.Exception", "java.util.ArrayList"), 524);
        // This is the single-instance overload of getAllFabricUsingSanInFabric (one CIMInstance).
        // tjp_26 is the list overload. They are distinguished only by the first parameter type and
        // by their lines, 530 and 524.
        ajc$tjp_27 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFabricUsingSanInFabric",
                "com.renvizo.switchProd.mcdata.McData27Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objSANInstance:index", "java.lang.Exception", "java.util.ArrayList"), 530);
        ajc$tjp_28 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchUsingFabric", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "fabricList:index", "java.lang.Exception",
                "java.util.ArrayList"), 536);
        ajc$tjp_29 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchUsingFabric", "com.renvizo.switchProd.mcdata.McData27Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objFabricInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 542);
        // tjp_3 follows tjp_29 under the same text ordering of suffixes.
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getPassword", "com.renvizo.switchProd.mcdata.McData27Driver", "", "", "",
                "java.lang.String"), 161);
        // getAllSwitchUsingFabricList, the batched fabric-to-switch lookup, recorded with an
        // ArrayList and a String.
        ajc$tjp_30 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchUsingFabricList", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "fabricList:index", "java.lang.Exception",
                "java.util.ArrayList"), 548);
        ajc$tjp_31 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalPortsUsingSwitch",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchList:index", "java.lang.Exception", "java.util.ArrayList"), 554);
        // tjp_32 and tjp_36 are the two getAllPhysicalPortsUsingSwitch overloads, told apart by a
        // CIMInstance first parameter here and an ArrayList there.
        ajc$tjp_32 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalPortsUsingSwitch",
                "com.renvizo.switchProd.mcdata.McData27Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objSwitchInstance:index", "java.lang.Exception", "java.util.ArrayList"), 560);
        // This and tjp_34 are the two getAllIpAddress overloads. The first type entry, ArrayList
        // here and CIMInstance there, is what tells them apart.
        ajc$tjp_33 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllIpAddress", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 566);
        ajc$tjp_34 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllIpAddress", "com.renvizo.switchProd.mcdata.McData27Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 572);
        // getAllIpAddressForCoreSwitch shares its parameter names switchList and index with the
        // ArrayList form of getAllIpAddress.
        ajc$tjp_35 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllIpAddressForCoreSwitch",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchList:index", "java.lang.Exception", "java.util.ArrayList"), 578);
        ajc$tjp_36 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalPortsUsingSwitch",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchList:index", "java.lang.Exception", "java.util.ArrayList"), 585);
        // The CIMInstance overload of getAllLogicalPortsUsingSwitch, which main calls once per
        // switch.
        ajc$tjp_37 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalPortsUsingSwitch",
                "com.renvizo.switchProd.mcdata.McData27Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objSwitchInstance:index", "java.lang.Exception", "java.util.ArrayList"), 592);
        // getAllSANProtocolEndPointsForSwitchFcport, recorded with its port list parameter
        // switchFcPortList.
        ajc$tjp_38 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSANProtocolEndPointsForSwitchFcport",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 599);
        // The switch active connection lookup. Its parameter is recorded as
        // sanProtocolEndPointList, exactly as declared.
        ajc$tjp_39 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSANProtocolEndPointsUsingSwitchActiveConnection",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 605);
        // The descriptor records only the parameter name "password", never a value. A static part
        // carries the signature alone, and argument values belong to the per-call join point.
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setPassword", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.lang.String", "password", "", "void"), 166);
        // The node active connection lookup, with the same two-parameter shape as tjp_39.
        ajc$tjp_40 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeActiveConnectionUsingSANProtocolEndPoints",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 612);
        // getAllNodeFcPortUsingNodeActiveConnection, whose first parameter is recorded as
        // nodeActiveConnectionList.
        ajc$tjp_41 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeFcPortUsingNodeActiveConnection",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "nodeActiveConnectionList:index", "java.lang.Exception", "java.util.ArrayList"), 619);
        // getAllSwitchFcportUsingSANProtocolEndPoints, whose first parameter is recorded as
        // switchActiveConnectionList.
        ajc$tjp_42 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcportUsingSANProtocolEndPoints",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchActiveConnectionList:index", "java.lang.Exception", "java.util.ArrayList"), 625);
        // getAllNodeUsingNodePort, recorded with nodePortList and index.
        ajc$tjp_43 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeUsingNodePort", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "nodePortList:index", "java.lang.Exception",
                "java.util.ArrayList"), 632);
        ajc$tjp_44 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSANProtocolEndPointsUsingSANActiveConnection",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 638);
        ajc$tjp_45 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeFcPortUsingSANProtocolEndPoints",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 643);
        // The list overload of getAllZoneSetInFabric. tjp_48 is the CIMInstance overload with the
        // same name.
        ajc$tjp_46 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneSetInFabric", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "fabricList:index", "java.lang.Exception",
                "java.util.ArrayList"), 652);
        ajc$tjp_47 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneCapablitiesInFabric",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "fabricList:index", "java.lang.Exception", "java.util.ArrayList"), 658);
        // The CIMInstance overload of getAllZoneSetInFabric, the one main calls with a fabric
        // instance.
        ajc$tjp_48 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneSetInFabric", "com.renvizo.switchProd.mcdata.McData27Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objFabricInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 664);
        // getAllZoneAliasesInFabric, which returns null, recorded with the same
        // CIMInstance-and-String shape as tjp_48.
        ajc$tjp_49 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneAliasesInFabric", "com.renvizo.switchProd.mcdata.McData27Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objFabricInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 669);
        // A no-parameter boolean getter. Both parameter lists and the exceptions string are empty
        // and the return type is the keyword boolean.
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "isUseHttps", "com.renvizo.switchProd.mcdata.McData27Driver", "", "", "",
                "boolean"), 171);
        // getAllZoneCapablitiesInFabric is spelled exactly as the method is declared. The string
        // has to match that spelling, and the list form is tjp_47.
        ajc$tjp_50 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneCapablitiesInFabric",
                "com.renvizo.switchProd.mcdata.McData27Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objFabricInstance:index", "java.lang.Exception", "java.util.ArrayList"), 674);
        // getAllZonesInZoneSet, recorded with zoneSetList and index.
        ajc$tjp_51 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesInZoneSet", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "zoneSetList:index", "java.lang.Exception",
                "java.util.ArrayList"), 680);
        // getAllZonesMemberShipSettingData, spelled as declared, with zoneList and index.
        ajc$tjp_52 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesMemberShipSettingData",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String", "zoneList:index",
                "java.lang.Exception", "java.util.ArrayList"), 687);
        // getAllZonesMembersUsingZoneAlias, recorded with zoneAliasList and index.
        ajc$tjp_53 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesMembersUsingZoneAlias",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "zoneAliasList:index", "java.lang.Exception", "java.util.ArrayList"), 693);
        // getAllZonesAliasUsingZone, with the same parameter names as tjp_52.
        ajc$tjp_54 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesAliasUsingZone", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "zoneList:index", "java.lang.Exception", "java.util.ArrayList"),
                700);
        // getAllZonesAlias. Its long first parameter name is kept verbatim in the names list.
        ajc$tjp_55 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesAlias", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "objZoneMemberShipSettingDataList:index", "java.lang.Exception",
                "java.util.ArrayList"), 707);
        ajc$tjp_56 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeUsingNodeConcreteIdentity",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "zoneMemberShipSettingDataList:index", "java.lang.Exception", "java.util.ArrayList"), 713);
        ajc$tjp_57 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcportUsingFCPortConcreteIdentity",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "zoneMemberShipSettingDataList:index", "java.lang.Exception", "java.util.ArrayList"), 718);
        ajc$tjp_58 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllUndefinedZoningObject", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "zoneSetList:index", "java.lang.Exception",
                "java.util.ArrayList"), 723);
        ajc$tjp_59 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFcPortUsingSANActiveConn",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 728);
        // setUseHttps records the primitive boolean parameter as "boolean" and returns "void". The
        // matching getter, isUseHttps, is tjp_5.
        ajc$tjp_6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setUseHttps", "com.renvizo.switchProd.mcdata.McData27Driver", "boolean",
                "useHttps", "", "void"), 176);
        // A CIMInstance-taking method returning null, recorded with the parameter name
        // objPhyCompInstance.
        ajc$tjp_60 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalPackagesForPhysicalComputerSystem",
                "com.renvizo.switchProd.mcdata.McData27Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objPhyCompInstance:index", "java.lang.Exception", "java.util.ArrayList"), 734);
        // The parameter name physcialComputerSystemInst is kept exactly as declared, spelling
        // included.
        ajc$tjp_61 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalSwitchForPhysicalSwitch",
                "com.renvizo.switchProd.mcdata.McData27Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "physcialComputerSystemInst:index", "java.lang.Exception", "java.util.ArrayList"), 739);
        ajc$tjp_62 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllVsanForLogicalSwitch", "com.renvizo.switchProd.mcdata.McData27Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "logicalSwitchInst:index", "java.lang.Exception",
                "java.util.ArrayList"), 744);
        ajc$tjp_63 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalElementForProduct",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 750);
        ajc$tjp_64 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalModuleInSwitch", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "sanProtocolEndPointList:index", "java.lang.Exception",
                "java.util.ArrayList"), 755);
        ajc$tjp_65 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFcportForLogicalModule",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 760);
        ajc$tjp_66 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalGroupForFCPort", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "sanProtocolEndPointList:index", "java.lang.Exception",
                "java.util.ArrayList"), 766);
        ajc$tjp_67 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchSettings", "com.renvizo.switchProd.mcdata.McData27Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 771);
        ajc$tjp_68 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchCapablities", "com.renvizo.switchProd.mcdata.McData27Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 776);
        ajc$tjp_69 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalFcPortForPhysicalPort",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 781);
        // A no-parameter getter returning the primitive int, so the return type is the keyword
        // int.
        ajc$tjp_7 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDefaultHttpPort", "com.renvizo.switchProd.mcdata.McData27Driver", "", "",
                "", "int"), 181);
        ajc$tjp_70 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSoftwareIdentityForSwitch",
                "com.renvizo.switchProd.mcdata.McData27Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objSwitchInstance:index", "java.lang.Exception", "java.util.ArrayList"), 786);
        // getAllPhysicalSwitchForSwitches, the batched core-switch lookup main calls once per
        // fabric.
        ajc$tjp_71 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalSwitchForSwitches",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchList:index", "java.lang.Exception", "java.util.ArrayList"), 792);
        // getPhysicalSwitchForSwitch, the per-switch form main calls inside the switch loop.
        ajc$tjp_72 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getPhysicalSwitchForSwitch", "com.renvizo.switchProd.mcdata.McData27Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 798);
        ajc$tjp_73 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getPhysicalSwitchForAdminDomain",
                "com.renvizo.switchProd.mcdata.McData27Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objAdminDomainInstance:index", "java.lang.Exception", "java.util.ArrayList"), 804);
        // getAllSwitchInChassis. tjp_75 is its core-switch wrapper, which has the same shape but
        // the parameter name coreSwitchList.
        ajc$tjp_74 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchInChassis", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 815);
        // getAllCoreSwitchInChassis. It is a separate method, so it has its own static part even
        // though it only delegates.
        ajc$tjp_75 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllCoreSwitchInChassis", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "coreSwitchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 821);
        ajc$tjp_76 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllProductForSwitchPackages",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchpkgList:index", "java.lang.Exception", "java.util.ArrayList"), 828);
        ajc$tjp_77 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchPackagesForSwitch",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchList:index", "java.lang.Exception", "java.util.ArrayList"), 834);
        // The ArrayList overload of getAllSoftwareIdentityForSwitch. tjp_70 is the CIMInstance
        // overload with the same name.
        ajc$tjp_78 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSoftwareIdentityForSwitch",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchList:index", "java.lang.Exception", "java.util.ArrayList"), 840);
        // getAllSoftwareIdentityForCoreSwitch, with the same parameter names as tjp_78.
        ajc$tjp_79 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSoftwareIdentityForCoreSwitch",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchList:index", "java.lang.Exception", "java.util.ArrayList"), 846);
        // setDefaultHttpPort, an int setter, recorded the same way as setDefaultHttpsPort in
        // tjp_10.
        ajc$tjp_8 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setDefaultHttpPort", "com.renvizo.switchProd.mcdata.McData27Driver", "int",
                "defaultHttpPort", "", "void"), 186);
        ajc$tjp_80 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllBladeInSwitch", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 852);
        ajc$tjp_81 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllBladesInChassis", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "chassisList:index", "java.lang.Exception",
                "java.util.ArrayList"), 858);
        ajc$tjp_82 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPaddlesForBlade", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "bladeList:index", "java.lang.Exception", "java.util.ArrayList"),
                864);
        ajc$tjp_83 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcportForBlade", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "bladelist:index", "java.lang.Exception", "java.util.ArrayList"),
                870);
        // The ArrayList overload of getAllSwitchSettings. tjp_67 holds the CIMInstance overload.
        ajc$tjp_84 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchSettings", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 878);
        // The ArrayList overload of getAllSwitchCapablities, paired with the CIMInstance form in
        // tjp_68.
        ajc$tjp_85 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchCapablities", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 884);
        ajc$tjp_86 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortSettings", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "switchFcPortList:index", "java.lang.Exception",
                "java.util.ArrayList"), 892);
        ajc$tjp_87 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortCapablities",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 898);
        ajc$tjp_88 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortStatistics",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 906);
        ajc$tjp_89 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortRateStatistics",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 912);
        // getDefaultHttpsPort, the int getter paired with tjp_10.
        ajc$tjp_9 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDefaultHttpsPort", "com.renvizo.switchProd.mcdata.McData27Driver", "", "",
                "", "int"), 191);
        // getAllPhysicalChassisComponentForChassis, recorded with objSwitchPkgList as its first
        // parameter name.
        ajc$tjp_90 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalChassisComponentForChassis",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "objSwitchPkgList:index", "java.lang.Exception", "java.util.ArrayList"), 919);
        ajc$tjp_91 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPowerSupplyForPhysicalChassis",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "PhysicalchassisList:index", "java.lang.Exception", "java.util.ArrayList"), 925);
        ajc$tjp_92 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTempSensorForPhysicalChassis",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "PhysicalchassisList:index", "java.lang.Exception", "java.util.ArrayList"), 930);
        ajc$tjp_93 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTempSensorForFan", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "fanList:index", "java.lang.Exception", "java.util.ArrayList"),
                935);
        ajc$tjp_94 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTempSensorForPowerSupply",
                "com.renvizo.switchProd.mcdata.McData27Driver", "java.util.ArrayList:java.lang.String",
                "powerSupplyList:index", "java.lang.Exception", "java.util.ArrayList"), 940);
        ajc$tjp_95 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFanForPhysicalChassis", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "PhysicalchassisList:index", "java.lang.Exception",
                "java.util.ArrayList"), 945);
        ajc$tjp_96 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTrunkForSwitch", "com.renvizo.switchProd.mcdata.McData27Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 950);
        ajc$tjp_97 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPortsListForTrunk", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "trunkList:index", "java.lang.Exception", "java.util.ArrayList"),
                956);
        // getAllBladeSlotInChassis, the first step of the blade chain main runs per fabric.
        ajc$tjp_98 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllBladeSlotInChassis", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "objSwitchPkgList:index", "java.lang.Exception",
                "java.util.ArrayList"), 962);
        // The source lines from tjp_98 onward rise with the suffix: 962, 968, 974 and on to 1380
        // for tjp_113. A new descriptor placed between them should carry its own method's line.
        ajc$tjp_99 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFruCardForSlot", "com.renvizo.switchProd.mcdata.McData27Driver",
                "java.util.ArrayList:java.lang.String", "objSlotList:index", "java.lang.Exception",
                "java.util.ArrayList"), 968);
    }
}
