package com.renvizo.dc.util.common.driver;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.FileUtils;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ObjectReportDumper;
import com.renvizo.dc.util.ObjectReportUtils;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.utils.ExceptionUtils;
import com.renvizo.dc.util.common.utils.StringUtils;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.ChoiceFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * <code>DriverTransferList</code> is a {@link List} of DTOs which has a
 * specific purpose, and the logic for adding/removing data from that
 * {@link List}.
 * <p>
 * Each <code>DriverTransferList</code> has the following parameters:
 * <ul>
 * <li><code><strong>id</strong></code> &ndash; The ID string supplied to the
 * repository method
 * <li><code><strong>params</strong></code> &ndash; A list of additional
 * parameters supplied to the replay repository could affect the results and need
 * to be accounted for during log replay.
 * </ul>
 *
 * @param <D>
 *            a type that extends
 *            {@link com.renvizo.dc.util.common.driver.ReplayableDriver}
 * @param <R>
 *            a type that extends
 *            {@link com.renvizo.dc.util.common.driver.ReplayDriver}
 */
public abstract class DriverTransferList<D extends ReplayableDriver<D, R>, R extends ReplayDriver<D, R>> extends AbstractList<DriverTransferObject> implements DriverFileStore {
	/** The data modes for the list. */
	public enum Mode {
		/** The mode without dumping or replaying. */
		NONE,
		/** The mode which merely logs the driver data. */
		LOG,
		/** The mode which dumps data to a file for later replay and analysis. */
		DUMP,
		/**
		 * The mode which replays previously dumped data or provides it to the
		 * underlying driver.
		 */
		REPLAY;
	}

	/**
	 * Keyed by the RENVIZO_HOME value, so a changed property yields a fresh path. A null value is a
	 * valid key.
	 */
	private static final Map<String, File> BASE_RAWDATA_DIRECTORIES = new HashMap<String, File>();

	/**
	 * Returns the base directory under which dump files will be located. This
	 * is the path <code>mbs/rawdata</code> below <code>RENVIZO_HOME</code>.
	 * <p>
	 * This method always returns a valid {@link File} object. It does not
	 * check, and cannot be relied upon, that the underlying file is an
	 * actual directory or even exists.
	 * 
	 * @return a File object representing the position of the base directory
	 */
	public static final File getBaseRawDataDirectory() {
		final String renvizoHome = System.getProperty("RENVIZO_HOME");
		synchronized (BASE_RAWDATA_DIRECTORIES) {
			File f = BASE_RAWDATA_DIRECTORIES.get(renvizoHome);
			if (f == null) {
				f = FileUtils.makePath(System.getProperty("RENVIZO_HOME"), "mbs", "rawdata");
				BASE_RAWDATA_DIRECTORIES.put(renvizoHome, f);
			}
			return f;
		}
	}

	/** The format used for dump and replay directory and file names. */
	protected static final SimpleDateFormat BASE_RAW_DATA_FILENAME_FORMAT = new SimpleDateFormat("yyyy-MM-dd.HH-mm-ss");

	static {
		// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them into
		// the next year.
		BASE_RAW_DATA_FILENAME_FORMAT.setLenient(false);
	}

	/**
	 * Formats a {@link Date}. Invokes
	 * {@link SimpleDateFormat#format(java.util.Date)} on
	 * {@link #BASE_RAW_DATA_FILENAME_FORMAT} in a thread-safe manner.
	 * 
	 * @param d
	 *            the date to format
	 *            <p>
	 * @return the formatted date
	 */
	public static String formatDate(Date d) {
		// SimpleDateFormat keeps mutable state, so every use of the shared instance locks on it.
		synchronized (BASE_RAW_DATA_FILENAME_FORMAT) {
			return BASE_RAW_DATA_FILENAME_FORMAT.format(d);
		}
	}

	/**
	 * Parses a date. Invokes {@link SimpleDateFormat#parse(String)} on
	 * {@link #BASE_RAW_DATA_FILENAME_FORMAT} in a thread-safe manner.
	 * 
	 * @param d
	 *            the date to parse
	 *            <p>
	 * @return the parsed date
	 */
	public static Date parseDate(String d) throws ParseException {
		synchronized (BASE_RAW_DATA_FILENAME_FORMAT) {
			return BASE_RAW_DATA_FILENAME_FORMAT.parse(d);
		}
	}

