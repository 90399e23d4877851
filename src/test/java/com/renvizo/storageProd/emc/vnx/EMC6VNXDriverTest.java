/*
 * Checks the VNX driver in replay mode (ValidateUtil.validate = 3) against recorded XML API
 * answers, then resolves the Windows SIDs of user quotas through the LDAP helper, whose entries
 * are recorded too. Two further cases run without replay: each driver's copy keeps its own
 * credentials, and a control station whose certificate is outside the trust stores is refused. The
 * static block sets RENVIZO_HOME before any test runs, so every recording resolves under home.
 */
package com.renvizo.storageProd.emc.vnx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXMoverHost;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXUserQuota;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * The VNX file-side inventory and the Active Directory lookup of quota SIDs, replayed
 * (-Dvalidate=3) from the recorded XML API answers and directory entries of home/mbs/rawdata.
 */
class EMC6VNXDriverTest {

	static {
		System.setProperty("RENVIZO_HOME", "home");
	}

	@Test
	void replayedInventoryAndUsers() throws Exception {
		// validate is a static flag shared by every test; the old value is saved here and restored
		// in finally so later tests do not run in replay.
		int validate = ValidateUtil.validate;
		ValidateUtil.validate = 3;
		try {
			EMC6VNXDriver driver = new EMC6VNXDriver(1, new Properties());
			driver.setInstanceName("127.0.0.1");
			assertEquals("APM00111700123", driver.getEMCVNXSystem().getWwCid());
			EMCVNXMoverHost mover = (EMCVNXMoverHost) driver.getEMCVNXMoverHost().get(0);
			assertEquals("1", mover.getMoverHost());
			assertEquals(1, mover.getPhysicalDeviceList().size());
			assertEquals(1, mover.getFcDescriptorList().size());
			assertEquals(1, driver.getEMCVNXDateMoverMemUsage(mover.getMoverHost()).size());
			// one Mover answer holds the movers and their interfaces
			driver.getEMCVNXMoverParams();
			assertEquals(1, driver.getEMCVNXMoverInterfaces().size());

			HashMap<String, Boolean> sids = new HashMap<String, Boolean>();
			// Maps each quota's SID to whether it is a group; if a SID appears twice, the later
			// flag wins.
			for (Object quota : driver.getEMCVNXUserQuotas())
				sids.put(((EMCVNXUserQuota) quota).getWinSecurityIds(), ((EMCVNXUserQuota) quota).isGroup());
			assertEquals(Boolean.TRUE, sids.get("S-1-5-21-1004336348-1177238915-682003330-513"));
			ArrayList users = new EMC6VNXLDAPUtil("127.0.0.1", 389, "example.local", "admin", "admin", null, false)
					.getUsersAndGroupList(sids);
			// The recorded directory answers give two entries for the collected SIDs, the first
			// named jdoe.
			assertEquals(2, users.size());
			assertEquals("jdoe", ((EMC6VNXLDAPUserGroup) users.get(0)).getAttribute("name"));
		} finally {
			ValidateUtil.validate = validate;
		}
	}

	@Test
	void eachDriverKeepsTheCredentialsOfItsArray() throws Exception {
		// the copy made for each array's worker, with a driver for another array configured after it
		Properties first = new Properties();
		// Credentials go in encoded with processText and are read back with clearText.
		first.setProperty("userId", StringConv.processText("nasadmin"));
		Properties second = new Properties();
		second.setProperty("userId", StringConv.processText("otheradmin"));
		EMC6VNXDriver driver = new EMC6VNXDriver(1, first);
		new EMC6VNXDriver(1, second);
		// The first driver's newInstance must still hold nasadmin after a second driver was built
		// with otheradmin.
		assertEquals("nasadmin", StringConv.clearText(driver.newInstance().getConfig().getProperty("userId")));
	}

	@Test
	void controlStationWithUntrustedCertificateRefused() throws Exception {
		// the XML API stand-in, whose certificate is in no trust store of this JVM
		System.setProperty("vnx.port", "8928");
		Thread standIn = new Thread(() -> {
			try {
				vnxapi.VnxXmlApiStandIn.main(new String[0]);
			} catch (Exception e) {
				// stand-in stopped
			}
		});
		// Marked daemon so the server thread cannot keep the JVM alive after the tests.
		standIn.setDaemon(true);
		standIn.start();
		// Polls up to 100 times, 100 ms apart (about 10 s in all), until the port accepts a
		// connection.
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket("127.0.0.1", 8928)) {
				break;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		Properties props = new Properties();
		props.setProperty("userId", StringConv.processText("nasadmin"));
		props.setProperty("password", StringConv.processText("nasadmin"));
		EMC6VNXDriver driver = new EMC6VNXDriver(1, props);
		// setInstanceName connects to host:port, and the refusal surfaces as an IOException.
		assertThrows(IOException.class, () -> driver.setInstanceName("127.0.0.1:8928"));
	}
}
