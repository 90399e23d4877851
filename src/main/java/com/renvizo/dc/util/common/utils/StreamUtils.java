package com.renvizo.dc.util.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream helpers. */
public class StreamUtils {

	/** Copies in to out until the end of in; returns the number of bytes copied. */
	public static long copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		long total = 0;
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
			total += n;
		}
		return total;
	}
}
