package com.renvizo.switchProd.brocade;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.driver.cim.CIMUtils;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.driver.switchAdaptor.SwitchDriver;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.client.CIMClient;

/**
 * Switch driver that gathers CIM instances and object paths. When ValidateUtil.validate is 3 it
 * reads them back through readResponseFromFile; otherwise it queries objClient.
 */
public class Brocade9Driver implements SwitchDriver {

    private String instanceName;
    private CIMClient objClient = null;

    /*
     * Pre-processor adapter methods that this driver does not implement; they return null.
     */

    @Override
    public ArrayList getAllSwitchCapablities(CIMInstance objSwitchInstance, String index) throws Exception {
        return null;

    }

    @Override
    public ArrayList getAllLogicalFcPortForPhysicalPort(ArrayList switchFcPortList, String index) throws Exception {
        return null;

    }

    @Override
    public ArrayList getAllSANProtocolEndPointsUsingSwitchActiveConnection(ArrayList sanProtocolEndPointList, String index) throws Exception {
        return null;
    }

    @Override
    public ArrayList getAllNodeActiveConnectionUsingSANProtocolEndPoints(ArrayList sanProtocolEndPointList, String index) throws Exception {
        return null;
    }

    @Override
    public ArrayList getAllFcPortUsingSANActiveConn(ArrayList sanProtocolEndPointList, String index) throws Exception {
        return null;
    }

    @Override
    public ArrayList getAllNodeFcPortUsingNodeActiveConnection(ArrayList nodeActiveConnectionList, String index) throws Exception {
        return null;
    }

    public ArrayList getCIMInstanceList(final String objectName) throws Exception {
        final ArrayList objList = new ArrayList();
        // i is the response index. In the read-back branch reading stops at the first index that
        // returns null: if indexes 0 to 2 exist and 3 is null, the list holds 3 items and i ends
        // at 4.
        int i = 0;
        if (ValidateUtil.validate == 3) {
            CIMInstance objInstance = null;
            do {
                objInstance = (CIMInstance) readResponseFromFile(objectName, i);
                if (objInstance != null) {
                    objList.add(objInstance);
                }
                i++;
            } while (objInstance != null);

        } else {
            // Only the enumerateInstances call is timed; copying the results into the list is not.
            final Stopwatch timer = new Stopwatch();
            final Enumeration objEnumList = enumerateInstances(objClient, objectName);
            LogWriter.log.info(new StringBuilder("Time Taken to capture data for: ").append(objectName).append(" is ").append(timer.stop()).toString());

            if (objEnumList != null) {
                CIMInstance objInstance = null;
                while (objEnumList.hasMoreElements()) {
                    objInstance = (CIMInstance) objEnumList.nextElement();
                    objList.add(objInstance);
                    // Logs each instance under the same name and index that the read-back branch
                    // passes to readResponseFromFile.
                    logData(objInstance, objectName, i);
                    i++;
                }
            }
        }
        return objList;
    }

