/*
 * Extends the generic VirtualizationDriver contract with VMware inventory collection. It declares
 * calls that fetch the root container, hosts, clusters, virtual machines, datastores, storage,
 * adapters, resources and performance data. Most collection categories have a matching no-argument
 * "CollectionFinished" call. Failures are queried per object through the isAuthFailure overloads
 * and getErrors, which returns MsgLog records.
 */
package com.renvizo.driver.virtualization.vmware;

import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.driver.virtualization.AptVirtualDisk;
import com.renvizo.driver.virtualization.Container;
import com.renvizo.driver.virtualization.HostBusAdapter;
import com.renvizo.driver.virtualization.IscsiAdapter;
import com.renvizo.driver.virtualization.Partition;
import com.renvizo.driver.virtualization.PhysicalAdapter;
import com.renvizo.driver.virtualization.PhysicalStorage;
import com.renvizo.driver.virtualization.ResourceAttributes;
import com.renvizo.driver.virtualization.VirtualAdapter;
import com.renvizo.driver.virtualization.VirtualizationDriver;
import com.renvizo.driver.virtualization.VirtualizationSystem;
import com.renvizo.virtualization.vmware.VMwarePerfData;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public interface VMwareDriver extends VirtualizationDriver {

    /**
     * Returns a driver typed as VMwareDriver, so callers get another driver without naming the
     * implementing class.
     */
    public VMwareDriver newInstance();
    /**
     * The pool size, daemon flag and thread name are passed to the implementation, which builds
     * the ExecutorService; callers own the returned executor and must shut it down, for example
     * through VmwareUtils.awaitTermination.
     */
    public ExecutorService createExecutor(int poolSize, boolean daemon, String threadName);
    public boolean isAuthFailure(VirtualizationSystem system);
    /**
     * Separate overloads exist per inventory type, so each kind of collected object can be asked
     * about its own authentication failure.
     */
    public boolean isAuthFailure(DataStore dataStore);
    public boolean isDatastoreListingFailure(DataStore dataStore);
    public boolean isAuthFailure(VMwareCluster cluster);
    public boolean isAuthFailure(Partition partition);
    
    /**
     * Takes Object so that errors recorded against any collected item, such as a host, datastore,
     * cluster or partition, can be fetched through one call.
     */
    public Collection<MsgLog> getErrors(Object object);
    
    
	public Container getRootContainer() throws Exception;
    
    public void getInventory(int wait) throws Exception;
    public void getInventoryForPerformance(int delay, boolean stop) throws Exception;
    public void containerCollectionFinished();

    public List<PhysicalStorage> getStorage(VirtualizationSystem vSystem) throws Exception;
    
    public List<VirtualizationSystem> getHosts();
    public VirtualizationSystem getHostInformation(VirtualizationSystem vSystem) throws Exception;
    public void hostCollectionFinished();
    
    public List<VMwareCluster> getClusters();
    public VMwareCluster getClusterInformation(VMwareCluster cluster) throws Exception;
    public void clusterCollectionFinished();
    
    /**
     * Returns an array of String sets for the named system; the meaning of each array slot is set
     * by the implementation.
     */
    public Set<String> [] getHostNamesAddresses(String vSystemName);

    public VirtualizationSystem getVirtualCenter() throws Exception;

    public List<HostBusAdapter> getHostBusAdapters(VirtualizationSystem vSystem) throws Exception;
    public List<IscsiAdapter> getIscsiAdapters(VirtualizationSystem vSystem) throws Exception;
    
    /**
     * Returns the DataStore interface from this package, which differs from the DataStore type
     * that VmwareUtils imports.
     */
    public List<DataStore> getDataStores(VirtualizationSystem vSystem) throws Exception;

    public List<PhysicalAdapter> getPhysicalAdapters(VirtualizationSystem vSystem)throws Exception;
    
    public List<Partition> getVirtualMachines();
    public Partition getVirtualMachineInformation(Partition resource) throws Exception;
    public void virtualMachineCollectionFinished();
    public List<AptVirtualDisk> getVirtualDisks(Partition vm) throws Exception;
    public List<VirtualAdapter> getVirtualAdapters(Partition vm)throws Exception;
    
    public List<ResourceAttributes> getResources() throws Exception;
    public void resourceCollectionFinished();

    /**
     * The per-key Long map and the two Calendar values are passed through to the implementation;
     * the result maps String keys to collected VMwarePerfData.
     */
    public Map<String, VMwarePerfData> getPerformanceData(Map<String, Long> perfMap, Calendar vSystemLastPoll, Calendar vmLastPoll) throws Exception;

    public boolean isServerFilterOn();
    public void setServerFilterOn(boolean serverFilterOn);

    /**
     * Takes a Class rather than an instance, so the implementation decides how and when to create
     * the child thread from it.
     */
    public void setChildThread(Class<?> childThread);
    
    /**
     * Immutable error record with a severity level, a text reason and an optional Throwable. The
     * constructor is protected, so only subclasses or code in this package can create one.
     */
    public static class MsgLog {
    	public final MsgConstants.Level level;
    	public final String reason;
    	public final Throwable exception;
    	protected MsgLog(MsgConstants.Level level, String reason, Throwable exception) {
    		this.level = level;
    		this.reason = reason;
    		this.exception = exception;
    	}
    }
    
    
    public VMwareDataCollector getVmwareCollector();
    public String getRawdataDirectory();
}
