/*
 * Follows the version-5 driver's console-mode iterators for tape statuses and storage pool
 * processes, with the admin command run from a stubs directory that plays back a recorded console
 * stream. A helper builds the driver in replay mode for init and then sets validate to 0, so later
 * queries run the command from the given software home. Other cases cover a software home whose
 * path holds a space, and a home with no command, where a process check must throw.
 */
package com.renvizo.dc.subsystem.ibm.tsm.driver.tsm5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.subsystem.ibm.tsm.domain.tsm5.TSM5Drive;
import com.renvizo.dc.subsystem.ibm.tsm.driverInterface.StgPoolProcesses;
import com.renvizo.dc.util.ValidateUtil;

class TSM5ConsoleModeTest {

	/** Tape mounts and a migration followed on the recorded console stream (stubs/bin/dsmadmc -consolemode). */
	@Test
	void followsMigrationAndTapeMountOnConsole() throws Exception {
		TSM5Driver driver = replayingDriver(new File("stubs/bin").getAbsolutePath());
		try {
			Iterator tapes = (Iterator) driver.getData("GETTAPESTATUSES");
			// Both iterators are taken before anything is read from either of them.
			Iterator processes = (Iterator) driver.getData("GETSTGPOOLPROCESSES");

			TSM5Drive mounted = (TSM5Drive) tapes.next();
			assertNotNull(mounted);
			assertEquals("A00001 DRIVE1 MOUNTED", mounted.getVolumeName() + " " + mounted.getDriveName() + " " + mounted.getDriveState());

			StgPoolProcesses migration = null;
			// At most three process entries are read, stopping at the first COMPLETED one; if none
			// completes, the last entry read is the one checked below.
			for (int i = 0; i < 3 && (migration == null || !"COMPLETED".equals(migration.getStatus())); i++) {
				migration = (StgPoolProcesses) processes.next();
			}
			assertEquals("7 DISKPOOL COMPLETED SUCCESS", migration.getProcessId() + " " + migration.getSourceStoragePool() + " "
					+ migration.getStatus() + " " + migration.getState());
			// The completed migration lists exactly one drive.
			assertEquals(1, migration.getDrives().size());
		} finally {
			// Unload in finally ends the console even when a check fails.
			driver.unload();
		}
	}

	/** The console started from a software home whose path holds a space, as "Program Files" does. */
	@Test
	void followsConsoleFromHomeWithSpace(@TempDir File dir) throws Exception {
		File softwareHome = new File(dir, "tsm client");
		// A symbolic link gives the same command under a path that contains a space.
		Files.createSymbolicLink(softwareHome.toPath(), new File("stubs/bin").getAbsoluteFile().toPath());
		TSM5Driver driver = replayingDriver(softwareHome.getPath());
		try {
			TSM5Drive mounted = (TSM5Drive) ((Iterator) driver.getData("GETTAPESTATUSES")).next();
			assertEquals("A00001 DRIVE1 MOUNTED", mounted.getVolumeName() + " " + mounted.getDriveName() + " " + mounted.getDriveState());
		} finally {
			driver.unload();
		}
	}

	/** A process check whose query cannot run (no dsmadmc in the software home) fails, and is not taken for an ended process. */
	@Test
	void failedProcessCheckIsNoEndedProcess(@TempDir File dir) throws Exception {
		// The empty temporary directory holds no command, so any query fails to run.
		TSM5Driver driver = replayingDriver(dir.getAbsolutePath());
		try {
			// The check must throw, rather than return a result that reads as an ended process.
			assertThrows(Exception.class, () -> TSM5Process.getProcess("7", driver));
		} finally {
			driver.unload();
		}
	}

	/** A TSM 5 driver on the sample home's recordings, with dsmadmc taken from softwareHome. */
	private static TSM5Driver replayingDriver(String softwareHome) throws Exception {
		System.setProperty("RENVIZO_HOME", new File("home").getAbsolutePath());
		// Replay mode covers init only.
		ValidateUtil.validate = 3;
		DriverConfig config = new DriverConfig();
		config.setSubsystemSoftwareHome(softwareHome);
		config.setServerAddress("localhost");
		config.setServerPort(1500);
		config.setUserId("admin");
		config.setPassword("admin");
		config.setMaxConnections(1);
		config.setMinConnections(1);
		config.setAdditionalElements(new HashMap<String, String>());
		TSM5Driver driver = new TSM5Driver();
		driver.init(config);
		// Queries after init run the command from softwareHome, so the console stream comes from
		// that directory.
		ValidateUtil.validate = 0;
		return driver;
	}
}
