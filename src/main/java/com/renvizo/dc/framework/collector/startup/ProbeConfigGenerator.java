/*
 * Builds the run settings for one probe from the collector configuration in CollectorConf.props.
 * It walks collectors, then their child entries, then each child's threads, and returns the first
 * thread whose collector, subsystem and probe ids all match. The three-argument getConfig passes
 * both flags as false, so only active entries count and the full connection list is kept. For a
 * match, a new ProbeConfig gets the connection list, string parameters and the thread's control,
 * error-handling and remote-host settings. When the LOAD_TEST_PROBE_THREAD_NUMBER user parameter
 * is set, prepareLoadTestData and genDummySubSystemConnections replace the connection list with
 * copies of the first configured connection.
 */
package com.renvizo.dc.framework.collector.startup;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.AdditionalElements;
import com.renvizo.dc.confGen.config.ErrorHandling;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType;
import com.renvizo.dc.confGen.config.RemoteHost;
import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.dc.confGen.config.impl.SubSystemConnectionImpl;
import com.renvizo.dc.framework.collector.UserConfigurableParam;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.dc.util.subsystem.SubSystemNameResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProbeConfigGenerator {

    private boolean isAnyNull(Object... obj)
    {
        boolean isNull = false;
        for(Object o : obj)
        {
            if(o == null)
            {
                isNull = true;
                break;
            }
        }

        return isNull;
    }

	public ProbeConfig getConfig(String metaDataCollectorId,
			String subSystemId, String probeId) {
		return getConfig(metaDataCollectorId, subSystemId, probeId,false,false);
	}
	
	/**
	 * Returns null when any id is null, when no collectors are configured, or when nothing
	 * matches. ignoreActiveFlag lets inactive collectors, children and threads match.
	 * matchingSubsystemOnly narrows the connection list to the one connection whose subsystem id
	 * equals subSystemId.
	 */
	public ProbeConfig getConfig(String metaDataCollectorId,
			String subSystemId, String probeId,boolean ignoreActiveFlag,boolean matchingSubsystemOnly) {
		if (LogWriter.log.isDebugEnabled()) {
			LogWriter.log.debug("ProbeConfigGenerator getConfig() metaDataCollectorId: "
					+ metaDataCollectorId + " SubSystemId: " + subSystemId
					+ " probe: " + probeId);
		}
		if (ObjectUtil.isAnyNull(new Object[] { metaDataCollectorId, subSystemId, probeId })) {
			return null;
		}

		MetaDataCollectorType metaDataCollector = null;
		if (CollectorConf.props.getMetaDataCollectors() != null) {
			final List childEvents = CollectorConf.props.getMetaDataCollectors()
					.getMetaDataCollector();
			String collectorId = CollectorConf.props.getID();

			final int aiChildSize = childEvents.size();
			for (int ii = 0; ii < aiChildSize; ii++) {
				metaDataCollector = (MetaDataCollectorType) childEvents.get(ii);
                // A collector qualifies when its header id equals metaDataCollectorId and
                // getActive() is 1, unless ignoreActiveFlag skips the activity check.
                if( (ignoreActiveFlag || metaDataCollector.getCollectorHeader().getActive() ==1)
					&& metaDataCollector.getCollectorHeader().getID().equals(metaDataCollectorId)) {
					MetaDataCollectorChildType metaDataCollectorType = null;
					if(metaDataCollector.getMetaDataCollectorChild() != null) {
						final List childCollectors = metaDataCollector.getMetaDataCollectorChild();
						final int metaChildSize = childCollectors.size();
						for (int jj = 0; jj < metaChildSize; jj++) {
							metaDataCollectorType = (MetaDataCollectorChildType)childCollectors.get(jj);
                            Long headerSubSystemIdObj = metaDataCollectorType.getMetaDataCollectorHeader().getSubSystemId();
                            // Subsystem ids are compared as text; a null id is mapped first so the
                            // equals calls below need no null check.
                            String headerSubSystemId = headerSubSystemIdObj == null ? "" : headerSubSystemIdObj.toString();
							// A child whose header subsystem id is "-1" accepts any requested
							// subSystemId; otherwise the ids must be equal. For example, a request
							// for "12" matches a header of 12 or -1 but not 13.
							if((ignoreActiveFlag || metaDataCollectorType.getMetaDataCollectorHeader().getActive() ==1)
									&& ("-1".equals(headerSubSystemId) || subSystemId.equals(headerSubSystemId))) {
								ChildThreadType baseMeta = null;
								if(metaDataCollectorType.getChildThread() != null) {
			                		final List childThreads = metaDataCollectorType.getChildThread();
			                		final int childThreadSize = childThreads.size();
			                		for (int kk = 0; kk < childThreadSize; kk++) {
			                			baseMeta = (ChildThreadType)childThreads.get(kk);

			                			// The thread's own connections are used when it has at
			                			// least one; otherwise the child header's connections are
			                			// used, so an empty thread list falls back instead of
			                			// yielding no connections.
			                			List<SubSystemConnection> subSystemList = (baseMeta.getSubSystemConnection() != null && baseMeta.getSubSystemConnection().size()>0)?baseMeta.getSubSystemConnection():metaDataCollectorType.getMetaDataCollectorHeader().getSubSystemConnection();
			                			if(ignoreActiveFlag || baseMeta.getActive() == 1) {
			                				SubSystemConnection matchedSubSystem = null;
			                				// The probe id is the text after the first '|' in the
			                				// task string, so "x|7" gives "7". With no '|',
			                				// indexOf returns -1 and the whole task string is
			                				// compared.
			                				String taskProbeId = baseMeta.getTask().substring(baseMeta.getTask().indexOf('|')+1);
			                				boolean correctProbe = probeId.equals(taskProbeId);
			                				if(correctProbe) {
			                					for (SubSystemConnection subSystem : subSystemList) {
			                						Long probeSubSystemIdObj = subSystem.getSubSystemId();
			                						String probeSubSystemId = probeSubSystemIdObj==null?"":probeSubSystemIdObj.toString();
		                						    if(subSystemId.equals(probeSubSystemId)) {
			                							if(matchingSubsystemOnly) {
			                								// With matchingSubsystemOnly the list shrinks to
			                								// this single connection, and the break keeps the
			                								// first one that matches.
			                								subSystemList = Collections.singletonList(subSystem);
			                							}
			                							matchedSubSystem = subSystem;
			                							break;
			                						}
												}
			                					// A wildcard child ("-1") asked about a concrete
			                					// subsystem counts as found only when one of its
			                					// connections carries that subsystem id.
			                					if(("-1".equals(headerSubSystemId) && !subSystemId.equals(headerSubSystemId))){
			                						correctProbe = matchedSubSystem != null;
			                					}
			                				}
			                			
											if (correctProbe) // found
											{
												if (LogWriter.log.isDebugEnabled()) {
													LogWriter.log.debug("Config found for "
                                                            + metaDataCollectorId
															+ ":" + subSystemId
															+ ":" + probeId);
												}
												final ProbeConfig probeConfig = new ProbeConfig();
												String params = UserConfigurableParam
														.getInstance().getValue(
																"LOAD_TEST_PROBE_THREAD_NUMBER");
												LogWriter.log
														.info("LOAD_TEST_PROBE_THREAD_NUMBER: "
																+ params);
												// The parsed thread count stays inside
												// prepareLoadTestData; this local remains 0 and is
												// only the starting value passed in.
												int numberOfLoadTestProbeThreads = 0;
												// Any non-blank value switches to generated
												// load-test connections, and subSystemList,
												// including any narrowing by matchingSubsystemOnly,
												// is then not used.
												if (params != null
														&& params.trim()
																.length() > 0) {
													prepareLoadTestData(metaDataCollectorType, baseMeta, probeConfig, params, numberOfLoadTestProbeThreads);
												} else {
													probeConfig.setSubSystemConnectionList(subSystemList);
												}
												probeConfig.setParameter("Schedule", baseMeta.getSchedule());
												// The receiver URL is the configured collector URL
												// with a fixed servlet path appended.
												probeConfig.setParameter("dataRcvrURL", CollectorConf.props.getURL()+"/servlet/datareceiverservice");
												probeConfig.setParameter("domainId", metaDataCollectorType.getMetaDataCollectorHeader().getDomainId().toString());
    											probeConfig.setParameter("subSystemId", subSystemId);
    											probeConfig.setParameter("vendorId", String.valueOf(metaDataCollectorType.getMetaDataCollectorHeader().getVendorId()));
    											probeConfig.setParameter("probeId", probeId);
    											probeConfig.setParameter("subsystemName",SubSystemNameResolver.
    													getSubSystem(
    													(metaDataCollectorType.
                                                                getMetaDataCollectorHeader().getVendorId())));
    											probeConfig.setParameter("validationId", baseMeta.getValidationId());
    											probeConfig.setParameter("validationLevel", String.valueOf(baseMeta.getValidationLevel()));
    											probeConfig.setParameter("metadataCollectorId", metaDataCollectorId);
    											probeConfig.setParameter("taskId", baseMeta.getTask());
    											probeConfig.setParameter("collectorId", collectorId);
    											probeConfig.setControlParameters((AdditionalElements)baseMeta.getAdditionalElements());
    											probeConfig.setErrorHandling((ErrorHandling)(Object)baseMeta.getErrorHandling());
    											probeConfig.setRemoteHost((RemoteHost)metaDataCollectorType.getRemoteHost());
                                                // Returning here ends all three loops, so later
                                                // entries that would also match are never reached.
                                                return probeConfig;
                                            }
			                			}
				                	}
								}
							}
				        }
					}
				}
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * Reads the number of load test threads from params and creates that many
	 * dummy subsystem connections based on the first configured connection.
	 */
	private void prepareLoadTestData(
			MetaDataCollectorChildType metaDataCollectorType,
			ChildThreadType baseMeta, final ProbeConfig probeConfig,
			String params, int numberOfLoadTestProbeThreads) {
		try {
			// A value that is not an integer is ignored and the count keeps what was passed in, 0
			// from getConfig, which generates an empty list.
			numberOfLoadTestProbeThreads = Integer.parseInt(params);
		} catch (Exception e) {

		}
		LogWriter.log.info("LOAD TEST in progress. " + numberOfLoadTestProbeThreads
				+ " dummy Servers will be created for the load test.");
		// The template is the thread's first connection, else the child header's first, in the
		// same order as getConfig. If neither has a connection, no list is set on probeConfig.
		if (baseMeta.getSubSystemConnection() != null
				&& baseMeta.getSubSystemConnection().size() > 0) {
			SubSystemConnection subSystemConnection = (SubSystemConnection) baseMeta
					.getSubSystemConnection().get(0);
			genDummySubSystemConnections(probeConfig,
					numberOfLoadTestProbeThreads, subSystemConnection);
		} else if (metaDataCollectorType.getMetaDataCollectorHeader()
				.getSubSystemConnection() != null
				&& metaDataCollectorType.getMetaDataCollectorHeader()
						.getSubSystemConnection().size() > 0) {
			SubSystemConnection subSystemConnection = (SubSystemConnection) metaDataCollectorType
					.getMetaDataCollectorHeader().getSubSystemConnection()
					.get(0);
			genDummySubSystemConnections(probeConfig,
					numberOfLoadTestProbeThreads, subSystemConnection);
		}
	}

	/**
	 * This method generates a dummy subsystem connection list for the load test.
	 * 
	 * @param probeConfig
	 * @param numberOfLoadTestProbeThreads
	 * @param subSystemConnection
	 */
	private void genDummySubSystemConnections(final ProbeConfig probeConfig,
			int numberOfLoadTestProbeThreads,
			SubSystemConnection subSystemConnection) {
		SubSystemConnection newSubSystemConnection = null;
		List<SubSystemConnection> subSystemConnections = new ArrayList<SubSystemConnection>();
		// Each copy keeps the template's subsystem id and driver but gets its own server address.
		// A count of 3 yields LOAD_TEST_SERVER_0 to LOAD_TEST_SERVER_2, and zero or a negative
		// count yields an empty list.
		for (int aiNo = 0; aiNo < numberOfLoadTestProbeThreads; aiNo++) {
			newSubSystemConnection = new SubSystemConnectionImpl();
			newSubSystemConnection.setSubSystemId(subSystemConnection
					.getSubSystemId());
			newSubSystemConnection.setServerAddress("LOAD_TEST_SERVER_"
					+ aiNo);
			newSubSystemConnection.setSubSystemDriver(subSystemConnection
					.getSubSystemDriver());
			subSystemConnections.add(newSubSystemConnection);
		}
		probeConfig.setSubSystemConnectionList(subSystemConnections);
	}
}
