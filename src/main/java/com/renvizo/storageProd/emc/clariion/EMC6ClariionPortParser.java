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
import java.util.Vector;

/**
 * Lists SP ports and builds the "SP name-port ID" to WWN map that EMC6ClariionPathParser looks up.
 */
public class EMC6ClariionPortParser implements Parsable
{
	// Server Instance
	private String server = null;

	// Stores the file being read
	private File file = null;

	// Holds the command home
	private String commandHome = null;

	// Map containing the Attributes
	private HashMap objAttributeMap;

	// maps the port name (SP name-port ID) to the port WWN
	private HashMap pObjPortToPortWWNMap = null;

	/**
	 * Held per instance, so each parser keeps the credentials and port it was built with.
	 */
	private String userName = null;
	private String password = null;
	private int port = 443;

	/**
	 * @param server
	 *           name / IP address of the server
	 * @param commandHome
	 *           Home of the command.
	 */
	public EMC6ClariionPortParser(String server, String commandHome, String userName, String password) {
		this.server = server;
		this.commandHome = commandHome;
		this.userName = userName;
		this.password = password;
		// "host:port" splits as in the path parser, and a bad port suffix falls back to 443. A
		// name without a colon uses port 443.
		if (server.indexOf(":") != -1) {
			this.server = server.substring(0,server.indexOf(":"));
			try {
				port = Integer.parseInt(server.substring(server.indexOf(":")+1));	
			}
			catch(Exception e){
				LogWriter.log.warn("Unable to determine communication port for instanceName, will default to port 443.");
				port = 443;	
			}
		}
	}

	/**
	 * @see com.renvizo.dc.spi.parser.Parsable#getAttributes()
	 */
	@Override
	public String[] getAttributes() {
		// "Switch Present" has no entry in getAttributeMap.
		return new String[] { "SP Name", "SP Port ID", "SP UID", "Link Status", "Port Status", "Switch Present" };
	}

	/**
	 * @see com.renvizo.dc.spi.parser.Parsable#getClassName()
	 */
	@Override
	public String getClassName() {

		return "com.renvizo.storageProd.emc.clariion.EMC6ClariionPort";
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
				"-port", String.valueOf(port), "-Scope", "0", "-h", this.server, "port", "-list", "-sp" };
	}

	/**
	 * @see com.renvizo.dc.spi.parser.Parsable#cleanup()
	 */
	@Override
	public void cleanup() {
		ParserUtil.deleteFile(file);
	}

	/**
	 * Null until parseFormat runs.
	 */
	public HashMap getPortWWNs() {
		return this.pObjPortToPortWWNMap;
	}

	public ArrayList parseFormat() throws LogException {

		Vector vectPort = parse();
		Iterator objPortIter = vectPort.iterator();
		ArrayList oFilteredFCport = new ArrayList();
		// Rebuilt on each call. Two ports with the same name and ID keep the last WWN.
		pObjPortToPortWWNMap = new HashMap();

		while (objPortIter.hasNext()) {
			EMC6ClariionPort objEMC6ClariionPort = (EMC6ClariionPort) objPortIter.next();
			// Every SP port is reported as a target.
			objEMC6ClariionPort.setPortRole("Target");

			// Throws NullPointerException when a port has no SP UID.
			String objectID = objEMC6ClariionPort.getObjectID().trim();
			String portwwn = null;
			// A 47-character UID is node WWN, colon, port WWN, so characters 24 to 46 are the port
			// WWN. Any other UID is used whole.
			if ((objectID.length() == 47) && (objectID.contains(":"))) {
				portwwn = objectID.substring(24, 47);// Second half is port
																	// wwn
				int PortId = objEMC6ClariionPort.getPortID();
				String portname = objEMC6ClariionPort.getName();
				// Name "SP A" with port ID 0 gives "SP A-0". The record's name is overwritten, so
				// later getName calls return this form.
				String revname = portname + "-" + PortId;
				objEMC6ClariionPort.setName(revname);
				objEMC6ClariionPort.setWorldWidePortName(portwwn);
				pObjPortToPortWWNMap.put(revname, portwwn);
				oFilteredFCport.add(objEMC6ClariionPort);
			} else {
				portwwn = objectID;
				int PortId = objEMC6ClariionPort.getPortID();
				String portname = objEMC6ClariionPort.getName();
				String revname = portname + "-" + PortId;
				objEMC6ClariionPort.setName(revname);
				objEMC6ClariionPort.setWorldWidePortName(portwwn);
				pObjPortToPortWWNMap.put(revname, portwwn);
				oFilteredFCport.add(objEMC6ClariionPort);
			}
		}
		return oFilteredFCport;
	}

	/**
	 * @see com.renvizo.dc.spi.parser.Parsable#parse()
	 */
	@Override
	public Vector parse() throws LogException {
		return ParseProcessor.parseByAttributeOrder(this, true, null, true);
	}

	/**
	 * @see com.renvizo.dc.spi.parser.Parsable#getAttributeMap()
	 */
	@Override
	public Map getAttributeMap() {
		Map map = new HashMap();
		map.put("SP Name", "name");
		map.put("SP Port ID", "portID");
		map.put("SP UID", "objectID");
		map.put("Link Status", "linkStatus");
		map.put("Port Status", "portStatus");
		return map;
	}

	/**
	 * 
	 * The main method which executes the parsing technique.
	 * 
	 * 
	 */
	public static void main(String[] args) {

		LogWriter.init("C:\\Projects\\systemlogger.xml");
		try {
			EMC6ClariionPortParser parser = new EMC6ClariionPortParser("172.16.1.165", "C:\\Program Files\\EMC\\Navisphere CLI\\navicli", null, null);
			java.util.Vector list = parser.parse();
			System.out.println("the list is " + list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
