/*
 * Collects block-storage performance data from a CIM agent (WBEM) through a single shared
 * CIMOMHandle, and can record every response to serialized files or replay them later. setConfig
 * or setInstanceName stores an ArrayPerfCommonDriverConfig and calls reset, which closes any old
 * handle and opens a new one: http first on port 5988, then https on 5989. The query methods share
 * one switch: when ValidateUtil.validate is 3 they read numbered .ser files and never touch the
 * handle. Otherwise they query the live handle, and logData writes each result to those same file
 * names when validate is 2. main drives this recording mode for a set number of iterations,
 * reconnecting and disconnecting around each one.
 */
package com.renvizo.storageProd.perfCommon;

import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.dc.util.ChildThreadMonitor;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.DriverManager;
import com.renvizo.driver.storageAdaptor.perfCommon.ArrayPerfDriver;
import com.renvizo.switchProd.AssociatorBatchHandler;
import com.renvizo.switchProd.CIMUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.client.BatchHandle;
import javax.wbem.client.BatchResult;
import javax.wbem.client.CIMClient;
import javax.wbem.client.CIMOMHandle;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

/**
 * Keeps one connection and one config per instance; the synchronized methods guard mobConfig and
 * moCimomHandle, which reset swaps together.
 */
public class ArrayPerfCommonDriver implements ArrayPerfDriver {

  /**
   * These defaults are appended only when the agent address has no colon, that is, when it carries
   * no explicit port.
   */
  private static final String DEFAULT_HTTP_PORT = "5988";
  private static final String DEFAULT_HTTPS_PORT = "5989";

  /**
   * Current agent settings, replaced whole by setConfig, setInstanceName and reset; unload sets it
   * to null.
   */
  private ArrayPerfCommonDriverConfig mobConfig = null;
  /**
   * Live connection used by every non-replay query; it stays null after a failed connect, after
   * close, and in replay mode.
   */
  private CIMOMHandle moCimomHandle = null;
  /**
   * Source of the namespace, user and password when the config leaves them null.
   */
  private SubSystemConnection moSubSysConnection = null;
  /**
   * Child thread monitors keyed by child thread class name; it is supplied from outside through
   * setChildThreadWatchList.
   */
  private Hashtable moChildThreadWatchList = null;

  @Override
  public synchronized Properties getConfig() {
    Properties loProperties = new Properties();

    if (mobConfig != null) {
      if (mobConfig.getEncryptedCimAgentUserName() != null) {
        loProperties.setProperty("userId", mobConfig.getEncryptedCimAgentUserName());
      }
      if (mobConfig.getEncryptedCimAgentPassword() != null) {
        loProperties.setProperty("password", mobConfig.getEncryptedCimAgentPassword());
      }
      loProperties.setProperty("serverAddress", mobConfig.getCimAgentAddress());
      if (mobConfig.getCimNameSpace() != null) {
        loProperties.setProperty("nameSpace", mobConfig.getCimNameSpace());
      }
    }

    return loProperties;
  }

  @Override
  public synchronized void setConfig(final Properties aoConfig) {
    final String lsCimAgentUserName = aoConfig.getProperty("userId", "");
    final String lsCimAgentPassword = aoConfig.getProperty("password", "");
    final String lsCimAgentAddress = aoConfig.getProperty("serverAddress");
    final String lsCimNameSpace = aoConfig.getProperty("nameSpace");

    mobConfig = new ArrayPerfCommonDriverConfig(lsCimAgentAddress, lsCimNameSpace, lsCimAgentUserName,
            lsCimAgentPassword);

    // A failed connect is only logged, so the new config is kept and the next reset or query can
    // try again; setInstanceName instead lets the same failure propagate.
    try {
      reset(mobConfig);
    } catch (Exception loE) {

      LogWriter.log.warn("There was an issue establishing the connection to the CIM agent. "
              + "This is not catastrophic at this point since another try will be made later. "
              + "Any error then will bereported to the portal");
      LogWriter.log.warn("Detail : " + loE.getMessage(), loE);
    }
  }

  @Override
  public void setSubSystemConfig(final SubSystemConnection aoConnection) {
    moSubSysConnection = aoConnection;
  }

  @Override
  public SubSystemConnection getSubSystemConfig() {
    return moSubSysConnection;
  }

  // The config is valid once it carries a CIM agent address
  boolean configIsValid() {
    if (mobConfig == null || mobConfig.getCimAgentAddress() == null) {
      return (false);
    } else {
      return (true);
    }
  }

  @Override
  public synchronized void closeConnectionToCimAgent() {
    // close CIMOM Handle
    if (moCimomHandle != null) {
      try {
        moCimomHandle.close();
      } catch (CIMException loE) {
      }

      moCimomHandle = null;
    }

  }

  /**
   * Closes before swapping the config, so the old handle is never used with the new settings. If
   * createCIMOMHandle throws, the new config is already stored and moCimomHandle stays null.
   */
  synchronized void reset(final ArrayPerfCommonDriverConfig aobConfig) throws Exception {

    // Close connection to CIM Agent
    closeConnectionToCimAgent();

    mobConfig = aobConfig;

    // create a new connection to CIM Agent unless the config is invalid or
    // the responses are replayed from files
    if (configIsValid() && ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
      moCimomHandle = createCIMOMHandle();
    }

  }

  /**
   * Each new instance registers itself with the DriverManager as soon as it is constructed, main
   * included.
   */
  public ArrayPerfCommonDriver() {
    LogWriter.log.debug("Going to Register with the DriverManager.");
    DriverManager.registerDriver(this);
  }

  @Override
  public boolean validate(final StringBuffer aobMessages) throws Exception {
    return (true);
  }

  @Override
  public void init() throws Exception {
  }

  @Override
  public long getDomainId() {
    // Fixed at -1; setDomainId ignores its argument, so this never changes.
    return -1;
  }

