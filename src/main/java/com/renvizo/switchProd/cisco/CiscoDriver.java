/*
 * Implements the SwitchDriver contract against a Cisco SMI agent over CIM-XML. setInstanceName
 * opens a CIMClient, trying HTTP and then HTTPS, each with two namespace spellings, and stores it
 * in objClient, which every live query then uses. Most query methods reduce to a few helpers that
 * enumerate instances or follow associations, one instance at a time or in one batch, and set each
 * result's alias to its source instance's path. ValidateUtil.validate picks the mode: live
 * queries, live queries also serialized to numbered files under mbs/rawdata, or replay of those
 * files without any connection. main walks SAN, VSAN, switch, port, zone and physical data for a
 * list of addresses.
 */
package com.renvizo.switchProd.cisco;

import com.renvizo.dc.util.ChildThreadMonitor;
import com.renvizo.dc.util.CiscoSMIAgentAuthenticationException;
import com.renvizo.dc.util.CiscoSMIAgentConnectionException;
import com.renvizo.dc.util.CiscoSMIAgentTimeoutException;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.driver.switchAdaptor.SwitchDriver;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Properties;

import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;
import java.util.ArrayList;
import javax.wbem.client.BatchHandle;
import javax.wbem.client.BatchResult;
import javax.wbem.cim.CIMInstance;
import java.util.Enumeration;
import com.renvizo.switchProd.AssociatorBatchHandler;
import com.renvizo.switchProd.CIMUtil;
import com.renvizo.switchProd.ReferenceBatchHandler;
import java.util.HashMap;
import java.util.List;
import java.io.File;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * One instance drives one agent connection at a time through objClient, so setInstanceName or
 * restartConnection must run before any live query. Configuration written through setConfig lands
 * partly in the static props field, which means it is shared by every instance in the JVM rather
 * than kept per driver.
 */
public class CiscoDriver implements SwitchDriver
{
	/**
	 * Current agent connection. setInstanceName and restartConnection replace it, closing a failed
	 * predecessor through closeReplacedClient. It is null until the first connect, and in replay
	 * mode it stays null unless an earlier live connect set it, because replay opens no
	 * connection.
	 */
	private CIMClient objClient = null;
	/**
	 * Last namespace built by getCIMClient. It holds both the scheme, host and port URL and the
	 * namespace name, and it is overwritten on every connect attempt, including attempts that then
	 * fail.
	 */
	CIMNameSpace objCIMNameSpace = null;
	/**
	 * Maps child thread class names to ChildThreadMonitor objects. It is supplied from outside
	 * through setChildThreadWatchList and read by initiateChildThreadShutdown, which needs it to
	 * be non-null.
	 */
	private Hashtable childThreadWatchList = null;
	// Property variable declaration
	private long instanceId;
	/**
	 * Public so that main can assign the credentials directly without going through setConfig.
	 * getCIMClient reads userName and password on every connect attempt, so a change takes effect
	 * at the next connect.
	 */
	public String userName;
	public String password;
	/**
	 * Chosen by setInstanceName: reset to false on each call and set to true once both HTTP
	 * attempts fail. It then stays true for later getCIMClient calls, such as those made by
	 * restartConnection, whether or not HTTPS succeeded.
	 */
	private boolean useHttps = false;
	private String instanceName;
	/**
	 * The two defaults are used by getCIMClient whenever the matching override field still holds
	 * -1.
	 */
	private int defaultHttpPort = 5988;
	private int defaultHttpsPort = 5989;
	/**
	 * The value -1 means no port was given in the instance name. setInstanceName fills these from
	 * a host:port form; a port text that does not parse falls back to 5988 for HTTP and 5989 for
	 * HTTPS. The same port number is applied to whichever scheme is being tried.
	 */
	private int overrideHttpPort = -1;
	private int overrideHttpsPort = -1;
	/**
	 * Starting CIM namespace. setInstanceName may swap it with root/cimv2, and when the attempt
	 * with the swapped value connects, that value stays here for all later connects.
	 */
	private String nameSpace = "cimv2";
	private int index = -1;
	private long domainId;
	/**
	 * Static, so the most recent setConfig call on any instance is what every instance sees
	 * through props. The config field keeps this instance's own reference for getConfig.
	 */
	public static Properties props = null;
	private Properties config = null;
	private static int VENDOR_ID = 703;

	/**
	 * Runs ajc$preClinit before assigning separator, so the join point descriptors are in place
	 * before any method of this class can run; separator is final and gets its only value here.
	 */
	static
	{
		ajc$preClinit();
		separator = File.separator;
	}

	/**
	 * Performs no checks and always reports success, leaving the messages buffer untouched.
	 */
	public boolean validate(StringBuffer messages) throws Exception {
		return true;
	}

	/**
	 * Nothing is prepared here; the connection is opened by setInstanceName instead.
	 */
	public void init() throws Exception {
	}

	/**
	 * Reads userId, password and serverAddress from the given properties; both credentials pass
	 * through StringConv.clearText before they are stored. serverAddress is stored as is, so a
	 * host:port value is not split here; setInstanceName does the split and opens the connection.
	 * appHome is refreshed from the RENVIZO_HOME system property.
	 */
	public void setConfig(Properties aoProps) {
		props = aoProps;
		config = aoProps;
		appHome = System.getProperty("RENVIZO_HOME");
		userName = StringConv.clearText(props.getProperty("userId"));
		password = StringConv.clearText(props.getProperty("password"));
		instanceName = props.getProperty("serverAddress");
	}

	public Properties getConfig() {
		return config;
	}

	/**
	 * Ignored; getSubSystemConfig returns null whatever was passed here.
	 */
	public void setSubSystemConfig(SubSystemConnection subSystemConnection) {
	}

	public SubSystemConnection getSubSystemConfig() {
		return null;
	}

	public long getDomainId() {
		return domainId;
	}

	public void setDomainId(long domainId) {
		this.domainId = domainId;
	}

	public int getVendorId() {
		return VENDOR_ID;
	}

	public String getVendorSoftwareHome() {
		return null;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public void setDataElementIndex(int index) {
		this.index = index;
	}
	public String getUserName() {
		return userName;
	}
	/**
	 * Read by getCIMClient at the next connect; a later setConfig call overwrites it from the
	 * userId property.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public boolean isUseHttps() {
		return useHttps;
	}
	/**
	 * setInstanceName resets this to false at the start of each call, so a value set beforehand
	 * does not survive it; setting it afterwards affects the next restartConnection.
	 */
	public void setUseHttps(boolean useHttps) {
		this.useHttps = useHttps;
	}
	public int getDefaultHttpPort() {
		return defaultHttpPort;
	}
	
	/**
	 * Used only while no port was given in the instance name, that is while overrideHttpPort is
	 * -1.
	 */
	public void setDefaultHttpPort(int defaultHttpPort) {
		this.defaultHttpPort = defaultHttpPort;
	}
	public int getDefaultHttpsPort() {
		return defaultHttpsPort;
	}
	public void setDefaultHttpsPort(int defaultHttpsPort) {
		this.defaultHttpsPort = defaultHttpsPort;
	}
	public String getNameSpace() {
		return nameSpace;
	}
	/**
	 * Takes effect at the next connect; setInstanceName may still swap the value during its
	 * fallback attempts and keep the swapped one.
	 */
	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}
	
	/**
	 * Looks the monitor up by class name; when one is found it sets the monitor's stop flag, stops
	 * its process monitor and returns the command id and the runtime until stop joined by a bar,
	 * for example 42|1500 for command 42 with a runtime of 1500. When nothing is registered it
	 * logs and returns null. childThreadWatchList must have been set first, otherwise the lookup
	 * throws NullPointerException.
	 */
	public String initiateChildThreadShutdown(String childThreadClassName) {
		ChildThreadMonitor childMonitor = (ChildThreadMonitor) childThreadWatchList.get(childThreadClassName);
		if(childMonitor != null){
			((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName)).setStopChildThread(true);
			((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName)).getProcessMonitor().stop();
			return ((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName)).getProcessMonitor().getProcess().getCommandId()+"|"+((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName)).getProcessMonitor().getCommandRuntimeTillStop();
		}else{
			LogWriter.log.info("No running processes found for ChildThread: "+childThreadClassName);
			return null;
		}
	}
	
	
	public Hashtable getChildThreadWatchList() {
		return childThreadWatchList;
	}
	/**
	 * Stores the caller's table itself, so entries the caller adds or removes later are seen by
	 * initiateChildThreadShutdown.
	 */
	public void setChildThreadWatchList(Hashtable childThreadWatchList) {
		this.childThreadWatchList = childThreadWatchList;
	}
	/**
	 * Does not close objClient; closeCIMOMConnection has to be called for that.
	 */
	public void unload() throws Exception {
		
	}
	public long getInstanceId() {
		return instanceId;
	}

	// Property methods
	public void setInstanceId(long alInstanceId)
	{
		this.instanceId = alInstanceId;
	}

	public String getVendorVersion() {
		return null;
	}

	
	private CIMClient getCIMClient() throws CIMException
	{
		//default ports to be used if no overrides have been defined
		int httpPort = (overrideHttpPort == -1) ? defaultHttpPort : overrideHttpPort;
		int httpsPort = (overrideHttpsPort == -1) ? defaultHttpsPort : overrideHttpsPort;
		
		// Only one scheme is tried per call; setInstanceName flips useHttps between calls to try
		// the other one.
		if(useHttps)
		{
			// The namespace is stored in the field before the client is built, so it reflects this
			// attempt even when client construction fails.
			objCIMNameSpace = new CIMNameSpace("https://" + instanceName + ":" + httpsPort, nameSpace);
		}
		else
		{
			objCIMNameSpace = new CIMNameSpace("http://" + instanceName + ":" + httpPort, nameSpace);
		}

		// Create user principal
		UserPrincipal objUserPrincipal = new UserPrincipal(userName);

		// Create password credential
		PasswordCredential objPasswordCredential = new PasswordCredential(password);

		// Create client handle
		CIMClient objCIMClient = null;
		try
		{
			objCIMClient = new CIMClient(objCIMNameSpace, objUserPrincipal, objPasswordCredential,"cim-xml");
		} catch (CIMException e)
		{
			if(!useHttps){ 
				LogWriter.log.info("Unable to communicate with the Cisco SMI Agent " + instanceName + ":" + httpPort + " over HTTP");
			}else{
				LogWriter.log.info("Unable to communicate with the Cisco SMI Agent " + instanceName + ":" + httpsPort + " over HTTPs");
			}
			throw e;
		}
		return objCIMClient;
	}

	/**
	 * Deserializes one object from the file that getFileName(dataType, params) names. Any
	 * IOException, including a missing file, or an unknown class yields null after logging, and
	 * every replay loop in this class stops at the first null. A recorded series must therefore be
	 * numbered 0, 1, 2 and so on without gaps, or the records after a gap are never read.
	 */
	public Object readResponseFromFile(String dataType, int params)
	{
		FileInputStream fis = null;
		ObjectInputStream in = null;
		Object obj = null;

		try
		{
			fis = new FileInputStream(getFileName(dataType, params));
			in = new ObjectInputStream(fis);
			obj = in.readObject();
			// Closing the ObjectInputStream also closes fis; the finally block may close it again,
			// which has no further effect.
			in.close();
		} catch (IOException ex)
		{
			LogWriter.log.error("Unable to read response file." + ex);
		} catch (ClassNotFoundException ex)
		{
			LogWriter.log.error("Unable to read response file." + ex);
		} finally
		{
			try
			{
				// Closing the outer stream closes fis as well, so fis is closed directly only when
				// the ObjectInputStream was never built, for example when reading its header
				// failed.
				if(in != null){ in.close(); }
				else if(fis != null){ fis.close(); }
			} catch (IOException ex)
			{
				LogWriter.log.error("Unable to close response file." + ex);
			}
		}

		return obj;
	}

	/**
	 * Serializes obj to the file getFileName(dataType, params) names, overwriting any earlier
	 * record with the same key and number. Errors are logged and swallowed, so data collection
	 * continues when the rawdata directory is missing or cannot be written. Only logData calls it,
	 * and logData does so only in OBJECT_RAW_DATA_VERBOSE mode.
	 */
	private void writeResponseToFile(Object obj, String dataType, int params)
	{
		FileOutputStream fos = null;
		ObjectOutputStream out = null;

		try
		{
			fos = new FileOutputStream(getFileName(dataType, params));
			out = new ObjectOutputStream(fos);
			out.writeObject(obj);
			out.close();
		} catch (IOException ex)
		{
			ex.printStackTrace();
			LogWriter.log.error("Unable to write response file." + ex);
		} finally
		{
			try
			{
				// fos is closed even after out.close() succeeded; a second close on the same
				// FileOutputStream has no effect.
				if(fos != null){ fos.close(); }
			} catch (IOException ex)
			{
				LogWriter.log.error("Unable to close response file." + ex);
			}
		}
	}

	/**
	 * Builds RENVIZO_HOME/mbs/rawdata/instanceName_dataType_params.ser with every colon in
	 * dataType replaced by an underscore. Example: home /opt/app, instanceName sw1, dataType
	 * Cisco_Zone:a and params 3 give /opt/app/mbs/rawdata/sw1_Cisco_Zone_a_3.ser. Because the host
	 * is part of the name, records are found in replay only when setInstanceName has set the same
	 * host. An unset RENVIZO_HOME is appended as the text null.
	 */
	private String getFileName(String dataType, int params)
	{
		// Fully qualified name for raw data file
		StringBuffer fileName = new StringBuffer();
		fileName.append(System.getProperty("RENVIZO_HOME"));
		fileName.append("/mbs/rawdata/");
		fileName.append(instanceName + "_");

		dataType = dataType.replaceAll(":", "_");
		fileName.append(dataType + "_" + params + ".ser");

		return fileName.toString();
	}

	/**
	 * Parses host or host:port and connects, trying in order HTTP with nameSpace, HTTP with the
	 * other namespace spelling, HTTPS with nameSpace and HTTPS with the other spelling. Each
	 * attempt is checked by enumerating Cisco_AdminDomain names, so a client that constructs but
	 * cannot query counts as failed. Example: sw1:6000 sets instanceName sw1 and overrideHttpPort
	 * 6000, and on fallback overrideHttpsPort 6000 too. In replay mode only the parsing runs.
	 * Failures end in an authentication, timeout or connection exception.
	 */
	public void setInstanceName(String instanceName) throws Exception
	{
		//initialise variables
		overrideHttpPort = -1;
		overrideHttpsPort = -1;
		useHttps = false;
		try{
			//determine HTTP port being used by the CIM agent
			if(instanceName.indexOf(":") != -1){
				this.instanceName = instanceName.substring(0, instanceName.indexOf(":"));
				try{
					overrideHttpPort = Integer.parseInt(instanceName.substring(instanceName.indexOf(":")+1));
				}catch(Exception e){
					LogWriter.log.warn("Unable to determine communication port for instanceName, will default to port 5988.");
					overrideHttpPort = 5988;
				}
			}else{
				this.instanceName = instanceName;
			}
			//try and establish a connection with the CIM agent over HTTP
			if(ValidateUtil.validate!=ValidateUtil.READ_FILE_DATA_VERBOSE){ objClient = getCIMClient(); objClient.enumerateInstanceNames(new CIMObjectPath("Cisco_AdminDomain")); }
		} catch (CIMException objCIMExp1) {
			
			//attempt connection usng an alternative namespace
			String originalNameSpace = nameSpace;
			// Toggles between the two spellings: cimv2 in any letter case becomes root/cimv2 and
			// any other value becomes cimv2. If this attempt succeeds, the swapped value stays in
			// nameSpace for later connects.
			if (nameSpace.equalsIgnoreCase("cimv2")){ nameSpace = "root/cimv2"; }else{ nameSpace = "cimv2"; }
			try{
				LogWriter.log.info("Unable to communicate with the Cisco SMI Agent " + this.instanceName + ":" + (overrideHttpPort == -1 ? defaultHttpPort : overrideHttpPort) + " over HTTP and nameSpace: "+originalNameSpace+", will try using different nameSpace: "+nameSpace);
				//try to reconnect with CIM agent over HTTP using alternative namespace
				if(ValidateUtil.validate!=ValidateUtil.READ_FILE_DATA_VERBOSE){ closeReplacedClient(); objClient = getCIMClient(); objClient.enumerateInstanceNames(new CIMObjectPath("Cisco_AdminDomain")); }
			} catch (CIMException objCIMExp2) {
				// Restored so that the HTTPS attempts start from the namespace the caller had on
				// entry.
				nameSpace = originalNameSpace; //reset namespace
				if(overrideHttpPort == -1){
					LogWriter.log.info("Unable to communicate with the Cisco SMI Agent " + this.instanceName + ":" + defaultHttpPort + " over HTTP, will try to use HTTPS.");
				}else{
					LogWriter.log.info("Unable to communicate with the Cisco SMI Agent " + this.instanceName + ":" + overrideHttpPort + " over HTTP, will try to use HTTPS.");
				}
				// The authentication check reads the first HTTP failure's ID;
				// CIM_ERR_ACCESS_DENIED there ends the method without any HTTPS attempt.
				if (objCIMExp1.getID().equals("CIM_ERR_ACCESS_DENIED")) {
					throw new CiscoSMIAgentAuthenticationException(objCIMExp1);
				} else {
					//try and establish a connection with the CIM agent over HTTPS
					try {
						// Set before the attempt so getCIMClient builds an https URL; it stays
						// true after this point whether or not HTTPS succeeds.
						useHttps = true;
						//determine HTTPS port being used by the CIM agent
						if (instanceName.indexOf(":") != -1) {
							this.instanceName = instanceName.substring(0, instanceName.indexOf(":"));
							try {
								overrideHttpsPort = Integer.parseInt(instanceName.substring(instanceName.indexOf(":") + 1));
							} catch (Exception e) {
								LogWriter.log.warn("Unable to determine communication port for instanceName, will default to port 5989.");
								overrideHttpsPort = 5989;
							}
						} else {
							this.instanceName = instanceName;
						}
						//try and get client using https
						if(ValidateUtil.validate!=ValidateUtil.READ_FILE_DATA_VERBOSE){ closeReplacedClient(); objClient = getCIMClient(); objClient.enumerateInstanceNames(new CIMObjectPath("Cisco_AdminDomain")); }
					} catch (CIMException objCIMExp3) {
						
						//attempt connection usng an alternative namespace
						originalNameSpace = nameSpace;
						// Same namespace toggle as for HTTP, applied to the HTTPS attempt;
						// originalNameSpace now holds the value on entry to HTTPS.
						if (nameSpace.equalsIgnoreCase("cimv2")){ nameSpace = "root/cimv2"; }else{ nameSpace = "cimv2"; }
						try{
							LogWriter.log.info("Unable to communicate with the Cisco SMI Agent " + this.instanceName + ":" + (overrideHttpsPort == -1 ? defaultHttpsPort : overrideHttpsPort) + " over HTTPs, will try using different nameSpace: "+nameSpace);
							//try to reconnect with CIM agent over HTTPS using alternative namespace
							if(ValidateUtil.validate!=ValidateUtil.READ_FILE_DATA_VERBOSE){ closeReplacedClient(); objClient = getCIMClient(); objClient.enumerateInstanceNames(new CIMObjectPath("Cisco_AdminDomain")); }
						} catch (CIMException objCIMExp4) {
							// Restored so a call that fails completely leaves nameSpace as it was
							// when the HTTPS attempts began.
							nameSpace = originalNameSpace; //reset namespace
							
							if(overrideHttpPort == -1){
								LogWriter.log.info("Unable to communicate with the Cisco SMI Agent " + this.instanceName + ":" + defaultHttpsPort + " over HTTPs, Pls check Cisco SMI Agent is running or not.");
							}else{
								LogWriter.log.info("Unable to communicate with the Cisco SMI Agent " + this.instanceName + ":" + overrideHttpsPort + " over HTTPs, Pls check Cisco SMI Agent is running or not.");
							}
							
							// The exception type comes from the first HTTPS failure's ID:
							// CIM_ERR_ACCESS_DENIED gives an authentication exception, TIMED_OUT a
							// timeout exception and anything else a connection exception.
							if (objCIMExp3.getID().equals("CIM_ERR_ACCESS_DENIED")) {
								throw new CiscoSMIAgentAuthenticationException(objCIMExp3);
							} else {
								if (objCIMExp3.getID().equals("TIMED_OUT")) {
									throw new CiscoSMIAgentTimeoutException(objCIMExp3);
								} else {
									throw new CiscoSMIAgentConnectionException(objCIMExp3);
								}
							}
						}
					}
				}
			}
		}
	}

