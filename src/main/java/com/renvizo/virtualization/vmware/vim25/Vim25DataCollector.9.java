package com.renvizo.virtualization.vmware.vim25;
import com.renvizo.dc.util.FileUtils;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ObjectReportDumper;
import com.renvizo.dc.util.ObjectReportUtils;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.channels.DelegatedFlushableSeekableByteChannel;
import com.renvizo.dc.util.channels.FlushableChannel;
import com.renvizo.dc.util.channels.FlushableSeekableByteChannel;
import com.renvizo.dc.util.common.utils.Functor;
import com.renvizo.dc.util.common.utils.Pair;
import com.renvizo.dc.util.iterators.closeable.CloseableIterator;
import com.renvizo.dc.util.iterators.closeable.CloseableSequence;
import com.renvizo.dc.util.iterators.closeable.CloseableSequences;
import com.renvizo.driver.virtualization.vmware.VMwareDataCollector;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.Flushable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.SeekableByteChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

public class Vim25DataCollector implements VMwareDataCollector, ObjectReportDumper {
	protected final Vim25Driver driver;

	protected enum RawdataMissing {
		ERROR, DEBUG, SILENT
	}

	/**
	 * A negative pos gives an empty sequence. For a missing file, a null missing throws
	 * FileNotFoundException, and any other value logs at that level and returns an empty sequence.
	 * If readToEOF is false, at most one record is returned. The caller must close the sequence to
	 * release the file.
	 */
	protected synchronized CloseableSequence<Pair<?, Long>> readRawdata(long pos, File filePath, boolean readToEOF, boolean log, RawdataMissing missing) throws FileNotFoundException {
		if (pos < 0)
			return CloseableSequences.empty();
		FileInputStream fin = null;

		FileChannel fileChannel;
		final FileInputStream fis;
		try {
			//noinspection ResultOfMethodCallIgnored
			Thread.interrupted();				// Clear the interrupt flag
			fin = new FileInputStream(filePath);
			fileChannel = null;
			fis = fin;
		} catch (FileNotFoundException ex) {
			final String msg = "Unable to read rawdata: " + filePath;
			if (missing == null) {
				FileNotFoundException fnf = new FileNotFoundException(msg);
				fnf.initCause(ex);
				throw fnf;
			}
			if (missing == RawdataMissing.DEBUG)
				LogWriter.log.debug("Unable to read rawdata: " + filePath + " - " + ex);
			else if (missing == RawdataMissing.ERROR)
				LogWriter.log.error(msg, ex);
			return CloseableSequences.empty();
		}
		try {
			if (log && LogWriter.log.isDebugEnabled())
				LogWriter.log.debug("Replaying rawdata from byte {}: {}", pos, filePath);
			fileChannel = fis.getChannel();
			fileChannel.position(pos);
		} catch (Error | RuntimeException ex) {
			try { fis.close(); } catch (IOException closeException) {
				LogWriter.log.error("Unable to close rawdata: " + filePath, closeException);
			}
			throw ex;
		} catch (IOException ex) {
			LogWriter.log.error("Unable to read rawdata: " + filePath, ex);
			try { fis.close(); } catch (IOException closeException) {
				LogWriter.log.error("Unable to close rawdata: " + filePath, closeException);
			}
			return CloseableSequences.empty();
		}

		final FileChannel channel = fileChannel;
		// Closing the ObjectInputStream made for each record must not close the file, so this
		// wrapper ignores close. The file is closed only by the sequence's own close().
		FilterInputStream filtered = new FilterInputStream(fis) {
			@Override
			public void close() { }
		};
		CloseableSequence<Pair<?, Long>> sequence = new CloseableSequence<Pair<?, Long>>() {
			private Pair<?, Long> next = null;
			private boolean terminated = false;

			// Caches one record so repeated hasNext() calls do not consume input. End of file or a
			// read error ends the sequence for good.
			private Pair<?, Long> advance() {
				if (next != null)
					return next;
				if (terminated)
					return null;
				Object obj = null;
				long newPos = -1;
				try {
					// Each record is written by its own ObjectOutputStream with its own stream
					// header, so a fresh ObjectInputStream is needed per record. One stream across
					// records would fail on the second header.
					ObjectInputStream in = new ObjectInputStream(filtered);
					try {
						obj = in.readObject();
						// The channel position after the read is paired with the object so the
						// caller has a byte offset to resume from.
						newPos = channel.position();
					} finally {
						in.close();
					}
				} catch (EOFException ex) {
					terminated = true;
				} catch (IOException | ClassNotFoundException ex) {
					readRawdata("Unable to read rawdata ", ex);
					terminated = true;
				}
				if (terminated) {
					return null;
				}
				terminated = newPos < 0;
				next = Pair.create(obj, newPos);
				return next;
			}

			@Override
			public boolean hasNext() {
				return advance() != null;
			}

			@Override
			public Pair<?, Long> next() {
				final Pair<?, Long> next = advance();
				// Clearing the cache makes the next call read a new record instead of returning
				// this one again.
				this.next = null;
				if (next == null)
					throw new NoSuchElementException();

				return next;
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}

			@Override
			public void close() {
				try {
					fis.close();
				} catch (IOException ex) {
					readRawdata("Unable to close rawdata ", ex);
				}
			}

			@Override
			public CloseableSequence<Pair<?, Long>> source() {
				return this;
			}

			@Override
			public CloseableIterator<Pair<?, Long>> iterator() {
				return this;
			}
		};
		if (!readToEOF)
			sequence = CloseableSequences.take(sequence, 1);
		return sequence;
	}

