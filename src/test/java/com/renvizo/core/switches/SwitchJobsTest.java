/*
 * Runs each switch child thread as its main does, against the CIM agents under home/cim, first
 * recording at validate level 2 and then replaying at level 3, and checks that both runs post the
 * same. One static temporary home, ReceiverStandIn and generated config with five collectors are
 * shared by all tests, so posts pile up across tests and each check reads only the posts added
 * since it began. run() calls the child threads' static init for the collector before constructing
 * the job, and the job runs inside its constructor. The previous validate level and RENVIZO_HOME
 * are saved in setup and put back in teardown.
 */
package com.renvizo.core.switches;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.wbem.cim.CIMDateTime;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMValue;
import javax.wbem.client.CIMEvent;

import com.renvizo.core.switches.brocade.BrocadeSwitchChildThread;
import com.renvizo.core.switches.brocade.BrocadeSwitchPerfChildThread;
import com.renvizo.core.switches.cisco.CiscoSwitchChildThread;
import com.renvizo.core.switches.cisco.CiscoSwitchPerfChildThread;
import com.renvizo.core.switches.mcdata.McDataSwitchChildThread;
import com.renvizo.core.switches.mcdata.McDataSwitchPerfChildThread;
import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType;
import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.switchProd.RenvizoListener;

import receiver.ReceiverStandIn;

/**
 * The switch jobs as the child threads' mains start them, against the stand-in agents of home/cim
 * (Brocade 127.0.0.1, McDATA 127.0.7.2, Cisco DCNM 127.0.7.3, Cisco embedded 127.0.7.4): each
 * records (validate 2), then replays its files (validate 3), and both post the same to the receiver.
 */
class SwitchJobsTest {

	/**
	 * Static, so the home is created once for the class and shared by every test.
	 */
	@TempDir
	static Path home;
	static ReceiverStandIn receiver;
	static File posts;
	static int validate;
	static String renvizoHome;

	/** Reaches the start-up the child threads' mains run. */
	static class Start extends BrocadeSwitchChildThread {
		Start() throws Exception {
			super(null, null, null, null, null);
		}

		static void open(String collectorId) throws Exception {
			init(collectorId);
		}
	}

	@BeforeAll
	static void setUp() throws Exception {
		// The receiver writes its replies file and post files under this directory, which
		// received() then lists.
		posts = home.resolve("receiver").toFile();
		receiver = new ReceiverStandIn(posts);
		receiver.start(0);
		Files.writeString(posts.toPath().resolve("replies.properties"), "switchreceiver=SUCCESS_PERSISTING_SAN_EXISTS|1\n");
		Files.createDirectories(home.resolve("mbs/rawdata"));
		Files.createDirectories(home.resolve("mbs/conf"));
		// EXCLUDED shares BROCADE's vendor 701 and address but has subsystem 705 and a WWN in
		// additional field 7; CISCO shares vendor 703 with DCNM but uses its own address and
		// subsystem 704.
		String xml = "<CollectorConfig><ID>TEST</ID><URL>http://localhost:" + receiver.getPort() + "</URL><domainId>1</domainId>"
				+ "<Mail><host>localhost</host></Mail><MetaDataCollectors>"
				+ collector("BROCADE", 701, 701, "brocade.Brocade9Driver", "127.0.0.1", "brocade.BrocadeSwitch", "")
				+ collector("EXCLUDED", 701, 705, "brocade.Brocade9Driver", "127.0.0.1", "brocade.BrocadeSwitch",
						"<AdditionalFields><field7>10:00:00:05:33:a1:b2:c3</field7></AdditionalFields>")
				+ collector("MCDATA", 702, 702, "mcdata.McData27Driver", "127.0.7.2", "mcdata.McDataSwitch", "")
				+ collector("DCNM", 703, 703, "cisco.CiscoDriver", "127.0.7.3", "cisco.CiscoSwitch", "")
				+ collector("CISCO", 703, 704, "cisco.CiscoDriver", "127.0.7.4", "cisco.CiscoSwitch", "")
				+ "</MetaDataCollectors></CollectorConfig>";
		Files.writeString(home.resolve("mbs/conf/collectorconfig.xml"), xml);
		validate = ValidateUtil.validate;
		// setProperty returns the old value, which teardown restores or clears.
		renvizoHome = System.setProperty("RENVIZO_HOME", home.toString());
		// The agents' data is taken from home/cim as an absolute path, so it does not depend on
		// the working directory at the time it is read.
		System.setProperty("cim.repository.dir", Paths.get("home/cim").toAbsolutePath().toString());
	}

