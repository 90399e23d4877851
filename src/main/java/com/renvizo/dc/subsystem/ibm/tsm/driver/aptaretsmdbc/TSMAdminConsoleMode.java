/*
 * Runs the admin command-line client given by dsmadmc in console mode as a child process on its
 * own thread, reads its output line by line, and publishes a TSMMessage to the shared
 * TSMMessageNotifier for each interesting-message key found in a line. The constructor stores the
 * settings and starts an inner AdminConsoleMonitor; start() then runs init, which launches the
 * process, followed by the read loop. Each line read refreshes lastActivityTime, and the monitor
 * calls close once no line has arrived for connectionTimeout minutes. Destroying the process ends
 * the read loop, and the finally block puts "QUIT" on the terminate queue so an owner can start a
 * replacement.
 */
package com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc;

import com.renvizo.dc.util.BlockedQueue;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.OperatingSystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Set;

import org.slf4j.MDC;

public class TSMAdminConsoleMode extends Thread {
    private String dsmadmc;
    private String user;
    private String password;    
    private String serverIP;
    private String serverPort;
    private int m_exitStat = -1;
    private BufferedReader reader = null;
    private Process pro = null;
    
    /**
     * Static, so every instance publishes through one notifier; main hands this same notifier to
     * its test subscriber.
     */
    private static TSMMessageNotifier notifier = null;
    private Set messageKeys = null;
    private boolean stopThread = false;
    private BlockedQueue terminate = null;
    
    private AdminConsoleMonitor monitor = null;
    /**
     * Read by AdminConsoleMonitor and turned into milliseconds there.
     */
    private int connectionTimeout = 60;  // Minutes.
    
    /**
     * Static, so every instance shares one timestamp. The inactivity monitors time out on each
     * instance's own lastActivityTime instead.
     */
    public static long lastMessageTime = -1;
    
    /**
     * Volatile because the reading thread writes it while the monitor thread and the owning handle
     * read it.
     */
    volatile long lastActivityTime = -1;
    
    /**
     * Passed to exec as the child's whole environment, so the child gets this single entry and
     * inherits none of this process's variables.
     */
    private String envVars [] = new String[1];
    
    public TSMAdminConsoleMode(String dsmadmc, String userId, String password,            		       
            				   String serverIP, String serverPort, int connectionTimeout) throws Exception {
    	envVars[0] = "LANG=";
        this.dsmadmc = dsmadmc;
        this.user = userId;
        this.password = password;      
        this.serverIP = serverIP;
        this.serverPort = serverPort;
        this.connectionTimeout = connectionTimeout;
        
        // Sets the static field through the instance, so each construction rebinds the shared
        // notifier to the singleton.
        this.notifier = TSMMessageNotifier.getInstance();
        this.messageKeys = notifier.getInterestingMessages().keySet();
        this.terminate = new BlockedQueue();
        
        monitor = new AdminConsoleMonitor();
        // Both times are set before the monitor starts; left at -1, the monitor's first check
        // would see an elapsed time of decades and close the console at once.
        lastMessageTime = System.currentTimeMillis();
        lastActivityTime = lastMessageTime;
        monitor.start();
    }
    