	private void readRawdata(String msg, Throwable ex) {
		LogWriter.log.error(msg, ex);
	}

	/**
	 * Rebuilds the readable copy from every record in the serialized file when that copy does not
	 * exist yet. Nothing happens if the serialized file is absent.
	 */
	private void ensureReadableRawdata(File rawdataFile, boolean overwrite) {
		try {
			if (!rawdataFile.exists())
				return;
			File readable = getReadableRawdataFile(rawdataFile);
			boolean exists = true;
			if (readable != null) {
				Path path = getReadableRawdataPath(readable, false);
				try {
					exists = Files.exists(path);
					if (overwrite) {
						Files.deleteIfExists(path);
					}
				} finally {
					// A zip file system writes its archive only when closed, so a non-default file
					// system must be closed here.
					if (path.getFileSystem() != FileSystems.getDefault()) {
						path.getFileSystem().close();
					}
				}
			}
			if (readable != null && !exists) {
				Functor<Pair<?, Long>, Object> functor = new Functor<Pair<?, Long>, Object>() {
					@Override
					public Object apply(Pair<?, Long> obj) {
						return obj.first;
					}
				};
				CloseableSequence<Pair<?, Long>> data = readRawdata(0, rawdataFile, true, false, RawdataMissing.SILENT);
				try {
					writeReadableRawdata(CloseableSequences.apply(functor, data), readable);
				} finally {
					data.close();
				}
			}
		} catch (IOException ex) {
			LogWriter.log.debug("Unable to write readable rawdata: " + ex);
		}
	}

	private PrintWriter readableWriter = null;

	public synchronized void writeRawdata(final Object obj, String dataType, String[] params, Long startTime) {
		writeRawdata(obj, new File(driver.getUtils().getRawdataFileName(dataType, false, params)), startTime);
	}

