/*
 * Calls the saveCMVServer procedure with seven input parameters and reads serverInstanceID and
 * hostID back as Long output values. populate ignores its list argument and sets only four inputs
 * from the transaction context; domainID, serverInstanceID and hostID are not set here.
 */
package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

public class SimpanaInitServerInstanceIdProc extends SimpanaTransactionCursor {

	public static final class InitServerInstanceIdProc extends SimpanaReceiverCursor {

		public InitServerInstanceIdProc() {
			super("saveCMVServer",
		              PARAM_ORDER,
		              OUTPUT_PARAMS,
		              null);
		}

	}

    /**
     * Input order for the call; serverInstanceID and hostID also appear in OUTPUT_PARAMS, where
     * they come back as results.
     */
    private static final TransactionDescriptorParameters.Parameters PARAM_ORDER = TransactionDescriptorParameters.Parameters.fromNames(
		 "domainID",
		 "GUIDValue",
		 "cmvClientIdExt",
		 "hostName",
		 "ipAddress",
		 "serverInstanceID",
         "hostID" );
    
    /**
     * Each spec pairs a parameter name with the Java class name of its value, here Long for both.
     */
    public static final TransactionDescriptorParameters.OutParameters OUTPUT_PARAMS = TransactionDescriptorParameters.OutParameters.fromSpecs(
		    new String [] { "serverInstanceID", Long.class.getName() },
		    new String [] { "hostID",           Long.class.getName() }
		  );
	
	public SimpanaInitServerInstanceIdProc( 
		TransactionDescriptor<SimpanaTransactionType> transactionDescriptor,
	    TransactionContext<SimpanaTransactionType> transactionContext)  {

		super(SimpanaTransactionType.INIT_SERVER_INSTANCE_ID, transactionDescriptor, transactionContext);
	}

	@Override
	public void populate(List<DriverTransferObject> drvValuesList) {
		final DriverTransferObject commcell = getTransactionContext();

	    // Values come from the transaction context record, not from drvValuesList, so an empty
	    // list still sets these four inputs.
	    addContext("GUIDValue", commcell.getString("cmvCommCellGuid"));
	    addContext("cmvClientIdExt", commcell.getLong("cmvClientIdExt"));
	    addContext("hostName", commcell.getString("hostName"));
	    addContext("ipAddress", commcell.getString("ipAddress"));
	}
}
