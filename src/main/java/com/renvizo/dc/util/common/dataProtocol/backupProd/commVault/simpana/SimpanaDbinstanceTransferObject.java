package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

/**
 * Simpana Database instance transaction.
 */
public class SimpanaDbinstanceTransferObject extends SimpanaTransactionObject
{
	/** Field names in the order required by the API */
	private static final TransactionDescriptorParameters.ListParameters	LIST_PARAM_ORDER	= TransactionDescriptorParameters.ListParameters
			.fromNames("cmvDbinstanceIdExt",
					"instanceName");

	/** Simpana transaction descriptor for saving a database instance */
	public static final class SaveDbinstanceTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction
	{
		public SaveDbinstanceTransaction()
		{
			// Rows are sent to saveCMVDbinstanceList as an apt_CMVDbinstanceListType of
			// apt_CMVDbinstanceType rows, ordered by LIST_PARAM_ORDER.
			super("saveCMVDbinstanceList", new TransactionDescriptorParameters.ListDefinition(
					"apt_CMVDbinstanceListType", "apt_CMVDbinstanceType", LIST_PARAM_ORDER));
		}
	}
	
	/**
	 * Create an argument record for a Simpana transaction that will save a CMV DB instance that
	 * corresponds to the CMV data record being exported.
	 * 
	 * @param descriptor - A Simpana transaction descriptor for the intended transaction to be used.
	 * @param context - An object from which needed information of, or about, the Simpana transaction
	 *            may be obtained when generating the transaction's XML text.
	 */
	public SimpanaDbinstanceTransferObject(
			final TransactionDescriptor<SimpanaTransactionType> descriptor,
			final TransactionContext<SimpanaTransactionType> context)
	{
		// The transaction type is fixed to SAVE_DBINSTANCE.
		super(SimpanaTransactionType.SAVE_DBINSTANCE, descriptor, context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void populate(final List<DriverTransferObject> data)
	{
		// There is one row per record, numbered from 0 in list order. An empty list adds no rows.
		int row = 0;
		
		for (DriverTransferObject dto : data)
		{
			// Both names must match LIST_PARAM_ORDER. The id is read as a long and the instance
			// name as a string.
			addField(row, "cmvDbinstanceIdExt",	dto.getLong("cmvDbinstanceIdExt"));
			addField(row, "instanceName",		dto.getString("instanceName"));

			++row;
		}
	}
}
