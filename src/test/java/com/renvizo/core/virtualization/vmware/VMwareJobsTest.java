package com.renvizo.core.virtualization.vmware;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvizo.dc.confGen.config.AdditionalFieldsType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType;
import com.renvizo.dc.confGen.config.ObjectFactory;
import com.renvizo.dc.legacy.PostInstallCheckerReports;
import com.renvizo.dc.util.CollectorReport;
import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.BaseDriver;
import com.renvizo.driver.virtualization.vmware.DataStoreFile;
import com.renvizo.virtualization.vmware.VmwareHardwareInfo;
import com.renvizo.virtualization.vmware.vim25.Vim25Driver;
import com.zalneren.mbs.common.BaseMetaDataChildThread;
import com.zalneren.mbs.common.MetaDataCollectorChildThread;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import receiver.ReceiverStandIn;

/**
 * The VMware jobs as their mains start them (standalone child threads of the sample collector
 * VMWARE_COLLECTOR), against the vCenter stand-in
 * home/vmware/localhost.inv, posting to a receiver stand-in.
 */
class VMwareJobsTest {

	@TempDir
	Path home;
	private ReceiverStandIn receiver;
	/** "<type> <object>" for each object of the posts read by posted() that prints as text. */
	private final List<String> values = new ArrayList<String>();

	@BeforeEach
	void sampleHome() throws Exception {
		receiver = new ReceiverStandIn(home.resolve("receiver").toFile());
		receiver.start(0);
		Files.createDirectories(home.resolve("mbs/conf"));
		String conf = Files.readString(Path.of("home/mbs/conf/collectorconfig.xml"));
		Files.writeString(home.resolve("mbs/conf/collectorconfig.xml"), conf.replace("http://localhost:8765", "http://localhost:" + receiver.getPort()));
		System.setProperty("RENVIZO_HOME", home.toString());
		System.setProperty("vmware.inventory", "home/vmware");
		BaseMetaDataChildThread.appHome = home.toString();
		BaseMetaDataChildThread.mainProps = null;
		BaseMetaDataChildThread.initPartial("VMWARE_COLLECTOR");
	}

	@AfterEach
	void reset() {
		receiver.stop();
		ValidateUtil.validate = 0;
		ValidateUtil.rawDataOnlyMode = false;
		VMwarePerfDataWorkerThread.startTime = null;
		VMwarePerfDataWorkerThread.endTime = null;
	}

	private void replies(String reply) throws Exception {
		Files.writeString(home.resolve("receiver/replies.properties"), "vmwarereceiver=" + reply + "\n");
	}

	/** The data types posted so far, in order (their objects go to values); the posts are removed. */
	private List<String> posted() throws Exception {
		List<String> types = new ArrayList<String>();
		values.clear();
		File[] files = home.resolve("receiver/vmwarereceiver").toFile().listFiles();
		if (files == null)
			return types;
		List<File> sorted = new ArrayList<File>(List.of(files));
		Collections.sort(sorted);
		for (File f : sorted) {
			for (String line : Files.readAllLines(f.toPath()))
				if (line.startsWith("TYPE="))
					types.add(line.substring(5));
				else if (line.startsWith("object: "))
					values.add(types.get(types.size() - 1) + " " + line.substring(8));
			f.delete();
		}
		return types;
	}

	private void inventoryAndDatastores() throws Exception {
		new VMwareInventoryChildThread(home.toString(), "510", "VMWARE_COLLECTOR", false);
		new VMwareDatastoresChildThread(home.toString(), "510", "VMWARE_COLLECTOR", false);
	}

	@Test
	void inventoryAndDatastoresRecordedThenReplayed() throws Exception {
		replies("SUCCESS_PERSISTING_VMWARE|1");
		ValidateUtil.validate = 2;
		inventoryAndDatastores();
		List<String> live = posted();
		// one host, its datastore, the cluster, two VMs, then the datastore job's own host post
		assertEquals(List.of("89", "95", "78", "79"), live.subList(0, 4));
		assertEquals(2, Collections.frequency(live, "81"));
		assertEquals(2, Collections.frequency(live, "80F"));
		assertTrue(live.contains("88") && live.contains("84A") && live.contains("90"));
		// the VMs' guest host names from the inventory
		assertTrue(values.contains("82 app01.localdomain") && values.contains("82 db01.localdomain"), values.toString());

		// the same posts again (hosts and VMs are collected concurrently, so the order may differ)
		ValidateUtil.validate = 3;
		inventoryAndDatastores();
		List<String> replayed = posted();
		Collections.sort(live);
		Collections.sort(replayed);
		assertEquals(live, replayed);
		assertTrue(values.contains("82 app01.localdomain") && values.contains("82 db01.localdomain"), values.toString());
	}

	@Test
	void performance() throws Exception {
		replies("SUCCESS_PERSISTING_VMWARE_PERFORMANCE_DATA_START_TRANSACTION|-1|1,esx01.localdomain;2,app01;3,db01");
		VMwarePerfDataWorkerThread.startTime = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		VMwarePerfDataWorkerThread.startTime.setTimeInMillis(1714554000000L); // 2024-05-01 09:00 UTC
		VMwarePerfDataWorkerThread.endTime = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		VMwarePerfDataWorkerThread.endTime.setTimeInMillis(1714561200000L);
		new VMwarePerfDataChildThread(home.toString(), "510", "VMWARE_COLLECTOR", false);
		// start hosts and VMs, one sample post per host or VM, close VMs and hosts
		assertEquals(List.of("92A", "92B", "91", "91", "91", "93B", "93A"), posted());
		// the host and the VMs of the inventory open the transactions
		assertTrue(values.contains("92A [esx01.localdomain]") && values.contains("92B [app01, db01]"), values.toString());
	}

