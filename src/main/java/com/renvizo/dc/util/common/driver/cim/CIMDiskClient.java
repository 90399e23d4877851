/*
 * Stores CIM instances as files under a per-host, per-port and per-namespace data directory and
 * serves reads from those files instead of a live server. Two serialized maps kept by the inner
 * index tie them together: one maps each instance name to its file, the other maps each class name
 * to the names of its instances. createInstance writes a new file and updates both maps; the
 * lookup and iteration methods resolve names through the maps and load the files, caching the most
 * recently read instance. The maps reach disk only through sync or close, and close must come last
 * because it drops the index that every lookup uses.
 */
package com.renvizo.dc.util.common.driver.cim;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.iterators.ImmutableIterator;
import com.renvizo.dc.util.iterators.Sequence;
import com.renvizo.dc.util.iterators.Sequences;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMObjectPath;

/**
 * Client that reads and writes instance data on local disk in place of a server connection.
 */
public class CIMDiskClient extends CIMDummyClient {

   private String directory;
   /**
    * Creates a client that stores and reads CIM instances on disk
    *
    * @param host
    *           hostname
    * @param username
    *           username for authentication
    * @param password
    *           password for authentication
    * @param namespace
    *           namespace for query
    * @throws CIMWrappedException
    *            if the data directory or the index files cannot be set up
    */
   public CIMDiskClient(String host, String username, String password,
         String namespace) throws CIMWrappedException {
      // Delegates with one file per instance in the data directory itself, and failing on
      // unreadable index files.
      this(host, username, password, namespace, false, false);
   }

   /**
    * Creates a client that stores and reads CIM instances on disk
    *
    * @param host
    *           hostname
    * @param username
    *           username for authentication
    * @param password
    *           password for authentication
    * @param namespace
    *           namespace for query
    * @param dirPerClass
    *           whether each class gets its own sub directory
    * @param reinitOnError
    *           whether unreadable index files are replaced by empty ones
    * @throws CIMWrappedException
    *            if the data directory or the index files cannot be set up
    */
   public CIMDiskClient(String host, String username, String password,
         String namespace, boolean dirPerClass, boolean reinitOnError) throws CIMWrappedException {
      // The superclass constructor runs first, so host, port and namespace are set before init
      // builds the directory path from them.
      super(host, username, password, namespace);
      this.dirPerClass = dirPerClass;
      init(reinitOnError);
   }

   /***
    * Initialises the client
    *
    * @throws CIMWrappedException
    */
   private void init(boolean reinitOnError) throws CIMWrappedException {

      // The data lives under RENVIZO_HOME/mbs/rawdata/<host>/<port>/<namespace>, with every '/' in
      // the namespace turned into '_'. Example: host "h1", port 5989, namespace "root/cimv2" gives
      // ".../mbs/rawdata/h1/5989/root_cimv2". Each host, port and namespace therefore gets its own
      // index files.
      StringBuilder dirName = new StringBuilder();
      dirName.append(System.getProperty("RENVIZO_HOME"));
      dirName.append(File.separatorChar);
      dirName.append("mbs");
      dirName.append(File.separatorChar);
      dirName.append("rawdata");
      dirName.append(File.separatorChar);
      dirName.append(host);
      dirName.append(File.separatorChar);
      dirName.append(port);
      dirName.append(File.separatorChar);
      final String namespaceStr = namespace.replace('/', '_');
      dirName.append(namespaceStr);
      directory = dirName.toString();

      File dir = new File(directory);
      // mkdirs also creates missing parent directories; a directory that already exists is reused
      // with its index files.
      if ( !dir.exists() && !dir.mkdirs() ) {
         throw new CIMWrappedException(
               "Unable to create directory for CIMDiskClient: " + dirName);
      }
      
      // Loads the index only after the directory exists, since the index files sit inside it.
      openRawFileIndex(reinitOnError);
   }

   /**
    * Holds the instance-name-to-file map and the class-to-instance-names map, loads them from the
    * data directory and writes them back on save.
    */
   class RawFileIndex {

      private static final String INSTANCE_FILENAME = "instance.map";
      private static final String CLASSMAP_FILENAME = "classes.map";

      private String instanceMapPath;
      private String classMapPath;
      /**
       * Null until loaded; after the constructor it is always a mutable TreeMap, possibly empty.
       */
      private Map<String, String> instanceMap = null;
      /**
       * Each value is the sorted set of instance names registered for that class; a class may map
       * to an empty set.
       */
      private Map<String, Set<String>> classMap = null;

