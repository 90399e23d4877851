/*
 * Turns vim25 property-collector responses into the driver's model of containers, hosts, VMs,
 * clusters and storage, and saves each fetched response as serialized rawdata that a later run can
 * replay. getInventory pages through the inventory, saves one split record per object and builds
 * the container tree. The host, VM and cluster detail methods then read those split records back
 * by mor value instead of querying again. Host collection fills storageDiskList, which raw-mapped
 * VM disks search by LUN uuid. In replay mode (READ_FILE_DATA_VERBOSE) live calls are skipped, and
 * reads go through readRawdata, optionally through a DataTransformer.
 */
package com.renvizo.virtualization.vmware.vim25;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ObjectReportDumper;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.utils.ExceptionUtils;
import com.renvizo.dc.util.common.utils.Pair;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.driver.virtualization.Container;
import com.renvizo.driver.virtualization.Partition;
import com.renvizo.driver.virtualization.PhysicalStorage;
import com.renvizo.driver.virtualization.ResourceAttributes;
import com.renvizo.driver.virtualization.vmware.VMwareCluster;
import com.renvizo.driver.virtualization.vmware.VMwareDataCollector;
import com.renvizo.driver.virtualization.vmware.VmwareUtils;
import com.renvizo.virtualization.VirtualizationSystem;
import com.renvizo.virtualization.vmware.VmwareContainer;
import com.renvizo.virtualization.vmware.VmwareVirtualMachine;
import com.vmware.vim25.AboutInfo;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.RetrieveResult;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import com.renvizo.core.hostResource.HostNameResolver;
import com.renvizo.driver.virtualization.HostBusAdapter;
import com.renvizo.driver.virtualization.IscsiAdapter;
import com.renvizo.driver.virtualization.vmware.Extent;
import com.renvizo.driver.virtualization.vmware.VMGuestInfo;
import com.renvizo.driver.virtualization.vmware.VmwareHostBusAdapter;
import com.renvizo.driver.virtualization.vmware.VmwareIscsiAdapter;
import com.renvizo.virtualization.Host;
import com.renvizo.virtualization.vmware.Target;
import com.renvizo.virtualization.vmware.VMwareClusterImpl;
import com.renvizo.virtualization.vmware.VmwarePhysicalStorage;
import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.HostDiskDimensionsLba;
import com.vmware.vim25.HostDiskPartitionInfo;
import com.vmware.vim25.HostFibreChannelTargetTransport;
import com.vmware.vim25.HostHostBusAdapter;
import com.vmware.vim25.HostInternetScsiTargetTransport;
import com.vmware.vim25.HostMultipathInfo;
import com.vmware.vim25.HostMultipathInfoLogicalUnit;
import com.vmware.vim25.HostPlugStoreTopology;
import com.vmware.vim25.HostPlugStoreTopologyPath;
import com.vmware.vim25.HostScsiDisk;
import com.vmware.vim25.HostScsiTopology;
import com.vmware.vim25.HostScsiTopologyInterface;
import com.vmware.vim25.HostScsiTopologyLun;
import com.vmware.vim25.HostScsiTopologyTarget;
import com.vmware.vim25.HostStorageDeviceInfo;
import com.vmware.vim25.HostTargetTransport;
import com.vmware.vim25.ScsiLun;
import java.util.Arrays;
import java.util.TreeSet;
import com.renvizo.dc.spi.parser.ParserUtil;
import com.renvizo.virtualization.vmware.FcTarget;
import com.renvizo.virtualization.vmware.IscsiTarget;
import com.vmware.vim25.HostDiskPartitionAttributes;
import com.vmware.vim25.HostDiskPartitionSpec;
import com.vmware.vim25.HostMultipathInfoPath;
import com.renvizo.dc.util.common.utils.Functor;
import com.renvizo.dc.util.iterators.EnumerateSequence;
import com.renvizo.driver.virtualization.AptVirtualDisk;
import com.renvizo.driver.virtualization.vmware.DataStore;
import com.renvizo.virtualization.vmware.VMFile;
import com.renvizo.virtualization.vmware.VmwareRawDisk;
import com.renvizo.virtualization.vmware.VmwareVDisk;
import com.renvizo.virtualization.vmware.VmwareVirtualDisk;
import com.vmware.vim25.HostFibreChannelHba;
import com.vmware.vim25.HostInternetScsiHba;
import com.vmware.vim25.HostInternetScsiHbaIPProperties;
import com.vmware.vim25.VirtualController;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceBackingInfo;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskFlatVer1BackingInfo;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.VirtualDiskSeSparseBackingInfo;
import com.vmware.vim25.VirtualDiskSparseVer1BackingInfo;
import com.vmware.vim25.VirtualDiskSparseVer2BackingInfo;
import com.vmware.vim25.VirtualHardware;
import com.vmware.vim25.VirtualMachineFileLayoutEx;
import com.vmware.vim25.VirtualMachineFileLayoutExDiskLayout;
import com.vmware.vim25.VirtualMachineFileLayoutExFileInfo;
import com.renvizo.driver.virtualization.VirtualAdapter;
import com.renvizo.driver.virtualization.vmware.GuestDisk;
import com.vmware.vim25.GuestDiskInfo;
import com.vmware.vim25.GuestInfo;
import com.vmware.vim25.GuestNicInfo;
import com.vmware.vim25.VirtualDeviceFileBackingInfo;
import com.vmware.vim25.VirtualEthernetCard;
import com.vmware.vim25.VirtualMachineFileInfo;
import com.vmware.vim25.VirtualMachineFileLayout;
import com.vmware.vim25.VirtualMachineFileLayoutDiskLayout;
import com.vmware.vim25.VirtualMachineFileLayoutExDiskUnit;
import com.vmware.vim25.VirtualMachineFileLayoutSnapshotLayout;
import com.vmware.vim25.VirtualMachineToolsStatus;
import java.util.EnumSet;
import com.renvizo.driver.virtualization.Network;
import com.renvizo.driver.virtualization.PhysicalAdapter;
import com.renvizo.virtualization.vmware.VmwareHardwareInfo;
import com.renvizo.virtualization.vmware.VmwarePartitionProfile;
import com.renvizo.virtualization.vmware.VmwarePartitionRuntimeStats;
import com.vmware.vim25.ArrayOfHostCpuPackage;
import com.vmware.vim25.DynamicData;
import com.vmware.vim25.ElementDescription;
import com.vmware.vim25.HealthSystemRuntime;
import com.vmware.vim25.HostCpuInfo;
import com.vmware.vim25.HostCpuPackage;
import com.vmware.vim25.HostHardwareElementInfo;
import com.vmware.vim25.HostHardwareStatusInfo;
import com.vmware.vim25.HostHardwareSummary;
import com.vmware.vim25.HostIpConfig;
import com.vmware.vim25.HostIpRouteConfig;
import com.vmware.vim25.HostListSummaryQuickStats;
import com.vmware.vim25.HostNetworkInfo;
import com.vmware.vim25.HostNumericSensorInfo;
import com.vmware.vim25.HostRuntimeInfo;
import com.vmware.vim25.HostSystemConnectionState;
import com.vmware.vim25.HostSystemHealthInfo;
import com.vmware.vim25.HostSystemInfo;
import com.vmware.vim25.HostSystemPowerState;
import com.vmware.vim25.HostVirtualNic;
import com.vmware.vim25.HostVirtualNicSpec;
import com.vmware.vim25.ManagedEntityStatus;
import com.vmware.vim25.PhysicalNic;
import com.vmware.vim25.PhysicalNicLinkInfo;
import com.vmware.vim25.PhysicalNicSpec;
import javax.xml.datatype.XMLGregorianCalendar;
import com.renvizo.driver.virtualization.vmware.SnapshotTree;
import com.renvizo.driver.virtualization.vmware.VirtualMachineDataStoreUsage;
import com.renvizo.virtualization.vmware.VirtualMachineDataStoreUsageImpl;
import com.renvizo.virtualization.vmware.VmwareResourceAttributes;
import com.vmware.vim25.ResourceAllocationInfo;
import com.vmware.vim25.SharesInfo;
import com.vmware.vim25.VirtualMachineQuickStats;
import com.vmware.vim25.VirtualMachineRuntimeInfo;
import com.vmware.vim25.VirtualMachineSnapshotInfo;
import com.vmware.vim25.VirtualMachineSnapshotTree;
import com.vmware.vim25.VirtualMachineStorageInfo;
import com.vmware.vim25.VirtualMachineUsageOnDatastore;
import com.renvizo.dc.util.FileUtils;
import com.renvizo.dc.util.iterators.closeable.CloseableSequence;
import com.renvizo.virtualization.vmware.VMwareClusterDRSImpl;
import com.renvizo.virtualization.vmware.VMwareClusterHAImpl;
import com.vmware.vim25.ClusterConfigInfoEx;
import com.vmware.vim25.ClusterDasAdmissionControlPolicy;
import com.vmware.vim25.ClusterDasAdvancedRuntimeInfo;
import com.vmware.vim25.ClusterDasConfigInfo;
import com.vmware.vim25.ClusterDasFailoverLevelAdvancedRuntimeInfo;
import com.vmware.vim25.ClusterDasFailoverLevelAdvancedRuntimeInfoSlotInfo;
import com.vmware.vim25.ClusterDasVmSettings;
import com.vmware.vim25.ClusterDrsConfigInfo;
import com.vmware.vim25.ClusterFailoverLevelAdmissionControlPolicy;
import com.vmware.vim25.ComputeResourceSummary;
import com.vmware.vim25.DrsBehavior;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import com.renvizo.dc.util.ObjectReportUtils;
import com.renvizo.dc.util.channels.DelegatedFlushableSeekableByteChannel;
import com.renvizo.dc.util.channels.FlushableChannel;
import com.renvizo.dc.util.channels.FlushableSeekableByteChannel;
import com.renvizo.dc.util.iterators.closeable.CloseableIterator;
import com.renvizo.dc.util.iterators.closeable.CloseableSequences;
import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.Flushable;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.SeekableByteChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.NoSuchElementException;
import java.util.zip.GZIPOutputStream;

/**
 * Collects a VMware inventory through paged property retrieval, builds the container tree from
 * each object's parent, and keeps maps from model objects back to their managed object references.
 * Builds VMware storage data from vim25 objects, linking each disk to its fc or iscsi targets from
 * multipath and plugstore paths.
 * Collects VMware virtual machine and cluster details from vim25 responses and fills the driver's
 * partition and cluster objects. Resource pool allocations are gathered into the shared resources
 * list.
 */
@SuppressWarnings("deprecation")
public class Vim25DataCollector implements VMwareDataCollector, ObjectReportDumper {
    /**
     * Passed as the chunk size to getContentsRecursively for the first inventory request; later
     * pages are requested with the continuation token that the server returns.
     */
    private static final int INVENTORY_CHUNK_SIZE = 100;
    /**
     * Supplies the connection, the executor factory, error and warning recording, the rawdata file
     * naming and the set of files that failed to delete.
     */
    protected final Vim25Driver driver;
    /**
     * Created in the constructor through the overridable createDatastoreCollector. getInventory
     * fills its datastore name-to-mor map, and hostCollectionFinished clears it.
     */
    protected final Vim25DatastoreCollector datastoreCollector;
    
    // Weak keys allow host, VM and cluster objects to be garbage collected
    // once they are no longer referenced elsewhere.
    protected final Map<VirtualizationSystem, ManagedObjectReference> hostMorMap;
    /**
     * The detail methods register their cloned VM here, so getMor(partition) also answers for the
     * clone that is handed back to callers.
     */
    protected final Map<VmwareVirtualMachine, ManagedObjectReference> vmMorMap;
    protected final Map<VMwareCluster, ManagedObjectReference> clusterMorMap;
    /**
     * Maps a VM mor value to its host's mor value. It is filled from each host's vm property in
     * both createHostSystem and populateHostInformation. Its keys are strong, and no method in
     * this class removes entries.
     */
    protected final Map<String, String> vmHostRelationMap;
    
    /**
     * Cpu and memory allocation records, appended by addResourceAllocation for each VM whose
     * details are collected and returned as is by getResources.
     */
    protected final List<ResourceAttributes> resources;
    /**
     * Every disk found by populateHostInformation, across all hosts. createDiskFromRawDiskBacking
     * searches it by LUN uuid, so only disks of hosts that were already collected can match.
     */
    protected final List<PhysicalStorage> storageDiskList;

    /**
     * Mor values whose property response reported an authorization failure. The host, VM and
     * cluster detail methods record them through setAuthFailure.
     */
    protected final Set<String> authFailMor;
    
    
	/**
	 * Chooses how a missing rawdata file is reported: ERROR logs at error level, DEBUG at debug
	 * level, and SILENT does not log. Passing null instead of a constant makes the low-level
	 * readRawdata throw FileNotFoundException.
	 */
	protected enum RawdataMissing {
		ERROR,
		DEBUG,
		SILENT
	}
	
	/**
	 * Synchronized wrappers let detail collection run on several threads. Code that iterates one
	 * of them must hold the wrapper's lock, as getHostNameFromMor does.
	 */
	public Vim25DataCollector(Vim25Driver dataCollector) {
		driver = dataCollector;
		// This runs before the maps and lists below are assigned, so an overriding factory that
		// reaches them through this collector sees null fields.
		datastoreCollector = createDatastoreCollector();
		hostMorMap = Collections.synchronizedMap(new WeakHashMap<VirtualizationSystem, ManagedObjectReference>());
		vmMorMap = Collections.synchronizedMap(new WeakHashMap<VmwareVirtualMachine, ManagedObjectReference>());
		vmHostRelationMap = Collections.synchronizedMap(new HashMap<String, String>());
		clusterMorMap = Collections.synchronizedMap(new WeakHashMap<VMwareCluster, ManagedObjectReference>());
		
		resources = Collections.synchronizedList(new ArrayList<ResourceAttributes>());
		storageDiskList = Collections.synchronizedList(new ArrayList<PhysicalStorage>());
		authFailMor = Collections.synchronizedSet(new HashSet<String>());
	}
	
	/**
	 * Factory hook for subclasses. It is called from the constructor, so it must not depend on
	 * other fields of this collector.
	 */
	protected Vim25DatastoreCollector createDatastoreCollector() {
		return new Vim25DatastoreCollector(this);
	}
	
	/**
	 * Returns the live synchronized list, not a copy. Entries keep accumulating as more VMs are
	 * collected.
	 */
	public List<ResourceAttributes> getResources() {
		return resources;
	}

	protected void resourceCollectionFinished() {
	}

    /**
     * These hold the results of the last getInventory call. Each is null before the first call and
     * is replaced at the start of every call.
     */
    private List<Container> vmContainerList = null;
    private List<Container> vmContainerNotInTreeList = null;
    private List<Partition> vmList = null;
    private List<com.renvizo.driver.virtualization.VirtualizationSystem> virtualSystemList = null;
    private List<VMwareCluster> clusterList = null;
    /**
     * After getInventory this is the synthetic vc- or esx- container that wraps the topmost
     * retrieved container.
     */
    private VmwareContainer rootContainer = null;
    private com.renvizo.driver.virtualization.VirtualizationSystem virtualCenter = null;

    protected void setAuthFailure(String mor) {
    	authFailMor.add(mor);
    }

    protected boolean isAuthFailure(String mor) {
    	return authFailMor.contains(mor);
    }

    protected boolean isDatastoreListingFailure(String mor) {
    	return datastoreCollector.isDatastoreListingFailure(mor);
    }

    /**
     * Lookups use the keys' equals and hashCode. They answer for objects registered by
     * getInventory and for the clones registered by the detail methods.
     */
    public ManagedObjectReference getMor(com.renvizo.driver.virtualization.VirtualizationSystem host){
        return hostMorMap.get(host);
    }

    public ManagedObjectReference getMor(Partition partition){
        return vmMorMap.get(partition);
    }

    public ManagedObjectReference getMor(VMwareCluster cluster){
        return clusterMorMap.get(cluster);
    }

    public List<com.renvizo.driver.virtualization.VirtualizationSystem> getVirtualSystemList(){
        return this.virtualSystemList;
    }
    
    public List<Partition> getVmList(){
        return this.vmList;
    }
    
    public List<VMwareCluster> getClusterList(){
        return this.clusterList;
    }

    public List<Container> getVmContainerList(){
        return this.vmContainerList;
    }

    protected List<Container> getVmContainersNotInTreeList(){
        return this.vmContainerNotInTreeList;
    }
    
    public VmwareContainer getRootContainer(){
        return this.rootContainer;
    }
    
    public com.renvizo.driver.virtualization.VirtualizationSystem getVirtualCenter(){
        return virtualCenter;
    }

    
    /**
     * Full collection: detailed properties and split rawdata per object, with VMs, datastores and
     * other entity types all included.
     */
    public void getInventory(int collectionThreads) throws Exception {
    	getInventory(collectionThreads, true, true, true, true, true);
    }

    /**
     * Each row names a managed object type, followed by the property paths requested for it. The
     * ManagedEntity row supplies name, status and parent for any type not listed, such as folders
     * and datacenters. The host, VM and cluster rows carry the config, hardware, summary and
     * layout paths that the detail methods later read from the split records.
     */
    private final static String[][] DETAILED_TYPE_INFO = { 	
		{ 	
			"HostSystem", 
			"configStatus",
			"name", 
			"overallStatus", 
			"parent", 
			"summary.config.product",
			"summary.hardware",
			"summary.overallStatus",
			"summary.quickStats",
			"summary.runtime", 
			"datastore", 
			"vm",
			"config.network",
			"config.storageDevice",
			"configManager.storageSystem",
			"hardware.cpuInfo",
			"hardware.cpuPkg",
			"hardware.memorySize",
			"hardware.pciDevice",
			"hardware.systemInfo"
		},
		{
			"VirtualMachine",
            "configStatus",
			"name",
			"overallStatus",
			"parent",
            "parentVApp",
			"summary.overallStatus",
			"summary.quickStats",
			"config.annotation",
			"config.cpuAllocation",
			"config.datastoreUrl",
			"config.files",
			"config.guestFullName",
			"config.guestId",
			"config.hardware",
			"config.locationId",
			"config.memoryAllocation",
			"config.name",
			"config.template",
			"config.uuid",
			"config.version",
			"guest",
			"layout",
			"layoutEx",
			"resourcePool",
			"runtime",
			"snapshot",
			"datastore",
			"storage"
		},
		{
			"ClusterComputeResource",
            "configStatus",
			"name",
			"overallStatus",
			"parent",
			"configurationEx",
			"host",
			"summary",
			"recommendation",
			"drsFault",
			"actionHistory",
			"migrationHistory"
		},
    	{ 	
    		"Datastore",
            "configStatus",
    		"name", 
    		"overallStatus", 
    		"parent",
    		"browser",
    		"info",
    		"summary",
    		"capability",
    		"host",
    		"vm"
    	},
    	{ 	
            "ManagedEntity",
            "configStatus",
    		"name", 
    		"overallStatus", 
    		"parent"
    	}
	};
    
    /**
     * Used when detail is off but VMs or datastores are wanted. Hosts keep only their vm list, VMs
     * keep only guest host name and IP (which createVirtualMachine copies into guest info), and
     * there is no cluster row.
     */
    private final static String[][] REDUCED_TYPE_INFO = { 	
		{ 	
			"HostSystem", 
			"configStatus",
			"name", 
			"overallStatus", 
			"parent",
			"vm"
		},
		{
			"VirtualMachine",
            "configStatus",
			"name",
			"overallStatus",
			"parent",
            "parentVApp",
            "guest.hostName",
            "guest.ipAddress"
		},
    	{ 	
    		"Datastore",
            "configStatus",
    		"name", 
    		"overallStatus", 
    		"parent",
    		"browser",
    		"info",
    		"summary",
    		"capability",
    		"host",
    		"vm"
    	},
    	{ 	
            "ManagedEntity",
            "configStatus",
    		"name", 
    		"overallStatus", 
    		"parent"
    	}
	};

    /**
     * Used when detail is off and neither VMs nor datastores are wanted. Only the tree properties
     * (name, status, parent) are fetched.
     */
    private final static String[][] MINIMAL_TYPE_INFO = { 	
    	{ 	
            "ManagedEntity",
            "configStatus",
    		"name", 
    		"overallStatus", 
    		"parent"
    	}
	};

    /**
     * One fetched page: its objects as an array, the continuation token for the next page, the
     * property collector that owns the token, and how long the fetch took.
     */
    private static class InventoryResult {
    	final long elapsed;
    	final ManagedObjectReference propCol;
    	final String token;
    	final ObjectContent[] ocary;
    	
    	/**
    	 * A null response gives a null token and a null array. getInventory treats a null array as
    	 * the end of the inventory.
    	 */
    	InventoryResult(long start, ManagedObjectReference propCol, RetrieveResult r) {
    		elapsed = System.currentTimeMillis() - start;
			this.propCol = propCol;
			this.token = r == null ? null : r.getToken();
			List<ObjectContent> oc = r == null ? null : r.getObjects();
			this.ocary = oc == null ? null : oc.toArray(new ObjectContent[oc.size()]);
    	}
    }
    
