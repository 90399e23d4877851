/*
 * Holds one backup policy's settings as a mutable bean. It covers the policy name and type, where
 * backups are kept (storage unit and volume pool), many integer option values, and Vectors of
 * clients, schedules and include paths. A caller fills the bean through setters, with
 * setClassType(String) turning a type name into its numeric code, and reads the values back
 * through the matching getters. A block of accessors for other policy models (description, policy
 * set, management class, copy group, retention days, associations, server id) keeps no state here
 * and returns fixed null or -1 values. toString renders the attributes and then every contained
 * client, schedule and include path as multi-line text.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu65;

import com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu50.NetBackup50ClassClient;
import com.renvizo.dc.subsystem.symantec.netbackup.driverInterface.BackupPolicy;
import com.renvizo.dc.util.LogWriter;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * No constructor is declared, so a new instance starts from the field initializers below.
 * Uninitialized int fields start at 0, invalidPolicy at false, and object fields at null.
 */
public class NetBackup65BackupPolicy implements BackupPolicy
{
    /**
     * Starts as an empty string instead of null, so getManagementServer and toString yield ""
     * until setManagementServer runs.
     */
    private String NBHostName  = new String();
    private long   domainId;
    private boolean invalidPolicy;
    private String className = null;
    private int    classType = 0;
    /**
     * Holds a type name kept apart from classType; setting either one never updates the other.
     */
    private String strClassType = null;
    private String storageUnitName = null;
    private String volumePoolName  = null;
    /**
     * Starts at -1 rather than 0 until setVolumePoolType runs; toString does not print this field.
     */
    private int    volumePoolType  = -1;
    private int    priority  = 0;
    private int    isActive;
    private int    toCompress;
    /**
     * A separate field from blockIncremental, each with its own accessor pair; setting one leaves
     * the other unchanged, and toString prints only blockIncremental.
     */
    private int    blockIncrement;
    /**
     * Independent of followNFSMnts, each with its own accessor pair; toString prints both, so they
     * can show different values.
     */
    private int    followNFSMountPoints;
    private int    backupNetworkDrives;
    private int    crossMountPoints = 0;
    private int    collectTIRInfo   = 0;
    private int    collectTIRInfoMoved = 0; 
    private int    xtraSecurityInfo;
    private int    rawRestore;
    private int multipleStreams = 0;
    private int disasterRecovery;
    private int doEncryption;
    /**
     * Starts as an empty string, so getKeyword returns "" rather than null before setKeyword runs.
     */
    private String keyword = "";
    private int maxFragmentMB;
    private int maxJobsPerClass  = 0;
    private Timestamp effectiveDate = null;
    private int blockIncremental;
    private int followNFSMnts;
    private int backupCopy;
    private int fileRestoreRaw;
	private int performSnapshotBackup;
	private String snapshotMethod = null;
	private String snapshotMethodArguments = null;
	private int performOffhostBackup;
	private int useDataMover;
	private int dataMoverType;
	private int useAlternateClient;
	private String alternateClientName = null;
	private int useVirtualMachine;
	private int enableInstantRecovery;
	private int maxJobsPerPolicy;
	private int collectBMRInfo;
	private String dataClassification;
	private int residenceIsStorageLifecyclePolicy;
	private int checkpoint;
	private int checkpointInterval;
	private String serverGroup;
	private int granularRestoreInfo;
	private int generation;
    
    /**
     * All three lists stay null until their setters run, and toString checks each for null before
     * iterating. toString casts client entries to NetBackup50ClassClient, schedule entries to
     * NetBackup65Schedule and include entries to String, so the lists must hold those types.
     */
    private Vector clients=null;
    private Vector schedules=null;
    private Vector includePaths=null;
    /**
     * Null until setLastModified runs; toString prints the word null in that case instead of
     * calling getTime.
     */
    private GregorianCalendar lastModified = null;
    
