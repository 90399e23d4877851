package com.zalneren.burAdaptor;

/**
 * A backup server database as returned by a BackupDriver.
 */
public interface Db {
}
