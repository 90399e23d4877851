/*
 * Writes collected data to a CSV-style report whose name ends in "-comprehensive.csv", opened
 * lazily through openFileWriter. The first report call also writes a metadata line with URL, data
 * ID and domain ID. Each report then writes a blank separator, a header of data type, optional key
 * and timestamp, and one indented record per data element. ObjectReportUtils formats records and
 * calls back here as ObjectReportDumper for the writer and for dumping; MetaData maps are caught
 * in dumpObject and printed as a single CSV line. close clears the writer, so a later report opens
 * a file again and repeats the metadata.
 */
package com.renvizo.dc.util;

import com.renvizo.dc.util.common.utils.RuntimeIOException;
import com.renvizo.dc.util.iterators.Sequences;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ObjectCollectorReport extends AbstractCollectorReport implements ObjectReportDumper
{
    /**
     * Null until open succeeds and again after close; report treats null as its first call.
     */
    private PrintWriter out = null;

    public ObjectCollectorReport() {
        this(new ObjectSummaryCollectorReport());
    }

    public ObjectCollectorReport(DataPosterPlugin.RawdataOnlyHook summary)
    {
        super(summary);
    }

    protected String getFileType()
    {
        return "comprehensive";
    }

    /**
     * Marker type that lets dumpObject tell the metadata map apart from ordinary data.
     */
    protected static class MetaData extends LinkedHashMap<String,Object> {}

    @Override
    public void report(DataPosterPlugin dataSender, String url, String dataId, java.sql.Timestamp timestamp,
            String         dataType,         String domainId,    String        key, Iterable<?> data)
    {
        if (out == null) {
            // When openFileWriter returns null the call writes nothing and returns quietly.
            if (! open()) {
                return;
            }
            Map<String,Object> meta = new MetaData();
            meta.put("URL",       url);
            meta.put("Data ID",   dataId);
            meta.put("Domain ID", domainId);
            ObjectReportUtils.recordObject(this, "", meta);
        }
        // For multiple elements, add separator line before the next element
        out.println();
        ObjectReportUtils.ToCsv csv = new ObjectReportUtils.ToCsv();
        // The key is left out when null or equal to this sentinel string.
        if (key != null && ! "THISISTHEMAGICNUMBERTODO".equals(key)) {
            csv.append(dataType, key);
        } else {
            csv.append(dataType);
        }
        csv.append(ObjectReportUtils.getTimestamp(timestamp));
        out.println(csv.toString());
        for (Object o: Sequences.create(data, true)) {
            ObjectReportUtils.recordObject(this, "    ", o);
        }
    }

    /**
     * "    ".substring(3) is a single space, so the prefix is "<- ".
     */
    protected String RESPONSE_INDENT = "<-" + "    ".substring(3);

    @Override
    protected void reportResponse(Object response)
    {
        // A response can arrive before any report, so it opens the file itself, but writes no
        // metadata line in that case.
        if (! open()) {
            return;
        }
        if (response instanceof CharSequence) {
            response = response.toString().trim();
        }
        // For multiple elements, add separator line before the next element
        out.println();
        ObjectReportUtils.recordObject(this, RESPONSE_INDENT, response);
    }

    private boolean open() {
        if (out == null) {
            try {
                Writer fout = openFileWriter("-" + getFileType() + ".csv");
                if (fout != null) {
                    out = new PrintWriter(fout);
                } else {
                    return false;
                }
            } catch (IOException x) {
                // IOException is wrapped unchecked because report and reportResponse declare none.
                throw new RuntimeIOException(x);
            }
        }
        return true;
    }

    @Override
    public PrintWriter getOutput()
    {
        return out;
    }

    @Override
    public Object getDumpObject(Object o) {
        return o;
    }

    @Override
    public void dumpObject(String indent, String subtitle, Object o)
    {
        if (o instanceof MetaData) {
            // Print metadata as a simple CSV line (with 'indent')
            String fullIndent = ObjectReportUtils.composeIndent(indent, subtitle);
            // Sorting is off so the LinkedHashMap order holds: URL, Data ID, Domain ID.
            ToStringBuilder builder = new MapToStringBuilder((MetaData) o,
                    new ObjectReportUtils.IndentedCsvToStringStyle(this, fullIndent), false);
            getOutput().println(builder);
        } else {
            ObjectReportUtils.dumpObject(this, indent, subtitle, o);
        }
    }

    @Override
    public void flush() throws IOException
    {
        try {
            if (out != null) {
                out.flush();
            }
        } finally {
            super.flush();
        }
    }

    @Override
    public void close() throws IOException
    {
        try {
            if (out != null) {
                out.close();
            }
        } finally {
            // Reset inside finally so a failed close still lets the next report reopen.
            out = null;
            super.close();
        }
    }
}
