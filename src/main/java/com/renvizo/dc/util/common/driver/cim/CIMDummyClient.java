/*
 * Stands in for a live CIM connection by storing and reading `CIMInstance` objects as
 * Java-serialized files in one raw-data directory. Each file is named from the host, a data type
 * and an optional suffix. Create and reference calls write an instance to the first unused
 * numbered file for a class or relationship key. Lookup and association calls list the matching
 * files by substring, deserialize them and wrap each in a `CIMWrappedInstance` tied to this
 * client. Two state sets persist for the life of the client: `associations`, which stops an
 * association from being written twice, and `associatedFrom`, a lazily built per-relationship
 * index of association file numbers.
 */
package com.renvizo.dc.util.common.driver.cim;

import com.renvizo.dc.util.LogWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;

/**
 * Dummy CIMClient that simulates interaction with CIM clients using serialized
 * objects stored in local files.
 */
public class CIMDummyClient extends CIMWrappedClient {

    /**
     * Keys of the form name_alias for associations already written by this client object; held
     * only in memory, so files written by an earlier client are not counted.
     */
    private Set<String> associations = new HashSet<String>();
    /**
     * Cache keyed by assocClass_resultClass, mapping a normalized object path to the file numbers
     * of stored associations whose alias is that path; filled on the first lookup of a
     * relationship and not refreshed afterwards.
     */
    private Map<String, Map<String, List<String>>> associatedFrom = new HashMap<String, Map<String, List<String>>>();

    public CIMDummyClient(String host, String username, String password, String namespace) throws CIMWrappedException {
        super(host, username, password, namespace);
    }

    @Override
    protected void init(String host, String username, String password, String namespace) throws CIMWrappedException {
        // Builds the namespace URI from the scheme flag and the inherited port, but no connection
        // is opened and the credentials are not used.
        String uri = (isHTTPS() ? "https://" : "http://") + host + ":" + port;
        this.host = host;
        this.namespace = namespace;
        cimNamespace = new CIMNameSpace(uri, namespace);
    }

    @Override
    public CIMWrappedInstance getInstance(String className, String name) throws CIMWrappedException {
        // Reads dir/host_className_name.ser; a missing file surfaces as a `CIMWrappedException`
        // from the read.
        return new CIMWrappedInstance((CIMInstance) readObjectFromFile(className, name), this);
    }

    @Override
    public CIMWrappedInstance getInstance(String className, String name, int instanceNo) throws CIMWrappedException {

        // Class and name are joined into the data type, so this reads
        // host_className_name_instanceNo.ser.
        return new CIMWrappedInstance((CIMInstance) readObjectFromFile(className + "_" + name, instanceNo), this);
    }

    @Override
    public CIMWrappedInstance getInstance(String className, int instanceNo) throws CIMWrappedException {
        return new CIMWrappedInstance((CIMInstance) readObjectFromFile(className, instanceNo), this);
    }

    @Override
    public Iterable<CIMWrappedInstance> iterateInstances(String className, String[] propertyList) throws CIMWrappedException {
        ArrayList<CIMWrappedInstance> objList = new ArrayList<CIMWrappedInstance>();
        CIMInstance realInstance = null;
        int i = 0;
        // Substring match, so every file whose name contains host_className is read, including
        // those of longer class names that share the prefix; `propertyList` is ignored.
        String[] filenames = getFilenames(className);
        if (filenames != null) {
            for (String filename : filenames) {
                try {
                    // A file that fails to deserialize is logged and skipped rather than aborting
                    // the whole listing.
                    realInstance = (CIMInstance) readObjectFromFile(filename);
                    if (realInstance != null) {
                        objList.add(new CIMWrappedInstance(realInstance, this));
                    }
                } catch (CIMWrappedException e) {
                    LogWriter.log.debug("Error while reading CIM instance" + "from file " + filename, e);
                }
                i++;
            }
        }
        filenames = null;
        return objList;
    }

    @Override
    public CIMWrappedObjectPath createInstance(String className, CIMWrappedInstance instance) throws CIMWrappedException {
        CIMObjectPath path = instance.getCIMInstance().getObjectPath();
        CIMInstance cimInstance = instance.getCIMInstance();
        // Rewrites host, namespace and object name on the path taken from the instance before it
        // is logged and returned.
        path.setHost(host);
        path.setNameSpace(namespace);
        path.setObjectName(className);
        LogWriter.log.debug("Trying to create " + instance
                + " path=" + path + " originalPath="
                + instance.getCIMInstance().getObjectPath());
        // For example, if host_Disk_0.ser and host_Disk_1.ser exist, index 2 is chosen and
        // host_Disk_2.ser is written.
        int index = getNextIndexForFileName(className);
        writeObjectToFile(cimInstance, className, index);

        return new CIMWrappedObjectPath(path);
    }

