/*
 * Gathers one backup specification's report fields plus a Vector of related entries; setters store
 * values as given and toString renders the whole object, nested entries included. The name also
 * has a getter for reading it back.
 */
package com.zalneren.backupProd.hpdp6;

import java.io.Serializable;
import java.util.Vector;

/**
 * A backup specification (omnirpt dl_info and dl_sched) with its objects.
 */
public class HPDPBackupSpecificationVO implements Serializable {

	private String backupSpecificationName = null;
	/**
	 * Raw Vector with no declared element type; it stays null until its setter runs.
	 */
	private Vector backupSpecificationNoMountPoint;
	private String group = null;
	private String nextBackup = null;
	private String nextBackupMode = null;
	private String objectType = null;
	private String owner = null;
	private String postExecScript = null;
	private String preExecScript = null;

	public String getBackupSpecificationName() {
		return backupSpecificationName;
	}

	public void setBackupSpecificationName(String backupSpecificationName) {
		this.backupSpecificationName = backupSpecificationName;
	}

	/**
	 * Keeps the caller's Vector itself, not a copy, so entries added to it later still show up in
	 * toString.
	 */
	public void setBackupSpecificationNoMountPoint(Vector backupSpecificationNoMountPoint) {
		this.backupSpecificationNoMountPoint = backupSpecificationNoMountPoint;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setNextBackup(String nextBackup) {
		this.nextBackup = nextBackup;
	}

	public void setNextBackupMode(String nextBackupMode) {
		this.nextBackupMode = nextBackupMode;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setPostExecScript(String postExecScript) {
		this.postExecScript = postExecScript;
	}

	public void setPreExecScript(String preExecScript) {
		this.preExecScript = preExecScript;
	}

	/**
	 * The Vector prints through its elements' own toString, e.g. [a, b], and a Vector never set
	 * prints as null; serializing the object also needs every element to be Serializable.
	 */
	public String toString() {
		return "HPDPBackupSpecificationVO [" + "backupSpecificationName=" + backupSpecificationName + ", backupSpecificationNoMountPoint=" + backupSpecificationNoMountPoint + ", group=" + group + ", nextBackup=" + nextBackup + ", nextBackupMode=" + nextBackupMode + ", objectType=" + objectType + ", owner=" + owner + ", postExecScript=" + postExecScript + ", preExecScript=" + preExecScript + "]";
	}
}
