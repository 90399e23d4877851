/*
 * Carries one license record as three nullable fields read and written through plain get and set
 * pairs, with no checks or derived values; other code handles it through the IsilonLicense type.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import java.sql.Timestamp;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonLicense;

/** Isilon License bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65License implements IsilonLicense {
    /**
     * The setter keeps the caller's Timestamp object itself, not a copy, so mutating that object
     * afterwards changes this bean too.
     */
    private Timestamp expirationDate;
    public Timestamp getExpirationDate() {
        return expirationDate;
    }
    public void setExpirationDate(Timestamp expirationDate) {
        this.expirationDate = expirationDate;
    }
    private String moduleName;
    public String getModuleName() {
        return moduleName;
    }
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
    private Integer status;
    public Integer getStatus() {
        return status;
    }
    public void setStatus(Integer status) {
        this.status = status;
    }
}
