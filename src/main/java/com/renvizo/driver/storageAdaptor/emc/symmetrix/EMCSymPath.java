package com.renvizo.driver.storageAdaptor.emc.symmetrix;

import com.renvizo.driver.storageAdaptor.emc.EMCPath;

public interface EMCSymPath extends EMCPath
{

	/** The str view name. */
	public String getStrViewName();

	public void setStrViewName(String strViewName);

	/** The str init grp name. */
	public String getStrInitGrpName();

	public void setStrInitGrpName(String strInitGrpName);

	/** The str port grp name. */
	public String getStrPortGrpName();

	public void setStrPortGrpName(String strPortGrpName);

	/**
	 * Internal LUN number, an int, read back through the getter below.
	 */
	public void setInternalLunNumber(int internalLunNumbr);

	public int getInternalLunNumber();

}
