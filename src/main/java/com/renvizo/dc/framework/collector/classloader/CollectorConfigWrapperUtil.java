/*
 * Walks the metadata-collector configuration held in CollectorConf.props to find which probe task
 * names and which subsystem names are active. A collector counts only when its header is active
 * (1) and its vendor id is in FrameworkConstraints.SC9SupportedVendors. Within it, a child counts
 * only when its own header is active and it has a child-thread list. The no-argument findProbes
 * and findSubSystems iterate every configured collector and delegate to the per-collector
 * overloads, which delegate in turn to the per-child methods. Each method returns null instead of
 * an empty collection when nothing qualifies, so callers must check for null.
 */
package com.renvizo.dc.framework.collector.classloader;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.util.FrameworkConstraints;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.subsystem.SubSystemNameResolver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CollectorConfigWrapperUtil {

	/**
	 * Takes Object but casts to MetaDataCollectorType, so any other type throws
	 * ClassCastException. Example: an active, supported collector with child A (threads t1 active,
	 * t2 inactive) and child B (thread t3 active) yields [t1, t3], while an inactive or
	 * unsupported collector yields null.
	 */
	public static List<String> findProbes(Object collectorConfig) {
		if (collectorConfig == null)
			return null;

		List<String> collectorProbes = null;
		List<String> metaDataCollecterChildProbes = null;
		MetaDataCollectorsType.MetaDataCollectorType metaDataCollector = null;
		metaDataCollector = (MetaDataCollectorsType.MetaDataCollectorType) collectorConfig;

        int activeFlag = metaDataCollector.getCollectorHeader().getActive();
        boolean isSC9ActiveVendor = FrameworkConstraints.SC9SupportedVendors.contains(metaDataCollector.getCollectorHeader()
                        .getVendorId());
        if ( activeFlag == 1 && isSC9ActiveVendor )
		{
			MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType metaDataCollectorType = null;
			if (metaDataCollector.getMetaDataCollectorChild() != null) {
				List<MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType> metaDataCollecterChilds = metaDataCollector
						.getMetaDataCollectorChild();
				int metaDataCollecterChildEventsSize = metaDataCollecterChilds
						.size();
				for (int metaDataCollecterChildIndex = 0; metaDataCollecterChildIndex < metaDataCollecterChildEventsSize; metaDataCollecterChildIndex++) {
					metaDataCollectorType = metaDataCollecterChilds
							.get(metaDataCollecterChildIndex);
					metaDataCollecterChildProbes = findProbesInMetaDataCollectorChild(metaDataCollectorType);

					if (metaDataCollecterChildProbes != null) {
						// The first non-null child list becomes the accumulator and later lists
						// are appended to it, so the list returned is one created by
						// findProbesInMetaDataCollectorChild; duplicate task names are kept.
						if (collectorProbes != null) {
							collectorProbes
									.addAll(metaDataCollecterChildProbes);
						} else {
							collectorProbes = metaDataCollecterChildProbes;
						}
					}
				}
			}
		}
		return collectorProbes;
	}

	public static List<String> findProbesInMetaDataCollectorChild(Object collectorConfig) {
		if (collectorConfig == null)
			return null;

		List<String> collectorProbes = null;
		MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType metaDataCollectorType = null;
		metaDataCollectorType = (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) collectorConfig;
		// Requires the child to be active and to have a thread list; the parent's active and
		// vendor check is applied by the caller, not here.
		if (metaDataCollectorType.getMetaDataCollectorHeader().getActive() == 1 && 
				metaDataCollectorType.getChildThread() != null) {
			List<MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType> childThreads = metaDataCollectorType
					.getChildThread();
			int childThreadsSize = childThreads.size();
			MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType metaDataCollectorChildThread = null;
			for (int i = 0; i < childThreadsSize; i++) {
				metaDataCollectorChildThread = childThreads.get(i);
				// Only threads flagged active (1) contribute, and the list is created on the first
				// match, so a child with no active thread returns null.
				if (metaDataCollectorChildThread.getActive() == 1) {
					if (collectorProbes == null) {
						collectorProbes = new ArrayList<String>();
					}
					collectorProbes.add(metaDataCollectorChildThread
							.getTask());
				}
			}
		}
		return collectorProbes;
	}

	/**
	 * Merges each collector's list the same way findProbes(Object) merges children; with no
	 * metaDataCollectors section the result is null.
	 */
	public static List<String> findProbes() {
		List<String> collectorProbes = null;
		List<String> metaDataCollecterProbes = null;

		MetaDataCollectorsType.MetaDataCollectorType metaDataCollector = null;

		// Reads the static CollectorConf.props directly, so the configuration has to be loaded
		// before this is called.
		if (CollectorConf.props.getMetaDataCollectors() != null) {
			List<MetaDataCollectorsType.MetaDataCollectorType> metaDataCollecters = CollectorConf.props
					.getMetaDataCollectors().getMetaDataCollector();
			int metaDataCollecterEventsSize = metaDataCollecters.size();

			for (int metaDataCollecterIndex = 0; metaDataCollecterIndex < metaDataCollecterEventsSize; metaDataCollecterIndex++) {
				metaDataCollector = metaDataCollecters
						.get(metaDataCollecterIndex);
				metaDataCollecterProbes = findProbes(metaDataCollector);

				if (metaDataCollecterProbes != null) {
					if (collectorProbes != null) {
						collectorProbes.addAll(metaDataCollecterProbes);
					} else {
						collectorProbes = metaDataCollecterProbes;
					}
				}
			}
		}
		if (LogWriter.log.isDebugEnabled()) LogWriter.log.debug("Probes found in the Collector Config: " + collectorProbes);
		return collectorProbes;
	}

	/**
	 * Collects one subsystem name per qualifying collector into a LinkedHashSet, which drops
	 * repeated names and keeps first-seen order; e.g. collectors resolving to S1, S2, S1 give [S1,
	 * S2].
	 */
	public static Set<String> findSubSystems() {
		Set<String> collectorSubSystems = null;
		String metaDataCollecterSubSystem = null;

		MetaDataCollectorsType.MetaDataCollectorType metaDataCollector = null;

		if (CollectorConf.props.getMetaDataCollectors() != null) {
			List<MetaDataCollectorsType.MetaDataCollectorType> metaDataCollecters = CollectorConf.props
					.getMetaDataCollectors().getMetaDataCollector();
			int metaDataCollecterEventsSize = metaDataCollecters.size();

			for (int metaDataCollecterIndex = 0; metaDataCollecterIndex < metaDataCollecterEventsSize; metaDataCollecterIndex++) {
				metaDataCollector = metaDataCollecters
						.get(metaDataCollecterIndex);
				metaDataCollecterSubSystem = findSubSystems(metaDataCollector);

				if (metaDataCollecterSubSystem != null) {
					if (collectorSubSystems == null) {
						collectorSubSystems = new LinkedHashSet<String>();
					}
					collectorSubSystems.add(metaDataCollecterSubSystem);
				}
			}
		}
		if (LogWriter.log.isDebugEnabled()) LogWriter.log.debug("SubSystems found in the Collector Config: " + collectorSubSystems);
		return collectorSubSystems;
	}

	/**
	 * Resolves the subsystem from the first child collector only.
	 */
	public static String findSubSystems(Object collectorConfig) {
		if (collectorConfig == null)
			return null;
		MetaDataCollectorsType.MetaDataCollectorType metaDataCollector = (MetaDataCollectorsType.MetaDataCollectorType) collectorConfig;
		if ( metaDataCollector.getCollectorHeader().getActive() == 1 && FrameworkConstraints.SC9SupportedVendors
				.contains(metaDataCollector.getCollectorHeader().getVendorId()) ) {

			MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType metaDataCollectorType = null;
			if (metaDataCollector.getMetaDataCollectorChild() != null) {
				List<MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType> metaDataCollecterChilds = metaDataCollector
						.getMetaDataCollectorChild();
				int metaDataCollecterChildEventsSize = metaDataCollecterChilds
						.size();
				// An empty child list skips the loop and returns null; otherwise the first child's
				// answer, even null, is final.
				for (int index = 0; index < metaDataCollecterChildEventsSize; index++) {
					metaDataCollectorType = metaDataCollecterChilds.get(index);
					return findSubSystemsInMetaDataCollectorChild(metaDataCollectorType);
				}
			}
		}
		return null;
	}

	public static String findSubSystemsInMetaDataCollectorChild(
			Object collectorConfig) {
		if (collectorConfig == null)
			return null;

		MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType metaDataCollectorType = null;
		metaDataCollectorType = (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) collectorConfig;
		// The subsystem is resolved from the child header's vendor id, not the parent's, and only
		// when the child is active and has a thread list.
		if (metaDataCollectorType.getMetaDataCollectorHeader().getActive() == 1
				&& metaDataCollectorType.getChildThread() != null) {
			return SubSystemNameResolver
					.getSubSystem(metaDataCollectorType
							.getMetaDataCollectorHeader().getVendorId());
		}

		return null;
	}
}
