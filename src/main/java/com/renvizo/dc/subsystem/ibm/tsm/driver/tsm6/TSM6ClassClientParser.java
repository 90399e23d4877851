/*
 * Turns rows of the TSM6 node queries into BackupClassClient objects, all created as
 * TSM5ClassClient instances by createClassClient, which reads 34 columns by position. getClients
 * groups the created nodes by client name, IP address and policy domain. getBackupClassClients
 * first loads every client option set and file space, then lets parseNodes attach them to each
 * node by name. getBackupClassClient runs a prepared query for one node and fetches that node's
 * file spaces and option set with further per-node calls. Each public method catches any
 * Throwable, logs it and returns whatever it has built so far.
 */
package com.renvizo.dc.subsystem.ibm.tsm.driver.tsm6;

import com.renvizo.dc.subsystem.ibm.tsm.domain.tsm5.TSM5ClassClient;
import com.renvizo.dc.subsystem.ibm.tsm.domain.tsm5.TSM5ClientOptionSet;
import com.renvizo.dc.subsystem.ibm.tsm.driver.TSMSQLStrings;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMInvalidSQLIndexException;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMPreparedStatement;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMResultSet;
import com.renvizo.dc.subsystem.ibm.tsm.driver.tsm5.TSM5ClientOptionSetParser;
import com.renvizo.dc.subsystem.ibm.tsm.driver.tsm5.TSM5Driver;
import com.renvizo.dc.subsystem.ibm.tsm.driver.tsm5.TSM5FileSpaceParser;
import com.renvizo.dc.subsystem.ibm.tsm.driverInterface.BackupClassClient;
import com.renvizo.dc.subsystem.ibm.tsm.driverInterface.ClientOptionSet;
import com.renvizo.dc.util.LogWriter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

public class TSM6ClassClientParser {

	/**
	 * The all-nodes query feeds getClients and getBackupClassClients; the single-node query, with
	 * one bound parameter, feeds getBackupClassClient.
	 */
	private static final TSMSQLStrings ALL_NODES_QUERY = TSMSQLStrings.NODES_QUERY_6_ALL;
	private static final TSMSQLStrings ONE_NODE_QUERY = TSMSQLStrings.NODES_QUERY_6_ONE;

	// node type names as reported by the server
	//
	private static final String CLIENT_NODE_TYPE = "CLIENT";
	private static final String SERVER_NODE_TYPE = "SERVER";
	private static final String NAS_NODE_TYPE = "NAS";

	// the client node type
	//
	static String getClientNodeType(String nodeType) {
		// Tests substring containment in the order CLIENT, SERVER, NAS, and the first match wins:
		// "NAS" gives "N". A value containing none of them gives "". The argument must not be
		// null, because indexOf is called on it; createClassClient checks for this before calling.
		String cNType = "";
		// Need to turn database types into recognized node types
		if (nodeType.indexOf(CLIENT_NODE_TYPE) != -1) {
			cNType = "C";
		} else if (nodeType.indexOf(SERVER_NODE_TYPE) != -1) {
			cNType = "S";
		} else if (nodeType.indexOf(NAS_NODE_TYPE) != -1) {
			cNType = "N";
		}
		return cNType;
	}

