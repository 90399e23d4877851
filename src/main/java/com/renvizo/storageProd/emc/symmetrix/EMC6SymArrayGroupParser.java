/*
 * Runs symdisk listing disks by disk group through EMC6SymParserUtil, which returns a map from
 * group key to a '|'-joined capacity string. Each entry is turned into an EMC6SymArrayGroup with
 * its name, number, capacities and object id.
 */
package com.renvizo.storageProd.emc.symmetrix;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class EMC6SymArrayGroupParser {

	private String commandHome = null;
	
	private String strSymId = null;
	
	private HashMap<String, String> addEnvVars = null;

	public EMC6SymArrayGroupParser(String commandHome, String strSymid, HashMap<String, String> addEnvVars) {
		this.commandHome = commandHome;
		strSymId = strSymid;
		this.addEnvVars = addEnvVars;
	}


	public String[] getCommand() {
		String[] command = new String[1];
		command[0] = commandHome + File.separator + "symdisk"
				+ " -sid " + strSymId + " list -by_diskgroup";
		return command;
	}
	
	/**
	 * The map is a HashMap, so the groups come out in no set order; every group gets chassis 0.
	 */
	public ArrayList getArrayGroupList() throws Exception {
		
		ArrayList objArrayGroupList = new ArrayList();
		
		String[] objCommand = getCommand();
		String strCommand = objCommand[0];
		
		HashMap ObjArrayGroupToCapacityMap = EMC6SymParserUtil.getArrayGroupsToCapacityMap(strCommand,addEnvVars);
		Iterator ObjArrayPortToPortWWNMapIter = ObjArrayGroupToCapacityMap.keySet().iterator();
		
		while (ObjArrayPortToPortWWNMapIter.hasNext()) {
			String strArrayGroupName = (String) ObjArrayPortToPortWWNMapIter
					.next();
			
			String strCapacities = (String)ObjArrayGroupToCapacityMap.get(strArrayGroupName);
			
			EMC6SymArrayGroup objEMC6SymArrayGroup = getEMC6SymArrayGroup(strArrayGroupName,strCapacities);
			objEMC6SymArrayGroup.setChassis(0);	
			objArrayGroupList.add(objEMC6SymArrayGroup);
			
		}
		
		return objArrayGroupList;
	}
	
	/**
	 * The key is split on '|': the first token is skipped and the second is the group name. The
	 * capacities are total, free and open total, each multiplied by 1024; for example "10|4|2"
	 * gives 10240, 4096 and 2048. A key or capacity string with fewer tokens throws
	 * NoSuchElementException.
	 */
	public EMC6SymArrayGroup getEMC6SymArrayGroup(String strArrayGroupName,String strCapacities) {
		
		EMC6SymArrayGroup objEMC6SymArrayGroup = new EMC6SymArrayGroup();
		
		StringTokenizer objTokens = new StringTokenizer(strArrayGroupName,"|");
		objTokens.nextToken();
		String strGroupName = objTokens.nextToken() ;
		
		objEMC6SymArrayGroup.setName(strGroupName);
		
		StringTokenizer objCapacityTokens = new StringTokenizer(strCapacities,"|");
		
		long lTotalCapacity = Long.parseLong(objCapacityTokens.nextToken());
		long lFreeCapacity = Long.parseLong(objCapacityTokens.nextToken());
		long lOpenTotalCapacity = Long.parseLong(objCapacityTokens.nextToken());
		
		objEMC6SymArrayGroup.setTotalCapacity(lTotalCapacity*1024);
		objEMC6SymArrayGroup.setTotalFreeSpace(lFreeCapacity * 1024);
		objEMC6SymArrayGroup.setOpenTotalCapacity(lOpenTotalCapacity * 1024);
		
		// The full key, not just the name, becomes the object id.
		objEMC6SymArrayGroup.setObjectID(strArrayGroupName);
		
		// The group number is the third space-separated token of the name, so a name of the form
		// "a b 7" gives 7; a non-numeric token throws NumberFormatException.
		StringTokenizer objArrayGroup = new StringTokenizer(strGroupName," ");
		objArrayGroup.nextToken();
		objArrayGroup.nextToken();
		objEMC6SymArrayGroup.setNumber(Integer.parseInt(objArrayGroup.nextToken().trim()));
		
		return objEMC6SymArrayGroup;
	}
	
}
