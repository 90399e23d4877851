package com.renvizo.dc.subsystem.ibm.tsm.driver;

/**
 * The dsmadmc commands and queries the TSM driver runs. A "?" is bound by
 * TSMPreparedStatement.setString. The enum name also names the raw data file of the query. The
 * status values end in "|", where the session cuts them.
 */
public enum TSMSQLStrings {

	SHOW_TIME("show time"),
	Q_OPT("query option"),
	STATUS("select server_name||'|' as server_name, server_lla||'|' as server_lla, version||'|' as version, release||'|' as release, level||'|' as level, sublevel||'|' as sublevel from status"),
	Q_PROC("select process_num, process, status from processes where process_num=?"),
	SESSIONS("select session_id, start_time, state, wait_seconds, bytes_sent, bytes_received, session_type, client_platform, client_name from sessions"),
	BACKUP_EVENTS("select number, start_time, end_time, entity, schedule_name, examined, affected, failed, bytes, successful from summary where activity='BACKUP' and end_time>=? and end_time<?"),
	BACKUP_POLICY("select domain_name, schedule_name, action, starttime, period, perunits from client_schedules where schedule_name=?"),
	CLIENT_NODE("select node_name, tcp_name, tcp_address, platform_name, domain_name from nodes where node_name=?"),
	DRIVE("select library_name, drive_name, device_type, drive_state, volume_name from drives where volume_name=?");

	private final String sqlString;

	TSMSQLStrings(String sqlString) {
		this.sqlString = sqlString;
	}

	public String getSQLString() {
		return sqlString;
	}

	public String getEnumName() {
		return name();
	}
}
