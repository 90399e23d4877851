package com.renvizo.switchProd.mcdata;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.switchAdaptor.SwitchDriver;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.client.CIMClient;

public class McData27Driver implements SwitchDriver
{
    private CIMClient objClient = null;
    private static CIMObjectPath filterOp;
    private static CIMObjectPath handlerOp;
    private static CIMObjectPath subscriptionOp;

	@Override
	public ArrayList getAllBladesInBladeSlot(ArrayList objPortCardFruPkgList,
	String index) throws Exception {
         ArrayList objSwicthBladeList = null;
         objSwicthBladeList = getCIMInstanceAssociaterListUsingBatchClient("McDATA_PortCardFruPackageRealizesBlade", "McDATA_Blade",objPortCardFruPkgList,index);
		return objSwicthBladeList;
	}
	
	@Override
	public ArrayList getAllPortModuleForBlade(ArrayList bladeList,String index) throws Exception
    {
       ArrayList objPortModuleList = null;
       return objPortModuleList;
	}
	
	@Override
	public ArrayList getAllSwitchFcportForPortModule(ArrayList bladeList,String index) throws Exception
    {
        ArrayList objSwitchFcportList=null;
        objSwitchFcportList = getCIMInstanceAssociaterListUsingBatchClient("McData_PortInBlade", "McData_FcPort",bladeList,index);
        return objSwitchFcportList;
    }
	
	@Override
	public ArrayList getAllNodeFcPortStatistics(ArrayList nodeFcPortList,String index)
    throws Exception
    {
       return null;
    }
	
	@Override
	public ArrayList getAllProductForChassis(ArrayList switchPkgList,
			String index) throws Exception
	{
		ArrayList objProductList = null;
		objProductList = getCIMInstanceAssociaterListUsingBatchClient("McData_SwitchProductComponent","McData_SwitchProduct",switchPkgList,index);
		return objProductList;
	}
	
	/**
	 * Deletes the subscription before the handler and the filter, since a CIM indication
	 * subscription refers to both. Each static path is cleared only after its delete succeeds. A
	 * CIMException skips the remaining deletes and leaves those paths set, so a later call tries
	 * them again.
	 */
	private static void closeIndicationListener(final CIMClient objClient)
	{
		try
		{
			if (subscriptionOp != null)
			{
				subscriptionOp.setNameSpace("");
				objClient.deleteInstance(subscriptionOp);
				subscriptionOp = null;
			}
			if (handlerOp != null)
			{
				handlerOp.setNameSpace("");
				objClient.deleteInstance(handlerOp);
				handlerOp = null;
			}
			if (filterOp != null)
			{
				filterOp.setNameSpace("");
				objClient.deleteInstance(filterOp);
				filterOp = null;
			}
		}
		catch (CIMException e)
		{
			e.printStackTrace();
		}
	}

   public ArrayList getCIMInstanceList(String objectName)
			throws Exception {
		ArrayList objList = new ArrayList();
		if (ValidateUtil.validate != 3) {
			Stopwatch timer2 = new Stopwatch();
			// The timer covers only the enumerate call, not the loop over its results.
			Enumeration objEnumList = enumerateInstances(objClient, objectName);
			LogWriter.log.info("Time Taken to capture data for: " + objectName
					+ " is " + timer2.stop());
			int i = 0;
			while (objEnumList.hasMoreElements()) {
				CIMInstance objInstance = (CIMInstance) objEnumList.nextElement();
				objList.add(objInstance);
				logData(objInstance, objectName, i);
				i++;
			}
		} else {
			// In validate mode 3 the data is read back from stored responses
			CIMInstance objInstance = null;
			int i = 0;
			// Indexes are read from 0 upward and the loop stops at the first missing one, so a gap
			// hides every later entry. If entry 0 is missing, the list is empty.
			do {
				objInstance = (CIMInstance) readResponseFromFile(objectName, i);
				if (objInstance != null) {
					objList.add(objInstance);
				}
				i++;
			} while (objInstance != null);
		}

		return objList;
	}
   