	// Creates the BackupClassClient
	//
	static BackupClassClient createClassClient(TSMResultSet aoResultSetNode) throws TSMInvalidSQLIndexException {
		String lsTmpStr = null;
		// The client's timezone is then set to a fresh Calendar for the current default zone, not
		// to anything read from the row.
		BackupClassClient aoClient = new TSM5ClassClient(); //we use TSM5 for this value

		// set the initial TimeZone
		//
        aoClient.setTimezone(Calendar.getInstance());
		// Parse the record

		aoClient.setClientNodeName(aoResultSetNode.getString(1)); // nodeName

		aoClient.setClientName(aoResultSetNode.getString(2));

		aoClient.setIpAddress(aoResultSetNode.getString(3));

		lsTmpStr = aoResultSetNode.getString(4);

		// The node type is mapped only for a non-blank column 4; otherwise it becomes null. A NAS
		// node then has its client name replaced by its node name and its IP by the loopback
		// address, so getClients groups NAS nodes per node name.
		if ((lsTmpStr != null) && lsTmpStr.trim().length() > 0) {
			aoClient.setNodeType(getClientNodeType(lsTmpStr));

			if ( aoClient.getNodeType().equals("N") ) {   // If Node is a NAS device, set clientName = clientNodeName, and IP to LocalHost
				aoClient.setClientName( aoClient.getClientNodeName() );
				aoClient.setIpAddress( "127.0.0.1" );
			}
		} else {
			aoClient.setNodeType(null);
		}

		aoClient.setPlatform(aoResultSetNode.getString(5));

		aoClient.setDefaultPolicyDomain(aoResultSetNode.getString(6));

		lsTmpStr = aoResultSetNode.getString(7);

		if ((lsTmpStr != null) && lsTmpStr.trim().length() > 0) {
			// YES gives "Y" and NO gives "N", ignoring case. Any other non-blank value, and a null
			// or blank one, gives "C": "Client" becomes "C".
			aoClient.setCompressData((lsTmpStr.equalsIgnoreCase("YES") ? "Y" : (lsTmpStr.equalsIgnoreCase("NO") ? "N"
					: "C")));
		} else {
			aoClient.setCompressData("C");
		}

		lsTmpStr = aoResultSetNode.getString(8);

		if ((lsTmpStr != null) && lsTmpStr.trim().length() > 0) {
			// Uses the same YES/NO/other mapping as compression, with "C" as the fallback.
			aoClient.setAutoRenameFilespace((lsTmpStr.equalsIgnoreCase("YES") ? "Y" : (lsTmpStr
					.equalsIgnoreCase("NO") ? "N" : "C")));
		} else {
			aoClient.setAutoRenameFilespace("C");
		}

		aoClient.setClientOptionSetName(aoResultSetNode.getString(9)); // cloptset_name

		lsTmpStr = aoResultSetNode.getString(10);

		// Any value that fails to parse becomes -1, as does a null or blank one. The blank check
		// trims but parseInt does not, so " 4" passes the check, then throws and gives -1.
		if ((lsTmpStr != null) && lsTmpStr.trim().length() > 0) {
			try {
				aoClient.setMaxMountPoints(Integer.parseInt(lsTmpStr));
			} catch (Exception aoExec) {
				aoClient.setMaxMountPoints(-1);
			}
		} else {
			aoClient.setMaxMountPoints(-1);
		}

		aoClient.setVersion(aoResultSetNode.getString(11)); // node_version

		// Columns 12 to 15 build a four-character flag string, one character per column in order.
		// Each step appends to the value just stored, so the order of these blocks fixes each
		// flag's position. YES (any case) gives "1", and anything else or blank gives "0": YES,
		// NO, blank, yes yields "1001".
		lsTmpStr = aoResultSetNode.getString(12);

		if ((lsTmpStr != null) && lsTmpStr.trim().length() > 0) {
			aoClient.setBitmaskFlags((lsTmpStr.equalsIgnoreCase("YES") ? "1" : "0")); // archive_delete
		} else {
			aoClient.setBitmaskFlags("0");
		}

		lsTmpStr = aoResultSetNode.getString(13);

		if ((lsTmpStr != null) && lsTmpStr.trim().length() > 0) {
			aoClient.setBitmaskFlags(aoClient.getBitmaskFlags()
					+ (lsTmpStr.equalsIgnoreCase("YES") ? "1" : "0")); // backdel
		} else {
			aoClient.setBitmaskFlags(aoClient.getBitmaskFlags() + "0"); // backdel
		}

		lsTmpStr = aoResultSetNode.getString(14);

		if ((lsTmpStr != null) && lsTmpStr.trim().length() > 0) {
			aoClient.setBitmaskFlags(aoClient.getBitmaskFlags()
					+ (lsTmpStr.equalsIgnoreCase("YES") ? "1" : "0"));
		} else {
			aoClient.setBitmaskFlags(aoClient.getBitmaskFlags() + "0");
		}

		lsTmpStr = aoResultSetNode.getString(15);

		if ((lsTmpStr != null) && lsTmpStr.trim().length() > 0) {
			aoClient.setBitmaskFlags(aoClient.getBitmaskFlags()
					+ (lsTmpStr.equalsIgnoreCase("YES") ? "1" : "0"));
		} else {
			aoClient.setBitmaskFlags(aoClient.getBitmaskFlags() + "0");
		}

		aoClient.setCollocGroupName(aoResultSetNode.getString(16)); // collocation group

		// Columns 17 and 18 are read as dates rather than strings.
		aoClient.setLastAccTime(aoResultSetNode.getDate(17)); // last access_date
		
		aoClient.setRegistrationTime(aoResultSetNode.getDate(18)); // registry time
		
		String clientOsName = aoResultSetNode.getString(19); // os name
		
		// Only null or an empty string falls back to the platform from column 5; a whitespace-only
		// OS name is kept as is.
		if ((clientOsName != null) && !clientOsName.isEmpty())
		{
			aoClient.setOperatingSystem(clientOsName); 
		}
		else
		{
			aoClient.setOperatingSystem(aoClient.getPlatform());
		}
		
		String clientVersion = aoResultSetNode.getString(20);	//version
		if ((clientVersion != null) && !clientVersion.isEmpty())
		{
			clientVersion += "."+aoResultSetNode.getString(21); //majorversion
			clientVersion += "."+aoResultSetNode.getString(22); //minorversion
			clientVersion += "."+aoResultSetNode.getString(23); //sublevel
			
			aoClient.setClientSoftwareVersion(clientVersion);
		}
		else
		{
			aoClient.setClientSoftwareVersion(""); 
		}
		
		// Columns 24 to 34 are copied as raw strings with no normalization or defaults.
		aoClient.setContact(aoResultSetNode.getString(24));	//contact
		aoClient.setLocked(aoResultSetNode.getString(25)); //locked
		aoClient.setRegAdmin(aoResultSetNode.getString(26)); //reg_admin
		aoClient.setGuid(aoResultSetNode.getString(27));	//guid
		aoClient.setDeduplication(aoResultSetNode.getString(28)); // deduplication
		aoClient.setReplState(aoResultSetNode.getString(29)); // repl_state
		aoClient.setReplMode(aoResultSetNode.getString(30)); // repl_mode
		aoClient.setReplBkRule(aoResultSetNode.getString(31)); // bk_delete_rule
		aoClient.setReplArRule(aoResultSetNode.getString(32)); // ar_delete_rule
		aoClient.setReplSpRule(aoResultSetNode.getString(33)); // sp_delete_rule
		aoClient.setClientSystemArchitecture(aoResultSetNode.getString(34)); //architecture
		
		return aoClient;
	}

