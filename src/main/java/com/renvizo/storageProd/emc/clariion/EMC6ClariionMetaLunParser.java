/*
 * Builds the naviseccli "metalun -list" command for one array and passes it, with a fresh
 * metaLunMap, to EMC6ClariionParserUtil, which returns the member-to-meta-LUN map. getMetaLunMap
 * is meaningful only after getMetaMemberToMetaLunMap has run.
 */
package com.renvizo.storageProd.emc.clariion;

import com.renvizo.dc.util.LogWriter;

import java.io.File;
import java.util.HashMap;

public class EMC6ClariionMetaLunParser {
	
	private String 						commandHome = null;
	private String 						server		= null;
	private String 						userName	= null;
	private String 						password	= null;
	private int 						port		= 443;
	private HashMap						metaLunMap	= null;
	
	/**
	 * Splits "host:port" the same way as the logical-unit parser; a port that does not parse logs
	 * a warning and leaves 443.
	 */
	public 	EMC6ClariionMetaLunParser(String server, String commandHome, String userName, String password)
	{
		this.server			= server;
		this.commandHome	= commandHome;
		
		this.userName	= userName;
		this.password	= password;
		
		if(server.indexOf(":")!=-1) {
			this.server = server.substring(0, server.indexOf(":"));
			try{
		    this.port = Integer.parseInt(server.substring(server.indexOf(":") + 1));	
			} catch(Exception e){
				LogWriter.log.warn("Unable to determine communication port for instanceName, will default to port 443.");
				this.port = 443;
				
			}
		}
		
	}
	
	public String[] getCommand() {

		return new String[] { this.commandHome + File.separator + "naviseccli", "-User", userName, "-Password", password,
				"-port", String.valueOf(port), "-Scope", "0", "-h", this.server, "metalun", "-list" };

	}
	
	public HashMap getMetaLunMap() {
		return metaLunMap;
	}

	public void setMetaLunMap(HashMap metaLunMap) {
		this.metaLunMap = metaLunMap;
	}
	
	/**
	 * Replaces metaLunMap with a new map on every call before invoking the util, so getMetaLunMap
	 * reflects only the latest run.
	 */
	public HashMap getMetaMemberToMetaLunMap() throws Exception
	{
		HashMap 			metaMemberToMetaLunMap		= new HashMap();
		metaLunMap							= new HashMap();
		
		String[] objCommand		= getCommand();
		
		metaMemberToMetaLunMap = EMC6ClariionParserUtil.getMetaMemberToMetaLunMap(objCommand, metaLunMap);

		return metaMemberToMetaLunMap;
		
	}

}
