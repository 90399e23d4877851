/*
 * Drives a TSM child manager through failure and restart. The configuration is copied into a
 * temporary home, and the TSM_LEGACY_COLLECTOR child is started with its software home set to that
 * home, where it fails. The home is then switched to stubs/bin, and a ProcessesKeepAliveThread is
 * given the failed job in its job table. The test waits for an ANR8337I message as proof that a
 * replacement is running, and checks that the table entry is now a new
 * MetaDataCollectorChildThread.
 */
package com.renvizo.dc.framework.collector.startup;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMMessage;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMMessageNotifier;
import com.renvizo.dc.util.BlockedQueue;
import com.zalneren.burAdaptor.BackupDriver;
import com.zalneren.mbs.common.MetaDataCollector;
import com.zalneren.mbs.tsmcore.MetaDataCollectorChildThread;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Hashtable;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class ProcessesKeepAliveThreadTest {

	/**
	 * The TSM child manager of TSM_LEGACY_COLLECTOR fails to start (no dsmadmc in its software
	 * home); once dsmadmc is there, MetaDataCollector's keep-alive thread restarts it as a TSM child
	 * manager, which follows the console of the dsmadmc stand-in again.
	 */
	@Test
	@Timeout(120)
	void restartsAFailedTSMChildManagerAsATSMChildManager() throws Exception {
		File home = Files.createTempDirectory("keepalive").toFile();
		FileUtils.copyDirectory(new File("home/mbs/conf"), new File(home, "mbs/conf"));
		System.setProperty("RENVIZO_HOME", home.getPath());
		CollectorConf.loadProperties(new File(home, "mbs/conf/collectorconfig.xml").getPath());
		// Sets the static collector settings before the child below is taken from them and the
		// first manager is built.
		MetaDataCollector.props = (MetaDataCollectorType) CollectorConf.getConfig("TSM_LEGACY_COLLECTOR");
		MetaDataCollectorChildType child = (MetaDataCollectorChildType) MetaDataCollector.props.getMetaDataCollectorChild().get(0);
		child.getChildThread().clear();
		child.getMetaDataCollectorHeader().setBackupSoftwareHome(home.getPath());
		MetaDataCollectorChildThread failed = new MetaDataCollectorChildThread(home.getPath(), null, child);
		failed.startProcess();
		// Waits up to 60 seconds for the failing start to finish before the software home changes,
		// so the first attempt runs without the stubs/bin home.
		failed.join(60000);
		child.getMetaDataCollectorHeader().setBackupSoftwareHome("stubs/bin");

		BlockedQueue mounts = new BlockedQueue();
		// Subscribing before the keep-alive thread starts means a mount message from the restarted
		// manager cannot arrive unobserved.
		TSMMessageNotifier.getInstance().subscribe(mounts, "ANR8337I");
		Hashtable jobs = new Hashtable();
		// The keep-alive thread works on this table, and the restarted job is read back from it
		// under 105.
		jobs.put(failed.getID(), failed);
		ProcessesKeepAliveThread keepAlive = new ProcessesKeepAliveThread(CollectorConf.props.getID(), "TSM_LEGACY_COLLECTOR",
				"localhost", home.getPath(), jobs, ProcessesKeepAliveThread.METADATA_COLLECTOR);
		keepAlive.start();
		try {
			// Blocks for the first ANR8337I message; its text shows that the new manager is
			// reading console output.
			TSMMessage mount = (TSMMessage) mounts.removeWait(60);
			assertTrue(mount.getMessage().contains("volume A00001 mounted in drive DRIVE1"), mount.getMessage());
			assertTrue(jobs.get("105") instanceof MetaDataCollectorChildThread, String.valueOf(jobs.get("105")));
			assertNotSame(failed, jobs.get("105"));
		} finally {
			// The keep-alive loop is stopped first, then the subscription is dropped and the
			// restarted manager is shut down.
			keepAlive.setStopThread(true);
			TSMMessageNotifier.getInstance().unsubscribe(mounts, "ANR8337I");
			if (jobs.get("105") instanceof MetaDataCollectorChildThread) {
				MetaDataCollectorChildThread restarted = (MetaDataCollectorChildThread) jobs.get("105");
				restarted.stopProcess();
				// The driver handle is a private field, so reflection is used to reach it and
				// unload the driver when one is loaded.
				Field handle = MetaDataCollectorChildThread.class.getDeclaredField("backupSystemHandle");
				handle.setAccessible(true);
				if (handle.get(restarted) != null)
					((BackupDriver) handle.get(restarted)).unload();
			}
		}
	}
}