    /**
     * Retrieves the inventory page by page, fetching the next page while the current one is
     * processed. Each object becomes a VM, host, cluster or container. Containers are then linked
     * by parent name, and the root is wrapped in a synthetic server node. Throws when no host
     * system was found, after all other state from this call is already in place.
     */
    @SuppressWarnings({"unchecked", "rawtypes", "unused"})
	public void getInventory(int collectionThreads, boolean detailedInventory, boolean saveSplitRawdata, boolean includeVms, boolean includeDatastores, boolean includeOtherTypes) throws Exception {
    	ExecutorService executor = null;

    	// The datastore listing configuration is prepared before any page is fetched.
    	if (includeDatastores) {
    		datastoreCollector.getDatastoreListingConfig(collectionThreads);
    	}
    	
    	collectionThreads = Math.min(1, collectionThreads);
        // Example: detailedInventory false, includeVms true and includeDatastores false picks
        // REDUCED_TYPE_INFO. With both include flags false it picks MINIMAL_TYPE_INFO.
        // detailedInventory true always picks DETAILED_TYPE_INFO.
        final String typeinfo[][] = !detailedInventory ? (!includeVms && !includeDatastores ? MINIMAL_TYPE_INFO : REDUCED_TYPE_INFO) : DETAILED_TYPE_INFO;
        // Any api type other than VirtualCenter is handled as a standalone ESX server. That
        // changes how host systems are named and which synthetic root is built.
        AboutInfo aboutInfo = driver.getConnection().getServiceContent().getAbout();
        // Check if it is virtual center
        final boolean isEsxServer = !("VirtualCenter".equals(aboutInfo.getApiType()));
        // The result lists are recreated on each call, so a repeated call discards the previous
        // inventory instead of merging with it.
        vmList = Collections.synchronizedList(new ArrayList<Partition>());
        virtualSystemList = Collections.synchronizedList(new ArrayList<com.renvizo.driver.virtualization.VirtualizationSystem>());
        vmContainerList = Collections.synchronizedList(new ArrayList<Container>());
        vmContainerNotInTreeList = Collections.synchronizedList(new ArrayList<Container>());
        final Set<VmwareContainer> vmwareContainers = Collections.synchronizedSet(new LinkedHashSet<VmwareContainer>());
        clusterList = Collections.synchronizedList(new ArrayList<VMwareCluster>());
        rootContainer = null;
        // Maps a mor value to its node. VMs and hosts are stored here through raw casts so that
        // parent names can be resolved, but only entries of vmwareContainers are attached as
        // children.
        final Map<String, VmwareContainer> nodes = new LinkedHashMap<String, VmwareContainer>();
        // Maps a mor value to its full reference. It is used after retrieval to report each node's
        // managed type in log messages.
        final Map<String, ManagedObjectReference> morToMor = new HashMap<String, ManagedObjectReference>();

        
        ObjectContent[] ocary = null;
        ObjectContent oc = null;
		ManagedObjectReference propCol = null;
		ManagedObjectReference mor = null;
		String token = null;
		List<DynamicProperty> pcary = null;
		InventoryResult result = null;
		Future<InventoryResult> future;
    	// Byte offset of the next saved page in the inventory rawdata file during replay. Each
    	// read returns the offset after its record, and -1 once no record remains.
    	long pos = 0L;
    	
    	try {
    		if (collectionThreads > 0)
    			executor = driver.createExecutor(1, collectionThreads <= 0, "inventory");
    		else
    			executor = null; // single threaded single task
    	
			future = null;
			
			// In replay mode no request is made, and each loop pass reads the next saved page
			// instead.
			if (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
	    		Callable<InventoryResult> task = new Callable<InventoryResult>() {
	    			@Override
	    			public InventoryResult call() throws Exception {
	    				long taskStart = System.currentTimeMillis();
	    				// The first page comes from a recursive traversal. r.first is the property
	    				// collector, which is needed to continue or cancel the retrieval.
	    				Pair<ManagedObjectReference, RetrieveResult> r = driver.getUtils().getContentsRecursively(null, null, typeinfo, true, includeVms, includeDatastores, includeOtherTypes, INVENTORY_CHUNK_SIZE);
	    				return new InventoryResult(taskStart, r == null ? null : r.first, r == null ? null : r.second);
	    			}
	    		};
			    
			    // Without an executor the task is wrapped in a FutureTask, and this thread runs it
			    // the first time the loop waits for it.
			    if (executor == null)
	    			future = new FutureTask<InventoryResult>(task);
	    		else
	    			future = executor.submit(task);
			}
		
			// Each pass handles one page: wait for it, start fetching the next page, save this
			// one, then build model objects from it.
			do {
				Long elapsed = null;
				
				result = null;
				ocary = null;
				
				// Fetch and deserialize data
				try {
					if (future != null) {
		    			if (executor == null) {
		    				((FutureTask)future).run();
		    			}
		    			
		    			// An interrupted wait is retried, so the page is not lost. Cancellation
		    			// ends collection with the pages read so far. A task failure is rethrown
		    			// as its original cause.
		    			do {
		    				try {
		    	    			result = future.get();
								break;
							} catch (CancellationException e) {
								LogWriter.log.debug("Inventory collection cancelled for subsystem " + driver.getInstanceName());
								break;
							} catch (ExecutionException x) {
								ExceptionUtils.rethrowThrowable(x.getCause());
								break;
							} catch (InterruptedException e) {
								// retry the wait
							}
						} while (true);
		    			
		    			future = null;
		    		}
					
					// Reads the page saved at pos by an earlier live run. new String[1][] supplies
					// a single null parameter set.
					if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
						Pair<?, Long> data = readResponseFromFile(pos, "inventory", new String[1][]);
						
						ocary = (ObjectContent[])data.first;
						pos = data.second;
					} else if (result == null) {
						token = null;
						break;
					} else {
						token = result.token;
						propCol = result.propCol;
						ocary = result.ocary;
						elapsed = result.elapsed;
						result = null;
					}
					
					// A null array marks the end of the data. During replay, readRawdata returns a
					// null object with pos -1 once the last record has been read.
					if (ocary == null)
		    			break;
					
					// The next page is requested before this page is processed. With an executor,
					// the server round trip overlaps the object building below.
					if (token != null) {
			    		final ManagedObjectReference lastPropCol = propCol;
			    		final String lastToken = token;
			    		
			            Callable<InventoryResult> task = new Callable<InventoryResult>() {
			            	@Override
			            	public InventoryResult call() throws Exception {
			            		long taskStart = System.currentTimeMillis();
			            		RetrieveResult r = driver.getConnection().getService().continueRetrievePropertiesEx(lastPropCol, lastToken);
			            		return new InventoryResult(taskStart, lastPropCol, r);
			            	}
			            };
					    
					    if (executor == null)
			    			future = new FutureTask<InventoryResult>(task);
			    		else
			    			future = executor.submit(task);
					}
				} finally {
	    			// Only live pages have elapsed set. Passing now minus elapsed as the start
	    			// time makes writeRawdata record the fetch duration. Example: a fetch that
	    			// took 350 ms gets a start time 350 ms in the past, so its timing line shows
	    			// about 350.
	    			if (elapsed != null)
		                serializeData(ocary, "inventory", null, System.currentTimeMillis() - elapsed);
				}
				
				// Process data
				for (int oci = 0; oci < ocary.length; oci++) {
					oc = ocary[oci];
					mor = oc.getObj();
					pcary = oc.getPropSet();
					
	                // Every object is indexed before its type is checked, so the tree pass can
	                // report the type of any node.
	                morToMor.put(mor.getValue(), mor);
					
	                if ("VirtualMachine".equals(mor.getType())) {
	                    // Each VM's properties are saved alone under vminfo, keyed by the VM's mor
	                    // value. populateVirtualMachineInformation and the replay pass of
	                    // createVirtualMachine read that record back.
	                    if (saveSplitRawdata)
	                        serializeData(new ObjectContent[] {oc}, "vminfo", new String[]{mor.getValue()}, null);
	                    
	                    VmwareVirtualMachine vm = createVirtualMachine(pcary, mor);
	                    ((Map)nodes).put(mor.getValue(), vm);
	
	                    // The map is locked before its list here and in the host and cluster
	                    // branches, which keeps a single lock order for each pair.
	                    synchronized(vmMorMap) {
		                    synchronized(vmList) {
			                    vmMorMap.put(vm, mor);
			                    vmList.add(vm);
		                    }
	                    }
	                } else if ("HostSystem".equals(mor.getType())) {
	                    // Besides the full host record that populateHostInformation reads back, a
	                    // second record holding only the host's datastore property is saved under
	                    // the datastore data type, keyed by the host.
	                    if (saveSplitRawdata) {
	                        serializeData(new ObjectContent[] {oc}, "hostInformation", new String[]{mor.getValue()}, null);
	                        ObjectContent datastore = new ObjectContent();
	                        datastore.setObj(mor);
	                        for (DynamicProperty dp : oc.getPropSet()) {
	                        	if ("datastore".equals(dp.getName())) {
	                        		datastore.getPropSet().add(dp);
	                        	}
	                        }
	                        serializeData(new ObjectContent[] {datastore}, "datastore", new String[]{mor.getValue()}, null);
	                    }
	                    
	                    VirtualizationSystem virtualSystem = createHostSystem(pcary, mor, isEsxServer);
	                    ((Map)nodes).put(mor.getValue(), virtualSystem);
	                    
	                    synchronized(hostMorMap) {
		                    synchronized(virtualSystemList) {
			                    hostMorMap.put(virtualSystem, mor);
			                    virtualSystemList.add(virtualSystem);
		                    }
	                    }
	                } else if ("Datastore".equals(mor.getType())) {
	                    if (saveSplitRawdata)
	                        serializeData(new ObjectContent[] {oc}, "datastoreInformation", new String[]{mor.getValue()}, null);
	                    
	                    // Datastores do not become model nodes here. Only their name is mapped to
	                    // the mor value, for use by the datastore collector.
	                    for (DynamicProperty dp : Sequences.create(pcary, true)) {
	                        if ("name".equals(dp.getName())) {
	                        	Object name = dp.getVal();
	                        	if (name != null) {
	                        		datastoreCollector.datastoreNameMorMap.put(name.toString(), mor.getValue());
	                        	}
	                            logInventory("Data Store", mor, dp);
	                        }
	                    }
	                } else if ("ClusterComputeResource".equals(mor.getType())) {
	                    if (saveSplitRawdata)
	                        serializeData(new ObjectContent[] {oc}, "clusterinfo", new String[]{mor.getValue()}, null);
	                    // A cluster is registered both as a cluster and as a container node, so it
	                    // also takes a place in the tree.
	                    VMwareCluster cluster = createCluster(pcary, mor);
	                    synchronized(clusterMorMap) {
	                        synchronized(clusterList) {
	                            clusterMorMap.put(cluster, mor);
	                            clusterList.add(cluster);
	                        }
	                    }
	                    VmwareContainer container = createContainer(pcary, mor);
	                    // The first container without a parent becomes the root. Later parentless
	                    // containers are warned about in the tree pass.
	                    if (container.getParentName() == null && rootContainer == null) {
	                    	rootContainer = container;
	                    }
	                    nodes.put(mor.getValue(), container);
	                    vmwareContainers.add(container);
	                } else {
	                    VmwareContainer container = createContainer(pcary, mor);
	                    if (container.getParentName() == null && rootContainer == null) {
	                    	rootContainer = container;
	                    }
	                    nodes.put(mor.getValue(), container);
	                    vmwareContainers.add(container);
	                }
				}
			} while (true);
		} finally {
			VmwareUtils.awaitTermination(executor, "inventory tree", driver.getInstanceName());
			executor = null;
			if (token != null) {
				driver.getConnection().getService().cancelRetrievePropertiesEx(propCol, token);
			}
		}
        
        // Links each node to its parent by mor value. A missing parent is warned about only when
        // includeOtherTypes is set. Otherwise the node falls through to the info message, which
        // names the parent mor value.
        for (VmwareContainer containerNode : nodes.values()) {
        	mor = morToMor.get(containerNode.getMor());
        	String morType = containerNode.getClass().getSimpleName();
        	if (mor != null) {
        		morType = mor.getType();
        	}
        	
        	if (containerNode.getParentName() != null) {
                VmwareContainer parent = nodes.get(containerNode.getParentName());
                boolean logged = false;
                if (parent != null) {
                    // Only containers become children. VMs and hosts keep just their parent name.
                    if (vmwareContainers.contains(containerNode)) {
                        parent.addChild(containerNode);
                    }
                } else if (includeOtherTypes) {
                	LogWriter.log.warn("Missing parent " + containerNode.getParentName() + " for " + morType + ": " + VmwareUtils.toNameMor(containerNode));
            		logged = true;
                }
                if (!logged) {
                	LogWriter.log.info("Found parent " + VmwareUtils.toNameMor(null, containerNode.getParentName()) + " for " + morType + ": " + VmwareUtils.toNameMor(containerNode));
                }
            } else if (containerNode != rootContainer) {
	        	LogWriter.log.warn("Missing parent for " + morType + ": " + VmwareUtils.toNameMor(containerNode));
            }
        }
        
        // Containers that cannot be reached from the root are listed separately and logged, with
        // their parent name when it is known.
        vmContainerList.addAll(Vim25Utils.flattenContainers(Collections.singleton(rootContainer)));
        if (vmContainerList.size() != vmwareContainers.size()) {
        	Set<Container> inTree = new HashSet<Container>(vmContainerList);
        	for (VmwareContainer c : vmwareContainers) {
        		if (!inTree.contains(c)) {
        			vmContainerNotInTreeList.add(c);
                	mor = morToMor.get(c.getMor());
                	String morType = c.getClass().getSimpleName();
                	if (mor != null) {
                		morType = mor.getType();
                	}
                	StringBuilder sb = new StringBuilder();
                	sb.append("Failed to place ").append(morType).append(" in inventory tree rooted at ").append(VmwareUtils.toNameMor(rootContainer)).append(": ").append(VmwareUtils.toNameMor(c));
                	if (c.getParentName() != null) {
                		sb.append(" (Parent: ").append(c.getParentName()).append(")");
                	}
                	LogWriter.log.warn("{}", sb);
        		}
        	}
        }
        
        // Host links are applied only after all pages are in, because a VM can arrive on an
        // earlier page than the host whose vm list names it.
        for (Partition virtualMachine : vmList) {
        	((VmwareVirtualMachine)virtualMachine).setHostMor(vmHostRelationMap.get(virtualMachine.getMor()));
        }

        List<CharSequence> aboutLog = new ArrayList<CharSequence>();
        // A vCenter gets a virtualCenter root named vc-<instance> plus a VirtualizationSystem for
        // the vCenter itself. An ESX server gets a server root named esx-<instance>.
        if (isEsxServer == false) {
            aboutLog.add("VMWare Server " + driver.getInstanceName() + " is a Virtual Center");
            rootContainer = createRootContainer(rootContainer, "virtualCenter", "vc-" + driver.getInstanceName());
            VirtualizationSystem virtualCenterObj = new VirtualizationSystem();
            setNamesAddresses(virtualCenterObj, driver.getInstanceName());
            virtualCenter = virtualCenterObj;
        } else {
            aboutLog.add("VMWare Server " + driver.getInstanceName() + " is an ESX Server");
            rootContainer = createRootContainer(rootContainer, "server", "esx-" + driver.getInstanceName());
        }
        aboutLog.add("VMWare Server Api type : " + aboutInfo.getApiType());
        aboutLog.add("VMWare Server Api Version : " + aboutInfo.getApiVersion());
        aboutLog.add("VMWare Server Build : " + aboutInfo.getBuild());
        aboutLog.add("VMWare Server Full name : " + aboutInfo.getFullName());
        aboutLog.add("VMWare Server Locale build : " + aboutInfo.getLocaleBuild());
        aboutLog.add("VMWare Server Locale version : " + aboutInfo.getLocaleVersion());
        aboutLog.add("VMWare Server Name : " + aboutInfo.getName());
        aboutLog.add("VMWare Server Os Type : " + aboutInfo.getOsType());
        aboutLog.add("VMWare Server product line : " + aboutInfo.getProductLineId());
        aboutLog.add("VMWare Server Vendor : " + aboutInfo.getVendor());
        aboutLog.add("VMWare Server Version : " + aboutInfo.getVersion()); 
 
 		LogWriter.log.info("{}", StringUtils.join(StringUtils.EOL + "\t", aboutLog));
        
