package com.renvizo.dc.util.common.utils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads at most limit bytes of a stream (e.g. a file that may still grow while it is archived).
 */
public class LimitedBytesInputStream extends FilterInputStream {

	private long left;

	public LimitedBytesInputStream(InputStream in, long limit) {
		super(in);
		this.left = limit;
	}

	public int read() throws IOException {
		if (left <= 0)
			return -1;
		int b = super.read();
		if (b >= 0)
			left--;
		return b;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		if (left <= 0)
			return -1;
		int n = super.read(b, off, (int) Math.min(len, left));
		if (n > 0)
			left -= n;
		return n;
	}

	public long skip(long n) throws IOException {
		long s = super.skip(Math.min(n, left));
		left -= s;
		return s;
	}

	public int available() throws IOException {
		return (int) Math.min(super.available(), left);
	}

	public boolean markSupported() {
		return false;
	}
}
