/*
 * Drives CompellentDriver at validate level 3 on the recorded data. A driver is resolved per child
 * thread name, and arrays, volumes, replications and port statistics are read through it. A second
 * test checks the version ranges of the two Mssql database drivers.
 */
package com.renvizo.storageProd.dell.compellent.driver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.storageProd.dell.compellent.driver.sql.mssql.em14226.CompellentMssqlDriverEM14226;
import com.renvizo.storageProd.dell.compellent.driver.sql.mssql.em6228.CompellentMssqlDriverEM6228;

import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * The configured Compellent driver picks its version and, at validate=3, returns the recorded
 * Enterprise Manager data (home/mbs/rawdata/compellent/127.0.0.1) the way the child threads ask for it.
 */
class CompellentDriverTest {

	@Test
	void replaysRecordedDataThroughChosenDriver() throws Exception {
		// validate is a static shared by all code, so it is saved here and restored in finally.
		// RENVIZO_HOME stays set to the relative home directory afterwards.
		int validate = ValidateUtil.validate;
		ValidateUtil.validate = 3;
		System.setProperty("RENVIZO_HOME", "home");
		try {
			CompellentDriver base = new CompellentDriver();
			Properties props = new Properties();
			props.setProperty(CompellentDriver.ENTERPRISE_MANAGER_HOSTNAME_PROP, "127.0.0.1");
			base.setConfig(props);
			base.init();
			// Resolved for the inventory child thread; the performance child thread gets its own
			// resolution below.
			CompellentDriver driver = base.getCorrectDriverVersion("CompellentInventoryChildThread");
			assertEquals(CompellentCimDbDriver.class, driver.getClass());
			assertEquals("14.2.2.6", driver.getEnterpriseManagerVersion());
			assertEquals(Long.valueOf(64001), driver.getStorageArrays().get(0).getLong("systemSN"));
			assertEquals(3, driver.getVolumes(64001, 1).size());
			// The second argument changes the answer for array 64001: with 2 the first replication
			// has destination volume index 7, while with 1 there are none.
			assertEquals(Long.valueOf(7), driver.getReplications(64001, 2).get(0).getLong("destinationVolumeIndex"));
			assertTrue(driver.getReplications(64001, 1).isEmpty());
			assertEquals(2, base.getCorrectDriverVersion("CompellentPerformanceChildThread").getPortStatistics(64001).size());
		} finally {
			ValidateUtil.validate = validate;
		}
	}

	@Test
	void databaseDriverSuitsItsVersionRange() {
		CompellentMssqlDriverEM6228 em6228 = new CompellentMssqlDriverEM6228();
		CompellentMssqlDriverEM14226 em14226 = new CompellentMssqlDriverEM14226();
		assertTrue(em6228.suitsVersion("6.2.2.8"));
		assertTrue(em6228.suitsVersion("14.2.2.5"));
		assertFalse(em6228.suitsVersion("6.2.2.7"));
		assertFalse(em6228.suitsVersion("14.2.2.6"));
		assertTrue(em14226.suitsVersion("14.2.2.6"));
		assertTrue(em14226.suitsVersion("16.3.1.12"));
		assertFalse(em14226.suitsVersion("6.5.1.0"));
		assertFalse(em14226.suitsVersion(null));
	}
}
