/*
 * Serializable bean contract that pairs a datastore name with three kilobyte counts (committed,
 * uncommitted and unshared), each held through plain getters and setters.
 */
package com.renvizo.driver.virtualization.vmware;

import java.io.Serializable;

public interface VirtualMachineDataStoreUsage extends Serializable {

	public long getCommittedKb();

	public String getDatastore();

	public long getUncommittedKb();

	public long getUnsharedKb();

	public void setCommittedKb(long committedKb);

	public void setDatastore(String datastore);

	public void setUncommittedKb(long uncommittedKb);

	public void setUnsharedKb(long unsharedKb);

}
