/*
 * Extends the shared send metadata with a file name, which joins the base identity fields in
 * equality, hashing and the text form. The copy constructor takes the identity fields from an
 * existing MetaData but replaces its server address with the one passed in.
 */
package com.renvizo.dc.framework.common.dataPackager;

import java.io.Serializable;

@SuppressWarnings("serial")
public class FileMetaData extends MetaData implements Serializable {
	private String fileNameToUse; //name of the file to use for the data
	
	public FileMetaData(String dataId, long domainId, long subsystemId, String vendorId, String fileNameToUse, String serverAddress) {
		super(dataId, domainId, subsystemId, vendorId, serverAddress);
		this.fileNameToUse = fileNameToUse;
	}
	
	public FileMetaData(MetaData metaData, String fileNameToUse, String serverAddress) {
		super(metaData.getDataId(), metaData.getDomainId(), metaData.getSubsystemId(), metaData.getVendorId(), serverAddress);
		this.fileNameToUse = fileNameToUse;
	}

	public String getFileNameToUse() {
		return fileNameToUse;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o == this)
			return true;
		
		// The base check also requires the same runtime class, so a plain MetaData with matching
		// ids is never equal to a FileMetaData.
		if(!(o instanceof FileMetaData)) {
			return false;
		}
		
		FileMetaData anotherObj = (FileMetaData) o;
		
		// Null-tolerant name comparison: two null names match, but a null and a non-null name do
		// not.
		if(super.equals(anotherObj) 
				&& (getFileNameToUse() == null ? anotherObj.getFileNameToUse() == null : getFileNameToUse().equals(anotherObj.getFileNameToUse()))){
			return true;
		}
		
		return false;
	}
	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Mixes the name into the base hash the same way equals adds it to the base comparison, so
		// equal objects hash alike.
		result = prime * result + ((fileNameToUse == null) ? 0 : fileNameToUse.hashCode());
		return result;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(this.getClass().getSimpleName() + ":");
		sb.append(super.toString());
		sb.append("fileNameToUse = " + fileNameToUse + ", ");
		return sb.toString();
	}
}
