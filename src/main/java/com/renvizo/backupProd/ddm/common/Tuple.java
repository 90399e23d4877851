/*
 * Holds an ordered row of named Attribute values, keeping a list for position and a name-keyed map
 * for lookup; add, insert, push and remove update both. Name lookups go through the map, while
 * positional edits scan the list for the first matching name. The two conversion methods hand each
 * attribute, or each one whose name is in a given set, to Attribute's own conversion.
 */
package com.renvizo.backupProd.ddm.common;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Tuple implements Serializable {

    private List<Attribute> list;
    /**
     * With duplicate names the list keeps every attribute but the map keeps only the last one
     * added, so getAttribute and a positional get can return different objects.
     */
    private Map<String, Attribute> map;

    public Tuple() {
        list = new ArrayList<>();
        map = new HashMap<>();
    }

    public Tuple(List<Attribute> attributes) {
        list = new ArrayList<>();
        map = new HashMap<>();
        for (Attribute attribute : attributes) {
            add(attribute);
        }
    }

    public List<Attribute> unmodifiableAttributes() {
        return Collections.unmodifiableList(list);
    }

    public Attribute getAttribute(String name) {
        return map.get(name);
    }

    public Attribute get(int idx) {
        return list.get(idx);
    }

    public int size() {
        return list.size();
    }

    public void add(Attribute attribute) {
        list.add(attribute);
        map.put(attribute.getName(), attribute);
    }

    public void insert(int i, Attribute attribute) {
        list.add(i, attribute);
        map.put(attribute.getName(), attribute);
    }

    /**
     * A match at index 0 and a missing name both fall through to push, so in either case the new
     * attribute goes to the front. A match at index 2 inserts at 2, ahead of the named attribute.
     */
    public void insertBefore(String name, Attribute attribute) {
        int loc = findAttribute(name);
        if (loc > 0) {
            insert(loc, attribute);
        }
        else {
            push(attribute);
        }
    }

    public void replace(String name, Attribute in) {
        // The position is taken before removal so that the replacement lands where the old
        // attribute was. An unknown name leaves the tuple unchanged.
        int loc = findAttribute(name);
        if (loc < 0) {
            return;
        }
        remove(name);
        insert(loc, in);
    }

    public void push(Attribute attribute) {
        list.add(0, attribute);
        map.put(attribute.getName(), attribute);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Attribute attribute : list) {
            sb.append(attribute.toString());
        }
        return sb.toString();
    }

    public boolean containsKey(String name) {
        return map.containsKey(name);
    }

    public Attribute remove(String name) {
        // Null or unknown names return null without touching the list. Otherwise the first list
        // entry with that name and its map entry are both dropped.
        if (name == null || !map.containsKey(name)) {
            return null;
        }
        removeFromList(name);
        return map.remove(name);
    }

    private Attribute removeFromList(String name) {
        int offset = findAttribute(name);
        return offset >= 0 ? list.remove(offset) : null;
    }

    /**
     * @param name
     * @return offset into list, otherwise -1
     */
    private int findAttribute(String name) {
        // Linear scan from the front, so the first attribute with the name wins; getName() is the
        // receiver of equals and must not be null.
        for (int i = 0; i < list.size(); i++) {
            Attribute attribute = list.get(i);
            if (attribute.getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public void convertBooleanToString(String trueValue, String falseValue) {
        for (Attribute attribute : list) {
            attribute.convertBooleanToString(trueValue, falseValue);
        }
    }

    public void convertBigDecimalToTimestamp(Set<String> attributeNames, Timestamp defaultValue) {
        // Attributes whose names are absent from the set are left as they are.
        for (Attribute attribute : list) {
            if (attributeNames.contains(attribute.getName())) {
                attribute.convertBigDecimalToTimestamp(defaultValue);
            }
        }
    }

}
