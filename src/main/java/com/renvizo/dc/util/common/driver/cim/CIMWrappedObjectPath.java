package com.renvizo.dc.util.common.driver.cim;

import javax.wbem.cim.CIMObjectPath;

/**
 * Holder around a CIMObjectPath; its text is the path's.
 */
public class CIMWrappedObjectPath {
    private CIMObjectPath objectPath;

    public CIMWrappedObjectPath(CIMObjectPath objectPath) {
        this.objectPath = objectPath;
    }

    public CIMObjectPath getObjectPath() {
        return objectPath;
    }

    public String toString() {
        return String.valueOf(objectPath);
    }
}
