/*
 * Runs symcfg list -RA ALL -v for one Symmetrix ID and turns the output into EMC6SymRAPorts
 * records. The Parsable methods supply the command, the ordered labels, the label-to-field map and
 * the target class name. parse hands this object and the extra environment variables to
 * ParseProcessor.parseByAttributeOrder. parseFormat then post-processes that Vector: a record
 * whose remote-director value holds pipe-separated segments is either cut to its first segment or,
 * with exactly eight segments, split into two records.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.spi.parser.Parsable;
import com.renvizo.dc.spi.parser.ParseProcessor;
import com.renvizo.dc.spi.parser.ParserUtil;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.LogException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class EMC6SymRAPortsParser implements Parsable {
	private File file = null;
	private String commandHome = null;
	private String strSymID = null;
	
	/**
	 * Passed unchanged to ParseProcessor; main passes null here.
	 */
	private java.util.HashMap<String, String> addEnvVars = null;
	

	public EMC6SymRAPortsParser(String strSymId ,String commandHome , java.util.HashMap<String, String> addEnvVars) {
		this.commandHome = commandHome;
		this.strSymID = strSymId;
		this.addEnvVars = addEnvVars;
	}

	/**
	 * Labels expected in the command output, in order; getAttributeMap covers fewer, so the iSCSI
	 * labels, for example, get no field name there.
	 */
	public String[] getAttributes() {
		return new String[] { "Director Identification", "Director Type",
				"Director Status", "Director Symbolic Number",
				"Director Numeric Number", "Director Slot Number",
				"WWN Node Name", "iSCSI IP Address", "iSCSI IPv6 Address",
				"iSCSI Default Gateway", "iSCSI Domain Name", "iSCSI Netmask",
				"iSCSI iSNS IP Address", "Remote Symmetrix ID",
				"RDF (RA) Group Number", "RDF (RA) Group Attributes",
				"RDF Group Type", "RDF (RA) Group Name",
				"Remote RDF (RA) Group Number", "Remote RDF (RA) Director Number",
				"Remote RDF (RA) Director Symbolic",
				"Prevent Automatic RDF Link Recovery",
				"Prevent RAs Online Upon Power ON" };
	}
	
	public String getClassName() {
		return "com.renvizo.storageProd.emc.symmetrix.EMC6SymRAPorts";
	}

	public String getServer() {
		return null;
	}

	/**
	 * Yields one string, <commandHome>/symcfg -sid <id> list -RA ALL -v; a null commandHome
	 * becomes the text null through String.valueOf.
	 */
	public String[] getCommand() {
		return new String[] { new StringBuilder(String.valueOf(this.commandHome))
		.append(File.separator).append("symcfg").append(" -sid ")
		.append(this.strSymID).append(" list -RA ALL -v")
		.toString() };
	}

	public void cleanup() {
		ParserUtil.deleteFile(this.file);
	}

	/**
	 * Each record reaches the returned list: one with a single connection as it is, one whose
	 * remoteRdfDirectorSymbolic contains a pipe as one or two entries.
	 */
	public ArrayList parseFormat() throws LogException {

		Vector oList = parse();
		Iterator objIter = oList.iterator();
		ArrayList raPortList = new ArrayList();
		while (objIter.hasNext()) {

			EMC6SymRAPorts objSymRAPorts = (EMC6SymRAPorts)objIter.next();
			String remoteRdfDirectorSymbolic = objSymRAPorts.getRemoteRdfDirectorSymbolic();
			if(remoteRdfDirectorSymbolic.contains("|")){
				
				java.util.StringTokenizer objTokens = new java.util.StringTokenizer(remoteRdfDirectorSymbolic,"|");
				// With eight segments, segment one stays on this record and segments two to eight,
				// in the fixed order below, fill a new record.
				if (objTokens.countTokens() == 8){
					objSymRAPorts.setRemoteRdfDirectorSymbolic(objTokens.nextToken());
					raPortList.add(objSymRAPorts);
					//Now, create another object, and add it to the ArrayList.
					EMC6SymRAPorts objSymRAPortConnect2 = new EMC6SymRAPorts();
					// The copy takes only the director-side fields, status and slot included.
					objSymRAPortConnect2.setDirectorIdentification(objSymRAPorts.getDirectorIdentification());
					objSymRAPortConnect2.setDirectorType(objSymRAPorts.getDirectorType());
					objSymRAPortConnect2.setDirectorSymbolicNbr(objSymRAPorts.getDirectorSymbolicNbr());
					objSymRAPortConnect2.setDirectorNumericNbr(objSymRAPorts.getDirectorNumericNbr());
					objSymRAPortConnect2.setDirectorStatus(objSymRAPorts.getDirectorStatus());
					objSymRAPortConnect2.setDirectorSlotNbr(objSymRAPorts.getDirectorSlotNbr());
					objSymRAPortConnect2.setWwnNodeName(objSymRAPorts.getWwnNodeName());
				
					
					// Each segment is read as label:value; getStringValue keeps the trimmed text
					// after the colon, or null.
					String strRemoteSymID = objTokens.nextToken();
					objSymRAPortConnect2.setRemoteSymID(getStringValue(strRemoteSymID));
					
					String strRdfGrpNbr = objTokens.nextToken();
					// A segment like "RDF Group : 12 (0B)" passes through both helpers and becomes
					// 12.
					objSymRAPortConnect2.setRdfGrpNbr(getRdfGrpNbr(getStringValue(strRdfGrpNbr)));
				
					String strRfdGrpType = objTokens.nextToken();
					objSymRAPortConnect2.setRfdGrpType(getStringValue(strRfdGrpType));
					
					String strRdfGrpName = objTokens.nextToken();
					objSymRAPortConnect2.setRdfGrpName(getStringValue(strRdfGrpName));
					
					String strRemoteRdfGrpNbr  = objTokens.nextToken();
					objSymRAPortConnect2.setRemoteRdfGrpNbr(getStringValue(strRemoteRdfGrpNbr));
					
					String strRemoterRdfDirectorNbr = objTokens.nextToken();
					objSymRAPortConnect2.setRemoteRdfDirectorNbr(getStringValue(strRemoterRdfDirectorNbr));
					
					String strRemoteRdfDirectorSymbolic = objTokens.nextToken();
					objSymRAPortConnect2.setRemoteRdfDirectorSymbolic(getStringValue(strRemoteRdfDirectorSymbolic));
					
					raPortList.add(objSymRAPortConnect2);			
				}else{
					//just add the string token before pipe.
					objSymRAPorts.setRemoteRdfDirectorSymbolic(objTokens.nextToken());
					// For any segment count other than eight, only the first segment is kept and
					// the record is added once.
					raPortList.add(objSymRAPorts);
				}				
		
			}else{
				raPortList.add(objSymRAPorts);
			}
		}
		return raPortList;
	}
		

	public Vector parse() throws LogException {
		return ParseProcessor.parseByAttributeOrder(this, true, addEnvVars);
	}
	
	/**
	 * Splits at '(' and parses the trimmed first part: "12 (0B)" gives "12 " and "0B)", so 12.
	 * Without exactly two parts it returns 0, and a non-numeric first part throws
	 * NumberFormatException.
	 */
	public int getRdfGrpNbr (String rdfgrpString ){
		
		 int rdfGrpNbr =0;
					
			StringTokenizer objTokens = new StringTokenizer(rdfgrpString,"(");
	
	        if (objTokens.countTokens() == 2){
	        	String directorIdentifactionString = objTokens.nextToken();	
	        	rdfGrpNbr =  Integer.parseInt(directorIdentifactionString.trim());
	        }
		
		return rdfGrpNbr;
		
	}
	/**
	 * Returns the trimmed text after the colon when the token splits into exactly two non-empty
	 * parts, so "Remote Symmetrix ID : 1234" gives "1234". Otherwise it returns null, and any
	 * exception is logged as a warning and also yields null.
	 */
	public String getStringValue(String strToken) {

		String strTokenValue =null;
		
		try{	
			java.util.StringTokenizer objTokens = new java.util.StringTokenizer(strToken,":");
			if(objTokens.countTokens() == 2){
					objTokens.nextToken();
					strTokenValue = objTokens.nextToken().trim();	
					}
		} catch (Exception e) {
			LogWriter.log.warn("Not able to parse"+strToken);		
		}		
		return strTokenValue;
	}
	
	
	/**
	 * RDF (RA) Group Number goes through setRdfGrpNbrText, which reads "12 (0B)" as 12.
	 */
	public Map getAttributeMap() {
			
		Map<String, String> map = new HashMap<String,String>();
		map.put("Director Identification", "directorIdentification");
		map.put("Director Type", "directorType");
		map.put("Director Status", "directorStatus");
		map.put("Director Symbolic Number", "directorSymbolicNbr");
		map.put("Director Numeric Number", "directorNumericNbr");
		map.put("Director Slot Number", "directorSlotNbr");
		map.put("WWN Node Name", "wwnNodeName");
		map.put("Remote Symmetrix ID", "remoteSymID");
		map.put("RDF (RA) Group Number", "rdfGrpNbrText");
		map.put("RDF (RA) Group Attributes","rdfGrpAttrb");
		map.put("RDF Group Type","rfdGrpType");
		map.put("RDF (RA) Group Name","rdfGrpName");
		map.put("Remote RDF (RA) Group Number","remoteRdfGrpNbr");
		map.put("Remote RDF (RA) Director Number","remoteRdfDirectorNbr");
		map.put("Remote RDF (RA) Director Symbolic","remoteRdfDirectorSymbolic");
	
		return map;
	}
	/**
	 * Runs parseFormat once for a fixed array ID with no extra environment variables and prints
	 * the result.
	 */
	public static void main(String []args)
	{
		LogWriter.init("C:\\Projects\\systemlogger.xml");
		try{

			EMC6SymRAPortsParser parser = new EMC6SymRAPortsParser("000290100772", "C:\\Program Files\\EMC\\SYMCLI\\bin",null);
			java.util.ArrayList list = parser.parseFormat();
			System.out.println("the ports are:"+list);
		} catch(Exception e){
			e.printStackTrace();
		}
	}

}
