/*
 * Collects disk hardware rows and system performance figures for the 5.4 platform by overriding
 * two collectors inherited from DataDomain52Driver. Each collector fills the inherited properties
 * map with an ordered attribute map, SNMP table settings and a CLI command with its parser
 * settings. It then runs a DataCollectionCommand and reworks the returned Tuple rows. Disk rows
 * get their capacity turned into a Double and their spindle group cleared when it reads "n/a".
 * Performance output is reshaped by column position from the second returned row into a single
 * Tuple, with network and replication column pairs summed.
 */
package com.renvizo.backupProd.ddm.driver;

import com.renvizo.backupProd.ddm.commands.DataCollectionCommand;
import com.renvizo.backupProd.ddm.common.Attribute;
import com.renvizo.backupProd.ddm.common.Tuple;
import com.renvizo.backupProd.ddm.exception.DataCollectionException;
import com.renvizo.dc.util.LogWriter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * Data Collection Driver for Data Domain 5.4 Platform
 */
public class DataDomain54Driver extends DataDomain52Driver {

	/**
	 * Attribute names first used at this level; the other names below, such as DISK_ID, STATE and
	 * NET_MBS_IN, are inherited.
	 */
	private static final String DISK_TYPE = "disk_type";
	private static final String SLOT = "slot";
	private static final String NFS_DATA_IN = "nfs_data_in";
	private static final String NFS_DATA_OUT = "nfs_data_out";
	private static final String CIFS_OPS_SEC = "cifs_ops_sec";
	private static final String CIFS_DATA_IN = "cifs_data_in";
	private static final String CIFS_DATA_OUT = "cifs_data_out";

	public DataDomain54Driver() {
		super();
	}

	@Override
	public DataDomain54Driver newInstance() {
		// Builds a separate 5.4 driver from this driver's domain id and props instead of returning
		// this one.
		return new DataDomain54Driver(this.getDomainId(), props);
	}

	public DataDomain54Driver(long domainId, Properties props) {
		super(domainId, props);
	}

