/*
 * Keeps process-wide verbosity and validation settings in static fields that other code reads
 * directly. The class initializer fills them from system properties when the class loads.
 * initValidateFlag can later set the validate property from command-line arguments and copy it and
 * hostvalidate into the fields again. The printObjectContents overloads log collection contents,
 * one element per line, only when validate is at least OBJECT_DATA_VERBOSE.
 */
package com.renvizo.dc.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ValidateUtil
{
	//=================================
	//Constants
	//=================================		
	public static final int NO_VERBOSE = 0;
	/**
	 * Verbosity levels form an ordered scale tested with >=, so a higher level also enables the
	 * output of every lower one.
	 */
	public static final int OBJECT_DATA_VERBOSE = 1;
	public static final int OBJECT_RAW_DATA_VERBOSE = 2;
	public static final int READ_FILE_DATA_VERBOSE = 3;
	/**
	 * Takes any integer parsed from the validate property, with no range check.
	 */
	public static int validate;
	public static boolean validationMode;
	public static boolean rawDataOnlyMode;
	public static boolean generateSequenceNumber;

	public static final int NO_HOST_VALIDATE = 0;
	public static final int HOST_VALIDATE = 1;
	public static final int HOST_VALIDATE_DETAIL = 2;
	public static int hostvalidate;

	static
	{
		// Defaults come first so each flag keeps a defined value when its property is absent or
		// parsing throws.
		validate = NO_VERBOSE;
		validationMode = false;
		rawDataOnlyMode	= false;
		generateSequenceNumber = false;
		hostvalidate = NO_HOST_VALIDATE;

		try
		{
			LogWriter.log.info("ValidateUtil static handler called... ");
									
			// One try covers every read, so a non-numeric validate value throws before
			// hostvalidate and the later flags are read, leaving them at their defaults.
			if ( System.getProperty("validate") != null && System.getProperty("validate").trim().length() > 0)		
				validate = Integer.parseInt(System.getProperty("validate"));			
			if ( System.getProperty("hostvalidate") != null && System.getProperty("hostvalidate").trim().length() > 0)		
				hostvalidate = Integer.parseInt(System.getProperty("hostvalidate"));			
			// Only "Y", in any case and after trimming, enables the mode.
			if ( System.getProperty("validationMode") != null && System.getProperty("validationMode").trim().length() > 0 && System.getProperty("validationMode").trim().equalsIgnoreCase("Y"))
				validationMode = true;
			if ( System.getProperty("rawdataonly") != null && System.getProperty("rawdataonly").trim().length() > 0 && System.getProperty("rawdataonly").trim().equalsIgnoreCase("Y"))
				rawDataOnlyMode = true;
			generateSequenceNumber = getBooleanSystemProperty("genseq", generateSequenceNumber);
		}
		catch(Exception aoExec)
		{
		}
	}
	
	private static boolean getBooleanSystemProperty(String name, boolean defaultValue)
    {
        if (name == null || name.trim().isEmpty())
        {
            return defaultValue;
        }

        String value = System.getProperty(name);
        if (value == null || value.trim().isEmpty())
        {
            return defaultValue;
        }

        try
        {
            value = value.trim();
            // Only "true" or "y", ignoring case, give true, so " Y " gives true but "yes" gives
            // false rather than the default. The default applies only to a missing or blank
            // property.
            return (value.length() == 4 && value.equalsIgnoreCase("true"))
                || (value.length() == 1 && value.equalsIgnoreCase("y"));
        } catch (Exception e)
        {
            return defaultValue;
        }
    }
	
	
	//=================================
	//Print specific object output
	//=================================	
	public static void printObjectContents(Object valueObject)
	{
						
        if (validate >= OBJECT_DATA_VERBOSE ) 
        {
        	// Vector is tested before ArrayList; any other collection falls through and is logged
        	// as one value.
        	if ( valueObject instanceof Vector)
        	{
	        	for(int aiNo=0; aiNo < ((Vector) valueObject).size(); aiNo++)
	        	{
	        		LogWriter.log.info("{}", ((Vector) valueObject).get(aiNo));
	        	}
        	}
        	else if ( valueObject instanceof ArrayList )
        	{
	        	for(int aiNo=0; aiNo < ((ArrayList) valueObject).size(); aiNo++)
	        	{
	        		LogWriter.log.info("{}", ((ArrayList) valueObject).get(aiNo));
	        	}
        	}
        	else if ( valueObject instanceof Hashtable )
        	{
        		Enumeration keys = ((Hashtable)valueObject).keys();
        		String key = null;
        		while ( keys.hasMoreElements())
        		{
        			// Keys must be Strings; any other key type throws ClassCastException here.
        			key = (String) keys.nextElement();
        			LogWriter.log.info("Key: " +  key +" Value: " + ((Hashtable) valueObject).get(key));
        	  	}
           	}
        	else
        		LogWriter.log.info("{}", valueObject);
        }
	}

	//=================================
	//Print specific object output
	//=================================	
	public static void printObjectContents(String message, Object valueObject)
	{
        if (validate >= OBJECT_DATA_VERBOSE )
        {
        	// Unlike the one-argument form, this has no Hashtable branch. The message is prefixed
        	// to each element with no separator.
        	if ( valueObject instanceof Vector )
        	{
	        	for(int aiNo=0; aiNo < ((Vector) valueObject).size(); aiNo++)
	        	{
	        		LogWriter.log.info(message + ((Vector) valueObject).get(aiNo));
	        	}
        	}
        	else if ( valueObject instanceof ArrayList )
        	{
        		for(int aiNo=0; aiNo < ((ArrayList) valueObject).size(); aiNo++)
	        	{
	        		LogWriter.log.info(message + ((ArrayList) valueObject).get(aiNo));
	        	}
        	}
        	else
        	{
           		LogWriter.log.info(message + valueObject);
           	}
        }
	}

	//=================================
	//Initialize the verbose flags from the arguments and system properties
	//=================================	
	public static void initValidateFlag( String[] args )
	{
		try
		{	
			// Only the last one or two arguments are examined.
			if ( args.length == 0 && System.getProperty("validate") == null ) 
				System.setProperty("validate", Integer.toString(OBJECT_RAW_DATA_VERBOSE));

			// The parse below skips an empty property, so the validate field keeps its current
			// value.
			if ( args.length > 0 && args[args.length-1].equalsIgnoreCase("noverbose") )
				System.setProperty("validate", "");

			if ( args.length > 0 && args[args.length-1].equalsIgnoreCase("loadrawdata") && System.getProperty("validate") == null )
				System.setProperty("validate", Integer.toString(READ_FILE_DATA_VERBOSE));

			// For example, arguments ending "loadrawdata", "rawdataprefix=abc" set validate to "3"
			// if unset and rawdataprefix to "abc", the text after the first "=".
			if ( args.length > 1 && args[args.length-2].contains("loadrawdata") && args[args.length-1].contains("rawdataprefix=") )
			{
				if ( System.getProperty("validate") == null )
					System.setProperty("validate", Integer.toString(READ_FILE_DATA_VERBOSE));
				if ( System.getProperty("rawdataprefix") == null )
					System.setProperty("rawdataprefix", args[args.length-1].substring(args[args.length-1].indexOf("=")+1));
			}

			// The class initializer ran before these properties were set, so this re-read brings
			// them into the fields. validationMode and rawDataOnlyMode are not re-read.
			if ( System.getProperty("validate") != null && System.getProperty("validate").trim().length() > 0)
				validate = Integer.parseInt(System.getProperty("validate"));
				
			if ( System.getProperty("hostvalidate") != null && System.getProperty("hostvalidate").trim().length() > 0)		
				hostvalidate = Integer.parseInt(System.getProperty("hostvalidate"));
		}
		catch(Exception aoExec)
		{
		}
	}

	//=================================
	//Main method for testing purpose
	//=================================	
	public static void main(String [] args)
	{
		initValidateFlag(args);
	}
}
