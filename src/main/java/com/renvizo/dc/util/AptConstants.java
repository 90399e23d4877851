package com.renvizo.dc.util;

/**
 * Data types of the posts to the receiver that reports name by their constant (read by
 * reflection).
 */
public class AptConstants {

	/** The message log (MsgLogPoster). */
	public static final String ERROR_MSG_LOG = "77";
}
