/*
 * Runs the 3PAR performance child thread in raw-data-only mode on recorded CLI answers and checks
 * the report it writes. The test copies the sample config and the recordings into a temporary
 * home, points RENVIZO_HOME and the base thread's statics at it, and sets replay and raw-data-only
 * mode. It then opens a report, runs the child thread, closes the report, and reads the summary
 * and comprehensive CSVs. A second test checks that the performance stage registers its child
 * thread and worker.
 */
package com.renvizo.core.hp.hp3Par;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvizo.dc.legacy.PostInstallCheckerReports;
import com.renvizo.dc.util.CollectorReport;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.BaseDriver;
import com.zalneren.mbs.common.BaseMetaDataChildThread;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The 3PAR collector report in raw-data-only mode, on the recorded CLI answers of the sample
 * collector HP3PAR_COLLECTOR: the performance child thread runs as its main starts it.
 */
class Hp3ParCollectorReportTest {

	@TempDir
	Path home;

	/**
	 * The validate level, raw-data-only flag and report property are static or JVM-wide, so they
	 * are reset after each test.
	 */
	@AfterEach
	void reset() {
		ValidateUtil.validate = 0;
		ValidateUtil.rawDataOnlyMode = false;
		System.clearProperty("report");
	}

	@Test
	void performanceReportedFromRecordings() throws Exception {
		Files.createDirectories(home.resolve("mbs/conf"));
		Files.copy(Path.of("home/mbs/conf/collectorconfig.xml"), home.resolve("mbs/conf/collectorconfig.xml"));
		// Only the performance thread's recordings are copied, each rebuilt under the temp home at
		// the same path relative to home/mbs/rawdata.
		try (Stream<Path> rec = Files.walk(Path.of("home/mbs/rawdata/Hp3ParArrayPerfChildThread"))) {
			for (Path p : (Iterable<Path>) rec::iterator) {
				Path to = home.resolve("mbs/rawdata").resolve(Path.of("home/mbs/rawdata").relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(to);
				else
					Files.copy(p, to);
			}
		}
		System.setProperty("RENVIZO_HOME", home.toString());
		BaseMetaDataChildThread.appHome = home.toString();
		// Clearing mainProps makes initPartial load the config copied into this home.
		BaseMetaDataChildThread.mainProps = null;
		BaseMetaDataChildThread.initPartial("HP3PAR_COLLECTOR");
		ValidateUtil.validate = 3;
		ValidateUtil.rawDataOnlyMode = true;
		System.setProperty("report", "uncompressed");
		CollectorReport report = PostInstallCheckerReports.installReport(home.resolve("mbs/rawdata").toFile(), 241, new BaseDriver() {
			{
				setDeviceName("127.0.0.1");
			}

			public int getVendorId() {
				return 241;
			}
		}, Hp3ParArrayPerfChildThread.class);
		// Constructing the child thread runs the collection, with transactions going to the report
		// because raw-data-only mode is on.
		new Hp3ParArrayPerfChildThread(home.toString(), "212", "HP3PAR_COLLECTOR", false, Hp3ParArrayPerfChildThread.class.getName());
		// The report is closed before its CSV files are read.
		report.close();

		Path reports = home.resolve("mbs/rawdata/hp/3par/reports/127.0.0.1");
		// Only DO_TRANSACTION rows are kept and each is cut at its last comma, leaving the name
		// and status; the storage id request must come first and the LUN interval statistics
		// second, with no other transaction.
		assertEquals(List.of("\"STORAGE_ID_REQUEST:\",\"DO_TRANSACTION\"", "\"ARRAY_PERF_LUN_BY_INTERVAL:\",\"DO_TRANSACTION\""),
				Files.readAllLines(reports.resolve("Hp3ParArrayPerfChildThread-summary.csv")).stream()
						.filter(l -> l.contains("DO_TRANSACTION")).map(l -> l.substring(0, l.lastIndexOf(','))).toList());
		String comprehensive = Files.readString(reports.resolve("Hp3ParArrayPerfChildThread-comprehensive.csv"));
		assertTrue(comprehensive.contains("\"storageSystemID:\",\"0\""));
		assertTrue(comprehensive.contains("\"lun_object_id:\",\"vol-db01\""));
	}

	@Test
	void performanceStageHooksItsChildThreadAndWorker() {
		// Set to the performance child thread's simple name, the report must register exactly that
		// child thread and its worker.
		Hp3ParCollectorReport report = new Hp3ParCollectorReport();
		report.setCollectorApplicationId(Hp3ParArrayPerfChildThread.class.getSimpleName());
		assertEquals(new LinkedHashSet<Class<?>>(List.of(Hp3ParArrayPerfChildThread.class, Hp3ParArrayPerfWorkerThread.class)),
				report.getRegisterClasses(Hp3ParArrayPerfChildThread.class));
	}
}
