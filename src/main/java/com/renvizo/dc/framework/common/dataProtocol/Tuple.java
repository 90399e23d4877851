package com.renvizo.dc.framework.common.dataProtocol;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tuple --- A group of Attributes that require human interpretation of their
 * meaning in order to be understood.
 *
 */

public class Tuple
        implements Serializable {

  /**
   * list keeps the order and map gives lookup by name. If a name repeats, list keeps both entries
   * but map holds only the last one added.
   */
  private List<Attribute> list;
  private Map<String, Attribute> map;


  public Tuple() {
    this.list = new ArrayList<Attribute>();
    this.map = new HashMap<String, Attribute>();

  }

  /**
   * Each attribute goes through add() so that map is filled as well.
   */
  public Tuple(List<Attribute> list) {

    this();
    for (Attribute attribute : list) {
      add(attribute);
    }
  }

  /**
   * This is a read-only view, not a copy, so later changes to the tuple show through.
   */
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

  public void insertBefore(String name, Attribute attribute) {
    int loc = findAttribute(name);
    // If the name is at index 1 or more, the attribute goes in at loc: a name at 3 puts the
    // new one at 3. If the name is missing, or at 0, the attribute goes to the front.
    if (loc > 0)
      insert(loc, attribute);
    else
      push(attribute);
  }

  public void replace(String name, Attribute in) {
    int loc = findAttribute(name);
    if (loc < 0)
      return;

    // Removing first shifts later entries down, so inserting at loc puts the new attribute in the
    // old slot. Its name may differ from the one removed.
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
    for (Attribute attribute : list)
      sb.append(attribute.toString());

    return sb.toString();
  }

  public boolean containsKey(String name) {
    return map.containsKey(name);
  }

  /**
   * A null or unknown name returns null. Only the first list entry with that name is removed.
   */
  public Attribute remove(String name) {
    if (name != null) {
      if (map.containsKey(name)) {
        // remove from the list.
        removeFromList(name);
        // remove from the map.
        return map.remove(name);
      }
    }
    return null;
  }

  private Attribute removeFromList(String name) {
    int offset = findAttribute(name);
    if (offset >= 0)
      return list.remove(offset);
    else
      return null;
  }

  /**
   * @param name
   * @return int offset of this name in the attribute list.
   */
  private int findAttribute(String name) {
    for (int i = 0; i < list.size(); i++) {
      Attribute attribute = list.get(i);
      if (attribute.getName().equals(name))
        return i;
    }
    return -1;
  }

  /**
   *
   * @param trueValue - value to replace the boolean true value.
   * @param falseValue - value to replace the boolean false value.
   */
  public void convertBooleanToString(String trueValue, String falseValue) {
    for (Attribute attribute : list)
      attribute.convertBooleanToString(trueValue, falseValue);
  }


  /**
   *
   * @param defaultValue - replace a 0 value BigDecimal with this one.
   */
  public void convertBigDecimalToTimestamp(Set<String> attributeNames, Timestamp defaultValue) {
    for (Attribute attribute : list)
      if (attributeNames.contains(attribute.getName()))
        attribute.convertBigDecimalToTimestamp(defaultValue);
  }

  /**
   * Get the value of the attribute with the name name.
   * If this name is not found, a null is returned.
   * The caller should not distinguish between finding a null and not finding the attribute.
   * If it matters, the caller should call {@link #containsKey} and pass a name.
   *
   * @param name - The name of the attribute to return.
   * @return the value of the attribute, or null.
   */
  public Object getAttributeValueFromName(String name) {
    // This scans in list order, so with repeated names it finds the first one, while getAttribute
    // returns the last one added.
    int i = 0;
    if (list != null) {
      while (i < list.size()) {
        Attribute attribute = list.get(i);
        if (attribute.getName().equals(name))
          break;
        else
          i++;
      }

      return (i < list.size() && list.get(i) != null) ? list.get(i).getValue() : null;
    }

    return null;
  }

  /**
   *
   * @return true if there are no Attributes.
   */
  public boolean isEmpty() {
    return list.isEmpty();
  }
}
