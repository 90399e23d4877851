/*
 * Unlike the vSphere class, it has no setters; only package or subclass code fills its fields.
 */
package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualMachineRuntimeInfo (no registry serves it): only the members this project calls.

import javax.xml.datatype.XMLGregorianCalendar;

public class VirtualMachineRuntimeInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected ManagedObjectReference host;
    protected VirtualMachineConnectionState connectionState;
    protected VirtualMachinePowerState powerState;
    protected XMLGregorianCalendar bootTime;
    protected XMLGregorianCalendar suspendTime;

    public ManagedObjectReference getHost() {
        return host;
    }

    public VirtualMachineConnectionState getConnectionState() {
        return connectionState;
    }

    public VirtualMachinePowerState getPowerState() {
        return powerState;
    }

    public XMLGregorianCalendar getBootTime() {
        return bootTime;
    }

    public XMLGregorianCalendar getSuspendTime() {
        return suspendTime;
    }
}
