/*
 * Holds step outputs for one workflow run in a plain HashMap: putting an existing key replaces its
 * entry, get returns null for an absent key, and access is not synchronized.
 */
package com.renvizo.dc.framework.collector.probe;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Step outputs of one workflow run, keyed by action (or loop variable).
 */
public class DataCache {

	private Map<String, InputOutputDataWrapper> cache = new HashMap<String, InputOutputDataWrapper>();

	public void put(String key, InputOutputDataWrapper data) {
		cache.put(key, data);
	}

	public InputOutputDataWrapper get(String key) {
		return cache.get(key);
	}

	public boolean containsKey(String key) {
		return cache.containsKey(key);
	}

	public void remove(String key) {
		cache.remove(key);
	}

	public Set<String> getKeys() {
		return cache.keySet();
	}
}
