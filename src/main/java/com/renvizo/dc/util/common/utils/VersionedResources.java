/*
 * Loads classpath resources for a hierarchy in which each subclass acts as a newer version: a file
 * is looked for in the package of the given class, then in each superclass package up to the root
 * class that directly extends VersionedResources, then in any fallback instances. Text, SQL and
 * properties loads may use caches a subclass returns from getTextCache, getSqlCache and
 * getPropertiesCache; a null cache turns caching off. Each load stores its result in a finally
 * block, so a failed load leaves a null entry that makes later lookups of that key throw
 * FileNotFoundException without searching again.
 */
package com.renvizo.dc.util.common.utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public abstract class VersionedResources {

	protected Class<? extends VersionedResources> getRootResourceClass() {
		Class<? extends VersionedResources> current = this.getClass();
		Class<?> parent = null;
		assert current != VersionedResources.class;
		// Climbs until the parent is VersionedResources; for C extends B extends A extends
		// VersionedResources this returns A.
		while ((parent = current.getSuperclass()) != VersionedResources.class) {
			assert VersionedResources.class.isAssignableFrom(parent);
			current = parent.asSubclass(VersionedResources.class);
		}
		return current;
	}
	
	protected VersionedResources[] getFallbackResources() {
		return null;
	}
	
	protected static String getAbsolutePackagePath(Class<?> cls) {
		StringBuilder sb = new StringBuilder();
		sb.append('/');
		// Package com.x.y gives "/com/x/y", an absolute path for Class.getResourceAsStream.
		sb.append(cls.getPackage().getName().replace(".", "/"));
		return sb.toString();		
	}
	
	protected static String getCacheKey(Map<String, ?> cache, Class<?> cls, String relativePath, Object qualifier) {
		if (cache == null) {
			return null;
		}
		// Keys look like "com.x.C:UTF-8:sql/q.sql"; a null qualifier leaves the middle empty.
		qualifier = qualifier == null ? "" : qualifier.toString();
		return new StringBuilder(cls.getName())
			.append(":")
			.append(qualifier)
			.append(":")
			.append(relativePath)
			.toString();
	}
	
	protected static <T> T loadResourceFromCache(Map<String, T> cache, String key, String relativePath) throws FileNotFoundException {
		if (cache == null) {
			return null;
		}
		T result;
		synchronized (cache) {
			result = cache.get(key);
			// A key mapped to null records an earlier failure and throws, while an absent key
			// returns null so the caller goes on to load.
			if (result == null && cache.containsKey(key)) {
				throw new FileNotFoundException("No resource for: " + relativePath);
			}
		}
		return result;
	}
	
	protected static <T> void loadResourceIntoCache(Map<String, T> cache, String key, T value) {
		if (cache != null) {
			synchronized (cache) {
				cache.put(key, value);
			}
		}
	}
	
	/**
	 * Hook, empty here, called under the cache lock before every store with the key of the class
	 * the resource was actually found under.
	 */
	protected <T> void verifyCacheEntry(Map<String, T> cache, String key, T value, String loadedFromKey) {
		
	}
	
	private <T> void verifyResourceAndLoadIntoCache(Map<String, T> cache, String key, T value, String loadedFromKey) {
		if (cache != null) {
			synchronized (cache) {
				verifyCacheEntry(cache, key, value, loadedFromKey);
				loadResourceIntoCache(cache, key, value);
			}
		}
	}
	
	public InputStream loadResource(String relativePath) throws FileNotFoundException {
		return loadResource(this.getClass(), relativePath).second;
	}
	
	protected Pair<Class<?>, InputStream> loadResource(
			Class<?> cls, String relativePath) 
					throws FileNotFoundException {
		List<String> checkedPackages = new ArrayList<String>();
		Pair<Class<?>, InputStream> result = loadResourceFrom(cls, relativePath, checkedPackages);
		if (result == null) {
			VersionedResources[] fallback = this.getFallbackResources();
			if (fallback != null) {
				// Each fallback searches from its own concrete class up to its own root, sharing
				// checkedPackages so the error lists everything tried.
				for (int i = 0; result == null && i < fallback.length; ++i) {
					VersionedResources vr = fallback[i];
					result = vr.loadResourceFrom(vr.getClass(), relativePath, checkedPackages);
				}
			}
		}
		if (result == null) {
			FileNotFoundException exc = new FileNotFoundException("No resource for: " + relativePath);
			StackTraceElement[] stack = exc.getStackTrace();
			List<StackTraceElement> newStack = 
					new ArrayList<StackTraceElement>(checkedPackages.size() + stack.length);
			for (String s: checkedPackages) {
				// Each checked package becomes a synthetic frame whose class is the package up to
				// its last dot and whose method is the last segment plus ":" and the path, e.g.
				// com.x.v2 gives com.x and v2:sql/q.sql; inserting at 0 puts the last package
				// checked on top.
				int i = s.lastIndexOf('.');
				newStack.add(0, new StackTraceElement(
						s.substring(0, i), 
						s.substring(i + 1) + ":" + relativePath, 
						null, 
						-1));
			}
			newStack.addAll(Arrays.asList(stack));
			exc.setStackTrace(newStack.toArray(stack));
			throw exc;
		}
		return result;
	}
	
	private Pair<Class<?>, InputStream> loadResourceFrom(
			Class<?> cls, String relativePath, List<String> checkedPackages) 
					throws FileNotFoundException {
		Class<?> rootResourceClass = this.getRootResourceClass();
		assert rootResourceClass.isAssignableFrom(cls);
		checkedPackages.add(cls.getPackage().getName());
		StringBuilder sb = new StringBuilder(getAbsolutePackagePath(cls));
		sb.append("/").append(relativePath);
		InputStream stream = cls.getResourceAsStream(sb.toString());
		if (stream != null) return new Pair<Class<?>, InputStream>(cls, stream);
		// The root is the last place searched in this hierarchy; returning null lets loadResource
		// try the fallbacks.
		if (cls == rootResourceClass) return null;
		return loadResourceFrom(cls.getSuperclass(), relativePath, checkedPackages);
	}

	protected Map<String, String> getTextCache() {
		return null;
	}
	
	public String loadTextResource(String relativePath) 
			throws FileNotFoundException, IOException {
		return loadTextResource(relativePath, "UTF-8");
	}

	public String loadTextResource(String relativePath, String encoding) 
			throws FileNotFoundException, IOException {
		return loadTextResource(this.getClass(), this.getTextCache(), relativePath, encoding);
	}
	
	protected String loadTextResource(Class<?> cls,
			Map<String, String> cache, String relativePath, String encoding) 
					throws FileNotFoundException, IOException {
		String result, key = getCacheKey(cache, cls, relativePath, encoding);
		result = loadResourceFromCache(cache, key, relativePath);
		if (result != null) {
			return result;
		}
		Class<?> loadedFrom = cls;
		try {
			Pair<Class<?>, InputStream> loaded = loadResource(cls, relativePath);
			loadedFrom = loaded.first;
			InputStream in = loaded.second;
			try {
				InputStreamReader rin = new InputStreamReader(in, encoding);
				result = loadString(rin);
			} finally {
				in.close();
			}
			return result;
		} finally {
			// The cache key uses the requested class, while the verify hook gets the key of the
			// class the text actually came from.
			verifyResourceAndLoadIntoCache(cache, key, result, getCacheKey(cache, loadedFrom, relativePath, encoding));
		}
	}
	
	protected Map<String, String> getSqlCache() {
		return null;
	}
	
	public String loadSql(String sqlName, Object... parameters) 
			throws FileNotFoundException, IOException {
		String relativePath = new StringBuilder().
				append("sql/").append(sqlName).append(".sql").toString();
		// The template is cached before formatting, so parameters are applied on each call, and a
		// literal % in the SQL must be written %%.
		return String.format(loadTextResource(this.getClass(), getSqlCache(), relativePath, "UTF-8"), parameters);
	}
	
	protected Map<String, Properties> getPropertiesCache() {
		return null;
	}
	
	public Properties loadProperties(String relativePath, Object... parameters) 
			throws FileNotFoundException, IOException {
		
		return loadPropertiesResource(relativePath, true, parameters);
		
	}

	public Properties loadPropertiesNoFallback(String relativePath, Object... parameters) 
			throws FileNotFoundException, IOException {
		
		return loadPropertiesResource(relativePath, false, parameters);
		
	}
	
	
	private Properties loadPropertiesResource(String relativePath, boolean useParentDefaults, Object... parameters) 
			throws FileNotFoundException, IOException {
		
		// The loaded, possibly cached, Properties become defaults of a new object, so formatting
		// values never changes the cached copy; stringPropertyNames includes those defaults.
		Properties props = new Properties(loadProperties(this.getClass(), relativePath, useParentDefaults));
		
		for (String k : props.stringPropertyNames()) {
			String v = props.getProperty(k);
			props.setProperty(k, String.format(null, v, parameters));
		}
		return props;

	}

	private Properties loadProperties(
			Class<?> cls, String relativePath, boolean useParentDefaults) 
					throws FileNotFoundException, IOException {
		Map<String, Properties> cache = this.getPropertiesCache();
		String key = getCacheKey(cache, cls, relativePath, Boolean.toString(useParentDefaults));
		Properties result = loadResourceFromCache(cache, key, relativePath);
		if (result != null) {
			return result;
		}
		Class<?> root = useParentDefaults ? this.getRootResourceClass() : cls;
		LinkedList<Class<?>> versions = new LinkedList<Class<?>>();
		versions.add(cls);
		Class<?> loadedFrom = cls;
		Properties layered = null;
		try {
			// With useParentDefaults false root is cls, so only one layer, for cls, is loaded.
			while (cls != root) {
				cls = cls.getSuperclass();
				versions.add(0, cls); // oldest version first
			}
			for (Class<?> v: versions) {
				Pair<Class<?>, InputStream> loaded = loadResource(v, relativePath);
				loadedFrom = loaded.first;
				InputStream in = loaded.second;
				// Each layer takes the previous as defaults, so newer versions override: A with
				// x=1,y=2 and C with y=3 give x=1,y=3. A version with no file of its own gets its
				// nearest ancestor's copy from loadResource, repeating that layer.
				layered = new Properties(layered);
				try {
					InputStreamReader rin = new InputStreamReader(in, "UTF-8");
					layered.load(rin);
				} finally {
					in.close();
				}

			}
			result = layered;
			return result;
		} finally {
			verifyResourceAndLoadIntoCache(cache, key, result, getCacheKey(cache, loadedFrom, relativePath, Boolean.toString(useParentDefaults)));
		}
	}
	
	protected String loadString(InputStreamReader in) 
			throws IOException {
		StringBuilder sb = new StringBuilder();
		char[] c = new char[8192];
		int i = -1;
		// Reads 8192-char chunks until end of stream; closing the stream is left to the caller.
		while((i = in.read(c)) != -1) {
			sb.append(c, 0, i);
		}
		return sb.toString();
	}

}
