/*
 * Exercises the watchdog's messages to the smartupdater servlet against a receiver started on a
 * free port in a temporary directory. The first test writes a reply table and checks the answers
 * SmartUpdaterThread.sendUpdMgrMessage gets back, including a file download. The second checks
 * that AgentVersion's compatibility check succeeds without an Upgrade Manager version.
 */
package com.renvizo.dc.watchdog;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.ObjectFactory;
import com.renvizo.dc.confGen.config.WatchDogType;
import com.renvizo.dc.framework.common.AgentVersion;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import receiver.ReceiverStandIn;

class WatchdogServletsTest {

	@Test
	void smartUpdaterGetsTheAnswerOfItsMessageTypeAndDownloadsTheBundle(@TempDir Path dir) throws Exception {
		// Keys are the servlet name and message type. A value starting with @file: is answered
		// with the bytes of the named file from the same directory.
		Files.writeString(dir.resolve("replies.properties"), "smartupdater.UPGRADER_UPGRADE_CHECK_UPGRADE_DUE=Y\n"
				+ "smartupdater.UPGRADER_UPGRADE_DOWNLOAD_BUNDLE=@file:bundle.tar.gz\n");
		// Arbitrary bytes; the downloaded file is compared with them byte for byte.
		byte[] bundle = { 31, -117, 8, 0, 124, 10 };
		Files.write(dir.resolve("bundle.tar.gz"), bundle);
		ReceiverStandIn receiver = new ReceiverStandIn(dir.toFile());
		receiver.start(0);
		try {
			WatchDogType.ChildThreadType config = new ObjectFactory().createWatchDogTypeChildThreadType();
			config.setTask("com.renvizo.dc.watchdog.SmartUpdaterThread");
			SmartUpdaterThread thread = new SmartUpdaterThread("h1", dir.toString(), config);
			String url = "http://localhost:" + receiver.getPort() + "/servlet/smartupdater";
			// The pipe-separated message header shared by every call below.
			StringBuffer header = new StringBuffer("linux|h1|1|C1|");

			assertEquals("Y", thread.sendUpdMgrMessage(header, url, "check", "UPGRADER_UPGRADE_CHECK_UPGRADE_DUE"));
			// A message type missing from the table is answered with SUCCESS.
			assertEquals("SUCCESS", thread.sendUpdMgrMessage(header, url, "check", "UPGRADER_UPGRADE_CHECK_INTERRUPTED_UPGRADE"));
			String file = dir.resolve("got.tar.gz").toString();
			// The download form adds a version string and the destination file.
			thread.sendUpdMgrMessage(header, url, "download", "UPGRADER_UPGRADE_DOWNLOAD_BUNDLE", "1.0|01012026-1200", file);
			assertArrayEquals(bundle, Files.readAllBytes(Path.of(file)));
		} finally {
			receiver.stop();
		}
	}

	/** The versions reach the receiver when no Upgrade Manager version could be read. */
	@Test
	void versionsAreSentWithoutAnUpgradeManagerVersion(@TempDir Path dir) throws Exception {
		ReceiverStandIn receiver = new ReceiverStandIn(dir.toFile());
		receiver.start(0);
		try {
			// The path is relative, so the configuration is found only when the test runs from the
			// directory holding home.
			CollectorConf.loadProperties("home/mbs/conf/collectorconfig.xml");
			String url = "http://localhost:" + receiver.getPort() + "/servlet/smartupdater";
			// The null third argument is the missing Upgrade Manager version.
			assertEquals("SUCCESS", AgentVersion.checkCollectorReceiverCompatibility("h1", "1.0|01012026-1200", null, url));
		} finally {
			receiver.stop();
		}
	}
}