	/**
	 * Collect data at the disk level.
	 * Following MIBS to collect disk data will be:
	 * 
	 * 1.3.6.1.4.1.19746.1.6.1.1.1.1: enclosure id
	 * 1.3.6.1.4.1.19746.1.6.1.1.1.2: id
	 * slot - not in SNMP
	 * 1.3.6.1.4.1.19746.1.6.1.1.1.4: model
	 * 1.3.6.1.4.1.19746.1.6.1.1.1.5: firmware
	 * 1.3.6.1.4.1.19746.1.6.1.1.1.6: serial_no
	 * 1.3.6.1.4.1.19746.1.6.1.1.1.7: capacity_gib
	 * 1.3.6.1.4.1.19746.1.6.1.1.1.8: state
	 * @return
	 *  the collected disk rows
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<Tuple> getDiskDetails() throws Exception {
		// A LinkedHashMap keeps entries in the order they are put, so the attribute order below is
		// the order the command receives. Keys that are not OIDs mark values with no SNMP source,
		// and their numeric suffixes keep them distinct, since a repeated key would replace the
		// earlier entry.
		LinkedHashMap<String, Attribute> dataValueMap = new LinkedHashMap<String, Attribute>();
		dataValueMap.put("1.3.6.1.4.1.19746.1.6.1.1.1.2",
				new Attribute(DISK_ID, String.class.getName(), null));
		dataValueMap.put("Not in SNMP 3",
				new Attribute(SLOT, String.class.getName(), null));
		dataValueMap.put("1.3.6.1.4.1.19746.1.6.1.1.1.4",
				new Attribute(MANUFACTURER_MODEL, String.class.getName(), null));
		dataValueMap.put("1.3.6.1.4.1.19746.1.6.1.1.1.5",
				new Attribute(FIRMWARE, String.class.getName(), null));
		dataValueMap.put("1.3.6.1.4.1.19746.1.6.1.1.1.6",
				new Attribute(SERIAL_NO, String.class.getName(), null));
		dataValueMap.put("1.3.6.1.4.1.19746.1.6.1.1.1.7",
				new Attribute(CAPACITY_GIB, String.class.getName(), null));
		dataValueMap.put("Not in SNMP 1",
				new Attribute(DISK_TYPE, String.class.getName(), null)); //Get Disk Type
		dataValueMap.put("Not in SNMP 2",
				new Attribute(SPINDLE_GROUP, Double.class.getName(), null));
		dataValueMap.put("1.3.6.1.4.1.19746.1.6.1.1.1.1",
				new Attribute(ENCLOSURE_ID, Double.class.getName(), null));
		dataValueMap.put("1.3.6.1.4.1.19746.1.6.1.1.1.8",
				new Attribute(STATE, Double.class.getName(), null));

		// Both collectors in this class set this same group of keys, overwriting whatever an
		// earlier call left in the inherited properties map.
		properties.put(DATA_TYPE, "disk");
		properties.put(DATA_VALUE_MAP, dataValueMap);
		properties.put(SNMP_OID, "1.3.6.1.4.1.19746.1.6.1");
		properties.put(SNMP_PDU_TYPE, GET_TABLE);
		properties.put(SNMP_SUB_OID_LEN, 3);
		properties.put(COMMAND_STRING, "disk show hardware");
		properties.put(COMMAND_PARSER_TYPE, DD_TABLE);
		properties.put(LINES_TO_SKIP, 0);
		properties.put(LINES_IN_BLOCK, 1);
		properties.put(REG_EXPS, ",,,,,,,");

		// The returned rows carry attributes named from dataValueMap, which the loop below looks
		// up by name.
		List<Tuple> data = new DataCollectionCommand(properties).execute();

		// Compiled once outside the loop and handed to getEnclosureId for every row; it matches
		// two dot-separated digit groups such as "2.11".
		Pattern diskPattern = Pattern.compile("(\\d+)\\.(\\d+)");
		for (Tuple row : data) {
			//	convert capacity to GIB
			Attribute old = row.getAttribute(CAPACITY_GIB);
			// The capacity value is cast to String, so it must arrive as text; the result of
			// convertToGiB replaces it and the attribute's class becomes Double.
			old.changeValueAndClass(Double.class.getName(), convertToGiB((String)old.getValue()));

			getEnclosureId(row, diskPattern);

			old = row.getAttribute(SPINDLE_GROUP);
			// "n/a" is only cleared on rows that have a disk id; a spindle group of "n/a" on a row
			// whose id is null is left as text.
			if (!row.getAttribute(DISK_ID).isNull() && !old.isNull()) {
				if (old.getValue().equals("n/a")) {
					old.changeValue(Double.class.getName(), null);
				}
			}
		}

		return data;
	}

	/**
	 * Returns throughput/proc based performance parameters collected with the
	 * command "system show stats count 2".
	 * The network in/out columns are summed into NET_MBS_IN/NET_MBS_OUT, and when
	 * replication columns exist their read/write values are summed into REPL_READ_KIB_SEC.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<Tuple> getSystemPerformanceDetails() throws Exception {
		LinkedHashMap<String, Attribute> dataValueMap = new LinkedHashMap<String, Attribute>();
		dataValueMap.put("1.3.6.1.4.1.19746.1.5.1.1.1.2",
				new Attribute(CPU_AVG_BUSY, Double.class.getName(), null));
		dataValueMap.put("1.3.6.1.4.1.19746.1.5.1.1.1.3",
				new Attribute(CPU_MAX_BUSY, Double.class.getName(), null));
		dataValueMap.put("Not in SNMP 1",
				new Attribute(STATE, String.class.getName(), null));
		dataValueMap.put("1.3.6.1.4.1.19746.1.5.1.1.1.4",
				new Attribute(FS_OPS_SEC, Double.class.getName(), null));
		dataValueMap.put("1.3.6.1.4.1.19746.1.5.1.1.1.6",
				new Attribute(FS_PROC_BUSY, Double.class.getName(), null));
		dataValueMap.put("Not in SNMP 2",
				new Attribute(NFS_DATA_IN, Double.class.getName(), null));
		dataValueMap.put("Not in SNMP 3",
				new Attribute(NFS_DATA_OUT, Double.class.getName(), null));
		dataValueMap.put("Not in SNMP 4",
				new Attribute(CIFS_OPS_SEC, Double.class.getName(), null));
		dataValueMap.put("Not in SNMP 5",
				new Attribute(CIFS_DATA_IN, Double.class.getName(), null));
		dataValueMap.put("Not in SNMP 6",
				new Attribute(CIFS_DATA_OUT, Double.class.getName(), null));

		dataValueMap.put("Not in SNMP 7",
				new Attribute(NET_MBS_IN, Double.class.getName(), null));
		dataValueMap.put("Not in SNMP 8",
				new Attribute(NET_MBS_OUT, Double.class.getName(), null));

		dataValueMap.put("1.3.6.1.4.1.19746.1.5.1.1.1.10",
				new Attribute(DISK_KIB_READ, Double.class.getName(), null));
		dataValueMap.put("1.3.6.1.4.1.19746.1.5.1.1.1.11",
				new Attribute(DISK_KIB_WRITE, Double.class.getName(), null));
		dataValueMap.put("1.3.6.1.4.1.19746.1.5.1.1.1.12",
				new Attribute(DISK_BUSY, Double.class.getName(), null));

		dataValueMap.put("1.3.6.1.4.1.19746.1.5.1.1.1.13",
				new Attribute(NVRAM_READ_KIB_SEC, Double.class.getName(), null));
		dataValueMap.put("1.3.6.1.4.1.19746.1.5.1.1.1.14",
				new Attribute(NVRAM_WRITE_KIB_SEC, Double.class.getName(), null));
		dataValueMap.put("1.3.6.1.4.1.19746.1.5.1.1.1.15",
				new Attribute(REPL_READ_KIB_SEC, Double.class.getName(), null));
		dataValueMap.put("1.3.6.1.4.1.19746.1.5.1.1.1.16",
				new Attribute(REPL_WRITE_KIB_SEC, Double.class.getName(), null));

		properties.put(DATA_TYPE, "system_perf");
		properties.put(DATA_VALUE_MAP, dataValueMap);
		properties.put(SNMP_OID, "1.3.6.1.4.1.19746.1.5.1");
		properties.put(SNMP_PDU_TYPE, GET_TABLE);
		properties.put(SNMP_SUB_OID_LEN, 3);
		properties.put(COMMAND_STRING, "system show stats count 2");
		properties.put(COMMAND_PARSER_TYPE, DD_TABLE);
		properties.put(LINES_TO_SKIP, 0);
		properties.put(LINES_IN_BLOCK, 1);
		properties.put(REG_EXPS, "");
		properties.put("heading_reg_exps", "Repl"); // heading pattern used to detect the replication columns
		// Kept in a variable because isFoundMatchInHeading is asked after execute to decide
		// whether replication columns are present.
		DataCollectionCommand dcCommand =new DataCollectionCommand(properties);
		
		List<Tuple> data = dcCommand.execute();
		// Any other row count, including zero, throws a DataCollectionException carrying the rows'
		// text.
		if (data.size() != 2) {
			throw new DataCollectionException ("An Error occurred in the Data Domain 5.4 Data Collector for this command: system show stats count 2", "No System performance details have been collected", data.toString());
		}

		// Only the second row is reshaped; the first is ignored.
		Tuple row = data.get(1);
		// Fewer than 17 values cannot fill the ten fixed columns, at least one network pair and
		// the five disk/NVRAM columns, so the row is rejected.
		if (row.size() < 17) {
			throw new DataCollectionException ("An Error occurred in the Data Domain 5.4 Data Collector for this command: system show stats count 2", "No System performance details have been collected", row.toString());
		}

		// Replication columns are assumed present when the heading matched or the row has exactly 19 values
		boolean REPL_EXISTS = dcCommand.isFoundMatchInHeading() || row.size() == 19 ? true : false;
		
		// NETWORK counts the columns after the last network column (five disk/NVRAM plus two
		// replication), and REPLICATION counts the trailing replication columns. With 19 values
		// lastPos is 18, the network block ends at index 11, disk/NVRAM spans 12 to 16 and
		// replication is 17 and 18. Without replication and with 17 values, the network block
		// still ends at 11 and disk/NVRAM spans 12 to 16.
		int lastPos = row.size()-1;
		int NETWORK = 7;
		int REPLICATION = 2;
		if (!REPL_EXISTS) {
			NETWORK = 5;
			REPLICATION = 0;
		}
		
		// These start at zero so the first network value can be added; once either becomes null it
		// stays null for the rest of the row.
		Double CIFS_NFS_in = 0d;
		Double CIFS_NFS_out = 0d;
		Tuple tuple = new Tuple();
		for (int i = 0; i <= lastPos; i++) {
			// The first ten values keep their parsed names; STATE stays text and every other value
			// goes through getDoubleOrNull.
			if (i < 10) {
				if (row.get(i).getName().equals(STATE)) {
					tuple.add(new Attribute(row.get(i).getName(), String.class.getName(), row.get(i).getValue()));
				} else {
					tuple.add(new Attribute(row.get(i).getName(), Double.class.getName(), getDoubleOrNull(row.get(i))));
				}
			} else if (i <= (lastPos - NETWORK)) {
				// even columns are summed as network in, odd columns as network out
				Double n = getDoubleOrNull(row.get(i));
				// Checking CIFS_NFS_in as well keeps both totals null after the first missing
				// value, since a null total cannot be added to.
				if ((n == null) || (CIFS_NFS_in == null)) {
					CIFS_NFS_in = null;
					CIFS_NFS_out = null;
				} else {

					// Network columns start at index 10, so 10, 12 and so on add to the in total,
					// and 11, 13 and so on add to the out total.
					if (i % 2 == 0) {
						CIFS_NFS_in += n;
					} else {
						CIFS_NFS_out += n;
					}
				}
				// Both totals are added once, at the last network column, so they follow the ten
				// fixed columns in the output tuple.
				if (i == (lastPos - NETWORK)) {
					tuple.add(new Attribute(NET_MBS_IN, Double.class.getName(), CIFS_NFS_in));
					tuple.add(new Attribute(NET_MBS_OUT, Double.class.getName(), CIFS_NFS_out));
				}
			} else if (i <= (lastPos - REPLICATION)) {
				// The five positions after the network block map in order to disk read, disk
				// write, disk busy, NVRAM read and NVRAM write.
				String attr = NVRAM_WRITE_KIB_SEC;
				if (i == (lastPos - NETWORK + 1)) {
					attr = DISK_KIB_READ;
				} else if (i == (lastPos - NETWORK + 2)) {
					attr = DISK_KIB_WRITE;
				} else if (i == (lastPos - NETWORK + 3)) {
					attr = DISK_BUSY;
				} else if (i == (lastPos - NETWORK + 4 )) {
					attr = NVRAM_READ_KIB_SEC;
				} else if (i == (lastPos - NETWORK + 5 )) {
					attr = NVRAM_WRITE_KIB_SEC;
				} else {
					LogWriter.log.warn("During system performance collection, incorrect data was retrieved. Value was: " + row.get(i));
				}
				tuple.add(new Attribute(attr, Double.class.getName(), getDoubleOrNull(row.get(i))));
			} else if (i > lastPos - REPLICATION) {
				if (REPL_EXISTS) {
					// The post-increment reads the two replication values at consecutive
					// positions, 17 and 18 for a 19-value row, and their sum becomes
					// REPL_READ_KIB_SEC; a missing value makes it null.
					Double in = getDoubleOrNull(row.get(i++));
					Double out = getDoubleOrNull(row.get(i));
					if ((in == null) || (out == null)) {
						tuple.add(new Attribute(REPL_READ_KIB_SEC, Double.class.getName(), null));
					} else {
						tuple.add(new Attribute(REPL_READ_KIB_SEC, Double.class.getName(), in+out));
					}
				} else {
					tuple.add(new Attribute(REPL_READ_KIB_SEC, Double.class.getName(), null));
				}
				// Stops the loop once the replication pair has been handled.
				break;
			} 
		}

		// The result holds exactly one tuple built from the second sample.
		List<Tuple> returnData = new ArrayList<Tuple>();
		returnData.add(tuple);
		return returnData;
	}

}
