/*
 * A serializable record of one cluster exposed through the driver's VMwareCluster interface. It
 * holds the cluster's identity (name, reference string, parent), its member host names, its HA and
 * DRS data, and capacity totals. Each setter stores its argument as given and each getter returns
 * it, so nothing is derived or validated in this class.
 */
package com.renvizo.virtualization.vmware;

import java.util.List;

public class VMwareClusterImpl implements java.io.Serializable, com.renvizo.driver.virtualization.vmware.VMwareCluster {

    private static final long serialVersionUID = 1L;
    private String name;
    private String mor;
    private String parentName;
    /**
     * The list reference is stored and handed back as is, so a caller that changes the list it
     * passed in also changes what getHosts returns. It is null until set.
     */
    private List<String> hosts;
    /**
     * This field and drsInfo are typed Object, so any value can be stored and readers must cast to
     * whatever type the producer put in. A wrong cast fails only at read time, with
     * ClassCastException.
     */
    private Object haInfo;
    private Object drsInfo;
    private String swapPolicy;
    private String overallStatus;
    /**
     * The CPU figures are int while the memory figures are long, so large memory totals fit but
     * the CPU totals are bounded by the int range.
     */
    private int effectiveCpuMHz;
    private long effectiveMemoryKb;
    private int numCpuCores;
    private int numCpuThreads;
    /**
     * The host count and the effective host count are set independently, and nothing keeps the
     * effective count at or below the total.
     */
    private int numHosts;
    private int numEffectiveHosts;
    private int totalCpuMHz;
    private long totalMemoryKb;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMor() {
        return mor;
    }

    public void setMor(String mor) {
        this.mor = mor;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public List<String> getHosts() {
        return hosts;
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    public Object getHaInfo() {
        return haInfo;
    }

    public void setHaInfo(Object haInfo) {
        this.haInfo = haInfo;
    }

    public Object getDrsInfo() {
        return drsInfo;
    }

    public void setDrsInfo(Object drsInfo) {
        this.drsInfo = drsInfo;
    }

    public String getSwapPolicy() {
        return swapPolicy;
    }

    public void setSwapPolicy(String swapPolicy) {
        this.swapPolicy = swapPolicy;
    }

    public String getOverallStatus() {
        return overallStatus;
    }

    public void setOverallStatus(String overallStatus) {
        this.overallStatus = overallStatus;
    }

    public int getEffectiveCpuMHz() {
        return effectiveCpuMHz;
    }

    public void setEffectiveCpuMHz(int effectiveCpuMHz) {
        this.effectiveCpuMHz = effectiveCpuMHz;
    }

    public long getEffectiveMemoryKb() {
        return effectiveMemoryKb;
    }

    public void setEffectiveMemoryKb(long effectiveMemoryKb) {
        this.effectiveMemoryKb = effectiveMemoryKb;
    }

    public int getNumCpuCores() {
        return numCpuCores;
    }

    public void setNumCpuCores(int numCpuCores) {
        this.numCpuCores = numCpuCores;
    }

    public int getNumCpuThreads() {
        return numCpuThreads;
    }

    public void setNumCpuThreads(int numCpuThreads) {
        this.numCpuThreads = numCpuThreads;
    }

    public int getNumHosts() {
        return numHosts;
    }

    public void setNumHosts(int numHosts) {
        this.numHosts = numHosts;
    }

    public int getNumEffectiveHosts() {
        return numEffectiveHosts;
    }

    public void setNumEffectiveHosts(int numEffectiveHosts) {
        this.numEffectiveHosts = numEffectiveHosts;
    }

    public int getTotalCpuMHz() {
        return totalCpuMHz;
    }

    public void setTotalCpuMHz(int totalCpuMHz) {
        this.totalCpuMHz = totalCpuMHz;
    }

    public long getTotalMemoryKb() {
        return totalMemoryKb;
    }

    public void setTotalMemoryKb(long totalMemoryKb) {
        this.totalMemoryKb = totalMemoryKb;
    }
}
