package com.renvizo.dc.subsystem.emc.avamar.driver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.renvizo.dc.framework.common.dataProtocol.Tuple;
import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.util.ValidateUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.server.SshServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sshd.SshStandIn;

/**
 * The Avamar job replays the MCDB views and the utility node commands recorded in the sample home
 * (validate=3) through the driver's operations.
 */
class AvamarDriverTest {

	private final int validate = ValidateUtil.validate;

	@AfterEach
	void restore() {
		ValidateUtil.validate = validate;
	}

	private AvamarDriver driver() throws Exception {
		ValidateUtil.validate = 3;
		System.setProperty("RENVIZO_HOME", "home");
		DriverConfig config = new DriverConfig();
		config.setServerAddress("localhost");
		config.setWmiProxyServer("localhost");
		config.setApplicationProbeId("AVAMAR_COLLECTOR#GenericProbe|Avamar-42");
		config.setAdditionalElements(new HashMap<String, String>());
		AvamarDriver driver = new AvamarDriver();
		driver.init(config);
		return driver;
	}

	@Test
	@SuppressWarnings("unchecked")
	void replaysSystemsNodesAndActivities() throws Exception {
		AvamarDriver driver = driver();
		Tuple gsan = driver.retrieveAxionSystems().get(0);
		assertEquals(7987.2, gsan.getAttribute("Total capacity").getValue());
		assertEquals("up", gsan.getAttribute("gsan_run_level").getValue());
		assertEquals("Etc/UTC", gsan.getAttribute("time_zone").getValue());

		driver.retrieveCurrentNodeStatus();
		List<Tuple> partitions = driver.retrieveCurrentPartitionStatus();
		assertEquals(2, partitions.size());
		assertEquals(5, partitions.get(1).size());
		assertEquals("0.0", partitions.get(1).getAttribute("Node ID").getValue());

		List<Tuple> activities = (List<Tuple>) driver.getData("GETACTIVITYEVENTS", "2024-04-30 00:00:00", "2024-05-03 00:00:00");
		assertEquals(3, activities.size());
		// A permanent dataset is split into domain and name; bytes are reported in KB.
		assertEquals("/clients/", activities.get(0).getAttribute("dataset_domain").getValue());
		assertEquals("fs_all", activities.get(0).getAttribute("dataset").getValue());
		assertEquals(2.0, activities.get(0).getAttribute("bytes_scanned").getValue());
		// An ad hoc dataset has no domain; the dummy plugin gets its version.
		assertNull(activities.get(1).getAttribute("dataset_domain").getValue());
		assertEquals("0.0", activities.get(1).getAttribute("plugin_version").getValue());
		assertEquals("/clients", activities.get(1).getAttribute("retention_policy_domain").getValue());
		// With no configured start date the window ends now; the latest recorded time is the newest row's.
		assertEquals(Timestamp.valueOf("2024-05-01 23:30:00"), driver.getLatestRecordedDateTime());
	}

	/** A client never backed up has no backup time; the other clients are still read. */
	@Test
	void readsAClientNeverBackedUp(@TempDir Path home) throws Exception {
		AvamarDriver driver = driver();
		Path dir = home.resolve("mbs/rawdata/emc/avamar/localhost/Avamar");
		Files.createDirectories(dir);
		String clients = Files.readString(Path.of("home/mbs/rawdata/emc/avamar/localhost/Avamar/v_clients_2_data.csv"));
		Files.writeString(dir.resolve("v_clients_2_data.csv"), clients.replace("\"2024-04-30 21:00:00.0\"", "\"null\""));
		System.setProperty("RENVIZO_HOME", home.toString());
		List<Tuple> read = driver.retrieveClients();
		assertEquals(2, read.size());
		assertNull(read.get(1).getAttribute("backed_up_ts").getValue());
	}

	@Test
	void renamesTheOverridesInPlace() throws Exception {
		// With full_client_name dropped, ds_override and rp_override stand at 2 and 3; the renamed
		// attributes take their places.
		Tuple member = driver().retrieveGroupMembers().get(0);
		assertEquals("use_client_ds", member.get(2).getName());
		assertEquals("use_client_rp", member.get(3).getName());
	}

	/**
	 * Live, the utility node is reached only when its host key is listed in ~/.ssh/known_hosts (the
	 * driver connects on port 22, here of 127.0.0.3).
	 */
	@Test
	void runsCommandsOnlyOnANodeWhoseKeyIsKnown(@TempDir Path home) throws Exception {
		Path data = home.resolve("node.txt");
		Files.writeString(data, "login admin admin\n$ mccli server show-prop --nodes=true\n0,23000,CLI command completed successfully.\n"
				+ "Node ID  State   Number of partitions  Utilization\n-------  ------  --------------------  -----------\n"
				+ "0.0      ONLINE  2                     17.9%\n");
		SshServer server;
		try {
			server = new SshStandIn(data.toFile()).start("127.0.0.3", 22);
		} catch (IOException e) {
			server = Assumptions.abort("port 22 of 127.0.0.3 can't be opened here: " + e);
		}
		String userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		try {
			AvamarDriver driver = driver();
			DriverConfig config = driver.getConfig();
			config.setWmiProxyServer("127.0.0.3");
			config.setRemoteHostUserId("admin");
			config.setRemoteHostPassword("admin");
			driver.init(config);
			ValidateUtil.validate = 0;
			assertThrows(Exception.class, () -> driver.retrieveCurrentNodeStatus());
			Files.createDirectories(home.resolve(".ssh"));
			Files.writeString(home.resolve(".ssh/known_hosts"), "127.0.0.3 "
					+ PublicKeyEntry.toString(server.getKeyPairProvider().loadKeys(null).iterator().next().getPublic()) + "\n");
			assertEquals("0.0", driver.retrieveCurrentNodeStatus().get(0).getAttribute("Node ID").getValue());
		} finally {
			System.setProperty("user.home", userHome);
			server.stop();
		}
	}
}
