/*
 * A mutable bean of six strings describing a host: identity, name, IP address, port WWN, port id
 * and a path object id. Every accessor stores or returns its field unchanged, and
 * parseLogicalValues derives nothing, so an unset field reads as null.
 */
package com.renvizo.storageProd;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.HostInfo;

/**
 * Bean form of HostInfo that the parsers fill by property name.
 */
public class BaseHostInfo extends ParserObject implements HostInfo
{
   private String objectID;
   private String name;
   private String ipAddress;
   private String portWWN;
   /**
    * Kept as a String here, whereas BasePort holds its portID as an int, so matching the two needs
    * a conversion.
    */
   private String portID;
   /**
    * Holds an id string, not a path object; resolving it into a path is left to the caller.
    */
   private String pathObjectId;

   public BaseHostInfo()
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

   public String getIpAddress()
   {
      return ipAddress;
   }

   public void setIpAddress(String _ipAddress)
   {
      this.ipAddress = _ipAddress;
   }

   public String getPortWWN()
   {
      return portWWN;
   }

   public void setPortWWN(String _portWWN)
   {
      this.portWWN = _portWWN;
   }

   public String getPortID()
   {
      return portID;
   }

   public void setPortID(String _portID)
   {
      this.portID = _portID;
   }

   public String getPathObjectId()
   {
      return pathObjectId;
   }

   public void setPathObjectId(String _pathObjectId)
   {
      this.pathObjectId = _pathObjectId;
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
