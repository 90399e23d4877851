/*
 * Wraps a javax.wbem CIMClient bound to one CIM server and namespace, and returns results as
 * CIMWrapped* objects that keep a reference back to this client. The constructors fix the scheme
 * and port, then init builds the endpoint URI and the connection; every later call goes through
 * that one client. Instances, instance names and classes can be listed, fetched, created, modified
 * and deleted, and associators and references can be followed from known instances. The
 * enumeration methods return an empty result when the server's error message is CIM_ERR_NOT_FOUND.
 * Batch associator lookups are queued in a BatchCIMClient and run in one request when batch mode
 * is on, or call by call otherwise.
 */
package com.renvizo.dc.util.common.driver.cim;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.iterators.EmptySequence;
import com.renvizo.dc.util.iterators.ImmutableIterator;
import com.renvizo.dc.util.iterators.IteratorSequence;
import com.renvizo.dc.util.iterators.Sequences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.wbem.cim.CIMClass;
import javax.wbem.cim.CIMDataType;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.cim.CIMValue;
import javax.wbem.client.BatchCIMClient;
import javax.wbem.client.BatchResult;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

public class CIMWrappedClient {

    /**
     * Compared without regard to case against a CIMException's message; a match makes the
     * enumeration methods return an empty result instead of throwing.
     */
    protected static final String INSTANCE_NOT_FOUND = "CIM_ERR_NOT_FOUND";
    /**
     * Assigned only in init; close releases it.
     */
    private CIMClient client;
    /**
     * Read only by performBatchOperations; with the default false, batch associator lookups always
     * run one call per instance.
     */
    private boolean batchModeEnabled = false;
    /**
     * Chooses the URI scheme in init and, when no port is given, the default port in
     * setDefaultPort.
     */
    private boolean https = false;
    /**
     * Host and namespace are written only by init and then stamped onto the paths that this class
     * builds or retargets.
     */
    protected String host;
    protected int port;
    protected String namespace;
    /**
     * Holds the full endpoint URI together with the namespace, as passed to the CIMClient.
     */
    protected CIMNameSpace cimNamespace;

    /**
     * Plain HTTP on the default port: https keeps its false initializer, so setDefaultPort picks
     * 5988.
     */
    public CIMWrappedClient(String host, String username, String password, String namespace)
            throws CIMWrappedException {

        // Must run before init, because init reads port to build the URI; without this call the
        // port would stay 0.
        setDefaultPort();

        init(host, username, password, namespace);
    }

    public CIMWrappedClient(String host, boolean https, String username, String password, String namespace)
            throws CIMWrappedException {

        // Set before setDefaultPort, which reads it: true gives port 5989, false gives 5988.
        this.https = https;
        setDefaultPort();
        init(host, username, password, namespace);
    }

    /**
     * An explicit port skips setDefaultPort; it is assigned before init so that the URI includes
     * it.
     */
    public CIMWrappedClient(String host, int port, boolean https, String username, String password, String namespace)
            throws CIMWrappedException {

        this.https = https;
        this.port = port;
        init(host, username, password, namespace);
    }

    public boolean isHTTPS() {

        return https;
    }

    public boolean isBatchModeEnabled() {

        return batchModeEnabled;
    }

    /**
     * Takes effect on later getCIMInstanceAssociaterListUsingBatchClient calls only; a call
     * already under way has read the flag.
     */
    public void setBatchModeEnabled(boolean batchModeEnabled) {

        this.batchModeEnabled = batchModeEnabled;
    }

    /**
     * The server call happens now, but each returned name is wrapped only when next is called, so
     * results stream from the enumeration. The path carries just the class name, and no host or
     * namespace is set here.
     */
    public Iterable<CIMWrappedObjectPath> iterateInstanceNames(String className) throws CIMWrappedException {

        try {
            CIMObjectPath path = new CIMObjectPath(className);
            final Enumeration<?> instanceNames = client.enumerateInstanceNames(path);
            return new ImmutableIterator<CIMWrappedObjectPath>() {

                public boolean hasNext() {

                    return instanceNames.hasMoreElements();
                }

                public CIMWrappedObjectPath next() {

                    CIMObjectPath p = (CIMObjectPath)instanceNames.nextElement();
                    return new CIMWrappedObjectPath(p);
                }
            };
        } catch (CIMException e) {
            // A null message becomes "" so the comparison below cannot fail with a null; such an
            // error then falls through to the throw.
            String msg = e.getMessage();
            msg = msg == null ? "" : msg;
            // For example, "cim_err_not_found" also matches, because the comparison ignores case.
            if (msg.equalsIgnoreCase(INSTANCE_NOT_FOUND)) {
                LogWriter.log.debug("CIM server returned " + INSTANCE_NOT_FOUND + " for: " + className);
                return Collections.emptyList();
            } else {
                throw new CIMWrappedException("Error while enumerating instance names of " + className, e);
            }
        }
    }

