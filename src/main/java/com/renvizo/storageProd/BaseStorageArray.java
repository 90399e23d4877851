/*
 * A mutable bean describing one storage array. It holds identity and naming strings, version
 * strings, cache and capacity figures in KB, and logical unit counts. It also holds raw lists of
 * ports, array groups, logical units and journal pools. Each setter stores its argument unchanged
 * and each getter returns the field, so the object holds exactly what its filler set.
 * parseLogicalValues is empty, so no figure is derived from another, and toString hands the whole
 * object to ObjectUtil.
 */
package com.renvizo.storageProd;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.StorageArray;
import java.util.ArrayList;

/**
 * Bean form of StorageArray that the parsers fill by property name.
 */
public class BaseStorageArray extends ParserObject implements StorageArray
{
   /**
    * Identity string, null until set; nothing here checks that it is unique among arrays.
    */
   private String objectID;
   private String name;
   /**
    * A free-form string; nothing ties it to the name or the serial number.
    */
   private String server;
   private String serialNumber;
   private String productName;
   private String arrayFamily;
   private String arrayType;
   /**
    * The three version strings are kept as text, so comparing them as strings orders by
    * characters, not by number: 10.0 sorts before 9.0.
    */
   private String agentVersion;
   private String controllerVersion;
   private String microcodeVersion;
   /**
    * All sizes are long KB counts, which hold values past the int range; for example, 3 TB is
    * 3221225472 KB.
    */
   private long cacheInKB;
   /**
    * Capacity, allocated and free are independent fields. Setting capacity to 1000 and allocated
    * to 400 leaves free at whatever was last set, not 600.
    */
   private long capacityInKB;
   private long allocatedCapacityInKB;
   private long freeCapacityInKB;
   /**
    * The total trio is likewise independent of the trio above and of one another. Nothing requires
    * totalCapacity to equal totalAllocated plus totalFreeSpace.
    */
   private long totalCapacityInKB;
   private long totalAllocatedCapacityInKB;
   private long totalFreeSpaceInKB;
   /**
    * Not checked against totalFreeSpace, so a value above that total is accepted as set.
    */
   private long largestFreeSpaceInKB;
   /**
    * The three counts are plain ints set separately. numberOfLUs is not kept equal to the
    * allocated plus unallocated counts, nor to the size of logicalUnits, so 5, 2 and 2 can
    * coexist.
    */
   private int numberOfLUs;
   private int numberOfAllocatedLUs;
   private int numberOfUnallocatedLUs;
   /**
    * All four lists start null, and the setters keep the caller's list itself. A caller who adds
    * to a list after setting it changes what the getter returns.
    */
   private ArrayList ports;
   private ArrayList arrayGroups;
   private ArrayList logicalUnits;
   private ArrayList journalPools;

   /**
    * Fields keep Java defaults after construction: strings and lists are null and numbers are 0,
    * so 0 KB and a value never set read alike.
    */
   public BaseStorageArray()
   {
      super();
   }

   public String getObjectID()
   {
      return objectID;
   }

   public void setObjectID(String _objectID)
   {
      this.objectID = _objectID;
   }

   public String getName()
   {
      return name;
   }

   public void setName(String _name)
   {
      this.name = _name;
   }

   public String getServer()
   {
      return server;
   }

   public void setServer(String _server)
   {
      this.server = _server;
   }

   public String getSerialNumber()
   {
      return serialNumber;
   }

   public void setSerialNumber(String _serialNumber)
   {
      this.serialNumber = _serialNumber;
   }

   public String getProductName()
   {
      return productName;
   }

   public void setProductName(String _productName)
   {
      this.productName = _productName;
   }

   public String getArrayFamily()
   {
      return arrayFamily;
   }

   public void setArrayFamily(String _arrayFamily)
   {
      this.arrayFamily = _arrayFamily;
   }

   public String getArrayType()
   {
      return arrayType;
   }

   public void setArrayType(String _arrayType)
   {
      this.arrayType = _arrayType;
   }

   public String getAgentVersion()
   {
      return agentVersion;
   }

   public void setAgentVersion(String _agentVersion)
   {
      this.agentVersion = _agentVersion;
   }

