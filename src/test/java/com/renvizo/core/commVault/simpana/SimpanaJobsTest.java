/*
 * Runs the Simpana collection at validate level 3 over a copy of the sample CommServe dump. The
 * runs are the four child threads posting to a ReceiverStandIn, the same threads in raw-data-only
 * mode answered by post-install reports, the jobs and report worker mains, and two jobs-worker
 * passes. Each test gets a fresh temp home that holds the copied dump, with RENVIZO_HOME pointing
 * at it. loadConfig writes and loads a one-collector config whose URL carries the receiver port.
 * Process-wide settings a test changes (validate level, raw-data-only flag, the report property,
 * System.out) are restored after it.
 */
package com.renvizo.core.commVault.simpana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvizo.backupProd.commVault.simpana.driver.SimpanaDriver;
import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.legacy.PostInstallCheckerReports;
import com.renvizo.dc.util.CollectorReport;
import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana.SimpanaTransactionObject;
import com.renvizo.dc.util.dataProtocol.ReceiverCollectorObject;
import com.renvizo.dc.util.msgLogTrace.MsgLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import receiver.ReceiverStandIn;

/** The Simpana jobs, each from its start, on the CommServe dump of the sample home (replayed). */
class SimpanaJobsTest {

	@TempDir
	Path home;

	private int validate;

	@BeforeEach
	void replaySampleDump() throws Exception {
		// The dump is copied into the temp home that RENVIZO_HOME names below.
		FileUtils.copyDirectory(new File("home/mbs/rawdata/simpana"), home.resolve("mbs/rawdata/simpana").toFile());
		System.setProperty("RENVIZO_HOME", home.toString());
		validate = ValidateUtil.validate;
		ValidateUtil.validate = 3;
	}

	@AfterEach
	void restore() {
		ValidateUtil.validate = validate;
	}

	private void loadConfig(int receiverPort) throws Exception {
		Path conf = home.resolve("collectorconfig.xml");
		// The collector ID SIMPANA and subsystem 500 match the arguments runThreads passes. The
		// stream adds one active ChildThread per name, whose task is the class
		// Simpana<name>ChildThread.
		Files.writeString(conf, "<CollectorConfig><ID>C</ID><URL>http://localhost:" + receiverPort + "</URL>"
				+ "<WatchDog><monitorPort>17790</monitorPort><inActivityTime>10</inActivityTime></WatchDog><MetaDataCollectors>"
				+ "<MetaDataCollector><CollectorHeader><ID>SIMPANA</ID><active>1</active><vendorId>5</vendorId><subSystemId>500</subSystemId>"
				+ "<domainId>1</domainId></CollectorHeader><MetaDataCollectorChild><MetaDataCollectorHeader><active>1</active>"
				+ "<vendorId>5</vendorId><subSystemId>500</subSystemId><domainId>1</domainId><inActivityTime>10</inActivityTime>"
				+ "<BackupProdConnection><backupProdDriver>com.renvizo.backupProd.commVault.simpana.driver.SimpanaDriver</backupProdDriver>"
				+ "<serverAddress>commserve.example.local</serverAddress></BackupProdConnection></MetaDataCollectorHeader>"
				+ Stream.of("Inventory", "Jobs", "JobFailureDetails", "Drives").map(t -> "<ChildThread><active>1</active>"
						+ "<task>com.renvizo.core.commVault.simpana.Simpana" + t + "ChildThread</task><schedule>1</schedule></ChildThread>")
						.collect(Collectors.joining())
				+ "</MetaDataCollectorChild></MetaDataCollector></MetaDataCollectors></CollectorConfig>");
		CollectorConf.loadProperties(conf.toString());
	}

	/** The four child threads as SimpanaMetaDataBaseChildThread.main starts them for one collector. */
	private void runThreads() throws Exception {
		// Each constructor does the whole collection for its thread: nothing else is called on the
		// objects, and the test reads the posts as soon as this returns. The four threads run one
		// after another in this order.
		String h = home.toString();
		new SimpanaInventoryChildThread(h, "500", "SIMPANA", false, SimpanaInventoryChildThread.class.getName());
		new SimpanaJobsChildThread(h, "500", "SIMPANA", false, SimpanaJobsChildThread.class.getName());
		new SimpanaJobFailureDetailsChildThread(h, "500", "SIMPANA", false, SimpanaJobFailureDetailsChildThread.class.getName());
		new SimpanaDrivesChildThread(h, "500", "SIMPANA", false, SimpanaDrivesChildThread.class.getName());
	}

