/*
 * A mutable bean for one logical unit: identity, name, device number, array group number, capacity
 * in KB, RAID type and a list of paths. Accessors pass values straight through. toString is built
 * by the shared formatter, and parseLogicalValues derives nothing.
 */
package com.renvizo.storageProd;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.LogicalUnit;
import java.util.ArrayList;

/**
 * Bean form of LogicalUnit that the parsers fill by property name.
 */
public class BaseLogicalUnit extends ParserObject implements LogicalUnit
{
   private String objectID;
   private String name;
   private int devNum;
   /**
    * An int rather than an array group object. Nothing here links it to any group's fields, and it
    * reads 0 when never set.
    */
   private int arrayGroup;
   private long capacityInKB;
   /**
    * Stored on each unit as its own string, apart from any array group's RAID type, so nothing
    * keeps the two equal.
    */
   private String raidType;
   /**
    * Raw ArrayList, null until setPaths runs; the setter keeps the given list rather than a copy.
    */
   private ArrayList paths;

   public BaseLogicalUnit()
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

   public int getDevNum()
   {
      return devNum;
   }

   public void setDevNum(int _devNum)
   {
      this.devNum = _devNum;
   }

   public int getArrayGroup()
   {
      return arrayGroup;
   }

   public void setArrayGroup(int _arrayGroup)
   {
      this.arrayGroup = _arrayGroup;
   }

   public long getCapacityInKB()
   {
      return capacityInKB;
   }

   public void setCapacityInKB(long _capacityInKB)
   {
      this.capacityInKB = _capacityInKB;
   }

   public String getRaidType()
   {
      return raidType;
   }

   public void setRaidType(String _raidType)
   {
      this.raidType = _raidType;
   }

   public ArrayList getPaths()
   {
      return paths;
   }

   public void setPaths(ArrayList _paths)
   {
      this.paths = _paths;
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
