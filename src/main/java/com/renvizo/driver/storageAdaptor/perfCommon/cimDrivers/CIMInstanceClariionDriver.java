/*
 * Clariion settings in one shared instance: arrays are Clar_StorageSystem, and InstanceID "A+B+C"
 * splits at the last "+" into array "A+B" and element "C".
 */
package com.renvizo.driver.storageAdaptor.perfCommon.cimDrivers;

import com.renvizo.driver.storageAdaptor.perfCommon.CIMInstanceArrayDriver;

/**
 * EMC Clariion arrays through the SMI-S provider.
 */
public class CIMInstanceClariionDriver extends CIMInstanceArrayDriver {
	public static final CIMInstanceClariionDriver INSTANCE = new CIMInstanceClariionDriver();

	private CIMInstanceClariionDriver() {
		super("ClariionArrayPerformance", "Clar_StorageSystem", "+");
	}
}
