/*
 * Holds the per-array state of an Isilon 6.5 collection behind protected accessors, and routes
 * each public driver call through AspectJ monitoring hooks. getData packs its arguments into an
 * Isilon65Driver$AjcClosure1 and hands it to ProbeKeepAliveAspect's around advice.
 * getData_aroundBody0 then looks up the named Isilon65Operation and runs it against this driver.
 * While each monitored method body runs, it raises a DriverResourceUtilizationAspect flow counter,
 * so hooks are skipped for counted calls nested inside it. Inventory data (nodes, interfaces,
 * pools, completion flags) and performance data (timestamp, services, disk bays, compressed text)
 * sit in plain fields with no locking.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver.isilon65;

import com.renvizo.dc.framework.collector.aspects.DriverResourceUtilizationAspect;
import com.renvizo.dc.framework.collector.aspects.MsgLoggerAspect;
import com.renvizo.dc.framework.collector.aspects.ProbeKeepAliveAspect;
import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.spi.driver.DriverException;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65NodeInterface;
import com.renvizo.dc.subsystem.emc.isilon.driver.IsilonDriver;
import com.renvizo.dc.subsystem.emc.isilon.driver.IsilonSnmpConnector;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonDiskPool;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNode;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNodePool;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonTier;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.utils.RuntimeIOException;
import com.renvizo.dc.util.snmp.SnmpOidFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Driver for an Isilon 6.5 array.
 */
public class Isilon65Driver extends IsilonDriver implements IsilonSnmpConnector {

	//
	// Variables loaded at inventory
	//

	private Integer connectedNodeLnn = null;
	/**
	 * Nodes keyed by the same integer id used for connectedNodeLnn; null until setNodesInfo
	 * receives a non-null map, so the node getters return null before inventory.
	 */
	private Map<Integer, IsilonNode> nodes = null;
	/**
	 * Ids reported online; isNodeOnline also treats the connected node as online even when it is
	 * missing from this set.
	 */
	private Set<Integer> onlineNodes = null;
	/**
	 * Index derived from nodes; setNodesInfo rebuilds it only when it replaces nodes, which keeps
	 * the two in step.
	 */
	private Map<String, IsilonNode> nodesByGuid = null;
	/**
	 * Per-node interface maps, keyed first by node id and then by a string key chosen by whoever
	 * builds the map.
	 */
	private Map<Integer, Map<String, Isilon65NodeInterface>> nodeInterfaces = null;
	/**
	 * Set by setOidFactory and cleared by unload.
	 */
	private SnmpOidFactory oidFactory = null;
	private Map<String, String> snmpDetails = null;
	/**
	 * Completion flags only ever go from false to true; nothing here resets them, so they stay set
	 * for the life of the instance.
	 */
	private boolean gotAllStats = false;
	private boolean gotStoragePools = false;
	private boolean gotAllInterfaces = false;
	/**
	 * Tier and pool maps start empty rather than null, so their getters never return null; entries
	 * are keyed by getName() and a repeated name replaces the earlier entry.
	 */
	private Map<String, IsilonTier> tiers = new HashMap<>();
	private Map<String, IsilonNodePool> nodePools = new HashMap<>();
	private Map<String, IsilonDiskPool> diskPools = new HashMap<>();

	//
	// Variables loaded at performance
	//

	private String encoding = null;
	private Calendar currentTimestamp = null;
	private Map<String, Boolean> services = null;
	/**
	 * One disk-to-bay map per node id; setDiskToBays replaces a node's whole map.
	 */
	private Map<Integer, Map<Integer, Integer>> nodeDisksToBays = new HashMap<>();
	/**
	 * Performance text per id, held as gzip-compressed UTF-8 bytes from toByteArray and expanded
	 * again on every read.
	 */
	private Map<String, byte[]> performanceData = new HashMap<>();

	// Static join points used by the woven aspects
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;

	static {
		// The static parts must exist before any instance method builds a JoinPoint from them, so
		// they are filled in during class initialisation.
		ajc$preClinit();
	}

