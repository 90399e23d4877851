package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

/**
 * This class represents an export CommVault/Simpana Client transaction.
 */
public class SimpanaClientTransferObject extends SimpanaTransactionObject
{
	/** Simpana transaction descriptor for save CMV Client */
	public static final class SaveClientTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction
	{
		public SaveClientTransaction()
		{
			// Rows are sent to saveCMVClientList as an apt_CMVClientListType of apt_CMVClientType
			// rows, ordered by LIST_PARAM_ORDER.
			super("saveCMVClientList", new TransactionDescriptorParameters.ListDefinition(
					"apt_CMVClientListType", "apt_CMVClientType", LIST_PARAM_ORDER));
		}
	}
	
	/**
	 * Create an argument record for a Simpana transaction that will save a CMV Client that
	 * corresponds to the CMV data record being exported.
	 * 
	 * @param descriptor - A Simpana transaction descriptor for the intended transaction to be used.
	 * @param context - An object from which needed information of, or about, the Simpana transaction
	 *            may be obtained when generating the transaction's XML text.
	 */
	public SimpanaClientTransferObject(
			final TransactionDescriptor<SimpanaTransactionType> descriptor,
			final TransactionContext<SimpanaTransactionType> context)
	{
		// The transaction type is fixed to SAVE_CLIENT; callers pass only the descriptor and
		// context.
		super(SimpanaTransactionType.SAVE_CLIENT, descriptor, context);
	}

	/** Field names in the order required by the API */
	private static final TransactionDescriptorParameters.ListParameters	LIST_PARAM_ORDER	= TransactionDescriptorParameters.ListParameters
			.fromNames("cmvClientIdExt",
					"hostName",
					"displayName",
					"primaryIpAddress",
					"clientStatus",
					"cmvRelease",
					"isDedupEnabled",
					"isActive",
					"isCommServer");

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void populate(final List<DriverTransferObject> data)
	{
		// Rows are numbered from 0 and go up by one per record. An empty list adds nothing.
		int row = 0;
		
		for (DriverTransferObject dto : data)
		{
			addField(row, "cmvClientIdExt",			dto.getLong("cmvClientIdExt"));
			addField(row, "hostName",				dto.getString("hostName"));
			addField(row, "displayName",			dto.getString("displayName"));
			addField(row, "primaryIpAddress",		dto.getString("primaryIpAddress"));
			addField(row, "clientStatus",			dto.getString("clientStatus"));
			addField(row, "cmvRelease",				dto.getString("cmvRelease"));
			addField(row, "isDedupEnabled",			dto.getIntegerBoolean("isDedupEnabled"));
			// The API field isActive is filled from the record's isBackupSourceClient value, not
			// from a key named isActive.
			addField(row, "isActive",				dto.getIntegerBoolean("isBackupSourceClient"));
			addField(row, "isCommServer",			dto.getIntegerBoolean("isCommServer"));

			++row;
		}
	}
}
