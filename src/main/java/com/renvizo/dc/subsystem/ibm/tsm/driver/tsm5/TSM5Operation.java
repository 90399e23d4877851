/*
 * Lists the operations of the TSM 5 driver. Each constant's execute casts the driver object with
 * getDriver and does one of three things: calls the driver directly, runs a query and maps the
 * rows to domain objects, or starts console mode and wraps one of the driver's queues in a
 * TSM5EventQueue. Queries go through query, which binds the values as strings in order and runs
 * them in a separate dsmadmc, and toLong reads number columns. Columns are read by position, so
 * each TSMSQLStrings entry must list its columns in the order the setters expect.
 */
package com.renvizo.dc.subsystem.ibm.tsm.driver.tsm5;

import com.renvizo.dc.spi.driver.SupportedOperations;
import com.renvizo.dc.subsystem.ibm.tsm.domain.tsm5.TSM5BackupEvent;
import com.renvizo.dc.subsystem.ibm.tsm.domain.tsm5.TSM5BackupPolicy;
import com.renvizo.dc.subsystem.ibm.tsm.domain.tsm5.TSM5ClassClient;
import com.renvizo.dc.subsystem.ibm.tsm.domain.tsm5.TSM5EventQueue;
import com.renvizo.dc.subsystem.ibm.tsm.driver.TSMSQLStrings;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMPreparedStatement;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMResultSet;
import com.renvizo.dc.util.EnumUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;

/**
 * Defines the operations of the TSM 5 driver.
 */
public enum TSM5Operation implements SupportedOperations {

	GETSESSIONS {
		public Object execute(Object driverImpl, Object... args) throws Exception {
			return getDriver(driverImpl).getSessions();
		}
	},
	GETINSTANCETIME {
		public Object execute(Object driverImpl, Object... args) throws Exception {
			return getDriver(driverImpl).getInstanceTime();
		}
	},
	/**
	 * The BACKUP rows of the summary table ending from args[0] up to args[1] (the instance time
	 * when null).
	 */
	GETBACKUPEVENTS {
		public Object execute(Object driverImpl, Object... args) throws Exception {
			TSM5Driver driver = getDriver(driverImpl);
			// args must hold at least two entries; a null end time is replaced by the instance
			// time, and both bounds are bound as their toString text.
			Timestamp end = (args[1] != null) ? (Timestamp) args[1] : driver.getInstanceTime();
			TSMResultSet resultSet = query("TSM5Operation", TSMSQLStrings.BACKUP_EVENTS, driver,
					args[0].toString(), end.toString());
			ArrayList events = new ArrayList();
			while (resultSet.next()) {
				TSM5BackupEvent event = new TSM5BackupEvent();
				// Number columns go through toLong, so a blank or non-numeric cell is stored as 0
				// and does not fail the row.
				event.setBackupEventId(toLong(resultSet.getString(1)));
				event.setStartTime(resultSet.getString(2));
				event.setEndTime(resultSet.getString(3));
				event.setClientHostName(resultSet.getString(4));
				event.setPolicyLabel(resultSet.getString(5));
				event.setExamined(toLong(resultSet.getString(6)));
				event.setAffected(toLong(resultSet.getString(7)));
				event.setFailed(toLong(resultSet.getString(8)));
				event.setBytes(toLong(resultSet.getString(9)));
				event.setSuccessful(resultSet.getString(10));
				events.add(event);
			}
			resultSet.close();
			return events;
		}
	},
	GETBACKUPPOLICY {
		public Object execute(Object driverImpl, Object... args) throws Exception {
			TSMResultSet resultSet = query("TSM5Operation", TSMSQLStrings.BACKUP_POLICY, getDriver(driverImpl),
					(String) args[0]);
			TSM5BackupPolicy policy = null;
			// Only the first row is used; when there is none, the operation returns null.
			if (resultSet.next()) {
				policy = new TSM5BackupPolicy();
				policy.setPolicyDomain(resultSet.getString(1));
				policy.setScheduleName(resultSet.getString(2));
				policy.setAction(resultSet.getString(3));
				policy.setStartTime(resultSet.getString(4));
				// Columns 5 and 6 are joined with one space; for example, "1" and "Day" give "1
				// Day".
				policy.setPeriod(resultSet.getString(5) + " " + resultSet.getString(6));
			}
			resultSet.close();
			return policy;
		}
	},
	GETCLIENTNODE {
		public Object execute(Object driverImpl, Object... args) throws Exception {
			TSMResultSet resultSet = query("TSM5Operation", TSMSQLStrings.CLIENT_NODE, getDriver(driverImpl),
					(String) args[0]);
			TSM5ClassClient client = null;
			if (resultSet.next()) {
				client = new TSM5ClassClient();
				client.setClientNodeName(resultSet.getString(1));
				client.setClientName(resultSet.getString(2));
				client.setIpAddress(resultSet.getString(3));
				client.setPlatform(resultSet.getString(4));
				// Column 4 fills both the platform and the operating system.
				client.setOperatingSystem(resultSet.getString(4));
				client.setDefaultPolicyDomain(resultSet.getString(5));
			}
			resultSet.close();
			return client;
		}
	},
	/**
	 * Tape mounts and dismounts seen on the console from now on.
	 */
	GETTAPESTATUSES {
		public Object execute(Object driverImpl, Object... args) throws Exception {
			TSM5Driver driver = getDriver(driverImpl);
			// Console mode is started before the queue is taken; the events come only from
			// messages seen after this point.
			driver.startConsoleMode();
			return new TSM5EventQueue(driver.getTapeStatusesQueue(), 0);
		}
	},
	/**
	 * Migration and storage pool backup processes seen on the console from now on.
	 */
	GETSTGPOOLPROCESSES {
		public Object execute(Object driverImpl, Object... args) throws Exception {
			TSM5Driver driver = getDriver(driverImpl);
			driver.startConsoleMode();
			return new TSM5EventQueue(driver.getStgPoolProcesses(), 0);
		}
	};

