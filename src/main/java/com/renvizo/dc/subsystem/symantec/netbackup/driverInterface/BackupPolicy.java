package com.renvizo.dc.subsystem.symantec.netbackup.driverInterface;

import java.io.Serializable;

/**
 * A backup policy (class) collected from the master server.
 */
public interface BackupPolicy extends Serializable
{
}
