/*
 * Parses a JDBC-style timestamp string and shifts it by an optional trailing whole-hour offset.
 * The first 19 characters, the length of "yyyy-mm-dd hh:mm:ss", never start an offset, so the
 * dashes in the date part are passed over. A last '-' or '+' at index 19 or later starts the
 * offset: the text before it goes to Timestamp.valueOf, and the offset's first three characters
 * give the hours added. Any failure is logged as a warning and yields null.
 */
package com.renvizo.backupProd.avamar4.common;

import com.renvizo.dc.util.LogWriter;

import java.sql.Timestamp;

/**
 * The <code>TimeStampExtractor</code> extracts a timestamp from
 * a timestamp string.
 */
public class TimeStampExtractor {

    /** Extracts the timestamp from the string. */
    public Timestamp extract(final String s) {

        try {
            LogWriter.log.debug("Extracting time stamp from " + s);
            final String gmtString = getGmtTimestamp(s);
            LogWriter.log.debug("GMT timestamp string is " + gmtString);
            final Timestamp gmt = Timestamp.valueOf(gmtString);
            final int gmtOffsetHours = getTimeZoneOffsetHours(s);
            // For a suffix "+05", parseInt gives 5 and 5 * 3,600,000 ms is added; a suffix "-0530"
            // reads only "-05", so its minutes are dropped.
            return new Timestamp(gmt.getTime() + (gmtOffsetHours * 60 * 60 * 1000));

        } catch (Exception e) {
            LogWriter.log.warn("Could not extract time stamp from " + s +
                               ".  Message is " + e.getMessage());
            return null;
        }
    }

    private int getTimeZoneOffsetHours(final String s) {

        checkStringNotEmpty(s);

        if (s.length() <= 19) {
            return 0;
        }
        final int start = getTimeZoneOffsetStart(s);

        if (start < 0) {
            return 0;
        }
        final String offset = s.substring(start);

        try {
            // A suffix shorter than three characters, such as "+5", throws
            // StringIndexOutOfBoundsException here, which extract turns into null.
            return Integer.parseInt(offset.substring(0, 3));

        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Time zone offset string is not numeric");
        }
    }

    private int getTimeZoneOffsetStart(final String s) {

        checkStringNotEmpty(s);
        int start = s.lastIndexOf("-");

        if (start >= 19) {
            return start;
        }
        start = s.lastIndexOf("+");

        if (start >= 19) {
            return start;
        }
        LogWriter.log.debug("No time zone component in " + s);
        return -1;
    }

    private int getGmtTimestampEnd(final String s) {
        return getTimeZoneOffsetStart(s);
    }

    private void checkStringNotEmpty(final String s) {

        if ((s == null) || (s.trim().isEmpty())) {
            throw new IllegalArgumentException("Null or empty string passed");
        }
    }

    private String getGmtTimestamp(final String s) {

        if (s.length() <= 19) {
            return s;
        }
        final int end = getGmtTimestampEnd(s);

        if (end >= 0) {
            return s.substring(0, end);
        }
        return s;
    }

}