	/**
	 * Iterates the constants in declaration order.
	 */
	public static Iterator getSupportedOperations() {
		return EnumSet.allOf(TSM5Operation.class).iterator();
	}

	/**
	 * True when EnumUtils maps the name to a constant.
	 */
	public static boolean isOperationSupported(String operation) {
		return getEnumFromString(operation) != null;
	}

	public static TSM5Operation getEnumFromString(String name) {
		return EnumUtils.getEnumFromString(TSM5Operation.class, name);
	}

	/**
	 * Throws ClassCastException when the object is not a TSM5Driver.
	 */
	public static TSM5Driver getDriver(Object driverImpl) {
		return (TSM5Driver) driverImpl;
	}

	/**
	 * Runs the query in a dsmadmc of its own, with the given values bound in order.
	 */
	static TSMResultSet query(String source, TSMSQLStrings sql, TSM5Driver driver, String... values)
			throws Exception {
		// Credentials and the address come from the driver properties under the keys userId,
		// password, serverAddress and serverPort. The class-wide validate mode is passed on as
		// well.
		TSMPreparedStatement statement = new TSMPreparedStatement(source, sql, driver.props.getProperty("userId"),
				driver.props.getProperty("password"), driver.props.getProperty("serverAddress"),
				driver.props.getProperty("serverPort"), TSM5Driver.validate, driver.getChildThreadWatchList(),
				driver.wasFormatExternallySet(), driver.isFirstTokDd());
		try {
			for (int i = 0; i < values.length; i++) {
				statement.setString(i + 1, values[i]);
			}
			return statement.executeImmediate();
		} finally {
			// Runs after the result set is built, so clearing the values does not affect it.
			statement.close();
		}
	}

	/**
	 * Blank or non-numeric text gives 0.
	 */
	static long toLong(String value) {
		// trim on null throws, and that exception is caught, so null also gives 0. For example, "
		// 42 " gives 42, while "1,024" gives 0.
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
