/*
 * Holds one storage processor's network settings and performance counters, read from naviseccli
 * output and exposed through the getters and setters of EMCClariionStorageProcessor. The values in
 * EMC6ClariionStorageProcessorParser's attribute map are these property names; for example,
 * "Write_requests" maps to writeRequests and so to setWriteRequests. Most numeric fields start at
 * -1, so a counter the output never filled can be told apart from a reported 0. memorySize,
 * signatureOfSP and spSCSIId start at 0, and the string and date fields start at null. toString
 * delegates to ObjectUtil.toDataString.
 */
package com.renvizo.storageProd.emc.clariion;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionStorageProcessor;

import java.util.Date;

public class EMC6ClariionStorageProcessor extends ParserObject implements EMCClariionStorageProcessor
{
	/**
	 * -1 is what a getter returns when no value was set, which keeps a missing counter apart from
	 * a real 0.
	 */
	private int arrivalToNonZeroQueue = -1;
	/**
	 * The request and block totals are long, while most other counters, such as totalReads or
	 * readRequests, are int.
	 */
	private long averageRequests = -1;
	private long blocksRead = -1;
	private long blocksWritten = -1;
	/**
	 * Filled from the "Controller busy ticks" and "Controller idle ticks" labels. The parser also
	 * lists "Internal bus N busy/idle ticks" rows, but no field in this class corresponds to them.
	 */
	private int controllerBusyTicks = -1;
	private int controllerIdleTicks = -1;
	
