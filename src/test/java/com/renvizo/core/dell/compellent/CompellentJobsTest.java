/*
 * Replays the recorded Compellent dump through the inventory and performance child threads, each
 * started as the base thread's main starts it. Each test works in a fresh temporary home that
 * holds a copy of the sample config, with its receiver URL switched to a local ReceiverStandIn,
 * and a copy of the dump. The tests check the transaction types the receiver got and the storage
 * array id they carry. The same run is also checked in raw-data-only mode, where nothing is posted
 * and the report CSVs are read instead. Static flags on ValidateUtil and BaseMetaDataChildThread
 * are set per test and reset afterwards, so tests must not run in parallel.
 */
package com.renvizo.core.dell.compellent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvizo.dc.confGen.config.CollectorHeaderType;
import com.renvizo.dc.confGen.config.ObjectFactory;
import com.renvizo.dc.legacy.PostInstallCheckerReports;
import com.renvizo.dc.util.CollectorReport;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.BaseDriver;
import com.renvizo.storageProd.dell.compellent.driver.CompellentDriver;
import com.zalneren.mbs.common.BaseMetaDataChildThread;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import receiver.ReceiverStandIn;

/**
 * The Compellent child threads as the base thread's main starts them (standalone, for the sample
 * collector COMPELLENT_COLLECTOR), replaying the recorded Enterprise Manager dump, posting to a
 * receiver stand-in or, in raw-data-only mode, to the Compellent report.
 */
class CompellentJobsTest {

	/**
	 * JUnit gives each test a new directory, so posts and report files never carry over between
	 * tests.
	 */
	@TempDir
	Path home;
	private ReceiverStandIn receiver;

	@BeforeEach
	void sampleHome() throws Exception {
		// Port 0 lets the receiver take any free port, which is then written into the copied
		// config.
		receiver = new ReceiverStandIn(home.resolve("receiver").toFile());
		receiver.start(0);
		// The doubled backslashes put literal \n sequences in the file, so the whole XML reply
		// stays on the one compellentreceiver line, and its storageArrayID 3004 is the id the
		// later posts are expected to carry.
		Files.writeString(home.resolve("receiver/replies.properties"), "compellentreceiver=<receiverCollectorObject>\\n"
				+ "<transactionState>RESULT</transactionState>\\n<context>\\n</context>\\n<data>\\n<output>\\n"
				+ "<value name=\"storageArrayID\">3004</value>\\n</output>\\n</data>\\n</receiverCollectorObject>\\n\n");
		Files.createDirectories(home.resolve("mbs/conf"));
		String conf = Files.readString(Path.of("home/mbs/conf/collectorconfig.xml"));
		// The sample config points at port 8765; swapping in the receiver's real port makes the
		// child threads post to this test's receiver.
		Files.writeString(home.resolve("mbs/conf/collectorconfig.xml"), conf.replace("http://localhost:8765", "http://localhost:" + receiver.getPort()));
		try (Stream<Path> dump = Files.walk(Path.of("home/mbs/rawdata/compellent"))) {
			for (Path p : (Iterable<Path>) dump::iterator) {
				// Each path is made relative to home/mbs/rawdata and rebuilt under the temp home,
				// so home/mbs/rawdata/compellent/x lands at <home>/mbs/rawdata/compellent/x.
				Path to = home.resolve("mbs/rawdata").resolve(Path.of("home/mbs/rawdata").relativize(p).toString());
				// Files.walk yields a directory before its contents, so parent directories exist
				// before any file is copied into them.
				if (Files.isDirectory(p))
					Files.createDirectories(to);
				else
					Files.copy(p, to);
			}
		}
		// The home is set in the system property and the static appHome, and mainProps is cleared
		// so initPartial reloads the config from this home and not from an earlier test's.
		System.setProperty("RENVIZO_HOME", home.toString());
		BaseMetaDataChildThread.appHome = home.toString();
		BaseMetaDataChildThread.mainProps = null;
		BaseMetaDataChildThread.initPartial("COMPELLENT_COLLECTOR");
		// Validate level 3 replays the copied dump rather than contacting a live Enterprise
		// Manager.
		ValidateUtil.validate = 3;
	}

	@AfterEach
	void reset() {
		receiver.stop();
		// These are static, so leaving them set would change how later tests in the same JVM
		// collect.
		ValidateUtil.validate = 0;
		ValidateUtil.rawDataOnlyMode = false;
	}

	/** The transaction types posted, in order, and how many posts name the storage array 3004. */
	private List<String> posted() throws Exception {
		// Reads every post file, sorted by name, and keeps two kinds of line: a transactionType
		// line becomes its bare type, and a line naming storageArrayID as a Long 3004 becomes
		// "3004", so a type followed by "3004" marks a post made under the replied id.
		List<String> types = new ArrayList<String>();
		File[] files = home.resolve("receiver/compellentreceiver").toFile().listFiles();
		// No post at all leaves the directory missing and listFiles null, which gives an empty
		// list instead of an error.
		if (files != null) {
			Arrays.sort(files);
			for (File f : files)
				for (String line : Files.readAllLines(f.toPath()))
					if (line.startsWith("<transactionType>"))
						types.add(line.replaceAll("</?transactionType>", ""));
					else if (line.contains("\"storageArrayID\" type=\"java.lang.Long\">3004<"))
						types.add("3004");
		}
		return types;
	}

