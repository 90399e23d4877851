/*
 * Runs the cluster detail probe's replayed operations in the order its workflow uses, posts each
 * result to IsilonReport under a data id, and reads back the CSV reports the report writes when it
 * is closed. One helper builds a probe's driver from the class the factory chooses, with the
 * replay paths set through system properties. Another puts alternating keys and values into an
 * ordered map and calls the report's send method. Both tests assign the shared report field
 * themselves and reset the validate mode and properties in finally.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.renvizo.dc.framework.common.dataPackager.ObjectMetaData;
import com.renvizo.dc.framework.common.sender.DataSender;
import com.renvizo.dc.framework.common.sender.DataSenders;
import com.renvizo.dc.spi.driver.Driver;
import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNodePerformance;
import com.renvizo.dc.util.ValidateUtil;

/**
 * The cluster detail probe's operations on the sample home's recorded answers, posted (as its
 * workflow posts them) to IsilonReport, which writes the comprehensive and summary CSV reports.
 */
class IsilonReportTest {

	/**
	 * Every post uses this one sender.
	 */
	private final DataSender sender = new DataSenders.Builder().url("http://localhost/servlet/datareceiverservice").build();
	private IsilonReport report;

	/**
	 * Arguments alternate between key and value, and the LinkedHashMap keeps them in the order
	 * given; an odd count throws ArrayIndexOutOfBoundsException when the last key is read.
	 */
	private void post(String dataId, Object... keysAndValues) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			data.put((String) keysAndValues[i], keysAndValues[i + 1]);
		// Every post carries the same metadata; only the data id changes.
		report.send(sender, data, new ObjectMetaData(dataId, 1, 225, "225", 200, "localhost"));
	}

	private static Driver driver(String probe) throws Exception {
		System.setProperty("RENVIZO_HOME", new File("home").getAbsolutePath());
		// The probe name selects both the rawdata directory and the probe id, so each probe
		// replays its own recordings.
		System.setProperty("rawdataprefix", new File("home/mbs/rawdata/emc/isilon/localhost/" + probe).getAbsolutePath());
		DriverConfig config = new DriverConfig();
		config.setServerAddress("localhost");
		config.setApplicationProbeId("ISILON_COLLECTOR#" + probe);
		Driver driver = (Driver) Class.forName(new IsilonDriverFactory().getDriverName(config)).getDeclaredConstructor().newInstance();
		driver.init(config);
		return driver;
	}

	@Test
	void writesComprehensiveAndSummaryReports(@TempDir File dir) throws Exception {
		ValidateUtil.validate = 3;
		// The reports are read back after close as plain UTF-8 text while this property is set; it
		// is cleared in finally.
		System.setProperty("report", "uncompressed");
		try {
			report = new IsilonReport();
			report.setProbeApplicationId(IsilonReport.REPORT_NAME);
			report.setReportDirectory(dir);
			Driver driver = driver(IsilonReport.REPORT_NAME);
			post("SAVEISILONCLUSTER", "GETCLUSTER", driver.getData("GETCLUSTER", "false"), "GETSNAPSHOTSETTINGS", driver.getData("GETSNAPSHOTSETTINGS"));
			// The file-system result is kept because the share and snapshot reads later take it as
			// an argument.
			Object onefs = driver.getData("GETONEFS");
			post("ISILONONEFS", "GETONEFS", onefs);
			post("ISILONSTORAGEPOOLS", "GETTIERS", driver.getData("GETTIERS"), "GETNODEPOOLS", driver.getData("GETNODEPOOLS"), "GETDISKPOOLS", driver.getData("GETDISKPOOLS"));
			List nodes = (List) driver.getData("GETNODES");
			post("ISILONNODES", "GETNODES", nodes);
			// For each node, the interfaces feed the IP address read and the drive bays feed the
			// disk read, and each pair is sent in one post.
			for (Object node : nodes) {
				Object ifaces = driver.getData("GETNODEINTERFACES", node);
				post("ISILONNODEINTERFACES", "GETNODEINTERFACES", ifaces, "GETNODEIPADDRESSES", driver.getData("GETNODEIPADDRESSES", node, ifaces));
				Object bays = driver.getData("GETDRIVEBAYS", node);
				post("ISILONDRIVEBAYS", "GETDRIVEBAYS", bays, "GETDISKS", driver.getData("GETDISKS", node, bays));
				post("ISILONCLIENTS", "GETCLIENTS", driver.getData("GETCLIENTS", node));
			}
			post("ISILONSMBSHARES", "GETSMBSHARES", driver.getData("GETSMBSHARES", onefs));
			Object schedules = driver.getData("GETSNAPSHOTSCHEDULES");
			// The schedules are passed into the snapshot read, which lets the summary count
			// snapshots that belong to no schedule.
			post("ISILONSNAPSHOTS", "GETSNAPSHOTSCHEDULES", schedules, "GETSNAPSHOTS", driver.getData("GETSNAPSHOTS", onefs, schedules));
			driver.unload();
			// Closing the report is what makes the CSV files ready to read.
			report.close();

			String summary = new String(Files.readAllBytes(new File(dir, "IsilonClusterDetailProbe-summary-report.csv").toPath()), "UTF-8");
			// two 6001175126016-byte disks, from the SNMP disk table
			assertTrue(summary.contains("\"    Total disk (raw) capacity:\",\"11721045168 KB\""), summary);
			assertTrue(summary.contains("\"        Disk Pool:\",\"x200_12tb_24gb:2\""), summary);
			// client statistics: the numeric node rows only; the "All" row is left out
			assertTrue(summary.contains("\"            NFS:\",\"10.10.20.31\",\"10.10.20.32\""), summary);
			assertTrue(summary.contains("\"                Addresses:\",\"10.10.10.11\""), summary);
			assertTrue(summary.contains("\"Unscheduled snapshots:\",\"1\""), summary);
			String detail = new String(Files.readAllBytes(new File(dir, "IsilonClusterDetailProbe-comprehensive-report.csv").toPath()), "UTF-8");
			// node details from the statistics columns of the node row; "-" placeholders of the cluster row are no values
			assertTrue(detail.contains("\"CpuCount:\",\"8\",\"CurrentTimestampTz:\""), detail);
			assertTrue(detail.contains("IsilonSnapshot:,\"ID:\",\"12\",\"Name:\",\"home_hourly_2024-05-02_09-00\""), detail);

			// the performance probe reads the cluster first, which makes its nodes known
			Driver perfDriver = driver("IsilonClusterPerformanceProbe");
			perfDriver.getData("GETCLUSTER", "false");
			List perf = (List) perfDriver.getData("GETNODEPERFORMANCE");
			// Disk performance is read for the first node's performance object.
			List disks = (List) perfDriver.getData("GETDISKPERFORMANCE", perf.get(0));
			perfDriver.unload();
			assertEquals(15, ((IsilonNodePerformance) perf.get(0)).getAverageCPUPercent());
			assertEquals(2, disks.size());
		} finally {
			// Resetting the validate mode and clearing the properties keeps later tests in the
			// same JVM from replaying these recordings.
			ValidateUtil.validate = 0;
			System.clearProperty("report");
			System.clearProperty("rawdataprefix");
		}
	}

	/** A node pool of a tier that has no disk pools yet: the summary is still written to its end. */
	@Test
	void writesSummaryOfNodePoolWithoutDiskPools(@TempDir File dir) throws Exception {
		ValidateUtil.validate = 3;
		System.setProperty("report", "uncompressed");
		try {
			report = new IsilonReport();
			report.setProbeApplicationId(IsilonReport.REPORT_NAME);
			report.setReportDirectory(dir);
			Driver driver = driver(IsilonReport.REPORT_NAME);
			post("SAVEISILONCLUSTER", "GETCLUSTER", driver.getData("GETCLUSTER", "false"), "GETSNAPSHOTSETTINGS", driver.getData("GETSNAPSHOTSETTINGS"));
			// An empty list is posted for GETDISKPOOLS, so the node pool's tier has no disk pools.
			post("ISILONSTORAGEPOOLS", "GETTIERS", driver.getData("GETTIERS"), "GETNODEPOOLS", driver.getData("GETNODEPOOLS"), "GETDISKPOOLS", new ArrayList());
			driver.unload();
			report.close();

			String summary = new String(Files.readAllBytes(new File(dir, "IsilonClusterDetailProbe-summary-report.csv").toPath()), "UTF-8");
			assertTrue(summary.contains("\"    Node Pool:\",\"x200_12tb_24gb\""), summary);
			// The snapshot line comes after the pools, so finding it shows that writing got past
			// the pool with no disk pools.
			assertTrue(summary.contains("\"Unscheduled snapshots:\""), summary);
		} finally {
			ValidateUtil.validate = 0;
			System.clearProperty("report");
			System.clearProperty("rawdataprefix");
		}
	}
}
