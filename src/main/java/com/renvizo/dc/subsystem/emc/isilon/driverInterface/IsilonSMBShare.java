/*
 * Declares a serializable SMB share configuration as getter and setter pairs. On/off options are
 * Boolean wrappers and free-form options are Strings. The share carries both its own path and the
 * OneFS root path it belongs to.
 */
package com.renvizo.dc.subsystem.emc.isilon.driverInterface;

import java.io.Serializable;

/** Isilon SMBShare data as collected by the Isilon drivers. */
public interface IsilonSMBShare extends Serializable {
    /**
     * Every Boolean option here may be null, so callers cannot treat an unset option as false
     * without checking for null.
     */
    Boolean getAllowDeleteReadonly();
    void setAllowDeleteReadonly(Boolean allowDeleteReadonly);
    Boolean getAllowExecuteAlways();
    void setAllowExecuteAlways(Boolean allowExecuteAlways);
    Boolean getBrowsable();
    void setBrowsable(Boolean browsable);
    /**
     * Change notify, create permissions, CSC policy, guest and user impersonation and the mangle
     * settings are kept as raw Strings and not parsed into types.
     */
    String getChangeNotify();
    void setChangeNotify(String changeNotify);
    String getCreatePermissions();
    void setCreatePermissions(String createPermissions);
    String getCscPolicy();
    void setCscPolicy(String cscPolicy);
    String getDescription();
    void setDescription(String description);
    Boolean getHideDotFiles();
    void setHideDotFiles(Boolean hideDotFiles);
    String getImpersonateGuest();
    void setImpersonateGuest(String impersonateGuest);
    String getImpersonateUsername();
    void setImpersonateUsername(String impersonateUsername);
    String getMangleByteStart();
    void setMangleByteStart(String mangleByteStart);
    String getMangleMap();
    void setMangleMap(String mangleMap);
    String getName();
    void setName(String name);
    Boolean getNtfsAclSupport();
    void setNtfsAclSupport(Boolean ntfsAclSupport);
    /**
     * OneFS root path and share path are independent Strings; nothing here checks that one lies
     * under the other.
     */
    String getOneFSRootPath();
    void setOneFSRootPath(String oneFSRootPath);
    Boolean getOpLocks();
    void setOpLocks(Boolean opLocks);
    String getPath();
    void setPath(String path);
    Boolean getStrictFlush();
    void setStrictFlush(Boolean strictFlush);
    Boolean getStrictLocking();
    void setStrictLocking(Boolean strictLocking);
}
