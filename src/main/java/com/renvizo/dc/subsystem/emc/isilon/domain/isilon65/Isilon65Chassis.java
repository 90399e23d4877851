/*
 * Holds one chassis: light state, the GUID of its node, chassis number, configuration number,
 * serial number and model. Every field starts null and keeps whatever a parser sets, with no
 * checks.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonChassis;

/** Isilon Chassis bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65Chassis implements IsilonChassis, Isilon65HasNodeKey {
    /**
     * A Boolean wrapper, so besides true and false it can hold null when the source gave no light
     * state.
     */
    private Boolean lightOn;
    public Boolean getLightOn() {
        return lightOn;
    }
    public void setLightOn(Boolean lightOn) {
        this.lightOn = lightOn;
    }
    private String nodeGUID;
    public String getNodeGUID() {
        return nodeGUID;
    }
    public void setNodeGUID(String nodeGUID) {
        this.nodeGUID = nodeGUID;
    }
    /**
     * An Integer rather than an int, so an unreported number stays null instead of 0.
     */
    private Integer chassisNumber;
    public void setChassisNumber(Integer chassisNumber) {
        this.chassisNumber = chassisNumber;
    }
    private String configurationNumber;
    public void setConfigurationNumber(String configurationNumber) {
        this.configurationNumber = configurationNumber;
    }
    private String serialNumber;
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
    private String model;
    public void setModel(String model) {
        this.model = model;
    }
}
