package com.renvizo.dc.util.common.dataProtocol.common;

import com.renvizo.dc.util.DriverTransferObject;

/**
 * What the transaction objects of type T are filled from besides their data: the record of the
 * system the data comes from (e.g. its name, address and time zone).
 */
public class TransactionContext<T> {

	private final DriverTransferObject context;

	public TransactionContext(DriverTransferObject context) {
		this.context = context;
	}

	public DriverTransferObject getContext() {
		return context;
	}
}
