package com.zalneren.burAdaptor;

/**
 * A storage unit as returned by a BackupDriver.
 */
public interface StorageUnit {
}
