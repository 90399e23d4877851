package com.renvizo.backupProd.ddm.commands;

import com.renvizo.backupProd.ddm.common.Attribute;
import com.renvizo.backupProd.ddm.common.Tuple;
import com.renvizo.backupProd.ddm.common.XmlTranslator;
import com.renvizo.backupProd.ddm.driver.DataDomainDriver;
import com.renvizo.backupProd.ddm.exception.DataCollectionException;
import com.renvizo.dc.spi.protocolHandler.RemoteHost;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.jcraft.jsch.JSchException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.westhawk.snmp.stack.AgentException;

/**
 * One collection command built from a property map. It runs a CLI command over a RemoteHost, does
 * an SNMP get or walk, or replays saved output, and parses the result into Tuples whose attributes
 * follow dataValueMap's order. Small outputs use execute. Large ones use executeCommand, then
 * getChunkOfResults until it returns an empty list, then closeHosts.
 */
public class DataCollectionCommand implements Command {

	private final String server, community, port, userId, password, dataType, commandString, snmpOID;
	private final int snmpPDUType, snmpSubOIDLength;

	private final int commandParserType;
	private final int commandParserLinesToSkip;
	private final int commandParserLinesInBlock;
	private final Matcher[] matchers;
	private final Matcher[] headingMatchers;
	private final int numberOfRegExps;
	private final LinkedHashMap dataValueMap;
	private int[][] columnPositions = null;

	private RemoteHost remoteHost = null;
	private SNMPWesthawkAgent agent = null;	
	private BufferedReader results;
	private static final int CHUNK_LIMIT = 1000;
	private boolean firstTimeCall = true;
	private boolean bProcessDataLines = false;
	private boolean bFoundMatchInHeading = false;

	@SuppressWarnings("unchecked")
	public DataCollectionCommand(Map<String, Object> properties) {		

		// Read the command properties
		server = getCommandString(properties.get(DataDomainDriver.SERVER_PROPERTY));
		community = getCommandString(properties.get(DataDomainDriver.COMMUNITY_PROPERTY));
		port = getCommandString(properties.get(DataDomainDriver.PORT_PROPERTY));
		userId = getCommandString(properties.get(DataDomainDriver.USER_ID_PROPERTY));
		password = getCommandString(properties.get(DataDomainDriver.PASSWORD_PROPERTY));
		dataType = getCommandString(properties.get("1"));

		@SuppressWarnings("rawtype")
		LinkedHashMap map = (LinkedHashMap)properties.get("2");
		dataValueMap = map;

		snmpOID = getCommandString(properties.get("3"));
		snmpPDUType = getCommandInteger(properties.get("4"));
		snmpSubOIDLength = getCommandInteger(properties.get("5"));
		commandString = getCommandString(properties.get("6"));
		commandParserType = getCommandInteger(properties.get("7"));
		commandParserLinesToSkip = getCommandInteger(properties.get("8"));
		commandParserLinesInBlock = getCommandInteger(properties.get("9"));		
		// The limit -1 keeps trailing empty entries, so "a,,b," gives four positions. Position i
		// serves table column i or block line i. An empty entry leaves a null matcher, and the
		// value is then taken as is.
		String[] regExpressions = getCommandString(properties.get("10")).split(",", -1);
		numberOfRegExps = regExpressions.length;
		// Matchers are created once and reset for each value, so one command must not parse from
		// two threads at once.
		matchers = new Matcher[regExpressions.length];
		for(int i=0; i<regExpressions.length; i++){
			if(!regExpressions[i].equals("")){
				Pattern pattern = Pattern.compile(regExpressions[i]);
				matchers[i] = pattern.matcher("");
			}
			else{
				matchers[i] = null;
			}
		}

		if(properties.get("heading_reg_exps") != null) {
			String[] headingRegExpressions = getCommandString(properties.get("heading_reg_exps")).split(",", -1);
			headingMatchers = new Matcher[headingRegExpressions.length];
			for(int i=0; i<headingRegExpressions.length; i++){
				Pattern pattern = Pattern.compile(headingRegExpressions[i]);
				headingMatchers[i] = pattern.matcher("");
			}
		} else {
			headingMatchers = null;
		}
	}

	public Boolean isFoundMatchInHeading() {
		return bFoundMatchInHeading ;
	}

	/**
	 * A missing or non-String value becomes "", which isCLIEnabled and isSNMPEnabled treat as not
	 * set.
	 */
	private String getCommandString(Object input) {
		if (input == null) {
			return "";
		} else if (!(input instanceof String)) {
			return "";
		} else {
			return (String)input;
		}
	}
	/**
	 * A missing or non-Integer value becomes 0. Parser type then selects the table parser, and
	 * linesInBlock 0 selects the varying block parser.
	 */
	private int getCommandInteger(Object input) {
		if (input == null) {
			return 0;
		} else if (!(input instanceof Integer)) {
			return 0;
		} else {
			return ((Integer)input).intValue();
		}
	}

