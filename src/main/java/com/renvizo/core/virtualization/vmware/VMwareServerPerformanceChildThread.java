/*
 * Server-level performance collector that follows the same per-host flow as its parent. It differs
 * only in the worker it creates for each host and in the logging tag it appends, "esxperf" instead
 * of "perf".
 */
package com.renvizo.core.virtualization.vmware;

import com.renvizo.driver.virtualization.vmware.VMwareDriver;

public class VMwareServerPerformanceChildThread extends VMwarePerfDataChildThread
{

	public VMwareServerPerformanceChildThread()
	{
	}

	public VMwareServerPerformanceChildThread(String asID, String asParentID, Object aoConfig, Object aoHeaderConfig,
			Object aoBackupSystemHandle) throws Exception
	{
		super(asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}

	public VMwareServerPerformanceChildThread(String asAppHome, String asID, String asParentId, boolean ignoreIsActive)
			throws Exception
	{
		// Passes its own class up the chain, so the base constructor receives this class's name.
		this(asAppHome, asID, asParentId, ignoreIsActive, VMwareServerPerformanceChildThread.class);
	}

	protected VMwareServerPerformanceChildThread(String asAppHome, String asID, String asParentId, boolean ignoreIsActive,
			Class<? extends VMwareServerPerformanceChildThread> cls) throws Exception
	{
		super(asAppHome, asID, asParentId, ignoreIsActive, cls);
	}

	public VMwareServerPerformanceChildThread(String asAppHome, String asID, String asParentID, Object aoConfig, Object aoHeaderConfig,
			Object aoBackupSystemHandle) throws Exception
	{
		super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}

	/**
	 * The parent calls this once per host with a fresh driver, so every host gets a server
	 * performance worker.
	 */
	@Override
	protected VMwarePerfDataWorkerThread createWorkerThread(VMwareDriver vmwareDriver, String host)
	{
		return new VMwareServerPerformanceWorkerThread(this, masterServerId, vmwareDriver.getVendorId(), domainId, host,
				vmwareDriver);
	}

	@Override
	protected String mdcType()
	{
		return "esxperf";
	}

}