	/**
	 * Returns <code>true</code> if a folder is a valid replay folder. This
	 * means it is a valid date string matching the format
	 * {@link #BASE_RAW_DATA_FILENAME_FORMAT}.
	 * 
	 * @param dirName
	 *            the name of the folder to test
	 *            <p>
	 * @return a boolean
	 */
	public static boolean isValidReplayDir(String dirName) {
		try {
			Date d = parseDate(dirName);
			// The round trip insists on the exact form. parse(String) ignores trailing text, so
			// "2020-01-05.10-00-00x" parses but formats back without the "x" and is rejected.
			// Single-digit fields such as "2020-1-05.10-00-00" format back as "2020-01-05..." and
			// are rejected too.
			return formatDate(d).equals(dirName);
		} catch (ParseException x) {
			return false;
		}
	}

	/**
	 * Ensures an object is usable as part of a directory name without causing
	 * an error. Converts the object to a String and replaces all invalid
	 * characters with an underscore.
	 * 
	 * @param o
	 *            the object to sanitise
	 * @return a valid, safe, directory name
	 */
	protected static String sanitiseParameterPathSegment(Object o) {
		String s;
		s = "" + o;
		// Invalid chars are   [ :  \  /  *  ?  |  <  > ]
		s = s.replaceAll("[:\\\\/*?|<>]", "_");
		// The prefix keeps the segment non-empty, so an empty parameter still yields "_". A null
		// parameter becomes "_null".
		return "_" + s;
	}

	private Mode mode = null;
	private Boolean originalLogging;
	private Boolean logging = null;

	private final D driver;
	private final String id;
	private final List<Object> params;

	private final ArrayList<DriverTransferObject> data = new ArrayList<DriverTransferObject>();
	private File dumpDirectory = null;
	private File replayDirectory = null;
	private String specifiedFilename = null;
	private String filename = null;
	private final Mode originalMode;
	private DriverFile dataFile;
	private FileNotFoundException noDataFile;

	/**
	 * Creates a <code>DriverTransferList</code> from a driver and parameters.
	 * 
	 * @param driver
	 *            the driver where this list originated
	 * @param mode
	 *            whether or not to dump or replay the data
	 * @param logging
	 *            whether or not to log the data. Setting the value to
	 *            <code>false</code> prevents logging from being enabled
	 *            later. A <code>null</code> value lets logging follow the
	 *            mode.
	 * @param id
	 *            the ID supplied to the repository method
	 * @param params
	 *            additional parameters supplied to the replay repository
	 */
	public DriverTransferList(D driver, Mode mode, Boolean logging, String id, Object... params) {
		this(driver, (String) null, mode, logging, id, params);
	}

	/**
	 * Creates a <code>DriverTransferList</code> from a driver and parameters.
	 * 
	 * @param driver
	 *            the driver where this list originated
	 * @param filename
	 *            the filename to use in place of the generated one
	 * @param mode
	 *            whether or not to dump or replay the data
	 * @param logging
	 *            whether or not to log the data. Setting the value to
	 *            <code>false</code> prevents logging from being enabled
	 *            later. A <code>null</code> value lets logging follow the
	 *            mode.
	 * @param id
	 *            the ID supplied to the repository method
	 * @param params
	 *            additional parameters supplied to the replay repository
	 */
	public DriverTransferList(D driver, String filename, Mode mode, Boolean logging, String id, Object... params) {
		this.driver = driver;
		this.specifiedFilename = filename;

		this.originalMode = mode;
		this.mode = mode;

		this.originalLogging = logging;
		this.logging = logging;

		this.id = id;
		this.params = Collections.unmodifiableList(Arrays.asList(params));
		DriverFile dataFile = null;
		FileNotFoundException noDataFile = null;
		// This runs inside the base constructor, so overrides of getSubsystemBaseDirectory and the
		// replay driver must not rely on subclass fields, which are not yet assigned. The file is
		// resolved once, with the mode given here; a later setMode does not change it.
		try {
			dataFile = determineDataFile();
		} catch (FileNotFoundException x) {
			// A missing replay directory does not fail construction. The exception is kept and
			// rethrown by every later getDataFile call.
			noDataFile = x;
		} finally {
			this.dataFile = dataFile;
			this.noDataFile = noDataFile;
		}
	}

