package com.renvizo.storageProd.emc.symmetrix;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * EMC6SymLogicalUnitParser is the parser which parse all LogicalUnits 
 * from Symmetrix EMC 6 storage driver.
 * This parser parse data from output of following commands:
 * 1.)  symdev -sid {sid} list -v -all
 * 2.)  symdev -sid {sid} -emul CKD -noport list
 * 3.)  symdev -sid {sid} -emul FBA -noport list
 * 4.)  symmaskdb -sid {sid} list no_assignment -dir all 
 * 5.)  symaccess -sid {sid} list no_assignments
 * 6.)  symcfg -sid {sid} list -tdev -mb -output xml_element
 * 7.)  symcfg -sid {sid} list -datadev -mb -output xml_element
 * 8.)  symdev -sid {sid} list -identifier device_name
 */

public class EMC6SymLogicalUnitParser
{
	private String commandHome    = null;
	private String strSymId          = null;
	private String strMicroCodeVersion = null;
	private long lConfiguredCapacityInKB = 0L;
	private HashMap<String, String> addEnvVars  = null;
	private HashMap<String, String> objAllocatedLunMap  = null;

	public HashMap<String, String> getObjAllocatedLunMap()
	{
		return objAllocatedLunMap;
	}

	/**
	 * Must be set before getSymLogicalUnitList to take effect. Keys are the full device name, not
	 * the trimmed token. A null map marks every mapped FBA device as mapped but not masked.
	 */
	public void setObjAllocatedLunMap(HashMap<String, String> objAllocatedLunMap)
	{
		this.objAllocatedLunMap = objAllocatedLunMap;
	}

	public long getLConfiguredCapacityInKB()
	{
		return lConfiguredCapacityInKB;
	}

	public void setLConfiguredCapacityInKB(long configuredCapacityInKB)
	{
		lConfiguredCapacityInKB = configuredCapacityInKB;
	}
	

	/**
	 * Create an instance of EMC6SymLogicalUnitParser
	 */
	public EMC6SymLogicalUnitParser( String commandHome, String strSymid, String strMicroCodeVersion, HashMap<String, String> addEnvVars)
	{
		this.commandHome = commandHome;
		this.strSymId      = strSymid;
		this.strMicroCodeVersion = strMicroCodeVersion;
		this.addEnvVars     = addEnvVars;
	}


	/**
	 * Get command to parse sym logical unit from EMC 6 Symmetrix
	 */
	public String[] getCommand()
	{
		// getSymLogicalUnitList reads this array by position, so reordering entries changes which
		// output feeds which lookup.
		return new String[]
		                  {
				commandHome + File.separator + "symdev" + " -sid " +strSymId + " list -v -all",
				commandHome + File.separator + "symdev" + " -sid " +strSymId + " -emul CKD -noport list",
				commandHome + File.separator + "symdev" + " -sid " +strSymId + " -emul FBA -noport list",
				commandHome + File.separator + "symmaskdb" + " -sid " +strSymId + " list no_assignment -dir all",
				commandHome + File.separator + "symaccess" + " -sid " +strSymId + " list no_assignments",
				commandHome + File.separator + "symcfg" + " -sid " +strSymId + " list -tdev -mb -output xml_element",
				commandHome + File.separator + "symcfg" + " -sid " +strSymId + " list -datadev -mb -output xml_element",
				commandHome + File.separator + "symdev" + " -sid " +strSymId + " list -identifier device_name"
		                  };    	
	}

