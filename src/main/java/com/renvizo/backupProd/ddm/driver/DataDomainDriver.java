/*
 * Collects inventory, capacity, replication and performance rows from a remote storage system,
 * either by walking SNMP tables or by running CLI commands and parsing their text output. Each
 * get...Details method writes its query settings into the one shared properties map, builds a
 * DataCollectionCommand from that map, executes it, and then reshapes the returned Tuple rows: it
 * converts units, splits compound ids, fixes shifted columns, or merges in the rows of a second
 * query. Some methods choose the CLI or the SNMP path depending on whether a user id is
 * configured. Tape details can also be read in chunks, keeping one command alive between calls.
 * main runs every query in a fixed order and writes each result as XML into one file; the VTL
 * names found early feed the later tape queries.
 */
package com.renvizo.backupProd.ddm.driver;

import com.renvizo.backupProd.ddm.commands.DataCollectionCommand;
import com.renvizo.backupProd.ddm.common.Attribute;
import com.renvizo.backupProd.ddm.common.Tuple;
import com.renvizo.backupProd.ddm.common.XmlTranslator;
import com.renvizo.backupProd.ddm.exception.DataCollectionException;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.StringConv;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The props field assigned and read below is not declared in this class, so it is inherited from
 * DriverAdapter together with the domain id accessors and the base setConfig.
 */
public class DataDomainDriver extends DriverAdapter {
    
    // Array defines
    public static final int GET_TABLE = 1;

    // Command parser types
    public static final int DD_TABLE = 0;
    public static final int DD_BLOCK = 1;

    // Generic attributes
    public static final long GATEWAY_ENCLOSURE_ID = 100000L;

    // Constants for hashmap values
    public static final String DATA_TYPE = "1";
    public static final String DATA_VALUE_MAP = "2";
    public static final String SNMP_OID = "3";
    public static final String SNMP_PDU_TYPE = "4";
    public static final String SNMP_SUB_OID_LEN = "5";
    public static final String COMMAND_STRING = "6";
    public static final String COMMAND_PARSER_TYPE = "7";
    public static final String LINES_TO_SKIP = "8";
    public static final String LINES_IN_BLOCK = "9";
    public static final String REG_EXPS = "10";

    // Defaults
    public static final String DEFAULT_SNMP_COMMUNITY = "public";
    public static final String DEFAULT_SNMP_PORT = "161";
    
    // OID Tree Traversal defines
    protected static final String FILESYSTEM_PROPERTIES_OID = "1.3.6.1.4.1.19746.1.3.1";
    protected static final String FILESYSTEM_OID = "1.3.6.1.4.1.19746.1.3.2";
    protected static final String FILESYSTEM_COMPRESSION_OID = "1.3.6.1.4.1.19746.1.3.3";
    protected static final String FILESYSTEM_CLEAN_OID = "1.3.6.1.4.1.19746.1.3.5";
    
    protected static final String SYSTEM_STATS_OID = "1.3.6.1.4.1.19746.1.5.1";
    
    protected static final String DISK_PROPERTIES_OID = "1.3.6.1.4.1.19746.1.6.1";
    protected static final String DISK_PERFORMANCE_OID = "1.3.6.1.4.1.19746.1.6.2";
    
    protected static final String REPLICATION_INFO_OID = "1.3.6.1.4.1.19746.1.8.1";
    
    protected static final String VTL_OID = "1.3.6.1.4.1.19746.1.11.2.1";
    protected static final String VTL_DRIVE_OID = "1.3.6.1.4.1.19746.1.11.2.2";
    protected static final String VTL_TAPE_OID = "1.3.6.1.4.1.19746.1.11.2.4";
    
	public static String START_TRANS_SYSTEM = "START_TRANS_SYSTEM";
	public static String FINISH_TRANS_SYSTEM = "FINISH_TRANS_SYSTEM";
	public static String START_TRANS_ENCLOSURE = "START_TRANS_ENCLOSURE";
	public static String FINISH_TRANS_ENCLOSURE = "FINISH_TRANS_ENCLOSURE";
	public static String START_TRANS_DISK = "START_TRANS_DISK";
	public static String FINISH_TRANS_DISK = "FINISH_TRANS_DISK";
	public static String START_TRANS_TAPE = "START_TRANS_TAPE";
	public static String FINISH_TRANS_TAPE = "FINISH_TRANS_TAPE";
	public static String START_TRANS_TAPEDRIVE = "START_TRANS_TAPEDRIVE";
	public static String FINISH_TRANS_TAPEDRIVE = "FINISH_TRANS_TAPEDRIVE";
	public static String START_TRANS_VTL = "START_TRANS_VTL";
	public static String FINISH_TRANS_VTL = "FINISH_TRANS_VTL";
	public static String START_TRANS_FILESYS = "START_TRANS_FILESYS";
	public static String FINISH_TRANS_FILESYS = "FINISH_TRANS_FILESYS";
	public static String START_TRANS_LSU = "START_TRANS_LSU";
	public static String FINISH_TRANS_LSU = "FINISH_TRANS_LSU";
	public static String START_TRANS_REPLICATION = "START_TRANS_REPLICATION";
	public static String FINISH_TRANS_REPLICATION = "FINISH_TRANS_REPLICATION";
	public static String START_TRANS_SNAPSHOT = "START_TRANS_SNAPSHOT";
	public static String FINISH_TRANS_SNAPSHOT= "FINISH_TRANS_SNAPSHOT";
	
	public static String SYSTEM_DETAILS = "system_details";
	public static String ENCLOSURE_DETAILS = "enclosure_details";
	public static String DISK_DETAILS = "disk_details";
	public static String TAPE_DETAILS = "tape_details";
	public static String TAPEDRIVE_DETAILS = "tape_drive_details";
	public static String VTL_DETAILS = "vtl_details";
	public static String COMPRESSION_DETAILS = "filesystem_compression_details";
	public static String FILESYS_DETAILS = "filesystem_details";
	public static String LSU_DETAILS = "LSU_details";
	public static String REPLICATION_DETAILS = "replication_details";
	public static String SNAPSHOT_DETAILS = "snapshot_details";
	
	public static String SERVER_DETAILS = "server_details";
	
	/**
	 * The same keys are read from the incoming Properties in setConfig and written into the shared
	 * properties map. The names field6 and field7 are used as they stand.
	 */
	public static String SERVER_PROPERTY = "server";
	public static String COMMUNITY_PROPERTY = "field6";
	public static String PORT_PROPERTY = "field7";
	public static String USER_ID_PROPERTY = "userId";
	public static String PASSWORD_PROPERTY = "password";
	public static String INSTANCE_ID = "instance_id";
	public static String HOST_ID = "host_id";

    public enum TransactionType{
    	START_TRANS_SYSTEM,
    	FINISH_TRANS_SYSTEM,
    	START_TRANS_ENCLOSURE,
    	FINISH_TRANS_ENCLOSURE,
    	START_TRANS_DISK,
    	FINISH_TRANS_DISK,
    	START_TRANS_TAPE,
    	FINISH_TRANS_TAPE,
    	START_TRANS_TAPEDRIVE,
    	FINISH_TRANS_TAPEDRIVE,
    	START_TRANS_VTL,
    	FINISH_TRANS_VTL,
    	START_TRANS_FILESYS,
    	FINISH_TRANS_FILESYS,
    	START_TRANS_LSU,
    	FINISH_TRANS_LSU,
    	START_TRANS_REPLICATION,
    	FINISH_TRANS_REPLICATION,
    	START_TRANS_SNAPSHOT,
    	FINISH_TRANS_SNAPSHOT,
    	
    };

    // Attribute names - system information
    public static String SYSTEM_NAME = "server_name";
    public static String SYSTEM_IP_ADDRESS = "ip_address";
    public static String SYSTEM_OS_VERSION = "os_version";
    public static String SYSTEM_DOMAIN_ID = "domain_id";
    public static String SYSTEM_DESCRIPTION = "system_description";
    public static String SYSTEM_TIMEZONE = "system_timezone";
    public static String SYSTEM_FS_ENCRYPTED = "system_fs_encrypted";
    public static String SYSTEM_FS_ALGORITHM = "system_fs_algorithm";
    public static String SYSTEM_FS_LOCKED = "system_fs_locked";

    // Attribute names - enclosure information
    public static String ENCLOSURE_ID = "enclosure_id";
    public static String MODEL_NO = "model_no";
    public static String SERIAL_NO = "serial_no";
    public static String SLOT_CAPACITY = "slot_capacity";

    // Attribute names - disk information
    public static String DISK_ID = "disk_id";
    public static String MANUFACTURER_MODEL = "manufacturer_model";
    public static String FIRMWARE = "firmware";
    public static String CAPACITY_GIB = "capacity_gib";
    public static String STATE = "state";
    public static String SPINDLE_GROUP = "spindle_group";

    // Attribute names - VTL information
    public static String NAME = "name";
    public static String MODEL = "model";
    public static String DRIVE_MODEL = "drive_model";
    public static String SLOTS_CAPS = "slots_caps";
    public static String VENDOR = "vendor";
    public static String REVISION = "revision";
    public static String TOTAL_DRIVES = "total_drives";
    public static String TOTAL_SLOTS = "total_slots";
    public static String TOTAL_CAPS = "total_caps";
    public static String STATUS = "status";
    public static String VTL_NAME = "vtl_name";

    // Attribute names - tape information
    public static String TAPE_VOLUME = "tape_volume";
    public static String BARCODE = "barcode";
    public static String POOL_NAME = "pool_name";
    public static String LOCATION = "location";
    public static String TAPE_TYPE = "tape_type";
    public static String SIZE_GIB = "size_gib";
    public static String USED_GIB = "used_gib";
    public static String COMP_FACTOR = "comp_factor";
    public static String MOD_TIME = "mod_time";

    // Attribute names - filesystem info and compression info
    public static String DESCRIPTION = "description";
    public static String PRE_COMP_SIZE_GIB = "pre_comp_size_gib";
    public static String POST_COMP_SIZE_GIB = "post_comp_size_gib";
    public static String GLOBAL_COMP_FACTOR = "global_comp_factor";
    public static String LOCAL_COMP_FACTOR = "local_comp_factor";
    public static String TOTAL_COMP_FACTOR = "total_comp_factor";
    public static String REDUCTION_PCT = "reduction_pct";
    public static String AVAILABLE_GIB = "available_gib";
    public static String USE_PCT = "use_pct";
    public static String CLEANABLE_GIB = "cleanable_gib";
    public static String CLEAN_SCHEDULE = "clean_schedule";
    public static String PRE_COMP_SENT_GIB = "pre_comp_sent_gib";

    // Attribute names - LSU compression
    public static String LSU_NAME = "lsu_name";
    public static String TOTAL_FILES = "total_files";
    public static String ORIGINAL_SIZE_BYTES = "original_size_bytes";
    public static String GLOBALLY_COMPRESSED_BYTES = "globally_compressed_bytes";
    public static String LOCALLY_COMPRESSED_BYTES = "locally_compressed_bytes";
    public static String META_DATA_SIZE_BYTES = "meta_data_size_bytes";

    // Attribute names - replication
    public static String CONTEXT_NO = "context_no";
    public static String DEST_DIRECTORY = "dest_directory";
    public static String POST_COMP_RECEIVED_BYTES = "post_comp_received_bytes";
    public static String POST_COMP_SENT_BYTES = "post_comp_sent_bytes";
    public static String PRE_COMP_SENT_BYTES = "pre_comp_sent_bytes";
    public static String PRE_COMP_REMAINING_BYTES = "pre_comp_remaining_bytes";
    public static String FILES_REMAINING = "files_remaining";
    public static String COMP_RATIO = "comp_ratio";
    public static String SYNCHED_OF_TIME = "synched_of_time";
    public static String REPLICATION_THROTTLE = "replication_throttle";
    public static String FILESYS_STATUS = "filesys_status";
    public static String CONNECTION_TIME = "connection_time";
    public static String SOURCE_DIRECTORY = "source_directory";

    // Attribute names - snapshot information
    public static String CREATE_DATE = "create_date";
    public static String RETAIN_UNTIL = "retain_until";

    // Attribute names - replication status
    public static String REPLICATION_STATE = "replication_state";
    public static String REPLICATION_ERROR = "replication_error";

    // Attribute names - system performance
    public static String OPS_SEC = "ops_sec";
    public static String READ_SEC_KIB = "read_sec_kib";
    public static String WRITE_SEC_KIB = "write_sec_kib";
    public static String SOFT_ERRORS = "soft_errors";
    public static String HARD_ERRORS = "hard_errors";
    public static String CPU_AVG_BUSY = "cpu_avg_busy";
    public static String FS_OPS_SEC = "fs_ops_sec";
    public static String FS_PROC_BUSY = "fs_proc_busy";
    public static String NET_MBS_IN = "net_mbs_in";
    public static String NET_MBS_OUT = "net_mbs_out";
    public static String DISK_KIB_READ = "disk_kib_read";
    public static String DISK_KIB_WRITE = "disk_kib_write";
    public static String DISK_BUSY = "disk_busy";
    public static String NVRAM_READ_KIB_SEC = "nvram_read_kib_sec";
    public static String REPL_READ_KIB_SEC = "repl_read_kib_sec";
    public static String CPU_MAX_BUSY = "cpu_max_busy";
    public static String NVRAM_WRITE_KIB_SEC = "nvram_write_kib_sec";
    public static String REPL_WRITE_KIB_SEC = "repl_write_kib_sec";

