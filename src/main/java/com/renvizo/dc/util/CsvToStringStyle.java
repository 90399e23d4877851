/*
 * Renders objects, fields, collections and maps as comma-separated text through commons-lang's
 * ToStringBuilder. Each scalar value is quoted by opencsv, so commas and quotes inside values
 * survive. toStringValue reuses one StringWriter, one CSVWriter and one one-element row per
 * instance, so one instance must not be used by two threads at once. The static toCsv helpers use
 * a style with no class name and no leading separator, so only names and values appear.
 */
package com.renvizo.dc.util;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class CsvToStringStyle extends ToStringStyle {
    private final StringWriter sout = new StringWriter();
    private final CSVWriter cout = new CSVWriter(sout);
    private final String[] data = new String[1];

    /**
     * Example: toCsv("a,b") returns a,b wrapped in double quotes, since CSVWriter quotes every
     * field.
     */
    public static String toCsv(final Object value) {
        return new ToCsv().append(value).toString();
    }

    /**
     * Example: toCsv("size", 5) gives "size:","5", with each part quoted.
     */
    public static String toCsv(final String fieldName, final Object value) {
        return new ToCsv().append(fieldName, value).toString();
    }
    
    static final class ToCsv extends ToStringBuilder {
        ToCsv() {
            super("", new CsvToStringStyle() {
                { setFieldSeparatorAtStart(false); }

                @Override
                public void appendStart(final StringBuffer buffer, final Object object) {
                }

                @Override
                protected String getShortClassName(final Class cls) {
                    return "";
                }
            });
        }
    }

    /**
     * contentStart ":" follows the class name and is also appended to field names and map keys.
     */
    public CsvToStringStyle() {
        setUseShortClassName(true);
        setUseIdentityHashCode(false);
        
        setContentStart(":");
        setContentEnd("");
        setFieldNameValueSeparator(",");
        setFieldSeparator(",");
        setFieldSeparatorAtStart(true);
        setArraySeparator(",");
    }
    
    @Override
    public void append(final StringBuffer buffer, final String fieldName, final Object value, final Boolean fullDetail) {
        super.append(buffer, fieldName == null ? null : this.toStringValue(fieldName + getContentStart()), value, fullDetail);
    }
    
    @Override
    protected void appendDetail(final StringBuffer buffer, final String fieldName, final char value) {
        buffer.append(toStringValue(Character.valueOf(value)));
    }

    @Override
    protected void appendDetail(final StringBuffer buffer, final String fieldName, final Object value) {
        buffer.append(toStringValue(value));
    }
    
    @Override
    protected void appendDetail(final StringBuffer buffer, final String fieldName, final Collection coll) {
        // Example: a two-element list [a, b] becomes "a","b","", while an empty collection becomes
        // just "".
        boolean started = false;
        int count = 0;
        for(final Object o : coll) {
            started = appendCollectionElement(buffer, started, o);
            count++;
        }

        // Collections with an even element count get an extra empty element
        if(count % 2 == 0) appendCollectionElement(buffer, started, ""); 
    }

    /**
     * Returns true, so the caller's flag turns on after the first element and every later element
     * gets a separator first.
     */
    protected boolean appendCollectionElement(final StringBuffer buffer, boolean started, final Object o) {
        if(started) appendFieldSeparator(buffer);
        appendInternal(buffer, null, o, true);
        return true;
    }

    @Override
    protected void appendDetail(final StringBuffer buffer, final String fieldName, final Map map) {
        // The outer loop body runs once and only serves to scope the started flag.
        for(boolean started = false;;) {
            for(final Object k : map.keySet()) {
                if(started) { appendFieldSeparator(buffer); }
                started = true;
                appendInternal(buffer, null, k == null ? null : k + getContentStart(), true);
                appendFieldSeparator(buffer);
                appendInternal(buffer, null, map.get(k), true);
            }
            break;
        }
    }
    
    @Override
    protected void appendInternal(final StringBuffer buffer, final String fieldName, final Object value, final boolean detail) {
        // Null values are written as the style's null text instead of being passed to the
        // superclass.
        if (value == null) {
            appendNullText(buffer, fieldName);

        } else {
            super.appendInternal(buffer, fieldName, value, detail);
        }
    }

    protected String toStringValue(final Object o) {
        // The shared buffer is cleared, so the result holds only this value.
        sout.getBuffer().setLength(0);
        try {
            if(o instanceof Calendar) {
                final Calendar cal = (Calendar)o;
                final DateFormat d = new SimpleDateFormat(CALENDAR_DATE_FORMAT);
                // The calendar is set on the format, so the time is printed in the calendar's own
                // time zone using the pattern below.
                d.setCalendar(cal);
                data[0] = d.format(cal.getTime());
            } else {
                data[0] = o == null ? null : o.toString();
            }
            cout.writeNext(data);
            cout.flush();
        } catch(final IOException x) {
        }

        // trim drops the line ending that CSVWriter adds after the row.
        return sout.toString().trim();
    }
    
    private static final String CALENDAR_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.S z";
}
