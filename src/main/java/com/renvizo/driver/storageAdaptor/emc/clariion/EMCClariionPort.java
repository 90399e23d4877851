/*
 * Adds link status, port status and switch presence to the port contract, each a free-form String
 * with no fixed set of values declared here.
 */
package com.renvizo.driver.storageAdaptor.emc.clariion;

import com.renvizo.driver.storageAdaptor.emc.EMCPort;

public abstract interface EMCClariionPort extends EMCPort {
	public abstract String getLinkStatus();

	public abstract void setLinkStatus(String linkStatus);

	public abstract String getPortStatus();

	public abstract void setPortStatus(String portStatus);

	public abstract String getSwitchPresent();

	public abstract void setSwitchPresent(String switchPresent);
}
