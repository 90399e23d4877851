package com.renvizo.dc.subsystem.emc.isilon.driverInterface;

import java.io.Serializable;
import java.math.BigInteger;

/** Isilon Disk data as collected by the Isilon drivers. */
public interface IsilonDisk extends Serializable {
    Integer getDriveBayNumber();
    void setDriveBayNumber(Integer driveBayNumber);
    String getNodeGUID();
    void setNodeGUID(String nodeGUID);
    BigInteger getTotalCapacityKilobytes();
}
