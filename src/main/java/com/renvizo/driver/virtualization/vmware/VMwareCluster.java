/*
 * Read-write contract for a cluster's identity, member hosts and capacity figures. Names and
 * statuses are strings, and member hosts are a list of strings. CPU, memory and host counts are
 * numbers. The HA and DRS settings are typed as Object, so callers must know the concrete type and
 * cast before using them.
 */
package com.renvizo.driver.virtualization.vmware;

import java.util.List;

public interface VMwareCluster {

    public String getName();
    public void setName(String name);
    public String getMor();
    public void setMor(String mor);
    public String getParentName();
    public void setParentName(String parentName);
    public List<String> getHosts();
    public void setHosts(List<String> hosts);
    public Object getHaInfo();
    public void setHaInfo(Object haInfo);
    public Object getDrsInfo();
    public void setDrsInfo(Object drsInfo);
    public String getSwapPolicy();
    public void setSwapPolicy(String swapPolicy);
    public String getOverallStatus();
    public void setOverallStatus(String overallStatus);
    public int getEffectiveCpuMHz();
    public void setEffectiveCpuMHz(int effectiveCpuMHz);
    /**
     * Memory figures are long KB values while CPU figures are int MHz; a total of 4 TB is
     * 4294967296 KB, which is past the int limit of 2147483647.
     */
    public long getEffectiveMemoryKb();
    public void setEffectiveMemoryKb(long effectiveMemoryKb);
    public int getNumCpuCores();
    public void setNumCpuCores(int numCpuCores);
    public int getNumCpuThreads();
    public void setNumCpuThreads(int numCpuThreads);
    public int getNumHosts();
    public void setNumHosts(int numHosts);
    public int getNumEffectiveHosts();
    public void setNumEffectiveHosts(int numEffectiveHosts);
    public int getTotalCpuMHz();
    public void setTotalCpuMHz(int totalCpuMHz);
    public long getTotalMemoryKb();
    public void setTotalMemoryKb(long totalMemoryKb);
}