	/**
	 * Returns the driver associated with the {@link DriverTransferList}.
	 * 
	 * @return the driver supplied in the constructor
	 */
	public D getDriver() {
		return driver;
	}

	/**
	 * Returns the {@link ReplayDriver} from
	 * {@link ReplayableDriver#getReplayDriver()}.
	 * 
	 * @return the replay version of the {@link #getDriver() driver}
	 */
	public R getReplayDriver() {
		return getDriver().getReplayDriver();
	}

	/**
	 * Returns the mode for this transfer list.
	 * 
	 * @return a mode value
	 */
	public Mode getMode() {
		return mode;
	}

	/**
	 * Sets the mode for this transfer list.
	 * 
	 * @param mode
	 *            a mode
	 */
	public void setMode(Mode mode) {
		this.mode = mode;
	}

	/**
	 * Modifies the logging mode for this transfer list. If the original
	 * logging mode was <code>false</code>, the logging flag can never be
	 * enabled.
	 * 
	 * @param logging
	 *            a flag indicating whether or not to enable logging
	 */
	public void setLogging(boolean logging) {
		// An original value of FALSE locks logging off for good. With null or TRUE the flag may
		// change.
		if (!Boolean.FALSE.equals(originalLogging)) this.logging = logging;
	}

	/**
	 * Sets the mode and logging mode for this transfer list.
	 * 
	 * @param mode
	 *            a mode
	 * @param logging
	 *            a flag indicating whether or not to enable logging
	 * @see #setMode(Mode)
	 * @see #setLogging(boolean)
	 */
	public void setMode(Mode mode, boolean logging) {
		setMode(mode);
		setLogging(logging);
	}

	/**
	 * Returns the mode of the transfer list to what it was originally.
	 * 
	 * @see #getMode()
	 * @see #setMode(Mode)
	 * @see #isLogging()
	 * @see #setLogging(boolean)
	 */
	public void resetMode() {
		mode = originalMode;
		// Restoring a null logging value lets logging follow the mode again.
		logging = originalLogging;
	}

	/**
	 * Indicates whether or not data should be logged.
	 * 
	 * @return a flag indicating whether or not data should be logged
	 */
	@Override
	public boolean isLogging() {
		if (logging != null) return logging;
		// This relies on declaration order: LOG, DUMP and REPLAY all log by default and NONE does
		// not. Reordering Mode changes it.
		return getMode().ordinal() > Mode.NONE.ordinal();
	}

	/**
	 * Indicates whether or not data should be dumped.
	 * 
	 * @return a flag indicating whether or not data should be dumped
	 */
	@Override
	public boolean isDumping() {
		return getMode() == Mode.DUMP;
	}

	/**
	 * Indicates whether or not data should be replayed.
	 * 
	 * @return a flag indicating whether or not data should be replayed
	 */
	@Override
	public boolean isReplaying() {
		return getMode() == Mode.REPLAY;
	}

	/**
	 * Returns the ID supplied for the transfer list. This usually reflects the
	 * name of the repository method that originated the list.
	 * 
	 * @return a string identifying the list
	 */
	public final String getId() {
		return id;
	}

	/**
	 * Returns the parameters supplied for the transfer list. This usually
	 * reflects additional parameters supplied to the repository method which
	 * call the list.
	 * 
	 * @return the parameters used to choose this list over others of the same
	 *         type
	 */
	public final Object[] getParams() {
		// Each call returns a new array.
		return params.toArray();
	}

	/**
	 * Returns the base directory for the subsystem. This is a parent of the
	 * various instance directories where raw data is dumped prior to content
	 * processing.
	 * 
	 * @return the subsystem base raw data directory path
	 */
	protected abstract File getSubsystemBaseDirectory();

	/**
	 * Returns the creation time of the driver.
	 * 
	 * @return the creation time of the driver
	 */
	public long getCreationTime() {
		return getDriver().getReplayDriver().getCreationTime();
	}
 
