/*
 * Serializable bean that names one file record: an int type code, a path, a file name, the
 * datastore holding the file, and a key.
 */
package com.renvizo.virtualization.vmware;

public class VMFile implements java.io.Serializable, com.renvizo.driver.virtualization.vmware.VMFile {

    private static final long serialVersionUID = 1L;
    /**
     * An int whose codes are not defined here; when unset it reads as 0.
     */
    private int type;
    private String path;
    private String file;
    private String dataStore;
    private String key;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getDataStore() {
        return dataStore;
    }

    public void setDataStore(String dataStore) {
        this.dataStore = dataStore;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
