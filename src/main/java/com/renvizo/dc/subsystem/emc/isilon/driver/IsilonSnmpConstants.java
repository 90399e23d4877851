/*
 * Builds every OID by appending suffixes to a shared prefix, so each value is a compile-time
 * constant string; ISILON_CLUSTER_NAME, for example, expands to .1.3.6.1.4.1.12124.1.1.1.0.
 * Scalars end in .0, the SNMP instance suffix for a single value, while table columns end at the
 * column number and gain a row index when walked. Changing a prefix moves every OID built on it.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver;

/**
 * Numeric OIDs walked on the cluster nodes: the cluster MIB of the array (enterprise 12124) and
 * the standard IF-MIB, HOST-RESOURCES-MIB and UCD-SNMP-MIB tables.
 */
public final class IsilonSnmpConstants
{
	/**
	 * The private constructor keeps this holder of constants from being instantiated.
	 */
	private IsilonSnmpConstants() {}

	/**
	 * Root of the vendor subtree; every ISILON_ constant below is built from it.
	 */
	public static final String ISILON = ".1.3.6.1.4.1.12124";

	/* cluster */
	public static final String ISILON_CLUSTER_STATUS = ISILON + ".1.1";
	/**
	 * Cluster scalars take their item number then .0, so ISILON_CLUSTER_HEALTH is
	 * .1.3.6.1.4.1.12124.1.1.2.0; numbering jumps from 3 to 5 between GUID and configured nodes.
	 */
	public static final String ISILON_CLUSTER_NAME = ISILON_CLUSTER_STATUS + ".1.0";
	public static final String ISILON_CLUSTER_HEALTH = ISILON_CLUSTER_STATUS + ".2.0";
	public static final String ISILON_CLUSTER_GUID = ISILON_CLUSTER_STATUS + ".3.0";
	public static final String ISILON_CONFIGURED_NODES = ISILON_CLUSTER_STATUS + ".5.0";
	public static final String ISILON_ONLINE_NODES = ISILON_CLUSTER_STATUS + ".6.0";

	public static final String ISILON_IFS_FILESYSTEM = ISILON + ".1.3";
	/**
	 * These sizes are named in bytes, while the Isilon65OneFS fields are named in kilobytes, so
	 * copying a value needs division, e.g. 1073741824 bytes is 1048576 kilobytes at 1024 bytes
	 * each.
	 */
	public static final String ISILON_IFS_TOTAL_BYTES = ISILON_IFS_FILESYSTEM + ".1.0";
	public static final String ISILON_IFS_USED_BYTES = ISILON_IFS_FILESYSTEM + ".2.0";
	public static final String ISILON_IFS_AVAILABLE_BYTES = ISILON_IFS_FILESYSTEM + ".3.0";
	public static final String ISILON_IFS_FREE_BYTES = ISILON_IFS_FILESYSTEM + ".4.0";

	public static final String ISILON_LICENSES = ISILON + ".1.5";
	/**
	 * A walk of ISILON_LICENSE_MODULE_NAME returns one OID per license row,
	 * .1.3.6.1.4.1.12124.1.5.1.1.1 plus the row index, and the status and expiration columns use
	 * the same indexes so rows line up.
	 */
	public static final String ISILON_LICENSES_ENTRY = ISILON_LICENSES + ".1.1";
	public static final String ISILON_LICENSE_MODULE_NAME = ISILON_LICENSES_ENTRY + ".1";
	public static final String ISILON_LICENSE_STATUS = ISILON_LICENSES_ENTRY + ".2";
	public static final String ISILON_LICENSE_EXPIRATION = ISILON_LICENSES_ENTRY + ".3";

