/*
 * Holds the HDFS service settings of a cluster: address pools, authentication, block size, client
 * addresses, log level, root paths, rack name, thread count and supported version. Each field is a
 * plain property that starts null and stores whatever a parser sets, without checks.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonHDFS;

/** Isilon HDFS bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65HDFS implements IsilonHDFS {
    /**
     * One String, not split into separate pools.
     */
    private String addressPools;
    public String getAddressPools() {
        return addressPools;
    }
    public void setAddressPools(String addressPools) {
        this.addressPools = addressPools;
    }
    private String authentication;
    public String getAuthentication() {
        return authentication;
    }
    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }
    /**
     * An Integer in kilobytes, so a 64 MB block is 65536. A value given in other units must be
     * converted before calling the setter.
     */
    private Integer blockSizeKilobytes;
    public Integer getBlockSizeKilobytes() {
        return blockSizeKilobytes;
    }
    public void setBlockSizeKilobytes(Integer blockSizeKilobytes) {
        this.blockSizeKilobytes = blockSizeKilobytes;
    }
    /**
     * Like addressPools, kept as a single unsplit String.
     */
    private String clientAddresses;
    public String getClientAddresses() {
        return clientAddresses;
    }
    public void setClientAddresses(String clientAddresses) {
        this.clientAddresses = clientAddresses;
    }
    private String logLevel;
    public String getLogLevel() {
        return logLevel;
    }
    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }
    /**
     * Kept apart from rootPath below, and neither is computed from the other.
     */
    private String oneFSRootPath;
    public String getOneFSRootPath() {
        return oneFSRootPath;
    }
    public void setOneFSRootPath(String oneFSRootPath) {
        this.oneFSRootPath = oneFSRootPath;
    }
    private String rackName;
    public String getRackName() {
        return rackName;
    }
    public void setRackName(String rackName) {
        this.rackName = rackName;
    }
    private String rootPath;
    public String getRootPath() {
        return rootPath;
    }
    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }
    /**
     * An Integer, so an unreported count stays null instead of 0.
     */
    private Integer threadCount;
    public Integer getThreadCount() {
        return threadCount;
    }
    public void setThreadCount(Integer threadCount) {
        this.threadCount = threadCount;
    }
    /**
     * Text, not a number, so a version such as "1.0.3" is stored whole.
     */
    private String versionSupported;
    public String getVersionSupported() {
        return versionSupported;
    }
    public void setVersionSupported(String versionSupported) {
        this.versionSupported = versionSupported;
    }
}