    @Override
    public void modifyInstance(CIMWrappedInstance instance) throws CIMWrappedException {
        throw new UnsupportedOperationException("Method not supported");
    }

    /**
     * Probes numbered file names from 0 upward and returns the first that does not exist; with
     * files 0 and 2 present it returns 1, so gaps are refilled before the numbering goes higher.
     */
    private int getNextIndexForFileName(String className) {
        int index = 0;
        for (;;) {
            String filename = getFileName(className, index);
            File f = new File(filename);
            if (f.exists()) {
                index++;
            } else {
                return index;
            }
        }
    }

    @Override
    public CIMWrappedObjectPath createAssociation(CIMWrappedInstance associatedInstance, CIMWrappedInstance roleInstance, String className, String assocClass,
            String assocProperty, String roleProperty) throws CIMWrappedException {
        CIMWrappedObjectPath associatorObjectPath = null;
        if (associatedInstance != null) {
            String name = associatedInstance.getName();
            String alias = associatedInstance.getAlias();
            String name_alias = name + "_" + alias;
            // Returns null when `associatedInstance` is null or this name_alias pair was already
            // written by this client, so callers must handle a null path.
            if (!associations.contains(name_alias)) {
                // The association is stored under assocClass_className, which is the key
                // `getCIMInstanceListAssociator` later lists and indexes as its relationship.
                String classNameForFile = assocClass + "_" + className;
                int index = getNextIndexForFileName(classNameForFile);
                writeObjectToFile(associatedInstance.getCIMInstance(), classNameForFile, index);
                associatorObjectPath = new CIMWrappedObjectPath(associatedInstance.getCIMInstance().getObjectPath());
                associations.add(name_alias);
            }
        }
        return associatorObjectPath;
    }

    @Override
    public CIMWrappedObjectPath createAssociation(String name, String alias, String assocClass, String assocProperty, String roleProperty)
            throws CIMWrappedException {
        // Throws a `CIMWrappedException`, unlike `modifyInstance` and `deleteInstance`, which
        // throw the unchecked `UnsupportedOperationException`.
        throw new CIMWrappedException("Not implemented");
    }

    @Override
    public ArrayList<String> getClassNames() throws CIMWrappedException {
        throw new CIMWrappedException("Not implemented");
    }

    @Override
    public CIMWrappedClass getClass(String className) throws CIMWrappedException {
        throw new CIMWrappedException("Not implemented");
    }

    @Override
    public void deleteInstance(String name, String className) throws CIMWrappedException {
        throw new UnsupportedOperationException("Method not supported");
    }

    @Override
    protected void fixInstanceProperties(CIMWrappedInstance instance) {
    }