    // Attribute names - disk performance info
    public static String READ_SECTORS_SEC = "read_sectors_sec";
    public static String WRITE_SECTORS_SEC = "write_sectors_sec";
    public static String CUMULATIVE_MIB_SEC = "cumulative_mib_sec";
    public static String DISK_PCT_BUSY = "disk_pct_busy";
    public static String CUMULATIVE_KIB_SEC = "cumulative_kib_sec";
    public static String VTL_PERF_TIMESTAMP = "vtl_perf_timestamp";

    // Attribute names - replication current status
    public static String REPLICATION_MODE = "replication_mode";
    public static String ENABLED_STATE = "enabled_state";
    public static String LOW_BANDWIDTH = "low_bandwidth";

    public static String RETURN_HOST_ID = "hostID";
    public static String RETURN_INSTANCE_ID = "serverInstanceID";
    /**
     * Generic properties to be passed to all methods
     */
    protected final Map< String, Object> properties;
    
    /**
     * Holds the command between calls to getChunkedTapeDetails so that later calls can keep
     * pulling chunks from the same execution.
     */
    DataCollectionCommand chunkedDataCollectionCommand = null;
    /**
     * True until the first successful executeCommand in getChunkedTapeDetails. Nothing in this
     * class sets it back, so later calls on the same instance read from the same command object.
     */
    private boolean firstCallToTapeDetails = true;
    
    @Override
    public DataDomainDriver newInstance()
    {
        // Builds a separate driver with the same domain id and the same props reference. The new
        // driver has its own properties map and its own chunked-tape state.
        return new DataDomainDriver(getDomainId(), props);
    }
    
    public DataDomainDriver()
    {
        // Leaves the map empty. setConfig must run before any query, because the queries and
        // DataCollectionCommand rely on the server and credential entries.
        properties = new HashMap< String, Object>();
    }
    
    public DataDomainDriver(long domainId, Properties props)
    {

        super.setDomainId(domainId);
        // props is assigned before setConfig runs, so the query methods can read props for the
        // user id check even on this path.
        this.props = props;
        properties = new HashMap< String, Object>();

        setConfig(props);
    }
    
    @Override
    public void setConfig(Properties aoProps)
    {
        // Copies the server, community, port, user and password into the shared map. Community and
        // port fall back to "public" and "161". The other three can be null when the Properties
        // lacks them.
        super.setConfig(aoProps);
        properties.put(SERVER_PROPERTY, getServerAddress(aoProps));
        properties.put(COMMUNITY_PROPERTY, getSNMPCommunityName(aoProps));
        properties.put(PORT_PROPERTY, getSNMPPort(aoProps));
        properties.put(USER_ID_PROPERTY, getUser(aoProps));
        properties.put(PASSWORD_PROPERTY, getPassword(aoProps));

    }
    

    public void setServerAddress(String serverAddress)
    {
        // Only the map entry changes. A later setConfig call overwrites it with the server held in
        // the Properties.
        properties.put(SERVER_PROPERTY, serverAddress);
    }

    // ----- UTILITY METHODS
    private String getServerAddress( Properties properties) {
        // The parameter named properties hides the map field, so this reads the Properties
        // argument and not the shared map.
        return (String) properties.get(SERVER_PROPERTY);
    }
    
    private String getUser(Properties properties)
    {
        return (String)properties.get(USER_ID_PROPERTY);
    }

    private String getPassword(Properties properties)
    {
        return (String)properties.get(PASSWORD_PROPERTY);
    }

    private String getSNMPCommunityName(final Properties aoProps)
    {
        // A missing field6 gives "public". A present value is cast to String, so the Properties
        // must hold a String there.
        return (aoProps.get(COMMUNITY_PROPERTY) == null) ? DEFAULT_SNMP_COMMUNITY
                : (String) aoProps.get(COMMUNITY_PROPERTY);
    }

    private String getSNMPPort(final Properties aoProps)
    {
        return (aoProps.get(PORT_PROPERTY) == null) ? DEFAULT_SNMP_PORT
                : (String) aoProps.get(PORT_PROPERTY);
    }

    // -----Get system details-----//
    public List< Tuple> getSystemDetails() throws Exception
    {
        // Runs the version command first, then separately adds the time zone and the filesystem
        // encryption attributes to the first row it returned. The extra queries reuse this same
        // map instance, clearing it each time.
        Map< String, Attribute> dataValueMap = new LinkedHashMap< String, Attribute>();

        // Not available over SNMP; left null when the command does not return it.
        dataValueMap.put("Not in SNMP 1", new Attribute(SYSTEM_OS_VERSION, String.class.getName(), null));

        // The SNMP keys are set to null, so this query has only the CLI path.
        properties.put(DATA_TYPE, "system");
        properties.put(DATA_VALUE_MAP, dataValueMap);
        properties.put(SNMP_OID, null);
        properties.put(SNMP_PDU_TYPE, null);
        properties.put(SNMP_SUB_OID_LEN, null);
        properties.put(COMMAND_STRING, "system show version");
        properties.put(COMMAND_PARSER_TYPE, DD_BLOCK);
        properties.put(LINES_TO_SKIP, 0);
        properties.put(LINES_IN_BLOCK, 1);
        properties.put(REG_EXPS, "");
        
        DataCollectionCommand command = new DataCollectionCommand(properties);
        
        // The later steps append to data.get(0). If this list is empty, that call throws inside
        // the try blocks, and the failure is only logged.
        List< Tuple> data = command.execute();
        
        // Each extra attribute group has its own try, so a failed time zone query does not stop
        // the encryption query, and neither one stops the method from returning the version data.
        try {
            // The properties map still references this map object, so clearing it and refilling it
            // reconfigures the DATA_VALUE_MAP entry for the next command.
            dataValueMap.clear();

            // Not available over SNMP; left null when the command does not return it.
            dataValueMap.put("Not in SNMP 1", new Attribute(SYSTEM_TIMEZONE, String.class.getName(), null));

            properties.put(DATA_TYPE, "tzone");
            properties.put(DATA_VALUE_MAP, dataValueMap);
            properties.put(SNMP_OID, null);
            properties.put(SNMP_PDU_TYPE, null);
            properties.put(SNMP_SUB_OID_LEN, null);
            properties.put(COMMAND_STRING, "config show timezone");
            properties.put(COMMAND_PARSER_TYPE, DD_BLOCK);
            properties.put(LINES_TO_SKIP, 0);
            properties.put(LINES_IN_BLOCK, 1);
            // The greedy ".*" makes the group capture the text after the last ": " on the line.
            // For example, "Time zone is: Area/City" yields "Area/City".
            properties.put(REG_EXPS, ".*: (.*)");
            
            DataCollectionCommand tableCommand = new DataCollectionCommand(properties);
            
            List< Tuple> tzData = tableCommand.execute();
            
            // The value is merged only when exactly one row comes back. Zero or several rows leave
            // the system row without a time zone attribute.
            if (tzData != null && tzData.size() == 1) {
                data.get(0).add(tzData.get(0).getAttribute(SYSTEM_TIMEZONE));
            }
        } catch (Exception ex) {
            LogWriter.log.error("Timezone failed to be collected.",ex);            
        }
        
        // Filesystem encryption attributes
        try {
            dataValueMap.clear();

            /*
            Encryption is enabled
            Algorithm: AES-256-CBC
            The filesystem is locked
         */
            // Not available over SNMP; left null when the command does not return it.
            dataValueMap.put("Not in SNMP 1", new Attribute(SYSTEM_FS_ENCRYPTED, String.class.getName(), null));
            dataValueMap.put("Not in SNMP 2", new Attribute(SYSTEM_FS_ALGORITHM, String.class.getName(), null));
            dataValueMap.put("Not in SNMP 3", new Attribute(SYSTEM_FS_LOCKED, String.class.getName(), null));

            properties.put(DATA_TYPE, "system_fs");
            properties.put(DATA_VALUE_MAP, dataValueMap);
            properties.put(SNMP_OID, null);
            properties.put(SNMP_PDU_TYPE, null);
            properties.put(SNMP_SUB_OID_LEN, null);
            properties.put(COMMAND_STRING, "filesys encryption show");
            properties.put(COMMAND_PARSER_TYPE, DD_BLOCK);
            properties.put(LINES_TO_SKIP, 0);
            properties.put(LINES_IN_BLOCK, 3);
            // There is one pattern for each of the three lines in the block, in the same order as
            // the three map entries.
            properties.put(REG_EXPS, "Encryption is (.*)$,Algorithm: (.*)$,The filesystem is (.*)$");

            DataCollectionCommand tableCommand = new DataCollectionCommand(properties);
            List< Tuple> filesysEncData = tableCommand.execute();
            
            if (filesysEncData != null && filesysEncData.size() == 1) {
                // Only a value that trims to "enabled" becomes "Y". "disabled", any other text, or
                // null all become "N". If the attribute itself is missing, getValue throws, and
                // the catch below logs it.
                String value = (String) filesysEncData.get(0).getAttribute(SYSTEM_FS_ENCRYPTED).getValue();
                if (value != null && value.trim().equals("enabled")) {
                    data.get(0).add(new Attribute(SYSTEM_FS_ENCRYPTED, String.class.getName(), "Y"));
                } else {
                    data.get(0).add(new Attribute(SYSTEM_FS_ENCRYPTED, String.class.getName(), "N"));
                }
                // The algorithm text is copied as parsed. Only the encrypted and locked flags are
                // rewritten to Y or N.
                data.get(0).add(filesysEncData.get(0).getAttribute(SYSTEM_FS_ALGORITHM));
                Attribute lockedAttr = filesysEncData.get(0).getAttribute(SYSTEM_FS_LOCKED);
                // The locked value is null-checked before use, so a missing line yields "N"
                // instead of an exception.
                String locked = (lockedAttr == null) ? null : (String) lockedAttr.getValue();
                if (locked != null && locked.trim().equals("locked")) {
                    data.get(0).add(new Attribute(SYSTEM_FS_LOCKED, String.class.getName(), "Y"));
                } else {
                    data.get(0).add(new Attribute(SYSTEM_FS_LOCKED, String.class.getName(), "N"));
                }
            }
        } catch (Exception ex) {
            LogWriter.log.error("Filesys encryption failed to be collected.", ex);
        }
        return data;
    }      
    
    // -----Get Enclosure details-----//
    public List< Tuple> getEnclosureDetails() throws Exception
    {
        // Every column comes only from the CLI output. ENCLOSURE_ID and SLOT_CAPACITY are declared
        // as Double values.
        Map< String, Attribute> dataValueMap = new LinkedHashMap< String, Attribute>();

        // Not available over SNMP; left null when the command does not return it.
        dataValueMap.put("Not in SNMP 1", new Attribute(ENCLOSURE_ID, Double.class.getName(), null));
        dataValueMap.put("Not in SNMP 2", new Attribute(MODEL_NO, String.class.getName(), null));
        dataValueMap.put("Not in SNMP 3", new Attribute(SERIAL_NO, String.class.getName(), null));
        dataValueMap.put("Not in SNMP 4", new Attribute(SLOT_CAPACITY, Double.class.getName(), null));

        properties.put(DATA_TYPE, "enclosure");
        properties.put(DATA_VALUE_MAP, dataValueMap);
        properties.put(SNMP_OID, null);
        properties.put(SNMP_PDU_TYPE, null);
        properties.put(SNMP_SUB_OID_LEN, null);
        properties.put(COMMAND_STRING, "enclosure show summary");
        properties.put(COMMAND_PARSER_TYPE, DD_TABLE);

        properties.put(LINES_TO_SKIP, 0);
        properties.put(LINES_IN_BLOCK, 1);
        // There are four comma-separated positions. Only the fourth has a pattern, and it keeps
        // just the digits before " Slots", so "15 Slots" becomes "15".
        properties.put(REG_EXPS, ",,,(\\d+) Slots"); // to determine how many slots in expansion enclosure
        
        DataCollectionCommand command = new DataCollectionCommand(properties);
        
        List< Tuple> data = command.execute();
        
        // Add a 'fake' row for the gateway enclosure, which the enclosure command does not list.
        Tuple gatewayRow = new Tuple();
        // The extra row uses the same four attribute names as the parsed rows, so it serializes
        // with the same shape. Only its id is set.
        gatewayRow.add(new Attribute(ENCLOSURE_ID, Double.class.getName(), GATEWAY_ENCLOSURE_ID));
        gatewayRow.add(new Attribute(MODEL_NO, String.class.getName(), null));
        gatewayRow.add(new Attribute(SERIAL_NO, String.class.getName(), null));
        gatewayRow.add(new Attribute(SLOT_CAPACITY, Double.class.getName(), null));
        data.add(gatewayRow);
        
        return data;
    }

