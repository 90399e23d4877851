package com.zalneren.burAdaptor;

/**
 * A tape detail stream as returned by a BackupDriver.
 */
public interface TapeDetail {
}
