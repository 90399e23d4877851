/*
 * Writes a summary CSV: each report call updates per-class counts in objectCounts and adds one
 * line of data type, key and timestamp, and close passes the counts to
 * ObjectSummaryReportUtils.dump after a blank line. The writer is opened lazily by whichever of
 * report or close comes first, and nothing is written while isReporting is false or openFileWriter
 * returns null.
 */
package com.renvizo.dc.util;

import com.renvizo.dc.util.common.utils.RuntimeIOException;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

/**
 * A CSV that reports objects sent by the DataCollector and the number of time such an object was seen.
 *
 */
public class ObjectSummaryCollectorReport extends AbstractCollectorReport implements CollectorSummaryReport
{

    private Map<Class<?>,Long> objectCounts=new HashMap<Class<?>, Long>();

    private PrintWriter out=null;

    public ObjectSummaryCollectorReport()
    {
	super();
    }

    public ObjectSummaryCollectorReport(DataPosterPlugin.RawdataOnlyHook wrapped)
    {
	super(wrapped);
    }

    @Override
    public void report(DataPosterPlugin dataSender, String url, String dataId, Timestamp timestamp, String dataType, String domainId, String key, Iterable<?> data)
    {
	if(!isReporting()){
	    return;
	}
	if(out==null){
	    try{
		Writer fout=openFileWriter("-summary.csv");
		if(fout==null){
		    return;
		}
		out=new PrintWriter(fout);
	    }catch(IOException x){
		throw new RuntimeIOException(x);
	    }
	}

	ObjectSummaryReportUtils.recordObject(objectCounts, data);

	final ObjectReportUtils.ToCsv csv=new ObjectReportUtils.ToCsv();

	// A null key, or that fixed marker string, leaves the data type alone on the line.
	if((key==null)||key.equals("THISISTHEMAGICNUMBERTODO")){
	    csv.append(dataType);
	}else{
	    csv.append(dataType, key);
	}
	// Cached text in the default zone, with no zone suffix.
	csv.append(ObjectReportUtils.getTimestamp(timestamp));

	out.println(csv.toString());
    }


    @Override
    public void flush() throws IOException
    {
	try{
	    if(out!=null){
		out.flush();
	    }
	}finally{
	    super.flush();
	}
    }

    @Override
    public void close() throws IOException
    {
	try{
	    // Even when returning here, the finally still closes any open writer and calls
	    // super.close.
	    if(!isReporting()){
		return;
	    }
	    if(out==null){
		try{
		    Writer fout=openFileWriter("-summary.csv");
		    if(fout==null){
			return;
		    }
		    out=new PrintWriter(fout);
		}catch(IOException x){
		    throw new RuntimeIOException(x);
		}
	    }else{
		out.println();
	    }

	    ObjectSummaryReportUtils.dump(out,objectCounts);
	}finally{
	    if(out!=null){
		out.close();
	    }
	    super.close();
	}
    }
}
