package com.zalneren.burAdaptor;

/**
 * A files of a backup event as returned by a BackupDriver.
 */
public interface FileDetails {
}
