package com.renvizo.dc.subsystem.ibm.tsm.domain.tsm5;

import com.renvizo.dc.subsystem.ibm.tsm.driverInterface.BackupClassClient;
import com.renvizo.dc.subsystem.ibm.tsm.driverInterface.ClientOptionSet;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * It describes information of Backup clients for IBM TSM 5.* versions.
 */
public class TSM5ClassClient implements BackupClassClient 
{
  //Variable Declarations
  private String  clientName                 = null;
  private String  hardwareType               = null;
  private String  operatingSystem            = null;
  private int     clientPriority             = 0;
  private String  ipAddress                  = null;
  private String  platformName               = null;
  private String  clientNodeName             = null;
  /**
   * nodeType, compressData and autoRenameFilespace have no initializer but, as object fields,
   * still start null like the others.
   */
  private String  nodeType;
  private String  defaultPolicyDomain        = null;
  private String  bitmaskFlags               = null;
  private String  compressData;
  private String  autoRenameFilespace;	    
  private String  clientOptionSetName        = null;
  /**
   * maxMountPoints and serverId have no initializer, so like clientPriority they read 0 until a
   * setter runs.
   */
  private int     maxMountPoints ;    
  private String  clientSoftwareVersion      = null;  
  private String  osVersion                  = null;
  private long    serverId;
  /**
   * Raw list whose element type is not fixed here. toString prints each element with its own
   * toString, one per line.
   */
  private ArrayList fileSpaces               = null;
  private ClientOptionSet clientOptionSet    = null;
  private String collocGroupName               = null;
  private Timestamp  lastAccTime               = null;
  private Timestamp  registrationTime          = null;
  private String  contact                    = null;
  private String  locked = null;
  private String  regAdmin = null;
  private String  guid = null;
  private String  deduplication = null;
  private String  replState = null;
  private String  replMode = null;
  private String  replBkRule = null;
  private String  replArRule = null;
  private String  replSpRule = null;
  private String  clientSystemArchitecture = null;
  private Calendar timezone = null;
  
  /**
   * @return the clientPriority
   */
  @Override
  public int getClientPriority() 
  { 
    return clientPriority; 
  }
  
  /**
   * @param clientPriority the clientPriority to set
   */
  @Override
  public void setClientPriority(int clientPriority)
  { 
    this.clientPriority = clientPriority; 
  }
  
  /**
   * @return Returns the clientName.
   */
  public String getClientName() {
    return clientName;
  }
  
  /**
   * @param clientName The clientName to set.
   */
  public void setClientName(String clientName) {
    this.clientName = clientName;
  }
  
  /**
   * @return the hardwareType
   */
  @Override
  public String getHardwareType() 
  {
    return hardwareType;
  }
  
  /**
   * @param hardwareType the hardwareType to set
   */
  @Override
  public void setHardwareType(String hardwareType)
  {
    this.hardwareType = hardwareType;
  }
  
  /**
   * @return the operatingSystem
   */
  @Override
  public String getOperatingSystem()
  {
    return operatingSystem;
  }
  
  /**
   * @param operatingSystem the operatingSystem to set
   */
  @Override
  public void setOperatingSystem(String operatingSystem)
  {
    this.operatingSystem = operatingSystem;
  }
  
  /**
   * @return the ipAddress
   */
  @Override
  public String getIpAddress()
  {
    return ipAddress;
  }
  
  /**
   * @param ipAddress the ipAddress to set
   */
  @Override
  public void setIpAddress(String ipAddress) 
  {
    this.ipAddress = ipAddress;
  }
  
  /** 
   * @return the vendorId
   */
  public int getVendorId() 
  {
    // Always 4, whatever the fields hold. TSM5Session returns the same value.
    return 4;
  }
  
  /**
   * @return the clientNodeName
   */
  public String getClientNodeName()
  {
    return clientNodeName;
  }
  
  /**
   * @param clientNodeName the clientNodeName to set
   */
  public void setClientNodeName(String clientNodeName) 
  {
    this.clientNodeName = clientNodeName;
  }
  
  /** 
   * @return the nodeType
   */
  public String getNodeType()
  {
    return nodeType;
  }
  
