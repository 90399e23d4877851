/*
 * Declares the contract a storage driver implements on top of Driver: shared string code
 * constants, inventory queries returning raw ArrayLists, single-object lookups by id, paged
 * fetches, a refresh call paired with a status call, and typed performance-data queries. Most
 * queries come in a no-argument form and a form scoped by arrayId. The paged forms take a start
 * element and a count. Every method except newInstance declares throws Exception, so callers must
 * catch or propagate any failure.
 */
package com.renvizo.driver.storageAdaptor;

import com.renvizo.driver.Driver;

import java.util.ArrayList;
import java.util.List;

public interface StorageDriver extends Driver {

	/**
	 * Interface fields are implicitly public static final, so every implementation and caller
	 * shares these codes; they are Strings, so compare them with equals rather than ==, and each
	 * value shown is distinct.
	 */
	public static final String STORAGE_ARRAY = "100";
	public static final String COMPONENTS = "101";
	public static final String PORTS = "102";
	public static final String STORAGE_DOMAINS = "103";
	public static final String PATHS = "104";
	public static final String WWNS = "105";
	public static final String ARRAY_GROUP = "106";
	public static final String LOGICAL_UNITS = "107";
	public static final String LDEVS = "108";
	public static final String PDEVS = "109";
	public static final String EXTERNAL_PATH_INFO = "110";
	public static final String VOLUME_CONNECTION = "111";
	public static final String START_TRANS_DEV_MGR = "112";
	public static final String FINISH_TRANS_DEV_MGR = "113";
	public static final String START_TRANS_ARRAY = "114";
	public static final String FINISH_TRANS_ARRAY = "115";
	public static final String START_TRANS_ARRAY_GROUP = "116";
	public static final String FINISH_TRANS_ARRAY_GROUP = "117";
	public static final String START_TRANS_PDEV = "118";
	public static final String FINISH_TRANS_PDEV = "119";
	public static final String START_TRANS_LUN = "120";
	public static final String FINISH_TRANS_LUN = "121";
	public static final String START_TRANS_PATH = "122";
	public static final String FINISH_TRANS_PATH = "123";
	public static final String HOSTINFO = "124";
	public static final String JOURNAL_POOLS = "125";
	public static final String START_TRANS_JOURNAL_POOLS = "126";
	public static final String FINISH_TRANS_JOURNAL_POOLS = "127";
	public static final String SYMMETRIX_RA_PORTS = "128";
	public static final String SYMMETRIX_EF_PORTS = "129";
	/**
	 * These three are word values, not numeric codes, and they sit between "129" and "130" outside
	 * the numeric sequence.
	 */
	public static final String STATUS_PROCESSING = "PROCESSING";
	public static final String STATUS_COMPLETED = "COMPLETED";
	public static final String STATUS_FAILED = "FAILED";
	/**
	 * Numbering resumes here after the status values; the highest code declared is "135".
	 */
	public static final String SYM_VMAX_PATH = "130";
	public static final String GET_STORAGE_ID = "131";
	public static final String FAST_POLICIES = "132"; // FastPolicies
	public static final String SYM_SG = "133"; // StorageGroups
	public static final String SYM_TIER = "134"; // FastTiers
	public static final String SYM_SAVE_POOL = "135"; // SavePool

	/**
	 * Returns a raw ArrayList, so the compiler checks no element type and callers cast each
	 * element; the same holds for every ArrayList method in this interface.
	 */
	public ArrayList getAllStorageArrays() throws Exception;

	public ArrayList getAllPorts() throws Exception;

	public ArrayList getAllArrayGroups() throws Exception;

	public ArrayList getAllLogicalUnits() throws Exception;

	/**
	 * Overload scoped by arrayId; the no-argument form above takes no array scope at all.
	 */
	public ArrayList getAllLogicalUnits(String arrayId) throws Exception;

	public ArrayList getAllPDEVs() throws Exception;

	public ArrayList getAllPDEVs(String arrayId) throws Exception;

	public ArrayList getAllWWNs() throws Exception;

	public ArrayList getAllWWNs(String arrayId) throws Exception;

	public ArrayList getAllStorageGroups() throws Exception;

	public ArrayList getAllStorageGroups(String arrayId) throws Exception;

	public ArrayList getAllPaths() throws Exception;

	public ArrayList getAllPaths(String arrayId) throws Exception;

	public ArrayList getAllHostInfos() throws Exception;

	public ArrayList getAllHostInfos(String arrayId) throws Exception;

	public ArrayList getAllSymRAPorts(String arrayId) throws Exception;

	/**
	 * Declared without public, but interface methods are implicitly public and abstract, so it is
	 * implemented and called like the others.
	 */
	ArrayList getFastPolicies(String arrayId) throws Exception;

	public ArrayList getSavePool(String arrayId) throws Exception;

	public ArrayList getTier(String arrayId) throws Exception;
	
	public ArrayList getStorageGroup(String arrayId) throws Exception;

	public ArrayList getAllSymEFPorts(String arrayId) throws Exception;

	/**
	 * Returns nothing, so the outcome reaches the caller only through a thrown Exception or
	 * through state the implementation updates.
	 */
	public void revalidateArray(StorageArray sa) throws Exception;

	public StorageArray getStorageArray(String nativeId) throws Exception;
	
	public ArrayList getAllPorts(String arrayId) throws Exception;
	
	/**
	 * Paged fetch where startElementNum marks the first element and numOfElements the page size;
	 * whether counting starts at zero or one is left to each implementation.
	 */
	public ArrayList getAllLDEVs(String arrayId, int startElementNum, int numOfElements) throws Exception;
	
	public ArrayList getAllArrayGroups(String arrayId) throws Exception;

	public ArrayList getArrayGroups(String arrayId, int startElementNum, int numOfElements) throws Exception;

	public Port getPort(String portId, String arrayId) throws Exception;

	public ArrayGroup getArrayGroup(String agId, String arrayId) throws Exception;

	/**
	 * Takes and returns plain Object, so no type ties this result to the refreshHandle parameter
	 * of the status method below; each implementation defines what it returns and what that method
	 * accepts.
	 */
	public Object refreshDeviceManagerDbForArray(Object storageArray) throws Exception;

	public Object getRefreshDeviceManagerStatusForArray(Object storageArray, Object refreshHandle) throws Exception;

	/**
	 * Not static, so a caller needs an existing driver to obtain another one; it is the only
	 * method here that declares no checked exception.
	 */
	public StorageDriver newInstance();
	
	public ArrayList getAllJournalPools(String arrayId) throws Exception;

	public ArrayList getLogicalUnits(String arrayId, int startElementNum, int numOfElements) throws Exception;

	/**
	 * Unlike the ArrayList queries, the performance methods return a typed List, so elements need
	 * no cast; the unit of samplingInterval is set by the implementation.
	 */
	public List<LunPerformanceData> getAllLUNPerformanceData(String arrayId, String objectId, int samplingInterval) throws Exception;

	public List<PortPerformanceData> getAllPortPerformanceData(String arrayId, String objectId, int samplingInterval) throws Exception;
	
}
