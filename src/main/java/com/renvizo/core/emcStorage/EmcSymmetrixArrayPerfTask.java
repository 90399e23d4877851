/*
 * Wraps one driver call that fetches LUN or port performance data for a single array object so
 * that it can run on its own thread. The constructor fixes the driver, object type, ids and
 * sampling interval. run() picks the driver method by type and stores either the returned list or
 * the caught exception. The synchronized getters let the launching thread read those results after
 * it joins the thread.
 */
package com.renvizo.core.emcStorage;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.driver.storageAdaptor.PerformanceData;
import com.renvizo.driver.storageAdaptor.StorageDriver;

import java.util.List;

/** 
 * This task captures the performance data using the EMC Storage System driver for an EMC Symmetrix Array.
 *
 */
public class EmcSymmetrixArrayPerfTask implements Runnable
{
    /**
     * Stays null until run() completes a driver call without throwing, so callers should check
     * getException() first.
     */
    private List<? extends PerformanceData> performanceDataList = null;
    private final PerformanceObjectType objectType;
    private final String storageArrayId;
    private final String objectId;
    private final int samplingInterval;
    private final StorageDriver driver;

    /**
     * Holds any Exception from run(), including the UnsupportedOperationException raised for a
     * type other than LUN or PORT; Errors are not caught here.
     */
    private Exception thrownException = null;

    /**
     * @param driver
     * @param type
     * @param storageArrayId
     * @param objectId
     * @param samplingInterval
     */
    public EmcSymmetrixArrayPerfTask(final StorageDriver driver, final PerformanceObjectType type, final String storageArrayId, final String objectId,
            final int samplingInterval)
    {
        this.objectType = type;
        this.storageArrayId = storageArrayId;
        this.objectId = objectId;
        this.samplingInterval = samplingInterval;
        this.driver = driver;
    }

    /**
     * Get the performance data
     * @return
     */
    public synchronized List<? extends PerformanceData> getPerformanceDataList()
    {
        return performanceDataList;
    }

    /**
     * Get the exception raised while executing the task.
     * @return
     */
    public synchronized Exception getException()
    {
        return thrownException;
    }

    /**
     * run() and both getters share the object lock, so a getter called while the driver call is in
     * progress blocks until run() returns.
     */
    @Override
    public synchronized void run()
    {
        try
        {
            if (objectType == PerformanceObjectType.LUN)
            {
                performanceDataList = driver.getAllLUNPerformanceData(String.valueOf(storageArrayId), objectId, samplingInterval);
            }
            else if (objectType == PerformanceObjectType.PORT)
            {
                performanceDataList = driver.getAllPortPerformanceData(String.valueOf(storageArrayId), objectId, samplingInterval);
            }
            else
            {
                throw new UnsupportedOperationException("Cannot get performance data for object type : " + objectType);
            }
        }
        catch (Exception e)
        {
            LogWriter.log.error("An Exception happened while capturing EMC Symmetrix performance data...", e);
            thrownException = e;
        }
    }
}
