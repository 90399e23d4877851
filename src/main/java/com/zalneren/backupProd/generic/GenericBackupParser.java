/*
 * Turns a comma-separated data file into a list of GenericBackupJob objects, one per well-formed
 * line. parseJobs first requires that the file exists and that its modification time differs from
 * the date the caller last processed. It then reads the file line by line and passes each line to
 * parseJob. Lines with the wrong field count are logged and skipped, but a bad number aborts the
 * whole read. Missing or unchanged files are reported as a LogException marked CRITICAL and
 * DATA_CAPTURE_FAILURE. getLastModified supplies the timestamp that this change check compares.
 */
package com.zalneren.backupProd.generic;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

public class GenericBackupParser {
	private String fileToRead = null;

			
	public GenericBackupParser(String filePath){
		this.fileToRead = filePath;
	}
	
	/**
	 * Returns null, after logging, unless the line splits into 14 or 15 comma tokens.
	 * A blank column is padded with a space first, so StringTokenizer still counts it (as an empty
	 * text field). Each text field is trimmed and has every single quote
	 * removed. Numeric fields also lose inner spaces before parsing, and a non-numeric value
	 * throws NumberFormatException to the caller.
	 */
	GenericBackupJob parseJob(String csvLine)
	throws Exception {
		StringTokenizer st = new StringTokenizer((" " + csvLine + " ").replace(",,", ", ,").replace(",,", ", ,"),",");
		// countTokens counts only the tokens not yet consumed, so here it is the total field count
		// of the line.
		if (st.countTokens()!=14 && st.countTokens()!=15) {
			LogWriter.log
			.error("failed to parse the line because of its invalid format-->"
					+ csvLine);
			return null;			
		}
		
		GenericBackupJob job = new GenericBackupJob();
		
		//Parse the Vendor Name
		job.setVendorName(st.nextToken().trim().replaceAll("'", ""));
		
		//Parse the Client Name
		job.setClientName(st.nextToken().trim().replaceAll("'", ""));
		
		//Parse the Client IP Address
		job.setClientIPAddress(st.nextToken().trim().replaceAll("'", ""));
		
		//Parse the Vendor Job Type
		job.setVendorJobType(st.nextToken().trim().replaceAll("'", ""));
		
		//Parse the Start Date
		job.setStartDateString(st.nextToken().trim().replaceAll("'", ""));
		
		//Parse the Finish Date
		job.setFinishDateString(st.nextToken().trim().replaceAll("'", ""));
		
		//Parse the Backup Size in Kilobytes
		job.setBackupKilobytes(Long.parseLong(st.nextToken().trim().replaceAll("'", "").replaceAll(" ", "")));
		
		//Parse the Number of Files
		job.setNbrOfFiles(Long.parseLong(st.nextToken().trim().replaceAll("'", "").replaceAll(" ", "")));
		
		//Parse the Media Type
		job.setMediaType(st.nextToken().trim().replaceAll("'", ""));
		
		//Parse the Status Code
		job.setVendorStatus(Integer.parseInt(st.nextToken().trim().replaceAll("'", "").replaceAll(" ", "")));
		
		//Parse the Vendor Job ID 
		job.setVendorJobId(Long.parseLong(st.nextToken().trim().replaceAll("'", "").replaceAll(" ", "")));
		
		//Parse the Vendor Policy Name 
		job.setVendorPolicyName(st.nextToken().trim().replaceAll("'", ""));

		//Parse the Job Level
		job.setJobLevel(st.nextToken().trim().replaceAll("'", ""));

		//Parse the Target Name
		job.setTargetName(st.nextToken().trim().replaceAll("'", ""));
		
		//Parse the Schedule Name (optional)
		if (st.countTokens()==1) {
			// After fourteen nextToken calls, one token is left only on a 15-field line, and that
			// token becomes the schedule name.
			job.setScheduleName(st.nextToken().trim().replaceAll("'", ""));			
		}
						
		return job;
	}
	
	/**
	 * Returns a raw ArrayList of GenericBackupJob, possibly empty if every line was rejected. A
	 * null lastProcessedDate skips the unchanged-file check. Otherwise the check uses an exact
	 * millisecond comparison, so any change to the modification time lets the file be read again.
	 */
	public ArrayList parseJobs(Date lastProcessedDate)
		throws Exception {
		
		if (fileToRead==null||!(new File(fileToRead).exists()))	{
			LogException logException = new LogException();
			logException.setLevel(MsgConstants.Level.CRITICAL);
			logException.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
			logException.setSummary("Data file does not exist.");
			logException.setDetail("The data file specified does not exist.  The file name is "+ fileToRead);
			logException.setResolution("Please check and make sure the file exists." + "-->" + fileToRead);
			throw logException;
		}		
		
		LogWriter.log
			.info("Data file location-->" + fileToRead);

		Date lastModified = getLastModified(fileToRead);
		if (lastProcessedDate!=null&&lastProcessedDate.getTime()==lastModified.getTime()) {
			LogException logException = new LogException();
			logException.setLevel(MsgConstants.Level.CRITICAL);
			logException.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
			logException.setSummary("Data file has not yet been updated.");
			logException.setDetail("The data file has not yet been updated.  The file name is "+ fileToRead);
			logException.setResolution("Please check and make sure the file gets updated." + "-->" + fileToRead);
			throw logException;
		}
		
		BufferedReader br = null;

		try {  
			br = new BufferedReader(new FileReader(fileToRead));
			String line = null;
			ArrayList jobs = new ArrayList();
	
			// An exception from parseJob, such as an unparsable size, stops the loop, and no
			// partial list is returned.
			while ((line=br.readLine())!=null) {
				GenericBackupJob job = parseJob(line);
				if (job!=null) { 
					jobs.add(job);
				}
				
			}

			return jobs;
		} catch (Exception e) {
			//continue to close
			if (br!=null) {
				try {
					br.close();
				} catch (Exception e1) {
				}
				// Clearing the reference keeps the finally block from closing the reader a second
				// time after the catch has closed it.
				br = null;							
			}	
			throw e;
		} finally {
			if (br!=null) {
				try {
					br.close();
				} catch (Exception e1) {
				}
			}
		}
	}

	/**
	 * Returns null for a null path or a missing file. Otherwise it wraps the file's modification
	 * time in milliseconds in a Date.
	 */
	public static Date getLastModified(String filePath) {
		if (filePath==null||!(new File(filePath).exists()))	{
			return null;
		}
		return new Date(new File(filePath).lastModified());
	}


}