    @Override
    public ArrayList<CIMWrappedInstance> getCIMInstanceListAssociator(String assocClass, String resultClass, String role, String resultRole, CIMWrappedInstance instance, String[] propertyList, String index)
            throws CIMWrappedException {
        ArrayList<CIMWrappedInstance> objList = new ArrayList<CIMWrappedInstance>();
        CIMInstance realInstance = null;
        Set<String> currentNames = new HashSet<String>();
        String alias = null;
        if (instance != null) {
            String[] filenames = null;
            String relationship = assocClass + "_" + resultClass;
            // Captures the numeric suffix of an association file, e.g. host_A_B_7.ser yields "7";
            // the relationship text is placed in the pattern without quoting.
            Pattern p = Pattern.compile(".*" + relationship + "_([0-9]+)" + "\\.ser");
            Map<String, List<String>> mapOfFilenamesByInstance = associatedFrom.get(relationship);
            if (mapOfFilenamesByInstance == null) {
                // Build an index of association file numbers per associated object path
                mapOfFilenamesByInstance = new HashMap<String, List<String>>();
                filenames = getFilenames(assocClass + "_" + resultClass);
                if (filenames != null) {
                    for (String filename : filenames) {
                        // This read is outside any try block, so one unreadable file ends the call
                        // with an exception before the index is cached, and the whole build runs
                        // again on the next call.
                        realInstance = (CIMInstance) readObjectFromFile(filename);
                        if (realInstance != null) {
                            alias = realInstance.getAlias();
                            // Index keys and the lookup key below are both passed through
                            // `getObjectPath`, so they match only when the stored alias and the
                            // queried instance's name normalize to the same string.
                            alias = getObjectPath(alias);
                            List<String> indexList = mapOfFilenamesByInstance.get(alias);
                            if (indexList == null) {
                                indexList = new ArrayList<String>();
                                mapOfFilenamesByInstance.put(alias, indexList);
                            }
                            Matcher m = p.matcher(filename);
                            if (m.matches()) {
                                indexList.add(m.group(1));
                            }
                        }
                    }
                }
                associatedFrom.put(relationship, mapOfFilenamesByInstance);
                filenames = null;
            }
            // Read again so that both the newly built map and a previously cached one go through
            // the same lookup path.
            mapOfFilenamesByInstance = associatedFrom.get(relationship);
            List<String> indexList = null;
            // The lookup uses the queried instance's name, while the index was keyed by the
            // aliases stored in the association files.
            alias = instance.getName();
            alias = getObjectPath(alias);
            if (mapOfFilenamesByInstance != null) {
                indexList = mapOfFilenamesByInstance.get(alias);
            }
            if (indexList != null) {
                List<String> filenamesList = new ArrayList<String>();
                for (String ii : indexList) {
                    // Looking up by the full host_A_B_n.ser tail keeps file 1 from matching file
                    // 11, because host_A_B_11.ser does not contain host_A_B_1.ser.
                    filenames = getFilenames(assocClass + "_" + resultClass + "_" + ii + ".ser");
                    if (filenames != null) {
                        for (String s : filenames) {
                            filenamesList.add(s);
                        }
                    }
                }
                // When the instance has no entry in the index, `filenames` is still null at this
                // point and an empty list is returned.
                filenames = filenamesList.toArray(new String[0]);
            }
            if (filenames != null) {
                for (String filename : filenames) {
                    try {
                        String objPath = getObjectPath(instance.getCIMInstance().getObjectPath().toString());
                        realInstance = (CIMInstance) readObjectFromFile(filename);
                        if (realInstance != null) {
                            String name = realInstance.getObjectPath().toString();
                            // Instances with the same object path string are returned only once,
                            // even if several association files hold them.
                            if (!currentNames.contains(name)) {
                                currentNames.add(name);
                                // Each result's alias is set to the queried instance's normalized
                                // path, which links the result back to its source.
                                realInstance.setAlias(objPath);
                                objList.add(new CIMWrappedInstance(realInstance, this));
                            }
                            realInstance = null;
                        }
                    } catch (CIMWrappedException e) {
                        LogWriter.log.debug("Error while getting object from file: " + filename, e);
                    }
                }
            }
        }
        return objList;
    }

    @Override
    public ArrayList<CIMWrappedInstance> getCIMInstanceListAssociator(String assocClassName, String className, String role, String roleResult, CIMWrappedInstance instance)
            throws CIMWrappedException {
        // Passes a null property list and the host as the `index` argument; the full overload
        // reads neither of them.
        return getCIMInstanceListAssociator(assocClassName, className, role, roleResult, instance, null, host);
    }

    /**
     * Accepts any file whose name contains the given text anywhere, which means the match is a
     * substring test rather than a prefix test.
     */
    private class RawDataFilenameFilter implements FilenameFilter {
        private String namePart;

        public RawDataFilenameFilter(String namePart) {
            this.namePart = namePart;
        }

        @Override
        public boolean accept(File dir, String name) {
            return name.contains(namePart);
        }
    }

	/**
	 * Raw-data files live under RENVIZO_HOME/mbs/rawdata; if that system property is unset the path
	 * starts with "null".
	 */
	protected String getDirName(){
		StringBuilder dirName = new StringBuilder();
		dirName.append(System.getProperty("RENVIZO_HOME"));
		dirName.append(File.separatorChar);
		dirName.append("mbs");
		dirName.append(File.separatorChar);
		dirName.append("rawdata");
		return dirName.toString();
	}
	/**
	 * Returns bare names, not paths, of raw-data files whose name contains host_namePart anywhere, so
	 * "Disk" also matches "DiskExtent" files. Returns null when the directory does not exist or
	 * cannot be listed. No ':' substitution is made here.
	 */
	protected String[] getFilenames(String namePart){
		FilenameFilter filter = new RawDataFilenameFilter(host+"_"+namePart);
		File dir = new File(getDirName());
		return dir.list(filter);
	}

