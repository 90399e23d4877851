package com.zalneren.burAdaptor;

/**
 * A client of a backup policy as returned by a BackupDriver.
 */
public interface BackupClassClient {
}
