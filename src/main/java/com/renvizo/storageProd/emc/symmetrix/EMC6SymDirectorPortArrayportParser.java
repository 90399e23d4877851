/*
 * Builds a symcfg command that lists all front-end director ports verbosely for one Symmetrix id,
 * and returns the map that EMC6SymParserUtil.getDirectorPortToArrayPortWWN builds from its output.
 */
package com.renvizo.storageProd.emc.symmetrix;

import java.io.File;
import java.util.HashMap;

public class EMC6SymDirectorPortArrayportParser {

	private String commandHome = null;

	private String strSymId = null;

	private HashMap<String, String>addEnvVars = null;


	public EMC6SymDirectorPortArrayportParser(String commandHome, String strSymid, HashMap<String, String> addEnvVars) {
		this.commandHome = commandHome;
		strSymId = strSymid;
		this.addEnvVars = addEnvVars;
	}
	/**
	 * A single-element array holding the full command line, with the directory joined by the
	 * platform file separator.
	 */
	public String[] getCommand() {
		String[] command = new String[1];
		command[0] = commandHome + File.separator + "symcfg" + " -sid "
				+ strSymId + " -fa all list -port -v";
		return command;
	}
	
	public HashMap getDirectorPortArrayportMap() throws Exception {
		
		String[] objCommand = getCommand();
		String strCommand = objCommand[0];
		HashMap objDirectorPortArrayportMap = EMC6SymParserUtil.getDirectorPortToArrayPortWWN(strCommand, addEnvVars);
		
		return objDirectorPortArrayportMap;
		
	}	
}
