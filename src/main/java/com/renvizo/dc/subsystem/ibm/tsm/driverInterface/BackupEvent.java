package com.renvizo.dc.subsystem.ibm.tsm.driverInterface;

import java.io.Serializable;

/**
 * One backup event of a TSM instance.
 */
public interface BackupEvent extends Serializable {

	long getBackupEventId();

	String getPolicyLabel();

	String getClientHostName();
}
