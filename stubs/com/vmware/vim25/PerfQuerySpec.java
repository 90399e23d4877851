package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.PerfQuerySpec (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Unlike vSphere's class, this stub lacks maxSample and format, so queries built here cannot limit
 * samples or choose a result format.
 */
public class PerfQuerySpec extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected ManagedObjectReference entity;
    protected XMLGregorianCalendar startTime;
    protected XMLGregorianCalendar endTime;
    protected Integer intervalId;
    protected List<PerfMetricId> metricId;

    public ManagedObjectReference getEntity() {
        return entity;
    }

    public void setEntity(ManagedObjectReference value) {
        this.entity = value;
    }

    public XMLGregorianCalendar getStartTime() {
        return startTime;
    }

    public void setStartTime(XMLGregorianCalendar value) {
        this.startTime = value;
    }

    public XMLGregorianCalendar getEndTime() {
        return endTime;
    }

    public void setEndTime(XMLGregorianCalendar value) {
        this.endTime = value;
    }

    public Integer getIntervalId() {
        return intervalId;
    }

    public void setIntervalId(Integer value) {
        this.intervalId = value;
    }

    public List<PerfMetricId> getMetricId() {
        if (metricId == null) {
            metricId = new ArrayList<PerfMetricId>();
        }
        return this.metricId;
    }
}