    // -----Get Disk Details-----//
    public List< Tuple> getDiskDetails() throws Exception
    {
        Map< String, Attribute> dataValueMap = new LinkedHashMap< String, Attribute>();

        // Each SNMP key is DISK_PROPERTIES_OID plus a column suffix. The "Not in SNMP" key marks
        // an attribute that only the CLI output can fill.
        dataValueMap.put(DISK_PROPERTIES_OID + ".1.1.2", new Attribute(DISK_ID, String.class.getName(), null));
        dataValueMap.put(DISK_PROPERTIES_OID + ".1.1.4", new Attribute(MANUFACTURER_MODEL, String.class.getName(), null));
        dataValueMap.put(DISK_PROPERTIES_OID + ".1.1.5", new Attribute(FIRMWARE, String.class.getName(), null));
        dataValueMap.put(DISK_PROPERTIES_OID + ".1.1.6", new Attribute(SERIAL_NO, String.class.getName(), null));
        dataValueMap.put(DISK_PROPERTIES_OID + ".1.1.7", new Attribute(CAPACITY_GIB, String.class.getName(), null));
        
        // Not available over SNMP; left null when the command does not return it.
        dataValueMap.put("Not in SNMP 1", new Attribute(SPINDLE_GROUP, Double.class.getName(), null));
        
        dataValueMap.put(DISK_PROPERTIES_OID + ".1.1.1", new Attribute(ENCLOSURE_ID, Double.class.getName(), null));
        dataValueMap.put(DISK_PROPERTIES_OID + ".1.1.8", new Attribute(STATE, Double.class.getName(), null));

        properties.put(DATA_TYPE, "disk");
        properties.put(DATA_VALUE_MAP, dataValueMap);
        properties.put(SNMP_OID, DISK_PROPERTIES_OID);
        properties.put(SNMP_PDU_TYPE, GET_TABLE);
        properties.put(SNMP_SUB_OID_LEN, 3);
        properties.put(COMMAND_STRING, "disk show hardware");
        properties.put(COMMAND_PARSER_TYPE, DD_TABLE);

        properties.put(LINES_TO_SKIP, 0);
        properties.put(LINES_IN_BLOCK, 1);
        properties.put(REG_EXPS, ",,,,,,");

        
        DataCollectionCommand command = new DataCollectionCommand(properties);
        
        List< Tuple> data = command.execute();
        
        //we need to convert disks numbers "1.5" into enc_id and disk_id fields
        Pattern pattern = Pattern.compile("(\\d+)\\.(\\d+)");

        // Each row is reshaped in place: capacity text becomes GiB, the compound disk id is split,
        // and a spindle group of "n/a" is cleared.
        for (Tuple row : data) {
            Attribute capacity = row.getAttribute(CAPACITY_GIB);
            // convertToGiB turns "500 GiB" into 500.0 and "1.8 TiB" into 1.8 × 1024 = 1843.2. Text
            // in any other unit becomes null.
            capacity.changeValueAndClass(Double.class.getName(), convertToGiB((String) capacity.getValue()));
            // This must run before the disk id check below, because it rewrites DISK_ID from "2.5"
            // to "5" and fills ENCLOSURE_ID with "2".
            getEnclosureId(row, pattern);
            Attribute spindleGroup = row.getAttribute(SPINDLE_GROUP);
            // The row is skipped unless the disk id is set and the spindle group is exactly "n/a".
            // Real group values stay as parsed.
            if (row.getAttribute(DISK_ID).isNull() || spindleGroup.isNull() || !spindleGroup.getValue().equals( "n/a")) 
                continue;
            spindleGroup.changeValue(Double.class.getName(), null);
        }

        return data;
    }

    // -----Get VTL details-----//
    public List< Tuple> getVTLDetails() throws Exception
    {
        // "vtl show config" lists each library row, followed by rows named "<library> <drive>".
        // This method returns only the library rows, each with a drive count taken from the drive
        // rows that follow it.
        Map< String, Attribute> dataValueMap = new LinkedHashMap< String, Attribute>();

        dataValueMap.put(VTL_OID + ".1.1.1.2", new Attribute(VTL_NAME, String.class.getName(), null));
        dataValueMap.put(VTL_OID + ".1.1.1.3", new Attribute(VENDOR, String.class.getName(), null));
        dataValueMap.put(VTL_OID + ".1.1.1.4", new Attribute(MODEL, String.class.getName(), null));
        dataValueMap.put(VTL_OID + ".1.1.1.5", new Attribute(REVISION, String.class.getName(), null));
        dataValueMap.put(VTL_OID + ".1.1.1.6", new Attribute(SERIAL_NO, String.class.getName(), null));
        
        // Not available over SNMP; left null when the command does not return it.
        dataValueMap.put("Not in SNMP 1", new Attribute(SLOTS_CAPS, Double.class.getName(), null));
        
        dataValueMap.put(VTL_OID + ".1.1.1.7", new Attribute(TOTAL_DRIVES, Double.class.getName(), null));
        dataValueMap.put(VTL_OID + ".1.1.1.8", new Attribute(TOTAL_SLOTS, Double.class.getName(), null));
        dataValueMap.put(VTL_OID + ".1.1.1.9", new Attribute(TOTAL_CAPS, Double.class.getName(), null));
        dataValueMap.put(VTL_OID + ".1.1.1.10", new Attribute(STATUS, Double.class.getName(), null));

        properties.put(DATA_TYPE, "vtl");
        properties.put(DATA_VALUE_MAP, dataValueMap);
        properties.put(SNMP_OID, VTL_OID);
        properties.put(SNMP_PDU_TYPE, GET_TABLE);
        properties.put(SNMP_SUB_OID_LEN, 3);
        properties.put(COMMAND_STRING, "vtl show config");
        properties.put(COMMAND_PARSER_TYPE, DD_TABLE);
        properties.put(LINES_TO_SKIP, 0);
        properties.put(LINES_IN_BLOCK, 1);
        properties.put(REG_EXPS, ",,,,,");
        
        DataCollectionCommand command = new DataCollectionCommand(properties);
        
        List< Tuple> data = command.execute();
        
        List< Tuple> newData = new ArrayList< Tuple>();
        Tuple newRow;
        Attribute vtlName;
        Attribute serialNo;
        // Maps each library name to the number of drive rows seen for it so far.
        Map< String, Integer> drivesInLibrary = new HashMap< String, Integer>();
        String strLibraryDrive;        
        
        for (Tuple row : data)
        {
            vtlName = row.getAttribute(VTL_NAME);            
            if ((vtlName != null) && (!vtlName.isNull()))
            {
                strLibraryDrive = ((String) vtlName.getValue()).trim();
                // A name without a space is a library, and a name with a space is a drive
                // belonging to the library named before the first space.
                if (!strLibraryDrive.contains(" ")) // it's a VTL
                {
                    String strVtlName = strLibraryDrive;
                    // Resets the count, so a library that is listed twice loses the drives counted
                    // for its earlier listing.
                    drivesInLibrary.put(strVtlName, 0);
                    newRow = new Tuple();
                    newRow.add(vtlName);
                    serialNo = row.getAttribute(SERIAL_NO);
                    // When the serial column has text, the row has all its columns and SLOTS_CAPS
                    // holds the slots/caps pair. Otherwise the columns sit one step to the left,
                    // as handled in the else branch.
                    if ((serialNo != null) && (!serialNo.isNull()) && (!((String)serialNo.getValue()).trim().equals("")))
                    {
                        newRow.add(row.getAttribute(VENDOR));
                        newRow.add(row.getAttribute(MODEL));
                        newRow.add(row.getAttribute(REVISION));
                        newRow.add(row.getAttribute(SERIAL_NO));
                        String strSlotsCaps = (String) row.getAttribute(SLOTS_CAPS).getValue();
                        // "40/4" gives TOTAL_SLOTS "40" and TOTAL_CAPS "4". These stay String
                        // values under a Double class name. Text without exactly one "/" goes
                        // whole into TOTAL_SLOTS, and no TOTAL_CAPS is added.
                        String[] slotsCaps = strSlotsCaps.split("/");
                        if (slotsCaps.length == 2)
                        {
                          newRow.add(new Attribute(TOTAL_SLOTS, Double.class.getName(), slotsCaps[0]));                        
                          newRow.add(new Attribute(TOTAL_CAPS, Double.class.getName(), slotsCaps[1]));
                        }
                        else
                            newRow.add(new Attribute(TOTAL_SLOTS, Double.class.getName(), strSlotsCaps));
                        
                    }
                    else // there might not be serial #...
                    {
                        // Without a serial number, the VENDOR column holds the model and the
                        // REVISION column holds the slots/caps text, so they are read from there.
                        newRow.add(new Attribute(MODEL, String.class.getName(), row.getAttribute(VENDOR).getValue()));
                        String strRevision = (String) row.getAttribute(REVISION).getValue();
                        String[] slotsCaps = strRevision.split("/");
                        if (slotsCaps.length == 2)
                        {
                          newRow.add(new Attribute(TOTAL_SLOTS, Double.class.getName(), slotsCaps[0]));
          
                          newRow.add(new Attribute(TOTAL_CAPS, Double.class.getName(), slotsCaps[1]));
                        }
                        else
                          newRow.add(new Attribute(TOTAL_SLOTS, Double.class.getName(), strRevision));
                    }
                    newData.add(newRow);
                }
                else
                {
                    // "VTL1 drive 2" counts toward "VTL1". A drive is counted only if its library
                    // row came earlier in the output; otherwise it is just logged.
                    String strVtlName = strLibraryDrive.substring(0, strLibraryDrive.indexOf(" "));
                    if (drivesInLibrary.containsKey(strVtlName.trim()))
                    {
                        int numDrives = drivesInLibrary.get(strVtlName.trim()).intValue();
                        drivesInLibrary.put(strVtlName.trim(), ++numDrives);
                    }
                    else
                        LogWriter.log.warn("A drive was found without a library: " + strLibraryDrive);
                }
            }
        }
        
        // The second pass adds TOTAL_DRIVES to a library row only when its VTL_NAME value is a key
        // in drivesInLibrary. A library with no drives gets 0.0.
        for (Tuple row : newData)
        {
            vtlName = row.getAttribute(VTL_NAME);
            String strVtlName = (String)vtlName.getValue();
            if (drivesInLibrary.containsKey(strVtlName))
                row.add(new Attribute(TOTAL_DRIVES, Double.class.getName(), new Double(drivesInLibrary.get(strVtlName.trim()).intValue())));
        }
                
        return newData;
    }

    // -----Get Tape Drive Details-----//
    public List< Tuple> getTapeDriveDetails(ArrayList<String> vtlNames) throws Exception
    {
        // Runs the same "vtl show config" command as getVTLDetails, but keeps only the drive rows
        // and splits each drive's combined name into library and drive parts.
        Map< String, Attribute> dataValueMap = new LinkedHashMap< String, Attribute>();

        dataValueMap.put(VTL_DRIVE_OID + ".1.1.7", new Attribute(VTL_NAME, String.class.getName(), null));
        dataValueMap.put(VTL_DRIVE_OID + ".1.1.3", new Attribute(VENDOR, String.class.getName(), null));
        dataValueMap.put(VTL_DRIVE_OID + ".1.1.4", new Attribute(MODEL, String.class.getName(), null));
        dataValueMap.put(VTL_DRIVE_OID + ".1.1.5", new Attribute(REVISION, String.class.getName(), null));
        dataValueMap.put(VTL_DRIVE_OID + ".1.1.6", new Attribute(SERIAL_NO, String.class.getName(), null));
        
        // Not available over SNMP; left null when the command does not return it.
        dataValueMap.put("Not in SNMP 3", new Attribute(SLOTS_CAPS, String.class.getName(), null)); // not in SNMP
        
        dataValueMap.put(VTL_DRIVE_OID + ".1.1.2", new Attribute(NAME, String.class.getName(), null));
        dataValueMap.put(VTL_DRIVE_OID + ".1.1.8", new Attribute(STATUS, String.class.getName(), null));
        dataValueMap.put(VTL_DRIVE_OID + ".1.1.9", new Attribute(TAPE_VOLUME, String.class.getName(), null));

        properties.put(DATA_TYPE, "tape_drive");
        properties.put(DATA_VALUE_MAP, dataValueMap);
        properties.put(SNMP_OID, VTL_DRIVE_OID);
        properties.put(SNMP_PDU_TYPE, GET_TABLE);
        properties.put(SNMP_SUB_OID_LEN, 3);
        properties.put(COMMAND_STRING, "vtl show config");
        properties.put(COMMAND_PARSER_TYPE, DD_TABLE);
        properties.put(LINES_TO_SKIP, 0);
        properties.put(LINES_IN_BLOCK, 1);
        properties.put(REG_EXPS, ",,,,,");

        DataCollectionCommand command = new DataCollectionCommand(properties);
        
        List< Tuple> data = command.execute();

        List< Tuple> newData = new ArrayList< Tuple>();
        Tuple newRow;
        Attribute vtlName;
        Attribute serialNo;
        String strLibraryDrive;
        
        for (Tuple row : data)
        {
          vtlName = row.getAttribute(VTL_NAME);      
          if ((vtlName != null) && (!vtlName.isNull()))
          {
              strLibraryDrive = ((String) vtlName.getValue()).trim();
              // Library rows have no space in their name and are dropped here.
              if (strLibraryDrive.contains(" ")) // it's a drive
              {
                  newRow = new Tuple();
                  // "VTL1 drive 2" gives VTL_NAME "VTL1" and NAME "drive 2". The split is at the
                  // first space only.
                  String strVtlName = strLibraryDrive.substring(0, strLibraryDrive.indexOf(" ")); 
                  String strDriveName = strLibraryDrive.substring(strLibraryDrive.indexOf(" ") + 1);
                  newRow.add(new Attribute(VTL_NAME, String.class.getName(), strVtlName));
                  newRow.add(new Attribute(NAME, String.class.getName(), strDriveName));
                  serialNo = row.getAttribute(SERIAL_NO);
                  // With a serial number, all four vendor columns are copied. Without one, only
                  // the MODEL attribute is added.
                  if ((serialNo != null) && (!serialNo.isNull()) && (!((String)serialNo.getValue()).trim().equals("")))
                  {
                    newRow.add(row.getAttribute(VENDOR));
                    newRow.add(row.getAttribute(MODEL));
                    newRow.add(row.getAttribute(REVISION));
                    newRow.add(row.getAttribute(SERIAL_NO));
                  }
                  else  // there might not be serial #...
                  {
                      newRow.add(row.getAttribute(MODEL));
                  }
  
                  newData.add(newRow);
              }
          }
        }
        
        return newData;
    }

