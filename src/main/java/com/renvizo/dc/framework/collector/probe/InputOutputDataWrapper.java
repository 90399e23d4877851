package com.renvizo.dc.framework.collector.probe;

/**
 * Data handed between workflow steps, with the key it is known by and the type and content type
 * that the step's outputParam names.
 */
public class InputOutputDataWrapper<T> {

	private String id;
	private T data;
	private String dataType;
	private String contentType;

	public InputOutputDataWrapper(String id, T data) {
		this.id = id;
		this.data = data;
	}

	public String getId() {
		return id;
	}

	public T getData() {
		return data;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String toString() {
		return id + "=" + data;
	}
}
