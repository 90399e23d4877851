/*
 * Runs the naviseccli HBA port listing against one array and turns its output into host records,
 * then into a lookup from HBA port identifier to host name and IP address. The constructor splits
 * an optional port off the server name. getCommand builds the command line from that state, and
 * parse hands this object to ParseProcessor.parseByAttributeOrder along with its labels, property
 * map and result class. parseFormat calls parse and reduces each EMC6ClariionHostInfo to a key and
 * a "name|ip" value.
 */
package com.renvizo.storageProd.emc.clariion;

import com.renvizo.dc.spi.parser.Parsable;
import com.renvizo.dc.spi.parser.ParseProcessor;
import com.renvizo.dc.spi.parser.ParserUtil;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.LogException;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class EMC6ClariionHostInfoParser implements Parsable {

	private String server = null;
	private File file = null;
	private String commandHome = null;
	private HashMap objAttributeMap;
	/**
	 * Per instance, so each parser keeps the user name, password and port it was constructed with.
	 */
	private String userName = null;
	private String password = null;
	private int port = 443;

	public EMC6ClariionHostInfoParser(String server, String commandHome, String userName, String password) {
		this.server = server;
		this.commandHome = commandHome;
		this.userName = userName;
		this.password = password;
		if (server.indexOf(":") != -1) {
			this.server = server.substring(0, server.indexOf(":"));
			try {
				port = Integer.parseInt(server.substring(server.indexOf(":") + 1));
			} catch (Exception e) {
				LogWriter.log.warn("Unable to determine communication port for instanceName, will default to port 443.");
				port = 443;
			}
		}
	}

	public String[] getAttributes() {
		return new String[] { "HBA UID", "Server Name", "Server IP Address", "HBA Model Description",
				"HBA Vendor Description", "HBA Device Driver Name", "SP Name", "SP Port ID", "HBA Devicename",
				"Trusted", "Logged In", "Source ID", "Defined", "Initiator Type", "StorageGroup Name" };
	}

	public String getClassName() {
		return "com.renvizo.storageProd.emc.clariion.EMC6ClariionHostInfo";
	}

	public String getServer() {
		return this.server;
	}

	/**
	 * The command as its argument list, with scope 0 and the host name already stripped of its
	 * port.
	 */
	public String[] getCommand() {
		return new String[] { commandHome + File.separator + "naviseccli", "-User", userName, "-Password", password,
				"-port", String.valueOf(port), "-Scope", "0", "-h", server, "port", "-list", "-hba" };
	}

	public void cleanup() {
		ParserUtil.deleteFile(file);
	}

	public Vector parse() throws LogException {
		return ParseProcessor.parseByAttributeOrder(this, true, null, true);
	}

	/**
	 * Format the data parsed from output of "naviseccli port -list -hba" command into a HashMap
	 * @return     HashMap with key as HBA port WWN (or the HBA UID as is) and value as Hostname|At least one IPAddress(if multiple, take the first one)
	 * 
	 */
	public HashMap parseFormat() throws LogException {
		Vector l = new Vector();
		l = parse();
		Vector pathlist = parse();
		Iterator objHostInfoIter = pathlist.iterator();
		HashMap hbatoHostInfoMap = new HashMap();
		while (objHostInfoIter.hasNext()) {
			EMC6ClariionHostInfo objEMC6HostInfo = (EMC6ClariionHostInfo) objHostInfoIter.next();
			String objectId = objEMC6HostInfo.getObjectID();
			String hbaportWWN = null;
			// admitted hba port wwn; otherwise it is InitiatorUID
			if (objectId.length() != 47 || !objectId.contains(":")) {
				hbaportWWN = objectId;
			} else {
				// For "20:00:00:00:C9:AA:BB:CC:10:00:00:00:C9:AA:BB:CC" (47 characters), index 24
				// starts the ninth pair, giving "10:00:00:00:C9:AA:BB:CC".
				hbaportWWN = objectId.substring(24);
			}
			String hostname = null;
			String ipAddress = null;
			hostname = objEMC6HostInfo.getName();
			//this condition needs to be added to avoid Null Pointer Exception;
			ipAddress = objEMC6HostInfo.getIpAddress();
			if (ipAddress != null) {
				ipAddress = ipAddress.trim();
			}
			// a space means several addresses; keep the first one
			if (ipAddress != null && ipAddress.indexOf(" ") != -1) { 
				StringTokenizer objTokens = new StringTokenizer(ipAddress, " ");
				ipAddress = objTokens.nextToken();

			}
			// A null name or address becomes the text "null" in the value, and a repeated key
			// keeps only the last record's value.
			String hostInfo = hostname + "|" + ipAddress;
			hbatoHostInfoMap.put(hbaportWWN, hostInfo);
		}

		return hbatoHostInfoMap;
	}

	/**
	 * Only these four labels map to properties; the other labels from getAttributes have no entry
	 * here.
	 */
	public Map getAttributeMap() {
		Map map = new HashMap();
		map.put("HBA UID", "ObjectID");
		map.put("Server Name", "name");
		map.put("Server IP Address", "ipAddress");
		map.put("SP Port ID", "PortID");
		return map;
	}

	/**
	 * Manual test entry point. It passes null credentials, which the argument list cannot carry,
	 * so the parse fails.
	 */
	public static void main(String[] args) {
		LogWriter.init("C:\\Projects\\systemlogger.xml");

		try {
			EMC6ClariionHostInfoParser parser = new EMC6ClariionHostInfoParser("172.16.1.22",
					"C:\\Program Files\\EMC\\Navisphere CLI\\navicli", null, null);
			Vector list = parser.parse();
			System.out.println("the list is " + list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
