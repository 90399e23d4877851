/*
 * Holds one backup schedule's settings as a mutable bean that implements BackupSchedule. Setters
 * store their argument as given and getters return it, with no checks and no syncing between
 * related fields. Part of the BackupSchedule contract is answered with fixed values (null, -1, or
 * a vendor id of 1), and the matching setters throw their argument away. toString renders every
 * field and then each entry of the copies list. printSchedule writes a shorter subset of the
 * fields to the debug log.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu65;

import com.renvizo.dc.subsystem.symantec.netbackup.driverInterface.BackupSchedule;
import com.renvizo.dc.util.LogWriter;

import java.sql.Timestamp;
import java.util.Vector;

/**
 * Instances start with the defaults below and are filled in by calling setters. No constructor
 * enforces any field or call order, so a partly populated schedule is a valid object.
 */
public class NetBackup65Schedule implements BackupSchedule {
    /**
     * Defaults to false. Nothing in this class reads it to choose between the weekly window fields
     * and the include/exclude date lists; any such choice belongs to the caller.
     */
    private boolean calendarSchd;

    /**
     * The fourteen weekly window ints are independent per day and default to 0. No setter checks
     * that a start is at most its end or limits their range, so values come out exactly as they
     * were put in.
     */
    private int weeklySunStartTime;

    private int weeklySunEndTime;

    private int weeklyMonStartTime;

    private int weeklyMonEndTime;

    private int weeklyTueStartTime;

    private int weeklyTueEndTime;

    private int weeklyWedStartTime;

    private int weeklyWedEndTime;

    private int weeklyThuStartTime;

    private int weeklyThuEndTime;

    private int weeklyFriStartTime;

    private int weeklyFriEndTime;

    private int weeklySatStartTime;

    private int weeklySatEndTime;

    private String scheduleName = null;

    /**
     * Defaults to 3600 * 24 = 86400, one day in seconds. The product fits in an int before
     * widening to long. getFrequency and getFrequencyUnit below ignore this field.
     */
    private long frequencySeconds = 3600 * 24;

    private int maxFragmentMB;

    /**
     * maxMPX, numberOfCopies and retentionLevel default to 1 rather than 0, so a schedule that
     * never has them set still reports 1.
     */
    private int maxMPX = 1;

    /**
     * Kept apart from the copies list: toString iterates copies.size(), not this count. A schedule
     * can therefore say 2 copies while listing 0 or 3.
     */
    private int numberOfCopies = 1;

    private String scheduleTypeStr = null;

    /**
     * The setters keep this int and scheduleTypeStr separately. Setting one never updates the
     * other, so callers that need both must set both.
     */
    private int scheduleType;

    private int retentionLevel = 1;

    /**
     * Starts as an empty string, not null, so it prints as blank where the other unset String
     * fields print as "null".
     */
    private String incrType = new String();

    private String storageUnitName = null;

    private String volumePoolName = null;

    private String serverGroupName = null;

    private String residenceIsSLP = null;

    /**
     * Both date Vectors start empty, and their element type is not fixed. The getters hand out
     * this same Vector, so adding to the returned list changes this schedule.
     */
    private Vector excludeDates = new Vector();

    private Vector includeDates = new Vector();

    private int retryAfterRunDay = 0;

    private int endOfMonth = 0;

    private String dayOfMonth = null;

    private String dayOfWeek = null;

    private String lastDayOfMonth = null;

    /**
     * Media information.
     */
    private Vector copies = new Vector();

    /**
     * failOnError and synthetic are plain ints defaulting to 0. No code here reads them beyond the
     * getters and toString.
     */
    private int failOnError;

    private int synthetic;

    public String getScheduleName() {
        return scheduleName;
    }

    public void setScheduleName(String scheduleNamearg) {
        this.scheduleName = scheduleNamearg;
    }

    public long getFrequencySeconds() {
        return frequencySeconds;
    }

    public void setFrequencySeconds(long frequencySecondsarg) {
        this.frequencySeconds = frequencySecondsarg;
    }

    public int getMaxFragmentMB() {
        return maxFragmentMB;
    }