    /**
     * Launches the client and wraps its standard output. It is called from run, so it executes on
     * this thread rather than the constructor's.
     */
    private void init() throws Exception {
        Runtime run = Runtime.getRuntime();

        // When OperatingSystem.OS is 1 the server is addressed by IP and port; otherwise only -se
        // with serverIP is passed, and no port.
        if (OperatingSystem.OS == 1)
        {
        	// The logged command masks the id and password; the command actually run below
        	// carries them.
        	LogWriter.log.info(dsmadmc + " -id=***** -password=*****" + " -tcpserveraddress=" + this.serverIP + " -tcpport=" + this.serverPort + " -consolemode");
        	// The working directory is the dsmadmc path up to and including its last separator.
        	// Each value is one argument, so a path or password with a space stays whole.
        	this.pro = run.exec(new String[] {this.dsmadmc, "-id=" + this.user, "-password=" + this.password, "-tcpserveraddress=" + this.serverIP, "-tcpport=" + this.serverPort, "-consolemode"},
        			envVars, new File(this.dsmadmc.substring(0, this.dsmadmc.lastIndexOf(File.separator) + 1)));
        }
        else
        {
            LogWriter.log.info(dsmadmc + " -id=***** -password=****** -se=" + this.serverIP + " -consolemode");
        	this.pro = run.exec(new String[] {this.dsmadmc, "-id=" + this.user, "-password=" + this.password, "-se=" + this.serverIP, "-consolemode"}, 
                                this.envVars, new File(this.dsmadmc.substring(0, this.dsmadmc.lastIndexOf(File.separator) + 1)));
        }       	
        // Only standard output is read, decoded with the platform default charset.
        reader = new BufferedReader(new java.io.InputStreamReader(pro.getInputStream()));
    }
    
    /**
     * Can be reached from the monitor, from setStopThread and from run's finally block. Nulling
     * reader makes run's next pass see no line and stop, and destroying the process ends a read
     * that is already blocked.
     */
    public void close(){
    	// Local copies keep both log lines naming the same server even if clear nulls the fields
    	// meanwhile.
    	String serverIP = this.serverIP;
        String serverPort = this.serverPort;
        LogWriter.log.info("Shutting Admin Console for " + toDescription(serverIP, serverPort));
        try{
            reader = null;                        
            if(pro != null){
                pro.destroy();
            }
        }catch(Exception ioe){
        }
        LogWriter.log.info("Done Shutting Admin Console for " + toDescription(serverIP, serverPort));
    }
    
    /**
     * Reads the admin console output line by line and publishes matching messages.
     */
    public void run(){
    	
    	// Tags every log line written from this thread with the thread's name; removed again at
    	// the end of run.
    	MDC.put("mdc_hostnamekey", this.getName());
    	
    	String serverIP = this.serverIP;
        String serverPort = this.serverPort;    
        try {
        	// Inside the try, so a failed launch is still logged and still reaches finally, which
        	// queues "QUIT".
        	this.init();
        		        
            while (true) {
                if(this.isStopThread()){
                    LogWriter.log.debug("Stopping TSMAdminConsoleMode for " + toDescription(serverIP, serverPort) + " due to stopped thread");
                    break;
                }

                String asLine = null;

                try
                {
                    // Read once into a local because close can null the field from another thread
                    // between the check and the read.
                    BufferedReader in = this.reader;
                    if(in != null)
                    {
                        asLine = in.readLine();
                    }
                }
                catch(IOException x)
                {
                    String msg = x.getMessage();
                    msg = (msg == null) ? "" : msg.trim();
                    // A "Stream closed" error, as close can cause, is treated like end of stream;
                    // any other IOException goes to the outer catch.
                    if(!"Stream closed".equalsIgnoreCase(msg))
                    {
                        throw x;
                    }
                }

                // asLine stays null in two cases :
                // 1) the stream was closed while reading
                // 2) we hit the end of the stream
                if(asLine == null)
                {
                    LogWriter.log.debug("Stopping TSMAdminConsoleMode for " + toDescription(serverIP, serverPort) + " due to EOF");
                    break;
                }

                // Every line read, matched or not, counts as activity for this instance's monitor.
                lastMessageTime = System.currentTimeMillis();
                lastActivityTime = lastMessageTime;
                this.processLine(asLine);
            }
        } catch(Exception aoExec) {
        	LogWriter.log.warn("Caught an Exception.", aoExec);
        }finally{
        	this.close();
            // Signals whoever waits on the terminate queue that this console has ended, however
            // the loop was left.
            this.terminate.insert("QUIT");
            LogWriter.log.info("TSMAdminConsoleMode Stopped for " + toDescription(serverIP, serverPort));    
        }
        // Set only after the loop has ended; it also stops this instance's monitor at its next
        // poll.
        this.stopThread = true;
        LogWriter.log.info("TSMAdminConsoleMode Terminated for " + toDescription(serverIP, serverPort));
        
        MDC.remove("mdc_hostnamekey");
    }
    
