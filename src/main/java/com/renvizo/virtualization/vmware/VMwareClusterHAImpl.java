/*
 * A serializable holder for a cluster's HA settings and slot figures. Each field is stored and
 * returned unchanged, and no related values are checked against each other, so nothing keeps
 * numUsedSlots at or below numTotalSlots.
 */
package com.renvizo.virtualization.vmware;

public class VMwareClusterHAImpl implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
    private boolean enabled;
    private boolean admissionControlEnabled;
    /**
     * The failover level and the slot counts are ints that start at 0 when never set, which reads
     * the same as a real zero.
     */
    private int failoverLevel;
    /**
     * Restart priority and isolation response are free text, and no set of allowed values is
     * enforced here.
     */
    private String restartPriority;
    private String isolationResponse;
    private int numTotalSlots;
    private int numUsedSlots;
    private int cpuSlotMHz;
    /**
     * The memory slot size is the only long field, so it can hold values beyond the int range that
     * bounds the other slot figures.
     */
    private long memSlotSizeKb;
    private int numVcpuSlot;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isAdmissionControlEnabled() {
        return admissionControlEnabled;
    }

    public void setAdmissionControlEnabled(boolean admissionControlEnabled) {
        this.admissionControlEnabled = admissionControlEnabled;
    }

    public int getFailoverLevel() {
        return failoverLevel;
    }

    public void setFailoverLevel(int failoverLevel) {
        this.failoverLevel = failoverLevel;
    }

    public String getRestartPriority() {
        return restartPriority;
    }

    public void setRestartPriority(String restartPriority) {
        this.restartPriority = restartPriority;
    }

    public String getIsolationResponse() {
        return isolationResponse;
    }

    public void setIsolationResponse(String isolationResponse) {
        this.isolationResponse = isolationResponse;
    }

    public int getNumTotalSlots() {
        return numTotalSlots;
    }

    public void setNumTotalSlots(int numTotalSlots) {
        this.numTotalSlots = numTotalSlots;
    }

    public int getNumUsedSlots() {
        return numUsedSlots;
    }

    public void setNumUsedSlots(int numUsedSlots) {
        this.numUsedSlots = numUsedSlots;
    }

    public int getCpuSlotMHz() {
        return cpuSlotMHz;
    }

    public void setCpuSlotMHz(int cpuSlotMHz) {
        this.cpuSlotMHz = cpuSlotMHz;
    }

    public long getMemSlotSizeKb() {
        return memSlotSizeKb;
    }

    public void setMemSlotSizeKb(long memSlotSizeKb) {
        this.memSlotSizeKb = memSlotSizeKb;
    }

    public int getNumVcpuSlot() {
        return numVcpuSlot;
    }

    public void setNumVcpuSlot(int numVcpuSlot) {
        this.numVcpuSlot = numVcpuSlot;
    }
}
