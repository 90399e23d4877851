/*
 * Reads CSV text through CsvSequence and Sequences.takeWhile, and pivots a list of rows into
 * columns; each test builds its input inline and checks only some of the resulting arrays.
 */
package com.renvizo.dc.util.csv;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import au.com.bytecode.opencsv.CSVReader;

import com.renvizo.dc.util.iterators.Sequences;

/**
 * CSV records up to the first empty line, and rows turned into columns.
 */
class CsvSequenceTest {

    @Test
    void recordsUpToEmptyLine() {
        // The quote character keeps "b,c" as one field, and the escape '\000' is a character this
        // input never holds. The empty line after "d" ends the records, so "e" never reaches the
        // result.
        CsvSequence csv = new CsvSequence(new CSVReader(new StringReader("a,\"b,c\"\n,\nd\n\ne\n"), ',', '"', '\000'), null);
        List<String[]> records = Sequences.asList(Sequences.takeWhile(CsvSequence.FILTER_EMPTY_LINES, csv));
        // There are three records: "a" with "b,c", the lone-comma line, and "d". The comma line
        // counts as a record, so only a truly empty line stops takeWhile.
        assertEquals(3, records.size());
        assertArrayEquals(new String[] { "a", "b,c" }, records.get(0));
        assertArrayEquals(new String[] { "d" }, records.get(2));
    }

    @Test
    void pivot() {
        // The null middle row adds nothing, since columns have two cells. Shorter rows are padded
        // with "", as column 2 shows: "n2" from the first row, then "" where the third row ends.
        List<String[]> columns = CsvSequence.pivot(Arrays.asList(new String[] { "name", "n1", "n2" }, null, new String[] { "ops", "5" }));
        assertEquals(3, columns.size());
        assertArrayEquals(new String[] { "name", "ops" }, columns.get(0));
        assertArrayEquals(new String[] { "n2", "" }, columns.get(2));
    }
}
