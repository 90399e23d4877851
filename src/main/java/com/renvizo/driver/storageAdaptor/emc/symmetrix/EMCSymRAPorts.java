package com.renvizo.driver.storageAdaptor.emc.symmetrix;

import com.renvizo.driver.storageAdaptor.APTStorage;

/**
 * An RA director port with its RDF group details. The director fields match those of
 * EMCSymEFPorts, but the two interfaces share no supertype other than APTStorage.
 */
public interface EMCSymRAPorts extends APTStorage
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

	/** The wwn node name. */
	public String getWwnNodeName();

	public void setWwnNodeName(String wwnNodeName);

	/** The remote sym id. */
	public String getRemoteSymID();

	public void setRemoteSymID(String remoteSymID);

	/** The rdf grp nbr. */
	public int getRdfGrpNbr();

	/**
	 * The local RDF group number is an int, while the remote group and director numbers are
	 * Strings. Comparing local with remote needs a conversion.
	 */
	public void setRdfGrpNbr(int rdfGrpNbr);

	/** The rdf grp attrb. */
	public String getRdfGrpAttrb();

	public void setRdfGrpAttrb(String rdfGrpAttrb);

	/** The rfd grp type. */
	public String getRfdGrpType();

	public void setRfdGrpType(String rfdGrpType);

	/** The rdf grp name. */
	public String getRdfGrpName();

	public void setRdfGrpName(String rdfGrpName);

	/** The remote rdf grp nbr. */
	public String getRemoteRdfGrpNbr();

	public void setRemoteRdfGrpNbr(String remoteRdfGrpNbr);

	/** The remote rdf director nbr. */
	public String getRemoteRdfDirectorNbr();

	public void setRemoteRdfDirectorNbr(String remoteRdfDirectorNbr);

	/** The remote rdf director symbolic. */
	public String getRemoteRdfDirectorSymbolic();

	public void setRemoteRdfDirectorSymbolic(String remoteRdfDirectorSymbolic);

}