    /**
     * Drops every reference once the instance is finished; the owning handle calls it before
     * discarding the instance.
     */
    public void clear(){
        this.dsmadmc = null;
        this.user = null;
        this.password = null;        
        this.serverIP = null;
        this.serverPort = null;
        this.reader = null;                        
        this.pro = null;        
        this.messageKeys = null;
    }
    
    /**
     * Tests the line against each key by substring. A line holding two keys publishes two
     * messages, each with its own timestamp.
     */
    private void processLine(String asLine){
        Iterator iterator = this.messageKeys.iterator();
        TSMMessage message = null;
        String key = null;
        
        while(iterator.hasNext()){
            try{
                key = (String)iterator.next();
            }catch(ConcurrentModificationException aoExec){
                aoExec.printStackTrace();
                iterator = this.messageKeys.iterator();
                continue;
            }
                if(asLine.indexOf(key) != -1){    
                    message = new TSMMessage(asLine, key, new Timestamp(System.currentTimeMillis()));
                    this.notifier.publish(message);
                }
        }
        iterator = null;
        key = null;
    }
    
    public boolean isStopThread() {
        return this.stopThread;
    }
    
    /**
     * Closes the console whatever value is passed, and logs only while serverIP is still set, that
     * is, before clear.
     */
    public void setStopThread(boolean stopThread) {
        String serverIP = this.serverIP;
        String serverPort = this.serverPort;
        
        if (serverIP!= null){
            LogWriter.log.info("Stopping TSMAdminConsoleMode thread for " + toDescription(serverIP, serverPort));
        }        
        
        this.stopThread = stopThread;
        this.close();
    }
    
    /**
     * The queue that receives "QUIT" when this console thread has stopped.
     * @return BlockedQueue
     */
    public BlockedQueue getTerminate(){
        return this.terminate;
    }
    
    /**
     * The queue that receives "QUIT" when this console thread has stopped.
     * @param terminate
     */
    public void setTerminate(BlockedQueue terminate){
        this.terminate = terminate;
    }
    
    /**
     * Inactivity watchdog for this one instance; it runs until stopThread becomes true or it
     * closes the console.
     */
    class AdminConsoleMonitor extends Thread{

        public void run(){
            
            while( !stopThread ){
                
                // The 60L makes the product a long. Example: connectionTimeout 5 gives 5 × 60 ×
                // 1000 = 300000 ms, so five minutes without a line triggers close.
                if(System.currentTimeMillis() - lastActivityTime > connectionTimeout * 60L * 1000L) {
                    LogWriter.log.warn("Admin Console inactive for too long. Will stop current instance.");
                    // Destroying the process makes run leave its loop and queue "QUIT".
                    close();
                    break;
                }
                
                // Checks every 30 s, so a close can come up to 30 s after the limit passes.
                try{Thread.sleep(30 * 1000);}catch(Exception x){}
            }
        }
    }
    
    static String toDescription(String serverAddress, String serverPort)
    {
        if((serverPort == null) || serverPort.isEmpty())
        {
            return serverAddress;
        }

        return serverAddress + ":" + serverPort;
    }
    
    /**
     * Manual test harness: starts one console with a 5-minute timeout and attaches a test
     * subscriber to the shared notifier.
     */
    public static void main(String[] args) {
        try{
            LogWriter.init("C:\\Program Files\\DataCollectorTSM\\mbs\\conf\\watchdoglogger.xml");
            
            String separator = File.separator;	
            TSMAdminConsoleMode admin = new TSMAdminConsoleMode("C:" + separator + "Program Files" + separator + "Tivoli" + separator + "TSM" + separator + "baclient" + separator + "dsmadmc",
                    "admin", "admin", "172.16.1.12", "1500", 5);
            admin.start();
        
            new TSMTestMessageSubscriber(notifier);
        }catch(Exception aoExec){
            aoExec.printStackTrace();
        }
    }
}