	// Gets all the clients, grouped by client name, IP address and policy domain
	//
	public static Hashtable getClients(TSM6Driver aoDriverObj) throws Exception {
		Hashtable data = new Hashtable();
		TSMResultSet aoResultSetNode = null;
		try {
			aoResultSetNode = new TSMResultSet(
					"TSM6ClassClientParser", TSM6Driver.executeImmediate(ALL_NODES_QUERY, aoDriverObj),
					aoDriverObj.wasFormatExternallySet(), aoDriverObj.isFirstTokDd());

			BackupClassClient client;
			String clientKey;
			List<BackupClassClient> hostNodesList;
			while (aoResultSetNode.next()) {
				client = createClassClient(aoResultSetNode);
				clientKey = client.getClientName() + "|" + client.getIpAddress() + "|"
						+ client.getDefaultPolicyDomain();
				// The list is created on the first occurrence of a key, so later rows with the
				// same key append to it.
				if (!data.containsKey(clientKey)) {
					data.put(clientKey, new ArrayList<BackupClassClient>());
				}
				hostNodesList = (List<BackupClassClient>) data.get(clientKey);
				hostNodesList.add(client);
			}
		} catch (Throwable aoExec) {
			LogWriter.log.error("Caught an Exception while capturing and grouping nodes information per host...",
					aoExec);
			if (aoExec instanceof TSMInvalidSQLIndexException)
			{
			}
		} finally {
			// Closed in finally, so the result set is released on both success and failure.
			if (aoResultSetNode != null) {
				aoResultSetNode.close();
			}
		}

		return data;
	}