    @Override
    public List<CIMWrappedInstance> getCIMInstanceAssociaterListUsingBatchClient(String assocClass, String resultClass, String role, String resultRole, String[] propertyList,
            List<CIMWrappedInstance> instanceList) throws CIMWrappedException {

        ArrayList<CIMWrappedInstance> objList = new ArrayList<CIMWrappedInstance>();
        CIMInstance realInstance = null;
        // Returns every stored association of this class pair whatever `instanceList` holds;
        // `role`, `resultRole` and `propertyList` are not consulted.
        String[] filenames = getFilenames(assocClass + "_" + resultClass);
        if (filenames != null) {
            for (String filename : filenames) {
                try {
                    realInstance = (CIMInstance) readObjectFromFile(filename);
                    if (realInstance != null) {
                        objList.add(new CIMWrappedInstance(realInstance, this));
                    }
                } catch (CIMWrappedException e) {
                    LogWriter.log.debug("Error while getting object from file: " + filename, e);
                }
            }
        }
        filenames = null;

        return objList;
    }

    public List<CIMWrappedInstance> getCIMInstanceAssociaterListUsingBatchClient1(String assocClass, String resultClass, String role, String resultRole,
            List<CIMWrappedInstance> instanceList) throws CIMWrappedException {

        ArrayList<CIMWrappedInstance> objList = new ArrayList<CIMWrappedInstance>();
        CIMInstance realInstance = null;
        // A null or empty input list returns an empty list without touching the directory.
        if (instanceList == null || instanceList.isEmpty()) {
            return objList;
        }

        // Every file is read again for each passed instance, so n instances and m files give n×m
        // results, each a separate deserialized copy carrying that instance's path as alias.
        for (int i = 0; i < instanceList.size(); i++) {
            CIMInstance passedInstance = instanceList.get(i).getCIMInstance();

            if (passedInstance != null) {
                String objPath = getObjectPath(passedInstance.getObjectPath().toString());
                int j = 0;
                String[] filenames = getFilenames(assocClass + "_" + resultClass);
                if (filenames != null) {
                    for (String filename : filenames) {
                        // Unlike the listing methods above, a read failure here is not caught and
                        // ends the whole call.
                        realInstance = (CIMInstance) readObjectFromFile(filename);
                        if (realInstance != null) {
                            realInstance.setAlias(objPath);
                            objList.add(new CIMWrappedInstance(realInstance, this));
                        }
                        j++;
                    }
                }
                filenames = null;
            }
        }

        return objList;
    }

    @Override
    public CIMWrappedObjectPath createReferencor(CIMWrappedInstance instance, String resultClass, String role) throws CIMWrappedException {
        CIMObjectPath path = instance.getCIMInstance().getObjectPath();
        CIMInstance cimInstance = instance.getCIMInstance();
        path.setHost(host);
        path.setNameSpace(namespace);
        path.setObjectName(resultClass);
        LogWriter.log.debug("Trying to create referencor " + instance
                + " path=" + path + " originalPath="
                + instance.getCIMInstance().getObjectPath());
        // Stored under resultClass_role, which is the key `getReferencors` lists.
        String classNameForFile = resultClass + "_" + role;
        int index = getNextIndexForFileName(classNameForFile);
        writeObjectToFile(cimInstance, classNameForFile, index);
        return new CIMWrappedObjectPath(path);
    }

    @Override
    public ArrayList<CIMWrappedInstance> getReferencors(String resultClass, String role, List<CIMWrappedInstance> instances, List<String> properties) throws CIMWrappedException {

        ArrayList<CIMWrappedInstance> objList = new ArrayList<CIMWrappedInstance>();
        Enumeration objEnumList = null;
        Set<CIMObjectPath> references = new HashSet<CIMObjectPath>();
        LogWriter.log.debug("Get objects of type " + resultClass + " referring to specified instances via property " + role);

        for (CIMWrappedInstance instance : instances) {
            // Each wanted target is kept as a `CIMObjectPath` built from the instance name, so
            // membership below depends on `CIMObjectPath` equality.
            references.add(new CIMObjectPath(instance.getName()));
        }

        String[] filenames = getFilenames(resultClass + "_" + role);
        if (filenames != null) {
            for (String filename : filenames) {
                CIMInstance realInstance = (CIMInstance) readObjectFromFile(filename);
                if (realInstance != null) {
                    CIMWrappedInstance instance = new CIMWrappedInstance(realInstance, this);
                    CIMWrappedProperty referencor = instance.getProperty(role);
                    // Keeps a stored referencor only when the value of its `role` property equals
                    // one of the requested object paths.
                    if (references.contains(referencor.getCIMValue().getValue())) {
                        objList.add(new CIMWrappedInstance(realInstance, this));
                    }
                }
            }
        }
        filenames = null;
        return objList;
    }

