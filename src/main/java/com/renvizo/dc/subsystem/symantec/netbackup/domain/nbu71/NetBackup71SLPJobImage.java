/*
 * Holds one image's identity, backup time, lifecycle name, state and version, its origin master
 * server and the list of its copies, each set separately and read through the SLPJobImage
 * interface. Fields start null and are stored as given, without checks. The copy list is kept by
 * reference, so whoever built it can still add copies after handing it over, and those copies show
 * up through the getter.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu71;

import com.renvizo.dc.subsystem.symantec.netbackup.driverInterface.SLPJobCopy;
import com.renvizo.dc.subsystem.symantec.netbackup.driverInterface.SLPJobImage;

import java.util.List;

/**
 * An image waiting on its storage lifecycle, as listed by nbstlutil list -U, with its copies.
 */
@SuppressWarnings("unchecked")
public class NetBackup71SLPJobImage implements SLPJobImage
{
	private String backupID;

	public String getBackupID() {
		return backupID;
	}

	public void setBackupID(String backupID) {
		this.backupID = backupID;
	}

	private String backupTime;

	public String getBackupTime() {
		return backupTime;
	}

	public void setBackupTime(String backupTime) {
		this.backupTime = backupTime;
	}

	private String storageLifeCycleName;

	public String getStorageLifeCycleName() {
		return storageLifeCycleName;
	}

	public void setStorageLifeCycleName(String storageLifeCycleName) {
		this.storageLifeCycleName = storageLifeCycleName;
	}

	private Integer storageLifeCycleState;

	public Integer getStorageLifeCycleState() {
		return storageLifeCycleState;
	}

	public void setStorageLifeCycleState(Integer storageLifeCycleState) {
		this.storageLifeCycleState = storageLifeCycleState;
	}

	private Integer storageLifeCycleVersion;

	public Integer getStorageLifeCycleVersion() {
		return storageLifeCycleVersion;
	}

	public void setStorageLifeCycleVersion(Integer storageLifeCycleVersion) {
		this.storageLifeCycleVersion = storageLifeCycleVersion;
	}

	private String originMasterServer;

	public String getOriginMasterServer() {
		return originMasterServer;
	}

	public void setOriginMasterServer(String originMasterServer) {
		this.originMasterServer = originMasterServer;
	}

	/**
	 * Raw type so that the setter accepts any List. The getter hands it back typed as
	 * List<SLPJobCopy> without checking the elements, which is why the class suppresses unchecked
	 * warnings.
	 */
	private List netBackupSLPCopyList;

	public List<SLPJobCopy> getNetBackupSLPCopyList() {
		return netBackupSLPCopyList;
	}

	/** Takes a list of any SLPJobCopy implementation, e.g. an ArrayList of NetBackup71SLPJobCopy. */
	public void setNetBackupSLPCopyList(List netBackupSLPCopyList) {
		this.netBackupSLPCopyList = netBackupSLPCopyList;
	}

	/**
	 * The copy list prints through its own toString, so a standard list shows each copy in its
	 * summary form; the origin master server is left out.
	 */
	public String toString() {
		return "SLP job " + backupID + " backup time " + backupTime + " SLP " + storageLifeCycleName + " version " + storageLifeCycleVersion + " state " + storageLifeCycleState + " copies " + netBackupSLPCopyList;
	}
}
