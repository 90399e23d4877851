/*
 * Holds one uncovered mount point as three strings set one by one; toString is the only reader.
 */
package com.zalneren.backupProd.hpdp6;

import java.io.Serializable;

/**
 * A mount point of a client that no backup specification covers (omnirpt fs_not_conf).
 */
public class HPDPBackupSpecNoMountVO implements Serializable {

	private String backupSpecificationName = null;
	private String clinetName = null;
	private String mountPoint = null;

	public void setBackupSpecificationName(String backupSpecificationName) {
		this.backupSpecificationName = backupSpecificationName;
	}

	public void setClinetName(String clinetName) {
		this.clinetName = clinetName;
	}

	public void setMountPoint(String mountPoint) {
		this.mountPoint = mountPoint;
	}

	/**
	 * Unset fields print as null: with only mountPoint set to /data the result is
	 * HPDPBackupSpecNoMountVO [backupSpecificationName=null, clinetName=null, mountPoint=/data].
	 */
	public String toString() {
		return "HPDPBackupSpecNoMountVO [" + "backupSpecificationName=" + backupSpecificationName + ", clinetName=" + clinetName + ", mountPoint=" + mountPoint + "]";
	}
}
