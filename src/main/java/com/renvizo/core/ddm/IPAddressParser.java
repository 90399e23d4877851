package com.renvizo.core.ddm;

import com.renvizo.backupProd.ddm.commands.SNMPWesthawkAgent;
import com.renvizo.dc.spi.protocolHandler.RemoteHost;
import com.renvizo.dc.util.IpAddressRange;
import com.renvizo.dc.util.LogWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a user-entered address list into individual hosts. Numeric ranges are expanded and then
 * kept only if a CLI or SNMP probe accepts each address.
 */
public class IPAddressParser {

	/**
	 * Splits the given address string and expands any numeric ranges into the matching systems.
	 *
	 * @param ipAddressString  - String representing IP Address of one or more deviceces
	 * @param snmpCommunityString - SNMP community string
	 * @param snmpPort - SNMP port
	 * @param snmpOID - SNMP Object ID to get the list of systems filtered by the oid
	 * @param userName - user name for CLI based connection
	 * @param password - password for CLI 
	 * @param commandPathName - path to command for CLI based connection
	 * @param commandLine - command line to execute
	 * @param expectedResult - expected string to match the command response to determine if the system should be discovered
	 * @return the list of addresses
	 */
	public static ArrayList<String> getIPAddresses(String ipAddressString, String snmpCommunityString, String snmpPort, String snmpOID, String userName, 
			String password, String commandPathName, String commandLine, String expectedResult) {
		// handle abc-1.xyz.com, dmis01-1, def, ghi
		ArrayList<String> IPAddressArrayList = new ArrayList<String> ();

		
		// Null gives an empty list. An empty string gives a list holding one empty entry.
		if((null != ipAddressString))
		{
			// Newlines take precedence over commas. "a, b\nc" yields "a, b" and "c"; commas only
			// split when no newline is present.
			if(ipAddressString.contains("\n"))
			{
				String[] ipListArray = ipAddressString.split("\n");
				for(String ipAddress: ipListArray)
				{
					IPAddressArrayList.addAll(getRangeIfExists(ipAddress.trim(), snmpCommunityString, snmpPort, snmpOID, userName, password, commandPathName, commandLine, expectedResult));	
				}
			}
			else if(ipAddressString.contains(","))
			{
				String[] ipListArray = ipAddressString.split(",");
				for(String ipAddress: ipListArray)
				{
					IPAddressArrayList.addAll(getRangeIfExists(ipAddress.trim(), snmpCommunityString, snmpPort, snmpOID, userName, password, commandPathName, commandLine, expectedResult));	
				}
			}
			else
			{
				IPAddressArrayList.addAll(getRangeIfExists(ipAddressString.trim(), snmpCommunityString, snmpPort, snmpOID,userName, password, commandPathName, commandLine, expectedResult));
			}
		}
		else
		{
			LogWriter.log.info("IP Address is empty" + ipAddressString);
		}
		return IPAddressArrayList;
	}

	 private static ArrayList<String> getRangeIfExists(String ipAddress,
			String snmpCommunityString, String snmpPort, String snmpOID, String userName, 
			String password, String commandPathName, String commandLine, String expectedResult) {
		 ArrayList<String> IPAddressArrayList = new ArrayList<String>();
		 // Only entries with a "-" and exactly four dot-separated parts, each a number or number
		 // pair, are expanded. "abc-1.def.hij.com" and "dmis01-1" pass through unchanged.
		 if(ipAddress.contains("-"))
		 {
			 String[] range = ipAddress.split(":")[0].split("\\.");
			 if(range.length == 4 && isIntegerOrRange(range[0]) && isIntegerOrRange(range[1]) && isIntegerOrRange(range[2]) && isIntegerOrRange(range[3]))
			 {
				 // split off an optional ":port" suffix before expanding the range
				 String port = null;
				 String newIPRange;
				 if(ipAddress.indexOf(":") != -1)
				 {
					 newIPRange = ipAddress.substring(0, ipAddress.indexOf(":"));
					 port = ipAddress.substring(ipAddress.indexOf(":")+1);
				 }
				 else
				 {
					 newIPRange = ipAddress;
				 }	 
				 ArrayList<String> ipAddrList = IpAddressRange.parseIPRange(newIPRange);
				 // The CLI probe wins over SNMP. With neither configured, an expanded range
				 // contributes no addresses.
				 if (isCLIEnabled(userName, password, commandLine))
				 {
					 IPAddressArrayList = getListOfSystemsForCLI(ipAddrList, userName, password, commandPathName, commandLine, expectedResult); 
				 }
				 else if(isSNMPEnabled(snmpCommunityString, snmpPort, snmpOID))
				 {
					 IPAddressArrayList = getListOfSystemsForOID(ipAddrList, snmpCommunityString, snmpPort,snmpOID);	 
				 }
				 if(port!= null && IPAddressArrayList!= null)
				 {
					 int aiSize = IPAddressArrayList.size();
					 for(int aiNo=0; aiNo < aiSize; aiNo++)
					 {
						 IPAddressArrayList.set(aiNo, IPAddressArrayList.get(aiNo) + ":" + port);
					 }
					 return IPAddressArrayList;
				 }
			 }
			 else
				 IPAddressArrayList.add(ipAddress);
		 }
		 else
			 IPAddressArrayList.add(ipAddress);
		 return IPAddressArrayList;
	 }
	 
	 private static boolean isIntegerOrRange(String number)
	  {
		  boolean status = true;
		  try
		  {
			  // Accepts "200" or "200-204". Values are not limited to 0-255 here.
			  if(number.contains("-"))
			  {
				  String[] range = number.split("-", -1);
				  Integer.valueOf(range[0]);
				  Integer.valueOf(range[1]);
			  }
			  else
				  Integer.valueOf(number);
	      }catch(NumberFormatException e)
	      {
	        status = false;  
	      }
		  return  status;
		}

