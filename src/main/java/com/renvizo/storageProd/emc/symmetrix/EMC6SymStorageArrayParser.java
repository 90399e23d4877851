/*
 * Discovers every Symmetrix array that symcfg knows on this host and returns one
 * EMC6SymStorageArray per array. parseFormat runs symcfg list to get the IDs. For each ID it runs
 * symcfg -sid <id> list -v through EMC6SymParserUtil. It stores the trimmed microcode version on
 * the array and in objSymIdToMicroCodeMap, which callers read afterwards through its getter.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.util.LogWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EMC6SymStorageArrayParser {

	private File file = null;

	private String commandHome = null;

	private String server = null;

	/**
	 * Keyed by the array's objectID, with the microcode version minus its parenthesised suffix as
	 * the value; filled only as a side effect of parseFormat.
	 */
	private HashMap objSymIdToMicroCodeMap = new HashMap();

	private HashMap<String, String> addEnvVars = null;

	public EMC6SymStorageArrayParser(String server, String commandHome,
			HashMap<String, String> addEnvVars) {
		this.commandHome = commandHome;
		this.server = server;
		this.addEnvVars = addEnvVars;
	}

	public String getServer() {
		return this.server;
	}

	public String[] getCommand1() {

		return new String[] { new StringBuilder(String.valueOf(this.commandHome))
				.append(File.separator).append("symcfg list").toString() };
	}

	public String[] getCommand2(String strSymID) {

		return new String[] { new StringBuilder(String.valueOf(this.commandHome))
				.append(File.separator).append("symcfg -sid ")
				.append(strSymID).append(" list -v").toString() };

	}

	/**
	 * A failure on one array is logged and the loop moves on; an array is returned only if its
	 * record came back with a non-null name.
	 */
	public ArrayList parseFormat() throws Exception {

		String[] objCommand1 = getCommand1();

		String strCommand1 = objCommand1[0];

		ArrayList storageArrayList = new ArrayList();

		ArrayList objSymList = EMC6SymParserUtil
				.getAllSymIDs(strCommand1, this.addEnvVars);

		if (objSymList != null) {

			for (int i = 0; i < objSymList.size(); i++) {

				String strSymID = (String) objSymList.get(i);

				String[] objCommand2 = null;

				try {
					objCommand2 = getCommand2(strSymID);
				} catch (Exception e) {
					LogWriter.log.error(new StringBuilder("Error while executing command for symId:")
									.append(strSymID).toString());					
				}

				String strCommand2 = objCommand2[0];

				EMC6SymStorageArray emcSymStorageArray = null;

				try {
					emcSymStorageArray = EMC6SymParserUtil
							.getSymStorageArray(strCommand2, this.addEnvVars);
					String strObjectId = emcSymStorageArray.getObjectID();
					String strMicroCodeVersion = emcSymStorageArray.getControllerVersion();

					// Cuts at the first '(' and drops the character before it: "abc (x)" has '('
					// at index 4, and substring(0, 3) gives "abc". Versions without '(' are kept
					// as read and are not put in the map.
					if (strMicroCodeVersion.contains("(")) {

					int index = strMicroCodeVersion.indexOf("(");
					strMicroCodeVersion = strMicroCodeVersion.substring(0, index - 1).trim();

					this.objSymIdToMicroCodeMap.put(strObjectId,strMicroCodeVersion);
					emcSymStorageArray.setMicrocodeVersion(strMicroCodeVersion);
					}
				} catch (Exception e) {
					LogWriter.log.warn(new StringBuilder("Not able to execute symcfg list -v for  ")
									.append(strSymID).toString());		
				}

				if ((emcSymStorageArray != null)
						&& (emcSymStorageArray.getName() != null)) {
					storageArrayList.add(emcSymStorageArray);

				} else
					LogWriter
							.log
							.warn(new StringBuilder(
									"Unable to obtain any data for command: symcfg list -v for ")
									.append(strSymID)
									.append(". Please ensure that the SYM DB on this server is up to date.")
									.toString());
			}
		} else {

			// Reached only when getAllSymIDs returns null; an empty list passes the check and
			// yields an empty result.
			LogWriter.log.warn("symcfg list returns empty arrays. Please execute symcfg list command is working or not  ");
		}

		return storageArrayList;
	}

	public HashMap getObjSymIdToMicroCodeMap() {
		return this.objSymIdToMicroCodeMap;
	}

	public void setObjSymIdToMicroCodeMap(HashMap objSymIdToMicroCodeMap) {
		this.objSymIdToMicroCodeMap = objSymIdToMicroCodeMap;
	}

	/**
	 * Both cache labels feed strSymCache, while "Symmetrix ID" and "Symmetrix ID:" feed objectID
	 * and name respectively.
	 */
	public Map getAttributeMap() {

		Map<String, String> map = new HashMap();
		map.put("Symmetrix ID", "objectID");
		map.put("Cache Size", "strSymCache");
		map.put("Cache Size (Mirrored)", "strSymCache");
		map.put("Number of Configured (Sym) Devices", "numberOfLUs");
		map.put("Product Model", "arrayType");
		map.put("Microcode Version (Number)", "controllerVersion");
		map.put("Symmetrix ID:", "name");
		map.put("Symmetrix CLI (SYMCLI) Version", "agentVersion");
		return map;
	}

	public static void main(String[] args) {
	}
}
