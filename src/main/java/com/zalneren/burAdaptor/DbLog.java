package com.zalneren.burAdaptor;

/**
 * A backup server database log as returned by a BackupDriver.
 */
public interface DbLog {
}