	/**
	 * Constructs the name of the data dump/replay file. This file is where
	 * replayed or dumped data is read or written.
	 * 
	 * @return a File object
	 */
	protected DriverFile determineDataFile() throws FileNotFoundException {
		File baseDir = getBaseDirectory();
		// A null base directory gives a null data file; resetDataFile and resetAllDataFiles check
		// for it.
		if (baseDir == null) return null;
		File dataDir = baseDir;
		// An empty id adds no directory level. A null id reaches new File, which throws
		// NullPointerException.
		if (!"".equals(getId())) dataDir = new File(baseDir, getId());
		// Each parameter adds one nested level in order: id "getHosts" with parameters "a:b" and 5
		// gives base/getHosts/_a_b/_5.
		for (Object o : getParams())
			dataDir = new File(dataDir, sanitiseParameterPathSegment(o));

		boolean compressed = false;
		// Without a specified filename the next batch number names the file;
		// an uncompressed file is used only if it already exists.
		if (specifiedFilename == null) {
			final Integer nextBatchNumber = getReplayDriver().getNextBatchNumber(dataDir, isReplaying());
			// The batch number is zero-padded to eight digits: 7 gives "00000007.ser". That
			// uncompressed name is kept only if such a file already exists; otherwise
			// "00000007.ser.gz" is used and marked compressed.
			filename = String.format("%1$08d.ser", nextBatchNumber);
			if (!new File(dataDir, filename).isFile()) {
				filename = String.format("%1$08d.ser.gz", nextBatchNumber);
				compressed = true;
			}
		}
		else {
			// A specified name is always treated as uncompressed, whatever its extension.
			filename = specifiedFilename;
		}

		// An empty specified name passes only the directory to DriverFile.
		if ("".equals(filename)) return new DriverFile(dataDir, compressed);
		return new DriverFile(dataDir, filename, compressed);
	}

	/**
	 * The directory is computed on first use and then cached.
	 */
	protected File getDumpDirectory() {
		if (dumpDirectory == null) {
			File serverDir = getSubsystemBaseDirectory();
			// When ValidateUtil.validate is at most 1, dumps go to a sibling directory with
			// ".cache" appended: ".../rawdata/srv" becomes ".../rawdata/srv.cache".
			if (ValidateUtil.validate <= ValidateUtil.OBJECT_DATA_VERBOSE) serverDir = new File(serverDir.getParentFile(), serverDir.getName() + ".cache");
			dumpDirectory = serverDir;
		}
		return dumpDirectory;
	}

	protected File getReplayDirectory() throws FileNotFoundException {
		if (replayDirectory == null) {
			File serverDir = getSubsystemBaseDirectory();
			// Replay requires the directory to exist; the dump directory is never checked.
			if (!serverDir.isDirectory()) throw new FileNotFoundException("Server directory does not exist: " + serverDir.getAbsolutePath());
			replayDirectory = serverDir;
		}
		return replayDirectory;
	}

	@Override
	public File getBaseDirectory() throws FileNotFoundException {
		// The mode at the time of the call decides which directory is used.
		if (isReplaying()) return getReplayDirectory();
		return getDumpDirectory();
	}

	// Standard AbstractList overrides

	@Override
	public int size() {
		return data.size();
	}

	@Override
	public DriverTransferObject get(int index) {
		return data.get(index);
	}

	@Override
	public void add(int index, DriverTransferObject dto) {
		data.add(index, dto);
		// While dumping, each row is logged by dumpRow instead. sorted gives a stable key order in
		// the log.
		if (isLogging() && !isDumping()) LogWriter.log.info(MessageFormat.format("Received for {0}: {1}", getId(), sorted(dto)));
	}

	@Override
	public DriverTransferObject set(int index, DriverTransferObject dto) {
		DriverTransferObject oldDto = data.set(index, dto);
		if (isLogging() && !isDumping()) LogWriter.log.debug(MessageFormat.format("Replaced for {0}: {1} -> {2}", getId(), sorted(oldDto), sorted(dto)));
		return oldDto;
	}

	@Override
	public DriverTransferObject remove(int index) {
		DriverTransferObject dto = data.remove(index);
		if (isLogging() && !isDumping()) LogWriter.log.debug(MessageFormat.format("Removed for {0}: {1}", getId(), sorted(dto)));
		return dto;
	}

