/*
 * A mutable bean for one array group: identity, number, chassis, RAID type, three capacity figures
 * and a list of logical units. Getters and setters copy nothing and check nothing. toString
 * delegates to a shared formatter, and parseLogicalValues is a no-op. The values read back are
 * therefore exactly those last set.
 */
package com.renvizo.storageProd;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.ArrayGroup;
import java.util.ArrayList;

/**
 * Bean form of ArrayGroup that the parsers fill by property name.
 */
public class BaseArrayGroup extends ParserObject implements ArrayGroup
{
   private String objectID;
   private String name;
   /**
    * Primitive ints default to 0, so a group never given a number reads the same as group 0;
    * chassis behaves the same way.
    */
   private int number;
   private int chassis;
   private String raidType;
   /**
    * The three capacities are independent longs. Nothing keeps totalFreeSpace at or below
    * totalCapacity, so setting 500 free on a total of 400 is accepted.
    */
   private long totalCapacity;
   private long openTotalCapacity;
   private long totalFreeSpace;
   /**
    * Raw ArrayList, null until setLogicalUnits runs. The setter keeps the caller's list itself, so
    * later changes to that list show through getLogicalUnits.
    */
   private ArrayList logicalUnits;

   public BaseArrayGroup()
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

   public int getNumber()
   {
      return number;
   }

   public void setNumber(int _number)
   {
      this.number = _number;
   }

   public int getChassis()
   {
      return chassis;
   }

   public void setChassis(int _chassis)
   {
      this.chassis = _chassis;
   }

   public String getRaidType()
   {
      return raidType;
   }

   public void setRaidType(String _raidType)
   {
      this.raidType = _raidType;
   }

   public long getTotalCapacity()
   {
      return totalCapacity;
   }

   public void setTotalCapacity(long _totalCapacity)
   {
      this.totalCapacity = _totalCapacity;
   }

   public long getOpenTotalCapacity()
   {
      return openTotalCapacity;
   }

   public void setOpenTotalCapacity(long _openTotalCapacity)
   {
      this.openTotalCapacity = _openTotalCapacity;
   }

   public long getTotalFreeSpace()
   {
      return totalFreeSpace;
   }

   public void setTotalFreeSpace(long _totalFreeSpace)
   {
      this.totalFreeSpace = _totalFreeSpace;
   }

   public ArrayList getLogicalUnits()
   {
      return logicalUnits;
   }

   public void setLogicalUnits(ArrayList _logicalUnits)
   {
      this.logicalUnits = _logicalUnits;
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