    public long getDomainId() {
		return domainId;
    }
    public void setDomainId(long alDomainId) {
		domainId = alDomainId;
    }
    public int getBlockIncrement() {
		return blockIncrement;
    }
    public void setBlockIncrement(int blockIncrement) {
		this.blockIncrement = blockIncrement;
    }
    /**
     * @return Returns the managementServer.
     */
    public String getManagementServer() {
		return NBHostName;
    }
    /**
     * @param managementServer The managementServer to set.
     */
    public void setManagementServer(String managementServer) {
		NBHostName = managementServer;
    }
    /**
     * @return Returns the className.
     */
    public String getClassName() {
		return className;
    }
    /**
     * @param className The className to set.
     */
    public void setClassName(String className) {
		this.className = className;
    }
    /**
     * @return Returns the priority.
     */
    public int getPriority() {
		return priority;
    }
    /**
     * @param priority The priority to set.
     */
    public void setPriority(int priority) {
		this.priority = priority;
    }
    /**
     * @return Returns the classType.
     */
    public int getClassType() {
		return classType;
    }
    /**
     * @param classType The classType to set.
     */
    public void setClassType(int classType) {
		this.classType = classType;
    }
    /**
     * Maps a policy type name to its numeric class type; unknown names
     * fall back to Standard (0).
     */
    public void setClassType(String type) {
		// Starts at -1 so the final branch can tell that no name matched. Any name that matches
		// overwrites this value with its code.
		int typeCode = -1;
		// Surrounding whitespace is removed before matching, but matching stays exact and
		// case-sensitive. For example, "  Oracle " gives 4, while "oracle" falls through to 0. A
		// null argument throws NullPointerException here, before classType changes.
		String classtype = type.trim();
		
		// Every name in the chain is distinct, so the order of branches does not change the
		// result. Codes with no name here, such as 1, 2, 5 or 9, can be stored only through
		// setClassType(int).
		if(classtype.compareTo("Standard") == 0)
		    typeCode = 0;
		else if(classtype.compareTo("Apollo-wbak") == 0)
		    typeCode = 3;
		else if(classtype.compareTo("Oracle") == 0)
		    typeCode = 4;
		else if(classtype.compareTo("Informix-On-BAR") == 0)
		    typeCode = 6;
		else if(classtype.compareTo("Sybase") == 0)
		    typeCode = 7;
	    else if(classtype.compareTo("MS-SharePoint") == 0)
	        typeCode = 8;
		else if(classtype.compareTo("NetWare") == 0)
		    typeCode = 10;
		else if(classtype.compareTo("DataTools-SQL-BackTrack") == 0)
		    typeCode = 11;
		else if(classtype.compareTo("Auspex-FastBackup") == 0)
		    typeCode = 12;
		else if(classtype.compareTo("MS-Windows-NT") == 0)
		    typeCode = 13;
		else if(classtype.compareTo("OS/2") == 0)
		    typeCode = 14;
		else if(classtype.compareTo("MS-SQL-Server") == 0)
		    typeCode = 15;
		else if(classtype.compareTo("MS-Exchange-Server") == 0)
		    typeCode = 16;
		else if(classtype.compareTo("SAP") == 0)
		    typeCode = 17;
		else if(classtype.compareTo("DB2") == 0)
		    typeCode = 18;
		else if(classtype.compareTo("NDMP") == 0)
		    typeCode = 19;
		else if(classtype.compareTo("FlashBackup") == 0)
		    typeCode = 20;
		else if(classtype.compareTo("Split-Mirror") == 0)
		    typeCode = 21;
		else if(classtype.compareTo("AFS") == 0)
		    typeCode = 22;
		else if(classtype.compareTo("DataStore") == 0)
		    typeCode = 24;
		else if(classtype.compareTo("Lotus-Notes") == 0)
		    typeCode = 25;
		else if(classtype.compareTo("FlashBackup-Windows") == 0)
		    typeCode = 29;
		else if(classtype.compareTo("Vault") == 0)
		    typeCode = 30;
		else if(classtype.compareTo("NBU-Catalog") == 0)
		    typeCode = 35;
		else if(classtype.compareTo("Generic") == 0)
		    typeCode = 36;
		else if(classtype.compareTo("CMS-DB") == 0)
		    typeCode = 37;
		else if(classtype.compareTo("PureDisk-Export") == 0)
		    typeCode = 38;
		else if(classtype.compareTo("Enterprise-Vault") == 0)
		    typeCode = 39;
		else if(classtype.compareTo("VMWare") == 0)
		    typeCode = 40;
		else if(classtype.compareTo("MS-Hyper-V") == 0)
		    typeCode = 41;
		else if(typeCode == -1)
		{
		    // This branch runs only when no name matched, because typeCode is still -1 at that
		    // point. It logs the untrimmed input and falls back to 0. A misspelled name therefore
		    // leaves the same classType as "Standard"; only the debug log tells them apart.
		    LogWriter.log.debug("In method setclassType(String typo) correct string for class type not passed so taking class type as standard passed = "+type);
		    typeCode = 0;
		}
		
		// Replaces any code set earlier by either overload; strClassType is not touched.
		this.classType = typeCode;
		
    }
    public String getStrClassType() {
		return strClassType;
    }
    public void setStrClassType(String classTypeName) {
		// Stores the trimmed name, so " Oracle " is kept as "Oracle". A null argument throws
		// NullPointerException and leaves the old value in place.
		this.strClassType = classTypeName.trim();
    }
    /**
     * @return Returns the IsActive.
     */
    public int IsActive() {
		// The getter is named IsActive while the setter is setActive. The stored int is returned
		// as given, with no check on its range.
		return isActive;
    }
    /**
     * @param isActive The IsActive to set.
     */
    public void setActive(int isActive) {
		this.isActive = isActive;
    }    
    public int isCompress() {
		return toCompress;
    }
    public void setCompress(int toCompress) {
		this.toCompress = toCompress;
    }
    /**
     * @return Returns the followNFSMountPoints.
     */
    public int getFollowNFSMountPoints() {
		return followNFSMountPoints;
    }
    /**
     * @param followNFSMountPoints The followNFSMountPoints to set.
     */
    public void setFollowNFSMountPoints(int followNFSMountPoints) {
		this.followNFSMountPoints = followNFSMountPoints;
    }
    /**
     * @return Returns the backupNetworkDrives.
     */
    public int getBackupNetworkDrives() {
		return backupNetworkDrives;
    }
    /**
     * @param backupNetworkDrives The backupNetworkDrives to set.
     */
    public void setBackupNetworkDrives(int backupNetworkDrives) {
		this.backupNetworkDrives = backupNetworkDrives;
    }
    /**
     * @return Returns the crossMountPoints.
     */
    public int getCrossMountPoints() {
		return crossMountPoints;
    }
    /**
     * @param crossMountPoints The crossMountPoints to set.
     */
    public void setCrossMountPoints(int crossMountPoints) {
		this.crossMountPoints = crossMountPoints;
    }
    /**
     * @return Returns the collectTIRInfo.
     */
    public int getCollectTIRInfo() {
		return collectTIRInfo;
    }
    /**
     * @param collectTIRInfo The collectTIRInfo to set.
     */
    public void setCollectTIRInfo(int collectTIRInfo) {
		this.collectTIRInfo = collectTIRInfo;
    }
    /**
     * @return Returns the xtraSecurityInfo.
     */
    public int getXtraSecurityInfo() {
		return xtraSecurityInfo;
    }
    /**
     * @param xtraSecurityInfo The xtraSecurityInfo to set.
     */
    public void setXtraSecurityInfo(int xtraSecurityInfo) {
		this.xtraSecurityInfo = xtraSecurityInfo;
    }
    /**
     * @return Returns the rawRestore.
     */
    public int getRawRestore() {
		return rawRestore;
    }
    /**
     * @param rawRestore The rawRestore to set.
     */
    public void setRawRestore(int rawRestore) {
		this.rawRestore = rawRestore;
    }
    /**
     * @return Returns the multipleStreams.
     */
    public int getMultipleStreams() {
		return multipleStreams;
    }
    /**
     * @param multipleStreams The multipleStreams to set.
     */
    public void setMultipleStreams(int multipleStreams) {
		this.multipleStreams = multipleStreams;
    }
    /**
     * @return Returns the disasterRecovery.
     */
    public int getDisasterRecovery() {
		return disasterRecovery;
    }
    /**
     * @param disasterRecovery The disasterRecovery to set.
     */
    public void setDisasterRecovery(int disasterRecovery) {
		this.disasterRecovery = disasterRecovery;
    }
    public int isDoEncryption() {
		return doEncryption;
    }
    public void setDoEncryption(int doEncryption) {
		this.doEncryption = doEncryption;
    }
    /**
     * @return Returns the keyword.
     */
    public String getKeyword() {
		return keyword;
    }
    /**
     * @param keyword The keyword to set.
     */
    public void setKeyword(String keyword) {
		this.keyword = keyword;
    }
    /**
     * @return Returns the maxFragmentMB.
     */
    public int getMaxFragmentMB() {
		return maxFragmentMB;
    }
    /**
     * @param maxFragmentMB The maxFragmentMB to set.
     */
    public void setMaxFragmentMB(int maxFragmentMB) {
		this.maxFragmentMB = maxFragmentMB;
    }
    /**
     * @return Returns the maxJobsPerClass.
     */
    public int getMaxJobsPerClass() {
		return maxJobsPerClass;
    }
    /**
     * @param maxJobsPerClass The maxJobsPerClass to set.
     */
    public void setMaxJobsPerClass(int maxJobsPerClass) {
		this.maxJobsPerClass = maxJobsPerClass;
    }
    /**
     * @return Returns the storageUnitName.
     */
    public String getStorageUnitName() {
		return storageUnitName;
    }
    /**
     * @param storageUnitName The storageUnitName to set.
     */
    public void setStorageUnitName(String storageUnitName) {
		this.storageUnitName = storageUnitName;
    }
    /**
     * @return Returns the volumePoolName.
     */
    public String getVolumePoolName() {
		return volumePoolName;
    }
    /**
     * @param volumePoolName The volumePoolName to set.
     */
    public void setVolumePoolName(String volumePoolName) {
		this.volumePoolName = volumePoolName;
    }
    public int getVolumePoolType() {
		return volumePoolType;
    }
    public void setVolumePoolType(int volumePoolType) {
		this.volumePoolType = volumePoolType;
    }
    /**
     * @return Returns the clients.
     */
    public Vector getClients() {
		// Returns the stored Vector itself and not a copy, so changes made through the result show
		// up in this policy and in toString.
		return clients;
    }
    /**
     * @param clients The clients to set.
     */
    public void setClients(Vector clients) {
		// Keeps the caller's reference, so later changes the caller makes to that Vector are seen
		// here. Passing null makes toString skip the client section.
		this.clients = clients;
    }
    /**
     * @return Returns the schedules.
     */
    public Vector getSchedules() {
		return schedules;
    }
    /**
     * @param schedules The schedules to set.
     */
    public void setSchedules(Vector schedules) {
		this.schedules = schedules;
    }
    /**
     * @return Returns the includePaths.
     */
    public Vector getIncludePaths() {
		return includePaths;
    }
    /**
     * @param includePaths The includePaths to set.
     */
    public void setIncludePaths(Vector includePaths) {
		// Entries are printed by toString after a cast to String, so every element must be a
		// String or null.
		this.includePaths = includePaths;
    }

