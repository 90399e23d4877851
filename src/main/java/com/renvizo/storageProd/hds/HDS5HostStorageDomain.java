/*
 * Adds to the base host storage domain the integer domainID attribute and a list of FreeLUN child
 * objects, which DataParser creates on the first one through setFreeLUNs.
 */
package com.renvizo.storageProd.hds;

import com.renvizo.driver.storageAdaptor.hds.HDSHostStorageDomain;
import com.renvizo.storageProd.BaseHostStorageDomain;
import java.util.ArrayList;

/**
 * Host storage domain element of the Device Manager replies.
 */
public class HDS5HostStorageDomain extends BaseHostStorageDomain implements HDSHostStorageDomain {
	private int domainID;
	private ArrayList freeLUNs;

	public int getDomainID() {
		return domainID;
	}

	public void setDomainID(int domainID) {
		this.domainID = domainID;
	}

	public ArrayList getFreeLUNs() {
		return freeLUNs;
	}

	public void setFreeLUNs(ArrayList freeLUNs) {
		this.freeLUNs = freeLUNs;
	}
}
