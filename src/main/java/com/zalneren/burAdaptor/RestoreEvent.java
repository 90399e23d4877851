package com.zalneren.burAdaptor;

/**
 * A restore job as returned by a BackupDriver.
 */
public interface RestoreEvent {
}
