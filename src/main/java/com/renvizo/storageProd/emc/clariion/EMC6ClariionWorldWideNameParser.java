/*
 * Describes how to collect HBA port records from a CLARiiON array: it builds a naviseccli "port
 * -list -hba" command line, lists the attribute labels to read, and maps four of them to
 * properties of EMC6ClariionWorldWideName. The constructor strips an optional ":port" suffix from
 * the server string before getCommand uses it. parse returns the raw records, and parseFormat
 * calls parse and then shortens long HBA UIDs in place before returning them as an ArrayList.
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
import java.util.Iterator;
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
public class EMC6ClariionWorldWideNameParser
		implements Parsable
	{
		private String server = null;
		private	File file = null;
		private String commandHome = null;
		private HashMap  objAttributeMap;
		private String userName = null;
		private String password = null;
		private int port = 443;

	/**
	 * @param server
	 */
	public EMC6ClariionWorldWideNameParser (String server, String commandHome, String userName, String password)
		{
			this.server = server;
			this.commandHome = commandHome;
			this.userName = userName;
			this.password = password;
			// Same split as the IP address parser: "host1:2163" gives host "host1" and port 2163,
			// and a non-numeric suffix logs a warning and keeps 443.
			if ( server.indexOf( ":" ) != -1 )
			{
				this.server = server.substring( 0, server.indexOf( ":" ) );
				try
				{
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
			// Only "HBA UID", "Server Name", "Server IP Address" and "SP Port ID" have property
			// names in getAttributeMap.
			return new String[]{
				"HBA UID","Server Name","Server IP Address","HBA Model Description","HBA Vendor Description","HBA Device Driver Name",
        "SP Name","SP Port ID","HBA Devicename","Trusted","Logged In","Source ID","Defined","Initiator Type","StorageGroup Name"};

		}

	/* (non-Javadoc)
	 * @see com.renvizo.dc.spi.parser.Parsable#getClassName()
	 */
	public String getClassName ( )
		{
			return "com.renvizo.storageProd.emc.clariion.EMC6ClariionWorldWideName";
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
		return new String[] { commandHome + File.separator + "naviseccli", "-User", userName, "-Password", password,
				"-port", String.valueOf(port), "-Scope", "0", "-h", server, "port", "-list", "-hba" };
	}

	/* (non-Javadoc)
	 * @see com.renvizo.dc.spi.parser.Parsable#cleanup()
	 */
	public void cleanup ( )
		{
			ParserUtil.deleteFile( file );
		}

      /**
       * The returned list holds the same objects that parse produced, after their wwn values are
       * rewritten.
       */
      public ArrayList parseFormat( ) throws LogException
      {
        // The raw Vector is assigned to a typed one, so an element of another type surfaces as a
        // ClassCastException at next() below.
        Vector<EMC6ClariionWorldWideName> oList = parse();

        for ( Iterator<EMC6ClariionWorldWideName> objwwnListIter = oList.iterator(); objwwnListIter.hasNext(); )
        {
          EMC6ClariionWorldWideName objEMC6EMC6ClariionWorldWideName = objwwnListIter.next();
          String strWWN = objEMC6EMC6ClariionWorldWideName.getWwn();
          // A 47 character HBA UID holds two WWNs; keep only the trailing one
          if ( strWWN != null && strWWN.length() == 47 ) {
            // substring(24,47) keeps indices 24 through 46, the last 23 characters, and drops the
            // first 24.
            String WWN = objEMC6EMC6ClariionWorldWideName.getWwn().substring(24,47);
            objEMC6EMC6ClariionWorldWideName.setWwn(WWN);
          }
        }
        // Copies the references into a new ArrayList; the beans themselves are not copied.
        return new ArrayList( oList );
      }
        /* (non-Javadoc)
	 * @see com.renvizo.dc.spi.parser.Parsable#parse()
	 */
	public Vector parse ( ) throws LogException
	{
			// The second argument is true here, false in the IP address parser.
			return ParseProcessor.parseByAttributeOrder(this, true, null, true);
	}

	/* (non-Javadoc)
	 * @see com.renvizo.dc.spi.parser.Parsable#getAttributeMap()
	 */
	public Map getAttributeMap ( )
		{
			Map map = new HashMap();
			map.put("HBA UID", "wwn");
			map.put("Server Name", "nickName");
			map.put("Server IP Address", "ipAddress");
      map.put("SP Port ID", "PortID");
			// This reuses the "Server IP Address" key, so the later put replaces the earlier one
			// and the label ends up mapped to "ObjectID".
			map.put("Server IP Address", "ObjectID");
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
					EMC6ClariionHostInfoParser parser = new EMC6ClariionHostInfoParser ( "172.16.1.22",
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
