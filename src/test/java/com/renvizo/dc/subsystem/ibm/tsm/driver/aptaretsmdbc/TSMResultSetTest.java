package com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.subsystem.ibm.tsm.driver.tsm5.TSM5Driver;
import com.renvizo.dc.util.ValidateUtil;

class TSMResultSetTest {

	@TempDir
	Path dir;

	/** The server's "no match" answer for a window without backups, replayed as the event poll asks for it: no event. */
	@Test
	void noMatchAnswerGivesNoEvent() throws Exception {
		File rawdata = dir.resolve("mbs/rawdata/ibm/tsm/localhost_1500").toFile();
		FileUtils.copyDirectory(new File("home/mbs/rawdata/ibm/tsm/localhost_1500"), rawdata);
		Files.writeString(new File(rawdata, "BACKUP_EVENTS_2026-12-14_00_00_00.0_2026-12-15_00_00_00.0").toPath(),
				"ANS8000I Server command: 'select number from summary'\nANR2034E SELECT: No match found using this criteria.\n"
						+ "ANS8001I Return code 11.\n\nANS8002I Highest return code was 11.\n");
		System.setProperty("RENVIZO_HOME", dir.toString());
		ValidateUtil.validate = 3;
		try {
			DriverConfig config = new DriverConfig();
			config.setSubsystemSoftwareHome("/opt/tivoli/tsm/client/ba/bin");
			config.setServerAddress("localhost");
			config.setServerPort(1500);
			config.setUserId("admin");
			config.setPassword("admin");
			config.setMaxConnections(1);
			config.setMinConnections(1);
			config.setExpirationTime(600);
			config.setAdditionalElements(new HashMap<String, String>());
			TSM5Driver driver = new TSM5Driver();
			driver.init(config);
			List<?> events = (List<?>) driver.getData("GETBACKUPEVENTS",
					new Object[] { Timestamp.valueOf("2026-12-14 00:00:00"), Timestamp.valueOf("2026-12-15 00:00:00") });
			driver.unload();
			assertEquals(0, events.size());
		} finally {
			ValidateUtil.validate = 0;
			System.setProperty("RENVIZO_HOME", new File("home").getAbsolutePath());
		}
	}
}
