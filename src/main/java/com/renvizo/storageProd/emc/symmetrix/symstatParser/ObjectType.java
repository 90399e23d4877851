package com.renvizo.storageProd.emc.symmetrix.symstatParser;

/**
 * The Symmetrix objects whose statistics symstat reports: devices (LUNs) and front-end director
 * ports. Each gives the symstat command for one sample in XML form.
 */
public enum ObjectType
{
	LUN("REQUESTS"),
	PORT("PORT");

	private final String symstatType;

	private ObjectType(String symstatType)
	{
		this.symstatType = symstatType;
	}

	/**
	 * For example LUN with "000194900123" and 60 gives
	 * "symstat -sid 000194900123 -type REQUESTS -i 60 -c 1 -output xml".
	 */
	public String getSymstatCommandString(String symId, int samplingIntervalInSec)
	{
		return "symstat -sid " + symId + " -type " + symstatType + " -i " + samplingIntervalInSec + " -c 1 -output xml";
	}
}
