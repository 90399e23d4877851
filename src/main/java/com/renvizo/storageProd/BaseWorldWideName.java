/*
 * Holds a world wide name string and an optional nickname as a parser object that also implements
 * the WorldWideName interface, with toString delegating to ObjectUtil.toDataString.
 */
package com.renvizo.storageProd;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.WorldWideName;

public class BaseWorldWideName extends ParserObject implements WorldWideName
{
   private String nickName;
   private String wwn;

   public BaseWorldWideName()
   {
      super();
   }

   /**
    * The empty body runs no cleanup on collection and does not invoke any superclass finalize.
    */
   @Override
public void finalize() throws Throwable
   {
   }

   @Override
public String getNickName()
   {
      return nickName;
   }

   @Override
public void setNickName(String _nickName)
   {
      this.nickName = _nickName;
   }

   @Override
public String getWwn()
   {
      return wwn;
   }

   @Override
public void setWwn(String _wwn)
   {
      this.wwn = _wwn;
   }
   
   public String toString()
   {
      return ObjectUtil.toDataString(this);
   }

/**
 * Empty: both fields are set directly through the setters, so there is nothing to derive.
 */
public void parseLogicalValues() {
	// do nothing
	
}
}
