/*
 * Starts a TSM child manager the way the collector does, with a private copy of the sample
 * configuration and raw data, a receiver on a free port, and a subscription to the console message
 * notifier for mount messages. The test waits for one ANR8337I mount message from the console
 * stream and for two entries uploaded under the receiver's support folder. It then stops the
 * manager, unloads its driver, unsubscribes and stops the receiver.
 */
package com.zalneren.mbs.tsmcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMMessage;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMMessageNotifier;
import com.renvizo.dc.util.BlockedQueue;
import com.renvizo.dc.util.ValidateUtil;
import com.zalneren.mbs.common.MetaDataCollector;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import receiver.ReceiverStandIn;

class MetaDataCollectorChildThreadTest {

	/**
	 * The TSM child manager of TSM_LEGACY_COLLECTOR as MetaDataCollector starts it: the driver of
	 * TSMDriverFactory on the recorded answers, the console stream of the dsmadmc stand-in, and its
	 * SupportThread task uploading the folder the receiver names.
	 */
	@Test
	@Timeout(120)
	void followsTheConsoleAndRunsItsTasks() throws Exception {
		// Not a @TempDir: the manager's threads may still write logs under it when the test ends.
		Path dir = Files.createTempDirectory("tsmcore");
		File home = dir.resolve("home").toFile();
		FileUtils.copyDirectory(new File("home/mbs/conf"), new File(home, "mbs/conf"));
		FileUtils.copyDirectory(new File("home/mbs/rawdata/ibm"), new File(home, "mbs/rawdata/ibm"));
		new File(home, "mbs/temp").mkdirs();
		Files.createDirectories(home.toPath().resolve("mbs/logs"));
		// Gives mbs/logs a file, so the folder the receiver names is not empty.
		Files.writeString(home.toPath().resolve("mbs/logs/metadatacollector.log"), "a log line\n");
		System.setProperty("RENVIZO_HOME", home.getPath());
		File recv = dir.resolve("recv").toFile();
		ReceiverStandIn receiver = new ReceiverStandIn(recv);
		receiver.start(0);
		recv.mkdirs();
		// Sets the receiver's replies: the support key for this host names mbs/logs as the folder
		// to upload, and the plain support key answers SUCCESS_RETRIEVING_FILE.
		Files.writeString(recv.toPath().resolve("replies.properties"), "support." + SupportThread.localhost + "=mbs/logs\nsupport=SUCCESS_RETRIEVING_FILE\n");
		File config = new File(home, "mbs/conf/collectorconfig.xml");
		Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("http://localhost:8765", "http://localhost:" + receiver.getPort()));
		CollectorConf.loadProperties(config.getPath());
		MetaDataCollector.props = (MetaDataCollectorType) CollectorConf.getConfig("TSM_LEGACY_COLLECTOR");
		ValidateUtil.validate = 3;
		BlockedQueue mounts = new BlockedQueue();
		// Subscribed before the manager starts, so the first mount message cannot go by unseen.
		TSMMessageNotifier.getInstance().subscribe(mounts, "ANR8337I");
		MetaDataCollectorChildThread manager = new MetaDataCollectorChildThread(home.getPath(), null, MetaDataCollector.props.getMetaDataCollectorChild().get(0));
		manager.startProcess();
		try {
			// Blocks for the first mount message, with 60 as the wait limit given to removeWait.
			TSMMessage mount = (TSMMessage) mounts.removeWait(60);
			assertTrue(mount.getMessage().contains("volume A00001 mounted in drive DRIVE1"), mount.getMessage());
			File upload = new File(recv, "support");
			// Polls up to 100 times at 100 ms, about 10 seconds, until the support folder holds
			// two entries.
			for (int i = 0; i < 100 && (upload.list() == null || upload.list().length < 2); i++)
				Thread.sleep(100);
			assertEquals(2, upload.list().length);
		} finally {
			manager.stopProcess();
			// The manager keeps its driver in a private field, so reflection is used to reach it
			// and unload it.
			java.lang.reflect.Field handle = MetaDataCollectorChildThread.class.getDeclaredField("backupSystemHandle");
			handle.setAccessible(true);
			((com.zalneren.burAdaptor.BackupDriver) handle.get(manager)).unload();
			TSMMessageNotifier.getInstance().unsubscribe(mounts, "ANR8337I");
			receiver.stop();
			ValidateUtil.validate = 0;
		}
	}
}
