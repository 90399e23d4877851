/*
 * Saves diagnostic data below RENVIZO_HOME/mbs/rawdata, either as text lines through the shared
 * static PrintWriter or as Java-serialised objects in per-server files. Each init variant and
 * serializeData act only when ValidateUtil.validate equals OBJECT_RAW_DATA_VERBOSE; reading back a
 * serialised file has no such gate. init must run before rawDataWriter is used, and uninit closes
 * it.
 */
package com.renvizo.dc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;

/**
 * @ignore This file implements RawDataWriter class used to save class to file.
 */
public class RawDataWriter {
	/**
	 * Shared by all callers; stays null until an init call succeeds in verbose mode.
	 */
	public static PrintWriter rawDataWriter   = null;

	public static void init()
	{
		// Names the file from the current time, for example "_1700000000000.out", so each call
		// opens a fresh file.
		String filePath = System.getProperty("RENVIZO_HOME") + "/mbs/rawdata/" + "_" + 
		System.currentTimeMillis() + ".out"; 
		try {
			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) 
			{
				FileWriter writer = new FileWriter(filePath);
				rawDataWriter = new PrintWriter(writer);
				
				if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) 
					LogWriter.log.info("RAWFILE: " + filePath);
			}
		} catch (Exception e) {
			LogWriter.log.error("Unable to save response to file." + filePath);
		}
		
	}
	
	public static void init(String fileName)
	{
		init(fileName, false);
	}
	
	/*
	 * Set the name of the file to be used for data capture
	 */
	public static void init(String fileName, boolean append)
	{
		String filePath = System.getProperty("RENVIZO_HOME") + "/mbs/rawdata/"+fileName+".out";
		try {
			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) 
			{
				// With append false an existing file of that name is truncated.
				FileWriter writer  = new FileWriter(filePath, append);
				rawDataWriter      = new PrintWriter(writer);
				if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) 
					LogWriter.log.info("RAWFILE: " + filePath);
			}
		} catch (Exception e) {
			LogWriter.log.error("Unable to save response to file." + filePath);
			System.out.println("ERROR: Unable to create rawdata file " + filePath ); 
		}
	}
	
	public static void uninit()
	{
		if(rawDataWriter != null)
			rawDataWriter.close();
	}
	
	public static void setTargetFileName(String fileName, boolean append)
	{
		// Closes the current writer before opening the new target; outside verbose mode no new
		// file is opened.
		RawDataWriter.uninit();
		RawDataWriter.init(fileName, append);
	}
	
	public static void serializeData(String serverName, Object obj, String dataType){
		RawDataWriter.serializeData(serverName, obj, dataType, null);
	}

	public static void serializeData(String serverName, Object obj, String dataType, String[] params){
	    if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE)
			RawDataWriter.writeResponseToFile(serverName, obj, dataType, params);
	}
	
	private static String getFileName(String serverName, String dataType, String[] params) {
		StringBuffer fileName = new StringBuffer();
		fileName.append(System.getProperty("RENVIZO_HOME"));
		fileName.append(File.separator);
		fileName.append("mbs");
		fileName.append(File.separator);
		fileName.append("rawdata");
		fileName.append(File.separator);
		fileName.append(serverName+"_");
		if(params != null)
		{
			for(int i=0;i<params.length;i++)
			{
				// Rewrites the caller's array in place: "C:\data" becomes "C:_data" and then
				// "C__data", so server "srv", that param and type "disk" give
				// srv_C__data_disk.ser.
				params[i] = params[i].replace('\\', '_');
				params[i] = params[i].replace('/', '_');
				params[i] = params[i].replace(':', '_');
				fileName.append(params[i]+"_");
			}
		}
		fileName.append(dataType + ".ser");
		return fileName.toString();
	}
	
	public static Object readResponseFromFile(String serverName, String dataType) {
		return RawDataWriter.readResponseFromFile(serverName, dataType, null);
	}
	
	public static Object readResponseFromFile(String serverName, String dataType, String[] params) {
		FileInputStream fis = null;
		ObjectInputStream in = null;
		Object obj = null;
		try {
			// A missing file or unreadable content is logged and null is returned, so callers
			// cannot tell a failed read from a stored null.
			fis = new FileInputStream(RawDataWriter.getFileName(serverName, dataType, params));
			in = new ObjectInputStream(fis);
			obj = in.readObject();
			// Closing the object stream also closes fis; the finally block closes fis again for
			// the paths where an exception skipped this line.
			in.close();
		} catch (IOException ex) {
			LogWriter.log.error("Unable to read response file." + ex);
		} catch (ClassNotFoundException ex) {
			LogWriter.log.error("Unable to read response file." + ex);
		} finally {
			if (fis != null) {
				try { fis.close(); } catch (IOException e) { }
			}
		}
		return obj;
	}
	
	public static void writeResponseToFile(String serverName, Object obj, String dataType)
	{
		RawDataWriter.writeResponseToFile(serverName, obj, dataType, null);
	}
	
	public static void writeResponseToFile(String serverName, Object obj, String dataType, String[] params) {
		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		try {
			// Overwrites any earlier file for the same server, params and type.
			fos = new FileOutputStream(RawDataWriter.getFileName(serverName, dataType, params));
			out = new ObjectOutputStream(fos);
			out.writeObject(obj);
			out.close();
		} catch (IOException ex) {
			LogWriter.log.error("Unable to write response file." + ex);
		} finally {
			if (fos != null) {
				try { fos.close(); } catch (IOException e) { }
			}
		}
	}
}
