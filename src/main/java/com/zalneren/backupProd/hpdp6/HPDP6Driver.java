/*
 * Adapts a backup product's command-line tools to the generic backup-driver interface and
 * registers itself with the driver manager when constructed. setConfig must run first: it copies
 * properties into static fields and builds every command string from the software home directory.
 * The implemented getters each create a fresh helper object, passing in this driver, and return
 * what it collects; the helpers read the shared static command strings and properties. Most other
 * interface methods are placeholders that return null, zero or false. Child-thread shutdown relies
 * on a watch list that the caller supplies.
 */
package com.zalneren.backupProd.hpdp6;

import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.dc.spi.msgLogTrace.CommandResult;
import com.renvizo.dc.spi.msgLogTrace.CommandUtil;
import com.renvizo.dc.spi.parser.ParserUtil;
import com.renvizo.dc.util.BlockedQueue;
import com.renvizo.dc.util.ChildThreadMonitor;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.driver.DriverManager;
import com.zalneren.burAdaptor.BackupClassClient;
import com.zalneren.burAdaptor.BackupDriver;
import com.zalneren.burAdaptor.BackupEvent;
import com.zalneren.burAdaptor.BackupPolicy;
import com.zalneren.burAdaptor.ClientOptionSet;
import com.zalneren.burAdaptor.Db;
import com.zalneren.burAdaptor.DbLog;
import com.zalneren.burAdaptor.FileDetails;
import com.zalneren.burAdaptor.JobDetail;
import com.zalneren.burAdaptor.LogVolumes;
import com.zalneren.burAdaptor.Restore;
import com.zalneren.burAdaptor.RestoreEvent;
import com.zalneren.burAdaptor.StoragePool;
import com.zalneren.burAdaptor.StorageUnit;
import com.zalneren.burAdaptor.Tape;
import com.zalneren.burAdaptor.TapeDetail;

import java.io.File;
import java.net.InetAddress;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Most configuration lives in public static fields, so every instance in one JVM shares the last
 * values that setConfig wrote.
 */
public class HPDP6Driver implements BackupDriver {
	public static String ENABLE_BACKUP_SPEC_MOUNT_POINT = "enableFS";
	private long domainId = 0;
	public static final String separator = File.separator;
	/**
	 * Default tool directory built with the platform separator. setConfig replaces it when the
	 * BACKUP_SW_HOME property is present, and then rebuilds every command string from it.
	 */
	public static String HPDP_SW_HOME = new StringBuilder().append("C:").append(separator).append("Program Files").append(separator).append("OmniBack").append(separator).append("bin").toString();
	/**
	 * Default working path. setConfig overrides it only when the UTIL_CM_PATH property is present.
	 */
	public static String UTIL_CM_PATH = new StringBuilder().append("C:").append(separator).append("aptareagent").append(separator).append("temp").toString();

	/**
	 * Starts at 7. A valid property value replaces it; an unparsable one leaves the current value
	 * in place.
	 */
	public static int NO_OF_DAYS_BACKUP_SPECIFICATION_SCHEDULE = 7;

	public static String RAW_DATA_PATH = null;

	/**
	 * Property keys read or written by setConfig. READ_FROM_FILE is read from JVM system
	 * properties, not from the supplied Properties, and then copied into them.
	 */
	public static final  String STR_HPDP_SW_HOME 	=  "BACKUP_SW_HOME";
	public static final  String STR_CELL_MANAGER 	=  "CELL_MANAGER";
	public static final  String STR_READ_FROM_FILE 	=  "READ_FROM_FILE";
	public static final  String STR_NO_OF_DAYS_BACKUP_SPECIFICATION_SCHEDULE 	= "NO_OF_DAYS_BACKUP_SPECIFICATION_SCHEDULE";
	public static final  String STR_SESSION_START_TIME 	= "SESSION_START_TIME";
	public static final  String STR_SESSION_END_TIME  	= "SESSION_END_TIME";

	/**
	 * Read modes stored under READ_FROM_FILE. setConfig chooses ACTION_HPDP_CREATE_JAVA_OBJ (1)
	 * when no system property is set.
	 */
	public static int ACTION_HPDP_CREATE_JAVA_OBJ = 1;
	public static int ACTION_HPDP_WRITE_UTIL_FILE = 2;
	public static int ACTION_READ_UTIL_CREATE_JAVA_OBJ = 3;