	/**
	 * Files.walk includes subfolders; sorting the paths makes the joined text the same on every
	 * run.
	 */
	private static String readAll(Path dir) throws Exception {
		StringBuilder sb = new StringBuilder();
		try (Stream<Path> files = Files.walk(dir)) {
			for (Path p : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
				sb.append(Files.readString(p));
		}
		return sb.toString();
	}

	@Test
	void theChildThreadsPostTheCommCellToTheReceiver() throws Exception {
		Path recv = home.resolve("recv");
		Files.createDirectories(recv);
		// The receiver answers from the replies file in its directory.
		Files.copy(Paths.get("home/receiver/replies.properties"), recv.resolve("replies.properties"));
		ReceiverStandIn receiver = new ReceiverStandIn(recv.toFile());
		receiver.start(0);
		try {
			loadConfig(receiver.getPort());
			runThreads();
		} finally {
			receiver.stop();
		}
		// Posts for simpanareceiver are stored in a folder of that name.
		String posted = readAll(recv.resolve("simpanareceiver"));
		for (String type : Arrays.asList("INIT_SERVER_INSTANCE_ID", "SAVE_CLIENT", "SAVE_SUBCLIENTS", "SAVE_TAPE_MEDIA", "SAVE_JOB",
				"FILTER_EXISTING_JOBS", "SAVE_JOB_TAPE_MEDIA_HISTORY", "RETRIEVE_SKIPPED_FILES_REMAINING_JOBS", "SAVE_SKIPPED_FILES",
				"SAVE_TAPE_DRIVE_STATUS"))
			assertTrue(posted.contains("<transactionType>" + type + "</transactionType>"), type);
		assertTrue(posted.contains("<field name=\"GUIDValue\" type=\"java.lang.String\">4F2D7A10-9C1B-4E55-8D0A-3B6E2C9A1F01</field>"));
		// Fields are written as XML field elements with their Java type, so each check matches the
		// type attribute too.
		assertTrue(posted.contains("<field name=\"filePath\" type=\"java.lang.String\">C:\\Data\\locked.mdf</field>"));
		// the database subclient (an instance, no backup set) is kept
		assertTrue(posted.contains("<field name=\"cmvSubclientIdExt\" type=\"java.lang.Long\">42</field>"));
	}

	@Test
	void theRawDataOnlyReportAnswersInPlaceOfTheReceiver() throws Exception {
		// No receiver is started here; port 1 only fills the config's URL.
		loadConfig(1);
		File rawdata = home.resolve("reports").toFile();
		Properties props = new Properties();
		props.put("serverAddress", "commserve.example.local");
		SimpanaDriver driver = new SimpanaDriver();
		driver.setConfig(props);
		driver.init();
		// Both settings are process-wide and are cleared in the finally below.
		ValidateUtil.rawDataOnlyMode = true;
		System.setProperty("report", "uncompressed");
		try {
			for (Class<?> thread : Arrays.asList(SimpanaJobsChildThread.class, SimpanaJobFailureDetailsChildThread.class)) {
				// A report is installed for each thread class and closed after that thread runs,
				// even if the thread throws; its output goes under rawdata.
				CollectorReport report = PostInstallCheckerReports.installReport(rawdata, 5, driver, thread);
				try {
					runThread(thread);
				} finally {
					((java.io.Closeable) report).close();
				}
			}
		} finally {
			ValidateUtil.rawDataOnlyMode = false;
			System.clearProperty("report");
		}
		String reports = readAll(rawdata.toPath());
		assertTrue(reports.contains("SAVE_JOB"));
		assertTrue(reports.contains("SAVE_SKIPPED_FILES"), "the jobs the report saw are answered as waiting for their files");
	}

	/**
	 * Calls the same five-argument constructor runThreads uses, found by reflection so that one
	 * loop serves both classes.
	 */
	private void runThread(Class<?> thread) throws Exception {
		thread.getConstructor(String.class, String.class, String.class, boolean.class, String.class)
				.newInstance(home.toString(), "500", "SIMPANA", false, thread.getName());
	}

	@Test
	void theJobsWorkerMainPrintsTheJobs() throws Throwable {
		// Output is captured through an autoflushing stream, and System.out is restored even if
		// main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			// The arguments are user, password and CommServe address; at level 3 the answers come
			// from the copied dump.
			SimpanaJobsWorkerThread.main(new String[] { "user", "password", "commserve.example.local" });
		} finally {
			System.setOut(out);
		}
		String printed = buf.toString();
		// Each kind of job gets its own tab-separated line: Backup, Restore and History, with ids
		// from the dump.
		assertTrue(printed.contains("Backup:\tJob ID:\t1002\tClient ID:\t4"), printed);
		assertTrue(printed.contains("Restore:\tJob ID:\t1004"), printed);
		assertTrue(printed.contains("History:\tJob ID:\t1001\tMedia ID:\t111"), printed);
	}

