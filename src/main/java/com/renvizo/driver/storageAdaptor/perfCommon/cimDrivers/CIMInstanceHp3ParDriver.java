/*
 * HP 3PAR settings in one shared instance; InstanceID "A:B" splits at the last ":" into array "A"
 * and element "B".
 */
package com.renvizo.driver.storageAdaptor.perfCommon.cimDrivers;

import com.renvizo.driver.storageAdaptor.perfCommon.CIMInstanceArrayDriver;

/**
 * HP 3PAR arrays: the volume statistics carry no IO time counters.
 */
public class CIMInstanceHp3ParDriver extends CIMInstanceArrayDriver {
	public static final CIMInstanceHp3ParDriver INSTANCE = new CIMInstanceHp3ParDriver();

	private CIMInstanceHp3ParDriver() {
		super("Hp3ParArrayPerformance", "TPD_StorageSystem", ":");
	}

	/**
	 * All three IO time counters answer false; the kilobyte counters keep the base default of
	 * true.
	 */
	public boolean isLunIOTimeCounterSupported() {
		return false;
	}

	public boolean isLunReadIOTimeCounterSupported() {
		return false;
	}

	public boolean isLunWriteIOTimeCounterSupported() {
		return false;
	}
}
