/*
 * Polls a support servlet for requests to fetch files from under the application home, packs the
 * requested files into a 7-Zip archive in the temp directory, and uploads it, reporting failures
 * back under the request id. Each pass of run posts "0|host|id" and parses a reply of the form
 * "requestId|relativePath". It rejects paths with ".." segments, splits off a trailing wildcard
 * file name, and hands the path to postSmallFile; the archive is deleted when the pass ends.
 * Between passes the thread blocks on a ScheduleEvaluator built from the watchdog config. The
 * home, host, URL and temp paths are static, so all instances share them.
 */
package com.renvizo.dc.watchdog;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.WatchDogType;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ProcessMonitorThread;
import com.renvizo.dc.util.ScheduleEvaluator;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.URLHandle;
import com.renvizo.dc.util.ZipFile;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.sql.Timestamp;
import java.util.List;

/**
 * Watchdog child thread whose lifecycle runs through startProcess and stopProcess, which set and
 * clear the stopThread flag that the run loop checks.
 */
public class SupportReportThread extends ProcessMonitorThread {
	/**
	 * Set true by startProcess before the thread starts and at the top of every pass, and false
	 * only after the loop exits, so a monitor sees the thread alive from the moment it is started.
	 */
	private boolean processAlive = false;
	public static final String separator = File.separator;
	private static String appHome = null;
	
	public static final String mailSource = "SupportReportThread";
	public static String asLocationFile = null;
	public static String asDestFile = null;
	private static String URL = null;
	/**
	 * Holds the latest server reply; every post, including the error reports from postMessage,
	 * overwrites it.
	 */
	public String returnString=null;
	/**
	 * Cleared by startProcess and set by stopProcess; run checks it before each pass and before
	 * waiting on the schedule.
	 */
	private boolean stopThread = false;
	public static String localhost = null;
	
	/**
	 * Stamped at the start of every pass and exposed through getThreadLastActivityTime.
	 */
	private long threadLastActivityTime = 0;
	/**
	 * Changed only through setProcessLastActivityTime; run never updates it.
	 */
	private long processLastActivityTime = 0;
	private WatchDogType.ChildThreadType config = null;
	/**
	 * Temp directory appHome/temp, assigned when run starts; the archive is written and deleted
	 * there.
	 */
	private static String dirPath=null;
	/**
	 * Created in run and set to null by stopProcess, so it exists only between those two points.
	 */
	private ScheduleEvaluator schedule = null;
	
	/**
	 * Assigns the static localhost, appHome and URL fields, so the most recently constructed
	 * instance sets them for every instance. Without an explicit home, the RENVIZO_HOME system
	 * property is used.
	 */
	public SupportReportThread(String alocalhost, String aAptaHome, Object aoConfig) {
		localhost = alocalhost;
		appHome = aAptaHome;
		if(appHome == null){
			appHome = System.getProperty("RENVIZO_HOME");
		}
		config = (WatchDogType.ChildThreadType)aoConfig;
		// CollectorConf.props must already be loaded before construction, because the servlet URL
		// is derived from it here.
		URL = CollectorConf.props.getURL()+"/servlet/support";
		LogWriter.log.info(config.getTask()+" Thread Initialized " + config.getSchedule());
	}
	
