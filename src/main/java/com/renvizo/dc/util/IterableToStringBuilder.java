package com.renvizo.dc.util;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Appends each element of an Iterable, in its order, as a value without a field name.
 */
public class IterableToStringBuilder extends ToStringBuilder {

    public IterableToStringBuilder(Object object, ToStringStyle style) {
        super(object, style);
    }

    @Override
    public String toString() {
        if (getObject() == null) {
            return super.toString();
        }
        // A non-null object must be an Iterable.
        for (Object o: (Iterable<?>) getObject()) {
            append(o);
        }
        return super.toString();
    }
}
