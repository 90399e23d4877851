package com.renvizo.driver.storageAdaptor.emc.clariion;

import com.renvizo.driver.storageAdaptor.emc.EMCStorageProcessor;

import java.util.Date;

/**
 * Counters and network settings of one Clariion storage processor. Interface methods are
 * implicitly public and abstract, so the explicit modifiers here change nothing.
 */
public interface EMCClariionStorageProcessor extends EMCStorageProcessor
{

	/** The arrival to non zero queue. */
	public abstract int getArrivalToNonZeroQueue();

	public abstract void setArrivalToNonZeroQueue(int arrivalToNonZeroQueue);

	/** The blocks read. */
	public abstract long getBlocksRead();

	/**
	 * Block counts are long. The request, tick and flush counters are int, so they top out at
	 * Integer.MAX_VALUE.
	 */
	public abstract void setBlocksRead(long blocksRead);

	/** The blocks written. */
	public abstract long getBlocksWritten();

	public abstract void setBlocksWritten(long blocksWritten);

	/** The controller busy ticks. */
	public abstract int getControllerBusyTicks();

	public abstract void setControllerBusyTicks(int controllerBusyTicks);

	/** The controller idle ticks. */
	public abstract int getControllerIdleTicks();

	public abstract void setControllerIdleTicks(int controllerIdleTicks);

	/** The hard errors. */
	public abstract int getHardErrors();

	public abstract void setHardErrors(int hardErrors);

	/** The hw flush on. */
	public abstract int getHwFlushOn();

	public abstract void setHwFlushOn(int hwFlushOn);

	/** The idle flush on. */
	public abstract int getIdleFlushOn();

	public abstract void setIdleFlushOn(int idleFlushOn);

	/** The lw flush off. */
	public abstract int getLwFlushOff();

	public abstract void setLwFlushOff(int lwFlushOff);

	/** The prct Busy. */
	public abstract int getPrctBusy();

	public abstract void setPrctBusy(int prctBusy);

	/** The prct Idle. */
	public abstract int getPrctIdle();

	/**
	 * Busy and idle percentages are ints and carry whole percents only. They are set independently
	 * of the tick counters.
	 */
	public abstract void setPrctIdle(int prctIdle);

	/** The read requests. */
	public abstract int getReadRequests();

	public abstract void setReadRequests(int readRequests);

	/** The serial number. */
	public abstract String getSerialNumber();

	public abstract void setSerialNumber(String serialNumber);

	/** The statistics logging. */
	public abstract String getStatisticsLogging();

	public abstract void setStatisticsLogging(String statisticsLogging);

	/** The Storage Processor gateway address. */
	public abstract String getStorageProcessorGatewayAddress();

	public abstract void setStorageProcessorGatewayAddress(String storageProcessorGatewayAddress);

	/** The sum queue length by arrival. */
	public abstract int getSumQueueLengthByArrival();

	public abstract void setSumQueueLengthByArrival(int sumQueueLengthByArrival);

	/** The system fault led. */
	public abstract String getSystemFaultLED();

	public abstract void setSystemFaultLED(String systemFaultLED);

	/** The system time. */
	public abstract String getSystemTime();

	/**
	 * System time is a String, while the system date below is a java.util.Date. The two are
	 * separate properties.
	 */
	public abstract void setSystemTime(String systemTime);

	/** The total reads. */
	public abstract int getTotalReads();

	public abstract void setTotalReads(int totalReads);

	/** The totalwrites. */
	public abstract int getTotalwrites();

	/**
	 * The JavaBeans property name follows the getter's spelling, "totalwrites", with a lowercase
	 * w.
	 */
	public abstract void setTotalwrites(int totalwrites);

	/** The write cache blocks flushed. */
	public abstract int getWriteCacheBlocksFlushed();

	public abstract void setWriteCacheBlocksFlushed(int writeCacheBlocksFlushed);

	/** The write cache flushes. */
	public abstract int getWriteCacheFlushes();

	public abstract void setWriteCacheFlushes(int writeCacheFlushes);

	/** The write requests. */
	public abstract int getWriteRequests();

	public abstract void setWriteRequests(int writeRequests);

	/** The average requests. */
	public abstract long getAverageRequests();

	/**
	 * Average and max requests are long, unlike the int request counters above.
	 */
	public abstract void setAverageRequests(long averageRequests);

	/** The day of the week. */
	public abstract String getDayOfTheWeek();

	public abstract void setDayOfTheWeek(String dayOfTheWeek);

	/** The max requests. */
	public abstract long getMaxRequests();

	public abstract void setMaxRequests(long maxRequests);

	/** The memory size. */
	public abstract int getMemorySize();

	public abstract void setMemorySize(int memorySize);

	/** The Signature of SP. */
	public abstract int getSignatureOfSP();

	public abstract void setSignatureOfSP(int signatureOfSP);

	/** The SP SCSI id. */
	public abstract int getSpSCSIId();

	public abstract void setSpSCSIId(int spSCSIId);

	/** The storage processor name. */
	public abstract String getStorageProcessor();

	public abstract void setStorageProcessor(String storageProcessor);

	/** The IP address of SP. */
	public abstract String getStorageProcessorIPAddress();

	public abstract void setStorageProcessorIPAddress(String storageProcessorIPAddress);

	/** The network Name of SP. */
	public abstract String getStorageProcessorNetworkName();

	public abstract void setStorageProcessorNetworkName(String storageProcessorNetworkName);

	/** The Subnet Mask of SP. */
	public abstract String getStorageProcessorSubnetMask();

	/**
	 * IP address, subnet mask and network name are plain Strings. This interface imposes no
	 * address format.
	 */
	public abstract void setStorageProcessorSubnetMask(String storageProcessorSubnetMask);

	/** The system date. */
	public abstract Date getSystemDate();

	public abstract void setSystemDate(Date systemDate);

}
