/*
 * Holds one host storage domain's object id, name and list of paths, each null until its setter
 * runs, and prints them through ObjectUtil.toDataString.
 */
package com.renvizo.storageProd;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.HostStorageDomain;
import java.util.ArrayList;

/**
 * Bean form of HostStorageDomain that the parsers fill by property name.
 */
public class BaseHostStorageDomain extends ParserObject implements HostStorageDomain
{
   private String objectID;
   private String name;
   /**
    * Raw, untyped list; the setter stores the caller's list reference and the getter hands back
    * that same list, so changes made through either one show here.
    */
   private ArrayList paths;

   public BaseHostStorageDomain()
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

   public ArrayList getPaths()
   {
      return paths;
   }

   public void setPaths(ArrayList _paths)
   {
      this.paths = _paths;
   }

   public String toString()
   {
      return ObjectUtil.toDataString(this);
   }

   public void parseLogicalValues()
   {
   }
}
