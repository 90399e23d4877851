/*
 * Serializable carrier of one send: fixed metadata plus a LinkedHashMap, so keys keep their
 * first-added order. addData with an existing key replaces the value in place, and clear empties
 * the data but keeps the metadata.
 */
package com.renvizo.dc.framework.common.dataPackager;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What one send carries to the data receiver: the metadata and the data by key.
 */
public class DataEnvelope implements Serializable {

	private static final long serialVersionUID = 1L;

	private final MetaData metaData;
	private final Map<String, Object> data = new LinkedHashMap<String, Object>();

	public DataEnvelope(MetaData metaData) {
		this.metaData = metaData;
	}

	public MetaData getMetaData() {
		return metaData;
	}

	/**
	 * Returns the live map, so changes made through it alter the envelope.
	 */
	public Map<String, Object> getData() {
		return data;
	}

	public void addData(String key, Object value) {
		data.put(key, value);
	}

	public void addAll(Map<String, Object> values) {
		data.putAll(values);
	}

	public void clear() {
		data.clear();
	}

	public String toString() {
		return "DataEnvelope[" + metaData + ", keys=" + data.keySet() + "]";
	}
}