      @SuppressWarnings("unchecked")
      RawFileIndex(String dir, boolean reinitOnError) throws CIMWrappedException {
         // File paths use '/' whatever the platform separator, unlike the paths built by the outer
         // class.
         instanceMapPath = dir + "/" + INSTANCE_FILENAME;
         boolean failed = false;
         File instanceMapFile = new File(instanceMapPath);
         if (instanceMapFile.exists()) {
            try {
               instanceMap = (Map<String, String>) doReadObjectFromFile(instanceMapPath);
               LogWriter.log.debug("Opened instanceMap : " + instanceMap.size());
            } catch (CIMWrappedException e) {
               // Without reinitOnError a corrupt file aborts construction; with it the failure is
               // logged and loading continues with empty maps.
               if (!reinitOnError) {
                  throw new CIMWrappedException("Unable to read from instance map file", e);
               }
               LogWriter.log
                     .warn("Unable to read from instance map file - reinitialising disk client instances", e);
               failed = true;
            }
         }

         classMapPath = dir + "/" + CLASSMAP_FILENAME;
         File classMapFile = new File(classMapPath);
         if (classMapFile.exists()) {
            try {
               classMap = (Map<String, Set<String>>) doReadObjectFromFile(classMapPath);
               LogWriter.log.debug("Opened classMap : " + classMap.keySet().size());
            } catch (CIMWrappedException e) {
               if (!reinitOnError) {
                  throw new CIMWrappedException("Unable to read from class map file", e);
               }
               LogWriter.log
                     .warn("Unable to read from class map file - reinitialising disk client instances", e);
               failed = true;
            }
         }

         // Any read failure empties both maps, not only the one that failed, so the two maps never
         // disagree about which instances exist.
         if ((failed) || (instanceMap == null)) {
            instanceMap = Collections.<String, String> emptyMap();
         }
         if ((failed) || (classMap == null)) {
            classMap = Collections.<String, Set<String>> emptyMap();
         }
         
         // Copies into a fresh TreeMap because Collections.emptyMap is immutable and later puts
         // would fail. Each key is also cut to start at the first occurrence of the namespace, so
         // "//h1/root/cimv2:Disk.Id=1" with namespace "root/cimv2" becomes "root/cimv2:Disk.Id=1",
         // matching how names are looked up.
         Map<String, String> tempInstanceMap = this.instanceMap;
         instanceMap = new TreeMap<String, String>();
         for(Map.Entry<String, String> kv : tempInstanceMap.entrySet()) {
            String instanceName = kv.getKey();
            int i = instanceName.indexOf(namespace);
            if ( i != -1 ) {
               instanceName = instanceName.substring(i);
            }
            instanceMap.put(instanceName, kv.getValue());
         }
         tempInstanceMap = null;
         
         // Same namespace trimming for every instance name in each class set, so both maps use one
         // key form.
         Map<String, Set<String>> tempClassMap = this.classMap;
         classMap = new TreeMap<String, Set<String>>();
         for(Map.Entry<String, Set<String>> kv : tempClassMap.entrySet()) {
            Set<String> instanceNames = new TreeSet<String>();
            classMap.put(kv.getKey(), instanceNames);
            for(String instanceName : kv.getValue()) {
               int i = instanceName.indexOf(namespace);
               if ( i != -1 ) {
                  instanceName = instanceName.substring(i);
               }
               instanceNames.add(instanceName);
            }
         }
         tempClassMap = null;
      }

      void close() throws CIMWrappedException {
         save();
      }

      /**
       * Writes the instance map first; if that write fails the exception leaves without writing
       * the class map.
       */
      private void save() throws CIMWrappedException {
         try {
            LogWriter.log.debug("Saving instanceMap : " + instanceMap.size());
            doWriteObjectToFile(instanceMapPath, instanceMap);
         } catch (CIMWrappedException e) {
            throw new CIMWrappedException("Unable to write instance map file", e);
         }

         try {
            LogWriter.log.debug("Saving classMap : " + classMap.keySet().size());
            doWriteObjectToFile(classMapPath, classMap);
         } catch (CIMWrappedException e) {
            throw new CIMWrappedException("Unable to write class map file", e);
         }
      }

      public boolean containsInstance(String objectName) {
         return instanceMap.containsKey(objectName);
      }

      /**
       * Returns the name relative to the data directory as stored by createInstance, or null for
       * an unknown instance.
       */
      public String getFilename(String objectName) {
         return instanceMap.get(objectName);
      }

