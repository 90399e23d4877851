/*
 * Derives column start offsets with ColumnBoundariesCalculator and slices data lines with
 * ColumnarParser. The first test works from a multi-line header block, the second from a single
 * heading line with per-column hints.
 */
package com.renvizo.dc.util.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Columns of fixed-width tables: found from blank positions under the widest heading, or from
 * named headings with justification hints.
 */
class ColumnarParserTest {

    @Test
    void columnsFromBlankPositions() {
        String data = "  0 drive_a     -       ABC1";
        // The list mixes a heading line above, an empty line, the column headings and the data
        // line itself.
        int[] starts = new ColumnBoundariesCalculator().calculateColumnBoundaries(Arrays.asList(
                "         STATUS", "", "Drv Name        RecMID  ExtMID", data));
        ColumnarParser parser = new ColumnarParser(starts);
        assertEquals("drive_a", parser.getColumnData(1, data).trim());
        assertEquals("-", parser.getColumnData(2, data).trim());
        assertEquals("ABC1", parser.getColumnData(3, data).trim());
        // Column 4 lies past the last start, so the empty string comes back directly, with nothing
        // to trim.
        assertEquals("", parser.getColumnData(4, data));
    }

    @Test
    void columnsFromHeadingsAndHints() {
        String heading = "Type     Num Index  Type Status  Name";
        String data =    "  drive    -     0 hcart     UP  IBM.1";
        // There is one hint and one name per column. The first name is padded with spaces so it
        // matches only the first "Type", which has wide spacing after it, and not the "Type"
        // before "Status".
        int[] starts = new ColumnBoundariesCalculator().calculateColumnBoundariesFromHeadingWithHints(heading,
                new int[] { 1, 1, 1, 1, 1, 0 }, new String[] { "Type    ", "Num", "Index", "Type", "Status", "Name" });
        ColumnarParser parser = new ColumnarParser(starts);
        assertEquals("drive", parser.getColumnData(0, data).trim());
        assertEquals("0", parser.getColumnData(2, data).trim());
        assertEquals("hcart", parser.getColumnData(3, data).trim());
        assertEquals("IBM.1", parser.getColumnData(5, data).trim());
        // isValidInteger accepts the column untrimmed, leading spaces and all.
        assertEquals(true, parser.isValidInteger(parser.getColumnData(2, data)));
    }
}
