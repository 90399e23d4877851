/*
 * Renders a Map through commons-lang ToStringBuilder as one field per entry, named by the key's
 * string form, in the given ToStringStyle. Unless trySort is false, entries are first re-sorted:
 * by natural order when every key is Comparable, otherwise by key strings using
 * StringUtils.CASE_INSENSITIVE_COMPARATOR.
 */
package com.renvizo.dc.util;

import com.renvizo.dc.util.common.utils.StringUtils;

import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class MapToStringBuilder extends ToStringBuilder {
    private boolean trySort = true;

    public MapToStringBuilder(Object object) {
        super(object, null);
    }

    public MapToStringBuilder(Object object, ToStringStyle style) {
        super(object, style);
    }

    public MapToStringBuilder(Object object, ToStringStyle style, boolean trySort) {
        super(object, style);
        this.trySort = trySort;
    }

    public static Map<?,?> toMaybeSortedMap(Map<?,?> map) {
        boolean comparable = true;
        for (Object o: map.keySet()) {
            // One non-Comparable key sends the whole map to the string fallback; an empty map
            // counts as comparable.
            comparable &= o instanceof Comparable;
        }
        if (comparable) {
            Map<Object,Object> compMap = new TreeMap<Object,Object>();
            for (Map.Entry<?,?> kv: map.entrySet()) {
                compMap.put(kv.getKey(), kv.getValue());
            }
            map = compMap;
        } else {
            Map<String,Object> compMap = new TreeMap<String,Object>(StringUtils.CASE_INSENSITIVE_COMPARATOR);
            for (Map.Entry<?,?> kv: map.entrySet()) {
                // Keys whose strings compare equal under the comparator collapse into one entry,
                // and the value put last wins.
                compMap.put(toString(kv.getKey()), kv.getValue());
            }
            map = compMap;
        }
        return map;
    }

    @Override
    public String toString() {
        if (getObject() == null) {
            return super.toString();
        }
        // The wrapped object must be a Map; a null object just yields the builder's plain output.
        Map<?,?> map = (Map<?, ?>) getObject();
        map = trySort ? toMaybeSortedMap(map) : map;
        for (Map.Entry<?,?> kv: map.entrySet()) {
            append(toString(kv.getKey()), kv.getValue());
        }
        return super.toString();
    }

    private static String toString(Object o) {
        return o==null ? null : o.toString();
    }
}