      public void putFilename(String instanceName, String filename) {

         LogWriter.log.debug("Put instanceName = " + instanceName + " in file " + filename);
         instanceMap.put(instanceName, filename);
      }

      /**
       * Returns the live set, not a copy, or null when the class was never registered.
       */
      public Set<String> getClassInstanceNames(String className) {
         LogWriter.log.debug("Getting instanceNames for " + className);
         Set<String> instanceNames = classMap.get(className);
         return instanceNames;
      }

      /**
       * A null instanceName only registers the class with an empty set, which makes it appear in
       * getClassNames.
       */
      public void putClassInstanceName(String className, String instanceName) {
         Set<String> instanceNames = classMap.get(className);
         if (instanceNames == null) {
            LogWriter.log.debug("Adding instances for " + className);
            instanceNames = new TreeSet<String>();
            classMap.put(className, instanceNames);
         }
         if (instanceName != null) {
            LogWriter.log.debug("class " + className + " instance " + instanceName);
            instanceNames.add(instanceName);
         }
         
      }
      
      /**
       * Live key view of the class map.
       */
      private Set<String> getClassNames() {
         return classMap.keySet();
      }
   }

   /**
    * Single-entry cache of the last instance read by name; createInstance clears it so a read
    * never returns data from before a write.
    */
   private String lastInstanceName = null;
   private CIMWrappedInstance lastInstance = null;
   /**
    * Per class, the last file index used, so the search for a free file name does not restart at 0
    * on every create.
    */
   private Map<String, Integer> lastClassIndex = new HashMap<String, Integer>();
   private RawFileIndex rawFileIndex;
   private final boolean dirPerClass;

   protected void openRawFileIndex(boolean reinitOnError) throws CIMWrappedException {
      rawFileIndex = new RawFileIndex(getDirName(), reinitOnError);
   }

   /**
    * Safe to call twice: the second call finds the index already null and does nothing.
    */
   protected void closeRawFileIndex() throws CIMWrappedException {
      if (rawFileIndex != null) {
         rawFileIndex.close();
         rawFileIndex = null;
      }
   }

   @Override
   public void sync() throws CIMWrappedException {
      // Persists both maps without closing, so the client stays usable.
      rawFileIndex.save();
   }

   /**
    * Saves and closes the file index
    */
   @Override
   public void close() throws CIMWrappedException {
      // After this the index is null, and any lookup or create would dereference it.
      closeRawFileIndex();
   }

   /**
    * Reads the stored associator instances for the given association and
    * result class
    *
    * @return a list of the instances read
    * @throws CIMWrappedException
    *            if there is an error reading the instances
    */
   @Override
   public ArrayList<CIMWrappedInstance> getCIMInstanceListAssociator(
         String assocClass, String resultClass, String role,
         String resultRole, CIMWrappedInstance instance,
         String[] propertyList, String index) throws CIMWrappedException {
      // A null source instance yields an empty list.
      ArrayList<CIMWrappedInstance> objList = new ArrayList<CIMWrappedInstance>();
      CIMInstance realInstance = null;
      if (instance != null) {
         // Every file whose name matches "<assocClass>_<resultClass>" is treated as a result,
         // whatever the source instance is.
         String filenames[] = getFilenames(assocClass + "_" + resultClass);
         for (String filename : filenames) {
            try {
               String objPath = getObjectPath(instance.getCIMInstance()
                     .getObjectPath().toString());
               realInstance = (CIMInstance) readObjectFromFile(filename);

               if (realInstance != null) {
                  // Each result gets the source instance's object path as its alias; a file that
                  // cannot be read is logged and skipped rather than failing the whole call.
                  realInstance.setAlias(objPath);
                  objList.add(new CIMWrappedInstance(realInstance, this));
               }
            } catch (CIMWrappedException e) {
               LogWriter.log.debug("Error while getting object from file: "
                     + filename, e);
            }
         }
      }
      return objList;
   }

   @Override
   public CIMWrappedInstance getInstance(String className, String name,
         int instanceNo) throws CIMWrappedException {

      // Reads by class and file index; the name argument is not used.
      return new CIMWrappedInstance((CIMInstance) readObjectFromFile(className,
            instanceNo), this);
   }

