package com.renvizo.backupProd.avamar4.common;

import java.io.PrintStream;

/**
 * Writes each message as one line to standard output, prefixed with its level; every level is
 * printed, with no filtering.
 */
public class DefaultLogger implements Logger {
    
    /**
     * This is read when the instance is created, so a later System.setOut does not redirect this
     * logger.
     */
    private PrintStream out = System.out;
    
    @Override
    public void info(String message) {
        out.println("INFO: " + message);
    }
    
    @Override
    public void warning(String message) {
        out.println("WARN: " + message);
    }
    
    @Override
    public void error(String message) {
        out.println("ERROR: " + message);
    }
    
    @Override
    public void fatal(String message) {
        out.println("FATAL: " + message);
    }
    
    @Override
    public void debug(String message) {
        out.println("DEBUG: " + message);
    }

}