  @Override
  public void setDomainId(final long domainId) {
  }

  @Override
  public synchronized String getInstanceName() {
    // The instance name is the agent address; getInstanceName and createCIMOMHandle both rely on
    // this.
    return ((mobConfig == null) ? null : mobConfig.getCimAgentAddress());
  }

  @Override
  public int getVendorId() {
    return 31;
  }

  @Override
  public String getVendorSoftwareHome() {
    return null;
  }

  @Override
  public synchronized String initiateChildThreadShutdown(final String asChildThreadClassName) {
    String lsResult = null;
    final ChildThreadMonitor loCTMonitor = (ChildThreadMonitor) moChildThreadWatchList.get(asChildThreadClassName);
    if (loCTMonitor != null) {
      ((ChildThreadMonitor) moChildThreadWatchList.get(asChildThreadClassName)).setStopChildThread(true);
      ((ChildThreadMonitor) moChildThreadWatchList.get(asChildThreadClassName)).getProcessMonitor().stop();
      lsResult = String.valueOf(((ChildThreadMonitor) moChildThreadWatchList.get(asChildThreadClassName))
              .getProcessMonitor().getProcess().getCommandId())
              + "|"
              + ((ChildThreadMonitor) moChildThreadWatchList.get(asChildThreadClassName)).getProcessMonitor()
                      .getCommandRuntimeTillStop();
    } else {
      LogWriter.log.info("No running processes found for ChildThread: " + asChildThreadClassName);
    }
    return lsResult;
  }

  @Override
  public synchronized Hashtable getChildThreadWatchList() {
    return moChildThreadWatchList;
  }

  @Override
  public synchronized void setChildThreadWatchList(final Hashtable aoChildThreadWatchList) {
    moChildThreadWatchList = aoChildThreadWatchList;
  }

  @Override
  public synchronized void unload() throws Exception {
    // reset(null) closes the handle and clears the config, leaving configIsValid false until a new
    // config arrives.
    reset(null);
  }

  @Override
  public long getInstanceId() {
    return -1;

  }

  @Override
  public void setInstanceId(final long alInstanceId) {
  }

  @Override
  public String getVendorVersion() {
    return null;

  }

  @Override
  public synchronized void setInstanceName(final String instanceName) throws Exception {
    String lsCimNameSpace = null;
    String lsCimAgentUserName = null;
    String lsCimAgentPassword = null;

    if (mobConfig != null) {
      lsCimNameSpace = mobConfig.getCimNameSpace();
      lsCimAgentUserName = mobConfig.getEncryptedCimAgentUserName();
      lsCimAgentPassword = mobConfig.getEncryptedCimAgentPassword();
    }

    final ArrayPerfCommonDriverConfig t_obConfig = new ArrayPerfCommonDriverConfig(instanceName, lsCimNameSpace,
            lsCimAgentUserName, lsCimAgentPassword);

    reset(t_obConfig);
  }

  /**
   * Decrypts the credentials with StringConv.clearText, then probes the agent with a
   * CIM_ComputerSystem name enumeration so that a failure surfaces here, where createCIMOMHandle
   * can catch it and fall back to https.
   */
  synchronized CIMOMHandle connectToCIMAgent(final String asEncryptedCimAgentAddress, final String asCimNameSpace,
          final String asEncryptedCimAgentUserName, final String asEncryptedCimAgentPassword) throws Exception {
    LogWriter.log.debug("Trying to connect to CIM agent with : " + asEncryptedCimAgentAddress);

    CIMNameSpace loCimNameSpace = null;

    loCimNameSpace = new CIMNameSpace(asEncryptedCimAgentAddress, asCimNameSpace);

    // Create the client
    final CIMOMHandle loCimomHandle = new CIMClient(loCimNameSpace,
            new UserPrincipal(StringConv.clearText(asEncryptedCimAgentUserName)),
            new PasswordCredential(StringConv.clearText(asEncryptedCimAgentPassword)));

    try {
      loCimomHandle.enumerateInstanceNames(new CIMObjectPath("CIM_ComputerSystem"));
    } catch (Exception loE) {
      try {
        loCimomHandle.close();
      } catch (Exception loX) {
        // best effort
      }
      throw loE;
    }

    return (loCimomHandle);
  }

