package com.renvizo.storageProd.hitachi.htnm70;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renvizo.dc.confGen.config.ObjectFactory;
import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.storageAdaptor.LunPerformanceData;
import com.renvizo.driver.storageAdaptor.PortPerformanceData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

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
		driver.setReportingIntervalInSecs("300");
		Map<String, String> array = driver.getArrayDetailDataMap(driver.getArrayDetailFileName(sid));
		assertEquals("53012", array.get("DKC Serial Number"));
		String end = driver.getDateAsString(driver.getDateFromString(array.get("Record Time")).getTime());

		ArrayList<PortPerformanceData> ports = driver.getPortPerformanceList(driver.getPortPerfFileName(sid, end, -1L));
		assertEquals(2, ports.size());
		for (PortPerformanceData port : ports) {
			if (port.getPortNbr() == 0)
				assertEquals(25000L, port.getTotalIOs());
		}
		ArrayList lunFiles = driver.getLunPerfFileNameList(sid, end, -1L);
		assertEquals(4, lunFiles.size());
		LunPerformanceData ldev = (LunPerformanceData) driver.getLunPerformanceList((String) lunFiles.get(0)).get(0);
		assertEquals(256, ldev.getLunNumber());
		assertEquals(8200L, ldev.getReadIOs());
		assertEquals("host1", ldev.getArrayObjectId());
	}
}
