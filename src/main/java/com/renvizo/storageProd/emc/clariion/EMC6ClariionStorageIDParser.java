/*
 * Reads array identity from the -array section of the CLI's getall output into
 * EMC6ClariionStorageID records: the UID, the array name and the agent revision.
 * EMC6ClariionStorageArrayParser creates one of these parsers with the same server text and
 * credentials and uses the first record from parseFormat. The constructor splits an optional
 * ":port" off the server, and getCommand builds the argument list from host, port and credentials.
 * parse passes this object to ParseProcessor, which uses getAttributes, getAttributeMap and
 * getClassName.
 */
package com.renvizo.storageProd.emc.clariion;

import com.renvizo.dc.spi.parser.Parsable;
import com.renvizo.dc.spi.parser.ParseProcessor;
import com.renvizo.dc.spi.parser.ParserUtil;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.LogException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class EMC6ClariionStorageIDParser implements Parsable
{
	private String server = null;
	private File file = null;
	private String commandHome = null;
    private String userName = null;
    private String password = null;
    private int port = 443;

	/**
	 * "array1:8443" gives host "array1" and port 8443; with no colon the port stays 443, and a
	 * non-numeric port logs a warning and keeps 443.
	 */
	public EMC6ClariionStorageIDParser(String server, String commandHome, String userName, String password)
	{
		this.server = server;
		this.commandHome = commandHome;
        this.userName = userName;
        this.password = password;

        if ( server.indexOf ( ":" ) != -1 ) {
            this.server = server.substring  ( 0, server.indexOf( ":" ) );
            try {
                port = Integer.parseInt( server.substring( server.indexOf( ":" ) +1 ) );
            } catch ( Exception e ) {
                LogWriter.log.warn ( "Unable to determine communication port for instanceName, will default to port 443." );
                port = 443;
            }
        }
	}

	public String[] getAttributes()	{
	
		// Labels are listed in output order, from the agent revision of the answer's header on.
		// Only labels with a key in getAttributeMap fill a property.
		return new String[]{ "Agent Rev", "Array Information", "Array Name", "Base Uuid", "Hostname", "Array UID", "Array IQN", "DAE/SP" };
	}

	public String getClassName() {
		return  "com.renvizo.storageProd.emc.clariion.EMC6ClariionStorageID";
	}

	public String getServer()
	{
		return server;
	}

	public String[] getCommand() {
		// Unlike the host and group parsers, this one asks getall for -array, the section holding
		// the UID, the name and the agent revision.
		return new String[] { commandHome + File.separator + "naviseccli", "-User", userName, "-Password", password,
				"-port", String.valueOf(port), "-Scope", "0", "-h", server, "getall", "-array" };
	}

	public void cleanup() {
		ParserUtil.deleteFile(file);
	}

	/**
	 * Returns every parsed record unfiltered; the array parser reads index 0, so an empty result
	 * makes its get(0) throw IndexOutOfBoundsException.
	 */
	public ArrayList parseFormat() throws LogException {
		Vector oList = parse();
		return new ArrayList(oList);
	}

	public Vector parse () throws LogException {
		return ParseProcessor.parseByAttributeOrder( this, true, null, true );
	}

	 public Map getAttributeMap()
	 {
 		 // Only three of the listed labels are mapped. Each key must equal a label from
 		 // getAttributes, and each value matches a setter on EMC6ClariionStorageID.
 		 Map map = new HashMap();
		 map.put( "Agent Rev", "strAgentVersion" );
 		 map.put( "Array UID", "strStorageArrayId");
 		 map.put( "Array Name", "strStorageArrayName");
 		 return map;
	 }

	public static void main(String []args)
	{
		// Manual run: sets up logging from a local config file, parses one array with no
		// credentials and prints the list.
		LogWriter.init("C:\\Projects\\systemlogger.xml");
		try {
			EMC6ClariionStorageIDParser parser = new EMC6ClariionStorageIDParser("172.16.1.22", "C:\\Program Files\\EMC\\Navisphere CLI", null, null );
			Vector list = parser.parse();
			System.out.println("the list is " + list);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}


}
