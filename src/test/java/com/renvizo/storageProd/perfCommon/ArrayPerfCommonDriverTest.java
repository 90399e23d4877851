/*
 * Checks SMI-S array performance reading from the 3PAR provider described by
 * home/cim/localhost.cim. The first test runs live (validate = 0), following the computer system
 * to its statistics collection and then to the block statistics of the collection's members. The
 * second test records the associators of the collections and then replays them.
 * CIMInstanceHp3ParDriver.INSTANCE interprets array names and element types, and each test calls
 * unload when done.
 */
package com.renvizo.storageProd.perfCommon;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.storageAdaptor.perfCommon.CIMInstanceArrayDriver;
import com.renvizo.driver.storageAdaptor.perfCommon.cimDrivers.CIMInstanceHp3ParDriver;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.wbem.cim.CIMInstance;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Array performance over SMI-S against the sample home's 3PAR agent stand-in (home/cim/localhost.cim):
 * the array, its statistics collection and the statistics of its members, as the child thread reads them.
 */
class ArrayPerfCommonDriverTest {

	@Test
	void readsArrayStatisticsFromAgent() throws Exception {
		System.setProperty("RENVIZO_HOME", new File("home").getAbsolutePath());
		ValidateUtil.validate = 0;
		Properties config = new Properties();
		config.setProperty("userId", StringConv.processText("admin"));
		config.setProperty("password", StringConv.processText("password"));
		config.setProperty("serverAddress", "localhost");
		config.setProperty("nameSpace", "root/tpd");
		ArrayPerfCommonDriver driver = new ArrayPerfCommonDriver();
		driver.setConfig(config);
		CIMInstanceArrayDriver cimDriver = CIMInstanceHp3ParDriver.INSTANCE;

		// The system list for host localhost; its only entry starts the chain below.
		List<CIMInstance> systems = driver.getCIMComputerSystem("localhost", 1);
		assertEquals(1, systems.size());
		assertEquals("1234567", cimDriver.getArrayName(systems.get(0)));
		List<CIMInstance> collections = driver.getAllCIMStatisticalCollectionData(systems.get(0), "localhost", "TPD_StorageSystem_0_1");
		List<CIMInstance> stats = driver.getAllCIMBlockStorageStatisticalDataUsingStatisticalData(collections, "localhost",
				"TPD_StorageSystem_0_1");
		assertEquals(3, stats.size());
		int luns = 0;
		for (CIMInstance stat : stats) {
			assertEquals("1234567", cimDriver.getArrayName(stat));
			// ElementType is read as text and parsed to int, so a non-numeric value would throw
			// NumberFormatException; the helper judges LUNs from that number together with the
			// class name.
			if (cimDriver.isLunElementType(Integer.parseInt(stat.getProperty("ElementType").getValue().getValue().toString()), stat.getClassName()))
				luns++;
		}
		// Two of the three statistics are LUNs, and all three carry array name 1234567.
		assertEquals(2, luns);
		driver.unload();
	}

	@Test
	void replaysEveryRecordedAssociatorOfAnInstance(@TempDir Path home) throws Exception {
		// The previous RENVIZO_HOME is kept so it can be restored in finally; recordings go to the
		// temp home, while cim.repository.dir still points the provider at home/cim.
		String oldHome = System.setProperty("RENVIZO_HOME", home.toString());
		System.setProperty("cim.repository.dir", new File("home/cim").getAbsolutePath());
		// The rawdata directory must exist for recordings to be written.
		new File(home.toFile(), "mbs/rawdata").mkdirs();
		Properties config = new Properties();
		config.setProperty("userId", StringConv.processText("admin"));
		config.setProperty("password", StringConv.processText("password"));
		config.setProperty("serverAddress", "localhost");
		config.setProperty("nameSpace", "root/tpd");
		ArrayPerfCommonDriver driver = new ArrayPerfCommonDriver();
		try {
			// The first pass queries the provider and records the associators.
			ValidateUtil.validate = ValidateUtil.OBJECT_RAW_DATA_VERBOSE;
			driver.setConfig(config);
			ArrayList collections = new ArrayList(driver.getCIMInstanceList("CIM_StatisticsCollection"));
			assertEquals(3, driver.getCIMInstanceAssociaterListUsingNormalMode("CIM_MemberOfCollection",
					"CIM_BlockStorageStatisticalData", collections).size());
			// The second pass reads the recording back and must find the same three statistics.
			ValidateUtil.validate = ValidateUtil.READ_FILE_DATA_VERBOSE;
			assertEquals(3, driver.getCIMInstanceAssociaterListUsingNormalMode("CIM_MemberOfCollection",
					"CIM_BlockStorageStatisticalData", collections).size());
		} finally {
			// Restores the static flag, the system properties and the driver even when an
			// assertion fails.
			ValidateUtil.validate = 0;
			System.clearProperty("cim.repository.dir");
			driver.unload();
			if (oldHome != null)
				System.setProperty("RENVIZO_HOME", oldHome);
		}
	}
}