	/* snapshots */
	public static final String ISILON_SNAPSHOT = ISILON + ".1.9";
	/**
	 * Settings are scalars ending in .0, numbered by setting then protocol: 4 to 6 are root
	 * visibility, 7 to 9 root access and 10 to 12 subdirectory access, each in NFS, CIFS, local
	 * order.
	 */
	public static final String ISILON_SNAPSHOT_SETTINGS = ISILON_SNAPSHOT + ".1";
	public static final String ISILON_SNAPSHOT_SETTINGS_SCHEDULED_CREATE_ENABLED = ISILON_SNAPSHOT_SETTINGS + ".1.0";
	public static final String ISILON_SNAPSHOT_SETTINGS_SCHEDULED_DELETE_ENABLED = ISILON_SNAPSHOT_SETTINGS + ".2.0";
	public static final String ISILON_SNAPSHOT_SETTINGS_ONE_FS_RESERVED_PERCENTAGE = ISILON_SNAPSHOT_SETTINGS + ".3.0";
	public static final String ISILON_SNAPSHOT_SETTINGS_ROOT_VISIBILITY_NFS = ISILON_SNAPSHOT_SETTINGS + ".4.0";
	public static final String ISILON_SNAPSHOT_SETTINGS_ROOT_VISIBILITY_CIFS = ISILON_SNAPSHOT_SETTINGS + ".5.0";
	public static final String ISILON_SNAPSHOT_SETTINGS_ROOT_VISIBILITY_LOCAL = ISILON_SNAPSHOT_SETTINGS + ".6.0";
	public static final String ISILON_SNAPSHOT_SETTINGS_ROOT_ACCESS_NFS = ISILON_SNAPSHOT_SETTINGS + ".7.0";
	public static final String ISILON_SNAPSHOT_SETTINGS_ROOT_ACCESS_CIFS = ISILON_SNAPSHOT_SETTINGS + ".8.0";
	public static final String ISILON_SNAPSHOT_SETTINGS_ROOT_ACCESS_LOCAL = ISILON_SNAPSHOT_SETTINGS + ".9.0";
	public static final String ISILON_SNAPSHOT_SETTINGS_SUBDIR_ACCESS_NFS = ISILON_SNAPSHOT_SETTINGS + ".10.0";
	public static final String ISILON_SNAPSHOT_SETTINGS_SUBDIR_ACCESS_CIFS = ISILON_SNAPSHOT_SETTINGS + ".11.0";
	public static final String ISILON_SNAPSHOT_SETTINGS_SUBDIR_ACCESS_LOCAL = ISILON_SNAPSHOT_SETTINGS + ".12.0";

	/**
	 * Schedule columns 1 to 6 line up by name with the fields of Isilon65SnapshotSchedule, except
	 * that column 4 is called SCHEDULE here and when in the bean.
	 */
	public static final String ISILON_SNAPSHOT_SCHEDULE_ENTRY = ISILON_SNAPSHOT + ".2.1";
	public static final String ISILON_SNAPSHOT_SCHEDULE_INDEX = ISILON_SNAPSHOT_SCHEDULE_ENTRY + ".1";
	public static final String ISILON_SNAPSHOT_SCHEDULE_NAME = ISILON_SNAPSHOT_SCHEDULE_ENTRY + ".2";
	public static final String ISILON_SNAPSHOT_SCHEDULE_PATH = ISILON_SNAPSHOT_SCHEDULE_ENTRY + ".3";
	public static final String ISILON_SNAPSHOT_SCHEDULE_SCHEDULE = ISILON_SNAPSHOT_SCHEDULE_ENTRY + ".4";
	public static final String ISILON_SNAPSHOT_SCHEDULE_EXPIRATION = ISILON_SNAPSHOT_SCHEDULE_ENTRY + ".5";
	public static final String ISILON_SNAPSHOT_SCHEDULE_ALIAS = ISILON_SNAPSHOT_SCHEDULE_ENTRY + ".6";

