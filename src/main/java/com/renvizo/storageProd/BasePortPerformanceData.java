/*
 * One port performance record holding the ids and name of an array port, two dates, an interval in
 * seconds, and kilobyte and I/O counters. Unlike the parser-filled beans, it takes every value in
 * its constructor. The ids, interval and counters are final, so only the two dates can change
 * later. toString builds its text by hand rather than through ObjectUtil.
 */
package com.renvizo.storageProd;

import com.renvizo.driver.storageAdaptor.PortPerformanceData;

import java.sql.Date;

public class BasePortPerformanceData implements PortPerformanceData {

    private final String arrayObjectId;
    private final String portObjectId;
    private final int    portNbr;
    private final String portName;
    private Date         timestamp;
    private Date         startRecordTime;
    private final int    intervalInSec;
    private final long   kBytesTransferred;
    private final long   totalIOs;

    /**
     * Argument order differs from field order: timestamp comes fifth, then the two counters, then
     * startRecordTime and intervalInSec, so calls must follow this order. Nothing is checked, and
     * null ids or dates are kept as given.
     */
    public BasePortPerformanceData(String arrayObjectId, String portObjectId, int portNbr, String portName,
            Date timestamp, long kBytesTransferred, long totalIOs, Date startRecordTime, int intervalInSec) {
        this.arrayObjectId = arrayObjectId;
        this.portObjectId = portObjectId;
        this.portNbr = portNbr;
        this.portName = portName;
        this.timestamp = timestamp;
        this.kBytesTransferred = kBytesTransferred;
        this.totalIOs = totalIOs;
        this.startRecordTime = startRecordTime;
        this.intervalInSec = intervalInSec;
    }

    public String getArrayObjectId() {
        return arrayObjectId;
    }

    public String getPortObjectId() {
        return portObjectId;
    }

    public int getPortNbr() {
        return portNbr;
    }

    public String getPortName() {
        return portName;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public Date getStartRecordTime() {
        return startRecordTime;
    }

    public void setStartRecordTime(Date startRecordTime) {
        this.startRecordTime = startRecordTime;
    }

    public int getIntervalInSec() {
        return intervalInSec;
    }

    public long getKBytesTransferred() {
        return kBytesTransferred;
    }

    public long getTotalIOs() {
        return totalIOs;
    }

    public String toString() {
        // Null fields concatenate as the text null, and java.sql.Date values print in yyyy-mm-dd
        // form.
        return "BasePortPerformanceData{arrayObjectId='" + arrayObjectId + "', portObjectId='" + portObjectId
                + "', portNbr=" + portNbr + ", portName='" + portName + "', timestamp=" + timestamp
                + ", startRecordTime=" + startRecordTime + ", intervalInSec=" + intervalInSec
                + ", kBytesTransferred=" + kBytesTransferred + ", totalIOs=" + totalIOs + '}';
    }
}
