package com.renvizo.dc.subsystem.symantec.netbackup.driver.nbu71;

import com.renvizo.dc.spi.protocolHandler.CommandExec;
import com.renvizo.dc.spi.protocolHandler.CommandExecParameterHelper;
import com.renvizo.dc.spi.protocolHandler.RemoteCommandAsync;
import com.renvizo.dc.spi.protocolHandler.RemoteHost;
import com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu71.NetBackup71SLPJobCopy;
import com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu71.NetBackup71SLPJobImage;
import com.renvizo.dc.subsystem.symantec.netbackup.driver.nbu50.NetBackup50Driver;
import com.renvizo.dc.subsystem.symantec.netbackup.driverInterface.SLPJobImage;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.TestLoaderUtil;
import com.renvizo.dc.util.common.utils.ExceptionUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

public class NetBackup71SLPJobParser {
   
   /**
    * Iterates over batches of parsed SLP images read from nbstlutil output. hasNext stays true
    * until next() returns an empty batch, so the final call always yields an empty list. Closing
    * it closes the reader, which for remote runs also closes the async command.
    */
   public class SlpJobDetailsIterator implements Iterator<List<SLPJobImage>>, Closeable {

      private BufferedReader nbstlutilReader;
      private Set<String> incompleteSLPJobs;
      private boolean hasNext = true;
      
      public SlpJobDetailsIterator(BufferedReader nbstlutilReader, Set<String> incompleteSLPJobs) {
         this.nbstlutilReader  = nbstlutilReader;
         this.incompleteSLPJobs = incompleteSLPJobs;
      }
      
      @Override
      public boolean hasNext() {
         return hasNext;
      }

      @Override
      public List<SLPJobImage> next() {
         List<SLPJobImage> batch = getSlpJobDetailsBatch(nbstlutilReader, incompleteSLPJobs);
         // An empty batch means the output is used up or there is nothing to match, and it ends
         // the iteration.
         if(batch.isEmpty()) hasNext = false;
         return batch;
      }

      @Override
      public void remove() {
         // nothing to remove here
      }

      @Override
      public void close() throws IOException {
         if(nbstlutilReader != null) nbstlutilReader.close();
      }
   }
   
   public final static long MIN_ASYNC_POLL_PERIOD = TimeUnit.SECONDS.toMillis(5);
   public final static long MAX_ASYNC_POLL_PERIOD = TimeUnit.MINUTES.toMillis(5);

   private int batchSize = 100;
   
   
   private DateFormat df = new SimpleDateFormat ("EEE MMM d HH:mm:ss yyyy", Locale.ENGLISH);

  public NetBackup71SLPJobParser(String strBatchSize) {
	  setBatchSize(strBatchSize);
	 
  }

  /**
   * A value that does not parse keeps the current size, initially 100. A size of 0 or less makes
   * the first batch come back empty, which ends the iteration at once.
   */
  public void setBatchSize(String strBatchSize) {
      try {
          this.batchSize = Integer.parseInt(strBatchSize); 
      } catch (Exception e ) {
    	  LogWriter.log.error("SLP Job Batch job set incorrectly (" + strBatchSize + "), defaulting to: " + batchSize );
     } 
  }
  
