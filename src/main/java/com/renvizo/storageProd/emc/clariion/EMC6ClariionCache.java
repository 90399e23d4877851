/*
 * Holds one snapshot of cache and memory settings for the two storage processors, SP A and SP B,
 * as read from naviseccli getall -cache output. EMC6ClariionCacheParser names this class in
 * getClassName. Its attribute map links each output label to a field name here, so renaming a
 * field means changing that map too. Numeric fields start at -1 and string fields at null, so a
 * value the output never supplied keeps that default. toString delegates to
 * ObjectUtil.toDataString, and parseLogicalValues does nothing.
 */
package com.renvizo.storageProd.emc.clariion;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionCache;

/**
 * The fully qualified name of this class is written as a plain string in
 * EMC6ClariionCacheParser.getClassName, so moving or renaming it compiles cleanly but leaves that
 * string stale.
 */
public class EMC6ClariionCache extends ParserObject implements EMCClariionCache {

	/**
	 * -1 stays in place until the setter is called, so a counter reported as 0 can be told apart
	 * from one that was never set; every numeric field below follows the same rule.
	 */
	private int cachePageSize = -1;
	private int highWatermark = -1;
	private int lowWatermark = -1;
	private int prctCachePagesOwned = -1;
	private int prctDirtyCachePages = -1;
	private int readHitRatio = -1;
	private int spACachePages = -1;
	/**
	 * Free and physical memory sizes are long for both processors, and their getters and setters
	 * take long too, which is why the default is written -1L.
	 */
	private long spAFreeMemorySize = -1L;
	private int spAOptimizedRaid3MemorySize = -1;
	private long spAPhysicalMemorySize = -1L;
	private long spAReadCacheSize = -1L;
	/**
	 * String fields have no explicit default and stay null until set, unlike the numeric fields.
	 */
	private String spAReadCacheState;
	private int spAWriteCacheSize = -1;
	private String spAWriteCacheState;
	private int spBCachePages = -1;
	private long spBFreeMemorySize = -1L;
	private int spBOptimizedRaid3MemorySize = -1;
	private long spBPhysicalMemorySize = -1L;
	/**
	 * This is an int, whereas spAReadCacheSize above is a long; the getter and setter follow the
	 * field's own type.
	 */
	private int spBReadCacheSize = -1;
	private String spBReadCacheState;
	/**
	 * The lower-case w in this name also appears in its getter, its setter and the value in the
	 * parser's attribute map, so all of them must change together.
	 */
	private int spBwriteCacheSize = -1;
	private String spBWriteCacheState;
	private String spReadCacheState;
	private String spsTestDay;
	private String spsTestTime;
	private String spWriteCacheState;
	/**
	 * The A buffer ends in SPA while the B buffer below ends in SpB, and the attribute map uses
	 * these exact spellings.
	 */
	private String systemBufferSPA;
	private String systemBufferSpB;
	private int unassignedCachePages = -1;
	private String writeCacheMirrored;
	private int writeHitRatio = -1;

	public int getCachePageSize() {
		return this.cachePageSize;
	}

	public void setCachePageSize(int cachePageSize) {
		this.cachePageSize = cachePageSize;
	}

	public int getHighWatermark() {
		return this.highWatermark;
	}

	public void setHighWatermark(int highWatermark) {
		this.highWatermark = highWatermark;
	}

	public int getLowWatermark() {
		return this.lowWatermark;
	}

	public void setLowWatermark(int lowWatermark) {
		this.lowWatermark = lowWatermark;
	}

	public int getPrctCachePagesOwned() {
		return this.prctCachePagesOwned;
	}

	public void setPrctCachePagesOwned(int prctCachePagesOwned) {
		this.prctCachePagesOwned = prctCachePagesOwned;
	}

	public int getPrctDirtyCachePages() {
		return this.prctDirtyCachePages;
	}

	public void setPrctDirtyCachePages(int prctDirtyCachePages) {
		this.prctDirtyCachePages = prctDirtyCachePages;
	}

	public int getReadHitRatio() {
		return this.readHitRatio;
	}

	public void setReadHitRatio(int readHitRatio) {
		this.readHitRatio = readHitRatio;
	}

	public int getSpACachePages() {
		return this.spACachePages;
	}

	public void setSpACachePages(int spACachePages) {
		this.spACachePages = spACachePages;
	}

	public long getSpAFreeMemorySize() {
		return this.spAFreeMemorySize;
	}

	public void setSpAFreeMemorySize(long spAFreeMemorySize) {
		this.spAFreeMemorySize = spAFreeMemorySize;
	}

	public int getSpAOptimizedRaid3MemorySize() {
		return this.spAOptimizedRaid3MemorySize;
	}

	public void setSpAOptimizedRaid3MemorySize(int spAOptimizedRaid3MemorySize) {
		this.spAOptimizedRaid3MemorySize = spAOptimizedRaid3MemorySize;
	}

	public long getSpAPhysicalMemorySize() {
		return this.spAPhysicalMemorySize;
	}

	public void setSpAPhysicalMemorySize(long spAPhysicalMemorySize) {
		this.spAPhysicalMemorySize = spAPhysicalMemorySize;
	}

