package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.dc.spi.protocolHandler.CommandExec;
import com.renvizo.dc.util.ChildThreadMonitor;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.RawDataWriter;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.storageAdaptor.ArrayGroup;
import com.renvizo.driver.storageAdaptor.Port;
import com.renvizo.driver.storageAdaptor.StorageArray;
import com.renvizo.driver.storageAdaptor.StorageDriver;
import com.renvizo.storageProd.emc.symmetrix.symstatParser.EMC6SymstatXmlParser;
import com.renvizo.storageProd.emc.symmetrix.symstatParser.ObjectType;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public class EMC6SymDriver implements StorageDriver
{
	public static final int VENDOR_ID = 222;
	
	public Properties props = null;
	
	
	
	private long domainId;
	private String pCLIHome = null;

	private String pInstanceName = null;
	
	private static String appHome ;
    public final String separator = File.separator;
    
    /**
     * Holds the last list from getAllLogicalUnits, which revalidateArray totals.
     */
    private ArrayList objLogicalUnits = new ArrayList();  
    /**
     * Set by getAllPaths and read by getAllLogicalUnits; revalidateArray also checks it by LU
     * name.
     */
    HashMap objAllocatedLunMap = new HashMap();
    
    HashMap objSymIdToMicroCodeVersion = new HashMap();
    /**
     * Null until setChildThreadWatchList is called.
     */
    private Hashtable childThreadWatchList = null;
    private ArrayList hostInfoList = new ArrayList();

    private long instanceId;

    private String dataId = "";
    
    /**
     * Maps an array object id to the server that reported it; a null value means no server was
     * configured.
     */
    private HashMap<String,String> arrayObjectIdAndAddressesMap = new HashMap<String,String>(); 
 
    private HashMap objPdevToThinPoolMap = null;  
   
    private String [] arrays = null; 
    
   /**
    * The copy shares, not copies, the microcode map, the array-to-server map and the server list,
    * so discovery done on this instance reaches the copy. The LUN list and the allocated-LUN map
    * start empty in the copy.
    */
   public EMC6SymDriver newInstance()
   {
      EMC6SymDriver driverCopy = new EMC6SymDriver();
      driverCopy.setConfig(props);
      driverCopy.objSymIdToMicroCodeVersion = objSymIdToMicroCodeVersion;
      // This must follow setConfig, which reloads the instance name from the serverAddress
      // property; the call keeps the name set on this instance.
      driverCopy.setInstanceName(pInstanceName);
      driverCopy.setDomainId(domainId);
      driverCopy.arrayObjectIdAndAddressesMap = arrayObjectIdAndAddressesMap;
      driverCopy.arrays = arrays;
      return driverCopy;
   }

   /**
    * BACKUP_SW_HOME gives the SYMCLI directory that is prefixed to every command. serverAddress is
    * a comma-separated list of servers, each used as SYMCLI_CONNECT.
    */
   public void setConfig(Properties aoProps)
   {
      props = aoProps;
      pCLIHome = props.getProperty("BACKUP_SW_HOME");
      pInstanceName = props.getProperty("serverAddress");
   }

   /**
    * Get the configuration.
    */
   public Properties getConfig()
   {
      return this.props;
   }

   public void setSubSystemConfig(SubSystemConnection subSystemConnection) {
      // Not used
   }

   public SubSystemConnection getSubSystemConfig() {
      return null;
   }

   public boolean validate(final StringBuffer input) throws Exception {
      return true;
   }

   public void init() {}

   public void unload() {}

   public long getDomainId() {
      return domainId;
   }

   public void setDomainId(long domainId) {
      this.domainId = domainId;
   }

   public String getInstanceName()
   {
      return pInstanceName;
   }

   public void setInstanceName(String instanceName)
   {
      this.pInstanceName = instanceName;
   }

   public int getVendorId()
   {
      return EMC6SymDriver.VENDOR_ID;
   }

   public String getVendorSoftwareHome()
   {
      return pCLIHome;
   }

   /**
    * Gets all Storage Arrays present in the system.
    *
    * @return ArrayList of StorageArray objects present in the system.
    */
   public ArrayList getAllStorageArrays() 
   {
      ArrayList StorageArrayList = new ArrayList();

      try
      {                                       
    	  String serverName = null;

          // Example: "srv1, srv2" splits into "srv1" and " srv2", which is trimmed below. When the
          // name is null or empty, arrays keeps any earlier value, including one shared by
          // newInstance.
          if(pInstanceName != null && pInstanceName.length() != 0){
   			arrays = pInstanceName.split(",");
   		}    		
   		if (arrays != null && arrays.length > 0) {
   			for ( int aiNo = 0 ; aiNo < arrays.length;  aiNo++)	  {
   				serverName = (arrays[aiNo]).trim();  				
   				EMC6SymStorageArrayParser objEMC6SymStorageArrayParser = new EMC6SymStorageArrayParser(serverName,pCLIHome, getAddEnvironmentVars(serverName));
   		        ArrayList tmpStorageArrayList = objEMC6SymStorageArrayParser.parseFormat();       
   		        for(EMC6SymStorageArray emcArray: (ArrayList<EMC6SymStorageArray>)tmpStorageArrayList){
   		        	// Each array id is tied to the server that reported it; an id reported by two
   		        	// servers keeps the later one. Later per-array calls choose their remote
   		        	// connection from this map.
   		        	arrayObjectIdAndAddressesMap.put(emcArray.getObjectID(), serverName);
   		        }
   		        StorageArrayList.addAll(tmpStorageArrayList);   		        
   		        HashMap tmpObjSymIdToMicroCodeVersion = objEMC6SymStorageArrayParser.getObjSymIdToMicroCodeMap();        
   		        objSymIdToMicroCodeVersion.putAll(tmpObjSymIdToMicroCodeVersion);
   			} 
   		} else {
	   		// Handling the case when:  servers are not configured
	   		
	   		EMC6SymStorageArrayParser objEMC6SymStorageArrayParser = new EMC6SymStorageArrayParser(serverName,pCLIHome, null);
	        // With no servers, the parser gets no connection variables and every id maps to null,
	        // so later commands run without remote settings. The microcode map is replaced here,
	        // not merged, so this instance no longer shares it with earlier copies.
	        StorageArrayList = objEMC6SymStorageArrayParser.parseFormat();        
	        for(EMC6SymStorageArray emcArray: (ArrayList<EMC6SymStorageArray>)StorageArrayList){	        	
	        	arrayObjectIdAndAddressesMap.put(emcArray.getObjectID(), serverName);
	        }
	        objSymIdToMicroCodeVersion = objEMC6SymStorageArrayParser.getObjSymIdToMicroCodeMap();
   		}
         
         
     } catch(Exception aoExec)
     {
         // Errors are logged, not thrown; the list keeps the arrays gathered from servers handled
         // before the failure.
         LogWriter.log.error("Caught a error in  getAllStorageArrays()",aoExec);
     }

     return StorageArrayList;
  }

   /**
    * Not supported by this driver.
    *
    * @param strSymId String the id of the Storage Array.
    *
    * @return always null.
    */
   public StorageArray getStorageArray(String strSymId) 
   {                  	     
	   return null;
   }

   
  /**
  * Gets all Ports present in the specified Storage Array.
  *
  * @param strSymId String the id of the Storage Array for which Ports are to be obtained.
  *
  * @return ArrayList of Port objects.
  */
  public ArrayList getAllPorts(String strSymId) throws Exception
  {
     ArrayList PortList = new ArrayList();

     try
     {                
    	EMC6SymPortParser objEMC6SymPortParser = new EMC6SymPortParser(pCLIHome, strSymId, getAddEnvironmentVars(arrayObjectIdAndAddressesMap.get(strSymId)));
        PortList = objEMC6SymPortParser.getSymmetrixPortsList();
    } catch(Exception aoExec)
    {
        LogWriter.log.error("Caught a error in  getAllPorts()",aoExec);
        throw aoExec;
    }

    return PortList;
  }

   /**
    * Gets all Array Groups present in the specified Storage Array.
    *
    * @param strSymId String the id of the Storage Array for which Array Groups are to be obtained.
    *
    * @return ArrayList of ArrayGroup objects.
    */
   public ArrayList getAllArrayGroups(String strSymId) throws Exception
   {
      ArrayList objArrayGroupList = new ArrayList();

      try
      {        
    	  EMC6SymArrayGroupParser objEMC6ArrayGroupParser = new EMC6SymArrayGroupParser(pCLIHome, strSymId, getAddEnvironmentVars(arrayObjectIdAndAddressesMap.get(strSymId)));
          objArrayGroupList = objEMC6ArrayGroupParser.getArrayGroupList();
      } catch(Exception aoExec)
      {
          LogWriter.log.error("Caught a error in  getAllArrayGroups()",aoExec);
          throw aoExec;
      }

      return objArrayGroupList;
   }

   /**
    * Not supported by this driver.
    *
    * @param storageArrayId String the id of the Storage Array.
    * @param startElementNum int the index of the first element.
    * @param numOfElements int the number of elements.
    *
    * @return always null.
    */
   public ArrayList getLogicalUnits(String storageArrayId, int startElementNum,int numOfElements) throws Exception
   {       
      return null;
   }

   /**
    * Gets the output of the specified command. Clients can make use of this method to obtain raw data.
    *
    * @param command String the command specifying the raw data to be obtained. This is the command without the path.
    * @param strSymID String the id of the Storage Array the command is run against.
    * @return String response to the specified command.
    */
   String getCommandOutput(String command,String strSymID) throws Exception
   {
       String response = null;
       Stopwatch responseRetrievalTimer = new Stopwatch();

       LogWriter.log.info("ValidateUtil.validate: " + ValidateUtil.validate);

        // Mode 3 replays a saved response instead of running the command. Mode 2 also saves each
        // non-null response for later replay. strSymID is used only to choose the server.
        if(ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE)
        {
               response = readResponseFromFile(command);
        }
        else
        {                   
               response = getResponse(command,getAddEnvironmentVars(arrayObjectIdAndAddressesMap.get(strSymID)));                    
        }

        LogWriter.log.info("Time taken to get the response: " + responseRetrievalTimer.stop());

        if(response != null)
        {
            if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE)
            {
                LogWriter.log.debug("Writing the response in a raw data file...");
                writeResponseToFile(response, command);
            }

            LogWriter.log.info("Response length : " + response.length());
            LogWriter.log.debug(response);
        }
        else
        {
            LogWriter.log.error("Could not obtain a response to command : " + command);
        }

       return response;
   }


   /**
    * Gets the performance data of LUNs present in the subsystem identified by the specified Storage Array.
    *
    * @param storageArrayId <code>String</code> the name of the storage array <code>StorageArray</code> for which LUN statistics are to be obtained from the system.
    * @param objectID <code>String</code> the name of the LUN object <code>Object</code> for which LUN statistics are to be obtained from the system.
    *
    * @return <code>ArrayList</code> of <code>LUNPerformanceData</code>.
    */
   public List getAllLUNPerformanceData(String storageArrayId,String objectID,int samplingInterval) throws Exception
   {
       LogWriter.log.info("Getting all LUN performance data : "+dataId);

       List lunPerfDataList = new ArrayList();

       try
       {
           // objectID, not storageArrayId, selects both the array in the symstat command and the
           // server it runs through.
           String lunPerfSymstatCommand = ObjectType.LUN.getSymstatCommandString(objectID, samplingInterval);
                      
           String response = getCommandOutput(lunPerfSymstatCommand,objectID);
           // A null or empty response gives an empty list rather than an error; command and parse
           // errors are logged and rethrown.
           if (response != null && !response.isEmpty()) {     	            	   
               Stopwatch responseParsingTimer = new Stopwatch();
               EMC6SymstatXmlParser lunPerfParser = new EMC6SymstatXmlParser(ObjectType.LUN, objectID, response,
           		EMC6SymstatXmlParser.getDefaultDateFormatPattern());
               lunPerfDataList = lunPerfParser.getAllPerfDataList();
               LogWriter.log.info("Time taken to parse the response: " + responseParsingTimer.stop());
           } else {
               LogWriter.log.error("No raw data to parse as the response was null or empty...");
               lunPerfDataList = new ArrayList();
           }                    
       }     
       catch(Exception e)
       {
           LogWriter.log.error("Got an error while retrieving LUN performance data for " +
               "Symmetrix Array " + objectID);
           LogWriter.log.error(" ",e);
           throw e;
       }
       return lunPerfDataList;
   }

   /**
    * Gets the performance data of ports on this device.
    *
    * @param storageArrayId String the id of the Storage Array.
    * @param objectID String the id of the Symmetrix array whose port statistics are to be obtained.
    * @param samplingInterval int the sampling interval.
    *
    * @return List of port performance data.
    */
   public List getAllPortPerformanceData(String storageArrayId,String objectID,int samplingInterval) throws Exception
   {
       LogWriter.log.info("Getting all Port performance data : "+dataId);

       List portPerfDataList = new ArrayList();

       try
       {
           // As for LUNs, objectID picks both the array and the server.
           String portPerfSymstatCommand = ObjectType.PORT.getSymstatCommandString(objectID, samplingInterval);
                      
           String response = getCommandOutput(portPerfSymstatCommand,objectID);
           if (response != null && !response.isEmpty()) {     	            	   
               Stopwatch responseParsingTimer = new Stopwatch();
               EMC6SymstatXmlParser portPerfParser = new EMC6SymstatXmlParser(ObjectType.PORT, objectID, response,
           		EMC6SymstatXmlParser.getDefaultDateFormatPattern());
               portPerfDataList = portPerfParser.getAllPerfDataList();
               LogWriter.log.info("Time taken to parse the response: " + responseParsingTimer.stop());
           } else {
               LogWriter.log.error("No raw data to parse as the response was null or empty...");
               portPerfDataList = new ArrayList();
           }                    
       }     
       catch(Exception e)
       {
           LogWriter.log.error("Got an error while retrieving port performance data for " +
               "Symmetrix Array " + objectID);
           LogWriter.log.error(" ",e);
           throw e;
       }
       return portPerfDataList;
   }
   
  /**
   * Gets all Logical Units present in the specified Storage Array.
   *
   * @param strSymId String the id of the Storage Array for which Logical Units are to be obtained.
   *
   * @return ArrayList of LogicalUnit objects.
   */
  public ArrayList getAllLogicalUnits(String strSymId) throws Exception
  {
     ArrayList objLogicalUnitList = new ArrayList();

     try
     {           
        // Null when strSymId was not reported by getAllStorageArrays on this instance, or on the
        // instance this one was copied from.
        String strMicroCodeVersion = (String) objSymIdToMicroCodeVersion.get(strSymId);

        EMC6SymLogicalUnitParser objEMC6LogicalUnitParser = new EMC6SymLogicalUnitParser(pCLIHome, strSymId, strMicroCodeVersion, getAddEnvironmentVars(arrayObjectIdAndAddressesMap.get(strSymId)));

        // The map handed over is whatever the last getAllPaths call left: empty before the first
        // call, or belonging to another array if getAllPaths has not yet run for this one. Run
        // getAllPaths for the same array first so that the allocation data matches.
        objEMC6LogicalUnitParser.setObjAllocatedLunMap(objAllocatedLunMap);

        objLogicalUnitList = objEMC6LogicalUnitParser.getSymLogicalUnitList();         
     }catch(Exception aoExec)
     {
         LogWriter.log.error("Caught a error in  getAllLogicalUnits()",aoExec);
         throw aoExec;
     }

     // This list is cached for revalidateArray only after a successful parse; on an exception the
     // earlier list stays.
     objLogicalUnits = objLogicalUnitList;
     
     return objLogicalUnitList;
  }

  /**
    * Gets all Save Pools present in the specified Storage Array.
    *
    * @param strSymId String the id of the Storage Array for which Save Pools are to be obtained.
    *
    * @return ArrayList of SavePool objects.
    */
   public ArrayList getSavePool(String strSymId) throws Exception
   {
      String strMicroCodeVersion = (String) objSymIdToMicroCodeVersion.get(strSymId);

      // Unlike the getters above, this one and the FAST getters below log nothing and let parser
      // errors propagate directly.
      EMC71SymSavePoolParser objSymSavePool = new EMC71SymSavePoolParser(pCLIHome, strSymId,strMicroCodeVersion,getAddEnvironmentVars(arrayObjectIdAndAddressesMap.get(strSymId)));
      return objSymSavePool.getSavePoolList();
   }

    /**
    * Gets all fast policies in the specified Storage Array.
    *
    * @param storageArrayId String the id of the Storage Array for which fast policies are to be obtained.
    *
    * @return ArrayList of fast policy objects.
    */
   public ArrayList getFastPolicies(String storageArrayId) throws Exception
   {
       EMC73SymFASTParser _73FastParser = new EMC73SymFASTParser(pCLIHome, getAddEnvironmentVars(arrayObjectIdAndAddressesMap.get(storageArrayId)));
       return _73FastParser.getSymFASTPolicies(storageArrayId);
   }

   public ArrayList getTier(String storageArrayId) throws Exception
   {
      EMC73SymFASTParser _73FastParser = new EMC73SymFASTParser(pCLIHome, getAddEnvironmentVars(arrayObjectIdAndAddressesMap.get(storageArrayId)));
      return _73FastParser.getSymTiers(storageArrayId);
   }

    /**
    * Gets all storage groups in the specified Storage Array.
    *
    * @param storageArrayId String the id of the Storage Array for which storage groups are to be obtained.
    *
    * @return ArrayList of storage group objects.
    */
   public ArrayList getStorageGroup(String storageArrayId) throws Exception
   {       
       EMC73SymFASTParser _73FastParser = new EMC73SymFASTParser(pCLIHome, getAddEnvironmentVars(arrayObjectIdAndAddressesMap.get(storageArrayId)));
       return _73FastParser.getSymSG(storageArrayId);
   }

   /**
    * Gets all PDEVs present in the specified Storage Array.
    *
    * @param strSymId String the id of the Storage Array for which PDEVs are to be obtained.
    *
    * @return ArrayList of Disk objects.
    */
   public ArrayList getAllPDEVs(String strSymId) throws Exception
   {
      ArrayList objPdevList = new ArrayList();

      try
      {
         EMC6SymPDEVParser objEMC6SymPDEVParser = new EMC6SymPDEVParser(strSymId, null, pCLIHome, getAddEnvironmentVars(arrayObjectIdAndAddressesMap.get(strSymId)));

         objPdevList = objEMC6SymPDEVParser.parseFormat();
      } catch(Exception aoExec)
      {
          LogWriter.log.error("Caught a error in  getAllPDEVs()",aoExec);
          throw aoExec;
      }

      return objPdevList;
   }


   /**
    * Gets all Paths present in the specified Storage Array.
    *
    * @param strSymId String the id of the Storage Array for which Paths are to be obtained.
    *
    * @return ArrayList of Path objects.
    */
   public ArrayList getAllPaths(String strSymId) throws Exception
   {
      ArrayList objPathList = new ArrayList();

      try
      {
          EMC6SymDirectorPortArrayportParser objEMC6SymDirectorPortArrayportParser = new EMC6SymDirectorPortArrayportParser(pCLIHome, strSymId, getAddEnvironmentVars(arrayObjectIdAndAddressesMap.get(strSymId)));
          // The director-port and LUN-to-device maps are inputs to the path parser, so these two
          // commands must complete before it is built.
          HashMap objSymDirectorPortArrayportMap = objEMC6SymDirectorPortArrayportParser.getDirectorPortArrayportMap();

          EMC6SymLunToDeviceParser objEMC6SymLunToDeviceParser = new EMC6SymLunToDeviceParser(pCLIHome, strSymId, getAddEnvironmentVars(arrayObjectIdAndAddressesMap.get(strSymId)));
          HashMap objLunToDeviceMap = objEMC6SymLunToDeviceParser.getLunToDeviceMap();
          HashMap objPortToVCMMap = objEMC6SymLunToDeviceParser.getPortToVCMMap();
            
          String strMicroCodeVersion = (String) objSymIdToMicroCodeVersion.get(strSymId);

          EMC6SymPathParser objEMC6SymPathParser = new EMC6SymPathParser(pCLIHome, strSymId, objSymDirectorPortArrayportMap, objLunToDeviceMap, objPortToVCMMap, strMicroCodeVersion, getAddEnvironmentVars(arrayObjectIdAndAddressesMap.get(strSymId)));

          objPathList = objEMC6SymPathParser.getSymmetrixPathList();
          // This replaces, rather than merges, the map read by getAllLogicalUnits and
          // revalidateArray. It stays unchanged if any step above throws.
          objAllocatedLunMap = objEMC6SymPathParser.getObjAllocatedLunMap();          
      } catch(Exception aoExec)
      {
          LogWriter.log.error("Caught a error in  getAllPaths()",aoExec);
          throw aoExec;
      }

      return objPathList;
   }

   /**
    * Gets all Storage Groups present in the specified Storage Array.
    *
    * @param strSymId String the id of the Storage Array for which Storage Groups are to be obtained.
    *
    * @return ArrayList of StorageGroup objects.
    */
   public ArrayList getAllStorageGroups(String strSymId) throws Exception
   {
      ArrayList objStorageGroupList = new ArrayList();

      try
      {
          EMC6SymStorageGroupParser objEMC6SymStorageGroupParser = new EMC6SymStorageGroupParser(pCLIHome, strSymId, getAddEnvironmentVars(arrayObjectIdAndAddressesMap.get(strSymId)));

          objStorageGroupList = objEMC6SymStorageGroupParser.getSymmetrixStorageGroupList();
      } catch(Exception aoExec)
      {
          LogWriter.log.error("Caught a error in  getAllStorageGroups()",aoExec);
          throw aoExec;
      }

      return objStorageGroupList;
   }

   /**
    * Gets all Symmetrix RA Ports present in the specified Storage Array.
    *
    * @param strSymId String the id of the Storage Array for which Symmetrix RA Ports are to be obtained.
    *
    * @return ArrayList of SymRAPort objects.
    */
   public ArrayList getAllSymRAPorts(String strSymId) throws Exception
   {
      ArrayList objSymRAPortList = new ArrayList();

      try
      {
          EMC6SymRAPortsParser objEMC6SymRAPortsParser = new EMC6SymRAPortsParser(strSymId, pCLIHome, getAddEnvironmentVars(arrayObjectIdAndAddressesMap.get(strSymId)));

          objSymRAPortList = objEMC6SymRAPortsParser.parseFormat();
      } catch(Exception aoExec)
      {
          LogWriter.log.warn("Caught a error in  getAllSymRAPorts()",aoExec);
          throw aoExec;
      }

      return objSymRAPortList;
   }

   /**
    * Gets all Symmetrix EF Ports present in the specified Storage Array.
    *
    * @param strSymId String the id of the Storage Array for which Symmetrix EF Ports are to be obtained.
    *
    * @return ArrayList of SymEFPort objects.
    */
   public ArrayList getAllSymEFPorts(String strSymId) throws Exception
   {
      ArrayList objEMC6SymEFPortsList = new ArrayList();

      try
      {
          EMC6SymEFPortsParser objEMC6SymEFPortsParser = new EMC6SymEFPortsParser(strSymId, pCLIHome, getAddEnvironmentVars(arrayObjectIdAndAddressesMap.get(strSymId)));
          objEMC6SymEFPortsList = objEMC6SymEFPortsParser.parseFormat();
      } catch(Exception aoExec)
      {
          LogWriter.log.error("Caught a error in  getAllSymEFPorts()",aoExec);
          throw aoExec;
      }

      return objEMC6SymEFPortsList;
   }

   /**
    * Host information is not collected by this driver.
    *
    * @param strSymId String the id of the Storage Array.
    *
    * @return always null.
    */
   public ArrayList getAllHostInfos(String strSymId)
   {
      ArrayList objHostInfoList = null;

      return objHostInfoList;
   }

   /**
    * Gets all World Wide Names present in the specified Storage Array.
    *
    * @param strSymId String the id of the Storage Array for which World Wide Names are to be obtained.
    *
    * @return ArrayList of WWN objects.
    */
   public ArrayList getAllWWNs(String strSymId) throws Exception
   {
      ArrayList objWWNList = new ArrayList();

      try
      {

          String strMicroCodeVersion = (String) objSymIdToMicroCodeVersion.get(strSymId);

          EMC6SymWorldWideNameParser objEMC6SymWorldWideNameParser = new EMC6SymWorldWideNameParser(pCLIHome, strSymId, strMicroCodeVersion, getAddEnvironmentVars(arrayObjectIdAndAddressesMap.get(strSymId)));

          objWWNList = objEMC6SymWorldWideNameParser.getHBAPortWWNList();
      }catch(Exception aoExec)
      {
          LogWriter.log.error("Caught a error in  getAllWWNs()",aoExec);
          throw aoExec;
      }

      return objWWNList;
   }

    
   /**
    * Not supported by this driver.
    *
    * @return always null.
    */
   public ArrayList getAllPorts()
   {
      ArrayList objPortList = null;

      return objPortList;
   }

   /**
    * Not supported by this driver.
    *
    * @return always null.
    */
   public ArrayList getAllArrayGroups()
   {
      ArrayList objArrayGroupList = null;

      return objArrayGroupList;
   }

   /**
    * Not supported by this driver.
    *
    * @return always null.
    */
   public ArrayList getAllPaths()
   {
      ArrayList objPathList = null;

      return objPathList;
   }

   /**
    * Not supported by this driver.
    *
    * @return always null.
    */
   public ArrayList getAllLogicalUnits()
   {
      ArrayList objLogicalUnitList = null;

      return objLogicalUnitList;
   }

   /**
    * Not supported by this driver.
    *
    * @return always null.
    */
   public ArrayList getAllPDEVs()
   {
      ArrayList objPdevList = null;

      return objPdevList;
   }

   /**
    * Not supported by this driver.
    *
    * @return always null.
    */
   public ArrayList getAllWWNs()
   {
      ArrayList objWWNList = null;

      return objWWNList;
   }

   /**
    * Not supported by this driver.
    *
    * @return always null.
    */
   public ArrayList getAllStorageGroups()
   {
      ArrayList objStorageGroupList = null;

      return objStorageGroupList;
   }

   /**
    * Host information is not collected by this driver.
    *
    * @return always null.
    */
   public ArrayList getAllHostInfos()
   {
      ArrayList objHostInfoList = null;

      return objHostInfoList;
   }

   /**
    * Revalidates StorageArray data.
    *
    * @param oStorageArray StorageArray information got from device manager DB.
    */
   public void revalidateArray(StorageArray oStorageArray)
   {
      int iTotalLuns = 0;
      int iAllocatedLuns = 0;
      int iUnAllocatedLuns = 0;

      long plTotalFreeCapacityInKB = 0;
      long lTotalAllocatedCapacityInKB;

      long lCapacityInKB = 0;
      long lAllocatedCapacityInKB = 0;

      try
      {
            String strSymId = oStorageArray.getObjectID();
            long plTotalCapacityInKB = 0;
            String raidType = "";
            String splitStatus = "";
            String emulationType = "";
            String strSymName = "";
            long lCapacity = 0;
            boolean isMapped  = false;
            
            // Totals come from objLogicalUnits, the list left by the last successful
            // getAllLogicalUnits call, which must have been for this same array. Example: mappable
            // FBA 100 KB listed in objAllocatedLunMap, mappable FBA 50 KB not listed, and mapped
            // CKD 30 KB give capacity 180, allocated 130, free 50, 2 LUNs, 1 allocated and 1
            // unallocated.
            for(int i=0; i < objLogicalUnits.size(); i++)
            {
                EMC6SymLogicalUnit objEMC6SymLogicalUnit = (EMC6SymLogicalUnit)objLogicalUnits.get(i);
                raidType = objEMC6SymLogicalUnit.getRaidType();
                splitStatus = objEMC6SymLogicalUnit.getStateOfPair();
                emulationType = objEMC6SymLogicalUnit.getEmulationType();
                isMapped = objEMC6SymLogicalUnit.isMapped();

                // isPrivateLun() is compared as a string. A null from it, or a null emulation type
                // below, ends the method through the catch with nothing set on the array.
                if (!(objEMC6SymLogicalUnit.isPrivateLun().equals("Y"))) {

                    if(isMappableToHost(raidType,splitStatus)) {

                        strSymName = objEMC6SymLogicalUnit.getName();

                        lCapacity = objEMC6SymLogicalUnit.getCapacityInKB();

                        // Every mappable, non-private LUN adds to capacity whatever its emulation,
                        // but only CELERRA_FBA and exact FBA LUNs are counted in the LUN totals.
                        lCapacityInKB+=lCapacity;

                        // Mapped CKD LUNs add to allocated capacity without being counted as LUNs.
                        if (emulationType.contains("CKD") && isMapped) {
                           lAllocatedCapacityInKB += lCapacity;
                        }

                        if(emulationType.contains("CELERRA_FBA"))
                        {
                            iTotalLuns++;
                            if(isMapped)
                            {
                                iAllocatedLuns++;
                                lAllocatedCapacityInKB += lCapacity;
                            }
                            else
                            {
                                iUnAllocatedLuns++;
                            }
                        }

                         // This is an exact match, so a CELERRA_FBA LUN is never counted here as
                         // well. For plain FBA, allocation is decided by name in
                         // objAllocatedLunMap, not by isMapped.
                         if(emulationType.equals("FBA"))
                         {
                            iTotalLuns = iTotalLuns + 1;

                            if(objAllocatedLunMap.containsKey(strSymName))
                            {
                                lAllocatedCapacityInKB += lCapacity;
                                iAllocatedLuns++;                                
                            }
                            else
                            {
                                iUnAllocatedLuns++;
                            }
                         }
                     }
                 }
            }

              // Get the total raw capacity of the array
            EMC6SymTotalAndFreeRawCapacityParser objEMC6SymTotalAndFreeRawCapacityParser = new EMC6SymTotalAndFreeRawCapacityParser(pCLIHome, strSymId, getAddEnvironmentVars(arrayObjectIdAndAddressesMap.get(strSymId)));
                String strTotalAndFreeRawCapacity = "";

                HashMap objTotalAndFreeRawCapacity = objEMC6SymTotalAndFreeRawCapacityParser.getTotalAndFreeRawCapacity();
                strTotalAndFreeRawCapacity = (String)objTotalAndFreeRawCapacity.get(strSymId);

                // Only the second '|'-separated field is used, as the total raw capacity;
                // "a|2048|b" gives 2048. If the map has no entry for this id, the tokenizer gets
                // null and throws. The catch then leaves the array unchanged, because every setter
                // comes after this parse.
                StringTokenizer objCapacityTokens = new StringTokenizer(strTotalAndFreeRawCapacity,"|");

                objCapacityTokens.nextToken();
                plTotalCapacityInKB = Long.parseLong(objCapacityTokens.nextToken().trim());

            oStorageArray.setSerialNumber(strSymId);
            oStorageArray.setCapacityInKB(lCapacityInKB);

            oStorageArray.setAllocatedCapacityInKB(lAllocatedCapacityInKB);
            LogWriter.log.info("allocatedCapacityInKB: "+lAllocatedCapacityInKB);

            // Free capacity is the mappable capacity minus the allocated part from the loop, not
            // anything derived from the raw figures.
            oStorageArray.setFreeCapacityInKB(lCapacityInKB - lAllocatedCapacityInKB);
            LogWriter.log.info("FreeCapacity: "+ (lCapacityInKB - lAllocatedCapacityInKB));

            oStorageArray.setNumberOfLUs(iTotalLuns);            
            LogWriter.log.info("NoOfLUNs: "+iTotalLuns);

            oStorageArray.setNumberOfAllocatedLUs(iAllocatedLuns);
            LogWriter.log.info("NumberOfAllocatedLUs: "+iAllocatedLuns);

            oStorageArray.setNumberOfUnallocatedLUs(iUnAllocatedLuns);
            LogWriter.log.info("iUnAllocatedLuns: "+iUnAllocatedLuns);

            oStorageArray.setTotalCapacityInKB(plTotalCapacityInKB);
            LogWriter.log.info("plTotalCapacityInKB: "+plTotalCapacityInKB);

            // Total allocated capacity is set equal to the total raw capacity, so the total free
            // space computed below is always 0.
            lTotalAllocatedCapacityInKB = plTotalCapacityInKB;
            LogWriter.log.info("lTotalAllocatedCapacityInKB: "+lTotalAllocatedCapacityInKB);

            oStorageArray.setTotalAllocatedCapacityInKB(lTotalAllocatedCapacityInKB);
            plTotalFreeCapacityInKB = (plTotalCapacityInKB - lTotalAllocatedCapacityInKB);

            oStorageArray.setTotalFreeSpaceInKB(plTotalFreeCapacityInKB);
            LogWriter.log.info("plTotalFreeCapacityInKB: "+plTotalFreeCapacityInKB);

      }catch(Exception aoExec)
      {
          LogWriter.log.error("Caught a error in  revalidateArray()",aoExec);
      }
   }

   /**
    * Is a logicalunit mappable to a host.
    * A logical unit from type BCV,archive RAID cannot be mapped
    * to a host if it is a DRV, Hidden, Non Written to, Not Formatted
    * marked BCV, not Split .. merged lun device
    *
    *
    * @param raidType String
    * @param splitStatus String
    * @return boolean
    */
   private boolean isMappableToHost(String raidType, String splitStatus)
   {
       boolean isMappableToHost = false;

       // Handles a null RAID level
        if (raidType != null) {
            // A BCV type is mappable only in one of the four split states below. A BCV with a null
            // split status skips this branch and is judged by the DRV, UNPROTECTED and RDF2 test
            // instead.
            if ((raidType.contains("BCV") || raidType.contains("BCV+R-5") || raidType.contains("BCV-R-5"))
                    && splitStatus != null) { // this flag is to handle any BCV copied to another LUN
                if (splitStatus.equalsIgnoreCase("split") ||
                        splitStatus.equalsIgnoreCase("splitNoInc") ||
                        splitStatus.equalsIgnoreCase("splitBfrSync") ||
                        splitStatus.equalsIgnoreCase("splitBfrRest"))
                {
                    isMappableToHost = true;
                }
            } else if (!raidType.equalsIgnoreCase("DRV") &&
                    !raidType.equalsIgnoreCase("UNPROTECTED") &&
                    raidType.contains("RDF2") == false)
            {
                isMappableToHost = true;
            }
        }

       return isMappableToHost;
   }
   
   public Port getPort(String storageArrayId, String portId)
   {
       return null;
   }

   public ArrayGroup getArrayGroup(String storageArrayId,
                       String arrayGroupId)
   {
       return null;
   }

    public String initiateChildThreadShutdown(String childThreadClassName)
    {
        // childThreadWatchList must first be set through setChildThreadWatchList. The stop flag is
        // set before the process monitor is stopped.
        ChildThreadMonitor childMonitor = (ChildThreadMonitor) childThreadWatchList.get(childThreadClassName);

        if(childMonitor != null)
        {
            ((ChildThreadMonitor)childThreadWatchList.get(childThreadClassName)).setStopChildThread(true);
            ((ChildThreadMonitor)childThreadWatchList.get(childThreadClassName)).getProcessMonitor().stop();

            // Returns "commandId|runtime": the id of the stopped command and its run time up to
            // the stop.
            return ((ChildThreadMonitor)childThreadWatchList.get(childThreadClassName)).getProcessMonitor().getProcess().getCommandId() + "|"+
                    ((ChildThreadMonitor)childThreadWatchList.get(childThreadClassName)).getProcessMonitor().getCommandRuntimeTillStop();
        }
        else
        {
            LogWriter.log.info("No running processes found for ChildThread: " + childThreadClassName);

            return null;
        }
    }

   public Hashtable getChildThreadWatchList()
   {
        return childThreadWatchList;
   }

   public void setChildThreadWatchList(Hashtable alChildThreadWatchList)
   {
       this.childThreadWatchList = alChildThreadWatchList;
   }

   public long getInstanceId()
   {
       return instanceId;
   }

   public void setInstanceId(long alInstanceId)
   {
       this.instanceId = alInstanceId;
   }

    public Object refreshDeviceManagerDbForArray(Object array) {
        return null;
    }

    public ArrayList getAllLDEVs(String storageArrayId,int startElementNum,int numOfElements) throws Exception
    {
        return null;
    }

    public Object getRefreshDeviceManagerStatusForArray(Object arrayID, Object messageID) {
        return null;
    }

    /**
     * Gets all Journal Pools present in the specified Storage Array.
     *
     * @param storageArrayId the id of the Storage Array for which Journal Pools are to be obtained.
     *
     * @return ArrayList of JournalPool objects.
    */
    public ArrayList getAllJournalPools(String storageArrayId) throws Exception
    {
        ArrayList objDevicePoolList = new ArrayList();
        try
        {
        	String strCmd =   "symcfg -sid "+storageArrayId + " list -pool -thin -detail -all -mb -output xml_element";

            // DevicePool is the data type handed to the XML handler for the thin pool output.
            objDevicePoolList = getDataFromSymApi(strCmd, "DevicePool",getAddEnvironmentVars(arrayObjectIdAndAddressesMap.get(storageArrayId)));
        }  catch(Exception aoExec)
        {
            // Errors are logged, and an empty list is returned rather than thrown.
            LogWriter.log.error("Caught a error in  getAllJournalPools()",aoExec);
        }

        return objDevicePoolList;
    }

    public String getVendorVersion() {
        return null;
    }

    public ArrayList getArrayGroups(String storageArrayId, int startElementNum, int numOfElements) throws Exception {
        return null;
    }
    
    // Environment variables that point SYMCLI at a remote server
    private HashMap<String,String> getAddEnvironmentVars(String serverName){

    	 // A null or empty server gives null, so the command gets no SYMCLI_CONNECT settings. This
    	 // also happens for an id never seen by getAllStorageArrays. Example: "srv1" gives
    	 // SYMCLI_CONNECT_TYPE=REMOTE and SYMCLI_CONNECT=srv1. A new map is built on every call.
    	 if(serverName != null && serverName.length() != 0){
    		 HashMap<String,String> addEnvVars = new HashMap<String,String> ();    		        		 
    		 addEnvVars.put("SYMCLI_CONNECT_TYPE", "REMOTE");      		   
    		 addEnvVars.put("SYMCLI_CONNECT", serverName);    		 
    		 return addEnvVars;
    	 } 
    	 return null;
    }                
    
    
    private ArrayList getDataFromSymApi(String cmd,String dataType,HashMap<String,String> addEnvVars) throws Exception {
        LogWriter.log.info( dataType + " Getting: "+dataId);
        ArrayList data = null;
        try {
        	Stopwatch timer1 = new Stopwatch();
            Stopwatch responseRetrievalTimer = new Stopwatch();
            String response=null;
            

            LogWriter.log.info(dataType + ".ValidateUtil.validate: " + ValidateUtil.validate);

            if(ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE){                   // used while testing for parsing.
                   response = readResponseFromFile(cmd);
            }else {
            	response = getResponse(cmd,addEnvVars);
          	}
            
            LogWriter.log.info(dataType + ". Time taken for response: " + timer1.stop());
 				
			// As in getCommandOutput, only a non-null response is saved.
			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE && response != null) {
				writeResponseToFile(response,cmd);
			} 
			if (response != null) {
				LogWriter.log.info("response.length()--> "+response.length());
			}
      		// A response of zero or one character yields an empty list without parsing.
      		if (response != null && response.length()>1) {
                DefaultHandler poXMLDocHandler = null;
                poXMLDocHandler = new AllDataParser(dataType);
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // External entities are turned off on the factory before the parser is created,
                // because factory features apply only to parsers made afterwards.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                SAXParser  xmlParser = null;


                xmlParser = factory.newSAXParser();
                xmlParser.parse(new ByteArrayInputStream(response.getBytes("UTF8")), poXMLDocHandler);
                data = ((AllDataParser)poXMLDocHandler).getData();
            }else{
                data = new ArrayList(0);
            }

        } catch(Exception aoExec)      {
        	throw aoExec;
        } finally { 
              // A null from the handler becomes an empty list. On an exception the error is
              // rethrown and this value is not returned.
              if (data == null ){
            	  data = new ArrayList(0);
              }
        }

        return data;
    }
    
    private String readResponseFromFile(String dataType)
	{
		// The command text itself, spaces and flags included, forms the file name. The write and
		// the later read must use the identical command string to find the same file.
		String filePath = System.getProperty("RENVIZO_HOME") +  "/mbs/rawdata/"+ dataType +"_"+dataId+".out";
		BufferedReader bReader = null;		
    	try {
    		FileReader reader = new FileReader(filePath);
    		bReader = new BufferedReader(reader);

    		String asLine = "";
			StringBuffer asStr = new StringBuffer();
			// Lines are trimmed and joined the same way getResponse does, so replayed data matches
			// live output.
			while ((asLine = bReader.readLine()) != null) {
				asStr.append(asLine.trim());
			}
			return asStr.toString();
    	}catch (Exception e) {
			LogWriter.log.error("Unable to read response file." + filePath);
			// A missing or unreadable file gives null, which callers treat as no response.
			return null;
		} finally {
			if (bReader != null) {
				try {
					bReader.close();
				} catch (Exception e) {
				}
			}
		}

	}
    
    private void writeResponseToFile(String response, String dataType)
	{
		// The path rule is the same as in readResponseFromFile. An existing file is overwritten,
		// and errors are only logged.
		String filePath = System.getProperty("RENVIZO_HOME") +  "/mbs/rawdata/"+ dataType +"_"+dataId+".out";
		PrintWriter pWriter = null;		
    	try { 
    		

    		FileWriter writer = new FileWriter(filePath);
    		pWriter = new PrintWriter(writer);    		
			pWriter.print(response);
			pWriter.flush();
			if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
	    		LogWriter.log.info("RAWFILE: "+filePath);
	        }
    	}catch (Exception e) {
			LogWriter.log.error("Unable to save response to file." + filePath);

		} finally {
			if (pWriter != null)
				pWriter.close();
		}

	} 
    
	
	private String getResponse(String cmd,HashMap<String,String> addEnvVars) throws Exception
    {
           String strResult = null;
           
           try
           {            	        	   			
	  			// pCLIHome is prefixed here, so callers pass the command without a path.
	  			cmd = pCLIHome + File.separator + cmd;     	  			
	  			CommandExec aoExec = new CommandExec(addEnvVars);
	  			BufferedReader catalogFileIn = aoExec.getBufferedReaderFromLocal(cmd);
	
	  			String asLine = "";
	  			StringBuffer asStr = new StringBuffer();

	  			// Each line is trimmed and joined with no separator, so "<a>\n  <b>1</b>" becomes
	  			// "<a><b>1</b>". Text split across lines loses its line break.
	  			while((asLine = catalogFileIn.readLine()) != null)
	  			{
	  			    asStr.append(asLine.trim());
	  			}
	  			strResult = asStr.toString();
	  			return strResult;
           }catch(Exception aoExec)
           {
               // Failures are logged with the full command, and null is returned instead of
               // throwing, so callers see a null response rather than an exception.
               LogWriter.log.error("The cmd: "+cmd, aoExec);
           }
           return strResult;
    }
	
   public static void main(String[] args)
  {
	  appHome = System.getProperty("RENVIZO_HOME");
	  
      // Expects the SYMCLI bin directory, optionally followed by a comma-separated server list.
      if (args.length != 1 && args.length != 2)
      {
          System.out.println("Usage: renvizo.[bat|sh] SYM_CLI_Location [optional server Names]");
          System.out.println("Ex: renvizo.[bat|sh] \"C:\\Program Files\\EMC\\SYMCLI\\bin\"  [server1,server2]");

          System.exit(0);
      }

      System.out.println();

      System.out.println();
      System.out.println("Please wait till the data collection completes. This process may take 5 to 10 minutes.");
      System.out.println();
      System.out.println();

      EMC6SymDriver objEMC6SymDriver = new EMC6SymDriver();
      objEMC6SymDriver.pCLIHome = args[0];
      // Logging is set up here, before the first LogWriter call below.
      LogWriter.init(appHome+"/mbs/conf/systemlogger.xml");

      if(args.length==1){
    	  LogWriter.log.info("Input Params: " + args[0]);
      }
      if(args.length>=2){
    	  LogWriter.log.info("Input Params: " + args[0]+" "+args[1]);
      }
      
      

      try{
    	  // RawDataWriter is closed in the finally block, even after an error.
    	  RawDataWriter.init("sym_rawdata");

          if (args.length > 1)
                  objEMC6SymDriver.setInstanceName(args[1]);

          ArrayList objSymmetrixList = objEMC6SymDriver.getAllStorageArrays();          
          for (int i = 0; i < objSymmetrixList.size(); i++)
          {
            EMC6SymStorageArray objEMC6SymStorageArray = (EMC6SymStorageArray)objSymmetrixList.get(i);

            String strSymmetrixId = objEMC6SymStorageArray.getObjectID();

            // Each step has its own try, so one failed command does not stop the rest for this
            // array.
            try{

                //PortList
                objEMC6SymDriver.getAllPorts(strSymmetrixId);
            }catch(Exception e)
            {
                LogWriter.log.error("Not able to get data for objPortList");
            }

            try{
                //getAllArrayGroups
                objEMC6SymDriver.getAllArrayGroups(strSymmetrixId);
            }catch(Exception e)
            {
                LogWriter.log.error("Not able to get data for objArrayGroupList");
            }

            try{
                //getAllLogicalUnits
                objEMC6SymDriver.getAllLogicalUnits(strSymmetrixId);
            }catch(Exception e)
            {
                LogWriter.log.error("Not able to get data for objLogicalUnitList");
            }

            try{
                //getAllPDEVs
                objEMC6SymDriver.getAllPDEVs(strSymmetrixId);
            }catch(Exception e)
            {
                LogWriter.log.error("Not able to get data for objPDEVList");
            }

            try{
                //getAllPaths
                objEMC6SymDriver.getAllPaths(strSymmetrixId);
            }catch(Exception e)
            {
                LogWriter.log.error("Not able to get data for objPathList");
            }

            try{
                //getAllStorageGroups
                objEMC6SymDriver.getAllStorageGroups(strSymmetrixId);
            }catch(Exception e)
            {
                LogWriter.log.error("Not able to get data for objStorageGroupList");
            }

            try{
                //getAllWWNs
                objEMC6SymDriver.getAllWWNs(strSymmetrixId);
            }catch(Exception e)
            {
                LogWriter.log.error("Not able to get data for objWWNList");
            }

            try{
                //getAllSymEFPorts
                objEMC6SymDriver.getAllSymEFPorts(strSymmetrixId);
            }catch(Exception e)
            {
                LogWriter.log.error("Not able to get data for objEFportList");
            }

            try{
                //getAllSymRAPorts
                objEMC6SymDriver.getAllSymRAPorts(strSymmetrixId);
            }catch(Exception e)
            {
                LogWriter.log.error("Not able to get data for objRAportList");
            }

           try{
                //getAllLUNPerformanceData
                objEMC6SymDriver.getAllLUNPerformanceData("100000", strSymmetrixId,10);
            }catch(Exception e)
            {
                LogWriter.log.error("Not able to get the LUN performance data");
            }

           try{
                //getAllPortPerformanceData
                objEMC6SymDriver.getAllPortPerformanceData("100000", strSymmetrixId,10);
            }catch(Exception e)
            {
                LogWriter.log.error("Not able to get the Port performance data");
            }

            LogWriter.log.info("Completed capturing raw data for: " + strSymmetrixId);
            System.out.println("\tCompleted capturing raw data for: " + strSymmetrixId);
          }
          LogWriter.log.info("Completed capturing EMC Symmetrix raw data.");
          System.out.println("Completed capturing EMC Symmetrix raw data.");

     }catch (Exception e2)
     {
         LogWriter.log.error("Caught an Exception while capturing rawdata.", e2);
         e2.printStackTrace();
     } 
        finally
        {
                  RawDataWriter.uninit();
     }  
  }
       
}
