package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

/**
 * Simpana Dedup Store transaction.
 */
public class SimpanaDedupStoreTransferObject extends SimpanaTransactionObject
{
	/** Field names in the order required by the API */
	private static final TransactionDescriptorParameters.ListParameters	LIST_PARAM_ORDER	= TransactionDescriptorParameters.ListParameters
			.fromNames("cmvDedupStoreIdExt",
					"cmvClientIdExt",
					"storePath",
					"isEnabled");

	/** Simpana transaction descriptor for saving a dedup store */
	public static final class SaveDedupStoreTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction
	{
		public SaveDedupStoreTransaction()
		{
			// Rows are sent to saveCMVDedupStoreList as an apt_CMVDedupStoreListType of
			// apt_CMVDedupStoreType rows, ordered by LIST_PARAM_ORDER.
			super("saveCMVDedupStoreList", new TransactionDescriptorParameters.ListDefinition(
					"apt_CMVDedupStoreListType", "apt_CMVDedupStoreType", LIST_PARAM_ORDER));
		}
	}
	
	/**
	 * Create an argument record for a Simpana transaction that will save a CMV Dedup Store that
	 * corresponds to the CMV data record being exported.
	 * 
	 * @param descriptor - A Simpana transaction descriptor for the intended transaction to be used.
	 * @param context - An object from which needed information of, or about, the Simpana transaction
	 *            may be obtained when generating the transaction's XML text.
	 */
	public SimpanaDedupStoreTransferObject(
			final TransactionDescriptor<SimpanaTransactionType> descriptor,
			final TransactionContext<SimpanaTransactionType> context)
	{
		// The transaction type is fixed to SAVE_DEDUP_STORE.
		super(SimpanaTransactionType.SAVE_DEDUP_STORE, descriptor, context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void populate(final List<DriverTransferObject> data)
	{
		// Rows are numbered from 0 in the order of data. An empty list adds nothing.
		int row = 0;
		
		for (DriverTransferObject dto : data)
		{
			addField(row, "cmvDedupStoreIdExt",	dto.getLong("cmvDedupStoreIdExt"));
			// cmvClientIdExt is the same key that the client export sends as its id.
			addField(row, "cmvClientIdExt",		dto.getLong("cmvClientIdExt"));
			addField(row, "storePath",			dto.getString("storePath"));
			// The enabled flag is read with getIntegerBoolean, like the other flag fields.
			addField(row, "isEnabled",			dto.getIntegerBoolean("isEnabled"));

			++row;
		}
	}
}
