/*
 * Runs the shared VMware host collection restricted to datastores. run turns full datastore
 * collection on before the inherited run. The stages for host, host detail, clusters, virtual
 * machines and resources are emptied, and processContainers returns the driver's root container
 * directly. processHostDatastores calls the base host step itself and scans datastores only when a
 * virtual system id was set. Host transactions start with code 84A and finish with 84B, and
 * datastore file expiry passes 'D'.
 */
package com.renvizo.core.virtualization.vmware;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.driver.virtualization.VirtualizationSystem;
import com.renvizo.driver.virtualization.vmware.VMwareDriver;
import com.renvizo.driver.virtualization.vmware.VmwareContainer;

import java.util.Map;
import java.util.Set;

public class VMwareDatastoresWorkerThread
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
	public VMwareDatastoresWorkerThread(
		VMwareDatastoresChildThread parent,
		Long masterServerId,
		int vendorId,
		Long domainId,
		Long childThreadId,
		String host,
		VMwareDriver driver) {
		super(parent, masterServerId, vendorId, domainId, childThreadId, host, driver);
	}

	@Override
	public void run() {
		// Set before super.run so the inherited collection sees the flag on from the start.
		setFullDatastoresCollection(true);
		super.run();
	}

	@Override
	protected Long processVirtualCenter()
		throws Exception {

		// No virtual centre id is produced for a datastores-only run.
		return null;
	}

	@Override
	protected VmwareContainer processContainers(Long virtualCenterId)
		throws Exception {

		// The cast throws ClassCastException if the driver's root container is not a
		// VmwareContainer.
		return (VmwareContainer)driver.getRootContainer();
	}

	@Override
	protected void processHost(HostCollectionState state)
		throws Exception {
		// nothing to do
	}

	@Override
	protected void processHostDetail(HostCollectionState state)
		throws Exception {
		// nothing to do
	}

	@Override
	protected void processHostDatastores(HostCollectionState state)
		throws Exception {

		// Calls the base processHost directly, because this class's own processHost does nothing;
		// the id checked next is read from state after this call.
		super.processHost(state);

		// A null id means the virtual system was not retrieved, so this host's datastores are
		// skipped, as the log message in startHostTransaction states.
		if (state.virtualSystemId != null) {
			super.processHostDatastores(state);
		}
	}

	@Override
	protected void processClusters(Map<String, Long> virtualSystemIdMap)
		throws Exception {
		// nothing to do
	}

	@Override
	protected void processVirtualMachines(
		Long virtualCenterId,
		VmwareContainer rootContainer,
		Map<String, Long> virtualSystemIdMap,
		Map<String, String> dataStoreMorMap,
		Map<String, Long> vmNameMap,
		Set<String> excludedMors)
		throws Exception {
		// nothing to do
	}

	@Override
	protected void processResources(
		Long virtualCenterId,
		Map<String, Long> vmNameMap)
		throws Exception {
		// nothing to do
	}

	@Override
	protected VirtualizationSystem startHostTransaction(HostCollectionState state)
		throws Exception {

		return startHostTransaction("84A", state);
	}

	@Override
	protected void startHostTransaction(HostCollectionState state, Long virtualSystemId)
		throws Exception {

		if (virtualSystemId != null) {
			LogWriter.log.info(new StringBuilder("Retrieved virtual system ").append(state.hostSystem.getName())
					.append(" with ID: ")
					.append(virtualSystemId)
					.toString());
		} else if (!state.hostStatusDumped) {
			LogWriter.log.info(new StringBuilder("Failed to retrieve virtual system ")
					.append(state.hostSystem.getName())
					.append(" from receiver")
					.append(" - will skip scanning datastores for this host")
					.toString());
		}
	}

	@Override
	protected void finishHostTransaction(HostCollectionState state)
		throws Exception {

		finishHostTransaction("84B", state);
	}

	@Override
	protected void expireDatastoreFiles()
		throws Exception {

		expireDatastoreFiles('D');
	}
}
