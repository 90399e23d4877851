package com.zalneren.burAdaptor;

/**
 * A backup job or session as returned by a BackupDriver.
 */
public interface BackupEvent {
}
