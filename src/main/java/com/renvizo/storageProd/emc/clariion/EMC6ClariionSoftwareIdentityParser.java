package com.renvizo.storageProd.emc.clariion;

import com.renvizo.dc.spi.parser.Parsable;
import com.renvizo.dc.spi.parser.ParseProcessor;
import com.renvizo.dc.spi.parser.ParserUtil;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.LogException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs "ndu -list" and maps each package block to EMC6ClariionSoftwareIdentity.
 */
public class EMC6ClariionSoftwareIdentityParser implements Parsable
{
	// Server Instance
	private String server = null;

	// Stores the file being read
	private File file = null;

	// Holds the command home
	private String commandHome = null;

	// Map containing the Attributes
	private HashMap objAttributeMap;
	/**
	 * Held per instance, so each parser builds its command with its own login and port.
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
	public EMC6ClariionSoftwareIdentityParser(String server, String commandHome, String userName, String password) {
		this.server = server;
		this.commandHome = commandHome;
		this.userName = userName;
		this.password = password;
		// "host:port" gives host and port, and a non-numeric suffix falls back to 443. Without a
		// colon the port stays 443.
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
		// Each label here has a key in getAttributeMap, so adding a label needs a matching entry
		// there.
		return new String[] { "Name of the software package", "Revision of the software package", "Commit Required",
		      "Revert Possible", "Active State", "Is installation completed", "Is this System Software" };
	}

	/**
	 * @see com.renvizo.dc.spi.parser.Parsable#getClassName()
	 */
	@Override
	public String getClassName() {

		// Must name the record class whose field names getAttributeMap uses.
		return "com.renvizo.storageProd.emc.clariion.EMC6ClariionSoftwareIdentity";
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
				"-port", String.valueOf(port), "-Scope", "0", "-h", this.server, "ndu", "-list" };
	}

	/**
	 * @see com.renvizo.dc.spi.parser.Parsable#cleanup()
	 */
	@Override
	public void cleanup() {
		ParserUtil.deleteFile(file);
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
		map.put("Name of the software package", "name");
		// The target name keeps the spelling of EMC6ClariionSoftwareIdentity.revison.
		map.put("Revision of the software package", "revison");
		map.put("Commit Required", "commitRequired");
		map.put("Revert Possible", "revertPossible");
		map.put("Active State", "activeState");
		map.put("Is installation completed", "isInstallationCompleted");
		map.put("Is this System Software", "isSystemSoftware");
		return map;
	}

	public static void main(String[] args) {

		LogWriter.init("C:\\Projects\\systemlogger.xml");
		try {
			EMC6ClariionSoftwareIdentityParser parser = new EMC6ClariionSoftwareIdentityParser("172.16.1.22",
			      "C:\\Program Files\\EMC\\Navisphere CLI\\navicli", null, null);
			java.util.Vector list = parser.parse();
			System.out.println("the list is " + list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
