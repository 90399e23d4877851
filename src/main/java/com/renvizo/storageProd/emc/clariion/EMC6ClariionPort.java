/*
 * Port record that adds link status, port status and switch-present text to EMC6Port.
 * EMC6ClariionPortParser maps only link and port status from CLI labels, so switchPresent stays
 * null unless set elsewhere.
 */
package com.renvizo.storageProd.emc.clariion;

import com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPort;
import com.renvizo.storageProd.emc.EMC6Port;

public class EMC6ClariionPort extends EMC6Port implements EMCClariionPort
{
	private String linkStatus;
	private String portStatus;
	private String switchPresent;

	public String getSwitchPresent() {
		return switchPresent;
	}

	public void setSwitchPresent(String switchPresent) {
		this.switchPresent = switchPresent;
	}

	public String getLinkStatus() {
		return linkStatus;
	}

	public void setLinkStatus(String linkStatus) {
		this.linkStatus = linkStatus;
	}

	public String getPortStatus() {
		return portStatus;
	}

	public void setPortStatus(String portStatus) {
		this.portStatus = portStatus;
	}
}
