/*
 * Checks the Simpana driver's record and replay path. With ValidateUtil.validate at 2, lists made
 * by the replay driver are dumped below a home directory. With it at 3, getCorrectDriverVersion on
 * a new driver over the same home returns a replay driver whose class follows the recorded release
 * and which answers driver calls from those dumps. The static level and the RENVIZO_HOME system
 * property are process-wide, so each test sets them itself, and the level is put back after every
 * test.
 */
package com.renvizo.backupProd.commVault.simpana.driver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvizo.backupProd.commVault.simpana.driver.replay.Simpana10ReplayDriver;
import com.renvizo.backupProd.commVault.simpana.driver.replay.Simpana9ReplayDriver;
import com.renvizo.backupProd.commVault.simpana.driver.replay.SimpanaReplayDriver;
import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.ValidateUtil;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SimpanaDriverTest {

	/**
	 * JUnit builds a fresh instance for each test, so this holds the level as it was before the
	 * test changed it.
	 */
	private final int validate = ValidateUtil.validate;

	@AfterEach
	void restoreValidate() {
		ValidateUtil.validate = validate;
	}

	/**
	 * Sets RENVIZO_HOME before init, so each driver works on the given home; the server address
	 * also names the dump folder, as the path checked in replaysDumpsBatchByBatch shows.
	 */
	private static SimpanaDriver driver(File home) throws Exception {
		System.setProperty("RENVIZO_HOME", home.getAbsolutePath());
		Properties props = new Properties();
		props.setProperty("serverAddress", "commserve.example.local");
		SimpanaDriver driver = new SimpanaDriver();
		driver.setConfig(props);
		driver.init();
		return driver;
	}

	/**
	 * A one-field row, enough for each recorded list below.
	 */
	private static DriverTransferObject row(String key, Object value) {
		DriverTransferObject dto = new DriverTransferObject();
		dto.put(key, value);
		return dto;
	}

	/** The sample home's Simpana 9 recording, read back at validate 3 in the order the child threads ask for it. */
	@Test
	void replaysTheRecordedCommServe() throws Exception {
		ValidateUtil.validate = 3;
		SimpanaDriver driver = driver(new File("home")).getCorrectDriverVersion("SimpanaJobsChildThread");
		assertInstanceOf(Simpana9ReplayDriver.class, driver);
		assertEquals("9.0", driver.getCommServeVersion());
		assertEquals("UTC", driver.getCommServeVersionInfo().get(0).getString("timezoneRegion"));

		// The three recorded clients come back when the second argument is 0, and none when it is
		// 4; libraries are asked for by type, and only tape has rows.
		assertEquals(3, driver.getClients(500, 0).size());
		assertEquals(0, driver.getClients(500, 4).size());
		assertEquals(81, driver.getLibraries(500, 0, "tape").get(0).getInteger("cmvTapeLibraryIdExt"));
		assertEquals(0, driver.getLibraries(500, 0, "optical").size());

		List<DriverTransferObject> jobs = driver.getCompletedBackupJobs(500, 0, 0);
		assertEquals(2, jobs.size());
		assertInstanceOf(Date.class, jobs.get(0).get("startDate"));
		// Of the three job ids, only one has tape media history.
		List<DriverTransferObject> history = driver.getJobMediaHistory(0, Arrays.asList(1001, 1002, 1003), "tape");
		assertEquals(1, history.size());
		assertEquals(111, history.get(0).getInteger("cmvTapeMediaIdExt"));

		DriverTransferObject failed = driver.getJobsFailureInfo(Arrays.asList(1001, 1002)).get(0);
		assertEquals(2, driver.getJobFailures(failed.getString("clientName"), failed.getInteger("cmvJobIdExt")).size());
	}

	/** The recorded release picks the replay driver of its release; one that no driver supports gets the newest. */
	@Test
	void choosesTheDriverOfTheRecordedRelease(@TempDir Path home) throws Exception {
		// Each case records into its own folder named after the release, so one case's dump never
		// answers another case's replay.
		String[][] cases = { { "9.0", "Simpana9ReplayDriver" }, { "10.0", "Simpana10ReplayDriver" }, { "8.0", "Simpana10ReplayDriver" } };
		for (String[] c : cases) {
			File dir = home.resolve(c[0]).toFile();
			ValidateUtil.validate = 2;
			// Records at level 2 a CommServe version list holding one cmvRelease row; a new driver
			// at level 3 on the same folder then reads that release back to choose its class.
			SimpanaReplayDriver recorder = driver(dir).getReplayDriver();
			SimpanaDriverTransferList version = recorder.createTransferList(SimpanaDriver.COMMSERVE_VERSION_RESOURCE_ID);
			version.add(row("cmvRelease", c[0]));
			version.dumpData(null);

			ValidateUtil.validate = 3;
			assertEquals(c[1], driver(dir).getCorrectDriverVersion("SimpanaInventoryChildThread").getClass().getSimpleName());
		}
		// Release support is asked of each driver's resources directly.
		assertTrue(new Simpana10Driver().createResources().isSupportedRelease("11.0"));
		assertTrue(!new Simpana9Driver().createResources().isSupportedRelease("10.0"));
	}

	/** A list dumped at validate 2 replays at validate 3: each call of one list takes the next batch, parameters make folders. */
	@Test
	void replaysDumpsBatchByBatch(@TempDir Path home) throws Exception {
		ValidateUtil.validate = 2;
		SimpanaReplayDriver recorder = driver(home.toFile()).getReplayDriver();
		// Two lists of the same resource, each dumped on its own, give two batches.
		for (int id : new int[] { 7, 8 }) {
			SimpanaDriverTransferList clients = recorder.createTransferList(SimpanaDriver.CLIENTS_RESOURCE_ID);
			clients.add(row("cmvClientIdExt", id));
			clients.dumpData(null);
		}
		// A list created with the parameter disk goes into a _disk folder, and its first batch is
		// numbered 00000001.
		SimpanaDriverTransferList media = recorder.createTransferList(SimpanaDriver.MEDIA_RESOURCE_ID, "disk");
		media.add(row("cmvMediaIdExt", 9));
		media.dumpData(null);
		assertTrue(media.getDataFile().getPath().endsWith("simpana/commserve.example.local/media/_disk/00000001.ser.gz"));

		ValidateUtil.validate = 3;
		SimpanaDriver driver = driver(home.toFile()).getCorrectDriverVersion("SimpanaInventoryChildThread");
		// Replay hands out the batches in order: 7, then 8, then an empty list once both are used.
		assertEquals(7, driver.getClients(1, 0).get(0).getInteger("cmvClientIdExt"));
		assertEquals(8, driver.getClients(1, 7).get(0).getInteger("cmvClientIdExt"));
		assertEquals(0, driver.getClients(1, 8).size());
		assertEquals(9, driver.getMedia(0, 0, "disk").get(0).getInteger("cmvMediaIdExt"));
		// No list was recorded with the tape parameter, so none comes back.
		assertEquals(0, driver.getMedia(0, 0, "tape").size());
	}
}
