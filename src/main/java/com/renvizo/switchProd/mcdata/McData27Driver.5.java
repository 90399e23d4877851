package com.renvizo.switchProd.mcdata;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.switchAdaptor.SwitchDriver;
import com.renvizo.switchProd.AssociatorBatchHandler;
import com.renvizo.switchProd.ReferenceBatchHandler;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.client.BatchResult;
import javax.wbem.client.CIMClient;

/**
 * Collects CIM data through objClient. When ValidateUtil.validate is 3, each public query reads
 * instances back with readResponseFromFile instead of asking the client. It uses the same key and
 * counter that the live branch passes to logData, so the two key formats must change together.
 */
public class McData27Driver implements SwitchDriver {

	private CIMClient objClient = null;

	/**
	 * Returns the associators of one instance, each aliased with that instance's path minus
	 * everything up to the first colon. A null objInstance gives an empty list in both modes.
	 */
	public ArrayList getCIMInstanceListAssociator(String assocClass, String resultClass, CIMInstance objInstance, String index) throws Exception
	{
		ArrayList objList = new ArrayList();
		if(ValidateUtil.validate == 3)
		{
			CIMInstance objRealInstance=null;
			if(objInstance != null)
			{
				int i=0;
				// Reads counters 0, 1, 2 and so on until the first missing entry, so a gap in the
				// recorded sequence ends the list.
				do
				{
					String objPath=getObjectPath(objInstance.getObjectPath().toString());
					objRealInstance = (CIMInstance)readResponseFromFile(assocClass+"_"+resultClass+"_"+index,i);
					if(objRealInstance != null)
					{
						objRealInstance.setAlias(objPath);
						objList.add(objRealInstance);
					}
					i++;
				}while(objRealInstance != null);

			}
			return objList;
		}
		if(objInstance != null)
		{
			CIMObjectPath objpath = objInstance.getObjectPath();
                        Stopwatch timer = new Stopwatch();
                        // The timer covers only the associators call.
                        Enumeration objEnumList = McData27Driver.associators(objClient, assocClass, resultClass, objpath);
                        LogWriter.log.info("Time Taken to capture data for: " + assocClass + "_" + resultClass + " is " + timer.stop());
			int i = 0;
			while(objEnumList.hasMoreElements())
			{
				CIMInstance objRealInstance = (CIMInstance)objEnumList.nextElement();
				String objPath = getObjectPath(objpath.toString());
				objRealInstance.setAlias(objPath);
				objList.add(objRealInstance);
                // The counter starts at 0 and rises per result, matching the replay loop so
                // recorded entries are read back in the same order.
                logData(objRealInstance, assocClass+"_"+resultClass+"_"+index, i);
                i++;
			}
    	}
		return objList;
    }

	/**
	 * Batch form of the associator query. It queues one associators request per input instance and
	 * sends them all in a single performBatchOperations call. A null or empty list gives an empty
	 * result in both modes.
	 */
	public ArrayList  getCIMInstanceAssociaterListUsingBatchClient(String assocClass, String resultClass, ArrayList objInstanceList, String index) throws Exception
	{
		ArrayList objList = new ArrayList();
	    if (ValidateUtil.validate == 3)
	    {
	      CIMInstance objRealInstance = null;

	      if ((objInstanceList != null) && (!objInstanceList.isEmpty()))
	      {
	        for (int i = 0; i < objInstanceList.size(); i++)
	        {
	          CIMInstance objPassedInstance = (CIMInstance)objInstanceList.get(i);
	          String objPath = getObjectPath(objPassedInstance.getObjectPath().toString());
	          if (objPassedInstance != null)
	          {
	            int j=0;
	            do
	            {
	        		// The key carries the input position as a suffix, and j counts results for
	        		// that input from 0. For example, index "2" and i=1 give
	        		// assocClass_resultClass_2_1.
	        		objRealInstance = (CIMInstance)readResponseFromFile(new StringBuilder(String.valueOf(assocClass)).append("_").append(resultClass).append("_").append(index).append("_").append(i).toString(), j);
	              if (objRealInstance != null)
	              {
	                objRealInstance.setAlias(objPath);
	                objList.add(objRealInstance);
	              }
	              j++;
	            }while(objRealInstance != null);
	          }
	        }
	      }
	      return objList;
	    }
	    if ((objInstanceList != null) && (!objInstanceList.isEmpty()))
	    {
	    	AssociatorBatchHandler batchHandler = new AssociatorBatchHandler(objClient);
	    	HashMap IdToObjectpathMap = new HashMap();
	    	List ids = new ArrayList();
	    	for (int i = 0; i < objInstanceList.size(); i++)
	    	{
	        CIMInstance objInstance = (CIMInstance)objInstanceList.get(i);
	        CIMObjectPath objpath = objInstance.getObjectPath();
	        int id = batchHandler.associators(objpath, assocClass, resultClass, null, null,
	                    false, false, null);
	        // The handler's id maps back to the originating path, so each result is aliased with
	        // the instance it was requested for.
	        IdToObjectpathMap.put(Integer.valueOf(id), objpath);
	        ids.add(Integer.valueOf(id));
	    	}

	    	Stopwatch timer = new Stopwatch();
	    	BatchResult objBatchResult = batchHandler.performBatchOperations();
	        LogWriter.log.info("Time Taken to capture data for: " + assocClass + "_" + resultClass + " is " + timer.stop());
	    	// Ids are walked in submission order, so i equals the input position and matches the
	    	// _i suffix the replay branch reads.
	    	for (int i = 0; i < ids.size(); i++)
	    	{
	    		int iEnumID = ((Integer)ids.get(i)).intValue();
	    		Enumeration objEnum = (Enumeration)objBatchResult.getResult(iEnumID);
	    		int j = 0;
	    		while (objEnum.hasMoreElements())
	    		{
	    			CIMInstance objInstance = (CIMInstance)objEnum.nextElement();
	    			CIMObjectPath objPath = (CIMObjectPath)IdToObjectpathMap.get(Integer.valueOf(iEnumID));
	    			String strObjPath = getObjectPath(objPath.toString());
	    			objInstance.setAlias(strObjPath);
                    logData(objInstance, assocClass+"_"+resultClass+"_"+index+"_"+i, j);
	    			objList.add(objInstance);
                    j++;
	    		}
	    	}
	    }
	    return objList;
	}