	/** On the thread pool, as the collector runs it: a refused vCenter login fails the run. */
	@Test
	void refusedLoginOnThePool() throws Exception {
		MetaDataCollectorChildType child = (MetaDataCollectorChildType) BaseMetaDataChildThread.mainProps.getMetaDataCollectorChild().get(0);
		MetaDataCollectorChildThread.props = child;
		Properties config = new Properties();
		config.setProperty("userId", "administrator");
		config.setProperty("password", "wrong");
		Vim25Driver driver = new Vim25Driver();
		driver.setConfig(config);
		VMwarePerfDataChildThread thread = new VMwarePerfDataChildThread(home.toString(), "510|task", "parent",
				child.getChildThread().get(3), child.getMetaDataCollectorHeader(), driver);
		try {
			thread.process();
			assertEquals("", thread.getStatus());
		} finally {
			thread.reloadCleanup();
		}
	}

	/** Started as the collector starts it, with a CLEAR_CACHE_BY_KEY entry in the collector's field9: it runs and posts. */
	@Test
	void startsWithACacheKeyToClear() throws Exception {
		replies("SUCCESS_PERSISTING_VMWARE|1");
		MetaDataCollectorChildType child = (MetaDataCollectorChildType) BaseMetaDataChildThread.mainProps.getMetaDataCollectorChild().get(0);
		AdditionalFieldsType fields = new ObjectFactory().createAdditionalFieldsType();
		fields.setField9("CLEAR_CACHE_BY_KEY=localhost");
		child.setAdditionalFields(fields);
		MetaDataCollectorChildThread.props = child;
		Properties config = new Properties();
		config.setProperty("userId", StringConv.processText("administrator"));
		config.setProperty("password", StringConv.processText("vmware"));
		Vim25Driver driver = new Vim25Driver();
		driver.setConfig(config);
		VMwareInventoryChildThread thread = new VMwareInventoryChildThread(home.toString(), "510|task", "parent",
				child.getChildThread().get(1), child.getMetaDataCollectorHeader(), driver);
		thread.startProcess();
		thread.join(60000);
		assertTrue(posted().contains("79"));
	}

	@Test
	void rawdataOnlyReport() throws Exception {
		ValidateUtil.rawDataOnlyMode = true;
		System.setProperty("report", "uncompressed");
		try {
			CollectorReport report = PostInstallCheckerReports.installReport(home.resolve("mbs/rawdata").toFile(), 51, new BaseDriver() {
				{
					setDeviceName("localhost");
				}

				public int getVendorId() {
					return 51;
				}
			}, VMwareInventoryChildThread.class);
			new VMwareInventoryChildThread(home.toString(), "510", "VMWARE_COLLECTOR", false);
			report.close();
		} finally {
			System.clearProperty("report");
		}
		assertEquals(List.of(), posted());
		List<String> summary = Files.readAllLines(home.resolve("mbs/rawdata/vmware/esx/reports/localhost/VMwareInventoryChildThread-summary.csv"));
		assertTrue(summary.stream().anyMatch(l -> l.startsWith("\"79\"")));
		assertEquals(2, summary.stream().filter(l -> l.startsWith("\"81\"")).count());
	}

	/** In a full datastore listing a VMDK's size is that of its descriptor and its extents. */
	@Test
	void vmdkSizeWithItsExtent() throws Exception {
		String inv = Files.readString(Path.of("home/vmware/localhost.inv"))
				.replace("[ \"[datastore1] db01/db01-flat.vmdk\" ]", "[ \"[datastore1] db01x/db01-flat.vmdk\" ]")
				.replace("folderPath = \"[datastore1] db01\" file = [", "folderPath = \"[datastore1] db01x\" file = [\n"
						+ "        FileInfo { path = \"db01-flat.vmdk\" fileSize = 1048576 } ] }\n"
						+ "    HostDatastoreBrowserSearchResults { datastore = @Datastore:datastore-11 folderPath = \"[datastore1] db01\" file = [");
		Files.createDirectories(home.resolve("vmware"));
		Files.writeString(home.resolve("vmware/localhost.inv"), inv);
		System.setProperty("vmware.inventory", home.resolve("vmware").toString());
		Vim25Driver driver = inventory();
		long sizeInKb = -1;
		for (DataStoreFile f : driver.getDataStores(driver.getHostInformation(driver.getHosts().get(0))).get(0).getDataStoreFile())
			if ("db01.vmdk".equals(f.getFile()))
				sizeInKb = f.getSizeInKb();
		// 42949672960 bytes of descriptor (as the stand-in lists it) and 1048576 of extent
		assertEquals(41944064L, sizeInKb);
	}

	/** The host's CPU speed in MHz from its frequency in hertz (2394000000 in the inventory). */
	@Test
	void hostCpuSpeedInMHz() throws Exception {
		Vim25Driver driver = inventory();
		assertEquals(2394, ((VmwareHardwareInfo) driver.getHostInformation(driver.getHosts().get(0)).getHardwareInfo()).getCpuSpeedInMHz());
	}

	/** The vCenter stand-in's inventory on localhost read through the driver, logged in as the sample's user. */
	private static Vim25Driver inventory() throws Exception {
		Properties config = new Properties();
		config.setProperty("userId", StringConv.processText("administrator"));
		config.setProperty("password", StringConv.processText("vmware"));
		config.setProperty("minConnections", "1");
		Vim25Driver driver = new Vim25Driver();
		driver.setConfig(config);
		driver.setInstanceName("localhost");
		driver.getInventory(1);
		return driver;
	}
}
