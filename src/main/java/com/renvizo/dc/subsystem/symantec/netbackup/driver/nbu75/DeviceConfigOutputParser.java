/*
 * Parses a fixed-width device configuration listing into per-drive attribute maps keyed by drive
 * name. Column boundaries come from the second input line, matched against ten heading names, each
 * with a left- or right-justification hint. A ColumnarParser then slices every line at those
 * boundaries. Only rows whose first column contains "drive", with an integer index and a non-empty
 * name, are kept, and their status text is converted to a numeric code.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.driver.nbu75;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.parser.ColumnBoundariesCalculator;
import com.renvizo.dc.util.parser.ColumnarParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class DeviceConfigOutputParser {
    
    /**
     * Justification codes used in the column hints: left is 0, right is 1.
     */
    private static int LJ = 0, RJ = 1;
    
    public Map<String, Map<String, String>> parse(final Vector<String> input) {
        // Hints pair with headings by position: the first six columns are right-justified and the
        // last four left-justified.
        int[] columnHints = { RJ, RJ, RJ, RJ, RJ, RJ, LJ, LJ, LJ, LJ };
        String[] columnHeadings = { "Type    ", "Num", "Index", "Type", "DrNum", "Status", 
                "Comment", "Name", "Path", "Device Path" };
        // input.get(1) requires at least two lines, otherwise an IndexOutOfBoundsException is
        // thrown before any check.
        int[] columnBoundaries = new ColumnBoundariesCalculator().
                calculateColumnBoundariesFromHeadingWithHints(input.get(1), columnHints, columnHeadings);
        Map<String, Map<String, String>> configs = new HashMap<>();
        if (null == columnBoundaries || columnBoundaries.length == 0) {
            LogWriter.log.warn("No columns found in Device Config output");
            return configs;
        }
        ColumnarParser parser = new ColumnarParser(columnBoundaries);
        for (String in: input) {
            if (!isDriveData(parser, in)) {
                continue;
            }
            // Column positions follow columnHeadings: 2 is Index, 3 is Type, 5 is Status and 7 is
            // Name.
            String driveIndex = parser.getColumnData(2, in).trim();
            String driveName = parser.getColumnData(7, in).trim();
            if (!parser.isValidInteger(driveIndex) || driveName.trim().isEmpty()) {
                continue;
            }
            Map<String, String> attributes = new HashMap<>();
            attributes.put("driveIndex", driveIndex);
            attributes.put("driveName", driveName);
            attributes.put("driveType", parser.getColumnData(3, in).trim());
            attributes.put("status", DeviceStatusMapper.getNumericStatus(parser.getColumnData(5, in)));
            // When two rows share a drive name, the later row replaces the earlier one.
            configs.put(driveName, attributes);
        }
        return configs;
    }
    
    private boolean isDriveData(ColumnarParser parser, String in) {
        return parser.getColumnData(0, in).contains("drive");
    }
    
    static class DeviceStatusMapper {
        /**
         * After trimming and ignoring case, "up" gives "1" and "down" gives "2". Null, blank or
         * any other text gives "3".
         */
        private static String getNumericStatus(String status) {
            if (null == status || status.trim().isEmpty()) {
                return "3";
            }
            if (status.trim().equalsIgnoreCase("down")) {
                return "2";
            }
            if (status.trim().equalsIgnoreCase("up")) {
                return "1";
            }
            return "3";
        }
    }
}
