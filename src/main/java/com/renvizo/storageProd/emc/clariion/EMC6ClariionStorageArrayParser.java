/*
 * Builds storage-array records from the host section of the CLI's getall output, then completes
 * them with identity and capacity figures. The constructor splits an optional ":port" off the
 * server text, and getCommand builds the argument list from it. parse passes this object, whose
 * getAttributes, getAttributeMap and getClassName describe the expected output, to ParseProcessor.
 * parseFormat filters the parsed records and runs a separate EMC6ClariionStorageIDParser for each
 * kept one to fill ID, name and agent version. parseFinalFormat takes LUN and capacity totals as
 * arguments and writes them into one such record.
 */
package com.renvizo.storageProd.emc.clariion;

import com.renvizo.dc.spi.parser.Parsable;
import com.renvizo.dc.spi.parser.ParseProcessor;
import com.renvizo.dc.spi.parser.ParserUtil;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.driver.storageAdaptor.StorageArray;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class EMC6ClariionStorageArrayParser implements Parsable  {

	private String server = null;
	private String serverString = null;
	private File file = null;
	private String commandHome = null;
	private HashMap objAttributeMap;
    private String userName = null;
    private String password = null;
    private int port = 443;

	/**
	 * server keeps only the host for the -h argument, while serverString keeps the text as given
	 * so parseFormat can pass it to the ID parser, which splits it the same way. A null server
	 * throws NullPointerException at indexOf.
	 */
	public EMC6ClariionStorageArrayParser ( String server, String commandHome, String userName, String password )
	{
		this.server = server;
		this.serverString = server;
		this.commandHome = commandHome;
		this.userName = userName;
		this.password = password;

        if ( server.indexOf ( ":" ) != -1 ) {
            this.server = server.substring  ( 0, server.indexOf( ":" ) );
            try {
                // "array1:8443" gives host "array1" and port 8443; "array1:x" or "a:b:c" fails
                // parseInt, logs a warning and leaves port at 443.
                port = Integer.parseInt( server.substring( server.indexOf( ":" ) +1 ) );
            } catch ( Exception e ) {
                LogWriter.log.warn ( "Unable to determine communication port for instanceName, will default to port 443." );
                port = 443;
            }
        }
	}


	/**
	 * SCSI Id and SP Identifier each appear twice and the seven software-package labels repeat
	 * three times, so the list follows the output line by line; Node and the software-package
	 * labels have no key in getAttributeMap.
	 */
	public String[] getAttributes()
	{
		// The order of the attributes below should match the order in the output of getall command.
        return new String[]{ 	"Agent Rev", 				"Name:", 				"Node",
                             	"Physical Node",			"Signature", 			"Peer Signature",
                             	"SCSI Id", 					"SP Identifier",		"Revision:",
                             	"SCSI Id", 					"Model", 				"Model Type",
                             	"Prom Rev", 				"SP Memory", 			"Serial No",
                             	"SP Identifier",           	"Cabinet",
                             	"Name of the software package", "Revision of the software package", "Commit Required", "Revert Possible", "Active State", "Is installation completed", "Is this System Software",
                             	"Name of the software package", "Revision of the software package", "Commit Required", "Revert Possible", "Active State", "Is installation completed", "Is this System Software",
                             	"Name of the software package", "Revision of the software package", "Commit Required", "Revert Possible", "Active State", "Is installation completed", "Is this System Software"

        					};
	}

	public String getClassName()
	{
		return  "com.renvizo.storageProd.emc.clariion.EMC6ClariionStorageArray";
	}

	public String getServer()
	{
		return server;
	}

	/**
	 * Returns the command as its argument list. "getall -host" selects the section these
	 * attributes are read from.
	 */
	public String[] getCommand()
	{
		// The host goes to -h without its port, which is passed separately after -port; user name
		// and password are plain arguments in the list.
		return new String[] { commandHome + File.separator + "naviseccli", "-User", userName, "-Password", password,
				"-port", String.valueOf(port), "-Scope", "0", "-h", server, "getall", "-host" };
	}

	public void cleanup()
	{
		ParserUtil.deleteFile(file);
	}
	/**
	 * A record is kept only when its controllerVersion, filled from "Revision:", is non-null and
	 * getArrayFamily is non-null after the updates below; all others are dropped. Each record that
	 * passes the first test costs one extra CLI run.
	 */
	public ArrayList parseFormat() throws LogException
	{
		Vector vectStorageArray = parse();

		Iterator objIter = vectStorageArray.iterator();
		ArrayList objArrayList = new ArrayList();
		while(objIter.hasNext()){
			EMC6ClariionStorageArray objEMC6ClariionStorageArray = (EMC6ClariionStorageArray)objIter.next();

			if(objEMC6ClariionStorageArray.getControllerVersion() != null){
				EMC6ClariionStorageIDParser objEMC6ClariionStorageIDParser = new EMC6ClariionStorageIDParser(serverString,commandHome,userName,password);
				ArrayList objStorageUidList = objEMC6ClariionStorageIDParser.parseFormat();
				// Only the first ID record is used; an empty result list makes get(0) throw
				// IndexOutOfBoundsException.
				EMC6ClariionStorageID objEMC6ClariionStorageID = (EMC6ClariionStorageID)objStorageUidList.get(0);
				String strStorageArrayId = objEMC6ClariionStorageID.getStrStorageArrayId();
				if ( strStorageArrayId != null ) {
					objEMC6ClariionStorageArray.setObjectID( strStorageArrayId );
					// A UID containing "|" keeps only the text before the first "|": "ABC|DEF"
					// gives "ABC".
					if ( strStorageArrayId.contains( "|" ) ) {
						StringTokenizer objTokens = new StringTokenizer ( strStorageArrayId, "|" );
						objEMC6ClariionStorageArray.setObjectID( objTokens.nextToken() );
					}
				} else {
					// Without a UID from the -array output, the serial number from "Serial No"
					// becomes the object ID.
					objEMC6ClariionStorageArray.setObjectID( objEMC6ClariionStorageArray.getSerialNumber() );
				}
				objEMC6ClariionStorageArray.setAgentVersion(objEMC6ClariionStorageID.getStrAgentVersion());
				// Agent version and name from the -array output replace the values read from
				// "Agent Rev" and "Name:" in the host section.
				objEMC6ClariionStorageArray.setName(objEMC6ClariionStorageID.getStrStorageArrayName());
				objEMC6ClariionStorageArray.setArrayType(objEMC6ClariionStorageArray.getModelType());
				// Family is set to the product name for now; parseFinalFormat later replaces it
				// with a short "-series" form.
				objEMC6ClariionStorageArray.setArrayFamily( objEMC6ClariionStorageArray.getProductName() );
				if(objEMC6ClariionStorageArray.getArrayFamily() != null){
					objArrayList.add(objEMC6ClariionStorageArray);
				}
			}
		}
		return objArrayList;
	}

    /**
     * oStorageArray must be an EMC6ClariionStorageArray, or the cast throws ClassCastException;
     * the same object is updated and returned.
     */
    public StorageArray parseFinalFormat( StorageArray oStorageArray, long lTotalRawCapacityInKB, 
                                          long lConfiguredCapacity, long lAllocatedCapacity, long lFreeCapacity,
                                          int iallocatedLuns, int iUnallocatedLuns, int iNoOfLun, 
                                          long plTotalRawFreeCapacityFromArrayGroupInKB, long plTotalRawFreeCapacityFromDiskInKB)
    {
		EMC6ClariionStorageArray objEMC6ClariionStorageArray = (EMC6ClariionStorageArray)oStorageArray;
		// cacheInKB still holds the "SP Memory" figure, read here as MB: 4096 becomes 4194304 KB.
		// A second call on the same record would multiply again.
		long iCacheInMB = objEMC6ClariionStorageArray.getCacheInKB ();
		long iCacheInKB = iCacheInMB * 1024;
		objEMC6ClariionStorageArray.setCacheInKB ( iCacheInKB );
        String strProduct = oStorageArray.getProductName ();
		// Family is the first two characters of the product name plus "-series": "CX4-480" gives
		// "CX-series". A product name shorter than two characters throws
		// StringIndexOutOfBoundsException.
		String strFamily =  strProduct.substring ( 0, 2 ) + "-series";
		oStorageArray.setArrayFamily( strFamily );


		// The unallocated capacity of the array is the raw free space available on the disks.
		long lFreeRawCapacity = plTotalRawFreeCapacityFromDiskInKB;

		// Raw allocated space is total raw minus raw free on disks: 1000 KB total with 300 KB free
		// gives 700 KB.
		long lAllocatedRawCapacity = lTotalRawCapacityInKB - lFreeRawCapacity;
		
		objEMC6ClariionStorageArray.setTotalCapacityInKB ( lTotalRawCapacityInKB );
		objEMC6ClariionStorageArray.setTotalAllocatedCapacityInKB ( lAllocatedRawCapacity );
		objEMC6ClariionStorageArray.setTotalFreeSpaceInKB ( lFreeRawCapacity );
		
		// Configured, allocated and free figures are stored as passed in, separate from the raw
		// totals above; largest free space is always set to 0.
		objEMC6ClariionStorageArray.setCapacityInKB ( lConfiguredCapacity );
		objEMC6ClariionStorageArray.setAllocatedCapacityInKB ( lAllocatedCapacity );
		objEMC6ClariionStorageArray.setFreeCapacityInKB ( lFreeCapacity );
		objEMC6ClariionStorageArray.setLargestFreeSpaceInKB ( 0 );
		objEMC6ClariionStorageArray.setNumberOfLUs ( iNoOfLun );
		objEMC6ClariionStorageArray.setNumberOfAllocatedLUs( iallocatedLuns );
		objEMC6ClariionStorageArray.setNumberOfUnallocatedLUs( iUnallocatedLuns );
        
        
		return objEMC6ClariionStorageArray;
    }

	public Vector parse () throws LogException
	{
			return ParseProcessor.parseByAttributeOrder( this, true, null, true );
	}

	 public Map getAttributeMap()
	 {
 		 // A new map is built on each call. "SP Memory" lands in cacheInKB although
 		 // parseFinalFormat treats it as MB, and "Revision:" fills controllerVersion, the field
 		 // parseFormat filters on.
 		 Map map = new HashMap();
 		 map.put( "Agent Rev", 				"agentVersion");
 		 map.put( "SP Memory", 				"cacheInKB");
 		 map.put( "Revision:", 				"controllerVersion");
 		 map.put( "Name:", 					"name");
 		 map.put( "Serial No", 				"serialNumber");
 		 map.put( "Model", 					"productName");
 		 map.put( "Cabinet", 				"cabinet");
 		 map.put( "Model Type",				"modelType");
 		 map.put( "Peer Signature", 		"peerSignature");
 		 map.put( "Physical Node", 			"physicalNode");
 		 map.put( "Prom Rev", 				"promRev");
 		 map.put( "SCSI Id", 				"scsiId");
 		 map.put( "Signature", 				"signature");
 		 map.put( "SP Identifier", 			"spIdentifier");
 		 return map;
 	 }

	public static void main(String []args)
	{

	}
}
