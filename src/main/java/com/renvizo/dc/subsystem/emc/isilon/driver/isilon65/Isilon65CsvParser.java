/*
 * Runs a command through the driver and turns its delimited text output into a closeable sequence
 * of parsed rows. Lines are read up to the first line made of three or more dashes and handed to
 * CsvParser with the chosen delimiter and an optional multi-value flag. The rows come back through
 * an immutable closeable wrapper whose close() closes the line sequence, so callers must close the
 * result when done.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver.isilon65;

import com.renvizo.dc.spi.parser.CsvParser;
import com.renvizo.dc.spi.parser.ParseResultObject;
import com.renvizo.dc.spi.parser.ParserContext;
import com.renvizo.dc.util.common.utils.Predicate;
import com.renvizo.dc.util.iterators.Sequence;
import com.renvizo.dc.util.iterators.closeable.CloseableIterator;
import com.renvizo.dc.util.iterators.closeable.CloseableSequence;
import com.renvizo.dc.util.iterators.closeable.CloseableSequences;
import com.renvizo.dc.util.iterators.closeable.LineSequence;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public class Isilon65CsvParser {

    /**
     * Same as the overload below with allowMultipleValues false.
     */
    public static CloseableSequence<ParseResultObject> getCsv(Isilon65Driver driver, String delimiter, String... cmd) throws Exception {
        return getCsv(driver, delimiter, false, cmd);
    }

    public static CloseableSequence<ParseResultObject> getCsv(Isilon65Driver driver, String delimiter, boolean allowMultipleValues, String... cmd) throws Exception {
        // The reader is not closed here; it is owned by the returned sequence from this point on.
        BufferedReader bin = driver.execute(cmd);
        return getCsv(bin, delimiter, allowMultipleValues);
    }

    private static Pattern CSV_TERMINATOR_PATTERN = Pattern.compile("^---+$");

    /**
     * True only for a whole line of three or more dashes: '---' and '-----' match, '--' and '---
     * x' do not, and null gives false.
     */
    public final static boolean isTerminator(String str) {
        if (str != null && CSV_TERMINATOR_PATTERN.matcher(str).matches()) {
            return true;
        }
        return false;
    }

    private static final Predicate<String> NOT_CSV_TERMINATOR = new Predicate<String>() {
        public Boolean apply(String str) {
            return !isTerminator(str);
        }
    };

    public static CloseableSequence<ParseResultObject> getCsv(final Reader reader, String delimiter, boolean allowMultipleValues) throws Exception {

        // Read lines up to the CSV terminator.
        final CloseableSequence<String> lines = CloseableSequences.takeWhile(NOT_CSV_TERMINATOR, new LineSequence(reader));

        // Define context for parsing.
        ParserContext parserContext = new ParserContext();
        Map<String, String> attributeMap = new HashMap<>();
        attributeMap.put("delimiter", delimiter);
        // The flag key is added only when true; otherwise it is absent from the attributes.
        if (allowMultipleValues) {
            attributeMap.put("allowMultipleValues", "y");
        }
        parserContext.setParser(new CsvParser());
        parserContext.setAttributes(attributeMap);
        final Iterator<ParseResultObject> iter = parserContext.parse(lines).iterator();

        CloseableIterator<ParseResultObject> citer = new CloseableIterator<ParseResultObject>() {
            @Override
            public boolean hasNext() {
                return iter.hasNext();
            }

            @Override
            public ParseResultObject next() {
                return iter.next();
            }

            // remove silently does nothing instead of throwing, so callers get no error and no row
            // is removed.
            @Override
            public void remove() {
                // Not possible.
            }

            @Override
            public void close() throws IOException {
                lines.close();
            }
        };

        return CloseableSequences.immutable(citer);
    }
}
