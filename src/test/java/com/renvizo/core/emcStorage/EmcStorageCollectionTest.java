/*
 * Runs the EMC array workers directly on the test thread, the way the child threads start them for
 * each array. Each test points CollectorConf at a fresh ReceiverStandIn on a free port, with
 * replies for the three servlets the workers post to. The Clariion and Symmetrix drivers are run
 * against the command-line tools under stubs/bin, while the VNX worker replays recorded XML API
 * answers at validate level 3. The checks read the object type line of each post, sorted by file
 * name, to compare the sequence the workers sent.
 */
package com.renvizo.core.emcStorage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvizo.core.emcStorage.vnx.EmcVnxStorageArrayWorkerThread;
import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.storageProd.emc.EMC6StorageArray;
import com.renvizo.storageProd.emc.clariion.EMC6ClariionDriver;
import com.renvizo.storageProd.emc.symmetrix.EMC6SymDriver;
import com.renvizo.storageProd.emc.vnx.EMC6VNXDriver;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import receiver.ReceiverStandIn;

/**
 * The EMC array workers, as the child threads start them for each array, post the Clariion
 * inventory and LUN performance (naviseccli stand-in) and the VNX inventory (replayed XML API
 * answers, validate=3) to the receiver stand-in.
 */
class EmcStorageCollectionTest {

	static {
		// Set in the static initializer so the home is in place when the class loads, before any
		// setup or driver reads it.
		System.setProperty("RENVIZO_HOME", "home");
	}

	@TempDir
	Path dir;

	private ReceiverStandIn receiver;

	@BeforeEach
	void start() throws Exception {
		// The config is reloaded for every test and its URL then pointed at this test's receiver
		// port.
		CollectorConf.loadProperties("home/mbs/conf/collectorconfig.xml");
		receiver = new ReceiverStandIn(dir.toFile());
		receiver.start(0);
		CollectorConf.props.setURL("http://localhost:" + receiver.getPort());
		// Each line gives one servlet's reply, keyed by servlet name, so every servlet a test
		// posts to has an answer.
		Files.writeString(dir.resolve("replies.properties"), "storagereceiver=SUCCESS_PERSISTING_STORAGEARRAY|42\n"
				+ "ArrayPerfReceiver=SUCCESS_RETRIEVING_STORAGE_ARRAY_ID|42\n"
				+ "vnxreceiver=SUCCESS_PERSISTING_EMC_VNX_CELERRA_SYSTEM|43\n");
	}

	@AfterEach
	void stop() {
		receiver.stop();
	}

	/** The object types posted to a servlet, in order. */
	private List<String> posted(String servlet) throws Exception {
		// Takes the third line of each post file, sorted by name, and drops its "TYPE=" prefix;
		// the servlet's directory must exist, so this is only called for a servlet that received
		// posts.
		List<String> types = new ArrayList<String>();
		File[] files = new File(dir.toFile(), servlet).listFiles();
		Arrays.sort(files);
		for (File f : files)
			types.add(Files.readAllLines(f.toPath()).get(2).substring("TYPE=".length()));
		return types;
	}

	@Test
	void clariionInventoryAndLunPerformance() throws Exception {
		Properties props = new Properties();
		props.setProperty("BACKUP_SW_HOME", "stubs/bin");
		props.setProperty("serverAddress", "127.0.0.1");
		// The credentials go through StringConv.processText, the form the driver's config expects.
		props.setProperty("userId", StringConv.processText("admin"));
		props.setProperty("password", StringConv.processText("admin"));
		EMC6ClariionDriver driver = new EMC6ClariionDriver();
		driver.setConfig(props);
		// The stubbed tools report at least one array, and only the first is collected.
		EMC6StorageArray array = (EMC6StorageArray) driver.getAllStorageArrays().get(0);
		EmcStorageArrayWorkerThread inventory = new EmcStorageArrayWorkerThread(driver, new ArrayList(), "clariion", array, 221, 1,
				InetAddress.getLoopbackAddress());
		// run() is called directly, so all posts are written before the listing below is read.
		inventory.run();
		List<String> types = posted("storagereceiver");
		// array, ports, array groups, pools, LUNs, disks, WWNs, storage groups, paths, host infos, array again
		assertEquals(Arrays.asList("100", "114", "102", "116", "106", "117", "135", "126", "125", "127", "120", "107",
				"121", "118", "109", "119", "105", "103", "122", "104", "123", "124", "100", "115"), types);
		// newInstance gives the performance worker its own driver, separate from the one the
		// inventory worker used.
		new EmcClariionStorageArrayPerfWorkerThread(driver.newInstance(), new ArrayList(), array, 221, 1,
				InetAddress.getLoopbackAddress()).run();
		assertEquals(Arrays.asList("131", "132", "136", "133"), posted("ArrayPerfReceiver"));
	}

	@Test
	void symmetrixStorageGroups() throws Exception {
		Properties props = new Properties();
		props.setProperty("BACKUP_SW_HOME", "stubs/bin");
		props.setProperty("serverAddress", "127.0.0.1");
		EMC6SymDriver driver = new EMC6SymDriver();
		driver.setConfig(props);
		EMC6StorageArray array = (EMC6StorageArray) driver.getAllStorageArrays().get(0);
		new EmcStorageArrayWorkerThread(driver, new ArrayList(), "Symmetrix", array, 222, 1, InetAddress.getLoopbackAddress()).run();
		List<String> types = posted("storagereceiver");
		// The same sorted listing that posted() used, so an index in the types list is the index
		// of that type's file here.
		File[] files = new File(dir.toFile(), "storagereceiver").listFiles();
		Arrays.sort(files);
		// the FA-7E port 0 group of symcfg list -dir all -address, the symsg group esx01_sg with its masking view and device 0474
		assertTrue(Files.readString(files[types.indexOf("103")].toPath()).contains("getName(): 000194900123_FA-7E_0_StorageGroup"));
		String sg = Files.readString(files[types.indexOf("133")].toPath());
		assertTrue(sg.contains("getName(): esx01_sg") && sg.contains("getMaskingViews(): Y") && sg.contains("getDevName(): 0474"), sg);
	}

	@Test
	void vnxInventoryReplayed() throws Exception {
		// The previous validate level is kept and restored in the finally block, so a failing run
		// cannot leave replay mode on for other tests.
		int validate = ValidateUtil.validate;
		ValidateUtil.validate = 3;
		try {
			new EmcVnxStorageArrayWorkerThread("127.0.0.1", 223, new EMC6VNXDriver(1, new Properties()), new ArrayList(),
					InetAddress.getLoopbackAddress(), 1).run();
		} finally {
			ValidateUtil.validate = validate;
		}
		List<String> types = posted("vnxreceiver");
		// The first post is type 502, and the full replay makes 28 posts.
		assertEquals("502", types.get(0));
		assertEquals(28, types.size());
	}
}
