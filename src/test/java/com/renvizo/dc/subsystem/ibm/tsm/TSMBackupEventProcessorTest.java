/*
 * Runs the backup-event poll against recorded answers from the backup server's admin client and a
 * ReceiverStandIn that writes each post to a file, then checks which posts arrive and in what
 * order. One helper builds a version-5 driver in replay mode over a fixed time range set through
 * system properties. Another starts the receiver on port 0, runs the processor once, and returns
 * the post files sorted by name. A replies file in the receiver directory makes chosen calls fail,
 * so tests can follow the recovery: posting a missing policy or client node, or stopping on an
 * error that cannot be mended.
 */
package com.renvizo.dc.subsystem.ibm.tsm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;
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

	/** A TSM 5 driver on the recorded dsmadmc answers of a home (validate=3). */
	private static TSM5Driver driver(File home) throws Exception {
		System.setProperty("RENVIZO_HOME", home.getAbsolutePath());
		// Fixed start and end times make each run ask for the same window.
		System.setProperty("rangeStartTime", "2026-12-15 00:00:00");
		System.setProperty("rangeEndTime", "2026-12-16 00:00:00");
		// Replay mode is set here; the callers set it back to 0 in finally.
		ValidateUtil.validate = 3;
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
		// Confirms that the factory picks TSM5Driver for this config before the class is built
		// directly.
		assertEquals(TSM5Driver.class.getName(), new TSMDriverFactory().getDriverName(config));
		TSM5Driver driver = new TSM5Driver();
		driver.init(config);
		return driver;
	}

	/** Runs the backup-event poll, as the CDRM class step builds it, against the receiver stand-in; gives the posts in order. */
	private File[] poll() throws Exception {
		ReceiverStandIn receiver = new ReceiverStandIn(dir.toFile());
		// Port 0 is passed and the real port is read back for the URL.
		receiver.start(0);
		try {
			TSM5Driver driver = driver(new File("home"));
			assertEquals("5.5.2.0", driver.getVendorVersion());
			String url = "http://localhost:" + receiver.getPort() + "/servlet/datareceiverservice";
			new TSMBackupEventProcessor(Arrays.asList(driver, new ObjectMetaData("tsm", 1L, 104L, "4", 200, "localhost"),
					new DataSenders.Builder().url(url).readTimeout("30000").build(), null, "localhost",
					TSMBackupEventProcessor.class.getName())).process();
			// Unload is reached only if process returns; the receiver is stopped in finally either
			// way.
			driver.unload();
		} finally {
			receiver.stop();
			ValidateUtil.validate = 0;
		}
		File[] files = new File(dir.toFile(), "datareceiverservice").listFiles();
		// Sorting by name gives the order the tests check, which is the order of the posts.
		Arrays.sort(files);
		return files;
	}

	/** The backup-event poll on the sample home's recorded dsmadmc answers. */
	@Test
	void postsSessionsAndEventsFromRecordedAnswers() throws Exception {
		File[] files = poll();
		// With no error replies, there are three posts: sessions, events, and the post that
		// carries the last backup time.
		assertEquals(3, files.length);
		String sessions = Files.readString(files[0].toPath());
		assertTrue(sessions.contains("SESSIONS_KEY: 2 items") && sessions.contains("clientName = WEB01"), sessions);
		String events = Files.readString(files[1].toPath());
		assertTrue(events.contains("EVENTS_KEY: 2 items") && events.contains("TSM5BackupEvent 36 DB01 DAILY_INCR"), events);
		assertTrue(Files.readString(files[2].toPath()).contains("LAST_BACKUP_TIME_KEY: 2026-12-16 08:29:45.0"));
	}

	/** The receiver asks for the policy, then the client node, of the event it could not save; both are posted and the events resent. */
	@Test
	void postsPolicyAndClientNodeTheReceiverAsksFor() throws Exception {
		// The numbered keys answer the first and second events calls; the third events call gets
		// the normal reply, as the order checked below shows.
		Files.writeString(dir.resolve("replies.properties"), "datareceiverservice.tsmSaveBackupEvents.1=INVALID_POLICY_NAME_EXCEPTION\n"
				+ "datareceiverservice.tsmSaveBackupEvents.2=UNKNOWN_CLIENT_NODE_EXCEPTION\n");
		File[] files = poll();
		StringBuilder posts = new StringBuilder();
		for (File f : files)
			posts.append(f.getName().substring(6)).append(' ');
		// Each refused events post is followed by the object the receiver asked for and a resend;
		// after the third events post the transaction is finished.
		assertEquals("tsmSaveSessions.txt tsmSaveBackupEvents.txt tsmSaveBackupPolicy.txt tsmSaveBackupEvents.txt "
				+ "tsmSaveClientNode.txt tsmSaveBackupEvents.txt tsmFinishBackupPollTransaction.txt ", posts.toString());
		String policy = Files.readString(files[2].toPath());
		assertTrue(policy.contains("DAILY_INCR") && policy.contains("STANDARD"), policy);
		assertTrue(Files.readString(files[4].toPath()).contains("DB01"));
		// The last resend carries one event, where the first post carried two.
		assertTrue(Files.readString(files[5].toPath()).contains("EVENTS_KEY: 1 items"));
	}

	/** The receiver refuses the events with an error the poll cannot mend: the last processed time stays where it was. */
	@Test
	void keepsLastProcessedTimeWhenReceiverRefusesEvents() throws Exception {
		// A key without a number answers every events call with this error.
		Files.writeString(dir.resolve("replies.properties"), "datareceiverservice.tsmSaveBackupEvents=DATABASE_UNAVAILABLE\n");
		File[] files = poll();
		// Only sessions and the refused events are posted; no finishing post follows, so the last
		// processed time does not move.
		assertEquals(2, files.length);
		assertTrue(files[1].getName().endsWith("tsmSaveBackupEvents.txt"), files[1].getName());
	}

	/** The server's "no match" answer for a window without backups, replayed as the event poll asks for it: no event. */
	@Test
	void noMatchAnswerGivesNoEvent() throws Exception {
		File rawdata = dir.resolve("mbs/rawdata/ibm/tsm/localhost_1500").toFile();
		// The sample recordings are copied into the temporary home, and then the events file for
		// the asked window is overwritten with a no-match answer ending in return code 11.
		FileUtils.copyDirectory(new File("home/mbs/rawdata/ibm/tsm/localhost_1500"), rawdata);
		Files.writeString(new File(rawdata, "BACKUP_EVENTS_2026-12-14_00_00_00.0_2026-12-15_00_00_00.0").toPath(),
				"ANS8000I Server command: 'select number from summary'\nANR2034E SELECT: No match found using this criteria.\n"
						+ "ANS8001I Return code 11.\n\nANS8002I Highest return code was 11.\n");
		try {
			TSM5Driver driver = driver(dir.toFile());
			List<?> events = (List<?>) driver.getData("GETBACKUPEVENTS",
					new Object[] { Timestamp.valueOf("2026-12-14 00:00:00"), Timestamp.valueOf("2026-12-15 00:00:00") });
			driver.unload();
			assertEquals(0, events.size());
		} finally {
			ValidateUtil.validate = 0;
			// RENVIZO_HOME is pointed back at the sample home, since the driver helper set it to
			// the temporary directory.
			System.setProperty("RENVIZO_HOME", new File("home").getAbsolutePath());
		}
	}
}
