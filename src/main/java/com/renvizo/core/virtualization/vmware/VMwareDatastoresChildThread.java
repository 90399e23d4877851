package com.renvizo.core.virtualization.vmware;

import com.renvizo.driver.virtualization.vmware.VMwareDriver;

/**
 * Child thread for datastore collection; its workers run only the host and datastore steps.
 */
public class VMwareDatastoresChildThread
	extends
		VMwareCollectorChildThread {

	public VMwareDatastoresChildThread() {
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
	public VMwareDatastoresChildThread(String asID, String asParentID, Object aoConfig,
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
	public VMwareDatastoresChildThread(String asAppHome, String asID, String asParentId, boolean ignoreIsActive)
		throws Exception {

		// Passes its own class so the base knows the concrete type; a subclass should call the
		// protected constructor with its own class instead.
		this(asAppHome, asID, asParentId, ignoreIsActive, VMwareDatastoresChildThread.class);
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
	protected VMwareDatastoresChildThread(
		String asAppHome,
		String asID,
		String asParentId,
		boolean ignoreIsActive,
		Class<? extends VMwareDatastoresChildThread> cls)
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
	public VMwareDatastoresChildThread(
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
	protected VMwareDatastoresWorkerThread createWorkerThread(
		VMwareDriver vmwareDriver,
		String host) {
		// driverHandle and the id fields must be set before workers are created, since they are
		// read here.
		return new VMwareDatastoresWorkerThread(this, masterServerId, driverHandle.getVendorId(), domainId, childThreadId, host, vmwareDriver);
	}

	@Override
	protected String getThreadVmObject() {
		return "DatastoreCThread";
	}

	@Override
	protected String mdcType() {
		// Differs from the inventory thread's "inventory", which keeps the two threads apart.
		return "datastores";
	}
}