	// Process every record from the TSMResultSet object
	//
	public static ArrayList<BackupClassClient> parseNodes(TSMResultSet aoResultSetNode, Hashtable aoClientOptionSets,
			Hashtable aoFileSpaces) throws TSMInvalidSQLIndexException {
		// Reads the result set to its end. An option set is attached only when its name is a known
		// key; otherwise the name is set to null so the node does not keep an unmatched name. File
		// spaces come from the map by node name, with the map's own list shared rather than
		// copied, or default to a new empty list, so they are never null.
		ArrayList<BackupClassClient> aoNodesList = new ArrayList<BackupClassClient>();
		BackupClassClient aoClient = null;
		while (aoResultSetNode.next()) {
			aoClient = createClassClient(aoResultSetNode);

			if ((aoClient.getClientOptionSetName() != null)
					&& (aoClientOptionSets.containsKey(aoClient.getClientOptionSetName()))) {
				aoClient.setClientOptionSet((TSM5ClientOptionSet) aoClientOptionSets.get(aoClient.getClientOptionSetName()));
			} else {
				aoClient.setClientOptionSetName(null); // no known client options set for this node
			}

			if (aoFileSpaces.containsKey(aoClient.getClientNodeName())) {
				aoClient.setFileSpaces((ArrayList) aoFileSpaces.get(aoClient.getClientNodeName()));
			} else {
				aoClient.setFileSpaces(new ArrayList());
			}

			aoNodesList.add(aoClient);
		}
		return aoNodesList;
	}

	/**
	 * The option sets and file spaces must be loaded before the node query, because parseNodes
	 * only looks them up. The method returns null on any failure, since aoNodesList is assigned
	 * only after parseNodes returns.
	 */
	public static ArrayList getBackupClassClients(TSM6Driver aoDriverObj) throws Exception {
		ArrayList aoNodesList = null;
		TSMResultSet aoResultSetNode = null;
		try {
			Hashtable aoClientOptionSets = TSM5ClientOptionSetParser.getClientOptionSets(aoDriverObj);

			Hashtable aoFileSpaces = TSM5FileSpaceParser.getFileSpaces(aoDriverObj);

			aoResultSetNode = new TSMResultSet(
					"TSM6ClassClientParser", TSM6Driver.executeImmediate(ALL_NODES_QUERY, aoDriverObj),
					aoDriverObj.wasFormatExternallySet(), aoDriverObj.isFirstTokDd());

			aoNodesList = parseNodes(aoResultSetNode, aoClientOptionSets, aoFileSpaces);

		} catch (Throwable aoExec) {
			LogWriter.log.error("Caught an Exception while capturing nodes information...", aoExec);
			if (aoExec instanceof TSMInvalidSQLIndexException)
			{
			}
		} finally {
			if (aoResultSetNode != null) {
				aoResultSetNode.close();
			}
		}

		return aoNodesList;
	}

	// Gets the client from the given client node's name
	//
	public static BackupClassClient getBackupClassClient(String aoClientNodeName, TSM6Driver aoDriverObj) throws Exception {
		TSMPreparedStatement aoStatementNode = null;
		TSMResultSet aoResultSetNode = null;
		BackupClassClient aoClient = null;

		try {
			// The connection details come from the driver's userId, password, serverAddress and
			// serverPort properties, and the node name is bound to parameter 1.
			aoStatementNode = new TSMPreparedStatement(
			        "TSM6ClassClientParser",
					ONE_NODE_QUERY,
					aoDriverObj.props.getProperty("userId"),
					aoDriverObj.props.getProperty("password"),
					aoDriverObj.props.getProperty("serverAddress"),
					aoDriverObj.props.getProperty("serverPort"),
					TSM5Driver.validate,
					aoDriverObj.getChildThreadWatchList(),
					aoDriverObj.wasFormatExternallySet(),
					aoDriverObj.isFirstTokDd());

			aoStatementNode.setString(1, aoClientNodeName);

			aoResultSetNode = aoStatementNode.executeImmediate();

			// If several rows match, each one triggers its own file-space and option-set lookups,
			// and the last one wins. With no rows, null is returned.
			while (aoResultSetNode.next()) {
				aoClient = createClassClient(aoResultSetNode);
				aoClient.setFileSpaces(TSM5FileSpaceParser.getFileSpaces(aoClient.getClientNodeName(), aoDriverObj));

				String aoClientOptionSetName = aoClient.getClientOptionSetName();
				// The option set is fetched only when the node names one.
				if ( aoClientOptionSetName != null ) {
					ClientOptionSet clopset = TSM5ClientOptionSetParser.getClientOptionSet(
							aoClientOptionSetName, aoDriverObj);
					aoClient.setClientOptionSet( clopset );
				}
			}
		} catch (Throwable aoExec) {
			LogWriter.log.error("Caught an Exception while capturing node information for node : "
					+ aoClientNodeName, aoExec);
			if (aoExec instanceof TSMInvalidSQLIndexException)
			{
			}
		} finally {
			// Only the statement is closed here.
			if (aoStatementNode != null) {
				aoStatementNode.close();
			}
		}

		return aoClient;
	}
}