    // -----Get Tape Details-----//
    /**
     * @deprecated use chunked tape details
     */
    @Deprecated
    public List< Tuple> getTapeDetails(ArrayList<String> vtlNames) throws Exception
    {
        // Reads the whole tape table in one execute call. getChunkedTapeDetails does the same
        // per-row work chunk by chunk.
        Map< String, Attribute> dataValueMap = new LinkedHashMap< String, Attribute>();

        dataValueMap.put(VTL_TAPE_OID + ".1.1.2", new Attribute(BARCODE, String.class.getName(), null));
        dataValueMap.put(VTL_TAPE_OID + ".1.1.3", new Attribute(POOL_NAME, String.class.getName(), null));
        dataValueMap.put(VTL_TAPE_OID + ".1.1.4", new Attribute(LOCATION, String.class.getName(), null));
        dataValueMap.put(VTL_TAPE_OID + ".1.1.5", new Attribute(STATE, String.class.getName(), null));
        dataValueMap.put(VTL_TAPE_OID + ".1.1.6", new Attribute(SIZE_GIB, Double.class.getName(), null));
        dataValueMap.put(VTL_TAPE_OID + ".1.1.7", new Attribute(USED_GIB, Double.class.getName(), null));
        dataValueMap.put(VTL_TAPE_OID + ".1.1.8", new Attribute(COMP_FACTOR, Double.class.getName(), null));
        dataValueMap.put(VTL_TAPE_OID + ".1.1.9", new Attribute(MOD_TIME, String.class.getName(), null));

        properties.put(DATA_TYPE, "tape");
        properties.put(DATA_VALUE_MAP, dataValueMap);
        properties.put(SNMP_OID, VTL_TAPE_OID);
        properties.put(SNMP_PDU_TYPE, GET_TABLE);
        properties.put(SNMP_SUB_OID_LEN, 3);
        properties.put(COMMAND_STRING, "vtl tape show all");
        properties.put(COMMAND_PARSER_TYPE, DD_TABLE);
        properties.put(LINES_TO_SKIP, 0);
        properties.put(LINES_IN_BLOCK, 1);
        // The seventh position strips a trailing "x", so a compression factor of "2.5x" is stored
        // as "2.5".
        properties.put(REG_EXPS, ",,,,,,(.+)x,");
        
        DataCollectionCommand command = new DataCollectionCommand(properties);
        
        List< Tuple> data = command.execute();
        
        Attribute sizeAttr;
        Attribute usedAttr;
        String strTapeType;
        String strLocn;
        Attribute location;
        
        for (Tuple row : data)
        {
            location = row.getAttribute(LOCATION);
            if ( (location != null) && (!location.isNull()))
            {
                strLocn = ((String) location.getValue()).trim();
                // no vtl name is added when no library matches the location
                String bestVtlName = null;
                for (String vtlName : vtlNames)
                {
                    // The longest library name that prefixes the location wins, so "VTL10" claims
                    // "VTL10 slot 3" even when "VTL1" comes first in the list. No match adds no
                    // VTL_NAME attribute at all, while a null location adds one with a null value.
                    if (strLocn.startsWith(vtlName) && (bestVtlName == null || vtlName.length() > bestVtlName.length()))
                        bestVtlName = vtlName;
                }
                if (bestVtlName != null)
                    row.add(new Attribute(VTL_NAME, String.class.getName(), bestVtlName));
            }
            else
                row.add(new Attribute(VTL_NAME, String.class.getName(), null));
            
            // Sizes are converted to GiB before getTapeType reads them. A size of "400 GiB"
            // becomes 400.0 and maps to "LTO-3".
            sizeAttr = row.getAttribute(SIZE_GIB);
            sizeAttr.changeValueAndClass(Double.class.getName(), convertToGiB((String) sizeAttr.getValue()));
            usedAttr = row.getAttribute(USED_GIB);
            usedAttr.changeValueAndClass(Double.class.getName(), convertToGiB((String) usedAttr.getValue()));
            // getTapeType also clears a STATE whose text does not start with R or W, so it has to
            // receive the row's own STATE attribute.
            strTapeType = getTapeType(row.getAttribute(STATE), sizeAttr);
            row.add(new Attribute(TAPE_TYPE, String.class.getName(), strTapeType));
       }
        
        return data;
    }
    
    public List< Tuple> getChunkedTapeDetails(ArrayList<String> vtlNames) throws Exception {
        List<Tuple> data = new ArrayList<>();
        try {
            // The first call configures the shared map and starts the command. Every later call
            // skips straight to fetching the next chunk from chunkedDataCollectionCommand.
            if (firstCallToTapeDetails) {
                Map< String, Attribute> dataValueMap = new LinkedHashMap< String, Attribute>();

                dataValueMap.put(VTL_TAPE_OID + ".1.1.2", new Attribute(BARCODE, String.class.getName(), null));
                dataValueMap.put(VTL_TAPE_OID + ".1.1.3", new Attribute(POOL_NAME, String.class.getName(), null));
                dataValueMap.put(VTL_TAPE_OID + ".1.1.4", new Attribute(LOCATION, String.class.getName(), null));
                dataValueMap.put(VTL_TAPE_OID + ".1.1.5", new Attribute(STATE, String.class.getName(), null));
                dataValueMap.put(VTL_TAPE_OID + ".1.1.6", new Attribute(SIZE_GIB, Double.class.getName(), null));
                dataValueMap.put(VTL_TAPE_OID + ".1.1.7", new Attribute(USED_GIB, Double.class.getName(), null));
                dataValueMap.put(VTL_TAPE_OID + ".1.1.8", new Attribute(COMP_FACTOR, Double.class.getName(), null));
                dataValueMap.put(VTL_TAPE_OID + ".1.1.9", new Attribute(MOD_TIME, String.class.getName(), null));

                properties.put(DATA_TYPE, "tape");
                properties.put(DATA_VALUE_MAP, dataValueMap);
                properties.put(SNMP_OID, VTL_TAPE_OID);
                properties.put(SNMP_PDU_TYPE, GET_TABLE);
                properties.put(SNMP_SUB_OID_LEN, 3);
                properties.put(COMMAND_STRING, "vtl tape show all");
                properties.put(COMMAND_PARSER_TYPE, DD_TABLE);
                properties.put(LINES_TO_SKIP, 0);
                properties.put(LINES_IN_BLOCK, 1);
                properties.put(REG_EXPS, ",,,,,,(.+)x,");

                chunkedDataCollectionCommand = new DataCollectionCommand(properties);
                
                // On failure the flag stays true and an empty list is returned, so the next call
                // builds and runs a new command.
                if (chunkedDataCollectionCommand.executeCommand()) {
                    firstCallToTapeDetails = false;
                } else {
                    return data;
                }
            }
            // The caller keeps calling until it receives an empty list, which marks the end of the
            // results.
            data = this.chunkedDataCollectionCommand.getChunkOfResults();
            Attribute sizeAttr;
            Attribute usedAttr;
            String strTapeType;
            String strLocn;
            Attribute location;

            // The rows are reshaped exactly as in getTapeDetails: the longest library-name prefix
            // of the location becomes VTL_NAME, sizes become GiB, and a tape type is added.
            for (Tuple row : data) {
                location = row.getAttribute(LOCATION);
                if ((location != null) && (!location.isNull())) {
                    strLocn = ((String) location.getValue()).trim();
                    // no vtl name is added when no library matches the location
                    String bestVtlName = null;
                    for (String vtlName : vtlNames) {
                        if (strLocn.startsWith(vtlName) && (bestVtlName == null || vtlName.length() > bestVtlName.length())) {
                            bestVtlName = vtlName;
                        }
                    }
                    if (bestVtlName != null) {
                        row.add(new Attribute(VTL_NAME, String.class.getName(), bestVtlName));
                    }
                } else {
                    row.add(new Attribute(VTL_NAME, String.class.getName(), null));
                }

                sizeAttr = row.getAttribute(SIZE_GIB);
                sizeAttr.changeValueAndClass(Double.class.getName(), convertToGiB((String) sizeAttr.getValue()));
                usedAttr = row.getAttribute(USED_GIB);
                usedAttr.changeValueAndClass(Double.class.getName(), convertToGiB((String) usedAttr.getValue()));
                strTapeType = getTapeType(row.getAttribute(STATE), sizeAttr);
                row.add(new Attribute(TAPE_TYPE, String.class.getName(), strTapeType));
            }
            // An empty chunk means the results are exhausted, so the command's hosts are closed
            // here.
            if (data.isEmpty()) {
                this.chunkedDataCollectionCommand.closeHosts();
            }
        } catch (Exception e ) {
            // Hosts are closed before the exception is rethrown, so a failed chunk does not leave
            // the command's hosts open.
            if (chunkedDataCollectionCommand != null) {
                chunkedDataCollectionCommand.closeHosts();
            }
            throw e;
        }
        return data;
    }

    // -----Get Filesystem Compression details-----//
    public List< Tuple> getFilesystemCompressionDetails() throws Exception
    {
        // Runs the compression table query and keeps only the row for the last 24 hours. The
        // result is an empty list when no row has that description.
        Map< String, Attribute> dataValueMap = new LinkedHashMap< String, Attribute>();
        List< Tuple> data = new ArrayList< Tuple>();
        List< Tuple> rawData;
        Tuple row;

        dataValueMap.put(FILESYSTEM_COMPRESSION_OID + ".1.1.2", new Attribute(DESCRIPTION, String.class.getName(), null));
        dataValueMap.put(FILESYSTEM_COMPRESSION_OID + ".1.1.5", new Attribute(PRE_COMP_SIZE_GIB, Double.class.getName(), null));
        dataValueMap.put(FILESYSTEM_COMPRESSION_OID + ".1.1.6", new Attribute(POST_COMP_SIZE_GIB, Double.class.getName(), null));
        dataValueMap.put(FILESYSTEM_COMPRESSION_OID + ".1.1.7", new Attribute(GLOBAL_COMP_FACTOR, Double.class.getName(), null));
        dataValueMap.put(FILESYSTEM_COMPRESSION_OID + ".1.1.8", new Attribute(LOCAL_COMP_FACTOR, Double.class.getName(), null));
        
        // Not available over SNMP; left null when the command does not return it.
        dataValueMap.put("Not in SNMP 1", new Attribute(TOTAL_COMP_FACTOR, Double.class.getName(), null));
        dataValueMap.put("Not in SNMP 2", new Attribute(REDUCTION_PCT, Double.class.getName(), null));

        properties.put(DATA_TYPE, "filesys_comp");
        properties.put(DATA_VALUE_MAP, dataValueMap);
        properties.put(SNMP_OID, FILESYSTEM_COMPRESSION_OID);
        properties.put(SNMP_PDU_TYPE, GET_TABLE);
        properties.put(SNMP_SUB_OID_LEN, 3);
        properties.put(COMMAND_STRING, "filesys show compression");
        properties.put(COMMAND_PARSER_TYPE, DD_TABLE);
        properties.put(LINES_TO_SKIP, 0);
        properties.put(LINES_IN_BLOCK, 1);
        // Positions four and five strip a trailing "x". Position six captures both a factor before
        // "x" and the text inside the following parentheses, so "10.5x (90.5)" yields "10.5" and
        // "90.5".
        properties.put(REG_EXPS, ",,,(.+)x,(.+)x,(.*)x\\s+\\((.*)\\)");

        DataCollectionCommand command = new DataCollectionCommand(properties);
        
        rawData = command.execute();

        // only the first "Last 24 hrs" row is returned
        Iterator<Tuple> rows = rawData.iterator();
        String description;
        // The loop stops at the first match, so at most one row is returned, even if several rows
        // carry that description.
        while(rows.hasNext()) {
            row = rows.next();
            // The literal "description" here is the same string as the DESCRIPTION constant used
            // to build the row.
            description = (String) row.getAttribute( "description" ).getValue();
            if (description != null && description.equals( "Last 24 hrs" )) {
                data.add(row);
                break;
            }
        }

        return data;
    }