    @Override
    public void close() throws CIMWrappedException {
    }

    /**
     * Reads host_dataType_params.ser for a numeric suffix.
     */
    protected final Object readObjectFromFile(String dataType, int params) throws CIMWrappedException {
        String filename = getFileName(dataType, params);
        return doReadObjectFromFile(filename);
    }

    /**
     * Takes a bare name as returned by `getFilenames` and prefixes the raw-data directory.
     */
    protected final Object readObjectFromFile(String filename) throws CIMWrappedException {
        return doReadObjectFromFile(getDirName() + "/" + filename);
    }

    private Object readObjectFromFile(String dataType, String params) throws CIMWrappedException {
        String filename = getFileName(dataType, params);
        return doReadObjectFromFile(filename);
    }

    Object doReadObjectFromFile(String filename) throws CIMWrappedException {
        FileInputStream fis = null;
        ObjectInputStream in = null;
        Object obj = null;
        LogWriter.log.debug("response file=" + filename);
        try {
            File f = new File(filename);
            if (!f.exists()) {
                // Checking the file first makes a missing file report its own message instead of a
                // general I/O failure.
                throw new CIMWrappedException("File does not exists: " + filename);
            }
            fis = new FileInputStream(filename);
            in = new ObjectInputStream(fis);
            obj = in.readObject();
            in.close();
        } catch (IOException ex) {
            throw new CIMWrappedException("Unable to read response file." + filename, ex);
        } catch (ClassNotFoundException ex) {
            throw new CIMWrappedException("Unable to read response file." + filename, ex);
        } finally {
            // Closing the file stream here also releases it when `readObject` throws before the
            // object stream is closed.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LogWriter.log.debug("Error while closing file: " + filename, e);
                }
            }
        }
        return obj;
    }

    protected final void writeObjectToFile(Object obj, String dataType, int params) throws CIMWrappedException {
        String filename = getFileName(dataType, params);
        LogWriter.log.debug("response file=" + filename);
        doWriteObjectToFile(filename, obj);
    }

    protected final void writeObjectToFile(Object obj, String dataType, String params) throws CIMWrappedException {
        String filename = getFileName(dataType, params);
        doWriteObjectToFile(filename, obj);
    }

    protected final void doWriteObjectToFile(String filename, Object obj) throws CIMWrappedException {
        File f = new File(filename);
        File d = f.getParentFile();
        // Creates the raw-data directory on the first write; an existing file with the same name
        // is overwritten.
        d.mkdirs();
        FileOutputStream fos = null;
        ObjectOutputStream out = null;
        try {
            fos = new FileOutputStream(filename);
            out = new ObjectOutputStream(fos);
            out.writeObject(obj);
            out.close();
        } catch (IOException ex) {
            throw new CIMWrappedException("Unable to write response file: " + filename, ex);
        }
    }

    @Override
    protected String getFileName(String dataType, int params) {
        // Delegates with the decimal text of the number, so index 3 becomes suffix "3".
        return getFileName(dataType, new Integer(params).toString());
    }

    @Override
    protected String getFileName(String dataType, String params) {
        StringBuilder fileName = new StringBuilder();
        fileName.append(getDirName());
        fileName.append('/');
        // Colons are replaced in the data type only; for host h1, type root:Disk and params 3 the
        // result is dir/h1_root_Disk_3.ser.
        dataType = dataType.replaceAll(":", "_");
        fileName.append(host);
        fileName.append("_");
        fileName.append(dataType);
        // A null or empty suffix leaves it out, giving dir/h1_root_Disk.ser.
        if (params != null && !params.isEmpty()) {
            fileName.append("_").append(params);
        }
        fileName.append(".ser");
        return fileName.toString();
    }
}