	  private static boolean isCLIEnabled(String userId, String password, String commandLine)
	  {
		// Arguments must be non-null. An empty value or the literal two-quote text "" counts as
		// unset.
		if(!userId.equals("") && !password.equals("")  &&
					!commandLine.equals("")&&
					!userId.equals("\"\"") && !password.equals("\"\"")  &&
							!commandLine.equals("\"\""))
				return true;
		else 
				return false;
	  }
	  
	  private static boolean isSNMPEnabled(String community, String port, String snmpOID)
	  {
		// Same rule as the CLI check: all three settings must be present and not "".
		if(!community.equals("") && !port.equals("") &&
					!snmpOID.equals("")&&
					!community.equals("\"\"") && !port.equals("\"\"")  &&
							!snmpOID.equals("\"\""))
				return true;
		else 
				return false;
	  }		

	/**
	** method to return list of IP addresses satisfying the OID value matching criteria
	 * 
	 * @param listOfIpAddress - list of IP address to get the list of systems filtered by the oid
	 * @param snmpCommunityString - SNMP community string
	 * @param snmpPort - SNMP port
	 * @param snmpOID - SNMP Object ID to get the list of systems filtered by the oid
	 * @return return the list of IP Address satisfying the OID criteria 
	 */
	public static ArrayList<String> getListOfSystemsForOID(ArrayList<String> listOfIpAddress, 
			String snmpCommunityString, String snmpPort, String snmpOID) {
		ArrayList<String> filteredSystemList = new ArrayList <String>();
		SNMPWesthawkAgent agent = null;
		Object snmpResults = null;
		for(String ipAddress : listOfIpAddress)
		{
			try{
				agent = new SNMPWesthawkAgent(ipAddress.trim(), snmpCommunityString, snmpPort);
				snmpResults = agent.get(snmpOID);
				// Any non-null reply counts as a match, whatever its value. Exceptions count as no
				// match.
				if(snmpResults != null)
				{
					filteredSystemList.add(ipAddress.trim());
					LogWriter.log.info("\t\t\tSystem : " + ipAddress + " matches " + snmpOID);				
				}
				else
				{
					LogWriter.log.info("Not a system: " + ipAddress + " that matches " + snmpOID);
				}
			}catch(Exception e){
				LogWriter.log.info("Not a system: " + ipAddress + " that matches " + snmpOID);
			}
			finally
			{
				// Close failures are ignored so one host cannot stop the scan.
				try{
					if(agent != null)
						agent.close();
				}catch(Exception e)
				{
					
				}
			}
		}
		return filteredSystemList;
	}

	/**
	 ** method to return list of IP addresses whose command response matches the expected result
	 * 
	 * @param listOfIpAddress - list of IP address to get the list of systems whose command response contains the expected result
	 * @param userName - user name for CLI based connection
	 * @param password - password for CLI 
	 * @param commandPathName - path to command for CLI based connection
	 * @param commandLine - command line to execute
	 * @param expectedResult - expected string to match the command response to determine if the system should be discovered
	 * @return return the list of IP Address whose first response line contains the expected result
	 *
	 */
	public static ArrayList<String> getListOfSystemsForCLI(ArrayList<String> listOfIpAddress, 
			String userName, String password, String commandPathName,
			String commandLine, String expectedResult) {
		ArrayList<String> filteredSystemList = new ArrayList <String>();
		List<String> cliResults;
		String firstLine = null;
		for(String ipAddress : listOfIpAddress)
		{
			// One connection per address, closed in the finally block.
			RemoteHost remoteHost = new RemoteHost(ipAddress.trim(), null, userName ,password,
										2, null);
			remoteHost.setProtocol(1);
			try{
				firstLine = null;
				cliResults = remoteHost.getResults(commandPathName, commandLine);
				if (cliResults!= null && cliResults.size() >0 )
				{
					firstLine = cliResults.get(0);
					// Only the first output line is checked, by substring match. Empty output logs
					// nothing.
					if(firstLine.contains(expectedResult))
					{
						filteredSystemList.add(ipAddress.trim());
						LogWriter.log.info("\t\t\tSystem : " + ipAddress + " matches " + expectedResult);
					}
					else
						LogWriter.log.info("Not a system: " + ipAddress +"("+firstLine+")" + " does not match " + expectedResult);
				}
			}catch(Exception e){
				LogWriter.log.info("Not a system: " + ipAddress + " that matches " + firstLine);
			}
			finally
			{
				remoteHost.close();
			}
		}
		return filteredSystemList;
	}

	/**
	 * Test the ip address string
	 */
	public static void main(String[] args)
	{
		String addressString = "abc, def, ghi, abc-1.def.hij.com, dmis01-1";
		 System.out.println(addressString);
		ArrayList<String> addrList = getIPAddresses(addressString, "", "", "", "", "", null, "system show version", "Data Domain");
		for(String ipAddress : addrList)
		{
			System.out.println(ipAddress);
		}
		 addressString = "10-11.0.0.200-204, 10.0-1.0.200 ";
		 System.out.println(addressString);
		 addrList = getIPAddresses(addressString, "", "", "", "", "", null, "system show version", "Data Domain");
		for(String ipAddress : addrList)
		{
			System.out.println(ipAddress);
		}
		
		 addressString = "10.0.0-1.203-204, cli_all, 10.0.0.76, 10.0.0.200-201";
		 System.out.println(addressString);
		 addrList = getIPAddresses(addressString, "", "", "", "", "", null, "system show version", "Data Domain");
		for(String ipAddress : addrList)
		{
			System.out.println(ipAddress);
		}
	}
}
