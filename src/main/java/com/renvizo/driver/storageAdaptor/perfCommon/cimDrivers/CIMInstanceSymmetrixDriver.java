/*
 * Symmetrix settings in one shared instance, with the same "+" separator as Clariion: InstanceID
 * "A+B" gives array "A" and element "B".
 */
package com.renvizo.driver.storageAdaptor.perfCommon.cimDrivers;

import com.renvizo.driver.storageAdaptor.perfCommon.CIMInstanceArrayDriver;

/**
 * EMC Symmetrix arrays through the SMI-S provider.
 */
public class CIMInstanceSymmetrixDriver extends CIMInstanceArrayDriver {
	public static final CIMInstanceSymmetrixDriver INSTANCE = new CIMInstanceSymmetrixDriver();

	private CIMInstanceSymmetrixDriver() {
		super("SymmetrixArrayPerformance", "Symm_StorageSystem", "+");
	}
}