	/**
	 * Batch reference query. In replay mode it reads one entry per input position under the key
	 * refClass_resultClass with counter i. A missing entry is skipped rather than ending the loop.
	 */
	public ArrayList  getCIMInstanceReferencesListUsingBatchClient(String refClass, String resultClass, ArrayList objInstanceList) throws Exception
	{
		ArrayList objList = new ArrayList();
	    if (ValidateUtil.validate == 3)
	    {
	    	CIMInstance objRealInstance = null;

	    	if ((objInstanceList != null) && (!objInstanceList.isEmpty()))
	    	{
	    		for (int i = 0; i < objInstanceList.size(); i++)
	    		{
	    			objRealInstance = (CIMInstance)readResponseFromFile(refClass+"_"+resultClass, i);
	    			CIMInstance objPassedInstance = (CIMInstance)objInstanceList.get(i);
	    			if (objRealInstance != null)
	    			{
	    				String objPath = getObjectPath(objPassedInstance.getObjectPath().toString());
	    				objRealInstance.setAlias(objPath);
	    				objList.add(objRealInstance);
	    			}
	    		}
	    	}
	    	return objList;
	    }
	    if ((objInstanceList != null) && (!objInstanceList.isEmpty()))
	    {
	    	ReferenceBatchHandler batchHandler = new ReferenceBatchHandler(objClient);
	    	HashMap IdToObjectpathMap = new HashMap();
	    	List ids = new ArrayList();
	    	for (int i = 0; i < objInstanceList.size(); i++)
	    	{
	    		CIMInstance objInstance = (CIMInstance)objInstanceList.get(i);
	    		CIMObjectPath objpath = objInstance.getObjectPath();
	    		int id = batchHandler.references(objpath, refClass, resultClass, false, false, null);
	    		IdToObjectpathMap.put(Integer.valueOf(id), objpath);
	    		ids.add(Integer.valueOf(id));
	    	}
	    	BatchResult objBatchResult = batchHandler.performBatchOperations();
	    	for (int i = 0; i < ids.size(); i++)
	    	{
	    		int iEnumID = ((Integer)ids.get(i)).intValue();
	    		Enumeration objEnum = (Enumeration)objBatchResult.getResult(iEnumID);
	    		while (objEnum.hasMoreElements())
	    		{
	    			CIMInstance objInstance = (CIMInstance)objEnum.nextElement();
	    			CIMObjectPath objPath = (CIMObjectPath)IdToObjectpathMap.get(Integer.valueOf(iEnumID));
	    			String strObjPath = getObjectPath(objPath.toString());
	    			objInstance.setAlias(strObjPath);
	                // The counter is the input position i, not a per-result count, so it lines up
	                // with the replay read of entry i.
	                logData(objInstance, refClass+"_"+resultClass, i);
	    			objList.add(objInstance);
	    		}
	    	}
	    }
	    return objList;
	}

