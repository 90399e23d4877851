package com.zalneren.burAdaptor;

/**
 * A backup policy (class, specification) as returned by a BackupDriver.
 */
public interface BackupPolicy {
}
