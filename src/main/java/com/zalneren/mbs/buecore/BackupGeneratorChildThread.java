/*
 * The event child thread of an event collector (BackupGenerator): captures the backup events of
 * one backup server through the BackupDriver named in its configuration and hands each event to a
 * BackupGeneratorWorkerThread, which posts it to the data receiver. In scheduled mode the receiver
 * answers the start transaction with the time to capture from; the finish transaction gives it
 * back the time this capture ran to, where the next one starts. In date-range mode (install
 * checker) one capture over the given range runs.
 */
package com.zalneren.mbs.buecore;

import com.renvizo.dc.util.LogWriter;
import com.zalneren.burAdaptor.BackupDriver;
import com.zalneren.mbs.common.BaseBackupGeneratorChildThread;
import com.zalneren.mbs.common.BaseBackupGeneratorWorkerThread;

import java.sql.Timestamp;
import java.util.ArrayList;

public class BackupGeneratorChildThread extends BaseBackupGeneratorChildThread {

    private String startTxCode = "BACKUP_EVENTS_START";
    private String finishTxCode = "BACKUP_EVENTS_FINISH";

    /**
     * End of the running capture; posted back as the start of the next one.
     */
    private Timestamp captureEndTime = null;

    /**
     * Built by BackupGenerator for each active child of the event collector.
     */
    public BackupGeneratorChildThread(String asAppHome, String asID, Object config) throws Exception {
        super(asAppHome, asID, config);
    }

    /**
     * Captures the events of the child asID of the event collector asParentID between the two
     * times (yyyy-mm-dd hh:mm:ss) once, on the caller's thread.
     */
    public BackupGeneratorChildThread(String asParentID, String asID, String asStartDate, String asEndDate) throws Exception {
        super(asParentID, asID, asStartDate, asEndDate);
    }

    protected BaseBackupGeneratorWorkerThread getBackupGeneratorWorkerThread(Object item, boolean isLastRecord) throws Exception {
        return new BackupGeneratorWorkerThread(this, getMasterServerId().longValue(), item, backupSystemHandle, isLastRecord,
            new Object[] { captureEndTime.toString() });
    }

    /**
     * The first start parameter is the time to capture from; the capture runs to now.
     */
    protected ArrayList getItemsToProcess(String asStartDateTime[]) throws Exception {
        return getItemsToProcess(Timestamp.valueOf(asStartDateTime[0].trim()), new Timestamp(System.currentTimeMillis()));
    }

    protected ArrayList getItemsToProcess(Timestamp startDate, Timestamp endDate) throws Exception {
        captureEndTime = endDate;
        LogWriter.log.info(getID() + " Capturing backup events from " + startDate + " to " + endDate);
        ArrayList events = ((BackupDriver) backupSystemHandle).getBackupEvents(startDate, endDate);
        LogWriter.log.info(getID() + " Backup events captured --> " + (events == null ? 0 : events.size()));
        return events;
    }

    protected void setStartTxCode(String startTxCode) {
        this.startTxCode = startTxCode;
    }

    protected String getStartTxCode() {
        return startTxCode;
    }

    protected void setFinishTxCode(String finishTxCode) {
        this.finishTxCode = finishTxCode;
    }

    protected String getFinishTxCode() {
        return finishTxCode;
    }

    protected boolean isFinishTxCode(String asTxCode) {
        return finishTxCode.equals(asTxCode);
    }

    /**
     * With no events captured the receiver keeps the start it gave, so the next capture starts
     * there again.
     */
    protected Object[] getDefaultStartParams() {
        return initParams;
    }
}
