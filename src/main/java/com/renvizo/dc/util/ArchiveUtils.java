/*
 * Writes the regular files of a directory tree into a tar, gzip-compressed tar or zip file. Each
 * ArchiveOperation is handed to FileUtils.recursiveOperation as the per-file callback, and the
 * subclass's execute turns one file into one entry. The entry is named by the name mangler, with
 * backslashes turned into slashes. The output is layered as file stream, then optionally gzip,
 * then the archive stream held in aout; close flushes aout, forces the file channel to disk and
 * closes the outermost stream. archive walks the tree and closes afterwards on success and on
 * failure, and rethrows the walk's IOException in preference to one from close.
 */
package com.renvizo.dc.util;

import com.renvizo.dc.util.common.utils.Functor;
import com.renvizo.dc.util.common.utils.LimitedBytesInputStream;
import com.renvizo.dc.util.common.utils.Pair;
import com.renvizo.dc.util.common.utils.StreamUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

public class ArchiveUtils {
	/**
	 * Default mangler: the entry name is the path of the File exactly as the tree walker built it.
	 */
	static final Functor<File,String> NO_NAME_CHANGE = new Functor<File,String>() {
		@Override
		public String apply(final File f) { return f.getPath(); }
	};

	public static abstract class ArchiveOperation extends FileUtils.AllowMissingOperation implements Closeable, Flushable {
		protected final File startDir;
		protected final Functor<File,String> nameMangler;
		protected final OutputStream out;
		/**
		 * Used only to force written data to disk in flush; may be null.
		 */
		protected final FileChannel channel;
		/**
		 * Archive stream layered over out; when present it is the stream that gets closed,
		 * otherwise out is.
		 */
		protected final OutputStream aout;
		/**
		 * Set by the first close, so later flush and close calls do nothing.
		 */
		private boolean closed = false;

		protected ArchiveOperation(final File startDir, final FileFilter filter, final Functor<File,String> nameMangler, final OutputStream out, final FileChannel channel, final OutputStream aout) {
			super(filter);
			this.startDir = startDir;
			// A null mangler falls back to NO_NAME_CHANGE, so subclasses can call apply without a
			// null check.
			this.nameMangler = nameMangler == null ? NO_NAME_CHANGE : nameMangler;
			this.out = out;
			this.channel = channel;
			this.aout = aout;
		}

		/**
		 * Returns the stream together with its channel; if getting the channel throws, the stream
		 * is closed before the exception leaves, so the file handle is not left open.
		 */
		protected static Pair<FileOutputStream,FileChannel> openFile(final File outfile) throws IOException {
			FileChannel channel = null;
			final FileOutputStream out = new FileOutputStream(outfile);
			try {
				// Clear the interrupt flag so the channel is not closed by a pending interrupt
				Thread.interrupted();
				channel = out.getChannel();
				return Pair.create(out, channel);
			} finally {
				if (channel == null) out.close();
			}
		}

		public void archive() throws IOException { archive(null); }
		/**
		 * The public archive() passes a null walker through to the recursive operation.
		 */
		void archive(final FileUtils.FileTreeWalker walker) throws IOException {
			// exc keeps the walk's IOException, so a second failure from close is dropped and the
			// original exception is the one thrown.
			IOException exc = null;
			try { FileUtils.recursiveOperation(startDir, this, walker); }
			catch (final IOException ioe) { try { exc = ioe; close(); throw ioe; } catch (final IOException ie) { if (exc != null) throw exc; else throw ie; } }
			catch (final Throwable t) { try { close(); } catch (final IOException ioe) { if (exc != null) throw exc; else throw ioe; } throw t; }
			// Success path: close is still needed to finish the archive stream and sync the file.
			try { close(); } catch (final IOException ioe) { if (exc != null) throw exc; else throw ioe; }
		}

		/**
		 * Hook run just before an entry's bytes are copied, with the final entry name; it does
		 * nothing here.
		 */
		protected void preArchive(final File f, final String name) { }

		/**
		 * Copies the size-limited input into the archive stream between the two hooks; the caller
		 * opens the entry before this call and closes it afterwards.
		 */
		protected void archiveEntry(final File f, final String name, final InputStream in, final OutputStream out) throws IOException {
			preArchive(f, name);
			StreamUtils.copy(in, out);
			postArchive(f, name);
		}

		protected void postArchive(final File f, final String name) { }

		/**
		 * Overridable source of each file's bytes; execute closes whatever stream this returns.
		 */
		protected InputStream getInputStream(final File f) throws IOException { return new FileInputStream(f); }

