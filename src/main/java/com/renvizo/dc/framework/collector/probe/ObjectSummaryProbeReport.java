/*
 * Produces a summary CSV in a "-summary.csv" file. Each report call writes one metadata line in
 * METADATA_PROPERTY_ORDER and tallies the classes of the data values, without dumping the values
 * themselves; responses are ignored. On close, the tallies are written after the metadata lines,
 * and then the inherited close shuts the shared writer. It reuses the out field inherited from
 * ObjectProbeReport but opens it through its own private open() with a different suffix.
 */
package com.renvizo.dc.framework.collector.probe;

import com.renvizo.dc.framework.common.ResponseMessage;
import com.renvizo.dc.framework.common.dataPackager.DataPackager;
import com.renvizo.dc.framework.common.dataPackager.MetaData;
import com.renvizo.dc.framework.common.sender.DataSender;
import com.renvizo.dc.util.ObjectReportUtils;
import com.renvizo.dc.util.ObjectSummaryReportUtils;
import com.renvizo.dc.util.PropertyToStringBuilder;
import com.renvizo.dc.util.common.utils.RuntimeIOException;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class ObjectSummaryProbeReport
    extends ObjectProbeReport
    implements ProbeSummaryReport
{
    /**
     * Counts per value class, gathered over every report call. Nothing clears it, so it keeps
     * growing across the life of this object.
     */
    private Map<Class<?>, Long> objectCounts = new HashMap<Class<?>, Long>();

    public ObjectSummaryProbeReport() {
        this(null);
    }

    public ObjectSummaryProbeReport(DataPackager.RawdataOnlyHook wrapped) {
        super(wrapped);
    }

    //------------------------------------------------------------------------
    // ProbeReport interface overrides

    @Override
    public ResponseMessage<?> report(DataSender dataSender, Map<String, Object> data, MetaData metaData) {
        // If no writer can be opened, the call returns before anything is written or counted.
        if (!open())  return null;
        //NOTE: don't dump the data and it's type; only dump the metadata
        out.println(new PropertyToStringBuilder(metaData, new ObjectReportUtils.IndentedCsvToStringStyle(this, ""), METADATA_PROPERTY_ORDER));
        // Only the values of the data map are tallied; the keys are not.
        ObjectSummaryReportUtils.recordObject(objectCounts, data.values());
        return null;
    }

    @Override
    public void reportResponse(ResponseMessage<?> response) {
        //we don't care about the response
    }

    private boolean open() {
        if (out == null) {
            try {
                Writer fout = openFileWriter("-summary.csv");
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

    @Override
    public void close() throws IOException {
        // Opening here ensures the summary is written even when report was never called. If
        // opening fails, the return still runs the finally block, so the inherited close always
        // happens.
        try {
            if (out == null) {
                if (!open())  return;

            } else {
                //separate the summary from the metadata lines with a blank line
                out.println();
            }

            ObjectSummaryReportUtils.dump(out, objectCounts);
        } finally {
            super.close();
        }
    }
}
