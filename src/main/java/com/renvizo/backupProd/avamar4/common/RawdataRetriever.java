/*
 * Replays saved command and query output from files under the RENVIZO_HOME directory's mbs/rawdata
 * folder. retrieveCli returns a reader over a command's "_data.out" file. The query path opens
 * "_data.csv" as UTF-8, or falls back to "_data.out", and parse turns the text into rows, either
 * through a CSV reader or by splitting lines on unescaped '|'. From that one row stream,
 * extractMetaData reads the column descriptions that follow the METADATA_HEADERS line. extractData
 * then reads a heading row and the data rows, typing each cell by its column's class, and both
 * land in a map under "metadata" and "data".
 */
package com.renvizo.backupProd.avamar4.common;

import au.com.bytecode.opencsv.CSVReader;

import com.renvizo.backupProd.avamar4.exception.DataCollectionException;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.utils.Functor;
import com.renvizo.dc.util.csv.CsvSequence;
import com.renvizo.dc.util.iterators.EnumerateSequence;
import com.renvizo.dc.util.iterators.Sequence;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.dc.util.iterators.closeable.LineSequence;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replays data retrieved from raw data cli and str files.
 *
 */
public class RawdataRetriever implements DataRetriever {

    /**
     * Header row that marks where metadata starts; its cell positions also tell which column holds
     * each metadata field.
     */
    private static final List<String> METADATA_HEADERS = DataRetrieverListeners.CsvFileEmittingSqlDataRetrieverListener.METADATA_COLUMN_NAMES;
    /**
     * Header name to zero-based column index, filled once by the static block and read by
     * getColumnMetaData for every metadata row.
     */
    private static final Map<String, Integer> METADATA_COLUMNS = new LinkedHashMap<>();

    private final String instanceName;

    static {
        for (EnumerateSequence.Indexed<String> h : Sequences.enumerate(METADATA_HEADERS)) {
            METADATA_COLUMNS.put(h.value(), h.index());
        }
    }

    public RawdataRetriever(final String instanceName) {
        this.instanceName = instanceName;
    }

    /**
     * Retrieve data associated with the supplied command. For example, command
     * <b>probe --type=logical --id=X</b> retrieves data previously saved from a
     * <b>probe --type=logical --id=X</b> command.
     *
     * @param command - command in canonical avamar form
     *
     * @return a <code>BufferedReader</code> that can be used to read the source stream
     * @throws DataCollectionException if an error occurs when retrieving the data
     */
    public BufferedReader retrieveCli(final String command)
            throws DataCollectionException {
        // The command becomes a file name, then a relative path; the "_data.out" suffix is added
        // below.
        String inputPath = CommandToFileNameMapper.calculateFileNameFromCliCommand(command);
        inputPath = CommandToFileNameMapper.calculateFilePath(inputPath, 7, this.instanceName);
        // An unset RENVIZO_HOME property puts the text "null" at the start of the path, which then
        // fails to open.
        final String filePath = System.getProperty("RENVIZO_HOME") + File.separator +
                "mbs" + File.separator + "rawdata" + File.separator + inputPath + "_data.out";

        try {
            // FileReader decodes with the platform default charset; the caller owns the returned
            // reader and must close it.
            return new BufferedReader(new FileReader(filePath));

        } catch (IOException x) {
            // Any open failure, such as a missing file, surfaces as this exception with the full
            // path in its message.
            throw new DataCollectionException("Failed to open rawdata file: " + filePath, null, null);
        }
    }

    /**
     * Retrieve data associated with the supplied query string. For example, query string
     * <b>VALID_MODULES</b> retrieves data previously saved from a <b>VALID_MODULES</b> query.
     *
     * @param queryString - query string
     * @param tupleParams - any tuple passed to the query
     *
     * @return a <code>Map</code> holding the metadata and data tuples
     * @throws DataCollectionException if an error occurs when retrieving data
     */
    @Override
    public Map<String, List<Tuple>> retrieve(final String queryString, final Tuple tupleParams)
            throws DataCollectionException {
        // Delegates with the tuple's attributes as a read-only list view.
        return this.retrieve(queryString, tupleParams.unmodifiableAttributes());
    }

