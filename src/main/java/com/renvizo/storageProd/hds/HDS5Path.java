package com.renvizo.storageProd.hds;

import com.renvizo.driver.storageAdaptor.hds.HDSPath;
import com.renvizo.storageProd.BasePath;

/**
 * Path element of the Device Manager replies: port and domain numbers behind the LUN.
 */
public class HDS5Path extends BasePath implements HDSPath {
	private int portID;
	private int domainID;
	private String domainObjectID;

	public int getPortID() {
		return portID;
	}

	public void setPortID(int portID) {
		this.portID = portID;
	}

	public int getDomainID() {
		return domainID;
	}

	public void setDomainID(int domainID) {
		this.domainID = domainID;
	}

	public String getDomainObjectID() {
		return domainObjectID;
	}

	public void setDomainObjectID(String domainObjectID) {
		this.domainObjectID = domainObjectID;
	}
}
