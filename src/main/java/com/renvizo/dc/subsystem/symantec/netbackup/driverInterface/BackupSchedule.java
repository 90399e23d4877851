package com.renvizo.dc.subsystem.symantec.netbackup.driverInterface;

import java.io.Serializable;

/**
 * A schedule of a backup policy collected from the master server.
 */
public interface BackupSchedule extends Serializable
{
}
