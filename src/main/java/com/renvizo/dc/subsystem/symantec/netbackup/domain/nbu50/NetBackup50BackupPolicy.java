/*
 * Holds the settings of one backup policy as a mutable bean behind the BackupPolicy interface.
 * Code outside this file fills it in through setters and reads it back through getters, and most
 * values pass through unchanged as int flags or strings. Interface members with no backing field
 * return fixed values (null, 0 or -1), and their setters discard the argument. Clients, schedules
 * and include paths are held as Vectors that toString walks and casts element by element. The
 * class type can be set as a raw int or from its text name, and one static Vector of scratch pools
 * is shared by every instance.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu50;

import com.renvizo.dc.subsystem.symantec.netbackup.driverInterface.BackupPolicy;
import com.renvizo.dc.util.LogWriter;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Setters do no checking and store exactly what they receive, so any range or consistency rule
 * between fields must be enforced by the caller before the values reach this object.
 */
public class NetBackup50BackupPolicy implements BackupPolicy {

    /**
     * Read and written only through getManagementServer and setManagementServer, so searching for
     * the field name will not find its accessors; it starts non-null, unlike className and the
     * other strings.
     */
    private String             NBHostName = new String ();
	private long               domainId;
	/**
	 * Stays false unless setInvalidPolicy is called; nothing in this class sets it from other
	 * fields, although toString reports it.
	 */
	private boolean            invalidPolicy;
    private String             className;
    /**
     * Written directly with no check by setClassType(int), or by setClassType(String), which maps
     * a name to a code and falls back to 0.
     */
    private int                classType;
    /**
     * Kept independently of classType: setting either one never updates the other, so callers that
     * need both to agree must set both.
     */
    private String             strClassType;
    private String             storageUnitName;
    private String             volumePoolName;
    /**
     * This and volumePoolType's -1 start are the only int defaults the constructor sets to
     * something other than the Java default of 0.
     */
    private int                volumePoolType;
    private int                priority;
    private int                isActive;
    private int                toCompress;
    /**
     * Separate from blockIncremental below, each with its own accessors, so writing one leaves the
     * other unchanged; the same holds for followNFSMountPoints and followNFSMnts, and for
     * maxJobsPerClass and maxJobsPerPolicy.
     */
    private int                blockIncrement;
    private int                followNFSMountPoints;
    private int                crossMountPoints;
    private int                collectTIRInfo;
    private int                xtraSecurityInfo;
    private int                rawRestore;
    private int                multipleStreams;
    private int                disasterRecovery;
    private int                doEncryption;
    private String             keyword;
    private int                maxFragmentMB;
    private int                maxJobsPerClass;
    private Timestamp          effectiveDate;
    private int                blockIncremental;
    private int                followNFSMnts;
    private int                backupCopy;
    private int                fileRestoreRaw;
    private int                    performSnapshotBackup;
    private String                 snapshotMethod;
    private String                 snapshotMethodArguments;
    private int                    performOffhostBackup;
    private int                    useDataMover;
    private int                    dataMoverType;
    private int                    useAlternateClient;
    private String                 alternateClientName;
    private int                    useVirtualMachine;
    private int                    enableInstantRecovery;
    private int                    maxJobsPerPolicy;
    private int                    collectBMRInfo;
    private String                 dataClassification;
    private int                    residenceIsStorageLifecyclePolicy;
    private int                    checkpoint;
    private int                    checkpointInterval;
    private String                 serverGroup;
    private int                    granularRestoreInfo;
    private int                    generation;
    /**
     * The three Vectors are stored and returned by reference, so changes a caller makes to a
     * Vector after setting or getting it are seen by this policy; they stay null until set, and
     * toString skips null ones.
     */
    private Vector             clients = null;
    private Vector             schedules = null;
    private Vector             includePaths = null;
    private GregorianCalendar  lastModified = null;

    /**
     * Static, so one value is shared by every instance: setting it through any policy changes what
     * getAoScratchPools returns for all of them.
     */
    private static Vector      aoScratchPools = null;
    
	public static Vector getAoScratchPools() {
		return aoScratchPools;
	}

	public static void setAoScratchPools(Vector aoScratchPools) {
		NetBackup50BackupPolicy.aoScratchPools = aoScratchPools;
	}

	public long getDomainId() {
		return domainId;
	}

	public void setDomainId(long domainId) {
		this.domainId = domainId;
	}

	public int getBlockIncrement() {
		return blockIncrement;
	}

	public void setBlockIncrement(int blockIncrement) {
		this.blockIncrement = blockIncrement;
	}

