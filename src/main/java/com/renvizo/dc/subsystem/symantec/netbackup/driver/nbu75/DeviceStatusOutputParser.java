/*
 * Parses a device status listing into a map from drive name to an "inUse" Y/N flag. Column
 * boundaries are computed from the whole input. Rows are read only after the first line that
 * starts with "Drv". That header state lives in the isData field and stays true after the first
 * parse, so a reused instance treats every line of later input as data.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.driver.nbu75;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.parser.ColumnBoundariesCalculator;
import com.renvizo.dc.util.parser.ColumnarParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class DeviceStatusOutputParser {
    
    /**
     * Becomes true at the "Drv" header line and is never reset.
     */
    private boolean isData = false;
    
    public Map<String, Map<String, String>> parse(final Vector<String> input) {
        Map<String, Map<String, String>> statuses = new HashMap<>();
        int[] columnBoundaries = new ColumnBoundariesCalculator().calculateColumnBoundaries(input);
        if (null == columnBoundaries || columnBoundaries.length == 0) {
            LogWriter.log.warn("No columns found in Device Status output");
            return statuses;
        }
        ColumnarParser parser = new ColumnarParser(columnBoundaries);
        for (String in: input) {
            if (!isDataLine(in)) {
                continue;
            }
            String driveName = parser.getColumnData(1, in).trim();
            if (driveName.trim().isEmpty()) {
                continue;
            }
            Map<String, String> attributes = new HashMap<>();
            // Columns 2 and 3 are passed in as recMid and extMid.
            attributes.put("inUse", InUseMapper.inUse(parser.getColumnData(2, in), parser.getColumnData(3, in)));
            statuses.put(driveName, attributes);
        }
        return statuses;
    }
    
    private boolean isDataLine(String line) {
        // The header line itself is reported as non-data, and only the lines after it count.
        if (!isData && null != line && line.trim().startsWith("Drv")) {
            isData = true;
            return false;
        }
        return isData;
    }
    
    static class InUseMapper {
        /**
         * recMid decides whenever it is non-blank: "-" gives "N" and anything else gives "Y".
         * extMid is consulted only when recMid is blank, and both blank gives "N". For example,
         * recMid "-" with extMid "A1" gives "N".
         */
        private static String inUse(String recMid, String extMid) {
            if (null != recMid && !recMid.trim().isEmpty()) {
                return recMid.trim().equals("-") ? "N" : "Y";
            }
            if (null != extMid && !extMid.trim().isEmpty()) {
                return extMid.trim().equals("-") ? "N" : "Y";
            }
            return "N";
        }
    }
}
