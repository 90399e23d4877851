/*
 * Turns the array CLI's storage-group listing into one path record per host LUN on each HBA/SP
 * pair, plus one host record per path. parse runs the command from getCommand through
 * ParseProcessor, which fills EMC6ClariionPath objects using the labels from getAttributes and
 * getAttributeMap. parseFormat then splits each group's pipe-joined pair lists, looking up array
 * port WWNs and host details in the two constructor maps. listOfLuns and hostInfoList fill as side
 * effects of parseFormat and are read afterwards through their getters.
 */
package com.renvizo.storageProd.emc.clariion;

import com.renvizo.dc.spi.parser.Parsable;
import com.renvizo.dc.spi.parser.ParseProcessor;
import com.renvizo.dc.spi.parser.ParserUtil;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.LogException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class EMC6ClariionPathParser implements Parsable
{
	
	// Server Instance
	private String server = null;

	// Stores the file being read
	private File file = null;

	// Holds the command home
	private String commandHome = null;

	// maps the SP port name (e.g. SP A-0) to the array port WWN
	private HashMap pObjPortToPortWWNMap = null;

	// the key is the HBA port WWN, the value is name|ipAddress
	private HashMap phbaToHostInfoMap = null;

	// holds the list of all allowed LUN's
	private ArrayList listOfLuns = new ArrayList();

	/**
	 * One host record per emitted path, appended by parseFormat and never cleared, so a second
	 * call adds a second set.
	 */
	private ArrayList hostInfoList = new ArrayList();

	/**
	 * Held per instance and set by the six-argument constructor.
	 */
	private String userName = null;
	private String password = null;
	/**
	 * Default port, which the six-argument constructor replaces with the digits after a colon in
	 * server.
	 */
	private int port = 443;

	/**
	 * @param server
	 * @param commandHome
	 * @param oPortToPortWWNMap
	 * @param ohbaToHostInfoMap
	 * @param userName
	 * @param password
	 */
	public EMC6ClariionPathParser(String server, String commandHome, HashMap oPortToPortWWNMap, HashMap ohbaToHostInfoMap, String userName, String password) {
		this.server = server;
		this.commandHome = commandHome;
		this.pObjPortToPortWWNMap = oPortToPortWWNMap;
		this.phbaToHostInfoMap = ohbaToHostInfoMap;
		this.userName = userName;
		this.password = password;
		// "host:6443" gives server "host" and port 6443, while "host:x" logs a warning and keeps
		// 443; the two-argument constructor keeps the whole string as server.
		if (server.indexOf(":")!= -1) {
			this.server = server.substring(0, server.indexOf(":"));
			try {
				port = Integer.parseInt(server.substring(server.indexOf(":")+1));
			} catch (Exception e) {
				LogWriter.log.warn("Unable to determine communication port for instanceName, will default to port 443.");
				port = 443;
			}
		}

	}

	/**
	 * @param server
	 *           name / IP address of the server
	 * @param commandHome
	 *           Home of the command.
	 */
	public EMC6ClariionPathParser(String server, String commandHome) {
		// Leaves both maps and the credentials null, so
		// parseFormat needs the six-argument constructor.
		this.server = server;
		this.commandHome = commandHome;
	}

	/**
	 * @see com.renvizo.dc.spi.parser.Parsable#getAttributes()
	 */
	@Override
	public String[] getAttributes() {

		// getAttributeMap maps only four of these six labels to properties; HLU/SLU Pairs and
		// Shareable have no mapping.
		return new String[] { "Storage Group Name", "Storage Group UID", "HBA/SP Pairs", "HLU/ALU Pairs", "HLU/SLU Pairs",
		      "Shareable" };

	}

	/**
	 * @see com.renvizo.dc.spi.parser.Parsable#getClassName()
	 */
	@Override
	public String getClassName() {

		return "com.renvizo.storageProd.emc.clariion.EMC6ClariionPath";
	}

	/**
	 * @see com.renvizo.dc.spi.parser.Parsable#getServer()
	 */
	@Override
	public String getServer() {

		return server;
	}

	/**
	 * @see com.renvizo.dc.spi.parser.Parsable#getCommand()
	 */
	@Override
	public String[] getCommand() {

		return new String[] { this.commandHome + File.separator + "naviseccli", "-User", userName, "-Password", password,
				"-port", String.valueOf(port), "-Scope", "0", "-h", this.server, "getall", "-sg" };

	}

	/**
	 * @see com.renvizo.dc.spi.parser.Parsable#cleanup()
	 */
	@Override
	public void cleanup() {
		ParserUtil.deleteFile(file);

	}

	/**
	 * A group with two HBA/SP pairs and three HLU/ALU pairs yields 2 × 3 = 6 paths and 6 host
	 * records; a null HLU/ALU list yields none for that group.
	 */
	public ArrayList parseFormat() throws LogException {
		ArrayList objPathList = new ArrayList();
		Vector pathlist = parse();
		for (Iterator objPathIter = pathlist.iterator(); objPathIter.hasNext();) {
			EMC6ClariionPath objEMC6ClariionPath = (EMC6ClariionPath) objPathIter.next();
			String hlualupairs = objEMC6ClariionPath.getHluAluPair();
			String hbasppair = objEMC6ClariionPath.getHbaSPPair();
			String storageGroupID = objEMC6ClariionPath.getStrStorageGroupID();
			String storageGroupName = objEMC6ClariionPath.getStrStorageGroupName();
			if (hbasppair != null) {
				StringTokenizer objhbasppair = new StringTokenizer(hbasppair, "|");
				int numberofTokens = objhbasppair.countTokens();
				// The list holds a header, a dashed rule, then one entry per pair, so fewer than
				// three tokens means no pairs and the group is skipped.
				if (numberofTokens >= 3) {
					objhbasppair.nextToken(); // going past format HBA/SP
													// Pair
					objhbasppair.nextToken(); // going past ----------------
					while (objhbasppair.hasMoreTokens()) {
						String token = objhbasppair.nextToken();
						StringTokenizer objtokenpair = new StringTokenizer(token, " ");
						String innertoken = objtokenpair.nextToken(); // 50060160039618B1:50060169039618B1
						// or a controller name
						StringTokenizer innertokenTokenizer = new StringTokenizer(innertoken, ":");
						String nodeWWN = null;
						String hbaPortWWN = null;
						String portId = null;
						// A 47-character value with 16 colon-separated bytes is two 23-character
						// WWNs joined by a colon: characters 0–22 are the node WWN and 24–46 the
						// port WWN. Anything else, such as a bare name, serves as both.
						if ((innertoken.length() == 47) && (innertoken.contains(":")) && (innertokenTokenizer.countTokens() == 16)) {
							nodeWWN = innertoken.substring(0, 23); // first half
																				// is
																				// nodewwn
							hbaPortWWN = innertoken.substring(24, 47); // Second
																				// half
																				// is
																				// port
																				// wwn
						} else {
							nodeWWN = innertoken.trim();
							hbaPortWWN = innertoken.trim();
						}
						// Rebuilds the name the port parser keys as name-portID: the three tokens
						// "SP A 0" become "SP A-0". With two tokens the second is split by
						// character, so "SPB 12" becomes "SPB 1-2"; any other count leaves portId
						// null.
						if (objtokenpair.countTokens() == 3) {
							portId = objtokenpair.nextToken() + " " + objtokenpair.nextToken() + "-" + objtokenpair.nextToken();
						} else if (objtokenpair.countTokens() == 2) {// SP name followed by a two-character port
																			// token, e.g. "controller 1 00"
							String spName = objtokenpair.nextToken(); // controller 1
							String spPort=objtokenpair.nextToken();
							portId =spName + " " + spPort.charAt(0) + "-" + spPort.charAt(1);
							// Now this is same format as SP ports, e.g. "controller 1 0-0"
						}
						String ArrayPortwwn = (String) pObjPortToPortWWNMap.get(portId);
						String objectId = storageGroupName + "|" + hbaPortWWN + "|" + ArrayPortwwn;

						if (hlualupairs != null) {
							StringTokenizer objhlualupairs = new StringTokenizer(hlualupairs, "|");
							// Drops the header and dashed rule; a list with fewer than two tokens
							// throws NoSuchElementException here.
							objhlualupairs.nextToken(); // going past format
															// HLU/ALU Pair
							objhlualupairs.nextToken(); // going past ---------
							while (objhlualupairs.hasMoreTokens()) {
								EMC6ClariionPath objNewEMC6ClariionPath = new EMC6ClariionPath();
								String hlutoken = objhlualupairs.nextToken();
								StringTokenizer objhlutokenpair = new StringTokenizer(hlutoken, " ");
								// Each entry is "HLU ALU", so "0 25" gives LUN 0 and device 25; a
								// non-numeric field throws NumberFormatException out of
								// parseFormat.
								int lunNbr = Integer.parseInt(objhlutokenpair.nextToken().trim());
								int devnbr = Integer.parseInt(objhlutokenpair.nextToken().trim());
								// contains compares boxed Integers by value, so each ALU is
								// recorded once across all groups and calls.
								if (!(listOfLuns.contains(devnbr))) {
									listOfLuns.add(devnbr);
								}

								// The ALU is appended with no separator: "SG1|hbaWWN|arrayWWN" and
								// ALU 25 give "SG1|hbaWWN|arrayWWN25".
								String orgObjectId = objectId + devnbr;
								objNewEMC6ClariionPath.setLun(lunNbr);
								objNewEMC6ClariionPath.setDevNum(devnbr);
								objNewEMC6ClariionPath.setObjectID(orgObjectId.trim());
								objNewEMC6ClariionPath.setArrayPortwwn(ArrayPortwwn);
								objNewEMC6ClariionPath.setHBAPortWWN(hbaPortWWN);
								objNewEMC6ClariionPath.setStrStorageGroupID(storageGroupID);
								objPathList.add(objNewEMC6ClariionPath);

								// The map value is "name|ip"; a value with only one part throws
								// NoSuchElementException on the IP token. An unmapped HBA still
								// gets a record, with single-space name and IP.
								String hostinfo = (String) phbaToHostInfoMap.get(hbaPortWWN);
								if (hostinfo != null) {
									StringTokenizer oHostinfo = new StringTokenizer(hostinfo, "|");
									EMC6ClariionHostInfo hostInfo = new EMC6ClariionHostInfo();
									hostInfo.setName(oHostinfo.nextToken());
									hostInfo.setIpAddress(oHostinfo.nextToken());
									hostInfo.setPathObjectId(orgObjectId.trim());
									hostInfo.setPortWWN(hbaPortWWN);
									hostInfo.setNodeWWN(nodeWWN);
									// This id repeats for every path through the same HBA; only
									// pathObjectId tells those records apart.
									String hostInfoObjId = nodeWWN + "|" + hbaPortWWN;
									hostInfo.setObjectID(hostInfoObjId);
									hostInfoList.add(hostInfo);
								} else {
									EMC6ClariionHostInfo hostInfo = new EMC6ClariionHostInfo();
									hostInfo.setName(" ");
									hostInfo.setIpAddress(" ");
									hostInfo.setPathObjectId(orgObjectId.trim());
									hostInfo.setPortWWN(hbaPortWWN);
									hostInfo.setNodeWWN(nodeWWN);
									String hostInfoObjId = nodeWWN + "|" + hbaPortWWN;
									hostInfo.setObjectID(hostInfoObjId);
									hostInfoList.add(hostInfo);
								}
							}
						}
					}
				}
			}
		}

		return objPathList;
	}

	/**
	 * @see com.renvizo.dc.spi.parser.Parsable#parse()
	 */
	@Override
	public Vector parse() throws LogException {

		// Hands command execution and output parsing to ParseProcessor, passing this parser as the
		// source of command, labels and target class.
		return ParseProcessor.parseByAttributeOrder(this, true, null, true);
	}

	/**
	 * @see com.renvizo.dc.spi.parser.Parsable#getAttributeMap()
	 */
	@Override
	public Map getAttributeMap() {
		// Maps output labels to EMC6ClariionPath property names, which parseFormat reads back
		// through the matching getters.
		Map map = new HashMap();
		map.put("Storage Group UID", "strStorageGroupID");
		map.put("Storage Group Name", "strStorageGroupName");
		map.put("HBA/SP Pairs", "hbaSPPair");
		map.put("HLU/ALU Pairs", "hluAluPair");
		return map;
	}

	public void parsedate(String[] arrdata) {

	}

	/**
	 * Returns the live list, not a copy, holding the distinct ALU numbers from every parseFormat
	 * call so far.
	 */
	public ArrayList getAllocatedLunList() {
		return listOfLuns;

	}

	public ArrayList getHostInfoList() {
		return hostInfoList;
	}

	public static void main(String[] args) {

		LogWriter.init("C:\\Projects\\systemlogger.xml");
		try {
			EMC6ClariionStorageGroupParser parser = new EMC6ClariionStorageGroupParser("172.16.1.22", "C:\\Program Files\\EMC\\Navisphere CLI\\navicli", null, null);
			java.util.Vector list = parser.parse();
			System.out.println("the list is " + list);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