    public ArrayList getCIMInstanceList(String objectName,String strDataType)
			throws Exception {
		ArrayList objList = new ArrayList();
		if (ValidateUtil.validate != 3) {
			Stopwatch timer2 = new Stopwatch();
			Enumeration objEnumList = enumerateInstances(objClient, objectName);
			LogWriter.log.info("Time Taken to capture data for: " + objectName
					+ " is " + timer2.stop());
			int i = 0;
			while (objEnumList.hasMoreElements()) {
				CIMInstance objInstance = (CIMInstance) objEnumList.nextElement();
				objList.add(objInstance);
				// The log key must match the replay key below, for example "Port" and "Stats" give
				// "Port_Stats".
				logData(objInstance, objectName + "_" + strDataType, i);
				i++;
			}
		} else {
			CIMInstance objInstance = null;
			int i = 0;
			do {
				objInstance = (CIMInstance) readResponseFromFile(objectName + "_"
						+ strDataType, i);
				if (objInstance != null) {
					objList.add(objInstance);
				}
				i++;
			} while (objInstance != null);
		}

		return objList;
	}

    /**
     * Entries are logged and replayed under className alone, not the association or result class.
     */
    public ArrayList getAssociaterNamesList(String className,String strAssoc,String resultClass)
			throws Exception {
		ArrayList objList = new ArrayList();
		if (ValidateUtil.validate != 3) {
			Enumeration objEnumList = associatorNames(objClient, strAssoc, resultClass,
					className);
			int i = 0;
			while (objEnumList.hasMoreElements()) {
				CIMObjectPath objPath = (CIMObjectPath) objEnumList.nextElement();
				objList.add(objPath);
				logData(objPath, className, i);
				i++;
			}
		} else {
			CIMObjectPath objPath = null;
			int i = 0;
			do {
				objPath = (CIMObjectPath) readResponseFromFile(className, i);
				if (objPath != null) {
					objList.add(objPath);
				}
				i++;
			} while (objPath != null);
		}

		return objList;
	}

	/**
	 * Every result gets the source instance's path as its alias, so results can be traced back to
	 * their input. A null or empty input list gives an empty list.
	 */
	public ArrayList getCIMInstanceAssociaterListUsingNormalMode(
			String assocClass, String resultClass, ArrayList objInstanceList)
			throws Exception {
		ArrayList objList = new ArrayList();
		Stopwatch timer2 = null;
		Enumeration objEnumList = null;
		CIMInstance objInstance = null;
		CIMObjectPath objpath = null;
		if (ValidateUtil.validate == 3) {
			CIMInstance objRealInstance = null;
			if (objInstanceList != null && !objInstanceList.isEmpty()) {
				// Replay reads exactly one stored response per input, at that input's index. A
				// missing response is skipped without ending the loop.
				for (int i = 0; i < objInstanceList.size(); i++) {
					objRealInstance = (CIMInstance) readResponseFromFile(
							assocClass + "_" + resultClass, i);
					CIMInstance objPassedInstance = (CIMInstance) objInstanceList
							.get(i);
					if (objRealInstance != null) {
						objRealInstance.setAlias(getObjectPath(objPassedInstance.getObjectPath().toString()));
						objList.add(objRealInstance);
					}
				}
			}
		} else {
			if (objInstanceList != null && !objInstanceList.isEmpty()) {
				for (int i = 0; i < objInstanceList.size(); i++) {

					objInstance = (CIMInstance) objInstanceList.get(i);
					// The path is saved here because objInstance is reused for each result below,
					// and the alias must come from the input.
					objpath = objInstance.getObjectPath();
					timer2 = new Stopwatch();
					objEnumList = associators(objClient, assocClass, resultClass,
							objpath);
					LogWriter.log.info("Time Taken to capture data for: " + assocClass
							+ "_" + resultClass + " is " + timer2.stop());
					// One input can yield zero or many results, and all of them are logged under
					// that input's index i.
					while (objEnumList.hasMoreElements()) {
						objInstance = (CIMInstance) objEnumList.nextElement();
						objInstance.setAlias(getObjectPath(objpath.toString()));
						objList.add(objInstance);
						logData(objInstance, (assocClass + "_" + resultClass), i);
					}
				}
			}
		}

		return objList;
	}

}
