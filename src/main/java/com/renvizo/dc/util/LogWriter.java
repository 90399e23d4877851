/*
 * Provides one shared slf4j logger and routes configuration and level changes to whichever
 * initializer class fits the classpath. A static block checks once whether the logback logger
 * class can be loaded. The resulting isPortal flag then steers init, resetLogLevel and
 * getOriginalLevel, which reach the chosen initializer's static methods by reflection. Callers use
 * LogWriter.log once the class has loaded, and may call init to load a configuration file and set
 * the MDC tag.
 */
package com.renvizo.dc.util;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

public class LogWriter {
	/**
	 * Holds "false" when logback can be loaded and "true" otherwise; every later method compares
	 * against "false", so any other value sends calls down the log4j branch.
	 */
	static String isPortal = "false";
	public static Logger log = null;
	public static Field log2 = null;
	static Class classLogInitLogback = null;
	static Class classLogInitLog4J = null;
	static Class classLogback = null;
	
	static {
		try {
			classLogback = Class.forName("ch.qos.logback.classic.Logger");
			isPortal = "false";
		} catch(ClassNotFoundException e) {
			isPortal = "true";
		}
		try {
			if (isPortal.equals("false")) {
				classLogInitLogback = Class.forName("com.renvizo.dc.util.LogWriterInitializer");
				// Reading the static field forces LogWriterInitializer's static block to run, so
				// the value is its non-additive logback logger; if a reflective step fails, the
				// exception message is printed and log stays null.
				log = (Logger) classLogInitLogback.getField("log").get(null);
			} else {
				// On this branch the logger comes straight from the slf4j factory, and the
				// initializer class is kept only for the reflective calls below.
				classLogInitLog4J = Class.forName("com.renvizo.dc.util.LogWriterInitializerLog4J");
				log = LoggerFactory.getLogger(LogWriter.class);
			}
		} catch (ClassNotFoundException e) {
			System.out.println("ClassNotFoundException initializing log " + e.getMessage());
		}
		 catch (NoSuchFieldException e) {
			System.out.println("NoSuchFieldException initializing log " + e.getMessage());
		} catch (IllegalAccessException e) {
			System.out.println("IllegalAccessException initializing log " + e.getMessage());
		}
	}
	
	public static void init(String asConfigFile) {
		init(asConfigFile, "");
	}
	
	public static void init(String asConfigFile, String asFileName) {
		
		try {
			if (isPortal.equals("false")) {
				Method initLogInit = null;
				initLogInit =  classLogInitLogback.getMethod("init",String.class,String.class);
				if (initLogInit != null) {
					initLogInit.setAccessible(true);
					initLogInit.invoke(null, asConfigFile, asFileName);
				}
				
			} else {
				Method initLogInit = null;
				initLogInit =  classLogInitLog4J.getMethod("init",String.class, String.class);
				if (initLogInit != null) {
					initLogInit.setAccessible(true);
					// The log4j initializer receives the log4j.configuration system property
					// instead of asConfigFile, so the path passed in is not used on this branch.
					initLogInit.invoke(null, System.getProperty("log4j.configuration"), asFileName );
				}
			}
		} catch (InvocationTargetException e) {
			System.out.println("InvocationTargetException initializing log " + e.getMessage());
		} catch (NoSuchMethodException e) {
			System.out.println("NoSuchMethodException initializing log " + e.getMessage());
		}
		 catch (IllegalAccessException e) {
			System.out.println("IllegalAccessException initializing log " + e.getMessage());
		}
		 
		}
			
