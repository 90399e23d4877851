package com.renvizo.dc.subsystem.ibm.tsm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.renvizo.dc.framework.common.dataPackager.ObjectMetaData;
import com.renvizo.dc.framework.common.sender.DataSenders;
import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.subsystem.ibm.tsm.driver.TSMDriverFactory;
import com.renvizo.dc.subsystem.ibm.tsm.driver.tsm5.TSM5Driver;
import com.renvizo.dc.util.ValidateUtil;

import receiver.ReceiverStandIn;

class TSMBackupEventProcessorTest {

	@TempDir
	Path dir;

	/** The backup-event poll, as the CDRM class step builds it, on the sample home's recorded dsmadmc answers. */
	@Test
	void postsSessionsAndEventsFromRecordedAnswers() throws Exception {
		System.setProperty("RENVIZO_HOME", new File("home").getAbsolutePath());
		System.setProperty("rangeStartTime", "2026-12-15 00:00:00");
		System.setProperty("rangeEndTime", "2026-12-16 00:00:00");
		ValidateUtil.validate = 3;
		ReceiverStandIn receiver = new ReceiverStandIn(dir.toFile());
		receiver.start(0);
		try {
			DriverConfig config = new DriverConfig();
			config.setSubsystemSoftwareHome("/opt/tivoli/tsm/client/ba/bin");
			config.setServerAddress("localhost");
			config.setServerPort(1500);
			config.setUserId("admin");
			config.setPassword("admin");
			config.setMaxConnections(1);
			config.setMinConnections(1);
			config.setExpirationTime(600);
			config.setAdditionalElements(new HashMap<String, String>());
			assertEquals(TSM5Driver.class.getName(), new TSMDriverFactory().getDriverName(config));
			TSM5Driver driver = new TSM5Driver();
			driver.init(config);
			assertEquals("5.5.2.0", driver.getVendorVersion());

			String url = "http://localhost:" + receiver.getPort() + "/servlet/datareceiverservice";
			new TSMBackupEventProcessor(Arrays.asList(driver, new ObjectMetaData("tsm", 1L, 104L, "4", 200, "localhost"),
					new DataSenders.Builder().url(url).readTimeout("30000").build(), null, "localhost",
					TSMBackupEventProcessor.class.getName())).process();
			driver.unload();

			File[] files = new File(dir.toFile(), "datareceiverservice").listFiles();
			Arrays.sort(files);
			assertEquals(3, files.length);
			String sessions = Files.readString(files[0].toPath());
			assertTrue(sessions.contains("SESSIONS_KEY: 2 items") && sessions.contains("clientName = WEB01"), sessions);
			String events = Files.readString(files[1].toPath());
			assertTrue(events.contains("EVENTS_KEY: 2 items") && events.contains("TSM5BackupEvent 36 DB01 DAILY_INCR"), events);
			assertTrue(Files.readString(files[2].toPath()).contains("LAST_BACKUP_TIME_KEY: 2026-12-16 08:29:45.0"));
		} finally {
			receiver.stop();
			ValidateUtil.validate = 0;
		}
	}

	/** The receiver asks for the policy, then the client node, of the event it could not save; both are posted and the events resent. */
	@Test
	void postsPolicyAndClientNodeTheReceiverAsksFor() throws Exception {
		System.setProperty("RENVIZO_HOME", new File("home").getAbsolutePath());
		System.setProperty("rangeStartTime", "2026-12-15 00:00:00");
		System.setProperty("rangeEndTime", "2026-12-16 00:00:00");
		Files.writeString(dir.resolve("replies.properties"), "datareceiverservice.tsmSaveBackupEvents.1=INVALID_POLICY_NAME_EXCEPTION\n"
				+ "datareceiverservice.tsmSaveBackupEvents.2=UNKNOWN_CLIENT_NODE_EXCEPTION\n");
		ValidateUtil.validate = 3;
		ReceiverStandIn receiver = new ReceiverStandIn(dir.toFile());
		receiver.start(0);
		try {
			DriverConfig config = new DriverConfig();
			config.setSubsystemSoftwareHome("/opt/tivoli/tsm/client/ba/bin");
			config.setServerAddress("localhost");
			config.setServerPort(1500);
			config.setUserId("admin");
			config.setPassword("admin");
			config.setDomainId(1);
			config.setMaxConnections(1);
			config.setMinConnections(1);
			config.setExpirationTime(600);
			config.setAdditionalElements(new HashMap<String, String>());
			TSM5Driver driver = new TSM5Driver();
			driver.init(config);
			String url = "http://localhost:" + receiver.getPort() + "/servlet/datareceiverservice";
			new TSMBackupEventProcessor(Arrays.asList(driver, new ObjectMetaData("tsm", 1L, 104L, "4", 200, "localhost"),
					new DataSenders.Builder().url(url).readTimeout("30000").build(), null, "localhost",
					TSMBackupEventProcessor.class.getName())).process();
			driver.unload();

			File[] files = new File(dir.toFile(), "datareceiverservice").listFiles();
			Arrays.sort(files);
			StringBuilder posts = new StringBuilder();
			for (File f : files)
				posts.append(f.getName().substring(6)).append(' ');
			assertEquals("tsmSaveSessions.txt tsmSaveBackupEvents.txt tsmSaveBackupPolicy.txt tsmSaveBackupEvents.txt "
					+ "tsmSaveClientNode.txt tsmSaveBackupEvents.txt tsmFinishBackupPollTransaction.txt ", posts.toString());
			String policy = Files.readString(files[2].toPath());
			assertTrue(policy.contains("DAILY_INCR") && policy.contains("STANDARD"), policy);
			assertTrue(Files.readString(files[4].toPath()).contains("DB01"));
			assertTrue(Files.readString(files[5].toPath()).contains("EVENTS_KEY: 1 items"));
		} finally {
			receiver.stop();
			ValidateUtil.validate = 0;
		}
	}
}
