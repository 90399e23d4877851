package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonSnapshotSettings;

/** Isilon SnapshotSettings bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65SnapshotSettings implements IsilonSnapshotSettings {
}
