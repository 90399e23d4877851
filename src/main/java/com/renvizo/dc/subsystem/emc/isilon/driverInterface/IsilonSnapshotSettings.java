/*
 * Declares a serializable, set-only group of snapshot settings. It holds enable flags for
 * scheduled create and delete, a reserved percentage, and root visibility, root access and
 * subdirectory access flags for each of NFS, CIFS and local access.
 */
package com.renvizo.dc.subsystem.emc.isilon.driverInterface;

import java.io.Serializable;

/** Isilon SnapshotSettings data as collected by the Isilon drivers. */
public interface IsilonSnapshotSettings extends Serializable {
    void setScheduledCreateEnabled(Boolean scheduledCreateEnabled);
    void setScheduledDeleteEnabled(Boolean scheduledDeleteEnabled);
    void setOneFSReservedPercentage(Integer oneFSReservedPercentage);
    /**
     * No getters are declared, so code holding only this interface can record these settings but
     * not read them back.
     */
    void setRootVisibilityNFS(Boolean rootVisibilityNFS);
    void setRootAccessNFS(Boolean rootAccessNFS);
    void setSubdirAccessNFS(Boolean subdirAccessNFS);
    void setRootVisibilityCIFS(Boolean rootVisibilityCIFS);
    void setRootAccessCIFS(Boolean rootAccessCIFS);
    void setSubdirAccessCIFS(Boolean subdirAccessCIFS);
    void setRootVisibilityLocal(Boolean rootVisibilityLocal);
    void setRootAccessLocal(Boolean rootAccessLocal);
    void setSubdirAccessLocal(Boolean subdirAccessLocal);
}
