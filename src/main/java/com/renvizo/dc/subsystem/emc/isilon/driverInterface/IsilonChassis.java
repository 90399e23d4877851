/*
 * Declares a serializable chassis record. The light flag and node GUID can be read and written,
 * while chassis number, configuration number, serial number and model can only be set.
 */
package com.renvizo.dc.subsystem.emc.isilon.driverInterface;

import java.io.Serializable;

/** Isilon Chassis data as collected by the Isilon drivers. */
public interface IsilonChassis extends Serializable {
    /**
     * Boolean, not boolean, so an implementation may hold null when no light state was recorded.
     */
    Boolean getLightOn();
    void setLightOn(Boolean lightOn);
    String getNodeGUID();
    void setNodeGUID(String nodeGUID);
    void setChassisNumber(Integer chassisNumber);
    void setConfigurationNumber(String configurationNumber);
    void setSerialNumber(String serialNumber);
    void setModel(String model);
}