   /**
   * Gets all SLP Jobs to process
   * @return an iterator over batches of the incomplete SLP jobs
   * @throws Exception if the nbstlutil command cannot be executed
   */
   public SlpJobDetailsIterator getSlpJobList(NetBackup71Driver driver, String backupIDList) throws Exception {
       // With a null reader, the first next() returns an empty list and iteration stops.
       if(backupIDList == null || backupIDList.trim().equals("")) return new SlpJobDetailsIterator(null, null);
       
       // Build the list of SLP jobs to process
       Set<String> incompleteSLPJobs = new HashSet<String>(Arrays.asList(backupIDList.split("\\|")));
       // The split is on a literal '|', and trailing empty strings are dropped. A list made only
       // of separators, such as "|||", gives an empty set.
       if(incompleteSLPJobs.isEmpty()) return new SlpJobDetailsIterator(null, incompleteSLPJobs);
       
       LogWriter.log.info("Looking for " + incompleteSLPJobs.size() + " incomplete SLP Jobs");
       
       BufferedReader nbstlutilReader = null;
       // Without a remote user name, nbstlutil runs through CommandExec against the master server.
       // Otherwise it is launched remotely and awaited.
       if (driver.getRemoteUserName() == null) {
        
           CommandExec commandExec = new CommandExec(CommandExecParameterHelper.createRawDataParameters(driver.getMasterServer())); 
           LogWriter.log.info("Executing " + driver.NBSTLUTIL + " list -U, this may take some time");
           nbstlutilReader  = commandExec.getBufferedReader(driver.NBSTLUTIL + " list -U");
       } else {
           RemoteCommandAsync cmd = launchAsyncNbstlutil(driver);
           // A null command leaves the reader null, and the batch parser then logs that there was
           // no output.
           if (cmd != null) nbstlutilReader = getBufferedReader(cmd);
       }
	       
       // The SLP jobs are read in batches by the iterator
       return new SlpJobDetailsIterator(nbstlutilReader, incompleteSLPJobs);
   }

   /**
    * Test entry point that reads nbstlutil output from a file. It returns null when no path is
    * given.
    */
   public SlpJobDetailsIterator getSlpJobList(String testFilePath, String backupIDList)  throws IOException {    
       if (testFilePath != null) {
           BufferedReader nbstlutilReader  = new BufferedReader(TestLoaderUtil.getInputStreamReader(testFilePath));
           Set<String> incompleteSLPJobs = new HashSet<String>(Arrays.asList(backupIDList.split("\\|")));
           return new SlpJobDetailsIterator(nbstlutilReader, incompleteSLPJobs);
       } else return null;   
   }
   