    /**
     * Defaults to the switch agent; setAgentType to CISCO_DCNM_AGENT makes several association
     * queries below use the DCNM class names instead.
     */
    private SwitchDriver.AgentType agentType = SwitchDriver.AgentType.CISCO_SWITCH_AGENT;

    /**
     * Reconnects with the host, port, scheme and namespace left by setInstanceName, for up to
     * retries attempts, sleeping interval milliseconds before each one including the first.
     * Example with retries 3: attempts run at count 0, 1 and 2, and a third ordinary failure
     * throws CiscoSMIAgentConnectionException. Access denied and TIMED_OUT failures throw at once
     * without further attempts. With retries 0 or less the loop never runs and success is still
     * logged.
     */
    @Override
    public void restartConnection(int retries, long interval)
            throws Exception
    {

        int count = 0;

        while (count < retries)
        {
            try {
                LogWriter.log.info("Restarting the CIM Connection to SMI Agent");
                // An interrupted sleep is ignored and the attempt goes ahead.
                Thread.sleep(interval);
            }
            catch (InterruptedException e) {
            }
            try {
                if (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
                    // On the first attempt the existing objClient is replaced without being
                    // closed; later attempts close the client left by the previous failure.
                    if (count > 0) closeReplacedClient();
                    objClient = getCIMClient();
                    //Check if the Connection is successful
                    objClient.enumerateInstanceNames(new CIMObjectPath(
                            "Cisco_AdminDomain"));
                }
                // In replay mode no connection is made and the loop ends on the first pass.
                break;
            }
            catch (CIMException objCIMExp2) {
                // The failure message is logged only on the last permitted attempt.
                if (count == retries - 1) {
                    if (overrideHttpPort == -1)
                    {
                        LogWriter.log.info("Unable to communicate with the Cisco Switch "
                                + this.instanceName
                                + ":" + defaultHttpsPort
                                + " over HTTPs, Pls check Cisco SMI Agent is running or not.");
                    }
                    else
                    {
                        LogWriter.log.info("Unable to communicate with the Cisco Switch "
                                + this.instanceName
                                + ":" + overrideHttpsPort
                                + " over HTTPs, Pls check Cisco SMI Agent is running or not.");
                    }
                }

                if (objCIMExp2.getID().equals("CIM_ERR_ACCESS_DENIED") ) {
                    throw new CiscoSMIAgentAuthenticationException(objCIMExp2);
                }

                if (objCIMExp2.getID().equals("TIMED_OUT")) {
                    throw new CiscoSMIAgentTimeoutException(objCIMExp2);
                }

                if (count == retries - 1) {
                    throw new CiscoSMIAgentConnectionException(objCIMExp2);
                }
                // count advances only here, so reaching another iteration requires an ordinary
                // failure on this one.
                count++;
            }
        }
        LogWriter.log.info("Restart CIM connection successful");

    }

    /**
     * Writes one record only in OBJECT_RAW_DATA_VERBOSE mode; xmlFileName is the key and count the
     * record number within it, matching the names that the replay branches later read back.
     */
    private void logData(Object enumData, String xmlFileName, int count)
    {
        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {

            writeResponseToFile(enumData, xmlFileName, count);
        }
    }

    /**
     * Runs a batch built by the caller on objClient in a single call; it needs a live connection.
     */
    public BatchResult getBatchResult(BatchHandle batchHandle)
            throws Exception
    {
        BatchResult objBatchResults = objClient.performBatchOperations(batchHandle);
        return objBatchResults;
    }

    /** Closes the client of a failed attempt before the next one replaces it. */
    private void closeReplacedClient()
    {
        try {
            // A close failure is swallowed because the client is being discarded and the next
            // connect attempt must still run.
            if (objClient != null) objClient.close();
        } catch (CIMException closeEx) {
        }
    }

    /**
     * Closes objClient when one exists but keeps the reference, so a later setInstanceName can
     * replace it. Unlike closeReplacedClient, a close failure propagates to the caller.
     */
    @Override
    public void closeCIMOMConnection()
            throws Exception
    {
        if (objClient != null) {
            objClient.close();
        }
    }

    @Override
    public void setAgentType(SwitchDriver.AgentType agentType)
    {
        this.agentType = agentType;
    }

    /**
     * instanceName only shapes the record key used by getCIMInstanceList; the query itself always
     * goes to objClient, whichever agent that is connected to.
     */
    @Override
    public ArrayList getAgentInfo(String instanceName)
            throws Exception
    {
        ArrayList objAgentList = getCIMInstanceList("CISCO_ServerProduct", instanceName);
        return objAgentList;
    }

    /**
     * Enumerates Cisco_AdminDomain, the same class setInstanceName probes to verify a connection;
     * the argument again only shapes the record key.
     */
    @Override
    public ArrayList getAllSAN(String instanceName)
            throws Exception
    {
        ArrayList objSanList = getCIMInstanceList("Cisco_AdminDomain", instanceName);
        return objSanList;
    }

    @Override
    public ArrayList getAllCiscoLogicalModules(String instanceName)
            throws Exception
    {
        ArrayList objLogicalModuleList = getCIMInstanceList("Cisco_LogicalModule", instanceName);
        return objLogicalModuleList;
    }

    /**
     * Enumerates the generic CIM_LogicalModule class rather than Cisco_LogicalModule; the argument
     * only shapes the record key.
     */
    public ArrayList getAllCIMLogicalModules(String instanceName)
            throws Exception
    {
        ArrayList objCIMLogicalModuleList = getCIMInstanceList("CIM_LogicalModule", instanceName);
        return objCIMLogicalModuleList;
    }

    /**
     * Returns null rather than an empty list, so callers must check before calling size().
     */
    @Override
    public ArrayList getAllTopologyView(String instanceName)
            throws Exception
    {

        return null;
    }

    /**
     * dataType only shapes the record key; the enumeration covers every CISCO_FCPortStatistics
     * instance the agent reports.
     */
    @Override
    public ArrayList getAllSwitchFcPortStats(String dataType)
            throws Exception
    {
        ArrayList objSwitchFcPortStatsList = getCIMInstanceList("CISCO_FCPortStatistics", dataType);
        return objSwitchFcPortStatsList;
    }

    @Override
    public ArrayList getAllPhysicalSwitchFcPort(String dataType)
            throws Exception
    {
        ArrayList objPhysicalSwitchFcPortList = getCIMInstanceList("Cisco_FcPort", dataType);
        return objPhysicalSwitchFcPortList;
    }

    @Override
    public ArrayList getAllPhysicalComputerSystem(String dataType) throws Exception {
        ArrayList objPhysicalComputerSystemList = getCIMInstanceList("Cisco_PhysicalComputerSystem", dataType);
        return objPhysicalComputerSystemList;
    }

    /**
     * Rate statistics are not collected through this driver; always returns null.
     */
    @Override
    public ArrayList getAllSwitchFcPortRateStats(String dataType) throws Exception {
        return null;
    }

    /**
     * Follows Cisco_ContainedDomain from an admin domain, in the GroupComponent role, to its
     * Cisco_Vsan parts; index becomes part of the record key.
     */
    @Override
    public ArrayList getAllFabricUsingSanInFabric(CIMInstance objSANInstance, String index) throws Exception {
        return getCIMInstanceListAssociator("Cisco_ContainedDomain", "Cisco_Vsan", "GroupComponent", "PartComponent", objSANInstance, index);
    }

    /**
     * Single-fabric walk to the Cisco_LogicalComputerSystem parts of a VSAN, one agent call per
     * invocation.
     */
    @Override
    public ArrayList getAllSwitchUsingFabric(CIMInstance objFabricInstance, String index) throws Exception {
        return getCIMInstanceListAssociator("CISCO_Component", "Cisco_LogicalComputerSystem", "GroupComponent", "PartComponent", objFabricInstance, index);
    }

    /**
     * Batch counterpart of getAllSwitchUsingFabric: one request per fabric, all sent together,
     * with each result aliased with its fabric's path.
     */
    @Override
    public ArrayList getAllSwitchUsingFabricList(ArrayList fabricList, String index) throws Exception {
        return getCIMInstanceAssociaterListUsingBatchClient("Cisco_Component", "Cisco_LogicalComputerSystem", "GroupComponent", "PartComponent",
                                                            fabricList, index);

    }

    /**
     * DCNM agents expose logical FC ports; other agents expose the switch's FC ports directly.
     */
    @Override
    public ArrayList getAllLogicalPortsUsingSwitch(CIMInstance objSwitchInstance, String index) throws Exception {
        ArrayList objPortList = null;
        // agentType is read at each call, so setAgentType must precede the query to change which
        // association is walked.
        if (agentType == AgentType.CISCO_DCNM_AGENT) {
            objPortList = getCIMInstanceListAssociator("Cisco_FcPortsInLogicalComputerSystem", "Cisco_LogicalFcPort", "GroupComponent", "PartComponent",
                                                       objSwitchInstance, index);
        } else {
            objPortList = getCIMInstanceListAssociator("Cisco_SystemDevice", "Cisco_FcPort", "GroupComponent", "PartComponent", objSwitchInstance,
                                                       index);
        }
        return objPortList;
    }

    /**
     * Walks Cisco_HostedAccessPoint from each switch, as Antecedent, to its
     * Cisco_RemoteServiceAccessPoint, as Dependent, in one batch.
     */
    @Override
    public ArrayList getAllIpAddress(ArrayList switchList, String index) throws Exception {
        return getCIMInstanceAssociaterListUsingBatchClient("Cisco_HostedAccessPoint", "Cisco_RemoteServiceAccessPoint", "Antecedent", "Dependent",
                                                            switchList, index);
    }

    /**
     * Returns null rather than an empty list; the same holds for the list form of
     * getAllPhysicalPortsUsingSwitch.
     */
    @Override
    public ArrayList getAllIpAddressForCoreSwitch(ArrayList switchList, String index) throws Exception {
        return null;
    }

    /**
     * Single-switch form of the address lookup; main calls this one with a physical switch
     * instance.
     */
    @Override
    public ArrayList getAllIpAddress(CIMInstance objSwitchInstance, String index) throws Exception {
        return getCIMInstanceListAssociator("Cisco_HostedAccessPoint", "Cisco_RemoteServiceAccessPoint", "Antecedent", "Dependent",
                                            objSwitchInstance, index);
    }

    @Override
    public ArrayList getAllPhysicalPortsUsingSwitch(ArrayList switchList, String index) throws Exception {
        return null;
    }

    /**
     * Unlike getAllLogicalPortsUsingSwitch, this does not depend on agentType and always follows
     * Cisco_SystemDevice to Cisco_FcPort.
     */
    @Override
    public ArrayList getAllPhysicalPortsUsingSwitch(CIMInstance objSwitchInstance, String index) throws Exception {
        ArrayList objPortList = getCIMInstanceListAssociator("Cisco_SystemDevice", "Cisco_FcPort", "GroupComponent", "PartComponent",
                                                             objSwitchInstance, index);
        return objPortList;
    }

    /**
     * From each FC port to the Cisco_ProtocolEndpoint it implements, in one batch; each endpoint's
     * alias is the path of the port it came from.
     */
    @Override
    public ArrayList getAllSANProtocolEndPointsForSwitchFcport(ArrayList switchFcPortList, String index) throws Exception {
        return getCIMInstanceAssociaterListUsingBatchClient("Cisco_DeviceSAPImplementation", "Cisco_ProtocolEndpoint", "Antecedent", "Dependent",
                                                            switchFcPortList, index);

    }

	/**
	 * Finds the endpoints on the Dependent side of Cisco_ActiveConnection for each given endpoint
	 * on the Antecedent side; main feeds it the result of
	 * getAllSANProtocolEndPointsForSwitchFcport.
	 */
	@Override
	public ArrayList getAllSANProtocolEndPointsUsingSwitchActiveConnection(ArrayList sanProtocolEndPointList, String index) throws Exception {
		ArrayList objSANProtocolEndPointsForSANActiveConn = getCIMInstanceAssociaterListUsingBatchClient(
				"Cisco_ActiveConnection", "Cisco_ProtocolEndpoint", "Antecedent", "Dependent", sanProtocolEndPointList,
				index
		);

		return objSANProtocolEndPointsForSANActiveConn;
	}

	/**
	 * Walks the SAP implementation association backwards, from endpoint as Dependent to port as
	 * Antecedent; DCNM agents expose Cisco_EndPort objects, other agents Cisco_FcPort.
	 */
	@Override
	public ArrayList getAllFcPortUsingSANActiveConn(ArrayList protocolendpointListUsingSanActiveList, String index) throws Exception {
		ArrayList objFcPort = null;

		if (agentType == AgentType.CISCO_DCNM_AGENT) {
			objFcPort = getCIMInstanceAssociaterListUsingBatchClient(
					"Cisco_EndPortSAPImplementation",
					"Cisco_EndPort",
					"Dependent",
					"Antecedent",
					protocolendpointListUsingSanActiveList,
					index
			);
		} else {
			objFcPort = getCIMInstanceAssociaterListUsingBatchClient(
					"Cisco_DeviceSAPImplementation",
					"Cisco_FcPort",
					"Dependent",
					"Antecedent",
					protocolendpointListUsingSanActiveList,
					index
			);
		}

		return objFcPort;
	}

	/**
	 * Same backward walk through CISCO_FCPortSAPImplementation, returning Cisco_LogicalFcPort
	 * objects; it does not depend on agentType.
	 */
	@Override
	public ArrayList getAllSwitchFcportUsingSANProtocolEndPoints(ArrayList protocolendpointListUsingSanActiveList, String index) throws Exception {
		ArrayList objFcPort = getCIMInstanceAssociaterListUsingBatchClient(
				"CISCO_FCPortSAPImplementation",
				"Cisco_LogicalFcPort",
				"Dependent",
				"Antecedent",
				protocolendpointListUsingSanActiveList,
				index
		);

		return objFcPort;
	}

	/**
	 * Collects the CISCO_LogicalPortGroup collections each port is a member of; main uses the
	 * aliases of these results to separate node ports from switch ports.
	 */
	@Override
	public ArrayList getAllLogicalGroupForFCPort(ArrayList fcportList, String index) throws Exception {
		ArrayList objLogicalportGroup = getCIMInstanceAssociaterListUsingBatchClient(
				"CISCO_FCNodeMemberOfCollection",
				"CISCO_LogicalPortGroup",
				"Member",
				"Collection",
				fcportList,
				index
		);

		return objLogicalportGroup;
	}

	/**
	 * Node-side lookups are not supported by this driver; this method and the next two return
	 * null.
	 */
	@Override
	public ArrayList getAllNodeUsingNodePort(ArrayList nodePortList, String index) throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllSANProtocolEndPointsUsingSANActiveConnection(ArrayList sanProtocolEndPointList, String index)
			throws Exception {
		return null;
	}

	@Override
	public ArrayList getAllNodeFcPortUsingSANProtocolEndPoints(ArrayList sanProtocolEndPointList, String index) throws Exception {
		return null;
	}

	/**
	 * Get all CISCO_ZoneCapabilities instances associated with the given fabric instances
	 *
	 * @param fabricList
	 *            instances to get the associated CISCO_ZoneCapabilities instances for
	 * @param index
	 *            the agent index
	 * @return list of associated zone capabilities instances
	 */
	public ArrayList getAllZoneCapablitiesInFabric(ArrayList fabricList, String index) throws Exception {
		ArrayList objZoneCapablitiesList = getCIMInstanceAssociaterListUsingBatchClient(
				"CISCO_ElementCapabilities",
				"CISCO_ZoneCapabilities",
				"ManagedElement",
				"Capabilities",
				fabricList,
				index
		);
		return objZoneCapablitiesList;
	}