    @Override
    public Map<String, List<Tuple>> retrieve(final String queryString,
                                             final List<Attribute> parameters) throws DataCollectionException {
        // Same name-to-path mapping as retrieveCli, but without an extension, so either ".csv" or
        // ".out" can be chosen below.
        String inputPath = CommandToFileNameMapper.calculateFileNameFromQueryString(queryString);
        inputPath = CommandToFileNameMapper.calculateFilePath(inputPath, 7, this.instanceName);
        final String basePath = System.getProperty("RENVIZO_HOME") + File.separator + "mbs" +
                File.separator + "rawdata" + File.separator + inputPath + "_data";

        // Records which file actually opened, because parse picks its splitter from the extension.
        String filePath = null;
        // Both keys are put first, in this order, so the caller gets "metadata" and "data" lists
        // even when the file holds no rows.
        final Map<String, List<Tuple>> results = new LinkedHashMap<String, List<Tuple>>();
        results.put("metadata", new ArrayList<Tuple>());
        results.put("data", new ArrayList<Tuple>());
        Reader in = null;

        try {
            // Only a FileNotFoundException on the ".csv" file triggers the ".out" fallback, which
            // is read in the platform charset instead of UTF-8; any other failure reaches the
            // outer catch.
            try {
                filePath = basePath + ".csv";
                in = new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_8);

            } catch (FileNotFoundException x) {
                filePath = basePath + ".out";
                in = new FileReader(filePath);
            }

        } catch (IOException x) {
            // The message names the ".csv" path whichever of the two opens failed.
            throw new DataCollectionException("Failed to open rawdata file: " + basePath + ".csv", null, null);
        }

