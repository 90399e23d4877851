package com.renvizo.dc.util;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Vendor driver related implementation of transfer object.
 */
public class DriverTransferObject extends HashMap<String, Object> {
	private static final long serialVersionUID = 573925930978864780L;

	/**
     * If given key doesn't have a value associated with it, sets given value.
     *
     * @return existing value if given key is associated with a value, otherwise
     *         returns null
     */
    public Object putIfNull(String key, Object value) {
        // A key mapped to null is replaced just like an absent one. The result is null when a
        // value was stored, otherwise the existing non-null value.
        Object oldvalue = get(key);
        if (oldvalue == null) {
            return put(key, value);
        } else {
            return oldvalue;
        }
    }

    /**
     * If given key does'nt exists, puts key with given value into map;
     * otherwise just returns stored value.
     *
     * @return value stored in map with given key.
     */
    public Object putIfMissing(String key, Object value) {
        // Unlike putIfNull, an explicit null mapping is kept. When the key is absent put returns
        // null, so the newly stored value is not what comes back.
        Object oldvalue = get(key);
        if (!containsKey(key)) {
            return put(key, value);
        } else {
            return oldvalue;
        }
    }

    /** Retrieves data and converts it to string. */
    public String getString(Object key) {
        String ret;
        Object o = get(key);
        // Null stays null rather than becoming the text "null".
        if (o == null || o instanceof String) {
            ret = (String)o;
        }
        // Non-string values (e.g. java.lang.Float) cannot be cast to String
        else {
          ret = o.toString();
        }
        return ret;
    }

    /** Retrieves data truncates it to given length and converts it to string. */
    public String getString(Object key, int maxlen) {
        String ret = null;
        Object o = get(key);
        if (o != null) {
            if (!(o instanceof String)) {
              ret = o.toString();
            }
            else {
              ret = (String) o;
            }
           // The text is cut to at most maxlen characters, so "abcdef" with maxlen 3 gives "abc".
           // A negative maxlen makes substring throw StringIndexOutOfBoundsException.
           ret = ret.substring(0, ret.length() > maxlen ? maxlen : ret.length());
        }
        return ret;
    }

    /**
     * Returns name of the fully qualified name of the driver.
     *
     * @return null, method must be overriden in subclasses.
     */
    public String getName() {
        LogWriter.log.warn("getName() should be implemented in subclass");
        return null;
    }

    /**
     * Returns alias of the fully qualified name of the driver.
     *
     * @return null, method must be overriden in subclasses.
     */
    public String getAlias() {
        LogWriter.log.warn("getAlias() should be implemented in subclass");
        return null;
    }

    private static Class<?>[] INTEGRAL_CLASSES_ARR =
        { Byte.class, Short.class, Integer.class, Long.class };
    /**
     * Values are matched by exact class, so Number types such as BigInteger, Float or AtomicLong
     * are not treated as integral.
     */
    private static Set<Class<?>> INTEGRAL_CLASSES =
        new HashSet<Class<?>>(Arrays.asList(INTEGRAL_CLASSES_ARR));

    /** Retrieves data and converts it to long. */
    public Long getLong(Object key) {
        Long ret = null;
        Object val = get(key);
        if (val != null) {
          Class<?> cls = val.getClass();
          if (INTEGRAL_CLASSES.contains(cls)) {
            ret = ((Number) val).longValue();
          }
          else if (val instanceof String) {
            // A non-numeric string throws NumberFormatException. Any other value type yields null.
            ret = new Long((String) val);
          }
        }

        return ret;
    }

    /** Reads hex string into long. */
    public Long getStringLong(String name) {
        String val = (String) get(name);
        // The value is read as base 16, so "ff" gives 255. A missing key makes parseLong throw
        // NumberFormatException, and a non-string value throws ClassCastException.
        return Long.parseLong(val, 16);
    }

    /** Retrieves data and converts it to Integer. */
    public Integer getInteger(Object key) {
        Object val = get(key);
        // This is a plain cast, so a Long stored here throws ClassCastException; getIntegerLong
        // accepts both Long and Integer.
        return (val != null) ? (Integer) val :  null;
    }

    /** Retrieves data and converts it to Integer. */
    public Integer getIntegerLong(Object key) {
        Integer ret = null;
        Object obj = get(key);
        if (obj != null) {
            if (obj instanceof Long) {
                Long l = (Long) obj;
                // Narrowing keeps the low 32 bits, so 4294967297L becomes 1. Values of any other
                // type yield null.
                ret = l.intValue();
            }
            else if (obj instanceof Integer) {
                ret = (Integer) obj;
            }
        }
        return ret;
    }

    /**
     * Returns string from an Integer.
     */
    public String getIntegerString(String key) {
        Integer val = (Integer) get(key);
        // A missing key throws NullPointerException.
        return val.toString();
    }

    /** Retrieves data and converts it to Boolean. */
    public Boolean getBoolean(Object key) {
        return (Boolean) get(key);
    }

    /** Retrieves data and converts it to Boolean. */
    public Boolean getIntegerBoolean(Object key) {
        Boolean ret = null;
        Object obj = get(key);
        if (obj == null) {
            return ret;
        }

        Class<?> cls = obj.getClass();
        if (INTEGRAL_CLASSES.contains(cls)) {
            long result = ((Number) obj).longValue();
            // Any non-zero integral value is true, so 2 and -1 both give TRUE. Other types are
            // cast to Boolean and throw ClassCastException if they are not one.
            ret = (result != 0);
        }
        else {
            ret = (Boolean) obj;
        }
        return ret;
    }

    /** Retrieves data and converts it to Date. */
    public Date getDate(Object key) {
        return (Date) get(key);
    }

    /**
     * Retrieves data and converts it to Calendar.
     */
    public Calendar getDateUtcCalendar(Object key) {
      return getDateCalendar(key, "UTC");
    }

    /**
     * Retrieves data and converts it to Calendar.
     */
    public Calendar getDateCalendar(Object key, String timezone) {
      final Date date = (Date) get(key);
      if (date == null) {
        return null;
      }
      final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timezone));
      // The calendar holds the stored instant in the given zone. An unknown zone id makes
      // getTimeZone fall back to GMT.
      cal.setTime(date);
      return cal;
    }

    /**
     * Retrieves data and converts it to Calendar.
     */
    public Calendar getCalendar(Object key) {
        return (Calendar) get(key);
    }

    /** Retrieves data and converts it to Vector */
    public Vector<Integer> getIntVector(Object key) {
        // The cast is unchecked, so element types are not verified until the elements are read.
        return (Vector<Integer>)get(key);
    }

    /** Retrieves data and converts it to Vector */
    public Vector<String> getStringVector(Object key) {
        return (Vector<String>)get(key);
    }

    /**
     * Returns this map in TreeMap sorted format
     */
    public String toString() {
      // Keys are sorted so the output order is stable. A null key would make the TreeMap throw
      // NullPointerException.
      return new TreeMap<String, Object>(this).toString();
    }
}
