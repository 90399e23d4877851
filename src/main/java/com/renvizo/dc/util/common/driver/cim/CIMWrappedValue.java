package com.renvizo.dc.util.common.driver.cim;

import javax.wbem.cim.CIMValue;

/**
 * Holder around a CIMValue. Built from a plain Java value, or from a CIMValue taken as is.
 */
public class CIMWrappedValue {
    private CIMValue value;

    public CIMWrappedValue(Object value) {
        this.value = value instanceof CIMValue ? (CIMValue) value : new CIMValue(value);
    }

    /**
     * The Java value inside.
     */
    public Object get() {
        return value.getValue();
    }

    CIMValue getCIMValue() {
        return value;
    }

    public String toString() {
        return value.toString();
    }
}