	/**
	 * Get a list of all filtered logical units.
	 * @return Return a filtered list of all logical units
	 * @throws Exception If an error has occurred during parser the string
	 */
	public ArrayList getSymLogicalUnitList() throws Exception
	{
		ArrayList objSymmetrixFilteredLogicalUnitList = new ArrayList();

		String[] objCommand        = getCommand();
		String   strLogicalUnitCommand       = objCommand[0];

		String   strCKDDeviceCommand       = objCommand[1];
		String   strFBADeviceCommand       = objCommand[2];
		String   strMaskDbCommand       = objCommand[3];
		String   strAccessCommand       = objCommand[4];
		String   strTdevCommand       = objCommand[5];
		String   strDataDevCommand       = objCommand[6];
		String   strDeviceNameCommand       = objCommand[7];


		// Commands 4 and 5, symmaskdb and symaccess, are built but not run by this method.
		ArrayList objSymmetrixLogicalUnitList  = EMC6SymParserUtil.getLogicalUnitList(strLogicalUnitCommand, strSymId, addEnvVars);
		HashMap objNotMappedCKDDevice          = EMC6SymParserUtil.getNotMappedCKDSymDevice( strCKDDeviceCommand, addEnvVars);   
		HashMap objNotMappedFBADevice          = EMC6SymParserUtil.getNotMappedFBASymDevice( strFBADeviceCommand, addEnvVars );
		Map<String, String> mapLogicalUnitDevName                 = EMC6SymParserUtil.getLogicalUnitDeviceName( strDeviceNameCommand, addEnvVars);   
		HashMap objTdevList                    = EMC6SymParserUtil.getAllDevices( strTdevCommand, addEnvVars );
		HashMap objDataDevList                 = EMC6SymParserUtil.getAllDevices( strDataDevCommand, addEnvVars );


		if(objSymmetrixLogicalUnitList != null )
		{
			for (int i = 0; i < objSymmetrixLogicalUnitList.size(); i++)
			{
				EMC6SymLogicalUnit objEMC6SymLogicalUnit = (EMC6SymLogicalUnit) objSymmetrixLogicalUnitList.get(i);
				String strSymDeviceName = objEMC6SymLogicalUnit.getName();
				String strRaidType  = objEMC6SymLogicalUnit.getRaidType();
				String isPrivate      = objEMC6SymLogicalUnit.isPrivateLun();

				// The device key is the second "|"-separated token of the name, trimmed, and it is
				// used for every lookup below. A name with fewer than two tokens throws
				// NoSuchElementException.
				StringTokenizer objTokens = new StringTokenizer(strSymDeviceName, "|"); 
				objTokens.nextToken();    
				String strDeviceName =  objTokens.nextToken().trim();
				
                                if ( ( mapLogicalUnitDevName != null )
                            		 	&& (mapLogicalUnitDevName.containsKey(strDeviceName) ) ) {
                            objEMC6SymLogicalUnit.setLogicalUnitDeviceName(mapLogicalUnitDevName.get(strDeviceName).trim()); 
                                }

				// For Data Devices
				if(strRaidType.contains("Data"))
				{
					EMC71SymDevice objSymDevice = (EMC71SymDevice) objDataDevList.get(strDeviceName);

					if (objSymDevice != null)
					{
						objEMC6SymLogicalUnit.setDeviceState(objSymDevice.getDeviceState());
						// Datadev MB values become KB, e.g. 10 MB gives 10240 KB.
						objEMC6SymLogicalUnit.setUsedCapacityInKB(objSymDevice.getUsedTracksMb() * 1024L);
						objEMC6SymLogicalUnit.setFreeCapacityInKB(objSymDevice.getFreeTracksMb() * 1024L);
					}
					
				}

				// For thin devices Only
				if(  strRaidType.contains("TDEV") && ! strRaidType.contains("Meta Member")   )
				{

					EMC71SymDevice objSymDevice = (EMC71SymDevice) objTdevList.get(strDeviceName);

					if (objSymDevice != null)
					{ 
						String strTdevStatus = objSymDevice.getTdevStatus();

						if(strTdevStatus.equalsIgnoreCase("Bound"))
							objEMC6SymLogicalUnit.setBound(true);
						else
							objEMC6SymLogicalUnit.setBound(false);

						objEMC6SymLogicalUnit.setAllocatedCapacityInKB(objSymDevice.getAllocTracksMb() * 1024L);
						objEMC6SymLogicalUnit.setWrittenCapacityInKB(objSymDevice.getWrittenTracksMb() * 1024L);						
					}
				}

				String emulType = objEMC6SymLogicalUnit.getEmulationType();


				// A device counts as mapped only when it is not private and is absent from the
				// not-mapped set. A null set leaves it unmapped.
				if(emulType.contains("FBA") && ! isPrivate.contains("Y") &&
						objNotMappedFBADevice != null  && ! objNotMappedFBADevice.containsKey(strDeviceName))
				{  
					objEMC6SymLogicalUnit.setMapped(true); 
					// Masking is checked against the full name, strSymDeviceName, not the trimmed
					// device key.
					if(objAllocatedLunMap != null  && objAllocatedLunMap.containsKey(strSymDeviceName) )
					{

					}
					else
					{
						//Set all FBA device which is mapped but not Masked (allocated ) 
						objEMC6SymLogicalUnit.setMappedButNotMasked(true);
					}
				}			

				// CKD devices get only the mapped flag; no masking state is recorded for them.
				if(emulType.contains("CKD") && ! isPrivate.contains("Y") &&
						objNotMappedCKDDevice != null  && ! objNotMappedCKDDevice.containsKey(strDeviceName))
				{
					objEMC6SymLogicalUnit.setMapped(true);  
				} 
				// Every device is added whatever the flags, so the result keeps the input's size
				// and order. A null input list gives an empty result.
				objSymmetrixFilteredLogicalUnitList.add(objEMC6SymLogicalUnit);
			}
			return objSymmetrixFilteredLogicalUnitList; 
		}
		return objSymmetrixFilteredLogicalUnitList; 
	}
}
