package com.renvizo.switchProd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.cim.CIMValue;

/**
 * Helpers shared by the switch drivers and child threads for reading CIM instances and for the
 * configured address and WWN lists.
 */
public class CIMUtil
{
	/**
	 * Returns the text after the first ':' of an object path (host and namespace cut off), or null
	 * when there is none.
	 */
	public static String getObjectPath(String strObjectPath)
	{
		String objectPath = null;
		if (strObjectPath != null && strObjectPath.contains(":"))
			objectPath = strObjectPath.substring(strObjectPath.indexOf(':') + 1);
		return objectPath;
	}

	/**
	 * The key values of a path joined by '_', with every character that may not stand in a file
	 * name replaced by '_'; names the recorded files of one parent instance.
	 */
	public static String getKeyString(CIMObjectPath objPath)
	{
		StringBuffer keyString = new StringBuffer();
		Vector keys = objPath.getKeys();
		for (int i = 0; keys != null && i < keys.size(); i++)
		{
			CIMValue value = ((CIMProperty) keys.get(i)).getValue();
			if (keyString.length() > 0)
				keyString.append("_");
			keyString.append(value == null ? "" : String.valueOf(value.getValue()));
		}
		return keyString.toString().replaceAll("[^A-Za-z0-9.\\-]", "_");
	}

	/**
	 * Splits a configured address list (comma, semicolon or blank separated) into its entries.
	 */
	public static ArrayList getIPAddresses(String strAddresses)
	{
		ArrayList objList = new ArrayList();
		if (strAddresses == null)
			return objList;
		StringTokenizer tokens = new StringTokenizer(strAddresses, ",; \t");
		while (tokens.hasMoreTokens())
			objList.add(tokens.nextToken());
		return objList;
	}

	/**
	 * Parses the switch WWN exclusion list (additional field 7) into a map from each WWN, upper
	 * case without ':', to the WWN as configured.
	 */
	public static HashMap getSwitchWWNList(String strWWNList)
	{
		HashMap objWWNMap = new HashMap();
		ArrayList objList = getIPAddresses(strWWNList);
		for (int i = 0; i < objList.size(); i++)
			objWWNMap.put(normaliseWWN((String) objList.get(i)), objList.get(i));
		return objWWNMap;
	}

	private static String normaliseWWN(String strWWN)
	{
		return strWWN == null ? "" : strWWN.replaceAll("[:\\-]", "").toUpperCase();
	}

	/**
	 * Leaves out the switches whose Name (the switch WWN) is in the exclusion map.
	 */
	public static ArrayList getFilterdSwitchList(HashMap excludeSwitchWWNListMap, ArrayList objSwitchList)
	{
		if (excludeSwitchWWNListMap == null || excludeSwitchWWNListMap.isEmpty() || objSwitchList == null)
			return objSwitchList;
		ArrayList objList = new ArrayList();
		for (int i = 0; i < objSwitchList.size(); i++)
		{
			CIMInstance objSwitch = (CIMInstance) objSwitchList.get(i);
			if (!excludeSwitchWWNListMap.containsKey(normaliseWWN(extractString(objSwitch, "Name"))))
				objList.add(objSwitch);
		}
		return objList;
	}

	/**
	 * Leaves out the port statistics of excluded switches: those whose InstanceID holds an excluded
	 * switch WWN.
	 */
	public static ArrayList getFilterdSwitchFcPortStatsList(HashMap excludeSwitchWWNListMap, ArrayList objStatsList)
	{
		if (excludeSwitchWWNListMap == null || excludeSwitchWWNListMap.isEmpty() || objStatsList == null)
			return objStatsList;
		ArrayList objList = new ArrayList();
		for (int i = 0; i < objStatsList.size(); i++)
		{
			CIMInstance objStats = (CIMInstance) objStatsList.get(i);
			String strId = normaliseWWN(extractString(objStats, "InstanceID"));
			boolean excluded = false;
			for (Object wwn : excludeSwitchWWNListMap.keySet())
				excluded = excluded || strId.indexOf((String) wwn) != -1;
			if (!excluded)
				objList.add(objStats);
		}
		return objList;
	}

