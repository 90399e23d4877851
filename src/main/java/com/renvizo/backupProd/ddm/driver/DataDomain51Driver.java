/*
 * Collects enclosure and system performance data from a device's command output, overriding two
 * gatherers of the parent driver. Each gatherer fills the inherited `properties` map with a data
 * type, an ordered attribute map, SNMP table settings, a command string and parsing hints. It then
 * builds a `DataCollectionCommand` from that map and executes it. Enclosure results get one fixed
 * row appended. Performance output, whose count of network columns varies, is reshaped into one
 * row with summed network in/out totals and a single replication value, with `getDoubleOrNull`
 * turning unusable cells into nulls.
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
import java.util.Map;
import java.util.Properties;

/**
 * Only instance creation and the enclosure and performance gatherers are overridden here; every
 * other behaviour comes from `DataDomain50Driver`.
 */
public class DataDomain51Driver extends DataDomain50Driver {

    /**
     * Attribute names used in this file only by enclosure rows, both in the map sent to the
     * command and in the appended gateway row.
     */
    private static final String OEM_NAME = "oem_name";
    private static final String OEM_VALUE = "oem_value";

    /**
     * Names for four performance columns that have no SNMP OID in the map below, so they come from
     * command output alone.
     */
    private static final String FS_RECV_BUSY = "fs_recv_busy";
    private static final String FS_SEND_BUSY = "fs_send_busy";
    private static final String FS_IDLE_BUSY = "fs_idle_busy";
    private static final String FS_CIFS_OPS_SEC = "fs_cifs_ops_sec";

    /**
     * Properties key for a heading pattern. The performance gatherer sets it to "Repl" and then
     * asks the command, through `isFoundMatchInHeading`, whether a heading matched.
     */
    public static final String HEADING_REG_EXPS = "heading_reg_exps";

    public DataDomain51Driver() {
        super();
    }

    @Override
    public DataDomain51Driver newInstance() {
        // Builds a separate driver with this driver's domain id and the same `props` object,
        // rather than returning `this`.
        return new DataDomain51Driver(super.getDomainId(), props);	}

    public DataDomain51Driver(final long domainId, final Properties props) {
        super(domainId, props);
    }

    /**
     * The gatherer for enclosure documentation
     * @return	A list that will hold the data returned from the Data Domain device
     */
    @Override
    public List<Tuple> getEnclosureDetails() throws Exception {

        // The `LinkedHashMap` keeps insertion order, so the six entries stay in the order given
        // here. The distinct "Not in SNMP" keys keep entries apart, since none has an OID.
        Map<String,Attribute> dataValueMap = new LinkedHashMap<String,Attribute>();

        dataValueMap.put("Not in SNMP 1", new Attribute(DataDomainDriver.ENCLOSURE_ID, Double.class.getName(), null));
        dataValueMap.put("Not in SNMP 2", new Attribute(DataDomainDriver.MODEL_NO, String.class.getName(), null));
        dataValueMap.put("Not in SNMP 3", new Attribute(DataDomainDriver.SERIAL_NO, String.class.getName(), null));
        dataValueMap.put("Not in SNMP 4", new Attribute(OEM_NAME, String.class.getName(), null));
        dataValueMap.put("Not in SNMP 5", new Attribute(OEM_VALUE, String.class.getName(), null));
        dataValueMap.put("Not in SNMP 6", new Attribute(DataDomainDriver.SLOT_CAPACITY, Double.class.getName(), null));

        properties.put(DATA_TYPE, "enclosure");
        properties.put(DATA_VALUE_MAP, dataValueMap);
        // The OID, PDU type and sub-OID length are set to null here, so no SNMP table is
        // configured for enclosures, unlike the performance gatherer.
        properties.put(SNMP_OID, null);
        properties.put(SNMP_PDU_TYPE, null);
        properties.put(SNMP_SUB_OID_LEN, null);
        properties.put(COMMAND_STRING, "enclosure show summary");
        properties.put(COMMAND_PARSER_TYPE, DD_TABLE);
        properties.put(LINES_TO_SKIP, 0);
        properties.put(LINES_IN_BLOCK, 1);
        // Five commas precede the only non-empty pattern, giving six comma-separated positions,
        // one per map entry. The last position, for slot capacity, captures the digits before "
        // Slots".
        properties.put(REG_EXPS, ",,,,,(\\d+) Slots");

        List<Tuple> data = new DataCollectionCommand(properties).execute();

        // append a fixed gateway enclosure row to the collected data
        Tuple gatewayRow = new Tuple();
        // The fixed row has enclosure id 100000 and nulls elsewhere. It is added after whatever
        // the command returned, even when that list is empty.
        gatewayRow.add(new Attribute(DataDomainDriver.ENCLOSURE_ID, Double.class.getName(), 100000l));
        gatewayRow.add(new Attribute(DataDomainDriver.MODEL_NO, String.class.getName(), null));
        gatewayRow.add(new Attribute(DataDomainDriver.SERIAL_NO, String.class.getName(), null));
        gatewayRow.add(new Attribute(OEM_NAME, String.class.getName(), null));
        gatewayRow.add(new Attribute(OEM_VALUE, String.class.getName(), null));
        gatewayRow.add(new Attribute(DataDomainDriver.SLOT_CAPACITY, Double.class.getName(), null));
        data.add(gatewayRow);
        return data;
    }

