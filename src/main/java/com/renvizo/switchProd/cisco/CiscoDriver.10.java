package com.renvizo.switchProd.cisco;

import com.renvizo.dc.util.CiscoSMIAgentConnectionException;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.switchAdaptor.SwitchDriver;
import com.renvizo.switchProd.AssociatorBatchHandler;
import com.renvizo.switchProd.CIMUtil;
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
 * Cisco SMI-S switch driver: enumerates instances and follows associations
 * and references of the switch objects.
 */
public class CiscoDriver implements SwitchDriver {	
	private CIMClient objClient = null;

	/**
	 * Returns an empty list when objInstance is null, in both modes.
	 */
	public ArrayList getCIMInstanceListAssociator(String assocClass, String resultClass, String strRole, 
			String strResultRole, CIMInstance objInstance, String index) throws Exception {

		ArrayList objList = new ArrayList();

		// validate mode 3 replays previously recorded responses instead of querying the agent
		if(ValidateUtil.validate == 3) {
			CIMInstance objRealInstance = null;

			if(objInstance != null) {
				String objPath;
				int i = 0;
				do {
					objPath = getObjectPath(objInstance.getObjectPath().toString());
					// Keeps reading positions 0, 1, 2... until readResponseFromFile returns null,
					// so replay yields exactly as many instances as were recorded under this key,
					// in recorded order.
					objRealInstance = (CIMInstance) readResponseFromFile(assocClass + "_" + resultClass + "_" + index, i);

					if(objRealInstance != null) {
						objRealInstance.setAlias(objPath);
						objList.add(objRealInstance);
					}
					i++;
				} while(objRealInstance != null);
			}
		}
		else {
			if(objInstance != null) {
				CIMObjectPath objpath = new CIMObjectPath(CIMUtil.getObjectPath(objInstance.getObjectPath().toString()));
				Enumeration objEnumList = associators(objClient, assocClass, resultClass, strRole, strResultRole, objpath);
				int i = 0;
				CIMInstance objRealInstance;
				while(objEnumList.hasMoreElements()) {
					objRealInstance = (CIMInstance)objEnumList.nextElement();
					// Each result carries the source instance's path as its alias so callers can
					// tell which instance it came from.
					objRealInstance.setAlias(objpath.toString());
					objList.add(objRealInstance);
					// Recorded under the same key and position that the mode 3 branch reads back,
					// so a live run can later be replayed.
					logData(objRealInstance, assocClass + "_" + resultClass + "_" + index, i);
					i++;
				}
			}
		}

		return objList;
	}
	public ArrayList getCIMInstanceAssociaterListUsingBatchClient(String assocClass, String resultClass, String strRole, 
			String strResultRole, ArrayList objInstanceList, String index) throws Exception {

		ArrayList objList = new ArrayList();

		if(ValidateUtil.validate == 3) {
			CIMInstance objRealInstance, objPassedInstance;
			String objPath;
			if(objInstanceList != null && !objInstanceList.isEmpty()) {

				for(int i = 0; i < objInstanceList.size(); i++) {
					objPassedInstance = (CIMInstance)objInstanceList.get(i);
					objPath = getObjectPath(objPassedInstance.getObjectPath().toString());


					if(objPassedInstance != null) {
						int j = 0;
						do {
							// Replay key adds the position i of the passed instance, and j counts
							// that instance's results; reading stops at the first missing j, so
							// recorded results must be stored without gaps starting at 0.
							objRealInstance = (CIMInstance) readResponseFromFile(assocClass + "_" + resultClass + "_" + index + "_" + i, j);
							if(objRealInstance != null) {
								objRealInstance.setAlias(objPath);
								objList.add(objRealInstance);
							}
							j++;
						} while(objRealInstance != null);
					}
				}
			}
		}
		else {
			if(objInstanceList != null && !objInstanceList.isEmpty()) {
				AssociatorBatchHandler batchHandler = new AssociatorBatchHandler(objClient);
				HashMap IdToObjectpathMap = new HashMap();
				List ids = new ArrayList();

				for(int i = 0; i < objInstanceList.size(); i++) {
					CIMInstance objInstance = (CIMInstance)objInstanceList.get(i);
					CIMObjectPath objpath = objInstance.getObjectPath();
					// Each queued request returns an id; ids keep input order so results are read
					// back, and recorded, in the order the instances were passed.
					int id = batchHandler.associators(objpath, assocClass, resultClass,  strRole,  strResultRole, false, false, null);

					// The id is boxed to an Integer key; the lookup below uses the same boxed id
					// to find the source path for the alias.
					IdToObjectpathMap.put(id, objpath);
					ids.add(id);
				}

				// All queued associator requests go to the agent in one batch; results are only
				// available after this call.
				BatchResult objBatchResult = batchHandler.performBatchOperations();
				objBatchResult.getSuccessIds();
				for(int i = 0; i < ids.size(); i++) {
					int iEnumID = (Integer)ids.get(i);
					Enumeration objEnum = (Enumeration)objBatchResult.getResult(iEnumID);
					int j = 0;
					while(objEnum.hasMoreElements()) {

						CIMInstance objInstance = (CIMInstance)objEnum.nextElement();
						CIMObjectPath objPath = (CIMObjectPath)IdToObjectpathMap.get(iEnumID);
						String strObjPath = getObjectPath(objPath.toString());
						objInstance.setAlias(strObjPath);
						// The batch associator path records responses only in mode 2, under the
						// same key and position the mode 3 branch above replays them from.
						if(ValidateUtil.validate == 2) {
							logData(objInstance, assocClass + "_" + resultClass + "_" + index + "_" + i, j);
						}
						objList.add(objInstance);
						j++;
					}
				}
			}
		}

		return objList;
	}


