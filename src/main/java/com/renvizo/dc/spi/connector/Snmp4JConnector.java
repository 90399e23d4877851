/*
 * Reads SNMP tables from an agent over UDP and returns each table as comma-separated text lines
 * inside a CommandStatus. connectionOpen must run first, because it creates the Snmp session and
 * community target that every later request and the index walk reuse. connectionClose ends that
 * session. getCommandResult hands the names and OIDs to getSnmpData, which chains requests through
 * getBulk, groups the gathered bindings into rows with processTable, and uses adIndex to put a
 * header line and each row's index in front. A read failure is reported as exit status 1 with the
 * message in stderr rather than thrown.
 */
package com.renvizo.dc.spi.connector;

import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.spi.util.CommandStatus;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.framework.common.dataProtocol.Attribute;
import com.renvizo.dc.framework.common.dataProtocol.Tuple;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

public class Snmp4JConnector implements SubSystemConnector{

	private String vendor;
	private String product;
	private String serverAddress;
	private  int port;
	private String userId;
    private String password;
    private Snmp snmp;
	private String communityString ;
	/**
	 * Each request asks for up to this many successors of each column OID, so one response covers
	 * at most ten table rows.
	 */
	private static int MAX_REPEATER=10;
	private static int NON_REPEATER=0;
	private static String ZONE_INFO ="zoneInfo";
	private static String ZONE_MEMBER_INFO ="zoneMemberInfo";
	private static String ZONE_ALIAS_INFO ="zoneAliasInfo";
	private static String ZONE_VSAN_INFO ="vsanInfo";
	/**
	 * Never assigned anywhere in the class, so raw-data capture is decided by
	 * ValidateUtil.validate.
	 */
	private boolean rawdataControlFlag = true;
	/**
	 * Set by connectionOpen and shared by every send and by getIndexVariable; it is null until
	 * connectionOpen runs.
	 */
	private CommunityTarget target;
	//we are using this version only., V1->0, V2->1, V3->3
	byte SNMP_VERSION_2c = 1;
	
	public Snmp4JConnector(String communityString, DriverConfig driverConfig, String vendor, String product)
	{
		this.serverAddress = driverConfig.getServerAddress();
		this.communityString = communityString;
	    // The port is whatever follows the first colon of the address, otherwise 161: "host:1161"
	    // gives 1161. A non-numeric suffix throws NumberFormatException here.
	    this.port = Integer.parseInt(serverAddress.contains(":") ? serverAddress.substring(serverAddress.indexOf(":") + 1) : "161");
	    this.userId = driverConfig.getUserId();
		this.password = driverConfig.getPassword();
		this.vendor = vendor;
		this.product = product;
		
	}
	
	
	@Override
	public void connectionOpen() throws UnknownHostException {
		
		
		try {
			// listen() starts the UDP transport so that replies to the synchronous sends can be
			// received.
			snmp = new Snmp(new DefaultUdpTransportMapping());
			snmp.listen();
			target=new CommunityTarget();
			target.setCommunity(new OctetString(this.communityString));
			target.setVersion(SNMP_VERSION_2c);
			// The host part is the text before the colon, joined with the port in the host/port
			// form that UdpAddress parses; setPort then sets the same port again.
			UdpAddress address =  new UdpAddress((serverAddress.contains(":") ? serverAddress.substring(0, serverAddress.indexOf(":")) : serverAddress)+"/"+port);
			address.setPort(this.port);
			target.setAddress(address);
			// Each send waits 3000 ms and is retried once, so an agent that does not answer costs
			// about six seconds per request.
			target.setTimeout(3000);
			target.setRetries(1);
			
		} catch (Exception e) {
			// Any exception raised during setup is rethrown as UnknownHostException carrying the
			// cause's message.
			throw new UnknownHostException("Can't connect to snmp agent on switch: " + e.getMessage());
		}
		
	}

	@Override
	public CommandStatus getCommandResult(String command) {
		
		return null;
	}

	@Override
	public CommandStatus getCommandResult(String command,
			Map<String, String> input) throws Exception {
		
		return null;
	}