    public boolean isInvalidPolicy() {
		// Only stored and printed here; nothing in this class sets or reads it on its own.
		return invalidPolicy;
    }
    public void setInvalidPolicy(boolean invalidPolicy) {
		this.invalidPolicy = invalidPolicy;
    }
    
    public GregorianCalendar getLastModified() {
		// Returns the stored calendar object itself, so changing it changes what toString prints.
		return lastModified;
    }
    
    public void setLastModified(GregorianCalendar lastModified) {
		this.lastModified = lastModified;
    }
    
    
    public String getClassDescription() {
		// This policy keeps no description: the getter returns null on every call and the setter
		// below discards its argument. The same pattern holds for each accessor pair down to
		// setAssociations.
		return null;
    }
    
    public void setClassDescription(String classDescription) {
    }
    
    public String getPolicySetName() {
		return null;
    }
    
    public void setPolicySetName(String policySetName) {
    }
    
    public GregorianCalendar getActivatedDate() {
		return null;
    }
    
    public void setActivatedDate(GregorianCalendar activatedDate) {
    }
    
    public String getDefaultManagementClass() {
		return null;
    }
    
    public void setDefaultManagementClass(String defaultManagementClass) {
    }
    
    public long getBackupRetentionDays() {
		// Returns -1 whatever was passed to setBackupRetentionDays, because that setter stores
		// nothing.
		return -1;
    }
    
