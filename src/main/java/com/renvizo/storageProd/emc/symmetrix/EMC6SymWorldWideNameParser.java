/*
 * Builds Symmetrix CLI command lines for one array id and turns their output into a list of
 * EMC6SymWorldWideName objects, one per HBA port WWN. getHBAPortWWNList picks the source by
 * microcode number. Below 5874 it reads the symmaskdb database listing through EMC6SymParserUtil
 * and splits each key into a WWN and a nickname. From 5874 on it reads the symaccess view listing,
 * and getWWNs collects every view's initiators into a de-duplicated map. The constructor sets all
 * state once.
 */
package com.renvizo.storageProd.emc.symmetrix;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class EMC6SymWorldWideNameParser {
	private String commandHome = null;
	private String strSymId = null;
	private String strMicroCodeVersion = null;
	private HashMap<String, String> addEnvVars = null;

	public EMC6SymWorldWideNameParser(String commandHome, String strSymid, String strMicroCodeVersion, HashMap<String, String> addEnvVars) {
		this.commandHome = commandHome;
		this.strSymId = strSymid;
		this.strMicroCodeVersion = strMicroCodeVersion;
		this.addEnvVars = addEnvVars;
	}

	public String[] getCommand() {
		return new String[] {
				new StringBuilder(String.valueOf(this.commandHome)).append(File.separator).append("symmaskdb").append(" -sid ").append(this.strSymId).append(" list database").toString() };
	}
	
	public String getSymAccessCommand() {
		return new String (new StringBuilder(String.valueOf(this.commandHome)).append(File.separator).append("symaccess").append(" -sid ").append(this.strSymId).append(" list view -v -detail").toString());
	}

	public ArrayList getHBAPortWWNList() throws Exception {
		ArrayList objHBAPortWWNList = new ArrayList();
		//For getting the HBA WWN, when the code level is less than 5874, we have used the old method(symmask db..)
		int iMicroCodeNumber = Integer.parseInt(strMicroCodeVersion);
		if (iMicroCodeNumber < 5874) {
			String[] objCommand = getCommand();
			String strCommand = objCommand[0];
			HashMap ObjHBAPortWWNToStorageArrayMap = EMC6SymParserUtil.getHBAPortWWNToStorageArraytMap(strCommand, addEnvVars);

			Iterator ObjHBAPortWWNToStorageArrayMapIter = ObjHBAPortWWNToStorageArrayMap.keySet().iterator();
			while (ObjHBAPortWWNToStorageArrayMapIter.hasNext()) {
				String UniqueHostHBAPortWWNKey = ((String) ObjHBAPortWWNToStorageArrayMapIter.next());

				// Keys are split on "|", so "wwnA|nickB" gives WWN wwnA and nickname nickB. A key
				// with no "|" makes the second nextToken throw NoSuchElementException, and any
				// text after a second "|" is dropped.
				StringTokenizer objTokens = new StringTokenizer(UniqueHostHBAPortWWNKey, "|");
				EMC6SymWorldWideName objEMC6SymWorldWideName = new EMC6SymWorldWideName();
				objEMC6SymWorldWideName.setWwn(objTokens.nextToken());
				objEMC6SymWorldWideName.setNickName(objTokens.nextToken());
				objHBAPortWWNList.add(objEMC6SymWorldWideName);
			}
			return objHBAPortWWNList;
		}
		//From 5874 onwards HBA information has been fetched from symaccess command.
		String strCommand = getSymAccessCommand();
		ArrayList objPathMapList = EMC6SymParserUtil.getEMCSymAccessPath(strCommand,addEnvVars);
		// The map keys are distinct WWNs, so a WWN listed by several views appears only once here,
		// in HashMap order.
		HashMap objEMCHbaWWNMap = getWWNs(objPathMapList);
		Iterator objEMCHbaWWNMapIter = objEMCHbaWWNMap.keySet().iterator();
		while(objEMCHbaWWNMapIter.hasNext()) {
			String UniqueHostHBAPortWWNKey = ((String) objEMCHbaWWNMapIter.next());
			EMC6SymWorldWideName objEMC6SymWorldWideName = new EMC6SymWorldWideName();
			objEMC6SymWorldWideName.setWwn(UniqueHostHBAPortWWNKey);
			objHBAPortWWNList.add(objEMC6SymWorldWideName);
		}
		return objHBAPortWWNList;
	}
	
	/**
	 * Each list element must be an EMC71SymViewInfo and each initiator a String, or the casts
	 * throw ClassCastException. A null or empty list gives an empty map, and putting the same WWN
	 * twice keeps one entry.
	 */
	public HashMap getWWNs(ArrayList objPathMapList) {
		HashMap objEMCHbaWWNMap = new HashMap();
		if (objPathMapList != null && objPathMapList.size() > 0) {
			for (int i = 0; i < objPathMapList.size(); i++) {
				EMC71SymViewInfo objEMC71SymViewInfo = (EMC71SymViewInfo)objPathMapList.get(i);
				ArrayList objInitators = objEMC71SymViewInfo.getInitiators();
				if (objInitators != null && objInitators.size() > 0) {
					for (int k = 0; k < objInitators.size(); k++) {
						String strHbaPortWWN = (String)objInitators.get(k);
						objEMCHbaWWNMap.put(strHbaPortWWN,strHbaPortWWN);
					}
				}
			}
		}	
		else {
			return objEMCHbaWWNMap;
		}
		return objEMCHbaWWNMap;
	}
}
