package com.renvizo.driver.storageAdaptor.emc.clariion;

import com.renvizo.driver.storageAdaptor.emc.EMCComponent;

/**
 * Redeclares every EMCComponent accessor with the same signatures and adds nothing. An
 * implementation of this interface therefore satisfies both.
 */
public abstract interface EMCClariionComponent extends EMCComponent {
	public abstract String getFanAState();

	public abstract void setFanAState(String paramString);

	public abstract String getFanBState();

	public abstract void setFanBState(String paramString);

	public abstract String getPowerAState();

	public abstract void setPowerAState(String paramString);

	public abstract String getPowerBState();

	public abstract void setPowerBState(String paramString);

	public abstract String getSpAState();

	public abstract void setSpAState(String paramString);

	public abstract String getSpBState();

	public abstract void setSpBState(String paramString);

	public abstract String getSpsACablingState();

	public abstract void setSpsACablingState(String paramString);

	public abstract String getSpsAState();

	public abstract void setSpsAState(String paramString);

	public abstract String getSpsBCablingState();

	public abstract void setSpsBCablingState(String paramString);

	public abstract String getSpsBState();

	public abstract void setSpsBState(String paramString);
}
