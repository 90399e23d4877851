/*
 * Replays IBM enterprise inventory from recorded DS command line output, then runs a small shell
 * script named dscli live to check how the password is passed. The replay test takes the id of the
 * first storage image and uses it to reach the version, arrays, volume groups and LUN maps.
 * replayOff resets the static validate flag after each test.
 */
package com.renvizo.storageProd.ibm.enterprise;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.storageAdaptor.ibm.enterprise.IBMEnterpriseStorageFacilityImageHandler;
import com.renvizo.driver.storageAdaptor.ibm.enterprise.IBMEnterpriseVolumeGroupHandler;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * IBM enterprise inventory replayed from the DS command line output recorded in the sample home.
 */
class IBM6EnterpriseDriverTest {

	@AfterEach
	void replayOff() {
		ValidateUtil.validate = 0;
	}

	@Test
	void readsImagesVersionAndVolumeGroups() throws Exception {
		System.setProperty("RENVIZO_HOME", new File("home").getAbsolutePath());
		ValidateUtil.validate = 3;
		Properties props = new Properties();
		props.setProperty("serverAddress", "127.0.0.1");
		props.setProperty("BACKUP_SW_HOME", "/opt/ibm/dscli");
		props.setProperty("userId", StringConv.processText("admin"));
		props.setProperty("password", StringConv.processText("passw0rd"));
		IBM6EnterpriseDriver driver = new IBM6EnterpriseDriver();
		driver.setConfig(props);

		// The essId of the first image keys every later per-image call.
		String imageId = ((IBMEnterpriseStorageFacilityImageHandler) driver.getStorageImageIDs().get(0)).getEssId();
		assertEquals("IBM.2107-75ABC11", imageId);
		assertEquals("7.6.30.207", ((IBM6EnterpriseVersionHandler_CEC) driver.getVersion().get(0)).getLmcver());
		assertEquals(2, driver.getArraysList(imageId).size());
		IBMEnterpriseVolumeGroupHandler group = (IBMEnterpriseVolumeGroupHandler) driver.getVolumeGrpList(imageId).get(0);
		assertEquals("V0", group.getVolgrpId());
		// Volume group V0 maps exactly one LUN.
		assertEquals(1, driver.getLunMapList(imageId, group.getVolgrpId()).size());
	}

	@Test
	void passwordWithASpaceReachesTheCommandLineInterfaceWhole(@TempDir Path dscliHome) throws Exception {
		// RENVIZO_HOME is the temp directory, so nothing recorded under home is read here.
		System.setProperty("RENVIZO_HOME", dscliHome.toString());
		Path dscli = dscliHome.resolve("dscli");
		// prints the storage image only when the password comes as the one argument after -passwd
		Files.writeString(dscli, "#!/bin/sh\n[ \"$5\" = \"-passwd\" ] && [ \"$6\" = \"pass word\" ] && echo '<IRETURNVALUE>"
				+ "<INSTANCE CLASSNAME=\"StorageFacilityImage\"><PROPERTY NAME=\"essId\" TYPE=\"string\">"
				+ "<VALUE>IBM.2107-75ABC11</VALUE></PROPERTY></INSTANCE></IRETURNVALUE>'\n");
		// The script must be executable for the driver to launch it.
		dscli.toFile().setExecutable(true);
		Properties props = new Properties();
		props.setProperty("serverAddress", "127.0.0.1");
		props.setProperty("BACKUP_SW_HOME", dscliHome.toString());
		props.setProperty("userId", StringConv.processText("admin"));
		// A password containing a space; if it were split into two arguments, $6 would be just
		// pass and the script would print nothing.
		props.setProperty("password", StringConv.processText("pass word"));
		IBM6EnterpriseDriver driver = new IBM6EnterpriseDriver();
		driver.setConfig(props);

		// Getting the image back shows that -passwd arrived as the fifth argument and the
		// password, whole, as the sixth.
		assertEquals("IBM.2107-75ABC11",
				((IBMEnterpriseStorageFacilityImageHandler) driver.getStorageImageIDs().get(0)).getEssId());
	}
}
