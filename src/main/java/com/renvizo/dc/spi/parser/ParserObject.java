package com.renvizo.dc.spi.parser;

import java.io.Serializable;

/**
 * Base of the records that ParseProcessor creates by class name and fills through their setters.
 */
public class ParserObject implements Serializable {

	private static final long serialVersionUID = 1L;
}
