/*
 * Declares a serializable HDFS settings record made of getter and setter pairs. Block size and
 * thread count are nullable Integers, and every other setting is kept as a plain String.
 */
package com.renvizo.dc.subsystem.emc.isilon.driverInterface;

import java.io.Serializable;

/** Isilon HDFS data as collected by the Isilon drivers. */
public interface IsilonHDFS extends Serializable {
    /**
     * Address pools and client addresses are single Strings, so any list inside them stays in
     * whatever text form the implementation stores.
     */
    String getAddressPools();
    void setAddressPools(String addressPools);
    String getAuthentication();
    void setAuthentication(String authentication);
    Integer getBlockSizeKilobytes();
    void setBlockSizeKilobytes(Integer blockSizeKilobytes);
    String getClientAddresses();
    void setClientAddresses(String clientAddresses);
    String getLogLevel();
    void setLogLevel(String logLevel);
    String getOneFSRootPath();
    void setOneFSRootPath(String oneFSRootPath);
    String getRackName();
    void setRackName(String rackName);
    String getRootPath();
    void setRootPath(String rootPath);
    Integer getThreadCount();
    void setThreadCount(Integer threadCount);
    String getVersionSupported();
    void setVersionSupported(String versionSupported);
}