	/**
	 * Each call appends one serialized object. A file listed in failedDeleteRawdata is overwritten
	 * instead of appended, and it leaves that set only after a successful write.
	 */
	synchronized void writeRawdata(Object obj, File filePath, Long startTime) {
		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		long now = System.currentTimeMillis();
		IOException loggedError = null;
		try {
			long pos = -1;
			//noinspection ResultOfMethodCallIgnored
			filePath.getParentFile().mkdirs();
			FlushableSeekableByteChannel fc = null;
			Set<File> failedDeleteRawdata = driver.getFailedDeleteRawdata();
			boolean append = !failedDeleteRawdata.contains(filePath);
			try {
				Thread.interrupted();				// Clear the interrupt flag
				fos = openOutputStream(filePath, append);
				fc = getChannel(fos);
				// Offset where this record starts, later written to the timing file. For example,
				// a record at byte 4096 that took 1250 ms gives the line "4096,1250".
				pos = fc.position();
				boolean appending = pos > 0;
				LogWriter.log.debug((appending ? "Appending" : "Writing") + " rawdata to: " + filePath);
				out = new ObjectOutputStream(fos);
				out.writeObject(obj);
				failedDeleteRawdata.remove(filePath);
			} catch (IOException ex) {
				final String msg = "Unable to write rawdata: " + filePath;
				LogWriter.log.error(msg, ex);
				driver.recordError(msg, ex);
				// Kept so the outer catch does not log and record the same exception twice.
				loggedError = ex;
				throw ex;
			} finally {
				try {
					syncAndClose(out, fos, fc);
				} catch (IOException ex) {
					final String msg = "Exception closing rawdata file: " + filePath;
					LogWriter.log.error(msg, ex);
					driver.recordError(msg, ex);
				}
			}
			// Cleared because the streams are already closed and the timing block reuses these
			// variables.
			out = null;
			fos = null;
			fc = null;
			File timingPath = null;
			long elapsed = -1;
			if (startTime != null) {
				// now is taken before the write, so elapsed measures up to the start of writing.
				elapsed = now - startTime;
				timingPath = getRawdataTimingFile(filePath);
			}
			if (timingPath != null) {
				try {
					PrintStream timing = null;
					//noinspection ResultOfMethodCallIgnored
					timingPath.getParentFile().mkdirs();
					append = !failedDeleteRawdata.contains(timingPath);
					//noinspection ResultOfMethodCallIgnored
					Thread.interrupted();				// Clear the interrupt flag
					fos = openOutputStream(timingPath, append);
					try {
						fc = getChannel(fos);
						timing = new PrintStream(fos);
						timing.println(pos + "," + elapsed);
						failedDeleteRawdata.remove(timingPath);
					} finally {
						try {
							syncAndClose(timing, fos, fc);
						} catch (IOException ex) {
							LogWriter.log.debug("Exception closing timing file: " + timingPath + ": " + ex);
						}
					}
				} catch (IOException ex) {
					LogWriter.log.debug("Unable to write timing file: " + timingPath + ": " + ex);
				}
			}
			writeReadableRawdata(Collections.singletonList(obj), getReadableRawdataFile(filePath));
		} catch (IOException ex) {
			String msg = "Unable to write rawdata";
			if (filePath != null)
				msg += ": " + filePath;
			if (loggedError != ex) {
				LogWriter.log.error(msg, ex);
				driver.recordError(msg, ex);
			}
		}
	}

	/**
	 * Only for validate levels 2 and 3, and only when the readablerawdata property is y, yes or
	 * uncompressed; an unset property counts as y. Rawdata dir R and file R/a/b/x.ser give
	 * R/csv/a/b/x.csv.gz, or x.csv when uncompressed. A file outside R is mapped under its own
	 * parent directory.
	 */
	File getReadableRawdataFile(File serializedFile) {
		if ((ValidateUtil.validate != 2) && (ValidateUtil.validate != 3))
			return null;
		String readableRawdata = System.getProperty("readablerawdata");
		if (readableRawdata == null)
			readableRawdata = "y";
		if (!("y".equalsIgnoreCase(readableRawdata)) && !("yes".equalsIgnoreCase(readableRawdata)) && !("uncompressed".equalsIgnoreCase(readableRawdata)))
			return null;
		File rawdataDirectory = new File(driver.getUtils().getRawdataDirectory());
		File parent = serializedFile.getParentFile();
		List<String> subpath = new ArrayList<>();
		while ((parent != null) && (!parent.equals(rawdataDirectory))) {
			subpath.add(parent.getName());
			parent = parent.getParentFile();
		}
		if (parent == null) {
			parent = serializedFile.getParentFile();
			subpath.clear();
		}
		Collections.reverse(subpath);
		subpath.add(0, "csv");
		String ext = ".csv";
		if (!"uncompressed".equalsIgnoreCase(readableRawdata))
			ext += ".gz";
		subpath.add(serializedFile.getName().replace(".ser", ext));
		return FileUtils.makePath(parent, subpath.toArray(new String[subpath.size()]));
	}

