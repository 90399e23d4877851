/*
 * Parses the collector configuration file with JAXB into a static CollectorConfig shared by the
 * whole process and copies the watchdog's inactivity time into a static field. On every load after
 * the first, it calls refresh(true) on each registered listener. getConfig searches the loaded
 * tree by collector header ID, so loadProperties must run first because props starts as null.
 */
package com.renvizo.dc.confGen;

import com.renvizo.dc.confGen.config.CollectorConfig;
import com.renvizo.dc.confGen.config.EventCollectorsType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.util.ConfigFileChangeListener;

import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

/**
 * Holds the collector configuration read from collectorconfig.xml (see collectorconfig.xsd).
 * A reload tells every registered ConfigFileChangeListener.
 */
public class CollectorConf {

	public static CollectorConfig props = null;

	/**
	 * Minutes added to a schedule's interval before a thread counts as inactive; the WatchDog's
	 * inActivityTime.
	 */
	public static int inActivityThreshold = 0;

	/**
	 * Raw Vector, and addConfigFileChangeListener skips a listener already present, so each
	 * listener is refreshed once per reload.
	 */
	private static Vector listeners = new Vector();

	public static synchronized void loadProperties(String asFile) throws Exception {
		// Read before props is replaced, so this is true only when a configuration was loaded
		// before, and the first load notifies nobody.
		boolean lbReload = (props != null);
		JAXBContext aoContext = JAXBContext.newInstance("com.renvizo.dc.confGen.config", CollectorConf.class.getClassLoader());
		Unmarshaller aoUnmarshaller = aoContext.createUnmarshaller();
		props = (CollectorConfig) aoUnmarshaller.unmarshal(new File(asFile));
		if (props.getWatchDog() != null) {
			// With no WatchDog element the threshold keeps its previous value, which is 0 before
			// any load.
			inActivityThreshold = props.getWatchDog().getInActivityTime();
		}
		if (lbReload) {
			// Loops over a snapshot array, so a listener that adds or removes listeners during
			// refresh does not disturb the loop.
			Object[] aoListeners = listeners.toArray();
			for (int i = 0; i < aoListeners.length; i++) {
				((ConfigFileChangeListener) aoListeners[i]).refresh(true);
			}
		}
	}

	/**
	 * @return the MetaDataCollectorType or EventCollectorType whose collector header has this ID,
	 *         else null
	 */
	public static Object getConfig(String asID) {
		// Metadata collectors are searched before event collectors and the first equal header ID
		// wins, so an ID used in both lists returns the metadata collector.
		if (props.getMetaDataCollectors() != null) {
			List aoList = props.getMetaDataCollectors().getMetaDataCollector();
			for (int i = 0; i < aoList.size(); i++) {
				MetaDataCollectorsType.MetaDataCollectorType aoType = (MetaDataCollectorsType.MetaDataCollectorType) aoList.get(i);
				if (aoType.getCollectorHeader().getID().equals(asID)) {
					return aoType;
				}
			}
		}
		if (props.getEventCollectors() != null) {
			List aoList = props.getEventCollectors().getEventCollector();
			for (int i = 0; i < aoList.size(); i++) {
				EventCollectorsType.EventCollectorType aoType = (EventCollectorsType.EventCollectorType) aoList.get(i);
				if (aoType.getCollectorHeader().getID().equals(asID)) {
					return aoType;
				}
			}
		}
		return null;
	}

	public static void addConfigFileChangeListener(ConfigFileChangeListener aoListener) {
		if (!listeners.contains(aoListener)) {
			listeners.add(aoListener);
		}
	}

	public static void removeListener(ConfigFileChangeListener aoListener) {
		listeners.remove(aoListener);
	}
}
