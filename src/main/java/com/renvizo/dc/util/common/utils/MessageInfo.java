package com.renvizo.dc.util.common.utils;

import java.lang.reflect.Method;

/**
 * What an exception can tell the message log: summary, detail and resolution.
 */
public interface MessageInfo {

	String getSummary();

	String getDetail();

	String getResolution();

	/** Copies summary, detail and resolution between any objects that have them. */
	public static class CopyMessageInfo {

		private static final String[] PARTS = { "Summary", "Detail", "Resolution" };

		/** Copies each non-empty part of from (getX()) to to (setX(String)). */
		public static void copy(Object from, Object to) {
			if (from == null || to == null)
				return;
			for (String part : PARTS) {
				try {
					Method get = from.getClass().getMethod("get" + part);
					Object value = get.invoke(from);
					if (value instanceof String && trim((String) value) != null)
						to.getClass().getMethod("set" + part, String.class).invoke(to, trim((String) value));
				} catch (NoSuchMethodException e) {
					// this part is not there
				} catch (Exception e) {
					throw new IllegalStateException("Could not copy " + part, e);
				}
			}
		}

		/** The text trimmed, or null when it is null or blank. */
		public static String trim(String text) {
			if (text == null)
				return null;
			text = text.trim();
			return text.length() == 0 ? null : text;
		}
	}
}