	public static int NO_OF_BACK_DAYS_SESSION = -1;

	/**
	 * Command strings that stay null until setConfig assigns them from HPDP_SW_HOME.
	 */
	public static String CLIENT_CELL_MANAGER_DETAILS = null;
	public static String CELL_MANAGER_LICENSE_DETAILS = null;
	public static String LIBRARY_DETAILS = null;
	public static String DRIVE_DETAILS = null;
	public static String POOL_LIST_OMNICELLINFO = null;
	public static String POOL_LIST_OMNIRPT = null;
	public static String SESSION_DETAIL_OMNIRPT = null;
	public static String BACKUP_SPECIFICATION_LIST_OMNIRPT = null;
	public static String BACKUP_SPECIFICATION_NEXT_SCHEDULE_OMNIRPT = null;
	public static String BACKUP_SPECIFICATION_SCHEDULE_OMNIRPT = null;
	public static String BACKUP_SPECIFICATION_MOUNT_POINT_OMNIRPT = null;
	public static String BACKUP_SPECIFICATION_NO_MOUNT_POINT_OMNIRPT = null;
	public static String SESSION_OBJECT_DETAIL_OMNIRPT = null;
	public static String POOL_LIST_OMNIMM = null;
	public static String MEDIA_LIST_OMNIMM_POOL_LIST = null;
	public static String MEDIA_LIST_OMNIMM = null;
	public static String SESSION_LIST_OMNIDB =  null;
	public static String SESSION_OBJECT_LIST_OMNIDB = null;
	public static String SESSION_MEDIA_LIST_OMNIDB = null;
	/**
	 * Stays null until setChildThreadWatchList supplies a table keyed by child-thread class name.
	 */
	private Hashtable childThreadWatchList = null;

	/**
	 * Version command that validate runs. It is null until setConfig, and concatenating null gives
	 * the text "null -server ...".
	 */
	public static String CELL_MANAGER_VERSION = null;

	public static final String LICENSE_INTERNAL_ERROR  				= "License checker internal error";
	public static final String NO_QUERY_DATA_FOUND  				= "No query data found.";
	public static final String CONNECT_TO_CRS_FAILED  				= "Connect to CRS failed.";
	public static final String CONNECT_TO_CRS_FAILED_MSG 			= "Connect to CRS failed."+"\n"+"To start the Data Protector daemons on the Cell Manager host use the command" +"\n"+ "omnisv -start on HP-UX, Solaris or Linux Cell Manager or"+"\n"+ "omnisv.exe -start on Windows Cell Manager.";
	public static final String CAN_NOT_OPEN_DATABASE				= "cannot open database.";
	public static final String NO_POOLS_FOUND						= "No pools found.";
	public static final String NO_MEDIUM_FOUND						= "Medium not found.";
	public static final String NO_MEDIUM_CONFIGURED					= "No media configured in specified pool.";
	public static final String NOT_ABLE_TO_CONNECT_TO_CM			= "[12:1602] Cannot access the Cell Manager system. (inet is not responding)";
	public static final String STR_NOT_ABLE_TO_CONNECT_TO_CM		= "Cannot access the Cell Manager system. (inet is not responding)"+"\n"+"The Cell Manager host is not reachable or is not up and running"+"\n"+"or has no Data Protector software installed and configured on it.";
	public static final String NO_OBJECT_FOUND						= "No objects within session";
	public static final String UTIL_RAW_DATA_PATH					= "RAW_DATA";

	//File Reading and Writing - Session start
	public static final String STR_UTIL_START_SESSION  				= "## Start - Session";
	public static final String STR_UTIL_END_SESSION  				= "## End - Session";
	public static final String STR_UTIL_START_SESSION_SECOND  		= "## Start - Session Second";
	public static final String STR_UTIL_END_SESSION_SECOND  		= "## End - Session Second";

	public static final String STR_UTIL_START_SESSION_OBJECT_FIRST  		= "## Start - Session Object First";
	public static final String STR_UTIL_END_SESSION_OBKJECT_FIRST			= "## End - Session Object First";
	public static final String STR_UTIL_START_SESSION_OBJECT_SECOND  		= "## Start - Session Object Second";
	public static final String STR_UTIL_END_SESSION_OBKJECT_SECOND			= "## End - Session Object Second";

