/*
 * Checks how the 3PAR CLI driver picks a version driver from an array's release, and reads a
 * statvv report; both use recordings that driverFor writes under a temp RENVIZO_HOME. The last
 * test instead goes live over SSH to a local server on a free port. It checks that the server's
 * host key must first be listed in known_hosts. Each test relies on driverFor to set validate = 3
 * and on replayOff to set it back to 0.
 */
package com.renvizo.storageProd.hp.hp3Par;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.driver.DriverException;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.server.SshServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sshd.SshStandIn;

/**
 * The 3PAR driver picks its version driver from the recorded showversion of the array.
 */
class Hp3ParDriverCLITest {

	@TempDir
	Path home;

	private Hp3ParDriver driverFor(String release) throws Exception {
		// The array directory inserv1 matches the serverAddress and the instance name set below.
		Path out = home.resolve("mbs/rawdata/Hp3ParArrayPerfChildThread/inserv1/showversion/-.out");
		Files.createDirectories(out.getParent());
		// Only the release text differs between callers.
		Files.writeString(out, "Release version " + release + "\nPatches:  None\n");
		System.setProperty("RENVIZO_HOME", home.toString());
		// Replay mode is switched on before the driver is configured.
		ValidateUtil.validate = 3;
		Properties props = new Properties();
		props.setProperty("serverAddress", "inserv1");
		props.setProperty("userId", StringConv.processText("3paradm"));
		props.setProperty("password", StringConv.processText("3pardata"));
		Hp3ParDriver driver = new Hp3ParDriverCLI();
		driver.setConfig(props);
		driver.setInstanceName("inserv1");
		return driver;
	}

	@AfterEach
	void replayOff() {
		ValidateUtil.validate = 0;
	}

	@Test
	void release2UsesCli231Driver() throws Exception {
		Hp3ParDriver chosen = driverFor("2.3.1 (MU5)").getCorrectDriverVersion("Hp3ParArrayPerfChildThread");
		assertEquals(Hp3ParDriverCLI2_3_1.class, chosen.getClass());
		// 2.3.1 (MU5) selects Hp3ParDriverCLI2_3_1, whose version is 2.3.1 without the patch
		// suffix.
		assertEquals("2.3.1", ((Hp3ParDriverCLI) chosen).getVersion());
	}

	@Test
	void otherReleaseIsUnsupported() throws Exception {
		Hp3ParDriver driver = driverFor("3.1.2 (MU2)");
		// Release 3.1.2 has no version driver, so selection throws.
		assertThrows(DriverException.class, () -> driver.getCorrectDriverVersion("Hp3ParArrayPerfChildThread"));
	}

	/** statvv -rw rows of the ten columns the driver documents (no IOSz and Qlen) are read. */
	@Test
	void volumeStatisticsOfTenColumnRows() throws Exception {
		Hp3ParDriverCLI driver = (Hp3ParDriverCLI) driverFor("2.3.1 (MU5)").getCorrectDriverVersion("Hp3ParArrayPerfChildThread");
		// The file name carries the 120-second interval passed to getVolumeStatistics below.
		Path out = home.resolve("mbs/rawdata/Hp3ParArrayPerfChildThread/inserv1/statvv/_iter_1__d_120__rw.out");
		Files.createDirectories(out.getParent());
		Files.writeString(out, "08:00:00 12/16/2026 r/w I/O per second     KBytes per sec      Svt ms\n"
				+ "              VVname      Cur  Avg  Max   Cur   Avg   Max   Cur   Avg\n"
				+ "              vol-db01  r   100  100  100  6400  6400  6400  4.50  4.50\n");
		List<DriverTransferObject> stats = driver.getVolumeStatistics(120);
		assertEquals(1, stats.size());
		// 12000 equals 100 reads per second times the 120-second interval.
		assertEquals(12000L, stats.get(0).get("read_io"));
	}

	/** Live, the array's CLI is reached only when its host key is listed in ~/.ssh/known_hosts. */
	@Test
	void connectsOnlyToAnArrayWhoseKeyIsKnown() throws Exception {
		Path data = home.resolve("array.txt");
		Files.writeString(data, "login 3paradm 3pardata\n$ showversion\nRelease version 2.3.1 (MU5)\n");
		int port;
		// Port 0 asks the OS for a free port; the socket is closed at once so the SSH server can
		// bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		SshServer server = new SshStandIn(data.toFile()).start("127.0.0.1", port);
		String userHome = System.getProperty("user.home");
		// user.home is pointed at the temp home so .ssh/known_hosts is looked up there; the old
		// value is put back in finally.
		System.setProperty("user.home", home.toString());
		try {
			Hp3ParDriver driver = driverFor("2.3.1 (MU5)");
			// driverFor turned replay on; this switches back to live so a real SSH connection is
			// made.
			ValidateUtil.validate = 0;
			driver.setInstanceName("127.0.0.1");
			driver.getConfig().setProperty("serverPort", String.valueOf(port));
			// No known_hosts file exists yet, so the connection is refused and selection throws
			// DriverException.
			assertThrows(DriverException.class, () -> driver.getCorrectDriverVersion("Hp3ParArrayPerfChildThread"));
			Files.createDirectories(home.resolve(".ssh"));
			Files.writeString(home.resolve(".ssh/known_hosts"), "[127.0.0.1]:" + port + " "
					+ PublicKeyEntry.toString(server.getKeyPairProvider().loadKeys(null).iterator().next().getPublic()) + "\n");
			// With the key listed, the live showversion reply 2.3.1 (MU5) selects the 2.3.1
			// driver.
			assertEquals(Hp3ParDriverCLI2_3_1.class, driver.getCorrectDriverVersion("Hp3ParArrayPerfChildThread").getClass());
		} finally {
			System.setProperty("user.home", userHome);
			server.stop();
		}
	}
}
