/*
 * Static helpers that move collector configuration between the generated configuration types and
 * the runtime driver and thread-pool settings. fromSubsystemConnection and toSubsystemConnection
 * copy connection, credential, pool and extra key/value settings between SubSystemConnection and
 * DriverConfig, in opposite directions. The two populate methods walk the configuration held in
 * CollectorConf.props: collector by collector, then child by child, then child thread by child
 * thread. They key each result by collector ID and task joined with ID_SEPARATOR.
 * MinThreadpoolSizeStrategy sums the values from populateThreadLimitPerActiveProbe to get its
 * minimum core pool size.
 */
package com.renvizo.dc.framework.collector.util;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.AdditionalElements;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType;
import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.dc.confGen.config.ThreadPoolType;
import com.renvizo.dc.confGen.config.impl.AdditionalElementsImpl;
import com.renvizo.dc.confGen.config.impl.AdditionalElementsTypeImpl;
import com.renvizo.dc.confGen.config.impl.SubSystemConnectionImpl;
import com.renvizo.dc.confGen.config.impl.ThreadPoolTypeImpl;
import com.renvizo.dc.framework.collector.UserConfigurableParam;
import com.renvizo.dc.framework.collector.threadpool.threadpoolconfig.ProbeThreadpoolConfig;
import com.renvizo.dc.spi.driver.DriverConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectorConfigUtils {

	/**
	 * Joins collector ID and task into map keys: collector ID "A" and task "scan" give "A#scan".
	 */
	public static String ID_SEPARATOR = "#";

	/**
	 * Utility method to translate {@code SubSystemConnection} to {@code DriverConfig}
	 *
	 * @param subSystemConnection
	 *            subSystemConnection to translate
	 * @return translated {@code DriverConfig}. If input SubSystemConnection input is {@code null}, then {@code null} is returned.
	 */
	public static DriverConfig fromSubsystemConnection(final SubSystemConnection subSystemConnection) {
		if (subSystemConnection == null) {
			//fail fast
			return null;
		}
		DriverConfig lDriverConfig = new DriverConfig();
		lDriverConfig.setSubSystemDriver(subSystemConnection.getSubSystemDriver());
		lDriverConfig.setSubSystemId(subSystemConnection.getSubSystemId());
		lDriverConfig.setSubsystemSoftwareHome(subSystemConnection.getSubsystemSoftwareHome());

		lDriverConfig.setServerAddress(subSystemConnection.getServerAddress());
		lDriverConfig.setServerPort(subSystemConnection.getServerPort());
		lDriverConfig.setUserId(subSystemConnection.getUserId());
		lDriverConfig.setPassword(subSystemConnection.getPassword());
		lDriverConfig.setUrl(subSystemConnection.getURL());
		// The connection stores the secure flag as an int; only 1 maps to true, and any other
		// value maps to false.
		lDriverConfig.setSecureConnection(subSystemConnection.getIsSecureConnection() == 1);

		lDriverConfig.setMaxConnections(subSystemConnection.getMaxConnections());
		lDriverConfig.setMinConnections(subSystemConnection.getMinConnections());
		lDriverConfig.setExpirationTime(subSystemConnection.getExpirationTime());
		lDriverConfig.setConnectionRetry(subSystemConnection.getConnectionRetry());
		// Copied only when set, so a missing timeout leaves DriverConfig's own value untouched.
		if (subSystemConnection.getConnectionTimeout() != null) {
			lDriverConfig.setConnectionTimeout(subSystemConnection.getConnectionTimeout());
		}

		AdditionalElements lAdditionalElements = (AdditionalElements) subSystemConnection.getAdditionalElements();
		if (lAdditionalElements != null) {
			Map<String, String> additionalElementsMap = new HashMap<String, String>();
			// Entries that are not ElementTypeImpl are skipped. If two elements share a key, the
			// later one wins because HashMap.put replaces the value.
			for (Object object : lAdditionalElements.getElement()) {
				if (!(object instanceof AdditionalElementsTypeImpl.ElementTypeImpl)) {
					continue;
				}
				AdditionalElementsTypeImpl.ElementTypeImpl currentElement = (AdditionalElementsTypeImpl.ElementTypeImpl) object;
				additionalElementsMap.put(currentElement.getKey(), currentElement.getValue());

			}
			lDriverConfig.setAdditionalElements(additionalElementsMap);
		}

		lDriverConfig.setUserConfigurableParam(UserConfigurableParam.getInstance());

		final ThreadPoolType threadPool = subSystemConnection.getThreadPool();
		// ThreadPoolType reuses the connection field names: its max and min connections become the
		// driver's max and min thread pool sizes. With no thread pool element, those driver fields
		// are not set here.
		if (threadPool != null) {
			lDriverConfig.setMaxThreadPoolSize(threadPool.getMaxConnections());
			lDriverConfig.setMinThreadPoolSize(threadPool.getMinConnections());
			lDriverConfig.setPoolExpirationTime(threadPool.getExpirationTime());
		}

		return lDriverConfig;
	}

	/**
	 * Utility method to translate {@code DriverConfig} to {@code SubSystemConnection}
	 *
	 * @param driverConfig
	 *            driverConfig to translate
	 * @return translated {@code SubSystemConnection}. If input DriverConfig input is {@code null}, then {@code null} is returned.
	 */
	public static SubSystemConnection toSubsystemConnection(final DriverConfig driverConfig) {
		if (driverConfig == null) {
			//fail fast
			return null;
		}

		SubSystemConnection lSubSystemConnection = new SubSystemConnectionImpl();
		lSubSystemConnection.setSubSystemDriver(driverConfig.getSubSystemDriver());
		lSubSystemConnection.setSubSystemId(driverConfig.getSubSystemId());
		lSubSystemConnection.setSubsystemSoftwareHome(driverConfig.getSubsystemSoftwareHome());

		lSubSystemConnection.setServerAddress(driverConfig.getServerAddress());
		lSubSystemConnection.setServerPort(driverConfig.getServerPort());
		lSubSystemConnection.setUserId(driverConfig.getUserId());
		lSubSystemConnection.setPassword(driverConfig.getPassword());
		lSubSystemConnection.setURL(driverConfig.getUrl());
		// Reverse of the mapping in fromSubsystemConnection: true becomes 1 and false becomes 0.
		lSubSystemConnection.setIsSecureConnection(driverConfig.isSecureConnection() ? 1 : 0);

		lSubSystemConnection.setMaxConnections(driverConfig.getMaxConnections());
		lSubSystemConnection.setMinConnections(driverConfig.getMinConnections());
		lSubSystemConnection.setExpirationTime(driverConfig.getExpirationTime());
		lSubSystemConnection.setConnectionRetry(driverConfig.getConnectionRetry());
		// Set without the null check used in fromSubsystemConnection.
		lSubSystemConnection.setConnectionTimeout(driverConfig.getConnectionTimeout());

		Map<String, String> additionalElements = driverConfig.getAdditionalElements();
		// A null or empty map leaves the additional elements unset rather than writing an empty
		// container.
		if (additionalElements != null && additionalElements.size() > 0) {
			AdditionalElements lAdditionalElements = new AdditionalElementsImpl();
			for (final Map.Entry<String, String> stringStringEntry : additionalElements.entrySet()) {
				AdditionalElementsTypeImpl.ElementTypeImpl lElementToBeAdded = new AdditionalElementsTypeImpl.ElementTypeImpl();
				lElementToBeAdded.setKey(stringStringEntry.getKey());
				lElementToBeAdded.setValue(stringStringEntry.getValue());
				lAdditionalElements.getElement().add(lElementToBeAdded);
			}
			lSubSystemConnection.setAdditionalElements(lAdditionalElements);
		}
		// A thread pool element is always written, even when the driver's pool fields were never
		// set, so a later fromSubsystemConnection on the result always copies pool values.
		ThreadPoolType threadPool = new ThreadPoolTypeImpl();
		threadPool.setMaxConnections(driverConfig.getMaxThreadPoolSize());
		threadPool.setMinConnections(driverConfig.getMinThreadPoolSize());
		threadPool.setExpirationTime(driverConfig.getPoolExpirationTime());
		lSubSystemConnection.setThreadPool(threadPool);

		return lSubSystemConnection;
	}
	
	/**
	 * Utility method to extract and populate the collector probe ids and its associated count
	 * of concurrent threads(num of child threads) that can be run.
	 */
	public static Map<String,Integer> populateThreadLimitPerActiveProbe()
	{
		// Each active child thread adds one key; a task seen twice under the same collector ID
		// keeps the last value found.
		Map<String,Integer> probeThreadTypes=new HashMap<>();
		// CollectorConf.props and its collector list are dereferenced without checks, so the
		// configuration must already be loaded; raw List elements are cast to the generated types
		// one by one.
		List childEvents = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();
		int metaSize = childEvents.size();
		for (int aiJ = 0; aiJ < metaSize; aiJ++)
		{
			MetaDataCollectorType baseMeta =(MetaDataCollectorType) childEvents.get(aiJ);
			String metaId = baseMeta.getCollectorHeader().getID();
			if (baseMeta.getMetaDataCollectorChild() != null)
			{
				List childCollectors = baseMeta.getMetaDataCollectorChild();
				int metaChildSize = childCollectors.size();
				for (int jj = 0; jj < metaChildSize; jj++)
				{
					MetaDataCollectorChildType metaDataCollectorType =(MetaDataCollectorChildType) childCollectors.get(jj);
					if (metaDataCollectorType.getChildThread() != null)
					{
						List childThreads = metaDataCollectorType.getChildThread();
						int childThreadSize = childThreads.size();
						ChildThreadType activeChildThread = null;
						for (int kk = 0; kk < childThreadSize; kk++)
						{
							activeChildThread = (ChildThreadType) childThreads.get(kk);
							String task = activeChildThread.getTask();
							// Only threads whose active flag is 1 are counted; inactive threads
							// add nothing to the minimum core pool size.
							if (activeChildThread.getActive() == 1)
							{
								if (activeChildThread.getThreadPool() != null)
								{
									int maxThreads = activeChildThread.getThreadPool().getMaxConnections();
									probeThreadTypes.put((metaId + ID_SEPARATOR + task), maxThreads);
								}
								else
								{
									// -1 marks a thread with no thread pool element, and
									// calculateMinCorePoolSize in MinThreadpoolSizeStrategy
									// replaces it with JobDispatcher.DEFAULT_THREAD_LIMIT. Two
									// active tasks, one with max 4 and one without a pool, sum to
									// 4 + DEFAULT_THREAD_LIMIT.
									probeThreadTypes.put((metaId + ID_SEPARATOR + task), -1); //Default thread limit will be used.
								}
							}
						}
					}
				}
			}
				
		}
		return probeThreadTypes;
	}
		
	/**
	 * Utility method to extract and populate the collector probe ids and its associated minimum and maximum 
	 * number of concurrent threads(num of child threads) that can be run, 
	 * its associated expiration time ,thread priority
	 */
	public static Map<String,ProbeThreadpoolConfig> populateThreadpoolConfigPerProbe()
	{
		// Same walk and key format as populateThreadLimitPerActiveProbe, but the value is a full
		// per-probe pool configuration; a repeated key keeps the last entry.
		Map<String,ProbeThreadpoolConfig> probeThreadPoolConfigs = new HashMap<>();
		List childEvents = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();
		int metaSize = childEvents.size();
		for (int aiJ = 0; aiJ < metaSize; aiJ++)
		{
			MetaDataCollectorType baseMeta =(MetaDataCollectorType) childEvents.get(aiJ);
			String metaId = baseMeta.getCollectorHeader().getID();
			if (baseMeta.getMetaDataCollectorChild() != null)
			{
				List childCollectors = baseMeta.getMetaDataCollectorChild();
				int metaChildSize = childCollectors.size();
				for (int jj = 0; jj < metaChildSize; jj++)
				{
					MetaDataCollectorChildType metaDataCollectorType =(MetaDataCollectorChildType) childCollectors.get(jj);
					if (metaDataCollectorType.getChildThread() != null)
					{
						List childThreads = metaDataCollectorType.getChildThread();
						int childThreadSize = childThreads.size();
						ChildThreadType activeChildThread = null;
						for (int kk = 0; kk < childThreadSize; kk++)
						{
							activeChildThread = (ChildThreadType) childThreads.get(kk);
							String task = activeChildThread.getTask();
							// Unlike populateThreadLimitPerActiveProbe, the active flag is not
							// checked here. Threads without a thread pool element are left out
							// instead of getting a -1 entry.
							if (activeChildThread.getThreadPool() != null)
							{
								int minThreads = activeChildThread.getThreadPool().getMinConnections();
								int maxThreads = activeChildThread.getThreadPool().getMaxConnections();
								int expirationTime = activeChildThread.getThreadPool().getExpirationTime();
								int priority = activeChildThread.getThreadPool().getPriority();
								// Arguments are min, max, expiration time and priority from the
								// thread's pool element, in that order.
								ProbeThreadpoolConfig threadPoolConfig= new ProbeThreadpoolConfig(minThreads, maxThreads, expirationTime, priority);
								probeThreadPoolConfigs.put((metaId + ID_SEPARATOR + task), threadPoolConfig);
							}
						}
					}
				}
			}
				
		}
		return probeThreadPoolConfigs;
	}
}
