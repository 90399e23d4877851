/*
 * Serializable bean contract for one file entry, with an int type and string path, file name,
 * datastore and key, each read and written as a get/set pair.
 */
package com.renvizo.driver.virtualization.vmware;

import java.io.Serializable;

public interface VMFile extends Serializable {

	public int getType();
	public void setType(int type);

	public String getPath();
	public void setPath(String path);

	public String getFile();
	public void setFile(String file);

	public String getDataStore();
	public void setDataStore(String dataStore);

	public String getKey();
	public void setKey(String key);
}
