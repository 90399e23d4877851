/*
 * Holds one schedule row as three strings with no parsing; only the specification name can be read
 * back directly, the rest only through toString.
 */
package com.zalneren.backupProd.hpdp6;

import java.io.Serializable;

/**
 * A scheduled run of a backup specification (omnirpt lookup_sch).
 */
public class HPDPBackupSpecScheduleVO implements Serializable {

	private String backupSpecificationName = null;
	private String mode = null;
	private String scheduleTime = null;

	public String getBackupSpecificationName() {
		return backupSpecificationName;
	}

	public void setBackupSpecificationName(String backupSpecificationName) {
		this.backupSpecificationName = backupSpecificationName;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * The time stays in the report's text form, so any ordering of runs by time has to parse it
	 * first.
	 */
	public void setScheduleTime(String scheduleTime) {
		this.scheduleTime = scheduleTime;
	}

	public String toString() {
		return "HPDPBackupSpecScheduleVO [" + "backupSpecificationName=" + backupSpecificationName + ", mode=" + mode + ", scheduleTime=" + scheduleTime + "]";
	}
}
