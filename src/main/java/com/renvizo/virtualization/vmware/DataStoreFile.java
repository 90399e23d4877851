/*
 * Serializable bean that describes one file in a datastore: its top folder, path and file name, a
 * type string, the last modification time, the used size and capacity in KB, and whether it is
 * thin.
 */
package com.renvizo.virtualization.vmware;

public class DataStoreFile implements java.io.Serializable, com.renvizo.driver.virtualization.vmware.DataStoreFile {

    private static final long serialVersionUID = 1L;
    private String topFolder;
    private String path;
    private String file;
    private String type;
    /**
     * Calendar is mutable and the setter keeps the caller's instance, so changing that instance
     * afterwards changes this file's modification time.
     */
    private java.util.Calendar modification;
    /**
     * Primitive longs default to 0, so an unset size or capacity reads as 0 KB and can't be told
     * apart from an empty file.
     */
    private long sizeInKb;
    private long capacityInKb;
    /**
     * A boxed Boolean, unlike the size fields, so null can stand for a thin state that was never
     * set; unboxing that null into a boolean throws NullPointerException.
     */
    private Boolean isThin;

    public String getTopFolder() {
        return topFolder;
    }

    public void setTopFolder(String topFolder) {
        this.topFolder = topFolder;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public java.util.Calendar getModification() {
        return modification;
    }

    public void setModification(java.util.Calendar modification) {
        this.modification = modification;
    }

    public long getSizeInKb() {
        return sizeInKb;
    }

    public void setSizeInKb(long sizeInKb) {
        this.sizeInKb = sizeInKb;
    }

    public long getCapacityInKb() {
        return capacityInKb;
    }

    public void setCapacityInKb(long capacityInKb) {
        this.capacityInKb = capacityInKb;
    }

    public Boolean getIsThin() {
        return isThin;
    }

    public void setIsThin(Boolean isThin) {
        this.isThin = isThin;
    }
}
