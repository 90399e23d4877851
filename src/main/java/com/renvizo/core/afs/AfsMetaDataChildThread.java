/*
 * Runs one file analytics aggregation pass for a metadata collector child thread. process takes
 * thread pool sizing from the child's config when present, wires a message logger and collector
 * settings into a builder the subclass supplies, then either only validates the aggregator or runs
 * it, recording SUCCESS or FAIL in status. setConfig and process both push the collector's
 * additional elements into UserConfigurableParam, which cleanUpTemporaryFiles and resolveOwners
 * then read. The probe aspect is told when the outermost process call starts and ends.
 */
package com.renvizo.core.afs;

import com.renvizo.afsProd.collector.FileAnalyticsAggregator;
import com.renvizo.afsProd.common.FileAnalytics;
import com.renvizo.afsProd.common.exceptions.FileAnalyticsAggregationException;
import com.renvizo.afsProd.common.exceptions.FileAnalyticsException;
import com.renvizo.afsProd.common.exceptions.MsgLogPostingListener;
import com.renvizo.core.aspects.probe.LegacyProbeResourceUtilizationAspect;
import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.ThreadPoolType;
import com.renvizo.dc.confGen.config.impl.MetaDataCollectorsTypeImpl;
import com.renvizo.dc.framework.collector.UserConfigurableParam;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.zalneren.mbs.common.BaseMetaDataChildThreadSupport;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

public abstract class AfsMetaDataChildThread extends BaseMetaDataChildThreadSupport {

	// Static join point describing process(), handed to the resource utilization probe
	private static StaticPart processStaticPart;