	@Override
	public int getArrivalToNonZeroQueue() {
		return arrivalToNonZeroQueue;
	}
	@Override
	public void setArrivalToNonZeroQueue(int arrivalToNonZeroQueue) {
		this.arrivalToNonZeroQueue = arrivalToNonZeroQueue;
	}
	@Override
	public long getBlocksRead() {
		return blocksRead;
	}
	@Override
	public void setBlocksRead(long blocksRead) {
		this.blocksRead = blocksRead;
	}
	@Override
	public long getBlocksWritten() {
		return blocksWritten;
	}
	@Override
	public void setBlocksWritten(long blocksWritten) {
		this.blocksWritten = blocksWritten;
	}
	@Override
	public int getControllerBusyTicks() {
		return controllerBusyTicks;
	}
	@Override
	public void setControllerBusyTicks(int controllerBusyTicks) {
		this.controllerBusyTicks = controllerBusyTicks;
	}
	@Override
	public int getControllerIdleTicks() {
		return controllerIdleTicks;
	}
	@Override
	public void setControllerIdleTicks(int controllerIdleTicks) {
		this.controllerIdleTicks = controllerIdleTicks;
	}
	@Override
	public int getHardErrors() {
		return hardErrors;
	}
	@Override
	public void setHardErrors(int hardErrors) {
		this.hardErrors = hardErrors;
	}
	@Override
	public int getHwFlushOn() {
		return hwFlushOn;
	}
	@Override
	public void setHwFlushOn(int hwFlushOn) {
		this.hwFlushOn = hwFlushOn;
	}
	@Override
	public int getIdleFlushOn() {
		return idleFlushOn;
	}
	@Override
	public void setIdleFlushOn(int idleFlushOn) {
		this.idleFlushOn = idleFlushOn;
	}
	@Override
	public int getLwFlushOff() {
		return lwFlushOff;
	}
	@Override
	public void setLwFlushOff(int lwFlushOff) {
		this.lwFlushOff = lwFlushOff;
	}
	@Override
	public int getPrctBusy() {
		return prctBusy;
	}
	@Override
	public void setPrctBusy(int prctBusy) {
		this.prctBusy = prctBusy;
	}
	@Override
	public int getPrctIdle() {
		return prctIdle;
	}
	@Override
	public void setPrctIdle(int prctIdle) {
		this.prctIdle = prctIdle;
	}
	@Override
	public int getReadRequests() {
		return readRequests;
	}
	@Override
	public void setReadRequests(int readRequests) {
		this.readRequests = readRequests;
	}
	@Override
	public String getSerialNumber() {
		return serialNumber;
	}
	@Override
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	@Override
	public String getStatisticsLogging() {
		return statisticsLogging;
	}
	@Override
	public void setStatisticsLogging(String statisticsLogging) {
		this.statisticsLogging = statisticsLogging;
	}
	@Override
	public String getStorageProcessorGatewayAddress() {
		return storageProcessorGatewayAddress;
	}
	@Override
	public void setStorageProcessorGatewayAddress(
			String storageProcessorGatewayAddress) {
		this.storageProcessorGatewayAddress = storageProcessorGatewayAddress;
	}
	@Override
	public int getSumQueueLengthByArrival() {
		return sumQueueLengthByArrival;
	}
	@Override
	public void setSumQueueLengthByArrival(int sumQueueLengthByArrival) {
		this.sumQueueLengthByArrival = sumQueueLengthByArrival;
	}
	@Override
	public String getSystemFaultLED() {
		return systemFaultLED;
	}
	@Override
	public void setSystemFaultLED(String systemFaultLED) {
		this.systemFaultLED = systemFaultLED;
	}
	@Override
	public String getSystemTime() {
		return systemTime;
	}
	@Override
	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}
	@Override
	public int getTotalReads() {
		return totalReads;
	}
	@Override
	public void setTotalReads(int totalReads) {
		this.totalReads = totalReads;
	}
	/**
	 * The property keeps a lowercase "w" (getTotalwrites, setTotalwrites). The parser maps "Total
	 * Writes" to the same spelling "totalwrites".
	 */
	@Override
	public int getTotalwrites() {
		return totalwrites;
	}
	@Override
	public void setTotalwrites(int totalwrites) {
		this.totalwrites = totalwrites;
	}
	@Override
	public int getWriteCacheBlocksFlushed() {
		return writeCacheBlocksFlushed;
	}
	@Override
	public void setWriteCacheBlocksFlushed(int writeCacheBlocksFlushed) {
		this.writeCacheBlocksFlushed = writeCacheBlocksFlushed;
	}
	@Override
	public int getWriteCacheFlushes() {
		return writeCacheFlushes;
	}
	@Override
	public void setWriteCacheFlushes(int writeCacheFlushes) {
		this.writeCacheFlushes = writeCacheFlushes;
	}
	@Override
	public int getWriteRequests() {
		return writeRequests;
	}
	@Override
	public void setWriteRequests(int writeRequests) {
		this.writeRequests = writeRequests;
	}
	@Override
	public long getAverageRequests() {
		return averageRequests;
	}
	@Override
	public void setAverageRequests(long averageRequests) {
		this.averageRequests = averageRequests;
	}
	@Override
	public String getDayOfTheWeek() {
		return dayOfTheWeek;
	}
	@Override
	public void setDayOfTheWeek(String dayOfTheWeek) {
		this.dayOfTheWeek = dayOfTheWeek;
	}
	/**
	 * maxRequests and averageRequests are the two values the processor parser's main method prints
	 * for each parsed object.
	 */
	@Override
	public long getMaxRequests() {
		return maxRequests;
	}
	@Override
	public void setMaxRequests(long maxRequests) {
		this.maxRequests = maxRequests;
	}
	@Override
	public int getMemorySize() {
		return memorySize;
	}
	@Override
	public void setMemorySize(int memorySize) {
		this.memorySize = memorySize;
	}
	@Override
	public int getSignatureOfSP() {
		return signatureOfSP;
	}
	@Override
	public void setSignatureOfSP(int signatureOfSP) {
		this.signatureOfSP = signatureOfSP;
	}
	@Override
	public int getSpSCSIId() {
		return spSCSIId;
	}
	@Override
	public void setSpSCSIId(int spSCSIId) {
		this.spSCSIId = spSCSIId;
	}
	@Override
	public String getStorageProcessor() {
		return storageProcessor;
	}
	@Override
	public void setStorageProcessor(String storageProcessor) {
		this.storageProcessor = storageProcessor;
	}
	@Override
	public String getStorageProcessorIPAddress() {
		return storageProcessorIPAddress;
	}
	@Override
	public void setStorageProcessorIPAddress(String storageProcessorIPAddress) {
		this.storageProcessorIPAddress = storageProcessorIPAddress;
	}
	@Override
	public String getStorageProcessorNetworkName() {
		return storageProcessorNetworkName;
	}
	@Override
	public void setStorageProcessorNetworkName(
			String storageProcessorNetworkName) {
		this.storageProcessorNetworkName = storageProcessorNetworkName;
	}
	@Override
	public String getStorageProcessorSubnetMask() {
		return storageProcessorSubnetMask;
	}
	@Override
	public void setStorageProcessorSubnetMask(String storageProcessorSubnetMask) {
		this.storageProcessorSubnetMask = storageProcessorSubnetMask;
	}
	/**
	 * Declared as Date, yet the parser maps the text label "System Date" to it. No conversion from
	 * text happens in this class.
	 */
	@Override
	public Date getSystemDate() {
		return systemDate;
	}
	@Override
	public void setSystemDate(Date systemDate) {
		this.systemDate = systemDate;
	}
	/**
	 * These fields are declared after the accessors. Those initialised to -1 follow the same
	 * not-set convention as the counters at the top.
	 */
	private int hardErrors = -1;
	private int hwFlushOn = -1;
	private int idleFlushOn = -1;
	private int lwFlushOff = -1;
	private long maxRequests = -1;
	/**
	 * memorySize, signatureOfSP and spSCSIId have no -1 default, so an unset value reads as 0 and
	 * cannot be told apart from a reported 0.
	 */
	private int memorySize;
	private int prctBusy = -1;
	private int prctIdle = -1;
	private int readRequests = -1;
	/**
	 * Text fields stay null when their label is missing from the output.
	 */
	private String serialNumber;
	private int signatureOfSP;
	private int spSCSIId;
	private String statisticsLogging;
	private String storageProcessor;
	private String storageProcessorGatewayAddress;
	private String storageProcessorIPAddress;
	private String storageProcessorNetworkName;
	private String storageProcessorSubnetMask;
	private int sumQueueLengthByArrival = -1;
	private Date systemDate;
	private String systemFaultLED;
	private String systemTime;
	private int totalReads = -1;
	private int totalwrites = -1;
	private int writeCacheBlocksFlushed = -1;
	private int writeCacheFlushes = -1;
	private int writeRequests = -1;
	private String dayOfTheWeek;


	/**
	 * Does nothing: no value is derived from the others after the setters have run.
	 */
	public void parseLogicalValues() {
	}

	@Override
	public String toString() {
		// The text comes from ObjectUtil.toDataString applied to this object; no field is listed
		// by hand here.
		return ObjectUtil.toDataString(this);

	}

}