	public ArrayList getCIMInstanceReferencesListUsingBatchClient(String refClass, String resultClass, ArrayList objInstanceList) throws Exception {

		ArrayList objList = new ArrayList();

		if(ValidateUtil.validate == 3) {
			CIMInstance objRealInstance = null, objPassedInstance;
			if(objInstanceList != null && !objInstanceList.isEmpty()) {

				for(int i = 0; i < objInstanceList.size(); i++) {
					// Replay reads a single response per passed instance, at position i, so at
					// most one reference comes back for each input; a missing position is skipped,
					// not a stop.
					objRealInstance = (CIMInstance) readResponseFromFile(refClass + "_" + resultClass, i);
					objPassedInstance = (CIMInstance)objInstanceList.get(i);
					if(objRealInstance != null) {
						objRealInstance.setAlias(getObjectPath(objPassedInstance.getObjectPath().toString()));
						objList.add(objRealInstance);
					}
				}
			}
		}
		else {
			if(objInstanceList != null && !objInstanceList.isEmpty()) {
				ReferenceBatchHandler batchHandler = new ReferenceBatchHandler(objClient);
				HashMap IdToObjectpathMap = new HashMap();
				List ids = new ArrayList();

				for(int i = 0; i < objInstanceList.size(); i++) {
					CIMInstance objInstance = (CIMInstance)objInstanceList.get(i);
					CIMObjectPath objpath = objInstance.getObjectPath();
					int id = batchHandler.references(objpath, refClass, resultClass, false, false,  null);
					IdToObjectpathMap.put(id, objpath);
					ids.add(id);
				}

				BatchResult objBatchResult = batchHandler.performBatchOperations();

				for(int i = 0; i < ids.size(); i++) {
					int iEnumID = (Integer)ids.get(i);
					Enumeration objEnum = (Enumeration)objBatchResult.getResult(iEnumID);
					while(objEnum.hasMoreElements()) {
						CIMInstance objInstance = (CIMInstance)objEnum.nextElement();
						CIMObjectPath objPath = (CIMObjectPath)IdToObjectpathMap.get(iEnumID);
						String strObjPath = getObjectPath(objPath.toString());
						objInstance.setAlias(strObjPath);
						// Every reference of the i-th input is recorded at position i under one
						// key shared by all inputs.
						logData(objInstance, refClass + "_" + resultClass, i);
						objList.add(objInstance);
					}
				}
			}
		}

		return objList;
	}


