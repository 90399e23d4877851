package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.PerfSampleInfo (no registry serves it): only the members this project calls.

import javax.xml.datatype.XMLGregorianCalendar;

public class PerfSampleInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected XMLGregorianCalendar timestamp;
    protected int interval;

    public XMLGregorianCalendar getTimestamp() {
        return timestamp;
    }

    public int getInterval() {
        return interval;
    }
}