    public void setBackupRetentionDays(long backupRetentionDays) {
    }
    
    public long getArchiveRetentionDays() {
		// Returns -1 on every call; setArchiveRetentionDays has no effect on it.
		return -1;
    }
    
    public void setArchiveRetentionDays(long archiveRetentionDays) {
    }
    
    public ArrayList getManagementClass() {
		// Returns null on every call, so callers must check for null before iterating.
		return null;
    }
    
    public void setManagementClass(ArrayList managementClass) {
    }
    
    public ArrayList getCopyGroup() {
		// Returns null on every call; setCopyGroup stores nothing.
		return null;
    }
    
    public void setCopyGroup(ArrayList copyGroup) {
    }
    
    public int getVendorId() {
		// A constant returned on every call; no setter exists for it.
		return 1;
    }
    
    public long getServerId() {
		// Returns -1 on every call; setServerId below discards its argument.
		return -1;
    }
    public void setServerId(long alServerId) {
    }
    public ArrayList getAssociations() {
		// Returns null on every call; setAssociations stores nothing.
		return null;
    }
    public void setAssociations(ArrayList Associations) {
    }
    public int getBlockIncremental() {
		return blockIncremental;
    }
    public void setBlockIncremental(int blockIncremental) {
		this.blockIncremental=blockIncremental;
    }
    