	/**
	 * Fields not named here, such as domainId, isActive, toCompress and the snapshot and
	 * checkpoint ints, keep the Java defaults of 0 or false; the other assignments restate those
	 * defaults except volumePoolType and keyword.
	 */
	public NetBackup50BackupPolicy () {

		className = null;
    	classType = 0;
    	strClassType = null;
    	storageUnitName = null;
    	volumePoolName = null;
    	volumePoolType = -1;
    	priority = 0;
    	collectTIRInfo = 0;
    	multipleStreams = 0;
    	// Starts as a non-null String, so getKeyword and toString see null only if a caller later
    	// passes null to setKeyword.
    	keyword = "";
    	maxJobsPerClass = 0;
    	effectiveDate = null;

        snapshotMethod = null;
        snapshotMethodArguments = null;
        alternateClientName = null;

        clients = null;
        schedules = null;
        includePaths = null;
        lastModified = null;
	}

	public String getManagementServer () {
		return NBHostName;
	}

	public void setManagementServer (String managementServer) {
		this.NBHostName = managementServer;
	}

	public String getClassName () {
		return className;
	}

	public void setClassName (String className) {
		this.className = className;
	}

	public int getPriority () {
		return priority;
	}

	public void setPriority (int priority) {
		this.priority = priority;
	}

	public int getClassType() {
		return classType;
	}

	public void setClassType(int classType) {
		this.classType = classType;
	}

	public String getStrClassType() {
		return strClassType;
	}

	public void setStrClassType(String strClassType) {
		// Calling trim means a null argument throws NullPointerException before the field changes;
		// surrounding whitespace is dropped, so " Oracle " is stored as "Oracle".
		this.strClassType = strClassType.trim();
	}

	/**
	 * Returns the stored int as is, with no conversion to boolean, so any value given to setActive
	 * comes back unchanged; isCompress and isDoEncryption behave the same way.
	 */
	public int IsActive() {
		return isActive;
	}

	public void setActive(int active) {
		this.isActive = active;
	}


	public int isCompress() {
		return toCompress;
	}

	public void setCompress(int compress) {
		this.toCompress = compress;
	}

	public int getFollowNFSMountPoints() {
		return followNFSMountPoints;
	}

	public void setFollowNFSMountPoints(int followNFSMountPoints) {
		this.followNFSMountPoints = followNFSMountPoints;
	}

	// not applicable for netbackup, default 0
	public int getBackupNetworkDrives() {
		return 0;
	}

	// not applicable for netbackup
	public void setBackupNetworkDrives(int backupNetworkDrives) {
	}

	public int getCrossMountPoints() {
		return crossMountPoints;
	}

	public void setCrossMountPoints(int crossMountPoints) {
		this.crossMountPoints = crossMountPoints;
	}

	public int getCollectTIRInfo() {
		return collectTIRInfo;
	}

	public void setCollectTIRInfo(int collectTIRInfo) {
		this.collectTIRInfo = collectTIRInfo;
	}

	public int getXtraSecurityInfo() {
		return xtraSecurityInfo;
	}

	public void setXtraSecurityInfo(int xtraSecurityInfo) {
		this.xtraSecurityInfo = xtraSecurityInfo;
	}

	public int getRawRestore() {
		return rawRestore;
	}

	public void setRawRestore(int rawRestore) {
		this.rawRestore = rawRestore;
	}

	public int getMultipleStreams() {
		return multipleStreams;
	}

	public void setMultipleStreams(int multipleStreams) {
		this.multipleStreams = multipleStreams;
	}

	public int getDisasterRecovery() {
		return disasterRecovery;
	}

	public void setDisasterRecovery(int disasterRecovery) {
		this.disasterRecovery = disasterRecovery;
	}

	public int isDoEncryption() {
		return doEncryption;
	}

