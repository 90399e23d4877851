/*
 * Runs NBSTL with -all_versions on the driver's master server and turns its colon-separated text
 * into storage lifecycle policies that each carry a list of destinations. Parsing is a single pass
 * keyed on the text before the first colon. A Name line starts a new policy, a line whose label
 * contains "Use for" starts a destination under that policy, and later lines fill whichever of the
 * two is current. The parsingDestinations flag decides whether a State line belongs to the policy
 * or to its latest destination.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.driver.nbu75;

import com.renvizo.dc.spi.protocolHandler.CommandExec;
import com.renvizo.dc.spi.protocolHandler.CommandExecParameterHelper;
import com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu60.NetBackup60SLPDestination;
import com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu60.NetBackup60StorageLifecyclePolicy;
import com.renvizo.dc.util.LogWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class NetBackup75SLPParser {

	public static ArrayList getStorageLifecyclePolicies( NetBackup75Driver driver ) throws IOException
	{	
		final CommandExec aoExec = new CommandExec ( CommandExecParameterHelper.createRawDataParameters( driver.getMasterServer() ));
		final Vector aoVect = aoExec.getResult( driver.NBSTL + " -all_versions");
		// The exit status is only logged, so any lines the command returned are parsed whatever
		// the status.
		LogWriter.log.debug("Got the NBSTL. Data size --> " + aoVect.size() + ". Exit Status --> " + aoExec.getProcessStatus() );
		
		return getSLPPolicies( aoVect );
	}
	
	
	/**
	 * Parse the output from the NBSTL command line to create a list of storage 
	 * lifecycle policies. 
	 * @param NBSTLOutput
	 * @return list of storage lifecycle policies
	 */
	public static ArrayList<NetBackup60StorageLifecyclePolicy> getSLPPolicies( Vector<String> NBSTLOutput )
	{
		ArrayList data = new ArrayList<NetBackup60StorageLifecyclePolicy>();
		String asTmpStr = null;
		NetBackup60StorageLifecyclePolicy aoItem = null;
		NetBackup60SLPDestination slpDest = null;
		String label = null;
		boolean parsingDestinations = false;
		
		for (String asLine : NBSTLOutput)
		{	
			
			// Lines without a colon, such as blank lines, carry no field and are skipped.
			if ( asLine.indexOf( ':' ) == -1 ) {
				continue;
			}

			// The label is the text before the first colon, and the value is everything after it.
			// For example, "  Storage : stu1 " gives the label "Storage" and the value "stu1", and
			// further colons stay inside the value.
			label = asLine.substring( 0, asLine.indexOf( ':' )).trim();
			LogWriter.log.debug( asLine );		
			if ( label.compareTo("Name") == 0 ) { 
				// Every policy field below is written to this object, so the output must show a
				// Name line before the fields of each policy.
				aoItem = new NetBackup60StorageLifecyclePolicy();
				asTmpStr = asLine.substring( asLine.indexOf( ":" ) + 1 ).trim();
				aoItem.setName( asTmpStr );
				aoItem.setDestinations(new ArrayList<NetBackup60SLPDestination>());
				data.add(aoItem);
				// Resets the flag so that the next State line is read as the policy's own state.
				parsingDestinations = false;
			}
			else if ( label.compareTo("Data Classification") == 0 )
			{ 
 				asTmpStr = asLine.substring( asLine.indexOf( ":" ) + 1 ).trim();
				// The placeholders "*NULL*" and "(none specified)" are matched case-insensitively
				// and stored as null.
				aoItem.setDataClassification(asTmpStr.equalsIgnoreCase("*NULL*") || asTmpStr.equalsIgnoreCase("(none specified)") ?
						null : asTmpStr);
			}
			else if ( label.compareTo("Duplication job priority") == 0 )
			{ 
 				asTmpStr = asLine.substring( asLine.indexOf( ":" ) + 1 ).trim();
				// A non-numeric value throws here, and the exception propagates up to the driver.
				aoItem.setDuplicationJobPriority(Integer.parseInt(asTmpStr));
			}
			else if ( label.compareTo("State") == 0 && !parsingDestinations )
			{ 
 				asTmpStr = asLine.substring( asLine.indexOf( ":" ) + 1 ).trim();
				// The policy state is true only for an exact, case-sensitive "active".
				aoItem.setState(asTmpStr.equals("active"));	
			}
			else if ( label.compareTo("Version") == 0 )
			{ 
 				asTmpStr = asLine.substring( asLine.indexOf( ":" ) + 1 ).trim();
				aoItem.setVersion(Integer.parseInt(asTmpStr));
			}
			else if ( label.indexOf("Use for") != -1 )
			{ 
 				asTmpStr = asLine.substring( asLine.indexOf( ":" ) + 1 ).trim();
				// New destination
				slpDest = new NetBackup60SLPDestination();	
				aoItem.getDestinations().add(slpDest);
				// Keeps only the leading token, e.g. "0 (backup)" becomes "0".
				slpDest.setUseFor(getInitialNumber(asTmpStr));
				// From here on, State lines describe this destination.
				parsingDestinations = true;
			}
			else if ( label.compareTo("Storage") == 0 )
			{ 
 				asTmpStr = asLine.substring( asLine.indexOf( ":" ) + 1 ).trim();
				// Destination fields go to the latest destination, so they must follow a "Use for"
				// line.
				slpDest.setStorageUnit(asTmpStr.equalsIgnoreCase("*NULL*") || asTmpStr.equalsIgnoreCase("(none specified)") ?
						null : asTmpStr);
			}
			else if ( label.compareTo("Volume Pool") == 0 )
			{ 
 				asTmpStr = asLine.substring( asLine.indexOf( ":" ) + 1 ).trim();
				slpDest.setVolumeGroup(asTmpStr.equalsIgnoreCase("*NULL*") || asTmpStr.equalsIgnoreCase("(none specified)") ?
						null : asTmpStr);
			}
			else if ( label.compareTo("Server Group") == 0 )
			{ 
 				asTmpStr = asLine.substring( asLine.indexOf( ":" ) + 1 ).trim();
				slpDest.setServerGroup(asTmpStr.equalsIgnoreCase("*NULL*") || asTmpStr.equalsIgnoreCase("(none specified)") ?
						null : asTmpStr);
			}
			else if ( label.compareTo("Retention Type") == 0 )
			{ 
 				asTmpStr = asLine.substring( asLine.indexOf( ":" ) + 1 ).trim();
				// Get only the number part
				slpDest.setRetentionType(getInitialNumber(asTmpStr));
			}
			else if ( label.compareTo("Retention Level") == 0 )
			{ 
 				asTmpStr = asLine.substring( asLine.indexOf( ":" ) + 1 ).trim();
				try {
					// Only a value containing "(" is parsed, and the text before the first space
					// is read as the level, e.g. "1 (2 weeks)" gives 1. Any other value leaves the
					// level unset.
					if(!asTmpStr.equalsIgnoreCase("(none specified)") && asTmpStr.indexOf("(")!=-1)
						slpDest.setRetentionLevel(Integer.parseInt(asTmpStr.substring(0, asTmpStr.indexOf(" "))));
				}
				catch (Exception ex) {
					// A value like "x (y)" fails to parse and is stored as -1.
					LogWriter.log.error("Retention Level " + asTmpStr + " unknown, setting to -1");
					slpDest.setRetentionLevel(-1);
				}
			}
			else if ( label.compareTo("Alternate Read Server") == 0 )
			{ 
 				asTmpStr = asLine.substring( asLine.indexOf( ":" ) + 1 ).trim();
				slpDest.setAlternateReadServer(asTmpStr.equalsIgnoreCase("*NULL*") || asTmpStr.equalsIgnoreCase("(none specified)") ?
						null : asTmpStr);
			}
			else if ( label.compareTo("Preserve Multiplexing") == 0 )
			{ 
 				asTmpStr = asLine.substring( asLine.indexOf( ":" ) + 1 ).trim();
				// Any value other than "false", in any case, counts as preserving multiplexing.
				slpDest.setPreserveMultiplexing(!asTmpStr.equalsIgnoreCase("false"));
			}
			else if ( label.compareTo("State") == 0 && parsingDestinations)
			{ 
 				asTmpStr = asLine.substring( asLine.indexOf( ":" ) + 1 ).trim();
				slpDest.setState(asTmpStr.equalsIgnoreCase("active"));	
			}
			
			else if ( label.compareTo("Source") == 0 )
			{ 
 				asTmpStr = asLine.substring( asLine.indexOf( ":" ) + 1 ).trim();
 				// "Operation" is 9 characters long, so adding 10 also skips the following space.
 				// For example, "Operation 2 (Backup)" yields "2 ", which is then trimmed to "2".
 				if(asTmpStr.startsWith("Operation"))
 					asTmpStr = asTmpStr.substring(asTmpStr.indexOf("Operation") + 10, asTmpStr.indexOf("("));
 				else
 					asTmpStr = getInitialNumber(asTmpStr);
 				
				slpDest.setSource(asTmpStr.trim());	
			}
		}
		
		return data;
	}
	
	/**
	 * Returns the trimmed text before the first "(" with the character just before it dropped,
	 * e.g. "1 (Fixed)" gives "1". If there is no "(", or it is the first character, the whole
	 * trimmed string is returned.
	 */
	private static String getInitialNumber(String rawString){
		String number = null;
		int dateStringStartIndex = 0;

		try {
			final int dateStringEndIndex = rawString.indexOf('(');
			// Without a parenthesised suffix the whole string is the value
			if(dateStringEndIndex < 1) {
				number = rawString.trim();
			}
			else {
				number = rawString.substring(dateStringStartIndex, 
						dateStringEndIndex - 1).trim();
			}
		}
		catch (Exception ex) {
			// This is reached only for a null argument, and the method then returns null.
			LogWriter.log.error("No number found in " + rawString + " setting to null");
		}
		return number;
	} 
}