        // The finally closes the reader whether parsing succeeds or throws. IO errors from either
        // become DataCollectionException, while runtime errors such as a non-numeric Integer cell
        // in a metadata row pass through unwrapped.
        try {
            try {
                LogWriter.log.debug("Replaying rawdata file: " + filePath);
                // realCsv is true only when the ".csv" file was the one opened.
                RawdataRetriever.parse(in, filePath.endsWith(".csv"), results);

            } finally {
                in.close();
            }

            return results;

        } catch (IOException x) {
            throw new DataCollectionException(x);
        }
    }


    //
    // This is the reverse transformation of what is achieved via
    // 
    //   {@link #CsvFileEmittingSqlDataRetrieverListener}.
    //
    //
    @SuppressWarnings("unchecked")
    public static Map<String, List<Tuple>> parse(final Reader in,
                                                 final boolean realCsv,
                                                 final Map<String, List<Tuple>> results)
            throws IOException {
        final LineSequence sequence = new LineSequence(in, true);
        Sequence<String[]> csvLines = null;
        Sequence<String[]> o;

        if (realCsv) {
            // Comma separator, double-quote quoting and NUL as the escape character, so
            // backslashes in fields are kept as plain text.
            o = new CsvSequence(new CSVReader(in, ',', '"', '\000'), null);

        } else {
            o = Sequences.apply(LINE_SPLITTER, (Sequence) sequence);
        }

        // Both steps read the same sequence o, so order matters: extractMetaData leaves it just
        // past the metadata block and extractData picks up there at the heading row.
        final List<Tuple> meta = extractMetaData(o, results);
        extractData(o, meta, results);
        return results;
    }

    /**
     * Example: the line a\|b|c| splits into "a\|b", "c" and "" (limit -1 keeps the trailing empty
     * cell), and unescaping then turns the first cell into "a|b".
     */
    private static final Functor<String, String[]> LINE_SPLITTER = new Functor<String, String[]>() {
        /** {@inheritDoc} */
        @Override
        public String[] apply( String s ) {
            final String[] data = s.split("(?<!\\\\)\\|", -1); // Split at '|' not preceded by '\'
            for (int i = 0; i < data.length; i++) {
                // Escaped pipes are restored first, then doubled backslashes collapse to one, so
                // the cell \\ becomes \.
                data[i] = data[i].replace("\\|", "|" ).replace("\\\\", "\\");
            }
            // Return the split strings
            return data;
        }
    };


    //
    // METADATA_HEADERS is 'drilled through to'. All leading lines prior to
    // METADATA_HEADERS (any number of lines) are ignored and the metadata actually
    // retrieved commences immediately after the METADATA_HEADERS line.
    //
    private static List<Tuple> extractMetaData(final Sequence<String[]> lines,
                                               final Map<String, List<Tuple>> results) {
        // Reuses a list the caller already placed under "metadata", such as the one retrieve
        // creates; otherwise a new one is added.
        List<Tuple> meta = results.get("metadata");

        if (meta == null) {
            meta = new ArrayList<Tuple>();
            results.put("metadata", meta);
        }

        // Uses List.equals, so a line must hold exactly the same cells as METADATA_HEADERS, in the
        // same order and case, to end the skip.
        for (String[] line : lines) {

            if (METADATA_HEADERS.equals(Arrays.asList(line))) {
                break;
            }
        }

        // The first empty line ends the metadata block; each row before it becomes one metadata
        // tuple.
        for (final String[] line : Sequences.takeWhile(CsvSequence.FILTER_EMPTY_LINES, lines)) {
            meta.add(RawdataRetriever.getColumnMetaData(METADATA_COLUMNS, line));
        }

        return meta;
    }

    /**
     * Builds one tuple of eleven attributes in a fixed order; extractData later reads its
     * column_name and column_class_name values.
     */
    private static Tuple getColumnMetaData(final Map<String, Integer> headings, String[] data) {
        final Tuple meta = new Tuple();
        // The four-argument form looks up the heading with underscores turned into spaces, so
        // "catalog_name" is read from the "catalog name" column.
        meta.add(createAttribute("catalog_name", String.class, headings, data));
        meta.add(createAttribute("column_class_name", String.class, headings, data));
        meta.add(createAttribute("column_name", String.class, headings, data));
        // Where heading and attribute names differ by more than underscores, both are given: the
        // "column type" column fills column_type_name.
        meta.add(createAttribute("column type", "column_type_name", String.class, headings, data));
        meta.add(createAttribute("display size", "column_display_size", Integer.class, headings, data));
        meta.add(createAttribute("precision", Integer.class, headings, data));
        meta.add(createAttribute("scale", Integer.class, headings, data));
        meta.add(createAttribute("schema_name", String.class, headings, data));
        meta.add(createAttribute("table_name", String.class, headings, data));
        meta.add(createAttribute("autoincrement", "is_auto_increment", Boolean.class, headings, data));
        meta.add(createAttribute("nullable", "is_nullable", Boolean.class, headings, data));
        return meta;
    }

    private static Attribute createAttribute(final String attrName,
                                             final Class<?> type,
                                             final Map<String, Integer> headings,
                                             final String[] data) {
        // For example, "column_class_name" is looked up under "column class name" but keeps its
        // underscored name on the attribute.
        return createAttribute(attrName.replace("_", " "), attrName, type, headings, data);

    }

    private static Attribute createAttribute(final String name,
                                             final String attrName,
                                             final Class<?> type,
                                             final Map<String, Integer> headings,
                                             final String[] data) {

        // A heading absent from the header map still yields the attribute, typed but with a null
        // value, so every metadata tuple carries the same names.
        final Integer pos = headings.get(name);

        if (pos == null) {
            return new Attribute(attrName, type.getName(), null);
        }
        // The row must reach this position, and Integer cells must hold a base-10 number: a short
        // row or a cell such as "" throws out of parsing.
        Object obj = data[pos];

        if (type == Integer.class) {
            obj = Integer.valueOf(obj.toString(), 10);

        } else if (type == Boolean.class) {
            // Boolean.valueOf gives true only for "true" in any case; every other text, including
            // "yes", becomes false.
            obj = Boolean.valueOf(obj.toString());
        }

        return new Attribute(attrName, type.getName(), obj);
    }

    //
    // ASSERT a data line:
    //        The emitter doesn't always conserve a vanilla line structure for data.
    //        Sometimes one data line is split over consecutive lines containing
    //        a single column
    //
    @SuppressWarnings("unchecked")
    private static List<Tuple> extractData(final Sequence<String[]> lines,
                                           final List<Tuple> meta,
                                           final Map<String, List<Tuple>> results) {
        // Empty lines are dropped across the whole data section, including any between the parts
        // of a split row.
        Sequence<String[]> seq = lines;

        seq = (Sequence) Sequences.filter(CsvSequence.FILTER_EMPTY_LINES, seq);

        final Map<String, Class<?>> columnTypes = new LinkedHashMap<String, Class<?>>();
        final Map<String, String> columnNames = new LinkedHashMap<String, String>();

        // Keys are lower-cased so the heading row can match in any case: a column "ClientName" of
        // class java.lang.String maps "clientname" to String.class and to "ClientName". Each
        // metadata tuple needs non-null column_name and column_class_name values, and an unknown
        // class name aborts with a RuntimeException.
        for (final Tuple t : meta) {
            try {
                columnTypes.put(((String) t.getAttribute("column_name").getValue()).toLowerCase(), Class.forName((String) t.getAttribute("column_class_name").getValue()));
                columnNames.put(((String) t.getAttribute("column_name").getValue()).toLowerCase(), (String) t.getAttribute("column_name").getValue());

            } catch (ClassNotFoundException x) {
                throw new RuntimeException(x);
            }
        }

        List<Tuple> data = results.get("data");

        if (data == null) {
            data = new ArrayList<Tuple>();
            results.put("data", data);
        }

        // With no rows after the metadata, results keep an empty data list; parse ignores what is
        // returned here.
        if (!seq.hasNext()) {
            return meta;
        }

        // Column index to lower-cased heading: for the pipe line Name|Size| the cells are "Name",
        // "Size" and "", giving {0: "name", 1: "size"}.
        Map<Integer, String> headings= new LinkedHashMap<Integer,String>();

        for (EnumerateSequence.Indexed<String> h : Sequences.enumerate(Sequences.create(seq.next()))) {

            if (!h.value().isEmpty()) { // empty headings (e.g. a trailing column) are skipped
                headings.put(h.index(), h.value().toLowerCase());
            }
        }
        assert columnTypes.size() == headings.size();

        // ASSERT rows are split at '\n' so a row may be spread over several consecutive lines.
        String[] activeLine = (String[]) null;
        // prevLine ends up holding the last line left incomplete, expected to be the trailing row
        // count, and count tallies the rows emitted.
        String[] prevLine = (String[]) null;
        int count = 0;

        // A line with fewer cells than headings stays pending in activeLine until later lines fill
        // it.
        for (final String[] line : seq) {
            prevLine = line;
            String[] temp;

            if (activeLine != null) {
                // With three headings, pending ["1", "first"] plus line ["second", "x"] gives 2 +
                // 2 - 1 = 3 cells, ["1", "first\nsecond", "x"], because the break fell inside the
                // last pending cell.
                temp = Arrays.copyOf(activeLine, activeLine.length + line.length - 1);
                final int i = activeLine.length - 1;
                String s = temp[i];
                temp[i] = s += "\n" + line[0];

                for (int cell = 1; cell < line.length; cell++) {
                    temp[activeLine.length + cell - 1] = line[cell];
                }
                activeLine = temp;

            } else {
                // A new row starts here; clearing prevLine keeps a line that is complete on its
                // own from being taken for the trailing count.
                activeLine = line;
                prevLine = (String[]) null;
            }

            temp = (String[]) null;

            // A row is emitted once it has at least as many cells as there are headings, and
            // activeLine is then cleared for the next row.
            if ((activeLine != null) && (activeLine.length >= headings.size())) {
                verifyColumnCount(activeLine, headings.values());
                final Tuple t = new Tuple();
                data.add(t);

                // Cells are matched to headings by index, and an index without a heading, such as
                // a trailing empty column, is skipped. Each heading must name a metadata column so
                // that its canonical name and type are found.
                for (final EnumerateSequence.Indexed<String> d : Sequences.enumerate(Sequences.create(activeLine))) {
                    final String col = headings.get(d.index());
                    final String canonicalName = columnNames.get(col);
                    final Class<?> type = columnTypes.get(col);

                    if (col == null) {
                        continue;
                    }
                    t.add(createAttribute(canonicalName, type, d.value()));
                }
                activeLine = (String[]) null;
                count++;
            }

            // A still-incomplete row is remembered in prevLine, so if input ends here the count
            // check below sees it.
            if (activeLine == null) {
                activeLine = temp;

            } else {
                prevLine = activeLine;
            }
        }
        // ASSERT prevLine is the last line
        if (prevLine != null) {
            // Checked only when assertions are enabled: the last pending line should be a single
            // cell holding the number of data rows.
            assert (prevLine.length == 1) : "Missing data row count after data rows";
            int expectedCount = 0;

            try {
                // A count that does not parse leaves expectedCount at 0.
                expectedCount = Integer.parseInt(((prevLine == null) || (prevLine.length == 0)) ? "" : prevLine[0] );

            } catch (NumberFormatException e) {
                // NOP
            }
            assert count == expectedCount : "Fewer data rows (" + count + ") than expected (" + expectedCount + ")";
        }
        return data;
    }

    /**
     * An extra cell is allowed only when it is the last one and empty, as left by a trailing
     * delimiter. With 3 columns, ["a","b","c",""] passes, while ["a","b","c","d"] or a 2-cell row
     * fails; like every assert here, this is enforced only when assertions are enabled.
     */
    private static void verifyColumnCount(String[] line, Collection<String> columns) {
        final int expected = columns.size();

        if (line.length > expected) {
            assert line[line.length - 1].isEmpty() : "Data row provided has more columns (" + line.length + ") than the number of metadata columns (" + expected + ")";
            assert line.length == expected + 1 : "Data row provided has more columns (" + (line.length - 1) + ") than the number of metadata columns (" + expected + ")";

        } else {
            assert line.length == expected : "Data row provided has fewer columns (" + line.length + ") than the number of metadata columns (" + expected + ")";
        }
    }

    /**
     * Converts a cell by reflection. The literal text "null" becomes null and String cells stay as
     * they are; other types try a public String constructor, then a static valueOf(String). For
     * java.lang.Integer and "42" the constructor gives 42, while java.sql.Timestamp has no String
     * constructor, so its static valueOf is used.
     */
    @SuppressWarnings("unchecked")
    private static Attribute createAttribute(String name, final Class<?> type, String data) {

        if ("null".equals(data)) {
            data = null;
        }
        Object obj = data;
        boolean converted = (data == null) || (type == String.class);

        if (!converted) {

            try {
                final Constructor c = type.getConstructor(String.class);
                obj = c.newInstance(data);
                converted = true;

            } catch (NoSuchMethodException e) { // NOP

            } catch (InvocationTargetException x) {
                // A conversion error is only logged at debug, and the next strategy is tried.
                LogWriter.log.debug(null, x.getCause());

            } catch (Exception x) {
                LogWriter.log.debug(null, x);
            }
        }

        if (!converted) {

            try {
                final Method m = type.getMethod("valueOf", String.class);

                // Only a static valueOf can be invoked with a null target.
                if (Modifier.isStatic(m.getModifiers())) {
                    obj = m.invoke(null, data);
                    converted = true;
                }

            } catch (NoSuchMethodException e) { // NOP

            } catch (InvocationTargetException x) {
                LogWriter.log.debug(null, x.getCause());

            } catch (Exception x) {
                LogWriter.log.debug(null, x);
            }
        }

        // If both strategies fail, for example "abc" as Integer, the attribute keeps the raw
        // string while its class name still names the target type.
        if (!converted) {
            LogWriter.log.debug("Unconverted attribute: " + name + ": " + type + ": " + data);
        }
        return new Attribute(name, type.getName(), obj);
    }

}
