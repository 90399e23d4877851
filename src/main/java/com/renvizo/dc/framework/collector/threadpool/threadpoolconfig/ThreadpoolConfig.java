/*
 * Holds the four settings of the collector's shared thread pool (core size, max size, keep-alive
 * time, queue size) and decides where they come from. getInitialThreadpoolSetting first tries the
 * four THREADPOOL_* values read through UserConfigurableParam. If any of them is missing,
 * unparseable or below 1, it falls back to MinThreadpoolSizeStrategy run through a
 * ThreadpoolSizingContext. The static isUserPreConfigured flag records which source won and is
 * shared by all instances. When the computed fallback is used, a memory check logs the free memory
 * and heap figures, and pushes a warning when 0.75 of free memory does not exceed the max heap.
 */
package com.renvizo.dc.framework.collector.threadpool.threadpoolconfig;

import com.renvizo.dc.framework.collector.UserConfigurableParam;
import com.renvizo.dc.framework.collector.hostResource.CollectorResourceUsageUtil;
import com.renvizo.dc.spi.msgLogTrace.MsgLogListener;
import com.renvizo.dc.util.RenvizoMessageResources;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class ThreadpoolConfig 
{
	private int corePoolSize;
	private int maxPoolSize;
	private int keepInAliveTime;
	private int queueSize;
	/**
	 * Static, so one call to getInitialThreadpoolSetting sets it for every instance; it is true
	 * only after all four user values parsed and each was at least 1.
	 */
	public static boolean isUserPreConfigured = false;

	public ThreadpoolConfig() {
	}

	public ThreadpoolConfig(int pCoreThreadPoolSize, int pMaxThreadPoolSize, int pKeepInAliveTime, int pQueueSize)
	{
		this.corePoolSize = pCoreThreadPoolSize;
		this.maxPoolSize = pMaxThreadPoolSize;
		this.keepInAliveTime = pKeepInAliveTime;
		this.queueSize = pQueueSize;
	}

	public int getCorePoolSize()
	{
		return corePoolSize;
	}

	public int getQueueSize()
	{
		return queueSize;
	}

	public int getMaxPoolSize()
	{
		return maxPoolSize;
	}

	public int getKeepInAliveTime()
	{
		return keepInAliveTime;
	}
	
	
	/**
	 * Parses the four user values in order and writes each into this instance's own fields as it
	 * goes, so a failure part-way leaves the earlier fields already changed. It returns null, with
	 * the flag false, on a NumberFormatException or when any value is below 1; otherwise it
	 * returns a new instance holding the same four values.
	 */
	private ThreadpoolConfig getAdvancedParameterValue(){
		UserConfigurableParam userConfigurableParam = UserConfigurableParam.getInstance();
		
		try {
			corePoolSize=Integer.parseInt(userConfigurableParam.getValue("THREADPOOL_CORE_POOL_SIZE"));
			maxPoolSize=Integer.parseInt(userConfigurableParam.getValue("THREADPOOL_MAX_POOL_SIZE"));
			keepInAliveTime=Integer.parseInt(userConfigurableParam.getValue("THREADPOOL_KEEP_IN_ALIVE_TIME"));
			queueSize=Integer.parseInt(userConfigurableParam.getValue("THREADPOOL_QUEUE_SIZE"));
			isUserPreConfigured = true;
			LogWriter.log.info("User defined threadpool configurations:"+"THREADPOOL_CORE_POOL_SIZE"+"="+corePoolSize
								+ " " + "THREADPOOL_MAX_POOL_SIZE"+ "="+ maxPoolSize + " " + "THREADPOOL_KEEP_IN_ALIVE_TIME"
								+ "=" + keepInAliveTime + " " + "THREADPOOL_QUEUE_SIZE" + "="+ queueSize );
			if(corePoolSize<1 || maxPoolSize<1 || keepInAliveTime<1 || queueSize<1 ){
				LogWriter.log.error("The value for threadpool parameters have to be greater than 1:"+"THREADPOOL_CORE_POOL_SIZE"+"="+corePoolSize
						+ " " + "THREADPOOL_MAX_POOL_SIZE"+ "="+ maxPoolSize + " " + "THREADPOOL_KEEP_IN_ALIVE_TIME"
						+ "=" + keepInAliveTime + " " + "THREADPOOL_QUEUE_SIZE" + "="+ queueSize );
				isUserPreConfigured = false;
				return null;
			}
			return new ThreadpoolConfig(corePoolSize,maxPoolSize, keepInAliveTime, queueSize );
		} catch (NumberFormatException e) {
			//do nothing. Proceed to pick up the default value.
			isUserPreConfigured = false;
		}		
		return null;
	}
	
	/*
	 * Picks up from advanced params, if valid
	 * Else will calculate the default using MinThreadpoolSizeStrategy and return that
	 */
	public ThreadpoolConfig getInitialThreadpoolSetting(){

		ThreadpoolConfig threadpoolconfig = getAdvancedParameterValue();
		
		// Falls back when the user source returned null or the flag is off; the range checks
		// repeat those already made in getAdvancedParameterValue.
		if(threadpoolconfig == null || !isUserPreConfigured || threadpoolconfig.corePoolSize <1 || threadpoolconfig.maxPoolSize < 1 
				|| threadpoolconfig.keepInAliveTime<1 || threadpoolconfig.queueSize < 1){
			//default init of threadpool
			ThreadpoolSizingContext myContext = new ThreadpoolSizingContext();
			myContext.setSizingStrategy(new MinThreadpoolSizeStrategy());
			threadpoolconfig = myContext.getThreadpoolConfig();
			long lAvailableSysMemory = CollectorResourceUsageUtil.getFreePhysicalMemorySize();
			long lMaxHeapSize = CollectorResourceUsageUtil.getHeapMemoryUsage().getMax();
			// This is the same expression MinThreadpoolSizeStrategy uses for its memory budget.
			// With 8 GB free and a 6 GB heap, 0.75 * 8 - 6 = 0, so the strategy's max size comes
			// out at most 0 and its fallback of five times the probe minimum applies, which is why
			// a warning is raised here instead of plain info.
			if(0.75 * lAvailableSysMemory - lMaxHeapSize<=0){
				String message="The Xmx value might be too high as compared to available system memory. "
						+"availableSysMemory="+lAvailableSysMemory+" maxHeapSize="+lMaxHeapSize
						+" XssValue="+CollectorResourceUsageUtil.getXssValue();
				LogWriter.log.warn(message);
				logMessage(MsgConstants.Level.WARN, message);
			} else {
				LogWriter.log.info("availableSystemMemory="+lAvailableSysMemory+" maxHeapSize="+lMaxHeapSize
						+" XssValue="+CollectorResourceUsageUtil.getXssValue());
			}
		}
		return threadpoolconfig;
	}
	
	@Override
	public String toString()
	{
		return "ThreadpoolConfig{" +
				"corePoolSize=" + corePoolSize +
				", maxPoolSize=" + maxPoolSize +
				", keepInAliveTime=" + keepInAliveTime +
				", queueSize=" + queueSize +
				'}';
	}

	/**
	 * Builds a DATA_COLLECTOR_WARNING message for MsgLogListener. A failed host lookup is only
	 * logged at debug, and the message is still sent without a host name. Summary and resolution
	 * are set only when their resource text is non-empty.
	 */
	private void logMessage(MsgConstants.Level level, String strToBeLogged) {
		LogWriter.log.debug("Logging exceptional condition to database/portal while initializing threadPool.");
		MsgLog msg = new MsgLog(level, "DATA_COLLECTOR_WARNING", strToBeLogged);
		try {
			msg.setHostName(InetAddress.getLocalHost().getHostName());
		} catch (UnknownHostException e) {
			LogWriter.log.debug("UnknownHostException while getting hostname ", e);
		}
		String summary=RenvizoMessageResources.get("THREADPOOL_INIT_SUMMARY");
		String resolution=RenvizoMessageResources.get("THREADPOOL_INIT_RESOLUTION");
		msg.setDetail(strToBeLogged);
		if(summary != null && summary.length() > 0){
			msg.setSummary(summary);
		}
		if(resolution != null && resolution.length() > 0){
			msg.setResolution(resolution);
		}

		MsgLogListener.getInstance().pushMsg(msg);
	}
}