	/**
	 * CIM_HostedCollection from the fabric, as Antecedent, to its CIM_ZoneSet objects; results are
	 * aliased with the fabric path.
	 */
	@Override
	public ArrayList getAllZoneSetInFabric(CIMInstance objFabricInstance, String index) throws Exception {
		ArrayList objZoneSetList = getCIMInstanceListAssociator(
				"CIM_HostedCollection",
				"CIM_ZoneSet",
				"Antecedent",
				"Dependent",
				objFabricInstance,
				index
		);
		return objZoneSetList;
	}

	/**
	 * Same association as getAllZoneSetInFabric, but with CIM_NamedAddressCollection as the result
	 * class.
	 */
	@Override
	public ArrayList getAllZoneAliasesInFabric(CIMInstance objFabricInstance, String index) throws Exception {
		ArrayList objZoneAliasInFabricList = getCIMInstanceListAssociator(
				"CIM_HostedCollection",
				"CIM_NamedAddressCollection",
				"Antecedent",
				"Dependent",
				objFabricInstance,
				index
		);
		return objZoneAliasInFabricList;
	}

	/**
	 * Single-fabric form of the list method above, using the Cisco_ spelling of both class names.
	 */
	@Override
	public ArrayList getAllZoneCapablitiesInFabric(CIMInstance objFabricInstance, String index) throws Exception {
		ArrayList objZoneCapablitiesList = getCIMInstanceListAssociator(
				"Cisco_ElementCapabilities",
				"Cisco_ZoneCapabilities",
				"ManagedElement",
				"Capabilities",
				objFabricInstance,
				index
		);
		return objZoneCapablitiesList;
	}
    /**
     * Zones are found on the Member side of CISCO_ZoneMemberOfCollection, with each zone set as
     * the Collection; each zone's alias is its zone set's path.
     */
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList getAllZonesInZoneSet(ArrayList zoneSetList, String index) throws Exception
    {
        ArrayList objZoneList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ZoneMemberOfCollection", "Cisco_Zone", "Collection", "Member", zoneSetList, index);
        return objZoneList;
    }
    /**
     * Membership setting data for each zone; getAllZonesAlias later walks from these records to
     * the aliases that own them.
     */
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList getAllZonesMemberShipSettingData(ArrayList zoneList, String index) throws Exception
    {
        ArrayList objZoneMemberShipSettingDataList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ElementSettingData", "CISCO_ZoneMemberSettingData", "ManagedElement", "SettingData", zoneList, index);
        return objZoneMemberShipSettingDataList;
    }
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList getAllZonesAliasUsingZone(ArrayList zoneList, String index) throws Exception
    {
        ArrayList objZoneAliasList = null;
        // The DCNM agent exposes zone aliases through its own association class
        if (this.agentType == SwitchDriver.AgentType.CISCO_DCNM_AGENT)
    	{
        	objZoneAliasList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ZoneAliasForZone", "CISCO_ZoneAlias", "Collection", "Member", zoneList, index);
    	}
    	else 
    	{
    		objZoneAliasList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ZoneMemberOfCollection", "CISCO_ZoneAlias", "Collection", "Member", zoneList, index);
    	}
        return objZoneAliasList;
    }
    /**
     * Reads zone member setting data through CISCO_ElementSettingData; main passes the aliases
     * from getAllZonesAliasUsingZone, so each result's alias is an alias path, which the zone
     * member grouping in main relies on.
     */
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList getAllZonesMembersUsingZoneAlias(ArrayList zoneAliasList, String index) throws Exception
    {
        ArrayList objZoneAliasList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ElementSettingData", "CISCO_ZoneMemberSettingData", "ManagedElement", "SettingData", zoneAliasList, index);
        return objZoneAliasList;
    }
    /**
     * Same shape as getAllZonesMembersUsingZoneAlias but through CISCO_ZoneAliasSettingData; main
     * runs both and only logs the size of this one.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList getAllCiscoZonesMembersUsingZoneAlias(ArrayList zoneAliasList, String index) throws Exception
    {
        ArrayList objZoneAliasList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ZoneAliasSettingData", "CISCO_ZoneMemberSettingData", "ManagedElement", "SettingData", zoneAliasList, index);
        return objZoneAliasList;
    }
    /**
     * Backward walk from member setting data, in the SettingData role, to the CISCO_ZoneAlias that
     * owns it, in the ManagedElement role.
     */
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList getAllZonesAlias(ArrayList objZoneMemberShipSettingDataList, String index) throws Exception
    {
        ArrayList objZoneAliasList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ZoneAliasSettingData", "CISCO_ZoneAlias", "SettingData", "ManagedElement", objZoneMemberShipSettingDataList, index);
        return objZoneAliasList;
    }
    // Always returns null for this driver
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes", "null" })
	public ArrayList getAllNodeUsingNodeConcreteIdentity(ArrayList zoneMemberShipSettingDataList, String index) throws Exception
    {
        return null;
    }
    // Always returns null for this driver
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes", "null" })
	public ArrayList getAllSwitchFcportUsingFCPortConcreteIdentity(ArrayList zoneMemberShipSettingDataList, String index) throws Exception
    {
        return null;
    }
    // Always returns null for this driver
    @Override
    @SuppressWarnings({ "rawtypes", "null" })
	public ArrayList getAllUndefinedZoningObject(ArrayList zoneSetList, String index) throws Exception
    {
        return null;
    }
    /**
     * From each logical switch, as Dependent, to the physical system hosting it, as Antecedent, in
     * one batch.
     */
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList getAllPhysicalSwitchForSwitches(ArrayList switchList, String index) throws Exception
    {
        ArrayList objPhysicalSwitchList = getCIMInstanceAssociaterListUsingBatchClient("Cisco_HostedDependency", "Cisco_PhysicalComputerSystem", "Dependent", "Antecedent", switchList, index);
        return objPhysicalSwitchList;
    }
    /**
     * Single-switch form of getAllPhysicalSwitchForSwitches with the same association and roles.
     */
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList getPhysicalSwitchForSwitch(CIMInstance objSwitchInstance, String index) throws Exception
    {
        ArrayList objPhysicalSwitchList = getCIMInstanceListAssociator("Cisco_HostedDependency", "Cisco_PhysicalComputerSystem", "Dependent", "Antecedent", objSwitchInstance, index);
        return objPhysicalSwitchList;
    }

	/** Gets all the physical switches in an admin domain. */
	@Override
	public ArrayList getPhysicalSwitchForAdminDomain(CIMInstance objAdminDomainInstance, String index) throws Exception {
		return getCIMInstanceListAssociator(
				"CISCO_PhysicalComputerSystemsInAdminDomain",
				"Cisco_PhysicalComputerSystem",
				"GroupComponent",
				"PartComponent",
				objAdminDomainInstance, index);
	}

	/** Not supported for Cisco switches; always returns null. */
	@Override
	public ArrayList getAllSwitchInChassis(ArrayList switchList, String index) throws Exception {

		return null;
	}

	/** Gets all the physical packages of a physical computer system. */
	@Override
	public ArrayList getAllPhysicalPackagesForPhysicalComputerSystem(
			CIMInstance physcialComputerSystemInst, String index)
			throws Exception {
		return getCIMInstanceListAssociator(
				"CIM_ComputerSystemPackage",
				"CIM_PhysicalPackage",
				"Dependent",
				"Antecedent",
				physcialComputerSystemInst, index);
	}

	/** Gets all the logical switches for a physical switch. */
	@Override
	public ArrayList getAllLogicalSwitchForPhysicalSwitch(
			CIMInstance physcialComputerSystemInst, String index)
			throws Exception {
		return getCIMInstanceListAssociator(
				"CISCO_LogicalForPhysicalComputerSystem",
				"CISCO_LogicalComputerSystem",
				"Antecedent",
				"Dependent",
				physcialComputerSystemInst, index);
	}

	/** Fetches all Vsan instances for a logical switch instance. */
	@Override
	public ArrayList getAllVsanForLogicalSwitch(CIMInstance logicalSwitchInst, String index) throws Exception {
		return getCIMInstanceListAssociator(
				"CISCO_VsanComputerSystemComponent",
				"CISCO_Vsan",
				"PartComponent",
				"GroupComponent",
				logicalSwitchInst, index);
	}

	/** Gets the products of the given switch packages. */
	@Override
	public ArrayList getAllProductForSwitchPackages(ArrayList switchpkgList,
			String index) throws Exception {
		return getCIMInstanceAssociaterListUsingBatchClient(
				"Cisco_ProductPhysicalComponent",
				"Cisco_Product",
				"PartComponent",
				"GroupComponent",
				switchpkgList, index);
	}

	/** Gets the physical elements of the given products. */
	@Override
	public ArrayList getAllPhysicalElementForProduct(ArrayList prodList, String index)
			throws Exception {
		return getCIMInstanceAssociaterListUsingBatchClient(
				"Cisco_ProductPhysicalComponent",
				"Cisco_PhysicalElement",
				"GroupComponent",
				"PartComponent",
				prodList, index);
	}

	/** Gets the software identities of the given switches. */
	@Override
	public ArrayList getAllSoftwareIdentityForSwitch(
			ArrayList physicalSwitchList, String index) throws Exception {

		return getCIMInstanceAssociaterListUsingBatchClient(
				"CISCO_ElementSoftwareIdentity",
				"CISCO_SoftwareIdentity",
				"Antecedent",
				"Dependent",
				physicalSwitchList, index);
	}

	/** Gets the installed software identities of a switch. */
	@Override
	public ArrayList getAllSoftwareIdentityForSwitch(
			CIMInstance physicalSwitchInst, String index) throws Exception {

		return getCIMInstanceListAssociator(
				"CISCO_SwitchInstalledSoftwareIdentity",
				"CISCO_SwitchSoftwareIdentity",
				"System",
				"InstalledSoftware",
				physicalSwitchInst, index);
	}

	/** Gets the logical modules in a physical computer system. */
	public ArrayList getAllLogicalModuleForPhysicalComp(
			CIMInstance physicalSwitchInst, String index) throws Exception {

		return getCIMInstanceListAssociator(
				"CISCO_LogicalModulesInPhysicalComputerSystem",
				"CISCO_LogicalModule",
				"GroupComponent",
				"PartComponent",
				physicalSwitchInst, index);
	}

	/** Gets the logical modules realized by the given physical packages. */
	@Override
	public ArrayList getAllLogicalModuleInSwitch(ArrayList physicalPkgList,
			String index) throws Exception {
		return getCIMInstanceAssociaterListUsingBatchClient(
				"Cisco_Realizes", "Cisco_LogicalModule",
				"Antecedent",
				"Dependent", physicalPkgList,
				index);
	}
    
    /**
     * CIM_ class-name variant of getAllLogicalModuleInSwitch; strWbemPath takes the role of index
     * in the record key.
     */
    public ArrayList getAllCIMLogicalModuleInSwitch(ArrayList objPhysicalPackageList, String strWbemPath) throws Exception {
        ArrayList objLogicalModuleList = getCIMInstanceAssociaterListUsingBatchClient("CIM_Realizes", "CIM_LogicalModule", "Antecedent", "Dependent", objPhysicalPackageList, strWbemPath);
        return objLogicalModuleList;
    }

    /**
     * CIM_ModulePort from each module, as GroupComponent, to its CIM_FCPort parts; each port's
     * alias is its module's path.
     */
    @Override
    public ArrayList getAllFcportForLogicalModule(ArrayList objLogicalModuleList, String strWbemPath) throws Exception {
        ArrayList objSwitchFcportList = getCIMInstanceAssociaterListUsingBatchClient("CIM_ModulePort", "CIM_FCPort", "GroupComponent", "PartComponent", objLogicalModuleList, strWbemPath);
        return objSwitchFcportList;
    }

    /**
     * List form always uses CISCO_ElementSettingDataSys, whereas the single-switch form below
     * switches association by agentType.
     */
    @Override
    public ArrayList getAllSwitchSettings(ArrayList objSwitchList, String strWbemPath) throws Exception {
        ArrayList objSwitchSettingsList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ElementSettingDataSys", "CISCO_FCSwitchSettings", "ManagedElement", "SettingData", objSwitchList, strWbemPath);
        return objSwitchSettingsList;
    }
    
    /**
     * DCNM agents link switch settings through CISCO_SwitchSettingData, other agents through
     * CISCO_ElementSettingDataSys; both end at CISCO_FCSwitchSettings.
     */
    @Override
    public ArrayList getAllSwitchSettings(CIMInstance objPhysicalSwitchInstance, String strWbemPath) throws Exception {
        ArrayList objSwitchSettingsList = null;
        if(agentType == SwitchDriver.AgentType.CISCO_DCNM_AGENT) {
            objSwitchSettingsList = getCIMInstanceListAssociator("CISCO_SwitchSettingData", "CISCO_FCSwitchSettings", "ManagedElement", "SettingData", objPhysicalSwitchInstance, strWbemPath);
        } else {
            objSwitchSettingsList = getCIMInstanceListAssociator("CISCO_ElementSettingDataSys", "CISCO_FCSwitchSettings", "ManagedElement", "SettingData", objPhysicalSwitchInstance, strWbemPath);
        }
        return objSwitchSettingsList;
    }
    
    @Override
    public ArrayList getAllSwitchCapablities(ArrayList objSwitchList, String strWbemPath) throws Exception {
        ArrayList objSwitchCapablitiesList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ElementCapabilities", "CISCO_FCSwitchCapabilities", "ManagedElement", "Capabilities", objSwitchList, strWbemPath);
        return objSwitchCapablitiesList;
    }
    
    /**
     * DCNM agents use CISCO_SwitchElementCapabilities, other agents CISCO_ElementCapabilities;
     * both end at CISCO_FCSwitchCapabilities.
     */
    @Override
    public ArrayList getAllSwitchCapablities(CIMInstance objPhysicalSwitchInstance, String strWbemPath) throws Exception {
        ArrayList objSwitchCapablitiesList = null;
        if(agentType == SwitchDriver.AgentType.CISCO_DCNM_AGENT) {
            objSwitchCapablitiesList = getCIMInstanceListAssociator("CISCO_SwitchElementCapabilities", "CISCO_FCSwitchCapabilities", "ManagedElement", "Capabilities", objPhysicalSwitchInstance, strWbemPath);
        } else {
            objSwitchCapablitiesList = getCIMInstanceListAssociator("CISCO_ElementCapabilities", "CISCO_FCSwitchCapabilities", "ManagedElement", "Capabilities", objPhysicalSwitchInstance, strWbemPath);
        }
        return objSwitchCapablitiesList;
    }

    /**
     * Each logical port's alias is the path of the physical port it was found from.
     */
    @Override
    public ArrayList getAllLogicalFcPortForPhysicalPort(ArrayList objSwitchFcPortList, String strWbemPath) throws Exception {
        ArrayList objSwitchFcPortSettingsList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_LogicalFCPortForFCPort", "CISCO_LogicalFCPort", "Antecedent", "Dependent", objSwitchFcPortList, strWbemPath);
        return objSwitchFcPortSettingsList;
    }
    
    /**
     * Port settings come through CISCO_FCPortSettingData on DCNM agents and
     * CISCO_ElementSettingDataSys otherwise, each port in the ManagedElement role.
     */
    @Override
    public ArrayList getAllSwitchFcPortSettings(ArrayList objSwitchFcPortList, String strWbemPath) throws Exception {
        ArrayList objSwitchFcPortSettingsList = null;
        if(agentType == SwitchDriver.AgentType.CISCO_DCNM_AGENT) {
            objSwitchFcPortSettingsList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_FCPortSettingData", "CISCO_FCPortSettings", "ManagedElement", "SettingData", objSwitchFcPortList, strWbemPath);
        } else {
            objSwitchFcPortSettingsList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ElementSettingDataSys", "CISCO_FCPortSettings", "ManagedElement", "SettingData", objSwitchFcPortList, strWbemPath);
        }
        return objSwitchFcPortSettingsList;
    }

    /**
     * Port capabilities come through CISCO_FCPortElementCapabilities on DCNM agents and
     * CISCO_ElementCapabilities otherwise.
     */
    @Override
    public ArrayList getAllSwitchFcPortCapablities(ArrayList objSwitchFcPortList, String strWbemPath) throws Exception {
        ArrayList objSwitchCapablitiesList = null;
        if(agentType == SwitchDriver.AgentType.CISCO_DCNM_AGENT) {
            objSwitchCapablitiesList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_FCPortElementCapabilities", "CISCO_FCPortCapabilities", "ManagedElement", "Capabilities", objSwitchFcPortList, strWbemPath);
        } else {
            objSwitchCapablitiesList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ElementCapabilities", "CISCO_FCPortCapabilities", "ManagedElement", "Capabilities", objSwitchFcPortList, strWbemPath);
        }
        return objSwitchCapablitiesList;
    }

    /**
     * Statistics come through CISCO_ElementStatisticalData, with the port as ManagedElement and
     * the statistics object as Stats.
     */
    @Override
    public ArrayList getAllSwitchFcPortStatistics(ArrayList objSwitchFcPortList, String strWbemPath) throws Exception {
        ArrayList objSwitchFcPortStatsList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ElementStatisticalData", "CISCO_FCPortStatistics", "ManagedElement", "Stats", objSwitchFcPortList, strWbemPath);
        return objSwitchFcPortStatsList;
    }

    @Override
    public ArrayList getAllSwitchFcPortRateStatistics(ArrayList objSwitchFcPortList, String strWbemPath) throws Exception {
        // Rate statistics are not collected for this driver.
        ArrayList objSwitchFcPortRateStatsList = null;
        return objSwitchFcPortRateStatsList;
    }
	/**
	 * Chassis, power supply, temperature sensor and fan queries are not supported by this driver;
	 * each of these methods returns null.
	 */
	@Override
	public ArrayList getAllPhysicalChassisComponentForChassis(ArrayList chassisList, String index) throws Exception
	{
		return null;
	}

	@Override
	public ArrayList getAllPowerSupplyForPhysicalChassis(ArrayList PhysicalchassisList, String index) throws Exception
	{
		return null;
	}

	@Override
	public ArrayList getAllTempSensorForPhysicalChassis(ArrayList PhysicalchassisList, String index) throws Exception
	{
		return null;
	}

