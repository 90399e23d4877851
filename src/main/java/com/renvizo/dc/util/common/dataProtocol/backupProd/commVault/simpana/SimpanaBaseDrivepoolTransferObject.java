package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

/**
 * Base of the export CommVault Drivepool transactions.
 */
public abstract class SimpanaBaseDrivepoolTransferObject extends SimpanaTransactionObject
{
	/** Field names in the order required by the API */
	private static final TransactionDescriptorParameters.ListParameters	LIST_PARAM_ORDER	= TransactionDescriptorParameters.ListParameters
			.fromNames("cmvDrivepoolIdExt",
					"drivepoolName",
					"cmvTapeLibraryIdExt",
					"cmvDiskLibraryIdExt",
					"cmvOpticalLibraryIdExt");

	/** Simpana transaction descriptor for save CMV Drivepool */
	protected static abstract class SaveDrivepoolTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction
	{
		/**
		 * Abstract and protected, so every subclass descriptor shares the saveCMVDrivepoolList
		 * call and the same list and row types.
		 */
		public SaveDrivepoolTransaction()
		{
			super("saveCMVDrivepoolList", new TransactionDescriptorParameters.ListDefinition(
					"apt_CMVDrivepoolListType", "apt_CMVDrivepoolType", LIST_PARAM_ORDER));
		}
	}
	
	/**
	 * Create an argument record for a Simpana transaction that will save a CMV Drive Pool that
	 * corresponds to the CMV data record being exported.
	 * 
	 * @param transType - Type of the Simpana transaction for which this object is used.
	 * @param descriptor - A Simpana transaction descriptor for the intended transaction to be used.
	 * @param context - An object from which needed information of, or about, the Simpana transaction
	 *            may be obtained when generating the transaction's XML text.
	 */
	protected SimpanaBaseDrivepoolTransferObject(
			final SimpanaTransactionType transType,
			final TransactionDescriptor<SimpanaTransactionType> descriptor,
			final TransactionContext<SimpanaTransactionType> context)
	{
		// The transaction type comes from the subclass, so several transaction types share this
		// one row layout.
		super(transType, descriptor, context);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void populate(final List<DriverTransferObject> data)
	{
		// There is one row per record, numbered from 0 in list order. An empty list adds no
		// fields.
		int row = 0;
		
		for (DriverTransferObject dto : data)
		{
			addField(row, "cmvDrivepoolIdExt",			dto.getLong("cmvDrivepoolIdExt"));
			addField(row, "drivepoolName",				dto.getString("drivepoolName"));
			// All three library ids are read and sent for every record. The names must match
			// LIST_PARAM_ORDER.
			addField(row, "cmvTapeLibraryIdExt",		dto.getLong("cmvTapeLibraryIdExt"));
			addField(row, "cmvDiskLibraryIdExt",		dto.getLong("cmvDiskLibraryIdExt"));
			addField(row, "cmvOpticalLibraryIdExt",		dto.getLong("cmvOpticalLibraryIdExt"));

			++row;
		}
	}
}
