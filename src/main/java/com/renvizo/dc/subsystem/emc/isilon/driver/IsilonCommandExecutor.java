/*
 * Runs shell commands through a connector and, depending on system properties, either passes the
 * live output through, tees it into rawdata files, or serves it back from those files instead of
 * running anything. execute splits the argument list into subcommands at separator tokens, joins a
 * quoted command line, and derives a rawdata file path from the last subcommand. The path comes
 * from getCanonicalCommand, then getRawDataFilename (regex rewrites plus an MD5 suffix), then
 * getRawDataFilePath. In dump mode the output passes through optional CSV and SNMP dumpers and
 * then a Dumper that copies every character into a ".out" file. Each opened dump writer is kept in
 * unclosedDumpFiles until its reader closes, and close() closes whatever writers are still listed.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import com.renvizo.dc.framework.collector.startup.ProbeConfig;
import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.spi.msgLogTrace.DataCollectionException;
import com.renvizo.dc.spi.parser.ParseResultObject;
import com.renvizo.dc.spi.parser.SnmpWalkParser;
import com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65CsvParser;
import com.renvizo.dc.util.FileUtils;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.RawDataLoggerReader;
import com.renvizo.dc.util.StringsReader;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.utils.Predicate;
import com.renvizo.dc.util.common.utils.RuntimeIOException;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.csv.CsvSequence;
import com.renvizo.dc.util.iterators.ChainedSequence;
import com.renvizo.dc.util.iterators.Sequence;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.dc.util.iterators.closeable.CloseableIterator;
import com.renvizo.dc.util.iterators.closeable.CloseableSequence;
import com.renvizo.dc.util.iterators.closeable.LineSequence;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.snmp.SnmpConstants;
import com.renvizo.dc.util.snmp.SnmpVarbind;
import com.renvizo.dc.util.snmp.SnmpVarbinds;
import com.renvizo.dc.util.subsystem.SubSystemNameResolver;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilterReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Executes commands using the given connector, dumping results to rawdata files in dump mode
 * and replaying them from rawdata files in replay mode.
 */
public class IsilonCommandExecutor implements Closeable {
    /**
     * Used by relativeToRenvizoHome to skip the separator that follows the home prefix.
     */
    private static final int FILE_SEPARATOR_LENGTH = System.getProperty("file.separator").length();
    /**
     * Matches a token that already carries "=value", so the next token is always joined with a
     * space.
     */
    private static final Pattern KEY_EQUALS_VALUE = Pattern.compile(".*=.*");
    /**
     * Matches only the exact token "--stats", not "--stats=...".
     */
    private static final Pattern STATS = Pattern.compile("--stats");
    private static final Pattern PARAM = Pattern.compile("-.*");
    /**
     * Matches tokens starting with exactly two dashes followed by a non-dash, such as "--format".
     */
    private static final Pattern LONG_PARAM = Pattern.compile("--[^-].*");
    /**
     * Matched text is replaced with an empty string, so these time- and run-specific options never
     * affect the rawdata file name. The ^ and $ anchors bind only to the first and last
     * alternatives.
     */
    private static final Pattern PARAM_REMOVE = Pattern.compile("^(--begin=.*)|(--resolution=.*)|(--timeout=.*)|(--newest=.*)|(--csvstring=.*)$");
    /**
     * Keeps only the "--stats=" prefix, so "--stats=a.b" becomes "--stats=" when replay falls back
     * to a more general statistics file.
     */
    private static final Pattern PARAM_STATISTICS_REPLACE = Pattern.compile("(?:(--stats=).*)");
    /**
     * Rewrites "--nodes=1,2" to "--nodes=all" through the "$1all" replacement.
     */
    private static final Pattern PARAM_STATISTICS_NODES_REPLACE = Pattern.compile("(?:(--nodes=).*)");

    /**
     * Runs live commands and supplies the rawdata directory used by getRawDataFilePath.
     */
    private final IsilonConnector connector;

	/**
	 * Insertion-ordered map from each open dump file to a record holding its writer. Entries are
	 * added when a writer is opened and removed when the owning Dumper or CsvDumper closes.
	 */
	private final Map<File, FileNotClosedException> unclosedDumpFiles = new LinkedHashMap<File, FileNotClosedException>();

	protected IsilonCommandExecutor(IsilonConnector connector) {
		this.connector = connector;
	}

	/**
	 * Read-only view of the live key set, so it reflects later additions and removals.
	 */
	public Collection<File> unclosedFiles() {
		return Collections.unmodifiableSet(unclosedDumpFiles.keySet());
	}

	@Override
	public void close() throws IOException {
		// Works on a snapshot of the records. Closing a writer here does not remove its entry from
		// the map. Every writer is attempted, and only the first IOException is rethrown at the
		// end.
		List<FileNotClosedException> unclosed = new ArrayList<FileNotClosedException>(unclosedDumpFiles.values());
		IOException exc = null;
		for (FileNotClosedException f: unclosed) {
			try {
				// Logs the record as the exception, so its stack trace shows where the writer was
				// opened.
				LogWriter.log.warn("Unclosed rawdata dump file", f);
				f.writer.close();
			} catch (IOException x) {
				if (exc == null) {
					exc = x;
				}
			}
		}
		if (exc != null) {
			throw exc;
		}
	}

