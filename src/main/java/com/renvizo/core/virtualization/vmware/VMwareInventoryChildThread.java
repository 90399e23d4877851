package com.renvizo.core.virtualization.vmware;

import com.renvizo.driver.virtualization.vmware.VMwareDriver;

/**
 * Child thread for inventory collection; it creates inventory workers.
 */
public class VMwareInventoryChildThread
	extends
		VMwareCollectorChildThread {

	public VMwareInventoryChildThread() {
		// zero arg constructor
	}

	/**
	 * custom constructor
	 * 
	 * @param asID
	 * @param asParentID
	 * @param aoConfig
	 * @param aoHeaderConfig
	 * @param aoBackupSystemHandle
	 * @throws Exception
	 */
	public VMwareInventoryChildThread(String asID, String asParentID, Object aoConfig,
		Object aoHeaderConfig, Object aoBackupSystemHandle)
		throws Exception {
		super(asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}

	/**
	 * standard constructor
	 * 
	 * @param asAppHome
	 * @param asID
	 * @param asParentId
	 * @throws Exception
	 */
	public VMwareInventoryChildThread(String asAppHome, String asID, String asParentId, boolean ignoreIsActive)
		throws Exception {

		// Passes its own class so the base knows the concrete type; a subclass should call the
		// protected constructor with its own class.
		this(asAppHome, asID, asParentId, ignoreIsActive, VMwareInventoryChildThread.class);
	}

	/**
	 * constructor to allow for specification of derived class
	 * 
	 * @param asAppHome
	 * @param asID
	 * @param asParentId
	 * @param cls
	 * @throws Exception
	 */
	protected VMwareInventoryChildThread(
		String asAppHome,
		String asID,
		String asParentId,
		boolean ignoreIsActive,
		Class<? extends VMwareInventoryChildThread> cls)
		throws Exception {

		super(asAppHome, asID, asParentId, ignoreIsActive, cls);
	}

	/**
	 * constructor taking the application home and configuration
	 * 
	 * @param asAppHome
	 * @param asID
	 * @param asParentID
	 * @param aoConfig
	 * @param aoHeaderConfig
	 * @param aoBackupSystemHandle
	 * @throws Exception
	 */
	public VMwareInventoryChildThread(
		String asAppHome,
		String asID,
		String asParentID,
		Object aoConfig,
		Object aoHeaderConfig,
		Object aoBackupSystemHandle)
		throws Exception {

		super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}

	@Override
	protected VMwareInventoryWorkerThread createWorkerThread(VMwareDriver vmwareDriver, String host) {
		// driverHandle and the id fields must be set before workers are created.
		return new VMwareInventoryWorkerThread(this, masterServerId, driverHandle.getVendorId(), domainId, childThreadId, host, vmwareDriver);
	}

	@Override
	protected String mdcType() {
		// Differs from the datastores thread's "datastores".
		return "inventory";
	}
}
