/*
 * File helpers for the upgrade process: writing a properties file, reading a file's first line,
 * unpacking an archive into a directory and reading a manifest attribute. Every helper catches its
 * own exceptions and reports failure as false or null, so callers must check the result. Each one
 * logs the error except the first-line reader.
 */
package com.renvizo.dc.upgrader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File helpers of the upgrade manager (a program of its own, installed apart from the collector).
 */
public class UpgradeManagerUtil {

	/** Rewrites the file with the given properties. */
	public static boolean updateProperties(String propFileAbsolutePath, Properties inputProp) {
		UpgradeLogger.log.info("Updating the property file " + propFileAbsolutePath + " to have " + inputProp);
		return saveProperties(propFileAbsolutePath, inputProp);
	}

	public static boolean saveProperties(String propFileAbsolutePath, Properties inputProp) {
		try {
			// The file is replaced, not merged, so only the given properties remain; the stream is
			// closed in finally even when store fails.
			FileOutputStream out = new FileOutputStream(propFileAbsolutePath);
			try {
				inputProp.store(out, "Property file generated during upgrade.");
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			UpgradeLogger.log.error("An exception happened while writing " + propFileAbsolutePath, e);
			return false;
		}
	}

	/** First line of the file, or null when it is missing or unreadable. */
	public static String readFirstLineFormTextFile(String filePath) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(filePath));
			try {
				// Also returns null for an empty file, since readLine gives null at end of stream,
				// so a caller cannot tell that case from a missing file.
				return reader.readLine();
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** Extracts every entry of the archive; false when one could not be extracted. */
	public static boolean unzipFilesToDirectory(String zipFilePath, String directory) {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zipFilePath);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(directory, entry.getName());
				// Each entry's canonical path must be the target directory or lie under it; an
				// entry such as "../x" resolves outside, and the whole extraction fails.
				String rootPath = new File(directory).getCanonicalPath();
				String targetPath = target.getCanonicalPath();
				// The separator is appended so that a root of "staging" does not accept a sibling
				// "staging2" by plain prefix match.
				if (!targetPath.equals(rootPath) && !targetPath.startsWith(rootPath + File.separator)) {
					throw new IOException("Entry " + entry.getName() + " lies outside " + directory);
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Parent folders are created because an archive need not hold directory entries
				// before its files.
				target.getParentFile().mkdirs();
				InputStream in = zipFile.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) > 0) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
					in.close();
				}
			}
			// Files written before a failure stay on disk; false only says the run stopped.
			return true;
		} catch (Exception e) {
			UpgradeLogger.log.error("Exception unzipping " + zipFilePath + " to " + directory, e);
			return false;
		} finally {
			try {
				if (zipFile != null) {
					zipFile.close();
				}
			} catch (Exception ignore) {
			}
		}
	}

	/** The attribute of the archive's manifest, or null when it has none. */
	public static String getVersionFromManifest(String jarFilePath, String attributeName) {
		JarFile jarFile = null;
		try {
			jarFile = new JarFile(jarFilePath);
			Manifest manifest = jarFile.getManifest();
			// A missing manifest and a missing attribute both give null.
			return manifest == null ? null : manifest.getMainAttributes().getValue(attributeName);
		} catch (Exception e) {
			UpgradeLogger.log.error("Exception reading manifest of " + jarFilePath, e);
			return null;
		} finally {
			try {
				if (jarFile != null) {
					jarFile.close();
				}
			} catch (Exception ignore) {
			}
		}
	}
}
