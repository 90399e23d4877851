package com.renvizo.backupProd.avamar4.common;

import java.util.List;
import java.util.Map;

public class TupleMapper
{
    private final Map<String, String> mapping;
    private final List<String> ordering;

    //~ Constructors -----------------------------------------------------------------------------------------------------------------

    public TupleMapper(final Map<String, String> mapping, final List<String> ordering)
    {
        this.mapping = mapping;
        this.ordering = ordering;
    }

    //~ Methods ----------------------------------------------------------------------------------------------------------------------

    /**
     * Maps the content of the supplied <code>Tuple</code>.
     * 
     * @param src the source tuple
     * @return a new tuple with the mapped attributes in the configured order
     */
    public Tuple map(final Tuple src)
    {
        final Tuple dst = new Tuple();

        // Output follows ordering and renames each source column to its parameter name; entries
        // with no mapping or no source attribute are skipped, so dst may be shorter than ordering.
        for (final String paramName : ordering) {
            final String columnName = mapping.get(paramName);
            final Attribute attribute = src.getAttribute(columnName);

            if (attribute != null) {
                dst.add(new Attribute(paramName, attribute.getClassName(), attribute.getValue()));
            }
        }

        return dst;
    }

}
