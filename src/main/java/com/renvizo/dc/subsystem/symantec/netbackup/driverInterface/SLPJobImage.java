/*
 * Describes one image: its backup id and time (as Strings), the name, state and version of its
 * storage lifecycle, the origin master server, and the list of SLPJobCopy entries belonging to it.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.driverInterface;

import java.io.Serializable;
import java.util.List;

public interface SLPJobImage extends Serializable {
	/**
	 * The getter here spells the name getBackupID, while JobDetail spells it getBackupId. Both
	 * return String.
	 */
	public abstract String getBackupID();

	public abstract void setBackupID(String backupID);

	public abstract String getBackupTime();

	public abstract void setBackupTime(String backupTime);

	public abstract String getStorageLifeCycleName();

	public abstract void setStorageLifeCycleName(String storageLifeCycleName);

	public abstract Integer getStorageLifeCycleState();

	public abstract void setStorageLifeCycleState(Integer storageLifeCycleState);

	public abstract Integer getStorageLifeCycleVersion();

	public abstract void setStorageLifeCycleVersion(Integer storageLifeCycleVersion);

	public abstract String getOriginMasterServer();

	public abstract void setOriginMasterServer(String originMasterServer);

	/**
	 * The declared type is the List interface, so element order and mutability follow whatever
	 * list the setter was given.
	 */
	public abstract List<SLPJobCopy> getNetBackupSLPCopyList();

	public abstract void setNetBackupSLPCopyList(List<SLPJobCopy> netBackupSLPCopyList);
}
