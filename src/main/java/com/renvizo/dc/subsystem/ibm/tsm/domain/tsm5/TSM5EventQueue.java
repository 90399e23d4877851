package com.renvizo.dc.subsystem.ibm.tsm.domain.tsm5;

import com.renvizo.dc.subsystem.ibm.tsm.driverInterface.EventQueue;
import com.renvizo.dc.util.BlockedQueue;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;

/**
 * TSM-5.x-implementation of {@link EventQueue}.
 */
public class TSM5EventQueue implements EventQueue {
    private static final int DEFAULT_TIMEOUT_MILLIS = (1000 * 60); // 1 minute 
    
    protected final BlockedQueue queue;
    protected final float timeoutSec;
    
    /**
     * Constructs an IBM TSM event queue.
     * @param queue the queue to wrap.
     * @param timeoutMillis The maximum time to wait to fetch each event. A non-positive value indicates to use the default. 
     */
    public TSM5EventQueue(final BlockedQueue queue, int timeoutMillis) {
    	// Zero or negative means the default of 60000 ms, i.e. 60 seconds.
    	if (timeoutMillis <= 0) {
    		timeoutMillis = DEFAULT_TIMEOUT_MILLIS;
    	}
    	// Validation level 3 overrides even an explicit timeout, leaving 1 ms, which becomes 0.001
    	// seconds.
    	if (ValidateUtil.READ_FILE_DATA_VERBOSE == ValidateUtil.validate) {
    		timeoutMillis = 1; // minimal wait at validation level 3
    	}

        this.queue = queue;
        // removeWait takes seconds as a float, e.g. 60000 ms becomes 60.0 and 1500 ms becomes 1.5.
        this.timeoutSec = timeoutMillis / 1000.0f;
    }
    
    @Override
	public void close() {
		queue.close();
	}

	@Override
	public boolean hasNext() {
		boolean hasNext;
		
		synchronized( queue ) {
			// we assume the queue is not empty if it hasn't been closed; an interrupted consumer stops
			hasNext = !queue.isQueueClosed() && !Thread.currentThread().isInterrupted();
		}
		
		return hasNext;
	}

	@Override
	public Object next() {
		Object nextEvent;
		
		synchronized( queue ) {
			try {
				LogWriter.log.debug("Waiting up to " + timeoutSec + " seconds for an event");
				nextEvent = queue.removeWait(timeoutSec);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				nextEvent = null;
			} finally {
				// Event queues in validation mode automatically closed when all items in queue have been fetched:
				if( ValidateUtil.validationMode && queue.isEmpty() ) {
					// This sits in the finally block, so in validation mode an empty queue is
					// closed even when removeWait throws.
					close();
				}
			}
		}
		return nextEvent;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException("remove");
	}
}
