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

/**
 * Collects a VMware inventory through paged property retrieval, builds the container tree from
 * each object's parent, and keeps maps from model objects back to their managed object references.
 */
public class Vim25DataCollector implements VMwareDataCollector, ObjectReportDumper {
    /**
     * Page size passed to getContentsRecursively for the first inventory page.
     */
    private static final int INVENTORY_CHUNK_SIZE = 100;
    protected final Vim25Driver driver;
    protected final Vim25DatastoreCollector datastoreCollector;
    
    // Weak keys allow host, VM and cluster objects to be garbage collected
    // once they are no longer referenced elsewhere.
    protected final Map<VirtualizationSystem, ManagedObjectReference> hostMorMap;
    protected final Map<VmwareVirtualMachine, ManagedObjectReference> vmMorMap;
    protected final Map<VMwareCluster, ManagedObjectReference> clusterMorMap;
    /**
     * Keyed by VM mor value. It is read after inventory to set each VM's host mor, and a VM with
     * no entry gets null.
     */
    protected final Map<String, String> vmHostRelationMap;
    
    protected final List<ResourceAttributes> resources;
    protected final List<PhysicalStorage> storageDiskList;

    protected final Set<String> authFailMor;
    
    
	protected enum RawdataMissing {
		ERROR,
		DEBUG,
		SILENT
	}
	
	/**
	 * createDatastoreCollector receives this before the maps below are assigned, so during
	 * construction that collector, or any override, sees them still null.
	 */
	public Vim25DataCollector(Vim25Driver dataCollector) {
		driver = dataCollector;
		datastoreCollector = createDatastoreCollector();
		hostMorMap = Collections.synchronizedMap(new WeakHashMap<VirtualizationSystem, ManagedObjectReference>());
		vmMorMap = Collections.synchronizedMap(new WeakHashMap<VmwareVirtualMachine, ManagedObjectReference>());
		vmHostRelationMap = Collections.synchronizedMap(new HashMap<String, String>());
		clusterMorMap = Collections.synchronizedMap(new WeakHashMap<VMwareCluster, ManagedObjectReference>());
		
		resources = Collections.synchronizedList(new ArrayList<ResourceAttributes>());
		storageDiskList = Collections.synchronizedList(new ArrayList<PhysicalStorage>());
		authFailMor = Collections.synchronizedSet(new HashSet<String>());
	}
	
	protected Vim25DatastoreCollector createDatastoreCollector() {
		return new Vim25DatastoreCollector(this);
	}
	
	/**
	 * Returns the live synchronized list, not a copy, so callers iterating it must synchronize on
	 * it.
	 */
	public List<ResourceAttributes> getResources() {
		return resources;
	}

	protected void resourceCollectionFinished() {
	}

    /**
     * These stay null until getInventory runs, and each call replaces them. The mor maps above are
     * not cleared between calls.
     */
    private List<Container> vmContainerList = null;
    private List<Container> vmContainerNotInTreeList = null;
    private List<Partition> vmList = null;
    private List<com.renvizo.driver.virtualization.VirtualizationSystem> virtualSystemList = null;
    private List<VMwareCluster> clusterList = null;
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
     * The getMor overloads return null for objects not collected, or whose weak-keyed entry has
     * been dropped.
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
     * Collects everything: detailed properties, split rawdata, VMs, datastores and other types.
     */
    public void getInventory(int collectionThreads) throws Exception {
    	getInventory(collectionThreads, true, true, true, true, true);
    }

    /**
     * Each row names a managed object type first, followed by the property paths fetched for it.
     * The parent property is what the container tree is linked from.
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
     * Used when detailedInventory is false but VMs or datastores are included. It has no
     * ClusterComputeResource row.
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
     * Used when detailedInventory is false and neither VMs nor datastores are included.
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
     * One retrieved page. elapsed runs from task start to construction. A null RetrieveResult
     * gives a null token and array, which ends the page loop.
     */
    private static class InventoryResult {
    	final long elapsed;
    	final ManagedObjectReference propCol;
    	final String token;
    	final ObjectContent[] ocary;
    	
    	InventoryResult(long start, ManagedObjectReference propCol, RetrieveResult r) {
    		elapsed = System.currentTimeMillis() - start;
			this.propCol = propCol;
			this.token = r == null ? null : r.getToken();
			List<ObjectContent> oc = r == null ? null : r.getObjects();
			this.ocary = oc == null ? null : oc.toArray(new ObjectContent[oc.size()]);
    	}
    }
    