  /**
   * @param nodeType the nodeType to set
   */
  public void setNodeType(String nodeType)
  {
    this.nodeType = nodeType;
  }
  
  /**
   * @return the defaultPolicyDomain
   */
  public String getDefaultPolicyDomain() 
  {
    return defaultPolicyDomain;
  }

  /**
   * @param defaultPolicyDomain the defaultPolicyDomain to set 
   */
  public void setDefaultPolicyDomain(String defaultPolicyDomain) 
  {
    this.defaultPolicyDomain = defaultPolicyDomain;
  }

  /**
   * @return the bitmaskFlags
   */
  public String getBitmaskFlags() 
  {
    return bitmaskFlags;
  }

  /**
   * @param bitmaskFlags the bitmaskFlags to set 
   */
  public void setBitmaskFlags(String bitmaskFlags) 
  {
    this.bitmaskFlags = bitmaskFlags;
  }

  /** 
   * @return the compressData
   */
  public String getCompressData()
  {
    return compressData;
  }

  /**
   * @param compressData the compressData to set
   */
  public void setCompressData(String compressData)
  {
    this.compressData = compressData;
  }

  /**
   * @return the autoRenameFilespace
   */
  public String getAutoRenameFilespace() 
  {
    return autoRenameFilespace;
  }

  /**
   * @param autoRenameFilespace the autoRenameFilespace to set 
   */
  public void setAutoRenameFilespace(String autoRenameFilespace) 
  {
    this.autoRenameFilespace = autoRenameFilespace;
  }

  /**
   * @return the clientOptionSetName
   */
  public String getClientOptionSetName() 
  {
    return clientOptionSetName;
  }

  /**
   * @param clientOptionSetName the clientOptionSetName to set 
   */
  public void setClientOptionSetName(String clientOptionSetName) 
  {
    this.clientOptionSetName = clientOptionSetName;
  }

  /**
   * @return the maxMountPoints
   */
  public int getMaxMountPoints() 
  {
    return maxMountPoints;
  }

  /**
   * @param maxMountPoints the maxMountPoints to set 
   */
  public void setMaxMountPoints(int maxMountPoints) 
  {
    this.maxMountPoints = maxMountPoints;
  }

  /**
   * @return the clientSoftwareVersion
   */
  public String getClientSoftwareVersion() 
  {
    return clientSoftwareVersion;
  }

  /**
   * @param clientSoftwareVersion the clientSoftwareVersion to set 
   */
  public void setClientSoftwareVersion(String clientSoftwareVersion) 
  {
    this.clientSoftwareVersion = clientSoftwareVersion;
  }

  /** 
   * @return the serverId
   */
  public long getServerId() {
    return serverId;
  }
  
  /**
   * @param serverId the serverId to set
   */
  public void setServerId(long serverId)
  {
    this.serverId = serverId;
  }
  
 
  /**
   * @return the fileSpaces
   */
  public ArrayList getFileSpaces() 
  {
    return fileSpaces;
  }
  
  /**
   * @param fileSpaces the fileSpaces to set
   */
  public void setFileSpaces(ArrayList fileSpaces) 
  {
    // Stores the caller's list itself, so adding to it afterwards changes this client's file
    // spaces. getFileSpaces returns that same list.
    this.fileSpaces = fileSpaces;
  }
  
  /** 
   * @return the clientOptionSet
   */
  public ClientOptionSet getClientOptionSet() 
  {
    return clientOptionSet;
  }
  
  /**
   * @param clientOptionSet the clientOptionSet to set
   */
  public void setClientOptionSet(ClientOptionSet clientOptionSet)
  {
    this.clientOptionSet = clientOptionSet;
  }
  /**
   * @return the contact
   */
  public String getContact() 
  {
    return contact;
  }

  /**
   * @param contact the contact to set 
   */
  public void setContact(String contact) 
  {
    this.contact = contact;
  }

  /**
   * @return the locked
   */
  public String getLocked() 
  {
    return locked;
  }

  /**
   * @param locked the locked to set 
   */
  public void setLocked(String locked) 
  {
    this.locked = locked;
  }

  /**
   * @return the regAdmin
   */
  public String getRegAdmin() 
  {
    return regAdmin;
  }

