/*
 * A mutable bean holding an object id and an array port WWN and HBA port WWN as strings. It also
 * holds a LUN and a device number as ints, and raw lists of host infos and world wide names.
 * Accessors pass values through untouched, and parseLogicalValues computes nothing.
 */
package com.renvizo.storageProd;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.Path;
import java.util.ArrayList;

/**
 * Bean form of Path that the parsers fill by property name.
 */
public class BasePath extends ParserObject implements Path
{
   private String objectID;
   private String arrayPortwwn;
   /**
    * Under JavaBeans naming, getHBAPortWWN yields the property HBAPortWWN, which stays capitalized
    * because its first two letters are capitals. getArrayPortwwn yields arrayPortwwn. Renaming
    * either accessor changes that property name.
    */
   private String HBAPortWWN;
   /**
    * Primitive, so an unset LUN reads as 0 and cannot be told apart from a real LUN 0; devNum
    * behaves the same way.
    */
   private int lun;
   private int devNum;
   private ArrayList hostInfos;
   /**
    * Both lists stay null until set and are stored without copying.
    */
   private ArrayList worldWideNames;

   public BasePath()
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

   public String getArrayPortwwn()
   {
      return arrayPortwwn;
   }

   public void setArrayPortwwn(String _arrayPortwwn)
   {
      this.arrayPortwwn = _arrayPortwwn;
   }

   public String getHBAPortWWN()
   {
      return HBAPortWWN;
   }

   public void setHBAPortWWN(String _HBAPortWWN)
   {
      this.HBAPortWWN = _HBAPortWWN;
   }

   public int getLun()
   {
      return lun;
   }

   public void setLun(int _lun)
   {
      this.lun = _lun;
   }

   public int getDevNum()
   {
      return devNum;
   }

   public void setDevNum(int _devNum)
   {
      this.devNum = _devNum;
   }

   public ArrayList getHostInfos()
   {
      return hostInfos;
   }

   public void setHostInfos(ArrayList _hostInfos)
   {
      this.hostInfos = _hostInfos;
   }

   public ArrayList getWorldWideNames()
   {
      return worldWideNames;
   }

   public void setWorldWideNames(ArrayList _worldWideNames)
   {
      this.worldWideNames = _worldWideNames;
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
