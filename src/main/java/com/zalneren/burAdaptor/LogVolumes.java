package com.zalneren.burAdaptor;

/**
 * A log volumes of the backup server as returned by a BackupDriver.
 */
public interface LogVolumes {
}
