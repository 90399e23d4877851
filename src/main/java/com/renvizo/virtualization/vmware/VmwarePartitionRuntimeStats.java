/*
 * A serializable snapshot of one virtual machine's runtime state. It holds status, connection,
 * power and hardware states as strings, a CPU usage figure, three memory usage figures, and boot
 * and suspend times. Every field is set and read independently, and nothing here sums or compares
 * the memory figures.
 */
package com.renvizo.virtualization.vmware;

public class VmwarePartitionRuntimeStats implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
    private String status;
    /**
     * CPU usage is an int while each memory figure is a long, and all of them default to 0 when
     * never set.
     */
    private int overallCpuUsage;
    private long memoryUsageInKb;
    /**
     * Boot and suspend times are kept as strings rather than parsed dates, so any ordering or
     * arithmetic on them is left to the reader.
     */
    private String bootTime;
    private String suspendTime;
    private String connectionState;
    /**
     * The power and connection states are free text, and no set of allowed values is enforced.
     */
    private String powerState;
    private String hardwareStatus;
    private long guestMemoryUsageInKb;
    private long hostMemoryUsageInKb;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getOverallCpuUsage() {
        return overallCpuUsage;
    }

    public void setOverallCpuUsage(int overallCpuUsage) {
        this.overallCpuUsage = overallCpuUsage;
    }

    public long getMemoryUsageInKb() {
        return memoryUsageInKb;
    }

    public void setMemoryUsageInKb(long memoryUsageInKb) {
        this.memoryUsageInKb = memoryUsageInKb;
    }

    public String getBootTime() {
        return bootTime;
    }

    public void setBootTime(String bootTime) {
        this.bootTime = bootTime;
    }

    public String getSuspendTime() {
        return suspendTime;
    }

    public void setSuspendTime(String suspendTime) {
        this.suspendTime = suspendTime;
    }

    public String getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(String connectionState) {
        this.connectionState = connectionState;
    }

    public String getPowerState() {
        return powerState;
    }

    public void setPowerState(String powerState) {
        this.powerState = powerState;
    }

    public String getHardwareStatus() {
        return hardwareStatus;
    }

    public void setHardwareStatus(String hardwareStatus) {
        this.hardwareStatus = hardwareStatus;
    }

    public long getGuestMemoryUsageInKb() {
        return guestMemoryUsageInKb;
    }

    public void setGuestMemoryUsageInKb(long guestMemoryUsageInKb) {
        this.guestMemoryUsageInKb = guestMemoryUsageInKb;
    }

    public long getHostMemoryUsageInKb() {
        return hostMemoryUsageInKb;
    }

    public void setHostMemoryUsageInKb(long hostMemoryUsageInKb) {
        this.hostMemoryUsageInKb = hostMemoryUsageInKb;
    }
}
