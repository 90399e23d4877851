package com.renvizo.backupProd.ddm.common;

import java.io.PrintStream;

/**
 * A default implementation of a Logger that prints messages to
 * the console via a PrintStream.
 */
public class DefaultLogger implements Logger {

    /**
     * Every level writes to standard output, including error and fatal. Nothing is filtered by
     * level, and each line starts with the level tag, e.g. "WARN: disk low".
     */
    private PrintStream out          = System.out;
    
    /* (non-Javadoc)
     * @see com.renvizo.backupProd.ddm.common.Logger#info(java.lang.String)
     */
    @Override
    public void info(String message)
    {
        out.println("INFO: " + message);
    }

    /* (non-Javadoc)
     * @see com.renvizo.backupProd.ddm.common.Logger#warning(java.lang.String)
     */
    @Override
    public void warning(String message)
    {
        out.println("WARN: " + message);
    }

    /* (non-Javadoc)
     * @see com.renvizo.backupProd.ddm.common.Logger#error(java.lang.String)
     */
    @Override
    public void error(String message)
    {
        out.println("ERROR: " + message);
    }

    /* (non-Javadoc)
     * @see com.renvizo.backupProd.ddm.common.Logger#fatal(java.lang.String)
     */
    @Override
    public void fatal(String message)
    {
        out.println("FATAL: " + message);
    }

    /* (non-Javadoc)
     * @see com.renvizo.backupProd.ddm.common.Logger#debug(java.lang.String)
     */
    @Override
    public void debug(String message)
    {
        out.println("DEBUG: " + message);
    }
}