	/*
	 * Execute the command as either a CLI or SNMP command, requiring remote host credentials and the command line
	 * or an SNMP Oid and the community and port. Parsing the results into a List of Tuples, using the parsing provided. 
	 * One tuple for each record returned by the host. This method is only used by those parsing blocks, associative arrays and 
	 * snmp tables that fit into memory.
	 * 
	 * RETURNS: 	A list of Tuples. One tuple for each record received.
	 * ERRORS:      An exception with a resolution and details
	 */
	@Override
	public List<Tuple> execute() throws DataCollectionException {
		List<Tuple> output = new ArrayList<Tuple>();
		Stopwatch timer = new Stopwatch();
		// CLI wins when both CLI and SNMP settings are present. With neither, an empty list is
		// returned.
		if (isCLIEnabled()) {
			LogWriter.log.debug("Executing command..." + commandString);
			// validate 3 replays the raw file saved by an earlier run with validate 2 and does not
			// contact the server.
			if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
				List<String> cliResults = readStringListResponseFromFile();
				output = formatListFromCLIData(cliResults);
			} else {
				try {
					remoteHost = new RemoteHost(server, null, userId, password, 2, null);
					remoteHost.setProtocol(1);
					List<String> cliResults = remoteHost.getResults(null, commandString);
					if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
						writeResponseToFile(cliResults, dataType, server);
					}
					output = formatListFromCLIData(cliResults);
				} catch (Exception e) {
					// Known benign command errors are only logged by the handler, which leaves
					// output as an empty list. Every other error is thrown.
					handleRemoteHostException(e);
				}	finally {
					closeHosts();
				}
			}
		} else if (isSNMPEnabled()) {
			LogWriter.log.debug("Executing command..." + snmpOID);
			Tuple snmpResults;
			if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
				snmpResults = readTupleResponseFromFile();
				// PDU type 1 walks the table under snmpOID with getNext. Any other value fetches a
				// single value.
				if (snmpPDUType == 1 && snmpResults != null) {
					output = formatListFromSNMP(snmpResults);
				} else if (snmpResults != null) {
					output = new ArrayList<Tuple>();
					output.add(snmpResults);
				}
			} else {
				try {
					agent = new SNMPWesthawkAgent(server, community, port);
					Attribute attr, dataValue;
					if (snmpPDUType == 1) {
						snmpResults = agent.getNext(snmpOID);
						if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE && snmpResults != null) {
							writeResponseToFile(snmpResults, dataType, server);
						}
						if(snmpResults != null) {
							output = formatListFromSNMP(snmpResults);							
						}
					} else {
						Object snmpResult = agent.get(snmpOID);
						if(snmpResult != null){
							// A single get needs snmpOID itself as a key of dataValueMap to supply
							// the attribute's name and class.
							dataValue = (Attribute) dataValueMap.get(snmpOID);
							attr = new Attribute(dataValue.getName(), dataValue.getClassName(), snmpResult.toString());

							snmpResults = new Tuple();
							snmpResults.add(attr);
							if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
								writeResponseToFile(snmpResults, dataType, server);
							}
							output = new ArrayList<Tuple>();
							output.add(snmpResults);
						}
					}
				} catch (Exception e) {
					handleSNMPAgentException(e);
				} finally {
					closeHosts();
				}
			}
		}
		// This is not reached when a handler throws, so failed calls log no timing.
		LogWriter.log.info(dataType + ". Time taken for response: " + timer.stop());
		return output;
	}

	/*
	 * Execute the command as either a CLI or SNMP command, requiring remote host credentials and the command line
	 * or an SNMP Oid and the community and port. 
	 * This method is only used by those parsing blocks and associative arrays that require multiple calls to parse the
	 * data that is returned by the host.
	 * 
	 * RETURNS: 	true if the command was started
	 * ERRORS:      An exception with a resolution and details
	 */
	public boolean executeCommand() throws DataCollectionException {
		// This opens the connection or replay file that getChunkOfResults reads, and the caller
		// must call closeHosts afterwards. It returns false when neither CLI nor SNMP is set or
		// when a benign CLI error was only logged.
		boolean status = false;
		
		if (isCLIEnabled() && ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
			LogWriter.log.debug("Executing command..." + commandString);
			try {
				remoteHost = new RemoteHost(server, null, userId, password, 2, null);
				remoteHost.setProtocol(1);
				results = remoteHost.execute(commandString);
				status = true;
			} catch (Exception e) {
				handleRemoteHostException(e);
			}
		} else if (isSNMPEnabled() && ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
			LogWriter.log.debug("Executing command..." + snmpOID);
			try {
				agent = new SNMPWesthawkAgent(server, community, port);
				status = true;
			} catch (Exception e) {
				handleSNMPAgentException(e);
			}
		} else if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE && isCLIEnabled()) {
			// This is the same name writeResponseToFile builds for a CLI response.
			String filePath = System.getProperty("RENVIZO_HOME") + "/mbs/rawdata/" + dataType + "_CLI_" + server + ".out";
			try {
				FileReader reader = new FileReader(filePath);
				results = new BufferedReader(reader);
				status = true;
			} catch (Exception e) {
				throw new DataCollectionException(e.getClass().getName() + " Data Collection error occurred in the CLI Data Collector for this command: " + commandString, "None", "", e);
			}
		} else if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE && isSNMPEnabled()) {
			// SNMP replay reads its saved file in getChunkOfResults.
			status = true;
		} 
		return status;
	}

	/*
	 * This method is only used by those parsing blocks, associative arrays and snmp tables that won't fit into memory
	 * and return a chunk of data for parsing. Its called repeatedly, until an empty list is returned.
	 * 
	 * RETURNS: 	A list of Tuples. One tuple for each record received.
	 * ERRORS:      An exception with a resolution and details
	 */
	public List<Tuple> getChunkOfResults() throws DataCollectionException {
		List<Tuple> output = new ArrayList<Tuple>();
		String dataType = this.dataType;
		List<String> cliResults;
		Stopwatch timer = new Stopwatch();
		if (isCLIEnabled()) {
			// executeCommand must have succeeded first. In replay mode the whole file is parsed on
			// the first call, and later calls return empty lists.
			if (results == null) {
				LogWriter.log.error("Command not executed as yet");
				return output;
			}
			cliResults = new ArrayList<String>(CHUNK_LIMIT);
			if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
				if (!firstTimeCall)
					return output;
				firstTimeCall = false;
				cliResults = readStringListResponseFromFile();
				output = formatListFromCLIData(cliResults);
			} else {
				try {
					int numberOfLines = 0;
					String strLine;
					// The limit test comes before readLine, so the loop stops at 1000 lines
					// without reading and dropping a 1001st line; that line is read by the next
					// call instead. An empty chunk means the stream is exhausted.
					while (numberOfLines++ < CHUNK_LIMIT && ((strLine = results.readLine()) != null)) {
						cliResults.add(strLine);
					}
					if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
						// Later chunks are appended to the file of the first one.
						writeResponseToFile(cliResults, dataType, server, !firstTimeCall);
						firstTimeCall = false;
					}
					output = formatListFromCLIData(cliResults);
				} catch (Exception e) {
					// The connection is closed before the error is thrown, so it is not left open
					// when the error ends the read.
					closeHosts();
					String details = "Server: " + server + "\nMessage: " + e.getMessage();
					throw new DataCollectionException(e.getClass().getName() + " Data Collection error occurred in the CLI Data Collector for this command: " + commandString, "None",
							details, e);
				}
			}
		} else if (isSNMPEnabled()) {
			// SNMP results come back in one call. Later calls return an empty list so the caller's
			// loop ends.
			if (!firstTimeCall)
				return output;
			Tuple snmpResults;
			firstTimeCall = false;
			if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
				snmpResults = readTupleResponseFromFile();
				if (snmpPDUType == 1 && snmpResults != null) {
					output = formatListFromSNMP(snmpResults);
				} else if (snmpResults != null) {
					output = new ArrayList<Tuple>();
					output.add(snmpResults);
				}
			} else {
				try {
					Attribute attr, dataValue;
					if (snmpPDUType == 1) {
						snmpResults = agent.getNext(snmpOID);
						if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE && snmpResults != null) {
							writeResponseToFile(snmpResults, dataType, server);
						}
						if(snmpResults != null){
							output = formatListFromSNMP(snmpResults);
						}
					} else {
						Object snmpResult = agent.get(snmpOID);
						if(snmpResult != null){
							dataValue = (Attribute) dataValueMap.get(snmpOID);
							attr = new Attribute(dataValue.getName(), dataValue.getClassName(), snmpResult.toString());

							snmpResults = new Tuple();
							snmpResults.add(attr);
							if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
								writeResponseToFile(snmpResults, dataType, server);
							}
							output = new ArrayList<Tuple>();
							output.add(snmpResults);
						}
					}
				} catch (Exception e) {
					handleSNMPAgentException(e);
				}
			}
		}
		LogWriter.log.info(dataType + ". Time taken for response: " + timer.stop());
		return output;
	}

	/*
	 * The method used to convert and return one row of data in SNMP as a List of Tuples, rather than a Tuple of tuples
	 */
	private List<Tuple> formatListFromSNMP(Tuple snmpResults) {
		// Rows are built in the order their index is first seen. idxList holds each row's index
		// string at the same position as the row in output.
		List<Tuple> output = new ArrayList<Tuple>();
		Vector idxList = new Vector();

		// The targeted SNMP Oid.
		int[] snmpRawOid = SNMPWesthawkAgent.stringToOid(this.snmpOID);
		// an array oid plusthe sub oid length
		int[] newOid = new int[snmpRawOid.length + snmpSubOIDLength];

		// Each walked attribute name is a full OID. The first snmpOID.length + snmpSubOIDLength
		// ids name the column and the rest name the row. With a 10-id base OID and
		// snmpSubOIDLength 1, a 13-id name gives an 11-id column OID and a 2-id row index. Every
		// name needs at least that many ids, or the array copies throw.
		List<Attribute> results = snmpResults.unmodifiableAttributes();
		for (Attribute attr : results) {
			// The raw oid of an attribute row [including the index]
			int[] rawOid = SNMPWesthawkAgent.stringToOid(attr.getName());			
			// The oid of the attribute row less the index
			System.arraycopy(rawOid, 0, newOid, 0, snmpRawOid.length + snmpSubOIDLength);
			String strOid = SNMPWesthawkAgent.oidToString(newOid);

			// The Index of the attribute row
			int[] rawOidIndex = new int[rawOid.length - (snmpRawOid.length + snmpSubOIDLength)];
			System.arraycopy(rawOid, snmpRawOid.length + snmpSubOIDLength, rawOidIndex, 0, rawOid.length - (snmpRawOid.length + snmpSubOIDLength));			
			String strOidIndex = SNMPWesthawkAgent.oidToString(rawOidIndex);

			// If we already have the row with the index, we just add the new data to its column
			if (idxList.contains(strOidIndex)) {				
				Tuple row = output.get(idxList.indexOf(strOidIndex));
				// Only column OIDs that are keys of dataValueMap are stored, and other walked
				// columns are ignored. Keys must be in oidToString form.
				if (dataValueMap.containsKey(strOid)) {
					Attribute dataValue = row.getAttribute(((Attribute) dataValueMap.get(strOid)).getName());							
					dataValue.changeValueString(dataValue.getClassName(), attr.getValue().toString());
				}
				output.set(idxList.indexOf(strOidIndex), row);	
			} else { 
				// The row for this index isn't in use, so we create a new row and added the values and index to 
				// corresponding lists 
				Tuple row = new Tuple();
				idxList.add(strOidIndex);
				// A new row starts with a copy of every attribute in dataValueMap at its default
				// value, so columns the walk never returns keep that default.
				for (Iterator iter = dataValueMap.values().iterator(); iter.hasNext();) {
					Attribute dataValue = (Attribute) iter.next();
					row.add(new Attribute(dataValue.getName(), dataValue.getClassName(), dataValue.getValue()));					
				}
				if (dataValueMap.containsKey(strOid)) {
					Attribute dataValue = row.getAttribute(((Attribute) dataValueMap.get(strOid)).getName());							
					dataValue.changeValueString(dataValue.getClassName(), attr.getValue().toString());
				}
				output.add(idxList.indexOf(strOidIndex), row);
			}

		}
		return output;
	}

	/*
	 * The method used to convert send the result to the correct CLI parsing method, using the parser type
	 */
	private List<Tuple> formatListFromCLIData(List<String> cliResults) {

		List<Tuple> output = null;
		// Parser type 0 is a table and 1 is a block. Any other type returns null rather than an
		// empty list.
		if (commandParserType == 0){
			output = getTable(cliResults);
		}else if (commandParserType == 1){
			if (commandParserLinesInBlock == 0) {
				output = getVaryingBlock(cliResults);
			} else {
				output = getBlock(cliResults);
			}
		}
		return output;
	}

	/*
	 * The heading of the table is used to determine column begins and ends
	 * The column begins are stored in a [2 x (No.of columns)] array 
	 * 1st row stores begins and 2nd row stores end positions
	 */
	private void setColumnPositions(String strLine) {
		// The line has no trailing whitespace and starts with "--", so split gives one entry per
		// dash group. For "--- ----- --" the begins are 0, 4 and 10, and the ends are 3, 9 and 12.
		// The last end is the line length.
		String[] headingLines = strLine.split("\\s+");
		columnPositions = new int[2][headingLines.length];
		//Check for split strings 
		Boolean bStartHeading = true;
		Boolean bEndHeading = false;
		int i = 0;

		for(int ptrCurrent=0; ptrCurrent < strLine.length(); ptrCurrent++){
			if(strLine.charAt(ptrCurrent) != ' '){
				if(bStartHeading){
					//Heading stared
					columnPositions[0][i] = ptrCurrent;
					bStartHeading = false;
					bEndHeading = true;
				}
			}//end if strLine.charAt(ptrCurrent) != ' '
			else{
				if(bEndHeading){

					//Heading ended
					columnPositions[1][i] = ptrCurrent;
					bStartHeading = true;
					bEndHeading = false;
					i++;
				}
			}//end else
		}//end for ptrCurrent=0
		//Set End Position for last column
		columnPositions[1][i] = strLine.length();
	}

	private String [] getHeadings (List<String> cliResults) {

		String[] headings = new String[columnPositions[0].length];

		for (String strLine : cliResults) {
			//No headings if data doesn't start with this string
			if(strLine != null && strLine.startsWith("--")) break;	
			for(int i=0; i < columnPositions[0].length; i++){
				if(headings[i] == null){
					headings[i] = "";
				}
				//check if begin and end values are within range
				if((strLine != null) && (columnPositions[1][i] <= strLine.length())){
					//Copy the column headings from the header str
					headings[i] = headings[i] + " " +  
							strLine.substring(columnPositions[0][i], columnPositions[1][i]);
					headings[i] = headings[i].trim();
				}//end if
			}//end for
		}//end for strLine

		return headings;
	}

	private List<Tuple> getTable(List<String> cliResults) {

		String strLine;
		List<Tuple> output = new ArrayList<Tuple>();
		Tuple row;
		String strValue;
		Attribute dataValue;

		if(cliResults == null) return output;

		for(String line: cliResults){
			if(line != null){
				strLine = line.replaceAll("\\s+$", "");
				// A separator line must start with "--" and contain a space, so a lone dash run is
				// read as data or heading. Each separator flips data mode: the one under the
				// headings starts rows and the next one ends them. The flag and the column
				// positions are fields, so a table split across chunks keeps parsing in the next
				// call.
				if(strLine.startsWith("--") && strLine.contains(" ")){ 
					setColumnPositions(strLine);
					bProcessDataLines = !bProcessDataLines;
				}else if(bProcessDataLines){
					if(!strLine.equals("")){
						row = new Tuple();
						Iterator attrIndex = dataValueMap.values().iterator();
						// dataValueMap must not be empty. Attributes are used in insertion order.
						// A column whose expression matches uses one attribute per capture group.
						// A column whose expression fails uses one attribute set to null. Any
						// other column uses one attribute holding the trimmed text.
						dataValue = (Attribute) attrIndex.next();
						for (int i=0; i < columnPositions[0].length; i++) {
							//Get the substring from heading str based on positions
							if(columnPositions[0][i] > strLine.length()){
								strValue = "";
							}else{
								strValue = strLine.substring(columnPositions[0][i], 
										columnPositions[1][i] > strLine.length() ? strLine.length() : columnPositions[1][i]).trim();
							}
							if(i<matchers.length && matchers[i] != null){
								matchers[i].reset(strValue);
								if (matchers[i].find()) {
									for (int j = 1; j <= matchers[i].groupCount(); j++) {
										row.add(new Attribute(dataValue.getName(), dataValue.getClassName(), matchers[i].group(j).trim()));
										if (attrIndex.hasNext()){
											dataValue = (Attribute) attrIndex.next();
										}else{
											dataValue = null;
										}
									}//end for j
								}else {
									row.add(new Attribute(dataValue.getName(), dataValue.getClassName(), null));
									if (attrIndex.hasNext()){
										dataValue = (Attribute) attrIndex.next();
									}else{
										dataValue = null;
									}
								}//end else 
							}else {
								row.add(new Attribute(dataValue.getName(), dataValue.getClassName(), strValue));
								if (attrIndex.hasNext()){
									dataValue = (Attribute) attrIndex.next();
								}else{
									//check if there are more columns than regExp; DUMMY data value is added in that case
									if(i<columnPositions[0].length-1){
										dataValue = new Attribute("DUMMY_" + i, String.class.getName(), strValue);
										LogWriter.log.debug("More data than expected in command " + commandString + ": " + strValue);
									}else{
										dataValue = null;
									}
								}
							}//end else
						}// end for i

						//There are more column headings than regExps
						//add the last column heading to row
						if(dataValue != null){
							row.add(new Attribute(dataValue.getName(), dataValue.getClassName(), dataValue.getValue()));
						}
						while(attrIndex.hasNext()){
							dataValue = (Attribute) attrIndex.next();
							row.add(new Attribute(dataValue.getName(), dataValue.getClassName(), null));
						}
						output.add(row);
					}// end if strLine.equals("")
				} else {
					// Lines outside the data section are tested against the heading expressions.
					// Once any matches, bFoundMatchInHeading stays true for the life of this
					// command.
					if (headingMatchers != null) {
						for (Matcher m : headingMatchers) {
							m.reset(strLine);
							if (m.find()) {
								bFoundMatchInHeading  = true;
								break;
							}
						}
					}
				}// end if strLine.startsWith("--") 
				
			}// end if line != null
		}// end for line
		return output;

	}

	private List<Tuple> getBlock( List<String> cliResults) {

		Tuple row = null;
		List<Tuple> output = new ArrayList<Tuple>();
		int nonEmptyStringCount = 0;
		String strLine;	
		String strValue;
		Attribute dataValue;
		// dataValueMap must not be empty. A record is numberOfRegExps non-empty lines, one per
		// expression, after the first commandParserLinesToSkip non-empty lines of this list. The
		// counters are local, so each chunk is parsed on its own and skips its own leading lines.
		Iterator attrIndex = dataValueMap.values().iterator();
		dataValue = (Attribute) attrIndex.next();
		int regExpIndex = 0;
		int resultsIndex = 0;
		while (cliResults != null && resultsIndex < cliResults.size()) {
			strLine = cliResults.get(resultsIndex++);
			if (strLine != null && !strLine.trim().equals("")) {
				if (commandParserLinesToSkip <= nonEmptyStringCount++) {
					strValue = strLine.trim();
					// A non-null first expression marks the start of a record, and lines that do
					// not match it are dropped until one does. With a null first expression any
					// line starts a record.
					if (regExpIndex == 0) {
						if (matchers[0] != null) {
							matchers[0].reset(strValue);
							if (matchers[0].find()) {
								attrIndex = dataValueMap.values().iterator();
								dataValue = (Attribute) attrIndex.next();
								row = new Tuple();
							}else {
								dataValue =null;
							}
						} else {
							attrIndex = dataValueMap.values().iterator();
							dataValue = (Attribute) attrIndex.next();
							row = new Tuple();
						}
					}
					if(dataValue != null){
						//Check for value matching regular expression
						if (matchers[regExpIndex] != null) {
							// On a mismatch the current attribute is set to null, regExpIndex
							// jumps to numberOfRegExps to close the record, and resultsIndex steps
							// back so the same line is tried as the start of the next record.
							matchers[regExpIndex].reset(strValue);
							if (matchers[regExpIndex].find()) {
								for (int j = 1; j <= matchers[regExpIndex].groupCount(); j++) {
									row.add(new Attribute(dataValue.getName(), dataValue.getClassName(), matchers[regExpIndex].group(j).trim()));
									if (attrIndex.hasNext()){
										dataValue = (Attribute) attrIndex.next();
									}else{
										dataValue = null;
									}
								}//end for (int j = 1; j <= matchers[regExpIndex].groupCount(); j++)
								regExpIndex++;				
							}else {
								//Regular expression not match
								//Go to the first regular Expression
								regExpIndex = numberOfRegExps;
								//Decrement index and go through for strings again without matching value
								resultsIndex--;
								//No value is set, but we have to goto next Tuple - next row - so
								//make last column as null
								row.add(new Attribute(dataValue.getName(), dataValue.getClassName(), null));
								//Don't check for more values 
								dataValue = null;
							}//end if matchers[regExpIndex].find()					
						} else {
							//Reg Expn. is null
							row.add(new Attribute(dataValue.getName(), dataValue.getClassName(), strValue));
							if (attrIndex.hasNext()){
								dataValue = (Attribute) attrIndex.next();
							}else{
								dataValue = null;
							}
							regExpIndex++;
						}//end if matchers[regExpIndex] != null
						
						// The record is complete. Leftover attributes keep their default values
						// here, while getTable gives them null.
						if (regExpIndex == numberOfRegExps) {					
							regExpIndex = 0;
							//There are more column headings than regExps
							//add the last column heading to row
							if(dataValue != null){
								row.add(new Attribute(dataValue.getName(), dataValue.getClassName(), dataValue.getValue()));
							}
							//There are more attributes in data value map
							//than regular expressions, add them all to the row,
							//with their default values
							while(attrIndex.hasNext()){
								dataValue = (Attribute) attrIndex.next();
								row.add(new Attribute(dataValue.getName(), dataValue.getClassName(), dataValue.getValue()));
							}
							output.add(row);
						}
					}//end if dataValue
				}// end if commandParserLinesToSkip
			}// end if strLine != empty

		}//end while cli

		return output;

	}

	/*
	 * For example, consider the following input:
	 * 1st Regular  Expression
	 * 2nd Regular  Expression
	 * 3rd Regular  Expression
	 * 1st Regular  Expression
	 * 2nd Regular  Expression
	 * 3rd Regular  Expression
	 * 4th Regular  Expression
	 * at the moment the approach will only match the following the first set of lines and not the second set of 
	 * lines completely, giving the output as missing the 4th Regular Expression match and not adding it
	 * Implementing multiple matched regular Expression using this approach would get too complex.
	 */
	private List<Tuple> getVaryingBlock( List<String> cliResults) {

		Tuple row = null;
		List<Tuple> output = new ArrayList<Tuple>();
		int nonEmptyStringCount = 0;
		String strLine;	
		String strValue;
		Attribute dataValue = null;
		Object[] attrKeys = dataValueMap.keySet().toArray();

		if(cliResults == null) return output;

		for(Iterator iter = cliResults.iterator(); iter.hasNext();){
			strLine = (String) iter.next();
			if (strLine != null && (!strLine.trim().equals("")) && (commandParserLinesToSkip <= nonEmptyStringCount++)) {
				strValue = strLine.trim();
				// Each line goes to the first expression that matches it and fills the attribute
				// at the same position among dataValueMap's keys with capture group 1. Every
				// expression must be non-empty and have a group, and there must be no more
				// expressions than keys. The first matching line must match expression 0, since
				// only that expression creates a row.
				for( int regExpIndex =0 ; regExpIndex < matchers.length ; regExpIndex++){
					matchers[regExpIndex].reset(strValue);
					if (matchers[regExpIndex].find()) {
						dataValue = (Attribute) dataValueMap.get(attrKeys[regExpIndex]);
						if ( regExpIndex == 0 )
						{
							// A match on expression 0 closes the current row and starts a new one.
							// The last row is added after the loop.
							if( row != null )output.add(row);
							row = new Tuple();
						}
						row.add(new Attribute(dataValue.getName(), dataValue.getClassName(), matchers[regExpIndex].group(1).trim()));
						break;
					}    
				}
			}		
		}//end for cli
		if( row != null )output.add(row);
		return output;

	}

	public static void writeResponseToFile (Object response, String dataType, String serverName) {
		writeResponseToFile(response, dataType, serverName, false);
	}

	private static void writeResponseToFile (Object response, String dataType, String serverName, boolean append) {

		// Classes are compared exactly. A Tuple is saved as XML with an _SNMP suffix, an ArrayList
		// line by line with _CLI, and a String with no suffix. Any other type leaves an empty
		// file. A SERVER_DETAILS list gets no _CLI suffix.
		if (response.getClass() == Tuple.class) {
			dataType += "_SNMP";
		} else if (response.getClass() == ArrayList.class && 
				!dataType.equals(DataDomainDriver.SERVER_DETAILS)) {
			dataType += "_CLI";
		} 
		String filePath = System.getProperty("RENVIZO_HOME") + "/mbs/rawdata/" + dataType + "_" + serverName + ".out";
		if ( ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE ) 
			LogWriter.log.info("RAWFILE: " + filePath);
		FileWriter writer;
		PrintWriter pWriter = null;
		try {
			writer = new FileWriter(filePath, append);
			pWriter = new PrintWriter(writer);
			if (response.getClass() == Tuple.class) {
				LogWriter.log.debug("RAW: " + XmlTranslator.INSTANCE.toXml(Tuple.class, response));
				pWriter.print(XmlTranslator.INSTANCE.toXml(Tuple.class, response));
			} else if (response.getClass() == ArrayList.class){
				List<String> results = (List<String>)response;
				for ( String result : results ) {
					LogWriter.log.debug("RAW: " + result);
					pWriter.println(result);
				}
			} else if (response.getClass() == String.class){
				pWriter.println(response);
			}
			pWriter.flush();
		} catch (Exception e) {
			// Write errors are only logged, and collection carries on.
			LogWriter.log.error("Unable to save response to file." + filePath);
		} finally {
			if (pWriter!=null) pWriter.close();
		}		
	}

	/**
	 * Returns null when the file is missing or cannot be parsed, and the error is only logged.
	 */
	private Tuple readTupleResponseFromFile () {
		Tuple response = null;
		String filePath = System.getProperty("RENVIZO_HOME") + "/mbs/rawdata/" + dataType + "_SNMP_" + server + ".out";
		FileInputStream reader = null;
		try {
			reader = new FileInputStream(filePath);
			response = XmlTranslator.INSTANCE.fromXml(Tuple.class, reader);
		} catch (Exception e) {
			LogWriter.log.error("Unable to read response file." + filePath);
		} finally {
			try { reader.close(); } catch (Exception e) {}
		}
		return response;
	}

	/**
	 * Returns null on any read error. The parsers treat a null list as no lines.
	 */
	private List<String> readStringListResponseFromFile () {
		List<String> response = null;
		String filePath = System.getProperty("RENVIZO_HOME") + "/mbs/rawdata/" + dataType + "_CLI_" + server + ".out";
		BufferedReader  bReader = null;
		try { 
			FileReader reader = new FileReader(filePath);
			bReader = new BufferedReader(reader);
			String asLine = "";
			response = new ArrayList<String>();
			while ( (asLine = bReader.readLine()) != null ) {				
				response.add(asLine);
			}
		} catch (Exception e) {
			LogWriter.log.error("Unable to read response file." + filePath);
			response = null;
		} finally {
			try { bReader.close(); } catch (Exception e) {}
		}
		return response;
	}

	/**
	 * Close errors are swallowed, so this can run inside error handlers without replacing the
	 * error being thrown.
	 */
	public void closeHosts () {
		if(agent != null) {
			try {agent.close();} catch (Exception e) {}
		} 
		if(remoteHost != null) {
			try {remoteHost.close();} catch (Exception e) {}
		}
		if(results != null) {
			try {results.close();} catch (Exception e) {}
		}
	}

	/**
	 * The literal two-character string of double quotes also counts as not set.
	 */
	private boolean isCLIEnabled () {
		// CLI needs a userId, password and commandString, none of them empty or ""
		if (!userId.equals("") &&  
				!password.equals("") &&
				!commandString.equals("") &&
				!userId.equals("\"\"") &&  
				!password.equals("\"\"") &&
				!commandString.equals("\"\"")) {			
			return true;			
		} else {
			return false;
		}
	}
	private boolean isSNMPEnabled () {
		// SNMP needs a community, port and snmpOID, none of them empty or ""
		if (!community.equals("") &&  
				!port.equals("") &&
				!snmpOID.equals("") &&
				!community.equals("\"\"") &&  
				!port.equals("\"\"") &&
				!snmpOID.equals("\"\"")) {
			return true;			
		} else {
			return false;
		}
	}
	/**
	 * The connection is closed first on every path. Errors whose output names a known unconfigured
	 * or unlicensed feature, matched case-insensitively, are logged and not thrown, so the command
	 * yields no data and does not fail.
	 */
	private void handleRemoteHostException (Exception e) throws DataCollectionException {
		closeHosts();
		// This is fully qualified because the imported DataCollectionException is a different
		// class.
		if (e instanceof com.renvizo.dc.spi.msgLogTrace.DataCollectionException) {
			com.renvizo.dc.spi.msgLogTrace.DataCollectionException dce = (com.renvizo.dc.spi.msgLogTrace.DataCollectionException) e;
			String resolution = "None";
			String details = "Server: " + server + "\nCommand Output: " + dce.getCmdErrorOutput() + "\nCommand Exit Status: " + dce.getCmdExitStatus();
			String ignoreErrorMsg = "The error message displayed above can be ignored. On the server " + server; 
			if (dce.getCmdErrorOutput().toLowerCase().contains("vtl is not running")) {
				LogWriter.log.info(ignoreErrorMsg + " VTL is not running, no tape information will be stored");				
			} else if (dce.getCmdErrorOutput().toLowerCase().contains("no libraries found")) {
				LogWriter.log.info(ignoreErrorMsg + " VTL is configured but no libraries found");				
			} else if (dce.getCmdErrorOutput().toLowerCase().contains("restorer is not configured for replication")) {
				LogWriter.log.info(ignoreErrorMsg + " the restorer is not configured for replication, no replication information will be stored");				
			} else if (dce.getCmdErrorOutput().toLowerCase().contains("not licensed for replication")) {
				LogWriter.log.info(ignoreErrorMsg + " this system is not licensed for replication, no replication information will be stored");					
			} else if (dce.getCmdErrorOutput().toLowerCase().contains("dd boost is not licensed")) {
				LogWriter.log.info(ignoreErrorMsg + " DD Boost is not licensed, no storage unit information will be stored");				
			} else if (dce.getCmdErrorOutput().toLowerCase().contains("dd boost not enabled")) {
				LogWriter.log.info(ignoreErrorMsg + " DD Boost is not enabled, no storage unit information will be stored");				
			} else if (dce.getCmdErrorOutput().toLowerCase().contains("ost is not licensed")) {
				LogWriter.log.info(ignoreErrorMsg + " OST is not licensed, no storage unit information will be stored");		
			} else if (dce.getCmdErrorOutput().toLowerCase().contains("not licensed for encryption")) {
				LogWriter.log.info(ignoreErrorMsg + " this system is not licensed for encryption, no filesystem encryption information will be stored");		
			}	else {
				if (dce.getErrType() == MsgConstants.MsgType.DATA_CAPTURE_FAILURE) {
					resolution = "The command issued did not complete as expected, contact your support organization";
				}
				throw new DataCollectionException("An Error occurred in the CLI Data Collector for this command: " + commandString, resolution, details, dce);
			}   
		} else if (e instanceof JSchException) {
			JSchException je = (JSchException) e;
			String summary = "An";
			String resolution = "None";
			String details = "Server: " + server + "\nMessage: " + je.getMessage();
			if (je.getMessage().contains("Operation timed out")) {
				summary = "A Timeout ";
				resolution = "Verify the system is contactable from the collector and the address is correct for this Data Domain system: " + server;
			} else if (je.getMessage().contains("Auth")) {
				summary = "An Authentication";
				resolution = "Verify the user name and password are correct for this Data Domain system: " + server;
			}
			throw new DataCollectionException(summary + " Error occurred in the CLI Data Collector for this command: " + commandString, resolution, details, je); 
		} else {
			String details = "Server: " + server + "\nMessage: " + e.getMessage();
			throw new DataCollectionException(e.getClass().getName() + " Data Collection error occurred in the CLI Data Collector for this command: " + commandString, "None", details, e); 
		}
	}
	private void handleSNMPAgentException (Exception e) throws DataCollectionException {
		closeHosts();
		if (e instanceof AgentException) {
			AgentException ae = (AgentException) e;
			String summary = "An";
			String resolution = "None";
			String details = "Server: " + server + "\nMessage: " + ae.getMessage();
			// "imed out" matches both "Timed out" and "timed out".
			if (ae.getMessage().contains("imed out")) {
				summary = "A Timeout ";
				resolution = "Verify the Data Domain system is contactable from the collector, SNMP is enabled and the address is correct for this system: " + server;
			}  
			throw new DataCollectionException(summary + " Error occurred in the SNMP Data Collector for this SNMP Oid:" + snmpOID, resolution, details, ae);
		} else {
			String details = "Server: " + server + "\nMessage: " + e.getMessage();
			throw new DataCollectionException(e.getClass().getName() + " Data Collection error occurred in the SNMP Data Collector for this SNMP Oid: " + snmpOID, "None", details, e);
		}
	}
}
