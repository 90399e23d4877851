/*
 * Reads storage groups from the -sg section of the CLI's getall output. The constructor splits an
 * optional ":port" off the server text, and getCommand builds the argument list from host, port
 * and credentials. parse passes this object to ParseProcessor, which gets the labels from
 * getAttributes, the property names from getAttributeMap and the record class from getClassName.
 * parseFormat copies the resulting Vector into an ArrayList without filtering.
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

public class EMC6ClariionStorageGroupParser implements Parsable
{
	private String server = null;
	private File file = null;
	private String commandHome = null;
	private HashMap objAttributeMap;
    private String userName = null;
    private String password = null;
    private int port = 443;

	/**
	 * "host:port" is split into host and port; a non-numeric port logs a warning and leaves 443,
	 * and a null server throws NullPointerException.
	 */
	public EMC6ClariionStorageGroupParser(String server, String commandHome, String userName, String password)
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
	
		// Labels for one group, in output order; each one has a matching key in getAttributeMap.
		return new String[]{	"Storage Group Name",	"Storage Group UID", "HBA/SP Pairs", "HLU/ALU Pairs", "Shareable"
		};
	}

	public String getClassName() {
		return  "com.renvizo.storageProd.emc.clariion.EMC6ClariionStorageGroup";
	}

	public String getServer()
	{
		return server;
	}

	public String[] getCommand() {
		// The -sg switch selects the storage-group section; host, port and credentials are placed
		// exactly as in the other parsers.
		return new String[] { commandHome + File.separator + "naviseccli", "-User", userName, "-Password", password,
				"-port", String.valueOf(port), "-Scope", "0", "-h", server, "getall", "-sg" };


	}

	public void cleanup() {
		ParserUtil.deleteFile(file);
	}

	public ArrayList parseFormat() throws LogException {
		Vector oList = parse();
		return new ArrayList(oList);
	}

	public Vector parse () throws LogException {
		return ParseProcessor.parseByAttributeOrder( this, true, null, true );
	}

	 public Map getAttributeMap()
	 {
		 Map map = new HashMap();
		 map.put( "Storage Group Name",	"name" );
		 // The group UID is stored as the record's objectID.
		 map.put( "Storage Group UID",	"objectID" );
		 map.put( "HBA/SP Pairs",		"hbaSPPair" );
		 map.put( "HLU/ALU Pairs",		"hluAluPair" );
		 map.put( "Shareable",			"sharable" );
		 
		 return map;
	 }

	public static void main(String []args)
	{
		// Manual run: sets up logging from a local config file, parses one array with no
		// credentials and prints the list.
		LogWriter.init("C:\\Projects\\systemlogger.xml");
		try {
			EMC6ClariionStorageGroupParser parser = new EMC6ClariionStorageGroupParser("172.16.1.22", "C:\\Program Files\\EMC\\Navisphere CLI\\navicli", null, null );
			Vector list = parser.parse();
			System.out.println("the list is " + list);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