        if (virtualSystemList.size() == 0) {
            LogWriter.log.error("No ESX Servers found in the inventory. Please check the permissions of the user");
            throw new Exception("No ESX Servers found in the inventory. Please check the permissions of the user");
        }
    }
    
    /**
     * dp must hold a non-null value; its toString gives the name shown in the log.
     */
    private void logInventory(String type, ManagedObjectReference mor, DynamicProperty dp) {
		LogWriter.log.info("Found " + type + ": " + VmwareUtils.toNameMor(dp.getVal().toString(), mor.getValue()));
    }
    
	public void containerCollectionFinished() {
	}

	
	/**
	 * Both parent and parentVApp set the parent name. Whichever comes later in the property set
	 * wins.
	 */
	private static final Set<String> 									PARENT_PROPERTIES	= new HashSet<>(Arrays.asList(new String[]{"parent", "parentVApp"}));
	
	
	private void setNamesAddresses(VirtualizationSystem system, String value) {
		system.setName(value);
		
		// Index 0 holds host names and index 1 holds IP addresses. A null result leaves both
		// unset.
		Set<String>[] hostSet = getNamesFromAgent(value);
		system.setHostAliases((hostSet == null)?null:hostSet[0]);
		system.setHostIps((hostSet == null)?null:hostSet[1]);
		
		if (HostNameResolver.isValidIPAddress(value)) {
			system.setIpAddress(value);
			if (hostSet != null && hostSet[0] != null) {
				if (hostSet[0].size() > 0) {
					for (String host : hostSet[0]) {
						system.setName(host);
						break;
					}
				}
			}
		} else {
			system.setName(value);
			if (hostSet != null && hostSet[1] != null) {
				if (hostSet[1].size() > 0) {
					for (String ip : hostSet[1]) {
						system.setIpAddress(ip);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Builds a VM from its inventory properties. During replay, when the saved page gave no
	 * parent, a second pass reads the VM's vminfo record and scans it for the parent, name and
	 * guest fields.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private VmwareVirtualMachine createVirtualMachine(List<DynamicProperty> pcary, ManagedObjectReference mor) {
		VmwareVirtualMachine vm = new VmwareVirtualMachine();
		DynamicProperty name = null;
		
		vm.setMor(mor.getValue());
		
		// The loop makes at most two passes, and it stops after the first unless it is replaying
		// and no parent was found.
		for (int i = 0; i < 2; i++) {
			for (DynamicProperty dp : Sequences.create(pcary, true)) {
				if (PARENT_PROPERTIES.contains(dp.getName()))
					vm.setParentName(((ManagedObjectReference)dp.getVal()).getValue());
				else if ("name".equals(dp.getName())) {
					vm.setName(dp.getVal().toString());
					name = dp;
				} else if ("guest.hostName".equals(dp.getName())) {
					VMGuestInfo guestInfo = vm.getVMGuestInfo();
					if (guestInfo == null) {
						guestInfo = new com.renvizo.virtualization.vmware.VMGuestInfo();
						vm.setVMGuestInfo(guestInfo);
					}
					guestInfo.setHostName(dp.getVal().toString());
				} else if ("guest.ipAddress".equals(dp.getName())) {
					VMGuestInfo guestInfo = vm.getVMGuestInfo();
					if (guestInfo == null) {
						guestInfo = new com.renvizo.virtualization.vmware.VMGuestInfo();
						vm.setVMGuestInfo(guestInfo);
					}
					guestInfo.setIpAddress(dp.getVal().toString());
				}
			}
			
	    	if ((i > 0) || (vm.getParentName() != null) || (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE))
	    		break;
	    	
			// Uses SILENT, so a missing split record just leaves the VM without a parent.
			ObjectContent[] objContent = (ObjectContent[])readResponseFromFile("vminfo", new String[]{mor.getValue()}, RawdataMissing.SILENT);
	    	ObjectContent oc = ((objContent == null) || (objContent.length == 0))?null:objContent[0];
	    	pcary = (oc == null)?null:oc.getPropSet();
	    	if (pcary == null)
	    		break;
		}
		
		if (name != null)
			logInventory("Virtual Machine", mor, name);
		
		return vm;
	}
	
	/**
	 * Builds a system holding one Host that shares its mor and parent. Under a vCenter the system
	 * is named and resolved from the host's own name. On a standalone ESX server the driver's
	 * instance name is used instead.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private VirtualizationSystem createHostSystem(List<DynamicProperty> pcary, ManagedObjectReference mor, boolean isEsxServer) {
		VirtualizationSystem virtualSystem = new VirtualizationSystem();
		Host host = new Host();	    
		
		virtualSystem.setMor(mor.getValue());

		host.setMor(mor.getValue());
		for (DynamicProperty dp : Sequences.create(pcary, true)) {
			if (PARENT_PROPERTIES.contains(dp.getName())) {
				host.setParentName(((ManagedObjectReference)dp.getVal()).getValue());
				virtualSystem.setParentName(host.getParentName());
			} else if ("name".equals(dp.getName())) {
				host.setName(dp.getVal().toString());
				logInventory("Host System", mor, dp);
				
				if (!isEsxServer) {
					setNamesAddresses(virtualSystem, host.getName());
				} else {
					setNamesAddresses(virtualSystem, driver.getInstanceName());
				}
			} else if ("vm".equals(dp.getName())) {
				ArrayOfManagedObjectReference vms = (ArrayOfManagedObjectReference)dp.getVal();
				List<ManagedObjectReference> vmsMor = vms.getManagedObjectReference();
				if (vmsMor != null) {
					// For each VM in this host's vm list, records the host's mor value.
					// getInventory applies these links after all pages are read.
					synchronized (vmHostRelationMap) {
						for (ManagedObjectReference vm : vmsMor)
							vmHostRelationMap.put(vm.getValue(), host.getMor());
					}
				}
			}
		}

		List<com.renvizo.driver.virtualization.Host> hostList = new ArrayList<>();
		hostList.add(host);
		virtualSystem.setHost(hostList);
		return virtualSystem;
	}
	
	/**
	 * The mor type is kept as the managed object id, so the container's kind survives in the
	 * model.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private VmwareContainer createContainer(List<DynamicProperty> pcary, ManagedObjectReference mor) {
		VmwareContainer container = new VmwareContainer();
	    
		container.setMor(mor.getValue());
		container.setManagedObjectId(mor.getType());
		
		for (DynamicProperty dp : Sequences.create(pcary, true)) {
	    	if (PARENT_PROPERTIES.contains(dp.getName()))
				container.setParentName((((ManagedObjectReference)dp.getVal()).getValue()));
			else if ("name".equals(dp.getName())) {
				container.setName(dp.getVal().toString());
				logInventory("Container (" + mor.getType() + ")", mor, dp);
			}
		}
		
		return(container);
	}
	
	/**
	 * Wraps the retrieved root in a synthetic container whose name and mor are both the given
	 * name. The old root's parent name is set to that name, so parent links stay consistent.
	 */
	private VmwareContainer createRootContainer(VmwareContainer rootContainer, String type, String name) {
		VmwareContainer serverContainer = new VmwareContainer();
		serverContainer.setName(name);
		serverContainer.setMor(name);
		serverContainer.addChild(rootContainer);
		serverContainer.setManagedObjectId(type);
		rootContainer.setParentName(name);
		return(serverContainer);
	}
	
	/**
	 * Uses the same parent and name handling as createContainer but produces a VMwareClusterImpl.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private VMwareCluster createCluster(List<DynamicProperty> pcary, ManagedObjectReference mor) {
		VMwareCluster cluster = new VMwareClusterImpl();
		
	    cluster.setMor(mor.getValue());
	    for (DynamicProperty dp : Sequences.create(pcary, true)) {
	    	if (PARENT_PROPERTIES.contains(dp.getName()))
	    		cluster.setParentName(((ManagedObjectReference)dp.getVal()).getValue());
	    	else if ("name".equals(dp.getName())) {
	    		cluster.setName(dp.getVal().toString());
	    		logInventory("Cluster Compute Resource", mor, dp);
	    	}
	    }
		return(cluster);
	}

	
	/**
	 * Get the names and address for the supplied name value from the
	 * agent.
	 */
	public Set<String>[] getNamesFromAgent(String instanceName) {
		
		// Answers are saved as resolvedNames records keyed by the queried name, so a replay reuses
		// them instead of resolving again.
		String[] params = { instanceName };
		@SuppressWarnings("unchecked")
		Set<String>[] resolvedNames = (Set<String>[])readResponseFromFile("resolvedNames", params, (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE)?RawdataMissing.DEBUG:RawdataMissing.SILENT);
		// A live lookup happens only outside replay mode and only when no saved answer exists.
		// During replay a missing record is logged at debug and null is returned.
		if (resolvedNames == null && ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
			long start = System.currentTimeMillis();
			resolvedNames = HostNameResolver.getNamesFromAgent(instanceName);
			serializeData(resolvedNames, "resolvedNames", params, start);
		}
		return(resolvedNames);
	}
	
	/**
	 * Copies identity and type fields from a SCSI LUN. Bus, target and LUN numbers are parsed from
	 * a canonical name of the form adapter:target:lun. Example: vmhba1:0:3 gives bus 1 (the text
	 * after the first five characters), target 0 and LUN 3. Any other form, or a number that fails
	 * to parse, sets all three to -1.
	 */
	private void populateStorageObjects(ScsiLun scsiLun, VmwarePhysicalStorage lunDisk) {
		
		lunDisk.setCanonicalName(scsiLun.getCanonicalName());
		
		boolean valuesFound = true;
		if (scsiLun.getCanonicalName() != null) {
			String canonicalName = scsiLun.getCanonicalName();
			try {
				String[] comps = canonicalName.split(":");
				if (comps != null && comps.length == 3) {
					if (comps[0].length() > 5)
						lunDisk.setScsiBusNum(Integer.valueOf(comps[0].substring(5)));
					lunDisk.setTargetNum(Integer.valueOf(comps[1]));
					lunDisk.setOsLun(Integer.valueOf(comps[2]));
				} else {
					valuesFound = false;
				}
			} catch (Exception e) {
				valuesFound = false;
			}
		} else {
			valuesFound = false;
		}
		
		if (!valuesFound){
			lunDisk.setScsiBusNum(-1);
			lunDisk.setTargetNum(-1);
			lunDisk.setOsLun(-1);
		}
		
		lunDisk.setVendor(scsiLun.getVendor());
		lunDisk.setModel(StringUtils.trim(scsiLun.getModel()));
		lunDisk.setDeviceName(scsiLun.getDeviceName());
		lunDisk.setUuid(scsiLun.getUuid());
		if (scsiLun.getScsiLevel() != null)
			lunDisk.setScsiLevel(scsiLun.getScsiLevel());
		List<String> opStates = scsiLun.getOperationalState();
		if (opStates != null && opStates.size() > 0)
			lunDisk.setOperationalState(opStates.get(0));
		lunDisk.setDeviceType(StringUtils.trim(scsiLun.getDeviceType()));
		
		// Only disks report a capacity: blocks times block size, divided by 1024. Example: 2097152
		// blocks of 512 give 1048576 KB.
		if (scsiLun instanceof HostScsiDisk) {
			HostScsiDisk disk = (HostScsiDisk)scsiLun;
			HostDiskDimensionsLba diskCapacity = disk.getCapacity();
			lunDisk.setCapacityInKb(diskCapacity.getBlock() * diskCapacity.getBlockSize() / 1024);
		}
	}
	
	/**
	 * Finds a disk by uuid. A key starting with key- is first reduced to the text after its last
	 * dash, so key-abc-123 becomes 123. Returns null for a null list, a null uuid or no match.
	 * Every list entry must be a VmwarePhysicalStorage.
	 */
	VmwarePhysicalStorage getLunDisk(List<PhysicalStorage> lunsList, String uuid) {
		if (lunsList == null || uuid == null)
			return(null);
		
		if (uuid.startsWith("key-")) {
			int idx = uuid.lastIndexOf('-');
			if (idx != -1)
				uuid = uuid.substring(idx + 1);
		}
			
		for (PhysicalStorage storage : lunsList) {
			VmwarePhysicalStorage lunDisk = (VmwarePhysicalStorage)storage;
			if (lunDisk.getUuid().equals(uuid))
				return(lunDisk);
		}
		
		return(null);
	}
	
	/**
	 * Path names such as vmhba2:0:1 carry the adapter name before the first colon. That prefix is
	 * compared with each VMware HBA's device name. A name without a colon returns null.
	 */
	VmwareHostBusAdapter getHbaByName(List<HostBusAdapter> hbaList, String hbaName) {
		if (hbaList == null || hbaName == null)
			return(null);
		
		int index = hbaName.indexOf(':');
		if (index == -1)
			return(null);
		hbaName = hbaName.substring(0, index);
		
		for (HostBusAdapter hba : hbaList) {
			if (hba instanceof com.renvizo.virtualization.vmware.VmwareHostBusAdapter) {
				com.renvizo.virtualization.vmware.VmwareHostBusAdapter vmwareHba = (com.renvizo.virtualization.vmware.VmwareHostBusAdapter)hba;
				if (vmwareHba.getDeviceName().equals(hbaName))
					return((VmwareHostBusAdapter)vmwareHba);
			}
		}
		
		return(null);
	}
	
	/**
	 * Applies the same prefix rule as getHbaByName, to iSCSI adapters.
	 */
	VmwareIscsiAdapter getIscsiByName(List<IscsiAdapter> iscsiList, String adapterName) {
		if (iscsiList == null || adapterName == null)
			return(null);
		
		int index = adapterName.indexOf(':');
		if (index == -1)
			return(null);
		adapterName = adapterName.substring(0, index);
		
		for (IscsiAdapter iscsiAdapter : iscsiList) {
			if (iscsiAdapter instanceof com.renvizo.virtualization.vmware.VmwareIscsiAdapter) {
				com.renvizo.virtualization.vmware.VmwareIscsiAdapter vmwareIscsi = (com.renvizo.virtualization.vmware.VmwareIscsiAdapter)iscsiAdapter;
				if (vmwareIscsi.getDeviceName().equals(adapterName))
					return((VmwareIscsiAdapter)vmwareIscsi);
			}
		}
		
		return(null);
	}
	
	/**
	 * Collects one host's storage. Adapters go into hbaList and iscsiList, and disk LUNs with
	 * their partition extents go into lunsList. Fc and iSCSI targets are then attached to each
	 * disk from the SCSI topology, multipath and plugstore data. Extent failures are logged, and
	 * the disks are still returned.
	 */
	public void getStorageInformation(com.renvizo.driver.virtualization.VirtualizationSystem system, ManagedObjectReference hmor, ManagedObjectReference storageMor, HostStorageDeviceInfo storageDeviceInfo, List<PhysicalStorage> lunsList, List<HostBusAdapter> hbaList, List<IscsiAdapter> iscsiList) throws Exception {
		String hostDesc = VmwareUtils.toNameMor(system.getName(), hmor.getValue());
		
		if (storageDeviceInfo == null) {
			LogWriter.log.error("Storage device information property missing for host system: " + hostDesc);
			return;
		}
		
		// Adapters are collected first because target building later looks them up by name.
		for (HostHostBusAdapter hba : Sequences.create(storageDeviceInfo.getHostBusAdapter(), true))
			populateHbaIscisAdaptorLists(hostDesc, hba, hbaList, iscsiList);

		HostMultipathInfo multiPathInfo = storageDeviceInfo.getMultipathInfo();
		List<HostMultipathInfoLogicalUnit> multipathluns = (multiPathInfo == null)?null:multiPathInfo.getLun();
		
		//This is used when we populate the target WWPNS at the end. When there is a multipath set of LUNs that has the same id, we want to
		//put the union of their targets in the physical lun WWPNS.
		Map<String, Set<HostMultipathInfoLogicalUnit>> multipathlunsById = new LinkedHashMap<>();
		// Ids keep their first-seen order, and a repeated id gathers all its logical units into
		// one set.
		for (HostMultipathInfoLogicalUnit mpLun : Sequences.create(multipathluns, true)) {
			Set<HostMultipathInfoLogicalUnit> byId = multipathlunsById.get(mpLun.getId());
			if (byId == null) {
				byId = new LinkedHashSet<>();
				multipathlunsById.put(mpLun.getId(), byId);
			}
			byId.add(mpLun);
		}
		
		final List<VmwarePhysicalStorage> lunDisks = new ArrayList<>();
		final List<String> devicePaths = new ArrayList<>();
		
		// Set when a batched partition call fails. Failures of single disks go to failedExtents
		// instead.
		boolean failedRetrieveExtents = false;
		final Set<String> failedExtents = new TreeSet<>();
		Exception errorExc = null;
		
		//Set up the disk LUNs.
		for (ScsiLun scsiLun : Sequences.create(storageDeviceInfo.getScsiLun(), true)) {
			
			// Only disk devices become physical storage. Other SCSI device types are ignored.
			if (!"disk".equals(scsiLun.getDeviceType())) {
				continue;
			}
			
			VmwarePhysicalStorage lunDisk = new VmwarePhysicalStorage();
			populateStorageObjects(scsiLun, lunDisk);
			
			String msg = "Found disk for host " + hostDesc + ": " + lunDisk.getCanonicalName() + " [" + lunDisk.getCapacityInKb() + " KB]";
			if (LogWriter.log.isDebugEnabled())
				LogWriter.log.info(StringUtils.toPlatformString(msg + "\n\tCanonical name: " + lunDisk.getCanonicalName() + "\n\tDevice name:    " + lunDisk.getDeviceName() + "\n\tType:           " + lunDisk.getDeviceType() + "\n\tModel:          " + lunDisk.getModel() + "\n\tSize:           " + lunDisk.getCapacityInKb() + " KB"));
			else
				LogWriter.log.info(msg);
			
			//Store the device path so the disk partition information can be retrieved, and store the LUN so it can be processed later.
			devicePaths.add(lunDisk.getDeviceName());
			lunDisks.add(lunDisk);
		}
			
		//If retrieving the extents fails, the LUNs should still be returned.
		if (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
			try {
				//Do a batch call to get the disk partition information (otherwise it can time out because a call is made for each LUN
				//individually), with at most 100 device paths per call.
				for (int pos = 0; pos < devicePaths.size();) {
					// subList is a view of the list. pos advances by its size, so the last batch
					// can be shorter: 250 paths give batches of 100, 100 and 50.
					List<String> paths = devicePaths.subList(pos, Math.min(pos + 100, devicePaths.size()));
					pos += paths.size();
					long start = System.currentTimeMillis();
					// Each result is saved as a partitions record keyed by the storage mor value
					// and the short device path. getPartitions reads these records back, so live
					// runs and replays both take extents from the same files.
					List<HostDiskPartitionInfo> hostDiskPartitionInfo = driver.getConnection().getService().retrieveDiskPartitionInfo(storageMor, paths);
					for (HostDiskPartitionInfo p : Sequences.create(hostDiskPartitionInfo, true)) {
						String[] params = { storageMor.getValue(), getShortDevicePath(p.getDeviceName()) };
						serializeData(Arrays.asList(new HostDiskPartitionInfo[] {p}), "partitions", params, start);
						// The timer restarts after each record, so the first record of a batch
						// carries the call's duration.
						start = System.currentTimeMillis();
					}
				}
			} catch (Exception e) {
				failedRetrieveExtents = true;
				errorExc = e;
			}
		}
		//Extract and add extents to the LUNs
		for (VmwarePhysicalStorage lunDisk : lunDisks) {
			// A null result counts as a failed disk, but the disk is still added, with null
			// extents.
			List<Extent> partitions = null;
			try {
				partitions = getPartitions(hostDesc, storageMor, lunDisk.getDeviceName());
				if (partitions == null)
					failedExtents.add(lunDisk.getCanonicalName());
			} catch (Exception e) {
				failedExtents.add(lunDisk.getCanonicalName());
				// Only the first exception is kept, so the warning shows one cause.
				if (errorExc == null)
					errorExc = e;
			}
			lunDisk.setExtent(partitions);
			lunsList.add(lunDisk);
		}
		
		// The TreeSet sorts the failed canonical names, and they are listed one per line after the
		// message.
		if (failedRetrieveExtents || !failedExtents.isEmpty()) {
			String errorMsg = "Getting extents failed for host " + hostDesc;
			Object diskData = "";
			if (!failedExtents.isEmpty()) {
				errorMsg += ":";
				diskData = new StringUtils.ToStringJoiner(StringUtils.EOL + "\t", failedExtents).prefix();
			}

			//Log a warning combined with the exception.
			LogWriter.log.warn(errorMsg + "{}", diskData, errorExc);
		}
	
		//Here we link LUNs to Targets and set the target values at the same time they are collected so that they dont have to be looked up again.
		//loop through each LUN and associate to target
		HostScsiTopology scsiTopology = storageDeviceInfo.getScsiTopology();
		List<HostScsiTopologyInterface> scsiTopologyInterface = (scsiTopology == null) ? null : scsiTopology.getAdapter();
		HostPlugStoreTopology plugStoreTopology = storageDeviceInfo.getPlugStoreTopology();
		List<HostPlugStoreTopologyPath> plugStoreTopologyPaths = (plugStoreTopology == null) ? null : plugStoreTopology.getPath();
		
		for (HostScsiTopologyInterface topo : Sequences.create(scsiTopologyInterface, true)) {
			String scsiAdapterName = topo.getAdapter();
			if (scsiAdapterName != null) {
				// Adapter names are cut to start at vmhba, so xyz-vmhba2 becomes vmhba2. This
				// matches the adapter part of path names.
				int idx = scsiAdapterName.indexOf("vmhba");
				if (idx != -1)
					scsiAdapterName = scsiAdapterName.substring(idx);
			}
			for (HostScsiTopologyTarget topoTarget : Sequences.create(topo.getTarget(), true)) {
				HostTargetTransport target = topoTarget.getTransport();
				
				Target appTarget = null;
				
				// Each topology target gives a template target. Transports other than fibre
				// channel and iSCSI are skipped, and so are fc targets with a zero port WWN.
				if (target instanceof HostFibreChannelTargetTransport)
					appTarget = createFcTarget(topoTarget);
				else if (target instanceof HostInternetScsiTargetTransport)
					appTarget = createIscsiTarget(topoTarget);
				
				if (appTarget == null)
					continue;
				
				// Holds the fc path names matched from multipath data for the current LUN, so the
				// plugstore pass does not add them a second time. It is cleared for every LUN.
				List<String> multiPathsHolder = new ArrayList<>();
				
				for (HostScsiTopologyLun topoLun : Sequences.create(topoTarget.getLun(), true)) {
					String lunuuid = topoLun.getKey();
					// The topology LUN key is matched to a collected disk through getLunDisk. Keys
					// with no disk, such as non-disk devices, are skipped.
					VmwarePhysicalStorage lunDisk = getLunDisk(lunsList, lunuuid);
					multiPathsHolder.clear();
					if (lunDisk == null)
						continue;
					
					//Populate multipath information.
					populateTargetsFromMultipathLuns(multipathlunsById, multiPathsHolder, lunDisk, appTarget, topoTarget, topoLun, scsiAdapterName, hbaList, iscsiList);

					//Populate plugStore information.
					populateTargetsFromPlugstore(plugStoreTopologyPaths, multiPathsHolder, lunDisk, appTarget, topoTarget, topoLun, scsiAdapterName, hbaList, iscsiList);
				}
			}
		}
	}
	


	/**
	 * Copies the array WWNs from the template and adds the path name and HBA WWNs, giving one fc
	 * target per path.
	 */
	private FcTarget createFcTarget(int targetNum, FcTarget appFcTarget, String pathName, String hbaNodeWWN, String hbaPortWWN) {
		FcTarget fc = new FcTarget();
		fc.setTargetNumber(targetNum);
		fc.setArrayNodeWWN(appFcTarget.getArrayNodeWWN());
		fc.setArrayPortWWN(appFcTarget.getArrayPortWWN());
		fc.setPathName(pathName);
		fc.setHbaNodeWWN(hbaNodeWWN);
		fc.setHbaPortWWN(hbaPortWWN);
		return fc;
	}

	/**
	 * Multipath variant that also records the path state.
	 */
	private FcTarget createFcTarget(HostScsiTopologyTarget topoTarget, FcTarget appFcTarget, HostMultipathInfoPath path,
			String hbaNodeWWN, String hbaPortWWN) {
		FcTarget fc = createFcTarget(topoTarget.getTarget(), appFcTarget, path.getName(), hbaNodeWWN, hbaPortWWN);
		fc.setPathStatus(path.getPathState());
		return fc;
	}

	private FcTarget createFcTarget(int targetNum, FcTarget appFcTarget, HostPlugStoreTopologyPath path, String hbaNodeWWN, String hbaPortWWN) {
		return createFcTarget(targetNum, appFcTarget, path.getName(), hbaNodeWWN, hbaPortWWN);
	}

	/**
	 * Creates an fc target from the fibre channel transport of a topology
	 * target. Returns null if the port WWN of the transport is zero.
	 */
	private FcTarget createFcTarget(HostScsiTopologyTarget topoTarget) {
		int targetNum = topoTarget.getTarget();
		HostFibreChannelTargetTransport fctarget = (HostFibreChannelTargetTransport) topoTarget.getTransport();
		if (fctarget.getPortWorldWideName() == 0) {
			return null;
		}

		// Array WWNs stay as plain hex from Long.toHexString, unlike HBA WWNs, because they are
		// compared with hex text cut from path names.
		String arrayNodeWWN = Long.toHexString(fctarget.getNodeWorldWideName());
		String arrayPortWWN = Long.toHexString(fctarget.getPortWorldWideName());

		FcTarget appFcTarget = new FcTarget();
		appFcTarget.setTargetNumber(targetNum);
		appFcTarget.setArrayNodeWWN(arrayNodeWWN);
		appFcTarget.setArrayPortWWN(arrayPortWWN);
		return appFcTarget;
	}

	/**
	 * Per-path iSCSI target: the name and address come from the template, and the initiator name
	 * comes from the adapter that owns the path.
	 */
	private IscsiTarget createIscsiTarget(int targetNum, IscsiTarget appIscsiTarget, VmwareIscsiAdapter adapter) {
		IscsiTarget iscsi = new IscsiTarget();
		iscsi.setTargetNumber(targetNum);
		iscsi.setTargetName(appIscsiTarget.getTargetName());
		iscsi.setInitiatorName(adapter.getName());
		iscsi.setTargetAddress(appIscsiTarget.getTargetAddress());
		return iscsi;
	}

	/**
	 * Creates an iscsi target from the iscsi transport of a topology target.
	 * The target address is the first transport address without its port.
	 */
	private IscsiTarget createIscsiTarget(HostScsiTopologyTarget topoTarget) {
		int targetNum = topoTarget.getTarget();
		HostInternetScsiTargetTransport iscsitarget = (HostInternetScsiTargetTransport) topoTarget.getTransport();
		String iscsiName = iscsitarget.getIScsiName();

		List<String> address = iscsitarget.getAddress();
		String targetAddress = null;
		if (address != null && address.size() > 0) {
			targetAddress = address.get(0);
			int idx = targetAddress.indexOf(":");
			if (idx != -1) {
				targetAddress = targetAddress.substring(0, idx);
			}
		}

		IscsiTarget appIscsiTarget = new IscsiTarget();
		appIscsiTarget.setTargetNumber(targetNum);
		appIscsiTarget.setTargetName(iscsiName);
		appIscsiTarget.setTargetAddress(targetAddress);

		return appIscsiTarget;
	}

	/**
	 * Method which populates targets from multipath lun data per disk
	 */
	private void populateTargetsFromMultipathLuns(
			Map<String, Set<HostMultipathInfoLogicalUnit>> multipathlunsById,
			List<String> multiPathsHolder, VmwarePhysicalStorage lunDisk,
			Target appTarget, HostScsiTopologyTarget topoTarget,
			HostScsiTopologyLun topoLun, String scsiAdapterName,
			List<HostBusAdapter> hbaList, List<IscsiAdapter> iscsiList) {
		int targetNum = topoTarget.getTarget();
		Set<HostMultipathInfoLogicalUnit> mpLuns = multipathlunsById
				.get(lunDisk.getUuid());
		mpLuns = mpLuns == null ? multipathlunsById.get(lunDisk
				.getCanonicalName()) : mpLuns;

		/*
		 * The multipath luns of the disk are looked up by uuid, falling back
		 * to the canonical name. Dead and disabled paths are skipped.
		 */
		for (HostMultipathInfoLogicalUnit mpLun : Sequences.create(mpLuns, true)) {
			List<HostMultipathInfoPath> paths = mpLun.getPath();
			if (paths != null) {
				// The disk's path selection policy is taken from each logical unit that has paths,
				// so the last such unit wins.
				lunDisk.setPathSelection(mpLun.getPolicy().getPolicy());
			}
			for (HostMultipathInfoPath path : Sequences.create(paths, true)) {
				if ("dead".equalsIgnoreCase(path.getPathState())
						|| "disabled".equalsIgnoreCase(path.getPathState())) {
					continue;
				}
				String pathName = path.getName();
				/* fc paths look like fc.xxxxxxxxxxxxxxxx:xxxxxxxxxxxxxxxx-fc.xxxxxxxxxxxxxxxx:xxxxxxxxxxxxxxxx... */
				int pathTargetNum = -1;
				String adapterName = null;
				// Any exception while parsing one path or looking up its adapter is caught below.
				// The path name is logged and the next path is tried.
				try {
					if (pathName.startsWith("fc.") && appTarget instanceof FcTarget) {
						/* fc paths of fc targets carry the hba and array wwns */
						populateFcTargetFromFcPath(multiPathsHolder, path, lunDisk, appTarget, topoTarget, topoLun);
					} else { 
						/* other paths are matched on adapter name and target number */
						String[] comps = pathName.split(":");
						if (comps != null && comps.length == 3) {
							/* comps.length is checked to ensure, the format is correct. */
							pathTargetNum = Integer.valueOf(comps[1]);
							adapterName = comps[0];
						}

						/* only paths of the same adapter and the same target are used */
						if (pathTargetNum == targetNum && adapterName != null && adapterName.equals(scsiAdapterName)) {
							if (appTarget instanceof FcTarget) {
								populateFcTargetFromIscsiPath(path, lunDisk, appTarget, topoTarget, hbaList);
							} else if (appTarget instanceof IscsiTarget) {
								populateIscsiTargetFromIscsiPath(path, lunDisk, appTarget, topoTarget, iscsiList);
							}
						}
					}
				} catch (Exception e) {
					LogWriter.log.warn("Path target found in the path is invalid: " + pathName);
				}
			}
		}
	}
	
	/**
	 * Populates Fc targets
	 */
	private void populateFcTargetFromFcPath(List<String> multiPathsHolder, HostMultipathInfoPath path,
			VmwarePhysicalStorage lunDisk, Target appTarget, HostScsiTopologyTarget topoTarget, HostScsiTopologyLun topoLun) throws Exception {
		// Splits a path name of the form fc.HBANODE:HBAPORT-fc.ARRAYNODE:ARRAYPORT, which may have
		// a trailing dash part. Example: fc.2000:2100-fc.5000:5001-x gives HBA node 2000 and port
		// 2100, then array node 5000 and port 5001. Only a path whose array WWNs equal the
		// template's adds a target.
		String pathName = path.getName();
		int targetNum = topoTarget.getTarget();
		// hba wwn processing - the path will look like
		// fc.xxxxxxxxxxxxxxxx:xxxxxxxxxxxxxxxx-fc.xxxxxxxxxxxxxxxx:xxxxxxxxxxxxxxxx
		// get hba wwn and port number
		int colonIdx = pathName.indexOf(':');
		int dashIdx = pathName.indexOf('-');

		if (colonIdx == -1 && dashIdx == -1) {
			LogWriter.log.error("Path target found in the path is invalid: " + pathName);
			return;
		}

		// substring(3, ...) drops the fc. prefix. HBA WWNs are formatted, while array WWNs stay
		// raw for the comparison below.
		String hbaNodeWWN = ParserUtil.format_wwn(pathName.substring(3, colonIdx));
		String hbaPortWWN = ParserUtil.format_wwn(pathName.substring(colonIdx + 1, dashIdx));

		// target info
		pathName = pathName.substring(dashIdx + 1);

		colonIdx = pathName.indexOf(':');
		dashIdx = pathName.indexOf('-');

		if (colonIdx == -1 && dashIdx == -1) {
			LogWriter.log.error("Path target found in the path is invalid: " + pathName);
			return;
		}

		String arrayNodeWWN = pathName.substring(3, colonIdx);
		// Without a second dash, the array port runs to the end of the name.
		String arrayPortWWN = pathName.substring(colonIdx + 1, dashIdx == -1 ? pathName.length() : dashIdx);

		FcTarget appFcTarget = (FcTarget) appTarget;
		if (appFcTarget.getArrayNodeWWN().equals(arrayNodeWWN)
				&& appFcTarget.getArrayPortWWN().equals(arrayPortWWN)) {
			FcTarget fc = createFcTarget(topoTarget, appFcTarget, path, hbaNodeWWN, hbaPortWWN);
			populateLunDiskTarget("fc", lunDisk, fc);

			// The target is already in the disk's list, so setting its LUN number afterwards is
			// still visible there.
			fc.setLunNumber(topoLun.getLun());
			lunDisk.setTargetNum(targetNum);
			// This is the only handler that records path names for the plugstore pass to skip.
			multiPathsHolder.add(path.getName());
		}
	}

	/**
	 * Populates fc targets
	 */
	private void populateFcTargetFromIscsiPath(HostMultipathInfoPath path, VmwarePhysicalStorage lunDisk,
			Target appTarget, HostScsiTopologyTarget topoTarget, List<HostBusAdapter> hbaList) {
		// Used for paths not in the fc. form on an fc target. The HBA WWNs come from the adapter
		// named at the start of the path.
		FcTarget appFcTarget = (FcTarget) appTarget;
		VmwareHostBusAdapter hba = getHbaByName(hbaList, path.getName());
		FcTarget fc = createFcTarget(topoTarget, appFcTarget, path, hba.getNodeWWN(), hba.getPortWWN());
		populateLunDiskTarget("fc", lunDisk, fc);
	}

	private void populateIscsiTargetFromIscsiPath(HostMultipathInfoPath path, VmwarePhysicalStorage lunDisk,
			Target appTarget, HostScsiTopologyTarget topoTarget, List<IscsiAdapter> iscsiList) {
		// The initiator name comes from the iSCSI adapter found by the path's adapter prefix.
		int targetNum = topoTarget.getTarget();
		IscsiTarget appIscsiTarget = (IscsiTarget) appTarget;
		VmwareIscsiAdapter adapter = getIscsiByName(iscsiList, path.getName());
		IscsiTarget iscsi = createIscsiTarget(targetNum, appIscsiTarget, adapter);
		populateLunDiskTarget("iscsi", lunDisk, iscsi);
	}

	/**
	 * Populates targets from plugstore topology paths, skipping the paths
	 * already taken from the multipath data
	 */
	private void populateTargetsFromPlugstore(
			List<HostPlugStoreTopologyPath> plugStoreTopologyPaths,
			List<String> multiPathsHolder, VmwarePhysicalStorage lunDisk,
			Target appTarget, HostScsiTopologyTarget topoTarget,
			HostScsiTopologyLun topoLun, String scsiAdapterName,
			List<HostBusAdapter> hbaList, List<IscsiAdapter> iscsiList) {
		// Goes through every plugstore path. && binds before ||, so a path is skipped when its
		// device is null or contains neither the disk's canonical name nor its uuid.
		int targetNum = topoTarget.getTarget();
		for (HostPlugStoreTopologyPath path : Sequences
				.create(plugStoreTopologyPaths, true)) {
			String device = path.getDevice();
			/* Filter the paths for the current disk */
			if (device == null
					|| device.indexOf(lunDisk.getCanonicalName()) == -1
					&& device.indexOf(lunDisk.getUuid()) == -1) {
				continue;
			}
			String pathName =  path.getName();
			/* Filter the path, if it is invalid or if the path is already considered */
			if (pathName == null) {
				continue;
			} else if (multiPathsHolder.contains(pathName)) {
				LogWriter.log.debug("Filtering path from plugstore: " + pathName);
				continue;
			}

			// Paths in the fc. form on fc targets are split like multipath fc paths. Other paths
			// are matched on adapter name and target number.
			if (pathName.startsWith("fc.") && appTarget instanceof FcTarget) {
				populateFcTargetsFromPlugstore(path, lunDisk, appTarget, targetNum, topoLun.getLun());
			} else {
				populateOtherTargetsFromPlugstore(path, lunDisk, appTarget, targetNum, scsiAdapterName, hbaList, iscsiList);
			}
        }
	}

	/**
	 * Populate FcTarget from plugstore path
	 */
	private void populateFcTargetsFromPlugstore(HostPlugStoreTopologyPath path, VmwarePhysicalStorage lunDisk, Target appTarget, int targetNum, int lunNum) {
		// Splits and compares WWNs the same way as populateFcTargetFromFcPath, but without a path
		// state and without recording the path. Exceptions are logged as invalid plugstore paths.
		String pathName = path.getName();
		try {
			int idx = pathName.indexOf(':');
			int idx1 = pathName.indexOf('-');

			if (idx == -1 && idx1 == -1) {
				LogWriter.log.error("Path target found in the path is invalid: " + pathName);
				return;
			}

			String hbaNodeWWN = ParserUtil.format_wwn(pathName.substring(3, idx));
			String hbaPortWWN = ParserUtil.format_wwn(pathName.substring(idx + 1, idx1));
			pathName = pathName.substring(idx1 + 1);

			idx = pathName.indexOf(':');
			idx1 = pathName.indexOf('-');

			if (idx == -1 && idx1 == -1) {
				LogWriter.log.error("Path target found in the path is invalid: " + pathName);
				return;
			}

			String arrayNodeWWN = pathName.substring(3, idx);
			String arrayPortWWN = pathName.substring(idx + 1,
					idx1 == -1 ? pathName.length() : idx1);

			FcTarget appFcTarget = (FcTarget) appTarget;
			if (appFcTarget.getArrayNodeWWN().equals(arrayNodeWWN)
					&& appFcTarget.getArrayPortWWN().equals(arrayPortWWN)) {
				FcTarget fc = createFcTarget(targetNum, appFcTarget, path, hbaNodeWWN, hbaPortWWN);
				populateLunDiskTarget("fc", lunDisk, fc);

				fc.setLunNumber(lunNum);
				lunDisk.setTargetNum(targetNum);
			}
		} catch (Exception e) {
			LogWriter.log.warn("Invalid path target found in the plugstore topology paths: " + pathName);
		}
	}

	/**
	 * Populates targets other than fc targets from plugstore 
	 */
	private void populateOtherTargetsFromPlugstore(HostPlugStoreTopologyPath path, VmwarePhysicalStorage lunDisk, Target appTarget, int targetNum, String scsiAdapterName, List<HostBusAdapter> hbaList, List<IscsiAdapter> iscsiList) {
		// Example: vmhba3:1:4 gives adapter vmhba3 and target 1. The path is used only when both
		// equal the current topology adapter and target.
		int pathTargetNum = -1;
		String pathName;
		String adapterName = null;
		pathName =  path.getName();
		if (pathName == null) {
			return;
		}
		String[] comps;
		try {
			comps = pathName.split(":");
			if (comps != null && comps.length == 3) {
				pathTargetNum = Integer.valueOf(comps[1]);
				adapterName = comps[0];
			}
			if (pathTargetNum == targetNum && adapterName != null && adapterName.equals(scsiAdapterName)) {
				if (appTarget instanceof FcTarget) {
					FcTarget appFcTarget = (FcTarget) appTarget;
					VmwareHostBusAdapter hba = getHbaByName(hbaList, path.getName());
					FcTarget fc = createFcTarget(targetNum, appFcTarget, path, hba.getNodeWWN(), hba.getPortWWN());
					populateLunDiskTarget("fc", lunDisk, fc);
				} else if (appTarget instanceof IscsiTarget) {
					IscsiTarget appIscsiTarget = (IscsiTarget) appTarget;
					VmwareIscsiAdapter adapter = getIscsiByName(iscsiList, path.getName());
					IscsiTarget iscsi = createIscsiTarget(targetNum, appIscsiTarget, adapter);
					populateLunDiskTarget("iscsi", lunDisk, iscsi);
				}
			}
		} catch (Exception e) {
			LogWriter.log.warn("Invalid path target found in the plugstore topology paths: " + pathName);
		}
	}

	/**
	 * Add target to lun disk
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void populateLunDiskTarget(String adaptorType,
			VmwarePhysicalStorage lunDisk, Target target) {
		// The disk's adapter type ends up as the type of the last target added.
		List<com.renvizo.driver.virtualization.vmware.Target> currentTargets = lunDisk
				.getTarget();
		lunDisk.setAdapterType(adaptorType);

		if (currentTargets == null) {
			currentTargets = new ArrayList<com.renvizo.driver.virtualization.vmware.Target>();
			((List) currentTargets).add(target);
			lunDisk.setTarget(currentTargets);
		} else {
			((List) currentTargets).add(target);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void populateExtents(HostDiskPartitionSpec hostDiskPartition,
			List<Extent> extentList) {
		// Each partition's size is its sector count times 512, divided by 1024. Example: start
		// 2048 and end 4095 give 2048 sectors, so 1024 KB. Logical partitions get mode logical;
		// the others get physical.
		for (HostDiskPartitionAttributes attrs : Sequences.create(
				hostDiskPartition.getPartition(), true)) {
			com.renvizo.virtualization.vmware.Extent extent = new com.renvizo.virtualization.vmware.Extent();
			extent.setPartitionNumber(attrs.getPartition());
			extent.setCapacityInKb((attrs.getEndSector() - attrs.getStartSector() + 1L) * 512L / 1024L);
			extent.setType(attrs.getType());
			extent.setMode(attrs.isLogical() ? "logical" : "physical");
			((List) extentList).add(extent);
		}

	}

	/**
	 * Reads the partitions record saved by getStorageInformation for this device and logs a
	 * missing file at debug. Returns null when the storage system mor is missing or no record
	 * exists; callers count that as a failed disk. Only the first record's spec is used.
	 */
	public List<Extent> getPartitions(String hostDesc,
			ManagedObjectReference storageMor, String devicePath)
			throws Exception {
		if (storageMor == null) {
			LogWriter.log.error("Getting extents failed for host "
					+ hostDesc + " for disk device path "
					+ devicePath);
			return null;
		}

		String[] params = new String[]{storageMor.getValue(), getShortDevicePath(devicePath)};
		
		@SuppressWarnings("unchecked")
		List<HostDiskPartitionInfo> hostDiskPartitionInfo = (List<HostDiskPartitionInfo>) readResponseFromFile(
				"partitions", params, RawdataMissing.DEBUG);

		if (hostDiskPartitionInfo == null || hostDiskPartitionInfo.size() == 0) {
			return null;
		}

		// only the first HostDiskPartitionInfo is used
		HostDiskPartitionSpec hdps = hostDiskPartitionInfo.get(0).getSpec();

		List<Extent> extents = new ArrayList<Extent>();
		populateExtents(hdps, extents);
		return extents;
	}

	/**
	 * Example: /vmfs/devices/disks/naa.1 gives naa.1, and a name without a slash is returned
	 * whole. Writing and reading the partitions records both use this form, so their keys agree.
	 */
	private String getShortDevicePath(final String devicePath) {
		int lastIndex = devicePath.lastIndexOf('/');
		if(lastIndex != -1){
			return devicePath.substring(lastIndex+1);
		}
		
		return devicePath;
	}

	
	
	@Override
	public List<DataStore> getDataStores(final com.renvizo.driver.virtualization.VirtualizationSystem system) throws Exception
	{
		return datastoreCollector.getDataStores(system);
	}
	
	/**
	 * Turns a host bus adapter into an fc or iSCSI model adapter. Other adapter kinds are ignored.
	 */
	private void populateHbaIscisAdaptorLists(String hostDesc, HostHostBusAdapter hba, List<HostBusAdapter> hbaList,
			List<IscsiAdapter> iscsiList)
	{
		if (hba instanceof HostFibreChannelHba)
		{
			final HostFibreChannelHba hbaFibreChannel = (HostFibreChannelHba) hba;
			
			final com.renvizo.virtualization.vmware.VmwareHostBusAdapter fchba = new com.renvizo.virtualization.vmware.VmwareHostBusAdapter();
			fchba.setDeviceName(hba.getDevice());
			fchba.setStatus(hba.getStatus());
			fchba.setModel(StringUtils.trim(hba.getModel()));
			fchba.setPci(hba.getPci());
			
			// The speed is divided by 1024*1024: a value of 8589934592 gives 8192.
			fchba.setSpeedMbps(hbaFibreChannel.getSpeed() / (1024*1024L));
			
			// A WWN formatting failure is logged, and the adapter is still added, possibly without
			// its WWNs.
			try
			{
				fchba.setNodeWWN(ParserUtil.format_wwn(Long.toHexString(hbaFibreChannel.getNodeWorldWideName())));
				fchba.setPortWWN(ParserUtil.format_wwn(Long.toHexString(hbaFibreChannel.getPortWorldWideName())));
				
				String msg = "Found HBA for host " + hostDesc + ": Port WWN: " + fchba.getPortWWN() + ", Node WWN: " + fchba.getNodeWWN();
				
				if (LogWriter.log.isDebugEnabled())
					LogWriter.log.info(StringUtils.toPlatformString(
								msg
							+	"\n\tPort WWN: " + fchba.getPortWWN() 
								+ " [" + hbaFibreChannel.getPortWorldWideName() + "]" 
							+ 	"\n\tNode WWN: " + fchba.getNodeWWN()
								+ " [" + hbaFibreChannel.getNodeWorldWideName() + "]"				
							+	"\n\tPCI:      " + fchba.getPci()
							));
				
				else
					LogWriter.log.info(msg);
			}
			catch (Exception e)
			{
				LogWriter.log.error("Invalid WWN format for HBA for host " + hostDesc + ": Port WWN: "
						+ hbaFibreChannel.getPortWorldWideName() + ", Node WWN: " + hbaFibreChannel.getNodeWorldWideName());
				LogWriter.log.error("WWN Format is not correct!");
			}
			
			hbaList.add(fchba);
		}
		else if (hba instanceof HostInternetScsiHba)
		{
			final HostInternetScsiHba hbaInternet = (HostInternetScsiHba) hba;
			
			final com.renvizo.virtualization.vmware.VmwareIscsiAdapter iscsiAdapter = new com.renvizo.virtualization.vmware.VmwareIscsiAdapter();
			iscsiAdapter.setDeviceName(hba.getDevice());
			iscsiAdapter.setName(hbaInternet.getIScsiName());
			if (hbaInternet.getMaxSpeedMb() != null)
				iscsiAdapter.setSpeedInMbps(hbaInternet.getMaxSpeedMb());
			
			iscsiAdapter.setSoftwareImplementation(hbaInternet.isIsSoftwareBased());
			
			final HostInternetScsiHbaIPProperties ipProps = hbaInternet.getIpProperties();
			if (ipProps != null)
			{
				if (ipProps.getAddress() != null)
				{
					// Keep only the part of the address before any ':' suffix.
					int idx = ipProps.getAddress().indexOf(':');
					if (idx != -1)
					{
						iscsiAdapter.setIpAddress(ipProps.getAddress().substring(0,idx));
					}
					else
						iscsiAdapter.setIpAddress(ipProps.getAddress());
				}
				else
					iscsiAdapter.setIpAddress(ipProps.getAddress());
				
				iscsiAdapter.setMac(ipProps.getMac());
				iscsiAdapter.setDefaultGateway(ipProps.getDefaultGateway());
			}
			
			StringBuilder msg = new StringBuilder();
			
			msg.append("Found iSCSI card for host ").append(hostDesc).append(": ").append(iscsiAdapter.getName());
			
			if (LogWriter.log.isDebugEnabled())
			{
				msg.append("\n\tName:        ").append(iscsiAdapter.getName());
				msg.append("\n\tDevice name: ").append(iscsiAdapter.getDeviceName());
				
				if (iscsiAdapter.getMac() != null)
					msg.append("\n\tMAC address: ").append(iscsiAdapter.getMac());
				
				if (iscsiAdapter.getIpAddress() != null)
				{
					msg.append("\n\tIP address:  ").append(iscsiAdapter.getIpAddress());
				}
				
				if (iscsiAdapter.getDefaultGateway() != null)
					msg.append("\n\tDefault GW:  ").append(iscsiAdapter.getDefaultGateway());
				
				LogWriter.log.info(StringUtils.toPlatformString(msg));
			}
			else
			{
				LogWriter.log.info(msg.toString());
			}
			
			iscsiList.add(iscsiAdapter);
		}
	}
	
	/**
	 * Returns null when hardware is missing. Otherwise returns the list built by
	 * populateVirtualDisks, possibly empty, after logging it.
	 */
	private List<AptVirtualDisk> getVirtualDisks(final Partition virtualMachine, 
		VirtualMachineFileLayoutEx layoutEx, VirtualHardware hardware)
	{
		final String vmDesc = VmwareUtils.toNameMor(virtualMachine);
		if (hardware == null)
		{
			LogWriter.log.error("VirtualHardware parameter is null for VM: " + vmDesc);
			return null;
		}
		final List<AptVirtualDisk> virtualDiskList = new ArrayList<AptVirtualDisk>();
		populateVirtualDisks(virtualMachine, virtualDiskList, layoutEx, hardware);
		logVirtualDisks(virtualMachine, virtualDiskList);
		return virtualDiskList;
	}
	
	/**
	 * Create the list virtual disk objects of a VM from LUNs and local VMDK files.
	 *
	 */
	void populateVirtualDisks(final Partition virtualMachine, List<AptVirtualDisk> virtualDiskList,
							VirtualMachineFileLayoutEx layoutEx, VirtualHardware hardware)
	{
		// The layoutEx maps let file-backed disks list their descriptor files. Without layoutEx,
		// each disk falls back to walking its backing parent chain.
		assert hardware != null;
		final List<VirtualDevice> virtualDevices = hardware.getDevice();
		// maps each controller key to its bus number
		final Map<Integer, Integer> scsiBusMap = new LinkedHashMap<Integer, Integer>();
		
		//
		// specific keys for files and disks.
		//
		final Map<Integer, VirtualMachineFileLayoutExDiskLayout> diskKeyToDisk = new LinkedHashMap<Integer, VirtualMachineFileLayoutExDiskLayout>();
        final Map<Integer, VirtualMachineFileLayoutExFileInfo>   fileKeyToFile = new LinkedHashMap<Integer, VirtualMachineFileLayoutExFileInfo>();
		
		if (layoutEx != null)
		{
			for (VirtualMachineFileLayoutExDiskLayout d: Sequences.create(layoutEx.getDisk(), true))
			{
				diskKeyToDisk.put(d.getKey(), d);
			}
			
			for (VirtualMachineFileLayoutExFileInfo f: Sequences.create(layoutEx.getFile(), true))
			{
				fileKeyToFile.put(f.getKey(), f);
			}
		}
		
		// Disks are built according to their backing type, while controllers only record key to
		// bus number. Bus numbers are applied in a second pass because a controller can follow its
		// disks in the device list.
		for (EnumerateSequence.Indexed< VirtualDevice > i: Sequences.enumerate(Sequences.create(virtualDevices, true)))
		{
			final VirtualDevice vdevice = i.value();
			
			if (vdevice instanceof VirtualDisk)
			{
				final VirtualDisk vdisk = (VirtualDisk) vdevice;
				
				final VirtualDeviceBackingInfo backingInfo = vdisk.getBacking();
				
				// Other backing types are not supported and are skipped.
				if (backingInfo instanceof VirtualDiskRawDiskMappingVer1BackingInfo)
				{
					final VmwareRawDisk vmwareRawDisk = createDiskFromRawDiskBacking(virtualMachine, vdisk);
					virtualDiskList.add( vmwareRawDisk );
				}
				else if (backingInfo instanceof VirtualDiskFlatVer2BackingInfo)
				{
					final VmwareVDisk vmwareVdkDisk = createDiskFromFlatFileV2Backing(vdisk
							, layoutEx 
							, diskKeyToDisk 
						    , fileKeyToFile
							);
	                virtualDiskList.add(vmwareVdkDisk);
				}
				else if (backingInfo instanceof VirtualDiskFlatVer1BackingInfo)
				{
					final VmwareVDisk vmwareVdkDisk = createDiskFromFlatFileV1Backing(vdisk
							, layoutEx 
							, diskKeyToDisk 
						    , fileKeyToFile
							);
	                virtualDiskList.add(vmwareVdkDisk);
				}
				else if (backingInfo instanceof VirtualDiskSparseVer2BackingInfo)
				{
					final VmwareVDisk vmwareVdkDisk = createDiskFromSparseFileV2Backing(vdisk
							, layoutEx 
							, diskKeyToDisk 
						    , fileKeyToFile
							);
					virtualDiskList.add(vmwareVdkDisk);
				}
				else if (backingInfo instanceof VirtualDiskSparseVer1BackingInfo)
				{
					final VmwareVDisk vmwareVdkDisk = createDiskFromSparseFileV1Backing(vdisk
							, layoutEx 
							, diskKeyToDisk 
						    , fileKeyToFile
							);
	                virtualDiskList.add(vmwareVdkDisk);
				}
				else if(backingInfo instanceof VirtualDiskSeSparseBackingInfo){
					final VmwareVDisk vmwareVdkDisk = createDiskFromSeSparseFileBacking(vdisk, layoutEx, diskKeyToDisk, fileKeyToFile);
					virtualDiskList.add(vmwareVdkDisk);
				}
			}
			else if( vdevice instanceof VirtualController ){
					final VirtualController controller = ( VirtualController ) vdevice;
					scsiBusMap.put(controller.getKey(), controller.getBusNumber());
			}
		}
		
		// A disk whose controller key is not in the map keeps its default bus number.
		for (AptVirtualDisk vdisk: virtualDiskList)
		{
			if (vdisk instanceof VmwareVirtualDisk)
			{
				final VmwareVirtualDisk vmwareVirtualDisk = (VmwareVirtualDisk) vdisk;
				final Integer scsiBusNumber = scsiBusMap.get(vmwareVirtualDisk.getControllerKey());
				if (scsiBusNumber != null)
					vmwareVirtualDisk.setScsiBusNumber(scsiBusNumber);
			}
		}
	}
	
	/**
     * This logic should be used when the VirtualDisk backing type is VirtualDiskRawDiskMappingVer1BackingInfo (VmwareRawDisk).
	 */
	private VmwareRawDisk createDiskFromRawDiskBacking(
			final Partition virtualMachine
			, final VirtualDisk vdisk)
	{
		final String vmDesc = VmwareUtils.toNameMor(virtualMachine);
		final VirtualDiskRawDiskMappingVer1BackingInfo backing =
			(VirtualDiskRawDiskMappingVer1BackingInfo)vdisk.getBacking();
		final VmwareRawDisk vmwareRawDisk = new VmwareRawDisk();
		if ( virtualMachine != null && LogWriter.log.isDebugEnabled())
			LogWriter.log.debug("Found raw mapped LUN: " + backing.getDeviceName() 
		 		+ " UUID: " + backing.getLunUuid() 
		 		+ " for VM: " + vmDesc);
		
		
		// Raw device names starting with vml are matched by LUN uuid against host disks in
		// storageDiskList, which gives the canonical name. When no disk matches, or the name has
		// another form, the raw device name is used.
		if (backing.getDeviceName().startsWith("vml"))
		{
			final VmwarePhysicalStorage lunDisk = getLunDisk(storageDiskList, backing.getLunUuid());
			if (lunDisk != null)
			{
				if ( virtualMachine != null && LogWriter.log.isDebugEnabled())
					LogWriter.log.debug("Found iSCSI LUN mapping from raw mapped LUN " 
								+ backing.getDeviceName() + " to disk " + lunDisk.getCanonicalName()
								+ " for VM: " + vmDesc);
				
				vmwareRawDisk.setLunName(lunDisk.getCanonicalName());
			}
			else
			{
				if ( LogWriter.log.isDebugEnabled())
					LogWriter.log.debug("No iSCSI LUN mapping found from raw mapped LUN " 
							+ backing.getDeviceName() + " for VM: " + vmDesc);
				
				vmwareRawDisk.setLunName(backing.getDeviceName());
			}
		}
		else
			vmwareRawDisk.setLunName(backing.getDeviceName());
		
		vmwareRawDisk.setMode(backing.getCompatibilityMode());
		
		// The mapping file named by the backing becomes the disk's only file.
		final VMFile vmdkfile = Vim25Utils.createVMFile(Vim25Utils.getDataStorePathFile(backing.getFileName()));
		
		final List<com.renvizo.driver.virtualization.vmware.VMFile> filesInfo = new ArrayList<com.renvizo.driver.virtualization.vmware.VMFile>(1);
		
		if (vmdkfile != null)
			filesInfo.add(vmdkfile);
		else
			LogWriter.log.warn("Virtual disk does not have mapping VMDK file: " + backing.getDeviceName());
		
		vmwareRawDisk.setVmdkfiles(filesInfo);
		
		vmwareRawDisk.setDeviceKey(vdisk.getKey());
		if (vdisk.getControllerKey() != null)
			vmwareRawDisk.setControllerKey(vdisk.getControllerKey());
		
		if (vdisk.getDeviceInfo() != null)		
			vmwareRawDisk.setDiskLabel(vdisk.getDeviceInfo().getLabel());
		
		vmwareRawDisk.setScsiUnitNumber(vdisk.getUnitNumber());
		
		return vmwareRawDisk;
	}
	
	/**
	 * Shared part of every file-backed disk. Vmdk files are set only when layoutEx yields at least
	 * one descriptor. Otherwise they stay null, and the caller walks the backing chain instead.
	 */
	private VmwareVDisk createDiskFromFileBacking( 
			    final VirtualDisk vdisk 
			, final VirtualMachineFileLayoutEx layoutEx 
			, final Map<Integer, VirtualMachineFileLayoutExDiskLayout> diskKeyToDisk 
		    , final Map<Integer, VirtualMachineFileLayoutExFileInfo>   fileKeyToFile
			)
	{
		final VmwareVDisk vmwareVmdkDisk = new VmwareVDisk();
		
		vmwareVmdkDisk.setTotalCapacityDiskInKb( vdisk.getCapacityInKB() );
		
		final List<com.renvizo.driver.virtualization.vmware.VMFile> filesInfo =
			new ArrayList<com.renvizo.driver.virtualization.vmware.VMFile>( 5 );
		
		if (layoutEx != null)
		{
			populateDiskFiles(vdisk, filesInfo, layoutEx, diskKeyToDisk , fileKeyToFile);
			if (!filesInfo.isEmpty())
				vmwareVmdkDisk.setVmdkfiles( filesInfo );
		}
		
		vmwareVmdkDisk.setDeviceKey(vdisk.getKey());
		if (vdisk.getControllerKey() != null)
			vmwareVmdkDisk.setControllerKey(vdisk.getControllerKey());
		
		if (vdisk.getDeviceInfo() != null)
			vmwareVmdkDisk.setDiskLabel(vdisk.getDeviceInfo().getLabel());
		
		vmwareVmdkDisk.setScsiUnitNumber(vdisk.getUnitNumber());
		
		return vmwareVmdkDisk;
	}
	
	/**
     * VirtualDiskFlatVer2BackingInfo backing indicates a VDK virtual disk (VmwareVDisk)
     */
	private VmwareVDisk createDiskFromFlatFileV2Backing( 
			    final VirtualDisk vdisk 
			, final VirtualMachineFileLayoutEx layoutEx 
			, final Map<Integer, VirtualMachineFileLayoutExDiskLayout> diskKeyToDisk 
		    , final Map<Integer, VirtualMachineFileLayoutExFileInfo>   fileKeyToFile
			)
	{
		final VirtualDiskFlatVer2BackingInfo backing =
			(VirtualDiskFlatVer2BackingInfo)vdisk.getBacking();

		final VmwareVDisk vmwareVmdkDisk = createDiskFromFileBacking(vdisk, layoutEx, diskKeyToDisk , fileKeyToFile);
		
		// Thin provisioning is set only when the backing reports it.
		Boolean isThinProvisionedObj = backing.isThinProvisioned();
		if(isThinProvisionedObj != null)
		{
			vmwareVmdkDisk.setThinProvisioned( backing.isThinProvisioned() );
		}

		// Fallback used when layoutEx gave no descriptor files for this disk.
		if (vmwareVmdkDisk.getVmdkfiles() == null){
			final List<com.renvizo.driver.virtualization.vmware.VMFile> filesInfo =
				new ArrayList<com.renvizo.driver.virtualization.vmware.VMFile>( 5 );
			populateDiskFiles( filesInfo , backing, new Functor<VirtualDiskFlatVer2BackingInfo, VirtualDiskFlatVer2BackingInfo>() {
				@Override
				public VirtualDiskFlatVer2BackingInfo apply( VirtualDiskFlatVer2BackingInfo obj ) {
					return obj.getParent();
				}
			} );
			vmwareVmdkDisk.setVmdkfiles( filesInfo );
		}
		return vmwareVmdkDisk;
	}

	private VmwareVDisk createDiskFromFlatFileV1Backing( 
			    final VirtualDisk vdisk 
			, final VirtualMachineFileLayoutEx layoutEx 
			, final Map<Integer, VirtualMachineFileLayoutExDiskLayout> diskKeyToDisk 
		    , final Map<Integer, VirtualMachineFileLayoutExFileInfo>   fileKeyToFile
			)
	{
		final VirtualDiskFlatVer1BackingInfo backing =
			(VirtualDiskFlatVer1BackingInfo)vdisk.getBacking();

		final VmwareVDisk vmwareVmdkDisk = createDiskFromFileBacking(vdisk, layoutEx, diskKeyToDisk , fileKeyToFile);
		if (vmwareVmdkDisk.getVmdkfiles() == null){
			final List<com.renvizo.driver.virtualization.vmware.VMFile> filesInfo =
				new ArrayList<com.renvizo.driver.virtualization.vmware.VMFile>( 5 );
			populateDiskFiles( filesInfo , backing, new Functor<VirtualDiskFlatVer1BackingInfo, VirtualDiskFlatVer1BackingInfo>() {
				@Override
				public VirtualDiskFlatVer1BackingInfo apply( VirtualDiskFlatVer1BackingInfo obj ) {
					return obj.getParent();
				}
			} );
			vmwareVmdkDisk.setVmdkfiles( filesInfo );
		}
		return vmwareVmdkDisk;
	}

	private VmwareVDisk createDiskFromSparseFileV1Backing( 
			    final VirtualDisk vdisk 
			, final VirtualMachineFileLayoutEx layoutEx 
			, final Map<Integer, VirtualMachineFileLayoutExDiskLayout> diskKeyToDisk 
		    , final Map<Integer, VirtualMachineFileLayoutExFileInfo>   fileKeyToFile
			)
	{
		final VirtualDiskSparseVer1BackingInfo backing =
			(VirtualDiskSparseVer1BackingInfo)vdisk.getBacking();

		final VmwareVDisk vmwareVmdkDisk = createDiskFromFileBacking(vdisk, layoutEx, diskKeyToDisk , fileKeyToFile);
		if (vmwareVmdkDisk.getVmdkfiles() == null){
			final List<com.renvizo.driver.virtualization.vmware.VMFile> filesInfo =
				new ArrayList<com.renvizo.driver.virtualization.vmware.VMFile>( 5 );
			populateDiskFiles( filesInfo , backing, new Functor<VirtualDiskSparseVer1BackingInfo, VirtualDiskSparseVer1BackingInfo>() {
				@Override
				public VirtualDiskSparseVer1BackingInfo apply( VirtualDiskSparseVer1BackingInfo obj ) {
					return obj.getParent();
				}
			} );
			vmwareVmdkDisk.setVmdkfiles( filesInfo );
		}
		return vmwareVmdkDisk;
	}
	

	private VmwareVDisk createDiskFromSeSparseFileBacking(VirtualDisk vdisk, VirtualMachineFileLayoutEx layoutEx, Map<Integer, VirtualMachineFileLayoutExDiskLayout> diskKeyToDisk, Map<Integer, VirtualMachineFileLayoutExFileInfo> fileKeyToFile) {
        final VirtualDiskSeSparseBackingInfo backing = (VirtualDiskSeSparseBackingInfo) vdisk.getBacking();
        VmwareVDisk vmwareVmdkDisk = createDiskFromFileBacking(vdisk, layoutEx, diskKeyToDisk, fileKeyToFile);
        if (vmwareVmdkDisk.getVmdkfiles() == null) {
            List<com.renvizo.driver.virtualization.vmware.VMFile> filesInfo = new ArrayList<com.renvizo.driver.virtualization.vmware.VMFile>(5);
            populateDiskFiles(filesInfo, backing, new Functor< VirtualDiskSeSparseBackingInfo,  VirtualDiskSeSparseBackingInfo>() {
				@Override
				public VirtualDiskSeSparseBackingInfo apply( VirtualDiskSeSparseBackingInfo obj) {
					return obj.getParent();
				}
            });
            vmwareVmdkDisk.setVmdkfiles(filesInfo);
        }
		return vmwareVmdkDisk;
	}

	private VmwareVDisk createDiskFromSparseFileV2Backing(VirtualDisk vdisk, VirtualMachineFileLayoutEx layoutEx, Map<Integer, VirtualMachineFileLayoutExDiskLayout> diskKeyToDisk, Map<Integer, VirtualMachineFileLayoutExFileInfo> fileKeyToFile) {
        final VirtualDiskSparseVer2BackingInfo backing = (VirtualDiskSparseVer2BackingInfo) vdisk.getBacking();
        VmwareVDisk vmwareVmdkDisk = createDiskFromFileBacking(vdisk, layoutEx, diskKeyToDisk, fileKeyToFile);
        if (vmwareVmdkDisk.getVmdkfiles() == null) {
            List<com.renvizo.driver.virtualization.vmware.VMFile> filesInfo = new ArrayList<com.renvizo.driver.virtualization.vmware.VMFile>(5);
            populateDiskFiles(filesInfo, backing, new Functor<VirtualDiskSparseVer2BackingInfo, VirtualDiskSparseVer2BackingInfo>() {
				@Override
				public VirtualDiskSparseVer2BackingInfo apply(VirtualDiskSparseVer2BackingInfo obj) {
					return obj.getParent();
				}
            });
            vmwareVmdkDisk.setVmdkfiles(filesInfo);
        }
		return vmwareVmdkDisk;
	}
    
    /**
     * Follows layoutEx: the disk's chain units in order, then each unit's file keys, keeping only
     * diskDescriptor files. The file key becomes the VMFile key. A disk missing from layoutEx adds
     * nothing.
     */
    private void populateDiskFiles(VirtualDisk vdisk, List<com.renvizo.driver.virtualization.vmware.VMFile> filesInfo, VirtualMachineFileLayoutEx layoutEx, Map<Integer, VirtualMachineFileLayoutExDiskLayout> diskKeyToDisk, Map<Integer, VirtualMachineFileLayoutExFileInfo> fileKeyToFile) {
        VirtualMachineFileLayoutExDiskLayout disk = diskKeyToDisk.get(vdisk.getKey());
        if (disk == null) {
            return;
        }
        for (VirtualMachineFileLayoutExDiskUnit u : Sequences.create(disk.getChain(), true)) {
            for (Integer fk : u.getFileKey()) {
                VirtualMachineFileLayoutExFileInfo f = fileKeyToFile.get(fk);
                if (f != null && "diskDescriptor".equals(f.getType())) {
                    VMFile vmdkfile = Vim25Utils.createVMFile(Vim25Utils.getDataStorePathFile(f.getName()));
                    if (vmdkfile != null) {
                        vmdkfile.setType(Vim25DatastoreCollector.FILE_TYPE_DISK);
                        vmdkfile.setKey(fk.toString());
                        filesInfo.add(vmdkfile);
                    } else {
                        LogWriter.log.warn("Virtual disk does not have mapping VMDK file: " + f.getName());
                    }
                }
            }
        }
    }

    /**
     * Walks from the current backing file through its parents, taking at most 50 files, so a
     * cyclic or very deep chain stops. The list is reversed at the end, so a chain delta2, delta1,
     * base comes back as base, delta1, delta2.
     */
    private <T extends VirtualDeviceFileBackingInfo> void populateDiskFiles(List<com.renvizo.driver.virtualization.vmware.VMFile> filesInfo, T backing, Functor<T, T> parentFunc) {
        int fileCount = 0;
        for (T parent = backing; parent != null && fileCount < 50; parent = parentFunc.apply(parent), fileCount++) {
            VMFile vmdkfile = Vim25Utils.createVMFile(Vim25Utils.getDataStorePathFile(parent.getFileName()));
            if (vmdkfile != null) {
                filesInfo.add(vmdkfile);
            } else {
                LogWriter.log.warn("Virtual disk does not have mapping VMDK file: " + parent.getFileName());
            }
        }
        Collections.reverse(filesInfo);
    }
    
    /**
     * Only VmwareVDisk entries are logged; raw mapped disks are not.
     */
    private void logVirtualDisks(Partition virtualMachine, List<AptVirtualDisk> virtualDiskList) {
        for (AptVirtualDisk vdisk: virtualDiskList) {
            if (vdisk instanceof VmwareVDisk) {
                VmwareVDisk disk = (VmwareVDisk)vdisk;
                StringBuilder buf = new StringBuilder();
                buf.append("Virtual disk: ").append(disk.getDiskLabel()).append(" [").append(disk.getDeviceKey()).append("]");
                buf.append(" for VM: ").append(VmwareUtils.toNameMor(virtualMachine));
                buf.append(StringUtils.EOL).append("\tCapacity: ").append(disk.getTotalCapacityDiskInKb()).append(" KB");
                buf.append(StringUtils.EOL).append("\tThin:     ").append(disk.isThinProvisioned());
                List<com.renvizo.driver.virtualization.vmware.VMFile> files = disk.getVmdkfiles();
                if (files != null && !files.isEmpty()) {
                    buf.append(StringUtils.EOL).append("\tFiles:    ");
                    boolean started = false;
                    for (com.renvizo.driver.virtualization.vmware.VMFile file: files) {
                        if (started) {
                            buf.append(StringUtils.EOL).append("\t          ");
                        }
                        if (file.getPath() != null) {
                            buf.append(file.getPath()).append("/");
                        }
                        buf.append(file.getFile());
                        started = true;
                    }
                }
                LogWriter.log.info(buf.toString());
            }
        }
    }


	/**
	 * Prefers layoutEx, which lists every file with its type. When layoutEx gives nothing, both
	 * config.files and layout are required. The fallback then builds config, folder, disk, log,
	 * snapshot and swap entries from them.
	 */
	private List<com.renvizo.driver.virtualization.vmware.VMFile> getVirtualMachineFiles(Partition virtualMachine, VirtualMachineFileLayout layout, VirtualMachineFileLayoutEx layoutEx, VirtualMachineFileInfo fileInfo) {
		final String vmDesc = VmwareUtils.toNameMor(virtualMachine);
		List<com.renvizo.driver.virtualization.vmware.VMFile> vmFilesList = null;
		if (layoutEx != null) {
			vmFilesList = getVirtualMachineFiles(layoutEx);
			if (vmFilesList != null)
				return vmFilesList;
		}
		if (fileInfo == null && layout == null) {
			LogWriter.log.error("config.files, layout and layoutEx properties not available for VM: " + vmDesc);
			return null;
		} else if (fileInfo == null) {
			LogWriter.log.error("config.files and layoutEx properties not available for VM: " + vmDesc);
			return null;
		} else if (layout == null) {
			LogWriter.log.error("layout and layoutEx properties not available for VM: " + vmDesc);
			return null;
		}
		
		// Fall back to the layout file info because layoutEx gave no files
		Set<String> vmDiskFiles = new HashSet<String>();
		vmFilesList = new ArrayList<com.renvizo.driver.virtualization.vmware.VMFile>();
		
		VMFile vmConfigFile = Vim25Utils.createVMFile(Vim25Utils.getDataStorePathFile(fileInfo.getVmPathName()));
		if (vmConfigFile != null) {
		    vmConfigFile.setType(Vim25DatastoreCollector.FILE_TYPE_CONFIG);
		    vmFilesList.add(vmConfigFile);
		    VMFile vmConfigFolder = Vim25Utils.createVMFile(vmConfigFile.getDataStore(), null, vmConfigFile.getPath(), Vim25DatastoreCollector.FILE_TYPE_FOLDER);
		    vmFilesList.add(vmConfigFolder);
		    for (String f: Sequences.create(layout.getConfigFile(), true)) {
		    	VMFile vmFile = Vim25Utils.createVMFile(vmConfigFile.getDataStore(), vmConfigFile.getPath(), f, Vim25DatastoreCollector.FILE_TYPE_CONFIG);
		    	vmFilesList.add(vmFile);
		    }
		}
		else {
			LogWriter.log.warn("VM config file format is invalid for VM " + vmDesc + ": " + fileInfo.getVmPathName());
		}
		
		// Disk file names are remembered so that snapshot files which are also disk files are not
		// listed twice.
		for (VirtualMachineFileLayoutDiskLayout disk: Sequences.create(layout.getDisk(), true)) {
			for (String f: Sequences.create(disk.getDiskFile(), true)) {
				VMFile vmFile = Vim25Utils.createVMFile(Vim25Utils.getDataStorePathFile(f));
				if (vmFile != null) {
					vmDiskFiles.add(f);
					vmFile.setType(Vim25DatastoreCollector.FILE_TYPE_DISK);
					vmFile.setKey(String.valueOf(disk.getKey()));
					vmFilesList.add(vmFile);
				}
				else {
					LogWriter.log.warn("VM disk file format is invalid for VM " + vmDesc + ": " + f);
				}
			}
		}

		VMFile logDir = Vim25Utils.createVMFile(Vim25Utils.getDataStorePath(fileInfo.getLogDirectory()), new String[]{null});
		if (logDir != null) {
			for (String f: Sequences.create(layout.getLogFile(), true)) {
				VMFile vmFile = Vim25Utils.createVMFile(logDir.getDataStore(), logDir.getPath(), f, Vim25DatastoreCollector.FILE_TYPE_LOG);
				vmFilesList.add(vmFile);
			}
		} else {
			LogWriter.log.warn("VM log firectory format is invalid for VM " + vmDesc + ": " + fileInfo.getLogDirectory());
		}
		
		for (VirtualMachineFileLayoutSnapshotLayout snapshot: Sequences.create(layout.getSnapshot(), true)) {
			for (String f: Sequences.create(snapshot.getSnapshotFile(), true)) {
				VMFile vmFile = Vim25Utils.createVMFile(Vim25Utils.getDataStorePathFile(f));
		    	if (vmFile != null) {
					if (!vmDiskFiles.contains(f)) {
						vmFile.setType(Vim25DatastoreCollector.FILE_TYPE_SNAPSHOT);
						vmFile.setKey(snapshot.getKey().getValue());
						vmFilesList.add(vmFile);
					}
		    	}
		    	else {
		    		LogWriter.log.warn("VM snapshot file format is invalid for VM " + vmDesc + ": " + f);
		    	}
			}
		}
		
		String swapFile = layout.getSwapFile();
		if (swapFile != null) {
			VMFile vmFile = Vim25Utils.createVMFile(Vim25Utils.getDataStorePathFile(swapFile));
	    	if (vmFile != null) {
				vmFile.setType(Vim25DatastoreCollector.FILE_TYPE_SWAP);
				vmFilesList.add(vmFile);
	    	}
	    	else {
	    		LogWriter.log.warn("VM swap file format is invalid for VM " + vmDesc + ": " + swapFile);
	    	}
		}
		
		return vmFilesList;
	}
		
	/**
	 * Keeps only files whose type the datastore collector maps to a file type and whose name
	 * parses. Returns null rather than an empty list, so the caller falls back to layout.
	 */
	private List<com.renvizo.driver.virtualization.vmware.VMFile> getVirtualMachineFiles(VirtualMachineFileLayoutEx layoutEx) {
		List<com.renvizo.driver.virtualization.vmware.VMFile> vmFilesList = new ArrayList<com.renvizo.driver.virtualization.vmware.VMFile>();
		for (VirtualMachineFileLayoutExFileInfo f: Sequences.create(layoutEx.getFile(), true)) {
			Integer type = datastoreCollector.getVmFileType(f.getType());
			if (type != null) {
				VMFile vmfile = Vim25Utils.createVMFile(Vim25Utils.getDataStorePathFile(f.getName()));
				if (vmfile == null)
					continue;
				vmfile.setKey(Integer.toString(f.getKey()));
				vmfile.setType(type);
				vmFilesList.add(vmfile);
			}
		}
		if (vmFilesList.isEmpty())
			return null;
		return vmFilesList;
	}
	
	/**
	 * Disks, OS name, host name, IP address and tools version are read only when tools report OK
	 * or old.
	 */
	private static final Set<VirtualMachineToolsStatus> GUEST_HAS_MORE_DETAILS = EnumSet.<VirtualMachineToolsStatus>of(VirtualMachineToolsStatus.TOOLS_OK,VirtualMachineToolsStatus.TOOLS_OLD);
	/**
	 * Fills aptGuestInfo from guest data. The state and tools status are always copied. The rest
	 * is copied only when the guest state is running and tools are OK or old. A null guest leaves
	 * aptGuestInfo untouched.
	 */
	private void getGuestInfo(Partition virtualMachine, GuestInfo guestInfo, com.renvizo.virtualization.vmware.VMGuestInfo aptGuestInfo) {
        final String vmDesc = VmwareUtils.toNameMor(virtualMachine);
		
		if (guestInfo == null) {
			LogWriter.log.error("VM guest information is not available for VM: " + vmDesc);
			return;
		}
		
		List<String> guestLog = new ArrayList<String>();  // Log messages related to this guest
		aptGuestInfo.setGuestState(guestInfo.getGuestState());
		guestLog.add("Guest state for VM " + vmDesc + ": " + guestInfo.getGuestState());
		if (LogWriter.log.isDebugEnabled())
			guestLog.add("Guest state: " + guestInfo.getGuestState());
			
		VirtualMachineToolsStatus toolsStatus = guestInfo.getToolsStatus();
		if (toolsStatus != null) {
			aptGuestInfo.setToolsStatus(toolsStatus.value());
			if (LogWriter.log.isDebugEnabled())
				guestLog.add("VMWareTools: " + guestInfo.getToolsStatus().value());
		}
			
		boolean moreGuestInfo =  "running".equals(guestInfo.getGuestState());
		moreGuestInfo &= GUEST_HAS_MORE_DETAILS.contains(toolsStatus);
		if (!moreGuestInfo)	{
			LogWriter.log.info(StringUtils.join(StringUtils.EOL+"\t", guestLog));
			LogWriter.log.warn("Additional guest information not available for VM {} - either VM is not running or VMwareTools is not installed", vmDesc);
			return;
		}

		List<GuestDiskInfo> guestDisks = guestInfo.getDisk();
		if (guestDisks != null) {
			List<GuestDisk> aptGuestDisks = new ArrayList<GuestDisk>();
			boolean started = false;
			for (GuestDiskInfo gdisk: guestDisks) {
				com.renvizo.virtualization.vmware.GuestDisk aptDisk = new com.renvizo.virtualization.vmware.GuestDisk();
				aptDisk.setDiskPath(gdisk.getDiskPath());
				// Bytes divided by 1024: 10737418240 gives 10485760 KB.
				aptDisk.setCapacityInKb(gdisk.getCapacity() / 1024L);
				aptDisk.setFreeSpaceInKb(gdisk.getFreeSpace() / 1024L);
				aptGuestDisks.add(aptDisk);
				
				if (LogWriter.log.isDebugEnabled()) {
					StringBuilder sb = new StringBuilder();
					if (!started)
						sb.append("Disks:       ");
					else
						sb.append("             ");
					sb.append(aptDisk.getDiskPath());
					sb.append(", ").append(aptDisk.getCapacityInKb()).append(" KB");
					guestLog.add(sb.toString());
				}
				started = true;
			}
			aptGuestInfo.setGuestDisk(aptGuestDisks);
		}
		
		aptGuestInfo.setOsName(guestInfo.getGuestFullName());
		aptGuestInfo.setHostName(guestInfo.getHostName());
		aptGuestInfo.setIpAddress(guestInfo.getIpAddress());
		aptGuestInfo.setToolsVersion(guestInfo.getToolsVersion());

		LogWriter.log.info(StringUtils.join(StringUtils.EOL+"\t", guestLog));
	}

	/**
	 * Builds one adapter per virtual ethernet card. Its IPs come from the guest NIC whose device
	 * config id equals the card's key, and each IP becomes a Network carrying the guest host name.
	 * Returns null without hardware or devices.
	 */
	private List<VirtualAdapter> getVirtualAdapters(Partition virtualMachine, GuestInfo guestInfo, VirtualHardware hardware) {
		final String vmDesc = VmwareUtils.toNameMor(virtualMachine);
		
		if (hardware == null) {
			LogWriter.log.error("Virtual hardware information is not available for VM - no virtual adaptors will be collected: " + vmDesc);
			return null;
		}
		List<VirtualDevice> virtualDevices = hardware.getDevice();
		if (virtualDevices == null)
			return null;
		
		// virtual nic key -> IP addresses
		HashMap<Integer, List<String>> guestIpInfo = new LinkedHashMap<Integer, List<String>>();
		String hostName = null;
		List<GuestNicInfo> nicinfo = null;
		if (guestInfo != null) {
			hostName = guestInfo.getHostName();
			nicinfo = guestInfo.getNet();
		}
		if (nicinfo != null) {
			assert guestInfo != null;
			for (GuestNicInfo nic: guestInfo.getNet()) {
				List<String> ips = nic.getIpAddress();
				guestIpInfo.put(nic.getDeviceConfigId(), ips);
			}
		}
		else {
			LogWriter.log.debug("Virtual NIC information from guest is not available for VM - unable to determine IP addresses of virtual adaptors: " + vmDesc);
		}
		
		List<VirtualAdapter> adapters = new ArrayList<VirtualAdapter>();
		for (VirtualDevice vdev: virtualDevices) {
			if (!(vdev instanceof VirtualEthernetCard))
				continue;
			VirtualEthernetCard vnic = (VirtualEthernetCard)vdev;
			com.renvizo.virtualization.VirtualAdapter vadapter = new com.renvizo.virtualization.VirtualAdapter();
			vadapter.setName(vnic.getDeviceInfo().getLabel());
			vadapter.setMac(vnic.getMacAddress());
			
			List<String> ips = guestIpInfo.get(vnic.getKey());
			if (ips != null) {
				List<com.renvizo.driver.virtualization.Network> networkList = new ArrayList<com.renvizo.driver.virtualization.Network>();
				for (String ip: ips) {
					com.renvizo.virtualization.Network network = new com.renvizo.virtualization.Network();
					network.setIpAddress(ip);
					network.setHostName(hostName);
					networkList.add(network);
				}
				vadapter.setNetwork(networkList);
			}
			adapters.add(vadapter);
		}
		return adapters;
	}





    /**
     * Lists console virtual NICs, then physical NICs, and both get the console route's default
     * gateway. A physical NIC is Link Up only when it reports a link speed.
     */
    private List<PhysicalAdapter> getPhysicalAdapters(String hostDesc, HostNetworkInfo networkInfo) {
        if (networkInfo == null) {
            LogWriter.log.error("Network information is not available for host - no physical adaptors will be collected: " + hostDesc);
            return null;
        } 

        List<PhysicalAdapter> adapters = new ArrayList<PhysicalAdapter>();

        HostIpRouteConfig ipConsoleRouteConfig = networkInfo.getConsoleIpRouteConfig();

        for (HostVirtualNic nic : Sequences.create(networkInfo.getConsoleVnic(), true)) {
            com.renvizo.virtualization.PhysicalAdapter padapter = new com.renvizo.virtualization.PhysicalAdapter();
            padapter.setName(nic.getDevice());
           
            HostVirtualNicSpec nicSpec = nic.getSpec();
            
            if (nicSpec != null) {
                HostIpConfig nicSpecIp = nicSpec.getIp();

                if (nicSpecIp != null) {
                    List<Network> networkList = new ArrayList<Network>();
                    
                    com.renvizo.virtualization.Network network = new com.renvizo.virtualization.Network();
                    network.setIpAddress(nicSpecIp.getIpAddress());
                    network.setSubnetMask(nicSpecIp.getSubnetMask());
                    if (ipConsoleRouteConfig != null) {
                        network.setGateway(ipConsoleRouteConfig.getDefaultGateway());
                    }
                    
                    networkList.add(network);
                    padapter.setNetwork(networkList);
                }
                
                padapter.setMac(nicSpec.getMac());
            }
            
            adapters.add(padapter);
        }
        
        // Physical Nics
        for (PhysicalNic nic : Sequences.create(networkInfo.getPnic(), true)) {
            com.renvizo.virtualization.PhysicalAdapter padapter = new com.renvizo.virtualization.PhysicalAdapter();
            padapter.setName(nic.getDevice());
            
            PhysicalNicLinkInfo linkInfo = nic.getLinkSpeed();
            if (linkInfo != null) {
                padapter.setSpeedMbps(linkInfo.getSpeedMb());
                padapter.setStatus("Link Up");
            } else {
                padapter.setStatus("Link Down");
            }
            
            PhysicalNicSpec nicSpec = nic.getSpec();
            if (nicSpec != null) {
                HostIpConfig nicSpecIp = nicSpec.getIp();

                if (nicSpecIp != null) {
                    List<Network> networkList = new ArrayList<Network>();
                    
                    com.renvizo.virtualization.Network network = new com.renvizo.virtualization.Network();
                    network.setIpAddress(nicSpecIp.getIpAddress());
                    network.setSubnetMask(nicSpecIp.getSubnetMask());
                    if (ipConsoleRouteConfig != null) {
                        network.setGateway(ipConsoleRouteConfig.getDefaultGateway());
                    }
                    
                    networkList.add(network);
                    padapter.setNetwork(networkList);
                }
            }
            
            adapters.add(padapter);
        }
        
        return adapters;
    }

    /**
     * Populates a clone, so the caller's system is not modified. The clone is registered in
     * hostMorMap so getMor answers for it. Errors are recorded and logged, and the partly filled
     * clone is still returned. A null hmor returns the original untouched.
     */
    public com.renvizo.driver.virtualization.VirtualizationSystem getHostInformation(
            com.renvizo.driver.virtualization.VirtualizationSystem system, ManagedObjectReference hmor) throws Exception {
        if (system == null) {
            return null;
        }
        if (hmor != null) {
            String hostDesc = VmwareUtils.toNameMor(system.getName(), hmor.getValue());

            // Clone the system - populating host information modifies the structure
            VirtualizationSystem copy = Vim25Utils.clone((VirtualizationSystem) system);
            // Object to Managed Object Ref to Save the information.
            hostMorMap.put(copy, hmor);
            system = copy;

            try {
                populateHostInformation((Host) system.getHost().get(0), system, hmor);
            } catch (Exception e) {
                String msg = "Error collecting host details: " + hostDesc;
                driver.recordError(msg, e);
                LogWriter.log.error(msg, e);
            }
        }
        
        return system;
    }
   
    /**
     * Clears the datastore collector's state once all hosts are done.
     */
    protected void hostCollectionFinished() {
        datastoreCollector.clear();
    }
    
    /**
     * Fills a host from the hostInformation record saved by getInventory. Defaults (gray status
     * and empty lists) are set first, so an exception midway still leaves usable objects. The
     * disks found here are also appended to storageDiskList for raw disk mapping during VM
     * collection.
     */
    protected void populateHostInformation(
            Host                                                  host,
            com.renvizo.driver.virtualization.VirtualizationSystem system,
            ManagedObjectReference                                hmor) throws Exception {
        String hostDesc = VmwareUtils.toNameMor(system.getName(), hmor.getValue());
        if (LogWriter.log.isDebugEnabled()) { LogWriter.log.debug("Getting details for host: " + hostDesc); }
                
       
        system.setHardwareInfo(new VmwareHardwareInfo());
        host.setPartitionProfile(new VmwarePartitionProfile());
        VmwarePartitionRuntimeStats stats = new VmwarePartitionRuntimeStats();
        stats.setStatus(ManagedEntityStatus.GRAY.value());
        host.setPartitionRuntimeStats(stats);
        
        system.setPhysicalAdapter(new ArrayList<PhysicalAdapter>());
        system.setPhysicalStorage(new ArrayList<PhysicalStorage>());
        system.setHostBusAdapter(new ArrayList<HostBusAdapter>());
        system.setIscsiBusAdapter(new ArrayList<IscsiAdapter>());
        
        String[] params = { hmor.getValue() };
        		
        // Reads the split record instead of querying the server. The property paths read below are
        // those in the HostSystem row of DETAILED_TYPE_INFO.
        ObjectContent[] objContent = (ObjectContent[])readResponseFromFile("hostInformation", params);
        
        ObjectContent contentObj = objContent != null && objContent.length != 0? objContent[0] : null;
        
        Map<String, Object> propMap = Vim25Utils.propertiesToMap(contentObj);
        // An authorization failure is recorded and warned about, and collection continues with
        // whatever properties were returned.
        if (Vim25Utils.isAuthFailure(contentObj)) {
            setAuthFailure(hmor.getValue());
            
            String msg = null;
            
            if (propMap.isEmpty()) {
                msg = "Security error retrieving details for host " + hostDesc + "." +
                      " Permissions to ESX Server with propagate option are not present for the connected user." +
                      " Please check the privileges.";   
            } else {
                msg = "Security error retrieving some details for host " + hostDesc + "." +
                      " Permissions to ESX Server with propagate option are not present for the connected user." +
                      " Please check the privileges.";
            }

            driver.recordWarning(msg, null);
            LogWriter.log.warn(msg);
        }
        
        HostNetworkInfo           networkInfo = (HostNetworkInfo)propMap.get("config.network");
        HostStorageDeviceInfo storageSystemInfo = (HostStorageDeviceInfo)propMap.get("config.storageDevice");
        ManagedObjectReference     storageMor = (ManagedObjectReference)propMap.get("configManager.storageSystem");
        HostCpuInfo                   cpuInfo = (HostCpuInfo)propMap.get("hardware.cpuInfo");
        ArrayOfHostCpuPackage   cpuPackagesArr = (ArrayOfHostCpuPackage)propMap.get("hardware.cpuPkg");
        List<HostCpuPackage>       cpuPackages = cpuPackagesArr == null? null : cpuPackagesArr.getHostCpuPackage();
        Long                        memSizeLong = (Long)propMap.get("hardware.memorySize");
        HostSystemInfo               systemInfo = (HostSystemInfo)propMap.get("hardware.systemInfo");
        AboutInfo                     aboutInfo = (AboutInfo)propMap.get("summary.config.product");
        HostHardwareSummary   hardwareSummary   = (HostHardwareSummary)propMap.get("summary.hardware"); 
        ManagedEntityStatus               hostStatus = (ManagedEntityStatus)propMap.get("summary.overallStatus");
        HostListSummaryQuickStats quickStats = (HostListSummaryQuickStats)propMap.get("summary.quickStats");  
        HostRuntimeInfo               runtimeInfo = (HostRuntimeInfo)propMap.get("summary.runtime");
        ArrayOfManagedObjectReference vmArr = (ArrayOfManagedObjectReference) propMap.get("vm");
        List<ManagedObjectReference>	vms = vmArr == null? null : vmArr.getManagedObjectReference();
        // Refreshes the VM-to-host links from this host's vm list.
        synchronized (vmHostRelationMap) {
            for (ManagedObjectReference mor : Sequences.create(vms, true)) {
                vmHostRelationMap.put(mor.getValue(), host.getMor());
            }
        }

		dumpHostAboutInformation(host, aboutInfo);

        /* 
         * Populate the Hardware Information of the Host.
         */
        VmwareHardwareInfo hardwareInfo = new VmwareHardwareInfo();
           
        if (cpuInfo != null) {
            hardwareInfo.setTotalCpu(cpuInfo.getNumCpuCores());
            // Hz to MHz: 2,400,000,000 Hz gives 2400.
            hardwareInfo.setCpuSpeedInMHz((int)(cpuInfo.getHz() / 1000000));
        }
        if (memSizeLong != null) {
        	// Bytes divided by 1024: 68719476736 gives 67108864 KB.
        	hardwareInfo.setTotalMemoryInKb(memSizeLong / 1024);
       	}
        if (cpuPackages != null) {
            hardwareInfo.setCpuPackagesNum(cpuPackages.size());
            if (cpuPackages.size() > 0) {
                hardwareInfo.setCpuDescription(cpuPackages.get(0).getDescription());
                hardwareInfo.setCpuVendor(cpuPackages.get(0).getVendor());
            }
        }
        if (systemInfo != null) {
            hardwareInfo.setSystemModel(systemInfo.getModel());
            hardwareInfo.setSystemUuid(systemInfo.getUuid());
            hardwareInfo.setSystemVendor(systemInfo.getVendor());
        }
        
        system.setHardwareInfo(hardwareInfo);

        /*
         * Populate the Partition Profile Information of the Host.
         */
        VmwarePartitionProfile profile = new VmwarePartitionProfile();

        if (aboutInfo != null) {
            profile.setAnnotation(aboutInfo.getFullName());
            profile.setName       (aboutInfo.getName());
            profile.setOs         (aboutInfo.getOsType());
        }
        
        profile.setNumCpu(hardwareInfo.getTotalCpu());
        profile.setMemorySizeInKb(hardwareInfo.getTotalMemoryInKb());

        if (hardwareSummary != null) {
            profile.setNumEthernetCards(hardwareSummary.getNumNics());
        }

        host.setPartitionProfile(profile);

        /* 
         * Populate the Partition Runtime stats of the current host
         */
        
        stats = new VmwarePartitionRuntimeStats();

        if (quickStats != null) {
            if (quickStats.getOverallCpuUsage() != null) {
            	stats.setOverallCpuUsage(quickStats.getOverallCpuUsage());
            }
            if (quickStats.getOverallMemoryUsage() != null) {
            	// Memory usage is multiplied by 1024 to get KB, so 2048 gives 2097152.
            	stats.setMemoryUsageInKb(quickStats.getOverallMemoryUsage() * 1024L);
            }
        }

        if (runtimeInfo != null) {
            XMLGregorianCalendar        bootTime = runtimeInfo.getBootTime();
            HostSystemConnectionState connectionState = runtimeInfo.getConnectionState();
            HostSystemPowerState          powerState = runtimeInfo.getPowerState();

            stats.setBootTime(bootTime == null? null : bootTime.toGregorianCalendar().getTime().toString());
            stats.setConnectionState(connectionState == null? null : connectionState.value());
            stats.setPowerState(powerState == null? null : powerState.value());
        }
        
        if (hostStatus == null) {
        	stats.setStatus(ManagedEntityStatus.GRAY.value());
        } else {
        	stats.setStatus(hostStatus.value());
        }

        // Starts as gray when there is no health data and becomes Green when any health info
        // exists. Each component can then raise it to Yellow or Red. It is stored in lowercase.
        String hardwareStatus = "gray";
        
        HealthSystemRuntime health = runtimeInfo == null? null : runtimeInfo.getHealthSystemRuntime();
        if (health != null) {
            HostHardwareStatusInfo hardwareHealth = health.getHardwareStatusInfo();
            HostSystemHealthInfo     systemHealth = health.getSystemHealthInfo();
            
            List<CharSequence> healthLog = new ArrayList<CharSequence>();
            // The empty first entry makes the joined log start on a new line. It is cleared when
            // no component line was added.
            healthLog.add("");          // Add new line

            if (hardwareHealth != null || systemHealth != null) {
                hardwareStatus = "Green";
            }
            if (hardwareHealth != null) {
                // Add each of the 'hardwareStatus' elements; note that this is separated into elements of type
                // HostHardwareElementInfo for CPU, Memory and Storage
                hardwareStatus = getOverallHealthStatus("CPU           ", hardwareStatus, hardwareHealth.getCpuStatusInfo(), healthLog);
                hardwareStatus = getOverallHealthStatus("Memory        ", hardwareStatus, hardwareHealth.getMemoryStatusInfo(), healthLog);
                hardwareStatus = getOverallHealthStatus("Storage       ", hardwareStatus, hardwareHealth.getStorageStatusInfo(), healthLog);
            }
            if (systemHealth != null) {
                hardwareStatus = getOverallHealthStatus("Numeric Sensor", hardwareStatus, systemHealth.getNumericSensorInfo(), healthLog);
            }
            
            // If there have been no entries then clear the log message
            if (healthLog.size() == 1) {
                healthLog.clear();
            }
            
            LogWriter.log.info("Hardware status for host {}: {}{}",
                new Object[] { hostDesc, hardwareStatus,  StringUtils.join(StringUtils.EOL + "\t", healthLog) });
        }

        stats.setHardwareStatus(hardwareStatus.toLowerCase());

        host.setPartitionRuntimeStats(stats);
        
        
        //Collect the Physical Adaptors
        List<PhysicalAdapter> padapters = getPhysicalAdapters(hostDesc, networkInfo);
        system.setPhysicalAdapter(padapters);
        
        // Collect the storage information of the host.
        List<PhysicalStorage> storage = new ArrayList<PhysicalStorage>();
        List<HostBusAdapter>      hbaList = new ArrayList<HostBusAdapter>();
        List<IscsiAdapter>       iscsiList = new ArrayList<IscsiAdapter>();
        
        getStorageInformation(system, hmor, storageMor, storageSystemInfo, storage, hbaList, iscsiList);
		system.setPhysicalStorage(storage);
		system.setHostBusAdapter(hbaList);
		system.setIscsiBusAdapter(iscsiList);
        storageDiskList.addAll(storage);
    }
    
    /**
     * Logs one line per component with its worst non-Green label, followed by each non-Green
     * element. Returns hardwareStatus raised to that label when the label ranks higher.
     */
    private String getOverallHealthStatus(
            String                    component,
            String                    hardwareStatus,
            List<? extends DynamicData> infoList,
            List<CharSequence>        healthLog) {
    	
        List<CharSequence> log = new ArrayList<CharSequence>();
        String componentStatus = "Green";
        
        for (DynamicData info : Sequences.create(infoList, true)) {
        	String              instance = null;
        	ElementDescription description = null;
        	
        	if (info instanceof HostHardwareElementInfo) {
        	    HostHardwareElementInfo element = (HostHardwareElementInfo)info;
               	instance = element.getName();
               	description = element.getStatus();
        	} else if (info instanceof HostNumericSensorInfo) {
        	    HostNumericSensorInfo element = (HostNumericSensorInfo)info;
        	    instance = element.getName();
        	    description = element.getHealthState();
        	}

            if (description != null && !"Green".equals(description.getLabel())) {
                componentStatus = updateHardwareStatus(componentStatus, description.getLabel());
                log.add("\t" + instance + ": " + description.getLabel() + ": " + description.getSummary());
            }
        }
        
        if (!"Green".equals(componentStatus)) {
            hardwareStatus = updateHardwareStatus(hardwareStatus, componentStatus);
        }
        
        StringBuilder sb = new StringBuilder(component.trim());
        
        sb.append(":");
        // Pads the trimmed label plus colon to the untrimmed width plus one, so that statuses line
        // up. Example: CPU padded to 14 becomes CPU: followed by spaces up to 15 characters.
        while (sb.length() < (component.length() + 1)) {
            sb.append(" ");
        }

        healthLog.add(sb + " " + componentStatus);
        healthLog.addAll(log);
        
        return hardwareStatus;
    }
    
    /**
     * Ranks labels as Green 1, Yellow 2 and Red 3; a string not found among those gets 4. Returns
     * the label only when it ranks above the current status. Example: Yellow over Green gives
     * Yellow, and Green over Red keeps Red.
     */
    private String updateHardwareStatus(String hardwareStatus, String label) {
        String[] errPriority = new String[] { "Gray", "Green", "Yellow", "Red" };

        int hardwareStatusLevel = 1;
        
        for (; hardwareStatusLevel < errPriority.length; hardwareStatusLevel++) {
            if (hardwareStatus.equals(errPriority[hardwareStatusLevel])) {
                break;
            }
        }

        int labelLevel = 1;
        
        for (; labelLevel < errPriority.length; labelLevel++) {
            if (label.equals(errPriority[labelLevel])) {
                break;
            }
        }

        if (labelLevel > hardwareStatusLevel) {
            return label;
        }
        
        return hardwareStatus;
    }
    
// ------------------------------------------------------------------------------------------  Virtual Machine

    /**
     * Collects the information of a Virtual Machine
     * @param partition Contains the name of VM to be queried Information on.
     * @param vmor Contains the Managed Object Reference of the VM to be queried Information on.
     */
    public Partition getVirtualMachineInformation(Partition partition, ManagedObjectReference vmor) throws Exception {
        // Collects the names of unset properties so that the debug error log can list them.
        List<String> nullPropertiesList = new ArrayList<String>();
        String vmDesc = VmwareUtils.toNameMor(partition.getName(), vmor.getValue());

        try {
            // Clone the partition - populating VM information modifies the structure
            VmwareVirtualMachine vm = Vim25Utils.clone((VmwareVirtualMachine)partition);
            // The clone is registered before population, so getMor works for it even when
            // population fails. If cloning itself throws, the original partition is returned.
            vmMorMap.put(vm, vmor);

            partition = vm;
            
            populateVirtualMachineInformation(partition, vmor, nullPropertiesList);

        } catch(Exception e) {
            String msg = "Error collecting VM details: " + vmDesc;

            driver.recordError(msg, e);

            if (LogWriter.log.isDebugEnabled()) {
                if (!nullPropertiesList.isEmpty()) {
                    nullPropertiesList.add(0, "");
                    msg += StringUtils.EOL + "\tUnset parameters:" + StringUtils.join(StringUtils.EOL + "\t\t", nullPropertiesList);
                }
                LogWriter.log.error(msg, e);
            } else {
                LogWriter.log.error(msg);
            }
        }
        
        return partition;
    }
    
    protected void virtualMachineCollectionFinished() {
    }

    

	private void dumpHostAboutInformation(Host host, AboutInfo aboutInfo) {
		StringBuilder sb = new StringBuilder();
        
        sb.append("ESX Server Information: ");
        
        if (aboutInfo == null) {
            sb.append("no details available for host " + host.getName());
        
            LogWriter.log.warn(sb.toString());
        
            return;
        }
		
        sb.append(host.getName());
        
        sb.append("\n\tESX Server Host Type:   " + aboutInfo.getApiType());
        sb.append("\n\tESX Server API Version: " + aboutInfo.getApiVersion());

        
        sb.append("\n\tBuild:                  " + aboutInfo.getBuild());
        sb.append("\n\tFull name:              " + aboutInfo.getFullName());
        sb.append("\n\tLocale build:           " + aboutInfo.getLocaleBuild());
        sb.append("\n\tLocale version:         " + aboutInfo.getLocaleVersion());
        sb.append("\n\tName:                   " + aboutInfo.getName());
        sb.append("\n\tOS Type:                " + aboutInfo.getOsType());
        sb.append("\n\tProduct line:           " + aboutInfo.getProductLineId());
        sb.append("\n\tVendor:                 " + aboutInfo.getVendor());
        sb.append("\n\tVersion:                " + aboutInfo.getVersion());
        
        LogWriter.log.info(StringUtils.toPlatformString(sb));
	}

    /**
     * Fills a VM from the vminfo record saved by getInventory: guest info, files, disks, adapters,
     * profile, resource allocations, snapshots, datastore usage and runtime stats. Placeholders
     * are set first, so a failure leaves a gray status and an empty adapter list.
     */
    protected void populateVirtualMachineInformation(Partition virtualMachine, ManagedObjectReference vmor, List<String> nullPropertiesList) throws Exception {
        assert nullPropertiesList.isEmpty();
        if (vmor == null)
            return;
        String vmDesc = VmwareUtils.toNameMor(virtualMachine.getName(), vmor.getValue());
        if (LogWriter.log.isDebugEnabled())
            LogWriter.log.debug("Getting details for VM: " + vmDesc);

        VmwarePartitionProfile profile = new VmwarePartitionProfile();
        profile.setName(virtualMachine.getName());
        virtualMachine.setPartitionProfile(profile);
        VmwarePartitionRuntimeStats stats = new VmwarePartitionRuntimeStats();
        stats.setStatus(ManagedEntityStatus.GRAY.value());
        virtualMachine.setPartitionRuntimeStats(stats);
        virtualMachine.setVirtualAdapter(new ArrayList<VirtualAdapter>());
        if (virtualMachine instanceof VmwareVirtualMachine) {
            VmwareVirtualMachine vmwareVm = ((VmwareVirtualMachine) virtualMachine);
            vmwareVm.setHostMor(vmHostRelationMap.get(virtualMachine.getMor()));
            VMGuestInfo guestInfo = vmwareVm.getVMGuestInfo();
            if (guestInfo == null) {
                guestInfo = new com.renvizo.virtualization.vmware.VMGuestInfo();
                vmwareVm.setVMGuestInfo(guestInfo);
            }
        }

        String[] params = { vmor.getValue() };
        // The VM's split record from getInventory. Its properties follow the VirtualMachine row of
        // DETAILED_TYPE_INFO.
        ObjectContent[] objContent = (ObjectContent[]) readResponseFromFile("vminfo", params);
        ObjectContent contentObj = objContent == null || objContent.length == 0 ? null : objContent[0];
        Map<String, Object> propMap = Vim25Utils.propertiesToMap(contentObj);

        if (Vim25Utils.isAuthFailure(contentObj)) {
            setAuthFailure(vmor.getValue());
            String msg = null;
            if (propMap.isEmpty()) {
                msg = "Security error retrieving details for virtual machine " + vmDesc + ". Permissions to ESX Server with propagate option are not present for the connected user. Please check the privileges.";
            } else {
                msg  = "Security error retrieving some details for virtual machine " + vmDesc + ". Permissions to ESX Server with propagate option are not present for the connected user. Please check the privileges.";
            }
            driver.recordWarning(msg, null);
            LogWriter.log.warn(msg);
        }

        GuestInfo guestInfo = (GuestInfo) propMap.get("guest");
        if (guestInfo == null)
            nullPropertiesList.add("guest");
        com.renvizo.virtualization.vmware.VMGuestInfo aptGuestInfo = new com.renvizo.virtualization.vmware.VMGuestInfo();
        getGuestInfo(virtualMachine, guestInfo, aptGuestInfo);

        VirtualMachineFileLayout layout = (VirtualMachineFileLayout) propMap.get("layout");
        VirtualMachineFileLayoutEx layoutEx = (VirtualMachineFileLayoutEx) propMap.get("layoutEx");
        VirtualMachineFileInfo fileInfo = (VirtualMachineFileInfo) propMap.get("config.files");
        List<com.renvizo.driver.virtualization.vmware.VMFile> files = getVirtualMachineFiles(virtualMachine, layout, layoutEx, fileInfo);

        VirtualHardware hardware = (VirtualHardware) propMap.get("config.hardware");
        if (hardware == null)
            nullPropertiesList.add("config.hardware");
        List<AptVirtualDisk> disks = getVirtualDisks(virtualMachine, layoutEx, hardware);

        List<VirtualAdapter> vadapters = getVirtualAdapters(virtualMachine, guestInfo, hardware);
        virtualMachine.setVirtualAdapter(vadapters);


        profile.setName((String) propMap.get("config.name"));
        if (profile.getName() == null)
            profile.setName(virtualMachine.getName());
        profile.setAnnotation((String) propMap.get("config.annotation"));
        profile.setNumCpu(hardware == null ? -1 : hardware.getNumCPU());
        // -1 marks missing hardware. Memory is multiplied by 1024, so 4096 gives 4194304 KB.
        profile.setMemorySizeInKb(hardware == null ? -1 : hardware.getMemoryMB() * 1024L);
        profile.setOs((String) propMap.get("config.guestFullName"));
        profile.setUuid((String) propMap.get("config.uuid"));
        virtualMachine.setPartitionProfile(profile);
        LogWriter.log.info("Operating system information for VM: " + vmDesc
                + StringUtils.EOL + "\tVM Name:          " + propMap.get("config.name")
                + StringUtils.EOL + "\tOperating system: " + propMap.get("config.guestFullName")
                + StringUtils.EOL + "\t    ID:           " + propMap.get("config.guestId"));

        ResourceAllocationInfo cpuInfo = (ResourceAllocationInfo) propMap.get("config.cpuAllocation");
        ResourceAllocationInfo memAllocationInfo = (ResourceAllocationInfo) propMap.get("config.memoryAllocation");
        ManagedObjectReference resourcePool = (ManagedObjectReference) propMap.get("resourcePool");
        // Allocations are named after the resource pool's mor value, or after the VM's profile
        // name when it has no pool.
        if (resourcePool != null) {
            ((VmwareVirtualMachine) virtualMachine).setResourcePoolName(resourcePool.getValue());
            addResourceAllocation(cpuInfo, "cpu", resourcePool.getValue(), profile.getName());
            addResourceAllocation(memAllocationInfo, "memory", resourcePool.getValue(), profile.getName());
        } else {
            addResourceAllocation(cpuInfo, "cpu", profile.getName(), profile.getName());
            addResourceAllocation(memAllocationInfo, "memory", profile.getName(), profile.getName());
        }

        VirtualMachineSnapshotInfo snapshotInfo = (VirtualMachineSnapshotInfo) propMap.get("snapshot");
        List<SnapshotTree> snapshotTree = getSnapshotTrees(virtualMachine, snapshotInfo, layout);

        VirtualMachineStorageInfo storageInfo = (VirtualMachineStorageInfo) propMap.get("storage");
        List<VirtualMachineDataStoreUsage> dataStoreUsageList = getVirtualMachineDataStoreUsage(storageInfo);

        ManagedEntityStatus vmStatus = (ManagedEntityStatus) propMap.get("summary.overallStatus");
        VirtualMachineRuntimeInfo runtimeInfo = (VirtualMachineRuntimeInfo) propMap.get("runtime");
        VirtualMachineQuickStats vmstats = (VirtualMachineQuickStats) propMap.get("summary.quickStats");
        if (vmstats != null) {
            if (vmstats.getGuestMemoryUsage() != null)
                stats.setGuestMemoryUsageInKb(vmstats.getGuestMemoryUsage() * 1024L);
            if (vmstats.getHostMemoryUsage() != null)
                stats.setHostMemoryUsageInKb(vmstats.getHostMemoryUsage() * 1024L);
            if (vmstats.getOverallCpuUsage() != null)
                stats.setOverallCpuUsage(vmstats.getOverallCpuUsage());
        }
        if (runtimeInfo != null) {
            if (runtimeInfo.getBootTime() != null)
                stats.setBootTime(runtimeInfo.getBootTime().toGregorianCalendar().getTime().toString());
            if (runtimeInfo.getSuspendTime() != null)
                stats.setSuspendTime(runtimeInfo.getSuspendTime().toGregorianCalendar().getTime().toString());
            if (runtimeInfo.getConnectionState() != null)
                stats.setConnectionState(runtimeInfo.getConnectionState().value());
            if (runtimeInfo.getPowerState() != null)
                stats.setPowerState(runtimeInfo.getPowerState().value());
        }
        if (vmStatus != null)
            stats.setStatus(vmStatus.value());
        virtualMachine.setPartitionRuntimeStats(stats);

        if (virtualMachine instanceof VmwareVirtualMachine) {
            VmwareVirtualMachine vmwareVm = ((VmwareVirtualMachine) virtualMachine);
            if (fileInfo != null) {
                vmwareVm.setVmPathName(fileInfo.getVmPathName());
                vmwareVm.setDataStore(Vim25Utils.getDataStore(fileInfo.getVmPathName()));
            }
            vmwareVm.setVMFile(files);
            vmwareVm.setVMGuestInfo(aptGuestInfo);
            vmwareVm.setVirtualMachineDataStoreUsageList(dataStoreUsageList);
            virtualMachine.setAptVirtualDisk(disks);
            vmwareVm.setHostMor(vmHostRelationMap.get(virtualMachine.getMor()));
            if (snapshotInfo != null) {
                if (snapshotInfo.getCurrentSnapshot() != null)
                    vmwareVm.setCurrentSnapshot(snapshotInfo.getCurrentSnapshot().getValue());
                vmwareVm.setSnapshotTree(snapshotTree);
            }
        }

        // parentVApp is used only when the inventory gave no parent.
        ManagedObjectReference parentVApp = (ManagedObjectReference) propMap.get("parentVApp");
        if (virtualMachine.getParentName() == null && parentVApp != null)
            virtualMachine.setParentName(parentVApp.getValue());
    }

    // Per-datastore storage usage of the VM, in KB
	private List<VirtualMachineDataStoreUsage> getVirtualMachineDataStoreUsage(
			VirtualMachineStorageInfo storageInfo) {
		// Each datastore's bytes are divided by 1024. A null storage info returns null.
		if(storageInfo == null)
			return null;
		List<VirtualMachineDataStoreUsage> dataStoreUsageList = new ArrayList<VirtualMachineDataStoreUsage>();
    	for (VirtualMachineUsageOnDatastore usageOnDatastore : Sequences.create(storageInfo.getPerDatastoreUsage(), true)) {
    		VirtualMachineDataStoreUsage usage = new VirtualMachineDataStoreUsageImpl();
    		usage.setDatastore(usageOnDatastore.getDatastore().getValue());
    		usage.setCommittedKb(usageOnDatastore.getCommitted() / 1024);
    		usage.setUncommittedKb(usageOnDatastore.getUncommitted() / 1024);
    		usage.setUnsharedKb(usageOnDatastore.getUnshared() / 1024);
    		dataStoreUsageList.add(usage);
    	}
		return dataStoreUsageList;
	}
    /**
     * This method will collect Resource Pool attributes for VM
     * <br> Cpu
     * <br> memory
     *
     * @param resourceInfo
     * @param resourceType
     * @param resourceName
     * @param vmName
     */
    private void addResourceAllocation(ResourceAllocationInfo resourceInfo, String resourceType, String resourceName, String vmName) {
        // A null limit or reservation becomes Unlimited. The record is added to resources only
        // when both its name and its datacenterName, which is set to the VM name, are non-null.
        VmwareResourceAttributes resource = new VmwareResourceAttributes();
        if (resourceInfo != null) {
            if (resourceInfo.getLimit() != null)
                resource.setLimit(resourceInfo.getLimit().toString());
            else
                resource.setLimit("Unlimited");

            if (resourceInfo.getReservation() != null)
                resource.setReserved(resourceInfo.getReservation().toString());
            else
                resource.setReserved("Unlimited");

            SharesInfo info = resourceInfo.getShares();
            if (info != null) {
                if (info.getLevel() != null)
                    resource.setShares(info.getLevel().value());
                resource.setShareValue(info.getShares());
            }
        }
        resource.setResourceType(resourceType);
        resource.setName(resourceName);
        resource.setDatacenterName(vmName);
        if (resource.getName() != null && resource.getDatacenterName() != null)
            resources.add(resource);

    }

    /**
     * Returns the snapshots flattened depth first, each parent before its children, with files
     * matched by snapshot mor from layout. Returns null when there is no snapshot info.
     */
    private List<SnapshotTree> getSnapshotTrees(Partition virtualMachine, VirtualMachineSnapshotInfo info, VirtualMachineFileLayout layout) {

        String vmDesc = VmwareUtils.toNameMor(virtualMachine);
        if (info == null) {
            LogWriter.log.info("Snapshot information not available for VM - no snapshots will be collected: " + vmDesc);
            return null;
        }

        // map layout.getSnapshot() in a <snapshotMor, snapshotFiles[]>
        Map<String, List<String>> snapshotMorToSnapshotFiles = null;

        List<VirtualMachineFileLayoutSnapshotLayout> snapshotsLayout = layout == null ? null : layout.getSnapshot();
        if (snapshotsLayout != null) {
            snapshotMorToSnapshotFiles = new LinkedHashMap<String, List<String>>();
            for (VirtualMachineFileLayoutSnapshotLayout snapLayout : snapshotsLayout) {
                List<String> snapshotFiles = snapLayout.getSnapshotFile();
                String snapshotMorValue = snapLayout.getKey().getValue();

                snapshotMorToSnapshotFiles.put(snapshotMorValue, snapshotFiles);
            }
        }
        List<SnapshotTree> snapshots = new ArrayList<SnapshotTree>();
        getSnapshotTree(vmDesc, info.getRootSnapshotList(), snapshotMorToSnapshotFiles, snapshots, null);
        return snapshots;
    }

    private void getSnapshotTree(String vmDesc,
                                 List<VirtualMachineSnapshotTree> treeList, Map<String, List<String>> snapshotMorToSnapshotFiles,
                                 List<SnapshotTree> snapshots, com.renvizo.virtualization.vmware.SnapshotTree parent) {
        for (VirtualMachineSnapshotTree tree : Sequences.create(treeList, true)) {
            com.renvizo.virtualization.vmware.SnapshotTree aptTree = new com.renvizo.virtualization.vmware.SnapshotTree();
            aptTree.setCreateTime(tree.getCreateTime().toGregorianCalendar().getTime().toString());
            aptTree.setDescription(tree.getDescription());
            aptTree.setName(tree.getName());
            String snapshotMor = tree.getSnapshot().getValue();
            aptTree.setSnapshot(snapshotMor);
            aptTree.setState(tree.getState().value());
            // get snapshotFile info
            aptTree.setSnapshotFiles(getSnapshotFiles(vmDesc, snapshotMor, snapshotMorToSnapshotFiles));

            snapshots.add(aptTree);
            if (parent != null)
                aptTree.setParentSnapshot(parent.getName());
            // The children of this snapshot record its name as their parent snapshot.
            getSnapshotTree(vmDesc, tree.getChildSnapshotList(), snapshotMorToSnapshotFiles, snapshots, aptTree);
        }
    }

    /**
     * Returns null when layout was missing, and an empty list when layout has no entry for this
     * snapshot.
     */
    private List<com.renvizo.driver.virtualization.vmware.VMFile> getSnapshotFiles(String vmDesc, String snapshotMor, Map<String, List<String>> snapshotMorToSnapshotFiles) {
        if (snapshotMorToSnapshotFiles == null)
            return null;

        List<com.renvizo.driver.virtualization.vmware.VMFile> vmFilesList = new ArrayList<com.renvizo.driver.virtualization.vmware.VMFile>();
        for (String f : Sequences.create(snapshotMorToSnapshotFiles.get(snapshotMor), true)) {
            VMFile vmFile = Vim25Utils.createVMFile(Vim25Utils.getDataStorePathFile(f));
            if (vmFile != null) {
                vmFile.setType(Vim25DatastoreCollector.FILE_TYPE_SNAPSHOT);
                vmFile.setKey(snapshotMor);
                vmFilesList.add(vmFile);
            } else {
                LogWriter.log.warn("Snapshot File format is invalid for VM " + vmDesc + ": " + f);
            }
        }
        return vmFilesList;

    }

    /**
     * Populates a clone registered in clusterMorMap. Errors are recorded and logged, and the clone
     * is returned anyway.
     */
    public VMwareCluster getClusterInformation(VMwareCluster domainCluster, ManagedObjectReference mor)
            throws Exception {
        String clusterDesc = VmwareUtils.toNameMor(domainCluster.getName(), mor.getValue());
        try {
            VMwareClusterImpl copy = Vim25Utils.clone((VMwareClusterImpl) domainCluster);
            clusterMorMap.put(copy, mor); // overriding prev entry.
            domainCluster = copy;
            populateClusterInformation(domainCluster, mor);

            LogWriter.log.info("Cluster: Getting Cluster information done for Cluster: " + domainCluster.getName() + " MOR: " + (mor == null ? null : mor.getValue()));
        } catch (Exception e) {
            String msg = "Error collecting cluster details: " + clusterDesc;
            driver.recordError(msg, e);
            LogWriter.log.error(msg, e);
        }

        return domainCluster;
    }

    protected void clusterCollectionFinished() {
    }


    

    /**
     * Fills HA, DRS, host membership and summary from the clusterinfo record. HA runtime slots are
     * fetched live and saved as clusterruntimeinfo, or read back from that record when replaying.
     */
    protected void populateClusterInformation(VMwareCluster domainCluster, ManagedObjectReference mor) throws Exception {
        if (null == mor) {
            return;
        }
        String clusterDesc = VmwareUtils.toNameMor(domainCluster.getName(), mor.getValue());
        
        VMwareClusterHAImpl clusterHA = new VMwareClusterHAImpl();
        VMwareClusterDRSImpl clusterDRS = new VMwareClusterDRSImpl();
        domainCluster.setHaInfo(clusterHA);
        domainCluster.setDrsInfo(clusterDRS);

        LogWriter.log.debug("Getting details for cluster: " + clusterDesc);

        // update the cluster details
        String[] params = {mor.getValue()};
        // The cluster's split record from getInventory. Its properties follow the
        // ClusterComputeResource row of DETAILED_TYPE_INFO.
        ObjectContent[] objContent = (ObjectContent[]) readResponseFromFile("clusterinfo", params);

        final ObjectContent contentObj;
        if (objContent != null && objContent.length != 0) {
            contentObj = objContent[0];
        } else {
            contentObj = null;
        }
        
        Map<String, Object> propMap = Vim25Utils.propertiesToMap(contentObj);
        if (Vim25Utils.isAuthFailure(contentObj)) {
            setAuthFailure(mor.getValue());
            String msg = null;
            if (propMap.isEmpty()) {
                msg = "Security error retrieving details for cluster " + clusterDesc + "."
                    + " Permissions to ESX Server with propagate option are not present for the connected user."
                    + " Please check the privileges.";
            } else {
                msg = "Security error retrieving some details for cluster " + clusterDesc + "."
                    + " Permissions to ESX Server with propagate option are not present for the connected user."
                    + " Please check the privileges.";
            }
            driver.recordWarning(msg, null);
            LogWriter.log.warn(msg);
        }

        ClusterConfigInfoEx clusterConfigInfo = (ClusterConfigInfoEx) propMap.get("configurationEx");

        // Cluster hosts -
        ArrayOfManagedObjectReference hostsArr = (ArrayOfManagedObjectReference) propMap.get("host");
        if (hostsArr != null) {
            List<ManagedObjectReference> hosts = hostsArr.getManagedObjectReference();
            List<String> clusterHostMors = new ArrayList<String>();
            List<String> clusterHostNames = new ArrayList<String>();
            
            StringBuilder sb = new StringBuilder();
            sb.append("Members of cluster: " + clusterDesc);
            // Names resolve only for hosts already present in hostMorMap; unknown hosts get a null
            // name.
            for (ManagedObjectReference host : hosts) {
                // Retrieve cluster ESX host info
                String hostName = getHostNameFromMor(host.getValue());
                clusterHostMors.add(host.getValue());
                clusterHostNames.add(hostName);

                sb.append(StringUtils.EOL).append("\t").append(VmwareUtils.toNameMor(hostName, host.getValue()));
            }
            LogWriter.log.info("{}", sb);
            domainCluster.setHosts(clusterHostMors);
        }// end Cluster hosts -

        ClusterDasConfigInfo clusterDasConfigInfo =
            (null == clusterConfigInfo) ? null : clusterConfigInfo.getDasConfig();
        ClusterDasAdmissionControlPolicy controlPolicy =
            (null == clusterDasConfigInfo) ? null : clusterDasConfigInfo.getAdmissionControlPolicy();
        ClusterDrsConfigInfo drsConfigInfo =
            (null == clusterConfigInfo) ? null : clusterConfigInfo.getDrsConfig();

        if (null != clusterConfigInfo) {
            domainCluster.setSwapPolicy(clusterConfigInfo.getVmSwapPlacement());
        }

        if (null != clusterDasConfigInfo) {
            clusterHA.setEnabled(Vim25Utils.valueOrDefault(clusterDasConfigInfo.isEnabled(), false));
            clusterHA.setAdmissionControlEnabled(Vim25Utils.valueOrDefault(
                clusterDasConfigInfo.isAdmissionControlEnabled(), false));
            // The failover level taken from the HA config can be replaced below by the
            // failover-level admission policy.
            clusterHA.setFailoverLevel(Vim25Utils.valueOrDefault(clusterDasConfigInfo.getFailoverLevel(), 0));

            ClusterDasVmSettings vmSettings = clusterDasConfigInfo.getDefaultVmSettings();
            if (null != vmSettings) {
                clusterHA.setRestartPriority(vmSettings.getRestartPriority());
                clusterHA.setIsolationResponse(vmSettings.getIsolationResponse());
            }
        }

        if (null != controlPolicy && controlPolicy instanceof ClusterFailoverLevelAdmissionControlPolicy) {
            ClusterFailoverLevelAdmissionControlPolicy faPolicy =
                (ClusterFailoverLevelAdmissionControlPolicy) controlPolicy;
            clusterHA.setFailoverLevel(faPolicy.getFailoverLevel());
        }

        if (null != drsConfigInfo) {
            DrsBehavior vmBehaviour = drsConfigInfo.getDefaultVmBehavior();
            clusterDRS.setMode(vmBehaviour == null ? null : vmBehaviour.value());

            clusterDRS.setEnabled(Vim25Utils.valueOrDefault(drsConfigInfo.isEnabled(), false));
            clusterDRS.setAutoLevel(Vim25Utils.valueOrDefault(drsConfigInfo.isEnableVmBehaviorOverrides(), false));
        }

        LogWriter.log.debug("Getting cluster runtime information: " + clusterDesc);

        ClusterDasAdvancedRuntimeInfo clusterDasAdvancedRuntimeInfo = null;
        // This is the only server call made during cluster detail collection; everything else
        // comes from rawdata written during inventory.
        if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
            clusterDasAdvancedRuntimeInfo =
                (ClusterDasAdvancedRuntimeInfo) readResponseFromFile("clusterruntimeinfo", params);
        } else {
            long start = System.currentTimeMillis();
            clusterDasAdvancedRuntimeInfo =
                driver.getConnection().getService().retrieveDasAdvancedRuntimeInfo(mor);
            serializeData(clusterDasAdvancedRuntimeInfo, "clusterruntimeinfo", params, start);
        }

        if (clusterDasAdvancedRuntimeInfo instanceof ClusterDasFailoverLevelAdvancedRuntimeInfo) {
            ClusterDasFailoverLevelAdvancedRuntimeInfo failoverLevelAdvancedRuntimeInfo =
                (ClusterDasFailoverLevelAdvancedRuntimeInfo) clusterDasAdvancedRuntimeInfo;
            clusterHA.setNumTotalSlots(failoverLevelAdvancedRuntimeInfo.getTotalSlots());
            clusterHA.setNumUsedSlots(failoverLevelAdvancedRuntimeInfo.getUsedSlots());

            ClusterDasFailoverLevelAdvancedRuntimeInfoSlotInfo slotInfo =
                failoverLevelAdvancedRuntimeInfo.getSlotInfo();
            if (null != slotInfo) {
                clusterHA.setCpuSlotMHz(slotInfo.getCpuMHz());
                clusterHA.setMemSlotSizeKb(slotInfo.getMemoryMB() * 1024L);
                clusterHA.setNumVcpuSlot(slotInfo.getNumVcpus());
            }
        }// end runtime details - cluster HA

        ComputeResourceSummary summary = (ComputeResourceSummary) propMap.get("summary");
        // The status stays gray unless the summary reports one.
        domainCluster.setOverallStatus(ManagedEntityStatus.GRAY.value());
        if (null != summary) {
            domainCluster.setEffectiveCpuMHz(summary.getEffectiveCpu());
            // Effective memory is multiplied by 1024 and total memory is divided by 1024. Example:
            // 64 gives 65536 KB, and 68719476736 gives 67108864 KB.
            domainCluster.setEffectiveMemoryKb(summary.getEffectiveMemory() * 1024L);
            domainCluster.setNumCpuCores(summary.getNumCpuCores());
            domainCluster.setNumCpuThreads(summary.getNumCpuThreads());
            domainCluster.setNumHosts(summary.getNumHosts());
            domainCluster.setNumEffectiveHosts(summary.getNumEffectiveHosts());
            domainCluster.setTotalCpuMHz(summary.getTotalCpu());
            domainCluster.setTotalMemoryKb(summary.getTotalMemory() / 1024L);
            if (null != summary.getOverallStatus()) {
                domainCluster.setOverallStatus(summary.getOverallStatus().value());
            }
        }// end summary

        // The same objects were already attached at the start, so setting them again changes
        // nothing.
        domainCluster.setHaInfo(clusterHA);
        domainCluster.setDrsInfo(clusterDRS);
    }

    /**
     * Linear scan over the host map. Iteration holds the lock because the map is a synchronized
     * wrapper.
     */
    private String getHostNameFromMor(String mor) {
        if (hostMorMap != null && mor != null) {
            synchronized (hostMorMap) {
                for (Map.Entry<VirtualizationSystem, ManagedObjectReference> hostMorEntry : hostMorMap.entrySet()) {
                    if (mor.equals(hostMorEntry.getValue().getValue())) {
                        // Found the host name matching this MOR.
                        return hostMorEntry.getKey().getName();
                    }
                }
            }
        }
        return null;
    }
    
    
    /*
     * This allows deserialization of data records and subsequent modification
     * before processing.
     */
    public static interface DataTransformer {
        /**
         * Called once for each saved record while the transformed copy is built. The returned
         * object is written in the record's place.
         */
        Object transformData(Vim25Driver driver, Object obj, String dataType, String[] params);
    }

    private DataTransformer dataTransformer = null;

    /**
     * Outside replay mode the transformer counts as already initialized and stays null, so
     * transformation only happens when replaying.
     */
    private boolean dataTransformerInited = (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE);

    // Deletes a path and fails if a file is left behind
    private static final FileUtils.Operation DELETE_TRANSFORMED_DATA = new FileUtils.DeleteOperation() {
        // Directories that could not be removed, such as non-empty ones, do not throw.
        public void execute(File path) throws IOException {
            path.delete();
            if (path.exists() && !path.isDirectory()) {
                throw new IOException("Failed to delete: " + path);
            }
        }
    };

    /**
     * The transformer is created once, on first use. When one exists, earlier transformed output
     * and its readable copy are deleted so that old results are not reused. An IOException becomes
     * an AssertionError.
     */
    private synchronized DataTransformer getTransformer() throws AssertionError {
        if (dataTransformerInited) {
            return dataTransformer;
        }

        dataTransformer = createTransformer();
        dataTransformerInited = true;

        if (dataTransformer != null) {
            LogWriter.log.info("Deleting old transformed data");
            try {
                File transformedDir =
                    FileUtils.makePath(driver.getUtils().getRawdataDirectory(),
                        "transformed");
                FileUtils.recursiveOperation(transformedDir, DELETE_TRANSFORMED_DATA);
                FileUtils.recursiveOperation(getReadableRawdataFile(transformedDir),
                    DELETE_TRANSFORMED_DATA);
            } catch (IOException x) {
                throw new AssertionError(x);
            }
        }

        return dataTransformer;
    }

    /**
     * Reads a class name from the vmware.data.transformer system property and instantiates it
     * through its no-argument constructor. A blank or absent value means no transformer.
     */
    protected DataTransformer createTransformer() {

        String transformerClass =
            System.getProperty("vmware.data.transformer", null);
        DataTransformer transformer = null;
        if (transformerClass != null && !transformerClass.trim().isEmpty()) {
            try {
                Class<?> cls = Class.forName(transformerClass);
                transformer = (DataTransformer) cls.newInstance();
            } catch (ClassNotFoundException | InstantiationException
                    | IllegalAccessException x) {
                throw new AssertionError(x);
            }
        }
        return transformer;
    }

    /**
     * Skipped during replay, so the saved data is not appended to.
     */
    @Override
    public void serializeData(Object obj, String dataType, String[] params, Long startTime) {
        if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
            // when running validation, the serialization of data shouldn't be
            // done
            return;
        }
        writeRawdata(obj, dataType, params, startTime);
    }

    /**
     * Single-record readers: pos defaults to 0, a single params array is wrapped as one
     * alternative, and a missing file defaults to ERROR.
     */
    public final Object readResponseFromFile(String dataType) {
        return readResponseFromFile(dataType, (String[]) null);
    }

    /**
     * Read object data from a file.
     *
     * @param dataType is the type of data.
     * @param params is the list of parameters.
     * @return The object read back from the file.
     */
    @Override
    public final Object readResponseFromFile(String dataType, String[] params) {
        return readResponseFromFile(0L, dataType, params).first;
    }

    protected final Pair<?, Long> readResponseFromFile(long pos, String dataType, String[] params) {
        return readResponseFromFile(pos, dataType, params, RawdataMissing.ERROR);
    }

    protected final Object readResponseFromFile(String dataType, String[] params, RawdataMissing missing) {
        return readResponseFromFile(0L, dataType, new String[][] {params}, missing).first;
    }

    protected final Pair<?, Long> readResponseFromFile(long pos, String dataType, String[] params, RawdataMissing missing) {
        return readRawdata(pos, dataType, new String[][] {params}, missing);
    }

    /**
     * String[][] holds alternative parameter sets, tried in order until one names an existing
     * file.
     */
    protected final Object readResponseFromFile(String dataType, String[][] params) {
        return readResponseFromFile(0L, dataType, params);
    }

    protected final Pair<?, Long> readResponseFromFile(long pos, String dataType, String[][] params) {
        return readResponseFromFile(pos, dataType, params, RawdataMissing.ERROR);
    }

    protected final Object readResponseFromFile(String dataType, String[][] params, RawdataMissing missing) {
        return readResponseFromFile(0L, dataType, params, missing).first;
    }

    protected final Pair<?, Long> readResponseFromFile(long pos, String dataType, String[][] params, RawdataMissing missing) {
        return readRawdata(pos, dataType, params, missing);
    }

    /**
     * Returns every record from pos to the end of the file. The caller must close the sequence.
     */
    protected final CloseableSequence<Pair<?, Long>> readAllResponsesFromFile(String dataType, String[] params, RawdataMissing missing) throws IOException {
        return readAllResponsesFromFile(0L, dataType, params, missing);
    }

    protected final synchronized CloseableSequence<Pair<?, Long>> readAllResponsesFromFile(long pos, String dataType, String[] params, RawdataMissing missing) throws IOException {
        return readRawdataSequence(pos, dataType, params, missing);
    }

    private synchronized String transformData(String dataType, String[] params, RawdataMissing missing) throws IOException {
        return transformData(dataType, params, new File(driver.getUtils().getRawdataFileName(dataType, true, params)), missing);
    }

    /**
     * Returns the data type to read. The type is unchanged without a transformer or when it is
     * already transformed; otherwise it is transformed/ plus the type. The transformed file sits
     * in the transformed type's directory under the original file name. It is built once, by
     * transforming every record, and then reused.
     */
    private synchronized String transformData(String dataType, String[] params, File filePath, RawdataMissing missing) throws IOException {
        if (dataType.startsWith("transformed/")) {
            return dataType;
        }
        DataTransformer transformer = getTransformer();
        if (transformer == null) {
            return dataType;
        }
        String transformedDatatype = "transformed/" + dataType;
        File transformedFilepath =
            new File(driver.getUtils().getRawdataFileName(
                transformedDatatype, false, params));
        transformedFilepath =
            new File(transformedFilepath.getParentFile(), filePath.getName());
        if (transformedFilepath.exists()) {
            return transformedDatatype;
        }

        CloseableSequence<Pair<?, Long>> data = readRawdata(0L, filePath, true,
            missing);
        try {
            for (Pair<?, Long> d : data) {

                Object obj = d.first;
                obj = transformer.transformData(driver, obj, dataType, params);
                writeRawdata(obj, transformedFilepath, null);
            }
        } finally {
            data.close();
        }
        ensureReadableRawdata(filePath, false);

        return transformedDatatype;
    }

    /**
     * Tries each parameter set in order and returns the first existing file's record. Only when
     * none exists is the first FileNotFoundException reported, according to missing. Other I/O
     * errors are logged. Failure returns a null value with position -1.
     */
    protected synchronized Pair<?, Long> readRawdata(long pos, String dataType,
            String[][] altParams,
            RawdataMissing missing) {
        if (pos < 0L) {
            return Pair.create(null, -1L);
        }
        FileNotFoundException fnf = null;
        try {
            for (String[] params : altParams) {
                try {
                    // Passing null as missing makes a missing file throw, which lets the next
                    // parameter set be tried.
                    return readRawdata(pos, dataType, params, null);
                } catch (FileNotFoundException x) {
                    if (fnf == null) {
                        fnf = x;
                    }
                }
            }
        } catch (IOException x) {
            fnf = null;
            String msg = "Unable to read rawdata";
            LogWriter.log.error(msg, x);
        } finally {
            if (fnf != null) {
                if (missing == RawdataMissing.DEBUG) {
                    String msg = fnf.getMessage();
                    if (msg != null && msg.startsWith("Unable to read rawdata: ")) {
                        msg = msg.substring("Unable to read rawdata: ".length()).trim();
                    }
                    LogWriter.log.debug("Unable to read rawdata - file not found: " + msg);
                } else if (missing == RawdataMissing.ERROR) {
                    String msg = "Unable to read rawdata";
                    LogWriter.log.error(msg, fnf);
                }
            }
        }
        return Pair.create(null, -1L);
    }

    /**
     * Reads exactly one record at pos and returns it with the position after it. The next call can
     * pass that position to read the following record.
     */
    protected synchronized Pair<?, Long> readRawdata(long pos, String dataType, String[] params, RawdataMissing missing)
        throws IOException {
        dataType = transformData(dataType, params, missing);
        File filePath = new File(driver.getUtils().getRawdataFileName(dataType, true, params));

        /*
         * WARNING If you only want the first rawdata, make sure to close the
         * sequence.
         */
        Pair<?, Long> result = null;
        // The sequence is limited to one record, and closing it releases the file.
        CloseableSequence<Pair<?, Long>> data = readRawdata(pos, filePath, false, missing);
        try {
            if (data.hasNext()) {
                result = data.next();
                assert (!data.hasNext());
            }
        } finally {
            data.close();
        }
        // Makes sure a readable copy exists for the file just read.
        ensureReadableRawdata(filePath, false);
        if (result == null) {
            result = Pair.create(null, -1L);
        }
        return result;
    }

    protected synchronized CloseableSequence<Pair<?, Long>> readRawdataSequence(long pos, String dataType, String[] params, RawdataMissing missing) throws IOException {
        File filePath = new File(driver.getUtils().getRawdataFileName(dataType, true, params));
        return readRawdata(pos, dataType, params, filePath, true, missing);
    }

    /**
     * Builds the readable copy first, then redirects the read to the transformed file when a
     * transformer applies.
     */
    final synchronized CloseableSequence<Pair<?, Long>> readRawdata(long pos, String dataType, String[] params, File filePath, boolean readToEOF, RawdataMissing missing) throws IOException {
        ensureReadableRawdata(filePath, false);
        String transformedType = transformData(dataType, params, filePath, missing);
        if (!transformedType.equals(dataType))
            filePath = new File(new File(driver.getUtils().getRawdataFileName(transformedType, false, params)).getParentFile(), filePath.getName());
        return readRawdata(pos, filePath, readToEOF, true, missing);
    }

    final synchronized CloseableSequence<Pair<?, Long>> readRawdata(long pos, File filePath, boolean readToEOF, RawdataMissing missing) throws FileNotFoundException {
        return readRawdata(pos, filePath, readToEOF, true, missing);
    }



	/**
	 * Opens the file at pos and returns a lazy sequence of pairs (object, position after it). Each
	 * record was written with its own ObjectOutputStream, so each read opens a new
	 * ObjectInputStream. The filter ignores close, so closing that stream leaves the file open.
	 * End of file or a read error ends the sequence, and readToEOF false takes one record.
	 */
	protected synchronized CloseableSequence<Pair<?, Long>> readRawdata(long pos, File filePath, boolean readToEOF, boolean log, RawdataMissing missing) throws FileNotFoundException {
		if (pos < 0)
			return CloseableSequences.empty();
		FileInputStream fin = null;

		FileChannel fileChannel;
		final FileInputStream fis;
		try {
			//noinspection ResultOfMethodCallIgnored
			Thread.interrupted();				// Clear the interrupt flag
			fin = new FileInputStream(filePath);
			fileChannel = null;
			fis = fin;
		} catch (FileNotFoundException ex) {
			final String msg = "Unable to read rawdata: " + filePath;
			if (missing == null) {
				FileNotFoundException fnf = new FileNotFoundException(msg);
				fnf.initCause(ex);
				throw fnf;
			}
			if (missing == RawdataMissing.DEBUG)
				LogWriter.log.debug("Unable to read rawdata: " + filePath + " - " + ex);
			else if (missing == RawdataMissing.ERROR)
				LogWriter.log.error(msg, ex);
			return CloseableSequences.empty();
		}
		try {
			if (log && LogWriter.log.isDebugEnabled())
				LogWriter.log.debug("Replaying rawdata from byte {}: {}", pos, filePath);
			fileChannel = fis.getChannel();
			// A negative pos never reaches this point; it was answered with an empty sequence
			// above.
			fileChannel.position(pos);
		} catch (Error | RuntimeException ex) {
			try { fis.close(); } catch (IOException closeException) {
				LogWriter.log.error("Unable to close rawdata: " + filePath, closeException);
			}
			throw ex;
		} catch (IOException ex) {
			LogWriter.log.error("Unable to read rawdata: " + filePath, ex);
			try { fis.close(); } catch (IOException closeException) {
				LogWriter.log.error("Unable to close rawdata: " + filePath, closeException);
			}
			return CloseableSequences.empty();
		}

		final FileChannel channel = fileChannel;
		FilterInputStream filtered = new FilterInputStream(fis) {
			@Override
			public void close() { }
		};
		CloseableSequence<Pair<?, Long>> sequence = new CloseableSequence<Pair<?, Long>>() {
			private Pair<?, Long> next = null;
			private boolean terminated = false;

			// Buffers one record so that hasNext can look ahead; next then clears the buffer.
			private Pair<?, Long> advance() {
				if (next != null)
					return next;
				if (terminated)
					return null;
				Object obj = null;
				long newPos = -1;
				try {
					ObjectInputStream in = new ObjectInputStream(filtered);
					try {
						obj = in.readObject();
						// The channel position after readObject is returned as the start of the
						// next record.
						newPos = channel.position();
					} finally {
						in.close();
					}
				} catch (EOFException ex) {
					terminated = true;
				} catch (IOException | ClassNotFoundException ex) {
					readRawdata("Unable to read rawdata ", ex);
					terminated = true;
				}
				if (terminated) {
					return null;
				}
				terminated = newPos < 0;
				next = Pair.create(obj, newPos);
				return next;
			}

			@Override
			public boolean hasNext() {
				return advance() != null;
			}

			@Override
			public Pair<?, Long> next() {
				final Pair<?, Long> next = advance();
				this.next = null;
				if (next == null)
					throw new NoSuchElementException();

				return next;
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}

			@Override
			public void close() {
				try {
					fis.close();
				} catch (IOException ex) {
					readRawdata("Unable to close rawdata ", ex);
				}
			}

			@Override
			public CloseableSequence<Pair<?, Long>> source() {
				return this;
			}

			@Override
			public CloseableIterator<Pair<?, Long>> iterator() {
				return this;
			}
		};
		// Keeps only the first record.
		if (!readToEOF)
			sequence = CloseableSequences.take(sequence, 1);
		return sequence;
	}

	private void readRawdata(String msg, Throwable ex) {
		LogWriter.log.error(msg, ex);
	}

	/**
	 * Creates the readable CSV for an existing serialized file when it is missing, by replaying
	 * all its records. With overwrite set, the old readable file is deleted first. Any zip file
	 * system opened for the path is closed afterwards.
	 */
	private void ensureReadableRawdata(File rawdataFile, boolean overwrite) {
		try {
			if (!rawdataFile.exists())
				return;
			File readable = getReadableRawdataFile(rawdataFile);
			boolean exists = true;
			if (readable != null) {
				Path path = getReadableRawdataPath(readable, false);
				try {
					exists = Files.exists(path);
					if (overwrite) {
						Files.deleteIfExists(path);
					}
				} finally {
					if (path.getFileSystem() != FileSystems.getDefault()) {
						path.getFileSystem().close();
					}
				}
			}
			if (readable != null && !exists) {
				Functor<Pair<?, Long>, Object> functor = new Functor<Pair<?, Long>, Object>() {
					@Override
					public Object apply(Pair<?, Long> obj) {
						return obj.first;
					}
				};
				CloseableSequence<Pair<?, Long>> data = readRawdata(0, rawdataFile, true, false, RawdataMissing.SILENT);
				try {
					writeReadableRawdata(CloseableSequences.apply(functor, data), readable);
				} finally {
					data.close();
				}
			}
		} catch (IOException ex) {
			LogWriter.log.debug("Unable to write readable rawdata: " + ex);
		}
	}

	/**
	 * Writer for the readable file currently being written. getOutput exposes it to the object
	 * dumper, and it is null between writes.
	 */
	private PrintWriter readableWriter = null;

	public synchronized void writeRawdata(final Object obj, String dataType, String[] params, Long startTime) {
		writeRawdata(obj, new File(driver.getUtils().getRawdataFileName(dataType, false, params)), startTime);
	}

	/**
	 * Appends one serialized object to the file, or truncates the file first when the driver lists
	 * it as failed to delete. When a start time is given, the starting byte offset and the elapsed
	 * time go to a timing file. A readable copy is written last. Errors are logged and recorded
	 * once, not thrown.
	 */
	synchronized void writeRawdata(Object obj, File filePath, Long startTime) {
		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		long now = System.currentTimeMillis();
		IOException loggedError = null;
		try {
			long pos = -1;
			//noinspection ResultOfMethodCallIgnored
			filePath.getParentFile().mkdirs();
			FlushableSeekableByteChannel fc = null;
			Set<File> failedDeleteRawdata = driver.getFailedDeleteRawdata();
			// A file the driver failed to delete is overwritten instead of appended to, and it is
			// dropped from that set after a successful write.
			boolean append = !failedDeleteRawdata.contains(filePath);
			try {
				Thread.interrupted();				// Clear the interrupt flag
				fos = openOutputStream(filePath, append);
				fc = getChannel(fos);
				// Offset where this record starts. It goes on the timing line with the elapsed
				// time, such as 0,350 for a first record that took 350 ms.
				pos = fc.position();
				boolean appending = pos > 0;
				LogWriter.log.debug((appending ? "Appending" : "Writing") + " rawdata to: " + filePath);
				// A new ObjectOutputStream per record writes a fresh stream header, which is why
				// readers open a new ObjectInputStream for each record.
				out = new ObjectOutputStream(fos);
				out.writeObject(obj);
				failedDeleteRawdata.remove(filePath);
			} catch (IOException ex) {
				final String msg = "Unable to write rawdata: " + filePath;
				LogWriter.log.error(msg, ex);
				driver.recordError(msg, ex);
				loggedError = ex;
				throw ex;
			} finally {
				try {
					syncAndClose(out, fos, fc);
				} catch (IOException ex) {
					final String msg = "Exception closing rawdata file: " + filePath;
					LogWriter.log.error(msg, ex);
					driver.recordError(msg, ex);
				}
			}
			out = null;
			fos = null;
			fc = null;
			File timingPath = null;
			long elapsed = -1;
			if (startTime != null) {
				elapsed = now - startTime;
				timingPath = getRawdataTimingFile(filePath);
			}
			if (timingPath != null) {
				try {
					PrintStream timing = null;
					//noinspection ResultOfMethodCallIgnored
					timingPath.getParentFile().mkdirs();
					append = !failedDeleteRawdata.contains(timingPath);
					//noinspection ResultOfMethodCallIgnored
					Thread.interrupted();				// Clear the interrupt flag
					fos = openOutputStream(timingPath, append);
					try {
						fc = getChannel(fos);
						timing = new PrintStream(fos);
						timing.println(pos + "," + elapsed);
						failedDeleteRawdata.remove(timingPath);
					} finally {
						try {
							syncAndClose(timing, fos, fc);
						} catch (IOException ex) {
							LogWriter.log.debug("Exception closing timing file: " + timingPath + ": " + ex);
						}
					}
				} catch (IOException ex) {
					LogWriter.log.debug("Unable to write timing file: " + timingPath + ": " + ex);
				}
			}
			writeReadableRawdata(Collections.singletonList(obj), getReadableRawdataFile(filePath));
		} catch (IOException ex) {
			String msg = "Unable to write rawdata";
			if (filePath != null)
				msg += ": " + filePath;
			// Skips an error that the inner handler already logged and recorded.
			if (loggedError != ex) {
				LogWriter.log.error(msg, ex);
				driver.recordError(msg, ex);
			}
		}
	}

	/**
	 * Builds the readable-copy path: the file's path below the rawdata directory, mirrored under
	 * csv, with .ser replaced by .csv.gz, or by .csv when readablerawdata is uncompressed.
	 * Example: rawdata/vminfo/a.ser gives rawdata/csv/vminfo/a.csv.gz. Returns null outside the
	 * two verbose modes, or when the property is not y, yes or uncompressed.
	 */
	File getReadableRawdataFile(File serializedFile) {
		if ((ValidateUtil.validate != ValidateUtil.OBJECT_RAW_DATA_VERBOSE) && (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE))
			return null;
		String readableRawdata = System.getProperty("readablerawdata");
		if (readableRawdata == null)
			readableRawdata = "y";
		if (!("y".equalsIgnoreCase(readableRawdata)) && !("yes".equalsIgnoreCase(readableRawdata)) && !("uncompressed".equalsIgnoreCase(readableRawdata)))
			return null;
		File rawdataDirectory = new File(driver.getUtils().getRawdataDirectory());
		File parent = serializedFile.getParentFile();
		List<String> subpath = new ArrayList<>();
		while ((parent != null) && (!parent.equals(rawdataDirectory))) {
			subpath.add(parent.getName());
			parent = parent.getParentFile();
		}
		// A file outside the rawdata directory gets a csv folder beside it.
		if (parent == null) {
			parent = serializedFile.getParentFile();
			subpath.clear();
		}
		Collections.reverse(subpath);
		subpath.add(0, "csv");
		String ext = ".csv";
		if (!"uncompressed".equalsIgnoreCase(readableRawdata))
			ext += ".gz";
		subpath.add(serializedFile.getName().replace(".ser", ext));
		return FileUtils.makePath(parent, subpath.toArray(new String[subpath.size()]));
	}

	/**
	 * Mirrors the path the same way under timings, with a .txt name, and only in
	 * OBJECT_RAW_DATA_VERBOSE.
	 */
	protected File getRawdataTimingFile(File serializedFile) {
		if (ValidateUtil.validate != ValidateUtil.OBJECT_RAW_DATA_VERBOSE)
			return null;
		File rawdataDirectory = new File(driver.getUtils().getRawdataDirectory());
		File parent = serializedFile.getParentFile();
		List<String> subpath = new ArrayList<>();
		while ((parent != null) && (!parent.equals(rawdataDirectory))) {
			subpath.add(parent.getName());
			parent = parent.getParentFile();
		}
		if (parent == null) {
			parent = serializedFile.getParentFile();
			subpath.clear();
		}
		Collections.reverse(subpath);
		subpath.add(0, "timings");
		subpath.add(serializedFile.getName().replace(".ser", ".txt"));
		return FileUtils.makePath(parent, subpath.toArray(new String[subpath.size()]));
	}

	/**
	 * Finds the last path part named csv or starting with csv. (with a dot). A plain csv folder
	 * stays on the default file system. A part starting with csv. is opened as a zip through the
	 * jar: provider, and the rest of the path is resolved inside it. The caller closes that file
	 * system. When create is false and no such zip file system exists, the original path is
	 * returned.
	 */
	protected Path getReadableRawdataPath(File filePath, boolean create) throws IOException {
		if (filePath == null)
			return null;
		Path path = filePath.toPath();
		int parentPos = -1;
		int csvPos = -1;
		for (int i = path.getNameCount() - 1; i >= 0; --i) {
			Path name = path.getName(i);
			if ("csv".equals(name.toString())) {
				parentPos = csvPos = i;
				break;
			} else if (name.toString().startsWith("csv.")) {
				csvPos = i;
				parentPos = i - 1;
				break;
			}
		}
		Path parent = path.subpath(0, parentPos + 1);
		if (create)
			Files.createDirectories(parent);
		parent = parent.toFile().getAbsoluteFile().toPath();
		FileSystem fs = FileSystems.getDefault();
		if (!"csv".equals(parent.getFileName().toString())) {
			Path csv = path.subpath(0, csvPos + 1).toFile().getAbsoluteFile().toPath();
			Map<String, String> env = new HashMap<>();
			env.put("create", "" + create);
			try {
				fs = FileSystems.newFileSystem(new URI("jar:" + csv.toUri()), env);
				path = fs.getPath(path.subpath(csvPos + 1, path.getNameCount()).toString());
			} catch (URISyntaxException ex) {
				throw new AssertionError(ex);
			} catch (FileSystemNotFoundException ex) {
				if (create)
					throw ex;
			}
		}
		return path;
	}
	private static final OpenOption[] NEW_FILE_OPTIONS = {
			StandardOpenOption.CREATE,
			StandardOpenOption.WRITE,
			StandardOpenOption.TRUNCATE_EXISTING
	};
	private static final OpenOption[] APPEND_FILE_OPTIONS = {
			StandardOpenOption.CREATE,
			StandardOpenOption.WRITE,
			StandardOpenOption.APPEND
	};

	/**
	 * Writes a readable dump of each object, separated by blank lines, appending unless the path
	 * is listed as failed to delete. readableWriter is set while dumpObject runs, and getOutput
	 * returns it to the dumper, which receives this collector.
	 */
	protected synchronized void writeReadableRawdata(Iterable<?> data, File filePath) {
		if ((ValidateUtil.validate != ValidateUtil.OBJECT_RAW_DATA_VERBOSE) && (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE))
			return;
		Path path = null;
		FlushableSeekableByteChannel channel = null;
		try {
			path = getReadableRawdataPath(filePath, true);
			Path parent = path.getParent();
			if (parent.getNameCount() > 0)
				Files.createDirectories(parent);
			OpenOption[] options = NEW_FILE_OPTIONS;
			Set<File> failedDeleteRawdata = driver.getFailedDeleteRawdata();
			if (!failedDeleteRawdata.contains(path.toFile()))
				options = APPEND_FILE_OPTIONS;
			//noinspection ResultOfMethodCallIgnored
			Thread.interrupted();				// Clear the interrupt flag
			channel = openChannel(path, options);
			boolean appending = channel.position() > 0;
			LogWriter.log.debug((appending ? "Appending" : "Writing") + " readable rawdata to: " + filePath);
			OutputStream out = openOutputStream(channel);
			// Names ending in .gz are gzip-compressed, and an appending write adds a new gzip
			// member after the existing data.
			if (filePath.getName().endsWith(".gz")) {
				out = new GZIPOutputStream(out, 65536);
			}
			readableWriter = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
			for (Object obj : data) {
				if (appending)
					readableWriter.println();
				dumpObject("", null, obj);
				appending = true;
			}
			failedDeleteRawdata.remove(path.toFile());
		} catch (IOException ex) {
			LogWriter.log.debug("Unable to write readable rawdata: " + ex);
		} finally {
			try {
				syncAndClose(readableWriter, null, channel);
				readableWriter = null;
				if (path != null && path.getFileSystem() != FileSystems.getDefault()) {
					path.getFileSystem().close();
				}
			} catch (Throwable ex) {
				final String msg = "Exception closing readable rawdata file: " + filePath;
				LogWriter.log.debug(msg, ex);
			}
		}
	}

	/**
	 * Flushes outer, then inner, then the channel. It then closes outer, or inner when outer is
	 * null, and finally closes the channel if it is still open.
	 */
	private <T extends Flushable & Closeable, U extends Flushable & Closeable> void syncAndClose(T outer, T inner, FlushableChannel channel) throws IOException {
		if (outer != null)
			outer.flush();
		if (inner != null)
			inner.flush();
		if (channel != null && channel.isOpen())
			channel.flush();
		close(outer, inner);
		if (channel != null && channel.isOpen())
			channel.close();
	}

	private void close(Closeable outer, Closeable inner) throws IOException {
		if (outer != null)
			outer.close();
		else if (inner != null)
			inner.close();
	}

	/**
	 * This and the other open methods below are overridable, so subclasses can change how rawdata
	 * files and channels are opened.
	 */
	protected FileOutputStream openOutputStream(File path, boolean append) throws FileNotFoundException {
		return new FileOutputStream(path, append);
	}

	protected FlushableSeekableByteChannel getChannel(FileOutputStream out) {
		return new DelegatedFlushableSeekableByteChannel(out.getChannel());
	}

	protected FlushableSeekableByteChannel openChannel(Path path, OpenOption... options) throws IOException {
		return new DelegatedFlushableSeekableByteChannel(Files.newByteChannel(path, options));
	}

	protected OutputStream openOutputStream(SeekableByteChannel channel) throws IOException {
		return Channels.newOutputStream(channel);
	}

	public synchronized PrintWriter getOutput() {
		return readableWriter;
	}

	public Object getDumpObject(Object o) {
		return o;
	}

	public void dumpObject(String indent, String subtitle, Object o) {
		ObjectReportUtils.dumpObject(this, indent, subtitle, o);
	}


}