		@Override
		public void flush() throws IOException {
			if (closed) return;
			if (aout != null) { assert out != null; aout.flush(); }
			// The interrupt flag is cleared again because a pending interrupt would make force on
			// the interruptible channel close it and fail; isOpen skips forcing a channel that is
			// already closed.
			if (channel != null) { Thread.interrupted(); if (channel.isOpen()) channel.force(true); }
		}
		@Override
		public void close() throws IOException {
			if (closed) return;
			// closed is set in finally, so a failing flush still closes the streams and leaves the
			// object closed.
			try {
				flush();
			} finally {
				closed = true;
				if (aout != null) aout.close(); else if (out != null) out.close();
			}
		}
	}

	/**
	 * Tar writer with UTF-8 names and one entry per regular file.
	 */
	public static class TarOperation extends ArchiveOperation {
		protected final TarArchiveOutputStream tout;
		public TarOperation(final File startDir, final File outfile) throws IOException {
			this(startDir, (FileFilter)null , (Functor<File,String>)null , outfile);
		}
		public TarOperation(final File startDir, final FileFilter filter, final Functor<File,String> nameMangler, final File outfile) throws IOException {
			this(startDir, filter, nameMangler, openFile(outfile));
		}
		/**
		 * Takes openFile's pair as a Map.Entry so the stream and channel can be split inside a
		 * this(...) call, where no statement may come first.
		 */
		protected TarOperation(final File startDir, final FileFilter filter, final Functor<File,String> nameMangler, final Map.Entry<? extends OutputStream,FileChannel> out) {
			this(startDir, filter, nameMangler, out.getKey(), out.getValue());
		}
		protected TarOperation(final File startDir, final FileFilter filter, final Functor<File,String> nameMangler, final OutputStream out, final FileChannel channel) {
			super(startDir, filter, nameMangler, out, channel, openTar(out));
			// tout is aout with its tar type, so the entry methods need no cast.
			tout = (TarArchiveOutputStream)aout;
		}
		private static TarArchiveOutputStream openTar(final OutputStream out) {
			final TarArchiveOutputStream tout = new TarArchiveOutputStream(out, "UTF-8");
			// Names longer than the classic tar header allows are written as POSIX extended
			// headers instead of causing the default error.
			tout.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
			return tout;
		}

		@Override
		public void execute(final File f) throws IOException {
			// Directories get no entry of their own; only the files inside them are archived.
			if (f.isDirectory()) return;
			String name = nameMangler.apply(f).replace("\\", "/");
			// The input is opened before the entry header, so if building or writing the header
			// fails, only the input needs closing.
			final InputStream in = getInputStream(f);
			final TarArchiveEntry entry;
			try {
				entry = new TarArchiveEntry(f, name);
				// Later steps use the name stored in the entry, because the tar entry may
				// normalise the name it was given.
				name = entry.getName();
				tout.putArchiveEntry(entry);
			} catch (final Throwable t) { in.close(); throw t; }
			IOException exc = null;
			try {
				// The entry size is the file length read when the entry was built;
				// LimitedBytesInputStream caps the copy at that many bytes, so the data matches
				// the header even if the file grows.
				archiveEntry(f, name, new LimitedBytesInputStream(in, entry.getSize()), tout);
				// A further readable byte means the file grew after its size was taken; this is
				// logged and archiving goes on.
				if (in.read() != -1) LogWriter.log.info("File changed while archiving: " + f);
			} catch (final IOException ioe) { try { exc = ioe; tout.closeArchiveEntry(); in.close(); throw ioe; } catch (final IOException ie) { if (exc != null) throw exc; else throw ie; } }
			catch (final Throwable t) { try { tout.closeArchiveEntry(); in.close(); } catch (final IOException ioe) { if (exc != null) throw exc; else throw ioe; } throw t; }
			// Normal path: ends the entry first, then closes the input.
			try { tout.closeArchiveEntry(); in.close(); } catch (final IOException ioe) { if (exc != null) throw exc; else throw ioe; }
		}
	}

