package com.zalneren.burAdaptor;

/**
 * A job of the backup server as returned by a BackupDriver.
 */
public interface JobDetail {
}
