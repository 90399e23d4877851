package com.renvizo.dc.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Keeps an exception as text (its stack trace) for a log of a session. */
public class ExceptionGrabber {

	public static String grabException(Exception e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