   private CIMWrappedInstance getInstance(String instanceName)
         throws CIMWrappedException {
      if (instanceName == null) {
         return null;
      }
      // massage instance name by removing extraneous text
      int i = instanceName.indexOf(namespace);
      if ( i != -1 ) {
         instanceName = instanceName.substring(i);
      }

      // Repeated lookups of the same name return the cached object without reading the file again.
      if (instanceName.equals(lastInstanceName)) {
         return lastInstance;
      } else {
         CIMWrappedInstance instance = null;

         String fileName = rawFileIndex.getFilename(instanceName);
         if (fileName != null) {
            // Stored names are relative to the data directory; a leading '\' or '/' is dropped so
            // the name is not taken as an absolute path.
            if (fileName.startsWith("\\")) {
               fileName = fileName.replaceFirst("\\\\", "");
            } else if (fileName.startsWith("/")) {
               fileName = fileName.replaceFirst("/", "");
            }
            CIMInstance cimInstance = (CIMInstance) readObjectFromFile(fileName);
            if (cimInstance != null) {
               // Clears the host on the loaded path so results do not carry the host recorded when
               // the file was written.
               cimInstance.getObjectPath().setHost(null);
               instance = new CIMWrappedInstance(cimInstance, this);
            }
         }
         // Only successful reads are cached, so a missing instance is looked up again next time.
         if (instance != null) {
            lastInstanceName = instanceName;
            lastInstance = instance;
         }
         return instance;
      }
   }

   /**
    * Retrieve a stored CIMInstance based on a given path
    *
    * @param instancePath
    *           CIM Path to use to retrieve the instance
    * @return the CIMInstance from path
    * @throws CIMWrappedException
    *            if there is an error retrieving the instance
    */
   @Override
   public CIMWrappedInstance getInstance(CIMWrappedObjectPath instancePath,
         String[] propertyList) throws CIMWrappedException {
      CIMWrappedInstance instance = getInstance(instancePath.getObjectPath()
            .toString());
      return instance;
   }

   @Override
   public Iterable<CIMWrappedObjectPath> iterateInstanceNames( String className ) throws CIMWrappedException {
      // Loads each full instance just to return its path, so listing names costs as much as
      // iterating instances.
      final Iterator<CIMWrappedInstance> instancesIter = iterateInstances( className, null ).iterator();
      Sequence<CIMWrappedObjectPath> instancePaths = new ImmutableIterator<CIMWrappedObjectPath>() {

         @Override
         public boolean hasNext() {
            return instancesIter.hasNext();
         }

         @Override
         public CIMWrappedObjectPath next() {
            CIMWrappedInstance instance = instancesIter.next();
            return new CIMWrappedObjectPath( instance.getCIMInstance().getObjectPath() );
         }
      };
      return instancePaths;
   }

   @Override
   public Iterable<CIMWrappedInstance> iterateInstances( String className, String[] propertyList ) throws CIMWrappedException {
      // Classes with no registered names, or an empty set, get an empty list without building an
      // iterator.
      Set<String> instanceNames = rawFileIndex.getClassInstanceNames(className);
      if (instanceNames != null && ! instanceNames.isEmpty()) {
         Sequence<String> instanceNamesIter = Sequences.create(instanceNames);
         Sequence<CIMWrappedInstance> instances = new ImmutableIterator<CIMWrappedInstance>() {
            private CIMWrappedInstance nextInstance = null;
            
            // Pulls names until one loads to a non-null instance; read errors and missing files
            // are logged or skipped, so the sequence can be shorter than the name set. It does
            // nothing while an instance is already pending, which makes repeated hasNext calls
            // harmless.
            private void advance() {
               if ( nextInstance == null) {
                  for(String n : instanceNamesIter) {
                     try {
                        nextInstance = CIMDiskClient.this.getInstance(n);
                     } catch (CIMWrappedException e) {
                        LogWriter.log.debug("Unable to read instance " + n, e);
                     }
                     if ( nextInstance != null ) {
                        return;
                     }
                  }
               }
            }
            
            @Override
            public boolean hasNext() {
               advance();
               return nextInstance != null;
            }

            @Override
            public CIMWrappedInstance next() {
               // Calls advance so next works without a prior hasNext, then clears the pending
               // instance so the following call fetches a new one.
               advance();
               CIMWrappedInstance instance = nextInstance;
               nextInstance = null;
               if ( instance == null ) {
                  throw new NoSuchElementException();
               }
               return instance;
            }
         };
         return instances;
      } else {
         return Collections.emptyList();
      }
   }

