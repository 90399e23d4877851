/*
 * Holds a named value together with a Java class name. On creation it converts the value's string
 * form into that class, using a public static valueOf(String) or a String constructor found by
 * reflection. The convert methods then rewrite the value and class name in place, turning booleans
 * into chosen strings and numbers or dates into java.sql.Timestamp. The delimited-string
 * constructor reads fields in the className, name, value order that asDelimitedString writes, and
 * toXml and toString render all three fields as text.
 */
package com.renvizo.backupProd.avamar4.common;

import java.io.Serializable;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Instances of Attribute carry a java type along with a value.
 */
public class Attribute implements Serializable {

    private String name;

    private String className;

    /**
     * Holds null, the raw string when no conversion applied, or the converted object; the convert
     * methods may later replace it with a Timestamp or String.
     */
    private Object value;

    public Attribute(String name, String className, Object value) {
        create(name, className, value);
    }

    public Attribute(String attributeAsString) {
        String[] parts = StringUtilities.extractDelimitedStrings(attributeAsString, "|");
        // parts[0] is the class name and parts[1] the name, matching asDelimitedString; fewer than
        // three parts throws ArrayIndexOutOfBoundsException.
        create(parts[1], parts[0], parts[2]);
    }

    private void create(String name, String className, Object value) {
        assert name != null : "null passed to name parameter in Attribute constructor";
        assert className != null : "null passed to type parameter in Attribute constructor";

        this.name = name;
        this.className = className;
        // Values are converted from their toString form, so an Integer 7 given with class name
        // java.lang.Long becomes Long 7.
        this.value = (value != null) ? calculateValue(value.toString(), this.className) : null;
    }

    public boolean isNull() {
        // A value whose text is "null", in any letter case, also counts as null.
        if (value == null || value.toString().equalsIgnoreCase("null")) {
            return true;
        } else {
            return false;
        }
    }

    public String getName() {
        return this.name;
    }

    public String getClassName() {
        return this.className;
    }

    public Object getValue() {
        return this.value;
    }

    /**
     * Converts a java.lang.Boolean attribute into a java.lang.String attribute whose value is yesValue when the
     * boolean is true and noValue otherwise.
     */
    public void convertBooleanToString(String yesValue, String noValue) {
        // The class name changes to String even when the value is null, and the value then stays
        // null.
        if (this.className.equals("java.lang.Boolean")) {
            this.className = "java.lang.String";
            if (this.value != null) {
                Boolean b = Boolean.valueOf(this.value.toString());
                this.value = (b.booleanValue()) ? yesValue : noValue;
            }
        }
    }

    public void changeValue(String className, Object object) {
        // A class name that differs is ignored silently, and a matching one stores the object as
        // given, without conversion.
        if (className.equalsIgnoreCase(this.className)) {
            this.value = object;
        }
    }

    public void convertNumericToTimestamp(Timestamp defaultValue) {
        this.className = "java.sql.Timestamp";
        if (this.value == null) {
            return;
        }

        if (this.value instanceof BigDecimal) {
            BigDecimal d = (BigDecimal) this.value;
            // Positive numbers are read as epoch milliseconds; zero or negative numbers yield the
            // default. BigDecimal 1500.7 truncates to 1500 ms after the epoch.
            this.value = (d.signum() <= 0) ? defaultValue : new Timestamp(d.longValue());
        } else if (this.value instanceof Integer) {
            Integer i = (Integer) this.value;
            this.value = (i.compareTo(0) <= 0) ? defaultValue : new Timestamp(i);
        } else if (this.value instanceof Long) {
            Long l = (Long) this.value;
            this.value = (l.compareTo(0L) <= 0) ? defaultValue : new Timestamp(l);
        } else if (this.value instanceof Short) {
            Short s = (Short) this.value;
            this.value = (s.compareTo(Short.valueOf("0")) <= 0) ? defaultValue : new Timestamp(s);
        } else {
            // Any other value type, such as a string left unconverted, is replaced by the default.
            this.value = defaultValue;
        }
    }

    public void convertToTimestamp(Timestamp value) {
        className = "java.math.BigDecimal";
        // convertNumericToTimestamp decides by the value's runtime type, not by className, and
        // leaves className as java.sql.Timestamp.
        convertNumericToTimestamp(value);
    }

    public void convertDateToTimestamp() {
        if (this.value == null) {
            return;
        }

        // Non-Date values are left unchanged, along with their class name.
        if (this.value instanceof Date) {
            this.className = "java.sql.Timestamp";
            this.value = new java.sql.Timestamp(((Date) this.value).getTime());
        }
    }

