/*
 * Worker variant that requests inventory for performance with the flag false and always reports an
 * empty virtual machine list.
 */
package com.renvizo.core.virtualization.vmware;

import com.renvizo.driver.virtualization.Partition;
import com.renvizo.driver.virtualization.vmware.VMwareDriver;

import java.util.Collections;

public class VMwareServerPerformanceWorkerThread extends VMwarePerfDataWorkerThread
{

	public VMwareServerPerformanceWorkerThread(VMwarePerfDataChildThread parent, Long masterServerId, int vendorId,
			Long domainId, String host, VMwareDriver driver)
	{
		super(parent, masterServerId, vendorId, domainId, host, driver);
	}

	@Override
	protected void getInventory(int maxConcurrentConnections) throws Exception
	{
		// The connection limit passed in is forwarded unchanged to the driver.
		driver.getInventoryForPerformance(maxConcurrentConnections, false);
	}

	@Override
	protected Iterable<Partition> getVirtualMachines()
	{
		return Collections.emptyList();
	}

}