	@Test
	void theComprehensiveReportNestsTheCommCell() throws Throwable {
		Path dir = home.resolve("report");
		// Comprehensive.txt shows nesting by indentation: libraries at four spaces, job errors at
		// eight, drives at twelve.
		SimpanaReportWorkerThread.main(new String[] { dir.toString(), "user", "password", "commserve.example.local" });
		String report = Files.readString(dir.resolve("Comprehensive.txt"));
		assertTrue(report.contains("    Library ID:\t81\tName:\tHP MSL2024 1"), report);
		assertTrue(report.contains("            Drive ID:\t101\t"), report);
		assertTrue(report.contains("Jobs\n    All jobs"), report);
		assertTrue(report.contains("        Error Code:\t19\tError:\tThe file is in use\tFilename:\tC:\\Data\\locked.mdf"), report);
	}

	/** The jobs window: a collector pass takes the jobs modified since the last pass began; the first and independent runs all. */
	@Test
	void aCollectorPassTakesTheJobsSinceTheLastPass() throws Exception {
		// One base driver serves both passes; each pass gets its own versioned driver and its own
		// worker.
		Properties props = new Properties();
		props.put("serverAddress", "commserve.example.local");
		SimpanaDriver base = new SimpanaDriver();
		base.setConfig(props);
		base.init();
		final List<String> sent = new ArrayList<String>();
		Date before = new Date();
		SimpanaJobsWorkerThread[] passes = new SimpanaJobsWorkerThread[2];
		for (int i = 0; i < 2; i++) {
			// send is overridden to record the transaction type and return an empty reply, so the
			// passes need no receiver.
			passes[i] = new SimpanaJobsWorkerThread(InetAddress.getLoopbackAddress(), base.getCorrectDriverVersion("SimpanaJobsChildThread"), 1L,
					"/servlet/simpanareceiver", "T", new Vector<MsgLog>()) {
				protected ReceiverCollectorObject send(SimpanaTransactionObject obj, List<DriverTransferObject> data) {
					sent.add(obj.getTransactionType());
					return new ReceiverCollectorObject();
				}
			};
			passes[i].collectDeviceData();
		}
		// A window taken from the start of an earlier pass in this test cannot be earlier than
		// before.
		assertFalse(passes[1].utcJobsSince.before(before));
		assertTrue(sent.contains("SAVE_JOB"));

		SimpanaReportWorkerThread independent = new SimpanaReportWorkerThread(InetAddress.getLoopbackAddress(),
				base.getCorrectDriverVersion("SimpanaReportWorkerThread"), home.resolve("r").toFile(), new Vector<MsgLog>());
		independent.collectDeviceData();
		// The report worker runs on its own: it has no jobs window, and its report data holds one
		// collectionInfo row.
		assertNull(independent.utcJobsSince);
		assertEquals(1, independent.reportData.get("collectionInfo").size());
	}
}
