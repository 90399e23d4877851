/*
 * Lists the settings and performance counters of a CLARiiON array's storage processors by running
 * naviseccli "getall -sp" and turning the output into EMC6ClariionStorageProcessor objects. The
 * constructor splits an optional ":port" suffix off the server, and getCommand builds the argument
 * list from the resulting host and port. parse hands this object, as a Parsable, to
 * ParseProcessor.parseByAttributeOrder. getAttributes gives the output labels, and getAttributeMap
 * names the property for each label that has one. Unlike the pool parser, the labels do not depend
 * on a release, and no follow-up map is built.
 */
package com.renvizo.storageProd.emc.clariion;

import com.renvizo.dc.spi.parser.Parsable;
import com.renvizo.dc.spi.parser.ParseProcessor;
import com.renvizo.dc.spi.parser.ParserUtil;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionStorageProcessor;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class EMC6ClariionStorageProcessorParser implements Parsable
{
	private	String							server			=	null;
	private	File							file			=	null;
	private String							commandHome		=	null;
	private	HashMap							objAttributeMap;
	private String userName = null;
	private String password = null;
	/**
	 * Stays 443 unless the server string carries a ":port" suffix that parses as an integer.
	 */
	private int port = 443;
	
	public EMC6ClariionStorageProcessorParser(String server,String commandHome,String userName, String password)
	{
		this.server=server;
		this.commandHome=commandHome;
		this.userName = userName;
		this.password = password;
		// Splits at the first colon. "spa:4430" gives host "spa" and port 4430. "spa:x" keeps host
		// "spa" but fails parseInt, so port falls back to 443 with a warning.
		if (server.indexOf(":") != -1)
		{
			this.server = server.substring(0,server.indexOf(":"));
			try
			{
				port = Integer.parseInt(server.substring(server.indexOf(":")+1));
			}
			catch (Exception e)
			{
				LogWriter.log.warn("Unable to determine communication port for instanceName, will default to port 443.");
				port = 443;	//default port
			}
		}
	}
	
    @Override
	public String[] getAttributes() 
	{
		// "SP Information" and the ten "Internal bus N busy/idle ticks" labels (buses 1 to 5)
		// appear here but have no entry in getAttributeMap. Every other label here has a property
		// there.
		return new String[]{	"SP Information",
								"Storage Processor",
								"Storage Processor Network Name",
								"Storage Processor IP Address",
								"Storage Processor Subnet Mask",
								"Storage Processor Gateway Address",
								"System Fault LED",
								"Serial Number For The SP",
								"Statistics Logging",
								"System Date",
								"Day of the week",
								"System Time",
								"Max Requests",
								"Average Requests",
								"Prct Busy",
								"Prct Idle",
								"Hard errors",
								"Read_requests",
								"Write_requests",
								"Total Reads",
								"Total Writes",
								"Blocks_read",
								"Blocks_written",
								"Sum_queue_lengths_by_arrivals",
								"Arrivals_to_non_zero_queue",
								"Hw_flush_on",
								"Idle_flush_on",
								"Lw_flush_off",
								"Write_cache_flushes",
								"Write_cache_blocks_flushed",
								"Internal bus 1 busy ticks",
								"Internal bus 1 idle ticks",
								"Internal bus 2 busy ticks",
								"Internal bus 2 idle ticks",
								"Internal bus 3 busy ticks",
								"Internal bus 3 idle ticks",
								"Internal bus 4 busy ticks",
								"Internal bus 4 idle ticks",
								"Internal bus 5 busy ticks",
								"Internal bus 5 idle ticks",
								"Controller busy ticks",
								"Controller idle ticks" };

	}

    @Override
	public String getClassName() 
	{
		// The values in getAttributeMap are property names of this class; for example, "Prct Busy"
		// maps to prctBusy.
		return "com.renvizo.storageProd.emc.clariion.EMC6ClariionStorageProcessor";
	}

    @Override
	public String getServer() 
	{
		return server;
	}
	
    @Override
	public String[] getCommand()	
	{
		// The command as its argument list, run against the host with any ":port" suffix
		// removed and the port parsed in the constructor.
		return new String[] { commandHome + File.separator + "naviseccli", "-User", userName, "-Password", password,
				"-port", String.valueOf(port), "-Scope", "0", "-h", server, "getall", "-sp" };
	}

    @Override
	public void cleanup() 
	{
		ParserUtil.deleteFile(file);
	}

    @Override
	public Vector parse() throws LogException 
	{
		return ParseProcessor.parseByAttributeOrder(this, true, null, true);
	}

    @Override
	public Map getAttributeMap() 
	{
		// Each key is written exactly as in getAttributes, with underscores and case included,
		// such as "Read_requests" and "Hard errors".
		Map map	=	new HashMap();
		map.put("Storage Processor","storageProcessor");
		map.put("Storage Processor IP Address", "storageProcessorIPAddress");
		map.put("Storage Processor Network Name", "storageProcessorNetworkName");
		map.put("Storage Processor Subnet Mask", "storageProcessorSubnetMask");
		map.put("Storage Processor Gateway Address", "storageProcessorGatewayAddress");
		map.put("System Fault LED", "systemFaultLED");
		map.put("Serial Number For The SP", "serialNumber");
		map.put("Statistics Logging", "statisticsLogging");
		map.put("System Date", "systemDate");
		map.put("Day of the week", "dayOfTheWeek");
		map.put("System Time", "systemTime");
		map.put("Max Requests", "maxRequests");
		map.put("Average Requests", "averageRequests");
		map.put("Prct Busy", "prctBusy");
		map.put("Prct Idle", "prctIdle");
		map.put("Hard errors", "hardErrors");
		map.put("Read_requests", "readRequests");
		map.put("Write_requests", "writeRequests");
		map.put("Total Reads", "totalReads");
		// Maps to totalwrites with a lowercase "w", matching setTotalwrites on the processor
		// class.
		map.put("Total Writes", "totalwrites");
		map.put("Blocks_read", "blocksRead");
		map.put("Blocks_written", "blocksWritten");
		map.put("Sum_queue_lengths_by_arrivals", "sumQueueLengthByArrival");
		map.put("Arrivals_to_non_zero_queue", "arrivalToNonZeroQueue");
		map.put("Hw_flush_on", "hwFlushOn");
		map.put("Idle_flush_on", "idleFlushOn");
		map.put("Lw_flush_off", "lwFlushOff");
		map.put("Write_cache_flushes", "writeCacheFlushes");
		map.put("Write_cache_blocks_flushed", "writeCacheBlocksFlushed");
		map.put("Controller busy ticks", "controllerBusyTicks");
		map.put("Controller idle ticks", "controllerIdleTicks");
		
		return map;
	}
	
    @SuppressWarnings("unused")
	public static void main(String argv[]){
	LogWriter.init("C:\\Projects\\systemlogger.xml");
		try 
		{
			EMC6ClariionStorageProcessorParser parser = new EMC6ClariionStorageProcessorParser("172.16.1.22", "C:\\Program Files\\EMC\\Navisphere CLI\\navicli", null, null);
			Vector list = parser.parse();
			for (Iterator objIter = list.iterator() ; objIter.hasNext();) {
				EMCClariionStorageProcessor obj = (EMCClariionStorageProcessor)objIter.next();
				System.out.println("the max request" + obj.getMaxRequests());
				System.out.println("the Average request"+ obj.getAverageRequests());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