	private static String collector(String id, int vendor, int subSystem, String driver, String address, String task,
			String fields) {
		// The same header goes into both the collector header and the child's header.
		String header = "<active>1</active><vendorId>" + vendor + "</vendorId><subSystemId>" + subSystem
				+ "</subSystemId><domainId>1</domainId><inActivityTime>10</inActivityTime>";
		String child = "";
		// Each collector gets an inventory and a performance child, the task name built from the
		// prefix: brocade.BrocadeSwitch gives
		// com.renvizo.core.switches.brocade.BrocadeSwitchChildThread and
		// BrocadeSwitchPerfChildThread.
		for (String job : new String[] { "ChildThread", "PerfChildThread" })
			child += "<ChildThread><active>1</active><task>com.renvizo.core.switches." + task + job + "</task>"
					+ "<schedule>1</schedule><ErrorHandling><errorRetry>1</errorRetry><dbErrorRetry>1</dbErrorRetry>"
					+ "<errorRetryWaitTime>1</errorRetryWaitTime></ErrorHandling></ChildThread>";
		// The credentials go through StringConv.processText, and the fields come before the child
		// threads inside the child element.
		return "<MetaDataCollector><CollectorHeader><ID>" + id + "</ID>" + header + "</CollectorHeader>"
				+ "<MetaDataCollectorChild><MetaDataCollectorHeader>" + header + "<BackupProdConnection>"
				+ "<backupProdDriver>com.renvizo.switchProd." + driver + "</backupProdDriver><serverAddress>" + address
				+ "</serverAddress><userId>" + StringConv.processText("admin") + "</userId><password>"
				+ StringConv.processText("password") + "</password></BackupProdConnection></MetaDataCollectorHeader>"
				+ fields + child + "</MetaDataCollectorChild></MetaDataCollector>";
	}

	@AfterAll
	static void tearDown() {
		receiver.stop();
		ValidateUtil.validate = validate;
		if (renvizoHome != null)
			System.setProperty("RENVIZO_HOME", renvizoHome);
		else
			System.clearProperty("RENVIZO_HOME");
		System.clearProperty("cim.repository.dir");
	}

	/** Runs one job as its main does; gives "TYPE=n objects" of each post it made. */
	private static List<String> run(Class<?> job, String collectorId, int subSystem, int validate) throws Exception {
		// The count is taken before the job, so with 5 posts before and 8 after the sublist holds
		// only entries 5 to 7.
		ValidateUtil.validate = validate;
		int before = received().size();
		// init loads this collector's config before the job is constructed, as the main does.
		Start.open(collectorId);
		// The four-argument constructor takes the home, the subsystem id as a string, the
		// collector id and a false flag, and runs the job.
		job.getConstructor(String.class, String.class, String.class, boolean.class).newInstance(home.toString(),
				"" + subSystem, collectorId, false);
		List<String> all = received();
		return all.subList(before, all.size());
	}

	private static List<String> received() throws Exception {
		List<String> list = new ArrayList<String>();
		File[] files = new File(posts, "switchreceiver").listFiles();
		if (files == null)
			return list;
		Arrays.sort(files);
		for (File f : files) {
			String text = Files.readString(f.toPath());
			// The (?s) flag lets the pattern span lines, leaving just "TYPE=n"; splitting on
			// "instance of " counts its occurrences, so a post with two instances gives "TYPE=557
			// 2".
			list.add(text.replaceAll("(?s).*(TYPE=\\d+).*", "$1") + " " + (text.split("instance of ").length - 1));
		}
		return list;
	}

	/** Records, replays, and checks that the replay posts what the live run posted. */
	private static List<String> recordAndReplay(Class<?> job, String collectorId, int subSystem) throws Exception {
		// Level 2 runs against the agents and records; level 3 replays the recordings, and the two
		// lists must be equal, order and counts included.
		List<String> live = run(job, collectorId, subSystem, 2);
		assertEquals(live, run(job, collectorId, subSystem, 3));
		return live;
	}

	@Test
	void brocadeInventory() throws Exception {
		List<String> live = recordAndReplay(BrocadeSwitchChildThread.class, "BROCADE", 701);
		assertTrue(live.containsAll(Arrays.asList("TYPE=504 1", "TYPE=505 1", "TYPE=506 1", "TYPE=508 3", "TYPE=525 1")), live.toString());
	}

	/** The statistics of a switch whose WWN additional field 7 names are left out. */
	@Test
	void brocadePerformance() throws Exception {
		assertEquals(Arrays.asList("TYPE=556 1", "TYPE=509 1", "TYPE=510 1"),
				recordAndReplay(BrocadeSwitchPerfChildThread.class, "BROCADE", 701));
		// Run live only: with the WWN in field 7 left out, the port and statistics posts still go
		// out but hold no instances.
		assertEquals(Arrays.asList("TYPE=556 1", "TYPE=509 0", "TYPE=510 0"),
				run(BrocadeSwitchPerfChildThread.class, "EXCLUDED", 705, 2));
	}

