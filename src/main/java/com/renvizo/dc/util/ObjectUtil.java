package com.renvizo.dc.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Calendar;
import java.util.List;

/**
 * @ignore This class provides a bunch of util methods to print an object's data
 */
public class ObjectUtil {

	public enum ConditionEnum {
		IS_NULL, IS_NOT_NULL;
	}
	
	/**
	 * Returns true when at least one argument is null and false for an empty argument list. A null
	 * array passed as the whole varargs argument throws NullPointerException in the loop.
	 */
	public static boolean isAnyNull(Object ... o) {
		boolean eval = false;
		for ( Object x : o ) {
			if ( null == x ) {
				eval = true;
				break;
			}
		}
		return ( eval );
	}
	
    /**
     * @ignore This function uses reflection to print any protected fields defined in the desired class
     *
     * @param object    reference to the object to print
     */
    public static void printRaw(Object object) {
        // The object must not be null, because getClass throws on null.
        Class objClass = object.getClass();
        // getDeclaredFields covers only this class, so protected fields inherited from
        // superclasses are not printed.
        Field fields[] = objClass.getDeclaredFields();

        // Get each field and print it's value using reflection
        LogWriter.log.debug("=================================================================================");
        LogWriter.log.debug("printing raw data (protected fields) for class " + objClass.getName());

        for ( int i = 0; i < fields.length; i++ ) {
            // The modifier set must equal exactly protected, so protected static or protected
            // final fields are skipped.
            if (fields[i].getModifiers() == Modifier.PROTECTED) {
                try {
                     String fieldName = fields[i].getName();

                     String valueStr = null;
                     // setAccessible is never called, so this works only where protected access
                     // reaches, for example classes in this package. Other fields throw and are
                     // logged below.
                     Object value = fields[i].get(object);

                     if (value != null) {
                         valueStr = value.toString();
                     }

                    LogWriter.log.debug(fieldName + ":" + valueStr);
                } catch (Exception e) {
                    // some of the fields can not be accessed -> ignore
                    // to see the full stack trace set log level to debug
                    LogWriter.log.debug("got exception trying to get value from " + fields[i].getName(), e);
                }
            }
        } //for

        LogWriter.log.debug("=================================================================================");
    }

    /**
     * @ignore This function uses reflection to get any protected fields defined in the desired class
     *
     * @param object    reference to the object to build string representation of
     */
    public static String toRawString(Object object) {
        Class objClass = object.getClass();
        // Uses the same field rules as printRaw. A field that cannot be read is logged and left
        // out of the returned string.
        Field fields[] = objClass.getDeclaredFields();

        // Get each field and print it's value using reflection
        StringBuffer sb = new StringBuffer("\n=================================================================================");
        sb.append("\nPrinting raw data (protected fields) for class " + objClass.getName());

        for ( int i = 0; i < fields.length; i++ ) {
            if (fields[i].getModifiers() == Modifier.PROTECTED) {
                try {
                     String fieldName = fields[i].getName();

                     String valueStr = null;
                     Object value = fields[i].get(object);

                     if (value != null) {
                         valueStr = value.toString();
                     }

                    sb.append("\n" + fieldName + ":" + valueStr);
                } catch (Exception e) {
                    // some of the fields can not be accessed -> ignore
                     // to see the full stack trace set log level to debug
                     LogWriter.log.debug("got exception trying to get value from " + fields[i].getName(), e);
                }
            }
        } //for

        sb.append("\n=================================================================================\n");

        return sb.toString();
    }

