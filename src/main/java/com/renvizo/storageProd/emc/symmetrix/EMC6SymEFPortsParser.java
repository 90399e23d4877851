/*
 * Describes the EF director listing to the ParseProcessor framework. It supplies the symcfg
 * command, the ordered attribute labels, the target class name and the map from labels to
 * EMC6SymEFPorts field names. parse passes this object and addEnvVars to
 * ParseProcessor.parseByAttributeOrder, and parseFormat copies the resulting Vector into an
 * ArrayList.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.spi.parser.Parsable;
import com.renvizo.dc.spi.parser.ParseProcessor;
import com.renvizo.dc.spi.parser.ParserUtil;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.LogException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class EMC6SymEFPortsParser implements Parsable {

	/**
	 * Temporary file that is deleted on cleanup
	 */
	private File file = null;

	/**
	 * Home directory where the symcli commands could be found
	 */
	private String commandHome = null;

	/**
	 * Symmetrix id for which the EF ports will be collected
	 */
	private String strSymID = null;

	/**
	 * this variable contains the environment variables that 
	 * end user has configured within the storage credential.
	 */
	private HashMap<String, String> addEnvVars = null;
	

	/**
	 * Creates a new <code>EMC6SymEFPortsParser</code> instance.
	 * 
	 * @param strSymId
	 * @param commandHome
	 * @param addEnvVars
	 */
	public EMC6SymEFPortsParser(String strSymId,String commandHome, HashMap<String, String> addEnvVars) {

		// The constructor takes the Symmetrix id first and the command home second, the reverse of
		// the other parsers in this package, so callers must not swap them.
		this.commandHome = commandHome;
		
		this.strSymID = strSymId;

		this.addEnvVars = addEnvVars;		
	}

	/**
	 * These labels must match the keys of getAttributeMap exactly, and the map's values must match
	 * the field names in EMC6SymEFPorts; a change to one of the three must be made in all.
	 */
	public String[] getAttributes() {
		String[] attributeArray = { "Director Identification", "Director Type",
				"Director Status","Director Symbolic Number","Director Numeric Number","Director Slot Number" };
		return attributeArray;
	}

	public String getClassName() {
		return "com.renvizo.storageProd.emc.symmetrix.EMC6SymEFPorts";
	}

	public String getServer() {
		// Returns no server name.
		return null;
	}

	public String[] getCommand() {
		String[] command = new String[1];
		// symcfg for getting all the ef ports bound to this array
		command[0] = commandHome + File.separator + "symcfg" + " -sid "
		+ strSymID + " list -EF ALL -v";
		return command;
	}

	public void cleanup() {
		ParserUtil.deleteFile(file);
	}

	public Vector parse() throws LogException {
		return ParseProcessor.parseByAttributeOrder(this, true, addEnvVars);
	}

	/**
	 * Runs parse and copies the Vector into a new ArrayList; parse failures surface as
	 * LogException.
	 */
	public ArrayList parseFormat() throws LogException {
		Vector oList = parse();
		return new ArrayList(oList);
	}

	public Map getAttributeMap() {
		Map<String, String> map;
		map = new HashMap<String, String>();
		map.put("Director Identification","directorIdentification");
		map.put("Director Type","directorType");
		map.put("Director Status","directorStatus");
		map.put("Director Symbolic Number","directorSymbolicNbr");
		map.put("Director Numeric Number","directorNumericNbr");
		map.put("Director Slot Number", "directorSlotNbr");
		return map;
	}


	/**
	 * Stand-alone run that sets up logging, parses one fixed array through fixed paths with no
	 * extra environment variables, and prints the result.
	 */
	public static void main(String[] args) {

		LogWriter.init("C:\\Projects\\systemlogger.xml");

		try {
			EMC6SymEFPortsParser parser = new EMC6SymEFPortsParser("000190102543", "C:\\Progra~1\\EMC\\SYMCLI\\bin", null);
			Vector list = parser.parse();
			System.out.println("the ports are:"+list); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