  /**
   * @param regAdmin the regAdmin to set 
   */
  public void setRegAdmin(String regAdmin) 
  {
    this.regAdmin = regAdmin;
  }

  /**
   * @return the guid
   */
  public String getGuid() 
  {
    return guid;
  }

  /**
   * @param guid the guid to set 
   */
  public void setGuid(String guid) 
  {
    this.guid = guid;
  }

  /**
   * @return the deduplication
   */
  public String getDeduplication() 
  {
    return deduplication;
  }

  /**
   * @param deduplication the deduplication to set 
   */
  public void setDeduplication(String deduplication) 
  {
    this.deduplication = deduplication;
  }

  /**
   * @return the replState
   */
  public String getReplState() 
  {
    return replState;
  }

  /**
   * @param replState the replState to set 
   */
  public void setReplState(String replState) 
  {
    this.replState = replState;
  }

  /**
   * @return the replMode
   */
  public String getReplMode() 
  {
    return replMode;
  }

  /**
   * @param replMode the replMode to set 
   */
  public void setReplMode(String replMode) 
  {
    this.replMode = replMode;
  }

  /**
   * @return the replBkRule
   */
  public String getReplBkRule() 
  {
    return replBkRule;
  }

  /**
   * @param replBkRule the replBkRule to set 
   */
  public void setReplBkRule(String replBkRule) 
  {
    this.replBkRule = replBkRule;
  }

  /**
   * @return the replArRule
   */
  public String getReplArRule() 
  {
    return replArRule;
  }

  /**
   * @param replArRule the replArRule to set 
   */
  public void setReplArRule(String replArRule) 
  {
    this.replArRule = replArRule;
  }

  /**
   * @return the replSpRule
   */
  public String getReplSpRule() 
  {
    return replSpRule;
  }

  /**
   * @param replSpRule the replSpRule to set 
   */
  public void setReplSpRule(String replSpRule) 
  {
    this.replSpRule = replSpRule;
  }

  /**
   * @return the clientSystemArchitecture
   */
  public String getClientSystemArchitecture() 
  {
    return clientSystemArchitecture;
  }

  /**
   * @param clientSystemArchitecture the clientSystemArchitecture to set 
   */
  public void setClientSystemArchitecture(String clientSystemArchitecture) 
  {
    this.clientSystemArchitecture = clientSystemArchitecture;
  }
  
  /** 
   * @param db the timezone to set
   */
  public void setTimezone(Calendar db){
	  // The Calendar is stored as passed, not copied, so later changes by the caller show up here.
	  // It is not printed by toString.
	  this.timezone = db;
  }