	public static final String STR_UTIL_START_SESSION_MEDIA_DETAILS		  			= "## Start - Session Media Detail";
	public static final String STR_UTIL_END_SESSION_MEDIA_DETAILS						= "## End - Session Media Detail";
	//File Reading and Writing - Session end

	//File Reading and Writing - For CLient start
	public static final String STR_UTIL_START_LICENSE  				= "## Start - License";
	public static final String STR_UTIL_END_LICENSE  				= "## End - License";

	public static final String STR_UTIL_START_CLIENT  				= "## Start - Client";
	public static final String STR_UTIL_END_CLIENT  				= "## End - Client";

	public static final String STR_UTIL_START_MEDIA  				= "## Start - Media";
	public static final String STR_UTIL_END_MEDIA  					= "## End - Media";

	public static final String STR_UTIL_START_DRIVE  				= "## Start - Drive";
	public static final String STR_UTIL_END_DRIVE  				= "## End - Drive";

	public static final String STR_UTIL_START_LIBRARY_DETAILS  	= "## Start - Library Details";
	public static final String STR_UTIL_END_LIBRARY_DETAILS  		= "## End - Library Details";

	//File Reading and Writing - For CLient end


	//File Reading and Writing - For Media Pool start
	public static final String STR_UTIL_START_MEDIA_POOL_DETAIL_FIRST  				= "## Start - Media Pool Detail First";
	public static final String STR_UTIL_END_MEDIA_POOL_DETAIL_FIRST  					= "## End - Media Pool Detail First";
	public static final String STR_UTIL_START_MEDIA_POOL_DETAIL_SECOND  				= "## Start - Media Pool Detail Second";
	public static final String STR_UTIL_END_MEDIA_POOL_DETAIL_SECOND  				= "## End - Media Pool Detail Second";
	//File Reading and Writing - For Media Pool end

	//File Reading and Writing - For Backup Specification start
	public static final String STR_UTIL_START_BACKUP_SPEC_SCHEDULE  						= "## Start - Backup Specification Schedule";
	public static final String STR_UTIL_END_BACKUP_SPEC_SCHEDULE  						= "## End - Backup Specification Schedule";

	public static final String STR_UTIL_START_BACKUP_SPEC_FIRST  						= "## Start - Backup Specification First";
	public static final String STR_UTIL_END_BACKUP_SPEC_FIRST  							= "## End - Backup Specification First";

	public static final String STR_UTIL_START_BACKUP_SPEC_SECOND  						= "## Start - Backup Specification Second";
	public static final String STR_UTIL_END_BACKUP_SPEC_SECOND  						= "## End - Backup Specification Second";

	public static final String STR_UTIL_START_BACKUP_SPEC_MOUNT_POINT  				= "## Start - Backup Specification Mount Point";
	public static final String STR_UTIL_END_BACKUP_SPEC_MOUNT_POINT  					= "## End - Backup Specification Mount Point";

	public static final String STR_UTIL_START_BACKUP_SPEC_NO_MOUNT_POINT  				= "## Start - Backup Specification No Mount Point";
	public static final String STR_UTIL_END_BACKUP_SPEC_NO_MOUNT_POINT  				= "## End - Backup Specification No Mount Point";
	//File Reading and Writing - For Backup Specification end


	public static final String STR_OS_WINDOWS  						= "windows";
	public static final String STR_OS_MICROSOFT  					= "microsoft";
	public static final String STR_OS_LINUX  						= "linux";
	public static final String STR_OS_HP_UNIX  					 	= "hp-ux";

	// -- Fields used by HPDP -- start
	//Types of the Backup Specifications by HPDP

	public static final String BACKUP_TYPE_ORACLE8	 				= "Oracle8";
	public static final String BACKUP_TYPE_IDB 		 				= "IDB";
	public static final String BACKUP_TYPE_OB2  					= "OB2";
	public static final String BACKUP_TYPE_FILESYSTEM 				= "filesystem";
	public static final String BACKUP_TYPE_WINFS  					= "winfs";
	public static final String BACKUP_TYPE_OMNIDB 					= "omnidb";
	public static final String BACKUP_TYPE_RAWDISK 					= "rawdisk";
	public static final String BACKUP_TYPE_SAP  					= "sap";
	public static final String BACKUP_TYPE_SAPDB					= "sapdb";
	public static final String BACKUP_TYPE_STREAM					= "stream";
	public static final String BACKUP_TYPE_MYSQL					= "mssql";
	public static final String BACKUP_TYPE_MSEXCHANGE				= "msexchange";
	public static final String BACKUP_TYPE_MBX						= "mbx";
	public static final String BACKUP_TYPE_INFORMIX	 				= "informix";
	public static final String BACKUP_TYPE_SYBASE	 				= "sybase";
	public static final String BACKUP_TYPE_LOTUS	 				= "lotus";
	public static final String BACKUP_TYPE_VSS	 					= "vss";
	public static final String BACKUP_TYPE_DB2			 			= "db2";

