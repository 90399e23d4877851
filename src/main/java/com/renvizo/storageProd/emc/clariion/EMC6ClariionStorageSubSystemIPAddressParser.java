/*
 * Describes how to collect a CLARiiON storage processor's network address: it builds a naviseccli
 * "networkadmin -get -address" command line, names the output attributes to read, and maps the IP
 * address attribute to the ipAddress property of the class named by getClassName. The constructor
 * splits an optional ":port" suffix off the server string, and getCommand uses the resulting host
 * and port. parse passes this object itself to ParseProcessor.parseByAttributeOrder.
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

/**
 * <p>
 * This class implements Parsable interface, it defines the command to be run, attributes to be set and the method to
 * call cleanup.
 * </p>
 *
 *
 */
public class EMC6ClariionStorageSubSystemIPAddressParser
		implements Parsable
	{

		private String server = null;
		private	File file = null;
		private String commandHome = null;
		private HashMap  objAttributeMap;
		private String userName = null;
		private String password = null;
		/**
		 * Stays 443 when the server string has no colon or its suffix is not an integer.
		 */
		private int port = 443;
	/**
	 * @param server
	 */
	public EMC6ClariionStorageSubSystemIPAddressParser (String server, String commandHome, String userName, String password)
		{
			this.server = server;
			this.commandHome = commandHome;
      this.userName = userName;
      this.password = password;
      // For "host1:2163" the server becomes "host1" and the port 2163; a null server throws
      // NullPointerException here.
      if ( server.indexOf( ":" ) != -1 )
      {
        this.server = server.substring( 0, server.indexOf( ":" ) );
        try
        {
          // Everything after the first colon is parsed, so "host1:1:2" tries "1:2", fails, logs
          // the warning and keeps port 443.
          port = Integer.parseInt( server.substring( server.indexOf( ":" ) + 1));
        }
        catch ( Exception e )
        {
          LogWriter.log.warn( "Unable to determine communication port for instanceName, will default to port 443." );
          port = 443;
        }
      }
		}

	/* (non-Javadoc)
	 * @see com.renvizo.dc.spi.parser.Parsable#getAttributes()
	 */
	public String[] getAttributes ( )
		{
			//Network address name="Storage Processor" ipAddress="172.16.1.165"
			return new String[]{
					"Storage Processor", "Storage Processor IP Address"
			};

		}

	/* (non-Javadoc)
	 * @see com.renvizo.dc.spi.parser.Parsable#getClassName()
	 */
	public String getClassName ( )
		{
			return "com.renvizo.storageProd.emc.clariion.EMC6ClariionStorageSubsystemIPAddress";
		}

	/* (non-Javadoc)
	 * @see com.renvizo.dc.spi.parser.Parsable#getServer()
	 */
	public String getServer ( )
		{
			return server;
		}

	/* (non-Javadoc)
	 * @see com.renvizo.dc.spi.parser.Parsable#getCommand()
	 */
	public String[] getCommand ( )
	{

		// The host and port come from the constructor's split, so a "host:port" input never
		// reaches -h with its suffix still attached.
		return new String[] { commandHome + File.separator + "naviseccli", "-User", userName, "-Password", password,
				"-port", String.valueOf(port), "-Scope", "0", "-h", server, "networkadmin", "-get", "-address" };
	}

	/* (non-Javadoc)
	 * @see com.renvizo.dc.spi.parser.Parsable#cleanup()
	 */
	public void cleanup ( )
		{
			ParserUtil.deleteFile( file );
		}

	/* (non-Javadoc)
	 * @see com.renvizo.dc.spi.parser.Parsable#parse()
	 */
	public Vector parse ( ) throws LogException
	{
			// The second argument is false here and true in the world wide name parser; that is
			// the only difference between the two parse calls.
			return ParseProcessor.parseByAttributeOrder(this, false, null, true);
	}

	/* (non-Javadoc)
	 * @see com.renvizo.dc.spi.parser.Parsable#getAttributeMap()
	 */
	public Map getAttributeMap ( )
		{
			// Only the IP address label gets a property; "Storage Processor" is listed in
			// getAttributes but has no entry here.
			Map map = new HashMap();
			map.put("Storage Processor IP Address", "ipAddress");
			return map;
		}

	/**
	 * @param args
	 */
	public static void main ( String[] args )
		{
			LogWriter.init("C:\\Projects\\systemlogger.xml");
			try
				{
					EMC6ClariionStorageSubSystemIPAddressParser parser = new EMC6ClariionStorageSubSystemIPAddressParser ( "172.16.1.165",
							"C:\\Program Files\\EMC\\Navisphere CLI\\navicli", null, null );
					Vector list = parser.parse();
					System.out.println("the list is "+list);
				}
			catch (Exception e)
				{
					e.printStackTrace();
				}
		}
	}