  /**
   * Returns true only for a CIMException whose params array is non-null and holds a
   * ConnectException at index 1; every other exception gives false.
   */
  private boolean couldNotConnectToService(final Exception aoException) {
    if (!(aoException instanceof CIMException)) {
      return false;
    }
    final CIMException loCIMexc = (CIMException) aoException;
    Object loCauseException = null;
    final Object[] params = loCIMexc.getParams();
    if (params != null) {
      loCauseException = (((CIMException) aoException).getParams())[1];
    }
    if (loCauseException == null || !(loCauseException instanceof ConnectException)) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Builds the address, namespace and credentials from the config with subsystem fallbacks, then
   * tries http and, if that throws, https. It either returns an open handle or rethrows the https
   * failure.
   */
  synchronized CIMOMHandle createCIMOMHandle() throws Exception {

    LogWriter.log.debug("Going to establish a connection with the CIM agent.");

    CIMOMHandle loCimomHandle = null;

    // The address comes from the config through getInstanceName; reset calls this only after
    // configIsValid, so it is non-null there.
    final String lsEncryptedCimAgentAddress = getInstanceName();
    String lsCimNameSpace = null;
    String lsEncryptedCimAgentUserName = null;
    String lsEncryptedCimAgentPassword = null;

    String lsCimAgentAddressDefPort = "";
    String lsCimAgentAddressDefSecPort = "";

    // Fall back to the subsystem connection for whatever the config lacks
    lsCimNameSpace = (mobConfig != null) ? (mobConfig.getCimNameSpace()) : null;

    lsEncryptedCimAgentUserName = (mobConfig != null) ? (mobConfig.getEncryptedCimAgentUserName()) : null;
    lsEncryptedCimAgentPassword = (mobConfig != null) ? (mobConfig.getEncryptedCimAgentPassword()) : null;

    // Only null values fall back to the subsystem connection; the subsystem's software home serves
    // as the namespace.
    if (lsCimNameSpace == null) {
      lsCimNameSpace = moSubSysConnection.getSubsystemSoftwareHome();
    }
    if (lsEncryptedCimAgentUserName == null) {
      lsEncryptedCimAgentUserName = moSubSysConnection.getUserId();
    }
    if (lsEncryptedCimAgentPassword == null) {
      lsEncryptedCimAgentPassword = moSubSysConnection.getPassword();
    }

    if (lsEncryptedCimAgentAddress.indexOf(":") == -1) {
      lsCimAgentAddressDefPort = ":" + DEFAULT_HTTP_PORT;
      lsCimAgentAddressDefSecPort = ":" + DEFAULT_HTTPS_PORT;
    }

    try {
      final String t_sCIMProtocol = ("http://");
      // connectToCIMAgent returns only after its probe succeeds, so loCimomHandle is still null
      // whenever this call throws.
      loCimomHandle = connectToCIMAgent(t_sCIMProtocol + lsEncryptedCimAgentAddress + lsCimAgentAddressDefPort,
              lsCimNameSpace, lsEncryptedCimAgentUserName, lsEncryptedCimAgentPassword);
    } catch (Exception loE1) {

      // Close the CIMOM handle if gets the error
      if (loCimomHandle != null) {
        try {
          loCimomHandle.close();
        } catch (Exception loX2) {
          // best effort
        }
      }

      // Here we have failed at the http level. Attempt to use https.
      LogWriter.log.debug("Could not connect to the CIM agent with the http protocol. Will try https.");

      try {
        final String t_sCIMProtocol = ("https://");

        // Any http exception leads here, whatever its cause.
        loCimomHandle = connectToCIMAgent(t_sCIMProtocol + lsEncryptedCimAgentAddress + lsCimAgentAddressDefSecPort,
                lsCimNameSpace, lsEncryptedCimAgentUserName, lsEncryptedCimAgentPassword);
      } catch (Exception loE2) {
        LogWriter.log
                .error("Could not establish a connection to the CIM agent, neither with http, nor with https.");

        // if a non null loCimomHandle exists, close it best effort
        if (loCimomHandle != null) {
          try {
            loCimomHandle.close();
          } catch (Exception loX2) {
          }
        }

        final String t_sMessage = "There was an error trying to connect to the CIM agent. "
                + "Only http was tried but the issues doesn't seem to be protocol related.";

        LogWriter.log.error(t_sMessage);

        // The caller sees the https exception; the http exception is only logged at debug level
        // above.
        throw loE2;
      }
    }

    assert (loCimomHandle != null);

    return (loCimomHandle);
  }

  /**
   * Returns the deserialized object, or null when the file is missing or cannot be read or
   * resolved. The replay loops treat that null as the end of the numbered sequence.
   */
  public Object readResponseFromFile(final String dataType, final int params) {
    FileInputStream fis = null;
    ObjectInputStream in = null;
    Object obj = null;
    try {
      // read response from file
      fis = new FileInputStream(getFileName(dataType, params));
      in = new ObjectInputStream(fis);
      obj = in.readObject();
      in.close();
    } catch (final IOException loIOE) {
    } catch (final ClassNotFoundException loCNFE) {
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (final IOException loCloseE) {
        }
      }
    }

    return obj;
  }

  /**
   * Each call overwrites the file for that type and count; failures are logged and do not
   * interrupt collection.
   */
  private void writeResponseToFile(final Object response, final String dataType, final int aiCount) {

    FileOutputStream fos = null;
    ObjectOutputStream out = null;
    try {
      // write response to file
      fos = new FileOutputStream(getFileName(dataType, aiCount));
      out = new ObjectOutputStream(fos);
      out.writeObject(response);
      out.close();
    } catch (final IOException ex) {
      ex.printStackTrace();
      LogWriter.log.error("Unable to write response file." + ex);
    }

  }

  /**
   * Colons become underscores, so dataType "host:5988_CIM_X_1" with count 0 maps to
   * "<home>/mbs/rawdata/host_5988_CIM_X_1_0.ser".
   */
  private String getFileName(final String dataType, final int aiCount) {

    final StringBuffer buffer = new StringBuffer();
    buffer.append(System.getProperty("RENVIZO_HOME"));
    buffer.append("/mbs/rawdata/");
    final String modifiedDataType = dataType.replaceAll(":", "_");
    buffer.append(modifiedDataType + "_" + aiCount + ".ser");
    return buffer.toString();
  }