   public List<SLPJobImage> getSlpJobDetailsBatch(BufferedReader nbstlutilReader, Set<String> incompleteSLPJobs) {
       
       // Now we need to get all the possible SLP job details 
       // Cycle through each Image and if we can find it in the list of expected one to be processed, then process it
       // add the result to the slpJobList
       
       List<SLPJobImage> netBackup71SLPImageList = new ArrayList<SLPJobImage> ();
       NetBackup71SLPJobImage netBackup71SLPImage = null;
       NetBackup71SLPJobCopy netBackup71SLPCopy = null;
       String line;
       // The first line of every call is treated as an image boundary. The "Image" line that ended
       // the previous batch has already been consumed, so a new image starts there.
       boolean firstTime = true;
       boolean inSLPCopy = false;
       
       if(incompleteSLPJobs == null || incompleteSLPJobs.isEmpty()) {
           LogWriter.log.info("No incomplete SLP Jobs to process");
           return netBackup71SLPImageList;
       }
       
       if (nbstlutilReader == null) {
            LogWriter.log.error("nbstlutil command returned no output");
  	        return netBackup71SLPImageList; 
       }
       
       try {                
          while ((line = nbstlutilReader.readLine()) != null) {
            if (line.indexOf(':') == -1) continue;

            String label = line.substring(0, line.indexOf(':')).trim();
            
            // Batches are cut only at an image boundary, so one image's lines are never split
            // across two batches.
            if (label.compareTo("Image") == 0 || firstTime) {
                firstTime = false;
                inSLPCopy = false;
                if(netBackup71SLPImageList.size() >= this.batchSize) {
            	          return netBackup71SLPImageList;
                }
            }
            // "Backup ID" lines inside a Copy block are ignored. Only the image-level one selects
            // or deselects the image.
            if(label.compareTo("Backup ID") == 0  && inSLPCopy == false) {        
                String backupId = getLabelValue(line);
                if(incompleteSLPJobs.contains(backupId)) {
                    netBackup71SLPImage = new NetBackup71SLPJobImage();
                    netBackup71SLPImage.setBackupID(backupId);
                } else {
                    // Images not in the requested set are skipped. Their lines fall through the
                    // null check below until the next matching Backup ID.
                    netBackup71SLPImage = null;
                }         
            }

            if(netBackup71SLPImage != null ) {
	            if(label.compareTo("Backup Time") == 0) {
	                netBackup71SLPImage.setBackupTime(getDateTime(line));
	            }
	            if(label.compareTo("Storage Lifecycle Policy") == 0) {
	                netBackup71SLPImage.setStorageLifeCycleName(getLabelValue(line));
	            }
	            if(label.compareTo("Storage Lifecycle State") == 0) {
	                netBackup71SLPImage.setStorageLifeCycleState(getLeadingInteger(line));
	                // images in state 1 are not added
	                if(netBackup71SLPImage.getStorageLifeCycleState() != 1) netBackup71SLPImageList.add(netBackup71SLPImage); 

	            }
	            if(label.compareTo("Version Number") == 0) {
	                netBackup71SLPImage.setStorageLifeCycleVersion(getLeadingInteger(line));
	            }            
	            if(label.compareTo("OriginMasterServer") == 0) {
	                netBackup71SLPImage.setOriginMasterServer(getLabelValue(line));
	            }
	            // SLP Copy Info
	            if(label.compareTo("Copy") == 0) {
	                inSLPCopy = true;
	                netBackup71SLPCopy = new NetBackup71SLPJobCopy();
	                if(netBackup71SLPImage.getNetBackupSLPCopyList() == null) netBackup71SLPImage.setNetBackupSLPCopyList(new ArrayList<NetBackup71SLPJobCopy>());
	                netBackup71SLPImage.getNetBackupSLPCopyList().add(netBackup71SLPCopy);
	            }
	            // Copy fields always go to the most recent Copy block.
	            if(label.compareTo("Copy Number") == 0) {
	                netBackup71SLPCopy.setCopyNumber(getLeadingInteger(line));
	            }
	            if(label.compareTo("Copy Type") == 0) {
	                netBackup71SLPCopy.setCopyType(getLeadingInteger(line));
	            }                   
	            if(label.compareTo("Copy State") == 0) {
	                netBackup71SLPCopy.setCopyState(getLeadingInteger(line));
	            }         
	            if(label.compareTo("Expire Time") == 0) {
	                netBackup71SLPCopy.setExpireTime(getDateTime(line));
	                // Retention uses the Backup Time read earlier for this image. If either time
	                // is null, the result is 0.
	                netBackup71SLPCopy.setRetentionDays(calculateRetentionDays (netBackup71SLPCopy.getExpireTime (), netBackup71SLPImage.getBackupTime()));
	            }                        
	            if(label.compareTo("Try To Keep Time") == 0) {
	                netBackup71SLPCopy.setTryToKeepTime(getDateTime(line));
	            }
	            if(label.compareTo("Residence") == 0) {
	                netBackup71SLPCopy.setResidence(getStringAfterLabel(line));
	            }
	            if(label.compareTo("Copy State") == 0) {
	                netBackup71SLPCopy.setCopyState(getLeadingInteger(line));
	            	// If the image state or the copy state is 1 or 2, then the expire time becomes the tryToKeepTime
	                if (netBackup71SLPImage.getStorageLifeCycleState() == 1 || netBackup71SLPImage.getStorageLifeCycleState() == 2 || netBackup71SLPCopy.getCopyState() == 1 || netBackup71SLPCopy.getCopyState() == 2)
	                {
	                	netBackup71SLPCopy.setExpireTime (netBackup71SLPCopy.getTryToKeepTime ());
		                netBackup71SLPCopy.setRetentionDays (calculateRetentionDays (netBackup71SLPCopy.getExpireTime (), netBackup71SLPImage.getBackupTime ()));	                	
	                }
	            }
	            if(label.compareTo("Job ID") == 0) {
	                netBackup71SLPCopy.setCopyJobID(getLeadingLong(line));
	            }
	            if(label.compareTo("Retention Type") == 0) {
	                netBackup71SLPCopy.setRetentionType(getChar(line));
	            }                        
	            if(label.compareTo("MPX State") == 0) {
	                netBackup71SLPCopy.setMpxState(getChar(line));
	            }                        
	            if(label.compareTo("RetryCount") == 0) {
	                netBackup71SLPCopy.setRetryCount(getLeadingInteger(line));
	            }
	            if(label.compareTo("Last Retry Time") == 0) {
	            	// Only the first Last Retry Time of a copy is kept.
	            	if (netBackup71SLPCopy.getLastRetryTime() == null)
	            		netBackup71SLPCopy.setLastRetryTime(getDateTime(line));
	            }
	            if(label.compareTo("DataFormat") == 0) {
	                netBackup71SLPCopy.setDataFormat(getStringAfterLabel(line));
	            }
	            if(label.compareTo("SLP Index") == 0) {
	                netBackup71SLPCopy.setSlpIndex(getLeadingInteger(line));
	            }	            
            }
          }            
       } catch (IOException ioe) {
    	    LogWriter.log.error("IOException thrown when reading from output from nbstlutil list -U", ioe);
       } 

       return netBackup71SLPImageList; 
    }
   
