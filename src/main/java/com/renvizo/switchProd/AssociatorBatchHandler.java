/*
 * Queues CIM associator requests on a BatchCIMClient and records each one, so the same set can be
 * replayed one call at a time if the batch run fails. Callers queue every request through
 * associators, then call performBatchOperations once. That method first tries the batch. On any
 * exception it falls back to runInNormalMode, which issues each recorded request directly and
 * returns a BatchResult whose getResult(i) reads the i-th collected enumeration. The fallback only
 * works because commands holds the requests in the same order as the batch client received them.
 */
package com.renvizo.switchProd;

import com.renvizo.dc.util.CiscoSMIAgentConnectionException;
import com.renvizo.dc.util.LogWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.client.BatchCIMClient;
import javax.wbem.client.BatchResult;
import javax.wbem.client.CIMClient;

public class AssociatorBatchHandler {
	CIMClient 			cimClient;
	/**
	 * Built once per handler, so every request added through associators joins the same batch.
	 */
	BatchCIMClient 		batchCIMClient;

	private boolean testMode = false;
	/**
	 * Holds the requests in the order they were queued on batchCIMClient; the replay and
	 * getResult(i) rely on position i here matching batch operation i.
	 */
	private List<Associator> commands = new ArrayList<Associator>();
	/**
	 * Filled only by the fallback path, with one entry per replayed request, including an empty
	 * enumeration for each failed one.
	 */
	private List<Enumeration> result = new ArrayList<Enumeration>();

	private boolean usingSimulator = false;
	
	public AssociatorBatchHandler(CIMClient cimClient) {
		this.cimClient = cimClient;
		batchCIMClient = new BatchCIMClient();
	}

	/***********************************************************************
	* Batch command for Associators
	***********************************************************************/
	public synchronized int associators(
		CIMObjectPath     cimObjectPath,
		String            assocClass,
		String            resultClass,
		String            role,
		String            resultRole,
		boolean           includeQualifiers,
		boolean           includeClassOrigin,
		String[]          propertyList)
		throws CIMException
	{
		// Recorded before queuing. If the batch client call below throws, the request is still in
		// commands and would still be replayed by the fallback.
		commands.add(new Associator(cimObjectPath,
				assocClass,
				resultClass,
				role,
				resultRole,
				includeQualifiers,
				includeClassOrigin,
				propertyList));
		
		return batchCIMClient.associators(cimObjectPath,
									assocClass,
									resultClass,
									role,
									resultRole,
									includeQualifiers,
									includeClassOrigin,
									propertyList);
	}

	/***********************************************************************
	* Batch Execution method
	***********************************************************************/
	public BatchResult performBatchOperations() throws CIMException {
		try {
			// Any exception here, checked or runtime, switches to replaying the requests singly.
			// The exception itself is neither logged nor rethrown.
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
		// Replays in recording order, so each entry added to result lines up with the index the
		// batch would have used.
		for (Associator associator: commands) {
			try {
					Enumeration data = cimClient.associators(associator.cimObjectPath,
							associator.assocClass,
							associator.resultClass,
							associator.role,
							associator.resultRole,
							associator.includeQualifiers,
							associator.includeClassOrigin,
							associator.propertyList);
					result.add(data);
					
			} catch (Exception e) {
				// A connection refusal is recognised from the exception text. It ends the replay
				// by throwing CiscoSMIAgentConnectionException. Any other failure is logged and
				// recorded as an empty result, so the results that follow it keep their index.
				if (e.toString().contains("java.net.ConnectException:")) {
					LogWriter.log.info("Cisco Agent Connect failed while getting associators for:  " + associator.cimObjectPath);
					LogWriter.log.info("This will skip getting few objects data from the Switch");
					throw new CiscoSMIAgentConnectionException(associator.cimObjectPath, e);
				}
				LogWriter.log.error("Not able get associators for:  " + associator.cimObjectPath);
				LogWriter.log.error("Not able get associators for:  " + e);
				result.add(Collections.emptyEnumeration());
			}
		}
		// Built on an empty array, with only getResult overridden. Asking for an index past the
		// number of replayed requests makes the list throw IndexOutOfBoundsException.
		return new BatchResult(new Object[]{}) {
			@Override
			public Object getResult(int i) throws CIMException,
			Exception {
				return result.get(i);
			}
		};

	}

	/**
	 * Plain holder for one request's arguments, kept exactly as passed so that the replay repeats
	 * the same call.
	 */
	class Associator {
		CIMObjectPath     cimObjectPath;
		String            assocClass;
		String            resultClass;
		String            role;
		String            resultRole;
		boolean           includeQualifiers;
		boolean           includeClassOrigin;
		String[]          propertyList;
		
		Associator (CIMObjectPath     cimObjectPath, String            assocClass,
			String            resultClass, String            role,
			String            resultRole, boolean           includeQualifiers,
			boolean           includeClassOrigin, String[]          propertyList) {

			this.cimObjectPath = cimObjectPath;
			this.assocClass = assocClass;
			this.resultClass = resultClass;
			this.role = role;
			this.resultRole = resultRole;
			this.includeQualifiers = includeQualifiers;
			this.includeClassOrigin = includeClassOrigin;
			this.propertyList = propertyList;	
		}

	}

}
