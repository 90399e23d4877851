/*
 * Runs the backup event collector's child thread end to end against a receiver on a free local
 * port, with backup sessions read from the sample home's recorded output. Each test gets a private
 * copy of the configuration and data under a temporary directory. The collector configuration is
 * rewritten to the receiver's port and loaded into CollectorConf before BackupGenerator.props is
 * set from it. Posts land as files in recv/datareceiver, and received() reads them back for the
 * checks.
 */
package com.zalneren.mbs.buecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.EventCollectorsType.EventCollectorType;
import com.zalneren.mbs.common.BackupGenerator;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import receiver.ReceiverStandIn;

/** The event collector's child thread on the sample home's recorded backup sessions (HPDP6Driver, READ_FROM_FILE=3). */
class BackupGeneratorChildThreadTest {

	@TempDir
	Path dir;
	private ReceiverStandIn receiver;
	private File home;

	@BeforeEach
	void sampleHomeAndReceiver() throws Exception {
		// Copies only the configuration and the localhost data, so a run never writes into the
		// checked-in home.
		home = dir.resolve("home").toFile();
		FileUtils.copyDirectory(new File("home/mbs/conf"), new File(home, "mbs/conf"));
		FileUtils.copyDirectory(new File("home/data/localhost"), new File(home, "data/localhost"));
		File recv = dir.resolve("recv").toFile();
		recv.mkdirs();
		FileUtils.copyFile(new File("home/receiver/replies.properties"), new File(recv, "replies.properties"));
		receiver = new ReceiverStandIn(recv);
		// Port 0 lets the receiver take any free port; getPort then gives the one it chose.
		receiver.start(0);
		File config = new File(home, "mbs/conf/collectorconfig.xml");
		// The checked-in configuration points at port 8765, so the copy is redirected to the
		// receiver's real port before it is loaded.
		Files.writeString(config.toPath(), Files.readString(config.toPath())
				.replace("http://localhost:8765", "http://localhost:" + receiver.getPort()));
		System.setProperty("RENVIZO_HOME", home.getPath());
		// Cleared after each test, so other tests in the JVM do not see it.
		System.setProperty("READ_FROM_FILE", "3");
		CollectorConf.loadProperties(config.getPath());
	}

	@AfterEach
	void stop() {
		receiver.stop();
		System.clearProperty("READ_FROM_FILE");
	}

	/**
	 * Returns the text of every received post. listFiles gives no fixed order, so sorting by name
	 * keeps the index checks stable.
	 */
	private String[] received() throws Exception {
		File[] files = dir.resolve("recv/datareceiver").toFile().listFiles();
		Arrays.sort(files);
		String[] texts = new String[files.length];
		for (int i = 0; i < files.length; i++)
			texts[i] = Files.readString(files[i].toPath());
		return texts;
	}

	/** As BackupGenerator builds and starts it: start transaction, one post per event, finish transaction. */
	@Test
	void scheduledPassPostsTheEventsBetweenStartAndFinish() throws Exception {
		BackupGenerator.props = (EventCollectorType) CollectorConf.getConfig("EVENT_COLLECTOR");
		BackupGeneratorChildThread child = new BackupGeneratorChildThread(home.getPath(), "300", BackupGenerator.props.getChildThread().get(0));
		child.startProcess();
		try {
			// Polls up to 200 times at 100 ms, about 20 seconds, for the third post's file. The
			// extra half second lets it finish before the thread is stopped.
			for (int i = 0; i < 200 && !new File(dir.toFile(), "recv/datareceiver/00003-300|starttime.txt").exists(); i++)
				Thread.sleep(100);
			Thread.sleep(500);
		} finally {
			child.stopProcess();
		}
		String[] posts = received();
		assertEquals(3, posts.length);
		assertTrue(posts[0].contains("TYPE=26") && posts[0].contains("object: BACKUP_EVENTS_START"), posts[0]);
		assertTrue(posts[1].contains("TYPE=27") && posts[1].contains("backupSpecification=WEB_DAILY")
				&& posts[1].contains("psMessageType=Major"), posts[1]);
		assertTrue(posts[2].contains("object: BACKUP_EVENTS_FINISH"), posts[2]);
	}

	/** The install checker's steps: the driver check, then one capture over the last day in date-range mode (no transactions). */
	@Test
	void installCheckerCapturesTheLastDayAndGivesItsVerdict() throws Exception {
		PostInstallChecker checker = new PostInstallChecker();
		BackupGenerator.props = (EventCollectorType) CollectorConf.getConfig("EVENT_COLLECTOR");
		checker.props = (EventCollectorType.ChildThreadType) BackupGenerator.props.getChildThread().get(0);
		StringBuffer output = new StringBuffer();
		assertTrue(checker.validateURLAndConnectivity(output), output.toString());
		// This constructor takes a start and an end time and runs one capture over that range
		// itself: from 24 hours ago to now.
		new BackupGeneratorChildThread("EVENT_COLLECTOR", "300", new Timestamp(System.currentTimeMillis() - 86400000L).toString(),
				new Timestamp(System.currentTimeMillis()).toString());
		String[] posts = received();
		assertEquals(1, posts.length);
		assertTrue(posts[0].contains("sessionID=2026/12/15-1"), posts[0]);
		// getGlobalStatus judges the text it is given, so appending the failure marker to the same
		// buffer turns the verdict to FAILURE.
		assertEquals("SUCCESS", checker.getGlobalStatus(output));
		assertEquals("FAILURE", checker.getGlobalStatus(output.append(" - FAILED!!!")));
	}
}
