/*
 * Reads single values from zip, jar and tar.gz bundles, packs a file or a folder tree into
 * logs.zip or logs.7z in an output folder, and unpacks tar.gz bundles into a folder. The zip and
 * 7z paths mirror each other: the public method opens the archive, a private addDir recursion
 * walks the tree building each entry name from a prefix, and add writes one entry per kept file.
 */
package com.renvizo.dc.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.io.FilenameUtils;

/**
 * Archive helpers: versions read from bundles, the support uploads' logs.zip, and the upgrade
 * bundle's extraction.
 */
public class ZipFile {

	/**
	 * These names are skipped at any depth while packing, so an archive written inside the source
	 * tree is not packed into itself.
	 */
	private static final String LOGS_ZIP = "logs.zip";
	private static final String LOGS_7Z = "logs.7z";

	/** The first line of the entry entryName of a zip or jar file. */
	public static String readManifestPropFromZip(String zipPath, String entryName) throws IOException {
		try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(zipPath)) {
			ZipEntry entry = zip.getEntry(entryName);
			// A missing entry gives null rather than an exception.
			if (entry == null)
				return null;
			// The entry is read before the zip closes at the end of the try block.
			return firstLine(zip.getInputStream(entry));
		}
	}

	/** The first line of the entry entryName of a tar.gz file. */
	public static String readManifestPropFromGZ(String tgzPath, String entryName) throws IOException {
		try (TarArchiveInputStream tar = new TarArchiveInputStream(new GZIPInputStream(new FileInputStream(tgzPath)))) {
			TarArchiveEntry entry;
			// Tar entry names may carry a leading "./", so both forms match: "version.txt" finds
			// "./version.txt", and the line is read from the tar stream at that entry's data.
			while ((entry = tar.getNextTarEntry()) != null)
				if (entry.getName().equals(entryName) || entry.getName().equals("./" + entryName))
					return firstLine(tar);
		}
		// Null only after the whole archive has been read without a match.
		return null;
	}

	/** The main attribute name of a jar's manifest. */
	public static String readManifestProp(String jarPath, String name) throws IOException {
		try (JarFile jar = new JarFile(jarPath)) {
			Manifest manifest = jar.getManifest();
			// Null both when the jar has no manifest and when the attribute is absent.
			return manifest == null ? null : manifest.getMainAttributes().getValue(name);
		}
	}

	private static String firstLine(InputStream in) throws IOException {
		// An empty stream gives null; otherwise surrounding whitespace is trimmed.
		String line = new BufferedReader(new InputStreamReader(in, "UTF-8")).readLine();
		return line == null ? null : line.trim();
	}

	/** Zips the files under srcPath into outDir/logs.zip. */
	public static void compressDirectory(String outDir, String srcPath) throws IOException {
		// A null wildcard keeps every file.
		compressDirectory(outDir, srcPath, null);
	}

	/** Zips srcPath (a file, or the files under a folder whose names match wildcard) into outDir/logs.zip. */
	public static void compressDirectory(String outDir, String srcPath, String wildcard) throws IOException {
		File src = new File(srcPath);
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(outDir, LOGS_ZIP)))) {
			// A plain file becomes one entry under its own name; a folder's contents are named
			// relative to it, so the folder itself is not a root entry.
			if (src.isFile())
				add(zip, src, src.getName());
			else
				addDir(zip, src, "", wildcard);
		}
	}

	private static void addDir(ZipOutputStream zip, File dir, String prefix, String wildcard) throws IOException {
		File[] files = dir.listFiles();
		// listFiles gives null for an unreadable folder or a non-folder, which adds nothing.
		if (files == null)
			return;
		for (File f : files) {
			// Folders are always entered whatever the wildcard, and their names build
			// "/"-separated entry names: b.log inside folder a becomes "a/b.log".
			if (f.isDirectory())
				addDir(zip, f, prefix + f.getName() + "/", wildcard);
			else if (!f.getName().equals(LOGS_ZIP) && (wildcard == null || wildcard.trim().isEmpty()
					|| FilenameUtils.wildcardMatch(f.getName(), wildcard)))
				add(zip, f, prefix + f.getName());
		}
	}

	private static void add(ZipOutputStream zip, File f, String name) throws IOException {
		// Each entry must be opened, filled and closed in this order before the next one starts.
		zip.putNextEntry(new ZipEntry(name));
		Files.copy(f.toPath(), zip);
		zip.closeEntry();
	}

	/** As compressDirectory(outDir, srcPath, wildcard), into the 7z archive outDir/logs.7z (for large files). */
	public static void compressDirectoryWith7Zip(String outDir, String srcPath, String wildcard) throws Exception {
		File src = new File(srcPath);
		try (SevenZOutputFile sevenZ = new SevenZOutputFile(new File(outDir, LOGS_7Z))) {
			if (src.isFile())
				add(sevenZ, src, src.getName());
			else
				addDir(sevenZ, src, "", wildcard);
		}
	}

	private static void addDir(SevenZOutputFile sevenZ, File dir, String prefix, String wildcard) throws IOException {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory())
				addDir(sevenZ, f, prefix + f.getName() + "/", wildcard);
			else if (!f.getName().equals(LOGS_7Z) && (wildcard == null || wildcard.trim().isEmpty()
					|| FilenameUtils.wildcardMatch(f.getName(), wildcard)))
				add(sevenZ, f, prefix + f.getName());
		}
	}

	private static void add(SevenZOutputFile sevenZ, File f, String name) throws IOException {
		// The entry takes its attributes from the file and its name from the given path.
		sevenZ.putArchiveEntry(sevenZ.createArchiveEntry(f, name));
		sevenZ.write(f.toPath());
		sevenZ.closeArchiveEntry();
	}

	/** Extracts a tar.gz file into destDir. */
	public static void extractGzTarFile(String tgzPath, String destDir) throws IOException {
		File dest = new File(destDir);
		try (TarArchiveInputStream tar = new TarArchiveInputStream(new GZIPInputStream(new FileInputStream(tgzPath)))) {
			TarArchiveEntry entry;
			while ((entry = tar.getNextTarEntry()) != null) {
				File f = new File(dest, entry.getName());
				// Comparing canonical paths catches entries like "../x" that resolve outside the
				// destination.
				String root = dest.getCanonicalPath(), path = f.getCanonicalPath();
				// Adding the separator stops a sibling such as "/dest2" from passing as inside
				// "/dest"; on failure, entries already written stay on disk.
				if (!path.equals(root) && !path.startsWith(root + File.separator))
					throw new IOException("Entry " + entry.getName() + " lies outside " + destDir);
				if (entry.isDirectory()) {
					f.mkdirs();
				} else {
					// Makes the parent folder even when no folder entry came before the file.
					f.getParentFile().mkdirs();
					try (OutputStream out = new FileOutputStream(f)) {
						// The tar stream ends at the current entry's boundary, so only that
						// entry's bytes are copied.
						tar.transferTo(out);
					}
				}
			}
		}
	}
}