	static {
		Factory factory = new Factory("AfsMetaDataChildThread.java", AfsMetaDataChildThread.class);
		// Built once per class; process wraps it in a join point only when it must notify the
		// probe.
		processStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "process", "com.renvizo.core.afs.AfsMetaDataChildThread", "", "",
						"java.lang.Exception", "void"), 127);
	}
	
	/**
	 * Every constructor passes its arguments straight to the superclass.
	 */
	public AfsMetaDataChildThread(String asAppHome, String asID, String asDataCollectorId, boolean ignoreIsActive, String childType,
            String payloadId, String task) throws Exception {
		super(asAppHome, asID, asDataCollectorId, ignoreIsActive, childType, payloadId, task);
	}

	public AfsMetaDataChildThread(String asParentID, String asDataCollectorId, Object aoConfig, Object aoHeaderConfig,
            Object aoBackupSystemHandle) throws Exception {
		super(asParentID, asDataCollectorId, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}

   public AfsMetaDataChildThread(String asAppHome, String asID, String asDataCollectorId, boolean ignoreIsActive, String childType)
            throws Exception {
		super(asAppHome, asID, asDataCollectorId, ignoreIsActive, childType);
	}

    public AfsMetaDataChildThread(String asAppHome, String asID, String asParentID, Object aoConfig, Object aoHeaderConfig,
            Object aoBackupSystemHandle) throws Exception {
		super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}

	@Override
	protected String getReceiverURL() throws Exception {
		// Relative part only; process appends it to the collector URL.
		return FileAnalytics.getReceiverUrl();
	}

	@Override
	protected void process() throws Exception {
		JoinPoint point = null;
		try {
			// Report the start of the outermost process() call to the probe aspect
			if (!LegacyProbeResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !LegacyProbeResourceUtilizationAspect.ajc$cflowCounter$1.isValid()) {
				LegacyProbeResourceUtilizationAspect aspect = LegacyProbeResourceUtilizationAspect.aspectOf();
				if (point == null) {
					point = Factory.makeJP(processStaticPart, this, this);
				}
				aspect.beforeProcessMethodsCalled(point);
			}
			// Raised after the start check and lowered in the inner finally before the end check,
			// so nested calls find it valid and skip both notifications, while the outermost call
			// still reports its end when the body throws.
			LegacyProbeResourceUtilizationAspect.ajc$cflowCounter$0.inc();
			try {
		    	// Defaults hold unless the config is a ChildThreadTypeImpl with a thread pool;
		    	// then all three come from the pool together.
		    	int minThreads = 5;
		    	int maxThreads = 10;
		    	int maxExpirationMillis = 604800000;
		    	Object config = getConfig();
		    	if (config != null && (config instanceof MetaDataCollectorsTypeImpl.MetaDataCollectorTypeImpl.MetaDataCollectorChildTypeImpl.ChildThreadTypeImpl)) {
		    		MetaDataCollectorsTypeImpl.MetaDataCollectorTypeImpl.MetaDataCollectorChildTypeImpl.ChildThreadTypeImpl c = (MetaDataCollectorsTypeImpl.MetaDataCollectorTypeImpl.MetaDataCollectorChildTypeImpl.ChildThreadTypeImpl) config;
		    		ThreadPoolType threadPoolType = c.getThreadPool();
		    		if (threadPoolType != null) {
		    			minThreads = threadPoolType.getMinConnections();
		    			maxThreads = threadPoolType.getMaxConnections();
		    			maxExpirationMillis = threadPoolType.getExpirationTime();
		    		}
		    	}
				// Gathers messages during aggregation; the finally below copies them into
				// threadMessages, so a failed run still reports them.
				MsgLogPostingListener messageLogger = new MsgLogPostingListener(CollectorConf.props.getID(),
						-1L,
						getThreadName(),
						801);
				
		    	// Refreshed here so the FA_ parameters read while building reflect the current
		    	// collector properties.
		    	UserConfigurableParam.getInstance().setAdditionalElements(CollectorConf.props.getAdditionalElements());

		    	// The URL is the collector URL followed by getReceiverURL; String.valueOf turns a
		    	// null collector URL into the text null instead of throwing.
		    	FileAnalyticsAggregator.Builder builder = getAggregatorBuilder()
		    			.listener(FileAnalytics.getListener())
		    			.listener(messageLogger)
		    			.workingDirectory(FileAnalytics.getWorkingDirectory())
		    			.homeDirectory(FileAnalytics.getHomeDirectory())
		    			.minThreads(minThreads)
		    			.maxThreads(maxThreads)
		    			.maxExpirationInMillis(maxExpirationMillis)
		    			.url(new StringBuilder(String.valueOf(CollectorConf.props.getURL()))
		    					.append(getReceiverURL())
		    					.toString())
		    			.collectorName( CollectorConf.props.getID())
		    			.collectorDomain( CollectorConf.props.getDomainId())
		    			.pollIntervalMillis(1000L*60*5)  // poll in 5 minute intervals
		    			.loggingLevel(getLoggingLevel())
		    			.cleanUpTemporaryFiles(cleanUpTemporaryFiles())
		    			.resolveOwners(resolveOwners());
		    	
		    	FileAnalyticsAggregator aggregator = builder.build();
		    	
		    	
		    	LogWriter.log.info("Created aggregator: " + aggregator);

		    	// With the checkinstall property set to true only isValid is checked and no
		    	// aggregation runs.
		    	if (isValidatingOnly()) {
					status = aggregator.isValid() ? "SUCCESS" : "FAIL";
		    	} else {
		        	try {
		        		aggregator.aggregate();
		        		LogWriter.log.info("Aggregation completed successfully");
		    			status = "SUCCESS";
		        	} catch (FileAnalyticsAggregationException e) {
		        		LogWriter.log.info("Aggregation encountered errors: " + e.getMessage());
		        		handleException(e);
		    			status = "FAIL";
		        	} finally {
		        		threadMessages.addAll(messageLogger.getMessages());
		        	}
		    	}
			} finally {
				LegacyProbeResourceUtilizationAspect.ajc$cflowCounter$0.dec();
			}
		} finally {
			// Report the end of the outermost process() call to the probe aspect
			if (!LegacyProbeResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !LegacyProbeResourceUtilizationAspect.ajc$cflowCounter$1.isValid()) {
				LegacyProbeResourceUtilizationAspect aspect = LegacyProbeResourceUtilizationAspect.aspectOf();
				if (point == null) {
					point = Factory.makeJP(processStaticPart, this, this);
				}
				aspect.afterProcessMethodsCalled(point);
			}
		}
	}

	/**
	 * Defaults to true: a missing, blank or Y value, case and surrounding spaces ignored, enables
	 * cleanup; any other text, e.g. N, disables it.
	 */
	private boolean cleanUpTemporaryFiles() {
		
		String yesNo = UserConfigurableParam.getInstance().getValue("FA_CLEAN_UP_TEMPORARY_FILES");
		LogWriter.log.debug("Value of FA_CLEAN_UP_TEMPORARY_FILES is " + yesNo);
		if (yesNo == null || yesNo.trim().isEmpty() || yesNo.trim().equalsIgnoreCase("Y")) {
			return true;
		}
		return false;
	}

	/**
	 * Same rule as cleanUpTemporaryFiles, applied to FA_RESOLVE_OWNERS.
	 */
	private boolean resolveOwners() {
		
		String yesNo = UserConfigurableParam.getInstance().getValue("FA_RESOLVE_OWNERS");
		LogWriter.log.debug("Value of FA_RESOLVE_OWNERS is " + yesNo);
		if (yesNo == null || yesNo.trim().isEmpty() || yesNo.trim().equalsIgnoreCase("Y")) {
			return true;
		}
		return false;
	}

	private boolean isValidatingOnly () {
		String invokedFromCheckInstall = System.getProperty("checkinstall");
		if (invokedFromCheckInstall != null && invokedFromCheckInstall.equalsIgnoreCase("true")) {
			return true;
		}	
		return false;	
	}
	
	/**
	 * Parses the trimmed validate property; a missing or non-numeric value gives 0, e.g. " 2 "
	 * gives 2 and "x" gives 0.
	 */
	private int getLoggingLevel() {
		
		String s = System.getProperty("validate");
		if (s == null) {
			return 0;
		}
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {}
		return 0;
	}

	@Override
	protected void handleSpecificException(MsgLog msgLog, Exception e) {
		// File analytics exceptions carry their own summary, resolution and detail, which go
		// straight into the message log; any other exception gets the superclass handling.
		if ((Object) e instanceof FileAnalyticsException) {
			FileAnalyticsException fae = (FileAnalyticsException) (Object) e;
			msgLog.setSummary(fae.getSummary());
			msgLog.setResolution(fae.getResolution());
			msgLog.setDetail(fae.getDetail());
		} else {
			super.handleSpecificException( msgLog, e);
		}
	}
	
	public void setConfig(Object config) {
    	// super.setConfig runs first; the parameter refresh is skipped while CollectorConf.props
    	// is null.
    	super.setConfig(config);
        // Whenever there is a new config set up the configuration value objects
    	if (CollectorConf.props != null) {
            UserConfigurableParam.getInstance().setAdditionalElements(CollectorConf.props.getAdditionalElements());
    	}
	}
	

	/**
	 * Subclasses return the builder that process configures and builds; getThreadName's value is
	 * passed to the message logger.
	 */
	protected abstract FileAnalyticsAggregator.Builder getAggregatorBuilder();
	protected abstract String getThreadName();
	
}
