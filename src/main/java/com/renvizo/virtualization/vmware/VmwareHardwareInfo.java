/*
 * A serializable holder for a host's hardware summary: CPU count, speed and packages, memory size,
 * CPU description and vendor, and system model, UUID and vendor. Every value is stored and
 * returned unchanged, and nothing here derives one value from another.
 */
package com.renvizo.virtualization.vmware;

public class VmwareHardwareInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The total CPU count and the package count are independent ints that default to 0, and no
     * relation between them is checked.
     */
    private int totalCpu;
    private int cpuSpeedInMHz;
    /**
     * Memory is a long, so totals beyond the int range fit; the other numeric fields are int.
     */
    private long totalMemoryInKb;
    private int cpuPackagesNum;
    private String cpuDescription;
    private String cpuVendor;
    private String systemModel;
    /**
     * The UUID is kept as a plain string with no format check.
     */
    private String systemUuid;
    private String systemVendor;

    public int getTotalCpu() {
        return totalCpu;
    }

    public void setTotalCpu(int totalCpu) {
        this.totalCpu = totalCpu;
    }

    public int getCpuSpeedInMHz() {
        return cpuSpeedInMHz;
    }

    public void setCpuSpeedInMHz(int cpuSpeedInMHz) {
        this.cpuSpeedInMHz = cpuSpeedInMHz;
    }

    public long getTotalMemoryInKb() {
        return totalMemoryInKb;
    }

    public void setTotalMemoryInKb(long totalMemoryInKb) {
        this.totalMemoryInKb = totalMemoryInKb;
    }

    public int getCpuPackagesNum() {
        return cpuPackagesNum;
    }

    public void setCpuPackagesNum(int cpuPackagesNum) {
        this.cpuPackagesNum = cpuPackagesNum;
    }

    public String getCpuDescription() {
        return cpuDescription;
    }

    public void setCpuDescription(String cpuDescription) {
        this.cpuDescription = cpuDescription;
    }

    public String getCpuVendor() {
        return cpuVendor;
    }

    public void setCpuVendor(String cpuVendor) {
        this.cpuVendor = cpuVendor;
    }

    public String getSystemModel() {
        return systemModel;
    }

    public void setSystemModel(String systemModel) {
        this.systemModel = systemModel;
    }

    public String getSystemUuid() {
        return systemUuid;
    }

    public void setSystemUuid(String systemUuid) {
        this.systemUuid = systemUuid;
    }

    public String getSystemVendor() {
        return systemVendor;
    }

    public void setSystemVendor(String systemVendor) {
        this.systemVendor = systemVendor;
    }
}
