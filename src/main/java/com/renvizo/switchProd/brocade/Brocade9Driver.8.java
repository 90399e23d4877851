package com.renvizo.switchProd.brocade;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.switchAdaptor.SwitchDriver;
import com.renvizo.switchProd.AssociatorBatchHandler;
import com.renvizo.switchProd.CIMUtil;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.client.BatchResult;
import javax.wbem.client.CIMClient;

public class Brocade9Driver implements SwitchDriver
{
	private CIMClient objClient = null;
	

	/**
	 * Looks up associators one input instance at a time. When ValidateUtil.validate is 3, results
	 * are read back with readResponseFromFile instead of querying objClient. Each returned
	 * instance carries its parent's path as its alias.
	 */
	public ArrayList getCIMInstanceAssociaterListUsingNormalMode(String assocClass, String resultClass, ArrayList objInstanceList) throws Exception
	{
		ArrayList objList = new ArrayList();
		
		// In this branch, at most one recorded instance is read per input, at position i.
		if (ValidateUtil.validate == 3)
		{
			CIMInstance objPassedInstance = null;
			String keyString = null;
			String objPath = null;
			CIMInstance objRealInstance = null;
			if (objInstanceList != null && !objInstanceList.isEmpty())
			{
				for(int i=0; i< objInstanceList.size(); i++)
				{
					objPassedInstance = (CIMInstance)objInstanceList.get(i);
					keyString = CIMUtil.getKeyString(objPassedInstance.getObjectPath());
					objPath = getObjectPath((objPassedInstance.getObjectPath()).toString());
					// The key is built the same way as the key that logData gets in the live
					// branch below.
					objRealInstance = (CIMInstance) readResponseFromFile(assocClass+"_"+resultClass+"_"+keyString,i);
					if(objRealInstance != null)
					{
						objRealInstance.setAlias(objPath);
						objList.add(objRealInstance);
					}					
				}	
			}
		}
		else
		{
			if (objInstanceList != null && !objInstanceList.isEmpty())
			{
				for(int i=0; i< objInstanceList.size(); i++)
				{
					CIMInstance objRealInstance = (CIMInstance) objInstanceList.get(i);
					CIMObjectPath objpath = objRealInstance.getObjectPath();
     			    String keyString = CIMUtil.getKeyString(objpath);
     			    
     			    Stopwatch timer = new Stopwatch();
					
					// Only this call is inside the timed span, so the logged time covers the
					// server query alone.
					Enumeration objEnumList = associators(objClient, assocClass, resultClass, objpath);
					
					LogWriter.log.info("Time Taken to capture data for: "+assocClass+"_"+resultClass+" is "+timer.stop());
					
					if(objEnumList != null)
					{
						while(objEnumList.hasMoreElements())
						{
							CIMInstance objInstance = (CIMInstance)objEnumList.nextElement();
							String objPath = getObjectPath((objpath).toString());
							// The alias is the parent's path after its first ':', which the debug
							// output logs as the parent object ID.
							objInstance.setAlias(objPath);
							objList.add(objInstance);

							if(LogWriter.log.isDebugEnabled())
							{
							    LogWriter.log.debug("Object ID: "+ CIMUtil.getObjectPath((objInstance.getObjectPath()).toString()));
							    LogWriter.log.debug("Parent Object ID: "+ objPath);
							    LogWriter.log.debug("CIM Instance getCIMInstanceAssociaterListUsingNormalMode: " + objInstance);
							}
							// i is the input's position, not the result's, so every result for one
							// input is logged under the same index.
							logData(objInstance,assocClass+"_"+resultClass+"_"+keyString,i);
						}
					}
				}
			}

		}
		
		return objList;
	}
	