    /**
     * The gatherer for system performance documentation.
     * @return	A list that will hold the data returned from the Data Domain device
     */
    @Override
    public List<Tuple> getSystemPerformanceDetails() throws Exception {

        // 18 entries in column order. Entries with an OID under the table set below are mixed with
        // seven command-only entries.
        Map<String,Attribute> dataValueMap = new LinkedHashMap<String,Attribute>();

        dataValueMap.put("1.3.6.1.4.1.19746.1.5.1.1.1.2", new Attribute(DataDomainDriver.CPU_AVG_BUSY, Double.class.getName(), null));
        dataValueMap.put("1.3.6.1.4.1.19746.1.5.1.1.1.3", new Attribute(DataDomainDriver.CPU_MAX_BUSY, Double.class.getName(), null));
        dataValueMap.put("Not in SNMP 1", new Attribute(DataDomainDriver.STATE, String.class.getName(), null));
        dataValueMap.put("1.3.6.1.4.1.19746.1.5.1.1.1.4", new Attribute(DataDomainDriver.FS_OPS_SEC, Double.class.getName(), null));
        dataValueMap.put("1.3.6.1.4.1.19746.1.5.1.1.1.6", new Attribute(DataDomainDriver.FS_PROC_BUSY, Double.class.getName(), null));
        dataValueMap.put("Not in SNMP 2", new Attribute(FS_RECV_BUSY, Double.class.getName(), null));
        dataValueMap.put("Not in SNMP 3", new Attribute(FS_SEND_BUSY, Double.class.getName(), null));
        dataValueMap.put("Not in SNMP 4", new Attribute(FS_IDLE_BUSY, Double.class.getName(), null));
        dataValueMap.put("Not in SNMP 5", new Attribute(FS_CIFS_OPS_SEC, Double.class.getName(), null));
        dataValueMap.put("Not in SNMP 6", new Attribute(DataDomainDriver.NET_MBS_IN, Double.class.getName(), null));
        dataValueMap.put("Not in SNMP 7", new Attribute(DataDomainDriver.NET_MBS_OUT, Double.class.getName(), null));
        dataValueMap.put("1.3.6.1.4.1.19746.1.5.1.1.1.10", new Attribute(DataDomainDriver.DISK_KIB_READ, Double.class.getName(), null));
        dataValueMap.put("1.3.6.1.4.1.19746.1.5.1.1.1.11", new Attribute(DataDomainDriver.DISK_KIB_WRITE, Double.class.getName(), null));
        dataValueMap.put("1.3.6.1.4.1.19746.1.5.1.1.1.12", new Attribute(DataDomainDriver.DISK_BUSY, Double.class.getName(), null));
        dataValueMap.put("1.3.6.1.4.1.19746.1.5.1.1.1.13", new Attribute(DataDomainDriver.NVRAM_READ_KIB_SEC, Double.class.getName(), null));
        dataValueMap.put("1.3.6.1.4.1.19746.1.5.1.1.1.14", new Attribute(DataDomainDriver.NVRAM_WRITE_KIB_SEC, Double.class.getName(), null));
        dataValueMap.put("1.3.6.1.4.1.19746.1.5.1.1.1.15", new Attribute(DataDomainDriver.REPL_READ_KIB_SEC, Double.class.getName(), null));
        dataValueMap.put("1.3.6.1.4.1.19746.1.5.1.1.1.16", new Attribute(DataDomainDriver.REPL_WRITE_KIB_SEC, Double.class.getName(), null));

        properties.put(DATA_TYPE, "system_perf");
        properties.put(DATA_VALUE_MAP, dataValueMap);
        properties.put(SNMP_OID, "1.3.6.1.4.1.19746.1.5.1");
        properties.put(SNMP_PDU_TYPE, GET_TABLE);
        properties.put(SNMP_SUB_OID_LEN, 3);
        properties.put(COMMAND_STRING, "system show stats count 1");
        properties.put(COMMAND_PARSER_TYPE, DD_TABLE);
        properties.put(LINES_TO_SKIP, 0);
        properties.put(LINES_IN_BLOCK, 1);
        properties.put(REG_EXPS, "");
        // The heading check decides below whether the trailing repl columns are treated as
        // present.
        properties.put(HEADING_REG_EXPS, "Repl");

        DataCollectionCommand dcCommand = new DataCollectionCommand(properties);
        List<Tuple> data = dcCommand.execute();

        // The command asks for one sample, so zero rows or several rows both end in an exception
        // carrying the collected data.
        if (data.size() != 1) {
            throw new DataCollectionException("An Error occurred in the Data Domain 5.1 Data Collector for this command: system show stats count 1", "No System performance details have been collected", data.toString());
        }

        Tuple row = data.get(0);

        // 18 is nine leading columns, one net in/out pair, five disk/NVRAM columns and two repl
        // columns; shorter rows are rejected before any indexing.
        if (row.size() < 18) {
            throw new DataCollectionException("An Error occurred in the Data Domain 5.1 Data Collector for this command: system show stats count 1", "No System performance details have been collected", row.toString());
        }

        // repl columns are present when the heading matched or the row has exactly 18 columns
        boolean replExists = dcCommand.isFoundMatchInHeading() || row.size() == 18;

        // Example with repl and 18 cells: `endIdx` is 17, so the net cells are 9..10, disk/NVRAM
        // are 11..15 and repl read/write are 16 and 17.
        int endIdx = row.size() - 1;
        int columnsAfterNetValues = 7;
        int replColumns = 2;

        // Example without repl and 20 cells: `endIdx` is 19, so the net cells are 9..14 (three
        // in/out pairs) and disk/NVRAM are 15..19.
        if (!replExists) {
            columnsAfterNetValues = 5;
            replColumns = 0;
        }

        // Both totals start at 0.0 so they can accumulate. Once any net cell is null, both become
        // null and stay null, because the next check tests `netInMbs`.
        Double netInMbs = 0.0;
        Double netOutMbs = 0.0;

        Tuple returnRow = new Tuple();

        for (int idx=0; idx <= endIdx; idx++) {

            // CPU avg ~ FS CIFS ops/sec
            if (idx < 9) {

                // `STATE` keeps its raw value with type String; the other eight leading cells are
                // converted to Double or null.
                if (row.get(idx).getName().equals(DataDomainDriver.STATE)) {
                    returnRow.add(new Attribute(row.get(idx).getName(), String.class.getName(), row.get(idx).getValue()));
                } else {
                    returnRow.add(new Attribute(row.get(idx).getName(), Double.class.getName(), getDoubleOrNull(row.get(idx))));
                }
                continue;
            }

            // net in/out - total
            if (idx <= endIdx - columnsAfterNetValues) {

                Double netValue = getDoubleOrNull(row.get(idx));
                if (netValue == null || netInMbs == null) {
                    netInMbs = null;
                    netOutMbs = null;
                } else {
                    // The first net cell is index 9, which is odd, so the cells alternate in, out,
                    // in, out; for example, indices 9 and 11 add to in, and 10 adds to out.
                    if (idx % 2 == 1) {
                        netInMbs = netInMbs + netValue;
                    } else {
                        netOutMbs = netOutMbs + netValue;
                    }
                }

                // last net column: add the totals
                if (idx == endIdx - columnsAfterNetValues) {
                    // The totals are added once, at the last net cell, so they follow the nine
                    // leading attributes in the result row.
                    returnRow.add(new Attribute(DataDomainDriver.NET_MBS_IN, Double.class.getName(), netInMbs));
                    returnRow.add(new Attribute(DataDomainDriver.NET_MBS_OUT, Double.class.getName(), netOutMbs));
                }
                continue;
            }

            // disk kib read - nvram write
            if (idx <= endIdx - replColumns) {

                // The name is chosen by offset from the last net cell. Offsets 1 to 5 map to disk
                // read, disk write, disk busy, NVRAM read and NVRAM write; with 18 cells these are
                // indices 11 to 15.
                String attrName = DataDomainDriver.NVRAM_WRITE_KIB_SEC;

                if (idx == endIdx - columnsAfterNetValues + 1) {
                    attrName = DataDomainDriver.DISK_KIB_READ;
                } else if (idx == endIdx - columnsAfterNetValues + 2) {
                    attrName = DataDomainDriver.DISK_KIB_WRITE;
                } else if (idx == endIdx - columnsAfterNetValues + 3) {
                    attrName = DataDomainDriver.DISK_BUSY;
                } else if (idx == endIdx - columnsAfterNetValues + 4) {
                    attrName = DataDomainDriver.NVRAM_READ_KIB_SEC;
                }else if (idx == endIdx - columnsAfterNetValues + 5) {
                    attrName = DataDomainDriver.NVRAM_WRITE_KIB_SEC;
                } else {
                    LogWriter.log.warn("During system performance collection, incorrect data was retrieved. Value was: " + row.get(idx));
                }

                returnRow.add(new Attribute(attrName, Double.class.getName(), getDoubleOrNull(row.get(idx))));
                continue;
            }

            // repl read/write - total
            if (idx > endIdx - replColumns) {

                if (!replExists) {
                    returnRow.add(new Attribute(DataDomainDriver.REPL_READ_KIB_SEC, Double.class.getName(), null));
                    break;
                }

                // The post-increment moves `idx` onto the write cell. `REPL_READ_KIB_SEC` then
                // holds read plus write, or null when either cell fails to convert, and the
                // `break` ends the loop.
                Double readKibSec = getDoubleOrNull(row.get(idx++));
                Double writeKibSec = getDoubleOrNull(row.get(idx));

                if (readKibSec == null || writeKibSec == null) {
                    returnRow.add(new Attribute(DataDomainDriver.REPL_READ_KIB_SEC, Double.class.getName(), null));
                    break;
                }

                returnRow.add(new Attribute(DataDomainDriver.REPL_READ_KIB_SEC, Double.class.getName(), readKibSec + writeKibSec));
                break;
            }
        }

        // Without repl columns the loop never reaches the repl block, so the null repl value is added here.
        if (!replExists) {
            returnRow.add(new Attribute(DataDomainDriver.REPL_READ_KIB_SEC, Double.class.getName(), null));
        }

        // The result holds one row of 17 attributes: 9 leading, 2 net totals, 5 disk/NVRAM and 1
        // repl value.
        List<Tuple> returnData = new ArrayList<Tuple>();
        returnData.add(returnRow);

        return returnData;
    }

    /*
     * Helper used in getSystemPerformanceDetails.
     */
    protected Double getDoubleOrNull(final Attribute attr) {

        // A String value is parsed and any other value is cast. A null value passes through the
        // cast and returns null without a warning. A Long value, or text such as "-", raises an
        // exception that becomes null plus a warning.
        Double value;
        try {

            if (attr.getValue() instanceof String) {
                value = Double.valueOf((String) attr.getValue());
            } else {
                value = (Double) attr.getValue();
            }
        } catch (ClassCastException | NumberFormatException e) {
            value = null;
            LogWriter.log.warn("During system performance collection, System was busy and was unable to get recent data. Value was: " + attr.getValue());
        }
        return value;
    }
}