    // -----Get Filesystem details-----//
    public List< Tuple> getFilesystemDetails() throws Exception
    {
        // Reads the space table. With a configured user id, status and clean schedule come from
        // CLI output; without one, they come from two SNMP queries. In both cases every returned
        // row ends up with STATUS, PRE_COMP_SENT_GIB and CLEAN_SCHEDULE attributes.
        Map< String, Attribute> dataValueMap = new LinkedHashMap< String, Attribute>();

        dataValueMap.put(FILESYSTEM_OID + ".1.1.3", new Attribute(NAME, String.class.getName(), null));
        dataValueMap.put(FILESYSTEM_OID + ".1.1.4", new Attribute(SIZE_GIB, Double.class.getName(), null));
        dataValueMap.put(FILESYSTEM_OID + ".1.1.5", new Attribute(USED_GIB, Double.class.getName(), null));
        dataValueMap.put(FILESYSTEM_OID + ".1.1.6", new Attribute(AVAILABLE_GIB, Double.class.getName(), null));
        dataValueMap.put(FILESYSTEM_OID + ".1.1.7", new Attribute(USE_PCT, Double.class.getName(), null));
        
        // Not available over SNMP; left null when the command does not return it.
        dataValueMap.put("Not in SNMP 1", new Attribute(CLEANABLE_GIB, Double.class.getName(), null)); // not in SNMP version

        properties.put(DATA_TYPE, "filesys");
        properties.put(DATA_VALUE_MAP, dataValueMap);
        properties.put(SNMP_OID, FILESYSTEM_OID);
        properties.put(SNMP_PDU_TYPE, GET_TABLE);
        properties.put(SNMP_SUB_OID_LEN, 3);
        properties.put(COMMAND_STRING, "filesys show space");
        properties.put(COMMAND_PARSER_TYPE, DD_TABLE);
        properties.put(LINES_TO_SKIP, 0);
        properties.put(LINES_IN_BLOCK, 1);
        // The fifth position strips the percent sign from the use column, so "73%" is stored as
        // "73".
        properties.put(REG_EXPS, ",,,,(.+)%,");

        DataCollectionCommand command = new DataCollectionCommand(properties);
        List< Tuple> data = command.execute();
        
        // An empty user id, or one that is the two-character text "" as typed on a command line,
        // counts as no user id and selects the SNMP branch.
        if ( props.get(USER_ID_PROPERTY) != null
                && !props.get(USER_ID_PROPERTY).equals( "" ) 
                && ! props.get(USER_ID_PROPERTY).equals( "\"\"" )) 
        {
            // The used size of the "...pre-comp" row is kept, and the row is removed, so that its
            // value can appear as PRE_COMP_SENT_GIB on the "...post-comp" row.
            Double compressedUsedGiB = null;
            Attribute attr;
            for (Tuple row : data) 
            {
                attr = row.getAttribute(NAME);
                if (((String) attr.getValue()).endsWith("pre-comp")) 
                {
                    compressedUsedGiB = (Double) row.getAttribute(USED_GIB).getValue();
                    // The loop ends right after the removal, so the iterator is never advanced
                    // past the changed list.
                    data.remove(row);
                    break;
                }
            }

            for (Tuple row : data) 
            {
                attr = row.getAttribute(NAME);
                if (((String) attr.getValue()).endsWith("post-comp")) 
                {
                    // The post-comp row is renamed "Data". The clean schedule step below finds its
                    // target row by this exact name.
                    attr.changeValue(String.class.getName(),  "Data");
                    row.add(new Attribute(STATUS, Double.class.getName(), null));
                    row.add(new Attribute(PRE_COMP_SENT_GIB, Double.class.getName(), compressedUsedGiB));
                } 
                else 
                {
                    row.add(new Attribute(STATUS, Double.class.getName(), null));
                    row.add(new Attribute(PRE_COMP_SENT_GIB, Double.class.getName(), null));
                }
            }

            // The same map object is cleared and refilled for the clean schedule query. The SNMP
            // keys are set to null, so the schedule comes from the CLI.
            dataValueMap.clear();

            dataValueMap.put(FILESYSTEM_CLEAN_OID + ".1.1.3", new Attribute(CLEAN_SCHEDULE, String.class.getName(), null));

            properties.put(DATA_TYPE, "filesys_clean");
            properties.put(DATA_VALUE_MAP, dataValueMap);
            properties.put(SNMP_OID, null);
            properties.put(SNMP_PDU_TYPE, null);
            properties.put(SNMP_SUB_OID_LEN, null);
            properties.put(COMMAND_STRING, "filesys clean show schedule");
            properties.put(COMMAND_PARSER_TYPE, GET_TABLE);
            properties.put(LINES_TO_SKIP, 0);
            properties.put(LINES_IN_BLOCK, 1);
            // "(.*)" keeps the whole output line as the schedule text.
            properties.put(REG_EXPS, "(.*)");

            DataCollectionCommand cmd = new DataCollectionCommand(properties);
            List< Tuple> cleanData = cmd.execute();

            // Only a single-row result is used. Any other result gives every row a null
            // CLEAN_SCHEDULE.
            if ((cleanData != null) && (cleanData.size() == 1)) 
            {
                Tuple cleanRow = cleanData.get(0);

                for (Tuple row : data) 
                {
                    attr = row.getAttribute(NAME);
                    if (attr.getValue().equals("Data")) 
                    {
                        row.add(new Attribute(CLEAN_SCHEDULE, String.class.getName(), cleanRow.getAttribute(CLEAN_SCHEDULE).getValue()));
                    }
                    else
                    {
                        row.add(new Attribute(CLEAN_SCHEDULE, String.class.getName(), null));
                    }                    
                }
            }
            else
            {
                for (Tuple row : data) 
                {
                    row.add(new Attribute(CLEAN_SCHEDULE, String.class.getName(), null));
                }
            }
        } 
        else
        { 
            // no user id: status and clean schedule come from SNMP
            dataValueMap.clear();

            // The ".1" and ".2" entries under FILESYSTEM_PROPERTIES_OID are read with
            // SNMP_SUB_OID_LEN 1, unlike the column suffixes used in the table queries.
            dataValueMap.put(FILESYSTEM_PROPERTIES_OID + ".1", new Attribute(STATUS, Double.class.getName(), null));
            dataValueMap.put(FILESYSTEM_PROPERTIES_OID + ".2", new Attribute(PRE_COMP_SENT_GIB, Double.class.getName(), null));

            properties.put(DATA_TYPE, "filesys_props");
            properties.put(DATA_VALUE_MAP, dataValueMap);
            properties.put(SNMP_OID, FILESYSTEM_PROPERTIES_OID);
            properties.put(SNMP_PDU_TYPE, GET_TABLE);
            properties.put(SNMP_SUB_OID_LEN, 1);
            // Only COMMAND_STRING is changed. COMMAND_PARSER_TYPE, LINES_TO_SKIP, LINES_IN_BLOCK
            // and REG_EXPS keep the values set for the space query above.
            properties.put(COMMAND_STRING, "");

            List< Tuple> statusData = new DataCollectionCommand(properties).execute();
            
            // The status is copied only when exactly one status row comes back, and only onto the
            // row whose NAME is exactly "Data". Every other row gets nulls.
            if ((statusData != null) && (statusData.size() == 1)) 
            {
                Tuple statusRow = statusData.get(0);

                for (Tuple row : data) 
                {
                    Attribute nameAttr = row.getAttribute(NAME);

                    if ((nameAttr.getValue() != null) && (nameAttr.getValue().equals("Data"))) 
                    {
                        row.add(new Attribute(STATUS, Double.class.getName(), statusRow.getAttribute(STATUS).getValue()));
                        row.add(new Attribute(PRE_COMP_SENT_GIB, Double.class.getName(), statusRow.getAttribute(PRE_COMP_SENT_GIB).getValue()));
                    }
                    else
                    {
                        row.add(new Attribute(STATUS, Double.class.getName(), null));
                        row.add(new Attribute(PRE_COMP_SENT_GIB, Double.class.getName(), null));  
                    }                    
                }
            }
            else
            {
                for (Tuple row : data) 
                {        
                    row.add(new Attribute(STATUS, Double.class.getName(), null));
                    row.add(new Attribute(PRE_COMP_SENT_GIB, Double.class.getName(), null));                    
                }
            }

            dataValueMap.clear();

            // The clean schedule is read from the FILESYSTEM_CLEAN_OID table this time, again with
            // an empty command string.
            dataValueMap.put(FILESYSTEM_CLEAN_OID + ".1.1.3", new Attribute(CLEAN_SCHEDULE, String.class.getName(), null));

            properties.put(DATA_TYPE, "filesys_clean");
            properties.put(DATA_VALUE_MAP, dataValueMap);
            properties.put(SNMP_OID, FILESYSTEM_CLEAN_OID);
            properties.put(SNMP_PDU_TYPE, GET_TABLE);
            properties.put(SNMP_SUB_OID_LEN, 3);
            properties.put(COMMAND_STRING, "");
            
            List< Tuple> cleanData = new DataCollectionCommand(properties).execute();

            // As in the CLI branch, a single-row result is required, and only the row named "Data"
            // receives the schedule.
            if ((cleanData != null) && (cleanData.size() == 1)) 
            {
                Tuple cleanRow = cleanData.get(0);

                for (Tuple row : data) 
                {
                    Attribute nameAttr = row.getAttribute(NAME);

                    if ((nameAttr.getValue() != null) && (nameAttr.getValue().equals("Data"))) 
                    {
                        row.add(new Attribute(CLEAN_SCHEDULE, String.class.getName(), cleanRow.getAttribute(CLEAN_SCHEDULE).getValue()));
                    }
                    else
                    {
                        row.add(new Attribute(CLEAN_SCHEDULE, String.class.getName(), null));
                    }                    
                }
            }
            else
            {
                for (Tuple row : data) 
                {
                    row.add(new Attribute(CLEAN_SCHEDULE, String.class.getName(), null));
                }                
            }            
        }
        return data;
    }

    // -----Get LSU details-----//
    public List< Tuple> getLSUDetails() throws Exception
    {
        // Each LSU is read as a block of six lines after one skipped line. Every attribute comes
        // only from the CLI output.
        Map< String, Attribute> dataValueMap = new LinkedHashMap< String, Attribute>();

        // Not available over SNMP; left null when the command does not return it.
        dataValueMap.put("Not in SNMP 1", new Attribute(LSU_NAME, String.class.getName(), null));
        dataValueMap.put("Not in SNMP 2", new Attribute(TOTAL_FILES, Double.class.getName(), null));
        dataValueMap.put("Not in SNMP 3", new Attribute(ORIGINAL_SIZE_BYTES, Double.class.getName(), null));
        dataValueMap.put("Not in SNMP 4", new Attribute(GLOBALLY_COMPRESSED_BYTES, Double.class.getName(), null));
        dataValueMap.put("Not in SNMP 5", new Attribute(LOCALLY_COMPRESSED_BYTES, Double.class.getName(), null));
        dataValueMap.put("Not in SNMP 6", new Attribute(META_DATA_SIZE_BYTES, Double.class.getName(), null));

        properties.put(DATA_TYPE, "lsu");
        properties.put(DATA_VALUE_MAP, dataValueMap);
        properties.put(SNMP_OID, null);
        properties.put(SNMP_PDU_TYPE, null);
        properties.put(SNMP_SUB_OID_LEN, null);
        properties.put(COMMAND_STRING, "ost lsu show compression");
        properties.put(COMMAND_PARSER_TYPE, DD_BLOCK);
        // One line before the first block is skipped. Each block then takes six lines, one per
        // pattern in REG_EXPS.
        properties.put(LINES_TO_SKIP, 1);
        properties.put(LINES_IN_BLOCK, 6);
    
        // The bracketed letters accept either case. The second pattern keeps the text between
        // "Total files:" and the last semicolon on the line, and the first keeps the LSU name
        // before a colon.
        properties.put(REG_EXPS, "(.+):,.*[Tt]otal [Ff]iles:(.+);.*,.*[Oo]riginal [Bb]ytes:(.+)$,.*[Gg]lobally [Cc]ompressed:(.+)$,.*[Ll]ocally [Cc]ompressed:(.+)$,.*[Mm]eta[- ][Dd]ata:(.+)$");
    
        DataCollectionCommand command = new DataCollectionCommand(properties);
        
        return command.execute();
    }