	public void run() {
		LogWriter.log.info(config.getTask()+" Started Task. "+ config.getSchedule());
		// The schedule is built once per run from the configured schedule string and is reused for
		// every wait.
		schedule = new ScheduleEvaluator(config.getSchedule());
		Stopwatch stopWatch = new Stopwatch();
		dirPath=appHome+File.separator+"temp";
		// Declared outside the loop so the finally block can delete the archive; once set, it
		// keeps its value on later passes, which is why deletion checks that the file exists.
		String uploadFile=null;
		while (!stopThread) {
			processAlive = true;
			threadLastActivityTime = System.currentTimeMillis();
			returnString=null;
			// "-1" means no request has been parsed yet; postMessage sends nothing for it, so
			// failures before parsing are only logged.
			String download_request_id="-1";
			String origFilePath=null;
			try {		
				LogWriter.log.info("Going to request permission to upload files.");
				// Request id 0 asks the server whether any upload is pending for this host and
				// collector id.
				returnString = (String)URLHandle.postWithHostHeader(URL, "0"+"|"+localhost+"|"+CollectorConf.props.getID());
				returnString = returnString.trim();
				// An empty reply, "Illegal Request!!!", or either retrieval status string means
				// there is no pending work this pass.
				if(returnString==null || returnString.trim().length()<=0 || returnString.equals("Illegal Request!!!") || returnString.equals("SUCCESS_RETRIEVING_FILE") || returnString.equals("FAILED_RETRIEVING_FILE")){
					LogWriter.log.info("Nothing to do at this time.");
				}else{
					LogWriter.log.info("Got data --> "+returnString);
					// For example, "42|logs/app.log" gives id "42" and path "logs/app.log"; any
					// fields after the second are ignored.
					String values[] = returnString.split("\\|");
					if(values.length<2){
						String message = "Returned string is not in the format download_request_id|path_to_file: "+returnString;
						LogWriter.log.error(message);
						throw new Exception(message);
					}
					// The id is taken before the path is validated, so a rejected path is still
					// reported to the server from the catch block.
					download_request_id=values[0];
					String relative_path = values[1];
					// The unsplit path is kept for messages, while filePath may lose its wildcard
					// part below.
					origFilePath=appHome+File.separator+relative_path;
					if(leavesBaseDirectory(relative_path)){
						String message = "Requested path is outside of the application home directory: "+relative_path;
						LogWriter.log.error(message);
						throw new Exception(message);
					}
					String filePath=appHome+File.separator+relative_path;
					
					LogWriter.log.info("Will try to upload files in file/directory: "+filePath);
					File aoFile=null;
					String wildCardFileName=null;
					
					// Split a wildcard file name off the directory part of the path
					if(filePath.indexOf('*')!=-1 || filePath.indexOf('?')!=-1){
						if(filePath.lastIndexOf('/')!=-1 && filePath.length()>(filePath.lastIndexOf('/')+1)){
							wildCardFileName=filePath.substring(filePath.lastIndexOf('/')+1);
							filePath=filePath.substring(0,filePath.lastIndexOf('/')+1);
						}else if(filePath.lastIndexOf('\\')!=-1 && filePath.length()>(filePath.lastIndexOf('\\')+1)){
							wildCardFileName=filePath.substring(filePath.lastIndexOf('\\')+1);
							filePath=filePath.substring(0,filePath.lastIndexOf('\\')+1);
						}
					}
					
					aoFile=new File(filePath);
					if(aoFile.isDirectory() || aoFile.isFile()){
						// A directory always reaches the archiver with a trailing separator; the
						// wildcard case already ends with one.
						if(aoFile.isDirectory() && (filePath.charAt(filePath.length()-1)!='/' && filePath.charAt(filePath.length()-1)!='\\')){
							filePath=filePath+File.separator;
						}
						
						StringBuffer dirListing = new StringBuffer();
						getDirSizeInBytes(aoFile,dirListing);
						// Records the archive path that postSmallFile writes, so the finally block
						// removes it after this pass.
						uploadFile=dirPath+File.separator+"logs.7z";
						postSmallFile(download_request_id,dirListing,filePath,origFilePath,wildCardFileName);
					}else{
						postMessage("The path is neither a file or a directory. ", origFilePath, download_request_id);
					}					
				}
			} catch (Exception aoExec) {
				// Any failure in the pass, whether parsing, path checking, archiving or upload,
				// ends up here and is reported under the request id. A failure of that report is
				// swallowed, so the loop keeps running.
				LogWriter.log.error("Caught an Exception while uploading files.", aoExec);
				try{
					postMessage("Caught an Exception while uploading files."+aoExec.getMessage(), origFilePath, download_request_id);
				}catch(Exception io){				
				}
			}finally{
				// Runs on success and on failure, so no archive is left in the temp directory
				// between passes.
				if(uploadFile!=null && new File(uploadFile).exists()){
					boolean fileDeleted = new File(uploadFile).delete();
					LogWriter.log.info("Deleted log zip file "+uploadFile+" ? "+fileDeleted);
				}	
			}
			stopWatch.reset();
			// Blocks until the schedule allows the next pass. A stop during the pass has cleared
			// the schedule, so the loop ends without waiting.
			ScheduleEvaluator currentSchedule = schedule;
			if(currentSchedule != null && !stopThread){
				currentSchedule.waitTillReadyToExecuteTask();
			}
		}
		
		processAlive = false;
		LogWriter.log.info("Exit.");
	}
	
