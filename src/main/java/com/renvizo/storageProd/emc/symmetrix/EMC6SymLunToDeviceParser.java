package com.renvizo.storageProd.emc.symmetrix;

import java.io.File;
import java.util.HashMap;

/**
 * EMC6SymLunToDeviceParser is the parser which parse all LogicalUnits to SAN port for
 * mapping and ACLs from Symmetrix EMC 6 storage array.
 * 
 * This parser parse data from output of following command:
 *   1.)  symcfg -sid [sid number] list -dir all -address
 */

public class EMC6SymLunToDeviceParser
{
	private String commandHome    = null;
	private String strSymId          = null;
	/**
	 * Created once and passed to EMC6SymParserUtil.getLunToDeviceMap on every call.
	 * getPortToVCMMap returns this same instance, so read it after that call.
	 */
	private HashMap objPortToVCMMap  = new HashMap();
	private HashMap<String, String> addEnvVars  = null;
	
	
	/**
	 * Create an instance of EMC6SymLunToDeviceParser. 
	 */
	public EMC6SymLunToDeviceParser( String commandHome, String strSymid, HashMap<String, String> addEnvVars)
	{
		this.commandHome = commandHome;
		this.strSymId     = strSymid;
		this.addEnvVars    = addEnvVars;
	}
	
	
	/**
	 * Get command to parse mapping of logical Lun to devices on SAN ports from EMC Symmetrix array
	 */
	public String[] getCommand()
	{
		return new String[] 
		      {                            
			   commandHome + File.separator + "symcfg" + " -sid " +strSymId + " list -dir all -address"
		      };    	
	}

	/**
	 * Get map of logical Lun to devices on SAN ports form EMC symmetrix.
	 * @return Return HashMap of logical Lun to devices on SAN ports.
	 * @throws Exception If an error has occurred during parser the string 
	 */
	public HashMap getLunToDeviceMap() throws Exception
	{
		// This empty map is discarded and replaced by the util's result.
		HashMap objLunToDeviceMap = new HashMap();
		String[] objCommand        = getCommand();
		String   strCommand       = objCommand[0];
		
        objLunToDeviceMap = EMC6SymParserUtil.getLunToDeviceMap(strCommand, objPortToVCMMap, addEnvVars);
		return objLunToDeviceMap; 
	}
 
	/**
	 * Get Map of Port Id to Virtual Cluster Member Id for EMC Symmetrix Storage Array
	 * @return Return map of Port Id to Virtual Cluster Member Id
	 */
	public HashMap getPortToVCMMap()
	{
		return objPortToVCMMap;
	}
	
}