	/**
	 * Only for validate level 2. File R/a/x.ser gives R/timings/a/x.txt.
	 */
	protected File getRawdataTimingFile(File serializedFile) {
		if (ValidateUtil.validate != 2)
			return null;
		File rawdataDirectory = new File(driver.getUtils().getRawdataDirectory());
		File parent = serializedFile.getParentFile();
		List<String> subpath = new ArrayList<>();
		while ((parent != null) && (!parent.equals(rawdataDirectory))) {
			subpath.add(parent.getName());
			parent = parent.getParentFile();
		}
		if (parent == null) {
			parent = serializedFile.getParentFile();
			subpath.clear();
		}
		Collections.reverse(subpath);
		subpath.add(0, "timings");
		subpath.add(serializedFile.getName().replace(".ser", ".txt"));
		return FileUtils.makePath(parent, subpath.toArray(new String[subpath.size()]));
	}

	/**
	 * Searches from the end for a component named "csv" or starting with "csv.". A plain "csv"
	 * directory stays on the default file system. A "csv.*" component is opened as a zip archive,
	 * and the rest of the path is resolved inside it. The caller must close a non-default file
	 * system.
	 */
	protected Path getReadableRawdataPath(File filePath, boolean create) throws IOException {
		if (filePath == null)
			return null;
		Path path = filePath.toPath();
		int parentPos = -1;
		int csvPos = -1;
		for (int i = path.getNameCount() - 1; i >= 0; --i) {
			Path name = path.getName(i);
			if ("csv".equals(name.toString())) {
				parentPos = csvPos = i;
				break;
			} else if (name.toString().startsWith("csv.")) {
				csvPos = i;
				parentPos = i - 1;
				break;
			}
		}
		Path parent = path.subpath(0, parentPos + 1);
		if (create)
			Files.createDirectories(parent);
		parent = parent.toFile().getAbsoluteFile().toPath();
		FileSystem fs = FileSystems.getDefault();
		if (!"csv".equals(parent.getFileName().toString())) {
			Path csv = path.subpath(0, csvPos + 1).toFile().getAbsoluteFile().toPath();
			Map<String, String> env = new HashMap<>();
			env.put("create", "" + create);
			try {
				fs = FileSystems.newFileSystem(new URI("jar:" + csv.toUri()), env);
				path = fs.getPath(path.subpath(csvPos + 1, path.getNameCount()).toString());
			} catch (URISyntaxException ex) {
				throw new AssertionError(ex);
			} catch (FileSystemNotFoundException ex) {
				// Without create, a missing archive is tolerated and the default-file-system path
				// is returned.
				if (create)
					throw ex;
			}
		}
		return path;
	}
	private static final OpenOption[] NEW_FILE_OPTIONS = {
			StandardOpenOption.CREATE,
			StandardOpenOption.WRITE
	};
	private static final OpenOption[] APPEND_FILE_OPTIONS = {
			StandardOpenOption.CREATE,
			StandardOpenOption.WRITE,
			StandardOpenOption.APPEND
	};

