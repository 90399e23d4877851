package com.renvizo.virtualization.vmware.vim25;

import com.renvizo.core.hostResource.HostNameResolver;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ObjectReportDumper;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.driver.virtualization.HostBusAdapter;
import com.renvizo.driver.virtualization.IscsiAdapter;
import com.renvizo.driver.virtualization.PhysicalStorage;
import com.renvizo.driver.virtualization.vmware.Extent;
import com.renvizo.driver.virtualization.vmware.VMGuestInfo;
import com.renvizo.driver.virtualization.vmware.VMwareCluster;
import com.renvizo.driver.virtualization.vmware.VMwareDataCollector;
import com.renvizo.driver.virtualization.vmware.VmwareHostBusAdapter;
import com.renvizo.driver.virtualization.vmware.VmwareIscsiAdapter;
import com.renvizo.driver.virtualization.vmware.VmwareUtils;
import com.renvizo.virtualization.Host;
import com.renvizo.virtualization.VirtualizationSystem;
import com.renvizo.virtualization.vmware.Target;
import com.renvizo.virtualization.vmware.VMwareClusterImpl;
import com.renvizo.virtualization.vmware.VmwareContainer;
import com.renvizo.virtualization.vmware.VmwarePhysicalStorage;
import com.renvizo.virtualization.vmware.VmwareVirtualMachine;
import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.DynamicProperty;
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
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ScsiLun;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Vim25DataCollector implements VMwareDataCollector, ObjectReportDumper {
	
	/**
	 * Either property counts as the parent. If both appear, the later one wins.
	 */
	private static final Set<String> 									PARENT_PROPERTIES	= new HashSet<>(Arrays.asList(new String[]{"parent", "parentVApp"}));
	
	protected final Vim25Driver											driver;
	protected final Map<String, String>									vmHostRelationMap;
	
	private void setNamesAddresses(VirtualizationSystem obj, String value) {
		obj.setName(value);
		
		// Index 0 holds aliases and index 1 holds IPs. A null result leaves both unset.
		Set<String>[] hostSet = getNamesFromAgent(value);
		obj.setHostAliases((hostSet == null)?null:hostSet[0]);
		obj.setHostIps((hostSet == null)?null:hostSet[1]);
		
		// For an IP value, the name becomes the first alias in the set's iteration order.
		// Otherwise the value stays the name and the first IP becomes the address.
		if (HostNameResolver.isValidIPAddress(value)) {
			obj.setIpAddress(value);
			if (hostSet != null && hostSet[0] != null) {
				if (hostSet[0].size() > 0) {
					for (String host : hostSet[0]) {
						obj.setName(host);
						break;
					}
				}
			}
		} else {
			obj.setName(value);
			if (hostSet != null && hostSet[1] != null) {
				if (hostSet[1].size() > 0) {
					for (String ip : hostSet[1]) {
						obj.setIpAddress(ip);
						break;
					}
				}
			}
		}
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private VmwareVirtualMachine createVirtualMachine(List<DynamicProperty> pcary, ManagedObjectReference mor) {
		VmwareVirtualMachine vm = new VmwareVirtualMachine();
		DynamicProperty name = null;
		
		vm.setMor(mor.getValue());
		
		// Runs at most twice. The second pass happens only in validate mode 3 when the first pass
		// found no parent; it re-reads the "vminfo" raw data for this reference and applies its
		// properties over the first pass's values.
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
			
	    	// Stop after the second pass, once a parent is known, or outside validate mode 3. Only
	    	// that mode reloads properties from the raw-data file.
	    	if ((i > 0) || (vm.getParentName() != null) || (ValidateUtil.validate != 3))
	    		break;
	    	
			ObjectContent[] objContent = (ObjectContent[])readResponseFromFile("vminfo", new String[]{mor.getValue()}, RawdataMissing.SILENT);
	    	ObjectContent oc = ((objContent == null) || (objContent.length == 0))?null:objContent[0];
	    	pcary = (oc == null)?null:oc.getPropSet();
	    	if (pcary == null)
	    		break;
		}
		
		// Logs the last "name" property seen, which may come from the reloaded pass.
		if (name != null)
			logInventory("Virtual Machine", mor, name);
		
		return vm;
	}
	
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
					// An ESX server is named after the driver instance rather than its host name
					// property.
					setNamesAddresses(virtualSystem, driver.getInstanceName());
				}
			} else if ("vm".equals(dp.getName())) {
				ArrayOfManagedObjectReference vms = (ArrayOfManagedObjectReference)dp.getVal();
				List<ManagedObjectReference> vmsMor = vms.getManagedObjectReference();
				if (vmsMor != null) {
					// The map is shared, so writes are synchronized. A VM listed under a second
					// host takes that host's reference.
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
	
	private VmwareContainer createRootContainer(VmwareContainer rootContainer, String type, String name) {
		VmwareContainer serverContainer = new VmwareContainer();
		serverContainer.setName(name);
		// The name doubles as the reference value, and the wrapped root's parent points at it.
		serverContainer.setMor(name);
		serverContainer.addChild(rootContainer);
		serverContainer.setManagedObjectId(type);
		rootContainer.setParentName(name);
		return(serverContainer);
	}
	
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

	protected enum RawdataMissing{
		/** Indicates the raw-data file is missing. */
		ERROR,
		
		/** Logs the missing raw-data file as a debug statement. */
		DEBUG,
		
		/** Indicates the missing raw-data is of no importance. */
		SILENT
	}
	
	/**
	 * Get the names and address for the supplied name value from the
	 * agent.
	 */
	public Set<String>[] getNamesFromAgent(String instanceName) {
		
		String[] params = { instanceName };
		@SuppressWarnings("unchecked")
		Set<String>[] resolvedNames = (Set<String>[])readResponseFromFile("resolvedNames", params, (ValidateUtil.validate == 3)?RawdataMissing.DEBUG:RawdataMissing.SILENT);
		if (resolvedNames == null && ValidateUtil.validate != 3) {
			long start = System.currentTimeMillis();
			resolvedNames = HostNameResolver.getNamesFromAgent(instanceName);
			serializeData(resolvedNames, "resolvedNames", params, start);
		}
		return(resolvedNames);
	}
	
	private void populateStorageObjects(ScsiLun scsiLun, VmwarePhysicalStorage lunDisk) {
		
		lunDisk.setCanonicalName(scsiLun.getCanonicalName());
		
		boolean valuesFound = true;
		if (scsiLun.getCanonicalName() != null) {
			String canonicalName = scsiLun.getCanonicalName();
			try {
				// A canonical name with three ':' parts gives bus, target and LUN. For example,
				// "vmhba1:0:3" gives bus 1, target 0 and LUN 3. The bus is set only when the first
				// part is longer than five characters.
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
				// A non-numeric part lands here. Every number then becomes -1, including any set
				// before the failure.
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
		
		if (scsiLun instanceof HostScsiDisk) {
			HostScsiDisk disk = (HostScsiDisk)scsiLun;
			HostDiskDimensionsLba diskCapacity = disk.getCapacity();
			// Capacity in KB is blocks times block size divided by 1024. For example, 2097152
			// blocks of 512 bytes give 1048576 KB.
			lunDisk.setCapacityInKb(diskCapacity.getBlock() * diskCapacity.getBlockSize() / 1024);
		}
	}
	
	VmwarePhysicalStorage getLunDisk(List<PhysicalStorage> lunsList, String uuid) {
		if (lunsList == null || uuid == null)
			return(null);
		
		// Keys starting with "key-" are reduced to the text after the last '-', so "key-a-b" is
		// matched as "b".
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
	
	VmwareHostBusAdapter getHbaByName(List<HostBusAdapter> hbaList, String hbaName) {
		if (hbaList == null || hbaName == null)
			return(null);
		
		// Only the text before the first ':' is compared with the device name, so
		// "vmhba2:C0:T1:L0" matches "vmhba2". A name without ':' finds nothing.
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
	
	VmwareIscsiAdapter getIscsiByName(List<IscsiAdapter> iscsiList, String adapterName) {
		if (iscsiList == null || adapterName == null)
			return(null);
		
		// Only the text before the first ':' is compared with the device name. A name without ':'
		// finds nothing.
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
	
	public void getStorageInformation(com.renvizo.driver.virtualization.VirtualizationSystem system, ManagedObjectReference hmor, ManagedObjectReference storageMor, HostStorageDeviceInfo storageDeviceInfo, List<PhysicalStorage> lunsList, List<HostBusAdapter> hbaList, List<IscsiAdapter> iscsiList) throws Exception {
		String hostDesc = VmwareUtils.toNameMor(system.getName(), hmor.getValue());
		
		// Without storage device info, nothing is added to the caller's lists.
		if (storageDeviceInfo == null) {
			LogWriter.log.error("Storage device information property missing for host system: " + hostDesc);
			return;
		}
		
		for (HostHostBusAdapter hba : Sequences.create(storageDeviceInfo.getHostBusAdapter(), true))
			populateHbaIscisAdaptorLists(hostDesc, hba, hbaList, iscsiList);

		HostMultipathInfo multiPathInfo = storageDeviceInfo.getMultipathInfo();
		List<HostMultipathInfoLogicalUnit> multipathluns = (multiPathInfo == null)?null:multiPathInfo.getLun();
		
		//This is used when we populate the target WWPNS at the end. When there is a multipath set of LUNs that has the same id, we want to
		//put the union of their targets in the physical lun WWPNS.
		Map<String, Set<HostMultipathInfoLogicalUnit>> multipathlunsById = new LinkedHashMap<>();
		// Groups multipath LUNs by id in first-seen order, so targets of LUNs sharing an id can be
		// joined.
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
		
		boolean failedRetrieveExtents = false;
		// A sorted set removes duplicate canonical names and lists them in a stable order in the
		// warning.
		final Set<String> failedExtents = new TreeSet<>();
		Exception errorExc = null;
		
		//Set up the disk LUNs.
		for (ScsiLun scsiLun : Sequences.create(storageDeviceInfo.getScsiLun(), true)) {
			
			// Only "disk" devices become physical storage. The exact, untrimmed device type is
			// compared.
			if (!"disk".equals(scsiLun.getDeviceType())) {
				continue;
			}
			
			VmwarePhysicalStorage lunDisk = new VmwarePhysicalStorage();
			populateStorageObjects(scsiLun, lunDisk);
			
			String msg = "Found disk for host " + hostDesc + ": " + lunDisk.getCanonicalName() + " [" + lunDisk.getCapacityInKb() + " KB]";
			// With debug enabled, the detailed multi-line form is still logged at info level.
			if (LogWriter.log.isDebugEnabled())
				LogWriter.log.info(StringUtils.toPlatformString(msg + "\n\tCanonical name: " + lunDisk.getCanonicalName() + "\n\tDevice name:    " + lunDisk.getDeviceName() + "\n\tType:           " + lunDisk.getDeviceType() + "\n\tModel:          " + lunDisk.getModel() + "\n\tSize:           " + lunDisk.getCapacityInKb() + " KB"));
			else
				LogWriter.log.info(msg);
			
			//Store the device path so the disk partition information can be retrieved, and store the LUN so it can be processed later.
			devicePaths.add(lunDisk.getDeviceName());
			lunDisks.add(lunDisk);
		}
			
		//If retrieving the extents fails, the LUNs should still be returned.
		if (ValidateUtil.validate != 3) {
			// A failure here only flags the batch and keeps the first exception. The loop below
			// still attaches every LUN.
			try {
				//Do a batch call to get the disk partition information (otherwise it can time out because a call is made for each LUN
				//individually), with at most 100 device paths per call.
				for (int pos = 0; pos < devicePaths.size();) {
					// Device paths are sent in batches of at most 100. For example, 250 paths
					// become calls of 100, 100 and 50.
					List<String> paths = devicePaths.subList(pos, Math.min(pos + 100, devicePaths.size()));
					pos += paths.size();
					long start = System.currentTimeMillis();
					List<HostDiskPartitionInfo> hostDiskPartitionInfo = driver.getConnection().getService().retrieveDiskPartitionInfo(storageMor, paths);
					for (HostDiskPartitionInfo p : Sequences.create(hostDiskPartitionInfo, true)) {
						String[] params = { storageMor.getValue(), getShortDevicePath(p.getDeviceName()) };
						serializeData(Arrays.asList(new HostDiskPartitionInfo[] {p}), "partitions", params, start);
						// Resets the timer so each serialized device's timing starts where the
						// previous one ended. The first device's timing covers the whole batch
						// call.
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
			List<Extent> partitions = null;
			try {
				partitions = getPartitions(hostDesc, storageMor, lunDisk.getDeviceName());
				// A null result counts as a failed extent, just like an exception.
				if (partitions == null)
					failedExtents.add(lunDisk.getCanonicalName());
			} catch (Exception e) {
				failedExtents.add(lunDisk.getCanonicalName());
				if (errorExc == null)
					errorExc = e;
			}
			lunDisk.setExtent(partitions);
			// The LUN is added even when its extents could not be read.
			lunsList.add(lunDisk);
		}
		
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
				// Drops any prefix before "vmhba" so the adapter name lines up with the adapter
				// device names.
				int idx = scsiAdapterName.indexOf("vmhba");
				if (idx != -1)
					scsiAdapterName = scsiAdapterName.substring(idx);
			}
			for (HostScsiTopologyTarget topoTarget : Sequences.create(topo.getTarget(), true)) {
				HostTargetTransport target = topoTarget.getTransport();
				
				Target appTarget = null;
				
				// Only Fibre Channel and iSCSI targets are linked. Any other transport is skipped.
				if (target instanceof HostFibreChannelTargetTransport)
					appTarget = createFcTarget(topoTarget);
				else if (target instanceof HostInternetScsiTargetTransport)
					appTarget = createIscsiTarget(topoTarget);
				
				if (appTarget == null)
					continue;
				
				List<String> multiPathsHolder = new ArrayList<>();
				
				for (HostScsiTopologyLun topoLun : Sequences.create(topoTarget.getLun(), true)) {
					String lunuuid = topoLun.getKey();
					// Searches all of lunsList, including entries the caller added before this
					// call. Topology LUNs without a matching disk are skipped.
					VmwarePhysicalStorage lunDisk = getLunDisk(lunsList, lunuuid);
					// The holder is cleared for each LUN, even one that is skipped. The multipath
					// and plugstore calls for the same LUN share it.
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
	
}