	public long getSpAReadCacheSize() {
		return this.spAReadCacheSize;
	}

	public void setSpAReadCacheSize(long spAReadCacheSize) {
		this.spAReadCacheSize = spAReadCacheSize;
	}

	public String getSpAReadCacheState() {
		return this.spAReadCacheState;
	}

	public void setSpAReadCacheState(String spAReadCacheState) {
		this.spAReadCacheState = spAReadCacheState;
	}

	public int getSpAWriteCacheSize() {
		return this.spAWriteCacheSize;
	}

	public void setSpAWriteCacheSize(int spAWriteCacheSize) {
		this.spAWriteCacheSize = spAWriteCacheSize;
	}

	public String getSpAWriteCacheState() {
		return this.spAWriteCacheState;
	}

	public void setSpAWriteCacheState(String spAWriteCacheState) {
		this.spAWriteCacheState = spAWriteCacheState;
	}

	public int getSpBCachePages() {
		return this.spBCachePages;
	}

	public void setSpBCachePages(int spBCachePages) {
		this.spBCachePages = spBCachePages;
	}

	public long getSpBFreeMemorySize() {
		return this.spBFreeMemorySize;
	}

	public void setSpBFreeMemorySize(long spBFreeMemorySize) {
		this.spBFreeMemorySize = spBFreeMemorySize;
	}

	public int getSpBOptimizedRaid3MemorySize() {
		return this.spBOptimizedRaid3MemorySize;
	}

	public void setSpBOptimizedRaid3MemorySize(int spBOptimizedRaid3MemorySize) {
		this.spBOptimizedRaid3MemorySize = spBOptimizedRaid3MemorySize;
	}

	public long getSpBPhysicalMemorySize() {
		return this.spBPhysicalMemorySize;
	}

	public void setSpBPhysicalMemorySize(long spBPhysicalMemorySize) {
		this.spBPhysicalMemorySize = spBPhysicalMemorySize;
	}

	public int getSpBReadCacheSize() {
		return this.spBReadCacheSize;
	}

	public void setSpBReadCacheSize(int spBReadCacheSize) {
		this.spBReadCacheSize = spBReadCacheSize;
	}

	public String getSpBReadCacheState() {
		return this.spBReadCacheState;
	}

	public void setSpBReadCacheState(String spBReadCacheState) {
		this.spBReadCacheState = spBReadCacheState;
	}

	public int getSpBwriteCacheSize() {
		return this.spBwriteCacheSize;
	}

	public void setSpBwriteCacheSize(int spBwriteCacheSize) {
		this.spBwriteCacheSize = spBwriteCacheSize;
	}

	public String getSpBWriteCacheState() {
		return this.spBWriteCacheState;
	}

	public void setSpBWriteCacheState(String spBWriteCacheState) {
		this.spBWriteCacheState = spBWriteCacheState;
	}

	public String getSpReadCacheState() {
		return this.spReadCacheState;
	}

	public void setSpReadCacheState(String spReadCacheState) {
		this.spReadCacheState = spReadCacheState;
	}

	public String getSpsTestDay() {
		return this.spsTestDay;
	}

	public void setSpsTestDay(String spsTestDay) {
		this.spsTestDay = spsTestDay;
	}

	public String getSpsTestTime() {
		return this.spsTestTime;
	}

	public void setSpsTestTime(String spsTestTime) {
		this.spsTestTime = spsTestTime;
	}

	public String getSpWriteCacheState() {
		return this.spWriteCacheState;
	}

	public void setSpWriteCacheState(String spWriteCacheState) {
		this.spWriteCacheState = spWriteCacheState;
	}

	public String getSystemBufferSPA() {
		return this.systemBufferSPA;
	}

	public void setSystemBufferSPA(String systemBufferOfSPA) {
		this.systemBufferSPA = systemBufferOfSPA;
	}

	/**
	 * The getter is spelled SPB but the field and the setter below are spelled SpB, so a search on
	 * one spelling misses the other.
	 */
	public String getSystemBufferSPB() {
		return this.systemBufferSpB;
	}

	public void setSystemBufferSpB(String systemBufferOfSPB) {
		this.systemBufferSpB = systemBufferOfSPB;
	}

	public int getUnassignedCachePages() {
		return this.unassignedCachePages;
	}

	public void setUnassignedCachePages(int unassignedCachePages) {
		this.unassignedCachePages = unassignedCachePages;
	}

	public String getWriteCacheMirrored() {
		return this.writeCacheMirrored;
	}

	public void setWriteCacheMirrored(String writeCacheMirrored) {
		this.writeCacheMirrored = writeCacheMirrored;
	}

	public int getWriteHitRatio() {
		return this.writeHitRatio;
	}

	public void setWriteHitRatio(int writeHitRatio) {
		this.writeHitRatio = writeHitRatio;
	}

	/**
	 * Delegates to ObjectUtil.toDataString instead of listing fields by hand, so this method needs
	 * no edit when a field is added.
	 */
	public String toString() {
		return ObjectUtil.toDataString(this);
	}
	
	/**
	 * Left empty because no field here is derived from another after parsing; each value stays
	 * exactly as its setter stored it.
	 */
	public void parseLogicalValues(){		
	}
}