	@Override
	public ArrayList getAllTempSensorForFan(ArrayList fanList, String index) throws Exception
	{
		return null;
	}

	@Override
	public ArrayList getAllTempSensorForPowerSupply(ArrayList powerSupplyList, String index) throws Exception
	{
		return null;
	}

	@Override
	public ArrayList getAllFanForPhysicalChassis(ArrayList PhysicalchassisList, String index) throws Exception
	{
		return null;
	}

	/**
	 * Port channels found through CISCO_PortChannelsInSwitch; main passes the result to
	 * getAllPortsListForTrunk.
	 */
	@Override
	public ArrayList getAllTrunkForSwitch(CIMInstance objSwitchInstance, String index) throws Exception
	{
		ArrayList objTrunkList = getCIMInstanceListAssociator("CISCO_PortChannelsInSwitch",
				"Cisco_PortChannel", "Antecedent", "Dependent", objSwitchInstance, index);
		return objTrunkList;
	}

	/**
	 * Member ports of each port channel, in one batch; each port's alias is its channel's path.
	 */
	@Override
	public ArrayList getAllPortsListForTrunk(ArrayList objPortChannelList, String index) throws Exception
	{
		ArrayList objTrunkList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_FCPortsInPortChannel",
				"Cisco_FCPort", "Collection", "Member", objPortChannelList, index);

