package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.APTStorage;

import java.util.ArrayList;

public class EMC71SymDEVSList implements APTStorage {
	private ArrayList device;

	/**
	 * Get list of EMCSymDevice
	 * 
	 * @return the device
	 */
	public ArrayList getEMCSymDevice() {
		return device;
	}

	/**
	 * Sets the list of EMCSymDevice
	 * 
	 * @param device
	 *            the device to set
	 */
	public void setEMCSymDevice(EMC71SymDevice device) {
		if (device == null)
			return;

		if (this.device == null)
			this.device = new ArrayList();

		this.device.add(device);
	}

	public String toString() {
		return ObjectUtil.toDataString(this);
	}

}
