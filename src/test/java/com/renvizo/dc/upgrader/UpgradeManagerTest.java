/*
 * Runs UpgradeManager.main end to end on a temporary home that starts at version 9.1 with build
 * 01012023-1000. Upgrade bundles named dc_upgrader.<version>.zip are placed in upgrade/bundles,
 * and a JDK HttpServer on a free local port stands in for the portal, answering "OK" to posts at
 * /servlet/smartupdater. Each bundle is a jar with an Implementation-Version, a version.txt line
 * and an Ant control.xml whose upgrade target writes the target version to upgraded.txt in the
 * home and SUCCESS to status.txt beside itself. The bundle also carries a library.xml with
 * rollback and start_unix_services targets. After main returns, the tests read upgraded.txt, the
 * status property files and the staging snapshot to see which bundles ran and in what order.
 */
package com.renvizo.dc.upgrader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpgradeManagerTest {

	@Test
	void runsTheBundleControlFileAndRecordsItsStatus(@TempDir Path home) throws Exception {
		// A Vector is synchronized, which matters because the server's handler thread adds posts
		// while the test thread reads them afterwards.
		List<String> posts = new Vector<String>();
		// Port 0 lets the system choose a free port, which is read back with
		// getAddress().getPort() to build the portal URL.
		HttpServer portal = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		portal.createContext("/servlet/smartupdater", exchange -> {
			posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// A content length of 2 matches the two bytes of "OK"; closing the exchange completes
			// the response.
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("OK".getBytes());
			exchange.close();
		});
		portal.start();
		try {
			Files.createDirectories(home.resolve("upgrade/bundles"));
			// The current version is stored as "version|build" and matches the 9.1 and
			// 01012023-1000 passed to main.
			Files.writeString(home.resolve("upgrade/version.txt"), "9.1|01012023-1000\n");
			writeBundle(home.resolve("upgrade/bundles/dc_upgrader.9.2.1.zip").toFile());

			// The assertions that follow assume main returns only after the bundle has run and its
			// status has been posted.
			UpgradeManager.main(new String[] { home.toString(), "C1", "1", "http://localhost:" + portal.getAddress().getPort(),
					"17790", "9.1", "01012023-1000", "secret" });

			assertEquals("9.2.1", Files.readString(home.resolve("upgraded.txt")).trim());
			Properties status = load(home.resolve("upgrade/collector_upgrade_status.properties").toFile());
			assertEquals("SUCCESS", status.getProperty("status"));
			// The recorded version is the bundle's own version.txt line, 9.2.1 with build
			// 01012024-1200, not the version from the manifest alone.
			assertEquals("9.2.1|01012024-1200", status.getProperty("version"));
			assertEquals("success", load(home.resolve("upgrade/upgrade_status.properties").toFile()).getProperty("Upgrade_status"));
			// At least one post must carry both the upgrade-message request type and a |SUCCESS|
			// field; the full list of posts is the failure message.
			assertTrue(posts.stream().anyMatch(p -> p.contains("DC_UPGRADE_GET_UPGRADEMSG_REQ") && p.contains("|SUCCESS|")), posts.toString());
		} finally {
			portal.stop(0);
		}
	}

	/** The first bundle's snapshot (the state before the cycle) stays in staging for a later restore. */
	@Test
	void twoBundlesInOneCycleKeepTheFirstSnapshot(@TempDir Path home) throws Exception {
		Files.createDirectories(home.resolve("upgrade/bundles"));
		Files.writeString(home.resolve("upgrade/version.txt"), "9.1|01012023-1000\n");
		// Each bundle carries a different snapshot: the first one the 9.1 line and the second one
		// the 9.2.1 line.
		writeBundle(home.resolve("upgrade/bundles/dc_upgrader.9.2.1.zip").toFile(), "9.2.1", "9.1|01012023-1000");
		writeBundle(home.resolve("upgrade/bundles/dc_upgrader.9.2.2.zip").toFile(), "9.2.2", "9.2.1|01012024-1200");

		upgrade(home);

		assertEquals("9.2.2", Files.readString(home.resolve("upgraded.txt")).trim());
		// Finding the 9.1 line here shows that the second bundle's snapshot did not replace the
		// first bundle's snapshot in staging.
		assertEquals("9.1|01012023-1000",
				Files.readString(home.resolve("upgrade/staging/snapshot/upgrade/version.txt")).trim());
	}

	/** Bundles run in the order of their versions: 9.2.1, then 10.0.1. */
	@Test
	void bundlesRunInVersionOrder(@TempDir Path home) throws Exception {
		Files.createDirectories(home.resolve("upgrade/bundles"));
		Files.writeString(home.resolve("upgrade/version.txt"), "9.1|01012023-1000\n");
		// Writing 10.0.1 first means that neither creation order nor plain name order (where "10"
		// sorts before "9") would leave 10.0.1 as the last bundle run, but numeric version order
		// does.
		writeBundle(home.resolve("upgrade/bundles/dc_upgrader.10.0.1.zip").toFile(), "10.0.1", null);
		writeBundle(home.resolve("upgrade/bundles/dc_upgrader.9.2.1.zip").toFile(), "9.2.1", null);

		upgrade(home);

		assertEquals("10.0.1", Files.readString(home.resolve("upgraded.txt")).trim());
	}

	/** A bundle whose last entry (library.xml) cannot be extracted is not run. */
	@Test
	void aBundleThatFailsToUnzipIsNotRun(@TempDir Path home) throws Exception {
		Files.createDirectories(home.resolve("upgrade/bundles"));
		Files.writeString(home.resolve("upgrade/version.txt"), "9.1|01012023-1000\n");
		Path zip = home.resolve("upgrade/bundles/dc_upgrader.9.2.1.zip");
		writeBundle(zip.toFile());
		// a corrupt first byte of the last entry's compressed data (its local header is the last one)
		byte[] bytes = Files.readAllBytes(zip);
		// Scans backward from the end for the local file header signature PK\3\4; the central
		// directory uses other signatures, so the first match is the header of the last entry,
		// library.xml.
		int at = bytes.length - 4;
		while (!(bytes[at] == 'P' && bytes[at + 1] == 'K' && bytes[at + 2] == 3 && bytes[at + 3] == 4))
			at--;
		// A local header has 30 fixed bytes, with the name length at offset 26 and the extra-field
		// length at offset 28, and the data starts after them. Only the low byte of each length is
		// read, which is enough for lengths under 256. 0xff sets a reserved deflate block type, so
		// inflating this entry fails.
		bytes[at + 30 + (bytes[at + 26] & 0xff) + (bytes[at + 28] & 0xff)] = (byte) 0xff;
		Files.write(zip, bytes);

		upgrade(home);

		// With no upgraded.txt, control.xml's target never ran.
		assertFalse(Files.exists(home.resolve("upgraded.txt")));
	}

	/** Runs the upgrader on the home for collector C1 at 9.1, with a portal answering OK to every post. */
	private static void upgrade(Path home) throws Exception {
		// Same portal as in the first test, but posts are answered without being recorded.
		HttpServer portal = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		portal.createContext("/servlet/smartupdater", exchange -> {
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("OK".getBytes());
			exchange.close();
		});
		portal.start();
		try {
			UpgradeManager.main(new String[] { home.toString(), "C1", "1", "http://localhost:" + portal.getAddress().getPort(),
					"17790", "9.1", "01012023-1000", "secret" });
		} finally {
			portal.stop(0);
		}
	}

	private static void writeBundle(File zip) throws Exception {
		// The default bundle is version 9.2.1 with no snapshot entry.
		writeBundle(zip, "9.2.1", null);
	}

	private static void writeBundle(File zip, String version, String snapshotVersion) throws Exception {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// The bundle version is written both to the manifest and to version.txt.
		manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, version);
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(zip), manifest)) {
			entry(out, "version.txt", version + "|01012024-1200\n");
			// The snapshot entry is written only when the caller supplies one.
			if (snapshotVersion != null)
				entry(out, "snapshot/upgrade/version.txt", snapshotVersion + "\n");
			// The status goes beside the control file, found from ant.file: Ant's basedir follows a
			// "basedir" system property (Maven sets one) and would point elsewhere.
			entry(out, "control.xml", "<project default=\"upgrade\"><target name=\"upgrade\">"
					+ "<echo file=\"${renvizo.home}/upgraded.txt\" message=\"${target_dc_version}\"/>"
					+ "<dirname property=\"bundle.dir\" file=\"${ant.file}\"/>"
					+ "<echo file=\"${bundle.dir}/status.txt\" message=\"SUCCESS\"/></target></project>");
			// library.xml has to stay the last entry, because aBundleThatFailsToUnzipIsNotRun
			// corrupts whichever local header comes last.
			entry(out, "library.xml", "<project><target name=\"rollback\"/><target name=\"start_unix_services\"/></project>");
		}
	}

	private static void entry(JarOutputStream out, String name, String text) throws Exception {
		// The entry takes JarOutputStream's default method, DEFLATED, so its data is compressed,
		// which the corruption test relies on.
		out.putNextEntry(new ZipEntry(name));
		out.write(text.getBytes(StandardCharsets.UTF_8));
		out.closeEntry();
	}

	private static Properties load(File file) throws Exception {
		Properties props = new Properties();
		try (FileInputStream in = new FileInputStream(file)) {
			props.load(in);
		}
		return props;
	}
}