    /**
     * A raw value of "0", ten leading zeros, or a negative value means no time, and null is
     * returned. Otherwise the text inside the parentheses is returned in the form parsed by df. A
     * line without parentheses is logged and returns null.
     */
    private String getDateTime (String rawDateString)
    {
        String strTimeStamp = null;
        try {
            String strValue = getNumberFromString (rawDateString);

            if (strValue.equals("0") || strValue.startsWith("0000000000") || strValue.startsWith("-")) {
                strTimeStamp = null;
            } else {
                strTimeStamp = rawDateString.substring (rawDateString.indexOf ("(")+1, rawDateString.indexOf (")")); 
            }
        } catch (Exception e) {
         	LogWriter.log.error("Failure trying to extract a date-time from this line: " + rawDateString);
        }
        return strTimeStamp; 
    }    
    
    /**
     * Reads the number between the colon and any '(', e.g. "Copy Type: 0 (text)" gives 0. A "-" or
     * text that does not parse gives null.
     */
    private Integer getLeadingInteger (String strLine)
    {
        Integer retNumber = null; 
        try {
            String tmpString = getNumberFromString (strLine);
            if (tmpString.equals ("-")) retNumber = null; 
            else retNumber = Integer.parseInt (tmpString);            
        } catch (Exception e) {
        	LogWriter.log.error("Failure trying to extract a number from this line: " + strLine);            
        }
        return retNumber; 
    }    
    
    private Long getLeadingLong (String strLine)
    {
        Long retNumber = null; 
        try {
            String tmpString = getNumberFromString (strLine);
            if (tmpString.equals ("-")) retNumber = null; 
            else retNumber = Long.parseLong (tmpString);
        } catch (Exception e) {
        	LogWriter.log.error("Failure trying to extract a number from this line: " + strLine);
        }
        return retNumber; 
    }
    
    /**
     * Returns the first character after the colon. A "-" or an empty value gives null.
     */
    private Character getChar (String strLine)
    {
        Character retChar = null; 
        try {
            String tmpString = getStringAfterLabel (strLine);
            if (tmpString.equals ("-")) retChar = null; 
            else retChar = tmpString.charAt (0);
        } catch (Exception e) {
        	LogWriter.log.error("Failure trying to extract a character from this line: " + strLine);
        }
        return retChar; 
    }    
    


    
    // Grab the string from the line
    private String getLabelValue (String strLine)
    {
        String retString = null; 
        try {
            retString = getStringAfterLabel (strLine);
            if (retString.equals ("-") || retString.equalsIgnoreCase ("(none specified)")) retString = null; 
        } catch (Exception e) {
        	LogWriter.log.error("Failure trying to extract a string from this line: " + strLine);
        }
        return retString; 
    }
       
    private String getNumberFromString (String strLine)
    {
        String retString = null;
        if (strLine.indexOf ("(") > 0)
            retString = strLine.substring (strLine.indexOf (":") + 1, strLine.indexOf ("(")).trim();
        else
            retString = strLine.substring (strLine.indexOf (":") + 1).trim();
        return retString;        
    }
    
    private String getStringAfterLabel (String strLine)
    {
        return strLine.substring (strLine.indexOf (":") + 1).trim();
    }      
  
