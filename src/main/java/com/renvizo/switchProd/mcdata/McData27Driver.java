package com.renvizo.switchProd.mcdata;

import com.renvizo.dc.util.ChildThreadMonitor;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.McDataSMIAgentAuthenticationException;
import com.renvizo.dc.util.McDataSMIAgentConnectionException;
import com.renvizo.dc.util.McDataSMIAgentTimeoutException;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.switchAdaptor.SwitchDriver;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

public class McData27Driver implements SwitchDriver {
	private String instanceName;
	private CIMClient objClient = null;
	CIMNameSpace objCIMNameSpace = null;
	private java.util.Hashtable childThreadWatchList = null;
	private long instanceId;
	private String userName;
	private String password;
	private boolean useHttps = false;
	private int defaultHttpPort = 5988;
	private int defaultHttpsPort = 5989;
	private int overrideHttpPort = -1;
	private int overrideHttpsPort = -1;

	private String nameSpace = "/root/mcdata"; //Default Name Space .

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
		ChildThreadMonitor stChildThreadMonitor = (ChildThreadMonitor) childThreadWatchList
				.get(childThreadClassName);
		if (stChildThreadMonitor != null) {
			((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName)).setStopChildThread(true);
			((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName)).getProcessMonitor().stop();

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
	 * @return CIMClient instance, or null if it could not be created
	 * @throws Exception
	 */
	private CIMClient getCIMClient() throws Exception {
		if(this.overrideHttpPort == -1){
			this.defaultHttpPort = 5988;
		}else{
			this.defaultHttpPort = this.overrideHttpPort;	
		}
		
		if(this.overrideHttpsPort == -1){
			this.defaultHttpsPort = 5989;
		}else{
			this.defaultHttpsPort = this.overrideHttpsPort;
		}
		
		if (useHttps) {
			objCIMNameSpace = new CIMNameSpace("https://"+instanceName+":"+defaultHttpsPort, nameSpace);
		} else {
			objCIMNameSpace = new CIMNameSpace("http://"+instanceName+":"+defaultHttpPort, nameSpace);
		}
		
		// Prepare UserPrincipal
		UserPrincipal objUserPrincipal = new UserPrincipal(this.userName);
		// Prepare Authentication with userPrincipal and Password
		PasswordCredential objPasswordCredential = new PasswordCredential( this.password);
		
		CIMClient objCIMClient = null;
		try {
			objCIMClient = new CIMClient(objCIMNameSpace, objUserPrincipal,
					objPasswordCredential, "cim-xml");
		} catch (CIMException e) {
			if(!this.useHttps){
				LogWriter.log.info("Unable to communicate with the McData SMI Agent "+instanceName+":"+defaultHttpPort+" over HTTP");
			}else{
				LogWriter.log.info("Unable to communicate with the McData SMI Agent "+instanceName+":"+defaultHttpsPort+" over HTTPs");	
			}
		}
		return objCIMClient;
	}

	

	/**
	 * This method reads the serialized response object from file and returns it.
	 * 
	 * @return the object read, or null if it could not be read
	 */
	public Object readResponseFromFile(String dataType, int params) {
		FileInputStream fis = null;
		ObjectInputStream in = null;
		Object obj = null;
		try {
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
		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		try {
			fos = new FileOutputStream(getFileName(dataType, params));
			out = new ObjectOutputStream(fos);
			out.writeObject(obj);
			out.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			LogWriter.log.error("Unable to write response file."
					+ ex);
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
		fileName.append(System.getProperty("RENVIZO_HOME"));
		fileName.append("/mbs/rawdata/");
		fileName.append(instanceName + "_");
		dataType = dataType.replaceAll(":", "_");
		fileName.append(dataType + "_" + params + ".ser");
		return fileName.toString();
	}

	@Override
	public void setInstanceName(String instanceName) throws Exception {
		this.defaultHttpPort = 5988;
		this.overrideHttpPort = -1;
		this.defaultHttpsPort = 5989;
		this.overrideHttpsPort = -1;
		try {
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
			if (ValidateUtil.validate != 3) {
				objClient = getCIMClient();
				objClient.enumerateInstanceNames(new CIMObjectPath("CIM_ComputerSystem"));
			}
		} catch (CIMException objCIMExp1) {
			if(overrideHttpPort == -1){
				LogWriter.log.info("Unable to communicate with the array " +this.instanceName+":"+defaultHttpPort+" over HTTP, will try to use HTTPS.");
			}else{
				LogWriter.log.info("Unable to communicate with the array " +this.instanceName+":"+overrideHttpPort+" over HTTP, will try to use HTTPS.");
			}
			if (objCIMExp1.getID().equals("CIM_ERR_ACCESS_DENIED")) {
				throw new McDataSMIAgentAuthenticationException(objCIMExp1);
			} else {
				try {
					this.useHttps = true;
					if (useHttps) {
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
						if (ValidateUtil.validate != 3) {
							objClient = getCIMClient();
							objClient.enumerateInstanceNames(new CIMObjectPath("CIM_ComputerSystem"));
						}
					}
				} catch (CIMException objCIMExp2) {
					if(overrideHttpPort == -1){
						LogWriter.log.info("Unable to communicate with the array " +this.instanceName+":"+defaultHttpsPort+" over HTTPs, Pls check McData SMI Agent is running or not.");
					}else{
						LogWriter.log.info("Unable to communicate with the array " +this.instanceName+":"+overrideHttpsPort+" over HTTPs, Pls check McData SMI Agent is running or not.");
					}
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
		if (ValidateUtil.validate == 2) {
			writeResponseToFile(enumData, dataType, params);
		}
	}
}