    /**
     * Stores and reads responses under objectName + "_" + strDataType, so object "A" with type "B"
     * uses the name "A_B" rather than "A".
     */
    public ArrayList getCIMInstanceList(final String objectName, final String strDataType) throws Exception {

        final ArrayList objList = new ArrayList();
        int i = 0;
        CIMInstance objInstance = null;
        if (ValidateUtil.validate != 3) {
            final Stopwatch timer = new Stopwatch();
            final Enumeration objEnumList = enumerateInstances(objClient, objectName);
            LogWriter.log.info(new StringBuilder("Time Taken to capture data for: ").append(objectName).append(" is ").append(timer.stop()).toString());

            while (objEnumList.hasMoreElements()) {
                objInstance = (CIMInstance) objEnumList.nextElement();
                objList.add(objInstance);
                logData(objInstance, objectName + "_" + strDataType, i);
                i++;
            }
        } else {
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

    /**
     * className names both the read-back entries and the logged entries, and it is passed last to
     * associatorNames.
     */
    public ArrayList getAssociaterNamesList(final String className, String strAssoc, String resultClass) throws Exception {
        final ArrayList objList = new ArrayList();
        int i = 0;

        if (ValidateUtil.validate == 3) {
            CIMObjectPath objPath = null;
            do {
                objPath = (CIMObjectPath) readResponseFromFile(className, i);
                if (objPath != null) {
                    objList.add(objPath);
                }
                i++;
            } while (objPath != null);

        } else {
            final Enumeration objEnumList = associatorNames(objClient, strAssoc, resultClass, className);

            if (objEnumList != null) {
                CIMObjectPath objPath = null;

                while (objEnumList.hasMoreElements()) {
                    objPath = (CIMObjectPath) objEnumList.nextElement();
                    objList.add(objPath);
                    logData(objPath, className, i);
                    i++;
                }

            }
        }
        return objList;
    }

    /**
     * Reads all instances of the given association class and maps the sanitised
     * antecedent path of each to the set of its dependent paths.
     *
     * @param assocClass the class of the associations you want paths for.
     * @param antecedent the property holding the antecedent object path.
     * @param dependent the property holding the dependent object path.
     * @return Map<String, Set<CIMObjectPath>> mapping each sanitised antecedent
     * path to the set of associated dependent paths.
     * @throws Exception
     */
    protected Map<String, Set<CIMObjectPath>> getAssociationMapping(final String assocClass, final String antecedent,
                                                                    final String dependent) throws Exception {

        // The TreeMap keeps keys in sorted order. The LinkedHashSet keeps dependents in
        // enumeration order and drops duplicate paths.
        final Map<String, Set<CIMObjectPath>> associations = new TreeMap<>();
        // Passing instanceName as the data type means these associations are read and logged under
        // assocClass + "_" + instanceName.
        final List<CIMInstance> dependencies = this.getCIMInstanceList(assocClass, this.instanceName);

        for (final CIMInstance inst : dependencies) {
            final CIMObjectPath antecedentPath = (CIMObjectPath) CIMUtils.getObject(inst, antecedent);
            final CIMObjectPath dependentPath = (CIMObjectPath) CIMUtils.getObject(inst, dependent);

            // Association instances that lack either end are skipped rather than mapped.
            if ((antecedentPath != null) && (dependentPath != null)) {

                // This key must be sanitised exactly as in the cache lookup in
                // getAssociaterNamesList, or lookups will not match.
                final String key = CIMUtils.sanitiseObjectPath(antecedentPath, true).toString();
                Set<CIMObjectPath> dependents = associations.get(key);
                if (dependents == null) {
                    dependents = new LinkedHashSet<CIMObjectPath>();
                    associations.put(key, dependents);
                }

                dependents.add(dependentPath);
            }
        }

        return associations;
    }

    /**
     * Looks up objectPath in a map built by getAssociationMapping and keeps only the paths of
     * resultClass. resultClass and cache must be non-null.
     */
    @SuppressWarnings("rawtypes")
    protected ArrayList<CIMObjectPath> getAssociaterNamesList(final String assocClass, final String resultClass,
                                                              final CIMObjectPath objectPath, final Map<String, ? extends Collection<CIMObjectPath>> cache) throws Exception {

        // A null path returns an empty list without touching the cache.
        if (objectPath == null) {
            return new ArrayList<CIMObjectPath>();
        }

        // Uses the same sanitising flag as getAssociationMapping so the key matches.
        final String sanitised = CIMUtils.sanitiseObjectPath(objectPath, true).toString();
        final Collection<CIMObjectPath> associated = cache.get(sanitised);
        final ArrayList<CIMObjectPath> objList = new ArrayList<CIMObjectPath>();

        if ((associated == null) || associated.isEmpty()) {
            // Otherwise, the list will simply be empty.
            return objList;
        }

        for (final CIMObjectPath p : associated) {
            // The class name comparison ignores case. Paths of any other class are dropped.
            if (resultClass.equalsIgnoreCase(p.getObjectName())) {
                objList.add(p);
            }
        }

        LogWriter.log.debug(StringUtils.toPlatformString(
                "Found associated {} objects via {} for: {}" + "{}"),
                new Object[]{resultClass, assocClass, sanitised,
                // The rest is just fancy formatting.
                new StringUtils.ToStringJoiner(StringUtils.EOL + "\t",
                        Sequences.apply(new CIMUtils.SanitiseObjectPath(true), objList)).prefix()});

        return objList;
    }

    /**
     * This method will close the cimom connection.
     */
    public void closeCimomSession() {
        // A CIMException from close is caught and ignored, so this method does not throw it.
        try {
            if (objClient != null) {
                objClient.close();
            }
        } catch (final CIMException cimEx) {
        }
    }
}
