package com.renvizo.dc.spi.parser;

import java.util.LinkedHashMap;

/**
 * One record parsed from command output: field name to value, in the order the fields were read.
 */
public class ParseResultObject extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}
