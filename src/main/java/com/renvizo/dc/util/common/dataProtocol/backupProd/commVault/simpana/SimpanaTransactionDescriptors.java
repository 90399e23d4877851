package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

/**
 * The kinds of Simpana receiver calls. A transfer object built with a start or end descriptor is
 * sent as the start or end of its transaction, with any other descriptor as the transaction itself.
 */
public class SimpanaTransactionDescriptors {

	/** The name of the list parameter of a call. */
	private static final String LIST_PARAM = "listParam";

	/** A call that saves one list of rows; unless given otherwise its only parameter is the list. */
	public static class SimpanaReceiverTransaction extends TransactionDescriptor<SimpanaTransactionType> {
		private static final long serialVersionUID = 1L;

		public SimpanaReceiverTransaction(String name, TransactionDescriptorParameters.ListDefinition listDefinition) {
			this(name, TransactionDescriptorParameters.Parameters.fromNames(LIST_PARAM), listDefinition);
		}

		public SimpanaReceiverTransaction(String name, TransactionDescriptorParameters.Parameters parameters,
				TransactionDescriptorParameters.ListDefinition listDefinition) {
			super(name, parameters, listDefinition, null, null);
		}
	}

	/** The call that starts a transaction: a name and nothing else. */
	public static class SimpanaReceiverStartTransaction extends TransactionDescriptor<SimpanaTransactionType> {
		private static final long serialVersionUID = 1L;

		public SimpanaReceiverStartTransaction(String name) {
			super(name, null, null, null, null);
		}
	}

	/** The call that ends a transaction: a name and nothing else. */
	public static class SimpanaReceiverEndTransaction extends TransactionDescriptor<SimpanaTransactionType> {
		private static final long serialVersionUID = 1L;

		public SimpanaReceiverEndTransaction(String name) {
			super(name, null, null, null, null);
		}
	}
}
