/*
 * Carries one wwn list, typed as a raw ArrayList, so its elements are untyped.
 */
package com.renvizo.driver.storageAdaptor.emc.symmetrix;

import java.util.ArrayList;

public interface EMCSymInitiators
{
	/** The wwn. */
	public ArrayList getWwn();

	public void setWwn(ArrayList wwn);
}
