/*
 * Contract for a closeable, flushable probe report sink. A caller sets the application id and the
 * report directory, registers the raw-data-only hook from getHook, and then passes each report
 * call its sender, data and metadata.
 */
package com.renvizo.dc.framework.collector.probe;

import com.renvizo.dc.framework.common.ResponseMessage;
import com.renvizo.dc.framework.common.dataPackager.DataPackager;
import com.renvizo.dc.framework.common.dataPackager.MetaData;
import com.renvizo.dc.framework.common.sender.DataSender;

import java.io.Closeable;
import java.io.File;
import java.io.Flushable;
import java.util.Map;

public interface ProbeReport
    extends Closeable, Flushable
{
    /**
     * raw data only feature hook
     */
    public DataPackager.RawdataOnlyHook getHook();

    //required parameters for construction

    public void setProbeApplicationId(String probeApplicationId);

    /**
     * ProbeReportUtils.installReport sets this before it registers the hook.
     */
    public void setReportDirectory(File reportDirectory);

    //------------------------------------------------------------------------
    // ProbeReport
    public ResponseMessage<?> report(DataSender dataSender, Map<String, Object> data, MetaData metaData);
}
