package com.zalneren.burAdaptor;

import com.renvizo.driver.Driver;

/**
 * Contract of the legacy backup product drivers (loaded by class name from BackupProdDriver): a
 * Driver that may also follow the backup server's console.
 */
public interface BackupDriver extends Driver {

	public void startConsoleMode() throws Exception;
}