	/**
	 * Pairs each type with the id marker, e.g. inArray("SAVE_DISKS", "SAVE_VOLUMES") gives
	 * [SAVE_DISKS, 3004, SAVE_VOLUMES, 3004], matching what posted() reads for posts under the
	 * array.
	 */
	private static List<String> inArray(String... types) {
		List<String> l = new ArrayList<String>();
		for (String t : types) {
			l.add(t);
			l.add("3004");
		}
		return l;
	}

	@Test
	void inventoryAndPerformanceReplayed() throws Exception {
		// Constructing a child thread runs its job, since posted() is read with no further call.
		new CompellentInventoryChildThread(home.toString(), "2900", "COMPELLENT_COLLECTOR", false, CompellentInventoryChildThread.class.getName());
		new CompellentPerformanceChildThread(home.toString(), "2900", "COMPELLENT_COLLECTOR", false, CompellentPerformanceChildThread.class.getName());
		// The array is saved first with no id, the 13 inventory types follow under 3004, then the
		// performance thread asks for the storage id before posting its two statistics types under
		// it.
		List<String> expected = new ArrayList<String>(List.of("SAVE_STORAGE_ARRAY"));
		expected.addAll(inArray("SAVE_CONTROLLERS", "SAVE_DISK_FOLDERS", "SAVE_DISKS", "SAVE_VOLUME_FOLDERS", "SAVE_VOLUMES", "SAVE_FC_PORTS",
				"SAVE_ISCSI_ENDPOINTS", "SAVE_SERVER_FOLDERS", "SAVE_SERVERS", "SAVE_STORAGE_PATHS", "SAVE_REPLICATIONS", "SAVE_TIER_TYPES",
				"SAVE_TIER_CLASSES"));
		expected.add("REQUEST_STORAGE_ID");
		expected.addAll(inArray("SAVE_VOLUME_STATISTICS", "SAVE_PORT_STATISTICS"));
		assertEquals(expected, posted());
	}

	@Test
	void rawdataOnlyReport() throws Exception {
		// Raw-data-only mode sends transactions to the report and not to the receiver; the report
		// property set here is cleared in the finally block so later tests see none.
		ValidateUtil.rawDataOnlyMode = true;
		System.setProperty("report", "uncompressed");
		try {
			CollectorReport report = PostInstallCheckerReports.installReport(home.resolve("mbs/rawdata").toFile(), 29, new BaseDriver() {
				{
					setDeviceName("127.0.0.1");
				}

				public int getVendorId() {
					return 29;
				}
			}, CompellentInventoryChildThread.class);
			new CompellentInventoryChildThread(home.toString(), "2900", "COMPELLENT_COLLECTOR", false, CompellentInventoryChildThread.class.getName());
			// Closing the report comes before its CSV files are read.
			report.close();
		} finally {
			System.clearProperty("report");
		}
		// The empty list shows no post reached the receiver in this mode.
		assertEquals(List.of(), posted());
		Path reports = home.resolve("mbs/rawdata/dell/compellent/reports/127.0.0.1");
		List<String> summary = Files.readAllLines(reports.resolve("CompellentInventoryChildThread-summary.csv"));
		assertTrue(summary.get(0).startsWith("\"SAVE_STORAGE_ARRAY:\""));
		// 14 SAVE_ rows are the storage array plus the 13 inventory types that the replay test
		// expects.
		assertEquals(14, summary.stream().filter(l -> l.startsWith("\"SAVE_")).count());
		// the report answers the array's serial number as its id, and the worker sends the volumes under it
		String comprehensive = Files.readString(reports.resolve("CompellentInventoryChildThread-comprehensive.csv"));
		assertTrue(comprehensive.contains("\"cplStorageArrayId:\",\"64001\",\"storageArrayID:\",\"64001\""));
		assertTrue(comprehensive.contains("\"vol-logs\""));
	}

	@Test
	void deviceManagerIdIsTheConfiguredSubsystemId() throws Exception {
		CompellentDriver driver = new CompellentDriver();
		// Only initDeviceManagerId is exercised, so the other constructor arguments can stay null,
		// zero or a dummy name.
		CompellentMetaDataBaseWorkerThread worker = new CompellentInventoryWorkerThread(InetAddress.getLoopbackAddress(), driver, 0L, null, "T", null);
		CollectorHeaderType header = new ObjectFactory().createCollectorHeaderType();
		header.setSubSystemId(2900L);
		// A configured subsystem id of 2900 is returned and also stored on the driver as its
		// instance id.
		assertEquals(2900L, worker.initDeviceManagerId(header));
		assertEquals(2900L, driver.getInstanceId());
		header.setSubSystemId(null);
		// none configured: the base child thread stops on -1
		assertEquals(-1L, worker.initDeviceManagerId(header));
		assertEquals(-1L, header.getSubSystemId());
	}

	@Test
	void reportHooksEachChildThreadAndItsWorker() {
		// Each report is set to one child thread's simple name and must register exactly that
		// child thread and its worker class.
		CompellentCollectorReport report = new CompellentCollectorReport();
		report.setCollectorApplicationId(CompellentInventoryChildThread.class.getSimpleName());
		assertEquals(new LinkedHashSet<Class<?>>(List.of(CompellentInventoryChildThread.class, CompellentInventoryWorkerThread.class)),
				report.getRegisterClasses(CompellentInventoryChildThread.class));
		report = new CompellentCollectorReport();
		report.setCollectorApplicationId(CompellentPerformanceChildThread.class.getSimpleName());
		assertEquals(new LinkedHashSet<Class<?>>(List.of(CompellentPerformanceChildThread.class, CompellentPerformanceWorkerThread.class)),
				report.getRegisterClasses(CompellentPerformanceChildThread.class));
	}
}
