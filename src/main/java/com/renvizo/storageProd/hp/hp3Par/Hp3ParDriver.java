package com.renvizo.storageProd.hp.hp3Par;

import com.renvizo.driver.VersionedDriver;

import java.util.ArrayList;

/**
 * The 3PAR driver family: getCorrectDriverVersion picks the driver for the CLI version of the
 * array (serverAddress, a comma list when several arrays are configured).
 */
public abstract class Hp3ParDriver extends VersionedDriver<Hp3ParDriver> {
	public static final int VENDOR_ID = 241;

	public int getVendorId() {
		return VENDOR_ID;
	}

	/** The array the driver talks to is the configured serverAddress. */
	public void init() throws Exception {
		setDeviceName(props.getProperty("serverAddress"));
	}

	public ArrayList<String> getAllDeviceAddresses() {
		ArrayList<String> addresses = new ArrayList<String>();
		String serverAddress = props == null ? null : props.getProperty("serverAddress");
		if (serverAddress != null) {
			for (String address : serverAddress.split(",")) {
				if (address.trim().length() > 0)
					addresses.add(address.trim());
			}
		}
		return addresses;
	}
}
