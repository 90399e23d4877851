/*
 * Unlike the vSphere class, this stub has no setters, so its fields keep defaults: zero, and null
 * for overallStatus.
 */
package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.ComputeResourceSummary (no registry serves it): only the members this project calls.

public class ComputeResourceSummary extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected int totalCpu;
    protected long totalMemory;
    protected short numCpuCores;
    protected short numCpuThreads;
    protected int effectiveCpu;
    protected long effectiveMemory;
    protected int numHosts;
    protected int numEffectiveHosts;
    protected ManagedEntityStatus overallStatus;

    public int getTotalCpu() {
        return totalCpu;
    }

    public long getTotalMemory() {
        return totalMemory;
    }

    public short getNumCpuCores() {
        return numCpuCores;
    }

    public short getNumCpuThreads() {
        return numCpuThreads;
    }

    public int getEffectiveCpu() {
        return effectiveCpu;
    }

    public long getEffectiveMemory() {
        return effectiveMemory;
    }

    public int getNumHosts() {
        return numHosts;
    }

    public int getNumEffectiveHosts() {
        return numEffectiveHosts;
    }

    public ManagedEntityStatus getOverallStatus() {
        return overallStatus;
    }
}
