/*
 * Runs the dsmadmc command-line client and returns its output as lines, as a file, or through a
 * long-lived interactive session. Each run builds an argument list from the static DSMADMC path,
 * the decoded credentials, and either a TCP address and port or a server stanza name, then starts
 * the child with only LANG in its environment. openSession runs STATUS and Q_OPT over the live
 * session to fill the instance name, the version and the date-order flags that later prepared
 * statements are built with. Every public run method resets the per-server raw data directory, so
 * it always reflects the most recent call.
 */
package com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc;

import com.renvizo.dc.subsystem.ibm.tsm.driver.TSMSQLStrings;
import com.renvizo.dc.util.ChildThreadMonitor;
import com.renvizo.dc.util.ExceptionGrabber;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.OperatingSystem;
import com.renvizo.dc.util.ProcessMonitor;
import com.renvizo.dc.util.ProcessMonitorIntf;
import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.ValidateUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the dsmadmc command-line client in two ways: one long-lived interactive child started by
 * openSession, and a one-shot child per call for validateCommand, executeImmediate and the
 * executeToOutFile methods. The one-shot calls are not synchronized and store their child in the
 * same process and commandId fields as the session, so one instance should run only one of them at
 * a time. With ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE no child is started and output is replayed from files
 * under the raw data directory; with 2 the output is also written to those files.
 */
public class TSMSessionWrapper implements TSMSession, ProcessMonitorIntf {
	
	/**
	 * Session identifier set by openSession from the clock plus a random int; here it only appears
	 * in log lines.
	 */
	private long id = 0;
	/**
	 * Changed only through setSessionClosed; becomes true after a failed start or an empty STATUS
	 * result.
	 */
	private boolean sessionClosed = false;
	/**
	 * Stack trace text of the exception that ended openSession, logged when the start fails.
	 */
	private String sessionLog = null;
	/**
	 * Child of the last start, whether the session or a one-shot call; close destroys whichever
	 * child is held.
	 */
	private Process process = null;
	/**
	 * Writer on the session child's standard input, created in openSession and handed out by
	 * getOutputStream.
	 */
	private BufferedWriter outputStream = null;
	private TSMStreamGobbler outputGobbler = null;
	private TSMStreamGobbler errorGobbler = null;
	/**
	 * Cache of prepared statements keyed by TSMSQLStrings value; null after clear and recreated on
	 * demand by prepareStatement.
	 */
	private Hashtable preparedStatements = null;
	/**
	 * Server name from STATUS, with '|' and the port appended when a SERVER_LLA line follows, for
	 * example SRV1|1500.
	 */
	private String instanceName = null;
	/**
	 * Command line of the last validateCommand or executeImmediate run, with the id and password
	 * replaced by asterisks so it can go to the log; validateCommand also returns it as the first
	 * list element.
	 */
	private String commandId = null;
	
	/**
	 * Table of ChildThreadMonitor entries keyed by class name; monitorInit adopts the caller's
	 * table or creates a private one.
	 */
	private Hashtable childThreadWatchList;
	/**
	 * Key into childThreadWatchList, taken from the outermost frame of the current thread's stack.
	 */
	private String callingClassName = null;
	
	/**
	 * Result of the last validateCommand: -1 before any run, otherwise the child's exit value, or
	 * in replay mode the code parsed from the output.
	 */
	private int exitValue = -1;
	private String serverVersion = null;
	private String rawDataDirectory = null;
	/**
	 * True when the Q_OPT language value contains ameng or en_us; decides the default date order
	 * when no DateFormat value is found.
	 */
	private boolean isUS = false;
    /**
     * True when dates in server output start with the day; passed to every TSMPreparedStatement
     * and TSMResultSet created here.
     */
    private boolean isFirstTokDd = false;
    /**
     * False until openSession reads Q_OPT output, and stays false when that output is empty.
     */
    private boolean wasFormatExternallySet = false;
    
    /**
     * Environment for every child: because Runtime.exec receives this array, the child gets only
     * LANG, set to an empty value, instead of inheriting this JVM's environment.
     */
    private String[] envVars = new String[1];
	
	/**
	 * Path of the dsmadmc executable. It must be set before any child starts, since dsmadmcCommand
	 * tokenizes it and each start cuts the working directory from it up to its last separator.
	 */
	public static String DSMADMC = null;
	
	/**
	 * Creates the statement cache, then calls openSession, which starts the interactive child and
	 * fills the server fields; a failed start leaves the object with isSessionClosed true instead
	 * of throwing.
	 */
	public TSMSessionWrapper(String userId, String password, String serverIP, String serverPort) {
		preparedStatements = new Hashtable();
		
		envVars[0] = "LANG=";
		
		openSession(userId, password, serverIP, serverPort);
	}
	
	/**
	 * Builds an instance with no session and no statement cache, for the one-shot methods;
	 * prepareStatement creates the cache if it is called later.
	 */
	public TSMSessionWrapper() {
		envVars[0] = "LANG=";
	}
	
	public boolean isFirstTokDd() {
		return isFirstTokDd;
	} 
	
	public boolean wasFormatExternallySet() {
		return wasFormatExternallySet;
	}
	
	public Process getProcess() {
		return process;
	}
	
	public String getCommandId() {
		return commandId;
	}

