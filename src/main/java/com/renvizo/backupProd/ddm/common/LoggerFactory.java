/*
 * Supplies Logger instances, either by reflectively instantiating a named class or by reading the
 * "logger" entry of a property map. It falls back to a new DefaultLogger whenever that fails.
 */
package com.renvizo.backupProd.ddm.common;

import java.util.Map;

public class LoggerFactory {
    private LoggerFactory() { }

    public static Logger createLogger(String className) {
        try {
            Class clazz = Class.forName(className);
            // A missing class, a class without an accessible no-argument constructor, or one that
            // is not a Logger all land in the catch below.
            return (Logger)clazz.newInstance();
        }
        catch (Exception e)  {
            return new DefaultLogger();
        }
    }

    public static Logger getLogger(Map<String, Object> properties) {
        Object logger = properties.get("logger");
        if (logger == null || !(logger instanceof Logger)) {
            logger = new DefaultLogger();
        }
        return (Logger)logger;
    }
}
