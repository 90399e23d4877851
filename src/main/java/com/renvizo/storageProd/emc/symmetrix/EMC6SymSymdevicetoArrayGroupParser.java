/*
 * Runs symdev -sid <id> list -v for one array and returns the map that
 * EMC6SymParserUtil.getSymdevicetoArrayGroupMap builds from it.
 */
package com.renvizo.storageProd.emc.symmetrix;

import java.io.File;
import java.util.HashMap;

public class EMC6SymSymdevicetoArrayGroupParser {

	private String commandHome = null;

	private String strSymId = null;
	
	private HashMap<String, String> addEnvVars = null;

	public EMC6SymSymdevicetoArrayGroupParser(String commandHome, String strSymid ,HashMap<String, String> addEnvVars) {

		this.commandHome = commandHome;
		this.strSymId = strSymid;
		this.addEnvVars = addEnvVars;
	}

	public String[] getCommand() {
		String[] objCmd = { new StringBuilder(String.valueOf(this.commandHome))
				.append(File.separator).append("symdev").append(" -sid ")
				.append(this.strSymId).append(" list -v")
				.toString() };
		return objCmd;
	}

	/**
	 * The array ID goes to the util as well as into the command; nothing is caught here, so any
	 * failure reaches the caller.
	 */
	public HashMap getSymdeviceToArrayGroupMap() throws Exception{
	
		String[] objCommand = getCommand();

		String strCommand = objCommand[0];

		HashMap objSymdeviceToArrayGroupMap = EMC6SymParserUtil.getSymdevicetoArrayGroupMap(strCommand,this.strSymId,addEnvVars);

		return objSymdeviceToArrayGroupMap;

	}
}