    public Timestamp getEffectiveDate() {
		// Returns the stored Timestamp reference, which is null until setEffectiveDate runs.
		return effectiveDate;
    }
    
    public void setEffectiveDate(Timestamp effectiveDate) {
		this.effectiveDate=effectiveDate;
    }
    
    public int getBackupCopy() {
		return backupCopy;
    }
    
    public void setBackupCopy(int backupCopy) {
		this.backupCopy = backupCopy;
    }
    public int getFollowNFSMnts() {
		return followNFSMnts;
    }
    public void setFollowNFSMnts(int followNFSMnts) {
		this.followNFSMnts = followNFSMnts;
    }
    
    public int getFileRestoreRaw() {
		return fileRestoreRaw;
    }
    
    public void setFileRestoreRaw(int fileRestoreRaw) {
		this.fileRestoreRaw = fileRestoreRaw;
    }
	public int getPerformSnapshotBackup() 
	{
		return performSnapshotBackup;
	}
	public void setPerformSnapshotBackup(int performSnapshotBackup) 
	{
		this.performSnapshotBackup = performSnapshotBackup;
	}
	public String getSnapshotMethod() 
	{
		return snapshotMethod;
	}
	public void setSnapshotMethod(String snapshotMethod) 
	{
		this.snapshotMethod = snapshotMethod;
	}
	public String getSnapshotMethodArguments() 
	{
		return snapshotMethodArguments;
	}
	public void setSnapshotMethodArguments(String snapshotMethodArguments)
	{
		this.snapshotMethodArguments = snapshotMethodArguments;
	}
	public int getPerformOffhostBackup() 
	{
		return performOffhostBackup;
	}
	public void setPerformOffhostBackup(int performOffhostBackup) 
	{
		this.performOffhostBackup = performOffhostBackup;
	}
	public int getUseDataMover() 
	{
		return useDataMover;
	}
	public void setUseDataMover(int useDataMover) 
	{
		this.useDataMover = useDataMover;
	}
	public int getDataMoverType() 
	{
		return dataMoverType;
	}
	public void setDataMoverType(int dataMoverType) 
	{
		this.dataMoverType = dataMoverType;
	}
	public int getUseAlternateClient() 
	{
		return useAlternateClient;
	}
	public void setUseAlternateClient(int useAlternateClient)
	{
		this.useAlternateClient = useAlternateClient;
	}
	public String getAlternateClientName() 
	{
		return alternateClientName;
	}
	public void setAlternateClientName(String alternateClientName) 
	{
		this.alternateClientName = alternateClientName;
	}
	public int getUseVirtualMachine() 
	{
		return useVirtualMachine;
	}
	public void setUseVirtualMachine(int useVirtualMachine) 
	{
		this.useVirtualMachine = useVirtualMachine;
	}
	public int getEnableInstantRecovery() 
	{
		return enableInstantRecovery;
	}
	public void setEnableInstantRecovery(int enableInstantRecovery) 
	{
		this.enableInstantRecovery = enableInstantRecovery;
	}
	public int getMaxJobsPerPolicy() 
	{
		return maxJobsPerPolicy;
	}
	public void setMaxJobsPerPolicy(int maxJobsPerPolicy) 
	{
		this.maxJobsPerPolicy = maxJobsPerPolicy;
	}
	public String getDataClassification() 
	{
		return dataClassification;
	}
	public void setDataClassification(String dataClassification) 
	{
		this.dataClassification = dataClassification;
	}
	public int getCollectBMRInfo() 
	{
		return collectBMRInfo;
	}
	public void setCollectBMRInfo(int collectBMRInfo) 
	{
		this.collectBMRInfo = collectBMRInfo;
	}
	public int getResidenceIsStorageLifecyclePolicy() 
	{
		return residenceIsStorageLifecyclePolicy;
	}
	public void setResidenceIsStorageLifecyclePolicy(int residenceIsStorageLifecyclePolicy)
	{
		this.residenceIsStorageLifecyclePolicy = residenceIsStorageLifecyclePolicy;
	}
	public int getCheckpoint() 
	{
		return checkpoint;
	}
	public void setCheckpoint(int checkpoint)
	{
		this.checkpoint = checkpoint;
	}
	public int getCheckpointInterval()
	{
		return checkpointInterval;
	}
	public void setCheckpointInterval(int checkpointInterval) 
	{
		this.checkpointInterval = checkpointInterval;
	}
	public String getServerGroup() 
	{
		return serverGroup;
	}
	public void setServerGroup(String serverGroup) 
	{
		this.serverGroup = serverGroup;
	}
	public int getGranularRestoreInfo() 
	{
		return granularRestoreInfo;
	}
	public void setGranularRestoreInfo(int granularRestoreInfo) 
	{
		this.granularRestoreInfo = granularRestoreInfo;
	}
	public int getGeneration() 
	{
		return generation;
	}
	public void setGeneration(int generation) 
	{
		this.generation = generation;
	}
	public int getCollectTIRInfoMoved() {
		return collectTIRInfoMoved;
	}
	public void setCollectTIRInfoMoved(int collectTIRInfoMoved) {
		this.collectTIRInfoMoved = collectTIRInfoMoved;
	}
    public String toString()
    {
		// Collects the whole report in one buffer before returning it.
		StringBuffer aoStrBuf = new StringBuffer();
		
		// Each attribute is written as its name, a space and its value, followed by a newline.
		// Null object fields print as the word null.
		aoStrBuf.append("\nThe Backup Policy attributes -->\n");
		aoStrBuf.append("NBHostName " + this.NBHostName + "\n");
		aoStrBuf.append("className " + this.className + "\n");
		aoStrBuf.append("priority " + this.priority + "\n");
		aoStrBuf.append("classType " + this.classType + "\n");
		aoStrBuf.append("strClassType " + this.strClassType + "\n");
		aoStrBuf.append("isActive " + this.isActive + "\n");
		aoStrBuf.append("toCompress " + this.toCompress + "\n");
		aoStrBuf.append("followNFSMountPoints " + this.followNFSMountPoints + "\n");
		aoStrBuf.append("crossMountPoints " + this.crossMountPoints + "\n");
		aoStrBuf.append("collectTIRInfo " + this.collectTIRInfo+ "\n");
		aoStrBuf.append("collectTIRInfoMoved " + this.collectTIRInfoMoved+ "\n");
		aoStrBuf.append("multipleStreams " + this.multipleStreams+ "\n");
		aoStrBuf.append("disasterRecovery " + this.disasterRecovery+ "\n");
		aoStrBuf.append("doEncryption " + this.doEncryption + "\n");
		aoStrBuf.append("keyword " + this.keyword + "\n");
		aoStrBuf.append("maxFragmentMB " + this.maxFragmentMB+ "\n");
		aoStrBuf.append("maxJobsPerClass " + this.maxJobsPerClass+ "\n");
		aoStrBuf.append("storageUnitName " + this.storageUnitName+ "\n");
		aoStrBuf.append("volumePoolName " + this.volumePoolName+ "\n");
		aoStrBuf.append("invalidPolicy " + this.invalidPolicy+ "\n");
		aoStrBuf.append("effectiveDate " + this.effectiveDate+ "\n");
		aoStrBuf.append("blockIncremental " + this.blockIncremental+ "\n");
		aoStrBuf.append("followNFSMnts " + this.followNFSMnts+ "\n");
		aoStrBuf.append("backupNetworkDrives " + this.backupNetworkDrives + "\n");
		aoStrBuf.append("backupCopy " + this.backupCopy+ "\n");
		aoStrBuf.append("fileRestoreRaw " + this.fileRestoreRaw+ "\n");
		aoStrBuf.append("performSnapshotBackup " + this.performSnapshotBackup+ "\n");
		aoStrBuf.append("snapshotMethod " + this.snapshotMethod+ "\n");
		aoStrBuf.append("snapshotMethodArguments " + this.snapshotMethodArguments+ "\n");
		aoStrBuf.append("performOffhostBackup " + this.performOffhostBackup+ "\n");
		aoStrBuf.append("useDataMover " + this.useDataMover+ "\n");
		aoStrBuf.append("dataMoverType " + this.dataMoverType+ "\n");
		aoStrBuf.append("useAlternateClient " + this.useAlternateClient+ "\n");
		aoStrBuf.append("alternateClientName " + this.alternateClientName+ "\n");
		aoStrBuf.append("useVirtualMachine " + this.useVirtualMachine+ "\n");
		aoStrBuf.append("enableInstantRecovery " + this.enableInstantRecovery+ "\n");
		aoStrBuf.append("maxJobsPerPolicy " + this.maxJobsPerPolicy+ "\n");
		aoStrBuf.append("collectBMRInfo " + this.collectBMRInfo+ "\n");
		aoStrBuf.append("dataClassification " + this.dataClassification+ "\n");
		aoStrBuf.append("residenceIsStorageLifecyclePolicy " + this.residenceIsStorageLifecyclePolicy+ "\n");
		aoStrBuf.append("checkpoint " + this.checkpoint+ "\n");
		aoStrBuf.append("checkpointInterval " + this.checkpointInterval+ "\n");
		aoStrBuf.append("serverGroup " + this.serverGroup+ "\n");
		aoStrBuf.append("granularRestoreInfo " + this.granularRestoreInfo+ "\n");
		aoStrBuf.append("generation " + this.generation+ "\n");
		// When lastModified is set, the line holds the Date text, then ". ", then the same instant
		// in milliseconds since the epoch. Otherwise the literal null is printed and getTime is
		// never called.
		if(lastModified != null)
			aoStrBuf.append("lastModified " +  this.lastModified.getTime()+". "+this.lastModified.getTime().getTime()+"\n");
		else
			aoStrBuf.append("lastModified " +  null+ "\n");
		if (clients != null)
		{
		    // Entries are numbered from 1, so the first client gets header number 1. A non-client
		    // element throws ClassCastException here. A null element throws NullPointerException
		    // when toString is called on it, and the partial text is lost.
		    for (int aiNo=0;aiNo<clients.size();aiNo++)
		    {
				aoStrBuf.append("\n\nThe Class Clients --> " + (aiNo+1) + "\n");
				aoStrBuf.append(((NetBackup50ClassClient)this.clients.elementAt(aiNo)).toString());
		    }
		}
		if (schedules != null)
		{
		    for (int aiNo=0;aiNo<schedules.size();aiNo++)
		    {
				// Numbered from 1 like the clients. Every element must be a NetBackup65Schedule;
				// any other type or a null entry throws and aborts the whole report.
				aoStrBuf.append("\n\nThe Schedules attributes --> " + (aiNo+1) + "\n");
				aoStrBuf.append(((NetBackup65Schedule)this.schedules.elementAt(aiNo)).toString());
		    }
		}
		if (includePaths != null)
		{
		    for (int aiNo=0;aiNo<includePaths.size();aiNo++)
		    {
				aoStrBuf.append("\n\nThe Includes attributes --> " + (aiNo+1) + "\n");
				// Each path is appended as-is, with no newline after it; the blank lines at the
				// start of the next header separate the entries. A null path prints as the word
				// null.
				aoStrBuf.append((String)this.includePaths.elementAt(aiNo));
		    }
		}
		
		return aoStrBuf.toString();
    }
}
