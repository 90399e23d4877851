/*
 * Holds the results of one try of a job: the storage unit, the start, finish and writing times as
 * unparsed strings, a status, kilobytes, a file count, and a map of extra named lists. Callers
 * fill it through setters. toString renders the fixed fields first and then every map entry, with
 * the list items indented below their key.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu50;

import com.renvizo.dc.subsystem.symantec.netbackup.driverInterface.TryJobDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NetBackup50TryJobDetail implements TryJobDetail
{
   private int tryCnt;
   private String tryStunit = null;
   private String tryStartTime = null;
   private String tryFinishTime = null;
   private String tryStartWritingTime = null;
   private String tryFinishWritingTime = null;
   private int status;
   private long kilobytes;
   private long numberOfFiles;
   /**
    * Starts as an empty map so toString can iterate without a null check. The value type is a raw
    * ArrayList, so its elements are printed through string concatenation. If setAdditionalData
    * stores null, toString then throws NullPointerException.
    */
   private HashMap<String,ArrayList> additionalData = new HashMap<String,ArrayList>();

	@Override
    public int getTryCnt() {
		return tryCnt;
	}

	@Override
    public void setTryCnt(int tryCnt) {
		this.tryCnt = tryCnt;
	}

	@Override
    public String getTryStunit() {
		return tryStunit;
	}

	@Override
    public void setTryStunit(String tryStunit) {
		this.tryStunit = tryStunit;
	}

	@Override
    public String getTryStartWritingTime() {
		return tryStartWritingTime;
	}

	/**
	 * Stores into tryStartWritingTime despite the parameter name; the start time and the
	 * start-writing time are separate fields.
	 */
	@Override
    public void setTryStartWritingTime(String tryStartTime) {
		this.tryStartWritingTime = tryStartTime;
	}

	@Override
    public String getTryFinishWritingTime() {
		return tryFinishWritingTime;
	}

	@Override
    public void setTryFinishWritingTime(String tryFinisTime) {
		this.tryFinishWritingTime = tryFinisTime;
	}

	@Override
    public int getStatus() {
		return status;
	}

	@Override
    public void setStatus(int status) {
		this.status = status;
	}

	@Override
    public long getKilobytes() {
		return kilobytes;
	}

	@Override
    public void setKilobytes(long kilobytes) {
		this.kilobytes = kilobytes;
	}

	@Override
    public long getNumberOfFiles() {
		return numberOfFiles;
	}
	
	@Override
    public void setNumberOfFiles(long numberOfFiles) {
		this.numberOfFiles = numberOfFiles;
	}

	@Override
    public String getTryStartTime() {
		return tryStartTime;
	}
	
	@Override
    public void setTryStartTime(String tryStartTime) {
		this.tryStartTime = tryStartTime;
	}

	@Override
    public String getTryFinishTime() {
		return tryFinishTime;
	}
	
	@Override
    public void setTryFinishTime(String tryFinishTime) {
		this.tryFinishTime = tryFinishTime;
	}

	/**
	 * Returns the live map, so entries a caller adds afterwards appear in later toString output.
	 */
	@Override
    public HashMap<String, ArrayList> getAdditionalData() {
		return additionalData;
	}

	@Override
    public void setAdditionalData(HashMap<String, ArrayList> additionalData) {
		this.additionalData = additionalData;
	}

	@Override
    public String toString() {
		StringBuffer str = new StringBuffer();

		str.append("TryJobDetail --> " + tryCnt + "\n");
		str.append("   tryStunit: " + tryStunit + "\n");
		str.append("   tryStartTime: " + tryStartTime + "\n");
		str.append("   tryFinishTime: " + tryFinishTime + "\n");
		str.append("   tryStartWritingTime: " + tryStartWritingTime + "\n");
		str.append("   tryFinishWritingTime: " + tryFinishWritingTime + "\n");
		str.append("   status: " + status + "\n");
		str.append("   kilobytes: " + kilobytes + "\n");
		str.append("   numberOfFiles: " + numberOfFiles + "\n");
		str.append("   additionalData: " + "\n");
		
		// HashMap iteration order is unspecified, so keys can print in any order, and that order
		// may change as entries are added.
		Iterator<String> iter = additionalData.keySet().iterator();
		
		while (iter.hasNext()){
			String key = iter.next();
			str.append("       " + key +  ": " + "\n");

			// Each key's list must be non-null or size() throws; an empty list prints the key line
			// with nothing under it. For example, key "k" mapped to [a, b] yields a line "k: "
			// indented by 7 spaces, then "a" and "b" each on a line indented by 11 spaces.
			int arraySize = additionalData.get(key).size();
			for (int x=0;x< arraySize;x++){
				str.append("           " + additionalData.get(key).get(x) + "\n");				
			}
		}
		
		return str.toString();	
	}
}
