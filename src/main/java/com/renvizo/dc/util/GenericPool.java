package com.renvizo.dc.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Abstract object pool. Checked-out objects live in locked and idle ones in unlocked, each mapped
 * to a Long millisecond timestamp. Moves between the tables happen under the pool monitor.
 */
public abstract class GenericPool {

  public static long NO_WAIT            = 0;
  public static long INFINITE_WAIT      = 300000;                 // 5 minutes.
  private long expirationTime           = 30000;                  // 30 secs
  private long lastCheckOut             = System.currentTimeMillis();
  private int maxObjectCount            = 100000;                   // default is 100,000
  private int minObjectCount            = 0;                        // default is 0
  private Hashtable locked              = new Hashtable();
  private Hashtable unlocked            = new Hashtable();
  protected boolean unload;
  /**
   * Field initializers run in order, so expirationTime (30000 ms) must stay declared above this
   * line or the cleaner is built with 0.
   */
  private CleanUpThread cleaner         = new CleanUpThread(this, expirationTime);

  public GenericPool() {
    
    // Run the cleanup thread at the lowest priority as a non-daemon thread.
    try
    {
      cleaner.setPriority(Thread.MIN_PRIORITY);
      cleaner.setDaemon(false);
    }
    catch (Exception e) {
      GenericPool.log("GenericPool:setPriority exception",e);
    }
    
    cleaner.start();
  }

  protected abstract Object create() throws Exception;

  protected abstract boolean validate(Object o);

  protected abstract void expire(Object o);

  public void setUnload(boolean unload) {
    this.unload = unload;
    cleaner.setUnload(unload);
  }

  /**
   * NOTE: this is in minutes, so if you want 2 minutes say 2
   * 
   */
  public synchronized void setExpirationTime(long expirationTime) {
    // Values of zero or less are ignored. Example: 2 gives 120000 ms, which also becomes the
    // cleaner's sleep interval; the 30000 default is already in milliseconds.
    if (expirationTime > 0 ) {
      this.expirationTime = expirationTime * 60000;
      cleaner.setSleepTime(this.expirationTime);
    }
  }

  public synchronized long getExpirationTime() {
    return expirationTime;
  }
  
  public synchronized int getAllocatedObjectCount() {
    return locked.size() + unlocked.size();
  }

  public synchronized int getUsedObjectCount() {
	    return locked.size();
	  }

  public synchronized int getUnusedObjectCount() {
	    return unlocked.size();
	  }

  public synchronized void setMaxObjectCount(int maxObjectCount) {
    if (maxObjectCount > 0 ) {
      this.maxObjectCount = maxObjectCount;
    }
  }

  public synchronized int getMaxObjectCount() {
    return maxObjectCount;
  }

  public synchronized void setMinObjectCount(int minObjectCount) {
	if (minObjectCount > 0 ) {
	  this.minObjectCount = minObjectCount;
	}
  }

  public synchronized int getMinObjectCount() {
	return minObjectCount;
   }

  protected synchronized Hashtable getLocked() {
    return locked;
  }

  protected synchronized Hashtable getUnLocked() {
    return unlocked;
  }

  protected Object checkOut() throws Exception {
    
    try
    {
      LogWriter.log.debug(unlocked.size()+" "+locked.size()+" "+maxObjectCount);
    }
    catch (Exception aoExec) {}
    
    // Each wait lasts at most 300000 ms, after which the loop in checkOut(long) retries.
    return checkOut(INFINITE_WAIT);
  }

  // Synchronized, so the cleanup thread cannot get in while we stand up the pool
  protected synchronized  void initializePool(int aiNumOfObjects) throws Exception {
    // Create the requested number of objects
	long now = System.currentTimeMillis();
	
    // Null results from create() are skipped, so the pool may hold fewer objects than requested.
    for (int aiNo =0;aiNo < aiNumOfObjects;aiNo++) {
        Object genObj = create();
        if (genObj != null) {
            unlocked.put(genObj, new Long(now)); // add object to the pool
        }
    }
  }

  // Synchronized like initializePool
  protected synchronized  void closePool() throws Exception {
	    // expire all pooled objects
		Enumeration e = unlocked.keys();
		
	    while (e.hasMoreElements())
		{
		  Object genObj = e.nextElement();
		  expire(genObj);
		}
		
	    e = locked.keys();
		
	    while (e.hasMoreElements())
		{
		  Object genObj = e.nextElement();
		  expire(genObj);
		}
  }

  
  // Synchronized; waits on the pool monitor while the maximum count is reached
  protected synchronized Object checkOut(long waitTimeOut) throws Exception {
    int aiNo =0;
    
    
    long now = System.currentTimeMillis();
    lastCheckOut = now;
    Stopwatch time = new Stopwatch();
    // Each pass hands out the first idle object that validates, expiring and dropping any that
    // fail. If none is left it breaks out to create one while the total is under maxObjectCount;
    // otherwise it waits and tries again.
    while (true) {
      // We are good as long as there is a connection available so test that block when no connections available.
      
      LogWriter.log.debug("Before checkout unlocked, locked, maxObjectCount: "+unlocked.size()+" "+locked.size()+" "+maxObjectCount);
      
      if (unlocked.size() > 0) {
        Enumeration e = unlocked.keys();
        
        while (e.hasMoreElements()) {
          Object genObj =  e.nextElement();
          if (validate(genObj)) {
            unlocked.remove(genObj);
            locked.put(genObj, new Long(now));
            
            LogWriter.log.debug("unlocked, locked, maxObjectCount, timeTaken: "+unlocked.size()+" "+locked.size()+" "+maxObjectCount+" "+time.stop());
            
            return(genObj);
          }
          else {
            // Object failed validation                                 
            unlocked.remove(genObj);
            expire(genObj);
            genObj = null;
          }
        }
      }
      // No valid objects available in 'unlocked'
      if (unlocked.size()+locked.size() < maxObjectCount) {
        break;
      }
      // max count reached,wait for release
      try {
        LogWriter.log.debug("Requestor waiting. "+unlocked.size()+" "+locked.size()+" "+maxObjectCount);
        // wait releases the monitor so checkIn and cleanUp can run and call notifyAll. A timeout
        // of 0 (NO_WAIT) means waiting until notified, with no time limit. Interrupts are
        // swallowed and the loop retries.
        wait(waitTimeOut);
        LogWriter.log.debug("Requestor done waiting, will try again to get connection. "+unlocked.size()+" "+locked.size()+" "+maxObjectCount);
        
      }
      catch(InterruptedException iex) {}
    }
    // object count not reached, create a new object
    Object genObj = create();
    // If create() returns null, null goes back to the caller and no slot is taken.
    if (genObj != null) {
      locked.put(genObj, new Long(now));
    }
    
    LogWriter.log.debug("unlocked, locked(new connection), maxObjectCount, timeTaken: "+unlocked.size()+" "+locked.size()+" "+maxObjectCount+" "+time.stop());
    
    return(genObj);
  }