    public String toXml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<attribute ");
        sb.append("name=\"").append(xmlEscape(getName())).append("\" ");
        sb.append("type=\"").append(xmlEscape(getClassName())).append("\" ");
        // A null value is written as the text "null" because xmlEscape uses String.valueOf.
        sb.append("value=\"").append(xmlEscape(getValue())).append("\" ");
        sb.append("/>");
        return sb.toString();
    }

    private static String xmlEscape(Object o) {
        String s = String.valueOf(o);
        // The ampersand is replaced first so the ampersands of the entities added after it are not
        // escaped twice; apostrophes and > are left as they are.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    public static Attribute fromXml(String xml) {
        if (xml.startsWith("<attribute ") && xml.endsWith("/>")) {
            return new Attribute("", "", null);
        } else {
            throw new IllegalArgumentException("Invalid xml for Attribute: " + xml);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append("className=").append(this.className).append("|");
        sb.append("name=").append(this.name).append("|");
        sb.append("value=").append(this.value);
        sb.append(")");
        return sb.toString();
    }

    public String asDelimitedString(String delim) {
        // Blank delimiters are rejected. The output ends with a trailing delimiter, for example
        // "java.lang.Integer|id|5|".
        if (delim == null || delim.trim().length() == 0) {
            throw new IllegalArgumentException("delim passed to asDelimitedString() is required");
        }

        StringBuilder sb = new StringBuilder();
        sb.append(this.className).append(delim);
        sb.append(this.name).append(delim);
        sb.append(this.value).append(delim);
        return sb.toString();
    }

    /**
     * Using the provided value attempt to find a "valueOf" method or a constructor that takes a single String
     * argument. If one can be found, invoke it and return the result; otherwise the value is returned unchanged.
     */
    private Object calculateValue(Object value, String typeName) {
        // Strings need no conversion, so the reflection lookups are skipped.
        if (typeName.equals("java.lang.String")) {
            return value;
        }

        try {
            Class cl = Class.forName(typeName);
            Method method = getInvokableValueOfMethod(cl, typeName);

            if (method != null) {
                // valueOf is static, so the receiver argument is ignored; Integer with "42" yields
                // Integer 42.
                return method.invoke(cl, value);
            }

            Constructor constructor = getCompatibleConstructor(cl, typeName);
            if (constructor == null) {
                return value;
            }

            return constructor.newInstance(value);
        } catch (Exception e) {
            // Any failure, such as an unknown class name or Integer.valueOf("abc"), keeps the raw
            // string, so the value's type may not match className.
            return value;
        }
    }

    /**
     * Find a method named "valueOf" that can be invoked.
     * The method cannot be private
     * Must take a single String argument
     * Return type must be the same as the parameter typeName
     */
    private Method getInvokableValueOfMethod(Class cl, String typeName) {
        // getMethods covers public methods only, inherited ones included, and the first match in
        // reflection order wins.
        for (Method method : cl.getMethods()) {
            if (method.getName().equals("valueOf") && hasSingleStringParameter(method) &&
                hasAssignableReturnType(method, typeName))
            {
                return method;
            }
        }

        return null;
    }

    /**
     * Determine that if accessible.getParameterTypes() == {String.class} returns true.
     * Otherwise returns false
     */
    private boolean hasSingleStringParameter(AccessibleObject accessible) {
        // method or constructor
        Class[] parameterTypes;

        if (accessible instanceof Method) {
            Method method = (Method) accessible;
            parameterTypes = method.getParameterTypes();
        } else if (accessible instanceof Constructor) {
            Constructor constructor = (Constructor) accessible;
            parameterTypes = constructor.getParameterTypes();
        } else {
            return false;
        }

        if (parameterTypes.length == 1) {
            if (parameterTypes[0].getName().equals("java.lang.String")) {
                return true;
            }
        }

        return false;
    }

    private boolean hasAssignableReturnType(Method method, String typeName) {
        // This requires an exact class-name match, so a valueOf returning a subtype or a supertype
        // is skipped.
        return (method.getReturnType().getName().equals(typeName)) ? true : false;
    }

    /**
     * Find a constructor that takes a single String parameter
     * Return null if an appropriate constructor cannot be found
     */
    private Constructor getCompatibleConstructor(Class cl, String typeName) {
        // Only public constructors are searched, and the first one taking a single String is used.
        for (Constructor c : cl.getConstructors()) {
            if (hasSingleStringParameter(c)) {
                return c;
            }
        }

        return null;
    }
}
