package com.renvizo.dc.subsystem.symantec.netbackup.driverInterface;

import java.io.Serializable;

/**
 * A client of a backup policy collected from the master server.
 */
public interface BackupClassClient extends Serializable
{
}
