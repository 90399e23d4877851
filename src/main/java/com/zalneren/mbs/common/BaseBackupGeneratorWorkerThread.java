/*
 * Abstract base for a thread-pool task that processes one item for one master server. `run` resets
 * the counters and stamps the monitor. It calls the subclass's `process`, logs any `Exception` and
 * the elapsed time, and always ends with `cleanup`. One constructor ties the worker to a parent
 * child thread, the other to a bare domain ID. The data posters take their domain ID from the
 * parent if there is one, else from `domainId`. The URL suffix comes from the `getReceiverUrl`
 * hook.
 */
package com.zalneren.mbs.common;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.util.DataPosterPlugin;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ThreadPoolRunnable;
import com.renvizo.dc.util.ThreadPoolThreadMonitor;
import com.renvizo.driver.Driver;

/**
 * Base worker thread for backup generator processing.
 */
public abstract class BaseBackupGeneratorWorkerThread
implements ThreadPoolRunnable {

	/**
	 * Constructor taking a parent thread.
	 */
	public BaseBackupGeneratorWorkerThread ( BaseBackupGeneratorChildThread aoParentThreadBase
			, long asMasterServerId
			, Object aoItemToProcess
			, Driver aoBackupSystemHandle
			, boolean abLastJobInRunCycle ) throws Exception {

		super ();
		
		itemToProcess = aoItemToProcess;
		// Boxed so that `getName` appends its value.
		masterServerId = new Long (asMasterServerId);
		this.backupSystemHandle = aoBackupSystemHandle;
		// `domainId` stays null here, and the data posters use the parent's domain ID instead.
		parentThread = aoParentThreadBase;
		this.lastJobInRunCycle = abLastJobInRunCycle;

		// The timestamp starts at creation and is refreshed when `run` begins processing.
		threadMonitor = new ThreadPoolThreadMonitor (System.currentTimeMillis ());
	}

	/**
	 * Constructor taking the domain ID of this collection.
	 */
	public BaseBackupGeneratorWorkerThread(
			String asDomainId
			, long asMasterServerId
			, Object aoItemToProcess
			, Driver aoBackupSystemHandle
			, boolean abLastJobInRunCycle ) throws Exception {

		super ();
		
		itemToProcess = aoItemToProcess;
		masterServerId = new Long (asMasterServerId);
		this.backupSystemHandle = aoBackupSystemHandle;
		// `parentThread` stays null, so the data posters fall back to this domain ID.
		domainId = asDomainId;
		this.lastJobInRunCycle = abLastJobInRunCycle;

		threadMonitor = new ThreadPoolThreadMonitor (System.currentTimeMillis ());
	}

	/*
	*Gets the ThreadMonitor for this THread
	*/
	public ThreadPoolThreadMonitor getMonitor () {

		return threadMonitor;
	}

	public void stop () {
		stop = true;
	}

	public String getName () {
		// With domain "7" and master server 42 this gives "7|42"; a worker built from a parent
		// thread gives "null|42".
		return new StringBuilder ( String.valueOf ( domainId ) )
			.append ( "|" ).append ( masterServerId )
			.toString ();
	}
	
	/*
	*Run method which initializes the monitor and cleans up after processing.
	*Calls the process method that should be implemented by the subclass.
	*/
	public void run () {
		LogWriter.log.info ("Start processing");
		long startTime = System.currentTimeMillis ();
		// Counters and status are reset on every run, so a reused instance starts from zero.
		dbErrorCnt = 0;
		errorCnt = 0;
		status = "";

		try {
			// Restamped so the monitor measures from the start of processing, not from
			// construction.
			threadMonitor.setTimestamp (System.currentTimeMillis ());

			process ();

		} catch (Exception aoExec) {
			
			// Only `Exception` is caught here; an `Error` skips the logging and `cleanup`.
			LogWriter.log.error (
					"Unable to process item." ,
					aoExec );
			
		}

		LogWriter.log.info ("Time taken to Finish Processing --> " + (System.currentTimeMillis () - startTime) + "ms");

		LogWriter.log.info ("Done processing");

		// Runs after `process` either succeeds or throws an `Exception`.
		cleanup ();
	}

	/*
	* Does the processing work that is the primary purpose of this class.
	*/
	protected abstract void process () throws Exception;

	/**
	* Does any cleanup that is required after the processing is complete.
	*/
	protected abstract void cleanup();
	
	/**
	 * Get the object array containing any other params passed to each job, after the standards.
	 * 
	 * @return Object array containing job start params.
	 */
	protected abstract Object[] getJobStartParams(); 
	
    /**
     * Initialize and get the default job start params for the given name.
     * 
     * @return the default job start params.
     */
    protected abstract Object initAndGetDetaultJobStartParams( String asDefaultName );
    
	/**
     * Get data poster object to post object data to the server.
	 */
	protected DataPosterPlugin getDataPoster( final String asPostId,
											  final String asDataType )
	throws Exception {
		
		// Stays null when there is neither a parent nor a domain ID; callers must handle a null
		// poster.
		DataPosterPlugin post = null;

		// The parent takes precedence over `domainId`. Compression and object mode are always on
		// in this overload.
		if( parentThread != null ) {
			post = new DataPosterPlugin( CollectorConf.props.getURL()
		                                   + this.getReceiverUrl()
		                                   , asPostId
		                                   , true
		                                   , asDataType
		                                   , true
		                                   , new StringBuilder().append (
		                                                      parentThread.props.getDomainId ()
		                                                    ).toString ()
		                                   , "THISISTHEMAGICNUMBERTODO" );
		}
		else if ( domainId != null ) {
			post = new DataPosterPlugin( CollectorConf.props.getURL()
                    						+ this.getReceiverUrl()
                    						, asPostId
                    						, true
                    						, asDataType
                    						, true
                    						, domainId
                    						,  "THISISTHEMAGICNUMBERTODO");
		}

		return post;
	}

	/**
	 * Get data poster object to post data to the server, choosing whether
	 * the data is posted as an object.
	 */
	protected DataPosterPlugin getDataPoster( final String asPostId
			, final String asDataType
			, final boolean isObject) throws Exception {

		DataPosterPlugin post = null;

		// Same choice of domain ID as the two-argument overload, but the caller decides whether
		// the data is posted as an object.
		if (parentThread != null) {
			post = new DataPosterPlugin (CollectorConf.props.getURL () +  
					this.getReceiverUrl()
					, asPostId
					, true
					, asDataType
					, isObject
					, new StringBuilder ().append (parentThread.props.getDomainId ()).toString ()
					, "THISISTHEMAGICNUMBERTODO");

		} else if( domainId != null ) {

			post = new DataPosterPlugin( CollectorConf.props.getURL ()
		                                   + this.getReceiverUrl()
		                                   , asPostId
		                                   , true
		                                   , asDataType
		                                   , isObject
		                                   , domainId
		                                   , "THISISTHEMAGICNUMBERTODO");
		}

		return post;
	}
   
	/**
	 * Get the receiver url to post data.
	 * Subclasses may override this method in order to customize the end portion
	 * of the url.
	 */
	protected String getReceiverUrl() {
		// The default suffix matches the one `BackupGenerator.getDataPoster` uses.
		return DEFAULT_RECEIVER_URL;
	}
	
	protected ThreadPoolThreadMonitor threadMonitor = null;

	private boolean stop = false;

	protected static final String mailSource = "Backup";

	/**
	 * Reset to zero at the start of each `run`; subclasses keep the counts.
	 */
	protected int dbErrorCnt = 0, errorCnt = 0;
	protected String status = null;
	protected String returnString = null;
	protected Object itemToProcess = null;

	protected Long masterServerId = null;

	protected Driver backupSystemHandle = null;
	
	protected boolean lastJobInRunCycle = false;

	/**
	 * Non-null only when built through the parent-thread constructor.
	 */
	protected BaseBackupGeneratorChildThread parentThread = null;
	
	protected String domainId = null;
	
	private static final String DEFAULT_RECEIVER_URL = "/servlet/datareceiver";
	
}
