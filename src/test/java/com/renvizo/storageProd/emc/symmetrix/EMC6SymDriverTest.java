/*
 * Exercises the Symmetrix driver and its parsers against the SYMCLI commands under stubs/bin.
 * These commands print recorded output from home/mbs/rawdata/symmetrix, or from a per-test copy
 * named by SYMCLI_DATA. The inventory test goes only through the driver's public getters. The
 * other tests build single parsers directly, feeding them either edited copies of one recorded
 * answer (answers) or a hand-built symcfg RA listing (raPorts) to reach cases the recording lacks.
 * The XML test drives DataParser as a SAX handler with no command at all.
 */
package com.renvizo.storageProd.emc.symmetrix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renvizo.driver.storageAdaptor.ArrayGroup;
import com.renvizo.driver.storageAdaptor.LogicalUnit;
import com.renvizo.driver.storageAdaptor.StorageArray;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Symmetrix inventory (masking views at microcode 5876) through the driver, on the SYMCLI stand-ins (stubs/bin) printing the
 * recorded answers of home/mbs/rawdata/symmetrix.
 */
class EMC6SymDriverTest {

	@Test
	void inventory() throws Exception {
		Properties props = new Properties();
		// BACKUP_SW_HOME is the relative path stubs/bin, resolved against the working directory,
		// so the test must run from the project root.
		props.setProperty("BACKUP_SW_HOME", "stubs/bin");
		props.setProperty("serverAddress", "127.0.0.1");
		EMC6SymDriver driver = new EMC6SymDriver();
		driver.setConfig(props);
		// The first array of the listing; its serial 000194900123 keys every later per-array call.
		StorageArray array = (StorageArray) driver.getAllStorageArrays().get(0);
		assertEquals("000194900123", array.getObjectID());
		assertEquals("Symmetrix VMAX", array.getArrayFamily());
		assertEquals("5876", array.getMicrocodeVersion());
		// 28672 * 1024 = 29360128 KB, which is 28672 MB of cache.
		assertEquals(28672 * 1024, array.getCacheInKB());
		assertEquals(2, driver.getAllPorts("000194900123").size());
		ArrayList groups = driver.getAllArrayGroups("000194900123");
		assertEquals(2, groups.size());
		// two disks of 572325 MB, 400000 MB free each
		assertEquals(2 * 572325L, ((ArrayGroup) groups.get(0)).getTotalCapacity() / 1024);
		ArrayList luns = driver.getAllLogicalUnits("000194900123");
		assertEquals(3, luns.size());
		assertEquals(10488000, ((LogicalUnit) luns.get(0)).getCapacityInKB());
		// masking view esx01_mv: host WWN to devices 0474 and 0475 through FA-7E port 0
		ArrayList paths = driver.getAllPaths("000194900123");
		assertEquals(2, paths.size());
		// The second path belongs to device 0475, which is 0x475 = 1141, and it carries LUN number
		// 1.
		EMC6SymPath path = (EMC6SymPath) paths.get(1);
		assertEquals("50000972081E6C18", path.getArrayPortwwn());
		assertEquals(0x475, path.getDevNum());
		assertEquals(1, path.getLun());
	}

	@TempDir
	Path dir;

	/** The stand-ins' environment for the recorded answers copied to dir, with text of one answer replaced (from, to, ...). */
	private HashMap<String, String> answers(String file, String... fromTo) throws Exception {
		// Copies every recorded file so that edits touch only this test's temp directory;
		// Files.copy fails if a name already exists, so answers can run only once per test.
		for (File f : new File("home/mbs/rawdata/symmetrix").listFiles())
			Files.copy(f.toPath(), dir.resolve(f.getName()));
		String text = Files.readString(dir.resolve(file));
		// Replacements come in from/to pairs: an odd count throws ArrayIndexOutOfBoundsException
		// at fromTo[i + 1], and a from text that is absent leaves the file unchanged without
		// error.
		for (int i = 0; i < fromTo.length; i += 2)
			text = text.replace(fromTo[i], fromTo[i + 1]);
		Files.writeString(dir.resolve(file), text);
		HashMap<String, String> env = new HashMap<String, String>();
		// SYMCLI_DATA points the commands at the edited copy instead of the recording.
		env.put("SYMCLI_DATA", dir.toString());
		return env;
	}

	@Test
	void pathsOfViewWithUnlistedGroupAndDevice() throws Exception {
		// the view also names two cascaded initiator groups and device 0476, which the group and port address listings lack
		HashMap<String, String> env = answers("symaccess_-sid_000194900123_list_view_-v_-detail.out",
				"WWN  : 10000000c9123456\n", "WWN  : 10000000c9123456\n       IG   : esx01_child_ig\n       IG   : esx02_child_ig\n",
				"0475    07E:0     Not Visible           1           10242\n",
				"0475    07E:0     Not Visible           1           10242\n0476    07E:0     Not Visible           2           10242\n");
		// Port map keys are sid|director|port and give the array port WWN; LUN map keys add the
		// device and give the LUN as hex text; device 0476 has no LUN entry.
		HashMap ports = new HashMap();
		ports.put("000194900123|FA-7E|0", "50000972081E6C18");
		HashMap luns = new HashMap();
		luns.put("000194900123|FA-7E|0|0474", "000");
		luns.put("000194900123|FA-7E|0|0475", "001");
		ArrayList paths = new EMC6SymPathParser("stubs/bin", "000194900123", ports, luns, new HashMap(), "5876", env)
				.getSymmetrixPathList();
		// The added 0476 line still yields a third path carrying the host WWN, despite the two
		// extra initiator groups and the missing LUN mapping; 0x476 is 1142.
		assertEquals(3, paths.size());
		assertEquals("10000000c9123456", ((EMC6SymPath) paths.get(2)).getHBAPortWWN());
		assertEquals(0x476, ((EMC6SymPath) paths.get(2)).getDevNum());
	}

