package com.zalneren.burAdaptor;

/**
 * A tape (medium) as returned by a BackupDriver.
 */
public interface Tape {
}