  /**
   * @return the timezone
   */
  public Calendar getTimezone() 
  {
    return timezone;
  }

public void setCollocGroupName(String collocGroupName) {
	this.collocGroupName=collocGroupName;
}

public String getCollocGroupName() {
	return this.collocGroupName;
}
public void setLastAccTime(Timestamp lastaccessTime) {
	// The timestamp is copied on the way in, so later changes to the caller's object do not alter
	// this client, and null is kept as null. The copy is built from getTime(), so only millisecond
	// precision survives, e.g. 12:00:00.123456789 is stored as 12:00:00.123.
	this.lastAccTime=lastaccessTime !=null ? new Timestamp(lastaccessTime.getTime()):null;
}

public Timestamp getLastAccTime() {
	// Hands out a fresh copy on every call, so callers cannot change the stored access time
	// through the returned object. Null stays null.
	return this.lastAccTime !=null ? new Timestamp(lastAccTime.getTime())  :null ;
}

@Override
public void setVersion(String version) {
	// The interface's version is kept in osVersion, which toString prints under that name. There
	// is no separate version field.
	this.osVersion= version;
}

@Override
public String getVersion() {
	return this.osVersion;
}

@Override
public void setPlatform(String platform) {
	// The interface's platform is kept in platformName.
	this.platformName=platform;
}

@Override
public String getPlatform() {
	return  this.platformName;
}

/**
 * The installation path is discarded, so getInstallationPath always returns null whatever was set.
 */
@Override
public void setInstallationPath(String installationPath) { }

@Override
public String getInstallationPath() {  return null; }

@Override
public void setRegistrationTime(Timestamp registrationTime) {
	// Unlike the last access time, the registration time is stored and returned as the same
	// object. A caller that changes it after setting also changes this client's value.
	this.registrationTime=registrationTime;
}

@Override
public Timestamp getRegistrationTime() {
	return this.registrationTime;
}

@Override
public String toString() 
{
  // Lists the scalar fields one per line, with unset ones printed as null or 0. serverId and
  // timezone are not included. File spaces and the option set follow only when they are non-null.
  StringBuffer aoStrBuf = new StringBuffer();
  aoStrBuf.append("The Class Client attributes -->\n");
  aoStrBuf.append("TSM5ClassClient.clientName: " + clientName +"\n");
  aoStrBuf.append("TSM5ClassClient.ipAddress: " + ipAddress +"\n");
  aoStrBuf.append("TSM5ClassClient.hardwareType: " + hardwareType +"\n");
  aoStrBuf.append("TSM5ClassClient.clientPriority: " + clientPriority +"\n");
  aoStrBuf.append("TSM5ClassClient.operatingSystem: " + operatingSystem +"\n");
  aoStrBuf.append("TSM5ClassClient.osVersion: " + osVersion +"\n");
  aoStrBuf.append("TSM5ClassClient.platformName: " + platformName +"\n");
  aoStrBuf.append("TSM5ClassClient.clientNodeName: " + clientNodeName +"\n");
  aoStrBuf.append("TSM5ClassClient.nodeType: " + nodeType +"\n");
  aoStrBuf.append("TSM5ClassClient.defaultPolicyDomain: " + defaultPolicyDomain +"\n");
  aoStrBuf.append("TSM5ClassClient.bitmaskFlags: " + bitmaskFlags +"\n");
  aoStrBuf.append("TSM5ClassClient.compressData: " + compressData +"\n");
  aoStrBuf.append("TSM5ClassClient.autoRenameFilespace: " + autoRenameFilespace +"\n");
  aoStrBuf.append("TSM5ClassClient.clientOptionSetName: " + clientOptionSetName +"\n");
  aoStrBuf.append("TSM5ClassClient.maxMountPoints: " + maxMountPoints +"\n");
  aoStrBuf.append("TSM5ClassClient.clientSoftwareVersion: " + clientSoftwareVersion +"\n");
  aoStrBuf.append("TSM5ClassClient.collocGroupName: " + collocGroupName +"\n");
  aoStrBuf.append("TSM5ClassClient.lastAccTime: " + lastAccTime +"\n");
  aoStrBuf.append("TSM5ClassClient.registrationTime: " + registrationTime +"\n");
  aoStrBuf.append("TSM5ClassClient.contact: " + contact +"\n");
  aoStrBuf.append("TSM5ClassClient.locked: " + locked +"\n");
  aoStrBuf.append("TSM5ClassClient.regAdmin: " + regAdmin +"\n");
  aoStrBuf.append("TSM5ClassClient.guid: " + guid +"\n");
  aoStrBuf.append("TSM5ClassClient.deduplication: " + deduplication +"\n");
  aoStrBuf.append("TSM5ClassClient.replState: " + replState +"\n");
  aoStrBuf.append("TSM5ClassClient.replMode: " + replMode +"\n");
  aoStrBuf.append("TSM5ClassClient.replBkRule: " + replBkRule +"\n");
  aoStrBuf.append("TSM5ClassClient.replArRule: " + replArRule +"\n");
  aoStrBuf.append("TSM5ClassClient.replSpRule: " + replSpRule +"\n");
  aoStrBuf.append("TSM5ClassClient.clientSystemArchitecture: " + clientSystemArchitecture +"\n");

  // A null or empty list adds no lines. A null element prints as the text null.
  if(fileSpaces != null)
  {
    int aiSize = fileSpaces.size();
    for(int aiNo = 0; aiNo < aiSize; aiNo++) {
      aoStrBuf.append(fileSpaces.get(aiNo) + "\n");
    }
  }
  // Printed last, after all file spaces, through its own toString.
  if(clientOptionSet != null)
    aoStrBuf.append(clientOptionSet + "\n");
    return aoStrBuf.toString();
  }
  
}
