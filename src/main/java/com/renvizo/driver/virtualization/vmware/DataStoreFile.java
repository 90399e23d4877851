/*
 * Read-write contract for one file entry in a datastore, serializable so implementations can be
 * stored or sent whole.
 */
package com.renvizo.driver.virtualization.vmware;

public interface DataStoreFile extends java.io.Serializable {

    public String getTopFolder();
    public void setTopFolder(String topFolder);
    public String getPath();
    public void setPath(String path);
    public String getFile();
    public void setFile(String file);
    public String getType();
    public void setType(String type);
    public java.util.Calendar getModification();
    public void setModification(java.util.Calendar modification);
    public long getSizeInKb();
    public void setSizeInKb(long sizeInKb);
    public long getCapacityInKb();
    public void setCapacityInKb(long capacityInKb);
    /**
     * A Boolean wrapper rather than a primitive, so null is a possible value here, whereas the
     * long size fields can only default to 0.
     */
    public Boolean getIsThin();
    public void setIsThin(Boolean isThin);
}