    /**
     * Drains iterateInstances into memory. A not-found class yields an empty list, and other
     * server errors surface as CIMWrappedException.
     */
    public ArrayList<CIMWrappedInstance> enumerateInstances(String className, String[] propertyList)
            throws CIMWrappedException {

        ArrayList<CIMWrappedInstance> list = new ArrayList<CIMWrappedInstance>();
        for (CIMWrappedInstance i : iterateInstances(className, propertyList)) {
            list.add(i);
        }
        return list;
    }

    /**
     * Adapts the raw instance enumeration to IteratorSequence. Each CIMInstance is wrapped lazily
     * as it is read, with the enclosing client as its owner.
     */
    private class InstanceIterableIterator extends IteratorSequence<CIMWrappedInstance> {

        InstanceIterableIterator(final Enumeration<CIMInstance> instances) {

            super(new Enumeration<CIMWrappedInstance>() {

                public boolean hasMoreElements() {

                    return instances.hasMoreElements();
                }

                public CIMWrappedInstance nextElement() {

                    // CIMWrappedClient.this is the outer client, so every wrapped instance refers
                    // back to the connection that produced it.
                    return new CIMWrappedInstance(instances.nextElement(), CIMWrappedClient.this);
                }
            });
        }
    }

    /**
     * Same error handling as iterateInstanceNames: a not-found message gives an empty list, and
     * any other CIMException is wrapped with the class name. The propertyList is passed to the
     * server unchanged.
     */
    public Iterable<CIMWrappedInstance> iterateInstances(String className, String[] propertyList)
            throws CIMWrappedException {
        try {

            CIMObjectPath path = new CIMObjectPath(className);
            return new InstanceIterableIterator(client.enumerateInstances(path, true, true, false, false, propertyList));
        } catch (CIMException e) {
            String msg = e.getMessage();
            msg = msg == null ? "" : msg;
            if (msg.equalsIgnoreCase(INSTANCE_NOT_FOUND)) {
                LogWriter.log.debug("CIM server returned " + INSTANCE_NOT_FOUND + " for: " + className);

                return Collections.emptyList();
            } else {
                throw new CIMWrappedException("Error while enumerating instances of " + className, e);
            }
        }
    }

    /**
     * The path carries only this client's namespace. Each returned class path contributes its
     * object name, in server order, and any CIMException is wrapped with no not-found special
     * case.
     */
    public ArrayList<String> getClassNames() throws CIMWrappedException {

        ArrayList<String> list = new ArrayList<String>();
        CIMObjectPath path = new CIMObjectPath();
        path.setNameSpace(namespace);
        try {

            Enumeration<CIMObjectPath> classPaths = client.enumerateClassNames(path, true);

            while (classPaths.hasMoreElements()) {
                CIMObjectPath classPath = classPaths.nextElement();
                list.add(classPath.getObjectName());
            }

        } catch (CIMException e) {
            throw new CIMWrappedException(e);
        }

        return list;
    }

    public CIMWrappedClass getClass(String className) throws CIMWrappedException {

        CIMClass cimClass = null;
        // The path is given the class name, the namespace and the host, so the request is fully
        // addressed, unlike the path used in iterateInstances.
        CIMObjectPath path = new CIMObjectPath(className, namespace);
        path.setHost(host);
        try {
            cimClass = client.getClass(path);
        } catch (CIMException e) {
            throw new CIMWrappedException("Unable to get class definition for " + className, e);
        }
        // cimClass cannot be left unset here, because a failed lookup has already thrown.
        return new CIMWrappedClass(cimClass);
    }

