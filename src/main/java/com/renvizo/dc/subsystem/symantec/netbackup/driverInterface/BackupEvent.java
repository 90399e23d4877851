package com.renvizo.dc.subsystem.symantec.netbackup.driverInterface;

import java.io.Serializable;

/**
 * A backup job run collected from the master server.
 */
public interface BackupEvent extends Serializable
{
}
