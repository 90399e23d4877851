/*
 * Replays Hitachi Tuning Manager output recorded under home: the RAID agent service ids, the array
 * detail report, and the port and LDEV reports, in which the driver adds up the samples of each
 * port or LDEV. The second test records a CSV from the swap directory into rawdata in recording
 * mode (validate = 2). It then reads that CSV back in replay mode (validate = 3). replayOff resets
 * the static validate flag after each test.
 */
package com.renvizo.storageProd.hitachi.htnm70;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renvizo.dc.confGen.config.ObjectFactory;
import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.storageAdaptor.LunPerformanceData;
import com.renvizo.driver.storageAdaptor.PortPerformanceData;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Hitachi performance replayed from the Tuning Manager output recorded in the sample home: the
 * RAID agents, the array detail, and the port and LDEV reports with the samples of a port or LDEV
 * added up.
 */
class HDS76PerfDriverTest {

	@AfterEach
	void replayOff() {
		ValidateUtil.validate = 0;
	}

	@Test
	void readsAgentsArrayAndReports() throws Exception {
		System.setProperty("RENVIZO_HOME", new File("home").getAbsolutePath());
		ValidateUtil.validate = 3;
		SubSystemConnection connection = new ObjectFactory().createSubSystemConnection();
		connection.setSubsystemSoftwareHome("/opt/HiCommand/TuningManager");
		HDS76PerfDriver driver = new HDS76PerfDriver();
		driver.setSubSystemConfig(connection);

		List serviceIds = driver.getAllServiceIds();
		assertEquals(1, serviceIds.size());
		String sid = (String) serviceIds.get(0);
		// The 300-second interval is set before any report file name is built.
		driver.setReportingIntervalInSecs("300");
		Map<String, String> array = driver.getArrayDetailDataMap(driver.getArrayDetailFileName(sid));
		assertEquals("53012", array.get("DKC Serial Number"));
		// The record time is parsed and then printed again in the driver's own date format, giving
		// the end time that names the port and LDEV reports.
		String end = driver.getDateAsString(driver.getDateFromString(array.get("Record Time")).getTime());

		ArrayList<PortPerformanceData> ports = driver.getPortPerformanceList(driver.getPortPerfFileName(sid, end, -1L));
		assertEquals(2, ports.size());
		for (PortPerformanceData port : ports) {
			// Only port 0 is checked: its samples add up to 25000 I/Os.
			if (port.getPortNbr() == 0)
				assertEquals(25000L, port.getTotalIOs());
		}
		ArrayList lunFiles = driver.getLunPerfFileNameList(sid, end, -1L);
		assertEquals(4, lunFiles.size());
		// First LDEV of the first report: number 256 with 8200 read I/Os and array object id
		// host1.
		LunPerformanceData ldev = (LunPerformanceData) driver.getLunPerformanceList((String) lunFiles.get(0)).get(0);
		assertEquals(256, ldev.getLunNumber());
		assertEquals(8200L, ldev.getReadIOs());
		assertEquals("host1", ldev.getArrayObjectId());
	}

	@Test
	void reportRecordedInALaterCycleIsReplayed(@TempDir Path home) throws Exception {
		// Both directories are created first, because the report is written into mbs/swap and
		// recorded into mbs/rawdata.
		Files.createDirectories(home.resolve("mbs/swap"));
		Files.createDirectories(home.resolve("mbs/rawdata"));
		String csv = "localhost_DA153012_ARRAY_DETAIL_ci_2_ri_300.csv";
		// A jpcrpt header line, the CSV column header and one sample row; the file name carries
		// ci_2, the same number passed to setCollectionCountIndex below.
		Files.writeString(home.resolve("mbs/swap").resolve(csv), "Command: jpcrpt -o Array_Detail.csv\n"
				+ "Record Time,Interval,DKC Serial Number\n12 16 2026 08:00:00,300,53012\n");
		System.setProperty("RENVIZO_HOME", home.toString());
		HDS76PerfDriver driver = new HDS76PerfDriver();
		driver.setSubSystemConfig(new ObjectFactory().createSubSystemConnection());
		driver.setCollectionCountIndex(2);
		ValidateUtil.validate = 2;
		// writeSwapFileToRawDataFile is private and is reached by reflection; it is called while
		// validate = 2 to record the swap file.
		Method record = HDS76PerfDriver.class.getDeclaredMethod("writeSwapFileToRawDataFile", String.class);
		record.setAccessible(true);
		record.invoke(driver, csv);

		// Switched to replay, the serial must come from the recording made during collection 2.
		ValidateUtil.validate = 3;
		assertEquals("53012", driver.getArrayDetailDataMap(csv).get("DKC Serial Number"));
	}
}
