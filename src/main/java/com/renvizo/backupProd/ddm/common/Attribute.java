package com.renvizo.backupProd.ddm.common;

import java.io.Serializable;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * A single <name, value> pair that represents data. The value is represented as
 * an Object so it can be more flexible and serialized if need be.
 */
public class Attribute implements Serializable {
	/**
	 * A name, a type name and a value. On creation and on changeValueString, the value is
	 * converted to the type named by className when possible.
	 */
	private String name;
	private String className;
	private Object value;

	/**
	 * Creates an attribute with a name, type and value.
	 * 
	 * @param name
	 *            the name of the attribute
	 * @param className
	 *            the name of the class of the attribute's value
	 * @param value
	 *            the actual value of the data
	 */
	public Attribute(String name, String className, Object value) {
		create(name, className, value);
	}

	/**
	 * Creates an attribute based on a string that is the same as the output
	 * from toString().
	 *
	 * @param attributeAsString
	 *            an attribute in the following format: (type="string"|name="name"|value="value")
	 */
	public Attribute(String attributeAsString) {
		// parts[0] is the class name, parts[1] the name and parts[2] the value. Fewer than three
		// parts throws ArrayIndexOutOfBoundsException.
		String[] parts = StringUtilities.extractDelimitedStrings(attributeAsString, "|");
		create(parts[1], parts[0], parts[2]);
	}

	/**
	 * Creates all of the initial state of the Attibute.
	 * 
	 * @param name
	 *            the identifying name of the Attribute
	 * @param className
	 *            the name of the class of the attribute's value
	 * @param value
	 *            the actual value of the Attribute
	 */
	private void create(String name, String className, Object value) {
		// These asserts run only with -ea. Without it, a null className reaches calculateValue,
		// which throws NullPointerException when the value is not null.
		assert (name != null) : "null passed to name parameter in Attribute constructor";
		assert (className != null) : "null passed to type parameter in Attribute constructor";

		this.name = name;
		this.className = className;
		// Conversion goes through toString. For example, Integer 5 with className "java.lang.Long"
		// becomes Long 5, while a value that cannot be converted stays a String.
		this.value = (value != null) ? calculateValue(value.toString(), this.className) : null;
	}

	/**
	 * True if the value has been set to null.
	 * 
	 * @return
	 */
	public boolean isNull() {
		// The text "null" in any case also counts as null, e.g. a String value "NULL".
		if (this.value == null || this.value.toString().equalsIgnoreCase("null")) {
			return true;
		}

		return false;
	}

	/**
	 * Gets the name of the attribute.
	 * 
	 * @return the identifying name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Gets the name of the class representing the value.
	 * 
	 * @return the Object's type used to represent the value.
	 */
	public String getClassName() {
		return this.className;
	}

	/**
	 * Gets the actual value of the data point.
	 * 
	 * @return the result of the data collection
	 */
	public Object getValue() {
		return this.value;
	}

	/**
	 * Converts the value from a Boolean to a String. The value must be set to
	 * "true" or "false" prior to calling this method.
	 * 
	 * @param trueValue
	 *            the String value to use if the original value is true
	 * @param falseValue
	 *            the String value to use if the original value is false
	 */
	public void convertBooleanToString(String trueValue, String falseValue) {
		// This runs only when className is exactly java.lang.Boolean. The class name becomes
		// String even when the value is null.
		if (this.className.equals("java.lang.Boolean")) {
			this.className = String.class.getName();

			if (this.value != null) {
				// Only "true" in any case maps to trueValue. Every other text maps to falseValue.
				Boolean b = Boolean.valueOf(this.value.toString());
				this.value = b.booleanValue() ? trueValue : falseValue;
			}
		}
	}

	/**
	 * Uses the toString method of the new value object to change the value of
	 * an attribute whose class or target type matches. The
	 * [className,name] tuple MUST support update only of values where the
	 * desired className is a valid constructor or valueOf target that accepts a
	 * String formal parameter. The desired value is passed to the parameter.
	 * 
	 * @param className
	 *            the desired class type to assign
	 * @param object
	 *            the new value of the object
	 */
	public void changeValueString(String className, String object) {
		// The class match ignores case, but conversion uses the stored className.
		if (className.equalsIgnoreCase(this.className)) {
			this.value = (object != null) ? calculateValue(object.toString(), this.className) : null;
		}
	}

