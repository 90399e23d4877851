package com.renvizo.backupProd.avamar4.common;

import java.io.Serializable;

/**
 * Proxy for a variety of logging frameworks.
 * 
 */
public interface Logger extends Serializable
{
  /**
   * Every implementation must be Serializable because this interface extends it.
   */
  void info(String message);


  void warning(String message);


  void error(String message);


  void fatal(String message);


  void debug(String message);
}
