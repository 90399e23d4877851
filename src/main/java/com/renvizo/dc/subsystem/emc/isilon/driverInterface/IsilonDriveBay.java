package com.renvizo.dc.subsystem.emc.isilon.driverInterface;

import java.io.Serializable;

/** Isilon DriveBay data as collected by the Isilon drivers. */
public interface IsilonDriveBay extends Serializable {
    String getDiskPoolName();
    void setDiskPoolName(String diskPoolName);
    Integer getDriveBayNumber();
    void setDriveBayNumber(Integer driveBayNumber);
    String getNodeGUID();
    void setNodeGUID(String nodeGUID);
}