    /**
     * A null instance returns null without contacting the server. Otherwise the instance's own
     * object path is retargeted to this host and namespace, and its object name is replaced by
     * className before creation.
     */
    public CIMWrappedObjectPath createInstance(String className, CIMWrappedInstance instance)
            throws CIMWrappedException {

        if (instance == null) {
            return null;
        }

        CIMWrappedObjectPath createdPath = null;
        // get the instance path
        CIMObjectPath path = instance.getCIMInstance().getObjectPath();
        path.setHost(host);
        path.setNameSpace(namespace);
        path.setObjectName(className);
        try {
            // Runs before the log line and the create call, so that both the logged instance and
            // the instance sent reflect the adjusted properties.
            fixInstanceProperties(instance);
            LogWriter.log.info("Trying to create: " + instance + StringUtils.EOL + "path = " + path + StringUtils.EOL
                    + "originalPath = " + instance.getCIMInstance().getObjectPath() + StringUtils.EOL + "namespace = "
                    + namespace);
            // The server answers with the path of the new instance, which becomes the return
            // value.
            CIMObjectPath cp = client.createInstance(path, instance.getCIMInstance());
            createdPath = new CIMWrappedObjectPath(cp);
            return createdPath;
        } catch (CIMException e) {
            throw new CIMWrappedException("Unable to create: " + path, e);
        }
    }

    /**
     * Unlike createInstance, the path is not retargeted: the instance's existing object path is
     * sent as it stands, after the same property fix-up.
     */
    public void modifyInstance(CIMWrappedInstance instance) throws CIMWrappedException {

        try {
            fixInstanceProperties(instance);
            CIMObjectPath path = instance.getCIMInstance().getObjectPath();
            LogWriter.log.info("Trying to modify: " + instance.getCIMInstance() + "\npath = " + path);
            client.setInstance(path, instance.getCIMInstance());
        } catch (CIMException e) {
            throw new CIMWrappedException("Unable to modify: " + instance, e);
        }
    }

    /**
     * An overridable hook used by createInstance and modifyInstance; by default it lets the
     * instance adjust itself with this client.
     */
    protected void fixInstanceProperties(CIMWrappedInstance instance) {

        instance.fixProperties(this);
    }

    /**
     * Addresses the instance only by its Name and CreationClassName keys, with the host set and no
     * namespace. For example, ("disk1", "CIM_X") builds a CIM_X path keyed Name=disk1,
     * CreationClassName=CIM_X.
     */
    public void deleteInstance(String name, String className) throws CIMWrappedException {

        CIMObjectPath path = new CIMObjectPath();

        try {
            path.addKey("Name", new CIMValue(name));
            path.addKey("CreationClassName", new CIMValue(className));
            path.setHost(host);
            path.setObjectName(className);
            client.deleteInstance(path);
        } catch (CIMException e) {
            throw new CIMWrappedException("Unable to delete " + path, e);
        }
    }

    /**
     * The fetched instance is given the caller's path, so later modify or associator calls on the
     * result use the path that was requested rather than whatever the server attached.
     */
    public CIMWrappedInstance getInstance(CIMWrappedObjectPath instancePath, String[] propertyList)
            throws CIMWrappedException {

        CIMWrappedInstance result = null;
        try {

            CIMObjectPath path = instancePath.getObjectPath();
            CIMInstance instance = client.getInstance(path, true, false, false, propertyList);
            // Without this, the wrapped instance would keep whatever object path the server
            // returned.
            instance.setObjectPath(path);
            result = new CIMWrappedInstance(instance, this);
        } catch (CIMException e) {
            throw new CIMWrappedException("Error while getting instance for " + instancePath.toString(), e);
        }
        return result;
    }

    /**
     * Builds the same two-key path as deleteInstance and fetches the instance with the client's
     * default options; the result carries that key path.
     */
    public CIMWrappedInstance getInstance(String className, String name) throws CIMWrappedException {

        CIMWrappedInstance instance = null;

        CIMObjectPath path = new CIMObjectPath();

        try {
            path.addKey("Name", new CIMValue(name));
            path.addKey("CreationClassName", new CIMValue(className));
            path.setHost(host);
            path.setObjectName(className);

            CIMInstance cimInstance = client.getInstance(path);
            cimInstance.setObjectPath(path);
            instance = new CIMWrappedInstance(cimInstance, this);

        } catch (CIMException e) {
            throw new CIMWrappedException("Unable to retrieve instance " + path, e);
        }

        return instance;
    }

    /**
     * The whole string goes to the single-argument CIMObjectPath constructor, the same one used
     * elsewhere with a class name, and no keys, host or namespace are added.
     */
    public CIMWrappedInstance getInstance2(String name) throws CIMWrappedException {

        CIMWrappedInstance instance = null;

        CIMObjectPath path = new CIMObjectPath(name);

        try {

            CIMInstance cimInstance = client.getInstance(path);
            cimInstance.setObjectPath(path);
            instance = new CIMWrappedInstance(cimInstance, this);

        } catch (CIMException e) {
            throw new CIMWrappedException("Unable to retrieve instance " + path, e);
        }

        return instance;

    }

