/*
 * Supplies Logger instances, falling back to a new DefaultLogger whenever the requested one can't
 * be obtained, either by class name or from a properties map.
 */
package com.renvizo.backupProd.avamar4.common;

import java.util.Map;

/**
 * Factory to instantiate and reference proxy loggers.
 * 
 */
public class LoggerFactory
{
  private LoggerFactory()
  {
    // no-arg not supported
  }


  public static Logger createLogger(String className)
  {
    Logger logger = null;
    try {
      // An unknown class, a failed instantiation or a class that isn't a Logger all end in the
      // catch.
      Class cl = Class.forName(className);
      logger = (Logger) cl.newInstance();
    }
    catch (Exception e) {
      logger = new DefaultLogger();
    }
    return logger;
  }


  public static Logger getLogger(Map<String, Object> properties)
  {
    Object logger = properties.get("logger");
    if (logger != null && logger instanceof Logger) {
      return (Logger) logger;
    }
    else {
      return new DefaultLogger();
    }
  }
}