	@Test
	void ciscoInventory() throws Exception {
		List<String> dcnm = recordAndReplay(CiscoSwitchChildThread.class, "DCNM", 703);
		List<String> embedded = recordAndReplay(CiscoSwitchChildThread.class, "CISCO", 704);
		// The DCNM and embedded collectors reach different agents, so each posts its switch under
		// a different type with two instances, and neither posts the other's type.
		assertTrue(dcnm.contains("TYPE=557 2") && !dcnm.contains("TYPE=550 2"), dcnm.toString());
		assertTrue(embedded.contains("TYPE=550 2") && !embedded.contains("TYPE=557 2"), embedded.toString());
	}

	/** The DCNM switch's products are posted as products (516), not its packages again. */
	@Test
	void ciscoDcnmProducts() throws Exception {
		int before = received().size();
		run(CiscoSwitchChildThread.class, "DCNM", 703, 2);
		// The post files are sorted the same way as in received(), so the earlier count indexes
		// the first file this run added.
		File[] files = new File(posts, "switchreceiver").listFiles();
		Arrays.sort(files);
		String products = "";
		for (File f : Arrays.asList(files).subList(before, files.length))
			if (Files.readString(f.toPath()).contains("TYPE=516"))
				products += Files.readString(f.toPath());
		assertTrue(products.contains("instance of Cisco_Product") && !products.contains("Cisco_PhysicalPackage"), products);
	}

	@Test
	void ciscoPerformance() throws Exception {
		assertEquals(Arrays.asList("TYPE=560 1"), recordAndReplay(CiscoSwitchPerfChildThread.class, "DCNM", 703));
	}

	@Test
	void mcdataInventory() throws Exception {
		List<String> live = recordAndReplay(McDataSwitchChildThread.class, "MCDATA", 702);
		assertTrue(live.containsAll(Arrays.asList("TYPE=504 1", "TYPE=506 1", "TYPE=543 1", "TYPE=541 1")), live.toString());
	}

	@Test
	void mcdataPerformance() throws Exception {
		assertEquals(Arrays.asList("TYPE=556 1", "TYPE=509 1", "TYPE=510 1"),
				recordAndReplay(McDataSwitchPerfChildThread.class, "MCDATA", 702));
	}

	/** The agent's alert reaches the listener and is posted; the Brocade job replays the recorded alert. */
	@Test
	void brocadeIndication() throws Exception {
		Start.open("BROCADE");
		// The first child of the BROCADE collector supplies the child-thread config and header the
		// indication thread and listener need.
		MetaDataCollectorChildType child = (MetaDataCollectorChildType) ((MetaDataCollectorType) CollectorConf
				.getConfig("BROCADE")).getMetaDataCollectorChild().get(0);
		int before = received().size();
		// Level 2 makes the indication be recorded, so the replay at the end of the test can post
		// it again.
		ValidateUtil.validate = 2;
		new SwitchIndicationThread(false, "admin", "password", "127.0.0.1", 5988, 5989, "root/brocade1",
				(ChildThreadType) child.getChildThread().get(0), child.getMetaDataCollectorHeader(), 701, true,
				CollectorConf.props.getURL() + "/servlet/switchreceiver", "BROCADE", 701).run();
		// The post comes in after run() returns, so the test waits up to 50 × 100 ms = 5 s for the
		// first new one.
		for (int i = 0; i < 50 && received().size() == before; i++)
			Thread.sleep(100);
		// The alert must give exactly one post, type 551, holding one instance.
		assertEquals(Arrays.asList("TYPE=551 1"), received().subList(before, received().size()));
		assertTrue(run(BrocadeSwitchChildThread.class, "BROCADE", 701, 3).contains("TYPE=551 1"));
	}

	/** A creation indication, which has no previous instance, is recorded like the others. */
	@Test
	void creationIndicationRecorded() throws Exception {
		Start.open("BROCADE");
		MetaDataCollectorChildType child = (MetaDataCollectorChildType) ((MetaDataCollectorType) CollectorConf
				.getConfig("BROCADE")).getMetaDataCollectorChild().get(0);
		// The indication has an empty SourceInstance and no previous instance, which is the case
		// checked here.
		CIMInstance created = new CIMInstance();
		created.setClassName("CIM_InstCreation");
		created.setProperty("IndicationIdentifier", new CIMValue("brcd-create-1"));
		created.setProperty("IndicationTime", new CIMValue(new CIMDateTime("20261216090000.000000+000")));
		created.setProperty("SourceInstance", new CIMValue(new CIMInstance()));
		new RenvizoListener(701, "creation:5988", (ChildThreadType) child.getChildThread().get(0),
				child.getMetaDataCollectorHeader(), true, CollectorConf.props.getURL() + "/servlet/switchreceiver",
				"BROCADE").indicationOccured(new CIMEvent(created));
		// The listener id creation:5988 shows up in the recorded file's name with its colon turned
		// into an underscore, followed by MODIFY_.
		assertTrue(Arrays.stream(home.resolve("mbs/rawdata").toFile().list()).anyMatch(f -> f.startsWith("creation_5988_MODIFY_")));
	}
}
