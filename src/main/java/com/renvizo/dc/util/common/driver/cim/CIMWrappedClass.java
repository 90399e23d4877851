/*
 * Wraps a CIMClass; the constructor and getter are package-private, so only this package can
 * create or unwrap one.
 */
package com.renvizo.dc.util.common.driver.cim;

import javax.wbem.cim.CIMClass;

public class CIMWrappedClass {
    private CIMClass cimClass;

    CIMWrappedClass(final CIMClass cimClass) {
        this.cimClass = cimClass;
    }

    CIMClass getCIMClass() {
        return this.cimClass;
    }
}