    @SuppressWarnings({"unchecked", "rawtypes", "unused"})
	public void getInventory(int collectionThreads, boolean detailedInventory, boolean saveSplitRawdata, boolean includeVms, boolean includeDatastores, boolean includeOtherTypes) throws Exception {
    	ExecutorService executor = null;

    	if (includeDatastores) {
    		datastoreCollector.getDatastoreListingConfig(collectionThreads);
    	}
    	
    	collectionThreads = Math.min(1, collectionThreads);
        final String typeinfo[][] = !detailedInventory ? (!includeVms && !includeDatastores ? MINIMAL_TYPE_INFO : REDUCED_TYPE_INFO) : DETAILED_TYPE_INFO;
        AboutInfo aboutInfo = driver.getConnection().getServiceContent().getAbout();
        // Check if it is virtual center
        final boolean isEsxServer = !("VirtualCenter".equals(aboutInfo.getApiType()));
        vmList = Collections.synchronizedList(new ArrayList<Partition>());
        virtualSystemList = Collections.synchronizedList(new ArrayList<com.renvizo.driver.virtualization.VirtualizationSystem>());
        vmContainerList = Collections.synchronizedList(new ArrayList<Container>());
        vmContainerNotInTreeList = Collections.synchronizedList(new ArrayList<Container>());
        final Set<VmwareContainer> vmwareContainers = Collections.synchronizedSet(new LinkedHashSet<VmwareContainer>());
        clusterList = Collections.synchronizedList(new ArrayList<VMwareCluster>());
        // Keyed by mor value and holding VMs and hosts as well as containers. Insertion order
        // keeps the linking pass in retrieval order. Only this thread touches it.
        final Map<String, VmwareContainer> nodes = new LinkedHashMap<String, VmwareContainer>();
        // Mor value to full reference, used to report the managed object type in log messages.
        final Map<String, ManagedObjectReference> morToMor = new HashMap<String, ManagedObjectReference>();

        
        ObjectContent[] ocary = null;
        ObjectContent oc = null;
		ManagedObjectReference propCol = null;
		ManagedObjectReference mor = null;
		String token = null;
		List<DynamicProperty> pcary = null;
		InventoryResult result = null;
		Future<InventoryResult> future;
    	long pos = 0L;
    	
    	try {
    		if (collectionThreads > 0)
    			executor = driver.createExecutor(1, collectionThreads <= 0, "inventory");
    		else
    			executor = null; // single threaded single task
    	
			future = null;
			
			// When ValidateUtil.validate is 3, no retrieval task is created and pages come from
			// readResponseFromFile, advancing pos.
			if (ValidateUtil.validate != 3) {
	    		Callable<InventoryResult> task = new Callable<InventoryResult>() {
	    			@Override
	    			public InventoryResult call() throws Exception {
	    				long taskStart = System.currentTimeMillis();
	    				Pair<ManagedObjectReference, RetrieveResult> r = driver.getUtils().getContentsRecursively(null, null, typeinfo, true, includeVms, includeDatastores, includeOtherTypes, INVENTORY_CHUNK_SIZE);
	    				return new InventoryResult(taskStart, r == null ? null : r.first, r == null ? null : r.second);
	    			}
	    		};
			    
			    // Without an executor the task is wrapped and run on this thread just before get,
			    // so get returns at once.
			    if (executor == null)
	    			future = new FutureTask<InventoryResult>(task);
	    		else
	    			future = executor.submit(task);
			}
		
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
		    			
		    			// An interrupt only repeats the wait, so the page is still awaited.
		    			do {
		    				try {
		    	    			result = future.get();
								break;
							} catch (CancellationException e) {
								LogWriter.log.debug("Inventory collection cancelled for subsystem " + driver.getInstanceName());
								break;
							} catch (ExecutionException x) {
								// The task's own exception escapes to the outer finally, which
								// cancels any pending retrieval.
								ExceptionUtils.rethrowThrowable(x.getCause());
								break;
							} catch (InterruptedException e) {
								// retry the wait
							}
						} while (true);
		    			
		    			// Cleared so that the only pending future is the next-page request created
		    			// below, if any.
		    			future = null;
		    		}
					
					if (ValidateUtil.validate == 3) {
						Pair<?, Long> data = readResponseFromFile(pos, "inventory", new String[1][]);
						
						ocary = (ObjectContent[])data.first;
						pos = data.second;
					} else if (result == null) {
						// Token cleared so the outer finally does not cancel a retrieval that has
						// already ended.
						token = null;
						break;
					} else {
						token = result.token;
						propCol = result.propCol;
						ocary = result.ocary;
						elapsed = result.elapsed;
						result = null;
					}
					
					if (ocary == null)
		    			break;
					
					// Starting the next page now lets the server call overlap processing of this
					// page when an executor is present. The values are copied to finals because
					// token and propCol change every iteration.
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
	    			// Only pages fetched in this run carry elapsed, so pages read from file are
	    			// not written again. This also runs if an exception follows the fetch.
	    			if (elapsed != null)
		                serializeData(ocary, "inventory", null, System.currentTimeMillis() - elapsed);
				}
				
