package com.renvizo.storageProd.emc.symmetrix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renvizo.driver.storageAdaptor.ArrayGroup;
import com.renvizo.driver.storageAdaptor.LogicalUnit;
import com.renvizo.driver.storageAdaptor.StorageArray;

import java.util.ArrayList;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * The Symmetrix inventory (masking views at microcode 5876) through the driver, on the SYMCLI stand-ins (stubs/bin) printing the
 * recorded answers of home/mbs/rawdata/symmetrix.
 */
class EMC6SymDriverTest {

	@Test
	void inventory() throws Exception {
		Properties props = new Properties();
		props.setProperty("BACKUP_SW_HOME", "stubs/bin");
		props.setProperty("serverAddress", "127.0.0.1");
		EMC6SymDriver driver = new EMC6SymDriver();
		driver.setConfig(props);
		StorageArray array = (StorageArray) driver.getAllStorageArrays().get(0);
		assertEquals("000194900123", array.getObjectID());
		assertEquals("Symmetrix VMAX", array.getArrayFamily());
		assertEquals("5876", array.getMicrocodeVersion());
		assertEquals(28672 * 1024, array.getCacheInKB());
		assertEquals(2, driver.getAllPorts("000194900123").size());
		ArrayList groups = driver.getAllArrayGroups("000194900123");
		assertEquals(2, groups.size());
		// two disks of 572325 MB, 400000 MB free each
		assertEquals(2 * 572325L, ((ArrayGroup) groups.get(0)).getTotalCapacity() / 1024);
		ArrayList luns = driver.getAllLogicalUnits("000194900123");
		assertEquals(3, luns.size());
		assertEquals(10488000, ((LogicalUnit) luns.get(0)).getCapacityInKB());
		// masking view esx01_mv: host WWN to devices 0474 and 0475 through FA-7E port 0
		ArrayList paths = driver.getAllPaths("000194900123");
		assertEquals(2, paths.size());
		EMC6SymPath path = (EMC6SymPath) paths.get(1);
		assertEquals("50000972081E6C18", path.getArrayPortwwn());
		assertEquals(0x475, path.getDevNum());
		assertEquals(1, path.getLun());
	}
}