	/**
	 * Separate from HPDP_SW_HOME; setConfig never changes it.
	 */
	public static String BACKUP_SW_HOME = separator + "db" + separator + "class";

	/**
	 * Set from the MANAGEMENT_SERVER property or through setInstanceName. validate uses it as the
	 * -server argument, and setConfig uses it in the raw-data path.
	 */
	protected String managementServer =  null;
	// -- Fields used by HPDP -- end

	public HPDP6Driver() {
		LogWriter.log.debug("Going to Register with the DriverManager.");
		try {
			LogWriter.log.info("The localhost is -->" + InetAddress.getLocalHost());
		} catch (Exception e) {
		}
		LogWriter.log.info("The local user is --> " + System.getProperty("user.name"));
		DriverManager.registerDriver(this);
	}

	/**
	 * Runs the version command against managementServer. When the result carries a warning-log
	 * exception, every output line is appended to the buffer without separators and false is
	 * returned. A null result, or one without that exception, returns true. Call setConfig before
	 * this method so the command string is built.
	 */
	public boolean validate(StringBuffer strBuffCompatibilityFailedMsg) throws Exception {
        boolean compatStatus = true;
        CommandResult commandResult = null;
        String command = CELL_MANAGER_VERSION + " -server " + managementServer;
        String aryCommand[] = { command };
        commandResult=CommandUtil.getResult(aryCommand, true);
        if(commandResult !=null && commandResult.getWarningLogExcaption() != null) {
            for (int i = 0; i < commandResult.size(); i++) {
                strBuffCompatibilityFailedMsg.append(commandResult.get(i));
            }
            compatStatus = false;
        }
        return compatStatus;
	}

