/*
 * Builds a naviseccli getcrus command for one array and passes itself to
 * ParseProcessor.parseByAttributeOrder, which yields EMC6ClariionComponent objects. The
 * constructor strips an optional port from the server string before getCommand uses it. userName,
 * password and port belong to each instance, so the command uses what its own constructor call set.
 * getAttributes and getAttributeMap hold the same ten labels.
 */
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

public class EMC6ClariionComponentParser implements Parsable {
	private String server = null;
	private File file = null;
	private String commandHome = null;
	private HashMap objAttributeMap;
	private String userName = null;
	private String password = null;
	/**
	 * Held per instance: it changes only when a server string has a colon, and
	 * falls back to 443 when the text after the colon is not an integer.
	 */
	private int port = 443;

	public EMC6ClariionComponentParser(String server, String commandHome,
			String userName, String password) {
		this.server = server;
		this.commandHome = commandHome;
		this.userName = userName;
		this.password = password;
		// Example: "array1:6389" gives server "array1" and port 6389, while "array1:x" logs the
		// warning and sets port to 443.
		if (server.indexOf(":") != -1) {
			this.server = server.substring(0, server.indexOf(":"));
			try {
				port = Integer
						.parseInt(server.substring(server.indexOf(":") + 1));
			} catch (Exception e) {
				LogWriter.log.warn("Unable to determine communication port for instanceName, will default to port 443.");
				port = 443;
			}
		}
	}

	/**
	 * Every enclosure label names Bus 0 Enclosure 0, so states of other buses or enclosures in the
	 * output are not collected.
	 */
	public String[] getAttributes() {
		return new String[] { "SP A State",
				"SP B State", "Bus 0 Enclosure 0 Fan A State",
				"Bus 0 Enclosure 0 Fan B State",
				"Bus 0 Enclosure 0 Power A State",
				"Bus 0 Enclosure 0 Power B State",
				"Bus 0 Enclosure 0 SPS A State",
				"Bus 0 Enclosure 0 SPS B State",
				"Bus 0 Enclosure 0 SPS A Cabling State",
				"Bus 0 Enclosure 0 SPS B Cabling State" };
	}

	/**
	 * A plain string naming the result class, so the compiler does not check it after a rename.
	 */
	public String getClassName() {
		return "com.renvizo.storageProd.emc.clariion.EMC6ClariionComponent";
	}

	public String getServer() {
		return this.server;
	}

	/**
	 * Same layout as the cache command, but it ends in getcrus; the argument list, credentials
	 * included, one value an element.
	 */
	public String[] getCommand() {
		return new String[] { commandHome + File.separator + "naviseccli", "-User", this.userName, "-Password", this.password,
				"-port", String.valueOf(this.port), "-Scope", "0", "-h", this.server, "getcrus" };
	}

	public void cleanup() {
		ParserUtil.deleteFile(this.file);
	}

	public Vector parse() throws LogException {		
		return ParseProcessor.parseByAttributeOrder(this, true, null, true);
	}

	/**
	 * Values are EMC6ClariionComponent field names; for example "Bus 0 Enclosure 0 SPS A Cabling
	 * State" maps to spsACablingState.
	 */
	public Map getAttributeMap() {		
		Map optionMap = new HashMap();
		optionMap.put("SP A State","spAState");
		optionMap.put("SP B State","spBState");
		optionMap.put("Bus 0 Enclosure 0 Fan A State", "fanAState");
		optionMap.put("Bus 0 Enclosure 0 Fan B State", "fanBState");
		optionMap.put("Bus 0 Enclosure 0 Power A State", "powerAState");
		optionMap.put("Bus 0 Enclosure 0 Power B State", "powerBState");
		optionMap.put("Bus 0 Enclosure 0 SPS A State", "spsAState");
		optionMap.put("Bus 0 Enclosure 0 SPS B State", "spsBState");		
		optionMap.put("Bus 0 Enclosure 0 SPS A Cabling State","spsACablingState");
		optionMap.put("Bus 0 Enclosure 0 SPS B Cabling State","spsBCablingState");
		
		return optionMap;
	}

	public static void main(String[] args) {
		LogWriter.init("C:\\Projects\\systemlogger.xml");
		try {
			EMC6ClariionComponentParser ehi = new EMC6ClariionComponentParser(
					"172.16.1.22",
					"C:\\Program Files\\EMC\\Navisphere CLI\\navicli", null,
					null);
			Vector list = ehi.parse();
			System.out.println("the list is " + list);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
