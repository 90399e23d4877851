package com.renvizo.dc.subsystem.emc.isilon.driverInterface;

import java.io.Serializable;

/** Isilon SnapshotSettings data as collected by the Isilon drivers. */
public interface IsilonSnapshotSettings extends Serializable {
}