	public static void resetLogLevel(String origLogLevel)  {
		try {
			if (isPortal.equals("false")) {
				Method resetLogLevelLogInit = null;
				resetLogLevelLogInit =  classLogInitLogback.getMethod("resetLogLevel",String.class);
				if (resetLogLevelLogInit != null) {
					resetLogLevelLogInit.setAccessible(true);
					resetLogLevelLogInit.invoke(null, origLogLevel);
				}
			} else {
				Method resetLogLevelLogInit = null;
				resetLogLevelLogInit =  classLogInitLog4J.getMethod("resetLogLevel", String.class);
				if (resetLogLevelLogInit != null) {
					resetLogLevelLogInit.setAccessible(true);
					resetLogLevelLogInit.invoke(null,  origLogLevel);
				}
			}
		} catch (InvocationTargetException e) {
			System.out.println("InvocationTargetException initializing log " + e.getMessage());
		} catch (NoSuchMethodException e) {
			System.out.println("NoSuchMethodException initializing log " + e.getMessage());
		}
		 catch (IllegalAccessException e) {
			System.out.println("IllegalAccessException initializing log " + e.getMessage());
		}	
	}
	
	public static String getOriginalLevel() {
		// Stays "" when a reflective lookup or call fails, so callers get an empty string rather
		// than an exception.
		String level = "";
		try {
			if (isPortal.equals("false")) {
				Method getOriginalLevelLogInit = null;
				getOriginalLevelLogInit = classLogInitLogback.getMethod("getOriginalLevel");
				getOriginalLevelLogInit.setAccessible(true);
				level = (String) getOriginalLevelLogInit.invoke(null);
			} else {
				Method getOriginalLevelLogInit = null;
				getOriginalLevelLogInit = classLogInitLog4J.getMethod("getOriginalLevel");
				getOriginalLevelLogInit.setAccessible(true);
				level = (String) getOriginalLevelLogInit.invoke(null);
			}
		} catch (InvocationTargetException e) {
			System.out.println("InvocationTargetException initializing log " + e.getMessage());
		} catch (NoSuchMethodException e) {
			System.out.println("NoSuchMethodException initializing log " + e.getMessage());
		}
		catch (IllegalAccessException e) {
			System.out.println("IllegalAccessException initializing log " + e.getMessage());
		}
		
		return level;
	}
	
	public static void main(String[] args) {

		// if the logging file exists under RENVIZO_HOME, use it
		String logFile = System.getProperty("RENVIZO_HOME") + File.separator + "mbs" + File.separator + "conf" + File.separator + "watchdoglogger.xml";
		// The file under RENVIZO_HOME is loaded first if it exists, but the init that follows
		// always reconfigures logging from the fixed default path.
		if (new File(logFile).exists())	{
			LogWriter.init(logFile);
		}
		
		String separator = File.separator;
		// for testing, put in default file
		LogWriter.init("C:\\exampleapp" + separator + "mbs" + separator + "conf" + separator + "watchdoglogger.xml");
		
		if (LogWriter.log instanceof ch.qos.logback.classic.Logger)
			System.out.println("logback logger");
		
		// Alternating INFO and DEBUG shows the debug lines being suppressed and then emitted as
		// the level changes.
		resetLogLevel("INFO");
		
		log.debug( "set to INFO: debug");
		log.info("set to INFO: info");
		
		resetLogLevel("DEBUG");
	
		log.debug( "set to DEBUG: debug");
		log.info("set to DEBUG: info");
		
		resetLogLevel("INFO");
		
		log.debug( "set to INFO: debug");
		log.info("set to INFO: info");
		
	}
	
	public static void setMdcValue(String mdcValue) {
		// Null, empty and single-space values all store an empty tag; any other value gets a
		// leading underscore, so "test" is stored as "_test".
		if (mdcValue == null || mdcValue.equals("") || mdcValue.equals(" ")) {
			MDC.put("mdc_key", "");
		} else {
			MDC.put("mdc_key","_"+mdcValue);
		}
	}
	
	public static String getMdcValue() {
		String mdc_value = MDC.get("mdc_key");
		if (mdc_value == null || mdc_value.equals("") || mdc_value.equals(" ")) {
			// Returns null when the key was never set, and "" or " " unchanged.
			return mdc_value;
		} else {
			// Drops the first underscore, undoing setMdcValue: "_test" gives "test".
			mdc_value = mdc_value.replaceFirst("_", "");
			return mdc_value;
		}
	}
}
