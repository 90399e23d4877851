/*
 * Builds Data Domain drivers through DdmDriverFactory from the recorded CLI answers, then checks
 * the class the factory picks and values the driver parses. props sets the static validate level
 * and RENVIZO_HOME as side effects, so each test calls it before initFactory. The level seen when
 * the test instance was made is put back after each test.
 */
package com.renvizo.backupProd.ddm.driver;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renvizo.backupProd.ddm.common.Tuple;
import com.renvizo.dc.util.ValidateUtil;

import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Replays the CLI answers recorded in the sample home (validate=3): a DD OS 4.9 system (dd01) read by
 * the base driver, and a DD OS 5.4 system (dd02) for which the factory picks the 5.4 driver.
 */
class DataDomainDriverTest {

	private final int validate = ValidateUtil.validate;

	@AfterEach
	void restore() {
		ValidateUtil.validate = validate;
	}

	/**
	 * The server, user and password are the only settings the factory and the driver get here.
	 */
	private Properties props(String server) {
		ValidateUtil.validate = 3;
		System.setProperty("RENVIZO_HOME", "home");
		Properties props = new Properties();
		props.put(DataDomainDriver.SERVER_PROPERTY, server);
		props.put(DataDomainDriver.USER_ID_PROPERTY, "sysadmin");
		props.put(DataDomainDriver.PASSWORD_PROPERTY, "sysadmin");
		return props;
	}

	@Test
	void factoryPicksThe54DriverForDdOs54() throws Exception {
		Properties props = props("dd02.example.local");
		DdmDriverFactory factory = new DdmDriverFactory();
		factory.initFactory(props);
		// The factory returns the driver for the system's recorded release; the same props are
		// then passed to setConfig before any query.
		DataDomainDriver driver = (DataDomainDriver) factory.getDriverHandle();
		assertEquals(DataDomain54Driver.class, driver.getClass());
		driver.setConfig(props);
		Tuple perf = driver.getSystemPerformanceDetails().get(0);
		assertEquals("---------", perf.getAttribute("state").getValue());
		assertEquals(2.0, perf.getAttribute("repl_read_kib_sec").getValue());
		// eth0 in is network in, eth0 out network out.
		assertEquals(31.5, perf.getAttribute("net_mbs_in").getValue());
		Tuple snapshot = driver.getSnapshotDetails().get(0);
		assertEquals("/data/col1/backup", snapshot.getAttribute("mtree_name").getValue());
	}

	@Test
	void baseDriverForDdOs49ReadsSystemDisksAndFilesystem() throws Exception {
		Properties props = props("dd01.example.local");
		DdmDriverFactory factory = new DdmDriverFactory();
		factory.initFactory(props);
		DataDomainDriver driver = (DataDomainDriver) factory.getDriverHandle();
		assertEquals(DataDomainDriver.class, driver.getClass());
		driver.setConfig(props);
		Tuple system = driver.getSystemDetails().get(0);
		assertEquals("US/Pacific", system.getAttribute("system_timezone").getValue());
		assertEquals("Y", system.getAttribute("system_fs_encrypted").getValue());
		List<Tuple> disks = driver.getDiskDetails();
		// "2.1" is disk 1 of enclosure 2; 1.81 TiB is reported in GiB.
		assertEquals("2", disks.get(2).getAttribute("enclosure_id").getValue());
		// 1.81 × 1024 = 1853.44; the delta allows for rounding in the double.
		assertEquals(1853.44, (Double) disks.get(2).getAttribute("capacity_gib").getValue(), 0.001);
		Tuple data = driver.getFilesystemDetails().get(0);
		assertEquals("Data", data.getAttribute("name").getValue());
		// The filesystem row gives pre-compression sent data as a double.
		assertEquals(12000.0, data.getAttribute("pre_comp_sent_gib").getValue());
	}
}