	/**
	 * The order matters. Properties and server are stored first, then path overrides, read mode
	 * and day count, and only then the command strings, because they are concatenated from the
	 * final HPDP_SW_HOME. For example, BACKUP_SW_HOME=/opt/omni/bin on Unix gives
	 * CLIENT_CELL_MANAGER_DETAILS "/opt/omni/bin/omnicellinfo -cell".
	 */
	public void setConfig(Properties oProps) {
		// props is static, so this replaces the configuration seen by every instance and by the
		// helper classes.
		props = oProps;
		this.managementServer = props.getProperty("MANAGEMENT_SERVER");

		// If this system property is absent, the raw-data path below begins with the text "null".
		String renvizoHome = System.getProperty("RENVIZO_HOME");

		// Copies the server name under the CELL_MANAGER key so that code reading that key sees the
		// same value.
		if (managementServer != null) {
			props.setProperty(STR_CELL_MANAGER, managementServer);
		}

		String sTemp = null;
		if ((sTemp = props.getProperty(STR_HPDP_SW_HOME)) != null) {
			HPDP_SW_HOME = sTemp;
		}

		if ((sTemp = props.getProperty("UTIL_CM_PATH")) != null) {
			UTIL_CM_PATH = sTemp;
		}

		LogWriter.log.info("System.getProperty(STR_READ_FROM_FILE) :  " + System.getProperty(STR_READ_FROM_FILE));

		// With no system property the mode defaults to 1. Otherwise the value is copied and
		// RAW_DATA is set to <home>/data/<server>/rawdata; for example, home /opt/x and server cm1
		// on Unix give /opt/x/data/cm1/rawdata.
		if ((sTemp = System.getProperty(STR_READ_FROM_FILE)) == null) {

			props.setProperty(STR_READ_FROM_FILE,  ACTION_HPDP_CREATE_JAVA_OBJ+"");

		}else{

			props.setProperty(STR_READ_FROM_FILE, System.getProperty(STR_READ_FROM_FILE)+"");

			props.setProperty(UTIL_RAW_DATA_PATH, renvizoHome+File.separator+"data"+File.separator+managementServer+File.separator+"rawdata");

		}

		// The value is trimmed before parsing, so " 14 " becomes 14. A value such as "abc" keeps
		// the current static value and writes it back, so the property always ends up numeric. An
		// absent property is filled in the same way.
		if ((sTemp = props.getProperty(STR_NO_OF_DAYS_BACKUP_SPECIFICATION_SCHEDULE)) != null) {
			try {

				NO_OF_DAYS_BACKUP_SPECIFICATION_SCHEDULE = Integer.parseInt(sTemp.trim());

			} catch (NumberFormatException e) {

				LogWriter.log.debug("NO_OF_DAYS_BACKUP_SPECIFICATION_SCHEDULE - taken default value ie "+ NO_OF_DAYS_BACKUP_SPECIFICATION_SCHEDULE);
				props.setProperty(STR_NO_OF_DAYS_BACKUP_SPECIFICATION_SCHEDULE,  NO_OF_DAYS_BACKUP_SPECIFICATION_SCHEDULE+"");

			}

		}else{
			props.setProperty(STR_NO_OF_DAYS_BACKUP_SPECIFICATION_SCHEDULE,  NO_OF_DAYS_BACKUP_SPECIFICATION_SCHEDULE+"");
		}

		// Each string is the tool path plus fixed options; some end in an option such as -session
		// that is left open for a value.
		CLIENT_CELL_MANAGER_DETAILS = HPDP_SW_HOME + separator+"omnicellinfo" + " -cell";
		CELL_MANAGER_LICENSE_DETAILS = HPDP_SW_HOME + separator+"omnicc" + " -check_licenses";
		LIBRARY_DETAILS = HPDP_SW_HOME + separator+"omnidownload" + " -list_libraries -detail";
		DRIVE_DETAILS = HPDP_SW_HOME + separator+"omnicellinfo" + " -dev -detail";
		POOL_LIST_OMNICELLINFO = HPDP_SW_HOME+ separator+"omnicellinfo" +" -mm -detail";
		POOL_LIST_OMNIRPT = HPDP_SW_HOME+ separator+"omnirpt" +" -report pool_list -tab";

		SESSION_DETAIL_OMNIRPT = HPDP_SW_HOME+ separator+"omnirpt" +" -report single_session -session";

		BACKUP_SPECIFICATION_LIST_OMNIRPT = HPDP_SW_HOME+separator+"omnirpt" + " -report dl_info -tab";
		BACKUP_SPECIFICATION_NEXT_SCHEDULE_OMNIRPT = HPDP_SW_HOME+separator+"omnirpt" + " -report dl_sched -tab";
		BACKUP_SPECIFICATION_SCHEDULE_OMNIRPT = HPDP_SW_HOME+separator+"omnirpt" + " -report lookup_sch -schedule";
		BACKUP_SPECIFICATION_MOUNT_POINT_OMNIRPT =  HPDP_SW_HOME+separator+"omnirpt" + " -report obj_lastbackup -tab";
		BACKUP_SPECIFICATION_NO_MOUNT_POINT_OMNIRPT =  HPDP_SW_HOME+separator+"omnirpt" + " -report fs_not_conf -datalist";

		SESSION_OBJECT_DETAIL_OMNIRPT = HPDP_SW_HOME+ separator+"omnirpt" +" -report session_objects -session";

		POOL_LIST_OMNIMM = HPDP_SW_HOME+ separator+"omnimm" +" -list_pool -detail";

		// Holds only the executable path. The pool option is kept in its own field so the two
		// parts can be joined with a pool name.
		MEDIA_LIST_OMNIMM = HPDP_SW_HOME+ separator+"omnimm";
		MEDIA_LIST_OMNIMM_POOL_LIST = "-list_pool";

		SESSION_LIST_OMNIDB = HPDP_SW_HOME+ separator+"omnidb" +" -session -detail";

		// Both strings are identical; only the constant's name differs.
		SESSION_OBJECT_LIST_OMNIDB = HPDP_SW_HOME+ separator+"omnidb" +" -session";
		SESSION_MEDIA_LIST_OMNIDB = HPDP_SW_HOME+ separator+"omnidb" +" -session";

		// Built last and used only by validate in this class.
		CELL_MANAGER_VERSION = HPDP_SW_HOME+ separator+"omnicc" +  " -version";

	}

