/*
 * Host information for Symmetrix: it extends EMC6HostInfo with a portName field and so also
 * satisfies EMCSymHostInfo.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.driver.storageAdaptor.emc.symmetrix.EMCSymHostInfo;
import com.renvizo.storageProd.emc.EMC6HostInfo;

public class EMC6SymHostInfo extends EMC6HostInfo implements EMCSymHostInfo {

	private String portName;

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.renvizo.driver.storageAdaptor.emc.symmetrix.EMCSymHostInfo#getPortName()
	 */
	public String getPortName() {
		return portName;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.renvizo.driver.storageAdaptor.emc.symmetrix.EMCSymHostInfo#setPortName(java.lang.String)
	 */
	public void setPortName(String portName) {
		this.portName = portName;
	}
}
