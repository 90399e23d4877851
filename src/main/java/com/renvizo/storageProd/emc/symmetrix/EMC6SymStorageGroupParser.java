/*
 * Builds the storage-group list for one Symmetrix array from the output of symcfg -sid <id> list
 * -dir all -address. EMC6SymParserUtil turns that output into a map from object ID to group name.
 */
package com.renvizo.storageProd.emc.symmetrix;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class EMC6SymStorageGroupParser {

	private String commandHome = null;

	private String strSymId = null;
	
	private HashMap<String, String> addEnvVars = null;

	public EMC6SymStorageGroupParser(String commandHome, String strSymid , HashMap<String, String> addEnvVars) {

		this.commandHome = commandHome;
		this.strSymId = strSymid;
		this.addEnvVars = addEnvVars;
	}

	/**
	 * A null commandHome becomes the text null through String.valueOf.
	 */
	public String[] getCommand() {
		String[] objCmd = { new StringBuilder(String.valueOf(this.commandHome))
				.append(File.separator).append("symcfg").append(" -sid ")
				.append(this.strSymId).append(" list -dir all -address")
				.toString() };
		return objCmd;
	}

	/**
	 * Creates one EMC6SymStorageGroup per map entry, with the key as objectID and the value as
	 * name. The list follows the map's key iteration order, and an empty map gives an empty list.
	 */
	public ArrayList getSymmetrixStorageGroupList() throws Exception {

		ArrayList objSymmetrixStorageGroupList = new ArrayList();
		String[] objCommand = getCommand();

		String strCommand = objCommand[0];

		HashMap objPortToStorageGroupMap = EMC6SymParserUtil.getHostStorageDomain(strCommand , addEnvVars);

		Iterator objPortToStorageGroupMapIter = objPortToStorageGroupMap.keySet().iterator();

		while (objPortToStorageGroupMapIter.hasNext()) {

			String strStorageGroupObjectID = (String) objPortToStorageGroupMapIter.next();

			String StrStorageGroupName = (String) objPortToStorageGroupMap.get(strStorageGroupObjectID);

			EMC6SymStorageGroup objEMC6SymStorageGroup = new EMC6SymStorageGroup();
			objEMC6SymStorageGroup.setName(StrStorageGroupName);
			objEMC6SymStorageGroup.setObjectID(strStorageGroupObjectID);
			
			objSymmetrixStorageGroupList.add(objEMC6SymStorageGroup);
		}

		return objSymmetrixStorageGroupList;
	}
}
