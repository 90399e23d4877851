/*
 * Hitachi settings in one shared instance: InstanceIDs split at the last ".", so "A.B.C" gives
 * array "A.B" and element "C".
 */
package com.renvizo.driver.storageAdaptor.perfCommon.cimDrivers;

import com.renvizo.driver.storageAdaptor.perfCommon.CIMInstanceArrayDriver;

/**
 * Hitachi arrays through their SMI-S provider.
 */
public class CIMInstanceHitachiDriver extends CIMInstanceArrayDriver {
	public static final CIMInstanceHitachiDriver INSTANCE = new CIMInstanceHitachiDriver();

	private CIMInstanceHitachiDriver() {
		super("HitachiArrayPerformance", "HITACHI_StorageSystem", ".");
	}
}