	/**
	 * Changes the value of an attribute whose class or target type matches.
	 * The [className,name] tuple must match in order for a change to be made
	 * to the value.
	 * 
	 * @param className
	 *            the desired class type to assign
	 * @param object
	 *            the new value of the object
	 */
	public void changeValue(String className, Object object) {
		// No conversion is done, so the caller must pass an object that already has the matching
		// type.
		if (className.equalsIgnoreCase(this.className)) {// TODO: add support
															// here for valid
															// promotion
															// scenarios.
			this.value = object;
		}
	}

	/**
	 * Changes both the class name and the value without any conversion.
	 * 
	 * @param className
	 * @param object
	 */
	public void changeValueAndClass(String className, Object object) {
		this.className = className;
		this.value = object;
	}

	/**
	 * Changes the name of the Attribute. Use of this method is highly
	 * discouraged as normalization should be done prior to creation of the
	 * Attribute.
	 * 
	 * @param name
	 *            the new name to set for this Attribute.
	 */
	public void changeName(String name) {
		this.name = name;
	}

	/**
	 * Converts a BigDecimal value to a Timestamp if the className if valid.
	 * 
	 * @param defaultValue
	 *            the default value if the attribute's value is 0.
	 */
	public void convertBigDecimalToTimestamp(Timestamp defaultValue) {
		// The value is read as milliseconds since the epoch, and any fraction is truncated, e.g.
		// 1500.7 gives a Timestamp 1.5 seconds after the epoch. Non-numeric text throws
		// NumberFormatException.
		if (this.className.equals("java.math.BigDecimal")) {
			this.className = "java.sql.Timestamp";

			if (this.value != null) {
				BigDecimal d = new BigDecimal(this.value.toString());
				// compareTo ignores scale, so zero of any scale, such as "0" or "0.0", gets the
				// default.
				this.value = d.compareTo(BigDecimal.ZERO) == 0 ? defaultValue : new Timestamp(d.longValue());
			}
		}
	}

	/**
	 * Treats the value as a BigDecimal and converts it to a Timestamp.
	 * 
	 * @param value
	 *            the default value if the attribute's value is 0.
	 */
	public void convertToTimestamp(Timestamp value) {
		// The class name is forced to BigDecimal so the conversion runs whatever the current type
		// is.
		this.className = "java.math.BigDecimal";
		this.convertBigDecimalToTimestamp(value);
	}

