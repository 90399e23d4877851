/*
 * Keeps one TSMAdminConsoleMode running for a server, replacing it when it ends or goes silent.
 * The constructor picks the address, starts the console, then two inner threads that share the
 * admin, keepAlive and stopThread fields. KeepAdminConsoleAlive blocks on the current console's
 * terminate queue; on "QUIT" without a stop request, it clears that console and starts a new one.
 * AdminConsoleMonitor checks each minute for a console silent beyond its timeout plus ten minutes,
 * then stops and joins the keeper and replaces both console and keeper. Both replace the console
 * while holding the handle's lock and recheck their conditions first.
 */
package com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc;

import com.renvizo.dc.subsystem.ibm.tsm.driver.TSMDriverFactory;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.OperatingSystem;
import com.renvizo.dc.util.Stopwatch;

import java.io.File;
import java.io.Serializable;

public class TSMAdminConsoleModeHandle implements Serializable {
    /**
     * Transient, so serialization carries only the settings; volatile because the two inner
     * threads read it without locking.
     */
    private transient volatile TSMAdminConsoleMode admin = null;
    private String dsmadmc;
    private String userId;
    private String password;
    private String serverIP;
    private String serverPort;
    /**
     * Run flag for the keeper; the monitor also sets it briefly to retire an old keeper.
     * stopMonitorThread changes only through setStopThread.
     */
    private volatile boolean stopThread = false;
    private volatile boolean stopMonitorThread = false;
    private int connectionTimeout = 60; //Minutes
    
    private transient volatile KeepAdminConsoleAlive keepAlive = null;
    private transient AdminConsoleMonitor consoleMonitor = null;
    
    public TSMAdminConsoleModeHandle(String dsmadmc, String userId, String password, String serverIP, String serverPort, int connectionTimeout) throws Exception {
        // Index 0 of the split is used as the address and index 1 as the instance name.
        String[] serverIPAndInstanceName = TSMDriverFactory.splitServerAddressInstanceName(serverIP);
        String serverAddress = serverIPAndInstanceName[0];
        String instanceName = serverIPAndInstanceName[1];
        // When OperatingSystem.OS is 1 the console gets the address and port; otherwise it gets
        // the instance name and a null port.
        if (OperatingSystem.OS == 1)
        {
        	this.serverIP = serverAddress;
        	this.serverPort = serverPort;
        }
        else
        {
        	this.serverIP = instanceName;
        	this.serverPort = null;            
        }
        this.dsmadmc = dsmadmc;
        this.userId = userId;
        this.password = password;
        this.connectionTimeout = connectionTimeout;
        
        this.admin = new TSMAdminConsoleMode(dsmadmc, userId, password, this.serverIP, this.serverPort, connectionTimeout);
        this.admin.start();
        
        this.keepAlive = new KeepAdminConsoleAlive();
        this.keepAlive.start();
        
        this.consoleMonitor = new AdminConsoleMonitor();
        this.consoleMonitor.start();
    }
    
    public boolean isStopThread() {
        return this.stopThread;
    }
    
    /**
     * Stops both inner loops and, for true, stops the current console, whose isStopThread then
     * reads true so the keeper will not restart it. Passing false restarts nothing.
     */
    public void setStopThread(boolean stopThread) {
    	String serverIP = this.serverIP;
        String serverPort = this.serverPort;
    	
    	if (serverIP!= null){            
    		LogWriter.log.info("Stopping TSMAdminConsoleModeHandle thread for " + TSMAdminConsoleMode.toDescription(serverIP, serverPort));
        }
        
        this.stopThread = stopThread;
        this.stopMonitorThread = stopThread;
        
        if (stopThread && this.admin != null)
        {
        	this.admin.setStopThread(true);
        }
    }
        
    /**
     * Restarts the console each time it reports "QUIT", then waits 30 s before watching again.
     */
    class KeepAdminConsoleAlive extends Thread {
        