	/**
	 * Snapshot columns skip 2, going from name at 1 to created at 3; each constant states its own
	 * number, so adding one does not shift the rest.
	 */
	public static final String ISILON_SNAPSHOT_ENTRY = ISILON_SNAPSHOT + ".4.1";
	public static final String ISILON_SNAPSHOT_NAME = ISILON_SNAPSHOT_ENTRY + ".1";
	public static final String ISILON_SNAPSHOT_CREATED = ISILON_SNAPSHOT_ENTRY + ".3";
	public static final String ISILON_SNAPSHOT_EXPIRES = ISILON_SNAPSHOT_ENTRY + ".4";
	public static final String ISILON_SNAPSHOT_SIZE = ISILON_SNAPSHOT_ENTRY + ".5";
	public static final String ISILON_SNAPSHOT_PATH = ISILON_SNAPSHOT_ENTRY + ".6";
	public static final String ISILON_SNAPSHOT_ALIAS = ISILON_SNAPSHOT_ENTRY + ".7";
	public static final String ISILON_SNAPSHOT_LOCKED = ISILON_SNAPSHOT_ENTRY + ".8";

	/* node */
	public static final String ISILON_NODE_STATUS = ISILON + ".2.1";
	public static final String ISILON_NODE_HEALTH = ISILON_NODE_STATUS + ".2.0";
	public static final String ISILON_NODE_TYPE = ISILON_NODE_STATUS + ".3.0";
	public static final String ISILON_NODE_READONLY = ISILON_NODE_STATUS + ".4.0";

	/**
	 * Protocol performance column numbers jump from 6 to 8, 10 to 12 and 14 to 16.
	 */
	public static final String ISILON_PROTOCOL_PERFORMANCE_ENTRY = ISILON + ".2.2.10.1";
	public static final String ISILON_PROTOCOL_NAME = ISILON_PROTOCOL_PERFORMANCE_ENTRY + ".1";
	public static final String ISILON_PROTOCOL_OP_COUNT = ISILON_PROTOCOL_PERFORMANCE_ENTRY + ".2";
	public static final String ISILON_PROTOCOL_OPS_PER_SEC = ISILON_PROTOCOL_PERFORMANCE_ENTRY + ".3";
	public static final String ISILON_PROTOCOL_IN_MIN_BYTES = ISILON_PROTOCOL_PERFORMANCE_ENTRY + ".4";
	public static final String ISILON_PROTOCOL_IN_MAX_BYTES = ISILON_PROTOCOL_PERFORMANCE_ENTRY + ".5";
	public static final String ISILON_PROTOCOL_IN_AVG_BYTES = ISILON_PROTOCOL_PERFORMANCE_ENTRY + ".6";
	public static final String ISILON_PROTOCOL_OUT_MIN_BYTES = ISILON_PROTOCOL_PERFORMANCE_ENTRY + ".8";
	public static final String ISILON_PROTOCOL_OUT_MAX_BYTES = ISILON_PROTOCOL_PERFORMANCE_ENTRY + ".9";
	public static final String ISILON_PROTOCOL_OUT_AVG_BYTES = ISILON_PROTOCOL_PERFORMANCE_ENTRY + ".10";
	/**
	 * Latencies are named in microseconds, while Isilon65ProtocolPerformance names its fields in
	 * milliseconds, so 2500 microseconds is 2.5 milliseconds before any rounding.
	 */
	public static final String ISILON_PROTOCOL_MIN_LATENCY_MICROSEC = ISILON_PROTOCOL_PERFORMANCE_ENTRY + ".12";
	public static final String ISILON_PROTOCOL_MAX_LATENCY_MICROSEC = ISILON_PROTOCOL_PERFORMANCE_ENTRY + ".13";
	public static final String ISILON_PROTOCOL_AVG_LATENCY_MICROSEC = ISILON_PROTOCOL_PERFORMANCE_ENTRY + ".14";
	/**
	 * Rates here are named in bits per second against the bean's bytes per second, so dividing by
	 * 8 turns 80000 into 10000.
	 */
	public static final String ISILON_PROTOCOL_IN_BITS_PER_SEC = ISILON_PROTOCOL_PERFORMANCE_ENTRY + ".16";
	public static final String ISILON_PROTOCOL_OUT_BITS_PER_SEC = ISILON_PROTOCOL_PERFORMANCE_ENTRY + ".17";