   @Override
   public CIMWrappedObjectPath createInstance(String className,
         CIMWrappedInstance instance) throws CIMWrappedException {
      // Invalidates the read cache before any change to the files or index.
      lastInstanceName = null;
      lastInstance = null;
      // A null instance only registers the class name.
      if (instance == null) {
         //in create class. Just register this. Not expecting instances yet
         rawFileIndex.putClassInstanceName(className, null);
         return null;
      }

      CIMObjectPath path = instance.getCIMInstance()
            .getObjectPath();
      CIMInstance cimInstance = instance.getCIMInstance();

      String actualClassName = instance.getClassName();
      String instanceName = instance.getName();
      // Trims the name to start at the namespace, the same key form the index uses on load and
      // lookup.
      int nsIndex = instanceName.indexOf(namespace);
      if ( nsIndex != -1 ) {
         instanceName = instanceName.substring(nsIndex);
      }
      // when running collections through MBS fw instance path has
      // wrong host information - correct
      path.setHost(this.host);
      
      //Setting the class name of the instance is required because this class
      //name is used as the key to retrieve the list of instances for that class.
      //This means that the actual class, not the super class has to be used
      path.setObjectName(actualClassName);

      LogWriter.log.debug("Trying to create: " + instance + "\npath = " + path
            + "\noriginalPath = " + instance.getCIMInstance().getObjectPath());
      Integer lastIndex = lastClassIndex.get(className);

      // Starts after the last index used for this class, or at 0 the first time.
      int index = lastIndex == null ? 0 : lastIndex + 1; // this could be slow

      String filename;

      // Probes upward to the first index with no file; for example with no recorded index and
      // files for 0 and 1 present, index ends at 2.
      while (true) {
         filename = getFileName(className, index);
         File f = new File(filename);
         if (!f.exists()) {
            break;
         }

         index++;
      }

      // Records the free index even when no file is written below.
      lastClassIndex.put(className, index);

      // first time write to disk
      if (!rawFileIndex.containsInstance(instanceName)) {
         writeObjectToFile(cimInstance, className, index);
         // Stores the name relative to the data directory by removing the directory prefix, which
         // getInstance later reads back.
         rawFileIndex.putFilename(instanceName,
               filename.replace(this.getDirName() + File.separatorChar, ""));
      }

      rawFileIndex.putClassInstanceName(className, instanceName);

      return new CIMWrappedObjectPath(path);
   }

   @Override
   public ArrayList<String> getClassNames() throws CIMWrappedException {
      ArrayList<String> list = new ArrayList<String>();
      Set<String> classNames = rawFileIndex.getClassNames();
      // Copies the class names, so the returned list does not change when classes are added later.
      list.addAll(classNames);
      
      return list;
   }

   
   @Override
   protected String getDirName() {
      return directory;
   }

   /**
    * This client's files carry no host prefix (the directory names the host); with dirPerClass
    * they sit in a sub directory named namePart.
    */
   @Override
   protected String[] getFilenames(final String namePart) {
      // A sub directory named namePart takes priority; its entries are returned prefixed with
      // namePart and the separator, relative to the data directory.
      File classDir = new File(directory, namePart);
      if (classDir.isDirectory()) {
         String[] names = classDir.list();
         for (int i = 0; i < names.length; i++) {
            names[i] = namePart + File.separatorChar + names[i];
         }
         return names;
      }
      // Otherwise returns every file in the data directory whose name contains namePart anywhere,
      // so a short namePart can match files of other classes.
      return new File(directory).list((dir, name) -> name.contains(namePart));
   }

   @Override
   protected String getFileName(String dataType, String params) {
      StringBuilder fileName = new StringBuilder();
      fileName.append(getDirName());
      fileName.append(File.separatorChar);
      // Colons are replaced because they are not allowed in file names on some platforms; a
      // dataType "CIM:Disk" with params "3" gives "<dir>/CIM_Disk_3.ser", or
      // "<dir>/CIM_Disk/3.ser" when dirPerClass is set.
      dataType = dataType.replaceAll(":", "_");
      fileName.append(dataType);
      // Null or empty params leave just "<dataType>.ser".
      if (params != null && !params.isEmpty()) {
         fileName.append(getFileNameSeparator()).append(params);
      }
      fileName.append(".ser");
      return fileName.toString();
   }

   protected String getFileNameSeparator() {
      // With dirPerClass the separator turns the class part into a sub directory, which matches
      // the sub-directory lookup in getFilenames.
      if ( dirPerClass ) {
         return File.separator;
      } else {
         return "_";
      }
   }
}
