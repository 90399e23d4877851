/*
 * Holds shared string constants in three groups: record field keys, request codes written as
 * decimal text, and snake_case names for port and LUN statistics values. Every member is a
 * compile-time constant String, so Java inlines its value into the classes that read it, and
 * changing a value means recompiling those classes too.
 */
package com.renvizo.dc.util.common.constants.srm;

/**
 * Has no state of its own; only the static constants below are declared.
 */
public class SrmConstants {

	public static final String OBJECT_ID = "objectID";
	public static final String SERIAL_NBR = "serialNbr";

	/**
	 * Keep this key distinct from SERIAL_NBR; the two strings differ only by the chk prefix and
	 * its casing.
	 */
	public static final String CHK_SERIAL_NBR = "chkSerialNbr";

	/**
	 * The codes are text, so compare them with equals rather than ==, and parse them first before
	 * any numeric comparison; the values 131 through 145 each appear once in this class.
	 */
	public static final String STORAGE_ID_REQUEST	= "131";

	/**
	 * The declaration order is not numeric: the LUN group uses 132, 136, 133 and the port group
	 * uses 134, 137, 135. A new code has to be checked against every value here, not just the last
	 * one declared.
	 */
	public static final String START_TRANS_ARRAY_PERF_LUN = "132";
	public static final String ARRAY_PERF_LUN = "136";
	public static final String FINISH_TRANS_ARRAY_PERF_LUN = "133";
	public static final String START_TRANS_ARRAY_PERF_PORT = "134";
	public static final String ARRAY_PERF_PORT = "137";
	public static final String FINISH_TRANS_ARRAY_PERF_PORT = "135";
	/**
	 * The HDS variants have their own start and finish codes (138 to 141) but no per-record code
	 * of their own among these constants.
	 */
	public static final String START_TRANS_ARRAY_PERF_LUN_HDS	= "138";
	public static final String FINISH_TRANS_ARRAY_PERF_LUN_HDS = "139";
	public static final String START_TRANS_ARRAY_PERF_PORT_HDS = "140";
	public static final String FINISH_TRANS_ARRAY_PERF_PORT_HDS = "141";
	/**
	 * The by-sample and by-interval codes (142 to 145) follow the same LUN-then-port pattern as
	 * the pairs above.
	 */
	public static final String ARRAY_PERF_LUN_BY_SAMPLE = "142";
	public static final String ARRAY_PERF_LUN_BY_INTERVAL = "143";
	public static final String ARRAY_PERF_PORT_BY_SAMPLE = "144";
	public static final String ARRAY_PERF_PORT_BY_INTERVAL = "145";

	/**
	 * Six of these names (total_io, interval_sec, start_date, statistic_date, prev_log_date,
	 * gap_flag) have the same text as LUNSTATS constants, so a map keyed by these strings cannot
	 * keep a port value and a LUN value of the same name apart.
	 */
	public static final String PORTSTATS_ARRAY_PORT_WWN = "array_port_wwn";
	public static final String PORTSTATS_PORT_NBR = "port_nbr";
	public static final String PORTSTATS_PORT_ID = "port_id";
	public static final String PORTSTATS_DISPLAY_NAME = "display_name";
	public static final String PORTSTATS_KBYTES_TRANSFERRED = "kbytes_transferred";
	public static final String PORTSTATS_TOTAL_IO = "total_io";
	public static final String PORTSTATS_INTERVAL_SEC = "interval_sec";
	public static final String PORTSTATS_START_DATE = "start_date";
	public static final String PORTSTATS_STATISTIC_DATE = "statistic_date";
	/**
	 * The port group has prev_ twins only for kbytes_transferred and total_io; prev_log_date has
	 * no unprefixed log_date key here.
	 */
	public static final String PORTSTATS_PREV_LOG_DATE = "prev_log_date";
	public static final String PORTSTATS_PREV_KBYTES_TRANSFERRED = "prev_kbytes_transferred";
	public static final String PORTSTATS_PREV_TOTAL_IO = "prev_total_io";
	public static final String PORTSTATS_GAP_FLAG = "gap_flag";

	public static final String LUNSTATS_LUN_NUMBER = "lun_number";
	public static final String LUNSTATS_LUN_OBJECT_ID = "lun_object_id";
	public static final String LUNSTATS_LOGICAL_UNIT_ID = "logical_unit_id";
	public static final String LUNSTATS_KBYTES_READ = "kbytes_read";
	public static final String LUNSTATS_KBYTES_WRITTEN = "kbytes_written";
	public static final String LUNSTATS_READ_HIT_IO = "read_hit_io";
	public static final String LUNSTATS_READ_IO = "read_io";
	public static final String LUNSTATS_WRITE_HIT_IO = "write_hit_io";
	public static final String LUNSTATS_WRITE_IO = "write_io";
	public static final String LUNSTATS_TOTAL_IO = "total_io";
	public static final String LUNSTATS_READ_IO_RESPONSE_TIME = "read_io_response_time";
	public static final String LUNSTATS_WRITE_IO_RESPONSE_TIME = "write_io_response_time";
	public static final String LUNSTATS_TOTAL_IO_RESPONSE_TIME = "total_io_response_time";
	public static final String LUNSTATS_TOTAL_IO_TIME_COUNTER = "total_io_time_counter";
	public static final String LUNSTATS_READ_IO_TIME_COUNTER = "read_io_time_counter";
	public static final String LUNSTATS_WRITE_IO_TIME_COUNTER = "write_io_time_counter";
	public static final String LUNSTATS_INTERVAL_SEC = "interval_sec";
	public static final String LUNSTATS_START_DATE = "start_date";
	public static final String LUNSTATS_STATISTIC_DATE = "statistic_date";
	public static final String LUNSTATS_PREV_LOG_DATE = "prev_log_date";
	/**
	 * Each of the 13 LUN counters from kbytes_read through write_io_time_counter has a prev_ twin,
	 * listed in the same order, apart from the two time-counter pairs.
	 */
	public static final String LUNSTATS_PREV_KBYTES_READ = "prev_kbytes_read";
	public static final String LUNSTATS_PREV_KBYTES_WRITTEN = "prev_kbytes_written";
	public static final String LUNSTATS_PREV_READ_HIT_IO = "prev_read_hit_io";
	public static final String LUNSTATS_PREV_READ_IO = "prev_read_io";
	public static final String LUNSTATS_PREV_WRITE_HIT_IO = "prev_write_hit_io";
	public static final String LUNSTATS_PREV_WRITE_IO = "prev_write_io";
	public static final String LUNSTATS_PREV_TOTAL_IO = "prev_total_io";
	public static final String LUNSTATS_PREV_READ_IO_RESPONSE_TIME = "prev_read_io_response_time";
	public static final String LUNSTATS_PREV_WRITE_IO_RESPONSE_TIME = "prev_write_io_response_time";
	public static final String LUNSTATS_PREV_TOTAL_IO_RESPONSE_TIME = "prev_total_io_response_time";
	public static final String LUNSTATS_PREV_TOTAL_IO_TIME_COUNTER = "prev_total_io_time_counter";
	public static final String LUNSTATS_PREV_READ_IO_TIME_COUNTER = "prev_read_io_time_counter";
	public static final String LUNSTATS_PREV_WRITE_IO_TIME_COUNTER = "prev_write_io_time_counter";
	/**
	 * The value is the same string as PORTSTATS_GAP_FLAG.
	 */
	public static final String LUNSTATS_GAP_FLAG = "gap_flag";
}
