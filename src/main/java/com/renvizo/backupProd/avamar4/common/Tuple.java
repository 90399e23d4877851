package com.renvizo.backupProd.avamar4.common;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Tuple class represents <code>Attribute</code> objects. 
 */
public class Tuple implements Serializable{
    /**
     * The list keeps order and duplicate names; the map keeps one attribute per name.
     */
    private List<Attribute> list;
    private Map<String, Attribute> map;

    // ----------------------------------------------------------------------
    // Constructors
    // ----------------------------------------------------------------------
    
    /**
     * Default constructor.
     */
    public Tuple() {        
        list = new ArrayList<Attribute>();
        map = new HashMap<String, Attribute>();
    }

    /**
     * Constructor adding the supplied attributes in order.
     * 
     */
    public Tuple(final List<Attribute> attributes) {        
        this();
        for (final Attribute attribute : attributes){
            this.add(attribute);
        }
    }

    /**
     * Returns the <code>List</code> of attributes unmodifiable.
     *
     * @return the list of attributes
     */
    public List<Attribute> unmodifiableAttributes() {
        return Collections.unmodifiableList(this.list);
    }
    
    /**
     * 
     * @param name the attribute name
     * @return the attribute with that name, or <code>null</code>
     */
    public Attribute getAttribute(final String name) {
        // With duplicate names this returns the most recently added or inserted one.
        return this.map.get(name);
    }

    /**
     * 
     * @param attribute the attribute to append
     */
    public void add(final Attribute attribute){
        list.add(attribute);
        // Re-adding a name keeps the old entry in the list while the map points to the new one.
        map.put(attribute.getName(), attribute);
    }
    
    /**
     * 
     * @param i the position to insert at
     * @param attribute the attribute to insert
     */
    public void insert(int i, final Attribute attribute){
        list.add(i, attribute);
        map.put(attribute.getName(), attribute);
    }

    /**
     *
     * @param name the name of the attribute to insert before
     * @param attribute the attribute to insert
     */
    public void insertBefore(final String name, final Attribute attribute){
        // Example: [a,b,c] with name "c" gives [a,b,x,c]. A name at position 0, or absent,
        // puts x first.
        final int loc = findAttribute(name);

        if (loc >= 0){
            insert(loc, attribute);

        } else {
            push(attribute); // could not find previous attribute
        }
    }

    /**
     *
     * @param name the name of the attribute to replace
     * @param in the replacement attribute
     */
    public void replace(final String name, final Attribute in){
        final int loc = findAttribute(name);

        if (loc < 0){
            return; // could not find an attribute to replace
        }
        // The replacement takes the removed attribute's position; an absent name leaves the tuple
        // unchanged.
        remove(name);
        insert(loc, in);
    }

    /**
     * 
     * @param attribute the attribute to put first
     */
    public void push(final Attribute attribute){
        list.add(0, attribute);
        map.put(attribute.getName(), attribute);
    }

    @Override
    public String toString(){
        final StringBuilder sb = new StringBuilder();
        for (final Attribute attribute : list){
            sb.append(attribute.toString()).append(", ");
        }
        return sb.toString();
    }

    /**
     * 
     * @param name the attribute name
     * @return true if this attribute exists already else false
     */
    public boolean containsKey(final String name){
        return map.containsKey(name);
    }
    
    /**
     * 
     * @param name the name of the attribute to remove
     * @return the removed attribute, or <code>null</code>
     */
    public Attribute remove(final String name){
        // Removes only the first list entry with that name but drops the name from the map
        // entirely.
        if (name != null){
            if (map.containsKey(name)){
                removeFromList(name);
                return map.remove(name);
            }
        }
        return null;
    }

    private Attribute removeFromList(final String name){
        final int offset = findAttribute(name);

        if (offset >= 0){
            return list.remove(offset);
        }
        return null;
    }

    private int findAttribute(final String name){
        // Linear scan; the first match wins.
        for (int i = 0; i < list.size(); i++) {
            final Attribute attribute = list.get(i);
            if (attribute.getName().equals(name)){
                return i;
            }
        }
        return -1;
    }

    /**
     * @param trueValue the string to use for <code>true</code>
     * @param falseValue the string to use for <code>false</code>
     */
    public void convertBooleanToString(final String trueValue, final String falseValue) {
      for (final Attribute attribute : list) {
        attribute.convertBooleanToString(trueValue, falseValue);
      }
    }

    /**
     * Convert the value of the set of supplied attributes from <code>BigDecimal</code>
     * to <code>Timestamp</code>.
     *
     * @param attributeNames the names of the attributes to convert
     * @param defaultValue the default <code>Timestamp</code> to use in case the value is invalid
     */
    public void convertBigDecimalToTimestamp(final Set<String> attributeNames, final Timestamp defaultValue) {

        for (final Attribute attribute : list) {

            if (attributeNames.contains(attribute.getName())) {
                attribute.convertNumericToTimestamp(defaultValue);
            }
        }
    }

    /**
     * Convert the value of the set of supplied attributes from <code>Date</code>
     * to <code>Timestamp</code>.
     *
     * @param attributeNames the names of the attributes to convert
     */
    public void convertDatesToTimestamp(final Set<String> attributeNames) {
        for (final Attribute attribute : this.list) {
            if (attributeNames.contains(attribute.getName())) {
                attribute.convertDateToTimestamp();
            }
        }
    }

    /**
     * Returns <code>true</code> if this <code>Tuple</code> is empty otherwise <code>false</code>.
     * 
     * @return boolean
     */
    public boolean isEmpty() {
        return this.list.isEmpty();
    }

}
