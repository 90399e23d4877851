/*
 * Returns the int that EMC6SymParserUtil.getNextAddressAvailable derives from the output of symcfg
 * -sid <id> list -dir all -address -available for one array.
 */
package com.renvizo.storageProd.emc.symmetrix;

import java.io.File;
import java.util.HashMap;

public class EMC6SymUnallocatedLunParser {

	private String commandHome = null;

	private String strSymId = null;

	private HashMap<String, String> addEnvVars = null;

	public EMC6SymUnallocatedLunParser(String commandHome, String strSymid , HashMap<String, String> addEnvVars) {

		this.commandHome = commandHome;
		this.strSymId = strSymid;	
		this.addEnvVars = addEnvVars;
	}

	public String[] getCommand() {
		String[] objCmd = { new StringBuilder(String.valueOf(this.commandHome))
				.append(File.separator).append("symcfg").append(" -sid ")
				.append(this.strSymId).append(" list -dir all -address -available")
				.toString() };
		return objCmd;
	}

	/**
	 * The -available flag is what sets this command apart from the one EMC6SymStorageGroupParser
	 * runs; exceptions pass to the caller.
	 */
	public int getUnalloactedLuns() throws Exception{
	
		String[] objCommand = getCommand();

		String strCommand = objCommand[0];

		int iUnallocatedLuns = EMC6SymParserUtil.getNextAddressAvailable(strCommand,addEnvVars);

		return iUnallocatedLuns;

	}
}