    // -----Get Replication details-----//
    public List< Tuple> getReplicationDetails() throws Exception
    {
        // Reads one row per replication context from the stats query. When a user id is
        // configured, state, error, throttle, connection time and sync time from the status query
        // are merged into the rows with the same context number.
        Map< String, Attribute> dataValueMap = new LinkedHashMap< String, Attribute>();

        dataValueMap.put(REPLICATION_INFO_OID + ".1.1.1", new Attribute(CONTEXT_NO, Double.class.getName(), null));
        dataValueMap.put(REPLICATION_INFO_OID + ".1.1.8", new Attribute(DEST_DIRECTORY, String.class.getName(), null));
        dataValueMap.put(REPLICATION_INFO_OID + ".1.1.12", new Attribute(POST_COMP_RECEIVED_BYTES, Double.class.getName(), null));
        dataValueMap.put(REPLICATION_INFO_OID + ".1.1.10", new Attribute(POST_COMP_SENT_BYTES, Double.class.getName(), null));
        dataValueMap.put(REPLICATION_INFO_OID + ".1.1.9", new Attribute(PRE_COMP_SENT_BYTES, Double.class.getName(), null));
        dataValueMap.put(REPLICATION_INFO_OID + ".1.1.11", new Attribute(PRE_COMP_REMAINING_BYTES, Double.class.getName(), null));
        
        // Not available over SNMP; left null when the command does not return it.
        dataValueMap.put("Not in SNMP 1", new Attribute(FILES_REMAINING, Double.class.getName(), null)); // not in SNMP version
        dataValueMap.put("Not in SNMP 2", new Attribute(COMP_RATIO, Double.class.getName(), null)); // not in SNMP version
        
        dataValueMap.put(REPLICATION_INFO_OID + ".1.1.14", new Attribute(SYNCHED_OF_TIME, String.class.getName(), null));
        dataValueMap.put(REPLICATION_INFO_OID + ".1.1.13", new Attribute(REPLICATION_THROTTLE, Double.class.getName(), null));        
        dataValueMap.put(REPLICATION_INFO_OID + ".1.1.5", new Attribute(FILESYS_STATUS, String.class.getName(), null));
        dataValueMap.put(REPLICATION_INFO_OID + ".1.1.6", new Attribute(CONNECTION_TIME, String.class.getName(), null));
        dataValueMap.put(REPLICATION_INFO_OID + ".1.1.7", new Attribute(SOURCE_DIRECTORY, String.class.getName(), null));
        
        dataValueMap.put(REPLICATION_INFO_OID + ".1.1.3", new Attribute(REPLICATION_STATE, String.class.getName(), null));
        dataValueMap.put(REPLICATION_INFO_OID + ".1.1.4", new Attribute(REPLICATION_ERROR, String.class.getName(), null));

        properties.put(DATA_TYPE, "replication");
        properties.put(DATA_VALUE_MAP, dataValueMap);
        properties.put(SNMP_OID, REPLICATION_INFO_OID);
        properties.put(SNMP_PDU_TYPE, GET_TABLE);
        properties.put(SNMP_SUB_OID_LEN, 3);
        properties.put(COMMAND_STRING, "replication show stats all");
        properties.put(COMMAND_PARSER_TYPE, DD_BLOCK);
        properties.put(LINES_TO_SKIP, 0);
        properties.put(LINES_IN_BLOCK, 0);
        // Each pattern takes the text after its label up to the end of the line. For example,
        // "Files remaining: 12" gives " 12".
        properties.put(REG_EXPS, "CTX:(.+)$,Destination:(.+)$,Network bytes.*:(.+)$,Pre-compressed bytes written to source:(.+)$,Pre-compressed bytes sent to destination:(.+)$,Pre-compressed bytes remaining:(.+)$,Files remaining:(.+)$,Compression ratio:(.+)$,Sync'ed-as-of time:(.+)$");

        DataCollectionCommand command = new DataCollectionCommand( properties );
        
        List< Tuple> tableData = command.execute();

        // replication status is only merged in when a user id is configured
        if ( props.get(USER_ID_PROPERTY) != null
                && !props.get(USER_ID_PROPERTY).equals( "" )
                && !props.get(USER_ID_PROPERTY).equals( "\"\"" )) 
        {
            // The map is cleared and refilled for the status query, while tableData keeps the
            // stats rows that will receive the merged values.
            dataValueMap.clear();
            
            dataValueMap.put(REPLICATION_INFO_OID + ".1.1.1", new Attribute(CONTEXT_NO, Double.class.getName(), null));
            // These eleven entries follow the same order as the [0] to [10] list below and the
            // eleven patterns set in REG_EXPS.
            dataValueMap.put("Not in SNMP 1", new Attribute(REPLICATION_MODE, String.class.getName(), null));
            dataValueMap.put(REPLICATION_INFO_OID + ".1.1.8", new Attribute(DEST_DIRECTORY, String.class.getName(), null));
            dataValueMap.put("Not in SNMP 2", new Attribute(ENABLED_STATE, String.class.getName(), null));
            dataValueMap.put("Not in SNMP 3", new Attribute(LOW_BANDWIDTH, String.class.getName(), null));
            dataValueMap.put(REPLICATION_INFO_OID + ".1.1.5", new Attribute(FILESYS_STATUS, String.class.getName(), null));
            dataValueMap.put(REPLICATION_INFO_OID + ".1.1.6", new Attribute(CONNECTION_TIME, String.class.getName(), null));
            dataValueMap.put(REPLICATION_INFO_OID + ".1.1.3", new Attribute(REPLICATION_STATE, String.class.getName(), null));
            dataValueMap.put(REPLICATION_INFO_OID + ".1.1.4", new Attribute(REPLICATION_ERROR, String.class.getName(), null));
            dataValueMap.put(REPLICATION_INFO_OID + ".1.1.14", new Attribute(SYNCHED_OF_TIME, String.class.getName(), null));
            dataValueMap.put(REPLICATION_INFO_OID + ".1.1.13", new Attribute(REPLICATION_THROTTLE, Double.class.getName(), null));

//            [0] - CTX:(.+)
//            [1] - Mode:(.+)
//            [2] - Destination:(.+)
//            [3] - Enabled:(.+)
//            [4] - Low bandwidth optimization:(.+)
//            [5] - Local filesystem status:(.+)
//            [6] - Connection:(.+)
//            [7] - State:(.+)
//            [8] - Error:(.+)
//            [9] - Sync'ed-as-of time:(.+)
//            [10] - Current throttle:(.+)

        properties.put(DATA_TYPE, "replication_status");
        properties.put(DATA_VALUE_MAP, dataValueMap);
        properties.put(SNMP_OID, null);
        properties.put(SNMP_PDU_TYPE, null);
        properties.put(SNMP_SUB_OID_LEN, null);
        properties.put(COMMAND_STRING, "replication status all");
        properties.put(COMMAND_PARSER_TYPE, DD_BLOCK);
        properties.put(LINES_TO_SKIP, 0);
        properties.put(LINES_IN_BLOCK, 0);
        properties.put(REG_EXPS, "CTX:(.+)$,Mode:(.+)$,Destination:(.+)$,Enabled:(.+)$,Low bandwidth optimization:(.+)$,Local filesystem status:(.+)$,Connection:(.+)$,State:(.+)$,Error:(.+)$,Sync'ed-as-of time:(.+)$,Current throttle:(.+)$");

            // Each status row should carry a CONTEXT_NO, which is matched against the stats rows.
            List< Tuple> replData = new DataCollectionCommand(properties).execute();

            // The stats rows are updated in place. A context with no status row keeps its stats
            // values unchanged.
            for (Tuple row : tableData) 
            {
                Attribute ctx = row.getAttribute( CONTEXT_NO );
                String connTime;                
                Tuple replRow = null;
                Long msecs;
                
                for (Tuple repl : replData) 
                {
                    // Context numbers are compared as double values, so both queries must produce
                    // them as Double objects.
                    if (((Double) ctx.getValue()).doubleValue() == ((Double)repl.getAttribute(CONTEXT_NO).getValue()).doubleValue()) 
                    {
                        replRow = repl;
                        break;
                    }
                }
                
                if (replRow==null)
                    continue;

                // A State or Error line that did not match leaves no attribute in the status row.
                Attribute replValue = replRow.getAttribute(REPLICATION_STATE);
                if (replValue != null && replValue.getValue() != null)
                    updateRowAttribute(row, REPLICATION_STATE, replValue.getValue());
                replValue = replRow.getAttribute(REPLICATION_ERROR);
                if (replValue != null && replValue.getValue() != null)
                    updateRowAttribute(row, REPLICATION_ERROR, replValue.getValue());
                // "unlimited" becomes 0.0, and "disabled" becomes -1.0. Any other text goes
                // through setNullIfNotDouble, so "500 KiB/s" becomes 500.0 and text without a
                // leading number becomes null.
                if ((replRow.getAttribute(REPLICATION_THROTTLE).getValue() != null) && (replRow.getAttribute(REPLICATION_THROTTLE).getValue().equals("unlimited")))
                    updateRowAttribute(row, REPLICATION_THROTTLE, new Double(0));
                else if ((replRow.getAttribute(REPLICATION_THROTTLE).getValue() != null) && (replRow.getAttribute(REPLICATION_THROTTLE).getValue().equals("disabled")))
                    updateRowAttribute(row, REPLICATION_THROTTLE, new Double(-1));
                else
                {
                    updateRowAttribute(row, REPLICATION_THROTTLE, replRow.getAttribute(REPLICATION_THROTTLE).getValue());
                    setNullIfNotDouble(row.getAttribute(REPLICATION_THROTTLE));
                }
                
                /* connection time is of the form
                 * 1)  up for 39 seconds
                 * or
                 * 
                 * 2) last connected on Mon Mar 21 17:21:43
                 * (doesn't have year)
                */
                connTime = (String) replRow.getAttribute(CONNECTION_TIME).getValue();                
                // The text after "since " or " on " is passed on, otherwise the whole text. For
                // example, "idle since Mon Mar 21 17:21:43" gives "Mon Mar 21 17:21:43". The stored
                // value is the epoch millisecond count as a string, or "-" when it cannot be parsed.
                int dateStart = connTime.indexOf("since ");
                if (dateStart >= 0)
                    dateStart += 6;
                else if ((dateStart = connTime.indexOf(" on ")) >= 0)
                    dateStart += 4;
                else
                    dateStart = 0;
                // getSecsFromString returns epoch milliseconds, or null when the text cannot be
                // parsed. Null is stored as "-".
                msecs = getSecsFromString(connTime.substring(dateStart));
                updateRowAttribute(row, CONNECTION_TIME, (msecs==null) ? "-" : msecs.toString());
                
                connTime = (String) replRow.getAttribute(SYNCHED_OF_TIME).getValue();                
                // The sync time text is parsed whole, so it must begin with its weekday token,
                // unlike the connection time, which has a prefix cut off first.
                msecs = getSecsFromString(connTime);
                // The output shows the abbreviated month, the day, a comma, the four-digit year,
                // and a 12-hour time followed by the AM/PM marker.
                SimpleDateFormat sdf = new SimpleDateFormat( "MMM dd, yyyy hh:mma" );
                updateRowAttribute(row, SYNCHED_OF_TIME, (msecs==null) ? "-" : sdf.format(new Date(msecs)));
            }
        }

        return tableData;
    }

    // -----Get Snapshot details-----//
    public List< Tuple> getSnapshotDetails() throws Exception
    {
        // Each snapshot is read as one table row from the CLI. The five positions in REG_EXPS are
        // empty, one for each of the five attributes.
        Map< String, Attribute> dataValueMap = new LinkedHashMap< String, Attribute>();

        // Not available over SNMP; left null when the command does not return it.
        dataValueMap.put("Not in SNMP 1", new Attribute(NAME, String.class.getName(), null));
        dataValueMap.put("Not in SNMP 2", new Attribute(PRE_COMP_SIZE_GIB, Double.class.getName(), null));
        dataValueMap.put("Not in SNMP 3", new Attribute(CREATE_DATE, String.class.getName(), null));
        dataValueMap.put("Not in SNMP 4", new Attribute(RETAIN_UNTIL, String.class.getName(), null));
        dataValueMap.put("Not in SNMP 5", new Attribute(STATUS, String.class.getName(), null));

        properties.put(DATA_TYPE, "snapshot");
        properties.put(DATA_VALUE_MAP, dataValueMap);
        properties.put(SNMP_OID, null);
        properties.put(SNMP_PDU_TYPE, null);
        properties.put(SNMP_SUB_OID_LEN, null);
        properties.put(COMMAND_STRING, "snapshot list");
        properties.put(COMMAND_PARSER_TYPE, DD_TABLE);
        properties.put(LINES_TO_SKIP, 0);
        properties.put(LINES_IN_BLOCK, 1);
        properties.put(REG_EXPS, ",,,,");


        DataCollectionCommand command = new DataCollectionCommand(properties);
        
        return command.execute();
    }