	/**
	 * Single-instance form. Results are recorded under assocClass_resultClass_index at positions
	 * 0, 1, 2, and so on.
	 */
	public ArrayList getCIMInstanceListAssociator(String assocClass, String resultClass, CIMInstance objInstance, String index) throws Exception
	{
		ArrayList objList = new ArrayList();

		if(ValidateUtil.validate == 3)
		{
			String objPath =null;
			CIMInstance objRealInstance = null;
			if(objInstance != null)
			{
				int i = 0;
				// Reading stops at the first position with no record, so a gap hides every record
				// after it.
				do{
				objPath = getObjectPath(objInstance.getObjectPath().toString());
				objRealInstance = (CIMInstance) readResponseFromFile(assocClass+"_"+resultClass+"_"+index,i);	
				if(objRealInstance != null)
				{
					objRealInstance.setAlias(objPath);
					objList.add(objRealInstance);
				}
				i++;
				}
				while(objRealInstance != null);
		     }
		}
		else
		{
			if (objInstance != null){
				
			    CIMObjectPath objpath = objInstance.getObjectPath();
			    
			    Stopwatch timer = new Stopwatch();
			    Enumeration objEnumList = associators(objClient, assocClass, resultClass, objpath);
			    
				LogWriter.log.info("Time Taken to capture data for: "+assocClass+"_"+resultClass+" is "+timer.stop());
			    
			    int i =0;
			    if(objEnumList != null)
				{
				while(objEnumList.hasMoreElements())
				{
				    CIMInstance objRealInstance = (CIMInstance)objEnumList.nextElement();
				    String objPath = getObjectPath((objpath).toString());
				    objRealInstance.setAlias(objPath);
				    if(LogWriter.log.isDebugEnabled())
					{
				      LogWriter.log.debug("Object ID: "+ CIMUtil.getObjectPath((objRealInstance.getObjectPath()).toString()));
				      LogWriter.log.debug("Parent Object ID: "+ objPath);
				      LogWriter.log.debug("CIM Instance getCIMInstanceListAssociator "+ objRealInstance);
					}
				    objList.add(objRealInstance);
				    logData(objRealInstance,assocClass+"_"+resultClass+"_"+index,i);
				    i++;
				}
			}
			
			
		}
		}
		
		return objList;
	}
	
