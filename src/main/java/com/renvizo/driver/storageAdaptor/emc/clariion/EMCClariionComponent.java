/*
 * Redeclares each of the twenty accessors of EMCComponent with identical signatures, adding no new
 * members. One method in an implementing class therefore satisfies both declarations, and code
 * typed against either interface calls the same implementation.
 */
package com.renvizo.driver.storageAdaptor.emc.clariion;

import com.renvizo.driver.storageAdaptor.emc.EMCComponent;

public abstract interface EMCClariionComponent extends EMCComponent {
	public abstract String getFanAState();

	public abstract void setFanAState(String fanAState);

	public abstract String getFanBState();

	public abstract void setFanBState(String fanBState);

	public abstract String getPowerAState();

	public abstract void setPowerAState(String powerAState);

	public abstract String getPowerBState();

	public abstract void setPowerBState(String powerBState);

	public abstract String getSpAState();

	public abstract void setSpAState(String spAState);

	public abstract String getSpBState();

	public abstract void setSpBState(String spBState);

	public abstract String getSpsACablingState();

	public abstract void setSpsACablingState(String spsACablingState);

	public abstract String getSpsAState();

	public abstract void setSpsAState(String spsAState);

	public abstract String getSpsBCablingState();

	public abstract void setSpsBCablingState(String spsBCablingState);

	public abstract String getSpsBState();

	public abstract void setSpsBState(String spsBState);
}
