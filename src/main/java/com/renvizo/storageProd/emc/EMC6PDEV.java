/*
 * Stores one physical disk's values for the PDEV interface as plain properties. Each setter stores
 * its argument as given, with no check or conversion, so each getter returns exactly what the
 * parser passed in. The class adds no logic beyond the ObjectUtil text form and an empty
 * parseLogicalValues hook.
 */
package com.renvizo.storageProd.emc;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.PDEV;

/**
 * Bean form of PDEV that the EMC parsers fill by property name.
 */
public class EMC6PDEV extends ParserObject implements PDEV
{
   private String objectID;
   private String name;
   private String serialNumber;
   private String vendor;
   /**
    * Stays 0 until a parser sets it, so an unset group looks the same as group 0.
    */
   private int arrayGroup;
   /**
    * A long, so capacities above 2147483647 still fit; it also reads 0 until set.
    */
   private long capacityInKB;

   public EMC6PDEV()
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

   public String getSerialNumber()
   {
      return serialNumber;
   }

   public void setSerialNumber(String _serialNumber)
   {
      this.serialNumber = _serialNumber;
   }

   public String getVendor()
   {
      return vendor;
   }

   public void setVendor(String _vendor)
   {
      this.vendor = _vendor;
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
      // Stored unchanged; the setter does not check for negative values.
      this.capacityInKB = _capacityInKB;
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
