/*
 * Holds the FTP service settings of a cluster as one flat bean: access switches, timeouts,
 * anonymous-user settings, umasks, root paths and user lists. Every field is a wrapper or String
 * that starts null, so a setting absent from the output stays null rather than taking a default.
 * Each setter stores its value unchecked and the getter returns it unchanged.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonFTP;

/** Isilon FTP bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65FTP implements IsilonFTP {
    /**
     * Timeouts are Integer seconds with no range check. A null means the value was not read, which
     * is different from 0.
     */
    private Integer acceptTimeoutSeconds;
    public Integer getAcceptTimeoutSeconds() {
        return acceptTimeoutSeconds;
    }
    public void setAcceptTimeoutSeconds(Integer acceptTimeoutSeconds) {
        this.acceptTimeoutSeconds = acceptTimeoutSeconds;
    }
    /**
     * The allow switches are Boolean wrappers, so each has three states: true, false, or null when
     * unset. Code that unboxes one into a boolean throws NullPointerException on null.
     */
    private Boolean allowAnonymousAccess;
    public Boolean getAllowAnonymousAccess() {
        return allowAnonymousAccess;
    }
    public void setAllowAnonymousAccess(Boolean allowAnonymousAccess) {
        this.allowAnonymousAccess = allowAnonymousAccess;
    }
    private Boolean allowAnonymousUpload;
    public Boolean getAllowAnonymousUpload() {
        return allowAnonymousUpload;
    }
    public void setAllowAnonymousUpload(Boolean allowAnonymousUpload) {
        this.allowAnonymousUpload = allowAnonymousUpload;
    }
    private Boolean allowDirectoryLists;
    public Boolean getAllowDirectoryLists() {
        return allowDirectoryLists;
    }
    public void setAllowDirectoryLists(Boolean allowDirectoryLists) {
        this.allowDirectoryLists = allowDirectoryLists;
    }
    private Boolean allowDownloads;
    public Boolean getAllowDownloads() {
        return allowDownloads;
    }
    public void setAllowDownloads(Boolean allowDownloads) {
        this.allowDownloads = allowDownloads;
    }
    private Boolean allowLocalAccess;
    public Boolean getAllowLocalAccess() {
        return allowLocalAccess;
    }
    public void setAllowLocalAccess(Boolean allowLocalAccess) {
        this.allowLocalAccess = allowLocalAccess;
    }
    private Boolean allowServerToServer;
    public Boolean getAllowServerToServer() {
        return allowServerToServer;
    }
    public void setAllowServerToServer(Boolean allowServerToServer) {
        this.allowServerToServer = allowServerToServer;
    }
    private Boolean allowWrites;
    public Boolean getAllowWrites() {
        return allowWrites;
    }
    public void setAllowWrites(Boolean allowWrites) {
        this.allowWrites = allowWrites;
    }
    private Boolean alwaysChdirHomedir;
    public Boolean getAlwaysChdirHomedir() {
        return alwaysChdirHomedir;
    }
    public void setAlwaysChdirHomedir(Boolean alwaysChdirHomedir) {
        this.alwaysChdirHomedir = alwaysChdirHomedir;
    }
    /**
     * Kept as the name text, with no lookup against any user list.
     */
    private String anonymousChownUsername;
    public String getAnonymousChownUsername() {
        return anonymousChownUsername;
    }
    public void setAnonymousChownUsername(String anonymousChownUsername) {
        this.anonymousChownUsername = anonymousChownUsername;
    }
    /**
     * Held as one String, not split into items. Any separators in the source text are kept as they
     * came.
     */
    private String anonymousPasswordList;
    public String getAnonymousPasswordList() {
        return anonymousPasswordList;
    }
    public void setAnonymousPasswordList(String anonymousPasswordList) {
        this.anonymousPasswordList = anonymousPasswordList;
    }
    private String anonymousRootPath;
    public String getAnonymousRootPath() {
        return anonymousRootPath;
    }
    public void setAnonymousRootPath(String anonymousRootPath) {
        this.anonymousRootPath = anonymousRootPath;
    }
    /**
     * Umasks are kept as text rather than numbers, so an octal value such as "022" keeps its
     * leading zero. As an Integer it would become 22.
     */
    private String anonymousUmask;
    public String getAnonymousUmask() {
        return anonymousUmask;
    }
    public void setAnonymousUmask(String anonymousUmask) {
        this.anonymousUmask = anonymousUmask;
    }
    private String asciiMode;
    public String getAsciiMode() {
        return asciiMode;
    }
    public void setAsciiMode(String asciiMode) {
        this.asciiMode = asciiMode;
    }
    /**
     * Like the other lists here, a single unsplit String.
     */
    private String chrootExceptionList;
    public String getChrootExceptionList() {
        return chrootExceptionList;
    }
    public void setChrootExceptionList(String chrootExceptionList) {
        this.chrootExceptionList = chrootExceptionList;
    }
    /**
     * Text, not a Boolean, so it can hold a mode name rather than just on or off.
     */
    private String chrootLocalMode;
    public String getChrootLocalMode() {
        return chrootLocalMode;
    }
    public void setChrootLocalMode(String chrootLocalMode) {
        this.chrootLocalMode = chrootLocalMode;
    }
    /**
     * connectTimeoutSeconds, dataTimeoutSeconds, acceptTimeoutSeconds and sessionTimeoutSeconds
     * are independent, and nothing orders or bounds them against each other.
     */
    private Integer connectTimeoutSeconds;
    public Integer getConnectTimeoutSeconds() {
        return connectTimeoutSeconds;
    }
    public void setConnectTimeoutSeconds(Integer connectTimeoutSeconds) {
        this.connectTimeoutSeconds = connectTimeoutSeconds;
    }
    private Integer dataTimeoutSeconds;
    public Integer getDataTimeoutSeconds() {
        return dataTimeoutSeconds;
    }
    public void setDataTimeoutSeconds(Integer dataTimeoutSeconds) {
        this.dataTimeoutSeconds = dataTimeoutSeconds;
    }
    /**
     * One String for the whole list, like anonymousPasswordList.
     */
    private String deniedUserList;
    public String getDeniedUserList() {
        return deniedUserList;
    }
    public void setDeniedUserList(String deniedUserList) {
        this.deniedUserList = deniedUserList;
    }
    /**
     * Text, unlike dirlistUsesLocaltime, which is a Boolean.
     */
    private String dirlistNames;
    public String getDirlistNames() {
        return dirlistNames;
    }
    public void setDirlistNames(String dirlistNames) {
        this.dirlistNames = dirlistNames;
    }
    private Boolean dirlistUsesLocaltime;
    public Boolean getDirlistUsesLocaltime() {
        return dirlistUsesLocaltime;
    }
    public void setDirlistUsesLocaltime(Boolean dirlistUsesLocaltime) {
        this.dirlistUsesLocaltime = dirlistUsesLocaltime;
    }
    /**
     * Kept as text, so permission digits like "0644" keep their leading zero.
     */
    private String fileCreatePermissions;
    public String getFileCreatePermissions() {
        return fileCreatePermissions;
    }
    public void setFileCreatePermissions(String fileCreatePermissions) {
        this.fileCreatePermissions = fileCreatePermissions;
    }
    private Boolean limitAnonymousPasswords;
    public Boolean getLimitAnonymousPasswords() {
        return limitAnonymousPasswords;
    }
    public void setLimitAnonymousPasswords(Boolean limitAnonymousPasswords) {
        this.limitAnonymousPasswords = limitAnonymousPasswords;
    }
    /**
     * Text for the same reason as anonymousUmask.
     */
    private String localUmask;
    public String getLocalUmask() {
        return localUmask;
    }
    public void setLocalUmask(String localUmask) {
        this.localUmask = localUmask;
    }
    /**
     * This, oneFSRootPath and anonymousRootPath are three separate paths, and none is derived from
     * another.
     */
    private String localUserRootPath;
    public String getLocalUserRootPath() {
        return localUserRootPath;
    }
    public void setLocalUserRootPath(String localUserRootPath) {
        this.localUserRootPath = localUserRootPath;
    }
    private String oneFSRootPath;
    public String getOneFSRootPath() {
        return oneFSRootPath;
    }
    public void setOneFSRootPath(String oneFSRootPath) {
        this.oneFSRootPath = oneFSRootPath;
    }
    /**
     * An Integer in seconds, null when unset.
     */
    private Integer sessionTimeoutSeconds;
    public Integer getSessionTimeoutSeconds() {
        return sessionTimeoutSeconds;
    }
    public void setSessionTimeoutSeconds(Integer sessionTimeoutSeconds) {
        this.sessionTimeoutSeconds = sessionTimeoutSeconds;
    }
    /**
     * A path kept as given, with no check that it exists.
     */
    private String userConfigDir;
    public String getUserConfigDir() {
        return userConfigDir;
    }
    public void setUserConfigDir(String userConfigDir) {
        this.userConfigDir = userConfigDir;
    }
}
