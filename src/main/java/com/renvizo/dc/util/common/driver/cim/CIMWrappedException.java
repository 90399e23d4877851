package com.renvizo.dc.util.common.driver.cim;

/**
 * Raised by the CIM wrappers in place of CIMException and of file errors of the dummy and disk
 * clients.
 */
public class CIMWrappedException extends Exception {

    public CIMWrappedException(String message) {
        super(message);
    }

    public CIMWrappedException(String message, Throwable cause) {
        super(message, cause);
    }

    public CIMWrappedException(Throwable cause) {
        super(cause);
    }
}