	/**
	 * Translate to an XML format.
	 * 
	 * @return a representation of an Attribute in XML format
	 */
	public String toXml() {
		// Produces e.g. <attribute name="n" type="java.lang.String" value="v" />. A null value
		// prints as value="null".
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
	 * Create an Attribute from a simple xml document. This method is not
	 * complete nor robust at this point in time.
	 * 
	 * @param xml
	 * @return an Attribute
	 */
	public static Attribute fromXml(String xml) {
		// Only the "<attribute " start and the "/>" end are checked. Anything else throws
		// IllegalArgumentException.
		if (!xml.startsWith("<attribute ") || !xml.endsWith("/>")) {
			throw new IllegalArgumentException("Invalid xml for Attribute: " + xml);
		}

		return new Attribute("", "", null);
	}

	/**
	 * A primitive conversion of the data to a string for debugging purposes.
	 * The format is as follows:
	 * <p>
	 * (className=type|name=name|value=value)
	 * 
	 * @return a string of this object.
	 */
	@Override
	public String toString() {
		// Each field carries a key= prefix, which asDelimitedString does not add.
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append("className=").append(this.className).append("|");
		sb.append("name=").append(this.name).append("|");
		sb.append("value=").append(this.value);
		sb.append(")");

		return sb.toString();
	}

	/**
	 * Makes a delimited string in the order of: type, name, value.
	 * 
	 * @param delim
	 *            a string token used to delimited the values
	 * @return a string composed of the Attribute's name, type, and value
	 *         possibly separated by delim.
	 */
	public String asDelimitedString(String delim) {
		// A blank or whitespace-only delimiter is rejected. The delimiter also follows the value,
		// e.g. with ",": "java.lang.String,n,v,".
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
	 * Determines the value of an unknown object given a class name. As much as
	 * possible, the unknown object is converted to the desired class type or
	 * target class type if it's a Java primitive.
	 * 
	 * @param unknown
	 *            an unknown object whose type is not known
	 * @param typeName
	 *            the name of the target class type
	 * 
	 * @return an Object whose type matches the className parameter, or the
	 *         unknown object if it cannot be converted.
	 */
	@SuppressWarnings("unchecked")
	private Object calculateValue(Object unknown, String typeName) {
		// A String target is returned as is, without reflection.
		if (typeName.equals(String.class.getName())) {
			return unknown;
		}

		try {
			Class cl = Class.forName(typeName);
			// A public valueOf(String) is tried before a String constructor, e.g.
			// Integer.valueOf("42") for java.lang.Integer. The first argument to invoke is ignored
			// because valueOf is static.
			Method method = getInvokableValueOfMethod(cl, typeName);
			if (method != null) {
				return method.invoke(cl, unknown);
			}

			Constructor constructor = getCompatibleConstructor(cl, typeName);
			if (constructor == null) {
				return unknown;
			} else {
				return constructor.newInstance(unknown);
			}

		} catch (Exception e) {
			// Any failure, such as an unknown class or "abc" for java.lang.Integer, keeps the
			// input unchanged. The value's type then does not match className.
			return unknown;
		}
	}

	/**
	 * Gets a valueOf method from a class that is invokable, i.e. accessible
	 * from the caller. A valueOf is a Java method that takes a single
	 * java.lang.String parameter and returns the desired className parameter.
	 * 
	 * @param cl
	 *            the class to search
	 * @param typeName
	 *            the name of the type to find a target for
	 * @return a valueOf Method object if found, null otherwise
	 */
	@SuppressWarnings("unchecked")
	private Method getInvokableValueOfMethod(Class cl, String typeName) {
		Method[] methods = cl.getMethods();
		for (Method method : methods) {
			// The return type must be exactly typeName, and single-parameter methods only. This
			// excludes Integer.valueOf(String, int).
			if (method.getName().equals("valueOf") && hasSingleStringParameter(method)
					&& hasAssignableReturnType(method, typeName)) {
				return method;
			}
		}
		return null;
	}

	/**
	 * Determines if the parameter provided has only one java.lang.String as its
	 * target parameter.
	 * 
	 * @param accessible
	 *            the Method or Constructor object to check.
	 * 
	 * @return true if only one String parameter, false otherwise
	 */
	@SuppressWarnings("unchecked")
	private boolean hasSingleStringParameter(AccessibleObject accessible) {
		Class[] parameterTypes = null;

		if (accessible instanceof Method) {
			Method method = (Method) accessible;
			parameterTypes = method.getParameterTypes();
		} else if (accessible instanceof Constructor) {
			Constructor constructor = (Constructor) accessible;
			parameterTypes = constructor.getParameterTypes();
		} else {
			return false;
		}
		// The parameter must be exactly java.lang.String, not CharSequence or Object.
		if (parameterTypes.length == 1 && parameterTypes[0].getName().equals(String.class.getName())) {
			return true;
		}
		return false;
	}

	/**
	 * Verifies that the methods return type of a class is equal to the
	 * typeName.
	 * 
	 * @param method
	 *            the method to verify
	 * @param typeName
	 *            the desired type of the return class type
	 * @return true if the return type is the same as the typeName, false
	 *         otherwise.
	 */
	@SuppressWarnings("unchecked")
	private boolean hasAssignableReturnType(Method method, String typeName) {
		Class returnType = method.getReturnType();
		return returnType.getName().equals(typeName);
	}

	/**
	 * Gets a compatible constructor. A compatible constructor takes a single
	 * String parameter.
	 * 
	 * @param cl
	 *            the class from which to find a suitable constructor
	 * @param typeName
	 *            the TBD type of the constructor
	 * 
	 * @return the compatible constructor or null if not found.
	 */
	@SuppressWarnings("unchecked")
	private Constructor getCompatibleConstructor(Class cl, String typeName) {
		// Returns the first public constructor with a single String parameter. typeName plays no
		// part in the search.
		Constructor[] constructors = cl.getConstructors();
		for (Constructor constructor : constructors) {
			if (hasSingleStringParameter(constructor)) {
				return constructor;
			}
		}
		return null;
	}
}
