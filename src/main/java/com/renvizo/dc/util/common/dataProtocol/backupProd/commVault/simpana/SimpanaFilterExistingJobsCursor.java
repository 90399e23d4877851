/*
 * Sends a list of job ids to the cmv_common_pkg.CMVFilterExistingJobs procedure and reads back a
 * result cursor of cmvJobIdExt values. FilterExistingJobsCursor binds three parameters in
 * PARAM_ORDER, describes the list as numberObjectType elements with one attribute, and declares
 * the cursor's single column. populate fills that list, one id per row.
 */
package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

public class SimpanaFilterExistingJobsCursor extends SimpanaTransactionCursor {

	public static final class FilterExistingJobsCursor extends SimpanaReceiverCursor {

		public FilterExistingJobsCursor() {
			super("cmv_common_pkg.CMVFilterExistingJobs",
		              PARAM_ORDER,
		              new TransactionDescriptorParameters.ListDefinition("numberObjectListType", "numberObjectType",
		                                 LIST_PARAM_ORDER),
		              new TransactionDescriptorParameters.ResultCursorDefinition(RESULT_CURSOR_PARAM, CURSOR_COLUMN_ORDER));
		}

	}

    /**
     * Positional order of the call's parameters: the server instance, the job id list, then the
     * returned cursor.
     */
    private static final TransactionDescriptorParameters.Parameters PARAM_ORDER = TransactionDescriptorParameters.Parameters.fromNames(
		 "serverInstanceID",
         "listParam",
         "resultCursor" );

    /**
     * Attribute name inside each list element; both the list definition and populate use this one
     * constant, so the two cannot drift apart.
     */
    private static final String UNFILTERED_JOB_ID = "the_number";
    
    @SuppressWarnings("serial")
    private static final TransactionDescriptorParameters.ListParameters LIST_PARAM_ORDER = TransactionDescriptorParameters.ListParameters.fromNames(
  		  UNFILTERED_JOB_ID
  		  );
  	  
  	/**
  	 * The result cursor has one column, cmvJobIdExt, declared with the class name of Integer.
  	 */
  	@SuppressWarnings("serial")
  	private static final TransactionDescriptorParameters.ResultCursorColumns CURSOR_COLUMN_ORDER = TransactionDescriptorParameters.ResultCursorColumns.fromSpecs(
  		  new String [] { "cmvJobIdExt",     Integer.class.getName() }
  	  );
    
	public SimpanaFilterExistingJobsCursor( 
		TransactionDescriptor<SimpanaTransactionType> transactionDescriptor,
	    TransactionContext<SimpanaTransactionType> transactionContext)  {

		super(SimpanaTransactionType.FILTER_EXISTING_JOBS, transactionDescriptor, transactionContext);
	}

	@Override
	public void populate(List<DriverTransferObject> drvValuesList) {

		int row = 0;
		for (DriverTransferObject drvValues : drvValuesList) {
			// Each input record contributes its cmvJobIdExt as one element, in input order, so
			// rows 0 to n-1 follow the order of drvValuesList.
			addField(row, UNFILTERED_JOB_ID, drvValues.getLong("cmvJobIdExt"));
			row++;
	    }
    }
}
