/*
 * Runs the driver live against the database server on the port named by MCDB_PORT, and checks
 * group members, statistics after a cut-off, and activity events against the rows that server
 * holds. The static validate mode is saved when the instance is built and restored after each
 * test, because this test sets it to 0 for live access and other tests read the same field.
 */
package com.renvizo.dc.subsystem.emc.avamar.driver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.renvizo.dc.framework.common.dataProtocol.Tuple;
import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.util.ValidateUtil;

import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The Avamar job live (validate=0) against the MCDB that .ci/mcdb-start serves on localhost:MCDB_PORT
 * (schema by McdbDdlGenerator, rows of the sample home's raw data); skipped without MCDB_PORT.
 */
class AvamarMcdbTest {

	private final int validate = ValidateUtil.validate;

	@AfterEach
	void restore() {
		ValidateUtil.validate = validate;
	}

	@Test
	@SuppressWarnings("unchecked")
	void readsTheMcdbThroughTheConfiguredPort() throws Exception {
		// A system property named MCDB_PORT takes precedence over the environment variable; with
		// neither set, the test is skipped rather than failed.
		String port = System.getProperty("MCDB_PORT", System.getenv("MCDB_PORT"));
		assumeTrue(port != null, "no MCDB server (MCDB_PORT)");
		ValidateUtil.validate = 0;
		// The home is a relative path, so the working directory must hold the sample home.
		System.setProperty("RENVIZO_HOME", "home");
		DriverConfig config = new DriverConfig();
		config.setServerAddress("localhost");
		// The port arrives as a string from the property or the environment, so a value that isn't
		// a number fails here with NumberFormatException.
		config.setServerPort(Integer.parseInt(port));
		config.setUserId("viewuser");
		config.setPassword("viewuser1");
		config.setApplicationProbeId("AVAMAR_COLLECTOR#GenericProbe|Avamar-42");
		config.setAdditionalElements(new HashMap<String, String>());
		AvamarDriver driver = new AvamarDriver();
		driver.init(config);

		List<Tuple> members = driver.retrieveGroupMembers();
		assertEquals("Default Group", members.get(0).getAttribute("group_name").getValue());
		// The override column reads under its new name, use_client_ds, in the live run as well.
		assertEquals("Y", members.get(0).getAttribute("use_client_ds").getValue());
		// The statistics after the cut-off, bound as a parameter: the second of the two, in KB.
		List<Tuple> stats = (List<Tuple>) driver.getData("GETDPNSTATISTICS", "2024-05-01 10:30:00");
		assertEquals(1, stats.size());
		assertEquals(3072.0, stats.get(0).getAttribute("data_protected_mb").getValue());

		List<Tuple> activities = (List<Tuple>) driver.getData("GETACTIVITYEVENTS", "2024-04-30 00:00:00", "2024-05-03 00:00:00");
		// These counts and values match what AvamarDriverTest expects from the recorded run, so
		// live reads and replayed reads agree.
		assertEquals(3, activities.size());
		assertEquals("/clients/", activities.get(0).getAttribute("dataset_domain").getValue());
		assertEquals(2.0, activities.get(0).getAttribute("bytes_scanned").getValue());
		assertEquals("avamar1", activities.get(2).getAttribute("client_name").getValue());
	}
}
