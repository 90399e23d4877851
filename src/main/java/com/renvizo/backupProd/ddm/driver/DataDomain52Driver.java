/*
 * Collects enclosure and disk inventory rows by filling the inherited properties map with a column
 * map, SNMP settings and a CLI command, then running a DataCollectionCommand on it. Both collect
 * methods overwrite the same properties keys before building the command, so each command sees
 * only the current request's settings. Enclosure results always gain one extra fixed row. Disk
 * results are rewritten row by row: capacity, enclosure id and spindle group.
 */
package com.renvizo.backupProd.ddm.driver;

import com.renvizo.backupProd.ddm.commands.DataCollectionCommand;
import com.renvizo.backupProd.ddm.common.Attribute;
import com.renvizo.backupProd.ddm.common.Tuple;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

public class DataDomain52Driver extends DataDomain51Driver
{

	/**
	 * Column names used only by this class's layouts; the other column constants are inherited.
	 */
	private static final String	ENCL_STATE					= "encl_state";
	private static final String	OEM_NAME					= "oem_name";
	private static final String	OEM_VALUE					= "oem_value";
	private static final String	DISK_TYPE					= "disk_type";

	public DataDomain52Driver()
	{
	}

	public DataDomain52Driver(long master_backup_group_id, Properties props)
	{
		super(master_backup_group_id, props);
	}

	@Override
	public DataDomain52Driver newInstance()
	{
		return new DataDomain52Driver(this.getDomainId(), this.props);
	}

	@Override
	public List<Tuple> getEnclosureDetails() throws Exception
	{
		// LinkedHashMap keeps insertion order, so the seven attributes stay in the same order as
		// the seven comma-separated REG_EXPS slots.
		LinkedHashMap<String, Attribute> dataValueMap = new LinkedHashMap<String, Attribute>();
		dataValueMap.put("Not in SNMP 1", new Attribute(ENCLOSURE_ID, Double.class.getName(), null));
		dataValueMap.put("Not in SNMP 2", new Attribute(MODEL_NO, String.class.getName(), null));
		dataValueMap.put("Not in SNMP 3", new Attribute(SERIAL_NO, String.class.getName(), null));
		dataValueMap.put("Not in SNMP 4", new Attribute(ENCL_STATE, String.class.getName(), null));
		dataValueMap.put("Not in SNMP 5", new Attribute(OEM_NAME, String.class.getName(), null));
		dataValueMap.put("Not in SNMP 6", new Attribute(OEM_VALUE, String.class.getName(), null));
		dataValueMap.put("Not in SNMP 7", new Attribute(SLOT_CAPACITY, Double.class.getName(), null));

		properties.put(DATA_TYPE, "enclosure");
		properties.put(DATA_VALUE_MAP, dataValueMap);
		// The SNMP keys are reset to null so an OID left by an earlier getDiskDetails call on the
		// shared properties does not carry over; enclosure data comes only from the command.
		properties.put(SNMP_OID, null);
		properties.put(SNMP_PDU_TYPE, null);
		properties.put(SNMP_SUB_OID_LEN, null);
		properties.put(COMMAND_STRING, "enclosure show summary");
		properties.put(COMMAND_PARSER_TYPE, DD_TABLE);
		properties.put(LINES_TO_SKIP, 0);
		properties.put(LINES_IN_BLOCK, 1);
		// Only the seventh slot has a pattern, lining up with SLOT_CAPACITY; for "15 Slots" it
		// captures 15.
		properties.put(REG_EXPS, ",,,,,,(\\d+) Slots");

		List<Tuple> data = (new DataCollectionCommand(properties)).execute();

		// Always append an extra enclosure row for the gateway
		Tuple gatewayRow = new Tuple();
		// 1000*100L gives the long 100000, a fixed id not taken from the command output; every
		// other field stays null.
		gatewayRow.add(new Attribute(ENCLOSURE_ID, Double.class.getName(), 1000*100L));
		gatewayRow.add(new Attribute(MODEL_NO, String.class.getName(), null));
		gatewayRow.add(new Attribute(SERIAL_NO, String.class.getName(), null));
		gatewayRow.add(new Attribute(ENCL_STATE, String.class.getName(), null));
		gatewayRow.add(new Attribute(OEM_NAME, String.class.getName(), null));
		gatewayRow.add(new Attribute(OEM_VALUE, String.class.getName(), null));
		gatewayRow.add(new Attribute(SLOT_CAPACITY, Double.class.getName(), null));
		data.add(gatewayRow);

		return data;
	}