    // -----Get VTL performance details-----//
    public List< Tuple> getVTLPerformanceDetails() throws Exception
    {
        // Runs one stats command per library and combines their rows into one list, each row
        // tagged with its library name.
        List< Tuple> data = new ArrayList< Tuple>();

        // getVTLDetails overwrites the shared properties map, which is why each loop pass below
        // sets every key again before building its command.
        List< Tuple> vtlData = getVTLDetails();

        if (vtlData != null)
        {
            Map< String, Attribute> dataValueMap;
            for (Tuple vtl : vtlData)
            {
                String vtlName = (String) vtl.getAttribute(VTL_NAME).getValue();
                dataValueMap = new LinkedHashMap< String, Attribute>();

                // Not available over SNMP; left null when the command does not return it.
                dataValueMap.put( "Not in SNMP 1", new Attribute( VTL_PERF_TIMESTAMP, String.class.getName(), null ) );
                dataValueMap.put("Not in SNMP 2", new Attribute(OPS_SEC, Double.class.getName(), null));
                dataValueMap.put("Not in SNMP 3", new Attribute(READ_SEC_KIB, Double.class.getName(), null));
                dataValueMap.put("Not in SNMP 4", new Attribute(WRITE_SEC_KIB, Double.class.getName(), null));
                dataValueMap.put("Not in SNMP 5", new Attribute(SOFT_ERRORS, Double.class.getName(), null));
                dataValueMap.put("Not in SNMP 6", new Attribute(HARD_ERRORS, Double.class.getName(), null));

                // The library name is part of DATA_TYPE, so each per-library query gets its own
                // data type value.
                properties.put(DATA_TYPE, "vtl_perf_" +vtlName);
                properties.put(DATA_VALUE_MAP, dataValueMap);
                properties.put(SNMP_OID, null);
                properties.put(SNMP_PDU_TYPE, null);
                properties.put(SNMP_SUB_OID_LEN, null);
                properties.put(COMMAND_STRING, "vtl show stats " + vtlName + " count 1");
                properties.put(COMMAND_PARSER_TYPE, DD_TABLE);
                properties.put(LINES_TO_SKIP, 0);
                properties.put(LINES_IN_BLOCK, 1);
                properties.put(REG_EXPS, ",,,,,");

                DataCollectionCommand command = new DataCollectionCommand(properties);
                            
                List< Tuple> vtlStats = command.execute();
                
                // sometimes the columns are shifted over by 1 (no timestamp), so move the values back
                for (Tuple row : vtlStats) {
                    // A timestamp value without ":" means the output had no timestamp column, so
                    // each value sits one attribute too far to the left.
                    Attribute timestamp = row.getAttribute( VTL_PERF_TIMESTAMP );
                    if ( !((String) timestamp.getValue()).contains( ":" )) {
                        // The copies run from the last column back to the first, so each value is
                        // read before it is overwritten. A timestamp value of "120" ends up in
                        // OPS_SEC, while VTL_PERF_TIMESTAMP keeps it as well.
                        row.getAttribute(HARD_ERRORS).changeValue(Double.class.getName(), row.getAttribute(SOFT_ERRORS).getValue());
                        row.getAttribute(SOFT_ERRORS).changeValue(Double.class.getName(), row.getAttribute(WRITE_SEC_KIB).getValue());
                        row.getAttribute(WRITE_SEC_KIB).changeValue(Double.class.getName(), row.getAttribute(READ_SEC_KIB).getValue());
                        row.getAttribute(READ_SEC_KIB).changeValue(Double.class.getName(), row.getAttribute(OPS_SEC).getValue());
                        row.getAttribute(OPS_SEC).changeValue(Double.class.getName(), row.getAttribute(VTL_PERF_TIMESTAMP).getValue());
                    }
                    // The library name is added to each row so that rows from different libraries
                    // stay distinguishable in the combined list.
                    row.add(new Attribute(VTL_NAME, String.class.getName(), vtlName));
                    data.add(row);
                }
            }
        }

        return data;
    }

    // -----Get system performance details-----//
    public List< Tuple> getSystemPerformanceDetails() throws Exception
    {
        // Reads one row of system-wide counters. Network in and out come only from the CLI, and
        // the other columns also have SNMP keys.
        Map< String, Attribute> dataValueMap = new LinkedHashMap< String, Attribute>();

        dataValueMap.put(SYSTEM_STATS_OID + ".1.1.2", new Attribute(CPU_AVG_BUSY, Double.class.getName(), null));
        dataValueMap.put(SYSTEM_STATS_OID + ".1.1.4", new Attribute(FS_OPS_SEC, Double.class.getName(), null));
        dataValueMap.put(SYSTEM_STATS_OID + ".1.1.6", new Attribute(FS_PROC_BUSY, Double.class.getName(), null));
        
        // Not available over SNMP; left null when the command does not return it.
        dataValueMap.put("Not in SNMP 1", new Attribute(NET_MBS_IN, Double.class.getName(), null));
        dataValueMap.put("Not in SNMP 2", new Attribute(NET_MBS_OUT, Double.class.getName(), null));
        
        dataValueMap.put(SYSTEM_STATS_OID + ".1.1.10", new Attribute(DISK_KIB_READ, Double.class.getName(), null));
        dataValueMap.put(SYSTEM_STATS_OID + ".1.1.11", new Attribute(DISK_KIB_WRITE, Double.class.getName(), null));
        dataValueMap.put(SYSTEM_STATS_OID + ".1.1.12", new Attribute(DISK_BUSY, Double.class.getName(), null));
        dataValueMap.put(SYSTEM_STATS_OID + ".1.1.13", new Attribute(NVRAM_READ_KIB_SEC, Double.class.getName(), null));
        dataValueMap.put(SYSTEM_STATS_OID + ".1.1.15", new Attribute(REPL_READ_KIB_SEC, Double.class.getName(), null));
        dataValueMap.put(SYSTEM_STATS_OID + ".1.1.3", new Attribute(CPU_MAX_BUSY, Double.class.getName(), null));
        dataValueMap.put(SYSTEM_STATS_OID + ".1.1.14", new Attribute(NVRAM_WRITE_KIB_SEC, Double.class.getName(), null));
        dataValueMap.put(SYSTEM_STATS_OID + ".1.1.16", new Attribute(REPL_WRITE_KIB_SEC, Double.class.getName(), null));

        properties.put(DATA_TYPE, "system_perf");
        properties.put(DATA_VALUE_MAP, dataValueMap);
        properties.put(SNMP_OID, SYSTEM_STATS_OID);
        properties.put(SNMP_PDU_TYPE, GET_TABLE);
        properties.put(SNMP_SUB_OID_LEN, 3);
        properties.put(COMMAND_STRING, "system show stats count 1");
        properties.put(COMMAND_PARSER_TYPE, DD_TABLE);
        properties.put(LINES_TO_SKIP, 0);
        properties.put(LINES_IN_BLOCK, 1);
        // Positions one, three and eight strip a trailing percent sign, so "45%" is stored as
        // "45". The other positions are empty.
        properties.put(REG_EXPS, "(.+)%,,(.+)%,,,,,(.+)%,,");

        DataCollectionCommand command = new DataCollectionCommand(properties);
        
        return command.execute();
    }

    // -----Get disk performance details-----//
    public List< Tuple> getDiskPerformanceDetails() throws Exception
    {
        // Reads per-disk performance, splits each compound disk id into enclosure and disk, and
        // forces the rate columns to Double or null.
        Map< String, Attribute> dataValueMap = new LinkedHashMap< String, Attribute>();

        dataValueMap.put(DISK_PERFORMANCE_OID + ".1.1.2", new Attribute(DISK_ID, String.class.getName(), null));
        dataValueMap.put(DISK_PERFORMANCE_OID + ".1.1.3", new Attribute(READ_SECTORS_SEC, Double.class.getName(), null));
        dataValueMap.put(DISK_PERFORMANCE_OID + ".1.1.4", new Attribute(WRITE_SECTORS_SEC, Double.class.getName(), null));
        
        // Not available over SNMP; left null when the command does not return it.
        dataValueMap.put("Not in SNMP 1", new Attribute(CUMULATIVE_MIB_SEC, Double.class.getName(), null));
        
        dataValueMap.put(DISK_PERFORMANCE_OID + ".1.1.6", new Attribute(DISK_PCT_BUSY, Double.class.getName(), null));
        dataValueMap.put(DISK_PERFORMANCE_OID + ".1.1.1", new Attribute(ENCLOSURE_ID, Double.class.getName(), null));
        dataValueMap.put(DISK_PERFORMANCE_OID + ".1.1.7", new Attribute(STATE, Double.class.getName(), null));
        dataValueMap.put(DISK_PERFORMANCE_OID + ".1.1.5", new Attribute(CUMULATIVE_KIB_SEC, Double.class.getName(), null));

        properties.put(DATA_TYPE, "disk_perf");
        properties.put(DATA_VALUE_MAP, dataValueMap);
        properties.put(SNMP_OID, DISK_PERFORMANCE_OID);
        properties.put(SNMP_PDU_TYPE, GET_TABLE);
        properties.put(SNMP_SUB_OID_LEN, 3);
        properties.put(COMMAND_STRING, "disk show performance");
        properties.put(COMMAND_PARSER_TYPE, DD_TABLE);
        properties.put(LINES_TO_SKIP, 0);
        properties.put(LINES_IN_BLOCK, 1);
        // The fifth position strips the percent sign from the busy column.
        properties.put(REG_EXPS, ",,,,(.+)%");

        DataCollectionCommand command = new DataCollectionCommand(properties);

        List< Tuple> data = command.execute();
        
        Pattern pattern = Pattern.compile("(\\d+)\\.(\\d+)");
        
        for (Tuple row : data) 
        {
            // This uses the same "<enclosure>.<disk>" split as getDiskDetails, so the rows join to
            // the disk inventory by the same enclosure and disk ids.
            getEnclosureId(row, pattern);
            // The rate columns can arrive as text with units or as non-numeric text.
            // setNullIfNotDouble keeps the leading number, or stores null.
            setNullIfNotDouble(row.getAttribute(READ_SECTORS_SEC));
            setNullIfNotDouble(row.getAttribute(WRITE_SECTORS_SEC));
            setNullIfNotDouble(row.getAttribute(CUMULATIVE_MIB_SEC));
            setNullIfNotDouble(row.getAttribute(DISK_PCT_BUSY));
        }
        
        return data;
    }

    // -------------- Utility Methods

    protected void updateRowAttribute(Tuple row, String strAttr, Object value)
    {
        // The attribute's class comes from the value's runtime class, so value must not be null.
        // An existing attribute is changed in place, not duplicated.
        if (row.getAttribute(strAttr) == null)
            row.add(new Attribute(strAttr, value.getClass().getName(), value));
        else
            row.getAttribute(strAttr).changeValue(value.getClass().getName(), value);        
    }
    
    private void setNullIfNotDouble(Attribute attribute)
    {
        // Null values and values that are already Double are left alone. Everything else becomes a
        // Double, or null when no number can be read from it.
        if (!attribute.isNull() && attribute.getValue().getClass() != Double.class) 
        {
            Double throttle = null;
            if (attribute.getValue().getClass() == String.class) 
            {
                String strThrottle = (String) attribute.getValue();
                // The text is cut at the first space after position 0, so "250 KiB/s" parses as
                // 250.0. Text that still fails to parse is logged and stored as null.
                if (strThrottle.indexOf(' ') > 0)
                    strThrottle = strThrottle.substring(0, strThrottle.indexOf(' '));
                try {
                    throttle = new Double(strThrottle);
                } catch (Exception ex) {
                    LogWriter.log.warn("Attribute: " + attribute.getName() + " is not a double, setting to null. Value is " + attribute.getValue());
                }
            } 
            else 
            {
                LogWriter.log.warn("Attribute: " + attribute.getName() + " is not a double, setting to null. Value is " + attribute.getValue());
            }
            // Non-String values, such as a Long, are never parsed and always end up as null here.
            attribute.changeValueAndClass(Double.class.getName(), throttle);            
        }
    }
    
    protected Double convertToGiB(String strValue)
    {
        Double gib = null;
        String modValue;
        
        // The unit must come after at least one character, so "GiB" alone gives null. "MiB" or
        // other units also give null. Double.valueOf ignores the space before the unit.
        if (strValue.indexOf("GiB") > 0)
        {
            modValue = strValue.substring(0, strValue.indexOf("GiB"));
            gib = Double.valueOf(modValue);
        }
        else if (strValue.indexOf("TiB") > 0)   
        {
            modValue = strValue.substring(0, strValue.indexOf("TiB"));
            // TiB values are scaled by 1024. For example, 2 TiB gives 2048.0.
            gib = Double.valueOf(modValue) * 1024;            
        }
        return gib;
    }
    
    private String getTapeType(Attribute state, Attribute size)
    {
        String strReturn = null;
        String value;
        Double sizeValue;
        
        // When the state is null or missing, the method returns null without looking at the size.
        if ((state != null) && (!state.isNull()))
        {
            value = (String) state.getValue();
            // A state that is empty or does not start with 'R' or 'W' is cleared in the row
            // itself. The tape type is still worked out from the size afterwards.
            if ((value.length() == 0) || ((value.charAt(0) != 'R') && (value.charAt(0) != 'W')))
                state.changeValue(String.class.getName(), null);
            
            if ((size != null) && (!size.isNull()))
            {
                sizeValue = (Double) size.getValue();
                // Matching is exact except for the first case: 100 or less gives LTO-1, 200 gives
                // LTO-2, 400 gives LTO-3, and 150 or 800 gives Unknown. A null size gives a null
                // type.
                if (sizeValue <= 100)
                    strReturn = "LTO-1";
                else if (sizeValue == 200)
                    strReturn = "LTO-2";
                else if (sizeValue == 400)
                    strReturn = "LTO-3";
                else
                    strReturn = "Unknown";
            }
        }
        
        return strReturn;
    }
  
