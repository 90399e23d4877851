package com.renvizo.dc.util.common.dataProtocol.common;

import java.io.Serializable;

/**
 * What the data receiver does for a transaction of type T (an enum of the transactions of a
 * product): the call it makes, with its parameters in order, its list parameter, its output
 * parameters and its result cursor (each null when the call has none).
 */
public class TransactionDescriptor<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final TransactionDescriptorParameters.Parameters parameters;
	private final TransactionDescriptorParameters.ListDefinition listDefinition;
	private final TransactionDescriptorParameters.OutParameters outParameters;
	private final TransactionDescriptorParameters.ResultCursorDefinition resultCursorDefinition;

	public TransactionDescriptor(String name, TransactionDescriptorParameters.Parameters parameters,
			TransactionDescriptorParameters.ListDefinition listDefinition,
			TransactionDescriptorParameters.OutParameters outParameters,
			TransactionDescriptorParameters.ResultCursorDefinition resultCursorDefinition) {
		this.name = name;
		this.parameters = parameters;
		this.listDefinition = listDefinition;
		this.outParameters = outParameters;
		this.resultCursorDefinition = resultCursorDefinition;
	}

	public String getName() {
		return name;
	}

	public TransactionDescriptorParameters.Parameters getParameters() {
		return parameters;
	}

	public TransactionDescriptorParameters.ListDefinition getListDefinition() {
		return listDefinition;
	}

	public TransactionDescriptorParameters.OutParameters getOutParameters() {
		return outParameters;
	}

	public TransactionDescriptorParameters.ResultCursorDefinition getResultCursorDefinition() {
		return resultCursorDefinition;
	}
}
