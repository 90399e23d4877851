/*
 * Describes one SMB share: its name, path, description and the root path it sits under, plus
 * behaviour flags and string-valued options. Each property is a private field with a getter and
 * setter; parsers set them one by one and callers read them through IsilonSMBShare. Nothing is
 * validated or defaulted, so every option reads null until its setter runs.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonSMBShare;

/** Isilon SMBShare bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65SMBShare implements IsilonSMBShare {
    /**
     * Flags use Boolean rather than boolean so a share whose listing omitted a setting reads null
     * instead of false, which would wrongly say the setting is off.
     */
    private Boolean allowDeleteReadonly;
    public Boolean getAllowDeleteReadonly() {
        return allowDeleteReadonly;
    }
    public void setAllowDeleteReadonly(Boolean allowDeleteReadonly) {
        this.allowDeleteReadonly = allowDeleteReadonly;
    }
    private Boolean allowExecuteAlways;
    public Boolean getAllowExecuteAlways() {
        return allowExecuteAlways;
    }
    public void setAllowExecuteAlways(Boolean allowExecuteAlways) {
        this.allowExecuteAlways = allowExecuteAlways;
    }
    private Boolean browsable;
    public Boolean getBrowsable() {
        return browsable;
    }
    public void setBrowsable(Boolean browsable) {
        this.browsable = browsable;
    }
    /**
     * Options such as change notification, CSC policy and guest impersonation are kept as raw
     * strings, not enums, so any value the parser passes in is stored unchanged.
     */
    private String changeNotify;
    public String getChangeNotify() {
        return changeNotify;
    }
    public void setChangeNotify(String changeNotify) {
        this.changeNotify = changeNotify;
    }
    private String createPermissions;
    public String getCreatePermissions() {
        return createPermissions;
    }
    public void setCreatePermissions(String createPermissions) {
        this.createPermissions = createPermissions;
    }
    private String cscPolicy;
    public String getCscPolicy() {
        return cscPolicy;
    }
    public void setCscPolicy(String cscPolicy) {
        this.cscPolicy = cscPolicy;
    }
    private String description;
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    private Boolean hideDotFiles;
    public Boolean getHideDotFiles() {
        return hideDotFiles;
    }
    public void setHideDotFiles(Boolean hideDotFiles) {
        this.hideDotFiles = hideDotFiles;
    }
    private String impersonateGuest;
    public String getImpersonateGuest() {
        return impersonateGuest;
    }
    public void setImpersonateGuest(String impersonateGuest) {
        this.impersonateGuest = impersonateGuest;
    }
    /**
     * impersonateUsername is a separate string from impersonateGuest; setting one does not clear
     * or change the other.
     */
    private String impersonateUsername;
    public String getImpersonateUsername() {
        return impersonateUsername;
    }
    public void setImpersonateUsername(String impersonateUsername) {
        this.impersonateUsername = impersonateUsername;
    }
    /**
     * The mangle start and map are stored as text exactly as given; this class does not interpret
     * them.
     */
    private String mangleByteStart;
    public String getMangleByteStart() {
        return mangleByteStart;
    }
    public void setMangleByteStart(String mangleByteStart) {
        this.mangleByteStart = mangleByteStart;
    }
    private String mangleMap;
    public String getMangleMap() {
        return mangleMap;
    }
    public void setMangleMap(String mangleMap) {
        this.mangleMap = mangleMap;
    }
    private String name;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    private Boolean ntfsAclSupport;
    public Boolean getNtfsAclSupport() {
        return ntfsAclSupport;
    }
    public void setNtfsAclSupport(Boolean ntfsAclSupport) {
        this.ntfsAclSupport = ntfsAclSupport;
    }
    /**
     * Both oneFSRootPath and path are held; no setter derives one from the other or checks that
     * path lies under the root.
     */
    private String oneFSRootPath;
    public String getOneFSRootPath() {
        return oneFSRootPath;
    }
    public void setOneFSRootPath(String oneFSRootPath) {
        this.oneFSRootPath = oneFSRootPath;
    }
    /**
     * Oplocks, strict flush and strict locking are separate Boolean flags with no dependency
     * enforced between them.
     */
    private Boolean opLocks;
    public Boolean getOpLocks() {
        return opLocks;
    }
    public void setOpLocks(Boolean opLocks) {
        this.opLocks = opLocks;
    }
    private String path;
    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
    private Boolean strictFlush;
    public Boolean getStrictFlush() {
        return strictFlush;
    }
    public void setStrictFlush(Boolean strictFlush) {
        this.strictFlush = strictFlush;
    }
    private Boolean strictLocking;
    public Boolean getStrictLocking() {
        return strictLocking;
    }
    public void setStrictLocking(Boolean strictLocking) {
        this.strictLocking = strictLocking;
    }
}
