/*
 * A do-nothing ThreadPoolRunnable whose run and stop are empty, whose name is fixed, and whose
 * getMonitor builds a fresh monitor stamped with the current time on each call.
 */
package com.renvizo.dc.util;

class NullTaskThread implements ThreadPoolRunnable
{
    @Override
    public void run()
    {
    }

    @Override
    public ThreadPoolThreadMonitor getMonitor()
    {
        return new ThreadPoolThreadMonitor( System.currentTimeMillis() );
    }

    @Override
    public void stop()
    {
    }

    @Override
    public String getName()
    {
        return "null thread";
    }
}
