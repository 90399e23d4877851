/*
 * Configures logback from a Joran XML file and exposes one logback logger whose level can be
 * switched at run time. The static block builds that logger first, LogWriter reads it through the
 * public log field, and init, resetLogLevel and getOriginalLevel are the static methods LogWriter
 * invokes reflectively.
 */
package com.renvizo.dc.util;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import java.io.File;

import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

public class LogWriterInitializer {
	public static Logger log = null;
	
	static {
		log = (Logger) LoggerFactory.getLogger(LogWriterInitializer.class);
		// Turning additivity off keeps this logger's events from also reaching appenders attached
		// to its ancestors.
		log.setAdditive(false);
	}
		
	public static void setMdcValue(String mdcValue) {
		if (mdcValue == null || mdcValue.equals("") || mdcValue.equals(" ")) {
			MDC.put("mdc_key", "");
		} else {
			MDC.put("mdc_key","_"+mdcValue);
		}
	}
	
	public static String getMdcValue() {
		String mdc_value = MDC.get("mdc_key");
		if (mdc_value == null || mdc_value.equals("") || mdc_value.equals(" ")) {
			return mdc_value;
		} else {
			mdc_value = mdc_value.replaceFirst("_", "");
			return mdc_value;
		}
	}
	
	public static void main(String[] args) {
		
		String separator = File.separator;
		String appHome = System.getProperty("RENVIZO_HOME");
		
		// for testing, put in default file
		LogWriterInitializer.init(appHome + separator + "mbs" + separator + "conf" + separator + "metadatalogger.xml", "test");		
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
	
	public static void init(String asConfigFile) {
			init(asConfigFile,"");
	}
		
	public static void init(String asConfigFile, String asFileName)  {
		
	    // The cast holds only when logback is the slf4j backend in use.
	    LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
	    
		try {
			JoranConfigurator configurator = new JoranConfigurator();
			configurator.setContext(context);
			configurator.doConfigure(asConfigFile);
			// A null name stores an empty MDC tag, the same as passing "".
			if (asFileName != null) {
				setMdcValue(asFileName);
			} else if (asFileName == null) {
				setMdcValue("");
			}
		
		} catch (JoranException je) {
			System.out.println("Exception initializing LogWriter " + je);
		}
	}

	public static void resetLogLevel(String origLogLevel) {
		log.info("Switching log level to: " + origLogLevel);
		// Level.toLevel falls back to DEBUG for a name it does not recognise, so a misspelt level
		// turns debug output on.
		log.setLevel(Level.toLevel(origLogLevel));
	}
	
	public static String getOriginalLevel() {
		// A logger with no level of its own returns null here, which the concatenation turns into
		// the string "null".
		return log.getLevel() + "";
	}
	
}