	/** {@inheritDoc} */
	@Override
	public void unload()
		throws DriverException {
		// The join point is built lazily, only if a hook actually fires, and the same object is
		// reused for the after hook.
		JoinPoint point = null;
		try {
			// The before hook fires only when the aspect is enabled and no flow counter is active,
			// that is, when this is not nested in another counted call.
			if (!DriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$2.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$3.isValid()
					&& DriverResourceUtilizationAspect.isEnabled()) {
				DriverResourceUtilizationAspect aspect = DriverResourceUtilizationAspect.aspectOf();
				if (point == null)
					point = Factory.makeJP(ajc$tjp_0, this, this);
				aspect.beforeDriverMethodsCalled(point);
			}
			// counted records whether inc() ran, so the dec() in the finally stays paired with it
			// even if isEnabled() changes during the call.
			int counted = 0;
			if (DriverResourceUtilizationAspect.isEnabled()) {
				counted = 1;
				DriverResourceUtilizationAspect.ajc$cflowCounter$0.inc();
			}
			try {
				// Parent teardown runs first; the OID factory is cleared only after it returns,
				// and stays in place if super.unload() throws.
				super.unload();
				oidFactory = null;
			} finally {
				if (counted != 0)
					DriverResourceUtilizationAspect.ajc$cflowCounter$0.dec();
			}
		} finally {
			// Same test as before the call; counter 0 has already been decremented by now, so an
			// outermost call sees no active counter and gets its after hook.
			if (!DriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$2.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$3.isValid()
					&& DriverResourceUtilizationAspect.isEnabled()) {
				DriverResourceUtilizationAspect aspect = DriverResourceUtilizationAspect.aspectOf();
				if (point == null)
					point = Factory.makeJP(ajc$tjp_0, this, this);
				aspect.afterDriverMethodsCalled(point);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public Iterator<?> getSupportedOperations(final DriverConfig objDriverConfig) {
		JoinPoint point = null;
		try {
			// Same outermost-call test as in unload; here the join point also carries
			// objDriverConfig as its argument.
			if (!DriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$2.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$3.isValid()
					&& DriverResourceUtilizationAspect.isEnabled()
					|| !DriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$2.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$3.isValid()
					&& DriverResourceUtilizationAspect.isEnabled()) {
				DriverResourceUtilizationAspect aspect = DriverResourceUtilizationAspect.aspectOf();
				if (point == null)
					point = Factory.makeJP(ajc$tjp_1, this, this, objDriverConfig);
				aspect.beforeDriverMethodsCalled(point);
			}
			int counted = 0;
			if (DriverResourceUtilizationAspect.isEnabled()) {
				counted = 1;
				// Counter 2 is also used by getOidFactory; while either body runs, counted calls
				// it makes skip their hooks.
				DriverResourceUtilizationAspect.ajc$cflowCounter$2.inc();
			}
			try {
				// The list comes from Isilon65Operation alone; objDriverConfig is not consulted.
				return Isilon65Operation.getSupportedOperations();
			} finally {
				if (counted != 0)
					DriverResourceUtilizationAspect.ajc$cflowCounter$2.dec();
			}
		} finally {
			if (!DriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$2.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$3.isValid()
					&& DriverResourceUtilizationAspect.isEnabled()
					|| !DriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$2.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$3.isValid()
					&& DriverResourceUtilizationAspect.isEnabled()) {
				DriverResourceUtilizationAspect aspect = DriverResourceUtilizationAspect.aspectOf();
				if (point == null)
					point = Factory.makeJP(ajc$tjp_1, this, this, objDriverConfig);
				aspect.afterDriverMethodsCalled(point);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public Object getData(String operationType, Object... args)
		throws DriverException {
		// Unlike the other methods, the join point is built on every call, because it travels in
		// the closure state to getData_aroundBody0.
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, operationType, args);
		ProbeKeepAliveAspect aspect = ProbeKeepAliveAspect.aspectOf();
		// Slot order must match the casts in Isilon65Driver$AjcClosure1.run: 0 driver, 1 operation
		// name, 2 args, 3 join point.
		Object[] state = new Object[4];
		state[0] = this;
		state[1] = operationType;
		state[2] = args;
		state[3] = point;
		// The advice receives the closure, linked to its join point, together with operationType
		// and args; whatever the advice returns is what getData returns.
		return aspect.aroundSpiDriverMethodsCalled(((AroundClosure) new Isilon65Driver$AjcClosure1(state))
				.linkClosureAndJoinPoint(69648), operationType, args);
	}

	/**
	 * Returns the factory given to setOidFactory, or null before that and after unload; monitored
	 * with counter 2, like getSupportedOperations.
	 */
	@Override
	public SnmpOidFactory getOidFactory() {
		JoinPoint point = null;
		try {
			if (!DriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$2.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$3.isValid()
					&& DriverResourceUtilizationAspect.isEnabled()
					|| !DriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$2.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$3.isValid()
					&& DriverResourceUtilizationAspect.isEnabled()) {
				DriverResourceUtilizationAspect aspect = DriverResourceUtilizationAspect.aspectOf();
				if (point == null)
					point = Factory.makeJP(ajc$tjp_3, this, this);
				aspect.beforeDriverMethodsCalled(point);
			}
			int counted = 0;
			if (DriverResourceUtilizationAspect.isEnabled()) {
				counted = 1;
				DriverResourceUtilizationAspect.ajc$cflowCounter$2.inc();
			}
			try {
				return oidFactory;
			} finally {
				if (counted != 0)
					DriverResourceUtilizationAspect.ajc$cflowCounter$2.dec();
			}
		} finally {
			if (!DriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$2.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$3.isValid()
					&& DriverResourceUtilizationAspect.isEnabled()
					|| !DriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$2.isValid()
					&& !DriverResourceUtilizationAspect.ajc$cflowCounter$3.isValid()
					&& DriverResourceUtilizationAspect.isEnabled()) {
				DriverResourceUtilizationAspect aspect = DriverResourceUtilizationAspect.aspectOf();
				if (point == null)
					point = Factory.makeJP(ajc$tjp_3, this, this);
				aspect.afterDriverMethodsCalled(point);
			}
		}
	}

	protected void setOidFactory(SnmpOidFactory oidFactory) {
		this.oidFactory = oidFactory;
	}

	/**
	 * Always returns null.
	 */
	protected String getSnmpV3Password() {
		return null;
	}

	protected Map<String, String> getSnmpDetails() {
		return snmpDetails;
	}

	protected void setSnmpDetails(Map<String, String> snmpDetails) {
		this.snmpDetails = snmpDetails;
	}

	protected boolean gotAllStats() {
		return gotAllStats;
	}

	protected void setGotAllStats() {
		gotAllStats = true;
	}

	protected boolean gotAllInterfaces() {
		return gotAllInterfaces;
	}

	protected void setGotAllInterfaces() {
		gotAllInterfaces = true;
	}

	/**
	 * Each argument is optional: a null leaves the stored value untouched, so callers can update
	 * one part at a time.
	 */
	protected void setNodesInfo(Integer connectedNodeLnn, Map<Integer, IsilonNode> nodes, Set<Integer> onlineNodes, Map<Integer, Map<String, Isilon65NodeInterface>> nodeInterfaces) {
		if (connectedNodeLnn != null)
			this.connectedNodeLnn = connectedNodeLnn;
		if (nodes != null) {
			this.nodes = nodes;
			// A non-null nodes map replaces the old one and gets a fresh GUID index; if two nodes
			// share a GUID, the one iterated last wins.
			this.nodesByGuid = new HashMap<>();
			for (IsilonNode node : this.nodes.values()) {
				this.nodesByGuid.put(node.getNodeGUID(), node);
			}
		}
		if (onlineNodes != null)
			this.onlineNodes = onlineNodes;
		if (nodeInterfaces != null)
			this.nodeInterfaces = nodeInterfaces;
	}

	/**
	 * Null when the connected LNN is unknown or the nodes map has no entry for it.
	 */
	protected IsilonNode getConnectedNode() {
		return (connectedNodeLnn == null) ? null : getNode(this.connectedNodeLnn);
	}

	protected IsilonNode getNode(Integer nodeId) {
		return (nodes == null) ? null : nodes.get(nodeId);
	}

	protected IsilonNode getNode(String nodeGuid) {
		return (nodesByGuid == null) ? null : nodesByGuid.get(nodeGuid);
	}

	/**
	 * Returns a live view of the map's values, not a copy; null before nodes are loaded.
	 */
	protected Collection<IsilonNode> getNodes() {
		return (nodes == null) ? null : nodes.values();
	}

	/**
	 * Example: with connectedNodeLnn 2 and onlineNodes {1, 3}, ids 1, 2 and 3 give true, while 4
	 * and null give false; the connected node needs no entry in onlineNodes.
	 */
	protected boolean isNodeOnline(Integer nodeId) {
		if (nodeId == null)
			return false;
		if (nodeId.equals(this.connectedNodeLnn))
			return true;
		if (onlineNodes != null && onlineNodes.contains(nodeId))
			return true;
		return false;
	}

	protected Map<String, Isilon65NodeInterface> getNodeInterfaces(Integer nodeId) {
		return (nodeInterfaces == null) ? null : nodeInterfaces.get(nodeId);
	}

	/**
	 * Package-private access to the whole map, unlike the per-node protected getter; it returns
	 * the stored map itself.
	 */
	Map<Integer, Map<String, Isilon65NodeInterface>> getNodeInterfaces() {
		return nodeInterfaces;
	}

	protected boolean gotStoragePools() {
		return gotStoragePools;
	}

	protected void setGotStoragePools() {
		gotStoragePools = true;
	}

	protected IsilonTier getTier(String tierName) {
		return tiers.get(tierName);
	}

	protected void addTier(IsilonTier tier) {
		tiers.put(tier.getName(), tier);
	}

	/**
	 * Collections returned here and by the other pool getters are live views, so entries added
	 * later show up in a collection already handed out.
	 */
	protected Collection<IsilonTier> getTiers() {
		return tiers.values();
	}

	protected IsilonNodePool getNodePool(String nodePoolName) {
		return nodePools.get(nodePoolName);
	}

	protected void addNodePool(IsilonNodePool pool) {
		nodePools.put(pool.getName(), pool);
	}

	protected Collection<IsilonNodePool> getNodePools() {
		return nodePools.values();
	}

	protected IsilonDiskPool getDiskPool(String diskPoolName) {
		return diskPools.get(diskPoolName);
	}

	protected void addDiskPool(IsilonDiskPool pool) {
		diskPools.put(pool.getName(), pool);
	}

	protected Collection<IsilonDiskPool> getDiskPools() {
		return diskPools.values();
	}

	protected String getEncoding() {
		return encoding;
	}

	protected void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	protected Calendar getCurrentTimestampTz() {
		return currentTimestamp;
	}

	protected void setCurrentTimestampTz(Calendar currentTimestamp) {
		this.currentTimestamp = currentTimestamp;
	}

	/**
	 * Returns null both when statuses were never set and when the service is not listed, so
	 * callers cannot tell these two cases apart.
	 */
	protected Boolean getServiceStatus(String serviceName) {
		return services == null ? null : services.get(serviceName);
	}

	protected void setServiceStatuses(Map<String, Boolean> services) {
		this.services = services;
	}

	/**
	 * Null for a node with no recorded map.
	 */
	protected Map<Integer, Integer> getDiskToBays(Integer nodeId) {
		return nodeDisksToBays.get(nodeId);
	}

	protected void setDiskToBays(Integer nodeId, Map<Integer, Integer> diskToBays) {
		nodeDisksToBays.put(nodeId, diskToBays);
	}

	/**
	 * Compresses on store; a null text is kept as a null value, which getPerformanceData returns
	 * as null and getPerformanceKeys still lists.
	 */
	protected void setPerformanceData(String id, String data) {
		this.performanceData.put(id, toByteArray(data));
	}

	/**
	 * Numeric ids are looked up by their decimal string, so id 7 reads the entry stored under "7";
	 * a null id looks up the null key.
	 */
	protected String getPerformanceData(Integer id) {
		return getPerformanceData(id == null ? null : id.toString());
	}

	protected String getPerformanceData(String id) {
		return fromByteArray(this.performanceData.get(id));
	}

	/**
	 * Read-only view backed by the live key set, so keys added later appear in it.
	 */
	protected Set<String> getPerformanceKeys() {
		return Collections.unmodifiableSet(this.performanceData.keySet());
	}

	/**
	 * Null in, null out; otherwise the text is encoded as UTF-8 and then gzip-compressed, the
	 * inverse of fromByteArray.
	 */
	static byte[] toByteArray(String text) {
		if (text == null)
			return null;

		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			GZIPOutputStream gout = new GZIPOutputStream(bout);
			OutputStreamWriter wout = new OutputStreamWriter(gout, StandardCharsets.UTF_8);
			wout.write(text);
			// Closing the writer flushes it and finishes the gzip stream, writing its trailer;
			// reading bout before close() would give truncated data.
			wout.close();
			return bout.toByteArray();
		} catch (IOException e) {
			// Wrapped in the unchecked RuntimeIOException so callers need no throws clause.
			throw new RuntimeIOException(e);
		}
	}

	/**
	 * Inverse of toByteArray: null stays null, and bytes that are not gzip data make the
	 * GZIPInputStream constructor throw, which surfaces as RuntimeIOException.
	 */
	static String fromByteArray(byte[] data) {
		if (data == null)
			return null;

		try {
			ByteArrayInputStream bain = new ByteArrayInputStream(data);
			GZIPInputStream gin = new GZIPInputStream(bain);
			InputStreamReader rin = new InputStreamReader(gin, StandardCharsets.UTF_8);
			Scanner scanner = new Scanner(rin);
			try {
				// "\\A" reads the whole stream as one token; an empty stream has none
				scanner.useDelimiter("\\A");
				// Empty original text gives no token, so "" is returned instead of calling next(),
				// which would throw NoSuchElementException.
				return scanner.hasNext() ? scanner.next() : "";
			} finally {
				// Closing the scanner also closes the reader and gzip stream beneath it.
				scanner.close();
			}
		} catch (IOException e) {
			throw new RuntimeIOException(e);
		}
	}

	/**
	 * Operation body run from Isilon65Driver$AjcClosure1.run; because the method is static, the
	 * driver parameter plays the role of this.
	 */
	static final Object getData_aroundBody0(Isilon65Driver driver, String operationType, Object[] args,
			JoinPoint point) throws DriverException {
		try {
			try {
				// The before hook runs only for an outermost call, and here it also receives the
				// operation name and args.
				if (!DriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
						&& !DriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid()
						&& !DriverResourceUtilizationAspect.ajc$cflowCounter$2.isValid()
						&& !DriverResourceUtilizationAspect.ajc$cflowCounter$3.isValid()
						&& DriverResourceUtilizationAspect.isEnabled()) {
					DriverResourceUtilizationAspect.aspectOf().beforeSpiDriverGetDataCalled(point, operationType, args);
				}
				int counted = 0;
				if (DriverResourceUtilizationAspect.isEnabled()) {
					counted = 1;
					// Counter 1 marks that a getData body is active, so counted driver methods
					// called from the operation skip their own hooks.
					DriverResourceUtilizationAspect.ajc$cflowCounter$1.inc();
				}
				Object result;
				try {
					LogWriter.log.info("Getting Data for: " + operationType);
					try {
						// An unknown name throws here and is handled by the catch below like any
						// other failure.
						if (!Isilon65Operation.isOperationSupported(operationType))
							throw new UnsupportedOperationException(operationType);
						Isilon65Operation operation = Isilon65Operation.getEnumFromString(operationType);
						result = operation.execute(driver, args);
					} catch (Exception ex) {
						// throwKnownDriverException may rethrow a more specific exception; if it
						// returns, the failure is wrapped in a plain DriverException.
						IsilonDriver.throwKnownDriverException(ex);
						throw new DriverException(ex);
					}
				} finally {
					if (counted != 0)
						DriverResourceUtilizationAspect.ajc$cflowCounter$1.dec();
				}
				return result;
			} finally {
				// Runs on success and on failure after counter 1 is released, so an enabled
				// outermost call gets its after hook either way.
				if (!DriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
						&& !DriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid()
						&& !DriverResourceUtilizationAspect.ajc$cflowCounter$2.isValid()
						&& !DriverResourceUtilizationAspect.ajc$cflowCounter$3.isValid()
						&& DriverResourceUtilizationAspect.isEnabled()) {
					DriverResourceUtilizationAspect.aspectOf().afterSpiDriverGetDataCalled(point, operationType, args);
				}
			}
		} catch (Exception e) {
			// Every exception leaving the body, including the DriverException built above, is
			// logged here when MsgLoggerAspect is enabled and then rethrown unchanged.
			if (MsgLoggerAspect.isEnabled()) MsgLoggerAspect.aspectOf().logMsgOnException(point, e);
			throw e;
		}
	}

	/**
	 * Builds one static part for each of the four monitored methods (unload,
	 * getSupportedOperations, getData and getOidFactory), each with its parameter types, names,
	 * declared exception and return type.
	 */
	private static void ajc$preClinit() {
		Factory factory = new Factory("Isilon65Driver.java", Isilon65Driver.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "unload",
				"com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65Driver", "", "",
				"com.renvizo.dc.spi.driver.DriverException", "void"), 57);
		ajc$tjp_1 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getSupportedOperations",
				"com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65Driver",
				"com.renvizo.dc.spi.driver.DriverConfig", "objDriverConfig", "", "java.util.Iterator"), 68);
		ajc$tjp_2 = factory.makeSJP("method-execution",
				factory.makeMethodSig("81", "getData",
				"com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65Driver",
				"java.lang.String:[Ljava.lang.Object;", "operationType:args",
				"com.renvizo.dc.spi.driver.DriverException", "java.lang.Object"), 82);
		ajc$tjp_3 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getOidFactory",
				"com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65Driver", "", "", "",
				"com.renvizo.dc.util.snmp.SnmpOidFactory"), 105);
	}

}