	public String getServerVersion() {
		return serverVersion;
	}
	
	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}
	
	public int getExitValue() {
		return exitValue;
	}
	
	public void setExitValue(int exitValue) {
		this.exitValue = exitValue;
	}
	
	private static final Pattern EXIT_CODE_PATTERN = Pattern.compile("Highest return code was (-?[0-9]+).", Pattern.CASE_INSENSITIVE); 
	/**
	 * Keeps the first nonzero code found: with current 0 and the line 'Highest return code was
	 * 11.' it returns 11, and a later match of 4 leaves 11. A matched 0 keeps the value at 0, so a
	 * later nonzero match still replaces it. Digits beyond int range make Integer.valueOf throw.
	 */
	private int findExitCode (int currentExitCode, String line) {
		final Matcher m = EXIT_CODE_PATTERN.matcher(line);
		if (m.find()) {
			int exitCode = Integer.valueOf(m.group(1));
			// Only if exit code has not been found already (or previous line) then, use this one.
			if (currentExitCode == 0) {
				return exitCode;
			}
		}
		return currentExitCode;
	}
	
	/**
	 * Builds the exec argument array: DSMADMC split on whitespace, then each option as one
	 * argument, then the query split on whitespace. For DSMADMC '/opt/bin/dsmadmc', option '-id=u'
	 * and query 'q status' the array is [/opt/bin/dsmadmc, -id=u, q, status]. Options are never
	 * split, so an -outfile path with spaces stays whole. Quotes in the query are passed through
	 * as characters and do not group words. A null query adds nothing after the options, as
	 * openSession needs.
	 */
	private static String[] dsmadmcCommand(String query, String... options) {
		ArrayList<String> command = new ArrayList<String>();
		StringTokenizer executable = new StringTokenizer(DSMADMC);
		while (executable.hasMoreTokens()) {
			command.add(executable.nextToken());
		}
		for (String option : options) {
			command.add(option);
		}
		if (query != null) {
			StringTokenizer queryTokens = new StringTokenizer(query);
			while (queryTokens.hasMoreTokens()) {
				command.add(queryTokens.nextToken());
			}
		}
		return command.toArray(new String[command.size()]);
	}
	//This method will validate the query sent from client
	public ArrayList validateCommand(String userId, String password, String serverNameInstanceName,String serverPort, String query, String rawFileName,int validate) throws Exception {
		ArrayList data = new ArrayList();
		
		String server = null;
		String configInstanceName = null;
		// 'host/stanza' splits into the TCP address and the stanza name used with -se; without a
		// slash both get the whole value. Example: 'tsm01/SRV1' gives server tsm01 and stanza
		// SRV1.
		if (serverNameInstanceName.indexOf("/") != -1) {
			server = serverNameInstanceName.substring(0,serverNameInstanceName.indexOf("/"));
			configInstanceName = serverNameInstanceName.substring(serverNameInstanceName.indexOf("/")+ 1);
		}else {
			server = serverNameInstanceName;
			configInstanceName = serverNameInstanceName;
		}
		
		// Sets the per-server directory first because the raw file name is resolved inside it; for
		// host tsm01 and port 1500 the file lives under .../ibm/tsm/tsm01_1500/.
		setRawDataDirectory(server, serverPort);
		rawFileName = rawDataDirectory + rawFileName;
		
		// Decrypt credentials

		String decrypVal = StringConv.clearText(userId);
		if (decrypVal != null) {
			userId = decrypVal;
		}
		decrypVal = null;
		
		if (password != null && password.trim().length() > 0) {
			decrypVal = StringConv.clearText(password);
			if (decrypVal != null) {
				password = decrypVal;
			}
		}
		decrypVal = null;
		
		// A null or blank password is replaced by a fixed placeholder before any command is built.
		password = (password == null || (password != null && password.trim().length() == 0)) ? "stubpassword" : password;

		Runtime run = Runtime.getRuntime();
		long startTime = System.currentTimeMillis();
		
		// OperatingSystem.OS 1 reaches the server with -tcpserveraddress and -tcpport; other
		// values name the server stanza with -se. Each branch first builds commandId with
		// asterisks for the credentials, then starts the child with the real values unless output
		// is being replayed.
		if(OperatingSystem.OS ==1){
			if(password != null && password.trim().length() != 0){
				commandId = DSMADMC + " -id=***** -password=*****"
							+ " -tcpserveraddress="+server
							+" -tcpport="+serverPort+" -DISPLaymode=LIst -noconfirm  "+query;
				
				if (ValidateUtil.validate!= ValidateUtil.READ_FILE_DATA_VERBOSE){
				// The child runs in the directory that holds the executable, which is DSMADMC up
				// to and including its last separator.
				process = run.exec(
							dsmadmcCommand(query, "-id="+userId, "-password="+password,
							"-tcpserveraddress="+server,
							"-tcpport="+serverPort, "-DISPLaymode=LIst", "-noconfirm"),
							envVars, new File(DSMADMC.substring(0,DSMADMC.lastIndexOf(
									File.separator) + 1))
							);
				}
				
				LogWriter.log.info(commandId);
			}else{
				commandId = DSMADMC + " -id=*****"
							+" -tcpserveraddress="
							+server
							+" -tcpport=" + serverPort + " -DISPLaymode=LIst -noconfirm  "+query;
				
				if (ValidateUtil.validate!= ValidateUtil.READ_FILE_DATA_VERBOSE){
				process = run.exec(dsmadmcCommand(query, "-id="+userId, "-tcpserveraddress="
		        			+server, "-tcpport="+serverPort,
		        			"-DISPLaymode=LIst", "-noconfirm"),
		        			envVars, new File(DSMADMC.substring(0,DSMADMC.lastIndexOf(
							File.separator) + 1)));
				}
				LogWriter.log.info(commandId);
			}
		}else{
			if(password == null || (password != null && password.trim().length() == 0)){
				commandId = DSMADMC + " -id=***** -se="
							+ configInstanceName +" -DISPLaymode=LIst -noconfirm  "+query; 
				
				if (ValidateUtil.validate!= ValidateUtil.READ_FILE_DATA_VERBOSE){
				process = run.exec(
							dsmadmcCommand(query, "-id="+userId,
							"-se="+configInstanceName,
							"-DISPLaymode=LIst", "-noconfirm"),
							envVars, new File(DSMADMC.substring(0,DSMADMC.lastIndexOf(
									File.separator) + 1))
							); 
				}
				LogWriter.log.info(commandId);
			}else{
				commandId = DSMADMC + " -id=***** -password=******"  
									+ " -se="+configInstanceName
									+" -DISPLaymode=LIst -noconfirm  "+query;
				if (ValidateUtil.validate!= ValidateUtil.READ_FILE_DATA_VERBOSE){
				process = run.exec(
							dsmadmcCommand(query, "-id="+userId, "-password="+password,
							"-se="+configInstanceName,
							"-DISPLaymode=LIst", "-noconfirm"),
							envVars, new File(DSMADMC.substring(0,DSMADMC.lastIndexOf(
									File.separator) + 1))
							); 
				}
				LogWriter.log.info(commandId);
			}
		}
		// The masked command always comes first, so callers find the output from index 1.
		data.add(commandId);
		BufferedReader in = null;
		// Live mode reads the child's standard output as text in the platform charset; replay mode
		// reads the recorded file instead.
		if (ValidateUtil.validate!= ValidateUtil.READ_FILE_DATA_VERBOSE)
			in = new BufferedReader(new InputStreamReader(process.getInputStream()));
		else {
			LogWriter.log.info("Reading from raw data file "+rawFileName);
			in = new BufferedReader(new FileReader(rawFileName));
		}
		String line = "";
		PrintWriter rawDataWriter = null;
		// Recording mode overwrites the raw file with this run's output so that it can be replayed
		// later.
		if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE)
			rawDataWriter = new PrintWriter(new FileWriter(rawFileName));

		// Reset before scanning so findExitCode can take the first nonzero code; after a live run
		// the process exit value overwrites it.
		exitValue = 0;
		while ((line = in.readLine()) != null) {
			if (ValidateUtil.validate>=ValidateUtil.OBJECT_RAW_DATA_VERBOSE)
				LogWriter.log.info("RAW: " + line);
			if (rawDataWriter != null) {
				rawDataWriter.println(line);
			}
			exitValue = findExitCode(exitValue, line);
			data.add(line);
		}
		if (rawDataWriter != null)
			rawDataWriter.close();
		rawDataWriter = null;
		in.close();
		// Waits only after standard output has reached its end, then replaces the parsed code with
		// the real exit value and destroys the child.
		if(process != null) {
			process.waitFor();
			exitValue = process.exitValue();
			process.destroy();
		}
		LogWriter.log.info("Command: "+query.trim()+" . Exit Value --> "+exitValue+" Time Taken --> "+(System.currentTimeMillis()-startTime));
		
		return data;
	}
	
	//This method will execute the query send from client
	public ArrayList executeImmediate(String userId, String password, String serverNameInstanceName,String serverPort, String query, String rawFileName,int validate,Hashtable threadWatchList) throws Exception {
		ArrayList data = new ArrayList();
		
		// Must run before the watch-list lookups below, because it guarantees an entry exists for
		// callingClassName.
		monitorInit(threadWatchList);
		if(((ChildThreadMonitor)childThreadWatchList.get(callingClassName)).isStopChildThread()) {
			LogWriter.log.info("Shutdown sequence has been initiated for the Child Thread: "+callingClassName+". Will not process this execute (query): "+query);
		}
		
		String server = null;
		String configInstanceName = null;
		if (serverNameInstanceName.indexOf("/") != -1) {
			server = serverNameInstanceName.substring(0,serverNameInstanceName.indexOf("/"));
			configInstanceName = serverNameInstanceName.substring(serverNameInstanceName.indexOf("/")+ 1);
		}else {
			server = serverNameInstanceName;
			configInstanceName = serverNameInstanceName;
		}
		setRawDataDirectory(server, serverPort);
		rawFileName = rawDataDirectory + rawFileName;
		
		// Decrypt credentials
		
		String decrypVal = StringConv.clearText(userId);
		if (decrypVal != null) {
			userId = decrypVal;
		}
		decrypVal = null;
		
		if (password != null && password.trim().length() > 0) {
			decrypVal = StringConv.clearText(password);
			if (decrypVal != null) {
				password = decrypVal;
			}
		}
		decrypVal = null;
		
		password = (password == null || (password != null && password.trim().length() == 0)) ? "stubpassword" : password;
		Runtime run = Runtime.getRuntime();
		long startTime = System.currentTimeMillis();
		// Same four command variants as validateCommand; commandId is updated the same way.
		if(OperatingSystem.OS ==1){
			if(password != null && password.trim().length() != 0){
				commandId = DSMADMC + " -id=***** -password=*****"
							+ " -tcpserveraddress="+server
							+" -tcpport="+serverPort+" -DISPLaymode=LIst -noconfirm  "+query;
				
				if (ValidateUtil.validate!= ValidateUtil.READ_FILE_DATA_VERBOSE){
				process = run.exec(
							dsmadmcCommand(query, "-id="+userId, "-password="+password,
							"-tcpserveraddress="+server,
							"-tcpport="+serverPort, "-DISPLaymode=LIst", "-noconfirm"),
							envVars, new File(DSMADMC.substring(0,DSMADMC.lastIndexOf(
									File.separator) + 1))
							);
				}
				
				LogWriter.log.info(commandId);
			}else{
				commandId = DSMADMC + " -id=*****"
							+" -tcpserveraddress="
							+server
							+" -tcpport=" + serverPort + " -DISPLaymode=LIst -noconfirm  "+query;
				
				if (ValidateUtil.validate!= ValidateUtil.READ_FILE_DATA_VERBOSE){
				process = run.exec(dsmadmcCommand(query, "-id="+userId, "-tcpserveraddress="
		        			+server, "-tcpport="+serverPort,
		        			"-DISPLaymode=LIst", "-noconfirm"),
		        			envVars, new File(DSMADMC.substring(0,DSMADMC.lastIndexOf(
							File.separator) + 1)));
				}
				LogWriter.log.info(commandId);
			}
		}else{
			if(password == null || (password != null && password.trim().length() == 0)){
				commandId = DSMADMC + " -id=***** -se="
							+ configInstanceName +" -DISPLaymode=LIst -noconfirm  "+query; 
				
				if (ValidateUtil.validate!= ValidateUtil.READ_FILE_DATA_VERBOSE){
				process = run.exec(
							dsmadmcCommand(query, "-id="+userId,
							"-se="+configInstanceName,
							"-DISPLaymode=LIst", "-noconfirm"),
							envVars, new File(DSMADMC.substring(0,DSMADMC.lastIndexOf(
									File.separator) + 1))
							); 
				}
				LogWriter.log.info(commandId);
			}else{
				commandId = DSMADMC + " -id=***** -password=******"  
									+ " -se="+configInstanceName
									+" -DISPLaymode=LIst -noconfirm  "+query;
				if (ValidateUtil.validate!= ValidateUtil.READ_FILE_DATA_VERBOSE){
				process = run.exec(
							dsmadmcCommand(query, "-id="+userId, "-password="+password,
							"-se="+configInstanceName,
							"-DISPLaymode=LIst", "-noconfirm"),
							envVars, new File(DSMADMC.substring(0,DSMADMC.lastIndexOf(
									File.separator) + 1))
							); 
				}
				LogWriter.log.info(commandId);
			}
		}
		
		BufferedReader bufReader = null;
		String line = "";
		StringBuffer strBuf = new StringBuffer();
		boolean foundToken = false;
		
		if (ValidateUtil.validate!= ValidateUtil.READ_FILE_DATA_VERBOSE){	
			// The monitor receives this object, whose getProcess exposes the current child, and
			// stays in the caller's watch entry until the run ends.
			ProcessMonitor monitor = new ProcessMonitor(this);
			((ChildThreadMonitor)childThreadWatchList.get(callingClassName)).setProcessMonitor(monitor);
			BufferedInputStream in = new BufferedInputStream(process.getInputStream());
			String tmp = null;
	        // The whole output is collected into strBuf in 2048-byte chunks, and each chunk is
	        // decoded on its own with the platform charset.
	        byte[] tmpBytes = new byte[2048];
	        int i;
	        boolean gotSomeData = false;
	        while(true) {
	        	// available() returns zero or more on an open stream, so this test passes and read
	        	// blocks until data or end of stream arrives; only a -1 from read sets
	        	// gotSomeData, which here means end of stream.
	        	if(in.available() >= 0) {
	        		if((i=in.read(tmpBytes,0,2048)) >= 0) {
						tmp = new String(tmpBytes,0,i);
		        		strBuf.append(tmp);
		        		tmp = null;
		        		continue;
	        		}
					gotSomeData = true;
				}
	        	
	        	LogWriter.log.debug("monitor.isProcessTerminated(): "+monitor.isProcessTerminated());
	        	LogWriter.log.debug("gotSomeData: "+gotSomeData);
	        	// Reached only at end of stream, since every successful read continues the loop;
	        	// the buffered text is then read back as lines.
	        	if(monitor.isProcessTerminated() || (gotSomeData)) {
	        		in.close();
	        		bufReader = new BufferedReader(new StringReader(strBuf.toString()));
	        		break;
	        	}
	        }
		} else {
			LogWriter.log.info("Reading from raw data file "+rawFileName);
			bufReader = new BufferedReader(new FileReader(rawFileName));
		}
		
		PrintWriter rawDataWriter = null;
		if (ValidateUtil.validate==ValidateUtil.OBJECT_RAW_DATA_VERBOSE)
			rawDataWriter = new PrintWriter( new FileWriter(rawFileName));
		
		// Exit code parsed from the output, replaced by the process exit value after a live run.
		int exitStatus = 0;
		while((line = bufReader.readLine()) != null) {
			if (ValidateUtil.validate>=ValidateUtil.OBJECT_RAW_DATA_VERBOSE)
				LogWriter.log.info("RAW: "+line);
			if (rawDataWriter != null)
				rawDataWriter.println(line);
			exitStatus = findExitCode(exitStatus, line);
			// Blank lines are skipped after the exit-code check, so they never reach the result
			// and never count as the marker.
			if(line.trim().length() == 0) continue;
			// Lines up to and including the marker are dropped. The marker is a line containing
			// 'ANS8000I Server command:' or, for queries longer than 3 characters, the query
			// without its first and last characters: for 'q status' the text searched is ' statu'.
			// Every non-blank line after the marker is kept.
			if(!foundToken) {
				if(line.indexOf("ANS8000I Server command:") != -1 || (query.length()>3 && (line.indexOf(query.substring(1,query.length()-1)) != -1))) {
					foundToken = true;
				} 
			} else {
					data.add(line);
			}
		}
		if (rawDataWriter != null)
		rawDataWriter.close();
		rawDataWriter = null;
		bufReader.close();
		bufReader = null;
		strBuf = null;
		// Drops the last kept line when two or more were kept: kept [A, B, Highest return code was
		// 0.] becomes [A, B], while a single kept line stays.
		if(data.size() > 1)
			data.remove(data.size()-1);
		if(process != null) {
		process.waitFor();
			exitStatus = process.exitValue();
			process.destroy();
		}
		// Clears and removes the caller's watch entry so a later call gets a new
		// ChildThreadMonitor from monitorInit; any failure here is ignored.
		try {
			((ChildThreadMonitor)childThreadWatchList.get(callingClassName)).setProcessMonitor(null);
			childThreadWatchList.remove(callingClassName);
		}catch (Exception e) {
		}
		LogWriter.log.info("Command: "+query.trim()+" . Exit Value --> "+exitStatus+" Time Taken --> "+(System.currentTimeMillis()-startTime));
		
		return data;
	}
	
	/**
	 * Adopts the caller's watch table, or a new private one when it is null, and finds the key.
	 * The last StackTraceElement is the outermost frame of this thread, so the key is the class
	 * whose method began the thread's stack, not the direct caller; calls from the same thread
	 * share one key and one entry.
	 */
	private void monitorInit(Hashtable threadWatchList) {
		this.childThreadWatchList = threadWatchList;
		
		if(this.childThreadWatchList == null) {
			this.childThreadWatchList = new Hashtable();
		}
		
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		callingClassName = stackTrace[stackTrace.length-1].getClassName();
		LogWriter.log.info("Name of Class calling this method: "+ callingClassName);
		if(callingClassName != null) {
			// An existing entry is reused as it is, keeping any stop flag or monitor already set
			// on it.
			if(this.childThreadWatchList.containsKey(callingClassName)) {
			
			} else {
				this.childThreadWatchList.put(callingClassName, new ChildThreadMonitor(callingClassName,false,null));
			}
		}

	}
	
	//This method will execute the query send from client and will redirect the output of the query to outfile
	public File executeToOutFileReturnPath(String userId, String password, String serverNameInstanceName,String serverPort, String query, String outfileName,Hashtable threadWatchList) throws Exception {
		monitorInit(threadWatchList);
		if(((ChildThreadMonitor)childThreadWatchList.get(callingClassName)).isStopChildThread()) {
			LogWriter.log.info("Shutdown sequence has been initiated for the Child Thread: "+callingClassName+". Will not process this execute (query): "+query);
		}
		
		String server = null;
		String configInstanceName = null;
		if (serverNameInstanceName.indexOf("/") != -1) {
			server = serverNameInstanceName.substring(0,serverNameInstanceName.indexOf("/"));
			configInstanceName = serverNameInstanceName.substring(serverNameInstanceName.indexOf("/")+ 1);
		}else {
			server = serverNameInstanceName;
			configInstanceName = serverNameInstanceName;
		}
		setRawDataDirectory(server, serverPort);
		File tempFile = null;
		// The canonical form resolves '.' and '..' and gives an absolute path; for outfileName
		// 'q_node.out', host tsm01 and port 1500 it is <root>/ibm/tsm/tsm01_1500/q_node.out.
		File finalFile = new File(getRawDataDirectory(), outfileName).getCanonicalFile();
		outfileName = finalFile.getAbsolutePath();
		
		try {
			if (ValidateUtil.validate!= ValidateUtil.READ_FILE_DATA_VERBOSE){
				// The temp file ends in .tsm and is also marked for deletion at JVM exit. The
				// target is deleted before the run, so a failed run leaves no earlier output in
				// its place.
				tempFile = Files.createTempFile(new File(getRootRawdataDirectory()).toPath(), null, ".tsm")
						.toFile();
				tempFile.deleteOnExit();
				// From here on outfileName is the temp path, which -outfile receives and the log
				// lines show.
				outfileName = tempFile.getCanonicalPath();
				finalFile.delete();
			}
			
			// Decrypt credentials
		
			String decrypVal = StringConv.clearText(userId);
			if (decrypVal != null) {
				userId = decrypVal;
			}
			decrypVal = null;
		
			if (password != null && password.trim().length() > 0) {
				decrypVal = StringConv.clearText(password);
				if (decrypVal != null) {
					password = decrypVal;
				}
			}
			decrypVal = null;
		
			password = (password == null || (password != null && password.trim().length() == 0)) ? "stubpassword" : password;
			Runtime run = Runtime.getRuntime();
			long startTime = System.currentTimeMillis();
			// Same four variants with -outfile added; the log line is built inline and commandId
			// is not updated, so it keeps its earlier value.
			if(OperatingSystem.OS ==1){
				if(password != null && password.trim().length() != 0){
					if (ValidateUtil.validate!= ValidateUtil.READ_FILE_DATA_VERBOSE)
						process = run.exec(
								dsmadmcCommand(query, "-id="+userId, "-password="+password, "-tcpserveraddress="+server,
								"-tcpport="+serverPort, "-DISPLaymode=LIst", "-noconfirm", "-outfile="+outfileName),
								envVars, new File(DSMADMC.substring(0,DSMADMC.lastIndexOf(
										File.separator) + 1))
								);
				
					LogWriter.log.info(DSMADMC + " -id=***** -password=*****"+ " -tcpserveraddress="+server+
							" -tcpport="+serverPort +" -DISPLaymode=LIst -noconfirm -outfile="+outfileName+" "+
							query);
			}else{
					if (ValidateUtil.validate!= ValidateUtil.READ_FILE_DATA_VERBOSE)
						process = run.exec(dsmadmcCommand(query, "-id="+userId, "-tcpserveraddress="+server,
								"-tcpport="+serverPort,
								"-DISPLaymode=LIst", "-noconfirm", "-outfile="+outfileName),
								envVars, new File(DSMADMC.substring(0,DSMADMC.lastIndexOf(
									File.separator) + 1)));
					
					LogWriter.log.info(DSMADMC + " -id=*****"+ " -tcpserveraddress="+server+
							" -tcpport="+serverPort +" -DISPLaymode=LIst -noconfirm -outfile="+outfileName+" "+
							query);
			}
	    } else {
		    if(password != null && password.trim().length() != 0){
		    	if (ValidateUtil.validate!= ValidateUtil.READ_FILE_DATA_VERBOSE)
			    	process = run.exec(
	    					dsmadmcCommand(query, "-id="+userId, "-password="+password,
							"-se="+configInstanceName,
							"-DISPLaymode=LIst", "-noconfirm", "-outfile="+outfileName),
							envVars, new File(DSMADMC.substring(0,DSMADMC.lastIndexOf(
								File.separator) + 1))
							); 
		    	LogWriter.log.info(DSMADMC + " -id=***** -password=*****"  
										+ " -se="+configInstanceName
										+" -DISPLaymode=LIst -noconfirm -outfile="+outfileName+" "
										+query);
		    }else{
		    	if (ValidateUtil.validate!= ValidateUtil.READ_FILE_DATA_VERBOSE)
			    	process = run.exec(
	    					dsmadmcCommand(query, "-id="+userId, "-se="+configInstanceName,
							"-DISPLaymode=LIst", "-noconfirm", "-outfile="+outfileName),
							envVars, new File(DSMADMC.substring(0,DSMADMC.lastIndexOf(
								File.separator) + 1))
							); 
		    	LogWriter.log.info(DSMADMC + " -id=*****"  
										+ " -se="+configInstanceName
										+" -DISPLaymode=LIst -noconfirm -outfile="+outfileName+" "
										+query);
		    } 
		}	
		    // Stays 0 in replay mode, where no child runs.
		    int exitStatus = 0;
		    
		    if (ValidateUtil.validate!= ValidateUtil.READ_FILE_DATA_VERBOSE){
				// Only the exit value is collected; the result goes to the -outfile path, so the
				// child's streams are not read here.
				ProcessMonitor monitor = new ProcessMonitor(this);
				((ChildThreadMonitor)childThreadWatchList.get(callingClassName)).setProcessMonitor(monitor);
				// Since we always use -outFile, this make is easy to just wait, no need to capture output.
				process.waitFor();
				exitStatus = process.exitValue();
				process.destroy();
			}
		
			// Move the result in temp file to target file.  Try atomic, fall back to overwrite if that's not supported.
			if (tempFile != null) {
				outfileName = finalFile.getAbsolutePath();
				Path finalPath = new File(outfileName).toPath();
				try {
					Files.move(tempFile.toPath(), finalPath,
							StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
				} catch (AtomicMoveNotSupportedException e) {
					// Fall back to non-atomic move.
					LogWriter.log.debug("Falling back to non-atomic move for " + tempFile.getCanonicalPath() + " -> "
							+ outfileName);
					Files.move(tempFile.toPath(), finalPath, StandardCopyOption.REPLACE_EXISTING);
				}
				LogWriter.log.info("Moved " + tempFile.getCanonicalPath() + " -> "+ outfileName);
			}
		
			LogWriter.log.info("Command: "+query.trim()+" . Exit Value --> "+exitStatus+" Time Taken --> "+(System.currentTimeMillis()-startTime));
		
			return finalFile;
		} finally {
			// After a successful move the temp file no longer exists and delete returns false;
			// after an exception it removes the partial output, leaving no target file.
			if (tempFile != null) {
				tempFile.delete();
			}
		}
	}
	
	//This method will execute the query send from client and will redirect the output of the query to outfile and will return the buffered reader
	public TSMBufferedReader executeToOutFileReturnReader(String userId, String password, String serverNameInstanceName,String serverPort, String query, String outfileName,Hashtable threadWatchList) throws Exception{
		
		File finalFile = executeToOutFileReturnPath(userId, password, serverNameInstanceName, serverPort, query, outfileName, threadWatchList);
		BufferedReader in = new BufferedReader(new FileReader(finalFile));
		return new TSMBufferedReader(in, finalFile.getAbsolutePath());
	}
	
	//This method will create the session and will execute status comand to check the server/instance is up or not
	private synchronized void openSession(String userId, String password, String serverNameInstanceName,String serverPort) {
		TSMPreparedStatement statement = null;
		TSMPreparedStatement statementLang = null;
		try {
			Random rnd = new Random();
			// currentTimeMillis plus a random int, which may be negative, so the id can be below
			// the current time and is not guaranteed unique.
			id = System.currentTimeMillis() + rnd.nextInt();
			LogWriter.log.info("Session Id --> "+id);
			Runtime run = Runtime.getRuntime();
			String server = null;
			String configInstanceName = null;
			if (serverNameInstanceName.indexOf("/") != -1) {
				server = serverNameInstanceName.substring(0,serverNameInstanceName.indexOf("/"));
				configInstanceName = serverNameInstanceName.substring(serverNameInstanceName.indexOf("/")+ 1);
			}else {
				server = serverNameInstanceName;
				configInstanceName = serverNameInstanceName;
			}
			
			setRawDataDirectory(server, serverPort);
			
			String decrypVal = StringConv.clearText(userId);
			if (decrypVal != null) {
				userId = decrypVal;
			}
			decrypVal = null;
			
			if (password != null && password.trim().length() > 0) {
				decrypVal = StringConv.clearText(password);
				if (decrypVal != null) {
					password = decrypVal;
				}
			}
			decrypVal = null;
			
			password = (password == null || (password != null && password.trim().length() == 0)) ? "stubpassword" : password;
			TSMResultSet resultSet = null;
			// Replay mode starts no child, so both gobblers stay null and the failure log prints a
			// placeholder instead of their output.
			if (ValidateUtil.validate!= ValidateUtil.READ_FILE_DATA_VERBOSE){ 
				if(OperatingSystem.OS ==1){
					if(password != null && password.trim().length() != 0){
						process = run.exec(
								dsmadmcCommand(null, "-id="+userId, "-password="+password, "-tcpserveraddress="
										+server, "-tcpport="+serverPort,
										"-DISPLaymode=LIst", "-noconfirm"), envVars, new File(DSMADMC.substring(0,
									DSMADMC.lastIndexOf(File.separator) + 1)));
						LogWriter.log.info(DSMADMC +
								" -id=*****"+ " -password=*****" +
										" -tcpserveraddress="+server+
										" -tcpport="+serverPort
										+ " -DISPLaymode=LIst -noconfirm");
					}else{
						process = run.exec(
								dsmadmcCommand(null, "-id="+userId,
										"-tcpserveraddress="+server,
										"-tcpport="+serverPort,
										"-DISPLaymode=LIst", "-noconfirm"), envVars, new File(DSMADMC.substring(0,
									DSMADMC.lastIndexOf(File.separator) + 1)));
						LogWriter.log.info(DSMADMC +
								" -id=*****" +
										" -tcpserveraddress="+server+
										" -tcpport="+serverPort
										+ " -DISPLaymode=LIst -noconfirm");
					}
				}else{
					if(password != null && password.trim().length() != 0){
							process = run.exec(
									dsmadmcCommand(null, "-id="+userId, "-password="+password, "-se="+
											configInstanceName, "-DISPLaymode=LIst", "-noconfirm"), envVars, new File(DSMADMC.substring(0,DSMADMC.lastIndexOf(File.separator) + 1)));
							LogWriter.log.info(DSMADMC +
									" -id=*****"+ " -password=*****"+
											" -se="+configInstanceName
											+ " -DISPLaymode=LIst -noconfirm"); 
					}else{
							process = run.exec(
									dsmadmcCommand(null, "-id="+userId,
											"-se="+configInstanceName,
											"-DISPLaymode=LIst", "-noconfirm"), envVars, new File(DSMADMC.substring(0,DSMADMC.lastIndexOf(File.separator) + 1)));
							LogWriter.log.info(DSMADMC +
									" -id=*****" +
											" -se="+configInstanceName
											+ " -DISPLaymode=LIst -noconfirm"); 
					}
						
				}
				// Both gobblers are non-daemon threads, so while they run they keep the JVM alive;
				// they start before the first statement executes.
				outputGobbler = new TSMStreamGobbler(this,process.getInputStream(),0);
				outputGobbler.setDaemon(false);
				outputGobbler.start();
				
				errorGobbler = new TSMStreamGobbler(this,process.getErrorStream(),-1);
				errorGobbler.setDaemon(false);
				errorGobbler.start();
				
				outputStream = new BufferedWriter( new OutputStreamWriter(process.getOutputStream()));
				
				// The first statement is built with both flags still at their initial false
				// values, since Q_OPT has not been read yet.
				statement = new TSMPreparedStatement("TSMSessionWrapper",this,TSMSQLStrings.STATUS,wasFormatExternallySet, isFirstTokDd);
				statement.setCommandCallTimeout(6000L);
				resultSet = statement.execute();
			} else {
				LogWriter.log.info("Reading from raw data file "+rawDataDirectory+TSMSQLStrings.STATUS.getEnumName());
				resultSet = new TSMResultSet("TSMSessionWrapper",rawDataDirectory+TSMSQLStrings.STATUS.getEnumName(),true,wasFormatExternallySet, isFirstTokDd);
			}
			serverVersion = "";
			// Each result line is matched by key, and the value is the text after the first ':',
			// cut at '|' and trimmed when a '|' is present, otherwise kept untrimmed. For example
			// VERSION 8, RELEASE 1 and LEVEL 10 build serverVersion '8.1.10'. Empty STATUS output
			// closes the session.
			if(resultSet.getResult().size() > 0) {
				// get the result
				String portNumber = null;
				for(int resultIndex=0,size=resultSet.getResult().size();resultIndex<size;resultIndex++) {
					if(((String)resultSet.getResult().get(resultIndex)).trim().startsWith("SERVER_NAME:")) {
						instanceName = ((String)resultSet.getResult().get(resultIndex)).substring(((String)resultSet.getResult().get(resultIndex)).indexOf(":")+1);
						if(instanceName.indexOf("|") != -1) {
							instanceName = instanceName.substring(0,instanceName.indexOf("|")).trim();
						}
						LogWriter.log.info("TSM Instance Name --> "+instanceName);
					} else if(((String)resultSet.getResult().get(resultIndex)).indexOf("SERVER_LLA:") != -1) {
						portNumber = ((String)resultSet.getResult().get(resultIndex)).substring(((String)resultSet.getResult().get(resultIndex)).indexOf(":")+1);
						if(portNumber.indexOf("|") != -1) {
							portNumber = portNumber.substring(0,portNumber.indexOf("|")).trim();
						}
						LogWriter.log.info("TSM portNumber --> "+portNumber);
						// instanceName becomes name|port, for example SRV1|1500.
						instanceName += "|"+portNumber;
					} else if(((String)resultSet.getResult().get(resultIndex)).indexOf("VERSION:") != -1) {
						serverVersion = ((String)resultSet.getResult().get(resultIndex)).substring(((String)resultSet.getResult().get(resultIndex)).indexOf(":")+1);
						if(serverVersion.indexOf("|") != -1) {
							serverVersion = serverVersion.substring(0,serverVersion.indexOf("|")).trim();
						}
					} else if(((String)resultSet.getResult().get(resultIndex)).indexOf("RELEASE:") != -1) {
						String release = ((String)resultSet.getResult().get(resultIndex)).substring(((String)resultSet.getResult().get(resultIndex)).indexOf(":")+1);
						if(release.indexOf("|") != -1) {
							release = release.substring(0,release.indexOf("|")).trim();
						}
						serverVersion += "."+release;
					} else if(((String)resultSet.getResult().get(resultIndex)).indexOf("LEVEL:") != -1) {
						String level = ((String)resultSet.getResult().get(resultIndex)).substring(((String)resultSet.getResult().get(resultIndex)).indexOf(":")+1);
						if(level.indexOf("|") != -1) {
							level = level.substring(0,level.indexOf("|")).trim();
						}
						serverVersion += "."+level;
					} else if(((String)resultSet.getResult().get(resultIndex)).indexOf("SUBLEVEL:") != -1) {
						String sublevel = ((String)resultSet.getResult().get(resultIndex)).substring(((String)resultSet.getResult().get(resultIndex)).indexOf(":")+1);
						if(sublevel.indexOf("|") != -1) {
							sublevel = sublevel.substring(0,sublevel.indexOf("|")).trim();
						}
						serverVersion += "."+sublevel;
						break;
					}
				}
			}
			else{
				setSessionClosed(true);
				
			}
			// Closed once its result is read, and set to null so the finally block does not close
			// it a second time.
			if(statement != null){
				statement.close();
				statement = null;
			}
			
			LogWriter.log.info("TSM Instance Version --> "+serverVersion);
			
			// query the server options to determine the date format and language
						
			TSMResultSet resultSetLang = null;
			if (ValidateUtil.validate!= ValidateUtil.READ_FILE_DATA_VERBOSE)
			{ 
					statementLang = new TSMPreparedStatement("TSMSessionWrapper",this,TSMSQLStrings.Q_OPT,wasFormatExternallySet, isFirstTokDd);
					resultSetLang = statementLang.execute();
			}
			else
			{
				LogWriter.log.info("Reading from raw data file "+rawDataDirectory+TSMSQLStrings.Q_OPT.getEnumName());
				resultSetLang = new TSMResultSet("TSMSessionWrapper",rawDataDirectory+TSMSQLStrings.Q_OPT.getEnumName(),true,wasFormatExternallySet, isFirstTokDd);				
			}

			ArrayList lang = resultSetLang.getResult();
			String line = null;
			int langSize = lang.size();
			boolean prevTagDateFormat = false;
			boolean prevTagLanguage = false;
			boolean foundDateFormat = false;
			
			// Q_OPT output is read as label lines followed by value lines: a line containing
			// DateFormat or Language marks the next line as its value. Scanning stops after the
			// language value, so a DateFormat that comes after Language is not seen.
			for(int langIndex=0;langIndex<langSize;langIndex++){
				line = (String)lang.get(langIndex);
							
				if(line.indexOf("DateFormat")!=-1){
					prevTagDateFormat = true;
				}
				else if(prevTagDateFormat){
					LogWriter.log.info("DateFormat: "+line);
					prevTagDateFormat = false;
					wasFormatExternallySet = true;
					line = line.toLowerCase();
					
					// Takes the first character after '(' in the lowered value, or the first
					// character when there is no '('; 'd' means day first. For '1 (mm/dd/yyyy)' it
					// reads 'm', giving false. An empty value, or one that ends at '(', makes
					// charAt throw, and the generic catch turns that into a closed session.
					if (line.substring(line.indexOf("(") + 1).charAt(0) =='d')
						isFirstTokDd = true;
					else
						isFirstTokDd = false;
					
					foundDateFormat = true;
					LogWriter.log.debug("Is first Token DD: " + isFirstTokDd);
				}
				else if(line.indexOf("Language")!=-1){
					prevTagLanguage = true;
				}
				else if(prevTagLanguage){
					LogWriter.log.info("Language: "+line);
					prevTagLanguage = false;
					line = line.toLowerCase();
					// Either ameng or en_us in the lowered value counts as US.
					if(line.indexOf("ameng")== -1 && line.indexOf("en_us")== -1){
						isUS = false;
					}
					else{
						isUS = true;
					}
					// stop scanning once the language value has been read
					break;
				}
				
			}			
			// No Q_OPT lines leave wasFormatExternallySet false. With no DateFormat value the
			// order falls back to month first for US and day first otherwise. A DateFormat value
			// that was found is kept.
			if (langSize <= 0) {
				wasFormatExternallySet = false;
			} else if (!foundDateFormat && isUS) {
				wasFormatExternallySet = true;
				isFirstTokDd = false;
			} else if (!foundDateFormat && !isUS) {
				wasFormatExternallySet = true;
				isFirstTokDd = true;
			}			
		} catch(TSMSessionClosedException sessionException){
			sessionLog = ExceptionGrabber.grabException(sessionException);
		} catch(Exception e) {
			sessionLog = ExceptionGrabber.grabException(e);
			setSessionClosed(true);
		} finally {
			if(statementLang != null){
				statementLang.close();
				statementLang = null;
			}
			if(statement != null){
				statement.close();
				statement = null;
			}
			// On failure the log also shows what each gobbler holds as initial output, which helps
			// explain why the start failed.
			if(!sessionClosed) {
				LogWriter.log.info("TSMSession initialized. Ready to Process commands!!!");
			} else {
				LogWriter.log.error("TSMSession initialization failed.!!!");
				LogWriter.log.error("    Session Log --> "+sessionLog);
				LogWriter.log.error("    Initial Output --> "+(outputGobbler != null ? outputGobbler.getInitialOutput() : "reading rawdata"));
				LogWriter.log.error("    Initial Error Output --> "+(errorGobbler != null ? errorGobbler.getInitialOutput() : "reading rawdata"));
				LogWriter.log.error("");
			}
		}
	}
	
	/**
	* Closes the session
	*
	*/
	public synchronized void close() {
		LogWriter.log.info("Destroying the Session!!! Session Id --> "+id);
		try {
			try {
				if(process != null) process.destroy();
			} catch(Exception closeEx) {
				LogWriter.log.error("Caught an Exception while closing Session. Destroy process failed!!!",closeEx);
			}
			
			if(childThreadWatchList != null && callingClassName != null && childThreadWatchList.containsKey(callingClassName)) { 
				((ChildThreadMonitor)childThreadWatchList.get(callingClassName)).setProcessMonitor(null);
				childThreadWatchList.remove(callingClassName);
			}
			clear();
		} catch(Exception repinternal) {
			LogWriter.log.error("Caught an Exception while closing Session.",repinternal);
		}
	}
	
	//it closed the prepared statements
	public synchronized void clear() {
		TSMPreparedStatement prepStatement = null;
		if(preparedStatements != null) {
			Enumeration keys = preparedStatements.keys();
			LogWriter.log.debug("Session Id --> "+id);
			while(keys.hasMoreElements()) {
				prepStatement = (TSMPreparedStatement)preparedStatements.get(keys.nextElement());
				prepStatement.close();
			}
			preparedStatements.clear();
			preparedStatements = null;
			keys = null;
		}
	}
	
	/**
	 * true closes the child and statements before the flag is set; false only resets the flag and
	 * starts nothing.
	 */
	public synchronized void setSessionClosed(boolean closed) {
		LogWriter.log.debug("Session Id --> "+id);
		if(closed) close();
		sessionClosed = closed;
	}
	
	public synchronized boolean	isSessionClosed() {
		return sessionClosed;
	}
	
	/**
	 * Returns one statement per TSMSQLStrings value. The first call creates and caches it with the
	 * current date flags; later calls return that same object whatever source is given, so a
	 * cached statement keeps the flags it was created with.
	 */
	public synchronized TSMPreparedStatement prepareStatement(String source, TSMSQLStrings sql) throws TSMSQLException {
		if( source == null ) {
			LogWriter.log.debug("Session Id --> "+id);
		} else {
			LogWriter.log.debug("Session Id --> "+id+" "+source+" "+sql);
		}
		TSMPreparedStatement prepStatement = null; 
		if(preparedStatements == null) {
			preparedStatements = new Hashtable();
		}
		if(preparedStatements.containsKey(sql)) {
			prepStatement = (TSMPreparedStatement)preparedStatements.get(sql);
		} else {
			prepStatement = new TSMPreparedStatement(source,this,sql,wasFormatExternallySet, isFirstTokDd);
			preparedStatements.put(sql,prepStatement);
		}
		return prepStatement;
	}
		
	public synchronized TSMPreparedStatement prepareStatement(TSMSQLStrings sql) throws TSMSQLException{
		return prepareStatement(null,sql);
	}

	public String getSessionLog() {
		return sessionLog;
	}
	
	public void setSessionLog(String sessionLog) {
		this.sessionLog = sessionLog;
	}
	
	public BufferedWriter getOutputStream() {
		return outputStream;
	}
	
	public void setOutputStream(BufferedWriter outputStream) {
		this.outputStream = outputStream;
	}
	
	public TSMStreamGobbler getOutputGobbler() {
		return outputGobbler;
	}
	
	public void setOutputGobbler(TSMStreamGobbler outputGobbler) {
		this.outputGobbler = outputGobbler;
	}
	
	public TSMStreamGobbler getErrorGobbler() {
		return errorGobbler;
	}
	
	public void setErrorGobbler(TSMStreamGobbler errorGobbler) {
		this.errorGobbler = errorGobbler;
	}
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	public String getTSMServerInstanceName() {
		return instanceName;
	}
	
	public void setTSMServerInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}
	
	/**
	 * Get partial path to raw data directory.
	 */
	static String getRootRawdataDirectory() {
		// Based on the RENVIZO_HOME system property; if it is unset the path begins with the text
		// "null".
		return System.getProperty("RENVIZO_HOME") + File.separator + "mbs" + File.separator + "rawdata";
	}
	
	/**
	 * Set current raw data directory to the path for the provided server information.
	 */
	public void setRawDataDirectory(String serverAddress, String serverPort) {
		this.rawDataDirectory = createRawDataDirectory(serverAddress, serverPort);
	}
	
	public String getRawDataDirectory() {
		return rawDataDirectory;
	}

	/**
	 * Creates the (full) raw data directory for the provided server information and returns it.
	 */
	public static String createRawDataDirectory(String serverAddress, String serverPort) {
		String rawDir = getRootRawdataDirectory() + File.separator + "ibm" + File.separator + "tsm" + File.separator + serverAddress + "_" + serverPort + File.separator;
		File dir = new File(rawDir);
		if(!dir.exists()) {
			if(!dir.mkdirs()) {
				LogWriter.log.info("Could not create directory "+dir.getAbsolutePath());
			}
		}
		return rawDir;
	}
	
	/**
	 * Manual check: loads the logger settings from RENVIZO_HOME, sets DSMADMC before the
	 * constructor because every start reads it, and opens a session.
	 */
	public static void main(String args[]) {
		try {
			String separator = File.separator;
			
			/* Load logger configuration */
			LogWriter.init(System.getProperty("RENVIZO_HOME")+separator+"mbs"+separator+"conf"+separator+"metadatalogger.xml");
			
			DSMADMC = "C:"+separator+"Program Files"+separator+"Tivoli"+separator+"TSM"+separator+"baclient"+separator+"dsmadmc";
			/* Create Session */
			TSMSessionWrapper session = new TSMSessionWrapper("admin","admin","172.16.1.12","1500");

			if (!session.isSessionClosed()) {
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
