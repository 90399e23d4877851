package com.renvizo.dc.subsystem.ibm.tsm.driverInterface;

import java.io.Serializable;

/**
 * The policy a backup event ran under.
 */
public interface BackupPolicy extends Serializable {

	void setDomainId(long domainId);
}