   /**
    * Builds a map from the relship1 key value of each instance's path after getObjectPath. A value
    * with no colon yields null and that instance adds no entry.
    */
   public HashMap getObjectPathMaps(String objectName, String relship1, String relship2) throws Exception
   {
		HashMap objObjectPathMaps = new HashMap();
		if(ValidateUtil.validate == 3)
		{
	 		CIMInstance objInstance = null;
			int i=0;
			do
			{
				// Replay reads entries of objectName from counter 0 until the first missing one.
				objInstance = (CIMInstance)readResponseFromFile(objectName,i);
				if(objInstance != null)
				{
					CIMObjectPath objPath = objInstance.getObjectPath();
					String groupProp = getObjectPath(objPath.getKey(relship1).getValue().getValue().toString());
					String groupPropName = getObjectPath(objInstance.getProperty(relship2).getValue().getValue().toString());
					System.out.println(groupProp);
					System.out.println(groupPropName);
					String partProp = getObjectPath(objPath.getKey(relship1).getValue().getValue().toString());
					String partPropName = getObjectPath(objInstance.getProperty(relship2).getValue().getValue().toString());
					System.out.println(partProp);
					System.out.println(partPropName);
					if(groupProp != null && partProp != null)
					{
						objObjectPathMaps.put(groupProp,partProp);
					}
				}
				i++;
			}while(objInstance != null);
			return objObjectPathMaps;
		}
    	Stopwatch timer = new Stopwatch();
		Enumeration objEnumList = McData27Driver.enumerateInstances(objClient,objectName);
        LogWriter.log.info("Time Taken to capture data for: " + objectName + " is " + timer.stop());
		int i = 0;
    	while(objEnumList.hasMoreElements())
    	{
			CIMInstance objInstance = (CIMInstance)objEnumList.nextElement();
			CIMObjectPath objPath = objInstance.getObjectPath();
			String groupProp = getObjectPath(objPath.getKey(relship1).getValue().getValue().toString());
			getObjectPath(objInstance.getProperty(relship2).getValue().getValue().toString());
			String partProp = getObjectPath(objPath.getKey(relship1).getValue().getValue().toString());
			getObjectPath(objInstance.getProperty(relship2).getValue().getValue().toString());
			if(groupProp != null && partProp != null)
			{
				objObjectPathMaps.put(partProp,groupProp);
			}
            logData(objInstance, objectName, i);
            i++;
    	}
		return objObjectPathMaps;
	}

    /**
     * Returns the text after the first colon, or null when there is none. For example, "a:b:c"
     * gives "b:c" and "abc" gives null. A null argument throws NullPointerException.
     */
    public static String getObjectPath(String strObjectPath)
    {
    	String objectPath = null;
    	if(strObjectPath.contains(":"))
    		objectPath = strObjectPath.substring(strObjectPath.indexOf(":") + 1);
		return objectPath;
    }


    public static Enumeration enumerateInstances(CIMClient objClient,String brocadeObject) throws Exception
    {
    	Enumeration objEnum = null;
    	try
    	{
    		// A null property list requests all properties.
    		objEnum = objClient.enumerateInstances(new CIMObjectPath(brocadeObject),false,false,false,true,null);
    	}catch (CIMException objCIMExp) {
    		// The CIMException is rethrown unchanged, and any other exception passes straight to
    		// the caller.
    		throw objCIMExp;
    	}
    	return objEnum;
    }

    public static Enumeration associatorNames(CIMClient m_objClient,String assocClass,String resultclass,CIMObjectPath cimObjectpath) throws Exception
    {
    	Enumeration objEnum = null;
    	try
    	{
    		objEnum = m_objClient.associatorNames(cimObjectpath,assocClass,resultclass,null,null);
    	}catch (CIMException objCIMExp) {
    		throw objCIMExp;
    	}
    	return objEnum;
    }

    public static Enumeration associatorNames(CIMClient m_objClient,String assocClass,String resultclass,String className) throws Exception
    {
    	Enumeration objEnum = null;
    	try
    	{
    		objEnum = m_objClient.associatorNames(new CIMObjectPath(className),assocClass,resultclass,null,null);
    	}catch (CIMException objCIMExp) {
    		throw objCIMExp;
    	}
    	return objEnum;
    }

    public static Enumeration associators(CIMClient m_objClient,String assocClass,String resultclass,CIMObjectPath cimObjectpath) throws Exception
    {
    	Enumeration objEnum = null;
    	try
    	{
    		objEnum = m_objClient.associators(cimObjectpath,assocClass,resultclass,null,null,false,false,null);
    	}catch (CIMException objCIMExp) {
    		throw objCIMExp;
    	}
    	return objEnum;
    }

    public static Enumeration references(CIMClient m_objClient,String assocClass,String resultclass,CIMObjectPath cimObjectpath) throws Exception
    {
    	Enumeration objEnum = null;
    	try
    	{
    		objEnum = m_objClient.references(cimObjectpath,resultclass,null,false,false,null);
    	}catch (CIMException objCIMExp) {
    		throw objCIMExp;
    	}
    	return objEnum;
    }

    public static Enumeration referenceNames(CIMClient m_objClient,String assocClass,String resultclass,CIMObjectPath cimObjectpath) throws Exception
    {
    	Enumeration objEnum = null;
    	try
    	{
    		objEnum = m_objClient.referenceNames(cimObjectpath,resultclass,null);
    	}catch (CIMException objCIMExp) {
    		throw objCIMExp;
    	}
    	return objEnum;
    }
}
