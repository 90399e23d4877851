package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

/**
 * Simpana Backupset transaction.
 */
public class SimpanaBackupsetTransferObject extends SimpanaTransactionObject
{
	/** Field names in the order required by the API */
	private static final TransactionDescriptorParameters.ListParameters	LIST_PARAM_ORDER	= TransactionDescriptorParameters.ListParameters
			.fromNames("cmvBackupsetIdExt",
					"backupsetName");

	/** Simpana transaction descriptor for saving a Backupset */
	public static final class SaveBackupsetTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction
	{
		public SaveBackupsetTransaction()
		{
			// Rows are sent to saveCMVBackupsetList as an apt_CMVBackupsetListType of
			// apt_CMVBackupsetType rows, ordered by LIST_PARAM_ORDER.
			super("saveCMVBackupsetList", new TransactionDescriptorParameters.ListDefinition(
					"apt_CMVBackupsetListType", "apt_CMVBackupsetType", LIST_PARAM_ORDER));
		}
	}
	
	/**
	 * Create an argument record for a Simpana transaction that will save a CMV Backupset that
	 * corresponds to the CMV data record being exported.
	 * 
	 * @param descriptor - A Simpana transaction descriptor for the intended transaction to be used.
	 * @param context - An object from which needed information of, or about, the Simpana transaction
	 *            may be obtained when generating the transaction's XML text.
	 */
	public SimpanaBackupsetTransferObject(
			final TransactionDescriptor<SimpanaTransactionType> descriptor,
			final TransactionContext<SimpanaTransactionType> context)
	{
		// The transaction type is fixed to SAVE_BACKUPSET.
		super(SimpanaTransactionType.SAVE_BACKUPSET, descriptor, context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void populate(final List<DriverTransferObject> data)
	{
		// Rows are numbered from 0 in the order of data. An empty list leaves the transaction with
		// no rows.
		int row = 0;
		
		for (DriverTransferObject dto : data)
		{
			// Both names must match LIST_PARAM_ORDER. The id is read as a long and the name as a
			// string.
			addField(row, "cmvBackupsetIdExt",	dto.getLong("cmvBackupsetIdExt"));
			addField(row, "backupsetName",		dto.getString("backupsetName"));

			++row;
		}
	}
}
