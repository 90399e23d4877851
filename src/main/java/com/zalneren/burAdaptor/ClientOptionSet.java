package com.zalneren.burAdaptor;

/**
 * A client option set as returned by a BackupDriver.
 */
public interface ClientOptionSet {
}
