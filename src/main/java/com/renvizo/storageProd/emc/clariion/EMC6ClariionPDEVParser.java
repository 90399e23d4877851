/*
 * Runs a disk listing command against an array host, turns its labelled output into
 * EMC6ClariionPDEV records, and post-processes them. The constructor splits an optional port off
 * the host. It keeps the credentials and version in instance fields, which getCommand and
 * getAttributes read, so each instance uses the values it was built with. parse passes this
 * Parsable to ParseProcessor.parseByAttributeOrder and gets back a Vector of records. parseFormat
 * then scales capacity, builds object IDs and names, and assigns each disk a RAID group or thin
 * pool. It also accumulates the raw and unallocated capacity totals that the getters expose
 * afterwards.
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

@SuppressWarnings({ "nls", "unchecked" })
public class EMC6ClariionPDEVParser
        implements Parsable {
  private String         server                            = null;
  private File           file                              = null;
  private String         commandHome                       = null;
  private long           plTotalCapacityInKB               = 0;
  private long           plCapacityNotAllocatedToRaidGroup = 0;
  private String         strArrayID                        = null;
  // Keys are bus-derived names with spaces removed and upper-cased; values are thin pool names. It
  // may be null, which means no disk is in a pool.
  private HashMap        objPDevToThinPoolMap              = null;
  private String         userName                          = null;
  private String         password                          = null;
  // 443 is kept when the port text does not parse.
  private int            port                              = 443;
  private String         flareVersion                      = null;
  
  public EMC6ClariionPDEVParser(String server, String commandHome, String instanceName, final String userName,
          final String password, String flareVersion, HashMap objPDevToThinPoolMap) {
    this.server = server;
    this.commandHome = commandHome;
    this.strArrayID = instanceName;
    this.userName = userName;
    this.password = password;
    this.objPDevToThinPoolMap = objPDevToThinPoolMap;
    this.flareVersion = flareVersion;
    
    // Only the first colon splits. "array1:2443" gives server "array1" and port 2443, while
    // "array1:abc" logs a warning and uses 443.
    if (server.indexOf(":") != -1) {
      this.server = server.substring(0, server.indexOf(":"));
      try {
        port = Integer.parseInt(server.substring(server.indexOf(":") + 1));
      }
      catch (Exception e) {
        LogWriter.log.warn("Unable to determine communication port for instanceName, will default to port 443.");
        port = 443;
      }
    }
  }
  
  @Override
  public String[] getAttributes() {
    // A parsed version of 23 or higher selects the longer label list; lower versions get the
    // shorter one.
    Float flarVer = EMC6ClariionParserUtil.getFlareVersion(flareVersion);
    if (flarVer >= 23) {
      return new String[] { "Bus", "Vendor Id", "Product Id", "Product Revision", "Lun", "Type", "State", "Hot Spare",
              "Prct Rebuilt", "Prct Bound", "Serial Number", "Sectors", "Capacity", "Private", "Bind Signature",
              "Hard Read Errors", "Hard Write Errors", "Soft Read Errors", "Soft Write Errors", "Read Retries",
              "Write Retries", "Remapped Sectors", "Number of Reads", "Number of Writes", "Number of Luns",
              "Raid Group ID", "Clariion Part Number", "Request Service Time", "Read Requests", "Write Requests",
              "Kbytes Read", "Kbytes Written", "Stripe Boundary Crossing", "Drive Type",
              "Clariion TLA Part Number", "User Capacity", "Idle Ticks", "Busy Ticks", "Current Speed",
              "Maximum Speed", "Queue Max", "Queue Avg", "Prct Idle", "Prct Busy",
              "Hardware Power Savings Qualified", "Hardware Power Savings Eligible", "Power Savings State",
              "Current Powersavings Log Timestamp", "Spinning Ticks", "Standby Ticks", "Number of Spin Ups",
              "Number of Spinups", };
      
    }
    // The older list orders labels differently. For example, "Drive Type" follows "Product
    // Revision" and "Private" precedes "State".
    return new String[] { "Bus", "Vendor Id", "Product Id", "Product Revision", "Drive Type", "Lun", "Type",
            "Hot Spare", "Prct Rebuilt", "Prct Bound", "Private", "State", "Serial Number", "Sectors", "Capacity",
            "User Capacity", "Bind Signature", "Hard Read Errors", "Hard Write Errors", "Soft Read Errors",
            "Soft Write Errors", "Read Retries", "Write Retries", "Remapped Sectors", "Number of Reads",
            "Number of Writes", "Number of Luns", "Raid Group ID", "Clariion Part Number", "Request Service Time",
            "Read Requests", "Write Requests", "Kbytes Read", "Kbytes Written", "Stripe Boundary Crossing",
            "Queue Max", "Queue Avg", "Prct Idle", "Prct Busy", "Idle Ticks", "Busy Ticks" };
  }
  
  public String getClassName() {
    return "com.renvizo.storageProd.emc.clariion.EMC6ClariionPDEV";
  }
  
  public String getServer() {
    return server;
  }
  
  public String[] getCommand() {
    // The command as its argument list: the CLI under commandHome, credentials, port, scope 0,
    // host and "getall -disk".
    return new String[] { commandHome + java.io.File.separator + "naviseccli", "-User", this.userName, "-Password", this.password,
            "-port", String.valueOf(this.port), "-Scope", "0", "-h", server, "getall", "-disk" };
  }
  
  public void cleanup() {
    ParserUtil.deleteFile(file);
  }
  
  public long getTotalRawCapacityInKB() {
    // Sum of the kilobyte capacities from every parseFormat call on this instance; 0 before the
    // first call.
    return this.plTotalCapacityInKB;
  }
  
  public long getPlCapacityNotAllocatedToRaidGroup() {
    return plCapacityNotAllocatedToRaidGroup;
  }
  
  public void setPlCapacityNotAllocatedToRaidGroup(long plCapacityNotAllocatedToRaidGroup) {
    this.plCapacityNotAllocatedToRaidGroup = plCapacityNotAllocatedToRaidGroup;
  }
  
  public ArrayList parseFormat()
          throws LogException {
    ArrayList oList = new ArrayList();
    Vector pdevList = parse();
    Iterator objPdevIter = pdevList.iterator();
    EMC6ClariionPDEV objClariionPdev;
    long CapacityInMB = 0;
    long CapacityInKB = 0;
    while (objPdevIter.hasNext()) {
      objClariionPdev = (EMC6ClariionPDEV) objPdevIter.next();
      // The value read under "Capacity" is treated as megabytes and overwritten with kilobytes, so
      // 1024 becomes 1048576. The totals are never reset, so repeated calls keep adding.
      CapacityInMB = objClariionPdev.getCapacityInKB();
      CapacityInKB = CapacityInMB * 1024;
      objClariionPdev.setCapacityInKB(CapacityInKB);
      this.plTotalCapacityInKB += CapacityInKB;
      String SerialNumber = objClariionPdev.getSerialNumber();
      // The object ID joins array ID and serial with "|"; "ARR1" and "SN42" give "ARR1|SN42".
      objClariionPdev.setObjectID(strArrayID + "|" + SerialNumber);
      String bus = objClariionPdev.getBus();
      bus = "Bus " + bus;
      objClariionPdev.setName(bus);
      // Key used to look up the PDEV in the thin pool map
      String strPdevName = bus.replaceAll(" ", "").toUpperCase();
      
      /*
       * Array group from PDEV is set negative value like -1 for Thin Pool
       * attached disk PDEV's
       */
      String strArrayGroup = objClariionPdev.getStrArrayGroup();
      // A null Raid Group ID skips group assignment, and the disk is not counted as unallocated.
      if (null != strArrayGroup) {
        // Thin pool membership wins: a mapped disk takes this branch even when its group text
        // contains "N/A".
        if (!strArrayGroup.contains("does not") && !strArrayGroup.contains("N/A")
                || (null != objPDevToThinPoolMap && objPDevToThinPoolMap.containsKey(strPdevName))) {
          // Assign the PDEV to its thin pool if the map contains it
          if (null != objPDevToThinPoolMap && objPDevToThinPoolMap.containsKey(strPdevName)) {
            String strThinPoolName = (String) objPDevToThinPoolMap.get(strPdevName);
            objClariionPdev.setStrThinpoolName(strThinPoolName);
            objClariionPdev.setArrayGroup(-1);
          } else {
            // Text without "does not" or "N/A" that is not an integer throws
            // NumberFormatException, which is not caught here and ends the call.
            int ArrayGroupId = Integer.parseInt(strArrayGroup.trim());
            objClariionPdev.setArrayGroup(ArrayGroupId);
          }
        } else {
          // PDEV is neither in a RAID group nor in a thin pool:
          // count its capacity as not allocated
          plCapacityNotAllocatedToRaidGroup += CapacityInKB;
          // Capacity was already added to the unallocated total above, so this disk counts there
          // once per call.
          objClariionPdev.setArrayGroup(-1);
        }
      }
      
      // Disks with zero capacity are left out of the result, though their group and pool fields
      // were still set.
      if (CapacityInKB > 0) {
        oList.add(objClariionPdev);
      }
    }
    return oList;
  }
  
  public Vector parse()
          throws LogException {
    // parseFormat casts each returned record to EMC6ClariionPDEV, the class named by getClassName.
    return ParseProcessor.parseByAttributeOrder(this, true, null, true);
  }
  
  @Override
  public Map getAttributeMap() {
    // Keys are output labels and values are field names. "Raid Group ID" goes to strArrayGroup as
    // text so that parseFormat can inspect it.
    HashMap map = new HashMap();
    map.put("Bus", "bus");
    map.put("Vendor Id", "vendor");
    map.put("Product Id", "productId");
    map.put("Product Revision", "productRevision");
    map.put("Drive Type", "driveType");
    map.put("Lun", "lun");
    map.put("Type", "type");
    map.put("Hot Spare", "hotSpare");
    map.put("Prct Rebuilt", "prctRebuilt");
    map.put("Prct Bound", "prctBound");
    map.put("State", "state");
    map.put("Serial Number", "serialNumber");
    map.put("Sectors", "sectors");
    map.put("Capacity", "capacityInKB");
    map.put("User Capacity", "userCapacity");
    map.put("Bind Signature", "bindSignature");
    map.put("Hard Read Errors", "hardReadErrors");
    map.put("Hard Write Errors", "hardWriteErrors");
    map.put("Soft Read Errors", "softReadErrors");
    map.put("Soft Write Errors", "softWriteErrors");
    map.put("Read Retries", "readRetries");
    map.put("Write Retries", "writeRetries");
    map.put("Remapped Sectors", "remappedSectors");
    map.put("Number of Reads", "numberOfReads");
    map.put("Number of Writes", "numberOfWrites");
    map.put("Number of Luns", "numberOfLuns");
    map.put("Raid Group ID", "strArrayGroup");
    map.put("Clariion Part Number", "clariionPartNumber");
    map.put("Request Service Time", "requestServiceTime");
    map.put("Read Requests", "readRequests");
    map.put("Write Requests", "writeRequests");
    map.put("Kbytes Read", "kBytesRead");
    map.put("Kbytes Written", "kBytesWritten");
    map.put("Stripe Boundary Crossing", "stripeBoundrayCrossing");
    map.put("Queue Max", "queueMax");
    map.put("Queue Avg", "queueAvg");
    map.put("Prct Idle", "prctIdle");
    map.put("Prct Busy", "prctBusy");
    map.put("Idle Ticks", "idleTicks");
    return map;
  }
  
  public static void main(String[] args) {
    // Only initialises logging from a fixed path; nothing is parsed.
    LogWriter.init("C:\\Projects\\systemlogger.xml");
  }
}
