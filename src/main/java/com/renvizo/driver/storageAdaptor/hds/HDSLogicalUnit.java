/*
 * A logical unit with its LDEVs; setters record its array group object ID, internal flag and path
 * number.
 */
package com.renvizo.driver.storageAdaptor.hds;

import com.renvizo.driver.storageAdaptor.LogicalUnit;

import java.util.ArrayList;

public interface HDSLogicalUnit extends LogicalUnit {

	public abstract ArrayList getLDEVs();

	public abstract void setArrayGroupObjectID(String arrayGroupObjectID);

	public abstract void setInternal(boolean internal);

	public abstract void setPath(int path);
}
