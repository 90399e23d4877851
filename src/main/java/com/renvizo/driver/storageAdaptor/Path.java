/*
 * Describes one path as getter and setter pairs, serializable through APTStorage.
 */
package com.renvizo.driver.storageAdaptor;

import java.util.ArrayList;

/**
 * A path from a host HBA port through an array port to a LUN.
 */
public interface Path extends APTStorage {

	public abstract String getObjectID();

	public abstract void setObjectID(String objectID);

	public abstract String getArrayPortwwn();

	public abstract void setArrayPortwwn(String arrayPortwwn);

	public abstract String getHBAPortWWN();

	public abstract void setHBAPortWWN(String HBAPortWWN);

	/**
	 * The LUN number and the device number are separate ints.
	 */
	public abstract int getLun();

	public abstract void setLun(int lun);

	public abstract int getDevNum();

	public abstract void setDevNum(int devNum);

	/**
	 * The hosts and the world wide names are raw ArrayLists, so the compiler does not check their
	 * element types.
	 */
	public abstract ArrayList getHostInfos();

	public abstract void setHostInfos(ArrayList hostInfos);

	public abstract ArrayList getWorldWideNames();

	public abstract void setWorldWideNames(ArrayList worldWideNames);
}