				// Process data
				for (int oci = 0; oci < ocary.length; oci++) {
					oc = ocary[oci];
					mor = oc.getObj();
					pcary = oc.getPropSet();
					
	                // Recorded for every type so the linking pass can resolve a node's mor value
	                // to its type.
	                morToMor.put(mor.getValue(), mor);
					
	                if ("VirtualMachine".equals(mor.getType())) {
	                    if (saveSplitRawdata)
	                        serializeData(new ObjectContent[] {oc}, "vminfo", new String[]{mor.getValue()}, null);
	                    
	                    VmwareVirtualMachine vm = createVirtualMachine(pcary, mor);
	                    ((Map)nodes).put(mor.getValue(), vm);
	
	                    // Map then list, the same lock order as the host and cluster branches, so
	                    // a reader holding both locks sees the pair updated together.
	                    synchronized(vmMorMap) {
		                    synchronized(vmList) {
			                    vmMorMap.put(vm, mor);
			                    vmList.add(vm);
		                    }
	                    }
	                } else if ("HostSystem".equals(mor.getType())) {
	                    if (saveSplitRawdata) {
	                        serializeData(new ObjectContent[] {oc}, "hostInformation", new String[]{mor.getValue()}, null);
	                        // Only the host's datastore property is copied into a separate object,
	                        // saved under "datastore" with the host mor value as its key.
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
	                    
	                    // Datastores are never added to nodes, so they take no part in the
	                    // container tree. Only a non-null name is mapped to the mor value.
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
	                    // A cluster is recorded both as a cluster and as a container in the tree.
	                    VMwareCluster cluster = createCluster(pcary, mor);
	                    synchronized(clusterMorMap) {
	                        synchronized(clusterList) {
	                            clusterMorMap.put(cluster, mor);
	                            clusterList.add(cluster);
	                        }
	                    }
	                    VmwareContainer container = createContainer(pcary, mor);
	                    // The first parentless container becomes the root. Any later parentless
	                    // container is reported as missing its parent in the linking pass.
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
			// Runs even on failure. A leftover token means the server still holds unread pages, so
			// the retrieval is cancelled.
			VmwareUtils.awaitTermination(executor, "inventory tree", driver.getInstanceName());
			executor = null;
			if (token != null) {
				driver.getConnection().getService().cancelRetrievePropertiesEx(propCol, token);
			}
		}
        
        // Only nodes in vmwareContainers are attached as children. VMs and hosts in nodes can only
        // serve as parents for lookup.
        for (VmwareContainer containerNode : nodes.values()) {
        	mor = morToMor.get(containerNode.getMor());
        	String morType = containerNode.getClass().getSimpleName();
        	if (mor != null) {
        		morType = mor.getType();
        	}
        	
        	if (containerNode.getParentName() != null) {
                VmwareContainer parent = nodes.get(containerNode.getParentName());
                // A missing parent is logged at warn only when includeOtherTypes is set. Otherwise
                // the info line below is written.
                boolean logged = false;
                if (parent != null) {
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
        
        // Any container that cannot be reached from the root makes the sizes differ. Those
        // containers are then listed and logged one by one.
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
        
        for (Partition virtualMachine : vmList) {
        	((VmwareVirtualMachine)virtualMachine).setHostMor(vmHostRelationMap.get(virtualMachine.getMor()));
        }

        List<CharSequence> aboutLog = new ArrayList<CharSequence>();
        if (isEsxServer == false) {
            aboutLog.add("VMWare Server " + driver.getInstanceName() + " is a Virtual Center");
            // The root is replaced by a wrapper here, after vmContainerList was already flattened
            // from the previous root.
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
        
        // Reached only after the tree and lists are built, so they stay populated when this
        // exception is thrown.
        if (virtualSystemList.size() == 0) {
            LogWriter.log.error("No ESX Servers found in the inventory. Please check the permissions of the user");
            throw new Exception("No ESX Servers found in the inventory. Please check the permissions of the user");
        }
    }
    
    /**
     * dp.getVal() is dereferenced here, so the caller passes only the name property.
     */
    private void logInventory(String type, ManagedObjectReference mor, DynamicProperty dp) {
		LogWriter.log.info("Found " + type + ": " + VmwareUtils.toNameMor(dp.getVal().toString(), mor.getValue()));
    }
    
	public void containerCollectionFinished() {
	}

}
