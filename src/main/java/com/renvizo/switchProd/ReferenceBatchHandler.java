/*
 * Queues CIM references requests on a BatchCIMClient and records each one, so the whole set can be
 * replayed singly when the batch run fails. Callers queue all requests through references, then
 * call performBatchOperations once. If the batch throws, runInNormalMode issues the recorded
 * requests directly, in order, and returns a BatchResult whose getResult(i) reads the i-th
 * replayed enumeration.
 */
package com.renvizo.switchProd;

import com.renvizo.dc.util.LogWriter;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.client.BatchCIMClient;
import javax.wbem.client.BatchResult;
import javax.wbem.client.CIMClient;

public class ReferenceBatchHandler {
	CIMClient 			cimClient;
	BatchCIMClient 		batchCIMClient;

	private boolean testMode = false;
	/**
	 * Kept parallel to the operations on batchCIMClient and in the same order; the replay depends
	 * on that order.
	 */
	private List<References> commands = new ArrayList<References>();
	private List<Enumeration> result = new ArrayList<Enumeration>();

	private boolean usingSimulator = false;
	
	public ReferenceBatchHandler(CIMClient cimClient) {
		this.cimClient = cimClient;
		batchCIMClient = new BatchCIMClient();
	}

	/***********************************************************************
	* Batch command for Reference
	***********************************************************************/
	public synchronized int references(CIMObjectPath cimObjectPath,
			String resultClass,
			String role,
			boolean includeQualifiers,
			boolean includeClassOrigin,
			String[] propertyList)
	throws CIMException
	{
		// Recorded before queuing, so the request is replayed by the fallback even if the batch
		// client call below throws.
		commands.add(new References(cimObjectPath,
									resultClass,
									role,
									includeQualifiers, 
									includeClassOrigin,
									propertyList));

		return batchCIMClient.references(cimObjectPath,
										resultClass,
										role,
										includeQualifiers, 
										includeClassOrigin,
										propertyList);
										
	}

	/***********************************************************************
	* Batch Execution method
	***********************************************************************/
	public BatchResult performBatchOperations() throws CIMException {
		try {
			// Any exception from the batch run falls through to the one-by-one replay, and the
			// exception is dropped.
			return cimClient.performBatchOperations(batchCIMClient);
		} catch (Exception e) {
			LogWriter.log.info("Not able to run in BatchMode. Trying Normal Mode ");
			return runInNormalMode();
		}
	}
	/***********************************************************************
	 * Execute the batch requests one by one if problems with batch requests
	 * @throws CIMException
	 ***********************************************************************/
	private BatchResult runInNormalMode() throws
											CIMException {
		// Unlike the associator handler, this loop does not catch a failing call. The exception
		// leaves performBatchOperations, the remaining requests are not run, and the enumerations
		// already added stay in result.
		for (References references: commands) {
			result.add(cimClient.references(references.cimObjectPath,
					  						references.resultClass,
					  						references.role,
					  						references.includeQualifiers,
					  						references.includeClassOrigin,
					  						references.propertyList));
		}
		// getResult(i) returns the i-th replayed enumeration; an index beyond those collected
		// throws IndexOutOfBoundsException.
		return new BatchResult(new Object[]{}) {
			@Override
			public Object getResult(int i) throws CIMException,
			Exception {
				return result.get(i);
			}
		};

	}

	/**
	 * Holds the arguments of one references request so that the replay repeats the call as first
	 * queued.
	 */
	class References {
		CIMObjectPath cimObjectPath;
		String resultClass;
		String role;
		boolean includeQualifiers;
		boolean includeClassOrigin;
		String[] propertyList;
		
		References(CIMObjectPath cimObjectPath,
					String resultClass,
					String role,
					boolean includeQualifiers,
					boolean includeClassOrigin,
					String[]          propertyList) {

			this.cimObjectPath = cimObjectPath;
			this.resultClass = resultClass;
			this.role = role;
			this.includeQualifiers = includeQualifiers;
			this.includeClassOrigin = includeClassOrigin;
			this.propertyList = propertyList;
			
		}

	}
	

}