	/**
	 * Same tar output, with a gzip stream placed between the file stream and the tar stream.
	 */
	public static class TarGzipOperation extends TarOperation {
		public TarGzipOperation(final File startDir, final File outfile) throws IOException {
			this(startDir, (FileFilter)null , (Functor<File,String>)null , outfile);
		}
		public TarGzipOperation(final File startDir, final FileFilter filter, final Functor<File,String> nameMangler, final File outfile) throws IOException {
			// A level of -1 is the Deflater default compression level.
			this(startDir, filter, nameMangler, outfile, -1);
		}
		public TarGzipOperation(final File startDir, final File outfile, final int compressionLevel) throws IOException {
			this(startDir, (FileFilter)null , (Functor<File,String>)null , outfile, compressionLevel);
		}
		public TarGzipOperation(final File startDir, final FileFilter filter, final Functor<File,String> nameMangler, final File outfile, final int compressionLevel) throws IOException {
			this(startDir, filter, nameMangler, openFile(outfile), compressionLevel);
		}
		protected TarGzipOperation(final File startDir, final FileFilter filter, final Functor<File,String> nameMangler, final Map.Entry<? extends OutputStream,FileChannel> out, final int compressionLevel) throws IOException {
			this(startDir, filter, nameMangler, out.getKey(), out.getValue(), compressionLevel);
		}
		protected TarGzipOperation(final File startDir, final FileFilter filter, final Functor<File,String> nameMangler, final OutputStream out, final FileChannel channel, final int compressionLevel) throws IOException {
			// The gzip stream takes the place of out for TarOperation, while channel stays the raw
			// file's channel used for forcing to disk.
			super(startDir, filter, nameMangler, openGzip(out, compressionLevel), channel);
		}
		protected static GZIPOutputStream openGzip(final OutputStream out, final int compressionLevel) throws IOException {
			GZIPOutputStream gout = null;
			try {
				// The anonymous subclass sets the level on the protected deflater, and false
				// leaves sync flush off. The constructor writes the gzip header and can throw, in
				// which case gout stays null and the file stream is closed.
				gout = new GZIPOutputStream(out, false) { { def.setLevel(compressionLevel); } };
				return gout;
			} finally {
				if (gout == null) out.close();
			}
		}
	}

	/**
	 * Zip writer with a chosen deflate level and one entry per regular file.
	 */
	public static class ZipOperation extends ArchiveOperation {
		protected final ZipOutputStream zout;
		public ZipOperation(final File startDir, final File outfile) throws IOException {
			this(startDir, (FileFilter)null , (Functor<File,String>)null , outfile);
		}
		public ZipOperation(final File startDir, final FileFilter filter, final Functor<File,String> nameMangler, final File outfile) throws IOException {
			this(startDir, filter, nameMangler, outfile, -1);
		}
		public ZipOperation(final File startDir, final File outfile, final int compressionLevel) throws IOException {
			this(startDir, (FileFilter)null , (Functor<File,String>)null , outfile, compressionLevel);
		}
		public ZipOperation(final File startDir, final FileFilter filter, final Functor<File,String> nameMangler, final File outfile, final int compressionLevel) throws IOException {
			this(startDir, filter, nameMangler, openFile(outfile), compressionLevel);
		}
		protected ZipOperation(final File startDir, final FileFilter filter, final Functor<File,String> nameMangler, final Map.Entry<? extends OutputStream,FileChannel> out, final int compressionLevel) {
			this(startDir, filter, nameMangler, out.getKey(), out.getValue(), compressionLevel);
		}
		protected ZipOperation(final File startDir, final FileFilter filter, final Functor<File,String> nameMangler, final OutputStream out, final FileChannel channel, final int compressionLevel) {
			super(startDir, filter, nameMangler, out, channel, openZip(out, compressionLevel));
			zout = (ZipOutputStream)aout;
		}
		private static ZipOutputStream openZip(final OutputStream out, final int compressionLevel) {
			final ZipOutputStream zout =
				new ZipOutputStream(out) { { def.setLevel(compressionLevel); } };
			return zout;
		}

		@Override
		public void execute(final File f) throws IOException {
			// As in the tar writer, directories produce no entry.
			if (f.isDirectory()) return;
			String name = nameMangler.apply(f).replace("\\", "/");
			final InputStream in = getInputStream(f);
			final ZipEntry entry;
			try {
				entry = new ZipEntry(name);
				// The size is taken from the file length here and later caps the copied bytes
				// through LimitedBytesInputStream.
				entry.setSize(f.length());
				name = entry.getName();
				zout.putNextEntry(entry);
			} catch (final Throwable t) { in.close(); throw t; }
			IOException exc = null;
			// On failure the entry is closed and then the input, and the input is closed even if
			// closing the entry throws; the copy's IOException wins over one from this cleanup.
			try {
				archiveEntry(f, name, new LimitedBytesInputStream(in, entry.getSize()), zout);
				// Any byte left after the capped copy means the file grew while it was being
				// archived; this is logged, not treated as an error.
				if (in.read() != -1) LogWriter.log.info("File changed while archiving: " + f);
			} catch (final IOException ioe) { try { exc = ioe; try { zout.closeEntry(); } finally { in.close(); } throw ioe; } catch (final IOException ie) { if (exc != null) throw exc; else throw ie; } }
			catch (final Throwable t) { try { try { zout.closeEntry(); } finally { in.close(); } } catch (final IOException ioe) { if (exc != null) throw exc; else throw ioe; } throw t; }
			// Normal path: the nested finally closes the input even when closing the entry fails.
			try { try { zout.closeEntry(); } finally { in.close(); } } catch (final IOException ioe) { if (exc != null) throw exc; else throw ioe; }
		}
	}
}