	/**
	 * command is a comma list whose first item names the table and whose remaining items name the
	 * columns, index first. type is the matching comma list of column OIDs, also with the index
	 * OID first. A null or blank command returns null.
	 */
	@Override
	public CommandStatus getCommandResult(String command, String type) throws Exception {
		if ((command == null) || (command.trim().isEmpty())) {
		    return null;
		}

		
		CommandStatus cstatus = null;
		List<String> stdoutData = new ArrayList<String>();
		cstatus = new CommandStatus(command);
		
		
		// This list is created only when a failure occurs, so a successful result carries a null
		// stderr.
		List<String> stdErrData = null;
		try {
			// addAll runs only after getSnmpData returns, so a failed read leaves stdout empty
			// rather than partly filled.
			stdoutData.addAll(getSnmpData(command,type));
		} catch (Exception e) {
			cstatus.setExitStatus(1);
			if(stdErrData == null)stdErrData = new ArrayList<String>();
			stdErrData.add(e.getMessage());
		} finally {
			if (cstatus != null) {
				cstatus.setStdout(stdoutData);
				cstatus.setStderr(stdErrData);
			}
		}
		// Raw output is recorded under the table name alone, the text before the first comma of
		// the command.
		if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE && rawdataControlFlag){
			String s = command;
			if((command.contains(","))){
				
				command = command.split(",")[0];
				
			}
		    ConnectorRawDataUtil.setRawDataCommandStatus(command, vendor, product, serverAddress, cstatus);
		 }
		return cstatus;
	}

	@Override
	public void connectionClose() {
		try {
			// Throws NullPointerException if connectionOpen never ran, because snmp is only
			// created there.
			snmp.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Drops the index OID from type, fetches the remaining columns row by row, and returns the
	 * header line followed by one "index,value,..." line per row. IOException carries any failure
	 * raised by getBulk.
	 */
	public  List getSnmpData(String command,String type) throws IOException {
		VariableBinding[] variableBindings= ((VariableBinding[]) null);
		//skip the first (index) column of the requested OIDs
		variableBindings = updatedRequestVarBindArray(type.split(","),1);
		
		// The same trimmed list serves as the column prefixes that processTable matches and as the
		// columns walked by getIndexVariable.
		String[] oidsTable = updatedRequestOidArray(type.split(","),1);
		PDU pdu = getRequestPDU(variableBindings);
		Tuple resultTable = null;
	    try {
	    	resultTable  = getBulk(pdu, oidsTable);
	    } catch (Exception e) {
		e.printStackTrace();
		throw new IOException(e.getMessage(), e);
	    }
	  
	    return adIndex(processTable(oidsTable, resultTable),command,oidsTable);
	  }
	
	/**
	 * Walks the table column-wise from the OIDs in pdu and collects every returned binding, keyed
	 * by OID string, in arrival order. A response holds rows of one binding per column. A row
	 * belongs to the table while its first binding contains the first column OID. The walk
	 * continues from the last complete row until a row falls outside the table or no response
	 * comes back. oids must be non-empty, because its length divides the response size.
	 */
	public  Tuple getBulk(PDU pdu,String[] oids) throws Exception {
			String[] baseOids=oids.clone(); 
			Tuple snmpList   = new Tuple();
		    VariableBinding[] responseVarBindArr 	=  (VariableBinding[]) null;
		    
		      try {
		    	int baseOidLength=baseOids.length;
			    responseVarBindArr = getResponseVariableBinding(pdu);
			    if (responseVarBindArr == null) throw new IOException("No response from snmp agent");
			    // Rows per response are fixed from the first reply: 40 bindings for 4 columns
			    // gives 10.
			    int no_chunks=responseVarBindArr.length/baseOidLength;
			    boolean noMoreRowsToprocess=false;
			    while(responseVarBindArr!=null && responseVarBindArr.length>0) {
			    	int comaprisonIndex=0;
		    		for(int i=0;i<no_chunks;i++) {
			    		if (comaprisonIndex<responseVarBindArr.length ) {
			    			VariableBinding vb=responseVarBindArr[comaprisonIndex];
			    			// Only the first binding of each row is checked. Stepping by the
			    			// column count keeps comaprisonIndex on row starts.
			    			if (vb.getOid().toString().contains(baseOids[0]))
			    			comaprisonIndex+=baseOids.length;
			    			else {noMoreRowsToprocess=true;break;}
			    		}else	break;
			    	}
			    	// If even the first row of this response is past the table, its new bindings are
			    	// still stored, so the last row gathered before is closed.
			    	if (comaprisonIndex==0 && noMoreRowsToprocess) {
			    		for (VariableBinding vb : responseVarBindArr) {
			    			if(vb != null && !snmpList.containsKey(vb.getOid().toString())) {
			    				snmpList.add(new Attribute( vb.getOid().toString(),String.class.getName(),vb.getVariable().toString()));
			    			}
			    		}
			    		break;
			    	}
			    	// continue the walk from the last OIDs of the last complete row
			    	oids = new String[baseOidLength];
			    	// Keeps column order. With 4 columns and comaprisonIndex 40, bindings 36 to 39
			    	// become oids[0] to oids[3].
			    	for(int i=1;i<=baseOidLength;i++) 					
			    	   oids[baseOidLength-i] =  responseVarBindArr[comaprisonIndex-i].getOid().toString();
			    	for (VariableBinding vb : responseVarBindArr) {
			            if(vb == null){
			              break;
			            }
			            // Keying by OID string keeps a binding only once, even when later
			            // responses repeat it.
			            if(!snmpList.containsKey(vb.getOid().toString())) {
				            snmpList.add(new Attribute( vb.getOid().toString(),String.class.getName(),vb.getVariable().toString()));
			            }
			       }
			    	// The bindings past the table edge were stored above, which lets processTable
			    	// close the last row before stopping.
			    	if (noMoreRowsToprocess) break;
			    	pdu = getRequestPDU(getVarBindsFromOIDStr(oids));
			    	// A timeout or agent error yields null here, which ends the loop with the
			    	// bindings gathered so far.
			    	responseVarBindArr = getResponseVariableBinding(pdu);
			    	
			    }
			    LogWriter.log.debug("Repeating  varbind while loop exited");
			   
		      } catch (Exception ae) {
	    	  	// A failure whose message mentions "No such name" ends the walk quietly and
	    	  	// returns what was collected; any other failure is rethrown.
	    	  	if(!ae.getMessage().contains("No such name") ) throw ae; 
		      }
		      
		    return snmpList;
		   
		  }

	  /**
	   * Sends pdu synchronously to the shared target and copies the reply's bindings into an array
	   * in reply order. The result is null when the send throws, when no reply arrives before the
	   * timeout, or when the reply has a non-zero error status.
	   */
	  public  VariableBinding[] getResponseVariableBinding(PDU pdu) {
		  ResponseEvent responseEvent = null;
		  VariableBinding[] responseVarBindArr 	=  (VariableBinding[]) null;
		  int n=0;
		    try {
		      responseEvent = this.snmp.send(pdu, target);
		    } catch (Exception e) {
		      e.printStackTrace();
		      return responseVarBindArr;
		    }
		    PDU response = responseEvent.getResponse();
		    if (response == null)
		      System.out.println("TimeOut...");
		    else if (response.getErrorStatus() == 0) {
		      Vector vbs = response.getVariableBindings();
		      responseVarBindArr = new VariableBinding[vbs.size()];
		      for (Iterator i = vbs.iterator(); i.hasNext(); ) {
		        VariableBinding vb = (VariableBinding)i.next();
		        responseVarBindArr[n]=(vb);
		        n++;
		      }
		    }
		    else
		      System.out.println("Error:" + response.getErrorStatusText());
		    return responseVarBindArr;
		  }
	  
	  /**
	   * Manual test harness that opens a connection with community "public" to the address given
	   * as the first argument and logs four table reads. Each read is made in its own try block,
	   * so one failure does not stop the others.
	   */
	  public static void main(String arg[]){

		  DriverConfig driverConfig = new DriverConfig();
		  // The constructor takes the port from the address text instead, defaulting to 161, so
		  // this setting does not change the port used.
		  driverConfig.setServerPort(161);
		  driverConfig.setServerAddress(arg.length > 0 ? arg[0] : "172.16.1.132");
		  Snmp4JConnector ConnectorSNMP = new Snmp4JConnector("public",driverConfig,"cisco","cisco");
		  try{
			  ConnectorSNMP.connectionOpen();
		  }catch(Exception e){
			  LogWriter.log.error("Exception opening snmp connection to switch ");
		    
		  }
		  
		 //test case for get Zone info 
		  
		  try{
			  //zoneInfo table         //1.3.6.1.4.1.9.9.294.1.1.7
		      CommandStatus statusZoneInfo = ConnectorSNMP.getCommandResult("zoneInfo,zoneIndex,zoneName,zoneMemberList,zoneAliasList,zoneRowStatus","1.3.6.1.4.1.9.9.294.1.1.7.1.1"
					  +","+"1.3.6.1.4.1.9.9.294.1.1.7.1.2"
					  +","+"1.3.6.1.4.1.9.9.294.1.1.7.1.3"
					  +","+"1.3.6.1.4.1.9.9.294.1.1.7.1.4"
					  +","+"1.3.6.1.4.1.9.9.294.1.1.7.1.6");                                                 
		      
			  LogWriter.log.debug(statusZoneInfo.getStdData());
			  
		  }catch(Exception e){
			  e.printStackTrace();
		  }
		  try{
		      CommandStatus statusVsanInfo = ConnectorSNMP.getCommandResult("vsanInfo,vsanIndex,vsanName,vsanAdminState,vsanOperState,vsanRowStatus","1.3.6.1.4.1.9.9.282.1.1.3.1.1"
					  +","+"1.3.6.1.4.1.9.9.282.1.1.3.1.2"
					  +","+"1.3.6.1.4.1.9.9.282.1.1.3.1.4"
					  +","+"1.3.6.1.4.1.9.9.282.1.1.3.1.8"
					  +","+"1.3.6.1.4.1.9.9.282.1.1.3.1.9");
			  LogWriter.log.debug(statusVsanInfo.getStdData());
			  
		  }catch(Exception e){
			  e.printStackTrace();
		  }

		  try{
              CommandStatus statusZoneAliasInfo = ConnectorSNMP.getCommandResult("zoneAliasInfo,zoneAliasIndex,zoneAliasName,zoneAliasMemberList,zoneAliasRowStatus","1.3.6.1.4.1.9.9.294.1.1.9.1.1"
					  +","+"1.3.6.1.4.1.9.9.294.1.1.9.1.2"
					  +","+"1.3.6.1.4.1.9.9.294.1.1.9.1.3"
					  +","+"1.3.6.1.4.1.9.9.294.1.1.9.1.4");
			  LogWriter.log.debug(statusZoneAliasInfo.getStdData());
			  
		  }catch(Exception e){
			  e.printStackTrace();
		  }
		  try{
			  CommandStatus statusZoneMemberInfo = ConnectorSNMP.getCommandResult("zoneMemberInfo,zoneMemberTypeIndex,zoneMemberParentIndex,zoneMemberIndex,zoneMemberFormat,zoneMemberID,zoneMemberLunID,zoneMemberRowStatus","1.3.6.1.4.1.9.9.294.1.1.11.1.1"
							+","+"1.3.6.1.4.1.9.9.294.1.1.11.1.2"
							+","+"1.3.6.1.4.1.9.9.294.1.1.11.1.3"
							+","+"1.3.6.1.4.1.9.9.294.1.1.11.1.4"
							+","+"1.3.6.1.4.1.9.9.294.1.1.11.1.5"
							+","+"1.3.6.1.4.1.9.9.294.1.1.11.1.6"
							+","+"1.3.6.1.4.1.9.9.294.1.1.11.1.7");
			  LogWriter.log.debug(statusZoneMemberInfo.getStdData());
			  
		  }catch(Exception e){
			  e.printStackTrace();
		  }
	  }
	  
			  
		  /**
		   * Groups stored bindings into rows of tableOids.length values each, joined by commas in
		   * stored order. A binding counts as a column when its OID string contains any of the
		   * column OIDs. A row is emitted only when a further binding follows it. With columns A
		   * and B, the stored A.1, B.1, A.2, B.2, X.1 give "a1,b1" and "a2,b2", and X.1 then stops
		   * the loop.
		   */
		  public List<String> processTable(String[] tableOids,Tuple resultTable){
			int rowIndex;
			List<Attribute> resultList 	= new ArrayList<Attribute>();
			List<String> result =  new ArrayList<String>();
			int no_columns =tableOids.length;
			rowIndex=0;
			int counter=no_columns;
			boolean continueNewSetRow=true;
			int no_rows_processed = 0;
			for(int i=0; i<resultTable.size();i++){ 
				no_rows_processed++;
				boolean ifAttributeRequested = false;
				Attribute attribute = resultTable.get(i);
				LogWriter.log.debug("attribute "+attribute.getName());
				for(String tableOID :tableOids){
			 		if(attribute.getName().contains(tableOID)){
			 			ifAttributeRequested = true;
			 			break;
			 		}
				}
				
				// A full row is flushed at the next binding, before that binding is counted. The
				// counter is reset for the next row.
				if(counter==0){  
					StringBuffer buffer = new StringBuffer();
					int listIndex=0;
					if(resultList.size() >0 ){
						for(Attribute obj :resultList){
								listIndex++;
								buffer.append(obj.getValue());
								if(listIndex < resultList.size()){
									buffer.append(",");
								}
							}
					}
						result.add(buffer.toString());
							resultList =new ArrayList<Attribute>() ;
							rowIndex++;
							counter=no_columns;
						// After a flush, the next binding must start with the first column OID for
						// another row to begin; otherwise the table has ended.
						if(!attribute.getName().startsWith(tableOids[0]))
							continueNewSetRow = false;
				}
				
				if(!continueNewSetRow){
						break;
				}
				
				if(ifAttributeRequested && !resultList.contains(attribute)){
					//for duplicates from both sets, only 1 copy required
					resultList.add(attribute);
					counter--;	
				}
				LogWriter.log.debug(".Col.name ::" + attribute.getName()+"val::"+attribute.getValue());  
			}
			LogWriter.log.debug("total rows processed "+no_rows_processed+"out of "+resultTable.size());
		return result;
	}
		
		  /**
		   * Same grouping as processTable, except each emitted row starts with an empty field:
		   * "a1,b1" becomes ",a1,b1".
		   */
		  public List<String> processTableWithIndexVar(String[] tableOids,Tuple resultTable,String tableName){
				int rowIndex;
				List<Attribute> resultList 	= new ArrayList<Attribute>();
				List<String> result =  new ArrayList<String>();
				int no_columns =tableOids.length;
				rowIndex=0;
				int counter=no_columns;
				boolean continueNewSetRow=true;
				int no_rows_processed = 0;
				for(int i=0; i<resultTable.size();i++){ 
					no_rows_processed++;
					boolean ifAttributeRequested = false;
					Attribute attribute = resultTable.get(i);
					LogWriter.log.debug("attribute "+attribute.getName());
					for(String tableOID :tableOids){
				 		if(attribute.getName().contains(tableOID)){
				 			ifAttributeRequested = true;
				 			break;
				 		}
					}
					
					if(counter==0){  
						StringBuffer buffer = new StringBuffer();
						//empty placeholder for the index column at the start
						buffer.append("");
						buffer.append(",");
						int listIndex=0;
						if(resultList.size() >0 ){
							for(Attribute obj :resultList){
									listIndex++;
									buffer.append(obj.getValue());
									if(listIndex < resultList.size()){
										buffer.append(",");
									}
								}
						}
							result.add(buffer.toString());
								resultList =new ArrayList<Attribute>() ;
								rowIndex++;
								counter=no_columns;
							if(!attribute.getName().startsWith(tableOids[0]))
								continueNewSetRow = false;
					}
					
					if(!continueNewSetRow){
							break;
					}
					
					if(ifAttributeRequested && !resultList.contains(attribute)){  //for duplicates from both sets, only 1 copy required
						resultList.add(attribute);
						counter--;	
					}
					LogWriter.log.debug(".Col.name ::" + attribute.getName()+"val::"+attribute.getValue());  
				}
				LogWriter.log.debug("total rows processed "+no_rows_processed+"out of "+resultTable.size());
			return result;
		}
		  
		  /**
		   * Prepends no_indices empty fields to each row. With 2, "a,b" becomes ",,a,b".
		   */
		  public 	List<String> adIndex(int no_indices,List<String> result){
			  List<String> resultWithIndex = new ArrayList<String>();
			  
			  for(String currentRow :result){
				  StringBuffer buffer = new StringBuffer();
				  	for(int i=0;i<no_indices;i++){
						buffer.append("");
						buffer.append(",");
				  	}
					
					buffer.append(currentRow);
					resultWithIndex.add(buffer.toString());
			  }
			  return resultWithIndex;
		  }
		  
		  /**
		   * Builds the final output as the header line followed by each value row prefixed with
		   * its index. Row i takes index entry i, so both walks must return rows in the same
		   * order. indexValues must hold at least as many entries as result, otherwise get throws
		   * IndexOutOfBoundsException.
		   */
		  public 	List<String> adIndex(List<String> result,String command,String[] tableOids){
			  List<String> resultWithIndex = new ArrayList<String>();
			  int indexval=0;
			  List<String> indexValues=getIndexVariable(tableOids,snmp,target);
			  System.out.println(indexValues.size());
			  // The header is the column names after the table name: "t,idx,name" gives
			  // "idx,name". A command without a comma is used whole.
			  String columns=command.substring(command.indexOf(",")+1);
			  resultWithIndex.add(columns);
			  for(String currentRow :result){
				  StringBuffer buffer = new StringBuffer();
					buffer.append(indexValues.get(indexval));
					buffer.append(",");
					buffer.append(currentRow);
					resultWithIndex.add(buffer.toString());
					indexval++;
			  }
			  return resultWithIndex;
		  }

		  /**
		   * Returns bindings for all but the first no_oid_remove OIDs. ["a","b","c"] with 1 gives
		   * bindings for b and c. A count larger than the array throws NegativeArraySizeException.
		   */
		  private  VariableBinding[] updatedRequestVarBindArray(String[] currentRequestOIDArray,int no_oid_remove)
		  {
		    VariableBinding[] updatedRequestOID = new VariableBinding[currentRequestOIDArray.length - no_oid_remove];
		    for (int i = 0; i < updatedRequestOID.length; i++) {
			      updatedRequestOID[i] = new VariableBinding(new OID(currentRequestOIDArray[(no_oid_remove + i)]));
			    }
		    return updatedRequestOID;
		  }
		  /**
		   * Same trimming as above, but the result keeps the OID strings.
		   */
		  private  String[] updatedRequestOidArray(String[] currentRequestOIDArray,int no_oid_remove)
		  {
		    String[] updatedRequestOID = new String[currentRequestOIDArray.length - no_oid_remove];
		    for (int i = 0; i < updatedRequestOID.length; i++) {
			      updatedRequestOID[i] = currentRequestOIDArray[(no_oid_remove + i)];
			    }
		    return updatedRequestOID;
		  }

		   /**
		    * Max repetitions of 10 with no non-repeaters asks for up to ten successors of every
		    * OID in vbs. getBulk reads the reply as rows of one binding per OID.
		    */
		   public   PDU getRequestPDU(VariableBinding[] vbs) {
		    PDU pdu = new PDU();
		    pdu.setType(-91);
		    pdu.setMaxRepetitions(MAX_REPEATER);
		    pdu.setNonRepeaters(NON_REPEATER);
		    pdu.addAllOIDs(vbs);
		    
		    return pdu;
		  }

		   /**
		    * Builds one value-less binding per OID string, so the next request continues the walk
		    * from those positions.
		    */
		   public   VariableBinding[] getVarBindsFromOIDStr(String[] oids) {
		    VariableBinding[] requestVarBind = new VariableBinding[oids.length];
		    for (int i = 0; i < oids.length; i++) {
		      requestVarBind[i] = new VariableBinding(new OID(oids[i]));
		    }
		    return requestVarBind;
		  }
		   
		   
		   /**
		    * Walks the whole table of the given columns with TableUtils and returns, in walk
		    * order, the row index of each event. The row index is the OID suffix that identifies
		    * the row.
		    */
		   public static List<String> getIndexVariable(String[] oidstrArray,Snmp snmp,CommunityTarget target){
			   TableUtils tableUtils = new TableUtils(snmp, new DefaultPDUFactory(PDU.GETBULK));
			   OID[] oids = new OID[oidstrArray.length];
			    int i=0;
			    for(String oidStr:oidstrArray){       
			    oids[i]= new OID(oidStr);
			    i++;
			    }
			    // Null lower and upper bounds make getTable walk every row of the columns.
			    List<TableEvent> tabelEvents = tableUtils.getTable(target, oids, null, null);
			    List<String> indexList = new ArrayList<String>();
			    for(TableEvent tableEvent:tabelEvents){
			    	// The index is the OID suffix that identifies the row, one entry per row in
			    	// walk order. The error event of a timeout or agent error has no row and is
			    	// skipped, keeping the rows read before it.
			    	if(tableEvent.isError())
			    		continue;
			    	OID oid=tableEvent.getIndex();
			    	indexList.add(oid.toString());
			    	System.out.println(oid);
			    }
			    return indexList;   
		   }		
}