	// Modes and file stuff

	/**
	 * Returns the file where this list is dumped to or replayed from.
	 * 
	 * @return the name of the data file
	 * @throws FileNotFoundException
	 */
	@Override
	public DriverFile getDataFile() throws FileNotFoundException {
		// The exception captured in the constructor is rethrown on every call.
		ExceptionUtils.rethrowWrappedIf(noDataFile);
		return dataFile;
	}

	@Override
	public String getDataFilePathRelativeToRoot() throws FileNotFoundException {
		String baseDir = getBaseRawDataDirectory() + File.separator;
		// The data file path must begin with the raw data root plus a separator. With root
		// "/h/mbs/rawdata" and file "/h/mbs/rawdata/srv/getHosts/00000001.ser.gz" this returns
		// "srv/getHosts/00000001.ser.gz".
		return getDataFile().getPath().substring(baseDir.length());
	}

	protected ObjectOutputStream getSerializationOutputStream() throws IOException {
		if (isLogging()) LogWriter.log.debug(MessageFormat.format("Start dumping {0} to: {1}", getId(), getDataFile()));
		return new ObjectOutputStream(getOutputStream());
	}

	protected OutputStream getOutputStream() throws IOException {
		return getOutputStream(false);
	}

	protected OutputStream getOutputStream(boolean append) throws IOException {
		return getDataFile().getOutputStream(append);
	}

	protected void dumpRow(ObjectOutputStream out, ReadableDumper dumper, DriverTransferObject dto) throws Exception {
		// Rows are copied into DataRow, a sorted TreeMap, which is the only row type load accepts.
		DataRow toDump = new DataRow(dto);
		if (isLogging()) LogWriter.log.info(MessageFormat.format("Dumping {0} to: {1}: {2}", getId(), getDataFile(), toDump));
		if (dumper != null) dumper.dumpObject(dto);
		out.writeObject(toDump);
	}

	protected void dumpRows(ObjectOutputStream out, ReadableDumper dumper) throws Exception {
		for (DriverTransferObject dto : this)
			dumpRow(out, dumper, dto);
	}

	/**
	 * Writes all the data rows and also the final resulting
	 * {@link Throwable} if the processing failed, then rethrows it. When not
	 * dumping, only rethrows the {@link Throwable}.
	 * 
	 * @throws Exception
	 */
	public void dumpData(Throwable exc) throws Exception {
		if (!isDumping()) {
			ExceptionUtils.rethrowWrappedThrowable(exc);
			return;
		}
		// An empty list with no failure writes no file at all.
		if (isEmpty() && exc == null) return; // Nothing to dump
		ReadableDumper dumper = null;
		// The stream is opened before the try, so if building the ReadableDumper fails, the
		// finally block still closes it. Rows are written before any Throwable, which is the order
		// load expects.
		ObjectOutputStream out = getSerializationOutputStream();
		try {
			// Readable .csv and .txt companions are written only for compressed data files.
			if (getDataFile().getName().endsWith(".ser.gz")) dumper = new ReadableDumper(getDataFile());
			dumpRows(out, dumper);
			// Dump an exception if processing failed.
			if (exc != null) out.writeObject(exc);

			if (isLogging()) LogWriter.log.debug(MessageFormat.format("Finished dumping {0} to: {1}", getId(), getDataFile()));
			// The rethrow happens inside the try, so both writers are closed before it leaves.
			ExceptionUtils.rethrowWrappedThrowable(exc);
		} finally {
			out.close();
			if (dumper != null) dumper.close();
		}
	}

	/** Summarised report dump which is slightly more compact. */
	protected static class ReadableDumper implements ObjectReportDumper, Closeable {
		private final PrintWriter csvWriter;
		private final PrintWriter textWriter;
		private boolean started = false;

