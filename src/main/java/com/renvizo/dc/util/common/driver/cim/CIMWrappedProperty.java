/*
 * Bridges CIMProperty and the CIMWrappedValue holders: a value is unwrapped to its CIMValue when
 * set, and read back as a new holder.
 */
package com.renvizo.dc.util.common.driver.cim;

import java.util.Vector;

import javax.wbem.cim.CIMProperty;
import javax.wbem.cim.CIMValue;

/**
 * Holder around a CIMProperty. An array value is handed out as CIMWrappedArrayValue.
 */
public class CIMWrappedProperty {
    CIMProperty property;

    public CIMWrappedProperty(String name, CIMWrappedValue value) {
        // A null holder gives a property with no value.
        property = new CIMProperty(name, value == null ? null : value.getCIMValue());
    }

    public CIMWrappedProperty(CIMProperty property) {
        this.property = property;
    }

    /**
     * Null when the property holds no value.
     */
    public CIMWrappedValue getValue() {
        CIMValue v = property.getValue();
        if (v == null) {
            return null;
        }
        // A Vector inside is how an array is told apart, so its value comes back typed as Vector
        // through CIMWrappedArrayValue.
        return v.getValue() instanceof Vector ? new CIMWrappedArrayValue(v) : new CIMWrappedValue(v);
    }

    public CIMValue getCIMValue() {
        return property.getValue();
    }

    public void setValue(CIMWrappedValue value) {
        property.setValue(value == null ? null : value.getCIMValue());
    }
}