	public HashMap getObjectPathMaps(String objectName, String relship1, String relship2) throws Exception {
		HashMap objObjectPathMaps = new HashMap();
		if(ValidateUtil.validate == 3) {
			String groupProp, partProp;
			CIMInstance objInstance = null;
			int i = 0;
			do {
				objInstance = (CIMInstance) readResponseFromFile(objectName, i);
				if(objInstance != null) {
					CIMObjectPath objPath = objInstance.getObjectPath();
					groupProp = getObjectPath(objPath.getKey(relship1).getValue().getValue().toString());
					String groupProp1 = getObjectPath(objInstance.getProperty(relship2).getValue().getValue().toString());

					System.out.println(groupProp);
					System.out.println(groupProp1);

					partProp = getObjectPath(objPath.getKey(relship1).getValue().getValue().toString());
					String partProp1 = getObjectPath(objInstance.getProperty(relship2).getValue().getValue().toString());

					System.out.println(partProp);
					System.out.println(partProp1);

					// Entries whose path has no ':' yield null and are left out; a repeated key
					// replaces the earlier value.
					if(groupProp != null && partProp != null) {
						objObjectPathMaps.put(groupProp, partProp);
					}
				}
				i++;
			} while(objInstance != null);
		}
		else {
			String groupProp, partProp;
			Enumeration objEnumList = enumerateInstances(objClient, objectName);
			int i = 0;
			while(objEnumList.hasMoreElements()) {
				CIMInstance objInstance = (CIMInstance)objEnumList.nextElement();
				CIMObjectPath objPath = objInstance.getObjectPath();
				groupProp = getObjectPath(objPath.getKey(relship1).getValue().getValue().toString());
				String groupProp1 = getObjectPath(objInstance.getProperty(relship2).getValue().getValue().toString());
				partProp = getObjectPath(objPath.getKey(relship1).getValue().getValue().toString());
				String partProp1 = getObjectPath(objInstance.getProperty(relship2).getValue().getValue().toString());

				if(groupProp != null && partProp != null) {
					// In live mode the map goes from part to group, the reverse of the order used
					// in replay above.
					objObjectPathMaps.put(partProp, groupProp);
				}
				logData(objInstance, objectName, i);
				i++;
			}
		}
		return objObjectPathMaps;
	}

	// Returns the part after the first ':' (drops the namespace prefix), or null if there is none
	public static String getObjectPath(String strObjectPath) {
		String objectPath = null;
		if(strObjectPath.contains(":")) {
			objectPath = strObjectPath.substring(strObjectPath.indexOf(':') + 1);
		}
		return objectPath;
	}

	public static Enumeration enumerateInstances(CIMClient objClient, String brocadeObject) throws Exception {
		Enumeration objEnum = null;
		try {
			objEnum = objClient.enumerateInstances(new CIMObjectPath(brocadeObject), false, false, false, true, null);
		}
		catch(CIMException e) {
			throw e;
		}
		return objEnum;
	}
	public static Enumeration associatorNames(CIMClient m_objClient, String assocClass, String resultclass, CIMObjectPath cimObjectpath) throws Exception {
		Enumeration objEnum = null;
		try {
			objEnum = m_objClient.associatorNames(cimObjectpath, assocClass, resultclass, null, null);
		}
		catch(CIMException e) {
			throw e;
		}
		return objEnum;
	}

	public static Enumeration associatorNames(CIMClient m_objClient, String assocClass, String resultclass, String className) throws Exception {
		Enumeration objEnum = null;
		try {
			objEnum = m_objClient.associatorNames(new CIMObjectPath(className), assocClass, resultclass, null, null);
		}
		catch(CIMException e) {
			throw e;
		}
		return objEnum;
	}

	public static Enumeration associators(CIMClient m_objClient, String assocClass, String resultclass, String role,
			String resultRole, CIMObjectPath cimObjectpath) throws Exception {
		Enumeration objEnum = null;
		try {
			objEnum = m_objClient.associators(cimObjectpath, assocClass, resultclass, role, resultRole, false, false,
			null);
		}
		catch(CIMException e) {
			// The connection failure is detected by text in the exception message, and wrapped so
			// callers can tell an unreachable agent from other CIM errors; any other CIMException
			// is rethrown unchanged.
			if(e.toString().contains("java.net.ConnectException:")) {
				LogWriter.log.info("Cisco Agent Connect failed while getting associators for:  " + cimObjectpath);
				throw new CiscoSMIAgentConnectionException(cimObjectpath, e);
			} else {
			throw e;
			}
		}
		return objEnum;
	}

	public static Enumeration references(CIMClient m_objClient, String assocClass, String resultclass, CIMObjectPath cimObjectpath) throws Exception {
		Enumeration objEnum = null;
		try {
			objEnum = m_objClient.references(cimObjectpath, resultclass, null, false, false, null);
		}
		catch(CIMException e) {
			throw e;
		}
		return objEnum;
	}

	public static Enumeration referenceNames(CIMClient m_objClient, String assocClass, String resultclass, CIMObjectPath cimObjectpath) throws Exception {
		Enumeration objEnum = null;
		try {
			objEnum = m_objClient.referenceNames(cimObjectpath, resultclass, null);
		}
		catch(CIMException e) {
			throw e;
		}
		return objEnum;
	}
	
}