   public String getControllerVersion()
   {
      return controllerVersion;
   }

   public void setControllerVersion(String _controllerVersion)
   {
      this.controllerVersion = _controllerVersion;
   }

   public String getMicrocodeVersion()
   {
      return microcodeVersion;
   }

   public void setMicrocodeVersion(String _microcodeVersion)
   {
      this.microcodeVersion = _microcodeVersion;
   }

   public long getCacheInKB()
   {
      return cacheInKB;
   }

   public void setCacheInKB(long _cacheInKB)
   {
      this.cacheInKB = _cacheInKB;
   }

   public long getCapacityInKB()
   {
      return capacityInKB;
   }

   public void setCapacityInKB(long _capacityInKB)
   {
      this.capacityInKB = _capacityInKB;
   }

   public long getAllocatedCapacityInKB()
   {
      return allocatedCapacityInKB;
   }

   public void setAllocatedCapacityInKB(long _allocatedCapacityInKB)
   {
      this.allocatedCapacityInKB = _allocatedCapacityInKB;
   }

   public long getFreeCapacityInKB()
   {
      return freeCapacityInKB;
   }

   public void setFreeCapacityInKB(long _freeCapacityInKB)
   {
      this.freeCapacityInKB = _freeCapacityInKB;
   }

   public long getTotalCapacityInKB()
   {
      return totalCapacityInKB;
   }

   public void setTotalCapacityInKB(long _totalCapacityInKB)
   {
      this.totalCapacityInKB = _totalCapacityInKB;
   }

   public long getTotalAllocatedCapacityInKB()
   {
      return totalAllocatedCapacityInKB;
   }

   public void setTotalAllocatedCapacityInKB(long _totalAllocatedCapacityInKB)
   {
      this.totalAllocatedCapacityInKB = _totalAllocatedCapacityInKB;
   }

   public long getTotalFreeSpaceInKB()
   {
      return totalFreeSpaceInKB;
   }

   public void setTotalFreeSpaceInKB(long _totalFreeSpaceInKB)
   {
      this.totalFreeSpaceInKB = _totalFreeSpaceInKB;
   }

   public long getLargestFreeSpaceInKB()
   {
      return largestFreeSpaceInKB;
   }

   public void setLargestFreeSpaceInKB(long _largestFreeSpaceInKB)
   {
      this.largestFreeSpaceInKB = _largestFreeSpaceInKB;
   }

   public int getNumberOfLUs()
   {
      return numberOfLUs;
   }

   public void setNumberOfLUs(int _numberOfLUs)
   {
      this.numberOfLUs = _numberOfLUs;
   }

   public int getNumberOfAllocatedLUs()
   {
      return numberOfAllocatedLUs;
   }

   public void setNumberOfAllocatedLUs(int _numberOfAllocatedLUs)
   {
      this.numberOfAllocatedLUs = _numberOfAllocatedLUs;
   }

   public int getNumberOfUnallocatedLUs()
   {
      return numberOfUnallocatedLUs;
   }

   public void setNumberOfUnallocatedLUs(int _numberOfUnallocatedLUs)
   {
      this.numberOfUnallocatedLUs = _numberOfUnallocatedLUs;
   }

   public ArrayList getPorts()
   {
      return ports;
   }

   public void setPorts(ArrayList _ports)
   {
      this.ports = _ports;
   }

   public ArrayList getArrayGroups()
   {
      return arrayGroups;
   }

   public void setArrayGroups(ArrayList _arrayGroups)
   {
      this.arrayGroups = _arrayGroups;
   }

   public ArrayList getLogicalUnits()
   {
      return logicalUnits;
   }

   public void setLogicalUnits(ArrayList _logicalUnits)
   {
      this.logicalUnits = _logicalUnits;
   }

   public ArrayList getJournalPools()
   {
      return journalPools;
   }

   public void setJournalPools(ArrayList _journalPools)
   {
      this.journalPools = _journalPools;
   }

   /**
    * The text form comes entirely from ObjectUtil.toDataString.
    */
   public String toString()
   {
      return ObjectUtil.toDataString(this);
   }

   /**
    * This type has no derived values to compute, so it does nothing.
    */
   public void parseLogicalValues()
   {
   }
}
