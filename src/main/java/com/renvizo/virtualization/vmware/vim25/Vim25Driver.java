/*
 * Drives collection from one vim25 server. setInstanceName opens the session, or rebuilds it from
 * recorded service content during replay, and creates the Vim25DataCollector and Vim25Utils that
 * the inventory and per-object calls delegate to. Per-object calls run through collect, which sets
 * a thread-local error object so that recordError and recordWarning file their messages under the
 * object being collected; getErrors later removes and returns them. Performance sampling maps the
 * requested names to references from the host and VM inventory, queries or replays the samples,
 * and sorts them into cpu, mem and disk lists. setInstanceName must come before any collection
 * call, since the collector, utils and connection are created there.
 */
package com.renvizo.virtualization.vmware.vim25;

import com.renvizo.dc.util.FileUtils;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.driver.BaseDriver;
import com.renvizo.driver.virtualization.AptVirtualDisk;
import com.renvizo.driver.virtualization.Container;
import com.renvizo.driver.virtualization.HostBusAdapter;
import com.renvizo.driver.virtualization.IscsiAdapter;
import com.renvizo.driver.virtualization.Partition;
import com.renvizo.driver.virtualization.PhysicalAdapter;
import com.renvizo.driver.virtualization.PhysicalStorage;
import com.renvizo.driver.virtualization.ResourceAttributes;
import com.renvizo.driver.virtualization.VirtualAdapter;
import com.renvizo.driver.virtualization.VirtualizationSystem;
import com.renvizo.driver.virtualization.vmware.DataStore;
import com.renvizo.driver.virtualization.vmware.VMwareCluster;
import com.renvizo.driver.virtualization.vmware.VMwareDataCollector;
import com.renvizo.driver.virtualization.vmware.VMwareDriver;
import com.renvizo.virtualization.vmware.VMwarePerfBase;
import com.renvizo.virtualization.vmware.VMwarePerfData;
import com.vmware.vim25.ArrayOfPerfCounterInfo;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.PerfCounterInfo;
import com.vmware.vim25.PerfEntityMetric;
import com.vmware.vim25.PerfEntityMetricBase;
import com.vmware.vim25.PerfMetricIntSeries;
import com.vmware.vim25.PerfMetricSeries;
import com.vmware.vim25.PerfQuerySpec;
import com.vmware.vim25.ServiceContent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.datatype.DatatypeFactory;

/**
 * VMware driver over the vSphere web service (vim25). Setting the instance name (the vCenter or
 * ESX host) logs in; the collection itself is done by Vim25DataCollector. Errors and warnings are
 * kept per collected object (the error object of the calling thread) until getErrors hands them out.
 */
public class Vim25Driver extends BaseDriver implements VMwareDriver {
	private static final int VENDOR_ID = 51;

	/**
	 * This is null until setInstanceName connects and is set back to null by unload. In replay it
	 * holds a connection with no port.
	 */
	private Vim25ConnectionManager connection = null;
	private Vim25DataCollector collector = null;
	private Vim25Utils utils = null;
	/**
	 * When this is set, getRawdataDirectory puts rawdata in a subfolder named after this class's
	 * simple name.
	 */
	private Class<?> childThread = null;
	private boolean serverFilterOn = false;
	/**
	 * Holds messages per error object. Every read and write of this map synchronizes on it, so
	 * threads that record at the same time do not interfere.
	 */
	private final Map<Object, List<MsgLog>> errors = new HashMap<Object, List<MsgLog>>();
	/**
	 * Holds the object that each thread's records go to; when unset, getErrorObject falls back to
	 * the instance name.
	 */
	private final ThreadLocal<Object> errorObject = new ThreadLocal<Object>();
	private final Set<File> failedDeleteRawdata = Collections.synchronizedSet(new HashSet<File>());

	public int getVendorId() {
		return VENDOR_ID;
	}

	public VMwareDriver newInstance() {
		// The copy shares config, domain id and watch list, but it has no collector, utils or
		// connection until its own setInstanceName call.
		Vim25Driver d = new Vim25Driver();
		d.setConfig(getConfig());
		d.setDomainId(getDomainId());
		d.setChildThreadWatchList(getChildThreadWatchList());
		return d;
	}