	public void setDoEncryption(int doEncryption) {
		this.doEncryption = doEncryption;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getMaxFragmentMB() {
		return maxFragmentMB;
	}

	public void setMaxFragmentMB(int maxFragmentMB) {
		this.maxFragmentMB = maxFragmentMB;
	}

	public int getMaxJobsPerClass() {
		return maxJobsPerClass;
	}

	public void setMaxJobsPerClass(int maxJobsPerClass) {
		this.maxJobsPerClass = maxJobsPerClass;
	}

	public String getStorageUnitName() {
		return storageUnitName;
	}

	public void setStorageUnitName(String storageUnitName) {
		this.storageUnitName = storageUnitName;
	}

	public String getVolumePoolName() {
		return volumePoolName;
	}

	public void setVolumePoolName(String volumePoolName) {
		this.volumePoolName = volumePoolName;
	}

	public int getVolumePoolType() {
		return volumePoolType;
	}

	public void setVolumePoolType(int volumePoolType) {
		this.volumePoolType = volumePoolType;
	}

	public Vector getClients () {
		return clients;
	}

	public void setClients (Vector clients) {
		this.clients = clients;
	}

	public Vector getSchedules () {
		return schedules;
	}

	public void setSchedules (Vector schedules) {
		this.schedules = schedules;
	}

	public Vector getIncludePaths () {
		return includePaths;
	}

	public void setIncludePaths (Vector includePaths) {
		this.includePaths = includePaths;
	}

	public boolean isInvalidPolicy() {
		return invalidPolicy;
	}

	public void setInvalidPolicy (boolean invalidPolicy) {
		this.invalidPolicy = invalidPolicy;
	}

    public GregorianCalendar getLastModified () {
        return lastModified;
    }

    public void setLastModified (GregorianCalendar lastModified) {
        this.lastModified = lastModified;
    }

    // not applicable for netbackup
    public String getClassDescription() {
    	return null;
    }

	public void setClassDescription(String classDescription) {
	}

	// not applicable for netbackup
	public String getPolicySetName() {
		return null;
	}

	public void setPolicySetName(String policySetName) {
	}

	// not applicable for netbackup
	public GregorianCalendar getActivatedDate () {
		return null;
	}

	public void setActivatedDate (GregorianCalendar activatedDate) {
	}

	// not applicable for netbackup
    public String getDefaultManagementClass () {
		return null;
	}

	public void setDefaultManagementClass (String defaultManagementClass) {
	}

	// not applicable for netbackup
	public long getBackupRetentionDays () {
		// Always returns -1 whatever setBackupRetentionDays received, because that setter stores
		// nothing; getArchiveRetentionDays and getServerId follow the same pattern.
		return -1;
	}

	public void setBackupRetentionDays (long backupRetentionDays) {
	}

	// not applicable for netbackup
	public long getArchiveRetentionDays () {
		return -1;
	}

	public void setArchiveRetentionDays (long archiveRetentionDays) {
	}

	// not applicable for netbackup
    public ArrayList getManagementClass () {
		return null;
	}

	public void setManagementClass (ArrayList managementClass) {
	}

	// not applicable for netbackup
	public ArrayList getCopyGroup () {
		return null;
	}

	public void setCopyGroup (ArrayList copyGroup) {
	}

	public int getVendorId () {
		// A fixed 1 for every instance, matching the constant that
		// NetBackup50ClassClient.getVendorId returns.
		return 1;
	}

	// not applicable for netbackup
	public long getServerId() {
		return -1;
	}

	// not applicable for netbackup
	public void setServerId(long serverId) {
	}

	// not applicable for netbackup
	public ArrayList getAssociations () {
		return null;
	}

	// not applicable for netbackup
	public void setAssociations (ArrayList Associations) {
	}

	public int getBlockIncremental() {
		return blockIncremental;
	}

	public void setBlockIncremental(int blockIncremental) {
		this.blockIncremental = blockIncremental;
	}

	public Timestamp getEffectiveDate () {
		return effectiveDate;
	}

	public void setEffectiveDate (Timestamp effectiveDate) {
		this.effectiveDate = effectiveDate;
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

    public int getPerformSnapshotBackup() {
		return performSnapshotBackup;
	}

	public void setPerformSnapshotBackup(int performSnapshotBackup) {
		this.performSnapshotBackup = performSnapshotBackup;
	}

	public String getSnapshotMethod() {
		return snapshotMethod;
	}

	public void setSnapshotMethod(String snapshotMethod) {
		this.snapshotMethod = snapshotMethod;
	}

    public String getSnapshotMethodArguments() {
		return snapshotMethodArguments;
	}

	public void setSnapshotMethodArguments(String snapshotMethodArguments) {
		this.snapshotMethodArguments = snapshotMethodArguments;
	}

    public int getPerformOffhostBackup() {
		return performOffhostBackup;
	}

	public void setPerformOffhostBackup(int performOffhostBackup) {
		this.performOffhostBackup = performOffhostBackup;
	}

	public int getUseDataMover() {
		return useDataMover;
	}

	public void setUseDataMover(int useDataMover) {
		this.useDataMover = useDataMover;
	}

    public int getDataMoverType() {
		return dataMoverType;
	}

	public void setDataMoverType(int dataMoverType) {
		this.dataMoverType = dataMoverType;
	}

    public int getUseAlternateClient() {
		return useAlternateClient;
	}

	public void setUseAlternateClient(int useAlternateClient) {
		this.useAlternateClient = useAlternateClient;
	}

    public String getAlternateClientName() {
		return alternateClientName;
	}

	public void setAlternateClientName(String alternateClientName) {
		this.alternateClientName = alternateClientName;
	}

    public int getUseVirtualMachine() {
		return useVirtualMachine;
	}

	public void setUseVirtualMachine(int useVirtualMachine) {
		this.useVirtualMachine = useVirtualMachine;
	}

    public int getEnableInstantRecovery() {
		return enableInstantRecovery;
	}

	public void setEnableInstantRecovery(int enableInstantRecovery) {
		this.enableInstantRecovery = enableInstantRecovery;
	}

    public int getMaxJobsPerPolicy() {
		return maxJobsPerPolicy;
	}

	public void setMaxJobsPerPolicy(int maxJobsPerPolicy) {
		this.maxJobsPerPolicy = maxJobsPerPolicy;
	}

    public String getDataClassification() {
		return dataClassification;
	}

	public void setDataClassification(String dataClassification) {
		this.dataClassification = dataClassification;
	}

    public int getCollectBMRInfo() {
		return collectBMRInfo;
	}

	public void setCollectBMRInfo(int collectBMRInfo) {
		this.collectBMRInfo = collectBMRInfo;
	}

    public int getResidenceIsStorageLifecyclePolicy() {
		return residenceIsStorageLifecyclePolicy;
	}

	public void setResidenceIsStorageLifecyclePolicy(int residenceIsStorageLifecyclePolicy) {
		this.residenceIsStorageLifecyclePolicy = residenceIsStorageLifecyclePolicy;
	}

    public int getCheckpoint() {
		return checkpoint;
	}

	public void setCheckpoint(int checkpoint) {
		this.checkpoint = checkpoint;
	}

    public int getCheckpointInterval() {
		return checkpointInterval;
	}

	public void setCheckpointInterval(int checkpointInterval) {
		this.checkpointInterval = checkpointInterval;
	}

    public String getServerGroup() {
		return serverGroup;
	}

	public void setServerGroup(String serverGroup) {
		this.serverGroup = serverGroup;
	}

	public int getGranularRestoreInfo() {
		return granularRestoreInfo;
	}

	public void setGranularRestoreInfo(int granularRestoreInfo) {
		this.granularRestoreInfo = granularRestoreInfo;
	}

	public int getGeneration() {
		return generation;
	}

	public void setGeneration(int generation) {
		this.generation = generation;
	}

	public void setClassType(String type) {

        // -1 marks that no name has matched yet; no branch below assigns -1, so the check after
        // the chain can detect an unknown name.
        int classType = -1;
        // Trimming lets padded input such as "  Sybase " still match; a null argument throws
        // NullPointerException here, before the field is touched.
        String classtype = type.trim();

        // compareTo equal to 0 is an exact, case-sensitive match, so "oracle" does not match
        // "Oracle"; the codes are not contiguous, and 1, 2, 5, 8 and 9 are never produced.
        if(classtype.compareTo("Standard") == 0) {
            classType = 0;
        } else if(classtype.compareTo("Apollo-wbak") == 0) {
            classType = 3;
        } else if(classtype.compareTo("Oracle") == 0) {
            classType = 4;
        } else if(classtype.compareTo("Informix-On-BAR") == 0) {
            classType = 6;
        } else if(classtype.compareTo("Sybase") == 0) {
            classType = 7;
        } else if(classtype.compareTo("NetWare") == 0) {
            classType = 10;
        } else if(classtype.compareTo("DataTools-SQL-BackTrack") == 0) {
            classType = 11;
        } else if(classtype.compareTo("Auspex-FastBackup") == 0) {
            classType = 12;
        } else if(classtype.compareTo("MS-Windows-NT") == 0) {
            classType = 13;
        } else if(classtype.compareTo("OS/2") == 0) {
            classType = 14;
        } else if(classtype.compareTo("MS-SQL-Server") == 0) {
            classType = 15;
        } else if(classtype.compareTo("MS-Exchange-Server") == 0) {
            classType = 16;
        } else if(classtype.compareTo("SAP") == 0) {
            classType = 17;
        } else if(classtype.compareTo("DB2") == 0) {
            classType = 18;
        } else if(classtype.compareTo("NDMP") == 0) {
            classType = 19;
        } else if(classtype.compareTo("FlashBackup") == 0) {
            classType = 20;
        } else if(classtype.compareTo("Split-Mirror") == 0) {
            classType = 21;
        } else if(classtype.compareTo("AFS") == 0) {
            classType = 22;
        }
        
        // An unknown name is logged at debug level with the original untrimmed argument and then
        // treated as code 0, the same as "Standard"; for example "oracle" logs and yields 0, while
        // strClassType is left as it was.
        if(classType == -1) {
            LogWriter.log.debug("In method setclassType(String typo) " +
                                     "correct string for class type not passed so " +
                                     "taking class type as standard passed = " + type);
            classType = 0;
        }
        
        // The local classType shadows the field, so this is the only line in the method that
        // writes the field.
        this.classType = classType;
    }

	public String toString () {

		// Builds a multi-line dump of a subset of fields (domainId and the snapshot, checkpoint
		// and generation values are not included), then the clients, schedules and include paths
		// in their Vector order.
		StringBuffer   aoStrBuf = new StringBuffer ();

        aoStrBuf.append ("\nThe Backup Policy attributes -->\n");
        aoStrBuf.append ("NBHostName " + this.NBHostName + "\n");
        aoStrBuf.append ("className " + this.className + "\n");
        aoStrBuf.append ("priority " + this.priority + "\n");
        aoStrBuf.append ("classType " + this.classType + "\n");
        aoStrBuf.append ("strClassType " + this.strClassType + "\n");
        aoStrBuf.append ("isActive " + this.isActive + "\n");
        aoStrBuf.append ("toCompress " + this.toCompress + "\n");
        aoStrBuf.append ("followNFSMountPoints " + this.followNFSMountPoints + "\n");
        aoStrBuf.append ("crossMountPoints " + this.crossMountPoints + "\n");
        aoStrBuf.append ("collectTIRInfo " + this.collectTIRInfo + "\n");
        aoStrBuf.append ("multipleStreams " + this.multipleStreams + "\n");
        aoStrBuf.append ("disasterRecovery " + this.disasterRecovery + "\n");
        aoStrBuf.append ("doEncryption " + this.doEncryption + "\n");
        aoStrBuf.append ("keyword " + this.keyword + "\n");
        aoStrBuf.append ("maxFragmentMB " + this.maxFragmentMB + "\n");
        aoStrBuf.append ("maxJobsPerClass " + this.maxJobsPerClass + "\n");
        aoStrBuf.append ("storageUnitName " + this.storageUnitName + "\n");
        aoStrBuf.append ("volumePoolName " + this.volumePoolName + "\n");
        aoStrBuf.append ("invalidPolicy " + this.invalidPolicy + "\n");

        // The null check keeps getTime from throwing; when the value is set it is printed both as
        // Date text and as epoch milliseconds.
        if(this.lastModified != null) {
            aoStrBuf.append ("lastModified " + this.lastModified.getTime() + ". " + this.lastModified.getTime().getTime () + "\n");
        } else {
            aoStrBuf.append ("lastModified " + this.lastModified + "\n");
        }

        // Each element is cast to NetBackup50ClassClient, so a Vector holding any other type
        // throws ClassCastException; the numbering shown starts at 1.
        if (this.clients != null) {
            for (int aiNo=0; aiNo < this.clients.size (); aiNo ++) {
                aoStrBuf.append ("\n\nThe Class Clients --> " + (aiNo + 1) + "\n");
                aoStrBuf.append (((NetBackup50ClassClient) clients.elementAt (aiNo)).toString ());
            }
        }

        if (this.schedules != null) {
            for (int aiNo=0; aiNo < schedules.size(); aiNo ++) {
                aoStrBuf.append ("\n\nThe Schedules attributes --> " + (aiNo + 1) + "\n");
                // Elements must be NetBackup65Schedule instances, otherwise the cast throws
                // ClassCastException.
                aoStrBuf.append (((com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu65.NetBackup65Schedule) schedules.elementAt (aiNo)).toString ());
            }
        }

        if (this.includePaths != null) {
            for (int aiNo=0; aiNo < this.includePaths.size (); aiNo ++) {
                aoStrBuf.append ("\n\nThe Includes attributes --> " + (aiNo + 1) + "\n");
                // Include paths are appended without a trailing newline; each following header
                // begins with its own blank lines, and a null element appends the text null.
                aoStrBuf.append ((String) this.includePaths.elementAt (aiNo));
            }
        }

		return aoStrBuf.toString ();
	}
}
