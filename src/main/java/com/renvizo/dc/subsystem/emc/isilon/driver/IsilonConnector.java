package com.renvizo.dc.subsystem.emc.isilon.driver;

import java.io.BufferedReader;
import java.io.File;

/**
 * Runs one shell command on the cluster and names the directory that holds its rawdata files.
 */
public interface IsilonConnector
{
	BufferedReader execute(String command) throws Exception;

	File getRawDataDirectory();
}
