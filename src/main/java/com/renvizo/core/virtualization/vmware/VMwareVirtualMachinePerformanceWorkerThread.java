/*
 * Worker variant that requests inventory for performance with virtual machines and always reports
 * an empty host list, so only virtual machine performance is collected.
 */
package com.renvizo.core.virtualization.vmware;

import com.renvizo.driver.virtualization.VirtualizationSystem;
import com.renvizo.driver.virtualization.vmware.VMwareDriver;

import java.util.Collections;

public class VMwareVirtualMachinePerformanceWorkerThread extends VMwarePerfDataWorkerThread
{

	public VMwareVirtualMachinePerformanceWorkerThread(VMwarePerfDataChildThread parent, Long masterServerId, int vendorId,
			Long domainId, String host, VMwareDriver driver)
	{
		super(parent, masterServerId, vendorId, domainId, host, driver);
	}

	@Override
	protected Iterable<VirtualizationSystem> getHosts()
	{
		return Collections.emptyList();
	}

}