    // Calculate the retention days between two strings
    private int calculateRetentionDays (String expireTime, String backupTime)
    {
        // Whole days, truncated. An expire time 36 hours after the backup gives 1. Expire times
        // after the 2038 cutoff map to INFINITY_DAYS, and parse failures give 0.
        long retentionDays = 0;
        try {        
            // If expire time is > Jan 1, 2038, then set retention to INFINITY
            if (this.df.parse (expireTime).getTime () > this.df.parse ("Fri Jan 1 12:00:00 2038").getTime ())
                retentionDays = NetBackup50Driver.INFINITY_DAYS;
            else
                retentionDays = (((this.df.parse (expireTime).getTime () - this.df.parse (backupTime).getTime ())/1000)/3600)/24;
        } catch (Exception e) {
            LogWriter.log.error("Failed to parse date times: expire time = " + expireTime + " backup time = " + backupTime);
        }
        return (int) retentionDays; 
    }

    // This creates: {Install_Path}/admincmd/nbstlutil or (Windows) {Install_Path}\admincmd\nbstlutil
    public String getRemoteNbstlutilPath (NetBackup71Driver driver)
    {
        // Slashes are normalised first so a trailing separator of either kind is detected. For
        // example "C:\NB\" becomes "C:/NB/admincmd/nbstlutil", then "C:\NB\admincmd\nbstlutil" on
        // Windows.
        String path = driver.getRemoteInstallPath ().replace ('\\','/');
        if (path.endsWith ("/") == false) path +="/";
        path += "admincmd/nbstlutil";
        if (driver.getRemoteOperatingSystem() == 1) path = path.replace ('/', '\\');
        return path;
    }
    
    // This creates: "{nbstlutil path}" list -U
    public String getRemoteNbstlutilCommand (NetBackup71Driver driver)
    {
        // The path is quoted so install paths with spaces stay one argument.
        return "\"" + getRemoteNbstlutilPath (driver) + "\" list -U";
    }    
    
  /**
   * Launches nbstlutil asynchronously and returns an object to control the
   * remote process.
   * 
   * @param driver
   * @return a future object for the nbstlutil process or <code>null</code> if
   *    a future object could not be created.
   * 
   * @throws Exception if an error occurs while instantiating the future object.
   */
  protected RemoteCommandAsync launchAsyncNbstlutil(NetBackup71Driver driver)
                                                         throws Exception {
    RemoteCommandAsync async = null;

    if (driver.getRemoteOperatingSystem() == 1) {
      async = launchAsyncWindowsNbstlutil(driver);

    } else {
      async = launchUnixAsyncNbstlutil(driver);
    }

    return async;
  }
  

  /**
   * Returns a BufferedReader to the output from the nbstlutil command.  If the
   * command compressed the output, then the BufferedReader will
   * transparently decompress the stream.
   * 
   * @param async is the future object for the executed nbstlutil command.
   * 
   * @return the nbstlutil output or <code>null</code> if the output was not
   *    available.
   * 
   * @throws Exception if a network I/O error occurs.
   */
  protected BufferedReader getBufferedReader (final RemoteCommandAsync async)
                                                      throws Exception {
    long maxPollPeriod = MAX_ASYNC_POLL_PERIOD;
    long pollPeriod = MIN_ASYNC_POLL_PERIOD;
    // The first check comes after 5 seconds. Later waits double (10, 20, 40, 80, 160) and are then
    // capped at 5 minutes. Deadlines advance from the scheduled time, so time spent polling does
    // not stretch the schedule.
    long nextPoll = System.currentTimeMillis() + pollPeriod;

    while (async.isAlive()) {
      long remaining = 0L;

      // The wait loops until the deadline even when the sleep is interrupted.
      while ((remaining = nextPoll - System.currentTimeMillis()) > 0L) {
        try {
          Thread.sleep(remaining);
        } catch (InterruptedException x) {
        }
      }

      // Exponentially back off up to the maximum poll period.
      pollPeriod = Math.min(maxPollPeriod, 2L * pollPeriod);
      nextPoll += pollPeriod;
    }

    InputStream data = async.getOutput();
    if (data == null) {
      async.close();
      return null;
    }

    // Check for and handle gzip compression of the output stream.
    PushbackInputStream pbin;
    try {
    // Two bytes of pushback let the magic bytes be peeked and returned to the stream. magic1 is
    // unread first so that magic0 is read first again.
    data = pbin = new PushbackInputStream(data, 2);
    int magic0 = pbin.read(), magic1 = pbin.read();
    pbin.unread(magic1);
    pbin.unread(magic0);

    // GZIP_MAGIC holds the two header bytes in little-endian order, which is why the second byte
    // is shifted into the high position. Plain output from the non-gzip fallback fails this test
    // and is read as is.
    if (((magic1 << 8) | magic0) == GZIPInputStream.GZIP_MAGIC) {
      data = new GZIPInputStream(data);
    }
    } catch (IOException x) {
      async.close();
      throw x;
    }

    // Closing the reader also closes the remote command. Non-IO exceptions are rethrown unchecked
    // so close() keeps its IOException signature.
    return new BufferedReader(new InputStreamReader(data)) {
      @Override
      public void close() throws IOException {
        super.close();
        try {
          async.close();
        } catch (IOException x) {
          throw x;
        } catch (Exception x) {
          ExceptionUtils.rethrowAsUnchecked(x);
        }
      }
    };
  }
  

