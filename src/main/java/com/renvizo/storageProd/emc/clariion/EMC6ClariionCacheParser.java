/*
 * Builds a naviseccli getall -cache command for one array and passes itself to
 * ParseProcessor.parseByAttributeOrder. The Parsable methods below supply the command, the ordered
 * labels, the label-to-field map and the result class name. The constructor splits an optional
 * port off the server string, and getCommand uses the result. userName, password and port are
 * instance fields, so every instance builds its command from the values set by its own constructor
 * call. getAttributes and getAttributeMap carry the same 31 labels.
 */
package com.renvizo.storageProd.emc.clariion;

import com.renvizo.dc.spi.parser.Parsable;
import com.renvizo.dc.spi.parser.ParseProcessor;
import com.renvizo.dc.spi.parser.ParserUtil;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.LogException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class EMC6ClariionCacheParser implements Parsable {
	private String server = null;
	private File file = null;
	private String commandHome = null;
	private HashMap objAttributeMap;
	/**
	 * Held per instance, so each instance keeps the value its own constructor assigns through
	 * this.
	 */
	private String userName = null;
	private String password = null;
	/**
	 * Starts at 443 and changes only when a server string contains a colon; a server without one
	 * keeps port 443.
	 */
	private int port = 443;

	public EMC6ClariionCacheParser(String server, String commandHome,
			String userName, String password) {		
		this.server = server;
		this.commandHome = commandHome;
		this.userName = userName;
		this.password = password;
		// Example: "array1:2163" sets server to "array1" and port to 2163. "array1:abc" or
		// "array1:" makes parseInt throw, so the warning is logged and port becomes 443. Only the
		// first colon splits, so "a:1:2" tries to parse "1:2" and also falls back.
		if (server.indexOf(":") != -1) {
			this.server = server.substring(0, server.indexOf(":"));
			try {
				port = Integer
						.parseInt(server.substring(server.indexOf(":") + 1));
			} catch (Exception e) {
				LogWriter.log.warn("Unable to determine communication port for instanceName, will default to port 443.");
				port = 443;
			}
		}	
	}

	/**
	 * These labels are passed in this order to parseByAttributeOrder, and each one also appears as
	 * a key in getAttributeMap.
	 */
	public String[] getAttributes() {
		return new String[] { "System Buffer (spA)",
				"System Buffer (spB)", "SP Read Cache State",
				"SP Write Cache State", "Cache Page size",
				"Write Cache Mirrored", "Low Watermark", "High Watermark",
				"SPA Cache pages", "SPB Cache pages",
				"Unassigned Cache Pages", "Read Hit Ratio", "Write Hit Ratio",
				"Prct Dirty Cache Pages", "Prct Cache Pages Owned",
				"SPA Read Cache State", "SPB Read Cache State",
				"SPA Write Cache State", "SPB Write Cache State",
				"SPS Test Day", "SPS Test Time","SPA Physical Memory Size","SPA Free Memory Size","SPB Physical Memory Size"
				,"SPB Free Memory Size","SPA Read Cache Size","SPA Write Cache Size","SPA Optimized Raid 3 Memory Size"
				,"SPB Read Cache Size","SPB Write Cache Size","SPB Optimized Raid 3 Memory Size"};
	}

	/**
	 * Must name the class whose fields the attribute map values refer to; because it is a plain
	 * string, the compiler does not check it.
	 */
	public String getClassName() {
		return "com.renvizo.storageProd.emc.clariion.EMC6ClariionCache";
	}

	public String getServer() {
		return this.server;
	}	

	/**
	 * Returns the command as its argument list. With commandHome "/opt/navi", user u, password p,
	 * port 443 and server "array1", it reads "/opt/navi/naviseccli", "-User", "u", "-Password",
	 * "p", "-port", "443", "-Scope", "0", "-h", "array1", "getall", "-cache".
	 */
	public String[] getCommand() {
		return new String[] { commandHome + File.separator + "naviseccli", "-User", this.userName, "-Password", this.password,
				"-port", String.valueOf(this.port), "-Scope", "0", "-h", this.server, "getall", "-cache" };
	}

	public void cleanup() {
		ParserUtil.deleteFile(this.file);
	}

	/**
	 * Returns the Vector that ParseProcessor builds, and lets its LogException reach the caller.
	 */
	public Vector parse() throws LogException {				
		return ParseProcessor.parseByAttributeOrder(this, true, null, true);
	}

	/**
	 * Builds a new HashMap on each call, mapping each output label to the EMC6ClariionCache field
	 * that receives it; for example "SPB Write Cache Size" maps to spBwriteCacheSize, with its
	 * lower-case w.
	 */
	public Map getAttributeMap() {
		Map optionMap = new HashMap();
		optionMap.put("System Buffer (spA)", "systemBufferSPA");
		optionMap.put("System Buffer (spB)","systemBufferSpB");
		optionMap.put("SP Read Cache State", "spReadCacheState");
		optionMap.put("SP Write Cache State","spWriteCacheState");
		optionMap.put("Cache Page size", "cachePageSize");
		optionMap.put("Write Cache Mirrored", "writeCacheMirrored");
		optionMap.put("Low Watermark", "lowWatermark");
		optionMap.put("High Watermark", "highWatermark");
		optionMap.put("SPA Cache pages", "spACachePages");
		optionMap.put("SPB Cache pages", "spBCachePages");
		optionMap.put("Unassigned Cache Pages","unassignedCachePages");
		optionMap.put("Read Hit Ratio", "readHitRatio");
		optionMap.put("Write Hit Ratio", "writeHitRatio");
		optionMap.put("Prct Dirty Cache Pages", "prctDirtyCachePages");
		optionMap.put("Prct Cache Pages Owned","prctCachePagesOwned");
		optionMap.put("SPA Read Cache State","spAReadCacheState");
		optionMap.put("SPB Read Cache State", "spBReadCacheState");
		optionMap.put("SPA Write Cache State", "spAWriteCacheState");
		optionMap.put("SPB Write Cache State", "spBWriteCacheState");
		optionMap.put("SPS Test Day", "spsTestDay");
		optionMap.put("SPS Test Time", "spsTestTime");
		optionMap.put("SPA Physical Memory Size","spAPhysicalMemorySize");
		optionMap.put("SPA Free Memory Size", "spAFreeMemorySize");
		optionMap.put("SPB Physical Memory Size", "spBPhysicalMemorySize");
		optionMap.put("SPB Free Memory Size", "spBFreeMemorySize");
		optionMap.put("SPA Read Cache Size", "spAReadCacheSize");
		optionMap.put("SPA Write Cache Size", "spAWriteCacheSize");
		optionMap.put("SPA Optimized Raid 3 Memory Size", "spAOptimizedRaid3MemorySize");
		optionMap.put("SPB Read Cache Size", "spBReadCacheSize");
		optionMap.put("SPB Write Cache Size", "spBwriteCacheSize");
		optionMap.put("SPB Optimized Raid 3 Memory Size", "spBOptimizedRaid3MemorySize");
		return optionMap;
	}

	/**
	 * Runs one parse from the command line and prints the resulting Vector; any exception is
	 * printed, not rethrown.
	 */
	public static void main(String[] args) {
		LogWriter.init("C:\\Projects\\systemlogger.xml");
		try {
			EMC6ClariionCacheParser ehi = new EMC6ClariionCacheParser(
					"172.16.1.22",
					"C:\\Program Files\\EMC\\Navisphere CLI\\navicli", null,
					null);
			Vector list = ehi.parse();
			System.out.println("the list is " + list);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
