package com.renvizo.driver.storageAdaptor.perfCommon.cimDrivers;

import com.renvizo.driver.storageAdaptor.perfCommon.CIMInstanceArrayDriver;

/**
 * HP EVA arrays: LUNs are named by their object id.
 */
public class CIMInstanceHpEvaDriver extends CIMInstanceArrayDriver {
	public static final CIMInstanceHpEvaDriver INSTANCE = new CIMInstanceHpEvaDriver();

	private CIMInstanceHpEvaDriver() {
		super("HpEvaArrayPerformance", "HPEVA_StorageSystem", ".");
	}

	public boolean usesObjectIdForLunName() {
		return true;
	}
}
