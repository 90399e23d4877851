package com.renvizo.core.virtualization.vmware;

import com.renvizo.driver.virtualization.VirtualizationSystem;
import com.renvizo.driver.virtualization.vmware.VMwareDriver;

public class VMwareInventoryWorkerThread
	extends
		VMwareCollectorWorkerThread {

	/**
	 * custom constructor
	 * 
	 * @param parent
	 * @param masterServerId
	 * @param vendorId
	 * @param domainId
	 * @param childThreadId
	 * @param host
	 * @param driver
	 */
	public VMwareInventoryWorkerThread(
		VMwareInventoryChildThread parent,
		Long masterServerId,
		int vendorId,
		Long domainId,
		Long childThreadId,
		String host,
		VMwareDriver driver) {
		super(parent, masterServerId, vendorId, domainId, childThreadId, host, driver);
	}

	/**
	 * Records whether full datastore collection was requested before run cleared it.
	 */
	protected boolean isDatastoresProbeActive = false;

	/**
	 * remembers whether full datastore collection was requested, then runs the
	 * inventory collection without it
	 */
	@Override
	public void run() {

		// The flag must be read before it is cleared on the next line, or it would always be
		// false.
		isDatastoresProbeActive = isFullDatastoresCollection();
		setFullDatastoresCollection(false);
		super.run();
	}

	@Override
	protected VirtualizationSystem startHostTransaction(HostCollectionState state)
		throws Exception {

		// Opens the host transaction with "79", which pairs with "80I" in finishHostTransaction.
		return startHostTransaction("79", state);
	}

	@Override
	protected void finishHostTransaction(HostCollectionState state)
		throws Exception {

		finishHostTransaction("80I", state);
	}

	@Override
	protected void expireDatastoreFiles()
		throws Exception {

		// When the datastores probe is active, expiry is skipped here; the datastores worker
		// expires its own files.
		if (!isDatastoresProbeActive) {
			super.expireDatastoreFiles();
		}
	}
}
