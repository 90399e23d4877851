/*
 * Writes Isilon performance data twice. Every batch goes to a wrapped ObjectProbeReport, and
 * batches are also rendered into a comprehensive CSV whose writer opens on the first dump with a
 * header of destination, vendor, domain and subsystem. Cluster identity is held until cluster
 * performance arrives, and node performance is held by node GUID until disk, protocol or node data
 * for it arrives. Transaction batches are held until close. close prints whatever is still held,
 * then the transactions, with START and FINISH ids nesting the rows between them.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver;

import com.renvizo.dc.framework.collector.probe.ObjectProbeReport;
import com.renvizo.dc.framework.common.ResponseMessage;
import com.renvizo.dc.framework.common.dataPackager.DataPackager;
import com.renvizo.dc.framework.common.dataPackager.MetaData;
import com.renvizo.dc.framework.common.sender.DataSender;
import com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65Operation;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonCluster;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonClusterPerformance;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNodePerformance;
import com.renvizo.dc.util.iterators.Sequence;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.dc.util.subsystem.SubSystemNameResolver;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class IsilonPerformanceReport
        extends AbstractIsilonReport
{
    /**
     * Application id passed to the base class, so this report acts only while the probe runs under
     * this id.
     */
    static final String REPORT_NAME = "IsilonClusterPerformanceProbe";
    private static final String ISILONNODEPERF = "ISILONNODEPERF";

    /**
     * Node performance waiting for its detail rows, keyed by node GUID in arrival order; an entry
     * is printed when it is removed.
     */
    private Map<String,IsilonNodePerformance> nodes = new LinkedHashMap<String,IsilonNodePerformance>();
    /**
     * Transaction batches buffered until close, keyed by their metadata in arrival order.
     */
    private Map<MetaData,Map<String,Object>> transactions = new LinkedHashMap<MetaData,Map<String,Object>>();
    private ObjectProbeReport objectReport = new ObjectProbeReport();

    /**
     * Constructor
     *
     * @param wrapped
     */
    public IsilonPerformanceReport(DataPackager.RawdataOnlyHook wrapped)
    {
        super(wrapped, REPORT_NAME);
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setProbeApplicationId(String applicationId)
    {
        super.setProbeApplicationId(applicationId);
        // Kept in step with the base so the wrapped object report uses the same application id.
        objectReport.setProbeApplicationId(applicationId);
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setReportDirectory(File reportDir)
    {
        super.setReportDirectory(reportDir);
        objectReport.setReportDirectory(reportDir);
    }

    /**
     * @inheritDoc
     */
    @Override
    protected ResponseMessage<?> dump(DataSender dataSender, Map<String,Object> data, MetaData metaData)
            throws IOException
    {
        // The object report sends the batch and supplies the response that every path below
        // returns.
        ResponseMessage<?> response = objectReport.send(dataSender, data, metaData);

        if(out == null) {
            Writer fout = openFileWriter("-comprehensive-report.csv");
            // Without a writer the batch is only sent; the next dump tries to open the file again.
            if(fout == null) return response;

            out = new PrintWriter(fout);
            // The header line is left open so dumpClusterDetails can append the StorageSystemId
            // field to it.
            out.print("Collector/Receiver:");
            out.print(",URL:,\"" + dataSender.getDestination() + "\"");
            // The vendor id must be a decimal integer string, or parseInt throws
            // NumberFormatException.
            out.print(",Vendor:,\""
                    + SubSystemNameResolver.getSubSystem(Integer.parseInt(metaData.getVendorId(), 10))
                    + " (" + metaData.getVendorId() + ")\"");
            out.print(",Domain:,\"" + metaData.getDomainId() + "\"");
            out.print(",Subsystem:,\"" + metaData.getSubsystemId() + "\"");
        }

        // Transaction markers are not printed now; close writes them after all data rows.
        if(metaData.getDataId().endsWith("TRANS")) {
            transactions.put(metaData, data);
            return response;
        }

        // Cluster identity is kept for close, which prints it only if no cluster performance used
        // it first.
        if(data.keySet().contains(Isilon65Operation.GETCLUSTER.name())) {
            cluster = (IsilonCluster)data.get(Isilon65Operation.GETCLUSTER.name());
            return response;
        }

        // The first data batch after the header starts one level in.
        if(indent.length() == 0) indent = "    ";

        Object obj = data.get("GETISILONCLUSTER");
        // Only the first StorageSystemId seen is kept, until dumpClusterDetails prints and clears
        // it.
        if((obj != null) && (storageSystemId == null)) {
            storageSystemId = obj.toString();
        }

        for(Map.Entry<String,Object> entry : data.entrySet()) {
            String op = entry.getKey();
            obj = entry.getValue();

            if(obj == null || "GETISILONCLUSTER".equals(op)) continue;

            if(Isilon65Operation.GETCLUSTERPERFORMANCE.name().equals(op)) {
                // Only the first cluster performance element is used; the iterable must hold at
                // least one, or next throws NoSuchElementException.
                indent = dumpClusterDetails(
                        indent, ((Iterable<IsilonClusterPerformance>)obj).iterator().next());
                continue;
            }
            else if(Isilon65Operation.GETONEFSPERFORMANCE.name().equals(op)) {
                indent = dumpSequence(indent, Sequences.create((Iterable<?>)obj));
                continue;
            }
            else if(Isilon65Operation.GETNODEPERFORMANCE.name().equals(op)) {
                // Nodes are only stored here; a later entry with the same GUID replaces the
                // earlier one.
                for(IsilonNodePerformance node : (Iterable<IsilonNodePerformance>)obj) nodes.put(node.getNodeGUID(), node);
                continue;
            }
            else if(Isilon65Operation.GETDISKPERFORMANCE.name().equals(op)) {
                // Disk and protocol batches carry their node under ISILONNODEPERF. The node row
                // prints if still pending, then control falls through so the disk or protocol
                // values print nested under it.
                IsilonNodePerformance nodePerf = (IsilonNodePerformance)(data.get(ISILONNODEPERF));
                indent = dumpNodePerformance(indent, nodes.remove(nodePerf.getNodeGUID()));
            }
            else if(Isilon65Operation.GETPROTOCOLPERFORMANCE.name().equals(op)) {
                IsilonNodePerformance nodePerf = (IsilonNodePerformance)(data.get(ISILONNODEPERF));
                indent = dumpNodePerformance(indent, nodes.remove(nodePerf.getNodeGUID()));
            }
            else if(ISILONNODEPERF.equals(op)) {
                IsilonNodePerformance nodePerf = (IsilonNodePerformance)obj;
                // A node already printed is gone from the map, so remove returns null and
                // dumpNodePerformance leaves the indent unchanged.
                indent = dumpNodePerformance(indent, nodes.remove(nodePerf.getNodeGUID()));
                continue;
            }

            if(obj instanceof Iterable) {
                Sequence<?> seq = Sequences.create((Iterable<?>)obj);
                // Empty sequences print nothing, not even the separating blank line.
                if(seq.hasNext()) {
                    out.println();
                    indent = dumpSequence(indent, seq);
                }
                continue;
            }

            indent = dumpObject(indent, obj);
        }

        return response;
    }

    /**
     * @inheritDoc
     */
    @Override
    protected void dumpResponse(ResponseMessage<?> response)
    {
        objectReport.response(response);
    }

    /**
     * @inheritDoc
     */
    @Override
    public void flush()
            throws IOException
    {
        try {
            if(!isReporting()) return;
            objectReport.flush();
        }
        finally {
            super.flush();
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public void close()
            throws IOException
    {
        try {
            // Returning here still runs super.close in the finally, which closes the writer.
            if(!isReporting()) return;

            objectReport.close();

            if(out == null) return;

            // A cluster seen through GETCLUSTER but never followed by cluster performance is
            // printed by name and GUID.
            if(cluster != null) {
                indent = dumpClusterDetails(indent, null);
            }

            // Iterates over a copy because each pass removes from nodes.
            for(String node : new ArrayList<String>(nodes.keySet())) {
                dumpNodePerformance(indent, nodes.remove(node));
            }

            out.println();
            indent = "";

            for(MetaData trans : transactions.keySet()) {
                Map<String,Object> data = transactions.get(trans);
                Map<String,Object> data2 = new LinkedHashMap<String,Object>();

                // FINISH rows step back before printing and START rows step in after. A START,
                // inner row, FINISH run prints with indents of 0, 4 and 0. A FINISH with no open
                // START would cut an indent shorter than four and throw.
                if(trans.getDataId().startsWith("FINISH")) {
                    indent = indent.substring(0, indent.length() - 4);
                }

                // The LinkedHashMap keeps the indented Transaction label ahead of the buffered
                // data.
                data2.put(indent + "Transaction", trans.getDataId());
                data2.putAll(data);

                out.println(toCsv(null, data2));

                if(trans.getDataId().startsWith("START")) {
                    indent += "    ";
                }
            }
        }
        finally {
            super.close();
        }
    }

    private String dumpClusterDetails(String indent, IsilonClusterPerformance perf)
    {
        // Cluster rows always start unindented, and the rows after them are nested by four spaces.
        indent = "";
        if(storageSystemId != null) {
            // Completes the open header line, or the previous row, with the storage system id
            // before the blank lines.
            out.print(",\"StorageSystemId:\",\"" + storageSystemId + "\"");
        }
        out.println();
        out.println();

        if(perf == null) {
            out.print("Cluster:,"
                    + toCsv("Name", cluster.getName()) + ","
                    + toCsv("GUID", cluster.getClusterGUID()));
        }
        else {
            indent = dumpObject(indent, perf);
        }

        indent = "    ";
        // Clearing these makes each cluster identity print once, and close then skips its name and
        // GUID fallback.
        storageSystemId = null;
        cluster = null;
        return indent;
    }

    private String dumpNodePerformance(String indent, IsilonNodePerformance perf)
    {
        if(perf != null) {
            // A pending node starts a new unindented block, and the four-space indent returned
            // nests its disk and protocol rows; a null node leaves the caller's indent as it was.
            indent = "";
            out.println();
            dumpObject(indent, perf);
            indent += "    ";
        }

        return indent;
    }
}