  protected boolean isCheckedIn(Object genObj)
  {
	    
	  if (genObj == null) {
	      return false;
	    }
	  
	  return unlocked.containsKey(genObj);
  }

  
  /**
   * Only objects currently in locked go back to idle; any other object is passed to expire().
   */
  protected synchronized void checkIn(Object genObj) {
    try
    {
      LogWriter.log.debug(unlocked.size()+" "+locked.size()+" "+maxObjectCount);
    }
    catch (Exception aoExec) {}
    
    // ignore null objects
    if (genObj == null) {
      return;
    }
    
    // ensure we actually have this connection on our pool
    if (locked.containsKey(genObj)) {
      locked.remove(genObj);
      unlocked.put(genObj, new Long(System.currentTimeMillis()));
      
      // wake up waiting requestors so they can take the returned object
      notifyAll();
    }
    else {
      // we do not know who this object is, just kill it
      expire(genObj);
    }
    
    try
    {
      LogWriter.log.debug("unlocked, locked, maxObjectCount: "+unlocked.size()+" "+locked.size()+" "+maxObjectCount);
    }
    catch (Exception aoExec) {}
  }

  // Prevents the cleanup thread from getting in while we purgeObjects the connection pool
  protected synchronized void purgeObjects() throws Exception {
    // Idle entries are expired, all entries are dropped, then minObjectCount fresh objects are
    // created.
    Enumeration e = unlocked.keys();
    while (e.hasMoreElements()) {
      expire(e.nextElement());
    }
    locked.clear();
    unlocked.clear();
    initializePool(minObjectCount);
  }

  /**
   * Swaps a checked-out object for a new one, which is kept in locked and returned. The old object
   * leaves the pool without expire(). Returns null if the argument is null, is not checked out, or
   * create() returns null.
   */
  protected synchronized Object refreshObject(Object aoGenObj) 
  throws Exception {
	  
    Object aoNewGenObj = null;
	long now = System.currentTimeMillis();
	  
    if (aoGenObj == null) {
        return null;
    }

    if (locked.containsKey(aoGenObj))
    {
        locked.remove(aoGenObj);
        aoNewGenObj = create();        
        if(aoNewGenObj != null)
            locked.put(aoNewGenObj, new Long(now));
    }

    return aoNewGenObj;
  }
  
  protected synchronized void releaseObject(Object aoGenObj) throws Exception {
	  
	Object aoNewGenObj = null;
	long now = System.currentTimeMillis();
	  
    if (aoGenObj == null) {
        return;
    }

    if (locked.containsKey(aoGenObj))
    {
        locked.remove(aoGenObj);
        aoNewGenObj = create();        
        if(aoNewGenObj != null)
            unlocked.put(aoNewGenObj, new Long(now));
        expire(aoGenObj);
        notifyAll();
    }
  }

  /**
   * A failing idle object is always expired. A valid one idle longer than expirationTime is
   * expired only while the total exceeds minObjectCount. Example: min 2, none checked out, three
   * stale idle objects: one is expired and two are kept.
   */
  protected synchronized void cleanUp() {
    try
    {
      LogWriter.log.debug("start cleanup unlocked, locked, maxObjectCount: "+unlocked.size()+" "+locked.size()+" "+maxObjectCount);
    }
    catch (Exception aoExec) {}
    
    boolean mustCallNotify = false;
    long now = System.currentTimeMillis();
    
    Enumeration e = unlocked.keys();
    
    while (e.hasMoreElements()) {
      Object genObj = e.nextElement();
      
      // validate each object and remove broken ones
      if (!validate(genObj)) {
        unlocked.remove(genObj);
        expire(genObj);
        genObj = null;
    	mustCallNotify = true;
      }
      else if ((now - ((Long) unlocked.get(genObj)).longValue()) > expirationTime  ) {
    	  // only kill excess object
    	  if(locked.size()+unlocked.size() > minObjectCount) {
    	        unlocked.remove(genObj);
    	        expire(genObj);
    	        genObj = null;
    	    	mustCallNotify = true;
    	      }
      }
      // Each removal frees room under maxObjectCount, so waiters in checkOut are woken to take or
      // create an object.
      if(mustCallNotify) {
          notifyAll();
      }
     }

      try
      {
        LogWriter.log.debug("end cleanup unlocked, locked, maxObjectCount: "+unlocked.size()+" "+locked.size()+" "+maxObjectCount);
      }
      catch (Exception aoExec) {}
    }
  
  // Does nothing; messages passed here are discarded
  public synchronized static void log(String msg, Exception e) {
  }
}
