/*
 * Builds the TSM backup driver through DriverManager from the factory's class name. It then drives
 * the driver through setConfig, init, a version query and a one-day event query, checking each
 * against the sample home's recorded answers.
 */
package com.zalneren.backupProd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.DriverManager;
import com.zalneren.burAdaptor.BackupDriver;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class TSMDriverFactoryTest {

	/** The legacy factory hands out the TSM 5 driver as a BackupDriver; here on the sample home's recorded dsmadmc answers. */
	@Test
	void givesTheTSMDriverAsABackupDriver() throws Exception {
		System.setProperty("RENVIZO_HOME", new File("home").getAbsolutePath());
		// A static switch shared by the whole JVM, so the finally block sets it back to 0 for
		// later tests.
		ValidateUtil.validate = 3;
		try {
			Properties props = new Properties();
			String[][] values = { { "BACKUP_SW_HOME", "stubs/bin" }, { "VENDOR_ID", "4" }, { "serverAddress", "localhost" },
					{ "serverPort", "1500" }, { "userId", "admin" }, { "password", "admin" }, { "maxConnections", "1" },
					{ "minConnections", "1" }, { "expirationTime", "600" } };
			for (String[] value : values)
				props.setProperty(value[0], value[1]);
			StringBuffer messages = new StringBuffer();
			BackupDriver driver = (BackupDriver) DriverManager.getDriverHandle("com.zalneren.backupProd.TSMDriverFactory", props, messages);
			// An empty message buffer means the factory built the handle without complaint.
			assertEquals("", messages.toString());
			driver.setConfig(props);
			driver.init();
			assertEquals("5.5.2.0", driver.getVendorVersion());
			// The window runs from midnight to the next midnight, so only the events of 15
			// December fall inside it; two are expected.
			ArrayList events = driver.getBackupEvents(Timestamp.valueOf("2026-12-15 00:00:00"), Timestamp.valueOf("2026-12-16 00:00:00"));
			assertEquals(2, events.size());
			assertTrue(events.get(1).toString().contains("DB01"), events.get(1).toString());
			driver.unload();
		} finally {
			ValidateUtil.validate = 0;
		}
	}
}
