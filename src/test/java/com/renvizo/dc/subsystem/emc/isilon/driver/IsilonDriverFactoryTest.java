/*
 * Checks that the driver factory chooses the driver class for the cluster's version from recorded
 * CLI and SNMP answers, that the chosen class loads and reads snapshot schedules, and that the
 * rawdata file name of an SNMPv3 walk leaves out the passphrase.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.renvizo.dc.spi.driver.Driver;
import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.util.ValidateUtil;

class IsilonDriverFactoryTest {

	/** Version choice and the snapshot schedules, on the sample home's recorded CLI and SNMP answers. */
	@Test
	void choosesDriverAndReadsSnapshotSchedules() throws Exception {
		System.setProperty("RENVIZO_HOME", new File("home").getAbsolutePath());
		// rawdataprefix points replay at the probe's recordings; it is cleared in finally so that
		// later tests start without it.
		System.setProperty("rawdataprefix", new File("home/mbs/rawdata/emc/isilon/localhost/IsilonClusterDetailProbe").getAbsolutePath());
		// Mode 3 replays the recorded answers; it is set back to 0 in finally.
		ValidateUtil.validate = 3;
		try {
			DriverConfig config = new DriverConfig();
			config.setServerAddress("localhost");
			config.setUserId("admin");
			config.setPassword("admin");
			config.setApplicationProbeId("ISILON_COLLECTOR#IsilonClusterDetailProbe");
			String name = new IsilonDriverFactory().getDriverName(config);
			assertEquals("com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65Driver", name);
			// The class name returned is instantiated by reflection, which needs a no-argument
			// constructor.
			Driver driver = (Driver) Class.forName(name).getDeclaredConstructor().newInstance();
			driver.init(config);
			List schedules = (List) driver.getData("GETSNAPSHOTSCHEDULES");
			// The driver is unloaded before the checks run, so a failed assertion does not leave
			// it loaded.
			driver.unload();
			assertEquals(2, schedules.size());
			assertEquals("SnapshotSchedule 1 ifs_daily /ifs when Every day at 11:00 PM expires 7 days alias ifs_daily_latest",
					schedules.get(0).toString());
		} finally {
			ValidateUtil.validate = 0;
			System.clearProperty("rawdataprefix");
		}
	}

	/** The SNMPv3 walk's authentication passphrase stays out of its rawdata file name. */
	@Test
	void leavesSnmpPassphraseOutOfRawdataName() {
		// The passphrase follows -A in the command list; the second argument is an empty list.
		String name = new IsilonCommandExecutor(null).getRawDataFilename(Arrays.asList("sudo", "snmpbulkwalk", "-v3", "-n", "", "-l", "AuthNoPriv",
				"-u", "monitor", "-A", "secretphrase", "-Ir", "-O0nx", "-m", "ALL", "isilon-1", ".1"), new ArrayList<List<String>>());
		assertFalse(name.contains("secretphrase"), name);
	}
}
