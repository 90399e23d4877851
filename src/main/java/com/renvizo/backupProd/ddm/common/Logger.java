package com.renvizo.backupProd.ddm.common;

import java.io.Serializable;

/**
 * A general interface for a logger.
 */
@SuppressWarnings("serial")
public interface Logger extends Serializable {

    /**
     * Logs an informational message.
     * 
     * @param info
     */
    void info(String info);

    /**
     * Logs a warning message.
     * 
     * @param warning
     */
    void warning(String warning);

    /**
     * Logs an error message.
     * 
     * @param error
     */
    void error(String error);

    /**
     * Logs a fatal error message.
     * 
     * @param fatal
     */
    void fatal(String fatal);

    /**
     * Logs a debug message.
     * 
     * @param debug
     */
    void debug(String debug);

}
