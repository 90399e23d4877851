package com.renvizo.dc.spi.driver;

/**
 * The result of a driver's validateConnection (the drivers here return none).
 */
public class ValidationStatus {
}
