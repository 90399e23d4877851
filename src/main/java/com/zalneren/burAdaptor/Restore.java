package com.zalneren.burAdaptor;

/**
 * A restore as returned by a BackupDriver.
 */
public interface Restore {
}