		ReadableDumper(DriverFile f) throws IOException {
			// "00000007.ser.gz" yields the companions "00000007.csv" and "00000007.txt" in the
			// same directory.
			final DriverFile csv = new DriverFile(f.getParentFile(), f.getName().replace(".ser.gz", ".csv"));
			final DriverFile text = new DriverFile(f.getParentFile(), f.getName().replace(".ser.gz", ".txt"));
			csvWriter = new PrintWriter(new OutputStreamWriter(csv.getOutputStream(), StandardCharsets.UTF_8));
			try {
				textWriter = new PrintWriter(new OutputStreamWriter(text.getOutputStream(), StandardCharsets.UTF_8));
			} catch (IOException | RuntimeException x) {
				csvWriter.close();
				throw x;
			}
		}

		public void println() {
			csvWriter.println();
			textWriter.println();
		}

		@Override
		public PrintWriter getOutput() {
			return csvWriter;
		}

		@Override
		public Object getDumpObject(Object o) {
			return o;
		}

		public void dumpObject(DriverTransferObject o) {
			// A blank line separates records, but none precedes the first.
			if (started) println();
			Map<String, Object> m = null;
			if (o != null) {
				// Keys are sorted case-insensitively for the text output. A null DTO prints as
				// "null".
				m = new TreeMap<String, Object>(StringUtils.CASE_INSENSITIVE_COMPARATOR);
				m.putAll(o);
			}
			textWriter.println(m == null ? null : m.toString().trim());
			dumpObject("", null, o);
			started = true;
		}

		@Override
		public void dumpObject(String indent, String subtitle, Object o) {
			ObjectReportUtils.dumpObject(this, indent, subtitle, o);
		}

		@Override
		public void close() throws IOException {
			csvWriter.close();
			textWriter.close();
		}
	}

	/**
	 * Replays the dumped data from the data file into this
	 * {@link DriverTransferList}. A dumped {@link Throwable} is rethrown.
	 * 
	 * @throws Exception
	 */
	public void load(Object... params) throws Exception, UnsupportedOperationException {
		// Loading is allowed only in REPLAY mode.
		if (!isReplaying()) throw new UnsupportedOperationException();
		try {
			ObjectInputStream in = getUnserializationInputStream();

			int rowcount = 0;
			try {
				// The loop ends only on EOFException or a thrown exception. A dumped Throwable
				// stops reading, and rows read before it stay in the list.
				while (true) {
					Object o = loadObject(in);
					if (o instanceof DataRow) {
						DriverTransferObject dto = new DriverTransferObject();
						DataRow m = (DataRow) o;
						dto.putAll(m);
						// add also logs each replayed row when logging is on.
						add(dto);
						rowcount++;
					}
					else if (o instanceof Throwable) ExceptionUtils.rethrowWrappedThrowable((Throwable) o);
					else throw new InvalidClassException(o.getClass().getName());
				}
			} catch (EOFException x) {
				// Ignore exception raised because of end of file
				in.close();
				logLoadedRowCount(rowcount);
			} catch (Throwable e) {
				in.close();
				logLoadedRowCount(rowcount);
				throw e;
			}
		} catch (FileNotFoundException x) {
			// No data file: nothing to replay
		}
	}

