package com.renvizo.core.hostResource;

import com.renvizo.dc.util.LogWriter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * This class helps to parse the IPAddress-range in various formats!
 *
 */
public class ServerAddress
{

	/**
	 * Limit on addresses expanded from one range token, not on the whole list. Because of the
	 * post-increment check below, 1001 addresses are kept before the loop stops.
	 */
	private static final int MAX_OS_VER_COLLECTION_DEVICES = 1000;


	/**
	 * split a space, comma, or both separated list of server names and ip addresses
	 *
	 * @param hostList		comma and/or space delimmited list of hostnames/ipaddrs
	 * @param excludeList	entire list to be excluded, any entries in this list are removed
	 * 						from the returned list
	 * @return				an arraylist of server names and IPs
	 */
	public static List getServerNames(String hostList, String excludeList)
	{
		// A null list gives null, not an empty list.
		if (hostList == null)
		{
			return null;
		}

		//this function will remove all duplicates
		Set xHosts = getServerNamesSet( hostList,  ',');
		if (excludeList != null)
		{
			//this function will remove all duplicates
			List excludeHosts = getServerNames( excludeList);
			if ((excludeHosts != null) && (excludeHosts.size() > 0))
			{
				LogWriter.log.info(" Excluding: ");
				for (Iterator i = excludeHosts.iterator(); i.hasNext();)
				{
					String ipAddr = (String) i.next();
					if (xHosts.remove(ipAddr) == true)
					{
						LogWriter.log.info("\t" + ipAddr);
					}
				}
			}
		}
		// Order comes from the HashSet and is not the input order.
		return  new ArrayList(xHosts);

	}

	/**
	 * split a comma, or space separted list of server names and ip addresses
	 *
	 * @param hostList		comma/space delimmited list of hostnames and ipaddrs
	 * @return				an arraylist of server names and IPs
	 */
	public static List getServerNames(String hostList)
	{
		return getServerNames(hostList, ',');
	}

	/**
	 * split a comma, or space separted list of server names and ip addresses
	 *
	 * @param hostList		comma/space delimited list of hostnames and ipaddrs
	 * @param token			seperator token, in addition to spaces
	 * @return				an arraylist of server names and IPs
	 */
	public static List getServerNames(String hostList, char token)
	{
		return new ArrayList(getServerNamesSet( hostList,  token));
	}


	/**
	 * split a comma, or space separted list of server names and ip addresses
	 *
	 * @param hostList		comma/space delimited list of hostnames and ipaddrs
	 * @param token			seperator token, in addition to spaces
	 * @return				a HashSet of server names and IPs with no duplicates.
	 */
	public static Set<String> getServerNamesSet(String hostList, char token)
	{
		if (hostList == null)
		{
			return null;
		}

		//no duplicate/repeated entires
		HashSet<String> hostAddresses = new HashSet<String>();

		// One or more of the token and whitespace, taken together, form a single separator. With
		// ',' this is "[,\s]+", so "a, ,b" splits into a and b.
		Pattern comma = Pattern.compile("[" + token + "\\s]+");
		String hostArray[] = comma.split(hostList);

		String hostName = null;
		for (int i=0; i < hostArray.length; i++)
		{
			hostName = hostArray[i].trim();

			// A leading separator yields an empty first element, which this skips.
			if (!hostName.equals(""))
			{

				if (hostName.matches(".*[a-zA-Z]+.*"))
				{
					//can't be an IP range if there are letters, so treat
					//this as a FQDN, and leave as a String
					LogWriter.log.info(" Not IP Range: " + hostName);
					hostAddresses.add(hostName);
				}
				else
				{
					List ipAddresses = parseIPRange(hostName);
					hostAddresses.addAll(ipAddresses);

				} //end IP Range check
			} //end if empty
		}

		return hostAddresses;

	}


	private static ArrayList parseIPRange(String ipRange)
	{

		ArrayList ipList = new ArrayList();
		if (ipRange != null && !ipRange.equals(""))
		{
			Pattern point = Pattern.compile("\\.");
			String components[] = (String[]) null;
			int lowHigh1[] = new int[2];
			int lowHigh2[] = new int[2];
			int lowHigh3[] = new int[2];
			int lowHigh4[] = new int[2];
			long numIPs = 0;

			components = point.split(ipRange);

			// Exactly four dot parts are required. Split drops trailing empty parts, so "1.2.3."
			// has three and yields an empty list.
			if (components.length != 4)
			{
				LogWriter.log.error(" Bad ipRange, not 4 components:" + ipRange);
				return ipList;
			}

			lowHigh1 = getNumbers(components[0]);
			lowHigh2 = getNumbers(components[1]);
			lowHigh3 = getNumbers(components[2]);
			lowHigh4 = getNumbers(components[3]);
			for (int i1 = lowHigh1[0]; i1 <= lowHigh1[1]; i1++)
			{
				for (int i2 = lowHigh2[0]; i2 <= lowHigh2[1]; i2++)
				{
					for (int i3 = lowHigh3[0]; i3 <= lowHigh3[1]; i3++)
					{
						for (int i4 = lowHigh4[0]; i4 <= lowHigh4[1]; i4++)
						{
							//skip addresses starting with 0, or ending
							//with 0 or 255.
							if ((i1 == 0) || (i4 == 0) || (i4 == 255))
							{
								continue;
							}
							if (numIPs++ > MAX_OS_VER_COLLECTION_DEVICES)
							{
								return ipList;
							}
							ipList.add(i1 +  "." +  i2  + "." + i3  + "." +  i4);
						}
					}
				}
			}

		}

		return ipList;
	}


	/**
	 * Returns {low, high} for one octet. Bad input returns {0, -1}, so the caller's loop runs zero
	 * times and the whole token yields no addresses.
	 */
	private static int[] getNumbers(String range)
	{
		int lowHigh[] = new int[2];
		Pattern dash = Pattern.compile("-");
		String numbers[] = (String[]) null;

		int badNumber[] =
		{
			0, -1
		};    //if the range is ill-formed

		try
		{
			// Only a dash after the first character counts as a range. "-5" goes to the
			// single-number path and is rejected as out of range. In "1-2-3" only 1 and 2 are
			// used.
			if (range.indexOf('-') > 0)
			{
				numbers = dash.split(range, -1);
				lowHigh[0] = Integer.parseInt(numbers[0]);
				lowHigh[1] = Integer.parseInt(numbers[1]);
				// Equal bounds are rejected, so "5-5" fails; write "5" instead.
				if (lowHigh[1] <= lowHigh[0])
				{

					LogWriter.log.error(" Bad ipRange, low number < high number:" + range);
					return badNumber;
				}

			}
			else
			{
				lowHigh[0] = Integer.parseInt(range);
				lowHigh[1] = Integer.parseInt(range);
			}


			// Each octet bound must be in 0..255.
			if (lowHigh[0] < 0 || lowHigh[0] > 255)
			{
				LogWriter.log.error(" Bad ipRange, low number < 0 or > 255:" + range);
				return badNumber;
			}

			if (lowHigh[1] < 0 || lowHigh[1] > 255)
			{
				LogWriter.log.error(" Bad ipRange, high number < 0 or > 255:" + range);
				return badNumber;
			}

		}
		catch (NumberFormatException e)
		{

			LogWriter.log.error(" Bad ipRange, not a number:" + range);
			return badNumber;
		}

		return lowHigh;
	}



}
