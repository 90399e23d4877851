/*
 * Specializes GenericPool to hold TSMSession objects for one server. initialize stores the
 * credentials, sets the expiration and minimum and maximum counts, fills the pool with
 * minConnections sessions, and fails unless a borrowed test session is open. GenericPool calls
 * back into create to build a TSMSessionWrapper, into validate to test that a session is still
 * open, and into expire to close one. Borrow and return are synchronized on the pool, log the
 * session id with an optional source tag, and a returned session is cleared before check-in.
 */
package com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc;

import com.renvizo.dc.util.GenericPool;
import com.renvizo.dc.util.LogWriter;

import java.io.File;
import java.util.Hashtable;

public class TSMPool extends GenericPool {
    public final static String separator = File.separator;
    
    private String user;
    private String password;
    private String serverIP;
    private String serverPort;
    private String appHome;
    
    /**
     * Lock used only by validate, so session-state checks run one at a time.
     */
    private Hashtable synchronization = new Hashtable();
    public Hashtable dataCache = new Hashtable();
    
    /**
     * Set at the start of construct, before the pool is built, so it reads true even if construct
     * then throws.
     */
    private boolean initilised = false;
    
    public TSMPool(){
        
    }
    
    public void initialize(String appHome, 
                            String userId, 
                            String password, 
                            String serverIP, 
                            String serverPort,
                            int maxConnections,
                            int minConnections,
                            long expirationTime) throws Exception {
        LogWriter.log.info("TSMPool.initilised().Entering. " + maxConnections + " " + minConnections);
        construct(appHome,
                userId, 
                password, 
                serverIP, 
                serverPort,
                maxConnections,
                minConnections,
                expirationTime); 
    }
    
    private void construct(String appHome, 
            				String userId, 
            				String password, 
            				String serverIP, 
            				String serverPort,
            				int maxConnections,
            				int minConnections,
            				long expirationTime) throws Exception {
        TSMSession aoConn = null;
        this.initilised = true;
        
        this.appHome = appHome;
        this.user = userId;
        this.password = password;        
        this.serverIP = serverIP;
        this.serverPort = serverPort;
        
        // The limits are set before initializePool so the pool is filled under them.
        this.setExpirationTime(expirationTime);
        this.setMinObjectCount(minConnections);
        this.setMaxObjectCount(maxConnections);
        
        try {
            initializePool(minConnections);
            
            // Health check: the test session is returned before the exception, so a failed start
            // does not leave it checked out.
            aoConn = borrowConnection();
            if (aoConn.isSessionClosed()){
                returnConnection(aoConn);
                throw new Exception("TSMPool initialization failed!!!");
            }
            returnConnection(aoConn);
            
            LogWriter.log.info("New TSM connection pool established");
        } catch (Exception taoExec) {            
            LogWriter.log.error("Failed to create TSM connection pool");
            // Rethrown after logging so initialize's caller sees the failure.
            throw taoExec;
        } 
    }
    
    /**
     * Closes the pool, then purges the objects it holds.
     */
    public void reInitialize() throws Exception {
        closePool();
        super.purgeObjects();
    }
    
    public void closePool() throws Exception {
        super.closePool();
    }
    
    /**
     * Borrow the connection from the connection pool.
     * 
     * @return TSMSession
     * @throws Exception
     */
    public synchronized TSMSession borrowConnection() throws Exception {
        // The source is logged as "null".
        return borrowConnection(null);
    }
    
    /**
     * Borrow the connection from the connection pool.
     * 
     * @param source String
     * @return TSMSession
     * @throws Exception
     */
    public synchronized TSMSession borrowConnection(String source) throws Exception {
        TSMSession toConn = (TSMSession)super.checkOut();
        LogWriter.log.info("Connection borrowed - " + toConn.getId() + " " + source);
        return toConn;
    }
    
    /**
     * Return the connection to the connection pool.
     * 
     * @param aoConn TSMSession
     * @throws Exception
     */
    public synchronized void returnConnection(TSMSession aoConn) throws Exception {
        returnConnection(aoConn, null);
    }
    
    /**
     * Return the connection to the connection pool.
     * 
     * @param aoConn TSMSession
     * @param source String
     * @throws Exception
     */
    public synchronized void returnConnection(TSMSession aoConn, String source) throws Exception {
        LogWriter.log.info("Connection returned - " + aoConn.getId() + " " + source);
        
        // Clears the session's state before it goes back, so the next borrower gets it cleared.
        if(aoConn != null){         
            aoConn.clear();
        }      
        super.checkIn(aoConn);
    }
    
    /**
     * Refresh the given connection through the pool.
     * 
     * @param aoConn TSMSession
     * @return TSMSession
     * @throws Exception
     */
    public synchronized TSMSession refreshConnection(TSMSession aoConn) throws Exception{
        
        TSMSession loConn = null;
        // Delegates to GenericPool.refreshObject and returns the session it yields.
        loConn = (TSMSession)super.refreshObject(aoConn);
           
        return loConn;
    }
     
    /*
     * (non-Javadoc)
     * @see com.renvizo.dc.util.GenericPool#create()
     */
    protected Object create() throws Exception{
        
        try
        {
       	 return new TSMSessionWrapper(this.user, this.password, this.serverIP, this.serverPort);
        }
        catch(Exception x)
        {
       	 // Rethrown as a plain Exception carrying only the original message.
       	 throw new Exception(x.getMessage());
        }
    }  
     
    /*
     * (non-Javadoc)
     * @see com.renvizo.dc.util.GenericPool#expire(java.lang.Object)
     */
    protected void expire(Object aoConnObj){
        
        LogWriter.log.info("Going to expire!!!");
        if(aoConnObj == null){
            return;
        }
        
        try{
            ((TSMSession)aoConnObj).close();
            aoConnObj = null;
        }catch(Exception taoExec){  
            aoConnObj = null;
        }finally{
            aoConnObj = null;
        }
    }  /* expire */  
     
    /*
     * (non-Javadoc)
     * @see com.renvizo.dc.util.GenericPool#validate(java.lang.Object)
     */
    protected boolean validate(Object aoConnObj){
        
        if(aoConnObj == null){
            return(false);
        }
        
        try{
        	synchronized(this.synchronization){
        		return(!(((TSMSession)aoConnObj).isSessionClosed()));
        	}
        }catch(Exception taoExec){
            return(false);
        }
    }    
    
    public boolean isCheckedIn(TSMSession aoConn){
        return super.isCheckedIn(aoConn);            
    }

	/**
	 * Reports whether construct has been entered.
	 */
	public boolean initilised() {
		return this.initilised; 
	}
}
