package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

/**
 * Simpana Backup Policy export object.
 */
public class SimpanaBackupPolicyTransferObject extends SimpanaTransactionObject
{
	/** Field names in the order required by the API */
	private static final TransactionDescriptorParameters.ListParameters	LIST_PARAM_ORDER	= TransactionDescriptorParameters.ListParameters
			.fromNames("cmvBackupPolicyIdExt",
					"backupPolicyName",
					"maxStreams",
					"dedupBlockSizeKb",
					"isEnabledForLegalHolds");

	/**
	 * Simpana transaction descriptor for save Backup Policy.
	 */
	public static final class SaveBackupPolicyTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction
	{
		/**
		 * Rows are sent to saveCMVBackupPolicyList as an apt_CMVBackupPolicyListType of
		 * apt_CMVBackupPolicyType rows, with fields in LIST_PARAM_ORDER.
		 */
		public SaveBackupPolicyTransaction()
		{
			super("saveCMVBackupPolicyList", new TransactionDescriptorParameters.ListDefinition(
					"apt_CMVBackupPolicyListType", "apt_CMVBackupPolicyType", LIST_PARAM_ORDER));
		}
	}

	/**
	 * Create an argument record for a Simpana transaction that will save a CMV Backup Policy that
	 * corresponds to the CMV data record being exported.
	 * 
	 * @param descriptor - A Simpana transaction descriptor for the intended transaction to be used.
	 * @param context - An object from which needed information of, or about, the Simpana transaction
	 *            may be obtained when generating the transaction's XML text.
	 */
	public SimpanaBackupPolicyTransferObject(
			final TransactionDescriptor<SimpanaTransactionType> descriptor,
			final TransactionContext<SimpanaTransactionType> context)
	{
		// The type is always SAVE_BACKUP_POLICY; only the descriptor and context come from the
		// caller.
		super(SimpanaTransactionType.SAVE_BACKUP_POLICY, descriptor, context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void populate(final List<DriverTransferObject> data)
	{
		// There is one row per record, numbered from 0 in list order. An empty list adds nothing.
		int row = 0;
		
		for (DriverTransferObject dto : data)
		{
			// These five names must match the five in LIST_PARAM_ORDER. Renaming one in only one
			// place breaks the mapping.
			addField(row, "cmvBackupPolicyIdExt",	dto.getLong("cmvBackupPolicyIdExt"));
			addField(row, "backupPolicyName",		dto.getString("backupPolicyName"));
			addField(row, "maxStreams",				dto.getLong("maxStreams"));
			addField(row, "dedupBlockSizeKb",		dto.getLong("dedupBlockSizeKb"));
			addField(row, "isEnabledForLegalHolds", dto.getIntegerBoolean("isEnabledForLegalHolds"));

			++row;
		}
	}
}
