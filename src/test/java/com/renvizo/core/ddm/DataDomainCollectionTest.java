/*
 * Runs each Data Domain worker thread once, on the test thread. Each uses the driver
 * DdmDriverFactory picks for the recorded DD OS 5.4 system at validate level 3 and posts to a
 * ReceiverStandIn that stores each post as a file under dir/ddmreceiver. Before each test the
 * receiver gets one canned ddmreceiver reply carrying host and instance ids; after it the receiver
 * stops and the level is restored. posted() turns the stored posts into a sequence of section
 * names, START_TRANS and FINISH_TRANS markers included, and each worker test compares that
 * sequence in full. The last test round-trips a data set through XmlTranslator.
 */
package com.renvizo.core.ddm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renvizo.backupProd.ddm.common.Attribute;
import com.renvizo.backupProd.ddm.common.Tuple;
import com.renvizo.backupProd.ddm.common.XmlTranslator;
import com.renvizo.backupProd.ddm.driver.DataDomainDriver;
import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.DriverManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import receiver.ReceiverStandIn;

/**
 * The Data Domain inventory, capacity and performance workers, with the driver the factory picks for
 * the recorded DD OS 5.4 system (validate=3), post their sections to the receiver stand-in.
 */
class DataDomainCollectionTest {

	@TempDir
	Path dir;

	private final int validate = ValidateUtil.validate;
	private ReceiverStandIn receiver;
	private DataDomainDriver driver;

	@BeforeEach
	void start() throws Exception {
		// Set first, before the configuration is loaded and the driver is built below.
		ValidateUtil.validate = 3;
		System.setProperty("RENVIZO_HOME", "home");
		CollectorConf.loadProperties("home/mbs/conf/collectorconfig.xml");
		receiver = new ReceiverStandIn(dir.toFile());
		receiver.start(0);
		// Replaces the loaded URL with the local receiver's port.
		CollectorConf.props.setURL("http://localhost:" + receiver.getPort());
		// The reply's one output row holds host id 3201 and instance id 1, each typed Long.
		Tuple ids = new Tuple();
		ids.add(new Attribute(DataDomainDriver.RETURN_HOST_ID, Long.class.getName(), 3201L));
		ids.add(new Attribute(DataDomainDriver.RETURN_INSTANCE_ID, Long.class.getName(), 1L));
		Map<String, Object> reply = new HashMap<String, Object>();
		reply.put("outputs", new ArrayList<Tuple>(Arrays.asList(ids)));
		// Serialized by the same translator the test reads with. Whitespace between tags is
		// dropped and the ends are trimmed, so the reply fits on one properties line under the
		// ddmreceiver key.
		Files.writeString(dir.resolve("replies.properties"),
				"ddmreceiver=" + XmlTranslator.INSTANCE.toXml(Map.class, reply).replaceAll(">\\s+<", "><").trim() + "\n");
		Properties props = new Properties();
		props.put(DataDomainDriver.SERVER_PROPERTY, "dd02.example.local");
		props.put(DataDomainDriver.USER_ID_PROPERTY, "sysadmin");
		props.put(DataDomainDriver.PASSWORD_PROPERTY, "sysadmin");
		// The factory is named by its class name. The driver it returns is configured again with
		// the same props, as in DataDomainDriverTest.
		driver = (DataDomainDriver) DriverManager.getDriverHandle("com.renvizo.backupProd.ddm.driver.DdmDriverFactory", props, null);
		driver.setConfig(props);
	}

	@AfterEach
	void stop() {
		receiver.stop();
		ValidateUtil.validate = validate;
	}

	/** The data sets posted, in order (the line after <rawSource>). */
	private List<String> posted() throws Exception {
		List<String> sources = new ArrayList<String>();
		File[] files = new File(dir.toFile(), "ddmreceiver").listFiles();
		// Sorting the names puts the posts in the order they were sent.
		Arrays.sort(files);
		for (File f : files) {
			List<String> lines = Files.readAllLines(f.toPath());
			// If no line equals <rawSource>, indexOf gives -1 and the first line is taken.
			sources.add(lines.get(lines.indexOf("<rawSource>") + 1));
		}
		return sources;
	}

	@Test
	void inventory() throws Exception {
		// run is called directly, so the worker finishes before posted() reads the files.
		new InventoryCollectorWorkerThread(3200L, "dd02.example.local", driver, new ArrayList(), InetAddress.getLoopbackAddress()).run();
		assertEquals(Arrays.asList("server_details", "system_details", "START_TRANS_ENCLOSURE", "enclosure_details", "FINISH_TRANS_ENCLOSURE",
				"disk_details", "vtl_details", "START_TRANS_TAPE", "tape_details", "FINISH_TRANS_TAPE", "START_TRANS_TAPEDRIVE",
				"tape_drive_details", "FINISH_TRANS_TAPEDRIVE", "filesystem_compression_details"), posted());
	}

	@Test
	void capacity() throws Exception {
		// After server_details, each capacity section comes inside its own START_TRANS and
		// FINISH_TRANS pair.
		new CapacityCollectorWorkerThread(3200L, "dd02.example.local", driver, new ArrayList(), InetAddress.getLoopbackAddress()).run();
		assertEquals(Arrays.asList("server_details", "START_TRANS_FILESYS", "filesystem_details", "FINISH_TRANS_FILESYS", "START_TRANS_LSU",
				"LSU_details", "FINISH_TRANS_LSU", "START_TRANS_REPLICATION", "replication_details", "FINISH_TRANS_REPLICATION",
				"START_TRANS_SNAPSHOT", "snapshot_details", "FINISH_TRANS_SNAPSHOT"), posted());
	}

	@Test
	void performance() throws Exception {
		new PerformanceCollectorWorkerThread(3200L, "dd02.example.local", driver, new ArrayList(), InetAddress.getLoopbackAddress()).run();
		assertEquals(Arrays.asList("server_details", "START_TRANS_SYSTEM", "system_details", "FINISH_TRANS_SYSTEM", "START_TRANS_DISK",
				"disk_details", "FINISH_TRANS_DISK", "START_TRANS_VTL", "vtl_details", "FINISH_TRANS_VTL"), posted());
	}

	/** A posted data set read back as the receiver reads it: a value with a carriage return keeps its row. */
	@Test
	void postedValueWithCarriageReturn() throws Exception {
		List<Tuple> rows = new ArrayList<Tuple>();
		// The first value holds a CR LF pair inside it.
		for (String value : Arrays.asList("VTL1\r\nslot 1", "vault")) {
			Tuple row = new Tuple();
			row.add(new Attribute("location", String.class.getName(), value));
			rows.add(row);
		}
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("raw_inputs", rows);
		data.put("raw_source", "tape_details");
		data.put("context", new HashMap<String, Object>());
		String xml = XmlTranslator.INSTANCE.toXml(Map.class, data);
		// fromXml yields the map, and its raw_inputs list is cast back to tuples.
		List<Tuple> read = (List<Tuple>) XmlTranslator.INSTANCE.fromXml(Map.class, new ByteArrayInputStream(xml.getBytes())).get("raw_inputs");
		assertEquals(2, read.size());
		assertEquals("VTL1\r\nslot 1", read.get(0).get(0).getValue());
		assertEquals("vault", read.get(1).get(0).getValue());
	}
}
