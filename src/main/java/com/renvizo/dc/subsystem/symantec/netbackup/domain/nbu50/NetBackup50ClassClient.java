/*
 * Holds one policy client's identity and software details as a mutable bean behind
 * BackupClassClient. Name, hardware, operating system, priority, address, version, platform,
 * install path and patch level are stored and returned unchanged. Interface members with no
 * backing field return null or -1 and ignore whatever their setters receive. The client can be
 * written to the debug log with printClient or rendered as one line with toString, which
 * NetBackup50BackupPolicy.toString appends under a numbered header for each client.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu50;

import com.renvizo.dc.subsystem.symantec.netbackup.driverInterface.BackupClassClient;
import com.renvizo.dc.subsystem.symantec.netbackup.driverInterface.ClientOptionSet;
import com.renvizo.dc.util.LogWriter;

import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Setters do no checking, so null strings and any priority value are stored as given.
 */
public class NetBackup50ClassClient implements BackupClassClient {

    /**
     * Every string starts as null and clientPriority starts as 0, so a client that has not been
     * filled in prints null for each field in both printClient and toString.
     */
    private String  clientName = null;
    private String  hardwareType = null;
    private String  operatingSystem = null;
    private int     clientPriority = 0;
    private String  ipAddress = null;
    private String  version = null;
    private String  platform = null;
    private String  installationPath = null;
    private String  patchLevel = null;

	public int getClientPriority() {
		return clientPriority;
	}

	public void setClientPriority(int clientPriority) {
		this.clientPriority = clientPriority;
	}

	public String getClientName () {
		return clientName;
	}

	public void setClientName (String clientName) {
		this.clientName = clientName;
	}

	public String getHardwareType () {
		return hardwareType;
	}

	public void setHardwareType (String hardwareType) {
		this.hardwareType = hardwareType;
	}

	public String getOperatingSystem() {
		return operatingSystem;
	}

	public void setOperatingSystem (String operatingSystem) {
		this.operatingSystem = operatingSystem;
	}

	public String getIpAddress () {
		return ipAddress;
	}

	public void setIpAddress (String ipAddress) {
		this.ipAddress = ipAddress;
	}

	// not applicable for netbackup
	public String getClientNodeName() {
		return null;
	}

	// not applicable for netbackup
	public void setClientNodeName(String clientNodeName) {
	}

	// not applicable for netbackup
	public String getNodeType() {
		return null;
	}

	// not applicable for netbackup
	public void setNodeType(String nodeType) {
	}

	// not applicable for netbackup
	public String getDefaultPolicyDomain() {
		return null;
	}

	// not applicable for netbackup
	public void setDefaultPolicyDomain(String defaultPolicyDomain) {
	}

	// not applicable for netbackup
	public String getBitmaskFlags() {
		return null;
	}

	// not applicable for netbackup
	public void setBitmaskFlags(String bitmaskFlags) {
	}

	// not applicable for netbackup
    public String getCompressData() {
		return null;
	}

	// not applicable for netbackup
    public void setCompressData(String compressData) {
	}

	// not applicable for netbackup
    public String getAutoRenameFilespace() {
		return null;
	}

	// not applicable for netbackup
    public void setAutoRenameFilespace(String autoRenameFilespace) {
	}

	// not applicable for netbackup
	public String getClientOptionSetName() {
		return null;
	}

	// not applicable for netbackup
	public void setClientOptionSetName(String clientOptionSetName) {
	}

	// not applicable for netbackup
	public int getMaxMountPoints() {
		return -1; // Not used for NetBackup
	}

	// not applicable for netbackup
	public void setMaxMountPoints(int maxMountPoints) {
	}

	// not applicable for netbackup
	public String getClientSoftwareVersion() {
		return null;
	}

	// not applicable for netbackup
	public void setClientSoftwareVersion(String   clientSoftwareVersion) {
	}

	// not applicable for netbackup
	public long getServerId() {
		// Always returns -1 because setServerId below discards its argument.
		return -1;
	}

	// not applicable for netbackup
	public void setServerId(long serverId) {
	}

	public int getVendorId () {
		// A fixed 1 for every instance, the same constant NetBackup50BackupPolicy.getVendorId
		// returns.
		return 1;
	}

	// not applicable for netbackup
	public ArrayList getFileSpaces() {
		return null;
	}

	// not applicable for netbackup
	public void setFileSpaces(ArrayList fileSpaces) {
	}

	// not applicable for netbackup
	public ClientOptionSet getClientOptionSet() {
		return null;
	}

	// not applicable for netbackup
	public void setClientOptionSet(ClientOptionSet aoClientOptionSet) {
	}


	// not applicable for netbackup
	public void setCollocGroupName(String collocGroupName) {
	}

	// not applicable for netbackup
	public String getCollocGroupName() {
		return null;
	}

	// not applicable for netbackup
	public void setLastAccTime (Timestamp lastAccTime) {
	}

	// not applicable for netbackup
	public Timestamp getLastAccTime () {
		return null;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getPlatform() {
		return platform;
	}

	public void setInstallationPath(String installationPath) {
		this.installationPath = installationPath;
	}

	public String getInstallationPath() {
		return installationPath;
	}

	public void setPatchLevel(String patchLevel) {
		this.patchLevel = patchLevel;
	}

	public String getPatchLevel() {
		return patchLevel;
	}

	/**
	 * Writes a header and then one debug entry per field, so nothing appears unless LogWriter.log
	 * is enabled at debug level; unlike toString, it returns nothing.
	 */
	public void printClient() {

		LogWriter.log.debug("----- Client Properties -----");
		LogWriter.log.debug("clientName " + this.clientName);
		LogWriter.log.debug("ipAddress " + this.ipAddress);
		LogWriter.log.debug("hardwareType " + this.hardwareType);
		LogWriter.log.debug("clientPriority " + this.clientPriority);
		LogWriter.log.debug("operatingSystem " + this.operatingSystem);
		LogWriter.log.debug("version " + this.version);
		LogWriter.log.debug("platform " + this.platform);
		LogWriter.log.debug("installation path " + this.installationPath);
		LogWriter.log.debug("patch level " + this.patchLevel);
	}

	public String toString() {
		// Produces a single line with no trailing newline and quotes around the string fields but
		// not the priority; the policy's toString relies on this when it places each client under
		// its own header.
		return "NetBackup50ClassClient{" +
				"clientName='" + clientName + '\'' +
				", hardwareType='" + hardwareType + '\'' +
				", operatingSystem='" + operatingSystem + '\'' +
				", clientPriority=" + clientPriority +
				", ipAddress='" + ipAddress + '\'' +
				", version='" + version + '\'' +
				", platform='" + platform + '\'' +
				", installationPath='" + installationPath + '\'' +
				", patchLevel='" + patchLevel + '\'' +
				'}';
	}
}
