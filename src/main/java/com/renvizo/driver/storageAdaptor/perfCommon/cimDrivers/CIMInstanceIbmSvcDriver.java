/*
 * IBM SVC settings in one shared instance; arrays are IBMTSSVC_Cluster and InstanceIDs split at
 * the last ":".
 */
package com.renvizo.driver.storageAdaptor.perfCommon.cimDrivers;

import com.renvizo.driver.storageAdaptor.perfCommon.CIMInstanceArrayDriver;

/**
 * IBM SVC clusters.
 */
public class CIMInstanceIbmSvcDriver extends CIMInstanceArrayDriver {
	public static final CIMInstanceIbmSvcDriver INSTANCE = new CIMInstanceIbmSvcDriver();

	private CIMInstanceIbmSvcDriver() {
		super("IbmSvcArrayPerformance", "IBMTSSVC_Cluster", ":");
	}
}
