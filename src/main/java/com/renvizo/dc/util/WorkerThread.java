package com.renvizo.dc.util;

/**
 * This class represents a worker for the ThreadPool, which is an object that
 * processes tasks sent to the ThreadPool class. Ultimately the component
 * running in the ThreadPool must implement the ThreadPoolRunnable component
 * which provides a pluggable interface for the ThreadPool to provide work to.
 */

class WorkerThread extends Thread {
    
    /**
     * The Thread pool that this class is working for.
     */
    public ThreadPool owner;
    
    /**
     * Is this child being used?
     */
    public boolean busy;
    
    /**
     * The target currently being executed.
     */
    public ThreadPoolRunnable target = null;
    
    /**
     * Checked only at the top of the loop, so a stop takes effect after the current wait or task
     * returns.
     */
    private boolean threadDone = false;

    /**
     * The constructor. Create a useable WorkerThread object.
     */

    WorkerThread(ThreadPool pool) {
	this.owner = pool;
    }
    
    /*
	*	To release the WorkerThread task on the configuration
	*	file reload.
    */
    public void stopThread() {
		
		this.threadDone = true;
    }

    /**
     * This method will just continually loop, executing any tasks that are
     * given to it.
     */
    public void run() {
	while (!threadDone) {

	    // wait for an assignment
	    target = owner.getAssignment();

	    // if assignment processing was interrupted...
	    if (target == null)
		continue;

	    try {
	    	
	    LogWriter.log.debug(getName() + " will process --> " + target);
			
		// The worker is registered just before running, so cleanUp only times out workers with a
		// task in progress.
		owner.addMonitor(this);
		this.target.run();
	    }

	    catch (Throwable aoExec) {
			LogWriter.log.error("Worker Thread threw an Exception!!!", aoExec);
	    }

	    finally {
		
			owner.removeMonitor(this);
			// Runs in finally so it always pairs with workerBegin in assign, even when the task
			// throws, keeping waitDone from blocking forever.
			owner.done.workerEnd();
			// A null target marks this worker as idle for reapExcessThreads and cleanUp.
			target = null;
	    }
	}
		
	
	LogWriter.log.warn(getName() + " Terminated!!!");
    }
    
    public String getTargetName() {
    	if(target != null) {
    		return target.getName();
    	}
    	
    	return null;
    	
    }
}//end WorkerThread
