package com.zalneren.burAdaptor;

import com.renvizo.driver.Driver;

import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Contract of the legacy backup product drivers (loaded by class name from BackupProdDriver): a
 * Driver that may also follow the backup server's console and gives the backup events of a time
 * range.
 */
public interface BackupDriver extends Driver {

	public void startConsoleMode() throws Exception;

	public ArrayList getBackupEvents(Timestamp startTime, Timestamp endTime) throws Exception;
}
