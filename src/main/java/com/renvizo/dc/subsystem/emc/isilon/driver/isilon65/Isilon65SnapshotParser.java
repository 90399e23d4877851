/*
 * Builds snapshot settings, snapshot schedules and snapshots from SNMP tables read through the
 * driver's connected node. Snapshots take two passes: getSnapshotsSnmp builds them from the SNMP
 * snapshot table, then getSnapshots runs an isi command per snapshot and parses its output to find
 * the schedule that created it. It resolves a schedule name to an index through getScheduleMap, so
 * the schedules passed in should come from getSchedules. SNMP values are converted with
 * Isilon65VarbindParser helpers; the local toBoolean turns 0/1 integers into booleans.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver.isilon65;

import com.renvizo.dc.spi.msgLogTrace.DataCollectionException;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65Snapshot;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65SnapshotSchedule;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65SnapshotSettings;
import com.renvizo.dc.subsystem.emc.isilon.driver.IsilonSnmpConstants;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNode;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonOneFS;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonSnapshot;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonSnapshotSchedule;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonSnapshotSettings;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.utils.Predicate;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.iterators.Sequence;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.dc.util.iterators.closeable.LineSequence;
import com.renvizo.dc.util.snmp.SnmpOid;
import com.renvizo.dc.util.snmp.SnmpVarbind;
import com.renvizo.dc.util.snmp.SnmpVarbinds;
import com.renvizo.dc.util.snmp.SnmpVarbindsTable;

import java.io.BufferedReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Isilon65SnapshotParser {

  // --- snapshot settings
  
  public static IsilonSnapshotSettings getSettings(Isilon65Driver driver) throws Exception {
    IsilonNode node = Isilon65NodeParser.getConnectedNode(driver);
    // Only the settings subtree is fetched; each setting is then read as a scalar from it.
    SnmpVarbinds varbinds = Isilon65VarbindParser.getVarbinds(driver, node, IsilonSnmpConstants.ISILON_SNAPSHOT_SETTINGS);

    IsilonSnapshotSettings settings = new Isilon65SnapshotSettings();
    // With null varbinds allowed, a missing setting becomes null rather than false, because
    // toBoolean returns null when the integer is null.
    settings.setScheduledCreateEnabled(toBoolean(varbinds.getScalar(IsilonSnmpConstants.ISILON_SNAPSHOT_SETTINGS_SCHEDULED_CREATE_ENABLED), true));
    settings.setScheduledDeleteEnabled(toBoolean(varbinds.getScalar(IsilonSnmpConstants.ISILON_SNAPSHOT_SETTINGS_SCHEDULED_DELETE_ENABLED), true));
    // The reserved percentage is the one setting kept as an integer, not a 0/1 flag.
    settings.setOneFSReservedPercentage(Isilon65VarbindParser.toInteger(varbinds.getScalar(IsilonSnmpConstants.ISILON_SNAPSHOT_SETTINGS_ONE_FS_RESERVED_PERCENTAGE), true));
    settings.setRootVisibilityNFS(toBoolean(varbinds.getScalar(IsilonSnmpConstants.ISILON_SNAPSHOT_SETTINGS_ROOT_VISIBILITY_NFS), true));
    settings.setRootAccessNFS(toBoolean(varbinds.getScalar(IsilonSnmpConstants.ISILON_SNAPSHOT_SETTINGS_ROOT_ACCESS_NFS), true));
    settings.setSubdirAccessNFS(toBoolean(varbinds.getScalar(IsilonSnmpConstants.ISILON_SNAPSHOT_SETTINGS_SUBDIR_ACCESS_NFS), true));
    settings.setRootVisibilityCIFS(toBoolean(varbinds.getScalar(IsilonSnmpConstants.ISILON_SNAPSHOT_SETTINGS_ROOT_VISIBILITY_CIFS), true));
    settings.setRootAccessCIFS(toBoolean(varbinds.getScalar(IsilonSnmpConstants.ISILON_SNAPSHOT_SETTINGS_ROOT_ACCESS_CIFS), true));
    settings.setSubdirAccessCIFS(toBoolean(varbinds.getScalar(IsilonSnmpConstants.ISILON_SNAPSHOT_SETTINGS_SUBDIR_ACCESS_CIFS), true));
    settings.setRootVisibilityLocal(toBoolean(varbinds.getScalar(IsilonSnmpConstants.ISILON_SNAPSHOT_SETTINGS_ROOT_VISIBILITY_LOCAL), true));
    settings.setRootAccessLocal(toBoolean(varbinds.getScalar(IsilonSnmpConstants.ISILON_SNAPSHOT_SETTINGS_ROOT_ACCESS_LOCAL), true));
    settings.setSubdirAccessLocal(toBoolean(varbinds.getScalar(IsilonSnmpConstants.ISILON_SNAPSHOT_SETTINGS_SUBDIR_ACCESS_LOCAL), true));
    return settings;
  }

  // --- snapshot schedule

  public static List<IsilonSnapshotSchedule> getSchedules(Isilon65Driver driver) throws Exception {
    IsilonNode node = Isilon65NodeParser.getConnectedNode(driver);
    SnmpVarbinds varbinds = Isilon65VarbindParser.getVarbinds(driver, node, IsilonSnmpConstants.ISILON_SNAPSHOT_SCHEDULE_ENTRY);
    SnmpVarbindsTable schedulesTable = varbinds.getTable(IsilonSnmpConstants.ISILON_SNAPSHOT_SCHEDULE_ENTRY);
    // Column OIDs are resolved once and then used as keys into every row's cells.
    SnmpOid scheduleIndex = varbinds.getOid(IsilonSnmpConstants.ISILON_SNAPSHOT_SCHEDULE_INDEX);
    SnmpOid scheduleName = varbinds.getOid(IsilonSnmpConstants.ISILON_SNAPSHOT_SCHEDULE_NAME);
    SnmpOid scheduleAlias = varbinds.getOid(IsilonSnmpConstants.ISILON_SNAPSHOT_SCHEDULE_ALIAS);
    SnmpOid scheduleSchedule = varbinds.getOid(IsilonSnmpConstants.ISILON_SNAPSHOT_SCHEDULE_SCHEDULE);
    SnmpOid scheduleExpiration = varbinds.getOid(IsilonSnmpConstants.ISILON_SNAPSHOT_SCHEDULE_EXPIRATION);
    SnmpOid schedulePath = varbinds.getOid(IsilonSnmpConstants.ISILON_SNAPSHOT_SCHEDULE_PATH);

    List<IsilonSnapshotSchedule> schedules = new ArrayList<IsilonSnapshotSchedule>();
    // One schedule per table row, in the table's iteration order.
    for (SnmpVarbindsTable.SnmpVarbindsTableRow row : schedulesTable) {
      SnmpVarbindsTable.SnmpVarbindsTableCells cells = row.getValue();
      IsilonSnapshotSchedule schedule = new Isilon65SnapshotSchedule();
      schedule.setIndex(Isilon65VarbindParser.toInteger(cells.get(scheduleIndex), true));
      schedule.setName(Isilon65VarbindParser.toString(cells.get(scheduleName), true));
      schedule.setAlias(Isilon65VarbindParser.toString(cells.get(scheduleAlias), true));
      // The raw schedule text goes through getWhen, which may drop a numeric prefix.
      schedule.setWhen(getWhen(Isilon65VarbindParser.toString(cells.get(scheduleSchedule), true)));
      schedule.setExpiration(Isilon65VarbindParser.toString(cells.get(scheduleExpiration), true));
      schedule.setPath(Isilon65VarbindParser.toString(cells.get(schedulePath), true));
     schedules.add(schedule);
    }
    return schedules;
  }
  
  // Strips a leading numeric prefix separated by '|' from the schedule text
  private static String getWhen(String when) {
    if (when == null) return when;
    int i = when.indexOf("|");
    if (i != -1) {
	    String pre = when.substring(0, i);
	    try {
	      Integer.valueOf(pre,10); // but only if the prefix is all digits
	      return when.substring(i+1);
	    }
	    catch (NumberFormatException e) {
	    	return when;
	    }
    }
    return when;
  }
  

  // --- snapshots
  // --- the isi command is used to find the schedule of each snapshot
  
  private static final String[] ISI_SNAPSHOTS_LIST = {"sudo", "isi", "snapshot", "list", "--schedule", "--snapshot={0}"};

  /**
   * Returns true for every line not starting with "---". consumeWhile uses it to drop lines until
   * the separator, which is then dropped by consume(lines, 1).
   */
  private static Predicate<String> STRIP_HEADER = new Predicate<String>() {
	  public Boolean apply(String line) {
		  return ! (line.startsWith("---"));
  }};
  
  /**
   * Group 1 is a date and time (four-digit year, two-digit month and day, one- or two-digit hour,
   * two-digit minute). Group 2 is whitespace followed by a path starting with '/' and running to
   * the end of the line. Its start marks where the schedule column ends.
   */
  private static final Pattern SNAPSHOT_CREATED_PATH_PATTERN = Pattern.compile("([0-9]{4}-[0-9]{2}-[0-9]{2} [0-9]{1,2}:[0-9]{2})\\s+(/.*)$");

  /**
   * Snapshots whose command fails, or whose output does not fit the expected layout, keep the
   * schedule index set by the SNMP pass, which sets none.
   */
  public static List<IsilonSnapshot> getSnapshots(Isilon65Driver driver, Iterable<IsilonOneFS> onefs, Iterable<IsilonSnapshotSchedule> schedules) throws Exception {
    List<IsilonSnapshot> snapshots = getSnapshotsSnmp(driver, onefs, schedules);
    Map<String,Integer> nameToSchedule = getScheduleMap(schedules);
    for (IsilonSnapshot snapshot : snapshots) {
      String line;
      BufferedReader bin = null;
      try {
    	  // One command per snapshot. On a DataCollectionException a warning is logged and the
    	  // loop moves to the next snapshot, so bin is never null in the try below.
    	  bin = driver.execute(StringUtils.messageFormat(ISI_SNAPSHOTS_LIST, snapshot.getID()));
      }
      catch (DataCollectionException x) {
    	  LogWriter.log.warn(x.getMessage());
    	  continue;
      }
      try {
	      Sequence<String> lines = new LineSequence(bin, true);
	      // skip everything up to and including the "---" separator line
	      lines = Sequences.consumeWhile(STRIP_HEADER, lines);
	      lines = Sequences.consume(lines, 1L);
	      // A continue inside this try still runs the finally block, so the reader is closed on
	      // every skip.
	      if (! lines.hasNext()) continue; // unexpected
	      line = lines.next();
	      // the line must begin with the snapshot name
	      String commonNamePrefix = org.apache.commons.lang.StringUtils.getCommonPrefix(new String[] {snapshot.getName(), line});
	      if ( ! line.startsWith(commonNamePrefix + " ")) continue;
	      // hopefully the next column field is either a schedule name, or a date
	      line = line.substring(commonNamePrefix.length()).trim();
	      Matcher m = SNAPSHOT_CREATED_PATH_PATTERN.matcher(line);
	      // find is unanchored and takes the first date-and-path match; everything from the date
	      // onward is cut, leaving at most a schedule name.
	      if (m.find()) {
	    	  // date/time then path follow, so make sure the only thing left is maybe a schedule name
	    	  line = line.substring(0, m.start(1)).trim();
	      }
	      // A leading "(L)" marker is removed so it is not taken as part of the schedule name.
	      if (line.startsWith("(L)")) {
	    	  line = line.substring(3).trim();
	      }
	      // An empty remainder means no schedule, and the snapshot's schedule index is left
	      // untouched.
	      if (line.length() > 0) {
	    	  // The line now represents the schedule name or empty if no specific schedule
	    	  String schedule = line;
	    	  // Exact name match against the schedules passed in. With duplicate names, the last
	    	  // schedule put into the map wins.
	    	  Integer scheduleIndex = nameToSchedule.get(schedule);
	    	  if (scheduleIndex == null) {
	    		  // otherwise the schedule may be given as its numeric index
		    	  try {
		    		  scheduleIndex = Isilon65FieldParser.toInteger(schedule);
		    	  }
		    	  catch (NumberFormatException e) {
		    		  // When the text is neither a known name nor a number, the warning is logged
		    		  // and null is still set as the index below.
		    		  LogWriter.log.warn("Unknown schedule: " + schedule);
		    	  }
	    	  }
	    	  snapshot.setScheduleIndex(scheduleIndex);
	      }
      }
      finally {
    	  // Runs on every path after the command succeeded, including each continue above.
    	  bin.close();
      }
    }
	return snapshots;
  }
  
  // --- snapshots - snmp table only
  
  public static List<IsilonSnapshot> getSnapshotsSnmp(Isilon65Driver driver, Iterable<IsilonOneFS> onefs, Iterable<IsilonSnapshotSchedule> schedules) throws Exception {
    IsilonNode node = Isilon65NodeParser.getConnectedNode(driver);
    SnmpVarbinds varbinds = Isilon65VarbindParser.getVarbinds(driver, node, IsilonSnmpConstants.ISILON_SNAPSHOT_ENTRY);
    SnmpVarbindsTable snapshotsTable = varbinds.getTable(IsilonSnmpConstants.ISILON_SNAPSHOT_ENTRY);
    SnmpOid snapshotName = varbinds.getOid(IsilonSnmpConstants.ISILON_SNAPSHOT_NAME);
    SnmpOid snapshotPath = varbinds.getOid(IsilonSnmpConstants.ISILON_SNAPSHOT_PATH);
    SnmpOid snapshotCreated = varbinds.getOid(IsilonSnmpConstants.ISILON_SNAPSHOT_CREATED);
    SnmpOid snapshotExpires = varbinds.getOid(IsilonSnmpConstants.ISILON_SNAPSHOT_EXPIRES);
    SnmpOid snapshotAlias = varbinds.getOid(IsilonSnmpConstants.ISILON_SNAPSHOT_ALIAS);
    SnmpOid snapshotLocked = varbinds.getOid(IsilonSnmpConstants.ISILON_SNAPSHOT_LOCKED);
    SnmpOid snapshotSize = varbinds.getOid(IsilonSnmpConstants.ISILON_SNAPSHOT_SIZE);
    List<IsilonSnapshot> snapshots = new ArrayList<IsilonSnapshot>();
    // Rows are skipped when the name or path is missing or blank, since null is turned into ""
    // before the length check.
    for (SnmpVarbindsTable.SnmpVarbindsTableRow row : snapshotsTable) {
      SnmpVarbindsTable.SnmpVarbindsTableCells cells = row.getValue();
      String name = Isilon65VarbindParser.toString(cells.get(snapshotName), true);
      name = (name == null) ? "" : name.trim();
      String path = Isilon65VarbindParser.toString(cells.get(snapshotPath), true);
      path = (path == null) ? "" : path.trim();
      if (name.length() == 0 || path.length() == 0) continue; // invalid snapshot
      // The row key is the table index: one number, narrowed to int and used as the snapshot ID
      // that getSnapshots passes to the isi command.
      long[] oid = row.getKey().getNumeric();
      assert oid.length == 1; // single integer index
      IsilonSnapshot snapshot = new Isilon65Snapshot();
      snapshot.setID((int)oid[0]);
      snapshot.setName(name);
      snapshot.setPath(path);
      // The root path is found by matching the snapshot path against the given OneFS entries.
      snapshot.setOneFSRootPath(Isilon65FilerParser.getOneFSRootPath(onefs, path));
      BigInteger createdSec = Isilon65VarbindParser.toBigInteger(cells.get(snapshotCreated));
      // SNMP gives seconds; for example 1,000 s becomes 1,000,000 ms before conversion to a
      // timestamp. A missing value stays null.
      Long createdMillis = createdSec == null ? null : Long.valueOf(TimeUnit.SECONDS.toMillis(createdSec.longValue()));
      snapshot.setCreated(Isilon65ClusterParser.epochToTimestamp(driver, createdMillis));
      BigInteger expiresSec = Isilon65VarbindParser.toBigInteger(cells.get(snapshotExpires));
      Long expiresMillis = expiresSec == null ? null : Long.valueOf(TimeUnit.SECONDS.toMillis(expiresSec.longValue()));
      // An expiry of 0 means none, so it is stored as null instead of an epoch-zero timestamp.
      expiresMillis = ((expiresMillis != null) && (expiresMillis == 0)) ? null : expiresMillis;
      snapshot.setExpires(Isilon65ClusterParser.epochToTimestamp(driver, expiresMillis));
      String alias = Isilon65VarbindParser.toString(cells.get(snapshotAlias), true);
      // An empty alias is stored as null, so "no alias" has one representation.
      alias = "".equals(alias) ? null : alias;
      snapshot.setAlias(alias);
      snapshot.setLocked(toBoolean(cells.get(snapshotLocked), true));
      BigInteger sizeBytes = Isilon65VarbindParser.toBigInteger(cells.get(snapshotSize));
      // The size arrives in bytes and is stored in kilobytes.
      snapshot.setSizeKilobytes(Isilon65FieldParser.bytesToKilobytes(sizeBytes));
      snapshots.add(snapshot);
    }
    return snapshots;
  }
  
  // --- snapshots - other
  
  public static Map<Integer, IsilonSnapshot> getSnapshotMap(Iterable<IsilonSnapshot> snapshots) {
    // With duplicate IDs, the later snapshot replaces the earlier one.
    Map<Integer, IsilonSnapshot> idToSnapshot = new HashMap<Integer, IsilonSnapshot>();
    for (IsilonSnapshot s : snapshots) {
      idToSnapshot.put(s.getID(), s);
    }
    return idToSnapshot;
  }
  
  public static Map<String, Integer> getScheduleMap(Iterable<IsilonSnapshotSchedule> schedules) {
	    // Maps schedule name to index for getSnapshots. With duplicate names, the last schedule in
	    // iteration order wins.
	    Map<String, Integer> nameToSchedule = new HashMap<String, Integer>();
	    for (IsilonSnapshotSchedule s : schedules) {
	      nameToSchedule.put(s.getName(), s.getIndex());
	    }
	    return nameToSchedule;
	  }
  
  // --- utilities
  
  private static Boolean toBoolean(SnmpVarbind varbind, boolean allowNullVarbind) {
    // 0 gives FALSE and null gives null. Any other value gives TRUE when assertions are disabled;
    // with -ea, a value such as 2 throws AssertionError.
    Integer i = Isilon65VarbindParser.toInteger(varbind, allowNullVarbind);
    if (i == null) return null;
    if (i == 0) return Boolean.FALSE;
    assert i == 1;
    return Boolean.TRUE;
  }
  
}
