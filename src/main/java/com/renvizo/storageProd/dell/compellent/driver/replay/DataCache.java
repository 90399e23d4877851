package com.renvizo.storageProd.dell.compellent.driver.replay;

import com.renvizo.storageProd.dell.compellent.driver.CompellentDriver;

import java.util.HashMap;

/**
 * Values a driver keeps by key while it collects, named by cache name and type.
 */
public abstract class DataCache<T> extends HashMap<String, T> {

	private static final long serialVersionUID = 1L;

	protected final CompellentDriver driver;

	public DataCache(CompellentDriver driver) {
		this.driver = driver;
	}

	protected abstract String getCacheName();

	protected abstract String getCacheType();
}