        public void run() {
            LogWriter.log.info("Starting KeepAdminConsoleAlive.");
            
            Stopwatch stopWatch = new Stopwatch();
            
            // The keepAlive check lets a keeper that the monitor has replaced exit even after
            // stopThread is reset for its successor.
            while( !stopThread && keepAlive == this ) {
                
                try {
                TSMAdminConsoleMode current = admin;
                // remove blocks until the console queues something; the monitor's interrupt ends
                // the wait through the InterruptedException caught below.
                if (current != null && current.getTerminate().remove().equals("QUIT") && !current.isStopThread()) {
                	synchronized (TSMAdminConsoleModeHandle.this) {
                	// Rechecked under the lock because, while this thread was blocked, the monitor
                	// may have swapped admin or retired this keeper.
                	if (current == admin && !stopThread && keepAlive == this) {
                	try{
                		
                		if (admin != null){
                			admin.clear();
                		}
                		
                		admin = null;
                		
                		LogWriter.log.info("Starting new Instance of TSMAdminConsoleMode.");
                		if (admin == null){
                			admin = new TSMAdminConsoleMode(dsmadmc, userId, password, serverIP, serverPort, connectionTimeout);                                        		                		 
		                    admin.start();
                		}
                	}catch(Exception aoExec){
                		LogWriter.log.error("Caught an Exception while starting Admin Console!!!. Will retry again.", aoExec);
                	}
                	}
                	}
                    
                }
                } catch (InterruptedException x) {
                }
                
                // Waits 30 s but checks stopThread roughly every 4 ms, so a shutdown is noticed
                // almost at once.
                stopWatch.reset(); // Start the stop-watch.
                while(!stopWatch.hasTimedout(30000L)){ // sleep 30 second to give chance to other active thread to run.
                    if(stopThread){ // Shutdown is in progress
                        break;
                    }
                    
                    try{Thread.sleep(4L);}catch(Exception x){} // Sleep for some time to make it interruptible.

                }
                
            }
            
            LogWriter.log.info("Stopping KeepAdminConsoleAlive.");
        }
    }
    
    /**
     * Backstop for a console that neither its own monitor nor the keeper has replaced.
     */
    class AdminConsoleMonitor extends Thread{

        public void run(){
            
            while( !stopMonitorThread ){
                
                try{
                    TSMAdminConsoleMode current = admin;
                    // Example: connectionTimeout 60 gives 3600000 + 600000 = 4200000 ms, so 70
                    // minutes without a line, ten minutes beyond the console's own limit.
                    if (current != null && System.currentTimeMillis() - current.lastActivityTime > connectionTimeout * 60L * 1000L + 10 * 60 * 1000L) {
                        LogWriter.log.warn("Admin Console and KeepAdminConsoleAlive inactive for too long. Will stop current instance.");
                        // Tells the old KeepAdminConsoleAlive to exit and waits up to 30 s for it
                        // before a replacement starts.
                        KeepAdminConsoleAlive oldKeepAlive = keepAlive;
                        // Setting stopThread under the lock makes the old keeper's recheck fail;
                        // the interrupt frees it from remove.
                        synchronized (TSMAdminConsoleModeHandle.this) {
                            stopThread = true;
                            if (oldKeepAlive != null) oldKeepAlive.interrupt();
                        }
                        if (oldKeepAlive != null) {
                            try{oldKeepAlive.join(30 * 1000);}catch(Exception x){}
                        }
                        
                        synchronized (TSMAdminConsoleModeHandle.this) {
                		// close runs before clear because clear nulls the process reference close
                		// needs to destroy it.
                		if (admin != null){
                			admin.close();
                			admin.clear();
                		}
                		
                		admin = null;
                		
                        LogWriter.log.info("Starting new Instance of TSMAdminConsoleMode.");
                		if (admin == null){
                			admin = new TSMAdminConsoleMode(dsmadmc, userId, password, serverIP, serverPort, connectionTimeout);
                            admin.start();
                		}
                        LogWriter.log.info("Starting new Instance of KeepAdminConsoleAlive.");
                        // Let the new KeepAdminConsoleAlive run unless a shutdown was requested.
                        stopThread = stopMonitorThread;
                        // The new keeper watches the new console's terminate queue.
                        keepAlive = new KeepAdminConsoleAlive();
                        keepAlive.start();
                        }
                    }
                }catch(Exception aoExec){
                    LogWriter.log.error("Caught an Exception while starting Admin Console!!!. Will retry again.", aoExec);
                }
                    
                // Polls once a minute, so a replacement can come up to a minute after the limit.
                try{Thread.sleep(60 * 1000);}catch(Exception x){}
            }
        }
    }
    
    /**
     * Manual test harness that starts a handle with a 1-minute console timeout.
     */
    public static void main(String[] args) {
        try{
            LogWriter.init("C:\\Program Files\\DataCollectorTSM\\mbs\\conf\\watchdoglogger.xml");        	
            String separator = File.separator;
            
            new TSMAdminConsoleModeHandle("C:" + separator + "Program Files" + separator + "Tivoli" + separator + "TSM" + separator + "baclient" + separator + "dsmadmc", 
                                                         "admin", "admin", "172.16.1.12", "1500", 1);            
        }catch(Exception aoExec){
            aoExec.printStackTrace();
        }
    }
}
