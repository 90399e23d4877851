/*
 * Collects storage-unit compression figures and per-mtree snapshot details from a domain by
 * filling the inherited properties map and handing it to a DataCollectionCommand, which returns
 * the parsed rows as Tuples. Snapshot collection runs in two stages: "mtree list" first yields the
 * mtree names, then "snapshot list mtree" runs once for each name. Both methods overwrite the same
 * properties keys before each execute, so every key a command needs is set again each time.
 */
package com.renvizo.backupProd.ddm.driver;

import com.renvizo.backupProd.ddm.commands.DataCollectionCommand;
import com.renvizo.backupProd.ddm.common.Attribute;
import com.renvizo.backupProd.ddm.common.Tuple;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Data Domain 5.0 driver.  This is the class where the commands should be implemented for version 5 of the Data Domain.
 * 
 *
 */
public class DataDomain50Driver extends DataDomainDriver {

	/**
	 * Attribute key for the mtree name. The mtree rows are read back through it, and it is added
	 * to every snapshot row.
	 */
	public static String MTREE_NAME = "mtree_name";

	public DataDomain50Driver() {
	}

	/**
	 * Creates a new driver for the same domain and properties.
	 * 
	 * @return instance
	 */
	@Override
	public DataDomain50Driver newInstance() {
		// Builds a separate driver from this driver's domain id and props.
		return new DataDomain50Driver(getDomainId(), props);
	}
	
	public DataDomain50Driver(long domainId, Properties props) {
		super(domainId, props);
	}

	@Override
	public List<Tuple> getLSUDetails() throws Exception {
		// LinkedHashMap keeps the six entries in insertion order, the same order as the six
		// comma-separated patterns in REG_EXPS below.
		Map<String, Attribute> dataValueMap = new LinkedHashMap<String, Attribute>();
    	
        //Map the incoming data values
		dataValueMap.put("Not in SNMP 1", new Attribute(LSU_NAME, String.class.getName(), null));
		dataValueMap.put("Not in SNMP 2", new Attribute(TOTAL_FILES, Double.class.getName(), null));
		dataValueMap.put("Not in SNMP 3", new Attribute(ORIGINAL_SIZE_BYTES, Double.class.getName(), null));
		dataValueMap.put("Not in SNMP 4", new Attribute(GLOBALLY_COMPRESSED_BYTES, Double.class.getName(), null));
		dataValueMap.put("Not in SNMP 5", new Attribute(LOCALLY_COMPRESSED_BYTES, Double.class.getName(), null));
		dataValueMap.put("Not in SNMP 6", new Attribute(META_DATA_SIZE_BYTES, Double.class.getName(), null));
         
        // configure the data collection command
    	properties.put(DATA_TYPE, "lsu");
        properties.put(DATA_VALUE_MAP, dataValueMap);
        properties.put(SNMP_OID, null);
        properties.put(SNMP_PDU_TYPE, null);
        properties.put(SNMP_SUB_OID_LEN, null);
        properties.put(COMMAND_STRING, "ddboost storage-unit show compression");
        properties.put(COMMAND_PARSER_TYPE, DD_BLOCK);
        properties.put(LINES_TO_SKIP, 1);
        properties.put(LINES_IN_BLOCK, 0);
        // The patterns are joined with commas into one string. The first captures a block header
        // that ends in a colon, so "su1:" gives "su1". The Total Files pattern captures only the
        // text before the semicolon.
        properties.put(REG_EXPS,
                "(.+):\\s*$,"
                + ".*[Tt]otal [Ff]iles:(.+);.*,"
                + ".*[Oo]riginal [Bb]ytes:(.+)$,"
                + ".*[Gg]lobally [Cc]ompressed:(.+)$,"
                + ".*[Ll]ocally [Cc]ompressed:(.+)$,"
                + ".*[Mm]eta[- ][Dd]ata:(.+)$");
        return (new DataCollectionCommand(properties)).execute();
	}

	@Override
	public List<Tuple> getSnapshotDetails() throws Exception {
		List<Tuple> data = new ArrayList<Tuple>();
		
		// get the list of mtrees
		
		Map<String, Attribute> dataValueMap = new LinkedHashMap<String, Attribute>();
    	
        //Map the incoming data values.
		dataValueMap.put("Not in SNMP 1", new Attribute(MTREE_NAME, String.class.getName(), null));
		dataValueMap.put("Not in SNMP 2", new Attribute(PRE_COMP_SIZE_GIB, Double.class.getName(), null));
		dataValueMap.put("Not in SNMP 3", new Attribute(STATUS, String.class.getName(), null));

    	properties.put(DATA_TYPE, "mtree");
        properties.put(DATA_VALUE_MAP, dataValueMap);
        properties.put(SNMP_OID, null);
        properties.put(SNMP_PDU_TYPE, null);
        properties.put(SNMP_SUB_OID_LEN, null);
        properties.put(COMMAND_STRING, "mtree list");
        properties.put(COMMAND_PARSER_TYPE, DD_TABLE);
        properties.put(LINES_TO_SKIP, 0);
        properties.put(LINES_IN_BLOCK, 1);
        properties.put(REG_EXPS, ",,");
        
        // The mtree table is parsed with no lines skipped, and its REG_EXPS holds only empty
        // patterns between the commas.
        List<Tuple> mtreeData = (new DataCollectionCommand(properties)).execute();
        
		// get the list of snapshots for each mtree
		dataValueMap.clear();
		dataValueMap.put("Not in SNMP 1", new Attribute(NAME, String.class.getName(), null));
		dataValueMap.put("Not in SNMP 2", new Attribute(PRE_COMP_SIZE_GIB, Double.class.getName(), null));
		dataValueMap.put("Not in SNMP 3", new Attribute(CREATE_DATE, String.class.getName(), null));
		dataValueMap.put("Not in SNMP 4", new Attribute(RETAIN_UNTIL, String.class.getName(), null));
		dataValueMap.put("Not in SNMP 5", new Attribute(STATUS, String.class.getName(), null));

	    for (Tuple mtreeRow : mtreeData) {
			String mtreeName = (String) mtreeRow.getAttribute(MTREE_NAME).getValue();

	    	// The data type is unique per mtree. For example, "/data/col1/backup" becomes
	    	// "snapshot__data_col1_backup", because each '/' is replaced with '_'.
	    	properties.put(DATA_TYPE, "snapshot_" + mtreeName.replace('/', '_'));
	        properties.put(DATA_VALUE_MAP, dataValueMap);
	        properties.put(SNMP_OID, null);
	        properties.put(SNMP_PDU_TYPE, null);
	        properties.put(SNMP_SUB_OID_LEN, null);
	        properties.put(COMMAND_STRING, "snapshot list mtree " + mtreeName);
	        properties.put(COMMAND_PARSER_TYPE, DD_TABLE);
	        // The snapshot table skips two leading lines, whereas the mtree table skips none.
	        properties.put(LINES_TO_SKIP, 2);
	        properties.put(LINES_IN_BLOCK, 1);
	        properties.put(REG_EXPS, ",,,,");
	        
	        List<Tuple> snapshotData = (new DataCollectionCommand(properties)).execute();
	        
	        for (Tuple snapshotRow : snapshotData) {

				// The mtree name is attached because snapshot rows from all mtrees are merged into
				// one list and would otherwise not show their source.
				snapshotRow.add(new Attribute(MTREE_NAME,	String.class.getName(), mtreeName));

				data.add(snapshotRow);
			}
		}
		
		// The list is empty when no mtrees are found or no mtree has snapshots.
		return data;
	}
}
