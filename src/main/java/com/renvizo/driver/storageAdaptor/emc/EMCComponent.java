/*
 * Serializable contract holding String state values for paired A and B hardware: fans, power, Sp
 * and Sps units, plus a cabling state for each Sps. Every property is a plain String getter and
 * setter pair with no validation at this level. Because the type is Serializable, implementing
 * classes must keep their fields serializable or writing an instance out fails.
 */
package com.renvizo.driver.storageAdaptor.emc;

import java.io.Serializable;

public abstract interface EMCComponent extends Serializable {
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