    public void setMaxFragmentMB(int maxFragmentMBarg) {
        this.maxFragmentMB = maxFragmentMBarg;
    }

    public int getMaxMPX() {
        return maxMPX;
    }

    public void setMaxMPX(int maxMPXarg) {
        this.maxMPX = maxMPXarg;
    }

    public String getScheduleTypeStr() {
        return scheduleTypeStr;
    }

    public void setScheduleTypeStr(String scheduleTypeStr) {
        this.scheduleTypeStr = scheduleTypeStr;
    }

    /**
     * Returns the stored code without deriving it from scheduleTypeStr.
     */
    public int getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }

    public int getRetentionLevel() {
        return retentionLevel;
    }

    public void setRetentionLevel(int retentionLevelarg) {
        this.retentionLevel = retentionLevelarg;
    }

    public String getIncrType() {
        return incrType;
    }

    public void setIncrType(String incrTypearg) {
        this.incrType = incrTypearg;
    }

    public String getStorageUnitName() {
        return storageUnitName;
    }

    public void setStorageUnitName(String storageUnitNamearg) {
        this.storageUnitName = storageUnitNamearg;
    }

    public String getVolumePoolName() {
        return volumePoolName;
    }

    public void setVolumePoolName(String volumePoolNamearg) {
        this.volumePoolName = volumePoolNamearg;
    }

    public String getServerGroupName() {
        return serverGroupName;
    }

    public void setServerGroupName(String serverGroupNamearg) {
        this.serverGroupName = serverGroupNamearg;
    }

    public String getResidenceIsSLP() {
        return residenceIsSLP;
    }

    public void setResidenceIsSLP(String residenceIsSLParg) {
        this.residenceIsSLP = residenceIsSLParg;
    }

    public int getWeeklySunStartTime() {
        return weeklySunStartTime;
    }

    public void setWeeklySunStartTime(int aiWeeklySunStartTime) {
        this.weeklySunStartTime = aiWeeklySunStartTime;
    }

    public int getWeeklySunEndTime() {
        return weeklySunEndTime;
    }

    public void setWeeklySunEndTime(int aiWeeklySunEndTime) {
        this.weeklySunEndTime = aiWeeklySunEndTime;
    }

    public int getWeeklyMonStartTime() {
        return weeklyMonStartTime;
    }

    public void setWeeklyMonStartTime(int aiWeeklyMonStartTime) {
        this.weeklyMonStartTime = aiWeeklyMonStartTime;
    }

    public int getWeeklyMonEndTime() {
        return weeklyMonEndTime;
    }

    public void setWeeklyMonEndTime(int aiWeeklyMonEndTime) {
        this.weeklyMonEndTime = aiWeeklyMonEndTime;
    }

    public int getWeeklyTueStartTime() {
        return weeklyTueStartTime;
    }

    public void setWeeklyTueStartTime(int aiWeeklyTueStartTime) {
        this.weeklyTueStartTime = aiWeeklyTueStartTime;
    }

    public int getWeeklyTueEndTime() {
        return weeklyTueEndTime;
    }

    public void setWeeklyTueEndTime(int aiWeeklyTueEndTime) {
        this.weeklyTueEndTime = aiWeeklyTueEndTime;
    }

    public int getWeeklyWedStartTime() {
        return weeklyWedStartTime;
    }

    public void setWeeklyWedStartTime(int aiWeeklyWedStartTime) {
        this.weeklyWedStartTime = aiWeeklyWedStartTime;
    }

    public int getWeeklyWedEndTime() {
        return weeklyWedEndTime;
    }

    public void setWeeklyWedEndTime(int aiWeeklyWedEndTime) {
        this.weeklyWedEndTime = aiWeeklyWedEndTime;
    }

    public int getWeeklyThuStartTime() {
        return weeklyThuStartTime;
    }

    public void setWeeklyThuStartTime(int aiWeeklyThuStartTime) {
        this.weeklyThuStartTime = aiWeeklyThuStartTime;
    }

    public int getWeeklyThuEndTime() {
        return weeklyThuEndTime;
    }

    public void setWeeklyThuEndTime(int aiWeeklyThuEndTime) {
        this.weeklyThuEndTime = aiWeeklyThuEndTime;
    }

    public int getWeeklyFriStartTime() {
        return weeklyFriStartTime;
    }

    public void setWeeklyFriStartTime(int aiWeeklyFriStartTime) {
        this.weeklyFriStartTime = aiWeeklyFriStartTime;
    }

    public int getWeeklyFriEndTime() {
        return weeklyFriEndTime;
    }

    public void setWeeklyFriEndTime(int aiWeeklyFriEndTime) {
        this.weeklyFriEndTime = aiWeeklyFriEndTime;
    }

    public int getWeeklySatStartTime() {
        return weeklySatStartTime;
    }

    public void setWeeklySatStartTime(int aiWeeklySatStartTime) {
        this.weeklySatStartTime = aiWeeklySatStartTime;
    }

    public int getWeeklySatEndTime() {
        return weeklySatEndTime;
    }

    public void setWeeklySatEndTime(int aiWeeklySatEndTime) {
        this.weeklySatEndTime = aiWeeklySatEndTime;
    }

    public int getNumberOfCopies() {
        return numberOfCopies;
    }

    public void setNumberOfCopies(int numberOfCopiesarg) {
        this.numberOfCopies = numberOfCopiesarg;
    }

    /**
     * Returns the live Vector, not a copy. If setExcludeDates is given null, this returns null.
     */
    public Vector getExcludeDates() {
        return excludeDates;
    }

    /**
     * Replaces the list reference. The passed Vector is then shared with the caller.
     */
    public void setExcludeDates(Vector excludeDatesarg) {
        this.excludeDates = excludeDatesarg;
    }

    public boolean isCalendarSchd() {
        return calendarSchd;
    }

    public void setCalendarSchd(boolean calendarSchdarg) {
        this.calendarSchd = calendarSchdarg;
    }

    public Vector getIncludeDates() {
        return includeDates;
    }

    public void setIncludeDates(Vector includeDatesarg) {
        this.includeDates = includeDatesarg;
    }

    public int getRetryAfterRunDay() {
        return retryAfterRunDay;
    }

    public void setRetryAfterRunDay(int retryAfterRunDayarg) {
        this.retryAfterRunDay = retryAfterRunDayarg;
    }

    public int getEndOfMonth() {
        return endOfMonth;
    }

    public void setEndOfMonth(int endOfMontharg) {
        this.endOfMonth = endOfMontharg;
    }

    public String getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(String dayOfMontharg) {
        this.dayOfMonth = dayOfMontharg;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeekarg) {
        this.dayOfWeek = dayOfWeekarg;
    }

    public String getLastDayOfMonth() {
        return lastDayOfMonth;
    }

    public void setLastDayOfMonth(String lastDayOfMontharg) {
        this.lastDayOfMonth = lastDayOfMontharg;
    }

    /**
     * Returns the live copies Vector, which toString walks entry by entry. Entries are appended
     * through their own toString.
     */
    public Vector getCopies() {
        return copies;
    }

    /**
     * toString calls copies.size() without a null check, so passing null here makes later toString
     * calls throw NullPointerException.
     */
    public void setCopies(Vector copiesarg) {
        this.copies = copiesarg;
    }

    public int getFailOnError() {
        return failOnError;
    }

    public void setFailOnError(int failOnErrorarg) {
        this.failOnError = failOnErrorarg;
    }

    /**
     * {@inheritDoc}
     */
    public String getScheduleDescription() {
        // No description is stored; this always returns null, and setScheduleDescription discards
        // what it is given.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public void setScheduleDescription(String scheduleDescription) {
    }

    /**
     * {@inheritDoc}
     */
    public String getOptions() {
        // Always null. setOptions keeps nothing, so a set followed by a get still returns null.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public void setOptions(String options) {
    }

    /**
     * {@inheritDoc}
     */
    public String getIncludePaths() {
        // Always null, and setIncludePaths discards its argument in the same way.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public void setIncludePaths(String includePaths) {
    }

    /**
     * {@inheritDoc}
     */
    public int getPriority() {
        // Always -1, and setPriority keeps nothing. Callers comparing priorities will see -1 on
        // every schedule of this class.
        return -1;
    }

    /**
     * {@inheritDoc}
     */
    public void setPriority(int priority) {
    }

    /**
     * {@inheritDoc}
     */
    public Timestamp getStartTime() {
        // Always null. getExpiration below behaves the same, and neither setter stores its
        // Timestamp.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public void setStartTime(Timestamp startTime) {
    }

    /**
     * {@inheritDoc}
     */
    public long getDurationMinutes() {
        // Always -1 regardless of the weekly window fields. setDurationMinutes discards its
        // argument.
        return -1;
    }

    /**
     * {@inheritDoc}
     */
    public void setDurationMinutes(long durationMinutes) {
    }

    /**
     * {@inheritDoc}
     */
    public long getFrequency() {
        // Always -1, even though frequencySeconds holds a value such as the default 86400. Callers
        // wanting this schedule's interval must use getFrequencySeconds.
        return -1;
    }

    /**
     * {@inheritDoc}
     */
    public void setFrequency(long frequency) {
    }

    /**
     * {@inheritDoc}
     */
    public int getFrequencyUnit() {
        // Always -1. No unit is derived for frequencySeconds, and setFrequencyUnit keeps nothing.
        return -1;
    }

    /**
     * {@inheritDoc}
     */
    public void setFrequencyUnit(int frequencyUnit) {
    }

    /**
     * {@inheritDoc}
     */
    public Timestamp getExpiration() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public void setExpiration(Timestamp expiration) {
    }

    /**
     * {@inheritDoc}
     */
    public int getVendorId() {
        // Fixed at 1 for every instance. There is no setter, so all schedules of this class report
        // the same vendor id.
        return 1;
    }

    /**
     * @return the synthetic
     */
    public int getSynthetic() {
        return synthetic;
    }

    /**
     * @param syntheticarg
     *            the synthetic to set
     */
    public void setSynthetic(int syntheticarg) {
        this.synthetic = syntheticarg;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Both counters are overwritten before use: aiSize from copies.size() and aiNo by the loop
        // header.
        int aiSize = 0;
        int aiNo = 0;
        StringBuffer aoStrBuf = new StringBuffer();
        // Writes one "name value" line per field. Null Strings print as "null" through string
        // concatenation, so unset fields stay visible instead of disappearing.
        aoStrBuf.append("calendarSchd " + calendarSchd + "\n");
        aoStrBuf.append("scheduleName " + scheduleName + "\n");
        aoStrBuf.append("frequencySeconds " + frequencySeconds + "\n");
        aoStrBuf.append("maxFragmentMB " + maxFragmentMB + "\n");
        aoStrBuf.append("maxMPX " + maxMPX + "\n");
        aoStrBuf.append("numberOfCopies " + numberOfCopies + "\n");
        aoStrBuf.append("scheduleType " + scheduleType + "\n");
        aoStrBuf.append("scheduleTypeStr " + scheduleTypeStr + "\n");
        aoStrBuf.append("retentionLevel " + retentionLevel + "\n");
        aoStrBuf.append("incrType " + incrType + "\n");
        aoStrBuf.append("storageUnitName " + storageUnitName + "\n");
        aoStrBuf.append("volumePoolName " + volumePoolName + "\n");
        aoStrBuf.append("serverGroupName " + serverGroupName + "\n");
        aoStrBuf.append("residenceIsSLP " + residenceIsSLP + "\n");
        aoStrBuf.append("retryAfterRunDay " + retryAfterRunDay + "\n");
        aoStrBuf.append("synthetic " + synthetic + "\n");
        aoStrBuf.append("endOfMonth " + endOfMonth + "\n");
        aoStrBuf.append("dayOfWeek " + dayOfWeek + "\n");
        aoStrBuf.append("dayOfMonth " + dayOfMonth + "\n");
        aoStrBuf.append("lastDayOfMonth " + lastDayOfMonth + "\n");
        aoStrBuf.append("weeklySunStartTime " + weeklySunStartTime + "\n");
        aoStrBuf.append("weeklySunEndTime " + weeklySunEndTime + "\n");
        aoStrBuf.append("weeklyMonStartTime " + weeklyMonStartTime + "\n");
        aoStrBuf.append("weeklyMonEndTime " + weeklyMonEndTime + "\n");
        aoStrBuf.append("weeklyTueStartTime " + weeklyTueStartTime + "\n");
        aoStrBuf.append("weeklyTueEndTime " + weeklyTueEndTime + "\n");
        aoStrBuf.append("weeklyWedStartTime " + weeklyWedStartTime + "\n");
        aoStrBuf.append("weeklyWedEndTime " + weeklyWedEndTime + "\n");
        aoStrBuf.append("weeklyThuStartTime " + weeklyThuStartTime + "\n");
        aoStrBuf.append("weeklyThuEndTime " + weeklyThuEndTime + "\n");
        aoStrBuf.append("weeklyFriStartTime " + weeklyFriStartTime + "\n");
        aoStrBuf.append("weeklyFriEndTime " + weeklyFriEndTime + "\n");
        aoStrBuf.append("weeklySatStartTime " + weeklySatStartTime + "\n");
        aoStrBuf.append("weeklySatEndTime " + weeklySatEndTime + "\n");
        // Sized from the copies list, not numberOfCopies. An empty list adds nothing after the
        // weekly lines.
        aiSize = copies.size();
        for (aiNo = 0; aiNo < aiSize; aiNo++) {
            // Numbers copies from 1. With two entries the output reads "Copy Number --> 1" then
            // the first entry, then "Copy Number --> 2" then the second.
            aoStrBuf.append("Copy Number --> " + (aiNo + 1) + "\n");
            // No newline follows the entry, so the element's own toString decides the line breaks.
            // A null element appends the text "null" rather than throwing.
            aoStrBuf.append(copies.elementAt(aiNo));
        }
        return aoStrBuf.toString();
    }

    /**
     * Logs at debug level through LogWriter.log, one line per field, under a header line. It
     * leaves out calendarSchd, numberOfCopies, scheduleTypeStr, serverGroupName, residenceIsSLP,
     * retryAfterRunDay, synthetic, the month/week day fields and the copies list, so use toString
     * for the full picture.
     */
    public void printSchedule() {
        LogWriter.log.debug("----- Schedule Properties -----");
        LogWriter.log.debug("scheduleName " + scheduleName);
        LogWriter.log.debug("frequencySeconds " + frequencySeconds);
        LogWriter.log.debug("maxFragmentMB " + maxFragmentMB);
        LogWriter.log.debug("maxMPX " + maxMPX);
        LogWriter.log.debug("scheduleType " + scheduleType);
        LogWriter.log.debug("retentionLevel " + retentionLevel);
        LogWriter.log.debug("incrType " + incrType);
        // This label is spelled differently from the field name, so a search of the logs for this
        // value must match the label exactly as written.
        LogWriter.log.debug("sotrageUnitName " + storageUnitName);
        LogWriter.log.debug("volumePoolName " + volumePoolName);
        LogWriter.log.debug("weeklySunStartTime " + weeklySunStartTime);
        LogWriter.log.debug("weeklySunEndTime " + weeklySunEndTime);
        LogWriter.log.debug("weeklyMonStartTime " + weeklyMonStartTime);
        LogWriter.log.debug("weeklyMonEndTime " + weeklyMonEndTime);
        LogWriter.log.debug("weeklyTueStartTime " + weeklyTueStartTime);
        LogWriter.log.debug("weeklyTueEndTime " + weeklyTueEndTime);
        LogWriter.log.debug("weeklyWedStartTime " + weeklyWedStartTime);
        LogWriter.log.debug("weeklyWedEndTime " + weeklyWedEndTime);
        LogWriter.log.debug("weeklyThuStartTime " + weeklyThuStartTime);
        LogWriter.log.debug("weeklyThuEndTime " + weeklyThuEndTime);
        LogWriter.log.debug("weeklyFriStartTime " + weeklyFriStartTime);
        LogWriter.log.debug("weeklyFriEndTime " + weeklyFriEndTime);
        LogWriter.log.debug("weeklySatStartTime " + weeklySatStartTime);
        LogWriter.log.debug("weeklySatEndTime " + weeklySatEndTime);
    }
}
