/*
 * Collects snapshots through the Isilon65 SNMP path and then adds shadow size, reserve and
 * filesystem percentages, state and schedule index from the snapshot list command. CSV rows are
 * matched to SNMP snapshots by ID, and rows with an unknown ID are skipped. If the command or its
 * parsing raises a DataCollectionException, the failure is logged. The SNMP snapshots are then
 * returned with whatever details had already been added.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver.isilon70;

import com.renvizo.dc.spi.msgLogTrace.DataCollectionException;
import com.renvizo.dc.spi.parser.ParseResultObject;
import com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65CsvParser;
import com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65FieldParser;
import com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65SnapshotParser;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonOneFS;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonSnapshot;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonSnapshotSchedule;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.iterators.closeable.CloseableSequence;

import java.io.BufferedReader;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

public class Isilon70SnapshotParser {

    private static final String[] SNAPSHOTS_LIST = {
        "sudo", "isi", "snapshot", "snapshots", "list", "--verbose", "--format=csv"
    };

    public static List<IsilonSnapshot> getSnapshots(final Isilon70Driver driver,
            final Iterable<IsilonOneFS> onefs, final Iterable<IsilonSnapshotSchedule> schedules) throws Exception {
        // This list is the result; the maps below index its snapshots by ID and the schedules by
        // name.
        List<IsilonSnapshot> snapshots = Isilon65SnapshotParser.getSnapshotsSnmp(driver, onefs, schedules);
        Map<Integer, IsilonSnapshot> idToSnapshot = Isilon65SnapshotParser.getSnapshotMap(snapshots);
        Map<String, Integer> nameToSchedule = Isilon65SnapshotParser.getScheduleMap(schedules);

        try {
            BufferedReader bin = driver.execute(SNAPSHOTS_LIST);
            CloseableSequence<ParseResultObject> parsed = Isilon65CsvParser.getCsv(bin, ",", true);
            try {
                for (ParseResultObject r : parsed) {
                    Integer id = Isilon65FieldParser.toInteger("ID", r);

                    // Only snapshots already known from SNMP are updated; CSV rows never add
                    // snapshots.
                    IsilonSnapshot snapshot = idToSnapshot.get(id);
                    if (snapshot == null) {
                        continue;
                    }

                    BigInteger shadowBytes = Isilon65FieldParser.toBigInteger("Shadow Bytes", r);
                    snapshot.setShadowKilobytes(Isilon65FieldParser.bytesToKilobytes(shadowBytes));
                    snapshot.setReserveUsedPercentage(Isilon65FieldParser.toPercent("% Reserve", r));
                    snapshot.setOneFSUsedPercentage(Isilon65FieldParser.toPercent("% Filesystem", r));
                    snapshot.setState(Isilon65FieldParser.toString("State", r));
                    String schedule = Isilon65FieldParser.toString("Schedule", r);
                    // A schedule name maps to an index. A non-empty value that matches no name,
                    // such as 7, is tried as a number; if that fails, a warning is logged and the
                    // index stays null.
                    Integer scheduleIndex = nameToSchedule.get(schedule);
                    if (scheduleIndex == null && schedule != null && schedule.length() > 0) {
                        try {
                            scheduleIndex = Isilon65FieldParser.toInteger(schedule);
                        } catch (NumberFormatException e) {
                            LogWriter.log.warn("Unknown schedule: " + schedule);
                        }
                    }
                    snapshot.setScheduleIndex(scheduleIndex);
                }
            } finally {
                // Closes the command output even when a row fails.
                bin.close();
            }
        } catch (DataCollectionException x) {
            Throwable t = x.getCause() == null ? x : x.getCause();
            LogWriter.log.warn("Failed to collect additional snapshot details for cluster "
                               + driver.getConfig().getSubSystemAddress(), t);
        }

        return snapshots;
    }

}
