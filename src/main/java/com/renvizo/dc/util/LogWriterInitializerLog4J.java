package com.renvizo.dc.util;

import java.io.File;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.xml.DOMConfigurator;

public class LogWriterInitializerLog4J
{
    public static Logger log = null;

    static
    {
        log = Logger.getLogger(LogWriterInitializerLog4J.class);
    }

    public static void init(String asConfigFile)
    {
        if (!System.getProperty("os.name").toLowerCase().contains("windows"))
        {
            asConfigFile = asConfigFile.replace("file:///", File.separator);
        }
        else {
            asConfigFile = asConfigFile.replace("file:///", "");
        }

        // Slashes then become the platform separator, turning "C:/log.xml" into "C:\log.xml" on
        // Windows.
        asConfigFile = asConfigFile.replace("/", File.separator);
        DOMConfigurator.configure(asConfigFile);
    }

    /**
     * Same as {@link #init(String)}; the file name is ignored.
     *
     * @param asConfigFile
     * @param asFileName
     */
    public static void init(String asConfigFile, String asFileName)
    {
        init(asConfigFile);
    }

    public static void resetLogLevel( String origLogLevel )
    {
        LogWriter.log.info("Switching log level to: " + origLogLevel);
        Logger rootLogger = Logger.getRootLogger();
        RollingFileAppender fileAppender = (RollingFileAppender)rootLogger.getAppender("FILEOUT");
        // log4j's Level.toLevel returns DEBUG for a name it does not recognise.
        Level lvl = Level.toLevel(origLogLevel);
        // Only the appender threshold moves; logger levels are untouched, so events they already
        // filter out stay filtered.
        fileAppender.setThreshold( lvl );
    }

    public static String getOriginalLevel()
    {
        Logger rootLogger = Logger.getRootLogger();
        RollingFileAppender fileAppender = (RollingFileAppender)rootLogger.getAppender("FILEOUT");
        // Concatenation yields the level name, e.g. "INFO", which resetLogLevel accepts back.
        return fileAppender.getThreshold() + "";
    }

    public static void main(String[] args)
    {
        String appHome = System.getProperty( "RENVIZO_HOME" );
        LogWriterInitializerLog4J.init(
                        appHome + File.separator + "mbs" + File.separator + "conf" + File.separator + "metadatalogger.xml",
                        "test");
        LogWriterInitializerLog4J.resetLogLevel( "INFO" );
        log.debug("set to INFO: debug");
        log.info("set to INFO: info");

        LogWriterInitializerLog4J.resetLogLevel("DEBUG");
        log.debug("set to DEBUG: debug");
        log.info("set to DEBUG: info");

        LogWriterInitializerLog4J.resetLogLevel( "INFO" );
        log.debug("set to INFO: debug");
        log.info("set to INFO: info");
    }
}
