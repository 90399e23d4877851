package com.renvizo.dc.spi.parser;

import com.renvizo.dc.util.msgLogTrace.LogException;

import java.util.Map;
import java.util.Vector;

/**
 * A command whose labelled output ParseProcessor turns into records: the labels in output order,
 * the label-to-property map and the record class.
 */
public interface Parsable {

	public String[] getAttributes();

	public String getClassName();

	public String getServer();

	public String[] getCommand();

	public void cleanup();

	public Vector parse() throws LogException;

	public Map getAttributeMap();
}
