/*
 * Holds one omnirpt row for a backup specification object as plain strings, filled one field at a
 * time through setters and read back only as text through toString. All fields start null and a
 * setter stores its argument unchanged, with no parsing or checks.
 */
package com.zalneren.backupProd.hpdp6;

import java.io.Serializable;

/**
 * An object of a backup specification with its last full and incremental backup (omnirpt obj_lastbackup).
 */
public class HPDPBackupSpecMountPointVO implements Serializable {

	private String backupSpecificationName = null;
	private String clinetName = null;
	private String description = null;
	/**
	 * Both backup times stay as the report's text, so no date format is assumed or enforced here.
	 */
	private String lastFullBackupTime = null;
	private String lastIncrementalBackupTime = null;
	private String mountPoint = null;
	private String objectType = null;

	public void setBackupSpecificationName(String backupSpecificationName) {
		this.backupSpecificationName = backupSpecificationName;
	}

	public void setClinetName(String clinetName) {
		this.clinetName = clinetName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLastFullBackupTime(String lastFullBackupTime) {
		this.lastFullBackupTime = lastFullBackupTime;
	}

	public void setLastIncrementalBackupTime(String lastIncrementalBackupTime) {
		this.lastIncrementalBackupTime = lastIncrementalBackupTime;
	}

	public void setMountPoint(String mountPoint) {
		this.mountPoint = mountPoint;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	/**
	 * An unset field prints as null; e.g. with only mountPoint set to /data, the text shows
	 * mountPoint=/data and null for the other six fields.
	 */
	public String toString() {
		return "HPDPBackupSpecMountPointVO [" + "backupSpecificationName=" + backupSpecificationName + ", clinetName=" + clinetName + ", description=" + description + ", lastFullBackupTime=" + lastFullBackupTime + ", lastIncrementalBackupTime=" + lastIncrementalBackupTime + ", mountPoint=" + mountPoint + ", objectType=" + objectType + "]";
	}
}
