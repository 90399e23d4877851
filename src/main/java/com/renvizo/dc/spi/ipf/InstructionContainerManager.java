/*
 * One shared instance caches each subsystem's ipfmapper, parsed into an ordered map from operation
 * name to a map of instruction name to parameters. get and getSupportedOperations first call
 * update, so each subsystem's file is loaded the first time it is asked for. All instance methods
 * are synchronized on the instance, so a load and a lookup never interleave. A missing or
 * unreadable file still caches its empty or partial result, and that file is not read again until
 * update runs with reset.
 */
package com.renvizo.dc.spi.ipf;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.subsystem.SubSystemNameResolver;

/**
 * The instructions of each subsystem's GenericDriver operations, read from its ipfmapper xml,
 * RENVIZO_HOME/mbs/conf/subsystem/<vendor>/<product>/conf/ipfmapper.xml:
 * <pre>
 * &lt;ipfmapper&gt;
 *   &lt;operation name="OPERATION"&gt;
 *     &lt;instruction name="file.xml or bean class"&gt;
 *       &lt;param name="NAME" value="VALUE"/&gt;
 *     &lt;/instruction&gt;
 *   &lt;/operation&gt;
 * &lt;/ipfmapper&gt;
 * </pre>
 * get gives an operation's instructions as a map of instruction name to its parameters.
 */
public class InstructionContainerManager {

	/**
	 * Created eagerly when the class loads; getInstance returns this same object every time.
	 */
	private static final InstructionContainerManager instance = new InstructionContainerManager();

	/**
	 * Keyed by the vendor.product text from getSubSystem. Values come from load and keep the
	 * file's order.
	 */
	private final Map<String, Map<String, HashMap>> containers = new HashMap<String, Map<String, HashMap>>();

	public static InstructionContainerManager getInstance() {
		return instance;
	}

	/** The conf folder of a subsystem (vendor.product). */
	public static File getConfDir(String subSystem) {
		// Static so that XMLInstructionProcessor can find its IPF files in the same folder.
		return new File(System.getProperty("RENVIZO_HOME") + File.separator + "mbs" + File.separator + "conf"
				+ File.separator + "subsystem" + File.separator + SubSystemNameResolver.getPathFromSubSystem(subSystem)
				+ File.separator + "conf");
	}

	/** Loads the ipfmapper of subSystem if it isn't loaded yet, or again with reset. */
	public synchronized void update(String subSystem, boolean reset) {
		// With no subsystem nothing is loaded, so get returns null and getSupportedOperations
		// returns an empty iterator.
		if (subSystem == null)
			return;
		if (reset)
			containers.remove(subSystem);
		// containsKey keeps an empty map, such as the result for a missing file, counted as
		// loaded.
		if (!containers.containsKey(subSystem))
			containers.put(subSystem, load(subSystem));
	}

	public synchronized HashMap get(DriverConfig driverConfig, String operation) {
		update(driverConfig.getSubSystem(), false);
		Map<String, HashMap> operations = containers.get(driverConfig.getSubSystem());
		// Returns null for an unknown operation. Otherwise it returns the cached map itself, so a
		// caller's changes alter the cache.
		return operations == null ? null : operations.get(operation);
	}

	public synchronized Iterator getSupportedOperations(DriverConfig driverConfig) {
		update(driverConfig.getSubSystem(), false);
		Map<String, HashMap> operations = containers.get(driverConfig.getSubSystem());
		// Operation names come in file order.
		return operations == null ? Collections.emptyIterator() : operations.keySet().iterator();
	}

	private Map<String, HashMap> load(String subSystem) {
		Map<String, HashMap> operations = new LinkedHashMap<String, HashMap>();
		File file = new File(getConfDir(subSystem), "ipfmapper.xml");
		if (!file.exists()) {
			LogWriter.log.info("No ipfmapper for " + subSystem + " at " + file);
			return operations;
		}
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			// getElementsByTagName matches at any depth, not only direct children of the root.
			NodeList ops = doc.getElementsByTagName("operation");
			for (int i = 0; i < ops.getLength(); i++) {
				Element op = (Element) ops.item(i);
				HashMap<String, HashMap<String, String>> instructions = new LinkedHashMap<String, HashMap<String, String>>();
				// Duplicate instruction names keep the first position but take the later
				// parameters, because LinkedHashMap.put on an existing key keeps the key's order;
				// duplicate operation names behave the same way.
				NodeList ins = op.getElementsByTagName("instruction");
				for (int j = 0; j < ins.getLength(); j++) {
					Element in = (Element) ins.item(j);
					// Parameter order is not kept. A missing name or value attribute becomes an
					// empty string, because getAttribute returns that.
					HashMap<String, String> params = new HashMap<String, String>();
					NodeList ps = in.getElementsByTagName("param");
					for (int k = 0; k < ps.getLength(); k++)
						params.put(((Element) ps.item(k)).getAttribute("name"), ((Element) ps.item(k)).getAttribute("value"));
					instructions.put(in.getAttribute("name"), params);
				}
				operations.put(op.getAttribute("name"), instructions);
			}
			LogWriter.log.info("Loaded " + operations.size() + " operations for " + subSystem + " from " + file);
		} catch (Exception e) {
			// Operations added before the failure stay in the returned map and are cached.
			LogWriter.log.error("Could not read the ipfmapper " + file, e);
		}
		return operations;
	}
}