    protected void getEnclosureId(Tuple row, Pattern pattern) {
        // The matcher is created on an empty string and pointed at the disk id later with reset.
        Matcher matcher = pattern.matcher( "" );
        Attribute enclosure_id = row.getAttribute( ENCLOSURE_ID );
        Attribute disk_id = row.getAttribute( DISK_ID );
        // The split happens only when ENCLOSURE_ID is still null and the disk id has a value, so
        // an enclosure id already supplied by the query is kept.
        if ((enclosure_id != null && enclosure_id
            .isNull())
            && (disk_id != null && !disk_id.isNull())) 
        {
            String diskValue = (String) disk_id.getValue();
            matcher.reset( diskValue );
            // find looks for the pattern anywhere in the text, so both "2.5" and "disk 2.5" give
            // enclosure "2" and disk "5". The enclosure is stored as a String under a Double class
            // name.
            if (matcher.find()) {
                enclosure_id.changeValue(Double.class.getName(), matcher.group(1).trim());
                disk_id.changeValue(String.class.getName(), matcher.group(2).trim());                
            }
            else
            {
                // An id with no "<enclosure>.<disk>" pattern keeps its disk value and is placed in
                // the gateway enclosure 100000.
                enclosure_id.changeValue(Double.class.getName(), GATEWAY_ENCLOSURE_ID);
                disk_id.changeValue(String.class.getName(), disk_id.getValue());
            }
        } 
        else 
        {
            // This only resets the class name of the disk id to String and leaves its value as it
            // was.
            disk_id.changeValue(String.class.getName(), disk_id.getValue());
        }          
    }
    
    private Long getSecsFromString(String input)
    {
        // Expects "<weekday> <month> <day> HH:mm[:ss]" with no year. It adds a year by trying the
        // current year and then earlier ones until the parsed date falls on the given weekday. It
        // returns epoch milliseconds, or null.
        Long timestamp = null;
        
        String[] daysOfWeek = { "sun", "mon", "tue", "wed", "thu", "fri", "sat" };
        
        SimpleDateFormat sdf = new SimpleDateFormat( "MMM dd HH:mm:ss yyyy" );
        
        Calendar now = Calendar.getInstance();
        
        try {
            // Input without a space makes indexOf return -1 and substring throw, which the outer
            // catch logs at debug level before returning null.
            String dayOfWeek = input.substring(0, input.indexOf(" "))
                .trim();
            input = input.substring( input.indexOf( ' ' ) + 1 ).trim();
            
            // When there is exactly one colon the seconds are missing, so ":00" is appended.
            // "17:21" becomes "17:21:00", which matches the HH:mm:ss part of the format.
            if (input.lastIndexOf(':') == input.indexOf(':'))
                input = input + ":00";
            
            int tries = 5; // we keep going back in time until we find a year where the day of the week matches the parsed dayofweek.
            // Calendar field 1 is YEAR. The loop tries this year and then each of the four years
            // before it, five years in all, before giving up with null.
            int year = now.get(1);
            String modString = input + " " + year;
            
            while (tries > 0) {
                try {
                Date date = sdf.parse( modString );
                now.setTime( date );
                // Calendar field 7 is DAY_OF_WEEK, counted from Sunday as 1, so subtracting 1
                // indexes daysOfWeek. Only the weekday word's case is ignored; its spelling must
                // match the three-letter entries.
                if (dayOfWeek.toLowerCase().equals( daysOfWeek[now.get( 7 ) - 1] )) {
                    timestamp = now.getTimeInMillis();
                    break;
                } else {
                    modString = input + " " + --year;
                    tries--;
                }
                } catch (ParseException e) {
                    // A parse failure ends the search at once and leaves the result null.
                    break;
                }
            }
            } catch (Exception ex ) {
                LogWriter.log.debug("Date string could not be processed: " + input);
            }
        
        return timestamp;        
    }

    public static void main(String[] args)
    {
        // The command line takes five arguments: host, SNMP community, SNMP port, user and
        // password. Fewer than five prints the usage text and exits with status 1.
        if (args.length < 5) 
        {
            printUsage(args);
            System.exit(1);
        } 
        else 
        {
            FileWriter writer;
            PrintWriter pWriter;
            
            initLog();

            Properties props = new Properties();
            props.put(SERVER_PROPERTY, args[0]);
            props.put(COMMUNITY_PROPERTY, args[1]);
            props.put(PORT_PROPERTY, args[2]);
            // An empty user or password, or one typed as "", is stored as an empty string, which
            // the query methods treat as no user id and which switches them to their SNMP paths.
            if ((!args[3].equals("")) && (!args[3].equals("\"\"")))
                props.put(USER_ID_PROPERTY, StringConv.processText(args[3]));
            else
                props.put(USER_ID_PROPERTY, "");
            if ((!args[4].equals("")) && (!args[4].equals("\"\"")))     
                props.put(PASSWORD_PROPERTY, StringConv.processText(args[4]));
            else
                props.put(PASSWORD_PROPERTY, "");

            System.out.println();
            System.out.println();
            System.out.println("Please wait until the data collection completes. This process may take 5 to 10 minutes.");
            LogWriter.log.info("Starting to collect all information from Data Domain server: " + args[0]);
            System.out.println();
            System.out.println();

            // The no-argument constructor followed by setConfig fills the shared map from these
            // Properties.
            DataDomainDriver driver = new DataDomainDriver();
            driver.setConfig(props);
            
            try 
            {
                 
                 // If RENVIZO_HOME is not set, getProperty returns null and the path begins with
                 // "null".
                 String filePath = System.getProperty("RENVIZO_HOME") + "/mbs/rawdata/massaged_data.out";

                 // Every query's XML is printed back to back into this one file, which is closed
                 // only after the last query.
                 writer = new FileWriter( filePath );
                 pWriter = new PrintWriter(writer);

                System.out.println("Collecting enclosure details...");
                // Each query has its own try, so a failure is printed and logged, and the
                // remaining queries still run.
                try 
                {
                    List< Tuple> results = driver.getEnclosureDetails();
                    pWriter.print(XmlTranslator.INSTANCE.toXml(List.class, results));

                } 
                catch (Exception ex) 
                {
                    printError(ex);
                }

                System.out.println("Collecting system details...");
                try 
                {
                    List< Tuple> results = driver.getSystemDetails();
                    pWriter.print(XmlTranslator.INSTANCE.toXml(List.class, results));
                } 
                catch (Exception ex) 
                {
                    printError(ex);
                }

                System.out.println("Collecting disk details...");
                try 
                {
                    List< Tuple> results = driver.getDiskDetails();
                    pWriter.print(XmlTranslator.INSTANCE.toXml(List.class, results));
                } 
                catch (Exception ex) 
                {
                    printError(ex);
                }

                System.out.println("Collecting VTL details...");
                // The VTL names collected here are passed to the tape drive and tape queries
                // below. If the VTL query fails, the list stays empty, and no tape row gets a
                // library name from a prefix match.
                ArrayList< String> vtlNames = new ArrayList< String>();
                Attribute vtlName;
                String strVTLName;
                try 
                {
                    List< Tuple> results = driver.getVTLDetails();
                    pWriter.print(XmlTranslator.INSTANCE.toXml(List.class, results));
                    for (Tuple row : results) 
                    {
                        vtlName = row.getAttribute(VTL_NAME);
                        if ((vtlName != null) && (!vtlName.isNull()))
                        {
                            strVTLName = (String) vtlName.getValue();
                            vtlNames.add(strVTLName);
                        }
                    }                    
                } 
                catch (Exception ex) 
                {
                    printError(ex);
                }
                
                System.out.println("Collecting tape drive details...");
                try {
                    List< Tuple> results = driver.getTapeDriveDetails(vtlNames);
                    pWriter.print(XmlTranslator.INSTANCE.toXml(List.class, results));
                } 
                catch (Exception ex) 
                {
                    printError(ex);
                }

                System.out.println("Collecting tape details...");
                try {
                    // The single-pass getTapeDetails is used here rather than the chunked version.
                    List< Tuple> results = driver.getTapeDetails(vtlNames);
                    pWriter.print(XmlTranslator.INSTANCE.toXml(List.class, results));
                } 
                catch (Exception ex) 
                {
                    printError(ex);
                }
                                
                System.out.println("Collecting compression details...");
                try {
                    List< Tuple> results = driver.getFilesystemCompressionDetails();
                    pWriter.print(XmlTranslator.INSTANCE.toXml(List.class, results));
                } 
                catch (Exception ex) 
                {
                    printError(ex);
                }

                System.out.println("Collecting file system details...");
                try {
                    List< Tuple> results = driver.getFilesystemDetails();
                    pWriter.print(XmlTranslator.INSTANCE.toXml(List.class, results));
                } catch (Exception ex) {
                    printError(ex);
                }

                System.out.println("Collecting LSU details...");
                try {
                    List< Tuple> results = driver.getLSUDetails();
                    pWriter.print(XmlTranslator.INSTANCE.toXml(List.class, results));
                } 
                catch (Exception ex) 
                {
                    printError(ex);
                }

                System.out.println("Collecting replication details...");
                try {
                    List< Tuple> results = driver.getReplicationDetails();
                    pWriter.print(XmlTranslator.INSTANCE.toXml(List.class, results));
                } 
                catch (Exception ex) 
                {
                    printError(ex);
                }

                System.out.println("Collecting snapshot details...");
                try {
                    List< Tuple> results = driver.getSnapshotDetails();
                    pWriter.print(XmlTranslator.INSTANCE.toXml(List.class, results));
                } 
                catch (Exception ex) 
                {
                    printError(ex);
                }

                System.out.println("Collecting VTL performance details...");
                try {
                    List< Tuple> results = driver.getVTLPerformanceDetails();
                    pWriter.print(XmlTranslator.INSTANCE.toXml(List.class, results));
                } 
                catch (Exception ex) 
                {
                    printError(ex);
                }
                System.out.println("Collecting system performance details...");
                try {
                    List< Tuple> results = driver.getSystemPerformanceDetails();
                    pWriter.print(XmlTranslator.INSTANCE.toXml(List.class, results));
                } 
                catch (Exception ex) 
                {
                    printError(ex);
                }

                System.out.println("Collecting disk performance details...");
                try { 
                    List< Tuple> results = driver.getDiskPerformanceDetails();
                    pWriter.print(XmlTranslator.INSTANCE.toXml(List.class, results));
                } 
                catch (Exception ex) 
                {
                    printError(ex);
                }
                   System.out.println();
                   System.out.println();
                   System.out.println("Collection complete.");
                   LogWriter.log.info("Finished collecting from Data Domain server: " + args[0]);
               
                   // The writer is flushed and closed only on this path. An exception raised
                   // before it leaves the earlier XML unflushed.
                   pWriter.flush();
                   pWriter.close();
            } 
            catch (IOException ex) 
            {
                // Failing to open the output file ends up here. The message names the rawdata
                // directory under RENVIZO_HOME.
                System.out.println("An error occurred trying to write files, please check that the directory " + System.getProperty("RENVIZO_HOME") + "/mbs/rawdata/ exists.");
            } 
            catch (Exception ex) 
            {
                System.out.println("An unknown error occurred, please send log files and data files to Examplesoft.");
            }
        }  
    }

    public static void initLog()
    {
        try 
        {
            // The logging configuration path is built from RENVIZO_HOME. A failure prints the
            // stack trace, and execution continues without stopping the program.
            String strLocation = System.getProperty("RENVIZO_HOME") + File.separator + "mbs" + File.separator + "conf" + File.separator + "metadatalogger.xml";
            LogWriter.init(strLocation);
            if (LogWriter.log.isDebugEnabled())
                LogWriter.log.debug("Init Logging and Other Params");
        } 
        catch (Exception ex) 
        {
            ex.printStackTrace();
        }
    }

    public static void printUsage(String[] args) 
    {
        // Echoes every supplied argument between colons, so an argument abc shows as ":abc:" and
        // empty arguments stay visible.
        StringBuffer buf = new StringBuffer();
        buf.append("	Usage: \r\n");
        buf.append("	java com.renvizo.backupProd.ddm.driver.DataDomainDriver hostAddress SNMPcommunity SNMPport userName password\n");
        buf.append("	where HostAddress is an IP Address or hostname\r\n");
        buf.append("	java com.renvizo.backupProd.ddm.driver.DataDomainDriver 10.0.0.59 \"\" \"\" exampleuser password\n");

        buf.append("	args used: ");
        for (int x = 0; x < args.length; x++) {
            buf.append("		:" + args[x] + ":\n");
        }

        System.out.println(buf.toString());
    }

    public static void printError(Exception ex) 
    {
        StringBuffer errorString = new StringBuffer();
        // A DataCollectionException supplies its own summary, detail and resolution. Any other
        // exception is described by its class name and message, with resolution "None".
        if (ex instanceof DataCollectionException) {
            DataCollectionException e = (DataCollectionException) ex;
            errorString.append("An Error occurred during the collection: \n");
            errorString.append("	Summary: " + e.getSummary() + "\n");
            errorString.append("	Detail: " + e.getDetail() + "\n");
            errorString.append("	Resolution: " + e.getResolution() + "\n");
        } else {
            errorString.append("An Error occurred during the collection: \n");
            errorString.append("	Summary: " + ex.getClass().getName() + " was thrown.\n");
            errorString.append("	Detail: " + ex.getMessage() + "\n");
            errorString.append("	Resolution: None\n");
        }
        System.out.println(errorString.toString());
        LogWriter.log.error(errorString.toString());

        // Each stack frame is logged on its own line after the summary, and only to the log, not
        // to the console.
        StackTraceElement[] stack = ex.getStackTrace();
        for (StackTraceElement element : stack) {
            LogWriter.log.error(element.toString());
        }
    }
    
}
