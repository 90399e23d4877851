/*
 * Adds a fixed batch size to the base metadata. When DataPackager splits a list, iterator or
 * blocking-queue entry into separate sends, it uses this size in place of its default of 200
 * items. The chunk size also takes part in equality and the hash.
 */
package com.renvizo.dc.framework.common.dataPackager;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ObjectMetaData extends MetaData implements Serializable {
	private final int chunkSize;
	
	public ObjectMetaData(String dataId,  long domainId, long subsystemId, String vendorId, int chunkSize, String serverAddress) {
		super(dataId, domainId, subsystemId, vendorId, serverAddress);
		this.chunkSize = chunkSize;
	}
	
	/**
	 * Copies only the identity fields of the given metadata and takes the server address from the
	 * argument, so any chunk size or file name on a subclass argument is dropped.
	 */
	public ObjectMetaData(MetaData metaData, int chunkSize, String serverAddress) {
		super(metaData.getDataId(), metaData.getDomainId(), metaData.getSubsystemId(), metaData.getVendorId(), serverAddress);
		this.chunkSize = chunkSize;
	}

	public int getChunkSize() {
		return chunkSize;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o == this)
			return true;
		
		if(!(o instanceof ObjectMetaData)) {
			return false;
		}
		
		ObjectMetaData anotherObj = (ObjectMetaData) o;
		
		if(super.equals(anotherObj) 
				&& getChunkSize() == anotherObj.getChunkSize()){
			return true;
		}
		
		return false;
	}
			
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// For example, a chunk size of 200 gives 31 times the base hash plus 200.
		result = prime * result + getChunkSize();
		return result;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(this.getClass().getSimpleName() + ": ");
		sb.append(super.toString());
		sb.append(", chunkSize = " + chunkSize);
		return sb.toString();
	}
}
