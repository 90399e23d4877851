/*
 * Writes a readable CSV trace of the data that passes through report calls. The first report call
 * opens a "-comprehensive.csv" writer and records the data sender once. Each call then records the
 * metadata and every data entry, indented under its key, and reportResponse appends the response
 * behind a "<-" prefix. The layout work is done by ObjectReportUtils, which calls back through
 * getOutput, getDumpObject, getPropertyOrder and dumpObject to reach the shared PrintWriter and to
 * pick the property order. The no-argument constructor wraps an ObjectSummaryProbeReport as the
 * hook given to the superclass.
 */
package com.renvizo.dc.framework.collector.probe;

import com.renvizo.dc.framework.common.ResponseMessage;
import com.renvizo.dc.framework.common.dataPackager.DataPackager;
import com.renvizo.dc.framework.common.dataPackager.MetaData;
import com.renvizo.dc.framework.common.sender.DataSender;
import com.renvizo.dc.util.ObjectReportDumper;
import com.renvizo.dc.util.ObjectReportUtils;
import com.renvizo.dc.util.PropertyToStringBuilder;
import com.renvizo.dc.util.common.utils.RuntimeIOException;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Map;

public class ObjectProbeReport
    extends AbstractProbeReport
    implements ObjectReportDumper.ObjectReportPropertyDumper
{
    /**
     * Shared with the subclass. Null means the writer is not yet opened or has been closed, and
     * open() fills it on demand.
     */
    protected PrintWriter out = null;

    public ObjectProbeReport() {
        this(new ObjectSummaryProbeReport());
    }

    public ObjectProbeReport(DataPackager.RawdataOnlyHook wrapped) {
        super(wrapped);
    }

    //------------------------------------------------------------------------
    // METADATA & RESPONSE MESSAGE property layout

    static final Map<String, Integer>
        METADATA_PROPERTY_ORDER = PropertyToStringBuilder.createPropertyOrder(new String[] {
            "dataId", "timestamp", "domainId", "vendorId", "subsystemId", "serverAddress", "chunkSize"
        }),
        RESPONSE_PROPERTY_ORDER = PropertyToStringBuilder.createPropertyOrder(new String[] {
            "status", "returnResponse", "returnData"
        });

    //------------------------------------------------------------------------
    // ProbeReport interface

    @Override
    public ResponseMessage<?> report(DataSender dataSender, Map<String, Object> data, MetaData metaData) {
        // The sender is recorded only on the call that opens the writer, so it appears once at the
        // top of each opened file. If open() gets no writer, the call writes nothing and returns
        // null.
        if (out == null) {
            if (!open())  return null;

            ObjectReportUtils.recordObject(this, "", dataSender);
        }

        // A blank line separates each report block.
        out.println();
        ObjectReportUtils.recordObject(this, "", metaData);
        for (Map.Entry<String, Object> kv : data.entrySet()) {
            // Keys get a four-space indent and their values eight. For example, key "ROWS" is
            // written as a toCsv line of "    ROWS", and its value is dumped beneath it with an "
            // " indent.
            final String indent = "    ";
            out.println(ObjectReportUtils.toCsv(indent + kv.getKey()));
            ObjectReportUtils.recordObject(this, indent + "    ", kv.getValue());
        }

        return null;
    }

    /**
     * "    ".substring(3) is a single space, so response lines are prefixed with "<- ".
     */
    protected String RESPONSE_INDENT = "<-" + "    ".substring(3);
    @Override
    public void reportResponse(ResponseMessage<?> response) {
        // Unlike report, this may open the file itself, in which case no sender line is recorded.
        if (!open())  return;

        out.println();
        ObjectReportUtils.recordObject(this, RESPONSE_INDENT, response);
    }

    /**
     * Returns false only when openFileWriter yields null; an IOException becomes an unchecked
     * RuntimeIOException. Because this method is private, the subclass's open() does not replace
     * it, so calls made from this class always use the comprehensive suffix.
     */
    private boolean open() {
        if (out == null) {
            try {
                Writer fout = openFileWriter("-comprehensive.csv");
                if (fout != null) {
                    out = new PrintWriter(fout);
                } else {
                    return false;
                }
            } catch (IOException ex) {
                throw new RuntimeIOException(ex);
            }
        }

        return true;
    }

    public PrintWriter getOutput() {
        return out;
    }

    public Object getDumpObject(Object o) {
        return o;
    }

    /**
     * Gives a fixed property order for MetaData and ResponseMessage and null for every other type.
     */
    public Map<String, Integer> getPropertyOrder(Object o) {
        if      (o instanceof MetaData)        return METADATA_PROPERTY_ORDER;
        else if (o instanceof ResponseMessage) return RESPONSE_PROPERTY_ORDER;
        else                                   return null;
    }

    public void dumpObject(String indent, String subtitle, Object o) {
        ObjectReportUtils.dumpObject(this, indent, subtitle, o);
    }

    @Override
    public void flush() throws IOException {
        // The own writer is flushed first, and the superclass flush runs even if that fails.
        try {
            if (out != null) out.flush();
        } finally {
            super.flush();
        }
    }

    @Override
    public void close() throws IOException {
        // Setting out to null makes a repeated close skip the writer and makes a later report call
        // open() again. super.close runs in every case.
        try {
            if (out != null) {
                out.close();
                out = null;
            }
        } finally {
            super.close();
        }
    }

}
