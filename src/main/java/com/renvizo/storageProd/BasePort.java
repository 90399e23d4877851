/*
 * A mutable bean for one array port: object id, name, numeric port id, role, world wide port name
 * and a raw list of host storage domains. Accessors store and return fields unchanged, and
 * parseLogicalValues computes nothing.
 */
package com.renvizo.storageProd;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.Port;
import java.util.ArrayList;

/**
 * Bean form of Port that the parsers fill by property name.
 */
public class BasePort extends ParserObject implements Port
{
   private String objectID;
   private String name;
   /**
    * An int here, while BaseHostInfo keeps portID as a String, so comparing them needs a
    * conversion; an unset value reads as 0.
    */
   private int portID;
   /**
    * Free text; nothing limits it to a fixed set of roles.
    */
   private String portRole;
   private String worldWidePortName;
   /**
    * Null until setHostStorageDomains runs; the getter returns the same list the setter received,
    * so callers share it.
    */
   private ArrayList hostStorageDomains;

   public BasePort()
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

   public int getPortID()
   {
      return portID;
   }

   public void setPortID(int _portID)
   {
      this.portID = _portID;
   }

   public String getPortRole()
   {
      return portRole;
   }

   public void setPortRole(String _portRole)
   {
      this.portRole = _portRole;
   }

   public String getWorldWidePortName()
   {
      return worldWidePortName;
   }

   public void setWorldWidePortName(String _worldWidePortName)
   {
      this.worldWidePortName = _worldWidePortName;
   }

   public ArrayList getHostStorageDomains()
   {
      return hostStorageDomains;
   }

   public void setHostStorageDomains(ArrayList _hostStorageDomains)
   {
      this.hostStorageDomains = _hostStorageDomains;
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
