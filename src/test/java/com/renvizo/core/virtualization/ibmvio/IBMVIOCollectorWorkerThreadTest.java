/*
 * Tests the IBM VIO collector against a local ReceiverStandIn, mostly replaying HMC output
 * recorded under home/mbs/rawdata at validate level 3. The worker tests read the TYPE lines of the
 * posts to check which objects were sent and in what order, and one checks that a failed frame
 * save stops everything below the frame. Another runs the child thread on its pool with only part
 * of the recordings present. The last runs live against a local SSH server to check that the
 * driver connects only once the host key is in known_hosts. RENVIZO_HOME and the validate level
 * are JVM-wide, so teardown puts them back.
 */
package com.renvizo.core.virtualization.ibmvio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jcraft.jsch.JSchException;
import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.virtualization.Partition;
import com.renvizo.driver.virtualization.ibmvio.IBMVIODriver;
import com.renvizo.driver.virtualization.ibmvio.VIOPartitionProfile;
import com.renvizo.driver.virtualization.ibmvio.VIOVirtualizationSystem;
import com.zalneren.mbs.common.MetaDataCollector;
import com.zalneren.mbs.common.MetaDataCollectorChildThread;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.server.SshServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import receiver.ReceiverStandIn;
import sshd.SshStandIn;

class IBMVIOCollectorWorkerThreadTest {

	@TempDir
	Path dir;
	private ReceiverStandIn receiver;

	@BeforeEach
	void receiver() throws Exception {
		// The receiver writes under the temp directory and takes a free port, which the config URL
		// is then pointed at.
		receiver = new ReceiverStandIn(dir.toFile());
		receiver.start(0);
		Files.writeString(dir.resolve("replies.properties"), "ibmvioreceiver=SUCCESS_PERSISTING_IBMVIO|7\n");
		CollectorConf.loadProperties("home/mbs/conf/collectorconfig.xml");
		CollectorConf.props.setURL("http://localhost:" + receiver.getPort());
		System.setProperty("RENVIZO_HOME", "home");
		// Level 3 replays the recorded HMC output, so no HMC is contacted.
		ValidateUtil.validate = 3;
	}

	@AfterEach
	void stop() {
		receiver.stop();
		ValidateUtil.validate = 0;
		// One test points RENVIZO_HOME at a partial copy, so it is put back to the shared home
		// after every test.
		System.setProperty("RENVIZO_HOME", "home");
	}

	/** One HMC frame replayed from the HMC output recorded in home/mbs/rawdata (localhost_*.ser). */
	@Test
	void postsTheFrameFromRecordedHmcOutput() throws Exception {
		IBMVIODriver driver = new IBMVIODriver();
		driver.setConfig(new Properties());
		// "localhost" is the host name the recorded files are named after (localhost_*.ser).
		IBMVIOCollectorWorkerThread worker = new IBMVIOCollectorWorkerThread(300L, 52, 1L, 300L, "localhost", null, driver);
		worker.run();
		assertEquals(IBMVIOCollectorWorkerThread.SUCCESS, worker.getStatus());
		File[] posts = dir.resolve("ibmvioreceiver").toFile().listFiles();
		Arrays.sort(posts);
		List<String> types = new ArrayList<String>();
		for (File f : posts)
			for (String line : Files.readAllLines(f.toPath()))
				if (line.startsWith("TYPE="))
					types.add(line.substring(5));
		// the frame, its 3 partitions, the VIO server's 2 adapters with 2 and 1 target devices
		assertEquals(List.of("112", "105", "102", "102", "102", "103", "104", "104", "103", "104", "106"), types);
		// the posted frame (type 112) and its partitions, as the recorded lssyscfg listed them
		VIOVirtualizationSystem frame = (VIOVirtualizationSystem) driver.getVirtualizationSystem();
		// After the run, the driver still holds the system it built, so its parsed serial and
		// partitions can be checked directly.
		assertEquals("06ABCDE", frame.getSerialNumber());
		List<String> states = new ArrayList<String>();
		for (Partition lpar : frame.getLpars())
			states.add(((VIOPartitionProfile) lpar.getPartitionProfile()).getName() + " " + ((VIOPartitionProfile) lpar.getPartitionProfile()).getState());
		assertEquals(List.of("vios1 Running", "aixlpar1 Running", "aixlpar2 Not Activated"), states);
	}

