package com.renvizo.dc.util;

import com.renvizo.dc.util.common.utils.Pair;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PropertyUtils {

	/**
	 * Cache of read properties, keyed by object class, property order, spec and excludes.  Holds at most 100
	 * entries, evicting the least recently used one.
	 */
	private static Map<Pair<Class<?>, Map<String, Integer>>, List<PropertyDescriptor>> READ_PROPERTY_CACHE = 
			new LinkedHashMap<Pair<Class<?>,Map<String, Integer>>, List<PropertyDescriptor>>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(
				Map.Entry<Pair<Class<?>, Map<String, Integer>>, List<PropertyDescriptor>> eldest) {
			// The cache is in access order, so reading an entry also protects it from eviction.
			return size() > 100;
		}
	};

	/**
	 * Same bound and eviction as the read cache, but for lists that also check setters.
	 */
	private static Map<Pair<Class<?>, Map<String, Integer>>, List<PropertyDescriptor>> WRITE_PROPERTY_CACHE = 
			new LinkedHashMap<Pair<Class<?>,Map<String, Integer>>, List<PropertyDescriptor>>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(
				Map.Entry<Pair<Class<?>, Map<String, Integer>>, List<PropertyDescriptor>> eldest) {
			return size() > 100;
		}
	};
	
	/**
	 * Finds all standard bean properties of the specified object's class that have a public,
	 * non-static getter.
	 * 
	 * @param o   the object
	 * @return  a list of properties, or null if the object is null
	 */
	public static List<PropertyDescriptor> getProperties(Object o) {
		return getProperties(o, (o == null) ? null : o.getClass());
	}
	
	/**
	 * Finds all properties associated with the specified object, derived from the given class or interface.<p>
	 * 
	 * @param o         optional object in question
	 * @param propertySpec  the class, interface, or abstract class from which property descriptors are derived.
	 * 
	 * @return  a list of properties, or null if the object is null
	 */
	public static List<PropertyDescriptor> getProperties(Object o, Class<?> propertySpec) {
		return getProperties(o, propertySpec, true, Collections.<String,Integer>emptyMap(), Collections.<String>emptySet());
	}
	
	/**
	 * Finds all properties associated with the specified object, derived from the given class or interface.<p>
	 * 
	 * @param o         optional object in question
	 * @param propertySpec  the class, interface, or abstract class from which property descriptors are derived.
	 * @param includeWrite  indicates whether properties with a non-public or static setter are dropped.
	 * 
	 * @return  a list of properties, or null if the object is null
	 */
	@SuppressWarnings("unchecked")
	static List<PropertyDescriptor> getProperties(Object o, Class<?> propertySpec, boolean includeWrite, final Map<String, Integer> propertyOrder, Set<String> exclude) {
		if (o == null)
			return null;
		Class<?> cls = propertySpec;
		
		Class<?> objCls = o.getClass();
		
		// The key pairs the runtime class with the order map, extended by the spec and excludes.
		Map<String, Integer> keyParts = new LinkedHashMap<String, Integer>(propertyOrder);
		keyParts.put("\0spec:" + propertySpec.getName(), System.identityHashCode(propertySpec));
		for (String ex : exclude)
			keyParts.put("\0exclude:" + ex, 0);
		Pair<Class<?>, Map<String, Integer>> cacheKey = Pair.create(objCls, keyParts);
		
		List<PropertyDescriptor> properties = includeWrite ? WRITE_PROPERTY_CACHE.get(cacheKey) : READ_PROPERTY_CACHE.get(cacheKey);
		// The cached list itself is returned and shared across calls, so callers must not modify
		// it.
		if (properties != null)
			return properties;
		
		Map<String, PropertyDescriptor> propertyDescriptors = new LinkedHashMap<String, PropertyDescriptor>();
		properties = new ArrayList<PropertyDescriptor>();
		
		try {
			// First go over class hierarchy and accumulate property descriptors by name.
			if (cls.isInterface()) {
				// Introspector does not merge superinterface properties, so interfaces are walked
				// breadth-first. The first descriptor found for a name wins, and nearer interfaces
				// shadow farther ones.
				LinkedList<Class<?>> ifaces = new LinkedList<Class<?>>();
				Class<?> iface = null;
				ifaces.add(cls);
				
				while ((iface = ifaces.poll()) != null) {
					for (PropertyDescriptor desc : Introspector.getBeanInfo(iface).getPropertyDescriptors()) {
						if (!propertyDescriptors.containsKey(desc.getName()))
							propertyDescriptors.put(desc.getName(), desc);
					}
					ifaces.addAll(Arrays.asList(iface.getInterfaces()));
				}
			} else {
				// For classes, Introspector already includes properties from the superclass chain.
				for (PropertyDescriptor desc : Introspector.getBeanInfo(cls).getPropertyDescriptors()) {
					propertyDescriptors.put(desc.getName(), desc);
				}
			}
			
			// Set properties that have read methods and public getters
			for (PropertyDescriptor desc : propertyDescriptors.values()) {
				// Introspector accepts an is-prefixed getter only when it returns primitive
				// boolean. This lookup also accepts a non-static isX returning Boolean.
				if (desc.getReadMethod() == null) {
					try {
						String name = desc.getName();
						name = "is"+name.substring(0,1).toUpperCase()+name.substring(1);
						Method m = propertySpec.getMethod(name);
						if (!Modifier.isStatic(m.getModifiers()) && 
								(m.getReturnType() == Boolean.TYPE || m.getReturnType() == Boolean.class)) {
							desc.setReadMethod(m);
						}
					} catch (NoSuchMethodException x) {}
				}

				if (desc.getReadMethod() != null && !"class".equals(desc.getName())) { 
					// In read-only mode the descriptor is rebuilt on the object's class from the
					// getter name alone, which drops any setter.
					if (!includeWrite) 
						desc = new PropertyDescriptor(desc.getName(), objCls, desc.getReadMethod().getName(), null);
					
					if (!exclude.contains(desc.getName())) {
						// If a setter exists, it must be public and not static
						if (includeWrite && desc.getWriteMethod() != null) {
							int mod = desc.getWriteMethod().getModifiers();
							// A property with a non-public or static setter is dropped entirely,
							// even though its getter is valid.
							if (!Modifier.isPublic(mod) || Modifier.isStatic(mod)) {
								desc = null;
							}
						}
						if (desc != null) {
							// Make sure the getter is public and not static
							int mod = desc.getReadMethod().getModifiers();
							if (Modifier.isPublic(mod) && !Modifier.isStatic(mod)) 
								properties.add(desc);
						}
					}
				}
			}
		} catch (IntrospectionException x) {
			// An IntrospectionException ends the scan, but the properties gathered so far are
			// still sorted and cached.
			LogWriter.log.warn(x.getMessage());
		}

		// Properties listed in propertyOrder come first in that order, the rest follow by name
		Collections.sort(properties, new Comparator<PropertyDescriptor>() {
			// Names are compared in lower case, so with order {name=0,id=1} the result is name,
			// id, then alpha and size alphabetically. The case-sensitive name breaks remaining
			// ties.
			public int compare(PropertyDescriptor o1, PropertyDescriptor o2) {
				String n1 = o1.getName().toLowerCase();
				String n2 = o2.getName().toLowerCase();
				Integer p1 = propertyOrder.get(n1);
				Integer p2 = propertyOrder.get(n2);
				if (p1 == null) {
					if (p2 != null)
						return 1;
				} else if (p2 == null)
					return -1;
				else {
					int i = p1.compareTo(p2);
					if (i != 0)
						return i;
				}
				int i = n1.compareTo(n2);
				if (i != 0)
					return i;
				return o1.getName().compareTo(o2.getName());
			}
		});
		
		if (includeWrite)
			WRITE_PROPERTY_CACHE.put(cacheKey, properties);
		else
			READ_PROPERTY_CACHE.put(cacheKey, properties);
		
		return properties;
	}
}