	/**
	 * Returns the shared static Properties, not a copy, so changes made by a caller are visible to
	 * all instances.
	 */
	public Properties getConfig() {
		return props;
	}

	/**
	 * Does nothing; the connection object is ignored, and getSubSystemConfig always returns null.
	 */
	public void setSubSystemConfig(SubSystemConnection connection) {
	}

	public SubSystemConnection getSubSystemConfig() {
		return null;
	}

	public long getDomainId() {
		return domainId;
	}

	public void setDomainId(long alDomainId) {
		domainId = alDomainId;
	}

	/**
	 * Declared static, so a setConfig call on any instance replaces the configuration for every
	 * instance.
	 */
	public static Properties props = null;

	public FileDetails getFileDetails(String asBackupEventId) throws Exception {
		return null;
	}

	public BackupEvent getBackupEvent(String asBackupEventId) throws Exception {
		return null;
	}

	public BackupEvent getBackupEvent(String asBackupEventId, String asStatus,String asJobId ) throws Exception {
		return null;
	}

	public Object getBackupJob(String asClientHostName, String asClassLabelName,
			String asScheduleName, String asScheduleType, String asStatus,
			String asStream) throws Exception {
		return null;
	}

	public Object getBackupJob(String asClientHostName, String asClassLabelName,
			String asScheduleName, String asScheduleType, String asStatus,
			String asStream, long alJobTime) throws Exception {
		return null;
	}

	public BackupEvent getBackupEvent(String asClientHostName,
			String asClassLabelName, String asScheduleName, String asScheduleType,
			String asStatus, String asStream) throws Exception {
		return null;
	}

	public BackupPolicy getBackupPolicy(String asClassName) throws Exception {
		return null;
	}

	public Vector getBackupSchedules(String asClassName) throws Exception {
		return null;
	}

	public Vector getBackupClassClients(String asClassName) throws Exception {
		return null;
	}

	/**
	 * Creates a new specification helper on each call and passes both the class name and this
	 * driver for command and property access.
	 */
	public Vector getBackupIncludes(String asClassName) throws Exception {

		return new HPDPBackupSpecificationImpl().getBackupDetails(asClassName, this);
	}

	/**
	 * A fixed vendor identifier; it does not depend on configuration.
	 */
	public int getVendorId() {
		return 6;
	}

	public String getVendorSoftwareHome() {
		return HPDP_SW_HOME;
	}

	public RestoreEvent getRestoreEvent(long jobId, long requestId,
			String asClientServerName, int aiStatus, java.sql.Timestamp aoStartTime)
			throws Exception {
		return null;
	}

	public RestoreEvent getRestoreEvent(String asClient, String asTimeStamp)
			throws Exception {
		return null;
	}

	public Restore getRestore() {
		return null;
	}

	public Vector getTapeIds() {
		return null;
	}

	public TapeDetail getTapeDetailStream() throws Exception {
		return null;
	}

	public Tape getTape(String asTapeId) {
		return null;
	}

	public Vector getTapes() {
		return null;
	}

	/**
	 * A new inventory helper is built per call, so nothing is cached between calls.
	 */
	public Vector getInventoryItems() throws LogException {
		HPDPInventoryImpl hpdpInventory = new HPDPInventoryImpl(this);
		return hpdpInventory.getInventoryDetails();
	}

	/**
	 * Drive status is gathered fresh on each call through a new helper given this driver.
	 */
	public Vector getTapeStatuses() throws LogException {
		HPDPDriveStatusImpl objHPDPDriveStatusImpl = new HPDPDriveStatusImpl();
		return objHPDPDriveStatusImpl.getDriveStatus(this);
	}

	public Vector getTapeStatuses(String mediaServers) {
		return null;
	}

	public Vector getAllDiskPools() {
		return null;
	}

	public Vector getAllStorageUnits() {
		return null;
	}

	public StorageUnit getStorageUnit(String asLabel) {
		return null;
	}

	public int hasPolicyModified(String asPolicyName, long time) {
		return 0;
	}

	public long getJobFileModifiedTime() {
		return 0;
	}

	public void getJobs(BlockedQueue queue, long lastJobProcessed,
			long[] listOfOpenJobs) {
	}

	public JobDetail getJob(long jobId) {
		return null;
	}

