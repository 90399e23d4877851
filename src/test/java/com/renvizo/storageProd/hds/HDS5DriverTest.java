/*
 * Replays the Hitachi Device Manager inventory recorded under home with validate = 3. The test
 * walks from the array list to one array, then to a port's host storage domains, and then to the
 * array groups with their PDEVs and LDEVs. replayOff resets the static validate flag after each
 * test so replay does not leak into others.
 */
package com.renvizo.storageProd.hds;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.storageAdaptor.HostStorageDomain;
import com.renvizo.driver.storageAdaptor.Port;
import com.renvizo.driver.storageAdaptor.hds.HDSArrayGroup;
import com.renvizo.driver.storageAdaptor.hds.HDSLogicalUnit;
import com.renvizo.driver.storageAdaptor.hds.HDSStorageArray;

import java.io.File;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Hitachi inventory replayed from the Device Manager replies recorded in the sample home.
 */
class HDS5DriverTest {

	@AfterEach
	void replayOff() {
		ValidateUtil.validate = 0;
	}

	@Test
	void readsArrayPortsAndArrayGroups() throws Exception {
		// RENVIZO_HOME and validate are both set before the driver is created and used.
		System.setProperty("RENVIZO_HOME", new File("home").getAbsolutePath());
		ValidateUtil.validate = 3;
		HDS5Driver driver = new HDS5Driver();

		ArrayList arrays = driver.getAllStorageArrays();
		assertEquals(1, arrays.size());
		String id = ((HDSStorageArray) arrays.get(0)).getObjectID();
		// The id taken from the listing is fed back to getStorageArray, so the per-array lookup
		// must agree with the list.
		HDSStorageArray array = (HDSStorageArray) driver.getStorageArray(id);
		assertEquals("VSP", array.getDisplayArrayFamily());
		assertEquals(65536L, array.getCacheInMB());

		Port port = driver.getPort(id, "PORT.R700.53012.0");
		HostStorageDomain domain = (HostStorageDomain) port.getHostStorageDomains().get(0);
		assertEquals(2, domain.getPaths().size());

		HDSArrayGroup group = (HDSArrayGroup) driver.getArrayGroups(id, 0, 2048).get(0);
		assertEquals(4, group.getPDEVs().size());
		assertEquals(1, ((HDSLogicalUnit) group.getLogicalUnits().get(0)).getLDEVs().size());
		// Five PDEVs across the array, against four in the first group.
		assertEquals(5, driver.getAllPDEVs(id).size());
	}
}