	/**
	 * Batched form. All associator requests are queued first and then sent in one
	 * performBatchOperations call.
	 */
	public ArrayList getCIMInstanceAssociaterListUsingBatchClient(String assocClass, String resultClass, ArrayList objInstanceList, String index) throws Exception
	{
		ArrayList objList = new ArrayList();
		
	if(ValidateUtil.validate == 3)
	{
		Object o = null;
		String objPath =null;
		CIMInstance objRealInstance = null;
		
		if(objInstanceList != null && !objInstanceList.isEmpty())
		{
			for(int i = 0; i < objInstanceList.size(); i++)
			{
				o = objInstanceList.get(i);
				if(o != null)
				{
					if (o instanceof CIMInstance) {
						objPath = getObjectPath((((CIMInstance) o).getObjectPath()).toString());
					} else {
						// Any non-null element that is not a CIMInstance is cast to CIMObjectPath.
						objPath = getObjectPath(((CIMObjectPath) o)
								.toString());
					}
					if (objPath != null) {
						int j = 0;
						do {
							// Each input i has its own key suffix, and its results are read from j
							// = 0 until the first missing record.
							objRealInstance = (CIMInstance) readResponseFromFile(
									assocClass + "_" + resultClass + "_"
											+ index + "_" + i, j);
							if (objRealInstance != null) {
								objRealInstance.setAlias(objPath);
								objList.add(objRealInstance);
							}
							j++;
						} while (objRealInstance != null);
					}
				}

			}
			
		}
	}	
	else
	{
		if(objInstanceList != null && !objInstanceList.isEmpty())
		{
			Object o = null;
			
			AssociatorBatchHandler batchHandler = new AssociatorBatchHandler(objClient);
			
			// The map ties each batch id back to the path it was queued for, so every result can
			// be given its parent's alias.
			HashMap IdToObjectpathMap = new HashMap();
			// This list keeps the submission order. Null inputs add no entry, so a position here
			// can differ from the position in objInstanceList.
			List ids = new ArrayList();
			
     			for(int i=0; i< objInstanceList.size(); i++)
				{
    				o = objInstanceList.get(i);
    			    CIMObjectPath objpath = null ;
    			    if(o != null)
    			    {
    			    	if (o instanceof CIMInstance) {
    						objpath = ((CIMInstance) o).getObjectPath();
    					} else {
    						objpath = (CIMObjectPath) o;
    					}
				
    			    	// The int id is autoboxed. It is unboxed again when ids is read below.
    			    	int id = batchHandler.associators (objpath,assocClass, resultClass, null,null,false,false,null);
				
    			    	IdToObjectpathMap.put(id,objpath);
   				    	ids.add(id);
    			    }				
				}	 
			
			// The timer starts after queuing, so the logged time covers only the batch round trip.
			Stopwatch timer = new Stopwatch();
		    
     		 BatchResult objBatchResult = batchHandler.performBatchOperations ();
     		 
			LogWriter.log.info("Time Taken to capture data for: "+assocClass+"_"+resultClass+" is "+timer.stop());
     		 
			for(int i =0; i<ids.size(); i++)
			{					
				int iEnumID = ((Integer)ids.get(i)).intValue();
				Enumeration objEnum = (Enumeration)objBatchResult.getResult(iEnumID);
				int j =0;
				if(objEnum != null)
				{
					while (objEnum.hasMoreElements())
					{
						CIMInstance objInstance = (CIMInstance)objEnum.nextElement();
						
						CIMObjectPath objPath = (CIMObjectPath)IdToObjectpathMap.get(iEnumID);
						
						String keyString = CIMUtil.getKeyString(objPath);
						String strObjPath = getObjectPath((objPath).toString());
						
						objInstance.setAlias(strObjPath);
						
						// i is the position in ids and j is the position within that request's
						// results.
						logData(objInstance,assocClass+"_"+resultClass+"_"+index+"_"+i,j);
						
						objList.add(objInstance);
						
						if(LogWriter.log.isDebugEnabled())
						{
							LogWriter.log.debug("Object ID: "+ CIMUtil.getObjectPath((objInstance.getObjectPath()).toString()));
							LogWriter.log.debug("Parent Object ID: "+ strObjPath);
			        		LogWriter.log.debug("Found result in getCIMInstanceAssociaterListUsingBatchClient: " + objInstance);
						}
						j++;
					}
				}
			}						
		}
	}
			return objList;
}
	
	/**
	 * Builds a map from one path string to another for every instance of objectName. The key comes
	 * from the key property relship1 of each instance's path.
	 */
	public HashMap getObjectPathMaps(String objectName, String relship1, String relship2) throws Exception
	{
		HashMap objObjectPathMaps = new HashMap();
		if(ValidateUtil.validate == 3)
		{
			CIMInstance objInstance = null;
			int i = 0;
			do
			{
				objInstance = (CIMInstance) readResponseFromFile(objectName,i);
				if(objInstance != null)
				{
					CIMObjectPath objPath = objInstance.getObjectPath();
					
					String groupProp = getObjectPath(objPath.getKey(relship1).getValue().getValue().toString());
					String groupProp1 = getObjectPath(objInstance.getProperty(relship2).getValue().getValue().toString());
					
					System.out.println(groupProp);
					System.out.println(groupProp1);
					
					String partProp = getObjectPath(objPath.getKey(relship1).getValue().getValue().toString());
					String partProp1 = getObjectPath(objInstance.getProperty(relship2).getValue().getValue().toString());

					System.out.println(partProp);
					System.out.println(partProp1);
					
					// Entries are skipped when the value has no ':', because getObjectPath then
					// returns null.
					if(groupProp != null && partProp != null)
						objObjectPathMaps.put(groupProp, partProp);

				}
				i++;
			}
			while(objInstance != null);
		}
		else
		{
					
			Enumeration objEnumList = enumerateInstances(objClient, objectName);
			int i=0;
			// objEnumList is dereferenced without a null check.
			while(objEnumList.hasMoreElements())
			{
				CIMInstance objInstance = (CIMInstance)objEnumList.nextElement();
				CIMObjectPath objPath = objInstance.getObjectPath();
				
				String groupProp = getObjectPath((objPath.getKey(relship1).getValue().getValue().toString()));
				String groupProp1 = getObjectPath((objInstance.getProperty(relship2).getValue().getValue().toString()));
			
				String partProp = getObjectPath((objPath.getKey(relship1).getValue().getValue().toString()));
				String partProp1 = getObjectPath((objInstance.getProperty(relship2).getValue().getValue().toString()));
				
				if(groupProp != null && partProp != null)
					objObjectPathMaps.put(partProp, groupProp);
				
				// i counts instances, matching the positions the replay branch reads from 0 up.
				logData(objInstance,objectName,i);
				i++;
			}
		}
		
		return objObjectPathMaps;
	
	}  
	
	
	// Returns the text after the first ':' or null when there is none.
	public static String getObjectPath(String strObjectPath)
	{
	   String objectPath = null;
	   if(strObjectPath.contains(":"))
	   objectPath = strObjectPath.substring(strObjectPath.indexOf(':')+1);	
		
	   return objectPath;
	}
	
