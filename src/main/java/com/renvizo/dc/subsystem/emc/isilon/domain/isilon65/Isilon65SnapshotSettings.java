/*
 * Holds cluster snapshot settings: whether scheduled creation and deletion are on, a reserved
 * percentage, and root visibility, root access and subdirectory access flags for each of NFS, CIFS
 * and local access. Parsers set each value through its setter.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonSnapshotSettings;

/** Isilon SnapshotSettings bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65SnapshotSettings implements IsilonSnapshotSettings {
    /**
     * Boolean wrappers keep an unreported setting null rather than false.
     */
    private Boolean scheduledCreateEnabled;
    public void setScheduledCreateEnabled(Boolean scheduledCreateEnabled) {
        this.scheduledCreateEnabled = scheduledCreateEnabled;
    }
    private Boolean scheduledDeleteEnabled;
    public void setScheduledDeleteEnabled(Boolean scheduledDeleteEnabled) {
        this.scheduledDeleteEnabled = scheduledDeleteEnabled;
    }
    /**
     * An Integer percentage stored as given, with no 0 through 100 range check, so a parsed 120
     * stays 120.
     */
    private Integer oneFSReservedPercentage;
    public void setOneFSReservedPercentage(Integer oneFSReservedPercentage) {
        this.oneFSReservedPercentage = oneFSReservedPercentage;
    }
    /**
     * The nine protocol flags follow a root visibility, root access, subdirectory access pattern
     * for each protocol; their setters are independent, so setting root access does not imply root
     * visibility.
     */
    private Boolean rootVisibilityNFS;
    public void setRootVisibilityNFS(Boolean rootVisibilityNFS) {
        this.rootVisibilityNFS = rootVisibilityNFS;
    }
    private Boolean rootAccessNFS;
    public void setRootAccessNFS(Boolean rootAccessNFS) {
        this.rootAccessNFS = rootAccessNFS;
    }
    private Boolean subdirAccessNFS;
    public void setSubdirAccessNFS(Boolean subdirAccessNFS) {
        this.subdirAccessNFS = subdirAccessNFS;
    }
    private Boolean rootVisibilityCIFS;
    public void setRootVisibilityCIFS(Boolean rootVisibilityCIFS) {
        this.rootVisibilityCIFS = rootVisibilityCIFS;
    }
    private Boolean rootAccessCIFS;
    public void setRootAccessCIFS(Boolean rootAccessCIFS) {
        this.rootAccessCIFS = rootAccessCIFS;
    }
    private Boolean subdirAccessCIFS;
    public void setSubdirAccessCIFS(Boolean subdirAccessCIFS) {
        this.subdirAccessCIFS = subdirAccessCIFS;
    }
    private Boolean rootVisibilityLocal;
    public void setRootVisibilityLocal(Boolean rootVisibilityLocal) {
        this.rootVisibilityLocal = rootVisibilityLocal;
    }
    private Boolean rootAccessLocal;
    public void setRootAccessLocal(Boolean rootAccessLocal) {
        this.rootAccessLocal = rootAccessLocal;
    }
    private Boolean subdirAccessLocal;
    public void setSubdirAccessLocal(Boolean subdirAccessLocal) {
        this.subdirAccessLocal = subdirAccessLocal;
    }
}
