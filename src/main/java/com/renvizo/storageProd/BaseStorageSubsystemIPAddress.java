/*
 * Holds the single IP address of a storage subsystem, null until set, and prints it through
 * ObjectUtil.toDataString.
 */
package com.renvizo.storageProd;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.StorageSubsystemIPAddress;

/**
 * Bean form of StorageSubsystemIPAddress that the parsers fill by property name.
 */
public class BaseStorageSubsystemIPAddress extends ParserObject implements StorageSubsystemIPAddress
{
   /**
    * Stored as given, with no format check, so an empty or malformed address is kept unchanged.
    */
   private String ipAddress;

   public BaseStorageSubsystemIPAddress()
   {
      super();
   }

   public String getIpAddress()
   {
      return ipAddress;
   }

   public void setIpAddress(String _ipAddress)
   {
      this.ipAddress = _ipAddress;
   }

   public String toString()
   {
      return ObjectUtil.toDataString(this);
   }

   public void parseLogicalValues()
   {
   }
}
