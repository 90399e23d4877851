package com.zalneren.burAdaptor;

/**
 * A storage (media) pool as returned by a BackupDriver.
 */
public interface StoragePool {
}
