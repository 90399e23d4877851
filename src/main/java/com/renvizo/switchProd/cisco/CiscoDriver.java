package com.renvizo.switchProd.cisco;

import com.renvizo.dc.util.ChildThreadMonitor;
import com.renvizo.dc.util.CiscoSMIAgentAuthenticationException;
import com.renvizo.dc.util.CiscoSMIAgentConnectionException;
import com.renvizo.dc.util.CiscoSMIAgentTimeoutException;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.switchAdaptor.SwitchDriver;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

public class CiscoDriver implements SwitchDriver
{
	private CIMClient objClient = null;
	CIMNameSpace objCIMNameSpace = null;
	private Hashtable childThreadWatchList = null;
	// Property variable declaration
	private long instanceId;
	public String userName;
	public String password;
	private boolean useHttps = false;
	private String instanceName;
	private int defaultHttpPort = 5988;
	private int defaultHttpsPort = 5989;
	private int overrideHttpPort = -1;
	private int overrideHttpsPort = -1;
	private String nameSpace = "cimv2";
	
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
	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}
	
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
	public void setChildThreadWatchList(Hashtable childThreadWatchList) {
		this.childThreadWatchList = childThreadWatchList;
	}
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

	
	private CIMClient getCIMClient()
	{
		//default ports to be used if no overrides have been defined
		if(overrideHttpPort == -1){ defaultHttpPort = 5988; }else{ defaultHttpPort = overrideHttpPort;}
		if(overrideHttpsPort == -1){ defaultHttpsPort = 5989; }else{ defaultHttpsPort = overrideHttpsPort;}
		
		if(useHttps)
		{
			objCIMNameSpace = new CIMNameSpace("https://" + instanceName + ":" + defaultHttpsPort, nameSpace);
		}
		else
		{
			objCIMNameSpace = new CIMNameSpace("http://" + instanceName + ":" + defaultHttpPort, nameSpace);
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
				LogWriter.log.info("Unable to communicate with the Cisco SMI Agent " + instanceName + ":" + defaultHttpPort + " over HTTP");
			}else{
				LogWriter.log.info("Unable to communicate with the Cisco SMI Agent " + instanceName + ":" + defaultHttpsPort + " over HTTPs");
			}
		}
		return objCIMClient;
	}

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
			in.close();
		} catch (IOException ex)
		{
			LogWriter.log.error("Unable to read response file." + ex);
		} catch (ClassNotFoundException ex)
		{
			LogWriter.log.error("Unable to read response file." + ex);
		}

		return obj;
	}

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
		}
	}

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

	public void setInstanceName(String instanceName) throws Exception
	{
		//initialise variables
		defaultHttpPort = 5988;
		overrideHttpPort = -1;
		defaultHttpsPort = 5989;
		overrideHttpsPort = -1;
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
			if(ValidateUtil.validate!=3){ objClient = getCIMClient(); objClient.enumerateInstanceNames(new CIMObjectPath("Cisco_AdminDomain")); }
		} catch (CIMException objCIMExp1) {
			
			//attempt connection usng an alternative namespace
			String originalNameSpace = nameSpace;
			if (nameSpace.equalsIgnoreCase("cimv2")){ nameSpace = "root/cimv2"; }else{ nameSpace = "cimv2"; }
			try{
				LogWriter.log.info("Unable to communicate with the Cisco SMI Agent " + this.instanceName + ":" + defaultHttpPort + " over HTTP and nameSpace: "+originalNameSpace+", will try using different nameSpace: "+nameSpace);
				//try to reconnect with CIM agent over HTTP using alternative namespace
				if(ValidateUtil.validate!=3){ objClient = getCIMClient(); objClient.enumerateInstanceNames(new CIMObjectPath("Cisco_AdminDomain")); }
			} catch (CIMException objCIMExp2) {
				nameSpace = originalNameSpace; //reset namespace
				if(overrideHttpPort == -1){
					LogWriter.log.info("Unable to communicate with the Cisco SMI Agent " + this.instanceName + ":" + defaultHttpPort + " over HTTP, will try to use HTTPS.");
				}else{
					LogWriter.log.info("Unable to communicate with the Cisco SMI Agent " + this.instanceName + ":" + overrideHttpPort + " over HTTP, will try to use HTTPS.");
				}
				if (objCIMExp1.getID().equals("CIM_ERR_ACCESS_DENIED")) {
					throw new CiscoSMIAgentAuthenticationException(objCIMExp1);
				} else {
					//try and establish a connection with the CIM agent over HTTPS
					try {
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
						if(ValidateUtil.validate!=3){ objClient = getCIMClient(); objClient.enumerateInstanceNames(new CIMObjectPath("Cisco_AdminDomain")); }
					} catch (CIMException objCIMExp3) {
						
						//attempt connection usng an alternative namespace
						originalNameSpace = nameSpace;
						if (nameSpace.equalsIgnoreCase("cimv2")){ nameSpace = "root/cimv2"; }else{ nameSpace = "cimv2"; }
						try{
							LogWriter.log.info("Unable to communicate with the Cisco SMI Agent " + this.instanceName + ":" + defaultHttpsPort + " over HTTPs, will try using different nameSpace: "+nameSpace);
							//try to reconnect with CIM agent over HTTPS using alternative namespace
							if(ValidateUtil.validate!=3){ objClient = getCIMClient(); objClient.enumerateInstanceNames(new CIMObjectPath("Cisco_AdminDomain")); }
						} catch (CIMException objCIMExp4) {
							nameSpace = originalNameSpace; //reset namespace
							
							if(overrideHttpPort == -1){
								LogWriter.log.info("Unable to communicate with the Cisco SMI Agent " + this.instanceName + ":" + defaultHttpsPort + " over HTTPs, Pls check Cisco SMI Agent is running or not.");
							}else{
								LogWriter.log.info("Unable to communicate with the Cisco SMI Agent " + this.instanceName + ":" + overrideHttpsPort + " over HTTPs, Pls check Cisco SMI Agent is running or not.");
							}
							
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

}