    /**
     * @ignore This function uses reflection to print the result of all getXXX() and isXXX() methods
     * defined in the class of interest
     *
     * @param object    reference to the object to print
     */
    public static void printData(Object object) {
        Class objClass = object.getClass();
        // getMethods returns public methods, inherited ones included, in no particular order, so
        // output order can vary.
        Method methods[] = objClass.getMethods();

        // Invoke each getXXX() and isXXX() method
        LogWriter.log.debug("=================================================================================");
        LogWriter.log.debug("printing getXXX() and isXXX() methods for class " + objClass.getName());

        for ( int i = 0; i < methods.length; i++ ) {
            try {
                String methodName = methods[i].getName();

                // Any name starting with get or is matches, including getClass.
                if (methodName.startsWith("get") ||
                    methodName.startsWith("is")) {

                    // A null argument array means the method is called with no arguments. Getters
                    // that take parameters throw and are logged below.
                    Object value = methods[i].invoke(object, null);

                    String valueStr = null;

                    if (value != null) {
                        // A Calendar is printed through its Date, giving a readable timestamp
                        // instead of the Calendar field dump.
                        if (value instanceof Calendar) {
                            value = ((Calendar)value).getTime();
                        }

                        valueStr = value.toString();
                    }

                    LogWriter.log.debug(methodName + "(): " + valueStr);
                }

            } catch (Exception e) {
                // some of the methods can not be accessed -> ignore
                // to see the full stack trace set log level to debug
                LogWriter.log.debug("got exception trying to get value from " + methods[i].getName(), e);
            }
        } //for

        LogWriter.log.debug("=================================================================================");
    }

    /**
     * @ignore This function uses reflection to prepare in a string buffer the result of all getXXX()
     * and isXXX() methods defined in the class of interest, skipping null, -1 and -1.0 values
     *
     * @param object    reference to the object to build string representation of
     */
    public static String toDataString(Object object) {
        Class objClass = object.getClass();
        Method methods[] = objClass.getMethods();

        // Invoke each getXXX() and isXXX() method, escape the getClass() since that is of no use in our case
        StringBuffer sb = new StringBuffer("\n=================================================================================");
        sb.append("\n");
        sb.append(objClass.getName());
        sb.append("\n");

        for ( int i = 0; i < methods.length; i++ ) {
            try {
                String methodName = methods[i].getName();

                // The startsWith test also skips any other getter whose name begins with getClass.
                if ((methodName.startsWith("get") ||
                        methodName.startsWith("is")) && !methodName.startsWith("getClass")) {

                    Object value = methods[i].invoke(object, null);

                    String valueStr = null;

                    if (value != null) {
                        if (value instanceof Calendar) {
                            value = ((Calendar)value).getTime();
                        } else if (value instanceof java.sql.Date) {
                            Calendar cal = Calendar.getInstance();
                            cal.setTimeInMillis(((java.sql.Date)value).getTime());
                            value = cal.getTime();
                        }

                        valueStr = value.toString();
                    }

                    if (valueStr != null) {
                        // A value that prints as "-1" or "-1.0" counts as unset and is omitted, as
                        // are null values.
                        boolean negative = valueStr.equals("-1") || valueStr.equals("-1.0");
                        if (!negative) {
                            sb.append("\t");
                            sb.append(methodName);
                            sb.append("(): ");
                            sb.append(valueStr);
                            sb.append("\n");
                        }
                    }
                }

            } catch (Exception e) {
                // some of the methods can not be accessed -> ignore
                // to see the full stack trace set log level to debug
                LogWriter.log.debug("got exception trying to get value from " + methods[i].getName(), e);
            }
        } //for

        sb.append("=================================================================================");
        sb.append("\n");

        return sb.toString();
    }

    /**
     * @ignore print each object in the list by
     * invoking the printData method.
     *
     * @param list
     */
    public static void printList(List list) {
       // A null element makes printData throw NullPointerException, which ends the loop.
       for (int i=0; i < list.size(); i++) {
           printData(list.get(i));
       }

   }

    /**
     * @ignore builds a string of each object in the list,
     * one per line, using its toString method.
     *
     * @param list
     * @return
     */

    public static String toDataString(List list) {
       // This uses each element's toString, not reflection, and null elements print as "null". A
       // list passed with static type Object selects the reflective overload instead.
       StringBuffer sb = new StringBuffer();
       sb.append("\n");

       for (int i=0; i < list.size(); i++) {
           sb.append(list.get(i)).append("\n");
       }

       return sb.toString();
   }

}
