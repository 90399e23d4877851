/*
 * Runs EMC6ClariionDriver on the naviseccli script and checks inventory, capacity arithmetic, LUN
 * performance, main's handling of several addresses, and the password reaching the CLI. Tests that
 * change the CLI's behaviour write a small shell wrapper into a temporary directory and point
 * BACKUP_SW_HOME at it. The wrapper then execs the script from stubs/bin. All paths are relative
 * to the working directory.
 */
package com.renvizo.storageProd.emc.clariion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvizo.dc.util.StringConv;
import com.renvizo.driver.storageAdaptor.ArrayGroup;
import com.renvizo.driver.storageAdaptor.LunPerformanceData;
import com.renvizo.driver.storageAdaptor.StorageArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Clariion inventory and LUN performance jobs through the driver, on the naviseccli stand-in
 * (stubs/bin) printing the recorded answers of home/mbs/rawdata/clariion.
 */
class EMC6ClariionDriverTest {

	/**
	 * BACKUP_SW_HOME is the directory the driver runs naviseccli from. The credentials go in after
	 * StringConv.processText.
	 */
	static EMC6ClariionDriver driver() {
		Properties props = new Properties();
		props.setProperty("BACKUP_SW_HOME", "stubs/bin");
		props.setProperty("serverAddress", "127.0.0.1");
		props.setProperty("userId", StringConv.processText("admin"));
		props.setProperty("password", StringConv.processText("admin"));
		EMC6ClariionDriver driver = new EMC6ClariionDriver();
		driver.setConfig(props);
		return driver;
	}

	@Test
	void inventory() throws Exception {
		EMC6ClariionDriver driver = driver();
		StorageArray array = (StorageArray) driver.getAllStorageArrays().get(0);
		String id = array.getObjectID();
		assertEquals("50:06:01:60:BB:20:12:34", id);
		assertEquals("CX4-240", array.getProductName());
		assertEquals("7.30.10 (3.0)", array.getAgentVersion());
		// Two ports, one journal pool and five disks from getAllPDEVs, all taken from the recorded
		// answers.
		assertEquals(2, driver.getAllPorts(id).size());
		assertEquals(1, driver.getAllJournalPools(id).size());
		ArrayList luns = driver.getAllLogicalUnits(id);
		// LUNs 0 and 1 of RAID group 0 (MB to KB) and thin LUN 5 (100 GB)
		assertEquals(3, luns.size());
		// LUN 1 of 51200 MB becomes 51200 × 1024 = 52428800 KB.
		assertEquals(51200L * 1024, ((EMC6ClariionLogicalUnit) luns.get(1)).getCapacityInKB());
		// The thin LUN's 100 GB becomes 100 × 1024 × 1024 = 104857600 KB.
		assertEquals(100L * 1024 * 1024, ((EMC6ClariionLogicalUnit) luns.get(2)).getCapacityInKB());
		assertEquals(5, driver.getAllPDEVs(id).size());
	}

	@Test
	void arrayGroupRawAndLogicalCapacity() throws Exception {
		EMC6ClariionDriver driver = driver();
		String id = ((StorageArray) driver.getAllStorageArrays().get(0)).getObjectID();
		ArrayGroup group = (ArrayGroup) driver.getAllArrayGroups(id).get(0);
		// RAID group 0 (RAID1/0): 1170980864 raw and 585490432 logical blocks, in KB
		assertEquals(585490432L, group.getOpenTotalCapacity());
		assertEquals(292745216L, group.getTotalCapacity());
	}

	@Test
	void thinLunFractionalCapacity(@TempDir Path dir) throws Exception {
		// the recorded answers with thin LUN 5 of 10.5 GB, 2.75 GB of it consumed
		Path data = Files.createDirectories(dir.resolve("data"));
		// Each recorded file is copied with the thin LUN's user and consumed capacity rewritten.
		// The replaced texts must match the recording exactly, or the assertions below fail.
		for (File f : new File("home/mbs/rawdata/clariion").listFiles())
			Files.writeString(data.resolve(f.getName()), Files.readString(f.toPath()).replace("User Capacity (GBs):  100.000",
					"User Capacity (GBs):  10.500").replace("Consumed Capacity (GBs):  21.000", "Consumed Capacity (GBs):  2.750"));
		Path cli = dir.resolve("naviseccli");
		// The wrapper points the script at the rewritten copies through NAVISECCLI_DATA and passes
		// every argument on.
		Files.writeString(cli, "#!/bin/sh\nNAVISECCLI_DATA=" + data + " exec " + new File("stubs/bin/naviseccli").getAbsolutePath() + " \"$@\"\n");
		cli.toFile().setExecutable(true);
		EMC6ClariionDriver driver = driver();
		// props is changed in place and set again, so the driver picks up the new CLI directory.
		driver.props.setProperty("BACKUP_SW_HOME", dir.toString());
		driver.setConfig(driver.props);
		String id = ((StorageArray) driver.getAllStorageArrays().get(0)).getObjectID();
		EMC6ClariionLogicalUnit thin = (EMC6ClariionLogicalUnit) driver.getAllLogicalUnits(id).get(2);
		// Fractions survive. 10.5 GB is 10752 MB, and × 1024 that is 11010048 KB. 2.75 GB is 2.75
		// × 1048576 = 2883584 KB.
		assertEquals(10752L * 1024, thin.getCapacityInKB());
		assertEquals(2883584L, thin.getConsumedCapacityInKb());
	}