	/**
	 * Subclasses can override this to change how each object is read.
	 */
	protected Object loadObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		return in.readObject();
	}

	/**
	 * A <code>Loader</code> fills a {@link DriverTransferList} created by the
	 * driver; {@link #populate()} runs the loading and dumps the result.
	 */
	public static abstract class Loader<D extends ReplayableDriver<D, R>, R extends ReplayDriver<D, R>> {
		private DriverTransferList<D, R> dataList = null;

		public Loader(D driver, String id, Object... params) {
			this.dataList = driver.createTransferList(id, params);
		}

		protected DriverTransferList<D, R> getList() {
			return dataList;
		}

		/**
		 * Populates the underlying {@link DriverTransferList
		 * transfer list} by {@link #load() loading} it.
		 * 
		 * @return the {@link DriverTransferList data list} that was
		 *         populated
		 * @throws Exception
		 */
		public DriverTransferList<D, R> populate() throws Exception {
			return getList().populate(this);
		}

		/**
		 * Loads the list with the data from the source. This method is
		 * invoked by {@link DriverTransferList#populate(Loader)}.
		 * 
		 * @throws Exception
		 */
		protected abstract void load() throws Exception;
	}

	/**
	 * Populates the {@link DriverTransferList list} using the supplied
	 * {@link Loader loader}.
	 * 
	 * @param loader
	 *            the loader performing the real work of processing the
	 *            source data
	 * @return the list that was populated
	 * @throws Exception
	 */
	public DriverTransferList<D, R> populate(Loader<D, R> loader) throws Exception {
		Throwable exc = null;
		try {
			loader.load();
		} catch (Error x) {
			throw x;
		} catch (UnsupportedOperationException x) {
			throw x;
		} catch (NullPointerException x) {
			// Error, UnsupportedOperationException and NullPointerException propagate unchanged,
			// but the finally block still runs dumpData(null). Rows collected so far are then
			// dumped with no trailing Throwable. Any other Throwable is written after the rows and
			// rethrown from dumpData.
			throw x;
		} catch (Throwable x) {
			exc = x;
		} finally {
			dumpData(exc);
		}
		return this;
	}

	protected ObjectInputStream getUnserializationInputStream() throws IOException {
		final InputStream is = getInputStream();
		ObjectInputStream in;
		try {
			in = new ObjectInputStream(is);
		} catch (IOException | RuntimeException x) {
			is.close();
			throw x;
		}
		// The stream is opened first, so a missing file is never logged as being replayed.
		if (isLogging()) LogWriter.log.debug(MessageFormat.format("Replaying {0} from: {1}", getId(), getDataFile()));
		return in;
	}

	protected InputStream getInputStream() throws IOException {
		return getDataFile().getInputStream();
	}

	public static class DataRow extends TreeMap<String, Object> {
		/**
		 * Existing dump files are read back through this class, so changing this value makes them
		 * fail to deserialise with InvalidClassException.
		 */
		private static final long serialVersionUID = 2096493374638835494L;

		public DataRow(Map<String, Object> original) {
			super(original);
		}
	}

	/** Log a row with guaranteed order. */
	protected static DataRow sorted(Map<String, Object> map) {
		return new DataRow(map);
	}

	// File storage interface

	@Override
	public void storeFile(InputStream data) throws IOException {
		// This opens without append, so it overwrites the data file. The input stream is left
		// open.
		OutputStream out = getOutputStream();
		try {
			final byte[] b = new byte[8192];
			int i = -1;
			while ((i = data.read(b)) != -1) {
				out.write(b, 0, i);
			}
		} finally {
			out.close();
		}
	}

	/**
	 * Rolls back the next file number in the batch for the directory of the
	 * data file, depending on whether the list is {@link #isReplaying()
	 * replaying}.
	 * 
	 * @throws FileNotFoundException
	 */
	public void resetDataFile() throws FileNotFoundException {
		File dataFile = getDataFile();
		if (dataFile != null) getReplayDriver().rollbackBatchNumber(dataFile.getParentFile(), isReplaying());
	}

	/**
	 * Clears the batch numbering for the directory of the data file,
	 * depending on whether the list is {@link #isReplaying() replaying}.
	 * 
	 * @throws FileNotFoundException
	 */
	public void resetAllDataFiles() throws FileNotFoundException {
		File dataFile = getDataFile();
		if (dataFile != null) getReplayDriver().clearBatchNumber(dataFile.getParentFile(), isReplaying());
	}

	public void logLoadedRowCount(int rowcount) {
		// Zero rows logs nothing.
		if (rowcount == 0) return;
		MessageFormat mf = new MessageFormat("Loaded {0} {1} for {2}");
		// The choice limits map 0 to "rows", 1 to "row" and 2 or more to "rows", so 1 gives
		// "Loaded 1 row for id" and 5 gives "Loaded 5 rows for id".
		double[] rowcounts = { 0, 1, 2 };
		String[] rowformats = { "rows", "row", "rows" };
		ChoiceFormat cf = new ChoiceFormat(rowcounts, rowformats);
		mf.setFormatByArgumentIndex(1, cf);
		// The count is passed as a string so it is not formatted with grouping: 1234 stays "1234"
		// rather than "1,234".
		Object[] params = { "" + rowcount, rowcount, getId() };
		if (isLogging()) LogWriter.log.debug(mf.format(params));
	}

	public void logLoadedRowCount() {
		logLoadedRowCount(size());
	}
}