	/**
	 * Splits on both '/' and '\' and returns true if any trimmed segment is exactly "..". For
	 * example, "logs/../conf" returns true, but "a..b/x" returns false.
	 */
	private static boolean leavesBaseDirectory(String relativePath){
		for(String segment : relativePath.split("[/\\\\]")){
			if(segment.trim().equals("..")){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Key sent with uploads, in the form requestId|host|collectorId, matching the prefix
	 * postMessage uses.
	 */
	private String getPostKey(String download_request_id){
		return download_request_id+"|"+localhost+"|"+CollectorConf.props.getID();
	}
	
	private void postLargeFile(String download_request_id, StringBuffer dirListing,String origFilePath,String wildCardFileName) throws Exception{
		Exception writeFileExec=null;
		dirListing.append("Unable to upload requested file(s) at "+origFilePath+" since the size is greater than 3 Gb. Here is the manifest of "+origFilePath);
		dirListing.append("\n");
		if((writeFileExec = writeDirListingToFile(dirListing)) == null){
			boolean caughtException=false;
			Exception aoExec=null;
			try{
				ZipFile.compressDirectory(dirPath,dirPath+File.separator+"manifest.txt",wildCardFileName);
			}catch(Exception e){
				aoExec = e;
				caughtException = true;
			}
			String uploadFile = dirPath+File.separator+"logs.zip";
			File tmpFile = new File(uploadFile);

			if(!caughtException &&  tmpFile.exists() && ((tmpFile.length()/1024/1024)<=250)){
				returnString=URLHandle.uploadWithHostHeader(getPostKey(download_request_id), URL,uploadFile);
				returnString = returnString.trim();
				LogWriter.log.info("File Upload Status: "+returnString);
				if(returnString.indexOf("SUCCESS_RETRIEVING_FILE")!=-1){
					LogWriter.log.info("Successfully uploaded the manifest.txt file: "+uploadFile);
				}else{
					LogWriter.log.error("Could not upload the manifest.txt file: "+uploadFile);
				}
			}else if(caughtException){
				StringBuffer asBuf = getStackTrace(aoExec);
				postMessage("Caught an Exception: "+asBuf+" while compressing manifest.txt file.", origFilePath, download_request_id);
			}else{
				postMessage("Unable to upload the manifest.txt file, since Log zip file "+uploadFile+" is larger than 250 Mb. Directory to upload: ", origFilePath, download_request_id);
			}
			if(new File(dirPath+File.separator+"manifest.txt").exists()){
				new File(dirPath+File.separator+"manifest.txt").delete();
			}
		}else{
			StringBuffer asBuf = getStackTrace(writeFileExec);
			postMessage("Unable to upload file since "+origFilePath+" is greater than 3 Gb. Unable to upload file manifest, caught an Exception: "+asBuf+" while saving manifest "+dirListing, origFilePath, download_request_id);
		}
	}
	/**
	 * Compression errors are captured instead of thrown, so they can be sent to the server with
	 * the stack trace. Upload errors still propagate to run's catch block.
	 */
	private void postSmallFile(String download_request_id,  StringBuffer dirListing,String filePath,String origFilePath,String wildCardFileName) throws Exception{
		boolean caughtException=false;
		Exception aoExec=null;
		try{
			ZipFile.compressDirectoryWith7Zip(dirPath,filePath,wildCardFileName);
		}catch(Exception e){
			aoExec = e;
			caughtException = true;
		}
		
		String uploadFile = dirPath+File.separator+"logs.7z";
		File tmpFile = new File(uploadFile);

		// The size check uses integer division, so anything up to 262,144,000 + 1,048,575 bytes
		// still counts as 250 MB and is uploaded.
		if(!caughtException &&  tmpFile.exists() && ((tmpFile.length()/1024/1024)<=250)){
			returnString=URLHandle.uploadWithHostHeader(getPostKey(download_request_id), URL, uploadFile);
			returnString = returnString.trim();
			LogWriter.log.info("File Upload Status: "+returnString);
			// Success is detected by a substring match on the reply; any other reply is only
			// logged and is not reported back.
			if(returnString.indexOf("SUCCESS_RETRIEVING_FILE")!=-1){
				LogWriter.log.info("Successfully uploaded the file: "+uploadFile);
			}else{
				LogWriter.log.error("Could not upload file: "+uploadFile);
			}
		}else if(caughtException){
			StringBuffer asBuf = getStackTrace(aoExec);
			LogWriter.log.error("Caught an Exception: "+asBuf+" while compressing: "+origFilePath);
			postMessage("Caught an Exception: "+asBuf+" while compressing: ", origFilePath, download_request_id);
		}else{
			LogWriter.log.error("Unable to upload requested file(s) at "+origFilePath+" since the zip file containing the file(s) is larger than 250 Mb.");
			postMessage("Unable to upload requested file(s) at "+origFilePath+" since the zip file containing the file(s) is larger than 250 Mb.", origFilePath, download_request_id);
			// An oversized archive is removed here; run removes the others once the pass ends.
			if(uploadFile!=null && new File(uploadFile).exists()){
				boolean fileDeleted = new File(uploadFile).delete();
				LogWriter.log.info("Deleted oversized log zip file "+uploadFile+" ? "+fileDeleted);
			}	
		}
	}
	
	 /**
	  * Recursively sums file lengths, appending a "path<TAB>length<TAB>timestamp" line for each
	  * file and a path-only line for each subdirectory before descending. For example, a.log (100
	  * bytes) plus sub/b.log (50 bytes) gives 150. An unlistable directory counts as 0, and a
	  * failed canonical path drops the listing line but not the size.
	  */
	 private long getDirSize(File dir, StringBuffer dirListing) { 
		    long size = 0; 
		    if(!dir.isFile()){
		    	 File[] flist  = dir.listFiles(); 
		    	 if(flist == null){
		    		 return size;
		    	 }
			     
				 for(File file : flist){ 
					 if (file.isFile()){
						 size = size + file.length();
						 try{
							 dirListing.append(file.getCanonicalPath());
							 dirListing.append("\t");
							 dirListing.append(file.length());
							 dirListing.append("\t");
							 dirListing.append(new Timestamp(file.lastModified()));
							 dirListing.append("\n");
						 }catch(Exception e){};
					 }					 
					 else{
						 try{
							 dirListing.append(file.getCanonicalPath());
							 dirListing.append("\n");
						 }catch(Exception e){};
						 size = size + getDirSize(file,dirListing); 
					 }
				 }
				 return size;
		    }
		    
		    // A plain file passed directly is counted and listed as a single entry.
		    size = dir.length();
			 try{
				 dirListing.append(dir.getCanonicalPath());
				 dirListing.append("\t");
				 dirListing.append(size);
				 dirListing.append("\t");
				 dirListing.append(new Timestamp(dir.lastModified()));
				 dirListing.append("\n");
			 }catch(Exception e){};
		   return size; 
		  } 
	  
	 private long getDirSizeInBytes(File dir,StringBuffer dirListing){
		 long size = getDirSize(dir,dirListing);
		 // Appends a "Total Size: N bytes" trailer with no final newline after the recursive
		 // listing.
		 dirListing.append("Total Size: ");
		 dirListing.append(size);
		 dirListing.append(" bytes");
		 return size;
	 }
	 
	 private Exception writeDirListingToFile(StringBuffer dirListing){
		 Exception aoExec = null;			
			FileWriter fileWriter = null;
			try {		
				fileWriter = new FileWriter(dirPath+File.separator+"manifest.txt");
				
				fileWriter.write(dirListing.toString());
				fileWriter.flush();
			}catch(Exception e){
				aoExec = e;
			}finally{
				try{
					if(fileWriter != null){
						fileWriter.close();
					}
				}catch(Exception io){
					
				}
			}
			return aoExec;
	 }
	 
	/**
	 * Joins only the stack frames, each indented, without the exception type or message; a null
	 * exception gives an empty buffer.
	 */
	private StringBuffer getStackTrace(Exception aoExec){
		StringBuffer asBuf = new StringBuffer();
		if(aoExec==null){
			return asBuf;
		}
		StackTraceElement[] execElements = aoExec.getStackTrace(); 
		for(int aiNo = 0; aiNo < execElements.length; aiNo++){
			asBuf.append("       "+execElements[aiNo]+" ");
		}
		return asBuf;
	}
	
	private void postMessage(String asMessage, String origFilePath, String download_request_id) throws Exception{
		// With no usable request id there is nothing to report against, so the message is dropped.
		if(download_request_id==null || download_request_id.trim().equalsIgnoreCase("-1")){
			return;
		}else{
			LogWriter.log.error(asMessage+" download_request_id="+download_request_id);
			// Payload is requestId|host|collectorId|File Path = <path>. <message>; failures of
			// this post propagate to the caller.
			returnString=(String)URLHandle.postWithHostHeader(URL, download_request_id+"|"+localhost+"|"+CollectorConf.props.getID()+"|"+"File Path = "+origFilePath+". "+asMessage);
			returnString = returnString.trim();
			LogWriter.log.error("Upload Status: "+returnString);
			LogWriter.log.error("Could not upload file!!!");
		}
	}
	
	public boolean isProcessStopped(){
		return stopThread;
	}
	
	@Override
	public void startProcess() throws Exception{
		LogWriter.log.info(config.getTask()+" Starting Process!!!");
		processAlive = true;
		stopThread = false;
		// A Thread can be started only once, so a restart needs a new instance.
		start();

	}

	@Override
	public void stopProcess() throws Exception{
		LogWriter.log.info(config.getTask()+" Stopping Process!!!");
		// The loop sees the flag after its current pass; the schedule is stopped, cleared and set
		// to null so that run skips its next wait.
		stopThread = true;
		if(schedule != null){
			schedule.stopSchedule();	
			schedule.clear();
			schedule = null;
		}	
	}

	public void monitorProcess() throws Exception{}

	@Override
	public boolean isProcessAlive(){
		return processAlive;
	}

	public long getProcessLastActivityTime(){
		return processLastActivityTime;
	}
	
	public void setProcessLastActivityTime(long alLastActivityTime){
		processLastActivityTime = alLastActivityTime;
	}
	
	@Override
	public Object getConfig(){
		return config;
	}
	
	@Override
	public void setConfig(Object aoConfig){
		this.config = (WatchDogType.ChildThreadType)aoConfig;
	}
	
	@Override
	public Object getHeaderConfig(){
		return null;
	}

	public void setHeaderConfig(Object aoConfig){
	}
	
	@Override
	public long getThreadLastActivityTime(){
		return threadLastActivityTime;
	}
	
	public void setThreadLastActivityTime(long alLastActivityTime){
		threadLastActivityTime = alLastActivityTime;
	}
	
	@Override
	public int getInActivityTime(){
		// Only valid while a schedule exists, that is, after run has begun and before stopProcess
		// clears it.
		return schedule.getWaitIntervalMins() + CollectorConf.inActivityThreshold;
	}
	
	@Override
	public String getSuperParentID(){
		return null;
	}
	
	public void setSuperParentID(String ID){
	}
	
	@Override
	public String getID(){
		// The configured task name serves as this thread's id.
		return config.getTask();
	}
	
	public void setID(String asID){
	}
	
	@Override
	public Object getGenericObject(){
		return null;
	}
	
	public void setGenericObject(Object genericObject){
	}
	
	public String getStatus(){
		return null;
	}
	
	public static void main(String[] args){	
		
		System.setProperty("validate","2");
		
		try{			
			try{
				// If the host name cannot be resolved, localhost stays null and is sent that way
				// in every request.
				localhost = InetAddress.getLocalHost().getHostName();
			}catch(Exception e){}
			LogWriter.init(System.getProperty("RENVIZO_HOME") + separator + "mbs" + separator + "conf" + separator + "systemlogger.xml");

			appHome = System.getProperty("RENVIZO_HOME"); 
			CollectorConf.loadProperties(appHome+File.separator+"mbs"+File.separator+"conf"+ File.separator+ "collectorconfig.xml");
			List childEvents = CollectorConf.props.getWatchDog().getChildThread();
			WatchDogType.ChildThreadType eventChildThread = null;
			// Picks the first child thread whose task name contains "SupportReportThread"; if none
			// matches, the loop ends with the last entry selected.
			for(int aiJ = 0, aiChildSize = childEvents.size(); aiJ < aiChildSize; aiJ++) {
				eventChildThread = (WatchDogType.ChildThreadType)childEvents.get(aiJ);
				if(eventChildThread.getTask().indexOf("SupportReportThread")!=-1){
					break;
				}
			}
			SupportReportThread th = new SupportReportThread(localhost,System.getProperty("RENVIZO_HOME"),eventChildThread);
			th.startProcess();
			// Keeps main alive until the run loop exits after a stop.
			th.join();
		}catch(Throwable aoExec){
			aoExec.printStackTrace();
		}
	}
}