	/**
	 * Collects details for all backup specifications using a new helper on each call.
	 */
	public Vector getBackupPolicies() throws Exception {
		HPDPBackupSpecificationImpl backupCells = new HPDPBackupSpecificationImpl();
		return backupCells.getBackupDetails(this);
	}

	public Vector getRetentionLevels() throws Exception {
		return null;
	}

	public Vector getOldBackups(String asClient, int aiNumberOfHours)
			throws Exception {
		return null;
	}

	public void closeSession() throws Exception {
	}

	public boolean isSessionClosed() throws Exception {
		return false;
	}

	public ClientOptionSet getClientOptionSet(String clientOptionSet)
			throws Exception {
		return null;
	}

	public StoragePool getStoragePool(String storagePoolName) throws Exception {
		return null;
	}

	public Vector getStoragePools() throws Exception {
		return null;
	}

	public Vector getMediaUsed(String clientNodeName, Timestamp startDate,
			Timestamp endDate, String fileSpaces, String fileSpaceIds)
			throws Exception {
		return null;
	}

	public void init() throws Exception {
	}

	public void unload() throws Exception {
	}

	public BackupClassClient getBackupClassClient(String asClientNodeName)
			throws Exception {
		return null;
	}

	/**
	 * Pool details come from a new media helper bound to this driver.
	 */
	public Vector getMediaPool() throws Exception {
		HPDPMediaImpl objHPDPMediaImpl = new HPDPMediaImpl(this);
		return objHPDPMediaImpl.getMediaPools();
	}

	/**
	 * Same media helper, limited to the named pool.
	 */
	public Vector getTapes(String sMediaPool) throws Exception {
		HPDPMediaImpl objHPDPMediaImpl = new HPDPMediaImpl(this);
		return objHPDPMediaImpl.getMediaDetails(sMediaPool);
	}

	public String getVendorVersion() {
		return null;
	}

	public ArrayList getBackupEvents(Timestamp startTime) throws Exception {
		return null;
	}

	public ArrayList getBackupEvents(Timestamp[] startTime) throws Exception {
		return null;
	}

	/**
	 * Fetches sessions starting from the given last-session value, then copies the Vector into an
	 * ArrayList of the same size, keeping the order.
	 */
	public ArrayList getBackupEvents(String sLastSession) throws Exception {
		HPDPSessionImpl objHPDPSessionImpl = new HPDPSessionImpl(this);
		Vector vect = objHPDPSessionImpl.getSessionDetails(sLastSession);
		ArrayList oArrayList = new ArrayList(vect.size());
		for (int i=0; i<vect.size(); i++) {
			oArrayList.add(vect.get(i));
		}
		return oArrayList;
	}

	/**
	 * Both timestamps are reduced to yyyy/MM/dd strings in the default time zone, so the time of
	 * day is dropped. A morning and an afternoon timestamp on the same day give the same string,
	 * and the whole day is queried.
	 */
	public ArrayList getBackupEvents(Timestamp startTime, Timestamp endTime)
			throws Exception {
		Calendar oCalStart = Calendar.getInstance();
		oCalStart.setTimeInMillis(startTime.getTime());
		Calendar oCalEnd = Calendar.getInstance();
		oCalEnd.setTimeInMillis(endTime.getTime());

		LogWriter.log.debug("startTime : " + startTime.toString() + ", endTime : " + endTime.toString());
		LogWriter.log.debug("ParserUtil.dateToStr(oCalStart, \"yyyy/MM/dd\") : " + ParserUtil.dateToStr(oCalStart, "yyyy/MM/dd") + ", ParserUtil.dateToStr(oCalEnd, \"yyyy/MM/dd\") : " + ParserUtil.dateToStr(oCalEnd, "yyyy/MM/dd"));

		HPDPSessionImpl objHPDPSessionImpl = new HPDPSessionImpl(this);
		Vector vect = objHPDPSessionImpl.getSessionDetails(ParserUtil.dateToStr(oCalStart, "yyyy/MM/dd"), ParserUtil.dateToStr(oCalEnd, "yyyy/MM/dd"));
		ArrayList oArrayList = new ArrayList(vect.size());
		for (int i=0; i<vect.size(); i++) {
			oArrayList.add(vect.get(i));
		}
		return oArrayList;
	}

