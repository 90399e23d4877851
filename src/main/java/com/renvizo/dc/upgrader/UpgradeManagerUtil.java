package com.renvizo.dc.upgrader;

import com.renvizo.dc.watchdog.UpgradeMgrUpgrader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File helpers of the upgrade manager; the properties and version files are handled as the
 * watchdog's UpgradeMgrUpgrader does.
 */
public class UpgradeManagerUtil {

	public static boolean updateProperties(String propFileAbsolutePath, Properties inputProp) {
		return UpgradeMgrUpgrader.updateProperties(propFileAbsolutePath, inputProp);
	}

	public static boolean saveProperties(String propFileAbsolutePath, Properties inputProp) {
		return UpgradeMgrUpgrader.saveProperties(propFileAbsolutePath, inputProp);
	}

	/** First line of the file, or null when it is missing or unreadable. */
	public static String readFirstLineFormTextFile(String filePath) {
		return UpgradeMgrUpgrader.readCurrVersion(filePath);
	}

	public static void unzipFilesToDirectory(String zipFilePath, String directory) {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zipFilePath);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(directory, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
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
		} catch (Exception e) {
			UpgradeLogger.log.error("Exception unzipping " + zipFilePath + " to " + directory, e);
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
