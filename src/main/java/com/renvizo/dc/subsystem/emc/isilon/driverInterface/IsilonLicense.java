package com.renvizo.dc.subsystem.emc.isilon.driverInterface;

import java.io.Serializable;
import java.sql.Timestamp;

/** Isilon License data as collected by the Isilon drivers. */
public interface IsilonLicense extends Serializable {
    Timestamp getExpirationDate();
    void setExpirationDate(Timestamp expirationDate);
    String getModuleName();
    void setModuleName(String moduleName);
    Integer getStatus();
    void setStatus(Integer status);
}
