/*
 * Builds a symcfg command that lists connections with capacity for one Symmetrix id, and passes it
 * with the extra environment variables to EMC6SymParserUtil.getAllocatedCapacityInKB, which
 * returns the allocated capacity in KB.
 */
package com.renvizo.storageProd.emc.symmetrix;

import java.io.File;
import java.util.HashMap;

public class EMC6SymAllocatedCapacityParser {

	private String commandHome = null;
	private String strSymId = null;
	private HashMap<String, String>addEnvVars =null;

	public EMC6SymAllocatedCapacityParser(String commandHome, String strSymid, HashMap<String, String> addEnvVars) {
		this.commandHome = commandHome;
		strSymId = strSymid;
		this.addEnvVars = addEnvVars;
	}
	/**
	 * The whole command line is the single element of the array, with the directory and executable
	 * joined by the platform file separator.
	 */
	public String[] getCommand() {
		String[] command = new String[1];
		command[0] = commandHome + File.separator + "symcfg" + " -sid "
				+ strSymId + " list -connections -capacity";
		return command;
	}
	
	
	public long getAllocatedCapacity() throws Exception {
		
		String[] objCommand = getCommand();
		String strCommand = objCommand[0];
		long lAllocatedCapacity = EMC6SymParserUtil.getAllocatedCapacityInKB(strCommand,addEnvVars);
		
		return lAllocatedCapacity;
		
	}	
}
