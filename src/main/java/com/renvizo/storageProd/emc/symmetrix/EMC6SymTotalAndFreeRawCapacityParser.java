/*
 * Runs symdisk -sid <id> list -by_diskgroup for one array and returns the map that
 * EMC6SymParserUtil.getTotalAndFreeRawCapaciy builds from that output.
 */
package com.renvizo.storageProd.emc.symmetrix;

import java.io.File;
import java.util.HashMap;

public class EMC6SymTotalAndFreeRawCapacityParser {

	private String commandHome = null;

	private String strSymId = null;
	
	private HashMap<String, String> addEnvVars = null;

	public EMC6SymTotalAndFreeRawCapacityParser(String commandHome, String strSymid , HashMap<String, String> addEnvVars) {

		this.commandHome = commandHome;
		this.strSymId = strSymid;
		this.addEnvVars = addEnvVars;
	}

	public String[] getCommand() {
		String[] objCmd = { new StringBuilder(String.valueOf(this.commandHome))
				.append(File.separator).append("symdisk").append(" -sid ")
				.append(this.strSymId).append(" list -by_diskgroup")
				.toString() };
		return objCmd;
	}

	/**
	 * Only the command string and the extra environment variables reach the util; exceptions are
	 * not caught and reach the caller.
	 */
	public HashMap getTotalAndFreeRawCapacity() throws Exception{
	
		String[] objCommand = getCommand();

		String strCommand = objCommand[0];

		HashMap objTotalAndFreeRawCapacity = EMC6SymParserUtil.getTotalAndFreeRawCapaciy(strCommand,addEnvVars);

		return objTotalAndFreeRawCapacity;

	}
}
