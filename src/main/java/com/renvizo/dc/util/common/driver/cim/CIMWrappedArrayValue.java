package com.renvizo.dc.util.common.driver.cim;

import java.util.Vector;

import javax.wbem.cim.CIMValue;

/**
 * A CIMWrappedValue whose value is an array (a Vector of its elements).
 */
public class CIMWrappedArrayValue extends CIMWrappedValue {

    CIMWrappedArrayValue(CIMValue value) {
        super(value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Vector<Object> get() {
        return (Vector<Object>) super.get();
    }
}