	/**
	 * The value of a property as text (an array as "[a, b]"), or null when the property or its
	 * value is missing.
	 */
	public static String extractString(CIMInstance objInstance, String strProperty)
	{
		CIMProperty objProperty = objInstance.getProperty(strProperty);
		if (objProperty == null || objProperty.getValue() == null || objProperty.getValue().getValue() == null)
			return null;
		return objProperty.getValue().getValue().toString();
	}

	/**
	 * The numeric value of a property, or -1 when it is missing or not a number.
	 */
	public static long extractLong(CIMInstance objInstance, String strProperty)
	{
		String strValue = extractString(objInstance, strProperty);
		try
		{
			return strValue == null ? -1 : Long.parseLong(strValue.trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	public static int extractInt(CIMInstance objInstance, String strProperty)
	{
		return (int) extractLong(objInstance, strProperty);
	}

	/**
	 * True when idList, a list of numbers in any separators ("[9, 3]", "9,3"), holds id.
	 */
	public static boolean isContainsId(String idList, String id)
	{
		if (idList == null)
			return false;
		StringTokenizer tokens = new StringTokenizer(idList, "[], ;");
		while (tokens.hasMoreTokens())
			if (tokens.nextToken().equals(id))
				return true;
		return false;
	}

	/**
	 * The VSAN number of a fabric without a VSANId property, taken from the digits that end its
	 * Name (or ElementName); null when there are none.
	 */
	public static String getVsanID(CIMInstance objFabricInstance)
	{
		String strName = extractString(objFabricInstance, "Name");
		if (strName == null || !strName.matches(".*\\d"))
			strName = extractString(objFabricInstance, "ElementName");
		if (strName == null || !strName.matches(".*\\d"))
			return null;
		return String.valueOf(Long.parseLong(strName.replaceAll("^.*?(\\d+)$", "$1")));
	}

	/**
	 * Maps each instance's object path (without host and namespace) to its alias, the path of the
	 * instance it was reached from.
	 */
	public static HashMap getParentMap(ArrayList objInstanceList)
	{
		HashMap objParentMap = new HashMap();
		for (int i = 0; objInstanceList != null && i < objInstanceList.size(); i++)
		{
			CIMInstance objInstance = (CIMInstance) objInstanceList.get(i);
			objParentMap.put(getObjectPath(objInstance.getObjectPath().toString()), objInstance.getAlias());
		}
		return objParentMap;
	}

	/**
	 * The other way round: maps each instance's alias (the path it was reached from) to its own
	 * object path, e.g. a logical switch to its physical switch.
	 */
	public static HashMap getGrandParentMap(ArrayList objInstanceList)
	{
		HashMap objParentMap = new HashMap();
		for (int i = 0; objInstanceList != null && i < objInstanceList.size(); i++)
		{
			CIMInstance objInstance = (CIMInstance) objInstanceList.get(i);
			objParentMap.put(objInstance.getAlias(), getObjectPath(objInstance.getObjectPath().toString()));
		}
		return objParentMap;
	}

	/**
	 * Keeps the ports of one VSAN: those whose VSANId lists vsanId, and those that name no VSAN.
	 */
	public static ArrayList getRefinedPortList(ArrayList objPortList, String strVsanID, String strVSANName)
	{
		ArrayList objList = new ArrayList();
		for (int i = 0; objPortList != null && i < objPortList.size(); i++)
		{
			CIMInstance objPort = (CIMInstance) objPortList.get(i);
			String strPortVsans = extractString(objPort, "VSANId");
			if (strPortVsans == null || isContainsId(strPortVsans, strVsanID))
				objList.add(objPort);
		}
		return objList;
	}
}
