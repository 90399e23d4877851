/*
 * Builds a new Tuple whose attributes follow a fixed list of parameter names. Each one is filled
 * from a source attribute picked through the name mapping, or from the mapping's own constant when
 * the source lacks that attribute.
 */
package com.renvizo.backupProd.ddm.common;

import java.util.List;
import java.util.Map;

public class TupleMapper {

    private final Map<String, Attribute> mapping;
    private final List<String>           ordering;

    public TupleMapper(Map<String, Attribute> mapping, List<String> ordering) {
        this.mapping = mapping;
        this.ordering = ordering;
    }

    public Tuple map(Tuple src) {
        Tuple dst = new Tuple();
        for (String paramName : ordering) {
            Attribute columnAttribute = mapping.get(paramName);
            // Each ordering entry needs a mapping entry, because the result is dereferenced
            // without a check. For example, ordering [p1] with p1 mapped to column id copies src's
            // id value and class name under the name p1.
            Attribute attribute = src.getAttribute(columnAttribute.getName());
            if (attribute != null) {
                dst.add(new Attribute(paramName, attribute.getClassName(), attribute.getValue()));
            }
            else { // add the defined constant value
                dst.add(new Attribute(paramName, columnAttribute.getClassName(), columnAttribute.getValue()));
            }
        }
        return dst;
    }
}
