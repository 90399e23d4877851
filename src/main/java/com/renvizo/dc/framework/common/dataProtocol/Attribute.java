package com.renvizo.dc.framework.common.dataProtocol;

import com.renvizo.dc.util.LogWriter;

import java.io.Serializable;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Attribute --- This class represents one column of a row.
 *
 */

public class Attribute
    implements Serializable {
  private String name;
  private String className;
  private Object value;

  /**
   * create an attribute from a name className and value
   *
   * @param name the name of this attribute
   * @param className a valid className tha Java Classloader can find, or one of the primitives.
   * @param value the value for this className type.
   */
  public Attribute(String name, String className, Object value) {
    create(name, className, value);
  }

  /**
   * caller to this method should have created the attributeAsString using <link>asDelimitedString()<link>.
   */
  public Attribute(String attributeAsString) {
    // The text must follow asDelimitedString's layout className|name|value, so parts[1] is the
    // name and parts[0] the class name. The separator is always "|", whatever delimiter was used
    // to build the text.
    String[] parts = StringUtilities.extractDelimitedStrings(attributeAsString, "|");
    create(parts[1], parts[0], parts[2]);
  }

  private void create(String name, String className, Object value) {
    assert name != null : "null passed to name parameter in Attribute constructor";
    assert className != null : "null passed to type parameter in Attribute constructor";
    this.name = name;
    this.className = className;
    // The value is always re-parsed from its toString() text, so an object that already has the
    // target type is rebuilt from its text.
    this.value = (value != null)? calculateValue(value.toString(), this.className) : null;
  }

  /**
   *
   * @return bool
   */
  public boolean isNull() {
    // The text "null" also counts as null, because asDelimitedString writes a null value as the
    // word "null" and the parsing constructor reads it back as text.
    return (value == null || value.toString().equalsIgnoreCase("null"));
  }

  /**
   *
   * @return String name of attribute
   */
  public String getName() {
    return name;
  }

  /**
   *
   * @return String className of attribute
   */
  public String getClassName() {
    return className;
  }

  /**
   *
   * @return Object the value of the attribute.
   */
  public Object getValue() {
    return value;
  }

  /**
   *
   * @param trueValue - value to replace the boolean true value.
   * @param falseValue - value to replace the boolean false value.
   */
  public void convertBooleanToString(String trueValue, String falseValue) {
    if (className.equals("java.lang.Boolean")) {
      className = "java.lang.String";
      if (value != null) {
        // Only "true" in any case maps to trueValue; any other text maps to falseValue.
        Boolean b = Boolean.valueOf(value.toString());
        value = (b)? trueValue : falseValue;
      }
    }
  }

  /**
   * replace the value IF className matches this classes className
   * This is useful only if the user of this class knows the className.
   *
   * @param className
   * @param object
   */
  public void changeValueString(String className, String object) {
    // The class name match ignores case. The new text is converted the same way as in the
    // constructor.
    if (className.equalsIgnoreCase(this.className))
      value = (object != null)? calculateValue(object.toString(), this.className) : null;

  }

  /**
   * replace the value IF className matches this classes className
   *
   * @param className
   * @param object
   */
  public void changeValue(String className, Object object) {
    // The object is stored as given, with no conversion, so the caller must make it fit className.
    if (className.equalsIgnoreCase(this.className))
      value = object;
  }

  /**
   * replace the className and value unconditionally
   *
   * @param className
   * @param object
   */
  public void changeValueAndClass(String className, Object object) {
    this.className = className;
    this.value = object;
  }

  /**
   * a method to change the attribute name of the name so that it can be
   * matched by some outside process such as a database insert, update,
   * or delete.
   *
   * @param name - the new name.
   */
  public void changeName(String name) {
    this.name = name;
  }

  /**
   *
   * @param defaultValue - replace a 0 value BigDecimal with this one.
   */
  public void convertBigDecimalToTimestamp(Timestamp defaultValue) {
    if (className.equals("java.math.BigDecimal")) {
      className = "java.sql.Timestamp";
      if (value != null) {
        // A value whose text is not numeric throws NumberFormatException here. A zero of any
        // scale, such as "0.00", becomes defaultValue. longValue()
        // drops any fraction: 1500.9 gives 1500 ms.
        BigDecimal d = new BigDecimal(value.toString());
        value = (d.compareTo(BigDecimal.ZERO) == 0) ? defaultValue: new Timestamp (d.longValue());
      }
    }
  }

  /**
   * convertToTimestamp --- tries to process a attribute value which is in
   * the form of number of millis.
   *
   * @param value - the value to use in case the original is zero.
   */
  public void convertToTimestamp(Timestamp value) {
    // The class name is forced first so that the BigDecimal branch runs whatever the current type
    // is. The value is then re-parsed from its text.
    className = "java.math.BigDecimal";
    convertBigDecimalToTimestamp(value);
  }

  /**
   * longToTimestamp --- converts a long attribute value to a Timestamp.
   *
   * @param attribute attribute holding the value to be converted.
   *
   * @return the new Timestamp.
   */
  public Timestamp longToTimestamp (Attribute attribute) {
    // This reads the given attribute, not this one. Text that is not a long gives epoch 0 through
    // stringToLong.
    return (attribute.isNull()) ? null : new Timestamp (stringToLong (attribute.getValue().toString()));
  }

    /**
   * A method to convert an attribute from Date to timestamp...if the value is not a Date, it is set to null.
   */
  public void convertDateToTimestamp() {
    try {
      if (value == null)
        return;
      // A java.sql.Timestamp is also a Date, so it is rebuilt here with millisecond precision. In
      // the else branch className is left unchanged while the value becomes null.
      if (value instanceof Date) {
        className = "java.sql.Timestamp";
        value = new Timestamp(((Date)value).getTime());
     }
      else {
        LogWriter.log.warn("Invalid class/value combination for attribute: " + this + " .Setting value to null.");
        value = null;
      }
    }
    catch (Exception e) {
      LogWriter.log.error("Exception thrown while converting date: " + value + " to timestamp :" + e);
      value = null;
    }
  }

  /**
   * A method to insert the current time as a timestamp as the value set
   */
  public void setCurrentTime() {
    try {
      // className is left unchanged, so callers must set it to java.sql.Timestamp themselves if it
      // matters.
      value = new Timestamp((new Date()).getTime());
    }
    catch (Exception e) {
      LogWriter.log.error("Exception thrown while setting new timestamp :" + e);
      value = null;
    }
  }

  /**
   * Converts a string value to a long value, 0 if it is not a number.
   *
   * @param s - String
   *
   * @return long
   */
  private long stringToLong (String s) {
    try {
       return Long.parseLong(s);
    }
    catch(NumberFormatException e) {
       return 0;
    }
  }

  /**
   * a method to convert to XML
   *
   * <attribute name="name" type="java.lang.String" value="value" />
   *
   * @return String xml for this attribute
   */
  public String toXml() {
    StringBuilder sb = new StringBuilder();
    sb.append("<attribute ");
      sb.append("name=\"").append(xmlEscape(getName())).append("\" ");
      sb.append("type=\"").append(xmlEscape(getClassName())).append("\" ");
      sb.append("value=\"").append(xmlEscape(getValue())).append("\" ");
    sb.append("/>");
    return sb.toString();
  }

  private static String xmlEscape(Object o) {
    String s = String.valueOf(o);
    return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
  }

  /**
   * @param xml
   * @return
   * @todo this method does not yet read the name, type and value from the xml.
   */
  public static Attribute fromXml(String xml) {
      if (!xml.startsWith("<attribute ") || !xml.endsWith("/>"))
          throw new IllegalArgumentException("Invalid xml for Attribute: " + xml);
      return new Attribute("", "", null);
  }

  /**
   *
   * @return  a line delim string like: "(className=...|name=...|value=...classType=...)"
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("(");
      sb.append("className=").append(className).append("|");
      sb.append("name=").append(name).append("|");
      sb.append("value=").append(value);
      sb.append("classType=").append(value != null ? value.getClass() : null); // Make sure the Attribute`s value matches the className.
    sb.append(")");
    return sb.toString();
  }


  /**
   * a method to convert to a delimited string.
   * The caller needs to pass in a delimiter to be used.
   * We then build the string to pass back to the caller.
   *
   * className|name|value| (the last key and delim is optional)
   *
   * @param delim
   *
   * @return String delim
   */
  public String asDelimitedString(String delim) {
    // The delimiter must not be blank. A trailing delimiter is always written, as in
    // "java.lang.Integer|count|5|".
    if (StringUtilities.isEmpty(delim))
      throw new IllegalArgumentException("delim passed to asDelimitedString() is required");

    StringBuilder sb = new StringBuilder();
      sb.append(className).append(delim);
      sb.append(name).append(delim);
      sb.append(value).append(delim);

    return sb.toString();
  }

  /**
   * converts the string value into the type defined in the typeName
   *
   * @param unknown
   * @param typeName
   * @return
   */
  private Object calculateValue(Object unknown, String typeName){
     // Conversion order: valueOf(String), then a public String constructor, then the raw text. Any
     // failure, including a primitive name like "int" that Class.forName rejects, returns the text
     // unchanged. The stored value may then be a String even though className names another type.
     if(typeName.equals("java.lang.String"))
            return unknown;
        try {
            Class cl = Class.forName(typeName);
            // Try to invoke a valueOf(String) method
            Method method = getInvokableValueOfMethod(cl, typeName);
            if (method != null)
                return method.invoke(cl, unknown);

            // Try to invoke a new constructor with single String parameter
            Constructor constructor = getCompatibleConstructor(cl, typeName);
            if (constructor == null)
                return unknown;
            return constructor.newInstance(unknown);
        }
         catch (Exception ex) {
            return unknown;
        }
  }

  /**
   * Given our define rules, look for a singleton valueOf method.
   *
   * @param cl
   * @param typeName
   * @return
   */
  private Method getInvokableValueOfMethod(Class cl, String typeName) {
        // getMethods() lists public methods, inherited ones included, in no fixed order; the first
        // match wins. Integer.valueOf(String) qualifies because it returns Integer.
        for (Method method : cl.getMethods()) {
            if (!method.getName().equals("valueOf"))
                continue;
            if (!hasSingleStringParameter(method))
                continue;
            if (!hasAssignableReturnType(method, typeName))
                continue;
            return method;
        }
        return null;
    }

  /**
   * look at the parameters and see if there is only one String parameter. If so, return true.
   *
   * @param accessible
   * @return true if there is exactly one parameter, and it is a String.
   */
  private boolean hasSingleStringParameter(AccessibleObject accessible) {
        Class[] parameterTypes;
        if (accessible instanceof Method) {
            final Method method = (Method) accessible;
            parameterTypes = method.getParameterTypes();
        }
        else {
            if (!(accessible instanceof Constructor))
                return false;
            final Constructor constructor = (Constructor) accessible;
            parameterTypes = constructor.getParameterTypes();
        }
        // Types are compared by name, so only java.lang.String matches.
        return parameterTypes.length == 1 && parameterTypes[0].getName().equals("java.lang.String");
    }

  /**
   * true if the return type of the method is exactly the class named typeName
   *
   * @param method
   * @param typeName
   * @return
   */
  private boolean hasAssignableReturnType(Method method, String typeName) {
        // The names must match exactly; a return type that is a subclass or superclass is
        // rejected.
        return method.getReturnType().getName().equals(typeName);
    }

    /**
     * look for a public constructor that takes a single String parameter.
     *
     * @param cl
     * @param typeName
     * @return
     */
    private Constructor getCompatibleConstructor(Class cl, String typeName) {
        for (Constructor constructor : cl.getConstructors())
            if (hasSingleStringParameter(constructor))
                return constructor;
        return null;
    }

  /**
   * @param defaultValue - replace a 0 value <Type> with this one.
   * ie: Integer value = 3;
   *
   * convertNumericToTimestamp
   *   (  value = long value
   *      className = java.sql.Timestamp
   *   )
   *
   * ie: BigDecimal
   * convertNumericToTimestamp
   *  (
   *     value = long value
   *     className = java.sql.Timestamp
   *  )
   */
  public void convertNumericToTimestamp(Timestamp defaultValue) {
    // className switches even when the value is null.
    className = "java.sql.Timestamp";
    if (value == null)
      return;

    // Zero, of any scale, and negative values fall back to defaultValue. Any other type becomes
    // defaultValue.
    if (value instanceof BigDecimal) {
      BigDecimal d = (BigDecimal)value;
      value = (d.signum() <= 0) ? defaultValue: new Timestamp (d.longValue());
    }
    else if (value instanceof Integer) {
      Integer i = (Integer)value;
      // The int is widened to long milliseconds, so 3 becomes 3 ms past the epoch.
      value = (i.compareTo(0) <= 0) ? defaultValue : new Timestamp(i);
    }
    else if (value instanceof Long) {
      Long l = (Long)value;
      value = (l.compareTo(0l) <= 0) ? defaultValue : new Timestamp(l);
    }
    else if (value instanceof Short) {
      Short s = (Short)value;
      value = (s.compareTo(Short.valueOf("0")) <= 0) ? defaultValue : new Timestamp(s);
    }
    else
      value = defaultValue;
  }
}