	public Vector getBackupEvents(String asClient, Timestamp startTime,
			Timestamp endTime) throws Exception {
		return null;
	}

	public Vector getTapeStatuses(Timestamp startProcessingMountTime,
			Timestamp startProcessingDismountTime) {
		return null;
	}

	public Hashtable getFileSpacesLight() throws Exception {
		return null;
	}

	public ArrayList getRestoreEvents(Timestamp startProcessingTime) {
		return null;
	}

	public Db getDb() {
		return null;
	}

	public ArrayList getVolumeUsage(String nodeName) throws Exception {
		return null;
	}

	public ArrayList getClientNodes() throws Exception {
		return null;
	}

	/**
	 * Wraps the single result object under the key "CM". When the helper returns null, the method
	 * returns null rather than an empty table.
	 */
	public Hashtable getClients() throws Exception {
		HPDPClientImpl objHPDPClientImpl = new HPDPClientImpl();
		Hashtable oHashtable = null;
		Object objCellNClients = objHPDPClientImpl.getClientsAndCellInfo(this);
		if (objCellNClients != null) {
			oHashtable = new Hashtable();
			oHashtable.put("CM", objCellNClients);
		}
		return oHashtable;
	}

	/**
	 * Returns whatever the license helper produces for this driver, typed only as Object.
	 */
	public Object getLicenses() throws Exception {
		HPDPLicenseImpl objHPDPLicenseImpl = new HPDPLicenseImpl();
		return objHPDPLicenseImpl.getLicenseDetails(this);
	}

	public ArrayList getFileSpaces(String nodeName) throws Exception {
		return null;
	}

	public ArrayList getServers() throws Exception {
		return null;
	}

	public BlockedQueue getStgPoolProcesses() throws Exception {
		return null;
	}

	public Vector getJobSummary(Timestamp startProcessingTime,
			String activities) {
		return null;
	}

	public BlockedQueue getTapeStatusesQueue() throws Exception {
		return null;
	}

	public void startConsoleMode() throws Exception {
	}

	public void stopConsoleMode() throws Exception {
	}

    /**
     * The instance name and managementServer are the same field.
     */
    public String getInstanceName() {
        return managementServer;
    }

    /**
     * Changes the server used by later validate calls. Command strings and the raw-data path
     * already built by setConfig are not recomputed.
     */
    public void setInstanceName(String instanceName) {
        this.managementServer = instanceName;
    }

	public ArrayList getMessageLogs(Timestamp startProcessingTime,
			String searchCriteria) throws Exception {
		return null;
	}

	public Calendar getLastRunningJobStartTime() {
		return null;
	}

	public ArrayList getSessions() {
		return null;
	}

	/**
	 * Looks up the monitor by class name. If one is found, it sets the stop flag, stops the
	 * process monitor, and returns "commandId|runtime", for example "42|1500". When no monitor is
	 * registered, it logs and returns null. setChildThreadWatchList must have been called first.
	 */
	public String initiateChildThreadShutdown(String childThreadClassName) {
		ChildThreadMonitor objChildThreadMonitor = (ChildThreadMonitor) childThreadWatchList
				.get(childThreadClassName);
		if (objChildThreadMonitor != null) {
			((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName)).setStopChildThread(true);
			((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName)).getProcessMonitor().stop();
			// Reads the process command id and run time after the stop so the reported run time
			// covers the whole run up to the stop.
			return (((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName)).getProcessMonitor().getProcess().getCommandId()) + "|" + (((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName)).getProcessMonitor().getCommandRuntimeTillStop());
		} else {
			LogWriter.log.info("No running processes found for ChildThread: " + childThreadClassName);
			return null;
		}
	}

	public Hashtable getChildThreadWatchList() {
		return childThreadWatchList;
	}

	public void setChildThreadWatchList(Hashtable childThreadWatchList) {
		this.childThreadWatchList = childThreadWatchList;
	}

    /**
     * Held only for the interface getter and setter; nothing else in this class reads it.
     */
    private long instanceId;

    public long getInstanceId() {
        return instanceId;
    }
    public void setInstanceId(long alInstanceId) {
        this.instanceId = alInstanceId;
    }

    public ArrayList getStorageLifecyclePolicies() {
        return null;
    }

    public DbLog getDbLog() {
        return null;
    }

    public LogVolumes getLogVolumes() {
        return null;
    }
}