	public static Enumeration enumerateInstances(CIMClient objClient, String brocadeObject) throws Exception
	{
		Enumeration objEnum = null;

		// The catch rethrows unchanged, so callers of these wrappers see the same CIMException a
		// direct client call would raise.
		try
		{
			objEnum = objClient.enumerateInstances(new CIMObjectPath(brocadeObject),false, false, false, true, null);
		}
		catch (CIMException objCIMExp)
		{

			throw objCIMExp;
		}
		
		return objEnum;
		
	}
	
	public static Enumeration associatorNames(CIMClient m_objClient, String assocClass, String resultclass, CIMObjectPath cimObjectpath)throws Exception
	{
		Enumeration objEnum = null;

		try
		{
			objEnum = m_objClient.associatorNames(cimObjectpath,assocClass, resultclass,null,null);
			
		}
		catch (CIMException objCIMExp)
		{
			throw objCIMExp;
		}

		return objEnum;
		
	}
	
	public static Enumeration associatorNames(CIMClient m_objClient, String assocClass, String resultclass,String className) throws Exception
	{
		Enumeration objEnum = null;

		try
		{
			// The path holds only a class name, so associations are resolved from the class rather
			// than from one instance.
			objEnum = m_objClient.associatorNames(new CIMObjectPath(className),assocClass, resultclass,null,null);
			
		}
		catch (CIMException objCIMExp)
		{
			throw objCIMExp;
		}

		return objEnum;
		
	}
	
	
	public static Enumeration associators(CIMClient m_objClient, String assocClass, String resultclass, CIMObjectPath cimObjectpath)throws Exception
	{
		Enumeration objEnum = null;

		try
		{
			// The null role filters and the null property list apply no role restriction and
			// request all properties.
			objEnum = m_objClient.associators(cimObjectpath,assocClass, resultclass,null,null,false,false,null);
			
		}
		catch (CIMException objCIMExp)
		{
			throw objCIMExp;
		}

		return objEnum;
		
	}

	public static Enumeration references(CIMClient m_objClient, String assocClass, String resultclass, CIMObjectPath cimObjectpath)throws Exception
	{
		Enumeration objEnum = null;

		try
		{
			objEnum = m_objClient.references(cimObjectpath,resultclass ,null,false,false,null);
			
		}
		catch (CIMException objCIMExp)
		{
			throw objCIMExp;
		}

		return objEnum;
		
	}
	
	public static Enumeration referenceNames(CIMClient m_objClient, String assocClass, String resultclass, CIMObjectPath cimObjectpath)throws Exception
	{
		Enumeration objEnum = null;

		try
		{
			objEnum = m_objClient.referenceNames(cimObjectpath,resultclass ,null);
			
		}
		catch (CIMException objCIMExp)
		{
			throw objCIMExp;
		}

		return objEnum;
		
	}

}