	/**
	 * Disk columns skip 2 and 5; the index after a walked column identifies the disk row, so bay,
	 * device name and serial number for one disk share the same suffix.
	 */
	public static final String ISILON_DISK_ENTRY = ISILON + ".2.52.1.1";
	public static final String ISILON_DISK_BAY = ISILON_DISK_ENTRY + ".1";
	public static final String ISILON_DISK_CHASSIS_NUMBER = ISILON_DISK_ENTRY + ".3";
	public static final String ISILON_DISK_DEVICE_NAME = ISILON_DISK_ENTRY + ".4";
	public static final String ISILON_DISK_MODEL = ISILON_DISK_ENTRY + ".6";
	public static final String ISILON_DISK_SERIAL_NUMBER = ISILON_DISK_ENTRY + ".7";
	public static final String ISILON_DISK_FIRMWARE = ISILON_DISK_ENTRY + ".8";
	public static final String ISILON_DISK_SIZE = ISILON_DISK_ENTRY + ".9";

	public static final String ISILON_CHASSIS_ENTRY = ISILON + ".2.53.1.1";
	public static final String ISILON_CHASSIS_NUMBER = ISILON_CHASSIS_ENTRY + ".1";
	public static final String ISILON_CHASSIS_CONFIG_NUMBER = ISILON_CHASSIS_ENTRY + ".3";
	public static final String ISILON_CHASSIS_SERIAL_NUMBER = ISILON_CHASSIS_ENTRY + ".4";
	public static final String ISILON_CHASSIS_MODEL = ISILON_CHASSIS_ENTRY + ".5";
	public static final String ISILON_CHASSIS_UNIT_ID_LED_ON = ISILON_CHASSIS_ENTRY + ".6";

	/* IF-MIB */
	public static final String IF_ENTRY = ".1.3.6.1.2.1.2.2.1";
	/**
	 * ifSpeed is a 32-bit gauge in bits per second that tops out at 4294967295, so links faster
	 * than about 4.29 Gb/s report that cap.
	 */
	public static final String IF_TYPE = IF_ENTRY + ".3";
	public static final String IF_MTU = IF_ENTRY + ".4";
	public static final String IF_SPEED = IF_ENTRY + ".5";
	/**
	 * ifXTable rows use the same ifIndex as ifTable, so ifName and the type, MTU and speed columns
	 * for one interface share a row suffix.
	 */
	public static final String IFX_ENTRY = ".1.3.6.1.2.1.31.1.1.1";
	public static final String IF_NAME = IFX_ENTRY + ".1";
	/**
	 * ifHighSpeed counts in millions of bits per second, so a 10 Gb/s port reads 10000 here while
	 * ifSpeed stays at its cap.
	 */
	public static final String IF_HIGH_SPEED = IFX_ENTRY + ".15";

	/* HOST-RESOURCES-MIB */
	public static final String HOST_RESOURCES_STORAGE_ENTRY = ".1.3.6.1.2.1.25.2.3.1";
	/**
	 * hrStorageAllocationUnits gives the bytes in one unit for its row, so 1000 units of 4096
	 * bytes are 4096000 bytes.
	 */
	public static final String HOST_RESOURCES_STORAGE_DESCR = HOST_RESOURCES_STORAGE_ENTRY + ".3";
	public static final String HOST_RESOURCES_STORAGE_ALLOCATION_UNITS = HOST_RESOURCES_STORAGE_ENTRY + ".4";

	/* UCD-SNMP-MIB */
	public static final String UCD_DISK_ENTRY = ".1.3.6.1.4.1.2021.9.1";
	/**
	 * In the UCD dskTable, path is the mount point and device the device name, and both share the
	 * row index.
	 */
	public static final String UCD_DISK_PATH = UCD_DISK_ENTRY + ".2";
	public static final String UCD_DISK_DEVICE = UCD_DISK_ENTRY + ".3";
}
