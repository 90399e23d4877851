package com.renvizo.dc.subsystem.emc.avamar.driver;

import com.renvizo.dc.framework.collector.UserConfigurableParam;
import com.renvizo.dc.framework.common.dataProtocol.Attribute;
import com.renvizo.dc.framework.common.dataProtocol.Tuple;
import com.renvizo.dc.spi.driver.Driver;
import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.spi.driver.DriverException;
import com.renvizo.dc.spi.driver.ValidationStatus;
import com.renvizo.dc.spi.protocolHandler.UnixRemoteHost;
import com.renvizo.dc.spi.util.CommandStatus;
import com.renvizo.dc.subsystem.emc.avamar.commands.DataCollectionCommand;
import com.renvizo.backupProd.avamar4.common.DataRetrieverListener;
import com.renvizo.backupProd.avamar4.common.DataRetrieverListeners;
import com.renvizo.backupProd.avamar4.common.RawdataRetriever;
import com.renvizo.dc.util.InvocationType;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.dc.util.iterators.closeable.LineSequence;
import com.renvizo.dc.util.msgLogTrace.LogException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class AvamarDriver implements Driver {


	
	/**
	 * The driver configuration passed at init.
	 */
	@SuppressWarnings("rawtypes")
	private DriverConfig driverConfig;
	
	//Property list to hold the properties for various driver methods
	private final Map<String, Object> properties = new HashMap<String, Object>();
	
	/**
	 * Default Avamar Database Name
	 */
	private static final String DEFAULT_AVAMAR_DB_NAME  = "mcdb"; 

	
	/**
	 * Default Avamar Database Host name
	 */
	private static final String DEFAULT_AVAMAR_DB_HOST = "localhost"; 
	
	/**
	 * This Instance Name Variable is used to keep track of this instance.
	 */
	private String instanceName;
	
	/**
	 * <tt>mcHost</tt> Keeps Utility Node address
	 */
	private String mcHost; 
	
	/**
	 * <tt>mcUser</tt> Keeps Utility Node user id
	 */
	private String mcUser; 
	
	/**
	 * <tt>mcPassword</tt> Keeps Utility Node password
	 */
	private String mcPassword;
	
	/**
	 * Maps active node ids to the number of partitions on the node.
	 */
	private Map<String, Integer> nodeIdsAndPartitionCounts = new HashMap<String, Integer>();
	
	private static final int ORACLE_MAX_VARCHAR_LENGTH = 1024;
	
	private Timestamp earliestRecordedDateTime;
	
	private String startDate;
	
	private  String endDate;
	
	private Timestamp latestRecordedDateTime;
	
	/**
	 * @return the startDate
	 */
	public String getStartDate() {
		return startDate;
	}

	/**
	 * @return the endDate
	 */
	public String getEndDate() {
		return endDate;
	}

	/**
	 * Returns the earliest recorded date/time in the collected data.
	 * @return the earliestRecordedDateTime
	 */
	public Timestamp getEarliestRecordedDateTime() {
		return earliestRecordedDateTime;
	}

	/**
	 * Returns the latest recorded date/time in the collected data.
	 * @return the latestRecordedDateTime
	 */
	public Timestamp getLatestRecordedDateTime() {
		return latestRecordedDateTime;
	}

	/**
	 * Constants
	 */
	private static final int NO_VALUE = 0;
	private static final int END_ON_SPECIFIC_DATE = 4;
	private static final String IS_ALLOW_USER_SNAPUP_FILE_SEL = "isAllowUserSnapupFilesel";
	private static final String IS_ALLOW_USER_SNAPUP = "isAllowUserSnapup";
	private static final String IS_OVERRIDE_INIT_RET_POLICY = "isOverrideInitRetPolicy";
	
	private static final String BEGINNING_OF_EPOCH = "1970-01-01 00:00:00.000";
	@SuppressWarnings("unchecked")
	@Override
	public void init(
			@SuppressWarnings("rawtypes") DriverConfig objDriverConfig)
			throws DriverException {
		LogWriter.log.debug("Init Driver");
		driverConfig = objDriverConfig;
		instanceName = getInstanceName();
		properties.put("database",AvamarDriver.DEFAULT_AVAMAR_DB_NAME);
		// With a server address, the value gains ":5555/mcdb". Without one, it is plain
		// "localhost" with no port or database.
		properties.put("server", driverConfig.getServerAddress() != null ? driverConfig.getServerAddress()+":5555/mcdb": "localhost");
		properties.put("user", driverConfig.getUserId());
		properties.put("password", driverConfig.getPassword());
		mcHost = driverConfig.getRemoteHostServerAddress();
		mcUser = driverConfig.getRemoteHostUserId();
		mcPassword = driverConfig.getRemoteHostPassword();

		// get startDate and endDate.
		Map<String, String> additionalElem = driverConfig.getAdditionalElements();
		startDate = additionalElem.get("StartDate");
		endDate = additionalElem.get("EndDate");
	}

	/**
	 * This method is called by the framework when driver gets unloaded.
	 */
	@Override
	public void unload() throws DriverException {
		//unloading the driver
		LogWriter.log.debug("Unloading Driver");

	}
	
	/**
	 * This method does nothing. It's only for a framework implementation detail.
	 * @param objDriverConfig
	 */
	@Override
	public ValidationStatus validateConnection(
		@SuppressWarnings("rawtypes") DriverConfig objDriverConfig)
			throws DriverException {
		//validating the connection
		LogWriter.log.debug("Validate Connection");

		return null;
	}
	
	/**
	 * Retrieves data for the given supported operation.
	 */
	@Override
	public Object getData(String operationType, Object... args)
			throws DriverException {
		LogWriter.log.debug("Getting Data for: " + operationType);
		try {
			if (!AvamarOperation.isOperationSupported(operationType)) {
				throw new UnsupportedOperationException(operationType);
			}
			// Every failure, including an unsupported operation, reaches the caller as a
			// DriverException that carries only the original message.
			return AvamarOperation.getEnumFromString(operationType).execute(this, args);
		} catch (Exception exception) {
			throw new DriverException(exception.getMessage());
		}
	}
	
	
	public Iterator<?> getSupportedOperations(
			@SuppressWarnings("rawtypes") DriverConfig objDriverConfig) {
		return null;
	}

	@Override
	public DriverConfig getConfig() {
		return driverConfig;
	}
	
	/**
	 * This keeps the probe id text after the first '|' up to the '-' before the thread id. For
	 * example, "a|bcd-42" gives "bcd". With no '|', it starts at index 0.
	 */
	private String getInstanceName() {
		String insName = driverConfig.getSubSystemAddress()
		+"/"+driverConfig.getApplicationProbeId().substring(
					driverConfig.getApplicationProbeId().indexOf('|')+1, 
					driverConfig.getApplicationProbeId().lastIndexOf('-'));

		return insName;
	}
	
	/**
	 * Executes the statement referenced in a given property list object, and returns the result set.
	 * 
	 * @param properties The given properties of the statement to be executed.
	 * @exception Exception Thrown if there were any problems retrieving the data.
	 * @return the result set.
	 */
	public List<Tuple> retrieveData(Map<String, Object> properties) throws Exception {
		Map<String, ?> results = new DataCollectionCommand(instanceName, properties).execute();
		List<Tuple> data = (List<Tuple>) results.get("data");
		// The command result must hold its rows under the "data" key.
		LogWriter.log.info(data.size() + " rows returned");
		return data;
	}
	
	/**
	 * Returns a list of Avamar datasets.
	 * 
	 * @exception Exception Thrown if there were any errors retrieving the list of
	 *            datasets.
	 * @return a list of Avamar datasets.
	 */
	public List<Tuple> retrieveDataSets() throws Exception {
		// Every retrieve method overwrites both command_string and command_arguments in the shared
		// map before calling retrieveData. Otherwise values left by the previous call would be
		// sent.
		properties.put("command_string", "select * from v_datasets");
		properties.put("command_arguments", Collections.emptyList());
		List<Tuple> data = retrieveData(properties);
		for (Tuple tuple : data) {
			convertBoolenToString(tuple);
			normalizeDomainForDataSets(tuple);
		}
		return data;	
	}
	
	/**
	 *  Returns a list of Avamar Schedules.
	 *
	 *  @exception Exception Thrown if there were any errors retrieving the list of
	 *             schedules.
	 *  @return a list of Avamar Schedules.
	 */
	public List<Tuple> retrieveSchedules() throws Exception {
		properties.put("command_string", "select * from v_schedules_2");
		properties.put("command_arguments", Collections.emptyList());
		List<Tuple> data = retrieveData(properties);
		for (Tuple tuple : data) {
			convertBoolenToString(tuple);
			addEndDateAttribute(tuple);
			normalizeDomain(tuple, "domain");
			convertTimestampToString(tuple, "first_start");
			convertTimestampToString(tuple, "last_check");
			convertTimestampToString(tuple, "last_start");
			convertTimestampToString(tuple, "start_duration");
			convertTimestampToString(tuple, "start_time");
			convertTimestampToString(tuple, "total_duration");
		}
		return data;
	}
	
	/**
	 * Returns a list of Avamar retention policies.
	 * 
	 * @exception Exception
	 *                Thrown if there were any errors retrieving the list of
	 *                retention policies.
	 * @return a list of Avamar retention policies.
	 */
	public List<Tuple> retrieveRetentionPolicies() throws Exception {
		properties.put("command_string", "select * from v_retention_policies");
		properties.put("command_arguments", Collections.emptyList());
		List<Tuple> data = retrieveData(properties);
		for (Tuple tuple : data) {
			convertBoolenToString(tuple);
			normalizeDomain(tuple, "domain");
		}
		
		return data;
	}
	
	/**
	 * Returns a list of Avamar groups.
	 * 
	 * @exception Exception
	 *                Thrown if there were any errors retrieving the list of groups.
	 * @return a list of Avamar groups.
	 */
	public List<Tuple> retrieveGroups() throws Exception {
		properties.put("command_string", "select * from v_groups");
		properties.put("command_arguments", Collections.emptyList());
		List<Tuple> data = retrieveData(properties);
		for (Tuple tuple : data) {
			convertBoolenToString(tuple);
			normalizeDomain(tuple, "domain");
			
			// Groups always get "/" as their dataset, retention policy and schedule domains.
			tuple.add(new Attribute("dataset_domain", "java.lang.String", "/"));
			tuple.add(new Attribute("retention_policy_domain", "java.lang.String", "/"));
			tuple.add(new Attribute("schedule_domain", "java.lang.String", "/"));
			
		}
		
		return data;
	}

	/**
	 * Returns a list of Avamar clients.
	 * 
	 * @exception Exception
	 *                Thrown if there were any errors retrieving the list of
	 *                clients.
	 * @return a list of Avamar clients.
	 */
	@SuppressWarnings("unchecked")
	public List<Tuple> retrieveClients() throws Exception {
		properties.put("command_string", "select * from v_clients_2");
		properties.put("command_arguments", new ArrayList());
		List<Tuple> data = retrieveData(properties);
		for (Tuple tuple : data) {
			convertBoolenToString(tuple);
			normalizeDomain(tuple, "full_domain_name");
			convertTimestampToString(tuple, "backed_up_ts");
			convertTimestampToString(tuple, "checkin_ts");
			convertTimestampToString(tuple, "registered_ts");
			
			
			Attribute isAllowUserSnapupFilesel = tuple.getAttribute(IS_ALLOW_USER_SNAPUP_FILE_SEL);
			if (isAllowUserSnapupFilesel != null) {
				convertTrueFalseToYN(isAllowUserSnapupFilesel);
			}
			
			Attribute isAllowUserSnapup = tuple.getAttribute(IS_ALLOW_USER_SNAPUP);
			if (isAllowUserSnapup != null) {
				convertTrueFalseToYN(isAllowUserSnapup);
			}
			
			Attribute isOverrideInitRetPolicy = tuple.getAttribute(IS_OVERRIDE_INIT_RET_POLICY);
			if (isOverrideInitRetPolicy != null) {
				convertTrueFalseToYN(isOverrideInitRetPolicy);
			}
		}
		return data;
	}
	
	/**
	 * Returns a list of Avamar Group Members.
	 * 
	 * @exception Exception
	 *                Thrown if there were any errors retrieving the list of group
	 *                members.
	 * @return a list of Avamar Group Members
	 */
	public List<Tuple> retrieveGroupMembers() throws Exception {
		properties
				.put("command_string", "select * from v_group_members");
		properties.put("command_arguments", Collections.emptyList());

		List<Tuple> data = retrieveData(properties);
		
		for (Tuple tuple : data) {
			convertBoolenToString(tuple);
			// This runs before ds_override and rp_override are copied into use_client_ds and
			// use_client_rp below. The new attributes therefore carry the value after
			// convertBoolenToString only, not after convertTrueFalseToYN.
			convertTrueFalseToYNForGroupMembers(tuple);
			normalizeDomain(tuple, "domain");
			Attribute fullClientNameAttr = tuple.getAttribute("full_client_name");
			// Renaming happens only for rows that carry full_client_name. insertBefore followed by
			// remove keeps the renamed attribute at the old position.
			if(fullClientNameAttr!=null){
				tuple.remove("full_client_name");
				Attribute dsOverrideAttr = tuple.getAttribute("ds_override");
				if(dsOverrideAttr != null){
				
					Object dsOverrideAttrVal = dsOverrideAttr.getValue();
					Attribute useClientDsAttr = new Attribute("use_client_ds", "java.lang.String", dsOverrideAttrVal);
					tuple.insertBefore("ds_override", useClientDsAttr);
					tuple.remove("ds_override");
				}
				Attribute rpOverrideAttr = tuple.getAttribute("rp_override");
				if(rpOverrideAttr !=null){
					Object rpOverrideAttrVal = rpOverrideAttr.getValue();
					Attribute useClientRpAttr = new Attribute("use_client_rp", "java.lang.String", rpOverrideAttrVal);
					tuple.insertBefore("rp_override", useClientRpAttr);
					tuple.remove("rp_override");
				}
			}
		}
		
		return data;
	}

	
	public List<Tuple> retrieveAxionSystems() throws Exception {
		properties
				.put("command_string", "select * from v_axion_systems");
		properties.put("command_arguments", Collections.emptyList());
		List<Tuple> result = retrieveData(properties);
		
		// This is fetched after retrieveData because it also writes command_string and
		// command_arguments into the shared properties map. It is fetched once and reused for
		// every row.
		String tz = getUtilityNodeTimeZoneString();
		
		for (Tuple tuple : result) {
			convertBoolenToString(tuple);
			
			tuple.add(new Attribute("time_zone", String.class.getName(), 
					tz));
			
			addMccliAttributes(tuple);
			
			//currentTime in java.lang.String format as well to keep the style same
			long currentTime = new Date().getTime();
			Timestamp currentTimeStamp = new Timestamp(currentTime);
			tuple.push(new Attribute("last_updated_ts", String.class
					.getName(), currentTimeStamp.toString()));
		}
		return result;
	}
	
	public List<Tuple> retrieveEventCatalogEntries() throws Exception {
		properties
				.put("command_string", "select * from v_ev_catalog");
		properties.put("command_arguments", Collections.emptyList());
		List<Tuple> result = retrieveData(properties);

		for (Tuple tuple : result) {
			convertBoolenToString(tuple);			
		}
		return result;
	}

	@SuppressWarnings({ "unchecked", "unused" })
	public List<Tuple> retrieveNodeUtilization(String lastCollectionTime)
			throws Exception {		
		Timestamp tstamp = null;
		// The literal text "null" means there was no previous collection, and the cut-off falls
		// back to two weeks ago. Any other value must match Timestamp.valueOf's "yyyy-mm-dd
		// hh:mm:ss[.f...]" format or an IllegalArgumentException is thrown.
		if(lastCollectionTime.equals("null")){
			tstamp = getDefaultBacklogTwoWeeksAgo();
		}else{
			tstamp = Timestamp.valueOf(lastCollectionTime);
		}

		List<Attribute> arguments = new ArrayList<Attribute>();
		// Only a cut-off equal to the epoch start queries the whole view unfiltered and unsorted.
		// The two-week default always takes the filtered, ordered query.
		if(isSortRequired(tstamp)){
	
			properties.put("command_string", "select * from v_node_util where date_time > ? order by date_time asc");
			arguments.add(new Attribute("cut_off", Timestamp.class.getName(),tstamp));

		}else{
			properties.put("command_string", "select * from v_node_util");
			
		}
		properties.put("command_arguments", arguments);

		List<Tuple> result = retrieveData(properties);
		
		for (Tuple tuple : result) {
			convertBoolenToString(tuple);
			convertTimestampToString(tuple, "date_time");
		}
		return result;
	}

	public List<Tuple> retrieveNodeSpaceData(String lastCollectionTime)
			throws Exception {
		Timestamp tstamp = null;
		
		if(lastCollectionTime.equals("null")){
			tstamp = getDefaultBacklogTwoWeeksAgo();
		}else{
			tstamp = Timestamp.valueOf(lastCollectionTime);
		}
		
		List<Attribute> arguments = new ArrayList<Attribute>();
		
		if(isSortRequired(tstamp)){
	
			properties.put("command_string", "select * from v_node_space where date_time > ? order by date_time asc");
			arguments.add(new Attribute("cut_off", Timestamp.class.getName(),tstamp));

		}else{
			properties.put("command_string", "select * from v_node_space");
			
		}
		properties.put("command_arguments", arguments);
		List<Tuple> result = retrieveData(properties);
		for (Tuple tuple : result) {
			convertBoolenToString(tuple);
			convertTimestampToString(tuple, "date_time");
		}
		return result;
	}

	public List<Tuple> retrieveEvents(String lastCollectionTime)
			throws Exception {
		Timestamp tstamp = null;
		if(lastCollectionTime.equals("null")){
			tstamp = getDefaultBacklogTwoWeeksAgo();
		}else{
			tstamp = Timestamp.valueOf(lastCollectionTime);
		}
		
		List<Attribute> arguments = new ArrayList<Attribute>();
		if(isSortRequired(tstamp)){
	
			properties.put("command_string", "select * from v_events where timestamp > ? order by timestamp asc");
			// Unlike the other views, the v_events bound is passed as epoch milliseconds in a Long
			// rather than as a Timestamp.
			arguments.add(new Attribute("cut_off", java.lang.Long.class.getName(),tstamp.getTime()));

		}else{
			properties.put("command_string", "select * from v_events");
			
		}
		
		properties.put("command_arguments", arguments);
		
		List<Tuple> result = retrieveData(properties);
		for (Tuple tuple : result) {
			convertBoolenToString(tuple);
			truncateDataString(tuple);
		}
		return result;
	}

	public List<Tuple> retrieveDpnStatistics(String lastCollectionTime)
			throws Exception {
		Timestamp tstamp = null;

		if (lastCollectionTime.equals("null")) {
			tstamp = getDefaultBacklogTwoWeeksAgo();
		} else {
			tstamp = Timestamp.valueOf(lastCollectionTime);
		}
		
		List<Attribute> arguments = new ArrayList<Attribute>();
		if(isSortRequired(tstamp)){
	
			properties.put("command_string", "select * from v_dpn_stats where date_time > ? order by date_time asc");
			arguments.add(new Attribute("cut_off", Timestamp.class.getName(),tstamp));

		}else{
			properties.put("command_string", "select * from v_dpn_stats");
			
		}

		properties.put("command_arguments", arguments);	
	
		List<Tuple> result = retrieveData(properties);
		for (Tuple tuple : result) {
			convertBoolenToString(tuple);
			convertTimestampToString(tuple, "date_time");
			Attribute data_protected_mb = tuple.getAttribute("data_protected_mb");
			if (data_protected_mb != null) {
				Double value = (Double)data_protected_mb.getValue();
				// This scales by 1024 while keeping the _mb name. For example, 2.5 becomes 2560.0.
				// The value must be a Double.
				value *= 1024;
				data_protected_mb.changeValue(Double.class.getName(), value);
			}
		}
		return result;
	}

	public List<Tuple> retrieveGCStatus(String lastCollectionTime)
			throws Exception {
		Timestamp tstamp = null;
		if(lastCollectionTime.equals("null")){
			tstamp = getDefaultBacklogTwoWeeksAgo();
		}else{
			tstamp = Timestamp.valueOf(lastCollectionTime);
		}

		List<Attribute> arguments = new ArrayList<Attribute>();
		if(isSortRequired(tstamp)){
	
			properties.put("command_string", "select * from v_gcstatus where start_time > ? order by start_time asc");
			arguments.add(new Attribute("cut_off", Timestamp.class.getName(),tstamp));

		}else{
			properties.put("command_string", "select * from v_gcstatus");
			
		}
		properties.put("command_arguments", arguments);
		
		List<Tuple> result = retrieveData(properties);
		
		for (Tuple tuple : result) {
			convertBoolenToString(tuple);
			convertTimestampToString(tuple, "start_time");
			convertTimestampToString(tuple, "end_time");
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public Object retrieveCurrentGsanStatus() throws Exception {
		properties.put("command_string", "select * from v_axion_systems where systemid = 1");
		properties.put("command_arguments", Collections.emptyList());
		List<Tuple> result = retrieveData(properties);

		String tz = getUtilityNodeTimeZoneString();
		
		for (Tuple tuple : result) {
			tuple.add(new Attribute("time_zone", String.class.getName(), tz));
			addMccliAttributes(tuple);
			// This runs after addMccliAttributes, so attributes copied from the CLI output are
			// converted too.
			convertBoolenToString(tuple);
			
			//currentTime in java.lang.String format as well to keep the style same
			long currentTime = new Date().getTime();
			Timestamp currentTimeStamp = new Timestamp(currentTime);
			tuple.push(new Attribute("last_updated_ts", String.class
					.getName(), currentTimeStamp.toString()));
			
		}
		return result;

	}
	
	/**
	 * Every node tuple must carry a String "Node ID" and an Integer "Number of partitions". A
	 * repeated node id keeps the later count.
	 */
	private Map<String, Integer> extractNodeIdsAndPartitionCounts(List<Tuple> nodes) {
		Map<String, Integer> map = new HashMap<String, Integer>();
		for (Tuple node : nodes) {
			Attribute nodeId = node.getAttribute("Node ID");
			Attribute partitionCount = node.getAttribute("Number of partitions");
			map.put((String)nodeId.getValue(), (Integer) partitionCount.getValue());
		}
		return map;
	}
	
	private void addNodeIdAttribute(List<Tuple> partitions, Attribute nodeId) {
		for (Tuple partition : partitions) {
			partition.add(nodeId);
		}
	}
	
	public List<Tuple> retrieveCurrentPartitionStatus()
			throws Exception {
		List<Tuple> partitions = new ArrayList<Tuple> ();
		PartitionOutputParser poparser = new PartitionOutputParser();
		
		// This map is only filled by retrieveCurrentNodeStatus, so partition status returns an
		// empty list unless node status ran first on this instance. Entries accumulate across
		// calls and are never cleared.
		for (Map.Entry<String, Integer> entry : nodeIdsAndPartitionCounts.entrySet()) {
			final String nodeName = entry.getKey();
			final Integer partitionCount = entry.getValue();
			
			// This issues one mccli call per partition, numbered from 0. For example, a node with
			// 3 partitions is queried with PARTITION 0, 1 and 2.
			List<Tuple> nodePartitions = new ArrayList<Tuple> ();
			for (int i = 0; i < partitionCount; i++) {
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("NODE", nodeName);
				parameters.put("PARTITION", String.valueOf(i));
				Iterator<String> iterator = executeMcCliCommand(poparser.getCommand(parameters));
				nodePartitions.addAll(poparser.parse(iterator));
			}
			addNodeIdAttribute(nodePartitions, new Attribute("Node ID", String.class.getName(), nodeName));
			partitions.addAll(nodePartitions);
		}
		
		List<Tuple> result = partitions;
		for (Tuple tuple : result) {
			convertBoolenToString(tuple);
		}
		return result;
	}

	public List<Tuple> retrieveCurrentNodeStatus() throws Exception {
		NodeOutputParser parser = new NodeOutputParser();
		Iterator<String> iterator = executeMcCliCommand(parser.getCommand(null));
		List<Tuple> nodes = parser.parse(iterator);
		nodeIdsAndPartitionCounts.putAll(extractNodeIdsAndPartitionCounts(nodes));
		
		List<Tuple> result = nodes;
		for (Tuple tuple : result) {
			convertBoolenToString(tuple);
		}
		return nodes;
	}
	
	/**
	 * Returns the default backlog start, two weeks before now.
	 * @return the timestamp two weeks ago.
	 */
	private Timestamp getDefaultBacklogTwoWeeksAgo() {
		// 14 * 24 * 60 * 60 * 1000 = 1,209,600,000 ms, which still fits in an int.
		return new Timestamp(new Date(System.currentTimeMillis() - 14 * 24 * 60 * 60 * 1000).getTime());
	}
	
	/**
	 * Checks if it requires order by Clause while querying DB
	 * @param lastCollectionTimestamp
	 * @return boolean value
	 */
	private boolean isSortRequired(Timestamp lastCollectionTimestamp){
		// The epoch string is parsed in the JVM's default time zone. Equality compares both millis
		// and nanos, so the cut-off must match that instant exactly.
		return !lastCollectionTimestamp.equals(Timestamp.valueOf(BEGINNING_OF_EPOCH));
	}

	/**
	 * Retrieves plugin catalog from v_plugin_catalog table
	 * and returns List<Tuple>.
	 * @return List<Tuple> contains plugin catalog entries
	 * @throws Exception If there was problem in retrieving data from server
	 */
	public List<Tuple> retrievePluginCatalogEntries() throws Exception {
		properties.put("command_string", "select * from v_plugin_catalog");
		properties.put("command_arguments", Collections.emptyList());
		List<Tuple> result = retrieveData(properties);
		
		// adding the dummy plugin
		addDummyPlugin(result);

		for (Tuple tuple : result) {
			convertBoolenToString(tuple);
		}
		
		return result;
	}

	/**
	 * Adds the dummy plugin to result.
	 * @param result List of tuples
	 * @return the modified list
	 */
	private List<Tuple> addDummyPlugin(List<Tuple> result) {
		result.add(createDummyPlugin());
		return result;
	}

	/**
	 * Creates a {@code Tuple} with the dummy plugin entry.
	 * @return tuple with a dummy plugin entry.
	 */
	private Tuple createDummyPlugin() {
		Tuple tuple = new Tuple();
		
		tuple.add(new Attribute("pid_number", Integer.class.getName(), AvamarPlugin.DUMMY.getPidNumber()));
		tuple.add(new Attribute("version", String.class.getName(), AvamarPlugin.DUMMY.getVersion()));
		tuple.add(new Attribute("pid", String.class.getName(), AvamarPlugin.DUMMY.getPid()));
		tuple.add(new Attribute("description", String.class.getName(), AvamarPlugin.DUMMY.getDescription()));
		
		tuple.add(new Attribute("content", String.class.getName(), AvamarPlugin.DUMMY.getContent()));
		tuple.add(new Attribute("include_implicit_as_default", Boolean.class.getName(), AvamarPlugin.DUMMY.isIncludeImplicitByDefault()));
		tuple.add(new Attribute("implicit_target_supported", Boolean.class.getName(), AvamarPlugin.DUMMY.isImplicitTargetSupported()));
		tuple.add(new Attribute("explicit_target_supported", Boolean.class.getName(), AvamarPlugin.DUMMY.isExplicitTargetSupported()));
		
		tuple.add(new Attribute("multiple_targets_supported", Boolean.class.getName(), AvamarPlugin.DUMMY.isMultipleTargetsSupported()));
		tuple.add(new Attribute("encryption_mode", String.class.getName(), AvamarPlugin.DUMMY.getEncryptionMode()));
		tuple.add(new Attribute("multiple_restore_targets_supported", Boolean.class.getName(), AvamarPlugin.DUMMY.isMultipleRestoreTargetsSupported()));
		
		return tuple;
	}

	/**
	 * Gets the local time zone in the utility node
	 * @return the time zone string, or an empty string if it could not be retrieved
	 */
	@SuppressWarnings("unchecked")
	protected String getUtilityNodeTimeZoneString() {
		LogWriter.log.debug("Retrieving local time zone on utility node ");
		String timeZone = "";
		try {
			properties.put("command_string", "show time zone");
			properties.put("command_arguments", new ArrayList());
			List<Tuple> result = retrieveData(properties);
			for (Tuple tuple : result) {
				Attribute attribute = tuple.getAttribute("TimeZone");
				Object object = attribute.getValue();
				if (object == null) {
					continue;
				}
				timeZone = object.toString();
				LogWriter.log.debug("Returned time zone: " + timeZone);
				break;
			}
		} catch (Exception exception) {
			LogWriter.log.error("Could not retrieve local time zone on utility node");
		}
		
		return timeZone;
	}
	
	private void addMccliAttributes(Tuple tuple) throws Exception {
		if (isTargetGsan(tuple)) {
			// If the parameter is there and is on (Y) do not add Gsan or Dpnctl Attributes
			UserConfigurableParam userConfigurableParam = UserConfigurableParam.getInstance();
			final String noMcCLIAttributes = userConfigurableParam.getValue("NO_AVAMAR_CLI");
			// The match is case-insensitive, so "Y" and "y" both switch off the CLI. Dummy
			// attributes keep the same column names present with null values.
			if (noMcCLIAttributes != null && noMcCLIAttributes.toLowerCase().equals("y")) {
				LogWriter.log.warn("NO_AVAMAR_CLI parameter is on, not adding Gsan or Dpnctl Attributes");
				addDummyMccliAttributes(tuple);
			} else {
				addRealMccliAttributes(tuple);
			}
		} else {
			addDummyMccliAttributes(tuple);
		}
	}

	private boolean isTargetGsan(Tuple tuple) {
		Attribute systemId = tuple.getAttribute("systemid");
		if (systemId == null) {
			LogWriter.log.error("No GSAN system id attribute found in " + tuple);
			return false;
		}
		
		if (systemId.isNull()) {
			return false;
		}
		
		Object value = systemId.getValue();
		// This is true only for a Long 1, the same system id that retrieveCurrentGsanStatus
		// selects. An Integer 1 would not be equal.
		if (value.equals(1L)) {
			return true;
		}
		return false;
	}
	
	private void addRealMccliAttributes(Tuple tuple) throws Exception {
		LogWriter.log.info("Adding real MCCLI attributes");
		addGsanAttributes(tuple);
		addDpnctlAttributes(tuple);
		
		// max_disk_utilization is always null, even when real CLI output is used.
		tuple.add(new Attribute("max_disk_utilization", Float.class.getName(), null));
	}

	private void addGsanAttributes(Tuple tuple) throws Exception {
		List<Tuple> attributes = getDynamicGsanAttributes();
		if (attributes.isEmpty()) {
			LogWriter.log.error("No dynamic GSAN attributes returned");
		} else {
			// Only the first parsed tuple contributes attributes.
			Tuple t = attributes.get(0);
			for (Attribute attribute : t.unmodifiableAttributes()) {
				tuple.add(attribute);
			}
		}
	}

	private void addDpnctlAttributes(Tuple tuple) {
		List<Tuple> attributes = getDynamicDpnctlAttributes();
		if (attributes.isEmpty()) {
			LogWriter.log.error("No dpnctl attributes returned");			
		} else {
			Tuple t = attributes.get(0);
			for (Attribute attribute : t.unmodifiableAttributes()) {
				tuple.add(attribute);
			}
		}
	}

	private void addDummyMccliAttributes(Tuple tuple) {
		LogWriter.log.info("Adding dummy MCCLI attributes");
		tuple.add(new Attribute("Total capacity", Double.class.getName(), null));
		tuple.add(new Attribute("Capacity used", Double.class.getName(), null));
		tuple.add(new Attribute("Bytes protected quota", String.class.getName(), null));
		tuple.add(new Attribute("License expiration", String.class.getName(), null));
		tuple.add(new Attribute("Time since Server initialization", Long.class.getName(), null));
		tuple.add(new Attribute("Last checkpoint", String.class.getName(), null));
		tuple.add(new Attribute("Last validated checkpoint", String.class.getName(), null));
		tuple.add(new Attribute("gsan_run_level", String.class.getName(), null));
		tuple.add(new Attribute("max_disk_utilization", Float.class.getName(), null));
	}

	private List<Tuple> getDynamicGsanAttributes() throws Exception {
		GsanOutputParser gsanparser = new GsanOutputParser();
		Iterator<String> iterator = executeMcCliCommand(gsanparser.getCommand(null));
		return gsanparser.parse(iterator);
	}

	private List<Tuple> getDynamicDpnctlAttributes() {
		DpnctlOutputParser dpnctlparser = new DpnctlOutputParser();
		Iterator<String> iterator = executeCommand(dpnctlparser.getCommand(null), "dpnctl");
		return dpnctlparser.parse(iterator);
	}
	
	private Iterator<String> executeMcCliCommand(String command) throws Exception {
		LogWriter.log.info("Executing command: " + command);
		final List<String> stringList = new ArrayList<String>();
		UnixRemoteHost remoteHost = null;
		BufferedReader reader = null;
		try {
			UserConfigurableParam userConfigurableParam = UserConfigurableParam.getInstance();
			final String noMcCLI = userConfigurableParam.getValue("NO_AVAMAR_CLI");
			if (noMcCLI != null && noMcCLI.toLowerCase().equals("y")) {
				LogWriter.log.warn("NO_AVAMAR_CLI parameter is on, " + command + " will not be executed");
				stringList.add("----------"); // Make the parser not log an exception
			} else {
				// validate mode 3 reads the output from previously retrieved raw data
				if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
					reader = new RawdataRetriever(instanceName).retrieveCli(command);
				} else {
					// Each command opens its own connection, which the finally block closes.
					remoteHost = new UnixRemoteHost(mcHost, mcHost, null, mcUser, mcPassword, Integer.valueOf(1), null);
					remoteHost.init();
					reader = remoteHost.execute(command);
				}
				DataRetrieverListener dataRetrieverListener = DataRetrieverListeners.getListener(instanceName,false);
				dataRetrieverListener.onStartRetrieve(command);
				String line;
				while ((line = reader.readLine()) != null) {
					stringList.add(line);
					dataRetrieverListener.onRetrieve(line);
				}
				dataRetrieverListener.onEndRetrieve(null);
			}
		} catch (Exception exception) {
			LogWriter.log.error("Exception encountered executing MCCLI: " + command, exception);
			LogException e = new LogException(exception);
			e.setDetail("Message: " + exception.getMessage());
			// Failures are rethrown as a LogException. Messages containing "Auth fail" get a
			// credentials summary and resolution.
			throw MessageTranslator.translateMessage(e);
		} finally {
			if (reader != null) {
				reader.close();
			}
			if (remoteHost != null) {
				remoteHost.close();
			}
		}
		
		return stringList.iterator();
	}

	private static class MessageTranslator {
		
		private static Exception translateMessage(LogException exception) {
			String originalMessage = exception.getMessage();
			if (originalMessage == null) {
				return exception;
			}
			if (originalMessage.contains("Auth fail")) {
				exception.setSummary("Incorrect user name or password was supplied");
				exception.setResolution("Please provide correct credentials for an operating system login to the Avamar utility node");
			}
			
			return exception;
		}
		
	}
	
	

	/**
	 * Unlike executeMcCliCommand, this never throws. On failure it returns whatever lines were
	 * gathered, possibly none. Standard output lines come before standard error lines in the
	 * result.
	 */
	private Iterator<String>  executeCommand(String command, String mccli) {
		LogWriter.log.info("Executing command: " + command);
		final List<String> stringList = new ArrayList<String>();
		UnixRemoteHost remoteHost = null;
		try {
			UserConfigurableParam userConfigurableParam = UserConfigurableParam.getInstance();
			final String noMcCLI = userConfigurableParam.getValue("NO_AVAMAR_CLI");
			if (noMcCLI != null && noMcCLI.toLowerCase().equals("y")) {
				LogWriter.log.warn("NO_AVAMAR_CLI parameter is on, " + command + " will not be executed");
			} else {
				// validate mode 3 reads the output from previously retrieved raw data
				if (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
					remoteHost = new UnixRemoteHost(mcHost, mcHost, null, mcUser, mcPassword, Integer.valueOf(1), null); 
					remoteHost.init();
					
					// Check if user configurable params contains a timeout period
					String timeoutAsString = userConfigurableParam.getValue("COMMAND_TIMEOUT", mcHost);
					// The default is 30,000 ms. COMMAND_TIMEOUT for this host overrides it, and a
					// non-numeric value keeps the default.
					long timeout = 30000L;		
					try {
					   if (timeoutAsString != null){
						   timeout = Long.parseLong(timeoutAsString);
					   }
					} catch (Exception exception) {
						LogWriter.log.error("Parameter COMMAND_TIMEOUT has incorrect value. Value must be integer"+ 
								" for the parameter.");
					}
					
					CommandStatus commandStatus = remoteHost.processCommand(InvocationType.NONE, command, mccli, timeout);
					if (commandStatus.getStdout() != null) {
						stringList.addAll(commandStatus.getStdout());
					}
					if (commandStatus.getStderr() != null) {
						stringList.addAll(commandStatus.getStderr());
					}
					DataRetrieverListener dataRetrieverListener = DataRetrieverListeners.getListener(instanceName,false);
					dataRetrieverListener.onStartRetrieve(command);
					for (String line : stringList) {
						dataRetrieverListener.onRetrieve(line);
					}
					dataRetrieverListener.onEndRetrieve(null);
				} else {
					BufferedReader reader = new RawdataRetriever(instanceName).retrieveCli(command);
					try {
						Sequences.addAll(stringList, new LineSequence(reader, false));
					} finally {
						reader.close();
					}
				}
			}
		} catch (Exception exception) {
			LogWriter.log.error("Exception encountered executing command: " + command, exception);
		} finally {
			if (remoteHost != null) {
				remoteHost.close();
			}
		}
		
		return stringList.iterator();
	}
	
	/**
	 * Adds an end date attribute to the tuple, calculated from the end policy.
	 * 
	 * @param tuple The given tuple with a "end_policy" integer attribute and an "end_recur"
	 *        attribute.
	 */
	private void addEndDateAttribute(Tuple tuple) {
		Attribute endDate = new Attribute("end_date", String.class.getName(), calculateEndDate(tuple.getAttribute("end_recur"), tuple.getAttribute("end_policy")));
		tuple.add(endDate);
	}
	
	/**
	 * Calculates the end date value based on the end parameters.
	 * 
	 * @param endRecur The given end date or null if the end date is not known.
	 * @param endPolicy The given end policy; 4 means the schedule ends on a specific date.
	 * @return the end recur value when the schedule ends on a specific date, otherwise null.
	 */
	private String calculateEndDate(Attribute endRecur, Attribute endPolicy) {
		// Only end policy 4 yields the end_recur text. Every other policy, including an unknown or
		// unparsable one, yields null.
		return getEndPolicy(endPolicy) == END_ON_SPECIFIC_DATE ? endRecur != null ? endRecur.getValue().toString() : null : null;
	}
	
	/**
	 * Retrieves the end policy enumeration from the given attribute, converting it to an integer.
	 * 
	 * @param attribute The end policy attribute or null if the end policy is unknown.
	 * @return the end policy enumeration from the attribute or 0 if the end policy is unknown.
	 * @see {@link #calculateEndDate(Attribute, Attribute)}
	 */
	private int getEndPolicy(final Attribute attribute) {
		if (attribute == null || attribute.isNull()) {
			return NO_VALUE;
		}
		
		try {
			// Parsing through toString accepts Integer, Long or numeric string values. A
			// non-integer text such as "4.0" gives 0.
			return Integer.parseInt(attribute.getValue().toString());
		} catch (NumberFormatException exception) {
			return NO_VALUE;
		}
	}
	
	/**
	 * Converts the flag attributes of a {@code v_group_members} tuple to Y or N.
	 * 
	 * @param tuple The given tuple.
	 */
	private void convertTrueFalseToYNForGroupMembers(Tuple tuple) {
		final String ENABLED = "enabled";
		final String RESTORE_ONLY = "restore_only";
		final String CLIENT_DATASET = "use_client_ds";
		final String CLIENT_RETENTION = "use_client_rp";
		final String CLIENT_RETRY = "use_client_retry";
		final String CLIENT_TIMEOUT = "use_client_timeout";
		Attribute isEnabled = tuple.getAttribute(ENABLED);
		if (isEnabled != null) {
			convertTrueFalseToYN(isEnabled);
		}
		Attribute isRestoreOnly = tuple.getAttribute(RESTORE_ONLY);
		if (isRestoreOnly != null) {
			convertTrueFalseToYN(isRestoreOnly);
		}
		Attribute useClientDataset = tuple.getAttribute(CLIENT_DATASET);
		if (useClientDataset != null) {
			convertTrueFalseToYN(useClientDataset);
		}
		Attribute useClientRetention = tuple.getAttribute(CLIENT_RETENTION);
		if (useClientRetention != null) {
			convertTrueFalseToYN(useClientRetention);
		}
		Attribute useClientRetry = tuple.getAttribute(CLIENT_RETRY);
		if (useClientRetry != null) {
			convertTrueFalseToYN(useClientRetry);
		}
		Attribute useClientTimeout = tuple.getAttribute(CLIENT_TIMEOUT);
		if (useClientTimeout != null) {
			convertTrueFalseToYN(useClientTimeout);
		}
	}
	
	/**
	 * Converts a TRUE-FALSE or Y-N value to the string Y or N.
	 * 
	 * @param attribute The given attribute to modify.
	 */
	private void convertTrueFalseToYN(Attribute attribute) {
		
		String value  = attribute.getValue().toString();
		
		// Any value other than true or y, in any case, becomes N, including "false", "N" and "".
		if(value.equalsIgnoreCase("true") || value.equalsIgnoreCase("y"))
			attribute.changeValue("java.lang.String", "Y");
		else
			attribute.changeValue("java.lang.String", "N");
	}
	
	
	/**
	 * Replaces boolean values in the tuple with Y or N.
	 */
	public void convertBoolenToString(Tuple tuple){
		tuple.convertBooleanToString("Y","N");
	}
	
	/**
	 * Ensure that the domain for datasets always ends with a trailing slash.
	 * @param tuple
	 */
	private void normalizeDomainForDataSets(Tuple tuple) {
		final String DOMAIN = "domain";
		if (tuple.containsKey(DOMAIN)) {
			final Attribute domain = tuple.getAttribute(DOMAIN);
			if (!domain.isNull()) {
				String domainString = domain.getValue().toString();
				if (!domainString.endsWith("/")) {
					// "/clients" becomes "/clients/". Null domains are left as they are.
					tuple.replace(DOMAIN, new Attribute(DOMAIN, String.class.getName(), domainString + "/"));
				}
			}
		}
	}
	
	
	/**
	 * Cuts a domain value that doesn't end with a slash back to the part up to and including its
	 * last slash.
	 * 
	 * @param tuple The given tuple.
	 * @param name The given name of attribute (full_domain_name, domain)
	 */
	@SuppressWarnings("unchecked")
	protected void normalizeDomain(Tuple tuple, String name) {
		final Attribute fullDomainName = tuple.getAttribute(name);
		if (fullDomainName != null) {
			Object value = fullDomainName.getValue();
			if (value != null) {
				String fullDomain = value.toString();
				if (!fullDomain.endsWith("/")) {
					final int index = fullDomain.lastIndexOf("/");
					// Unlike normalizeDomainForDataSets, this cuts back to the last slash rather
					// than appending one. "/clients/host1" becomes "/clients/", and a value with
					// no slash becomes "".
					String domainOnly = fullDomain.substring(0, index + 1);
					tuple.replace(name, new Attribute(name, String.class.getName(), domainOnly));
				}
			}
		}
	}
	
	/**
	 * Truncates the string "data" attribute to the maximum varchar length.
	 * 
	 * @param tuple The given tuple to modify.
	 */
	private void truncateDataString(Tuple tuple) {
		Attribute data = tuple.getAttribute("data");
		if (data.getClassName().equals(String.class.getName())) {
			Object value = data.getValue();
			if (value != null && value instanceof String) {
				String oldValue = value.toString();
				// Only values longer than 1024 characters change. A 1500-character value keeps its
				// first 1024.
				if (oldValue.length() > ORACLE_MAX_VARCHAR_LENGTH) {
					data.changeValue(String.class.getName(), oldValue.substring(0, ORACLE_MAX_VARCHAR_LENGTH));
				}
			}
		}
	}
	
	/**
	 * Returns activities scheduled during the given time frame.
	 * 
	 * @param startTime The given required start time in GMT.
	 * @param endTime The given optional end time in GMT.
	 * @return all activities (ie. scheduled_start_ts) whose scheduled time is within this range.
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public Map<String, List<Tuple>> retrieveActivities(Timestamp startTime, Timestamp endTime) throws Exception {
		final List<Attribute> arguments = new ArrayList<Attribute>();
		arguments.add(new Attribute("lower_bound", Timestamp.class.getName(), startTime));
		arguments.add(new Attribute("upper_bound", Timestamp.class.getName(), endTime));
		LogWriter.log.info("The dates to retrieve activities are : " + startTime + " and " + endTime);
		// getAllActivitiesSql runs the time zone query through the shared properties map before
		// this put stores the activities SQL. The arguments must therefore be put after this line,
		// or the time zone query would replace them.
		properties.put("command_string", getAllActivitiesSql());
		properties.put("command_arguments", arguments);
		Map<String, List<Tuple>> activities = new DataCollectionCommand(instanceName, properties).execute();
		
		// The activities map is modified in place by merge and processActivityDatasets, and the
		// same map is returned.
		Map<String, List<Tuple>> retentionPolicies = getRetentionPolicyDomains();
		
		// retrieveDataSets runs its own query through the shared map, after the activities and
		// policy results are already held.
		List<Tuple> datasets = retrieveDataSets();
		
		return processActivityDatasets(merge(activities, retentionPolicies), datasets);
	}

	/**
	 * Returns the time now in GMT.
	 * 
	 * @return the time now in GMT.
	 */
	private Timestamp nowInGMT() {
		// This shifts the current instant back by the utility node's raw offset, ignoring daylight
		// saving. For a raw offset of +5:30 it subtracts 19,800,000 ms. An empty or unknown zone
		// id resolves to GMT, so nothing is subtracted.
		return new Timestamp(new Date().getTime() - TimeZone.getTimeZone(getUtilityNodeTimeZoneString()).getRawOffset());
	}
	
	/**
	 * Returns the SQL query to retrieve all activities.
	 * 
	 * @return the SQL query to retrieve all activities.
	 */
	private String getAllActivitiesSql() {
		return getQueryString("sql_get_activities");
	}
	
	/**
	 * Loads the query referenced by its query file into memory, and processes the SQL query string
	 * based on the time zone.
	 * 
	 * @param queryName the given query file name to retrieve the query from.
	 * @return the SQL query string with a merged in time zone.
	 */
	private String getQueryString(String queryName) {
		String tz = ""; 
		try {
			tz = getUtilityNodeTimeZoneString();
		} catch (Exception exception) {
			LogWriter.log.error("Could not retrieve time zone on utility node",exception);
		}
		
		final String rawQuery = getRawQueryString(queryName);
		return getQueryStringWithMergedTimeZone(rawQuery, tz);
	}

	/**
	 * Reads the contents of the given text file (without extension) from the jar file.
	 * 
	 * @param queryName The given query file name.
	 * @return the contents of the given file from the jar file.
	 */
	private String getRawQueryString(String queryName) {
		LogWriter.log.debug("Retrieving query string for query " + queryName);
		// With no leading slash, the file resolves relative to this class's package, e.g.
		// sql_get_activities.txt beside AvamarDriver.
		InputStream in = getClass().getResourceAsStream(queryName + ".txt");
		BufferedReader input = new BufferedReader(new InputStreamReader(in));
		StringBuilder builder = new StringBuilder();
		try {
			String line;
			while ((line = input.readLine()) != null) {
				// The newline keeps the last word of one line from joining the first word of the
				// next.
				builder.append(line).append("\n");
			}
			LogWriter.log.debug("Successfully retrieved query string for query " + queryName);
			return builder.toString();
		} catch (IOException exception) {
			throw new IllegalArgumentException("Could not get query string for query " + queryName, exception);
		} finally {
			try {
				input.close();
			} catch (IOException exception) {
				LogWriter.log.debug("Could not close query file " + queryName);
			}
		}
	}

	/**
	 * Merges the time zone string with the given raw query string.  If the time zone is empty, then
	 * this is interpreted as GMT.
	 * 
	 * @param query The given query string with placeholders for the time zone.
	 * @param timeZone The given time zone string.
	 * @return the query string with the merged time zone.
	 */
	private String getQueryStringWithMergedTimeZone(String query, String timeZone) {
		String tz;
		// Because getUtilityNodeTimeZoneString returns "" on any failure, that case ends up here
		// as GMT.
		if(timeZone == null || timeZone.trim().isEmpty()) {
			tz = "GMT";
			LogWriter.log.warn("time zone string supplied is empty.  defaulting to GMT");
		} else {
			tz = timeZone.trim();
		}
		// The backslash makes "$tz" a literal placeholder rather than a regex end anchor. Every
		// occurrence is replaced.
		return query.replaceAll("\\$tz", tz);
	}

	/**
	 * Retrieves Avamar retention policies.
	 * 
	 * @return Avamar retention policies.
	 * @throws Exception Thrown if there were problems retrieving the data.
	 */
	private Map<String, List<Tuple>> getRetentionPolicyDomains() throws Exception {
		properties.put("command_arguments", new ArrayList<Attribute>());
		properties.put("command_string", "select name, domain from v_retention_policies");
		return new DataCollectionCommand(instanceName, properties).execute();
	}
	
	/**
	 * Merges the list of activities with the list of retention policy domains.
	 * 
	 * @param inputActivities The given activities.
	 * @param results The given retention policy domains.
	 * @return Map&lt;String, List&lt;Tuple&gt;&gt; the merged result set.
	 */
	private Map<String, List<Tuple>> merge(Map<String, List<Tuple>> inputActivities, Map<String, List<Tuple>> results) {
		final List<Tuple> activities = inputActivities.get("data");
		final Map<String, Attribute> retentionPolicies = createMapOfRetentionPoliciesToDomains(results.get("data"));
		for (Tuple tuple : activities) {
			Attribute retentionPolicyAttribute = tuple.getAttribute("retention_policy");
			if (retentionPolicyAttribute == null) {
				LogWriter.log.warn("No retention policy attribute in tuple.");
				continue;
			}
			if (retentionPolicyAttribute.getValue() == null) {
				LogWriter.log.warn("No value for retention policy");
				continue;
			}
			String retentionPolicyName = retentionPolicyAttribute.getValue().toString();
			Attribute retentionPolicyDomain = retentionPolicies.get(retentionPolicyName);
			if (retentionPolicyDomain != null) {
				// Rows whose policy name is not among v_retention_policies keep their existing
				// retention_policy_domain.
				tuple.replace("retention_policy_domain", new Attribute("retention_policy_domain", retentionPolicyDomain.getClassName(), retentionPolicyDomain.getValue()));
			}
		}
		return inputActivities;
	}
	
	/**
	 * Creates a map of retention policy domains keyed by retention policy name.
	 * 
	 * @param tuples The given list of retention policy tuples.
	 * @return a retention policy map (key = retention policy name, value = domain).
	 */
	private Map<String, Attribute> createMapOfRetentionPoliciesToDomains(List<Tuple> tuples) {
 		final Map<String, Attribute> retentionPolicies = new HashMap<String, Attribute>();
		for (Tuple tuple : tuples) {
			Attribute retentionPolicyName = tuple.getAttribute("name");
			Attribute retentionPolicyDomain = tuple.getAttribute("domain");
			// If two policies share a name, the later row's domain wins.
			retentionPolicies.put(retentionPolicyName.getValue().toString(), retentionPolicyDomain);
		}
		return retentionPolicies;
	}
	
	/**
	 * Validates the dataset names specified in the list of activities as permanent datasets.
	 * If the dataset is not permanent, then the NULL value is written in the dataset_domain attribute of
	 * the Tuple. If the dataset is a permanent dataset, the dataset_domain is populated, and made
	 * available for permanent dataset reporting.
	 * 
	 * @param inputActivities The given activities.
	 * @param datasets The given list of permanent datasets.
	 * @return the activities with a new attribute inserted with the appropriate value for
	 *         permanent datasets and NULL for non-permanent datasets.
	 */
	@SuppressWarnings("unchecked")
	static Map<String, List<Tuple>>  processActivityDatasets(Map<String, List<Tuple>> inputActivities, List<Tuple> datasets) {
		final List<Tuple> activities = inputActivities.get("data");
		final Set<String> fullyQualifiedDatasetNames = createSetOfFullyQualifiedDatasetNames(datasets);
		// Every activity gets a dataset_domain attribute before dataset. It is null for names not
		// found in v_datasets. For a match, dataset is cut to its short name, e.g. "/clients/ds1"
		// gives domain "/clients/" and name "ds1".
		for (Tuple tuple : activities) {
			final Attribute datasetAttribute = tuple.getAttribute("dataset");
			if (datasetAttribute == null) {
				LogWriter.log.warn("No dataset attribute in tuple.");
				continue;
			}
			Object datasetAttributeValue = datasetAttribute.getValue();
			String fullyQualifiedDatasetName = datasetAttributeValue != null ? datasetAttributeValue.toString() : null;
			if (fullyQualifiedDatasetName != null && fullyQualifiedDatasetNames.contains(fullyQualifiedDatasetName)) {
				LogWriter.log.debug("Dataset: " + fullyQualifiedDatasetName + " is a permanent dataset.");
				String datasetDomain = getDatasetDomain(fullyQualifiedDatasetName);
				String datasetName = getDatasetName(fullyQualifiedDatasetName);
				Attribute domainAttribute = new Attribute("dataset_domain", String.class.getName(), datasetDomain);
				tuple.insertBefore("dataset", domainAttribute);
				LogWriter.log.debug("added " + domainAttribute + " before dataset");
				Attribute replacementDataset = new Attribute("dataset", String.class.getName(), datasetName);
				tuple.replace("dataset", replacementDataset);
				LogWriter.log.debug("replaced dataset with " + replacementDataset);
			} else {
				LogWriter.log.debug("Dataset: " + fullyQualifiedDatasetName + " was not found in the v_datasets view.");
				Attribute domainAttribute = new Attribute("dataset_domain", String.class.getName(), null);
				tuple.insertBefore("dataset", domainAttribute);
				LogWriter.log.debug("added " + domainAttribute + " before dataset");
			}
		}
		return inputActivities;
	}
	
	/**
	 * Strips the dataset name from the dataset domain, and returns the value of the domain.
	 * 
	 * @param fullyQualifiedDatasetName the given fully qualified dataset name. 
	 * @return the part up to and including the last slash, the whole name if it ends with a slash,
	 *         or null for a null or blank name.
	 */
	static String getDatasetDomain(String fullyQualifiedDatasetName) {
		LogWriter.log.debug("fullyQualifiedDsName: " + fullyQualifiedDatasetName);
		String result = null;
		if (fullyQualifiedDatasetName != null && fullyQualifiedDatasetName.trim().length() > 0) {
			if (fullyQualifiedDatasetName.endsWith("/")) {
				result = fullyQualifiedDatasetName;
			} else {
				// "/a/b/ds" gives "/a/b/". A name with no slash gives "" because lastIndexOf
				// returns -1.
				result = fullyQualifiedDatasetName.substring(0, fullyQualifiedDatasetName.lastIndexOf("/") + 1);
			}
		}
		LogWriter.log.debug("result: " + result);
		return result;
	}
	
	/**
	 * Returns the name part of the dataset only, and not the domain of the dataset.
	 * 
	 * @param fullyQualifiedDsName The given fully qualified dataset name.
	 * @return the part after the last slash, or null for a null or blank name or one ending with a slash.
	 */
	static String getDatasetName(String fullyQualifiedDsName) {
		LogWriter.log.debug("fullyQualifiedDsName: " + fullyQualifiedDsName);
		if (fullyQualifiedDsName == null) {
			return null;
		}
		if (fullyQualifiedDsName.trim().length() == 0) {
			return null;
		}
		if (fullyQualifiedDsName.endsWith("/")) {
			return null;
		}
		// A name with no slash is returned whole, e.g. "ds" stays "ds".
		String result = fullyQualifiedDsName.substring(fullyQualifiedDsName.lastIndexOf("/") + 1);
		LogWriter.log.debug("result: " + result);
		return result;
	}

	/**
	 * Creates a set of fully qualified dataset names from a list of tuples representing permanent datasets.
	 * 
	 * @param datasets The given list of permanent datasets.
	 * @return the set of fully qualified dataset names.
	 */
	static Set<String> createSetOfFullyQualifiedDatasetNames(List<Tuple> datasets) {
		final Set<String> datasetNames = new HashSet<String>();
		for (Tuple dataset : datasets) {
			Attribute nameAttribute = dataset.getAttribute("name");
			if (nameAttribute == null) {
				LogWriter.log.warn("No name attribute in dataset tuple.");
				continue;
			}
			Attribute domainAttribute = dataset.getAttribute("domain");
			if (domainAttribute == null) {
				LogWriter.log.warn("No domain attribute in dataset tuple.");
				continue;
			}
			String name = (String)nameAttribute.getValue();
			String domain = (String)domainAttribute.getValue();
			// Domains from retrieveDataSets already end in "/", so they join as "/clients/" +
			// "ds1". Others get a slash inserted, e.g. "/clients" gives "/clients/ds1".
			if (domain != null && domain.endsWith("/")) { 
				datasetNames.add(domain + name);
			} else {
				datasetNames.add(domain + "/" + name);
			}
		}
		return datasetNames;
	}

	@SuppressWarnings("deprecation")
	public ArrayList<Tuple> retrieveActivityEvents(String lastCollectionTime, String endTime)
			throws Exception {
		
		Timestamp startTs = null; 
		Timestamp endTs = null;
		
		//Handle start date
		if(lastCollectionTime.equals("null")){
			// 86,400,000 ms is 24 hours, so a first activity collection starts one day back.
			startTs = new Timestamp(System.currentTimeMillis()-  86400000);
		}else{
			startTs = Timestamp.valueOf(lastCollectionTime);
		}
		
		//Handle end date
		int scriptExecution = checkExecutionThroughScript();
		// When no StartDate was configured, this records the values for this run and ends the
		// range at now in GMT. After that, startDate is non-null, so later calls on this instance
		// parse endTime instead.
		if(scriptExecution == -1){
			startDate = lastCollectionTime;
			endDate = endTime;
			endTs = nowInGMT();
		}else{
			endTs = Timestamp.valueOf(endTime);
		}
		
		// postProcess must run before the string conversions below. getTimestamp and
		// translateAttribute only handle attributes that still hold Timestamp values, so
		// converting first would leave the recorded range unset and the times untranslated.
		ArrayList<Tuple> result = postProcess(retrieveActivities(startTs, endTs).get("data"), startTs);
		
		for (Tuple tuple : result) {
			LogWriter.log.debug("tuple before adapting:\n" + tuple);
			convertBoolenToString(tuple);
			addEncrypServerAuthAttribute(tuple);
			// Only Double attributes are divided, e.g. 2048.0 becomes 2.0. Missing attributes are
			// skipped.
			convertBytesToKBytes(tuple);
			normalizeClientDomain(tuple);
			ensureValidPluginVersion(tuple);
			convertTimestampToString(tuple, "started_ts");
			convertTimestampToString(tuple, "completed_ts");
			convertTimestampToString(tuple, "scheduled_start_ts");
			convertTimestampToString(tuple, "scheduled_end_ts");
			convertTimestampToString(tuple, "recorded_date_time");
			LogWriter.log.debug("tuple after adapting:\n" + tuple);
		}
		return result;
	}

	/**
	 * Gives tuples of the dummy plugin the dummy plugin version when their plugin version is null.
	 * 
	 * @param tuple the given tuple.
	 */
	private void ensureValidPluginVersion(Tuple tuple) {
		Attribute pluginNumberAttribute = tuple.getAttribute("plugin_number");
		Integer pluginNumber = (Integer)pluginNumberAttribute.getValue();
		// plugin_number must hold an Integer for the comparison with the dummy plugin's number.
		if (pluginNumber.equals(AvamarPlugin.DUMMY.getPidNumber())) {
			Attribute pluginVersionAttribute = tuple.getAttribute("plugin_version");
			if (pluginVersionAttribute.getValue() == null) {
				Attribute replacementVersionAttribute = new Attribute("plugin_version", String.class.getName(), AvamarPlugin.DUMMY.getVersion());
				tuple.replace("plugin_version", replacementVersionAttribute);
			}
		}
	}

	/**
	 * Inserts an empty encrypt_server_auth attribute before error_code.
	 * 
	 * @param tuple The given tuple.
	 */
	private void addEncrypServerAuthAttribute(Tuple tuple) {
		Attribute addition = new Attribute("encrypt_server_auth", String.class.getName(), null);
		tuple.insertBefore("error_code", addition);
		LogWriter.log.debug("added attribute " + addition + " before error_code");
	}
	
	/**
	 * Divides the attribute value by the given divisor if the attribute holds a
	 * `java.lang.Double'.
	 * 
	 * @param attribute The given attribute.
	 * @param divisor The given divisor.
	 */
	private void divideValueBy(Attribute attribute, double divisor) {
		if (attribute == null) {
			return;
		}
		LogWriter.log.debug("attribute before: " + attribute);
		if (attribute.getClassName().equals("java.lang.Double")) {
			Double value = (Double)attribute.getValue();
			attribute.changeValue("java.lang.Double", value / divisor);
		}
		LogWriter.log.debug("attribute after: " + attribute);
	}

	/**
	 * Converts all of the bytes values to kbytes.
	 * 
	 * @param tuple The given tuple to modify.
	 */
	private void convertBytesToKBytes(Tuple tuple) {
		divideValueBy(tuple.getAttribute("bytes_scanned"), 1024.0);
		divideValueBy(tuple.getAttribute("bytes_new"), 1024.0);
		divideValueBy(tuple.getAttribute("bytes_modified"), 1024.0);
		divideValueBy(tuple.getAttribute("bytes_modified_sent"), 1024.0);
		divideValueBy(tuple.getAttribute("bytes_modified_not_sent"), 1024.0);
		divideValueBy(tuple.getAttribute("bytes_excluded"), 1024.0);
		divideValueBy(tuple.getAttribute("bytes_skipped"), 1024.0);
		divideValueBy(tuple.getAttribute("bytes_overhead"), 1024.0);
	}
	
	/**
	 * Appends a trailing slash to the client domain name.
	 * 
	 * @param tuple The given tuple to modify.
	 */
	private void normalizeClientDomain(Tuple tuple) {
		String name = "domain";
		if (name == null) {
			return;
		}
		if (!tuple.containsKey(name)) {
			return;
		}
		Attribute clientDomainAttribute = tuple.getAttribute(name);
		if (clientDomainAttribute != null) {
			Object obj = clientDomainAttribute.getValue();
			if (obj != null) {
				// The slash is appended unconditionally, so "/clients" becomes "/clients/".
				String clientDomain = obj.toString() + "/";
				Attribute replacement = new Attribute(name, String.class.getName(), clientDomain);
				tuple.replace(name, replacement);
				LogWriter.log.debug("replaced " + clientDomainAttribute + " with " + replacement);
			}
		}
	}
	
	/**
	 * Converts the timestamp attribute in the given tuple to string.
	 * 
	 * @param tuple the given tuple to modify.
	 * @param attributeName the given attribute name referencing a timestamp attribute.
	 */
	private void convertTimestampToString(Tuple tuple, String attributeName) {
		if (!tuple.containsKey(attributeName)) {
			return;
		}
		Attribute oldTs = tuple.getAttribute(attributeName);
		// Timestamp.toString yields "yyyy-mm-dd hh:mm:ss.f...". Attributes that are absent are
		// skipped.
		Attribute newTs = new Attribute(attributeName, String.class.getName(), oldTs.getValue() == null ? null : oldTs.getValue().toString());
		tuple.replace(attributeName, newTs);
	}

	/**
	 * Perform common post-processing on the given list of tuples. 
	 * 
	 * @param tuples The given list of tuples.
	 * @param previousLatestRecordedDateTime the given previous latest recorded date/time, used as
	 *        the default latest recorded date/time.
	 * @return an array list of tuples to replace the list of input tuples in any implementation
	 */
	private ArrayList<Tuple> postProcess(List<Tuple> tuples, Timestamp previousLatestRecordedDateTime) {
		earliestRecordedDateTime = calculateEarliestRecordedDateTime(tuples);
		latestRecordedDateTime = calculateLatestRecordedDateTime(tuples, previousLatestRecordedDateTime);
		String utilityNodeTimeZoneString = getUtilityNodeTimeZoneString();
		TimeStampTranslator translator = new TimeStampTranslator(tuples, utilityNodeTimeZoneString);
		return translator.translate();
	}
	
	/**
	 * Returns the earliest recorded date/time of the running jobs, or now in GMT if there is none.
	 * 
	 * @param tuples The given list of tuples.
	 * @return the earliest recorded date/time.
	 */
	protected Timestamp calculateEarliestRecordedDateTime(List<Tuple> tuples) {
		long startMillis = System.currentTimeMillis();
		LogWriter.log.info("Calculating earliest recorded time on " + tuples.size() + " rows");
		// Starting from now in GMT means that, with no running jobs (the default), the earliest
		// time is now. Each call also queries the time zone again.
		Timestamp earliest = nowInGMT();
		for (Tuple tuple : tuples) {
			if (isRunningJob(tuple)) {
				Timestamp recorded = getTimestamp(tuple, "recorded_date_time");
				if (recorded != null && (earliest == null || recorded.before(earliest))) {
					earliest = recorded;
				}
			}
		}
		long endMillis = System.currentTimeMillis();
		LogWriter.log.info("calculateEarliestRecordedDateTime() took " + (endMillis - startMillis) / 1000 + " seconds");
		LogWriter.log.debug("{}", earliest);
		return earliest;
	}
	
	/**
	 * Returns the latest recorded date/time of the completed jobs, or the previous one if none is later.
	 * 
	 * @param tuples The given list of tuples.
	 * @param previousLatestRecordedDateTime the given default latest recorded date/time.
	 * @return the latest recorded date/time.
	 */
	protected Timestamp calculateLatestRecordedDateTime(List<Tuple> tuples, Timestamp previousLatestRecordedDateTime) {
		long startMillis = System.currentTimeMillis();
		LogWriter.log.info("Calculating latest recorded on " + tuples.size() + " rows");
		// With the default isCompletedJob every row counts. The previous value is kept when no row
		// is later.
		Timestamp latest = previousLatestRecordedDateTime;
		LogWriter.log.info("Using time stamp " + latest + " as default latest recorded date time");
		for (Tuple tuple : tuples) {
			if (isCompletedJob(tuple)) {
				Timestamp recorded = getTimestamp(tuple, "recorded_date_time");
				if (recorded != null && (latest == null || recorded.after(latest))) {
					latest = recorded;
				}
			}
		}
		long endMillis = System.currentTimeMillis();
		LogWriter.log.info("calculateLatestRecordedDateTime() took " + (endMillis - startMillis) / 1000 + " seconds");
		LogWriter.log.debug("{}", latest);
		return latest;
	}
	
	/**
	 * By default no job is treated as running.
	 */
	protected boolean isRunningJob(Tuple tuple) {
		return false;
	}
	
	/**
	 * By default every job is treated as completed.
	 */
	protected boolean isCompletedJob(Tuple tuple) {
		return true;
	}
	
	/**
	 * Returns the timestamp value of the given attribute, or null if it is null or not a timestamp.
	 */
	protected Timestamp getTimestamp(Tuple tuple, String attributeName) {
		Attribute attribute = tuple.getAttribute(attributeName);
		if (attribute.getValue() == null) {
			return null;
		}
		// Only attributes typed as Timestamp count. Others give null and are ignored by the range
		// calculations.
		if (!attribute.getClassName().equals(Timestamp.class.getName())) {
			return null;
		}
		return Timestamp.valueOf(attribute.getValue().toString());
	}
	
	/**
	 * Translates the time stamps of the given tuples to the utility node time zone.
	 */
	private static class TimeStampTranslator {
		
		private final List<Tuple> tuples;
		
		private final TimeZone utilityNodeTimeZone;
				
		/**
		 * Constructor for TimeStampTranslator.
		 * 
		 * @param tuples the given list of tuples.
		 * @param utilityNodeTimeZoneString the given time zone string.
		 */
		private TimeStampTranslator(List<Tuple> tuples, String utilityNodeTimeZoneString) {
			this.tuples = tuples;
			// An empty or unrecognised id makes TimeZone.getTimeZone return GMT, so toLocalTime
			// adds 0.
			this.utilityNodeTimeZone = TimeZone.getTimeZone(utilityNodeTimeZoneString);
		}
	
		/**
		 * Translates the list of tuples to the utility node time zone.
		 * 
		 * @return the list of tuples adjusted to the utility node time zone.
		 */
		@SuppressWarnings("unchecked")
		private ArrayList<Tuple> translate() {
			LogWriter.log.info("Translating time stamps of " + tuples.size() + " to utility node time zone");
			for (Tuple tuple : tuples) {
				translateAttribute(tuple, "recorded_date_time");
				translateAttribute(tuple, "started_ts");
				translateAttribute(tuple, "completed_ts");
				translateAttribute(tuple, "scheduled_start_ts");
				translateAttribute(tuple, "scheduled_end_ts");
			}
			// The copy is a new list, but its tuples are the same objects that were modified in
			// place.
			return new ArrayList<Tuple>(tuples);
		}
		
		/**
		 * Translates a specific attribute time stamp to the local Avamar time, which is the time in the utility node.
		 * 
		 * @param tuple The given tuple.
		 * @param attributeName the given name of the attribute.
		 */
		private void translateAttribute(Tuple tuple, String attributeName) {
			Attribute attribute = tuple.getAttribute(attributeName);
			if (attribute == null) {
				LogWriter.log.info("No such attribute named " + attributeName + " found in tuple " + tuple);
				return;
			}
			if (attribute.getValue() == null) {
				LogWriter.log.info("Attribute named " + attributeName + " has null value");
				return;
			}
			if (attribute.getValue() instanceof Timestamp) {
				Attribute translated = new Attribute(attributeName, attribute.getClassName(), toLocalTime((Timestamp) attribute.getValue()));
				LogWriter.log.info("Attribute named " + attributeName + " is a Timestamp and is translated from " + attribute.getValue() + " to " + translated.getValue());
				tuple.replace(attributeName, translated);
			}
		}
		
		/**
		 * Converts the given timestamp to the Avamar utility node time zone.
		 * 
		 * @param timestamp The given timestamp in GMT time zone.
		 * @return the timestamp converted to the utility node time zone.
		 */
		private Timestamp toLocalTime(Timestamp timestamp) {
			// This adds the raw offset, ignoring daylight saving, and is the inverse of nowInGMT.
			// 10:00 with a raw offset of -5h becomes 05:00.
			return new Timestamp(timestamp.getTime() + utilityNodeTimeZone.getRawOffset());
		}
		
	}

	/**
	 * Tells whether a start date was configured for this run.
	 * @return -1 if no start date was configured, 1 otherwise
	 */
	public int checkExecutionThroughScript() {
		if(startDate == null){
			return -1;
		}
		else{
			return 1;
		}
	}
	

}
