/*
 * Serializable contract for cache figures of a system with an A side and a B side: cache page
 * counts, memory sizes, read and write cache sizes and states, watermarks, hit ratios, dirty and
 * owned page percentages and an Sps test schedule. Values mix int, long and String, and no range
 * or unit is enforced at this level, so each implementation decides how raw figures are stored.
 * Being Serializable, implementing classes must keep every field serializable for instances to be
 * written out.
 */
package com.renvizo.driver.storageAdaptor.emc.clariion;

import com.renvizo.driver.storageAdaptor.emc.EMCCache;

public abstract interface EMCClariionCache extends EMCCache {
	/**
	 * Page size and page counts are ints, so multiplying them to get a byte total can exceed
	 * Integer.MAX_VALUE; widen to long before multiplying.
	 */
	public abstract int getCachePageSize();

	public abstract void setCachePageSize(int cachePageSize);

	/**
	 * Watermarks and the percentage fields below are plain ints; nothing here bounds them to 0
	 * through 100.
	 */
	public abstract int getHighWatermark();

	public abstract void setHighWatermark(int highWatermark);

	public abstract int getLowWatermark();

	public abstract void setLowWatermark(int lowWatermark);

	public abstract int getPrctCachePagesOwned();

	public abstract void setPrctCachePagesOwned(int prctCachePagesOwned);

	public abstract int getPrctDirtyCachePages();

	public abstract void setPrctDirtyCachePages(int prctDirtyCachePages);

	/**
	 * Hit ratios are ints, so any fractional part is lost before it reaches this interface.
	 */
	public abstract int getReadHitRatio();

	public abstract void setReadHitRatio(int readHitRatio);

	public abstract int getSpACachePages();

	public abstract void setSpACachePages(int spACachePages);

	/**
	 * Memory sizes are longs, so values above Integer.MAX_VALUE fit without overflow.
	 */
	public abstract long getSpAFreeMemorySize();

	public abstract void setSpAFreeMemorySize(long spAFreeMemorySize);

	public abstract int getSpAOptimizedRaid3MemorySize();

	public abstract void setSpAOptimizedRaid3MemorySize(
			int spAOptimizedRaid3MemorySize);

	public abstract long getSpAPhysicalMemorySize();

	public abstract void setSpAPhysicalMemorySize(long spAPhysicalMemorySize);

	public abstract long getSpAReadCacheSize();

	public abstract void setSpAReadCacheSize(long spAReadCacheSize);

	/**
	 * Cache states are free-form Strings, so callers compare their text and must allow for null.
	 */
	public abstract String getSpAReadCacheState();

	public abstract void setSpAReadCacheState(String spAReadCacheState);

	public abstract int getSpAWriteCacheSize();

	public abstract void setSpAWriteCacheSize(int spAWriteCacheSize);

	public abstract String getSpAWriteCacheState();

	public abstract void setSpAWriteCacheState(String spAWriteCacheState);

	public abstract int getSpBCachePages();

	public abstract void setSpBCachePages(int spBCachePages);

	public abstract long getSpBFreeMemorySize();

	public abstract void setSpBFreeMemorySize(long spBFreeMemorySize);

	public abstract int getSpBOptimizedRaid3MemorySize();

	public abstract void setSpBOptimizedRaid3MemorySize(
			int spBOptimizedRaid3MemorySize);

	public abstract long getSpBPhysicalMemorySize();

	public abstract void setSpBPhysicalMemorySize(long spBPhysicalMemorySize);

	public abstract int getSpBReadCacheSize();

	public abstract void setSpBReadCacheSize(int spBReadCacheSize);

	public abstract String getSpBReadCacheState();

	public abstract void setSpBReadCacheState(String spBReadCacheState);

	public abstract int getSpBwriteCacheSize();

	public abstract void setSpBwriteCacheSize(int spBwriteCacheSize);

	public abstract String getSpBWriteCacheState();

	public abstract void setSpBWriteCacheState(String spBWriteCacheState);

	/**
	 * These side-less read and write cache states sit beside the per-side ones; how they relate is
	 * decided by implementations.
	 */
	public abstract String getSpReadCacheState();

	public abstract void setSpReadCacheState(String spReadCacheState);

	/**
	 * Test day and time are kept as Strings, so no date or time parsing happens here.
	 */
	public abstract String getSpsTestDay();

	public abstract void setSpsTestDay(String spsTestDay);

	public abstract String getSpsTestTime();

	public abstract void setSpsTestTime(String spsTestTime);

	public abstract String getSpWriteCacheState();

	public abstract void setSpWriteCacheState(String spWriteCacheState);

	public abstract String getSystemBufferSPA();

	public abstract void setSystemBufferSPA(String systemBufferSPA);

	public abstract String getSystemBufferSPB();

	public abstract void setSystemBufferSpB(String systemBufferSpB);

	public abstract int getUnassignedCachePages();

	public abstract void setUnassignedCachePages(int unassignedCachePages);

	/**
	 * Held as a String rather than a boolean, so callers compare its text to read the setting.
	 */
	public abstract String getWriteCacheMirrored();

	public abstract void setWriteCacheMirrored(String writeCacheMirrored);

	public abstract int getWriteHitRatio();

	public abstract void setWriteHitRatio(int writeHitRatio);
}