	@Test
	void logicalUnitsWithDataDevicesMissingFromDatadevListing() throws Exception {
		// the three devices are data devices; the datadev listing of the recording has no devices
		HashMap<String, String> env = answers("symdev_-sid_000194900123_list_-v_-all.out",
				"RAID-5 (3+1)        (Non-Exclusive", "RAID-5 (3+1) Data Device (Non-Exclusive");
		assertEquals(3, new EMC6SymLogicalUnitParser("stubs/bin", "000194900123", "5876", env).getSymLogicalUnitList().size());
	}

	@Test
	void raPortWithOneConnection() throws Exception {
		// A single connection gives a single RA port entry, tagged with that connection's remote
		// serial.
		ArrayList ports = raPorts(connection("000194900456", "1  (00)", "rdfg1"));
		assertEquals(1, ports.size());
		assertEquals("000194900456", ((EMC6SymRAPorts) ports.get(0)).getRemoteSymID());
	}

	@Test
	void raPortWithTwoConnectionsKeepsGroupNumbers() throws Exception {
		// Each connection becomes its own entry; the group number read is the decimal before the
		// parentheses (1 and 12), and both sit on director RF-8H, so both report slot 8.
		ArrayList ports = raPorts(connection("000194900456", "1  (00)", "rdfg1"), connection("000194900789", "12  (0B)", "rdfg12"));
		assertEquals(2, ports.size());
		assertEquals(1, ((EMC6SymRAPorts) ports.get(0)).getRdfGrpNbr());
		assertEquals(12, ((EMC6SymRAPorts) ports.get(1)).getRdfGrpNbr());
		assertEquals(8, ((EMC6SymRAPorts) ports.get(0)).getDirectorSlotNbr());
		assertEquals(8, ((EMC6SymRAPorts) ports.get(1)).getDirectorSlotNbr());
	}

	/** The RA director RF-8H listed by symcfg with the given connections, parsed. */
	private ArrayList raPorts(String... connections) throws Exception {
		// String.join puts \n between connections that already end in \n, leaving a blank line
		// between them.
		Files.writeString(dir.resolve("symcfg_-sid_000194900123_list_-RA_ALL_-v.out"), "\nSymmetrix ID: 000194900123\n\n"
				+ "    Director Identification       : RF-8H\n    Director Type                 : RDF-BI-DIR\n"
				+ "    Director Status               : Online\n    Director Symbolic Number      : 08H\n"
				+ "    Director Numeric Number       : 72\n    Director Slot Number          : 8\n"
				+ "    WWN Node Name                 : 50000972081E6C1D\n\n" + String.join("\n", connections)
				+ "    Prevent Automatic RDF Link Recovery : Disabled\n    Prevent RAs Online Upon Power ON : Enabled\n");
		HashMap<String, String> env = new HashMap<String, String>();
		env.put("SYMCLI_DATA", dir.toString());
		// The parser reads this file through SYMCLI_DATA; raPorts bypasses answers, so no recorded
		// files are copied.
		return new EMC6SymRAPortsParser("000194900123", "stubs/bin", env).parseFormat();
	}

	private static String connection(String remoteSymID, String groupNumber, String groupName) {
		return "    Remote Symmetrix ID           : " + remoteSymID + "\n    RDF (RA) Group Number         : " + groupNumber + "\n"
				+ "    RDF Group Type                : Dynamic\n    RDF (RA) Group Name           : " + groupName + "\n"
				+ "    Remote RDF (RA) Group Number  : " + groupNumber + "\n    Remote RDF (RA) Director Number : 72\n"
				+ "    Remote RDF (RA) Director Symbolic : 08H\n";
	}

	@Test
	void viewFieldsAfterNestedInitiators() throws Exception {
		// symaccess XML: the view's port and storage group names follow its initiators element
		DataParser parser = new DataParser("ViewInfo");
		// DataParser acts as the SAX content handler and gathers what it builds into getData().
		javax.xml.parsers.SAXParserFactory.newInstance().newSAXParser().parse(new java.io.ByteArrayInputStream(("<SymCLI_ML><Symmetrix>"
				+ "<Masking_View><View_Info><view_name>esx01_mv</view_name><init_grpname>esx01_ig</init_grpname>"
				+ "<Initiators><wwn>10000000c9123456</wwn></Initiators><port_grpname>esx01_pg</port_grpname>"
				+ "<stor_grpname>esx01_sg</stor_grpname></View_Info></Masking_View></Symmetrix></SymCLI_ML>").getBytes()), parser);
		EMC71SymViewInfo view = (EMC71SymViewInfo) parser.getData().get(0);
		assertEquals("esx01_ig", view.getInitGrpname());
		assertEquals("esx01_pg", view.getPortGrpname());
		assertEquals("esx01_sg", view.getStorGrpname());
		// The WWN sits in nested Initiators then Wwn lists; the port and storage group names, read
		// after </Initiators>, must not be lost.
		assertEquals("10000000c9123456", ((EMC71SymWwn) ((EMC71SymInitiators) view.getInitiators().get(0)).getWwn().get(0)).getWwn());
	}
}
