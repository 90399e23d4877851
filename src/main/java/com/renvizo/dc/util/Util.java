package com.renvizo.dc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Utility class for general purpose functions with no external dependencies.
 */
public class Util
{
    /**
     * Checks the {@code os.name} system property to determine which operating system the application is running on.
     * @return windows, linux, solaris_x86, solaris_sparc, hp-ux, or aix
     */
    public static String getHostOperatingSystem()
    {
		// Determine OS name
		String os = System.getProperty("os.name");
		// A missing or blank os.name throws rather than falling back to a default.
		if (os == null || os.trim().isEmpty())
		{
			throw new IllegalStateException("Could not determine operating system from os.name");
		}

		String lowerOs = os.toLowerCase();

		// Checks run in order. Any name containing "hp" that matched nothing earlier maps to
		// hp-ux.
		if (lowerOs.contains("windows"))
		{
			return "windows";
		} else if (lowerOs.contains("linux"))
		{
			return "linux";
		} else if (lowerOs.contains("sunos"))
		{
			// Check if SPARC or x86
			if ("x86".equals(System.getProperty("os.arch")))
			{
				return "solaris_x86";
			} else 
			{ 
			  // assume sparc
			  return "solaris_sparc";
			}
		} else if (lowerOs.contains("hp"))
		{
			return "hp-ux";
		} else if (lowerOs.contains("aix"))
		{
			return "aix";
		} else
		{
			throw new IllegalStateException("Unknown operating system: " + os);
		}
    }
    
    /********************************************************
     * Takes a list of Renvizo versions and sorts them, newest first.  Format of versions
     * must be version|MMddyyyy-hhmm, and calls VersionComparable class which will handle
     * the validation of the releases and compare them accordingly.
     * 
     * @param versions - List of versions to sort.
     * @return - return the same list but sorted.
     */
    public static List<String> sortRenvizoVersions(List<String> versions)
    {
    	// Sorts in place and returns the same list. compare returns +1 when o2 is newer, so newer
    	// entries move to the front.
    	Collections.sort(versions, new VersionComparable());
    	return versions;
    }
    
    /**
     * Compares two version strings of the form version|MMddyyyy-hhmm.
     * Returns +1 if the version of o2 is higher than that of o1, the comparison of the
     * dates (o2 against o1) if the versions are the same, else -1.
     */
    public static class VersionComparable implements Comparator<String> {

		/**
		 * A null argument or a missing '|' gives -1. Dots are removed before parsing, so "10.1"
		 * and "1.01" both become 101 and compare equal. A parse failure leaves the unparsed values
		 * at 0.
		 */
		public int compare(String o1, String o2) {
			
			int compare = -1;
			if ( o1 == null )
				return compare;
			
			if ( o2 == null )
			{
				LogWriter.log.debug("Unable to compare versions as newVersion is null, not processing ahead.");
				return compare;
			}
			
			String currVerPart = null;
			String currVerDate = null;
			if ( o1.indexOf("|") != -1 )
			{
				currVerPart = o1.substring(0, o1.indexOf("|"));
				currVerDate = o1.substring(o1.indexOf("|") + 1);
			}
			else
				return compare;
			
			String newVerPart = null;
			String newVerDate = null;
			if ( o2.indexOf("|") != -1 )
			{
				newVerPart = o2.substring(0, o2.indexOf("|"));
				newVerDate = o2.substring(o2.indexOf("|") + 1);
			}
			else
				return compare;
			
			currVerPart = currVerPart.replace(".", "");
			newVerPart = newVerPart.replace(".", "");
			
			int currVer = 0;
			int newVer = 0;
			
			try
			{
				currVer = Integer.parseInt(currVerPart);
				newVer = Integer.parseInt(newVerPart);
			}
			catch(Exception e)
			{
				//Any exception will be ignored for now
			}
			
			if ( newVer > currVer )
				compare = +1;
			else if ( newVer == currVer )
				compare = compareDates(newVerDate, currVerDate);
			
			return compare;
		}
		
		private int compareDates(String leftSideDt, String rightSideDt)
		{
			int result = -1;
			// An unparseable date on either side makes the result -1.
			SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyy-hhmm");
			try
			{
				Date dateNew = sdf.parse(leftSideDt);
				Date dateCurr = sdf.parse(rightSideDt);
				result = dateNew.compareTo(dateCurr);				
			}
			catch (ParseException e)
			{
				//Any Parsing exception will be igonred
			}
			return result;
		}		
	}
}