  /**
   * Launches the nbstlutil command asynchronously on a Windows storage server.
   * This method creates a batch script that performs the following:
   * 
   * <ol>
   * <li>create a temporary Perl file that gzips its input</li>
   * <li>test the gzip filter with parl</li>
   * <li>if the test succeeded, pipe the nbstlutil output through the filter</li>
   * <li>if the test failed then just execute nbstlutil list -U</li>
   * <li>delete the temporary Perl file</li>
   * </ol>
   * 
   * The output from the script goes to nbstlutil.out with
   * errors redirected to nbstlutil.err.
   * 
   * @param driver
   *    is the NetBackup server driver.
   * 
   * @return an RemoteCommandAsync object.
   * 
   * @throws Exception if an error occurs.
   */
  protected RemoteCommandAsync launchAsyncWindowsNbstlutil(NetBackup71Driver driver)
                                         throws Exception {
    String nbstlutil = getRemoteNbstlutilPath(driver);
    String nbstlutilCmd = getRemoteNbstlutilCommand(driver);
    // nbstlutil sits under {install}/admincmd, so two parents up is {install}, where parl is
    // expected.
    String parlCmd = new File(new File(nbstlutil).getParentFile().getParentFile(), "parl").getAbsolutePath().replace('/', '\\');
    StringBuilder cmd = new StringBuilder();
    cmd.append("SET EXITCODE=0");
    
cmd.append("\n").append(":parl_gzip");
// The temp Perl file is named after the running script (%~nx0), so each script gets its own filter
// file.
cmd.append("\nSET TEMPPL=").append (WINDOWS_TEMP_DIR).append("%~nx0.pl");
cmd.append("\n>\"%TEMPPL%\" ECHO use IO::Compress::Gzip qw(gzip $GzipError);");
// ^> escapes '>' so ECHO writes "=>" into the Perl file instead of redirecting.
cmd.append("\n>>\"%TEMPPL%\" ECHO gzip '-' =^> '-',");
cmd.append(" Name =^> 'nbstlutil.out', BinModeIn =^> 1, -Level =^> 9 or die \"GZIP failed: $GzipError\";");
// A dry run of the filter on dummy input. A nonzero ERRORLEVEL falls back to uncompressed
// nbstlutil output.
cmd.append("\n1>nul 2>&1 ( ").append("CMD /C \"ECHO test gzip\"").append(" | CMD /C ").append("\"\"").append(parlCmd).append("\" \"%TEMPPL%\"\"").append(" )");    
cmd.append("\n").append("IF ERRORLEVEL 1 GOTO :no_parl_gzip");
cmd.append("\nCMD /C ").append("\"").append(nbstlutilCmd).append("\"").append(" | CMD /C ").append("\"\"").append(parlCmd).append("\" \"%TEMPPL%\"\"");
// The exit code is saved so the DEL below cannot replace the script's exit status.
cmd.append("\n").append("SET EXITCODE=%ERRORLEVEL%");
cmd.append("\n").append("GOTO :done");
cmd.append("\n").append(":no_parl_gzip");
cmd.append("\n").append (":no_compress");
cmd.append("\nCMD /C ").append("\"").append(nbstlutilCmd).append("\"");
cmd.append("\n").append("SET EXITCODE=%ERRORLEVEL%");
cmd.append("\n").append(":done");
cmd.append("\n").append("2>nul DEL /F \"%TEMPPL%\"");
cmd.append("\n").append("EXIT /B %EXITCODE%");
    
    return launchAsyncNbstlutil(driver, cmd.toString(), "nbstlutil.out", "nbstlutil.err");
   }
  

