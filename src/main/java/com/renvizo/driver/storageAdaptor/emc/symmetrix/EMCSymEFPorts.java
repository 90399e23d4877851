package com.renvizo.driver.storageAdaptor.emc.symmetrix;

import com.renvizo.driver.storageAdaptor.APTStorage;

/**
 * One director's identification, type and status. The symbolic number is a String, while the
 * numeric and slot numbers are ints, so comparisons must use the matching form.
 */
public interface EMCSymEFPorts extends APTStorage
{

	/** The director identification. */
	public String getDirectorIdentification();

	public void setDirectorIdentification(String directorIdentification);

	/** The director type. */
	public String getDirectorType();

	public void setDirectorType(String directorType);

	/** The director status. */
	public String getDirectorStatus();

	public void setDirectorStatus(String directorStatus);

	/** The director symbolic nbr. */
	public String getDirectorSymbolicNbr();

	public void setDirectorSymbolicNbr(String directorSymbolicNbr);

	/** The director numeric nbr. */
	public int getDirectorNumericNbr();

	public void setDirectorNumericNbr(int directorNumericNbr);

	/** The director slot nbr. */
	public int getDirectorSlotNbr();

	public void setDirectorSlotNbr(int directorSlotNbr);

}
