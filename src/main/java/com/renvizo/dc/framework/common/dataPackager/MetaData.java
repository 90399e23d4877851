/*
 * Holds the identity of one batch of collected data: data id, domain, subsystem and vendor, plus
 * the server address that DataPackager puts into failure messages as the host name. DataPackager
 * joins domain, subsystem and data id into a "domain/subsystem/dataId" label for its logs, looks
 * up raw-data hooks by the vendor id string, and parses that string as a number for failure
 * messages. Subclasses add a chunk size or a file name and extend equality with it.
 */
package com.renvizo.dc.framework.common.dataPackager;

import java.io.Serializable;
import java.util.Objects;

@SuppressWarnings("serial")
public class MetaData implements Serializable, Cloneable {
	/** 
	 * This is the id associated with the data.
	 * dataId can be the class name or some thing else - its up to the caller
	 */ 
	private String dataId; 

	/**
	 * Domain and vendor are fixed at construction, while data id, subsystem and server address can
	 * change later. Changing data id or subsystem changes equality and the hash, so an instance
	 * should not be altered while it is a map key or set member.
	 */
	private final long domainId; 
	private long subsystemId;
	private final String vendorId;
	private String serverAddress;
	
	public MetaData(String dataId, long domainId, long subsystemId, String vendorId, String serverAddress) {
		this.dataId = dataId;
		this.domainId = domainId;
		this.subsystemId = subsystemId;
		this.vendorId = vendorId;
		this.serverAddress = serverAddress;
	}
		
	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}
	
	public long getDomainId() {
		return domainId;
	}
	
	public void setSubsystemId(long subsystemId) {
		this.subsystemId = subsystemId;
	}

	public long getSubsystemId() {
		return subsystemId;
	}

	public String getVendorId() {
		return vendorId;
	}
	
	public String getServerAddress() {
		return serverAddress;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	
	@Override
	public boolean equals(Object o) {
		if(o == this)
			return true;
		
		// Exact class match, so objects of different subclasses with the same ids never compare
		// equal.
		if(o == null || getClass() != o.getClass()) {
			return false;
		}
		
		MetaData anotherObj = (MetaData) o;
		
		// Server address takes no part in identity.
		if(Objects.equals(anotherObj.getDataId(), getDataId())
				&& anotherObj.getDomainId() == getDomainId()
				&& anotherObj.getSubsystemId() == getSubsystemId()
				&& anotherObj.getVendorId().equals(getVendorId())
				) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((dataId == null) ? 0 : dataId.hashCode());
		// The long domain id is added to the running int and the sum is cast back, keeping only
		// its low 32 bits. The subsystem id instead folds its high half into its low half by XOR.
		result = (int) (prime * result + domainId);
		result = prime * result + (int) (subsystemId ^ (subsystemId >>> 32));
		result = prime * result + ((vendorId == null) ? 0 : vendorId.hashCode());
		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(this.getClass().getSimpleName() + ":");
		sb.append("dataId = " + dataId + ", ");
		sb.append("domainId = " + domainId + ", ");
		sb.append("subsystemId = " + subsystemId + ", ");
		sb.append("vendorId = " + vendorId);
		
		return sb.toString();
	}
	
	@Override
	public MetaData clone() {
		try {
			return (MetaData) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