  /**
   * Executes the nbstlutil command asynchronously on a Unix storage server.
   * 
   * @param driver
   *    is the NetBackup server driver.
   * 
   * @return an RemoteCommandAsync object.
   * 
   * @throws Exception if an error occurs.
   */
  protected RemoteCommandAsync launchUnixAsyncNbstlutil(NetBackup71Driver driver)
                                         throws Exception {
    String nbstlutilCmd = getRemoteNbstlutilCommand(driver);
    // If gzip is unavailable or fails to start, cat passes the output through uncompressed. The
    // reader detects which one ran from the magic bytes.
    String cmd = new StringBuilder(nbstlutilCmd)
                                    .append(" | (gzip -c -9 2>/dev/null || cat)")
                                    .toString();
   
    return launchAsyncNbstlutil(driver, cmd, "/tmp/nbstlutil.out", "/tmp/nbstlutil.err");
  }
  

  /**
   * Encrypts the given String using the StringConv class.
   * @param s the String to encrypt
   * @return encrypted String or null if (null param) or (0 length param)
   */
  private static String encrypt(String s) {
      return ( s == null || s.length() == 0  ) ? null : StringConv.processText(s) ;
  }
  
  protected String getMasterServerAddress(NetBackup71Driver driver) 
  {
	 String server = driver.getMasterServer();
	  
	 // Hack-- WMI on Windows does not accept host names.
  	 if (driver.getRemoteOperatingSystem() == 1) {  		
  		 try {
  			 InetAddress addr = InetAddress.getByName(server);
  			 // If the name cannot be resolved, the host name is kept as given.
  			 server = addr.getHostAddress();
  		 }
  		 catch (UnknownHostException ignore) {  			   			
  		 }  		 
  	 }
	  
	 return server;  
  }


  /**
   * Executes the given nbstlutil command asynchronously on the master
   * server.
   * 
   * @param driver
   *    is the NetBackup server driver
   * @param cmd
   *    is the command to execute
   * @param stdoutFile
   *    is the path to the stdout file
   * @param stderrFile
   *    is the path to the stderr file
   * 
   * @return a <code>RemoteCommandAsync</code> for the executing command.
   * 
   * @throws Exception if an error occurs 
   */
  protected RemoteCommandAsync launchAsyncNbstlutil(final NetBackup71Driver driver,
                                     String cmd,
                                     String stdoutFile,
                                     String stderrFile)
                                         throws Exception {
   
    // Hack-- WMI on Windows does not accept host names.
   	 String server = getMasterServerAddress(driver);
   	 
     
    RemoteHost client = new RemoteHost(
        server,
        driver.getRemoteDomain(),
        encrypt(driver.getRemoteUserName()),
        encrypt(driver.getRemotePassword()),
        driver.getRemoteOperatingSystem(),
        null  // Buffered reader disabled since the code is for Async commands
    );

    if (driver.getRemoteOperatingSystem() == 1) {
      client.setWmiServer(driver.getWmiProxyServer());
    } 
    else {
      client.setProtocol(1);
    }

    return client.executeAsync(cmd, stdoutFile, stderrFile);
  }
  
  private final static String WINDOWS_TEMP_DIR = "%TEMP%\\";
}