		return objTrunkList;
	}

	/**
	 * Reverse of the Cisco_Component walk: from each port, as PartComponent, to the
	 * Cisco_PortChannel that contains it.
	 */
	public ArrayList getAllPortChannelForFCPort(ArrayList objPortList, String index) throws Exception
	{
		ArrayList objTrunkList = getCIMInstanceAssociaterListUsingBatchClient("Cisco_Component", "Cisco_PortChannel",
				"PartComponent", "GroupComponent", objPortList, index);
		return objTrunkList;
	}

	/**
	 * Blade, blade slot and port module queries are not supported by this driver and return null.
	 */
	@Override
	public ArrayList getAllBladeSlotInChassis(ArrayList chassisList, String index) throws Exception
	{
		return null;
	}

	@Override
	public ArrayList getAllBladesInChassis(ArrayList chassisList, String index) throws Exception
	{
		return null;
	}

	@Override
	public ArrayList getAllBladesInBladeSlot(ArrayList chassisList, String index) throws Exception
	{
		return null;
	}

	@Override
	public ArrayList getAllPortModuleForBlade(ArrayList bladeList, String index) throws Exception
	{
		return null;
	}

    /**
     * Indication registration paths shared by all instances; closeIndicationListener deletes
     * whichever are non-null and clears each one after its delete.
     */
    private static CIMObjectPath filterOp, handlerOp, subscriptionOp;

    @Override
    public ArrayList getAllSwitchFcportForPortModule(ArrayList portModuleList, String index) throws Exception {
        return null;
    }

    @Override
    public ArrayList getAllNodeFcPortStatistics(ArrayList nodeFcPortList, String index) throws Exception {

        return null;
    }

    /**
     * Same batch walk as getAllProductForSwitchPackages, with the association spelled
     * CISCO_ProductPhysicalComponent.
     */
    @Override
    public ArrayList getAllProductForChassis(ArrayList physicalPkgList, String index) throws Exception {

        ArrayList objProductList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ProductPhysicalComponent", "Cisco_Product", "PartComponent", "GroupComponent", physicalPkgList, index);
        return objProductList;
    }

    /**
     * Returns null, like getAllNodeFcPortUsingNodeActiveConnection below.
     */
    @Override
    public ArrayList getAllNodeActiveConnectionUsingSANProtocolEndPoints(ArrayList sanProtocolEndPointList, String index) throws Exception {
        return null;
    }

    @Override
    public ArrayList getAllNodeFcPortUsingNodeActiveConnection(ArrayList nodeActiveConnectionList, String index) throws Exception {
        return null;
    }


    /*
         deletes the indication subscription, handler and filter instances that are still registered
         @param : CIMClient objClient ( the client used to delete them )
    */

    private static void closeIndicationListener(CIMClient objClient) {
        // Deletion order is subscription, handler, filter; a CIMException at any step skips the
        // remaining deletions and leaves those paths set, so a later call tries them again.
        try {

            if (subscriptionOp != null) {
                subscriptionOp.setNameSpace("");
                objClient.deleteInstance(subscriptionOp);
                // Cleared right after a successful delete so a repeated call does not delete the
                // same instance twice.
                subscriptionOp = null;
            }

            if (handlerOp != null) {
                handlerOp.setNameSpace("");
                objClient.deleteInstance(handlerOp);
                handlerOp = null;
            }

            if (filterOp != null) {
                filterOp.setNameSpace("");
                objClient.deleteInstance(filterOp);
                filterOp = null;
            }
        } catch (CIMException e) {
            e.printStackTrace();
        }
    }

    /*
            this is generic and given a class name will return all instances of them
                 @param : String objectName ( The name class whose instances are needed)
                 @return: a arraylist consisiting of cimInstance objects
    */
    public ArrayList getCIMInstanceList(String objectName) throws Exception {

        // Live mode enumerates objectName and, in record mode, writes each instance as record i
        // under key objectName. Replay reads records 0, 1, 2 and so on until the first missing
        // one. Example: records 0 and 1 present and 2 absent give a list of two instances.
        ArrayList objList = new ArrayList();

        if (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {

            // The enumeration is consumed once; instances are added in the order the agent returns
            // them, which is also the record numbering.
            Enumeration objEnumList = enumerateInstances(objClient, objectName);
            int i = 0;
            while (objEnumList.hasMoreElements()) {
                CIMInstance objInstance = (CIMInstance) objEnumList.nextElement();
                objList.add(objInstance);

                logData(objInstance, objectName, i);
                i++;

            }
        } else {
            CIMInstance objInstance = null;
            int i = 0;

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

    /*
           this is generic and given a class name will return all instances of them
           This will used for Differentiating So many types of Data that could be Queries for the same className
                @param : String objectName ( The name class whose instances are needed)
                @return: a arraylist consisiting of cimInstance objects
   */
    public ArrayList getCIMInstanceList(String objectName, String strDataType) throws Exception {
        // The key is objectName, an underscore and strDataType, so the same class recorded for
        // different callers does not collide. Example: Cisco_FcPort with data type sw1 uses key
        // Cisco_FcPort_sw1, numbered 0, 1, 2 and so on.
        ArrayList objList = new ArrayList();

        if (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {

            Enumeration objEnumList = enumerateInstances(objClient, objectName);
            int i = 0;
            while (objEnumList.hasMoreElements()) {
                CIMInstance objInstance = (CIMInstance) objEnumList.nextElement();
                objList.add(objInstance);
                if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
                    logData(objInstance, objectName + "_" + strDataType, i);
                }
                i++;
            }
        } else {
            CIMInstance objInstance = null;
            int i = 0;

            do {
                objInstance = (CIMInstance) readResponseFromFile(objectName + "_" + strDataType, i);
                if (objInstance != null) {
                    objList.add(objInstance);
                }
                i++;

            } while (objInstance != null);
        }
        return objList;
    }

    /* this is generic and it tries to getAssociator Names for a specific class
        @param : String className ( The className whose associations are needed)
        @return: ArrayList ( consisting of CimObjectPath value of aAssociations of given Class )
    */
    public ArrayList getAssociaterNamesList(String className, String strAssoc, String resultClass) throws Exception {
        // Returns object paths, not instances. className becomes the source CIMObjectPath and is
        // also the record key, so two calls with the same className but different association
        // arguments share the same records.
        ArrayList objList = new ArrayList();
        if (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
            Enumeration objEnumList = associatorNames(objClient, strAssoc, resultClass, className);
            int i = 0;
            while (objEnumList.hasMoreElements()) {
                CIMObjectPath objPath = (CIMObjectPath) objEnumList.nextElement();
                objList.add(objPath);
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


    /* this is a non batch client that queries the associators of each instance one at a time
    @param : ArrayList of CimInstance Values
    @description : the client will get all the associations of the given classname and then it will enumerate them
    @return: it returns a ArrayList, of list of all class that have an association With each of the CimInstance Values
    */
    public ArrayList getCIMInstanceAssociaterListUsingNormalMode(String assocClass,
                                                                 String resultClass,
                                                                 String strRole,
                                                                 String strResultRole,
                                                                 ArrayList objInstanceList) throws Exception {
        // Issues one associators call per input instance, and each result gets its source's path,
        // with the namespace prefix removed, as alias. Records use key assocClass_resultClass
        // numbered by input position, so replay reads at most one result per input and pairs
        // record i with input i.
        ArrayList objList = new ArrayList();
        if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
            CIMInstance objRealInstance = null;
            if ((objInstanceList != null) && (!objInstanceList.isEmpty())) {
                for (int i = 0; i < objInstanceList.size(); i++) {
                    objRealInstance = (CIMInstance) readResponseFromFile(assocClass + "_" + resultClass, i);
                    CIMInstance objPassedInstance = (CIMInstance) objInstanceList.get(i);
                    if (objRealInstance != null) {
                        objRealInstance.setAlias(getObjectPath(objPassedInstance.getObjectPath().toString()));
                        objList.add(objRealInstance);
                    }

                }
            }
        } else {

            if ((objInstanceList != null) && (!objInstanceList.isEmpty())) {


                for (int i = 0; i < objInstanceList.size(); i++) {
                    CIMInstance objRealInstance = (CIMInstance) objInstanceList.get(i);
                    CIMObjectPath objpath = objRealInstance.getObjectPath();
                    Enumeration objEnumList = associators(objClient, assocClass, resultClass, strRole, strResultRole, objpath);

                    while (objEnumList.hasMoreElements()) {
                        CIMInstance objInstance = (CIMInstance) objEnumList.nextElement();
                        objInstance.setAlias(getObjectPath(objpath.toString()));
                        objList.add(objInstance);
                        logData(objInstance, assocClass + "_" + resultClass, i);
                    }

                }
            }
        }
        return objList;
    }

	public ArrayList getCIMInstanceListAssociator(String assocClass, String resultClass, String strRole, 
			String strResultRole, CIMInstance objInstance, String index) throws Exception {

		// Live mode strips the namespace prefix with CIMUtil.getObjectPath, rebuilds the source
		// path from the result and follows the association; results are aliased with that path
		// text and recorded under key assocClass_resultClass_index numbered from 0. Replay reads
		// those numbers until the first gap. A null objInstance yields an empty list in both
		// modes.
		ArrayList objList = new ArrayList();

		// validate mode 3 replays previously recorded responses instead of querying the agent
		if(ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			CIMInstance objRealInstance = null;

			if(objInstance != null) {
				String objPath;
				int i = 0;
				do {
					objPath = getObjectPath(objInstance.getObjectPath().toString());
					objRealInstance = (CIMInstance) readResponseFromFile(assocClass + "_" + resultClass + "_" + index, i);

					if(objRealInstance != null) {
						objRealInstance.setAlias(objPath);
						objList.add(objRealInstance);
					}
					i++;
				} while(objRealInstance != null);
			}
		}
		else {
			if(objInstance != null) {
				CIMObjectPath objpath = new CIMObjectPath(CIMUtil.getObjectPath(objInstance.getObjectPath().toString()));
				Enumeration objEnumList = associators(objClient, assocClass, resultClass, strRole, strResultRole, objpath);
				int i = 0;
				CIMInstance objRealInstance;
				while(objEnumList.hasMoreElements()) {
					objRealInstance = (CIMInstance)objEnumList.nextElement();
					objRealInstance.setAlias(objpath.toString());
					objList.add(objRealInstance);
					logData(objRealInstance, assocClass + "_" + resultClass + "_" + index, i);
					i++;
				}
			}
		}

		return objList;
	}
	public ArrayList getCIMInstanceAssociaterListUsingBatchClient(String assocClass, String resultClass, String strRole, 
			String strResultRole, ArrayList objInstanceList, String index) throws Exception {

		// Live mode queues one associators request per input in AssociatorBatchHandler, sends them
		// together and reads each result by request id in input order, so output is grouped by
		// input instance. Records use key assocClass_resultClass_index_i, where i is the input
		// position, numbered by j within it. Example: two inputs with 3 and 1 results give records
		// 0 to 2 under suffix _0 and record 0 under _1. Replay therefore needs the inputs in the
		// same order as during recording.
		ArrayList objList = new ArrayList();

		if(ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			CIMInstance objRealInstance, objPassedInstance;
			String objPath;
			if(objInstanceList != null && !objInstanceList.isEmpty()) {

				for(int i = 0; i < objInstanceList.size(); i++) {
					objPassedInstance = (CIMInstance)objInstanceList.get(i);
					objPath = getObjectPath(objPassedInstance.getObjectPath().toString());


					if(objPassedInstance != null) {
						int j = 0;
						do {
							objRealInstance = (CIMInstance) readResponseFromFile(assocClass + "_" + resultClass + "_" + index + "_" + i, j);
							if(objRealInstance != null) {
								objRealInstance.setAlias(objPath);
								objList.add(objRealInstance);
							}
							j++;
						} while(objRealInstance != null);
					}
				}
			}
		}
		else {
			if(objInstanceList != null && !objInstanceList.isEmpty()) {
				AssociatorBatchHandler batchHandler = new AssociatorBatchHandler(objClient);
				// The id-to-path map lets each result be tagged with the instance whose request
				// produced it.
				HashMap IdToObjectpathMap = new HashMap();
				List ids = new ArrayList();

				for(int i = 0; i < objInstanceList.size(); i++) {
					CIMInstance objInstance = (CIMInstance)objInstanceList.get(i);
					CIMObjectPath objpath = objInstance.getObjectPath();
					int id = batchHandler.associators(objpath, assocClass, resultClass,  strRole,  strResultRole, false, false, null);

					IdToObjectpathMap.put(id, objpath);
					ids.add(id);
				}

				// One round trip carries all queued requests; an empty or null input never reaches
				// here because of the check above.
				BatchResult objBatchResult = batchHandler.performBatchOperations();
				objBatchResult.getSuccessIds();
				for(int i = 0; i < ids.size(); i++) {
					int iEnumID = (Integer)ids.get(i);
					// Results are read for every queued id, in the order the ids were queued.
					Enumeration objEnum = (Enumeration)objBatchResult.getResult(iEnumID);
					int j = 0;
					while(objEnum.hasMoreElements()) {

						CIMInstance objInstance = (CIMInstance)objEnum.nextElement();
						CIMObjectPath objPath = (CIMObjectPath)IdToObjectpathMap.get(iEnumID);
						String strObjPath = getObjectPath(objPath.toString());
						objInstance.setAlias(strObjPath);
						if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
							logData(objInstance, assocClass + "_" + resultClass + "_" + index + "_" + i, j);
						}
						objList.add(objInstance);
						j++;
					}
				}
			}
		}

		return objList;
	}


	public ArrayList getCIMInstanceReferencesListUsingBatchClient(String refClass, String resultClass, ArrayList objInstanceList) throws Exception {

		// Reference counterpart of the batch associator method, using ReferenceBatchHandler;
		// results are the association instances themselves, aliased with the source path. Records
		// use key refClass_resultClass numbered by input position, and replay reads at most one
		// record per input, pairing record i with input i.
		ArrayList objList = new ArrayList();

		if(ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			CIMInstance objRealInstance = null, objPassedInstance;
			if(objInstanceList != null && !objInstanceList.isEmpty()) {

				for(int i = 0; i < objInstanceList.size(); i++) {
					objRealInstance = (CIMInstance) readResponseFromFile(refClass + "_" + resultClass, i);
					objPassedInstance = (CIMInstance)objInstanceList.get(i);
					if(objRealInstance != null) {
						objRealInstance.setAlias(getObjectPath(objPassedInstance.getObjectPath().toString()));
						objList.add(objRealInstance);
					}
				}
			}
		}
		else {
			if(objInstanceList != null && !objInstanceList.isEmpty()) {
				ReferenceBatchHandler batchHandler = new ReferenceBatchHandler(objClient);
				HashMap IdToObjectpathMap = new HashMap();
				List ids = new ArrayList();

				for(int i = 0; i < objInstanceList.size(); i++) {
					CIMInstance objInstance = (CIMInstance)objInstanceList.get(i);
					CIMObjectPath objpath = objInstance.getObjectPath();
					int id = batchHandler.references(objpath, refClass, resultClass, false, false,  null);
					IdToObjectpathMap.put(id, objpath);
					ids.add(id);
				}

				BatchResult objBatchResult = batchHandler.performBatchOperations();

				for(int i = 0; i < ids.size(); i++) {
					int iEnumID = (Integer)ids.get(i);
					Enumeration objEnum = (Enumeration)objBatchResult.getResult(iEnumID);
					while(objEnum.hasMoreElements()) {
						CIMInstance objInstance = (CIMInstance)objEnum.nextElement();
						CIMObjectPath objPath = (CIMObjectPath)IdToObjectpathMap.get(iEnumID);
						String strObjPath = getObjectPath(objPath.toString());
						objInstance.setAlias(strObjPath);
						logData(objInstance, refClass + "_" + resultClass, i);
						objList.add(objInstance);
					}
				}
			}
		}

		return objList;
	}


	public HashMap getObjectPathMaps(String objectName, String relship1, String relship2) throws Exception {
		// Enumerates association instances of objectName and maps the two endpoint paths held in
		// the relship1 and relship2 keys, each with its namespace prefix removed. Live mode keys
		// the map by the relship2 path and stores the relship1 path; replay keys by relship1 and
		// stores relship2. A later instance with the same key overwrites the earlier value.
		HashMap objObjectPathMaps = new HashMap();
		if(ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			String groupProp, partProp;
			CIMInstance objInstance = null;
			int i = 0;
			do {
				objInstance = (CIMInstance) readResponseFromFile(objectName, i);
				if(objInstance != null) {
					CIMObjectPath objPath = objInstance.getObjectPath();
					groupProp = getObjectPath(objPath.getKey(relship1).getValue().getValue().toString());
					String groupProp1 = getObjectPath(objInstance.getProperty(relship2).getValue().getValue().toString());

					System.out.println(groupProp);
					System.out.println(groupProp1);

					partProp = getObjectPath(objPath.getKey(relship2).getValue().getValue().toString());
					String partProp1 = getObjectPath(objInstance.getProperty(relship2).getValue().getValue().toString());

					System.out.println(partProp);
					System.out.println(partProp1);

					// getObjectPath returns null for text without a colon, so only entries whose
					// two paths both contain one are added.
					if(groupProp != null && partProp != null) {
						objObjectPathMaps.put(groupProp, partProp);
					}
				}
				i++;
			} while(objInstance != null);
		}
		else {
			String groupProp, partProp;
			Enumeration objEnumList = enumerateInstances(objClient, objectName);
			int i = 0;
			while(objEnumList.hasMoreElements()) {
				CIMInstance objInstance = (CIMInstance)objEnumList.nextElement();
				CIMObjectPath objPath = objInstance.getObjectPath();
				groupProp = getObjectPath(objPath.getKey(relship1).getValue().getValue().toString());
				String groupProp1 = getObjectPath(objInstance.getProperty(relship2).getValue().getValue().toString());
				partProp = getObjectPath(objPath.getKey(relship2).getValue().getValue().toString());
				String partProp1 = getObjectPath(objInstance.getProperty(relship2).getValue().getValue().toString());

				if(groupProp != null && partProp != null) {
					objObjectPathMaps.put(partProp, groupProp);
				}
				logData(objInstance, objectName, i);
				i++;
			}
		}
		return objObjectPathMaps;
	}

	// Returns the part after the first ':' (drops the namespace prefix), or null if there is none
	public static String getObjectPath(String strObjectPath) {
		String objectPath = null;
		// Example: root/cimv2:Cisco_Vsan.Name="v1" gives Cisco_Vsan.Name="v1"; only the first
		// colon matters, so any later colon stays in the result. A null argument throws
		// NullPointerException.
		if(strObjectPath.contains(":")) {
			objectPath = strObjectPath.substring(strObjectPath.indexOf(':') + 1);
		}
		return objectPath;
	}

	/**
	 * Static and takes the client as an argument; the instance methods pass objClient, so a null
	 * objClient surfaces here as a NullPointerException.
	 */
	public static Enumeration enumerateInstances(CIMClient objClient, String className) throws Exception {
		Enumeration objEnum = null;
		try {
			objEnum = objClient.enumerateInstances(new CIMObjectPath(className), false, false, false, true, null);
		}
		catch(CIMException e) {
			throw e;
		}
		return objEnum;
	}
	/**
	 * The two overloads differ only in how the source is given, as a ready CIMObjectPath or as a
	 * class name turned into one; no role filters are passed.
	 */
	public static Enumeration associatorNames(CIMClient m_objClient, String assocClass, String resultclass, CIMObjectPath cimObjectpath) throws Exception {
		Enumeration objEnum = null;
		try {
			objEnum = m_objClient.associatorNames(cimObjectpath, assocClass, resultclass, null, null);
		}
		catch(CIMException e) {
			throw e;
		}
		return objEnum;
	}

	public static Enumeration associatorNames(CIMClient m_objClient, String assocClass, String resultclass, String className) throws Exception {
		Enumeration objEnum = null;
		try {
			objEnum = m_objClient.associatorNames(new CIMObjectPath(className), assocClass, resultclass, null, null);
		}
		catch(CIMException e) {
			throw e;
		}
		return objEnum;
	}

	/**
	 * A failure whose text contains java.net.ConnectException: is turned into
	 * CiscoSMIAgentConnectionException carrying the source path, separating an unreachable agent
	 * from other query errors; other CIMExceptions pass through unchanged.
	 */
	public static Enumeration associators(CIMClient m_objClient, String assocClass, String resultclass, String role,
			String resultRole, CIMObjectPath cimObjectpath) throws Exception {
		Enumeration objEnum = null;
		try {
			// Under CIM rules role names the source object's role and resultRole the role of the
			// returned objects; the two false flags and the null property list are passed as
			// given.
			objEnum = m_objClient.associators(cimObjectpath, assocClass, resultclass, role, resultRole, false, false,
			null);
		}
		catch(CIMException e) {
			if(e.toString().contains("java.net.ConnectException:")) {
				LogWriter.log.info("Cisco Agent Connect failed while getting associators for:  " + cimObjectpath);
				throw new CiscoSMIAgentConnectionException(cimObjectpath, e);
			} else {
			throw e;
			}
		}
		return objEnum;
	}

	/**
	 * Returns the association instances that refer to cimObjectpath, filtered by resultclass.
	 */
	public static Enumeration references(CIMClient m_objClient, String assocClass, String resultclass, CIMObjectPath cimObjectpath) throws Exception {
		Enumeration objEnum = null;
		try {
			objEnum = m_objClient.references(cimObjectpath, resultclass, null, false, false, null);
		}
		catch(CIMException e) {
			throw e;
		}
		return objEnum;
	}

	/**
	 * Path-only form of references, returning object paths rather than association instances.
	 */
	public static Enumeration referenceNames(CIMClient m_objClient, String assocClass, String resultclass, CIMObjectPath cimObjectpath) throws Exception {
		Enumeration objEnum = null;
		try {
			objEnum = m_objClient.referenceNames(cimObjectpath, resultclass, null);
		}
		catch(CIMException e) {
			throw e;
		}
		return objEnum;
	}
    public static final String separator;
    /**
     * Static, so setConfig on any instance and main both overwrite the single shared value.
     */
    public static String appHome;


    /**
     * Command-line collector taking a user name, a password and a comma-separated address list.
     * For each address it reconnects, walks every SAN with its VSANs, logical switches, ports,
     * active connections and zones, then the SAN's physical switches, logging each list. Each step
     * catches its own exception, so a failed query leaves an empty list for the steps that depend
     * on it and collection goes on. Exit status 1 follows only an exception outside the
     * per-address handling.
     */
    public static void main(String[] args) {
        try {
            appHome = System.getProperty("RENVIZO_HOME");

            // Exactly three arguments are accepted; any other count prints usage and exits with
            // status 0.
            if (args.length != 3) {
                System.out.println("Usage: ciscodetails.[bat|sh] userName password switchIp's");
                System.out.println("Ex: ciscodetails.[bat|sh] admin password 172.16.1.73,172.16.1.83");
                System.exit(0);
            }
            System.out.println();
            System.out.println();
            System.out.println("Please wait till the data collection completes. This process may take 5 to 10 minutes.");
            System.out.println();
            System.out.println();

            CiscoDriver switchDriverHandle = new CiscoDriver();
            switchDriverHandle.userName = args[0];
            switchDriverHandle.password = args[1];
            // Set before any query because every list method branches on ValidateUtil.validate;
            // the value stays fixed for the whole run.
            ValidateUtil.validate  = 2;
            LogWriter.init(appHome + "/mbs/conf/systemlogger.xml");

            long start = System.currentTimeMillis();
            System.out.println("start: " + start);


            LogWriter.init(System.getProperty("RENVIZO_HOME") + File.separator + "mbs" + File.separator + "conf" + File.separator + "metadatalogger.xml");


            // Getting the IP addresss of the input string
            ArrayList objIPAddressList = CIMUtil.getIPAddresses(args[2]);
            // A null list from CIMUtil.getIPAddresses ends main without any collection and without
            // a message.
            if (objIPAddressList == null)
                return;
            // created a map to store all the vsan's WWVSAN ID, so the data will
            // not be collected more than one time for a VSAN
            HashMap vSanWWNToVSanWWNMap = new HashMap();

            long startTime = System.currentTimeMillis();
            for (int i = 0; i < objIPAddressList.size(); i++) {

                try {
                    // Called for each address before getAllSAN, so every query in this iteration
                    // follows it. The previous address's client is closed first.
                    switchDriverHandle.closeCIMOMConnection();
                    // Throws on authentication, timeout or connection failure; the outer catch
                    // logs it and moves on to the next address.
                    switchDriverHandle.setInstanceName((String) objIPAddressList.get(i));
                    // Getting all the SANs for the switch address
                    try {

                        // The address text is passed only as the record key; the query goes to the
                        // client just opened.
                        ArrayList objSanList = switchDriverHandle.getAllSAN((String) objIPAddressList.get(i));
                        LogWriter.log.error("objSanList.size : " + objSanList.size());
                        for (int isan = 0; isan < objSanList.size(); isan++) {
                            LogWriter.log.info("Inside the isan loop :" + isan);
                            CIMInstance objSanInstance = (CIMInstance) objSanList.get(isan);
                            LogWriter.log.info("objSanInstance.getObjectPath() --> : " + objSanInstance.getObjectPath());

                            // The SAN's Name property becomes the SAN part of every record key
                            // built below.
                            String strSANName = CIMUtil.extractString(objSanInstance, "Name");
                            LogWriter.log.info("strName of strSANName --> : " + strSANName);
                            String sanIndexString = strSANName;

                            // Backslashes become underscores before the text is used in record
                            // keys, which getFileName turns into file names; for example a\b gives
                            // a_b.
                            sanIndexString = sanIndexString.replace("\\", "_");

                            LogWriter.log.info("objSanInstance --> : " + objSanInstance.toString());

                            // The lists start empty, so a failed lookup below leaves an empty list
                            // and the loops that follow do nothing.
                            ArrayList objFabricList = new ArrayList();
                            ArrayList objSwitchList = new ArrayList();

                            try {
                                objFabricList = switchDriverHandle.getAllFabricUsingSanInFabric(objSanInstance,
                                        sanIndexString);
                                LogWriter.log.error("objFabricList.size : " + objFabricList.size());
                            } catch (Exception aoExec) {
                                LogWriter.log.error("Not able to get the VSAN Instance List for SAN : "
                                        + objSanInstance.getObjectPath(), aoExec);
                            }
                            HashMap LogicalSwitchIdToZones = new HashMap();


                            // Declared per SAN and reassigned for each physical switch further
                            // down.
                            ArrayList logicalModuleList = new ArrayList();
                            ArrayList LogicalModuleListfromPhy = new ArrayList();

                            for (int ifab = 0; ifab < objFabricList.size(); ifab++) {
                                LogWriter.log.info("Inside the ifab loop :" + ifab);
                                // Marks a VSAN already collected from an earlier SAN or address;
                                // such a VSAN skips per-switch collection, and also zone
                                // collection unless its status is down.
                                boolean isVsanPresent = false;
                                CIMInstance objFabricInstance = (CIMInstance) objFabricList.get(ifab);
                                LogWriter.log.info("objFabricInstance.getObjectPath() --> : "
                                        + objFabricInstance.getObjectPath());

                                String strVsanStatus = CIMUtil.extractString(objFabricInstance, "Status");
                                LogWriter.log.info("strVsanStatus of VSAN --> : " + strVsanStatus);

                                String strVsanID = CIMUtil.extractString(objFabricInstance, "VSANId");
                                LogWriter.log.info("iVsan of VSAN --> : " + strVsanID);

                                String strVSANName = CIMUtil.extractString(objFabricInstance, "Name");
                                LogWriter.log.info("strName of VSAN --> : " + strVSANName);
                                String fabIndexString = strVSANName;
                                fabIndexString = fabIndexString.replace("\\", "_");
                                String strElementName = CIMUtil.extractString(objFabricInstance, "ElementName");
                                LogWriter.log.info("strElementName of VSAN --> : " + strElementName);

                                LogWriter.log.info("objFabricInstance --> : " + objFabricInstance.toString());
                                // The key is the SAN key and the VSAN key joined by an underscore,
                                // for example a_b and v1 give a_b_v1; it keys the switch and zone
                                // queries of this VSAN.
                                String sanFabString = sanIndexString + "_" + fabIndexString;
                                // The map spans all addresses, so a VSAN visible from two switches
                                // is collected once. A null VSAN name takes the else branch and is
                                // treated as already present.
                                if (strVSANName != null && !vSanWWNToVSanWWNMap.containsKey(strVSANName)) {
                                    vSanWWNToVSanWWNMap.put(strVSANName, strVSANName);
                                } else {
                                    LogWriter.log
                                            .info("VSAN is ID is already present. No need to collect Logical data Data and Zone Data --> : "
                                                    + strVsanID
                                                    + " "
                                                    + strVSANName
                                                    + " "
                                                    + strElementName);
                                    isVsanPresent = true;
                                }
                                // Switches are still listed for duplicate or down VSANs; the skip
                                // happens per switch below.
                                objSwitchList = new ArrayList();
                                try {
                                    objSwitchList = switchDriverHandle.getAllSwitchUsingFabric(objFabricInstance,
                                            sanFabString);
                                    LogWriter.log.info("objSwitchList.size : " + objSwitchList.size());
                                } catch (Exception aoExec) {
                                    LogWriter.log.error("Not able to get the Switch Instance List for Fabric : "
                                            + objFabricInstance.getObjectPath(), aoExec);
                                }

                                for (int iswitch = 0; iswitch < objSwitchList.size(); iswitch++) {
                                    LogWriter.log.info("Inside the iswitch loop :" + iswitch);
                                    CIMInstance objSwitchInstance = (CIMInstance) objSwitchList.get(iswitch);
                                    LogWriter.log.info("objSwitchInstance.getObjectPath() --> : "
                                            + objSwitchInstance.getObjectPath());


                                    String strLogicalSwitchName = CIMUtil.extractString(objSwitchInstance, "Name");
                                    LogWriter.log.info("strLogicalSwitchName --> : " + strLogicalSwitchName);
                                    LogWriter.log.info("objSwitchInstance --> : " + objSwitchInstance.toString());

                                    // The switch key becomes the name plus _LOGICAL, for example
                                    // sw1_LOGICAL, and sanFabSwitchString then reads
                                    // a_b_v1_sw1_LOGICAL.
                                    strLogicalSwitchName = strLogicalSwitchName.replace("\\", "_");
                                    String switchIndexString = strLogicalSwitchName + "_" + "LOGICAL";
                                    String sanFabSwitchString = sanFabString + "_" + switchIndexString;
                                    // A duplicate VSAN, or one whose Status is down in any letter
                                    // case, skips the port and connection chain for every switch
                                    // in it.
                                    if (isVsanPresent || strVsanStatus.equalsIgnoreCase("down")) {
                                        continue;
                                    }
                                    ArrayList objSwitchFcPortList = new ArrayList();
                                    ArrayList objSanProtocolEndPointList = new ArrayList();
                                    ArrayList objSanProtocolEndPointUsingSwitchActiveConnList = new ArrayList();
                                    ArrayList objFcportFromEndPointActiveConnList = new ArrayList();

                                    // The chain below feeds each result into the next query:
                                    // ports, their protocol endpoints, endpoints across active
                                    // connections, the ports behind those endpoints, then those
                                    // ports' logical groups. A failure anywhere leaves an empty
                                    // list, so the later steps run on nothing.
                                    try {
                                        objSwitchFcPortList = switchDriverHandle.getAllLogicalPortsUsingSwitch(
                                                objSwitchInstance, sanFabSwitchString);
                                        LogWriter.log.info("objLogicalSwitchFcPortList.size: "
                                                + objSwitchFcPortList.size());
                                        LogWriter.log
                                                .info("objLogicalSwitchFcPortList --> : "
                                                        + objSwitchFcPortList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the Port Instance List for Switch : "
                                                + objSwitchInstance.getObjectPath(), aoExec);

                                    }
                                    try {
                                        objSanProtocolEndPointList = switchDriverHandle
                                                .getAllSANProtocolEndPointsForSwitchFcport(objSwitchFcPortList,
                                                        sanFabSwitchString);
                                        LogWriter.log.info("objSanProtocolEndPointList.size : "
                                                + objSanProtocolEndPointList.size());
                                        LogWriter.log.info("objSanProtocolEndPointList --> : "
                                                + objSanProtocolEndPointList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get SanProtocolEndPoint List for the Switch"
                                                + objSwitchInstance.getObjectPath(), aoExec);

                                    }

                                    try {
                                        objSanProtocolEndPointUsingSwitchActiveConnList = switchDriverHandle
                                                .getAllSANProtocolEndPointsUsingSwitchActiveConnection(
                                                        objSanProtocolEndPointList, sanFabSwitchString);
                                        LogWriter.log.info("objSanProtocolEndPointUsingSwitchActiveConnList.size: "
                                                + objSanProtocolEndPointUsingSwitchActiveConnList.size());
                                        LogWriter.log.info("objSanProtocolEndPointUsingSwitchActiveConnList --> : "
                                                + objSanProtocolEndPointUsingSwitchActiveConnList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log
                                                .error("Not able to get SanProtocolEndPoint Using SwitchActiveConnList List for the Switch "
                                                        + objSwitchInstance.getObjectPath(), aoExec);

                                    }

                                    try {
                                        objFcportFromEndPointActiveConnList = switchDriverHandle
                                                .getAllFcPortUsingSANActiveConn(
                                                        objSanProtocolEndPointUsingSwitchActiveConnList,
                                                        sanFabSwitchString);
                                        LogWriter.log.info("objFcportFromEndPointActiveConnList.size: "
                                                + objFcportFromEndPointActiveConnList.size());
                                        LogWriter.log.info("objFcportFromEndPointActiveConnList --> : "
                                                + objFcportFromEndPointActiveConnList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log
                                                .error("Not able to get FcPort Using SanProtocolEndpoint got from SanActive Conn List for the Switch "
                                                        + objSwitchInstance.getObjectPath(), aoExec);

                                    }
                                    try {
                                        ArrayList objFCPortSAPImplementationFromActiveConnList = switchDriverHandle
                                                .getAllSwitchFcportUsingSANProtocolEndPoints(
                                                        objSanProtocolEndPointUsingSwitchActiveConnList,
                                                        sanFabSwitchString);
                                        LogWriter.log.info("objFCPortSAPImplementationFromActiveConnList.size: "
                                                + objFCPortSAPImplementationFromActiveConnList.size());
                                        LogWriter.log.info("objFCPortSAPImplementationFromActiveConnList --> : "
                                                + objFCPortSAPImplementationFromActiveConnList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log
                                                .error("Not able to get FcPort Using SanProtocolEndpoint got from SanActive Conn List for the Switch "
                                                        + objSwitchInstance.getObjectPath(), aoExec);

                                    }
                                    ArrayList objLogicalGroupList = new ArrayList();
                                    try {
                                        objLogicalGroupList = switchDriverHandle.getAllLogicalGroupForFCPort(
                                                objFcportFromEndPointActiveConnList, sanFabSwitchString);
                                        LogWriter.log.info("objLogicalGroupList.size: " + objLogicalGroupList.size());
                                        LogWriter.log
                                                .info("objLogicalGroupList --> : " + objLogicalGroupList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get logical group for FC Port "
                                                + objSwitchInstance.getObjectPath(), aoExec);

                                    }


                                    // Used as a set of the port paths that appear as aliases of
                                    // logical group results.
                                    HashMap objectPathMap = new HashMap();
                                    ArrayList objSwitchFcportFromEndPointActiveConnList = new ArrayList();
                                    ArrayList objNodeFcportFromEndPointActiveConnList = new ArrayList();


                                    for (int k = 0; k < objLogicalGroupList.size(); k++) {
                                        CIMInstance objLogicalPortGrpInstance = (CIMInstance) objLogicalGroupList.get(k);
                                        String objProtocolEndpointPath = objLogicalPortGrpInstance.getAlias();
                                        objectPathMap.put(objProtocolEndpointPath, objProtocolEndpointPath);
                                    }

                                    // Ports that belong to a logical group are node ports, the rest are switch ports
                                    for (int j = 0; j < objFcportFromEndPointActiveConnList.size(); j++) {
                                        CIMInstance objProtocolEndPointInstance = (CIMInstance) objFcportFromEndPointActiveConnList
                                                .get(j);
                                        String objProtocolEndpointPath = CIMUtil
                                                .getObjectPath(objProtocolEndPointInstance.getObjectPath().toString());
                                        if (objectPathMap.containsKey(objProtocolEndpointPath)) {
                                            objNodeFcportFromEndPointActiveConnList
                                                    .add(objProtocolEndPointInstance);
                                        } else {
                                            objSwitchFcportFromEndPointActiveConnList
                                                    .add(objProtocolEndPointInstance);
                                        }
                                    }
                                    LogWriter.log.info("objSwitchFcportFromEndPointActiveConnList.size: "
                                            + objSwitchFcportFromEndPointActiveConnList.size());
                                    LogWriter.log.info("objNodeFcportFromEndPointActiveConnList.size: "
                                            + objNodeFcportFromEndPointActiveConnList.size());


                                }
                                if (!strVsanStatus.equalsIgnoreCase("down")) {
                                    if (!isVsanPresent) {
                                        ArrayList zoneSetList = new ArrayList();

                                        ArrayList objZoneList = new ArrayList();

                                        ArrayList objZoneMemberShipList = new ArrayList();

                                        try {
                                            zoneSetList = switchDriverHandle.getAllZoneSetInFabric(objFabricInstance,
                                                    sanFabString);
                                            LogWriter.log.info("zoneSetList.size : " + zoneSetList.size());
                                            LogWriter.log.info("objZoneSetList --> : " + zoneSetList.toString());

                                        } catch (Exception aoExec) {
                                            LogWriter.log.error("Not able to get ZoneSet List from the fabric"
                                                    + objFabricInstance.getObjectPath(), aoExec);

                                        }

                                        try {
                                            ArrayList objZoneCapablitiesList = switchDriverHandle
                                                    .getAllZoneCapablitiesInFabric(objFabricInstance, sanFabString);
                                            LogWriter.log.info("objZoneCapablitiesList.size : "
                                                    + objZoneCapablitiesList.size());
                                            LogWriter.log.info("objZoneCapablitiesList --> : "
                                                    + objZoneCapablitiesList.toString());

                                        } catch (Exception aoExec) {
                                            LogWriter.log.error("Not able to get ZoneCapablities from the Fabric "
                                                    + objFabricInstance.getObjectPath(), aoExec);

                                        }
                                        try {
                                            objZoneList = switchDriverHandle.getAllZonesInZoneSet(zoneSetList,
                                                    sanFabString);
                                            LogWriter.log.info("objZoneList.size : " + objZoneList.size());
                                            LogWriter.log.info("objZoneList --> : " + objZoneList.toString());

                                        } catch (Exception aoExec) {
                                            LogWriter.log.error("Not able to get zoneList List uisng zoneSet from the Fabric"
                                                    + objFabricInstance.getObjectPath(), aoExec);

                                        }
                                        try {
                                            objZoneMemberShipList = switchDriverHandle.getAllZonesMemberShipSettingData(
                                                    objZoneList, sanFabString);
                                            LogWriter.log.info("objZoneMemberShipList.size : "
                                                    + objZoneMemberShipList.size());
                                            LogWriter.log.info("objZoneMemberShipList --> : "
                                                    + objZoneMemberShipList.toString());

                                        } catch (Exception aoExec) {
                                            LogWriter.log
                                                    .error("Not able to get ZoneMemberShip using zone List from the fabric: "
                                                            + objFabricInstance.getObjectPath(), aoExec);

                                        }
                                        try {
                                            ArrayList objZoneAliasList = switchDriverHandle.getAllZonesAlias(
                                                    objZoneMemberShipList, sanFabString);
                                            LogWriter.log.info("objZoneAliasList.size : " + objZoneAliasList.size());
                                            LogWriter.log.info("objZoneAliasList --> : " + objZoneAliasList.toString());

                                        } catch (Exception aoExec) {
                                            LogWriter.log
                                                    .error("Not able to get ZoneAlias using zoneMemberShip List from the fabric: "
                                                            + objFabricInstance.getObjectPath(), aoExec);

                                        }
                                        ArrayList objZoneAliasUsingZoneList = new ArrayList();
                                        try {
                                            objZoneAliasUsingZoneList = switchDriverHandle.getAllZonesAliasUsingZone(
                                                    objZoneList, sanFabString);
                                            LogWriter.log.info("objZoneAliasUsingZoneList.size : "
                                                    + objZoneAliasUsingZoneList.size());
                                            LogWriter.log.info("objZoneAliasUsingZoneList --> : "
                                                    + objZoneAliasUsingZoneList.toString());

                                        } catch (Exception aoExec) {
                                            LogWriter.log
                                                    .error("Not able to get ZoneAlias using zoneMemberShip List from the fabric: "
                                                            + objFabricInstance.getObjectPath(), aoExec);

                                        }

                                        ArrayList objZoneMemberUsingZoneAliasList = new ArrayList();
                                        try {
                                            objZoneMemberUsingZoneAliasList = switchDriverHandle
                                                    .getAllZonesMembersUsingZoneAlias(objZoneAliasUsingZoneList,
                                                            sanFabString);
                                            LogWriter.log.info("objZoneMemberUsingZoneAliasList.size : "
                                                    + objZoneMemberUsingZoneAliasList.size());
                                            LogWriter.log.info("objZoneMemberUsingZoneAliasList --> : "
                                                    + objZoneMemberUsingZoneAliasList.toString());

                                        } catch (Exception aoExec) {
                                            LogWriter.log
                                                    .error("Not able to get ZoneMember using zone Alias from the fabric: "
                                                            + objFabricInstance.getObjectPath(), aoExec);

                                        }
                                        try {
                                            ArrayList objCiscoZoneMemberUsingZoneAliasList = switchDriverHandle
                                                    .getAllCiscoZonesMembersUsingZoneAlias(objZoneAliasUsingZoneList,
                                                            sanFabString);
                                            LogWriter.log.info("objCiscoZoneMemberUsingZoneAliasList.size : "
                                                    + objCiscoZoneMemberUsingZoneAliasList.size());
                                            LogWriter.log.info("objCiscoZoneMemberUsingZoneAliasList --> : "
                                                    + objCiscoZoneMemberUsingZoneAliasList.toString());

                                        } catch (Exception aoExec) {
                                            LogWriter.log
                                                    .error("Not able to get ZoneMember using zone Alias from the fabric: "
                                                            + objFabricInstance.getObjectPath(), aoExec);

                                        }


                                        // Built from the zone aliases: one map from alias path to
                                        // the list of zone paths it was found under, taken from
                                        // each result's alias, and one from alias path to an alias
                                        // instance.
                                        HashMap ZoneAliasInstanceIdToZoneInstanceIdToListMap = new HashMap();
                                        HashMap ZoneAliasInstanceIdToZoneAliasInstanceMap = new HashMap();

                                        for (int k = 0; k < objZoneAliasUsingZoneList.size(); k++) {
                                            LogWriter.log.info("Inside the objZoneAliasUsingZoneList loop :" + k);
                                            CIMInstance objZoneAlias = (CIMInstance) objZoneAliasUsingZoneList.get(k);

                                            String zoneAliasObjectId = CIMUtil.getObjectPath(objZoneAlias.getObjectPath()
                                                    .toString());
                                            String zoneObjectId = objZoneAlias.getAlias();

                                            ZoneAliasInstanceIdToZoneAliasInstanceMap
                                                    .put(zoneAliasObjectId, objZoneAlias);
                                            // Example: alias A found under zones Z1 and Z2 ends up
                                            // mapped to the list Z1, Z2.
                                            if (ZoneAliasInstanceIdToZoneInstanceIdToListMap != null
                                                    && !ZoneAliasInstanceIdToZoneInstanceIdToListMap
                                                    .containsKey(zoneAliasObjectId)) {
                                                ArrayList ZoneList = new ArrayList();
                                                ZoneList.add(zoneObjectId);
                                                ZoneAliasInstanceIdToZoneInstanceIdToListMap.put(zoneAliasObjectId,
                                                        ZoneList);

                                            } else {
                                                ArrayList ZoneListMap = (ArrayList) ZoneAliasInstanceIdToZoneInstanceIdToListMap
                                                        .get(zoneAliasObjectId);
                                                ZoneListMap.add(zoneObjectId);
                                                ZoneAliasInstanceIdToZoneInstanceIdToListMap.put(zoneAliasObjectId,
                                                        ZoneListMap);

                                            }


                                        }

                                        // For each zone member found under an alias, one clone is
                                        // made per zone of that alias, aliased with the zone path;
                                        // the key member|zone stops a member reached through two
                                        // aliases of the same zone from being added twice.
                                        // Example: member M under alias A with zones Z1 and Z2
                                        // gives clones for M|Z1 and M|Z2.
                                        ArrayList refinedZoneToZoneMemberList = new ArrayList();
                                        ArrayList zoneMemberToZoneAliasList = new ArrayList();
                                        HashMap refinedZoneToZoneMemberMap = new HashMap();

                                        for (int m = 0; m < objZoneMemberUsingZoneAliasList.size(); m++) {
                                            LogWriter.log.info("Inside the objZoneMemberUsingZoneAliasList loop :" + m);
                                            CIMInstance objZoneMember = (CIMInstance) objZoneMemberUsingZoneAliasList
                                                    .get(m);
                                            String zoneMemberObjectId = CIMUtil.getObjectPath(objZoneMember
                                                    .getObjectPath().toString());
                                            String zoneAliasId = objZoneMember.getAlias();


                                            // A member's alias is the alias path it came from, so
                                            // this lookup relies on the members having been
                                            // fetched from the same alias list that built the map.
                                            ArrayList zoneObjectIdList = (ArrayList) ZoneAliasInstanceIdToZoneInstanceIdToListMap
                                                    .get(zoneAliasId);


                                            for (int j = 0; j < zoneObjectIdList.size(); j++) {

                                                String zoneObjectId = (String) zoneObjectIdList.get(j);
                                                String key = zoneMemberObjectId + "|" + zoneObjectId;

                                                if (!refinedZoneToZoneMemberMap.containsKey(key)) {
                                                    refinedZoneToZoneMemberMap.put(key, key);
                                                    CIMInstance objRefinedZoneMemInst = (CIMInstance) objZoneMember
                                                            .clone();


                                                    objRefinedZoneMemInst.setAlias(zoneObjectId);

                                                    refinedZoneToZoneMemberList.add(objRefinedZoneMemInst);
                                                }

                                            }

                                            // Separately, each member gets its own clone of its
                                            // alias, aliased with the member path, giving the
                                            // member-to-alias links.
                                            CIMInstance objZoneAlias = (CIMInstance) ZoneAliasInstanceIdToZoneAliasInstanceMap
                                                    .get(zoneAliasId);

                                            CIMInstance objRefinedZoneAlias = (CIMInstance) objZoneAlias.clone();
                                            objRefinedZoneAlias.setAlias(zoneMemberObjectId);

                                            zoneMemberToZoneAliasList.add(objRefinedZoneAlias);

                                        }

                                        LogWriter.log.info("Number Of refinedZoneToZoneMemberList  : "
                                                + refinedZoneToZoneMemberList.size());
                                        LogWriter.log.info("Number Of zoneMemberToZoneAliasList  : "
                                                + zoneMemberToZoneAliasList.size());                                    }
                                }
                                else {
                                    // The down branch repeats the zone chain with VSAN Down: log
                                    // prefixes and runs whether or not the VSAN was seen before.
                                    LogWriter.log.info("VSAN Down: Trying to get the zone information when VSan is down");

                                    ArrayList zoneSetList = new ArrayList();

                                    ArrayList objZoneList = new ArrayList();

                                    ArrayList objZoneMemberShipList = new ArrayList();

                                    try {
                                        zoneSetList = switchDriverHandle.getAllZoneSetInFabric(objFabricInstance,
                                                sanFabString);
                                        LogWriter.log.info("VSAN Down:zoneSetList.size : " + zoneSetList.size());
                                        LogWriter.log.info("VSAN Down:objZoneSetList --> : " + zoneSetList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("VSAN Down:Not able to get ZoneSet List from the fabric"
                                                + objFabricInstance.getObjectPath(), aoExec);

                                    }

                                    try {
                                        ArrayList objZoneCapablitiesList = switchDriverHandle
                                                .getAllZoneCapablitiesInFabric(objFabricInstance, sanFabString);
                                        LogWriter.log.info("VSAN Down:objZoneCapablitiesList.size : "
                                                + objZoneCapablitiesList.size());
                                        LogWriter.log.info("VSAN Down:objZoneCapablitiesList --> : "
                                                + objZoneCapablitiesList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("VSAN Down:Not able to get ZoneCapablities from the Fabric "
                                                + objFabricInstance.getObjectPath(), aoExec);

                                    }
                                    try {
                                        objZoneList = switchDriverHandle.getAllZonesInZoneSet(zoneSetList,
                                                sanFabString);
                                        LogWriter.log.info("VSAN Down:objZoneList.size : " + objZoneList.size());
                                        LogWriter.log.info("VSAN Down:objZoneList --> : " + objZoneList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("VSAN Down:Not able to get zoneList List uisng zoneSet from the Fabric"
                                                + objFabricInstance.getObjectPath(), aoExec);

                                    }
                                    try {
                                        objZoneMemberShipList = switchDriverHandle.getAllZonesMemberShipSettingData(
                                                objZoneList, sanFabString);
                                        LogWriter.log.info("VSAN Down:objZoneMemberShipList.size : "
                                                + objZoneMemberShipList.size());
                                        LogWriter.log.info("VSAN Down:objZoneMemberShipList --> : "
                                                + objZoneMemberShipList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log
                                                .error("VSAN Down:Not able to get ZoneMemberShip using zone List from the fabric: "
                                                        + objFabricInstance.getObjectPath(), aoExec);

                                    }
                                    try {
                                        ArrayList objZoneAliasList = switchDriverHandle.getAllZonesAlias(
                                                objZoneMemberShipList, sanFabString);
                                        LogWriter.log.info("VSAN Down:objZoneAliasList.size : "
                                                + objZoneAliasList.size());
                                        LogWriter.log.info("VSAN Down:objZoneAliasList --> : "
                                                + objZoneAliasList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log
                                                .error("VSAN Down:Not able to get ZoneAlias using zoneMemberShip List from the fabric: "
                                                        + objFabricInstance.getObjectPath(), aoExec);

                                    }
                                    ArrayList objZoneAliasUsingZoneList = new ArrayList();
                                    try {
                                        objZoneAliasUsingZoneList = switchDriverHandle.getAllZonesAliasUsingZone(
                                                objZoneList, sanFabString);
                                        LogWriter.log.info("VSAN Down:objZoneAliasUsingZoneList.size : "
                                                + objZoneAliasUsingZoneList.size());
                                        LogWriter.log.info("VSAN Down:objZoneAliasUsingZoneList --> : "
                                                + objZoneAliasUsingZoneList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log
                                                .error("VSAN Down:Not able to get ZoneAlias using zoneMemberShip List from the fabric: "
                                                        + objFabricInstance.getObjectPath(), aoExec);

                                    }

                                    ArrayList objZoneMemberUsingZoneAliasList = new ArrayList();
                                    try {
                                        objZoneMemberUsingZoneAliasList = switchDriverHandle
                                                .getAllZonesMembersUsingZoneAlias(objZoneAliasUsingZoneList,
                                                        sanFabString);
                                        LogWriter.log.info("VSAN Down:objZoneMemberUsingZoneAliasList.size : "
                                                + objZoneMemberUsingZoneAliasList.size());
                                        LogWriter.log.info("VSAN Down:objZoneMemberUsingZoneAliasList --> : "
                                                + objZoneMemberUsingZoneAliasList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log
                                                .error("Not able to get ZoneMember using zone Alias from the fabric: "
                                                        + objFabricInstance.getObjectPath(), aoExec);

                                    }
                                    try {
                                        ArrayList objCiscoZoneMemberUsingZoneAliasList = switchDriverHandle
                                                .getAllCiscoZonesMembersUsingZoneAlias(objZoneAliasUsingZoneList,
                                                        sanFabString);
                                        LogWriter.log.info("VSAN Down:objCiscoZoneMemberUsingZoneAliasList.size : "
                                                + objCiscoZoneMemberUsingZoneAliasList.size());
                                        LogWriter.log.info("VSAN Down:objCiscoZoneMemberUsingZoneAliasList --> : "
                                                + objCiscoZoneMemberUsingZoneAliasList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log
                                                .error("Not able to get ZoneMember using zone Alias from the fabric: "
                                                        + objFabricInstance.getObjectPath(), aoExec);

                                    }


                                    // Same alias-to-zones grouping as in the branch for VSANs that
                                    // are up.
                                    HashMap ZoneAliasInstanceIdToZoneInstanceIdToListMap = new HashMap();
                                    HashMap ZoneAliasInstanceIdToZoneAliasInstanceMap = new HashMap();

                                    for (int k = 0; k < objZoneAliasUsingZoneList.size(); k++) {
                                        CIMInstance objZoneAlias = (CIMInstance) objZoneAliasUsingZoneList.get(k);
                                        String zoneAliasObjectId = CIMUtil.getObjectPath(objZoneAlias.getObjectPath()
                                                .toString());
                                        String zoneObjectId = objZoneAlias.getAlias();

                                        ZoneAliasInstanceIdToZoneAliasInstanceMap.put(zoneAliasObjectId, objZoneAlias);
                                        if (ZoneAliasInstanceIdToZoneInstanceIdToListMap != null
                                                && !ZoneAliasInstanceIdToZoneInstanceIdToListMap
                                                .containsKey(zoneAliasObjectId)) {
                                            ArrayList ZoneList = new ArrayList();
                                            ZoneList.add(zoneObjectId);
                                            ZoneAliasInstanceIdToZoneInstanceIdToListMap.put(zoneAliasObjectId,
                                                    ZoneList);

                                        } else {
                                            ArrayList ZoneListMap = (ArrayList) ZoneAliasInstanceIdToZoneInstanceIdToListMap
                                                    .get(zoneAliasObjectId);
                                            ZoneListMap.add(zoneObjectId);
                                            ZoneAliasInstanceIdToZoneInstanceIdToListMap.put(zoneAliasObjectId,
                                                    ZoneListMap);

                                        }


                                    }
                                    ArrayList refinedZoneToZoneMemberList = new ArrayList();
                                    ArrayList zoneMemberToZoneAliasList = new ArrayList();

                                    // Same member|zone deduplication as in the branch for VSANs
                                    // that are up.
                                    HashMap refinedZoneToZoneMemberMap = new HashMap();

                                    for (int m = 0; m < objZoneMemberUsingZoneAliasList.size(); m++) {
                                        CIMInstance objZoneMember = (CIMInstance) objZoneMemberUsingZoneAliasList
                                                .get(m);
                                        String zoneMemberObjectId = CIMUtil.getObjectPath(objZoneMember.getObjectPath()
                                                .toString());
                                        String zoneAliasId = objZoneMember.getAlias();


                                        ArrayList zoneObjectIdList = (ArrayList) ZoneAliasInstanceIdToZoneInstanceIdToListMap
                                                .get(zoneAliasId);


                                        for (int j = 0; j < zoneObjectIdList.size(); j++) {

                                            String zoneObjectId = (String) zoneObjectIdList.get(j);
                                            String key = zoneMemberObjectId + "|" + zoneObjectId;

                                            if (!refinedZoneToZoneMemberMap.containsKey(key)) {
                                                refinedZoneToZoneMemberMap.put(key, key);
                                                CIMInstance objRefinedZoneMemInst = (CIMInstance) objZoneMember.clone();


                                                objRefinedZoneMemInst.setAlias(zoneObjectId);

                                                refinedZoneToZoneMemberList.add(objRefinedZoneMemInst);
                                            }

                                        }

                                        CIMInstance objZoneAlias = (CIMInstance) ZoneAliasInstanceIdToZoneAliasInstanceMap
                                                .get(zoneAliasId);
                                        CIMInstance objRefinedZoneAlias = (CIMInstance) objZoneAlias.clone();

                                        objRefinedZoneAlias.setAlias(zoneMemberObjectId);

                                        zoneMemberToZoneAliasList.add(objRefinedZoneAlias);

                                    }

                                    LogWriter.log.info("VSAN Down:Number Of refinedZoneToZoneMemberList  : "
                                            + refinedZoneToZoneMemberList.size());
                                    LogWriter.log.info("VSAN Down:Number Of zoneMemberToZoneAliasList  : "
                                            + zoneMemberToZoneAliasList.size());
                                }


                            }

                            // Physical Data Collection
                            ArrayList objPhysicalSwitch = new ArrayList();
                            // Physical switches are collected once per SAN, after all its VSANs,
                            // through the admin domain rather than through the logical switches.
                            try {
                                objPhysicalSwitch = switchDriverHandle.getPhysicalSwitchForAdminDomain(objSanInstance,
                                        sanIndexString);
                                LogWriter.log.info("objPhysicalSwitch.size: " + objPhysicalSwitch.size());
                                LogWriter.log.info("objPhysicalSwitch --> : " + objPhysicalSwitch.toString());


                            } catch (Exception aoExec) {
                                LogWriter.log.error("Not able to get the Physical Switch Instance List for Switches : ",
                                        aoExec);
                            }
                            for (int k = 0; k < objPhysicalSwitch.size(); k++) {
                                LogWriter.log.info("Inside the objPhysicalSwitch loop :" + k);
                                CIMInstance objPhysicalcompInstance = (CIMInstance) objPhysicalSwitch.get(k);

                                LogWriter.log
                                        .info("objPhysicalcompInstance objectpath --> : Count: " + k + "===>" + objPhysicalcompInstance.getObjectPath());

                                String strPrimarySwitchName = CIMUtil.extractString(objPhysicalcompInstance, "Name");


                                // The physical key is the name plus _PHYSICAL, for example
                                // ps1_PHYSICAL, and sanFabPhySwitchString reads a_b_ps1_PHYSICAL;
                                // all physical queries for this switch share it.
                                String phySwitchIndexString = strPrimarySwitchName + "_" + "PHYSICAL";
                                String sanFabPhySwitchString = sanIndexString + "_" + phySwitchIndexString;

                                ArrayList objPhyscialPkgList = new ArrayList();
                                ArrayList objportChannelList = new ArrayList();
                                ArrayList objPhyscialSwitchFcPortList = new ArrayList();
                                ArrayList objLogicalSwitchList = new ArrayList();
                                try {
                                    objLogicalSwitchList = switchDriverHandle.getAllLogicalSwitchForPhysicalSwitch(
                                            objPhysicalcompInstance, sanFabPhySwitchString);
                                    LogWriter.log.info("objLogicalSwitchList.size: " + objLogicalSwitchList.size());
                                    LogWriter.log.info("objLogicalSwitchList --> : " + objLogicalSwitchList.toString());
                                } catch (Exception aoExec) {
                                    LogWriter.log
                                            .error("Not able to get the Logical Switch for the physical switch : "
                                                    + objPhysicalcompInstance.getObjectPath(), aoExec);
                                }
                                // VSAN lists per logical switch are only logged.
                                for (int logicalSwi = 0; logicalSwi < objLogicalSwitchList.size(); logicalSwi++) {
                                    LogWriter.log.info("Inside the logicalSwi loop :" + logicalSwi);
                                    CIMInstance objLogicalSwiInstance = (CIMInstance) objLogicalSwitchList.get(logicalSwi);
                                    LogWriter.log.info("objLogicalSwiInstance.getObjectPath" + objLogicalSwiInstance.getObjectPath());
                                    try {
                                        ArrayList objVsanList = switchDriverHandle.getAllVsanForLogicalSwitch(objLogicalSwiInstance, sanFabPhySwitchString);

                                        LogWriter.log.info("objVsanList.size: " + objVsanList.size());
                                        LogWriter.log.info("objVsanList --> : " + objVsanList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log
                                                .error("Not able to get the VsanList for the logical switch : "
                                                        + objLogicalSwiInstance.getObjectPath(), aoExec);
                                    }

                                    LogWriter.log.info("End the logicalSwi loop :" + logicalSwi);
                                }

                                try {
                                    objPhyscialPkgList = switchDriverHandle.getAllPhysicalPackagesForPhysicalComputerSystem(objPhysicalcompInstance, sanFabPhySwitchString);
                                    LogWriter.log.info("objPhyscialPkgList: " + objPhyscialPkgList.size());
                                    LogWriter.log.info("objPhyscialPkgList --> : " + objPhyscialPkgList.toString());


                                } catch (Exception aoExec) {
                                    LogWriter.log
                                            .error("Not able to get the Physical package for the physical switch : "
                                                    + objPhysicalcompInstance.getObjectPath(), aoExec);
                                }
                                // Port, settings, trunk, product and module queries run only when
                                // the switch has at least one physical package; the first package
                                // is needed further down.
                                if (objPhyscialPkgList != null && objPhyscialPkgList.size() > 0) {

                                    try {
                                        objPhyscialSwitchFcPortList = switchDriverHandle.getAllPhysicalPortsUsingSwitch(
                                                objPhysicalcompInstance, sanFabPhySwitchString);
                                        LogWriter.log.info("objPhyscialSwitchFcPortList.size: "
                                                + objPhyscialSwitchFcPortList.size());
                                        LogWriter.log.info("objPhysicalSwitchFcPortList --> : "
                                                + objPhyscialSwitchFcPortList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the Port Instance List for Switch : "
                                                + objPhysicalcompInstance.getObjectPath(), aoExec);

                                    }


                                    try {
                                        ArrayList objLogicalFcPortList = switchDriverHandle
                                                .getAllLogicalFcPortForPhysicalPort(objPhyscialSwitchFcPortList, sanFabPhySwitchString);
                                        LogWriter.log.info("objLogicalFcPortList.size: " + objLogicalFcPortList.size());
                                        LogWriter.log.info("objLogicalFcPortList --> : " + objLogicalFcPortList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the Port Settings List for Switch : "
                                                + objPhysicalcompInstance.getObjectPath(), aoExec);
                                    }

                                    try {
                                        ArrayList objSwitchFcPortSettingsList = switchDriverHandle
                                                .getAllSwitchFcPortSettings(objPhyscialSwitchFcPortList, sanFabPhySwitchString);
                                        LogWriter.log.info("objSwitchFcPortSettingsList.size: "
                                                + objSwitchFcPortSettingsList.size());
                                        LogWriter.log.info("objSwitchFcPortSettingsList --> : "
                                                + objSwitchFcPortSettingsList.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the Port Settings List for Switch : "
                                                + objPhysicalcompInstance.getObjectPath(), aoExec);
                                    }


                                    try {
                                        ArrayList objSwitchFcPortCapabilitiesList = switchDriverHandle
                                                .getAllSwitchFcPortCapablities(objPhyscialSwitchFcPortList,
                                                        sanFabPhySwitchString);

                                        LogWriter.log.info("objSwitchFcPortCapabilitiesList.size: "
                                                + objSwitchFcPortCapabilitiesList.size());
                                        LogWriter.log.info("objSwitchFcPortCapabilitiesList --> : "
                                                + objSwitchFcPortCapabilitiesList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the Port capabilities List for Switch : "
                                                + objPhysicalcompInstance.getObjectPath(), aoExec);
                                    }

                                    try {
                                        ArrayList objIpAddressList = switchDriverHandle.getAllIpAddress(objPhysicalcompInstance, sanFabPhySwitchString);
                                        LogWriter.log.info(" objIpAddressList size  --> : " + objIpAddressList.size());
                                        LogWriter.log.info("objIpAddressList --> : " + objIpAddressList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the Ip Address for the physical switch : "
                                                + objPhysicalcompInstance.getObjectPath(), aoExec);
                                    }

                                    try {
                                        objportChannelList = switchDriverHandle.getAllTrunkForSwitch(objPhysicalcompInstance,
                                                sanFabPhySwitchString);
                                        String switchObjectPath = CIMUtil.getObjectPath(objPhysicalcompInstance.getObjectPath().toString());
                                        LogWriter.log.info("objportChannelList.size: " + objportChannelList.size());
                                        LogWriter.log.info("objportChannelList --> : " + objportChannelList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get port Channel for the Switch: " + aoExec);
                                    }

                                    try {
                                        ArrayList objSwitchSettingsList = switchDriverHandle.getAllSwitchSettings(objPhysicalcompInstance, sanFabPhySwitchString);
                                        LogWriter.log.info("objSwitchSettingsList.size: " + objSwitchSettingsList.size());
                                        LogWriter.log.info("objSwitchSettingsList --> : " + objSwitchSettingsList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the software settings List for Switches : "
                                                + objPhysicalcompInstance.getObjectPath(), aoExec);
                                    }

                                    try {
                                        ArrayList objSwitchCapablitiesList = switchDriverHandle.getAllSwitchCapablities(objPhysicalcompInstance, sanFabPhySwitchString);
                                        LogWriter.log.info("objSwitchCapablitiesList.size: " + objSwitchCapablitiesList.size());
                                        LogWriter.log.info("objSwitchCapablitiesList --> : " + objSwitchCapablitiesList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the software capablities List for Switches : "
                                                + objPhysicalcompInstance.getObjectPath(), aoExec);
                                    }

                                    try {
                                        ArrayList objSoftwareIdentityList = switchDriverHandle.getAllSoftwareIdentityForSwitch(objPhysicalcompInstance, sanFabPhySwitchString);
                                        LogWriter.log.info("objSoftwareIdentityList.size: " + objSoftwareIdentityList.size());
                                        LogWriter.log.info("objSoftwareIdentityList --> : " + objSoftwareIdentityList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the software Identity List for Switches : "
                                                + objPhysicalcompInstance.getObjectPath(), aoExec);
                                    }

                                    // Uses the port channel list from getAllTrunkForSwitch; if
                                    // that query failed, the list is still empty.
                                    try {
                                        ArrayList objPortListForTrunkList = switchDriverHandle.getAllPortsListForTrunk(objportChannelList, sanFabPhySwitchString);
                                        LogWriter.log.info("objPortListForTrunkList.size: " + objPortListForTrunkList.size());
                                        LogWriter.log.info("objPortListForTrunkList --> : " + objPortListForTrunkList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get ports for port Channel : "
                                                + objPhysicalcompInstance.getObjectPath(), aoExec);
                                    }


                                    ArrayList objProductList = new ArrayList();
                                    try {
                                        objProductList = switchDriverHandle.getAllProductForSwitchPackages(objPhyscialPkgList, sanFabPhySwitchString);
                                        LogWriter.log.info("objProductList.size: " + objProductList.size());
                                        LogWriter.log.info("objProductList --> : " + objProductList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the product for the physical pacakge : ", aoExec);
                                    }

                                    // Each physical element's alias, its product path, is looked
                                    // up in this map and replaced with the value found.
                                    HashMap objProductToPhysicalPkgMap = CIMUtil
                                            .getParentMap(objProductList);
                                    ArrayList objRefinedPhysicalElementList = new ArrayList();

                                    try {
                                        ArrayList objPhysicalElementList = switchDriverHandle.getAllPhysicalElementForProduct(objProductList, sanFabPhySwitchString);
                                        for (int physcialEle = 0; physcialEle < objPhysicalElementList.size(); physcialEle++) {
                                            CIMInstance objPhyEleInstance = (CIMInstance) objPhysicalElementList.get(physcialEle);
                                            String strPhySwitchObjPath = (String) objProductToPhysicalPkgMap.get(objPhyEleInstance.getAlias());
                                            objPhyEleInstance.setAlias(strPhySwitchObjPath);
                                            objRefinedPhysicalElementList.add(objPhyEleInstance);

                                        }
                                        LogWriter.log
                                                .info("objPhysicalElementList.size: " + objPhysicalElementList.size());
                                        LogWriter.log
                                                .info("objPhysicalElementList --> : " + objPhysicalElementList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the physical Element for physical Package : ", aoExec);
                                    }

                                    try {
                                        logicalModuleList = switchDriverHandle.getAllLogicalModuleForPhysicalComp(
                                                objPhysicalcompInstance, sanFabPhySwitchString);

                                        ArrayList refinedLogicalModuleList = new ArrayList();

                                        // Every logical module is aliased with the first physical
                                        // package's path; the instances in logicalModuleList
                                        // themselves change, since refinedLogicalModuleList holds
                                        // the same objects.
                                        if (logicalModuleList != null) {
                                            CIMInstance objPhysicalPkg = (CIMInstance) objPhyscialPkgList.get(0);
                                            String phyPkgObjectId = CIMUtil.getObjectPath(objPhysicalPkg.getObjectPath()
                                                    .toString());

                                            for (int logicalModule = 0; logicalModule < logicalModuleList.size(); logicalModule++) {
                                                CIMInstance objLogicalModuleInstance = (CIMInstance) logicalModuleList.get(logicalModule);
                                                objLogicalModuleInstance.setAlias(phyPkgObjectId);
                                                refinedLogicalModuleList.add(objLogicalModuleInstance);


                                            }

                                        }
                                        LogWriter.log.info("logicalModuleList.size: " + logicalModuleList.size());
                                        LogWriter.log.info("logicalModuleList --> : " + logicalModuleList.toString());

                                        // The same query runs a second time into
                                        // LogicalModuleListfromPhy, whose new instances carry the
                                        // alias set by the query rather than the package path.
                                        LogicalModuleListfromPhy = switchDriverHandle.getAllLogicalModuleForPhysicalComp(
                                                objPhysicalcompInstance, sanFabPhySwitchString);
                                        LogWriter.log.info("LogicalModuleListfromPhy.size: "
                                                + LogicalModuleListfromPhy.size());
                                        LogWriter.log.info("LogicalModuleListfromPhy --> : "
                                                + LogicalModuleListfromPhy.toString());

                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the Logical Module for Physical package : ", aoExec);
                                    }

                                    try {
                                        // Uses the re-aliased module list; the next step runs the
                                        // same port query on LogicalModuleListfromPhy.
                                        ArrayList fcPortForLogicalModuleList = switchDriverHandle.getAllFcportForLogicalModule(logicalModuleList, sanFabPhySwitchString);
                                        ArrayList refinednodeParentAssociationList = new ArrayList();
                                        LogWriter.log.info("fcPortForLogicalModuleList.size: " + fcPortForLogicalModuleList.size());
                                        LogWriter.log.info("fcPortForLogicalModuleList --> : " + fcPortForLogicalModuleList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the Fc Ports for Logical Module : ", aoExec);
                                    }


                                    try {
                                        ArrayList fcPortForLogicalModulePhysicalList = switchDriverHandle.getAllFcportForLogicalModule(LogicalModuleListfromPhy, sanFabPhySwitchString);
                                        ArrayList refinednodeParentAssociationList = new ArrayList();
                                        LogWriter.log.info("fcPortForLogicalModulePhysicalList.size: " + fcPortForLogicalModulePhysicalList.size());
                                        LogWriter.log.info("fcPortForLogicalModulePhysicalList --> : " + fcPortForLogicalModulePhysicalList.toString());
                                    } catch (Exception aoExec) {
                                        LogWriter.log.error("Not able to get the Fc Ports for Logical Module : ", aoExec);
                                    }
                                }
                                LogWriter.log.info("Finsihed looping for physical switch --> : " + k);
                            }
                            LogWriter.log.info("Finsihed looping for isan --> : " + isan);
                        }
                    } catch (Exception aoExec) {
                        LogWriter.log.error("Not able to get the San List", aoExec);

                        continue;
                    }
                    // start is taken before the address loop, so the time printed after each
                    // address is the total elapsed since then, in seconds.
                    long end = System.currentTimeMillis();
                    float timeTaken = (end - start) / 1000f;
                    System.out.println("end: " + end);
                    System.out.println("Time Taken: " + timeTaken);
                    LogWriter.log.info("Time Taken: " + timeTaken);
                } catch (Exception aoExec) {
                    LogWriter.log.error("Not able to get the San List", aoExec);

                    continue;
                }
            }
            // Reached after every address has been tried; a failed address is logged and the next
            // one is collected.
            LogWriter.log.info("===============Completed Cisco Fabirc Collection=========================");
        } catch (Exception obExec) {
            // Only failures outside the per-address try reach here, such as logger setup; the
            // process then exits with status 1.
            obExec.printStackTrace();
            System.exit(1);
        }
    }
    /**
     * Static join point descriptors, one per recorded method signature, all filled by
     * ajc$preClinit from the static initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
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
    /**
     * Last descriptor field; ajc$preClinit assigns each field from ajc$tjp_0 through this one
     * exactly once.
     */
    private static JoinPoint.StaticPart ajc$tjp_106;

    /**
     * Builds the static join point descriptors for the woven method executions.
     */
    private static void ajc$preClinit() {
        // The Factory is bound to the source file name and this class; each makeSJP call pairs the
        // kind method-execution with a method signature built from string parts.
        Factory factory = new Factory("CiscoDriver.java", CiscoDriver.class);
        // makeMethodSig takes modifiers, method name, declaring type, parameter types, parameter
        // names, thrown types and return type, with several entries joined by a colon.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setDataElementIndex", "com.renvizo.switchProd.cisco.CiscoDriver", "int",
                "index", "", "void"), 88);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getUserName", "com.renvizo.switchProd.cisco.CiscoDriver", "", "", "",
                "java.lang.String"), 154);
        // Assignments follow string order of the numeric suffix, so ajc$tjp_10 and the 100s come
        // before ajc$tjp_11.
        ajc$tjp_10 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setDefaultHttpsPort", "com.renvizo.switchProd.cisco.CiscoDriver", "int",
                "defaultHttpsPort", "", "void"), 199);
        // Overloads get separate descriptors told apart by their parameter lists: this is the
        // two-String form of getCIMInstanceList, and the one-String form is ajc$tjp_99.
        ajc$tjp_100 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceList", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String:java.lang.String", "objectName:strDataType", "java.lang.Exception",
                "java.util.ArrayList"), 1182);
        // Parameter names are listed in declaration order, here className, strAssoc and
        // resultClass.
        ajc$tjp_101 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAssociaterNamesList", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String:java.lang.String:java.lang.String", "className:strAssoc:resultClass",
                "java.lang.Exception", "java.util.ArrayList"), 1220);
        ajc$tjp_102 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceAssociaterListUsingNormalMode",
                "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.util.ArrayList",
                "assocClass:resultClass:strRole:strResultRole:objInstanceList", "java.lang.Exception",
                "java.util.ArrayList"), 1255);
        ajc$tjp_103 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceListAssociator", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String:java.lang.String:java.lang.String:java.lang.String:javax.wbem.cim.CIMInstance:java.lang.String",
                "assocClass:resultClass:strRole:strResultRole:objInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 1297);
        // Six parameter types joined by colons match the six-argument signature of
        // getCIMInstanceAssociaterListUsingBatchClient.
        ajc$tjp_104 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceAssociaterListUsingBatchClient",
                "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.util.ArrayList:java.lang.String",
                "assocClass:resultClass:strRole:strResultRole:objInstanceList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1340);
        ajc$tjp_105 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceReferencesListUsingBatchClient",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.lang.String:java.lang.String:java.util.ArrayList",
                "refClass:resultClass:objInstanceList", "java.lang.Exception", "java.util.ArrayList"), 1413);
        ajc$tjp_106 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getObjectPathMaps", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String:java.lang.String:java.lang.String", "objectName:relship1:relship2",
                "java.lang.Exception", "java.util.HashMap"), 1473);
        ajc$tjp_11 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getNameSpace", "com.renvizo.switchProd.cisco.CiscoDriver", "", "", "",
                "java.lang.String"), 204);
        ajc$tjp_12 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setNameSpace", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String", "nameSpace", "", "void"), 209);
        ajc$tjp_13 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "readResponseFromFile", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String:int", "dataType:params", "", "java.lang.Object"), 303);
        // Thrown types are listed by full class name; the getters' descriptors use an empty string
        // because they declare none.
        ajc$tjp_14 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "restartConnection", "com.renvizo.switchProd.cisco.CiscoDriver", "int:long",
                "retries:interval", "java.lang.Exception", "void"), 486);
        // Types from other packages appear fully qualified, for example
        // javax.wbem.client.BatchHandle.
        ajc$tjp_15 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getBatchResult", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.client.BatchHandle", "batchHandle", "java.lang.Exception", "javax.wbem.client.BatchResult"),
                539);
        ajc$tjp_16 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "closeCIMOMConnection", "com.renvizo.switchProd.cisco.CiscoDriver", "", "",
                "java.lang.Exception", "void"), 545);
        // A nested type is written in binary form with a dollar sign, as in
        // SwitchDriver$AgentType.
        ajc$tjp_17 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setAgentType", "com.renvizo.switchProd.cisco.CiscoDriver",
                "com.renvizo.driver.switchAdaptor.SwitchDriver$AgentType", "agentType", "", "void"), 552);
        ajc$tjp_18 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAgentInfo", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 556);
        ajc$tjp_19 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSAN", "com.renvizo.switchProd.cisco.CiscoDriver", "java.lang.String",
                "instanceName", "java.lang.Exception", "java.util.ArrayList"), 564);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setUserName", "com.renvizo.switchProd.cisco.CiscoDriver", "java.lang.String",
                "userName", "", "void"), 159);
        ajc$tjp_20 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllCiscoLogicalModules", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 570);
        ajc$tjp_21 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllCIMLogicalModules", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 576);
        ajc$tjp_22 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTopologyView", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 582);
        ajc$tjp_23 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortStats", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String", "dataType", "java.lang.Exception", "java.util.ArrayList"), 587);
        ajc$tjp_24 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalSwitchFcPort", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String", "dataType", "java.lang.Exception", "java.util.ArrayList"), 593);
        ajc$tjp_25 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalComputerSystem", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String", "dataType", "java.lang.Exception", "java.util.ArrayList"), 600);
        ajc$tjp_26 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortRateStats", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String", "dataType", "java.lang.Exception", "java.util.ArrayList"), 607);
        ajc$tjp_27 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFabricUsingSanInFabric", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSANInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 613);
        ajc$tjp_28 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchUsingFabric", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objFabricInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 620);
        ajc$tjp_29 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchUsingFabricList", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "fabricList:index", "java.lang.Exception",
                "java.util.ArrayList"), 626);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getPassword", "com.renvizo.switchProd.cisco.CiscoDriver", "", "", "",
                "java.lang.String"), 164);
        ajc$tjp_30 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalPortsUsingSwitch", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 632);
        // getAllIpAddress has two descriptors, the ArrayList form here and the CIMInstance form in
        // ajc$tjp_33.
        ajc$tjp_31 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllIpAddress", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 646);
        ajc$tjp_32 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllIpAddressForCoreSwitch", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 652);
        ajc$tjp_33 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllIpAddress", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 657);
        ajc$tjp_34 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalPortsUsingSwitch", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 663);
        ajc$tjp_35 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalPortsUsingSwitch", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 669);
        ajc$tjp_36 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSANProtocolEndPointsForSwitchFcport",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 676);
        ajc$tjp_37 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSANProtocolEndPointsUsingSwitchActiveConnection",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 682);
        ajc$tjp_38 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFcPortUsingSANActiveConn", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "protocolendpointListUsingSanActiveList:index",
                "java.lang.Exception", "java.util.ArrayList"), 690);
        ajc$tjp_39 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcportUsingSANProtocolEndPoints",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "protocolendpointListUsingSanActiveList:index", "java.lang.Exception", "java.util.ArrayList"), 706);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setPassword", "com.renvizo.switchProd.cisco.CiscoDriver", "java.lang.String",
                "password", "", "void"), 169);
        ajc$tjp_40 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalGroupForFCPort", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "fcportList:index", "java.lang.Exception",
                "java.util.ArrayList"), 712);
        ajc$tjp_41 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeUsingNodePort", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "nodePortList:index", "java.lang.Exception",
                "java.util.ArrayList"), 719);
        ajc$tjp_42 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSANProtocolEndPointsUsingSANActiveConnection",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 724);
        ajc$tjp_43 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeFcPortUsingSANProtocolEndPoints",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 729);
        // getAllZoneCapablitiesInFabric likewise has two descriptors, the list form here and the
        // instance form in ajc$tjp_47.
        ajc$tjp_44 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneCapablitiesInFabric", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "fabricList:index", "java.lang.Exception",
                "java.util.ArrayList"), 739);
        ajc$tjp_45 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneSetInFabric", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objFabricInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 745);
        ajc$tjp_46 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneAliasesInFabric", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objFabricInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 751);
        ajc$tjp_47 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneCapablitiesInFabric", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objFabricInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 757);
        ajc$tjp_48 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesInZoneSet", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "zoneSetList:index", "java.lang.Exception",
                "java.util.ArrayList"), 763);
        ajc$tjp_49 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesMemberShipSettingData",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String", "zoneList:index",
                "java.lang.Exception", "java.util.ArrayList"), 770);
        // Boolean getters such as isUseHttps record an empty parameter list and the return type
        // boolean.
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "isUseHttps", "com.renvizo.switchProd.cisco.CiscoDriver", "", "", "",
                "boolean"), 174);
        ajc$tjp_50 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesAliasUsingZone", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "zoneList:index", "java.lang.Exception", "java.util.ArrayList"),
                776);
        ajc$tjp_51 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesMembersUsingZoneAlias",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "zoneAliasList:index", "java.lang.Exception", "java.util.ArrayList"), 789);
        ajc$tjp_52 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllCiscoZonesMembersUsingZoneAlias",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "zoneAliasList:index", "java.lang.Exception", "java.util.ArrayList"), 795);
        ajc$tjp_53 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesAlias", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "objZoneMemberShipSettingDataList:index", "java.lang.Exception",
                "java.util.ArrayList"), 802);
        ajc$tjp_54 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeUsingNodeConcreteIdentity",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "zoneMemberShipSettingDataList:index", "java.lang.Exception", "java.util.ArrayList"), 809);
        ajc$tjp_55 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcportUsingFCPortConcreteIdentity",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "zoneMemberShipSettingDataList:index", "java.lang.Exception", "java.util.ArrayList"), 814);
        ajc$tjp_56 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllUndefinedZoningObject", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "zoneSetList:index", "java.lang.Exception",
                "java.util.ArrayList"), 819);
        ajc$tjp_57 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalSwitchForSwitches", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 826);
        ajc$tjp_58 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getPhysicalSwitchForSwitch", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 832);
        ajc$tjp_59 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getPhysicalSwitchForAdminDomain", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objAdminDomainInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 838);
        ajc$tjp_6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setUseHttps", "com.renvizo.switchProd.cisco.CiscoDriver", "boolean",
                "useHttps", "", "void"), 179);
        ajc$tjp_60 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchInChassis", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 844);
        ajc$tjp_61 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalPackagesForPhysicalComputerSystem",
                "com.renvizo.switchProd.cisco.CiscoDriver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "physcialComputerSystemInst:index", "java.lang.Exception", "java.util.ArrayList"), 849);
        ajc$tjp_62 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalSwitchForPhysicalSwitch",
                "com.renvizo.switchProd.cisco.CiscoDriver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "physcialComputerSystemInst:index", "java.lang.Exception", "java.util.ArrayList"), 856);
        ajc$tjp_63 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllVsanForLogicalSwitch", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "logicalSwitchInst:index", "java.lang.Exception",
                "java.util.ArrayList"), 862);
        ajc$tjp_64 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllProductForSwitchPackages", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "switchpkgList:index", "java.lang.Exception",
                "java.util.ArrayList"), 868);
        ajc$tjp_65 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalElementForProduct", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "prodList:index", "java.lang.Exception", "java.util.ArrayList"),
                874);
        // getAllSoftwareIdentityForSwitch has a list form here and an instance form in ajc$tjp_67.
        ajc$tjp_66 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSoftwareIdentityForSwitch", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "physicalSwitchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 881);
        ajc$tjp_67 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSoftwareIdentityForSwitch", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "physicalSwitchInst:index", "java.lang.Exception",
                "java.util.ArrayList"), 887);
        // Describes getAllLogicalModuleForPhysicalComp, which main calls twice per physical
        // switch.
        ajc$tjp_68 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalModuleForPhysicalComp",
                "com.renvizo.switchProd.cisco.CiscoDriver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "physicalSwitchInst:index", "java.lang.Exception", "java.util.ArrayList"), 893);
        ajc$tjp_69 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalModuleInSwitch", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "physicalPkgList:index", "java.lang.Exception",
                "java.util.ArrayList"), 900);
        ajc$tjp_7 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDefaultHttpPort", "com.renvizo.switchProd.cisco.CiscoDriver", "", "", "",
                "int"), 184);
        ajc$tjp_70 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllCIMLogicalModuleInSwitch", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "physicalPkgList:index", "java.lang.Exception",
                "java.util.ArrayList"), 906);
        ajc$tjp_71 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFcportForLogicalModule", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "logicalModuleList:index", "java.lang.Exception",
                "java.util.ArrayList"), 913);
        // getAllSwitchSettings has a list form here and an instance form in ajc$tjp_73; the
        // capabilities pair follows in ajc$tjp_74 and ajc$tjp_75.
        ajc$tjp_72 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchSettings", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 921);
        ajc$tjp_73 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchSettings", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "physicalSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 927);
        ajc$tjp_74 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchCapablities", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 942);
        ajc$tjp_75 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchCapablities", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "physicalSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 948);
        ajc$tjp_76 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalFcPortForPhysicalPort",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 963);
        ajc$tjp_77 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortSettings", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "switchFcPortList:index", "java.lang.Exception",
                "java.util.ArrayList"), 971);
        ajc$tjp_78 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortCapablities", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "switchFcPortList:index", "java.lang.Exception",
                "java.util.ArrayList"), 986);
        ajc$tjp_79 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortStatistics", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "switchFcPortList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1003);
        ajc$tjp_8 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setDefaultHttpPort", "com.renvizo.switchProd.cisco.CiscoDriver", "int",
                "defaultHttpPort", "", "void"), 189);
        ajc$tjp_80 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortRateStatistics",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 1009);
        ajc$tjp_81 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalChassisComponentForChassis",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String", "chassisList:index",
                "java.lang.Exception", "java.util.ArrayList"), 1015);
        ajc$tjp_82 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPowerSupplyForPhysicalChassis",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "PhysicalchassisList:index", "java.lang.Exception", "java.util.ArrayList"), 1020);
        ajc$tjp_83 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTempSensorForPhysicalChassis",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "PhysicalchassisList:index", "java.lang.Exception", "java.util.ArrayList"), 1025);
        ajc$tjp_84 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTempSensorForFan", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "fanList:index", "java.lang.Exception", "java.util.ArrayList"),
                1030);
        ajc$tjp_85 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTempSensorForPowerSupply", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "powerSupplyList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1035);
        ajc$tjp_86 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFanForPhysicalChassis", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "PhysicalchassisList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1040);
        ajc$tjp_87 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTrunkForSwitch", "com.renvizo.switchProd.cisco.CiscoDriver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 1045);
        ajc$tjp_88 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPortsListForTrunk", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "objPortChannelList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1051);
        ajc$tjp_89 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPortChannelForFCPort", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "objPortList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1057);
        ajc$tjp_9 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDefaultHttpsPort", "com.renvizo.switchProd.cisco.CiscoDriver", "", "", "",
                "int"), 194);
        ajc$tjp_90 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllBladeSlotInChassis", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "chassisList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1064);
        ajc$tjp_91 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllBladesInChassis", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "chassisList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1069);
        ajc$tjp_92 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllBladesInBladeSlot", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "chassisList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1074);
        ajc$tjp_93 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPortModuleForBlade", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "bladeList:index", "java.lang.Exception", "java.util.ArrayList"),
                1079);
        ajc$tjp_94 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcportForPortModule", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "portModuleList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1084);
        ajc$tjp_95 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeFcPortStatistics", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "nodeFcPortList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1089);
        ajc$tjp_96 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllProductForChassis", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.util.ArrayList:java.lang.String", "physicalPkgList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1094);
        ajc$tjp_97 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeActiveConnectionUsingSANProtocolEndPoints",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 1100);
        ajc$tjp_98 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeFcPortUsingNodeActiveConnection",
                "com.renvizo.switchProd.cisco.CiscoDriver", "java.util.ArrayList:java.lang.String",
                "nodeActiveConnectionList:index", "java.lang.Exception", "java.util.ArrayList"), 1105);
        // The last assignment fills ajc$tjp_99, completing the set before the static initializer
        // goes on to separator.
        ajc$tjp_99 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceList", "com.renvizo.switchProd.cisco.CiscoDriver",
                "java.lang.String", "objectName", "java.lang.Exception", "java.util.ArrayList"), 1147);
    }
}
