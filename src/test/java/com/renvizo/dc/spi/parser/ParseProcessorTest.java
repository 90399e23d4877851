/*
 * Feeds a labelled text file through ParseProcessor.parseByAttributeOrder, using an inline
 * Parsable whose command is cat of that file, and checks the Disk records it builds. Labels met in
 * output order start or fill a record, the attribute map names the Disk property for each label,
 * and each value is converted to its setter's type.
 */
package com.renvizo.dc.spi.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParseProcessorTest {

	/**
	 * Public with setters so the parser can create it from its class name and fill it by property
	 * name; the test reads the private fields directly because the class is nested.
	 */
	public static class Disk {
		private String name;
		private int arrayGroup;
		private long capacity;

		public void setName(String name) { this.name = name; }
		public void setArrayGroup(int arrayGroup) { this.arrayGroup = arrayGroup; }
		public void setCapacity(long capacity) { this.capacity = capacity; }
	}

	/** Labels in output order, mapped to setters by property name and converted to their types. */
	@Test
	void mapsLabelledRecordsToSetters(@TempDir File dir) throws Exception {
		final File out = new File(dir, "out.txt");
		// Disk 1 lacks its last label, so the first label of disk 2 starts the next record; disk 2
		// lacks "Raid Group ID", which is passed over.
		Files.write(out.toPath(), ("Header: x\nBus 0 Enclosure 0  Disk 0\nRaid Group ID:   3\nCapacity (MB): 9\n"
				+ "Capacity:  140014\nBus 0 Enclosure 0  Disk 1\nRaid Group ID: 5\nBus 0 Enclosure 0  Disk 2\n"
				+ "Capacity: N/A\n").getBytes());
		Vector disks = ParseProcessor.parseByAttributeOrder(new Parsable() {
			public String[] getAttributes() { return new String[] { "Bus", "Raid Group ID", "Capacity" }; }
			public String getClassName() { return Disk.class.getName(); }
			public String getServer() { return "array1"; }
			public String[] getCommand() { return new String[] { "cat " + out.getPath() }; }
			public void cleanup() {}
			public Vector parse() { return null; }
			public Map getAttributeMap() {
				Map map = new HashMap();
				map.put("Bus", "name");
				map.put("Raid Group ID", "arrayGroup");
				map.put("Capacity", "capacity");
				return map;
			}
		}, true);
		assertEquals(3, disks.size());
		Disk disk0 = (Disk) disks.get(0), disk1 = (Disk) disks.get(1), disk2 = (Disk) disks.get(2);
		// The Bus value is the rest of the line after the label, so the name keeps its inner
		// double space.
		assertEquals("0 Enclosure 0  Disk 0", disk0.name);
		assertEquals(3, disk0.arrayGroup);
		// The Capacity (MB) line does not end up as the capacity; the later Capacity: line
		// supplies 140014.
		assertEquals(140014L, disk0.capacity);
		assertEquals(5, disk1.arrayGroup);
		assertEquals(0L, disk1.capacity);
		assertEquals("0 Enclosure 0  Disk 2", disk2.name);
		assertEquals(0, disk2.arrayGroup);
		// Capacity N/A leaves the long at its default of 0, and the missing Raid Group ID likewise
		// leaves arrayGroup at 0.
		assertEquals(0L, disk2.capacity);
	}
}
