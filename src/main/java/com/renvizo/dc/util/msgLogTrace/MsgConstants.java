package com.renvizo.dc.util.msgLogTrace;

/**
 * Levels and types of the messages that the collectors log to the portal (MsgLog).
 */
public class MsgConstants {

	// most severe first: callers compare and step levels by ordinal
	public enum Level { CRITICAL, ERROR, WARN, INFO, DEBUG }

	public enum MsgType {
		SUCCESS, CONNECTION_FAILURE, DRIVER_INITIALIZATION_FAILURE, DATA_CAPTURE_FAILURE,
		DATA_PARSING_FAILURE, DATA_PERSISTENCE_FAILURE, UNKNOWN_FAILURE
	}

	/** The probe type of a message is the simple name of the class that reported it. */
	public static String getProbeTypeName(String className) {
		if (className == null)
			return null;
		return className.substring(className.lastIndexOf('.') + 1);
	}

	public static String getProbeTypeName(Class<?> aClass) {
		return getProbeTypeName(aClass.getName());
	}

	public static String getProbeTypeName(Class<?> aClass, int vendorId) {
		return getProbeTypeName(aClass.getName());
	}
}
