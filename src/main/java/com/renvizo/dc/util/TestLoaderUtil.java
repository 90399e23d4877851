package com.renvizo.dc.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/** Reads the data files that the drivers' test entry points parse instead of command output. */
public class TestLoaderUtil {

	public static InputStreamReader getInputStreamReader(String path) throws IOException {
		return new InputStreamReader(new FileInputStream(path), "UTF-8");
	}
}