	/**
	 * Connects to the named server, or, when rawdata is replayed, takes the service content that
	 * was recorded for it. A failure is recorded against the instance name.
	 */
	public void setInstanceName(String asInstanceName) throws Exception {
		// This runs first so that getInstanceName returns the new name before the collector and
		// utils are built from this driver.
		super.setInstanceName(asInstanceName);
		collector = new Vim25DataCollector(this);
		// names the rawdata files until the connection is made
		utils = new Vim25Utils(null, collector);
		// Records are appended to the rawdata files, so a new recording starts from an empty
		// rawdata folder; a file that cannot be deleted is overwritten by its first record.
		if (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
			// The cleanup is skipped in replay, because readResponseFromFile takes its input from
			// these recorded files.
			FileUtils.recursiveOperation(new File(utils.getRawdataDirectory()), new FileUtils.AllowMissingOperation() {
				public void execute(File path) {
					// Only files whose delete fails are kept; a directory that cannot be removed
					// is not tracked.
					if (!path.delete() && path.isFile()) {
						failedDeleteRawdata.add(path);
					}
				}
			});
		}
		try {
			if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
				// Replay builds the connection from the recorded service content alone, so no
				// login happens and getService stays null.
				connection = new Vim25ConnectionManager((ServiceContent) collector.readResponseFromFile("servicecontent"));
			} else {
				long start = System.currentTimeMillis();
				// Live mode reads userId and password from the driver properties and passes each
				// through StringConv.plainText before logging in.
				connection = new Vim25ConnectionManager(asInstanceName, StringConv.plainText(props.getProperty("userId")), StringConv.plainText(props.getProperty("password")));
				utils = new Vim25Utils(connection, collector);
				// This records the service content under the same name the replay branch reads,
				// with the start time taken before connecting.
				collector.serializeData(connection.getServiceContent(), "servicecontent", null, start);
			}
		} catch (Exception e) {
			// The failure is recorded and logged but not rethrown, so collection goes on. The
			// connection keeps its earlier value, which is null on a first call.
			String msg = "Unable to connect to VMware server " + asInstanceName;
			recordError(msg, e);
			LogWriter.log.error(msg, e);
		}
		// Rebuilding utils after the try keeps it matched to the final connection, whichever
		// branch ran and whether or not it failed.
		utils = new Vim25Utils(connection, collector);
	}

	public void unload() throws Exception {
		// Logout happens only when connected, and the null reset lets a later setInstanceName
		// start afresh.
		if (connection != null) {
			connection.disconnect();
		}
		connection = null;
	}

	public Vim25ConnectionManager getConnection() {
		return connection;
	}

	public Vim25Utils getUtils() {
		return utils;
	}

	public VMwareDataCollector getVmwareCollector() {
		return collector;
	}

	public String getRawdataDirectory() {
		// For instance vc1 with child thread class HostJob, the result is vc1, then the separator,
		// then HostJob; without a child thread it is just vc1.
		return childThread == null ? getInstanceName() : getInstanceName() + File.separator + childThread.getSimpleName();
	}

	public Set<File> getFailedDeleteRawdata() {
		return failedDeleteRawdata;
	}

	public void setChildThread(Class<?> childThread) {
		this.childThread = childThread;
	}

	public ExecutorService createExecutor(int poolSize, final boolean daemon, final String threadName) {
		final AtomicInteger n = new AtomicInteger();
		// A pool size of 0 or less still yields one thread. Each thread is named
		// threadName-instance-n, with n counting from 1 per executor, for example perf-vc1-1 and
		// perf-vc1-2.
		return Executors.newFixedThreadPool(Math.max(1, poolSize), r -> {
			Thread t = new Thread(r, threadName + "-" + getInstanceName() + "-" + n.incrementAndGet());
			t.setDaemon(daemon);
			return t;
		});
	}

	// ---- errors

	public Object getErrorObject() {
		Object o = errorObject.get();
		// Records made outside collect fall back to the instance name, which is also the key used
		// for the connection error in setInstanceName.
		return o == null ? getInstanceName() : o;
	}

	public Object registerErrorObject(Object o) {
		// The earlier value is returned so the caller can put it back, as collect does in its
		// finally block.
		Object previous = errorObject.get();
		errorObject.set(o);
		return previous;
	}

	public void recordError(String reason, Throwable exception) {
		record(MsgConstants.Level.ERROR, reason, exception);
	}

	public void recordWarning(String reason, Throwable exception) {
		record(MsgConstants.Level.WARN, reason, exception);
	}

	/** A call without reason and exception (a step that went well) records nothing. */
	private void record(MsgConstants.Level level, String reason, Throwable exception) {
		if (reason == null && exception == null) {
			return;
		}
		synchronized (errors) {
			// The key is read inside the lock but depends only on the calling thread, so two
			// threads collecting different objects file messages under their own keys.
			Object key = getErrorObject();
			List<MsgLog> list = errors.get(key);
			if (list == null) {
				errors.put(key, list = new ArrayList<MsgLog>());
			}
			list.add(new MsgLog(level, reason, exception) {});
		}
	}

	public Collection<MsgLog> getErrors(Object object) {
		synchronized (errors) {
			// Removing hands each message out once, so a second call for the same object returns a
			// new empty list.
			List<MsgLog> list = errors.remove(object);
			return list == null ? new ArrayList<MsgLog>() : list;
		}
	}

	/** Runs a collection call with errors recorded against the given object. */
	private interface Call<T> {
		T call() throws Exception;
	}

	private <T> T collect(Object o, Call<T> call) throws Exception {
		// The previous object is restored in finally, so nested collect calls on one thread return
		// to the outer object even when the inner call throws.
		Object previous = registerErrorObject(o);
		try {
			return call.call();
		} finally {
			registerErrorObject(previous);
		}
	}

	public boolean isAuthFailure(VirtualizationSystem system) {
		// A host with no known reference is reported as having no auth failure.
		ManagedObjectReference mor = collector.getMor(system);
		return mor != null && collector.isAuthFailure(mor.getValue());
	}

	public boolean isAuthFailure(DataStore dataStore) {
		return collector.isAuthFailure(dataStore.getMor());
	}

	public boolean isDatastoreListingFailure(DataStore dataStore) {
		return collector.isDatastoreListingFailure(dataStore.getMor());
	}

	public boolean isAuthFailure(VMwareCluster cluster) {
		ManagedObjectReference mor = collector.getMor(cluster);
		return mor != null && collector.isAuthFailure(mor.getValue());
	}

	public boolean isAuthFailure(Partition partition) {
		ManagedObjectReference mor = collector.getMor(partition);
		return mor != null && collector.isAuthFailure(mor.getValue());
	}

	// ---- inventory

	public Container getRootContainer() throws Exception {
		return collector.getRootContainer();
	}

	public void getInventory(int wait) throws Exception {
		collector.getInventory(wait);
	}

	/** Hosts, and VMs (with their guest host names) when asked, as the performance jobs need them. */
	public void getInventoryForPerformance(int delay, boolean includeVms) throws Exception {
		collector.getInventory(delay, false, false, includeVms, false, false);
	}

	public void containerCollectionFinished() {
		collector.containerCollectionFinished();
	}

	public List<VirtualizationSystem> getHosts() {
		return collector.getVirtualSystemList();
	}

	public VirtualizationSystem getHostInformation(final VirtualizationSystem vSystem) throws Exception {
		// Records made during this call are keyed under vSystem. The block below moves them to the
		// returned copy when the collector hands back a different object.
		return collect(vSystem, () -> {
			VirtualizationSystem copy = collector.getHostInformation(vSystem, collector.getMor(vSystem));
			// errors recorded while collecting belong to the copy handed back
			synchronized (errors) {
				List<MsgLog> recorded = errors.remove(vSystem);
				if (recorded != null && copy != vSystem) {
					errors.put(copy, recorded);
				}
			}
			return copy;
		});
	}

	public void hostCollectionFinished() {
		collector.hostCollectionFinished();
	}

	public List<PhysicalStorage> getStorage(VirtualizationSystem vSystem) throws Exception {
		// This reads what is already on the host object with no server call; the three adapter
		// getters below work the same way.
		return vSystem.getPhysicalStorage();
	}

	public List<HostBusAdapter> getHostBusAdapters(VirtualizationSystem vSystem) throws Exception {
		return vSystem.getHostBusAdapter();
	}

	public List<IscsiAdapter> getIscsiAdapters(VirtualizationSystem vSystem) throws Exception {
		return vSystem.getIscsiBusAdapter();
	}

	public List<PhysicalAdapter> getPhysicalAdapters(VirtualizationSystem vSystem) throws Exception {
		return vSystem.getPhysicalAdapter();
	}

	public List<DataStore> getDataStores(final VirtualizationSystem vSystem) throws Exception {
		// Wrapping the call in collect makes datastore errors file under the host.
		return collect(vSystem, () -> collector.getDataStores(vSystem));
	}

	public List<VMwareCluster> getClusters() {
		return collector.getClusterList();
	}

	public VMwareCluster getClusterInformation(final VMwareCluster cluster) throws Exception {
		return collect(cluster, () -> collector.getClusterInformation(cluster, collector.getMor(cluster)));
	}

	public void clusterCollectionFinished() {
		collector.clusterCollectionFinished();
	}

	public Set<String>[] getHostNamesAddresses(String vSystemName) {
		return collector.getNamesFromAgent(vSystemName);
	}

	public VirtualizationSystem getVirtualCenter() throws Exception {
		return collector.getVirtualCenter();
	}

	public List<Partition> getVirtualMachines() {
		return collector.getVmList();
	}

	public Partition getVirtualMachineInformation(final Partition resource) throws Exception {
		return collect(resource, () -> collector.getVirtualMachineInformation(resource, collector.getMor(resource)));
	}

	public void virtualMachineCollectionFinished() {
		collector.virtualMachineCollectionFinished();
	}

	public List<AptVirtualDisk> getVirtualDisks(Partition vm) throws Exception {
		return vm.getAptVirtualDisk();
	}

	public List<VirtualAdapter> getVirtualAdapters(Partition vm) throws Exception {
		return vm.getVirtualAdapter();
	}

	public List<ResourceAttributes> getResources() throws Exception {
		return collector.getResources();
	}

	public void resourceCollectionFinished() {
		collector.resourceCollectionFinished();
	}

	public boolean isServerFilterOn() {
		return serverFilterOn;
	}

	public void setServerFilterOn(boolean serverFilterOn) {
		this.serverFilterOn = serverFilterOn;
	}

	// ---- performance

	/**
	 * Samples of each named host or VM from start (exclusive) to end, sorted by counter group into
	 * cpu, mem and disk data. Names not in the inventory are left out.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, VMwarePerfData> getPerformanceData(Map<String, Long> perfMap, Calendar start, Calendar end) throws Exception {
		Map<String, ManagedObjectReference> entities = new HashMap<String, ManagedObjectReference>();
		// Hosts go in first and VMs second, so a VM whose name matches a host replaces that host's
		// entry, and only the VM is sampled.
		for (VirtualizationSystem s : getHosts()) {
			entities.put(s.getName(), collector.getMor(s));
		}
		for (Partition p : getVirtualMachines()) {
			entities.put(p.getName(), collector.getMor(p));
		}
		// The counter map is read before the loop, so every entity is decoded with one cached key
		// map.
		Map<Integer, String> counters = getPerfCounters();
		Map<String, VMwarePerfData> result = new LinkedHashMap<String, VMwarePerfData>();
		// Results follow the key order of perfMap, because they go into a LinkedHashMap.
		for (String name : perfMap.keySet()) {
			ManagedObjectReference mor = entities.get(name);
			if (mor == null) {
				continue;
			}
			List<PerfEntityMetricBase> metrics;
			// The reference value keys each recorded response, so replay finds each entity's
			// samples by the same value.
			String[] params = { mor.getValue() };
			if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
				metrics = (List<PerfEntityMetricBase>) collector.readResponseFromFile("perfdata", params);
			} else {
				long t = System.currentTimeMillis();
				PerfQuerySpec spec = new PerfQuerySpec();
				spec.setEntity(mor);
				// start and end must be GregorianCalendar instances; any other Calendar subclass
				// makes this cast throw ClassCastException.
				spec.setStartTime(DatatypeFactory.newInstance().newXMLGregorianCalendar((GregorianCalendar) start));
				spec.setEndTime(DatatypeFactory.newInstance().newXMLGregorianCalendar((GregorianCalendar) end));
				spec.setIntervalId(20);
				// One query is made per entity, through the performance manager named in the
				// service content.
				metrics = connection.getService().queryPerf(connection.getServiceContent().getPerfManager(), Collections.singletonList(spec));
				// The response is written with the time taken before building the query, like the
				// other recorded responses.
				collector.serializeData(metrics, "perfdata", params, t);
			}
			VMwarePerfData data = new VMwarePerfData();
			// A null response is treated as no metrics, so the name still gets an entry with three
			// empty lists.
			for (PerfEntityMetricBase base : metrics == null ? new ArrayList<PerfEntityMetricBase>() : metrics) {
				PerfEntityMetric metric = (PerfEntityMetric) base;
				for (PerfMetricSeries series : metric.getValue()) {
					// Series whose counter key is unknown, or that do not carry integer values,
					// are skipped.
					String counter = counters.get(series.getId().getCounterId());
					if (counter == null || !(series instanceof PerfMetricIntSeries)) {
						continue;
					}
					List<Long> values = ((PerfMetricIntSeries) series).getValue();
					// Every name built by getPerfCounters contains a dot, so the group is the text
					// before the first one, for example cpu from cpu.usage.average.
					String group = counter.substring(0, counter.indexOf('.'));
					// Groups other than cpu, mem and disk get a null list, and the loop condition
					// below then adds nothing for them.
					List<VMwarePerfBase> list = "cpu".equals(group) ? data.getCpuData() : "mem".equals(group) ? data.getMemData() : "disk".equals(group) ? data.getDiskData() : null;
					for (int i = 0; list != null && i < values.size(); i++) {
						VMwarePerfBase sample = new VMwarePerfBase();
						sample.setName(name);
						sample.setCounter(counter);
						sample.setInstance(series.getId().getInstance());
						// Values and sample infos are paired by index, so value i takes the
						// timestamp of sample i.
						sample.setTimestamp(metric.getSampleInfo().get(i).getTimestamp().toGregorianCalendar());
						sample.setValue(values.get(i));
						list.add(sample);
					}
				}
			}
			result.put(name, data);
		}
		return result;
	}

	/**
	 * This map is filled once by getPerfCounters and kept for the life of the driver, even when it
	 * ends up empty.
	 */
	private Map<Integer, String> perfCounters = null;

	/** Counter key to "group.name.rollup" (e.g. "cpu.usage.average"), read once. */
	private synchronized Map<Integer, String> getPerfCounters() throws Exception {
		// Because the method is synchronized, concurrent first callers wait for a single fetch
		// instead of each querying the server.
		if (perfCounters == null) {
			ArrayOfPerfCounterInfo infos = null;
			if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
				infos = (ArrayOfPerfCounterInfo) collector.readResponseFromFile("perfcounters");
			} else {
				long t = System.currentTimeMillis();
				// This reads the perfCounter property of the performance manager; the result stays
				// null when no object or property comes back.
				ObjectContent[] oc = utils.getObjectProperties(null, connection.getServiceContent().getPerfManager(), "perfCounter");
				if (oc != null && oc.length > 0 && !oc[0].getPropSet().isEmpty()) {
					infos = (ArrayOfPerfCounterInfo) oc[0].getPropSet().get(0).getVal();
				}
				// The result is recorded even when null, so replay reads back the same absent
				// result.
				collector.serializeData(infos, "perfcounters", null, t);
			}
			perfCounters = new HashMap<Integer, String>();
			for (PerfCounterInfo info : infos == null ? new ArrayList<PerfCounterInfo>() : infos.getPerfCounterInfo()) {
				// For example, a counter in group cpu named usage with rollup average maps to
				// cpu.usage.average; with no rollup type it maps to cpu.usage.
				perfCounters.put(info.getKey(), info.getGroupInfo().getKey() + "." + info.getNameInfo().getKey()
						+ (info.getRollupType() == null ? "" : "." + info.getRollupType()));
			}
		}
		return perfCounters;
	}
}
