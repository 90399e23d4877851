/*
 * Maps Idataagent records into the two-column list parameter of saveCMVIdataagentList: the nested
 * descriptor ties the list and element type names to LIST_PARAM_ORDER, and populate writes one row
 * per record using those same names.
 */
package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

public class SimpanaIdataagentTransferObject extends SimpanaTransactionObject {

	public static final class SaveIdataagentTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction {

	  public SaveIdataagentTransaction() {
	        super("saveCMVIdataagentList",
		              new TransactionDescriptorParameters.ListDefinition("apt_CMVIdataagentListType", "apt_CMVIdataagentType",
		                                 LIST_PARAM_ORDER));
	    }

	}

  /**
   * Two columns per element, in the order populate adds them.
   */
  private static final TransactionDescriptorParameters.ListParameters LIST_PARAM_ORDER =
	    TransactionDescriptorParameters.ListParameters.fromNames( "cmvIdataagentIdExt",
                "idataagentName");

	
	    
	public SimpanaIdataagentTransferObject( 
		TransactionDescriptor<SimpanaTransactionType> transactionDescriptor,
	    TransactionContext<SimpanaTransactionType> transactionContext)  {

		super(SimpanaTransactionType.SAVE_IDATAAGENT, transactionDescriptor, transactionContext);
	}

	@Override
	public void populate(List<DriverTransferObject> drvValuesList) {

	    // Row index from 0, one per record; an empty list adds no rows.
	    int row = 0;
	    for (DriverTransferObject drvValues : drvValuesList) {
	      addField(row, "cmvIdataagentIdExt", drvValues.getLong("cmvIdataagentIdExt"));
		  addField(row, "idataagentName", drvValues.getString("idataagentName"));
		  row++;
	    }
    }
}
