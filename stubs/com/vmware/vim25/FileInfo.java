package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.FileInfo (no registry serves it): only the members this project calls.

import javax.xml.datatype.XMLGregorianCalendar;

public class FileInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String path;
    protected Long fileSize;
    protected XMLGregorianCalendar modification;

    public String getPath() {
        return path;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public XMLGregorianCalendar getModification() {
        return modification;
    }
}
