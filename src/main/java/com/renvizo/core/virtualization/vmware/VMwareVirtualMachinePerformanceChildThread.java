/*
 * Child thread for virtual machine performance collection whose constructors only forward to
 * VMwarePerfDataChildThread. It overrides createWorkerThread to build a
 * VMwareVirtualMachinePerformanceWorkerThread for a given host, and overrides mdcType to return
 * "vmperf".
 */
package com.renvizo.core.virtualization.vmware;

import com.renvizo.driver.virtualization.vmware.VMwareDriver;

public class VMwareVirtualMachinePerformanceChildThread extends VMwarePerfDataChildThread
{
    public VMwareVirtualMachinePerformanceChildThread()
    {
    }

    public VMwareVirtualMachinePerformanceChildThread(String asID,
            String asParentID, Object aoConfig, Object aoHeaderConfig,
            Object aoBackupSystemHandle) throws Exception
    {
        super(asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
    }

    public VMwareVirtualMachinePerformanceChildThread(String asAppHome,
            String asID, String asParentId, boolean ignoreIsActive)
            throws Exception
    {
        // Passes its own class as impl; subclasses use the protected constructor to pass their own
        // class instead.
        this(asAppHome, asID, asParentId, ignoreIsActive, VMwareVirtualMachinePerformanceChildThread.class);
    }

    protected VMwareVirtualMachinePerformanceChildThread(String asAppHome, String asID,
            String asParentId, boolean ignoreIsActive, Class<? extends VMwareVirtualMachinePerformanceChildThread>impl) throws Exception
    {
        super(asAppHome, asID, asParentId, ignoreIsActive, impl);
    }

    public VMwareVirtualMachinePerformanceChildThread(String asAppHome,
            String asID, String asParentID, Object aoConfig,
            Object aoHeaderConfig, Object aoBackupSystemHandle)
            throws Exception
    {
        super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
    }

    @Override
    protected VMwarePerfDataWorkerThread createWorkerThread(final VMwareDriver vmwareDriver, final String host)
    {
        // The worker receives this thread, the inherited masterServerId and domainId, the driver's
        // vendor id, the host and the driver itself.
        return new VMwareVirtualMachinePerformanceWorkerThread(this, masterServerId, vmwareDriver.getVendorId(), domainId, host, vmwareDriver);
    }

    @Override
    protected String mdcType()
    {
        return "vmperf";
    }
}
