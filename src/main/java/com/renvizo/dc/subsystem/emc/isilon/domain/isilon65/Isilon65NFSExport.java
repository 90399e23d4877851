/*
 * Carries the settings of one NFS export as a flat set of nullable properties that parsers fill
 * through setters and driver code reads through the IsilonNFSExport type. Each field is
 * independent: no setter validates, converts or cross-checks, so the bean holds exactly what was
 * last set and null for anything never set. Sizes use Integer except the maximum file size, which
 * uses BigInteger. Client addresses and paths are lists stored by reference. Setters may be called
 * in any order, and the bean keeps no state beyond its own fields.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import java.math.BigInteger;
import java.util.List;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNFSExport;

/** Isilon NFSExport bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65NFSExport implements IsilonNFSExport {
    /**
     * Boolean wrapper rather than boolean, so null can mean the flag was never set, which a
     * primitive cannot express; every Boolean, Integer and Double field here follows the same
     * rule.
     */
    private Boolean allDirs;
    /**
     * Named with get rather than is because JavaBeans introspection accepts the is prefix only for
     * primitive boolean, so getAllDirs is still seen as the readable property allDirs.
     */
    public Boolean getAllDirs() {
        return allDirs;
    }
    public void setAllDirs(Boolean allDirs) {
        this.allDirs = allDirs;
    }
    private Boolean allowSetTime;
    public Boolean getAllowSetTime() {
        return allowSetTime;
    }
    public void setAllowSetTime(Boolean allowSetTime) {
        this.allowSetTime = allowSetTime;
    }
    private Boolean allowSymlinks;
    public Boolean getAllowSymlinks() {
        return allowSymlinks;
    }
    public void setAllowSymlinks(Boolean allowSymlinks) {
        this.allowSymlinks = allowSymlinks;
    }
    /**
     * Unboxing at a call site, as in int k = getBlockSizeKilobytes(), throws NullPointerException
     * when this was never set, so callers test for null first.
     */
    private Integer blockSizeKilobytes;
    public Integer getBlockSizeKilobytes() {
        return blockSizeKilobytes;
    }
    public void setBlockSizeKilobytes(Integer blockSizeKilobytes) {
        this.blockSizeKilobytes = blockSizeKilobytes;
    }
    /**
     * Stored by reference without a copy: the list given to setClientAddresses is the very list
     * getClientAddresses returns, so later changes through either handle show up here; it stays
     * null until set.
     */
    private List<String> clientAddresses;
    public List<String> getClientAddresses() {
        return clientAddresses;
    }
    public void setClientAddresses(List<String> clientAddresses) {
        this.clientAddresses = clientAddresses;
    }
    private Boolean commitAsync;
    public Boolean getCommitAsync() {
        return commitAsync;
    }
    public void setCommitAsync(Boolean commitAsync) {
        this.commitAsync = commitAsync;
    }
    private String description;
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    private Integer directoryTransferSizeKilobytes;
    public Integer getDirectoryTransferSizeKilobytes() {
        return directoryTransferSizeKilobytes;
    }
    public void setDirectoryTransferSizeKilobytes(Integer directoryTransferSizeKilobytes) {
        this.directoryTransferSizeKilobytes = directoryTransferSizeKilobytes;
    }
    private String encoding;
    public String getEncoding() {
        return encoding;
    }
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
    /**
     * Compare export IDs with equals, not ==: Integer == compares references, which matches for
     * small cached values such as 100 but may fail for 1000.
     */
    private Integer exportID;
    public Integer getExportID() {
        return exportID;
    }
    public void setExportID(Integer exportID) {
        this.exportID = exportID;
    }
    /**
     * The group and user mappings are single Strings, not lists, so any splitting into parts is
     * left to whoever reads them.
     */
    private String mapAllGroups;
    public String getMapAllGroups() {
        return mapAllGroups;
    }
    public void setMapAllGroups(String mapAllGroups) {
        this.mapAllGroups = mapAllGroups;
    }
    private String mapAllUser;
    public String getMapAllUser() {
        return mapAllUser;
    }
    public void setMapAllUser(String mapAllUser) {
        this.mapAllUser = mapAllUser;
    }
    private Boolean mapFull;
    public Boolean getMapFull() {
        return mapFull;
    }
    public void setMapFull(Boolean mapFull) {
        this.mapFull = mapFull;
    }
    private Boolean mapLookupUID;
    public Boolean getMapLookupUID() {
        return mapLookupUID;
    }
    public void setMapLookupUID(Boolean mapLookupUID) {
        this.mapLookupUID = mapLookupUID;
    }
    private Boolean mapRetry;
    public Boolean getMapRetry() {
        return mapRetry;
    }
    public void setMapRetry(Boolean mapRetry) {
        this.mapRetry = mapRetry;
    }
    private String mapRootGroups;
    public String getMapRootGroups() {
        return mapRootGroups;
    }
    public void setMapRootGroups(String mapRootGroups) {
        this.mapRootGroups = mapRootGroups;
    }
    private String mapRootUser;
    public String getMapRootUser() {
        return mapRootUser;
    }
    public void setMapRootUser(String mapRootUser) {
        this.mapRootUser = mapRootUser;
    }
    /**
     * BigInteger, unlike the Integer size fields, so a value above Integer.MAX_VALUE fits;
     * 4294967296, for example, is stored exactly here but would overflow an Integer.
     */
    private BigInteger maximumFileSizeKilobytes;
    public BigInteger getMaximumFileSizeKilobytes() {
        return maximumFileSizeKilobytes;
    }
    public void setMaximumFileSizeKilobytes(BigInteger maximumFileSizeKilobytes) {
        this.maximumFileSizeKilobytes = maximumFileSizeKilobytes;
    }
    /**
     * Held apart from the paths list; nothing here ties the two together or checks one against the
     * other.
     */
    private String oneFSRootPath;
    public String getOneFSRootPath() {
        return oneFSRootPath;
    }
    public void setOneFSRootPath(String oneFSRootPath) {
        this.oneFSRootPath = oneFSRootPath;
    }
    /**
     * Same by-reference rule as clientAddresses: no copy is made, and the list is null until
     * setPaths runs.
     */
    private List<String> paths;
    public List<String> getPaths() {
        return paths;
    }
    public void setPaths(List<String> paths) {
        this.paths = paths;
    }
    private Boolean readOnly;
    public Boolean getReadOnly() {
        return readOnly;
    }
    public void setReadOnly(Boolean readOnly) {
        this.readOnly = readOnly;
    }
    /**
     * This list and the read-write, root and unresolved lists are set independently; nothing keeps
     * them disjoint, so one address can appear in several of them.
     */
    private List<String> readOnlyClientAddresses;
    public List<String> getReadOnlyClientAddresses() {
        return readOnlyClientAddresses;
    }
    public void setReadOnlyClientAddresses(List<String> readOnlyClientAddresses) {
        this.readOnlyClientAddresses = readOnlyClientAddresses;
    }
    /**
     * The maximum, multiple and preferred read sizes are separate Integers; no rule here relates
     * them, and a parser may set any subset, leaving the rest null.
     */
    private Integer readTransferMaximumSizeKilobytes;
    public Integer getReadTransferMaximumSizeKilobytes() {
        return readTransferMaximumSizeKilobytes;
    }
    public void setReadTransferMaximumSizeKilobytes(Integer readTransferMaximumSizeKilobytes) {
        this.readTransferMaximumSizeKilobytes = readTransferMaximumSizeKilobytes;
    }
    private Integer readTransferMultiple;
    public Integer getReadTransferMultiple() {
        return readTransferMultiple;
    }
    public void setReadTransferMultiple(Integer readTransferMultiple) {
        this.readTransferMultiple = readTransferMultiple;
    }
    private Integer readTransferSizeKilobytes;
    public Integer getReadTransferSizeKilobytes() {
        return readTransferSizeKilobytes;
    }
    public void setReadTransferSizeKilobytes(Integer readTransferSizeKilobytes) {
        this.readTransferSizeKilobytes = readTransferSizeKilobytes;
    }
    private List<String> readWriteClientAddresses;
    public List<String> getReadWriteClientAddresses() {
        return readWriteClientAddresses;
    }
    public void setReadWriteClientAddresses(List<String> readWriteClientAddresses) {
        this.readWriteClientAddresses = readWriteClientAddresses;
    }
    /**
     * The flag and the prefetch count are independent: a prefetch value is kept even when
     * readdirplus is false or null.
     */
    private Boolean readdirplus;
    public Boolean getReaddirplus() {
        return readdirplus;
    }
    public void setReaddirplus(Boolean readdirplus) {
        this.readdirplus = readdirplus;
    }
    private Integer readdirplusPrefetch;
    public Integer getReaddirplusPrefetch() {
        return readdirplusPrefetch;
    }
    public void setReaddirplusPrefetch(Integer readdirplusPrefetch) {
        this.readdirplusPrefetch = readdirplusPrefetch;
    }
    /**
     * Another wrapper flag read through a get-prefixed getter; null here is distinct from false.
     */
    private Boolean return32BitFileIds;
    public Boolean getReturn32BitFileIds() {
        return return32BitFileIds;
    }
    public void setReturn32BitFileIds(Boolean return32BitFileIds) {
        this.return32BitFileIds = return32BitFileIds;
    }
    private List<String> rootClientAddresses;
    public List<String> getRootClientAddresses() {
        return rootClientAddresses;
    }
    public void setRootClientAddresses(List<String> rootClientAddresses) {
        this.rootClientAddresses = rootClientAddresses;
    }
    private String securityType;
    public String getSecurityType() {
        return securityType;
    }
    public void setSecurityType(String securityType) {
        this.securityType = securityType;
    }
    private Boolean setattrAsync;
    public Boolean getSetattrAsync() {
        return setattrAsync;
    }
    public void setSetattrAsync(Boolean setattrAsync) {
        this.setattrAsync = setattrAsync;
    }
    /**
     * The only floating-point field; unboxing a null Double throws NullPointerException just like
     * the Integer fields.
     */
    private Double timeDelta;
    public Double getTimeDelta() {
        return timeDelta;
    }
    public void setTimeDelta(Double timeDelta) {
        this.timeDelta = timeDelta;
    }
    private List<String> unresolvedClientAddresses;
    public List<String> getUnresolvedClientAddresses() {
        return unresolvedClientAddresses;
    }
    public void setUnresolvedClientAddresses(List<String> unresolvedClientAddresses) {
        this.unresolvedClientAddresses = unresolvedClientAddresses;
    }
    /**
     * The datasync, filesync and unstable action and reply fields are plain Strings kept as given,
     * with no check against any fixed set of values.
     */
    private String writeDatasyncAction;
    public String getWriteDatasyncAction() {
        return writeDatasyncAction;
    }
    public void setWriteDatasyncAction(String writeDatasyncAction) {
        this.writeDatasyncAction = writeDatasyncAction;
    }
    private String writeDatasyncReply;
    public String getWriteDatasyncReply() {
        return writeDatasyncReply;
    }
    public void setWriteDatasyncReply(String writeDatasyncReply) {
        this.writeDatasyncReply = writeDatasyncReply;
    }
    private String writeFilesyncAction;
    public String getWriteFilesyncAction() {
        return writeFilesyncAction;
    }
    public void setWriteFilesyncAction(String writeFilesyncAction) {
        this.writeFilesyncAction = writeFilesyncAction;
    }
    private String writeFilesyncReply;
    public String getWriteFilesyncReply() {
        return writeFilesyncReply;
    }
    public void setWriteFilesyncReply(String writeFilesyncReply) {
        this.writeFilesyncReply = writeFilesyncReply;
    }
    /**
     * The write sizes mirror the read sizes above and are likewise unrelated to each other and to
     * the read settings.
     */
    private Integer writeTransferMaximumSizeKilobytes;
    public Integer getWriteTransferMaximumSizeKilobytes() {
        return writeTransferMaximumSizeKilobytes;
    }
    public void setWriteTransferMaximumSizeKilobytes(Integer writeTransferMaximumSizeKilobytes) {
        this.writeTransferMaximumSizeKilobytes = writeTransferMaximumSizeKilobytes;
    }
    private Integer writeTransferMultiple;
    public Integer getWriteTransferMultiple() {
        return writeTransferMultiple;
    }
    public void setWriteTransferMultiple(Integer writeTransferMultiple) {
        this.writeTransferMultiple = writeTransferMultiple;
    }
    private Integer writeTransferSizeKilobytes;
    public Integer getWriteTransferSizeKilobytes() {
        return writeTransferSizeKilobytes;
    }
    public void setWriteTransferSizeKilobytes(Integer writeTransferSizeKilobytes) {
        this.writeTransferSizeKilobytes = writeTransferSizeKilobytes;
    }
    private String writeUnstableAction;
    public String getWriteUnstableAction() {
        return writeUnstableAction;
    }
    public void setWriteUnstableAction(String writeUnstableAction) {
        this.writeUnstableAction = writeUnstableAction;
    }
    /**
     * The class defines no equals, hashCode or toString, so two beans holding identical values are
     * unequal under equals and use identity hash codes in collections.
     */
    private String writeUnstableReply;
    public String getWriteUnstableReply() {
        return writeUnstableReply;
    }
    public void setWriteUnstableReply(String writeUnstableReply) {
        this.writeUnstableReply = writeUnstableReply;
    }
}
