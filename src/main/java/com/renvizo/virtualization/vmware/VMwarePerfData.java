/*
 * Groups the samples of one entity into cpu, mem and disk lists. Vim25Driver.getPerformanceData
 * fills them by appending to the lists that these getters return.
 */
package com.renvizo.virtualization.vmware;

import java.util.List;

public class VMwarePerfData implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Each list starts empty, so appending through a getter works without any setter call. If a
     * setter is given null, the getter returns null and such appends fail.
     */
    private List<VMwarePerfBase> cpuData = new java.util.ArrayList<VMwarePerfBase>();
    private List<VMwarePerfBase> memData = new java.util.ArrayList<VMwarePerfBase>();
    private List<VMwarePerfBase> diskData = new java.util.ArrayList<VMwarePerfBase>();

    public List<VMwarePerfBase> getCpuData() {
        return cpuData;
    }

    public void setCpuData(List<VMwarePerfBase> cpuData) {
        this.cpuData = cpuData;
    }

    public List<VMwarePerfBase> getMemData() {
        return memData;
    }

    public void setMemData(List<VMwarePerfBase> memData) {
        this.memData = memData;
    }

    public List<VMwarePerfBase> getDiskData() {
        return diskData;
    }

    public void setDiskData(List<VMwarePerfBase> diskData) {
        this.diskData = diskData;
    }
}