	/** A frame the receiver fails to save gets no partitions, adapters or devices posted under a null id. */
	@Test
	void failedFramePostsNothingBelowIt() throws Exception {
		// A reply keyed by servlet, object family and type 112 applies only to frame posts, so the
		// frame save gets a deadlock SQLException while any other post would still get the normal
		// reply.
		Files.writeString(dir.resolve("replies.properties"), "ibmvioreceiver.IBMVIO.112=SQLException ErrorCode:1 "
				+ "SQLException Message:deadlock SQLException SQL State:40001\nibmvioreceiver=SUCCESS_PERSISTING_IBMVIO|7\n");
		IBMVIODriver driver = new IBMVIODriver();
		driver.setConfig(new Properties());
		IBMVIOCollectorWorkerThread worker = new IBMVIOCollectorWorkerThread(300L, 52, 1L, 300L, "localhost", null, driver);
		worker.run();
		assertEquals(IBMVIOCollectorWorkerThread.FAILED, worker.getStatus());
		List<String> types = new ArrayList<String>();
		// The frame is the only post expected, so these files are not sorted.
		for (File f : dir.resolve("ibmvioreceiver").toFile().listFiles())
			for (String line : Files.readAllLines(f.toPath()))
				if (line.startsWith("TYPE="))
					types.add(line.substring(5));
		assertEquals(List.of("112"), types);
	}

	/** On the thread pool, as the collector runs it: a frame whose partition listing is not recorded fails the cycle. */
	@Test
	void childThreadReportsAFailedWorkerOnThePool() throws Exception {
		Path home = dir.resolve("home");
		Files.createDirectories(home.resolve("mbs/rawdata"));
		// Only the HMC and system listings are copied, so the partition listing the replay needs
		// next is missing.
		for (String f : new String[] { "localhost_lshmc.ser", "localhost_lssyscfg_sys.ser" })
			Files.copy(Path.of("home/mbs/rawdata", f), home.resolve("mbs/rawdata").resolve(f));
		System.setProperty("RENVIZO_HOME", home.toString());
		// The collector and child configs are static, set here the way the collector sets them
		// before a child thread runs.
		MetaDataCollector.props = (MetaDataCollectorType) CollectorConf.getConfig("LEGACY_COLLECTOR");
		MetaDataCollectorChildType child = (MetaDataCollectorChildType) MetaDataCollector.props.getMetaDataCollectorChild().get(0);
		MetaDataCollectorChildThread.props = child;
		IBMVIODriver driver = new IBMVIODriver();
		driver.setConfig(new Properties());
		IBMVIOCollectorChildThread thread = new IBMVIOCollectorChildThread(home.toString(), "200|task", "parent", child.getChildThread().get(0),
				child.getMetaDataCollectorHeader(), driver);
		try {
			thread.process();
			// The child thread is expected to leave its status as an empty string.
			assertEquals("", thread.getStatus());
		} finally {
			// reloadCleanup runs even when an assertion fails, so the worker pool is cleaned up
			// after the test.
			thread.reloadCleanup();
		}
	}

	/** Live, the HMC is reached only when its host key is listed in ~/.ssh/known_hosts. */
	@Test
	void connectsOnlyToAnHmcWhoseKeyIsKnown() throws Exception {
		Path data = dir.resolve("hmc.txt");
		Files.writeString(data, "login hscroot abc123\n");
		int port;
		// Binding to port 0 and closing the socket gives a port that was free a moment ago, which
		// the SSH server then takes.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		SshServer server = new SshStandIn(data.toFile()).start("127.0.0.1", port);
		String userHome = System.getProperty("user.home");
		// user.home is redirected to the temp directory so ~/.ssh/known_hosts resolves inside it;
		// the finally block restores it and stops the server.
		System.setProperty("user.home", dir.toString());
		try {
			Properties props = new Properties();
			props.setProperty("userId", "hscroot");
			props.setProperty("password", "abc123");
			props.setProperty("serverPort", String.valueOf(port));
			IBMVIODriver driver = new IBMVIODriver();
			driver.setConfig(props);
			driver.setInstanceName("127.0.0.1");
			// Level 0 makes the driver connect for real instead of replaying.
			ValidateUtil.validate = 0;
			// With no known_hosts file the host key is unknown, so connecting throws
			// JSchException.
			assertThrows(JSchException.class, () -> driver.initConnections(null));
			Files.createDirectories(dir.resolve(".ssh"));
			// The [host]:port form is how known_hosts lists a host on a non-default port, followed
			// by the server's public key.
			Files.writeString(dir.resolve(".ssh/known_hosts"), "[127.0.0.1]:" + port + " "
					+ PublicKeyEntry.toString(server.getKeyPairProvider().loadKeys(null).iterator().next().getPublic()) + "\n");
			// With the key listed, the same connection now succeeds and unload closes it.
			driver.initConnections(null);
			driver.unload();
		} finally {
			System.setProperty("user.home", userHome);
			server.stop();
		}
	}
}