    /**
     * @deprecated USE 'classes, key' version
     */
    public CIMWrappedInstance getInstance(String className, String name, int instanceNo) throws CIMWrappedException {

        // instanceNo is ignored; the lookup is the same as the two-argument form.
        return getInstance(className, name);
    }

    /**
     * Not implemented.
     */
    public CIMWrappedInstance getInstance(String className, int instanceNo) throws CIMWrappedException {

        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Mutates the path's key properties in place. It is called before associator and reference
     * calls, so every key sent carries a concrete type; for example, a key whose type code is
     * negative and whose value is a string takes on the string type.
     */
    private void fixObjectPath(CIMObjectPath path) {

        // keys with an unknown type take the type of their value
        Vector<CIMProperty> keys = path.getKeys();
        for (CIMProperty key : keys) {
            CIMDataType type = key.getType();
            CIMValue val = key.getValue();
            if (type.getType() < 0) {
                key.setType(val.getType());
            }

        }
    }

    /**
     * Get an association result and assigns it to the list
     */
    public ArrayList<CIMWrappedInstance> getCIMInstanceListAssociator(String assocClass, String resultClass,
            String role, String resultRole, CIMWrappedInstance objInstance, String[] propertyList, String index)
            throws CIMWrappedException {

        // Materializes iterateAssociatedInstances into a list; empty and not-found cases give an
        // empty list.
        ArrayList<CIMWrappedInstance> objList = new ArrayList<CIMWrappedInstance>();
        for (CIMWrappedInstance inst : iterateAssociatedInstances(assocClass, resultClass, role, resultRole, objInstance,
                propertyList, index)) {
            objList.add(inst);
        }
        return objList;
    }

    /**
     * Get an association result and assigns it to the list
     */
    public ArrayList<CIMWrappedInstance> getCIMInstanceListAssociator(String assocClassName, String className,
            String role, String roleResult, CIMWrappedInstance instance) throws CIMWrappedException {

        // Passes a null property list and this client's host as the index argument.
        return getCIMInstanceListAssociator(assocClassName, className, role, roleResult, instance, null, host);
    }

    /**
     * A null instance gives an empty sequence without contacting the server. The instance's path
     * is type-fixed in place, then associators are fetched and wrapped lazily as the caller
     * iterates.
     */
    public Iterable<CIMWrappedInstance> iterateAssociatedInstances(String assocClass, String resultClass, String role,
            String resultRole, CIMWrappedInstance objInstance, String[] propertyList, String index)
            throws CIMWrappedException {
        if (objInstance == null) {
            return new EmptySequence<CIMWrappedInstance>();
        }
        CIMObjectPath objpath = objInstance.getCIMInstance().getObjectPath();
        try {

            // "fix" the object path
            fixObjectPath(objpath);

            final Enumeration<?> objEnumList = associators(assocClass, resultClass, role, resultRole, objpath,
                    propertyList);
            // Guards against the client returning no enumeration at all; that case is treated as
            // an empty result.
            if (objEnumList == null) {
                return new EmptySequence<CIMWrappedInstance>();

            } else {

                return Sequences.create(new Enumeration<CIMWrappedInstance>() {

                    public boolean hasMoreElements() {

                        return objEnumList.hasMoreElements();
                    }

                    public CIMWrappedInstance nextElement() {

                        CIMInstance obj = (CIMInstance)objEnumList.nextElement();
                        // need to scrub the object path of extra junk
                        String objPath = getObjectPath(objpath.toString());
                        obj.setAlias(objPath);
                        return new CIMWrappedInstance(obj, CIMWrappedClient.this);
                    }
                });
            }
        } catch (CIMException e) {
            // The log line names the source path, the result class and the association class; any
            // other error is wrapped with no added message.
            String msg = e.getMessage();
            msg = msg == null ? "" : msg;
            if (msg.equalsIgnoreCase(INSTANCE_NOT_FOUND)) {
                LogWriter.log.debug("CIM server returned " + INSTANCE_NOT_FOUND + " for: " + objpath + " -> ["
                        + resultClass + "] via " + assocClass);

                return Collections.emptyList();
            }
            throw new CIMWrappedException(e);

        }
    }

    public Iterable<CIMWrappedInstance> iterateAssociatedInstances(String assocClassName, String className, String role,
            String roleResult, CIMWrappedInstance instance) throws CIMWrappedException {

        // Same defaults as the five-argument getCIMInstanceListAssociator: a null property list
        // and the host as the index.
        return iterateAssociatedInstances(assocClassName, className, role, roleResult, instance, null, host);
    }

    /**
     * Does nothing here, so a call on this class has no effect.
     */
    public void sync() throws CIMWrappedException {
    }

    /**
     * CIMException on close is logged at warn and swallowed, so this method never throws from that
     * source.
     */
    public void close() throws CIMWrappedException {

        try {
            client.close();
        } catch (CIMException e) {
            LogWriter.log.warn("Error while closing CIMClient", e);
        }

    }

    /**
     * Arguments of an associators call, kept so it can be rerun outside batch mode.
     */
    private class Associator {

        /**
         * The fields mirror the argument order of client.associators, which runInNormalMode
         * replays one by one.
         */
        CIMObjectPath cimObjectPath;
        String assocClass;
        String resultClass;
        String role;
        String resultRole;
        boolean includeQualifiers;
        boolean includeClassOrigin;
        String[] propertyList;

        Associator(CIMObjectPath cimObjectPath, String assocClass, String resultClass, String role, String resultRole,
                boolean includeQualifiers, boolean includeClassOrigin, String[] propertyList) {

            this.cimObjectPath = cimObjectPath;
            this.assocClass = assocClass;
            this.resultClass = resultClass;
            this.role = role;
            this.resultRole = resultRole;
            this.includeQualifiers = includeQualifiers;
            this.includeClassOrigin = includeClassOrigin;
            this.propertyList = propertyList;
        }
    }

    /**
     * For each instance, an associators request is queued in batchClient, which returns an id, and
     * the same arguments are recorded for the non-batch route. All results are merged into one
     * list in the order of instanceList, each aliased to its source path. A null or empty list
     * returns an empty list without contacting the server.
     */
    public List<CIMWrappedInstance> getCIMInstanceAssociaterListUsingBatchClient(String assocClass, String resultClass,
            String role, String resultRole, String[] propertyList, List<CIMWrappedInstance> instanceList)
            throws CIMWrappedException {

        ArrayList<CIMWrappedInstance> objList = new ArrayList<CIMWrappedInstance>();
        BatchCIMClient batchClient = new BatchCIMClient();
        List<Associator> commands = new ArrayList<Associator>();
        if (instanceList != null && !instanceList.isEmpty()) {
            CIMInstance objInstance = null;
            HashMap<Integer, CIMObjectPath> idToObjectPath = new HashMap<Integer, CIMObjectPath>();
            List<Integer> ids = new ArrayList<Integer>();
            try {

                for (int i = 0; i < instanceList.size(); i++) {

                    objInstance = instanceList.get(i).getCIMInstance();

                    CIMObjectPath objpath = objInstance.getObjectPath();

                    // The request is queued before fixObjectPath runs; the same path object is
                    // then stored in the command record and the id map.
                    int id = batchClient.associators(objpath, assocClass, resultClass, role, resultRole, false, false,
                            propertyList);

                    fixObjectPath(objpath);
                    commands.add(new Associator(objpath, assocClass, resultClass, role, resultRole, false, false, propertyList));
                    idToObjectPath.put(id, objpath);
                    ids.add(id);
                }
            } catch (CIMException ce) {
                throw new CIMWrappedException("Failed getting batch associators", ce);
            }

            BatchResult objBatchResult = null;
            try {
                // Each queued id is later passed to getResult. On the non-batch route, that
                // BatchResult looks the value up as a position in commands.
                objBatchResult = performBatchOperations(batchClient, commands);

                objBatchResult.getSuccessIds();
                Object objResult = null;
                int iEnumID = 0;

                for (int i = 0; i < ids.size(); i++) {

                    iEnumID = ids.get(i);
                    // A failure while reading one id's result, whether a missing result, a cast
                    // error or a CIMWrappedException from getResult, is logged and skipped, so
                    // results of the other ids are still returned.
                    try {

                        final Enumeration<?> objEnum = (Enumeration<?>)objBatchResult.getResult(iEnumID);

                        while (objEnum.hasMoreElements()) {

                            objResult = objEnum.nextElement();
                            objInstance = (CIMInstance)objResult;

                            CIMObjectPath objPath = idToObjectPath.get(iEnumID);
                            // need to scrub the object path of extra junk
                            String strObjPath = getObjectPath(objPath.toString());
                            objInstance.setAlias(strObjPath);
                            objList.add(new CIMWrappedInstance(objInstance, this));

                        }
                    } catch (Exception e) {
                        LogWriter.log.error("boom!", e);
                    }

                }
            } catch (CIMException ce) {
                throw new CIMWrappedException("Unable to perform batch operation", ce);
            }

        }
        return objList;
    }

    /**
     * With batch mode on, all queued requests go to the server in one call, and any CIMException
     * from it leads to the call-by-call route instead of an error. With it off, the batch client
     * is never sent.
     */
    private BatchResult performBatchOperations(BatchCIMClient batchClient, List<Associator> commands)
            throws CIMException {

        if (batchModeEnabled) {
            try {
                return client.performBatchOperations(batchClient);
            } catch (CIMException e) {
                boolean ignore = false;
                String id = e.getID();

                // The failure is recognised when its ID contains "XML" and any parameter is an
                // IOException whose message contains "501".
                if (id != null && id.contains("XML")) {
                    Object[] ps = e.getParams();
                    for (Object p : ps) {
                        if (p instanceof IOException) {
                            IOException ioe = (IOException)p;
                            String msg = ioe.getMessage();
                            if (msg != null && msg.contains("501")) {
                                ignore = true;
                            }
                        }
                    }
                }

                // The three branches differ only in logging: the two recognised failures log the
                // message alone, and anything else also logs the exception. All of them fall back
                // to normal mode.
                if (ignore) {
                    LogWriter.log.info("Not able to run in BatchMode. Trying Normal Mode");
                } else if (id != null && id.contains("XMLERROR")) {
                    LogWriter.log.info("Not able to run in BatchMode. Trying Normal Mode");
                } else {
                    LogWriter.log.info("Not able to run in BatchMode. Trying Normal Mode", e);
                }
                return runInNormalMode(commands);
            }
        } else {
            return runInNormalMode(commands);
        }
    }

    /**
     * Runs each associators call one at a time. A call that throws is logged and given an empty
     * result, so results stay indexed by the position of their call. The returned
     * BatchResult answers getResult(i) from that list and throws CIMWrappedException when i is
     * outside it.
     */
    private BatchResult runInNormalMode(List<Associator> commands) {

        // One entry is added per command, in command order.
        final List<Enumeration<?>> result = new ArrayList<Enumeration<?>>();
        Enumeration<?> data = null;
        for (Associator associator : commands) {
            try {
                data = client.associators(associator.cimObjectPath, associator.assocClass, associator.resultClass,
                        associator.role, associator.resultRole, associator.includeQualifiers,
                        associator.includeClassOrigin, associator.propertyList);
                result.add(data);
            } catch (CIMException aoExec) {
                LogWriter.log.error("Not able get associators for:  " + associator.cimObjectPath);
                LogWriter.log.error("Not able get associators for:  " + aoExec);
                // A failed call gets an empty enumeration, which keeps the list size equal to
                // commands.size().
                result.add(new Vector<Object>().elements());
            }
        }

        // Built over an empty array, with only getResult overridden to read the list.
        BatchResult batchResult = new BatchResult(new Object[0]) {

            @Override
            public Object getResult(int i) throws CIMWrappedException {

                // With three commands, for example, getResult(2) returns the third enumeration and
                // getResult(3) throws.
                if (result != null && i < result.size()) {
                    return result.get(i);
                } else {
                    throw new CIMWrappedException("Error while running in NormalMode.  Strange size for result.");
                }
            }
        };
        return batchResult;
    }

    /**
     * For each instance, the path is type-fixed and its references are fetched, filtered by
     * resultClass and role. Each reference is aliased to its source path with everything up to the
     * first colon removed. A CIMException is logged and stops the loop, so the results gathered
     * before it are returned and no exception reaches the caller.
     */
    public ArrayList<CIMWrappedInstance> getReferencors(String resultClass, String role,
            List<CIMWrappedInstance> instances, List<String> properties)
            throws CIMWrappedException {
        ArrayList<CIMWrappedInstance> objList = new ArrayList<CIMWrappedInstance>();
        Enumeration<?> objEnumList = null;
        try {
            for (CIMWrappedInstance instance : instances) {
                CIMObjectPath objpath = instance.getCIMInstance().getObjectPath();

                fixObjectPath(objpath);

                // A null properties list stays null rather than becoming an empty array.
                String[] propertyArray = null;
                if (properties != null) {
                    propertyArray = properties.toArray(new String[0]);
                }
                objEnumList = client.references(objpath, resultClass, role, true, true, propertyArray);
                if (objEnumList != null) {
                    while (objEnumList.hasMoreElements()) {
                        Object o = objEnumList.nextElement();
                        CIMInstance objRealInstance = (CIMInstance)o;
                        // need to scrub the object path of extra junk
                        String objPath = getObjectPath(objpath.toString());
                        objRealInstance.setAlias(objPath);
                        objList.add(new CIMWrappedInstance(objRealInstance, this));

                    }
                }
            }
        } catch (CIMException e) {
            LogWriter.log.error("boom!", e);
        }

        return objList;
    }

    /**
     * Fetches every reference of one path, with no result-class or role filter. As in
     * getReferencors, a CIMException is logged and the list gathered so far is returned.
     */
    public ArrayList<CIMWrappedInstance> getReferences(CIMWrappedObjectPath objectPath, List<String> properties)
            throws CIMWrappedException {
        ArrayList<CIMWrappedInstance> objList = new ArrayList<CIMWrappedInstance>();
        Enumeration<?> objEnumList = null;
        CIMObjectPath objpath;
        try {
            objpath = objectPath.getObjectPath();

            fixObjectPath(objpath);

            objEnumList = client.references(objpath, null, null, true, true, properties.toArray(new String[0]));
            if (objEnumList != null) {
                while (objEnumList.hasMoreElements()) {
                    Object o = objEnumList.nextElement();
                    CIMInstance objRealInstance = (CIMInstance)o;
                    // need to scrub the object path of extra junk
                    String objPath = getObjectPath(objpath.toString());
                    objRealInstance.setAlias(objPath);
                    objList.add(new CIMWrappedInstance(objRealInstance, this));
                }
            }
        } catch (CIMException e) {
            LogWriter.log.error("boom!", e);
        }

        return objList;
    }

    /**
     * Takes two round trips: the association class definition is fetched, a new instance of it
     * gets two reference properties pointing at the endpoints retargeted to this host and
     * namespace, and that instance is created at the class path. The path the server returns is
     * wrapped and returned.
     */
    public CIMWrappedObjectPath createAssociation(CIMWrappedInstance associatedInstance,
            CIMWrappedInstance roleInstance, String className, String assocClass, String assocProperty,
            String roleProperty) throws CIMWrappedException {

        CIMWrappedObjectPath associatorObjectPath = null;
        try {
            // create the associator object
            CIMObjectPath rolePath = roleInstance.getCIMInstance().getObjectPath();
            CIMObjectPath associatedPath = associatedInstance.getCIMInstance().getObjectPath();
            // Both endpoint paths are changed in place on the instances' own object paths before
            // being used as reference values.
            associatedPath.setHost(host);
            associatedPath.setNameSpace(namespace);
            rolePath.setHost(host);
            rolePath.setNameSpace(namespace);

            CIMObjectPath path = new CIMObjectPath(assocClass, namespace);
            path.setHost(host);
            CIMClass cimClass = client.getClass(path);
            CIMInstance associatorInstance = cimClass.newInstance();
            associatorInstance.setProperty(assocProperty, new CIMValue(associatedPath));
            associatorInstance.setProperty(roleProperty, new CIMValue(rolePath));
            LogWriter.log.debug("The associator instance we are trying to create is " + associatorInstance);
            LogWriter.log.debug("AAA before createInstance");
            CIMObjectPath createdPath = client.createInstance(path, associatorInstance);
            LogWriter.log.debug("AAA afta createInstance");

            LogWriter.log.debug("Created associator " + createdPath);
            associatorObjectPath = new CIMWrappedObjectPath(createdPath);
            return associatorObjectPath;
        } catch (CIMException e) {
            throw new CIMWrappedException("createAssociation broke!", e);
        }
    }

    /**
     * The endpoints are built from the name and alias strings, each with this namespace and host
     * but with no keys, then linked exactly as in the instance-based overload.
     */
    public CIMWrappedObjectPath createAssociation(String name, String alias, String assocClass, String assocProperty,
            String roleProperty) throws CIMWrappedException {
        CIMWrappedObjectPath associatorObjectPath = null;
        try {
            // create the associator object
            CIMObjectPath rolePath = new CIMObjectPath(alias, namespace);
            CIMObjectPath associatedPath = new CIMObjectPath(name, namespace);
            associatedPath.setHost(host);

            rolePath.setHost(host);

            CIMObjectPath path = new CIMObjectPath(assocClass, namespace);
            path.setHost(host);
            CIMClass cimClass = client.getClass(path);
            CIMInstance associatorInstance = cimClass.newInstance();
            associatorInstance.setProperty(assocProperty, new CIMValue(associatedPath));
            associatorInstance.setProperty(roleProperty, new CIMValue(rolePath));
            LogWriter.log.debug("The associator instance we are trying to create is " + associatorInstance);

            CIMObjectPath createdPath = client.createInstance(path, associatorInstance);

            LogWriter.log.debug("Created associator " + createdPath);
            associatorObjectPath = new CIMWrappedObjectPath(createdPath);
            return associatorObjectPath;
        } catch (CIMException e) {
            throw new CIMWrappedException("createAssociation broke!", e);
        }
    }

    /**
     * Fixes role, resultRole and the property list to null and turns qualifiers and class origin
     * off.
     */
    private Enumeration<?> associators(String assocClass, String resultclass, CIMObjectPath cimObjectpath)
            throws CIMException {

        Enumeration<?> objEnum = null;
        objEnum = client.associators(cimObjectpath, assocClass, resultclass, null, null, false, false, null);
        return objEnum;
    }

    /**
     * The path moves from the last argument here to the first in client.associators; qualifiers
     * and class origin are always off.
     */
    private Enumeration<?> associators(String assocClass, String resultclass, String role, String resultRole,
            CIMObjectPath cimObjectpath, String[] propertyList) throws CIMException {

        Enumeration<?> objEnum = null;
        objEnum = client.associators(cimObjectpath, assocClass, resultclass, role, resultRole, false, false,
                propertyList);
        return objEnum;
    }

    /**
     * Retargets the instance's path like createInstance, but checks for null and runs
     * fixInstanceProperties on neither path.
     */
    public CIMWrappedObjectPath createReferencor(CIMWrappedInstance referenceInstance, String resultClass, String role)
            throws CIMWrappedException {
        CIMWrappedObjectPath createdPath = null;
        // get the instance path
        CIMObjectPath path = referenceInstance.getCIMInstance().getObjectPath();
        path.setHost(host);
        path.setNameSpace(namespace);
        path.setObjectName(resultClass);
        LogWriter.log.info("Trying to create: " + referenceInstance + "\npath = " + path + "\noriginalPath = "
                + referenceInstance.getCIMInstance().getObjectPath() + "\nnamespace = " + namespace);
        try {
            CIMObjectPath cp = client.createInstance(path, referenceInstance.getCIMInstance());
            createdPath = new CIMWrappedObjectPath(cp);
            return createdPath;
        } catch (CIMException e) {
            throw new CIMWrappedException("Unable to create " + path, e);
        }
    }

    protected void init(String host, String username, String password, String namespace) throws CIMWrappedException {

        // port must already be set; the constructors do this before calling init.
        String uri = (https ? "https://" : "http://") + host + ":" + port;

        this.host = host;
        this.namespace = namespace;

        cimNamespace = new CIMNameSpace(uri, namespace);

        UserPrincipal objUserPrincipal = new UserPrincipal(username);
        PasswordCredential objPasswordCredential = new PasswordCredential(password);

        try {
            client = new CIMClient(cimNamespace, objUserPrincipal, objPasswordCredential, "cim-xml");
        } catch (CIMException e) {
            LogWriter.log.info("Unable to communicate with the SMI Provider " + host + ":" + port + " over HTTP");
            throw new CIMWrappedException(e);
        }
    }

    /**
     * strip off junk before ":"
     */
    static String getObjectPath(String strObjectPath) {

        // Only the text after the first colon is kept, so colons later in the string survive.
        String objectPath = strObjectPath;
        // strip off junk before ":"
        if (strObjectPath.contains(":")) {
            // For example, "ns:Cls.Name=\"a:b\"" becomes "Cls.Name=\"a:b\"", and a string with no
            // colon is returned unchanged.
            objectPath = strObjectPath.substring(strObjectPath.indexOf(":") + 1);
        }
        return objectPath;
    }

    /**
     * Assigns the well-known CIM-XML ports: 5989 for HTTPS and 5988 otherwise.
     */
    private void setDefaultPort() {

        if (https) {
            port = 5989;
        } else {
            port = 5988;
        }

    }

    /**
     * Sub classes will return the filename based on the data type they are trying to collect.
     * 
     * @param dataType is the type of data form a collector trying to access (i.e. "STORAGE_SYSTEMS").
     * @param params is an optional param to a method.
     */
    protected String getFileName(String dataType, int params) {
        // Always throws in this class; only a subclass override can return a name.
        throw new UnsupportedOperationException("Method not supported.  Please override if required in subclass.");
    }

    /**
     * Always throws in this class, just like the int overload.
     */
    protected String getFileName(String dataType, String params) {
        throw new UnsupportedOperationException("Method not supported. Please override if required in subclass.");
    }

    public String getHost() {

        return host;
    }
}