	@Test
	void lunPerformanceKeepsLastLun() throws Exception {
		EMC6ClariionDriver driver = driver();
		String id = ((StorageArray) driver.getAllStorageArrays().get(0)).getObjectID();
		// Two LUNs come back, and the total of 1500 and 120 I/Os shows that the last LUN of the
		// output is included.
		ArrayList perf = driver.getAllLUNPerformanceData("1", id, 10);
		assertEquals(2, perf.size());
		long total = 0;
		for (Object lun : perf)
			total += ((LunPerformanceData) lun).getTotalIOs();
		assertEquals(1500 + 120, total);
	}

	@Test
	void mainGoesOnAfterAddressWithoutArray(@TempDir Path dir) throws Exception {
		// the first address answers nothing; the second is the recorded array
		Path cli = dir.resolve("naviseccli");
		// Padding $* with spaces makes the pattern match -h followed by the first address only as
		// whole words; that address fails with exit status 1.
		Files.writeString(cli, "#!/bin/sh\ncase \" $* \" in *\" -h 127.0.0.9 \"*) exit 1 ;; esac\nexec "
				+ new File("stubs/bin/naviseccli").getAbsolutePath() + " \"$@\"\n");
		cli.toFile().setExecutable(true);
		// RENVIZO_HOME and System.out are saved so the finally block can put both back.
		String home = System.getProperty("RENVIZO_HOME");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		Path conf = Files.createDirectories(dir.resolve("home/mbs/conf"));
		// The logger configuration is copied into the temporary home that RENVIZO_HOME points at
		// while main runs.
		Files.copy(new File("home/mbs/conf/systemlogger.xml").toPath(), conf.resolve("systemlogger.xml"));
		System.setProperty("RENVIZO_HOME", dir.resolve("home").toString());
		// Autoflush, so each line lands in the buffer as main prints it.
		System.setOut(new PrintStream(printed, true));
		try {
			// Credentials, then the addresses separated by commas with the failing one first, then
			// the directory holding the wrapper.
			EMC6ClariionDriver.main(new String[] { "admin", "admin", "127.0.0.9,127.0.0.1", dir.toString() });
		} finally {
			System.setOut(out);
			if (home == null)
				System.clearProperty("RENVIZO_HOME");
			else
				System.setProperty("RENVIZO_HOME", home);
		}
		// The printed text is the failure message, so a miss shows what main did print.
		assertTrue(printed.toString().contains("Completed capturing raw data for: 50:06:01:60:BB:20:12:34"), printed.toString());
	}

	@Test
	void passwordReachesCliAsGiven(@TempDir Path dir) throws Exception {
		// a CLI that takes only the configured password, which holds a '$'
		Path cli = dir.resolve("naviseccli");
		// Single quotes keep the shell from expanding '$' in the expected value. The wrapper exits
		// 1 unless the fourth argument is exactly the configured password.
		Files.writeString(cli, "#!/bin/sh\n[ \"$4\" = 'Adm1n$ecret' ] || exit 1\nexec "
				+ new File("stubs/bin/naviseccli").getAbsolutePath() + " \"$@\"\n");
		cli.toFile().setExecutable(true);
		EMC6ClariionDriver driver = driver();
		driver.props.setProperty("BACKUP_SW_HOME", dir.toString());
		// The password is replaced after driver() returns, so only this driver sees the value with
		// '$'.
		driver.props.setProperty("password", StringConv.processText("Adm1n$ecret"));
		driver.setConfig(driver.props);
		String id = ((StorageArray) driver.getAllStorageArrays().get(0)).getObjectID();
		assertEquals("50:06:01:60:BB:20:12:34", id);
		// Reading disks as well shows that later commands also pass the wrapper's check.
		assertEquals(5, driver.getAllPDEVs(id).size());
	}
}
