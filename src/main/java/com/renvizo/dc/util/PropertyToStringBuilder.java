/*
 * Builds a commons-lang ToStringBuilder text from an object's readable bean properties instead of
 * its fields. The constructors normalise the order map and property spec, exclude collects names
 * to drop, getProperties asks PropertyUtils for the filtered, sorted, cached descriptor list, and
 * toString invokes each getter and appends the result. Exclusions must be added before toString is
 * called to take effect.
 */
package com.renvizo.dc.util;

import com.renvizo.dc.util.iterators.Sequences;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class PropertyToStringBuilder extends ToStringBuilder {
	private final Map<String, Integer> propertyOrder;
	
	private final Class<?> propertySpec;
	
	private Set<String> exclude = new HashSet<String>();


	public PropertyToStringBuilder(Object object, String... propertyOrder) {
		this(object, createPropertyOrder(propertyOrder));
	}

	public PropertyToStringBuilder(Object object, ToStringStyle style, String... propertyOrder) {
		this(object, style, createPropertyOrder(propertyOrder));
	}

	public PropertyToStringBuilder(Object object, Map<String, Integer> propertyOrder) {
		this(object, (ToStringStyle) null, propertyOrder);
	}

	public PropertyToStringBuilder(Object object, ToStringStyle style, Map<String, Integer> propertyOrder) {
		this(object, (Class<?>) null, style, propertyOrder);
	}

	public PropertyToStringBuilder(Object object, Class<?> propertySpec, ToStringStyle style, Map<String, Integer> propertyOrder) {
		super(object, style);
		// A null order map becomes an empty one, so properties then sort purely by name.
		this.propertyOrder = (propertyOrder == null) ? Collections.<String, Integer>emptyMap() : propertyOrder;
		// Without an explicit spec the object's runtime class decides which properties exist; a
		// null object leaves the spec null.
		if (propertySpec == null && object != null)
			propertySpec = object.getClass();
		assert propertySpec == null || propertySpec.isInstance(object);
		this.propertySpec = propertySpec;
	}

	/**
	 * Used to create a mapping of property name (in lower case) to sort index
	 * 
	 * @param order
	 * @return
	 */
	public static Map<String, Integer> createPropertyOrder(String[] order) {
		Map<String, Integer> propertyOrder = new HashMap<String, Integer>();

		if (order != null) {
			// Keys are lower-cased and mapped to their position, so {"Name", "Id"} gives name→0,
			// id→1; a repeated name keeps its last index.
			for (int i = 0; i < order.length; i++)
				propertyOrder.put(order[i].toLowerCase(), i);
		}
		return propertyOrder;
	}
	
	public void exclude(String... properties) {
		exclude(Arrays.asList(properties));
	}

	public void exclude(Iterable<String> properties) {
		Sequences.addAll(exclude, properties);
	}

	public List<PropertyDescriptor> getProperties() {
		// Passes false so only getters matter and setters are never checked; the result is shared
		// from PropertyUtils' read cache.
		return PropertyUtils.getProperties(getObject(), propertySpec, false, propertyOrder, exclude);
	}

	@Override
	public String toString() {
		List<PropertyDescriptor> properties = getProperties();
		// With no usable properties the output is just the builder's bare header from the
		// superclass.
		if (properties == null || properties.isEmpty())
			return super.toString();

		for (PropertyDescriptor desc : properties) {
			try {
				String name = desc.getName();
				// Capitalises only the label, so property "size" is shown as "Size".
				name = name.substring(0, 1).toUpperCase()+name.substring(1);
				append(name, desc.getReadMethod().invoke(getObject()));
			} catch (InvocationTargetException x) {
				// A getter that throws shows its cause as the value, unless that cause is an
				// IllegalAccessException, in which case the property is silently left out.
				if (!(x.getCause() instanceof IllegalAccessException)) 
					append(desc.getName(), x.getCause());
			} catch (IllegalAccessException x) {
				// ignore
			} catch (Exception x) {
				// Any other failure is recorded under the uncapitalised property name.
				append(desc.getName(), x);
			}
		}
		return super.toString();	
	}
}
