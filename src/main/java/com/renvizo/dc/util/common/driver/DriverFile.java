/*
 * Describes a driver's file and opens buffered streams on it, adding a gzip layer when compressed.
 */
package com.renvizo.dc.util.common.driver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * A raw data file of a driver; a compressed one is read and written through gzip. Writing makes
 * its folder.
 */
public class DriverFile extends File {

	private static final long serialVersionUID = 1L;

	private final boolean compressed;

	/**
	 * The given path itself is the file, not a folder holding it.
	 */
	public DriverFile(File dir, boolean compressed) {
		super(dir.getPath());
		this.compressed = compressed;
	}

	public DriverFile(File dir, String name) {
		this(dir, name, false);
	}

	public DriverFile(File dir, String name, boolean compressed) {
		super(dir, name);
		this.compressed = compressed;
	}

	public InputStream getInputStream() throws IOException {
		InputStream in = new BufferedInputStream(new FileInputStream(this));
		if (!compressed) {
			return in;
		}
		try {
			return new GZIPInputStream(in);
		} catch (IOException e) {
			in.close();
			throw e;
		}
	}

	public OutputStream getOutputStream() throws IOException {
		return getOutputStream(false);
	}

	public OutputStream getOutputStream(boolean append) throws IOException {
		// The result of mkdirs is not checked; a failure shows up when the file is opened.
		getParentFile().mkdirs();
		OutputStream out = new BufferedOutputStream(new FileOutputStream(this, append));
		// Appending to a compressed file adds a new gzip member after the existing ones.
		return compressed ? new GZIPOutputStream(out) : out;
	}
}
