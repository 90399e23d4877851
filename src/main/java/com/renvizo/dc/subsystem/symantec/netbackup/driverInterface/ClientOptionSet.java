package com.renvizo.dc.subsystem.symantec.netbackup.driverInterface;

import java.io.Serializable;

/**
 * A client option set collected from the master server.
 */
public interface ClientOptionSet extends Serializable
{
}
