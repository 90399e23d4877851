package com.renvizo.dc.framework.common.constant;

/**
 * The status of a send or of a workflow; a higher level is more severe.
 */
public enum Status {
	SUCCESS(0), WARNING(1), ERROR(2);

	private final int statusLevel;

	private Status(int statusLevel) {
		this.statusLevel = statusLevel;
	}

	public int getStatusLevel() {
		return statusLevel;
	}
}