	protected synchronized void writeReadableRawdata(Iterable<?> data, File filePath) {
		if ((ValidateUtil.validate != 2) && (ValidateUtil.validate != 3))
			return;
		Path path = null;
		FlushableSeekableByteChannel channel = null;
		try {
			path = getReadableRawdataPath(filePath, true);
			Path parent = path.getParent();
			if (parent.getNameCount() > 0)
				Files.createDirectories(parent);
			OpenOption[] options = NEW_FILE_OPTIONS;
			Set<File> failedDeleteRawdata = driver.getFailedDeleteRawdata();
			// Appends unless an earlier delete of this file failed, in which case it writes from
			// the start.
			if (!failedDeleteRawdata.contains(path.toFile()))
				options = APPEND_FILE_OPTIONS;
			//noinspection ResultOfMethodCallIgnored
			Thread.interrupted();				// Clear the interrupt flag
			channel = openChannel(path, options);
			boolean appending = channel.position() > 0;
			LogWriter.log.debug((appending ? "Appending" : "Writing") + " readable rawdata to: " + filePath);
			OutputStream out = openOutputStream(channel);
			if (filePath.getName().endsWith(".gz")) {
				// Appending to a .gz file adds another gzip member after the existing ones.
				out = new GZIPOutputStream(out, 65536);
			}
			// dumpObject hands this collector to ObjectReportUtils. getOutput returns this writer,
			// which is non-null only during this synchronized write.
			readableWriter = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
			for (Object obj : data) {
				// A blank line separates records, including from content already in the file.
				if (appending)
					readableWriter.println();
				dumpObject("", null, obj);
				appending = true;
			}
			failedDeleteRawdata.remove(path.toFile());
		} catch (IOException ex) {
			LogWriter.log.debug("Unable to write readable rawdata: " + ex);
		} finally {
			try {
				syncAndClose(readableWriter, null, channel);
				readableWriter = null;
				if (path != null && path.getFileSystem() != FileSystems.getDefault()) {
					path.getFileSystem().close();
				}
			} catch (Throwable ex) {
				final String msg = "Exception closing readable rawdata file: " + filePath;
				LogWriter.log.debug(msg, ex);
			}
		}
	}

	/**
	 * Flushes from the outermost wrapper inward before closing. Only the outer stream is closed
	 * when present, since it closes the one it wraps. The channel is closed last if still open.
	 */
	private <T extends Flushable & Closeable, U extends Flushable & Closeable> void syncAndClose(T outer, T inner, FlushableChannel channel) throws IOException {
		if (outer != null)
			outer.flush();
		if (inner != null)
			inner.flush();
		if (channel != null && channel.isOpen())
			channel.flush();
		close(outer, inner);
		if (channel != null && channel.isOpen())
			channel.close();
	}

	private void close(Closeable outer, Closeable inner) throws IOException {
		if (outer != null)
			outer.close();
		else if (inner != null)
			inner.close();
	}

	/**
	 * Overridable hook for opening files.
	 */
	protected FileOutputStream openOutputStream(File path, boolean append) throws FileNotFoundException {
		return new FileOutputStream(path, append);
	}

	protected FlushableSeekableByteChannel getChannel(FileOutputStream out) {
		return new DelegatedFlushableSeekableByteChannel(out.getChannel());
	}

	protected FlushableSeekableByteChannel openChannel(Path path, OpenOption... options) throws IOException {
		return new DelegatedFlushableSeekableByteChannel(Files.newByteChannel(path, options));
	}

	protected OutputStream openOutputStream(SeekableByteChannel channel) throws IOException {
		return Channels.newOutputStream(channel);
	}

	public synchronized PrintWriter getOutput() {
		return readableWriter;
	}

	public Object getDumpObject(Object o) {
		return o;
	}

	public void dumpObject(String indent, String subtitle, Object o) {
		ObjectReportUtils.dumpObject(this, indent, subtitle, o);
	}

	public static interface DataTransformer {
		Object transformData(Vim25Driver driver, Object data, String dataType, String[] params);
	}

}