	@Override
	public List<Tuple> getDiskDetails() throws Exception
	{
		LinkedHashMap<String, Attribute> dataValueMap = new LinkedHashMap<String, Attribute>();
		dataValueMap.put("1.3.6.1.4.1.19746.1.6.1.1.1.2", new Attribute(DISK_ID, String.class.getName(), null));
		dataValueMap.put("1.3.6.1.4.1.19746.1.6.1.1.1.4", new Attribute(MANUFACTURER_MODEL, String.class.getName(), null));
		dataValueMap.put("1.3.6.1.4.1.19746.1.6.1.1.1.5", new Attribute(FIRMWARE, String.class.getName(), null));
		dataValueMap.put("1.3.6.1.4.1.19746.1.6.1.1.1.6", new Attribute(SERIAL_NO, String.class.getName(), null));
		dataValueMap.put("1.3.6.1.4.1.19746.1.6.1.1.1.7", new Attribute(CAPACITY_GIB, String.class.getName(), null));
		// These two keys carry no OID, so DISK_TYPE and SPINDLE_GROUP have no SNMP source in this
		// map.
		dataValueMap.put("Not in SNMP 1", new Attribute(DISK_TYPE, String.class.getName(), null));
		dataValueMap.put("Not in SNMP 2", new Attribute(SPINDLE_GROUP, Double.class.getName(), null));
		dataValueMap.put("1.3.6.1.4.1.19746.1.6.1.1.1.1", new Attribute(ENCLOSURE_ID, Double.class.getName(), null));
		dataValueMap.put("1.3.6.1.4.1.19746.1.6.1.1.1.8", new Attribute(STATE, Double.class.getName(), null));

		properties.put(DATA_TYPE, "disk");
		properties.put(DATA_VALUE_MAP, dataValueMap);
		properties.put(SNMP_OID, "1.3.6.1.4.1.19746.1.6.1");
		properties.put(SNMP_PDU_TYPE, GET_TABLE);
		properties.put(SNMP_SUB_OID_LEN, 3);
		properties.put(COMMAND_STRING, "disk show hardware");
		properties.put(COMMAND_PARSER_TYPE, DD_TABLE);
		properties.put(LINES_TO_SKIP, 0);
		properties.put(LINES_IN_BLOCK, 1);
		properties.put(REG_EXPS, ",,,,,,");

		List<Tuple> data = (new DataCollectionCommand(properties)).execute();

		// Compiled once outside the loop and reused for every row; it matches two dot-separated
		// integers such as "2.15".
		Pattern pattern = Pattern.compile("(\\d+)\\.(\\d+)");
		for (Tuple row : data)
		{
			Attribute capacity = row.getAttribute(CAPACITY_GIB);
			// Capacity arrives as a String and is replaced by the Double from convertToGiB; the
			// cast throws if the value is not a String.
			capacity.changeValueAndClass(Double.class.getName(), convertToGiB((String)capacity.getValue()));

			getEnclosureId(row, pattern);

			Attribute spindleGroup = row.getAttribute(SPINDLE_GROUP);
			// Only rows with a disk id get an "n/a" spindle group cleared to null. The isNull
			// check runs first, so equals is never called on a null value.
			if ( ! row.getAttribute(DISK_ID).isNull() && ! spindleGroup.isNull() && spindleGroup.getValue().equals("n/a") )
			{
				spindleGroup.changeValue(Double.class.getName(), null);
			}
		}

		return data;
	}
}
