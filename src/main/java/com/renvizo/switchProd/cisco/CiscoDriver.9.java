package com.renvizo.switchProd.cisco;

import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.switchAdaptor.SwitchDriver;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.client.CIMClient;

/**
 * Switch driver that reads CIM data through objClient, or, when ValidateUtil.validate is 3,
 * replays stored responses through readResponseFromFile instead of querying.
 */
public class CiscoDriver implements SwitchDriver {
    private CIMClient objClient = null;

    /**
     * These are static, so every driver instance shares one set of indication paths and closing
     * them through any client clears them for all.
     */
    private static CIMObjectPath filterOp, handlerOp, subscriptionOp;

    @Override
    public ArrayList getAllSwitchFcportForPortModule(ArrayList portModuleList, String index) throws Exception {
        return null;
    }

    @Override
    public ArrayList getAllNodeFcPortStatistics(ArrayList nodeFcPortList, String index) throws Exception {

        return null;
    }

    @Override
    public ArrayList getAllProductForChassis(ArrayList physicalPkgList, String index) throws Exception {

        ArrayList objProductList = getCIMInstanceAssociaterListUsingBatchClient("CISCO_ProductPhysicalComponent", "Cisco_Product", "PartComponent", "GroupComponent", physicalPkgList, index);
        return objProductList;
    }

    @Override
    public ArrayList getAllNodeActiveConnectionUsingSANProtocolEndPoints(ArrayList sanProtocolEndPointList, String index) throws Exception {
        return null;
    }

    @Override
    public ArrayList getAllNodeFcPortUsingNodeActiveConnection(ArrayList nodeActiveConnectionList, String index) throws Exception {
        return null;
    }


    /*
         deletes the indication subscription, handler and filter instances that are still registered
         @param : CIMClient objClient ( the client used to delete them )
    */

    private static void closeIndicationListener(CIMClient objClient) {
        try {

            // The subscription refers to the handler and filter, so it is deleted first and the
            // filter last.
            if (subscriptionOp != null) {
                subscriptionOp.setNameSpace("");
                objClient.deleteInstance(subscriptionOp);
                // Each path is set to null only after its delete succeeds, so a repeat call skips
                // what is already gone.
                subscriptionOp = null;
            }

            if (handlerOp != null) {
                handlerOp.setNameSpace("");
                objClient.deleteInstance(handlerOp);
                handlerOp = null;
            }

            if (filterOp != null) {
                filterOp.setNameSpace("");
                objClient.deleteInstance(filterOp);
                filterOp = null;
            }
        } catch (CIMException e) {
            e.printStackTrace();
        }
    }

    /*
            this is generic and given a class name will return all instances of them
                 @param : String objectName ( The name class whose instances are needed)
                 @return: a arraylist consisiting of cimInstance objects
    */
    public ArrayList getCIMInstanceList(String objectName) throws Exception {

        ArrayList objList = new ArrayList();

        // Any value other than 3 queries the live client and logs every instance under its
        // position.
        if (ValidateUtil.validate != 3) {

            Enumeration objEnumList = enumerateInstances(objClient, objectName);
            int i = 0;
            while (objEnumList.hasMoreElements()) {
                CIMInstance objInstance = (CIMInstance) objEnumList.nextElement();
                objList.add(objInstance);

                logData(objInstance, objectName, i);
                i++;

            }
        } else {
            CIMInstance objInstance = null;
            int i = 0;

            // Stored responses are read from index 0 upward until the first null, which is not
            // added. A missing index ends the list, and with no stored data the list is empty.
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

    /*
           this is generic and given a class name will return all instances of them
           This will used for Differentiating So many types of Data that could be Queries for the same className
                @param : String objectName ( The name class whose instances are needed)
                @return: a arraylist consisiting of cimInstance objects
   */
    public ArrayList getCIMInstanceList(String objectName, String strDataType) throws Exception {
        ArrayList objList = new ArrayList();

        if (ValidateUtil.validate != 3) {

            Enumeration objEnumList = enumerateInstances(objClient, objectName);
            int i = 0;
            while (objEnumList.hasMoreElements()) {
                CIMInstance objInstance = (CIMInstance) objEnumList.nextElement();
                objList.add(objInstance);
                // Unlike the one-argument form, live results are logged only when validate is 2,
                // under the key objectName_strDataType that replay reads back.
                if (ValidateUtil.validate == 2) {
                    logData(objInstance, objectName + "_" + strDataType, i);
                }
                i++;
            }
        } else {
            CIMInstance objInstance = null;
            int i = 0;

            do {
                objInstance = (CIMInstance) readResponseFromFile(objectName + "_" + strDataType, i);
                if (objInstance != null) {
                    objList.add(objInstance);
                }
                i++;

            } while (objInstance != null);
        }
        return objList;
    }

    /* this is generic and it tries to getAssociator Names for a specific class
        @param : String className ( The className whose associations are needed)
        @return: ArrayList ( consisting of CimObjectPath value of aAssociations of given Class )
    */
    public ArrayList getAssociaterNamesList(String className, String strAssoc, String resultClass) throws Exception {
        ArrayList objList = new ArrayList();
        if (ValidateUtil.validate != 3) {
            Enumeration objEnumList = associatorNames(objClient, strAssoc, resultClass, className);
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


    /* this is a non batch client that queries the associators of each instance one at a time
    @param : ArrayList of CimInstance Values
    @description : the client will get all the associations of the given classname and then it will enumerate them
    @return: it returns a ArrayList, of list of all class that have an association With each of the CimInstance Values
    */
    public ArrayList getCIMInstanceAssociaterListUsingNormalMode(String assocClass,
                                                                 String resultClass,
                                                                 String strRole,
                                                                 String strResultRole,
                                                                 ArrayList objInstanceList) throws Exception {
        ArrayList objList = new ArrayList();
        // Replay reads exactly one stored response per input instance, pairing input i with entry
        // i. A null entry is skipped without stopping the loop, so inputs that got no answer leave
        // no result.
        if (ValidateUtil.validate == 3) {
            CIMInstance objRealInstance = null;
            // A null or empty input list always yields an empty result.
            if ((objInstanceList != null) && (!objInstanceList.isEmpty())) {
                for (int i = 0; i < objInstanceList.size(); i++) {
                    objRealInstance = (CIMInstance) readResponseFromFile(assocClass + "_" + resultClass, i);
                    CIMInstance objPassedInstance = (CIMInstance) objInstanceList.get(i);
                    if (objRealInstance != null) {
                        // The alias records which input instance the result belongs to, matching
                        // the live path below.
                        objRealInstance.setAlias(getObjectPath(objPassedInstance.getObjectPath().toString()));
                        objList.add(objRealInstance);
                    }

                }
            }
        } else {

            if ((objInstanceList != null) && (!objInstanceList.isEmpty())) {


                for (int i = 0; i < objInstanceList.size(); i++) {
                    CIMInstance objRealInstance = (CIMInstance) objInstanceList.get(i);
                    CIMObjectPath objpath = objRealInstance.getObjectPath();
                    Enumeration objEnumList = associators(objClient, assocClass, resultClass, strRole, strResultRole, objpath);

                    while (objEnumList.hasMoreElements()) {
                        CIMInstance objInstance = (CIMInstance) objEnumList.nextElement();
                        objInstance.setAlias(getObjectPath(objpath.toString()));
                        objList.add(objInstance);
                        // The log index is the input position, so several associators of one input
                        // share the same index, while replay reads only one entry per index.
                        logData(objInstance, assocClass + "_" + resultClass, i);
                    }

                }
            }
        }
        return objList;
    }


}