	/**
	 * Dump mode requires both the RENVIZO_HOME property and ValidateUtil.validate set to
	 * OBJECT_RAW_DATA_VERBOSE.
	 */
	static boolean isDumpingRawData() {
        if (System.getProperty("RENVIZO_HOME") != null && ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Replay mode requires RENVIZO_HOME and ValidateUtil.validate set to READ_FILE_DATA_VERBOSE,
	 * so it can never be on together with dump mode.
	 */
	static boolean isReplayingRawData() {
        if (System.getProperty("RENVIZO_HOME") != null && ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Find default rawdata directory for given config.
	 *
	 * @return Current/future rawdata directory.  May return null if renvizo_home is not defined.
	 */
	static File findRawDataDirectory(DriverConfig config) {
        String renvizoHome = System.getProperty("RENVIZO_HOME");
		if (renvizoHome == null) {
			return null;
		}

		/*
		 * Set rawdata directory path. RENVIZO_HOME/mbs/rawdata/......
		 */
		File baseRawDataDirectory = FileUtils.makePath(renvizoHome, "mbs", "rawdata").getAbsoluteFile();
        // Dots in the subsystem name become directory levels, giving
        // RENVIZO_HOME/mbs/rawdata/<subsystem path>/<address>/<probe id>.
        File rawdataDirectory =
                FileUtils.makePath(baseRawDataDirectory, SubSystemNameResolver.getSubSystem(IsilonDriverFactory.VENDOR_ID).replace(".", "/")).
                        getAbsoluteFile();
        rawdataDirectory = FileUtils.makePath(rawdataDirectory, config.getSubSystemAddress());
        String[] probeIdParts = ProbeConfig.getApplicationProbeIDComponents(config.getApplicationProbeId());
		String probeId = probeIdParts[1];
		// Only the text after the last '|' is used, so a probe id "a|b|p7" yields directory "p7",
		// and an id without '|' is used whole.
		int pipeIndex = probeId.lastIndexOf("|");
		if (pipeIndex != -1) {
			probeId = probeId.substring(pipeIndex + 1, probeId.length());
		}
		rawdataDirectory = FileUtils.makePath(rawdataDirectory, probeId);

		/*
		 *  In replay mode the rawdata directory may be overridden by the "rawdataprefix" system property
		 */
		if (isReplayingRawData()) {
			// The prefix replaces the whole computed path rather than being prepended to it.
			String prefix = System.getProperty("rawdataprefix");
			if (prefix != null) {
				rawdataDirectory = FileUtils.makePath(prefix).getAbsoluteFile();
			}
		}
		return rawdataDirectory;
	}

    /**
     * Group 1 captures an "&N" target in the first form and group 2 the digits in the second form.
     * When neither group is set (">" or "2>>"), execute treats the next token as a target file
     * name.
     */
    private static final Pattern REDIRECT_INDICATORS = Pattern.compile(
            "^(?:" +
                    "[0-9]*[<>]+(&[0-9]+)?" +  //  1> 1>> 1>&2 1>>&2 >
                    ")|(?:" +
                    "[0-9]*&[<>]+([0-9]+)" +  //  &>1 &>>1
                    ")$"
    );
    /**
     * Tokens that end one subcommand and start the next. execute tests REDIRECT_INDICATORS first,
     * so the last alternative only catches redirect-like tokens that REDIRECT_INDICATORS does not
     * match.
     */
    private static final Pattern COMMAND_SEPARATORS = Pattern.compile(
            "^" +
                    "(;)" +
                    "|(\\()" +
                    "|(\\))" +
                    "|(\\&)" +
                    "|(\\|)" +
                    "|(\\&\\&)" +
                    "|(\\|\\|)" +
                    "|(" +
                    "[0-9]*[&<>]+[0-9]*" +
                    ")" +
                    "$"
    );
    /**
     * Any character other than '-', '=', letters, digits or '_' forces single quotes. This
     * includes '.', so an OID ".1" is written as "'.1'".
     */
    private static final Pattern FORCE_QUOTE_CHARACTERS = Pattern.compile("[^-=\\w]");
    /**
     * Matches "sudo" at a word boundary together with any following spaces.
     */
    private static final Pattern SUDO_PATTERN = Pattern.compile("\\bsudo *");


    /**
     * Returns a new list and leaves the input untouched. Tokens that become empty, such as a bare
     * "sudo", are dropped, so ["sudo","isi","status"] becomes ["isi","status"]. Null or empty
     * input gives null.
     */
    private static List<String> stripSudo(List<String> cmd) {
        if (cmd == null || cmd.isEmpty()) {
            return null;
        } else {
            List<String> tempCmd = cmd;
            cmd = new ArrayList<String>();
            for (String c: tempCmd) {
                Matcher m = SUDO_PATTERN.matcher(c);
                StringBuffer sb = new StringBuffer();
                while (m.find()) {
                    m.appendReplacement(sb, "");
                }
                m.appendTail(sb);
                if (sb.length() > 0) {
                    cmd.add(sb.toString());
                }
            }
            return cmd;
        }
    }

    /**
     * Builds one normalized command string, so that the same logical command always maps to the
     * same rawdata file regardless of path, option spelling or time-varying options. Returns null
     * when nothing remains after stripping sudo.
     */
    protected String getCanonicalCommand(List<String> cmd, List<List<String>> prevSubCommands) {
        cmd = stripSudo(cmd);
        if (cmd == null || cmd.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String prev = "";
        // "isi config" reads its subcommands from piped input, so the previous subcommand's words
        // are appended. For example, ["echo","status","quit"] contributes "status", giving "isi
        // config status".
        if (cmd.size() >= 2  &&  "isi".equals(cmd.get(0))  &&  "config".equals(cmd.get(1))) {
            int pos = prevSubCommands.size() - 1;
            if (pos >= 0) {
                List<String> tempCmd = new ArrayList<String>(cmd);
                List<String> prevCommand = prevSubCommands.get(pos);
                int start = 0;
                // Skips the printf/echo word, and also skips the printf format argument when it
                // contains '%'.
                if ("printf".equals(prevCommand.get(0))) {
                    if (prevCommand.get(1).contains("%")) {
                        start = 2;
                    } else {
                        start = 1;
                    }
                } else if ("echo".equals(prevCommand.get(0))) {
                    start = 1;
                }
                prevCommand = prevCommand.subList(start, prevCommand.size());
                for (String pc: prevCommand) {
                    if ("quit".equals(pc)) {
                        continue;
                    }
                    tempCmd.add(pc);
                }
                // The appended words are expected to add exactly one token.
                assert tempCmd.size() == cmd.size() + 1;
                cmd = tempCmd;
            }
        }
        // The separator before each token depends on the original previous token (prev), not on
        // its rewritten form.
        for (String c: cmd) {
            String sep = " ";
            String origC = c;
            // The first token is reduced to its base name, so "/usr/bin/isi" becomes "isi", with
            // no leading separator.
            if (sb.length() == 0) {
                c = FileUtils.makePath(c).getName();
                sep = "";
            } else if (!KEY_EQUALS_VALUE.matcher(prev).matches()) {
                // A bare "--stats" is joined with '=' only for "isi statistics ..." commands. For
                // other commands this branch still wins over LONG_PARAM, so the separator stays a
                // space.
                if (STATS.matcher(prev).matches()) {
                    if (cmd.size() > 2  &&  cmd.get(0).equals("isi")  &&  cmd.get(1).equals("statistics")) {
                        sep = "=";
                    }
                } else if (LONG_PARAM.matcher(prev).matches()) {
                    if (!PARAM.matcher(c).find()) {
                        sep = "=";
                    }
                } else if ("-A".equals(prev)  &&  ("snmpwalk".equals(cmd.get(0))  ||  "snmpbulkwalk".equals(cmd.get(0)))) {
                    c = "";
                    sep = "";
                } else if (PARAM.matcher(prev).matches()) {
                    if (!PARAM.matcher(c).matches()) {
                        sep = "";
                    }
                }
            }
            // Example: ["isi","statistics","query","--nodes","all","--timeout=30"] gives "isi
            // statistics query --nodes=all", because the timeout token becomes empty and so gets
            // no separator.
            c = PARAM_REMOVE.matcher(c).replaceAll("");
            if (c.length() == 0) {
                sep = "";
            }
            if (FORCE_QUOTE_CHARACTERS.matcher(c).find()) {
                c = new StringBuilder("'").append(c).append("'").toString();
            }
            sb.append(sep).append(c);
            // Stores the unmodified token, so separator decisions are not affected by quoting or
            // removal.
            prev = origC;
        }
        return sb.toString();
    }

    /**
     * Applied in order. Slashes become '_' first, so the '/' inserted by the later "$1/$1" rules
     * survives as a directory level. "-u <user>" is removed after isi_for_array. Runs of special,
     * control or space characters collapse to one '_', and leading and trailing '_' are trimmed.
     */
    private static final String[][] FILENAME_REPLACEMENTS = {
			{ "/+", "_" },
			{ "^(isi_for_array )-u *'[^']*' ", "$1" },
			{ "^(isi_for_array )-u *[^ ]* ", "$1" },
			{ "^(isi [a-z]+\\b)", "$1/$1" },
			{ "^(isi_[a-z_]+\\b)", "$1/$1" },
			{ "^(snmp[a-z]*walk\\b)", "snmp/$1" },
			{ "^(snmptranslate\\b)", "snmp/$1" },
			{ "^(xargs snmptranslate\\b)", "snmp/$1" },
			{ "(?:[_$\"!',;&|?<>:*^%\\\\]|\\p{Cntrl}|\\p{Space})+", "_" },
			{ "^_*", "" }, { "_*$", "" },
	};
	/**
	 * Compiled once from the first column of FILENAME_REPLACEMENTS. Index i pairs with replacement
	 * FILENAME_REPLACEMENTS[i][1].
	 */
	private static final Pattern[] FILENAME_REPLACEMENT_PATTERNS = new Pattern[FILENAME_REPLACEMENTS.length];
    static {
		for (int i = 0; i < FILENAME_REPLACEMENTS.length; i++) {
			FILENAME_REPLACEMENT_PATTERNS[i] = Pattern.compile(FILENAME_REPLACEMENTS[i][0]);
		}
	}
    /**
     * Limit for the last path component including the 33-character "#"+MD5 suffix. Longer names
     * are cut to 87 characters before the suffix.
     */
    private static final int MAX_FILENAME_LENGTH = 120;

	/**
	 * Lowercase hex MD5 of the name prefixed by '#'. Because it is taken from the untruncated
	 * name, two long names that share their first 87 characters still get different files.
	 */
	private String getFilenameHash(String filename) {
		return new StringBuilder("#").append(DigestUtils.md5Hex(filename).toLowerCase()).toString();
	}

	/**
	 * Example: "isi status -v" becomes "isi status/isi status -v", then
	 * "isi_status/isi_status_-v". The last component gets "#<md5>", so the result is
	 * "isi_status/isi_status_-v#<md5>".
	 */
	protected String getRawDataFilename(List<String> cmd, List<List<String>> prevSubCommands) {
		String canonical = getCanonicalCommand(cmd, prevSubCommands);
		if (canonical == null) {
			return null;
		}
		String filename = canonical;
		for (int i = 0; i < FILENAME_REPLACEMENT_PATTERNS.length; i++) {
			filename = FILENAME_REPLACEMENT_PATTERNS[i].matcher(filename).replaceAll(FILENAME_REPLACEMENTS[i][1]);
		}
		// Splits the directory levels introduced by the replacement rules from the final name,
		// which alone is hashed and length-limited.
		File f = new File(filename);
		File parent = f.getParentFile();
		filename = f.getName();
		String hashMd5 = getFilenameHash(filename);
		String hashedFilename = new StringBuilder(filename).append(hashMd5).toString();
		int len = hashedFilename.length();
		f = new File(parent, hashedFilename);
		if (len > MAX_FILENAME_LENGTH) {
			hashedFilename = new StringBuilder(filename.substring(0, MAX_FILENAME_LENGTH - hashMd5.length())).append(hashMd5).toString();
			f = new File(parent, hashedFilename);
		}
		return f.getPath();
	}

	/**
	 * Returns null when the command is empty or the connector has no rawdata directory. execute
	 * then skips dumping.
	 */
	protected File getRawDataFilePath(List<String> cmd, List<List<String>> prevSubCommands) {
		String filename = getRawDataFilename(cmd, prevSubCommands);
		if (filename == null) {
			return null;
		}
		File dir = connector.getRawDataDirectory();
		if (dir == null) {
			return null;
		}
		return FileUtils.makePath(dir, filename).getAbsoluteFile();
	}

    /**
     * RENVIZO_HOME must be set, as it is in dump and replay modes. The separator after the home
     * prefix is dropped too. When home is '.', the result keeps a leading './' form.
     */
    private static String relativeToRenvizoHome(File path) {
		String relativePath = path.getAbsolutePath();
        String renvizoHome = System.getProperty("RENVIZO_HOME");
		String renvizoHomePath = new File(renvizoHome).getAbsolutePath();
		// A plain string-prefix test. For home "/opt/r", "/opt/r/mbs/rawdata/x" becomes
		// "mbs/rawdata/x". Paths outside home are returned absolute.
		if (relativePath.startsWith(renvizoHomePath)) {
			relativePath = relativePath.substring(renvizoHomePath.length() + FILE_SEPARATOR_LENGTH);
			if (".".equals(renvizoHome)) {
				relativePath = new File(renvizoHome, relativePath).getPath();
			}
		}
		return relativePath;
	}

	/**
	 * UTF-8, matching getDumpWriter, so replay reads back exactly what dump wrote.
	 */
	protected Reader getReplayReader(File rawdataFilePath) throws IOException {
		return new InputStreamReader(new FileInputStream(rawdataFilePath), StandardCharsets.UTF_8);
	}

	protected BufferedReader replayFile(String command, File rawdataFilePath) throws IOException {
		BufferedReader bin = new BufferedReader(getReplayReader(rawdataFilePath));
		LogWriter.log.debug(new StringBuilder("Replaying rawdata from ").append(relativeToRenvizoHome(rawdataFilePath)).append(": ").append(command).toString());
		return bin;
	}

	/**
	 * Appends ".out", the same suffix dump() adds, so both modes resolve to the same file.
	 */
	protected BufferedReader replay(String command, File rawdataFilePath) throws IOException {
		rawdataFilePath = FileUtils.makePath(new StringBuilder(rawdataFilePath.getAbsolutePath()).append(".out").toString());
		return replayFile(command, rawdataFilePath);
	}

	/**
	 * With log set, the text is routed through RawDataLoggerReader. Otherwise an existing
	 * BufferedReader is returned as is to avoid double buffering.
	 */
	protected BufferedReader logWrapper(Reader reader, boolean log) {
		if (!log) {
			if (reader instanceof BufferedReader) {
				return (BufferedReader) reader;
			} else {
				return new BufferedReader(reader);
			}
		} else {
			return new BufferedReader(new RawDataLoggerReader(reader));
		}
	}

	/**
	 * Tries the exact rawdata file first, then a fallback chosen by the last subcommand. If every
	 * attempt fails, the first IOException is rethrown, so the error names the originally expected
	 * file.
	 */
	protected BufferedReader replay(boolean log, String command, List<List<String>> subcommands, File rawdataFilePath) throws IOException {
		List<String> lastCommand = stripSudo(subcommands.get(subcommands.size() - 1));
		IOException exc = null;
		try {
			return logWrapper(replay(command, rawdataFilePath), log);
		} catch (IOException x) {
			exc = x;
		}
		// For "isi statistics", retries with the --stats values cleared and --nodes set to "all",
		// on a copy so the caller's subcommands stay unchanged.
		if (lastCommand.size() >= 2  &&  lastCommand.subList(0, 2).equals(Arrays.asList("isi", "statistics"))) {
			lastCommand = new ArrayList<String>(lastCommand);
			List<String> params = lastCommand.subList(2, lastCommand.size());
			for (int i = 0; i < params.size(); i++) {
				String p = params.get(i);
				p = PARAM_STATISTICS_REPLACE.matcher(p).replaceAll("$1");
				p = PARAM_STATISTICS_NODES_REPLACE.matcher(p).replaceAll("$1all");
				params.set(i, p);
			}
			rawdataFilePath = getRawDataFilePath(lastCommand, subcommands);
			try {
				return logWrapper(replay(command, rawdataFilePath), log);
			} catch (IOException x) {
				// keep throwing first exception
			}
		} else if (Arrays.asList("snmpwalk", "snmpbulkwalk").contains(lastCommand.get(0))) {
			String oid = lastCommand.get(lastCommand.size() - 1);
			assert oid.startsWith(".");
			lastCommand = new ArrayList<String>(lastCommand);
			lastCommand.set(lastCommand.size() - 1, ".1");
			rawdataFilePath = getRawDataFilePath(lastCommand, subcommands);
			// Two attempts: the computed name, then the same name with "-cpublic" changed to
			// "-c_public".
			for (int i = 0; i < 2; i++) {
                try {
                    BufferedReader bin = replay(command, rawdataFilePath);
                    // The trailing \b keeps ".1.2.3" from matching ".1.2.31..." while still
                    // matching ".1.2.3.4 ...".
                    final Pattern p = Pattern.compile("^" + oid.replace(".", "\\.") + "\\b.*$");
                    Predicate<String> pred = new Predicate<String>() {
                        @Override
                        public Boolean apply(String line) {
                            return p.matcher(line).matches();
                        }
                    };
                    // Filtering is lazy, so lines are read from the walk file only as the caller
                    // consumes the returned reader.
                    Sequence<String> iter = Sequences.filter(pred, new LineSequence(bin));
                    Reader reader = new StringsReader(iter, "\n");
                    return logWrapper(reader, log);
                } catch (IOException x) {
                    // try again after changing "-cpublic" to "-c_public" in the file name
                    rawdataFilePath = new File(rawdataFilePath.getParentFile(), rawdataFilePath.getName().replace("-cpublic", "-c_public"));
                }
            }
		}
		throw exc;
	}

    /**
     * Hook shared by every dumper. Overriding it redirects all rawdata output, including the CSV
     * and SNMP side files.
     */
    protected Writer getDumpWriter(File rawdataFilePath) throws IOException {
        return new OutputStreamWriter(new FileOutputStream(rawdataFilePath), StandardCharsets.UTF_8);
    }


	/**
	 * Used as a record rather than thrown. Its message is the file path relative to RENVIZO_HOME,
	 * and its stack trace marks where the writer was opened, which close() logs.
	 */
	private static class FileNotClosedException extends IOException {
		final Writer writer;

		private FileNotClosedException(File filename, Writer writer) {
			super(IsilonCommandExecutor.relativeToRenvizoHome(filename));
			this.writer = writer;
		}

		/**
		 * Replaces any earlier record for the same file.
		 */
		static void record(IsilonCommandExecutor executor, File filename, Writer writer) {
			executor.unclosedDumpFiles.put(filename, new FileNotClosedException(filename, writer));
		}
	}


    /**
     * Passes command output through unchanged while writing each parsed CSV record to a ".csv"
     * side file. The raw lines and the CSVReader share one LineSequence, and every line the reader
     * pulls is also collected in curLines.
     */
    private class CsvDumper implements CloseableSequence<String> {
        private final LineSequence lines;
        protected final File csvDumpFile;
        protected final char delimiter;
        protected CSVReader csvIn;
        protected CSVWriter csvOut;
        protected Writer out;
		protected ChainedSequence<String> curLines = null;

        private boolean open = false;
        private boolean finished = false;
        protected boolean closed = false;


        /**
         * csvIn is built here, but the output file is created lazily in open().
         */
        CsvDumper(Reader in, File rawdataFilePath, char delimiter) throws IOException {
            // Every line consumed, including extra lines pulled for a quoted field that spans
            // lines, is added to curLines so next() can return the raw text of the record.
            this.lines = new LineSequence(in) {
                @Override
                public String next() {
                    String line = super.next();
					if (curLines == null) {
						curLines = new ChainedSequence<String>();
					}
                    curLines.chain(line);
                    return line;
                }
            };
            this.delimiter = delimiter;
            
            // Replaces the last extension, so "x#hash.out" becomes "x#hash.csv" in the same
            // directory.
            String fname = rawdataFilePath.getName();
            int dotIndex = fname.lastIndexOf(".");
            fname = new StringBuilder(fname.substring(0, dotIndex)).append(".csv").toString();
            csvDumpFile = new File(rawdataFilePath.getParentFile(), fname);
            csvIn = new CSVReader(new StringsReader(lines), delimiter);
        }

        /**
         * Runs on the first hasNext, next or close. Creates the file, registers it as unclosed,
         * and writes with ',' whatever the input delimiter. IOExceptions are wrapped in
         * RuntimeIOException because iterator methods cannot throw checked exceptions.
         */
        protected void open() {
            try {
                if (!open) {
                    LogWriter.log.debug(new StringBuilder("Dumping rawdata csv to ").append(relativeToRenvizoHome(csvDumpFile)).toString());
                    open = true;
                    if (csvIn == null) {
                        csvIn = new CSVReader(new StringsReader(lines), delimiter);
                    }
                    csvDumpFile.getParentFile().mkdirs();
                    out = getDumpWriter(csvDumpFile);
                    FileNotClosedException.record(IsilonCommandExecutor.this, csvDumpFile, out);
                    csvOut = new CSVWriter(out, ',');
                }
            } catch (IOException x) {
                throw new RuntimeIOException(x);
            }
        }

        public CloseableSequence<String> source() {
            return this;
        }

        public CloseableIterator<String> iterator() {
            return this;
        }

        public boolean hasNext() {
            open();
            return lines.hasNext();
        }

        /**
         * Reads one CSV record, writes it out, and returns the physical lines it consumed joined
         * by "\n". curLines is reset so the next call starts a new record.
         */
        public String next() {
            open();
            try {
                process();
                String lines = StringUtils.join("\n", curLines);
				curLines = null;
				return lines;
            } catch (IOException x) {
                throw new RuntimeIOException(x);
            }
        }

        protected void process() throws IOException {
            process(csvIn.readNext());
        }

        /**
         * Null (end of input) is ignored. After a terminator record nothing more is written. Rows
         * whose fields are all empty are skipped.
         */
        protected void process(String[] fields) throws IOException {
            if (finished || fields == null) {
                return;
            }
            if (fields.length == 1  &&  Isilon65CsvParser.isTerminator(fields[0])) {
                finished = true;
                return;
            }
            boolean allEmpty = true;
            for (String f: fields) {
                allEmpty = allEmpty & f.isEmpty();
            }
            if (allEmpty) {
                return;
            }
            csvOut.writeNext(fields);
        }

        public void remove() {
        }

        /**
         * Calls open() first, so the ".csv" file is created and closed even if no line was read.
         * The closed flag makes repeated calls do nothing.
         */
        public void close() throws IOException {
            open();
            if (!closed) {
                closed = true;
                csvIn.close();
                csvOut.close();
				unclosedDumpFiles.remove(csvDumpFile);
                LogWriter.log.debug(new StringBuilder("Closed rawdata csv file ").append(relativeToRenvizoHome(csvDumpFile)).toString());
                lines.close();
            }
        }
    }

    /**
     * Chooses a dumper from the command text: character code 1 as the delimiter for --csvstring,
     * ',' for --format=csv, or no dumper at all. The returned reader yields the same text the
     * command produced.
     */
    protected Reader maybeDumpCsv(String command, Reader in, File rawdataFilePath) throws IOException {
        CsvDumper dumper = null;
        // Statistics query output is collected whole, then pivoted with CsvSequence.pivot at
        // close, so its ".csv" file holds the transposed table.
        if (command.contains("isi statistics query") && command.contains("--csvstring=\1")) {
            dumper = new CsvDumper(in, rawdataFilePath, '\1') {
                private List<String[]> lines = new ArrayList<String[]>();
                protected void process() throws IOException {
                    lines.add(csvIn.readNext());
                }
                public void close() throws IOException {
                    open();
                    if (!closed) {
                        // The pivoted rows must be written before super.close(), which closes the
                        // CSV writer.
                        for (String[] fields: CsvSequence.pivot(lines)) {
                            process(fields);
                        }
                    }
                    super.close();
                }
            };
        } else if (command.contains("--csvstring=\1")) {
            dumper = new CsvDumper(in, rawdataFilePath, '\1');
        } else if (command.contains("--format=csv")) {
            dumper = new CsvDumper(in, rawdataFilePath, ',');
        }
        if (dumper != null) {
            // Wrapped in a StringsReader so the dumping happens as the caller reads.
            return new StringsReader(dumper);
        }
        return in;
    }

    /**
     * Reads snmpwalk rawdata and dumps parsed varbinds into separate files
     */
    void dumpParsedSnmp(File rawdataFilePath) throws IOException {
        // Only SNMP connectors supply the OID factory needed for parsing. Other connectors produce
        // no side files.
        if (!(connector instanceof IsilonSnmpConnector)) {
            return;
        }
        IsilonSnmpConnector snmp = (IsilonSnmpConnector) connector;
        SnmpVarbinds varbinds = new SnmpVarbinds(snmp.getOidFactory());
        try {
            FileReader in = new FileReader(rawdataFilePath);
            try {
                // Each parse result is expected to hold one SnmpVarbind as its first value.
                for (ParseResultObject result: new SnmpWalkParser(varbinds.getOidFactory()).parse(new LineSequence(in))) {
                    SnmpVarbind varbind = (SnmpVarbind) result.values().iterator().next();
                    varbinds.add(varbind);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // rawdata could not be read, nothing to dump
            return;
        }
        // The host is the text between the last '_' and the last "_.1" of the file name. For
        // "snmpwalk_-v2c_-cpublic_-O0nx_hostA_.1#abc.out" that gives "hostA", and the side files
        // go into a sibling directory of that name.
        String fname = rawdataFilePath.getName();
        String hostname = fname.substring(0, fname.lastIndexOf("_.1"));
        hostname = hostname.substring(hostname.lastIndexOf("_") + 1);
        File dir = new File(rawdataFilePath.getParentFile(), hostname);
        dumpSnmpData(dir, "all.txt", varbinds.dump(SnmpConstants.MIB_FORMAT));
        dumpSnmpData(dir, "cluster.txt",
            varbinds.getTree(IsilonSnmpConstants.ISILON_CLUSTER_STATUS).dump(SnmpConstants.MIB_FORMAT),
            varbinds.getTable(IsilonSnmpConstants.ISILON_LICENSES_ENTRY).dump(SnmpConstants.MIB_FORMAT)
        );
        dumpSnmpData(dir, "filesystem.txt",
                varbinds.getTree(IsilonSnmpConstants.ISILON_IFS_FILESYSTEM).dump(SnmpConstants.MIB_FORMAT),
                varbinds.getTable(IsilonSnmpConstants.UCD_DISK_ENTRY).dump(SnmpConstants.MIB_FORMAT),
            varbinds.getTable(IsilonSnmpConstants.HOST_RESOURCES_STORAGE_ENTRY).dump(SnmpConstants.MIB_FORMAT)
        );
        dumpSnmpData(dir, "node.txt",
            varbinds.getTree(IsilonSnmpConstants.ISILON_NODE_STATUS).dump(SnmpConstants.MIB_FORMAT),
            varbinds.getTable(IsilonSnmpConstants.ISILON_CHASSIS_ENTRY).dump(SnmpConstants.MIB_FORMAT),
            varbinds.getTable(IsilonSnmpConstants.IF_ENTRY).dump(SnmpConstants.MIB_FORMAT),
            varbinds.getTable(IsilonSnmpConstants.IFX_ENTRY).dump(SnmpConstants.MIB_FORMAT)
        );
        dumpSnmpData(dir, "disks.txt",
            varbinds.getTable(IsilonSnmpConstants.ISILON_DISK_ENTRY).dump(SnmpConstants.MIB_FORMAT)
        );
        dumpSnmpData(dir, "protocol-performance.txt",
            varbinds.getTable(IsilonSnmpConstants.ISILON_PROTOCOL_PERFORMANCE_ENTRY).dump(SnmpConstants.MIB_FORMAT)
        );
        dumpSnmpData(dir, "snapshots.txt",
            varbinds.getTree(IsilonSnmpConstants.ISILON_SNAPSHOT_SETTINGS).dump(SnmpConstants.MIB_FORMAT),
            varbinds.getTable(IsilonSnmpConstants.ISILON_SNAPSHOT_SCHEDULE_ENTRY).dump(SnmpConstants.MIB_FORMAT),
            varbinds.getTable(IsilonSnmpConstants.ISILON_SNAPSHOT_ENTRY).dump(SnmpConstants.MIB_FORMAT)
        );
    }

    /**
     * Overwrites the file. Sections are trimmed, end with "\n" converted to platform line endings,
     * and are separated by one extra EOL. The writer is closed at once, so it is never registered
     * as unclosed.
     */
    private void dumpSnmpData(File dir, String fname, String... data) throws IOException {
        dir.mkdirs();
        File snmpDumpFile = new File(dir, fname);
        Writer fout = getDumpWriter(snmpDumpFile);
        try {
            int i = 0;
            for (String d: data) {
                if (i++ > 0) {
                    fout.append(StringUtils.EOL);
                }
                fout.append(StringUtils.toPlatformString(new StringBuilder(d.trim()).append("\n").toString()));
            }
        } finally {
            fout.close();
        }
    }

    /**
     * Only full-tree walks (flag -O0nx and a final quoted '.1' argument) are expanded into
     * per-topic side files. Any other command gets the reader back unwrapped.
     */
    protected Reader maybeDumpSnmp(String command, Reader in, File rawdataFilePath) throws IOException {
        if ((!command.contains("snmpbulkwalk") && !command.contains("snmpwalk"))
                || !command.contains("-O0nx") || !command.endsWith("'.1'")) {
            // this is not a snmpwalk command, or it is not starting at the root (to dump entire SNMP tree)
            return in;
        }
        // The side files are written on close, after the underlying reader is closed. Dumper
        // closes its ".out" writer before calling this close, so the parse sees the complete file.
        return new FilterReader(in) {
            @Override
            public void close() throws IOException {
                super.close();
                dumpParsedSnmp(rawdataFilePath);
            }
        };
    }

    /**
     * Reader that copies every character it returns into the dump file.
     */
    private class Dumper extends Reader {
        private String command;
        protected final File dumpFile;
        protected final Reader in;
        protected final Writer out;

        private boolean logged = false;
        protected boolean closed = false;


        /**
         * The file is created and registered at construction, before any read, so a command whose
         * output is never read still leaves a registered file.
         */
        Dumper(String command, Reader in, File rawdataFilePath) throws IOException {
            this.command = command;
            this.in = in;
            this.dumpFile = rawdataFilePath;
            dumpFile.getParentFile().mkdirs();
            out = getDumpWriter(dumpFile);
            FileNotClosedException.record(IsilonCommandExecutor.this, dumpFile, out);
        }

        /**
         * Only logs, once, on the first read or close.
         */
        private void open() {
            if (!logged) {
                LogWriter.log.debug(new StringBuilder("Dumping rawdata to ").append(relativeToRenvizoHome(dumpFile)).append(": ").append(command).toString());
                logged = true;
            }
        }

        /**
         * Writes only the count actually read, at the caller's offset. End of stream (-1) writes
         * nothing.
         */
        public int read(char[] cbuf, int off, int len) throws IOException {
            open();
            int i = in.read(cbuf, off, len);
            if (i != -1) {
                out.write(cbuf, off, i);
            }
            return i;
        }

        /**
         * Drains unread input first, so the dump file holds the complete output even when the
         * caller stopped early. Closing out before in lets wrapped readers, such as the SNMP one,
         * read the finished file.
         */
        public void close() throws IOException {
            open();
            if (!closed) {
                closed = true;
                char[] cbuf = new char[8192];
                while (read(cbuf, 0, cbuf.length) != -1) {
                    // read to end of stream (we need to close anyways)
                }
                out.close();
				unclosedDumpFiles.remove(dumpFile);
                LogWriter.log.debug(new StringBuilder("Closed rawdata dump file ").append(relativeToRenvizoHome(dumpFile)).toString());
                in.close();
            }
        }
    }

    /**
     * Chain order: raw output, then the CSV dumper, then the SNMP wrapper, then the Dumper writing
     * "<path>.out", then the optional log wrapper. Reading from the result drives every stage.
     */
    protected BufferedReader dump(boolean log, String command, BufferedReader bin, File rawdataFilePath) throws IOException {
        rawdataFilePath = FileUtils.makePath(new StringBuilder(rawdataFilePath.getAbsolutePath()).append(".out").toString());
        Reader in = maybeDumpCsv(command, bin, rawdataFilePath);
        in = maybeDumpSnmp(command, in, rawdataFilePath);
        in = new Dumper(command, in, rawdataFilePath);
        return logWrapper(in, log);
    }

    /**
     * Logs output by default.
     */
    public BufferedReader execute(String... cmd) throws Exception {
    	return execute(true, cmd);
    }

    /**
     * Example: ("isi","status","|","grep","x y") gives the command "isi status | grep 'x y'" and
     * subcommands [[isi,status],[grep,x y]], with the rawdata path taken from the grep part.
     */
    public BufferedReader execute(boolean log, String... cmd) throws Exception {
        StringBuilder command = new StringBuilder();
		StringBuilder param = new StringBuilder();
        List<List<String>> subcommands = new ArrayList<List<String>>();
        List<String> subcommandParams = new ArrayList<String>();
        StringBuilder subcommand = new StringBuilder();
        File rawdataFilePath = null;
        Matcher m = null;
        boolean redirect = false;
        for (String arg: cmd) {
            param.setLength(0);
            if (subcommand.length() > 0) {
                subcommand.append(" ");
            }
            boolean quote = false;
            // Redirect tokens go into the command text but not into the parameters.
            if ((m = REDIRECT_INDICATORS.matcher(arg)).matches()) {
                // Set only for a redirect into a file (no "&N" target), so the following file-name
                // token is left out of the rawdata key.
                redirect = m.group(1) == null  &&  m.group(2) == null;
                subcommand.append(arg);
                arg = null;
            } else if (COMMAND_SEPARATORS.matcher(arg).matches()) {
                // finalize previous command (and dump it in dump mode)
                if (subcommand.length() > 0) {
                    // The path is recomputed at each subcommand end, so the final value belongs to
                    // the last subcommand. Earlier subcommands are passed in for the "isi config"
                    // handling.
                    rawdataFilePath = getRawDataFilePath(subcommandParams, subcommands);
                    command.append(subcommand);
                    subcommand.setLength(0);
                    subcommands.add(subcommandParams);
                    subcommandParams = new ArrayList<String>();
                }
                command.append(arg).append(" ");
                arg = null;
            }
            if (arg != null) {
				// Quoting applies only to the command text. subcommandParams keeps the raw
				// argument, so file names come from unquoted values.
				if (arg.length() == 0 || FORCE_QUOTE_CHARACTERS.matcher(arg).find()) {
                    quote = true;
                }
				param.append(arg);
                if (redirect) {
                    redirect = false;
				} else {
					subcommandParams.add(arg);
                }
                if (quote) {
                	param.insert(0, "'").append("'");;
                }
                subcommand.append(param);
            }
        }
        // Finalizes the trailing subcommand. When cmd is empty or holds only separators,
        // rawdataFilePath stays null.
        if (subcommand.length() > 0) {
            rawdataFilePath = getRawDataFilePath(subcommandParams, subcommands);
            command.append(subcommand);
            subcommands.add(subcommandParams);
        }
        // Replay never contacts the connector. A missing rawdata file becomes a
        // DataCollectionException of type DATA_CAPTURE_FAILURE.
        if (isReplayingRawData()) {
            assert rawdataFilePath != null;
            try {
                return replay(log, command.toString(), subcommands, rawdataFilePath);
            } catch (IOException x) {
                throw new DataCollectionException(MsgConstants.MsgType.DATA_CAPTURE_FAILURE, x);
            }
        } else {
            // The whole joined command line is sent in one call. Dumping happens only when a path
            // was derived and dump mode is on.
            BufferedReader bin = connector.execute(command.toString());
            if (rawdataFilePath != null && isDumpingRawData()) {
                return dump(log, command.toString(), bin, rawdataFilePath);
            } else {
                return bin;
            }
        }
    }
}