  /**
   * Records only in mode 2; in every other mode this does nothing.
   */
  private void logData(final Object aobData, final String asType, final int aiCount) {
    if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
      writeResponseToFile(aobData, asType, aiCount);
    }
  }

  // Runs the batched operations on the current CIMOM handle
  public BatchResult getBatchResult(final BatchHandle batchHandle) throws Exception {

    BatchResult objBatchResults = null;

    // Needs a live handle; in replay mode moCimomHandle is null.
    objBatchResults = moCimomHandle.performBatchOperations(batchHandle);

    return objBatchResults;
  }

  @Override
  public List<CIMInstance> getCIMComputerSystem(final String instanceName, final int counter) throws Exception {

    List<CIMInstance> objCIMComputerSystemList = null;

    objCIMComputerSystemList = this.getCIMInstanceList("CIM_ComputerSystem", instanceName, counter);

    return (objCIMComputerSystemList);
  }

  @Override
  public List<CIMInstance> getAllCIMBlockStorageStatisticalData(final String instanceName, final int counter)
          throws Exception {
    List<CIMInstance> objCIMBlockStorageStatisticalDataList = null;
    objCIMBlockStorageStatisticalDataList = this.getCIMInstanceList("CIM_BlockStorageStatisticalData", instanceName,
            counter);
    return (objCIMBlockStorageStatisticalDataList);
  }

  @Override
  public List<CIMInstance> getAllCIMBlockStorageStatisticalData(final CIMInstance objStorageSystem,
          final String instanceName, final String index) throws Exception {

    List<CIMInstance> objCIMBlockStorageStatisticalDataList = null;

    objCIMBlockStorageStatisticalDataList = this.getCIMInstanceListAssociator(instanceName,
            "CIM_ElementStatisticalData", "CIM_BlockStorageStatisticalData", objStorageSystem, index);

    return (objCIMBlockStorageStatisticalDataList);

  }

  @Override
  public List<CIMInstance> getAllCIMStatisticalCollectionData(final CIMInstance objStorageSystem,
          final String instanceName, final String index) throws Exception {

    List<CIMInstance> objCIMBlockStorageStatisticalDataList = null;

    objCIMBlockStorageStatisticalDataList = this.getCIMInstanceListAssociator(instanceName, "CIM_HostedCollection",
            "CIM_StatisticsCollection", objStorageSystem, index);

    return (objCIMBlockStorageStatisticalDataList);

  }

  @Override
  public List<CIMInstance> getAllCIMBlockStorageStatisticalDataUsingStatisticalData(
          final List<CIMInstance> memberCollectionList, final String instanceName, final String index)
          throws Exception {

    List<CIMInstance> objCIMBlockStorageStatisticalDataList = null;

    objCIMBlockStorageStatisticalDataList = this.getCIMInstanceAssociaterListUsingBatchClient(instanceName,
            "CIM_MemberOfCollection", "CIM_BlockStorageStatisticalData", memberCollectionList, index);

    return (objCIMBlockStorageStatisticalDataList);
  }

  @Override
  public List<CIMInstance> getAllCIMBlockStatisticsService(final String instanceName, final int counter)
          throws Exception {

    List<CIMInstance> objCIMBlockStatisticsServiceList = null;

    objCIMBlockStatisticsServiceList = this.getCIMInstanceList("CIM_BlockStatisticsService", instanceName, counter);

    return (objCIMBlockStatisticsServiceList);
  }

  @Override
  public List<CIMInstance> getAllCIMBlockStatisticsCapabilities(final String instanceName, final int counter)
          throws Exception {

    List<CIMInstance> objCIMBlockStatisticsCapabilitiesList = null;

    objCIMBlockStatisticsCapabilitiesList = this.getCIMInstanceList("CIM_BlockStatisticsCapabilities", instanceName,
            counter);

    return (objCIMBlockStatisticsCapabilitiesList);
  }

  /**
   * The file key is just the class name. Replay reads indices 0, 1, 2 and so on until the first
   * missing file, so a gap hides every later file; live mode numbers the records in enumeration
   * order.
   */
  public List<CIMInstance> getCIMInstanceList(final String objectName) throws Exception {

    List<CIMInstance> objList = new ArrayList<CIMInstance>();

    if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
      CIMInstance objInstance = null;
      int i = 0;
      do {
        objInstance = (CIMInstance) readResponseFromFile(objectName, i);

        if (objInstance != null) {
          objList.add((objInstance));
        }
        i++;
      } while (objInstance != null);
    } else {
      Enumeration<CIMInstance> objEnumList = enumerateInstances(moCimomHandle, objectName);
      int i = 0;
      if (objEnumList != null) {
        while (objEnumList.hasMoreElements()) {
          CIMInstance objInstance = objEnumList.nextElement();
          objList.add(objInstance);
          logData(objInstance, objectName, i++);
        }
      }
    }
    return (objList);

  }

  /**
   * The file key is strDataType_objectName_counter. For example, with data type "host", class
   * CIM_ComputerSystem and counter 2, replay reads host_CIM_ComputerSystem_2_0.ser, then _1, and
   * so on.
   */
  public List<CIMInstance> getCIMInstanceList(final String objectName, final String strDataType, final int counter)
          throws Exception {

    List<CIMInstance> objList = new ArrayList<CIMInstance>();
    if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
      CIMInstance objInstance = null;
      int i = 0;
      do {
        objInstance = (CIMInstance) readResponseFromFile(strDataType + "_" + objectName + "_" + counter, i);
        if (objInstance != null) {
          objList.add((objInstance));
        }
        i++;
      } while (objInstance != null);

      return objList;
    } else {
      Enumeration<CIMInstance> objEnumList = enumerateInstances(moCimomHandle, objectName);
      int i = 0;
      while (objEnumList.hasMoreElements()) {
        CIMInstance objInstance = objEnumList.nextElement();
        objList.add(objInstance);
        logData(objInstance, strDataType + "_" + objectName + "_" + counter, i++);
      }
      return (objList);
    }
  }

  /**
   * className serves both as the query's object path and as the file key, so recorded names replay
   * under the class they came from.
   */
  public ArrayList getAssociaterNamesList(final String className, final String strAssoc, final String resultClass)
          throws Exception {

    ArrayList objList = new ArrayList();
    if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
      CIMObjectPath objPath = null;
      int i = 0;
      do {
        objPath = (CIMObjectPath) readResponseFromFile(className, i);
        if (objPath != null) {
          objList.add((objPath));
        }
        i++;
      } while (objPath != null);
    } else {
      Enumeration<CIMObjectPath> objEnumList = associatorNames(moCimomHandle, strAssoc, resultClass, className);
      int i = 0;
      if (objEnumList != null) {
        while (objEnumList.hasMoreElements()) {
          CIMObjectPath objPath = objEnumList.nextElement();
          objList.add(objPath);
          logData(objPath, className, i++);
        }
      }
    }
    return (objList);

  }

  /**
   * Each input instance's associators are recorded and replayed under
   * assocClass_resultClass_keyString, numbered from 0; replay reads them until the first missing file.
   */
  public ArrayList getCIMInstanceAssociaterListUsingNormalMode(final String assocClass, final String resultClass,
          final ArrayList objInstanceList) throws Exception {

    ArrayList objList = new ArrayList();
    CIMObjectPath objpath;
    if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
      CIMInstance objRealInstance = null;

      if (objInstanceList != null && !(objInstanceList.isEmpty())) {

        for (int i = 0; i < objInstanceList.size(); i++) {
          CIMInstance objPassedInstance = (CIMInstance) objInstanceList.get(i);
          String keyString = CIMUtil.getKeyString(objPassedInstance.getObjectPath());
          // The alias is the source path with its namespace prefix removed, so each result can be
          // traced back to the instance it came from.
          String strObjPath = ArrayPerfCommonDriver.getObjectPath(objPassedInstance.getObjectPath().toString());
          int t = 0;
          do {
            objRealInstance = (CIMInstance) readResponseFromFile(assocClass + "_" + resultClass + "_" + keyString, t++);

            if (objRealInstance != null) {
              objRealInstance.setAlias(strObjPath);
              objList.add((objRealInstance));
            }
          } while (objRealInstance != null);
        }
      }
    } else {
      if (objInstanceList != null && !(objInstanceList.isEmpty())) {

        for (int i = 0; i < objInstanceList.size(); i++) {
          CIMInstance objRealInstance = (CIMInstance) objInstanceList.get(i);
          objpath = objRealInstance.getObjectPath();
          String keyString = CIMUtil.getKeyString(objpath);
          Enumeration<CIMInstance> objEnumList = associators(moCimomHandle, assocClass, resultClass, objpath);
          int t = 0;
          if (objEnumList != null) {
            while (objEnumList.hasMoreElements()) {
              CIMInstance objInstance = objEnumList.nextElement();
              String strObjPath = ArrayPerfCommonDriver.getObjectPath(objpath.toString());
              objInstance.setAlias(strObjPath);
              objList.add(objInstance);
              logData(objInstance, assocClass + "_" + resultClass + "_" + keyString, t++);

            }
          }
        }
      }
    }
    return (objList);

  }

  /**
   * Every associator is tagged with the stripped path of objInstance. A null objInstance yields an
   * empty list in both modes.
   */
  public List<CIMInstance> getCIMInstanceListAssociator(final String instanceName, final String assocClass,
          final String resultClass, final CIMInstance objInstance, final String index) throws Exception {
    List<CIMInstance> objList = new ArrayList<CIMInstance>();
    CIMObjectPath objpath;
    if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
      CIMInstance objRealInstance = null;

      if (objInstance != null) {
        int i = 0;

        do {
          // The stripped path is the same on every pass, because only the file index changes.
          String strObjPath = ArrayPerfCommonDriver.getObjectPath(objInstance.getObjectPath().toString());
          objRealInstance = (CIMInstance) readResponseFromFile(instanceName + "_" + assocClass + "_" + resultClass
                  + "_" + index, i++);

          if (objRealInstance != null) {
            objRealInstance.setAlias(strObjPath);
            objList.add((objRealInstance));
          }
        } while (objRealInstance != null);
      }
    } else {
      if (objInstance != null) {

        objpath = objInstance.getObjectPath();
        Enumeration<CIMInstance> objEnumList = associators(moCimomHandle, assocClass, resultClass, objpath);
        int i = 0;
        if (objEnumList != null) {
          while (objEnumList.hasMoreElements()) {
            CIMInstance objRealInstance = objEnumList.nextElement();
            String strObjPath = ArrayPerfCommonDriver.getObjectPath(objpath.toString());
            objRealInstance.setAlias(strObjPath);
            objList.add((objRealInstance));
            logData(objRealInstance, instanceName + "_" + assocClass + "_" + resultClass + "_" + index, i++);
          }
        }
      }
    }
    return (objList);

  }

  /**
   * Same as the other overload, but passes role and result role through. In live mode the alias is
   * the whole rebuilt path, while replay uses the stripped form.
   */
  public List<CIMInstance> getCIMInstanceListAssociator(final String instanceName, final String assocClass,
          final String resultClass, final String strRole, final String strResultRole, final CIMInstance objInstance,
          final String index) throws Exception {
    List<CIMInstance> objList = new ArrayList<CIMInstance>();
    CIMObjectPath objpath;
    if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
      CIMInstance objRealInstance = null;
      if (objInstance != null) {
        int i = 0;
        do {
          String strObjPath = ArrayPerfCommonDriver.getObjectPath(objInstance.getObjectPath().toString());
          objRealInstance = (CIMInstance) readResponseFromFile(instanceName + "_" + assocClass + "_" + resultClass
                  + "_" + index, i++);

          if (objRealInstance != null) {
            objRealInstance.setAlias(strObjPath);
            objList.add((objRealInstance));
          }
        } while (objRealInstance != null);
      }
    } else {
      if (objInstance != null) {
        // The path is rebuilt from its string form through CIMUtil.getObjectPath before being used
        // as the query source.
        objpath = new CIMObjectPath(CIMUtil.getObjectPath(objInstance.getObjectPath().toString()));
        Enumeration<CIMInstance> objEnumList = associators(moCimomHandle, assocClass, resultClass, strRole,
                strResultRole, objpath);
        int i = 0;
        while (objEnumList.hasMoreElements()) {
          CIMInstance objRealInstance = objEnumList.nextElement();
          objRealInstance.setAlias(objpath.toString());
          objList.add((objRealInstance));
          logData(objRealInstance, instanceName + "_" + assocClass + "_" + resultClass + "_" + index, i++);
        }
      }
    }
    return (objList);

  }

  /**
   * The file key ends in the input's position i, and each input's results are numbered from 0 by
   * t. For example, the third collection's first result goes to ..._index_2_0.
   */
  public List<CIMInstance> getCIMInstanceAssociaterListUsingBatchClient(final String instanceName,
          final String assocClass, final String resultClass, final List<CIMInstance> objInstanceList, final String index)
          throws Exception {

    List<CIMInstance> objList = new ArrayList<CIMInstance>();
    if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
      CIMInstance objRealInstance = null;

      if (objInstanceList != null && !(objInstanceList.isEmpty())) {

        for (int i = 0; i < objInstanceList.size(); i++) {
          CIMInstance objPassedInstance = objInstanceList.get(i);
          String strObjPath = ArrayPerfCommonDriver.getObjectPath(objPassedInstance.getObjectPath().toString());
          if (objPassedInstance != null) {
            int t = 0;
            do {
              objRealInstance = (CIMInstance) readResponseFromFile(instanceName + "_" + assocClass + "_" + resultClass
                      + "_" + index + "_" + i, t++);

              if (objRealInstance != null) {
                objRealInstance.setAlias(strObjPath);
                objList.add((objRealInstance));
              }
            } while (objRealInstance != null);
          }
        }
      }
    } else {
      if (objInstanceList != null && !(objInstanceList.isEmpty())) {
        ArrayList<Integer> id;
        // Needs the handle to be a CIMClient, which is what connectToCIMAgent creates.
        AssociatorBatchHandler batchHandler = new AssociatorBatchHandler((CIMClient) moCimomHandle);
        CIMObjectPath objpath;

        HashMap<Integer, CIMObjectPath> IdToObjectpathMap = new HashMap<Integer, CIMObjectPath>();
        id = new ArrayList<Integer>();
        for (int i = 0; i < objInstanceList.size(); i++) {
          CIMInstance objInstance = objInstanceList.get(i);
          objpath = objInstance.getObjectPath();
          // Each queued associators request gets an id; the map lets every batch result be tagged
          // with the path that produced it.
          int j = batchHandler.associators(objpath, assocClass, resultClass, null, null, false, false, null);
          IdToObjectpathMap.put(j, objpath);
          id.add(j);
        }

        // All queued requests go to the agent in one call; results are read afterwards by id.
        BatchResult objBatchResult = batchHandler.performBatchOperations();

        // Walks the ids in queue order, so i matches the input's position and the recorded keys
        // line up with the replay branch's "_i" suffix.
        for (int i = 0; i < id.size(); i++) {
          int iEnumID = id.get(i);
          Enumeration<CIMInstance> objEnum = (Enumeration<CIMInstance>) objBatchResult.getResult(iEnumID);
          int t = 0;
          if (objEnum != null) {
            while (objEnum.hasMoreElements()) {
              CIMInstance objInstance = objEnum.nextElement();
              CIMObjectPath objPath = IdToObjectpathMap.get(iEnumID);
              CIMUtil.getKeyString(objPath);
              String strObjPath = ArrayPerfCommonDriver.getObjectPath(objPath.toString());
              objInstance.setAlias(strObjPath);
              logData(objInstance, instanceName + "_" + assocClass + "_" + resultClass + "_" + index + "_" + i, t++);
              objList.add(objInstance);
            }
          }
        }
      }
    }

    return (objList);

  }

  // gets Object path maps
  public HashMap getObjectPathMaps(final String objectName, final String relship1, final String relship2)
          throws Exception {
    HashMap objObjectPathMaps = new HashMap();

    if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
      CIMInstance objInstance = null;
      String groupProp = null;
      String groupProp1 = null;
      String partProp = null;
      String partProp1 = null;
      int i = 0;

      do {
        objInstance = (CIMInstance) readResponseFromFile(objectName, i);
        if (objInstance != null) {
          CIMObjectPath objPath = objInstance.getObjectPath();
          // Any instance missing the relship1 key or the relship2 property fails on a null
          // dereference here, which aborts the whole map.
          groupProp = ArrayPerfCommonDriver.getObjectPath(objPath.getKey(relship1).getValue().getValue().toString());
          groupProp1 = ArrayPerfCommonDriver.getObjectPath(objInstance.getProperty(relship2).getValue().getValue()
                  .toString());
          System.out.println(groupProp);
          System.out.println(groupProp1);
          partProp = ArrayPerfCommonDriver.getObjectPath(objInstance.getProperty(relship2).getValue().getValue()
                  .toString());
          partProp1 = ArrayPerfCommonDriver.getObjectPath(objInstance.getProperty(relship2).getValue().getValue()
                  .toString());
          System.out.println(partProp);
          System.out.println(partProp1);
          if (groupProp != null && partProp != null) {
            objObjectPathMaps.put(groupProp, partProp);
          }

        }
        i++;
      } while (objInstance != null);

      return objObjectPathMaps;
    } else {
      Enumeration<CIMInstance> objEnumList = enumerateInstances(moCimomHandle, objectName);
      String groupProp = null;
      String partProp = null;
      int i = 0;
      while (objEnumList.hasMoreElements()) {
        CIMInstance objInstance = objEnumList.nextElement();
        CIMObjectPath objPath = objInstance.getObjectPath();
        groupProp = ArrayPerfCommonDriver.getObjectPath(objPath.getKey(relship1).getValue().getValue().toString());
        ArrayPerfCommonDriver.getObjectPath(objInstance.getProperty(relship2).getValue().getValue().toString());
        partProp = ArrayPerfCommonDriver.getObjectPath(objInstance.getProperty(relship2).getValue().getValue().toString());
        ArrayPerfCommonDriver.getObjectPath(objInstance.getProperty(relship2).getValue().getValue().toString());
        if (groupProp != null && partProp != null) {
          objObjectPathMaps.put(partProp, groupProp);
        }

        logData(objInstance, objectName, i++);
      }
      return (objObjectPathMaps);

    }

  }

  // removing the text up to the first colon; null when there is none
  public static String getObjectPath(final String strObjectPath) {

    // For example, "root/cimv2:CIM_X.Id=1" becomes "CIM_X.Id=1", and "CIM_X.Id=1" becomes null.
    // The text is cut at the first colon only.
    String objectPath = null;
    if (strObjectPath.contains(":")) {
      objectPath = strObjectPath.substring(strObjectPath.indexOf(':') + 1);
    }

    return objectPath;
  }

  /**
   * Thin wrapper over enumerateInstances with fixed flags; a CIMException is rethrown unchanged,
   * and the static form lets any handle be passed in.
   */
  public static Enumeration enumerateInstances(final CIMOMHandle objClient, final String objectName) throws Exception {
    Enumeration objEnum = null;

    try {
      objEnum = objClient.enumerateInstances(new CIMObjectPath(objectName), false, false, false, true, null);
    } catch (CIMException objCIMExp) {
      throw objCIMExp;
    }
    return (objEnum);
  }

  /**
   * Lists the associator names of a given path, with role and result role left null.
   */
  public static Enumeration associatorNames(final CIMOMHandle m_objClient, final String assocClass,
          final String resultclass, final CIMObjectPath cimObjectpath) throws Exception {
    Enumeration objEnum = null;

    try {
      objEnum = m_objClient.associatorNames(cimObjectpath, assocClass, resultclass, null, null);
    } catch (CIMException objCIMExp) {
      throw objCIMExp;
    }
    return (objEnum);
  }

  /**
   * Same as above, but the source path is built from a class name.
   */
  public static Enumeration associatorNames(final CIMOMHandle m_objClient, final String assocClass,
          final String resultclass, final String className) throws Exception {
    Enumeration objEnum = null;

    try {
      objEnum = m_objClient.associatorNames(new CIMObjectPath(className), assocClass, resultclass, null, null);
    } catch (CIMException objCIMExp) {
      throw objCIMExp;
    }
    return (objEnum);
  }

  /**
   * Returns full associator instances with role and result role left null.
   */
  public static Enumeration associators(final CIMOMHandle m_objClient, final String assocClass,
          final String resultclass, final CIMObjectPath cimObjectpath) throws Exception {
    Enumeration objEnum = null;

    try {
      objEnum = m_objClient.associators(cimObjectpath, assocClass, resultclass, null, null, false, false, null);
    } catch (CIMException objCIMExp) {
      throw objCIMExp;
    }
    return (objEnum);
  }

  /**
   * Like associators above, but restricted by role and result role.
   */
  public static Enumeration associators(final CIMOMHandle m_objClient, final String assocClass,
          final String resultclass, final String role, final String resultRole, final CIMObjectPath cimObjectpath)
          throws Exception {
    Enumeration objEnum = null;

    try {
      objEnum = m_objClient.associators(cimObjectpath, assocClass, resultclass, role, resultRole, false, false, null);
    } catch (CIMException objCIMExp) {
      throw objCIMExp;
    }
    return (objEnum);
  }

  /**
   * resultclass is passed as the reference result class; assocClass is not used in the call.
   */
  public static Enumeration references(final CIMClient m_objClient, final String assocClass, final String resultclass,
          final CIMObjectPath cimObjectpath) throws Exception {
    Enumeration objEnum = null;

    try {
      objEnum = m_objClient.references(cimObjectpath, resultclass, null, false, false, null);
    } catch (CIMException objCIMExp) {
      throw objCIMExp;
    }
    return (objEnum);
  }

  /**
   * resultclass is passed as the reference result class; assocClass is not used in the call.
   */
  public static Enumeration referenceNames(final CIMClient m_objClient, final String assocClass,
          final String resultclass, final CIMObjectPath cimObjectpath) throws Exception {
    Enumeration objEnum = null;

    try {
      objEnum = m_objClient.referenceNames(cimObjectpath, resultclass, null);
    } catch (CIMException objCIMExp) {
      throw objCIMExp;
    }
    return (objEnum);
  }

  /**
   * Command-line recorder. It runs nbrCount iterations, each reconnecting through setConfig,
   * collecting systems, statistics, collections, services and capabilities in recording mode, and
   * then disconnecting.
   */
  public static void main(final String[] args) {

    try {
      final String appHome = System.getProperty("RENVIZO_HOME");

      // Exactly six arguments are needed: user, password, agent address, namespace, interval in
      // minutes, and iteration count.
      if (args.length != 6) {
        System.out.println("Usage: arrayPerfCommondetails.[bat|sh] userName password SMIAgentIP namespace interval(in minutes) count(no of iterations)");
        System.out.println("Ex: arrayPerfCommondetails.[bat|sh] admin password 172.16.1.73 root/cimv2 5 5");
        System.exit(0);
      }

      System.out.println();
      System.out.println();
      System.out.println("Please wait till the data collection completes. This process may take 5 to 10 minutes.");
      System.out.println();
      System.out.println();

      final ArrayPerfCommonDriver driver = new ArrayPerfCommonDriver();

      Properties config = new Properties();

      // Credentials are passed through StringConv.processText before being stored, because the
      // config holds them encrypted and they are decrypted again on connect.
      config.setProperty("userId", StringConv.processText(args[0]));
      config.setProperty("password", StringConv.processText(args[1]));
      config.setProperty("serverAddress", args[2]);
      config.setProperty("nameSpace", args[3]);

      // record the responses to files
      ValidateUtil.validate = 2;

      // The second LogWriter.init call below runs after this one.
      LogWriter.init(appHome + "/mbs/conf/systemlogger.xml");
      long start = System.currentTimeMillis();
      System.out.println("start: " + start);

      LogWriter.init(System.getProperty("RENVIZO_HOME") + File.separator + "mbs" + File.separator + "conf"
              + File.separator + "metadatalogger.xml");

      final int interval = Integer.parseInt(args[4]);
      final int nbrCount = Integer.parseInt(args[5]); // No of time iteration

      for (int count = 1; count <= nbrCount; count++) {
        try {
          String strInstanceName = args[2];
          // Called on every iteration, because the finally block closes the handle at the end of
          // each one.
          driver.setConfig(config);
          List<CIMInstance> objCIMComputerSystemList = new ArrayList<CIMInstance>();
          try {
            objCIMComputerSystemList = driver.getCIMComputerSystem(strInstanceName, count);
            LogWriter.log.info("objCIMComputerSystemList Size --> : " + objCIMComputerSystemList.size());
            LogWriter.log.info("objCIMComputerSystemList --> : " + objCIMComputerSystemList);
          } catch (Exception aoExec) {
            LogWriter.log.error("Not able to get the CIMComputer System List :" + aoExec);
          }

          List<CIMInstance> objCIMBlockStatisticsServiceList;
          if (objCIMComputerSystemList != null) {
            for (int i = 0; i < objCIMComputerSystemList.size(); i++) {
              CIMInstance objCIMComputerSysInstance = objCIMComputerSystemList.get(i);

              String strCreationClassName = CIMUtil.extractString(objCIMComputerSysInstance, "CreationClassName");

              // For example, the first system with class CIM_ComputerSystem in iteration 1 gives
              // "CIM_ComputerSystem_0_1", which keeps per-system file keys apart across systems
              // and iterations.
              String indexString = strCreationClassName + "_" + i + "_" + count;

              List<CIMInstance> objCIMBlockStatisticsServiceUsingComInstList = driver
                      .getAllCIMBlockStorageStatisticalData(objCIMComputerSysInstance, strInstanceName, indexString);

              LogWriter.log.info("objCIMBlockStatisticsServiceUsingComInstList Size --> : "
                      + objCIMBlockStatisticsServiceUsingComInstList.size());
              LogWriter.log.info("objCIMBlockStatisticsServiceUsingComInstList --> : "
                      + objCIMBlockStatisticsServiceUsingComInstList);

              List<CIMInstance> objCIMStatisticalCollectionDataList = driver.getAllCIMStatisticalCollectionData(
                      objCIMComputerSysInstance, strInstanceName, indexString);

              LogWriter.log.info("objCIMStatisticaCollectionlDatatList Size --> : "
                      + objCIMStatisticalCollectionDataList.size());
              LogWriter.log
                      .info("objCIMStatisticaCollectionlDatatList --> : " + objCIMStatisticalCollectionDataList);

              // Uses the collections found just above as the batch input.
              List<CIMInstance> objCIMBlockStorageStats = driver
                      .getAllCIMBlockStorageStatisticalDataUsingStatisticalData(objCIMStatisticalCollectionDataList,
                              strInstanceName, indexString);
              LogWriter.log.info("objCIMBlockStorageStats Size --> : " + objCIMBlockStorageStats.size());
              LogWriter.log.info("objCIMBlockStorageStats --> : " + objCIMBlockStorageStats);

            }
          }
          try {
            objCIMBlockStatisticsServiceList = driver.getAllCIMBlockStatisticsService(strInstanceName, count);
            LogWriter.log.info("objCIMBlockStatisticsServiceList Size --> : " + objCIMBlockStatisticsServiceList.size());
            LogWriter.log.info("objCIMBlockStatisticsServiceList --> : " + objCIMBlockStatisticsServiceList);
          } catch (Exception aoExec) {
            LogWriter.log.error("Not able to get the CIM BlockStatisticsService List : " + aoExec);
          }

          List<CIMInstance> objCIMBlockStatisticsCapabilitiesList;
          try {
            objCIMBlockStatisticsCapabilitiesList = driver.getAllCIMBlockStatisticsCapabilities(strInstanceName, count);
            LogWriter.log.info("objCIMBlockStatisticsCapabilitiesList Size --> : "
                    + objCIMBlockStatisticsCapabilitiesList.size());
            LogWriter.log.info("objCIMBlockStatisticsCapabilitiesList --> : " + objCIMBlockStatisticsCapabilitiesList);
          } catch (Exception aoExec) {
            LogWriter.log.error("Not able to get the CIMBlockStatisticsCapabilities List : " + aoExec);
          }

          List<CIMInstance> objStorageStatisticalDataList;
          try {
            objStorageStatisticalDataList = driver.getAllCIMBlockStorageStatisticalData(strInstanceName, count);
            LogWriter.log.info("objStorageStatisticalDataList Size --> : " + objStorageStatisticalDataList.size());
            LogWriter.log.info("objStorageStatisticalDataList --> : " + objStorageStatisticalDataList);
          } catch (Exception aoExec) {
            LogWriter.log.error("Not able to get the StorageStatisticalData List : " + aoExec);
          }

        } catch (Exception aoExec) {
          LogWriter.log.error("Not able to get the StorageStatisticalData List : " + aoExec);
        } finally {
          // Always runs, so a failed iteration never leaves the handle open while the loop sleeps.
          driver.closeConnectionToCimAgent();
        }
        // Sleeps between iterations but not after the last one.
        if (count + 1 <= nbrCount) {
          try {
            System.out.println("sleeping for " + interval
                    + " minutes  to get improved performance counter and iteration count " + count);
            // The interval is in minutes: 5 gives 5 * 60 * 1000 = 300000 ms.
            Thread.sleep(interval * 60 * 1000);
          } catch (Exception aoExec) {
          }
        }
      } // end of for loop
    } catch (Exception aoExec) {
      LogWriter.log.error("Not able to get the StorageStatisticalData List : " + aoExec);
    }
  }

}
